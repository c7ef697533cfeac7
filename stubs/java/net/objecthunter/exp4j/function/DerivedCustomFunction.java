package net.objecthunter.exp4j.function;

// Stand-in for the product's custom exp4j function of derived-graph formulas (not in the exp4j
// jar): a one-argument function with the name given to its constructor that returns its argument.
public class DerivedCustomFunction extends Function
{
  public DerivedCustomFunction(String name)
  {
    super(name);
  }

  public double apply(double... args)
  {
    return args[0];
  }
}
