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
    return run(out, command, args) == 0;
  }

  // Runs the command line, adding its output lines to out; its exit value, -1 when it can't run.
  private int run(Vector out, String command, String args)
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
      exitValue = process.waitFor();
      if(exitValue != 0)
        Log.errorLog(className, "getResultByCommand", "", "", "Command " + commandLine + " exited with " + exitValue);
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getResultByCommand", "", "", "Exception in running " + commandLine + " - ", e);
      exitValue = -1;
    }
    return exitValue;
  }

  // The command's output lines, whatever its exit value (the tools report errors in their
  // output); null when it can't be run.
  public Vector getResultByCommand(String command, String args, int type, String user, String runAsUser)
  {
    Vector out = new Vector();
    return run(out, command, args) == -1 ? null : out;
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
    return getResultByCommand(command, args, type, user, runAsUser);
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
