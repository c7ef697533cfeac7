package pac1.Bean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;

// Helpers shared by the report and command-output readers.
public class rptUtilsBean
{
  private static String className = "rptUtilsBean";

  // Splits text on any of the delimiter characters, keeping empty fields; a delimiter of several
  // characters that text holds whole (such as "@`@") separates as one.
  public static String[] split(String text, String delimiters)
  {
    if(delimiters.length() > 1 && text.contains(delimiters))
      return text.split(Pattern.quote(delimiters), -1);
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

  // The number rounded half up to digits decimals, as plain text without grouping.
  public static String convertTodecimal(double value, int digits)
  {
    return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
  }

  // A plain number with its integer digits grouped by commas: "-1234567.50" gives "-1,234,567.50".
  public static String convertNumberToCommaSeparate(String number)
  {
    String text = number.trim();
    int start = (text.startsWith("-") || text.startsWith("+")) ? 1 : 0;
    int end = text.indexOf('.') < 0 ? text.length() : text.indexOf('.');
    StringBuilder grouped = new StringBuilder(text.substring(start, end));
    for(int i = grouped.length() - 3; i > 0; i -= 3)
      grouped.insert(i, ',');
    return text.substring(0, start) + grouped + text.substring(end);
  }

  // Milliseconds of a duration "HH:MM:SS" (or "MM:SS", "SS"); 0 when it is not a duration ("NA").
  public static long convStrToMilliSec(String duration)
  {
    if(duration == null || !duration.trim().matches("\\d+(:\\d+){0,2}"))
      return 0;
    long seconds = 0;
    for(String part : duration.trim().split(":"))
      seconds = seconds * 60 + Long.parseLong(part);
    return seconds * 1000;
  }

  // A name made usable as a file name: characters other than letters, digits, '.', '_' and '-' become '_'.
  public static String doReplaceName(String name)
  {
    return name.trim().replaceAll("[^A-Za-z0-9._-]", "_");
  }

  // A name made usable as a file name of an HTML report: a space becomes "_s_", '/' "_per_", the rest as doReplaceName.
  public static String doReplaceNameForHTML(String name)
  {
    return doReplaceName(name.trim().replace(" ", "_s_").replace("/", "_per_"));
  }

  // The fields of text between the occurrences of the delimiter, empty ones kept.
  public static String[] strToArrayData(String text, String delimiter)
  {
    return text.split(Pattern.quote(delimiter), -1);
  }

  // The epoch base of a test run in seconds from W/logs/TR<n>/cav_epoch.diff; 0 when it is missing.
  public static long getCavEpochTime(int testRun)
  {
    Vector<String> lines = readFileInVector(Config.getWorkPath() + "/logs/TR" + testRun + "/cav_epoch.diff");
    return (lines.isEmpty() || !lines.get(0).trim().matches("\\d+")) ? 0 : Long.parseLong(lines.get(0).trim());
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

  // The collector's (NDC) address, set by getNDCHostPort: this machine, and port 7892 unless
  // W/ndc/conf/ndc.conf says otherwise.
  public static String ndcHostIp = "127.0.0.1";
  public static int ndcPort = 7892;

  // Reads the collector's port from the last "PORT <n>" line of W/ndc/conf/ndc.conf (lines
  // holding '#' are skipped) into ndcPort; returns "host:port".
  public static String getNDCHostPort()
  {
    ndcPort = 7892;
    for(String line : readFileInVector(Config.getWorkPath() + "/ndc/conf/ndc.conf"))
    {
      String[] fields = line.trim().split("\\s+");
      if(!line.contains("#") && fields.length > 1 && fields[0].equals("PORT"))
        ndcPort = Integer.parseInt(fields[1]);
    }
    return ndcHostIp + ":" + ndcPort;
  }

  // Gives the file the owner, group and octal mode (such as "775"); false when one can't be set.
  public static boolean changeFilePerm(String path, String owner, String group, String mode)
  {
    try
    {
      java.nio.file.Path file = java.nio.file.Paths.get(path);
      java.util.Set<java.nio.file.attribute.PosixFilePermission> perms = new java.util.HashSet<java.nio.file.attribute.PosixFilePermission>();
      java.nio.file.attribute.PosixFilePermission[] all = java.nio.file.attribute.PosixFilePermission.values();
      int bits = Integer.parseInt(mode, 8);
      for(int i = 0; i < 9; i++)
        if((bits & (0400 >> i)) != 0)
          perms.add(all[i]);
      java.nio.file.Files.setPosixFilePermissions(file, perms);
      java.nio.file.attribute.UserPrincipalLookupService users = file.getFileSystem().getUserPrincipalLookupService();
      java.nio.file.attribute.PosixFileAttributeView view = java.nio.file.Files.getFileAttributeView(file, java.nio.file.attribute.PosixFileAttributeView.class);
      view.setOwner(users.lookupPrincipalByName(owner));
      view.setGroup(users.lookupPrincipalByGroupName(group));
      return true;
    }
    catch(Exception e)
    {
      Log.errorLog(className, "changeFilePerm", "", "", "Cannot set " + owner + ":" + group + " " + mode + " on " + path + " - " + e);
      return false;
    }
  }
}
