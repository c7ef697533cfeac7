/*
 * Static helpers for the report features. They translate chart and graph descriptions between text
 * and the integer codes declared here, list templates and test runs found under the work
 * directory, and turn preset and view-by strings into TestRunDataType windows. They also format
 * sample values, read compare and hierarchical report files into string tables, and record report
 * bookkeeping in info.log, processInfo.json and availableInfo.json. Many methods catch their own
 * exceptions and return null, 0, false or a default. createReportCommonInfo adds an in-progress
 * entry to processInfo.json; createReportAvailInfo later adds the finished entry to
 * availableInfo.json and removes the in-progress one.
 */
package pac1.Bean.Reports;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Pattern;

import jdbq.velocity.VTStart;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Millisecond;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.DashboardConfigProperties;
import pac1.Bean.DerivedDataProcessor;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.GraphName.GraphNameRequestHandler;
import pac1.Bean.GraphName.GraphNameUtils;
import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.ParseDerivedExp;
import pac1.Bean.PartitionInfoUtils;
import pac1.Bean.PatternUtils;
import pac1.Bean.Percentile.PercentileDataDTO;
import pac1.Bean.Percentile.PercentileDataKey;
import pac1.Bean.Percentile.PercentileInfo;
import pac1.Bean.Reporting.ReportingUtils;
import pac1.Bean.RptDataInfo;
import pac1.Bean.Scenario;
import pac1.Bean.SessionReportData;
import pac1.Bean.SlabInfo;
import pac1.Bean.TestRunData;
import pac1.Bean.TestRunDataType;
import pac1.Bean.TimeBasedDTO;
import pac1.Bean.TimeBasedDataUtils;
import pac1.Bean.VectorMappingDTO;
import pac1.Bean.custumerReport.XLSGraphUtils;
import pac1.Bean.dashboard.data.DiscontinuedGraphDataHandler;
import pac1.Bean.rptUtilsBean;

/**
 * Every member except checkImageExist is static, so callers use the class name. The public int
 * codes below act as shared constants but are not final, so an assignment anywhere changes them
 * for every caller in the JVM.
 */
public class ReportUtils {
	public static String className = "ReportUtils";
	/**
	 * Captured once when the class loads. Methods that build paths from this field keep that
	 * value. Methods that call Config.getWorkPath() directly, such as getTestRunNumberList, read
	 * it again on each call.
	 */
	private static String workPath = Config.getWorkPath();
	/**
	 * Read once at class load. Log calls are gated by thresholds of 0, 1, 2 and 3, and higher
	 * levels let more detail through.
	 */
	private static byte debugLevel = (byte)(ModuleDebugLevel.reportLogs);
	/**
	 * Report-type codes. They are consumed by createReportInfo, createReportCommonInfo,
	 * createReportAvailInfo and getRptTypNameAccToRptCon. The values from 0 to 15 and 20 are all
	 * distinct; PERFORMANCE_TEST_HTML_REPORT (6) is declared further down, next to COMPARE_TREND.
	 */
	public static int EXCEL_REPORT=0;
	public static int WORD_REPORT=1;
	public static int HTML_REPORT=2;
	public static int GENERTE_REPORT=3;
	public static int COMPARE_REPORT=4;
	public static int HIERARCHICAL_REPORT=5;
	public static int STATS_REPORT=7;
	public static int Cmp_HTML_Report=8;
	public static int Cmp_WORD_Report=9;
	
	public static int SUMMARY_REPORT=10;
	public static int ALERT_DIGEST_EXCEL_REPORT = 11;
	public static int ALERT_DIGEST_WORD_REPORT = 12;
	public static int ALERT_DIGEST_PDF_REPORT = 13;
	public static int CUSTOM_PDF_REPORT = 14;
	public static int USER_SESSION_REPORT = 15;
	public static int PERFORMANCE_TEST_HTML_REPORT=6;
	public static int COMPARE_TREND = 20;
	public static double COMPARE_TREND_CHART_WIDTH=1300;
	public static int DERIVED_GRAPH_NUM_START = 250001;
	public static int ALL_GRAPH_REPORT= 0;
        public static int SELECT_GRAPH_REPORT= 1;
        public static int TEMPLATE_GRAPH_REPORT= 2;
	public static byte ALL_TRANSACTION_REPORT = 3;
	public static byte Favorite_GRAPH_REPORT= 4;
	public static int   TREND_GROUP_BY_MSR_LINE = 1;
	public static int   TREND_GROUP_BY_MSR_BAR = 1;
	
	/**
	 * Set by each createUniqueList call to the largest number of '>'-separated levels in its
	 * input. Being static, it keeps only the value from the most recent call.
	 */
	private static int dataListSize = 0;
	public static final byte IS_NC_GENERATORS = 1;
	public static byte NC_GENERATORS_TICKED = 0;
	public static int MAX_NUMBER = 10;
	/**
	 * Series, graph and chart codes shared by the translators below. getSeriesType, getGraphType
	 * and getChartType parse text into these values, while getChartTypeName, getGraphViewType and
	 * getGraphViewTypeForStats turn them back into text.
	 */
	public static int SINGLE_SERIES=0, MULTI_SERIES=1,MULTI_PANEL_SERIES=2;
	public static int NORAMAL_GRAPH=0, PERCENTILE_GRAPH=1,SLABCOUNT_GRAPH=2;
	public static int LINE_CHART=0, BAR_CHART=1;
	public static int AREA_CHART=2, STACKED_AREA_CHART=3, STACKED_BAR_CHART=4,PIE_CHART=5,SCATTER_CHART=6
    ,TILE_CHART= 7,CORRELATED_CHART=8, MultiAxis_CHART=9,MULTILAYOUT_CHART= 10,STACKED_LINE_BAR_CHART=11, DONUT_CHART=12;

	public static int DUAL_AXIS_BAR_LINE=13, NORMAL_PERCENTILE_LINE=14;
	/**
	 * Comparison codes for filters. Values 1 and 2 are not assigned in this list.
	 */
	public static int EQUALS=0, GRATER_THAN_EQUAL=3, LESS_THAN_EQUAL=4, TOP=5,BOTTOM=6, IN_BETWEEN=7, GREATER_THAN= 8;
	public static int INCLUDE=0, EXCLUDE=1;
	public static int AVG =0, MIN=1, MAX=2, COUNT=3;
	public static int GRAPH_TYPE_WIDGET_SECTION=1, DATA_TYPE_WIDGET_SECTION=2, TABULAR_TYPE_WIDGET_SECTION=3,HEALTH_TYPE_WIDGET_SECTION=5, TEXT_TYPE_WIDGET_SECTION=6, STATIC_IMAGE_TYPE_WIDGET_SECTION=7, PAGE_BREAK_LINE_SPERATOR=8,TABULAR_DATA_FROM_FILE_WIDGET_SECTION=9;
	public static String summaryReportDataJSON = null;
	/**
	 * Group ids and graph ids of built-in metrics. A graph id is meaningful only together with its
	 * group id, so the same number, such as 1, names different graphs in different groups.
	 */
	public static int TRANSACTIONS_GROUP_ID = 6;
	public static int TRANSACTIONS_FAIL_PER_GRAPH_ID = 1;
	public static int AVG_TRANSACTIONS_RES_TIME_SEC_GRAPH_ID = 3;

	public static int TRANSACTIONS_COMPLETED = 5;
	public static int TRANSACTIONS_SUCCESS = 6;
	public static int TRANSACTIONS_COM_PER_SEC_GRAPH_ID = 8;
	public static int TRANSACTIONS_FAIL_TIME_SEC_GRAPH_ID = 11;

	public static int TRANSACTION_STATS_GROUP_ID=102;
	public static int TRANSACTION_TIME_GRAPH_ID=1;
        public static int TRANSACTION_COM_PER_SEC_GRAPH_ID=2;
        public static int TRANSACTION_FAIL_PER_GRAPH_ID=6;
        public static int TRANSACTION_SUCC_TIME=7;
	public static int TRANSACTION_FAIL_TIME_SEC_GRAPH_ID=8;

	public static int TRANSACTION_NETCHACHE_HITS_GRAPH_ID=5;

        public static int SESSION_GROUP_ID = 5;
	public static int SESSION_FAILURE_PER_GRAPH_ID = 1;
	public static int SESSION_RESPONSE_TIME_SECS_GRAPH_ID = 3;
        public static int SESSION_COMPLETED = 5;
	public static int SESSION_SUCCESS = 6;
	public static int SESSION_STARTED_MINUTE = 7;
	public static int SESSION_COMPLETED_PER_MINTUE_GRAPH_ID = 8;
        public static int SESSION_FAILURE_RESPONSE_TIME_SECS_GRAPH_ID = 11;


        public static int VUSERS_GROUP_ID = 1;
        public static int TOTAL_VUSERS = 1;
	public static int VUSERS_SENT_THROUGHPUT_PER_SECS_GRAPH_ID = 10;
	public static int VUSERS_RECEIVED_THROUGHPUT_PER_SECS_GRAPH_ID = 11;

        public static int HTTP_REQUESTS_GROUP_ID = 3;
        public static int HTTP_REQUEST_COMPLETED_PER_SEC_GRAPH_ID = 1;


	public static int HTTP_RESPONSE_TIME_GRAPH_ID = 3;
	public static int HTTP_REQUEST_COMPLETED_GRAPH_ID = 4;
	public static int HTTP_REQUEST_SUCCESS_GRAPH_ID = 5;
	public static int HTTP_REQUEST_SENT_PER_SEC_GRAPH_ID = 10;
	public static int HTTP_FAILURE_RESPONSE_TIME_SECS_GRAPH_ID=12;

	public static int PAGE_DOWNLOAD_GROUP_ID = 4;
	public static int PAGE_FAILURE_RESPONSE_TIME_SECS_GRAPH_ID=13;


        public static int HTTP_FAILURES_GROUP_ID=7;
	public static int HTTP_FAILURES_GRAPH_ID=2;

        public static int PAGE_FAILURES_GROUP_ID=8;
	public static int PAGE_FAILURES_GRAPH_ID=2;


	public static int SESSION_FAILURES_GROUP_ID=9;
	public static int SESSION_FAILURES_GRAPH_ID=2;

	public static int TRANSACTION_FAILURES_GROUP_ID=10;
	public static int TRANSACTION_FAILURES_GRAPH_ID=2;

        public static int SERVER_IP_STATS_GROUP_ID = 52;
        public static int HTTP_REQUEST_SENT_PER_SEC_SERVER_IP_GRAPH_ID = 1;

 	public static int HTTP_RESPONSE_CODE_GROUP_ID = 53;
        public static int HTTP_RESPONSE_BY_RESPONSE_CODE_GRAPH_ID = 1;

	public static int METRIC_NAME = 0;
	public static int OBJECT_NAME = 1;
	public static int MODULE_NAME = 2;

	public static int HTML_THREAD = 3;

	public static int CHART_GENERATION = 0;
	public static int PAGE_OVERVIEW_SUMMARY_GENERATION = 1;
	public static int OTHERS_SUMMARY_GENERATION = 2;

	/**
	 * 24*60*60*1000 is 86,400,000 ms, which fits in an int. Subtracting 1000 gives 86,399,000, one
	 * second short of a day, so adding it to a midnight timestamp lands on 23:59:59 of the same
	 * day.
	 */
	public static long ONE_DAY_TIME_IN_MILLIES = (1 * 24 * 60 * 60 * 1000) - 1000;
        /**
         * Built once at class load from the work path, like workPath above.
         */
        public static String TEMPLATE_PATH = Config.getWorkPath() + "/templatesJSON";
	/**
	 * Excel layout codes. validateInputsForExcel checks the matching 'column' and 'tab' text, not
	 * these numbers.
	 */
	public static int COLUMN_WISE = 0;
	public static int TAB_WISE = 1;

	 public static String BUSINESS_TRANSACTIONS = "Business Transactions";
	 public static String BUSINESS_TRANSACTIONS_STATS = "Business Transactions Stats";

	 /**
	  * Segment marker inside image key names. getRptDataInfoByRptId cuts names at its last
	  * occurrence when it rebuilds a fallback image key.
	  */
	 public static String SPACE = "_s_";
    
    /**
     * Builds a display label in two steps. First a base name comes from the series, graph and
     * chart codes: multi-series normal graphs become 'Line' for line or multi-axis charts and the
     * chart name otherwise, and percentile or slab graphs then override that base. Second, derived
     * graphs get '.Derived' and all others get ' Graph'. Examples: MULTI_SERIES, NORAMAL_GRAPH and
     * BAR_CHART, not derived, give 'Bar Graph'. SLABCOUNT_GRAPH with SCATTER_CHART, derived, gives
     * 'Frequency.Derived'. A single-series normal graph stays 'Simple Graph'. Exceptions return
     * null.
     */
    public static String getGraphViewTypeForStats(int serirsType, int graphType, int chartType,boolean isDerivedGraph)
    {
    	String graphViewType = "Simple"; 
    	try
    	{
    		
    		if(serirsType == MULTI_SERIES &&  graphType == NORAMAL_GRAPH && ( chartType == LINE_CHART || chartType == MultiAxis_CHART) )
    			graphViewType =  "Line";
    		else
    		{  
    			if(serirsType == MULTI_SERIES && graphType == NORAMAL_GRAPH)
    			{
    				graphViewType = ReportUtils.getChartTypeName(chartType);
    			}
    		}
    		
    		// Graph type is tested after the series branch, so percentile and slab labels replace
    		// whatever the series test chose, for any series type.
    		if(graphType == PERCENTILE_GRAPH)
    			graphViewType = "Percentile" ;
    		else if (graphType == SLABCOUNT_GRAPH && chartType == SCATTER_CHART)
    		{
    			if (isDerivedGraph) {
    				graphViewType = "Frequency";
    			} else {
    				graphViewType = "Frequency Distribution";
    			}
    		}
    		else if(graphType == SLABCOUNT_GRAPH) {
    			if (isDerivedGraph)
    				graphViewType = "Slab";
    			else 
    				graphViewType = "Slab Count";
    		}
   		
    		// The '.Derived' suffix has no space. The results 'Percentile.Derived', 'Slab.Derived'
    		// and 'Frequency.Derived', and the non-derived 'Percentile Graph', 'Slab Count Graph'
    		// and 'Frequency Distribution Graph', are exactly the labels getGraphType recognises,
    		// so they map back to the same graph type.
    		if(isDerivedGraph == true)
    			graphViewType += ".Derived";
    		else
    			graphViewType += " Graph";
    	}catch(Exception e)
    	{
    		Log.stackTraceLog(className,"getGraphViewTypeForStats","","","Exception - ",e);
    		return null;
    	}
    	return graphViewType;
    	
    }
    
    /**
     * Matches by substring, case-sensitively, except for the 'Derived Graph' test. Text containing
     * 'Simple' or 'simple' gives SINGLE_SERIES and text containing 'Multi With Layout' gives
     * MULTI_PANEL_SERIES. Every other string, recognised or not, ends as MULTI_SERIES because both
     * branches of the final test assign it. There is no null guard, so a null argument throws
     * NullPointerException to the caller.
     */
    public static int getSeriesType(String serirsType)
    {
    	int srsType = -1;
    	if(serirsType.contains("Simple")||  serirsType.contains("simple")) srsType = SINGLE_SERIES;
   
    	else if(serirsType.contains("Multi With Layout")) srsType = MULTI_PANEL_SERIES;
    	else
    	{
        	if(serirsType.contains("Multi Graph") ||  serirsType.contains("multi") ||  serirsType.equalsIgnoreCase("Derived Graph")) srsType = MULTI_SERIES;
	    	else srsType = MULTI_SERIES;
    	}
    	return srsType;
    }
    
    /**
     * Maps a graph-type label to NORAMAL_GRAPH, PERCENTILE_GRAPH or SLABCOUNT_GRAPH by
     * case-insensitive whole-string comparison. The outer test sends the four slab and frequency
     * labels straight to SLABCOUNT_GRAPH. The inner chain then tries percentile chart names, slab
     * chart names and the '.Derived' forms of both. Any label not listed, for example 'Line Graph'
     * or 'Bar.Derived', falls through to NORAMAL_GRAPH (0). A null label throws
     * NullPointerException.
     */
    public static int getGraphType(String graphType)
    {
    	int grphType = 0;
    	if(graphType.equalsIgnoreCase("Percentile.Derived") ||  graphType.equalsIgnoreCase("Percentile Graph")) grphType = PERCENTILE_GRAPH;
    	else if(!graphType.equalsIgnoreCase("Slab Count Graph") && !graphType.equalsIgnoreCase("Slab.Derived") && !graphType.equalsIgnoreCase("Frequency.Derived") && !graphType.equalsIgnoreCase("Frequency Distribution Graph")){
    		if(graphType.equalsIgnoreCase("PERCENTILE_BAR_CHART") || graphType.equalsIgnoreCase("PERCENTILE_STACKED_AREA_CHART")
    				|| graphType.equalsIgnoreCase("PERCENTILE_STACKED_BAR_CHART") || graphType.equalsIgnoreCase("PERCENTILE_AREA_CHART") || graphType.equalsIgnoreCase("PERCENTILE_PIE_CHART") || graphType.equalsIgnoreCase("PERCENTILE_LINE_STACKED_BAR") 
    		 || graphType.equalsIgnoreCase("PERCENTILE_DONUT_CHART")) grphType = PERCENTILE_GRAPH;
    		else {
    			if(graphType.equalsIgnoreCase("SLAB_COUNT_AREA_CHART") || graphType.equalsIgnoreCase("SLAB_COUNT_STACKED_BAR_CHART")
        				|| graphType.equalsIgnoreCase("SLAB_COUNT_BAR_CHART") || graphType.equalsIgnoreCase("SLAB_COUNT_LINE_CHART") 
        				|| graphType.equalsIgnoreCase("SLAB_COUNT_STACKED_AREA_CHART") || graphType.equalsIgnoreCase("SLAB_COUNT_PIE_CHART") || graphType.equalsIgnoreCase("SLAB_COUNT_LINE_STACKED_BAR") 
        		 || graphType.equalsIgnoreCase("SLAB_COUNT_DONUT_CHART")) grphType = SLABCOUNT_GRAPH;
    			else {
    				if(graphType.equalsIgnoreCase("PERCENTILE_BAR_CHART.Derived") || graphType.equalsIgnoreCase("PERCENTILE_STACKED_AREA_CHART.Derived")
            			   || graphType.equalsIgnoreCase("PERCENTILE_STACKED_BAR_CHART.Derived") || graphType.equalsIgnoreCase("PERCENTILE_AREA_CHART.Derived")) grphType = PERCENTILE_GRAPH;
            		else {
            			if(graphType.equalsIgnoreCase("SLAB_COUNT_STACKED_AREA_CHART.Derived") || graphType.equalsIgnoreCase("SLAB_COUNT_STACKED_BAR_CHART.Derived")
                          		|| graphType.equalsIgnoreCase("SLAB_COUNT_AREA_CHART.Derived") || graphType.equalsIgnoreCase("SLAB_COUNT_LINE_CHART.Derived")) grphType = SLABCOUNT_GRAPH;
            			else grphType = NORAMAL_GRAPH;
            		}
            	}
        	}
        }
    	else  grphType = SLABCOUNT_GRAPH;
    	
    	
    	return grphType;
    	
    }
    
    /**
     * Tests run top to bottom and the first match wins, so their order matters. Stacked area and
     * stacked bar are tested before the plain 'Area' and 'Bar' substrings that their names also
     * contain. The bar test excludes 'Line Stacked Bar' explicitly so that text reaches its own
     * test at the end. 'Slab Count Graph' and 'Slab.Derived' map to BAR_CHART. Substring tests are
     * case-sensitive. Example: 'PERCENTILE_DONUT_CHART' matches nothing earlier and reaches the
     * donut test, giving DONUT_CHART (12). Unmatched text returns LINE_CHART (0).
     */
    public static int getChartType(String chartType)
    {
    	int chtType = LINE_CHART;
    	if(chartType.contains("StackedArea") || chartType.contains("Stacked_Area") || chartType.equalsIgnoreCase("StackedArea Graph") || chartType.equalsIgnoreCase("PERCENTILE_STACKED_AREA_CHART")
    		 || chartType.equalsIgnoreCase("SLAB_COUNT_STACKED_AREA_CHART") || chartType.equalsIgnoreCase("SLAB_COUNT_STACKED_AREA_CHART.Derived")
    			 || chartType.equalsIgnoreCase("PERCENTILE_STACKED_AREA_CHART.Derived")) chtType = STACKED_AREA_CHART;
    	else if(chartType.contains("StackedBar") || chartType.contains("Stacked_Bar") || chartType.equalsIgnoreCase("StackedBar Graph") || chartType.equalsIgnoreCase("PERCENTILE_STACKED_BAR_CHART")
          		 || chartType.equalsIgnoreCase("SLAB_COUNT_STACKED_BAR_CHART") || chartType.equalsIgnoreCase("PERCENTILE_STACKED_BAR_CHART.Derived")
          	    		 || chartType.equalsIgnoreCase("SLAB_COUNT_STACKED_BAR_CHART.Derived")) chtType = STACKED_BAR_CHART;
    	else if(chartType.equalsIgnoreCase("PERCENTILE_BAR_CHART.Derived") || chartType.equalsIgnoreCase("PERCENTILE_BAR_CHART") || (chartType.contains("Bar") && !chartType.contains("Line Stacked Bar")) || chartType.equalsIgnoreCase("Slab Count Graph") || chartType.equalsIgnoreCase("Slab.Derived")) chtType = BAR_CHART;
    	else if(chartType.contains("Area") || chartType.equalsIgnoreCase("PERCENTILE_AREA_CHART") || chartType.equalsIgnoreCase("PERCENTILE_AREA_CHART.Derived") || chartType.equalsIgnoreCase("SLAB_COUNT_AREA_CHART")) chtType = AREA_CHART;
    	else if(chartType.contains("Pie") || chartType.equalsIgnoreCase("SLAB_COUNT_PIE_CHART") || chartType.equalsIgnoreCase("PERCENTILE_PIE_CHART")) chtType = PIE_CHART;
    	else if(chartType.contains("Tile")) chtType = TILE_CHART;
    	else if(chartType.equalsIgnoreCase("MultiAxis Graph")) chtType = MultiAxis_CHART;
    	else if(chartType.contains("Multi With Layout")) chtType = MULTILAYOUT_CHART;
    	else if(chartType.contains("Donut") ||  chartType.contains("NORMAL_DONUT_CHART") || chartType.contains("PERCENTILE_DONUT_CHART") || chartType.contains("SLAB_COUNT_DONUT_CHART")) chtType = DONUT_CHART;
    	else if(chartType.contains("Line Stacked Bar") || chartType.contains("SLAB_COUNT_LINE_STACKED_BAR") || chartType.contains("NORMAL_LINE_STACKED_BAR") || chartType.contains("PERCENTILE_LINE_STACKED_BAR")) chtType = STACKED_LINE_BAR_CHART;
    		
    	return chtType;
    }
    
    /**
     * The prefix comes from the graph type and the rest from getChartTypeName. For example,
     * PERCENTILE_GRAPH with BAR_CHART gives 'Percentile Bar Graph'. The slab and normal prefixes
     * carry two trailing spaces, so SLABCOUNT_GRAPH with PIE_CHART gives 'Slab Count  Pie Graph'.
     * The initial value is always replaced by one of the three branches.
     */
    public static String  getGraphViewType(int graphType, int chartType)
    {
    	String graphViewType = " Normal Line Chart";
    	
    	
    	if(graphType == PERCENTILE_GRAPH)
    		graphViewType = "Percentile ";
    	else if(graphType == SLABCOUNT_GRAPH)
    			graphViewType = "Slab Count  ";
    	else
    		graphViewType = "Normal  ";
    	
    	graphViewType += getChartTypeName(chartType) + " Graph";
    	
    	return graphViewType;
    }
    
    /**
     * Reverse of getChartType, used for display. Codes with no name here, such as
     * MULTILAYOUT_CHART and any unknown value, fall back to 'Line'. Stacked names use underscores
     * ('Stacked_Area', 'Stacked_Bar'), which getChartType's substring tests accept again.
     */
    public static String getChartTypeName(int type)
    {
    	if(type == LINE_CHART) return "Line";
    	if(type == AREA_CHART) return "Area";
    	if(type == BAR_CHART) return "Bar";
    	if(type == STACKED_AREA_CHART) return "Stacked_Area";
    	if(type == STACKED_BAR_CHART) return "Stacked_Bar";
    	if(type == PIE_CHART) return "Pie";
    	if(type == SCATTER_CHART) return "Scatter";
    	if(type ==TILE_CHART)return "Tile";
		 if(type ==CORRELATED_CHART)return "Correlated";
		 if(type ==MultiAxis_CHART)return "Multi Axis";
		 if(type == STACKED_LINE_BAR_CHART) return "Line Stacked Bar";
	     if(type == DONUT_CHART) return "Donut";
    	return "Line";
    }
    
	/**
	 * Lists template names from the directory given by ReportingUtils.getTemplatePath. A file is
	 * kept if its name contains '.rtpl' and does not start with '__' or '.'; its last five
	 * characters are then cut off, so 'daily.rtpl' yields 'daily'. The result is sorted
	 * alphabetically. A missing directory or any exception gives null, and an existing empty
	 * directory gives an empty list. If the path is a file, File.list returns null and the
	 * resulting exception also ends in null.
	 */
	public static ArrayList<String> getTemplatesNameList()  {
		try {
		   if (debugLevel> 0)
	    		Log.debugLogAlways(className, "getTemplatesName","","","Method Called ");

			String templatePath = ReportingUtils.getTemplatePath();
			File dir = new File(templatePath);
			if (!dir.exists()) return null;
			String[] fileArray = dir.list();

			ArrayList dirList = new ArrayList();
			for (int i = 0; i < fileArray.length; i++) {
				if (fileArray[i].contains(".rtpl")) {	
					String templateName = fileArray[i].substring(0, (fileArray[i].length() - 5));;
					if (!fileArray[i].startsWith("__") && !fileArray[i].startsWith(".")) {					
						dirList.add(templateName);
					}
				}
			}
			Collections.sort(dirList);
			return (dirList);
		} catch (Exception ex) {
		    Log.stackTraceLog(className,"getTemplatesName", "", "", "Exception - ",ex);
		}
		return (null);
	}

	/**
	 * Collects test-run numbers from directories named 'TR<n>' under webapps/logs that contain
	 * summary.top. It drops the runs that the external test-log listing command reports as
	 * archived and returns the rest sorted from highest to lowest. Returns null if the logs
	 * directory is missing or anything throws, including the two command calls.
	 */
	public static ArrayList<Integer> getTestRunNumberList() {

		if (debugLevel> 0)
    		Log.debugLogAlways(className, "getTestRunNumers","","","Method Called");		

		try {
			File dir = new File(Config.getWorkPath() + "/webapps/logs/");
			if (!dir.exists()) return null;
			String[] fileArray = dir.list();

			ArrayList dirList = new ArrayList();
			File compDir = null;
			for (int i = 0; i < fileArray.length; i++) {
				// check for the file summary.top
				compDir = new File(Config.getWorkPath() + "/webapps/logs/" + fileArray[i] + "/summary.top");
				// A run counts only once its summary.top exists. Names ending in tar or tar.gz are
				// skipped before the prefix check.
				if (!compDir.exists()) continue;
				if (fileArray[i].endsWith("tar.gz") || fileArray[i].endsWith("tar")) continue;
				if (fileArray[i].startsWith("TR")) {
					// replace removes every 'TR' in the name, so 'TR1234' gives '1234'. The number
					// is added only if PartitionInfoUtils accepts it as numeric and it contains no
					// '-1' substring.
					String str = fileArray[i].replace("TR","");
					if(PartitionInfoUtils.isNumeric(str) && (str.contains("-1") == false))
						dirList.add(Integer.parseInt(str));
				}
			}

			// Both command results lose their first element before use, treating it as a header
			// line. Each remaining row is split on '|', and field 2 is compared as the test-run
			// number.
			CmdExec cmdExec = new CmdExec();
			//Remove from our list that are in archived state
			Vector<String> archTestRunVector = cmdExec.getResultByCommand("nsu_show_test_logs","-m archived -r -l", 0, "netstorm", null);		
			archTestRunVector.remove(0);

			Vector<String> testRunVector = cmdExec.getResultByCommand("nsu_show_test_logs"," -R -rl", 0, "netstorm", null);		
			testRunVector.remove(0);
			
			for(int i=0; i < testRunVector.size(); i++) 
			{
				String testRunLine = testRunVector.get(i);
				String testRunData[] = rptUtilsBean.split(testRunLine, "|");
				for (int j= 0; j < archTestRunVector.size(); j++) 
				{
					testRunLine = archTestRunVector.get(j);
					String archTestRunData[] = rptUtilsBean.split(testRunLine, "|");
					if(archTestRunData[2].equalsIgnoreCase(testRunData[2]))
					{
						//remove test run from vector list as it is archived
						archTestRunVector.remove(j);
						--j;
						testRunVector.remove(i);
						--i;
					}
				}
			}

			//Now remove entries from dirList which are archived	
			for (int k=0; k < dirList.size(); k++) 
			{
				int testRunNum = -1;
				for(int m=0; m < archTestRunVector.size(); m++) 
				{
					testRunNum = Integer.parseInt(rptUtilsBean.split(archTestRunVector.get(m),"|")[2]);					
					// The cast unboxes the Integer, so this compares numeric values, not object
					// references.
					if ((Integer)dirList.get(k) == testRunNum) 
					{
						archTestRunVector.remove(m);
						--m;
						dirList.remove(k);
						--k;
						if (debugLevel > 1) 
							Log.debugLog(className, "getTestRunNumberList", "going to remove testRun=" + testRunNum + "beacause it is in archived state.", "",""); 
						break;
					}
				}
			}
			// sort test runs in descending order
			Collections.sort(dirList, new Comparator<Integer>() {
						public int compare(Integer testRun1, Integer testRun2) {
							int value = 0;
							if (testRun2 > testRun1)
								value = 1;
							else if( testRun2 < testRun1)
								value = -1;
							return value; 
						}
				});
			return (dirList);
		} catch (Exception ex) {
		    Log.stackTraceLog(className,"getTestRunNumers", "", "", "Exception - ",ex);
		}
		return (null);
	}
	
	/**
	 * Returns the per-run reports directory, for example '<work>/webapps/logs/TR42/reports' for
	 * run 42, using the workPath captured at class load. createReportInfo and the JSON bookkeeping
	 * methods use it as their base path. No directory is created here.
	 */
	public static String getWordReportDirPath(int testRun) {
		Log.debugLogAlways(className, "getWordReportDirPath","","","Method Called");
		try {

			return(workPath + "/webapps/logs/TR" + testRun + "/reports");
        } catch (Exception ex) {
            Log.stackTraceLog(className,"getWordReportDirPath", "", "", "Exception - ",ex);
        }
		return (null);
	}
	/**
	 * Only an htmlExport equal to 'All', ignoring case, selects the reportsMD tree. null, an empty
	 * string or any other value selects the plain reports tree.
	 */
	public static String getCompareReportSetDirPath(int testRun, String compareSet, String htmlExport) {
		String  reportDirPath ="";
        try {
				
				if(htmlExport != null && htmlExport !="" && htmlExport.equalsIgnoreCase("All"))
				{
					reportDirPath = workPath + "/webapps/logs/TR" + testRun + "/reportsMD/compareReports/" + compareSet;
				}else
					reportDirPath = workPath + "/webapps/logs/TR" + testRun + "/reports/compareReports/" + compareSet;
	        return(reportDirPath);
        } catch (Exception ex) {
            Log.stackTraceLog(className,"getCompareReportDirPath", "", "", "Exception - ",ex);
        }
		return (null);
	}
	
	/**
	 * Returns nde.testRunNum from the configuration when it is present, non-blank and
	 * non-negative, and -1 otherwise. A non-numeric value makes parseInt throw; the exception is
	 * logged and the result is also -1.
	 */
	public static int getNDETest() {
		try {
			String ndeTestRun  = Config.getValue("nde.testRunNum");
			int numTestRun = -1;
			// nde.testRunNum must be defined and non-negative
			if (ndeTestRun != null && !ndeTestRun.trim().equals("") && Integer.parseInt(ndeTestRun) >= 0)
				numTestRun = Integer.parseInt(ndeTestRun);

			Log.debugLogAlways(className, "getNDETest", "", "", "numTestRun = " + numTestRun);
			return(numTestRun);
		} catch (Exception ex) {
			Log.stackTraceLog(className, "getNDETest", "", "", "Exception - ", ex);
		}
		return(-1);
	}
	/**
	 * Returns the sorted names, with extensions kept, of files ending in .xls or .xlsx in
	 * webapps/templates/excel_templates. validateInputsForExcel checks template names against this
	 * list. Returns null when the directory is missing or an exception occurs.
	 */
	public static ArrayList<String> getExcelTemplateList() {

		try {
		    if (debugLevel> 0)
	    		Log.debugLogAlways(className, "getExcelTemplates", "","","Method Called");

			File dir = new File(Config.getWorkPath() + "/webapps/templates/excel_templates");
			if (!dir.exists()) return null;
			String[] fileArray = dir.list();

			ArrayList dirList = new ArrayList();
			for (int i = 0; i < fileArray.length; i++) {
				if (fileArray[i].endsWith(".xls")|| fileArray[i].endsWith(".xlsx")) // include only excel files
					dirList.add(fileArray[i]);
			}
			Collections.sort(dirList);
			return (dirList);
		} catch (Exception ex) {
		    Log.stackTraceLog(className,"getExcelTemplates", "", "", "Exception - ",ex);
		}
		return (null);
	}

    //This method is used to get start, end Date & Time as per Time type(Total Run, Run Phase Only). 	
	public static String getStartAndEndDateTime(int numTestRun, String timeType) 
	{
		// Returns 'start,end' in MM/dd/yy HH:mm:ss, in the system time zone. For 'Total Run' the
		// end is the scenario start plus the scenario duration. For 'Run Phase Only' both bounds
		// are offsets from the start, taken from the ramp-up and ramp-down times that
		// XLSGraphUtils reports. Any other timeType, and any exception, return null. Example: a
		// duration that converts to 5,400,000 ms puts the end 90 minutes after the start.
		String startAndEndDateTime = null;
		String start,end;
		try
		{
			if(timeType.equalsIgnoreCase("Total Run"))
			{
				//Get start date and time
				String testRunStartTime = Scenario.getTestRunStartTime(numTestRun);	
		
				TimeZone timeZone = ExecutionDateTime.getSystemTimeZone();
				long epochTime = ExecutionDateTime.convertFormattedDateToMilliscond(testRunStartTime, "MM/dd/yy HH:mm:ss", timeZone);	
				String endTime = "";
	
				//Get EndTime by adding duration
				epochTime = epochTime + rptUtilsBean.convStrToMilliSec(Scenario.getTestDuration(numTestRun));
				endTime = ExecutionDateTime.convertDateTimeStampToFormattedString(epochTime, "MM/dd/yy HH:mm:ss", timeZone);	
	
				//get start and end DateTime
				startAndEndDateTime = testRunStartTime + ","+ endTime;
			}
			else if(timeType.equalsIgnoreCase("Run Phase Only"))
			{
				TimeZone timeZone = ExecutionDateTime.getSystemTimeZone();
				// The start text is split, and only its first two tokens are rejoined with one
				// space before parsing, so the parsed text is always 'token0 token1'.
				String dateTime[] = rptUtilsBean.split((Scenario.getTestRunStartTime(numTestRun) + ""), "\t \t\b");
				String dateTimeStr = dateTime[0]+ " " + dateTime[1];
				long startTime = ExecutionDateTime.convertFormattedDateToMilliscond(dateTimeStr, "MM/dd/yy HH:mm:ss", timeZone);
	
				int testProgInt = Scenario.getProgressInterval(numTestRun);
				ArrayList al = XLSGraphUtils.getStartTimeEndTimeByDuration(numTestRun, testProgInt);
				String rampupTimePresent = "NA", rampDownTimePresent = "NA";
				// The ramp values are used only when XLSGraphUtils returns exactly two entries;
				// otherwise both stay 'NA'.
				if((al != null) && (al.size() == 2)) 
				{
					rampupTimePresent = (String)al.get(0);
					rampDownTimePresent = (String)al.get(1);
				}
				//use test duration as end time when no ramp down time is found
				if(rampDownTimePresent == "NA")
					rampDownTimePresent = Scenario.getTestDuration(numTestRun);
				// Both bounds are offsets from the same run start S. A ramp-up of 600,000 ms and a
				// ramp-down of 3,000,000 ms give S+10 minutes and S+50 minutes.
				long startTimeInLong = startTime + rptUtilsBean.convStrToMilliSec(rampupTimePresent);
				long endTimeInLong = startTime +  rptUtilsBean.convStrToMilliSec(rampDownTimePresent);
				start = ExecutionDateTime.convertDateTimeStampToFormattedString(startTimeInLong, "MM/dd/yy HH:mm:ss", timeZone);
				end = ExecutionDateTime.convertDateTimeStampToFormattedString(endTimeInLong, "MM/dd/yy HH:mm:ss", timeZone);
				
				startAndEndDateTime = start + ","+ end;
			}
		}catch(Exception ex)
		{
		   Log.stackTraceLog(className,"getStartAndEndDateTime", "", "", "Exception - ",ex);
		}
		return startAndEndDateTime;
	}
	
	//This method is used to get Test Duration as per Test Duration type(Elapsed, Absolute).
	public static String getTestDuration(int numTestRun, String durationType, String rampUpDown, String testRunPhase, String timeType) 
	{
		// For 'Elapsed' the result is 'start,end,duration', where end is start plus the scenario
		// duration. With timeType 'Run Phase Only' the third field becomes testRunPhase minus
		// rampUpDown, both parsed as ':'-separated times; 10 and 50 minutes give a 40-minute
		// phase. For 'Absolute' the call is delegated to getStartAndEndDateTime, which returns
		// only 'start,end'. Any other durationType returns null. There is no try block here, so
		// parse failures propagate to the caller.
		String testDuration = null;
		if(durationType.equalsIgnoreCase("Elapsed"))
		{
			//Get Test run start time
			String testTime = Scenario.getTestRunStartTime(numTestRun);
	
			//Get start time in Long format
			TimeZone timeZone = ExecutionDateTime.getSystemTimeZone();
			long durationStartTime = ExecutionDateTime.convertFormattedDateToMilliscond(testTime, "MM/dd/yy HH:mm:ss", timeZone);
	
			//get the duration of the test run
			String duration = Scenario.getTestDuration(numTestRun);
	
			//Calculate end time by adding duration into start time and convert it into format "MM/dd/yy HH:mm:ss".
			String endTime = ExecutionDateTime.convertDateTimeStampToFormattedString( (durationStartTime+rptUtilsBean.convStrToMilliSec(Scenario.getTestDuration(numTestRun))),"MM/dd/yy HH:mm:ss" ,timeZone);

			//For Run Phase Only, duration is the difference between user specified start and end time
			if(timeType.equalsIgnoreCase("Run Phase Only"))
			{
				long durationStartTimeInLong = ExecutionDateTime.convertFormattedTimeToMillisecond(rampUpDown, ":");
				String phaseDuration = ExecutionDateTime.convertTimeToFormattedString(ExecutionDateTime.convertFormattedTimeToMillisecond(testRunPhase, ":") - durationStartTimeInLong, ":");
				return testTime + "," + endTime + "," + phaseDuration;
			}
			testDuration = testTime + "," + endTime + "," + duration;
		}
		else if(durationType.equalsIgnoreCase("Absolute"))
			return getStartAndEndDateTime(numTestRun, timeType);		
		return testDuration;
	}

	 /**
	  * Writes the chart to reportPath/<name>.png at the given pixel size. The graph name first
	  * goes through rptUtilsBean.doReplaceName so it can be used as a file name. All exceptions,
	  * including write failures, are logged and swallowed, so the caller gets no signal that the
	  * image is missing.
	  */
	 public static void saveChart(JFreeChart chart, String reportPath, String graphName,
      int imgWidth, int imgHeight) {
     try {

           // create dir in report/html to save image....
          File dir = new File(reportPath);
          // File.delete removes a directory only when it is empty. A directory that already holds
          // images stays in place, mkdirs then has nothing to create, and earlier images in it
          // remain.
          if(dir.exists()) {
              dir.delete();
           }

           dir.mkdirs();


      // make graph name usable as file name
      graphName = rptUtilsBean.doReplaceName(graphName);
      String imgPath = reportPath + "/" + graphName + ".png";

      ChartUtilities.saveChartAsPNG(new File(imgPath), chart, imgWidth, imgHeight);
     } catch (Exception ex) {
       Log.stackTraceLog(className,"saveChart","","","Exception - ",ex);
     }
    }
         
    /**
     * Shortcut that passes false for both running flags, so the running-test branch of
     * createTestRunDataTypeObjReports is never taken.
     */
    public static TestRunDataType createTestRunDataTypeObj(String fromIn, String endIn, String presetTime, String viewByStr, int viewByValue) {
	return(createTestRunDataTypeObjReports(fromIn, endIn, presetTime, viewByStr, viewByValue, false, false) );
    }
	
	
    /**
     * Chooses one of three TestRunDataType shapes from presetTime. 'TotalRun' or 'Total Run' gives
     * type code 0 with no window. With isRunningNeeded, retainRunFlag picks either a type 1 window
     * of the preset's minutes marked running or a type 2 fromIn/endIn window marked not running.
     * Presets mentioning Last, Hour(s) or Minutes give type 1 with their minute count. Everything
     * else, including null or 'NA', gives type 2 with fromIn and endIn. Returns null if anything
     * throws.
     */
    public static TestRunDataType createTestRunDataTypeObjReports(String fromIn, String endIn, String presetTime, String viewByStr, int viewByValue, boolean isRunningNeeded, boolean retainRunFlag) {
	try {
		TestRunDataType testRunType = null;
		boolean isPresetSelected = false;
		// isPresetSelected is true only for a non-null preset that is neither 'NA' nor empty. Only
		// the last two constructors receive it.
		if(presetTime  != null && !presetTime.equals("NA") && !presetTime.equals("")) isPresetSelected = true;

	    //Find out aggregation type/duration, by taking the String before the last "("
	    String aggregationType = viewByStr.trim();
	    int indexOfOpenRoundBracket = -1;
	    if(viewByStr.contains("("))
		   indexOfOpenRoundBracket = viewByStr.lastIndexOf("(");
	    if(indexOfOpenRoundBracket != -1)
		 aggregationType = viewByStr.substring(0,indexOfOpenRoundBracket).trim();
	
	    viewByValue = getViewByValueInSecs(debugLevel, aggregationType, viewByValue);

		// Total run is checked before the running case, so a running request with a total-run
		// preset still gets type code 0.
		if(presetTime  != null && (presetTime.equalsIgnoreCase("TotalRun") || presetTime.trim().equalsIgnoreCase("Total Run"))) {
		    testRunType = new TestRunDataType(0, viewByValue, -1, "NA", "NA", false, false);
		} else if(isRunningNeeded && presetTime != null) {
			// Reached only when presetTime is non-null. convertselectedPresetToMinutesForKey
			// returns 0 for presets it does not know, so an unrecognised preset here gives a
			// zero-minute window.
			if(retainRunFlag == true){
				int minutes = convertselectedPresetToMinutesForKey(presetTime);	
				testRunType = new TestRunDataType(1,viewByValue, minutes, "NA", "NA", false, false);
				testRunType.setRunning(true);
				testRunType.setIncludeCurrentData(true);
			}
			else{
				testRunType = new TestRunDataType(2, viewByValue, -1, fromIn, endIn, false, false);
				testRunType.setRunning(false);
				testRunType.setIncludeCurrentData(false);
			}
		 }else if(presetTime  != null && (presetTime.contains("Last") || presetTime.contains("Hour") || 
			   presetTime.contains("Hours") || presetTime.contains("Minutes"))) {
			int minutes = convertselectedPresetToMinutesForKey(presetTime);	
			testRunType = new TestRunDataType(1,viewByValue, minutes, fromIn, endIn, true,isPresetSelected);
			} else {
		    testRunType = new TestRunDataType(2, viewByValue, -1, fromIn, endIn, true,isPresetSelected);
		}
		// The trimmed unit text, not the number of seconds, is stored as the resolution string.
		testRunType.setResolutionString(aggregationType);
		return testRunType;
	}catch(Exception ex) {
	    Log.stackTraceLog(className,"createTestRunDataTypeObj","","","Exception - ",ex);
	}
		return null;	
	}
	
	/**
	 * Converts a preset label to minutes. Both compact ('Last2Hours') and spaced ('Last 2 Hours')
	 * spellings are recognised in the minute and hour branches. Months count as 30 days and years
	 * as 365. Labels without Last, Today, Yesterday or This, and known families with an unknown
	 * count, return 0. Example: 'Last7Days' reaches the Days branch and gives 7*60*24 = 10080.
	 * Exceptions, including a null label, also return 0.
	 */
	public static int convertselectedPresetToMinutesForKey(String selectedPreset) {
		try{
			if (debugLevel > 0)
				Log.debugLogAlways(className, "convertselectedPresetToMinutesForKey", "", " ","selectedPreset is = " + selectedPreset);
			int minuteInt = 0;
			//Preset time can  be = Today, Last1Day, Last2Days, Last4Days, Last7Days, Last30Days, Last90Days, Yesterday, Last1Week, Last2Weeks, Last4Weeks,
			// Last6Weeks, ThisMonth, LastMonth, Last2Months, Last6Months, ThisYear, LastYear, Last2Years
			if(selectedPreset.contains("Last") || selectedPreset.contains("Today") || selectedPreset.contains("Yesterday") || selectedPreset.contains("This"))
			{
				// 'Minutes' is tested before 'Hour', and the Today/Yesterday test comes before the
				// day counts. Each family is therefore chosen by its first distinguishing word.
				if(selectedPreset.contains("Minutes"))
				{
					if(selectedPreset.equalsIgnoreCase("Last2Minutes") || selectedPreset.equalsIgnoreCase("Last 2 Minutes")) {
						minuteInt = 2;
					} else if(selectedPreset.equalsIgnoreCase("Last10Minutes") || selectedPreset.equalsIgnoreCase("Last 10 Minutes"))
						minuteInt = 10;
					else if(selectedPreset.equalsIgnoreCase("Last30Minutes") || selectedPreset.equalsIgnoreCase("Last 30 Minutes"))
						minuteInt = 30;
				}
				else if(selectedPreset.contains("Hour"))
				{
					//calculates hour in minutes
					if(selectedPreset.equalsIgnoreCase("Last1Hour") || selectedPreset.equalsIgnoreCase("Last 1 Hour")){	
						minuteInt = 1*60;
					}
					else if(selectedPreset.equalsIgnoreCase("Last2Hours") || selectedPreset.equalsIgnoreCase("Last 2 Hours"))
						minuteInt = 2*60;
					else if(selectedPreset.equalsIgnoreCase("Last4Hours") || selectedPreset.equalsIgnoreCase("Last 4 Hours"))
						minuteInt = 4*60;
					else if(selectedPreset.equalsIgnoreCase("Last6Hours") || selectedPreset.equalsIgnoreCase("Last 6 Hours"))
						minuteInt = 6*60;
					else if(selectedPreset.equalsIgnoreCase("Last8Hours") || selectedPreset.equalsIgnoreCase("Last 8 Hours"))
						minuteInt = 8*60;
					else if(selectedPreset.equalsIgnoreCase("Last12Hours") || selectedPreset.equalsIgnoreCase("Last 12 Hours"))
						minuteInt = 12*60;
					else if(selectedPreset.equalsIgnoreCase("Last24Hours") || selectedPreset.equalsIgnoreCase("Last 24 Hours"))
						minuteInt = 24*60;
				}
				else if(selectedPreset.equalsIgnoreCase("Today") || selectedPreset.equalsIgnoreCase("Yesterday"))
				{
					minuteInt = 1*60*24; // 1 day
				}
				else if(selectedPreset.equalsIgnoreCase("Last1Day") || (selectedPreset.contains("Last") && selectedPreset.contains("Days")))
				{
					// Counts are found with contains, in the order 1, 2, 4, 7, 30, 90. For
					// example, 'Last 90 Days' contains none of 1, 2, 4, 7 or 30, reaches the '90'
					// test and gives 90*1440 = 129600.
					if(selectedPreset.contains("1"))
						minuteInt = 1*60*24; // last day
					else if(selectedPreset.contains("2"))
						minuteInt = 2*60*24; // last 2 days
					else if(selectedPreset.contains("4"))
						minuteInt = 4*60*24; // last 4 days
					else if(selectedPreset.contains("7"))
						minuteInt = 7*60*24; // last 7 days
					else if(selectedPreset.contains("30"))
						minuteInt = 30*60*24; // last 30 days
					else if(selectedPreset.contains("90"))
						minuteInt = 90*60*24; // last 90 days
				}
				else if(selectedPreset.contains("Week"))
				{
					// Named single-week forms such as 'ThisWeek' and 'Last Week' count as one week
					// (10080). 'Last2Weeks' reaches the '2' test and gives 2*7*60*24 = 20160.
					if(selectedPreset.equalsIgnoreCase("This Week") || selectedPreset.equalsIgnoreCase("Last Week") || selectedPreset.equalsIgnoreCase("ThisWeek")|| selectedPreset.equalsIgnoreCase("LastWeek") || selectedPreset.equalsIgnoreCase("Last1Week") || selectedPreset.equalsIgnoreCase("Last 1 Week"))
						minuteInt = 7*60*24; // week = 7 days
					else if(selectedPreset.contains("2"))
						minuteInt = 2*7*60*24; // 2 weeks
					else if(selectedPreset.contains("3"))
						minuteInt = 3*7*60*24; // 3 weeks
					else if(selectedPreset.contains("4"))
						minuteInt = 4*7*60*24; // 4 weeks					
					else if(selectedPreset.contains("6"))
						minuteInt = 6*7*60*24; // 6 weeks
				}
				else if(selectedPreset.contains("Month"))
				{
					if(selectedPreset.equalsIgnoreCase("This Month") || selectedPreset.equalsIgnoreCase("Last Month") || selectedPreset.equalsIgnoreCase("ThisMonth")|| selectedPreset.equalsIgnoreCase("LastMonth") || selectedPreset.equalsIgnoreCase("Last1Month") || selectedPreset.equalsIgnoreCase("Last 1 Month"))
						minuteInt = 30*60*24; // default no. of days in a month = 30
					else if(selectedPreset.contains("2"))
						minuteInt = 2*30*60*24; // 2 months
					else if(selectedPreset.contains("4"))
						minuteInt = 4*30*60*24; // 4 months
					else if(selectedPreset.contains("6"))
						minuteInt = 6*30*60*24; // 6 months
				}
				else if(selectedPreset.contains("Year"))
				{
					// One year is 365*1440 = 525600 minutes and two years are 1051200, both well
					// inside int range.
					if(selectedPreset.equalsIgnoreCase("This Year") || selectedPreset.equalsIgnoreCase("Last Year") || selectedPreset.equalsIgnoreCase("ThisYear") || selectedPreset.equalsIgnoreCase("Last 1 Year") || selectedPreset.equalsIgnoreCase("LastYear")|| selectedPreset.equalsIgnoreCase("Last1Year"))
						minuteInt = 365*60*24; // default no. for a year = 365 days
					else if(selectedPreset.contains("2"))
						minuteInt = 2*365*60*24; // 2 years
				}
			}
			else
			{
				if (debugLevel > 0)
					Log.debugLogAlways(className, "convertselectedPresetToMinutesForKey", "", " ","selectedPreset is not running type and the value is =" + selectedPreset);
			}
			return minuteInt;
		}
		catch(Exception ex)
		{
			Log.stackTraceLog(className, "convertselectedPresetToMinutesForKey", "", "", "Exception = ", ex);
		}
		return 0;
	}
	/**
	 * Multiplies viewByValue by the unit's length in seconds. Singular or plural unit names are
	 * accepted, ignoring case; months are 30 days and years 365. Unknown units, such as 'Second',
	 * return the value unchanged. Example: 2 Hours gives 2*3600 = 7200. The arithmetic is int, so
	 * 69 Years (2,175,984,000) exceeds Integer.MAX_VALUE and wraps. The debugLevel parameter
	 * shadows the static field of the same name.
	 */
	private static int getViewByValueInSecs(byte debugLevel, String viewByStr, int viewByValue)
	{
		try{
			if (debugLevel > 1)
				Log.debugLogAlways(className, "getViewByValueInSecs", "", "", "viewByStr = " + viewByStr + ", viewByValue = " + viewByValue);
			
			if(viewByStr.equalsIgnoreCase("Minute")|| viewByStr.equalsIgnoreCase("Minutes"))
			{
				viewByValue = viewByValue *60;
			} else if(viewByStr.equalsIgnoreCase("Hour")|| viewByStr.equalsIgnoreCase("Hours")) {
				viewByValue = viewByValue*60*60;
			} else if(viewByStr.equalsIgnoreCase("Day")|| viewByStr.equalsIgnoreCase("Days")) {
				viewByValue = viewByValue *24*60*60;
			} else if(viewByStr.equalsIgnoreCase("week")|| viewByStr.equalsIgnoreCase("weeks")) {
				viewByValue = viewByValue *7*24*60*60;
			} else if(viewByStr.equalsIgnoreCase("Month")|| viewByStr.equalsIgnoreCase("Months")) {
				viewByValue = viewByValue *30*24*60*60;
			} else if(viewByStr.equalsIgnoreCase("Year")|| viewByStr.equalsIgnoreCase("Years")) {
				viewByValue = viewByValue *365*24*60*60;
			}
		}catch(Exception ex)
		{
			Log.stackTraceLog(className, "getViewByValueInSecs", "", "", "Exception - ", ex);
		}
		
		return viewByValue;
	}
    /**
     * Reads compare.report through readReport and turns each stored row into a String array. The
     * row text is split on the three-character sequence quote, comma, quote, and any remaining
     * double quotes are removed. Example: '"Hits","10","12"' becomes ['Hits','10','12']. Row 0 is
     * the header that getRptDataInfoByRptId reads. Returns null when the file is missing,
     * unreadable, or when splitting throws.
     */
    public static String[][] getDataForCompare(int testRun, String rptSetName, String htmlExport) {
		try {
			String[][] compareData = null;
	    	Log.debugLogAlways(className, "getDataForCompare", "", "", "getDataForCompare");
			Vector<String> vData = readReport(getCompareReportSetDirPath(testRun, rptSetName, htmlExport) + "/compare.report" );
			if (vData == null) {
			    Log.debugLogAlways(className, "getDataForCompare", "", "", "No data is present in compare report");
			    return null;
			}

			compareData = new String[vData.size()][];

			for (int i= 0; i < compareData.length; i++) {
				compareData[i] = vData.elementAt(i).split("\",\"");
				//replace all double quotes (")

				for (int j=0; j < compareData[i].length; j++) {
					compareData[i][j] = compareData[i][j].replace("\"", "");
				}
			}

			return compareData;
		} catch (Exception ex) {
			Log.stackTraceLog(className, "getDataForCompare", "", "", "Exception--", ex);
		}
		return null;
	}

    /**
     * Parses the whole file as one JSON array whose elements are themselves arrays. Each element's
     * JSON text loses its outer brackets and all backslashes and is stored as one string, so
     * ["a","b"] is stored as '"a","b"'. Returns null if the file is missing, is not a JSON array,
     * or fails to parse.
     */
    private static Vector<String> readReport(String fileName) {
      try {
       if (debugLevel > 0) Log.debugLogAlways(className, "readReport", "", "", 
						"Method called. Compare Report FIle Name = " + fileName);
        Vector data = new Vector();

        File f = new File(fileName);
        if (!f.exists()) {
          if (debugLevel > 0)  Log.debugLogAlways(className, "readReport", "", "", "File " + fileName + " not exist.");
          return null;
        }
	
     	JSONParser parser = new JSONParser();
     	JSONArray jsonArray;
     	// try-with-resources closes the reader even when parse throws.
     	try(FileReader reader = new FileReader(fileName)) {
     		jsonArray = (JSONArray) parser.parse(reader);
     	}
     	String lineRead;
     	String stringLine;
     	
        for(int i=0;i<jsonArray.size();i++)
     	{	
     		lineRead = jsonArray.get(i).toString();
     		stringLine = lineRead.substring(1,lineRead.lastIndexOf("]"));
     		// json-simple escapes '/' as '\/' when it serialises a string, so removing backslashes
     		// restores plain slashes in names before getDataForCompare splits the row.
     		stringLine = stringLine.replace("\\","");
     		data.add(stringLine);
     	}
        return data;
      } catch (Exception ex) {
         Log.stackTraceLog(className, "readReport", "", "", "Exception - ", ex);
        return null;
      }
    }
    
   /**
    * Scans the DTO array in order and returns the first PercentileInfo stored under the key; later
    * DTOs holding the same key are not consulted. The lookup relies on PercentileDataKey's equals
    * and hashCode. A null array, no match, or an exception such as a null element all give null.
    */
   public static PercentileInfo getPercentileDataForPercentileDataKey(PercentileDataKey percentileDataKey, PercentileDataDTO[] arrPercentileDataDTO) {
	try {
	   if (debugLevel> 0) 
		 Log.debugLogAlways(className,"getPercentileDataForPercentileDataKey", "", "","percentileDataKey = "+ percentileDataKey);

	    if (arrPercentileDataDTO == null) {
		 Log.errorLog(className, "getPercentileDataForPercentileDataKey", "", "","arrPercentileDataDTO is null for percentileDataKey = "+ percentileDataKey);
		 return null;
	   }
 
	   for (int cnt = 0; cnt < arrPercentileDataDTO.length; cnt++) {
              PercentileInfo percentileInfoObj = arrPercentileDataDTO[cnt].getPercentileDataMap().get(percentileDataKey);
	      if (percentileInfoObj != null) {
		  return percentileInfoObj;
	      }
           }      
	   return null;
	} catch (Exception ex) {
	   Log.stackTraceLog(className, "getPercentileDataForPercentileDataKey", "", "","Exception - ",ex);
	}
       return null;
   }

	/**
	 * Rounds through text: rptUtilsBean.convertTodecimal formats the value to digNum places and
	 * the text is parsed back to a double. Empty or NaN samples and the marker value return 0. Any
	 * exception also returns 0, which the caller cannot tell apart from a real zero.
	 */
	public static double getTrimValueDouble(double data, int digNum) {
		String convertedVal;
		try {
			// 4.294967295E9 marks an empty sample
			if (TimeBasedDataUtils.isEmptyORNaNSample(data) || data == 4.294967295E9) return 0;
			convertedVal = rptUtilsBean.convertTodecimal(data, digNum);
			return  Double.parseDouble( convertedVal);
		} catch (Exception e) {
			return 0;
		}	 
	}  
	
	/**
	 * Formats with String.format to digNum decimals and then adds thousands separators through
	 * rptUtilsBean; 1234.5678 with 2 gives '1234.57' before grouping. String.format uses the
	 * default locale, so the decimal mark follows it. Empty, NaN or marker values return '0.000'
	 * whatever digNum is. A negative digNum makes the format string invalid, and the raw value is
	 * returned as text.
	 */
	public static String getTrimValue(double data, int digNum) {
		try {
			if (TimeBasedDataUtils.isEmptyORNaNSample(data)||data==4.294967295E9) return "0.000";
			String value = String.format( "%." + digNum  + "f", data );
		        return rptUtilsBean.convertNumberToCommaSeparate(value);
		} catch (Exception e) {
			return data + "";
		}	 
	}
	/**
	 * Values above 10 get no decimals and values from 0 to 10 get three, both through
	 * getTrimValue. Negative values return Double.toString text without grouping. Examples: 12.7
	 * gives '13', 3.14159 gives '3.142' and -2.5 gives '-2.5'. Empty values give '0.0', unlike the
	 * '0.000' of the neighbouring formatters.
	 */
	public static String getTrimedData(double data) {
		try {
		   String value = data + "";

		   if (TimeBasedDataUtils.isEmptyORNaNSample(data)||data==4.294967295E9) return "0.0";

		    // get no decimal points for values above 10
		   if (data > 10) return getTrimValue(data, 0);

		   if (data >= 0) return getTrimValue(data, 3);

	           return value;
	        } catch (Exception ex) {
                Log.stackTraceLog(className, "getTrimedData", "", "","Exception - ", ex);
		}
		return null;
	}

    /**
     * Starts from the ReportingUtils.fmtDouble text. When that text is longer than 10 characters
     * it is cut to max(10, position of '.') characters before grouping. With '.' at index 6, the
     * first 10 characters keep three decimals. With '.' at index 12, exactly the 12 integer digits
     * are kept. Empty, NaN or marker values return '0.000', and exceptions return an empty string.
     */
    public static String getCommaSepratedData(double var) {
        try {
          String converted_var = "";
          if (TimeBasedDataUtils.isEmptyORNaNSample(var)||var==4.294967295E9)//EMPTY DATA_VALUE
               return  "0.000";
          if (!(ReportingUtils.fmtDouble(var).length() > 10)) {
             converted_var = "" + ReportingUtils.fmtDouble(var);
             converted_var =  rptUtilsBean.convertNumberToCommaSeparate(converted_var);
          } else {
	     converted_var = "" + ReportingUtils.fmtDouble(var).substring(0,Math.max(10, ReportingUtils.fmtDouble(var).indexOf('.')));
	     converted_var =  rptUtilsBean.convertNumberToCommaSeparate(converted_var);

          }
          return converted_var;
        } catch (Exception ex) {
            Log.stackTraceLog(className, "getCommaSepratedData", "", "","Exception - ", ex);
        }
    	return  "";
    }

	/**
	 * Rounds to three decimals with getTrimValueDouble, then rounds results above MAX_NUMBER (10)
	 * to a whole number. Examples: 10.4567 becomes 10.457 and then 10.0; 9.87654 becomes 9.877.
	 * Because MAX_NUMBER is a mutable static, its current value decides the threshold.
	 */
	public static double getTrimedFormatData(double data ) {
		try {
			if (TimeBasedDataUtils.isEmptyORNaNSample(data)||data==4.294967295E9) return 0;
			double dataTmp = getTrimValueDouble(data,  3);
			if (dataTmp > MAX_NUMBER) {
			   dataTmp = Math.round(dataTmp);
			}
			return dataTmp;
		} catch (Exception ex) {
			Log.stackTraceLog(className, "getTrimedFormatData", "", "","Exception - ",ex);
		}
		return 0;
	}
	
    /**
     * Builds one RptDataInfo for each comma-separated row id, using the compare table whose row 0
     * is the header. Each result gets the row's first cell as its only parameter. 'Server
     * Signature' rows get a two-row table; all other rows get a single relative image path.
     * Returns null on any exception, for example a row id outside the table or a missing compare
     * file when at least one id is given.
     */
    public static RptDataInfo[] getRptDataInfoByRptId(int numTestRun, String reportSetName, String reportRowId, String htmlExport) {
		//compare[i][0] will be report name
		Log.debugLog(className, "getRptDataInfoByRptId", "", "", "Method Start. Test Run = " + numTestRun + ", ReportSet Name = " + reportSetName + ", Report Row Id = " + reportRowId);
		try {
		   String[][] compare = getDataForCompare(numTestRun, reportSetName, htmlExport);
		   String rptRowName = "";

		   String[] arrRowId = rptUtilsBean.strToArrayData(reportRowId, ",");
		   RptDataInfo[] arrRptDataInfo = new RptDataInfo[arrRowId.length];
		   
		   for (int i = 0; i < arrRowId.length; i++) {
				arrRptDataInfo[i] = new RptDataInfo();
				int rptRowId    =  Integer.parseInt(arrRowId[i]);    
		
				String[] headerData = compare[0]; 
				String[] compareData = compare[rptRowId];
				rptRowName    = compareData[0];
				
				String arrParaInfo[] = new String[1];
				arrParaInfo[0] = rptRowName;
		
				arrRptDataInfo[i].setArrParaInfo(arrParaInfo);
		
				Log.debugLog(className, "getRptDataInfoByRptId", "", "", "Row Id = " + rptRowId + ", Report Name = " + rptRowName);
			
				String[][][]  arrTableData = null;
				
				// Rows whose name starts with 'Server Signature' are shown as a table of header
				// and value cells instead of an image.
				if(compareData[0].startsWith("Server Signature"))
				{
					arrTableData = new String[1][][];
					Vector diffVect = new Vector();
					Vector testRunVect = new Vector();
		
					for (int k=0; k < compareData.length; k++) 
					{
						// Any header containing 'Change', which includes 'Change(%)', is skipped,
						// leaving the label column and the per-run value columns in their original
						// order.
						if((headerData[k].lastIndexOf("Change") == -1) && headerData[k].lastIndexOf("Change(%)") == -1)
						{
							diffVect.add(headerData[k]);
							testRunVect.add(compareData[k]);
							Log.debugLog(className, "getRptDataInfoByRptId", "", "", "Header Data[" + k + "] = " + headerData[k] + ", compare Data[" + k + "] = " + compareData[k]);
						}
					}
		
					// Row 0 of tempData holds the kept headers and row 1 the matching values,
					// column for column.
					String[][] tempData = new String[2][testRunVect.size()];
					
					for (int k=0; k< tempData[0].length; k++) {
						tempData[0][k] = ((String)diffVect.get(k)).toString();
					}
		
					for (int k=0; k< tempData[1].length; k++) {
						tempData[1][k] = ((String)testRunVect.get(k)).toString();
						// 'NA' and 'Empty SS' cells are replaced with a readable no-data message.
						if(tempData[1][k].equals("NA") || tempData[1][k].equals("Empty SS")){
							tempData[1][k] = "No Server Signature data available";
						}
					}
		
					arrTableData[0] = tempData;
					arrRptDataInfo[i].setArrTableData(arrTableData);
				}
				else
				{
					String type = "";
					String version = "";
					String suffix = "";
					// When the last cell is non-empty, it becomes a suffix placed between the
					// fixed image prefix and the HTML-encoded row name.
					if(!compareData[compareData.length-1].equals("")) {
						suffix = compareData[compareData.length-1];
					}
					String actualImageFileName = "netstorm_" + suffix + rptUtilsBean.doReplaceNameForHTML(compareData[0]);
					String imageFileKey = "netstorm_" + suffix + rptUtilsBean.doReplaceNameForHTML(compareData[0]);
					// The first probe uses the doReplaceName form of the row name without the
					// suffix. If that image exists, or htmlExport is 'All', the suffixed
					// doReplaceNameForHTML name is used unchanged.
					String imagePathToCheck = Config.getWorkPath() + "/logs/TR"+numTestRun+"/reports/compareReports/" + reportSetName + "/" + "netstorm_" + rptUtilsBean.doReplaceName(compareData[0])+".png";
					File checkFile = new File(imagePathToCheck);
					if(checkFile.exists() || (htmlExport != null && !htmlExport.equals("") && htmlExport.equals("All"))){
						actualImageFileName = "netstorm_" + suffix + rptUtilsBean.doReplaceNameForHTML(compareData[0]);
						imageFileKey = "netstorm_" + suffix + rptUtilsBean.doReplaceNameForHTML(compareData[0]);
					}
					else{
						// Otherwise the key is rebuilt from its last two '_' parts, the version
						// tail. When the tail starts with '2', one SPACE segment is cut:
						// 'A_s_B_2_5' becomes 'A_2_5'. When it starts with '1', two segments are
						// cut: 'A_s_B_s_C_1_5' becomes 'A_1_5'. The rebuilt name is used only if
						// that image exists. Names without enough '_' or SPACE markers make
						// substring throw, and the whole method returns null.
						if(!checkFile.exists() && (htmlExport == null || !htmlExport.equals("All"))){
							imageFileKey = "netstorm_" + suffix + rptUtilsBean.doReplaceNameForHTML(compareData[0]);
							String keyPrefix = imageFileKey.substring(0, imageFileKey.lastIndexOf("_"));
							version = keyPrefix.substring(keyPrefix.lastIndexOf("_"))+imageFileKey.substring(imageFileKey.lastIndexOf("_"));
							String temp = keyPrefix.substring(0, keyPrefix.lastIndexOf("_"));
							if(version.substring(1,2).equals("2")){
								type = temp.substring(0, temp.lastIndexOf(ReportUtils.SPACE));
								imageFileKey = type + version;
							}
							else if(version.substring(1,2).equals("1")){
								type = temp.substring(0, temp.lastIndexOf(ReportUtils.SPACE));
								imageFileKey = type.substring(0, type.lastIndexOf(ReportUtils.SPACE)) + version;
							}
							imagePathToCheck = Config.getWorkPath() + "/logs/TR"+numTestRun+"/reports/compareReports/" + reportSetName + "/" + imageFileKey + ".png";
							checkFile = new File(imagePathToCheck);
							if(checkFile.exists()){
								actualImageFileName = imageFileKey;
							}
							else{
								actualImageFileName = "netstorm_" + suffix + rptUtilsBean.doReplaceNameForHTML(compareData[0]);
							}
						}
					}
					// The stored path is relative, three levels up to logs, and always ends in
					// '.png'. The existence checks above use the absolute path under the work
					// directory instead.
					String newImageFileName = "../../../logs/TR"+numTestRun+"/reports/compareReports/" + reportSetName + "/" + actualImageFileName  + ".png" ;
					Log.debugLog(className, "getRptDataInfoByRptId", "", "", "Image File Name = " + newImageFileName);
					
					String[] arrImgPath = new String[1];
					arrImgPath[0] = newImageFileName;
					arrRptDataInfo[i].setArrImgPath(arrImgPath);
				}
			}
			return arrRptDataInfo;
		} catch(Exception ex) {
			Log.stackTraceLog(className, "getRptDataInfoByRptId", "", "", "Error in getting rptDataInfo.", ex);
		}
		return null;
	}
    
	/**
	 * Writes a single 'type|name|template|author|date' line to info.log in the report set's
	 * directory, replacing any earlier file. The directory depends on reportType and sits under
	 * the run's reports tree. For Excel with htmlExport 'ALL' (ignoring case), the reportsMD tree
	 * is used instead. Exceptions are logged and not rethrown.
	 */
	public static void createReportInfo(int reportType, int numTestRun, int webTemplId, String templName, String reportSetName, String author, String htmlExport) {
		try {
			Log.debugLogAlways(className, "createReportInfo", "", "", "Method start");
			String type = "";
			String path = "";
			String webTemplPath =  getWordReportDirPath(numTestRun);
			if(reportType == EXCEL_REPORT)
			{
				if(htmlExport != null && htmlExport.equalsIgnoreCase("ALL"))
				{
					webTemplPath = Config.getWorkPath() + "/webapps/logs/TR" + numTestRun + "/reportsMD";
				}
				type = "Excel";

				path = webTemplPath + "/excelReports/" + reportSetName;
			}
			else if(reportType == WORD_REPORT)
			{
				type = "Word";
				path = webTemplPath + "/wordReports/" + reportSetName; 
			}
			else if(reportType == HTML_REPORT)
			{
				type = "Html";
				path = webTemplPath + "/htmlReports/"  + reportSetName; 			
			}
			else if(reportType == COMPARE_REPORT)
			{
				type = "Compare";
				path = webTemplPath + "/compareReports/" + reportSetName; 				
			}
			else if(reportType == HIERARCHICAL_REPORT)
			{
				type = "Hierarchical";
				path = webTemplPath + "/hierarchicalReports/" + reportSetName; 				
			}
			else if(reportType == STATS_REPORT)
			{
				type = "Stats";
				path = webTemplPath + "/statsReports/" + reportSetName; 				
			}
			else if(reportType == Cmp_HTML_Report)
			{
				type = "CompareHtml";
				path =  webTemplPath + "/compareHTMLReports/"+ reportSetName;
			}else if(reportType == Cmp_WORD_Report) {
				type = "CompareWORD";
                path = webTemplPath + "/compareWordReports/" + reportSetName;
			} else if(reportType == SUMMARY_REPORT) {
                type = "Summary";
                path = webTemplPath + "/summaryReports/" + reportSetName; 	
			} else if(reportType == ALERT_DIGEST_EXCEL_REPORT || reportType == ALERT_DIGEST_WORD_REPORT || reportType == ALERT_DIGEST_PDF_REPORT) {
                type = "Alert Digest Report";
                path = webTemplPath + "/alertDigestReports/" + reportSetName; 	
			} else if(reportType == CUSTOM_PDF_REPORT) {
                type = "CustomPdf";
                path = webTemplPath + "/customPdfReport/" + reportSetName; 	
			}
			String dateStr = ExecutionDateTime.getDateInFormattedString(System.currentTimeMillis());

			//Creates the path of the directory
			File file = new File(path);
			// File.mkdir creates only the last level. If the parent directory, such as
			// excelReports, does not exist, it fails without an exception, and opening info.log
			// then throws; that exception is logged.
			if (!(file.exists())) {
				file.mkdir();
			}

			//Creates the path of the file
			file = new File(path + "/info.log");
			BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
			PrintWriter pis = new PrintWriter(fos);

			if(templName == null)
				templName = "-";

			// Alert digest Word and PDF reports record the template's first '.'-separated token
			// with the output extension. For example, a first token 'digest' becomes 'digest.rtf'
			// or 'digest.pdf'.
			if(reportType == ALERT_DIGEST_WORD_REPORT)
			{
				String originalTemplateName = rptUtilsBean.split(templName, ".")[0];
				templName = originalTemplateName + ".rtf";
			}else if(reportType == ALERT_DIGEST_PDF_REPORT)
			{
				String originalTemplateName = rptUtilsBean.split(templName, ".")[0];
				templName = originalTemplateName + ".pdf";
			}
			

			//Storing data information in file
			pis.write(type + "|" + reportSetName.replace("*_percentage_*", "%") + "|" + templName 
					+ "|" + author + "|" + dateStr );
			pis.flush();
			pis.close();

		} catch (Exception ex) {
			Log.stackTraceLog(className, "createReportInfo", "", "", "Exception -", ex);
		}
	}

   /**
    * Appends an entry marked _isProcess true to processInfo.json in the run's reports directory,
    * or in reportsMD when isMD is set. Each entry is a one-key object keyed by the report name
    * plus the type text, so report 'Weekly' of type Excel gets the key 'WeeklyExcel'. The value
    * holds type, name, template, author and date. The method is static synchronized, like
    * createReportAvailInfo, so the two never read and rewrite these files at the same time within
    * one JVM.
    */
   public synchronized static void createReportCommonInfo(int reportType,  int numTestRun, int webTemplId,  String templName, String reportSetName, String author, boolean isMD, String reportCreator) {
		try {
			Log.debugLogAlways(className, "createReportCommonInfo", "", "", "Method start");
			String type = "";
			String jsonPath =  getWordReportDirPath(numTestRun);
			if(isMD) //set this for each report
			{		
				jsonPath = Config.getWorkPath() + "/webapps/logs/TR" + numTestRun + "/reportsMD";
			}
			if(reportType == EXCEL_REPORT)
			{
				type = "Excel";						
			}
			else if(reportType == WORD_REPORT)
			{
				type = "Word";					
			}
			else if(reportType == HTML_REPORT)
			{
				type = "Html";					
			}
			else if(reportType == COMPARE_REPORT)
			{
				type = "Compare";			
			}
			else if(reportType == HIERARCHICAL_REPORT)
			{
				type = "Hierarchical";			
			}
			else if(reportType == STATS_REPORT)
			{
				type = "Stats";			
			}
			else if(reportType == Cmp_HTML_Report)
			{
				type = "CompareHtml";			
			}else if(reportType == Cmp_WORD_Report) {
				type = "CompareWORD";			
			} else if(reportType == SUMMARY_REPORT) {
                type = "Summary";				
			} else if(reportType == ALERT_DIGEST_EXCEL_REPORT || reportType == ALERT_DIGEST_WORD_REPORT || reportType == ALERT_DIGEST_PDF_REPORT) {
                type = "Alert Digest Report";				
			} else if(reportType == CUSTOM_PDF_REPORT) {
                type = "CustomPdf";				
			}
			
			String dateStr = ExecutionDateTime.getDateInFormattedString(System.currentTimeMillis());
			
			JSONArray jsonArray = new JSONArray();
			JSONObject infoObject = new JSONObject();
			JSONObject mainObject = new JSONObject();
			
			if(templName == null)
				templName = "-";

			if(reportType == ALERT_DIGEST_WORD_REPORT)
			{
				String originalTemplateName = rptUtilsBean.split(templName, ".")[0];
				templName = originalTemplateName + ".rtf";
			}else if(reportType == ALERT_DIGEST_PDF_REPORT)
			{
				String originalTemplateName = rptUtilsBean.split(templName, ".")[0];
				templName = originalTemplateName + ".pdf";
			}

			// The name is decoded before the key is built, so the keys written here match those
			// that createReportAvailInfo and deletReportFromJson compare against.
			reportSetName = reportSetName.replace("*_percentage_*", "%");
			String mapKey = reportSetName + type;
			
			File file = new File(jsonPath);
			if(!(file.exists())) {
				file.mkdir();
			}
			
			file = new File(jsonPath + "/processInfo.json");
			
			// When the file is absent, a new array holding only this entry is written. Otherwise
			// the existing array is read (an empty file counts as an empty array), the entry is
			// appended and the whole file is rewritten. Appending never replaces an older entry
			// with the same key, so repeated calls leave several.
			if(!(file.exists())) 
			{
				file = new File(jsonPath+ "/processInfo.json");
				OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
				PrintWriter pis = new PrintWriter(os);
				
				infoObject.put("_isProcess", true);
				infoObject.put("_RTP_TYPE", type);
				infoObject.put("_RN", reportSetName);
				infoObject.put("_TEMPN", templName);
				infoObject.put("_CBY", author);
				infoObject.put("_CDATE", dateStr);
				mainObject.put(mapKey, infoObject);
				jsonArray.add(mainObject);
				pis.print(jsonArray.toJSONString());
				pis.flush();
				pis.close();
				os.close();			
			}
			else
			{
				file = new File(jsonPath + "/processInfo.json");
				jsonArray = new JSONArray();
				JSONParser parser = new JSONParser();

				if(file.exists() && file.length() > 0) {
					try(FileReader reader = new FileReader(file)) {
						jsonArray = (JSONArray) parser.parse(reader);
					}
				}
				
				// Opening a FileWriter truncates the file, so it must come after the read above;
				// opened earlier, it would leave nothing to parse.
				FileWriter fileWriter = new FileWriter(jsonPath + "/processInfo.json");
				BufferedWriter bfWriter = new BufferedWriter(fileWriter);
				PrintWriter pis = new PrintWriter(bfWriter);
				
				infoObject.put("_isProcess", true);
				infoObject.put("_RTP_TYPE", type);
				infoObject.put("_RN", reportSetName);
				infoObject.put("_TEMPN", templName);
				infoObject.put("_CBY", author);
				infoObject.put("_CDATE", dateStr);
				
				mainObject.put(mapKey, infoObject);

				jsonArray.add(mainObject);		

				pis.print(jsonArray.toJSONString());
				pis.flush();
				pis.close();
                		bfWriter.close();
                                fileWriter.close();	
			}
		} catch (Exception ex) {
			Log.stackTraceLog(className, "createReportCommonInfo", "", "", "Exception -", ex);
		}
	}

   /**
    * Completes the entry that createReportCommonInfo started. It appends an entry marked
    * _isProcess false, with the same key form, to availableInfo.json and then rewrites
    * processInfo.json. A truncated availableInfo.json whose parse fails with 'Unexpected token END
    * OF FILE' is repaired by handleUnexpectedTokenException and parsed again.
    */
   public synchronized static void createReportAvailInfo(int reportType,  int numTestRun, int webTemplId,  String templName, String reportSetName, String author, boolean isMD, String reportCreator) {
		try {
			Log.debugLogAlways(className, "createReportAvailInfo", "", "", "Method start");
			String type = "";
			String jsonPath =  getWordReportDirPath(numTestRun);
			if(isMD) //set this for each report
			{		
				jsonPath = Config.getWorkPath() + "/webapps/logs/TR" + numTestRun + "/reportsMD";
			}
			if(reportType == EXCEL_REPORT)
			{
				type = "Excel";						
			}
			else if(reportType == WORD_REPORT)
			{
				type = "Word";					
			}
			else if(reportType == HTML_REPORT)
			{
				type = "Html";					
			}
			else if(reportType == COMPARE_REPORT)
			{
				type = "Compare";			
			}
			else if(reportType == HIERARCHICAL_REPORT)
			{
				type = "Hierarchical";			
			}
			else if(reportType == STATS_REPORT)
			{
				type = "Stats";			
			}
			else if(reportType == Cmp_HTML_Report)
			{
				type = "CompareHtml";			
			}else if(reportType == Cmp_WORD_Report) {
				type = "CompareWORD";			
			} else if(reportType == SUMMARY_REPORT) {
                type = "Summary";				
			} else if(reportType == ALERT_DIGEST_EXCEL_REPORT || reportType == ALERT_DIGEST_WORD_REPORT || reportType == ALERT_DIGEST_PDF_REPORT) {
                type = "Alert Digest Report";				
			} else if(reportType == CUSTOM_PDF_REPORT) {
                type = "CustomPdf";				
			}
			
			String dateStr = ExecutionDateTime.getDateInFormattedString(System.currentTimeMillis());
			
			JSONArray jsonArray = new JSONArray();
			JSONObject infoObject = new JSONObject();
			JSONObject mainObject = new JSONObject();
			
			if(templName == null)
				templName = "-";

			if(reportType == ALERT_DIGEST_WORD_REPORT)
			{
				String originalTemplateName = rptUtilsBean.split(templName, ".")[0];
				templName = originalTemplateName + ".rtf";
			}else if(reportType == ALERT_DIGEST_PDF_REPORT)
			{
				String originalTemplateName = rptUtilsBean.split(templName, ".")[0];
				templName = originalTemplateName + ".pdf";
			}

			reportSetName = reportSetName.replace("*_percentage_*", "%");
			String mapKey = reportSetName + type;
			
			File file = new File(jsonPath);
			if(!(file.exists())) {
				file.mkdir();
			}
			
			file = new File(jsonPath + "/availableInfo.json");
			
			if(!(file.exists())) 
			{
				file = new File(jsonPath+ "/availableInfo.json");
				OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
				PrintWriter pis = new PrintWriter(os);
				
				infoObject.put("_isProcess", false);
				infoObject.put("_RTP_TYPE", type);
				infoObject.put("_RN", reportSetName);
				infoObject.put("_TEMPN", templName);
				infoObject.put("_CBY", author);
				infoObject.put("_CDATE", dateStr);
				mainObject.put(mapKey, infoObject);
				jsonArray.add(mainObject);
				pis.print(jsonArray.toJSONString());
				pis.flush();
				pis.close();
				os.close();			
			}
			else
			{
				file = new File(jsonPath + "/availableInfo.json");
				jsonArray = new JSONArray();
				JSONParser parser = new JSONParser();
				Object listElement = null;

				if(file.exists() && file.length() > 0) {
					FileReader reader = new FileReader(file);
					try {
						listElement = parser.parse(reader);
					} catch(Exception ex) {
						// repair a truncated file and parse the repaired content
						if((ex.toString()).startsWith("Unexpected token END OF FILE")) {
							String content = ReportUtils.handleUnexpectedTokenException(jsonPath, file);
							listElement = parser.parse(content);
						}
					} 
					jsonArray = (JSONArray) listElement;
					reader.close();
				}
				
				infoObject.put("_isProcess", false);
				infoObject.put("_RTP_TYPE", type);
				infoObject.put("_RN", reportSetName);
				infoObject.put("_TEMPN", templName);
				infoObject.put("_CBY", author);
				infoObject.put("_CDATE", dateStr);
				
				mainObject.put(mapKey, infoObject);

				jsonArray.add(mainObject);		

				// As in createReportCommonInfo, the writer is opened only after the read, because
				// FileWriter truncates the file.
				FileWriter fileWriter = new FileWriter(jsonPath + "/availableInfo.json");
				BufferedWriter bfWriter = new BufferedWriter(fileWriter);
				PrintWriter pis = new PrintWriter(bfWriter);
				pis.print(jsonArray.toJSONString());
				pis.flush();
				pis.close();
                		bfWriter.close();
                                fileWriter.close();	
			}
			//remove entry from processInfoFile
			reportSetName = reportSetName.replace("*_percentage_*", "%");
			String mapKey1 = reportSetName + type ;
			JSONArray processInfoJsonArray = new JSONArray();
			JSONArray tempJsonArray = new JSONArray();
			file = new File(jsonPath + "/processInfo.json");
			
			JSONParser parser1 = new JSONParser();
			JSONObject obj = new JSONObject();
			if(file.exists() && file.length() > 0) {
				try(FileReader reader = new FileReader(file)) {
					processInfoJsonArray = (JSONArray) parser1.parse(reader);
				}
			}
			int objIndex = -1;
			if(processInfoJsonArray.size() > 0) {
				JSONObject tempInfoObject = null;
				for(int k=0; k<processInfoJsonArray.size(); k++) {
					tempInfoObject = (JSONObject) processInfoJsonArray.get(k);
					Set<String> set = tempInfoObject.keySet();
					for (String key : set) {
						if(key.startsWith(mapKey1))
							objIndex = k;
						else
							tempJsonArray.add(tempInfoObject);
					}

				}
			}

			FileWriter fileWriter1 = new FileWriter(jsonPath + "/processInfo.json");
			BufferedWriter bfWriter1 = new BufferedWriter(fileWriter1);
			PrintWriter pis1 = new PrintWriter(bfWriter1);
				
			 pis1.print(tempJsonArray.toJSONString());
			pis1.flush();
			pis1.close();
            bfWriter1.close();
            fileWriter1.close();
		} catch (Exception ex) {
			Log.stackTraceLog(className, "createReportCommonInfo", "", "", "Exception -", ex);
		}
	}

	/**
	 * Chooses slab names in priority order. A non-null arrSlabInfo argument is returned as given.
	 * Otherwise, when the key maps to a PDF id other than -1, the names come from that PDF's
	 * SlabInfo entries in order. Otherwise PatternUtils supplies the defaults. graphNamesObj is
	 * dereferenced only when the key is non-null, so a null key with a null arrSlabInfo goes
	 * straight to the defaults.
	 */
	public static String[] getSlabInfoByGraphUniqueKeyDTO(
			GraphUniqueKeyDTO graphUniqueKeyDTO, GraphNames graphNamesObj,
			String[] arrSlabInfo) {
		try {
			if (debugLevel > 1)
				Log.debugLogAlways(className, "getSlabInfoByGraphUniqueKeyDTO",
						"", "", "method called.");
			String[] arrSlabName = null;
			short pdfId = -1;
			if (graphUniqueKeyDTO != null) {
				pdfId = graphNamesObj
						.getPDFIdByGraphUniqueKeyDTO(graphUniqueKeyDTO);
			}
			if ((pdfId != -1) && (arrSlabInfo == null)) {
				SlabInfo[] arrSlabsInfo = graphNamesObj.getPdfNames()
						.getArrSlabsInfoByPDFId(pdfId);
				arrSlabName = new String[arrSlabsInfo.length];
				for (int i = 0; i < arrSlabsInfo.length; i++)
					arrSlabName[i] = arrSlabsInfo[i].getSlabName();
			} else if (arrSlabInfo != null) {
				arrSlabName = arrSlabInfo;
			} else
				arrSlabName = PatternUtils.getDefaultSlabinfo();
			if (debugLevel > 3)
				Log.debugLogAlways(className,
						"getSlabInfoByGraphUniqueKeyDTO", "", "",
						"arrSlabInfo = " + Arrays.asList(arrSlabName));
			return arrSlabName;
		} catch (Exception ex) {
			Log.stackTraceLog(className, "getSlabInfoByGraphUniqueKeyDTO", "",
					"", "Exception - ", ex);
		}
		return null;
	}

	/**
	 * Builds a JFreeChart Millisecond from timeA - timeB. getHHSSMM splits the difference into
	 * hours, minutes and seconds, and res % 1000 gives the milliseconds; 3,723,456 ms gives
	 * 01:02:03 and 456 ms. The time parts pass through a lenient deprecated Date and are read back
	 * together with its day, month and year. An elapsed time of 24 hours or more therefore rolls
	 * into the date fields instead of the hour. Exceptions return null.
	 */
	public static Millisecond getElapsedTime(long timeA, long timeB) {
		try {
			long res = timeA - timeB;
			String hhssmm = getHHSSMM(res);
			String[] hhSSmmArr = rptUtilsBean.split(hhssmm, ":");
			Date date = new Date(1, 1, 1970, Integer.parseInt(hhSSmmArr[0]),
					Integer.parseInt(hhSSmmArr[1]),
					Integer.parseInt(hhSSmmArr[2]));
			int ms = (int) (res % 1000);
			int ss = date.getSeconds();
			int mm = date.getMinutes();
			int hh = date.getHours();
			Millisecond mills = new Millisecond(ms, ss, mm, hh, date.getDate(),
					(date.getMonth()) + 1, (date.getYear() + 1900));
			return mills;
		} catch (Exception e) {
			Log.stackTraceLog(className, "getElapsedTime", "", "",
					"Exception -", e);
		}
		return null;
	}

	/**
	 * Output is hours:minutes:seconds, with %02d padding each part to at least two digits. Hours
	 * are not wrapped at 24, so 90,000,000 ms gives '25:00:00'.
	 */
	public static String getHHSSMM(long milliSeconds) {
		int seconds = (int) ((milliSeconds / 1000) % 60);
		int minutes = (int) ((milliSeconds / (1000 * 60)) % 60);
		int hours = (int) ((milliSeconds / (1000 * 60 * 60)));
		if (hours < 10)
			hours = 0 + hours;
		if (minutes < 10)
			minutes = 0 + minutes;
		if (seconds < 10)
			seconds = 0 + seconds;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

    /**
     * Reads the HIERARCHICAL_VIEW scenario keyword. When its first value is 1 and a third value
     * exists, that third value is the separator. Every other case returns '>', including a missing
     * or empty keyword and an exception such as a non-numeric first value.
     */
    public static String getVectorSeperator(int numTestRun) {
	String retSep = ">";
	try {
    	    String[] keywordVal = Scenario.getKeywordValues("HIERARCHICAL_VIEW", numTestRun);		
		int hierarchicalTreeMode = 0;
    	    if(keywordVal != null) 
		{
    			if(keywordVal.length != 0)
			{
	    		    hierarchicalTreeMode = Integer.parseInt(keywordVal[0]);

			     	if(hierarchicalTreeMode == 1)
					{
				    	 if(keywordVal.length >2) 
						 {
				    		retSep = keywordVal[2];
				    	 }
					 	 else
					     	retSep = ">";
				     }
				     else
					       retSep = ">";
			}
		     }
		     else
		     {
		     	Log.errorLog(className, "getVectorSeperator", "", "", "Unable to get value of hierarchical tree mode value from Scenario file");			
       	     }
		} catch(Exception exp) {
		    Log.stackTraceLog(className, "getVectorSeperator", "", "", "Exception : ", exp);
		}
		    return retSep;		
	}
    
	/**
	 * Restores characters encoded in template graph names, applying only the first pattern found:
	 * '_per_' becomes '/', else '*_percentage_*' becomes '%', else '_percentage_' becomes '(%)'.
	 * The starred form is tested before the plain one because it contains it; the reverse order
	 * would leave the asterisks. A name holding both '_per_' and a percentage marker gets only the
	 * '/' replacement. Null input makes contains throw and returns null.
	 */
	public static String validateTemplateGraphName(String templateGraphName){
        try{
           if(templateGraphName.contains("_per_")){
              templateGraphName = templateGraphName.replace("_per_", "/");
           }else if(templateGraphName.contains("*_percentage_*")){
			  templateGraphName = templateGraphName.replace("*_percentage_*", "%");
		   }else if(templateGraphName.contains("_percentage_")){
               templateGraphName = templateGraphName.replace("_percentage_", "(%)");
           }   
        }catch(Exception ex)
        {
        	Log.stackTraceLog(className,"validateTemplateGraphName", "", "", "Exception - ", ex);
        	return null;
        }
        return templateGraphName;
	}
	
    /**
     * Height in pixels from numberOfCol and colNum. 1 gives 680; 2 or 4 give 340; 3 and 5 to 9
     * give 226 (680/3 in integer division). Above 9, the last index (numberOfCol-1) gets 680/4 =
     * 170 and other indexes get 680/((numberOfCol/3)+1); 12 gives 680/5 = 136. A colNum at or past
     * numberOfCol, or a count of zero or less, keeps 680.
     */
    public static int getReportChartHeight(int numberOfCol, int colNum) {
	    try {
		    int height = 680;

		    int panel = 3;
		    if(numberOfCol == 1) height = 680;
		    else if(numberOfCol == 2) height = 340;
		    else if(numberOfCol == 3) height = height/3;
		    else if(numberOfCol == 4) height = 340;
		    else if((numberOfCol == 3) || (numberOfCol >= 5 && numberOfCol <= 9)) {
		    	height = height/3;
		    } else if(numberOfCol > 9) {
		    	if (colNum < numberOfCol) {
		    		if (colNum == (numberOfCol-1))
		    			height = height/(panel+1);
		    		else
		    			height = height/((numberOfCol/3)+1);
		    	}
		    }

		    
		    return height;
	    } catch(Exception e) {
		   Log.stackTraceLog(className,"getReportChartHeight", "", "", "Exception - ", e);
	       return 500;
	    }
	}

    /**
     * Width in pixels. 1 to 3 give 680; 4 and 6 give 335. 5 gives 335 for indexes below 4 and 680
     * for index 4. 7 gives 680 for its last index and 226 for the rest. 8 gives 335 for its last
     * two indexes and 226 for the rest. 9 or more give 226. Zero, negative or other combinations
     * keep 700. The last-index cases for 5 and 7 are tested before their general rules, so their
     * order matters.
     */
    public static int getReportChartWidth(int numberOfCol, int colNum) {
	    try {
		   int width = 700;
		   if(numberOfCol == 1) width = 680;
		   else if(numberOfCol == 2) width = 680;
                   else if(numberOfCol == 3) width = 680;
                   else if(numberOfCol == 5 && colNum == (numberOfCol-1)) width = 680;
                   else if(numberOfCol == 7 && colNum == (numberOfCol-1)) width = 680;
                   else if(numberOfCol == 4) width = 335;
                   else if(numberOfCol == 5 && colNum < (numberOfCol-1)) width = 335;
                   else if(numberOfCol == 6) width = 335;
                   else if(numberOfCol == 8 && colNum == (numberOfCol-1)) width = 335;
                   else if(numberOfCol == 8 && colNum == (numberOfCol-2)) width = 335;
                   else if(numberOfCol == 7 || numberOfCol == 8) width = 226;
                   else if(numberOfCol >= 9) width = 226;
		   return width;
	    } catch(Exception e) {
		Log.stackTraceLog(className,"getReportChartWidth", "", "", "Exception - ", e);
                return 700;
	    }
	}

	/**
	 * Shortens hierarchical names by dropping the levels that are the same for every entry. Each
	 * entry is split on '>' into columns. getUnigueList empties matching columns at the start and
	 * the end, and the remaining cells are rejoined, '-' after column 0 and '>' between the
	 * others. Example: ['A>B>C','A>B>D'] gives ['C','D'], and ['A>B>X','A>C>X'] gives ['B','C'].
	 * An empty list gives an empty result; any exception returns null.
	 */
	public static ArrayList<String> createUniqueList(ArrayList<String> originalList, boolean isMultiInstance) {
	   
		try{

		    	// Updates the static dataListSize as a side effect. listSize gains one column for
		    	// the instance prefix when isMultiInstance is set.
		    	dataListSize = getListSize(originalList);
			int listSize = dataListSize;

			if(isMultiInstance)
				listSize = listSize + 1;

			ArrayList<ArrayList<String>> mainList = new ArrayList<ArrayList<String>>();

			for(int i=0; i<listSize; i++) {
				ArrayList<String> tempList = new ArrayList<String>();
				for(int j=0; j<originalList.size(); j++) {
					tempList.add("");		
				}
				mainList.add(tempList);
			}
			getUnigueList(mainList, originalList, isMultiInstance);
			ArrayList<String> desiredList = new ArrayList<String>();	

			String tempStr = "";
			
			for(int j=0; j<originalList.size(); j++) {
				String groupTierSvr = ""; 
				for(int i=0; i<mainList.size(); i++) {
					// Cleared columns have size 0 and are skipped, as are empty cells of entries
					// that have fewer levels.
					if(mainList.get(i).size() > 0 && !mainList.get(i).get(j).equals("")){
						if(i == 0) groupTierSvr += mainList.get(i).get(j) + "-";
						else if(i == mainList.size() - 1) groupTierSvr += mainList.get(i).get(j);						
						else groupTierSvr += mainList.get(i).get(j) + ">";						
					}
				}

				// Removes the separator left behind when the last non-empty column is not the
				// final one. If every column of an entry is empty, charAt(-1) throws and the
				// method returns null.
				char lastChar = groupTierSvr.charAt(groupTierSvr.length() - 1);
				if(lastChar == '-' || lastChar == '>')
					groupTierSvr = groupTierSvr.substring(0, groupTierSvr.length() - 1);

				desiredList.add(groupTierSvr);
			}
			return desiredList;

		} catch(Exception ex) {
			Log.stackTraceLog(className,"createUniqueList", "", "", "Exception - ", ex);
		}

		return null;
	} 


	/**
	 * Fills mainList so that column k+width, row i holds level k of entry i. From the left, each
	 * column whose values all match is emptied with clear(), stopping at the first column with a
	 * difference (returnNo). If one was found, columns from the right end back toward returnNo are
	 * emptied while their values match, stopping at the first that differs. With a single entry
	 * nothing is compared, and all columns are kept.
	 */
	private static void getUnigueList(ArrayList<ArrayList<String>> mainList,  ArrayList<String> originalList, boolean isMultiInstance) {

		for(int i=0; i < originalList.size(); i++) {
			String[] splitedDate = originalList.get(i).split(">");

			int width = 0;

			// With isMultiInstance, the text before the first '-' of level one goes to column 0
			// and the rest stays as level one, so every level shifts one column right. Example:
			// 'I1-G>T' puts 'I1' in column 0, 'G' in column 1 and 'T' in column 2. Without a '-',
			// column 0 stays empty but the shift still applies.
			if(isMultiInstance) {
				int _index = splitedDate[0].indexOf("-");

				if(_index != -1) { 
					mainList.get(0).set(i, splitedDate[0].substring(0, _index));
					splitedDate[0] = splitedDate[0].substring(_index + 1, splitedDate[0].length());	
				}
				width = 1;
			}

			for(int k=0; k < splitedDate.length; k++) {
				mainList.get(k + width).set(i, splitedDate[k]);				
			} 
		}

		int returnNo = -1;
		int break_loop = 0;

		for(int c_list=0; c_list < mainList.size(); c_list++) {
			break_loop = 0;
			// A column is compared cell by cell with the next cell; an empty cell is skipped only
			// as the left side of a comparison.
			if(mainList.get(c_list).size() > 1) {
				for(int s_list=0; s_list < mainList.get(c_list).size(); s_list++) {
					String beforStr = (mainList.get(c_list).get(s_list));
					if(beforStr.equals("")) continue;
					if(s_list + 1 < mainList.get(c_list).size()) {
						if(beforStr.equals((mainList.get(c_list).get(s_list + 1)))) continue;
						else {
							break_loop = 1;
							break;						
						}
					}	
				}

				if(break_loop == 1) {
					returnNo = c_list;
					break;
				}
				else {
					mainList.get(c_list).clear();
					continue;
				}
			}
		}

		// The trailing pass runs only when the leading pass found a differing column. It stops at
		// the first trailing column that differs, keeping it and everything to its left.
		if(returnNo != -1) {
			for(int j = mainList.size() - 1; j > (returnNo); j--) {
				break_loop = 0;
				for(int i=0; i<mainList.get(j).size(); i++) {
					String beforStr = "";
					beforStr = mainList.get(j).get(i);

					if(i + 1 < mainList.get(j).size()) {
						if(beforStr.equals(mainList.get(j).get(i+1))) continue;
						else break_loop = 1;
					} else continue;

				}

				if(break_loop == 1) return;
				else mainList.get(j).clear();
			}
			
		}
	}
    
    /**
     * Returns the largest number of '>'-separated levels in any entry (separators plus one), for
     * example 3 for ['a>b','c>d>e']. It is at least 1, even for an empty list. The count is a
     * byte, so more than 127 levels wrap to negative values.
     */
    private static byte getListSize(ArrayList<String> originalList) 
    {
    	byte listSize = 1;
    	
    	for(int k=0; k<originalList.size(); k++) 
    	{
    		byte _listSize = 1; 
    		String readedStr = originalList.get(k);
    		for(int m=0; m < readedStr.length(); m++) 
    		{
    			if(readedStr.charAt(m) == '>')
    				_listSize++;    			
    		}
    		
    		if(_listSize > listSize)
    			listSize = _listSize;
    	}
    	return listSize;
    }     

    /**
     * Reads hierarchical.report through readReportforHierarchical and splits each trimmed,
     * non-empty line on '|' with rptUtilsBean.strToArrayData, giving one row per line. Any
     * non-null, non-empty htmlExport selects the reportsMD tree, unlike
     * getCompareReportSetDirPath, where only 'All' does. Returns null if the file is missing or an
     * exception occurs.
     */
    public static String[][] getDataForHierarchical(int testRun, String hierarchicalSet, String htmlExport) {
    	try {
    		if (debugLevel > 0)
    			Log.debugLogAlways(className, "getDataForHierarchical", "", "",	"method called for numTestRun = " + testRun + ", reportName = "	+ hierarchicalSet);

        String[][] hierchicalData = null;
        Vector data = null;
				String filePath = "";
			 				
				if(htmlExport != null && !htmlExport.equals(""))
				{
					filePath = workPath + "/webapps/logs/TR" + testRun + "/reportsMD/hierarchicalReports/" + hierarchicalSet + "/hierarchical" +  ".report" ;
				}
				else
				{
					filePath = workPath + "/webapps/logs/TR" + testRun + "/reports/hierarchicalReports/" + hierarchicalSet + "/hierarchical" +  ".report" ;
				}
				data = readReportforHierarchical(filePath);
        	
        	if (data == null) {
        		Log.debugLogAlways(className, "getDataForHierarchical", "", "",	"No data is present in hierarchical Reports");
        		return null;
        	}


        	hierchicalData = new String[data.size()][];

        	for (int i= 0; i< hierchicalData.length; i++) { 
        		hierchicalData[i] = rptUtilsBean.strToArrayData(((String)data.elementAt(i)).toString(),"|");      	        	
        	}

        	return hierchicalData;
        } catch (Exception ex) {
        	Log.stackTraceLog(className,"getDataForHierarchical", "", "", "Exception--", ex);
        }
        return null;
    }

    /**
     * Replaces the input with a product display name when it contains one of four two-letter
     * codes. The codes are tested in a fixed order, so text containing several gets the first
     * match. Text with no known code is returned unchanged; null input is logged and returns null.
     */
    public static String getProductName(String productType) {
   
        try {
        	if (debugLevel> 2)
        		Log.debugLogAlways(className, "getProductName", "","","");
        	if(productType.contains("ND"))
        	    productType = "NetDiagnostics";
        	else if(productType.contains("NS"))
        	    productType = "NetStorm";
	        else if(productType.contains("NC"))
        	    productType = "NetCloud";
		else if(productType.contains("NV")) 
		    productType = "NetVision";
        	return productType;
        } catch (Exception ex) {
		    Log.stackTraceLog(className,"getProductName", "", "", "Exception - ",ex);
        }
	    return null;
    }

    /**
     * This method will return the trimmed expression when VALIDATE_AND_REMOVE_EXTRA_FROM_FORMULA flag is enabled
     * @param derivedExp @type {String}
     * @return The trimmed expression @type {String}
     */
	public static String getTrimmedExpression(String derivedExp) {
		// Removes every ' ' character, then drops one bracket pair wherever a '((' is later closed
		// by '))': 'a+((b*c))' becomes 'a+(b*c)'. If the property is anything other than 1, the
		// input is returned untouched. A non-numeric property value, or a '(' as the last
		// character (which reads past the end), is logged and returns null.
		try {
			if (debugLevel > 0)
				Log.debugLogAlways(className, "getTrimmedExpression", "", "",
						"method called, for derivedExp = " + derivedExp);

			if (Integer.parseInt(DashboardConfigProperties.getKeyWordValue(
					"VALIDATE_AND_REMOVE_EXTRA_FROM_FORMULA", "1")) == 1) {
			
				char[] derivateExpChar = derivedExp.toCharArray();
				// removing all the white spaces from the script
				Stack<Character> nonWhiteSpcStack = new Stack<Character>();
				for (int i = 0; i < derivateExpChar.length; i++) {
					if (derivateExpChar[i] != ' ')
						nonWhiteSpcStack.push(derivateExpChar[i]);
				}

				derivateExpChar = new char[nonWhiteSpcStack.size()];
				for (int i = 0; i < nonWhiteSpcStack.size(); i++) {
					derivateExpChar[i] = nonWhiteSpcStack.get(i);
				}

				// Stack entries work as marks. A positive value i+1 marks a single '(' at index i.
				// A negative value -i marks a '((' starting at i, whose outer bracket is the
				// candidate for removal.
				char[] arrChar = derivateExpChar;
				Stack<Integer> startIndex = new Stack<Integer>();
				for (int i = 0; i < arrChar.length; i++) {

					if (arrChar[i] == '(') {
						if (arrChar[i + 1] == '(') {
							// Index 0 cannot be told apart as a negative number, so a sentinel
							// stands for it and is turned back into 0 when the pair is removed.
							if (i == 0) {
								startIndex.push(Integer.MIN_VALUE + 1);
							} else
								startIndex.push(-i);
						} else {
							// add i to stack
							startIndex.push(i + 1);
						}
					} else if (arrChar[i] == ')' || arrChar[i] == '(') {
						if (arrChar[i] == ')') {
							if (!startIndex.isEmpty()) {
								// A ')' right after another ')', whose mark on the stack is
								// negative, closes a doubled pair. The outer '(' and the inner ')'
								// just before this one become '$'.
								int startDp = startIndex.peek();
								if (arrChar[i - 1] == ')' && startDp < 0) {
									if (startDp == (Integer.MIN_VALUE + 1))
										startDp = 0;
									// mark the redundant bracket pair for removal
									arrChar[-startDp] = '$';
									arrChar[i - 1] = '$';
									startIndex.pop();
								} else if (arrChar[i - 1] == ')'
										&& startDp > 0) {
									Log.errorLog(className,"getTrimmedExpression", "", "", "Something is wrong!!");
								} else if (arrChar[i - 1] != ')'
										&& startDp > 0) {
									startIndex.pop();
								}
							} else {
								// An unmatched ')' ends processing and returns the original
								// expression, spaces included.
								Log.errorLog(className, "getTrimmedExpression", "", "","invalid expression " + derivedExp);
								return derivedExp;
							}
						}
					}
				}

				// Every '$' is dropped here, whether it was marked above or was already in the
				// input.
				StringBuffer validatedExp = new StringBuffer();
				for (int i = 0; i < arrChar.length; i++) {
					if (arrChar[i] != '$') {
						validatedExp.append(arrChar[i]);
					}
				}
				return validatedExp.toString();
			} else {
				if (debugLevel > 1)
					Log.debugLogAlways(className, "getTrimmedExpression", "", "", "As the property [" + "VALIDATE_AND_REMOVE_EXTRA_FROM_FORMULA"
											+ "] in dashboardConfig.properties is set to be 0, so returing the original expression");
				return derivedExp;
			}	
		} catch (Exception ex) {
			Log.stackTraceLog(className, "getTrimmedExpression", "", "","Exception - ", ex);
		}
		return null;		
	}

	public static String getCommaSeparatedTrimValue(double data) {
		int digNum = 3;
		return getCommaSeparatedTrimValue(data, digNum);
	}

	/**
	 * Values above 10 are rounded with Math.round, so 12345.6 gives '12346' before grouping.
	 * Smaller values are formatted by ReportingUtils.fmtDouble. The text is then grouped by
	 * rptUtilsBean. Empty, NaN and marker values, and any exception, give '0.000'.
	 */
	public static String getCommaSeparatedTrimValue(double data, int digNum) {
		try {
			if (TimeBasedDataUtils.isEmptyORNaNSample(data)||data==4.294967295E9) return "0.000";

			String value = "";

			if (data > 10) {
				value = data + "";
				value = Math.round(data) + "";
			} else {
				value = ReportingUtils.fmtDouble(data);
			}

			return rptUtilsBean.convertNumberToCommaSeparate(value);
		} catch (Exception ex) {
			Log.stackTraceLog(className, "getCommaSeparatedTrimValue", "", "","Exception - ", ex);
		}
		return "0.000";
	}

	/**
	 * Compares each non-null key with the next element. Any adjacent non-null pair with a
	 * different graph id or group id returns false. Null entries are skipped, so [K1, null, K2]
	 * never compares K1 with K2 and returns true. Arrays of length 0 or 1 return true, and a null
	 * array throws inside the try and returns false.
	 */
	public static boolean isGraphsFromSameGroupAndGraph(GraphUniqueKeyDTO[] arrGraphUniqueKeyDTO) {
		try {
			if (debugLevel > 0)
				Log.debugLogAlways(className, "isGraphsFromSameGroupAndGraph","", "", "Method called.");
			if (debugLevel > 0)
				Log.debugLogAlways(className, "isGraphsFromSameGroupAndGraph","", "", "size of arrGraphUniqueKeyDTO = " + arrGraphUniqueKeyDTO.length);
			GraphUniqueKeyDTO graphUniqueKeyDTO_V_1 = null;
			for (int j = 0; j < arrGraphUniqueKeyDTO.length - 1; j++) {
				graphUniqueKeyDTO_V_1 = arrGraphUniqueKeyDTO[j];
				if (graphUniqueKeyDTO_V_1 == null)
					continue;
				GraphUniqueKeyDTO graphUniqueKeyDTO_V_2 = arrGraphUniqueKeyDTO[j + 1];
				if (graphUniqueKeyDTO_V_2 == null)
					continue;
				// consecutive graphs with different group or graph ids fail the check
				if (graphUniqueKeyDTO_V_1.getGraphId() != graphUniqueKeyDTO_V_2.getGraphId() || graphUniqueKeyDTO_V_1.getGroupId() != graphUniqueKeyDTO_V_2.getGroupId())
					return false;
			}
			return true;
		} catch (Exception ex) {
			Log.stackTraceLog(className, "isGraphsFromSameGroupAndGraph", "", "","Exception - ", ex);
		}
		return false;
	}

	/**
	 * The same adjacency test over the template's graph list. Entries flagged derived are skipped
	 * as the left side of a pair, but a derived entry can still be the right side, where its key
	 * is compared if it is non-null. An exception, such as a null list, returns false.
	 */
	public static boolean isGraphsFromSameGroupAndGraph(ReportTemplateGraphInfo i_ReportTemplateGraphInfoObj) 
	{
		try{
			if (debugLevel> 0) 
				Log.debugLogAlways(className,"isGraphsFromSameGroupAndGraph", "", "","Method called.");		
			
			GraphUniqueKeyDTO graphUniqueKeyDTO_V_1 = null;
			GraphInformation graphInformationObj;
			for (int j = 0; j < i_ReportTemplateGraphInfoObj.getGraphInformationList().size() - 1; j++) {
				graphInformationObj = i_ReportTemplateGraphInfoObj.getGraphInformationList().get(j);

				if(graphInformationObj.isDerived()) continue;

				graphUniqueKeyDTO_V_1 = graphInformationObj.getGraphUniqueKeyDTO();
				if (graphUniqueKeyDTO_V_1 == null)
					continue;
				GraphUniqueKeyDTO graphUniqueKeyDTO_V_2 = i_ReportTemplateGraphInfoObj.getGraphInformationList().get(j + 1).getGraphUniqueKeyDTO();
				if (graphUniqueKeyDTO_V_2 == null)
					continue;
				// consecutive graphs with different group or graph ids fail the check
				if (graphUniqueKeyDTO_V_1.getGraphId() != graphUniqueKeyDTO_V_2.getGraphId() || graphUniqueKeyDTO_V_1.getGroupId() != graphUniqueKeyDTO_V_2.getGroupId())
					return false;
				}
				return true;
		} catch (Exception ex) {
			Log.stackTraceLog(className, "isGraphsFromSameGroupAndGraph", "", "","Exception - ", ex);
		}
		return false;
	}
	/**
	 * Returns trimmed, non-empty lines in file order, or null if the file is missing or reading
	 * fails. Every kept line is logged whatever the debug level.
	 */
	static private Vector<String> readReportforHierarchical(String fileName) {
		try {
			if (debugLevel > 0)
				Log.debugLogAlways(className, "readReportforHierarchical", "", "",
					"Method called. Hierarchical Report FIle Name = " + fileName);

			String line;
			Vector data = new Vector();

			File f = new File(fileName);
			if (!f.exists()) {
				if (debugLevel > 0)
					Log.debugLogAlways(className, "readReportforHierarchical", "", "",
						"File " + fileName + " not exist.");
				return null;
			}

			// use buffering, reading one line at a time
			FileInputStream fileInputStreamObj  = new FileInputStream(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(fileInputStreamObj)); 
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0)
					continue; // avoid empty line

				Log.debugLogAlways(className, "readReportforHierarchical", "", "",
					"Adding line in vector. Line = " + line);
				data.add(line);
			}
			br.close();
			fileInputStreamObj.close();
			return data;
		} catch (Exception ex) {
			Log.stackTraceLog(className, "readReport", "", "", "Exception - ", ex);
			return null;
		}
	}

    /**
     * Selects which TimeBasedDTO array to return from graphStatType. 1 gives the filtered
     * minimums, 2 the maximums, 3 the counts converted from long to double, and 4 the sum-count
     * array for sumCountForStdDev. Any other value gives the normal samples. Returns null on
     * exception, for example when the DTO is null.
     */
    public static double[] getArrSamples(TimeBasedDTO timeBasedDTO, byte graphStatType, int sumCountForStdDev ) {
	try {
		double[] arrSample = null;

	    if (graphStatType == 4) {
	    // get sum count array
	        arrSample = timeBasedDTO.getArrSumCountData(sumCountForStdDev);
	    } else if (graphStatType == 1) {
	    // get only min array
	        arrSample = timeBasedDTO.getFilteredMinDataArray();
	    } else if (graphStatType == 2) {
	    // get only max array
	        arrSample = timeBasedDTO.getArrMaxData();
	    } else if (graphStatType == 3) {
	    // get count array
	        long arrCount[] = timeBasedDTO.getArrCountData();
	    // convert to double
	        arrSample = new double[arrCount.length];
	        for (int i = 0; i < arrSample.length; i++)
	             arrSample[i] = arrCount[i];
	    } else {
	    // get only sample array
	        arrSample = timeBasedDTO.getArrGraphSamplesData();
	    }
	    return arrSample;
    	} catch (Exception ex) {
    		Log.stackTraceLog(className,"getArrSamples", "", "", "Exception : -", ex);
    	}
    	return null;
    }

    /**
     * Prefixes the graph name with the statistic label for codes 1 to 8; 0 keeps the name as it
     * is. For example, 2 with 'Hits' gives 'Max Hits'. Any other code returns an empty string.
     */
    public static String getGraphNameByGraphStatType(byte graphStatType, String graphName) {
	String realGraphName = "";

		if (2 ==  graphStatType) {	
			realGraphName = "Max " + graphName;
		} else if (3 == graphStatType) {
			realGraphName = "Count " + graphName;
		} else if (1 == graphStatType) {
			realGraphName = "Min " + graphName;
		} else if (4 == graphStatType) {
			realGraphName = "SumCount " + graphName;
		} else if (5 == graphStatType) {
			realGraphName = "Last " + graphName;
		} else if (6 == graphStatType) {
			realGraphName = "Sum " + graphName;
		} else if (7 == graphStatType) {
			realGraphName = "Std Dev " + graphName;
		} else if (8 == graphStatType) {
			realGraphName = "Subject Count " + graphName;
		} else if (0 == graphStatType) {
			realGraphName = graphName;
    	}
	    return realGraphName;
    }

	/**
	 * Starts from the latest partition's GraphNames. When the handler returns a GraphNames object
	 * for deleted vectors in the fromTime to toTime range, the two are combined with
	 * GraphNameRequestHandler.applyDiff. Otherwise the latest object is returned as is. Exceptions
	 * are swallowed without logging and leave the result null.
	 */
	public static GraphNames getGraphNameForDiscontinueReport(int numTestRun,
			long fromTime, long toTime) {
		GraphNames graphNamesObj = null;
		GraphNames discontinuedGraphNamesObj = null;
		GraphNames lastPartitionGraphNamesObj = null;
		try {
			if (ModuleDebugLevel.reportLogs > 0)
				Log.debugLogAlways(className, "getGraphNameObjFromCache", "", "",
						"Create GraphNames object for discontinued graphs.");
			
			SessionReportData mSessData = new SessionReportData(numTestRun);
			DiscontinuedGraphDataHandler discontinuedGraphDataHandler = new DiscontinuedGraphDataHandler(numTestRun, mSessData);
			discontinuedGraphNamesObj = discontinuedGraphDataHandler
					.getGraphNamesObjectForDeletedVectors(fromTime, toTime);
			lastPartitionGraphNamesObj = discontinuedGraphDataHandler.getLastestPartitionGraphNamesObject();
			if(discontinuedGraphNamesObj!=null){
				graphNamesObj = GraphNameRequestHandler.applyDiff(2, lastPartitionGraphNamesObj, discontinuedGraphNamesObj);
			}else{
				graphNamesObj = lastPartitionGraphNamesObj;
			}
		} catch (Exception e) {
		}
		return graphNamesObj;
	}

	/**
	 * Looks up the key's group and returns true only if some vector with its status flag set maps,
	 * through getVectorMappingMap, to a name equal to the key's vector name, ignoring case. A
	 * missing group, a single null array, or a status array shorter than the names array makes the
	 * code throw; the exception is logged and the result is false.
	 */
	public static boolean getVectorStatus(GraphUniqueKeyDTO graphUniqueKeyDTO,
			GraphNames graphNamesObj) {
		try {
			if (debugLevel > 1)
				Log.debugLogAlways(className, "getVectorStatus", "", "",
						"method called.");
			boolean[] arrVectorStatus = graphNamesObj.getGroupGraphMap().get(
									graphUniqueKeyDTO.getGroupId())
					.getGraphNameCommonInfo().getArrVectorStatus();
			int[] arrVectorNames = graphNamesObj
					.getGroupGraphMap()
					.get(graphUniqueKeyDTO
							.getGroupId()).getGraphNameCommonInfo()
					.getArrVectorNames();
			if ((arrVectorStatus == null) && (arrVectorNames == null))
				return false;
			for (int cnt = 0; cnt < arrVectorNames.length; cnt++) {
				if (arrVectorStatus[cnt]) {
					String vectorName = graphNamesObj
							.getVectorMappingMap().get(arrVectorNames[cnt]);
					if (graphUniqueKeyDTO.getVectorName().equalsIgnoreCase(
							vectorName))
						return true;
				}
			}
			return false;
		} catch (Exception e) {
			Log.stackTraceLog(className, "getVectorStatus", "", "",
					"Exception - ", e);
		}
		return false;
	}

	/**
	 * Overload without a privilege map, so no tier filtering applies.
	 */
	public static ArrayList<GraphUniqueKeyDTO> getExpressionGraphNumbers(String derivedGraphExpression, GraphNames graphNamesObj) {
		return getExpressionGraphNumbers(derivedGraphExpression,graphNamesObj,null);
	}
	
	/**
	 * Tokenises the derived expression with DerivedDataProcessor and turns each group, graph and
	 * vector token into GraphUniqueKeyDTOs. A vector named 'All' expands to every vector of the
	 * group; any other name gives one key. Keys are collected in a HashSet, so duplicates collapse
	 * under GraphUniqueKeyDTO's equals, and the returned list has no defined order. Returns null
	 * on exception.
	 */
	public static ArrayList<GraphUniqueKeyDTO> getExpressionGraphNumbers(
			String derivedGraphExpression, GraphNames graphNamesObj,HashMap<String, Integer> privilagedUserHashmap) {
		if (debugLevel > 0)
			Log.debugLogAlways(className, "getExpressionGraphNumbers", "", "",
					"derivedGraphExpression = " + derivedGraphExpression);
		Set<GraphUniqueKeyDTO> arrGraphUniqueKeyDTO = new HashSet<GraphUniqueKeyDTO>();
		try {
			DerivedDataProcessor ddp = new DerivedDataProcessor();
			String[] splitEqn = ddp.getTokens(derivedGraphExpression);
			for (int i = 0; i < splitEqn.length; i++) {
				String[] arrSplitData = ddp.getStringArrayEx(splitEqn[i]);
				if (arrSplitData == null) {
					if (debugLevel > 1)
						Log.errorLog(className, "getExpressionGraphNumbers", "",
								"", "Error in Parsing Expression Token = "
										+ splitEqn[i]);
				} else {
    			
					String groupId = ParseDerivedExp.replaceDerivedFunName(arrSplitData[0].trim()); 
					String graphNum = arrSplitData[1].trim();
					// The vector token loses all '[' and ']' characters, so '[Overall]' becomes
					// 'Overall'. Tokens whose group id or graph id is not numeric are skipped
					// without logging.
					String vectorName = (arrSplitData[2].trim()).replace("[","");
					    vectorName =  (vectorName).replace("]","");
					if (debugLevel > 1)
						Log.debugLogAlways(className, "getExpressionGraphNumbers",
							"", "", "groupId = " + groupId + ", graphId = "
										+ graphNum + ", vector Name = "
										+ vectorName);
					    										
					if (groupId == null || groupId.trim().equals("")) {
						Log.errorLog(className, "getExpressionGraphNumbers", "",
							"", "groupId is null or empty." + groupId);
						continue;
					}
					if (!PartitionInfoUtils.isNumeric(groupId) || !PartitionInfoUtils.isNumeric(graphNum)) continue;
					String hirarchyName = graphNamesObj.getHirarchicalComponentByGroupId(Integer.parseInt(groupId));
					if(privilagedUserHashmap!=null && hirarchyName!=null && hirarchyName.contains("Tier") ){
						String restrictedTierName = PatternUtils.getTierNameFromInfoLine(Integer.parseInt(groupId), vectorName, graphNamesObj);
						// && binds tighter than ||, so the test is (the 'All' entry is present and
						// at most 4) or (the tier's entry is present and at most 4). Either one
						// ends the whole call with an empty list.
						if(privilagedUserHashmap.get("All")!=null && privilagedUserHashmap.get("All").intValue() <= 4 || 
							privilagedUserHashmap.get(restrictedTierName)!=null && privilagedUserHashmap.get(restrictedTierName).intValue() <= 4 ){
							// user is restricted for this tier , hence no need to fill this data 
							Log.errorLog(className, "getExpressionGraphNumbers", "",
								"", "restricted tier is ."+restrictedTierName+	  "    ,privilages assign to tier is    "+privilagedUserHashmap.get(restrictedTierName));
							return new ArrayList<GraphUniqueKeyDTO>();						
						}
					}					    
					if (vectorName.equalsIgnoreCase("All")) {
						// get by all vector names...
						String[] arrVectorNamesOfGroup = graphNamesObj.getNameOfGroupIndicesByGroupId(Integer.parseInt(groupId));
						if (arrVectorNamesOfGroup != null) {
							for (int cnt = 0; cnt < arrVectorNamesOfGroup.length; cnt++) {
								GraphUniqueKeyDTO graphUniqueKeyDTO = new GraphUniqueKeyDTO(Integer.parseInt(groupId), Short.parseShort(graphNum), arrVectorNamesOfGroup[cnt],graphNamesObj);
							// In the 'All' expansion the tier is looked up for each vector. One
							// restricted vector therefore returns an empty list even if keys for
							// earlier vectors were already collected.
							if(privilagedUserHashmap!=null && hirarchyName!=null && hirarchyName.contains("Tier") ){
								String restrictedTierName = PatternUtils.getTierNameFromInfoLine(Integer.parseInt(groupId), arrVectorNamesOfGroup[cnt], graphNamesObj);
								if(privilagedUserHashmap.get("All")!=null && privilagedUserHashmap.get("All").intValue() <= 4 || 
									privilagedUserHashmap.get(restrictedTierName)!=null && privilagedUserHashmap.get(restrictedTierName).intValue() <= 4 ){
									// user is restricted for this tier , hence no need to fill this 
									// data
									Log.errorLog(className, "getExpressionGraphNumbers", "",
										"", "restricted tier is ."+restrictedTierName+	  "    ,privilages assign to tier is    "+privilagedUserHashmap.get(restrictedTierName));
									return new ArrayList<GraphUniqueKeyDTO>();						
								}
								arrGraphUniqueKeyDTO.add(graphUniqueKeyDTO);
								
							}else{
								arrGraphUniqueKeyDTO.add(graphUniqueKeyDTO);
								}
							}
						}
					}else {
						if (!PartitionInfoUtils.isNumeric(groupId)
								|| !PartitionInfoUtils.isNumeric(graphNum))
							continue;
						arrGraphUniqueKeyDTO.add(new GraphUniqueKeyDTO(Integer
								.parseInt(groupId), Short
								.parseShort(graphNum), vectorName,graphNamesObj));
					}
				}
			}

			return new ArrayList<GraphUniqueKeyDTO>(arrGraphUniqueKeyDTO);
		} catch (Exception ex) {
			Log.stackTraceLog(className, "getExpressionGraphNumbers", "", "",
					"Exception - ", ex);
		}
		return null;
	}

	/**
	 * Reads webapps/sys/<name> line by line, skipping lines that start with '#' and blank lines.
	 * Each line is split with the configured delimiter, '@`@' by default. Only lines with exactly
	 * VECTOR_MAPPING_LINE_LENGTH tokens are kept, and their fields are read by the DTO's index
	 * constants. Returns null if the file is missing, no line qualifies, or an exception occurs; a
	 * non-numeric group id aborts the whole read.
	 */
	public static ArrayList<VectorMappingDTO> getVectorNameFromMappedFile(String vectorMapFileName) {
		try {
			Log.debugLog(className, "getVectorNameFromMappedFile", "", "", "Method Called. File Name = " + vectorMapFileName);
			ArrayList<VectorMappingDTO> vectorMapping = new ArrayList<VectorMappingDTO>();
    
			File vectorMapFile = new File(Config.getWorkPath() + "/webapps/sys/" + vectorMapFileName);
			if (!vectorMapFile.exists()) {
				Log.debugLog(className, "getVectorNameFromMappedFile", "", "", "vectorCompartibility file not found at location = " + vectorMapFile.getAbsolutePath());
				return null;
			}
    
			BufferedReader br = new BufferedReader(new FileReader(vectorMapFile));
			String line = "";
			String delimenter = DashboardConfigProperties.getKeyWordValue("netstorm.webDashboard.reports.vectorMappingDelimiter", "@`@");
			while ((line = br.readLine()) != null) {
				// skip those lines from parsing which starts from hash (#)
				if(line.startsWith("#") == true)continue;
				if(line.trim().equals("")) continue;
    
				String[] strArr = rptUtilsBean.split(line,delimenter);
				Log.debugLog(className, "getVectorNameFromMappedFile", "", "",	"line = " + line + " Tokens = " + strArr.length);
				if (strArr.length == VectorMappingDTO.VECTOR_MAPPING_LINE_LENGTH) {
					VectorMappingDTO vectorMappingDTO = new VectorMappingDTO();
					int oldGroupId = Integer.parseInt(strArr[VectorMappingDTO.OLD_GROUP_ID_INDEX]);
					int newGroupId = Integer.parseInt(strArr[VectorMappingDTO.NEW_GROUP_ID_INDEX]);
					String oldVectorName = strArr[VectorMappingDTO.OLD_VECTOR_NAME];
					String newVectorName = strArr[VectorMappingDTO.NEW_VECTOR_NAME];
					vectorMappingDTO.setOldGroupId(oldGroupId);
					vectorMappingDTO.setNewGroupId(newGroupId);
					vectorMappingDTO.setOldVectorName(oldVectorName);
					vectorMappingDTO.setNewVectorName(newVectorName);
					vectorMapping.add(vectorMappingDTO);
				}
			}
			br.close();
    		
			if ((vectorMapping == null) || (vectorMapping.size() == 0)) {
				return null;
			}
    		
			Log.debugLog(className, "getVectorNameFromMappedFile", "", "",	"Reading Vector Mapping File Completed. list Size = " + vectorMapping.size());
			return vectorMapping;
		} catch (Exception ex) {
    		Log.stackTraceLog(className,"getVectorSeparatorByMappedFile", "", "","Error in reading vector compartibility File.", ex);
    	}
    	return null;
    }
	
	/**
     * Map of transaction error code name to error code id
     */
	public static HashMap<String, String> getTransErrorCodeIdMap() {
		// Fixed table of 69 names mapped to codes: 0 to 30, 32 to 37 and 64 to 95, with 31 and 38
		// to 63 absent. getTransactionErrorCodeNameMap holds the same pairs in the reverse
		// direction, so the two tables must be changed together.
		try {
			HashMap<String, String> transErrorCodeIdMap = new HashMap<String, String>();
            transErrorCodeIdMap.put("Success", "0");		
            transErrorCodeIdMap.put("MiscErr", "1");		
            transErrorCodeIdMap.put("1xx", "2");		
            transErrorCodeIdMap.put("2xx", "3");		
            transErrorCodeIdMap.put("3xx", "4");		
            transErrorCodeIdMap.put("4xx", "5");		
            transErrorCodeIdMap.put("5xx", "6");		
            transErrorCodeIdMap.put("PartialBody", "7");		
            transErrorCodeIdMap.put("T.O", "8");		
            transErrorCodeIdMap.put("ConFail", "9");		
            transErrorCodeIdMap.put("ClickAway", "10");		
            transErrorCodeIdMap.put("WriteFail", "11");		
            transErrorCodeIdMap.put("SSLWriteFail", "12");		
            transErrorCodeIdMap.put("SSLHshakeFail", "13");		
            transErrorCodeIdMap.put("IncompleteExact", "14");		
            transErrorCodeIdMap.put("NoRead", "15");		
            transErrorCodeIdMap.put("PartialHdr", "16");		
            transErrorCodeIdMap.put("BadBodyNoSize", "17");		
            transErrorCodeIdMap.put("BadBodyChunked", "18");		
            transErrorCodeIdMap.put("BadBodyConLen", "19");		
            transErrorCodeIdMap.put("Reload", "20");		
            transErrorCodeIdMap.put("Stopped", "21");		
            transErrorCodeIdMap.put("BadResponse", "22");		
            transErrorCodeIdMap.put("MailBoxErr", "23");		
            transErrorCodeIdMap.put("MailBoxStorageErr", "24");		
            transErrorCodeIdMap.put("AuthFail", "25");		
            transErrorCodeIdMap.put("DataExhausted", "26");		
            transErrorCodeIdMap.put("RedirectLimit", "27");		
            transErrorCodeIdMap.put("RangeExhausted", "28");		
            transErrorCodeIdMap.put("BindFail", "29");		
            transErrorCodeIdMap.put("DNSLookUpFail", "30");		
            transErrorCodeIdMap.put("UrlErr", "32");		
            transErrorCodeIdMap.put("CVFail", "33");		
            transErrorCodeIdMap.put("UnCompFail", "34");		
            transErrorCodeIdMap.put("SizeTooSmall", "35");		
            transErrorCodeIdMap.put("SizeTooBig", "36");		
            transErrorCodeIdMap.put("Abort", "37");		
            transErrorCodeIdMap.put("TxErr64", "64");		
            transErrorCodeIdMap.put("TxErr65", "65");		
            transErrorCodeIdMap.put("TxErr66", "66");		
            transErrorCodeIdMap.put("TxErr67", "67");		
            transErrorCodeIdMap.put("TxErr68", "68");		
            transErrorCodeIdMap.put("TxErr69", "69");		
            transErrorCodeIdMap.put("TxErr70", "70");		
            transErrorCodeIdMap.put("TxErr71", "71");		
            transErrorCodeIdMap.put("TxErr72", "72");		
            transErrorCodeIdMap.put("TxErr73", "73");		
            transErrorCodeIdMap.put("TxErr74", "74");		
            transErrorCodeIdMap.put("TxErr75", "75");		
            transErrorCodeIdMap.put("TxErr76", "76");		
            transErrorCodeIdMap.put("TxErr77", "77");		
            transErrorCodeIdMap.put("TxErr78", "78");		
            transErrorCodeIdMap.put("TxErr79", "79");		
            transErrorCodeIdMap.put("TxErr80", "80");		
            transErrorCodeIdMap.put("TxErr81", "81");		
            transErrorCodeIdMap.put("TxErr82", "82");		
            transErrorCodeIdMap.put("TxErr83", "83");		
            transErrorCodeIdMap.put("TxErr84", "84");		
            transErrorCodeIdMap.put("TxErr85", "85");		
            transErrorCodeIdMap.put("TxErr86", "86");		
            transErrorCodeIdMap.put("TxErr87", "87");		
            transErrorCodeIdMap.put("TxErr88", "88");		
            transErrorCodeIdMap.put("TxErr89", "89");		
            transErrorCodeIdMap.put("TxErr90", "90");		
            transErrorCodeIdMap.put("TxErr91", "91");		
            transErrorCodeIdMap.put("TxErr92", "92");		
            transErrorCodeIdMap.put("TxErr93", "93");		
            transErrorCodeIdMap.put("TxErr94", "94");		
            transErrorCodeIdMap.put("TxErr95", "95");		
			return transErrorCodeIdMap;
		} catch (Exception ex) {}
		return null;
	}
	
	/**
	 * Returns the epoch time of the test run, taken from TestRunData or
	 * from the CAV_EPOCH_YEAR keyword.
	 * 
	 * @param testRunData
	 *            -- TestRunData obj
	 * @param numTestRun
	 *            - Test Run Id
	 * @return epoch time
	 */
	public static long getEpocTime(TestRunData testRunData, String numTestRun) 
	{
		long epochTime = 0L;
		try 
		{
			if (ModuleDebugLevel.webDashboardLogs > 0)
			Log.debugLogAlways(className, "getEpocTime", "", "", "Method Called.");
			// Without TestRunData, the first CAV_EPOCH_YEAR scenario value is converted in UTC.
			// numTestRun must then be numeric, and a missing keyword or a parse error returns 0.
			// With TestRunData, its stored timestamp is returned and numTestRun is ignored.
			if (testRunData == null) 
			{
				String cavEpochYear = Scenario.getKeywordValues("CAV_EPOCH_YEAR",
						Integer.parseInt(numTestRun))[0];
				epochTime = ExecutionDateTime.getEpochTimeStamp(cavEpochYear,
						TimeZone.getTimeZone("UTC"));
			} else 
			{
				epochTime = testRunData.getEpochTimeStamp();
			}
			if (ModuleDebugLevel.webDashboardLogs > 1) 
			{
				Log.debugLogAlways(className, "getEpocTime", "", "", "epochTime = "
						+ epochTime);
			}
		} catch (Exception e) 
		{
			Log.stackTraceLog(className, "getEpocTime", "", "", "Exception - ", e);
			return 0L;
		}
		return epochTime;
	}

	/**
	 * This API will get epoch time of test run.
	 * 
	 * @param numTestRun
	 *            - Test run number
	 * @return - Return test run start epoch time.
	 */
	public static long getEpochTimeStamp(String numTestRun) {
		if (ModuleDebugLevel.msSqlLogs > 0) {
			Log.debugLogAlways(className, "getEpochTimeStamp", "", "",
					"Method Called. testRun = " + numTestRun);
		}

		long epochTime = 0L;
		try {			
			// Tries rptUtilsBean.getCavEpochTime first. Only when it returns 0 does the value from
			// getEpocTime, divided by 1000, take its place. A non-numeric numTestRun is logged and
			// returns 0.
			epochTime = rptUtilsBean.getCavEpochTime(Integer.parseInt(numTestRun));
			if (epochTime == 0)
				epochTime = getEpocTime(null, numTestRun) / 1000;
			if (ModuleDebugLevel.msSqlLogs > 2) {
				Log.debugLogAlways(className, "getEpochTimeStamp", "", "",
						"epochTime = " + epochTime);
			}
		} catch (Exception e) {
			Log.stackTraceLog(className, "getEpochTimeStamp", "", "", "Exception - ",
					e);
			return 0L;
		}
		return epochTime;
	}

	public static ArrayList<String> getSummaryErrorTransactionErrorCodeList(String numTestRun)
	{
		ArrayList<String> summaryErrorList = new ArrayList<String>();
		try 
		{
			// Runs the ERRORCODELIST query through VTStart with arguments 'testrun=<n>|object=2'
			// and the jdbq_templates directory. For each result row containing '|', the first
			// field is mapped to a name through getTransactionErrorCodeNameMap. Unknown ids and
			// rows without '|' are skipped. A null query result gives an empty list, and an
			// exception gives null.
			long currTS = System.currentTimeMillis();
			HashMap<String, String> transactionErrorCodeNameMap = getTransactionErrorCodeNameMap();
			if(transactionErrorCodeNameMap != null && transactionErrorCodeNameMap.size() > 0)
			{
				CmdExec cmdExec = new CmdExec();
				String methodName = "nsi_db_get_failure_data";
				String arguments = "testrun=" + numTestRun + "|object=2";
				String templatePath = Config.getWorkPath() + "/webapps/netstorm/analyze/reports/jdbq_templates";
				Vector output = null;
				VTStart vtStart =  new VTStart("appuser");
				output = vtStart.getQueryDataInVectorForTransactionErrorCode(arguments, "ERRORCODELIST", templatePath).getResult();
				if(output == null)
				{
					Log.errorLog(className, "getSummaryErrorTransactionErrorCodeList", "", "", "output is coming null.");
				}
				String errorCode = null;
				if(output != null && output.size() > 0)
				{
					String[] str = null;
					String name = null;
					for(int i = 0; i < output.size(); i ++)
					{
						errorCode = (String)output.get(i);
						if(errorCode.contains("|"))
						{
							str = rptUtilsBean.split(errorCode, "|");
							name = transactionErrorCodeNameMap.get(str[0]);
							if(name != null)
								summaryErrorList.add(name);
						}
					}
				}
			}	
			long currTSList = System.currentTimeMillis();
			if(ModuleDebugLevel.reportLogs > 2)
				Log.debugLogAlways(className, "getSummaryErrorTransactionErrorCodeList", "", "", " total time taken by this method = " + (currTSList - currTS));
			
		} catch (Exception e) 
		{
			Log.stackTraceLog(className, "getSummaryErrorTransactionErrorCodeList", "", "", "Exception -", e);
			return null;
		}
		return summaryErrorList;
	}
	
	public static HashMap<String, String> getTransactionErrorCodeNameMap() {
		try {
			// Inverse of getTransErrorCodeIdMap: maps code id text to the short error name.
			// Lookups use the exact text, so '05' finds nothing.
			HashMap<String, String> transErrorCodeNameMap = new HashMap<String, String>();
			transErrorCodeNameMap.put("0", "Success");
			transErrorCodeNameMap.put("1", "MiscErr");
			transErrorCodeNameMap.put("2", "1xx");
			transErrorCodeNameMap.put("3", "2xx");
			transErrorCodeNameMap.put("4", "3xx");
			transErrorCodeNameMap.put("5", "4xx");
			transErrorCodeNameMap.put("6", "5xx");
			transErrorCodeNameMap.put("7", "PartialBody");
			transErrorCodeNameMap.put("8", "T.O");
			transErrorCodeNameMap.put("9", "ConFail");
			transErrorCodeNameMap.put("10", "ClickAway");
			transErrorCodeNameMap.put("11", "WriteFail");
			transErrorCodeNameMap.put("12", "SSLWriteFail");
			transErrorCodeNameMap.put("13", "SSLHshakeFail");
			transErrorCodeNameMap.put("14", "IncompleteExact");
			transErrorCodeNameMap.put("15", "NoRead");
			transErrorCodeNameMap.put("16", "PartialHdr");
			transErrorCodeNameMap.put("17", "BadBodyNoSize");
			transErrorCodeNameMap.put("18", "BadBodyChunked");
			transErrorCodeNameMap.put("19", "BadBodyConLen");
			transErrorCodeNameMap.put("20", "Reload");
			transErrorCodeNameMap.put("21", "Stopped");
			transErrorCodeNameMap.put("22", "BadResponse");
			transErrorCodeNameMap.put("23", "MailBoxErr");
			transErrorCodeNameMap.put("24", "MailBoxStorageErr");
			transErrorCodeNameMap.put("25", "AuthFail");
			transErrorCodeNameMap.put("26", "DataExhausted");
			transErrorCodeNameMap.put("27", "RedirectLimit");
			transErrorCodeNameMap.put("28", "RangeExhausted");
			transErrorCodeNameMap.put("29", "BindFail");
			transErrorCodeNameMap.put("30", "DNSLookUpFail");
			transErrorCodeNameMap.put("32", "UrlErr");
			transErrorCodeNameMap.put("33", "CVFail");
			transErrorCodeNameMap.put("34", "UnCompFail");
			transErrorCodeNameMap.put("35", "SizeTooSmall");
			transErrorCodeNameMap.put("36", "SizeTooBig");
			transErrorCodeNameMap.put("37", "Abort");
			transErrorCodeNameMap.put("64", "TxErr64");
			transErrorCodeNameMap.put("65", "TxErr65");
			transErrorCodeNameMap.put("66", "TxErr66");
			transErrorCodeNameMap.put("67", "TxErr67");
			transErrorCodeNameMap.put("68", "TxErr68");
			transErrorCodeNameMap.put("69", "TxErr69");
			transErrorCodeNameMap.put("70", "TxErr70");
			transErrorCodeNameMap.put("71", "TxErr71");
			transErrorCodeNameMap.put("72", "TxErr72");
			transErrorCodeNameMap.put("73", "TxErr73");
			transErrorCodeNameMap.put("74", "TxErr74");
			transErrorCodeNameMap.put("75", "TxErr75");
			transErrorCodeNameMap.put("76", "TxErr76");
			transErrorCodeNameMap.put("77", "TxErr77");
			transErrorCodeNameMap.put("78", "TxErr78");
			transErrorCodeNameMap.put("79", "TxErr79");
			transErrorCodeNameMap.put("80", "TxErr80");
			transErrorCodeNameMap.put("81", "TxErr81");
			transErrorCodeNameMap.put("82", "TxErr82");
			transErrorCodeNameMap.put("83", "TxErr83");
			transErrorCodeNameMap.put("84", "TxErr84");
			transErrorCodeNameMap.put("85", "TxErr85");
			transErrorCodeNameMap.put("86", "TxErr86");
			transErrorCodeNameMap.put("87", "TxErr87");
			transErrorCodeNameMap.put("88", "TxErr88");
			transErrorCodeNameMap.put("89", "TxErr89");
			transErrorCodeNameMap.put("90", "TxErr90");
			transErrorCodeNameMap.put("91", "TxErr91");
			transErrorCodeNameMap.put("92", "TxErr92");
			transErrorCodeNameMap.put("93", "TxErr93");
			transErrorCodeNameMap.put("94", "TxErr94");
			transErrorCodeNameMap.put("95", "TxErr95");

			return transErrorCodeNameMap;
		} catch (Exception ex) {
		}
		return null;
	}
    /**
     * This Method used for validate each parameter to generate Excel -
       - validate date and time
       -templateName
       -testRun
       -aggOverEntireTimeUnit- 
       -showRptView
     * @return {String} error message, or null when all parameters are valid
     */

	public static String validateInputsForExcel(String startDateTime, String endDateTime,long startDateTimeLong, long endDateTimeLong, String testRun, String aggOverEntireTimeUnit, String templateName,String showRptView)
	{
	    Log.debugLogAlways(className, "validateInputsForExcel", "", "", "Method Called. startDateTimeStamp = " + startDateTime + " ,endDateTimeStamp= " + endDateTime + " ,startDateTimeInLong= " + startDateTimeLong+ " ,endDateTimeInLong= " + endDateTimeLong + " ,testRun= " + testRun+ ", aggOverEntireTimeUnit= " + aggOverEntireTimeUnit + " ,templateName=  " + templateName+ " ,showRptView = " + showRptView);
        // Checks run in a fixed order and the first failure's message is returned. They are:
        // non-null template, test run, view and aggregation; some time range; the template's .xls
        // or .xlsx extension and its presence in getExcelTemplateList; a digits-only test run that
        // getTestRunNumberList lists; a 'tab' or 'column' view; the aggregation value; and finally
        // the start and end inputs. A null return means every check passed.
        String status = null;
        try
        {
		    if(templateName==null)
			{
		        Log.errorLog(className, "validateInputsForExcel","", "Template name is   " + templateName, " ");
			    status ="Template name is not given.";
			    return status;
			}
		    if(testRun==null)
			{
		        Log.errorLog(className, "validateInputsForExcel","", "test run number  is   " + testRun, " ");
			    status ="TestRun number is not given.";
			    return status;
			}
		    if(showRptView==null)
			{
		        Log.errorLog(className, "validateInputsForExcel","", "showRptView is   " + showRptView, " ");
			    status ="showRptView(Tab or Column) is not given.";
			    return status;
			}
		    if(aggOverEntireTimeUnit==null)
			{
		        Log.errorLog(className, "validateInputsForExcel","", "aggOverEntireTimeUnit is   " + aggOverEntireTimeUnit, " ");
			    status ="aggOverEntireTimeUnit is not given.";
			    return status;
			}
		    // The range fails only when a numeric bound is -1 and a text bound is also null; one
		    // complete form is enough to continue.
		    if((startDateTimeLong==-1 || endDateTimeLong ==-1) && (startDateTime == null || endDateTime ==null))
			{
		        Log.errorLog(className, "validateInputsForExcel","", "startDateTimeInLongt is   " + startDateTimeLong + " , endDateTimeInLong = "+ endDateTimeLong," startDateTimeStamp "+  startDateTime + " , endDateTimeStamp =  " + endDateTime);
			    status ="Report Generation Time is not Correct.";
			    return status;
			}
		    //template
		    String extension = templateName.substring(templateName.lastIndexOf(".") + 1);
		    if(!(extension.equals("xls") || extension.equals("xlsx")))
			{
		        Log.errorLog(className, "validateInputsForExcel","","Template  " +  templateName + " is ", "    invalid .");
			    status = "Invalid template .";
			    return status;
			}
		    if(!getExcelTemplateList().contains(templateName))
			{
		        Log.errorLog(className, "validateInputsForExcel","", "Template  " +  templateName + " is ", " not present.");
			    status = "Template is not present .";
			    return status;
			}
		    
		    //testRun 
		    if(!(Pattern.matches("^[0-9]*",testRun)))
			{
		        Log.errorLog(className, "validateInputsForExcel","", "Test run  " + testRun + " is ", " not valid.");
		        status = "Test Run is not valid.";
		        return status;
			}
		    if(!getTestRunNumberList().contains(Integer.parseInt(testRun)))
			{
		        Log.errorLog(className, "validateInputsForExcel","", "Test run " + testRun + " is ", " not present.");
			    status = "Test Run  is not present .";
			    return status;
			}
		    //showRptView
		    if(!(showRptView.equalsIgnoreCase("tab") || showRptView.equalsIgnoreCase("column")))
			{
		        Log.errorLog(className, "validateInputsForExcel","", "showRptView " + showRptView + " is ", " not correct.");
			    status = "showRptView  is invalid(only Tab or Column) .";
			    return status;
			}
		    //aggOverEntireTimeUnit 
		    if(!aggOverEntireTimeUnit.equalsIgnoreCase("-1"))
			{
		        String[] timeAndUnit = rptUtilsBean.split(aggOverEntireTimeUnit, " ");
				if(timeAndUnit.length != 2)
				{
				    Log.errorLog(className, "validateInputsForExcel","", "aggOverEntireTimeUnit " + aggOverEntireTimeUnit + " is ", " not correct.");
				    status = "aggOverEntireTimeUnit  is invalid(Ex. 1 Hour) .";
				    return status;
				}
				else
				{
					if(timeAndUnit[1].equalsIgnoreCase("Minute"))
					{
				        if(!(timeAndUnit[0].equals("1") || timeAndUnit[0].equals("5") || timeAndUnit[0].equals("10") || timeAndUnit[0].equals("15") || timeAndUnit[0].equals("30")))
						{
				            Log.errorLog(className, "validateInputsForExcel","", "aggOverEntireTimeUnit " + aggOverEntireTimeUnit + " is ", " not correct.");
						    status = "aggOverEntireTimeUnit  is invalid for Minute (Ex. 1/5/10/15/20 Minute) .";					    
						    return status;
						}
					}
				    else if(timeAndUnit[1].equalsIgnoreCase("Hour"))
					{					
				        if(!(timeAndUnit[0].equals("1") || timeAndUnit[0].equals("2") || timeAndUnit[0].equals("4") || timeAndUnit[0].equals("6") || timeAndUnit[0].equals("12") || timeAndUnit[0].equals("24")))
						{
				            Log.errorLog(className, "validateInputsForExcel","", "aggOverEntireTimeUnit " + aggOverEntireTimeUnit + " is ", " not correct.");
						    status = "aggOverEntireTimeUnit  is invalid for Hour (Ex. 1/2/4/6/12/24 Hour) .";
						    return status;
						}
				        
					}
				    else if(timeAndUnit[1].equalsIgnoreCase("Day") || timeAndUnit[1].equalsIgnoreCase("Week") || timeAndUnit[1].equalsIgnoreCase("Month"))
					{
				        if(!(timeAndUnit[0].equals("1") || timeAndUnit[0].equals("2") || timeAndUnit[0].equals("3")))
						{
				            Log.errorLog(className, "validateInputsForExcel","", "aggOverEntireTimeUnit " + aggOverEntireTimeUnit + " is ", " not correct.");
						    status = "aggOverEntireTimeUnit  is invalid for " + timeAndUnit[1] + " (Ex. 1/2/3" + timeAndUnit[1]+ ") .";
						    return status;
						}
				        
					}
				    else
					{
				        Log.errorLog(className, "validateInputsForExcel","", "aggOverEntireTimeUnit " + aggOverEntireTimeUnit + " is ", " not correct.");
					    status = "aggOverEntireTimeUnit  is invalid.";
					    return status;
					}
				}
			}
		    //startDateTime,endDateTime
		    if(startDateTime !=null && endDateTime!=null) 
			{
		        // When both text bounds are present they must be all digits. The braces after the
		        // if form a plain block, reached only when that test fails. When text bounds are
		        // absent, both numeric bounds must be non-zero.
		        if(Pattern.matches("^[0-9]*", startDateTime) && Pattern.matches("^[0-9]*", endDateTime))
				{
				    return status;
				}
			    {
			        Log.errorLog(className, "validateInputsForExcel"," startDateTimeInLong  =  " + startDateTimeLong, " , endDateTimeInLong = " + endDateTimeLong , "     is invalid .");
				    status="Invalid startDateTimeStamp or endDateTimeInLong .";
				    return status;
				}
			}
			else if(startDateTimeLong !=0 && endDateTimeLong!=0)
			{
			 	return status;
			}
		    else
			{
			    Log.errorLog(className, "validateInputsForExcel"," startDateTime  =  " + startDateTimeLong, " , endDateTime = " + startDateTimeLong , "     is not statisfy the format  MM/dd/yy HH:mm:ss.");
			    status="Invalid StartDateTime or EndDateTime format(MM/dd/yy HH:mm:ss).";
				return status;
			}
		}catch(Exception ex)
		{
			Log.stackTraceLog(className, "validateInputsForExcel", "", "", "Exception", ex);
			status = "Invalid input .";
		}
        return status;
    }

   /**
    * This method is used to validate entered startDateTime and endDateTime with the test run startDateTime.
    * @param startDateTime
    * @param endDateTime
    * @param testRun
    * @return {HashMap<String, Long>}  startDateTime and endDateTime adjusted to lie within the test run duration
    */
	public static HashMap<String, Long> validateStartEndDateTimeWithTestRunStartDateTime(long startDateTime,long endDateTime, int testRun) 
	{
		// Starts from the requested bounds and clamps them to the run. The run start is parsed
		// from the scenario start text, and the run end adds the partition-based duration. In
		// continuous mode, for the configured nde.testRunNum run, a bound after now or before the
		// run start is reset (end to now, start to the run start) and returned without the rules
		// below. On exception the requested bounds are returned unchanged.
		HashMap<String, Long> returnDateMap = new HashMap<String, Long>();
		returnDateMap.put("startDateTime", startDateTime);
		returnDateMap.put("endDateTime", endDateTime);
		try{
			Long testRunStartDateTimeLong = ExecutionDateTime.convertFormattedDateToMilliscond(Scenario.getTestRunStartTime(testRun),"MM/dd/yy HH:mm:ss", null);
			Long testRunEndDateTimelong = testRunStartDateTimeLong+ (new PartitionInfoUtils()).getTestRunDurationByTestRun(testRun,TestRunDataType.getTestRunPartitionType(testRun));
		    if( TestRunDataType.isNDE_Continuous_Mode()){
		        String nde_testRun= Config.getValue("nde.testRunNum");
		        if(nde_testRun!=null && nde_testRun.length()>0 && testRun == Integer.parseInt(nde_testRun)){
		        	if(endDateTime>System.currentTimeMillis() || endDateTime<testRunStartDateTimeLong){
		        		returnDateMap.put("endDateTime", System.currentTimeMillis());
		        	}
		 		    if(startDateTime>System.currentTimeMillis() || startDateTime<testRunStartDateTimeLong){
		 		    	returnDateMap.put("startDateTime", testRunStartDateTimeLong);
		 		    }
		            return returnDateMap;
		        }
		    }
			// A start after the run end becomes the run start, and an end before the run start
			// becomes the run end. The three cases below compare the original arguments, not the
			// stored values. Example: a run from 1,000 to 5,000 with a request from 6,000 to 8,000
			// gets start 1,000 here, and the last case sets end 5,000.
			if(startDateTime>testRunStartDateTimeLong && startDateTime>testRunEndDateTimelong)
				returnDateMap.put("startDateTime", testRunStartDateTimeLong);
			if(endDateTime<testRunEndDateTimelong && endDateTime<testRunStartDateTimeLong)
				returnDateMap.put("endDateTime",testRunEndDateTimelong);
			
			if(startDateTime<testRunStartDateTimeLong && endDateTime>testRunEndDateTimelong)
			{
				returnDateMap.put("startDateTime", testRunStartDateTimeLong);
				returnDateMap.put("endDateTime",testRunEndDateTimelong);
			}
			else if(startDateTime<testRunStartDateTimeLong && endDateTime<=testRunEndDateTimelong)
			{
				returnDateMap.put("startDateTime", testRunStartDateTimeLong);
			}
			else if(startDateTime>=testRunStartDateTimeLong && endDateTime>testRunEndDateTimelong)
			{
				returnDateMap.put("endDateTime",testRunEndDateTimelong);
			}
		}catch(Exception e){
			Log.stackTraceLog(className, "validateStartEndDateTimeWithTestRunStartDateTime", "", "", "Exception", e);
		}
		return returnDateMap;
	}
	
	/**
     * This method returns a list parameter threshold files(files with csv format) after sorting
     * @returns ArrayList<String> fileList/NULL
     */
	
	public static ArrayList<String> getCsvFileList() 
	{
		// Returns the sorted names, extensions kept, of files ending in .csv in
		// webapps/templates/thresholdTemplates. Returns null when the directory is missing or an
		// exception occurs.
		try {
		   if (debugLevel> 0)
	    		Log.debugLogAlways(className, "getCsvFileList","","","Method Called");
			File dir = new File(Config.getWorkPath() + "/webapps/templates/thresholdTemplates");
			if (!dir.exists()) return null;
			String[] fileArray = dir.list();
			ArrayList dirList = new ArrayList();
			for (int i = 0; i < fileArray.length; i++) 
			{
				if (fileArray[i].endsWith(".csv"))    // include only csv files
					dirList.add(fileArray[i]);
			}
			Collections.sort(dirList);
			return (dirList);
		} catch (Exception ex) {
		    Log.stackTraceLog(className,"getCsvFileList", "", "", "Exception - ",ex);
		}
		return (null);
	}
	
	/**
     * This method returns proper vector name after parsing SHOW_GROUP_DATA key
     * 
     * @param numTestRun
     *            - test run to get vector name
     * @param includeController
     *            - whether the vector name includes the controller
     * @returns vector name/"NA"
     */

	public static String getVectorName(int numTestRun, boolean includeController) 
	{
		// A SHOW_GROUP_DATA value of 1 adds an 'Overall' group level. With the controller prefix
		// the result is 'Controller>Overall>Overall', or 'Controller>Overall' without the flag.
		// Without the prefix it is 'Overall', or 'NA'. A missing or empty keyword counts as 0, and
		// a non-numeric one throws and returns 'NA'.
		try {
			String[] keywordVal = Scenario.getKeywordValues("SHOW_GROUP_DATA",
					numTestRun);
			int showGroupDataFlag = 0;
			if (keywordVal != null
					&& (keywordVal.length != 0 && !keywordVal[0].equals("")))
				showGroupDataFlag = Integer.parseInt(keywordVal[0].trim());
			String vectorName = null;
			if (includeController) 
			{
				if (showGroupDataFlag == 1)
					vectorName = "Controller>Overall>Overall";
				else
					vectorName = "Controller>Overall";
			} else {
				if (showGroupDataFlag == 1)
					vectorName = "Overall";
				else
					vectorName = "NA";
			}
			return vectorName;
		} catch (Exception ex) {
			Log.stackTraceLog(className, "getVectorName", "", "",
					"Exception - ", ex);
		}
		return "NA";
	}
	
	/**
	 * Alpha Numeric comparator. This will be called from Collections.sort,
	 * pass listName, comporator<String>
	 *
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static int alphaNumCompareter(String str1, String str2) {
		// Compares chunk by chunk. Digit runs are compared by length first and then digit by
		// digit, so 'file9' sorts before 'file10'; other runs use String.compareTo. When one
		// string runs out, the length difference decides, so 'ab' sorts before 'ab1'. Leading
		// zeros make a number longer, so '010' sorts after '9'. The lengths are read before the
		// try, so a null argument throws to the caller.
		int thisMarker = 0, thatMarker = 0, cmp = 0;
		int s1Length = 0, s2Length = 0;
		boolean isNum = false;
		{
			s1Length = str1.length();
			s2Length = str2.length();
			try {
				while ((thisMarker < s1Length) && (thatMarker < s2Length)) {
					String thisChunk = getChunk(str1, s1Length, thisMarker);
					thisMarker += thisChunk.length();
					String thatChunk = getChunk(str2, s2Length, thatMarker);
					thatMarker += thatChunk.length();
					isNum = false;
					// Numeric comparison applies only when both chunks start with a digit; a digit
					// chunk against a text chunk falls back to compareTo.
					if (isDigit(thisChunk.charAt(0))) {
						if (isDigit(thatChunk.charAt(0))) {
							isNum = true;
						}
					}
					// If both chunks contain numeric characters, sort them numerically
					cmp = 0;
					if (isNum) {
						int thisChunkLength = thisChunk.length();
						cmp = (thisChunkLength - thatChunk.length());
						// If equal, the first different number counts
						if (cmp == 0) {
							for (int i = 0; i < thisChunkLength; i++) {
								cmp = thisChunk.charAt(i) - thatChunk.charAt(i);
								if (cmp != 0) {
									return cmp;
								}
							}
						}
					} else {
						cmp = thisChunk.compareTo(thatChunk);
					}

					if (cmp != 0) {
						return cmp;
					}
				}
			} catch (Exception ex) {
				Log.errorLog(className, "alphaNumComporater", "", "",
						"Exception" + ex);
				return 0;
			}
		}
		// Reached when all compared chunks were equal; the shorter string sorts first, and equal
		// strings give 0.
		return s1Length - s2Length;
	}
	
	/**
	 * Used by alphaNumComporater()
	 *
	 * @param ch
	 * @return
	 */
	public static boolean isDigit(char ch) {
		// Only the ASCII characters '0' to '9' (codes 48 to 57) count as digits; other Unicode
		// digits are treated as text.
		return ((ch >= 48) && (ch <= 57));
	}

	/**
	 * Get a chunk of a string containing only digits or only non-digits. This is a
	 * helper function used by compareTo or Compare.
	 *
	 * @param s - The String to chunk
	 * @param slength - The length of the String.
	 * @param marker - The offset index to start chunking from.
	 * @return a chunk of the string from the specified offset.
	 */
	public static String getChunk(String s, int slength, int marker) {
		// Collects the longest run of only digits or only non-digits starting at marker. marker is
		// a local copy, so callers advance their own index by the chunk's length. A marker at or
		// past the end makes charAt throw, which is logged, and an empty chunk is returned.
		StringBuilder chunk = new StringBuilder();
		try {
			char c = s.charAt(marker);
			chunk.append(c);
			marker++;
			if (isDigit(c)) {
				while (marker < slength) {
					c = s.charAt(marker);
					if (!isDigit(c)) {
						break;
					}
					chunk.append(c);
					marker++;
				}
			} else {
				while (marker < slength) {
					c = s.charAt(marker);
					if (isDigit(c)) {
						break;
					}
					chunk.append(c);
					marker++;
				}
			}
		} catch (Exception ex) {
			Log.errorLog("RTGTreeNode", "getChunk", "", "", "Exception" + ex);
		}
		return chunk.toString();
	}
	
    /**
     * Population standard deviation, dividing by n and not n-1, of the values parsed as doubles.
     * For [2, 4, 4, 4, 5, 5, 7, 9] the mean is 5, the squared deviations sum to 32, and the result
     * is sqrt(32/8) = 2. An empty array gives NaN (0/0). A non-numeric value throws
     * NumberFormatException to the caller.
     */
    public static double calculateStdDev(String[] values) {
        double sum = 0.0, standardDeviation = 0.0;
        int length = values.length;
        for (String value : values) {
            sum += Double.parseDouble(value);
        }
        double mean = sum / length;
        for (String value : values) {
            standardDeviation += Math.pow(Double.parseDouble(value) - mean, 2);
        }
        return Math.sqrt(standardDeviation/length);
    }
	
   /** Calculates the percentile and returns the result as a double.
    *
    * Algorithm:
    * <p/>
    * This method first calculates the rank using the formula :
    * <pre>
    * rank = percent * N
    * where N = number of values in the set of data and percent is a fraction
    * </pre>
    * <p/>
    * If rank is an integer, then the percentile is calculated by averaging
    * the data value at the <code>rank</code> and the next higher data value.
    * Otherwise the rank is rounded up to the next higher integer. If the
    * rank is less than one the first value of the ordered set is taken and
    * if the rank is the last element in the set, the last value in the set
    * is taken.
    *
    * @param array            @type double The array of values from which the percentile is to be calculated.
    * @param percent  @type double Where we want to calculate this percentile
    * @return the percentile
    */
    public static double calculatePercentile(double[] array, double percent) {
        // Sorts the caller's array in place, so its order is changed after the call. With 10
        // values, percent 0.5 gives p = 5 and the result averages the 5th and 6th smallest values.
        // Percent 0.95 gives p = 9.5, rounded up to the 10th value. Percent 1.0 gives p = 10,
        // which fails the below-length test and returns the last value. An empty array throws
        // ArrayIndexOutOfBoundsException.
        Arrays.sort(array);
        double p = array.length * percent;

        if (p >= 1 && p == Math.round(p) && ((int) p) < array.length) {
            return (array[(int) p - 1] + array[(int) p]) / 2;
        }
        return array[Math.max(0, (int)(Math.ceil(p) - 1))];
    }
    	
	public static String getRptTypNameAccToRptCon(int rptType, byte debugLevel) 
	{
		String reportTypeName = null;
		try {
			if (debugLevel > 3)
				Log.debugLogAlways(className, "getRptTypNameAccToRptCon", "", "",
						"method called with report type constant is " + rptType);
			// Display name for a report-type code. Unlisted codes, such as 3, 6 or 20, return the
			// number as text. WORD_REPORT and HTML_REPORT are labelled 'Stats Word' and 'Stats
			// HTML' here, whereas createReportInfo calls them 'Word' and 'Html'.
			if (rptType == ReportUtils.STATS_REPORT)
				reportTypeName = "Stats Tabular";
			else if (rptType == ReportUtils.WORD_REPORT)
				reportTypeName = "Stats Word";
			else if(rptType ==ReportUtils.HTML_REPORT)
				reportTypeName = "Stats HTML";
			else if(rptType ==ReportUtils.CUSTOM_PDF_REPORT)
				reportTypeName = "Stats PDF";
			else if (rptType == ReportUtils.COMPARE_REPORT)
				reportTypeName = "Compare Tabular";
			else if (rptType == ReportUtils.Cmp_WORD_Report)
				reportTypeName = "Compare Word";
			else if (rptType == ReportUtils.Cmp_HTML_Report)
				reportTypeName = "Compare HTML";
			else if (rptType == ReportUtils.SUMMARY_REPORT)
				reportTypeName = "Summary";
			else if (rptType == ReportUtils.EXCEL_REPORT)
				reportTypeName = "Excel";
			else if (rptType == ReportUtils.HIERARCHICAL_REPORT)
				reportTypeName = "Hierarchical";
			else if (rptType == ReportUtils.ALERT_DIGEST_PDF_REPORT)
				reportTypeName = "Alert Digest PDF";
			else if (rptType == ReportUtils.ALERT_DIGEST_WORD_REPORT)
				reportTypeName = "Alert Digest Word";
			else if (rptType == ReportUtils.ALERT_DIGEST_EXCEL_REPORT)
				reportTypeName = "Alert Digest Excel";
			else if (rptType == ReportUtils.USER_SESSION_REPORT)
				reportTypeName = "User Session";
			else
				reportTypeName = rptType + "";
		} catch (Exception e) {
			Log.stackTraceLog(className, "getRptTypNameAccToRptCon", "", "",
					"Exception - ", e);
			return null;
		}
		return reportTypeName;
	}

	public static boolean getExpressionGraphNumbersForCreatingTemplateList(
			String derivedGraphExpression, GraphNames graphNamesObj,HashMap<String, Integer> privilagedUserHashmap) {
		if (debugLevel > 0)
			Log.debugLogAlways(className, "getExpressionGraphNumbersForCreatingTemplateList", "", "",
					"derivedGraphExpression = " + derivedGraphExpression);
		// Same token walk as getExpressionGraphNumbers, but no keys are built. It returns false as
		// soon as a tier-hierarchy vector's own tier has a privilege value of 4 or less, and true
		// otherwise. Unlike that method it parses tokens with getStringArray and ignores the 'All'
		// privilege entry. Exceptions and a null privilege map also return true.
		try {
			DerivedDataProcessor ddp = new DerivedDataProcessor();
			String[] splitEqn = ddp.getTokens(derivedGraphExpression);
			for (int i = 0; i < splitEqn.length; i++) {
				String[] arrSplitData = ddp.getStringArray(splitEqn[i]);
				if (arrSplitData == null) {
					if (debugLevel > 1)
						Log.errorLog(className, "getExpressionGraphNumbersForCreatingTemplateList", "",
								"", "Error in Parsing Expression Token = "
										+ splitEqn[i]);
				} else {
    			
					String groupId = ParseDerivedExp.replaceDerivedFunName(arrSplitData[0].trim()); 
					String graphNum = arrSplitData[1].trim();
					String vectorName = (arrSplitData[2].trim()).replace("[","");
					    vectorName =  (vectorName).replace("]","");
					if (debugLevel > 1)
						Log.debugLogAlways(className, "getExpressionGraphNumbersForCreatingTemplateList",
							"", "", "groupId = " + groupId + ", graphId = "
										+ graphNum + ", vector Name = "
										+ vectorName);
					    										
					if (groupId == null || groupId.trim().equals("")) {
						Log.errorLog(className, "getExpressionGraphNumbersForCreatingTemplateList", "",
							"", "groupId is null or empty." + groupId);
						continue;
					}
					if (!PartitionInfoUtils.isNumeric(groupId) || !PartitionInfoUtils.isNumeric(graphNum)) continue;
					String hirarchyName = graphNamesObj.getHirarchicalComponentByGroupId(Integer.parseInt(groupId));
					if (vectorName.equalsIgnoreCase("All")) {
						// get by all vector names...
						String[] arrVectorNamesOfGroup = graphNamesObj.getNameOfGroupIndicesByGroupId(Integer.parseInt(groupId));
						if (arrVectorNamesOfGroup != null) {
							for (int cnt = 0; cnt < arrVectorNamesOfGroup.length; cnt++) {
							if(privilagedUserHashmap!=null && hirarchyName!=null && hirarchyName.contains("Tier") ){
								// fetch privilage of tier 
								String restrictedTierName = PatternUtils.getTierNameFromInfoLine(Integer.parseInt(groupId), arrVectorNamesOfGroup[cnt], graphNamesObj);
								if(privilagedUserHashmap.get(restrictedTierName)!=null && privilagedUserHashmap.get(restrictedTierName).intValue() <= 4 ){
									// user is restricted for this tier , hence no need to fill this 
									// data
									Log.errorLog(className, "getExpressionGraphNumbersForCreatingTemplateList", "",
										"", "restricted tier is ."+restrictedTierName+	  "    ,privilages assign to tier is    "+privilagedUserHashmap.get(restrictedTierName));
									return false;										
								}
							
							}
							}
						}
					}else {
						if (!PartitionInfoUtils.isNumeric(groupId)
								|| !PartitionInfoUtils.isNumeric(graphNum))
							continue;
							if(privilagedUserHashmap!=null && hirarchyName!=null && hirarchyName.contains("Tier") ){
							// fetch privilage of tier 
							String restrictedTierName = PatternUtils.getTierNameFromInfoLine(Integer.parseInt(groupId), vectorName, graphNamesObj);
							if(privilagedUserHashmap.get(restrictedTierName)!=null && privilagedUserHashmap.get(restrictedTierName).intValue() <= 4 ){
								// user is restricted for this tier , hence no need to fill this data
								Log.errorLog(className, "getExpressionGraphNumbersForCreatingTemplateList", "",
									"", "restricted tier is ."+restrictedTierName+	  "    ,privilages assign to tier is    "+privilagedUserHashmap.get(restrictedTierName));
								return false;										
							}
							}
						
					}
				}
			}
		} catch (Exception ex) {
			Log.stackTraceLog(className, "getExpressionGraphNumbersForCreatingTemplateList", "", "",
					"Exception - ", ex);
			return true;
		}
		return true;
	}
    
    public boolean checkImageExist(String imagePath)
    {
    	// Polls the path every 100 ms until it exists or 36,000 polls, one hour of sleeping, have
    	// passed, blocking the calling thread the whole time. An interrupt during sleep is caught,
    	// which ends the wait early and returns the last result.
    	boolean imageExist = false;
    	try
    	{
    		File imageFile = new File(imagePath);
            int totalWaitTimeInMs = 3600000;//60 mins
            //each iteration is 100 ms
            for (int i=0; i < totalWaitTimeInMs; i += 100)  
            {
                imageExist = imageFile.exists();
                if (imageExist)
                    break; // got the results before the time is up
                Thread.sleep(100);
            }
    	} catch(Exception ex) {
    		Log.stackTraceLog(className,"checkImageExist", "", "", "Exception - ", ex);
    	}
    	return imageExist;
    }

	public static String getValidCaptionFilter(Double _rptWeight) {
		try {
			// The pattern removes a '.' and the zeros after it when they end the text and only
			// digits precede them from the start. If the replacement throws, the plain
			// Double.toString text is returned.
			return _rptWeight.toString().replaceAll("(?<=^\\d+)\\.0*$", ""); // showing whole integer number without decimal point
		} catch (Exception ex) {
			return _rptWeight.toString();
		}
	
}

	public static void deletReportDirByReportNameAndType(String reportType, String reportName, String basePath) {
	    try{
	    	 // Builds basePath + type directory + '/' + reportName and deletes it recursively only
	    	 // if its canonical path lies inside the type directory. A name such as '../x' that
	    	 // resolves outside is logged and left alone. basePath is joined directly to the
	    	 // directory name, so it must end with a separator.
	    	 String reportTypeDirName = ReportUtils.getReportTypeDirName(reportType);
	    	 File reportTypeDir = new File(basePath+ reportTypeDirName);
	    	 File reportDir = new File(basePath+ reportTypeDirName +"/"+reportName);
	    	 if(!isInsideDir(reportTypeDir, reportDir)) {
	    		 Log.errorLog(className, "deletReportDirByReportNameAndType", "", "", "report path is outside report directory, report name is "+reportName);
	    		 return;
	    	 }
	    	 if(reportDir.exists()) {
	    	  boolean isDeleted = deleteDir(reportDir);
	    	  	if(debugLevel > 2)
	    	  		Log.debugLog(className, "deletReportDirByReportNameAndType", "", "", "report deletion status is "+isDeleted + " , path is "+reportDir.getAbsolutePath());
	    	 }

		}catch (Exception ex) {
			Log.stackTraceLog(className,"deletReportDirByReportNameAndType", "", "", "Exception--", ex);
		}
}

	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		// Canonical paths resolve '..' and symbolic links before the comparison. Adding a
		// separator to the base keeps a sibling such as 'statsReports2' from matching
		// 'statsReports'. The base is not inside itself, so an empty reportName is rejected.
		String basePathStr = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePathStr.endsWith(File.separator) ? basePathStr : basePathStr + File.separator;
		return targetPath.startsWith(prefix);
	}

	public static boolean deletReportFromJson(HashSet<String> reportNameList, String path) {
	try{
		// Rewrites availableInfo.json without the entries whose first key is in reportNameList;
		// the keys are the name-plus-type strings that createReportAvailInfo writes. The read path
		// is path+'availableInfo.json', so path must end with a separator. A missing or empty file
		// is left alone and the result is still true. false is returned only when reading, parsing
		// or writing throws.
		JSONParser parser = new JSONParser();
		JSONObject obj = null;
		JSONArray array = new JSONArray();

		File fileObj = new File(path+"availableInfo.json");
		if(fileObj.exists() && fileObj.length() > 0L) {
			JSONArray temp;
			try(FileReader reader = new FileReader(fileObj)) {
				temp = (JSONArray) parser.parse(reader);
			}
			for(int i=0; i<temp.size(); i++) {
				obj = (JSONObject) temp.get(i);
				String key = (String) obj.keySet().stream().findFirst().orElse("");
				if(!reportNameList.contains(key))
				   array.add(obj);
			}

              FileWriter file = new FileWriter(path+"/availableInfo.json");	
              BufferedWriter bFile = new BufferedWriter(file);	
              PrintWriter pFile= new PrintWriter(bFile);	
              pFile.print(array.toJSONString());
              pFile.flush();
              pFile.close();
              bFile.close();
              file.close();
		}

	}catch(Exception ex) {
		Log.stackTraceLog(className,"deletReportFromJson", "", "", "Exception--", ex);
		return false;
	}
	return true;
	}

	public static String getReportTypeDirName(String reportType) 
	{
		try 
		{
			// Maps a report type label to its directory name under the reports tree. Labels
			// containing 'Alert' go to alertDigestReports, and unknown labels are returned
			// unchanged as the directory name. Most tests are case-sensitive; only CompareWORD,
			// Summary, CustomPdf and PerformanceHTML ignore case. A null label is logged and
			// returned as null.
			if (reportType.equals("Html"))
			{reportType = "htmlReports";}
			else if (reportType.equals("Word")){reportType = "wordReports";}			
			else if (reportType.equals("Compare")) reportType = "compareReports";
			else if (reportType.equals("Generate")) reportType = "generateReports";
			else if (reportType.equals("Excel")) reportType = "excelReports";
			else if (reportType.equals("Hierarchical")) reportType = "hierarchicalReports";
			else if (reportType.equals("Stats")) reportType = "statsReports";
			else if (reportType.equals("Compare (HTML)") || reportType.equals("CompareHtml")) reportType = "compareHTMLReports";
			else if (reportType.equalsIgnoreCase("CompareWORD")) reportType =  "compareWordReports"; 
			else if (reportType.equalsIgnoreCase("Summary")) reportType =  "summaryReports";
			else if (reportType.equalsIgnoreCase("CustomPdf")) reportType =  "customPdfReport";
			else if (reportType.contains("Alert")) reportType =  "alertDigestReports"; 
			else if (reportType.equalsIgnoreCase("PerformanceHTML")) reportType = "performanceTestHTMLReports";

		} catch (Exception ex) { Log.stackTraceLog(className, "getReportTypeDirName", "", "", "Exception--",ex);
			 }
		
		return reportType;
	}

public static boolean deleteDir(File file) {
    try{
       // Deletes depth-first: children first, stopping at the first child that cannot be deleted
       // and leaving the rest in place, then the directory itself. Returns false on any failure.
       // File.list can return null on an I/O error; that ends in the catch and also returns false.
       if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }catch(Exception ex)
    {
    	Log.stackTraceLog(className, "deleteDir", "", "", "Exception", ex);
    }
    return false;
  }


public static String handleUnexpectedTokenException(String path, File fileObj)
{
	try
	{
		// Repairs a truncated availableInfo.json. All lines are joined without line breaks, and
		// the unrepaired text is saved as availableInfo_temp.json in path. Then a closing quote
		// and '}}]' are appended, and the result overwrites availableInfo.json and is returned for
		// the caller to parse again. The appended text assumes the cut fell inside the last string
		// value of an entry. Returns an empty string on exception.
		if (debugLevel> 0)
    		Log.debugLogAlways(className, "handleUnexpectedTokenException", "", "", "reportsPath = " + path);
		String line = null;
		BufferedReader bFiler = null;
		FileReader fileReader = null;
		StringBuilder sbuilder = new StringBuilder();
		
	   //Read content in stringbuilder by line by line
		fileReader = new FileReader(fileObj);
		bFiler = new BufferedReader(fileReader);
		while((line = bFiler.readLine()) != null)
			sbuilder.append(line);

        bFiler.close();
        
        //write in temp jsonfile
        FileWriter file = new FileWriter(path+"/availableInfo_temp.json");	
        BufferedWriter bFile = new BufferedWriter(file);	
        PrintWriter pFile= new PrintWriter(bFile);	
        pFile.print(sbuilder.toString());
        pFile.flush();
        pFile.close();
        bFile.close();
        
        // close the truncated JSON content
        sbuilder.append('"');
        sbuilder.append("}}]");
        
        fileReader.close();

		file = new FileWriter(path+"/availableInfo.json");	
        bFile = new BufferedWriter(file);	
        pFile= new PrintWriter(bFile);	
        pFile.print(sbuilder.toString());
        pFile.flush();
        pFile.close();
        bFile.close();
        
        
        return sbuilder.toString();
	}catch(Exception ex)
	{
		Log.stackTraceLog(className, "handleUnexpectedTokenException", "", "", "Exception", ex);
	}
	return "";
}

public static HashMap<Date, String> getTestRunStartEndDateTime()
{
	HashMap<Date, String> testRunStartTimeMap = new HashMap<Date,String>();
	try
	{
		Log.debugLogAlways(className, "getTestRunStartEndDateTime", "", "", "method called.");
		// Runs the external test-log listing command and maps each row's start time (tab-separated
		// field 5, parsed as MM/dd/yy HH:mm:ss) to its test-run field 2, skipping the header row.
		// Runs with the same start time overwrite each other. One unparsable row stops the loop,
		// and the entries read so far are returned.
		CmdExec cmdExec = new CmdExec();
		Vector<String> testRunInfoVector = new Vector<String>();
		if(cmdExec.getResultByCommand(testRunInfoVector,"nsu_show_test_logs", "",0, "appuser",null)) 
	    {
			// first line is the header
			for(int i = 1; i < testRunInfoVector.size(); i++)
			{
				String split[] =  (testRunInfoVector.get(i)).toString().split("\t");
				SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
				testRunStartTimeMap.put(format.parse(split[5]), split[2]);
			}
		}
	}catch (Exception e) {
		Log.stackTraceLog(className, "getTestRunStartEndDateTime", "", "", "Exception -  ", e);
	}
	return testRunStartTimeMap;
	}


public static String decodeURIComponent(String s) {
	// URLDecoder turns '+' into a space and '%xx' sequences into UTF-8 characters, so 'a%20b+c'
	// becomes 'a b c'. Malformed escapes throw IllegalArgumentException, which is not caught here.
	// null input returns null.
	if (s == null) {
		return null;
	}
	String result = null;
	try {
		result = URLDecoder.decode(s, "UTF-8");
	} catch (UnsupportedEncodingException e) {
		Log.stackTraceLog(className, "decodeURIComponent", "", "","Exception -  ", e);
		result = s;
	}
	return result;
}

public static String encodeURIComponent(String s)
{
	// URLEncoder produces form encoding: spaces become '+', not '%20', so 'a b/c' becomes
	// 'a+b%2Fc'. A null argument throws NullPointerException to the caller.
	String result = null;
	try
	{
		result = URLEncoder.encode(s, "UTF-8");
	}catch (UnsupportedEncodingException e)
	{
		Log.stackTraceLog(className, "encodeURIComponent", "", "","Exception -  ", e);
		result = s;
	}
	return result;
}

	public static String getCommaSeparatedTrimValueN(double data, int digNum) {
		try {
			// Formats with GraphNameUtils.getFormattedDoubleValueN to digNum places and groups the
			// digits. Empty, NaN or marker values give '0.000'. An exception returns the raw
			// Double.toString text instead of the '0.000' that getCommaSeparatedTrimValue uses.
			if (TimeBasedDataUtils.isEmptyORNaNSample(data)||data==4.294967295E9) return "0.000";
				return rptUtilsBean.convertNumberToCommaSeparate(GraphNameUtils.getFormattedDoubleValueN(data,digNum));
			} catch (Exception ex) {
			Log.stackTraceLog(className, "getCommaSeparatedTrimValue", "", "","Exception - ", ex);
		}
		return data+ "";
	}
}
