package pac1.Bean;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * Requests to the agents of a test run that go through the collector (NDC): the agent type of an
 * instance, and files (thread dumps, flight recordings) fetched from the agent's machine.
 * A failure comes back as text starting with "Error".
 */
public class TakeThreadDumpProcessor
{
  private static final String className = "TakeThreadDumpProcessor";

  /**
   * The agent type (Java, NodeJS, DotNet) of the instance, from W/logs/TR<n>/agents.dat
   * ("tier|server|instance|agentType" lines); a URL-encoded "Error..." text when it has none.
   */
  public String getAgentType(String testRun, String tierName, String serverName, String instanceName)
  {
    for(String line : rptUtilsBean.readFileInVector(Config.getWorkPath() + "/logs/TR" + testRun + "/agents.dat"))
    {
      String[] fields = rptUtilsBean.split(line.trim(), "|");
      if(fields.length > 3 && fields[0].equals(tierName) && fields[1].equals(serverName) && fields[2].equals(instanceName))
        return fields[3];
    }
    return URLEncoder.encode("Error: no agent " + tierName + "/" + serverName + "/" + instanceName + " in test run " + testRun);
  }

  /**
   * Fetches fullFilePath from the agent's machine through the collector on ndcPort into
   * W/logs/TR<n>/<fileType> and returns that directory, or the "Error..." text of the failure.
   */
  public String downLoadFileFromServer(String fileName, String testRun, String tierName, String serverName, String instanceName, String ndcPort, String fullFilePath, String partition, String mode, String modeType, String fileType)
  {
    String dir = Config.getWorkPath() + "/logs/TR" + testRun + "/" + fileType;
    new File(dir).mkdirs();
    String[] args = {rptUtilsBean.ndcHostIp, ndcPort, "download_file_req:File=" + fullFilePath + ";Tier=" + tierName + ";Server=" + serverName
                  + ";Instance=" + instanceName + ";TestRun=" + testRun + ";Path=" + dir + ";\\n"};
    Vector output = new CmdExec().getResultByCommand("ndi_communicate_with_ndc", args, 0, "netstorm", "root");
    if(output != null)
    {
      for(Object line : output)
      {
        int index = line.toString().indexOf("download_file_rep:Result=");
        if(index != -1)
        {
          String result = URLDecoder.decode(line.toString().substring(index + "download_file_rep:Result=".length()));
          DrillDownLogger.logDebugLog(className, "downLoadFileFromServer", "", "", "Result of " + fileName + ": " + result);
          return result.startsWith("Error") ? result : dir;
        }
      }
    }
    return "Error: no reply from the collector for " + fullFilePath;
  }
}
