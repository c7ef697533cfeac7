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
 */
package pac1.Bean.execDashboard;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import pac1.Bean.AlertDetails;
import pac1.Bean.BTHealthDTO;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.GraphStats;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.TimeBasedDataUtils;
import pac1.Bean.TimeBasedTestRunData;
import pac1.Bean.multiConditionAlert.ActiveAlerts;
import pac1.Bean.multiConditionAlert.AlertExInfo;
import pac1.Bean.rptUtilsBean;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ExtendedTierInfoJSONGenerator implements Serializable {
	private static final Logger logger = LogManager.getLogger(ExtendedTierInfoJSONGenerator.class);

	// Source of alert info, tier maps, graph names and the sample interval; stays null unless
	// assigned from outside, and the methods that read it do not check for null.
	private ExtendedTierInfo extendedTierInfo =null;

	// Key passed to getAllExAlerts to pick which sample's alerts are read; a null key is passed
	// through unchanged.
	private String graphTimeKey = null;//Current Sample Time Key can be used for getting all alerts ...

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
		// Filter forms: "T1,T2" matches each listed tier exactly; "T1>S1>I1" sets flag false and
		// keeps {T1,S1,I1} in ttSplit with I1 as the only entry of tiers; anything else is a
		// single tier name. For a plain tier filter ttSplit keeps three null entries, so the
		// tier/server/instance branch below compares against null and never matches.
		boolean flag = true;
		String[] ttSplit = new String[3];
		String[] tiers = null;
		if (filter.contains(",")) {
			tiers = filter.split(",");
			flag = true;
		} else if (filter.contains(">")) {
			tiers = new String[1];
			flag = false;
			ttSplit = filter.split(">");
			tiers[0] = ttSplit[2];
		} else {
			tiers = new String[1];
			tiers[0] = filter;
			flag = true;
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
					// Branch one needs flag true and an exact tier match; branch two needs tier
					// and server equal and the instance to start with the third filter part;
					// branch three is a substring match on the instance, used for network
					// component alerts. Example: filter "T1>S1>I1" matches an alert on T1/S1/I12,
					// and also one on T9/S9/XI1X through the substring branch.
					if (flag == true && activeAlert.getTier().trim().equals(tiers[i]) && (severity == status)) {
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
					if (flag == true && activeAlert.getTier().trim().equals(tiers[i]) && (severity == status)) {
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
				edRelTableData.setMin(!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? (double) graphStats.getMinData() : 0);
				edRelTableData.setMax(!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? (double) graphStats.getMaxData() : 0);
				edRelTableData.setAvg(!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? (double) graphStats.getAvgData() : 0);
				edRelTableData.setStdev(!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getStdDev()) ? (double) graphStats.getStdDev() : 0);
				edRelTableData.setLast(!TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getLastSample()) ? (double) graphStats.getLastSample() : 0);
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
						ArrayList<Number> l1 = new ArrayList<Number>();
						l1.add(timestamp);
						// The two-decimal rounded value is written back into data[j], so the array
						// returned by getArrGraphSamplesData holds rounded values after this call.
						// Each point is stored as a two-element list [timestamp, value], with
						// empty or NaN values sent as 0.
						data[j] = roundUp(data[j]);
						l1.add(!TimeBasedDataUtils.isEmptyORNaNSample(data[j]) ? (double) data[j] : 0);
						arrList.add(l1);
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
				endTimeStamp = (long) timeBasedTestRunData.getAbsTimeStamp();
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
}
