/*
 * Tests TestRunDetailsUtils over seven runs written under a temporary webapps/logs, which a logs
 * link also reaches. Each run gets a 60-field pipe-separated summary.top, plus optional extra
 * files whose presence or content the resulting DTO reports. Tests check which runs each filter
 * keeps and in what order. They also check the fields read from the run files, the permission
 * given to each run, and the two sorts.
 */
package pac1.Bean;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class TestRunDetailsUtilsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private File logs;

  // a summary.top row of 60 fields: start in epoch seconds, run time in seconds
  private void run(int tr, String proj, String sub, String scen, String mode, String type, String startedBy, String startSec, long runSec, String... files) throws Exception
  {
    // Every field starts empty so unset ones are present but blank. The helper places project,
    // subproject and run number at 0 to 2, scenario at 4, mode at 16, started-by at 19, type at
    // 20, size at 48, start seconds at 51 and run seconds at 52.
    String[] f = new String[60];
    Arrays.fill(f, "");
    f[0] = proj; f[1] = sub; f[2] = "" + tr; f[3] = "test" + tr; f[4] = scen; f[5] = "12/16/26  10:00:00"; f[6] = "00:01:00";
    f[16] = mode; f[19] = startedBy; f[20] = type; f[48] = "2MB"; f[51] = startSec; f[52] = "" + runSec; f[53] = "10000"; f[56] = "1";
    File dir = new File(logs, "TR" + tr);
    dir.mkdirs();
    Files.write(new File(dir, "summary.top").toPath(), (String.join("|", f) + "\n").getBytes());
    // The file arguments alternate a path relative to the run directory and its content; parent
    // directories are created first.
    for (int i = 0; i < files.length; i += 2)
    {
      new File(dir, files[i]).getParentFile().mkdirs();
      Files.write(new File(dir, files[i]).toPath(), files[i + 1].getBytes());
    }
  }

  @Before
  public void setUp() throws Exception
  {
    File w = tmp.getRoot();
    logs = new File(w, "webapps/logs");
    logs.mkdirs();
    Files.createSymbolicLink(new File(w, "logs").toPath(), logs.toPath());
    System.setProperty("cav.work.path", w.getPath());
    // Start times are relative to the current second. Run 3, which started 100 s ago with mode RU,
    // is the running run.
    long now = System.currentTimeMillis() / 1000;
    run(1, "P", "a", "s1", "ST", "NS", "admin", "" + (now - 500), 100, "TestSuiteStatus.data", "Header\nTestSuiteStatus:Pass\n",
        "reports/htmlReports/PerformanceReport/index.html", "<html/>");
    run(2, "P", "a", "s1", "ST", "NS", "guest", "" + (now - 900), 50, "scenario.yaml", "a: 1\n");
    run(3, "P", "a", "s1", "RU", "NS", "admin", "" + (now - 100), 0);
    run(4, "P", "b", "s1", "ST", "NS", "admin", "" + (now - 300), 10);
    run(5, "P", "a", "s2", "ST", "NS", "admin", "" + (now - 200), 10);
    run(6, "P", "a", "s1", "ST", "NS", "admin", "not-a-number", 10);
    // Run 7, of project Q and type CMT, only appears where the lists below are asked to include
    // it.
    run(7, "Q", "a", "s1", "ST", "CMT", "admin", "" + (now - 50), 10);
  }

  private static String runs(List<TestRunDetailsDTO> list)
  {
    StringBuilder sb = new StringBuilder();
    for (TestRunDetailsDTO dto : list)
      sb.append(sb.length() == 0 ? "" : ",").append(dto.getTestRun());
    return sb.toString();
  }

  private static JsonObject json(TestRunDetailsDTO dto)
  {
    // Gson reads the DTO's fields by name, so the assertions check field values without getters.
    return new Gson().toJsonTree(dto).getAsJsonObject();
  }

  @Test
  public void filterTestRunDataFiltersAndReadsRunFiles()
  {
    // run 6 has a malformed start time and is dropped; the running run 3 comes first
    ArrayList<TestRunDetailsDTO> list = new TestRunDetailsUtils().getFilterTestRunData("P", "a", "", "", "", "00:00:00-NA", "s1", "", false, true, true, true, false);
    assertEquals("3,1,2", runs(list));
    JsonObject r1 = json(list.get(1)), r2 = json(list.get(2));
    assertEquals("Pass", r1.get("passFailCrit").getAsString());
    assertEquals("NA", r2.get("passFailCrit").getAsString());
    assertEquals("Available", r1.get("performanceReport").getAsString());
    assertEquals("Unavailable", r2.get("performanceReport").getAsString());
    assertEquals(false, r1.get("yaml").getAsBoolean());
    assertEquals(true, r2.get("yaml").getAsBoolean());
    // Run time of 100 s becomes 100000 ms.
    assertEquals(100000, r1.get("runTimeInMS").getAsLong());
    assertEquals("2MB", r1.get("testRunSize").getAsString());
    assertEquals(true, r1.get("groupBased").getAsBoolean());
    // Minutes with the sign inverted: a zone five and a half hours ahead of UTC gives -330, and a
    // positive value carries a leading "+".
    int offset = -TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    assertEquals(offset > 0 ? "+" + offset : "" + offset, r1.get("timeOffset").getAsString());

    // started-by, count, keyword and mode
    TestRunDetailsUtils utils = new TestRunDetailsUtils();
    assertEquals("2", runs(utils.getFilterTestRunData("P", "a", "", "", "", "00:00:00-NA", "s1", "guest", true, false, false, false, false)));
    assertEquals("4,5", runs(utils.getFilterTestRunData("P", "", "3", "", "", "00:00:00-NA", "", "", false, false, false, false, false)));
    // The keyword TEST5 matches the name test5, so the match ignores case.
    assertEquals("5", runs(utils.getFilterTestRunData("", "", "", "ST", "TEST5", "00:00:00-NA", "", "", false, false, false, false, false)));
  }

  @Test
  public void allRunsListedWithFullPermission()
  {
    // With false, run 7 is left out, and every listed run gets permission 7.
    ArrayList<TestRunDetailsDTO> list = TestRunDetailsUtils.getfilterArrayListOfTestRundeails(false);
    assertEquals("3,1,2,4,5", runs(list));
    assertEquals(7, json(list.get(0)).get("testRunPermission").getAsInt());
    assertEquals("3,1,2,4,5,7", runs(TestRunDetailsUtils.getfilterArrayListOfTestRundeails(true)));
  }

  @Test
  public void accessibleRunsAndSorts()
  {
    TestRunDetailsUtils utils = new TestRunDetailsUtils();
    // With the last flag true, run 7 is included, so all six runs with valid start times are
    // present.
    ArrayList<TestRunDetailsDTO> all = utils.getFilterTestRunData("", "", "", "", "", "00:00:00-NA", "", "", false, false, false, false, true);
    HashMap<String, HashMap<String, Integer>> access = new HashMap<String, HashMap<String, Integer>>();
    HashMap<String, Integer> subs = new HashMap<String, Integer>();
    subs.put("b", 4);
    access.put("P", subs);
    // Only project P, subproject b is granted, with permission 4, so run 4 alone remains and
    // carries that permission.
    ArrayList<TestRunDetailsDTO> list = utils.getAccesibleTestRun(access, all);
    assertEquals("4", runs(list));
    assertEquals(4, json(list.get(0)).get("testRunPermission").getAsInt());

    // Oldest start first: 2 at now-900, 1 at now-500, 4 at -300, 5 at -200, 3 at -100 and 7 at
    // -50.
    TestRunDetailsUtils.sortTestRunDetailDTOByStartTime(all);
    assertEquals("2,1,4,5,3,7", runs(all));
    // by end time, latest first: 1 ends at now-400, 2 at now-850
    TestRunDetailsUtils.sortTestRunDetailDTOByDurationTime(all);
    // End is start plus run time: 7 at -40, 3 at -100, 5 at -190, 4 at -290, 1 at -400 and 2 at
    // -850.
    assertEquals("7,3,5,4,1,2", runs(all));
  }
}
