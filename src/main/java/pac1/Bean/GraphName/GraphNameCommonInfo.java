package pac1.Bean.GraphName;

// What the graphs of a group share: its vectors (indices into GraphNames.getVectorMappingMap) and
// whether each is still present (false once deleted).
public class GraphNameCommonInfo
{
  private int[] arrVectorNames;
  private boolean[] arrVectorStatus;

  GraphNameCommonInfo(int[] arrVectorNames, boolean[] arrVectorStatus)
  {
    this.arrVectorNames = arrVectorNames;
    this.arrVectorStatus = arrVectorStatus;
  }

  public int[] getArrVectorNames()
  {
    return arrVectorNames;
  }

  public boolean[] getArrVectorStatus()
  {
    return arrVectorStatus;
  }
}
