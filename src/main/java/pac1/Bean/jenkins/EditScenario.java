/*
 * Rewrites the scenario's keyword lines from the request, then, in suite mode, edits the test
 * case's status file and check profile. The scenario is read as lines, each non-blank request
 * value named in SCENARIO_KEYS is set through setKeyword, and the file is written back. Only when
 * the request has SLA_CHANGES or BASELINE_TR does the method go on to the status file, and then to
 * updateSLA for the profile. Failures are reported through errMsg and a false result, and any
 * exception is caught, logged and turned into false.
 */
package pac1.Bean.jenkins;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;

// Edits a scenario, and the SLA of the check profile, with the values of a Jenkins request.
// The scenario is TA/scenarios/<scenario>.conf ("KEYWORD value" lines); in test-suite mode (T) it
// is the suite's scenario, and the check profile is the file that CHECK_STATUS names (under TA) in
// the suite's TA/testcases/<tc>/check_status_using_profile.
public class EditScenario
{
  private static final String className = "EditScenario";
  // Request keys written to the scenario as keywords of the same name
  private static final String[] SCENARIO_KEYS = {"VUSERS", "DURATION", "SERVER_HOST", "RAMP_UP", "RAMP_UP_DURATION", "TNAME", "DataDir"};

  // Sets the keyword's line (the first one) to "keyword value", or adds it at the end.
  private static void setKeyword(List<String> lines, String keyword, String value)
  {
    // A line matches when its trimmed text equals the keyword or starts with the keyword and a
    // space, so "RAMP_UP" does not match a "RAMP_UP_DURATION 60" line. Only the first matching
    // line is replaced.
    for(int i = 0; i < lines.size(); i++)
      if(lines.get(i).trim().equals(keyword) || lines.get(i).trim().startsWith(keyword + " "))
      {
        lines.set(i, keyword + " " + value);
        return;
      }
    // When no line matches, the keyword is appended, so new keywords end up in SCENARIO_KEYS order
    // after the existing lines.
    lines.add(keyword + " " + value);
  }

  public boolean updateScenarioAndCheckProfileSlA(JSONObject request, String userName, String workProfile, StringBuffer errMsg)
  {
    try
    {
      String project = (String)request.get("project");
      String subProject = (String)request.get("subproject");
      String scenario = (String)request.get("scenario");
      boolean suiteMode = "T".equals(request.get("testmode"));
      JenkinsUtilities utilities = new JenkinsUtilities();
      // In suite mode the request's "scenario" is the suite, and the scenario to edit is looked up
      // from it.
      String scenarioName = suiteMode ? utilities.getScenarioNameFromTestSuite(userName, workProfile, project, subProject, scenario) : scenario;
      if(scenarioName == null || scenarioName.isEmpty())
      {
        errMsg.append("Scenario of " + scenario + " not found.");
        return false;
      }
      // A name such as "P/S/sc" replaces the request's project and subproject with P and S and
      // edits sc. With two parts or fewer, the request's values stay and the whole name is used in
      // the path.
      String[] parts = scenarioName.split("/");
      if(parts.length > 2)
      {
        project = parts[0];
        subProject = parts[1];
        scenarioName = parts[2];
      }
      String taPath = TestAssetUtility.getTAPath(userName, workProfile, project, subProject);
      File scenarioFile = new File(taPath + "/scenarios/" + scenarioName + ".conf");
      if(!scenarioFile.isFile())
      {
        errMsg.append("Scenario file " + scenarioFile + " does not exist.");
        Log.errorLog(className, "updateScenarioAndCheckProfileSlA", "", "", errMsg.toString());
        return false;
      }
      // The lines are copied into an ArrayList so that setKeyword can both set lines and add new
      // ones.
      List<String> lines = new ArrayList<String>(Files.readAllLines(scenarioFile.toPath(), StandardCharsets.UTF_8));
      // Absent or blank values are skipped, and values are trimmed before they are written.
      for(String key : SCENARIO_KEYS)
        if(request.get(key) != null && !request.get(key).toString().trim().isEmpty())
          setKeyword(lines, key, request.get(key).toString().trim());
      // The file is rewritten even when no key was set.
      Files.write(scenarioFile.toPath(), lines, StandardCharsets.UTF_8);

      // From here the scenario changes are already saved, so a later failure does not undo them.
      if(!suiteMode || (request.get("SLA_CHANGES") == null && request.get("BASELINE_TR") == null))
        return true;
      // The test case is looked up with the request's own project, subproject and suite name, not
      // the ones split from scenarioName. The result is split as "project/subproject/testcase".
      String testCase = utilities.getTestCaseName(request.get("project") + "/" + request.get("subproject") + "/" + scenario, workProfile, userName);
      String[] tc = testCase.split("/");
      File statusFile = new File(TestAssetUtility.getTAPath(userName, workProfile, tc[0], tc[1]) + "/testcases/" + tc[2] + "/check_status_using_profile");
      List<String> status = new ArrayList<String>(Files.readAllLines(statusFile.toPath(), StandardCharsets.UTF_8));
      // The baseline is saved before the SLA step, so it stays even if updateSLA fails.
      if(request.get("BASELINE_TR") != null)
      {
        setKeyword(status, "BASELINE_TESTRUN", request.get("BASELINE_TR").toString().trim());
        Files.write(statusFile.toPath(), status, StandardCharsets.UTF_8);
      }
      if(request.get("SLA_CHANGES") != null)
        return updateSLA(TestAssetUtility.getTAPath(userName, workProfile, tc[0], tc[1]), status, request.get("SLA_CHANGES").toString(), errMsg);
      return true;
    }
    catch(Exception e)
    {
      errMsg.append("Error in updating scenario: " + e.getMessage());
      Log.stackTraceLog(className, "updateScenarioAndCheckProfileSlA", "", "", "Exception - ", e);
      return false;
    }
  }

  // SLA changes "<rule name>:<SLA>[,<rule name>:<SLA>...]" replace the SLA (the last word of the
  // rule's graph definition, field 4) of the named rules of the check profile.
  private boolean updateSLA(String taPath, List<String> status, String changes, StringBuffer errMsg) throws Exception
  {
    // The last CHECK_STATUS line that has a second field wins. That field is taken as a path
    // relative to taPath.
    String profile = null;
    for(String line : status)
      if(line.startsWith("CHECK_STATUS") && line.trim().split("\\s+").length > 1)
        profile = line.trim().split("\\s+")[1];
    File profileFile = new File(taPath + "/" + profile);
    if(profile == null || !profileFile.isFile())
    {
      errMsg.append("Check profile " + profile + " does not exist.");
      return false;
    }
    List<String> rules = new ArrayList<String>(Files.readAllLines(profileFile.toPath(), StandardCharsets.UTF_8));
    // Changes are applied in order to the in-memory rules, and the file is written only after all
    // of them match. A bad change therefore leaves the profile untouched, although the status file
    // may already have been written.
    for(String change : changes.split(","))
    {
      // lastIndexOf lets a rule name contain ':'. For example, "Resp:Time:200" gives rule
      // "Resp:Time" and SLA "200". An index below 1 rejects both a missing colon (-1) and an empty
      // rule name (0).
      int index = change.lastIndexOf(':');
      if(index < 1)
      {
        errMsg.append("Invalid SLA change " + change + ".");
        return false;
      }
      String rule = change.substring(0, index).trim();
      boolean found = false;
      for(int i = 0; i < rules.size(); i++)
      {
        // A limit of -1 keeps trailing empty fields, so the join below rebuilds the line with the
        // same number of '|' separators. The rule name is compared without trimming.
        String[] fields = rules.get(i).split("\\|", -1);
        if(fields.length > 4 && fields[0].equals("Rule") && fields[2].equals(rule))
        {
          // Field 4 is trimmed, and its last run of non-space characters becomes the new SLA; "avg
          // > 100" with SLA 200 gives "avg > 200". Every matching line is changed, not only the
          // first.
          fields[4] = fields[4].trim().replaceAll("\\S+$", change.substring(index + 1).trim());
          rules.set(i, String.join("|", fields));
          found = true;
        }
      }
      if(!found)
      {
        errMsg.append("Rule " + rule + " not found in " + profile + ".");
        return false;
      }
    }
    Files.write(profileFile.toPath(), rules, StandardCharsets.UTF_8);
    return true;
  }
}
