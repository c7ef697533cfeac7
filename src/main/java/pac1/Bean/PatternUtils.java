package pac1.Bean;

import pac1.Bean.GraphName.GraphNames;

// Helpers over graph definitions: default slabs and the tier of a vector.
public class PatternUtils
{
  // The slabs of a slab count graph whose PDF is not known.
  public static String[] getDefaultSlabinfo()
  {
    return new String[]{"0-100 ms", "100-500 ms", "500-1000 ms", "1-5 sec", "5 sec and above"};
  }

  // The tier level of a vector of the group: the level named "Tier" in the group's hierarchy
  // (the first level when none is), so "T1>S1>I1" of "Tier>Server>Instance" gives "T1".
  public static String getTierNameFromInfoLine(int groupId, String vectorName, GraphNames graphNames)
  {
    String hierarchy = graphNames.getHirarchicalComponentByGroupId(groupId);
    String[] levels = hierarchy == null ? new String[0] : rptUtilsBean.split(hierarchy, ">");
    String[] values = rptUtilsBean.split(vectorName, ">");
    for(int i = 0; i < levels.length && i < values.length; i++)
      if(levels[i].trim().equalsIgnoreCase("Tier"))
        return values[i];
    return values[0];
  }
}
