package pac1.Bean.Entity;

import java.io.Serializable;
import java.util.Objects;

// Names an entity of the topology: its name and its entity type ("Tier", "Server", "Instance",
// "Integration Points").
public class EntityDataKey implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String entityName;
  private String entityType;

  public EntityDataKey(String entityName, String entityType)
  {
    this.entityName = entityName;
    this.entityType = entityType;
  }

  public boolean equals(Object obj)
  {
    if(!(obj instanceof EntityDataKey))
      return false;
    EntityDataKey other = (EntityDataKey)obj;
    return Objects.equals(entityName, other.entityName) && Objects.equals(entityType, other.entityType);
  }

  public int hashCode()
  {
    return Objects.hash(entityName, entityType);
  }

  public String toString()
  {
    return entityType + ":" + entityName;
  }
}
