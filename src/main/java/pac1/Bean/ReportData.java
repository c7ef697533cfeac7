/*
 * Reads one test run's samples file line by line, keeps only the lines whose numeric fields parse,
 * then takes the timestamps inside the time selection and fills, per graph key, value, min, max
 * and count arrays aligned to those sorted timestamps. When keys are given, only they are kept,
 * pre-created in request order; when none are given, every graph in the file gets an entry in file
 * order. The result also carries the run's graph definitions and the derived data, so
 * setDerivedDataDTO has effect only when called before the read.
 */
package pac1.Bean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import java.util.Vector;

import pac1.Bean.GraphName.GraphNames;

// Reads the graph samples of one test run from W/webapps/logs/TR<n>/samples.txt (format in the
// README, "Graph data of a test run") into a TimeBasedTestRunData.
public class ReportData
{
  private static String className = "ReportData";
  public static final String SAMPLES_FILE = "samples.txt";
  public boolean reporting = false;
  private int testRun;
  private int testRunPartitionType = 0;
  private DerivedDataDTO derivedDataDTO = null;

  public ReportData(int testRun)
  {
    this.testRun = testRun;
  }

  public void setTestRun_Partition_Type(int testRunPartitionType)
  {
    this.testRunPartitionType = testRunPartitionType;
  }

  public void setDerivedDataDTO(DerivedDataDTO derivedDataDTO)
  {
    this.derivedDataDTO = derivedDataDTO;
  }

  // The samples of the graphs arrGraphUniqueKeyDTO (every graph in the file when null) that lie
  // in the time selection testRunDataType, with the derived graphs of setDerivedDataDTO. The
  // other arguments tune the product's sample store and are not needed for the file here.
  // Returns null when the samples file can't be read.
  public TimeBasedTestRunData getReqTimeBasedTestRunData(boolean isAppend, String startDateTime, String endDateTime, String phaseName, int viewBySeconds, int viewByType, boolean isRunning, int interval, int granularity, String userName, GraphUniqueKeyDTO[] arrGraphUniqueKeyDTO, TestRunDataType testRunDataType)
  {
    String fileName = Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/" + SAMPLES_FILE;
    if(!new File(fileName).isFile())
    {
      // A missing file yields null rather than an empty result, so callers must check for it.
      Log.errorLog(className, "getReqTimeBasedTestRunData", "", userName, "No samples file " + fileName);
      return null;
    }
    Vector<String> lines = rptUtilsBean.readFileInVector(fileName);
    ArrayList<String[]> records = new ArrayList<String[]>();
    // The newest valid timestamp; isInWindow receives it with each sample's timestamp to decide
    // the time selection.
    long lastTimeStamp = 0;
    for(String line : lines)
    {
      if(line.trim().isEmpty() || line.startsWith("#"))
        continue;
      String[] fields = rptUtilsBean.split(line, "|");
      try
      {
        // Each numeric field is parsed here only to reject a bad line early, so the later loops
        // can parse the kept records without catching; fields 5 to 7 are optional.
        long timeStamp = Long.parseLong(fields[0].trim());
        Integer.parseInt(fields[1].trim());
        Integer.parseInt(fields[2].trim());
        for(int i = 4; i < Math.min(fields.length, 7); i++)
          Double.parseDouble(fields[i].trim());
        if(fields.length > 7)
          Long.parseLong(fields[7].trim());
        lastTimeStamp = Math.max(lastTimeStamp, timeStamp);
        records.add(fields);
      }
      catch(Exception e)
      {
        // A bad line is logged and skipped, and reading goes on with the next one.
        Log.errorLog(className, "getReqTimeBasedTestRunData", "", userName, "Bad line in " + fileName + ": " + line);
      }
    }
    HashSet<GraphUniqueKeyDTO> wanted = arrGraphUniqueKeyDTO == null ? null : new HashSet<GraphUniqueKeyDTO>(Arrays.asList(arrGraphUniqueKeyDTO));
    // The TreeSet drops duplicate timestamps and sorts them, which the binarySearch below needs; a
    // timestamp's position becomes its sample index.
    TreeSet<Long> timeStamps = new TreeSet<Long>();
    for(String[] fields : records)
    {
      long timeStamp = Long.parseLong(fields[0].trim());
      if(testRunDataType == null || testRunDataType.isInWindow(timeStamp, lastTimeStamp))
        timeStamps.add(timeStamp);
    }
    long[] arrTimeStamp = new long[timeStamps.size()];
    int index = 0;
    for(long timeStamp : timeStamps)
      arrTimeStamp[index++] = timeStamp;

    LinkedHashMap<GraphUniqueKeyDTO, TimeBasedDTO> graphDataMap = new LinkedHashMap<GraphUniqueKeyDTO, TimeBasedDTO>();
    // Requested keys get an entry even when the file has no sample for them, skipping nulls and
    // duplicates.
    if(arrGraphUniqueKeyDTO != null)
      for(GraphUniqueKeyDTO key : arrGraphUniqueKeyDTO)
        if(key != null && !graphDataMap.containsKey(key))
          graphDataMap.put(key, new TimeBasedDTO(arrTimeStamp.length));
    for(String[] fields : records)
    {
      // A negative result means the timestamp lies outside the time selection, so the record is
      // skipped.
      int sample = Arrays.binarySearch(arrTimeStamp, Long.parseLong(fields[0].trim()));
      if(sample < 0)
        continue;
      GraphUniqueKeyDTO key = new GraphUniqueKeyDTO(Integer.parseInt(fields[1].trim()), Integer.parseInt(fields[2].trim()), fields[3], null);
      // Matching against wanted and graphDataMap relies on GraphUniqueKeyDTO's equals and
      // hashCode.
      if(wanted != null && !wanted.contains(key))
        continue;
      TimeBasedDTO dto = graphDataMap.get(key);
      if(dto == null)
      {
        dto = new TimeBasedDTO(arrTimeStamp.length);
        graphDataMap.put(key, dto);
      }
      double value = Double.parseDouble(fields[4].trim());
      // A later line with the same key and timestamp overwrites the earlier one; a missing min or
      // max takes the value and a missing count takes 1, so "1000|1|2|v|5.0" stores 5, 5, 5 and 1.
      dto.arrGraphSamplesData[sample] = value;
      dto.arrMinData[sample] = fields.length > 5 ? Double.parseDouble(fields[5].trim()) : value;
      dto.arrMaxData[sample] = fields.length > 6 ? Double.parseDouble(fields[6].trim()) : value;
      dto.arrCountData[sample] = fields.length > 7 ? Long.parseLong(fields[7].trim()) : 1;
    }
    // Built with the same arguments as createGraphNamesObj.
    GraphNames graphNames = new GraphNames(false, testRun, null, null, null, "", "", false, false);
    return new TimeBasedTestRunData(arrTimeStamp, graphDataMap, testRunDataType, graphNames, derivedDataDTO);
  }

  // The graph definitions of the test run (graphs.txt).
  public GraphNames createGraphNamesObj()
  {
    return new GraphNames(false, testRun, null, null, null, "", "", false, false);
  }
}
