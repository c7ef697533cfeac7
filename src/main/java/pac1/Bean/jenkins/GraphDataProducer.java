/*
 * Loads the test run's time-based data once and builds JSON from it for each requested metric. For
 * every metric, it walks all graph keys of the run and keeps those whose group and graph ids match
 * the metric. Each kept key becomes a vector entry with rounded statistics and its non-empty
 * samples paired with the run's timestamps. The JSON is logged when debugLevel is above 1 and
 * saved when htmlReportPath is set; a failed save is only logged, and the JSON is still returned.
 */
package pac1.Bean.jenkins;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import pac1.Bean.GraphStats;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.Log;
import pac1.Bean.ReportData;
import pac1.Bean.TestRunDataType;
import pac1.Bean.TimeBasedDTO;
import pac1.Bean.TimeBasedDataUtils;
import pac1.Bean.TimeBasedTestRunData;
import pac1.Bean.GraphName.GraphNames;

// The data of some graphs of a test run for the Jenkins HTML report, as JSON:
// {"testRun":n,"testMode":m,"graphs":[{"metric":"<groupId>.<graphId>","graphName":..,"vectors":
// [{"vector":..,"avg":..,"min":..,"max":..,"last":..,"count":..,"samples":[[<epoch ms>,<value>],..]}]}]}
// over the whole run (samples.txt). A metric that the run does not define gets an "error".
public class GraphDataProducer
{
  private static final String className = "GraphDataProducer";
  private int testRun;
  /**
   * Each entry is "<groupId>.<graphId>", compared as text against the ids of the keys.
   */
  private String[] metrics;
  private int debugLevel;
  /**
   * testMode is only copied into the output.
   */
  private String testMode;
  private String htmlReportPath = null;

  public GraphDataProducer(int testRun, String[] metrics, int debugLevel, String testMode)
  {
    this.testRun = testRun;
    this.metrics = metrics;
    this.debugLevel = debugLevel;
    this.testMode = testMode;
  }

  // When set, the JSON is also saved in this file.
  public void setHtmlReportPath(String htmlReportPath)
  {
    this.htmlReportPath = htmlReportPath;
  }

  private static double round(double value)
  {
    // Empty and NaN markers are returned unchanged so they are not formatted. Other values are
    // rounded to 3 decimals.
    return TimeBasedDataUtils.isEmptyORNaNSample(value) ? value : TimeBasedDataUtils.formatValue(value, 3);
  }

  // The JSON of the graphs, or "" when the run has no samples.
  public String getGraphJSONData()
  {
    TimeBasedTestRunData data = new ReportData(testRun).getReqTimeBasedTestRunData(false, "", "", "", -1, -1, false, -1, -1, "", null, new TestRunDataType(0, -1, 0, "", "", false, false));
    if(data == null)
      return "";
    GraphNames graphNames = data.getGraphNamesObj();
    JsonObject result = new JsonObject();
    result.addProperty("testRun", testRun);
    result.addProperty("testMode", testMode);
    JsonArray graphs = new JsonArray();
    for(String metric : metrics)
    {
      JsonObject graph = new JsonObject();
      graph.addProperty("metric", metric);
      // Only the first two dot-separated parts are compared, after trimming. "10108.3" matches
      // every vector of group 10108, graph 3, while a metric without a dot matches nothing and
      // gets the error.
      String[] ids = metric.split("\\.");
      JsonArray vectors = new JsonArray();
      for(GraphUniqueKeyDTO key : data.getArrGraphUniqueKeyDTO())
      {
        if(ids.length < 2 || !ids[0].trim().equals(key.getGroupId() + "") || !ids[1].trim().equals(key.getGraphId() + ""))
          continue;
        // Every matching vector sets graphName again; all of them belong to the same graph.
        graph.addProperty("graphName", graphNames.getGraphNameByGraphUniqueKeyDTO(key, false));
        GraphStats stats = data.getGraphStatByGraphUniqueKeyDTO(key, null);
        JsonObject vector = new JsonObject();
        vector.addProperty("vector", key.getVectorName());
        vector.addProperty("avg", round(stats.getAvgData()));
        vector.addProperty("min", round(stats.getMinData()));
        vector.addProperty("max", round(stats.getMaxData()));
        vector.addProperty("last", round(stats.getLastSample()));
        vector.addProperty("count", stats.getCount());
        JsonArray samples = new JsonArray();
        TimeBasedDTO dto = data.getTimeBasedDTO(key);
        // Sample i is paired with timestamp i. Empty and NaN samples are dropped, so a vector can
        // have fewer samples than the run has timestamps.
        for(int i = 0; i < data.arrTimeStamp.length; i++)
        {
          if(TimeBasedDataUtils.isEmptyORNaNSample(dto.getArrGraphSamplesData()[i]))
            continue;
          JsonArray sample = new JsonArray();
          sample.add(data.arrTimeStamp[i]);
          sample.add(round(dto.getArrGraphSamplesData()[i]));
          samples.add(sample);
        }
        vector.add("samples", samples);
        vectors.add(vector);
      }
      // A metric with no match still gets an empty "vectors" array next to its error.
      if(vectors.size() == 0)
        graph.addProperty("error", "Graph " + metric + " not found in test run " + testRun);
      graph.add("vectors", vectors);
      graphs.add(graph);
    }
    result.add("graphs", graphs);
    String json = result.toString();
    if(debugLevel > 1)
      Log.debugLogAlways(className, "getGraphJSONData", "", "", "Graph data = " + json);
    if(htmlReportPath != null && !htmlReportPath.isEmpty())
    {
      try
      {
        File file = new File(htmlReportPath);
        // A bare file name has no parent directory, so nothing is created for it.
        if(file.getParentFile() != null)
          file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
      }
      catch(Exception e)
      {
        Log.errorLog(className, "getGraphJSONData", "", "", "Unable to save " + htmlReportPath + " - " + e);
      }
    }
    return json;
  }
}
