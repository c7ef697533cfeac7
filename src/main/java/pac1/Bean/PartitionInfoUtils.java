package pac1.Bean;

// Partitions of a test run.
public class PartitionInfoUtils
{
  // True for an optionally signed whole number.
  public static boolean isNumeric(String value)
  {
    return value != null && value.trim().matches("-?\\d+");
  }

  // The test run's duration in milliseconds over all its partitions: the run time of its summary row.
  public long getTestRunDurationByTestRun(int testRun, int partitionType)
  {
    return rptUtilsBean.convStrToMilliSec(Scenario.getTestDuration(testRun));
  }
}
