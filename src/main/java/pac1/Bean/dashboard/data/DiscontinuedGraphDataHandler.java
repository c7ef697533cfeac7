package pac1.Bean.dashboard.data;

import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.SessionReportData;

// The graph names of a test run's discontinued vectors: vectors of graphs.txt that carry a
// deletion time (see GraphNames).
public class DiscontinuedGraphDataHandler
{
  private int testRun;

  public DiscontinuedGraphDataHandler(int testRun, SessionReportData sessionReportData)
  {
    this.testRun = testRun;
  }

  private GraphNames readGraphNames()
  {
    return new GraphNames(false, testRun, null, null, null, "", "", false, false);
  }

  // The graph names holding only the vectors deleted from fromTime to toTime (epoch ms), or null
  // when none was.
  public GraphNames getGraphNamesObjectForDeletedVectors(long fromTime, long toTime)
  {
    GraphNames graphNames = readGraphNames();
    return graphNames.retainVectorsDeletedBetween(fromTime, toTime) ? graphNames : null;
  }

  // The graph names of the latest partition: the vectors that are not deleted.
  public GraphNames getLastestPartitionGraphNamesObject()
  {
    GraphNames graphNames = readGraphNames();
    graphNames.retainVectorsDeletedBetween(Long.MAX_VALUE, Long.MAX_VALUE);
    return graphNames;
  }
}
