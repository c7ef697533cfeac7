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
package pac1.Bean.execDashboard;

import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import pac1.Bean.Config;
import pac1.Bean.Entity.EntityDataKey;
import pac1.Bean.Entity.TopologyEntity;
import pac1.Bean.GraphStats;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.TimeBasedDTO;
import pac1.Bean.TimeBasedTestRunData;
import pac1.Bean.rptUtilsBean;

public class ExtendedTierInfoJSONGenerator implements Serializable 
{	
	private static final Logger logger = LogManager.getLogger(ExtendedTierInfoJSONGenerator.class);
	/**
	 * Read by checkDisplayNameWithTierMapDisplayName, the row-count helpers (for graphNames) and
	 * generateBackendData; when it is null, generateBackendData returns before doing anything.
	 */
	private ExtendedTierInfo extendedTierInfo = null;
	/**
	 * Written into pvs, res, cpu, count and exception rate of a backend node whose display name is
	 * not a known tier; it is public, static and not final, so any caller can change it for every
	 * instance.
	 */
	public static int DEFAULT_BTVALUE = -1;
	/**
	 * addBackendsNodeInNodeInfo reads graph statistics and IP availability from this field rather
	 * than from a parameter, so it must be set before that method runs.
	 */
	public TimeBasedTestRunData timeBasedTestRunData = null;
	/**
	 * Passed to getTopologyEntityDataCenterMap; here the result is only checked for null and
	 * logged.
	 */
	private String graphTimeKey = null;
	/**
	 * Copied into the dc of every backend node built by addBackendsNodeInNodeInfo.
	 */
	private String dcName = null;
	/**
	 * Maps an actual tier name to a group name; generateBackendData reads it without a null check,
	 * so when it is null the first tier with backends throws and the catch ends the whole loop.
	 */
	private Properties tierGroupMappingProperites=null;
	/**
	 * When non-null, generateBackendData keeps only tiers whose name part before '!' equals this
	 * value.
	 */
	String 			storeName;
	/**
	 * Second filter on the tier name part after '!'; a null or empty list lets every tier of the
	 * store through.
	 */
	List<String>	appTierList = null;
	/**
	 * File names in the dashboard images directory; reloaded at each addBackendsNodeInNodeInfo
	 * call and passed to every icon lookup.
	 */
	Set<String>		dirSet = null;
	/**
	 * Name prefixes; a type-2 backend node whose joined actual name starts with any of them gets
	 * ipType "DB". Static, so one list serves all instances.
	 */
	protected static List<String> dbIPNamesList = null;
	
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
			FileWriter fileWriter = new FileWriter(dumpFile, false);
			// One line per graph key, in the order of the key array, each followed by its samples
			// rendered as a list.
			for (int index = 0; index < timeBasedTestRunData.getArrGraphUniqueKeyDTO().length; index++) {
				GraphUniqueKeyDTO graphUniqueKeyDTO = timeBasedTestRunData.getArrGraphUniqueKeyDTO()[index];
				TimeBasedDTO timeBasedDTO = timeBasedTestRunData.getTimeBasedDTO(graphUniqueKeyDTO);
				fileWriter.write("GraphDTO: " + graphUniqueKeyDTO + ", Data: "
						+ rptUtilsBean.doubleArrayToList(timeBasedDTO.getArrGraphSamplesData()) + "\n");
			}
			fileWriter.close();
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
			String	tierNameInServerFormat = null;
			HashSet<String> backendNames =  null;
			while(itrTierBackends.hasNext()) {
				name = itrTierBackends.next();
				tierNameInServerFormat = getTierMappedName(name);
				// Keys that map to the same display name merge into one set. For example, "A,B"
				// and "C" both mapping to "X" give X -> {A,B,C}; the set removes duplicates and
				// does not keep their order.
				if(!uniqueDisplayName.containsKey(tierNameInServerFormat)) {
					backendNames =  new HashSet<String>();					
					String[] arrBackEndTierName = name.split(",");
					for (int index = 0; index < arrBackEndTierName.length; index++) {
						backendNames.add(arrBackEndTierName[index]);
					}
					uniqueDisplayName.put(tierNameInServerFormat, backendNames);
				}else {
					backendNames = uniqueDisplayName.get(tierNameInServerFormat);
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
				// "A,B". Spaces inside the names are removed as well, and the order follows the
				// HashSet.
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
						oneToOnetierInfo = (ExtendedOneToOneTierInfo) exTierInfo.getSysStatusTierMap().get(name);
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
										(GraphUniqueKeyDTO) tierGraphInfo.getGraphUniqueKeyDTOList().get(0), graphStats);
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
							oneToOnetierInfo = (ExtendedOneToOneTierInfo) exTierInfo.getSysStatusTierMap().get(name);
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
			GraphUniqueKeyDTO graphUniqueKeyDTOTemp, GraphUniqueKeyDTO graphUniqueKeyDTOTemp1, GraphUniqueKeyDTO networkGraphUniqueKeyDTO,	GraphUniqueKeyDTO pvsGraphUniqueKeyDTO,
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
			GraphUniqueKeyDTO gUKDTOvector2,	GraphUniqueKeyDTO gUKDTOvector3,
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
				HashMap<String, String> tiersBackendMap = oneToOneTierData.getBackendTiers();								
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
}
