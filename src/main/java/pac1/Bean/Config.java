package pac1.Bean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

// The application's settings: the work path, and the key=value lines of W/webapps/sys/config.ini.
public class Config
{
  // W comes from the system property cav.work.path, else from the environment variable CAV_WORK_PATH.
  public static String getWorkPath()
  {
    String workPath = System.getProperty("cav.work.path");
    if(workPath == null || workPath.trim().isEmpty())
      workPath = System.getenv("CAV_WORK_PATH");
    return workPath == null ? "" : workPath.trim();
  }

  // The value of key in config.ini, or null when the file or the key is missing.
  public static String getValue(String key)
  {
    File file = new File(getWorkPath() + "/webapps/sys/config.ini");
    if(!file.isFile())
      return null;
    try(BufferedReader reader = new BufferedReader(new FileReader(file)))
    {
      String line;
      while((line = reader.readLine()) != null)
      {
        int index = line.indexOf('=');
        if(index > 0 && !line.trim().startsWith("#") && line.substring(0, index).trim().equals(key.trim()))
          return line.substring(index + 1).trim();
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("Config", "getValue", "", "", "Exception in reading config.ini - ", e);
    }
    return null;
  }

  // The value of key, or defaultValue when it is missing or empty.
  public static String getIntValue(String key, String defaultValue)
  {
    String value = getValue(key);
    return (value == null || value.isEmpty()) ? defaultValue : value;
  }

  // The value of key (a path under W, such as commandPath) with the work path before it; null when missing.
  public static String getValueWithPath(String key)
  {
    String value = getValue(key);
    return value == null ? null : getWorkPath() + "/" + value;
  }

  // The prefix of the application's log file names.
  public static String logFilePrefix = "";
}
