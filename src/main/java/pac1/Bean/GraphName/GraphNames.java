package pac1.Bean.GraphName;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import pac1.Bean.Config;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

// The graph definitions of one test run, read from W/webapps/logs/TR<n>/graphs.txt (format in the
// README, "Graph data of a test run"): the sampling interval, the groups with their vector levels,
// the graphs of each group and the vectors of each group.
public class GraphNames
{
  private static String className = "GraphNames";
  public static final String GRAPH_DEF_FILE = "graphs.txt";

  private int interval = 10000;
  // groupId -> {group name, hierarchy levels joined by '>'}
  private LinkedHashMap<Integer, String[]> groupMap = new LinkedHashMap<Integer, String[]>();
  // "groupId.graphId" -> graph name
  private LinkedHashMap<String, String> graphNameMap = new LinkedHashMap<String, String>();
  // groupId -> vector names
  private LinkedHashMap<Integer, ArrayList<String>> vectorMap = new LinkedHashMap<Integer, ArrayList<String>>();

  // Reads the graph definitions of test run testRun; the other arguments select data that the
  // files here do not split (partitions, filters) and are kept as given.
  public GraphNames(boolean isOnlyNames, int testRun, String[][] arrGraphData, Object vectorData, Object graphData, String partitionName, String controllerPath, boolean isNDE, boolean isMerge)
  {
    String fileName = Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/" + GRAPH_DEF_FILE;
    for(String line : rptUtilsBean.readFileInVector(fileName))
    {
      if(line.trim().isEmpty() || line.startsWith("#"))
        continue;
      String[] fields = rptUtilsBean.split(line, "|");
      try
      {
        if(fields[0].equals("interval"))
          interval = Integer.parseInt(fields[1].trim());
        else if(fields[0].equals("group"))
          groupMap.put(Integer.parseInt(fields[1].trim()), new String[]{fields[2], fields.length > 3 ? fields[3] : ""});
        else if(fields[0].equals("graph"))
          graphNameMap.put(Integer.parseInt(fields[1].trim()) + "." + Integer.parseInt(fields[2].trim()), fields[3]);
        else if(fields[0].equals("vector"))
          getVectorList(Integer.parseInt(fields[1].trim())).add(fields[2]);
        else
          Log.errorLog(className, "GraphNames", "", "", "Unknown line in " + fileName + ": " + line);
      }
      catch(Exception e)
      {
        Log.errorLog(className, "GraphNames", "", "", "Bad line in " + fileName + ": " + line + " - " + e);
      }
    }
  }

  private ArrayList<String> getVectorList(int groupId)
  {
    ArrayList<String> vectors = vectorMap.get(groupId);
    if(vectors == null)
    {
      vectors = new ArrayList<String>();
      vectorMap.put(groupId, vectors);
    }
    return vectors;
  }

  // The sampling interval in milliseconds.
  public int getInterval()
  {
    return interval;
  }

  // The names of the vector levels of a group ("Tier>Server>Instance" gives 3 names), or null
  // for an unknown group or a group without vectors.
  public String[] getNameOfGroupIndicesByGroupId(int groupId)
  {
    String[] group = groupMap.get(groupId);
    if(group == null || group[1].trim().isEmpty())
      return null;
    return rptUtilsBean.split(group[1], ">");
  }

  // "<graph name>" or, with the vector, "<graph name> - <vector>"; null for an unknown graph.
  public String getGraphNameByGraphUniqueKeyDTO(GraphUniqueKeyDTO graphUniqueKeyDTO, boolean withVector)
  {
    String name = graphNameMap.get(graphUniqueKeyDTO.getGroupId() + "." + graphUniqueKeyDTO.getGraphId());
    if(name == null)
      return null;
    String vector = graphUniqueKeyDTO.getVectorName();
    return (withVector && vector != null && !vector.isEmpty()) ? name + " - " + vector : name;
  }

  // The id of the group of that name, -1 when there is none.
  public int getGroupIdByGroupName(String groupName)
  {
    for(java.util.Map.Entry<Integer, String[]> group : groupMap.entrySet())
      if(group.getValue()[0].equals(groupName))
        return group.getKey();
    return -1;
  }

  // The id of the graph of that name in the group, -1 when there is none.
  public short getGraphIdByGroupIdGraphName(int groupId, String graphName)
  {
    for(java.util.Map.Entry<String, String> graph : graphNameMap.entrySet())
      if(graph.getKey().startsWith(groupId + ".") && graph.getValue().equals(graphName))
        return Short.parseShort(graph.getKey().substring(graph.getKey().indexOf('.') + 1));
    return -1;
  }

  // The vectors of a group, in the file's order (empty for a group without vectors).
  public String[] getVectorNamesArrByGroupId(int groupId)
  {
    ArrayList<String> vectors = vectorMap.get(groupId);
    return vectors == null ? new String[0] : vectors.toArray(new String[vectors.size()]);
  }

  // True when the whole vector name matches the pattern.
  public boolean isVectorMachesPattern(String vectorName, java.util.regex.Pattern pattern)
  {
    return pattern.matcher(vectorName).matches();
  }
}
