package pac1.Bean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

// Runs the product's command-line tools as child processes, found on the PATH. The command line
// goes through sh, so quoted arguments are taken as a shell takes them. The user and run-as
// arguments are not acted on here. The tools find the work path in CAV_WORK_PATH.
public class CmdExec
{
  private static String className = "CmdExec";

  // Fills out with the command's output lines; true when the command exits with 0.
  public boolean getResultByCommand(Vector out, String command, String args, int type, String user, String runAsUser)
  {
    String commandLine = command + (args == null || args.trim().isEmpty() ? "" : " " + args);
    try
    {
      ProcessBuilder builder = new ProcessBuilder("sh", "-c", commandLine);
      builder.redirectErrorStream(true);
      builder.environment().put("CAV_WORK_PATH", Config.getWorkPath());
      Process process = builder.start();
      try(BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream())))
      {
        String line;
        while((line = reader.readLine()) != null)
          out.add(line);
      }
      int exitCode = process.waitFor();
      exitValue = exitCode;
      if(exitCode != 0)
        Log.errorLog(className, "getResultByCommand", "", "", "Command " + commandLine + " exited with " + exitCode);
      return exitCode == 0;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getResultByCommand", "", "", "Exception in running " + commandLine + " - ", e);
      return false;
    }
  }

  // The command's output lines, or null when it fails.
  public Vector getResultByCommand(String command, String args, int type, String user, String runAsUser)
  {
    Vector out = new Vector();
    return getResultByCommand(out, command, args, type, user, runAsUser) ? out : null;
  }

  private int exitValue = -1;

  // Writes a shell script that runs the command line with the work path set; its path, or "" on failure.
  public String createCmdWrapper(String command, String args, int type, String user, String runAsUser)
  {
    try
    {
      java.io.File wrapper = java.io.File.createTempFile("cmdWrapper_", ".sh");
      wrapper.deleteOnExit();
      String workPath = Config.getWorkPath().replace("'", "'\\''");
      String text = "#!/bin/sh\nCAV_WORK_PATH='" + workPath + "'\nexport CAV_WORK_PATH\n" + command + (args == null ? "" : " " + args) + "\n";
      java.nio.file.Files.write(wrapper.toPath(), text.getBytes("UTF-8"));
      return wrapper.getAbsolutePath();
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "createCmdWrapper", "", "", "Unable to create the wrapper of " + command + " - ", e);
      return "";
    }
  }

  // The output lines of a command run on behalf of a caller (the caller names the module).
  public Vector getResultByCommand(String command, String args, int type, String user, String runAsUser, String caller)
  {
    Vector out = new Vector();
    getResultByCommand(out, command, args, type, user, runAsUser);
    return out;
  }

  // The exit value of the last command run by this object (-1 before any).
  public int getExitValue()
  {
    return exitValue;
  }

  // The exit value of the last command run, whose output is out.
  public int getExitValue(Vector out)
  {
    return exitValue;
  }
}
