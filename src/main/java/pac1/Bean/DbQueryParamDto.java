package pac1.Bean;

import java.util.HashMap;

// One SQL query parameter row of a flowpath's database call (ndi_db_get_fp_data --outputmode 4).
public class DbQueryParamDto
{
  private String sqlId;
  private String seqNum;
  private String startTime;
  private String responseTime;
  private String queryParameter;

  // row: the fields of one output line; headerIndex: column name -> position.
  public DbQueryParamDto(String[] row, HashMap<String, Integer> headerIndex)
  {
    sqlId = field(row, headerIndex, "SQLid");
    seqNum = field(row, headerIndex, "SeqNum");
    startTime = field(row, headerIndex, "StartTime");
    responseTime = field(row, headerIndex, "ResponseTime");
    queryParameter = field(row, headerIndex, "QueryParameter");
  }

  // The row's field in the column, "" when the row is shorter.
  private static String field(String[] row, HashMap<String, Integer> headerIndex, String column)
  {
    Integer index = headerIndex.get(column);
    return (index == null || index >= row.length) ? "" : row[index].trim();
  }

  public String getSqlId()
  {
    return sqlId;
  }

  public String getSeqNum()
  {
    return seqNum;
  }

  public String getStartTime()
  {
    return startTime;
  }

  public String getResponseTime()
  {
    return responseTime;
  }

  public String getQueryParameter()
  {
    return queryParameter;
  }
}
