package pac1.Bean.acl.main;

import javax.servlet.ServletContext;

import com.google.gson.Gson;

import pac1.Bean.acl.dto.UniqueUserInfo;
import pac1.Bean.acl.dto.UserSessionInfo;

// The session of one product key, in the servlet context attribute userSessionInfo.
public class UserSessionHandler
{
  // Ends the product key of a session that belongs to another data centre.
  public static final String MULTI_DC = ":MDC";
  private static final String SESSION_ATTRIBUTE = "userSessionInfo";

  private String productKey;
  private ServletContext context;

  public UserSessionHandler(String productKey, ServletContext context)
  {
    this.productKey = productKey;
    this.context = context;
  }

  // The sessions stored in the context, or null when there are none.
  public UserSessionInfo fetchUserSessionInfoFromContext()
  {
    Object json = context.getAttribute(SESSION_ATTRIBUTE);
    if(json == null)
      return null;
    return new Gson().fromJson(json.toString(), UserSessionInfo.class);
  }

  // Records the time and URL of this key's request in its session.
  public synchronized void updateLastAccessTimeFlag(String url)
  {
    UserSessionInfo sessions = fetchUserSessionInfoFromContext();
    if(sessions == null || sessions.getHmUniqueUserInfo().get(productKey) == null)
      return;
    UniqueUserInfo session = sessions.getHmUniqueUserInfo().get(productKey);
    session.setLastAccessTime(System.currentTimeMillis());
    session.setLastAccessURL(url);
    context.setAttribute(SESSION_ATTRIBUTE, new Gson().toJson(sessions));
  }

  // True when this key has a session that is not marked deleted.
  public boolean isValidSession()
  {
    UserSessionInfo sessions = fetchUserSessionInfoFromContext();
    if(sessions == null)
      return false;
    UniqueUserInfo session = sessions.getHmUniqueUserInfo().get(productKey);
    return session != null && !session.isMarkedDel();
  }
}
