package pac1.Bean.GraphName;

// One graph group of a test run as GraphNames.getGroupGraphMap holds it.
public class GroupGraphInfo
{
  private GraphNameCommonInfo graphNameCommonInfo;

  GroupGraphInfo(GraphNameCommonInfo graphNameCommonInfo)
  {
    this.graphNameCommonInfo = graphNameCommonInfo;
  }

  public GraphNameCommonInfo getGraphNameCommonInfo()
  {
    return graphNameCommonInfo;
  }
}
