/*
 * Identifies one graph of one vector by group id, graph id and vector name, so that it can serve
 * as a map key and be serialized.
 */
package pac1.Bean;

import java.io.Serializable;

import pac1.Bean.GraphName.GraphNames;

// Names one graph of one vector: group id, graph id and vector name ("" for a group without
// vectors). Written "groupId.graphId.vector" in logs and dumps.
public class GraphUniqueKeyDTO implements Serializable
{
  private static final long serialVersionUID = 1L;
  private int groupId;
  private int graphId;
  private String vectorName;

  public GraphUniqueKeyDTO(int groupId, int graphId, String vectorName, GraphNames graphNames)
  {
    this.groupId = groupId;
    this.graphId = graphId;
    // A null vector name is stored as "", so equals and toString never meet null here; e.g. (3, 7,
    // null) prints as "3.7.".
    this.vectorName = vectorName == null ? "" : vectorName;
  }

  public void setVectorName(GraphNames graphNames, String vectorName)
  {
    this.vectorName = vectorName == null ? "" : vectorName;
  }

  public int getGroupId()
  {
    return groupId;
  }

  public int getGraphId()
  {
    return graphId;
  }

  public String getVectorName()
  {
    return vectorName;
  }

  public boolean equals(Object obj)
  {
    if(!(obj instanceof GraphUniqueKeyDTO))
      return false;
    GraphUniqueKeyDTO other = (GraphUniqueKeyDTO)obj;
    return groupId == other.groupId && graphId == other.graphId && vectorName.equals(other.vectorName);
  }

  /**
   * Hashing the text form agrees with equals, because equal fields always give equal text.
   */
  public int hashCode()
  {
    return toString().hashCode();
  }

  public String toString()
  {
    return groupId + "." + graphId + "." + vectorName;
  }
}
