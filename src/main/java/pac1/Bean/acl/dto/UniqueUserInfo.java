package pac1.Bean.acl.dto;

// One signed-in session: its user, whether it is marked deleted, and when it was last used.
public class UniqueUserInfo
{
  private String name;
  private boolean markedDel;
  private long lastAccessTime;
  private String lastAccessURL;

  public String getName()
  {
    return name;
  }

  public boolean isMarkedDel()
  {
    return markedDel;
  }

  public void setLastAccessTime(long lastAccessTime)
  {
    this.lastAccessTime = lastAccessTime;
  }

  public void setLastAccessURL(String lastAccessURL)
  {
    this.lastAccessURL = lastAccessURL;
  }
}
