package pac1.Bean.acl.main;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.Config;
import pac1.Bean.Log;

// Checks the cavToken of REST calls. A token is the Base64 RSA encryption of
// "<user>_<issued epoch ms>_<expiry epoch ms>" with the public half of the key that the key store
// holds as its type 2 (REST token) key.
public class RestAPITokenValidation
{
  private static String className = "RestAPITokenValidation";
  public static final int TOKEN_KEY_TYPE = 2;
  public static final int VALID_TOKEN = 0;
  public static final int KEY_NOT_AVAILABLE = 1001;
  public static final int TOKEN_NOT_DECRYPTED = 1002;
  public static final int TOKEN_BAD_FORMAT = 1003;
  public static final int TOKEN_EXPIRED = 1004;

  // 0 when the token decrypts with the stored key, has its three parts, and has not expired; else the error code.
  public static int decryptgeneratedToken(String token, boolean isQueryParam)
  {
    String key = getPublicMetaKeyFromMongoDB(TOKEN_KEY_TYPE);
    if(key == null || key.isEmpty())
      return KEY_NOT_AVAILABLE;
    // A query parameter's '+' arrives decoded as a space.
    if(!isQueryParam)
      token = token.replace(' ', '+');
    String decrypted;
    try
    {
      AsymmetricEncryption encryption = new AsymmetricEncryption();
      decrypted = encryption.decryptText(token, encryption.getPrivateKeyByStringKey(key));
    }
    catch(Exception e)
    {
      Log.errorLog(className, "decryptgeneratedToken", "", "", "Token not decrypted - " + e);
      return TOKEN_NOT_DECRYPTED;
    }
    String[] parts = decrypted.split("_");
    long expiry;
    try
    {
      if(parts.length != 3 || parts[0].isEmpty())
        return TOKEN_BAD_FORMAT;
      Long.parseLong(parts[1]);
      expiry = Long.parseLong(parts[2]);
    }
    catch(NumberFormatException e)
    {
      return TOKEN_BAD_FORMAT;
    }
    return expiry < System.currentTimeMillis() ? TOKEN_EXPIRED : VALID_TOKEN;
  }

  public static String getErrorMessageForToken(int errorCode)
  {
    switch(errorCode)
    {
      case VALID_TOKEN: return "Token is valid";
      case KEY_NOT_AVAILABLE: return "Token key is not available";
      case TOKEN_NOT_DECRYPTED: return "Invalid token";
      case TOKEN_BAD_FORMAT: return "Invalid token format";
      case TOKEN_EXPIRED: return "Token has expired";
      default: return "Unknown token error";
    }
  }

  // The key of the given type from the key store. The store is a stand-in for the database's key
  // collection: one Base64 key per file, W/webapps/sys/metaKeys/<type>.key. Null when missing.
  public static String getPublicMetaKeyFromMongoDB(int keyType)
  {
    try
    {
      return new String(Files.readAllBytes(Paths.get(Config.getWorkPath(), "webapps/sys/metaKeys", keyType + ".key")), StandardCharsets.UTF_8).trim();
    }
    catch(Exception e)
    {
      Log.errorLog(className, "getPublicMetaKeyFromMongoDB", "", "", "Key of type " + keyType + " not available - " + e);
      return null;
    }
  }
}
