/*
 * Builds one dashboard node record per application tier and appends it to an ExtendedTierJSONData,
 * using the tier model held in the extendedTierInfo field. generateLayoutData drives the pass: for
 * each tier it works out server and instance counts, alert colour percentages, icon, coordinates
 * and graph values, then adds the tier's backends at the end. The fields storeName, appTierList,
 * graphTimeKey, dcName and tierGroupMappingProperites must be set before the pass runs. Graph
 * values are read from TimeBasedTestRunData into one reused GraphStats, reduced by requestType,
 * and can be reshaped by a per-graph exp4j formula. Failures are logged rather than thrown; an
 * exception in the alert section skips only that section, while one elsewhere ends the whole pass.
 */
package pac1.Bean.execDashboard;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.DerivedCustomFunction;
import net.objecthunter.exp4j.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import pac1.Bean.Config;
import pac1.Bean.Entity.EntityDataKey;
import pac1.Bean.Entity.TopologyEntity;
import pac1.Bean.GraphStats;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.TimeBasedDataUtils;
import pac1.Bean.TimeBasedTestRunData;
import pac1.Bean.rptUtilsBean;

/**
 * Builds the JSON layout data for execution dashboard tiers.
 */
public class ExtendedTierInfoJSONGenerator implements Serializable {

	private static final Logger logger = LogManager.getLogger(ExtendedTierInfoJSONGenerator.class);

	private ExtendedTierInfo extendedTierInfo = null;
	/**
	 * "average" makes getTierGraphValue use the average; any other value makes it use the last
	 * sample. Graphs of type "count" ignore this setting.
	 */
	public String requestType = "average";
	/**
	 * Written into pvs, res, cpu, count and exception rate when no time-based data is passed in,
	 * so those fields read -1 instead of a measured value.
	 */
	public static int DEFAULT_BTVALUE = -1;
	private String graphTimeKey = null;
	private String dcName = null;
	private Properties tierGroupMappingProperites = null;

	/**
	 * Matched to arrBTGraphNames by index in genTransactionScoreCardJSON, so both arrays must keep
	 * the same length and order.
	 */
	public static String[] arrBTColors = { "#9ADE32", "#F29224", "#F5DE31", "#ED0C0C" };

	public static String[] arrBTGraphNames = { ExecDashboardConstants.STR_TIER_NORMAL, ExecDashboardConstants.STR_TIER_VERYSLOW, ExecDashboardConstants.STR_TIER_SLOW, ExecDashboardConstants.STR_TIER_ERRORS };

	/**
	 * When non-null, only tiers whose store part equals this value are processed; appTierList can
	 * narrow them further by application part.
	 */
	String storeName;
	List<String> appTierList = null;
	/**
	 * Rebuilt from the dashboard images directory on every generateLayoutData call and passed to
	 * the icon lookup.
	 */
	Set<String> dirSet = null;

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
			logger.debug("Creating JSON data with tiers = {}", extendedTierMap.keySet());
			if (extendedTierMap == null || extendedTierMap.size() == 0) {
				logger.error("extOneToOneMap coming empty");
				return;
			}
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
						KPIAlertMapProcessor.KPITierAlert kpiTierAlert = (KPIAlertMapProcessor.KPITierAlert) kpiAlertMapProc.getTierAlert().get(entityDataKey);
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
						// Yellow and red counts are added per group when several backends share a
						// name, and per backend otherwise.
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
									TopologyEntity tEntity = (TopologyEntity) kpiTierAlert.getBackEndMap().get(new EntityDataKey(linkedBackSubend, "Integration Points"));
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
									TopologyEntity tEntity1 = (TopologyEntity) kpiTierAlert.getBackEndMap().get(new EntityDataKey(backEndName, "Integration Points"));
									if (tEntity1 != null) {
										color = tEntity1.getEntityColor();
									}
									if (color == null) {
										continue;
									}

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
								timeBaseObj.getGraphStatByGraphUniqueKeyDTO((GraphUniqueKeyDTO) tierObj.getGraphUniqueKeyDTOList().get(0), graphStats);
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
									timeBaseObj.getGraphStatByGraphUniqueKeyDTO((GraphUniqueKeyDTO) tierObj.getGraphUniqueKeyDTOList().get(0), graphStats);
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
						graphStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO((GraphUniqueKeyDTO) tierGraphInfo.getGraphUniqueKeyDTOList().get(0), graphStats);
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
}
