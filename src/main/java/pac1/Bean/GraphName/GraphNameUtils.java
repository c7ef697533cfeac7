package pac1.Bean.GraphName;

import java.util.HashMap;

import pac1.Bean.Config;
import pac1.Bean.rptUtilsBean;

// Helpers over a test run's graph definitions and the formatting of graph values.
public class GraphNameUtils
{
  // The value with digits decimals, rounded half up, as plain text.
  public static String getFormattedDoubleValueN(double value, int digits)
  {
    return rptUtilsBean.convertTodecimal(value, digits);
  }

  // The size in bytes of one sample message of the test run (rtgMessage.dat holds one message a
  // sample): 8 bytes (a double) for each graph of each vector of its group (one vector for a group
  // without vectors), as graphs.txt defines them. 0 when the run has no graph.
  public static long getMsgDataSizeByTestNum(int testRun)
  {
    HashMap<String, Integer> graphs = new HashMap<String, Integer>();
    HashMap<String, Integer> vectors = new HashMap<String, Integer>();
    for(String line : rptUtilsBean.readFileInVector(Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/" + GraphNames.GRAPH_DEF_FILE))
    {
      String[] fields = rptUtilsBean.split(line, "|");
      HashMap<String, Integer> counts = fields[0].equals("graph") ? graphs : fields[0].equals("vector") ? vectors : null;
      if(counts != null && fields.length > 2)
        counts.put(fields[1].trim(), (counts.containsKey(fields[1].trim()) ? counts.get(fields[1].trim()) : 0) + 1);
    }
    long size = 0;
    for(String group : graphs.keySet())
      size += 8L * graphs.get(group) * (vectors.containsKey(group) ? vectors.get(group) : 1);
    return size;
  }
}
