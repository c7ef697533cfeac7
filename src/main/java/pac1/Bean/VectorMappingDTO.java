package pac1.Bean;

// One line of a vector mapping file under W/webapps/sys: a vector of one group renamed to a
// vector of another. The line is "oldGroupId@`@oldVector@`@newGroupId@`@newVector" (or with the
// configured delimiter); split on the delimiter, it gives these 4 fields.
public class VectorMappingDTO
{
  public static int VECTOR_MAPPING_LINE_LENGTH = 4;
  public static int OLD_GROUP_ID_INDEX = 0;
  public static int OLD_VECTOR_NAME = 1;
  public static int NEW_GROUP_ID_INDEX = 2;
  public static int NEW_VECTOR_NAME = 3;

  private int oldGroupId;
  private int newGroupId;
  private String oldVectorName;
  private String newVectorName;

  public int getOldGroupId()
  {
    return oldGroupId;
  }

  public void setOldGroupId(int oldGroupId)
  {
    this.oldGroupId = oldGroupId;
  }

  public int getNewGroupId()
  {
    return newGroupId;
  }

  public void setNewGroupId(int newGroupId)
  {
    this.newGroupId = newGroupId;
  }

  public String getOldVectorName()
  {
    return oldVectorName;
  }

  public void setOldVectorName(String oldVectorName)
  {
    this.oldVectorName = oldVectorName;
  }

  public String getNewVectorName()
  {
    return newVectorName;
  }

  public void setNewVectorName(String newVectorName)
  {
    this.newVectorName = newVectorName;
  }
}
