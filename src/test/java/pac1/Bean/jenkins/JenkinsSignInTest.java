/*
 * Checks sign-in, permission lookup and the project, subproject and scenario lists against a
 * SignInService that reads users.conf from the temporary work directory. setUp starts the service
 * on a port it reports and builds workspace folders for two users. tearDown stops the service
 * after each test, and every request built by request() points at that URL and at project p/s.
 */
package pac1.Bean.jenkins;

import static org.junit.Assert.*;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import signin.SignInService;

// Sign-in through the stand-in service, permissions, and the project, subproject and scenario lists.
public class JenkinsSignInTest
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
    // Each row gives a user, a password, a permission level and per project/subproject rights;
    // reader's All/All entry covers every pair.
    work.write("/users.conf", "jenkins|secret|7|p/s=7,q/t=7,p/u=4\nreader|pw|4|All/All=7\n");
    service = new SignInService(work.w + "/users.conf");
    // start(0) returns the port the service listens on, and the URL is built from it.
    url = "http://127.0.0.1:" + service.start(0) + "/DashboardServer";
    // These folders give jenkins the projects p and q and reader the projects p and r; the p/s
    // assets come from JenkinsWork.
    new java.io.File(work.w + "/workspace/jenkins/wp1/q/t").mkdirs();
    new java.io.File(work.w + "/workspace/jenkins/wp1/p/u").mkdirs();
    new java.io.File(work.w + "/workspace/reader/wp1/p/s").mkdirs();
    new java.io.File(work.w + "/workspace/reader/wp1/p/v").mkdirs();
    new java.io.File(work.w + "/workspace/reader/wp1/r/w").mkdirs();
  }

  @After
  public void tearDown()
  {
    service.stop();
  }

  private JSONObject request(String user, String password)
  {
    JSONObject request = new JSONObject();
    request.put("username", user);
    request.put("password", password);
    request.put("URLConnectionString", url);
    request.put("workProfile", "wp1");
    request.put("project", "p");
    request.put("subproject", "s");
    return request;
  }

  @Test
  public void signInAndPermission()
  {
    // The matching password signs in; a wrong password does not.
    assertTrue(JenkinsUtilities.authenticateUser(request("jenkins", "secret"), 0));
    JSONObject wrong = request("jenkins", "bad");
    assertFalse(JenkinsUtilities.authenticateUser(wrong, 0));
    JSONObject unknown = request("nobody", "x");
    assertFalse(JenkinsUtilities.authenticateUser(unknown, 0));
    // An unknown user fails, and the reason is written into the request under errMsg.
    assertEquals("The user doesn't exist. ", unknown.get("errMsg"));
    JSONObject down = request("jenkins", "secret");
    // Port 1 is used as an address the sign-in cannot reach, so the call fails with a message
    // naming tomcat.
    down.put("URLConnectionString", "http://127.0.0.1:1/");
    assertFalse(JenkinsUtilities.authenticateUser(down, 0));
    assertTrue(down.get("errMsg").toString().contains("tomcat"));

    // 7 is the level in jenkins's users.conf row.
    assertEquals(7, new JenkinsUtilities().getUserPermission(url, "jenkins", 0));
  }

  @Test
  public void lists()
  {
    JenkinsUtilities utilities = new JenkinsUtilities();
    JSONObject request = request("jenkins", "secret");
    assertTrue(utilities.getProjectList(request, 0));
    // p/u exists, but its right is only 4, so the subproject list below shows s alone for p.
    assertEquals(2, ((java.util.List)request.get("PROJECTLIST")).size());
    assertTrue(((java.util.List)request.get("PROJECTLIST")).containsAll(java.util.Arrays.asList("p", "q")));
    assertTrue(utilities.getSubProjectList(request, 0));
    assertEquals("[\"s\"]", request.get("SUBPROJECTLIST").toString());
    JSONObject all = request("reader", "pw");
    // reader's All/All right lists both subprojects of p found in its workspace, s and v.
    assertTrue(utilities.getSubProjectList(all, 0));
    assertTrue(((java.util.List)all.get("SUBPROJECTLIST")).containsAll(java.util.Arrays.asList("s", "v")));
    assertEquals(2, ((java.util.List)all.get("SUBPROJECTLIST")).size());

    request.put("testmode", "N");
    // Mode N lists scenarios and mode T lists test suites, each taken from the p/s assets.
    assertTrue(utilities.getScenariosList(request, 0));
    assertEquals("[\"scen1\"]", request.get("SCENARIOLIST").toString());
    request.put("testmode", "T");
    assertTrue(utilities.getScenariosList(request, 0));
    assertEquals("[\"suite1\"]", request.get("SCENARIOLIST").toString());
    request.put("subproject", "none");
    assertTrue(utilities.getScenariosList(request, 0));
    // An unknown subproject still returns true with an empty list, while a wrong password makes
    // the call fail.
    assertEquals("[]", request.get("SCENARIOLIST").toString());
    assertFalse(utilities.getScenariosList(request("jenkins", "bad"), 0));
  }
}
