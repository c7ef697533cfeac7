package pac1.Bean;

import java.text.ParseException;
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

  // Milliseconds of a date in the pattern; a text that does not parse, or null, throws an
  // unchecked exception.
  public static long convertFormattedDateToMilliscond(String dateTime, String pattern, TimeZone timeZone)
  {
    try
    {
      return formatter(pattern, timeZone).parse(dateTime.trim()).getTime();
    }
    catch(ParseException e)
    {
      throw new IllegalArgumentException("Invalid date " + dateTime + " for " + pattern, e);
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

  // The time zone in which the product shows times: the machine's.
  public static TimeZone getSystemTimeZone()
  {
    return TimeZone.getDefault();
  }

  // A duration in milliseconds as HH:MM:SS with the given separator (hours not limited to 24).
  public static String convertTimeToFormattedString(long milliSeconds, String separator)
  {
    long seconds = milliSeconds / 1000;
    return String.format("%02d%s%02d%s%02d", seconds / 3600, separator, (seconds / 60) % 60, separator, seconds % 60);
  }

  // A time stamp as "MM/dd/yy HH:mm:ss" in the system time zone.
  public static String getDateInFormattedString(long timeStamp)
  {
    return convertDateTimeStampToFormattedString(timeStamp, "MM/dd/yy HH:mm:ss", getSystemTimeZone());
  }

  // Milliseconds of 1 January 00:00:00 of the year in the time zone.
  public static long getEpochTimeStamp(String year, TimeZone timeZone)
  {
    return convertFormattedDateToMilliscond("01/01/" + year.trim() + " 00:00:00", "MM/dd/yyyy HH:mm:ss", timeZone);
  }
}
