/*
 * Starts tests through JenkinsUtilities against a SignInService on a local port, then follows the
 * job log and stops runs and cycles. Started runs write summary.top and job log lines in the
 * background, so the tests poll with waitFor instead of reading at once.
 * startTestOnNSFollowsTheJobAndStops depends on its order: start, wait for run 1, stop, then check
 * that the second suite never started.
 */
package pac1.Bean.jenkins;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import signin.SignInService;

// Starting tests on the stand-in engine, following the job log, and stopping them.
public class JenkinsStartTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private JenkinsWork work;
  private SignInService service;
  private String url;

  @Before
  public void setUp() throws Exception
  {
    work = new JenkinsWork(tmp.getRoot());
    work.write("/users.conf", "jenkins|secret|7|p/s=7\n");
    service = new SignInService(work.w + "/users.conf");
    // The port comes from start(0), and every request built by request() points at this URL.
    url = "http://127.0.0.1:" + service.start(0) + "/";
  }

  @After
  public void tearDown()
  {
    service.stop();
  }

  private JSONObject request(String mode, String scenario)
  {
    JSONObject request = new JSONObject();
    request.put("username", "jenkins");
    request.put("password", "secret");
    request.put("URLConnectionString", url);
    request.put("workProfile", "wp1");
    request.put("project", "p");
    request.put("subproject", "s");
    request.put("scenario", scenario);
    request.put("testmode", mode);
    return request;
  }

  @Test
  public void startTestRunsTheScenario() throws Exception
  {
    // Mode N with scenario scen1 and a VUSERS override of 9.
    JSONObject request = request("N", "scen1");
    request.put("VUSERS", "9");
    List<String> logged = new ArrayList<String>();
    Logger logger = (Logger)LogManager.getLogger("DashboardServer");
    Level level = logger.getLevel();
    // Collects every message logged at INFO or above on the DashboardServer logger during
    // startTest, so the password can be searched for afterwards.
    AbstractAppender appender = new AbstractAppender("jenkins", null, null, true, Property.EMPTY_ARRAY) {
      public void append(LogEvent event) { logged.add(event.getMessage().getFormattedMessage()); }
    };
    appender.start();
    logger.addAppender(appender);
    logger.setLevel(Level.INFO);
    try {
      assertTrue(new JenkinsUtilities().startTest(request, 0));
    } finally {
      logger.removeAppender(appender);
      logger.setLevel(level);
    }
    // The password text must not appear in any message logged by startTest.
    assertFalse(logged.toString().contains("secret"));
    assertTrue(work.waitFor("/webapps/logs/TR1/summary.top", "p|s|1|scen1|scen1|"));
    // The run's copy of scenario.conf carries the VUSERS override.
    assertTrue(work.read("/webapps/logs/TR1/scenario.conf").contains("VUSERS 9"));
    request.put("password", "bad");
    request.put("VUSERS", "12");
    assertFalse(new JenkinsUtilities().startTest(request, 0));
    // A failed sign-in leaves scen1.conf as the first start left it, with 9 rather than 12.
    assertEquals("VUSERS 9\nDURATION 00:05:00\n", work.read(JenkinsWork.TA + "/scenarios/scen1.conf"));
    request.put("password", "secret");
    request.put("AUTOSCRIPT", "true, false");
    // AUTOSCRIPT holding a list rather than one value makes startTest fail.
    assertFalse(new JenkinsUtilities().startTest(request, 0));
    request.remove("AUTOSCRIPT");
    work.write(JenkinsWork.TA + "/scenarios/scen 2.conf", "VUSERS 3\n");
    request.put("scenario", "scen 2");
    // A scenario name with a space starts normally and appears as is in run 2's summary.top.
    assertTrue(new JenkinsUtilities().startTest(request, 0));
    assertTrue(work.waitFor("/webapps/logs/TR2/summary.top", "p|s|2|scen 2|scen 2|"));
  }

  @Test
  public void startTestOnNSFollowsTheJobAndStops() throws Exception
  {
    work.write("/etc/test_run_secs", "10");
    // Raises exewait from the 300 written by JenkinsWork to 8000, with threadwait and globalwait
    // unchanged.
    work.write("/webapps/sys/config.ini", "ns.testsuite.threadwait=200\nns.testsuite.globalwait=4000\nns.testsuite.exewait=8000\n");
    JSONObject request = request("T", "suite1");
    JSONArray suites = new JSONArray();
    suites.add(request("T", "suite1"));
    suites.add(request("T", "suite1"));
    // scenario holds an array of two suite requests, which run one after another in one job.
    request.put("scenario", suites);
    JenkinsUtilities utilities = new JenkinsUtilities();
    // Without JOB_ID the start is refused.
    assertFalse(utilities.startTestOnNS(request, 0));
    request.put("JOB_ID", "job1");
    assertTrue(utilities.startTestOnNS(request, 0));
    String log = "/webapps/netstorm/temp/Jenkins_Execution_job1.txt";
    assertTrue(work.waitFor(log, "TR = 1\n"));
    assertTrue(work.read("/webapps/logs/TR1/summary.top").endsWith("|RU\n"));
    // Run 1's mode is RU and suite1 leads to scen1, so scen1's running run is 1.
    assertEquals(1, JenkinsUtilities.getRunningTestRun("p/s/scen1", -1, 0));
    Thread.sleep(3000);
    // Stops the job's thread while run 1 is still going.
    assertEquals("Successfully stopped the thread.", utilities.stopTestByThreadId("job1", "jenkins"));
    assertTrue(work.waitFor(log, "TR 1 End Status: Error"));
    assertTrue(work.read(log).contains("TCN 1 Stop Status: Stopped"));
    assertTrue(work.waitFor(log, "------Ending Job------"));
    // The stop ends the whole job, so the second suite never gets run 2.
    assertFalse(work.read(log).contains("TR = 2\n"));
    // A second stop on the same job reports it as not running.
    assertEquals("Thread with jobid job1 is not running.", utilities.stopTestByThreadId("job1", "jenkins"));
  }

  @Test
  public void startTestFromApiGivesTheTestCycle() throws Exception
  {
    KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    work.write("/webapps/sys/metaKeys/2.key", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.ENCRYPT_MODE, keys.getPublic());
    // The private key is stored in base64 under metaKeys/2.key, and the token is a plaintext
    // encrypted with the matching public key using RSA with PKCS1 padding, then base64-encoded.
    String token = Base64.getEncoder().encodeToString(cipher.doFinal("jenkins_1_9999999999999".getBytes("UTF-8")));

    JSONObject suite = new JSONObject();
    suite.put("testSuiteName", "suite1");
    suite.put("project", "p");
    suite.put("subProject", "s");
    suite.put("mode", "T");
    JSONArray suites = new JSONArray();
    suites.add(suite);
    JSONObject request = new JSONObject();
    request.put("URLConnectionString", url);
    request.put("testSuites", suites);
    // Without workProfile the API replies with code 8003.
    assertEquals("8003", ((JSONObject)new JenkinsUtilities().startTestFromApi(request, 0, token).get("status")).get("code"));
    request.put("workProfile", "wp1");
    JSONObject result = new JenkinsUtilities().startTestFromApi(request, 0, token);
    // With workProfile the code is the integer 200, and the first suite gets unique id 1.
    assertEquals(200, ((JSONObject)result.get("status")).get("code"));
    assertEquals("1", result.get("testSuiteUniqueID"));
    suite.remove("mode");
    // A suite without mode gives the same message as returnError("mode").
    assertEquals("Please provide valid value for mode", ((JSONObject)new JenkinsUtilities().startTestFromApi(request, 0, token).get("status")).get("msg"));
  }

  @Test
  public void stopsRunTheEngineTools() throws Exception
  {
    work.run(4, "scen1", "00:00:10", "RU");
    new JenkinsUtilities().stopTest("4", "jenkins");
    // Stopping run 4 leaves a .stopped marker in its log folder.
    assertTrue(new java.io.File(work.w + "/webapps/logs/TR4/.stopped").exists());
    new JenkinsUtilities().stopTestCycle("6", "jenkins", "job9");
    // Stopping a cycle appends TCN 6 Stop Status: Stopped to job9's log, and here it is the only
    // line.
    assertEquals("TCN 6 Stop Status: Stopped\n", work.read("/webapps/netstorm/temp/Jenkins_Execution_job9.txt"));
  }
}
