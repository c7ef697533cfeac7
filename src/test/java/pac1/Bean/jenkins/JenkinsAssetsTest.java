/*
 * Exercises JenkinsUtilities against the asset files that JenkinsWork lays out in a temporary work
 * directory. Each test reads or edits the suite, test case, check status, mail, check-profile and
 * scenario files, then reads them back and compares the exact text. setUp builds a fresh
 * JenkinsWork for every test, so edits never carry from one test to the next. Within a test the
 * assertions depend on order, because each step sees the file as the step before left it.
 */
package pac1.Bean.jenkins;

import static org.junit.Assert.*;

import java.io.File;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Test-asset edits and scenario and SLA edits.
public class JenkinsAssetsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private JenkinsWork work;
  private JenkinsUtilities utilities = new JenkinsUtilities();
  /**
   * This is the check status file of test case tc1, the case that suite1 points to; several
   * assertions read it back after an edit.
   */
  private static final String STATUS = JenkinsWork.TA + "/testcases/tc1/check_status_using_profile";

  @Before
  public void setUp() throws Exception
  {
    // The constructor sets cav.work.path to the temporary folder and writes the default assets,
    // and every assertion below expects to find those files there.
    work = new JenkinsWork(tmp.getRoot());
  }

  @Test
  public void testAssetsAreReadAndEdited() throws Exception
  {
    // The lookup goes from suite1.conf, which names tc1, to tc1's testcase.conf, which names
    // scen1. An unknown suite gives null.
    assertEquals("scen1", utilities.getScenarioNameFromTestSuite("jenkins", "wp1", "p", "s", "suite1"));
    assertNull(utilities.getScenarioNameFromTestSuite("jenkins", "wp1", "p", "s", "nosuite"));
    // The test case name comes back prefixed with the project and subproject of the suite path,
    // here p/s.
    assertEquals("p/s/tc1", utilities.getTestCaseName("p/s/suite1", "wp1", "jenkins"));

    // With the trailing true, the baseline run, scenario and profile lines are filled in.
    // INITIAL_TESTRUN keeps 2, and DURATION_PHASE goes from 0 to 1.
    assertTrue(utilities.replacebaselinetestRunwithlastTR("Baseline1", "p/s/suite1", "9", "jenkins", "wp1", true));
    String status = work.read(STATUS);
    assertTrue(status, status.contains("BASELINE_TESTRUN 9\nBASELINE_SCENARIO All Scenario\nBASELINE_MSR Baseline1\nINITIAL_TESTRUN 2\nDURATION_PHASE 1"));
    // Without the flag and with ALL, the run becomes 10 and the profile stays Baseline1, but
    // INITIAL_TESTRUN is emptied.
    assertTrue(utilities.replacebaselinetestRunwithlastTR("ALL", "p/s/suite1", "10", "jenkins", "wp1"));
    assertTrue(work.read(STATUS).contains("BASELINE_TESTRUN 10\nBASELINE_SCENARIO All Scenario\nBASELINE_MSR Baseline1\nINITIAL_TESTRUN \n"));

    // The CHECK_STATUS value is replaced by prof2 and the line stays first.
    assertTrue(utilities.getCheckProfileNameFromTestCase("p/s/suite1", "prof2", "wp1", "jenkins"));
    assertTrue(work.read(STATUS).startsWith("CHECK_STATUS prof2\n"));
    work.write(STATUS, "CHECK_STATUS prof1\nBASELINE_MSR prof1\n");
    // Only the CHECK_STATUS line changes. BASELINE_MSR keeps prof1 even though it holds the same
    // name.
    assertTrue(utilities.getCheckProfileNameFromTestCase("p/s/suite1", "prof3", "wp1", "jenkins"));
    assertEquals("CHECK_STATUS prof3\nBASELINE_MSR prof1\n", work.read(STATUS));
    work.write(STATUS, "BASELINE_TESTRUN 3\n");
    // A file with no CHECK_STATUS line still gives true and is left byte for byte unchanged; no
    // line is added.
    assertTrue(utilities.getCheckProfileNameFromTestCase("p/s/suite1", "prof3", "wp1", "jenkins"));
    assertEquals("BASELINE_TESTRUN 3\n", work.read(STATUS));

    // The merge goes into a hidden copy whose name starts with .temp_mail_configuration_, not into
    // mail_configuration itself. MAIL_TO gets the new address appended after a comma, MAIL_CC
    // takes the given value, and REPORT_AS_ATTACHMENT 1 is written first.
    utilities.updateMailConfiguration("p", "s", "suite1", "wp1", "jenkins", "b@x.com", "c@x.com", "");
    File[] temp = new File(work.w + JenkinsWork.TA + "/testcases/tc1").listFiles((d, n) -> n.startsWith(".temp_mail_configuration_"));
    // Exactly one copy must exist, so that temp[0] names it.
    assertEquals(1, temp.length);
    assertEquals("REPORT_AS_ATTACHMENT 1\nMAIL_TO a@x.com,b@x.com\nMAIL_CC c@x.com\n", work.read(JenkinsWork.TA + "/testcases/tc1/" + temp[0].getName()));
  }

  @Test
  public void checkProfileFromJenkinsJson() throws Exception
  {
    // Run 4 gets group 10's graph and vector definitions with no samples; the rule expressions
    // below are built from those numbers and names.
    work.graphs(4, "");
    String json = "{\"CheckRuleJsonDto\":[{\"GroupName\":\"Transactions\",\"GraphName\":\"Response@@Time\",\"VectorName\":\"T1>Login\",\"operator\":\">\",\"SLA\":\"500\",\"RuleDesc\":\"NA\",\"Type\":\"Avg\"},"
      + "{\"GroupName\":\"Transactions\",\"GraphName\":\"complete\",\"VectorName\":\"T1>*\",\"operator\":\"<\",\"SLA\":\"3\",\"Type\":\"Min\",\"Prod\":\"1.0\"}]}";
    JenkinsUtilities.createCprofFileFromJenkinsFile(json, "p/s/prof1", 4, "wp1", "jenkins");
    // The second identical call must replace the file rather than append to it: the result still
    // has three leading lines, the header and three rules.
    JenkinsUtilities.createCprofFileFromJenkinsFile(json, "p/s/prof1", 4, "wp1", "jenkins");
    String[] lines = work.read(JenkinsWork.TA + "/prof1").split("\n");
    assertEquals(7, lines.length);
    assertTrue(lines[3].startsWith("# Rule|Rule Id|"));
    // The graph name Response@@Time turns into Response Time, and the expression addresses group
    // 10, graph 1, vector T1>Login. A rule without Prod ends in 0.0|0.0.
    assertTrue(lines[4], lines[4].matches("Rule\\|1\\|Transactions_Response Time_Rule\\|checkRule\\|Avg \\(10\\.1\\.T1>Login\\) > 500\\|50\\|pass\\|Yes\\|netstorm\\|.*\\|Avg Response Time @ T1>Login\\|0\\.0\\|0\\.0"));
    // The wildcard T1>* expands to each vector of group 10, giving rules _Rule_1 and the next line
    // for T1>Login and T1>Buy. The Prod value 1.0 appears next to last.
    assertTrue(lines[5], lines[5].contains("|Transactions_complete_Rule_1|checkRule|Min (10.2.T1>Login) < 3|50|") && lines[5].endsWith("|1.0|0.0"));
    assertTrue(lines[6], lines[6].contains("Min (10.2.T1>Buy) < 3"));
  }

  @Test
  public void scenarioAndSlaEdits() throws Exception
  {
    JSONObject request = new JSONObject();
    request.put("project", "p");
    request.put("subproject", "s");
    request.put("scenario", "scen1");
    request.put("testmode", "N");
    // Without username and workProfile the call still returns true. The call after them is the one
    // whose effect on scen1.conf is checked.
    assertTrue(utilities.fetchAndUpdateScenarioAndSLA(request));
    request.put("username", "jenkins");
    request.put("workProfile", "wp1");
    request.put("VUSERS", "20");
    request.put("SERVER_HOST", "127.0.0.1");
    assertTrue(utilities.fetchAndUpdateScenarioAndSLA(request));
    // VUSERS is replaced in place, DURATION is kept, and SERVER_HOST, which was absent, is
    // appended at the end.
    assertEquals("VUSERS 20\nDURATION 00:05:00\nSERVER_HOST 127.0.0.1\n", work.read(JenkinsWork.TA + "/scenarios/scen1.conf"));

    // Installs a one-rule prof1, so that SLA_CHANGES can target the rule named R1.
    work.write(JenkinsWork.TA + "/prof1", "# Rule|Rule Id\nRule|1|R1|checkRule|Avg (10.1.T1>Login) > 500|50|pass|Yes\n");
    request.put("scenario", "suite1");
    request.put("testmode", "T");
    request.put("SLA_CHANGES", "R1:800");
    request.put("BASELINE_TR", "12");
    // R1:800 moves R1's threshold from 500 to 800, and BASELINE_TR 12 lands in the check status
    // file of suite1's test case.
    assertTrue(utilities.fetchAndUpdateScenarioAndSLA(request, "jenkins", "wp1", "job"));
    assertTrue(work.read(JenkinsWork.TA + "/prof1").contains("Rule|1|R1|checkRule|Avg (10.1.T1>Login) > 800|50|pass|Yes"));
    assertTrue(work.read(STATUS).contains("BASELINE_TESTRUN 12\n"));
    request.put("SLA_CHANGES", "R9:1");
    // A rule name that is not in the profile makes the call fail, and so does a suite that does
    // not exist.
    assertFalse(utilities.fetchAndUpdateScenarioAndSLA(request, "jenkins", "wp1", "job"));
    request.put("scenario", "nosuite");
    assertFalse(utilities.fetchAndUpdateScenarioAndSLA(request, "jenkins", "wp1", "job"));
  }
}
