package pac1.Bean;

// Base64 text of bytes.
public class Base64
{
  public static String encodeBytes(byte[] source)
  {
    return java.util.Base64.getEncoder().encodeToString(source);
  }
}
