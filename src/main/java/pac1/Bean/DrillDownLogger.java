/*
 * Sends drill-down messages to one log4j2 logger at debug, info or error level. Log.format builds
 * each message from the caller's class, method, two arguments and text.
 */
package pac1.Bean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// The drill-down log: a static facade over log4j2.
public class DrillDownLogger
{
  /**
   * The log4j2 configuration finds this logger under the name DrillDown.
   */
  private static final Logger logger = LogManager.getLogger("DrillDown");

  public static void logDebugLog(String className, String methodName, String arg1, String arg2, String msg)
  {
    // Log.format runs before log4j checks the level, so the message is built even when debug is
    // off.
    logger.debug(Log.format(className, methodName, arg1, arg2, msg));
  }

  public static void logInfoLog(String className, String methodName, String arg1, String arg2, String msg)
  {
    logger.info(Log.format(className, methodName, arg1, arg2, msg));
  }

  public static void logErrorLog(String className, String methodName, String arg1, String arg2, String msg)
  {
    logger.error(Log.format(className, methodName, arg1, arg2, msg));
  }

  public static void logExceptionLog(String className, String methodName, String arg1, String arg2, String msg, Exception e)
  {
    logger.error(Log.format(className, methodName, arg1, arg2, msg), e);
  }
}
