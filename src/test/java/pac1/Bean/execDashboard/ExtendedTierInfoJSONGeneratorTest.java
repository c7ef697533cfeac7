/*
 * Builds a small test run on disk under a temporary work path and checks the JSON and objects that
 * ExtendedTierInfoJSONGenerator produces from it. setUp writes the graph definitions, three
 * samples ten seconds apart, the tier description and the flow map property files, then points the
 * cav.work.path system property at that folder. Each test builds an ExtendedTierInfo for run 1,
 * wraps the samples in a TimeBasedTestRunData through the data helpers and calls one generator
 * entry point, expecting averages, sums or shares of the written samples over the chosen window.
 * The helpers find, object and fields reduce the parsed JSON to strings the assertions compare.
 */
package pac1.Bean.execDashboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.ReportData;
import pac1.Bean.TestRunDataType;
import pac1.Bean.TimeBasedTestRunData;
import pac1.Bean.Entity.EntityDataKey;

// The execution dashboard's flow map, charts, donut, dump and main over a test run made here:
// tier T1 (3 instances on servers S1, S2) calling DB1 (mapped to "Database") and the static
// backend Cache1, and the non-ND tier T2; T1's business transactions, alerts and the thread
// statistics of monitor MonA (DB1's) feed the alert, business transaction, integration point,
// thread and related-graph jobs.
public class ExtendedTierInfoJSONGeneratorTest {
	/**
	 * Time of the first sample; the others follow at T0+10000 and T0+20000, matching the 10000 ms
	 * interval in graphs.txt, and every alert carries it as its alert time.
	 */
	static final long T0 = 1563274800000L;

	/**
	 * A fresh folder for each test, so a file one test rewrites, such as tierInfo.json, does not
	 * reach the others.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File work;

	@Before
	public void setUp() throws Exception {
		work = tmp.getRoot();
		// The code under test finds its files relative to this property, so it must be set before
		// any ExtendedTierInfo is built; it is set to the new folder before every test.
		System.setProperty("cav.work.path", work.getPath());
		// Files of test run 1, the run number that tierInfo(1) asks for.
		String tr = "webapps/logs/TR1/";
		// Group 100 has three graphs over four instance vectors, three for T1 on S1 and S2 and one
		// for T2 on S3; group 200 holds the DB1 backend, 10108 the business transactions and 10111
		// the thread counts.
		write(tr + "graphs.txt", "interval|10000\ngroup|100|Tier Stats|Tier>Server>Instance\ngraph|100|1|Requests/Sec\n"
				+ "graph|100|2|Response Time\ngraph|100|3|CPU\nvector|100|T1>S1>I1\nvector|100|T1>S1>I2\nvector|100|T1>S2>I1\n"
				+ "vector|100|T2>S3>I1\ngroup|200|Backends|Tier>Backend\ngraph|200|1|Calls/Sec\ngraph|200|2|Response Time\n"
				+ "graph|200|3|Call Count\nvector|200|T1>DB1\ngroup|10108|Business Transactions|Tier>BT\nvector|10108|T1>Login\n"
				+ "vector|10108|T1>Search\nvector|10108|T1>S1>I1>Login\ngroup|10111|IP Thread Stats|Tier>Server>Instance\n"
				+ "graph|10111|1|Count Limit\ngraph|10111|2|Active Threads\n");
		// Each line is "<time>|<group>|<graph>|<vector>|<value>[|min|max|count]"; values that grow
		// with i make averages and windows visible, e.g. T1's three instances give 10+5+1=16,
		// 20+5+2=27 and 30+5+3=38 requests per second.
		StringBuilder samples = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			String ts = (T0 + i * 10000) + "|";
			// T1>S1>I1's response time carries a count of 3 per sample, 9 over three samples, and
			// DB1's call count line a count of 5, 15 in all.
			samples.append(ts).append("100|1|T1>S1>I1|").append(10 * (i + 1)).append('\n')
					.append(ts).append("100|1|T1>S1>I2|5\n")
					.append(ts).append("100|1|T1>S2>I1|").append(i + 1).append('\n')
					.append(ts).append("100|2|T1>S1>I1|").append(100 * (i + 1)).append("|0|0|3\n")
					.append(ts).append("100|3|T1>S1>I1|").append(40 + 10 * i).append('\n')
					.append(ts).append("10108|1|T1>Login|8|8|8|8\n").append(ts).append("10108|2|T1>Login|2|2|2|2\n")
					.append(ts).append("200|1|T1>DB1|").append(2 * (i + 1)).append('\n')
					.append(ts).append("200|2|T1>DB1|10\n").append(ts).append("200|3|T1>DB1|1|1|1|5\n")
					.append(ts).append("100|1|T2>S3>I1|7\n").append(ts).append("100|2|T2>S3>I1|70\n")
					.append(ts).append("100|3|T2>S3>I1|33\n").append(ts).append("10111|1|T1>S1>I1|100\n")
					.append(ts).append("10111|1|T1>S1>I2|50\n").append(ts).append("10111|2|T1>S1>I1|").append(6 + i).append('\n')
					.append(ts).append("10111|2|T1>S1>I2|3\n");
			// business transactions, "<graph>|<vector>|<value>[|min|max|count]": Login 24 normal, 6 slow;
			// Search 3 normal, 6 slow, 3 very slow; Login of T1>S1>I1 5 normal, 1 slow and 1 error a sample
			for (String bt : new String[] { "3|T1>Login|0|0|0|0", "4|T1>Login|0|0|0|0", "5|T1>Login|10|10|10|10", "6|T1>Login|1",
					"7|T1>Login|0", "1|T1>Search|1|1|1|1", "2|T1>Search|2|2|2|2", "3|T1>Search|1|1|1|1", "4|T1>Search|0|0|0|0",
					"5|T1>Search|4|4|4|4", "6|T1>Search|" + (2 + i), "7|T1>Search|0.5", "1|T1>S1>I1>Login|5|5|5|5",
					"2|T1>S1>I1>Login|1|1|1|1", "3|T1>S1>I1>Login|0|0|0|0", "4|T1>S1>I1>Login|1|1|1|1", "5|T1>S1>I1>Login|6|6|6|6",
					"6|T1>S1>I1>Login|1", "7|T1>S1>I1>Login|0.1" })
				samples.append(ts).append("10108|").append(bt).append('\n');
		}
		write(tr + "samples.txt", samples.toString());
		// T1's pvs is the sum of its three instances, res divides 100.2 by 1000 so the 200 average
		// gives 0.2, DB1's errors are half its calls and the static Cache1's calls are rate times
		// T1's pvs, 0.5*27=13.5. The topology gives T1 four servers and DB1 a major counter, and
		// ipThreadInfo lists T1's instances under monitor MonA.
		write(tr + "tierInfo.json", "{'tiers':[{'name':'T1','groupId':100,'entityType':0,'type':'Java','graphs':["
				+ "{'entity':'pvs','name':'Requests/Sec','derived':'100.1.[T1>S1>I1] + 100.1.[T1>S1>I2] + 100.1.[T1>S2>I1]'},"
				+ "{'entity':'res','name':'Response Time','graph':'100.2.[T1>S1>I1]','formula':'{res}/1000'},"
				+ "{'entity':'cpu','name':'CPU','graph':'100.3.[T1>S1>I1]'},{'entity':'count','name':'Count','graph':'100.2.[T1>S1>I1]'},"
				+ "{'entity':'normal','graph':'10108.1.[T1>Login]'},{'entity':'slow','graph':'10108.2.[T1>Login]'}],"
				+ "'backends':[{'name':'DB1','graphs':[{'entity':'calls','graph':'200.1.[T1>DB1]'},"
				+ "{'entity':'resCalls','graph':'200.2.[T1>DB1]'},{'entity':'callCount','graph':'200.3.[T1>DB1]'},{'entity':'errors','derived':'200.1.[T1>DB1] / 2'}]},"
				+ "{'name':'Cache1','type':'static','props':{'rate':'0.5'},'graphs':[{'entity':'calls','type':'S','formula':'{rate}*{pvs}'}]}]}],"
				+ "'sysStatusTiers':[{'name':'T2','groupId':100,'entityType':1,'graphs':[{'entity':'pvs','graph':'100.1.[T2>S3>I1]'},"
				+ "{'entity':'res','graph':'100.2.[T2>S3>I1]'},{'entity':'cpu','graph':'100.3.[T2>S3>I1]'}]}],"
				+ "'nonNDTiers':['T2'],'coordinates':{'T1':'100,200'},"
				+ "'topology':[{'name':'T1','entityType':'Tier','criticalAlertCounter':1,'children':["
				+ "{'name':'S1','entityType':'Server','criticalAlertCounter':1,'children':[{'name':'I1','entityType':'Instance',"
				+ "'children':[{'name':'DB1','entityType':'Integration Points','majorAlertCounter':2,'warningAlertCounter':1}]},{'name':'I2','entityType':'Instance','children':[{'name':'Cache1','entityType':'Integration Points'}]}]},"
				+ "{'name':'S2','entityType':'Server','majorAlertCounter':1},{'name':'S3','entityType':'Server'},"
				+ "{'name':'S4','entityType':'Server'}]}],'ipThreadInfo':{'MonA':{'T1':['T1>S1>I1','T1>S1>I2']}},"
				+ "'alerts':{'activeCapacityAlerts':[" + alert("CPU High", 3, "T1", "S1", "I1") + "," + alert("Heap", 2, "T2", "S3", "I1")
				+ "],'activeBehaviouralAlerts':[" + alert("Slow BT", 1, "T1", "S2", "I1") + "]}}");
		// Flow map files for "default", the name passed to every generator: DB1 is shown as
		// "Database", placed at 300,40 and mapped to monitor MonA, which is how thread stats are
		// reached from a backend name.
		write("webapps/.flowmaps/default/TierMapping.properties", "DB1=Database\n");
		write("webapps/.flowmaps/default/TierCoordinates.properties", "DB1=300,40\n");
		write("webapps/.flowmaps/default/BCICMONIPMapping.properties", "DB1=MonA\n");
		new File(work, "webapps/dashboard/images").mkdirs();
	}

	/**
	 * Builds an alert in the single-quoted form that write converts; the tests expect severity 3
	 * to show as critical with threshold 90 and severity 2 with the major threshold 80.
	 */
	static String alert(String rule, int severity, String tier, String server, String instance) {
		return "{'ruleName':'" + rule + "','alertMsg':'" + rule + " raised','alertTime':'11:00','alertTimeLong':" + T0 + ",'alertGenValueStr':'95','severity':"
				+ severity + ",'criticalThreshHold':90,'majorThreshHold':80,'minorThreshHold':70,'tier':'" + tier + "','server':'" + server + "','instance':'" + instance + "'}";
	}

	/**
	 * Creates parent folders first; every single quote becomes a double quote so the JSON here
	 * needs no escapes, which also means no written text can hold a literal single quote.
	 */
	void write(String name, String text) throws Exception {
		File file = new File(work, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Loads the tier description of run tr from the work folder; a run without files, such as 7,
	 * gives a flow map with no nodes.
	 */
	ExtendedTierInfo tierInfo(int tr) {
		return new ExtendedTierInfo(tr, new GraphNames(false, tr, null, null, null, "", "", false, false));
	}

	/**
	 * Requests the graphs info collects from its tiers and backends; tests reading graphs outside
	 * the tier description, such as Search or group 10111, pass null keys instead.
	 */
	TimeBasedTestRunData data(ExtendedTierInfo info, int type) {
		return data(info, type, info.chkGetAllGraphDTOFromTiersAndBackends());
	}

	// The samples of the graphs keys (all graphs when null) in the window of type (2: the last two samples).
	TimeBasedTestRunData data(ExtendedTierInfo info, int type, GraphUniqueKeyDTO[] keys) {
		ReportData reportData = new ReportData(1);
		// The derived data from the tier description lets derived graphs such as T1's pvs sum be
		// computed alongside the sampled ones.
		reportData.setDerivedDataDTO(info.checkAndGetDerivedDataDTO());
		// The bounds T0+10000 to T0+20000 are the last two samples; with type 0 the tests still
		// see all three (start T0, averages over three), while type 2 keeps only those two, e.g.
		// CPU 50 and 60 averaging 55.
		TestRunDataType window = new TestRunDataType(type, 10, 0, "" + (T0 + 10000), "" + (T0 + 20000), false, false);
		return reportData.getReqTimeBasedTestRunData(true, "", "", "NA", 10, 1, false, 10000, 9, "u", keys, window);
	}

	/**
	 * Linear search by a string member; an absent value fails the test with the whole array in the
	 * message, and an element without the key throws a NullPointerException first.
	 */
	static JsonObject find(JsonArray array, String key, String value) {
		for (int i = 0; i < array.size(); i++)
			if (value.equals(array.get(i).getAsJsonObject().get(key).getAsString()))
				return array.get(i).getAsJsonObject();
		throw new AssertionError(value + " not in " + array);
	}

	@Test
	public void flowMapHasTierNodesBackendsAndCallData() {
		ExtendedTierInfo info = tierInfo(1);
		ExtendedTierInfoJSONGenerator generator = new ExtendedTierInfoJSONGenerator(info, "u", "default", false);
		// Type 0 takes all three samples, so the flow map starts at T0 and ends at the last
		// sample, T0+20000.
		JsonObject json = JsonParser.parseString(generator.generateJSON(data(info, 0))).getAsJsonObject();
		assertEquals(T0, json.get("startTimeStamp").getAsLong());
		assertEquals(T0 + 20000, json.get("endTimeStamp").getAsLong());
		JsonObject t1 = find(json.getAsJsonArray("nodeInfo"), "name", "T1");
		// pvs averages the derived sums 16, 27 and 38; res is the 200 average through {res}/1000;
		// cpu averages 40, 50 and 60; count adds the count field 3 of each of three samples.
		assertEquals(27, t1.get("pvs").getAsInt());
		assertEquals(0.2, t1.get("res").getAsDouble(), 1e-9);
		assertEquals(50, t1.get("cpu").getAsDouble(), 1e-9);
		assertEquals(9, t1.get("count").getAsInt());
		// Four servers are T1's topology children S1 to S4, while the three instances match T1's
		// instance vectors in graphs.txt.
		assertEquals(4, t1.get("server").getAsInt());
		assertEquals(3, t1.get("instanceCnt").getAsInt());
		assertEquals("Java.png", t1.get("icon").getAsString());
		assertEquals("[100,200]", t1.get("cordinate").toString());
		// T1 carries a critical counter and S2 a major one in the topology; the event count
		// matches the one active critical alert on T1.
		assertEquals(1, t1.getAsJsonObject("tierColorPct").get("critical").getAsInt());
		assertEquals(1, t1.getAsJsonObject("serverColorPct").get("major").getAsInt());
		assertEquals(1, t1.getAsJsonObject("eventAlerts").get("critical").getAsInt());
		// DB1 and Cache1 are T1's two integration points; DB1's major counter counts it as major
		// and Cache1, with no counter, as normal.
		assertEquals(2, t1.get("integration").getAsInt());
		assertEquals("[1,1,0]", "[" + t1.getAsJsonObject("integrationPointPCT").get("normal") + "," + t1.getAsJsonObject("integrationPointPCT").get("major")
				+ "," + t1.getAsJsonObject("integrationPointPCT").get("critical") + "]");
		// Login's 8 normal against 2 slow a sample gives 80%.
		assertEquals(80.0, t1.getAsJsonObject("transactionScorecard").getAsJsonObject("normal").get("percentage").getAsDouble(), 1e-9);
		// Backend nodes take their names from TierMapping.properties and their places from
		// TierCoordinates.properties.
		JsonObject db = find(json.getAsJsonArray("nodeInfo"), "name", "Database");
		assertEquals(2, db.get("entityType").getAsInt());
		assertEquals("DB.png", db.get("icon").getAsString());
		assertEquals("[300,40]", db.get("cordinate").toString());
		assertEquals(4, find(json.getAsJsonArray("nodeInfo"), "name", "Cache1").get("entityType").getAsInt());
		JsonArray backends = json.getAsJsonArray("callData").get(0).getAsJsonObject().getAsJsonArray("backEndList");
		JsonObject async = find(backends, "name", "Database").getAsJsonArray("dataList").get(0).getAsJsonObject();
		// Calls average 2, 4 and 6 to 4; the call count adds 5 per sample; errors, derived as
		// calls / 2, give 2.
		assertEquals(4.0, async.get("calls").getAsDouble(), 1e-9);
		assertEquals(10.0, async.get("resCalls").getAsDouble(), 1e-9);
		assertEquals(15, async.get("callCount").getAsInt());
		assertEquals(2, async.get("errors").getAsInt());
		assertEquals(-1, async.get("totalErrors").getAsInt());
		// Cache1's calls are its rate 0.5 times T1's pvs 27.
		assertEquals(13.5, find(backends, "name", "Cache1").getAsJsonArray("dataList").get(0).getAsJsonObject().get("calls").getAsDouble(), 1e-9);

		// With non-ND info on, T2 is also listed as a non-ND tier; its pvs 7 and res 70 are its
		// constant samples.
		generator.setNonNDInfo(true);
		// CPU reads the RES graph, as RES and COUNT do
		assertEquals("T2|7|70.0|70.0|3", fields(object(generator.generateJSON(data(info, 0), true).convertTOJSONString()).get("nonNdTierInfo"),
				"name", "pvs", "res", "cpu", "count"));
	}

	@Test
	public void missingDataGivesDefaultsAndNoTierInfoGivesNoNodes() throws Exception {
		ExtendedTierInfo info = tierInfo(1);
		// With no data every tier value falls back to -1 and the end timestamp to 0.
		JsonObject json = JsonParser.parseString(new ExtendedTierInfoJSONGenerator(info, "u", "default", false).generateJSON((TimeBasedTestRunData) null)).getAsJsonObject();
		assertEquals(-1, find(json.getAsJsonArray("nodeInfo"), "name", "T1").get("pvs").getAsInt());
		assertEquals(0, json.get("endTimeStamp").getAsLong());
		// Run 7 has no files, so there are no nodes even though data is given.
		assertEquals(0, object(new ExtendedTierInfoJSONGenerator(tierInfo(7), "u", "default", false).generateJSON(data(info, 0), true).convertTOJSONString())
				.getAsJsonArray("nodeInfo").size());
	}

	@Test
	public void backendNodesAfterAVersion2NodeWithoutDataKeepTheirValues() throws Exception {
		// T1 calls the system-statistics tiers T0 (version 2, its PVS graph has no samples) and T2;
		// the flow map builds T0's node before T2's
		write("webapps/logs/TR1/tierInfo.json", "{'tiers':[{'name':'T1','groupId':100,'backends':[{'name':'T0','graphs':[{'entity':'calls','graph':'200.1.[T1>DB1]'}]},"
				+ "{'name':'T2','graphs':[{'entity':'calls','graph':'200.1.[T1>DB1]'}]}]}],'sysStatusTiers':[{'name':'T0','ver':2,'graphs':[{'entity':'pvs','graph':'100.1.[T0>S9>I1]'}]},"
				+ "{'name':'T2','graphs':[{'entity':'pvs','graph':'100.1.[T2>S3>I1]'}]}]}");
		ExtendedTierInfo info = tierInfo(1);
		// Null keys take all graphs, so T2's 100.1 vector has its samples while T0's vector has
		// none in graphs.txt; T0's node then gets 0 and building it first leaves T2's 7 in place.
		JsonArray nodes = object(new ExtendedTierInfoJSONGenerator(info, "u", "default", false).generateJSON(data(info, 0, null))).getAsJsonArray("nodeInfo");
		assertEquals("0|7", find(nodes, "name", "T0").get("pvs") + "|" + find(nodes, "name", "T2").get("pvs"));
	}

	@Test
	public void chartDataHasEachTiersSeriesInTheWindow() {
		ExtendedTierInfo info = tierInfo(1);
		ExtendedTierInfoJSONGenerator generator = new ExtendedTierInfoJSONGenerator(info, "u", "default", false);
		JsonArray charts = JsonParser.parseString(generator.generateChartData("T1,T2", data(info, 0), 0)).getAsJsonArray();
		// Together T1 and T2 yield four charts.
		assertEquals(4, charts.size());
		JsonObject pvs = find(charts, "name", "Requests/Sec");
		// The average is that of the derived sums 16, 27 and 38.
		assertEquals(27, pvs.get("avg").getAsLong());
		JsonObject series = pvs.getAsJsonArray("series").get(0).getAsJsonObject();
		assertEquals("T1", series.get("name").getAsString());
		// One point per sample, each at its sample time.
		assertEquals("[{\"x\":" + T0 + ",\"y\":16.0},{\"x\":" + (T0 + 10000) + ",\"y\":27.0},{\"x\":" + (T0 + 20000) + ",\"y\":38.0}]",
				series.get("data").toString());
		assertEquals(50, find(charts, "name", "CPU").get("avg").getAsLong());
		// after a clicked time only later points; a type 2 window keeps its two samples
		assertEquals(2, find(JsonParser.parseString(generator.generateChartData("T1", data(info, 0), T0)).getAsJsonArray(), "name", "CPU")
				.getAsJsonArray("series").get(0).getAsJsonObject().getAsJsonArray("data").size());
		// The list form on the type 2 window averages only CPU's 50 and 60 to 55; index 2 is the
		// CPU chart, as in the donut test.
		assertEquals(55, generator.generateChartData("T1", data(info, 2), 0, true).get(2).getAvg());
	}

	@Test
	public void donutSharesFollowServerColours() {
		ExtendedTierInfo info = tierInfo(1);
		ExtendedTierInfoJSONGenerator generator = new ExtendedTierInfoJSONGenerator(info, "u", "default", false);
		ArrayList<ExtendedTierInfoJSONGenerator.MainDonut> donuts = generator.generateDonutWithChartData("T1", data(info, 0), true);
		assertEquals(1, donuts.size());
		// T1's four servers are S1 with a critical alert, S2 with a major one and S3 and S4 with
		// none, giving 2/4 normal, 1/4 major and 1/4 critical.
		assertEquals("[[Normal, 50.0], [Major, 25.0], [Critical, 25.0]]", donuts.get(0).getDonut().toString());
		// The third of the four charts holds T1's CPU samples 40, 50 and 60.
		assertEquals(4, donuts.get(0).getGraphInfo().size());
		assertEquals("[{\"x\":" + T0 + ",\"y\":40.0},{\"x\":" + (T0 + 10000) + ",\"y\":50.0},{\"x\":" + (T0 + 20000) + ",\"y\":60.0}]",
				new Gson().toJson(donuts.get(0).getGraphInfo().get(2).getSeries().get(0).getData()));
	}

	@Test
	public void dumpWritesEverySampleAndMainRuns() throws Exception {
		ExtendedTierInfo info = tierInfo(1);
		// dumpTBTRD writes into webapps/netstorm/logs, which must exist first.
		new File(work, "webapps/netstorm/logs").mkdirs();
		new ExtendedTierInfoJSONGenerator(info, "u", "default", false).dumpTBTRD(data(info, 0), info);
		String dump = new String(Files.readAllBytes(new File(work, "webapps/netstorm/logs/tbtrdDump.txt").toPath()), StandardCharsets.UTF_8);
		// Each graph appears with its key and all three sample values, e.g. CPU 40, 50, 60.
		assertTrue(dump, dump.contains("GraphDTO: 100.3.T1>S1>I1, Data: [40.0, 50.0, 60.0]\n"));
		// main takes no arguments and reads run 2500, so run 1's files are copied there.
		for (String name : new String[] { "graphs.txt", "samples.txt", "tierInfo.json" })
			write("webapps/logs/TR2500/" + name, new String(Files.readAllBytes(new File(work, "webapps/logs/TR1/" + name).toPath()), StandardCharsets.UTF_8));
		// main turns on the parser's debugging, which logs each tier it read from TR2500's files
		final ArrayList<String> logged = new ArrayList<String>();
		// An appender on the parser's own logger collects its messages; level INFO lets them
		// through.
		org.apache.logging.log4j.core.Logger parser = (org.apache.logging.log4j.core.Logger) LogManager.getLogger(TierInfoJSONParser.class);
		AbstractAppender appender = new AbstractAppender("tiers", null, null, true, Property.EMPTY_ARRAY) {
			public void append(LogEvent event) {
				logged.add(event.getMessage().getFormattedMessage());
			}
		};
		appender.start();
		parser.addAppender(appender);
		parser.setLevel(Level.INFO);
		try {
			ExtendedTierInfoJSONGenerator.main(new String[0]);
		} finally {
			parser.removeAppender(appender);
			TierInfoJSONParser.DEBUG = false;
		}
		// Only T1 is logged, each graph as its entity and expression; the system-statistics tier
		// T2 does not appear.
		assertEquals("[Tier T1: graphs [pvs 100.1.[T1>S1>I1] + 100.1.[T1>S1>I2] + 100.1.[T1>S2>I1], res 100.2.[T1>S1>I1], cpu 100.3.[T1>S1>I1], "
				+ "count 100.2.[T1>S1>I1], normal 10108.1.[T1>Login], slow 10108.2.[T1>Login]]]", logged.toString());
	}

	static JsonObject object(String json) {
		return JsonParser.parseString(json).getAsJsonObject();
	}

	// The members of a JSON object (or the first of an array) joined by '|', strings unquoted.
	static String fields(JsonElement element, String... names) {
		// An array stands for its first element, so single-row results compare without indexing.
		JsonObject object = element.isJsonArray() ? element.getAsJsonArray().get(0).getAsJsonObject() : element.getAsJsonObject();
		StringBuilder joined = new StringBuilder();
		for (String name : names) {
			// An absent member gives null and a NullPointerException; strings lose their quotes
			// while numbers, arrays and objects keep their JSON text, so [2.0,3.0,4.0] stays as
			// written.
			JsonElement value = object.get(name);
			joined.append(joined.length() > 0 ? "|" : "").append(value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() ? value.getAsString() : value.toString());
		}
		return joined.toString();
	}

	@Test
	public void alertsBySeverityAndEntityWithTheirColours() {
		ExtendedTierInfo info = tierInfo(1);
		ExtendedTierInfoJSONGenerator generator = new ExtendedTierInfoJSONGenerator(info, "u", "default", false);
		// T1's capacity alerts hold only CPU High; severity 3 gives the critical icon and its
		// critical threshold 90.
		JsonArray capacity = JsonParser.parseString(generator.getAllAlertDetail("T1", "Capacity")).getAsJsonArray();
		assertEquals(1, capacity.size());
		assertEquals("CPU High|CriticalEvent.png|90.0|Capacity|S1", fields(capacity, "ruleName", "icon", "threshold", "type", "server"));
		// Severity 2 across T1 and T2 selects Heap on T2, shown with its major threshold 80.
		assertEquals("Heap|80.0", fields(JsonParser.parseString(generator.getFilteredAlertDetail("T1,T2", (byte) 2, "Capacity")), "ruleName", "threshold"));
		// An instance path selects that instance's alerts; Slow BT has severity 1 and shows the
		// minor icon.
		assertEquals("Slow BT|MinorEvent.png", fields(JsonParser.parseString(generator.getFilteredAlertDetail("T1>S2>I1", (byte) 1, "Behavioral")), "ruleName", "icon"));
		// an unknown tier, another severity or an unknown alert type find nothing
		assertEquals("[]", generator.getAllAlertDetail("T9", "Capacity"));
		assertEquals("[]", generator.getFilteredAlertDetail("T1", (byte) 2, "Capacity"));
		assertEquals("[]", generator.getFilteredAlertDetail("T1", (byte) 3, "Other"));
		TierNodeInfo.ColorPct events = new TierNodeInfo.ColorPct();
		// The same ColorPct reads 0 after the unknown T9, so each call overwrites the count rather
		// than adding to it.
		generator.getEventAlert("T1", events);
		assertEquals(1, events.getCritical());
		generator.getEventAlert("T9", events);
		assertEquals(0, events.getCritical());
		// servers of T1: S1 red with a critical alert, S2 orange with a major one
		assertArrayEquals(new int[] { 0, 1, 1, 0, 1, 1 }, ExtendedTierInfoJSONGenerator.getAlertColorPCT(info.getKpiAlertMapProObj().getTierAlert()
				.get(new EntityDataKey("T1", "Tier")).getServersList()));
	}

	@Test
	public void businessTransactionTablesForAllExtendedAndOneCategory() {
		ExtendedTierInfo info = tierInfo(1);
		ExtendedTierInfoJSONGenerator generator = new ExtendedTierInfoJSONGenerator(info, "u", "default", false);
		// Null keys, since Search and the instance transactions are not in the tier description.
		TimeBasedTestRunData data = data(info, 0, null);
		// the unknown tier T9 before T1 leaves T1's rows
		JsonObject all = object(generator.genBTJSONForAll(data, "T9,T1", "all", 10, 0, "", null, null, "", "", 0, (byte) -1, 0, (byte) -1, 0, (byte) -1));
		// Two transactions, Login and Search, from T1; the unknown T9 adds none.
		assertEquals(2, all.get("count").getAsInt());
		// Sums over three samples: 8 normal and 2 slow a sample give 24, 6 and 30.
		assertEquals("24|6|30|1|71.43", fields(find(all.getAsJsonArray("allrowdata"), "bt", "Login"), "normalCount", "slowCount", "totalCount", "totalTPS", "oPct"));
		// Search's very slow graph holds 1 a sample, 3 in all.
		assertEquals(3, find(all.getAsJsonArray("allrowdata"), "bt", "Search").get("vslowCount").getAsInt());
		// extended rows against the last two samples; 75% of Search's calls are slow or very slow
		JsonObject ext = object(generator.genBTJSONForAll(data, data(info, 2, null), "T1", "extbt", 10, 0, "", null, null, "", "critical", 0, (byte) -1, 0, (byte) -1, 0, (byte) -1));
		// Only Search passes the "critical" health filter.
		assertEquals(1, ext.getAsJsonArray("extRowData").size());
		// calls are 4 a sample, 12 over three; cps averages 2, 3 and 4 to 3; cCalls and cCps use
		// the type 2 window's last two samples, 8 and (3+4)/2=3.5; eps is graph 7's constant 0.5.
		assertEquals("Search|critical.png|12|3.0|0.5|8|3.5|[2.0,3.0,4.0]", fields(ext.get("extRowData"), "bt", "health", "calls", "cps", "eps", "cCalls", "cCps", "callData"));
		assertEquals(2, ext.getAsJsonArray("ctsArray").size());
		// The name filter "LOG" matches Login despite the case, and Login is shown as major.
		JsonObject named = object(generator.genBTJSONForAll(data, "T1", "extbt", 10, 0, "", null, null, "LOG", "", 0, (byte) -1, 0, (byte) -1, 0, (byte) -1));
		assertEquals("Login|major.png", fields(named.get("extRowData"), "bt", "health"));
		JsonObject slow = object(generator.genBTJSONForAll(data, "T1", "slow", 10, 0, "", null, null, "", "", 0, (byte) -1, 0, (byte) -1, 0, (byte) -1));
		// Search's 6 slow calls, 2 per sample, against its 12 in total.
		assertEquals("6|2.0|12", fields(find(slow.getAsJsonArray("data"), "bt", "Search"), "count", "avg", "totalCount"));
	}

	@Test
	public void businessTransactionPagesOfInstancesAndTopLists() {
		ExtendedTierInfo info = tierInfo(1);
		ExtendedTierInfoJSONGenerator generator = new ExtendedTierInfoJSONGenerator(info, "u", "default", false);
		TimeBasedTestRunData data = data(info, 0, null);
		TierBusinessTransactionDTO page = new TierBusinessTransactionDTO();
		// The paging arrays hold one slot per requested tier and must be set before genAllBT,
		// which reads and updates them.
		page.setArrCount(new int[1]);
		page.setArrTotalVecListLen(new int[1]);
		page.setArrLastIndex(new int[1]);
		// With 1 and start index {1}, one row comes back, Search, and the tier's last index moves
		// to 2.
		generator.genAllBT(data, page, new String[] { "T1" }, "all", 1, new int[] { 1 }, null, "");
		assertEquals(1, page.getAllrowdata().size());
		assertEquals(2, page.getArrLastIndex()[0]);
		assertTrue(page.toJSONString().contains("\"bt\":\"Search\""));
		// the instance's top list names its transactions; the health filter keeps the major ones (1 call in 6 slow)
		EDTierNodeBTDTO top = new EDTierNodeBTDTO();
		// Gson fills only vecName, giving a top-list row for the instance transaction; the map is
		// keyed by tier, then by instance name.
		EDTierNodeBTDTO.TierBTTableData row = new Gson().fromJson("{\"vecName\":\"T1>S1>I1>Login\"}", EDTierNodeBTDTO.TierBTTableData.class);
		top.getInstanceTPSTopList().put("I1", new ArrayList<EDTierNodeBTDTO.TierBTTableData>(Arrays.asList(row)));
		ConcurrentHashMap<String, EDTierNodeBTDTO> tops = new ConcurrentHashMap<String, EDTierNodeBTDTO>();
		tops.put("T1", top);
		TierBusinessTransactionDTO ext = new TierBusinessTransactionDTO();
		// Two slots, one for each requested entry, T9 and T1>S1>I1.
		ext.setArrCount(new int[2]);
		ext.setArrTotalVecListLen(new int[2]);
		ext.setArrLastIndex(new int[2]);
		generator.genExtAllBT(data, null, ext, new String[] { "T9", "T1>S1>I1" }, "extbt", 10, new int[2], 50, 10, tops, "major", "", 0, (byte) -1, 0, (byte) -1, 0, (byte) -1);
		// The instance row splits T1>S1>I1 into server and instance; calls are 6 a sample, 18 in
		// all, and errors 1 a sample, 3 in all.
		assertEquals("Login|S1|I1|18|major.png|3", fields(object(ext.toJSONString()).get("extRowData"), "bt", "server", "instance", "calls", "health", "errorCount"));
		// Both of T1's transactions come back on one page.
		JsonObject tier = object(generator.genAllBusinessTransactionJSON(data, "T1", "all", 0, 5, 0));
		assertEquals(2, tier.getAsJsonArray("allrowdata").size());
		// Both T1 and the system-statistics tier T2 are named.
		assertEquals(Arrays.asList("T1", "T2"), generator.getAllTierName());
	}

	@Test
	public void integrationPointsOfTiersWithTheirMonitorsThreads() {
		ExtendedTierInfo info = tierInfo(1);
		ExtendedTierInfoJSONGenerator generator = new ExtendedTierInfoJSONGenerator(info, "u", "default", false);
		// "T9, T1" still finds T1 despite the space, and the unknown T9 adds no rows.
		JsonArray rows = object(generator.getIntegrationData("T9, T1", data(info, 0, null))).getAsJsonArray("extRowData");
		// the static backend Cache1 has no calls, so it is left out
		assertEquals(1, rows.size());
		// DB1 shows under its mapped name; cps averages calls 2, 4 and 6, which are also min, max
		// and series; activeThread averages MonA's active threads summed over T1's instances, 9,
		// 10 and 11 to 10, and totalThread adds count limits 100 and 50.
		assertEquals("Database|major.png|1|true|4.0|2.0|6.0|10.0|1.0|[2.0,4.0,6.0]|10.0|150.0", fields(rows, "dispalyName", "health", "majorCount", "available", "cps", "cpsMin",
				"cpsMax", "res", "callCount", "callData", "activeThread", "totalThread"));
		// With non-zero filtering off, Cache1 comes second, unavailable and with 0 calls.
		generator.setNonZeroIP(false);
		rows = object(generator.getIntegrationData("T1", data(info, 0, null))).getAsJsonArray("extRowData");
		assertEquals("Cache1|false|0.0", fields(rows.get(1), "discoverName", "available", "cps"));
		// Naming a backend limits the rows to it.
		assertEquals(1, generator.getIntegrationData("T1", data(info, 0, null), true, "Cache1").getExtRowData().size());
	}

	@Test
	public void threadStatsOfTheMonitorsOfBackends() {
		ExtendedTierInfo info = tierInfo(1);
		ExtendedTierInfoJSONGenerator generator = new ExtendedTierInfoJSONGenerator(info, "u", "default", false);
		// DB1 is watched by MonA; MonX watches no tier and is left out
		JsonObject stats = object(generator.genIPThreadStatsJSON(data(info, 0, null), "DB1,MonX"));
		// MonA is reached from DB1 through BCICMONIPMapping.properties.
		assertEquals("[\"MonA\"]", stats.get("ipList").toString());
		// Count limits 100+50 over T1's two instances; active threads average 10 as in the
		// integration table.
		assertEquals("T1|150|10", fields(stats.get("tierThreadStats"), "tierName", "countLimit", "activeThread"));
		// One entry, since MonA watches only T1.
		assertEquals(1, stats.getAsJsonArray("individualTierThreadStats").size());
	}

	@Test
	public void relatedGraphsStatisticsAndWindowedSeries() {
		ExtendedTierInfo info = tierInfo(1);
		ExtendedTierInfoJSONGenerator generator = new ExtendedTierInfoJSONGenerator(info, "u", "default", false);
		TimeBasedTestRunData data = data(info, 0);
		// T1>S1>I1's requests per second (10, 20, 30) and DB1's response time.
		ArrayList<GraphUniqueKeyDTO> keys = new ArrayList<GraphUniqueKeyDTO>(Arrays.asList(new GraphUniqueKeyDTO(100, 1, "T1>S1>I1", null), new GraphUniqueKeyDTO(200, 2, "T1>DB1", null)));
		// one interval before the selected time and none after it
		JsonObject related = object(generator.getEDRelatedTableData(1, keys, data, T0 + 10000, T0 + 10000, 1, 0));
		// Statistics cover all three samples: min 10, max 30, average 20, population deviation
		// sqrt((100+0+100)/3)=8.165, last 30 and count 3.
		assertEquals("100|1|T1>S1>I1|Requests/Sec - T1>S1>I1|10.0|30.0|20.0|8.165|30.0|3", fields(related.get("edRelatedTableData"), "graphUniqueKeyDTO", "graphName", "min", "max",
				"avg", "stdev", "last", "count"));
		// Each point is [time, value]; the sample at T0+20000 is cut off.
		assertEquals("[[" + T0 + ",10.0],[" + (T0 + 10000) + ",20.0]]", fields(related.get("edRelatedGraphData"), "data"));
		// Series names join the graph name and the vector.
		assertEquals("Response Time - T1>DB1", related.getAsJsonArray("edRelatedGraphData").get(1).getAsJsonObject().get("name").getAsString());
		// no graphs asked for: no data
		assertNull(generator.getEDRelatedTableData(1, new ArrayList<GraphUniqueKeyDTO>(), data, T0, T0, 0, 0, true));
	}

	@Test
	public void e2eMainDataSerialisesRounded() {
		// avg 41.5, data 12.4 and percentage 33.4 are expected as 42, 12 and 33 in the JSON below.
		E2EMainData.TransScoreSeverity severity = new E2EMainData.TransScoreSeverity("Normal", "#9ADE32", 41.5, 12.4, 33.4);
		E2EMainData.TransactionScorecard card = new E2EMainData.TransactionScorecard();
		card.setTransScoreSeverity(Arrays.asList(severity));
		E2EMainData.CallData callData = new E2EMainData.CallData();
		callData.setName("T1");
		E2EMainData main = new E2EMainData();
		main.setTierCallData(Arrays.asList(callData));
		// Unset fields are absent from the JSON; the call data list appears under the key
		// callData.
		assertEquals("{\"callData\":[{\"name\":\"T1\"}]}", new Gson().toJson(main));
		assertEquals("{\"transScoreSeverity\":[{\"label\":\"Normal\",\"color\":\"#9ADE32\",\"avg\":42.0,\"data\":12.0,\"percentage\":33.0}]}", new Gson().toJson(card));
		severity.setAvg(2.5);
		// roundOffValues rounds 2.5 up to 3.0.
		severity.roundOffValues();
		assertEquals(3.0, severity.getAvg(), 0);
	}
}
