/*
 * Accepts request objects from a CI job or a REST call, checks the caller against a dashboard
 * service, edits test assets on disk, and launches test runs or test suites through platform
 * command wrappers. The asset edits cover scenario values, check profiles and mail settings. The
 * start paths all build an argument string and run a shell process, either on a background thread
 * (startTest, startThread) or inline inside the worker thread. A per-job log file under the work
 * path carries progress between threads: the worker appends lines, a second thread tails the file
 * to keep jobAndThreadIdMap current, and checkTestStatus parses it for polling callers. Instance
 * fields such as uniqueId, cavToken, username and testCycleNumber pass state from one call to the
 * next, so the order of calls on one instance matters, while the static job map is shared by every
 * instance.
 */
package pac1.Bean.jenkins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.CheckProfileEvaluator;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.GraphName.GraphNameUtils;
import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.PDF;
import pac1.Bean.ReportData;
import pac1.Bean.Scenario;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.TestRunPhaseInfo;
import pac1.Bean.acl.main.ACLPrivileges;
import pac1.Bean.acl.main.RestAPITokenValidation;
import pac1.Bean.rptUtilsBean;

/**
 * Public methods here catch their own exceptions, log them and return false, null, an empty
 * string, -1 or an error JSON rather than throwing. Callers therefore have to check return values
 * instead of relying on exceptions.
 */
public class JenkinsUtilities {
  private static final String className = "JenkinsUtilities";
  /**
   * Holds the last permission level read from the ACL reply's Start/Stop Test entry. startTest,
   * startTestsuite and getUserPermission overwrite it. When a reply lacks that entry, the field
   * keeps the value from an earlier call.
   */
  int permission = 0;
  /**
   * Role option derived from permission: 7 gives admin, 5 or 6 gives normal, and any other value
   * gives guest.
   */
  String userRole = " -r guest";
  /**
   * Thresholds compared against permission. Only values strictly between READ and READ_WRITE map
   * to the normal role.
   */
  static int READ_WRITE = 7;
  static int READ = 4;
  /**
   * File name under each TR<n> directory. getSampleSize divides its byte length to estimate how
   * many samples a run holds.
   */
  private static final String RTG_MESSAGE_DAT = "rtgMessage.dat";
  /**
   * Shared by all instances and threads, and keyed by job id. An entry exists from the moment the
   * worker thread starts until the tail thread sees the job-end marker or stopTestByThreadId
   * removes it. Both loops in startThread stop once the key is gone.
   */
  private static Map<String, ThreadInfo> jobAndThreadIdMap = new ConcurrentHashMap<String, ThreadInfo>();
  /**
   * Set to a fresh UUID by updateMailConfiguration. startTest and startTestsuite append it as -I
   * whenever it is non-empty, so the mail update must run before the arguments are built for the
   * option to appear. Nothing resets it, so a later start on the same instance reuses the old id.
   */
  private String uniqueId = "";
  /**
   * Token taken from startTestFromApi. getusernamefromtoken decrypts this field, so it must be
   * assigned first. getUserPermission replaces the field with its URL-encoded form.
   */
  private String cavToken = "";
  /**
   * Assigned only in startTestFromApi. execAutomateScript runs scripts as this user, so on the
   * other start paths the user is an empty string.
   */
  private String username = "";
  /**
   * Written by the log-tailing thread in startThread, by getTestCycleNumber and by
   * startTestSuiteCommand. startTestFromApi reads it after its waits to choose between a success
   * and an error response.
   */
  private String testCycleNumber = "";
  
  /**
   * Maps each request field to the exact key text used in the incoming JSON. Keys are
   * case-sensitive and mixed: TESTRUN is upper case while project is lower case.
   */
  public enum JSONKeys {
    URLCONNECTION("URLConnectionString"), USERNAME("username"), PASSWORD("password"), PROJECT("project"), SUBPROJECT("subproject"),OPERATION_TYPE("Operation"),SCENARIO("scenario"), 
    STATUS("Status"), TESTRUN("TESTRUN"), METRIC("Metric"), RESULT("result"), TESTMODE("testmode"), BASELINE_TYPE("baselineType"),REPORT_STATUS("reportStatus"), Source("source") ;

    private final String value;
    private JSONKeys(String value) {
      this.value = value;
    }
    public String getValue() {
      return value;
    }
  }

  /**
   * Runs one platform command and forwards each output chunk to the given stream while a
   * JenkinsHBThread runs alongside. It then fills responseObject with the detected test run number
   * and all captured output. Returns true only when the process exits with status 0. A missing
   * wrapper or any exception yields false.
   */
  private boolean executeCommand(JSONObject responseObject, String command, String commandArguments, String userName, int debugLevel, ObjectOutputStream outputStream){
    Log.debugLogAlways(className, "executeCommand", "" ,  "", "Method started ");

    // The host OS decides how the command is launched. Names starting with win run through cmd /C,
    // with the configured command path prefixed directly to the command name. Other systems run a
    // generated wrapper script through sh.
    String strOsName = System.getProperty("os.name").trim().toLowerCase();
    String strCommndPath = Config.getValueWithPath("commandPath");
    CmdExec cmdexec = new CmdExec();
    String testrun = "";
    String cmdExecutingUser = "cavisson";
    
    // Only a caller named root runs as root. Every other user, including null, runs under the
    // fixed default account.
    if(userName!= null && userName.equals("root"))
      cmdExecutingUser = "root";

    
    String commandToExecute;
    if (strOsName.startsWith("win"))
      commandToExecute = "cmd /C " + strCommndPath + command + " " + commandArguments;
    else 
    {
      // An empty wrapper path is treated as failure before any process starts, so nothing is
      // written to the stream.
      String strCmdWrapper = cmdexec.createCmdWrapper(command, commandArguments, 0, cmdExecutingUser, cmdExecutingUser);
      if(strCmdWrapper.equals(""))
      {
        Log.errorLog(className, "executeCommand", "" ,  "", "Unable to create wrapper name");
        return false;
      }
      commandToExecute =  "sh " + strCmdWrapper;
    }

    try {
      Log.debugLogAlways(className, "executeCommand", "" ,  "", "Starting executing command = "+commandToExecute);
      Process process = Runtime.getRuntime().exec(commandToExecute);
      DataInputStream inputDtream = new DataInputStream(process.getInputStream()); 
      // Output is read in raw chunks of up to 1024 bytes, not in lines. One chunk can therefore
      // hold part of a line or several lines, and each chunk is decoded on its own as UTF-8.
      byte buffer[] = new byte[1024];
      int lineRead=-1;
      Vector lineVector = new Vector();
      Log.debugLogAlways(className, "executeCommand", "" ,  "", "Starting jenkins Thread for command = "+commandToExecute);
      // The thread is handed the same output stream. Each write below locks outputStream so that
      // its serialized objects do not interleave with any writes made through that thread.
      JenkinsHBThread jenkinsHBThread = new JenkinsHBThread(outputStream, commandToExecute);
      jenkinsHBThread.setName("JenkinsHBThread");
      jenkinsHBThread.start();


      while ((lineRead=inputDtream.read(buffer)) != -1) 
      { 
        String line = new String(buffer, 0, lineRead, "UTF-8");
        Log.debugLogAlways(className, "executeCommand", "" ,  "", " Reading Line Read ----------------------"+line);
        lineVector.add(line);

        // Only the first chunk that yields a number sets testrun. Later chunks are not searched
        // once testrun is non-empty.
        if(testrun.length() == 0)
          testrun =  fetchTestRunNumberFromString(line,debugLevel, command);

        if(outputStream != null)
        {
          synchronized (outputStream) 
          {
            Log.debugLogAlways(className, "executeCommand", "" ,  "", "Sending line to jenkins == "+line);
            outputStream.writeObject(line); 
            outputStream.flush();
          }
        }
      }

      Log.debugLogAlways(className, "executeCommand", "" ,  "", "Thread Completed Successfully...");
      

      // Marked complete as soon as the output stream ends, before waiting on the process.
      jenkinsHBThread.setTestCompleted(true);

      // The response is filled before the exit status is known, so callers receive TESTRUN and
      // reportStatus even when the method returns false. reportStatus holds the chunk list in
      // Vector form, such as [chunk1, chunk2].
      responseObject.put(JenkinsUtilities.JSONKeys.TESTRUN.getValue(), testrun);
      responseObject.put(JenkinsUtilities.JSONKeys.REPORT_STATUS.getValue(), lineVector.toString());

      Log.debugLogAlways(className, "executeCommand", "" ,  "",  "Creating Response length == "+responseObject.toString().length());

      Log.debugLogAlways(className, "executeCommand", "" ,  "",  "Creating Response == "+responseObject.toString());

      // Reading to the end of the stream before waitFor keeps the child from stalling on a full
      // output pipe.
      int exitValue = process.waitFor();
      if(exitValue == 0)
      {
        Log.debugLogAlways(className, "executeCommand", "" ,  "",  "Commnad Executed ...."+exitValue);
        exitValue = process.exitValue();
        if(exitValue == 0)
          return true;
        else
          Log.errorLog(className, "startTest", "" ,  "",  "Wrong exit value :"+exitValue);
      }
      else
        Log.errorLog(className, "startTest", "" ,  "",  "Wrong exit value :"+exitValue);

      Log.debugLogAlways(className, "executeCommand", "" ,  "", "Method Completed");

    } 
    catch(Exception e)
    {
      Log.stackTraceLog(className, "startTest", "" ,  "",  "Exception in executeCommand", e);
    }
    return false;
  }

  /**
   * Pulls a test run number from one output chunk for the two start commands. Other commands, or
   * chunks without the marker phrase, return an empty string. Example for nsu_start_test: the
   * chunk "Starting Test run 1234" plus a newline skips the phrase and one space, then is cut at
   * the newline to give 1234. If no newline follows, the substring call throws and is logged, and
   * the method returns the remainder assigned just before the throw.
   */
  private String fetchTestRunNumberFromString(String line, int debugLevel, String command)
  {
    String testrun ="";
    if(debugLevel > 0)
      Log.debugLogAlways(className, "fetchTestRunNumberFromString", "" ,  "", "Fetctching  line : "+ line);
    try
    {
      if(("nsu_start_test").equals(command) && line.contains("Starting Test run"))
      {
        if(debugLevel > 0)Log.debugLogAlways(className, "fetchTestRunNumberFromString", "" ,  "", "Line contains test run number : "+line);
        int indexofStartingTestRun = line.indexOf("Starting Test run") + "Starting Test run".length();
        if(debugLevel > 0)Log.debugLogAlways(className, "fetchTestRunNumberFromString", "" ,  "", "Index number : "+ indexofStartingTestRun);
        testrun = line.substring(indexofStartingTestRun+1).trim();
        testrun =  testrun.substring(0, testrun.indexOf("\n")).trim();
        if(debugLevel > 0)Log.debugLogAlways(className, "fetchTestRunNumberFromString", "" ,  "", "Test run number : "+ testrun);
      }

      else if (("ts_start_test").equals(command) && line.contains("for Test_Run = "))
      {
        if(debugLevel > 0)Log.debugLogAlways(className, "fetchTestRunNumberFromString", "" ,  "", "Line contains Test Suite Run Number = : "+line);
        // This search phrase lacks the trailing space used in the contains check, so the +1 below
        // skips that space. Unlike the other branch, the remainder is not trimmed before it is cut
        // at the newline.
        int indexofStartingTestRun = line.indexOf("for Test_Run =") + "for Test_Run =".length();
        if(debugLevel > 0)Log.debugLogAlways(className, "fetchTestRunNumberFromString", "" ,  "", "Index number : "+ indexofStartingTestRun);
        testrun = line.substring(indexofStartingTestRun+1);
        testrun =  testrun.substring(0, testrun.indexOf("\n")).trim();
        Log.debugLogAlways(className, "fetchTestRunNumberFromString", "" ,  "", "Test run number : "+ testrun);
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "fetchTestRunNumberFromString", "" ,  "",  "Exception in fetching testRunNumber", e);
    }
    return testrun;
  }

  /**
   * Turns a request holding TESTRUN (a decimal string) and a Metric array of strings into graph
   * JSON through GraphDataProducer. REPORT_PATH is passed on when present. A non-numeric run, a
   * missing Metric array or a non-string element ends in the outer catch and returns an empty
   * string.
   */
  public String createJSONObjectForGraphs(JSONObject recievedJsonObject, int debugLevel) 
  {
    if(debugLevel > 1)
      Log.debugLogAlways(className, "createJSONObjectForGraphs", "" ,  "", "Recieved Object :"+recievedJsonObject+", debugLevel = "+debugLevel);
    try 
    {
      String testRun = (String)recievedJsonObject.get(JSONKeys.TESTRUN.getValue());
      JSONArray metricArray = (JSONArray)recievedJsonObject.get(JSONKeys.METRIC.getValue());
      String testmode = "N";
      // A failure reading testmode is logged and the default N is kept. An absent key yields null
      // instead, because casting null does not throw.
      try
      {
        testmode = (String)recievedJsonObject.get(JSONKeys.TESTMODE.getValue());
      }
      catch (Exception e)
      {
        Log.stackTraceLog(className, "createJSONObjectForGraphs", "" ,  "",  "Exception in getting testmode", e);
      }
      String htmlreportPath = null;
      if(recievedJsonObject.containsKey("REPORT_PATH"))
         htmlreportPath = (String)recievedJsonObject.get("REPORT_PATH");

      String metric[] = new String[metricArray.size() ];
      for(int i = 0; i<metricArray.size(); i++)
      {
        metric[i] = (String)metricArray.get(i);
      }
      // Parsed only after the metric array is built, so a non-numeric run number fails here and
      // the method returns an empty string.
      int testrun = Integer.parseInt(testRun);
      if(debugLevel > 1)
        Log.debugLogAlways(className, "createJSONObjectForGraphs", "" ,  "",  "testrun number"+testrun+" metric array= "+ Arrays.toString(metric));
      GraphDataProducer graphDataProducer = new GraphDataProducer(testrun, metric, debugLevel, testmode);
      graphDataProducer.setHtmlReportPath(htmlreportPath);
      return graphDataProducer.getGraphJSONData();
    } 
    catch(Exception e)
    {
      Log.stackTraceLog(className, "createJSONObjectForGraphs", "" ,  "",  "Exception in creating json object for graphs", e);
      return "";
    }
  }

  /**
   * Passes the request to EditScenario only when it holds at least one of the editable keys below.
   * The method is synchronized on the instance, so two updates through the same object run one at
   * a time. Separate instances are not serialized against each other.
   */
  public synchronized boolean fetchAndUpdateScenarioAndSLA(JSONObject recievedJsonObject, String username, String workProfile,String jobId)
  {
    try
    {
      Log.debugLog(className, "fetchAndUpdateScenarioAndSLA", "", "", "Request : "  + recievedJsonObject.keySet());
      EditScenario scenarioObj = new EditScenario();
      // A request carrying none of these keys, for example only project, scenario and mode, skips
      // EditScenario and counts as success.
      if(recievedJsonObject.get("VUSERS") == null && recievedJsonObject.get("DURATION") == null && recievedJsonObject.get("SERVER_HOST") == null 
          && recievedJsonObject.get("RAMP_UP") == null && recievedJsonObject.get("TNAME") == null && recievedJsonObject.get("SLA_CHANGES") == null && recievedJsonObject.get("BASELINE_TR") == null&& recievedJsonObject.get("DataDir") == null&&recievedJsonObject.get("RAMP_UP_DURATION") == null) 
        return true;
      else
        return scenarioObj.updateScenarioAndCheckProfileSlA(recievedJsonObject,  username,  workProfile,new  StringBuffer());
    }
    catch (Exception ex)
    {
      Log.stackTraceLog(className, "fetchAndUpdateScenarioAndSLA", "", "", "Caugth Exception in parse request object or updating in scenario or SLA values", ex);
      return false;
    }
  }
  /**
   * Applies the same key gate as the overload above. The user comes from the request's username
   * key and the work profile from its workProfile key. Error text is collected in a local buffer
   * that is not returned to the caller.
   */
  public synchronized boolean fetchAndUpdateScenarioAndSLA(JSONObject recievedJsonObject)
  {
    try
    {
      Log.debugLog(className, "fetchAndUpdateScenarioAndSLA", "", "", "Request : "  + recievedJsonObject.keySet());
      EditScenario scenarioObj = new EditScenario();
      if(recievedJsonObject.get("VUSERS") == null && recievedJsonObject.get("DURATION") == null && recievedJsonObject.get("SERVER_HOST") == null 
          && recievedJsonObject.get("RAMP_UP") == null && recievedJsonObject.get("TNAME") == null && recievedJsonObject.get("SLA_CHANGES") == null && recievedJsonObject.get("BASELINE_TR") == null&& recievedJsonObject.get("DataDir") == null&&recievedJsonObject.get("RAMP_UP_DURATION") == null) 
        return true;
      else
      {
        StringBuffer errMsg = new StringBuffer();
        String workProfile = (String) recievedJsonObject.get("workProfile");
        return scenarioObj.updateScenarioAndCheckProfileSlA(recievedJsonObject,  (String)recievedJsonObject.get("username"),  workProfile,errMsg);
      }
    }
    catch (Exception ex)
    {
      Log.stackTraceLog(className, "fetchAndUpdateScenarioAndSLA", "", "", "Caugth Exception in parse request object or updating in scenario or SLA values", ex);
      return false;
    }
  }
  
  /**
   * Finds the scenario behind a test suite in two steps: the suite's conf file gives
   * TEST_CASE_NAME, and that test case's testcase.conf gives SCENARIO_NAME. If several
   * SCENARIO_NAME lines exist, the last one wins. With no such line the result is empty. Any
   * exception, such as a missing file, returns null.
   */
  public String getScenarioNameFromTestSuite(String userName , String workProfile,String project, String subProject, String testSuiteName)
  {
    String testCaseScenarioname  ="";
    try
    {
      Log.debugLogAlways(className, "getScenarioNameFromTestSuite", "" , "", "Method Called. testSuiteName = "+ testSuiteName );
      String strTestCaseName = "";
      String strValue = "";
      // The suite file is testsuites/<testSuiteName>.conf under the asset path. If several
      // TEST_CASE_NAME lines exist, the last one wins.
      FileInputStream fsTestSuite = new FileInputStream(new File(TestAssetUtility.getTAPath(userName, workProfile, project, subProject) + "/testsuites/"+testSuiteName+".conf"));
      BufferedReader brTestSuite = new BufferedReader(new InputStreamReader(fsTestSuite));
      while((strValue=brTestSuite.readLine())!=null)
      {
        if(strValue.startsWith("TEST_CASE_NAME"))
          strTestCaseName = strValue.split("\\s+")[1];
      }
      // A qualified value with three or more parts, such as p/s/case, redirects the lookup to that
      // project and subproject. A two-part value is kept whole.
      if(strTestCaseName.contains("/"))
      {
        String str[] = strTestCaseName.split("/");
        if(str.length > 2)
        {
          strTestCaseName = str[2];
          project = str[0];
          subProject = str[1];
        }
      }
      // Prefixes the directory part of testSuiteName, up to and including its last slash. With no
      // slash, lastIndexOf gives -1 and the prefix is empty. Example: suite grp/s1 with case c1
      // gives grp/c1.
      strTestCaseName = testSuiteName.substring(0,testSuiteName.lastIndexOf("/")+1)+strTestCaseName;
      FileInputStream fsTestCase = new FileInputStream(new File(TestAssetUtility.getTAPath(userName, workProfile, project, subProject) + "/testcases/"+strTestCaseName+"/testcase.conf"));
      BufferedReader brTestCase = new BufferedReader(new InputStreamReader(fsTestCase));
      String scenarioName = "";
      while((scenarioName=brTestCase.readLine())!=null)
      {
        if(scenarioName.startsWith("SCENARIO_NAME"))
          testCaseScenarioname = scenarioName.split("\\s+")[1];
      }
      brTestCase.close();
      brTestSuite.close();
      return testCaseScenarioname;
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className, "getScenarioNameFromTestSuite", "" , "", "Exception in getting scenario name - ", ex );
      return null;
    }
  }
  /**
   * Points the baseline, initial or previous run slot of a test case's check_status_using_profile
   * at lastsuccessfullTR, then rewrites the file in place. The test case is the one named by the
   * suite's TEST_CASE_NAME. The optional trailing flag also sets DURATION_PHASE. Returns true
   * after the write and false on any exception.
   */
  public boolean replacebaselinetestRunwithlastTR(String baselineType ,String testSuiteName,String lastsuccessfullTR, String userName,String workProfile,boolean ...isDurationPhase )
  {
    try
    {
      Log.debugLogAlways(className, "replacebaselinetestRunwithlastTR", "" , "", "Method Called. baselineType = "+ baselineType + "TR = "+lastsuccessfullTR +", workProfile -"+ workProfile +",username -" +userName);
      String strTestCaseName = "";
      // testSuiteName must split into at least project, subproject and suite name. Fewer parts
      // throw here, and the method returns false.
      String str[] = testSuiteName.split("/");
      String strValue = "";
      FileInputStream fsTestSuite = new FileInputStream(new File(TestAssetUtility.getTAPath(userName, workProfile, str[0], str[1]) + "/testsuites/"+str[2]+".conf"));
      BufferedReader brTestSuite = new BufferedReader(new InputStreamReader(fsTestSuite));
      FileWriter fw = null;
      FileInputStream fsTestCase = null;
      StringBuilder newContent = null;
      while((strValue=brTestSuite.readLine())!=null)
      {
        Log.debugLogAlways(className, "replacebaselinetestRunwithlastTR", "" , "", "strValue in 1st while = "+ strValue);
        if(strValue.startsWith("TEST_CASE_NAME"))
        {
          Log.debugLogAlways(className, "replacebaselinetestRunwithlastTR", "" , "", "strvalue in 1st if = "+ strValue);
          strTestCaseName = strValue.split("\\s+")[1];
          Log.debugLogAlways(className, "replacebaselinetestRunwithlastTR", "" , "", "testCaseName = "+ strTestCaseName);
        }
      }
      
      // The test case name inherits the suite's project/subproject prefix: suite p/s/suite with
      // case c1 gives p/s/c1. That name is split again to locate the case folder.
      strTestCaseName = testSuiteName.substring(0,testSuiteName.lastIndexOf("/")+1)+strTestCaseName;
      
      
      Log.debugLogAlways(className, "replacebaselinetestRunwithlastTR", "" , "", "Method Called. baselineType = "+ strTestCaseName);
      Log.debugLogAlways(className, "replacebaselinetestRunwithlastTR", "" , "", "testCaseName -" + strTestCaseName);
      str = strTestCaseName.split("/");
      // The whole file is buffered in newContent before the write below truncates it. Lines that
      // match no rule are copied unchanged.
      fsTestCase = new FileInputStream(new File(TestAssetUtility.getTAPath(userName, workProfile, str[0], str[1]) + "/testcases/"+str[2]+"/check_status_using_profile"));
      BufferedReader brTestCase = new BufferedReader(new InputStreamReader(fsTestCase));
      newContent = new StringBuilder();
      String strOldContent = "";
      while((strOldContent=brTestCase.readLine())!=null)
      {
        Log.debugLog(className, "String replacebaselinetestRunwithlastTR", "" , "", "strvalue in 1 if = "+ strOldContent);

        // ALL points the baseline slot at the given run and blanks the INITIAL and PREVIOUS
        // values. Baseline1, Baseline2 and Baseline3 each set only the BASELINE, INITIAL or
        // PREVIOUS slot. Any other type, including the empty string that reportGeneration passes,
        // leaves these lines alone.
        if(baselineType.equals("ALL"))
        {

          if(strOldContent.startsWith("BASELINE_TESTRUN"))
          {
            // replaceAll uses the whole line as its pattern. For example, BASELINE_TESTRUN 100
            // becomes BASELINE_TESTRUN followed by the new run number.
            strOldContent=strOldContent.replaceAll(strOldContent, "BASELINE_TESTRUN "+lastsuccessfullTR);
          }
          if(strOldContent.startsWith("BASELINE_SCENARIO"))
          {
            strOldContent=strOldContent.replaceAll(strOldContent, "BASELINE_SCENARIO All Scenario");
          }
          if(strOldContent.startsWith("BASELINE_MSR"))
          {
            // An MSR line is filled only when it holds the bare keyword, meaning it splits into
            // one token. An MSR line that already has a value is left as is.
            if(strOldContent.split(" ").length==1)
              strOldContent=strOldContent.replaceAll(strOldContent, "BASELINE_MSR Baseline1");
          }
          if(strOldContent.startsWith("INITIAL_TESTRUN"))
          {
            strOldContent=strOldContent.replaceAll(strOldContent, "INITIAL_TESTRUN ");
          }
          if(strOldContent.startsWith("INITIAL_SCENARIO"))
          {
            strOldContent=strOldContent.replaceAll(strOldContent, "INITIAL_SCENARIO ");
          }
          if(strOldContent.startsWith("INITIAL_MSR"))
          {
            strOldContent=strOldContent.replaceAll(strOldContent, "INITIAL_MSR ");
          }

          if(strOldContent.startsWith("PREVIOUS_TESTRUN"))
          {
            strOldContent=strOldContent.replaceAll(strOldContent, "PREVIOUS_TESTRUN ");
          }
          if(strOldContent.startsWith("PREVIOUS_SCENARIO"))
          {
            strOldContent=strOldContent.replaceAll(strOldContent, "PREVIOUS_SCENARIO ");
          }
          if(strOldContent.startsWith("PREVIOUS_MSR"))
          {
            strOldContent=strOldContent.replaceAll(strOldContent, "PREVIOUS_MSR ");
          }
          Log.debugLog(className, "String replacebaselinetestRunwithlastTR", "" , "", "strvalue in 2 if = "+ strOldContent);
        }
        else if(baselineType.equals("Baseline1"))
        {
          if(strOldContent.startsWith("BASELINE_TESTRUN"))
          {
            strOldContent=strOldContent.replaceAll(strOldContent, "BASELINE_TESTRUN "+lastsuccessfullTR);
          }
          if(strOldContent.startsWith("BASELINE_SCENARIO"))
          {
            strOldContent=strOldContent.replaceAll(strOldContent, "BASELINE_SCENARIO All Scenario");
          }
          if(strOldContent.startsWith("BASELINE_MSR"))
          {
            if(strOldContent.split(" ").length==1)
              strOldContent=strOldContent.replaceAll(strOldContent, "BASELINE_MSR Baseline1");
          }
          Log.debugLog(className, "String replacebaselinetestRunwithlastTR", "" , "", "strvalue in 1 elseif = "+ strOldContent);
        }
        else if(baselineType.equals("Baseline2"))
        {
          if(strOldContent.startsWith("INITIAL_TESTRUN"))
          {
            strOldContent=strOldContent.replaceAll(strOldContent, "INITIAL_TESTRUN "+lastsuccessfullTR);
          }
          if(strOldContent.startsWith("INITIAL_SCENARIO"))
          {
            strOldContent=strOldContent.replaceAll(strOldContent, "INITIAL_SCENARIO All Scenario");
          }
          if(strOldContent.startsWith("INITIAL_MSR"))
          {
            if(strOldContent.split(" ").length==1)
              strOldContent=strOldContent.replaceAll(strOldContent, "INITIAL_MSR Baseline2");
            Log.debugLog(className, "String replacebaselinetestRunwithlastTR", "" , "", "strvalue in 2 else if = "+ strOldContent);
          }
        }
        else if(baselineType.equals("Baseline3"))
        {
          if(strOldContent.startsWith("PREVIOUS_TESTRUN"))
          {
            strOldContent=strOldContent.replaceAll(strOldContent, "PREVIOUS_TESTRUN "+lastsuccessfullTR);
          }
          if(strOldContent.startsWith("PREVIOUS_SCENARIO"))
          {
            strOldContent=strOldContent.replaceAll(strOldContent, "PREVIOUS_SCENARIO All Scenario");
          }
          if(strOldContent.startsWith("PREVIOUS_MSR"))
          {
            if(strOldContent.split(" ").length==1)
              strOldContent=strOldContent.replaceAll(strOldContent, "PREVIOUS_MSR Baseline3");
            Log.debugLog(className, "String replacebaselinetestRunwithlastTR", "" , "", "strvalue in 3 else = "+ strOldContent);
          }
        }
        // When the optional flag is given, DURATION_PHASE becomes 1 for true and 0 for false,
        // whatever the baseline type.
        if(isDurationPhase.length > 0)
        {
          if(strOldContent.startsWith("DURATION_PHASE"))
            strOldContent = strOldContent.replaceAll(strOldContent, "DURATION_PHASE "+ (isDurationPhase[0] ? 1 : 0) );
        }
        // Lines are joined with single newlines and no newline after the last line, so the
        // rewritten file does not end with a line break.
        if(newContent.toString().isEmpty())
        {
          newContent.append(strOldContent);
        }
        else
        {
          newContent.append("\n"+strOldContent);
        }
      }
      Log.debugLog(className, "String replacebaselinetestRunwithlastTR", "" , "", "file write = "+ newContent.toString());
      // The write replaces the whole file. An exception before this point leaves the file as it
      // was.
      fw = new FileWriter(new File(TestAssetUtility.getTAPath(userName, workProfile, str[0], str[1]) + "/testcases/"+str[2]+"/check_status_using_profile"));
      fw.write(newContent.toString());
      fsTestCase.close();
      brTestSuite.close();
      fw.close();
      return true;
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className, "replacebaselinetestRunwithlastTR", "" , "", "Exception in getting baselineType - ", ex );
      return false;
    }
  }

  /**
   * Picks the most recent qualifying test run from the full log listing. It skips archived runs,
   * runs whose duration and sample size both fail the checks, and runs that appear in the filtered
   * listing. Returns an empty string when none qualify or on any exception.
   */
  public String getlastsuccessfullTR()
  {
    String lastsuccessTR  ="";
    try
    {
      CmdExec cmdexec = new CmdExec();
      String command = "nsu_show_test_logs";
      String cmdArgs = "-A -r -l";
      // The second call's argument string carries a grep filter for STR. Its rows are split on
      // hyphens, and field 2 of each row is collected into cmt as run numbers to pass over.
      String cmdFilter = "-O|grep STR";
      Vector arrResult = cmdexec.getResultByCommand(command, cmdArgs, 0, "cavisson", "cavisson");
      Vector arrResultFilteredById = cmdexec.getResultByCommand(command, cmdFilter, 0, "cavisson", "cavisson");
      SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
      // The listing is split on | into fields. reco1 stays null when the filtered call returns
      // nothing, which leaves cmt empty so no run is passed over.
      String reco[][] = rptUtilsBean.getRecFlds(arrResult, "", "", "|");
      String reco1[][] = null;
      if(arrResultFilteredById.size() >0)
        reco1 = rptUtilsBean.getRecFlds (arrResultFilteredById, "", "", "-");
      ArrayList cmt = new ArrayList();
      if(reco1 != null)
      {
        for(int i=0;i<reco1.length;i++)
          cmt.add(reco1[i][2]);
      }
      if (reco == null) Log.debugLog(className, "init" , "" ,"", "No Test Run is available");
      // Walks from the last row back to row 1, treating row 0 as the header. A run is skipped when
      // column 16 is AR or AW. It is also skipped when column 6 converts through convStrToMilliSec
      // to below 5 and its sample size is zero or less; both conditions must hold.
      for(int index=reco.length-1;index >= 1;index--){
        if(reco[index][16].equals("AR") || reco[index][16].equals("AW"))
        {
          Log.debugLog(className, "init" , "" ,"", "Test Run = " + reco[index][2] + " is Archive");
        }
        else if ((rptUtilsBean.convStrToMilliSec(reco[index][6]) < 5) && (getSampleSize(reco[index][2]) <=0 ))
          
        {
          Log.debugLog(className, "init" , "" ,"", "Duration or Sample Size of Test Run "+ reco[index][2]+" is less than 5 or equal to zero.");
        }
        else
        {
          // A run found in cmt is passed over and the walk continues.
          if(cmt == null ||! cmt.contains(reco[index][2]))
          {
            lastsuccessTR = reco[index][2];
            return lastsuccessTR;
          }
          else
            Log.debugLogAlways(className, "getlastsuccessfullTR", "" , "", "Cmt TR = "+ reco[index][2]);
        }
      }
      return lastsuccessTR;
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className, "", "getlastsuccessfullTR", "", "Exception - ", ex );
      return lastsuccessTR;
    }
  }

  /**
   * Estimates sample count as the byte size of TR<n>/rtgMessage.dat divided by the run's message
   * data size. Example: 40960 bytes over a size of 1024 gives 40, while 1000 bytes gives 0 because
   * the division truncates. A missing file counts as 0 bytes. A non-numeric run number or a zero
   * divisor throws and returns 0.
   */
  public long getSampleSize(String testRunNum)
  {
    Log.debugLog(className, "getSampleSize", "", "", "Start method. Test Run no. = "+testRunNum);
    try
    {
      long msgSize = 0;
      String msgPath = Config.getWorkPath() + "/webapps/logs/TR" +  testRunNum + "/"+RTG_MESSAGE_DAT ;
      File rtgMessageFileObj = new File(msgPath);
      if(rtgMessageFileObj.exists())
        msgSize = rtgMessageFileObj.length();

      msgSize = msgSize / GraphNameUtils.getMsgDataSizeByTestNum(Integer.parseInt(testRunNum)); //message data size depends on the test run

      return msgSize ;
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className, "getSampleSize", "", "", "Exception - ", ex); 
      return Long.parseLong("0");
    }
  }

  /**
   * Sets the CHECK_STATUS value in the suite's test case check_status_using_profile to
   * strNewContent and writes the file back in place. The test case is located through the suite's
   * TEST_CASE_NAME and the suite's project/subproject prefix. Returns true after the write and
   * false on any exception.
   */
  public boolean getCheckProfileNameFromTestCase(String testSuiteName , String strNewContent, String workProfile, String userName)
  {
    String strOldContent = "";
    try
    {
      Log.debugLogAlways(className, "getScenarioNameFromTestSuite", "" , "", "Method Called. testSuiteName = "+ testSuiteName +", profile -"+ workProfile +", username -"+userName);
      String strTestCaseName = "";
      String strValue = "";
      String oldContent="";
      String str[] = testSuiteName.split("/");

      FileInputStream fsTestSuite = new FileInputStream(new File(TestAssetUtility.getTAPath(userName, workProfile, str[0], str[1]) + "/testsuites/"+str[2]+".conf"));
      BufferedReader brTestSuite = new BufferedReader(new InputStreamReader(fsTestSuite));
      FileWriter fw = null;
      FileInputStream fsTestCase = null;
      while((strValue=brTestSuite.readLine())!=null)
      {
        if(strValue.startsWith("TEST_CASE_NAME"))
        {
          strTestCaseName = strValue.split("\\s+")[1];
        }
      }
      testSuiteName = testSuiteName.substring(0, testSuiteName.lastIndexOf("/")+1)+strTestCaseName;
      str = testSuiteName.split("/");

      // This is the same check_status_using_profile file that replacebaselinetestRunwithlastTR
      // rewrites. Both methods locate it through the suite's TEST_CASE_NAME.
      fsTestCase = new FileInputStream(new File(TestAssetUtility.getTAPath(userName, workProfile, str[0], str[1]) + "/testcases/"+str[2]+"/check_status_using_profile"));
      BufferedReader brTestCase = new BufferedReader(new InputStreamReader(fsTestCase));
      String str1 = "";
      while((str1=brTestCase.readLine())!=null)
      {       
        if(str1.startsWith("CHECK_STATUS"))
        {
          // When several CHECK_STATUS lines exist, strOldContent ends up holding the value of the
          // last one. Every line is copied to oldContent with the platform line separator.
          strOldContent = str1.split("\\s+")[1];
          oldContent = oldContent + str1+ System.lineSeparator();
        }
        else{
          oldContent = oldContent + str1+ System.lineSeparator();
        }
      }
      Log.debugLogAlways(className, "getCheckProfileNameFromTestCase", "" , "", "oldContent"+oldContent);
      // (?m) lets ^ match at the start of each line. Pattern.quote and quoteReplacement keep regex
      // and $ characters in both values literal. Only the first line starting with CHECK_STATUS
      // followed by the old value changes; for example CHECK_STATUS p1 becomes CHECK_STATUS p2.
      strOldContent = oldContent.replaceFirst("(?m)^(CHECK_STATUS\\s+)" + Pattern.quote(strOldContent), "$1" + Matcher.quoteReplacement(strNewContent));
      fw = new FileWriter(new File(TestAssetUtility.getTAPath(userName, workProfile, str[0], str[1]) + "/testcases/"+str[2]+"/check_status_using_profile"));
      fw.write(strOldContent);
      fsTestCase.close();
      brTestSuite.close();
      fw.close();
      return true;
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className, "getScenarioNameFromTestSuite", "" , "", "Exception in getting scenario name - ", ex );
      return false;
    }
  }
  /**
   * Returns the suite's test case as project/subproject/name. A bare TEST_CASE_NAME gets the
   * suite's directory prefix, so p/s/suite with case c1 gives p/s/c1. A value that already
   * contains a slash is returned as written. With no TEST_CASE_NAME line the result is just the
   * prefix, such as p/s/. Exceptions return null.
   */
  public String getTestCaseName(String testSuiteName ,String workProfile,String userName)
  {
    String strTestCaseName = "";
    String strValue = "";
    try
    {
      Log.debugLogAlways(className, "getTestCaseName", "" , "", "Method Called. testSuiteName = "+ testSuiteName +", workProfile ="+workProfile);

      String str[] = testSuiteName.split("/");
      FileInputStream fsTestSuite = new FileInputStream(new File(TestAssetUtility.getTAPath(userName, workProfile, str[0], str[1]) + "/testsuites/"+str[2]+".conf"));
      BufferedReader brTestSuite = new BufferedReader(new InputStreamReader(fsTestSuite));
      String strMsgOut = "";
      while((strValue=brTestSuite.readLine())!=null)
      {
        if(strValue.startsWith("TEST_CASE_NAME"))
        {
          strTestCaseName = strValue.split("\\s+")[1];
        }
      }
      if(!strTestCaseName.contains("/"))
      {
        strTestCaseName = testSuiteName.substring(0,testSuiteName.lastIndexOf("/")+1)+strTestCaseName;
      }
      Log.debugLogAlways(className, "getTestCaseName", "" , "", " testCaseName = "+ strTestCaseName);
      return strTestCaseName;
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className, "getTestCaseName", "" , "", "Exception in getting testCaseName name - ", ex );
      return null;
    }
  }

  /**
   * Runs a fixed chown on the given path and reports whether it exited with status 0. It waits for
   * the process but does not read its output.
   */
  private boolean ChangeOwnerOfFile(String file, String owner)
  {
    try
    {
      Log.debugLog(className, "ChangeOwnerOfFile", "", "", "method called");
      Process execCommand = Runtime.getRuntime().exec("chown netstorm.netstorm "+file);
      if(execCommand.waitFor()!=0)
        return false;
      return true;
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className, "ChangeOwnerOfFile", "", "", "Exception = ", ex);
      return false;
    }
  }

  /**
   * Older start path. It parses the request, accepts the caller either through a decrypted marker
   * or authenticateUser, and applies mail, script and scenario edits. It then chooses the
   * single-run or suite command, derives the role from ACL permission, builds the argument string
   * and launches it on a new thread. Returns true once the thread is started and false on
   * authentication failure, a failed script or scenario step, or any exception.
   */
  public boolean startTest(JSONObject recievedJsonObject , int debugLevel)
  {
    if(debugLevel > 0)
      Log.debugLogAlways(className, "startTest", "" ,  "", "Method Started with parameter recievedJSonObject : " + recievedJsonObject.keySet());

    try
    {
      // Keep the GUI debug and error log files owned by netstorm
      String guiDebugLog = Config.getWorkPath()+ "/webapps/netstorm/logs/guiDebug.log";
      String guiErrorLog = Config.getWorkPath()+ "/webapps/netstorm/logs/guiError.log";
      if(!ChangeOwnerOfFile(guiDebugLog, "netstorm"))
        Log.debugLog(className, "startTest", "", "" , "Unable to change the owner of guiDebug Log File.");
      if(!ChangeOwnerOfFile(guiErrorLog, "netstorm"))
        Log.debugLog(className, "startTest", "", "" , "Unable to change the owner of guiError Log File.");
  
      String userName = (String)recievedJsonObject.get(JSONKeys.USERNAME.getValue());
      String alertIp = (String)recievedJsonObject.get(JSONKeys.URLCONNECTION.getValue());
      String project = (String)recievedJsonObject.get(JSONKeys.PROJECT.getValue());
      String subProject = (String)recievedJsonObject.get(JSONKeys.SUBPROJECT.getValue());
      String scenario = (String)recievedJsonObject.get(JSONKeys.SCENARIO.getValue());
      String testMode = (String)recievedJsonObject.get(JSONKeys.TESTMODE.getValue());
      String baselineType = (String)recievedJsonObject.get(JSONKeys.BASELINE_TYPE.getValue());
      String emailIdTo = "";
      String emailIdCc = "";
      String emailIdBcc = "";
      if(recievedJsonObject.get("EmailIdTo") != null)
        emailIdTo = (String)recievedJsonObject.get("EmailIdTo");
      if(recievedJsonObject.get("EmailIdCc") != null)
        emailIdCc  = (String)recievedJsonObject.get("EmailIdCc");
      if(recievedJsonObject.get("EmailIdBcc") != null)
        emailIdBcc = (String)recievedJsonObject.get("EmailIdBcc");

      String workProfile = "";
      if(recievedJsonObject.get("workProfile") != null)
      {
        workProfile = (String)recievedJsonObject.get("workProfile");
        Log.debugLogAlways(className, "startTest", "" , "", "workProfile = "+workProfile);
      }
      String encrytedText = "";
      if(((String)recievedJsonObject.get("encryptedText")) != null)
      {
        encrytedText = (String)recievedJsonObject.get("encryptedText");
        Log.debugLogAlways(className, "startTest", "" , "", "encryptedtext = "+encrytedText);
      }
      Log.debugLogAlways(className, "startTest--- ", "" , "", "json --"+recievedJsonObject.keySet());
      String scriptHeaders = "";
      if(recievedJsonObject.get("scriptHeaders") != null)
        scriptHeaders = (String)recievedJsonObject.get("scriptHeaders");
      
      Log.debugLogAlways(className, "startTest", "" , "", "scriptHeaders = "+scriptHeaders);
      String reportStatus = "";
      if(recievedJsonObject.get("generateReport") != null)
        reportStatus  = (String)recievedJsonObject.get("generateReport");

      if(debugLevel > 0)
        Log.debugLogAlways(className, "startTest", "" , "", "Parameters : "+userName + ", " + project+", "+subProject+", "+scenario+", " + testMode);
      int error = -1;
      String decryptedString = "";

      // Decryption is attempted only when both the key-pair directory and its .privateKey file
      // exist and the key text is non-empty. Otherwise decryptedString stays empty and the login
      // check below decides.
      if(encrytedText!=null &&  !encrytedText.equals(""))
      {
        String key_pair_file_path = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair"; 
        File keyPairFile = new File(key_pair_file_path);
        File privateKeyFile = new File(key_pair_file_path+"/.privateKey");
        String privateKeyString = null;

        if(keyPairFile.exists() && privateKeyFile.exists())
        {	
          privateKeyString = FileUtils.readFileToString(privateKeyFile);
        }


        if(privateKeyString== null || privateKeyString.length()==0)
        {
          Log.errorLog(className, "startTest", "", "", "Private Keys not available. Ignoring Decrpytion. encryptionKeyPath = " + key_pair_file_path) ;
        }
        else
        {
          Log.debugLogAlways(className, "startTest", "", "", "Decrypting with stored private key, encryptedText = "+encrytedText) ;
          AsymmetricEncryption enc = new AsymmetricEncryption();
          PrivateKey privateKeyUtil = enc.getPrivateKeyByStringKey(privateKeyString);
          decryptedString = enc.decryptText(encrytedText, privateKeyUtil);
          Log.debugLogAlways(className, "startTest", "", "", "encryptedText = "+encrytedText) ;
        }
      }

      boolean result1 = false;
      // A decrypted value equal to one fixed marker string is accepted directly, without the
      // password check. Any other value, including the empty string, goes through
      // authenticateUser.
      if(decryptedString.equals("gitlab"))
        result1 = true;
      else 
        result1 = authenticateUser(recievedJsonObject , debugLevel);

      if(result1)
      {
        // Mail changes apply only in suite mode T with at least one address. If an address is
        // given and testMode is null, equals throws and the start returns false.
        if((!emailIdTo.equals("")  || !emailIdCc.equals("") || !emailIdBcc.equals("")) && testMode.equals("T"))
        {
          updateMailConfiguration(project, subProject, scenario, workProfile, userName, emailIdTo, emailIdCc, emailIdBcc);
        }
        // When AUTOSCRIPT is present, a false result from execAutomateScript aborts the start. An
        // exception from it is only logged, and the start continues.
        if (recievedJsonObject.containsKey("AUTOSCRIPT"))

        {
          try{
            boolean result = execAutomateScript(recievedJsonObject, debugLevel);
            if(!result)
              return false;
          }catch(Exception e)
          {
            Log.stackTraceLog(className, "startTest", "" , "", "Exception in sending result of Auotmation script ", e);
          }
        }
        boolean result = fetchAndUpdateScenarioAndSLA(recievedJsonObject);
        if(!result)
          return false;
        String testExecuteCommand;
        String cmdArgs = project + "/" + subProject + "/" + scenario;
        // Mode N runs a single scenario. Any other mode, including null, is treated as a test
        // suite.
        if("N".equals(testMode))
        {
          testExecuteCommand = "nsu_start_test";
        }
        else
        {
          testExecuteCommand = "ts_start_test";
          // The value Select Baseline leaves the profile alone. Any other baseline type rewrites
          // the profile using the last qualifying run. A null baselineType throws here.
          if(!baselineType.equals("Select Baseline"))
          {
            String lastsuccessTR = getlastsuccessfullTR();	
            replacebaselinetestRunwithlastTR(baselineType,cmdArgs,lastsuccessTR,userName,workProfile);
          }
          Log.debugLogAlways(className, "startTest", "", "", "username = "+userName+",workProfile ="+workProfile);
          // In suite mode, cmdArgs is replaced by the scenario named in the suite's test case.
          // That name is then stored back into the request under scenarioName.
          cmdArgs = getScenarioNameFromTestSuite(userName,workProfile,project,subProject,scenario);
        }
        recievedJsonObject.put("scenarioName", cmdArgs);

        // The -n target always uses the original project/subproject/scenario path, not the
        // scenario name looked up above.
        String cmdArgument = " -n " + CmdExec.quote(project + "/" + subProject + "/" + scenario);

        // getUrl rebuilds scheme, host and port from the connection URL. It substitutes the
        // configured local IP for the host when one is set, and ends the result with a slash so
        // the service path can be appended directly.
        String host = getUrl(alertIp,Config.getValue("JENKINS_LOCAL_IP ")  == null?"":Config.getValue("JENKINS_LOCAL_IP "));
        if(debugLevel > 0)
          Log.debugLogAlways(className, "startTest", "" ,  "", "Url Address - " + host); 
        String url_aclPrivileges = "DashboardServer/web/AlertDataService/getComponentACLParamUnCompress?user="+userName+"&component=ProductUI";
        url_aclPrivileges = host + url_aclPrivileges;
        if(debugLevel > 0)
          Log.debugLogAlways(className, "startTest", "" ,  "", "Parameters url  : " + url_aclPrivileges);
        StringBuffer mapErrMsg = new StringBuffer();

        ACLPrivileges aCLPrivileges = new ACLPrivileges(null, null);
        String strUserPermission_aclPrivileges = aCLPrivileges.getComponentPrivileges(url_aclPrivileges,userName,"ProductUI");
        JsonParser parser = new JsonParser();
        // Parses the ACL reply as a JSON object and reads only the Start/Stop Test entry. When
        // that entry is absent, the earlier permission value stays.
        JsonElement jsonTree = parser.parse(strUserPermission_aclPrivileges);
        if(jsonTree.getAsJsonObject().get("Start/Stop Test") != null)
          permission = jsonTree.getAsJsonObject().get("Start/Stop Test").getAsInt();


        // Example: permission 7 gives -r admin, 5 or 6 gives -r normal, and 4, 0 or any other
        // value gives -r guest.
        if (permission == READ_WRITE)
        {
          userRole = " -r admin";
        }
        else if (permission > READ && permission < READ_WRITE)
        {
          userRole = " -r normal";
        }
        else
        {
          userRole = " -r guest";
        }

        String cmdArgs1 = cmdArgument + " -u " + CmdExec.quote(userName);
        // The work profile is passed as owner/profile, with the default account name mapped to
        // admin. nsu_start_test takes it as -W and the suite command as -w.
        if(!workProfile.equals(""))
        {
          String user = userName;
          if(userName.equals("cavisson"))
            user = "admin";
          if(testExecuteCommand.startsWith("nsu_start_test"))
            cmdArgs1 = cmdArgs1 + " -W " + CmdExec.quote(user +"/"+workProfile);  
          else
            cmdArgs1 = cmdArgs1 + " -w " + CmdExec.quote(user +"/"+workProfile);
        }
        Log.debugLogAlways(className, "startTest", "" ,  "", "scriptHeaders before running command -"+scriptHeaders);
        String hdr = "";
        if(!scriptHeaders.equals(""))
        {
          // Header rows are separated by the literal text %0A, a percent-encoded line feed. Each
          // row needs at least four commas: group, header name, type, value, then the remainder.
          // Example: grp[1],Host,Inline,NA,v gives G_HTTP_HDR grp Host 1  v, because the bracket
          // suffix is dropped, Inline maps to 1 and NA becomes empty. A row with fewer commas
          // throws and ends the start through the outer catch.
          String rows[] = scriptHeaders.split("%0A");
          for(int k=0;k<rows.length;k++)
          {
            Log.debugLogAlways(className, "startTest", "" ,  "", "each row -"+rows[k]);
            String row = rows[k];
            int index1 = row.indexOf(',');
            int index2 = row.indexOf(',',index1+1);
            int index3 = row.indexOf(',',index2+1);
            int index4 = row.indexOf(',',index3+1);
            Log.debugLogAlways(className, "startTest", "" ,  "", "index -"+index4);
            String first = row.substring(0,index4);
            String second = row.substring(index4+1);
            Log.debugLogAlways(className, "startTest", "" ,  "", "first -"+first +" >>>>>>>> second -"+second);

            String info[] = first.split(",");

            String grpName = "";
            if (info[0].indexOf("[") != -1)
            {
              int ind = info[0].indexOf("[");
              grpName = info[0].substring(0, ind);
            }
            else
              grpName = info[0];

            Log.debugLogAlways(className, "startTest", "" ,  "", "grpName -"+grpName);

            String value = "";
            String type ="";
            if(info[2].equals("Main"))
              type = "0";
            else if(info[2].equals("Inline"))
              type = "1";
            else 
              type = "2";
            String val1 = "";
            if(!info[3].equals("NA"))
              val1 = info[3];
            String val2 = "";
            if(!second.equals("NA"))
              val2 = second;

            // Rows are joined by newlines with none after the last row. The block is then
            // URL-encoded and passed as KW=<encoded>, using -C for nsu_start_test and -K for the
            // suite command.
            if(k < rows.length-1)
              hdr = hdr+"G_HTTP_HDR "+grpName+" "+info[1]+" "+type+" "+val1+" "+val2 +"\n";
            else
              hdr = hdr+"G_HTTP_HDR "+grpName+" "+info[1]+" "+type+" "+val1+" "+val2 ;
          }

          String KW_key = "";
          String encodedString = URLEncoder.encode(hdr, "UTF-8");
          Log.debugLogAlways(className, "startTest", "" ,  "", "final headers -"+hdr+", encoded -"+encodedString);
          KW_key = "KW="+encodedString;
          Log.debugLogAlways(className, "startTest", "" ,  "", "finalHdr -"+KW_key);
          if(testExecuteCommand.equals("nsu_start_test"))
            cmdArgs1 = cmdArgs1 + " -C \"" + KW_key +"\"";
          else
            cmdArgs1 = cmdArgs1 + " -K \"" + KW_key +"\"";
        }    
        Log.debugLogAlways(className, "startTest", "" ,  "",  "strCmdArgs including headers -" + cmdArgs1);
        if(debugLevel > 0)
          Log.debugLogAlways(className, "startTest", "" ,  "",  "output permission- : " + permission + ", userRole - " + userRole +", strCmdName = " + testExecuteCommand); 
        // Suite-only options follow. These are -i with the connection URL, -C 0 when report
        // generation is absent or false, -I with the mail uniqueId if one was set, and -S guiFg.
        if(!testExecuteCommand.equals("nsu_start_test"))
        {
          cmdArgs1 =  cmdArgs1 + " -i " + CmdExec.quote(alertIp);
          if(reportStatus.equals(""))
            cmdArgs1 =  cmdArgs1 + " -C 0";
          else if(reportStatus.equals("false"))
            cmdArgs1 =  cmdArgs1 + " -C 0";
          if(!uniqueId .isEmpty())
            cmdArgs1 = cmdArgs1 + " -I " + uniqueId;
          cmdArgs1 = cmdArgs1 + " -S guiFg";
        }

        Log.debugLogAlways(className, "startTest", "" ,  "", "strCmdArgs = "+ cmdArgs1);
        // The command runs on a separate thread, so true only means it was launched.
        // startJenkinTest logs its exit status and nothing more.
        startTestInThread(testExecuteCommand, cmdArgs1, userName, debugLevel);
        if(debugLevel > 0){
          Log.debugLogAlways(className, "startTest", "" ,  "", "Executed command = " + testExecuteCommand);
        }
        return true;
      }
      else
      {
        Log.errorLog(className, "startTest", "" , "", "Error in authenicating user for starting jenkin test. username = "+userName);
        return false;
      }
    } catch(Exception e)
    {
      Log.stackTraceLog(className, "startCommand",  "" , "", "Exception ", e);
      return false;
    } 
  }

  /**
   * Entry point for jobs that supply their own JOB_ID and a scenario array. A missing JOB_ID
   * returns false before anything is logged. Otherwise the job log receives start, user and
   * authentication lines, and startThread runs each array entry. Any exception returns false
   * without logging.
   */
  public boolean startTestOnNS(JSONObject recievedJsonObject , int debugLevel)
  {
    try
    {

      String userName = (String)recievedJsonObject.get(JSONKeys.USERNAME.getValue());
      String alertIp = (String)recievedJsonObject.get(JSONKeys.URLCONNECTION.getValue());
      String strScenarios = "";
      String strJobId = "";
      if(recievedJsonObject.get("JOB_ID") == null)
        return false;
      else
        strJobId = (String)recievedJsonObject.get("JOB_ID");
      // The job log is started before authentication, so a failed login still leaves a log file
      // holding its start and error lines.
      writeInFile(strJobId , "------Starting Job------");

      String workProfile = "";
      if(recievedJsonObject.get("workProfile") != null)
      {
        workProfile = (String)recievedJsonObject.get("workProfile");
      }

      String reportStatus = "";
      if(recievedJsonObject.get("generateReport") != null)
        reportStatus  = (String)recievedJsonObject.get("generateReport");

      boolean result = authenticateUser(recievedJsonObject , debugLevel);
      writeInFile(strJobId , "Username = "+userName);
      if(result)
      {
        writeInFile(strJobId , "Successfully Authenticated User.");
        JSONArray scenarioArr = (JSONArray)recievedJsonObject.get(JSONKeys.SCENARIO.getValue());
        startThread(alertIp, scenarioArr, userName,workProfile,reportStatus, debugLevel, strJobId);
        return true;
      }
      else
      {
        // On failure the log records the errMsg that authenticateUser wrote into this same request
        // object.
        writeInFile(strJobId , "Error in Authenticating User: "+recievedJsonObject.get("errMsg"));
        return false;
      }
    }
    catch(Exception ex){
      return false;
    }
  }

  /**
   * Decrypts the cavToken field with a key fetched through RestAPITokenValidation and expects
   * three underscore-separated parts, returning the first as the user. Example: u1_x_y gives u1. A
   * different number of parts returns null. A null decryption or an exception returns an empty
   * string.
   */
  public String getusernamefromtoken(String authorization)
  {
    String username = "";
    try
    {
      String publicKeyString = RestAPITokenValidation.getPublicMetaKeyFromMongoDB(2);
      AsymmetricEncryption enc = new AsymmetricEncryption();
      PrivateKey privateKeyUtil = enc.getPrivateKeyByStringKey(publicKeyString);
      String decryptedString = enc.decryptText(cavToken, privateKeyUtil);

      if(decryptedString!=null)
      {
        if(ModuleDebugLevel.webDashboardLogs > 1)
          Log.debugLogAlways(className, "startTestFromApi", "", "", " decryptedToken received");

        String[] spiltValue = decryptedString.split("_");
        if (spiltValue.length != 3)
        {
          username = null;
          return username;
        }
        else
        {
          username = spiltValue[0];
          return username;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return username;
  }
  /**
   * Builds the standard validation failure: status code 8003 as a string, a message naming the
   * field, and an empty test_cycle_id.
   */
  public JSONObject returnError(String field)
  {
    JSONObject responseObjejct = new JSONObject();
    JSONObject status = new JSONObject();
    try
    {
      status.put("code", "8003");
      status.put("msg", "Please provide valid value for "+field);
      responseObjejct.put("status", status);
      responseObjejct.put("test_cycle_id", "");
    }
    catch (Exception ex){}
    return responseObjejct;
  }

  /**
   * Validates a REST request, expands its testSuites entries into one request object per suite
   * name, starts them through startThread and then waits for a test cycle number. Validation stops
   * at the first missing field and returns returnError for it, so no job starts. The job id is a
   * fresh UUID, and the job log receives its start lines before validation, so a rejected request
   * still leaves a log file.
   */
  public JSONObject startTestFromApi(JSONObject json, int debugLevel, String cavTokenValue) 
  {
    String mode = "";
    String testsuite = "";
    String workprofile = "";
    JSONObject status = new JSONObject();
    // generateReport is fixed to true here, so on this path the suite command does not get the -C
    // 0 option.
    String generateReport = "true";
    JSONObject response = new JSONObject();
    try
    {
      Log.debugLogAlways(className, "startTestFromApi", "", "", " startTestFromApi method Called.. ");

      // cavToken must be set before getusernamefromtoken runs, because that method decrypts the
      // field.
      cavToken = cavTokenValue;
      String username = getusernamefromtoken(cavTokenValue);
      this.username = username;
      Log.debugLogAlways(className, "startTestFromApi", "", "", " username : " + username); 
      String alertIp = (String) json.get(JSONKeys.URLCONNECTION.getValue());
      Log.debugLogAlways(className, "startTestFromApi", "", "", " urlString : " + alertIp);

      String strJobId =  UUID.randomUUID().toString();

      Log.debugLogAlways(className, "startTestFromApi", "", "", " job_id : " + strJobId);
      writeInFile(strJobId, "------Starting Job------");

      writeInFile(strJobId, "Authenticated User = " + username);

      if ((json.get("workProfile") != null) && !json.get("workProfile").toString().equals(""))
      {
        workprofile = (String) json.get("workProfile");
      }
      else
      {
        return returnError("workProfile");
      }
      JSONArray testsuiteArr = (JSONArray) json.get("testSuites");

      // A missing or empty testSuites array returns the testSuites error after the job log has
      // already been started.
      if(testsuiteArr != null && testsuiteArr.size() != 0)
      {
        JSONArray testsuiteArray = new JSONArray();
        for (int i= 0; i<testsuiteArr.size(); i++)
        {
          JSONObject jsonobject = (JSONObject) testsuiteArr.get(i);
          Log.debugLogAlways(className, "startTestFromApi", "", "", " Test Suite Name : " + jsonobject.get("testSuiteName"));
          if (jsonobject.get("testSuiteName") == null || jsonobject.get("testSuiteName").toString().trim().equals(""))
          {
            return returnError("testSuiteName");
          }
          // Splits on commas with any surrounding spaces, so "a, b" gives two suites, a and b.
          // Each name becomes one entry that shares this entry's other fields.
          String testsuiteName[] = (jsonobject.get("testSuiteName")+"").split("\\s*,\\s*");
          for(int j=0;j<testsuiteName.length;j++)
          {
            JSONObject json_obj = new JSONObject();
            json_obj.put("scenario", testsuiteName[j]);

            // project, subProject and mode are required for every entry, and the literal text null
            // counts as missing. The remaining keys are copied only when non-blank and are renamed
            // to the keys fetchAndUpdateScenarioAndSLA checks; for example vuser becomes VUSERS
            // and duration becomes DURATION.
            if (jsonobject.get("project") != null && !jsonobject.get("project").toString().trim().equals("null") && !jsonobject.get("project").toString().trim().equals(""))
            {
              json_obj.put("project", jsonobject.get("project"));
            }
            else
            {
              return returnError("project");
            }

            if (jsonobject.get("subProject") != null && !jsonobject.get("subProject").toString().trim().equals("null") && !jsonobject.get("subProject").toString().trim().equals(""))
            {
              json_obj.put("subproject", jsonobject.get("subProject"));
            }
            else
            {
              return returnError("subProject");
            }

            if (jsonobject.get("mode") != null && !jsonobject.get("mode").toString().trim().equals("null") && !jsonobject.get("mode").toString().trim().equals(""))
            {
              // mode is overwritten for each entry, so the response wording and the error codes
              // follow the last entry processed.
              mode = (String) jsonobject.get("mode");
              json_obj.put("testmode", jsonobject.get("mode"));
            }
            else
            {
              return returnError("mode");
            }

            if (jsonobject.get("scriptHeaders") != null && !jsonobject.get("scriptHeaders").toString().trim().equals("null") && !jsonobject.get("scriptHeaders").toString().trim().equals("")) {
              json_obj.put("scriptHeaders", jsonobject.get("scriptHeaders"));
            }

            if ((jsonobject.get("baseLineType") != null) && !jsonobject.get("baseLineType").toString().trim().equals("null") && !jsonobject.get("baseLineType").toString().trim().equals("")) {
              json_obj.put("baselineType", jsonobject.get("baseLineType"));
            }

            if ((jsonobject.get("duration") != null) && !jsonobject.get("duration").toString().trim().equals("null") && !jsonobject.get("duration").toString().trim().equals("")) {
              json_obj.put("DURATION", jsonobject.get("duration"));
            }

            if ((jsonobject.get("serverHost") != null) && !jsonobject.get("serverHost").toString().trim().equals("null") && !jsonobject.get("serverHost").toString().trim().equals("")) {
              json_obj.put("SERVER_HOST", jsonobject.get("serverHost"));
            }

            if ((jsonobject.get("vuser") != null) && !jsonobject.get("vuser").toString().trim().equals("null") && !jsonobject.get("vuser").toString().trim().equals("")) {
              json_obj.put("VUSERS", jsonobject.get("vuser"));
            }

            if ((jsonobject.get("rampupDuration") != null) && !jsonobject.get("rampupDuration").toString().trim().equals("null") && !jsonobject.get("rampupDuration").toString().trim().equals("")) {
              json_obj.put("RAMP_UP_DURATION", jsonobject.get("rampupDuration"));
            }

            if ((jsonobject.get("testName") != null) && !jsonobject.get("testName").toString().trim().equals("null") && !jsonobject.get("testName").toString().trim().equals("")) {
              json_obj.put("TNAME", jsonobject.get("testName"));
            }

            if ((jsonobject.get("autoScriptName") != null) && !jsonobject.get("autoScriptName").toString().trim().equals("null") && !jsonobject.get("autoScriptName").toString().trim().equals("")) {
              json_obj.put("AUTOSCRIPT", jsonobject.get("autoScriptName"));
            }

            if ((jsonobject.get("emailTO") != null) && !jsonobject.get("emailTO").toString().trim().equals("null") && !jsonobject.get("emailTO").toString().trim().equals("")) {
              json_obj.put("EmailIdTo", jsonobject.get("emailTO"));
            }

            if ((jsonobject.get("emailCC") != null) && !jsonobject.get("emailCC").toString().trim().equals("null") && !jsonobject.get("emailCC").toString().trim().equals("")) {
              json_obj.put("EmailIdCc", jsonobject.get("emailCC"));
            }

            if ((jsonobject.get("emailBCC") != null) && !jsonobject.get("emailBCC").toString().trim().equals("null") && !jsonobject.get("emailBCC").toString().trim().equals("")) {
              json_obj.put("EmailIdBcc", jsonobject.get("emailBCC"));
            }

            if ((jsonobject.get("slaChanges") != null) && !jsonobject.get("slaChanges").toString().trim().equals("null") && !jsonobject.get("slaChanges").toString().trim().equals("")) {
              json_obj.put("SLA_CHANGES", jsonobject.get("slaChanges"));
            }

            if ((jsonobject.get("dataDirectory") != null) && !jsonobject.get("dataDirectory").toString().trim().equals("null") && !jsonobject.get("dataDirectory").toString().trim().equals("")) {
              json_obj.put("DataDir", jsonobject.get("dataDirectory"));
            }

            Log.debugLogAlways(className, "startTestFromApi", "", "", " Json object data : " + json_obj.toString());
            // Every expanded entry is queued, and startThread processes them in this order on one
            // worker thread.
            testsuiteArray.add(json_obj);
          }

        }
        Log.debugLogAlways(className, "startTestFromApi", "", "", " testsuiteArray : "  + testsuiteArray.toString());
        // startThread sleeps for the threadwait time (default 40 s) before returning, so this call
        // blocks for that long.
        startThread(alertIp, testsuiteArray, username, workprofile, generateReport, debugLevel, strJobId);

        Log.debugLogAlways(className, "startTestFromApi", "", "", " testCycleNumber : " + testCycleNumber);
        // If no cycle number has arrived by the time startThread returns, the method waits the
        // globalwait time (default 60 s) once more. It then decides from whatever testCycleNumber
        // holds.
        int globalWait = getKeywordValue("globalwait");
        if(testCycleNumber.equals(""))
          Thread.sleep(globalWait);

        // Suite mode with no cycle number reports 8001. Otherwise the code is 200, and suite mode
        // also returns the cycle number as testSuiteUniqueID.
        if(mode.equals("T") && testCycleNumber.equals("")) {
          status.put("code", 8001);
          status.put("msg", "Error in Execution of TestSuite: ");
        } else {
          status.put("code", 200);
          if (mode.equals("T")) {
            status.put("msg", "TestSuite is initiated successfully");
          } else {
            status.put("msg", "Testrun is initiated successfully");
          }
          if(mode.equals("T"))
            response.put("testSuiteUniqueID", testCycleNumber);
        }
        response.put("status", status);
        return  response;
      }
      else
      {
        return returnError("testSuites");
      }

    }
    catch(Exception e)
    {
      Log.errorLog(className, "startTest", "", "", "Error in executing testsuite");
      // The error code follows the last mode seen: 8001 for T, 8002 for N, and otherwise 8004 with
      // the exception message.
      if (mode.equals("T"))
      {
        status.put("code", 8001);
        status.put("msg", "Error in Execution of TestSuite");
      }
      else if(mode.equals("N"))
      {
        status.put("code", 8002);
        status.put("msg", "Error in Execution of Test Run");
      }
      else
      {
        status.put("code", 8004);
        status.put("msg", e.getMessage());
      }
      response.put("status", status);
      return response;
    }

  }

  /**
   * Prepares one suite entry before it starts. It runs any AUTOSCRIPT and applies scenario and SLA
   * edits. In mode T it also rewrites the baseline when a type is given and appends mail
   * addresses. Progress and failures go to the job log. Returns the scenario update's result, or
   * false on a script failure or an exception; the baseline and mail steps do not affect the
   * result.
   */
  public boolean parameterizeScenario(JSONObject recievedJsonObject ,String userName,String workProfile, int debugLevel, String strJobId) 
  {
    boolean result = false;
    try
    {
      if(debugLevel > 1)
        Log.debugLogAlways(className, "parameterizeScenario", "" , "", "Method called.");

      writeInFile(strJobId , "Parameterizing Testsuite");
      String project = (String)recievedJsonObject.get(JSONKeys.PROJECT.getValue());
      String subproject = (String)recievedJsonObject.get(JSONKeys.SUBPROJECT.getValue());
      String testmode = (String)recievedJsonObject.get(JSONKeys.TESTMODE.getValue());
      String scenario = (String)recievedJsonObject.get(JSONKeys.SCENARIO.getValue());
      String emailIdTo = "";
      String emailIdCc = "";
      String emailIdBcc = "";
      String BaselineType = "";
      if(recievedJsonObject.get(JSONKeys.BASELINE_TYPE.getValue()) != null)
        BaselineType = (String)recievedJsonObject.get(JSONKeys.BASELINE_TYPE.getValue());
      if(recievedJsonObject.get("EmailIdTo") != null)
        emailIdTo = (String)recievedJsonObject.get("EmailIdTo");
      if(recievedJsonObject.get("EmailIdCc") != null)
        emailIdCc  = (String)recievedJsonObject.get("EmailIdCc");
      if(recievedJsonObject.get("EmailIdBcc") != null)
        emailIdBcc = (String)recievedJsonObject.get("EmailIdBcc");
      
      if (recievedJsonObject.containsKey("AUTOSCRIPT"))
      {  
        writeInFile(strJobId , "Going to parameterize AutoScript");
        // As in startTest, a script failure stops this entry, while an exception from the script
        // step is logged and processing continues.
        try{
          boolean execute = execAutomateScript(recievedJsonObject, debugLevel);
          if(!execute)
          {
            writeInFile(strJobId , "Error in parameterizing script.");
            return false;
          }
        }catch(Exception e)
        {
          writeInFile(strJobId , "Error in parameterizing AutoScript");
          Log.stackTraceLog(className, "parameterizeScenario", "" , "", "Exception in sending result of Auotmation script ", e);
        }
      }
      result = fetchAndUpdateScenarioAndSLA(recievedJsonObject, userName, workProfile, strJobId);
    
      if(!result)
      {
        writeInFile(strJobId , "Error in parameterizing scenario.");
        return false;
      }

      String cmdArgs = project + "/" + subproject + "/" + scenario;
      // Mode T with an empty baseline type leaves the profile's baseline lines untouched. testmode
      // must be non-null here, because a null mode throws and returns false through the catch.
      if(testmode.equals("T") && !BaselineType.equals(""))
      {
        String lastsuccessTR = getlastsuccessfullTR();
        Log.debugLogAlways(className, "parameterizeScenario", "", "", "lastsuccessTR"+lastsuccessTR);
        replacebaselinetestRunwithlastTR(BaselineType,cmdArgs,lastsuccessTR,userName,workProfile);
      }
      if(testmode.equals("T") && (!emailIdTo.equals("")  || !emailIdCc.equals("") || !emailIdBcc.equals("")))
      {
        updateMailConfiguration(project, subproject, scenario, workProfile, userName, emailIdTo, emailIdCc, emailIdBcc);
      }

    }
    catch(Exception e)
    {
      Log.errorLog(className, "parameterizeScenario", "", "", "Exception = "+e);
      result = false;
    }
    return result;
  }

  /**
   * Looks up the Start/Stop Test privilege through the ACL service, adding the cavToken to the
   * query, and returns it. Any exception returns 0. The cavToken field itself is replaced by its
   * encoded form. When the reply lacks the entry, the value from an earlier call is returned.
   */
  public int getUserPermission(String alertIp, String userName ,int debugLevel)
  {
    try
    {
      String host = getUrl(alertIp,Config.getValue("JENKINS_LOCAL_IP ")  == null?"":Config.getValue("JENKINS_LOCAL_IP "));
      if(debugLevel > 0)
        Log.debugLogAlways(className, "startTest", "" ,  "", "Url Address - " + host); 
      cavToken = URLEncoder.encode(cavToken);
      String url_aclPrivileges = "DashboardServer/web/AlertDataService/getComponentACLParamUnCompress?user="+userName+"&component=ProductUI&cavToken="+cavToken;
      url_aclPrivileges = host + url_aclPrivileges;
      if(debugLevel > 0)
        Log.debugLogAlways(className, "startTest", "" ,  "", "Parameters url  : " + url_aclPrivileges);
      StringBuffer mapErrMsg = new StringBuffer();
      String strUserPermission_aclPrivileges;

      Log.debugLogAlways(className, "startTest", "" ,  "", "Parameters url  : " + url_aclPrivileges);
      ACLPrivileges aCLPrivileges = new ACLPrivileges(null, null);
      strUserPermission_aclPrivileges = aCLPrivileges.getComponentPrivileges(url_aclPrivileges,userName,"ProductUI");
      JsonParser parser = new JsonParser();
      JsonElement jsonTree = parser.parse(strUserPermission_aclPrivileges);
      if(jsonTree.getAsJsonObject().get("Start/Stop Test") != null)
        permission = jsonTree.getAsJsonObject().get("Start/Stop Test").getAsInt();
      return permission;
    }
    catch(Exception e)
    {
      return 0;
    }
  }
  /**
   * Copies the test case's mail_configuration into a hidden .temp_mail_configuration_<uniqueId>
   * file beside it. The copy starts with REPORT_AS_ATTACHMENT 1 and has the given addresses
   * appended to MAIL_TO, MAIL_CC and MAIL_BCC. The original file is not changed. Each call creates
   * a new uniqueId, which is the same id later passed as -I.
   */
  public void updateMailConfiguration(String project, String subproject, String scenario, String workProfile, String userName, String emailIdTo, String emailIdCc, String emailIdBcc)
  {
    try
    {
      String testCaseName = "";
      testCaseName = getTestCaseName(project+"/"+subproject+"/"+scenario,  workProfile,userName);
      String[] str = testCaseName.split("/");
      // The default account name is mapped to admin for the asset path only after the test case
      // lookup, which still uses the original name.
      if(userName.equals("cavisson"))
        userName = "admin";
      uniqueId = UUID.randomUUID().toString();
      // Both paths use the case folder taken from part 3 of project/subproject/case, so the test
      // case name must have at least three parts or this throws and is logged.
      File mailFileObj = new File(TestAssetUtility.getTAPath(userName,workProfile,project,subproject) + "/testcases/" + str[2] + "/mail_configuration");
      File mailFileObj1 = new File(TestAssetUtility.getTAPath(userName,workProfile,project,subproject) + "/testcases/" + str[2] + "/.temp_mail_configuration_"+uniqueId);
      mailFileObj1.createNewFile();
      FileInputStream fr = new FileInputStream(mailFileObj);
      BufferedReader bReader = new BufferedReader(new InputStreamReader(fr));

      String strVal = "";
      StringBuilder result = null;
      StringBuilder finalStr = null;
      result = null;
      String[] tempString = null;
      finalStr = new StringBuilder();
      finalStr.append("REPORT_AS_ATTACHMENT 1\n");
      while((strVal = bReader.readLine()) != null)
      {
        if(strVal.startsWith("MAIL_TO"))
        {
          // A line that already has a value gets the new address after a comma: MAIL_TO v1 plus v2
          // becomes MAIL_TO v1,v2. A bare MAIL_TO becomes MAIL_TO v2. An empty address still adds
          // the comma or space.
          String[] mailToStr = strVal.split("\\s+");
          result = null;
          if(mailToStr.length >1)
            result = new StringBuilder(strVal+","+emailIdTo);
          else
            result = new StringBuilder(strVal+" "+emailIdTo);
          finalStr.append(result+System.lineSeparator());
        }
        else if(strVal.startsWith("MAIL_CC"))
        {
          String[] mailCcStr = strVal.split("\\s+");
          result = null;
          if(mailCcStr.length >1)
            result = new StringBuilder(strVal+","+emailIdCc);
          else
            result = new StringBuilder(strVal+" "+emailIdCc);
          finalStr.append(result+System.lineSeparator());
        }
        else if(strVal.startsWith("MAIL_BCC"))
        {
          String[] mailBccStr = strVal.split("\\s+");
          result = null;
          if(mailBccStr.length >1)
            result = new StringBuilder(strVal+","+emailIdBcc);
          else
            result = new StringBuilder(strVal+" "+emailIdBcc);
          finalStr.append(result+System.lineSeparator());
        }
        else
          finalStr.append(strVal+System.lineSeparator());
      }
      FileWriter fr1 = new FileWriter(mailFileObj1);   
      fr1.write(finalStr.toString());
      fr.close();
      fr1.close();
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "updateMailConfiguration", "", "", "Exception - ", e);
    }
  }

  /**
   * Starts two background threads for a job. TestsuiteRun parameterizes and starts each entry of
   * suiteArr in order. GetTestRun follows the job log to keep the job's ThreadInfo current. The
   * caller sleeps for the threadwait time between the two starts, so the call returns only after
   * that delay.
   */
  private void startThread(final String alertIp, final JSONArray suiteArr, final String username, final String workProfile,final String reportStatus , final int debugLevel, final String strJobId){
    try{
      Runnable myRunnable = new Runnable(){

        public void run(){
          Log.debugLogAlways(className, "startthread", "" , "", "thread name: "+Thread.currentThread().getName());
          Log.debugLogAlways(className, "startthread", "" , "", "thread id: "+Thread.currentThread().getId());


          // Registers the job with its worker thread id and test run -1 before the first entry, so
          // stopTestByThreadId can find and interrupt this thread.
          long id = Thread.currentThread().getId();
          ThreadInfo obj = new ThreadInfo();
          obj.setThreadId(id);
          obj.setTestRun("-1");
          jobAndThreadIdMap.put(strJobId, obj);
          Log.debugLogAlways(className, "startThread", "" ,  "", "suitearr size = "+suiteArr.size());
          for(int i=0;i<suiteArr.size();i++){
            // The job key is checked before each entry. Once it is removed, the remaining entries
            // are skipped, but the end marker is still written.
            if(jobAndThreadIdMap.containsKey(strJobId))
            {
              JSONObject jobj = (JSONObject)suiteArr.get(i);
              writeInFile(strJobId , "Testsuite = "+jobj.get("scenario"));
              boolean paramaterizeTestsuite = parameterizeScenario(jobj, username, workProfile, debugLevel, strJobId);
              if(paramaterizeTestsuite)
              {
                // An entry whose parameterization fails is skipped, and the next entry is tried.
                startTestsuite(alertIp, jobj, username, workProfile, reportStatus, strJobId, debugLevel);
              }
            }
          }
          writeInFile(strJobId, "------Ending Job------");
        }
      };
      Thread workerThread = new Thread(myRunnable);
      workerThread.setName("TestsuiteRun");
      workerThread.start();
      Thread.sleep(getKeywordValue("threadwait"));
      // Follows the job log file and records the test cycle and test run of the job
      Runnable myRunnable1 = new Runnable(){

        public void run(){
          try{
            Log.debugLogAlways(className, "startthread", "" , "", "thread name: "+Thread.currentThread().getName());
            String strFilename = Config.getWorkPath() + "/webapps/netstorm/temp/Jenkins_Execution_" + strJobId + ".txt";
            // Opening the log throws if the file does not exist. The exception is logged, and no
            // follower runs for this job.
            RandomAccessFile reader = new RandomAccessFile(strFilename, "r");
            String testrun = "";
            // The loop runs until the job entry disappears, whether it is removed here on the end
            // marker or by stopTestByThreadId.
            while(jobAndThreadIdMap.containsKey(strJobId)){
              String line = reader.readLine();
              Log.debugLogAlways(className, "startTest", "" ,  "", "line = "+line);
              if(line != null)
              {
                // A TCN = <n> line sets both the shared testCycleNumber and the job's cycle
                // number. A TR = <n> line sets the current run. A matching TR <n> End Status: line
                // resets the run to -1, so a later stop does not target a finished run.
                if(line.startsWith("TCN = "))
                {
                  String []strArr = line.split(" = ");
                  if(strArr.length >1){
                    ThreadInfo obj = jobAndThreadIdMap.get(strJobId);
                    testCycleNumber = strArr[1];
                    Log.debugLogAlways(className, "startTest", "" ,  "", "TestCycleNum = "+strArr[1]);
                    obj.setTestCycleNum(strArr[1]);
                  }
                }
                if(line.startsWith("TR = ")){
                  String []strArr = line.split(" = ");
                  if(strArr.length >1){
                    ThreadInfo obj = jobAndThreadIdMap.get(strJobId);
                    Log.debugLogAlways(className, "startTest", "" ,  "", "TR = "+strArr[1]);

                    testrun = strArr[1];
                    obj.setTestRun(strArr[1]);
                  }
                }
                if(line.startsWith("TR "+testrun+" End Status:"))
                {
                  ThreadInfo obj = jobAndThreadIdMap.get(strJobId);
                  obj.setTestRun("-1");
                }
                // The end marker written by the worker removes the job and ends the loop.
                if(line.startsWith("------Ending Job------"))
                {
                  jobAndThreadIdMap.remove(strJobId);               
                  break;
                }
                Log.debugLogAlways(className, "startTest", "" ,  "", "jobAndThreadIdMap = "+jobAndThreadIdMap);

              }
              else{
                // At end of file the position is saved, the file is closed, and after 2.5 s it is
                // reopened and sought back to that position. Lines appended in the meantime are
                // read without rereading old ones.
                long pos = reader.getFilePointer();
                reader.close();
                Thread.sleep(2500);
                reader = new RandomAccessFile(strFilename, "r");
                reader.seek(pos);
              }
            }
          }
          catch(IOException | InterruptedException e){
            Log.errorLog(className, "startThread", "" ,  "", "Exception = "+e);
            e.printStackTrace();
          }
        }

      };
      Thread workerThread1 = new Thread(myRunnable1);
      workerThread1.setName("GetTestRun");
      workerThread1.start();
    }
    catch(Exception e){
      Log.errorLog(className, "startThread", "" ,  "", "Exception = "+e);
    }
  }

  /**
   * Stops a job by id. It finds the live thread whose id matches the stored worker id, removes the
   * job entry so both job loops exit, and interrupts the thread. It then stops the current test
   * run and test cycle when they are known, meaning not empty and not -1. Returns a message string
   * in every case, including on exception.
   */
  public String stopTestByThreadId(String strJobId, String userName)
  {
    try
    {
      Log.debugLogAlways(className, "stopTestByThreadId", "" ,  "", "map value = "+jobAndThreadIdMap);
      if(jobAndThreadIdMap != null && jobAndThreadIdMap.containsKey(strJobId))
      {
        ThreadInfo obj = jobAndThreadIdMap.get(strJobId);
        long threadId = obj.getThreadId();
        String testRun = obj.getTestRun();
        String testCycleNum = obj.getTestCycleNum();
        Log.debugLogAlways(className, "stopTestByThreadId", "" ,  "", "thread id = "+threadId+", testrun = "+testRun+", test cycle = "+testCycleNum);
        if(threadId != -1)
        {
          // getAllStackTraces lists only live threads. A worker that has already ended is reported
          // as not running, and its map entry stays.
          Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
          for (Thread t : threadSet) {
            if(t.getId() == threadId)
            {
              jobAndThreadIdMap.remove(strJobId);
              t.interrupt();
              // stop testrun
              if(!testRun.isEmpty() && !testRun.equals("-1"))
                 stopTest(testRun, userName);
              if(!testCycleNum.isEmpty() && !testCycleNum.equals("-1"))
                stopTestCycle(testCycleNum, userName, strJobId);

              return "Successfully stopped the thread.";
            }
          }
          Log.debugLogAlways(className, "stopTestByThreadId", "" ,  "", "map value after removing = "+jobAndThreadIdMap);
          return "Thread with jobid "+strJobId+" is not running.";
        }
        else 
          return "Thread is not running.";
      }
      else
        return "Thread with jobid "+strJobId+" is not running.";
    }
    catch(Exception e)
    {
      Log.errorLog(className, "stopTestByThreadId", "" ,  "", "Exception = "+e);
      return "Error in stopping thread with jobid "+strJobId;
    }
  }

  /**
   * Runs ts_stop for the cycle with -f and the job id, as the given user. The result is only
   * logged.
   */
  public void stopTestCycle(String testCycleNum, String userName, String strJobId)
  {
    Vector vecCmdOutput = new Vector();
    try
    {
      Log.debugLogAlways(className, "stopTestCycle", "" ,  "", "inside stop test cycle");
      String strCmdName = "ts_stop";
      String[] strCmdArgs = {"-c", testCycleNum, "-f", "-j", strJobId};
      CmdExec cmd = new CmdExec();
      boolean isExecuted = cmd.getResultByCommand(vecCmdOutput, strCmdName, strCmdArgs, 0, userName, null);
      Log.debugLogAlways(className, "stopTestCycle", "" ,  "", "is executed = "+isExecuted);
    }
    catch(Exception e)
    {
      Log.errorLog(className, "stopTestCycle", "" ,  "", "Exception = "+e);
    }
  }

  /**
   * Runs nsu_stop_test for the run with the admin role. An empty run or -1 does nothing. The
   * output is classified into a local status message, and any failure is logged rather than
   * returned.
   */
  public void stopTest(String testRun, String userName)
  {
    try
    {
     if(!testRun.isEmpty() && !testRun.equals("-1"))
     { 
      CmdExec cmd = new CmdExec();
      String strCmdName = "nsu_stop_test";
      String[] strCmdArgs = {"-s", testRun, "-u", userName, "-r", "admin"};
      String msg = "";
      // calling command
      Vector vecCmdOut = cmd.getResultByCommand(strCmdName, strCmdArgs, 0, userName, null);

      Log.debugLogAlways(className, "stopTestRunCommand", "", "","vecCmdOut == "+vecCmdOut.toString());
      if (vecCmdOut == null || vecCmdOut.equals("")) {
        Log.errorLog(className, "stopTestRunCommand", "", "", "Error in stopping.");
        msg = "Unable to stop test.";
      }

      // Checking if testrun stopping is started or not
      if (vecCmdOut.toString() != null && !((String)vecCmdOut.lastElement()).startsWith("ERROR")) 
      {
        msg = "stopInProgress";
      }
      else {
        
        int exitVal = cmd.getExitValue(vecCmdOut);
        if(exitVal == 1)
          msg = "stopped";
        else
          msg = "errorInStop";  
      }
     }
    }
    catch(Exception e)
    {
      Log.errorLog(className, "stopTest", "" ,  "", "Exception = "+e);
    }

  }

  /**
   * Each call opens the job log, appends one line and closes the file again. Errors are swallowed,
   * so a log that cannot be written leaves no trace.
   */
  public void writeInFile(String strJobId, String str )
  {
    try
    {
      // Append the line to the job log file (Jenkins_Execution_<jobId>.txt)
      File file = new File(Config.getWorkPath() + "/webapps/netstorm/temp/Jenkins_Execution_" + strJobId + ".txt");
      FileOutputStream fos = new FileOutputStream(file,true);
      PrintStream ps = new PrintStream(fos);
      ps.println(str);
      ps.close();
      fos.close();
    }
    catch(Exception e){}
  }

  /**
   * Builds the start command for one parameterized entry and runs it inline on the caller's thread
   * through startTestSuiteCommand. Compared with startTest, it adds -D and passes the job id as
   * -J. Suites get no header option on this path. Exceptions are swallowed without logging.
   */
  public void startTestsuite(String alertIp, JSONObject recievedJsonObject, String username, String workProfile,String reportStatus, String strJobId, int debugLevel)
  {
    try
    {
      String project = (String)recievedJsonObject.get(JSONKeys.PROJECT.getValue());
      String subproject = (String)recievedJsonObject.get(JSONKeys.SUBPROJECT.getValue());
      String mode = (String)recievedJsonObject.get(JSONKeys.TESTMODE.getValue());
      String scenario = (String)recievedJsonObject.get(JSONKeys.SCENARIO.getValue());
      String scriptHeaders = "";
      if(recievedJsonObject.get("scriptHeaders") != null)
        scriptHeaders = (String)recievedJsonObject.get("scriptHeaders");
      String host="";
      String testExecuteCommand;
      String cmdArgs = project + "/" + subproject + "/" + scenario;
      if("N".equals(mode))
      {
        writeInFile(strJobId , "Scenario = "+cmdArgs);
        testExecuteCommand = "nsu_start_test";
      }
      else
      {
        testExecuteCommand = "ts_start_test";
      }
      // The scenario path is quoted as a single argument, and -D is appended to every start on
      // this path.
      String cmdArgument = " -n " + CmdExec.quote(cmdArgs);

      cmdArgument = cmdArgument +" -D";
      // Permission is fetched with the cavToken from the API path. The role mapping below is the
      // same as in startTest.
      permission = getUserPermission(alertIp, username,debugLevel);
      if (permission == READ_WRITE)
      {
        userRole = " -r admin";
      }
      else if (permission > READ && permission < READ_WRITE)
      {
        userRole = " -r normal";
      }
      else
      {
        userRole = " -r guest";
      }


      String cmdArgs1 = cmdArgument + " -u " + CmdExec.quote(username);
      if(!workProfile.equals(""))
      {
        String user = username;
        if(username.equals("cavisson"))
          user = "admin";
        if(testExecuteCommand.startsWith("nsu_start_test"))
          cmdArgs1 = cmdArgs1 + " -W " + CmdExec.quote(user +"/"+workProfile);  
        else
          cmdArgs1 = cmdArgs1 + " -w " + CmdExec.quote(user +"/"+workProfile);
      }

      // Headers are added only for nsu_start_test, as -C. If getScriptHeaders fails it returns an
      // empty string, and -C "" is still appended.
      if(!scriptHeaders.equals(""))
      {
        String KW_Key = getScriptHeaders(scriptHeaders);
        if(testExecuteCommand.equals("nsu_start_test"))
          cmdArgs1 = cmdArgs1 + " -C \"" + KW_Key +"\"";
      }
      if(!testExecuteCommand.equals("nsu_start_test"))
      {
        // A trailing slash is trimmed from the connection URL before it is passed as -i.
        if(alertIp.endsWith("/"))
          alertIp = alertIp.substring(0,alertIp.length()-1);
        cmdArgs = getScenarioNameFromTestSuite(username,workProfile,project,subproject,scenario);
        cmdArgs1 =  cmdArgs1 + " -i " + CmdExec.quote(alertIp);

        if(reportStatus.equals(""))
          cmdArgs1 =  cmdArgs1 + " -C 0";
        else if(reportStatus.equals("false"))
          cmdArgs1 =  cmdArgs1 + " -C 0";
        if(!strJobId .isEmpty())
          cmdArgs1 = cmdArgs1 + " -J " + CmdExec.quote(strJobId);
        if(!uniqueId .isEmpty())
          cmdArgs1 = cmdArgs1 + " -I " + uniqueId;
      }

      recievedJsonObject.put("scenarioName", cmdArgs);
      startTestSuiteCommand(testExecuteCommand, cmdArgs1, username, debugLevel, strJobId, scenario);
    }
    catch(Exception e)
    {

    }
   }
  
  /**
   * Uses the same row format and produces the same output as the header block in startTest,
   * returned as KW=<URL-encoded text>. A malformed row, such as one with fewer than four commas,
   * makes it return an empty string.
   */
  public String getScriptHeaders(String scriptHeaders)
  {
    try
    {
      String hdr = "";
      String rows[] = scriptHeaders.split("%0A");
      for(int k=0;k<rows.length;k++)
      {

        String row = rows[k];
        int index1 = row.indexOf(',');
        int index2 = row.indexOf(',',index1+1);
        int index3 = row.indexOf(',',index2+1);
        int index4 = row.indexOf(',',index3+1);
        String first = row.substring(0,index4);
        String second = row.substring(index4+1);
        String info[] = first.split(",");
        String grpName = "";
        if (info[0].indexOf("[") != -1)
        {
          int ind = info[0].indexOf("[");
          grpName = info[0].substring(0, ind);
        }
        else
          grpName = info[0];

        String value = "";
        String type ="";
        if(info[2].equals("Main"))
          type = "0";
        else if(info[2].equals("Inline"))
          type = "1";
        else 
          type = "2";
        String val1 = "";
        if(!info[3].equals("NA"))
          val1 = info[3];
        String val2 = "";
        if(!second.equals("NA"))
          val2 = second;
        if(k < rows.length-1)
          hdr = hdr+"G_HTTP_HDR "+grpName+" "+info[1]+" "+type+" "+val1+" "+val2 +"\n";
        else
          hdr = hdr+"G_HTTP_HDR "+grpName+" "+info[1]+" "+type+" "+val1+" "+val2 ;
      }

      String KW_key = "";
      String encodedString = URLEncoder.encode(hdr, "UTF-8");
      KW_key = "KW="+encodedString;
      return KW_key;
    }
    catch(Exception e)
    {
      return "";
    }
  }
  
  /**
   * Reads ns.testsuite.<keyword>=<milliseconds> from config.ini. If no value is found, it falls
   * back to 40000 for threadwait, 60000 for globalwait and 30000 for anything else, such as
   * exewait. Matching is by prefix, and the last matching line wins. A non-numeric value throws,
   * is logged, and leaves the value set so far.
   */
  public int getKeywordValue(String keyword)
  {
    int defaultwait = 30000; // 30sec
    if(keyword.equals("threadwait"))
      defaultwait = 40000; // 40 sec
    else if(keyword.equals("globalwait"))
      defaultwait = 60000; // 1 min
    try
    {
      Log.debugLogAlways(className, "getKeywordValue", "" ,  "", "inside getKeywordValue method from ... "+keyword);
      String strConfigFile = Config.getWorkPath() + "/webapps/sys/config.ini";
      RandomAccessFile reader = new RandomAccessFile(strConfigFile, "r");
      String line = "";
      String checkLine = "ns.testsuite."+keyword;
      while((line = reader.readLine()) != null)
      {
        if(line != null && line.startsWith(checkLine))
        {
          String []strArr = line.split("=");
          Log.debugLogAlways(className, "getKeywordValue", "" ,  "", "line = "+line);
          if(strArr.length >1){
            defaultwait = Integer.parseInt(strArr[1]);
            Log.debugLogAlways(className, "getKeywordValue", "" ,  "", "wait time for "+keyword+" is = "+defaultwait);
          }
        }
      }

      if(reader != null)
        reader.close();
    }
    catch(Exception e)
    {
      Log.errorLog(className, "getKeywordValue", "", "", "Exception = "+e);
    }
    return defaultwait;
  }
  
  /**
   * Scans the whole job log and sets testCycleNumber to the value of the last TCN = line. A
   * missing file is logged, and the field keeps its current value.
   */
  public void getTestCycleNumber(String strJobId)
  {
    try
    {
      Log.debugLogAlways(className, "getTestCycleNumber", "", "", "inside getTestCycleNumber method ...");
      String strFilename = Config.getWorkPath() + "/webapps/netstorm/temp/Jenkins_Execution_" + strJobId + ".txt";
      RandomAccessFile reader = new RandomAccessFile(strFilename, "r");
      String line = "";
      while((line = reader.readLine()) != null)
      {
        Log.debugLogAlways(className, "getTestCycleNumber", "", "", "line = "+line);
        if(line != null && line.startsWith("TCN = "))
        {
          String []strArr = line.split(" = ");
          if(strArr.length >1){
            testCycleNumber = strArr[1];
            Log.debugLogAlways(className, "getTestCycleNumber", "", "", "TestCycleNum = "+strArr[1]);
          }
        }
      }
      if(reader != null)
        reader.close();
    }
    catch(FileNotFoundException e)
    {
      Log.errorLog(className, "getTestCycleNumber", "", "", "File Not Found Exception = "+e);
    }
    catch(Exception e)
    {
      Log.errorLog(className, "getTestCycleNumber", "", "", "Exception = "+e);
    }
  }

  /**
   * Runs a start command synchronously. It launches the command, sleeps for exewait (default 30 s)
   * and checks the job log for a cycle number. It then reads the output to its end, treating
   * TestCycleNumber=<n> lines as the cycle number, and waits for exit. Because its caller runs on
   * the TestsuiteRun thread, each entry finishes before the next starts.
   */
  public void startTestSuiteCommand(String strCmdName, String strCmdArgs, String userName, int debugLevel, String strJobId, String scenario){
    try {
      if(debugLevel > 0)
        Log.debugLogAlways(className, "startJenkinTest", "", "","Method Called. Starting Jenkins TestRun/TestSuite. Command = " + strCmdName + ", args = " + strCmdArgs + ", userName = " + userName);
      Log.debugLogAlways(className, "startJenkinTest", "", "","Method Called. Starting Jenkins TestRun/TestSuite. Command = " + strCmdName + ", args = " + strCmdArgs + ", userName = " + userName);
      String strOsName = System.getProperty("os.name").trim().toLowerCase();
      String strCommndPath = Config.getValueWithPath("commandPath");
      CmdExec cmdexec = new CmdExec();
      String commandToExecute;
      String cmdExecutingUser = "cavisson";
      if(userName!= null && userName.equals("root"))
        cmdExecutingUser = "root";

      if (strOsName.startsWith("win"))
        commandToExecute = "cmd /C " + strCommndPath + "/" + strCmdName + " " + strCmdArgs;
      else 
      {
        // An empty wrapper path is only logged here. The sh command is still built and run.
        String strCmdWrapper = cmdexec.createCmdWrapper(strCmdName, strCmdArgs, 0, cmdExecutingUser, cmdExecutingUser);
        if(strCmdWrapper.equals(""))
        {
          Log.errorLog(className, "startJenkinTest", "", "", "Unable to create wrapper name");
        }
        commandToExecute =  "sh " + strCmdWrapper;
      }

      if(debugLevel > 0)
        Log.debugLogAlways(className, "startJenkinTest", "", "", "Starting executing command = "+commandToExecute);
      Process process = null;
      String outputLine = null;
      int exitValue = -1;
      try 
      {
        process = Runtime.getRuntime().exec(commandToExecute);
        Thread.sleep(getKeywordValue("exewait"));
        // check for testcyclenumber
        getTestCycleNumber(strJobId);

        DataInputStream inputDtream = new DataInputStream(process.getInputStream()); 
        String TCN = "";
        while((outputLine = inputDtream.readLine()) != null)
        {
          Log.debugLogAlways(className, "startJenkinTest", "", "", "command output = "+outputLine);
          // Reading the testcyclenumber from output
          if(outputLine.startsWith("TestCycleNumber"))
          {
            // Example: TestCycleNumber=42 gives 42. A line with no value after = leaves TCN
            // unchanged but still copies it into testCycleNumber.
            String []strArr = outputLine.split("=");
            if(strArr.length >1)
              TCN = strArr[1];
            testCycleNumber = TCN;
          }
        }

        Log.debugLogAlways(className, "startJenkinTest", "", "", "test cycle number= "+testCycleNumber);
        try { 
          // The exit status is only logged, and callers receive no result from this method.
          exitValue = process.waitFor();
          if(exitValue == 0)			
            Log.debugLogAlways(className, "startJenkinTest", "", "", "Command is not exited properly with Exit Value = "+exitValue);
          else
            Log.errorLog(className, "startJenkinTest", "", "", "Command is exited Properly with Exit Value = "+exitValue);

          if(inputDtream !=null)
            inputDtream.close();
        }catch (Exception e){

          Log.stackTraceLog(className, "startJenkinTest", "", "", "Exception - ", e);
        }  
      } 
      catch(Exception e)
      {
        Log.errorLog(className, "startJenkinTest", "", "", "Exception Message  - "+e.getMessage()+" Cause = "+e.getCause());

      }
      Log.debugLogAlways(className, "startJenkinTest", "", "", "Jenkins Test Command Started Sucessfully = "+commandToExecute);
    } catch(Exception e)
    {
      Log.errorLog(className, "startTestSuiteCommand", "", "", "Exception = "+e);
    }

  }

  /**
   * Inspects a single log line. TCN = 42 returns only testCycleNumber 42. A TCN line without a
   * value, or any other line, returns status true, testRun and testCycleNumber -1, and an error
   * message.
   */
  public JsonObject getTCNFromLogFile(String line) 
  {

    JsonObject jsonObject = new JsonObject(); 
    try
    {
      if(line.startsWith("TCN = "))
      {
        String []strArr = line.split(" = ");
        if(strArr.length >1)
        {
          jsonObject.addProperty("testCycleNumber",strArr[1]);
          return jsonObject;
        }
        jsonObject.addProperty("status","true");
        jsonObject.addProperty("testRun","-1");
        jsonObject.addProperty("testCycleNumber","-1");
        jsonObject.addProperty("errMsg", "Error in generating Test Cycle Number.");
        return jsonObject;
      }
      jsonObject.addProperty("status","true");
      jsonObject.addProperty("testRun","-1");
      jsonObject.addProperty("testCycleNumber","-1");
      jsonObject.addProperty("errMsg", "Error in generating Test Cycle Number.");
      return jsonObject;
    }
    catch(Exception e)
    {
      Log.errorLog(className, "getTCNFromLogFile", "", "", "Exception = "+e);
      jsonObject.addProperty("status","true");
      jsonObject.addProperty("testRun","-1");
      jsonObject.addProperty("testCycleNumber","-1");
      jsonObject.addProperty("errMsg", "Error in getting Test Cycle Number.");
      return jsonObject;
    }
  }

  /**
   * Reads the job log from the start each time and returns the first decision it reaches. Status
   * true means no further run is expected, whether the job ended, a known run finished, or an
   * error occurred. Status false comes back with a newly discovered run number. The caller passes
   * back the cycle number and run number it already knows, which changes which lines are examined.
   */
  public JsonObject parseJenkinsLogFile(String logFile, String testCycleNumber, String mode, String testRun)
  {
    JsonObject jsonObject = new JsonObject();
    try
    {
      Log.debugLogAlways(className, "parseJenkinsLogFile", "", "", "file = "+logFile+", testcyclenum = "+testCycleNumber+", test mode = "+mode+", testrun = "+testRun);

      int i1=0;
      BufferedReader br = new BufferedReader(new FileReader(logFile));
      String tsRunNumber = "";
      String tsSuiteStartStatus = "";
      String line = null;

      while ((line = br.readLine()) != null) 
      {
        // The job-end marker ends parsing at once with the run and cycle numbers passed in, so a
        // finished job reports whatever the caller already knew.
        if(line.startsWith("------Ending Job---"))
        {
          jsonObject.addProperty("testRun",testRun);
          jsonObject.addProperty("status","true");
          jsonObject.addProperty("testCycleNumber",testCycleNumber);
          return jsonObject;
        }

        // In mode T with no known cycle number, the first TCN line supplies one, which is used for
        // the rest of this parse.
        if(testCycleNumber.isEmpty() && mode.equals("T"))
        {
          if(line.startsWith("TCN = "))
          {
            String []strArr = line.split(" = ");
            if(strArr.length >1){
              jsonObject.addProperty("testCycleNumber",strArr[1]);
              testCycleNumber = strArr[1];
            }
            else
            {
              jsonObject.addProperty("status","true");
              jsonObject.addProperty("testRun","-1");
              jsonObject.addProperty("testCycleNumber","-1");
              jsonObject.addProperty("errMsg", "Error in generating Test Cycle Number.");
              return jsonObject;
            }
          }
        }
        // With a known run, only that run's End Status line matters. Completed or Error returns
        // status true, the latter with an error message. Any other status text keeps reading.
        if(!testRun.isEmpty() && !testRun.equals("-1"))
        {
          if(line.startsWith("TR "+testRun+" End Status: "))
          {
            int i = 1;
            String []strArr = line.split("End Status: ");
            if(strArr.length >1)
            {
              String endStatus = strArr[1];
              if(endStatus.startsWith("Completed"))
              {
                jsonObject.addProperty("testRun",testRun);
                jsonObject.addProperty("status","true");
                jsonObject.addProperty("testCycleNumber",testCycleNumber);
                return jsonObject;
              }
              else if(endStatus.startsWith("Error"))
              {
                jsonObject.addProperty("testRun",testRun);
                jsonObject.addProperty("status","true");
                jsonObject.addProperty("errMsg", "Error in Completion of test run.");
                jsonObject.addProperty("testCycleNumber",testCycleNumber);
                return jsonObject;
              }
            }
            else
            {
              jsonObject.addProperty("errMsg", "Error in Completion of test run.");
              jsonObject.addProperty("testRun",testRun);
              jsonObject.addProperty("status","true");
              jsonObject.addProperty("testCycleNumber",testCycleNumber);

              return jsonObject;
            }

          }
          if (line.startsWith("------Ending Job---"))
          {
            jsonObject.addProperty("testRun",testRun);
            jsonObject.addProperty("status","true");
            jsonObject.addProperty("testCycleNumber",testCycleNumber);
            return jsonObject;
          }
        }
        else
        {
          // Without a known run, the run is found in three steps. TSR = <s> names the suite run,
          // TSR <s> Start Status: Started confirms it, and a later TR = <n> line returns that run
          // with status false. That is the only path that sets status to false.
          if(line.startsWith("TSR = "))
          {
            String []strArr = line.split(" = ");
            if(strArr.length >1)
            {
              tsRunNumber = strArr[1];
            }
            else
            {
              jsonObject.addProperty("errMsg", "Test Suite Run Number is not generated.");
              jsonObject.addProperty("testRun","-1");
              jsonObject.addProperty("status","true");
              return jsonObject;
            }
          }
          if(!tsRunNumber.isEmpty())
          {
            if(line.startsWith("TSR "+ tsRunNumber +" Start Status: "))
            {
              String []strArr = line.split("Start Status: ");

              if(strArr.length >1)
              {
                tsSuiteStartStatus = strArr[1];
              }
              else
              {
                jsonObject.addProperty("errMsg", "Test Suite Run status is not present.");
                jsonObject.addProperty("testRun","-1");
                jsonObject.addProperty("status","true");
                return jsonObject;
              }
            }
            if(tsSuiteStartStatus.startsWith("Started"))
            {
              if(line.startsWith("TR = "))  
              {
                String []strArr = line.split(" = ");
                if(strArr.length >1)
                {
                  jsonObject.addProperty("testRun", strArr[1]);
                  jsonObject.addProperty("status","false");
                  return jsonObject;
                }
                else
                {
                  jsonObject.addProperty("errMsg", "Test Run Number is not generated.");
                  jsonObject.addProperty("testRun","-1");
                  jsonObject.addProperty("status","true");
                  return jsonObject;
                }
              }
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      Log.errorLog(className, "getTRFromLogFile", "", "", "Exception = "+e);
      jsonObject.addProperty("errMsg", "Error in running test suite.");
      jsonObject.addProperty("status","true");
    }
    // Reaching end of file without a decision returns whatever was collected: possibly an empty
    // object, or one holding only testCycleNumber, with no status property.
    return jsonObject;
  }

  /**
   * Entry point for polling callers: maps a job id to its log file and delegates to
   * parseJenkinsLogFile. A missing file returns status true with -1 values. These fallbacks store
   * booleans and numbers, whereas the parser stores status and run as strings.
   */
  public JsonObject checkTestStatus(String jobId, String mode, String testCycleNumber, String testRun)
  {
    JsonObject jsonObject = new JsonObject();
    try
    {
      // This is the same job log path that writeInFile appends to and that the follower in
      // startThread reads.
      String strFilenameTemp = Config.getWorkPath() + "/webapps/netstorm/temp/Jenkins_Execution_" + jobId + ".txt";
      File logFile = new File(strFilenameTemp);
      if(!logFile.exists())
      {
        jsonObject.addProperty("status", true);
        jsonObject.addProperty("testRun", -1);
        jsonObject.addProperty("testCycleNumber", -1);
        jsonObject.addProperty("errMsg", "Log file does not exist.");
        return jsonObject;
      }
      jsonObject = parseJenkinsLogFile(strFilenameTemp, testCycleNumber, mode,testRun);
    }
    catch(Exception e)
    {
      Log.errorLog(className, "checkTestStatus", "", "", "Exception = "+e);
      jsonObject.addProperty("status",true);
      jsonObject.addProperty("testRun",-1);
      jsonObject.addProperty("testCycleNumber",-1);
      jsonObject.addProperty("errMsg", "Error in Checking Test Status.");
    }
    return jsonObject;
  }
  /**
   * Runs reportGeneration on a new unnamed thread and returns at once. The caller receives no
   * result or error from the report work.
   */
  public void getJsonReport(final JsonArray metricJSONArray,final String  testSuiteProjSubProj, final String metric[],final int graphId[], final int groupId[], String mode, final int testRunNum, final String alertIp, final String fileName, final String testCycNumber,final String testSuiteName, final boolean isDurationPhaseFlag, final String wp, final String username) 
  {
    try
    {
      Runnable myRunnable1 = new Runnable() {
        @Override
        public void run() {
          reportGeneration(metricJSONArray, testSuiteProjSubProj, metric, graphId, groupId, mode, testRunNum, alertIp, fileName,testCycNumber, testSuiteName, isDurationPhaseFlag, wp, username);
        }
      };

      Thread thread = new Thread(myRunnable1);
      thread.start();
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getJsonReport", "", "", "Exception in report generation - ", e);
    }
  }
  /**
   * Launches startJenkinTest on a new thread so startTest can return immediately. Failures inside
   * that thread are only logged.
   */
  private void startTestInThread(final String strCmdName, final String strCmdArgs, final String userName, final int debugLevel)
  {
    try {
      Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
          startJenkinTest(strCmdName, strCmdArgs, userName, debugLevel);
        }
      };

      Thread thread = new Thread(myRunnable);
      thread.start();
    } catch(Exception e)
    {
      Log.stackTraceLog(className, "startTestInThread", "", "", "Exception in Executing command = " + strCmdName, e);


    }
  }
  /**
   * Produces the outputs for a finished run. In mode T it evaluates the test case's check profile
   * through CheckProfileEvaluator. In every mode it writes graph JSON for the run into its
   * ready_reports folder. Errors in either part are logged or swallowed, never thrown.
   */
  public void reportGeneration(final JsonArray metricJSONArray, final String  testSuiteProjSubProj, final String metric[], final int graphId[], final int groupId[], String mode,final int testRunNum, final String alertIp, final String fileName, final String testCycNumber, final String testSuiteName,final boolean isDurationPhaseFlag,final String wp,final String username)
  {
    try{

      Log.debugLogAlways(className, "getJsonReport", "" , "","username -"+username +", workprofile -"+wp);
      String[] newMetric = new String[metric.length];
      for(int i=0;i<metric.length;i++)
      {
        // Example: group 10 and graph 3 give metric 10.3. groupId and graphId must each be at
        // least as long as metric, or this throws.
        newMetric[i] = groupId[i]+"."+graphId[i];
      }
      // Check-profile evaluation runs only in mode T. The graph JSON below is produced for every
      // mode.
      if(mode.trim().equals("T"))
      {
        String alarmTime = "NA";
        String finalInputString[] = new String[7];
        JenkinsUtilities jenkinsUtilities = new JenkinsUtilities();
        String testCaseName = jenkinsUtilities.getTestCaseName(testSuiteProjSubProj, wp,username);
        Log.debugLogAlways(className, "getJsonReport", "" , "","Creating the json data when test mode is T, with test case name -- "  + testCaseName );
        String serverHost = ""; 
        // The host and port are cut from the connection URL. A URL with a port gives the host part
        // without its two slashes, plus the port up to any slash. A URL without a port gives only
        // the host.
        String tempString[] = alertIp.split(":");
        if(tempString.length >2 )
        {
          String ipAddress = tempString[1].replace("//","");

          if(tempString[2].contains("/"))
          {
            String portTemp[] = tempString[2].split("/");
            serverHost = ipAddress+":"+portTemp[0];
          }
          else
            serverHost = ipAddress+":"+tempString[2];
        }
        else
          serverHost = tempString[1].replace("//","");

        // These values are passed positionally to parseOptionFromJenkins: run number, profile
        // path, host, report file name, cycle number, work profile and user.
        finalInputString[0] = testRunNum+"";
        finalInputString[1] = testCaseName+"/check_status_using_profile";
        finalInputString[2] = serverHost;
        finalInputString[3] = fileName;
        finalInputString[4] = testCycNumber;
        finalInputString[5] = wp;
        finalInputString[6] = username;

        // Set this test run as baseline in the check profile before evaluating it
        replacebaselinetestRunwithlastTR("",testSuiteProjSubProj,String.valueOf(testRunNum),username,wp,isDurationPhaseFlag);

        //create json and check profile for that test run
        CheckProfileEvaluator evaluater  = new CheckProfileEvaluator();
        // Evaluation reads the profile after the call above. With an empty baseline type, that
        // call rewrites only the DURATION_PHASE line.
        evaluater.parseOptionFromJenkins(finalInputString);
        evaluater.evaluateCheckRulesUsingCheckStatusProfile();
      }
      else
      {
        Log.debugLogAlways(className, "getJsonReport", "" , "","Test mode is N. So no json creation required. ");
      }
      // Now creating data for html report

      Log.debugLogAlways(className, "getJsonReport", "" , "","testrun number"+testRunNum+" metric array= "+ Arrays.toString(newMetric));
      try
      {
        // Graph JSON is written to logs/TR<n>/ready_reports/<fileName> under the work path,
        // replacing any existing file. Failures here are swallowed, so the check-profile result
        // above still stands.
        GraphDataProducer graphDataProducer = new GraphDataProducer(testRunNum, newMetric, ModuleDebugLevel.testRunDataLog, mode);
        String htmlreportPath = "";
        String graphJson = graphDataProducer.getGraphJSONData();
        File writeData =new File(Config.getWorkPath() + "/logs/TR"  + testRunNum + "/ready_reports/"+fileName);
        FileWriter fp = new FileWriter(writeData);
        fp.write(graphJson);
        fp.close();  
      }
      catch(Exception eh){}
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getJsonReport", "" , "","Exception -", e);
    }

  }

  /**
   * Runs a start command to completion on the calling thread. It drains the output (logged only
   * above debug level 1) before waiting, so the child cannot stall on a full pipe. Exit status and
   * errors are only logged, and nothing is returned.
   */
  private void startJenkinTest(String strCmdName, String strCmdArgs, String userName, int debugLevel)
  {
    try {
      if(debugLevel > 0)
        Log.debugLogAlways(className, "startJenkinTest", "", "","Method Called. Starting Jenkins TestRun/TestSuite. Command = " + strCmdName + ", args = " + strCmdArgs + ", userName = " + userName);
      String strOsName = System.getProperty("os.name").trim().toLowerCase();
      String strCommndPath = Config.getValueWithPath("commandPath");
      CmdExec cmdexec = new CmdExec();
      String commandToExecute;

      String cmdExecutingUser = "cavisson";
      if(userName!= null && userName.equals("root"))
        cmdExecutingUser = "root";

      if (strOsName.startsWith("win"))
        commandToExecute = "cmd /C " + strCommndPath + "/" + strCmdName + " " + strCmdArgs;
      else 
      {
        String strCmdWrapper = cmdexec.createCmdWrapper(strCmdName, strCmdArgs, 0, cmdExecutingUser, cmdExecutingUser);
        if(strCmdWrapper.equals(""))
        {
          Log.errorLog(className, "startJenkinTest", "", "", "Unable to create wrapper name");
        }
        commandToExecute =  "sh " + strCmdWrapper;
      }

      if(debugLevel > 0)
        Log.debugLogAlways(className, "startJenkinTest", "", "", "Starting executing command = "+commandToExecute);
      Process process = null;
      String outputLine = null;
      int exitValue = -1;
      try 
      {
        process = Runtime.getRuntime().exec(commandToExecute);


        DataInputStream inputDtream = new DataInputStream(process.getInputStream()); 
        while((outputLine = inputDtream.readLine()) != null)
        {
          if(debugLevel > 1)
            Log.debugLogAlways(className, "startJenkinTest", "", "", "command output = "+outputLine);

        }


        try { 
          exitValue = process.waitFor();

          if(exitValue == 0)
          {	
            Log.debugLogAlways(className, "startJenkinTest", "", "", "Command is not exited properly with Exit Value = "+exitValue);

          }
          else
            Log.errorLog(className, "startJenkinTest", "", "", "Command is exited Properly with Exit Value = "+exitValue);

          if(inputDtream !=null)
            inputDtream.close();
        }catch (Exception e){

          Log.stackTraceLog(className, "startJenkinTest", "", "", "Exception - ", e);
        }  
      } 
      catch(Exception e)
      {
        Log.errorLog(className, "startJenkinTest", "", "", "Exception Message  - "+e.getMessage()+" Cause = "+e.getCause());
      }
      Log.debugLogAlways(className, "startJenkinTest", "", "", "Jenkins Test Command Started Sucessfully = "+commandToExecute);
    } catch(Exception e)
    {
      Log.errorLog(className, "startJenkinTest", "", "", "Error in starting jenkins testrun/testsuite."+e.getMessage());
      Log.stackTraceLog(className, "startJenkinTest", "", "", "Exception - ", e);
    }
  }

  /**
   * Checks the live run listing for a scenario. With testRun -1 it returns the number of the first
   * run found on that scenario. With a given number it returns that number only if a row for the
   * scenario shows the same run. Otherwise, and on errors, it returns -1.
   */
  public static int getRunningTestRun(String  scenarioInfo, int testRun , int debugLevel)
  {
    int failure = -1;
    try 
    {
      if(debugLevel > 0)
        Log.debugLogAlways(className, "getRunningTestRun", "", "","Method Called. project Info = " + scenarioInfo + ", inputTestRun = " + testRun  );
      String strCmdName = "nsu_show_test_logs";
      String strCmdArgs = " -r -l -R";

      CmdExec cmdexec = new CmdExec();
      // Runs the listing with -R as the admin and root pair. A last output line starting with
      // ERROR returns -1 at once.
      Vector vecCmdOutput  = cmdexec.getResultByCommand(strCmdName, strCmdArgs, 0, "admin", "root");
      if (vecCmdOutput.size() > 0 && ((String)vecCmdOutput.lastElement()).startsWith("ERROR")) 
      {
        Log.errorLog(className, "getRunningTestRun", "", "", "Error in executing command: " + strCmdName);
        return failure;
      }

      for( int i = 1; i < vecCmdOutput.size(); i++)
      {
        String dataLine = vecCmdOutput.get(i).toString();
        // getTokens drops empty fields, so a row with a blank column shifts the later indices.
        // Rows with fewer than 10 tokens are logged and skipped.
        ArrayList<String> data = getTokens(dataLine , "|");
        if(data != null && data.size()>=10)
        {
          // Columns 0, 1 and 4 form project/subproject/scenario, and column 2 is the run number.
          // Example: input -1 returns the first matching row's run, while input 1234 returns only
          // if a matching row shows 1234.
          String projectTest = data.get(0)+"/"+data.get(1)+"/"+data.get(4);
          if(projectTest.equals(scenarioInfo))
          {
            if(debugLevel > 0)
              Log.debugLogAlways(className, "getRunningTestRun", "", "", "Found TestRun running with input scenario name. Input Scenario = " + scenarioInfo + ", inputTestRun = " + testRun + ", data line = "+ dataLine);
            if(testRun == -1)
            {
              if(debugLevel > 0)
                Log.debugLogAlways(className, "getRunningTestRun", "", "", "Returning TestRun running with scenario = " + scenarioInfo + ", testRun = "+data.get(2));
              return Integer.parseInt(data.get(2));
            }
            else if(testRun == Integer.parseInt(data.get(2)))
            {
              if(debugLevel > 0)
                Log.debugLogAlways(className, "getRunningTestRun", "", "", "TestRun is in running state. TestRun = " + testRun + ", scenarioName = "+scenarioInfo);
              return testRun;
            }
            else
            {
              if(debugLevel > 0)
                Log.debugLogAlways(className, "getRunningTestRun", "", "", "TestRun didn't match with input TestRun. But running with same scenario as input testRun. Input Scneario = " + scenarioInfo + ", inputTestRun = " + testRun + ", data Line = "+ dataLine);
            }
          }
          else
          {
            if(debugLevel > 0)
              Log.errorLog(className, "getRunningTestRun", "", "", "data line not matched with input scenario. Input Scenario = "+scenarioInfo+", data line = "+dataLine+", runningScenario = " + projectTest);
          }
        } 
        else
        {
          Log.errorLog(className, "getRunningTestRun", "", "", "Error in parsing data line " + strCmdName);
        }
      }       
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getRunningTestRun", "", "","Exception in getting testrun number - ", e);
    }
    return failure;
  }

  /**
   * Runs every entry listed in the request's AUTOSCRIPT as the user stored in this.username. Each
   * entry is a command name, optionally followed by its own arguments. Returns the outcome of the
   * last script, or false on any exception.
   */
  private boolean execAutomateScript(JSONObject recievedJsonObject, int debugLevel) 
  {
    try
    {
      if(debugLevel > 0)
        Log.debugLogAlways(className, "execAutomateScript", "" ,  "", "Method started ");
      Log.debugLogAlways(className, "recievedJsonObject", "" ,  "", "recievedJsonObject------- " +recievedJsonObject.keySet());
      boolean result = true;

      String user_name = this.username;
      System.out.println("values in the ---------->>>> user name "+user_name);
      String cmd_Name = (String)recievedJsonObject.get("AUTOSCRIPT");
      System.out.println("values in the ---------->>>> cmd name "+cmd_Name);
      // AUTOSCRIPT holds comma-separated entries. Each one is trimmed and run in order as its own
      // command.
      String[] strArray = cmd_Name.split(",");
      for(int i =0; i< strArray.length; i++){
        String cmd_Args = (String)recievedJsonObject.get("SERVER_HOST");
        System.out.println("values in the ---------->>>> cmd args for "+i+" ="+cmd_Args);

        Log.debugLogAlways(className, "cmdArgs", "" ,  "", "cmdArgs------- " +cmd_Args);
        System.out.println("cmdName ="+strArray[i]);
        strArray[i] = strArray[i].trim();
        if(cmd_Args == null || cmd_Args.equals("null"))
          cmd_Args = "";
        // An entry with spaces is split into a command and its arguments: "run.sh a b" gives
        // command run.sh and arguments "a b", replacing SERVER_HOST. An entry with no space uses
        // SERVER_HOST as its arguments, or an empty string when that is absent or the text null.
        if(strArray[i].indexOf(" ") !=-1)
        {
          String[] subscript_to_execute = strArray[i].split(" ");
          if(subscript_to_execute.length > 0 && subscript_to_execute!= null)
            strArray[i] = subscript_to_execute[0];
          if(subscript_to_execute.length > 1)
          {
            cmd_Args = subscript_to_execute[1];
          }
          for(int val= 2; val< subscript_to_execute.length; val++)
          {
            cmd_Args += " " + subscript_to_execute[val];
          }
        }


        System.out.println("cmdName final ="+strArray[i]);
        System.out.println("cmdArgs final="+cmd_Args);
        System.out.println("userName final="+user_name);


        CmdExec cmdexec = new CmdExec();
        cmdexec.getResultByCommand(strArray[i], cmd_Args, 1, user_name, null, "jenkins");
        System.out.println("command executed .......");
        System.out.println("exec exit value ......"+ cmdexec.getExitValue());
        // result is overwritten on every pass, so the returned value reflects only the exit status
        // of the last script run.
        if ( cmdexec.getExitValue() != 0)
        {
          result = false;

        }else
        {
          result = true;
        }
      }
      System.out.println("result ........."+result);
      return result;
    }
    catch(Exception e )
    {
      Log.stackTraceLog(className, "", "execAutomateScript", "", "Exception ", e);
      return false;
    }
  }
  /**
   * Authenticates the caller, lists scenarios or test suites for the project/subproject and work
   * profile, and stores the names under SCENARIOLIST in the request. Returns false on failed
   * authentication or an exception, and true otherwise, even when the list is empty.
   */
  public boolean getScenariosList(JSONObject recievedJsonObject, int debugLevel) 
  {
    if(debugLevel > 0)
      Log.debugLogAlways(className, "getScenariosList", "" ,  "", "Method Started with parameter recievedJSonObject : " + recievedJsonObject.keySet());
    try
    {
      String userName = (String)recievedJsonObject.get(JSONKeys.USERNAME.getValue());
      String project = (String)recievedJsonObject.get(JSONKeys.PROJECT.getValue());
      String subProject = (String)recievedJsonObject.get(JSONKeys.SUBPROJECT.getValue());
      String testMode = (String)recievedJsonObject.get(JSONKeys.TESTMODE.getValue());
      String alertIp = (String)recievedJsonObject.get(JSONKeys.URLCONNECTION.getValue());
      String workProfile = "";
      if(recievedJsonObject.get("workProfile") != null)
      {
        workProfile = (String)recievedJsonObject.get("workProfile");
        Log.debugLogAlways(className, "startTest", "" , "", "workProfile = "+workProfile);
      }
      if(debugLevel > 0)
        Log.debugLogAlways(className, "getScenariosList", "" ,  "", "User : " + userName + ", Project : " + project + ", SubProject : " + subProject + ", testMode : " + testMode + " , urlString : " + alertIp);

      boolean result = authenticateUser(recievedJsonObject , debugLevel);


      if(!result)
      {
        return false;
      }

      String strCmdName;
      // Mode N lists scenarios, and any other mode lists test suites. getCmdResult then takes
      // column 3 of each row.
      if("N".equals(testMode))
      {
        strCmdName = "nsu_show_scenarios";
      }
      else
      {
        strCmdName = "ts_show_testsuites";
      }
      String strCmdArgs = "";
      String user;
      if(userName.equals("cavisson"))
        user = "admin";
      else
        user = userName;

      // The default account name is sent as admin in the -w owner, while the command itself runs
      // as the caller's name.
      strCmdArgs = " -p " + CmdExec.quote(project + "/" + subProject) + " -w " + CmdExec.quote(user+"/"+workProfile);
      CmdExec cmdexec = new CmdExec();

      Vector scenarios = cmdexec.getResultByCommand(strCmdName, strCmdArgs, 0, userName, null);
      JSONArray jsonarray =  getCmdResult(scenarios, "scenario");

      Log.debugLogAlways(className, "getScenariosList", "" ,  "", "Scenario List is: "  + jsonarray);

      if(jsonarray != null)
        recievedJsonObject.put("SCENARIOLIST", jsonarray);
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getScenariosList", "" ,  "", "Exception ", e);
      return false;
    }
  }
  /**
   * Splits str on any of the delimiter characters and drops empty tokens. For example, a||b with |
   * gives [a, b], and a null input is logged and gives an empty list.
   */
  public static ArrayList<String> getTokens(String str , String delim)
  {
    ArrayList<String> arr = new ArrayList<String>();
    try 
    {
      StringTokenizer st = new StringTokenizer(str,delim);
      while (st.hasMoreTokens())
        arr.add(st.nextToken());
    } catch(Exception e)
    {
      Log.stackTraceLog(className, "getTokens", "", "", "Exception ", e);
    }
    return arr;
  }


  /**
   * Authenticates the caller, then lists the subprojects of the requested project that the user's
   * TestSuite ACL grants. The grant comes either from an All|All key or from project|subproject
   * keys. Stores the list under SUBPROJECTLIST. Returns false on failed authentication, a failed
   * listing command, an empty result or an exception.
   */
  public boolean getSubProjectList(JSONObject recievedJsonObject, int debugLevel) 
  {
    if(debugLevel > 0)
      Log.debugLogAlways(className, "getSubProjectList", "" ,  "", "Method Started with parameter recievedJSonObject : " + recievedJsonObject.keySet());
    try
    {
      String userName = (String)recievedJsonObject.get(JSONKeys.USERNAME.getValue());
      String project = (String)recievedJsonObject.get(JSONKeys.PROJECT.getValue());
      String alertIp = (String)recievedJsonObject.get(JSONKeys.URLCONNECTION.getValue());
      String workProfile = "";
      String[][] arrData = null;
      ArrayList subprojectList = new ArrayList();
      if(recievedJsonObject.get("workProfile") != null)
      {
        workProfile = (String)recievedJsonObject.get("workProfile");
        Log.debugLogAlways(className, "startTest", "" , "", "workProfile = "+workProfile);
      }
      if(debugLevel > 0)
        Log.debugLogAlways(className, "getSubProjectList", "" ,  "", "User : " + userName + ", Project : " + project + ", urlString : " + alertIp);

      boolean result = authenticateUser(recievedJsonObject , debugLevel);

      if(!result)
      {
        return false;
      }

      String strProtocol = "";
      String strPort = "";
      String strIp = "";
      if(alertIp != null && !alertIp.equals("")){
        String strPath[] = alertIp.split(":");
        if(strPath.length > 2 )
        {
          strProtocol = strPath[0];
          strPort = strPath[2];
        }
        else
        {
          strProtocol = strPath[0] ;
          strPort = "";
        }
        String[] StrIp = strPath[1].split("//");
        strIp = StrIp[1];
      }

      if(strPort.endsWith("/"))
        strPort = strPort.substring(0,strPort.indexOf("/"));
      Log.debugLogAlways(className, "getProjectList", "" ,  "", "protocol : " + strProtocol + ", portName = " + strPort + ", ip = " + strIp);
      ACLPrivileges aCLPrivileges = new ACLPrivileges(strProtocol, strPort,strIp);
      // Keys read below are project|subproject pairs or All|All, each mapped to an integer
      // privilege.
      HashMap map = aCLPrivileges.createPermisssionMap(aCLPrivileges.getUserPermissionMap("ProductUI", "TestSuite", userName));
      String strCmdName = "nsu_show_projects";
      String strCmdArgs = "";
      if(userName.equals("cavisson"))
        userName = "admin";

      if(recievedJsonObject.get("workProfile") != null)
      {
        workProfile = (String)recievedJsonObject.get("workProfile");
        Log.debugLogAlways(className, "startTest", "" , "", "workProfile = "+workProfile);
      }
      strCmdArgs = " -w " + CmdExec.quote(userName+"/"+workProfile);
      CmdExec cmdexec = new CmdExec();
      Vector vecCmdOutput = new Vector();

      // Projects are listed for the owner/profile pair, with the command run under a fixed
      // account. A failed run returns false.
      boolean resultCmdExec = cmdexec.getResultByCommand(vecCmdOutput, strCmdName, strCmdArgs, 0 , "netstorm", null);
      if(!resultCmdExec)
        return false;
      Log.debugLogAlways(className, "startTest", "" , "", "vecCmdOutput = "+vecCmdOutput);

      arrData = rptUtilsBean.getRecFlds(vecCmdOutput, "", "" , "");
      Log.debugLogAlways(className, "startTest", "" , "", "arrData = "+arrData);
      if(debugLevel > 1)
        Log.debugLogAlways(className, "getProjectList", "",  "", "arrData : " + arrData.toString());
      if(arrData.length == 0 && map == null && map.size() < 1)
        return false;
      Iterator it = map.entrySet().iterator();
      while(it.hasNext())
      {
        int groupPrivilege = 0;
        Map.Entry pair = (Map.Entry) it.next();
        groupPrivilege =  (int)pair.getValue();

        /* Key "All|All" grants every project, so take the subprojects of the requested project */
        if (pair.getKey().toString().equals("All|All"))
        {
          // Row 0 of the listing is skipped as a header. Column 2 is compared with the project,
          // and column 3 supplies the subproject.
          if (arrData != null)
            for (int i = 1; i < arrData.length; i++)
              if (groupPrivilege >= 6 && project.equals(arrData[i][2]))
                subprojectList.add(arrData[i][3]);
          continue;
        }
        String Key = (String) pair.getKey();
        String[] split = Key.split("\\|");
        // A privilege of at least 6 on a key for the requested project adds that key's subproject.
        // The list is not deduplicated, so the same subproject can appear more than once.
        if(groupPrivilege >=6 && split[0].equals(project))
          subprojectList.add(split[1]);
      }
      // An empty result counts as failure, so callers cannot tell a lack of access apart from an
      // error.
      if(subprojectList.size() < 1)
        return false;

      JSONArray jsonarray = new JSONArray();
      for(int i=0; i< subprojectList.size(); i++){
        jsonarray.add(subprojectList.get(i));
      }
      Log.debugLogAlways(className, "getProjectList", "" ,  "", "projectList : " + jsonarray.toString());
      if(debugLevel > 0)
        Log.debugLogAlways(className, "getProjectList", "" ,  "", "projectList : " + jsonarray.toString());

      if(jsonarray != null)
        recievedJsonObject.put("SUBPROJECTLIST", jsonarray);
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getSubProjectList", "" ,  "", "Exception ", e);
      return false;
    }
  }
  /**
   * Authenticates the caller, then lists the projects the user's TestSuite ACL grants: every
   * listed project for an All|All key, or the project part of any key with privilege at least 6.
   * Stores the result under PROJECTLIST. Returns false on failed authentication, a failed listing
   * command, an empty result or an exception.
   */
  public boolean getProjectList(JSONObject recievedJsonObject, int debugLevel) 
  {
    if(debugLevel > 0)
      Log.debugLogAlways(className, "getProjectList", "" ,  "", "Method Started with parameter recievedJSonObject : " + recievedJsonObject.keySet());
    try
    {
      String userName = (String)recievedJsonObject.get(JSONKeys.USERNAME.getValue());
      String alertIp = (String)recievedJsonObject.get(JSONKeys.URLCONNECTION.getValue());
      String[][] arrData = null;

      if(debugLevel > 0)
        Log.debugLogAlways(className, "getProjectList", "" ,  "", "User : " + userName);

      boolean result = authenticateUser(recievedJsonObject , debugLevel);

      if(!result)
      {
        return false;
      }

      String strProtocol = "";
      String strPort = "";
      String strIp = "";
      if(alertIp != null && !alertIp.equals("")){
        String strPath[] = alertIp.split(":");
        if(strPath.length > 2 )
        {
          strProtocol = strPath[0];
          strPort = strPath[2];
        }
        else
        {
          strProtocol = strPath[0] ;
          strPort = "";
        }
        String[] StrIp = strPath[1].split("//");
        strIp = StrIp[1];
      }

      if(strPort.endsWith("/"))
        strPort = strPort.substring(0,strPort.indexOf("/"));
      Log.debugLogAlways(className, "getProjectList", "" ,  "", "protocol : " + strProtocol + ", portName = " + strPort + ", ip = " + strIp);
      ACLPrivileges aCLPrivileges = new ACLPrivileges(strProtocol, strPort,strIp);
      HashMap map = aCLPrivileges.createPermisssionMap(aCLPrivileges.getUserPermissionMap("ProductUI", "TestSuite", userName));
      String strCmdName = "nsu_show_projects";
      String strCmdArgs = "";
      if(userName.equals("cavisson"))
        userName = "admin";
      String workProfile = "";
      if(recievedJsonObject.get("workProfile") != null)
      {
        workProfile = (String)recievedJsonObject.get("workProfile");
        Log.debugLogAlways(className, "startTest", "" , "", "workProfile = "+workProfile);
      }
      strCmdArgs = " -w " + CmdExec.quote(userName+"/"+workProfile);
      CmdExec cmdexec = new CmdExec();
      Vector vecCmdOutput = new Vector();

      boolean resultCmdExec = cmdexec.getResultByCommand(vecCmdOutput, strCmdName, strCmdArgs, 0 , "netstorm", null);
      if(!resultCmdExec)
        return false;

      arrData = rptUtilsBean.getRecFlds(vecCmdOutput, "", "" , "");

      if(debugLevel > 1)
        Log.debugLogAlways(className, "getProjectList", "",  "", "arrData : " + arrData.toString());
      if(arrData.length == 0 && map == null && map.size() < 1)
        return false;
      // Keyed by project name, so a project granted by several entries appears only once. The
      // output order follows HashMap iteration, not name order.
      HashMap projectList = new HashMap();
      Iterator it = map.entrySet().iterator();
      while(it.hasNext())
      {
        int groupPrivilege = 0;
        Map.Entry pair = (Map.Entry) it.next();
        groupPrivilege =  (int)pair.getValue();

        /* Key "All|All" grants every project listed by the command */
        if (pair.getKey().toString().equals("All|All"))
        {
          if (arrData != null)
            for (int i = 1; i < arrData.length; i++)
              projectList.put(arrData[i][2], arrData[i][2]);
          continue;
        }
        String Key = (String) pair.getKey();
        String[] split = Key.split("\\|");
        // Any key other than All|All with privilege at least 6 grants its project, whatever the
        // subproject.
        if(groupPrivilege >=6)
          projectList.put(split[0], split[0]);
      }
      
      Set project = projectList.keySet();
      ArrayList projectSet= new ArrayList(project);
      if(projectSet.size() < 1)
        return false;

      JSONArray jsonarray = new JSONArray();
      for(int i=0; i< projectSet.size(); i++){
        jsonarray.add(projectSet.get(i));
      }
      if(debugLevel > 0)
        Log.debugLogAlways(className, "getProjectList", "" ,  "", "projectList : " + jsonarray.toString());

      if(jsonarray != null)
        recievedJsonObject.put("PROJECTLIST", jsonarray);
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getProjectList", "" ,  "", "Exception ", e);
      return false;
    }
  }

  /**
   * Converts command output into a deduplicated JSON array of one column: 1 for project, 2 for
   * subproject, 3 for scenario. Row 0 is skipped as a header. It returns an empty array when the
   * last line starts with ERROR, when any line mentions No such file or directory, or when there
   * is at most one line.
   */
  private JSONArray getCmdResult(Vector cmdResult, String type) 
  {
    Log.debugLogAlways(className, "getCmdResult", "" ,  "", "Method Started with type : " + type);
    JSONArray javaJSONArray = new JSONArray();
    if(cmdResult.size() > 0 && ((String) cmdResult.lastElement()).startsWith("ERROR")) 
    {
      Log.debugLogAlways(className, "getCmdResult", "", "", "Error in executing command: " + cmdResult);
      return javaJSONArray;
    }
    if((cmdResult.size() > 0) && (cmdResult.toString().contains("No such file or directory")))
    {
      return javaJSONArray;
    }
    else 
      if (cmdResult.size() > 1)
      {
        for (int i = 0; i < cmdResult.size(); i++)
        {
          if (i == 0)
            continue;
          String line = ((String) cmdResult.get(i)).trim();
          String[] detail = line.split("\\|");
          if ("project".equals(type)) 
          {
            if (javaJSONArray.indexOf(detail[1]) < 0)
              javaJSONArray.add (detail[1]);
          } else if ("subproject".equals(type)) 
          {
            if (javaJSONArray.indexOf(detail[2]) < 0)
              javaJSONArray.add(detail[2]);
          } else if ("scenario".equals(type)) 
          {
            if (javaJSONArray.indexOf(detail[3]) < 0)
            {
              javaJSONArray.add(detail[3]);
            }
          }
        }
        return javaJSONArray;
      }
      else
        return javaJSONArray;
  }

  /**
   * Checks the user's name and password against the dashboard's login service. It writes a
   * readable errMsg back into the request for the status codes it knows, and returns true only
   * when the reply's status is Success. Any exception, including a reply that is not a JSON
   * object, returns false.
   */
  public static boolean authenticateUser(JSONObject recievedJsonObject, int debugLevel)
  {
    if(debugLevel > 0)
      Log.debugLogAlways(className, "authenticateUser", "", "", "Method Started With Parameter, recieved json Object :" + recievedJsonObject.keySet());
    String result1 = "fail";
    String errMsg = "";
    try
    {
      String userName = "";
      String password = "";
      String urlString = "";

      // An absent username, password or URL falls back to an empty string rather than failing
      // early, leaving the outcome to the service.
      if(recievedJsonObject.get(JSONKeys.USERNAME.getValue()) != null)
        userName = (String)recievedJsonObject.get(JSONKeys.USERNAME.getValue());
      if(recievedJsonObject.get(JSONKeys.PASSWORD.getValue()) != null)
        password = (String)recievedJsonObject.get(JSONKeys.PASSWORD.getValue());
      if(recievedJsonObject.get(JSONKeys.URLCONNECTION.getValue()) != null)
        urlString = (String)recievedJsonObject.get(JSONKeys.URLCONNECTION.getValue());

      if(debugLevel > 0)
      {
        Log.debugLogAlways(className , "authenticateUser", "" , "", "Arguments are username  = " + userName + " , url connection string = " + urlString);
      }
      String host ="";
      host = getUrl(urlString,Config.getValue("JENKINS_LOCAL_IP")  == null?"":Config.getValue("JENKINS_LOCAL_IP"));
      if(debugLevel > 0)
        Log.debugLogAlways(className, "authenticateUser", "", "", "Url Address = " + host);


      String ipAddress = "";
      // The user name is sent as both productKey and userName, with isRequestFrmLogin=true. The
      // password goes to getUserValidate separately.
      ipAddress = host + "DashboardServer/acl/user/authenticateJenkinUser?productKey="+userName+"&userName="+userName+"&isRequestFrmLogin="+true;
      if(debugLevel > 0)
        Log.debugLogAlways(className, "authenticateUser", "", "", "Url -  :" + ipAddress);
      ACLPrivileges authUser  = new ACLPrivileges("", "");
      String fromJson = authUser.getUserValidate(ipAddress, userName, password);
      JsonParser JsonParser = new JsonParser();
      JsonElement responseElement = JsonParser.parse(fromJson);
      int statusCode = 0;
      if(responseElement.getAsJsonObject().has("statusCode"))
      {
        statusCode = responseElement.getAsJsonObject().get("statusCode").getAsInt();
        // errMsg is always written back to the request, and stays empty when no known code
        // matched. startTestOnNS logs it on failure.
        if(statusCode == 115)
          errMsg = " Not able to connect with postgresql. Might be Postgresql is not running. ";
        else if(statusCode == 116 || statusCode == 117)
          errMsg = "Not able to connect with tomcat. Might be tomcat is not running. ";
        else if(statusCode == 113)
          errMsg = "The user doesn't exist. ";
      }
      recievedJsonObject.put("errMsg", errMsg); 
      if(responseElement.getAsJsonObject().get("status") != null)
        result1 = responseElement.getAsJsonObject().get("status").getAsString();

      if(result1.equals("Success"))
      {
        return true;
      }
      return false;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "authenticatUser", "", "", "Exception in authenticating user", e);
      return false;
    }

  }

  public static String getUrl(String  ipUrlPort, String jenkinsip)
  {
    String ipAddress = "";
    try
    {
      String[] ipPort = ipUrlPort.split(":");
      if(ipPort.length > 2 )
      {
        if(!jenkinsip.equals(""))
          ipPort[1]="//"+jenkinsip;
        ipAddress = ipPort[0]+":"+ipPort[1];
        if(ipPort[2].contains("/"))
        {
            String portTemp[] = ipPort[2].split("/");
            ipAddress = ipAddress+":"+portTemp[0];
        }
       else
          ipAddress = ipAddress+":"+ipPort[2];
      }
      else
      {
        if(!jenkinsip.equals(""))
          ipPort[1]="//"+jenkinsip;
        ipAddress = ipPort[0]+":"+ipPort[1];
      }
      ipAddress = ipAddress.trim().endsWith("/") ? ipAddress : ipAddress+"/";
      return ipAddress;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Rebuilds a check-profile rule file from a thresholds JSON. It writes header lines, then one
   * pipe-separated rule per CheckRuleJsonDto entry, expanding wildcard vector names into one rule
   * per matching vector. Group and graph ids are looked up from the graph names of the run. Errors
   * are logged and printed, never thrown.
   */
  public static void createCprofFileFromJenkinsFile(String thresholds,String strFilePath,int testRun,String workProfile,String userName)
  {
    try
    {
      Log.debugLogAlways(className , "createCprofFileFromJenkinsFile", "", "", "Method started ...profile -"+workProfile+",path ="+strFilePath+",username ="+userName);

      String[] dirPath = strFilePath.split("/");
      // strFilePath is project/subproject/file, and the profile sits directly under that project's
      // asset directory. An existing file is deleted first, so the rules are rebuilt from scratch.
      File fileObj = new File(TestAssetUtility.getTAPath(userName, workProfile, dirPath[0], dirPath[1]) + "/" + dirPath[2]);
      JSONParser jsonParse = new JSONParser();
      FileWriter fw = null;
      if(fileObj.exists())
      {
        Log.debugLogAlways(className , "createCprofFileFromJenkinsFile", "", "", "inside file exists." );
        fileObj.delete();
      }
      // @@ in the thresholds text stands for a space and is expanded before JSON parsing.
      thresholds = thresholds.replaceAll("@@", " ");
      fw = new FileWriter(fileObj, true);
      BufferedWriter bufferedWriter = new BufferedWriter(fw);
      // The header holds the updater line, a timestamp in MM/dd/yy HH:mm:ss, description NA and
      // the column legend, each on its own line before any rule.
      String updatedByLine = "Profile_Last_Updated_By = netstorm \n" ;
      String tmStmp = ExecutionDateTime.convertDateTimeStampToFormattedString(System.currentTimeMillis() , "MM/dd/yy HH:mm:ss", null) + "";
      String updatedOnLine = "Profile_Last_Updated_On = " + tmStmp + "\n" ;
      String descriptionLine = "Profile_Description = NA" ;
      String columnsLine = "# Rule|Rule Id|Rule Name|Rule Type|Graph Definition|% Change|Expected Result|State|Last Updated By|Last Updated On|Future1|Future2|Future3|Future4|Future5|Rule Description";
      bufferedWriter.append(updatedByLine);
      bufferedWriter.append(updatedOnLine);
      bufferedWriter.append(descriptionLine);
      bufferedWriter.append("\n");
      bufferedWriter.append(columnsLine);
      bufferedWriter.append("\n");
      JSONObject thresholdJson = (JSONObject)jsonParse.parse(thresholds);

      if(thresholdJson.get("CheckRuleJsonDto") != null)
      {

        JSONArray arr = (JSONArray)thresholdJson.get("CheckRuleJsonDto");
        for(int i = 0; i <arr.size(); i++)
        {
          String groupName = "";
          String graphName = "";
          String vectorName = "";
          String operatorName = "";
          String sla = "";
          String ruleDesc = "";
          String type = "";
          String ruleName = "";
          String Prod = "0.0";
          String Stress = "0.0";
          JSONObject arrTemp = (JSONObject)arr.get(i);
          
            if(arrTemp.get("GroupName") != null)
              groupName = (String)arrTemp.get("GroupName");
            if(arrTemp.get("GraphName") != null)
              graphName = (String)arrTemp.get("GraphName");
            if(arrTemp.get("VectorName") != null)
              vectorName = (String)arrTemp.get("VectorName");
            if(arrTemp.get("operator") != null)
              operatorName = (String)arrTemp.get("operator");
            if(arrTemp.get("SLA") != null)
              sla = (String)arrTemp.get("SLA");
            if(arrTemp.get("RuleDesc") != null)
              ruleDesc = (String)arrTemp.get("RuleDesc");
            if(arrTemp.get("Type") != null)
              type = (String)arrTemp.get("Type");
            if(arrTemp.get("Prod") != null)
              Prod = (String)arrTemp.get("Prod");
            if(arrTemp.get("Stress") != null)
              Stress = (String)arrTemp.get("Stress");

            // The first entry is named <group>_<graph>_Rule, and later ones get an _<index>
            // suffix; for example entry 2 gives G_Gr_Rule_2.
            if(i==0)
              ruleName=groupName+"_"+graphName+"_Rule";
            else
              ruleName=groupName+"_"+graphName+"_Rule_"+i;

            
            String jenkinTR = Config.getValue("nde.testRunNum");
            //override jenkinfile testRun
            if(jenkinTR != null && jenkinTR.length() != 0)
                testRun = Integer.parseInt(jenkinTR);

            // Group and graph ids are resolved from the graph names of the chosen run, and they
            // appear in formulas as group.graph.vector.
            ReportData repoData = new ReportData(testRun);
            GraphNames gNamesObject = repoData.createGraphNamesObj();
            int groupId = gNamesObject.getGroupIdByGroupName(groupName.trim());
            short graphId = gNamesObject.getGraphIdByGroupIdGraphName(groupId, graphName.trim());
            
            if(vectorName.contains("*"))
            {
              // A vector name with * becomes a regex by turning each * into .*: ab* becomes ab**
              // and then ab.*.*. Each matching vector of the group gets its own rule with id
              // i+j+1, so ids from different entries can repeat.
              String pattern = vectorName+"*";
              pattern = pattern.replaceAll("\\*", "\\.*");
              Pattern p = Pattern.compile(pattern);
              String vectorNames[] = gNamesObject.getVectorNamesArrByGroupId(groupId);
              for(int j =0; j< vectorNames.length; j++)
              {
                if(gNamesObject.isVectorMachesPattern(vectorNames[j], p))
                {
                  String vectorRuleDesc = type +" "+graphName+" @ "+vectorNames[j];
                  String formula =  type + " " + "(" + groupId + "." + graphId+ "." + vectorNames[j] + ")" +" "+ operatorName + " " + sla;  
                  String ruleFields = "Rule|"+(i+j+1)+"|"+ruleName+"|checkRule|" + formula + "|50";
                  String dataString = ruleFields+"|pass|Yes|netstorm|" + tmStmp +"|-|-|-|-|-|" + vectorRuleDesc + "|"+Prod+"|"+Stress+"\n";
                  bufferedWriter.append(dataString);
                  Log.debugLogAlways(className , "createCprofFileFromJenkinsFile", "", "", "dataLine" +dataString);
                }
              }
            }
            else
            {
              
              /* When no rule description is given, build it from the check type, graph and vector */
              if(ruleDesc == null || ruleDesc.trim().equals("NA"))
              {
                if(!vectorName.equals("NA"))
                  ruleDesc = type +" "+graphName+" @ "+vectorName;
                else
                  ruleDesc = type +" "+graphName;
              }
              
              
              // Example formula: type T, group 10, graph 2, vector v, operator > and SLA 100 give
              // T (10.2.v) > 100. It is followed by |50 and the fixed pass, Yes and updater
              // fields.
              String formula =  type + " " + "(" + groupId + "." +  graphId + "." +vectorName +  ")" +" "+ operatorName + " " + sla;
              String ruleFields = "Rule|"+(i+1)+"|"+ruleName+"|checkRule|" + formula + "|50";
              String dataString = ruleFields+"|pass|Yes|netstorm|" + tmStmp +"|-|-|-|-|-|" + ruleDesc + "|"+Prod+"|"+Stress+"\n";
              bufferedWriter.append(dataString);
              Log.debugLogAlways(className , "createCprofFileFromJenkinsFile", "", "", "dataLine" +dataString);
            }

          
        }
        bufferedWriter.close();
      }
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className , "createCprofFileFromJenkinsFile", "", "", "Exception increating cprof file", ex);
      ex.printStackTrace();
    }
  }
  
  /**
   * Builds a PDF for a test run from its ready_reports/TestSuiteReportNew.json. The PDF holds a
   * summary table (overall status, fail criteria, date, IP) and a transaction table with the
   * current run and, when present, the baseline run. The baseline, previous and initial run ids
   * and MSR names are also passed to PDF.generatePDFs. Errors are printed and the method returns
   * without a PDF.
   */
  public void makePdf(String testRun)
  {
    try
    {
      Log.debugLogAlways(className, "makePdf", "" , "","inside makepdf method");
      String strTRAttachment = "";

      String msg = "HTML Report";
      String whereForm = "rptDownload.jsp";
      ArrayList vPdfData = new ArrayList();
      // With no report file, the method returns early and no PDF is made.
      File reportsFileObj =new File(Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/ready_reports/TestSuiteReportNew.json");

      if(!reportsFileObj.exists())
      {
        Log.debugLogAlways(className, "makePdf", "" , "","inside file not exist check");
        System.out.println("File does not exist");
        return;
      }
      else
      {
        Log.debugLogAlways(className, "makePdf", "" , "","inside else");

        JSONParser parser = new JSONParser();
        FileReader reader = new FileReader(reportsFileObj);
        JSONObject jsonObject = (JSONObject)parser.parse(reader);
        String overallStatus = "NA";
        if(jsonObject.get("Overall Status") != null)
          overallStatus = (String)jsonObject.get("Overall Status");

        String overallFailCriteria = "NA";
        if(jsonObject.get("Overall Fail Criteria (greater than red) %") != null)
          overallFailCriteria = (String)jsonObject.get("Overall Fail Criteria (greater than red) %");

        String date = "NA";
        if(jsonObject.get("Date") != null)
          date = (String)jsonObject.get("Date");

        String ip = "NA";
        if(jsonObject.get("IP") != null)
          ip = (String)jsonObject.get("IP");

        // IP keeps only the text after its last slash; for example a value ending in /host gives
        // host.
        int index = ip.lastIndexOf("/");
        if(index != -1)
          ip = (ip.substring(index+1, ip.length()));

        JSONObject CTOT = (JSONObject)jsonObject.get("CTOT");
        String currentComplete = "NA";
        // Concatenating with an empty string turns a missing key into the text null, so a field
        // shows null rather than NA when its key is absent. CTOT itself must be present, or the
        // method ends in the catch.
        if((CTOT).get("complete")+"" != null)
          currentComplete = (CTOT).get("complete")+"";

        String currentTimeOut = "NA";
        if((CTOT).get("Time Out")+"" != null)
          currentTimeOut = (CTOT).get("Time Out")+"";

        String current4xx = "NA";
        if((CTOT).get("4xx")+"" != null)
          current4xx = (CTOT).get("4xx")+"";

        String current5xx = "NA";
        if((CTOT).get("5xx")+"" != null)
          current5xx = (CTOT).get("5xx")+"";

        String currentConFail = "NA";
        if((CTOT).get("ConFail")+"" != null)
          currentConFail = (CTOT).get("ConFail")+"";

        String currentCVFail = "NA";
        if((CTOT).get("C.V Fail")+"" != null)
          currentCVFail = (CTOT).get("C.V Fail")+"";

        String currentSuccess = "NA";
        if((CTOT).get("success")+"" != null)
          currentSuccess = (CTOT).get("success")+"";

        String currentVersion = "NA";
        if((CTOT).get("warVersion")+"" != null)
          currentVersion = (CTOT).get("warVersion")+"";

        String prvtr = "NA";
        if(jsonObject.get("Previous Test Run") != null)
          prvtr = (String)jsonObject.get("Previous Test Run");

        String baselinetr = "NA";
        if(jsonObject.get("Baseline Test Run") != null)
          baselinetr = (String)jsonObject.get("Baseline Test Run");

        String initialtr = "NA";
        if(jsonObject.get("Initial Test Run") != null)
          initialtr = (String)jsonObject.get("Initial Test Run");

        String baselineDate = (String)jsonObject.get("Baseline Date Time");
        String prvDate = (String)jsonObject.get("Previous Date Time");
        String initialDate = (String)jsonObject.get("Initial Date Time");

        String baseComplete = "NA";
        String baseTimeOut = "NA";
        String base4xx = "NA";
        String base5xx = "NA";
        String baseConFail = "NA";
        String baseV = "NA";
        String baseSuccess = "NA";
        String baseVersion = "NA";

        // A baseline run of -1 means there is no baseline. BASETOT is not read, and the
        // transaction table has two rows instead of three.
        if(!baselinetr.equals("-1"))
        {
          JSONObject base = (JSONObject)jsonObject.get("BASETOT");

          if((base).get("complete")+"" != null)
            baseComplete = (base).get("complete")+"";

          if((base).get("Time Out")+"" != null)
            baseTimeOut = (base).get("Time Out")+"";

          if((base).get("4xx")+"" != null)
            base4xx = (base).get("4xx")+"";

          if((base).get("5xx")+"" != null)
            base5xx = (base).get("5xx")+"";

          if((base).get("ConFail")+"" != null)
            baseConFail = (base).get("ConFail")+"";

          if((base).get("C.V Fail")+"" != null)
            baseV = (base).get("C.V Fail")+"";

          if((base).get("success")+"" != null)
            baseSuccess = (base).get("success")+"";

          if((base).get("warVersion")+"" != null)
            baseVersion = (base).get("warVersion")+"";

        }

        // Tables for the pdf, built from the json report
        String[][] sections = {
            { "table" }, { "table" } };

        // summaryTable holds one header row and one value row, each with four columns.
        String[][] summaryTable = new String[2][4];
        String[][] transactionTable = null;
        if(baselinetr.equals("-1"))
          transactionTable = new String[2][9];
        else
          transactionTable = new String[3][9];
        String hiddenColumns = "";
        ArrayList vImgData = new ArrayList();
        String testRunLine[] = new String[1];
        ArrayList textData = new ArrayList();
        summaryTable[0][0] = "Overall Status";
        summaryTable[0][1] = "Overall Fail Criteria";
        summaryTable[0][2] = "Date";
        summaryTable[0][3] = "IP";

        summaryTable[1][0] = overallStatus;
        summaryTable[1][1] = overallFailCriteria;
        summaryTable[1][2] = date;
        summaryTable[1][3] = ip;
        testRunLine[0] = "TestRun : " + testRun;
        textData.add(testRunLine);
        transactionTable[0][0] = "Transaction stats";
        transactionTable[0][1] = "Total Complete";
        transactionTable[0][2] = "Total Success";
        transactionTable[0][3] = "Total 4xx";
        transactionTable[0][4] = "Total 5xx";
        transactionTable[0][5] = "Total ConFail";
        transactionTable[0][6] = "Total CVFail";
        transactionTable[0][7] = "Total TimeOut";
        // Column 8, the version column, is listed in hiddenColumns when currentVersion is the NA
        // literal. hiddenColumns reaches generatePDFs through customArr.
        if (currentVersion == "NA")
          hiddenColumns = hiddenColumns + "|" + 8;
        else
          transactionTable[0][8] = "War version";

        transactionTable[1][0] = "Current (" + testRun + ")";
        transactionTable[1][1] = currentComplete;
        transactionTable[1][2] = currentSuccess;
        transactionTable[1][3] = current4xx;
        transactionTable[1][4] = current5xx;
        transactionTable[1][5] = currentConFail;
        transactionTable[1][6] = currentCVFail;
        transactionTable[1][7] = currentTimeOut;
        transactionTable[1][8] = currentVersion;
        if(!baselinetr.equals("-1"))
        {
          transactionTable[2][0] = "Base Line (" + baselinetr + ")";
          transactionTable[2][1] = baseComplete;
          transactionTable[2][2] = baseSuccess;
          transactionTable[2][3] = base4xx;
          transactionTable[2][4] = base5xx;
          transactionTable[2][5] = baseConFail;
          transactionTable[2][6] = baseV;
          transactionTable[2][7] = baseTimeOut;
          transactionTable[2][8] = baseVersion;
        }
        // Tables are passed to generatePDFs in this order, matching the two table entries in
        // sections.
        vPdfData.add(summaryTable);
        vPdfData.add(transactionTable);

        String Baseline = (String)jsonObject.get("Baseline Test Run");
        String Previous = (String)jsonObject.get("Previous Test Run");
        String Initial = (String)jsonObject.get("Initial Test Run");

        String BaseLineMSR = (String)jsonObject.get("Baseline MSR");
        String InitialMSR = (String)jsonObject.get("Initial MSR");
        String PreviousMSR = (String)jsonObject.get("Previous MSR");

        String customArr[] = {"", hiddenColumns, "" };
        Log.debugLogAlways(className, "makePdf", "" , "","before pdf method");
        new PDF();
        // The PDF is named testsuite_report_<run>, and the returned name is only logged.
        String pdfName = PDF.generatePDFs(msg, testRun, "testsuite_report_" + testRun, vPdfData, vImgData, textData, sections, customArr, strTRAttachment, Baseline, Previous, Initial, BaseLineMSR, InitialMSR, PreviousMSR);
        Log.debugLogAlways(className, "makePdf", "" , "","strFileName"+ pdfName);
      }
    }
    catch(Exception e)
    {
      System.out.println("e"+e);
      e.printStackTrace();
    }
  }
  /**
   * Returns the start and end of the first phase named phaseName in a run as JSON with the keys
   * start Time and end Time. An unknown phase gives an empty string. A non-numeric run or any
   * other failure gives null.
   */
  public String getPhaseDuration(String testRun,String scenario,String phaseName)
  {
    try
    {
      int testRunNum = Integer.parseInt(testRun);
      JsonObject jsonObject = new JsonObject();
      // The phase list comes from TestRunPhaseInfo for the run, using the scenario and the run's
      // progress interval.
      TestRunPhaseInfo obj= new TestRunPhaseInfo(testRunNum,scenario, Scenario.getProgressInterval(testRunNum));
      ArrayList<TestRunPhaseInfo.Phases> phaseList = obj.getPhaseInfo();
      for(int i =0;i<phaseList.size();i++)
      {
        String phase = phaseList.get(i).getphaseName();
        String start = phaseList.get(i).getstartTime();
        String end = phaseList.get(i).getendTime();
        if(phase.equals(phaseName) )
        {
          jsonObject.addProperty("start Time",start);
          jsonObject.addProperty("end Time",end);
          return jsonObject.toString();
        }
      }
      return "";
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      return null;
    }
  }
}
