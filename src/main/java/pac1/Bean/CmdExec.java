package pac1.Bean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

// Runs the product's command-line tools as child processes, found on the PATH. A command line
// given as one string goes through sh, so quoted arguments are taken as a shell takes them; given
// as an array, each argument reaches the tool as it is. The user and run-as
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
    return run(out, Arrays.asList("sh", "-c", command + (args == null || args.trim().isEmpty() ? "" : " " + args)));
  }

  // Runs the program with these words as its arguments, adding its output lines to out; its exit
  // value, -1 when it can't run.
  private int run(Vector out, List<String> words)
  {
    String commandLine = String.join(" ", words);
    try
    {
      ProcessBuilder builder = new ProcessBuilder(words);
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

  // Fills out with the output lines of the command, each argument handed to it as one word with
  // no shell between; true when it exits with 0.
  public boolean getResultByCommand(Vector out, String command, String[] args, int type, String user, String runAsUser)
  {
    List<String> words = new ArrayList<String>();
    words.add(command);
    words.addAll(Arrays.asList(args));
    return run(out, words) == 0;
  }

  // The output lines of the command, each argument handed to it as one word, whatever its exit
  // value; null when it can't be run.
  public Vector getResultByCommand(String command, String[] args, int type, String user, String runAsUser)
  {
    Vector out = new Vector();
    getResultByCommand(out, command, args, type, user, runAsUser);
    return exitValue == -1 ? null : out;
  }

  // A value as one word of a command line that a shell reads (a wrapper script, a command run on
  // a server or an agent): single-quoted, with its own quotes escaped; null is the word null, as
  // it reads when pasted in.
  public static String quote(String value)
  {
    return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
  }

  private int exitValue = -1;

  // Writes a shell script that runs the command line with the work path set; its path, or "" on failure.
  public String createCmdWrapper(String command, String args, int type, String user, String runAsUser)
  {
    try
    {
      java.io.File wrapper = java.io.File.createTempFile("cmdWrapper_", ".sh");
      wrapper.deleteOnExit();
      String text = "#!/bin/sh\nCAV_WORK_PATH=" + quote(Config.getWorkPath()) + "\nexport CAV_WORK_PATH\n" + command + (args == null ? "" : " " + args) + "\n";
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
