package pac1.Bean;

// The loaded data of one test run: here its epoch base.
public class TestRunData
{
  private long epochTimeStamp;

  public TestRunData(int testRun)
  {
    epochTimeStamp = rptUtilsBean.getCavEpochTime(testRun) * 1000;
  }

  // The test run's epoch base in milliseconds.
  public long getEpochTimeStamp()
  {
    return epochTimeStamp;
  }
}
