package pac1.Bean;

import java.util.HashSet;

// A test run's scenario settings: its keywords in W/logs/TR<n>/scenario.conf.
public class Scenario
{
  // The progress interval in milliseconds: keyword PROGRESS_MSECS, 10000 when it is not set.
  public static int getProgressInterval(int testRun)
  {
    HashSet<String> lines = RestResource.getKeywordValues("PROGRESS_MSECS", testRun);
    String[] values = lines.isEmpty() ? new String[0] : lines.iterator().next().split("\\s+");
    return values.length < 2 ? 10000 : Integer.parseInt(values[1]);
  }
}
