/*
 * Checks how JenkinsUtilities reads the per-job execution log under webapps/netstorm/temp, and how
 * it builds keyword values, script headers, URLs and error objects. Lines are appended with
 * writeInFile and then parsed by checkTestStatus, so the order of writes decides which status each
 * assertion sees.
 */
package pac1.Bean.jenkins;

import static org.junit.Assert.*;

import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The job log readers and the request helpers.
public class JenkinsJobLogTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private JenkinsWork work;
  private JenkinsUtilities utilities = new JenkinsUtilities();

  @Before
  public void setUp() throws Exception
  {
    work = new JenkinsWork(tmp.getRoot());
  }

  @Test
  public void jobLogGivesTheStatus() throws Exception
  {
    // Before anything is written for job1 there is no log, and the reply holds only errMsg.
    assertEquals("Log file does not exist.", utilities.checkTestStatus("job1", "T", "", "").get("errMsg").getAsString());
    for(String line : new String[]{"------Starting Job------", "TCN = 7", "TSR = 3", "TSR 3 Start Status: Started", "TR = 12"})
      utilities.writeInFile("job1", line);
    // When no cycle number is given, TCN 7 and TR 12 are taken from the log. status stays false
    // because no end line exists yet.
    assertEquals("{\"testCycleNumber\":\"7\",\"testRun\":\"12\",\"status\":\"false\"}", utilities.checkTestStatus("job1", "T", "", "").toString());
    // When the caller already passes cycle 7, the reply leaves testCycleNumber out.
    assertEquals("{\"testRun\":\"12\",\"status\":\"false\"}", utilities.checkTestStatus("job1", "T", "7", "-1").toString());

    utilities.writeInFile("job1", "TR 12 End Status: Error");
    // A TR 12 End Status: Error line turns the reply into an error message.
    assertEquals("Error in Completion of test run.", utilities.checkTestStatus("job1", "T", "7", "12").get("errMsg").getAsString());
    String log = work.w + "/webapps/netstorm/temp/Jenkins_Execution_job1.txt";
    work.write("/webapps/netstorm/temp/Jenkins_Execution_job2.txt", "TCN = 8\nTSR = \n");
    // An empty TSR value means no suite run number was produced, and this is reported as an error.
    assertEquals("Test Suite Run Number is not generated.", utilities.checkTestStatus("job2", "T", "8", "").get("errMsg").getAsString());
    utilities.writeInFile("job1", "------Ending Job------");
    // After the ending marker, status becomes true. The testRun reported is the 13 that was passed
    // in, not the 12 from the log.
    assertEquals("{\"testRun\":\"13\",\"status\":\"true\",\"testCycleNumber\":\"7\"}", utilities.parseJenkinsLogFile(log, "7", "T", "13").toString());
    assertEquals("7", utilities.getTCNFromLogFile("TCN = 7").get("testCycleNumber").getAsString());
    // A line without TCN gives -1.
    assertEquals("-1", utilities.getTCNFromLogFile("TSR = 3").get("testCycleNumber").getAsString());
  }

  @Test
  public void requestHelpers() throws Exception
  {
    // threadwait is read as 200 from the config.ini that JenkinsWork writes; an unknown keyword
    // falls back to 30000.
    assertEquals(200, utilities.getKeywordValue("threadwait"));
    assertEquals(30000, utilities.getKeywordValue("other"));
    // Two entries are separated by an encoded newline. The [0] index is dropped from g1, Main maps
    // to 0 and Inline to 1, NA becomes empty, and the trailing fields a,b stay joined by a comma.
    String headers = utilities.getScriptHeaders("g1[0],Accept,Main,text/html,NA%0Ag2,X-Id,Inline,NA,a,b");
    // The first three characters of the result are skipped before URL-decoding.
    assertEquals("G_HTTP_HDR g1 Accept 0 text/html \nG_HTTP_HDR g2 X-Id 1  a,b", URLDecoder.decode(headers.substring(3), "UTF-8"));
    // Input without the comma-separated fields gives an empty string.
    assertEquals("", utilities.getScriptHeaders("bad"));
    // localhost is replaced by the given address and the path is cut back to the root. With an
    // empty address the host is kept and a slash is added.
    assertEquals("http://127.0.0.1:8080/", JenkinsUtilities.getUrl("http://localhost:8080/DashboardServer", "127.0.0.1"));
    assertEquals("https://host/", JenkinsUtilities.getUrl("https://host", ""));
    // The error names the bad field, uses code 8003 and has an empty test_cycle_id.
    assertEquals("{\"test_cycle_id\":\"\",\"status\":{\"msg\":\"Please provide valid value for mode\",\"code\":\"8003\"}}", utilities.returnError("mode").toString());
  }
}
