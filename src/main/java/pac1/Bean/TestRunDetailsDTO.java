/*
 * Holds one listed test run as plain fields that callers fill through setters, with no checking or
 * conversion, so unset fields keep Java's defaults: null for the strings and the Integer, 0 for
 * the longs, false for the booleans. Each stored artifact of the run (the run itself, graph data,
 * CSV, raw files, database, key files, HAR files, page dumps and logs) is described by a name,
 * size and removal date, all kept as text. Getters exist only for the project, subproject, test
 * run, starter and the two millisecond times, so these six are all that other code can read back
 * directly.
 */
package pac1.Bean;

// One test run of the nsu_show_test_logs listing, with the flags read from the run's files;
// the REST layer hands it on as JSON.
public class TestRunDetailsDTO
{
  private String project;
  private String subProject;
  /**
   * Kept as text, unlike the int run number of TestLogsDto, so code that needs the number has to
   * parse it.
   */
  private String testRun;
  private String testName;
  private String scenarioName;
  /**
   * The text forms of start and run time are separate from startTimeInMS and runTimeInMS below,
   * and each is set on its own, so nothing here keeps the two forms in step.
   */
  private String startTime;
  private String runTime;
  private String users;
  private String reportSummary;
  private String rptProg;
  private String rptDet;
  private String rptUser;
  private String rptFail;
  private String rptPgBrDown;
  private String WAN_ENV;
  private String reporting;
  private String testMode;
  private String pageDump;
  private String notes;
  private String startedBy;
  private String testRunType;
  /**
   * From here down the sizes and removal dates are strings, so they arrive already formatted and
   * are neither parsed nor compared by this class.
   */
  private String testRunSize;
  private String testRunRemoveDate;
  private String graphDataName;
  private String graphDataSize;
  private String graphDataRemoveDate;
  private String csvName;
  private String csvSize;
  private String csvRemoveDate;
  private String rawFileName;
  private String rawFileSize;
  private String rawFileRemoveDate;
  private String dbName;
  private String dbSize;
  private String dbRemoveDate;
  private String keyFileName;
  private String keyFileSize;
  private String keyFileRemoveDate;
  private String harFileName;
  private String harFileSize;
  private String harFileRemoveDate;
  private String pageDumpName;
  private String pageDumpSize;
  private String pageDumpRemoveDate;
  private String logsName;
  private String logsSize;
  private String logsRemoveDate;
  private String generatorInfo;
  private String ddrPCTDetail;
  private String jsonStr;
  private String passFailCrit;
  private String performanceReport;
  private String timeOffset;
  private long startTimeInMS;
  private long runTimeInMS;
  private long progressInterval;
  private boolean groupBased;
  private boolean yaml;
  /**
   * An Integer rather than an int, so a run whose permission was never set stays null and is
   * distinguishable from a permission of 0.
   */
  private Integer testRunPermission;

  public String getProject()
  {
    return project;
  }

  public void setProject(String project)
  {
    this.project = project;
  }

  public String getSubProject()
  {
    return subProject;
  }

  public void setSubProject(String subProject)
  {
    this.subProject = subProject;
  }

  public String getTestRun()
  {
    return testRun;
  }

  public void setTestRun(String testRun)
  {
    this.testRun = testRun;
  }

  public void setTestName(String testName)
  {
    this.testName = testName;
  }

  public void setScenarioName(String scenarioName)
  {
    this.scenarioName = scenarioName;
  }

  public void setStartTime(String startTime)
  {
    this.startTime = startTime;
  }

  public void setRunTime(String runTime)
  {
    this.runTime = runTime;
  }

  public void setUsers(String users)
  {
    this.users = users;
  }

  public void setReportSummary(String reportSummary)
  {
    this.reportSummary = reportSummary;
  }

  public void setRptProg(String rptProg)
  {
    this.rptProg = rptProg;
  }

  public void setRptDet(String rptDet)
  {
    this.rptDet = rptDet;
  }

  public void setRptUser(String rptUser)
  {
    this.rptUser = rptUser;
  }

  public void setRptFail(String rptFail)
  {
    this.rptFail = rptFail;
  }

  public void setRptPgBrDown(String rptPgBrDown)
  {
    this.rptPgBrDown = rptPgBrDown;
  }

  public void setWAN_ENV(String WAN_ENV)
  {
    this.WAN_ENV = WAN_ENV;
  }

  public void setReporting(String reporting)
  {
    this.reporting = reporting;
  }

  public void setTestMode(String testMode)
  {
    this.testMode = testMode;
  }

  public void setPageDump(String pageDump)
  {
    this.pageDump = pageDump;
  }

  public void setNotes(String notes)
  {
    this.notes = notes;
  }

  public String getStartedBy()
  {
    return startedBy;
  }

  public void setStartedBy(String startedBy)
  {
    this.startedBy = startedBy;
  }

  public void setTestRunType(String testRunType)
  {
    this.testRunType = testRunType;
  }

  public void setTestRunSize(String testRunSize)
  {
    this.testRunSize = testRunSize;
  }

  public void setTestRunRemoveDate(String testRunRemoveDate)
  {
    this.testRunRemoveDate = testRunRemoveDate;
  }

  public void setGraphDataName(String graphDataName)
  {
    this.graphDataName = graphDataName;
  }

  public void setGraphDataSize(String graphDataSize)
  {
    this.graphDataSize = graphDataSize;
  }

  public void setGraphDataRemoveDate(String graphDataRemoveDate)
  {
    this.graphDataRemoveDate = graphDataRemoveDate;
  }

  public void setCsvName(String csvName)
  {
    this.csvName = csvName;
  }

  public void setCsvSize(String csvSize)
  {
    this.csvSize = csvSize;
  }

  public void setCsvRemoveDate(String csvRemoveDate)
  {
    this.csvRemoveDate = csvRemoveDate;
  }

  public void setRawFileName(String rawFileName)
  {
    this.rawFileName = rawFileName;
  }

  public void setRawFileSize(String rawFileSize)
  {
    this.rawFileSize = rawFileSize;
  }

  public void setRawFileRemoveDate(String rawFileRemoveDate)
  {
    this.rawFileRemoveDate = rawFileRemoveDate;
  }

  public void setDbName(String dbName)
  {
    this.dbName = dbName;
  }

  public void setDbSize(String dbSize)
  {
    this.dbSize = dbSize;
  }

  public void setDbRemoveDate(String dbRemoveDate)
  {
    this.dbRemoveDate = dbRemoveDate;
  }

  public void setKeyFileName(String keyFileName)
  {
    this.keyFileName = keyFileName;
  }

  public void setKeyFileSize(String keyFileSize)
  {
    this.keyFileSize = keyFileSize;
  }

  public void setKeyFileRemoveDate(String keyFileRemoveDate)
  {
    this.keyFileRemoveDate = keyFileRemoveDate;
  }

  public void setHarFileName(String harFileName)
  {
    this.harFileName = harFileName;
  }

  public void setHarFileSize(String harFileSize)
  {
    this.harFileSize = harFileSize;
  }

  public void setHarFileRemoveDate(String harFileRemoveDate)
  {
    this.harFileRemoveDate = harFileRemoveDate;
  }

  public void setPageDumpName(String pageDumpName)
  {
    this.pageDumpName = pageDumpName;
  }

  public void setPageDumpSize(String pageDumpSize)
  {
    this.pageDumpSize = pageDumpSize;
  }

  public void setPageDumpRemoveDate(String pageDumpRemoveDate)
  {
    this.pageDumpRemoveDate = pageDumpRemoveDate;
  }

  public void setLogsName(String logsName)
  {
    this.logsName = logsName;
  }

  public void setLogsSize(String logsSize)
  {
    this.logsSize = logsSize;
  }

  public void setLogsRemoveDate(String logsRemoveDate)
  {
    this.logsRemoveDate = logsRemoveDate;
  }

  public void setGeneratorInfo(String generatorInfo)
  {
    this.generatorInfo = generatorInfo;
  }

  public void setDdrPCTDetail(String ddrPCTDetail)
  {
    this.ddrPCTDetail = ddrPCTDetail;
  }

  public void setJsonStr(String jsonStr)
  {
    this.jsonStr = jsonStr;
  }

  public void setPassFailCrit(String passFailCrit)
  {
    this.passFailCrit = passFailCrit;
  }

  public void setPerformanceReport(String performanceReport)
  {
    this.performanceReport = performanceReport;
  }

  public void setTimeOffset(String timeOffset)
  {
    this.timeOffset = timeOffset;
  }

  /**
   * Stays 0 until setStartTimeInMS is called, so a reader cannot tell an unset start from epoch 0.
   */
  public long getStartTimeInMS()
  {
    return startTimeInMS;
  }

  public void setStartTimeInMS(long startTimeInMS)
  {
    this.startTimeInMS = startTimeInMS;
  }

  public long getRunTimeInMS()
  {
    return runTimeInMS;
  }

  public void setRunTimeInMS(long runTimeInMS)
  {
    this.runTimeInMS = runTimeInMS;
  }

  public void setProgressInterval(long progressInterval)
  {
    this.progressInterval = progressInterval;
  }

  public void setGroupBased(boolean groupBased)
  {
    this.groupBased = groupBased;
  }

  public void setYaml(boolean yaml)
  {
    this.yaml = yaml;
  }

  /**
   * Stores the value as given, null included.
   */
  public void setTestRunPermission(Integer testRunPermission)
  {
    this.testRunPermission = testRunPermission;
  }
}
