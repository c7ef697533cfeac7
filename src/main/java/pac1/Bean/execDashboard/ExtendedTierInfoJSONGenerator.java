/*
 * Builds the dashboard's tier data for one test run: property file paths are worked out per flow
 * map, backend and layout data are generated from the ExtendedTierInfo, start and end timestamps
 * are derived, and for non-ND tiers the PVS, RES, CPU and COUNT values are added. The constructors
 * only record settings and resolve file paths. Each generateJSON call re-resolves and loads the
 * files, then fills one ExtendedTierJSONData in a fixed order. Per-call state such as
 * timeBasedTestRunData and zeroClsBackEndsMap lives on the instance and is reset at the start of
 * every call.
 */
package pac1.Bean.execDashboard;

import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import pac1.Bean.Config;
import pac1.Bean.GraphStats;
import pac1.Bean.TimeBasedDataUtils;
import pac1.Bean.TimeBasedTestRunData;

public class ExtendedTierInfoJSONGenerator implements Serializable {
	private static final Logger logger = LogManager.getLogger(ExtendedTierInfoJSONGenerator.class);
	private static final long serialVersionUID = 1L;
	private ExtendedTierInfo extendedTierInfo = null;
	public static String STR_TIER_NAME = "name";
	public static String STR_ACTUAL_TIER_NAME = "actualTierName";
	public static String STR_TIER_TYPE = "type";
	public static String STR_TIER_ICON = "icon";
	public static String STR_TIER_CORDINATE = "cordinate";
	public static String STR_SERVERS = "servers";
	public static String STR_INSTANCES = "instances";
	public static String STR_TIERS = "tiers";
	public static String STR_TIER_COLOR_PCT = "tierColorPct";
	public static String STR_SERVER_COLOR_PCT = "serverColorPct";
	public static String STR_INSTANCE_COLOR_PCT = "instanceColorPct";
	public static String STR_BACKEND_NAME = "backEnd";
	public String requestType = "average";
	public static String DEFAULT_VALUE = "-1";
	public static int DEFAULT_BTVALUE = -1;
	public TimeBasedTestRunData timeBasedTestRunData = null;
	private String tierMapFileName = null;
	private String bciToCmonIPMapFileName = null;
	private String tierGroupMapFileName = null;
	private String tierCoordinatesFileName = null;
	/**
	 * Resolved once when the class loads, from the work path at that moment, and shared by all
	 * instances.
	 */
	private static String configEDFileName = Config.getWorkPath() + "/webapps/dashboard/config/configED.ini";
	private static long configEDFileLMD = -1;
	private String userName = null;
	private String flowMapName = null;
	private String graphTimeKey = null;
	private boolean nonZeroIP = true;
	private boolean isNonNDInfo = false;
	private String dcName = null;
	private boolean isRunning = false;
	private Properties tierMappingProperites = null;
	private Properties tierGroupMappingProperites = null;
	private Properties tierCoordinateProperites = null;
	private Properties bciCMONMapPropObj = null;
	private Properties configEDPropObj = null;
	private Gson gson = new Gson();
	private static TopologyBackendMapping backendNameMapping = null;
	private static long ndIntLastModTime = -1;
	private static HashMap<Integer, TopologyBackendTRDTO> tpBackendTRMap = new HashMap();

	int debugLevel = 0;

	/**
	 * Cleared at the start of every generateJSON call and logged after backend generation, so
	 * entries from an earlier run never carry over.
	 */
	private HashMap<String, ArrayList<String>> zeroClsBackEndsMap = new HashMap<String, ArrayList<String>>();
	public static String[] arrBTColors = {"#9ADE32","#F29224","#F5DE31","#ED0C0C"};
	public static String[] arrBTGraphNames = {ExecDashboardConstants.STR_TIER_NORMAL, ExecDashboardConstants.STR_TIER_VERYSLOW, ExecDashboardConstants.STR_TIER_SLOW, ExecDashboardConstants.STR_TIER_ERRORS}; 
	boolean isSaveFlowMap = false;
	/**
	 * Defaults to true, so the four-argument constructor always makes saved flow maps read the
	 * shared default TierMapping.properties.
	 */
	boolean isMappingShared = true;
	String storeName;
	String appName;
	Map<String, AppTierDetails> appTierMap = null;
	List<String> appTierList = null;
	Set<String> dirSet = null;
	protected static List<String> dbIPNamesList = null;

	/**
	 * Creates object
	 */
	public ExtendedTierInfoJSONGenerator(ExtendedTierInfo extendedTierInfo,
			String userName,
			String flowMapName,
			boolean isSaveFlowMap,
			boolean isMappingShared) {
		this.extendedTierInfo = extendedTierInfo;
		this.userName = userName;
		debugLevel = EDConfig.getDebugLevel();
		this.isSaveFlowMap = isSaveFlowMap;
		this.flowMapName = flowMapName;
		this.isMappingShared = isMappingShared;
		// Called last because path resolution reads isSaveFlowMap, flowMapName and isMappingShared
		// set above. appName is still null here, so appTierList is not filled during construction.
		initPropertieFiles();
	}

	public ExtendedTierInfoJSONGenerator(ExtendedTierInfo extendedTierInfo,
			String userName,
			String flowMapName,
			boolean isSaveFlowMap) {
		this.extendedTierInfo = extendedTierInfo;
		this.userName = userName;
		debugLevel = EDConfig.getDebugLevel();
		this.isSaveFlowMap = isSaveFlowMap;
		this.flowMapName = flowMapName;
		// Same as the five-argument constructor, except isMappingShared keeps its default of true.
		initPropertieFiles();
	}
	/**
	 * Init properties.
	 */
	protected void initPropertieFiles() {
		logger.debug("Method called.");
		try {

			// Saved flow maps take their paths from their own directory, and the early return
			// skips the default-only setup below.
			if(isSaveFlowMap) {
				initSaveFlowMapPropFiles();
				return;
			}
			String workPath = Config.getWorkPath();
			tierMapFileName = workPath + "/webapps/.flowmaps/default/TierMapping.properties";
			tierCoordinatesFileName = workPath + "/webapps/.flowmaps/default/TierCoordinates.properties";
			tierGroupMapFileName = workPath + "/webapps/.flowmaps/default/TierGroupMapping.properties";
			bciToCmonIPMapFileName = workPath + "/webapps/.flowmaps/default/BCICMONIPMapping.properties";
			// appTierList is filled only when appName is non-null and present in the map;
			// otherwise it keeps its earlier value.
			appTierMap = GeoMapStoreUtility.retriveAppTierMap(isNonNDInfo);
			if(appTierMap !=null && appTierMap.size()>0 && appName!=null && appTierMap.get(appName)!=null) {
				appTierList = appTierMap.get(appName).getTierList();
			}
			logger.debug("Method initialized with tierCoordinatesFileName = {}, tierGroupMapFileName = {}, tierMapFileName = {}", 
					tierCoordinatesFileName, tierGroupMapFileName, tierMapFileName);
		} catch (Exception e) {
			logger.error("Exception:", e);
		}
	}

	/**
	 * Init properties.
	 */
	private void initSaveFlowMapPropFiles() {
		logger.debug("Method called.");
		try {
			String workPath = Config.getWorkPath();
			// With flowMapName "fm1" and no sharing, the result is
			// workPath/webapps/.flowmaps/fm1/TierMapping.properties.
			if(isMappingShared)
				tierMapFileName = workPath + "/webapps/.flowmaps/default/TierMapping.properties";
			else
				tierMapFileName = workPath + "/webapps/.flowmaps/"+flowMapName+"/TierMapping.properties";

			tierCoordinatesFileName = workPath + "/webapps/.flowmaps/"+flowMapName+"/TierCoordinates.properties";
			tierGroupMapFileName = workPath + "/webapps/.flowmaps/"+flowMapName+"/TierGroupMapping.properties";

			// The BCI to CMON IP mapping is always read from the default directory, whatever the
			// flow map.
			bciToCmonIPMapFileName = workPath + "/webapps/.flowmaps/default/BCICMONIPMapping.properties";

			appTierMap = GeoMapStoreUtility.retriveAppTierMap(isNonNDInfo);
			if(appTierMap !=null && appTierMap.size()>0 && appName!=null && appTierMap.get(appName)!=null) {
				appTierList = appTierMap.get(appName).getTierList();
			}

			if (! new File(tierMapFileName).exists()) {
				if(isMappingShared)
					tierMapFileName = workPath + "/webapps/.flowmaps/default/TierMapping.properties";
				else
					tierMapFileName = workPath + "/webapps/.flowmaps/"+flowMapName+"/TierMapping.properties";
			}

			// Existence is checked on every call. If .flowmaps/fm1/TierCoordinates.properties is
			// absent, the default copy is used instead, and the same holds for the group mapping
			// below.
			if (! new File(tierCoordinatesFileName).exists())
				tierCoordinatesFileName = workPath + "/webapps/.flowmaps/default/TierCoordinates.properties";

			if (! new File(tierGroupMapFileName).exists())
				tierGroupMapFileName = workPath + "/webapps/.flowmaps/default/TierGroupMapping.properties";

			logger.debug("Method initialized with tierCoordinatesFileName = {}, tierGroupMapFileName = {}, tierMapFileName = {}, isMappingShared = {}", 
					tierCoordinatesFileName, tierGroupMapFileName, tierMapFileName, isMappingShared);
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
	}
	/**
	 * Generates json string.
	 * @param timeBasedTestRunData the time based test run data
	 * @return string
	 */
	public String generateJSON(TimeBasedTestRunData timeBasedTestRunData) {
		ExtendedTierJSONData tierJSONData = generateJSON(timeBasedTestRunData, true);
		// Null comes through when the overload below hit an exception, so callers must check for
		// it.
		return tierJSONData == null ? null : tierJSONData.convertTOJSONString(); 
	}

	/**
	 * Generates json data.
	 * @param timeBasedTestRunData
	 * @return ExtendedTierJSONData object
	 */
	public ExtendedTierJSONData generateJSON(TimeBasedTestRunData timeBasedTestRunData, boolean isFlowMap) {
		logger.trace("Method Called.");
		ExtendedTierJSONData data = new ExtendedTierJSONData();
		try {
			long start = System.currentTimeMillis();
			this.timeBasedTestRunData = timeBasedTestRunData;
			zeroClsBackEndsMap.clear();
			// Paths are re-resolved and the files reloaded on every call, so edits to the mapping
			// files made after construction are picked up.
			initPropertieFiles();
			this.loadPropertieFiles();

			// generateBackendData fills this map and generateLayoutData reads it, so the two calls
			// must stay in this order.
			HashMap<String, ArrayList<TierBackendInfo>> bciBackends = new HashMap<String, ArrayList<TierBackendInfo>>();
			//generate backend data
			generateBackendData(timeBasedTestRunData,bciBackends,data);
			logger.debug("zeroClsBackEndsMap = {}", zeroClsBackEndsMap);
			//Generate layout data
			generateLayoutData(timeBasedTestRunData,bciBackends, data);

			long startTimeStamp = 0;
			long endTimeStamp = 0;
			if (timeBasedTestRunData != null)
				timeBasedTestRunData.logInfo();
			// Example: with timestamps [1000, 2000, 3000] and an abs timestamp of 0, start is 1000
			// and end falls back to the last entry, 3000. With no data items, start stays 0 and
			// end is the abs timestamp. With null run data, both stay 0.
			if (timeBasedTestRunData != null && timeBasedTestRunData.getDataItemCount() > 0) {
				endTimeStamp = (long)timeBasedTestRunData.getAbsTimeStamp();
				startTimeStamp = (long)timeBasedTestRunData.getTimeStampArray()[0];
				if (endTimeStamp == 0) {
					endTimeStamp = (long)timeBasedTestRunData.getTimeStampArray()[timeBasedTestRunData.getDataItemCount() - 1];
				}

				// For data type 2, both bounds come from the parsed start and end date-times. A
				// value that cannot be parsed raises an exception, which makes the whole call
				// return null.
				if (timeBasedTestRunData.getTestRunDataTypeObj().getType() == 2) {
					endTimeStamp = Long.parseLong(timeBasedTestRunData.getTestRunDataTypeObj().getEndDateTime());
					startTimeStamp = Long.parseLong(timeBasedTestRunData.getTestRunDataTypeObj().getStartDateTime());
				}
			} else if (timeBasedTestRunData != null) {
				endTimeStamp = (long)timeBasedTestRunData.getAbsTimeStamp();
			} else {
				logger.error("Method called. TimeBasedTestRunData is null.");
			}
			logger.debug("startTimeStamp = {}, endTimeStamp = {}", startTimeStamp, endTimeStamp);
			data.setRunning(new Boolean(isRunning).toString());
			data.setDcName(dcName);
			data.setStartTimeStamp(startTimeStamp);
			data.setEndTimeStamp(endTimeStamp);
			// Post-processing runs only after all node and call data has been added by the
			// generators above.
			data.postProcessNodeInfo();
			data.postProcessCallData();

			//Set non ND tier info
			if (isNonNDInfo()) {
				setNonNdTierInfo(data,timeBasedTestRunData);
			}
			long end = System.currentTimeMillis() - start;
			logger.debug("Total Time taken = {}", end);
			return data;
		} catch (Exception e) {
			logger.error("Exception: ", e);
			return null;
		}
	}
	/**
	 * set non ND tier info
	 * @param data
	 * @param timeBasedTestRunData
	 */
	private void setNonNdTierInfo(ExtendedTierJSONData data,TimeBasedTestRunData timeBasedTestRunData) {
		logger.debug("Method called.");
		try {			
			// Tiers are looked up in the extended tier map first and in the sys-status tier map
			// when absent there. Entries are cast to ExtendedOneToOneTierInfo, and any exception
			// ends the loop for all remaining tiers.
			ArrayList<String> tiersList = (ArrayList<String>) extendedTierInfo.getNonNDETiersList();
			logger.debug("Method called for tiersList = {}",tiersList);
			for (int tierCnt =0; tierCnt<tiersList.size(); tierCnt++) {
				String tierName = tiersList.get(tierCnt);
				LinkedHashMap<String, ExtendedTierInfo> tierMap = extendedTierInfo.getExtendedTierMap();
				NonNDTierNodeInfo nonNdTierInfo = new NonNDTierNodeInfo();
				GraphStats graphStats = new GraphStats();
				// COUNT has no graph of its own. It reuses the RES graph info below, so it reports
				// the sample count of the response graph.
				String[] strTiers = {ExecDashboardConstants.STR_TIER_PVS,ExecDashboardConstants.STR_TIER_RES,
						ExecDashboardConstants.STR_TIER_CPU,ExecDashboardConstants.STR_TIER_COUNT};
				ExtendedOneToOneTierInfo extendedOneToOneTierInfo = (ExtendedOneToOneTierInfo) tierMap.get(tierName);
				if (!tierMap.containsKey(tierName) && extendedTierInfo.getSysStatusTierMap().containsKey(tierName)) {
					extendedOneToOneTierInfo =  (ExtendedOneToOneTierInfo) extendedTierInfo.getSysStatusTierMap().get(tierName);
				}

				HashMap<String,TierGraphInfo> tierGraphDTOMap = extendedOneToOneTierInfo.getTierGraphDTOMap();
				logger.debug("strTiers = {}tierGraphDTOMap = {}",strTiers.length,tierGraphDTOMap.keySet());
				for (int cntVal =0; cntVal<strTiers.length; cntVal++) {
					TierGraphInfo tierGraphInfo = tierGraphDTOMap.get(strTiers[cntVal]);
					if (strTiers[cntVal].equals(ExecDashboardConstants.STR_TIER_COUNT)) {
						tierGraphInfo = tierGraphDTOMap.get(ExecDashboardConstants.STR_TIER_RES);
					}
					// A missing graph gives the sentinel -1, while missing stats below give 0.
					// This lets the two cases be told apart in the output.
					if (tierGraphInfo == null) {
						logger.error("setNonNdTierInfo tierName = {}, graphType = {}, teirInfo = {}", tierName, strTiers[cntVal], tierGraphInfo);
						setPvsResCpu(nonNdTierInfo, strTiers[cntVal], -1);
						continue;
					}
					// For non-derived graphs, only index 0 (PVS) reads the BT PVS graph. RES, CPU
					// and COUNT all read the BT RES graph DTO. Derived graphs use their derived
					// graph number instead. The previous graphStats object is passed in each time.
					if(cntVal == 0) {
						if (tierGraphInfo.isDerivedGraph()) {
							graphStats = timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(tierGraphInfo.getDerivedGraphNumber(), graphStats);
						} else
							graphStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(extendedOneToOneTierInfo.getBtPVSGraphDTO(), graphStats);
					}else{
						if (tierGraphInfo.isDerivedGraph()) {
							graphStats = timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(tierGraphInfo.getDerivedGraphNumber(), graphStats);
						} else
							graphStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(extendedOneToOneTierInfo.getBtResGraphDTO(), graphStats);
					}
					if (graphStats == null) {
						setPvsResCpu(nonNdTierInfo, strTiers[cntVal], 0);
						logger.error("setNonNdTierInfo tierName = {}, graphType = {}, teirInfo = {}, graphStats = {}", tierName, strTiers[cntVal], tierGraphInfo, graphStats);
						continue;
					}
					logger.debug("setNonNdTierInfo tierName = {}, graphType = {}, teirInfo = {}, graphStats avg = {}, lastSample = {}", tierName, strTiers[cntVal], tierGraphInfo, graphStats.getAvgData(), graphStats.getLastSample());
					double value = Double.NaN;
					// COUNT always uses the count. The others use the average when requestType is
					// "average" and the last sample otherwise. Empty or NaN samples become 0.
					if (strTiers[cntVal].equals(ExecDashboardConstants.STR_TIER_COUNT))
						value = graphStats.getCount();
					else if (requestType.equals("average"))
						value = graphStats.getAvgData();
					else
						value = graphStats.getLastSample();									
					if (TimeBasedDataUtils.isEmptyORNaNSample(value))
						value = 0;
					setPvsResCpu(nonNdTierInfo, strTiers[cntVal], value);
					// The name is set only once some metric gets real stats. If all four fall into
					// the skip paths above, the node is added without a name.
					nonNdTierInfo.setName(tierName);
				}
				// The node is added even when every value is a -1 or 0 default.
				data.addNonNdTierInfo(nonNdTierInfo);
			}
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
	}

	/**
	 * Set values for PVS/RES/CPU/COUNT graph.
	 * @param nonNDTierNodeInfo
	 * @param graphType
	 * @param val
	 */
	public void setPvsResCpu(NonNDTierNodeInfo nonNDTierNodeInfo,String graphType, double val) {
		logger.debug("Method called.Graph Name - {}, value - {}", graphType,val);
		try {
			// PVS is rounded to the nearest integer (12.5 gives 13), while COUNT is truncated by
			// the cast (12.9 gives 12). RES and CPU go through roundUp with 3. The -1 sentinel
			// passes through unchanged for PVS and COUNT.
			if (graphType.equals(ExecDashboardConstants.STR_TIER_PVS)) {
				nonNDTierNodeInfo.setPvs((int)Math.round(val));
			}
			if (graphType.equals(ExecDashboardConstants.STR_TIER_COUNT)) {
				nonNDTierNodeInfo.setCount((int)val);
			}
			if (graphType.equals(ExecDashboardConstants.STR_TIER_RES)) {
				nonNDTierNodeInfo.setRes(roundUp(val,3));
			}
			if (graphType.equals(ExecDashboardConstants.STR_TIER_CPU)) {
				nonNDTierNodeInfo.setCpu(roundUp(val,3));
			}
		} catch(Exception e) {
			logger.error("Exception ", e);
		}
	}


}
