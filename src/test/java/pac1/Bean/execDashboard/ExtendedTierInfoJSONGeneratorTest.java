package pac1.Bean.execDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.ReportData;
import pac1.Bean.TestRunDataType;
import pac1.Bean.TimeBasedTestRunData;

// The execution dashboard's flow map, charts, donut, dump and main over a test run made here:
// tier T1 (3 instances on servers S1, S2) calling DB1 (mapped to "Database") and the static
// backend Cache1, and the non-ND tier T2.
public class ExtendedTierInfoJSONGeneratorTest {
	static final long T0 = 1563274800000L;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File work;

	@Before
	public void setUp() throws Exception {
		work = tmp.getRoot();
		System.setProperty("cav.work.path", work.getPath());
		String tr = "webapps/logs/TR1/";
		write(tr + "graphs.txt", "interval|10000\ngroup|100|Tier Stats|Tier>Server>Instance\ngraph|100|1|Requests/Sec\n"
				+ "graph|100|2|Response Time\ngraph|100|3|CPU\nvector|100|T1>S1>I1\nvector|100|T1>S1>I2\nvector|100|T1>S2>I1\n"
				+ "vector|100|T2>S3>I1\ngroup|200|Backends|Tier>Backend\ngraph|200|1|Calls/Sec\ngraph|200|2|Response Time\n"
				+ "graph|200|3|Call Count\nvector|200|T1>DB1\n");
		StringBuilder samples = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			String ts = (T0 + i * 10000) + "|";
			samples.append(ts).append("100|1|T1>S1>I1|").append(10 * (i + 1)).append('\n')
					.append(ts).append("100|1|T1>S1>I2|5\n")
					.append(ts).append("100|1|T1>S2>I1|").append(i + 1).append('\n')
					.append(ts).append("100|2|T1>S1>I1|").append(100 * (i + 1)).append("|0|0|3\n")
					.append(ts).append("100|3|T1>S1>I1|").append(40 + 10 * i).append('\n')
					.append(ts).append("10108|1|T1>Login|8|8|8|8\n").append(ts).append("10108|2|T1>Login|2|2|2|2\n")
					.append(ts).append("200|1|T1>DB1|").append(2 * (i + 1)).append('\n')
					.append(ts).append("200|2|T1>DB1|10\n").append(ts).append("200|3|T1>DB1|1|1|1|5\n")
					.append(ts).append("100|1|T2>S3>I1|7\n").append(ts).append("100|2|T2>S3>I1|70\n")
					.append(ts).append("100|3|T2>S3>I1|33\n");
		}
		write(tr + "samples.txt", samples.toString());
		write(tr + "tierInfo.json", "{'tiers':[{'name':'T1','groupId':100,'entityType':0,'type':'Java','graphs':["
				+ "{'entity':'pvs','name':'Requests/Sec','derived':'100.1.[T1>S1>I1] + 100.1.[T1>S1>I2] + 100.1.[T1>S2>I1]'},"
				+ "{'entity':'res','name':'Response Time','graph':'100.2.[T1>S1>I1]','formula':'{res}/1000'},"
				+ "{'entity':'cpu','name':'CPU','graph':'100.3.[T1>S1>I1]'},{'entity':'count','name':'Count','graph':'100.2.[T1>S1>I1]'},"
				+ "{'entity':'normal','graph':'10108.1.[T1>Login]'},{'entity':'slow','graph':'10108.2.[T1>Login]'}],"
				+ "'backends':[{'name':'DB1','graphs':[{'entity':'calls','graph':'200.1.[T1>DB1]'},"
				+ "{'entity':'resCalls','graph':'200.2.[T1>DB1]'},{'entity':'callCount','graph':'200.3.[T1>DB1]'}]},"
				+ "{'name':'Cache1','type':'static','props':{'rate':'0.5'},'graphs':[{'entity':'calls','type':'S','formula':'{rate}*{pvs}'}]}]}],"
				+ "'sysStatusTiers':[{'name':'T2','groupId':100,'entityType':1,'graphs':[{'entity':'pvs','graph':'100.1.[T2>S3>I1]'},"
				+ "{'entity':'res','graph':'100.2.[T2>S3>I1]'},{'entity':'cpu','graph':'100.3.[T2>S3>I1]'}]}],"
				+ "'nonNDTiers':['T2'],'coordinates':{'T1':'100,200'},"
				+ "'topology':[{'name':'T1','entityType':'Tier','criticalAlertCounter':1,'children':["
				+ "{'name':'S1','entityType':'Server','criticalAlertCounter':1,'children':[{'name':'I1','entityType':'Instance',"
				+ "'children':[{'name':'DB1','entityType':'Integration Points','majorAlertCounter':2}]},{'name':'I2','entityType':'Instance'}]},"
				+ "{'name':'S2','entityType':'Server','majorAlertCounter':1},{'name':'S3','entityType':'Server'},"
				+ "{'name':'S4','entityType':'Server'}]}]}");
		write("webapps/.flowmaps/default/TierMapping.properties", "DB1=Database\n");
		write("webapps/.flowmaps/default/TierCoordinates.properties", "DB1=300,40\n");
		new File(work, "webapps/dashboard/images").mkdirs();
	}

	void write(String name, String text) throws Exception {
		File file = new File(work, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
	}

	ExtendedTierInfo tierInfo(int tr) {
		return new ExtendedTierInfo(tr, new GraphNames(false, tr, null, null, null, "", "", false, false));
	}

	TimeBasedTestRunData data(ExtendedTierInfo info, int type) {
		ReportData reportData = new ReportData(1);
		reportData.setDerivedDataDTO(info.checkAndGetDerivedDataDTO());
		TestRunDataType window = new TestRunDataType(type, 10, 0, "" + (T0 + 10000), "" + (T0 + 20000), false, false);
		return reportData.getReqTimeBasedTestRunData(true, "", "", "NA", 10, 1, false, 10000, 9, "u", info.chkGetAllGraphDTOFromTiersAndBackends(), window);
	}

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
		JsonObject json = JsonParser.parseString(generator.generateJSON(data(info, 0))).getAsJsonObject();
		assertEquals(T0, json.get("startTimeStamp").getAsLong());
		assertEquals(T0 + 20000, json.get("endTimeStamp").getAsLong());
		JsonObject t1 = find(json.getAsJsonArray("nodeInfo"), "name", "T1");
		assertEquals(27, t1.get("pvs").getAsInt());
		assertEquals(0.2, t1.get("res").getAsDouble(), 1e-9);
		assertEquals(50, t1.get("cpu").getAsDouble(), 1e-9);
		assertEquals(9, t1.get("count").getAsInt());
		assertEquals(4, t1.get("server").getAsInt());
		assertEquals(3, t1.get("instanceCnt").getAsInt());
		assertEquals("Java.png", t1.get("icon").getAsString());
		assertEquals("[100,200]", t1.get("cordinate").toString());
		assertEquals(1, t1.getAsJsonObject("tierColorPct").get("critical").getAsInt());
		assertEquals(1, t1.getAsJsonObject("serverColorPct").get("major").getAsInt());
		assertEquals(1, t1.getAsJsonObject("eventAlerts").get("critical").getAsInt());
		assertEquals(2, t1.get("integration").getAsInt());
		assertEquals(80.0, t1.getAsJsonObject("transactionScorecard").getAsJsonObject("normal").get("percentage").getAsDouble(), 1e-9);
		JsonObject db = find(json.getAsJsonArray("nodeInfo"), "name", "Database");
		assertEquals(2, db.get("entityType").getAsInt());
		assertEquals("DB.png", db.get("icon").getAsString());
		assertEquals("[300,40]", db.get("cordinate").toString());
		assertEquals(4, find(json.getAsJsonArray("nodeInfo"), "name", "Cache1").get("entityType").getAsInt());
		JsonArray backends = json.getAsJsonArray("callData").get(0).getAsJsonObject().getAsJsonArray("backEndList");
		JsonObject async = find(backends, "name", "Database").getAsJsonArray("dataList").get(0).getAsJsonObject();
		assertEquals(4.0, async.get("calls").getAsDouble(), 1e-9);
		assertEquals(10.0, async.get("resCalls").getAsDouble(), 1e-9);
		assertEquals(15, async.get("callCount").getAsInt());
		assertEquals(-1, async.get("errors").getAsInt());
		assertEquals(13.5, find(backends, "name", "Cache1").getAsJsonArray("dataList").get(0).getAsJsonObject().get("calls").getAsDouble(), 1e-9);

		generator.setNonNDInfo(true);
		NonNDTierNodeInfo t2 = generator.generateJSON(data(info, 0), true).getNonNdTierInfo().get(0);
		assertEquals("T2", t2.getName());
		assertEquals(7, t2.getPvs());
		assertEquals(70, t2.getRes(), 1e-9);
		assertEquals(33, t2.getCpu(), 1e-9);
		assertEquals(3, t2.getCount());
	}

	@Test
	public void missingDataGivesDefaultsAndNoTierInfoGivesNoNodes() throws Exception {
		ExtendedTierInfo info = tierInfo(1);
		JsonObject json = JsonParser.parseString(new ExtendedTierInfoJSONGenerator(info, "u", "default", false).generateJSON((TimeBasedTestRunData) null)).getAsJsonObject();
		assertEquals(-1, find(json.getAsJsonArray("nodeInfo"), "name", "T1").get("pvs").getAsInt());
		assertEquals(0, json.get("endTimeStamp").getAsLong());
		assertEquals(0, new ExtendedTierInfoJSONGenerator(tierInfo(7), "u", "default", false).generateJSON(data(info, 0), true).getNodeInfo().size());
		assertNull(new ReportData(7).getReqTimeBasedTestRunData(true, "", "", "NA", 10, 1, false, 10000, 9, "u", null, null));
	}

	@Test
	public void chartDataHasEachTiersSeriesInTheWindow() {
		ExtendedTierInfo info = tierInfo(1);
		ExtendedTierInfoJSONGenerator generator = new ExtendedTierInfoJSONGenerator(info, "u", "default", false);
		JsonArray charts = JsonParser.parseString(generator.generateChartData("T1,T2", data(info, 0), 0)).getAsJsonArray();
		assertEquals(4, charts.size());
		JsonObject pvs = find(charts, "name", "Requests/Sec");
		assertEquals(27, pvs.get("avg").getAsLong());
		JsonObject series = pvs.getAsJsonArray("series").get(0).getAsJsonObject();
		assertEquals("T1", series.get("name").getAsString());
		assertEquals("[{\"x\":" + T0 + ",\"y\":16.0},{\"x\":" + (T0 + 10000) + ",\"y\":27.0},{\"x\":" + (T0 + 20000) + ",\"y\":38.0}]",
				series.get("data").toString());
		assertEquals(50, find(charts, "name", "CPU").get("avg").getAsLong());
		// after a clicked time only later points; a type 2 window keeps its two samples
		assertEquals(2, find(JsonParser.parseString(generator.generateChartData("T1", data(info, 0), T0)).getAsJsonArray(), "name", "CPU")
				.getAsJsonArray("series").get(0).getAsJsonObject().getAsJsonArray("data").size());
		assertEquals(55, generator.generateChartData("T1", data(info, 2), 0, true).get(2).getAvg());
	}

	@Test
	public void donutSharesFollowServerColours() {
		ExtendedTierInfo info = tierInfo(1);
		ExtendedTierInfoJSONGenerator generator = new ExtendedTierInfoJSONGenerator(info, "u", "default", false);
		ArrayList<ExtendedTierInfoJSONGenerator.MainDonut> donuts = generator.generateDonutWithChartData("T1", data(info, 0), true);
		assertEquals(1, donuts.size());
		assertEquals("[[Normal, 50.0], [Major, 25.0], [Critical, 25.0]]", donuts.get(0).getDonut().toString());
		assertEquals(4, donuts.get(0).getGraphInfo().size());
		assertEquals(Arrays.asList(40.0, 50.0, 60.0), Arrays.asList(donuts.get(0).getGraphInfo().get(2).getSeries().get(0).getData().get(0).getY(),
				donuts.get(0).getGraphInfo().get(2).getSeries().get(0).getData().get(1).getY(), donuts.get(0).getGraphInfo().get(2).getSeries().get(0).getData().get(2).getY()));
	}

	@Test
	public void dumpWritesEverySampleAndMainRuns() throws Exception {
		ExtendedTierInfo info = tierInfo(1);
		new File(work, "webapps/netstorm/logs").mkdirs();
		new ExtendedTierInfoJSONGenerator(info, "u", "default", false).dumpTBTRD(data(info, 0), info);
		String dump = new String(Files.readAllBytes(new File(work, "webapps/netstorm/logs/tbtrdDump.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(dump, dump.contains("GraphDTO: 100.3.T1>S1>I1, Data: [40.0, 50.0, 60.0]\n"));
		for (String name : new String[] { "graphs.txt", "samples.txt", "tierInfo.json" })
			write("webapps/logs/TR2500/" + name, new String(Files.readAllBytes(new File(work, "webapps/logs/TR1/" + name).toPath()), StandardCharsets.UTF_8));
		ExtendedTierInfoJSONGenerator.main(new String[0]);
		assertTrue(TierInfoJSONParser.DEBUG);
	}

	@Test
	public void e2eMainDataSerialisesRounded() {
		E2EMainData.TransScoreSeverity severity = new E2EMainData.TransScoreSeverity("Normal", "#9ADE32", 41.5, 12.4, 33.4);
		E2EMainData.TransactionScorecard card = new E2EMainData.TransactionScorecard();
		card.setTransScoreSeverity(Arrays.asList(severity));
		E2EMainData.CallData callData = new E2EMainData.CallData();
		callData.setName("T1");
		E2EMainData main = new E2EMainData();
		main.setTierCallData(Arrays.asList(callData));
		assertEquals("{\"callData\":[{\"name\":\"T1\"}]}", new Gson().toJson(main));
		assertEquals("{\"transScoreSeverity\":[{\"label\":\"Normal\",\"color\":\"#9ADE32\",\"avg\":42.0,\"data\":12.0,\"percentage\":33.0}]}", new Gson().toJson(card));
		severity.setAvg(2.5);
		severity.roundOffValues();
		assertEquals(3.0, severity.getAvg(), 0);
	}
}
