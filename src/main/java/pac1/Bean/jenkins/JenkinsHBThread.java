package pac1.Bean.jenkins;

import java.io.ObjectOutputStream;

import pac1.Bean.Log;

// Sends a heartbeat line to the Jenkins connection every few seconds while a command runs, so
// that the connection is kept open until setTestCompleted(true).
public class JenkinsHBThread extends Thread
{
  private static final long INTERVAL = 10000;
  private final ObjectOutputStream outputStream;
  private final String command;
  private volatile boolean testCompleted = false;

  public JenkinsHBThread(ObjectOutputStream outputStream, String command)
  {
    this.outputStream = outputStream;
    this.command = command;
  }

  public void setTestCompleted(boolean testCompleted)
  {
    this.testCompleted = testCompleted;
    interrupt();
  }

  public void run()
  {
    while(!testCompleted && outputStream != null)
    {
      try
      {
        Thread.sleep(INTERVAL);
        synchronized(outputStream)
        {
          outputStream.writeObject("HeartBeat: " + command + " is running");
          outputStream.flush();
        }
      }
      catch(InterruptedException e)
      {
        // woken up by setTestCompleted
      }
      catch(Exception e)
      {
        Log.errorLog("JenkinsHBThread", "run", "", "", "Unable to send heartbeat - " + e);
        return;
      }
    }
  }
}
