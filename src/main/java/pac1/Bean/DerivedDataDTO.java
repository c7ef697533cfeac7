package pac1.Bean;

import java.io.Serializable;
import java.util.ArrayList;

// The derived graphs to compute with a test run's samples. A derived graph's number is its index
// here. Its formula is an arithmetic expression (exp4j) over graph tokens written
// <groupId>.<graphId>.[<vector>], e.g. "10108.1.[T1>S1] + 10108.1.[T1>S2]".
public class DerivedDataDTO implements Serializable
{
  private static final long serialVersionUID = 1L;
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
}
