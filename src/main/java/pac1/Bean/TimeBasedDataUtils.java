package pac1.Bean;

import java.math.BigDecimal;
import java.math.RoundingMode;

// Helpers for graph samples: the empty-sample marker and value formatting.
public class TimeBasedDataUtils
{
  // A sample that has no value (the graph had no data at that time).
  public static final double EMPTY_SAMPLE = -123456789;

  public static boolean isEmptyORNaNSample(double sample)
  {
    return Double.isNaN(sample) || sample == EMPTY_SAMPLE;
  }

  // The value rounded half up to the given number of decimal places (0 for NaN or infinity).
  public static double formatValue(double value, int decimals)
  {
    if(Double.isNaN(value) || Double.isInfinite(value))
      return 0;
    return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
  }
}
