package pac1.Bean.NDCMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.cavisson.commons.agent.api.AgentLogger;

// The log of the messages to and from the collector: a static facade over log4j2. Its instance is
// the logger that the agent connection and message protocol write to.
public class NDCMessageLogger implements AgentLogger
{
  private static final Logger logger = LogManager.getLogger("NDCMessage");
  private static final NDCMessageLogger instance = new NDCMessageLogger();

  public static NDCMessageLogger getInstance()
  {
    return instance;
  }

  private static String format(String className, String methodName, String arg1, String arg2, String msg)
  {
    return className + "|" + methodName + "|" + arg1 + "|" + arg2 + "|" + msg;
  }

  public static void logDebugLog(String className, String methodName, String arg1, String arg2, String msg)
  {
    logger.debug(format(className, methodName, arg1, arg2, msg));
  }

  public static void logExceptionLog(String className, String methodName, String arg1, String arg2, String msg, Exception e)
  {
    logger.error(format(className, methodName, arg1, arg2, msg), e);
  }

  public void debug(String msg)
  {
    logger.debug(msg);
  }

  public void error(String msg, Throwable e)
  {
    logger.error(msg, e);
  }
}
