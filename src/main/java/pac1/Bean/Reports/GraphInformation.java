package pac1.Bean.Reports;

import pac1.Bean.GraphUniqueKeyDTO;

// One graph of a report template: a graph of a vector, or a derived graph.
public class GraphInformation
{
  private GraphUniqueKeyDTO graphUniqueKeyDTO;
  private boolean derived;

  public GraphInformation(GraphUniqueKeyDTO graphUniqueKeyDTO, boolean derived)
  {
    this.graphUniqueKeyDTO = graphUniqueKeyDTO;
    this.derived = derived;
  }

  public boolean isDerived()
  {
    return derived;
  }

  public GraphUniqueKeyDTO getGraphUniqueKeyDTO()
  {
    return graphUniqueKeyDTO;
  }
}
