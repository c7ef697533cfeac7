/*
 * Tests FlightRecorderStart against a temporary work directory and a StandInCollector. The setup
 * points cav.work.path at the folder, links logs to webapps/logs, lists T1/S1/I1 as a Java agent
 * in agents.dat, and writes the collector's port into ndc.conf. Each test drives
 * takeFlightRecording through run() or calls the download and removal methods directly. The checks
 * cover the returned strings, files under W/agent and W/logs/TR1/jfr, and rows of jfrDumpInfo.log
 * read back through JFRInfoDTO.
 */
package pac1.Bean;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.ws.rs.core.Response;

import ndc.StandInCollector;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class FlightRecorderStartTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private String w;
  /**
   * The runtime name has the form "pid@host", so this JVM's own pid is the process the recordings
   * target.
   */
  private final String pid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
  private final FlightRecorderStart fr = new FlightRecorderStart();
  private StandInCollector collector;

  @Before
  public void setUp() throws Exception
  {
    w = tmp.getRoot().getAbsolutePath();
    // The assertions on files under w depend on the code under test resolving its work directory
    // through this property.
    System.setProperty("cav.work.path", w);
    new File(w, "webapps/logs/TR1/jfr").mkdirs();
    // With the link in place, W/logs/TR1 and W/webapps/logs/TR1 are the same directory; the audit
    // log is read under webapps/logs.
    Files.createSymbolicLink(new File(w, "logs").toPath(), new File(w, "webapps/logs").toPath());
    write("logs/TR1/agents.dat", "T1|S1|I1|Java\n");
    // The collector answers for T1/S1/I1 with agent type JavaAgent, and its actual port is read
    // later with getPort.
    collector = new StandInCollector(0, Collections.singletonMap("T1/S1/I1", "JavaAgent"));
    // The commented "# PORT 1000" line must be skipped, so the port that is read is the
    // collector's; readsTheCollectorPort checks this.
    write("ndc/conf/ndc.conf", "# PORT 1000\nPORT " + collector.getPort() + "\n");
  }

  @After
  public void tearDown() throws Exception
  {
    // Runs after every test, including failuresAreReported, which has already closed the
    // collector.
    collector.close();
  }

  private File write(String path, String text) throws Exception
  {
    File file = new File(w, path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes());
    return file;
  }

  private String run(String pidOf, String file, String op, String agent, String recInfo, String lineIndex)
  {
    return fr.takeFlightRecording("1", "T1", "S1", "I1", "127.0.0.1:" + collector.getPort(), pidOf, "admin", file, "", op, agent, recInfo, "1", "10", "600s", lineIndex, "1");
  }

  private JsonObject jfrRow(int index)
  {
    Vector<String> lines = rptUtilsBean.readFileInVector(w + "/logs/TR1/jfr/jfrDumpInfo.log");
    HashMap<String, Integer> header = new HashMap<String, Integer>();
    String[] names = lines.get(0).split("\\|");
    for(int i = 0; i < names.length; i++)
      header.put(names[i], i);
    return JsonParser.parseString(new Gson().toJson(new JFRInfoDTO(lines.get(index).split("\\|", -1), header, index))).getAsJsonObject();
  }

  @Test
  public void recordsThroughTheAgent()
  {
    assertEquals("[\"Pass:" + pid + ":Recording started successfully for instance 'I1' on server 'S1' in the file /rec/a.jfr\"]", run(pid, "/rec/a.jfr", "start", "true", "", ""));
    assertTrue(new File(w, "agent/rec/a.jfr").isFile());
    JsonObject show = JsonParser.parseString(run(pid, "/rec/a.jfr", "show", "true", "", "")).getAsJsonObject();
    assertEquals("Pass:-:Show Recording window is open successfully", show.get("status").getAsString());
    JsonObject rec = show.getAsJsonArray("frData").get(0).getAsJsonObject();
    assertEquals("1", rec.get("recordingId").getAsString());
    assertEquals("running", rec.get("state").getAsString());
    // Row 1 is the first data row. The "600s" duration is stored as 600000, and only the file name
    // is kept.
    JsonObject row = jfrRow(1);
    assertEquals("Running", row.get("status").getAsString());
    assertEquals("1", row.get("recordingId").getAsString());
    assertEquals("600000", row.get("duration").getAsString());
    assertEquals("a.jfr", row.get("fileName").getAsString());

    // Stopping recording 1 on row 1 changes that row's status to Stopped; removing it then deletes
    // the agent-side file.
    assertEquals("[\"Pass:" + pid + ":\"]", run(pid, "/rec/a.jfr", "stop", "true", "1:/rec/a.jfr:running", "1"));
    assertEquals("Stopped", jfrRow(1).get("status").getAsString());
    assertEquals("[\"Pass:" + pid + ":\"]", run(pid, "/rec/a.jfr", "remove", "true", "1:/rec/a.jfr:stopped", "1"));
    assertFalse(new File(w, "agent/rec/a.jfr").exists());
  }

  @Test
  public void recordsThroughCmon()
  {
    assertTrue(run(pid, "/rec/c.jfr", "start", "false", "", "").startsWith("[\"Pass:" + pid + ":Recording started"));
    JsonObject show = JsonParser.parseString(run(pid, "/rec/c.jfr", "show", "false", "", "")).getAsJsonObject();
    assertEquals("/rec/c.jfr", show.getAsJsonArray("frData").get(0).getAsJsonObject().get("filePath").getAsString());
    // After removal, show reports no records; the expected status keeps its trailing space.
    assertEquals("[\"Pass:" + pid + ":\"]", run(pid, "/rec/c.jfr", "remove", "false", "1:/rec/c.jfr:running", "1"));
    show = JsonParser.parseString(run(pid, "/rec/c.jfr", "show", "false", "", "")).getAsJsonObject();
    assertEquals("Fail:-:No records found ", show.get("status").getAsString());
  }

  @Test
  public void aFilePathWithASpaceReachesTheRecorderAsOneValue()
  {
    // A space in the path must reach the recorder inside one argument, on both the cmon and agent
    // paths.
    assertTrue(run(pid, "/rec/my c.jfr", "start", "false", "", "").startsWith("[\"Pass:"));
    assertTrue(new File(w, "agent/rec/my c.jfr").isFile());
    assertTrue(run(pid, "/rec/my a.jfr", "start", "true", "", "").startsWith("[\"Pass:"));
    assertTrue(new File(w, "agent/rec/my a.jfr").isFile());
  }

  @Test
  public void failuresAreReported() throws Exception
  {
    run(pid, "/rec/e.jfr", "start", "true", "", "");
    // A second start on the same file must fail with an "already exists" error.
    String again = run(pid, "/rec/e.jfr", "start", "true", "", "");
    assertTrue(again, again.startsWith("[\"Fail:" + pid + ":Error") && again.contains("already exists"));
    // Recording 7 does not exist, and the error names it.
    String stop = run(pid, "/rec/e.jfr", "stop", "false", "7:/rec/e.jfr:running", "1");
    assertTrue(stop, stop.contains("recording 7 of process"));
    // I9 is not in agents.dat, so the agent-type lookup fails with the message below.
    String noAgent = fr.takeFlightRecording("1", "T1", "S1", "I9", "7892", pid, "admin", "/rec/g.jfr", "", "start", "true", "", "1", "", "", "", "");
    assertEquals("[\"Fail:" + pid + ":Not able to get Agent type due to Error: no agent T1/S1/I9 in test run 1\"]", noAgent);
    // with the collector down, neither a recording nor a download reaches the agent
    collector.close();
    assertEquals("[\"Fail:" + pid + ":NDCollector is not running\"]", run(pid, "/rec/h.jfr", "start", "true", "", ""));
    write("agent/rec/h.jfr", "remote");
    // The file exists on the agent side, yet the download gives 404 while the collector is down.
    assertEquals(404, fr.getJFRFile("1", "T1", "S1", "I1", pid, "-", "0", "/rec/h.jfr", "2", "Agent", "", "admin", "1").getStatus());
  }

  @Test
  public void removesTheRecordingFileAndRow() throws Exception
  {
    File jfr = write("logs/TR1/jfr/x.jfr", "data");
    // Row 1 records a local file whose location is the jfr directory.
    write("logs/TR1/jfr/jfrDumpInfo.log", fr.JFR_HEADER + "\nT1|S1|I1|1|-|0|/rec/x.jfr|admin|2|Agent|" + jfr.getParent() + "|600000|1\n");
    // A successful removal deletes the file, replaces row 1 with the given text and appends an
    // audit line.
    assertEquals("Successfully updated", fr.updateAndRemoveJFR("1", jfr.getPath(), "1", "removed", "admin", "127.0.0.1"));
    assertFalse(jfr.exists());
    assertEquals("removed", rptUtilsBean.readFileInVector(w + "/logs/TR1/jfr/jfrDumpInfo.log").get(1));
    String audit = rptUtilsBean.readFileInVector(w + "/webapps/logs/audit/audit.log").get(0);
    // Only the end of the audit line is checked, since the fields before it vary.
    assertTrue(audit, audit.endsWith("|20000|admin|127.0.0.1|AppMonitoring::JFR|JFR Deletion|Deleted JFR: " + jfr.getPath()));
    // Row index 5 is beyond the rows of the file, so the update must not succeed.
    assertNotEquals("Successfully updated", fr.updateAndRemoveLine("1", "x", "5"));
    File other = write("logs/TR1/other.jfr", "data");
    // A file outside logs/TR1/jfr is left in place, although the call still reports success.
    assertEquals("Successfully updated", fr.updateAndRemoveJFR("1", other.getPath(), "1", "removed", "admin", "127.0.0.1"));
    assertTrue(other.exists());
  }

  @Test
  public void givesTheRecordingFile() throws Exception
  {
    File local = write("logs/TR1/jfr/l.jfr", "local");
    // A local file in the jfr directory is returned as the entity itself, with an attachment
    // header naming it.
    Response response = fr.getJFRFile("1", "T1", "S1", "I1", pid, "-", "0", local.getPath(), "2", "Agent", "", "admin", "1");
    assertEquals(200, response.getStatus());
    assertEquals(local, response.getEntity());
    assertEquals("attachment; filename=\"l.jfr\"", response.getHeaderString("Content-Disposition"));

    write("agent/rec/r.jfr", "remote");
    // For a row whose location is "-", the download copies the agent's file into logs/TR1/jfr and
    // fills in the row's location, size and recording id.
    write("logs/TR1/jfr/jfrDumpInfo.log", fr.JFR_HEADER + "\nT1|S1|I1|" + pid + "|-|0|/rec/r.jfr|admin|2|Agent|-|600000|1\n");
    response = fr.getJFRFile("1", "T1", "S1", "I1", pid, "-", "0", "/rec/r.jfr", "2", "Agent", "", "admin", "1");
    assertEquals(200, response.getStatus());
    assertEquals(new File(w + "/logs/TR1/jfr/r.jfr"), response.getEntity());
    assertEquals("remote", new String(Files.readAllBytes(new File(w, "logs/TR1/jfr/r.jfr").toPath())));
    JsonObject row = jfrRow(1);
    assertEquals(w + "/logs/TR1/jfr", row.get("location").getAsString());
    assertNotEquals("-", row.get("size").getAsString());
    assertEquals("1", row.get("recordingId").getAsString());

    // An unknown remote file, the path "-" and a local file outside the jfr directory all give
    // 404.
    assertEquals(404, fr.getJFRFile("1", "T1", "S1", "I1", pid, "-", "0", "/rec/none.jfr", "2", "Agent", "", "admin", "1").getStatus());
    assertEquals(404, fr.getJFRFile("1", "T1", "S1", "I1", pid, "-", "0", "-", "2", "Agent", "", "admin", "1").getStatus());
    File other = write("logs/TR1/other.jfr", "data");
    assertEquals(404, fr.getJFRFile("1", "T1", "S1", "I1", pid, "-", "0", other.getPath(), "2", "Agent", "", "admin", "1").getStatus());
  }

  @Test
  public void readsTheCollectorPort() throws Exception
  {
    // The port comes from the uncommented PORT line, not the "# PORT 1000" one.
    assertEquals(collector.getPort() + "", fr.getNDCPort());
  }
}
