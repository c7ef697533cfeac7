/*
 * Lists test runs by running the nsu_show_test_logs command and turning each pipe-separated output
 * row into a TestRunDetailsDTO. getFilterTestRunData builds the quoted command arguments from the
 * filters, parses each row, and optionally checks files under the work path's logs/TR<number>
 * directory for scenario, pass/fail and performance report status; it returns RU runs ahead of the
 * rest. getAccesibleTestRun then keeps the runs a permission map allows and stamps their
 * permission, and getfilterArrayListOfTestRundeails chains both with an All/All permission of 7.
 * The two sort helpers reorder a list in place by start time or by end time.
 */
package pac1.Bean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestRunDetailsUtils {
  
  private static final String className = "TestRunDetailsUtils";

  private static final Logger logger = LogManager.getLogger(TestRunDetailsUtils.class);
  
  /**
   * Instance state reused across rows and calls; each getFilterTestRunData call replaces
   * testRunList, so two threads sharing one instance would overwrite each other's state.
   */
  TestRunDetailsDTO testRunDetailsDTO = null;
  Vector vecCmdOut = new Vector();
  ArrayList<TestRunDetailsDTO> testRunList = null;

  /**
   * Wraps a value in single quotes for a POSIX shell, turning each embedded quote into '\''; for
   * example it's becomes 'it'\''s', so the value reaches the command as one argument.
   */
  private static String shellQuote(String value)
  {
    return "'" + value.replace("'", "'\\''") + "'";
  }
      
    /**
     * Returns the matching runs with RU-mode rows first, each group in command output order; any
     * exception outside one row's handling is swallowed and the list built so far, possibly empty,
     * is returned.
     */
    public ArrayList<TestRunDetailsDTO> getFilterTestRunData(String project, String subProject,
    		String cValue , String mValue, String keyword, String date,
    		String scenario, String startedBy, boolean filterByStarted, boolean readPassFail, boolean checkPerfReport
    , boolean checkTimeOffset, boolean includeCmt ) {
      try {
		  String fileName;
		  String projectValue = "";
		  String subProjectValue = "";
		  String cValueStr = "";
		  String mValueStr = "";
		  String keywordValueStr = "";
		  
		  // The project alone decides whether -p is added, and the subproject is appended after a
		  // slash even when empty, so project P with an empty subproject gives -p 'P/'.
		  if(!project.equals(""))
			  projectValue = " -p " + shellQuote(project + "/" + subProject);

          if(!scenario.equals(""))
            subProjectValue = " -s " + shellQuote(scenario);

          if(!cValue.equals(""))
            cValueStr = " -c " + shellQuote(cValue);

          if(!mValue.equals(""))
            mValueStr = " -m " + shellQuote(mValue);

          if(!keyword.equals(""))
            keywordValueStr = " -k " + shellQuote(keyword);
		    
          fileName = "nsu_show_test_logs";
          
          // Example: project P, subproject S, date D and no other filters give -p 'P/S' -d 'D' -r
          // -l -g -O; the date is always passed, quoted, even when empty.
          String argument = projectValue + " -d " + shellQuote(date) + subProjectValue +
            cValueStr + mValueStr + keywordValueStr + " -r -l -g -O";
          if(includeCmt)
               argument += " -T cmt ";
          CmdExec cmd = new CmdExec();
          // Each element of the returned Vector is treated below as one pipe-separated row.
          vecCmdOut = cmd.getResultByCommand(fileName, argument, 0, "netstorm", null);
        
        int index = 0;
        int i = 0;
       
        // Created before the row loop, so the outer catch returns an empty or partly filled list
        // instead of null, including when the command result is null and its size call throws.
        testRunList = new ArrayList<TestRunDetailsDTO>();
        if(vecCmdOut != null) 
        {
        }
        String[] ss;
       
        ArrayList<TestRunDetailsDTO> testRunListForRU = new ArrayList<TestRunDetailsDTO>();
        
        int ruIndex = 0;
        // first line of the command output is skipped
        for (i = 1; i < vecCmdOut.size(); i++)
        {
          // Columns are read by fixed position, so the column order of the command output is a
          // contract with this parser.
          ss = rptUtilsBean.split((vecCmdOut.get(i) + ""), "|"); 
          
          try{
            // Rows with fewer than 16 fields are skipped entirely.
            if (ss.length >= 16 )
            {
              testRunDetailsDTO = new TestRunDetailsDTO();
              testRunDetailsDTO.setProject(ss[0]);
              testRunDetailsDTO.setSubProject(ss[1]);
              testRunDetailsDTO.setTestRun(ss[2]);
              testRunDetailsDTO.setTestName(ss[3]);
              testRunDetailsDTO.setScenarioName(ss[4]);
              testRunDetailsDTO.setStartTime(ss[5]);
              testRunDetailsDTO.setRunTime(ss[6]);
              // Fields 51 and 52 are seconds turned into milliseconds, so 1700 becomes 1700000; a
              // missing or non-numeric value throws to the row catch and drops the row.
              testRunDetailsDTO.setStartTimeInMS(Long.parseLong(ss[51])*1000);
              testRunDetailsDTO.setRunTimeInMS(Long.parseLong(ss[52])*1000);
              testRunDetailsDTO.setUsers(ss[7]);

              testRunDetailsDTO.setReportSummary(ss[8]);
              testRunDetailsDTO.setRptProg(ss[9]);
              testRunDetailsDTO.setRptDet(ss[10]);

              testRunDetailsDTO.setRptUser(ss[11]);
              testRunDetailsDTO.setRptFail(ss[12]);

              testRunDetailsDTO.setRptPgBrDown(ss[13]);
              testRunDetailsDTO.setWAN_ENV(ss[14]);
              testRunDetailsDTO.setReporting(ss[15]);
              // Field 16 is the test mode, which also decides below whether the row joins the RU
              // group.
              testRunDetailsDTO.setTestMode(ss[16]);
              
              testRunDetailsDTO.setPageDump(ss[17]);
              testRunDetailsDTO.setNotes(ss[18]);
              testRunDetailsDTO.setStartedBy(ss[19]);
              // A failure from here on is caught by the handler after this block, and the row is
              // still checked and listed with whatever fields were set.
              try
              {               
                testRunDetailsDTO.setTestRunType(ss[20]);
                testRunDetailsDTO.setTestRunSize(ss[21]);
                testRunDetailsDTO.setTestRunRemoveDate(ss[22]);

                testRunDetailsDTO.setGraphDataName(ss[23]);
                testRunDetailsDTO.setGraphDataSize(ss[24]);
                testRunDetailsDTO.setGraphDataRemoveDate(ss[25]);

                testRunDetailsDTO.setCsvName(ss[26]);
                testRunDetailsDTO.setCsvSize(ss[27]);
                testRunDetailsDTO.setCsvRemoveDate(ss[28]);

                testRunDetailsDTO.setRawFileName(ss[29]);
                testRunDetailsDTO.setRawFileSize(ss[30]);
                testRunDetailsDTO.setRawFileRemoveDate(ss[31]);

                testRunDetailsDTO.setDbName(ss[32]);
                testRunDetailsDTO.setDbSize(ss[33]);
                testRunDetailsDTO.setDbRemoveDate(ss[34]);

                testRunDetailsDTO.setKeyFileName(ss[35]);
                testRunDetailsDTO.setKeyFileSize(ss[36]);
                testRunDetailsDTO.setKeyFileRemoveDate(ss[37]);

                testRunDetailsDTO.setHarFileName(ss[38]);
                testRunDetailsDTO.setHarFileSize(ss[39]);
                testRunDetailsDTO.setHarFileRemoveDate(ss[40]);

                testRunDetailsDTO.setPageDumpName(ss[41]);
                testRunDetailsDTO.setPageDumpSize(ss[42]);
                testRunDetailsDTO.setPageDumpRemoveDate(ss[43]);

                testRunDetailsDTO.setLogsName(ss[44]);
                testRunDetailsDTO.setLogsSize(ss[45]);
                testRunDetailsDTO.setLogsRemoveDate(ss[46]);
              // These overwrite the test run size and remove date set from fields 21 and 22.
              testRunDetailsDTO.setTestRunSize(ss[48]);
              testRunDetailsDTO.setTestRunRemoveDate(ss[49]);
              
              try
              {
                // A failure here is logged and the rest of this block stays unset without dropping
                // the row. Field 56 equal to 0 means not group based; any other value means group
                // based.
                testRunDetailsDTO.setProgressInterval(ss[53] == null ? 0 : Long.parseLong(ss[53]));
                testRunDetailsDTO.setGeneratorInfo(ss[55]);
                testRunDetailsDTO.setGroupBased(!ss[56].equals("0")? true:false);
                testRunDetailsDTO.setDdrPCTDetail(ss[57]);
                // Field 59 is read only when the row has more than 59 fields.
                if(ss.length > 59)
                	testRunDetailsDTO.setJsonStr(ss[59]);
              }
              catch(Exception e)
              {
                System.out.println("Exception occured for getting the attribute generatorInfo , groupBased  & ddrPCTDetail ");
                e.printStackTrace();
              }
              
            }
            catch(Exception e)
            {
              e.printStackTrace();
            }

            // For test run 1234 this checks the work path's logs/TR1234/scenario.yaml.
            String testRunYamlFileName  = Config.getWorkPath() + "/logs/" + "TR" + testRunDetailsDTO.getTestRun() + "/scenario.yaml";
            File testRunYamlFile = new File(testRunYamlFileName);
            if (testRunYamlFile.exists()) 
            {
              testRunDetailsDTO.setYaml(true);
            }
            else
            {
              testRunDetailsDTO.setYaml(false);
            }
            
            if(readPassFail)
            {
	            String passFailFile = Config.getWorkPath() + "/logs/" + "TR" + testRunDetailsDTO.getTestRun() + "/"
	                                + "TestSuiteStatus.data" ;
	            File fileObj = new File(passFailFile);
	            if(!fileObj.exists())
	            {
	              testRunDetailsDTO.setPassFailCrit("NA");
	            }
	            else
	            {
	              // The reader is closed by try-with-resources even when the loop breaks early.
	              try (BufferedReader br = new BufferedReader(new FileReader(fileObj)))
	              {
		            String passFailString="";
		            // pass/fail status is set only if a status line is present
		            while((passFailString = br.readLine()) != null )
		            {
		              if(passFailString.startsWith("TestSuiteStatus:"))
		              {
		                // For the line TestSuiteStatus:Pass the split gives an empty first element
		                // and Pass, which is stored; only the first matching line counts.
		                String tmpData[] = passFailString.split("TestSuiteStatus:");
		                testRunDetailsDTO.setPassFailCrit(tmpData[1]);
		                break;
		              }
		            }
	              }
	            }
	          }  
            if(checkPerfReport)
            {    
              // Reports Available only if the index.html of the HTML performance report exists.
              String performanceReportPath = Config.getWorkPath() + "/logs/" +  "TR" + testRunDetailsDTO.getTestRun() + "/"
                                           + "reports/htmlReports/"+ "PerformanceReport/index.html";
              File perfFileObj = new File(performanceReportPath);
              if(perfFileObj.exists())
              {
                testRunDetailsDTO.setPerformanceReport("Available");
              }
              else testRunDetailsDTO.setPerformanceReport("Unavailable");
            }  

            if(checkTimeOffset)
            {
              // system UTC offset (+HHMM) with inverted sign, converted to minutes
              Vector timeOffset = cmd.getResultByCommand("date", "+'%z'", 1, null, "cavisson");
              // Runs the date command once for every row that reaches this point; only the first
              // output element is used.
              String offSet = timeOffset.get(0).toString();
              if(offSet.charAt(0) == '+')
                offSet = offSet.replace('+', '-');
              else
                offSet = offSet.replace('-', '+');

              // Trace: +0530 becomes -0530, parsed as -530; the hours part -5 gives -300 minutes,
              // the remainder is -30, total -330. -0800 becomes +0800, giving 480 and the string
              // +480; zero gives 0 with no sign.
              int offSetInt = Integer.parseInt(offSet);
              int minutes = (offSetInt / 100) * 60;
              int offsetMinutes = offSetInt % 100;
              offsetMinutes = minutes + offsetMinutes;
              String offsetMinutesStr;
              if(offsetMinutes > 0 )
                offsetMinutesStr = "+" + (offsetMinutes);
              else
                offsetMinutesStr = String.valueOf(offsetMinutes);
              testRunDetailsDTO.setTimeOffset(offsetMinutesStr);
            }

            // test runs in mode RU are collected separately and put at the start of the list
            if(filterByStarted)     
            {
              // A row whose startedBy is null throws here and is dropped by the row catch.
              if(testRunDetailsDTO.getStartedBy().equals(startedBy))
              {
                if(ss[16].equals("RU"))
                {
                  testRunListForRU.add(ruIndex, testRunDetailsDTO);
                  ruIndex ++;
                }
                else
                {
                  // index always equals the list size here, so add appends and keeps output order.
                  testRunList.add(index, testRunDetailsDTO);
                  index++;
                }
              }
            }
            else
            {
              if(ss[16].equals("RU"))
              {
                testRunListForRU.add(ruIndex, testRunDetailsDTO);
                ruIndex ++;
              }
              else
              {
                testRunList.add(index, testRunDetailsDTO);
                index++;
              }
            }
          }
          }
          catch ( Exception  e )
          {
            e.printStackTrace();
          }  
        }
        // Puts the RU runs at the front, keeping their own order.
        testRunList.addAll(0, testRunListForRU);
      }  
      catch ( Exception e)
      {
        
      }  
      return testRunList;
      
    }
    
    
  /**
   * Returns a new list of the runs the permission map allows, setting the permission on the same
   * DTO objects. A top-level key All grants every run the All/All permission; otherwise a run is
   * kept only when its project maps to a submap holding its subproject. Any exception is swallowed
   * and the runs collected so far are returned.
   */
  public ArrayList<TestRunDetailsDTO> getAccesibleTestRun(HashMap<String, HashMap<String,Integer>> reportPermisionAccesInfo, ArrayList<TestRunDetailsDTO> tempTestRunData)
  {
    int i;
    TestRunDetailsDTO testRunInfoOblj = null;
    ArrayList<TestRunDetailsDTO> filerTestRunList = new ArrayList<TestRunDetailsDTO>();
    try
    {
      HashMap<String, Integer>  map =  reportPermisionAccesInfo.get("All");
      if(map != null)
      {
        Integer permission =  map.get("All");
        if(map != null)
        {
          for(i=0;i<tempTestRunData.size(); i++)
          {
            // The permission is set on the shared DTO, so the caller's input list sees the change
            // too.
            tempTestRunData.get(i).setTestRunPermission(permission);
            testRunInfoOblj = tempTestRunData.get(i);
            testRunInfoOblj.setTestRunPermission(permission);
            filerTestRunList.add(testRunInfoOblj);
          }
        }
      }
      else
      {
        for(i=0;i<tempTestRunData.size(); i++)
        {
          testRunInfoOblj = tempTestRunData.get(i);
          String subProjectFromTestRun       = testRunInfoOblj.getSubProject();
          String projectFromTestRun          = testRunInfoOblj.getProject();

          // Example: a map of P1 to S1 with 5 keeps a run in P1/S1 with permission 5 and drops
          // runs in P1/S2 or P2/S1.
          map =  reportPermisionAccesInfo.get(projectFromTestRun);
          if(map != null)
          {
            Integer permission =  map.get(subProjectFromTestRun);
            if(permission != null)
            {
              testRunInfoOblj.setTestRunPermission(permission);
              filerTestRunList.add(testRunInfoOblj);
            }
          }
        }
      }
    }
    catch(Exception e)
    {
    }

    return filerTestRunList;
  }

  
  /**
   * Lists every run with no filters and a date argument of 00:00:00-NA, then grants all of them
   * permission 7 through the All/All entry; the startedBy value passed is ignored because
   * filterByStarted is false, and only includeCmt changes the command.
   */
  public static ArrayList<TestRunDetailsDTO> getfilterArrayListOfTestRundeails(boolean includeCmt)
  {
   long startTime=  System.currentTimeMillis();
   ArrayList<TestRunDetailsDTO> testRunListForProjectMatrice = new ArrayList<TestRunDetailsDTO>();
   ArrayList<TestRunDetailsDTO> tempTestRunList = new ArrayList<TestRunDetailsDTO>();
   TestRunDetailsUtils testRunDetailsUtilsInsnace =  new TestRunDetailsUtils();
  tempTestRunList = testRunDetailsUtilsInsnace.getFilterTestRunData("", "", "", "","","00:00:00-NA","","cavisson", false, false, false , false, includeCmt);
   HashMap<String, HashMap<String, Integer>> reportPermisionAccesInfo = new HashMap<String, HashMap<String, Integer>>();
   long endTime=  System.currentTimeMillis();
   long differenceTime =  (endTime- startTime);
   // Logs the elapsed time of the whole fetch and parse, not only of the shell command.
   logger.debug("Total time taken by the shell " + "nsu_show_test_logs -r -l -g -O " + "={} ", differenceTime + " ms");
   String project1Value = "All";
   String subProject1value = "All";
   int permisson=7;
   HashMap<String, Integer> colnSubMap= new HashMap<String, Integer>();
   colnSubMap.put(subProject1value, permisson);

   reportPermisionAccesInfo.put(project1Value, colnSubMap);

   testRunListForProjectMatrice = testRunDetailsUtilsInsnace.getAccesibleTestRun(reportPermisionAccesInfo, tempTestRunList);
   
   return   testRunListForProjectMatrice;
    
  }
  
  /**
   * Sorts the given list in place by ascending start time; Long.compare avoids the overflow that
   * subtracting the values could cause.
   */
  public static void sortTestRunDetailDTOByStartTime(List<TestRunDetailsDTO> testRunListForProjectMatrice) 
  { 
      Collections.sort(testRunListForProjectMatrice, new Comparator<TestRunDetailsDTO>() {
        public int compare(TestRunDetailsDTO testRunDetailDTOOne, TestRunDetailsDTO testRunDetailDTOTwo) {
          
          return Long.compare(testRunDetailDTOOne.getStartTimeInMS(), testRunDetailDTOTwo.getStartTimeInMS());
        }

      });
  }
  
  
  /**
   * Sorts in place by start plus run time; for runs ending at 1500 and 1300 ms, the one ending at
   * 1500 comes first.
   */
  public static void sortTestRunDetailDTOByDurationTime(List<TestRunDetailsDTO> testRunListForProjectMatrice) 
  {
      // descending by end time
      Collections.sort(testRunListForProjectMatrice, new Comparator<TestRunDetailsDTO>() {
        public int compare(TestRunDetailsDTO testRunDetailDTOOne, TestRunDetailsDTO testRunDetailDTOTwo) {
          
          long testRunDetailDTOOneEndTime = testRunDetailDTOOne.getStartTimeInMS()+testRunDetailDTOOne.getRunTimeInMS();
          long testRunDetailDTOTwoEndTime = testRunDetailDTOTwo.getStartTimeInMS()+testRunDetailDTOTwo.getRunTimeInMS();
          
          return Long.compare(testRunDetailDTOTwoEndTime, testRunDetailDTOOneEndTime);
        }
      });
  }
  
}
