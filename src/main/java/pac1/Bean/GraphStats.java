package pac1.Bean;

// The statistics of one graph over the selected samples: average, last, minimum and maximum of
// the non-empty samples, their standard deviation and the sum of their counts. With no non-empty
// sample every value is the empty-sample marker (TimeBasedDataUtils.EMPTY_SAMPLE).
public class GraphStats
{
  double avgData = TimeBasedDataUtils.EMPTY_SAMPLE;
  double lastSample = TimeBasedDataUtils.EMPTY_SAMPLE;
  double minData = TimeBasedDataUtils.EMPTY_SAMPLE;
  double maxData = TimeBasedDataUtils.EMPTY_SAMPLE;
  double stdDev = TimeBasedDataUtils.EMPTY_SAMPLE;
  long count = (long)TimeBasedDataUtils.EMPTY_SAMPLE;

  public GraphStats()
  {
  }

  // Computes the statistics of one graph's samples into this object.
  void calculate(double[] samples, double[] minSamples, double[] maxSamples, long[] counts)
  {
    double sum = 0, sumSquare = 0;
    double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
    long totalCount = 0;
    int n = 0;
    avgData = lastSample = minData = maxData = stdDev = TimeBasedDataUtils.EMPTY_SAMPLE;
    count = (long)TimeBasedDataUtils.EMPTY_SAMPLE;
    for(int i = 0; i < samples.length; i++)
    {
      if(TimeBasedDataUtils.isEmptyORNaNSample(samples[i]))
        continue;
      n++;
      sum += samples[i];
      sumSquare += samples[i] * samples[i];
      min = Math.min(min, minSamples[i]);
      max = Math.max(max, maxSamples[i]);
      totalCount += counts[i];
      lastSample = samples[i];
    }
    if(n == 0)
      return;
    avgData = sum / n;
    minData = min;
    maxData = max;
    stdDev = Math.sqrt(Math.max(0, sumSquare / n - avgData * avgData));
    count = totalCount;
  }

  public double getAvgData()
  {
    return avgData;
  }

  public double getLastSample()
  {
    return lastSample;
  }

  public double getMinData()
  {
    return minData;
  }

  public double getMaxData()
  {
    return maxData;
  }

  public double getStdDev()
  {
    return stdDev;
  }

  public long getCount()
  {
    return count;
  }
}
