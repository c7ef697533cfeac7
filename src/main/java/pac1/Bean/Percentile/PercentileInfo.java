package pac1.Bean.Percentile;

// The percentile data of one graph (PercentileDataDTO maps a PercentileDataKey to it).
public class PercentileInfo
{
}
