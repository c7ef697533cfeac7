/*
 * Runs the web application in Jetty, set up by src/main/webapp with an override descriptor,
 * against a temporary work directory. That directory holds configuration, the URL lists and an RSA
 * private key. A second local HTTP server plays another data centre and records the URI it
 * receives. Each test sends requests through call and checks either the status and body the
 * request filter returns, or that Echo was reached and which URI it saw. The servers, work
 * directory and servlet context are static and shared by all tests, so a test that depends on the
 * userSessionInfo attribute sets it first through sessions.
 */
package pac1.Bean.acl.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import pac1.Bean.NDMetaData;

// The application as web.xml joins it, in Jetty, with a work directory made here.
public class ACLContainerRequestFilterTest
{
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();
  private static Server server;
  private static WebAppContext webapp;
  private static String base;
  private static File work;
  private static KeyPair keys;
  private static HttpServer otherDC;
  /**
   * Holds the URI of the last request the other data-centre server received.
   */
  private static AtomicReference<String> registered = new AtomicReference<String>();

  // A resource that shows the request URI that reached Jersey.
  @Path("/")
  public static class Echo
  {
    @GET @Path("{any: .*}")
    public String get(@Context UriInfo uriInfo)
    {
      return "reached " + uriInfo.getRequestUri();
    }

    @POST @Path("{any: .*}")
    public String post(@Context UriInfo uriInfo)
    {
      return "reached " + uriInfo.getRequestUri();
    }
  }

  @BeforeClass
  public static void start() throws Exception
  {
    work = folder.getRoot();
    System.setProperty("cav.work.path", work.getPath());
    // Cleared so the listener test only sees a value set during this startup.
    System.clearProperty("ddrQueryLogFilePath");
    // Port 0 picks a free port, which is then written into config.ini for the application to call.
    otherDC = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    otherDC.createContext("/", exchange -> {
      registered.set(exchange.getRequestURI().toString());
      // Answers 500 when the URI contains the user name of the refused key, so registering that
      // session fails; every other request gets 200 with no body.
      exchange.sendResponseHeaders(exchange.getRequestURI().toString().contains("erin") ? 500 : 200, -1);
      exchange.close();
    });
    otherDC.start();
    // The listener test asserts NDE mode, read from this file.
    write("etc/cav.conf", "CONFIG NDE\n");
    write("webapps/sys/config.ini", "netstorm.execution.mdc.port=" + otherDC.getAddress().getPort() + "\n");
    // run is checked for command characters (isValCmd true) while free is not.
    write("webapps/sys/validateURLs.json", "{\"urlList\":[{\"url\":\"/DashboardServer/v2/run\",\"isValCmd\":true},"
        + "{\"url\":\"/DashboardServer/v2/free\",\"isValCmd\":false}]}");
    write("webapps/sys/BypassURLs.json", "[\"/DashboardServer/v2/open\",\"/DashboardServer/session/pre\"]");
    // The private key is stored Base64-encoded for the application, while token encrypts with the
    // public key, so only tokens made here decrypt.
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    keys = generator.generateKeyPair();
    write("webapps/sys/metaKeys/2.key", java.util.Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));

    server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    server.addConnector(connector);
    webapp = new WebAppContext("src/main/webapp", "/DashboardServer");
    // Parent loader priority lets the application use the test class path, where Echo lives.
    webapp.setOverrideDescriptor("src/test/resources/override-web.xml");
    webapp.setParentLoaderPriority(true);
    server.setHandler(webapp);
    server.start();
    base = "http://127.0.0.1:" + connector.getLocalPort() + "/DashboardServer/";
  }

  @AfterClass
  public static void stop() throws Exception
  {
    server.stop();
    otherDC.stop(0);
  }

  private static void write(String name, String text) throws Exception
  {
    File file = new File(work, name);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * PKCS#1 padding on a 1024-bit key leaves room for at most 128 - 11 = 117 bytes of text.
   */
  private static String token(String text) throws Exception
  {
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.ENCRYPT_MODE, keys.getPublic());
    return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
  }

  // "<status> <body>" of a request; a JSON body is posted when given.
  private static String call(String path, String header, String body) throws Exception
  {
    HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
    if(header != null)
      connection.setRequestProperty("cavToken", header);
    if(body != null)
    {
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setDoOutput(true);
      try(OutputStream out = connection.getOutputStream())
      {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = connection.getResponseCode();
    // Statuses from 400 up have their body on the error stream, which can be null, hence the check
    // below.
    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    if(in != null)
    {
      byte[] buffer = new byte[4096];
      for(int n; (n = in.read(buffer)) > 0;)
        bytes.write(buffer, 0, n);
    }
    return status + " " + bytes.toString("UTF-8");
  }

  private static void sessions(String json)
  {
    // Setting a null value removes the attribute, as the servlet API defines.
    webapp.getServletContext().setAttribute("userSessionInfo", json);
  }

  @Test
  public void listenerReadsControllerTypeOnItsThread() throws Exception
  {
    // Polls for up to 100 × 100 ms = 10 s, since the listener sets the property on its own thread.
    for(int i = 0; i < 100 && System.getProperty("ddrQueryLogFilePath") == null; i++)
      Thread.sleep(100);
    assertEquals(work.getPath() + "/webapps/netstorm/logs/drillDownQueryInfo.log", System.getProperty("ddrQueryLogFilePath"));
    assertTrue(NDMetaData.isNDEMode);
  }

  @Test
  public void commandCharactersInListedURLsAreRefused() throws Exception
  {
    String invalid = "400 {\"msg\":\"Invalid Arguments\",\"status\":\"411\"}";
    assertEquals(invalid, call("v2/run?name=a;ls", null, null));
    assertEquals(invalid, call("v2/run", null, "{\"name\":\"a|b\"}"));
    // The arguments are free of command characters, but there is no key or token, so the request
    // is refused with 117.
    assertEquals("401 {\"status\":\"117\"}", call("v2/run?name=abc", null, null));
    // free is not checked for command characters, so only the missing key refuses it.
    assertEquals("401 {\"status\":\"117\"}", call("v2/free?name=a;ls", null, null));
  }

  @Test
  public void restTokenIsCheckedFromHeaderBodyAndQuery() throws Exception
  {
    long now = System.currentTimeMillis();
    // The token text is a user name, a start and an end in epoch ms, here valid for the next 60 s.
    String good = token("alice_" + now + "_" + (now + 60000));
    assertTrue(call("v2/data", good, null).startsWith("200 reached"));
    assertTrue(call("v2/data", null, "{\"cavToken\":\"" + good + "\"}").startsWith("200 reached"));
    assertTrue(call("v2/data?cavToken=" + good, null, null).startsWith("200 reached"));
    // Its window ended 1 s ago.
    assertEquals("401 {\"status\":{\"msg\":\"Token has expired\",\"code\":1004}}",
        call("v2/data", token("alice_" + (now - 9000) + "_" + (now - 1000)), null));
    assertEquals("401 {\"status\":{\"msg\":\"Invalid token format\",\"code\":1003}}", call("v2/data", token("alice"), null));
    // Valid Base64 that the key cannot decrypt.
    assertEquals("401 {\"status\":{\"msg\":\"Invalid token\",\"code\":1002}}", call("v2/data", "bm90IGEgdG9rZW4=", null));
  }

  @Test
  public void productKeyNeedsALiveSession() throws Exception
  {
    // A product key is user, client address and timestamp separated by colons.
    String key = "bob:10.0.0.1:12-16-2026 10-00-00.000";
    assertEquals("401 {\"status\":\"117\"}", call("v2/data", null, null));
    // Logout passes without a key.
    assertTrue(call("v2/acl/session/logout", null, null).startsWith("200 reached"));
    sessions(null);
    assertEquals("401 {\"status\":\"117\"}", call("v2/data?productKey=" + encode(key), null, null));
    // A session entry not marked for deletion lets the key through, and the filter records the URL
    // in that entry.
    sessions("{\"hmUniqueUserInfo\":{\"" + key + "\":{\"name\":\"bob\",\"markedDel\":false}}}");
    assertTrue(call("v2/data?productKey=" + encode(key), null, null).startsWith("200 reached"));
    assertTrue(webapp.getServletContext().getAttribute("userSessionInfo").toString().contains("lastAccessURL\":\"/DashboardServer/v2/data"));
    // Marked for deletion, the session is refused and its entry is removed from the map.
    sessions("{\"hmUniqueUserInfo\":{\"" + key + "\":{\"name\":\"bob\",\"markedDel\":true}}}");
    assertEquals("401 {\"status\":\"117\"}", call("v2/data?productKey=" + encode(key), null, null));
    assertEquals("{\"hmUniqueUserInfo\":{}}", webapp.getServletContext().getAttribute("userSessionInfo"));
  }

  @Test
  public void loginRewritesTheURIWithTheNewProductKey() throws Exception
  {
    // Login turns the posted key into newProductKey with the client address and a timestamp
    // appended.
    String reply = call("v2/acl/session/login", null, "{\"productKey\":\"carol\"}");
    assertTrue(reply, reply.matches("200 reached .*/v2/acl/session/login\\?newProductKey=carol:127\\.0\\.0\\.1:\\d\\d-\\d\\d-\\d{4}.*"));
    // Without a posted key the user part is null, and the MDC flags append the data-centre host
    // and "MDC".
    reply = call("v2/other?isRequestFrmLogin=true&isMultiDC=true&ipPort=dc2", null, null);
    assertTrue(reply, reply.matches("200 reached .*newProductKey=null:127\\.0\\.0\\.1:.*:dc2:MDC"));
  }

  @Test
  public void bypassListPassesWithoutKey() throws Exception
  {
    assertTrue(call("v2/open", null, null).startsWith("200 reached"));
    assertTrue(call("session/pre", null, null).startsWith("200 reached"));
  }

  @Test
  public void sessionOfAnotherDataCentreIsRegisteredAtItsHost() throws Exception
  {
    // A key ending in a host and "MDC" belongs to another data centre; with no local sessions the
    // filter registers it there.
    String key = "dave:10.0.0.2:12-16-2026 10-00-00.000:dc2.8080:MDC";
    sessions(null);
    assertTrue(call("v2/data?productKey=" + encode(key), null, null).startsWith("200 reached"));
    assertEquals("/DashboardServer/acl/user/registerUserSessionInfo?productKey=" + encode(key), registered.get());
    String refused = "erin:10.0.0.3:12-16-2026 10-00-00.000:dc3.8080:MDC";
    // The other server answers 500 for this key, so the request is refused.
    assertEquals("401 {\"status\":\"117\"}", call("v2/data?productKey=" + encode(refused), null, null));
    // Logout passes even for the refused key.
    assertTrue(call("v2/acl/session/logout?productKey=" + encode(refused), null, null).startsWith("200 reached"));
  }

  @Test
  public void requestThatTheFilterFailsOnIsRefused() throws Exception
  {
    HttpURLConnection connection = (HttpURLConnection) new URL(base + "v2/data").openConnection();
    // A cctx header that is not Base64 makes the filter fail, and the request is refused with 117.
    connection.setRequestProperty("cctx", "not base64");
    assertEquals(401, connection.getResponseCode());
    assertEquals("{\"status\":\"117\"}", org.apache.commons.io.IOUtils.toString(connection.getErrorStream(), "UTF-8"));
  }

  private static String encode(String text) throws Exception
  {
    // Encodes the key so its colons and spaces survive the query string.
    return java.net.URLEncoder.encode(text, "UTF-8");
  }
}
