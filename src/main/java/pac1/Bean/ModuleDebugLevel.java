/*
 * Holds each module's debug level, read from configuration once, when the class is first loaded.
 */
package pac1.Bean;

// Debug levels of the application's modules, from config.ini (0 when unset).
public class ModuleDebugLevel
{
  /**
   * A value that is not an integer makes parseInt throw, so the class fails to initialise.
   */
  public static int commonLogs = Integer.parseInt(Config.getIntValue("commonLogs", "0"));
  public static int reportLogs = Integer.parseInt(Config.getIntValue("reportLogs", "0"));
  public static int webDashboardLogs = Integer.parseInt(Config.getIntValue("webDashboardLogs", "0"));
  public static int msSqlLogs = Integer.parseInt(Config.getIntValue("msSqlLogs", "0"));
  public static int testRunDataLog = Integer.parseInt(Config.getIntValue("testRunDataLog", "0"));
}
