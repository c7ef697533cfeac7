package pac1.Bean.Entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

// One entity of the topology (a tier, server, instance or integration point) with its alert
// counters and the entities under it. Read with Gson from the "topology" of the tier information;
// the colour is R (critical alerts), O on a server or instance and Y on a tier or integration
// point (major alerts), or G, unless the file gives one.
public class TopologyEntity
{
  private String name;
  private String entityType;
  private String entityLevel = "";
  private String entityColor;
  private int criticalAlertCounter;
  private int majorAlertCounter;
  private int minorAlertCounter;
  private int warningAlertCounter;
  private ArrayList<TopologyEntity> children = new ArrayList<TopologyEntity>();
  private transient LinkedHashMap<EntityDataKey, TopologyEntity> topologyEntityMap;

  public String getName()
  {
    return name;
  }

  public String getEntityType()
  {
    return entityType;
  }

  public String getEntityLevel()
  {
    return entityLevel == null ? "" : entityLevel;
  }

  public String getEntityColor()
  {
    if(entityColor != null)
      return entityColor;
    if(criticalAlertCounter > 0)
      return "R";
    if(majorAlertCounter > 0)
      return "Server".equals(entityType) || "Instance".equals(entityType) ? "O" : "Y";
    return "G";
  }

  public int getCriticalAlertCounter()
  {
    return criticalAlertCounter;
  }

  public int getMajorAlertCounter()
  {
    return majorAlertCounter;
  }

  public int getMinorAlertCounter()
  {
    return minorAlertCounter;
  }

  public int getWarningAlertCounter()
  {
    return warningAlertCounter;
  }

  // The entities under this one, keyed by name and type.
  public LinkedHashMap<EntityDataKey, TopologyEntity> getTopologyEntityMap()
  {
    if(topologyEntityMap == null)
    {
      topologyEntityMap = new LinkedHashMap<EntityDataKey, TopologyEntity>();
      if(children != null)
        for(TopologyEntity child : children)
          topologyEntityMap.put(new EntityDataKey(child.name, child.entityType), child);
    }
    return topologyEntityMap;
  }
}
