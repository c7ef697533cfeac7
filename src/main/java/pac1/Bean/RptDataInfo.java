package pac1.Bean;

// One row of a saved report as a page shows it: its caption, its table(s) or its image(s).
public class RptDataInfo
{
  private String[] arrParaInfo;
  private String[][][] arrTableData;
  private String[] arrImgPath;

  public void setArrParaInfo(String[] arrParaInfo)
  {
    this.arrParaInfo = arrParaInfo;
  }

  public void setArrTableData(String[][][] arrTableData)
  {
    this.arrTableData = arrTableData;
  }

  public void setArrImgPath(String[] arrImgPath)
  {
    this.arrImgPath = arrImgPath;
  }
}
