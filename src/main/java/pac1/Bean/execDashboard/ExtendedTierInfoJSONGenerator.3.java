/*
 * Turns business-transaction statistics from a time-based test run into JSON for tier views. The
 * instance methods resolve each requested tier, or tier>server>instance path, to vector names and
 * build graph keys for the chosen category. They read each vector's stats from
 * TimeBasedTestRunData and add non-empty rows to a TierBusinessTransactionDTO. Its toJSONString is
 * always returned, even after an early exit or a caught exception. Paging resumes through
 * last-index values the caller passes in and reads back from the DTO. Static helpers fill
 * scorecard alerts, turning one category's count into a percentage of the summed category counts.
 */
package pac1.Bean.execDashboard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import pac1.Bean.GraphStats;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.TimeBasedDataUtils;
import pac1.Bean.TimeBasedTestRunData;
import pac1.Bean.rptUtilsBean;

/**
 * Holds no per-call state besides extendedTierInfo, which every generate method reads for the
 * business transaction map and graph names, so it must be set before those methods run.
 */
public class ExtendedTierInfoJSONGenerator implements Serializable {

	private static final Logger logger	= LogManager.getLogger(ExtendedTierInfoJSONGenerator.class);
	private ExtendedTierInfo extendedTierInfo = null;
	
	/**
	 * Category names in the order getTotalCount visits them; they are the keys looked up in the
	 * tier's graph info map, so a category missing from this array is never counted in the total.
	 */
	public static String[] arrBTGraphNames = {ExecDashboardConstants.STR_TIER_NORMAL,
			ExecDashboardConstants.STR_TIER_VERYSLOW, ExecDashboardConstants.STR_TIER_SLOW,
			ExecDashboardConstants.STR_TIER_ERRORS};
	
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
						graphStats = tbtrd.getGraphStatByGraphUniqueKeyDTO((GraphUniqueKeyDTO) tierGraphInfo.getGraphUniqueKeyDTOList().get(0), graphStats);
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
					if (count == -123456789L) {
						count = 0;
					}
					avg = graphStats.getAvgData();
					// Same empty-sample marker as the count check above, in its double form, so an
					// empty sample shows an average of 0 rather than the marker.
					if (avg == -1.23456789E08) {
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
			@SuppressWarnings("unused")
			Object data = null;
			@SuppressWarnings("unused")
			Object data1 = null;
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
				// An unknown tier ends the whole call, so entities already processed keep their
				// rows while later ones are skipped.
				if(extendedTierInfo.getBusinessTransactionMap().get(arr[0]) == null)
					return tierDto.toJSONString();
				
				if(isTier)
					arrVectorList = getVectorList(isTier, entity, null, null, edTierNodeMap);
				else {
					arrVectorList = getVectorList(isTier, entity, arr[1], arr[2], edTierNodeMap);
				}
				if(arrVectorList == null)
					return tierDto.toJSONString();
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
				int finalCount = 0;
				// rows allowed per entity in this page
				int temp = (int)Math.round(((double)limit/arrTemp.length));
				int idx = lastIndex[cnt];
				tierDto.getArrTotalVecListLen()[cnt] = arrVectorList.size();
				// A resume index at or beyond the list end adds no rows, and it leaves this
				// entity's last index in the DTO as it was.
				if(idx < arrVectorList.size())
				{
					// temp counts remaining slots for this entity, so the loop stops either at the
					// list end or once temp reaches zero.
					for(; idx < arrVectorList.size() && temp>0; ++idx)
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
						temp--;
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
			@SuppressWarnings("unused")
			Object data = null;
			@SuppressWarnings("unused")
			Object data1 = null;
			String[] arrTemp = rptUtilsBean.split(searchString, ",");
			for(int cnt = 0; cnt < arrTemp.length; cnt++)
			{
				String arrTier[] = arrTemp[cnt].split(",");
				String entityName = arrTier[0];				
				isTier = entityName.contains(">") == false ? true : false;						
				String arr[] = entityName.split(">");				
				String entity = arr[0];
				if(extendedTierInfo.getBusinessTransactionMap().get(arr[0]) == null)
					return tierDto.toJSONString();
				
				if(isTier)
					arrVectorList = getVectorList(isTier, entity, null, null, edTierNodeMap);
				else {
					arrVectorList = getVectorList(isTier, entity, arr[1], arr[2], edTierNodeMap);
				}
				if(arrVectorList == null)
					return tierDto.toJSONString();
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
			
			// The server and instance parts are passed to getVectorList whether or not the name is
			// a whole tier.
			arrVectorList = getVectorList(isTier, entity, arr[1], arr[2], null);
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
			
			GraphUniqueKeyDTO percentageGraphID = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
					ExtendedTierInfo.BUSINESS_PVS_GRAPHID, "", extendedTierInfo.graphNames);
			
			int totalCount = getAllTotalNonZeroRowsCount(arrVectorList, btTotalTransGraphID, 
					originalGraphID, slowOriginalGraphID, veryslowOriginalGraphID, errorOriginalGraphID, tbtrd, tierDto);
				
			tierDto.setCount(totalCount);
			tierDto.setBtCategory(reqGraphName);
			// cnt is the remaining row quota for this page, taken from limit.
			cnt = limit;
			int finalCount = 0;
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
				percentageGraphID.setVectorName(extendedTierInfo.graphNames,vecName);
				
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
				double pvs = tbtrd.getGraphStatByGraphUniqueKeyDTO(percentageGraphID, graphStats).getAvgData();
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
}
