package pac1.Bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

// Deep copies of serializable objects, through Java serialization.
public class DeepCopy
{
  // A copy of obj that shares nothing with it, or null when it can't be copied (the error is
  // logged for userName).
  public static Object copy(Object obj, String userName)
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(obj);
      out.close();
      return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
    catch(Exception e)
    {
      Log.stackTraceLog("DeepCopy", "copy", "", userName, "Unable to copy object", e);
      return null;
    }
  }
}
