package pac1.Bean;

import java.util.ArrayList;

// The phases of a test run's scenario (start, ramp up, duration, ramp down, ...). The run records
// them in W/logs/TR<n>/phaseInfo.txt, one phase a line: "<phase name>|<first sample>|<last sample>",
// sample numbers counted from 0 in progress intervals. Start and end are the elapsed times HH:MM:SS.
public class TestRunPhaseInfo
{
  private int testRun;
  private String scenario;
  private int progressInterval;

  public TestRunPhaseInfo(int testRun, String scenario, int progressInterval)
  {
    this.testRun = testRun;
    this.scenario = scenario;
    this.progressInterval = progressInterval;
  }

  // The phases in the order the run went through them; empty when the run has no phase file.
  public ArrayList<Phases> getPhaseInfo()
  {
    ArrayList<Phases> phases = new ArrayList<Phases>();
    for(String line : rptUtilsBean.readFileInVector(Config.getWorkPath() + "/logs/TR" + testRun + "/phaseInfo.txt"))
    {
      String[] fields = rptUtilsBean.split(line.trim(), "|");
      if(fields.length < 3 || line.trim().startsWith("#"))
        continue;
      long first = Long.parseLong(fields[1].trim());
      long last = Long.parseLong(fields[2].trim());
      phases.add(new Phases(fields[0].trim(), ExecutionDateTime.convertTimeToFormattedString(first * progressInterval, ":"), ExecutionDateTime.convertTimeToFormattedString((last + 1) * progressInterval, ":")));
    }
    Log.debugLog("TestRunPhaseInfo", "getPhaseInfo", "", "", "Test run " + testRun + ", scenario " + scenario + ": " + phases.size() + " phases");
    return phases;
  }

  public static class Phases
  {
    private String phaseName;
    private String startTime;
    private String endTime;

    public Phases(String phaseName, String startTime, String endTime)
    {
      this.phaseName = phaseName;
      this.startTime = startTime;
      this.endTime = endTime;
    }

    public String getphaseName()
    {
      return phaseName;
    }

    public String getstartTime()
    {
      return startTime;
    }

    public String getendTime()
    {
      return endTime;
    }
  }
}
