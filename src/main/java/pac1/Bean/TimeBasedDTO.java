package pac1.Bean;

// The samples of one graph over the selected time window, one entry per timestamp of the
// TimeBasedTestRunData: value (average), minimum, maximum and count. A timestamp at which the
// graph has no line in samples.txt holds TimeBasedDataUtils.EMPTY_SAMPLE.
public class TimeBasedDTO
{
  double[] arrGraphSamplesData;
  double[] arrMinData;
  double[] arrMaxData;
  long[] arrCountData;

  TimeBasedDTO(int size)
  {
    arrGraphSamplesData = new double[size];
    arrMinData = new double[size];
    arrMaxData = new double[size];
    arrCountData = new long[size];
    java.util.Arrays.fill(arrGraphSamplesData, TimeBasedDataUtils.EMPTY_SAMPLE);
    java.util.Arrays.fill(arrMinData, TimeBasedDataUtils.EMPTY_SAMPLE);
    java.util.Arrays.fill(arrMaxData, TimeBasedDataUtils.EMPTY_SAMPLE);
    java.util.Arrays.fill(arrCountData, (long)TimeBasedDataUtils.EMPTY_SAMPLE);
  }

  public double[] getArrGraphSamplesData()
  {
    return arrGraphSamplesData;
  }

  public long[] getArrCountData()
  {
    return arrCountData;
  }

  // The sum (value times count) of each sample; an empty sample stays empty. The argument selects
  // the product's standard deviation data, which the samples here do not split.
  public double[] getArrSumCountData(int sumCountForStdDev)
  {
    double[] sums = new double[arrGraphSamplesData.length];
    for(int i = 0; i < sums.length; i++)
      sums[i] = TimeBasedDataUtils.isEmptyORNaNSample(arrGraphSamplesData[i]) ? TimeBasedDataUtils.EMPTY_SAMPLE : arrGraphSamplesData[i] * arrCountData[i];
    return sums;
  }

  // The minimum of each sample, empty where the sample counted nothing.
  public double[] getFilteredMinDataArray()
  {
    double[] mins = arrMinData.clone();
    for(int i = 0; i < mins.length; i++)
      if(arrCountData[i] <= 0)
        mins[i] = TimeBasedDataUtils.EMPTY_SAMPLE;
    return mins;
  }

  public double[] getArrMaxData()
  {
    return arrMaxData;
  }
}
