/*
 * Runs Java Flight Recorder start, show, stop and remove operations on a monitored process and
 * reports the outcome. It builds an argument string for nsi_flight_recorder_int and runs it either
 * through the collector's async command channel or through nsu_server_admin, then turns the output
 * into a bracketed Pass/Fail string or, for show, JSON. The per-test-run log
 * logs/TR<n>/jfr/jfrDumpInfo.log is shared state. Show appends a row to it, while stop, download
 * and deletion each rewrite the row at a caller-given index. getJFRFile serves a local recording
 * or fetches it from the agent through the port read from ndc.conf.
 */
package pac1.Bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.ws.rs.core.Response;

import org.apache.commons.io.FileUtils;

import pac1.Bean.AuditLog.main.CavAuditLogger;

public class FlightRecorderStart {
  
  private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
  /**
   * Formats the request time as month/day/four-digit year with a 24-hour clock; the text is
   * converted back to epoch milliseconds before it reaches the log.
   */
  private final SimpleDateFormat dfo = new SimpleDateFormat("MM/dd/yyyy' 'HH:mm:ss");
  private static final String className = "FlightRecoderStart";
  
  /**
   * Marker searched for in the raw command output; getResult parses recording rows only when it
   * appears.
   */
  private static final String SUCCESS_CASE = "RecordingId";
  /**
   * Operation names are compared against the trimmed operationType; an unknown name leaves the
   * command string unchanged.
   */
  private static final String FLIGHT_START = "start";
  private static final String FLIGHT_STOP  = "stop";
  private static final String FLIGHT_REMOVE = "remove";
  private static final String FLIGHT_SHOW  = "show";
  
  /**
   * Written once, as the first line of a newly created log file, so data rows start at index 1.
   * Columns are 0-based: location is 10, duration 11 and recordingId 12, the two that getJFRFile
   * copies forward.
   */
  public final String JFR_HEADER = "tierName|serverName|instanceName|pid|partition|timestamp|filePath|userName|mode|isFrom|location|duration|recordingId";
  
  /**
   * Created on first need and then reused by takeFlightRecording and getJFRFile.
   */
  TakeThreadDumpProcessor tdProcessor = null;
  
  /**
   * Resolves the agent type, parses host:port and recordingInfo, adds operation-specific flags to
   * command, runs it, and scans the output for failure words. Failures return
   * ["Fail:<pid>:<reason>"]. Show returns getResult's JSON and appends a log row. Stop rewrites
   * the row at lineIndex. Start returns ["Pass:<pid>:<message>"]. Stop and remove never fill
   * result, so they return ["Pass:<pid>:"]. Synchronized, so calls on one instance run one at a
   * time.
   */
  public synchronized String takeFlightRecording(String testRun, String tierName,
                                                 String serverName, String instanceName,
                                                 String hostandPort, String pid, String userName,
                                                 String filepath, String command, String operationType,
                                                 String isToBeLoadedFromAgent, String recordingInfo,
                                                 String mode, String waitForDuration, String duration,
                                                 String lineIndex, String jfrRecordingId) {


    DrillDownLogger.logDebugLog(className, "", "", "", "inside class=====" + className);


    if(null == tdProcessor) {
      tdProcessor = new TakeThreadDumpProcessor();
    }
    
    // A value starting with "Error" aborts the call only on the agent route.
    String agentType = tdProcessor.getAgentType(testRun, tierName, serverName, instanceName);
    
    CmdExec cmdExec = new CmdExec();
    StringBuffer result = new StringBuffer();
    Vector   cmdOutput;
    

    // Defaults for the collector connection: loopback host and port 7892, replaced by whatever
    // hostandPort supplies.
    String execName = "ndi_communicate_with_ndc";
    String username = "netstorm";
    String hostname = "127.0.0.1";
    String portnum = "7892";
    String recordingId = "";
    String location = "";
    String recordingState = "";
    String resultRecordingId = "";

    // Used as-is when waitForDuration is absent. Otherwise, for example, "2" becomes 2*60*1000 =
    // 120000; Integer.decode also accepts a hex form such as "0x2".
    int waitDurationMiliSecond = 10;
    PartitionInfoUtils partition = new PartitionInfoUtils();
    // A non-numeric testRun throws NumberFormatException out of this method before any command
    // runs.
    int testrunNo = Integer.parseInt(testRun);
    String currentActivePart = partition.getCurrentPartitionNameByTestRunNumber(testrunNo);
    if(validateField(waitForDuration))
    {
      //convert minutes into milliseconds
      waitDurationMiliSecond = (Integer.decode(waitForDuration)*60*1000);
    }
    // Taken once so the show row and the stop row carry the request time.
    Timestamp timestamp = new Timestamp(System.currentTimeMillis());

    if(hostandPort.indexOf(":") != -1)
    {
      if (hostandPort.startsWith(":") || hostandPort.endsWith(":"))
      {
        portnum = hostandPort.replaceAll(":", "");
      }
      else
      {
        String[] hostNport      = hostandPort.split(":");
        hostname = hostNport[0];
        portnum = hostNport[1];
      }
    }
    else
    {
      portnum = hostandPort;
    }
    // Expected form is id:location:state. With fewer parts the indexing throws after the earlier
    // fields are set, so "5:/tmp/a.jfr" keeps id and location but leaves state empty.
    if(validateField(recordingInfo))
    {
      try{
           String[] info = recordingInfo.split(":");
           recordingId = info[0];
           location = info[1];
           recordingState = info[2];
        }
        catch(Exception e)
        {
          DrillDownLogger.logExceptionLog(className, "", "", "", "Exception:", e);
        
        }
    }
    
    if(FLIGHT_START.equals(operationType.trim()))
    {
      // The wait is passed in milliseconds after -w, the same value later sent as TimeOut on the
      // agent route.
      command = command + " -o start -p " + CmdExec.quote(pid) + " -l " + CmdExec.quote(filepath) + " -w " + waitDurationMiliSecond;
    }
    else if(FLIGHT_SHOW.equals(operationType.trim()))
    {
      command = command + " -o show -p " + CmdExec.quote(pid);
    }
    else if(FLIGHT_STOP.equals(operationType.trim()))
    {
      command = command + " -o stop -p " + CmdExec.quote(pid) + " -r " + CmdExec.quote(recordingId) + " -l " + CmdExec.quote(location);
    }
    else if(FLIGHT_REMOVE.equals(operationType.trim()))
    {
      // Only a recording whose state reads "running" is removed by its id; any other state passes
      // just the location.
      if("running".equalsIgnoreCase(recordingState.trim())) 
      {
        command = command + " -o remove -p " + CmdExec.quote(pid) + " -r " + CmdExec.quote(recordingId) + " -l " + CmdExec.quote(location);
      }
      else
      {
        command = command + " -o remove -p " + CmdExec.quote(pid) + " -l " + CmdExec.quote(location);
      }
    }
    String mode_type = "";
    // "true" routes through the collector and records "Agent" in the log's isFrom column; any
    // other value uses nsu_server_admin and records "Cmon".
    if("true".equalsIgnoreCase(isToBeLoadedFromAgent.trim())) 
    {
      mode_type = "Agent";
      if (agentType.startsWith("Error")) 
      {
        return "[\"Fail:" + pid + ":Not able to get Agent type due to " + URLDecoder.decode(agentType) + "\"]";
      }
      
      // One newline-terminated request of semicolon-separated key=value pairs, sent to
      // hostname:portnum by ndi_communicate_with_ndc.
      String[] strArgs = {hostname, portnum, "run_async_command_req:Command=nsi_flight_recorder_int;AgentType=" + agentType + ";Arguments=" + command +
                       ";Tier=" + tierName + ";Server=" + serverName + ";Instance=" + instanceName + ";TestRun=" + testRun + ";TimeOut=" + waitDurationMiliSecond + ";Path=" + filepath +";\n"};
      DrillDownLogger.logDebugLog(className, "", "", "", " -- ********strArgs " + String.join(" ", strArgs));
      cmdOutput = cmdExec.getResultByCommand(execName, strArgs, 0, username, "root");
      
    }
    else
    {
    
      String exe = "nsu_server_admin";
      // args[4] holds the -c value, reused when the outbound form is built below.
      String[] args = {"-g", "-s", serverName, "-c", "nsi_flight_recorder_int " + command};
      mode_type = "Cmon";
      if(NDMetaData.getOutboundValue(testRun)){
        // For outbound test runs, host and port are passed explicitly with -H and -N ahead of the
        // same server and command arguments.
        args = new String[] {"-H", hostname, "-N", portnum, "-g", "-s", serverName, "-c", args[4]};
      }
      DrillDownLogger.logDebugLog(className, "", "", "", exe + " " + String.join(" ", args));
      cmdOutput = cmdExec.getResultByCommand(exe, args, 0, username, "root");
    }
    DrillDownLogger.logDebugLog(className, "", "", "", "tempvect=================" + cmdOutput);
    
    // A null result means the command could not be run at all.
    if(null == cmdOutput)
    {
     return "[\"Fail:" + pid + ":Command execution Error\"]";
    }
    
    // Matching is case-insensitive over the string form of the whole output vector; any of
    // timeout, already exists, error or permission denied sends the call down the failure path.
    if(cmdOutput.size() > 0 && cmdOutput.toString().toLowerCase().indexOf("timeout") != -1 ||  cmdOutput.toString().toLowerCase().indexOf("already exists") != -1 || 
       cmdOutput.toString().toLowerCase().indexOf("error") != -1 || cmdOutput.toString().toLowerCase().indexOf("permission denied") != -1 )
    {     
      DrillDownLogger.logDebugLog(className, "", "", "", "vecCmdOutput.toString().toLowerCase().indexOf(  " + cmdOutput.toString().toLowerCase());
      
      // Splits on the literal reply prefix, and the last piece carries the reason. For example,
      // "[run_async_command_rep:Result=Bad%20pid]" gives "Bad%20pid]", which decodes to "Bad pid]"
      // and then loses the "]".
      String[] values = cmdOutput.toString().split("run_async_command_rep\\:Result\\=".trim(), -1);
      try{
      // Checked first, so an unreachable collector is reported plainly instead of with the raw
      // reply.
      if(cmdOutput.toString().toLowerCase().indexOf("connection refused") != -1)
      { 
        return "[\"Fail:" + pid + ":NDCollector is not running\"]";	
      }
      else if (values.length > 1)
      {
        if(values[values.length -1].indexOf("]") != -1)
        {
          // Colons become spaces so the reason adds no extra fields to the colon-separated
          // Fail:pid:reason form; newlines are flattened for the same one-line result.
          return "[\"Fail:" + pid + ":" + URLDecoder.decode(values[values.length -1]).replace("]", "").replaceAll("\n", " ").replace(":", " ") + "\"]";
        }
        else
        {
          return "[\"Fail:" + pid + ":" + URLDecoder.decode(values[values.length -1]).replaceAll("\n", " ").replace(":", " ") + "\"]";
        }
      }
      else
      {
        return "[\"Fail:" + pid + ":" + URLDecoder.decode(cmdOutput.toString()).replaceAll("\n", " ").replace(":", " ").replace("run_async_command_rep:Result=", " ") + "\"]";
      }
       
     }
     catch(Exception e)
     {
      DrillDownLogger.logExceptionLog(className, "", "", "", "Exception:", e);
       return "[\"Fail:" + pid + ":" + URLDecoder.decode(cmdOutput.toString()).replaceAll("\n", " ").replace(":", " ") + "\"]";
     
     }
      
    }
    String jsondata = "";
    if(FLIGHT_SHOW.equals(operationType.trim()) || FLIGHT_REMOVE.equalsIgnoreCase(operationType.trim()) || FLIGHT_STOP.equalsIgnoreCase(operationType.trim()))
    {
        System.out.println("operationType 1" + operationType);
        DrillDownLogger.logDebugLog(className, "", "", "", "SUCCESS_CASE " + cmdOutput .size());
        // getResult returns json|recordId, so the id is the text after the first '|'; this holds
        // only while the JSON itself contains no '|'.
        jsondata = getResult(cmdOutput, isToBeLoadedFromAgent, operationType.trim());
	System.out.println("jsonData with recordId" + jsondata);
        if(jsondata != null)
	{
         String[] data = jsondata.split("\\|");
         if(data.length > 1){
          resultRecordingId = data[1];
          System.out.println("FINAL recordingId" +resultRecordingId);
         }
        }
        System.out.println("FINAL recordingId" +resultRecordingId);
         if(FLIGHT_SHOW.equals(operationType.trim()) ) {
           // Show rows are logged with a "-" location, and appendInJFRLogFile writes mode 1 for
           // them.
           appendInJFRLogFile(testRun, tierName, serverName, instanceName, pid, currentActivePart , dfo.format(timestamp), filepath, userName, mode, mode_type, "-", duration, resultRecordingId);
           // Drops the trailing "|id" so the caller receives only the JSON, not the bracketed Pass
           // form.
           return jsondata.substring(0, jsondata.lastIndexOf("|"));
         }
         else if (FLIGHT_STOP.equals(operationType.trim())) {
           long timestampMs = ExecutionDateTime.convertFormattedDateToMilliscond(dfo.format(timestamp), "MM/dd/yy HH:mm:ss", TimeZone.getDefault());
           // Stop rewrites its row with mode 3, a "-" location and the caller's jfrRecordingId
           // instead of the id parsed from the output.
           String logLine = tierName + "|" + serverName + "|" + instanceName + "|" + pid + "|" + currentActivePart + "|" + timestampMs + "|" + filepath + "|" + userName + "|3|" + mode_type + "|-|" + duration + "|" + jfrRecordingId;
          
           updateAndRemoveLine(""+testrunNo, logLine, lineIndex);
           
         }
    }
    else if(cmdOutput.toString().toLowerCase().indexOf("recording completed") != -1)
    {
      // Start reports the instance when one is named, else the process ID.
      if (!instanceName.trim().equals(""))
      {
        result.append("Recording started successfully for instance '" + instanceName + "' on server '" + serverName + "' in the file " + filepath);
      }
      else
      {
        result.append("Recording started successfully for process ID '" + pid + "' on server '" + serverName + "' in the file " + filepath);
      }

    }
    else 
    {
      if (!instanceName.trim().equals(""))
      {
        result.append("Recording started successfully for instance '" + instanceName + "' on server '" + serverName + "' in the file " + filepath);
      }
      else
      {
        result.append("Recording started successfully for process ID '" + pid + "' on server '" + serverName + "' in the file " + filepath);
      }
    }
    DrillDownLogger.logDebugLog(className, "", "", "", "result=======" + result);
    System.out.println("operationType 2"+operationType);
    return "[\"Pass:" + pid + ":" + result.toString() + "\"]";
  }
  
    /**
     * Appends one row to the test run's log, creating the folder, and the file with the header, on
     * first use. Whatever is passed, each row carries mode 1 and "-" in the location column, and
     * the timestamp is stored as epoch milliseconds. I/O errors are logged and not thrown.
     */
    private void appendInJFRLogFile(String testRun, String tierName, String serverName, String instanceName, String pid, String partition, String timeStamp, String filePath, String userName, String mode, String mode_type, String location, String duration, String recordingId) 
    {
        mode = "1";
        boolean isFirstCase = false;
        
        FileWriter fw = null;
        try {
            String dirPath = Config.getWorkPath() + "/logs/TR" + testRun + "/jfr";
            String logFileName = dirPath +"/jfrDumpInfo.log";
            File folder = new File(dirPath);
            if (!folder.exists()) {
                if (folder.mkdirs()) {
                    DrillDownLogger.logDebugLog("FlightRecorderStart", "appendInJFRLogFile", "", "", "Directories created successfully");
                }
            } 
            long timestampMs = ExecutionDateTime.convertFormattedDateToMilliscond(timeStamp, "MM/dd/yy HH:mm:ss", TimeZone.getDefault());
            
            String logLine = tierName + "|" + serverName + "|" + instanceName + "|" + pid + "|" + partition + "|" + timestampMs + "|" + filePath + "|" + userName + "|" + mode + "|" + mode_type + "|-" + "|" + duration + "|" + recordingId +"\n";
            System.out.println("data to dump file" + logLine);
            File file = new File(logFileName);
            // isFirstCase makes the header precede only the first row of a new file.
            if (!file.exists()) {
                file.createNewFile();
                isFirstCase = true;
            }
            // Opened in append mode so earlier rows are kept.
            fw = new FileWriter(file.getAbsoluteFile(), true);
            if (isFirstCase) 
            {
                fw.write(JFR_HEADER);
                fw.write("\n");
                fw.write(logLine); 
                fw.flush();
            } 
            else
            {
                fw.write(logLine); 
                fw.flush();
            }
        } 
        catch(IOException e) 
        {
            DrillDownLogger.logExceptionLog("FlightRecorderStart", "appendInJFRLogFile", "", "", "", e);
        } 
        finally 
        {
            try
            {
                if(fw != null)
                {
                    fw.close();
                }
            } 
            catch (IOException ex) {
                DrillDownLogger.logExceptionLog("FlightRecorderStart", "appendInJFRLogFile", "", "", "", ex);
            }
        }
    }

  /**
   * Parses the output into FlightRecorderInfoDTO rows and returns Gson JSON holding frData and
   * status, followed by "|" and the recording id of the last row read. Rows whose file size is
   * "NA" are left out of frData but still set that id. Without the RecordingId marker, or with one
   * element or fewer, the result is a fail status with an empty id, so the string ends in "|".
   */
  private String getResult(Vector vecCmdOutput, String isToBeLoadedFromAgent,String operationType)
  {
    String status = "";
    String jsonStstusString = "";
    String recordId = "";
    if(vecCmdOutput.toString().indexOf(SUCCESS_CASE) != -1 && vecCmdOutput.size() > 1) 
    {
      HashMap columnIndex = new HashMap();
      int index = 0;
      String[] agentLines = null ;
      ArrayList<FlightRecorderInfoDTO> recordings = new ArrayList<FlightRecorderInfoDTO>();
      if("true".equalsIgnoreCase(isToBeLoadedFromAgent.trim()))
      {
        // Agent output is URL-encoded in the third element; it is decoded and split into lines.
        agentLines = URLDecoder.decode(vecCmdOutput.get(2).toString()).split("\\\n", -1);
      }
      String[] headerArray = null;
      //output from agent
      if("true".equalsIgnoreCase(isToBeLoadedFromAgent.trim()))
      {
        // The agent's first line is key=h1|h2|..., so the header list is the text after the first
        // '='.
        headerArray = agentLines[0].split("=")[1].split("\\|", -1);
      }
      else //output from cmon
      {
        headerArray = vecCmdOutput.get(0).toString().split("\\|", -1);
      }
      try{
        for (String column : headerArray) {
            // Maps column name to position so each DTO finds fields by name; with a duplicated
            // name the later position wins.
            columnIndex.put(column, index);
            index++;
        }
        // With agent output but a size other than 3, the else-if below reads the vector's own
        // elements as rows against the agent header.
        if (vecCmdOutput.size() == 3 && "true".equalsIgnoreCase(isToBeLoadedFromAgent.trim())) 
        {

           // Skips the header line and the last piece, which split(-1) leaves empty when the text
           // ends with a newline.
           for(int i=1 ; i< agentLines.length - 1; i++) 
           {
            String[] row = agentLines[i].split("\\|", -1);
            FlightRecorderInfoDTO frInfoDTO = new FlightRecorderInfoDTO(row, columnIndex);
            DrillDownLogger.logDebugLog(className, "", "", "", "frInfoDTO.getFileSize() ===== " + frInfoDTO.getFileSize());
            if(!"NA".equalsIgnoreCase(frInfoDTO.getFileSize().trim()))
            {
              recordings.add(frInfoDTO);
            }
            recordId = frInfoDTO.getRecordingId();
            System.out.println("recordingId is 1:"+recordId);
          }
        }
        else if (vecCmdOutput.size() >=1) 
        {
          // Cmon output holds the header at element 0 and one row per later element.
          for(int i=1 ; i< vecCmdOutput.size(); i++) 
          {
            String[] row = vecCmdOutput.get(i).toString().split("\\|", -1);
            FlightRecorderInfoDTO frInfoDTO = new FlightRecorderInfoDTO(row, columnIndex);
            if(!"NA".equalsIgnoreCase(frInfoDTO.getFileSize().trim()))
            {
              recordings.add(frInfoDTO);
            }
            recordId = frInfoDTO.getRecordingId();
            System.out.println("recordingId is 2:"+recordId);
          }
        }
        DrillDownLogger.logDebugLog(className, "", "", "", "str is equal " + recordings);
      }
      catch(Exception e)
      {
        DrillDownLogger.logExceptionLog(className, "", "", "", "Exception:", e);
        status = "Fail:-:Operation execution Failed ";
      }  
      
      HashMap statusResult = new HashMap();
      statusResult.put("frData", recordings);
      if(FLIGHT_SHOW.equals(operationType.trim()))
      {
       status = "Pass:-:Show Recording window is open successfully";
      }
      if(FLIGHT_REMOVE.equals(operationType.trim()))
      {
       status = "Pass:-:Recording is deleted successfully";
      }
      if(FLIGHT_STOP.equals(operationType.trim()))
      {
       status = "Pass:-:Recording is stopped successfully";
      }
      statusResult.put("status", status);
      Gson gson = new GsonBuilder().create();
      jsonStstusString = gson.toJson(statusResult);
    }
    else 
    {
        HashMap statusResult = new HashMap();
        statusResult.put("frData", "");
        statusResult.put("status", "Fail:-:No records found ");
        Gson gson = new GsonBuilder().create();
        jsonStstusString = gson.toJson(statusResult);
    }
    
    DrillDownLogger.logDebugLog(className, "", "", "", "Show recording json data= " + jsonStstusString);
    
    // The caller splits on '|' to recover the id and trims it off for show.
    return (jsonStstusString + "|" + recordId);
  }
    
  /**
   * Returns false for null and for values that trim to "null", "undefined", "NA" or empty, so " NA
   * " counts as not supplied.
   */
  private boolean validateField(String strField)
  {
    if (strField == null){
      return false;
    }
    if (strField.trim().equals("null")) {
      return false;
    }

    if (strField.trim().equals("undefined")) {
      return false;
    }

    if (strField.trim().equals("NA")) {
      return false;
    }
    if (strField.trim().equals("")){
      return false;
    }
    return true;
  }
  
  /**
   * Replaces the 0-based line lineIndex, where 0 is the header, and writes the whole file back;
   * the line count stays the same. Returns "Successfully updated", or the exception message for a
   * missing file, a non-numeric index or an index out of range. Synchronized with the other
   * writers on this instance.
   */
  public synchronized String updateAndRemoveLine(String testRun, String line, String lineIndex)
  {
    try {
            String dirPath = Config.getWorkPath() + "/logs/TR" + testRun + "/jfr";
            String logFileName = dirPath +"/jfrDumpInfo.log";
            File logFile = new File(logFileName);
            List<String> lines = FileUtils.readLines(logFile);
            lines.set(Integer.parseInt(lineIndex), line);
            FileUtils.writeLines(logFile, lines);
            return "Successfully updated";
       } catch (Exception e) {
         DrillDownLogger.logExceptionLog(className, "", "", "", "Exception:", e);
         return e.getMessage();
     }
   }
  
    /**
     * Returns a JAX-RS attachment response. A regular file inside the test run's jfr folder is
     * sent directly. Otherwise "-" gives 404, and any other path is downloaded from the agent
     * through the NDC port, where an "Error" reply gives 404. After a download, the row at
     * lineIndex gets the download folder as its location. Any exception gives 500 with the
     * message.
     */
    public Response getJFRFile(String strTestRun, String tierName, String serverName, String instanceName, String pid, String partition, String time, String fullFilePath, String mode, String mode_type, String status, String userName, String lineIndex)
    {  
      File file = null;
      Response.ResponseBuilder response = null;
      try {
          String downloadDir = "";
          String fileName = "";
          DrillDownLogger.logInfoLog(className, "getFile ", "", "", "Method called. The fullFilePath- " + fullFilePath);
          file = new File(fullFilePath);
          // only a file in the test run's recordings folder is given as it lies; any other path is the agent's
          if (! file.isFile() || ! isInJFRDir(file, strTestRun)){
              DrillDownLogger.logDebugLog(className, "", "", "", fullFilePath + " is not Exist, Send Request to ndc to DownLoad file From Agent");
              DrillDownLogger.logInfoLog(className, "getFile ", "", "", fullFilePath + " , is not Exist, Send Request to ndc to DownLoad file From Agent");
              if(fullFilePath.trim().equals("-")){
                return Response.status(Response.Status.NOT_FOUND).entity("File not found and doesn't exist on server").build();
              }
              String downLoadPortNo = getNDCPort();
              // With no '/' in the path, fileName stays empty.
              if(fullFilePath.lastIndexOf("/") != -1){
                  fileName = fullFilePath.substring(fullFilePath.lastIndexOf("/") + 1);    //extracting only the file name
                }
              if(null == tdProcessor){
                tdProcessor = new TakeThreadDumpProcessor();
              }
              downloadDir = tdProcessor.downLoadFileFromServer(fileName, strTestRun, tierName, serverName, instanceName, downLoadPortNo, fullFilePath, partition, mode, mode_type, "jfr");
              DrillDownLogger.logDebugLog(className, "", "", "", "Result file Path  " + downloadDir);
              if(downloadDir.trim().startsWith("Error")){
                return Response.status(Response.Status.NOT_FOUND).entity(downloadDir).build();
              }
              // Column 10 receives downloadDir, so the next request finds the local copy.
              String line = tierName + "|" + serverName + "|" + instanceName + "|" + pid + "|" + partition + "|" + time + "|" + fullFilePath + "|" + userName + "|" + mode + "|" + mode_type + "|" + downloadDir ;
              // the row keeps its duration and recordingId columns
              String[] row = rptUtilsBean.split(rptUtilsBean.readFileInVector(Config.getWorkPath() + "/logs/TR" + strTestRun + "/jfr/jfrDumpInfo.log").get(Integer.parseInt(lineIndex)), "|");
              // A row with fewer than 13 fields makes the indexing throw, and the catch returns
              // 500.
              line += "|" + row[11] + "|" + row[12];

              file = new File(downloadDir+"/"+fileName);
               
              // The log row is updated only when the downloaded file exists.
              if(file.exists()){
                updateAndRemoveLine(strTestRun, line, lineIndex);
              }
              DrillDownLogger.logDebugLog(className, "", "", "", "File Path after Download " + file.getAbsolutePath() + " , and updated Line= " + line);
          }
          
          response = Response.ok(file);
          // The offered name is the last path element of the file being sent.
          response.header("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
       }
      catch (Exception e) {
          DrillDownLogger.logErrorLog(className, "getFile ", "", "", "Exception occured while downloading file ..");
          DrillDownLogger.logExceptionLog(className, "getFile ", "", "", "Exception - ", e);
          return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(e.getMessage()).build();
      }
      return response.build();
    }
     
     /**
      * Reads ndc.conf line by line, skipping any line that contains '#' anywhere. A line starting
      * with PORT yields its second space-separated token, so "PORT 7892" gives "7892". A later
      * PORT line overrides an earlier one. Returns "" when none is found or the read fails with an
      * IOException.
      */
     public String getNDCPort() {
        DrillDownLogger.logDebugLog(className, "getNDCPort", "", "", "getNDCPort method called...");
        FileInputStream fstream = null;
        BufferedInputStream bstream = null;
        DataInputStream instream = null;
        String NDPort = "";
        File file = new File(Config.getWorkPath() + "/ndc/conf/ndc.conf");

        try  {
            fstream = new FileInputStream(file);
            bstream = new BufferedInputStream(fstream);
            instream = new DataInputStream(bstream);
            String line;
            while(instream.available() != 0) {
                line=instream.readLine();
                if(line.contains("#")) {
                    continue;
                } else if(line.trim().startsWith("PORT")){
                    NDPort = line.trim().split(" ")[1];
                    DrillDownLogger.logDebugLog(className, "getNDCPort", "", "", "NDC PORT IS = " + NDPort);
                }
            }
        }
        catch (IOException e)
        {
            DrillDownLogger.logExceptionLog(className, "getNDCPort", "", "", "Exception - ", e);
            DrillDownLogger.logExceptionLog(className, "", "", "", "Exception:", e);
        }
        finally
        {
            try{
             if (fstream != null) {
               fstream.close();
             }
             if (bstream != null) {
               bstream.close();
             }
             if (instream != null) {
               instream.close();
             }
             
            }
            catch (IOException e){
                DrillDownLogger.logExceptionLog(className, "getNDCPort", "", "", "Exception - ", e);
                DrillDownLogger.logExceptionLog(className, "", "", "", "Exception:", e);
            }
        }        
     return NDPort;
   }

  /**
   * Changes permissions on and deletes the recording file, then logs an audit entry, only when it
   * exists inside the test run's jfr folder. The row at lineIndex is rewritten either way. Returns
   * updateAndRemoveLine's result or the exception message.
   */
  public synchronized String updateAndRemoveJFR(String strTestRun, String fileFullPath, String lineIndex, String line, String userName, String systemIP) {
        File jfrFile = new File(fileFullPath);
        try {
            if (jfrFile.exists() && isInJFRDir(jfrFile, strTestRun)) {
                rptUtilsBean.changeFilePerm(jfrFile.getAbsolutePath(), "appuser", "appuser", "775");
                jfrFile.delete();
                CavAuditLogger.log(20000, userName, systemIP, "AppMonitoring::JFR", ActivityName.JFR_DELETION.getActivityName(), "Deleted JFR: " + fileFullPath); 
            }
            return updateAndRemoveLine(strTestRun, line, lineIndex);
        } catch (Exception e) {
            return e.getMessage();
        }
    }

  // true when the file lies in the test run's recordings folder, W/logs/TR<n>/jfr
  private static boolean isInJFRDir(File file, String strTestRun) throws IOException {
        // Canonical paths resolve ".." and links before comparing, and the appended separator
        // keeps siblings such as "jfr2" and the folder itself from matching. With work path /w and
        // run 5, only paths under /w/logs/TR5/jfr/ pass. An IOException from canonicalisation
        // reaches the caller's catch.
        return file.getCanonicalPath().startsWith(new File(Config.getWorkPath() + "/logs/TR" + strTestRun + "/jfr").getCanonicalPath() + File.separator);
    }
}
