package pac1.Bean.jenkins;

// The worker thread of a Jenkins job, and the test run and test cycle it is running.
public class ThreadInfo
{
  private long threadId = -1;
  private String testRun = "-1";
  private String testCycleNum = "";

  public void setThreadId(long threadId)
  {
    this.threadId = threadId;
  }

  public long getThreadId()
  {
    return threadId;
  }

  public void setTestRun(String testRun)
  {
    this.testRun = testRun;
  }

  public String getTestRun()
  {
    return testRun;
  }

  public void setTestCycleNum(String testCycleNum)
  {
    this.testCycleNum = testCycleNum;
  }

  public String getTestCycleNum()
  {
    return testCycleNum;
  }
}
