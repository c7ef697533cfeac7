/*
 * Exercises NDMetaData lookups against files in one temporary work directory shared by every test.
 * The tests cover error codes from etc/error_codes.dat, the test run whose logged span holds an
 * instant, a run's outbound flag from scenario.conf, and a cache of per-run metadata. The class
 * rule creates the folder before workPath runs and sets cav.work.path.
 */
package pac1.Bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NDMetaDataTest
{
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();
  private static File work;

  @BeforeClass
  public static void workPath() throws Exception
  {
    work = folder.getRoot();
    System.setProperty("cav.work.path", work.getPath());
    new File(work, "webapps/logs").mkdirs();
    // logs is a link to webapps/logs, so summary.top files written under one path and
    // scenario.conf files under the other share the same run directories.
    Files.createSymbolicLink(new File(work, "logs").toPath(), new File(work, "webapps/logs").toPath());
    // Each row is object type, code and name, so ConFail is code 2 under type 0 and TxFail is code
    // 1 under type 2.
    write("etc/error_codes.dat", "0|0|Success\n0|2|ConFail\n0|1|Timeout\n2|0|TxSuccess\n2|1|TxFail\n2|5|TxGap\n1|1|PgFail\n");
  }

  private static void write(String name, String text) throws Exception
  {
    File file = new File(work, name);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  private static void testRun(int testRun, String start, String duration) throws Exception
  {
    // The run number is the third field, and the sixth and seventh hold the start and duration
    // that the time-window lookup reads.
    write("webapps/logs/TR" + testRun + "/summary.top", "default|default|" + testRun + "|T" + testRun + "|scen|" + start + "|" + duration + "|10");
  }

  private static long at(String time)
  {
    return ExecutionDateTime.convertFormattedDateToMilliscond(time, "MM/dd/yy HH:mm:ss", TimeZone.getDefault());
  }

  @Test
  public void errorCodesByObjectType()
  {
    assertEquals(2, NDMetaData.getErrorCode("ConFail", 0));
    assertEquals(1, NDMetaData.getErrorCode("TxFail", 2));
    // TxFail is listed only under object type 2, so asking for it under type 0 gives -1.
    assertEquals(-1, NDMetaData.getErrorCode("TxFail", 0));
    // Object type 7 has no rows, yet code 1 still gives Timeout, the name on the type 0 row; code
    // 9 has no row for type 2 and gives NA.
    assertEquals("Timeout", NDMetaData.getErrorCodeName(1, 7));
    assertEquals("TxSuccess", NDMetaData.getErrorCodeName(0, 2));
    assertEquals("NA", NDMetaData.getErrorCodeName(9, 2));
    // codes 2 to 4 have no name
    assertEquals(5, NDMetaData.getErrorCode("TxGap", 2));
    assertEquals("TxGap", NDMetaData.getErrorCodeName(5, 2));
    // a failed command is not kept: the page codes are asked again once the tool answers
    File codes = new File(work, "etc/error_codes.dat"), away = new File(work, "etc/away.dat");
    assertTrue(codes.renameTo(away));
    assertEquals(-1, NDMetaData.getErrorCode("PgFail", 1));
    assertTrue(away.renameTo(codes));
    assertEquals(1, NDMetaData.getErrorCode("PgFail", 1));
  }

  @Test
  public void testRunOfATimeWindow() throws Exception
  {
    testRun(1001, "12/01/26  10:00:00", "01:00:00");
    testRun(1002, "12/01/26  12:00:00", "00:30:00");
    // a row whose start does not parse is skipped
    testRun(1003, "bad date", "01:00:00");
    assertEquals(1001, NDMetaData.getTestRunOnBasisOfStartTime(at("12/01/26 10:30:00"), 0, false));
    assertEquals(1002, NDMetaData.getTestRunOnBasisOfStartTime(at("12/01/26 12:10:00"), 0, false));
    // 09:00 comes before the start of every run, so no run is found.
    assertEquals(-1, NDMetaData.getTestRunOnBasisOfStartTime(at("12/01/26 09:00:00"), 0, false));
    // past the logged end, the reload finds nothing newer and the retry takes the run that started before
    assertEquals(1001, NDMetaData.getTestRunOnBasisOfStartTime(at("12/01/26 11:30:00"), 0, false));
  }

  @Test
  public void outboundFlagOfATestRun() throws Exception
  {
    write("logs/TR7/scenario.conf", "ENABLE_OUTBOUND_CONNECTION 2 host\nSTYPE FIX_CONCURRENT_USERS\n");
    write("logs/TR8/scenario.conf", "ENABLE_OUTBOUND_CONNECTION 0\n");
    // A nonzero ENABLE_OUTBOUND_CONNECTION gives true and 0 gives false; run 9 has no
    // scenario.conf at all and also gives false.
    assertTrue(NDMetaData.getOutboundValue("7"));
    assertFalse(NDMetaData.getOutboundValue("8"));
    assertFalse(NDMetaData.getOutboundValue("9"));
  }

  @Test
  public void testRunMetaDataIsCached()
  {
    new NDMetaData().contextInitialized(null);
    NDTestRunMetaData metaData = NDMetaData.addTestRunEntryIntoMap(5);
    // A second add for the same run returns the cached object, not a new one.
    assertSame(metaData, NDMetaData.addTestRunEntryIntoMap(5));
  }
}
