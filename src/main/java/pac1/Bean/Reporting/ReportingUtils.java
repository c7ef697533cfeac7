package pac1.Bean.Reporting;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import pac1.Bean.Config;

// Paths and number formats of the reporting pages.
public class ReportingUtils
{
  // The directory of the report templates (*.rtpl).
  public static String getTemplatePath()
  {
    return Config.getWorkPath() + "/webapps/templates/report_templates";
  }

  // A plain number with three decimals, such as 1234.500.
  public static String fmtDouble(double value)
  {
    return new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
  }
}
