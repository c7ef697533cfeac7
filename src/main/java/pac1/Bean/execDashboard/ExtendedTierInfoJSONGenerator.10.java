/*
 * Builds the extended business-transaction rows for one or more tier-level or tier>server>instance
 * entities and stores them, with per-entity paging counters, in a TierBusinessTransactionDTO.
 * genExtAllBT turns each entity into a list of node vector names and reads aggregate statistics
 * for seven business-transaction graphs per node from the current run and, if given, a compare
 * run. It then filters each row against the caller's criteria and adds the rows that pass as
 * ExtRowData. The extendedTierInfo field supplies the business-transaction map and graph names.
 * The DTO's per-entity arrays are indexed by entity position, so they must hold at least
 * entityName.length slots.
 */
package pac1.Bean.execDashboard;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import pac1.Bean.GraphStats;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.TimeBasedDataUtils;
import pac1.Bean.TimeBasedTestRunData;
import pac1.Bean.rptUtilsBean;

/**
 * Holds one ExtendedTierInfo and fills a caller-supplied TierBusinessTransactionDTO from it. It
 * keeps no per-call state, so results live only in the DTO passed to genExtAllBT.
 */
public class ExtendedTierInfoJSONGenerator implements Serializable {

    private static final Logger logger = LogManager.getLogger(ExtendedTierInfoJSONGenerator.class);
    /**
     * Dereferenced throughout genExtAllBT for the business-transaction map and graphNames, so it
     * must be assigned before that method runs. Otherwise the inner catch logs the failure and no
     * rows are produced.
     */
    private ExtendedTierInfo extendedTierInfo = null;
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
                GraphUniqueKeyDTO StallRespTimeKey;
                GraphUniqueKeyDTO errerPerSecKey;
                GraphUniqueKeyDTO totalErroCountKey;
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
                    // A tier that has no entry in the business-transaction map ends the whole
                    // method. Any later entities are never processed.
                    if (extendedTierInfo.getBusinessTransactionMap().get(stringarr[0]) == null) {
                        return;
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
                        return;
                    }

                    // The seven keys are created once per entity with an empty vector name and
                    // then re-pointed at each node inside the row loop. The stats read later
                    // depend on which graph ID each key was built with, not on its variable name.
                    normalRespTimeKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_NORMAL_GRAPHID, "", extendedTierInfo.graphNames);
                    slowRespTimeKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_SLOW_GRAPHID, "", extendedTierInfo.graphNames);
                    veryslowRespTimeKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_VERYSLOW_GRAPHID, "", extendedTierInfo.graphNames);
                    StallRespTimeKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_ERROR_SEC_GRAPHID, "", extendedTierInfo.graphNames);
                    errerPerSecKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_ERROR_GRAPHID, "", extendedTierInfo.graphNames);
                    totalErroCountKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_TOTALCOUNT_GRAPHID, "", extendedTierInfo.graphNames);
                    totalInvocationKey = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_PVS_GRAPHID, "", extendedTierInfo.graphNames);

                    // Rows are built only when this count is non-zero. An entity with a zero count
                    // leaves its arrCount, arrLastIndex and arrTotalVecListLen slots untouched and
                    // adds nothing to totalBtCount.
                    int totalNonZeroRowsCount = getExtAllTotalNonZeroRowsCount(tempBTNodeList, totalErroCountKey, totalInvocationKey, StallRespTimeKey, timeBasedTestRunData, tierBTDTO);
                    int skipCount = 0;
                    if (totalNonZeroRowsCount != 0) {
                        tierBTDTO.setHltCriticalPCT(criticalPct);
                        tierBTDTO.setHltMajorPCT(majorPct);

                        // This first value is provisional. After the loop it is overwritten with
                        // the count minus the rows that were filtered out.
                        tierBTDTO.getArrCount()[k] = totalNonZeroRowsCount;
                        tierBTDTO.setBtCategory(reqGraphName);
                        double slowCount = 0.0;
                        double verySlowCount = 0.0;
                        double StallCount = 0.0;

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
                            StallRespTimeKey.setVectorName(extendedTierInfo.graphNames, specificBTEntityName);
                            errerPerSecKey.setVectorName(extendedTierInfo.graphNames, specificBTEntityName);
                            totalErroCountKey.setVectorName(extendedTierInfo.graphNames, specificBTEntityName);
                            totalInvocationKey.setVectorName(extendedTierInfo.graphNames, specificBTEntityName);
                            // The last segment of the node name is taken as the BT name. The first
                            // three segments give tier, server and instance.
                            String tempBTNodesInfo[] = specificBTEntityName.split(ExtendedTierInfo.VECTOR_SEPERATOR);

                            TierBusinessTransactionDTO.ExtRowData e2e = new TierBusinessTransactionDTO.ExtRowData();

                            double cRestimeMedian = 0.0;
                            double cRestimep90 = 0.0;
                            double cRestimep95 = 0.0;
                            long cCallCountLong = 0L;
                            double cErrPersecond = 0.0;
                            double cErrPersecond_min = 0.0;
                            double cErrPersecond_max = 0.0;
                            double cStallcount = 0.0;
                            double cStallcountMin = 0.0;
                            double cStallcountMax = 0.0;

                            // One holder is reused for the three reads below. Each read's avg, min
                            // and max are copied into locals before the next call refills the
                            // holder.
                            GraphStats graphStats = new GraphStats();

                            timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalErroCountKey, graphStats);

                            long callCount = graphStats.getCount();
                            // Empty or NaN samples become 0, so the rounding and the filter below
                            // always receive numbers.
                            double cps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData();
                            double minCps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? 0 : graphStats.getMinData();
                            double maxCps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? 0 : graphStats.getMaxData();

                            timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalInvocationKey, graphStats);
                            double resMilSec = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData();
                            double resMilSecMin = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? 0 : graphStats.getMinData();
                            double resMilSecMax = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? 0 : graphStats.getMaxData();

                            timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(StallRespTimeKey, graphStats);
                            double eps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData();
                            double minEps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? 0 : graphStats.getMinData();
                            double maxEps = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? 0 : graphStats.getMaxData();

                            // The compare run gets a fresh holder and the same three keys. Without
                            // a compare run every c-prefixed value stays at its zero default and
                            // none of them is written to the row.
                            if (compareTestRun != null) {
                                graphStats = new GraphStats();
                                compareTestRun.getGraphStatByGraphUniqueKeyDTO(totalErroCountKey, graphStats);
                                cCallCountLong = graphStats.getCount();
                                cRestimeMedian = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData();
                                cRestimep90 = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? 0 : graphStats.getMinData();
                                cRestimep95 = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? 0 : graphStats.getMaxData();

                                compareTestRun.getGraphStatByGraphUniqueKeyDTO(totalInvocationKey, graphStats);
                                cErrPersecond = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData();
                                cErrPersecond_min = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? 0 : graphStats.getMinData();
                                cErrPersecond_max = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? 0 : graphStats.getMaxData();

                                compareTestRun.getGraphStatByGraphUniqueKeyDTO(StallRespTimeKey, graphStats);
                                cStallcount = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getAvgData()) ? 0 : graphStats.getAvgData();
                                cStallcountMin = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMinData()) ? 0 : graphStats.getMinData();
                                cStallcountMax = TimeBasedDataUtils.isEmptyORNaNSample(graphStats.getMaxData()) ? 0 : graphStats.getMaxData();
                            }

                            // A node whose first-key count is zero is passed over silently. It
                            // neither counts toward skipCount nor consumes limitPos.
                            if (callCount != 0) {

                                // Health is derived from slowCount, verySlowCount and StallCount
                                // together with the two percentage thresholds. The three counters
                                // are set to 0.0 above and never changed in this loop.
                                String healthStatus = getBTHealth(slowCount, verySlowCount, StallCount, criticalPct, majorPct);
                                String BTName = tempBTNodesInfo[tempBTNodesInfo.length - 1];

                                // A row rejected by the health, regex, response, or call filters
                                // is counted in skipCount and skipped before any output is built.
                                // Because it does not reach the decrement, it does not use up this
                                // entity's row budget.
                                if (!filterationOnBTData(BTName, healthStatus, cps, resMilSec, eps, health, btregex, resMin, resMinOP, resMax, resMaxOP, calls,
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
                                GraphStats errorStats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(errerPerSecKey, verySlowStats);
                                long errorCount = errorStats.getCount();
                                double errorAvg = errorStats.getAvgData();

                                e2e.setBt(BTName);
                                // The first key's average, min and max become res, resMin and
                                // resMax. The second key's become cps, cpsMin and cpsMax, and the
                                // third key's become eps, epsMin and epsMax. res is rounded to a
                                // whole number, most other values to three places, and eps to two.
                                e2e.setRes(Math.round(cps));
                                e2e.setResMin(roundUp(minCps, 3));
                                e2e.setResMax(roundUp(maxCps, 3));
                                e2e.setCalls(callCount);
                                e2e.setCps(roundUp(resMilSec, 3));
                                e2e.setCpsMin(roundUp(resMilSecMin, 3));
                                e2e.setCpsMax(roundUp(resMilSecMax, 3));
                                e2e.setEps(roundUp(eps, 2));
                                e2e.setEpsMin(roundUp(minEps, 3));
                                e2e.setEpsMax(roundUp(maxEps, 3));
                                // The compare values follow the same key-to-field pairing and
                                // rounding as the current-run values, and compareFlag marks the
                                // row as carrying them.
                                if (compareTestRun != null) {
                                    e2e.setCompareFlag(true);
                                    e2e.setcCalls(cCallCountLong);
                                    e2e.setcRes(Math.round(cRestimeMedian));
                                    e2e.setcResMin(roundUp(cRestimep90, 3));
                                    e2e.setcResMax(roundUp(cRestimep95, 3));
                                    e2e.setcCps(roundUp(cErrPersecond, 3));
                                    e2e.setcCpsMin(roundUp(cErrPersecond_min, 3));
                                    e2e.setcCpsMax(roundUp(cErrPersecond_max, 3));
                                    e2e.setcEps(roundUp(cStallcount, 2));
                                    e2e.setcEpsMin(roundUp(cStallcountMin, 3));
                                    e2e.setcEpsMax(roundUp(cStallcountMax, 3));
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
                                e2e.setErrorData(getArrayWithSpeSize(timeBasedTestRunData.getTimeBasedDTO(StallRespTimeKey).getArrGraphSamplesData(), timeBasedTestRunData.getDataItemCount(), 4));
                                e2e.setResData(getArrayWithSpeSize(timeBasedTestRunData.getTimeBasedDTO(totalErroCountKey).getArrGraphSamplesData(), timeBasedTestRunData.getDataItemCount(), 4));
                                if (compareTestRun != null) {
                                    e2e.setcCallData(getArrayWithSpeSize(compareTestRun.getTimeBasedDTO(totalInvocationKey).getArrGraphSamplesData(), compareTestRun.getDataItemCount(), 4));
                                    e2e.setcErrorData(getArrayWithSpeSize(compareTestRun.getTimeBasedDTO(StallRespTimeKey).getArrGraphSamplesData(), compareTestRun.getDataItemCount(), 4));
                                    e2e.setcResData(getArrayWithSpeSize(compareTestRun.getTimeBasedDTO(totalErroCountKey).getArrGraphSamplesData(), compareTestRun.getDataItemCount(), 4));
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

}
