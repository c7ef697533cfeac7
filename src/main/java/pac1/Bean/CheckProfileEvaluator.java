/*
 * parseOptionFromJenkins must run first, because it stores the seven arguments that
 * evaluateCheckRulesUsingCheckStatusProfile reads. The evaluation reads the test case's keyword
 * file and loads the run's graph data once. It checks each profile rule with RULE, getValue and
 * compare, then adds the run totals and the baseline, previous and initial run details. Only then
 * does it write the whole JSON report. Any exception along the way is logged, and the method
 * returns false without writing the report.
 */
package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import pac1.Bean.GraphName.GraphNames;

// Evaluates the check profile of a test suite's test case against a test run's graph data and
// writes the result to W/webapps/logs/TR<n>/ready_reports/TestSuiteReportNew.json.
// The test case's check_status_using_profile holds "KEYWORD value" lines: CHECK_STATUS <profile
// file under TA>, BASELINE_|PREVIOUS_|INITIAL_ TESTRUN/SCENARIO/MSR. A profile rule line is
// "Rule|<id>|<name>|checkRule|<Avg|Min|Max|Last|Count> (<groupId>.<graphId>.<vector|NA>) <op> <SLA>|
// <% change>|<pass|fail>|..." : when the condition holds the rule's result is the expected result
// (field 6), otherwise the other one. The run passes when every rule passes.
public class CheckProfileEvaluator
{
  private static final String className = "CheckProfileEvaluator";
  /**
   * Groups: 1 statistic, 2 groupId, 3 graphId, 4 vector (greedy up to the last ")"), 5 operator, 6
   * SLA. Two-character operators come first in the alternation so ">=" isn't read as ">". For
   * example, "Avg (10108.1.T1>S1) > 500" gives Avg, 10108, 1, "T1>S1", ">", "500".
   */
  private static final Pattern RULE = Pattern.compile("^(\\S+)\\s*\\((\\d+)\\.(\\d+)\\.(.*)\\)\\s*(>=|<=|==|!=|>|<|=)\\s*(\\S+)$");
  // The transaction totals of the report: the sum of the samples of the graphs of these names
  private static final String[] TOTALS = {"complete", "Time Out", "4xx", "5xx", "ConFail", "C.V Fail", "success"};
  /**
   * These fields stay null until parseOptionFromJenkins sets them. Evaluating before that throws,
   * and the evaluation then returns false.
   */
  private String testRun;
  private String statusFilePath;
  private String serverHost;
  private String reportFile;
  private String testCycleNumber;
  private String workProfile;
  private String userName;

  // args: test run, <project>/<subProject>/<testCase>/check_status_using_profile, host:port of the
  // server, report file name, test cycle number, work profile, user.
  public boolean parseOptionFromJenkins(String[] args)
  {
    // A call with null or fewer than seven arguments leaves every field unchanged; arguments past
    // the seventh are ignored.
    if(args == null || args.length < 7)
      return false;
    testRun = args[0];
    statusFilePath = args[1];
    serverHost = args[2];
    reportFile = args[3];
    testCycleNumber = args[4];
    workProfile = args[5];
    userName = args[6];
    return true;
  }

  private static TimeBasedTestRunData getData(String testRun)
  {
    // A run number that isn't an integer throws NumberFormatException here, so the evaluation
    // returns false and no report is written.
    return new ReportData(Integer.parseInt(testRun.trim())).getReqTimeBasedTestRunData(false, "", "", "", -1, -1, false, -1, -1, "", null, new TestRunDataType(0, -1, 0, "", "", false, false));
  }

  // The statistic of the rule's type of a graph of the run; null when the run has no such graph.
  private static Double getValue(TimeBasedTestRunData data, String type, int groupId, int graphId, String vector)
  {
    GraphStats stats = data == null ? null : data.getGraphStatByGraphUniqueKeyDTO(new GraphUniqueKeyDTO(groupId, graphId, vector, null), null);
    // The empty-or-NaN check uses the average even for Min, Max, Last and Count, so a graph with
    // no average counts as having no data.
    if(stats == null || TimeBasedDataUtils.isEmptyORNaNSample(stats.getAvgData()))
      return null;
    // The type is matched in lower case, and any unrecognised name, Avg included, gives the
    // average.
    switch(type.toLowerCase())
    {
      case "min": return stats.getMinData();
      case "max": return stats.getMaxData();
      case "last": return stats.getLastSample();
      case "count": return (double)stats.getCount();
      default: return stats.getAvgData();
    }
  }

  private static boolean compare(double value, String operator, double sla)
  {
    // Both "=" and "==" reach the default equality test; RULE lets no other operator through.
    switch(operator)
    {
      case ">": return value > sla;
      case "<": return value < sla;
      case ">=": return value >= sla;
      case "<=": return value <= sla;
      case "!=": return value != sla;
      default: return value == sla;
    }
  }

  // The transaction totals of a run (TOTALS, each the sum of the samples of its graphs).
  private static JsonObject getTotals(TimeBasedTestRunData data)
  {
    JsonObject totals = new JsonObject();
    for(String name : TOTALS)
    {
      double sum = 0;
      // With no data the loop runs over an empty array, so every total is 0.
      for(GraphUniqueKeyDTO key : data == null ? new GraphUniqueKeyDTO[0] : data.getArrGraphUniqueKeyDTO())
        if(name.equalsIgnoreCase(data.getGraphNamesObj().getGraphNameByGraphUniqueKeyDTO(key, false)))
          for(double sample : data.getTimeBasedDTO(key).getArrGraphSamplesData())
            sum += TimeBasedDataUtils.isEmptyORNaNSample(sample) ? 0 : sample;
      // The cast drops the fraction, so a sum of 12.9 is stored as 12.
      totals.addProperty(name, (long)sum);
    }
    return totals;
  }

  // Evaluates the rules and writes the report; false when the profile can't be read.
  public boolean evaluateCheckRulesUsingCheckStatusProfile()
  {
    try
    {
      // The path needs at least four segments, or an index exception ends the evaluation. With
      // "proj/sub/tc/check_status_using_profile", the file read is
      // <TA>/testcases/tc/check_status_using_profile.
      String[] path = statusFilePath.split("/");
      String taPath = TestAssetUtility.getTAPath(userName, workProfile, path[0], path[1]);
      HashMap<String, String> status = new HashMap<String, String>();
      for(String line : Files.readAllLines(new File(taPath + "/testcases/" + path[2] + "/" + path[3]).toPath(), StandardCharsets.UTF_8))
      {
        // The line splits at its first whitespace into keyword and value. A repeated keyword keeps
        // its last value, and a blank line stores "" under "".
        String[] words = line.trim().split("\\s+", 2);
        status.put(words[0], words.length > 1 ? words[1].trim() : "");
      }
      // Without a CHECK_STATUS line this names a file called "null", and reading it throws, so the
      // evaluation returns false.
      File profile = new File(taPath + "/" + status.get("CHECK_STATUS"));
      TimeBasedTestRunData data = getData(testRun);
      JsonObject report = new JsonObject();
      JsonArray rules = new JsonArray();
      int failed = 0;
      for(String line : Files.readAllLines(profile.toPath(), StandardCharsets.UTF_8))
      {
        // The -1 limit keeps trailing empty fields. Lines with fewer than seven fields, or that
        // don't start with "Rule", are skipped.
        String[] fields = line.split("\\|", -1);
        if(fields.length < 7 || !fields[0].equals("Rule"))
          continue;
        JsonObject rule = new JsonObject();
        rule.addProperty("Rule Id", fields[1]);
        rule.addProperty("Rule Name", fields[2]);
        rule.addProperty("Rule", fields[4]);
        Matcher matcher = RULE.matcher(fields[4].trim());
        Double value = null;
        boolean pass = false;
        if(matcher.matches())
        {
          // "NA" selects the graph with no vector.
          String vector = matcher.group(4).equals("NA") ? "" : matcher.group(4);
          // A groupId or graphId beyond int range throws here, and so does a non-numeric SLA on
          // the next line; either one ends the whole evaluation with false.
          value = getValue(data, matcher.group(1), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)), vector);
          if(value != null)
            pass = compare(value, matcher.group(5), Double.parseDouble(matcher.group(6))) == fields[6].trim().equalsIgnoreCase("pass");
        }
        if(value == null)
          rule.addProperty("Error", matcher.matches() ? "No data of the graph in test run " + testRun : "Invalid rule");
        else
          rule.addProperty("Value", TimeBasedDataUtils.formatValue(value, 3));
        rule.addProperty("Status", pass ? "PASS" : "FAIL");
        failed += pass ? 0 : 1;
        rules.add(rule);
      }
      report.addProperty("Overall Status", failed == 0 ? "PASS" : "FAIL");
      // For example, 2 failed rules out of 8 give "25.00". A profile with no rules gives "0.00"
      // and an overall PASS. String.format uses the default locale for the decimal separator.
      report.addProperty("Overall Fail Criteria (greater than red) %", rules.size() == 0 ? "0.00" : String.format("%.2f", failed * 100.0 / rules.size()));
      report.addProperty("Date", ExecutionDateTime.convertDateTimeStampToFormattedString(System.currentTimeMillis(), "MM/dd/yy HH:mm:ss", null));
      report.addProperty("IP", serverHost);
      report.addProperty("Test Run", testRun);
      report.addProperty("Test Cycle Number", testCycleNumber);
      report.add("CTOT", getTotals(data));
      String[][] runs = {{"Baseline", "BASELINE_"}, {"Previous", "PREVIOUS_"}, {"Initial", "INITIAL_"}};
      for(String[] run : runs)
      {
        String tr = status.get(run[1] + "TESTRUN");
        // A missing or non-numeric run number becomes "-1", which skips the summary read below.
        tr = (tr == null || !tr.matches("\\d+")) ? "-1" : tr;
        report.addProperty(run[0] + " Test Run", tr);
        report.addProperty(run[0] + " MSR", status.get(run[1] + "MSR") == null ? "" : status.get(run[1] + "MSR"));
        String[] row = tr.equals("-1") ? new String[0] : rptUtilsBean.split(rptUtilsBean.readFileInVector(Config.getWorkPath() + "/webapps/logs/TR" + tr + "/summary.top").toString(), "|");
        // The date is the sixth "|"-separated field of the run's summary.top; fewer fields give
        // "NA".
        report.addProperty(run[0] + " Date Time", row.length > 5 ? row[5].trim() : "NA");
      }
      // The baseline number was checked for digits above, so this second data load can't fail on
      // parsing.
      if(!report.get("Baseline Test Run").getAsString().equals("-1"))
        report.add("BASETOT", getTotals(getData(report.get("Baseline Test Run").getAsString())));
      report.add("Rules", rules);
      File out = new File(Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/ready_reports/TestSuiteReportNew.json");
      // This creates ready_reports when it is missing; an earlier report is overwritten.
      out.getParentFile().mkdirs();
      Files.write(out.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(report).getBytes(StandardCharsets.UTF_8));
      Log.debugLogAlways(className, "evaluateCheckRulesUsingCheckStatusProfile", "", "", "Test run " + testRun + " (" + reportFile + "): " + report.get("Overall Status").getAsString());
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "evaluateCheckRulesUsingCheckStatusProfile", "", "", "Unable to evaluate the check profile " + statusFilePath + " - ", e);
      return false;
    }
  }
}
