package jdbq.velocity.utils;

import pac1.Bean.Config;

// Stand-in for the query engine's utilities: the engine reads its data under the application's work path.
public class VTQueryUtils
{
  public static String getWorkPath()
  {
    return Config.getWorkPath();
  }
}
