package pac1.Bean.GraphName;

// Combines the graph names of two data sets (partitions) of a test run.
public class GraphNameRequestHandler
{
  // Type 2 adds the groups, graphs and vectors of diff that base lacks to base and returns it;
  // other types return base as it is.
  public static GraphNames applyDiff(int type, GraphNames base, GraphNames diff)
  {
    if(type == 2 && base != null && diff != null)
      base.addMissing(diff);
    return base;
  }
}
