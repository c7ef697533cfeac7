package pac1.Bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

// Date and time conversions between epoch milliseconds and formatted text.
public class ExecutionDateTime
{
  private static SimpleDateFormat formatter(String pattern, TimeZone timeZone)
  {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    format.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
    return format;
  }

  public static String convertDateTimeStampToFormattedString(long timeStamp, String pattern, TimeZone timeZone)
  {
    return formatter(pattern, timeZone).format(new Date(timeStamp));
  }

  // Milliseconds of a date in the pattern; -1 when the text does not parse.
  public static long convertFormattedDateToMilliscond(String dateTime, String pattern, TimeZone timeZone)
  {
    try
    {
      return formatter(pattern, timeZone).parse(dateTime.trim()).getTime();
    }
    catch(Exception e)
    {
      Log.errorLog("ExecutionDateTime", "convertFormattedDateToMilliscond", "", "", "Invalid date " + dateTime + " for " + pattern);
      return -1;
    }
  }

  // Milliseconds of a duration such as HH:MM:SS, with the given separator.
  public static long convertFormattedTimeToMillisecond(String time, String separator)
  {
    long seconds = 0;
    for(String part : time.trim().split(java.util.regex.Pattern.quote(separator)))
      seconds = seconds * 60 + Long.parseLong(part.trim());
    return seconds * 1000;
  }

  // A duration in milliseconds as HH<separator>MM<separator>SS.
  public static String convertTimeToFormattedString(long milliseconds, String separator)
  {
    long seconds = milliseconds / 1000;
    return String.format("%02d%s%02d%s%02d", seconds / 3600, separator, seconds / 60 % 60, separator, seconds % 60);
  }
}
