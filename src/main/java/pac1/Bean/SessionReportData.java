package pac1.Bean;

// The report session of one test run: the test run whose graph data a report reads.
public class SessionReportData
{
  private int testRun;

  public SessionReportData(int testRun)
  {
    this.testRun = testRun;
  }

  public int getTestRun()
  {
    return testRun;
  }
}
