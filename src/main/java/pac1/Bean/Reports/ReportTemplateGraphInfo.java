package pac1.Bean.Reports;

import java.util.ArrayList;
import java.util.List;

// The graphs of one report template, in their order.
public class ReportTemplateGraphInfo
{
  private ArrayList<GraphInformation> graphInformationList = new ArrayList<GraphInformation>();

  public List<GraphInformation> getGraphInformationList()
  {
    return graphInformationList;
  }
}
