package pac1.Bean.GraphName;

import pac1.Bean.rptUtilsBean;

// Formatting of graph values.
public class GraphNameUtils
{
  // The value with digits decimals, rounded half up, as plain text.
  public static String getFormattedDoubleValueN(double value, int digits)
  {
    return rptUtilsBean.convertTodecimal(value, digits);
  }
}
