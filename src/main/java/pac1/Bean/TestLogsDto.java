package pac1.Bean;

// One test run of nsu_show_test_logs: its number, duration and end time.
public class TestLogsDto
{
  private int testRun;
  private long testDuration;
  private long testEndTime;

  public int getTestRun()
  {
    return testRun;
  }

  public void setTestRun(int testRun)
  {
    this.testRun = testRun;
  }

  public void setTestDuration(long testDuration)
  {
    this.testDuration = testDuration;
  }

  public long getTestEndTime()
  {
    return testEndTime;
  }

  public void setTestEndTime(long testEndTime)
  {
    this.testEndTime = testEndTime;
  }
}
