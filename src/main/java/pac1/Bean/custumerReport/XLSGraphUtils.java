package pac1.Bean.custumerReport;

import java.util.ArrayList;

import pac1.Bean.ExecutionDateTime;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.ReportData;
import pac1.Bean.Reports.ReportUtils;
import pac1.Bean.TimeBasedDTO;
import pac1.Bean.TimeBasedDataUtils;
import pac1.Bean.TimeBasedTestRunData;

// Phases of a test run for the Excel reports, from its graph samples.
public class XLSGraphUtils
{
  // The running users graph: group 1 (virtual users), graph 1, no vector.
  private static final GraphUniqueKeyDTO VUSERS_GRAPH = new GraphUniqueKeyDTO(ReportUtils.VUSERS_GROUP_ID, ReportUtils.TOTAL_VUSERS, "", null);

  // [end of ramp up, start of ramp down] as elapsed "HH:MM:SS" from the running users samples,
  // sample i ending at (i + 1) * progressInterval ms: ramp up ends at the first sample with the
  // most users and ramp down starts after the last one ("NA" when the users never fall).
  // null when the test run has no users samples.
  public static ArrayList<String> getStartTimeEndTimeByDuration(int testRun, int progressInterval)
  {
    TimeBasedTestRunData data = new ReportData(testRun).getReqTimeBasedTestRunData(false, "NA", "NA", "", 0, 0, false, progressInterval, 0, "", new GraphUniqueKeyDTO[]{VUSERS_GRAPH}, null);
    TimeBasedDTO users = data == null ? null : data.getTimeBasedDTO(VUSERS_GRAPH);
    if(users == null)
      return null;
    double[] samples = users.getArrGraphSamplesData();
    int first = -1, last = -1;
    for(int i = 0; i < samples.length; i++)
    {
      if(TimeBasedDataUtils.isEmptyORNaNSample(samples[i]))
        continue;
      if(first < 0 || samples[i] > samples[first])
        first = i;
      if(samples[i] >= samples[first])
        last = i;
    }
    if(first < 0)
      return null;
    ArrayList<String> phases = new ArrayList<String>();
    phases.add(ExecutionDateTime.convertTimeToFormattedString((first + 1L) * progressInterval, ":"));
    phases.add(last == samples.length - 1 ? "NA" : ExecutionDateTime.convertTimeToFormattedString((last + 1L) * progressInterval, ":"));
    return phases;
  }
}
