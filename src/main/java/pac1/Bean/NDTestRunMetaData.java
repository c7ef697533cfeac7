package pac1.Bean;

// The metadata of one test run that the drill-down calls share, cached by NDMetaData.
public class NDTestRunMetaData
{
  private int testRun;

  public NDTestRunMetaData(int testRun)
  {
    this.testRun = testRun;
  }
}
