package pac1.Bean;

// Parsing of derived graph expressions.
public class ParseDerivedExp
{
  // The group id part of a token without the derived function name and brackets before it:
  // "Sum(6" gives "6".
  public static String replaceDerivedFunName(String groupIdPart)
  {
    return groupIdPart.substring(groupIdPart.lastIndexOf('(') + 1).trim();
  }
}
