/*
 * Tests RestResourceHandler against test run 7, which setUp builds in a temporary work directory.
 * It writes summary.top and a flowpath directory with flowpath, method and SQL parameter records,
 * then points cav.work.path and a logs link at that directory. Each test builds a form of request
 * parameters and checks what the handler reads from those files: rows, tree nodes, a child
 * flowpath or query parameters. It also checks that command characters in an argument, or an
 * unknown run number, give null. Method start times are written as base plus an offset, so each
 * record falls inside or outside the requested window.
 */
package pac1.Bean;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.Gson;

public class RestResourceHandlerTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private long base; // the test run's start, epoch ms

  /**
   * Creates the directory if needed and writes the lines joined by newlines with a trailing one,
   * so the last record ends like the others; an existing file is overwritten.
   */
  private void write(File dir, String name, String... lines) throws Exception
  {
    dir.mkdirs();
    Files.write(new File(dir, name).toPath(), (String.join("\n", lines) + "\n").getBytes());
  }

  @Before
  public void setUp() throws Exception
  {
    File w = tmp.getRoot();
    // Set before any handler call so run paths resolve under this test's own temporary root, which
    // is new for each test method.
    System.setProperty("cav.work.path", w.getPath());
    File run = new File(w, "webapps/logs/TR7");
    write(run, "summary.top", "default|default|7|T|scen|12/16/26  10:00:00|00:10:00|1");
    // The logs link and webapps/logs reach the same TR7 directory, so either path the handler uses
    // finds the same files.
    Files.createSymbolicLink(new File(w, "logs").toPath(), new File(w, "webapps/logs").toPath());
    // Parsed in the default time zone, so base is the local instant of the run start. Method times
    // are base plus an offset: checkout at base+5000 lies in treeForm's window of base+5000 to
    // base+5200, while late at base+9000 lies outside it.
    base = new SimpleDateFormat("MM/dd/yy HH:mm:ss").parse("12/16/26 10:00:00").getTime();
    File fp = new File(run, "flowpath");
    // Instance 200 names 100 as its parent and has sequence 12.5.1, which makes it the child of
    // the call-out at 12.5 that childFlowpaths asks for.
    write(fp, "flowpaths.dat", "TierId|TierName|ServerId|ServerName|InstanceId|InstanceName|URL|FPInstance|SeqNum|ParentFPInstance|ThreadId|ThreadName|StartTime|EndTime|InstanceType",
        "1|Web|2|srv1|3|inst1|/checkout|100|12|-1|55|http-1|5000|5200|java",
        "4|Pay|5|srv2|6|inst2|/pay|200|12.5.1|100|77|pay-1|5100|5150|java");
    // Level gives each record's depth and Type its kind (m, e, c or t); a "-" wall time leaves the
    // record untimed. Sequence 6 is used twice, once by the thread record and once by the method
    // log.
    write(fp, "methods.csv", "TierId,ServerId,AppId,FPInstance,SeqNum,Level,StartTime,WallTime,CPUTime,Type,Name,Package,Class,Method,LineNumber",
        "1,2,3,100,1,1," + (base + 5000) + ",256,150,m,-,com.shop,Cart,checkout,10",
        "1,2,3,100,2,2," + (base + 5001) + ",-,-,e,com.shop.Payment,-,-,-,-",
        "1,2,3,100,3,2," + (base + 5002) + ",128,20,m,-,com.shop,Cart,price,20",
        "1,2,3,100,4,3," + (base + 5003) + ",64,5,c,JDBC Call: select price from items,-,-,-,21",
        "1,2,3,100,5,2," + (base + 5110) + ",32,30,c,HTTP Call: /pay,-,-,-,30",
        "1,2,3,100,6,3," + (base + 5179) + ",-,-,t,Asynchronous Thread Call: mailer,-,-,-,41",
        "1,2,3,100,6,2," + (base + 5180) + ",0.5,0.5,m,-,com.shop,Cart,log,40",
        "1,2,3,100,9,1," + (base + 9000) + ",5,5,m,-,com.shop,Cart,late,50",
        "4,5,6,200,1,1," + (base + 5100) + ",50,40,m,-,com.pay,Gateway,charge,5");
    // The first two rows share SQLid 31 and sequence 4 and fall inside dbQueryParameters' window;
    // the third, sequence 8, is the row that test expects to be left out. The second row's empty
    // parameter comes back as an empty string.
    write(fp, "sqlparams.csv", "TierId,ServerId,AppId,FPInstance,SQLid,SeqNum,StartTime,ResponseTime,QueryParameter",
        "1,2,3,100,31,4," + (base + 5003) + ",40,id=7",
        "1,2,3,100,31,4," + (base + 5050) + ",60,",
        "1,2,3,100,32,8," + (base + 5060) + ",5,id=9");
  }

  /**
   * Arguments alternate key and value; putSingle makes a repeated key keep its last value, and an
   * odd count throws ArrayIndexOutOfBoundsException.
   */
  private MultivaluedMap<String, String> form(String... pairs)
  {
    MultivaluedMap<String, String> form = new MultivaluedHashMap<String, String>();
    for(int i = 0; i < pairs.length; i += 2)
      form.putSingle(pairs[i], pairs[i + 1]);
    return form;
  }

  /**
   * entryResponseTime 256 is checkout's wall time, so each share is wall time over 256: price 128
   * gives 50.0, JDBC 64 gives 25.0 and HTTP 32 gives 12.5.
   */
  private MultivaluedMap<String, String> treeForm(String filterTop, String filterGreaterThan)
  {
    return form("flowPathInstance", "100", "strStartTime", (base + 5000) + "", "strEndTime", (base + 5200) + "", "filterGreaterThan", filterGreaterThan,
        "filterSelfTime", "0", "filterTop", filterTop, "entryResponseTime", "256", "ignoreFilterCallouts", "D", "thresholdWallTime", "100", "methodCount", "100");
  }

  // The rows, their shares and filters, the views "1" and "2".
  @Test
  public void callTreeOfFlowpath() throws Exception
  {
    // View "0" returns JSON text that Gson parses into maps and lists of strings. Column 6 is self
    // time: checkout's 256 minus its level-2 children 128, 32 and 0.5 gives 95.5. Column 26
    // carries the last segment of the preceding "e" record's name.
    Map result = new Gson().fromJson(RestResourceHandler.getResultJSON(treeForm("2", "1"), 7, new NDTestRunMetaData(7), null, "0"), Map.class);
    List<List<String>> data = (List<List<String>>) result.get("data");
    // The "t" record follows the method that starts it; "e" gives no row; "late" is outside the window.
    String[][] expected = {{"Method", "256", "95.5", "100.0", "true", ""}, {"Method", "128", "64", "50.0", "true", "Payment"},
        {"JDBC Call: select price from items", "64", "64", "25.0", "true", "Payment"}, {"HTTP Call: /pay", "32", "32", "12.5", "true", "Payment"},
        {"Method", "< 1", "0.5", "0.0", "false", "Payment"}, {"Asynchronous Thread Call: mailer", "-", "0", "-", "false", "Payment"}};
    assertEquals(expected.length, data.size());
    for(int i = 0; i < expected.length; i++)
      assertArrayEquals(expected[i], new String[]{data.get(i).get(0), data.get(i).get(1), data.get(i).get(6), data.get(i).get(25), data.get(i).get(30), data.get(i).get(26)});
    assertEquals("12.5", data.get(3).get(19));
    // Only checkout and price are counted here, each once with its wall time, although log still
    // has a row in data.
    assertEquals("[[com.shop.Cart.checkout, 1, 256], [com.shop.Cart.price, 1, 128]]", result.get("uniqueMethods").toString());
    assertEquals("{12=[100, 1]}", result.get("fpsInfo").toString());

    MultivaluedMap<String, String> form = treeForm("2", "1");
    form.putSingle("filterMethods", "true");
    form.putSingle("lineNumber", "true");
    // View "1" nests children under their parents; lineNumber appends ":" and the record's line
    // number to each name.
    List<Map> roots = (List<Map>) RestResourceHandler.getResultMap(form, 7, null, null, "1").get("treeData");
    assertEquals(1, roots.size());
    assertEquals("com.shop.Cart.checkout:10", roots.get(0).get("name"));
    List<Map> children = (List<Map>) roots.get(0).get("children");
    assertEquals("com.shop.Cart.price:20", children.get(0).get("name"));
    assertEquals("JDBC Call: select price from items:21", ((List<Map>) children.get(0).get("children")).get(0).get("name"));
    assertEquals(Boolean.TRUE, children.get(0).get("slow"));
    assertEquals(Boolean.FALSE, children.get(1).get("slow"));
    assertEquals(2, children.size());

    // Depth -1 shows every level.
    List<Map> nodes = (List<Map>) RestResourceHandler.getResultMap(treeForm("-1", "0"), 7, null, null, "2").get("treeData");
    assertEquals(6, nodes.size());
    for(Map node : nodes)
      assertEquals(Boolean.TRUE, node.get("visible"));
    assertEquals(4, nodes.get(5).get("parentId"));
    assertEquals(1, nodes.get(2).get("parentId"));
    // Without the time and depth filters the tree is unfiltered.
    form = treeForm("-1", "0");
    form.remove("filterTop");
    form.remove("filterGreaterThan");
    form.remove("filterSelfTime");
    // Removing the three filters gives the same nodes as depth -1 with zero thresholds.
    assertEquals(nodes, RestResourceHandler.getResultMap(form, 7, null, null, "2").get("treeData"));
    // Depth -1 lifts only the depth cut: the wall-time filter hides price (128 ms), and a package filter applies as at depth 3.
    form = treeForm("-1", "200");
    form.putSingle("filterMethods", "true");
    nodes = (List<Map>) RestResourceHandler.getResultMap(form, 7, null, null, "2").get("treeData");
    assertEquals("[com.shop.Cart.checkout, JDBC Call: select price from items]", "[" + nodes.get(0).get("name") + ", " + nodes.get(1).get("name") + "]");
    assertEquals(2, nodes.size());
    form.putSingle("filterGreaterThan", "0");
    form.putSingle("packageList", "com.pay");
    nodes = (List<Map>) RestResourceHandler.getResultMap(form, 7, null, null, "2").get("treeData");
    // Set after the call, so the next assertion compares the depth-3 result with the depth -1
    // result; the deepest record has level 3.
    form.putSingle("filterTop", "3");
    assertEquals(3, nodes.size());
    assertEquals(RestResourceHandler.getResultMap(form, 7, null, null, "2").get("treeData"), nodes);
  }

  private MultivaluedMap<String, String> childForm(String beginSequenceNo)
  {
    // beginSequenceNo selects the call-out record; its child flowpath is looked up by parent
    // instance and sequence. Empty times leave the window unset.
    return form("beginSequenceNo", beginSequenceNo, "prevFlowpathInstance", "100", "strStartTime", "", "strEndTime", "", "filterLevel", "-1",
        "filterWallTime", "0", "filterSelfTime", "0", "showCallouts", "D");
  }

  // The child flowpath of a call-out, and none for another record.
  @Test
  public void childFlowpaths()
  {
    Map tree = RestResourceHandler.getChildResultJson(childForm("12.5"), "7", null, null);
    Map root = (Map) ((List) tree.get("treeData")).get(0);
    assertEquals("com.pay.Gateway.charge", root.get("name"));
    // charge is the only method of instance 200, so it holds the whole share.
    assertEquals("100.0", root.get("percent"));
    assertEquals("No child Flowpaths found", RestResourceHandler.getChildResultJson(childForm("12.3"), "7", null, null).get("status"));
  }

  // The SQL query parameters of one database call of a flowpath.
  @Test
  public void dbQueryParameters()
  {
    // The values 1, 2, 3 and 4 match the TierId, ServerId, AppId and SeqNum of the first two rows.
    // The window base+5000 to base+6000 covers both of them, at +5003 and +5050.
    ArrayList<DbQueryParamDto> rows = RestResourceHandler.dbQueryParamConverter("7", "100", "1", "2", "3", "4", (base + 5000) + "", (base + 6000) + "");
    assertEquals(2, rows.size());
    assertEquals("31|4|40|id=7", rows.get(0).getSqlId() + "|" + rows.get(0).getSeqNum() + "|" + rows.get(0).getResponseTime() + "|" + rows.get(0).getQueryParameter());
    assertEquals("60|", rows.get(1).getResponseTime() + "|" + rows.get(1).getQueryParameter());
  }

  // Arguments that could reach the shell are refused; missing data gives no result.
  @Test
  public void badArgumentsAndMissingData()
  {
    MultivaluedMap<String, String> form = treeForm("2", "1");
    form.putSingle("flowPathInstance", "100;ls");
    // The handler's null result is serialised as the text "null".
    assertEquals("null", RestResourceHandler.getResultJSON(form, 7, null, null, "0"));
    assertNull(RestResourceHandler.dbQueryParamConverter("7", "100", "1", "2", "3", "4;ls", "", ""));
    // Run 8 has no directory, so both the query lookup and the tree give null.
    assertNull(RestResourceHandler.getDbParamData("8", "100", "1", "2", "3", "4", "", ""));
    assertNull(RestResourceHandler.getResultMap(treeForm("2", "1"), 8, null, null, "0"));
  }
}
