package pac1.Bean;

// One derived graph computed over the selected samples: its formula and one value per timestamp.
public class DerivedGraphInfo
{
  String formula;
  double[] arrDerivedSampleData;

  DerivedGraphInfo(String formula, double[] arrDerivedSampleData)
  {
    this.formula = formula;
    this.arrDerivedSampleData = arrDerivedSampleData;
  }

  public double[] getArrDerivedSampleData()
  {
    return arrDerivedSampleData;
  }
}
