package pac1.Bean.GraphName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
        if(fields.length > 4 && fields[0].equals("graph"))
          pdfIdMap.put(Integer.parseInt(fields[1].trim()) + "." + Integer.parseInt(fields[2].trim()), Short.parseShort(fields[4].trim()));
        if(fields.length > 3 && fields[0].equals("vector") && !fields[3].trim().isEmpty())
          deletedVectorMap.put(Integer.parseInt(fields[1].trim()) + "|" + fields[2], Long.parseLong(fields[3].trim()));
        if(fields[0].equals("interval"))
          interval = Integer.parseInt(fields[1].trim());
        else if(fields[0].equals("group"))
          groupMap.put(Integer.parseInt(fields[1].trim()), new String[]{fields[2], fields.length > 3 ? fields[3] : ""});
        else if(fields[0].equals("graph"))
          graphNameMap.put(Integer.parseInt(fields[1].trim()) + "." + Integer.parseInt(fields[2].trim()), fields[3]);
        else if(fields[0].equals("vector"))
          getVectorList(Integer.parseInt(fields[1].trim())).add(fields[2]);
        else if(fields[0].equals("pdf"))
          pdfNames.addPdf(Integer.parseInt(fields[1].trim()), rptUtilsBean.split(fields[2], ","));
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

  // The vector names of a group, or null for an unknown group or a group without vectors.
  public String[] getNameOfGroupIndicesByGroupId(int groupId)
  {
    String[] vectors = getVectorNamesArrByGroupId(groupId);
    return vectors.length == 0 ? null : vectors;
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

  // Report data: the PDF (slab set) of each slab count graph and the deletion time of each
  // deleted vector, from the optional last fields of the graph and vector lines (README).
  private PdfNames pdfNames = new PdfNames();
  // "groupId.graphId" -> PDF id
  private HashMap<String, Short> pdfIdMap = new HashMap<String, Short>();
  // "groupId|vector" -> deletion time (epoch ms)
  private HashMap<String, Long> deletedVectorMap = new HashMap<String, Long>();

  // The levels of a group joined by '>' ("Tier>Server>Instance"), or null for an unknown group.
  public String getHirarchicalComponentByGroupId(int groupId)
  {
    String[] group = groupMap.get(groupId);
    return group == null ? null : group[1];
  }

  // The PDF id of a slab count graph, -1 for another graph.
  public short getPDFIdByGraphUniqueKeyDTO(GraphUniqueKeyDTO graphUniqueKeyDTO)
  {
    Short pdfId = pdfIdMap.get(graphUniqueKeyDTO.getGroupId() + "." + graphUniqueKeyDTO.getGraphId());
    return pdfId == null ? -1 : pdfId;
  }

  public PdfNames getPdfNames()
  {
    return pdfNames;
  }

  // Each vector of the test run by its index: the vectors of the groups in their order.
  public LinkedHashMap<Integer, String> getVectorMappingMap()
  {
    LinkedHashMap<Integer, String> vectorMappingMap = new LinkedHashMap<Integer, String>();
    for(ArrayList<String> vectors : vectorMap.values())
      for(String vector : vectors)
        vectorMappingMap.put(vectorMappingMap.size(), vector);
    return vectorMappingMap;
  }

  // Each group by its id, with its vectors (indices of getVectorMappingMap) and whether each is
  // present (not deleted).
  public LinkedHashMap<Integer, GroupGraphInfo> getGroupGraphMap()
  {
    LinkedHashMap<Integer, GroupGraphInfo> groupGraphMap = new LinkedHashMap<Integer, GroupGraphInfo>();
    int index = 0;
    for(Integer groupId : vectorMap.keySet())
    {
      ArrayList<String> vectors = vectorMap.get(groupId);
      int[] arrVectorNames = new int[vectors.size()];
      boolean[] arrVectorStatus = new boolean[vectors.size()];
      for(int i = 0; i < vectors.size(); i++)
      {
        arrVectorNames[i] = index++;
        arrVectorStatus[i] = !deletedVectorMap.containsKey(groupId + "|" + vectors.get(i));
      }
      groupGraphMap.put(groupId, new GroupGraphInfo(new GraphNameCommonInfo(arrVectorNames, arrVectorStatus)));
    }
    for(Integer groupId : groupMap.keySet())
      if(!groupGraphMap.containsKey(groupId))
        groupGraphMap.put(groupId, new GroupGraphInfo(new GraphNameCommonInfo(new int[0], new boolean[0])));
    return groupGraphMap;
  }

  // Keeps only the vectors deleted from fromTime to toTime (epoch ms; a present vector counts as
  // deleted at Long.MAX_VALUE); true when any vector is kept.
  public boolean retainVectorsDeletedBetween(long fromTime, long toTime)
  {
    boolean kept = false;
    for(Integer groupId : vectorMap.keySet())
    {
      Iterator<String> vectors = vectorMap.get(groupId).iterator();
      while(vectors.hasNext())
      {
        Long deleted = deletedVectorMap.get(groupId + "|" + vectors.next());
        long deletedAt = deleted == null ? Long.MAX_VALUE : deleted;
        if(deletedAt < fromTime || deletedAt > toTime)
          vectors.remove();
        else
          kept = true;
      }
    }
    return kept;
  }

  // Adds the groups, graphs, PDFs and vectors of other that this lacks.
  void addMissing(GraphNames other)
  {
    for(Integer groupId : other.groupMap.keySet())
      if(!groupMap.containsKey(groupId))
        groupMap.put(groupId, other.groupMap.get(groupId));
    for(String key : other.graphNameMap.keySet())
      if(!graphNameMap.containsKey(key))
        graphNameMap.put(key, other.graphNameMap.get(key));
    for(String key : other.pdfIdMap.keySet())
      if(!pdfIdMap.containsKey(key))
        pdfIdMap.put(key, other.pdfIdMap.get(key));
    for(Integer groupId : other.vectorMap.keySet())
      for(String vector : other.vectorMap.get(groupId))
        if(!getVectorList(groupId).contains(vector))
          getVectorList(groupId).add(vector);
    deletedVectorMap.putAll(other.deletedVectorMap);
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
