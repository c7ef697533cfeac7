package pac1.Bean.Percentile;

import java.util.HashMap;

// The percentile data of one partition, by key.
public class PercentileDataDTO
{
  private HashMap<PercentileDataKey, PercentileInfo> percentileDataMap = new HashMap<PercentileDataKey, PercentileInfo>();

  public HashMap<PercentileDataKey, PercentileInfo> getPercentileDataMap()
  {
    return percentileDataMap;
  }
}
