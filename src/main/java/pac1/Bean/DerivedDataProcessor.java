package pac1.Bean;

import java.util.ArrayList;
import java.util.regex.Matcher;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

// Computes the derived graphs of a DerivedDataDTO over the samples of a TimeBasedTestRunData.
// Each graph token of a formula takes the graph's sample at each timestamp; an empty sample
// counts as 0, and a timestamp where every token is empty gives an empty sample.
public class DerivedDataProcessor
{
  private ArrayList<DerivedGraphInfo> derivedGraphList = new ArrayList<DerivedGraphInfo>();

  DerivedDataProcessor(DerivedDataDTO derivedDataDTO, TimeBasedTestRunData timeBasedTestRunData)
  {
    if(derivedDataDTO == null)
      return;
    for(String formula : derivedDataDTO.getFormulaList())
      derivedGraphList.add(new DerivedGraphInfo(formula, calculate(formula, timeBasedTestRunData)));
  }

  private double[] calculate(String formula, TimeBasedTestRunData data)
  {
    int size = data.getDataItemCount();
    double[] result = new double[size];
    ArrayList<double[]> tokenSamples = new ArrayList<double[]>();
    StringBuffer expression = new StringBuffer();
    Matcher matcher = DerivedDataDTO.GRAPH_TOKEN.matcher(formula);
    while(matcher.find())
    {
      TimeBasedDTO dto = data.getTimeBasedDTO(new GraphUniqueKeyDTO(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), matcher.group(3), null));
      tokenSamples.add(dto == null ? new TimeBasedDTO(size).getArrGraphSamplesData() : dto.getArrGraphSamplesData());
      matcher.appendReplacement(expression, "v" + (tokenSamples.size() - 1));
    }
    matcher.appendTail(expression);
    try
    {
      ExpressionBuilder builder = new ExpressionBuilder(expression.toString());
      for(int i = 0; i < tokenSamples.size(); i++)
        builder.variable("v" + i);
      Expression exp = builder.build();
      for(int sample = 0; sample < size; sample++)
      {
        boolean allEmpty = true;
        for(int i = 0; i < tokenSamples.size(); i++)
        {
          double value = tokenSamples.get(i)[sample];
          allEmpty &= TimeBasedDataUtils.isEmptyORNaNSample(value);
          exp.setVariable("v" + i, TimeBasedDataUtils.isEmptyORNaNSample(value) ? 0 : value);
        }
        result[sample] = TimeBasedDataUtils.EMPTY_SAMPLE;
        if(!allEmpty || tokenSamples.isEmpty())
          try
          {
            result[sample] = exp.evaluate();
          }
          catch(ArithmeticException e)
          {
            // a division by zero leaves this sample empty
          }
      }
    }
    catch(Exception e)
    {
      Log.errorLog("DerivedDataProcessor", "calculate", "", "", "Bad derived formula " + formula + " - " + e);
      java.util.Arrays.fill(result, TimeBasedDataUtils.EMPTY_SAMPLE);
    }
    return result;
  }

  // The derived graph of that number, or null when there is none.
  public DerivedGraphInfo getDerivedGraphInfoByDerivedGraphNumber(int derivedGraphNumber)
  {
    if(derivedGraphNumber < 0 || derivedGraphNumber >= derivedGraphList.size())
      return null;
    return derivedGraphList.get(derivedGraphNumber);
  }
}
