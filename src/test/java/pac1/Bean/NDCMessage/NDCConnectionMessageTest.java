/*
 * Checks NDCConnectionMessage.getDataFromNDC against a collector that knows agent T1/S1/I1. Each
 * test points cav.work.path at a temporary folder and writes the collector's port into
 * ndc/conf/ndc.conf there. The tests cover a forwarded JSON reply, a reply cut down to one header
 * value, two overlapping calls, a time-out, and a call with nothing listening.
 */
package pac1.Bean.NDCMessage;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ndc.StandInCollector;

public class NDCConnectionMessageTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private StandInCollector collector;

  @Before
  public void setUp() throws Exception
  {
    System.setProperty("cav.work.path", tmp.getRoot().getAbsolutePath());
    HashMap<String, String> agents = new HashMap<String, String>();
    agents.put("T1/S1/I1", "JavaAgent");
    collector = new StandInCollector(0, agents);
    File conf = new File(tmp.getRoot(), "ndc/conf/ndc.conf");
    conf.getParentFile().mkdirs();
    // The port written is whatever the collector reports, since it was built with port 0 rather
    // than a fixed number.
    Files.write(conf.toPath(), ("PORT " + collector.getPort() + "\n").getBytes());
  }

  @After
  public void tearDown() throws Exception
  {
    collector.close();
    // timeWidth is static, so the 1500 set by the time-out test would otherwise carry into later
    // tests.
    NDCConnectionMessage.timeWidth = 12000;
  }

  private NDCMessageParameters message(String agentType)
  {
    NDCMessageParameters p = new NDCMessageParameters();
    p.setNdMsgName("thread_dump_req");
    p.setTierName("T1");
    p.setServerName("S1");
    p.setInstanceName("I1");
    p.setAgentType(agentType);
    p.setBodyContentType("json");
    p.setReqBody("{\"pid\":12}");
    HashMap<String, String> headers = new HashMap<String, String>();
    headers.put("reqId", "42");
    p.setCustomHeaderList(headers);
    return p;
  }

  @Test
  public void sendsAMessageToAnAgentThroughTheCollector()
  {
    JsonObject reply = JsonParser.parseString(new NDCConnectionMessage().getDataFromNDC(message("Java"))).getAsJsonObject();
    assertEquals("thread_dump_req", reply.get("msgName").getAsString());
    assertEquals("T1/S1/I1", reply.get("target").getAsString());
    assertEquals("Forward", reply.get("operation").getAsString());
    assertEquals("{\"pid\":12}", reply.get("request").getAsString());
    // With no agent type and a header key of reqId, the call returns only that header's value, 42,
    // in place of the JSON reply.
    NDCMessageParameters keyed = message(null);
    keyed.setHeaderKey("reqId");
    assertEquals("42", new NDCConnectionMessage().getDataFromNDC(keyed));
  }

  @Test
  public void overlappingCallsKeepTheirOwnConnections() throws Exception
  {
    // A one-slot array lets the lambda store its result, since a local captured by a lambda must
    // be effectively final.
    final String[] first = new String[1];
    Thread thread = new Thread(() -> first[0] = new NDCConnectionMessage().getDataFromNDC(message("Java")));
    thread.start();
    // The pause lets the first call get under way before the second starts, so each reply is
    // checked against its own request.
    Thread.sleep(250);
    NDCMessageParameters keyed = message(null);
    keyed.setHeaderKey("reqId");
    assertEquals("42", new NDCConnectionMessage().getDataFromNDC(keyed));
    // join waits for the first call to end and makes its write to first[0] visible to this thread.
    thread.join();
    assertEquals("thread_dump_req", JsonParser.parseString(first[0]).getAsJsonObject().get("msgName").getAsString());
  }

  @Test
  public void timesOutWhenTheAgentDoesNotAnswer()
  {
    // Shortened so the unanswered NodeJS call gives up with the time-out text sooner than with the
    // default of 12000.
    NDCConnectionMessage.timeWidth = 1500;
    assertEquals("Unable to get response. TimeOut Occured.", new NDCConnectionMessage().getDataFromNDC(message("NodeJS")));
  }

  @Test
  public void givesNullWithoutACollector() throws Exception
  {
    // With the collector closed, nothing answers on the configured port and the call gives null.
    collector.close();
    assertNull(new NDCConnectionMessage().getDataFromNDC(message("Java")));
  }
}
