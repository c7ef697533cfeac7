/*
 * Builds per-tier backend call data for an execution dashboard. generateBackensForTier groups a
 * node's backends by mapped display name and appends one BackEnd entry per group to the tier's
 * call data. For each group, getBackendMergedData totals the backends' graph values (calls,
 * response time, call count, errors) from timeBasedTestRunData. It runs once as async and once as
 * sync, and also fills JMS producer and consumer totals. Static ("S") graphs compute their value
 * from a formula whose {key} tokens are filled from backend properties or node graphs. requestType
 * and the two Properties maps decide which samples are read and how names are mapped and grouped.
 */
package pac1.Bean.execDashboard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.DerivedCustomFunction;
import net.objecthunter.exp4j.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import pac1.Bean.GraphStats;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.TimeBasedDataUtils;
import pac1.Bean.TimeBasedTestRunData;

/**
 * Keeps settings and mutable state that carry across calls, so one instance should serve one
 * tier-generation pass at a time.
 */
public class ExtendedTierInfoJSONGenerator implements Serializable {

	private static final Logger logger = LogManager.getLogger(ExtendedTierInfoJSONGenerator.class);
	/**
	 * Only the exact value "average" reads averaged graph data; any other string makes non-count
	 * graphs use the last sample instead.
	 */
	public String requestType = "average";
	/**
	 * Must be set before generation. Graph lookups are skipped when it is null in the merge loop,
	 * but getStaticGraphValue reads it without a check.
	 */
	public TimeBasedTestRunData timeBasedTestRunData = null;
	/**
	 * Written by mergeJMSProducerConsumer with original-to-merged JMS names. If it is null, that
	 * write throws, the exception is caught, and the original name is returned.
	 */
	private Properties tierMappingProperites = null;
	/**
	 * Maps display names to group names for getGroupName. When it is null or has no entry, names
	 * pass through unchanged.
	 */
	private Properties tierGroupMappingProperites = null;

	/**
	 * Keyed by actual tier name, it collects backend names whose callCount graph read zero or
	 * less. Entries are created lazily and nothing here ever removes them, so names pile up across
	 * repeated calls.
	 */
	private HashMap<String, ArrayList<String>> zeroClsBackEndsMap = new HashMap<String, ArrayList<String>>();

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
				ArrayList<TierCallData.BackEndData> tierBackendData2 = tierBackendData.getDataList();
				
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
				tierBackendData2.add(backEndDataAsync);

				TierCallData.BackEndData backEndDataSync = new TierCallData.BackEndData();
				// This sync pass uses the same backends and graphs as the async pass. Only the
				// async flag on the row differs.
				getBackendMergedData(false, tierBackendInfoList, timeBasedTestRunData, backEndDataSync, node);
				// Sync calls are rounded to a whole number, while async calls keep the two
				// decimals set in getBackendMergedData.
				backEndDataSync.calls = Math.round(backEndDataSync.calls);
				tierBackendData2.add(backEndDataSync);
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
		boolean isCPUExist = false;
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
				logger.debug("TierGraphInfo List Size = {}", tierGraphInfoList.size());
				// Backends without graphs add nothing to the totals or the merged name.
				if ( (tierGraphInfoList == null) || (tierGraphInfoList.size() == 0)) {					
					continue;
				}
				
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
							timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO((GraphUniqueKeyDTO) tierGraphInfo.getGraphUniqueKeyDTOList().get(0), graphStats);
							if (graphStats == null) {
								logger.error("graphStats coming null for tierGraphInfo = {}", tierGraphInfo);
								continue;
							}
							// callCount uses the sample count and totalErrors the last sample,
							// whatever requestType says.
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
						isCPUExist = true;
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
			if (isCPUExist == true) {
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
					TierGraphInfo tierGraphInfo = (TierGraphInfo) tierInfoNode.getTierGraphDTOMap().get(actualKey);
					if (tierGraphInfo != null) {
						logger.debug("found property in node info graph = {}", tierGraphInfo.getEntity());
						if (tierGraphInfo.isDerivedGraph()) {
							timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(tierGraphInfo.getDerivedGraphNumber(), stats);
						} else {
							timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO((GraphUniqueKeyDTO) tierGraphInfo.getGraphUniqueKeyDTOList().get(0), stats);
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
}
