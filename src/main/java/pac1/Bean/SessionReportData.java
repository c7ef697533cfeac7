package pac1.Bean;

// The report session of one test run, handed to the readers of its graph data.
public class SessionReportData
{
  public SessionReportData(int testRun)
  {
  }
}
