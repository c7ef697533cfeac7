package pac1.Bean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Vector;

// Helpers shared by the report and command-output readers.
public class rptUtilsBean
{
  private static String className = "rptUtilsBean";

  // Splits text on any of the delimiter characters, keeping empty fields.
  public static String[] split(String text, String delimiters)
  {
    ArrayList<String> fields = new ArrayList<String>();
    int start = 0;
    for(int i = 0; i < text.length(); i++)
    {
      if(delimiters.indexOf(text.charAt(i)) >= 0)
      {
        fields.add(text.substring(start, i));
        start = i + 1;
      }
    }
    fields.add(text.substring(start));
    return fields.toArray(new String[fields.size()]);
  }

  // The lines of a file, or an empty vector when it can't be read.
  public static Vector<String> readFileInVector(String fileName)
  {
    Vector<String> lines = new Vector<String>();
    try(BufferedReader reader = new BufferedReader(new FileReader(fileName)))
    {
      String line;
      while((line = reader.readLine()) != null)
        lines.add(line);
    }
    catch(Exception e)
    {
      Log.errorLog(className, "readFileInVector", "", "", "Unable to read " + fileName + " - " + e);
    }
    return lines;
  }

  // Each record of the vector split into its fields on the delimiter ('|' when empty).
  public static String[][] getRecFlds(Vector records, String recordType, String fieldType, String delimiter)
  {
    if(delimiter == null || delimiter.isEmpty())
      delimiter = "|";
    String[][] fields = new String[records.size()][];
    for(int i = 0; i < records.size(); i++)
      fields[i] = split(records.get(i).toString(), delimiter);
    return fields;
  }

  // Milliseconds of a duration HH:MM:SS (or MM:SS, or seconds); 0 when it does not parse.
  public static long convStrToMilliSec(String duration)
  {
    try
    {
      return ExecutionDateTime.convertFormattedTimeToMillisecond(duration, ":");
    }
    catch(Exception e)
    {
      Log.errorLog(className, "convStrToMilliSec", "", "", "Invalid duration " + duration);
      return 0;
    }
  }

  // The values as a list, for logging.
  public static java.util.List<Integer> intArrayToList(int[] values)
  {
    java.util.List<Integer> list = new ArrayList<Integer>();
    for(int value : values)
      list.add(value);
    return list;
  }

  // The values as a list, for logging and dumps.
  public static java.util.List<Double> doubleArrayToList(double[] values)
  {
    java.util.List<Double> list = new ArrayList<Double>();
    for(double value : values)
      list.add(value);
    return list;
  }

  // The strings joined with the separator.
  public static String strArrayToStr(String[] values, String separator)
  {
    return String.join(separator, values);
  }
}
