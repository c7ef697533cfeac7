package pac1.Bean;

import java.io.FileInputStream;
import java.util.Properties;

// The dashboard's settings: key=value lines of W/webapps/sys/dashboardConfig.properties.
public class DashboardConfigProperties
{
  // The value of key, or defaultValue when the file or the key is missing.
  public static String getKeyWordValue(String key, String defaultValue)
  {
    Properties properties = new Properties();
    try(FileInputStream in = new FileInputStream(Config.getWorkPath() + "/webapps/sys/dashboardConfig.properties"))
    {
      properties.load(in);
    }
    catch(Exception e)
    {
      return defaultValue;
    }
    return properties.getProperty(key, defaultValue).trim();
  }
}
