/*
 * Checks the run queries of JenkinsUtilities against summary.top, graph, rtgMessage.dat and phase
 * files written per run. Later assertions in the single test depend on earlier file writes, such
 * as run 3's row being overwritten before the second lookup.
 */
package pac1.Bean.jenkins;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Test-run queries: last good run, running run, sample count, phase times.
public class JenkinsRunsTest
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
  public void testRunQueries() throws Exception
  {
    // Field 16 of each row is the mode: run 3 is RU, and runs 1 and 4 carry AR and AW.
    work.run(1, "scen1", "00:10:00", "AR");
    work.run(2, "scen1", "00:05:00", "");
    work.run(3, "scen2", "00:01:00", "RU");
    work.run(4, "scen1", "00:10:00", "AW");
    // the newest run that is not archived
    assertEquals("3", utilities.getlastsuccessfullTR());
    // a run of a type holding STR (field 20) is left out
    work.write("/webapps/logs/TR3/summary.top", "p|s|3|t|scen2|12/01/26  10:00:00|00:01:00|5|0|0|0|0|0|0|0|0|RU||||STRESS\n");
    // Once run 3 is excluded, the next newest run that qualifies is 2.
    assertEquals("2", utilities.getlastsuccessfullTR());
    // Only run 3 of scen2 has mode RU. It is returned when the run asked for is -1 or 3, and -1
    // comes back for 4 or for scen1, which has no RU run.
    assertEquals(3, JenkinsUtilities.getRunningTestRun("p/s/scen2", -1, 0));
    assertEquals(3, JenkinsUtilities.getRunningTestRun("p/s/scen2", 3, 0));
    assertEquals(-1, JenkinsUtilities.getRunningTestRun("p/s/scen2", 4, 0));
    assertEquals(-1, JenkinsUtilities.getRunningTestRun("p/s/scen1", -1, 0));

    work.graphs(2, "");
    work.write("/webapps/logs/TR2/rtgMessage.dat", new String(new char[320]));
    // 320 characters in rtgMessage.dat give a count of 10; run 5 has no files and gives 0.
    assertEquals(10, utilities.getSampleSize("2"));
    assertEquals(0, utilities.getSampleSize("5"));

    work.write("/logs/TR2/scenario.conf", "PROGRESS_MSECS 5000\n");
    work.write("/logs/TR2/phaseInfo.txt", "Start|0|0\nRampUp|1|12\nDuration|13|732\n");
    // Start index 13 at 5000 ms per progress step is 65 s, so the start time is 00:01:05.
    assertEquals("{\"start Time\":\"00:01:05\",\"end Time\":\"01:01:05\"}", utilities.getPhaseDuration("2", "scen1", "Duration"));
    // A phase missing from phaseInfo.txt gives an empty string, while a run number that is not a
    // number gives null.
    assertEquals("", utilities.getPhaseDuration("2", "scen1", "RampDown"));
    assertNull(utilities.getPhaseDuration("x", "scen1", "Duration"));
  }
}
