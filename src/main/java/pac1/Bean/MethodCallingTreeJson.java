package pac1.Bean;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;

// The method-calling tree of a flowpath as the views' JSON model: rows are the tree rows of
// NDMethodCallTreeHandler (in call order, their level giving the nesting) after RestResourceHandler
// has set their share and visibility. The result holds plain maps and lists, which Jackson and
// Gson (jsonLib names the one the caller writes with) write alike:
//   treeData       the nodes; fpsInfo and uniqueMethods as given
// A node: id, parentId (-1 for a root), name (signature or call-out text, with ":<line>" when
// lineNumber is "true"), callType, level, responseTime, selfTime, cpuTime, percent, segment,
// childKey, visible, slow (wall time >= thresholdWallTime), waiting (wall time less CPU time >=
// thresholdDiffElapsedTime). With filterMethods the hidden rows are left out and their shown
// descendants hang from the nearest shown ancestor.
public class MethodCallingTreeJson
{
  // View "1": nested nodes, each with its "children".
  public static HashMap createParentChildMCTJson(ArrayList<String[]> rows, String thresholdWallTime, ArrayList uniqueMethods, TreeMap<String, String[]> fpsInfo, String jsonLib, boolean filterMethods, String thresholdDiffElapsedTime, String lineNumber)
  {
    ArrayList<HashMap<String, Object>> nodes = createNodes(rows, thresholdWallTime, filterMethods, thresholdDiffElapsedTime, "true".equalsIgnoreCase(lineNumber));
    ArrayList<HashMap<String, Object>> roots = new ArrayList<HashMap<String, Object>>();
    for(HashMap<String, Object> node : nodes)
    {
      int parentId = (Integer) node.get("parentId");
      if(parentId < 0)
      {
        roots.add(node);
        continue;
      }
      HashMap<String, Object> parent = nodes.get(parentId);
      if(!parent.containsKey("children"))
        parent.put("children", new ArrayList<HashMap<String, Object>>());
      ((ArrayList<HashMap<String, Object>>) parent.get("children")).add(node);
    }
    return result(roots, uniqueMethods, fpsInfo);
  }

  // View "2": the nodes as one flat list in call order.
  public static HashMap createParentChildMCTJsonEx1(ArrayList<String[]> rows, String thresholdWallTime, ArrayList uniqueMethods, TreeMap<String, String[]> fpsInfo, String jsonLib, boolean filterMethods, String thresholdDiffElapsedTime)
  {
    return result(createNodes(rows, thresholdWallTime, filterMethods, thresholdDiffElapsedTime, false), uniqueMethods, fpsInfo);
  }

  private static HashMap result(ArrayList<HashMap<String, Object>> treeData, ArrayList uniqueMethods, TreeMap<String, String[]> fpsInfo)
  {
    HashMap<String, Object> result = new HashMap<String, Object>();
    result.put("treeData", treeData);
    result.put("uniqueMethods", uniqueMethods);
    result.put("fpsInfo", fpsInfo);
    return result;
  }

  private static ArrayList<HashMap<String, Object>> createNodes(ArrayList<String[]> rows, String thresholdWallTime, boolean filterMethods, String thresholdDiffElapsedTime, boolean withLineNumber)
  {
    ArrayList<HashMap<String, Object>> nodes = new ArrayList<HashMap<String, Object>>();
    ArrayDeque<int[]> parents = new ArrayDeque<int[]>(); // {level, id}
    for(String[] row : rows)
    {
      boolean visible = "true".equals(row[NDMethodCallTreeHandler.VISIBLE]);
      if(filterMethods && !visible)
        continue;
      int level = Integer.parseInt(row[NDMethodCallTreeHandler.LEVEL]);
      while(!parents.isEmpty() && parents.peek()[0] >= level)
        parents.pop();
      boolean isMethod = row[NDMethodCallTreeHandler.CALL_TYPE].equals("Method");
      String name = isMethod ? row[NDMethodCallTreeHandler.SIGNATURE] : row[NDMethodCallTreeHandler.CALL_TYPE];
      if(withLineNumber && !row[NDMethodCallTreeHandler.LINE_NUMBER].isEmpty())
        name = name + ":" + row[NDMethodCallTreeHandler.LINE_NUMBER];
      double wallTime = NDMethodCallTreeHandler.toMillis(row[NDMethodCallTreeHandler.RESPONSE_TIME]);
      LinkedHashMap<String, Object> node = new LinkedHashMap<String, Object>();
      node.put("id", nodes.size());
      node.put("parentId", parents.isEmpty() ? -1 : parents.peek()[1]);
      node.put("name", name);
      node.put("callType", isMethod ? "Method" : row[NDMethodCallTreeHandler.CALL_TYPE]);
      node.put("level", level);
      node.put("responseTime", row[NDMethodCallTreeHandler.RESPONSE_TIME]);
      node.put("selfTime", row[NDMethodCallTreeHandler.SELF_TIME]);
      node.put("cpuTime", row[NDMethodCallTreeHandler.CPU_TIME]);
      node.put("percent", row[NDMethodCallTreeHandler.PERCENT]);
      node.put("segment", row[NDMethodCallTreeHandler.SEGMENT]);
      node.put("childKey", row[NDMethodCallTreeHandler.CHILD_KEY]);
      node.put("visible", visible);
      node.put("slow", atLeast(wallTime, thresholdWallTime));
      node.put("waiting", atLeast(wallTime - NDMethodCallTreeHandler.toMillis(row[NDMethodCallTreeHandler.CPU_TIME]), thresholdDiffElapsedTime));
      parents.push(new int[]{level, nodes.size()});
      nodes.add(node);
    }
    return nodes;
  }

  // Whether the time reaches a numeric threshold; false when no threshold is given.
  private static boolean atLeast(double time, String threshold)
  {
    try
    {
      return threshold != null && !threshold.trim().isEmpty() && time >= Double.parseDouble(threshold);
    }
    catch(NumberFormatException e)
    {
      return false;
    }
  }
}
