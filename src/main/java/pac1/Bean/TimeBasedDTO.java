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
}
