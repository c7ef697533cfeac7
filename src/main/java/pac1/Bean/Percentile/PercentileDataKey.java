/*
 * Identifies one percentile graph's data by group id, graph id and vector name, so it can key
 * PercentileDataDTO's HashMap; equals and hashCode use the same three fields.
 */
package pac1.Bean.Percentile;

// The key of a percentile graph's data: group, graph and vector.
public class PercentileDataKey
{
  private int groupId;
  private int graphId;
  private String vectorName;

  public PercentileDataKey(int groupId, int graphId, String vectorName)
  {
    this.groupId = groupId;
    this.graphId = graphId;
    this.vectorName = vectorName;
  }

  public boolean equals(Object other)
  {
    if(!(other instanceof PercentileDataKey))
      return false;
    PercentileDataKey key = (PercentileDataKey)other;
    // String.valueOf lets a null vectorName compare and hash without a null check.
    return groupId == key.groupId && graphId == key.graphId && String.valueOf(vectorName).equals(String.valueOf(key.vectorName));
  }

  public int hashCode()
  {
    return (groupId * 31 + graphId) * 31 + String.valueOf(vectorName).hashCode();
  }

  public String toString()
  {
    return groupId + "." + graphId + "." + vectorName;
  }
}
