package pac1.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// The derived graphs to compute with a test run's samples. A derived graph's number is its index
// here. Its formula is an arithmetic expression (exp4j) over graph tokens written
// <groupId>.<graphId>.[<vector>], e.g. "10108.1.[T1>S1] + 10108.1.[T1>S2]".
public class DerivedDataDTO implements Serializable
{
  private static final long serialVersionUID = 1L;
  static final Pattern GRAPH_TOKEN = Pattern.compile("(\\d+)\\.(\\d+)\\.\\[([^\\]]*)\\]");
  private ArrayList<String> formulaList = new ArrayList<String>();

  // Adds a derived graph and returns its number.
  public int addDerivedGraph(String formula)
  {
    formulaList.add(formula);
    return formulaList.size() - 1;
  }

  public ArrayList<String> getFormulaList()
  {
    return formulaList;
  }

  // The graphs that the formulas read.
  public GraphUniqueKeyDTO[] getGraphUniqueKeyDTOs()
  {
    LinkedHashSet<GraphUniqueKeyDTO> keys = new LinkedHashSet<GraphUniqueKeyDTO>();
    for(String formula : formulaList)
      for(Matcher matcher = GRAPH_TOKEN.matcher(formula); matcher.find();)
        keys.add(new GraphUniqueKeyDTO(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), matcher.group(3), null));
    return keys.toArray(new GraphUniqueKeyDTO[keys.size()]);
  }
}
