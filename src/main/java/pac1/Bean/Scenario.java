package pac1.Bean;

import java.util.HashSet;

// A test run's scenario settings: its row in W/webapps/logs/TR<n>/summary.top (start time, run time)
// and its keywords in W/logs/TR<n>/scenario.conf.
public class Scenario
{
  // Fields 5 (start "MM/dd/yy  HH:mm:ss") and 6 (run time "HH:MM:SS") of the summary.top row.
  private static String getSummaryField(int testRun, int index)
  {
    for(String line : rptUtilsBean.readFileInVector(Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/summary.top"))
    {
      String[] fields = rptUtilsBean.split(line, "|");
      return fields.length > index ? fields[index].trim() : null;
    }
    return null;
  }

  // The start as "MM/dd/yy HH:mm:ss" (one space), or null when the test run has no summary.top.
  public static String getTestRunStartTime(int testRun)
  {
    String start = getSummaryField(testRun, 5);
    return start == null ? null : start.replaceAll("\\s+", " ");
  }

  // The run time as "HH:MM:SS", or null when the test run has no summary.top.
  public static String getTestDuration(int testRun)
  {
    return getSummaryField(testRun, 6);
  }

  // The values after the keyword on its line in scenario.conf, or null when it is not set.
  public static String[] getKeywordValues(String keyword, int testRun)
  {
    HashSet<String> lines = RestResource.getKeywordValues(keyword, testRun);
    if(lines.isEmpty())
      return null;
    String line = lines.iterator().next().substring(keyword.length()).trim();
    return line.isEmpty() ? new String[0] : line.split("\\s+");
  }

  // The progress interval in milliseconds: keyword PROGRESS_MSECS, 10000 when it is not set.
  public static int getProgressInterval(int testRun)
  {
    String[] values = getKeywordValues("PROGRESS_MSECS", testRun);
    return (values == null || values.length == 0) ? 10000 : Integer.parseInt(values[0]);
  }
}
