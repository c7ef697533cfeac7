package pac1.Bean;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;

import TransactionTracingEX.jdbc.TransactionTracingExecuteQuery;

// Builds a flowpath's method-calling tree from its method records (the output of
// ndi_db_get_fp_data --outputmode 3, see README) and applies the call tree's filters.
public class NDMethodCallTreeHandler
{
  // Columns of a tree row; RestResourceHandler and MethodCallingTreeJson read the same positions.
  static final int CALL_TYPE = 0;       // "Method", or the call-out's text ("JDBC Call: ...", "HTTP Call: ...")
  static final int RESPONSE_TIME = 1;   // wall time in ms, "< 1" below one ms, "-" when not timed
  static final int LEVEL = 2;           // depth in the tree, the root method is 1
  static final int PACKAGE = 3;
  static final int CLASS = 4;
  static final int METHOD = 5;
  static final int SELF_TIME = 6;       // wall time less the direct children's wall times
  static final int START_TIME = 7;      // epoch ms
  static final int LINE_NUMBER = 8;
  static final int SIGNATURE = 9;       // package.Class.method of a method row
  static final int CPU_TIME = 17;       // thread (CPU) time in ms
  static final int CHILD_KEY = 19;      // <flowpath seqNum>.<record seqNum>; a call-out's child flowpath is <key>.1
  static final int TECH_TYPE = 24;      // the instance's agent type (java, nodejs, dotnet)
  static final int PERCENT = 25;        // share of the response time, written by RestResourceHandler
  static final int SEGMENT = 26;        // business segment in effect
  static final int SEQ_NUM = 27;        // the record's sequence number
  static final int VISIBLE = 30;        // "true" / "false"
  static final int TREE_COLUMNS = 33;

  // Columns of a method record; RestResourceHandler reads the same positions.
  static final int REC_SEQ_NUM = 4;
  static final int REC_LEVEL = 5;
  static final int REC_START_TIME = 6;
  static final int REC_WALL_TIME = 7;
  static final int REC_CPU_TIME = 8;
  static final int REC_TYPE = 9;
  static final int REC_NAME = 10;
  static final int REC_PACKAGE = 11;
  static final int REC_CLASS = 12;
  static final int REC_METHOD = 13;
  static final int REC_LINE_NUMBER = 14;
  private static final int FP_SEQ_NUM = 8;

  private float filterGreaterThan = 0;
  private int filterTop = -1;
  private float filterSelfTime = 0;

  // Rows whose wall time is below this (ms) are hidden.
  public void setFilterGreaterThan(float filterGreaterThan)
  {
    this.filterGreaterThan = filterGreaterThan;
  }

  // Rows deeper than this level are hidden; -1 shows every level.
  public void setFilterTop(int filterTop)
  {
    this.filterTop = filterTop;
  }

  // Rows whose self time is below this (ms) are hidden.
  public void setFilterSelfTime(float filterSelfTime)
  {
    this.filterSelfTime = filterSelfTime;
  }

  // One tree row per record (row 0 of records is the header), in record order. An "e" record
  // (business segment) makes no row: the k-th named one starts the k-th name of segments for the
  // rows after it. Method rows ("m") are also filtered by the package, class and method lists
  // (comma-separated; empty, "NA" or "undefined" lets all pass) and negativeMethodsFilter (method
  // names or signatures to hide).
  public String[][] getArrayForTreeBasedSequenceDiagram(String[][] records, String packageList, String classList, String methodList, int testRun, String[] fpToken, String segments, String instanceType, String absStartTime, String absEndTime, NDTestRunMetaData testRunMetaData, TransactionTracingExecuteQuery query, String callOutLevel, String negativeMethodsFilter)
  {
    String[] segmentNames = segments.isEmpty() ? new String[0] : segments.split(",");
    int segmentIndex = -1;
    ArrayList<String[]> rows = new ArrayList<String[]>();
    for(int i = 1; i < records.length; i++)
    {
      String[] record = records[i];
      String type = record[REC_TYPE].trim();
      if(type.equals("e"))
      {
        if(!record[REC_NAME].trim().equals("-"))
          segmentIndex++;
        continue;
      }
      String[] row = new String[TREE_COLUMNS];
      Arrays.fill(row, "");
      row[CALL_TYPE] = type.equals("m") ? "Method" : record[REC_NAME].trim();
      row[RESPONSE_TIME] = record[REC_WALL_TIME].trim();
      row[LEVEL] = record[REC_LEVEL].trim();
      row[PACKAGE] = record[REC_PACKAGE].trim();
      row[CLASS] = record[REC_CLASS].trim();
      row[METHOD] = record[REC_METHOD].trim();
      row[START_TIME] = record[REC_START_TIME].trim();
      row[LINE_NUMBER] = record[REC_LINE_NUMBER].trim();
      row[SIGNATURE] = type.equals("m") ? row[PACKAGE] + "." + row[CLASS] + "." + row[METHOD] : "";
      row[CPU_TIME] = record[REC_CPU_TIME].trim();
      row[CHILD_KEY] = fpToken[FP_SEQ_NUM].trim() + "." + record[REC_SEQ_NUM].trim();
      row[TECH_TYPE] = instanceType;
      row[SEGMENT] = segmentIndex >= 0 && segmentIndex < segmentNames.length ? segmentNames[segmentIndex] : "";
      row[SEQ_NUM] = record[REC_SEQ_NUM].trim();
      rows.add(row);
    }

    // Self time: each row's wall time less those of the rows one level below it up to the next
    // row at its level or above.
    double[] selfTime = new double[rows.size()];
    ArrayDeque<Integer> parents = new ArrayDeque<Integer>();
    for(int i = 0; i < rows.size(); i++)
    {
      int level = Integer.parseInt(rows.get(i)[LEVEL]);
      while(!parents.isEmpty() && Integer.parseInt(rows.get(parents.peek())[LEVEL]) >= level)
        parents.pop();
      selfTime[i] = toMillis(rows.get(i)[RESPONSE_TIME]);
      if(!parents.isEmpty())
        selfTime[parents.peek()] -= selfTime[i];
      parents.push(i);
    }

    String[][] tree = new String[rows.size()][];
    for(int i = 0; i < rows.size(); i++)
    {
      String[] row = rows.get(i);
      row[SELF_TIME] = format(Math.max(0, selfTime[i]));
      double wallTime = toMillis(row[RESPONSE_TIME]);
      if(!row[RESPONSE_TIME].equals("-") && wallTime < 1)
        row[RESPONSE_TIME] = "< 1";
      boolean visible = wallTime >= filterGreaterThan && Double.parseDouble(row[SELF_TIME]) >= filterSelfTime
          && (filterTop < 0 || Integer.parseInt(row[LEVEL]) <= filterTop);
      if(row[CALL_TYPE].equals("Method"))
        visible = visible && inList(packageList, row[PACKAGE]) && inList(classList, row[CLASS]) && inList(methodList, row[METHOD])
            && !isListed(negativeMethodsFilter, row[METHOD]) && !isListed(negativeMethodsFilter, row[SIGNATURE]);
      row[VISIBLE] = visible + "";
      tree[i] = row;
    }
    return tree;
  }

  // The methods shown in the tree, once each in order of their first call: {signature, calls,
  // total wall time in ms}.
  public Collection getUniqueSignatureForFilterTree(String[][] tree)
  {
    LinkedHashMap<String, String[]> methods = new LinkedHashMap<String, String[]>();
    for(String[] row : tree)
    {
      if(!row[CALL_TYPE].equals("Method") || !row[VISIBLE].equals("true"))
        continue;
      String[] method = methods.get(row[SIGNATURE]);
      if(method == null)
        methods.put(row[SIGNATURE], method = new String[]{row[SIGNATURE], "0", "0"});
      method[1] = (Integer.parseInt(method[1]) + 1) + "";
      method[2] = format(Double.parseDouble(method[2]) + toMillis(row[RESPONSE_TIME]));
    }
    return new ArrayList<String[]>(methods.values());
  }

  // Milliseconds of a response time column: "< 1" and "-" count as 0.
  static double toMillis(String time)
  {
    return (time == null || time.equals("-") || time.equals("< 1") || time.isEmpty()) ? 0 : Double.parseDouble(time);
  }

  // Whole numbers without a fraction, others to three places.
  private static String format(double value)
  {
    double rounded = Math.round(value * 1000) / 1000.0;
    return rounded == Math.rint(rounded) ? (long) rounded + "" : rounded + "";
  }

  private static boolean inList(String list, String value)
  {
    return list == null || list.trim().isEmpty() || list.equals("NA") || list.equals("undefined") || isListed(list, value);
  }

  private static boolean isListed(String list, String value)
  {
    if(list == null)
      return false;
    for(String entry : list.split(","))
      if(entry.trim().equals(value))
        return true;
    return false;
  }
}
