package jdbq.velocity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

import jdbq.velocity.utils.VTQueryUtils;

// Stand-in for the drill-down query engine. A template name selects a '|' table under the test
// run's directory W/logs/TR<testrun>/ and the arguments that its rows' columns must equal; the
// result is the table's header line followed by the matching rows. The product's templates
// directory holds the queries' text, which this stand-in does not read. A new query is a new
// entry in TEMPLATES (and, for another argument syntax, a method that parses it and calls query).
public class VTStart
{
  // template name -> { table under W/logs/TR<n>/, "argument:Column" conditions ... }
  private static final HashMap<String, String[]> TEMPLATES = new HashMap<String, String[]>();
  static
  {
    TEMPLATES.put("SingleFPDetails", new String[]{"flowpath/flowpaths.dat", "fpinstance:FPInstance"});
    TEMPLATES.put("ChildFlowPath", new String[]{"flowpath/flowpaths.dat", "seqNo:SeqNum", "fpinstance:ParentFPInstance"});
  }

  public VTStart()
  {
  }

  // The database user of the product's engine; the tables here need none.
  public VTStart(String user)
  {
  }

  // args: " --name value --name value ...", as the drill-down callers build them.
  public Result getQueryDataInVector(String args, String templateName, String templatePath)
  {
    HashMap<String, String> values = new HashMap<String, String>();
    String[] tokens = args.trim().split("\\s+");
    for(int i = 0; i < tokens.length; i++)
    {
      if(!tokens[i].startsWith("--"))
        continue;
      boolean hasValue = i + 1 < tokens.length && !tokens[i + 1].startsWith("--");
      values.put(tokens[i].substring(2), hasValue ? tokens[++i] : "");
    }
    return query(values, templateName);
  }

  // The header and the rows whose condition columns equal the arguments; nothing for an unknown
  // template or a missing table, only the header when no row matches.
  protected Result query(HashMap<String, String> args, String templateName)
  {
    Vector<String> rows = new Vector<String>();
    String[] template = TEMPLATES.get(templateName);
    if(template == null)
      return new Result(rows);
    String table = VTQueryUtils.getWorkPath() + "/logs/TR" + args.get("testrun") + "/" + template[0];
    try(BufferedReader reader = new BufferedReader(new FileReader(table)))
    {
      String line = reader.readLine();
      if(line == null)
        return new Result(rows);
      rows.add(line);
      String[] header = line.split("\\|", -1);
      while((line = reader.readLine()) != null)
      {
        String[] fields = line.split("\\|", -1);
        boolean match = !line.trim().isEmpty();
        for(int c = 1; c < template.length && match; c++)
        {
          String[] condition = template[c].split(":");
          int column = indexOf(header, condition[1]);
          match = column >= 0 && column < fields.length && fields[column].trim().equals(args.get(condition[0]));
        }
        if(match)
          rows.add(line);
      }
    }
    catch(Exception e)
    {
      System.err.println("VTStart: unable to read " + table + " - " + e);
    }
    return new Result(rows);
  }

  private static int indexOf(String[] header, String column)
  {
    for(int i = 0; i < header.length; i++)
      if(header[i].trim().equals(column))
        return i;
    return -1;
  }

  public static class Result
  {
    private final Vector result;

    public Result(Vector result)
    {
      this.result = result;
    }

    public Vector getResult()
    {
      return result;
    }
  }

  // The transaction error codes of a test run (ERRORCODELIST): W/logs/TR<n>/errors/failures.dat,
  // a '|' table "ErrorCode|Object|Count" (object 2 a transaction).
  static
  {
    TEMPLATES.put("ERRORCODELIST", new String[]{"errors/failures.dat", "object:Object"});
  }

  // args: "name=value|name=value ...", such as "testrun=5|object=2".
  public Result getQueryDataInVectorForTransactionErrorCode(String args, String templateName, String templatePath)
  {
    HashMap<String, String> values = new HashMap<String, String>();
    for(String pair : args.split("\\|"))
      if(pair.contains("="))
        values.put(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim());
    return query(values, templateName);
  }
}
