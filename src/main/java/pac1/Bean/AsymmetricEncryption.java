/*
 * Builds an RSA private key from Base64 PKCS#8 text, and decryptText then uses that key to turn
 * Base64 ciphertext into UTF-8 text.
 */
package pac1.Bean;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

// RSA decryption of Base64 text with a Base64 PKCS#8 private key.
public class AsymmetricEncryption
{
  private static final String ALGORITHM = "RSA";

  public PrivateKey getPrivateKeyByStringKey(String key) throws Exception
  {
    // The MIME decoder skips line breaks, so a key wrapped over several lines still decodes.
    byte[] encoded = java.util.Base64.getMimeDecoder().decode(key.trim());
    return KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(encoded));
  }

  public String decryptText(String text, PrivateKey privateKey) throws Exception
  {
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.DECRYPT_MODE, privateKey);
    // The ciphertext goes through the basic decoder, which throws on a line break, so it must be
    // one unbroken Base64 string.
    return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(text.trim())), "UTF-8");
  }
}
