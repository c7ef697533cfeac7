/*
 * Builds test run 3 with one group, one graph and one vector, then reads its samples through
 * ReportData three times. The first read covers the whole run with two derived graphs, the second
 * the last samples of one graph, and the third a fixed window. Bad definition and sample lines are
 * written on purpose, so the checks show that these lines are skipped.
 */
package pac1.Bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pac1.Bean.GraphName.GraphNames;

// The rules of a test run's graph files: definitions, sample lines, windows, empty samples and
// derived graphs.
public class ReportDataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void samplesStatisticsWindowsAndDerivedGraphs() throws Exception {
		System.setProperty("cav.work.path", tmp.getRoot().getPath());
		File tr = new File(tmp.getRoot(), "webapps/logs/TR3");
		tr.mkdirs();
		// The bogus line is passed over; the vector lookup below still finds T1>S1 for group 5.
		Files.write(new File(tr, "graphs.txt").toPath(), ("# definitions\ninterval|60000\ngroup|5|Disk|Tier>Server\n"
				+ "graph|5|1|Reads\nvector|5|T1>S1\nbogus|line\n").getBytes(StandardCharsets.UTF_8));
		// Lines read time, group, graph, vector and then values; graph 2 has no definition, and
		// its 0 at 180000 becomes the divisor of the first derived graph.
		Files.write(new File(tr, "samples.txt").toPath(), ("60000|5|1|T1>S1|4|1|9|2\n120000|5|1|T1>S1|8\n"
				+ "180000|5|2|T1>S1|0\nnot|a|sample\n180000|5|1|T1>S1|x\n").getBytes(StandardCharsets.UTF_8));
		GraphNames names = new GraphNames(false, 3, null, null, null, "", "", false, false);
		assertArrayEquals(new String[] { "T1>S1" }, names.getNameOfGroupIndicesByGroupId(5));
		GraphUniqueKeyDTO reads = new GraphUniqueKeyDTO(5, 1, "T1>S1", names);

		ReportData reportData = new ReportData(3);
		DerivedDataDTO derived = new DerivedDataDTO();
		derived.addDerivedGraph("5.1.[T1>S1] / 5.2.[T1>S1]");
		derived.addDerivedGraph("5.1.[T1>S1] * 2");
		reportData.setDerivedDataDTO(derived);
		TimeBasedTestRunData all = reportData.getReqTimeBasedTestRunData(true, "", "", "NA", 60, 1, false, 60000, 9, "u", null, new TestRunDataType(0, 60, 0, "", "", false, false));
		assertArrayEquals(new long[] { 60000, 120000, 180000 }, all.getTimeStampArray());
		// the bad value line is skipped, so the third sample of Reads is empty
		assertArrayEquals(new double[] { 4, 8, TimeBasedDataUtils.EMPTY_SAMPLE }, all.getTimeBasedDTO(reads).getArrGraphSamplesData(), 0);
		GraphStats stats = all.getGraphStatByGraphUniqueKeyDTO(reads, null);
		// 6 is the mean of the two filled samples 4 and 8, and 2 matches their spread about it;
		// min 1 and max 9 appear only among the first line's extra values.
		assertEquals(6, stats.getAvgData(), 0);
		assertEquals(1, stats.getMinData(), 0);
		assertEquals(9, stats.getMaxData(), 0);
		assertEquals(8, stats.getLastSample(), 0);
		assertEquals(2, stats.getStdDev(), 1e-9);
		assertEquals(3, stats.getCount());
		// a division by zero and an all-empty sample stay empty; empty samples count as 0
		assertArrayEquals(new double[] { TimeBasedDataUtils.EMPTY_SAMPLE, TimeBasedDataUtils.EMPTY_SAMPLE, TimeBasedDataUtils.EMPTY_SAMPLE },
				all.getDerivedDataProcessor().getDerivedGraphInfoByDerivedGraphNumber(0).getArrDerivedSampleData(), 0);
		// Doubling Reads gives 8, 16 and an empty third sample, and 12 is the mean of the two
		// filled ones.
		assertEquals(12, all.getGraphStatsForDerivedGraphNumber(1, null).getAvgData(), 0);
		// An unknown key gives null, yet the stats object passed in is still reset, so its average
		// reads as empty afterward.
		assertNull(all.getGraphStatByGraphUniqueKeyDTO(new GraphUniqueKeyDTO(9, 9, "", names), stats));
		assertEquals(TimeBasedDataUtils.EMPTY_SAMPLE, stats.getAvgData(), 0);

		// Type 1 with 2 as its third argument keeps only the last two timestamps, and passing
		// Reads alone limits the keys to one.
		TimeBasedTestRunData last = reportData.getReqTimeBasedTestRunData(true, "", "", "NA", 60, 1, false, 60000, 9, "u", new GraphUniqueKeyDTO[] { reads }, new TestRunDataType(1, 60, 2, "", "", false, false));
		assertArrayEquals(new long[] { 120000, 180000 }, last.getTimeStampArray());
		assertEquals(1, last.getArrGraphUniqueKeyDTO().length);
		// Type 2 with start and end both 60000 covers a single sample time.
		TimeBasedTestRunData window = reportData.getReqTimeBasedTestRunData(true, "", "", "NA", 60, 1, false, 60000, 9, "u", null, new TestRunDataType(2, 60, 0, "60000", "60000", false, false));
		assertEquals(1, window.getDataItemCount());
	}
}
