/*
 * Builds dashboard data for a tier's backend integration points from a TimeBasedTestRunData. For
 * each requested tier, it walks that tier's backends and, for each one, attaches the mapped IP
 * names, a health icon from alert counters, availability, and per-graph averages, minimums,
 * maximums and sample series. Entries that compare equal are merged into one. A second pass turns
 * each entry's IP list into thread statistics through genIPThreadStatsJSON, which sums count-limit
 * and active-thread averages over server instances. Both methods share a BCI-to-CMON properties
 * map that is loaded lazily and cached, and both read extendedTierInfo without a null check.
 * Failures are logged and give null, or a partly filled result, rather than an exception.
 */
package pac1.Bean.execDashboard;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import pac1.Bean.DeepCopy;
import pac1.Bean.DerivedGraphInfo;
import pac1.Bean.Entity.EntityDataKey;
import pac1.Bean.Entity.TopologyEntity;
import pac1.Bean.GraphStats;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.TimeBasedDTO;
import pac1.Bean.TimeBasedDataUtils;
import pac1.Bean.TimeBasedTestRunData;

/**
 * Implements Serializable while keeping the logger static, so the logger is never part of the
 * serialized state.
 */
public class ExtendedTierInfoJSONGenerator implements Serializable {
    private static final Logger logger = LogManager.getLogger(ExtendedTierInfoJSONGenerator.class);
    /**
     * Supplies the tier list, tier meta info, KPI alert map, extended tier map, topology maps and
     * IP thread info map; every public method dereferences it directly, so it must be non-null
     * before they run.
     */
    private ExtendedTierInfo extendedTierInfo = null;
    /**
     * Path of the properties file that maps a backend or IP name to a comma-separated list of
     * monitor names; it must be non-null whenever the cache below is still null, since it goes
     * straight into new File.
     */
    private String bciToCmonIPMapFileName = null;
    /**
     * Selects which topology data-center map getIntegrationData reads when choosing a backend's
     * health icon.
     */
    private String graphTimeKey = null;
    private String dcName = null;
    String storeName;
    String appName;
    private boolean isRunning = false;
    /**
     * Lazily created cache of the mapping file; once created it is never reloaded, so if the file
     * was absent at first use it stays empty for the life of this object.
     */
    private Properties bciCMONMapPropObj = null;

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
                endTimeStamp = (long) timeBasedTestRunData.getAbsTimeStamp();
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
                    bciCMONMapPropObj.load(new FileInputStream(f));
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
                    backendKPIList = (KPIAlertMapProcessor.KPITierAlert) kpi.getTierAlert().get(key);
                }

                ExtendedOneToOneTierInfo extInfo = (ExtendedOneToOneTierInfo) extendedTierInfo.getExtendedTierMap().get(tn);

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
                        TopologyEntity topologyEntity = (TopologyEntity) backendKPIList.getBackEndMap().get(backendkey);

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

                        if (tierGraphInfo == null)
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
                            GraphUniqueKeyDTO graphUniqueKey = (GraphUniqueKeyDTO) tierGraphInfo.getGraphUniqueKeyDTOList().get(0);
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
                                long[] countData = timeBasedDTO.getArrCountData();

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
                    double totalTCLAll = 0;
                    double totalNATAll = 0;
                    ArrayList<ExtendedIPThreadStats.TierThreadStats> tierThreadStats = ipThreadStats.getTierThreadStats();

                    for (int tierThreadStatsIndex = 0; tierThreadStatsIndex < tierThreadStats
                            .size(); tierThreadStatsIndex++) {
                        // Adds up every tier's active threads and count limit across all monitors
                        // of this entry; the new stats object then replaces the one built in the
                        // first pass.
                        totalTCLAll += tierThreadStats.get(tierThreadStatsIndex).getActiveThread();
                        totalNATAll += tierThreadStats.get(tierThreadStatsIndex).getCountLimit();
                    }

                    interData.setActiveThread(totalTCLAll);
                    interData.setTotalThread(totalNATAll);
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
            GraphUniqueKeyDTO key = new GraphUniqueKeyDTO(ExtendedTierInfo.IP_THREAD_STATS_GROUPID,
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
                    bciCMONMapPropObj.load(new FileInputStream(f));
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
                    HashMap<String, ArrayList> tierName_TierInfo_Map = (HashMap<String, ArrayList>) extendedTierInfo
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
                            key.setVectorName(extendedTierInfo.getGraphNames(), (String) serverInstance.get(serverIndex));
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
                            timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(key, stats);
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
}
