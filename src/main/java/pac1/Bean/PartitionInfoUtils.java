package pac1.Bean;

import java.io.File;

/**
 * Partitions of a test run: a partitioned run keeps its data in directories
 * W/logs/TR<n>/<yyyyMMddHHmmss>, one per partition; the newest is the current one.
 */
public class PartitionInfoUtils
{
  // The current partition's name, or "-" when the run has no partition directory.
  public String getCurrentPartitionNameByTestRunNumber(int testRun)
  {
    String current = "-";
    File[] dirs = new File(Config.getWorkPath() + "/logs/TR" + testRun).listFiles();
    if(dirs != null)
    {
      for(File dir : dirs)
      {
        if(dir.isDirectory() && dir.getName().matches("\\d{14}") && ("-".equals(current) || dir.getName().compareTo(current) > 0))
          current = dir.getName();
      }
    }
    return current;
  }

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
