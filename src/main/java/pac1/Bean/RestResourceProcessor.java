package pac1.Bean;

import java.util.TimeZone;
import java.util.Vector;

// Time bases of a test run's drill-down data.
public class RestResourceProcessor
{
  // The test run's start in epoch seconds, as text: a flowpath's start and end times are
  // milliseconds from it. It is the start time (field 5, MM/dd/yy  HH:mm:ss, this machine's time
  // zone) of the run's summary.top row; "" when the run or its start time is unknown.
  public String getCavEpochDiff(int testRun)
  {
    Vector<String> lines = rptUtilsBean.readFileInVector(Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/summary.top");
    String[] fields = lines.isEmpty() ? new String[0] : rptUtilsBean.split(lines.get(0), "|");
    try
    {
      return (ExecutionDateTime.convertFormattedDateToMilliscond(fields[5].trim().replaceAll("\\s+", " "), "MM/dd/yy HH:mm:ss", TimeZone.getDefault()) / 1000) + "";
    }
    catch(RuntimeException e)
    {
      return "";
    }
  }
}
