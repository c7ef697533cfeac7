package pac1.Bean;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

//This Class is used to store
// Vector - list of error codes per object type (URL/Page/Transaction/Session)
// test run metadata and test run logs information

public class NDMetaData implements ServletContextListener {
	static String className = "NDMetaData";
	public static ConcurrentLruCache<Integer, NDTestRunMetaData> testRunDataMetaDataMap = null;
	public static ConcurrentHashMap<String, HashSet<String>> cachedOutboundMap = null;
	public static  ConcurrentHashMap<String, HashMap<String, String>> cachedExceptionMetaData = null;
	public static boolean isNDEMode ;

	public static Vector<String> urlErrorList = null;
	public static Vector<String> pageErrorList = null;
	public static Vector<String> sessionErrorList = null;
	public static Vector<String> transactionErrorList = null;

	private static final int TEST_RUN_NUMBER = 2;
	private static final int TEST_START_TIME = 5;
	private static final int TEST_DURATION = 6;
	/**
	 * The reversed comparator iterates newest start time first, and getTestRunOnBasisOfStartTime
	 * relies on that order. Two runs with the same start time keep only the later put.
	 */
	public static SortedMap<Long,TestLogsDto> testLogsMap = Collections.synchronizedSortedMap(new TreeMap<Long,TestLogsDto>(new Comparator<Long>(){

		@Override
		public int compare(Long o1, Long o2) {
			return o2.compareTo(o1);
		}
	}));

	public void contextDestroyed(ServletContextEvent sce) {
	}

	public void contextInitialized(ServletContextEvent sce) {		
		System.out.println("........... NDTestRunMetaData object Initialized and Start Thread for Getting Machine Config...............");
		// The cache must exist before addTestRunEntryIntoMap runs. Before that, the call throws,
		// logs and returns null.
		testRunDataMetaDataMap = new ConcurrentLruCache<Integer, NDTestRunMetaData>(10);

		// The controller query runs on its own thread, so startup does not wait. Until it
		// finishes, isNDEMode stays false and ddrQueryLogFilePath is unset.
		Runnable runnable = new Runnable(){
			public void run(){
				isNDEMode = getControllerType();
				System.setProperty("ddrQueryLogFilePath", Config.getWorkPath() + "/webapps/netstorm/logs/drillDownQueryInfo.log");
			}
		};
		Thread t = new Thread(runnable);
		t.start();	
	}


	private boolean getControllerType(){
		Log.debugLogAlways(className, "getControllerType", "", "", "getControllerType method starts ....");
		Vector out = null;
		CmdExec cmd = new CmdExec();
		out = cmd.getResultByCommand("nsi_show_config", "-t", 0, "netstorm", null);

		// Empty output makes elementAt(0) throw, which ends the thread before the system property
		// below is set.
		String controllertype = out.elementAt(0).toString().trim();
		controllertype = controllertype.trim();
		if(controllertype.equals("NDE"))
			isNDEMode = true;
		else
			isNDEMode = false;
		return isNDEMode;
	}




	/**
	 * 
	 * @param testRun - test run value
	 * @return
	 */
	public static NDTestRunMetaData addTestRunEntryIntoMap(int testRun) {
		try{
			NDTestRunMetaData ndTestRunMetaData = null;
			// The get and put are separate steps, so two concurrent callers may each create an
			// instance, and the later put wins.
			if(testRunDataMetaDataMap.get(testRun) == null) {
				ndTestRunMetaData = new NDTestRunMetaData(testRun);
				testRunDataMetaDataMap.put(testRun, ndTestRunMetaData);
			}else{
				ndTestRunMetaData = testRunDataMetaDataMap.get(testRun);
			}
			return ndTestRunMetaData;
		}catch(Exception e){
			Log.stackTraceLog(className, "addTestRunEntryIntoMap", "", "", "Exception in addTestRunEntryIntoMap - ", e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Function to return Error Codes with Error Code name....
	 * 
	 * @param objectType
	 * @return
	 */
	public static Vector getNetstormErrorCodes(int objectType){
		DrillDownLogger.logDebugLog(className, "getNetstormErrorCodes", "", "", "Method called.");

		try{
			String nsToolName = "nsu_get_errors";
			String param = objectType +"";

			Vector cmdOutput = new Vector();
			CmdExec cmd= new CmdExec();
			boolean status = cmd.getResultByCommand(cmdOutput, nsToolName, param , 0, "netstorm", null);

			if(status){			
				return cmdOutput;		
			}else{
				// The list stays empty, so getVectorBasedOnObject asks again on the next call.
				return new Vector();
			}		
		}catch(Exception e){
			Log.stackTraceLog(className, "getNetstormErrorCodes", "", "", "Exception - ", e);
			return new Vector();
		}	
	}

	/**
	 * Function to return Vector object on the basis of object (Session/Transaction/Page)
	 * @param objectType
	 * @return vector
	 */
	public static Vector getVectorBasedOnObject(int objectType){		

		// Each list is loaded on first use, and again while it is empty (the command failed): 1 is
		// page, 2 transaction, 3 session, anything else URL. Concurrent first calls may each run
		// the command.
		if(objectType == 1){
			if(pageErrorList  == null || pageErrorList.isEmpty()){//not available, fetchfrom netstorm
				Log.debugLogAlways(className, "getNetstormErrorCodes", "", "", "Querying page error codes , objectType = " + objectType);
				pageErrorList = getNetstormErrorCodes(objectType);
			}
			return pageErrorList;

		}else if(objectType == 2){
			if(transactionErrorList  == null || transactionErrorList.isEmpty()){//not available, fetchfrom netstorm
				Log.debugLogAlways(className, "getNetstormErrorCodes", "", "", "Querying Transaction error codes , objectType = " + objectType);
				transactionErrorList = getNetstormErrorCodes(objectType);
			}
			return transactionErrorList;

		}else if(objectType == 3){	
			if(sessionErrorList  == null || sessionErrorList.isEmpty()){//not available, fetchfrom netstorm
				Log.debugLogAlways(className, "getNetstormErrorCodes", "", "", "Querying Session error codes , objectType = " + objectType);
				sessionErrorList = getNetstormErrorCodes(objectType);
			}
			return sessionErrorList;			

		}else{//URL or anything else
			//default error list will come as  URL type
			if(urlErrorList  == null || urlErrorList.isEmpty()){//not available, fetchfrom netstorm
				Log.debugLogAlways(className, "getNetstormErrorCodes", "", "", "Querying URL error codes , objectType = " + objectType);
				urlErrorList = getNetstormErrorCodes(objectType);
			}
			return urlErrorList;			
		}		
	}

	/**
	 * Function to return Error code (int) from map on the basis of error code name...
	 * @param errCodeName
	 * @param objectType
	 * @return
	 */
	public static int getErrorCode(String errCodeName , int objectType){
		DrillDownLogger.logDebugLog(className, "getErrorCode", "", "", "Method called. objectType = " + objectType + " , errCodeName = " + errCodeName);

		int index = -1;
		if(objectType > 3) // object types above session use the URL error codes
			objectType = 0 ;
		Vector vectorBasedOnObject = getVectorBasedOnObject(objectType);

		// The position of a name in the list is its error code. Names must equal the output line
		// exactly, and an unknown name gives -1.
		index = vectorBasedOnObject.indexOf(errCodeName);
		if(index != -1){
			return index;
		}else{	//resultant index is -1
			return index;
		}	

	}

	/**
	 * Function to return error code name according to index value...
	 * @param index
	 * @param objectType
	 * @return
	 */
	public static String getErrorCodeName(int index , int objectType){
		DrillDownLogger.logDebugLog(className, "getErrorCodeName", "", "", "Method called. objectType = " + objectType + " , index = " + index);

		String errorCodeName = "NA";
		if(objectType > 3) // object types above session use the URL error codes
			objectType = 0 ;
		Vector vectorBasedOnObject = getVectorBasedOnObject(objectType);

		try{

			// An index outside the list throws inside the try and leaves "NA".
			if((vectorBasedOnObject != null) && (vectorBasedOnObject.size() > 0)){
				errorCodeName = vectorBasedOnObject.get(index).toString();//storing error name....
			}
		}catch(Exception e){
			Log.stackTraceLog(className, "getErrorCodeName", "", "", "Exception - ", e);
		}
		return errorCodeName;	
	}


	/*
	 * Function to get test_logs_info map information...
	 */
	public static void getTestRunLogs(){
		try{
			String linuxCommand = "nsu_show_test_logs";
			String param = "";
			Vector cmdOutputVect = new Vector();
			String osName = System.getProperty("os.name").trim().toLowerCase();
			// Any other operating system leaves the vector empty, so the map is not reloaded.
			if(osName.startsWith("win")){//only for local use	
				cmdOutputVect = rptUtilsBean.readFileInVector("C:/Users/sampleuser/Desktop/testingFile.txt");
			}else if(osName.contains("inux")){
				CmdExec cmd = new CmdExec();
				param = "-r -T ND";
				boolean status = cmd.getResultByCommand(cmdOutputVect, linuxCommand, param, 0, "netstorm", null);
				DrillDownLogger.logDebugLog(className, "getCommandOutput", "", "", "queryStatus : "+status);
			}
			if((cmdOutputVect != null) && (cmdOutputVect.size() > 0)){
				// The first output line is dropped as a header before the rows are split on "|".
				cmdOutputVect.remove(0);
				String[][] outLines = rptUtilsBean.getRecFlds(cmdOutputVect, "", "", "|");
				getSetTestRunInfomation(outLines);
			}

		}catch(Exception e){
			Log.stackTraceLog(className, "getCommandOutput", "", "", "Exception occured - ", e);
		}
	}

	private static synchronized void  getSetTestRunInfomation(String[][]  outLines){
		try{
			// The rows fill a new map that then replaces the old one whole, so finished runs drop
			// out and a reader never sees a half-filled map. A row that fails to parse is skipped.
			SortedMap<Long,TestLogsDto> rowsMap = new TreeMap<Long,TestLogsDto>(testLogsMap.comparator());
			long testStartTimeInMilliSecond , testDurationInMilliScond , testEndTimeInMilliScond;
			int testRun;
			
			for(String outRow[] : outLines){				
				try{
					// Columns 2, 5 and 6 hold run number, start and duration. The start uses two
					// spaces between date and time, read in the server's default zone.
					testStartTimeInMilliSecond = ExecutionDateTime.convertFormattedDateToMilliscond(outRow[TEST_START_TIME] ,"MM/dd/yy  HH:mm:ss", TimeZone.getDefault());
					testDurationInMilliScond = ExecutionDateTime.convertFormattedTimeToMillisecond(outRow[TEST_DURATION] ,":");
					testRun = Integer.parseInt(outRow[TEST_RUN_NUMBER]);
					TestLogsDto testLogsDto = new TestLogsDto();
					testLogsDto.setTestRun(testRun);
					testLogsDto.setTestDuration(testDurationInMilliScond);
					testEndTimeInMilliScond = testStartTimeInMilliSecond+testDurationInMilliScond;
					testLogsDto.setTestEndTime(testEndTimeInMilliScond);
					rowsMap.put(testStartTimeInMilliSecond, testLogsDto);
				}catch(Exception e){
					Log.stackTraceLog(className, "getSetTestRunInfomation", "", "", "Skipping a test run row that does not parse - ", e);
				}
			}	
			synchronized(testLogsMap){
				testLogsMap.clear();
				testLogsMap.putAll(rowsMap);
			}
		}catch(Exception e){
			Log.stackTraceLog(className, "getSetTestRunInfomation", "", "", "Exception occured - ", e);
		}
	}

	/**
	 * Function to get test-run value from testlogs map...
	 * 
	 * @param userBasedStartTime - In milliseconds for which we want to view the data..
	 * @param userBasedEndTime - In milliseconds for which we want to view the data..
	 * @param isRetry - true if test run information was already reloaded
	 * @return test run, or -1 if not found
	 */
	public static int getTestRunOnBasisOfStartTime(long userBasedStartTime , long userBasedEndTime , boolean isRetry){
		long testStartTime;
		int testRun = -1;
		long startTTime = System.currentTimeMillis() , endTTime ;

		try{
			// An empty map is loaded on first use. If it is still empty, the result is -1.
			if(testLogsMap.size() == 0){
				Log.debugLogAlways(className, "getTestRunOnBasisOfStartTime", "", "", "Updating for first time ...");
				getTestRunLogs();				
			}

			TestLogsDto testLogsDto;
			// The entries are read from a copy, as another request may reload the map meanwhile.
			Set  entrySet;
			synchronized(testLogsMap){
				entrySet = new TreeMap<Long,TestLogsDto>(testLogsMap).entrySet();
			}
			Iterator it = entrySet.iterator();
			while(it.hasNext()){
				Map.Entry<Long,TestLogsDto> entry = (Map.Entry<Long, TestLogsDto>) it.next();
				testStartTime = entry.getKey();

				// Only the newest run that started at or before userBasedStartTime is examined.
				// Example: runs starting at 1000 (end 5000) and 8000 (end 9000) with a user start
				// of 6000 skip 8000, then hit 1000, which ended earlier, so the map is reloaded
				// once.
				if(userBasedStartTime >= testStartTime){
					testLogsDto = entry.getValue();
					if(userBasedStartTime <= testLogsDto.getTestEndTime()){//startTime Matching 	
						testRun = testLogsDto.getTestRun();
						endTTime = System.currentTimeMillis();
						DrillDownLogger.logDebugLog(className, "getTestRunOnBasisOfStartTime", "", "",  " Actual Time Take In ms = " +(endTTime-startTTime) + " ms,  Test Run="+testRun);
						return testRun;


					}else {//Start Time is not present , check Start time in Range
						// On the retry the run is returned even though its logged end is past,
						// since it may still be running.
						if(isRetry == true){  //TestLog Information is presen In Map and we are unable to get test run from here.
							testRun = testLogsDto.getTestRun();
							DrillDownLogger.logDebugLog(className, "getTestRunOnBasisOfStartTime", "", "",  " Test is running , hence check only start time - userStartTime : "+userBasedStartTime +" ,testStartTime : "+testStartTime);
							endTTime = System.currentTimeMillis();
							DrillDownLogger.logDebugLog(className, "getTestRunOnBasisOfStartTime", "", "",  " Actual Time Take In ms = " + (endTTime-startTTime) + " ms  , Test Run= "+testRun);
							return testRun;
						}else { //Information is not present in map :  it might be possible that controller is not updated with current Test Run
							DrillDownLogger.logDebugLog(className, "getTestRunOnBasisOfStartTime", "", "",  "Warning : Didn't find any Test Run .. Reload Testrun Information ");
							getTestRunLogs();
							// Passing true limits the reload to a single recursive attempt.
							testRun = getTestRunOnBasisOfStartTime(userBasedStartTime,userBasedEndTime , true);
							endTTime = System.currentTimeMillis();
							DrillDownLogger.logDebugLog(className, "getTestRunOnBasisOfStartTime", "", "",  " Actual Time Take In ms = " + (endTTime-startTTime) +  " ms , Test Run= "+testRun);
							return testRun;
						}	
					}
				}
			}
		}catch(Exception e){
			Log.stackTraceLog(className, "getTestRunOnBasisOfStartAndEndTime", "", "", "Exception occured - ", e);
		}

		// Returned when no run started at or before userBasedStartTime.
		return testRun = -1;
	}

	public static void setOutboundMap(String testRun){
		try {
			// The null check and creation are not atomic, so concurrent first calls can each
			// create a map and one map replaces the other.
			if ( null == cachedOutboundMap) {
				cachedOutboundMap = new ConcurrentHashMap<>();
				cachedOutboundMap.put(testRun,RestResource.getKeywordValues("ENABLE_OUTBOUND_CONNECTION", Integer.parseInt(testRun)));
			}else {
				cachedOutboundMap.put(testRun,RestResource.getKeywordValues("ENABLE_OUTBOUND_CONNECTION", Integer.parseInt(testRun)));
			}
		}catch (Exception e) {
			Log.stackTraceLog(className, "setOutboundMap", "", "", "Exception - ",e);
		}
	}

	public static boolean getOutboundValue(String testRun){
		HashSet<String> outboundLines = null;
		try{
			if(null != cachedOutboundMap && ! cachedOutboundMap.isEmpty() ){
				outboundLines = cachedOutboundMap.get(testRun);
				if(null == outboundLines ){
					setOutboundMap(testRun);
				}
			}else {
				setOutboundMap(testRun);
			}
			// The map is read again because setOutboundMap may have just filled it.
			outboundLines = cachedOutboundMap.get(testRun);
			if (null != outboundLines && outboundLines.size() > 0) {
				for (String record : outboundLines) {

					// The second space-separated field decides the result, and "1" or "2" means
					// enabled. A record without a space throws, is logged, and gives false.
					String[] str = record.split(" ",-1);
					if("1".equals(str[1]) || "2".equals(str[1])){
						return true;
					}
				}
			}

		} catch (Exception e) {
			Log.stackTraceLog(className, "setOutboundMap", "", "", "Exception - ",e);
		}
		return false;
	}

}
