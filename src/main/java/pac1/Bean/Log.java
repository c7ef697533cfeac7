/*
 * Sends each message through one log4j2 logger named "DashboardServer", as the caller's five
 * fields joined by '|'.
 */
package pac1.Bean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// The application's log: a static facade over log4j2.
public class Log
{
  private static final Logger logger = LogManager.getLogger("DashboardServer");

  /**
   * E.g. ("A", "m", "", "", "x") gives "A|m|||x"; a null part prints as "null".
   */
  static String format(String className, String methodName, String arg1, String arg2, String msg)
  {
    return className + "|" + methodName + "|" + arg1 + "|" + arg2 + "|" + msg;
  }

  public static void debugLog(String className, String methodName, String arg1, String arg2, String msg)
  {
    logger.debug(format(className, methodName, arg1, arg2, msg));
  }

  /**
   * Logs at info rather than debug, so the message appears whenever info is enabled.
   */
  public static void debugLogAlways(String className, String methodName, String arg1, String arg2, String msg)
  {
    logger.info(format(className, methodName, arg1, arg2, msg));
  }

  public static void errorLog(String className, String methodName, String arg1, String arg2, String msg)
  {
    logger.error(format(className, methodName, arg1, arg2, msg));
  }

  /**
   * Passes the exception to log4j2, which writes its stack trace after the message.
   */
  public static void stackTraceLog(String className, String methodName, String arg1, String arg2, String msg, Exception e)
  {
    logger.error(format(className, methodName, arg1, arg2, msg), e);
  }
}
