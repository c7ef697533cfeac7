/*
 * Checks how MonitorInformation parses standard_monitors.dat and the two error-code files in a
 * temporary work directory. setUp writes every file once for the class and points cav.work.path
 * there before MonitorInformation is first used. The single test reads the maps, then rewrites the
 * monitor file and calls reload to see the maps rebuilt, and last runs main with stdout captured.
 */
package pac1.Bean.monitors.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.Gson;

public class MonitorInformationTest
{
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Kept so that the test can rewrite the catalogue before reload.
   */
  private static File monFile;

  // a standard_monitors.dat row: 0 name, 1 gdf, 3 program, 5 args, 8 desc, 9 in GUI, 10 tech, 15 display, 17 key, 18 min frequency
  private static String row(String name, String gdf, String args, String inGui, String tech, String key, String freq)
  {
    // With freq null the row has 18 fields; otherwise freq is field 18. The key also fills the
    // path in field 11 and the icon in field 16.
    return name + "|" + gdf + "||prog_" + name + "||" + args + "|Linux||desc " + name + "|" + inGui + "|" + tech + "|/" + key
        + "|||conf|Disp " + name + "|" + key + ".svg|" + key + (freq == null ? "" : "|" + freq);
  }

  private static void write(File file, String... lines) throws Exception
  {
    file.getParentFile().mkdirs();
    // Lines are joined with newlines, and the file ends with a newline.
    Files.write(file.toPath(), (String.join("\n", lines) + "\n").getBytes());
  }

  @BeforeClass
  public static void setUp() throws Exception
  {
    File w = tmp.getRoot();
    System.setProperty("cav.work.path", w.getPath());
    // securityEnableMode=1 decides which custom monitors are offered.
    write(new File(w, "webapps/sys/config.ini"), "securityEnableMode=1");
    monFile = new File(w, "etc/standard_monitors.dat");
    // The rows cover these cases: two CpuStats rows with different GDFs, a row not shown in the
    // GUI, a row with too few fields, an APM row with a -N name, and AWS rows with a name, without
    // one, and with -N followed by nothing.
    write(monFile, row("CpuStats", "cpu.gdf", "", "YES", "Linux", "linux", "60"),
        row("CpuStats", "cpu2.gdf", "", "YES", "Linux", "linux", "NA"),
        row("DiskStats", "disk.gdf", "", "YES", "Linux", "linux", null),
        row("Hidden", "h.gdf", "", "NO", "Linux", "linux", null),
        "Short|row|with|few|fields",
        row("NRStats", "nr.gdf", "-N NRProd -i 60", "YES", "New Relic", "newrelic", null),
        row("AwsStats", "aws.gdf", "-s AwsEast", "YES", "AWS", "aws", null),
        row("AwsNoName", "aws2.gdf", "-i 60", "YES", "AWS", "aws", null),
        row("AwsBad", "aws3.gdf", "-i -N", "YES", "AWS", "aws", null));
    // The line without a colon is skipped.
    write(new File(w, "webapps/sys/new_generic_ui_config/error_code_reason.dat"), "E1:Check port: 80", "no colon here");
    write(new File(w, "webapps/sys/new_generic_ui_config/error_code_steps.dat"), "E1:Restart the agent");
  }

  @Test
  public void catalogueLoadsAndReloads() throws Exception
  {
    MonitorInformation info = MonitorInformation.getInstance();
    Gson gson = new Gson();
    String linux = gson.toJson(info.getMonInfoMap().get("linux"));
    // one CpuStats monitor with both GDFs, DiskStats, no hidden row
    assertEquals(2, info.getMonInfoMap().get("linux").getMonInfoList().size());
    // minFrequency 60 comes from the first CpuStats row, and cpu2.gdf from the second row, merged
    // into the same monitor.
    assertTrue(linux, linux.contains("\"minFrequency\":60") && linux.contains("cpu2.gdf") && !linux.contains("Hidden"));
    // logMon is present although no row names it.
    assertTrue(info.getMonInfoMap().containsKey("logMon"));
    String nr = gson.toJson(MonitorInformation.getApmInfoMap().get("newrelic"));
    // The -N option gives NRProd as the display name, and the entry carries the New Relic
    // monitoring path.
    assertTrue(nr, nr.contains("\"monDisplayName\":\"NRProd\"") && nr.contains("/newRelic-monitoring"));
    String aws = gson.toJson(info.getCloudMonInfoMap().get("aws"));
    // Only the row with -s AwsEast is kept; the row without a name and the row with a dangling -N
    // are dropped.
    assertTrue(aws, aws.contains("AwsEast") && aws.contains("/aws-monitoring") && !aws.contains("AwsNoName") && !aws.contains("AwsBad"));
    // Three other monitors exist without any row naming them.
    assertEquals(3, info.getOtherMonInfoMap().size());
    // securityEnableMode=1 leaves the Database and Command monitors out
    assertEquals("[Log Pattern, Log Data, Log Metric, JMX, StatsD, REST, customsnmp]", info.getCustomMonInfoMap().keySet().toString());
    // The value is split at the first colon only, so the colon inside "Check port: 80" stays.
    assertEquals("Check port: 80", MonitorInformation.getErrCodeReason().get("E1"));
    assertEquals(1, MonitorInformation.getErrCodeReason().size());
    assertEquals("Restart the agent", MonitorInformation.getErrCodeSteps().get("E1"));
    assertTrue(MonitorInformation.getAllTech().keySet().containsAll(java.util.Arrays.asList("linux", "newrelic", "aws")));

    write(monFile, row("MemStats", "mem.gdf", "", "YES", "Linux", "linux", null));
    info.reload();
    // After the rewrite and reload, only MemStats remains for linux, and the aws entry from the
    // old file is gone.
    assertEquals(1, info.getMonInfoMap().get("linux").getMonInfoList().size());
    assertFalse(info.getCloudMonInfoMap().containsKey("aws"));

    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Captures what main prints, and the finally block puts stdout back even if main throws.
    System.setOut(new PrintStream(buf));
    try
    {
      MonitorInformation.main(new String[0]);
    }
    finally
    {
      System.setOut(out);
    }
    // main prints the error-reason map and nothing else.
    assertEquals("{E1=Check port: 80}", buf.toString().trim());
  }
}
