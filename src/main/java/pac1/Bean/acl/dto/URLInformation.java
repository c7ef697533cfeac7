package pac1.Bean.acl.dto;

// An entry of validateURLs.json: whether the URL's arguments are checked for command characters,
// and the filter pattern that replaces the global one.
public class URLInformation
{
  private boolean cmdURLVal;
  private String filters;

  public boolean isCmdURLVal()
  {
    return cmdURLVal;
  }

  public void setCmdURLVal(boolean cmdURLVal)
  {
    this.cmdURLVal = cmdURLVal;
  }

  public String getFilters()
  {
    return filters;
  }

  public void setFilters(String filters)
  {
    this.filters = filters;
  }
}
