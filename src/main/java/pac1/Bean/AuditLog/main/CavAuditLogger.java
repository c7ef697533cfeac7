/*
 * Appends one timestamped, pipe-joined line per call to the audit file, creating its folder first,
 * and reports whether the write succeeded.
 */
package pac1.Bean.AuditLog.main;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import pac1.Bean.Config;
import pac1.Bean.Log;

// The audit trail of user actions: one line per action in W/webapps/logs/audit/audit.log,
// "yyyy-MM-dd HH:mm:ss|code|user|ip|module|activity|description".
public class CavAuditLogger
{
  /**
   * Synchronized on the class, so lines from concurrent callers in this JVM don't interleave.
   */
  public static synchronized boolean log(int code, String userName, String ip, String module, String activity, String description)
  {
    File file = new File(Config.getWorkPath() + "/webapps/logs/audit/audit.log");
    file.getParentFile().mkdirs();
    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    // Append mode keeps the earlier lines; the file is created on first use.
    try(FileWriter writer = new FileWriter(file, true))
    {
      writer.write(time + "|" + code + "|" + userName + "|" + ip + "|" + module + "|" + activity + "|" + description + "\n");
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog("CavAuditLogger", "log", "", "", "Cannot write the audit log - ", e);
      // A failed write is logged and gives false; nothing is retried.
      return false;
    }
  }
}
