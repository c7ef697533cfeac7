/*
 * Builds graph JSON, the check-profile JSON report and its PDF from runs that JenkinsWork lays
 * out. Run 5 holds the current samples, and run 3 is the baseline named in the default check
 * status file. setUp rewrites both runs for each test. reportAndPdf calls makePdf only after
 * getJsonReport has filled the ready_reports folder of run 5, and expects the PDF to carry the
 * same status and baseline run.
 */
package pac1.Bean.jenkins;

import static org.junit.Assert.*;

import java.io.File;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

// Graph JSON, check-profile report and PDF of a test run.
public class JenkinsReportTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private JenkinsWork work;
  /**
   * Each row holds time, group, graph, vector and value. The second row adds three more fields,
   * read as min, max and count.
   */
  private static final String SAMPLES = "1000|10|1|T1>Login|400\n11000|10|1|T1>Login|600|300|900|2\n1000|10|2|T1>Login|5\n11000|10|2|T1>Buy|7\n";

  @Before
  public void setUp() throws Exception
  {
    work = new JenkinsWork(tmp.getRoot());
    work.graphs(5, SAMPLES);
    // Run 3 gets one complete sample of 2, which becomes the baseline total.
    work.graphs(3, "1000|10|2|T1>Login|2\n");
    // Run 3's summary.top row provides the baseline scenario, run time and date for the report.
    work.run(3, "scen1", "00:10:00", "");
  }

  @Test
  public void graphJson() throws Exception
  {
    JSONObject request = new JSONObject();
    request.put("TESTRUN", "5");
    JSONArray metrics = new JSONArray();
    metrics.add("10.1");
    metrics.add("10.9");
    request.put("Metric", metrics);
    request.put("REPORT_PATH", work.w + "/html/graphs.json");
    // Metric 10.1 exists in run 5; 10.9 does not and yields an error entry instead of vectors.
    String json = new JenkinsUtilities().createJSONObjectForGraphs(request, 0);
    JsonArray graphs = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("graphs");
    JsonObject login = graphs.get(0).getAsJsonObject().getAsJsonArray("vectors").get(0).getAsJsonObject();
    assertEquals("Response Time", graphs.get(0).getAsJsonObject().get("graphName").getAsString());
    // avg 500 is the mean of 400 and 600. max 900 is the third field after the value in the second
    // row.
    assertEquals(500, login.get("avg").getAsDouble(), 0);
    assertEquals(900, login.get("max").getAsDouble(), 0);
    // count 3 is 1 for the single-value row plus the 2 given in the second row.
    assertEquals(3, login.get("count").getAsLong());
    assertEquals("[[1000,400.0],[11000,600.0]]", login.get("samples").toString());
    assertTrue(graphs.get(1).getAsJsonObject().get("error").getAsString().contains("not found"));
    // The returned JSON is also written, unchanged, to REPORT_PATH.
    assertEquals(json, work.read("/html/graphs.json"));
    request.put("TESTRUN", "8");
    // A run with no graph files gives an empty string.
    assertEquals("", new JenkinsUtilities().createJSONObjectForGraphs(request, 0));
  }

  @Test
  public void reportAndPdf() throws Exception
  {
    // Two rules: an average of Login response times over 450, and a maximum of Buy complete counts
    // over 8.
    work.write(JenkinsWork.TA + "/prof1", "# Rule|Rule Id\nRule|1|R1|checkRule|Avg (10.1.T1>Login) > 450|50|pass|Yes\nRule|2|R2|checkRule|Max (10.2.T1>Buy) > 8|50|pass|Yes\n");
    new File(work.w + "/webapps/logs/TR5/ready_reports").mkdirs();
    new JenkinsUtilities().getJsonReport(new JsonArray(), "p/s/suite1", new String[]{"a"}, new int[]{1}, new int[]{10}, "T", 5, "http://127.0.0.1:8080/x", "graph.json", "7", "suite1", true, "wp1", "jenkins");
    // The graph file is polled instead of read at once, because it may appear after the call
    // returns; the path goes through the logs link to webapps/logs.
    assertTrue(work.waitFor("/logs/TR5/ready_reports/graph.json", "\"metric\":\"10.1\""));
    JsonObject report = new JsonParser().parse(work.read("/webapps/logs/TR5/ready_reports/TestSuiteReportNew.json")).getAsJsonObject();
    assertEquals("FAIL", report.get("Overall Status").getAsString());
    // One of the two rules fails, which gives FAIL and 50.00 percent.
    assertEquals("50.00", report.get("Overall Fail Criteria (greater than red) %").getAsString());
    // The IP is the host and port of the URL that was passed in.
    assertEquals("127.0.0.1:8080", report.get("IP").getAsString());
    assertEquals("PASS", report.getAsJsonArray("Rules").get(0).getAsJsonObject().get("Status").getAsString());
    // 12 is run 5's complete samples, 5 for Login plus 7 for Buy; BASETOT's 2 comes from run 3.
    assertEquals(12, report.getAsJsonObject("CTOT").get("complete").getAsLong());
    assertEquals(2, report.getAsJsonObject("BASETOT").get("complete").getAsLong());
    assertEquals("12/01/26  10:00:00", report.get("Baseline Date Time").getAsString());
    // Building the report also sets DURATION_PHASE to 1 in the test case's check status file.
    assertTrue(work.read(JenkinsWork.TA + "/testcases/tc1/check_status_using_profile").contains("DURATION_PHASE 1"));

    new JenkinsUtilities().makePdf("5");
    try(org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.pdmodel.PDDocument.load(new File(work.w + "/webapps/logs/TR5/ready_reports/testsuite_report_5.pdf")))
    {
      String text = new org.apache.pdfbox.text.PDFTextStripper().getText(pdf);
      assertTrue(text, text.contains("TestRun : 5") && text.contains("FAIL") && text.contains("Base Line (3)") && text.contains("Baseline Test Run: 3"));
    }
  }
}
