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

public class ExtendedTierInfoJSONGenerator implements Serializable {
  private static final Logger logger = LogManager.getLogger(ExtendedTierInfoJSONGenerator.class);
  /**
   * Source of the business transaction map, keyed by tier name, and of the graph names every
   * GraphUniqueKeyDTO is built with; every method here dereferences it.
   */
  private ExtendedTierInfo extendedTierInfo = null;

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
        int reqCount = 0;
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
          // without a null check.
          BusinessTransactionEntity businessTransactionEntity = extendedTierInfo.getBusinessTransactionMap().get(tierNameParts[0]);
          if(businessTransactionEntity == null) {
            logger.error("arrVectorList was null for tierName = {}", tierNameParts[0]);
            return;
          }
          ArrayList<String> vectorArrayList = null;
          if(tierOnly) {
            vectorArrayList = getVectorList(tierOnly, tName, null, null, null);
          } else {
            vectorArrayList = getVectorList(tierOnly, tName, tierNameParts[1], tierNameParts[2], null);
          }
          if(vectorArrayList == null) {
            logger.error("arrVectorList was null for tierName = {}", tName);
            return;
          }
          // The six keys differ only in graph id; the vector name is filled in per vector below,
          // so each key object is reused for every vector of this entity.
          GraphUniqueKeyDTO totalpage = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_TOTALCOUNT_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO normal = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_NORMAL_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO slow = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_SLOW_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO vslow = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_VERYSLOW_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO error = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_ERROR_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO totalTPS = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_PVS_GRAPHID, "", extendedTierInfo.graphNames);
          // A zero result skips the entity entirely: no count, category or rows are set for it.
          int totalNonZeroRowsCount = getAllTotalNonZeroRowsCount(vectorArrayList, totalpage, normal, slow, vslow, error, timeBasedTestRunData, tierNodeBTDTO);
          if(totalNonZeroRowsCount != 0) {
            // Adds to the running count only when this entity's stored count changes, so calling
            // again for the next page with the same count of 12 leaves the total as it was instead
            // of adding 12 twice.
            if(tierNodeBTDTO.getArrCount()[loop] != totalNonZeroRowsCount) {
              tierNodeBTDTO.setCount(tierNodeBTDTO.getCount() + totalNonZeroRowsCount);
              tierNodeBTDTO.getArrCount()[loop] = totalNonZeroRowsCount;
            }
            tierNodeBTDTO.setBtCategory(reqGraphName);
            HashMap<String, EDTierNodeBTDTO.TierBTTableData> tierBTTableDataHashMap = null;

            Object btTop = null;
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
              int rCount = 0;
              int vcLoop;
              for(vcLoop = vcIndex; vcLoop < vectorArrayList.size(); vcLoop++) {
                // The check comes before reading the vector, so vcLoop ends on the first vector
                // not yet examined. Example: start 0, limit 2, vectors a (samples), b (none), c
                // (samples), d gives rows for a and c and stops at 3.
                if(limitForEachEntity <= 0)
                  break;
                String vname = vectorArrayList.get(vcLoop);
                totalpage.setVectorName(extendedTierInfo.graphNames, vname);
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
                timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalpage, graphStats);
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
                  timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalpage, graphStats);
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
        int reqCount = 0;
        // A null search string, or the literal text "null", is treated as no search, and
        // surrounding spaces are ignored.
        if(searchStr == null || "null".equals(searchStr))
          searchStr = "";
        searchStr = searchStr.trim();
        HashMap<String, EDTierNodeBTDTO.TierBTTableData> tierBTTableDataHashMap = null;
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
            return;
          }
          ArrayList<String> vectorArrayList = null;
          if(tierOnly) {
            vectorArrayList = getVectorList(tierOnly, tName, null, null, null);
          } else {
            vectorArrayList = getVectorList(tierOnly, tName, tierNameParts[1], tierNameParts[2], null);
          }
          if(vectorArrayList == null) {
            logger.error("arrVectorList was null for tierName = {}", tName);
            return;
          }
          GraphUniqueKeyDTO totalpage = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_TOTALCOUNT_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO normal = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_NORMAL_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO slow = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_SLOW_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO vslow = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_VERYSLOW_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO error = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_ERROR_GRAPHID, "", extendedTierInfo.graphNames);
          GraphUniqueKeyDTO totalTPS = new GraphUniqueKeyDTO(ExtendedTierInfo.BUSINESS_TRANS_GROUPID, ExtendedTierInfo.BUSINESS_PVS_GRAPHID, "", extendedTierInfo.graphNames);
          // Same per-entity flow as the paged overload: a zero count skips the entity and a null
          // lookup returns for the whole call.
          int totalNonZeroRowsCount = getAllTotalNonZeroRowsCount(vectorArrayList, totalpage, normal, slow, vslow, error, timeBasedTestRunData, tierNodeBTDTO);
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
            Object btTop = null;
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
              totalpage.setVectorName(extendedTierInfo.graphNames, vname);
              normal.setVectorName(extendedTierInfo.graphNames, vname);
              slow.setVectorName(extendedTierInfo.graphNames, vname);
              vslow.setVectorName(extendedTierInfo.graphNames, vname);
              error.setVectorName(extendedTierInfo.graphNames, vname);
              totalTPS.setVectorName(extendedTierInfo.graphNames, vname);
              TierBusinessTransactionDTO.AllRowData allRowData = new TierBusinessTransactionDTO.AllRowData();
              long totalCount = 0l, normalCount = 0l, slowCount = 0l, vslowCount = 0l, errorCount = 0l;
              double normalAvg = 0, slowAvg = 0, vslowAvg = 0, errorAvg = 0;
              GraphStats graphStats = new GraphStats();
              timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalpage, graphStats);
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
                timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(totalpage, graphStats);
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
    // callers treat null as a reason to stop.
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

}
