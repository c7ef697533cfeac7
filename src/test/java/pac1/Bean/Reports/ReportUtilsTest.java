/*
 * Checks the static helpers of ReportUtils against files laid out in one temporary work directory.
 * Areas covered: chart and graph type names, number formats, statistics, report paths, test run
 * lists and time windows, and saved compare and hierarchical reports. Also covered: report
 * bookkeeping in JSON files, graph metadata and formulas, vector mappings, Excel inputs and
 * transaction error codes. setUp fixes the work path, headless AWT and the UTC zone before any
 * test, and tearDown restores the zone. Tests that switch on a setting file or the NDE flag undo
 * it in a finally block, so later tests see the defaults.
 */
package pac1.Bean.Reports;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimeZone;

import com.google.gson.Gson;
import org.jfree.chart.ChartFactory;
import org.jfree.data.general.DefaultPieDataset;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.NDMetaData;
import pac1.Bean.Percentile.PercentileDataDTO;
import pac1.Bean.Percentile.PercentileDataKey;
import pac1.Bean.Percentile.PercentileInfo;
import pac1.Bean.ReportData;
import pac1.Bean.RptDataInfo;
import pac1.Bean.TestRunDataType;
import pac1.Bean.TimeBasedDTO;
import pac1.Bean.VectorMappingDTO;

// ReportUtils reads W once when it loads, so the tests share one work directory and each uses
// its own test runs.
public class ReportUtilsTest
{
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Absolute path of the shared work directory, against which write resolves every path.
   */
  static String w;
  /**
   * The default zone before setUp, kept so tearDown can put it back.
   */
  static TimeZone timeZone = TimeZone.getDefault();

  @BeforeClass
  public static void setUp() throws Exception
  {
    w = tmp.getRoot().getAbsolutePath();
    System.setProperty("cav.work.path", w);
    // Lets saveChart render a chart image with no display attached.
    System.setProperty("java.awt.headless", "true");
    new File(w, "webapps/logs").mkdirs();
    // logs is a link to webapps/logs, so files written under either path land in the same test run
    // directories.
    Files.createSymbolicLink(Paths.get(w, "logs"), Paths.get(w, "webapps/logs"));
    // UTC lines up fixed epoch times such as the run start used in the time-window checks with the
    // wall-clock strings the tests compare.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
  }

  @AfterClass
  public static void tearDown()
  {
    TimeZone.setDefault(timeZone);
  }

  static void write(String path, String... lines) throws Exception
  {
    File file = new File(w, path);
    file.getParentFile().mkdirs();
    // Files.write with a list ends every line with the line separator and encodes it as UTF-8.
    Files.write(file.toPath(), Arrays.asList(lines));
  }

  // A test run row: start, run time and mode (field 16).
  static void run(int tr, String start, String runTime, String mode) throws Exception
  {
    write("webapps/logs/TR" + tr + "/summary.top", "p|s|" + tr + "|t|sc|" + start + "|" + runTime + "|5|0|0|0|0|0|0|0|0|" + mode);
  }

  @Test
  public void graphAndChartTypeNames()
  {
    assertEquals(ReportUtils.STACKED_BAR_CHART, ReportUtils.getChartType("StackedBar Graph"));
    // Each name from getChartTypeName, fed back into getChartType, must give the same constant.
    assertEquals(ReportUtils.STACKED_LINE_BAR_CHART, ReportUtils.getChartType(ReportUtils.getChartTypeName(ReportUtils.STACKED_LINE_BAR_CHART)));
    assertEquals(ReportUtils.STACKED_BAR_CHART, ReportUtils.getChartType(ReportUtils.getChartTypeName(ReportUtils.STACKED_BAR_CHART)));
    assertEquals(ReportUtils.STACKED_AREA_CHART, ReportUtils.getChartType(ReportUtils.getChartTypeName(ReportUtils.STACKED_AREA_CHART)));
    assertEquals(ReportUtils.BAR_CHART, ReportUtils.getChartType("Bar Graph"));
    assertEquals(ReportUtils.SLABCOUNT_GRAPH, ReportUtils.getGraphType("SLAB_COUNT_BAR_CHART"));
    assertEquals(ReportUtils.PERCENTILE_GRAPH, ReportUtils.getGraphType("Percentile Graph"));
    assertEquals(ReportUtils.MULTI_PANEL_SERIES, ReportUtils.getSeriesType("Multi With Layout"));
    assertEquals("Frequency Distribution Graph", ReportUtils.getGraphViewTypeForStats(ReportUtils.MULTI_SERIES, ReportUtils.SLABCOUNT_GRAPH, ReportUtils.SCATTER_CHART, false));
    assertEquals("Bar.Derived", ReportUtils.getGraphViewTypeForStats(ReportUtils.MULTI_SERIES, ReportUtils.NORAMAL_GRAPH, ReportUtils.BAR_CHART, true));
    assertEquals("Max Hits", ReportUtils.getGraphNameByGraphStatType((byte)2, "Hits"));
    assertEquals("Compare Word", ReportUtils.getRptTypNameAccToRptCon(ReportUtils.Cmp_WORD_Report, (byte)0));
    // A report type with no name falls back to its number as text, and an unknown directory name
    // comes back unchanged.
    assertEquals("99", ReportUtils.getRptTypNameAccToRptCon(99, (byte)0));
    assertEquals("compareHTMLReports", ReportUtils.getReportTypeDirName("CompareHtml"));
    assertEquals("Unknown", ReportUtils.getReportTypeDirName("Unknown"));
    assertEquals("NetStorm", ReportUtils.getProductName("NS"));
    assertEquals("Hits/Sec", ReportUtils.validateTemplateGraphName("Hits_per_Sec"));
    assertEquals(340, ReportUtils.getReportChartHeight(2, 0));
    // A whole-valued double prints with no decimal part.
    assertEquals("5", ReportUtils.getValidCaptionFilter(5.0));
  }

  @Test
  public void numberFormats()
  {
    // Two decimals with comma grouping, so 1234567.891 gives 1,234,567.89.
    assertEquals("1,234,567.89", ReportUtils.getTrimValue(1234567.891, 2));
    // 1.23456 to three places rounds up to 1.235.
    assertEquals(1.235, ReportUtils.getTrimValueDouble(1.23456, 3), 0);
    assertEquals("13", ReportUtils.getTrimedData(12.6));
    // 12.6 rounds to a whole number while 0.5 keeps three decimals.
    assertEquals("0.500", ReportUtils.getTrimedData(0.5));
    assertEquals("1,234.500", ReportUtils.getCommaSepratedData(1234.5));
    // 1234.5 keeps three decimals, but 12345678901.5 prints with no fraction.
    assertEquals("12,345,678,901", ReportUtils.getCommaSepratedData(12345678901.5));
    assertEquals(12346, ReportUtils.getTrimedFormatData(12345.6), 0);
    assertEquals("12,346", ReportUtils.getCommaSeparatedTrimValue(12345.6));
    // Grouping with the same rounding split: 12345.6 becomes 12,346 and 1.23456 keeps three
    // decimals.
    assertEquals("1.235", ReportUtils.getCommaSeparatedTrimValue(1.23456));
    assertEquals("1,234.57", ReportUtils.getCommaSeparatedTrimValueN(1234.5678, 2));
    // empty samples
    assertEquals("0.000", ReportUtils.getTrimValue(4.294967295E9, 2));
    assertEquals("0.000", ReportUtils.getCommaSeparatedTrimValueN(Double.NaN, 2));
    assertEquals("0.0", ReportUtils.getTrimedData(4.294967295E9));
  }

  @Test
  public void helpers()
  {
    // The mean is 5, the squared deviations sum to 32, 32 / 8 is 4 and its root is 2, the
    // population deviation.
    assertEquals(2.0, ReportUtils.calculateStdDev(new String[]{"2", "4", "4", "4", "5", "5", "7", "9"}), 1e-9);
    // With ten values in ascending order, 9.5 lies midway between the ninth and tenth, 9 and 10;
    // for 5, 3, 4, the middle value 4 comes at 0.5 and the smallest, 3, at 0.
    assertEquals(9.5, ReportUtils.calculatePercentile(new double[]{10, 9, 8, 7, 6, 5, 4, 3, 2, 1}, 0.9), 0);
    assertEquals(4, ReportUtils.calculatePercentile(new double[]{5, 3, 4}, 0.5), 0);
    assertEquals(3, ReportUtils.calculatePercentile(new double[]{5, 3, 4}, 0), 0);
    ArrayList<String> names = new ArrayList<String>(Arrays.asList("file10", "file9", "a2b"));
    // Digit runs compare as numbers, so file9 sorts before file10.
    Collections.sort(names, ReportUtils::alphaNumCompareter);
    assertEquals(Arrays.asList("a2b", "file9", "file10"), names);
    // 3723000 ms is 3600000 + 120000 + 3000: one hour, two minutes and three seconds.
    assertEquals("01:02:03", ReportUtils.getHHSSMM(3723000));
    assertEquals(3, ReportUtils.getElapsedTime(3723500, 500).getSecond().getSecond());
    // 25 days is 2160000000 ms, past the int range, and the 500 ms part still survives.
    assertEquals(500, ReportUtils.getElapsedTime(25L * 24 * 3600000 + 500, 0).getMillisecond());
    // With false, the middle field of each three-part name is kept, S1 and S2.
    assertEquals(Arrays.asList("S1", "S2"), ReportUtils.createUniqueList(new ArrayList<String>(Arrays.asList("T1>S1>I1", "T1>S2>I1")), false));
    // A space becomes + and & becomes %26, and decoding reverses both.
    assertEquals("a+b%26c", ReportUtils.encodeURIComponent("a b&c"));
    assertEquals("a b&c", ReportUtils.decodeURIComponent("a+b%26c"));
    // These maps need no file in the work directory, and code 31 has no entry in the name map.
    assertEquals("8", ReportUtils.getTransErrorCodeIdMap().get("T.O"));
    assertEquals("TxErr95", ReportUtils.getTransactionErrorCodeNameMap().get("95"));
    assertNull(ReportUtils.getTransactionErrorCodeNameMap().get("31"));
    // Spaces are dropped and the doubled parentheses collapse to one pair.
    assertEquals("(6.3.[T1]+2)*3", ReportUtils.getTrimmedExpression("((6.3.[T1] + 2)) * 3"));
  }

  @Test
  public void trimmedExpressionSetting() throws Exception
  {
    // VALIDATE_AND_REMOVE_EXTRA_FROM_FORMULA=0 turns the trimming off, so the formula comes back
    // as written.
    write("webapps/sys/dashboardConfig.properties", "VALIDATE_AND_REMOVE_EXTRA_FROM_FORMULA=0");
    try
    {
      assertEquals("((1.2.[a] + 2))", ReportUtils.getTrimmedExpression("((1.2.[a] + 2))"));
    }
    finally
    {
      // Deleting in finally keeps the switch from reaching other tests in the shared directory.
      new File(w, "webapps/sys/dashboardConfig.properties").delete();
    }
  }

  @Test
  public void templateExcelAndCsvLists() throws Exception
  {
    // Before report_templates exists, the list is null, not empty.
    assertNull(ReportUtils.getTemplatesNameList());
    for(String name : new String[]{"b.rtpl", "a.rtpl", "__hidden.rtpl", "notes.txt"})
      write("webapps/templates/report_templates/" + name, "x");
    // Names with a slash go straight under templates, the rest under excel_templates.
    for(String name : new String[]{"y.xlsx", "x.xls", "z.txt", "thresholdTemplates/t.csv", "thresholdTemplates/u.txt"})
      write("webapps/templates/" + (name.contains("/") ? "" : "excel_templates/") + name, "x");
    // Only .rtpl files count, a name starting with __ is hidden, and the rest come back sorted
    // without the extension.
    assertEquals(Arrays.asList("a", "b"), ReportUtils.getTemplatesNameList());
    // Both .xls and .xlsx are kept and sorted, and z.txt is left out.
    assertEquals(Arrays.asList("x.xls", "y.xlsx"), ReportUtils.getExcelTemplateList());
    // The CSV list reads thresholdTemplates and keeps only .csv files.
    assertEquals(Arrays.asList("t.csv"), ReportUtils.getCsvFileList());
  }

  @Test
  public void testRunListAndStartDates() throws Exception
  {
    run(11, "12/01/26  10:00:00", "00:10:00", "RU");
    run(12, "12/02/26  11:00:00", "00:20:00", "AR");
    run(13, "12/03/26  12:00:00", "00:30:00", "NR");
    // TR14 has a directory but no summary.top.
    new File(w, "webapps/logs/TR14").mkdirs();
    ArrayList<Integer> list = ReportUtils.getTestRunNumberList();
    // Runs in modes RU and NR are listed while the AR run 12 is not, and 13 ahead of 11 shows
    // higher numbers first.
    assertTrue(list.containsAll(Arrays.asList(13, 11)));
    assertFalse(list.contains(12));
    assertFalse(list.contains(14));
    assertTrue(list.indexOf(13) < list.indexOf(11));
    // The start-time map is not filtered by mode, since run 12 is still in it.
    HashMap<java.util.Date, String> starts = ReportUtils.getTestRunStartEndDateTime();
    assertTrue(starts.containsValue("12"));
    // With UTC as the default zone for both setUp and this formatter, the logged start comes back
    // unchanged.
    for(java.util.Date date : starts.keySet())
      if(starts.get(date).equals("13"))
        assertEquals("12/03/26 12:00:00", new java.text.SimpleDateFormat("MM/dd/yy HH:mm:ss").format(date));
  }

  @Test
  public void reportPathsAndTimeWindows() throws Exception
  {
    assertTrue(ReportUtils.getWordReportDirPath(20).endsWith("/webapps/logs/TR20/reports"));
    // The All set type puts compare reports under reportsMD, and an empty type puts them under
    // reports.
    assertTrue(ReportUtils.getCompareReportSetDirPath(20, "s", "All").endsWith("/TR20/reportsMD/compareReports/s"));
    assertTrue(ReportUtils.getCompareReportSetDirPath(20, "s", "").endsWith("/TR20/reports/compareReports/s"));
    // With no config.ini and NDE mode off, there is no NDE test run and the answer is -1.
    assertEquals(-1, ReportUtils.getNDETest());

    run(20, "12/01/26  10:00:00", "00:10:00", "NR");
    // PROGRESS_MSECS matches the 10 s spacing of the samples below, HIERARCHICAL_VIEW gives this
    // run the : vector separator, and CAV_EPOCH_YEAR feeds the epoch checks further down.
    write("logs/TR20/scenario.conf", "PROGRESS_MSECS 10000", "HIERARCHICAL_VIEW 1 x :", "SHOW_GROUP_DATA 1", "CAV_EPOCH_YEAR 2020");
    StringBuilder samples = new StringBuilder();
    double[] users = {2, 5, 10, 10, 10, 4};
    // Each line is time, group 1, graph 1, an empty vector and a user count, one every 10000 ms
    // from the run start.
    for(int i = 0; i < users.length; i++)
      samples.append(1796119200000L + i * 10000).append("|1|1||").append(users[i]).append('\n');
    write("webapps/logs/TR20/samples.txt", samples.toString());
    // Total Run is the logged start plus its 00:10:00 run time; the narrower Run Phase Only span
    // depends on the user counts just written.
    assertEquals("12/01/26 10:00:00,12/01/26 10:10:00", ReportUtils.getStartAndEndDateTime(20, "Total Run"));
    assertEquals("12/01/26 10:00:30,12/01/26 10:00:50", ReportUtils.getStartAndEndDateTime(20, "Run Phase Only"));
    // A phase name other than these two gives null.
    assertNull(ReportUtils.getStartAndEndDateTime(20, "Whole Run"));
    // Elapsed with offsets keeps the whole run's dates, and the third field is the offsets'
    // difference: 00:00:50 minus 00:00:30 is 00:00:20.
    assertEquals("12/01/26 10:00:00,12/01/26 10:10:00,00:10:00", ReportUtils.getTestDuration(20, "Elapsed", "", "", "Total Run"));
    assertEquals("12/01/26 10:00:00,12/01/26 10:10:00,00:00:20", ReportUtils.getTestDuration(20, "Elapsed", "00:00:30", "00:00:50", "Run Phase Only"));
    // Absolute with Run Phase Only returns the phase dates and no duration.
    assertEquals("12/01/26 10:00:30,12/01/26 10:00:50", ReportUtils.getTestDuration(20, "Absolute", "", "", "Run Phase Only"));

    long start = 1796119200000L, end = start + 600000;
    // A window 5 s wider on each side is clipped to the run start and its end, start + 600000, the
    // ten-minute run time.
    HashMap<String, Long> window = ReportUtils.validateStartEndDateTimeWithTestRunStartDateTime(start - 5000, end + 5000, 20);
    assertEquals(start, (long)window.get("startDateTime"));
    assertEquals(end, (long)window.get("endDateTime"));
    // Only the end lies outside the run, so only the end is clipped.
    window = ReportUtils.validateStartEndDateTimeWithTestRunStartDateTime(start, end + 5000, 20);
    assertEquals(end, (long)window.get("endDateTime"));
    // test run 29 has no start time: no window of its own, and a given window stays as given
    assertNull(ReportUtils.getStartAndEndDateTime(29, "Total Run"));
    window = ReportUtils.validateStartEndDateTimeWithTestRunStartDateTime(start, end + 5000, 29);
    assertEquals(Arrays.asList(start, end + 5000), Arrays.asList(window.get("startDateTime"), window.get("endDateTime")));
    write("webapps/sys/config.ini", "nde.testRunNum=20");
    // isNDEMode is static, so the finally block switches it back off and removes config.ini.
    NDMetaData.isNDEMode = true;
    try
    {
      assertEquals(20, ReportUtils.getNDETest());
      // In NDE mode an end about 46 days past the run is held to no later than the current time,
      // and the start inside the run is kept.
      window = ReportUtils.validateStartEndDateTimeWithTestRunStartDateTime(start + 1000, end + 4000000000L, 20);
      assertEquals(start + 1000, (long)window.get("startDateTime"));
      assertTrue(window.get("endDateTime") <= System.currentTimeMillis());
    }
    finally
    {
      NDMetaData.isNDEMode = false;
      new File(w, "webapps/sys/config.ini").delete();
    }

    // With no cav_epoch.diff the epoch comes from CAV_EPOCH_YEAR; getEpocTime answers in
    // milliseconds and getEpochTimeStamp in seconds, 1000 times smaller.
    assertEquals(1577836800000L, ReportUtils.getEpocTime(null, "20"));
    assertEquals(1577836800L, ReportUtils.getEpochTimeStamp("20"));
    // cav_epoch.diff takes over, and getEpocTime with a TestRunData gives its 1600000000 s times
    // 1000.
    write("logs/TR20/cav_epoch.diff", "1600000000");
    assertEquals(1600000000L, ReportUtils.getEpochTimeStamp("20"));
    assertEquals(1600000000000L, ReportUtils.getEpocTime(new pac1.Bean.TestRunData(20), "20"));
    assertEquals(":", ReportUtils.getVectorSeperator(20));
    // Run 21 has no scenario.conf and falls back to >.
    assertEquals(">", ReportUtils.getVectorSeperator(21));
    assertEquals("Controller>Overall>Overall", ReportUtils.getVectorName(20, true));
    assertEquals("NA", ReportUtils.getVectorName(21, false));
  }

  @Test
  public void timeSelections()
  {
    // Total Run gives type 0 and minutes -1; Minute (5) with 5 gives 5 × 60 = 300 view seconds,
    // and resolutionString keeps only Minute.
    TestRunDataType total = ReportUtils.createTestRunDataTypeObj("NA", "NA", "Total Run", "Minute (5)", 5);
    assertEquals("{\"type\":0,\"viewBySeconds\":300,\"minutes\":-1,\"startDateTime\":\"NA\",\"endDateTime\":\"NA\","
      + "\"running\":false,\"includeCurrentData\":false,\"resolutionString\":\"Minute\"}", new Gson().toJson(total));
    // Last2Hours is a type 1 preset of 2 × 60 = 120 minutes, and Hour with 1 views by 3600 s.
    TestRunDataType last = ReportUtils.createTestRunDataTypeObj("NA", "NA", "Last2Hours", "Hour", 1);
    assertEquals(1, last.getType());
    assertEquals(120, last.getMinutes());
    assertTrue(new Gson().toJson(last).contains("\"viewBySeconds\":3600,"));
    // An explicit start and end with no preset give type 2, keeping the start text as given.
    TestRunDataType window = ReportUtils.createTestRunDataTypeObj("1000", "2000", "NA", "Second", 10);
    assertEquals(2, window.getType());
    assertEquals("1000", window.getStartDateTime());
    assertTrue(new Gson().toJson(window).contains("\"viewBySeconds\":10,"));
    // The report variant turns Today into type 1 with 24 × 60 = 1440 minutes.
    TestRunDataType running = ReportUtils.createTestRunDataTypeObjReports("1", "2", "Today", "Day", 1, true, true);
    assertEquals(1, running.getType());
    assertEquals(1440, running.getMinutes());
    // Week presets multiply by 7 × 1440, with or without spaces, so 2 weeks is 20160 minutes, and
    // Custom gives 0.
    assertEquals(2 * 7 * 1440, ReportUtils.convertselectedPresetToMinutesForKey("Last 2 Weeks"));
    assertEquals(6 * 7 * 1440, ReportUtils.convertselectedPresetToMinutesForKey("Last6Weeks"));
    assertEquals(0, ReportUtils.convertselectedPresetToMinutesForKey("Custom"));
    // A null resolution gives no object at all.
    assertNull(ReportUtils.createTestRunDataTypeObj("1", "2", "NA", null, 1));
  }

  @Test
  public void savedCompareAndHierarchicalReports() throws Exception
  {
    String dir = ReportUtils.getCompareReportSetDirPath(30, "set1", "");
    // Before the set directory and compare.report exist, both readers give null.
    assertNull(ReportUtils.getDataForCompare(30, "set1", ""));
    assertNull(ReportUtils.getRptDataInfoByRptId(30, "set1", "1", ""));
    new File(dir).mkdirs();
    // Rows hold name, TR1, TR2, Change(%), and a last column that prefixes the row's chart image
    // name.
    Files.write(Paths.get(dir, "compare.report"), Arrays.asList("[[\"Name\",\"TR1\",\"TR2\",\"Change(%)\",\"\"],"
      + "[\"Server Signature\",\"sig\",\"NA\",\"0\",\"\"],[\"Avg Resp\",\"1\",\"2\",\"100\",\"c1_\"]]"));
    String[][] compare = ReportUtils.getDataForCompare(30, "set1", "");
    assertEquals(3, compare.length);
    assertArrayEquals(new String[]{"Avg Resp", "1", "2", "100", "c1_"}, compare[2]);
    // Ids 1 and 2 pick the rows after the header. The signature row becomes a table without the
    // Change(%) column, with NA shown as a message. Avg Resp becomes an image path built from c1_
    // and its name, with the space written as _s_.
    RptDataInfo[] info = ReportUtils.getRptDataInfoByRptId(30, "set1", "1,2", "");
    assertEquals("{\"arrParaInfo\":[\"Server Signature\"],\"arrTableData\":[[[\"Name\",\"TR1\",\"TR2\",\"\"],"
      + "[\"Server Signature\",\"sig\",\"No Server Signature data available\",\"\"]]]}", new Gson().toJson(info[0]));
    assertEquals("{\"arrParaInfo\":[\"Avg Resp\"],\"arrImgPath\":[\"../../../logs/TR30/reports/compareReports/set1/netstorm_c1_Avg_s_Resp.png\"]}",
      new Gson().toJson(info[1]));

    // The parent of the reports directory is the run's own TR30 directory.
    String reports = new File(ReportUtils.getWordReportDirPath(30)).getParent();
    new File(reports, "reports/hierarchicalReports/h1").mkdirs();
    // The blank middle line is skipped, leaving two rows split on |.
    Files.write(Paths.get(reports, "reports/hierarchicalReports/h1/hierarchical.report"), Arrays.asList("T1|S1|5", "", "T1|S2|7"));
    String[][] rows = ReportUtils.getDataForHierarchical(30, "h1", new String(""));
    assertEquals(2, rows.length);
    assertArrayEquals(new String[]{"T1", "S2", "7"}, rows[1]);
    // With All, the file written under reports is not read, so the answer is null.
    assertNull(ReportUtils.getDataForHierarchical(30, "h1", "All"));
  }

  @Test
  public void reportBookkeeping() throws Exception
  {
    String reports = ReportUtils.getWordReportDirPath(40);
    new File(reports, "wordReports").mkdirs();
    // The *_percentage_* token in the name is written as % in info.log, while the directory keeps
    // the raw name.
    ReportUtils.createReportInfo(ReportUtils.WORD_REPORT, 40, 0, "tmpl", "set*_percentage_*1", "admin", null);
    String infoLine = new String(Files.readAllBytes(Paths.get(reports, "wordReports/set*_percentage_*1/info.log")));
    assertTrue(infoLine, infoLine.startsWith("Word|set%1|tmpl|admin|"));

    // Each call adds an entry keyed by report name and type, such as r1Html, to processInfo.json
    // with _isProcess true.
    ReportUtils.createReportCommonInfo(ReportUtils.HTML_REPORT, 40, 0, null, "r1", "admin", false, "");
    ReportUtils.createReportCommonInfo(ReportUtils.STATS_REPORT, 40, 0, "t", "r2", "admin", false, "");
    String process = new String(Files.readAllBytes(Paths.get(reports, "processInfo.json")));
    assertTrue(process.contains("\"r1Html\"") && process.contains("\"r2Stats\"") && process.contains("\"_isProcess\":true"));
    // Marking r1 available moves its entry from processInfo.json into availableInfo.json with
    // _isProcess false, and r2Stats stays in process.
    ReportUtils.createReportAvailInfo(ReportUtils.HTML_REPORT, 40, 0, null, "r1", "admin", false, "");
    process = new String(Files.readAllBytes(Paths.get(reports, "processInfo.json")));
    assertFalse(process.contains("r1Html"));
    assertTrue(process.contains("r2Stats"));
    String avail = new String(Files.readAllBytes(Paths.get(reports, "availableInfo.json")));
    assertTrue(avail.contains("\"r1Html\"") && avail.contains("\"_isProcess\":false"));

    // a truncated availableInfo.json is closed and kept in availableInfo_temp.json
    Files.write(Paths.get(reports, "availableInfo.json"), "[{\"r0Word\":{\"_RN\":\"r0".getBytes());
    // The cut-off r0Word entry survives, r2Stats is added beside it, and r2Stats leaves
    // processInfo.json.
    ReportUtils.createReportAvailInfo(ReportUtils.STATS_REPORT, 40, 0, "t", "r2", "admin", false, "");
    avail = new String(Files.readAllBytes(Paths.get(reports, "availableInfo.json")));
    assertTrue(avail, avail.contains("\"r0Word\"") && avail.contains("\"r2Stats\""));
    assertTrue(new File(reports, "availableInfo_temp.json").exists());
    assertFalse(new String(Files.readAllBytes(Paths.get(reports, "processInfo.json"))).contains("r2Stats"));
    // The directory is passed with a trailing slash; removing r0Word reports true and leaves
    // r2Stats in place.
    assertTrue(ReportUtils.deletReportFromJson(new HashSet<String>(Arrays.asList("r0Word")), reports + "/"));
    avail = new String(Files.readAllBytes(Paths.get(reports, "availableInfo.json")));
    assertFalse(avail.contains("r0Word"));
    assertTrue(avail.contains("r2Stats"));

    // a malformed availableInfo.json is left as it is
    Files.write(Paths.get(reports, "availableInfo.json"), "[{\"r0Word\":{\"_RN\":r0}}]".getBytes());
    ReportUtils.createReportAvailInfo(ReportUtils.HTML_REPORT, 40, 0, null, "r3", "admin", false, "");
    assertEquals("[{\"r0Word\":{\"_RN\":r0}}]", new String(Files.readAllBytes(Paths.get(reports, "availableInfo.json"))));

    new File(reports, "compareHTMLReports/c1/img").mkdirs();
    // A name that climbs out with .. removes nothing, and wordReports is still there.
    ReportUtils.deletReportDirByReportNameAndType("CompareHtml", "../wordReports", reports + "/");
    assertTrue(new File(reports, "wordReports").exists());
    // A plain name removes the set directory together with its img subfolder.
    ReportUtils.deletReportDirByReportNameAndType("CompareHtml", "c1", reports + "/");
    assertFalse(new File(reports, "compareHTMLReports/c1").exists());

    DefaultPieDataset dataset = new DefaultPieDataset();
    dataset.setValue("a", 1);
    // The slash in the title becomes an underscore in the file name, Hits_Sec.png, saved at 200 by
    // 100 into a charts directory not made beforehand.
    ReportUtils.saveChart(ChartFactory.createPieChart("Hits", dataset), reports + "/charts", "Hits/Sec", 200, 100);
    assertTrue(new ReportUtils().checkImageExist(reports + "/charts/Hits_Sec.png"));
  }

  static GraphNames graphNames(int tr) throws Exception
  {
    // Group 10108 has a plain graph 1 and a graph 2 whose slab names come from the pdf entry with
    // id 3; T2>Pay carries an extra 1000 that T1>Login lacks.
    write("webapps/logs/TR" + tr + "/graphs.txt", "group|10108|Business Transactions|Tier>BT", "graph|10108|1|Normal Count",
      "graph|10108|2|Response Slabs|3", "pdf|3|0-1 sec,1-2 sec", "vector|10108|T1>Login", "vector|10108|T2>Pay|1000");
    return new GraphNames(false, tr, null, null, null, "", "", false, false);
  }

  @Test
  public void graphMetadataAndExpressions() throws Exception
  {
    GraphNames names = graphNames(50);
    assertArrayEquals(new String[]{"0-1 sec", "1-2 sec"}, ReportUtils.getSlabInfoByGraphUniqueKeyDTO(new GraphUniqueKeyDTO(10108, 2, "T1>Login", names), names, null));
    // Graph 1 has no pdf id and still gives five slab entries.
    assertEquals(5, ReportUtils.getSlabInfoByGraphUniqueKeyDTO(new GraphUniqueKeyDTO(10108, 1, "T1>Login", names), names, null).length);
    assertTrue(ReportUtils.getVectorStatus(new GraphUniqueKeyDTO(10108, 1, "T1>Login", names), names));
    // T2>Pay, the vector with the extra 1000, reports false.
    assertFalse(ReportUtils.getVectorStatus(new GraphUniqueKeyDTO(10108, 1, "T2>Pay", names), names));

    // The formula mixes a Sum over All, one named vector, a constant and a term whose group is x,
    // and three keys come back.
    ArrayList<GraphUniqueKeyDTO> keys = ReportUtils.getExpressionGraphNumbers("Sum(10108.1.All) / 10108.2.[T1>Login] + 2 + x.1.[T1>Login]", names);
    assertTrue(keys.contains(new GraphUniqueKeyDTO(10108, 2, "T1>Login", names)));
    assertEquals(3, keys.size());
    HashMap<String, Integer> privileges = new HashMap<String, Integer>();
    privileges.put("T1", 4);
    // With T1 mapped to 4 the key is filtered out and a formula using it fails the template check;
    // mapped to 7 the key is kept.
    assertTrue(ReportUtils.getExpressionGraphNumbers("10108.2.[T1>Login]", names, privileges).isEmpty());
    assertFalse(ReportUtils.getExpressionGraphNumbersForCreatingTemplateList("x.1.[T1>Login] + 10108.2.[T1>Login]", names, privileges));
    privileges.put("T1", 7);
    assertEquals(1, ReportUtils.getExpressionGraphNumbers("10108.2.[T1>Login]", names, privileges).size());
    assertTrue(ReportUtils.getExpressionGraphNumbersForCreatingTemplateList("10108.1.All", names, privileges));

    GraphUniqueKeyDTO a = new GraphUniqueKeyDTO(10108, 1, "x", names), b = new GraphUniqueKeyDTO(10108, 1, "y", names);
    // Null entries are passed over, and a different group id, 6, gives false.
    assertTrue(ReportUtils.isGraphsFromSameGroupAndGraph(new GraphUniqueKeyDTO[]{a, null, b}));
    assertFalse(ReportUtils.isGraphsFromSameGroupAndGraph(new GraphUniqueKeyDTO[]{a, new GraphUniqueKeyDTO(6, 1, "x", names)}));
    ReportTemplateGraphInfo template = new ReportTemplateGraphInfo();
    template.getGraphInformationList().add(new GraphInformation(a, false));
    template.getGraphInformationList().add(new GraphInformation(new GraphUniqueKeyDTO(10108, 2, "x", names), false));
    assertFalse(ReportUtils.isGraphsFromSameGroupAndGraph(template));
    // Inserting at index 0 moves the graph 2 entry to index 2, so removing index 2 leaves only
    // graph 1 keys beside an entry with a null key and true.
    template.getGraphInformationList().add(0, new GraphInformation(null, true));
    template.getGraphInformationList().remove(2);
    assertTrue(ReportUtils.isGraphsFromSameGroupAndGraph(template));

    PercentileDataDTO first = new PercentileDataDTO(), second = new PercentileDataDTO();
    PercentileInfo info = new PercentileInfo();
    second.getPercentileDataMap().put(new PercentileDataKey(6, 3, "T1"), info);
    // A fresh key with the same numbers finds the entry in the second DTO, so keys match by value;
    // a null array gives null.
    assertSame(info, ReportUtils.getPercentileDataForPercentileDataKey(new PercentileDataKey(6, 3, "T1"), new PercentileDataDTO[]{first, second}));
    assertNull(ReportUtils.getPercentileDataForPercentileDataKey(new PercentileDataKey(6, 3, "T1"), null));

    write("webapps/logs/TR50/samples.txt", "1000|10108|1|T1>Login|4|2|6|3", "2000|10108|1|T1>Login|5|1|9|2", "2000|10108|2|T1>Login|1");
    GraphUniqueKeyDTO key = new GraphUniqueKeyDTO(10108, 1, "T1>Login", names);
    // Only this key is requested, with a null TestRunDataType.
    TimeBasedDTO dto = new ReportData(50).getReqTimeBasedTestRunData(false, "", "", "", 0, 0, false, 0, 0, "", new GraphUniqueKeyDTO[]{key}, null).getTimeBasedDTO(key);
    // Stat types 0 to 3 return the four values of each line in order.
    assertArrayEquals(new double[]{4, 5}, ReportUtils.getArrSamples(dto, (byte)0, 0), 0);
    assertArrayEquals(new double[]{2, 1}, ReportUtils.getArrSamples(dto, (byte)1, 0), 0);
    assertArrayEquals(new double[]{6, 9}, ReportUtils.getArrSamples(dto, (byte)2, 0), 0);
    assertArrayEquals(new double[]{3, 2}, ReportUtils.getArrSamples(dto, (byte)3, 0), 0);
    // Type 4 is the first value times the fourth: 4 × 3 = 12 and 5 × 2 = 10.
    assertArrayEquals(new double[]{12, 10}, ReportUtils.getArrSamples(dto, (byte)4, 0), 0);
    assertNull(ReportUtils.getArrSamples(null, (byte)0, 0));

    // A window of 500 to 1500 covers T2>Pay's 1000 and keeps both vectors; one of 1500 to 2500
    // keeps one.
    assertEquals(2, ReportUtils.getGraphNameForDiscontinueReport(50, 500, 1500).getVectorMappingMap().size());
    assertEquals(1, ReportUtils.getGraphNameForDiscontinueReport(50, 1500, 2500).getVectorMappingMap().size());
  }

  @Test
  public void vectorMappingFile() throws Exception
  {
    // With no mapping file the answer is null.
    assertNull(ReportUtils.getVectorNameFromMappedFile("vectorMapping.txt"));
    // With the default @`@ delimiter, fields are old group, old vector, new group and new vector;
    // the # line, the blank line and the two-field line are skipped, leaving one mapping.
    write("webapps/sys/vectorMapping.txt", "# old@`@vector@`@new@`@vector", "", "10108@`@T1>Login@`@20@`@T1>SignIn", "10108@`@T1");
    ArrayList<VectorMappingDTO> mapping = ReportUtils.getVectorNameFromMappedFile("vectorMapping.txt");
    assertEquals(1, mapping.size());
    assertEquals(10108, mapping.get(0).getOldGroupId());
    assertEquals(20, mapping.get(0).getNewGroupId());
    assertEquals("T1>Login", mapping.get(0).getOldVectorName());
    assertEquals("T1>SignIn", mapping.get(0).getNewVectorName());

    // vectorMappingDelimiter switches the split to ;, and both lines then parse.
    write("webapps/sys/dashboardConfig.properties", "netstorm.webDashboard.reports.vectorMappingDelimiter=;");
    try
    {
      write("webapps/sys/vectorMapping.txt", "10108;T1>Login;30108;X1>Login", "10108;T1>Buy;30108;X1>Buy");
      mapping = ReportUtils.getVectorNameFromMappedFile("vectorMapping.txt");
      assertEquals(2, mapping.size());
      assertEquals(30108, mapping.get(1).getNewGroupId());
      assertEquals("X1>Buy", mapping.get(1).getNewVectorName());
    }
    finally
    {
      new File(w, "webapps/sys/dashboardConfig.properties").delete();
    }
  }

  @Test
  public void excelInputs() throws Exception
  {
    run(60, "12/01/26  10:00:00", "00:10:00", "NR");
    write("webapps/templates/excel_templates/rep.xls", "x");
    // Valid inputs give null: timestamps as text with -1 for the longs, or null text with long
    // bounds, where column is accepted in lower case.
    assertNull(ReportUtils.validateInputsForExcel("1000", "2000", -1, -1, "60", "1 Hour", "rep.xls", "Tab"));
    assertNull(ReportUtils.validateInputsForExcel(null, null, 1000, 2000, "60", "-1", "rep.xls", "column"));
    assertEquals("Template name is not given.", ReportUtils.validateInputsForExcel("1", "2", -1, -1, "60", "-1", null, "Tab"));
    assertEquals("Invalid template .", ReportUtils.validateInputsForExcel("1", "2", -1, -1, "60", "-1", "rep.doc", "Tab"));
    assertEquals("Invalid template .", ReportUtils.validateInputsForExcel("1", "2", -1, -1, "60", "-1", "rep", "Tab"));
    assertEquals("Template is not present .", ReportUtils.validateInputsForExcel("1", "2", -1, -1, "60", "-1", "other.xls", "Tab"));
    // Run 61 has no summary.top, 6a is not a number, and an empty run is rejected as plain invalid
    // input.
    assertEquals("Test Run  is not present .", ReportUtils.validateInputsForExcel("1", "2", -1, -1, "61", "-1", "rep.xls", "Tab"));
    assertEquals("Test Run is not valid.", ReportUtils.validateInputsForExcel("1", "2", -1, -1, "6a", "-1", "rep.xls", "Tab"));
    assertEquals("Invalid input .", ReportUtils.validateInputsForExcel("1", "2", -1, -1, "", "-1", "rep.xls", "Tab"));
    assertEquals("showRptView  is invalid(only Tab or Column) .", ReportUtils.validateInputsForExcel("1", "2", -1, -1, "60", "-1", "rep.xls", "Row"));
    // 7 is rejected as an aggregation for Minute, and the message goes on past this prefix.
    assertTrue(ReportUtils.validateInputsForExcel("1", "2", -1, -1, "60", "7 Minute", "rep.xls", "Tab").startsWith("aggOverEntireTimeUnit  is invalid for Minute"));
    // A date string where a timestamp number is expected fails the timestamp check.
    assertEquals("Invalid startDateTimeStamp or endDateTimeInLong .", ReportUtils.validateInputsForExcel("12/01/26", "2", -1, -1, "60", "-1", "rep.xls", "Tab"));
    // A null start text with no long bounds fails the generation time check.
    assertEquals("Report Generation Time is not Correct.", ReportUtils.validateInputsForExcel(null, "2", -1, -1, "60", "-1", "rep.xls", "Tab"));
  }

  @Test
  public void transactionErrorCodes() throws Exception
  {
    // With no errors/failures.dat the list is empty.
    assertEquals(0, ReportUtils.getSummaryErrorTransactionErrorCodeList("70").size());
    write("logs/TR70/errors/failures.dat", "ErrorCode|Object|Count", "8|2|4", "5|1|3", "9|2|1", "31|2|1");
    // The header and four rows yield two names, and T.O is the one getTransErrorCodeIdMap maps to
    // code 8.
    assertEquals(Arrays.asList("T.O", "ConFail"), ReportUtils.getSummaryErrorTransactionErrorCodeList("70"));
  }
}
