package pac1.Bean;

// Where the test assets (test suites, test cases, scenarios, check profiles) of a user's work
// profile live: W/workspace/<user>/<workProfile>/<project>/<subProject>.
public class TestAssetUtility
{
  public static String getTAPath(String userName, String workProfile, String project, String subProject)
  {
    return Config.getWorkPath() + "/workspace/" + userName + "/" + workProfile + "/" + project + "/" + subProject;
  }
}
