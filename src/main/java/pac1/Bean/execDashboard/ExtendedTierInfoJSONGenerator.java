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
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.DerivedCustomFunction;
import net.objecthunter.exp4j.function.Function;
import pac1.Bean.Entity.EntityDataKey;
import pac1.Bean.Entity.TopologyEntity;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.rptUtilsBean;
import java.util.concurrent.ConcurrentHashMap;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import pac1.Bean.TimeBasedDTO;
import com.google.gson.GsonBuilder;
import java.io.FileInputStream;
import java.util.TimeZone;
import org.json.simple.JSONObject;
import pac1.Bean.DerivedGraphInfo;
import com.google.gson.stream.JsonReader;
import java.io.FileReader;
import java.net.URLDecoder;
import pac1.Bean.AlertDetails;
import pac1.Bean.multiConditionAlert.ActiveAlerts;
import pac1.Bean.multiConditionAlert.AlertExInfo;
import java.util.TreeSet;
import pac1.Bean.BTHealthDTO;
import pac1.Bean.ExecutionDateTime;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import pac1.Bean.DeepCopy;
import pac1.Bean.DerivedDataDTO;
import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.ReportData;
import pac1.Bean.TestRunDataType;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ExtendedTierInfoJSONGenerator implements Serializable {
	private static final Logger logger = LogManager.getLogger(ExtendedTierInfoJSONGenerator.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Read by checkDisplayNameWithTierMapDisplayName, the row-count helpers (for graphNames) and
	 * generateBackendData; when it is null, generateBackendData returns before doing anything.
	 *
	 * Source of the tier map, per-time-key entity maps, the alert snapshot and the fallback
	 * coordinates that most lookups in this class read.
	 *
	 * Source of alert info, tier maps, graph names and the sample interval; stays null unless
	 * assigned from outside, and the methods that read it do not check for null.
	 *
	 * Source of the business transaction map, keyed by tier name, and of the graph names every
	 * GraphUniqueKeyDTO is built with; every method here dereferences it.
	 *
	 * Dereferenced throughout genExtAllBT for the business-transaction map and graphNames, so it must
	 * be assigned before that method runs. Otherwise the inner catch logs the failure and no rows are
	 * produced.
	 *
	 * Supplies the business transaction map checked per tier and the graphNames used in every graph
	 * key. genExtAllBT dereferences it without a null check, so it must be set before that method
	 * runs; otherwise the first lookup throws and the inner catch only logs it.
	 *
	 * Supplies the tier list, tier meta info, KPI alert map, extended tier map, topology maps and IP
	 * thread info map; every public method dereferences it directly, so it must be non-null before
	 * they run.
	 */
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
	/**
	 * "average" makes getTierGraphValue use the average; any other value makes it use the last
	 * sample. Graphs of type "count" ignore this setting.
	 *
	 * Only the exact value "average" reads averaged graph data; any other string makes non-count
	 * graphs use the last sample instead.
	 *
	 * Defaults to "average"; setRequestType ignores null, so this field is never null.
	 */
	public String requestType = "average";
	public static String DEFAULT_VALUE = "-1";
	/**
	 * Written into pvs, res, cpu, count and exception rate when no time-based data is passed in, so
	 * those fields read -1 instead of a measured value.
	 *
	 * Written into pvs, res, cpu, count and exception rate of a backend node whose display name is
	 * not a known tier; it is public, static and not final, so any caller can change it for every
	 * instance.
	 */
	public static int DEFAULT_BTVALUE = -1;
	/**
	 * addBackendsNodeInNodeInfo reads graph statistics and IP availability from this field rather
	 * than from a parameter, so it must be set before that method runs.
	 *
	 * Must be set before generation. Graph lookups are skipped when it is null in the merge loop, but
	 * getStaticGraphValue reads it without a check.
	 */
	public TimeBasedTestRunData timeBasedTestRunData = null;
	private String tierMapFileName = null;
	/**
	 * Path of the properties file that maps a backend or IP name to a comma-separated list of monitor
	 * names; it must be non-null whenever the cache below is still null, since it goes straight into
	 * new File.
	 */
	private String bciToCmonIPMapFileName = null;
	private String tierGroupMapFileName = null;
	private String tierCoordinatesFileName = null;
	/**
	 * Resolved once when the class loads, from the work path at that moment, and shared by all
	 * instances.
	 *
	 * Resolved once when the class loads, so a change to the work path afterwards does not move this
	 * file.
	 */
	private static String configEDFileName = Config.getWorkPath() + "/webapps/dashboard/config/configED.ini";
	/**
	 * Starts at -1 so the first existing file always counts as newer. Being static, one reload per
	 * file change is shared across all instances.
	 */
	private static long configEDFileLMD = -1;
	private String userName = null;
	private String flowMapName = null;
	/**
	 * Passed to getTopologyEntityDataCenterMap; here the result is only checked for null and logged.
	 *
	 * Chooses which entity map and which alert snapshot of extendedTierInfo are read.
	 *
	 * Key passed to getAllExAlerts to pick which sample's alerts are read; a null key is passed
	 * through unchanged.
	 *
	 * Selects which topology data-center map getIntegrationData reads when choosing a backend's
	 * health icon.
	 */
	private String graphTimeKey = null;
	private boolean nonZeroIP = true;
	/**
	 * When true, loadPropertieFiles stops after the configED step and leaves the three tier property
	 * sets empty.
	 */
	private boolean isNonNDInfo = false;
	/**
	 * Copied into the dc of every backend node built by addBackendsNodeInNodeInfo.
	 */
	private String dcName = null;
	private boolean isRunning = false;
	/**
	 * Written by mergeJMSProducerConsumer with original-to-merged JMS names. If it is null, that
	 * write throws, the exception is caught, and the original name is returned.
	 *
	 * Maps a tier or backend name to its display name; this is checked before the
	 * ndIntegrationPoint.conf mapping file.
	 */
	private Properties tierMappingProperites = null;
	/**
	 * Maps an actual tier name to a group name; generateBackendData reads it without a null check,
	 * so when it is null the first tier with backends throws and the catch ends the whole loop.
	 *
	 * Maps display names to group names for getGroupName. When it is null or has no entry, names pass
	 * through unchanged.
	 */
	private Properties tierGroupMappingProperites = null;
	/**
	 * Maps a tier name to an "x,y" string; it takes precedence over the coordinates in
	 * extendedTierInfo.
	 */
	private Properties tierCoordinateProperites = null;
	/**
	 * Lazily created cache of the mapping file; once created it is never reloaded, so if the file was
	 * absent at first use it stays empty for the life of this object.
	 */
	private Properties bciCMONMapPropObj = null;
	private Properties configEDPropObj = null;
	/**
	 * Reused to parse each ndIntegrationPoint.conf file into a TopologyBackendMapping.
	 */
	private Gson gson = new Gson();
	/**
	 * Holds the mapping last taken from the cache or the file; it is overwritten on each lookup that
	 * finds the file, whatever its TR index.
	 */
	private static TopologyBackendMapping backendNameMapping = null;
	/**
	 * Modification time of the most recently parsed mapping file; the copy kept per index in
	 * tpBackendTRMap is the one used for reload checks.
	 */
	private static long ndIntLastModTime = -1;
	/**
	 * Cache keyed by TR index, holding the parsed backend mapping with the file time it was read at.
	 */
	private static HashMap<Integer, TopologyBackendTRDTO> tpBackendTRMap = new HashMap();

	int debugLevel = 0;

	/**
	 * Cleared at the start of every generateJSON call and logged after backend generation, so entries
	 * from an earlier run never carry over.
	 *
	 * Starts empty and is never reassigned here, so its getter never returns null, unlike the other
	 * fields.
	 */
	private HashMap<String, ArrayList<String>> zeroClsBackEndsMap = new HashMap<String, ArrayList<String>>();
	/**
	 * Matched to arrBTGraphNames by index in genTransactionScoreCardJSON, so both arrays must keep
	 * the same length and order.
	 */
	public static String[] arrBTColors = {"#9ADE32","#F29224","#F5DE31","#ED0C0C"};
	/**
	 * Category names in the order getTotalCount visits them; they are the keys looked up in the
	 * tier's graph info map, so a category missing from this array is never counted in the total.
	 */
	public static String[] arrBTGraphNames = {ExecDashboardConstants.STR_TIER_NORMAL, ExecDashboardConstants.STR_TIER_VERYSLOW, ExecDashboardConstants.STR_TIER_SLOW, ExecDashboardConstants.STR_TIER_ERRORS}; 
	boolean isSaveFlowMap = false;
	/**
	 * Defaults to true, so the four-argument constructor always makes saved flow maps read the
	 * shared default TierMapping.properties.
	 */
	boolean isMappingShared = true;
	/**
	 * When non-null, only tiers whose store part equals this value are processed; appTierList can
	 * narrow them further by application part.
	 *
	 * When non-null, generateBackendData keeps only tiers whose name part before '!' equals this
	 * value.
	 */
	String storeName;
	String appName;
	Map<String, AppTierDetails> appTierMap = null;
	/**
	 * Second filter on the tier name part after '!'; a null or empty list lets every tier of the
	 * store through.
	 *
	 * Stays null until assigned, so getAppTierList may return null.
	 */
	List<String> appTierList = null;
	/**
	 * Rebuilt from the dashboard images directory on every generateLayoutData call and passed to the
	 * icon lookup.
	 *
	 * File names in the dashboard images directory; reloaded at each addBackendsNodeInNodeInfo call
	 * and passed to every icon lookup.
	 */
	Set<String> dirSet = null;
	/**
	 * Name prefixes; a type-2 backend node whose joined actual name starts with any of them gets
	 * ipType "DB". Static, so one list serves all instances.
	 *
	 * Stays null until configED holds a non-empty dbIPNames value, and keeps its last value if later
	 * reloads find the key empty or absent.
	 */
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

			if (! new File(tierMapFileName).exists())
				tierMapFileName = workPath + "/webapps/.flowmaps/default/TierMapping.properties";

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
				endTimeStamp = timeBasedTestRunData.getAbsTimeStamp();
				startTimeStamp = timeBasedTestRunData.getTimeStampArray()[0];
				if (endTimeStamp == 0) {
					endTimeStamp = timeBasedTestRunData.getTimeStampArray()[timeBasedTestRunData.getDataItemCount() - 1];
				}

				// For data type 2, both bounds come from the parsed start and end date-times. A
				// value that cannot be parsed raises an exception, which makes the whole call
				// return null.
				if (timeBasedTestRunData.getTestRunDataTypeObj().getType() == 2) {
					endTimeStamp = Long.parseLong(timeBasedTestRunData.getTestRunDataTypeObj().getEndDateTime());
					startTimeStamp = Long.parseLong(timeBasedTestRunData.getTestRunDataTypeObj().getStartDateTime());
				}
			} else if (timeBasedTestRunData != null) {
				endTimeStamp = timeBasedTestRunData.getAbsTimeStamp();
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
			// when absent there, and any exception
			// ends the loop for all remaining tiers.
			ArrayList<String> tiersList = (ArrayList<String>) extendedTierInfo.getNonNDETiersList();
			logger.debug("Method called for tiersList = {}",tiersList);
			for (int tierCnt =0; tierCnt<tiersList.size(); tierCnt++) {
				String tierName = tiersList.get(tierCnt);
				LinkedHashMap<String, ExtendedOneToOneTierInfo> tierMap = extendedTierInfo.getExtendedTierMap();
				NonNDTierNodeInfo nonNdTierInfo = new NonNDTierNodeInfo();
				GraphStats graphStats = new GraphStats();
				// COUNT has no graph of its own. It reuses the RES graph info below, so it reports
				// the sample count of the response graph.
				String[] strTiers = {ExecDashboardConstants.STR_TIER_PVS,ExecDashboardConstants.STR_TIER_RES,
						ExecDashboardConstants.STR_TIER_CPU,ExecDashboardConstants.STR_TIER_COUNT};
				ExtendedOneToOneTierInfo extendedOneToOneTierInfo = tierMap.get(tierName);
				if (!tierMap.containsKey(tierName) && extendedTierInfo.getSysStatusTierMap().containsKey(tierName)) {
					extendedOneToOneTierInfo =  extendedTierInfo.getSysStatusTierMap().get(tierName);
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

	/*
	 * Builds one dashboard node record per application tier and appends it to an ExtendedTierJSONData,
	 * using the tier model held in the extendedTierInfo field. generateLayoutData drives the pass: for
	 * each tier it works out server and instance counts, alert colour percentages, icon, coordinates
	 * and graph values, then adds the tier's backends at the end. The fields storeName, appTierList,
	 * graphTimeKey, dcName and tierGroupMappingProperites must be set before the pass runs. Graph
	 * values are read from TimeBasedTestRunData into one reused GraphStats, reduced by requestType,
	 * and can be reshaped by a per-graph exp4j formula. Failures are logged rather than thrown; an
	 * exception in the alert section skips only that section, while one elsewhere ends the whole pass.
	 *
	 * Builds the JSON layout data for execution dashboard tiers.
	 */

	/**
	 * Adds exactly one TierNodeInfo per tier that passes the store/app filter, so that tier's
	 * values may be partial or defaults. backendTierMap is used only in the final backend step.
	 */
	private void generateLayoutData(TimeBasedTestRunData timeBaseObj, HashMap<String, ArrayList<TierBackendInfo>> backendTierMap, ExtendedTierJSONData extendedTierJSONData) {
		logger.debug("Method called.");
		try {
			if (extendedTierInfo == null) {
				logger.error("extendedTierInfo was null");
				return;
			}
			HashMap extendedTierMap = extendedTierInfo.getExtendedTierMap();
			if (extendedTierMap == null || extendedTierMap.size() == 0) {
				logger.error("extOneToOneMap coming empty");
				return;
			}
			logger.debug("Creating JSON data with tiers = {}", extendedTierMap.keySet());
			if (this.extendedTierInfo.getTopologyEntityDataCenterMap(graphTimeKey) != null) {
				logger.debug("CHECK ExtendedAlertInfo getTopologyEntityDataCenterMap = {}", extendedTierInfo.getTopologyEntityDataCenterMap(graphTimeKey).keySet());
			}

			Iterator iterator = extendedTierMap.keySet().iterator();

			GraphStats graphStats = new GraphStats();

			// Listed once per pass, not once per tier, because every tier's icon lookup uses the
			// same directory contents.
			dirSet = getDirectoryListings(Config.getWorkPath() + "/webapps/dashboard/images/");
			// cache of group id to vector names
			HashMap hMapGrpIdVsVectrNames = new HashMap();

			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				logger.debug("CHECK TierName Processing = {}", key);

				// Keys have the form "store!app"; a key without "!" gets "!POCApp" added, so its
				// whole name is compared with storeName. For example, "S1!Cart" with storeName
				// "S1" and appTierList ["Pay"] is skipped because "Cart" is not in the list; an
				// empty or null list lets every app through.
				if (storeName != null) {
					String splitName;
					if (key.contains("!")) {
						splitName = key;
					} else {
						splitName = key + "!POCApp";
					}
					String[] appTier = splitName.split("!");
					if (!storeName.equals(appTier[0]) || (((appTierList != null) && (appTierList.size() > 0)) && (appTierList.indexOf(appTier[1]) < 0))) {
						continue;
					}
				}

				ExtendedOneToOneTierInfo oneToOneTierInfo = (ExtendedOneToOneTierInfo) extendedTierMap.get(key);

				HashMap backendTiersMap = oneToOneTierInfo.getBackendTiers();

				logger.debug("backendTiersMap Tiers= {}", backendTiersMap.keySet());
				Iterator backEndIterator;
				ArrayList linkingTiers;
				// display name -> backend names that are not tiers themselves
				HashMap revComps = new HashMap();
				backEndIterator = backendTiersMap.keySet().iterator();
				String backEndName;
				String displayName1;
				while (backEndIterator.hasNext()) {
					backEndName = (String) backEndIterator.next();
					displayName1 = this.getTierMappedName(backEndName);
					logger.debug("backEndName= {}, displayName= {}", backEndName, displayName1);
					if (!extendedTierMap.containsKey(displayName1) && !this.extendedTierInfo.getSysStatusTierMap().containsKey(displayName1)) {
						if (!revComps.containsKey(displayName1)) {
							linkingTiers = new ArrayList();
							linkingTiers.add(backEndName);
							revComps.put(displayName1, linkingTiers);
						} else {
							linkingTiers = (ArrayList) revComps.get(displayName1);
							linkingTiers.add(backEndName);
						}
					}
				}
				TierNodeInfo tierNode = new TierNodeInfo();

				// Holds [servers, instances]. It defaults to zero and is set to 1/1 when no vector
				// names can be found for the tier's group.
				int[] serverInstanceCount = { 0, 0 };
				int gropuId = oneToOneTierInfo.getGroupID();

				String[] vectrNames = null;
				// Group ids of 0 or below never look up vector names. Lookups are cached per group
				// id for this pass, so tiers that share a group query the graph names only once.
				if (gropuId > 0) {
					vectrNames = (String[]) hMapGrpIdVsVectrNames.get(gropuId);
					logger.trace("groupId= {}, vectorNames= {}", gropuId, vectrNames);
					if (vectrNames == null && extendedTierInfo.getGraphNames() != null) {
						vectrNames = extendedTierInfo.getGraphNames().getNameOfGroupIndicesByGroupId(gropuId);
						hMapGrpIdVsVectrNames.put(gropuId, vectrNames);
					}
				}

				logger.debug("hMapGrpIdVsVectrNames SIze - {}", hMapGrpIdVsVectrNames.size());
				if (vectrNames == null) {
					serverInstanceCount[0] = 1;
					serverInstanceCount[1] = 1;
				} else if (this.extendedTierInfo.getExtendedTierMap().containsKey(key)) {
					serverInstanceCount = this.extendedTierInfo.getServerAndInstanceCountByGroupIdAndTierName(vectrNames, key);
					logger.debug("serverInstanceCount[0]  = {}, tierName - {}", serverInstanceCount[0], key);

				} else if (this.extendedTierInfo.getSysStatusTierMap().containsKey(key)) {
					serverInstanceCount[1] = this.extendedTierInfo.getServerAndInstanceCountByGroupIdAndTierName(ExtendedTierInfo.ACCESSLOG_STATS_GROUP_ID, key)[1];
				}

				// The tier key is looked up in the group mapping properties; an unmapped tier gets
				// a null group name.
				tierNode.setGroupName((String) this.tierGroupMappingProperites.get(key));
				tierNode.setActualTierName(key);
				tierNode.setDc(this.dcName);

				tierNode.setName(this.getTierMappedName(key));
				// In geo map mode the displayed name becomes the app part of the key, overriding
				// the mapped name set just above.
				if (key.contains("!") && "1".equals(Config.getValue("enableGeoMapMode"))) {
					tierNode.setName(key.split("!")[1]);
				}
				tierNode.setType(this.getEntityType(key, this.extendedTierInfo.getTierTypeMap()));
				// srvCnt and instanceCnt keep these counts, while server and instances may later
				// be replaced by the sizes of the alert lists.
				tierNode.setServer(serverInstanceCount[0]);

				tierNode.setSrvCnt(serverInstanceCount[0]);
				tierNode.setTiers(1);
				tierNode.setInstances(serverInstanceCount[1]);
				tierNode.setInstanceCnt(serverInstanceCount[1]);

				EntityDataKey entityDataKey;
				tierNode.setEntityType(oneToOneTierInfo.getEntityType());
				tierNode.setAvailable(this.extendedTierInfo.isIPActive(key, timeBaseObj, graphStats));

				// Alert failures stay inside this block, so the node is still completed and added
				// with whatever colour data was set.
				try {

					entityDataKey = this.getEntityDataKey(key, this.extendedTierInfo.getTierMetaInfo());
					logger.debug("CHECK ExtendedAlertInfo entityDataKey = {}", entityDataKey);
					if (this.extendedTierInfo.getTopologyEntityDataCenterMap(this.graphTimeKey) == null) {
						logger.debug("CHECK ExtendedAlertInfo KpiDataGenerator Map OBJ was null.");
					}

					ArrayList serverColorPCTList;
					ArrayList instanceColorPCTList;
					ArrayList backendList;

					// Each ColorPct is attached before it is filled, so the node always carries
					// all four even if filling throws.
					TierNodeInfo.ColorPct tierColorPct = new TierNodeInfo.ColorPct();
					tierNode.setTierColorPct(tierColorPct);

					TierNodeInfo.ColorPct serverColorPct = new TierNodeInfo.ColorPct();
					tierNode.setServerColorPct(serverColorPct);
					TierNodeInfo.ColorPct instanceColorPct = new TierNodeInfo.ColorPct();
					tierNode.setInstanceColorPct(instanceColorPct);
					TierNodeInfo.ColorPct integrationPointsPct = new TierNodeInfo.ColorPct();
					tierNode.setIntegrationPointPCT(integrationPointsPct);

					KPIAlertMapProcessor kpiAlertMapProc = this.extendedTierInfo.getKpiAlertMapProObj();

					// The detailed colour path runs only when the KPI processor has an alert entry
					// for this tier's entity key; otherwise the key-based fallback below is used.
					if (kpiAlertMapProc != null && kpiAlertMapProc.getTierAlert().get(entityDataKey) != null) {
						logger.debug("CHECK ExtendedAlertInfo KpiDataGenerator comming something for entityDataKey = {}", entityDataKey);
						serverColorPCTList = new ArrayList();
						instanceColorPCTList = new ArrayList();
						backendList = new ArrayList();
						KPIAlertMapProcessor.KPITierAlert kpiTierAlert = kpiAlertMapProc.getTierAlert().get(entityDataKey);
						serverColorPCTList = kpiTierAlert.getServersList();
						instanceColorPCTList = kpiTierAlert.getInstancesList();
						backendList = kpiTierAlert.getBackendsList();
						logger.trace("serversList = {}, instanceList = {}, backendList = {}", serverColorPCTList, instanceColorPCTList, backendList);

						tierNode.setServer(serverColorPCTList.size());
						tierNode.setInstances(instanceColorPCTList.size());

						int[] serverData = getAlertColorPCT(serverColorPCTList);
						int[] instanceData = getAlertColorPCT(instanceColorPCTList);

						TopologyEntity tierEntity = kpiTierAlert.getTierAlert();
						// Six slots, of which the tier's own colour sets one: G at index 0, Y at
						// 1, R at 2. Any other colour, or no tier entity, leaves all six at zero.
						int[] tierData = new int[]{0, 0, 0, 0, 0, 0};
						if (tierEntity != null) {
							if (tierEntity.getEntityColor().equalsIgnoreCase("R")) {
								tierData[2] = 1;
							} else if (tierEntity.getEntityColor().equalsIgnoreCase("Y")) {
								tierData[1] = 1;
							} else if (tierEntity.getEntityColor().equalsIgnoreCase("G")) {
								tierData[0] = 1;
							}
						}

						logger.debug("CHECK ExtendedAlertInfo serverData = {}, instanceData = {}, Tier = {}, key = {}", rptUtilsBean.intArrayToList(serverData), rptUtilsBean.intArrayToList(instanceData), key, entityDataKey);

						getColorPct(tierData, tierColorPct);
						getColorPct(serverData, serverColorPct);
						getColorPct(instanceData, instanceColorPct);

						int[] backendData = new int[6];
						String color = null;
						int yellow = 0;
						int red = 0;
						int green = 0;
						// Each display-name group adds one to integrationPCT whatever its colour.
						// Green, yellow and red counts are added per group when several backends
						// share a name, and per backend otherwise.
						Iterator revCompsIterator = revComps.keySet().iterator();
						int integrationPCT = 0;

						while (revCompsIterator.hasNext()) {

							ArrayList linkedBackendsList = (ArrayList) revComps.get((String) revCompsIterator.next());
							Iterator linkedBackIterator;
							// Shared display name: only the worst colour among its backends is
							// counted, with R beating Y and Y beating G. Example: [G, Y, G] adds
							// one yellow; backends with no entity or no colour are ignored.
							if (linkedBackendsList.size() > 1) {
								// several backends share one display name: count the worst color once
								color = null;

								linkedBackIterator = linkedBackendsList.iterator();

								while (linkedBackIterator.hasNext()) {
									String linkedBackSubend = (String) linkedBackIterator.next();
									String colorInside = null;
									// Backend colours are keyed by backend name with entity type
									// "Integration Points".
									TopologyEntity tEntity = kpiTierAlert.getBackEndMap().get(new EntityDataKey(linkedBackSubend, "Integration Points"));
									if (tEntity != null) {
										colorInside = tEntity.getEntityColor();
									}
									if (colorInside == null) {
										continue;
									}
									if (color == null) {
										color = colorInside;
									} else {
										if (colorInside.equals("R")) {
											color = colorInside;
										} else if (colorInside.equals("Y") && !color.equals("R")) {
											color = "Y";
										} else if (colorInside.equals("G") && !color.equals("R") && !color.equals("Y")) {
											color = "G";
										}
									}
								}
								if (color != null) {
									if (color.equals("G"))
										++green;
									if (color.equals("Y")) {
										++yellow;
									}

									if (color.equals("R")) {
										++red;
									}
								}
							} else {
								// A single backend under its display name adds its own colour
								// directly.
								linkedBackIterator = linkedBackendsList.iterator();

								while (linkedBackIterator.hasNext()) {
									backEndName = (String) linkedBackIterator.next();
									color = null;
									TopologyEntity tEntity1 = kpiTierAlert.getBackEndMap().get(new EntityDataKey(backEndName, "Integration Points"));
									if (tEntity1 != null) {
										color = tEntity1.getEntityColor();
									}
									if (color == null) {
										continue;
									}

									if (color.equals("G"))
										++green;
									if (color.equals("Y")) {
										++yellow;
									}
									if (color.equals("R")) {
										++red;
									}
								}
							}

							++integrationPCT;
						}

						backendData[0] = green;
						backendData[1] = yellow;
						backendData[2] = red;

						// The integration count is the number of display-name groups, not the
						// number of backends.
						tierNode.setIntegration(integrationPCT);

						getColorPct(backendData, integrationPointsPct);

					} else {
						// Without a KPI alert entry, colours come from the per-key getColorPct
						// overload. The normal share is zeroed for servers and integration points,
						// and the integration count is the group count.
						getColorPct(key, tierColorPct);
						getColorPct(key, serverColorPct);
						serverColorPct.setPropNormal(0);
						serverColorPct.setNormal(0);
						getColorPct(key, instanceColorPct);
						getColorPct(key, integrationPointsPct);
						integrationPointsPct.setPropNormal(0);
						integrationPointsPct.setNormal(0);
						tierNode.setIntegration(revComps.size());
					}
				} catch (Exception e) {
					logger.error("Exception ", e);
				}

				TierNodeInfo.ColorPct eventsColorPCT = new TierNodeInfo.ColorPct();
				tierNode.setEventAlerts(eventsColorPCT);
				// Event alerts are filled for every tier, whether or not the alert block
				// succeeded.
				getEventAlert(key, eventsColorPCT);
				String tierIcon = null;
				// A version-1 tier uses its configured icon when that icon is not blank. Otherwise
				// the icon is chosen from the entity type and the image directory listing.
				if (oneToOneTierInfo.getVer() == 1) {
					tierIcon = oneToOneTierInfo.getIcon();
				}
				if (tierIcon != null && tierIcon.trim().length() > 0) {
					tierNode.setIcon(tierIcon);
				} else {
					tierNode.setIcon(this.getEntityTypeIcon(key, this.getEntityTypeByEntityName(key, this.getTierMappedName(key)), this.dirSet));
				}

				tierNode.setCordinate(getTierCordinates(key));
				TierGraphInfo tierObj;
				// Graph values and the transaction scorecard are produced only when time-based
				// data is present.
				if (timeBaseObj != null && oneToOneTierInfo != null) {

					HashMap tierGraphDTOMap = oneToOneTierInfo.getTierGraphDTOMap();
					logger.debug("tierGraphDTOMap = {}", tierGraphDTOMap.keySet());

					// Version-1 tiers process every configured graph in the map, using each
					// graph's entity as the value key. Other tiers read a fixed set of five keys.
					if (oneToOneTierInfo.getVer() == 1) {
						Iterator<Map.Entry<String, TierGraphInfo>> tierGraphMapIter = tierGraphDTOMap.entrySet().iterator();

						while (tierGraphMapIter.hasNext()) {
							Map.Entry<String, TierGraphInfo> eachGraphEntry = tierGraphMapIter.next();
							tierObj = eachGraphEntry.getValue();
							if (tierObj == null) {
								logger.error("generateLayoutData tierGraphInfo is NULL  for node = {}", oneToOneTierInfo.getAcutalNodeName());
								continue;
							}
							String graphTypeString = tierObj.getEntity();
							if (tierObj.isDerivedGraph()) {
								// graphStats is filled in place, so every graph in the loop reuses
								// the same object.
								timeBaseObj.getGraphStatsForDerivedGraphNumber(tierObj.getDerivedGraphNumber(), graphStats);
							} else {
								timeBaseObj.getGraphStatByGraphUniqueKeyDTO(tierObj.getGraphUniqueKeyDTOList().get(0), graphStats);
							}
							if (graphStats == null) {
								this.setPvsResCpu(tierNode, graphTypeString, 0.0D);
								logger.error("generateLayoutData tierName = {}, graphType = {}, teirInfo = {}, graphStats = {}", key, graphTypeString, tierObj, null);
							} else {
								double val = this.getTierGraphValue(graphTypeString, graphStats);
								logger.debug("graph value = {}" + "for node:{} entity={}", val, key, graphTypeString);
								// An optional per-graph formula can rework the reduced value; see
								// getValueUsingFormula.
								String addStrToDerivedFrmula = tierObj.getAddStrToDerivedFrmula();
								if (addStrToDerivedFrmula != null) {
									val = this.getValueUsingFormula(addStrToDerivedFrmula, graphTypeString, val);
									logger.debug("setting graph value after applying formula as = {}" + "for node:{} entity={}", val, key, graphTypeString);

								}
								this.setPvsResCpu(tierNode, graphTypeString, val);
							}
						}
					} else {
						String[] arrTierKeys = new String[] { ExecDashboardConstants.STR_TIER_PVS, ExecDashboardConstants.STR_TIER_RES, ExecDashboardConstants.STR_TIER_CPU, ExecDashboardConstants.STR_TIER_COUNT, ExecDashboardConstants.STR_TIER_EXCEPTION };

						for (int k = 0; k < arrTierKeys.length; ++k) {
							tierObj = (TierGraphInfo) tierGraphDTOMap.get(arrTierKeys[k]);

							// A graph key missing from this tier's map is recorded as 0 instead of
							// being skipped.
							if (tierObj == null) {
								logger.error("generateLayoutData tierName = {}, graphType = {}, teirInfo = {}", key, arrTierKeys[k], tierObj);
								this.setPvsResCpu(tierNode, arrTierKeys[k], 0.0D);
							} else {
								if (tierObj.isDerivedGraph()) {
									timeBaseObj.getGraphStatsForDerivedGraphNumber(tierObj.getDerivedGraphNumber(), graphStats);
								} else {
									timeBaseObj.getGraphStatByGraphUniqueKeyDTO(tierObj.getGraphUniqueKeyDTOList().get(0), graphStats);
								}

								if (graphStats == null) {
									this.setPvsResCpu(tierNode, arrTierKeys[k], 0.0D);
									logger.error("generateLayoutData tierName = {}, graphType = {}, teirInfo = {}, graphStats = {}", key, arrTierKeys[k], tierObj, null);
								} else {
									logger.debug("generateLayoutData tierName = {}, graphType = {}, teirInfo = {}, graphStats avg = {}, lastSample = {}", key, arrTierKeys[k], tierObj, graphStats.getAvgData(),
											graphStats.getLastSample());
									double val = this.getTierGraphValue(arrTierKeys[k], graphStats);
									if (k == 0) {
										this.setPvsResCpu(tierNode, arrTierKeys[k], val);
									}

									if (k == 1) {
										this.setPvsResCpu(tierNode, arrTierKeys[k], val);
									}

									if (k == 2) {
										this.setPvsResCpu(tierNode, arrTierKeys[k], val);
									}

									if (k == 3) {
										this.setPvsResCpu(tierNode, arrTierKeys[k], val);
									}

									// Only the exception key is scaled, multiplied by 60; an
									// exception value of 0.5 is stored as 30.
									if (k == 4) {
										this.setPvsResCpu(tierNode, arrTierKeys[k], val * 60.0D);
									}
								}
							}
						}
					}

					// Only tiers with entity type 0 get a transaction scorecard.
					if (oneToOneTierInfo.getEntityType() == 0) {
						tierNode.setTransactionScorecard(new TierNodeInfo.TransactionScorecard());
						genTransactionScoreCardJSON(tierGraphDTOMap, timeBaseObj, tierNode);
					}

					extendedTierJSONData.addTierNodeInfo(tierNode);
				} else {
					// Without time-based data every metric is set to DEFAULT_BTVALUE and no
					// scorecard is built, but the node is still added.
					logger.error("timeBasedTestRunData was null so setting");
					tierNode.setPvs(DEFAULT_BTVALUE);
					tierNode.setRes(DEFAULT_BTVALUE);
					tierNode.setCpu(DEFAULT_BTVALUE);
					tierNode.setCount(DEFAULT_BTVALUE);
					tierNode.setExceptionRate(DEFAULT_BTVALUE);
					extendedTierJSONData.addTierNodeInfo(tierNode);
				}
			}
			// Runs once after all tiers, so backend nodes follow tier nodes in the output.
			addBackendsNodeInNodeInfo(extendedTierJSONData, this.extendedTierInfo, backendTierMap);
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
	}

	/**
	 * Replaces the first {letters} placeholder whose name equals graphTypeString with val, then
	 * evaluates the text with exp4j plus the custom function "CusFunction". String.replace swaps
	 * every copy of that placeholder. Example: "{res}/1000" with graphType "res" and val 2500.0
	 * becomes "2500.0/1000", which gives 2.5. Any parse or evaluation failure, such as a
	 * placeholder left unreplaced, returns NaN.
	 */
	protected double getValueUsingFormula(String addStrToDerivedFrmula, String graphTypeString, double val) {
		logger.debug("formula = {}" + "entity = {}, oldvalue={}", addStrToDerivedFrmula, graphTypeString, val);
		double value = Double.NaN;
		try {
			// replace the {entity} placeholder with the graph value
			Pattern pattern = Pattern.compile("\\{[a-zA-Z]*\\}");
			Matcher matcher = pattern.matcher(addStrToDerivedFrmula);
			while (matcher.find()) {
				String match = matcher.group();
				String entity = match.substring(1, match.length() - 1);
				if (entity.equals(graphTypeString)) {
					addStrToDerivedFrmula = addStrToDerivedFrmula.replace(match, String.valueOf(val));
					break;
				}
			}
			logger.debug("Formula = {}" + "for entity={}", addStrToDerivedFrmula, graphTypeString);
			Function cusFunction = new DerivedCustomFunction("CusFunction");
			value = new ExpressionBuilder(addStrToDerivedFrmula).functions(cusFunction).build().evaluate();
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
		return value;
	}

	/**
	 * The "count" type always uses the count; otherwise the requestType field picks average or
	 * last sample. Empty or NaN samples become 0, so only an exception leaves NaN.
	 */
	protected double getTierGraphValue(String graphType, GraphStats graphStat) {
		double value = Double.NaN;
		try {
			if (graphType.equals("count")) {
				value = graphStat.getCount();
			} else if (this.requestType.equals("average")) {
				value = graphStat.getAvgData();
			} else {
				value = graphStat.getLastSample();
			}

			if (TimeBasedDataUtils.isEmptyORNaNSample(value)) {
				value = 0.0D;
			}
		} catch (Exception e) {
			logger.error("Exception ", e);
		}

		return value;
	}

	/**
	 * Same selection as getTierGraphValue, but the average/last choice comes from reqType instead
	 * of the requestType field.
	 */
	protected double getTierGraphValuePvsResCpu(String graphType, GraphStats graphStat, String reqType) {
		double value = Double.NaN;
		try {
			if (graphType.equals("count")) {
				value = graphStat.getCount();
			} else if (reqType.equals("average")) {
				value = graphStat.getAvgData();
			} else {
				value = graphStat.getLastSample();
			}

			if (TimeBasedDataUtils.isEmptyORNaNSample(value)) {
				value = 0.0D;
			}
		} catch (Exception e) {
			logger.error("Exception ", e);
		}

		return value;
	}

	/**
	 * The value is stored under the graph-type key, and a rejected key is only logged.
	 */
	protected void setPvsResCpu(TierNodeInfo tierNodeInfo, String graphType, double value) {
		try {
			tierNodeInfo.setGraphValue(graphType, value);
		} catch (Exception e) {
			logger.error("Exception ", e);
		}

	}

	/**
	 * Fills the scorecard already attached to tierInfoObj, so setTransactionScorecard must be
	 * called first. Each name in arrBTGraphNames gets an Alerts entry built against the total
	 * count with its matching colour; a graph the tier lacks is built with null stats, and a
	 * "Stalls" entry is always added.
	 */
	public static void genTransactionScoreCardJSON(HashMap<String, TierGraphInfo> tierGraphDTOMap, TimeBasedTestRunData timeBasedTestRunData, TierNodeInfo tierInfoObj) {
		logger.debug("tierGraphDTOMap = {}", tierGraphDTOMap.keySet());
		try {
			long totalCount = getTotalCount(tierGraphDTOMap, timeBasedTestRunData);
			logger.debug("totalCount = {}", totalCount);
			TierNodeInfo.TransactionScorecard btTransactionCard = tierInfoObj.getTransactionScorecard();
			GraphStats graphStats = new GraphStats();

			for (int loop = 0; loop < arrBTGraphNames.length; ++loop) {
				TierGraphInfo tierGraphInfo = tierGraphDTOMap.get(arrBTGraphNames[loop]);
				TierNodeInfo.Alerts btTransInfoObj = new TierNodeInfo.Alerts();
				if (tierGraphInfo == null) {
					getTransInfoObject(null, totalCount, arrBTColors[loop], btTransInfoObj);
					setBTTransCardData(btTransactionCard, arrBTGraphNames[loop], btTransInfoObj);
				} else {
					if (tierGraphInfo.isDerivedGraph()) {
						// Unlike generateLayoutData, this keeps the returned GraphStats, and the
						// same object is passed back in on the next iteration.
						graphStats = timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(tierGraphInfo.getDerivedGraphNumber(), graphStats);
					} else {
						graphStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(tierGraphInfo.getGraphUniqueKeyDTOList().get(0), graphStats);
					}

					getTransInfoObject(graphStats, totalCount, arrBTColors[loop], btTransInfoObj);
					setBTTransCardData(btTransactionCard, arrBTGraphNames[loop], btTransInfoObj);
				}
			}

			// "Stalls" has no graph mapping here, so it is always built with null stats against
			// the total count.
			TierNodeInfo.Alerts btTransInfoObj = new TierNodeInfo.Alerts();
			getTransInfoObject(null, totalCount, "#E32525", btTransInfoObj);
			setBTTransCardData(btTransactionCard, "Stalls", btTransInfoObj);
		} catch (Exception e) {
			logger.error("Exception ", e);
		}

	}

	/*
	 * Turns business-transaction statistics from a time-based test run into JSON for tier views. The
	 * instance methods resolve each requested tier, or tier>server>instance path, to vector names and
	 * build graph keys for the chosen category. They read each vector's stats from
	 * TimeBasedTestRunData and add non-empty rows to a TierBusinessTransactionDTO. Its toJSONString is
	 * always returned, even after an early exit or a caught exception. Paging resumes through
	 * last-index values the caller passes in and reads back from the DTO. Static helpers fill
	 * scorecard alerts, turning one category's count into a percentage of the summed category counts.
	 *
	 * Holds no per-call state besides extendedTierInfo, which every generate method reads for the
	 * business transaction map and graph names, so it must be set before those methods run.
	 */
	
	/**
	 * Stores the alert under the scorecard slot whose name matches transactionCategory, ignoring
	 * case. A name that matches none of the five, such as "normal2", leaves the scorecard
	 * unchanged. A null category throws inside the try and is only logged.
	 */
	public static void setBTTransCardData(TierNodeInfo.TransactionScorecard scoreCard, String transactionCategory,
			TierNodeInfo.Alerts alertData) {
		try {
			
			if(transactionCategory.equalsIgnoreCase(ExecDashboardConstants.STR_TIER_NORMAL))
				scoreCard.setNormal(alertData);
			if(transactionCategory.equalsIgnoreCase(ExecDashboardConstants.STR_TIER_VERYSLOW))
				scoreCard.setVerySlow(alertData);
			if(transactionCategory.equalsIgnoreCase(ExecDashboardConstants.STR_TIER_SLOW))
				scoreCard.setSlow(alertData);
			if(transactionCategory.equalsIgnoreCase(ExecDashboardConstants.STR_TIER_ERRORS))
				scoreCard.setErrors(alertData);
			// Stalls has no entry in arrBTGraphNames, so its alert is stored but never adds to the
			// total from getTotalCount.
			if(transactionCategory.equalsIgnoreCase("stalls"))
				scoreCard.setStalls(alertData);
			
		}
		catch(Exception e) {
			logger.error("Exception ", e);
		}
	}
	
	/**
	 * Sums the sample counts of the normal, very slow, slow and error graphs for one tier, for
	 * example 120 + 5 + 30 + 2 = 157. Categories absent from the map add nothing. Any exception
	 * discards the partial sum and yields 0.
	 */
	private static long getTotalCount(HashMap<String, TierGraphInfo> tierBtGraphInfoMap,
			TimeBasedTestRunData tbtrd) {
		try {
			// One GraphStats object is passed into each lookup and the lookup's result replaces
			// it, so each count is read right after its own call.
			GraphStats graphStats = new GraphStats();
			long total = 0;
			TierGraphInfo tierGraphInfo = null;
			for(int cnt = 0; cnt < arrBTGraphNames.length; cnt++) {
				tierGraphInfo = tierBtGraphInfoMap.get(arrBTGraphNames[cnt]);
				if(tierGraphInfo != null) {
					// Derived graphs are looked up by derived graph number. Plain graphs use only
					// the first key in the graph's key list, which therefore must be non-empty.
					if (tierGraphInfo.isDerivedGraph()) {
						graphStats = tbtrd.getGraphStatsForDerivedGraphNumber(tierGraphInfo.getDerivedGraphNumber(), graphStats);
					} else {
						graphStats = tbtrd.getGraphStatByGraphUniqueKeyDTO(tierGraphInfo.getGraphUniqueKeyDTOList().get(0), graphStats);
					}
					if(graphStats != null)
						total = total + graphStats.getCount();
				}
			}
			return total;
			
		}
		catch(Exception e) {
			logger.error("Exception ", e);
		}
		return 0;
	}

	
	/**
	 * Fills one category alert: color as given, count, rounded average, and count as a percentage
	 * of total. With count 25 and total 200 the percentage is 12.5. A null graphStats gives count
	 * 0, average 0 and percentage 0.
	 */
	public static void getTransInfoObject(GraphStats graphStats, long total, String color,
				TierNodeInfo.Alerts transactions) {
			try {
				
				double percentage = 0;
				long count = 0;
				double avg = 0;
				if (graphStats != null) {
					count = graphStats.getCount();
					// -123456789 marks an empty sample
					if (count == TimeBasedDataUtils.EMPTY_SAMPLE) {
						count = 0;
					}
					avg = graphStats.getAvgData();
					// Same empty-sample marker as the count check above, in its double form, so an
					// empty sample shows an average of 0 rather than the marker.
					if (avg == TimeBasedDataUtils.EMPTY_SAMPLE) {
						avg = 0;
					}
				}
				transactions.setColor(color);
				// A zero total would otherwise divide by zero, so the percentage is forced to 0.
				if(total!=0)
					percentage = ((double)count / total) * 100;
				else
					percentage = 0;
				transactions.setPercentage(percentage);
				transactions.setData(count);
				// The average is rounded to a whole number, so 41.5 is stored as 42.
				transactions.setAvg(Math.round(avg));
				
			}
			catch(Exception e) {
				logger.error("Exception ", e);
			}
	}
	
	/**
	 * Pages rows of one category for several comma-separated entities. lastIndex holds each
	 * entity's resume position from the previous page. The DTO's count, last-index and
	 * vector-length arrays must have at least one slot per entity. The next page is requested with
	 * the values read back from getArrLastIndex. offset is only logged.
	 */
	public String genBusinessTransactionJSON(TimeBasedTestRunData tbtrd, TierBusinessTransactionDTO tierDto,
			String searchString, String reqGraphName, int offset, int limit, int[] lastIndex, ConcurrentHashMap<String, EDTierNodeBTDTO> edTierNodeMap) {
		long now = System.currentTimeMillis();
		try {
			logger.debug("Method called entityName = {}, reqGraphName = {}, offset = {}, limit = {}", searchString, reqGraphName, offset, limit);
			if(tbtrd == null || searchString == null)
				return tierDto.toJSONString();
			ArrayList<String> arrVectorList = null;
			int totalNonZeroRowsCnt = 0;
			boolean isTier = false;
			int totalCount = 0;
			// Each element is one entity; the inner split below keeps only text before any further
			// comma.
			String arrTemp[] = rptUtilsBean.split(searchString, ",");
			for(int cnt = 0; cnt < arrTemp.length; cnt++)
			{
				String arrTier[] = arrTemp[cnt].split(",");
				String entityName = arrTier[0];				
				// A name without '>' is a whole tier. A name with '>' is read as
				// tier>server>instance, and the server and instance parts narrow the vector list.
				isTier = entityName.contains(">") == false ? true : false;						
				String arr[] = entityName.split(">");				
				String entity = arr[0];
				// An unknown tier is skipped; the entities after it still get their rows.
				if(extendedTierInfo.getBusinessTransactionMap().get(arr[0]) == null)
					continue;
				
				if(isTier)
					arrVectorList = getVectorList(isTier, entity, null, null, edTierNodeMap);
				else {
					arrVectorList = getVectorList(isTier, entity, arr[1], arr[2], edTierNodeMap);
				}
				if(arrVectorList == null)
					continue;
				// Any reqGraphName other than slow, veryslow or errors, for example "normal",
				// selects the normal graph; matching ignores case.
				int selectedGraph = ExtendedTierInfo.BUSINESS_NORMAL_GRAPHID;
				if (reqGraphName.equalsIgnoreCase("slow")) {
					selectedGraph = ExtendedTierInfo.BUSINESS_SLOW_GRAPHID;
				} else if (reqGraphName.equalsIgnoreCase("veryslow")) {
					selectedGraph = ExtendedTierInfo.BUSINESS_VERYSLOW_GRAPHID;
				} else if (reqGraphName.equalsIgnoreCase("errors")) {
					selectedGraph = ExtendedTierInfo.BUSINESS_ERROR_GRAPHID;
				}
				GraphUniqueKeyDTO btTotalTransGraphID = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
						ExtendedTierInfo.BUSINESS_TOTALCOUNT_GRAPHID, "", extendedTierInfo.graphNames);
				GraphUniqueKeyDTO originalGraphID = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
						selectedGraph, "", extendedTierInfo.graphNames);
				GraphUniqueKeyDTO percentageGraphID = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
						ExtendedTierInfo.BUSINESS_PERCENTAGE_GRAPHID, "", extendedTierInfo.graphNames);
				// totalCount accumulates across entities into the DTO's overall count, while
				// arrCount keeps each entity's own non-zero row count.
				totalNonZeroRowsCnt = getTotalNonZeroRowsCount(arrVectorList, originalGraphID, tbtrd);
				totalCount = totalCount + totalNonZeroRowsCnt;
				tierDto.setCount(totalCount);
				tierDto.getArrCount()[cnt] = totalNonZeroRowsCnt;
				tierDto.setBtCategory(reqGraphName);
				// rows allowed per entity in this page
				int slotsLeft = (int)Math.round(((double)limit/arrTemp.length));
				int idx = lastIndex[cnt];
				tierDto.getArrTotalVecListLen()[cnt] = arrVectorList.size();
				// A resume index at or beyond the list end adds no rows, and it leaves this
				// entity's last index in the DTO as it was.
				if(idx < arrVectorList.size())
				{
					// slotsLeft counts remaining slots for this entity, so the loop stops either at the
					// list end or once slotsLeft reaches zero.
					for(; idx < arrVectorList.size() && slotsLeft>0; ++idx)
					{
						TierBusinessTransactionDTO.RowData rowData = new TierBusinessTransactionDTO.RowData();
						String vecName = arrVectorList.get(idx);
						// The same three key objects are reused for every vector, so the vector
						// name must be set before each lookup.
						originalGraphID.setVectorName(extendedTierInfo.graphNames,vecName);
						btTotalTransGraphID.setVectorName(extendedTierInfo.graphNames,vecName);
						percentageGraphID.setVectorName(extendedTierInfo.graphNames,vecName);
						String btName;
						// Vector names are split on the separator: the first piece is the tier,
						// the last is the transaction name, and for server paths pieces 1 and 2
						// are server and instance.
						String[] arrSplit = vecName.split(ExtendedTierInfo.VECTOR_SEPERATOR);
							btName = arrSplit[arrSplit.length - 1];
						
						GraphStats graphStats = new GraphStats();
						tbtrd.getGraphStatByGraphUniqueKeyDTO(originalGraphID, graphStats);
						// Vectors with no samples in the selected category are skipped without
						// using a slot.
						if(graphStats.getCount() == 0)
							continue;	
	
						// The slot is taken here, before the total-count check below, so a row
						// later dropped for a zero total still uses one of this entity's slots.
						slotsLeft--;
						rowData.setBt(btName);
						rowData.setCount(graphStats.getCount());
						rowData.setMin(graphStats.getMinData());
						rowData.setMax(graphStats.getMaxData());
						rowData.setAvg(TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData());
						// The stats object now holds the total-transactions graph, so min, max and
						// average must be read from it before this lookup.
						graphStats = tbtrd.getGraphStatByGraphUniqueKeyDTO(btTotalTransGraphID, graphStats);
						if(graphStats.getCount() == 0)
							continue;
						rowData.setTotalCount(graphStats.getCount());
						rowData.setTier(arrSplit[0]);
						tierDto.addRow(rowData);
						
						if(!isTier) {
							rowData.setServer(arrSplit[1]);
							rowData.setInstance(arrSplit[2]);
						}
					}
					// idx stops one past the last vector examined, so the next page resumes after
					// it. getArrLastIndex keeps each entity's position, while setLastIndex holds
					// only the last entity's.
					tierDto.setLastIndex(idx);
					tierDto.getArrLastIndex()[cnt] = idx;
				}
			}
			
		}
		catch(Exception e) {
			logger.error("Exception ", e);
		}
		// Elapsed time is logged in whole seconds because of integer division, so 1999 ms logs as
		// 1.
		logger.debug("Total Time taken to init {} = {}", "ExtendedTierInfoObject", (((System.currentTimeMillis() - now)/1000)));
		return tierDto.toJSONString();
	}
	
	/**
	 * Same row building as the paged overload, but it visits every vector of every entity with no
	 * limit or resume index.
	 */
	public String genBusinessTransactionJSON(TimeBasedTestRunData tbtrd, TierBusinessTransactionDTO tierDto,
			String searchString, String reqGraphName, ConcurrentHashMap<String, EDTierNodeBTDTO> edTierNodeMap) {
		long now = System.currentTimeMillis();
		try {
			logger.debug("Method called entityName = {}, reqGraphName = {}", searchString, reqGraphName);
			if(tbtrd == null || searchString == null)
				return tierDto.toJSONString();
			
			ArrayList<String> arrVectorList = null;
			int totalNonZeroRowsCnt = 0;
			boolean isTier = false;
			String[] arrTemp = rptUtilsBean.split(searchString, ",");
			for(int cnt = 0; cnt < arrTemp.length; cnt++)
			{
				String arrTier[] = arrTemp[cnt].split(",");
				String entityName = arrTier[0];				
				isTier = entityName.contains(">") == false ? true : false;						
				String arr[] = entityName.split(">");				
				String entity = arr[0];
				if(extendedTierInfo.getBusinessTransactionMap().get(arr[0]) == null)
					continue;
				
				if(isTier)
					arrVectorList = getVectorList(isTier, entity, null, null, edTierNodeMap);
				else {
					arrVectorList = getVectorList(isTier, entity, arr[1], arr[2], edTierNodeMap);
				}
				if(arrVectorList == null)
					continue;
				int selectedGraph = ExtendedTierInfo.BUSINESS_NORMAL_GRAPHID;
				if (reqGraphName.equalsIgnoreCase("slow")) {
					selectedGraph = ExtendedTierInfo.BUSINESS_SLOW_GRAPHID;
				} else if (reqGraphName.equalsIgnoreCase("veryslow")) {
					selectedGraph = ExtendedTierInfo.BUSINESS_VERYSLOW_GRAPHID;
				} else if (reqGraphName.equalsIgnoreCase("errors")) {
					selectedGraph = ExtendedTierInfo.BUSINESS_ERROR_GRAPHID;
				}
				GraphUniqueKeyDTO btTotalTransGraphID = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
						ExtendedTierInfo.BUSINESS_TOTALCOUNT_GRAPHID, "", extendedTierInfo.graphNames);
				GraphUniqueKeyDTO originalGraphID = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
						selectedGraph, "", extendedTierInfo.graphNames);
				GraphUniqueKeyDTO percentageGraphID = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
						ExtendedTierInfo.BUSINESS_PERCENTAGE_GRAPHID, "", extendedTierInfo.graphNames);
				totalNonZeroRowsCnt = getTotalNonZeroRowsCount(arrVectorList, originalGraphID, tbtrd);
				logger.debug("totalNonZeroCnt = {}, tierDto.getCount() = {}", totalNonZeroRowsCnt, tierDto.getCount());
				// Adds to whatever count the DTO already holds, so reusing a DTO across calls
				// keeps growing its count.
				tierDto.setCount(tierDto.getCount() + totalNonZeroRowsCnt);
				tierDto.getArrCount()[cnt] = totalNonZeroRowsCnt;
				tierDto.setBtCategory(reqGraphName);
				tierDto.getArrTotalVecListLen()[cnt] = arrVectorList.size();
				// Every vector is examined from index 0, so no last-index values are written.
				for(int idx = 0; idx < arrVectorList.size(); ++idx)
				{
					String vecName = arrVectorList.get(idx);
					originalGraphID.setVectorName(extendedTierInfo.graphNames,vecName);
					btTotalTransGraphID.setVectorName(extendedTierInfo.graphNames,vecName);
					percentageGraphID.setVectorName(extendedTierInfo.graphNames,vecName);
					String[] arrSplit = vecName.split(ExtendedTierInfo.VECTOR_SEPERATOR);
					String btName = arrSplit[arrSplit.length - 1];
					TierBusinessTransactionDTO.RowData rowData = new TierBusinessTransactionDTO.RowData();
					GraphStats graphStats = new GraphStats();
					tbtrd.getGraphStatByGraphUniqueKeyDTO(originalGraphID, graphStats);
					if(graphStats.getCount() == 0)
						continue;	
	
					rowData.setBt(btName);
					rowData.setCount(graphStats.getCount());
					rowData.setMin(graphStats.getMinData());
					rowData.setMax(graphStats.getMaxData());
					rowData.setAvg(TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData());
					graphStats = tbtrd.getGraphStatByGraphUniqueKeyDTO(btTotalTransGraphID, graphStats);
					if(graphStats.getCount() == 0)
						continue;
					rowData.setTotalCount(graphStats.getCount());
					rowData.setTier(arrSplit[0]);
					tierDto.addRow(rowData);
					if(!isTier) {
						rowData.setServer(arrSplit[1]);
						rowData.setInstance(arrSplit[2]);
					}
				}
			}
			
		}
		catch(Exception e) {
			logger.error("Exception ", e);
		}
		logger.debug("Total Time taken to init {} = {}", "ExtendedTierInfoObject", (((System.currentTimeMillis() - now)/1000)));
		return tierDto.toJSONString();
	}
	
	/**
	 * Builds its own DTO for one entity. Each row carries normal, slow, very slow and error counts
	 * and averages, plus the total count, total average and a TPS figure. The overall count comes
	 * from getAllTotalNonZeroRowsCount, which also receives the DTO. offset is only logged.
	 */
	public String genAllBusinessTransactionJSON(TimeBasedTestRunData tbtrd, String searchString, String reqGraphName, 
			int offset, int limit, int lastIndex) {
		long now = System.currentTimeMillis();
		int cnt = 0;
		TierBusinessTransactionDTO tierDto = new TierBusinessTransactionDTO();
		// The DTO starts with no data, so an early return yields JSON without rows.
		tierDto.setData(null);
		try {
			logger.debug("Method called entityName = {}, reqGraphName = {}, offset = {}, limit = {}", searchString, reqGraphName, offset, limit);
			if(tbtrd == null || searchString == null)
				return tierDto.toJSONString();
			ArrayList<String> arrVectorList = null;
			boolean isTier = false;
			String arrTier[] = searchString.split(",");
			String entityName = arrTier[0];				
			isTier = entityName.contains(">") == false ? true : false;						
			String arr[] = entityName.split(">");				
			String entity = arr[0];
			if(extendedTierInfo.getBusinessTransactionMap().get(arr[0]) == null)
				return tierDto.toJSONString();
			
			// A whole tier has no server and instance parts.
			arrVectorList = getVectorList(isTier, entity, isTier ? null : arr[1], isTier ? null : arr[2], null);
			if(arrVectorList == null)
				return tierDto.toJSONString();
				
			int selectedGraph = ExtendedTierInfo.BUSINESS_NORMAL_GRAPHID;
			GraphUniqueKeyDTO originalGraphID = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
					selectedGraph, "", extendedTierInfo.graphNames);
			
			selectedGraph = ExtendedTierInfo.BUSINESS_SLOW_GRAPHID;
			GraphUniqueKeyDTO slowOriginalGraphID = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
					selectedGraph, "", extendedTierInfo.graphNames);
			
			selectedGraph = ExtendedTierInfo.BUSINESS_VERYSLOW_GRAPHID;
			GraphUniqueKeyDTO veryslowOriginalGraphID = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
					selectedGraph, "", extendedTierInfo.graphNames);
			
			selectedGraph = ExtendedTierInfo.BUSINESS_ERROR_GRAPHID;
			GraphUniqueKeyDTO errorOriginalGraphID = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
					selectedGraph, "", extendedTierInfo.graphNames);
			
			GraphUniqueKeyDTO btTotalTransGraphID = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
					ExtendedTierInfo.BUSINESS_TOTALCOUNT_GRAPHID, "", extendedTierInfo.graphNames);
			
			GraphUniqueKeyDTO pvsGraphID = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
					ExtendedTierInfo.BUSINESS_PVS_GRAPHID, "", extendedTierInfo.graphNames);
			
			int totalCount = getAllTotalNonZeroRowsCount(arrVectorList, btTotalTransGraphID, 
					originalGraphID, slowOriginalGraphID, veryslowOriginalGraphID, errorOriginalGraphID, tbtrd, tierDto);
				
			tierDto.setCount(totalCount);
			tierDto.setBtCategory(reqGraphName);
			// cnt is the remaining row quota for this page, taken from limit.
			cnt = limit;
			// A resume index past the end starts again at 0, so paging wraps around instead of
			// returning an empty page.
			if(lastIndex >= arrVectorList.size())
				lastIndex = 0;
			int idx = lastIndex;
			for(; idx < arrVectorList.size() && cnt>0; ++idx)
			{
				String vecName = arrVectorList.get(idx);
				btTotalTransGraphID.setVectorName(extendedTierInfo.graphNames,vecName);
				originalGraphID.setVectorName(extendedTierInfo.graphNames,vecName);
				slowOriginalGraphID.setVectorName(extendedTierInfo.graphNames,vecName);
				veryslowOriginalGraphID.setVectorName(extendedTierInfo.graphNames,vecName);
				errorOriginalGraphID.setVectorName(extendedTierInfo.graphNames,vecName);
				pvsGraphID.setVectorName(extendedTierInfo.graphNames,vecName);
				
				String[] arrSplit = vecName.split(ExtendedTierInfo.VECTOR_SEPERATOR);
				String btName = arrSplit[arrSplit.length - 1];
				TierBusinessTransactionDTO.AllRowData allRowData = new TierBusinessTransactionDTO.AllRowData();
				long totalCountNormal = 0;
				long totalCountSlow = 0;
				long totalCountVSlow = 0;
				long totalCountError = 0;
				
				double totalAvgNormal = 0;
				double totalAvgSlow = 0;
				double totalAvgVSlow = 0;
				double totalAvgError = 0;
				
				GraphStats graphStats = new GraphStats();
				// All lookups share one stats object, so each category's count and average are
				// copied out before the next lookup replaces them.
				tbtrd.getGraphStatByGraphUniqueKeyDTO(originalGraphID, graphStats);
				totalCountNormal = graphStats.getCount();
				totalAvgNormal = graphStats.getAvgData();
				
				graphStats = tbtrd.getGraphStatByGraphUniqueKeyDTO(slowOriginalGraphID, graphStats);
				totalCountSlow = graphStats.getCount();
				totalAvgSlow = graphStats.getAvgData();
				
				graphStats = tbtrd.getGraphStatByGraphUniqueKeyDTO(veryslowOriginalGraphID, graphStats);
				totalCountVSlow = graphStats.getCount();
				totalAvgVSlow = graphStats.getAvgData();
				
				graphStats = tbtrd.getGraphStatByGraphUniqueKeyDTO(errorOriginalGraphID, graphStats);
				totalCountError = graphStats.getCount();
				totalAvgError = graphStats.getAvgData();
				
				// A transaction is dropped only when all four categories are empty; one with
				// errors alone still appears.
				if (totalCountNormal == 0 && totalCountSlow == 0 && totalCountVSlow == 0 && totalCountError == 0) {
					continue;
				}
				
				// The quota falls only for rows that are kept, so skipped empty transactions do
				// not shorten the page.
				cnt--;
				allRowData.setBt(btName);
				
				allRowData.setNormalCount(totalCountNormal);
				allRowData.setSlowCount(totalCountSlow);
				allRowData.setVslowCount(totalCountVSlow);
				allRowData.setErrorCount(totalCountError);
				
				allRowData.setNormalAvg(TimeBasedDataUtils.isEmptyORNaNSample(totalAvgNormal) ? 0 : totalAvgNormal);
				allRowData.setSlowAvg(TimeBasedDataUtils.isEmptyORNaNSample(totalAvgSlow) ? 0 : totalAvgSlow);
				allRowData.setVslowAvg(TimeBasedDataUtils.isEmptyORNaNSample(totalAvgVSlow) ? 0 : totalAvgVSlow);
				allRowData.setErrorAvg(TimeBasedDataUtils.isEmptyORNaNSample(totalAvgError) ? 0 : totalAvgError);
				
				graphStats = tbtrd.getGraphStatByGraphUniqueKeyDTO(btTotalTransGraphID, graphStats);
				allRowData.setTotalCount(graphStats.getCount());
				allRowData.setTotalAvg(graphStats.getAvgData());
				// TPS is the average of the BUSINESS_PVS graph rounded to an int, so 12.6 becomes
				// 13.
				double pvs = tbtrd.getGraphStatByGraphUniqueKeyDTO(pvsGraphID, graphStats).getAvgData();
				allRowData.setTotalTPS((int)Math.round(pvs));
				allRowData.setTier(arrSplit[0]);
				
				tierDto.addAllRowData(allRowData);
				
			}
			// Marks where the next page should resume; it is one past the last vector examined.
			tierDto.setLastIndex(idx);
		}
		catch(Exception e) {
			logger.error("Exception ", e);
		}
		// Runs even when an exception cut the loop short, so JSON is built from the rows gathered
		// so far.
		tierDto.postProcess();
		
		logger.debug("Total Time taken to init {} = {}", "ExtendedTierInfoObject", (((System.currentTimeMillis() - now)/1000)));
		return tierDto.toJSONString();
	}

	/*
	 * Builds the dashboard's backend (integration point) data from time-based test run statistics and
	 * tier metadata held in an ExtendedTierInfo. addBackendsNodeInNodeInfo groups backend names under
	 * their mapped display names. For each group it creates one node with server and instance counts,
	 * alert colours, an icon, coordinates and PVS, response, CPU and count values, then adds the node
	 * to an ExtendedTierJSONData. generateBackendData walks the tiers that pass the store and app-tier
	 * filters and adds one call-data entry per tier that has backends. These methods share the
	 * instance fields set on this object, and the row-count helpers reuse one mutable graph key across
	 * vectors. dumpTBTRD writes every graph key and its samples to a dump file for diagnosis.
	 */
	
	/*
	 * Writes every graph key with its samples to a dump file and logs the test run data.
	 */
	public void dumpTBTRD(TimeBasedTestRunData timeBasedTestRunData, ExtendedTierInfo exTierInfo) {
		logger.debug("Method Called");
		try {
			// Fixed path under the work directory; the file is rewritten from scratch on each call
			// because the writer below opens it with append set to false.
			File dumpFile = new File(Config.getWorkPath() + "/webapps/netstorm/logs/tbtrdDump.txt");
			if (!dumpFile.exists()) {
				dumpFile.createNewFile();
			}
			try (FileWriter fileWriter = new FileWriter(dumpFile, false)) {
				// One line per graph key, in the order of the key array, each followed by its
				// samples rendered as a list.
				for (int index = 0; index < timeBasedTestRunData.getArrGraphUniqueKeyDTO().length; index++) {
					GraphUniqueKeyDTO graphUniqueKeyDTO = timeBasedTestRunData.getArrGraphUniqueKeyDTO()[index];
					TimeBasedDTO timeBasedDTO = timeBasedTestRunData.getTimeBasedDTO(graphUniqueKeyDTO);
					fileWriter.write("GraphDTO: " + graphUniqueKeyDTO + ", Data: "
							+ rptUtilsBean.doubleArrayToList(timeBasedDTO.getArrGraphSamplesData()) + "\n");
				}
			}
			// Runs only after the file has been written and closed, so a failure while writing
			// skips these logs.
			timeBasedTestRunData.logInfo();
			timeBasedTestRunData.logLastAvgGraphSamples();
			timeBasedTestRunData.logGraphSamples();
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
	}

	/**
	 * Adds one TierNodeInfo per backend display group to extendedTierJSONData. Keys of
	 * extOneToOneMap are backend names, possibly comma-joined; the type of the first
	 * TierBackendInfo in each value list marks a static backend. Everything runs inside one try,
	 * so an exception stops the remaining groups but keeps the nodes already added. Nothing is
	 * added when the tier map is null or empty, even if backends exist.
	 */
	private void addBackendsNodeInNodeInfo(ExtendedTierJSONData extendedTierJSONData,ExtendedTierInfo exTierInfo, HashMap<String, ArrayList<TierBackendInfo>> extOneToOneMap ) {
		try {
			LinkedHashMap<String, ExtendedOneToOneTierInfo> extOneToOneTierMap = exTierInfo.getExtendedTierMap();
			String backendName ="", name = "";
			GraphStats graphStats = new GraphStats();
			
			if (extOneToOneTierMap == null || extOneToOneTierMap.size() == 0) {
				logger.error("extOneToOneMap coming empty");
				return;
			}
			if (exTierInfo.getTopologyEntityDataCenterMap(graphTimeKey) != null) {
				logger.debug("CHECK ExtendedAlertInfo getTopologyEntityDataCenterMap = {}", exTierInfo.getTopologyEntityDataCenterMap(graphTimeKey).keySet());
			}
			logger.debug("CHECK extOneToOneMap coming backends = {}", extOneToOneMap.keySet());
			Iterator<String> itrTierBackends = extOneToOneMap.keySet().iterator();
			ArrayList<TierBackendInfo> arrOfTierBackendInfo=null;
			
			// Groups the comma separated backend names by their mapped display name
			HashMap<String, HashSet<String>>	uniqueDisplayName = new HashMap<String, HashSet<String>>();
			String	displayName = null;
			HashSet<String> backendNames =  null;
			while(itrTierBackends.hasNext()) {
				name = itrTierBackends.next();
				displayName = getTierMappedName(name);
				// Keys that map to the same display name merge into one set. For example, "A,B"
				// and "C" both mapping to "X" give X -> {A,B,C}; the set removes duplicates and
				// keeps their order.
				if(!uniqueDisplayName.containsKey(displayName)) {
					backendNames =  new LinkedHashSet<String>();					
					String[] arrBackEndTierName = name.split(",");
					for (int index = 0; index < arrBackEndTierName.length; index++) {
						backendNames.add(arrBackEndTierName[index]);
					}
					uniqueDisplayName.put(displayName, backendNames);
				}else {
					backendNames = uniqueDisplayName.get(displayName);
					String[] arrBackEndTierName = name.split(",");
					for (int index = 0; index < arrBackEndTierName.length; index++) {
						backendNames.add(arrBackEndTierName[index]);
					}
				}
			}
			
			String iconname = null;
			String actualName ="";
			int srvCnt =0;
			int tierInstanceCnt =0;
			ExtendedOneToOneTierInfo oneToOnetierInfo = null;
			String backendType = null;
			// File.list on a missing directory throws here, which sends control to the outer catch
			// before any node is built.
			dirSet = getDirectoryListings(Config.getWorkPath() + "/webapps/dashboard/images/");
			
			for (Iterator<Map.Entry<String, HashSet<String>>> iterator = uniqueDisplayName.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, HashSet<String>> tierEntry = iterator.next();
				// Rebuilds a comma-joined name from the set. {A, B} prints as "[A, B]" and becomes
				// "A,B". Spaces inside the names are removed as well, and the order is that of the
				// merged backend names, so a single key finds its entry in extOneToOneMap.
				actualName = tierEntry.getValue().toString().replace("[", "").replace("]", "").replaceAll(" ", "");
				name = tierEntry.getKey();
				logger.debug("backEndMappedName = {}", name);
				// Backends whose display name is also a tier name are skipped
				if (checkDisplayNameWithTierMapDisplayName(name))
					continue;
				
				// Reset for each group so that a group which is not a tier reports zero counts.
				srvCnt= 0;
				tierInstanceCnt = 0;
				// For a system-stats tier, the server count comes from the system-stats group and
				// the instance count from the access-log group. For example, {3,5} and {_,7} give
				// srvCnt 3 and instance count 7.
				if (exTierInfo.getSysStatusTierMap().containsKey(name)) {
					int[] serverAndInstanceCnt = exTierInfo.getServerAndInstanceCountByGroupIdAndTierName(ExtendedTierInfo.TIER_SYSTEMSTATS_GROUPID, name);
					serverAndInstanceCnt[1] = exTierInfo.getServerAndInstanceCountByGroupIdAndTierName(ExtendedTierInfo.ACCESSLOG_STATS_GROUP_ID, name)[1];
					srvCnt = serverAndInstanceCnt[0];
					tierInstanceCnt = serverAndInstanceCnt[1];					
				} else if (exTierInfo.getExtendedTierMap().containsKey(name)) {
					tierInstanceCnt = exTierInfo.getServerAndInstanceCountByGroupIdAndTierName(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, name)[1];
				}
				
				TierNodeInfo node = new TierNodeInfo();
				node.setDc(dcName);
				node.setActualTierName(actualName);				
				node.setName(name);

				node.setType(getEntityType(name, exTierInfo.getTierTypeMap()));
				// The server, tiers and instances flags are fixed at 1, while srvCnt and
				// instanceCnt carry the real counts.
				node.setServer(1); 
				node.setSrvCnt(srvCnt); 
				node.setTiers(1);
				node.setInstances(1); 
				node.setInstanceCnt(tierInstanceCnt);
				// Matches only when the rebuilt joined name equals an original key exactly;
				// otherwise backendType stays null and the node is typed 1 or 2 below.
				arrOfTierBackendInfo = extOneToOneMap.get(actualName);
				backendType = null;
				
				if( arrOfTierBackendInfo != null && arrOfTierBackendInfo.get(0) != null){
					backendType = arrOfTierBackendInfo.get(0).getType();
				}
				// Entity type codes used here: 4 for a static backend, 1 when the display name is
				// a system-stats tier, 2 otherwise, and 3 when a type-2 name starts with "JMS".
				if( null != backendType && backendType.equals("static") ) {
					node.setEntityType(4);
				}else{
					node.setEntityType(exTierInfo.getSysStatusTierMap().containsKey(name) ? 1 : 2);
				}
				
				// JMS producer/consumer backends are represented as JMS entities
				if (node.getEntityType() == 2 && actualName.startsWith("JMS")) {
					node.setEntityType(3);
				}
				// The DB prefix check applies only to type 2, and the first matching prefix ends
				// the search.
				if (node.getEntityType() == 2 ) {
					logger.debug("DB names = {}", dbIPNamesList);
					if (null != dbIPNamesList) {
						for (String dbNames : dbIPNamesList) {
							if (actualName.startsWith(dbNames)) {
								logger.debug("setting ip type as DB for backend= {}", actualName);
								node.setIpType("DB");
								break;
							}
						}
					}
				}
				
				// Uses the same graphStats object that the value lookups later in this loop reuse.
				node.setAvailable(exTierInfo.isIPActive(actualName, timeBasedTestRunData, graphStats));

				// A failure while filling colours or alerts is logged here, and the node still
				// gets its icon and values and is added.
				try {
					if (exTierInfo.getTopologyEntityDataCenterMap(graphTimeKey) == null) {
						logger.debug("CHECK ExtendedAlertInfo KpiDataGenerator Map OBJ was null.");
					}

					// Each ColorPct is attached before it is filled, so later setters on these
					// objects show up in the node.
					TierNodeInfo.ColorPct tColor = new TierNodeInfo.ColorPct();
					node.setTierColorPct(tColor);

					TierNodeInfo.ColorPct sColor = new TierNodeInfo.ColorPct();
					node.setServerColorPct(sColor);

					TierNodeInfo.ColorPct tiColor = new TierNodeInfo.ColorPct();
					node.setInstanceColorPct(tiColor);

					TierNodeInfo.ColorPct ipColor = new TierNodeInfo.ColorPct();
					node.setIntegrationPointPCT(ipColor);

					TierNodeInfo.ColorPct eventAlert = new TierNodeInfo.ColorPct();
					node.setEventAlerts(eventAlert);

					/*
					 * Get alerts for backends
					 */
					HashMap<?, ?> backendEntityDataMap = exTierInfo.getKpiAlertMapProObj() == null ? null
							: exTierInfo.getKpiAlertMapProObj().getBackendEDataCMap();

					// Alert counting applies only to type 2 with a non-null alert map; types 1, 3
					// and 4, and type 2 without a map, use the per-name colour lookup instead.
					if (node.getEntityType() == 2 && backendEntityDataMap != null) {
						node.setIntegration(1);
						int critical = 0;
						int major = 0;
						int normal = 0;
						// Each comma part is looked up as an "Integration Points" entity, and
						// negative counters count as 0. For example, critical counters 2 and -1
						// sum to 2.
						String[] backEndName = actualName.split(",");
						for (int i = 0; i < backEndName.length; i++) {
							TopologyEntity topologyEntity = (TopologyEntity) backendEntityDataMap.get(getEntityDataKey(backEndName[i], "Integration Points"));
							if (topologyEntity != null) {
								critical += topologyEntity.getCriticalAlertCounter() < 0 ? 0 : topologyEntity.getCriticalAlertCounter();
								major += topologyEntity.getMajorAlertCounter() < 0 ? 0 : topologyEntity.getMajorAlertCounter();
								normal += topologyEntity.getMinorAlertCounter() < 0 ? 0 : topologyEntity.getMinorAlertCounter();
								// Once critical is set, later entities no longer change the
								// colours. "Y" sets major, and any other colour sets propNormal
								// only while major is unset. For the colours G, Y, R in that
								// order, propNormal, major and critical all end at 1.
								if (ipColor.getCritical() != 1) {
									if (topologyEntity.getEntityColor().equals("R")) {
										ipColor.setCritical(1);
									} else if (topologyEntity.getEntityColor().equals("Y")) {
										ipColor.setMajor(1);
									} else if (ipColor.getMajor() != 1) {
										ipColor.setPropNormal(1);
									}
								}
							}
						}
						logger.debug("critical= {}, major= {}, normal= {}", critical, major, normal);
						eventAlert.setCritical(critical);
						eventAlert.setMajor(major);
						// The minor alert counter goes into normal.
						eventAlert.setNormal(normal);
					} else { // done for tiers
						getColorPct(name, tColor);
						getColorPct(name, sColor);
						// Server normal values are zeroed after being filled, so only non-normal
						// server colours remain.
						sColor.setPropNormal(0);
						sColor.setNormal(0);
						getColorPct(name, tiColor);
						getColorPct(name, ipColor);
					}
				} catch (Exception e) {
					logger.error("Exception ", e);
				}

				// All backends of a group share one icon, or the default icon if they differ
				String[] arrBackEndTierName = actualName.split(",");
				int countIterator = arrBackEndTierName.length;
				String icon = null;
				// A single backend whose type is 2 or 3 uses its own name for the icon; any other
				// type uses the display name. For several backends, the common icon is kept, but
				// two different icons, for example for A and B in "A,B", give Default__Image.png.
				if (countIterator > 1) {
					for (int i = 0; i < countIterator; i++) {
						backendName = arrBackEndTierName[i];
						String subName = null;

						int temptype = getEntityTypeForBE(backendName, name);
						if (temptype == 2 || temptype == 3) {
							subName = backendName;
						} else {
							subName = name;
						}

						iconname = getEntityTypeIcon(subName, temptype, dirSet);

						if (icon == null) {
							icon = iconname;
						} else if (!iconname.equals(icon)) {
							icon = "Default__Image.png";
							break;
						}
					} // end of for loop
				} else {
					int type = getEntityTypeForBE(actualName, name);
					if (type == 2 || type == 3) {
						icon = getEntityTypeIcon(actualName, type, dirSet);
					} else {
						icon = getEntityTypeIcon(name, type, dirSet);
					}
				}
				node.setIcon(icon);
				// Coordinates are keyed by the joined actual name, not the display name.
				node.setCordinate(getTierCordinates(actualName));

				/* Set PVS, response time, CPU and count of the node */
				if (extOneToOneTierMap.containsKey(name) || exTierInfo.getSysStatusTierMap().containsKey(name)) {
					oneToOnetierInfo = extOneToOneTierMap.get(name);
					if (oneToOnetierInfo == null) {
						oneToOnetierInfo = exTierInfo.getSysStatusTierMap().get(name);
					}
					// Version 1 walks the tier's own graph list, filling the shared graphStats in
					// place and turning it into a value by graph type.
					if (oneToOnetierInfo.getVer() == 1) {
						for (Iterator<TierGraphInfo> itr2 = oneToOnetierInfo.getTierGraphList().iterator(); itr2
								.hasNext();) {
							TierGraphInfo tierGraphInfo = itr2.next();
							if (tierGraphInfo == null) {
								logger.error(" tierGraphInfo is NULL  for node = {}",
										oneToOnetierInfo.getAcutalNodeName());
								continue;
							}
							String grpType = tierGraphInfo.getEntity();
							if (tierGraphInfo.isDerivedGraph()) {
								timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(
										tierGraphInfo.getDerivedGraphNumber(), graphStats);
							} else {
								// Only the first key in the graph's key list is read.
								timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(
										tierGraphInfo.getGraphUniqueKeyDTOList().get(0), graphStats);
							}
							if (graphStats == null) {
								setPvsResCpu(node, grpType, 0.0);
								logger.error(" tierName = {}, graphType = {}, teirInfo = {}, graphStats = {}", name,
										grpType, tierGraphInfo, graphStats);
								continue;
							}
							setPvsResCpu(node, grpType, getTierGraphValue(grpType, graphStats));
						} // end of for loop
					} else { // For Version 2.0
						// Version 2 reads four fixed graph types. Count reuses the response-time
						// graph info. PVS reads the BT PVS key and the others the BT response key,
						// unless the graph is derived. A missing graph gives -1.0, and null stats
						// give 0.0.
						String[] arrOfGraphType = { ExecDashboardConstants.STR_TIER_PVS, ExecDashboardConstants.STR_TIER_RES,
								ExecDashboardConstants.STR_TIER_CPU, ExecDashboardConstants.STR_TIER_COUNT };
						TierGraphInfo tierGraphInfo = null;
						HashMap<String, TierGraphInfo> tierGraphDTOMap = null;

						if (!extOneToOneTierMap.containsKey(name)
								&& exTierInfo.getSysStatusTierMap().containsKey(name)) {
							oneToOnetierInfo = exTierInfo.getSysStatusTierMap().get(name);
						}
						tierGraphDTOMap = oneToOnetierInfo.getTierGraphDTOMap();

						for (int index = 0; index < arrOfGraphType.length; index++) {
							tierGraphInfo = tierGraphDTOMap.get(arrOfGraphType[index]);
							if (arrOfGraphType[index].equals(ExecDashboardConstants.STR_TIER_COUNT)) {
								tierGraphInfo = tierGraphDTOMap.get(ExecDashboardConstants.STR_TIER_RES);
							}
							if (tierGraphInfo == null) {
								logger.error("addBackendsNodeInNodeInfo tierName = {}, graphType = {}, teirInfo = {}",
										name, arrOfGraphType[index], tierGraphInfo);
								setPvsResCpu(node, arrOfGraphType[index], -1.0);
								continue;
							} else {
								if (index == 0) {
									if (tierGraphInfo.isDerivedGraph()) {
										graphStats = timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(
												tierGraphInfo.getDerivedGraphNumber(), graphStats);
									} else {
										// The returned object replaces graphStats, so this value
										// is what the null check below tests.
										graphStats = timeBasedTestRunData
												.getGraphStatByGraphUniqueKeyDTO(
														oneToOnetierInfo.getBtPVSGraphDTO(),
														graphStats);
									}
								} else {
									if (tierGraphInfo.isDerivedGraph()) {
										graphStats = timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(
												tierGraphInfo.getDerivedGraphNumber(), graphStats);
									} else {
										graphStats = timeBasedTestRunData
												.getGraphStatByGraphUniqueKeyDTO(
														oneToOnetierInfo.getBtResGraphDTO(),
														graphStats);
									}
								}
								if (graphStats == null) {
									setPvsResCpu(node, arrOfGraphType[index], 0.0);
									logger.error(
											"addBackendsNodeInNodeInfo tierName = {}, graphType = {}, teirInfo = {}, graphStats = {}",
											name, arrOfGraphType[index], tierGraphInfo, graphStats);
									// The later graphs and nodes fill a new object.
									graphStats = new GraphStats();
									continue;
								} else {
									logger.debug(
											"addBackendsNodeInNodeInfo tierName = {}, graphType = {}, teirInfo = {}, graphStats avg = {}, lastSample = {}",
											name, arrOfGraphType[index], tierGraphInfo, graphStats.getAvgData(),
											graphStats.getLastSample());
									double tierGVal = getTierGraphValue(arrOfGraphType[index], graphStats);
									setPvsResCpu(node, arrOfGraphType[index], tierGVal);
								}
							}
						}
					}
				} else {
					node.setPvs(ExtendedTierInfoJSONGenerator.DEFAULT_BTVALUE);
					node.setRes(ExtendedTierInfoJSONGenerator.DEFAULT_BTVALUE);
					node.setCpu(ExtendedTierInfoJSONGenerator.DEFAULT_BTVALUE);
					node.setCount(ExtendedTierInfoJSONGenerator.DEFAULT_BTVALUE);
					node.setExceptionRate(ExtendedTierInfoJSONGenerator.DEFAULT_BTVALUE);
				}
				// Added after the inner try, so a node is emitted even when its alert data failed.
				extendedTierJSONData.addTierNodeInfo(node);
			}//end of iterator
		} catch (Exception e) {
			logger.error("Exception ", e);
			
		}
	}
	
	/**
	 * Builds the alert-map key from the entity name and type; it is protected so that a subclass
	 * can build keys differently.
	 */
	protected EntityDataKey getEntityDataKey(String entityName, String entityType) {
		return new EntityDataKey(entityName, entityType);
	}
	
	/*
	 * Returns the number of vectors having a non-zero count.
	 */
	private int getTotalNonZeroRowsCount(ArrayList<String> arrVectorList, GraphUniqueKeyDTO graphUniqueKeyDTO,
			TimeBasedTestRunData timeBasedTestRunData) {
		logger.debug("Method Called.arrVectorList - {}", arrVectorList);
		int GroupDataNonZeroCount = 0;
		try {
			for (int index = 0; index < arrVectorList.size(); index++) {
				// Mutates the caller's key: its vector name is set per row, and after return it
				// holds the last vector. A null extendedTierInfo throws here and the method
				// returns 0.
				graphUniqueKeyDTO.setVectorName(extendedTierInfo.graphNames, arrVectorList.get(index));
				GraphStats graphStats = new GraphStats();
				timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(graphUniqueKeyDTO,graphStats);
				// For example, counts 0, 4 and 2 return 2.
				if (graphStats.getCount() != 0) {
					GroupDataNonZeroCount++;
				}
			}
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
		return GroupDataNonZeroCount;
	}
	
	/*
	 * Returns the number of vectors having a non-zero count and stores the sum of
	 * all their counts as total count.
	 */
	private int getAllTotalNonZeroRowsCount(ArrayList<String> arrVectorList, GraphUniqueKeyDTO graphUniqueKeyDTO,
			GraphUniqueKeyDTO normalGraphUniqueKeyDTO, GraphUniqueKeyDTO slowGraphUniqueKeyDTO, GraphUniqueKeyDTO verySlowGraphUniqueKeyDTO,	GraphUniqueKeyDTO errorGraphUniqueKeyDTO,
			TimeBasedTestRunData timeBasedTestRunData, TierBusinessTransactionDTO tierBTDTO) {
		logger.debug("Method Called.arrVectorList - {}", arrVectorList);
		int GroupDataNonZeroCount = 0;
		long HitsCount = 0;
		long tempHitsCount = 0;
		try {
			for (int index = 0; index < arrVectorList.size(); index++) {
				// The caller's key is rewritten per vector, as in getTotalNonZeroRowsCount.
				graphUniqueKeyDTO.setVectorName(extendedTierInfo.graphNames, arrVectorList.get(index));
				GraphStats graphStats = new GraphStats();
				timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(graphUniqueKeyDTO,graphStats);
				tempHitsCount = graphStats.getCount();
				if (tempHitsCount != 0) {
					HitsCount += tempHitsCount;
					GroupDataNonZeroCount++;
				}
			}
			// Set only when every vector was read; a sum above the int range wraps. For example,
			// counts 0, 4 and 2 give a total of 6 and a return value of 2.
			tierBTDTO.setTotalCount((int)HitsCount);
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
		return GroupDataNonZeroCount;
	}

	/**
	 * Counts the vectors with a non-zero count and stores their summed count in tierBTDTO, by the
	 * same steps as getAllTotalNonZeroRowsCount; an exception leaves the total unset.
	 */
	private int getExtAllTotalNonZeroRowsCount(ArrayList<String> arrVectorList, GraphUniqueKeyDTO graphUniqueKeyDTO,
			GraphUniqueKeyDTO perSecGraphUniqueKeyDTO,	GraphUniqueKeyDTO errorsPerSecGraphUniqueKeyDTO,
			TimeBasedTestRunData timeBasedTestRunData, TierBusinessTransactionDTO tierBTDTO) {
		logger.debug("Method Called.arrVectorList - {}", arrVectorList);
		int GroupDataNonZeroCount = 0;
		long HitsCount = 0;
		long tempHitsCount = 0;
		try {
			for (int index = 0; index < arrVectorList.size(); index++) {
				graphUniqueKeyDTO.setVectorName(extendedTierInfo.graphNames, arrVectorList.get(index));
				GraphStats graphStats = new GraphStats();
				timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(graphUniqueKeyDTO,graphStats);
				tempHitsCount = graphStats.getCount();
				if (tempHitsCount != 0) {
					HitsCount += tempHitsCount;
					GroupDataNonZeroCount++;
				}
			}
			tierBTDTO.setTotalCount((int)HitsCount);
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
		return GroupDataNonZeroCount;
	}
	
	/**
	 * True when any extended-tier key maps to dName through getTierMappedName. A comma-joined name
	 * is compared by its first part only, so "X,Y" is tested as "X". A null dName or a null
	 * extendedTierInfo ends in the catch and returns false.
	 */
	public boolean checkDisplayNameWithTierMapDisplayName(String dName) {
		boolean status = false;
		logger.debug("Method called.displayName - {}", dName);
		try {
			Iterator<String> iterator = extendedTierInfo.getExtendedTierMap().keySet().iterator();
			if (dName.contains(","))
				dName = dName.split(",")[0];

			while (iterator.hasNext())
				if (getTierMappedName(iterator.next()).equals(dName)) {
					status = true;
					break;
				}
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
		return status;
	}
	/**
	 * File.list returns null when the path is not a readable directory; Arrays.asList then throws
	 * a NullPointerException to the caller.
	 */
	protected HashSet<String> getDirectoryListings(String dirPath) {
		File dir = new File(dirPath);
		return new HashSet<String>(Arrays.asList(dir.list()));
	}

	// Maps the part of each file name before the '$' separator to the full file name.
	protected HashMap<String, String> getDirectoryListingsFromServer(String dirPath) {
		File file = new File(dirPath);
		String[] fileNames = file.list();
		HashMap<String, String> dirSets = new HashMap<String, String>();
		for (String fileName : fileNames) {
			// "[$$]" is a character class matching a single '$', so "name$123.png" gives the key
			// "name". A name without '$' is its own key, and a later file with the same prefix
			// replaces an earlier one.
			String[] seperateFileNameAnsSize = fileName.split("[$$]");
			dirSets.put(seperateFileNameAnsSize[0], fileName);
		}
		return dirSets;
	}
	
	/**
	 * Adds a TierCallData entry for each tier that passes the store and app-tier filters and has
	 * backend tiers. JMS producer/consumer entries are merged for every IP first. Each entry is
	 * added only after generateBackensForTier has filled it, and any exception ends the remaining
	 * tiers.
	 */
	private void generateBackendData(TimeBasedTestRunData timeBasedTestRunData, HashMap<String, ArrayList<TierBackendInfo>> extOneToOneMap, ExtendedTierJSONData extendedTierJSONData) {
		logger.debug("Method called.");
		try {
			if (extendedTierInfo == null) {
				logger.error("extendedTierInfo was null");
				return;
			}
			LinkedHashMap<String, ExtendedOneToOneTierInfo> extOneToOneTierMap = extendedTierInfo.getExtendedTierMap();
			if (extOneToOneTierMap == null || extOneToOneTierMap.size() == 0) {
				logger.error("extOneToOneMap coming empty");
				return;
			}
			// Runs over every IP key before the tier loop starts.
			for(String ips : extendedTierInfo.getIpInfoMap().keySet()) {
				mergeJMSProducerConsumer(ips);
			}		
			
			String name = null;
			Iterator<String> itrtier = extOneToOneTierMap.keySet().iterator();			
			TierCallData tierCallData = null;

			while (itrtier.hasNext()) {								
				name = itrtier.next();
				logger.debug("TierName Processing = {}", name);
				// A tier without '!' gets "!POCApp" appended before the split. For example, "Web"
				// is compared as store "Web" with app "POCApp". With storeName "S1" and
				// appTierList ["App1"], "S1!App2" is skipped.
				if( storeName != null ){
					String	temp = name;
					if( ! name.contains("!") ){
						temp += "!POCApp"; 
					}
					String[] storeTierArr = temp.split("!");
					if( ! storeName.equals(storeTierArr[0]) ){
						continue;
					}
					logger.debug("storeTierArr[1] = {},appTierList= {}", storeTierArr[1], appTierList);
					if( appTierList != null &&  appTierList.size() > 0 ){
						if( appTierList.indexOf(storeTierArr[1]) <0 ){
							continue;
						}
					}
				}
				tierCallData = new TierCallData();
				ExtendedOneToOneTierInfo oneToOneTierData = extOneToOneTierMap.get(name);
				HashMap<String, TierBackendInfo> tiersBackendMap = oneToOneTierData.getBackendTiers();								
				// Tiers without backend tiers are left out of the output entirely.
				if (tiersBackendMap == null || tiersBackendMap.size() == 0 ) {
					continue;
				}

				// A non-empty group name overrides the mapped name. In geo-map mode (config
				// enableGeoMapMode "1"), the part after '!' overrides both, so "S1!App2" is shown
				// as "App2".
				String groupName =  (String) tierGroupMappingProperites.get(name);
				tierCallData.setGroupName(groupName);
				tierCallData.setName(getTierMappedName(name));
				tierCallData.setActualTierName(name);

				if( groupName != null && groupName.length() > 0  ){
					tierCallData.setName( groupName);
				}
				if (name.contains("!") && "1".equals(Config.getValue("enableGeoMapMode"))) {
					tierCallData.setName(name.split("!")[1]);
				}
				//generate backends tier						
				generateBackensForTier(oneToOneTierData, timeBasedTestRunData, extOneToOneMap, tierCallData);
				extendedTierJSONData.addTierCallData(tierCallData);
			}
			 
		}
		catch (Exception e) {
			logger.error("Exception ",e);
		}		 
	}

	/*
	 * Builds per-tier backend call data for an execution dashboard. generateBackensForTier groups a
	 * node's backends by mapped display name and appends one BackEnd entry per group to the tier's
	 * call data. For each group, getBackendMergedData totals the backends' graph values (calls,
	 * response time, call count, errors) from timeBasedTestRunData. It runs once as async and once as
	 * sync, and also fills JMS producer and consumer totals. Static ("S") graphs compute their value
	 * from a formula whose {key} tokens are filled from backend properties or node graphs. requestType
	 * and the two Properties maps decide which samples are read and how names are mapped and grouped.
	 *
	 * Keeps settings and mutable state that carry across calls, so one instance should serve one
	 * tier-generation pass at a time.
	 */

	/**
	 * Appends one TierCallData.BackEnd per display-name group to callData's backend list, each
	 * holding an async row and a sync row. It also records each group's TierBackendInfo list in
	 * backendsMap under the comma-joined actual names. Any exception is logged and ends
	 * processing, so groups already added remain.
	 */
	private void generateBackensForTier(ExtendedOneToOneTierInfo node,
			TimeBasedTestRunData timeBasedTestRunData,
			HashMap<String, ArrayList<TierBackendInfo>> backendsMap,
			TierCallData callData) {
		logger.debug("Method called.");
		try {

			ArrayList<TierCallData.BackEnd> tierBackendList = callData.getBackEndList();
			logger.debug("tierBackendList Size = {}", tierBackendList.size());
			
			// A null node or a node with no backends adds nothing to callData or backendsMap.
			if (node == null) return;
			HashMap<String, TierBackendInfo> tierBackendMap = node.getBackendTiers();
			if (tierBackendMap == null || tierBackendMap.size() == 0) return;
			
			logger.debug("backend tiers = {}", tierBackendMap.keySet());
			
			// group the backends by their mapped display name
			HashMap<String, ArrayList<TierBackendInfo>> displayNameBackendListMap = new HashMap<String, ArrayList<TierBackendInfo>>(); 
			Iterator<String> tierBackendMapIterator = tierBackendMap.keySet().iterator();
			String backendName = null;
			ArrayList<TierBackendInfo> backEndList = null;
			TierBackendInfo tierBackendInfo = null;
			
			// Backends whose names map to the same display name share one list. For example, two
			// backend keys mapping to "DB" give one "DB" entry holding both infos.
			while(tierBackendMapIterator.hasNext()) {
				backendName = tierBackendMapIterator.next();
				String displayName = getTierMappedName(backendName);
				if (!displayNameBackendListMap.containsKey(displayName)) {
					backEndList = new ArrayList<TierBackendInfo>();
					tierBackendInfo = tierBackendMap.get(backendName);
					// Recording the original key on the info matters because the JMSP/JMSC prefix
					// checks and the merged names below read getAcutalNodeName, not the display
					// name.
					tierBackendInfo.setAcutalNodeName(backendName);
					backEndList.add(tierBackendInfo);
					displayNameBackendListMap.put(displayName, backEndList);
					continue;
				}
				backEndList = displayNameBackendListMap.get(displayName);
				tierBackendInfo = tierBackendMap.get(backendName);
				tierBackendInfo.setAcutalNodeName(backendName);
				backEndList.add(tierBackendInfo);
			}
			logger.debug("filtered display list backend tiers = {}", displayNameBackendListMap.keySet());
			// The same list object is shared by every group of this tier, so zero-call names from
			// all groups collect in one place.
			ArrayList<String> zeroCallsBackEndNames = this.zeroClsBackEndsMap.get(callData.getActualTierName());
			if (zeroCallsBackEndNames == null) {
				zeroCallsBackEndNames = new ArrayList<String>();
				this.zeroClsBackEndsMap.put(callData.getActualTierName(), zeroCallsBackEndNames);
			}
			
			
			logger.debug("zeroClsBackEndsMap = {}", this.zeroClsBackEndsMap.keySet());
			Iterator<String> displayNameBackendListMapIterator = displayNameBackendListMap.keySet().iterator();
			
			TierCallData.BackEnd tierBackendData = null;
			while(displayNameBackendListMapIterator.hasNext()) {
				// A fresh BackEnd, producer and consumer are made for each group, so JMS totals
				// never mix between display groups.
				tierBackendData = new TierCallData.BackEnd();
				String displayName = displayNameBackendListMapIterator.next();
				ArrayList<TierBackendInfo> tierBackendInfoList = displayNameBackendListMap.get(displayName);
				tierBackendData.setName(getGroupName(displayName));	
				Producer producer = tierBackendData.getProducer();
				if (producer == null) {
					producer = new Producer();
				}
				
				Consumer consumer = tierBackendData.getConsumer();
				if (consumer == null) {
					consumer = new Consumer();
				}
				String mergedBackendNames = "";
				// Null infos are skipped for the JMS checks but still count toward the index. As a
				// result, a trailing null can leave a dangling comma in mergedBackendNames.
				for (int index =0; index < tierBackendInfoList.size(); index++) {
					tierBackendInfo = tierBackendInfoList.get(index);
					if (tierBackendInfo == null) {
						continue;
					}

					// A group may hold several producers. Their actual names are joined with
					// commas, e.g. "JMSP_a,JMSP_b", and the producer is attached to the BackEnd
					// only when one is found.
					if (tierBackendInfo.getAcutalNodeName().startsWith("JMSP")) {
						if (producer.getActulName() == null) {
							producer.setActulName(tierBackendInfo.getAcutalNodeName());
						} else {
							producer.setActulName(producer.getActulName() + "," + tierBackendInfo.getAcutalNodeName());
						}
						producer.setName(getGroupName(displayName));
						tierBackendData.setProducer(producer);
					}

					if (tierBackendInfo.getAcutalNodeName().startsWith("JMSC")) {
						if (consumer.getActualName() == null) {
							consumer.setActualName(tierBackendInfo.getAcutalNodeName());
						} else {
							consumer.setActualName(consumer.getActualName() + "," + tierBackendInfo.getAcutalNodeName());
						}
						consumer.setName(getGroupName(displayName));
						tierBackendData.setConsumer(consumer);
					}					
					if (index < tierBackendInfoList.size() - 1) {
						mergedBackendNames += tierBackendInfo.getAcutalNodeName() + ",";
					} else {
						mergedBackendNames += tierBackendInfo.getAcutalNodeName();
					}
				}
				logger.debug("Got MergedBackEnds = {}, for displayName = {}", mergedBackendNames, displayName);
				
				tierBackendData.setActualTierName(mergedBackendNames);
				ArrayList<TierCallData.BackEndData> backEndDataList = tierBackendData.getDataList();
				
				TierCallData.BackEndData backEndDataAsync = new TierCallData.BackEndData();
				// Only the async pass receives the zero-call list, producer and consumer. So JMS
				// totals and zero-call names are gathered once per group, not twice.
				getBackendMergedData(true, tierBackendInfoList, timeBasedTestRunData, backEndDataAsync, zeroCallsBackEndNames, producer, consumer, node);
				// When isNonZeroIP() is true and the async calls total is exactly zero, the whole
				// group is dropped. No data rows, no BackEnd entry and no backendsMap entry are
				// added for it.
				if (isNonZeroIP() && backEndDataAsync.calls == 0) {
					continue;
				}
				backEndDataList.add(backEndDataAsync);

				TierCallData.BackEndData backEndDataSync = new TierCallData.BackEndData();
				// This sync pass uses the same backends and graphs as the async pass. Only the
				// async flag on the row differs.
				getBackendMergedData(false, tierBackendInfoList, timeBasedTestRunData, backEndDataSync, node);
				// Sync calls are rounded to a whole number, while async calls keep the two
				// decimals set in getBackendMergedData.
				backEndDataSync.calls = Math.round(backEndDataSync.calls);
				backEndDataList.add(backEndDataSync);
				tierBackendList.add(tierBackendData);
				
				// Groups from several nodes that share the same merged name accumulate into one
				// list. addAll keeps duplicates if the same infos arrive twice.
				if (!backendsMap.containsKey(mergedBackendNames)) {
					backendsMap.put(mergedBackendNames, tierBackendInfoList);
					continue;
				}
				backendsMap.get(mergedBackendNames).addAll(tierBackendInfoList);

			}
		
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
	}	
	
	
	/**
	 * Applies the same JMSP/JMSC naming step as the loop in generateBackensForTier to one backend.
	 * Producer and consumer must be non-null when the name has a JMS prefix, and a null
	 * tierBackendInfo leaves everything unchanged.
	 */
	public void prepareMergedBackendName(TierBackendInfo tierBackendInfo, TierCallData.BackEnd tierBackendData, Producer producer, Consumer consumer, String displayName){
		if (tierBackendInfo == null) {
			return;
		}

		if (tierBackendInfo.getAcutalNodeName().startsWith("JMSP")) {
			if (producer.getActulName() == null) {
				producer.setActulName(tierBackendInfo.getAcutalNodeName());
			} else {
				producer.setActulName(producer.getActulName() + "," + tierBackendInfo.getAcutalNodeName());
			}
			producer.setName(getGroupName(displayName));
			tierBackendData.setProducer(producer);
		}

		if (tierBackendInfo.getAcutalNodeName().startsWith("JMSC")) {
			if (consumer.getActualName() == null) {
				consumer.setActualName(tierBackendInfo.getAcutalNodeName());
			} else {
				consumer.setActualName(consumer.getActualName() + "," + tierBackendInfo.getAcutalNodeName());
			}
			consumer.setName(getGroupName(displayName));
			tierBackendData.setConsumer(consumer);
		}						


	}
	
	// Maps a JMS producer/consumer backend name to a common "JMS..." name and remembers the mapping
	protected String mergeJMSProducerConsumer(String backendName) {
		try {
			// Only names starting with "JMS" or "jms" are rewritten. All others are returned as
			// is, without being recorded in the mapping.
			if (!(backendName.startsWith("JMS")) && !(backendName.startsWith("jms"))) {
				return backendName;
			}
			String orignalBackendName = backendName;
			// For example, "JMSP_queue_NA" splits into [JMSP, queue, NA]. Because the third part
			// is NA, it is blanked, and the empty part is skipped when joining.
			String[] temp = backendName.split("_");
			int length = temp.length;
			// If the third part is a real value and there are four or more parts, everything from
			// the fourth part on is ignored. For example, "JMSC_q_host_x" becomes "JMSC_q_host".
			if (temp.length > 2) {
				if ("NA".equals(temp[2].toUpperCase()) || "null".equals(temp[2])) {
					temp[2] = "";

				} else {
					if (temp.length > 3) {
						temp[3] = "";
						length = 3;
					}
				}
			}

			String str = temp[0];
			for (int k = 1; k < length; k++) {
				if (temp[k].length() > 0) {
					str = str + "_" + temp[k];
				}
			}
			// The first four characters are replaced by "JMS", so producer and consumer forms
			// meet: "JMSP_queue" and "JMSC_queue" both become "JMS_queue".
			str = "JMS" + str.substring(4, str.length());
			this.tierMappingProperites.put(orignalBackendName, str);
			return str;
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
		return backendName;
	}

	/**
	 * Returns the group name mapped for the given name, or the name itself when no mapping applies
	 * or lookup fails.
	 */
	protected String getGroupName(String backendName) {
		try {
			if ((this.tierGroupMappingProperites == null) || (!this.tierGroupMappingProperites.containsKey(backendName))) {
				return backendName;
			}

			return (String) this.tierGroupMappingProperites.get(backendName.trim());
		} catch (Exception e) {
			logger.error("Exception ", e);
		}

		return backendName;
	}

	
	/**
	 * Convenience form for the sync pass: it passes no zero-call list, producer or consumer, so
	 * only the row totals are filled.
	 */
	private void getBackendMergedData(boolean isAsync,
			ArrayList<TierBackendInfo> backendInfo,
			TimeBasedTestRunData timeBasedTestRunData,
			TierCallData.BackEndData tierBackendData, ExtendedOneToOneTierInfo OneToOneTierInfo) {
		getBackendMergedData(isAsync, backendInfo, timeBasedTestRunData, tierBackendData, null, null, null, OneToOneTierInfo);
	}

	
	/**
	 * Totals each metric graph over all backends in the group and stores the results in
	 * tierBackendData. A metric that no backend has is stored as -1, so the UI can tell "absent"
	 * from zero. When a producer or consumer is given, the JMSP/JMSC backends' values are also
	 * added to its running data, and that data is averaged and rounded at the end.
	 */
	private void getBackendMergedData(final boolean isAsync,
			final ArrayList<TierBackendInfo> backendInfo,
			TimeBasedTestRunData timeBasedTestRunData,
			TierCallData.BackEndData tierBackendData,
			final ArrayList<String> zeroCallsBackEndNames, 
			Producer producer, 
			Consumer consumer,
			ExtendedOneToOneTierInfo tierInfoNode) {
				
		String mergedBackendNames = "";
		double totalCalls = 0.0;
		double totalCallCount = 0.0;
		double totalResTime = 0.0;
		double totalErrors = 0.0;
		double totalTotalErrors = 0.0;

		// These flags record whether any backend had a given graph at all, which decides between a
		// real total and the -1 marker.
		boolean isCallExist = false;
		boolean isCallCountExist = false;
		boolean isResCallsExist = false;
		boolean isErrorsExist = false;
		boolean isTotalErrorsExist = false;

		// A single GraphStats is refilled for each graph lookup. Its values always come from the
		// most recent fetch.
		GraphStats graphStats = new GraphStats();
		double value = 0.0;
		TierGraphInfo tierGraphInfo = null;
		try {
			TierBackendInfo tierBackendInfo = null;
			
			logger.debug("Backend List Size = {}", backendInfo.size());
			for (int backIndex =0; backIndex < backendInfo.size(); backIndex++) {
				tierBackendInfo = backendInfo.get(backIndex);
				if (tierBackendInfo == null) {
					continue;
				}				
				ArrayList<TierGraphInfo> tierGraphInfoList = tierBackendInfo.getTierGraphDTOList();
				// Backends without graphs add nothing to the totals or the merged name.
				if ( (tierGraphInfoList == null) || (tierGraphInfoList.size() == 0)) {					
					continue;
				}
				logger.debug("TierGraphInfo List Size = {}", tierGraphInfoList.size());
				
				if (backIndex < backendInfo.size() - 1) {
					mergedBackendNames += tierBackendInfo.getAcutalNodeName() + ",";
				} else {
					mergedBackendNames += tierBackendInfo.getAcutalNodeName();
				}
				double callsTemp = 0.0;
				double callCountTemp = 0.0;
				double resCallsTemp = 0.0;
				double errorsTemp = 0.0;
				double totalErrorsTemp =0.0;
				logger.debug("Processing backendName = {}", tierBackendInfo.getAcutalNodeName());
				for (int i = 0; i < tierGraphInfoList.size(); i++) {
			
					tierGraphInfo = tierGraphInfoList.get(i);
					
					if (tierGraphInfo == null) {
						continue;
					}
					
					// With no run data every graph is skipped, so each metric ends as -1.
					if (null == timeBasedTestRunData) {
						continue;
					}

					value = Double.NaN;					
					// Static graphs take their value from a formula evaluated by
					// getStaticGraphValue, rather than from a graph sample.
					if ("S".equals(tierGraphInfo.getType())) {
						value = getStaticGraphValue(tierGraphInfo, tierBackendInfo, tierInfoNode);
					} else {
						if (tierGraphInfo.isDerivedGraph()) {
							timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(tierGraphInfo.getDerivedGraphNumber(), graphStats);
						} else {
							timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(tierGraphInfo.getGraphUniqueKeyDTOList().get(0), graphStats);
							if (graphStats == null) {
								logger.error("graphStats coming null for tierGraphInfo = {}", tierGraphInfo);
								continue;
							}
						}
							// callCount uses the sample count and totalErrors the last sample,
							// whatever requestType says; a derived graph's statistics are read the
							// same way.
							if (tierGraphInfo.getTierGraphName().equals("callCount")) {
								value = graphStats.getCount();
								if (value <= 0 && zeroCallsBackEndNames != null) {
									zeroCallsBackEndNames.add(tierBackendInfo.getAcutalNodeName());
								}
							} else if (tierGraphInfo.getTierGraphName().equals("totalErrors")) {
								value = graphStats.getLastSample();
							} else {
								if (requestType.equals("average")) {
									value = graphStats.getAvgData();
								} else {
									value = graphStats.getLastSample();
								}
							}
						// Only nodes with version 1 apply the graph's formula to the value they
						// read, through getValueUsingFormula.
						if(tierInfoNode.getVer()==1) {
							logger.debug("graph value = {}for node:{} backend={} entity={}", value, tierInfoNode.getAcutalNodeName(), tierBackendInfo.getAcutalNodeName(), tierGraphInfo.getEntity());
							String formula =  tierGraphInfo.getAddStrToDerivedFrmula();
							if (formula != null) {
								value  = getValueUsingFormula(formula, tierGraphInfo.getEntity(), value);
								logger.debug("setting graph value as = {}after apaplying formaula = {} for node:{} backend={} entity={}", value, formula, tierInfoNode.getAcutalNodeName(), tierBackendInfo.getAcutalNodeName(), tierGraphInfo.getEntity());
							}
						}
					}

					// NaN or empty samples, including a failed static formula, count as 0. The
					// graph is still marked as present.
					if (TimeBasedDataUtils.isEmptyORNaNSample(value)) {
						value = 0.0;
					}

					// If a backend has two graphs with the same tier name, the later one
					// overwrites the earlier value rather than adding to it.
					if (tierGraphInfo.getTierGraphName().equals("calls")) {
						callsTemp = value;
						isCallExist = true;
					} else if (tierGraphInfo.getTierGraphName().equals("resCalls")) {
						resCallsTemp = value;
						isResCallsExist = true;
					} else if (tierGraphInfo.getTierGraphName().equals("callCount")) {
						callCountTemp = value;
						isCallCountExist = true;
					} else if (tierGraphInfo.getTierGraphName().equals("errors")) {
						errorsTemp = value;
						isErrorsExist = true;
					} else if (tierGraphInfo.getTierGraphName().equals("totalErrors")) {
						totalErrorsTemp = value;
						isTotalErrorsExist = true;
					} else {
						logger.error("Unknown derivedGraphName type occured name = {}", tierGraphInfo.getTierGraphName());
					}				
				}
				
				logger.debug("\t\tcalls = {}, callCount = {}, resTime = {}, errors = {}", callsTemp, callCountTemp, resCallsTemp, errorsTemp);
				// Producer and consumer data keep the same call-count weighting as the group
				// totals, so both can be averaged the same way at the end.
				if (tierBackendInfo.getAcutalNodeName().startsWith("JMSP") && producer != null) {
					Producer.ProducerData data = producer.getData();
					data.setTotalCalls(data.getTotalCalls() + callsTemp);
					data.setTotalCallCount(data.getTotalCallCount() + callCountTemp);
					data.setTotalErrorsPerSec(data.getTotalErrorsPerSec() + errorsTemp);
					data.setTotalErrors(data.getTotalErrors() + totalErrorsTemp);
					if (callCountTemp == 0) {
						data.setTotalResTime(data.getTotalResTime() + resCallsTemp);
					} else {
						data.setTotalResTime(data.getTotalResTime() + (resCallsTemp * callCountTemp));
					}
				} 

				if (tierBackendInfo.getAcutalNodeName().startsWith("JMSC") && consumer != null) {
					Consumer.ConsumerData data = consumer.getData();
					data.setTotalCalls(data.getTotalCalls() + callsTemp);
					data.setTotalCallCount(data.getTotalCallCount() + callCountTemp);
					data.setTotalErrorsPerSec(data.getTotalErrorsPerSec() + errorsTemp);
					data.setTotalErrors(data.getTotalErrors() + totalErrorsTemp);
					if (callCountTemp == 0) {
						data.setTotalResTime(data.getTotalResTime() + resCallsTemp);
					} else {
						data.setTotalResTime(data.getTotalResTime() + (resCallsTemp * callCountTemp));
					}
				} 
				

				totalCalls = totalCalls +  callsTemp;
				totalCallCount = totalCallCount + callCountTemp;
				totalErrors = totalErrors + errorsTemp;
				totalTotalErrors = totalTotalErrors + totalErrorsTemp;
				
				// response time is weighted by call count when available
				if (callCountTemp == 0) {
					totalResTime = totalResTime +  resCallsTemp;
				} else {
					totalResTime = totalResTime +  (resCallsTemp * callCountTemp);
				}				
			}
			
			logger.debug("*************Total******************");
			
			// set total values in tierBackendData
			tierBackendData.setAsync(isAsync);
			
			// Calls are rounded to two decimals. For example, 12.3456 → 1234.56 → 1235 → 12.35.
			if (isCallExist == true) {
				tierBackendData.setCalls(Math.round(totalCalls * 100) / 100.0);
			} else {
				tierBackendData.setCalls(-1);
			}
			
			// Weighted example: backend A with resCalls 10 and callCount 5, and backend B with 20
			// and 15, give 50+300=350, divided by 20, which is 17.5. If no call counts exist, the
			// unweighted sum is stored as is.
			if (isResCallsExist == true) {
				if (totalCallCount != 0.00) {
					tierBackendData.setResCalls(totalResTime / totalCallCount);
				} else {
					tierBackendData.setResCalls(totalResTime);
				}
			} else {
				tierBackendData.setResCalls(-1);
			}

			// Call counts and error totals are truncated to int, not rounded. For example, 3.9 is
			// stored as 3.
			if (isCallCountExist == true) {
				tierBackendData.setCallCount((int) totalCallCount);
			} else {
				tierBackendData.setCallCount(-1);
			}

			if (isErrorsExist == true) {
				tierBackendData.setErrors((int) totalErrors);
			} else {
				tierBackendData.setErrors(-1);
			}

			if (isTotalErrorsExist == true) {
				tierBackendData.setTotalErrors((int) totalTotalErrors);
			} else {
				tierBackendData.setTotalErrors(-1);
			}	

			
			// calculate average fir producer and consumer
			if (producer != null) {
				Producer.ProducerData data = producer.getData();
				// Turns the weighted response-time sum into an average per call. When there are no
				// call counts, the raw sum is kept.
				if (data.getTotalCallCount() != 0.00) {
					data.setTotalResTime(data.getTotalResTime() / (data.getTotalCallCount()));
				}


				data.setTotalErrors((int)data.getTotalErrors());
				data.setTotalCallCount((int)data.getTotalCallCount());
				data.setTotalErrorsPerSec((int)data.getTotalErrorsPerSec());
				// Call rate is kept to three decimals through roundUp, while counts and errors are
				// truncated to whole numbers.
				data.setTotalCalls(roundUp(data.getTotalCalls(), 3));
			}

			// calculate average fir producer and consumer
			if (consumer != null) {
				Consumer.ConsumerData data = consumer.getData();
				if (data.getTotalCallCount() != 0.00) {
					data.setTotalResTime(data.getTotalResTime() / (data.getTotalCallCount()));
				}


				data.setTotalErrors((int)data.getTotalErrors());
				data.setTotalCallCount((int)data.getTotalCallCount());
				data.setTotalErrorsPerSec((int)data.getTotalErrorsPerSec());
				data.setTotalCalls(roundUp(data.getTotalCalls(), 3));
			}			
			logger.debug("totalCalls = {}, totalCallCount = {}, totalResTime = {}, totalErrorsPerSec = {}", totalCalls, totalCallCount, totalResTime, totalErrors);
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
	}
	
	
	/**
	 * Fills each {key} in the graph's formula with a value and evaluates the result with exp4j,
	 * which also knows the custom function "CusFunction". Returns NaN when the formula is null or
	 * evaluation throws.
	 */
	protected double getStaticGraphValue(TierGraphInfo tierGraphStaticInfo, TierBackendInfo tierBackendInfo, ExtendedOneToOneTierInfo tierInfoNode) {
		double value = Double.NaN;
		try{
			// Only letters may appear between the braces, so a token such as {rate} is matched,
			// but {rate1} or {a_b} is left in the formula.
			String patternStr = "\\{[a-zA-Z]*\\}";
			Pattern pattern = Pattern.compile(patternStr);
			GraphStats stats = new GraphStats();
			Matcher matcher = null;
			String matchedStr = "";
			String actualKey = "";
			Map<String, String> pdMap = tierBackendInfo.getPropMap(); 
			String derivedStr = tierGraphStaticInfo.getAddStrToDerivedFrmula();
			if (derivedStr == null) {
				logger.error("derived formula is null for node:{}backend = {} entity={}", tierInfoNode.getAcutalNodeName(), tierBackendInfo.getAcutalNodeName(), tierGraphStaticInfo.getEntity());
				return value;
			}
			// replace each {key} in the formula by a backend property or the node graph value
			matcher = pattern.matcher(derivedStr);
			while (matcher.find()) {				
				matchedStr = matcher.group();
				// Strips the braces, so "{rate}" becomes the key "rate".
				actualKey = matchedStr.substring(1, matchedStr.length() - 1);
				String nodeValue = "0";
				
				// Backend properties take priority over node graphs. A key found in neither is
				// replaced by "0".
				if (pdMap != null && pdMap.containsKey(actualKey)) {
					logger.debug("found property in backend node params, value = {}", pdMap.get(actualKey));
					nodeValue = pdMap.get(actualKey);
				} else {
					// The graph's value is looked up with the same derived or unique-key fetch
					// used in the merge loop, but against the node's own graph map.
					TierGraphInfo tierGraphInfo = tierInfoNode.getTierGraphDTOMap().get(actualKey);
					if (tierGraphInfo != null) {
						logger.debug("found property in node info graph = {}", tierGraphInfo.getEntity());
						if (tierGraphInfo.isDerivedGraph()) {
							timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(tierGraphInfo.getDerivedGraphNumber(), stats);
						} else {
							timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(tierGraphInfo.getGraphUniqueKeyDTOList().get(0), stats);
						}
						if (stats !=null) {
							double nodeGraphValue =Double.NaN;
							// A graph named "count" (any case) uses the sample count. Otherwise
							// requestType picks the average or the last sample, just as for
							// backend graphs.
							if (tierGraphInfo.getTierGraphName() != null && tierGraphInfo.getTierGraphName().equalsIgnoreCase("count")) {
								nodeGraphValue =  stats.getCount();
							} else  if (requestType.equals("average")) {
								nodeGraphValue =  stats.getAvgData();
							} else {
								nodeGraphValue =  stats.getLastSample();
							}
							if (TimeBasedDataUtils.isEmptyORNaNSample(nodeGraphValue)) {
								logger.error("nodevalue found isEmptyORNaNSample");
								nodeGraphValue = 0;
							}
							logger.debug("found nodevalue = {}for node:{}backend = {} entity={}", nodeGraphValue, tierInfoNode.getAcutalNodeName(), tierBackendInfo.getAcutalNodeName(), tierGraphStaticInfo.getEntity());
							nodeValue = String.valueOf(nodeGraphValue);
						}
					} else {
						logger.error("pattern not found in backend info as well as nodeinfo graph, setting value as 0.0 for node={}", tierInfoNode.getAcutalNodeName());
					}
				}
				logger.debug("replacing pattern = {} with value={} for node:{}backend = {} entity={}", matchedStr, nodeValue, tierInfoNode.getAcutalNodeName(), tierBackendInfo.getAcutalNodeName(), tierGraphStaticInfo.getEntity());
				// replace swaps every copy of the token at once. The matcher still scans the
				// unchanged formula, so later repeats of the same token change nothing.
				derivedStr = derivedStr.replace(matchedStr, nodeValue);
			}
			logger.debug("getting value using formula = {}for node:{}backend = {} entity={}", derivedStr, tierInfoNode.getAcutalNodeName(), tierBackendInfo.getAcutalNodeName(), tierGraphStaticInfo.getEntity());
			// Example: "{rate}*2", with rate "3.5" in the backend properties, becomes "3.5*2" and
			// evaluates to 7.0.
			value = new ExpressionBuilder(derivedStr).functions(new Function[] { new DerivedCustomFunction("CusFunction") }).build().evaluate();
			logger.debug("setting static graph value as = {}for node:{}backend = {} entity={}", value, tierInfoNode.getAcutalNodeName(), tierBackendInfo.getAcutalNodeName(), tierGraphStaticInfo.getEntity());
		}catch(Exception e){
			logger.error("Exception ",e);
		}
		return value;
	}

	/*
	 * Builds the JSON payloads behind a dashboard's tier view: time-series chart data for one or more
	 * tiers, and per-tier donut summaries of Normal, Major and Critical alert shares together with
	 * their charts. Instance fields such as extendedTierInfo, the mapping file names, graphTimeKey,
	 * dcName and the non-ND flag drive it. loadPropertieFiles refreshes the static configED properties
	 * and the DB IP list, and generateChartData and generateDonutWithChartData read graph stats and
	 * samples from a TimeBasedTestRunData. Both generators look up each comma-separated tier in the
	 * extended tier map, build up to four fixed graph kinds (PVS, RES, CPU, COUNT) and turn samples
	 * into x/y points, and their String overloads serialize the result with Gson.
	 *
	 * Static fields (logger, config path, load timestamp, DB list) are shared by every instance and,
	 * by Java rules, are not part of the serialized state.
	 */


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
				try (FileInputStream in = new FileInputStream(configEDFileName)) {
					configEDPropObj.load(in);
				}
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
				try (FileInputStream in = new FileInputStream(tierMapFile)) {
					tierMappingProperites.load(in);
				}
			}
			File tierGroupMapFile = new File(tierGroupMapFileName);
			if(tierGroupMapFile.exists()){
				try (FileInputStream in = new FileInputStream(tierGroupMapFile)) {
					tierGroupMappingProperites.load(in);
				}
			}
			File tierCoordinateFile = new File(tierCoordinatesFileName);
			if(tierCoordinateFile.exists()){
				try (FileInputStream in = new FileInputStream(tierCoordinatesFileName)) {
					tierCoordinateProperites.load(in);
				}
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

	/*
	 * Builds the data behind a topology flow map: alert and event counts for topology entities,
	 * display names for tiers and backends, icons chosen by entity type, tier screen coordinates, and
	 * alert detail lists turned into JSON with Gson. Most instance methods read the shared
	 * extendedTierInfo snapshot through graphTimeKey. Name and coordinate lookups need
	 * tierMappingProperites and tierCoordinateProperites to be filled first; when they are null the
	 * catch blocks log the error and the lookups return the unmapped name or "0,0". Backend-to-tier
	 * mappings read from a per-TR JSON file are cached in static fields, so every instance shares
	 * them.
	 */
	

	/*
	 * fills the colorPCT with the event counts
	 */
	public void getEventAlert(String entityName, TierNodeInfo.ColorPct cPCT) {
		
		// Looks the entity up in the topology map for graphTimeKey and copies its three alert
		// counters into cPCT; minor alerts go into the "normal" slot.
		logger.debug("Method called tierName = {}",entityName);
		
		int criticalEvents = 0; //CRITICAL EVENTS
		int majorEvents = 0; //MAJOR EVENTS
		int minorEvents = 0; //MINOR EVENTS
		
		try {
			
			EntityDataKey dtKey = getEntityDataKey(entityName, extendedTierInfo.getTierMetaInfo());
			logger.debug("EventAlertInfo entityDataKey = {}",dtKey);
			
			// If the map or the entity is missing, all three counts stay 0, and cPCT is still set
			// to zeros below.
			if(extendedTierInfo.getTopologyEntityDataCenterMap(graphTimeKey) != null && extendedTierInfo.getTopologyEntityDataCenterMap(graphTimeKey).get(dtKey) != null){
				TopologyEntity topologyentity = extendedTierInfo.getTopologyEntityDataCenterMap(graphTimeKey).get(dtKey);
				if(topologyentity != null){
					criticalEvents = topologyentity.getCriticalAlertCounter();
					majorEvents = topologyentity.getMajorAlertCounter();
					minorEvents = topologyentity.getMinorAlertCounter();
				}
			}else{
				logger.debug("ExtendedAlertInfo KpiDataGenerator comming null for entityDataKey = {}", dtKey);
				minorEvents=0;
			}
			
			// Negative counters are clamped to zero so cPCT never gets a negative count.
			if(criticalEvents < 0)
				criticalEvents = 0;
			if(majorEvents < 0)
				majorEvents = 0;
			if(minorEvents < 0)
				minorEvents = 0;
			logger.debug("critical = {}, major = {}, normal = {}",criticalEvents,majorEvents,minorEvents);
			cPCT.setCritical(criticalEvents);
			cPCT.setMajor(majorEvents);
			cPCT.setNormal(minorEvents);	
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
		
	}
	
	/**
	 * returns the alert color pct.
	 * @param entityList
	 * @return
	 */
	public static int[] getAlertColorPCT(ArrayList<TopologyEntity> entityList) {
		
		logger.debug("Method called");
		
		// Slots: [0] fresh entities (always 0 here), [1] orange count, [2] red count, [3] summed
		// minor alerts, [4] summed major, [5] summed critical. Example: entities with colors "R"
		// and "o", critical counters 2 and 0, minor counters 1 and 3 give {0,1,1,4,0,2}.
		int[] alertsPCT = {0,0,0,0,0,0};
		
		try {
			
			// Null or empty input returns all zeros.
			if(entityList == null || entityList.size() == 0){
				logger.error("entityList was null/zeroSize.");
				return alertsPCT;
			}
			
			int numZero = 0; //FRESH ENTITY
			int numOrange = 0; //WARNING
			int numRed = 0; //CRITICAL
			int numCritical = 0; //CRITICAL EVENTS
			int numMajor = 0; //MAJOR EVENTS
			int numNormal = 0; //NORMAL EVENTS
			
			TopologyEntity topologyEntity = null;
			for(int m=0;m<entityList.size();m++)
			{
				topologyEntity = entityList.get(m);
				// Null entries are skipped. Colors are compared ignoring case. A null color
				// throws, and the catch then returns all zeros, because the slots are only filled
				// after the loop.
				if(topologyEntity != null)
				{
					//MEASURE THE ENTITY BASED UPON THE COLOR
					if(topologyEntity.getEntityColor().equalsIgnoreCase("R"))
					{
						numRed++;
					}
					if(topologyEntity.getEntityColor().equalsIgnoreCase("O"))
					{
						numOrange++;
					}
					//MEASURE THE ENTITY BASED UPON THE EVENT OCCURED.
					if( topologyEntity.getCriticalAlertCounter() > 0)
					{
						// Only positive counters are added, so a negative counter never lowers a
						// total.
						numCritical += topologyEntity.getCriticalAlertCounter();
					}
					if(  topologyEntity.getMajorAlertCounter() > 0)
					{
						numMajor += topologyEntity.getMajorAlertCounter();
					}
					if( topologyEntity.getMinorAlertCounter() > 0)
					{
						numNormal += topologyEntity.getMinorAlertCounter();
					}			
				}
			}
			logger.debug("normal = {}, major = {}, critical = {}, size = {}",numNormal,numMajor,numCritical,entityList.size());
			alertsPCT[0] = numZero;
			alertsPCT[1] = numOrange;
			alertsPCT[2] = numRed;
			alertsPCT[3] = numNormal;
			alertsPCT[4] = numMajor;
			alertsPCT[5] = numCritical;
			
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
		return alertsPCT;
	}

	private static void getAlertsEntityList(LinkedHashMap<EntityDataKey, TopologyEntity> serverMap, ArrayList<TopologyEntity> appList,	ArrayList<TopologyEntity> tierList, ArrayList<TopologyEntity> beList) {
		
		// Walks a three-level tree: server entries go to appList, their application children go to
		// tierList, and Integration Points children of those applications go to beList.
		try {
			logger.debug("Method called");
			if(appList == null)
				appList = new ArrayList<TopologyEntity>();
			if(tierList == null)
				tierList = new ArrayList<TopologyEntity>();
			
			if (serverMap != null && serverMap.size() > 0) {
				for (Map.Entry<EntityDataKey, TopologyEntity> server : serverMap.entrySet()) {
					
					TopologyEntity serverTopologyEntity = server.getValue();
					// "Overall" aggregate entries are skipped together with their whole subtree.
					if(serverTopologyEntity.getEntityLevel().equals("Overall"))
						continue;
					appList.add(serverTopologyEntity);
					
					//get children list for the server node(Applications)
					LinkedHashMap<EntityDataKey, TopologyEntity> application = serverTopologyEntity.getTopologyEntityMap();
					
					for (Map.Entry<EntityDataKey, TopologyEntity> app : application.entrySet()) {
						
						TopologyEntity applicationTopologyEntity = app.getValue();
						//Overall aggregate
						if(applicationTopologyEntity.getEntityLevel().equals("Overall"))
							continue;
						tierList.add(applicationTopologyEntity);
						//get children list for the application node(Tiers)
						LinkedHashMap<EntityDataKey, TopologyEntity> tiers = applicationTopologyEntity.getTopologyEntityMap();

						//collect the integration points among the children
						for (Map.Entry<EntityDataKey, TopologyEntity> tier : tiers.entrySet()) {
							
							// A tier child is added only if its type is "Integration Points" and
							// its level is not "Overall".
							if(tier == null)
								continue;
							TopologyEntity tierTopologyEntity = tier.getValue();
							if(tierTopologyEntity != null){
								if(tierTopologyEntity.getEntityType().equals
										("Integration Points") && !(tierTopologyEntity.getEntityLevel().equals("Overall")))
									beList.add(tierTopologyEntity);
							}
						}
					}
				}
			} else {
				logger.error("childTopology coming null/zeroSize.");
			}
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
	}

	/**
	 * returns the mapped tier name if given in property file.
	 * @param tierName
	 * @return
	 */
	protected String getTierMappedName(String tierName) {
		
		try {
			// Only the first comma-separated part is looked up, e.g. "TierA,TierB" looks up
			// "TierA".
			if (tierName.contains(",")) {
				tierName = tierName.split(",")[0];
			}
			// A name with no mapping is returned unchanged.
			if (!tierMappingProperites.containsKey(tierName)) {
				return tierName;
			} else {
				return tierMappingProperites.getProperty(tierName);
			}
		} catch (Exception ex) {
			logger.error("Exception ",ex);
		}
		return tierName;
	}	

	
	/**
	 * this functions return the source tier mapped name
	 * @param tierName
	 * @param backendName
	 * @return
	 */
	protected String getSrcTierMappedName(String tierName, String backendName, int index,boolean isMachineIconCase) {
		
		try {
			// As in getTierMappedName, only the first comma-separated part of the backend name is
			// used.
			if (backendName.contains(",")) {
				backendName = backendName.split(",")[0];
			}
			// The per-TR mapping file is searched when the properties have no entry, or always
			// when isMachineIconCase is true, even if a property mapping exists.
			if (!tierMappingProperites.containsKey(backendName) || isMachineIconCase) {
				
				 // Each TR index has its own mapping file under the work path; if it doesn't
				 // exist, the backend name is returned unchanged.
				 String serverMappingPath = Config.getWorkPath()+"/webapps/logs/TR" + index + "/topology/ndIntegrationPoint.conf";
				 File nfile = new File(serverMappingPath);
				 if(nfile.exists())
				  {
					 long nLastModTime = -1;
					 List<E2ESrcDestBackendData> backendNamesmappings;
					 // The cache and the mapping are shared by every instance, so one lookup at a time
					 // reads and fills them.
					 synchronized (tpBackendTRMap) {
						 // A cached entry is used unless the file was modified after the cached time;
						 // a missing entry or a newer file makes the code parse the file again and
						 // store it for this index.
						 TopologyBackendTRDTO topologyBackendTRDTO = tpBackendTRMap.get(index);
						 if(topologyBackendTRDTO != null){
							 nLastModTime = topologyBackendTRDTO.getNdIntLastModTime();
							 backendNameMapping = topologyBackendTRDTO.getBackendMapping();
						 }
						  //reload the mapping file when it is not cached or has changed
						  if(topologyBackendTRDTO == null || nfile.lastModified() > nLastModTime){
							  try (JsonReader reader = new JsonReader(new FileReader(nfile))) {
								  backendNameMapping = gson.fromJson(reader, TopologyBackendMapping.class);
							  }
							  ndIntLastModTime = nfile.lastModified();
							  TopologyBackendTRDTO tempTopologyBackendTRDTO = new TopologyBackendTRDTO();
							  tempTopologyBackendTRDTO.setBackendMapping(backendNameMapping);
							  tempTopologyBackendTRDTO.setNdIntLastModTime(ndIntLastModTime);
							  tpBackendTRMap.put(index, tempTopologyBackendTRDTO);
						  }
						  backendNamesmappings = backendNameMapping.getBackendNamesMappings();
					 }
					  // Finds entries whose source tier equals tierName, then compares the backend
					  // name with each URL-decoded stored name; e.g. a stored "My%20DB" matches
					  // "My DB". The first match's destination tier is returned.
					  //get the backendnames from the mappings
					  for (E2ESrcDestBackendData temp : backendNamesmappings) {
						  if(temp.getSrcTier().equals(tierName)){
							  List<E2ESrcDestMapping> backendData = temp.getBackendData();
							  for (E2ESrcDestMapping tempMap : backendData) {
								  if(backendName.equals(URLDecoder.decode(tempMap.getBackendName(),"UTF-8"))){
									  return tempMap.getDestTier();
								  }
							  }
						  }
					}
				  }
				// Also reached when nothing matched, so the backend name is its own fallback.
				return backendName;
			} else {
				return tierMappingProperites.getProperty(backendName);
			}
		} catch (Exception ex) {
			logger.error("Exception ",ex);
		}
		return backendName;
	}
	
	/**
	 * return tier coordinates
	 * @param tierName
	 * @return
	 */
	private String getTierCoordinatesFromFile(String tierName) {
		
		try {
			// Order of precedence: coordinate properties, then the entity coordinates map of
			// extendedTierInfo, then "0,0".
			if (tierName.contains(",")) {
				tierName = tierName.split(",")[0];
			}
			if (tierCoordinateProperites.containsKey(tierName)) {
				return tierCoordinateProperites.getProperty(tierName);
			}
			String positions = extendedTierInfo.getEntityCoordinatesMap().get(tierName);
			if(positions == null)
				return "0,0";
			return positions;
		} catch (Exception ex) {
			logger.error("Exception ",ex);
		}
		return "0,0";
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the flowMapName
	 */
	public String getFlowMapName() {
		return flowMapName;
	}

	/**
	 * @param flowMapName
	 *            the flowMapName to set
	 */
	public void setFlowMapName(String flowMapName) {
		this.flowMapName = flowMapName;
	}

	public boolean isSaveFlowMap() {
		return isSaveFlowMap;
	}

	public void setSaveFlowMap(boolean isSaveFlowMap) {
		this.isSaveFlowMap = isSaveFlowMap;
	}

	/**
	 * @return the nonZeroIP
	 */
	public boolean isNonZeroIP() {
		return nonZeroIP;
	}

	/**
	 * @param nonZeroIP
	 *            the nonZeroIP to set
	 */
	public void setNonZeroIP(boolean nonZeroIP) {
		this.nonZeroIP = nonZeroIP;
	}

	/**
	 * @return the isNonNDInfo
	 */
	public boolean isNonNDInfo() {
		return isNonNDInfo;
	}

	/**
	 * @param isNonNDInfo
	 *            the isNonNDInfo to set
	 */
	public void setNonNDInfo(boolean isNonNDInfo) {
		this.isNonNDInfo = isNonNDInfo;
	}

	/**
	 * @return the dcName
	 */
	public String getDcName() {
		return dcName;
	}

	/**
	 * @param dcName the dcName to set
	 */
	public void setDcName(String dcName) {
		this.dcName = dcName;
	}
	
	protected int getEntityTypeByEntityName(final String entityName, final String format) {
		// Returns 0 when the tier is not in the extended tier map.
		int entityType = 0;
		try {
			if (extendedTierInfo.getExtendedTierMap().containsKey(entityName)) {
				entityType = extendedTierInfo.getExtendedTierMap().get(entityName).getEntityType();
			}
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
		return entityType;
	}
	
	public int getEntityTypeForBE(String beName, String appName) {
		
		// Starts at 2 and keeps it when appName is unknown; a backend whose name begins with "JMS"
		// then becomes 3. E.g. an unknown app with beName "JMSQueue1" gives 3, while an app of
		// type 1 stays 1.
		int entityType = 2;
		
		try 
		{		
			if (extendedTierInfo.getExtendedTierMap().containsKey(appName)) {
				entityType = extendedTierInfo.getExtendedTierMap().get(appName).getEntityType();
			}
			
			if (entityType == 2 && beName.startsWith("JMS"))
			{
				entityType = 3;
			}
			
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
		
		return entityType;
	}

	protected String getEntityTypeIcon(String entityType, int mode, Set<String> imageFileNames) {
		// If the known icon set holds "<type>.png", that file is used. Otherwise the checks run in
		// order and the first match wins, so "HTTP", "RMI" and "DB" (case-sensitive) come before
		// the lowercase checks; e.g. "HTTPDB" gives HTTPDefault.png.
		String icon = "";
		if(!imageFileNames.contains(entityType+".png")){
			// Mode 0 falls through to EDChangeIcon and mode 1 to NonND.png; the EHCache, LDAP and
			// default icons are only reached for other modes.
			if (entityType.indexOf("HTTP") > -1)
				return "HTTPDefault.png";
			else if (entityType.indexOf("RMI") > -1)
				return "RMIDefault.jpg";
			else if ((entityType.indexOf("DB") > -1 || entityType.toLowerCase().indexOf("jdbc") > -1
					|| entityType.toLowerCase().indexOf("postgresql") > -1 || entityType.toLowerCase().indexOf("ado.net") > -1
					|| entityType.toLowerCase().indexOf("memcache") > -1))
				return "DB.png";
			else if (entityType.toLowerCase().indexOf("socketcallout") > -1)
				return "SocketCallout.png";
			else if(entityType.toLowerCase().indexOf("mongo") > -1)
				return "mongodb.png";
			else if(entityType.toLowerCase().indexOf("redis") > -1)
				return "redis.png";
			else if(entityType.toLowerCase().indexOf("dynamo") > -1)
				return "dynamo.png";
			else if(entityType.toLowerCase().indexOf("cloudant") > -1)
				return "cloudant.png";
			else if(entityType.toLowerCase().indexOf("couch") > -1)
				return "couchbase.png";
			else if(entityType.toLowerCase().indexOf("cassandra") > -1)
				return "cassandra.png";
			else if (entityType.toUpperCase().startsWith("JMS"))
				return "JMS.png";
			else if (entityType.toLowerCase().indexOf("queue") > -1)
				return "JMS.png";
			else if (mode == 0)
				return EDChangeIcon.getTierIcon(entityType, extendedTierInfo.getTierTypeMap());
			else if(mode == 1)
				icon =  "NonND.png";
			else if(entityType.startsWith("EHCache"))
				icon =  "cache.png";
			else if(entityType.startsWith("LDAP"))
				icon =  "ldap.png";
			else
				icon = "Default__Image.png";
		} else{
			icon = entityType+".png";
		}
		return icon;
	}	
	
	protected String getIcon(String entityType, int mode, HashMap<String, String> iconChangedMap, HashMap<String, String> tierTypeMap) {
		// A user override in iconChangedMap wins. Unlike getEntityTypeIcon, postgresql, jdbc,
		// ado.net and memcache get icons of their own, and queues get Queue.jpg. Because of the
		// case-sensitive "DB" check, "PostgreSQLDB" still gives DB.png.
		String icon = "";
		if(iconChangedMap.get(entityType) == null){
			if (entityType.indexOf("HTTP") > -1)
				return "HTTPDefault.png";
			else if (entityType.indexOf("RMI") > -1)
				return "RMIDefault.jpg";
			else if ((entityType.indexOf("DB") > -1))
				return "DB.png";
			else if(entityType.toLowerCase().indexOf("postgresql") > -1)
				return "Postgresql.jpg";
			else if (entityType.toLowerCase().indexOf("jdbc") > -1)
				return "JDBC.jpg";
			else if (entityType.toLowerCase().indexOf("ado.net") > -1)
				return "Ado.net.jpg";
			else if (entityType.toLowerCase().indexOf("socketcallout") > -1)
				return "SocketCallout.png";
			else if(entityType.toLowerCase().indexOf("mongo") > -1)
				return "mongodb.png";
			else if(entityType.toLowerCase().indexOf("redis") > -1)
				return "redis.png";
			else if(entityType.toLowerCase().indexOf("hazelcast") > -1)
				return "hazelcast.png";
			else if(entityType.toLowerCase().indexOf("apachesolr") > -1)
				return "apachesolr.png";
			else if(entityType.toLowerCase().indexOf("memcache") > -1)
				return "memcache.png";
			else if(entityType.toLowerCase().indexOf("dynamo") > -1)
				return "dynamo.png";
			else if(entityType.toLowerCase().indexOf("cloudant") > -1)
				return "cloudant.png";
			else if(entityType.toLowerCase().indexOf("couch") > -1)
				return "couchbase.png";
			else if(entityType.toLowerCase().indexOf("cassandra") > -1)
				return "cassandra.png";
			else if (entityType.toUpperCase().startsWith("JMS"))
				return "JMS.png";
			else if (entityType.toLowerCase().indexOf("queue") > -1)
				return "Queue.jpg";
			else if (mode == 0)
				return EDChangeIcon.getTierIcon(entityType, tierTypeMap);
			else if(mode == 1)
				icon =  "NonND.png";
			else if(entityType.startsWith("EHCache"))
				icon =  "cache.png";
			else if(entityType.startsWith("LDAP"))
				icon =  "ldap.png";
			else
				icon = "Default__Image.png";
		} else{
			icon = iconChangedMap.get(entityType);
		}
		return icon;
	}

	protected String getEntityType(String entityName, HashMap<String, String> tierTypeMap) {
		// Tiers with no entry, or a null map, count as "Java".
		String type = "Java";
		if (tierTypeMap != null && tierTypeMap.get(entityName) != null)
			type = tierTypeMap.get(entityName);
		return type;
	}	
	
	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		if(requestType!=null)
			this.requestType = requestType;
	}	

	protected ArrayList<Integer> getTierCordinates(String tierName) {
		// Parses "x,y" into integers, e.g. "120,45" gives [120,45]. A part that isn't a number
		// stops the loop, so "10,x" gives [10].
		ArrayList<Integer> tierCordinatesList = new ArrayList<Integer>(2);
		try {
			final String[] arrCoordinate = getTierCoordinatesFromFile(tierName).split(",");
			for (int k = 0; k < arrCoordinate.length; k++) {
				tierCordinatesList.add(Integer.parseInt(arrCoordinate[k]));
			}
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
		return tierCordinatesList;
	}

	public String getAllAlertDetail(String entityName, String alertType) {
		// Serializes the full list with a new Gson; a null list from the overload becomes the JSON
		// text "null".
		return new GsonBuilder().create().toJson(getAllAlertDetail(entityName, alertType, true));
	}	
	
	public ArrayList<AlertDetails> getAllAlertDetail(String entityName, String alertType, boolean forAll) {
		
		logger.debug("Method called.");
		
		//Get the alert of the specified type
		ArrayList<AlertDetails> arrAlertExDetail = new ArrayList<AlertDetails>();
		// No alert snapshot for graphTimeKey returns null, not an empty list.
		AlertExInfo extendedAlert = extendedTierInfo.getAllExAlerts(graphTimeKey);
		if(extendedAlert == null){
			logger.debug("alertExInfo = {}",extendedAlert);
			return null;
		}
		int k, startIndex;
		int len = 0;
		String [] arrEntity = null;
		// With a '>' name, holds its tier, server and instance parts; for other forms its elements
		// stay null, so the tier/server/instance branch below never matches.
		String [] arr = new String[3];
		// Comma form: each part is matched against the alert tier. Plain form: the whole name is.
		// '>' form, e.g. "T1>S1>I1": len stays 0, so alerts match on tier "T1", server "S1" and an
		// instance starting with "I1".
		if(entityName.contains(",")){
			arrEntity = entityName.split(",");
			len = 1;
		}else if(entityName.contains(">")){
			arrEntity = new String[1];
			arr = entityName.split(">");
			arrEntity[0] = arr[2];
		}else{
			len = 1;
			arrEntity = new String[1];
			arrEntity[0] = entityName;
		}
		
		for(startIndex=0; startIndex < arrEntity.length; startIndex++){
			// alertType must be exactly "Capacity" or "Behavioral"; any other value gives an empty
			// list.
			if(alertType.equals("Capacity")){ 
				ArrayList<ActiveAlerts> alerts = extendedAlert.getActiveCapacityAlerts();
				for(k=0; k < alerts.size(); k++){
					AlertDetails tempAlerts = new AlertDetails();
					ActiveAlerts alert = alerts.get(k);
					byte severity = alert.getSeverity();
					// The branches are tried in order, so each alert is added at most once per
					// entity part; the last branch matches an instance that contains the part,
					// e.g. part "I1" matches instance "I12".
					if(len != 0 && alert.getTier().trim().equals(arrEntity[startIndex])){
						tempAlerts = getAlertDetailsObj(severity,tempAlerts,alert);
						tempAlerts.setType("Capacity");						
						arrAlertExDetail.add(tempAlerts);
					}else if(alert.getTier().trim().equals(arr[0]) && alert.getServer().trim().equals(arr[1]) && (alert.getInstance().trim().startsWith(arr[2]))){								
						tempAlerts = getAlertDetailsObj(severity,tempAlerts,alert);
						tempAlerts.setType("Capacity");						
						arrAlertExDetail.add(tempAlerts);
					}else if(alert.getInstance().trim().contains(arrEntity[startIndex])){
						tempAlerts = getAlertDetailsObj(severity,tempAlerts,alert);
						tempAlerts.setType("Capacity");						
						arrAlertExDetail.add(tempAlerts);							
					}						
				}
			}
			if(alertType.equals("Behavioral")){ 
				ArrayList<ActiveAlerts>  alerts = extendedAlert.getActiveBehaviouralAlerts();
				for(k=0; k < alerts.size(); k++){
					AlertDetails tempAlerts = new AlertDetails();
					ActiveAlerts alert = alerts.get(k);
					byte severity = alert.getSeverity();
					if(len != 0 && alert.getTier().trim().equals(arrEntity[startIndex])){
						tempAlerts = getAlertDetailsObj(severity,tempAlerts,alert);
						tempAlerts.setType("Behavioral");						
						arrAlertExDetail.add(tempAlerts);
					}else if(alert.getTier().trim().equals(arr[0]) && alert.getServer().trim().equals(arr[1]) && (alert.getInstance().trim().startsWith(arr[2]))){								
						tempAlerts = getAlertDetailsObj(severity,tempAlerts,alert);
						tempAlerts.setType("Behavioral");						
						arrAlertExDetail.add(tempAlerts);
					}else if(alert.getInstance().trim().contains(arrEntity[startIndex])){
						tempAlerts = getAlertDetailsObj(severity,tempAlerts,alert);
						tempAlerts.setType("Behavioral");						
						arrAlertExDetail.add(tempAlerts);							
					}						
				}
			}
		}
		logger.debug("arrAlertExDetail = {}",arrAlertExDetail);
		return arrAlertExDetail;
	}	

	public String getFilteredAlertDetail(String entityName,byte severity,String alertType) {
		// Delegates to the four-argument overload and serializes its result with a new Gson.
		ArrayList<AlertDetails> filterList = getFilteredAlertDetail(entityName, severity, alertType, true);
		return new GsonBuilder().create().toJson(filterList);
	}

	/*
	 * Builds the executive dashboard's data from the shared extendedTierInfo: filtered alert lists for
	 * a tier, server or instance, table stats and windowed graph samples for related graphs, a sorted
	 * list of tier names, and business-transaction DTOs or their JSON. getFilteredAlertDetail,
	 * getEDRelatedTableData and getAllTierName read extendedTierInfo (and alerts also read
	 * graphTimeKey), so both must be set before those calls; nothing shown here assigns them. Alert
	 * filtering turns each matching ActiveAlerts into an AlertDetails through getAlertDetailsObj,
	 * which picks an icon and threshold by severity and adds the elapsed time. The genBTJSONForAll
	 * overloads all reach one method that prepares index arrays and a time range, then hands off by
	 * request string to genAllBT, genExtAllBT or genBusinessTransactionJSON.
	 *///Current Sample Time Key can be used for getting all alerts ...

	/**
	 * @param filter - Filter name
	 * @param status - Status
	 * @param alertType - Alert Type
	 * @return Filtered alerts
	 */
	public ArrayList<AlertDetails> getFilteredAlertDetail(String filter, byte status,
			String alertType, boolean fromCurrentDashBoard) {
		logger.debug("Method called.");
		ArrayList<AlertDetails> arrAlertExDetail = new ArrayList<AlertDetails>();
		// When no alert info exists for the key the method returns null, not an empty list, so
		// callers must handle both.
		AlertExInfo alertExInfo = extendedTierInfo.getAllExAlerts(graphTimeKey);
		AlertDetails alertDetailsObj = null;
		if (alertExInfo == null) {
			logger.error("alertExInfo = {}", alertExInfo);
			return null;
		}
		// Filter forms: "T1,T2" matches each listed tier exactly; "T1>S1>I1" sets isTierFilter false and
		// keeps {T1,S1,I1} in ttSplit with I1 as the only entry of tiers; anything else is a
		// single tier name. For a plain tier filter ttSplit keeps three null entries, so the
		// tier/server/instance branch below compares against null and never matches.
		boolean isTierFilter = true;
		String[] ttSplit = new String[3];
		String[] tiers = null;
		if (filter.contains(",")) {
			tiers = filter.split(",");
			isTierFilter = true;
		} else if (filter.contains(">")) {
			tiers = new String[1];
			isTierFilter = false;
			ttSplit = filter.split(">");
			tiers[0] = ttSplit[2];
		} else {
			tiers = new String[1];
			tiers[0] = filter;
			isTierFilter = true;
		}
		for (int i = 0; i < tiers.length; i++) {
			// Each alert is checked against the three branches in order and added at most once per
			// tier entry, but the outer loop rescans the whole list for every tier, so an alert
			// can appear once for each listed tier it matches. Severity must equal status exactly
			// in every branch.
			if (alertType.equals("Capacity")) {
				ArrayList<ActiveAlerts> capacityAlertArr = alertExInfo.getActiveCapacityAlerts();
				for (int s = 0; s < capacityAlertArr.size(); s++) {
					AlertDetails tempAlertDetailObj = new AlertDetails();
					ActiveAlerts activeAlert = capacityAlertArr.get(s);
					byte severity = activeAlert.getSeverity();
					// Branch one needs isTierFilter true and an exact tier match; branch two needs tier
					// and server equal and the instance to start with the third filter part;
					// branch three is a substring match on the instance, used for network
					// component alerts. Example: filter "T1>S1>I1" matches an alert on T1/S1/I12,
					// and also one on T9/S9/XI1X through the substring branch.
					if (isTierFilter == true && activeAlert.getTier().trim().equals(tiers[i]) && (severity == status)) {
						alertDetailsObj = getAlertDetailsObj(severity, tempAlertDetailObj, activeAlert);
						alertDetailsObj.setType("Capacity");
						arrAlertExDetail.add(alertDetailsObj);
					} else if (activeAlert.getTier().trim().equals(ttSplit[0])
							&& activeAlert.getServer().trim().equals(ttSplit[1])
							&& activeAlert.getInstance().trim().startsWith(ttSplit[2]) && (severity == status)) {
						alertDetailsObj = getAlertDetailsObj(severity, tempAlertDetailObj, activeAlert);
						alertDetailsObj.setType("Capacity");
						arrAlertExDetail.add(alertDetailsObj);
					} else if (activeAlert.getInstance().trim().contains(tiers[i]) && (severity == status)) {
						// For Network Component Alert
						alertDetailsObj = getAlertDetailsObj(severity, tempAlertDetailObj, activeAlert);
						alertDetailsObj.setType("Capacity");
						arrAlertExDetail.add(alertDetailsObj);
					}
				}
			}

			// The request is matched as "Behavioral" while the type stored on each result is
			// "Behavioural"; callers comparing types must use the latter spelling.
			if (alertType.equals("Behavioral")) {
				ArrayList<ActiveAlerts> behaviouralAlertArr = alertExInfo.getActiveBehaviouralAlerts();
				for (int s = 0; s < behaviouralAlertArr.size(); s++) {
					AlertDetails tempAlertDetailObj = new AlertDetails();
					ActiveAlerts activeAlert = behaviouralAlertArr.get(s);
					byte severity = activeAlert.getSeverity();
					if (isTierFilter == true && activeAlert.getTier().trim().equals(tiers[i]) && (severity == status)) {
						alertDetailsObj = getAlertDetailsObj(severity, tempAlertDetailObj, activeAlert);
						alertDetailsObj.setType("Behavioural");
						arrAlertExDetail.add(alertDetailsObj);
					} else if (activeAlert.getTier().trim().equals(ttSplit[0])
							&& activeAlert.getServer().trim().equals(ttSplit[1])
							&& activeAlert.getInstance().trim().startsWith(ttSplit[2]) && (severity == status)) {
						alertDetailsObj = getAlertDetailsObj(severity, tempAlertDetailObj, activeAlert);
						alertDetailsObj.setType("Behavioural");
						arrAlertExDetail.add(alertDetailsObj);
					} else if (activeAlert.getInstance().trim().contains(tiers[i]) && (severity == status)) {
						alertDetailsObj = getAlertDetailsObj(severity, tempAlertDetailObj, activeAlert);
						alertDetailsObj.setType("Behavioural");
						arrAlertExDetail.add(alertDetailsObj);
					}
				}
			}
		}
		logger.debug("arrAlertExDetail = {}", arrAlertExDetail);
		return arrAlertExDetail;
	}

	// Fills and returns the AlertDetails passed in. Severity 3, 2 and 1 map to the critical, major
	// and minor icon and threshold; 0 and any other value keep the normal icon and leave the
	// threshold unset.
	private AlertDetails getAlertDetailsObj(byte severity, AlertDetails tempAlertDetailObj, ActiveAlerts activeAlert) {
		logger.debug("Method Called.tempSeverity - {}", severity);
		String color = "normal.png";
		if (severity == 0) {
			color = "normal.png";
		} else if (severity == 3) {
			color = "CriticalEvent.png";
			tempAlertDetailObj.setThreshold(activeAlert.getCriticalThreshHold() + "");
		} else if (severity == 2) {
			color = "MajorEvent.png";
			tempAlertDetailObj.setThreshold(activeAlert.getMajorThreshHold() + "");
		} else if (severity == 1) {
			color = "MinorEvent.png";
			tempAlertDetailObj.setThreshold(activeAlert.getMinorThreshHold() + "");
		}
		tempAlertDetailObj.setIcon(color);
		tempAlertDetailObj.setRuleName(activeAlert.getRuleName());
		tempAlertDetailObj.setAlertMessage(activeAlert.getAlertMsg());
		tempAlertDetailObj.setAlertTime(activeAlert.getAlertTime());
		tempAlertDetailObj.setTimeAgo(getTimeAgo(activeAlert.getAlertTimeLong()));
		tempAlertDetailObj.setTier(activeAlert.getTier());
		tempAlertDetailObj.setServer(activeAlert.getServer());
		tempAlertDetailObj.setInstance(activeAlert.getInstance());
		tempAlertDetailObj.setAlertValue(activeAlert.getAlertGenValueStr());
		return tempAlertDetailObj;
	}

	// Returns the time elapsed since the given epoch millis, formatted with ":" separators. A time
	// in the future is clamped to zero, and any formatting failure yields an empty string rather
	// than an exception.
	private String getTimeAgo(long startTime) {
		logger.debug("endTime={}", startTime);
		String sDiff = "";

		try {
			long endTime = System.currentTimeMillis(); // current time
			long diff = endTime - startTime;
			if (diff < 0) {
				diff = 0;
			}
			sDiff = ExecutionDateTime.convertTimeToFormattedString(diff, ":");
		} catch (Exception errorEx) {
			sDiff = "";
			logger.error("Exception ", errorEx);
		}
		return sDiff;
	}

	// Delegates with getAllSamples set to true and serializes the result to a JSON string.
	public String getEDRelatedTableData(int testRunNumber, ArrayList<GraphUniqueKeyDTO> arrGraphUniqueKeyDTO,
			TimeBasedTestRunData testRunData, long startTime, long endTime, int startSample, int endSample) {
		return getEDRelatedTableData(testRunNumber, arrGraphUniqueKeyDTO, testRunData, startTime, endTime, startSample, endSample, true).getJSONObject();
	}
	
	/**
	 * Builds table stats and graph samples for the given graphs. Samples are taken from
	 * startSample intervals before startTime up to endSample intervals after endTime.
	 */
	public EDRelatedGraphsData getEDRelatedTableData(int testRunNumber, ArrayList<GraphUniqueKeyDTO> arrGraphUniqueKeyDTO,
			TimeBasedTestRunData testRunData, long startTime, long endTime, int startSample, int endSample, boolean getAllSamples) {
		
		logger.debug("getEDRelatedTableData method called testRunNum= {} arrGraphUniqueKeyDTO.size = {} TimeBasedTestRunData{}", testRunNumber, arrGraphUniqueKeyDTO.size(), testRunData);
		// An empty key list returns null, as do a null list or null test run data in the check
		// below.
		if (arrGraphUniqueKeyDTO.size() == 0) {
			return null;
		}
		if (arrGraphUniqueKeyDTO != null && testRunData != null) {
			long l = System.currentTimeMillis();
			
			EDRelatedGraphsData edRelatedGraphsData = new EDRelatedGraphsData();
			ArrayList<EDRelatedGraphsData.EDRelatedTableData> edRelatedTableDataArr = new ArrayList<EDRelatedGraphsData.EDRelatedTableData>();
			edRelatedGraphsData.setEdRelatedTableData(edRelatedTableDataArr);
			ArrayList<EDRelatedGraphsData.EDRelatedGraphData> arrEDRelatedGraphData = new ArrayList<EDRelatedGraphsData.EDRelatedGraphData>();
			edRelatedGraphsData.setEdRelatedGraphData(arrEDRelatedGraphData);
			
			long tempStartTime = startTime;
			long tempEndTime = endTime;
			int interval = extendedTierInfo.graphNames.getInterval();
			// The sample window widens the requested range by whole intervals on each side; for
			// example, with interval 60000, startSample 2 and endSample 1, samples from startTime
			// - 120000 to endTime + 60000 are kept, both bounds inclusive.
			long sampleStartTime = startTime - startSample * interval;
			long sampleEndTime = endTime + endSample * interval;
			
			logger.debug("tempStartTime= {} tempEndTime = {} interval= {} startSample= {} endSample = {} startTime={} endTime={}"
					, tempStartTime, tempEndTime, interval, startSample, endSample, sampleStartTime, sampleEndTime);

			// The JVM's default time zone id is sent so the client can render the epoch timestamps
			// in server time.
			edRelatedGraphsData.setTimeZone(TimeZone.getDefault().getID());//Set Time ZOne also...
			edRelatedGraphsData.setStartTime(tempStartTime);
			edRelatedGraphsData.setEndTime(tempEndTime);
			
			edRelatedGraphsData.setStartTime(tempStartTime);
			edRelatedGraphsData.setEndTime(tempEndTime);
	
			for (int i = 0; i < arrGraphUniqueKeyDTO.size(); i++) {
				EDRelatedGraphsData.EDRelatedTableData edRelTableData = new EDRelatedGraphsData.EDRelatedTableData();
				EDRelatedGraphsData.EDRelatedGraphData edRelTGraphData = new EDRelatedGraphsData.EDRelatedGraphData();
				GraphStats graphStats = new GraphStats();
				// graphStats is filled in place by getGraphStatByGraphUniqueKeyDTO before its
				// values are read.
				testRunData.getGraphStatByGraphUniqueKeyDTO(arrGraphUniqueKeyDTO.get(i), graphStats);
				
				// The row key is "groupId|graphId|vectorName", joining the three parts of the
				// graph key with pipes.
				edRelTableData.setGraphUniqueKeyDTO(arrGraphUniqueKeyDTO.get(i).getGroupId() + "|" + arrGraphUniqueKeyDTO.get(i).getGraphId() + "|"
						+ arrGraphUniqueKeyDTO.get(i).getVectorName());
				edRelTableData.setGraphName(testRunData.getGraphNamesObj().getGraphNameByGraphUniqueKeyDTO(arrGraphUniqueKeyDTO.get(i), true));
				// Empty or NaN stats are replaced by 0 so every table cell holds a number; count
				// uses the same rule with 0L.
				edRelTableData.setMin(!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? graphStats.getMinData() : 0);
				edRelTableData.setMax(!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? graphStats.getMaxData() : 0);
				edRelTableData.setAvg(!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? graphStats.getAvgData() : 0);
				edRelTableData.setStdev(!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getStdDev()) ? graphStats.getStdDev() : 0);
				edRelTableData.setLast(!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getLastSample()) ? graphStats.getLastSample() : 0);
				edRelTableData.setCount(TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getCount()) ? 0L : graphStats.getCount());
				edRelTableData.roundUp();
				edRelatedTableDataArr.add(edRelTableData);
	
				// Only the first getDataItemCount entries of the timestamp array are scanned, and
				// each entry is paired with the value at the same index in this graph's sample
				// array.
				double[] data = testRunData.getTimeBasedDTO(arrGraphUniqueKeyDTO.get(i)).getArrGraphSamplesData();
				long[] timestampArr = testRunData.getTimeStampArray();
	
				int length = testRunData.getDataItemCount();
				ArrayList<ArrayList> arrList = new ArrayList<ArrayList>();
	
				for (int j = 0; j < length; j++) {
					long timestamp = timestampArr[j];
					if (timestamp >= sampleStartTime && timestamp <= sampleEndTime) {
						ArrayList<Number> point = new ArrayList<Number>();
						point.add(timestamp);
						// The two-decimal rounded value is written back into data[j], so the array
						// returned by getArrGraphSamplesData holds rounded values after this call.
						// Each point is stored as a two-element list [timestamp, value], with
						// empty or NaN values sent as 0.
						data[j] = roundUp(data[j]);
						point.add(!TimeBasedDataUtils.isEmptyORNaNSample(data[j]) ? data[j] : 0);
						arrList.add(point);
					}
				}
				edRelTGraphData.setData(arrList);
				// The graph series name comes from extendedTierInfo.graphNames, while the table
				// row name above comes from testRunData's graph names.
				edRelTGraphData.setName(this.extendedTierInfo.graphNames.getGraphNameByGraphUniqueKeyDTO(arrGraphUniqueKeyDTO.get(i), true));
				arrEDRelatedGraphData.add(edRelTGraphData);
				// Logged inside the loop, so each line shows the time accumulated since the method
				// started, not the time for one graph.
				logger.debug("Total Time Taken to generate related graphs date = {} ms." , (System.currentTimeMillis() - l));
			}
			return edRelatedGraphsData;
		}
		return null;
	}

	// Rounds half up to two decimals with Math.round; for example 3.14159 becomes 314.159, then
	// 314, then 3.14. Zero is returned unchanged.
	private double roundUp(double a) {
		if (a == 0.0) {
			return a;
		}
		try {
			return (double) Math.round(a * 100) / 100;
		} catch (Exception e) {
			return a;
		}
	}

	/**
	 * Returns value with n digits after . e.g. 0.001234 returns 0.001 if decimal
	 * places = 3
	 * 
	 * @param value         - value to be rounded
	 * @param decimalPlaces - no of decimal places
	 * @return double with n decimal places
	 */
	public static double roundUp(double value, int decimalPlaces) {
		// Scale is 10 to the power of decimalPlaces, built as an int; a negative count leaves
		// scale at 1 and rounds to a whole number. With 0 places the long from Math.round is
		// widened back to double.
		if (value == 0.0)
			return value;
		if (decimalPlaces == 0) {
			return Math.round(value);
		} else {
			try {
				int scale = 1;
				for (int i = 1; i <= decimalPlaces; i++)
					scale *= 10;
				return (double) Math.round(value * scale) / scale;
			} catch (Exception e) {
				return value;
			}
		}

	}

	/**
	 * This method will return the tier names of the extended tier map and the
	 * system status tier map, sorted alphabetically.
	 */
	public Object getAllTierName() {
		// The TreeSet merges names from both maps, dropping any name found in both and ordering
		// them by natural order, so the keys must be mutually comparable; the sorted names are
		// then copied into a list.
		logger.debug("getAllTierName method called");
		ArrayList<Object> result = new ArrayList<Object>();
		TreeSet<Object> treeSet = new TreeSet<Object>();
		Set set = extendedTierInfo.getExtendedTierMap().keySet();
		Set set2 = extendedTierInfo.getSysStatusTierMap().keySet();
		treeSet.addAll(set);
		treeSet.addAll(set2);
		for (Object tierNameArr : treeSet) {
			result.add(tierNameArr);
		}
		return result;
	}

	/**
	 * This method will return JSON BT status data for all entity name
	 */
	public String genBTJSONForAll(TimeBasedTestRunData timeBasedTestRunData, String entityNames, String reqString,
			int iIntervalTimeSec, int iPreviousInterval, String strLastIndexes,
			ConcurrentHashMap<String, EDTierNodeBTDTO> cmBTData, BTHealthDTO btHDTO, String filterBTText, String statusText,
			double btHThreshold5, byte severityThreshold5, double btHThreshold15, byte severityThreshold15,
			double hltSlaThreshold, byte severityHltSlaThreshold) {
		
		// Passes null for the comparison run data, so the extbt path builds no comparison time
		// stamp array.
		return genBTJSONForAll(timeBasedTestRunData, null, entityNames, reqString, iIntervalTimeSec, iPreviousInterval,
				strLastIndexes, cmBTData, btHDTO, filterBTText, statusText, btHThreshold5,
				severityThreshold5, btHThreshold15, severityThreshold15, hltSlaThreshold, severityHltSlaThreshold);
	}
	
	/**
	 * This method will return JSON BT status data for all entity name
	 */
	public String genBTJSONForAll(TimeBasedTestRunData timeBasedTestRunData, TimeBasedTestRunData ctimeBasedTestRunData, String entityNames, String reqString,
			int iIntervalTimeSec, int iPreviousInterval, String strLastIndexes,
			ConcurrentHashMap<String, EDTierNodeBTDTO> cmBTData, BTHealthDTO btHDTO, String filterBTText, String statusText,
			double btHThreshold5, byte severityThreshold5, double btHThreshold15, byte severityThreshold15,
			double hltSlaThreshold, byte severityHltSlaThreshold) {
		
		// Asks for the DTO with isjsondataRequired true and serializes it.
		TierBusinessTransactionDTO tierBusinessTransactionDTO = genBTJSONForAll(timeBasedTestRunData, ctimeBasedTestRunData, entityNames, reqString,
				iIntervalTimeSec, iPreviousInterval, strLastIndexes, cmBTData, btHDTO, filterBTText, statusText, btHThreshold5, severityThreshold5
				, btHThreshold15, severityThreshold15, hltSlaThreshold, severityHltSlaThreshold, true);
		return tierBusinessTransactionDTO.toJSONString();
	}

	public TierBusinessTransactionDTO genBTJSONForAll(TimeBasedTestRunData timeBasedTestRunData, TimeBasedTestRunData ctimeBasedTestRunData, String entityNames, String reqString,
			int iIntervalTimeSec, int iPreviousInterval, String strLastIndexes,
			ConcurrentHashMap<String, EDTierNodeBTDTO> cmBTData, BTHealthDTO btHDTO, String filterBTText, String statusText,
			double btHThreshold5, byte severityThreshold5, double btHThreshold15, byte severityThreshold15,
			double hltSlaThreshold, byte severityHltSlaThreshold, boolean isjsondataRequired) {
		logger.debug("entityName={}, reqGraphName={}, limit={}, strLastIndex={}, fbtName={}, fHealth={}", entityNames, reqString, iPreviousInterval, strLastIndexes, filterBTText, statusText);
		long startTime = System.currentTimeMillis();
		
		TierBusinessTransactionDTO tierBusinessTransactionDTO = new TierBusinessTransactionDTO();
		try {
			// count and arrTotalVecListLen get one slot per comma-separated entity name, both
			// starting at zero.
			String entityNameArray[] = rptUtilsBean.split(entityNames, ",");
			int count[] = new int[entityNameArray.length];
			tierBusinessTransactionDTO.setArrTotalVecListLen(new int[entityNameArray.length]);

			// The copy keeps the incoming last indexes as arrPrevLastIndex, separate from the
			// array stored as arrLastIndex and passed on with the DTO, so later changes to one do
			// not reach the other.
			int lastIndexArr[] = getLastIndexArray(entityNames, strLastIndexes);
			int previousLastIndexArr[] = Arrays.copyOf(lastIndexArr, lastIndexArr.length);
			
			tierBusinessTransactionDTO.setArrLastIndex(lastIndexArr);
			tierBusinessTransactionDTO.setArrPrevLastIndex(previousLastIndexArr);
			tierBusinessTransactionDTO.setArrCount(count);

			long endTimeStamp = 0;
			long startTimeStamp = 0;
			// Time range: the absolute time stamp if non-zero, else the last sample time, with the
			// first sample as start; a run data type of 2 uses the run's own start and end strings
			// parsed as long. With no samples both stay 0.
			if (timeBasedTestRunData != null && timeBasedTestRunData.getDataItemCount() > 0) {
				endTimeStamp = timeBasedTestRunData.getAbsTimeStamp();
				startTimeStamp = timeBasedTestRunData.getTimeStampArray()[0];
				if (endTimeStamp == 0) {
					endTimeStamp = timeBasedTestRunData.getTimeStampArray()[timeBasedTestRunData.getDataItemCount() - 1];
				}
				if (timeBasedTestRunData.getTestRunDataTypeObj().getType() == 2) {
					endTimeStamp = Long.parseLong(timeBasedTestRunData.getTestRunDataTypeObj().getEndDateTime());
					startTimeStamp = Long.parseLong(timeBasedTestRunData.getTestRunDataTypeObj().getStartDateTime());
				}
			}
			tierBusinessTransactionDTO.setStartTimeStamp(startTimeStamp);
			tierBusinessTransactionDTO.setEndTimeStamp(endTimeStamp);
			// Dispatch by request: "all" fills allrowdata, "extbt" fills extRowData with time
			// stamp arrays and time zone, and any other value is treated as a graph name and fills
			// data; postProcess runs after each.
			if (reqString.equalsIgnoreCase("all")) {
				tierBusinessTransactionDTO.setAllrowdata(new ArrayList<>());
				genAllBT(timeBasedTestRunData, tierBusinessTransactionDTO, entityNameArray, reqString, filterBTText);
				tierBusinessTransactionDTO.postProcess();
			} else if (reqString.equalsIgnoreCase("extbt")) {
				// Critical and major health percentages default to 50 and 10 when no BTHealthDTO
				// is given.
				double hltCritical = 50;
				if (btHDTO != null) {
					hltCritical = btHDTO.getHltCriticalPCT();
				}
				double hltMajor = 10;
				if (btHDTO != null) {
					hltMajor = btHDTO.getHltMajorPCT();
				}
				tierBusinessTransactionDTO.setExtRowData(new ArrayList<>());
				// Gets the time stamp array from getArrayWithSpeSize together with the data item
				// count. This path reads timeBasedTestRunData without a null check, so an extbt
				// request with null data ends in the catch below.
				tierBusinessTransactionDTO.setTsArray(getArrayWithSpeSize(timeBasedTestRunData.arrTimeStamp, timeBasedTestRunData.getDataItemCount()));
				if(ctimeBasedTestRunData != null) {
					tierBusinessTransactionDTO.setCtsArray(getArrayWithSpeSize(ctimeBasedTestRunData.arrTimeStamp, ctimeBasedTestRunData.getDataItemCount()));
				}
				
				tierBusinessTransactionDTO.setTimeZone(TimeZone.getDefault().getID());
				genExtAllBT(timeBasedTestRunData, ctimeBasedTestRunData, tierBusinessTransactionDTO, entityNameArray, reqString, hltCritical, hltMajor,
						cmBTData, filterBTText, statusText, btHThreshold5, severityThreshold5, btHThreshold15, severityThreshold15,
						hltSlaThreshold, severityHltSlaThreshold);
				tierBusinessTransactionDTO.postProcess();
			} else {
				tierBusinessTransactionDTO.setData(new ArrayList<>());
				genBusinessTransactionJSON(timeBasedTestRunData, tierBusinessTransactionDTO, entityNames, reqString, cmBTData);
				tierBusinessTransactionDTO.postProcess();
			}
		} catch (Exception ex) {
			logger.error("Exception ", ex);
		}
		logger.debug("Total time taken to process {}", (System.currentTimeMillis() - startTime));
		return tierBusinessTransactionDTO;
	}
	
	/**
	 * This method generate array of last Items already there in JSP
	 * 
	 * @param strTierName
	 * @param strlastIndexes
	 * @return
	 */
	private int[] getLastIndexArray(String strTierName, String strlastIndexes) {
		// With no indexes given, one "0" is built per comma-separated tier name; for example
		// "A,B,C" gives "0,0,0" and then {0,0,0}. If any entry fails to parse, the result is the
		// single-element {0} whatever the tier count.
		try {
			String arrLastIndexes[] = null;

			// Create Last Indexes String if No Last Indexes
			if (strlastIndexes == null || strlastIndexes.equals("")) {
				strlastIndexes = "";
				arrLastIndexes = strTierName.split(",");
				for (int i = 0; i < arrLastIndexes.length; i++) {
					if (i < (arrLastIndexes.length - 1)) {
						strlastIndexes = strlastIndexes + "0,";
					} else {
						strlastIndexes = strlastIndexes + "0";
					}
				}
			}

			arrLastIndexes = strlastIndexes.split(",");
			int lastIndexes[] = new int[arrLastIndexes.length];

			for (int i = 0; i < arrLastIndexes.length; i++) {
				lastIndexes[i] = Integer.parseInt(arrLastIndexes[i]);
			}
			return lastIndexes;
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
		return new int[] { 0 };
	}

	/*
	 * Builds rows of business transaction statistics for a dashboard table from time-based test run
	 * data, one row per business transaction vector that has any normal, slow, very slow or error
	 * samples. Both genAllBT overloads take entity names of the form "tier" or "tier>server>instance"
	 * and resolve each one to a list of vector names through getVectorList. For each vector they read
	 * graph stats under the business transaction graph group and append an AllRowData to the supplied
	 * TierBusinessTransactionDTO. The first overload pages through vectors using per-entity start
	 * indexes and a row limit, recording in the DTO where it stopped so a later call can resume; the
	 * second scans every vector and can filter to one transaction name. Both read the business
	 * transaction map and graph names from the extendedTierInfo field, which must be populated before
	 * either method runs.
	 */

  /**
   * Appends at most about limit rows spread across the entities, starting each entity at
   * startedIndex[i] and storing the stop index in the DTO's last-index array so the next page can
   * pass it back in. Every failure is logged, never thrown.
   */
  public void genAllBT(TimeBasedTestRunData timeBasedTestRunData, TierBusinessTransactionDTO tierNodeBTDTO, String entityName[], String reqGraphName, int limit, int startedIndex[], ConcurrentHashMap<String, EDTierNodeBTDTO> tierNodeBTCompleteMap, String searchStr) {
    try {
      long startTime = System.currentTimeMillis();
      // Target row count for this page, fixed before any rows are added: with 5 rows already
      // present and limit 2 it is 7.
      int reqLimit = tierNodeBTDTO.getAllrowdata().size() + limit;

      try {
        logger.debug("Method called" + " entityName = {}, reqGraphName = {}, " + "limit = {}", rptUtilsBean.strArrayToStr(entityName, ","), reqGraphName, limit); 
        for(int loop = 0; loop < entityName.length; loop++) {
          String tierName = entityName[loop];
          // Returning here, rather than continuing, also skips every later entity in the array.
          if(timeBasedTestRunData == null || tierName == null) {
            logger.error("entityName was null for tierName = {}", tierName);
            return;
          }
          String tierNameParts[];
          // Without ">" the name is a bare tier; otherwise split gives [tier, server, instance],
          // and parts 1 and 2 are assumed present.
          boolean tierOnly = tierName.contains(">") == false;
          tierNameParts = null;
          tierNameParts = tierName.split(">");
          String tName = tierNameParts[0];
          // Checked before getVectorList because its map-less branches dereference this same entry
          // without a null check; an unknown tier is skipped.
          BusinessTransactionEntity businessTransactionEntity = extendedTierInfo.getBusinessTransactionMap().get(tierNameParts[0]);
          if(businessTransactionEntity == null) {
            logger.error("arrVectorList was null for tierName = {}", tierNameParts[0]);
            continue;
          }
          ArrayList<String> vectorArrayList = null;
          if(tierOnly) {
            vectorArrayList = getVectorList(tierOnly, tName, null, null, null);
          } else {
            vectorArrayList = getVectorList(tierOnly, tName, tierNameParts[1], tierNameParts[2], null);
          }
          if(vectorArrayList == null) {
            logger.error("arrVectorList was null for tierName = {}", tName);
            continue;
          }
          // The six keys differ only in graph id; the vector name is filled in per vector below,
          // so each key object is reused for every vector of this entity.
          GraphUniqueKeyDTO totalCountKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_TOTALCOUNT_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO normal = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_NORMAL_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO slow = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_SLOW_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO vslow = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_VERYSLOW_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO error = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_ERROR_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO totalTPS = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_PVS_GRAPHID, "", extendedTierInfo.graphNames);
          // A zero result skips the entity entirely: no count, category or rows are set for it.
          int totalNonZeroRowsCount = getAllTotalNonZeroRowsCount(vectorArrayList, totalCountKey, normal, slow, vslow, error, timeBasedTestRunData, tierNodeBTDTO);
          if(totalNonZeroRowsCount != 0) {
            // Adds to the running count only when this entity's stored count changes, so calling
            // again for the next page with the same count of 12 leaves the total as it was instead
            // of adding 12 twice.
            if(tierNodeBTDTO.getArrCount()[loop] != totalNonZeroRowsCount) {
              tierNodeBTDTO.setCount(tierNodeBTDTO.getCount() + totalNonZeroRowsCount);
              tierNodeBTDTO.getArrCount()[loop] = totalNonZeroRowsCount;
            }
            tierNodeBTDTO.setBtCategory(reqGraphName);

            // share of the limit for each entity, at least one while a limit is set
            int limitForEachEntity = (int) Math.round(limit * 1D / entityName.length);
            // Rounding can give zero, for example limit 1 across 3 entities gives round(0.33) = 0,
            // so each entity still gets one row; once the row count has reached the page target,
            // the whole entity loop stops.
            if(limitForEachEntity == 0 && limit > 0) {
              limitForEachEntity = 1;
              if(tierNodeBTDTO.getAllrowdata().size() == reqLimit)
                break;
            }
            int startIndx[] = startedIndex;
            // Resume point for this entity; an index at or past the list size means this entity is
            // exhausted and adds nothing.
            int vcIndex = startIndx[loop];
            tierNodeBTDTO.getArrTotalVecListLen()[loop] = vectorArrayList.size();
            if(vcIndex < vectorArrayList.size()) {
              int vcLoop;
              for(vcLoop = vcIndex; vcLoop < vectorArrayList.size(); vcLoop++) {
                // The check comes before reading the vector, so vcLoop ends on the first vector
                // not yet examined. Example: start 0, limit 2, vectors a (samples), b (none), c
                // (samples), d gives rows for a and c and stops at 3.
                if(limitForEachEntity <= 0)
                  break;
                String vname = vectorArrayList.get(vcLoop);
                totalCountKey.setVectorName(extendedTierInfo.graphNames, vname);
                normal.setVectorName(extendedTierInfo.graphNames, vname);
                slow.setVectorName(extendedTierInfo.graphNames, vname);
                vslow.setVectorName(extendedTierInfo.graphNames, vname);
                error.setVectorName(extendedTierInfo.graphNames, vname);
                totalTPS.setVectorName(extendedTierInfo.graphNames, vname);
                // The first part of a vector name is the tier, the last is the business
                // transaction name, and for server/instance entities parts 1 and 2 are server and
                // instance.
                String arrVectorNameParts[] = vname.split(ExtendedTierInfo.VECTOR_SEPERATOR);
                TierBusinessTransactionDTO.AllRowData allRowData = new TierBusinessTransactionDTO.AllRowData();
                long totalCount = 0l, normalCount = 0l, slowCount = 0l, vslowCount = 0l, errorCount = 0l;
                double normalAvg = 0, slowAvg = 0, vslowAvg = 0, errorAvg = 0;
                // One GraphStats object is passed to every lookup for this vector, so each count
                // or average must be read right after its own lookup, before the next one fills
                // it.
                GraphStats graphStats = new GraphStats();
                timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalCountKey, graphStats);
                totalCount = graphStats.getCount();
                graphStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(normal, graphStats);
                normalCount = graphStats.getCount();
                normalAvg = graphStats.getAvgData();
                graphStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(slow, graphStats);
                slowCount = graphStats.getCount();
                slowAvg = graphStats.getAvgData();
                graphStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(vslow, graphStats);
                vslowCount = graphStats.getCount();
                vslowAvg = graphStats.getAvgData();
                graphStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(error, graphStats);
                errorCount = graphStats.getCount();
                errorAvg = graphStats.getAvgData();
                // A vector whose only samples are in the total graph, with zero normal, slow, very
                // slow and error counts, produces no row and does not use up the limit.
                if(!(normalCount == 0 && slowCount == 0 && vslowCount == 0 && errorCount == 0)) {
                  // The tier total is the denominator; skipping at zero avoids an infinite or NaN
                  // share. Example: 25 of 200 gives 12.5.
                  if(tierNodeBTDTO.getTotalCount() != 0) {
                    allRowData.setoPct(roundUp(((double) totalCount / tierNodeBTDTO.getTotalCount()) * 100, 2));
                  }
                  // Only vectors that actually produce a row reduce the remaining limit.
                  limitForEachEntity--;
                  allRowData.setBt(arrVectorNameParts[(arrVectorNameParts.length - 1)]);
                  allRowData.setNormalCount(normalCount);
                  allRowData.setSlowCount(slowCount);
                  allRowData.setVslowCount(vslowCount);
                  allRowData.setErrorCount(errorCount);
                  // Empty or NaN averages are shown as 0 so the table never carries NaN.
                  allRowData.setNormalAvg((TimeBasedDataUtils.isEmptyORNaNSample(normalAvg)) ? 0 : normalAvg);
                  allRowData.setSlowAvg((TimeBasedDataUtils.isEmptyORNaNSample(slowAvg)) ? 0 : slowAvg);
                  allRowData.setVslowAvg((TimeBasedDataUtils.isEmptyORNaNSample(vslowAvg)) ? 0 : vslowAvg);
                  allRowData.setErrorAvg((TimeBasedDataUtils.isEmptyORNaNSample(errorAvg)) ? 0 : errorAvg);
                  // The total count and average are fetched again into the shared GraphStats,
                  // because the error lookup above has overwritten it.
                  timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalCountKey, graphStats);
                  allRowData.setTotalCount(graphStats.getCount());
                  allRowData.setTotalAvg(graphStats.getAvgData());
                  timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalTPS, graphStats);
                  // Total TPS is the average of the PVS graph, rounded to a whole number: 3.6
                  // becomes 4.
                  allRowData.setTotalTPS((int) Math.round(graphStats.getAvgData()));
                  allRowData.setTier(arrVectorNameParts[0]);
                  tierNodeBTDTO.addAllRowData(allRowData);
                  // The row is added to the DTO before server and instance are set on it, and the
                  // tier-only case leaves them unset.
                  if(!tierOnly) {
                    allRowData.setServer(arrVectorNameParts[1]);
                    allRowData.setInstance(arrVectorNameParts[2]);
                  }
                }
              }
              // Both the DTO-wide last index and this entity's slot get the stop index, which is
              // the start index to pass back for the next page.
              tierNodeBTDTO.setLastIndex(vcLoop);
              tierNodeBTDTO.getArrLastIndex()[loop] = vcLoop;
            }
          }
        }
      } catch(Exception e) {
        logger.error("Exception ", e);
      }

      long endTime = System.currentTimeMillis();
      // Integer division truncates, so a run of 1999 ms logs as 0 seconds.
      long secondsToInit = (endTime - startTime) / 1000;

      logger.debug("Total Time taken to init ExtendedTierInfoObject = {}", secondsToInit);
    } catch(Exception e) {
      logger.error("Exception ", e);
    }
  }

  /**
   * Non-paged variant: scans every vector of every entity from index 0 with no limit, optionally
   * keeping only the transaction whose name equals searchStr.
   */
  public void genAllBT(TimeBasedTestRunData timeBasedTestRunData, TierBusinessTransactionDTO tierNodeBTDTO, String entityName[], String reqGraphName, String searchStr) {
    try {
      long startTime = System.currentTimeMillis();

      try {
        logger.debug("Method called entityName = {}, reqGraphName = {}", rptUtilsBean.strArrayToStr(entityName, ","), reqGraphName); 
        // A null search string, or the literal text "null", is treated as no search, and
        // surrounding spaces are ignored.
        if(searchStr == null || "null".equals(searchStr))
          searchStr = "";
        searchStr = searchStr.trim();
        for(int loop = 0; loop < entityName.length; loop++) {
          String tierName = entityName[loop];
          if(timeBasedTestRunData == null || tierName == null) {
            logger.error("entityName was null for tierName = {}", tierName);
            return;
          }
          String tierNameParts[];
          boolean tierOnly = tierName.contains(">") == false;
          tierNameParts = null;
          tierNameParts = tierName.split(">");
          String tName = tierNameParts[0];
          BusinessTransactionEntity businessTransactionEntity = extendedTierInfo.getBusinessTransactionMap().get(tierNameParts[0]);
          if(businessTransactionEntity == null) {
            logger.error("arrVectorList was null for tierName = {}", tierNameParts[0]);
            continue;
          }
          ArrayList<String> vectorArrayList = null;
          if(tierOnly) {
            vectorArrayList = getVectorList(tierOnly, tName, null, null, null);
          } else {
            vectorArrayList = getVectorList(tierOnly, tName, tierNameParts[1], tierNameParts[2], null);
          }
          if(vectorArrayList == null) {
            logger.error("arrVectorList was null for tierName = {}", tName);
            continue;
          }
          GraphUniqueKeyDTO totalCountKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_TOTALCOUNT_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO normal = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_NORMAL_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO slow = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_SLOW_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO vslow = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_VERYSLOW_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO error = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_ERROR_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO totalTPS = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_PVS_GRAPHID, "", extendedTierInfo.graphNames);
          // Same per-entity flow as the paged overload: a zero count or a null lookup skips the
          // entity.
          int totalNonZeroRowsCount = getAllTotalNonZeroRowsCount(vectorArrayList, totalCountKey, normal, slow, vslow, error, timeBasedTestRunData, tierNodeBTDTO);
          if(totalNonZeroRowsCount != 0) {
            // With a search, the count is fixed at 1, matching the single transaction name being
            // looked for; without one, counts accumulate across entities.
            if(searchStr.length() != 0) {
              tierNodeBTDTO.setCount(1);
            } else {
              tierNodeBTDTO.setCount(tierNodeBTDTO.getCount() + totalNonZeroRowsCount);
            }
            // Unlike the paged overload, the per-entity count is overwritten on every call.
            tierNodeBTDTO.getArrCount()[loop] = totalNonZeroRowsCount;
            tierNodeBTDTO.setBtCategory(reqGraphName);
            tierNodeBTDTO.getArrTotalVecListLen()[loop] = vectorArrayList.size();
            for(int vcLoop = 0; vcLoop < vectorArrayList.size(); vcLoop++) {
              String vname = vectorArrayList.get(vcLoop);
              String arrVectorNameParts[] = vname.split(ExtendedTierInfo.VECTOR_SEPERATOR);
              // The match is exact and case-sensitive against the last part of the vector name, so
              // "Login" does not match "login" or "LoginPage".
              if(searchStr.length() != 0) {
                if(!searchStr.equals(arrVectorNameParts[(arrVectorNameParts.length - 1)]))
                  continue;
              }
              totalCountKey.setVectorName(extendedTierInfo.graphNames, vname);
              normal.setVectorName(extendedTierInfo.graphNames, vname);
              slow.setVectorName(extendedTierInfo.graphNames, vname);
              vslow.setVectorName(extendedTierInfo.graphNames, vname);
              error.setVectorName(extendedTierInfo.graphNames, vname);
              totalTPS.setVectorName(extendedTierInfo.graphNames, vname);
              TierBusinessTransactionDTO.AllRowData allRowData = new TierBusinessTransactionDTO.AllRowData();
              long totalCount = 0l, normalCount = 0l, slowCount = 0l, vslowCount = 0l, errorCount = 0l;
              double normalAvg = 0, slowAvg = 0, vslowAvg = 0, errorAvg = 0;
              GraphStats graphStats = new GraphStats();
              timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalCountKey, graphStats);
              totalCount = graphStats.getCount();
              graphStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(normal, graphStats);
              normalCount = graphStats.getCount();
              normalAvg = graphStats.getAvgData();
              graphStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(slow, graphStats);
              slowCount = graphStats.getCount();
              slowAvg = graphStats.getAvgData();
              graphStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(vslow, graphStats);
              vslowCount = graphStats.getCount();
              vslowAvg = graphStats.getAvgData();
              graphStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(error, graphStats);
              errorCount = graphStats.getCount();
              errorAvg = graphStats.getAvgData();
              // Same row rule as the paged overload: at least one of normal, slow, very slow or
              // error counts must be non-zero.
              if(!(normalCount == 0 && slowCount == 0 && vslowCount == 0 && errorCount == 0)) {
                if(tierNodeBTDTO.getTotalCount() != 0) {
                  allRowData.setoPct(roundUp(((double) totalCount / tierNodeBTDTO.getTotalCount()) * 100, 2));
                }
                allRowData.setBt(arrVectorNameParts[(arrVectorNameParts.length - 1)]);
                allRowData.setNormalCount(normalCount);
                allRowData.setSlowCount(slowCount);
                allRowData.setVslowCount(vslowCount);
                allRowData.setErrorCount(errorCount);
                allRowData.setNormalAvg((TimeBasedDataUtils.isEmptyORNaNSample(normalAvg)) ? 0 : normalAvg);
                allRowData.setSlowAvg((TimeBasedDataUtils.isEmptyORNaNSample(slowAvg)) ? 0 : slowAvg);
                allRowData.setVslowAvg((TimeBasedDataUtils.isEmptyORNaNSample(vslowAvg)) ? 0 : vslowAvg);
                allRowData.setErrorAvg((TimeBasedDataUtils.isEmptyORNaNSample(errorAvg)) ? 0 : errorAvg);
                // The shared GraphStats is refilled because the error lookup above replaced its
                // contents.
                timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalCountKey, graphStats);
                allRowData.setTotalCount(graphStats.getCount());
                allRowData.setTotalAvg(graphStats.getAvgData());
                timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalTPS, graphStats);
                allRowData.setTotalTPS((int) Math.round(graphStats.getAvgData()));
                allRowData.setTier(arrVectorNameParts[0]);
                tierNodeBTDTO.addAllRowData(allRowData);
                if(!tierOnly) {
                  allRowData.setServer(arrVectorNameParts[1]);
                  allRowData.setInstance(arrVectorNameParts[2]);
                }
              }
            }
          }
        }
      } catch(Exception e) {
        logger.error("Exception ", e);
      }
      long endTime = System.currentTimeMillis();
      // Logged in milliseconds here, unlike the seconds logged by the paged overload.
      logger.debug("Total Time taken to init ExtendedTierInfoObject in " + "genAllBT method is = {}", (endTime - startTime));
    } catch(Exception e) {
      logger.error("Exception ", e);
    }
  }

  /**
   * Fetches the vector list either from the given tier/node BT map, when it is not empty,
   * or from the business transaction map of the ExtendedTierInfo object.
   * 
   * @param tierOnly true when only a tier is requested, false for a server/instance
   * @param tierName
   * @param server
   * @param instance
   * @param tierNodeBTCompleteMap
   *          ,ConcurrentHashMap<String, EDTierNodeBTDTO>
   * @return ArrayList of String of vector list
   */
  private ArrayList<String> getVectorList(boolean tierOnly, String tierName, String server, String instance, ConcurrentHashMap<String, EDTierNodeBTDTO> tierNodeBTCompleteMap) {
    // Returns null, or whatever list was assigned before an exception, whenever a lookup fails;
    // callers skip the entity on null.
    ArrayList<String> arrVecList = null;
    try {
      // A non-empty map takes priority over extendedTierInfo; a null or empty one falls through to
      // the business transaction map.
      if(tierNodeBTCompleteMap != null && tierNodeBTCompleteMap.size() != 0) {
        ArrayList<EDTierNodeBTDTO.TierBTTableData> arrTemp = null;
        if(tierOnly) {
          arrTemp = tierNodeBTCompleteMap.get(tierName).getTierTPSTopList();
        } else {
          // Instance TPS lists are keyed by instance alone, so the server name plays no part in
          // this branch.
          HashMap<String, ArrayList<EDTierNodeBTDTO.TierBTTableData>> serverMap = tierNodeBTCompleteMap.get(tierName).getInstanceTPSTopList();
          arrTemp = serverMap.get(instance);
        }
        arrVecList = new ArrayList<String>();
        // Only the vector names are kept from the TPS rows, preserving their order.
        for(int cnt = 0; cnt < arrTemp.size(); cnt++) {
          arrVecList.add(arrTemp.get(cnt).getVecName());
        }
      } else if(tierOnly) {
        // The tier entry is assumed present; the callers check the business transaction map for
        // this tier before calling.
        arrVecList = extendedTierInfo.getBusinessTransactionMap().get(tierName).getTierVectorList();
      } else {
        // Server/instance vectors are nested: server name, then instance name, then that
        // instance's vector list.
        HashMap<String, ArrayList<String>> tempMap = extendedTierInfo.getBusinessTransactionMap().get(tierName).getServerInstanceList().get(server);
        // An unknown server or instance is logged and yields null rather than an empty list.
        if(tempMap == null) {
          logger.error("arrVecList was null for Server, " + "tierName = {}, serverName = {}, instance = {}", tierName, server, instance);
          return arrVecList;
        }
        if(tempMap.containsKey(instance)) {
          arrVecList = tempMap.get(instance);
        } else {
          logger.error("arrVecList was null for Instance, tierName = {}," + " serverName = {}, instance = {}", tierName, server, instance);
          return arrVecList;
        }
      }
    } catch(Exception e) {
      logger.error("Exception ", e);
    }
    return arrVecList;
  }

	/*
	 * Builds the extended business-transaction rows for one or more tier-level or tier>server>instance
	 * entities and stores them, with per-entity paging counters, in a TierBusinessTransactionDTO.
	 * genExtAllBT turns each entity into a list of node vector names and reads aggregate statistics
	 * for seven business-transaction graphs per node from the current run and, if given, a compare
	 * run. It then filters each row against the caller's criteria and adds the rows that pass as
	 * ExtRowData. The extendedTierInfo field supplies the business-transaction map and graph names.
	 * The DTO's per-entity arrays are indexed by entity position, so they must hold at least
	 * entityName.length slots.
	 *
	 * Holds one ExtendedTierInfo and fills a caller-supplied TierBusinessTransactionDTO from it. It
	 * keeps no per-call state, so results live only in the DTO passed to genExtAllBT.
	 */
    /*=========================================================================================*/
    /*                   Extended Tier Info Generation Method
     /*=========================================================================================*/

    public void genExtAllBT(
            TimeBasedTestRunData timeBasedTestRunData,
            TimeBasedTestRunData compareTestRun, TierBusinessTransactionDTO tierBTDTO, String entityName[],
            String reqGraphName, int limit, int indexPosition[],
            double criticalPct, double majorPct,
            ConcurrentHashMap<String, EDTierNodeBTDTO> nodeBTDetailsMap,
            String health, String btregex, double resMin, byte resMinOP,
            double resMax, byte resMaxOP, double calls, byte callsOP
    ) {
        // There are two catch layers: the inner one ends processing of all remaining entities but
        // still lets the timing line run, and the outer one catches anything else, so no exception
        // escapes to the caller.
        try {

            long currentTimeMillis = System.currentTimeMillis();
            try {
                logger.debug("Method called entityName = {}, reqGraphName = {}, limit = {}", rptUtilsBean.strArrayToStr(entityName, ","), reqGraphName, limit);
                GraphUniqueKeyDTO normalRespTimeKey;
                GraphUniqueKeyDTO slowRespTimeKey;
                GraphUniqueKeyDTO veryslowRespTimeKey;
                GraphUniqueKeyDTO errorsPerSecKey;
                GraphUniqueKeyDTO errorKey;
                GraphUniqueKeyDTO totalCountKey;
                GraphUniqueKeyDTO totalInvocationKey;
                boolean isSummaryData;

                // Declared outside the entity loop so the index where paging stopped is still
                // available after the inner for loop ends, when it is written back as the entity's
                // last index.
                int pos = 0;
                // Accumulated over all entities
                int totalBtCount = 0;
                // k is both the entity position and the slot used in the DTO's arrCount,
                // arrTotalVecListLen and arrLastIndex arrays and in indexPosition.
                for (int k = 0; k < entityName.length; k++) {
                    String tempBTEntity = entityName[k];

                    // A null run or a null entity returns from the whole method, not just this
                    // entity. Rows and counts already written for earlier entities stay in the
                    // DTO.
                    if (timeBasedTestRunData == null || tempBTEntity == null) {
                        return;
                    }
                    // An entity without ">" is tier-level summary data. An entity such as
                    // "T1>S1>I1" selects one server and instance under the tier.
                    isSummaryData = (!tempBTEntity.contains(">")) ? true : false;
                    ArrayList<String> tempBTNodeList = null;
                    String tier = null;
                    String tserver = null;
                    String tinstance = null;
                    // A summary entity splits into one element, the tier. A node entity must split
                    // into at least three elements, or the index reads below throw and the inner
                    // catch stops processing.
                    String[] stringarr = (tempBTEntity.split(">"));
                    tier = stringarr[0];
                    // A tier that has no entry in the business-transaction map is skipped.
                    if (extendedTierInfo.getBusinessTransactionMap().get(stringarr[0]) == null) {
                        continue;
                    }
                    if (isSummaryData) {
                        tempBTNodeList = getVectorList(isSummaryData, tier, null, null, nodeBTDetailsMap);
                    } else {
                        tier = stringarr[0];
                        tserver = stringarr[1];
                        tinstance = stringarr[2];
                        tempBTNodeList = getVectorList(isSummaryData, tier, tserver, tinstance, nodeBTDetailsMap);
                    }

                    if (tempBTNodeList == null) {
                        continue;
                    }

                    // The seven keys are created once per entity with an empty vector name and
                    // then re-pointed at each node inside the row loop. The stats read later
                    // depend on which graph ID each key was built with, not on its variable name.
                    normalRespTimeKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_NORMAL_GRAPHID, "", extendedTierInfo.graphNames);
                    slowRespTimeKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_SLOW_GRAPHID, "", extendedTierInfo.graphNames);
                    veryslowRespTimeKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_VERYSLOW_GRAPHID, "", extendedTierInfo.graphNames);
                    errorsPerSecKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_ERROR_SEC_GRAPHID, "", extendedTierInfo.graphNames);
                    errorKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_ERROR_GRAPHID, "", extendedTierInfo.graphNames);
                    totalCountKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_TOTALCOUNT_GRAPHID, "", extendedTierInfo.graphNames);
                    totalInvocationKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_PVS_GRAPHID, "", extendedTierInfo.graphNames);

                    // Rows are built only when this count is non-zero. An entity with a zero count
                    // leaves its arrCount, arrLastIndex and arrTotalVecListLen slots untouched and
                    // adds nothing to totalBtCount.
                    int totalNonZeroRowsCount = getExtAllTotalNonZeroRowsCount(tempBTNodeList, totalCountKey, totalInvocationKey, errorsPerSecKey, timeBasedTestRunData, tierBTDTO);
                    int skipCount = 0;
                    if (totalNonZeroRowsCount != 0) {
                        tierBTDTO.setHltCriticalPCT(criticalPct);
                        tierBTDTO.setHltMajorPCT(majorPct);

                        // This first value is provisional. After the loop it is overwritten with
                        // the count minus the rows that were filtered out.
                        tierBTDTO.getArrCount()[k] = totalNonZeroRowsCount;
                        tierBTDTO.setBtCategory(reqGraphName);

                        // The row limit is shared equally among the requested entities
                        int limitPos = (int) Math.round((double) limit / entityName.length);
                        pos = indexPosition[k];
                        // Records the full node-list length for this entity, regardless of how
                        // many rows this page returns.
                        tierBTDTO.getArrTotalVecListLen()[k] = tempBTNodeList.size();
                        // The loop resumes at the caller's offset for this entity. It stops at the
                        // end of the list or once limitPos rows have been added; skipped nodes do
                        // not use up the budget.
                        for (pos = indexPosition[k]; pos < tempBTNodeList.size() && limitPos > 0; pos++) {
                            String specificBTEntityName = tempBTNodeList.get(pos);
                            normalRespTimeKey.setVectorName(extendedTierInfo.graphNames, specificBTEntityName);
                            slowRespTimeKey.setVectorName(extendedTierInfo.graphNames, specificBTEntityName);
                            veryslowRespTimeKey.setVectorName(extendedTierInfo.graphNames, specificBTEntityName);
                            errorsPerSecKey.setVectorName(extendedTierInfo.graphNames, specificBTEntityName);
                            errorKey.setVectorName(extendedTierInfo.graphNames, specificBTEntityName);
                            totalCountKey.setVectorName(extendedTierInfo.graphNames, specificBTEntityName);
                            totalInvocationKey.setVectorName(extendedTierInfo.graphNames, specificBTEntityName);
                            // The last segment of the node name is taken as the BT name. The first
                            // three segments give tier, server and instance.
                            String tempBTNodesInfo[] = specificBTEntityName.split(ExtendedTierInfo.VECTOR_SEPERATOR);

                            TierBusinessTransactionDTO.ExtRowData e2e = new TierBusinessTransactionDTO.ExtRowData();

                            double cRes = 0.0;
                            double cResMin = 0.0;
                            double cResMax = 0.0;
                            long cCallCountLong = 0L;
                            double cCps = 0.0;
                            double cCpsMin = 0.0;
                            double cCpsMax = 0.0;
                            double cEps = 0.0;
                            double cEpsMin = 0.0;
                            double cEpsMax = 0.0;

                            // One holder is reused for the three reads below. Each read's avg, min
                            // and max are copied into locals before the next call refills the
                            // holder.
                            GraphStats graphStats = new GraphStats();

                            timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalCountKey, graphStats);

                            long callCount = graphStats.getCount();
                            // Empty or NaN samples become 0, so the rounding and the filter below
                            // always receive numbers.
                            double avgRes = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData();
                            double minRes = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? 0 : graphStats.getMinData();
                            double maxRes = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? 0 : graphStats.getMaxData();

                            timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalInvocationKey, graphStats);
                            double avgCps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData();
                            double minCps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? 0 : graphStats.getMinData();
                            double maxCps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? 0 : graphStats.getMaxData();

                            timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(errorsPerSecKey, graphStats);
                            double eps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData();
                            double minEps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? 0 : graphStats.getMinData();
                            double maxEps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? 0 : graphStats.getMaxData();

                            // The compare run gets a fresh holder and the same three keys. Without
                            // a compare run every c-prefixed value stays at its zero default and
                            // none of them is written to the row.
                            if (compareTestRun != null) {
                                graphStats = new GraphStats();
                                compareTestRun.getGraphStatByGraphUniqueKeyDTO(totalCountKey, graphStats);
                                cCallCountLong = graphStats.getCount();
                                cRes = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData();
                                cResMin = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? 0 : graphStats.getMinData();
                                cResMax = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? 0 : graphStats.getMaxData();

                                compareTestRun.getGraphStatByGraphUniqueKeyDTO(totalInvocationKey, graphStats);
                                cCps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData();
                                cCpsMin = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? 0 : graphStats.getMinData();
                                cCpsMax = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? 0 : graphStats.getMaxData();

                                compareTestRun.getGraphStatByGraphUniqueKeyDTO(errorsPerSecKey, graphStats);
                                cEps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData();
                                cEpsMin = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? 0 : graphStats.getMinData();
                                cEpsMax = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? 0 : graphStats.getMaxData();
                            }

                            // A node whose first-key count is zero is passed over silently. It
                            // neither counts toward skipCount nor consumes limitPos.
                            if (callCount != 0) {

                                // Each call receives the previous result as its holder. Every
                                // count and average is therefore read into locals right after its
                                // own call, before the next call can overwrite that object.
                                GraphStats normalStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(normalRespTimeKey, graphStats);
                                long normalCount = normalStats.getCount();
                                double normalAvg = normalStats.getAvgData();
                                GraphStats slowStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(slowRespTimeKey, normalStats);
                                long slowCallCount = slowStats.getCount();
                                double slowAvg = slowStats.getAvgData();
                                GraphStats verySlowStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(veryslowRespTimeKey, slowStats);
                                long verySlowCallCount = verySlowStats.getCount();
                                double verySlowAvg = verySlowStats.getAvgData();
                                GraphStats errorStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(errorKey, verySlowStats);
                                long errorCount = errorStats.getCount();
                                double errorAvg = errorStats.getAvgData();
                                // Health is the share of slow and very slow calls.
                                String healthStatus = getBTHealth(normalCount, slowCallCount, verySlowCallCount, criticalPct, majorPct);
                                String BTName = tempBTNodesInfo[tempBTNodesInfo.length - 1];

                                // A row rejected by the health, regex, response, or call filters
                                // is counted in skipCount and skipped before any output is built.
                                // Because it does not reach the decrement, it does not use up this
                                // entity's row budget.
                                if (!filterationOnBTData(BTName, healthStatus, avgRes, avgCps, eps, btregex, health, resMin, resMinOP, resMax, resMaxOP, calls,
                                        callsOP)) {
                                    skipCount++;
                                    continue;
                                }
                                // The guard avoids dividing by a zero total. Otherwise it gives a
                                // percentage to two places: 50 calls out of a total of 400 gives
                                // 50 / 400 * 100 = 12.5.
                                if (tierBTDTO.getTotalCount() != 0) {
                                    e2e.setoPct(roundUp((double) callCount / tierBTDTO.getTotalCount() * 100.0, 2));
                                }


                                e2e.setBt(BTName);
                                // The first key's average, min and max become res, resMin and
                                // resMax. The second key's become cps, cpsMin and cpsMax, and the
                                // third key's become eps, epsMin and epsMax. res is rounded to a
                                // whole number, most other values to three places, and eps to two.
                                e2e.setRes(Math.round(avgRes));
                                e2e.setResMin(roundUp(minRes, 3));
                                e2e.setResMax(roundUp(maxRes, 3));
                                e2e.setCalls(callCount);
                                e2e.setCps(roundUp(avgCps, 3));
                                e2e.setCpsMin(roundUp(minCps, 3));
                                e2e.setCpsMax(roundUp(maxCps, 3));
                                e2e.setEps(roundUp(eps, 2));
                                e2e.setEpsMin(roundUp(minEps, 3));
                                e2e.setEpsMax(roundUp(maxEps, 3));
                                // The compare values follow the same key-to-field pairing and
                                // rounding as the current-run values, and compareFlag marks the
                                // row as carrying them.
                                if (compareTestRun != null) {
                                    e2e.setCompareFlag(true);
                                    e2e.setcCalls(cCallCountLong);
                                    e2e.setcRes(Math.round(cRes));
                                    e2e.setcResMin(roundUp(cResMin, 3));
                                    e2e.setcResMax(roundUp(cResMax, 3));
                                    e2e.setcCps(roundUp(cCps, 3));
                                    e2e.setcCpsMin(roundUp(cCpsMin, 3));
                                    e2e.setcCpsMax(roundUp(cCpsMax, 3));
                                    e2e.setcEps(roundUp(cEps, 2));
                                    e2e.setcEpsMin(roundUp(cEpsMin, 3));
                                    e2e.setcEpsMax(roundUp(cEpsMax, 3));
                                }

                                e2e.setHealth(healthStatus);
                                e2e.setNormalCount(normalCount);
                                e2e.setNormalAvg(normalAvg);
                                e2e.setSlowCount(slowCallCount);
                                e2e.setSlowAvg(slowAvg);
                                e2e.setVslowCount(verySlowCallCount);
                                e2e.setVslowAvg(verySlowAvg);
                                e2e.setErrorCount(errorCount);
                                e2e.setErrorAvg(errorAvg);
                                // The three time-series arrays come from the same three keys as
                                // the summary values and are paired with the run's data item
                                // count. The compare run's arrays use that run's own count.
                                e2e.setCallData(getArrayWithSpeSize(timeBasedTestRunData.getTimeBasedDTO(totalInvocationKey).getArrGraphSamplesData(), timeBasedTestRunData.getDataItemCount(), 4));
                                e2e.setErrorData(getArrayWithSpeSize(timeBasedTestRunData.getTimeBasedDTO(errorsPerSecKey).getArrGraphSamplesData(), timeBasedTestRunData.getDataItemCount(), 4));
                                e2e.setResData(getArrayWithSpeSize(timeBasedTestRunData.getTimeBasedDTO(totalCountKey).getArrGraphSamplesData(), timeBasedTestRunData.getDataItemCount(), 4));
                                if (compareTestRun != null) {
                                    e2e.setcCallData(getArrayWithSpeSize(compareTestRun.getTimeBasedDTO(totalInvocationKey).getArrGraphSamplesData(), compareTestRun.getDataItemCount(), 4));
                                    e2e.setcErrorData(getArrayWithSpeSize(compareTestRun.getTimeBasedDTO(errorsPerSecKey).getArrGraphSamplesData(), compareTestRun.getDataItemCount(), 4));
                                    e2e.setcResData(getArrayWithSpeSize(compareTestRun.getTimeBasedDTO(totalCountKey).getArrGraphSamplesData(), compareTestRun.getDataItemCount(), 4));
                                }
                                e2e.setTier(tempBTNodesInfo[0]);

                                // Server and instance are set only for node-level entities.
                                // Summary rows carry the tier alone.
                                if (!isSummaryData) {
                                    e2e.setServer(tempBTNodesInfo[1]);
                                    e2e.setInstance(tempBTNodesInfo[2]);
                                }
                                tierBTDTO.addExtAllRowData(e2e);

                                // Only rows that are actually added use up the per-entity budget.
                                limitPos--;
                            }

                        }
                        // Example: 40 non-zero rows with 3 filtered out on this page add 37 to the
                        // running total. Filtered rows on pages that were not visited are not
                        // subtracted.
                        totalBtCount += totalNonZeroRowsCount - skipCount;
                        tierBTDTO.setCount(totalBtCount);
                        tierBTDTO.getArrCount()[k] = totalNonZeroRowsCount - skipCount;
                        // pos is the first node not visited in this call and can be passed back
                        // through indexPosition to continue. setLastIndex keeps only the last
                        // processed entity's value, while arrLastIndex keeps one value per entity.
                        tierBTDTO.setLastIndex(pos);
                        tierBTDTO.getArrLastIndex()[k] = pos;
                    }
                }
            } catch (Exception exception) {
                logger.error("Exception ", exception);
            }
            // Runs even after the inner catch, so the elapsed time is logged for partial runs as
            // well. Early returns skip it.
            logger.debug("Total Time taken to init ExtendedTierInfoObject = {} ms.", System.currentTimeMillis() - currentTimeMillis);

        } catch (Exception exception) {
            logger.error("Exception ", exception);
        }
    }

	/*
	 * Builds the rows of an extended business-transaction table. For each entity, given as a tier or
	 * as tier>server>instance, it reads per-transaction graph statistics from a time-based test run,
	 * and optionally from a second run to compare with. It appends one ExtRowData per transaction to a
	 * TierBusinessTransactionDTO. genExtAllBT drives the work: it gets vectors from getVectorList and
	 * a row count from getExtAllTotalNonZeroRowsCount, then uses filterationOnBTData to drop rows and
	 * getBTHealth to pick a health icon name. The DTO passed in is the shared output, and its counts,
	 * per-entity arrays and rows build up across entities.
	 *
	 * Keeps no per-call results of its own: apart from extendedTierInfo, everything genExtAllBT
	 * produces goes into the DTO passed in.
	 */

	/**
	 * The filter arguments go straight to filterationOnBTData, where an empty string or an
	 * operator of -1 turns a filter off. criticalPCT and majorPCT are stored on the DTO and passed
	 * to getBTHealth as its thresholds.
	 */
	public void genExtAllBT(TimeBasedTestRunData graphData,
			TimeBasedTestRunData graphDataToCompare, TierBusinessTransactionDTO tierBusinessTransactionDTO, String[] entityName,
			String btCategory, double criticalPCT, double majorPCT,
			ConcurrentHashMap<String, EDTierNodeBTDTO> nodeBTDTOinfo,
			String btNameFilter, String btHealthFilter, double avgResTmFilter,
			byte avgResTmOperator, double callsPerSecondFilter,
			byte callsPerSecondOperator, double errorsPerSecondFilter,
			byte errorsPerSecondOperator) {
		try {
			long startTime = System.currentTimeMillis();
			try {
				logger.debug("Method called entityName = {}, reqGraphName = {}",
						rptUtilsBean.strArrayToStr(entityName, ","), btCategory);
				int totalbtFiltered;
				boolean isTierOnly;
				String tierName;
				String[] tokens;
				ArrayList<String> vectorList;
				// Each entity's index is reused in getArrCount and getArrTotalVecListLen, so those
				// arrays must be at least entityName.length long.
				for (int currEntity = 0; currEntity < entityName.length; currEntity++) {
					totalbtFiltered = 0;

					// A return here, unlike continue, ends the whole call, so entities after a
					// null one get no rows.
					if (graphData == null || entityName[currEntity] == null)
						return;

					isTierOnly = !entityName[currEntity].contains(">");

					// For tier>server>instance, tokens[1] and tokens[2] are server and instance. A
					// name with only one '>' leaves tokens[2] out of range, and the inner catch
					// logs that.
					tokens = entityName[currEntity].split(">");
					tierName = tokens[0];

					// A tier with no business transaction entry is skipped.
					if (extendedTierInfo.getBusinessTransactionMap().get(tokens[0]) == null)
						continue;

					if (isTierOnly)
						vectorList = getVectorList(isTierOnly, tierName, null,
								null, nodeBTDTOinfo);
					else
						vectorList = getVectorList(isTierOnly, tierName,
								tokens[1], tokens[2], nodeBTDTOinfo);
					if (vectorList == null)
						continue;

					// we need normal,slow,very slow,errors,error/sec,per/sec

					GraphUniqueKeyDTO normalGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_NORMAL_GRAPHID, "",
							extendedTierInfo.graphNames);
					GraphUniqueKeyDTO slowGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_SLOW_GRAPHID, "",
							extendedTierInfo.graphNames);
					GraphUniqueKeyDTO veryslowGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_VERYSLOW_GRAPHID, "",
							extendedTierInfo.graphNames);
					GraphUniqueKeyDTO ErrorsecGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_ERROR_SEC_GRAPHID, "",
							extendedTierInfo.graphNames);
					GraphUniqueKeyDTO errorGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_ERROR_GRAPHID, "",
							extendedTierInfo.graphNames);
					GraphUniqueKeyDTO totalCountGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_TOTALCOUNT_GRAPHID, "",
							extendedTierInfo.graphNames);
					GraphUniqueKeyDTO perSecGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_PVS_GRAPHID, "",
							extendedTierInfo.graphNames);

					int totalBtCount = getExtAllTotalNonZeroRowsCount(
							vectorList, totalCountGraphUniqueKeyDTO,
							perSecGraphUniqueKeyDTO, ErrorsecGraphUniqueKeyDTO,
							graphData, tierBusinessTransactionDTO);

					// A count of 0 skips the entity and leaves its slots in getArrCount and
					// getArrTotalVecListLen untouched.
					if (totalBtCount == 0)
						continue;

					tierBusinessTransactionDTO.setHltCriticalPCT(criticalPCT);
					tierBusinessTransactionDTO.setHltMajorPCT(majorPCT);
					tierBusinessTransactionDTO.getArrCount()[currEntity] = totalBtCount;
					tierBusinessTransactionDTO.setBtCategory(btCategory);
					double res;
					long calls;
					tierBusinessTransactionDTO.getArrTotalVecListLen()[currEntity] = vectorList
							.size();
					for (int i = 0; i < vectorList.size(); i++) {
						String vector = vectorList.get(i);
						String vectorTokens[];
						String btName;
						// The compare values stay 0 when there is no compare run, and they are
						// then never written to the row.
						double cRes = 0.0, cResMin = 0.0, cResMax = 0.0, cCps = 0.0, cCpsMin = 0.0, cCpsMax = 0.0, cEps = 0.0, cEpsMin = 0.0, cEpsMax = 0.0;
						long cCalls = 0;
						GraphStats grpStats = new GraphStats();
						//here calculate the count and pct from unique BT
						//Build Keys for calls ,response , error/sec 
						normalGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);
						slowGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);
						veryslowGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);
						errorGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);
						totalCountGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);
						ErrorsecGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);
						perSecGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);

						// String.split treats VECTOR_SEPERATOR as a regular expression. The first
						// token is the tier and the last is the transaction name; for non-tier
						// entities, tokens 1 and 2 are server and instance.
						vectorTokens = vector
								.split(ExtendedTierInfo.VECTOR_SEPERATOR);
						btName = vectorTokens[vectorTokens.length - 1];
						TierBusinessTransactionDTO.ExtRowData rowData = new TierBusinessTransactionDTO.ExtRowData();
						double slowres, verySlowres, nRes, sRes, vsRes, eRes;
						nRes = sRes = vsRes = 0;
						long normalCount = 0, slowCount = 0, verySlowCount = 0, eCount = 0;

						// stats of the current run
						graphData.getGraphStatByGraphUniqueKeyDTO(
								totalCountGraphUniqueKeyDTO, grpStats);
						calls = grpStats.getCount();
						double avgRes = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getAvgData()) ? 0 : grpStats.getAvgData();
						double minRes = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getMinData()) ? 0 : grpStats.getMinData();
						double maxRes = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getMaxData()) ? 0 : grpStats.getMaxData();

						graphData.getGraphStatByGraphUniqueKeyDTO(
								perSecGraphUniqueKeyDTO, grpStats);
						double avgCps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getAvgData()) ? 0 : grpStats.getAvgData();
						double minCps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getMinData()) ? 0 : grpStats.getMinData();
						double maxCps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getMaxData()) ? 0 : grpStats.getMaxData();

						graphData.getGraphStatByGraphUniqueKeyDTO(
								ErrorsecGraphUniqueKeyDTO, grpStats);
						double avgEps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getAvgData()) ? 0 : grpStats.getAvgData();
						double minEps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getMinData()) ? 0 : grpStats.getMinData();
						double maxEps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getMaxData()) ? 0 : grpStats.getMaxData();

						// stats of the run to compare with
						if (graphDataToCompare != null) {
							// A fresh GraphStats keeps the compare run's values apart from those
							// of the current run.
							grpStats = new GraphStats();
							graphDataToCompare
									.getGraphStatByGraphUniqueKeyDTO(
											totalCountGraphUniqueKeyDTO,
											grpStats);
							cCalls = grpStats.getCount();
							cRes = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
									.getAvgData()) ? 0 : grpStats.getAvgData();
							cResMin = TimeBasedDataUtils
									.isEmptyORNaNSample(grpStats.getMinData()) ? 0
									: grpStats.getMinData();
							cResMax = TimeBasedDataUtils
									.isEmptyORNaNSample(grpStats.getMaxData()) ? 0
									: grpStats.getMaxData();

							graphDataToCompare
									.getGraphStatByGraphUniqueKeyDTO(
											perSecGraphUniqueKeyDTO, grpStats);
							cCps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
									.getAvgData()) ? 0 : grpStats.getAvgData();
							cCpsMin = TimeBasedDataUtils
									.isEmptyORNaNSample(grpStats.getMinData()) ? 0
									: grpStats.getMinData();
							cCpsMax = TimeBasedDataUtils
									.isEmptyORNaNSample(grpStats.getMaxData()) ? 0
									: grpStats.getMaxData();

							graphDataToCompare
									.getGraphStatByGraphUniqueKeyDTO(
											ErrorsecGraphUniqueKeyDTO,
											grpStats);
							cEps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
									.getAvgData()) ? 0 : grpStats.getAvgData();
							cEpsMin = TimeBasedDataUtils
									.isEmptyORNaNSample(grpStats.getMinData()) ? 0
									: grpStats.getMinData();
							cEpsMax = TimeBasedDataUtils
									.isEmptyORNaNSample(grpStats.getMaxData()) ? 0
									: grpStats.getMaxData();
						}

						// A transaction with no calls in the current run is dropped even if the
						// compare run has calls, and it is not added to totalbtFiltered.
						if (calls == 0)
							continue;
						// Normal, slow, very slow and error counts and averages; the averages are
						// stored as read, without the empty-or-NaN check used above.
						grpStats = graphData.getGraphStatByGraphUniqueKeyDTO(
								normalGraphUniqueKeyDTO, grpStats);
						normalCount = grpStats.getCount();
						res = grpStats.getAvgData();
						grpStats = graphData.getGraphStatByGraphUniqueKeyDTO(
								slowGraphUniqueKeyDTO, grpStats);
						slowCount = grpStats.getCount();
						slowres = grpStats.getAvgData();
						grpStats = graphData
								.getGraphStatByGraphUniqueKeyDTO(
										veryslowGraphUniqueKeyDTO, grpStats);
						verySlowCount = grpStats.getCount();
						verySlowres = grpStats.getAvgData();
						grpStats = graphData.getGraphStatByGraphUniqueKeyDTO(
								errorGraphUniqueKeyDTO, grpStats);
						eCount = grpStats.getCount();
						eRes = grpStats.getAvgData();
						// The health is the share of slow and very slow calls.
						String resHealth = getBTHealth(normalCount, slowCount, verySlowCount, criticalPCT,
								majorPCT);

						// A false result means a filter rejected the row; counting it makes the
						// entity's final count exclude it.
						if (!filterationOnBTData(btName, resHealth, avgRes, avgCps,
								avgEps, btNameFilter, btHealthFilter, avgResTmFilter,
								avgResTmOperator, callsPerSecondFilter,
								callsPerSecondOperator, errorsPerSecondFilter,
								errorsPerSecondOperator)) {
							totalbtFiltered++;
							continue;
						}

						// Gives the percent share of the DTO's total calls: 25 calls of 200 is
						// 12.5 before roundUp to 2 places. With a total of 0 the percent stays
						// unset, which avoids dividing by zero.
						if (tierBusinessTransactionDTO.getTotalCount() != 0)
							rowData.setoPct(roundUp(
									(calls / (double) tierBusinessTransactionDTO
											.getTotalCount()) * 100, 2));


						rowData.setBt(btName);
						// Average response is rounded to a whole number, min and max go through
						// roundUp with 3, and errors per second with 2.
						rowData.setRes(Math.round(avgRes));
						rowData.setResMin(roundUp(minRes,3));
						rowData.setResMax(roundUp(maxRes,3));
						rowData.setCalls(calls);
						rowData.setCps(roundUp(avgCps, 3));
						rowData.setCpsMin(roundUp(minCps, 3));
						rowData.setCpsMax(roundUp(maxCps, 3));
						rowData.setEps(roundUp(avgEps, 2));
						rowData.setEpsMin(roundUp(minEps,3));
						rowData.setEpsMax(roundUp(maxEps,3));

						if (graphDataToCompare != null) {
							rowData.setCompareFlag(true);
							rowData.setcCalls(cCalls);
							rowData.setcRes(Math.round(cRes));
							rowData.setcResMin(roundUp(cResMin,3));
							rowData.setcResMax(roundUp(cResMax,3));
							rowData.setcCps(roundUp(cCps, 3));
							rowData.setcCpsMin(roundUp(cCpsMin, 3));
							rowData.setcCpsMax(roundUp(cCpsMax, 3));
							rowData.setcEps(roundUp(cEps, 2));
							rowData.setcEpsMin(roundUp(cEpsMin,3));
							rowData.setcEpsMax(roundUp(cEpsMax,3));
						}
						rowData.setHealth(resHealth);

						rowData.setNormalCount(normalCount);
						rowData.setNormalAvg(res);

						rowData.setSlowCount(slowCount);
						rowData.setSlowAvg(slowres);

						rowData.setVslowCount(verySlowCount);
						rowData.setVslowAvg(verySlowres);

						rowData.setErrorCount(eCount);
						rowData.setErrorAvg(eRes);
						// Each series is copied to exactly getDataItemCount entries with NaN
						// samples set to 0. The compare series below use the compare run's own
						// count.
						double[] data = getArrayWithSpeSize(graphData.getTimeBasedDTO(
								perSecGraphUniqueKeyDTO)
								.getArrGraphSamplesData(), graphData
								.getDataItemCount(), 4);

						rowData.setCallData(data);

						data = getArrayWithSpeSize(graphData.getTimeBasedDTO(
								ErrorsecGraphUniqueKeyDTO)
								.getArrGraphSamplesData(), graphData
								.getDataItemCount(), 4);
						rowData.setErrorData(data);

						data = getArrayWithSpeSize(graphData.getTimeBasedDTO(totalCountGraphUniqueKeyDTO)
								.getArrGraphSamplesData(), graphData
								.getDataItemCount(), 4);
						rowData.setResData(data);

						if (graphDataToCompare != null) {
							data = getArrayWithSpeSize(
									graphDataToCompare.getTimeBasedDTO(
											perSecGraphUniqueKeyDTO)
											.getArrGraphSamplesData(),
									graphDataToCompare.getDataItemCount(), 4);
							rowData.setcCallData(data);

							data = getArrayWithSpeSize(
									graphDataToCompare.getTimeBasedDTO(
											ErrorsecGraphUniqueKeyDTO)
											.getArrGraphSamplesData(),
									graphDataToCompare.getDataItemCount(), 4);
							rowData.setcErrorData(data);

							data = getArrayWithSpeSize(
									graphDataToCompare.getTimeBasedDTO(
											totalCountGraphUniqueKeyDTO)
											.getArrGraphSamplesData(),
									graphDataToCompare.getDataItemCount(), 4);
							rowData.setcResData(data);
						}
						rowData.setTier(vectorTokens[0]);

						if (!isTierOnly) {
							rowData.setServer(vectorTokens[1]);
							rowData.setInstance(vectorTokens[2]);
						}

						tierBusinessTransactionDTO.addExtAllRowData(rowData);
					}
					// The DTO's count adds up across entities, while getArrCount holds this
					// entity's count after filtering; for example, 10 transactions with 3 filtered
					// gives 7.
					tierBusinessTransactionDTO.setCount(tierBusinessTransactionDTO
							.getCount()
							+ (totalBtCount - totalbtFiltered));
					tierBusinessTransactionDTO.getArrCount()[currEntity] = (totalBtCount - totalbtFiltered);
				}
			} catch (Exception e) {
				// Rows added before an exception stay in the DTO, and the timing log below still
				// runs.
				logger.error("Exception ", e);
			}

			// Reached only when the loop finishes or throws; the early returns inside the loop
			// skip this timing log.
			logger.debug("Total Time taken to init ExtendedTierInfoObject = {} ms.",
					(System.currentTimeMillis() - startTime));
		} catch (Exception e) {
			logger.error("Exception ", e);

		}

	}

	/**
	 * Returns true to keep the row and false as soon as one filter rejects it. Any exception, such
	 * as one from a null filter string, is logged and the row is kept.
	 */
	boolean filterationOnBTData(String BTName, String helthValue,
			double cResValue, double cCpsValue, double cEpsValue, String btNameFilter,
			String btHealthFilter, double avgResTmFilter,
			byte avgResTmOperator, double callsPerSecondFilter,
			byte callsPerSecondOperator, double errorsPerSecondFilter,
			byte errorsPerSecondOperator) {

		// The name match is a case-insensitive substring test, so the filter "log" keeps "Login".
		// The health match is case-sensitive against the icon name, so "critical" matches
		// "critical.png".
		try {
			// Bt name filter
			if (btNameFilter.length() > 0
					&& (BTName.toLowerCase()).indexOf(btNameFilter
							.toLowerCase()) == -1)
				return false;

			// health filter
			if (btHealthFilter.length() > 0
					&& helthValue.indexOf(btHealthFilter) == -1)
				return false;

			// operators: 0 = greater than, 1 = less than, 2 = equal to, -1 = no filter
			if (avgResTmOperator != -1) {
				// The average response is rounded to a whole number before comparing. With
				// operator 0 and a filter of 100, an average of 100.4 becomes 100 and is rejected,
				// because 100 <= 100.
				double roundCResValue = Double.parseDouble(new DecimalFormat(
						"#.", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(cResValue));

				if (avgResTmOperator == 0 && roundCResValue <= avgResTmFilter)
					return false;
				else if (avgResTmOperator == 1
						&& roundCResValue >= avgResTmFilter)
					return false;
				else if (avgResTmOperator == 2
						&& roundCResValue != avgResTmFilter)
					return false;
			}

			if (callsPerSecondOperator != -1) {
				// Calls per second, and errors per second below, are compared at up to 2 decimal
				// places: 1.236 becomes 1.24, so an equal-to filter of 1.24 keeps that row.
				double roundCCpsValue = Double.parseDouble(new DecimalFormat(
						"#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(cCpsValue));
				if (callsPerSecondOperator == 0
						&& roundCCpsValue <= callsPerSecondFilter)
					return false;
				else if (callsPerSecondOperator == 1
						&& roundCCpsValue >= callsPerSecondFilter)
					return false;
				else if (callsPerSecondOperator == 2
						&& roundCCpsValue != callsPerSecondFilter)
					return false;
			}

			if (errorsPerSecondOperator != -1) {
				double roundCEpsValue = Double.parseDouble(new DecimalFormat(
						"#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(cEpsValue));
				if (errorsPerSecondOperator == 0
						&& roundCEpsValue <= errorsPerSecondFilter)
					return false;
				else if (errorsPerSecondOperator == 1
						&& roundCEpsValue >= errorsPerSecondFilter)
					return false;
				else if (errorsPerSecondOperator == 2
						&& roundCEpsValue != errorsPerSecondFilter)
					return false;
			}

		} catch (Exception e) {
			logger.error("Exception ", e);
		}

		// If not filter match found then return true
		return true;
	}

	/**
	 * Health is the percent share of slow plus very slow among all three values. With 70 normal,
	 * 20 slow and 10 very slow the share is 30, which with critical 40 and major 25 gives
	 * major.png. Critical is checked first, so it wins when both thresholds are met.
	 */
	private String getBTHealth(double normal, double slow, double veryslow,
			double cricticalPCT, double majorPCT) {
		try {
			double total = normal + slow + veryslow;

			if (total == 0)
				return "normal.png";

			// share of slow and very slow calls in percent
			double chkPct = ((slow + veryslow) / total) * 100;

			logger.debug(
					"total = {}, chkPct = {}, cricticalPCT = {}, majorPCT = {}, isCric = {}, ismajor = {}",
					total, chkPct, cricticalPCT, majorPCT, (chkPct >= cricticalPCT),
					(chkPct >= majorPCT));

			if (chkPct >= cricticalPCT)
				return "critical.png";
			else if (chkPct >= majorPCT)
				return "major.png";
			else
				return "normal.png";
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
		return "normal.png";
	}

	/**
	 * Returns a new array of exactly length entries taken from the start of data, which must hold
	 * at least length values. NaN entries, the only values not equal to themselves, become 0;
	 * other values go through roundUp unless decimal is -1.
	 */
	private double[] getArrayWithSpeSize(double data[], int length, int decimal) {
		double[] result = new double[length];
		for (int i = 0; i < result.length; i++) {
			// NaN samples become 0
			if (data[i] != data[i])
				result[i] = 0;
			else if (decimal != -1)
				result[i] = roundUp(data[i]);
			else
				result[i] = data[i];
		}
		return result;
	}

	/**
	 * Copies the first length values of data into a new array of that size; data must hold at
	 * least length values.
	 */
	private long[] getArrayWithSpeSize(long data[], int length) {
		long[] result = new long[length];
		for (int i = 0; i < result.length; i++) {
			if (data[i] != data[i])
				result[i] = 0;
			else
				result[i] = data[i];
		}
		return result;
	}

	/**
	 * Serializes to JSON, using Gson with default settings, what the four-argument
	 * getIntegrationData returns when called with true and null.
	 */
	public String getIntegrationData(String selectedTable,
			TimeBasedTestRunData timeBasedTestRunData) {
		return new GsonBuilder().create().toJson(
				getIntegrationData(selectedTable, timeBasedTestRunData,
						true, null));

	}

	/*
	 * Builds dashboard data for a tier's backend integration points from a TimeBasedTestRunData. For
	 * each requested tier, it walks that tier's backends and, for each one, attaches the mapped IP
	 * names, a health icon from alert counters, availability, and per-graph averages, minimums,
	 * maximums and sample series. Entries that compare equal are merged into one. A second pass turns
	 * each entry's IP list into thread statistics through genIPThreadStatsJSON, which sums count-limit
	 * and active-thread averages over server instances. Both methods share a BCI-to-CMON properties
	 * map that is loaded lazily and cached, and both read extendedTierInfo without a null check.
	 * Failures are logged and give null, or a partly filled result, rather than an exception.
	 *
	 * Implements Serializable while keeping the logger static, so the logger is never part of the
	 * serialized state.
	 */

    /**
     * tierName may hold several tiers separated by commas. actualBackendName, unless it is null,
     * "null", "" or "NA", limits output to the backend with exactly that discovered name. Returns
     * null when the run data is null or when any exception escapes the body.
     */
    public IntergrationPointDTO getIntegrationData(String tierName, TimeBasedTestRunData timeBasedTestRunData,
                                                   boolean isSingleTest, String actualBackendName) {
        logger.debug("Method called tierList = {}, tbtrd = {}, actualBackendName = {}", tierName, timeBasedTestRunData, actualBackendName);

        try {
            if (null == timeBasedTestRunData) {
                logger.error("timeBasedTestRunData is null");
                return null;
            }

            HashMap<String, String> map = new HashMap<>();
            long endTimeStamp = 0;
            long startTimeStamp = 0;
            IntergrationPointDTO intergrationPointDTO = new IntergrationPointDTO();
            ArrayList<IntergrationPointDTO.IntegrationData> integrationDataList = intergrationPointDTO
                    .getExtRowData();

            // Defaults: start is the first timestamp and end is getAbsTimeStamp truncated to long;
            // with zero data items both stay 0.
            if (null != timeBasedTestRunData && timeBasedTestRunData.getDataItemCount() > 0) {
                endTimeStamp = timeBasedTestRunData.getAbsTimeStamp();
                startTimeStamp = timeBasedTestRunData.getTimeStampArray()[0];

                // Fallback when the absolute end is 0, e.g. with 5 items the end becomes
                // timestamps[4].
                if (endTimeStamp == 0)
                    endTimeStamp = timeBasedTestRunData.getTimeStampArray()[timeBasedTestRunData
                            .getDataItemCount() - 1];

                // When the data type is 2, both bounds are replaced by the parsed start and end
                // strings; a non-numeric string throws NumberFormatException, which the outer
                // catch turns into a null result.
                if (timeBasedTestRunData.getTestRunDataTypeObj().getType() == 2) {
                    endTimeStamp = Long.parseLong(timeBasedTestRunData.getTestRunDataTypeObj().getEndDateTime());
                    startTimeStamp = Long.parseLong(timeBasedTestRunData.getTestRunDataTypeObj().getStartDateTime());
                }

            }

            intergrationPointDTO.setDcName(dcName);
            intergrationPointDTO.setTiersList(extendedTierInfo.getAllTiersList());
            intergrationPointDTO.setStartTimeStamp(startTimeStamp);
            intergrationPointDTO.setEndTimeStamp(endTimeStamp);
            ArrayList<Long> tsArr = new ArrayList<>();

            // Copies only the first getDataItemCount timestamps, so the series length matches the
            // sample loops below.
            for (int tsIndex = 0; tsIndex < timeBasedTestRunData.getDataItemCount(); tsIndex++) {
                tsArr.add(timeBasedTestRunData.getTimeStampArray()[tsIndex]);
            }

            intergrationPointDTO.setTsArray(tsArr);
            // Reports the JVM default zone ID, so the client sees the server's zone, not its own.
            intergrationPointDTO.setTimeZone(TimeZone.getDefault().getID());

            // Loads the mapping file on first use only; the same cache is filled by
            // genIPThreadStatsJSON, whichever runs first.
            if (bciCMONMapPropObj == null) {
                bciCMONMapPropObj = new Properties();
                File f = new File(bciToCmonIPMapFileName);

                if (f.exists()) {
                    try (FileInputStream in = new FileInputStream(f)) {
                        bciCMONMapPropObj.load(in);
                    }
                }

            }

            logger.debug("derivedGraphInfo is startTimeStamp = {}, endTimeStamp = {}", startTimeStamp, endTimeStamp);
            // Each comma-separated piece is trimmed below, so "A, B" yields tiers "A" and "B".
            String[] arrTier = tierName.split(",");
            KPIAlertMapProcessor kpi = extendedTierInfo.getKpiAlertMapProObj();

            for (int tierIndex = 0; tierIndex < arrTier.length; tierIndex++) {
                String tn = arrTier[tierIndex].trim();
                EntityDataKey key = getEntityDataKey(tn, extendedTierInfo.getTierMetaInfo());
                KPIAlertMapProcessor.KPITierAlert backendKPIList = null;

                // With no KPI processor, backendKPIList stays null for every tier.
                if (kpi != null) {
                    backendKPIList = kpi.getTierAlert().get(key);
                }

                ExtendedOneToOneTierInfo extInfo = extendedTierInfo.getExtendedTierMap().get(tn);

                // A tier missing from the extended tier map adds nothing and does not stop the
                // remaining tiers.
                if (extInfo == null) {
                    logger.error("ExtInfo was null for tierName = {}", tn);
                    continue;
                }

                HashMap<String, TierBackendInfo> backEndInfo = extInfo.getBackendTiers();
                Set<String> keySet = backEndInfo.keySet();
                Iterator iterator = keySet.iterator();
                // Runs again for every tier that has extended info, ahead of the per-backend
                // getTierMappedName and isNonZeroIP calls.
                initPropertieFiles();
                loadPropertieFiles();

                while (iterator.hasNext()) {
                    IntergrationPointDTO.IntegrationData intPointDTO = new IntergrationPointDTO.IntegrationData();
                    String discoverName = (String) iterator.next();

                    // Example: with actualBackendName "DB1", a backend discovered as "HTTP1" is
                    // skipped, while "DB1" is processed; with "NA" every backend is processed.
                    if (actualBackendName != null && !(actualBackendName.equals("null") || actualBackendName.equals("")
                            || actualBackendName.equals("NA")) && !actualBackendName.equals(discoverName)) {
                        logger.debug("Skipping backEndName = {}", discoverName);
                        continue;
                    }

                    String dispalyName = getTierMappedName(discoverName);

                    if (null != timeBasedTestRunData) {
                        ExtendedIPThreadStats extendedIPThreadStats = new ExtendedIPThreadStats();
                        // Add IP List to extendedIPThreadStats
                        String iplist = bciCMONMapPropObj.getProperty(discoverName);

                        if (iplist != null && iplist.length() > 0) {
                            String[] arrIP = iplist.split(",");

                            for (int i = 0; i < arrIP.length; i++) {
                                extendedIPThreadStats.getIpList().add(arrIP[i]);
                            }

                        }

                        intPointDTO.setExtendedIPThreadStats(extendedIPThreadStats);
                    } else {
                        logger.error("timeBasedTestRunData is null.");
                    }

                    Object topologyMap = null;

                    // The map for graphTimeKey is looked up with the tier's key, not the
                    // backend's, so a tier without topology data marks all of its backends normal.
                    if (extendedTierInfo.getTopologyEntityDataCenterMap(graphTimeKey) != null) {
                        topologyMap = extendedTierInfo.getTopologyEntityDataCenterMap(graphTimeKey).get(key);
                    }

                    if ((topologyMap == null)) {
                        intPointDTO.setHealth("normal.png");
                    } else {
                        logger.debug("backEndName  = {}, backendMap = {}", discoverName, map);
                        // Backend alerts are keyed by the discovered name under the fixed category
                        // "Integration Points".
                        EntityDataKey backendkey = new EntityDataKey(discoverName, "Integration Points");
                        TopologyEntity topologyEntity = backendKPIList == null ? null : backendKPIList.getBackEndMap().get(backendkey);

                        if (topologyEntity != null) {
                            // Critical takes precedence over warning: e.g. critical 0 and warning
                            // 3 gives major.png, critical 1 and warning 3 gives critical.png; both
                            // counters are stored either way.
                            if (topologyEntity.getCriticalAlertCounter() > 0) {
                                intPointDTO.setHealth("critical.png");
                            } else if (topologyEntity.getWarningAlertCounter() > 0) {
                                intPointDTO.setHealth("major.png");
                            } else {
                                intPointDTO.setHealth("normal.png");
                            }

                            intPointDTO.setCriticalCount(topologyEntity.getCriticalAlertCounter());
                            intPointDTO.setMajorCount(topologyEntity.getWarningAlertCounter());
                        } else {
                            intPointDTO.setHealth("normal.png");
                        }

                    }

                    intPointDTO.setDiscoverName(discoverName);
                    intPointDTO.setDispalyName(dispalyName);

                    // tempStats is threaded through the calls: isIPActive receives it first, then
                    // each graph's lookup receives the previous object and reassigns it to the
                    // returned stats.
                    GraphStats tempStats = new GraphStats();
                    logger.debug("intPointDTO = {}, is startTimeStamp = {}, endTimeStamp = {}", intPointDTO,
                            startTimeStamp, endTimeStamp);
                    intPointDTO.setAvailable(extendedTierInfo.isIPActive(discoverName, timeBasedTestRunData, tempStats));

                    TierBackendInfo tierBackendInfo = backEndInfo.get(discoverName);

                    // Skipping here drops the entry entirely, even though health, names and
                    // availability were already set on it.
                    if (tierBackendInfo == null) {
                        logger.error("tierBackendInfo is null");
                        continue;
                    }

                    ArrayList<TierGraphInfo> tgInfoList = tierBackendInfo.getTierGraphDTOList();

                    for (int graphIndex = 0; graphIndex < tgInfoList.size(); graphIndex++) {
                        TierGraphInfo tierGraphInfo = tgInfoList.get(graphIndex);

                        // A static ("S") graph has no samples: its value comes from its formula.
                        if (tierGraphInfo == null || "S".equals(tierGraphInfo.getType()))
                            continue;

                        String entityName = tierGraphInfo.getEntity();
                        String graphName = tierGraphInfo.getTierGraphName();
                        TimeBasedDTO timeBasedDTO = null;
                        GraphStats graphStats = null;
                        DerivedGraphInfo derivedGraphInfo = null;

                        // Derived graphs take stats and samples from the derived-data processor;
                        // plain graphs use only the first unique key of the graph and its
                        // TimeBasedDTO.
                        if (tierGraphInfo.isDerivedGraph()) {
                            graphStats = tempStats = timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(
                                    tierGraphInfo.getDerivedGraphNumber(), tempStats);
                            derivedGraphInfo = timeBasedTestRunData.getDerivedDataProcessor()
                                    .getDerivedGraphInfoByDerivedGraphNumber(tierGraphInfo.getDerivedGraphNumber());

                            if (derivedGraphInfo == null) {
                                logger.error("derivedGraphInfo is null");
                                continue;
                            }

                        } else {
                            GraphUniqueKeyDTO graphUniqueKey = tierGraphInfo.getGraphUniqueKeyDTOList().get(0);
                            graphStats = tempStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(graphUniqueKey, tempStats);
                            timeBasedDTO = timeBasedTestRunData.getTimeBasedDTO(graphUniqueKey);

                            if (timeBasedDTO == null) {
                                logger.error("timeBasedDTO coming null for tierGraphInfo = {}", tierGraphInfo);
                                continue;
                            }

                        }

                        if (null == graphStats) {
                            logger.error("graphStats coming null for tierGraphInfo = {}", tierGraphInfo);
                        } else {
                            // Empty or NaN statistics fall back to 0, so a graph with no samples
                            // reports 0 rather than NaN.
                            double avg = 0;

                            if (!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()))
                                avg = graphStats.getAvgData();

                            // For the total-calls graph the value used is the sample count, not
                            // the average.
                            if (ExecDashboardConstants.STR_BE_TOTALCALLS.equals(entityName) || ExecDashboardConstants.STR_BE_TOTALCALLS.equals(graphName))
                                avg = graphStats.getCount();

                            if (ExecDashboardConstants.STR_BE_TOTALERRORS.equals(entityName) || ExecDashboardConstants.STR_BE_TOTALERRORS.equals(graphName)) {
                                if (!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()))
                                    avg = graphStats.getAvgData();
                            }

                            double min = 0;

                            if (!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()))
                                min = graphStats.getMinData();

                            double max = 0;

                            if (!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()))
                                max = graphStats.getMaxData();

                            // The branches are exclusive, so each graph fills one metric group.
                            // Response-time min and max are rounded to 3 places; call and count
                            // min and max are stored unrounded.
                            if (ExecDashboardConstants.STR_BE_CALLS.equals(entityName) || ExecDashboardConstants.STR_BE_CALLS.equals(graphName)) {
                                intPointDTO.setCps(roundUp(avg, 3));
                                intPointDTO.setCpsMin(min);
                                intPointDTO.setCpsMax(max);
                            }

                            else if (ExecDashboardConstants.STR_BE_RESCALLS.equals(entityName) || ExecDashboardConstants.STR_BE_RESCALLS.equals(graphName)) {
                                intPointDTO.setRes(roundUp(avg, 3));
                                intPointDTO.setResMin(roundUp(min, 3));
                                intPointDTO.setResMax(roundUp(max, 3));
                            }

                            else if (ExecDashboardConstants.STR_BE_CALLCOUNT.equals(entityName) || ExecDashboardConstants.STR_BE_CALLCOUNT.equals(graphName)) {
                                intPointDTO.setCallCount(roundUp(avg, 2));
                                intPointDTO.setCountMin(min);
                                intPointDTO.setCountMax(max);
                            }

                            else if (ExecDashboardConstants.STR_BE_TOTALERRORS.equals(entityName) || ExecDashboardConstants.STR_BE_TOTALERRORS.equals(graphName)) {
                                // The error total is the last sample, while the error rate uses
                                // the average; an empty or NaN last sample gives 0.
                                double totalErrors = 0;

                                if (!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getLastSample()))
                                    totalErrors = graphStats.getLastSample();

                                intPointDTO.setEpsTotal(totalErrors);
                                intPointDTO.setEps(roundUp(avg, 2));
                                intPointDTO.setEpsMin(min);
                                intPointDTO.setEpsMax(max);
                            }

                            // Plain graphs read their samples from the TimeBasedDTO; derived
                            // graphs read them from the derived graph info checked above.
                            double[] graphSamplesData = null;

                            if (timeBasedDTO != null)
                                graphSamplesData = timeBasedDTO.getArrGraphSamplesData();
                            else
                                graphSamplesData = derivedGraphInfo.getArrDerivedSampleData();

                            // Sums the raw counts, e.g. counts 3, 4 and 5 give a total of 12.0
                            // before rounding to 2 places.
                            if (ExecDashboardConstants.STR_BE_TOTALCALLS.equals(entityName) || ExecDashboardConstants.STR_BE_TOTALCALLS.equals(graphName)) {
                                double totalCPS = 0;
                                // A derived graph has no counts of its own, so its total stays 0.
                                long[] countData = timeBasedDTO != null ? timeBasedDTO.getArrCountData() : new long[0];

                                for (int i = 0; i < countData.length; i++) {
                                    totalCPS += countData[i];
                                }

                                if (TimeBasedDataUtils.isEmptyORNaNSample(totalCPS))
                                    totalCPS = 0;

                                intPointDTO.setTotalCps(roundUp(totalCPS, 2));
                            }

                            ArrayList graphData = new ArrayList<Double>();

                            // The series always has getDataItemCount points, each empty or NaN
                            // sample becoming 0.0, so the sample array must be at least that long.
                            for (int graphDataIndex = 0; graphDataIndex < timeBasedTestRunData
                                    .getDataItemCount(); graphDataIndex++) {
                                if (!TimeBasedDataUtils.isEmptyORNaNSample(graphSamplesData[graphDataIndex]))
                                    graphData.add(roundUp(graphSamplesData[graphDataIndex], 3));
                                else
                                    graphData.add(0d);
                            }

                            // Only call, response and error graphs keep a series; call-count and
                            // total-call graphs contribute statistics only.
                            if (ExecDashboardConstants.STR_BE_CALLS.equals(entityName) || ExecDashboardConstants.STR_BE_CALLS.equals(graphName))
                                intPointDTO.setCallData(graphData);
                            else if (ExecDashboardConstants.STR_BE_RESCALLS.equals(entityName) || ExecDashboardConstants.STR_BE_RESCALLS.equals(graphName))
                                intPointDTO.setResData(graphData);
                            else if (ExecDashboardConstants.STR_BE_TOTALERRORS.equals(entityName) || ExecDashboardConstants.STR_BE_TOTALERRORS.equals(graphName))
                                intPointDTO.setErrorData(graphData);

                        }

                    }

                    // When isNonZeroIP is on, a backend whose calls-per-second ended at exactly 0
                    // is left out, including one that had no calls graph at all.
                    if (isNonZeroIP() && intPointDTO.getCps() == 0) {
                        continue;
                    }

                    // Uses IntegrationData.equals to find a matching entry; a match absorbs this
                    // one through group, so a backend shared by several tiers appears once.
                    int index = integrationDataList.indexOf(intPointDTO);

                    if (index != -1) {
                        integrationDataList.get(index).group(intPointDTO);
                    } else {
                        integrationDataList.add(intPointDTO);
                    }

                }

                // Refreshed after every tier, so the final count is the list size after the last
                // tier.
                intergrationPointDTO.setCount(integrationDataList.size());
            }

            ArrayList<IntergrationPointDTO.IntegrationData> integrationData = intergrationPointDTO.getExtRowData();

            for (int index = 0; index < integrationData.size(); index++) {
                IntergrationPointDTO.IntegrationData interData = integrationData.get(index);

                if (interData != null && interData.getExtendedIPThreadStats() != null
                        && interData.getExtendedIPThreadStats().getIpList().size() != 0) {
                    // The de-duplicated names are already monitor names, so the call below passes
                    // skipIPNameMapping as true to avoid mapping them a second time.
                    String ipList = interData.getUniqueNames(interData.getExtendedIPThreadStats().getIpList());
                    ExtendedIPThreadStats ipThreadStats = genIPThreadStatsJSON(timeBasedTestRunData, ipList, true,
                            true);
                    ipThreadStats.setIpName(ipList);
                    double totalActiveThreads = 0;
                    double totalCountLimit = 0;
                    ArrayList<ExtendedIPThreadStats.TierThreadStats> tierThreadStats = ipThreadStats.getTierThreadStats();

                    for (int tierThreadStatsIndex = 0; tierThreadStatsIndex < tierThreadStats
                            .size(); tierThreadStatsIndex++) {
                        // Adds up every tier's active threads and count limit across all monitors
                        // of this entry; the new stats object then replaces the one built in the
                        // first pass.
                        totalActiveThreads += tierThreadStats.get(tierThreadStatsIndex).getActiveThread();
                        totalCountLimit += tierThreadStats.get(tierThreadStatsIndex).getCountLimit();
                    }

                    interData.setActiveThread(totalActiveThreads);
                    interData.setTotalThread(totalCountLimit);
                    interData.setExtendedIPThreadStats(ipThreadStats);
                }

            }

            // Called once after all entries are merged, just before the result is returned.
            intergrationPointDTO.postProcess();
            logger.debug("intergrationPointDTO = {}", intergrationPointDTO);
            return intergrationPointDTO;
        } catch (Exception e) {
            // Any exception, including ones from file loading or parsing, is logged and the method
            // returns null.
            logger.error("Exception ", e);
        }

        return null;
    }

    /**
     * Serializes the result with Gson; this overload applies the name mapping and passes true for
     * the favourite flag.
     */
    public String genIPThreadStatsJSON(TimeBasedTestRunData timeBasedTestRunData, String ipList) {
        Gson gson = new GsonBuilder().create();
        ExtendedIPThreadStats extendedIPThreadStats = genIPThreadStatsJSON(timeBasedTestRunData, ipList, true);
        return gson.toJson(extendedIPThreadStats);
    }

    /**
     * Delegates with skipIPNameMapping false, so each name is first looked up in the mapping file.
     */
    public ExtendedIPThreadStats genIPThreadStatsJSON(TimeBasedTestRunData timeBasedTestRunData, String ipList,
                                                      boolean bShouldCheckIfFavourite) {
        return genIPThreadStatsJSON(timeBasedTestRunData, ipList, false, bShouldCheckIfFavourite);
    }

    /**
     * Returns an empty stats object when the IP thread info map is missing, and whatever was
     * gathered so far if an exception occurs.
     */
    public ExtendedIPThreadStats genIPThreadStatsJSON(TimeBasedTestRunData timeBasedTestRunData, String ipList,
                                                      boolean skipIPNameMapping, boolean bShouldCheckIfFavourite) {
        ExtendedIPThreadStats extendedIPThreadStats = new ExtendedIPThreadStats();

        try {
            if (extendedTierInfo.getIpThreadInfoMap() == null) {
                logger.error("getIpThreadInfoMap was null...");
                return extendedIPThreadStats;
            }

            String[] arrIP = ipList.split(",");

            // Two keys are reused for every server instance. The TCL key feeds the count limit and
            // the NAT key feeds the active threads; only their vector name changes per instance.
            GraphUniqueKeyDTO TCLKey = new GraphUniqueKeyDTO(ExtendedTierInfo.IP_THREAD_STATS_GROUPID,
                    ExtendedTierInfo.IP_THREAD_STATS_TCL, null, null);

            GraphUniqueKeyDTO NATKey = new GraphUniqueKeyDTO(ExtendedTierInfo.IP_THREAD_STATS_GROUPID,
                    ExtendedTierInfo.IP_THREAD_STATS_NAT, null, null);

            // A single GraphStats is overwritten by each lookup, so each value must be read before
            // the next call.
            GraphStats stats = new GraphStats();

            if (bciCMONMapPropObj == null) {
                bciCMONMapPropObj = new Properties();
                File f = new File(bciToCmonIPMapFileName);

                if (f.exists()) {
                    try (FileInputStream in = new FileInputStream(f)) {
                        bciCMONMapPropObj.load(in);
                    }
                }

            }

            logger.debug("CHECK2: bciToCmonIPMapFileName = {}, bciCMONMapPropObj = {}", bciToCmonIPMapFileName,
                    bciCMONMapPropObj.keySet());
            String iplist = null;

            for (int index = 0; index < arrIP.length; index++) {

                // Mapping falls back to the name itself, so an unmapped name passes through, while
                // a mapped one may expand into several comma-separated monitor names.
                if (!skipIPNameMapping)
                    iplist = bciCMONMapPropObj.getProperty(arrIP[index], arrIP[index]);
                else
                    iplist = arrIP[index];

                String[] arrIPNames = iplist.split(",");
                logger.debug("CHECK: Test = {}, arrIP[i] = {}", iplist, arrIP[index]);

                for (int jindex = 0; jindex < arrIPNames.length; jindex++) {
                    ArrayList<ExtendedIPThreadStats.TierThreadStats> individualTierThreadStat = new ArrayList<>();
                    String monName = arrIPNames[jindex];
                    HashMap<String, ArrayList> tierName_TierInfo_Map = extendedTierInfo
                            .getIpThreadInfoMap().get(monName);
                    logger.debug("CHECK1:Tier HashMap = {}, arrIP[i] = {}, monitorName = {}", tierName_TierInfo_Map,
                            arrIP[index], monName);

                    // A monitor with no tier map is skipped and never added to the IP list.
                    if (tierName_TierInfo_Map == null || tierName_TierInfo_Map.size() == 0)
                        continue;

                    // Keeps the IP list free of duplicates when several input names map to the
                    // same monitor.
                    if (!extendedIPThreadStats.getIpList().contains(monName)) {
                        extendedIPThreadStats.getIpList().add(monName);
                    }

                    Set<Map.Entry<String, ArrayList>> entrySet = tierName_TierInfo_Map.entrySet();

                    for (Map.Entry<String, ArrayList> monTierEntry : entrySet) {
                        ExtendedIPThreadStats.TierThreadStats tierThreadStats = new ExtendedIPThreadStats.TierThreadStats();
                        tierThreadStats.setTierName(monTierEntry.getKey());
                        // The sums are ints, and each += narrows after adding: e.g. averages 2.7
                        // and 2.7 give (int)(0+2.7)=2, then (int)(2+2.7)=4, while each instance
                        // records (int)2.7=2.
                        int countLimitSum = 0;
                        int activeThreadsSum = 0;
                        ArrayList serverInstance = monTierEntry.getValue();

                        for (int serverIndex = 0; serverIndex < serverInstance.size(); serverIndex++) {
                            TCLKey.setVectorName(extendedTierInfo.getGraphNames(), (String) serverInstance.get(serverIndex));
                            NATKey.setVectorName(extendedTierInfo.getGraphNames(),
                                    (String) serverInstance.get(serverIndex));
                            ExtendedIPThreadStats.ExtendedIPIndividualThreadStats indThrdStats = new ExtendedIPThreadStats.ExtendedIPIndividualThreadStats();

                            try {

                                // The instance string is split on ">", with piece 1 as the server
                                // and piece 2 as the instance, e.g. "T>S1>I1" gives S1 and I1.
                                // With fewer pieces the exception is swallowed and the names stay
                                // unset.
                                String[] arrServInstName = ((String) serverInstance.get(serverIndex)).split(">");
                                indThrdStats.setServerName(arrServInstName[1]);
                                indThrdStats.setInstanceName(arrServInstName[2]);
                            } catch (Exception e) {
                            }

                            // Each lookup overwrites stats, so its average is read right after the
                            // call and before the NAT lookup.
                            timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(TCLKey, stats);
                            countLimitSum += stats.getAvgData();
                            indThrdStats.setCountLimit((int) stats.getAvgData());
                            timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(NATKey, stats);
                            activeThreadsSum += stats.getAvgData();
                            indThrdStats.setActiveThread((int) stats.getAvgData());
                        }

                        tierThreadStats.setCountLimit(countLimitSum);
                        tierThreadStats.setActiveThread(activeThreadsSum);
                        // The same tier stats go into the aggregate list as is, and into the
                        // per-monitor list as the result of DeepCopy.copy.
                        extendedIPThreadStats.addTierStatsObj(tierThreadStats);
                        individualTierThreadStat.add((ExtendedIPThreadStats.TierThreadStats) DeepCopy.copy(tierThreadStats, "jdoe"));
                    }

                    // One list is added per monitor that has tier data, in the order the monitor
                    // names were processed.
                    extendedIPThreadStats.addIndividualTierThreadStats(individualTierThreadStat);
                }

            }

        } catch (Exception e) {
            logger.error("Exception ", e);
        }

        return extendedIPThreadStats;
    }

    /**
     * Sets the key that getIntegrationData uses to pick the topology data-center map.
     */
    public void setGraphTimeKey(String graphTimeKey) {
        this.graphTimeKey = graphTimeKey;
    }

    public String getGraphTimeKey() {
        return graphTimeKey;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Only stored and returned here; neither method above reads it.
     */
    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

	/*
	 * Holds the data that extended-tier JSON output draws on: an ExtendedTierInfo, an application tier
	 * list, a tier-group Properties mapping and a map of string lists, each exposed through a getter.
	 * The main method runs a sample pass: it loads graph keys and derived data from the tier info,
	 * reads report data for a two-hour window, then builds a generator over that tier info.
	 */
    /**
     * Manual test entry point: loads tier data and report data for a sample test run.
     */
    public static void main(String[] args)
    {

      try{
     // The same limit goes to GraphNames, ExtendedTierInfo and ReportData, so all three share one
     // bound.
     int limit = 2500;
     GraphNames graphNames = new GraphNames(false, limit, (String[][])null, null, null, "20190716121649", "", false, false);
      // DEBUG is static, so this turns on parser debugging for the whole JVM.
      TierInfoJSONParser.DEBUG = true;

      ExtendedTierInfo extendedTierInfo = new ExtendedTierInfo(limit, graphNames);
      Config.logFilePrefix="";
      GraphUniqueKeyDTO graphUniquekeyDTOArray[] = extendedTierInfo.chkGetAllGraphDTOFromTiersAndBackends();

      DerivedDataDTO derivedDataDTO = extendedTierInfo.checkAndGetDerivedDataDTO();


      // Both times are parsed in the default time zone into epoch milliseconds; 11:00 to 13:00
      // gives a span of 7,200,000 ms.
      String startMS = ExecutionDateTime.convertFormattedDateToMilliscond("07/16/19 11:00:00", "MM/dd/yy HH:mm:ss", TimeZone.getDefault()) + "";
      String endMS = ExecutionDateTime.convertFormattedDateToMilliscond("07/16/19 13:00:00", "MM/dd/yy HH:mm:ss", TimeZone.getDefault()) + "";
      int interval = graphNames.getInterval();
      // Integer division: an interval of 15000 ms becomes 15 s, and anything under 1000 ms becomes
      // 0.
      int intervalInSeconds = interval / 1000;

      ReportData reportData = new ReportData(limit);

      reportData.setTestRun_Partition_Type(1);
      reportData.reporting = true;
      reportData.setDerivedDataDTO(derivedDataDTO);

      TestRunDataType testRunDataType = new TestRunDataType(2, intervalInSeconds, 60, startMS + "", endMS + "", true, false);

      reportData.getReqTimeBasedTestRunData(true, startMS + "", endMS + "", "NA", intervalInSeconds, 1, true, interval, 9, "sampleuser", graphUniquekeyDTOArray, testRunDataType);

      ExtendedTierInfoJSONGenerator extendedTierInfoJSONGenerator = new ExtendedTierInfoJSONGenerator(extendedTierInfo, "sampleuser", "default", false);

      extendedTierInfoJSONGenerator.setNonZeroIP(false);
      } catch(Exception e)
      {
        // Every failure is only logged, so main still returns normally.
        logger.error("Exception ", e);

      }
    }
    public HashMap<String, ArrayList<String>> getZeroClsBackEndsMap() {
        return zeroClsBackEndsMap;
    }

    public List<String> getAppTierList() {
        return appTierList;
    }

    public Properties getTierGroupMappingProperites() {
        return tierGroupMappingProperites;
    }

    public ExtendedTierInfo getExtendedTierInfo() {
        return extendedTierInfo;
    }
}
