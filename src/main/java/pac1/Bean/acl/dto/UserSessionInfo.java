package pac1.Bean.acl.dto;

import java.util.concurrent.ConcurrentHashMap;

// The signed-in sessions by product key, kept as Gson JSON in the servlet context attribute
// userSessionInfo.
public class UserSessionInfo
{
  private ConcurrentHashMap<String, UniqueUserInfo> hmUniqueUserInfo = new ConcurrentHashMap<String, UniqueUserInfo>();

  public ConcurrentHashMap<String, UniqueUserInfo> getHmUniqueUserInfo()
  {
    return hmUniqueUserInfo;
  }
}
