/*
 * Models an end-to-end dashboard payload as a tree of plain mutable holders rooted at E2EMainData,
 * which groups a paged table of from/to rows, a graphical view of nodes joined by edges, legend
 * entries, a menu of options and per-tier call data. Nested types are filled through constructors
 * or setters and read back through getters. Setters keep the passed objects and lists by
 * reference, so later changes to a caller's list show through the holder. Only TransScoreSeverity
 * and Edge add behaviour: the first rounds its numbers when built, the second compares by its
 * endpoints alone.
 */
package pac1.Bean.execDashboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The root holds one table view, one graphical view, one menu and two lists. All of them start
 * null because no constructor sets them, so a reader must expect null for any part that was never
 * assigned. Fields have package access, so code in the same package can assign them without going
 * through the setters.
 */
public class E2EMainData {
    EndToEndTableView endToEndTableView;

    EndToEndGraphicalView endToEndGraphicalView;
    List<EndToEndLegend> endToEndLegend;

    EndToEndMenu endToEndMenu;
    /**
     * The accessors for this field are named getTierCallData and setTierCallData rather than after
     * the field. Bean-style tools that derive property names from getters therefore expose it as
     * tierCallData, not callData.
     */
    List<CallData> callData;

    /*Getters and Setters*/
    public EndToEndTableView getEndToEndTableView() {
        return endToEndTableView;
    }

    public void setEndToEndTableView(EndToEndTableView endToEndTableView) {
        this.endToEndTableView = endToEndTableView;
    }

    public EndToEndGraphicalView getEndToEndGraphicalView() {
        return endToEndGraphicalView;
    }

    public void setEndToEndGraphicalView(EndToEndGraphicalView endToEndGraphicalView) {
        this.endToEndGraphicalView = endToEndGraphicalView;
    }

    public List<EndToEndLegend> getEndToEndLegend() {
        return endToEndLegend;
    }

    public void setEndToEndLegend(List<EndToEndLegend> endToEndLegend) {
        this.endToEndLegend = endToEndLegend;
    }

    public EndToEndMenu getEndToEndMenu() {
        return endToEndMenu;
    }

    public void setEndToEndMenu(EndToEndMenu endToEndMenu) {
        this.endToEndMenu = endToEndMenu;
    }

    public List<CallData> getTierCallData() {
        return callData;
    }

    public void setTierCallData(List<CallData> callData) {
        this.callData = callData;
    }

    /*Inner classes for Table View Start*/

    public static class Paginator {
        /**
         * first and rows are stored exactly as given, with no range check, so negative or zero
         * values pass through unchanged.
         */
        int first;
        int rows;

        /**
         * Kept by reference and may be null; nothing here checks that rows is one of the listed
         * options.
         */
        List<Integer> rowsPerPageOptions;

        public int getFirst() {
            return first;
        }

        /**
         * Paginator declares only this constructor, so it has no no-argument constructor and every
         * instance must supply all three values. Tools that instantiate through a no-argument
         * constructor cannot create one.
         */
        public Paginator(int first, int rows, List<Integer> rowsPerPageOptions) {
            this.first = first;
            this.rows = rows;
            this.rowsPerPageOptions = rowsPerPageOptions;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public int getRows() {
            return rows;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public List<Integer> getRowsPerPageOptions() {
            return rowsPerPageOptions;
        }

        public void setRowsPerPageOptions(List<Integer> rowsPerPageOptions) {
            this.rowsPerPageOptions = rowsPerPageOptions;
        }
    }

    /**
     * Pairs a boolean flag with a type string for one column. Like Paginator, it has no
     * no-argument constructor.
     */
    public static class Filter {

        /**
         * The getter is named getIsFilter, so bean-style introspection reports this property as
         * isFilter rather than filter.
         */
        boolean isFilter;
        String type;


        public Filter(boolean isFilter, String type) {
            this.isFilter = isFilter;
            this.type = type;
        }

        public boolean getIsFilter() {
            return isFilter;
        }

        public void setIsFilter(boolean isFilter) {
            this.isFilter = isFilter;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Describes one table column through five values passed in a single constructor; there is no
     * no-argument constructor. The filter reference is stored as passed and may be null, so
     * readers should check it before calling getIsFilter.
     */
    public static class Col {

        String label;
        String valueField;
        String classes;
        Filter filter;
        /**
         * As with Filter, the getter getIsSort makes bean-style tools see this property as isSort.
         */
        boolean isSort;


        /**
         * Arguments are positional, and label, valueField and classes are all Strings. Swapping
         * two of them compiles and silently exchanges those values on the column.
         */
        public Col(String label, String valueField, String classes, Filter filter, boolean isSort) {
            this.label = label;
            this.valueField = valueField;
            this.classes = classes;
            this.filter = filter;
            this.isSort = isSort;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValueField() {
            return valueField;
        }

        public void setValueField(String valueField) {
            this.valueField = valueField;
        }

        public String getClasses() {
            return classes;
        }

        public void setClasses(String classes) {
            this.classes = classes;
        }

        public Filter getFilter() {
            return filter;
        }

        public void setFilter(Filter filter) {
            this.filter = filter;
        }

        public boolean getIsSort() {
            return isSort;
        }

        public void setIsSort(boolean isSort) {
            this.isSort = isSort;
        }
    }

    /**
     * Holds an ordered list of Col. EndToEndTableView keeps a list of Header objects, each with
     * its own columns. With only the implicit constructor, cols stays null until setCols is
     * called.
     */
    public static class Header {

        List<Col> cols;

        public List<Col> getCols() {
            return cols;
        }

        public void setCols(List<Col> cols) {
            this.cols = cols;
        }
    }

    /**
     * One table row: its own Data plus optional children, each wrapping another Data, which gives
     * a two-level tree per row. children is null until set, which readers must tell apart from an
     * empty list.
     */
    public static class RowItem {

        Data data;
        List<Child> children;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public List<Child> getChildren() {
            return children;
        }

        public void setChildren(List<Child> children) {
            this.children = children;
        }
    }

    /**
     * One from/to record with three double metrics and an int call count. It is used both directly
     * by RowItem and inside each Child.
     */
    public static class Data {

        String from;
        String to;
        double tps_cps;
        double resTime;
        double cpu;

        int callCount;

        /**
         * The three doubles tps_cps, resTime and cpu are adjacent, so passing them in the wrong
         * order compiles and swaps the metrics. For example, new Data("A", "B", 12.5, 40.0, 3.2,
         * 7) sets tps_cps to 12.5, resTime to 40.0, cpu to 3.2 and callCount to 7.
         */
        public Data(String from, String to, double tps_cps, double resTime, double cpu, int callCount) {
            this.from = from;
            this.to = to;
            this.tps_cps = tps_cps;
            this.resTime = resTime;
            this.cpu = cpu;
            this.callCount = callCount;
        }

        /**
         * Leaves from and to null and every number at zero, so a record filled only in part reads
         * as zero metrics rather than as missing ones.
         */
        public Data() {
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public double getTps_cps() {
            return tps_cps;
        }

        public void setTps_cps(double tps_cps) {
            this.tps_cps = tps_cps;
        }

        public double getResTime() {
            return resTime;
        }

        public void setResTime(double resTime) {
            this.resTime = resTime;
        }

        public double getCpu() {
            return cpu;
        }

        public void setCpu(double cpu) {
            this.cpu = cpu;
        }

        public int getCallCount() {
            return callCount;
        }

        public void setCallCount(int callCount) {
            this.callCount = callCount;
        }
    }

    /**
     * Wraps a single Data, so a RowItem's children use the same record shape as the row itself.
     * The wrapped Data may be null.
     */
    public static class Child {

        Data data;

        public Child(Data data) {
            this.data = data;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    /**
     * Bundles paging, header rows and row items for the table. All three start null because only
     * the implicit constructor exists.
     */
    public static class EndToEndTableView {
        Paginator paginator;
        List<Header> headers;
        /**
         * The size of this list counts top-level rows only; child rows sit inside each RowItem.
         */
        List<RowItem> data;

        public Paginator getPaginator() {
            return paginator;
        }

        public void setPaginator(Paginator paginator) {
            this.paginator = paginator;
        }

        public List<Header> getHeaders() {
            return headers;
        }

        public void setHeaders(List<Header> headers) {
            this.headers = headers;
        }

        public List<RowItem> getData() {
            return data;
        }

        public void setData(List<RowItem> data) {
            this.data = data;
        }
    }

    /*Inner classes for Table View End*/

    /*Inner classes for Transaction ScoreCard Start*/
    public static class Errors {

        /**
         * Errors, Normal, Slow, Stalls and VerySlow have the same four fields but share no
         * supertype, so code that treats them alike must handle each class separately. Their
         * constructors take avg, color, data and percentage in that order, unlike
         * TransScoreSeverity, and none of them rounds its values.
         */
        double avg;

        String color;
        double data;
        double percentage;

        public double getAvg() {
            return avg;
        }

        public void setAvg(double avg) {
            this.avg = avg;
        }

        public double getData() {
            return data;
        }

        public void setData(double data) {
            this.data = data;
        }

        public double getPercentage() {
            return percentage;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }

        /**
         * avg and data are both double and sit on either side of color, so swapping them compiles
         * and exchanges the two numbers.
         */
        public Errors(double avg, String color, double data, double percentage) {
            this.avg = avg;
            this.color = color;
            this.data = data;
            this.percentage = percentage;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Same shape as Errors, with values stored unrounded. getColor returns whatever string was
     * passed, including null.
     */
    public static class Normal {
        double avg;
        String color;
        double data;
        double percentage;

        public double getAvg() {
            return avg;
        }

        public void setAvg(double avg) {
            this.avg = avg;
        }

        public double getData() {
            return data;
        }

        public void setData(double data) {
            this.data = data;
        }

        public double getPercentage() {
            return percentage;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }

        public Normal(double avg, String color, double data, double percentage) {
            this.avg = avg;
            this.color = color;
            this.data = data;
            this.percentage = percentage;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Same four fields as Errors. Here the color accessors come first, but the constructor order
     * is still avg, color, data, percentage.
     */
    public static class Slow {

        double avg;
        String color;
        double data;
        double percentage;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public double getAvg() {
            return avg;
        }

        public void setAvg(double avg) {
            this.avg = avg;
        }

        public double getData() {
            return data;
        }

        public void setData(double data) {
            this.data = data;
        }

        public double getPercentage() {
            return percentage;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }

        public Slow(double avg, String color, double data, double percentage) {
            this.avg = avg;
            this.color = color;
            this.data = data;
            this.percentage = percentage;
        }
    }

    /**
     * Same four fields and constructor order as Errors, with no shared type and no rounding.
     */
    public static class Stalls {

        double avg;
        String color;
        double data;
        double percentage;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public double getAvg() {
            return avg;
        }

        public void setAvg(double avg) {
            this.avg = avg;
        }

        public double getData() {
            return data;
        }

        public void setData(double data) {
            this.data = data;
        }

        public double getPercentage() {
            return percentage;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }

        public Stalls(double avg, String color, double data, double percentage) {
            this.avg = avg;
            this.color = color;
            this.data = data;
            this.percentage = percentage;
        }
    }

    /**
     * Same four fields and constructor order as Errors; the values are kept exactly as passed.
     */
    public static class VerySlow {

        double avg;
        String color;
        double data;
        double percentage;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public double getAvg() {
            return avg;
        }

        public void setAvg(double avg) {
            this.avg = avg;
        }

        public double getData() {
            return data;
        }

        public void setData(double data) {
            this.data = data;
        }

        public double getPercentage() {
            return percentage;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }

        public VerySlow(double avg, String color, double data, double percentage) {
            this.avg = avg;
            this.color = color;
            this.data = data;
            this.percentage = percentage;
        }
    }

    /**
     * A labelled severity bucket that the scorecard can hold as a list instead of the five fixed
     * classes. Its constructor rounds avg, data and percentage, while its setters store values
     * unrounded.
     */
    public static class TransScoreSeverity {

        private String label;
        private String color;
        private double avg;
        private double data;
        private double percentage;

        /**
         * The order is label, color, avg, data, percentage, which differs from Errors and its
         * siblings (avg, color, data, percentage). Converting one into the other needs the
         * arguments rearranged, not copied across in order.
         */
        public TransScoreSeverity(String label, String color, double avg, double data, double percentage) {
            this.label = label;
            this.color = color;
            this.avg = avg;
            this.data = data;
            this.percentage = percentage;
            // Called last so it sees all three assigned values. Calling it before the assignments
            // would round the zero defaults, and the raw input would then overwrite them
            // unrounded.
            roundOffValues();
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public double getAvg() {
            return avg;
        }

        public void setAvg(double avg) {
            this.avg = avg;
        }

        public double getData() {
            return data;
        }

        public void setData(double data) {
            this.data = data;
        }

        public double getPercentage() {
            return percentage;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }

        /**
         * Math.round(double) returns the nearest long, with halves going toward positive infinity,
         * and the assignment widens it back to double. Example: avg 123.456, data 9.5 and
         * percentage 33.333 become 123.0, 10.0 and 33.0, while -2.5 becomes -2.0. NaN becomes 0.0,
         * and values beyond the long range clamp to Long.MIN_VALUE or Long.MAX_VALUE. A second
         * call leaves the values unchanged, so it can be rerun after setter calls.
         */
        public void roundOffValues() {
            percentage = Math.round(percentage);
            data = Math.round(data);
            avg = Math.round(avg);
        }
    }

    /**
     * Holds a scorecard in two forms: a label with a list of TransScoreSeverity, and five separate
     * category objects. The two forms are independent fields, and nothing here keeps the list and
     * the fixed objects consistent with each other.
     */
    public static class TransactionScorecard {

        private String label;
        private List<TransScoreSeverity> transScoreSeverity;
        Errors errors;
        Normal normal;
        Slow slow;
        Stalls stalls;
        VerySlow verySlow;

        /**
         * Sets only the five category objects; label and transScoreSeverity stay null. Callers
         * using this constructor must set the list separately if it is to be read.
         */
        public TransactionScorecard(Errors errors, Normal normal, Slow slow, Stalls stalls, VerySlow verySlow) {
            this.errors = errors;
            this.normal = normal;
            this.slow = slow;
            this.stalls = stalls;
            this.verySlow = verySlow;
        }

        /**
         * Leaves every field null; callers fill whichever form they use through the setters.
         */
        public TransactionScorecard() {
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public List<TransScoreSeverity> getTransScoreSeverity() {
            return transScoreSeverity;
        }

        public void setTransScoreSeverity(List<TransScoreSeverity> transScoreSeverity) {
            this.transScoreSeverity = transScoreSeverity;
        }

        public Errors getErrors() {
            return errors;
        }

        public void setErrors(Errors errors) {
            this.errors = errors;
        }

        public Normal getNormal() {
            return normal;
        }

        public void setNormal(Normal normal) {
            this.normal = normal;
        }

        public Slow getSlow() {
            return slow;
        }

        public void setSlow(Slow slow) {
            this.slow = slow;
        }

        public Stalls getStalls() {
            return stalls;
        }

        public void setStalls(Stalls stalls) {
            this.stalls = stalls;
        }

        public VerySlow getVerySlow() {
            return verySlow;
        }

        public void setVerySlow(VerySlow verySlow) {
            this.verySlow = verySlow;
        }
    }
    /*Inner classes for Transaction ScoreCard End*/

    /*Inner classes for Events and Alerts start*/
    public static class Alerts {

        /**
         * Six integer counters given together in one constructor. The prop values are stored apart
         * from critical, major and normal, and nothing checks that either group stays non-negative
         * or matches the other.
         */
        int critical;
        int major;
        int normal;
        int propCritical;
        int propMajor;
        int propNormal;

        public int getCritical() {
            return critical;
        }

        public void setCritical(int critical) {
            this.critical = critical;
        }

        /**
         * All six parameters are int, so any mistake in their order still compiles. The order is
         * critical, major, normal, then propCritical, propMajor, propNormal.
         */
        public Alerts(int critical, int major, int normal, int propCritical, int propMajor, int propNormal) {
            this.critical = critical;
            this.major = major;
            this.normal = normal;
            this.propCritical = propCritical;
            this.propMajor = propMajor;
            this.propNormal = propNormal;
        }

        public int getMajor() {
            return major;
        }

        public void setMajor(int major) {
            this.major = major;
        }

        public int getNormal() {
            return normal;
        }

        public void setNormal(int normal) {
            this.normal = normal;
        }

        public int getPropCritical() {
            return this.propCritical;
        }

        public void setPropCritical(int propCritical) {
            this.propCritical = propCritical;
        }

        public int getPropMajor() {
            return propMajor;
        }

        public void setPropMajor(int propMajor) {
            this.propMajor = propMajor;
        }

        public int getPropNormal() {
            return this.propNormal;
        }

        public void setPropNormal(int propNormal) {
            this.propNormal = propNormal;
        }
    }

    /**
     * Adds no fields or behaviour and only forwards its six arguments to Alerts. It therefore has
     * the same field order and, like Alerts, no no-argument constructor.
     */
    public static class EventsAlerts extends Alerts {

        public EventsAlerts(int critical, int major, int normal, int propCritical, int propMajor, int propNormal) {
            super(critical, major, normal, propCritical, propMajor, propNormal);
        }
    }
    /*Inner classes for Events and Alerts end*/

    /*Inner classes for Health start*/

    public static class BusinessHealth extends Health {
        /**
         * Takes critical, major and normal as double, unlike ServerHealth and
         * IntegrationPointHealth, whose constructors take int and rely on widening. It declares no
         * no-argument constructor, so every BusinessHealth needs all six values.
         */
        public BusinessHealth(double critical, double major, double normal, int propCritical, int propMajor, int propNormal) {
            super(critical, major, normal, propCritical, propMajor, propNormal);
        }
    }

    /**
     * Base for the three health types. It stores critical, major and normal as double but the prop
     * counterparts as int, so only the first three can hold fractional values.
     */
    public static class Health {

        double critical;
        double major;
        double normal;
        int propCritical;
        int propMajor;
        int propNormal;

        /**
         * Leaves all six values at zero. ServerHealth and IntegrationPointHealth reach it through
         * super() in their own no-argument constructors.
         */
        public Health() {
        }

        public Health(double critical, double major, double normal, int propCritical, int propMajor, int propNormal) {
            this.critical = critical;
            this.major = major;
            this.normal = normal;
            this.propCritical = propCritical;
            this.propMajor = propMajor;
            this.propNormal = propNormal;
        }

        public double getCritical() {
            return critical;
        }

        public void setCritical(double critical) {
            this.critical = critical;
        }

        public double getMajor() {
            return major;
        }

        public void setMajor(double major) {
            this.major = major;
        }

        public double getNormal() {
            return normal;
        }

        public void setNormal(double normal) {
            this.normal = normal;
        }

        public int getPropCritical() {
            return this.propCritical;
        }

        public void setPropCritical(int propCritical) {
            this.propCritical = propCritical;
        }

        public int getPropMajor() {
            return propMajor;
        }

        public void setPropMajor(int propMajor) {
            this.propMajor = propMajor;
        }

        public int getPropNormal() {
            return this.propNormal;
        }

        public void setPropNormal(int propNormal) {
            this.propNormal = propNormal;
        }
    }

    public static class ServerHealth extends Health {
        public ServerHealth() {
            super();
        }

        /**
         * The int arguments widen to double when passed to Health, so critical 3 is stored as 3.0.
         * Every int value converts to double exactly.
         */
        public ServerHealth(int critical, int major, int normal, int propCritical, int propMajor, int propNormal) {
            super(critical, major, normal, propCritical, propMajor, propNormal);
        }
    }

    /**
     * Same shape as ServerHealth: a no-argument form that leaves zeros, and an int form widened
     * into Health's double fields.
     */
    public static class IntegrationPointHealth extends Health {
        public IntegrationPointHealth() {
            super();
        }

        public IntegrationPointHealth(int critical, int major, int normal, int propCritical, int propMajor, int propNormal) {
            super(critical, major, normal, propCritical, propMajor, propNormal);
        }
    }
    /*Inner classes for Health end*/


    public enum AlertType {
        /**
         * Declaration order fixes ordinal() and the natural order used by compareTo and EnumMap,
         * so CRITICAL sorts before MAJOR, MINOR and NORMAL. Reordering or inserting constants
         * changes any stored ordinal or sorted output, and renaming one changes what valueOf
         * accepts.
         */
        CRITICAL, MAJOR, MINOR, NORMAL;
    }

    /*Inner classes for Nodes start*/
    public static class Node {

        /**
         * One node of the graphical view, combining a scorecard, health cards, alert and health
         * objects, counts, display values and a position. Every field starts at its default (null,
         * zero or false). Fields change only through setters, or, for the four public circum
         * fields, by direct assignment.
         */
        TransactionScorecard transactionScorecard;
        List<NodeHealthInfo> nodeHealthInfo;
        EventsAlerts eventsAlerts;
        BusinessHealth businessHealth;
        ServerHealth serverHealth;
        IntegrationPointHealth integrationPointHealth;
        /**
         * These counts are separate from the objects above, and nothing in Node derives them. A
         * count and its matching object can therefore disagree unless both are set.
         */
        int eventAlertCount;
        int businessHealthCount;
        int serverHealthCount;
        int ipHealthCount;
        /**
         * The only long counter here; the other counts are int.
         */
        long transactionScorecardCount;
        String icon;
        String nodeName;
        double cpuUtilization;
        double avgResTime;
        /**
         * Stored as int, unlike the double tps_cps kept in Data.
         */
        int tps;
        int callCount;
        /**
         * Node does not override equals or hashCode, so two Node objects with the same id are
         * distinct in sets and contains checks. Edge refers to its endpoints by strings, not by
         * Node references.
         */
        String id;
        String type;

        /**
         * Kept by reference with no copy, so changes to the caller's list show through the node.
         */
        List<String> configValueList;
        String actualNodeName;
        /**
         * top and left are plain ints with no bounds, stored as given.
         */
        int top;
        int left;

        /**
         * These four are public as well as having accessors, so code anywhere can write them
         * directly without going through the setters.
         */
        public double businessHealthMajorCircum;
        public double businessHealthCriticalCircum;
        public double serverHealthMajorCircum;
        public double serverHealthCriticalCircum;
        /**
         * Private, with accessors spelled getentityType and setentityType in lower case.
         * Bean-style introspection still maps them to a property named entityType, because the
         * text after get and set already starts lower case.
         */
        private int entityType;

        public TransactionScorecard getTransactionScorecard() {
            return transactionScorecard;
        }

        public void setTransactionScorecard(TransactionScorecard transactionScorecard) {
            this.transactionScorecard = transactionScorecard;
        }

        public List<NodeHealthInfo> getNodeHealthInfo() {
            return nodeHealthInfo;
        }

        public void setNodeHealthInfo(List<NodeHealthInfo> nodeHealthInfo) {
            this.nodeHealthInfo = nodeHealthInfo;
        }

        public EventsAlerts getEventsAlerts() {
            return eventsAlerts;
        }

        public void setEventsAlerts(EventsAlerts eventsAlerts) {
            this.eventsAlerts = eventsAlerts;
        }

        public BusinessHealth getBusinessHealth() {
            return businessHealth;
        }

        public void setBusinessHealth(BusinessHealth businessHealth) {
            this.businessHealth = businessHealth;
        }

        public ServerHealth getServerHealth() {
            return serverHealth;
        }

        public void setServerHealth(ServerHealth serverHealth) {
            this.serverHealth = serverHealth;
        }

        public IntegrationPointHealth getIntegrationPointHealth() {
            return integrationPointHealth;
        }

        public void setIntegrationPointHealth(IntegrationPointHealth integrationPointHealth) {
            this.integrationPointHealth = integrationPointHealth;
        }

        public int getEventAlertCount() {
            return eventAlertCount;
        }

        public void setEventAlertCount(int eventAlertCount) {
            this.eventAlertCount = eventAlertCount;
        }

        public int getBusinessHealthCount() {
            return businessHealthCount;
        }

        public void setBusinessHealthCount(int businessHealthCount) {
            this.businessHealthCount = businessHealthCount;
        }

        public int getServerHealthCount() {
            return serverHealthCount;
        }

        public void setServerHealthCount(int serverHealthCount) {
            this.serverHealthCount = serverHealthCount;
        }

        public int getIpHealthCount() {
            return ipHealthCount;
        }

        public void setIpHealthCount(int ipHealthCount) {
            this.ipHealthCount = ipHealthCount;
        }

        public long getTransactionScorecardCount() {
            return transactionScorecardCount;
        }

        public void setTransactionScorecardCount(long transactionScorecardCount) {
            this.transactionScorecardCount = transactionScorecardCount;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public double getCpuUtilization() {
            return cpuUtilization;
        }

        public void setCpuUtilization(double cpuUtilization) {
            this.cpuUtilization = cpuUtilization;
        }

        public double getAvgResTime() {
            return avgResTime;
        }

        public void setAvgResTime(double avgResTime) {
            this.avgResTime = avgResTime;
        }

        public int getTps() {
            return tps;
        }

        public void setTps(int tps) {
            this.tps = tps;
        }

        public int getCallCount() {
            return callCount;
        }

        public void setCallCount(int callCount) {
            this.callCount = callCount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getConfigValueList() {
            return configValueList;
        }

        public void setConfigValueList(List<String> configValueList) {
            this.configValueList = configValueList;
        }

        public String getActualNodeName() {
            return actualNodeName;
        }

        public void setActualNodeName(String actualNodeName) {
            this.actualNodeName = actualNodeName;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public double getBusinessHealthMajorCircum() {
            return businessHealthMajorCircum;
        }

        public void setBusinessHealthMajorCircum(double businessHealthMajorCircum) {
            this.businessHealthMajorCircum = businessHealthMajorCircum;
        }

        public double getBusinessHealthCriticalCircum() {
            return businessHealthCriticalCircum;
        }

        public void setBusinessHealthCriticalCircum(double businessHealthCriticalCircum) {
            this.businessHealthCriticalCircum = businessHealthCriticalCircum;
        }

        public double getServerHealthMajorCircum() {
            return serverHealthMajorCircum;
        }

        public void setServerHealthMajorCircum(double serverHealthMajorCircum) {
            this.serverHealthMajorCircum = serverHealthMajorCircum;
        }

        public double getServerHealthCriticalCircum() {
            return serverHealthCriticalCircum;
        }

        public void setServerHealthCriticalCircum(double serverHealthCriticalCircum) {
            this.serverHealthCriticalCircum = serverHealthCriticalCircum;
        }

        public int getentityType() {
            return entityType;
        }

        public void setentityType(int entityType) {
            this.entityType = entityType;
        }
    }

    /* Inner classes For Nodes End*/

    /* Inner classes for Network Card Health start*/
    public static class NodeHealthData {
        /**
         * One labelled, coloured entry of a node health card with a value, a propValue and a
         * percentage. The percentage is stored as passed, not computed from value, and unlike
         * TransScoreSeverity nothing is rounded.
         */
        String label;
        String color;
        double value;
        double propValue;
        double percentage;

        /**
         * The order is label, color, value, propValue, percentage. The last three are all double,
         * so swapping them compiles.
         */
        public NodeHealthData(String label, String color, double value, double propValue, double percentage) {
            this.label = label;
            this.color = color;
            this.value = value;
            this.propValue = propValue;
            this.percentage = percentage;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public double getPropValue() {
            return propValue;
        }

        public void setPropValue(double propValue) {
            this.propValue = propValue;
        }

        public double getPercentage() {
            return percentage;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }
    }

    /**
     * Groups NodeHealthData entries under one label. Node keeps a list of these, so a node can
     * carry several labelled cards.
     */
    public static class NodeHealthInfo {

        String label;
        List<NodeHealthData> nodeHealthData;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public List<NodeHealthData> getNodeHealthData() {
            return nodeHealthData;
        }

        public void setNodeHealthData(List<NodeHealthData> nodeHealthData) {
            this.nodeHealthData = nodeHealthData;
        }
    }

    /* Inner classes for Network Card Health end*/
    public static class Edge {
        /**
         * A directed link between two nodes named by string. data is optional and adds type and
         * label strings.
         */
        String source;
        String target;
        Data_Network data;

        /**
         * Equality uses only source and target and ignores data, so two edges A to B with
         * different labels are equal, and a HashSet keeps only the first one added. Direction
         * counts, so A to B differs from B to A. Objects.equals treats two null endpoints as
         * equal. The instanceof test lets subclass instances compare equal to an Edge, and reading
         * through the getters means a subclass overriding them changes the result.
         */
        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Edge)) return false;
            Edge edge = (Edge) o;
            return Objects.equals(getSource(), edge.getSource()) && Objects.equals(getTarget(), edge.getTarget());
        }

        /**
         * Hashes the same two fields that equals compares, which keeps the equals/hashCode
         * contract. Because source and target have setters, changing either one while the edge
         * sits in a HashSet or serves as a HashMap key leaves it under its old hash, where lookups
         * no longer find it.
         */
        @Override public int hashCode() {
            return Objects.hash(getSource(), getTarget());
        }

        /**
         * Leaves data null; such an edge still equals a three-argument edge with the same
         * endpoints.
         */
        public Edge(String source, String target) {
            this.source = source;
            this.target = target;
        }

        public Edge(String source, String target, Data_Network data) {
            this.source = source;
            this.target = target;
            this.data = data;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public Data_Network getData() {
            return data;
        }

        public void setData(Data_Network data) {
            this.data = data;
        }
    }

    /**
     * Type and label strings attached to an edge. Both start null because only the implicit
     * constructor exists.
     */
    public static class Data_Network {
        String type;
        String label;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Holds the graph's nodes and edges plus a callsunit string. Edges name nodes by string and
     * the two lists are independent, so nothing here checks that each edge endpoint matches a node
     * in the list.
     */
    public static class EndToEndGraphicalView {
        List<Node> node;
        List<Edge> edge;
        private String callsunit;

        public List<Node> getNode() {
            return node;
        }

        public void setNode(List<Node> node) {
            this.node = node;
        }

        public List<Edge> getEdge() {
            return edge;
        }

        public void setEdge(List<Edge> edge) {
            this.edge = edge;
        }

        public String getCallsunit() {
            return callsunit;
        }

        public void setCallsunit(String callsunit) {
            this.callsunit = callsunit;
        }
    }
    /*Inner classes for End to End graphical View endToEndMenu start*/

    public static class EndToEndLegend {
        /**
         * One legend entry with label, key, color, icon and two flags that default to false.
         * getSelected and getShowInLegend use the get prefix for booleans, which bean
         * introspection accepts, so the properties are selected and showInLegend.
         */
        String label;
        String key;

        String color;
        boolean selected;
        boolean showInLegend;
        String icon;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean getShowInLegend() {
            return showInLegend;
        }

        public void setShowInLegend(boolean showInLegend) {
            this.showInLegend = showInLegend;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * A label/value pair with only the implicit constructor. Flowmap and Item, by contrast, take
     * both values in a constructor and have no no-argument form.
     */
    public static class MultiDcNode {
        String label;
        String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A label/value pair with no no-argument constructor, so both strings must be supplied when
     * one is created.
     */
    public static class Flowmap {
        String label;
        String value;

        public Flowmap(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A label/value entry held in a MenuNode's items list.
     */
    public static class Item {

        String label;
        String value;

        public Item(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A label/value menu entry with optional sub-items. The constructor leaves items null, so
     * readers must treat null and an empty list alike, or items must be set explicitly.
     */
    public static class MenuNode {
        String label;
        String value;
        List<Item> items;

        public MenuNode(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }
    }

    /**
     * Five independent option lists. nodes, showCallsSettings and valuesSettings all use MenuNode,
     * so each of their entries can carry its own Item list.
     */
    public static class EndToEndMenu {
        List<MultiDcNode> multiDcNodes;
        List<Flowmap> flowmaps;
        List<MenuNode> nodes;

        List<MenuNode> showCallsSettings;
        List<MenuNode> valuesSettings;

        public List<MultiDcNode> getMultiDcNodes() {
            return multiDcNodes;
        }

        public void setMultiDcNodes(List<MultiDcNode> multiDcNodes) {
            this.multiDcNodes = multiDcNodes;
        }

        public List<Flowmap> getFlowmaps() {
            return flowmaps;
        }

        public void setFlowmaps(List<Flowmap> flowmaps) {
            this.flowmaps = flowmaps;
        }

        public List<MenuNode> getNodes() {
            return nodes;
        }

        public void setNodes(List<MenuNode> nodes) {
            this.nodes = nodes;
        }

        public List<MenuNode> getShowCallsSettings() {
            return showCallsSettings;
        }

        public void setShowCallsSettings(List<MenuNode> showCallsSettings) {
            this.showCallsSettings = showCallsSettings;
        }

        public List<MenuNode> getValuesSettings() {
            return valuesSettings;
        }

        public void setValuesSettings(List<MenuNode> valuesSettings) {
            this.valuesSettings = valuesSettings;
        }
    }
    /*Inner classes for End to End graphical View endToEndMenu End*/

    public static class MachineNode {
        /**
         * A label/value pair with private fields and a two-argument constructor. It has the same
         * shape as Flowmap and Item but is a separate type.
         */
        private String label;
        private String value;

        public MachineNode(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /*Inner classes for Call Data View start*/
    public static class CallData {
        /**
         * Names a tier by two strings, name and actualTierName, and holds a list of BackEnd
         * entries. The list accessors are named getBackEndList and setBackEndList, so bean-style
         * tools see a backEndList property, not backEnd.
         */
        String actualTierName;
        String name;
        List<BackEnd> backEnd;

        public String getActualTierName() {
            return actualTierName;
        }

        public void setActualTierName(String actualTierName) {
            this.actualTierName = actualTierName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<BackEnd> getBackEndList() {
            return backEnd;
        }

        public void setBackEndList(List<BackEnd> backEnd) {
            this.backEnd = backEnd;
        }
    }

    /**
     * Carries the same two names as CallData plus a list of BackEndData. The accessors getDataList
     * and setDataList give it the bean property dataList.
     */
    public static class BackEnd {
        String actualTierName;
        String name;
        List<BackEndData> data;

        /**
         * actualTierName comes first and name second, both Strings, so swapping them compiles and
         * exchanges the two names.
         */
        public BackEnd(String actualTierName, String name, List<BackEndData> data) {
            this.actualTierName = actualTierName;
            this.name = name;
            this.data = data;
        }

        public String getActualTierName() {
            return actualTierName;
        }

        public void setActualTierName(String actualTierName) {
            this.actualTierName = actualTierName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<BackEndData> getDataList() {
            return data;
        }

        public void setDataList(List<BackEndData> data) {
            this.data = data;
        }
    }

    /**
     * Metrics for one backend: resCalls and calls as double; errors, totalErrors and callCount as
     * int; an async flag; and a list of strings. The list is exposed as percentageData through
     * getPercentageData, even though the field is named data.
     */
    public static class BackEndData {
        double resCalls;
        boolean async;
        int errors;
        int totalErrors;
        double calls;
        int callCount;
        /**
         * Declared as ArrayList rather than List, so a value typed only as List must be copied
         * into an ArrayList before it can be passed in.
         */
        ArrayList<String> data;

        /**
         * The arguments are resCalls, async, errors, totalErrors, calls, callCount, data. errors
         * and totalErrors are adjacent ints, so swapping them compiles, and nothing checks how the
         * two relate. Example: new BackEndData(1.5, false, 2, 5, 30.0, 30, list) stores errors 2
         * and totalErrors 5.
         */
        public BackEndData(double resCalls, boolean async, int errors, int totalErrors, double calls, int callCount,
                ArrayList<String> data) {
            this.resCalls = resCalls;
            this.async = async;
            this.errors = errors;
            this.totalErrors = totalErrors;
            this.calls = calls;
            this.callCount = callCount;
            this.data = data;
        }

        public double getResCalls() {
            return resCalls;
        }

        public void setResCalls(double resCalls) {
            this.resCalls = resCalls;
        }

        /**
         * This boolean getter uses the is prefix, so the bean property is async; EndToEndLegend's
         * booleans use get instead.
         */
        public boolean isAsync() {
            return async;
        }

        public void setAsync(boolean async) {
            this.async = async;
        }

        public int getErrors() {
            return errors;
        }

        public void setErrors(int errors) {
            this.errors = errors;
        }

        public double getCalls() {
            return calls;
        }

        public void setCalls(double calls) {
            this.calls = calls;
        }

        public int getCallCount() {
            return callCount;
        }

        public void setCallCount(int callCount) {
            this.callCount = callCount;
        }

        public ArrayList<String> getPercentageData() {
            return data;
        }

        public void setPercentageData(ArrayList<String> data) {
            this.data = data;
        }

        public int getTotalErrors() {
            return totalErrors;
        }

        public void setTotalErrors(int totalErrors) {
            this.totalErrors = totalErrors;
        }
    }

    /*Inner classes for Call Data View end*/
}
