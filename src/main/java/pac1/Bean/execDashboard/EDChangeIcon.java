package pac1.Bean.execDashboard;

import java.util.HashMap;
import java.util.Vector;

import pac1.Bean.Config;
import pac1.Bean.rptUtilsBean;

// Icons and agent types of the execution dashboard's tiers and instances. The icon of a tier comes
// from its type ("Java" when the tier information gives none): "<type>.png".
public class EDChangeIcon {
    private int testRun;

    // mode: the dashboard's mode; an instance's agent type is the same in every mode.
    public EDChangeIcon(int testRun, int mode) {
        this.testRun = testRun;
    }

    // "<instanceName>_<tierId>_<serverId>_<instanceId>" -> agent type (java, nodejs, dotnet, ...)
    // of the test run's instances, from the instance columns of its flowpath table
    // (W/logs/TR<n>/flowpath/flowpaths.dat, see README); empty when the run has none.
    public HashMap<String, String> returnInstanceTypeMap() {
        HashMap<String, String> instanceTypeMap = new HashMap<String, String>();
        Vector<String> lines = rptUtilsBean.readFileInVector(Config.getWorkPath() + "/logs/TR" + testRun + "/flowpath/flowpaths.dat");
        if (lines.isEmpty())
            return instanceTypeMap;
        String[][] rows = rptUtilsBean.getRecFlds(lines, "", "", "|");
        HashMap<String, Integer> column = new HashMap<String, Integer>();
        for (int i = 0; i < rows[0].length; i++)
            column.put(rows[0][i].trim(), i);
        for (int i = 1; i < rows.length; i++) {
            String[] row = rows[i];
            if (row.length < rows[0].length)
                continue;
            instanceTypeMap.put(row[column.get("InstanceName")].trim() + "_" + row[column.get("TierId")].trim() + "_" + row[column.get("ServerId")].trim()
                    + "_" + row[column.get("InstanceId")].trim(), row[column.get("InstanceType")].trim());
        }
        return instanceTypeMap;
    }

	public static String getTierIcon(String tierName, HashMap<String, String> tierTypeMap) {
		String type = tierTypeMap == null ? null : tierTypeMap.get(tierName);
		return (type == null || type.trim().isEmpty() ? "Java" : type.trim()) + ".png";
	}
}
