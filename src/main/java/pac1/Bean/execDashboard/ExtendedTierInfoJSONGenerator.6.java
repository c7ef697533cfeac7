/*
 * Builds the JSON payloads behind a dashboard's tier view: time-series chart data for one or more
 * tiers, and per-tier donut summaries of Normal, Major and Critical alert shares together with
 * their charts. Instance fields such as extendedTierInfo, the mapping file names, graphTimeKey,
 * dcName and the non-ND flag drive it. loadPropertieFiles refreshes the static configED properties
 * and the DB IP list, and generateChartData and generateDonutWithChartData read graph stats and
 * samples from a TimeBasedTestRunData. Both generators look up each comma-separated tier in the
 * extended tier map, build up to four fixed graph kinds (PVS, RES, CPU, COUNT) and turn samples
 * into x/y points, and their String overloads serialize the result with Gson.
 */
package pac1.Bean.execDashboard;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;
import pac1.Bean.Config;
import pac1.Bean.DerivedGraphInfo;
import pac1.Bean.Entity.EntityDataKey;
import pac1.Bean.Entity.TopologyEntity;
import pac1.Bean.GraphStats;
import pac1.Bean.TimeBasedDTO;
import pac1.Bean.TimeBasedDataUtils;
import pac1.Bean.TimeBasedTestRunData;
import pac1.Bean.rptUtilsBean;

/**
 * Static fields (logger, config path, load timestamp, DB list) are shared by every instance and,
 * by Java rules, are not part of the serialized state.
 */
public class ExtendedTierInfoJSONGenerator implements Serializable{
	
	private static final Logger logger = LogManager.getLogger(ExtendedTierInfoJSONGenerator.class);
	
	private ExtendedTierInfo extendedTierInfo = null;
	private String tierMapFileName = null; 
	private String tierGroupMapFileName = null;
	private String tierCoordinatesFileName = null;
	/**
	 * Resolved once when the class loads, so a change to the work path afterwards does not move
	 * this file.
	 */
	private static String configEDFileName = Config.getWorkPath()+"/webapps/dashboard/config/configED.ini";
	/**
	 * Starts at -1 so the first existing file always counts as newer. Being static, one reload per
	 * file change is shared across all instances.
	 */
	private static long configEDFileLMD = -1;
	private String graphTimeKey = null;
	/**
	 * When true, loadPropertieFiles stops after the configED step and leaves the three tier
	 * property sets empty.
	 */
	private boolean isNonNDInfo = false; 
	private String dcName = null;

	private Properties tierMappingProperites = null;
	private Properties tierGroupMappingProperites = null;
	private Properties tierCoordinateProperites = null;
	private Properties configEDPropObj = null;
	
	/**
	 * Stays null until configED holds a non-empty dbIPNames value, and keeps its last value if
	 * later reloads find the key empty or absent.
	 */
	protected static List<String> dbIPNamesList = null;


	/**
	 * The three tier property sets are emptied on every call so that keys dropped from their files
	 * do not survive. The configED object is only cleared when its file is actually reloaded.
	 */
	protected void loadPropertieFiles(){
		logger.debug("Method Called.");
		try {
			if(tierMappingProperites == null){
				tierMappingProperites = new Properties();
			}else {
				tierMappingProperites.clear();
			}
			
			if(tierGroupMappingProperites == null){
				tierGroupMappingProperites = new Properties();
			}else {
				tierGroupMappingProperites.clear();
			}
			
			if(tierCoordinateProperites == null){
				tierCoordinateProperites = new Properties();
			}else {
				tierCoordinateProperites.clear();
			}
			
			File configEDFile = new File(configEDFileName);
			if(configEDPropObj == null){
				configEDPropObj = new Properties();
			}
			
			// Reload the config only when the file changed since the last load
			if(configEDFile.exists() && configEDFile.lastModified() > configEDFileLMD){
				// Clearing before load removes keys that were deleted from the file since the
				// previous load.
				configEDPropObj.clear();
				configEDPropObj.load(new FileInputStream(configEDFileName));
				// The DB list is rebuilt only here, so it changes only when configED itself is
				// reloaded.
				readDBNamesFromConfig();
				// The timestamp is saved after a successful load. If load throws, the catch skips
				// this line and the next call tries again.
				configEDFileLMD = configEDFile.lastModified();
			}
			
			// Only the configED step applies to non-ND info, so the tier mapping files are never
			// read in that mode.
			if(isNonNDInfo()) {
				return;
			}
			
			// A file that does not exist is skipped and its map stays empty. A null file name
			// makes new File throw, and the catch below then leaves the remaining maps unloaded
			// too.
			File tierMapFile = new File(tierMapFileName);
			if(tierMapFile.exists()){
				tierMappingProperites.load(new FileInputStream(tierMapFile));
			}
			File tierGroupMapFile = new File(tierGroupMapFileName);
			if(tierGroupMapFile.exists()){
				tierGroupMappingProperites.load(new FileInputStream(tierGroupMapFile));
			}
			File tierCoordinateFile = new File(tierCoordinatesFileName);
			if(tierCoordinateFile.exists()){
				tierCoordinateProperites.load(new FileInputStream(tierCoordinatesFileName));
			}
		} catch (Exception e) {
			// Any failure ends loading at that point. The method never throws, so callers cannot
			// tell a partial load from a full one.
			logger.error("Exception ",e);
		}
	}
	
	/**
	 * Parses a pipe-separated list. For example, "hostA | hostB" becomes "hostA|hostB" after
	 * whitespace removal and then the list [hostA, hostB].
	 */
	private void readDBNamesFromConfig() {
		logger.debug("Method Called.");
		String keyString = "netstorm.executivedashboard.tierstatus.dbIPNames";
		String ipString = "";
		try {
			if(configEDPropObj.containsKey(keyString)) {
				ipString = configEDPropObj.getProperty(keyString);
			}

			ipString = ipString.replaceAll("\\s", ""); //Strip all whitespace from the ip list
			// An empty value returns without touching dbIPNamesList, so the list from an earlier
			// load is kept.
			if(!ipString.equals("")) {
				// The pipe is escaped because String.split takes a regular expression.
				String[] ipArray = ipString.split("\\|");

				// Arrays.asList returns a fixed-size list backed by the array, so callers adding
				// to or removing from it get UnsupportedOperationException.
				dbIPNamesList = Arrays.asList(ipArray);
			}
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
	}
	

	/**
	 * Ignores tierName and sets all six counters to zero.
	 */
	public static void getColorPct(String tierName, TierNodeInfo.ColorPct colorPct) {
		colorPct.setCritical(0);
		colorPct.setMajor(0);
		colorPct.setNormal(0);
		colorPct.setPropCritical(0);
		colorPct.setPropMajor(0);
		colorPct.setPropNormal(0);
	}
	
	/**
	 * Expects at least six entries, in the order normal, major, critical, then the three prop
	 * values in the same order. A shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public static void getColorPct(int[] alertCount, TierNodeInfo.ColorPct colorPct) {
		colorPct.setNormal(alertCount[0]);
		colorPct.setMajor(alertCount[1]);
		colorPct.setCritical(alertCount[2]);
		colorPct.setPropNormal(alertCount[3]);
		colorPct.setPropMajor(alertCount[4]);
		colorPct.setPropCritical(alertCount[5]);
	}
	
	/**
	 * JSON form of the zeroed counters. The tier name is not consulted.
	 */
	public static JSONObject getColorPct(String tierName) {
		JSONObject jsonObject= new JSONObject();
		
		jsonObject.put("critical", 0);
		jsonObject.put("major", 0);
		jsonObject.put("normal", 0);
		jsonObject.put("propNormal", 0);
		jsonObject.put("propMajor", 0);
		jsonObject.put("propCritical", 0);
		
		return jsonObject;
	}
	
	/**
	 * Only the first three entries are read. Each is rounded first, so 2.6 becomes 3, and then
	 * passed through formatValue with 0, while the prop keys are always 0.
	 */
	public static JSONObject getColorPct(double[] alertCount) {
		JSONObject jsonObject= new JSONObject();
		
		jsonObject.put("normal", TimeBasedDataUtils.formatValue(Math.round(alertCount[0]), 0));
		jsonObject.put("major", TimeBasedDataUtils.formatValue(Math.round(alertCount[1]), 0));
		jsonObject.put("critical", TimeBasedDataUtils.formatValue(Math.round(alertCount[2]), 0));
		
		jsonObject.put("propNormal", 0);
		jsonObject.put("propMajor", 0);
		jsonObject.put("propCritical", 0);
		logger.debug("CHECK ExtendedAlertInfo jsonObject = {}",jsonObject);
		return jsonObject;
	}
	
	
	/**
	 * Returns the Gson JSON array, or null if serialization throws. When the inner call returns
	 * null, Gson writes the text "null" rather than an empty array.
	 */
	public String generateChartData(String tierName, TimeBasedTestRunData timeBasedTestRunData, long afterClickedTime) {
		try {
			ArrayList<JSONGraphData> jList = generateChartData(tierName, timeBasedTestRunData, afterClickedTime, true);
			Gson gson = new GsonBuilder().create();
			return gson.toJson(jList);
		}catch(Exception exception) {
			logger.error("Exception ",exception);
		}
		return null;
	}
	
	/**
	 * A non-zero afterClickedTime keeps only samples whose timestamp is strictly later, which lets
	 * a caller fetch just the points after a given moment. Zero returns every sample.
	 */
	public ArrayList<JSONGraphData> generateChartData(String tierName, TimeBasedTestRunData timeBasedTestRunData, long afterClickedTime, boolean isGetObj) {
		long timeStart = System.currentTimeMillis();
		String tiernames[] = null;
		
		try {
			HashMap<String, ExtendedOneToOneTierInfo> extOneToOneMap = extendedTierInfo.getExtendedTierMap();
			// An empty tier map yields null, not an empty list, so callers must handle null.
			if(extOneToOneMap == null || extOneToOneMap.size() == 0){
				logger.error("extOneToOneMap coming empty");
				return null;
			}
			
			tiernames = rptUtilsBean.split(tierName, ",");
			if(tiernames == null || tiernames.length == 0) {
				return null;
			}
			
			// One GraphStats is reused for every graph, so count and average always come from the
			// most recent fill call.
			GraphStats graphStats = new GraphStats();	
			
			ArrayList<JSONGraphData> jsonGraphData=new ArrayList<>();
			for(int tierCount=0 ; tierCount < tiernames.length ; tierCount++){
				tierName = tiernames[tierCount]; //assignment of 0 to n-1 tier to tierName from tiernames array 
				// Names that are not in the tier map are skipped without any log.
				if(!extOneToOneMap.containsKey(tierName)){
					continue;
				}
				HashMap<String, TierGraphInfo> tierGraphDTOMap = extOneToOneMap.get(tierName).getTierGraphDTOMap();
				// This fixed order sets the order in which a tier's graphs are added to the
				// output.
				String tiers[] = {ExecDashboardConstants.STR_TIER_PVS, ExecDashboardConstants.STR_TIER_RES, ExecDashboardConstants.STR_TIER_CPU,ExecDashboardConstants.STR_TIER_COUNT};
				for(int tierInfoCount=0 ; tierInfoCount < tiers.length ; tierInfoCount++){
					JSONGraphData jGraphData = new JSONGraphData();
					TierGraphInfo tierInfo = tierGraphDTOMap.get(tiers[tierInfoCount]);
					if(tierInfo == null){
						logger.debug("tierInfo is null");
						continue;
					}
					jGraphData.setName(tierInfo.getTierGraphName());
					jGraphData.setDcName(dcName);
					
					if(timeBasedTestRunData == null){
						logger.error("timeBasedTestRunData is null");
						continue;
					}
					
					double[] arrvalues=null;
					TimeBasedDTO timeBaseDTO = null;
					DerivedGraphInfo derivedGraphInfo = null;
					// A derived graph takes its stats and samples by derived number. A plain graph
					// uses only the first entry of its unique-key list.
					if(tierInfo.isDerivedGraph()){
						timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(tierInfo.getDerivedGraphNumber(),graphStats);
						derivedGraphInfo = timeBasedTestRunData.getDerivedDataProcessor().getDerivedGraphInfoByDerivedGraphNumber(tierInfo.getDerivedGraphNumber());
						if(derivedGraphInfo == null) {
							logger.error("derivedGraphInfo is null");
							continue;
						}
					}else {
						timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(tierInfo.getGraphUniqueKeyDTOList().get(0), graphStats);
						timeBaseDTO = timeBasedTestRunData.getTimeBasedDTO(tierInfo.getGraphUniqueKeyDTOList().get(0));
					}
					
					// timeBaseDTO is null only on the derived path, where derivedGraphInfo has
					// already been checked for null.
					if(timeBaseDTO != null){
						arrvalues = timeBaseDTO.getArrGraphSamplesData();
					}else {
						arrvalues = derivedGraphInfo.getArrDerivedSampleData();
					}
					
					if(graphStats != null){
						jGraphData.setCount(Math.round(graphStats.getCount()));
						
						// An empty or NaN average is reported as 0 so the JSON never carries NaN.
						if(!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData())){
							jGraphData.setAvg(Math.round(graphStats.getAvgData()));
							jGraphData.setSum(Math.round(graphStats.getAvgData()));
						}else {
							jGraphData.setAvg(0);
						}
					}
					
					// The server's default zone ID travels with each graph so the timestamps can
					// be read in that zone.
					jGraphData.setTimeZone(TimeZone.getDefault().getID());
					
					ArrayList<JSONGraphData.Series> jSeries=jGraphData.getSeries();
					JSONGraphData.Series jSer = new JSONGraphData.Series();
					jSer.setName(tierName);
					jSer.setDcName(dcName);
					ArrayList<JSONGraphData.Series.Data> jData = jSer.getData();
					// Assumes both the sample array and the timestamp array hold at least
					// getDataItemCount entries.
					int sampleCount = timeBasedTestRunData.getDataItemCount();
					for(int sampleCnt=0; sampleCnt <sampleCount; sampleCnt++){
						JSONGraphData.Series.Data d = new JSONGraphData.Series.Data();
						if(afterClickedTime == 0) {
							d.setX(timeBasedTestRunData.getTimeStampArray()[sampleCnt]);
							if(!TimeBasedDataUtils.isEmptyORNaNSample(arrvalues[sampleCnt])){
								d.setY(arrvalues[sampleCnt]);
							}else{
								d.setY(0);
							}
						}else if(afterClickedTime < timeBasedTestRunData.getTimeStampArray()[sampleCnt]) {
							d.setX(timeBasedTestRunData.getTimeStampArray()[sampleCnt]);
							if(!TimeBasedDataUtils.isEmptyORNaNSample(arrvalues[sampleCnt])){
								d.setY(arrvalues[sampleCnt]);
							}else{
								d.setY(0);
							}
						}else {
							continue;
						}
						jData.add(d);
					}
					jSeries.add(jSer);
					
					// indexOf relies on JSONGraphData.equals. A graph it considers equal to one
					// already listed, such as the same graph kind from another tier, is merged
					// into that entry through group instead of being added.
					int pos = jsonGraphData.indexOf(jGraphData);
					if(pos != -1){
						JSONGraphData jGData = jsonGraphData.get(pos);
						jGData.group(jGraphData);
					}else{
						jsonGraphData.add(jGraphData);
					}
				}
			}
			// postProcess runs only after every tier has been grouped, so each graph sees all of
			// its merged series.
			for(int jGraphCount=0 ; jGraphCount<jsonGraphData.size() ; jGraphCount++){
				jsonGraphData.get(jGraphCount).postProcess();
			}
			return jsonGraphData;
		}catch(Exception exception) {
			logger.error("Exception ",exception);
			logger.debug("Total Time taken = {}",((System.currentTimeMillis() - timeStart)/1000));
			// Any exception discards everything built so far and returns null.
			return null;
		}
	}

	public static String getColor(int tierCount){
		try{
			// Any index outside arrColors, including a negative one, yields an empty string
			// instead of throwing.
			return ExtendedTierInfo.arrColors[tierCount];
		}catch(Exception exception){
			return "";
		}
	}
	
	/**
	 * Sorts the given array in place by each tier's PVS average, largest first, and returns that
	 * same array. Tiers missing from the map keep an average of 0.0 and so sink to the end.
	 */
	private String[] getOrderdTiersByTPS(String tierNames[], TimeBasedTestRunData timeBasedTestRunData){
		try{
			double[] orderValues = new double[tierNames.length];	
			GraphStats graphStats = new GraphStats();
			for(int tierCount=0 ; tierCount < tierNames.length ; tierCount++){
				HashMap<String, ExtendedOneToOneTierInfo> extOneToOneMap = extendedTierInfo.getExtendedTierMap();
				if(extOneToOneMap == null || extOneToOneMap.size() == 0){
					logger.error("extOneToOneMap coming empty");
					continue;
				}
				String tierName = tierNames[tierCount];
				if(!extOneToOneMap.containsKey(tierName)){
					continue;
				}
				HashMap<String, TierGraphInfo> tierGraphDTOMap = extOneToOneMap.get(tierName).getTierGraphDTOMap();
				TierGraphInfo pvsInfo = tierGraphDTOMap.get(ExecDashboardConstants.STR_TIER_PVS);
				if(pvsInfo.isDerivedGraph()){
					timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(pvsInfo.getDerivedGraphNumber(),graphStats);
				}else{
					timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(pvsInfo.getGraphUniqueKeyDTOList().get(0), graphStats);
				}
				// A NaN average never compares as larger or smaller, so it stays where it is and
				// blocks later values from moving past it.
				orderValues[tierCount] = graphStats.getAvgData();
			}
			
			// Insertion sort of the tiers, descending by PVS average
			int arraySize = orderValues.length;
		    for (int i=1; i<arraySize; i++){
		        double rPVS = orderValues[i];
		        String rTier = tierNames[i];
		        int j = i-1;
		        // The strict less-than keeps tiers with equal averages in their input order.
		        // Example: A=5, B=20, C=10 becomes B, C, A.
		        while ( (j > -1) && ( orderValues[j] < rPVS ) ){
		            orderValues[j+1] = orderValues[j];
		            tierNames[j+1] = tierNames[j];
		            j--;
		        }
		        orderValues[j+1] = rPVS;
		        tierNames[j+1] = rTier;
		    }
		}catch(Exception exception){
			// An exception in the first loop, such as a tier without a PVS graph, returns the
			// names in their original order.
			logger.error("Exception ",exception);
		}
		return tierNames;
	}
	
	/**
	 * The inner method catches its own exceptions and returns null, and Gson then writes "null".
	 */
	public String generateDonutWithChartData(String tierName, TimeBasedTestRunData timeBasedTestRunData) {		
		ArrayList<MainDonut> jsonGraphData = generateDonutWithChartData(tierName, timeBasedTestRunData, true);
		Gson gson = new GsonBuilder().create();
		return gson.toJson(jsonGraphData);
	}
	
	public ArrayList<MainDonut> generateDonutWithChartData(String tierName, TimeBasedTestRunData timeBasedTestRunData, boolean isGetObj) {	
		logger.debug("tierName={}, isGetObj={}",tierName, isGetObj);
		long timeStart = System.currentTimeMillis();
		GraphStats graphStats = new GraphStats();	
		ArrayList<MainDonut> jsonGraphData=new ArrayList<>();
		
		try{			
			// Unlike generateChartData, this uses String.split with no trimming, so " B" does not
			// match a tier keyed "B".
			String tiernames[] = tierName.split(",");
			
			// Tiers are processed by descending PVS average, so the busiest tier comes first in
			// the output.
			String[] orderedTiers = getOrderdTiersByTPS(tiernames, timeBasedTestRunData);
			for(int tierCount=0 ; tierCount < orderedTiers.length ; tierCount++){
				tierName = orderedTiers[tierCount];
				MainDonut mainDoutObj = new MainDonut();
				ArrayList<ArrayList<Object>> pieChartobj = new ArrayList<>();
				
				HashMap<String, ExtendedOneToOneTierInfo> extOneToOneMap = extendedTierInfo.getExtendedTierMap();
				if(extOneToOneMap == null || extOneToOneMap.size() == 0){
					logger.error("extOneToOneMap coming empty");
					continue;
				}
				
				if(!extOneToOneMap.containsKey(tierName)){
					continue;
				}
				ArrayList<Object> normalAlert = new ArrayList<Object>();
				ArrayList<Object> majorAlert = new ArrayList<Object>();
				ArrayList<Object> criticalAlert = new ArrayList<Object>();
				
				mainDoutObj.setName(tierName);
			
				//Pie Chart
				double normal = 0;
				double major = 0;
				double critical = 0;
				try {
					EntityDataKey entityDataKey = getEntityDataKey(tierName, extendedTierInfo.getTierMetaInfo());
					logger.debug("ExtendedAlertInfo entityDataKey = {}",entityDataKey);
					if(extendedTierInfo.getTopologyEntityDataCenterMap(graphTimeKey)==null || extendedTierInfo.getTopologyEntityDataCenterMap(graphTimeKey).get(entityDataKey)== null){
						logger.debug("ExtendedAlertInfo KpiDataGenerator comming null for entityDataKey = {}",entityDataKey);
						// With no topology entry for the tier, the donut shows 100% Normal.
						normal=100; 
					}else{
						logger.debug("ExtendedAlertInfo KpiDataGenerator comming something for entityDataKey = {}",entityDataKey);
						TopologyEntity finalTopologyEntity  = extendedTierInfo.getTopologyEntityDataCenterMap(graphTimeKey).get(entityDataKey);
						ArrayList<TopologyEntity> serverEntities = new ArrayList<>();
						ArrayList<TopologyEntity> instanceEntities = new ArrayList<>();
						ArrayList<TopologyEntity> otherEntities = new ArrayList<>();
						// The three empty lists are filled by getAlertsEntityList from the entity
						// map. The server list feeds the alert counts and the server and instance
						// lists replace the configured counts.
						getAlertsEntityList(finalTopologyEntity.getTopologyEntityMap(), serverEntities, instanceEntities,otherEntities);
						
						int[] alertsCountArray = getAlertColorPCT(serverEntities);
						int[] counts = extendedTierInfo.getServerAndInstanceCountByGroupIdAndTierName(ExtendedTierInfo.TIER_SYSTEMSTATS_GROUPID, tierName);
						// Server count comes from the system-stats group and instance count from
						// the business-transaction group. Both are replaced by the topology list
						// sizes when servers were found.
						counts[1] = extendedTierInfo.getServerAndInstanceCountByGroupIdAndTierName(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, tierName)[1];
						if(serverEntities != null && serverEntities.size() > 0){
							counts[0] = serverEntities.size();
							counts[1] = instanceEntities.size();
						}
						if(alertsCountArray != null){
							// Index 2 counts as critical, and indexes 0 and 1 together count as
							// major. Example: alerts {1,2,3} over 10 servers give critical 30,
							// major 30 and normal 40.
							critical = Math.round(((double)alertsCountArray[2]/counts[0])*100);
							major = Math.round(((double)(alertsCountArray[0]+alertsCountArray[1])/counts[0])*100);
							
							normal = Math.round(100 - (critical+major));
						} else { //Restoring normal pie chart.
							normal = 100;
						}
					}
				}catch(Exception e){
					// A failure here keeps whatever values were set before it, which are 0/0/0 if
					// nothing was reached, and the tier is still emitted.
					logger.error("Exception " , e);
				}
				normalAlert.add("Normal");
				normalAlert.add(normal);
				majorAlert.add("Major");
				majorAlert.add(major);
				criticalAlert.add("Critical");
				criticalAlert.add(critical);
				
				// The donut is a list of [label, value] pairs, always in the order Normal, Major,
				// Critical.
				pieChartobj.add(normalAlert);
				pieChartobj.add(majorAlert);
				pieChartobj.add(criticalAlert);
				mainDoutObj.setDonut(pieChartobj);
				
				
				//Series to add
				HashMap<String, TierGraphInfo> tierGraphDTOMap = extOneToOneMap.get(tierName).getTierGraphDTOMap();
				
				ArrayList<JSONGraphData> graphInfo=mainDoutObj.getGraphInfo();
				
				String tiers[] = {ExecDashboardConstants.STR_TIER_PVS, ExecDashboardConstants.STR_TIER_RES, ExecDashboardConstants.STR_TIER_CPU,ExecDashboardConstants.STR_TIER_COUNT};
				// Built like the chart data, except that there is no time filter and no
				// data-center name is set.
				for(int tierInfoCount=0 ; tierInfoCount < tiers.length ; tierInfoCount++){
					JSONGraphData jGraphData = new JSONGraphData();
					TierGraphInfo tierInfo = tierGraphDTOMap.get(tiers[tierInfoCount]);
					if(tierInfo == null){
						logger.error("tierInfo is null");
						continue;
					}
					jGraphData.setName(tierInfo.getTierGraphName());
					
					if(timeBasedTestRunData == null){
						logger.error("timeBasedTestRunData is null");
						continue;
					}
					double[] arrvalues=null;
					// The timestamp array is fetched once per graph and indexed in step with the
					// sample array.
					long[] timestampArr = timeBasedTestRunData.getTimeStampArray();
					TimeBasedDTO timeBaseDTO = null;
					DerivedGraphInfo derivedGraphInfo = null; 
					if(tierInfo.isDerivedGraph()){
						timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(tierInfo.getDerivedGraphNumber(),graphStats);
						derivedGraphInfo = timeBasedTestRunData.getDerivedDataProcessor().getDerivedGraphInfoByDerivedGraphNumber(tierInfo.getDerivedGraphNumber());
						if(derivedGraphInfo == null) {
							logger.error("derivedGraphInfo is null");
							continue;
						}
					}else {
						timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(tierInfo.getGraphUniqueKeyDTOList().get(0), graphStats);
						timeBaseDTO = timeBasedTestRunData.getTimeBasedDTO(tierInfo.getGraphUniqueKeyDTOList().get(0));
					}
					
					if(timeBaseDTO != null){
						arrvalues = timeBaseDTO.getArrGraphSamplesData();
					}else {
						arrvalues = derivedGraphInfo.getArrDerivedSampleData();
					}
					if(graphStats == null) {
						logger.error("graphStats is null");
						continue ;
					}
					jGraphData.setCount(Math.round(graphStats.getCount()));
					
					if(!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData())){
						jGraphData.setAvg(Math.round(graphStats.getAvgData()));
					}else {
						jGraphData.setAvg(0);
					}
					
					jGraphData.setTimeZone(TimeZone.getDefault().getID());
					
					ArrayList<JSONGraphData.Series> jSeries=jGraphData.getSeries();
					JSONGraphData.Series jSer = new JSONGraphData.Series();
					jSer.setName(tierName);
					ArrayList<JSONGraphData.Series.Data> jData = jSer.getData();	
					int sampleCount = timeBasedTestRunData.getDataItemCount();
					for(int sampleCnt=0; sampleCnt <sampleCount; sampleCnt++){
						JSONGraphData.Series.Data d = new JSONGraphData.Series.Data();
						d.setX(timestampArr[sampleCnt]);
						if(!TimeBasedDataUtils.isEmptyORNaNSample(arrvalues[sampleCnt])){
							d.setY(arrvalues[sampleCnt]);
						}else{
							d.setY(0);
						}
						jData.add(d);
					}
					jSeries.add(jSer);
					
					// Graphs are appended per tier without the equality merge used in
					// generateChartData.
					graphInfo.add(jGraphData);
				}
				mainDoutObj.setGraphInfo(graphInfo);
				jsonGraphData.add(mainDoutObj);				
			}
			return jsonGraphData;
		}catch(Exception e){
			// Any exception outside the pie block discards all tiers built so far and returns
			// null.
			logger.error("Exception ",e);		 
			logger.debug("Total Time taken to init ExtendedTierInfoObject = {}",((System.currentTimeMillis() - timeStart)/1000));
			return null;
		}
	}
	
	/**
	 * Gson serializes these fields by name, so the JSON keys are graphInfo, donut, name,
	 * entitytype and colorCode. graphInfo starts as an empty list so callers can append to the
	 * list returned by getGraphInfo directly.
	 */
	public static class MainDonut{
		ArrayList<JSONGraphData> graphInfo = new ArrayList<>();
		ArrayList<ArrayList<Object>> donut;		
		private String name;
		private int entitytype;
		ArrayList<String> colorCode;
		
		
		public ArrayList<JSONGraphData> getGraphInfo() {
			return graphInfo;
		}
		public void setGraphInfo(ArrayList<JSONGraphData> graphInfo) {
			this.graphInfo = graphInfo;
		}
		public ArrayList<ArrayList<Object>> getDonut() {
			return donut;
		}
		public void setDonut(ArrayList<ArrayList<Object>> donut) {
			this.donut = donut;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getEntityType() {
			return entitytype;
		}
		public void setEntityType(int entitytype) {
			this.entitytype = entitytype;
		}
		public ArrayList<String> getColorCode() {
			return colorCode;
		}
		public void setColorCode(ArrayList<String> colorCode) {
			this.colorCode = colorCode;
		}
	}
}
