/*
 * Holds the data that extended-tier JSON output draws on: an ExtendedTierInfo, an application tier
 * list, a tier-group Properties mapping and a map of string lists, each exposed through a getter.
 * The main method runs a sample pass: it loads graph keys and derived data from the tier info,
 * reads report data for a two-hour window, then builds a generator over that tier info.
 */
package pac1.Bean.execDashboard;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import pac1.Bean.Config;
import pac1.Bean.DerivedDataDTO;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.ReportData;
import pac1.Bean.TestRunDataType;

public class ExtendedTierInfoJSONGenerator implements Serializable{

  private static final Logger logger = LogManager.getLogger(ExtendedTierInfoJSONGenerator.class);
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
  /**
   * Stays null until assigned, so getAppTierList may return null.
   */
  List<String> appTierList = null;
    public HashMap<String, ArrayList<String>> getZeroClsBackEndsMap() {
        return zeroClsBackEndsMap;
    }

    public List<String> getAppTierList() {
        return appTierList;
    }

  private Properties tierGroupMappingProperites = null;

    public Properties getTierGroupMappingProperites() {
        return tierGroupMappingProperites;
    }

    public ExtendedTierInfo getExtendedTierInfo() {
        return extendedTierInfo;
    }

    private ExtendedTierInfo extendedTierInfo = null;
    /**
     * Starts empty and is never reassigned here, so its getter never returns null, unlike the
     * other fields.
     */
    private HashMap<String, ArrayList<String>> zeroClsBackEndsMap = new HashMap<>();

}
