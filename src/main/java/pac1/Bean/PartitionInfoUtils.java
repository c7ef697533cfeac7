package pac1.Bean;

// Test run partitions: a test run's data is kept as one partition here, so its duration is the
// run time of its summary row.
public class PartitionInfoUtils
{
  // True for an optionally signed whole number.
  public static boolean isNumeric(String value)
  {
    return value != null && value.trim().matches("-?\\d+");
  }

  // The test run's duration in milliseconds over its partitions.
  public long getTestRunDurationByTestRun(int testRun, int partitionType)
  {
    return rptUtilsBean.convStrToMilliSec(Scenario.getTestDuration(testRun));
  }
}
