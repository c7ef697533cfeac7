package pac1.Bean;

// The names of the user activities written to the audit log.
public enum ActivityName
{
  JFR_DELETION("JFR Deletion");

  private final String activityName;

  ActivityName(String activityName)
  {
    this.activityName = activityName;
  }

  public String getActivityName()
  {
    return activityName;
  }
}
