package pac1.Bean;

import java.util.HashSet;

// Keyword lookups in a test run's scenario.
public class RestResource
{
  // The lines of W/logs/TR<n>/scenario.conf that set the keyword ("KEYWORD value ...").
  public static HashSet<String> getKeywordValues(String keyword, int testRun)
  {
    HashSet<String> lines = new HashSet<String>();
    for(String line : rptUtilsBean.readFileInVector(Config.getWorkPath() + "/logs/TR" + testRun + "/scenario.conf"))
    {
      if(line.trim().equals(keyword) || line.trim().startsWith(keyword + " "))
        lines.add(line.trim());
    }
    return lines;
  }
}
