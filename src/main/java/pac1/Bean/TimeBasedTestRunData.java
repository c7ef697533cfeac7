package pac1.Bean;

import java.util.Arrays;
import java.util.LinkedHashMap;

import pac1.Bean.GraphName.GraphNames;

// The samples of a test run's graphs over one time selection, as ReportData reads them from
// samples.txt: the timestamps (epoch ms, ascending), one TimeBasedDTO per graph and the derived
// graphs computed over them.
public class TimeBasedTestRunData
{
  private static String className = "TimeBasedTestRunData";
  public long[] arrTimeStamp;
  private TestRunDataType testRunDataType;
  private GraphNames graphNames;
  private LinkedHashMap<GraphUniqueKeyDTO, TimeBasedDTO> graphDataMap;
  private DerivedDataProcessor derivedDataProcessor;

  TimeBasedTestRunData(long[] arrTimeStamp, LinkedHashMap<GraphUniqueKeyDTO, TimeBasedDTO> graphDataMap, TestRunDataType testRunDataType, GraphNames graphNames, DerivedDataDTO derivedDataDTO)
  {
    this.arrTimeStamp = arrTimeStamp;
    this.graphDataMap = graphDataMap;
    this.testRunDataType = testRunDataType;
    this.graphNames = graphNames;
    this.derivedDataProcessor = new DerivedDataProcessor(derivedDataDTO, this);
  }

  public int getDataItemCount()
  {
    return arrTimeStamp.length;
  }

  // The time of the last sample (epoch ms), 0 when there is none.
  public long getAbsTimeStamp()
  {
    return arrTimeStamp.length == 0 ? 0 : arrTimeStamp[arrTimeStamp.length - 1];
  }

  public long[] getTimeStampArray()
  {
    return arrTimeStamp;
  }

  public TestRunDataType getTestRunDataTypeObj()
  {
    return testRunDataType;
  }

  public GraphNames getGraphNamesObj()
  {
    return graphNames;
  }

  public GraphUniqueKeyDTO[] getArrGraphUniqueKeyDTO()
  {
    return graphDataMap.keySet().toArray(new GraphUniqueKeyDTO[graphDataMap.size()]);
  }

  // The samples of that graph, or null when the data holds no such graph.
  public TimeBasedDTO getTimeBasedDTO(GraphUniqueKeyDTO graphUniqueKeyDTO)
  {
    return graphDataMap.get(graphUniqueKeyDTO);
  }

  public DerivedDataProcessor getDerivedDataProcessor()
  {
    return derivedDataProcessor;
  }

  // Fills graphStats (a new one when null) with the statistics of that graph and returns it;
  // null when the data holds no such graph (graphStats is then emptied).
  public GraphStats getGraphStatByGraphUniqueKeyDTO(GraphUniqueKeyDTO graphUniqueKeyDTO, GraphStats graphStats)
  {
    TimeBasedDTO dto = graphDataMap.get(graphUniqueKeyDTO);
    if(dto == null)
    {
      if(graphStats != null)
        graphStats.calculate(new double[0], null, null, null);
      return null;
    }
    if(graphStats == null)
      graphStats = new GraphStats();
    graphStats.calculate(dto.arrGraphSamplesData, dto.arrMinData, dto.arrMaxData, dto.arrCountData);
    return graphStats;
  }

  // As getGraphStatByGraphUniqueKeyDTO for a derived graph; its count is the number of non-empty
  // samples.
  public GraphStats getGraphStatsForDerivedGraphNumber(int derivedGraphNumber, GraphStats graphStats)
  {
    DerivedGraphInfo info = derivedDataProcessor.getDerivedGraphInfoByDerivedGraphNumber(derivedGraphNumber);
    if(info == null)
    {
      if(graphStats != null)
        graphStats.calculate(new double[0], null, null, null);
      return null;
    }
    if(graphStats == null)
      graphStats = new GraphStats();
    long[] counts = new long[arrTimeStamp.length];
    Arrays.fill(counts, 1);
    double[] data = info.getArrDerivedSampleData();
    graphStats.calculate(data, data, data, counts);
    return graphStats;
  }

  public void logInfo()
  {
    Log.debugLog(className, "logInfo", "", "", "Samples = " + arrTimeStamp.length + ", graphs = " + graphDataMap.size() + (arrTimeStamp.length > 0 ? ", from " + arrTimeStamp[0] + " to " + getAbsTimeStamp() : ""));
  }

  public void logLastAvgGraphSamples()
  {
    GraphStats stats = new GraphStats();
    for(GraphUniqueKeyDTO key : graphDataMap.keySet())
    {
      getGraphStatByGraphUniqueKeyDTO(key, stats);
      Log.debugLog(className, "logLastAvgGraphSamples", "", "", key + " last = " + stats.getLastSample() + ", avg = " + stats.getAvgData());
    }
  }

  public void logGraphSamples()
  {
    for(GraphUniqueKeyDTO key : graphDataMap.keySet())
      Log.debugLog(className, "logGraphSamples", "", "", key + " = " + Arrays.toString(graphDataMap.get(key).arrGraphSamplesData));
  }
}
