/*
 * Builds method-calling-tree data for a flowpath from form values. Filters are read and
 * normalized, a query template returns the flowpath record, and the ndi_db_get_fp_data command
 * returns that flowpath's rows, which NDMethodCallTreeHandler turns into a tree array. Each row
 * then gets its percent of response time, a sequence offset and a visibility flag. The rows are
 * shaped by MethodCallingTreeJson for view "1" or "2", or otherwise returned as a map holding
 * data, uniqueMethods and fpsInfo. The static userName is shared state: methods create a throwaway
 * instance to refresh it before running a command.
 */
package pac1.Bean;

import TransactionTracingEX.jdbc.TransactionTracingExecuteQuery;
import TransactionTracingEX.operationBean.TransactionTracing_2;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.ws.rs.core.MultivaluedMap;

import jdbq.velocity.VTStart;
import jdbq.velocity.utils.VTQueryUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

import pac1.Bean.execDashboard.EDChangeIcon;

public class RestResourceHandler {
  private static final Logger logger = LogManager.getLogger(RestResourceHandler.class);
  /**
   * Source name passed to every DrillDownLogger call in this class.
   */
  private static String className = "RestResourceHandler";
  /**
   * Regex for splitting on a literal pipe; without the backslashes the pipe would be regex
   * alternation and split the record between every character.
   */
  private static final String CHAR_SEPARATOR = "\\|";
  private static final String CHAR_COMMA = ",";
  /**
   * Row of a template query's result vector that holds the first record; row 0 is not data, so a
   * one-row result has no record.
   */
  private static final int INDEX_QUERY_OP_DATA = 1;
  /**
   * Column positions in a pipe-separated flowpath record; indexes 6 and 9 are not read here.
   */
  private static final int INDEX_TIER_ID = 0;
  private static final int INDEX_TIER_NAME = 1;
  private static final int INDEX_SERVER_ID = 2;
  private static final int INDEX_SERVER_NAME = 3;
  private static final int INDEX_INSTANCE_ID = 4;
  private static final int INDEX_INSTANCE_NAME = 5;
  private static final int INDEX_FP_ID = 7;
  private static final int INDEX_SEQ_NUM = 8;
  private static final int INDEX_THREAD_ID = 10;
  private static final int INDEX_THREAD_NAME = 11;
  private static final int INDEX_START_TIME = 12;
  private static final int INDEX_END_TIME = 13;
  private static final int INDEX_INSTANCE_TYPE = 14;
  private static final String TEMPLATE_CURR_FP = "SinfleFPDetails"; // This template is to get the current execution of requested flowpath
  private static final String TEMPLATE_CHILD_FPS = "MultipleFPDetails"; // This template is to get the child executions of source flowpath
  /**
   * Appended to VTQueryUtils.getWorkPath() to locate the query templates.
   */
  private static final String TEMPLATE_PATH = "/webapps/netdiagnostics/analyze/drill_down_queries/jdbq_templates/";
  /**
   * Output mode used by the tree query in handlesecondQueryOutput.
   */
  private static final String COMMAND_POST_FIX = " --outputmode 3";
  /**
   * Output mode used by the query-parameter command in getDbParamData.
   */
  private static final String DB_PARAM_MODE = " --outputmode 4";
  /**
   * Static, so one value serves every request; each new RestResourceHandler rewrites it.
   */
  public static String userName = "ddradmin";
  /**
   * Column names mapped to positions 0 to 4 for each DbQueryParamDto built in getDbParamData.
   */
  private static final String HEADER = "SQLid,SeqNum,StartTime,ResponseTime,QueryParameter";
  
  /**
   * Reads userName from the configuration entry nd.ddr.user, passing ddradmin as the fallback.
   * Handlers construct an instance only for this side effect.
   */
  public RestResourceHandler() {
    userName = Config.getIntValue("nd.ddr.user", "ddradmin");
  }

  // Builds the data of the requested flowpath's execution and returns it as JSON.
  // Output: 
  //    1. data  : Contains the sequence diagram data is same as output of method calling tree.
  //    2. fpsInfo : FPs details (sequence number -> flowpath instance and parent).
  public static String getResultJSON(MultivaluedMap<String, String> form_data, int testRunNumber, NDTestRunMetaData testRunMetaData, TransactionTracingExecuteQuery query, String viewType) {
    DrillDownLogger.logDebugLog(className, "", "", "", "getResultJSON Method Called");
    HashMap resultMap = new HashMap();
    String result = "";
    try {      
      int methodCount = 50000; // Default set to 50K
      try {
        methodCount = Integer.parseInt(form_data.getFirst("methodCount"));
      } catch (Exception ex) {
        methodCount = 50000;
      }
      String jsonLib = "jackson"; // jackson or Gson. Default set to Jackson
      if (methodCount > 5000) {
        jsonLib = "jackson";
      } else {
        jsonLib = "gson";
      }
      // The timing covers both the queries in getResultMap and the Gson serialization.
      long startTime = System.currentTimeMillis();
      resultMap = getResultMap(form_data, testRunNumber, testRunMetaData, query, viewType);
      Gson gson = new Gson();
      // If getResultMap failed and returned null, Gson writes the JSON literal null rather than
      // the "[]" used for exceptions here.
      String resultJSON = gson.toJson(resultMap);
      long totalTime = System.currentTimeMillis() - startTime;
      DrillDownLogger.logDebugLog(className, "", "", "", "Total time taken to fetch Data is " + totalTime);
      return resultJSON;
    } catch (Exception e) {
      DrillDownLogger.logExceptionLog(className, "", "", "", "Exception:", e);
      // Any exception in this method yields an empty JSON array string.
      return "[]";
    }
  }
    /**
     * Normalizes the form filters and widens the time window. It then runs the SingleFPDetails
     * template for the flowpath instance and hands the first result record to
     * handleCurrSingleFPData, returning its map. Any exception, including a rejected argument,
     * gives null.
     */
    public static HashMap getResultMap(MultivaluedMap<String, String> form_data, int testRunNumber, NDTestRunMetaData testRunMetaData, TransactionTracingExecuteQuery query, String viewType) {
        try{
        String negativeMethodsFilter = form_data.getFirst("negativeMethodsFilter");
        String flowPathInstance = form_data.getFirst("flowPathInstance");
        String strToBeGreater = "";
        String strLevelofDepth = "";

        String strStartTime = form_data.getFirst("strStartTime");
        long trcStartTime = 0;
        // Long.decode also accepts hex and octal forms, so "0x10" gives 16 and "010" gives 8.
        // Null, empty, "NA" and "NaN" leave the value at 0.
        if (strStartTime != null && !strStartTime.equals("") && !(strStartTime.equals("NA")) && !(strStartTime.equals("NaN"))) {
          trcStartTime = Long.decode(strStartTime);
        }
        String strEndTime = form_data.getFirst("strEndTime");
        long endTime = 0;
        if (strEndTime != null && !strEndTime.equals("") && !(strEndTime.equals("NA")) && !(strEndTime.equals("NaN"))) {
          endTime = Long.decode(strEndTime);
        }
        strToBeGreater = form_data.getFirst("filterGreaterThan");

        // The client strings "undefined" and "NA" become empty. handleCurrSingleFPData later turns
        // empty depth and time filters into "-1" and "0".
        if (null == strToBeGreater || strToBeGreater.equals("undefined") || strToBeGreater.equals("NA"))
            strToBeGreater = "";
        String filterSelfTime = form_data.getFirst("filterSelfTime");
        if (filterSelfTime == null || filterSelfTime.equals("undefined") || filterSelfTime.equals("NA"))
            filterSelfTime = "";
        strLevelofDepth = form_data.getFirst("filterTop");
        if (null == strLevelofDepth || strLevelofDepth.equals("undefined") || strLevelofDepth.equals("NA"))
            strLevelofDepth = "";

        String thresholdWallTime = form_data.getFirst("thresholdWallTime");
        if (null == thresholdWallTime || thresholdWallTime.equals("undefined") || thresholdWallTime.equals("NA"))
            thresholdWallTime = "";

        String packageList = form_data.getFirst("packageList");
        String classList = form_data.getFirst("classList");
        String methodList = form_data.getFirst("methodList");
        String strResponseTime =form_data.getFirst("entryResponseTime");
        String instanceType = form_data.getFirst("instanceType"); 
        String strLineNumber = form_data.getFirst("lineNumber");        
        // A missing or non-numeric count falls back to 50000, because Integer.parseInt(null) also
        // throws. Example: "3000" selects gson, while absent input selects jackson.
        int methodCount = 50000; // Default set to 50K
        try{
          methodCount = Integer.parseInt(form_data.getFirst("methodCount"));
        }catch(Exception ex){
          methodCount = 50000;
        }
        String jsonLib = "jackson"; // jackson or Gson. Default set to Jackson
        if (methodCount > 5000){
          jsonLib = "jackson"; 
        } else {
          jsonLib = "gson";
        }
        // Boolean.valueOf gives true only for "true" in any case; null or any other text gives
        // false.
        boolean filterMethods = Boolean.valueOf(form_data.getFirst("filterMethods"));
        String thresholdDiffElapsedTime = form_data.getFirst("thresholdDiffElapsedTime"); 
        String ignoreFilterCallouts = form_data.getFirst("ignoreFilterCallouts");
        // The query window is widened by 300000 on each side of the requested times. Example:
        // start "1000000" becomes "700000" and end "2000000" becomes "2300000". Missing times
        // leave the argument empty.
        int diffTime = 300000;
        String strStartTimeNew = "";
        if (strStartTime != null && !strStartTime.equals("") && !(strStartTime.equals("NA")) && !(strStartTime.equals("NaN"))) {
          strStartTimeNew = ((Long.decode(strStartTime) - diffTime) + "");
        }
        String strEndTimeNew = "";
        if (strEndTime != null && !strEndTime.equals("") && !(strEndTime.equals("NA")) && !(strEndTime.equals("NaN"))) {
          strEndTimeNew = ((Long.decode(strEndTime) + diffTime) + "");
        }

        String template_name = "SingleFPDetails";            
        // numericArg throws IllegalArgumentException for any non-digit text, and the catch below
        // turns that into a null result. Both window values come from Long arithmetic, so they are
        // already numeric.
        String strCmdArgs = " --testrun " + testRunNumber + " --abs_startTime " + strStartTimeNew + "  --abs_endTime " + strEndTimeNew + " --fpinstance " + numericArg(flowPathInstance);
        String template_path = VTQueryUtils.getWorkPath() + TEMPLATE_PATH;
        // The VTStart runs with the static userName as last set by any constructor call.
        VTStart vt1 = new VTStart(userName);
        Vector vecCmdOutput = new Vector();
        TransactionTracing_2.setAPIInfoForPattern();
        DrillDownLogger.logDebugLog(className, "RestResourceHandler", "", "", "strCmdArgs value before template :{}" + strCmdArgs);
        // When the template returns only its first row, get(INDEX_QUERY_OP_DATA) throws and the
        // method returns null.
        vecCmdOutput = vt1.getQueryDataInVector(strCmdArgs, template_name, template_path).getResult();
        DrillDownLogger.logDebugLog(className, "", "", "", "Data in vecCmdOutput1 is -- " + vecCmdOutput);
        // The record is trimmed before splitting, so its fields line up with the INDEX_ constants.
        return handleCurrSingleFPData(testRunNumber, vecCmdOutput.get(INDEX_QUERY_OP_DATA).toString().trim().split(CHAR_SEPARATOR), strToBeGreater, filterSelfTime,
                strLevelofDepth, packageList, classList, methodList, testRunMetaData, query, strResponseTime, viewType, thresholdWallTime, ignoreFilterCallouts,
                negativeMethodsFilter, jsonLib, filterMethods, thresholdDiffElapsedTime,strLineNumber);
        }catch(Exception ex){
            DrillDownLogger.logExceptionLog(className, "", "", "", "Exception:", ex);
            return null;
        }
    }
  
  /***
   * Adds the records of the flowpath stored under key to jsonArrayList and recursively merges the
   * child flowpaths of HTTP and asynchronous calls between entry and exit records.
   * @param jsonArrayList
   * @param mapOfList
   * @param childFlowpaths
   * @param key
   * @param seqOffSet
   * @param strLevelofDepth
   * @param strResponseTime 
   * @param fpsInfo
   * @param callOutLevel
   */ 
  public static void mergeMethodCallingData(ArrayList<String[]> jsonArrayList,HashMap<String, String[][]> mapOfList,HashMap<String, Integer> childFlowpaths, String key,String seqOffSet,String strLevelofDepth,String strResponseTime,TreeMap<String, String[]> fpsInfo, String callOutLevel) {
    // An absent key gives null, and the length check below throws; the catch logs it and nothing
    // is added.
    String[][] strDataArry = mapOfList.get(key);
    // The first record's response time is the base for non-nodejs percentages; a value of "< 1"
    // counts as 0.
    String rootResTime = null;
    float totalPercent=0;
    try{ 
        for (int i = 0; i < strDataArry.length; i++) {
            String newSequenceNo="";
           String[] strArrNew= strDataArry[i];
           String techType = strArrNew[NDMethodCallTreeHandler.TECH_TYPE];
           String respTime = strArrNew[NDMethodCallTreeHandler.RESPONSE_TIME];
           String seqNum = strArrNew[NDMethodCallTreeHandler.LEVEL];
            if (respTime != null && respTime.equals("< 1"))
                respTime = "0";
            if (rootResTime == null)
                rootResTime = strArrNew[NDMethodCallTreeHandler.RESPONSE_TIME];
             if (rootResTime != null && rootResTime.equals("< 1"))
                 rootResTime = "0";
            // nodejs rows divide by the request's response time, other rows by the root row's.
            // Example: respTime "25" with a base of "200" gives a PERCENT of 12.5.
            if (techType != null && techType.equalsIgnoreCase("nodejs")) {
              totalPercent = (Float.parseFloat(respTime) / Float.parseFloat(strResponseTime)) * 100;
              strArrNew[NDMethodCallTreeHandler.PERCENT] = totalPercent + "";
            } else if(techType != null && respTime != null && rootResTime != null){
              if (rootResTime.equals("0") || rootResTime.equals("0.0")) {//Added to handle devide by zero
                strArrNew[NDMethodCallTreeHandler.PERCENT] = 0 + "";
              } else {
              totalPercent = (Float.parseFloat(respTime) / Float.parseFloat(rootResTime)) * 100;
              strArrNew[NDMethodCallTreeHandler.PERCENT] = totalPercent + "";
              }
            }
            // The offset shifts child rows so they number after their caller. Example: seqNum "3"
            // with offset "10" gives "13". A null on either side stores null.
            if (null != seqOffSet && null != seqNum) {
                newSequenceNo = Integer.parseInt(seqNum) + Integer.parseInt(seqOffSet) + "";
            }else
                newSequenceNo = null;
            strArrNew[NDMethodCallTreeHandler.LEVEL] = newSequenceNo;
            
           // CPU_TIME is replaced by its sum with SELF_TIME. Example: "40" and "15" give "55".
           String thrWallTime = strArrNew[NDMethodCallTreeHandler.CPU_TIME];
           String elapSelfTime = strArrNew[NDMethodCallTreeHandler.SELF_TIME];
            if (null != thrWallTime && null != elapSelfTime)
                strArrNew[NDMethodCallTreeHandler.CPU_TIME] = Long.parseLong(thrWallTime) + Long.parseLong(elapSelfTime) + "";
            String methodCallTyp = strArrNew[NDMethodCallTreeHandler.CALL_TYPE];
           // Rows without a call type are dropped entirely: they are not added and not searched
           // for child flowpaths.
           if(null == methodCallTyp){
             continue;
            }
            // A matching callout or depth "-1" forces the row visible. Otherwise a level deeper
            // than the depth hides it, and a shallower one keeps its existing flag. A non-numeric
            // depth or a null level throws and ends the merge.
            if (getCallOutTypeforLevel(methodCallTyp, callOutLevel) || strLevelofDepth.equals("-1")) {
              strArrNew[NDMethodCallTreeHandler.VISIBLE] = "true";
             }
            else {
            if (Integer.parseInt(strLevelofDepth) < Integer.parseInt(strArrNew[NDMethodCallTreeHandler.LEVEL])) {
              strArrNew[NDMethodCallTreeHandler.VISIBLE] = "false";
            }
          }
            jsonArrayList.add(strArrNew);
          
          // Only HTTP calls and asynchronous calls (matched without case) can have a child
          // flowpath spliced in after them.
          if((null != methodCallTyp && methodCallTyp.startsWith("HTTP")) || (null != methodCallTyp && methodCallTyp.toLowerCase().startsWith("asynchronous"))){  
            // Blank marker rows, all fields empty except one "true". They bracket the child's rows
            // as entry and exit events.
            String strEntryArr[]= {"", "", "", "", "", "", "", "", "", "", "","", "", "", "", "", "", "", "", "","", "", "", "", "", "", "", "", "", "", "true","",""};
            String strExitArr[]= {"", "", "", "", "", "", "", "", "", "", "","", "", "", "", "", "", "", "", "","", "", "", "", "", "", "", "", "", "", "true","",""};
            // The child flowpath key is the parent's field 19 with ".1" appended. It is merged
            // only when childFlowpaths holds that key.
            String httpChild1 = strArrNew[NDMethodCallTreeHandler.CHILD_KEY] + ".1";
            if (childFlowpaths.get(httpChild1)!=null) {
              if(methodCallTyp.startsWith("HTTP"))
                  strEntryArr[NDMethodCallTreeHandler.CALL_TYPE] = "Synchronous Call Entry";
              else if(methodCallTyp.toLowerCase().startsWith("asynchronous"))  
                  strEntryArr[NDMethodCallTreeHandler.CALL_TYPE] = "Asynchronous Call Entry";
              // Field 1 of the child's fpsInfo entry records the list position where the entry
              // marker is about to be added. A missing fpsInfo entry throws and ends the merge.
              String[] entryFPInfoArr = fpsInfo.get(httpChild1);
              entryFPInfoArr[1] = jsonArrayList.size() + "";
              // Markers sit one level below the caller's new sequence. Example: newSequenceNo "13"
              // gives "14".
              strEntryArr[NDMethodCallTreeHandler.LEVEL] = (Integer.parseInt(newSequenceNo) + 1) + "";//Sequence No of HTTP Call
              //For Filter case
              if (strLevelofDepth.equals("-1")) {
                  strEntryArr[NDMethodCallTreeHandler.VISIBLE] = "true";
              } else if (Integer.parseInt(strEntryArr[NDMethodCallTreeHandler.LEVEL]) > Integer.parseInt(strLevelofDepth)) {
                  strEntryArr[NDMethodCallTreeHandler.VISIBLE] = "false";
              }
              jsonArrayList.add(strEntryArr);
              // The recursion uses the caller's new sequence as the offset. So a child row with
              // seqNum "1" under caller "13" becomes "14", and deeper calls nest the same way.
              mergeMethodCallingData(jsonArrayList, mapOfList, childFlowpaths, strArrNew[NDMethodCallTreeHandler.CHILD_KEY] + ".1",newSequenceNo,strLevelofDepth,strResponseTime,fpsInfo, callOutLevel);
              if(methodCallTyp.startsWith("HTTP"))
                strExitArr[NDMethodCallTreeHandler.CALL_TYPE] = "Synchronous Call Exit";
              else if(methodCallTyp.toLowerCase().startsWith("asynchronous"))  
                strExitArr[NDMethodCallTreeHandler.CALL_TYPE] = "Asynchronous Call Exit";
              strExitArr[NDMethodCallTreeHandler.LEVEL] = (Integer.parseInt(newSequenceNo) + 1) + "";//Sequence No of HTTP Call
              //For Filter case
              if (strLevelofDepth.equals("-1")) {
                strExitArr[NDMethodCallTreeHandler.VISIBLE] = "true";
              } else if (Integer.parseInt(strExitArr[NDMethodCallTreeHandler.LEVEL]) > Integer.parseInt(strLevelofDepth)) {
                strExitArr[NDMethodCallTreeHandler.VISIBLE] = "false";
              }
              // The exit marker is added only after all child rows, so the child block sits
              // between the entry and exit rows.
              jsonArrayList.add(strExitArr);
            }           
          }
        }
    }catch(Exception e){
        // An exception ends the merge; rows added before it stay in jsonArrayList.
        DrillDownLogger.logExceptionLog(className, "", "", "", "Exception:", e);
    }
  
 }
  
  /**
   * This function is to merge the data and prepare the JSON in IqView format
   * @param testRunNumber
   * @param vecCmdOutput
   * @param flowPathInstance
   * @param strToBeGreater
   * @param strLevelofDepth
   * @param packageList
   * @param classList
   * @param methodList
   * @param testRunMetaData
   * @param query
   * @param strResponseTime
   * @param viewType
   * @param thresholdWallTime
   * @param callOutLevel
   * @param negativeMethodsFilter
   * @param strLineNumber
   * @param strFpResponseTime
   * @return 
   */
  private static String handleMergedMethodCallTree(int testRunNumber, Vector vecCmdOutput, String flowPathInstance, String strToBeGreater, String strLevelofDepth, String packageList, String classList, String methodList, NDTestRunMetaData testRunMetaData, TransactionTracingExecuteQuery query,String strResponseTime,String viewType, String thresholdWallTime,String callOutLevel, String negativeMethodsFilter, String strLineNumber, String strFpResponseTime) {
    // Logs the number of rows received, including row 0.
    logger.debug("merging case and vector size:{}", vecCmdOutput.size());
        try {
            ArrayList uniqueMethods = new ArrayList();
            TreeMap<String, String[]> fpsInfo = new TreeMap<String, String[]>();
            HashMap<String, String[][]> mapOfList = new HashMap<String, String[][]>();
            HashMap<String, Integer> childFlowpaths = new HashMap<String, Integer>();
            String seqNo = "";
            NDMethodCallTreeHandler methodCallTreeHandler = new NDMethodCallTreeHandler();
            String[][] strArrTree = null;
            // Row 0 is skipped. A tree is built only for rows whose instance equals
            // flowPathInstance, but every row is stored under its sequence number. Other rows
            // therefore map to the latest tree built so far, or to null before the first match.
            for (int i = 1; i < vecCmdOutput.size(); i++) {
                String[] strToken = vecCmdOutput.get(i).toString().split(CHAR_SEPARATOR);
                if (flowPathInstance.equals(strToken[INDEX_FP_ID])) {
                    seqNo = strToken[INDEX_SEQ_NUM];
                    // Both filters are parsed as numbers here, so an empty string throws and the
                    // method returns "".
                    methodCallTreeHandler.setFilterGreaterThan(Float.parseFloat(strToBeGreater));
                    methodCallTreeHandler.setFilterTop(Integer.parseInt(strLevelofDepth));
                    // callOutLevel is passed as the callout filter and strFpResponseTime as the
                    // response time for the tree query.
                    strArrTree = handlesecondQueryOutput(testRunNumber, strToken, methodCallTreeHandler, packageList, classList, methodList, testRunMetaData, query, callOutLevel, negativeMethodsFilter, strFpResponseTime);
                    uniqueMethods.addAll(methodCallTreeHandler.getUniqueSignatureForFilterTree(strArrTree));
                }
                mapOfList.put(strToken[INDEX_SEQ_NUM],strArrTree);    
            }  
            ArrayList<String[]> jsonArray = new ArrayList<String[]>();
            String seqOffSet = "0";
            // The merge starts from the sequence number of the last matching row, with offset 0.
            mergeMethodCallingData(jsonArray,mapOfList,childFlowpaths,seqNo,seqOffSet,strLevelofDepth,strResponseTime,fpsInfo, callOutLevel);
              HashMap resJSONMap = new HashMap();
              // Views "1" and "2" use different MethodCallingTreeJson builders but are both
              // written with Jackson. Any other view is written with Gson as data, uniqueMethods
              // and fpsInfo.
              if (viewType.equals("1")) {
                HashMap resJSON = MethodCallingTreeJson.createParentChildMCTJson(jsonArray, thresholdWallTime, uniqueMethods, fpsInfo, "jackson", false, null, strLineNumber); //creates response in IqView Format
                String responseJSON = "";
                // Creation of JSON string using Jackson library
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                  // An IOException here is logged and leaves the empty string as the response.
                  responseJSON = objectMapper.writeValueAsString(resJSON);
                } catch (IOException ex) {
                  DrillDownLogger.logExceptionLog("MethodCallingTreeJson", "", "", "", "Exception:", ex);
                }
                return responseJSON;
              } else if (viewType.equals("2")) {
                HashMap resJSON = MethodCallingTreeJson.createParentChildMCTJsonEx1(jsonArray, thresholdWallTime, uniqueMethods, fpsInfo, "jackson", false, null);//creates response in IqView Format
                String responseJSON = "";
                // Creation of JSON string using Jackson library
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                  responseJSON = objectMapper.writeValueAsString(resJSON);
                } catch (IOException ex) {
                  DrillDownLogger.logExceptionLog("MethodCallingTreeJson", "", "", "", "Exception:", ex);
                }
                return responseJSON;
              } else {
                resJSONMap.put("data", jsonArray);
                resJSONMap.put("uniqueMethods", uniqueMethods);
                resJSONMap.put("fpsInfo", fpsInfo);
                Gson gson = new Gson();
                return gson.toJson(resJSONMap);
              }
        } catch (Exception e) {
          DrillDownLogger.logExceptionLog(className, "RestResourceHandler", "", "", " ", e);   
        }
        // Returned only after an exception in the steps above.
        return "";
    }
 

  /**
   * Integer division drops the last three digits before the test-run offset is added, and the sum
   * is scaled back by 1000. Example: "12345" with offset 1000 gives (12 + 1000) * 1000 = 1012000.
   */
  private static String getStartTime(String nsStartTime, int testRunNumber) {
    return (((Long.decode(nsStartTime) / 1000) + getTRStartTimeInMS(testRunNumber)) * 1000) + "";
  }
  
  /**
   * The end is built from the start plus the response time; nsEndTime does not enter the result.
   * Example: start "12345", response "2000" and offset 1000 give (14 + 1000) * 1000 + 1000 =
   * 1015000.
   */
  private static String getEndTime(String nsEndTime, int testRunNumber, String nsStartTime, String strResponseTime) {
    return (((Long.decode(nsStartTime) + Long.decode(strResponseTime)) / 1000 + getTRStartTimeInMS(testRunNumber)) * 1000) + 1000 + "";
  }
 
  private static long getTRStartTimeInMS(int testRunNumber) {
      // A new RestResourceProcessor is created on each call, and its epoch difference for the test
      // run is converted with Long.valueOf.
      return Long.valueOf(new RestResourceProcessor().getCavEpochDiff(testRunNumber));
       
  }
  
  /**
   * Single FPData Function
   * @param testRunNumber
   * @param strToken
   * @param strToBeGreater
   * @param filterSelfTime
   * @param strLevelofDepth
   * @param packageList
   * @param classList
   * @param methodList
   * @param testRunMetaData
   * @param query
   * @param strResponseTime
   * @param viewType
   * @param thresholdWallTime
   * @param ignoreFilterCallouts
   * @param negativeMethodsFilter
   * @param jsonLib
   * @param filterMethods
   * @param thresholdDiffElapsedTime
   * @param strLineNumber
   * @return 
   */
  private static HashMap handleCurrSingleFPData(int testRunNumber, String[] strToken, String strToBeGreater, String filterSelfTime, String strLevelofDepth, String packageList, String classList, String methodList, NDTestRunMetaData testRunMetaData, TransactionTracingExecuteQuery query,String strResponseTime, String viewType, String thresholdWallTime, String ignoreFilterCallouts, String negativeMethodsFilter, String jsonLib, boolean filterMethods, String thresholdDiffElapsedTime, String strLineNumber) {
    // Builds the tree for one flowpath record. The filters are set on a fresh handler, the rows
    // are fetched and converted, and percent and visibility are filled in. The result is returned
    // as a view-specific map, or as null after any exception.
    logger.debug("single case ");
        try {
            ArrayList uniqueMethods = new ArrayList();
            TreeMap<String, String[]> fpsInfo = new TreeMap<String, String[]>();
            String seqNo = "";
            NDMethodCallTreeHandler methodCallTreeHandler = new NDMethodCallTreeHandler();
            // An absent filter (empty from getResultMap, null from getChildResultJson) filters
            // nothing: no time threshold and no depth limit.
            if (strToBeGreater == null || strToBeGreater.isEmpty()) strToBeGreater = "0";
            if (filterSelfTime == null || filterSelfTime.isEmpty()) filterSelfTime = "0";
            if (strLevelofDepth == null || strLevelofDepth.isEmpty()) strLevelofDepth = "-1";
            // The filters must be set before handlesecondQueryOutput runs, because that call
            // builds the tree with this handler.
            methodCallTreeHandler.setFilterGreaterThan(Float.parseFloat(strToBeGreater));
            methodCallTreeHandler.setFilterTop(Integer.parseInt(strLevelofDepth));
            methodCallTreeHandler.setFilterSelfTime(Float.parseFloat(filterSelfTime));
            // ignoreFilterCallouts is passed through both here and to fiteredNonMergedCase, where
            // it acts as the callout level.
            String[][] strArrTree = handlesecondQueryOutput(testRunNumber, strToken, methodCallTreeHandler, packageList, classList, methodList, testRunMetaData, query, ignoreFilterCallouts, negativeMethodsFilter, strResponseTime);
            uniqueMethods.addAll(methodCallTreeHandler.getUniqueSignatureForFilterTree(strArrTree));
            // The fpsInfo key is the record's sequence number; the value pairs the flowpath id
            // with its parent position.
            seqNo = strToken[INDEX_SEQ_NUM];
            fpsInfo.put(seqNo, new String[]{strToken[INDEX_FP_ID], "1"});// For Source FP, it will be always Parent = 1

            ArrayList<String[]> jsonArray = new ArrayList<String[]>();
            String seqOffSet = "0";
            HashMap resJSONMap = new HashMap();           
            // The rows are added to jsonArray in tree order, each with PERCENT and VISIBLE set.
            fiteredNonMergedCase(jsonArray, strArrTree, strLevelofDepth, strResponseTime, ignoreFilterCallouts);
            // A null viewType throws here, and the method returns null. getChildResultJson always
            // passes "1".
            if (viewType.equals("1")) {
              return MethodCallingTreeJson.createParentChildMCTJson(jsonArray, thresholdWallTime, uniqueMethods, fpsInfo, jsonLib, filterMethods, thresholdDiffElapsedTime, strLineNumber);
            } else if (viewType.equals("2")) {
              return MethodCallingTreeJson.createParentChildMCTJsonEx1(jsonArray, thresholdWallTime, uniqueMethods, fpsInfo, jsonLib, filterMethods, thresholdDiffElapsedTime);
            } else {
              resJSONMap.put("data", jsonArray);
              resJSONMap.put("uniqueMethods", uniqueMethods);
              resJSONMap.put("fpsInfo", fpsInfo);
              return resJSONMap;
            }
        } catch (Exception e) {
          DrillDownLogger.logExceptionLog(className, "", "", "", "Exception:", e);
        }
        return null;
  }  
  
  /**
   * This function is to get the data(from db) of single Flowpath requested and retuns the 2D Array of the data.
   * 
   * @param testRunNumber
   * @param fpToken
   * @param ndMethodCallTreeHandler
   * @param packageList
   * @param classList
   * @param methodList
   * @param testRunMetaData
   * @param query
   * @param ignoreFilterCallouts
   * @param negativeMethodsFilter
   * @param strResponseTime
   * @return 
   */ 
  private static String[][] handlesecondQueryOutput(int testRunNumber, String[] fpToken, NDMethodCallTreeHandler ndMethodCallTreeHandler, String packageList, String classList, String methodList, NDTestRunMetaData testRunMetaData, TransactionTracingExecuteQuery query, String ignoreFilterCallouts, String negativeMethodsFilter, String strResponseTime) { 
    logger.debug("executing ndi_db_get_fp_data... ");
    try {
    //This method is called to get the  RowlevelData
    String functionName = "ndi_db_get_fp_data";
    // The end is converted first because getEndTime needs the raw start; converting the start
    // first would feed the already-scaled value into the end.
    String strEndCavTime = fpToken[INDEX_END_TIME];
    String strStartCavTime = fpToken[INDEX_START_TIME];
    strEndCavTime = getEndTime(strEndCavTime, testRunNumber, strStartCavTime,strResponseTime);
    strStartCavTime = getStartTime(strStartCavTime, testRunNumber);
        // The tier, server, instance and flowpath ids come straight from the record columns, and
        // the window is the converted start and end.
        String cmdArgs = " --testrun " + testRunNumber + " --tierid " + fpToken[INDEX_TIER_ID] + " --serverid " + fpToken[INDEX_SERVER_ID] 
                + " --appid " + fpToken[INDEX_INSTANCE_ID] + " --fpinstance " + fpToken[INDEX_FP_ID] + " --abs_starttime " + strStartCavTime
                +" --abs_endtime "+ strEndCavTime + COMMAND_POST_FIX+" --get_fp_seg_bsn 1";       
        logger.debug("CommandArgs value:{}", cmdArgs);
        String strInstance = null;
        // A record too short to have the instance-type column throws here, which selects "java".
        // The literal text "null" selects "java" too.
        try {
             strInstance = fpToken[INDEX_INSTANCE_TYPE];
        } catch (Exception e) {
            strInstance = "java";
        }
        if(strInstance.equals("null")){
            strInstance = "java";
        }
        Vector vecCmdOutput = new Vector();
        CmdExec cmdExec = new CmdExec();
        // Refreshes userName from the configuration
        new RestResourceHandler();
        // A failed command returns null, and the callers then receive no tree.
        if (!cmdExec.getResultByCommand(vecCmdOutput, functionName, cmdArgs, 0, userName, null)) {
            String log = "Unable to get Data From Database.";
            for (int j = 0; j < vecCmdOutput.size(); j++) {
                log = log.concat(vecCmdOutput.get(j).toString().trim().replace("'", "\"") + "\\n");
            }
            return null;
        }
        // The width is row 0's comma count plus 5. Example: "a,b,c" gives 8. The rows are replaced
        // by split arrays below, so the width only sizes the initial empty rows.
        int maxCol = (rptUtilsBean.split(vecCmdOutput.get(0).toString(), ",")).length + 5;
        String[][] tempArr = new String[vecCmdOutput.size()][maxCol]; // maxCol is for segment in start and end event
       
        String segment = "";
        String eventName = null;
        String eventArr[] = null;

        //For 1st Record
        eventArr = vecCmdOutput.get(0).toString().trim().split("\\,", -1);
        tempArr[0] = eventArr;

        for (int i = 1; i < vecCmdOutput.size(); i++) {
            eventArr = vecCmdOutput.get(i).toString().trim().split("\\,", -1);
            tempArr[i] = eventArr;
            // A "t" row has its sequence raised by one and swaps places with the row after it. The
            // index then skips both, so the row moved up is not itself checked. Example: rows [t
            // seq 5, x] become [x, t seq 6].
            if(eventArr[NDMethodCallTreeHandler.REC_TYPE].equals("t")){
                if(i < vecCmdOutput.size() - 1){
                   int currSeq = Integer.parseInt(eventArr[NDMethodCallTreeHandler.REC_SEQ_NUM]);
                   currSeq++;
                   eventArr[NDMethodCallTreeHandler.REC_SEQ_NUM] = currSeq + "";
                   eventArr = tempArr[i];
                   tempArr[i] = vecCmdOutput.get(i + 1).toString().split("\\,", -1);
                   tempArr[i + 1] = eventArr;
                 i = i + 1;
                }else{
                    logger.debug("In case of t record is coming in the last of flowpath");
                }
            }else if(!(eventArr[NDMethodCallTreeHandler.REC_NAME].equals("-")) && eventArr[NDMethodCallTreeHandler.REC_TYPE].equals("e")) { // Collects the segment names of "e" records: SegName1, SegName2, ...
                eventName = tempArr[i][NDMethodCallTreeHandler.REC_NAME];
                // Keeps the text after the last dot, or the whole name when there is no dot.
                // Example: "a.b.Seg1" gives "Seg1".
                String subStr = eventName.substring(eventName.lastIndexOf(".")+1, eventName.length());
                segment = segment + "," + subStr;
            }
        }
        // Drops the comma added before the first name. Example: ",Seg1,Seg2" becomes "Seg1,Seg2".
        if (segment.length() > 0 && segment.charAt(0) == ',') {
            segment = segment.substring(1);
        }
   
        // The handler receives the reordered rows, the filters, the segment list, the instance
        // type and the converted window, and returns the tree array.
        return ndMethodCallTreeHandler.getArrayForTreeBasedSequenceDiagram(tempArr, packageList, classList, methodList, testRunNumber, fpToken, segment, strInstance, strStartCavTime, strEndCavTime, testRunMetaData, query, ignoreFilterCallouts, negativeMethodsFilter);   
    } catch (Exception ex) {
      DrillDownLogger.logExceptionLog(className, "", "", "", "Exception:", ex);
    }
      // Reached only after an exception, so callers get null.
      return null;
  }

  //This API will be called from DB PARAM Mouse over data.
  public static ArrayList<DbQueryParamDto> dbQueryParamConverter(String strTestRunNumber, String strFpInstaceId, String strTierId, String strSeverId, String strAppId, String strSeqNum, String strStartTime, String strEndTime) {
    try {
      DrillDownLogger.logDebugLog(className, "", "", "", "Inside dbQueryParamConverter method");
      ArrayList<DbQueryParamDto> lst = new ArrayList();
      // A null from getDbParamData makes addAll throw, and the catch returns null.
      lst.addAll(getDbParamData(strTestRunNumber, strFpInstaceId, strTierId, strSeverId, strAppId, strSeqNum, strStartTime, strEndTime));        
      return lst;
    } catch (Exception e) {
      e.printStackTrace();
      DrillDownLogger.logExceptionLog(className, "dbQueryParamConverter", "", "", "Exception - ", e);
      return null;
    }  
  }
  
  /**
   * Runs ndi_db_get_fp_data in output mode 4 for one SQL index and wraps each output row in a
   * DbQueryParamDto. A rejected argument throws before the list exists, so the result is null.
   */
  public static ArrayList<DbQueryParamDto> getDbParamData(String strTestRunNumber, String strFpInstaceId, String strTierId, String strSeverId, String strAppId, String strSeqNum, String strStartTime, String strEndTime) {
    ArrayList<DbQueryParamDto> lst = null;
    try{
      DrillDownLogger.logDebugLog(className, "", "", "", "Inside getDbParamData method");
      String functionName = "ndi_db_get_fp_data";
      String cmdArgs = " --testrun " + numericArg(strTestRunNumber) + " --tierid " + numericArg(strTierId) + " --serverid " + numericArg(strSeverId) +
              " --appid " + numericArg(strAppId) + " --fpinstance " + numericArg(strFpInstaceId) + 
              " --abs_starttime " + numericArg(strStartTime) + " --abs_endtime " + numericArg(strEndTime) + DB_PARAM_MODE+
              " --sqlindex " + sequenceArg(strSeqNum) +
              " --get_fp_seg_bsn 1";     
      CmdExec cmdExec = new CmdExec();
      lst = new ArrayList<DbQueryParamDto>();
      
      // Refreshes userName from the configuration
      new RestResourceHandler();
      Vector vecCmdOutput = new Vector();
      HashMap<String, Integer> headerMap = new HashMap();
      // A failed command returns null rather than an empty list.
      if (!cmdExec.getResultByCommand(vecCmdOutput, functionName, cmdArgs, 0, userName, null)) {
        String log = "Unable to get Data From Database.";
        for (int j = 0; j < vecCmdOutput.size(); j++) {
          log = log.concat(vecCmdOutput.get(j).toString().trim().replace("'", "\"") + "\\n");
        }
        return null;
      }
      // Builds SQLid to 0, SeqNum to 1, StartTime to 2, ResponseTime to 3 and QueryParameter to 4.
      // The same map is passed to every row.
      String[] headers = HEADER.split(",");
      for (int k = 0; k < headers.length; k++) {
        headerMap.put(headers[k], k);
      }
      int vecCmdOutputSize = vecCmdOutput.size();
      for (int i = 0; i < vecCmdOutputSize; i++) {
        // Plain split with no limit, so trailing empty fields are dropped from a row.
        String[] tempArr = vecCmdOutput.get(i).toString().split(",");
        lst.add(new DbQueryParamDto(tempArr, headerMap));
      }
      // The first output row is the header and is discarded after conversion. On empty output,
      // remove(0) throws, and the empty list is returned.
      lst.remove(0); // Remove the header from LST to make the data only list of DbQueryParamDTO
    }catch(Exception e){
      e.printStackTrace();
      DrillDownLogger.logExceptionLog(className, "getDbParamData", "", "", "Exception - ", e);
    }
    return lst;
  }
  
  /**
   * Looks up the instance type under the key instanceName_tierId_serverId_instanceId. Example:
   * "app1_2_3_4" mapped to "NodeJS" gives "nodejs". A missing map, a missing entry or any
   * exception gives "java".
   */
  private static String getAgentType(int testRunNumber, String[] strToken) {
    logger.debug("agent type case ");
        try {
           EDChangeIcon obj = new EDChangeIcon(testRunNumber, 0);
            HashMap<String, String> hashMap = obj.returnInstanceTypeMap();
            String instanceType = "";
            // The char '_' joined to a String concatenates as text, so the key keeps its
            // underscores.
            String key = strToken[INDEX_INSTANCE_NAME] + '_' + strToken[INDEX_TIER_ID] + '_' + strToken[INDEX_SERVER_ID] + '_' + strToken[INDEX_INSTANCE_ID];
              
            if (null == hashMap) {
                return "java";
            }
            instanceType = hashMap.get(key);            
            if (null ==  instanceType) {
                return "java";
            }
            return instanceType.toLowerCase();
        } catch (Exception e) {
           return "java";
        }    
    }
 
  /**
   * Computes the share of the response time for each record and marks the records
   * shown for the given depth and callout level.
   * @param strListArry
   * @param strArryTree
   * @param strLevelofDepth
   * @param strResTime 
   * @param callOutLevel
   */
  public static void fiteredNonMergedCase(ArrayList<String[]> strListArry, String[][] strArryTree, String strLevelofDepth, String strResTime, String callOutLevel) {
    // Rows are read from strArryTree in order and changed in place. The same arrays are added to
    // strListArry, so the source tree shows the new fields too.
    try {
      String rootResTime = null;
      String segLevel = "";
      String methodType = null;
      float totalPercent = 0;
      for (int j = 0; j < strArryTree.length; j++) {
        String[] strArr = strArryTree[j];
        String techType = strArr[NDMethodCallTreeHandler.TECH_TYPE];
        String respTime = strArr[NDMethodCallTreeHandler.RESPONSE_TIME];
        if (respTime != null && respTime.equals("< 1")) {
          respTime = "0";
        }
        if (rootResTime == null) {
          rootResTime = strArr[NDMethodCallTreeHandler.RESPONSE_TIME];
        }
        if (rootResTime != null && rootResTime.equals("< 1"))
        {
          rootResTime = "0";
        }
        // Both branches divide by the request's response time, strResTime. Example: respTime "25"
        // with strResTime "200" gives 12.5. A respTime of "-" stores "-", and rows with a null
        // tech type keep their percent.
        if (techType != null  && ((techType.equalsIgnoreCase("nodejs")) || (techType.equalsIgnoreCase("dotnet")))) {
          if (strResTime.equals("0") || strResTime.equals("0.0")) {//Added to handle devide by zero
            strArr[NDMethodCallTreeHandler.PERCENT] = 0 + "";
          } else {
            if (respTime != null && !(respTime.equals("-"))) {
              totalPercent = (Float.parseFloat(respTime) / Float.parseFloat(strResTime)) * 100;
              // The string check misses forms such as "0.00", and dividing by that gives Infinity
              // or NaN; both are stored as 0.
              if (Float.isNaN(totalPercent) || Float.isInfinite(totalPercent)) {
                strArr[NDMethodCallTreeHandler.PERCENT] = 0 + "";
              } else {
                strArr[NDMethodCallTreeHandler.PERCENT] = totalPercent + "";
              }
            } else {
              strArr[NDMethodCallTreeHandler.PERCENT] = "-";

            }
          }

        } else if (techType != null) {
          // A null strResTime throws on this check and ends the loop.
          if (strResTime.equals("0") || strResTime.equals("0.0")) {
            strArr[NDMethodCallTreeHandler.PERCENT] = 0 + "";
          } else {
            if (respTime != null && !(respTime.equals("-"))) {
              totalPercent = (Float.parseFloat(respTime) / Float.parseFloat(strResTime)) * 100;
              if (Float.isNaN(totalPercent) || Float.isInfinite(totalPercent)) {
                strArr[NDMethodCallTreeHandler.PERCENT] = 0 + "";
              } else {
                strArr[NDMethodCallTreeHandler.PERCENT] = totalPercent + "";
              }

            } else {
              strArr[NDMethodCallTreeHandler.PERCENT] = "-";

            }
          }

        }
        // Rows without a call type are skipped and not added to the list.
        methodType = strArr[NDMethodCallTreeHandler.CALL_TYPE];
        if (null == methodType) {
          continue;
        }
          // A callout match keeps the record visible. Otherwise a record whose sequence is above
          // the depth level is hidden. A parse failure ends the loop, keeping the records added so
          // far. Depth "-1" hides none: the records keep the flag of the handler's filters.
          if (getCallOutTypeforLevel(methodType, callOutLevel)) {
            strArr[NDMethodCallTreeHandler.VISIBLE] = "true";
          } else if (!strLevelofDepth.equals("-1") && (Integer.parseInt(strLevelofDepth)) < (Integer.parseInt(strArr[NDMethodCallTreeHandler.LEVEL]))) {
            strArr[NDMethodCallTreeHandler.VISIBLE] = "false";
          }
          strListArry.add(strArr);
        
      }
    } catch (Exception e) {
      DrillDownLogger.logExceptionLog(className, "", "", "", "Exception:", e);
    }
  }

  /**
   * Each callout code in callOutLevel is found by substring, and each code admits call types with
   * a matching prefix. Redis calls match for any level. Example: level "T,E,D" matches "JDBC Call
   * ..." through "D". A null level throws, which the callers catch.
   */
  private static boolean getCallOutTypeforLevel(String methodCallTyp, String callOutLevel) {

      // The codes are case-sensitive: "t" matches thread calls and "e" exceptions, while "T,E" and
      // "A,a" must appear as written.
      if ((callOutLevel.indexOf("T,E") != -1 && methodCallTyp.startsWith("HTTP Call"))
          || (callOutLevel.indexOf("D") != -1 && (methodCallTyp.startsWith("MEMCACHE Call") || methodCallTyp.startsWith("JDBC Call") || methodCallTyp.startsWith("Cassandra Call ") || methodCallTyp.startsWith("Mongo DB Call") || methodCallTyp.startsWith("ADO.NET Call")))
          || methodCallTyp.startsWith("Redis Call")
          || (callOutLevel.indexOf("J,j") != -1 && methodCallTyp.startsWith("JMS Call:"))
          || (callOutLevel.indexOf("t") != -1 && methodCallTyp.startsWith("Asynchronous Thread Call"))
          || (callOutLevel.indexOf("e") != -1 && methodCallTyp.startsWith("Exception :"))
          || (callOutLevel.indexOf("A,a") != -1 && methodCallTyp.startsWith("ASYNC"))) {
        return true;
      }
      return false;
 }

 /**
  * Fetches the first child flowpath under a given sequence number and builds its tree with view
  * "1". It returns an error map when no child exists, and an empty map after any exception.
  */
 static HashMap getChildResultJson(MultivaluedMap<String, String> form_data, String strtestRunNumber,NDTestRunMetaData testRunMetaData, TransactionTracingExecuteQuery query) {
    logger.debug("getResultJSON is called ------ ");
    HashMap resJSONMap = new HashMap();
        try {
            // These form keys differ from getResultMap's, such as filterLevel and filterWallTime.
            // Null filters get their defaults in handleCurrSingleFPData.
            String strSeqNum = form_data.getFirst("beginSequenceNo");
            String strLastFPInstance = form_data.getFirst("prevFlowpathInstance");
            String strSrcStartTime = form_data.getFirst("strStartTime");        
            String strSrcEndTime = form_data.getFirst("strEndTime");        
            String strLevelofDepth = form_data.getFirst("filterLevel");        
            String strToBeGreater = form_data.getFirst("filterWallTime");        
            String filterSelfTime = form_data.getFirst("filterSelfTime");        
            String packageList = form_data.getFirst("package");        
            String classList = form_data.getFirst("class");        
            String methodList = form_data.getFirst("method"); 
            String ignoreFilterCallouts = form_data.getFirst("showCallouts");
            String thresholdWallTime = form_data.getFirst("threWallTime"); 
            String negativeMethodsFilter = form_data.getFirst("negativeMethods");
            String strLineNumber = form_data.getFirst("lineNumber");
            // ".1" names the first child of the sequence. Example: "12" gives "12.1" and "12.3"
            // gives "12.3.1".
            String strSeqNumNew = sequenceArg(strSeqNum) + ".1";
            String strCmdArgs = " --testrun " + numericArg(strtestRunNumber) + " --seqNo " + strSeqNumNew + 
                                " --abs_startTime " + numericArg(strSrcStartTime) + " --abs_endTime " + numericArg(strSrcEndTime) + 
                                " --fpinstance " + numericArg(strLastFPInstance);   
            String strTemplateName = "ChildFlowPath";
            // The template is read from the netstorm directory, not from TEMPLATE_PATH.
            String strTemplatePath = VTQueryUtils.getWorkPath() + "/webapps/netstorm/analyze/drill_down_queries/jdbq_templates";
            int methodCount = 50000; // Default set to 50K
            try{
              methodCount = Integer.parseInt(form_data.getFirst("methodCount"));
            }catch(Exception ex){
              methodCount = 50000;
            }
            String jsonLib = "jackson"; // jackson or Gson. Default set to Jackson
            // Same choice as getResultMap: over 5000 selects jackson, otherwise gson, with 50000
            // when the count is absent.
            if (methodCount > 5000){
              jsonLib = "jackson"; 
            } else {
              jsonLib = "gson";
            }

            boolean filterMethods = Boolean.valueOf(form_data.getFirst("filterMethods"));
            String thresholdDiffElapsedTime = form_data.getFirst("thresholdDiffElapsedTime");

            Vector vecCmdOutput = new Vector();
            HashMap<String, ArrayList<String[]>> finalHash = new HashMap<String, ArrayList<String[]>>();
            // This VTStart is built without the static userName.
            VTStart vt1 = new VTStart();
            vecCmdOutput = vt1.getQueryDataInVector(strCmdArgs, strTemplateName, strTemplatePath).getResult();
            if(vecCmdOutput.size() == 1)                // If the child flowpath(seq number upper level) is not available.
              return getErrorData("No child Flowpaths found");
            // The first child record is split on pipes like the record in getResultMap.
            String strToken[] = vecCmdOutput.get(INDEX_QUERY_OP_DATA).toString().trim().split(CHAR_SEPARATOR);
            // The child's response time is its end less its start, and view "1" is fixed. An
            // exception before this line leaves the empty map as the result.
            String strChildResponseTime = (Long.decode(strToken[INDEX_END_TIME]) - Long.decode(strToken[INDEX_START_TIME])) + "";
            // The test run string has already passed numericArg, but an empty value fails here in
            // Integer.parseInt and leaves the empty map.
            return handleCurrSingleFPData(Integer.parseInt(strtestRunNumber), strToken, strToBeGreater, filterSelfTime, strLevelofDepth, packageList, classList, methodList, testRunMetaData, query, strChildResponseTime, "1", thresholdWallTime, ignoreFilterCallouts, negativeMethodsFilter, jsonLib, filterMethods, thresholdDiffElapsedTime, strLineNumber);
  } catch (Exception e) {
      logger.error("exception--occurs---- "+e);
  }
    // Reached after an exception, so the result carries no status key.
    return resJSONMap;
  }
 
  /**
   * The whole group is optional, so the empty string passes. Example: "-5" and "42" pass, while
   * "1.5" and null throw.
   */
  private static String numericArg(String value) {
    if (value == null || !value.matches("(-?\\d+)?")) {
      throw new IllegalArgumentException("Invalid numeric argument: " + value);
    }
    return value;
  }

  /**
   * At least one digit is required, and each dot must be followed by more digits. Example: "12"
   * and "12.1" pass, while "" and "12." throw.
   */
  private static String sequenceArg(String value) {
    if (value == null || !value.matches("\\d+(\\.\\d+)*")) {
      throw new IllegalArgumentException("Invalid sequence argument: " + value);
    }
    return value;
  }

  /**
   * The result holds only a status entry with the message.
   */
  private static HashMap getErrorData(String strMsg) {
    HashMap resJSONMap = new HashMap();
    resJSONMap.put("status", strMsg);
    return resJSONMap;
  }
}
