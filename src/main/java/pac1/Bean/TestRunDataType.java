package pac1.Bean;

// The time selection of a graph data request: type 0 the whole run, type 1 the last `minutes`
// minutes of the run, type 2 the window from startDateTime to endDateTime (epoch milliseconds).
public class TestRunDataType
{
  private int type;
  private int viewBySeconds;
  private int minutes;
  private String startDateTime;
  private String endDateTime;
  private boolean running;
  private boolean includeCurrentData;

  public TestRunDataType(int type, int viewBySeconds, int minutes, String startDateTime, String endDateTime, boolean running, boolean includeCurrentData)
  {
    this.type = type;
    this.viewBySeconds = viewBySeconds;
    this.minutes = minutes;
    this.startDateTime = startDateTime;
    this.endDateTime = endDateTime;
    this.running = running;
    this.includeCurrentData = includeCurrentData;
  }

  public int getType()
  {
    return type;
  }

  public String getStartDateTime()
  {
    return startDateTime;
  }

  public String getEndDateTime()
  {
    return endDateTime;
  }

  // True when a sample taken at timeStamp (ms) lies in this selection; lastTimeStamp is the
  // run's last sample time.
  boolean isInWindow(long timeStamp, long lastTimeStamp)
  {
    if(type == 1)
      return timeStamp > lastTimeStamp - minutes * 60000L;
    if(type == 2)
      return timeStamp >= Long.parseLong(startDateTime.trim()) && timeStamp <= Long.parseLong(endDateTime.trim());
    return true;
  }

  private String resolutionString;

  public int getMinutes()
  {
    return minutes;
  }

  public void setRunning(boolean running)
  {
    this.running = running;
  }

  public void setIncludeCurrentData(boolean includeCurrentData)
  {
    this.includeCurrentData = includeCurrentData;
  }

  // The aggregation unit of the selection ("Minute", "Hour", ...).
  public void setResolutionString(String resolutionString)
  {
    this.resolutionString = resolutionString;
  }

  // True when the controller is an NDE one (NDMetaData), whose test run nde.testRunNum runs on.
  public static boolean isNDE_Continuous_Mode()
  {
    return NDMetaData.isNDEMode;
  }

  // The partition type of a test run: keyword PARTITION_SETTINGS (0 none, 1 partitioned), 0 when unset.
  public static int getTestRunPartitionType(int testRun)
  {
    String[] values = Scenario.getKeywordValues("PARTITION_SETTINGS", testRun);
    return (values == null || values.length == 0 || !PartitionInfoUtils.isNumeric(values[0])) ? 0 : Integer.parseInt(values[0]);
  }
}
