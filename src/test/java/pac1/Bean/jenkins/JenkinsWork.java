package pac1.Bean.jenkins;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

// A work directory for the Jenkins bridge tests: W with the W/logs link, the job-log folder, short
// waits in config.ini, and the test assets of user jenkins, work profile wp1, project p/s:
// suite1 -> test case tc1 -> scenario scen1, with its check status file and mail configuration.
class JenkinsWork
{
  static final String TA = "/workspace/jenkins/wp1/p/s";
  final String w;

  JenkinsWork(File dir) throws Exception
  {
    w = dir.getAbsolutePath();
    System.setProperty("cav.work.path", w);
    new File(w + "/webapps/logs").mkdirs();
    new File(w + "/webapps/netstorm/temp").mkdirs();
    Files.createSymbolicLink(new File(w + "/logs").toPath(), new File(w + "/webapps/logs").toPath());
    write("/webapps/sys/config.ini", "ns.testsuite.threadwait=200\nns.testsuite.globalwait=4000\nns.testsuite.exewait=300\n");
    write(TA + "/testsuites/suite1.conf", "TEST_CASE_NAME tc1\n");
    write(TA + "/testcases/tc1/testcase.conf", "SCENARIO_NAME scen1\n");
    write(TA + "/testcases/tc1/check_status_using_profile", "CHECK_STATUS prof1\nBASELINE_TESTRUN 3\nBASELINE_SCENARIO\nBASELINE_MSR\nINITIAL_TESTRUN 2\nDURATION_PHASE 0");
    write(TA + "/testcases/tc1/mail_configuration", "MAIL_TO a@x.com\nMAIL_CC\n");
    write(TA + "/scenarios/scen1.conf", "VUSERS 5\nDURATION 00:05:00\n");
  }

  void write(String path, String text) throws Exception
  {
    File file = new File(w + path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  String read(String path) throws Exception
  {
    return new String(Files.readAllBytes(new File(w + path).toPath()), StandardCharsets.UTF_8);
  }

  // Graphs of test run tr: group 10 "Transactions" (vectors T1>Login, T1>Buy), graph 1 "Response Time", graph 2 "complete".
  void graphs(int tr, String samples) throws Exception
  {
    write("/webapps/logs/TR" + tr + "/graphs.txt", "interval|10000\ngroup|10|Transactions|Tier>BT\ngraph|10|1|Response Time\ngraph|10|2|complete\nvector|10|T1>Login\nvector|10|T1>Buy\n");
    write("/webapps/logs/TR" + tr + "/samples.txt", samples);
  }

  // The summary.top row of test run tr with its run time and mode (field 16).
  void run(int tr, String scenario, String runTime, String mode) throws Exception
  {
    write("/webapps/logs/TR" + tr + "/summary.top", "p|s|" + tr + "|t|" + scenario + "|12/01/26  10:00:00|" + runTime + "|5|0|0|0|0|0|0|0|0|" + mode + "\n");
  }

  // Waits up to 15 s for the file to hold the text.
  boolean waitFor(String path, String text) throws Exception
  {
    for(int i = 0; i < 150; i++)
    {
      if(new File(w + path).isFile() && read(path).contains(text))
        return true;
      Thread.sleep(100);
    }
    return false;
  }
}
