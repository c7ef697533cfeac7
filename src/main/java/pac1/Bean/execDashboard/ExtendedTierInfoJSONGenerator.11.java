/*
 * Builds the rows of an extended business-transaction table. For each entity, given as a tier or
 * as tier>server>instance, it reads per-transaction graph statistics from a time-based test run,
 * and optionally from a second run to compare with. It appends one ExtRowData per transaction to a
 * TierBusinessTransactionDTO. genExtAllBT drives the work: it gets vectors from getVectorList and
 * a row count from getExtAllTotalNonZeroRowsCount, then uses filterationOnBTData to drop rows and
 * getBTHealth to pick a health icon name. The DTO passed in is the shared output, and its counts,
 * per-entity arrays and rows build up across entities.
 */
package pac1.Bean.execDashboard;

import com.google.gson.GsonBuilder;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import pac1.Bean.GraphStats;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.TimeBasedDataUtils;
import pac1.Bean.TimeBasedTestRunData;
import pac1.Bean.rptUtilsBean;

/**
 * Keeps no per-call results of its own: apart from extendedTierInfo, everything genExtAllBT
 * produces goes into the DTO passed in.
 */
public class ExtendedTierInfoJSONGenerator implements Serializable {
	private static final Logger logger = LogManager
			.getLogger(ExtendedTierInfoJSONGenerator.class);

	/**
	 * Supplies the business transaction map checked per tier and the graphNames used in every
	 * graph key. genExtAllBT dereferences it without a null check, so it must be set before that
	 * method runs; otherwise the first lookup throws and the inner catch only logs it.
	 */
	private ExtendedTierInfo extendedTierInfo = null;

	/**
	 * The filter arguments go straight to filterationOnBTData, where an empty string or an
	 * operator of -1 turns a filter off. criticalPCT and majorPCT are stored on the DTO and passed
	 * to getBTHealth as its thresholds.
	 */
	public void genExtAllBT(TimeBasedTestRunData graphData,
			TimeBasedTestRunData graphDataToCompare, TierBusinessTransactionDTO tierBusinessTransactionDTO, String[] entityName,
			String btCategory, double criticalPCT, double majorPCT,
			ConcurrentHashMap<String, EDTierNodeBTDTO> nodeBTDTOinfo,
			String btNameFilter, String btHealthFilter, double avgResTmFilter,
			byte avgResTmOperator, double callsPerSecondFilter,
			byte callsPerSecondOperator, double errorsPerSecondFilter,
			byte errorsPerSecondOperator) {
		try {
			long startTime = System.currentTimeMillis();
			try {
				logger.debug("Method called entityName = {}, reqGraphName = {}",
						rptUtilsBean.strArrayToStr(entityName, ","), btCategory);
				int totalbtFiltered;
				boolean isTierOnly;
				String tierName;
				String[] tokens;
				ArrayList<String> vectorList;
				// Each entity's index is reused in getArrCount and getArrTotalVecListLen, so those
				// arrays must be at least entityName.length long.
				for (int currEntity = 0; currEntity < entityName.length; currEntity++) {
					totalbtFiltered = 0;

					// A return here, unlike continue, ends the whole call, so entities after a
					// null one get no rows.
					if (graphData == null || entityName[currEntity] == null)
						return;

					isTierOnly = !entityName[currEntity].contains(">");

					// For tier>server>instance, tokens[1] and tokens[2] are server and instance. A
					// name with only one '>' leaves tokens[2] out of range, and the inner catch
					// logs that.
					tokens = entityName[currEntity].split(">");
					tierName = tokens[0];

					// A tier with no business transaction entry ends the whole call, not only this
					// entity.
					if (extendedTierInfo.getBusinessTransactionMap().get(tokens[0]) == null)
						return;

					if (isTierOnly)
						vectorList = getVectorList(isTierOnly, tierName, null,
								null, nodeBTDTOinfo);
					else
						vectorList = getVectorList(isTierOnly, tierName,
								tokens[1], tokens[2], nodeBTDTOinfo);
					if (vectorList == null)
						return;

					// we need normal,slow,very slow,errors,error/sec,per/sec

					GraphUniqueKeyDTO normalGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_NORMAL_GRAPHID, "",
							extendedTierInfo.graphNames);
					GraphUniqueKeyDTO slowGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_SLOW_GRAPHID, "",
							extendedTierInfo.graphNames);
					GraphUniqueKeyDTO veryslowGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_VERYSLOW_GRAPHID, "",
							extendedTierInfo.graphNames);
					GraphUniqueKeyDTO ErrorsecGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_ERROR_SEC_GRAPHID, "",
							extendedTierInfo.graphNames);
					GraphUniqueKeyDTO errorGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_ERROR_GRAPHID, "",
							extendedTierInfo.graphNames);
					GraphUniqueKeyDTO totalCountGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_TOTALCOUNT_GRAPHID, "",
							extendedTierInfo.graphNames);
					GraphUniqueKeyDTO perSecGraphUniqueKeyDTO = new GraphUniqueKeyDTO(
							ExtendedTierInfo.BUSINESS_TRANS_GROUPID,
							ExtendedTierInfo.BUSINESS_PVS_GRAPHID, "",
							extendedTierInfo.graphNames);

					int totalBtCount = getExtAllTotalNonZeroRowsCount(
							vectorList, totalCountGraphUniqueKeyDTO,
							perSecGraphUniqueKeyDTO, ErrorsecGraphUniqueKeyDTO,
							graphData, tierBusinessTransactionDTO);

					// A count of 0 skips the entity and leaves its slots in getArrCount and
					// getArrTotalVecListLen untouched.
					if (totalBtCount == 0)
						continue;

					tierBusinessTransactionDTO.setHltCriticalPCT(criticalPCT);
					tierBusinessTransactionDTO.setHltMajorPCT(majorPCT);
					tierBusinessTransactionDTO.getArrCount()[currEntity] = totalBtCount;
					tierBusinessTransactionDTO.setBtCategory(btCategory);
					double res;
					long calls;
					tierBusinessTransactionDTO.getArrTotalVecListLen()[currEntity] = vectorList
							.size();
					for (int i = 0; i < vectorList.size(); i++) {
						String vector = vectorList.get(i);
						String vectorTokens[];
						String resKey;
						// The compare values stay 0 when there is no compare run, and they are
						// then never written to the row.
						double cRes = 0.0, cResMin = 0.0, cResMax = 0.0, cCps = 0.0, cCpsMin = 0.0, cCpsMax = 0.0, cEps = 0.0, cEpsMin = 0.0, cEpsMax = 0.0;
						long cCalls = 0;
						GraphStats grpStats = new GraphStats();
						//here calculate the count and pct from unique BT
						//Build Keys for calls ,response , error/sec 
						normalGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);
						slowGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);
						veryslowGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);
						errorGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);
						totalCountGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);
						ErrorsecGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);
						perSecGraphUniqueKeyDTO.setVectorName(
								extendedTierInfo.graphNames, vector);

						// String.split treats VECTOR_SEPERATOR as a regular expression. The first
						// token is the tier and the last is the transaction name; for non-tier
						// entities, tokens 1 and 2 are server and instance.
						vectorTokens = vector
								.split(ExtendedTierInfo.VECTOR_SEPERATOR);
						resKey = vectorTokens[vectorTokens.length - 1];
						TierBusinessTransactionDTO.ExtRowData rowData = new TierBusinessTransactionDTO.ExtRowData();
						double slowres, verySlowres, nRes, sRes, vsRes, eRes;
						nRes = sRes = vsRes = 0;
						long normalCount = 0, slowCount = 0, verySlowCount = 0, eCount = 0;

						// stats of the current run
						graphData.getGraphStatByGraphUniqueKeyDTO(
								totalCountGraphUniqueKeyDTO, grpStats);
						calls = grpStats.getCount();
						double avgRes = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getAvgData()) ? 0 : grpStats.getAvgData();
						double minRes = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getMinData()) ? 0 : grpStats.getMinData();
						double maxRes = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getMaxData()) ? 0 : grpStats.getMaxData();

						graphData.getGraphStatByGraphUniqueKeyDTO(
								perSecGraphUniqueKeyDTO, grpStats);
						double avgCps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getAvgData()) ? 0 : grpStats.getAvgData();
						double minCps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getMinData()) ? 0 : grpStats.getMinData();
						double maxCps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getMaxData()) ? 0 : grpStats.getMaxData();

						graphData.getGraphStatByGraphUniqueKeyDTO(
								ErrorsecGraphUniqueKeyDTO, grpStats);
						double avgEps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getAvgData()) ? 0 : grpStats.getAvgData();
						double minEps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getMinData()) ? 0 : grpStats.getMinData();
						double maxEps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
								.getMaxData()) ? 0 : grpStats.getMaxData();

						// stats of the run to compare with
						if (graphDataToCompare != null) {
							// A fresh GraphStats keeps the compare run's values apart from those
							// of the current run.
							grpStats = new GraphStats();
							graphDataToCompare
									.getGraphStatByGraphUniqueKeyDTO(
											totalCountGraphUniqueKeyDTO,
											grpStats);
							cCalls = grpStats.getCount();
							cRes = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
									.getAvgData()) ? 0 : grpStats.getAvgData();
							cResMin = TimeBasedDataUtils
									.isEmptyORNaNSample(grpStats.getMinData()) ? 0
									: grpStats.getMinData();
							cResMax = TimeBasedDataUtils
									.isEmptyORNaNSample(grpStats.getMaxData()) ? 0
									: grpStats.getMaxData();

							graphDataToCompare
									.getGraphStatByGraphUniqueKeyDTO(
											perSecGraphUniqueKeyDTO, grpStats);
							cCps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
									.getAvgData()) ? 0 : grpStats.getAvgData();
							cCpsMin = TimeBasedDataUtils
									.isEmptyORNaNSample(grpStats.getMinData()) ? 0
									: grpStats.getMinData();
							cCpsMax = TimeBasedDataUtils
									.isEmptyORNaNSample(grpStats.getMaxData()) ? 0
									: grpStats.getMaxData();

							graphDataToCompare
									.getGraphStatByGraphUniqueKeyDTO(
											ErrorsecGraphUniqueKeyDTO,
											grpStats);
							cEps = TimeBasedDataUtils.isEmptyORNaNSample(grpStats
									.getAvgData()) ? 0 : grpStats.getAvgData();
							cEpsMin = TimeBasedDataUtils
									.isEmptyORNaNSample(grpStats.getMinData()) ? 0
									: grpStats.getMinData();
							cEpsMax = TimeBasedDataUtils
									.isEmptyORNaNSample(grpStats.getMaxData()) ? 0
									: grpStats.getMaxData();
						}

						// A transaction with no calls in the current run is dropped even if the
						// compare run has calls, and it is not added to totalbtFiltered.
						if (calls == 0)
							continue;
						// nRes, sRes and vsRes are still 0 here, so getBTHealth sees a total of 0
						// and returns normal.png.
						String resHealth = getBTHealth(nRes, sRes, vsRes, criticalPCT,
								majorPCT);
						resKey = vectorTokens[vectorTokens.length - 1];

						// A false result means a filter rejected the row; counting it makes the
						// entity's final count exclude it.
						if (!filterationOnBTData(resKey, resHealth, avgRes, avgCps,
								avgEps, btNameFilter, btHealthFilter, avgResTmFilter,
								avgResTmOperator, callsPerSecondFilter,
								callsPerSecondOperator, errorsPerSecondFilter,
								errorsPerSecondOperator)) {
							totalbtFiltered++;
							continue;
						}

						// Gives the percent share of the DTO's total calls: 25 calls of 200 is
						// 12.5 before roundUp to 2 places. With a total of 0 the percent stays
						// unset, which avoids dividing by zero.
						if (tierBusinessTransactionDTO.getTotalCount() != 0)
							rowData.setoPct(roundUp(
									(calls / (double) tierBusinessTransactionDTO
											.getTotalCount()) * 100, 2));

						// Normal, slow, very slow and error counts and averages are read only for
						// rows that passed the filters. The averages are stored as read, without
						// the empty-or-NaN check used above.
						grpStats = graphData.getGraphStatByGraphUniqueKeyDTO(
								normalGraphUniqueKeyDTO, grpStats);
						normalCount = grpStats.getCount();
						res = grpStats.getAvgData();
						grpStats = graphData.getGraphStatByGraphUniqueKeyDTO(
								slowGraphUniqueKeyDTO, grpStats);
						slowCount = grpStats.getCount();
						slowres = grpStats.getAvgData();
						grpStats = graphData
								.getGraphStatByGraphUniqueKeyDTO(
										veryslowGraphUniqueKeyDTO, grpStats);
						verySlowCount = grpStats.getCount();
						verySlowres = grpStats.getAvgData();
						grpStats = graphData.getGraphStatByGraphUniqueKeyDTO(
								errorGraphUniqueKeyDTO, grpStats);
						eCount = grpStats.getCount();
						eRes = grpStats.getAvgData();

						rowData.setBt(resKey);
						// Average response is rounded to a whole number, min and max go through
						// roundUp with 3, and errors per second with 2.
						rowData.setRes(Math.round(avgRes));
						rowData.setResMin(roundUp(minRes,3));
						rowData.setResMax(roundUp(maxRes,3));
						rowData.setCalls(calls);
						rowData.setCps(roundUp(avgCps, 3));
						rowData.setCpsMin(roundUp(minCps, 3));
						rowData.setCpsMax(roundUp(maxCps, 3));
						rowData.setEps(roundUp(avgEps, 2));
						rowData.setEpsMin(roundUp(minEps,3));
						rowData.setEpsMax(roundUp(maxEps,3));

						if (graphDataToCompare != null) {
							rowData.setCompareFlag(true);
							rowData.setcCalls(cCalls);
							rowData.setcRes(Math.round(cRes));
							rowData.setcResMin(roundUp(cResMin,3));
							rowData.setcResMax(roundUp(cResMax,3));
							rowData.setcCps(roundUp(cCps, 3));
							rowData.setcCpsMin(roundUp(cCpsMin, 3));
							rowData.setcCpsMax(roundUp(cCpsMax, 3));
							rowData.setcEps(roundUp(cEps, 2));
							rowData.setcEpsMin(roundUp(cEpsMin,3));
							rowData.setcEpsMax(roundUp(cEpsMax,3));
						}
						rowData.setHealth(resHealth);

						rowData.setNormalCount(normalCount);
						rowData.setNormalAvg(res);

						rowData.setSlowCount(slowCount);
						rowData.setSlowAvg(slowres);

						rowData.setVslowCount(verySlowCount);
						rowData.setVslowAvg(verySlowres);

						rowData.setErrorCount(eCount);
						rowData.setErrorAvg(eRes);
						// Each series is copied to exactly getDataItemCount entries with NaN
						// samples set to 0. The compare series below use the compare run's own
						// count.
						double[] data = getArrayWithSpeSize(graphData.getTimeBasedDTO(
								perSecGraphUniqueKeyDTO)
								.getArrGraphSamplesData(), graphData
								.getDataItemCount(), 4);

						rowData.setCallData(data);

						data = getArrayWithSpeSize(graphData.getTimeBasedDTO(
								ErrorsecGraphUniqueKeyDTO)
								.getArrGraphSamplesData(), graphData
								.getDataItemCount(), 4);
						rowData.setErrorData(data);

						data = getArrayWithSpeSize(graphData.getTimeBasedDTO(totalCountGraphUniqueKeyDTO)
								.getArrGraphSamplesData(), graphData
								.getDataItemCount(), 4);
						rowData.setResData(data);

						if (graphDataToCompare != null) {
							data = getArrayWithSpeSize(
									graphDataToCompare.getTimeBasedDTO(
											perSecGraphUniqueKeyDTO)
											.getArrGraphSamplesData(),
									graphDataToCompare.getDataItemCount(), 4);
							rowData.setcCallData(data);

							data = getArrayWithSpeSize(
									graphDataToCompare.getTimeBasedDTO(
											ErrorsecGraphUniqueKeyDTO)
											.getArrGraphSamplesData(),
									graphDataToCompare.getDataItemCount(), 4);
							rowData.setcErrorData(data);

							data = getArrayWithSpeSize(
									graphDataToCompare.getTimeBasedDTO(
											totalCountGraphUniqueKeyDTO)
											.getArrGraphSamplesData(),
									graphDataToCompare.getDataItemCount(), 4);
							rowData.setcResData(data);
						}
						rowData.setTier(vectorTokens[0]);

						if (!isTierOnly) {
							rowData.setServer(vectorTokens[1]);
							rowData.setInstance(vectorTokens[2]);
						}

						tierBusinessTransactionDTO.addExtAllRowData(rowData);
					}
					// The DTO's count adds up across entities, while getArrCount holds this
					// entity's count after filtering; for example, 10 transactions with 3 filtered
					// gives 7.
					tierBusinessTransactionDTO.setCount(tierBusinessTransactionDTO
							.getCount()
							+ (totalBtCount - totalbtFiltered));
					tierBusinessTransactionDTO.getArrCount()[currEntity] = (totalBtCount - totalbtFiltered);
				}
			} catch (Exception e) {
				// Rows added before an exception stay in the DTO, and the timing log below still
				// runs.
				logger.error("Exception ", e);
			}

			// Reached only when the loop finishes or throws; the early returns inside the loop
			// skip this timing log.
			logger.debug("Total Time taken to init ExtendedTierInfoObject = {} ms.",
					(System.currentTimeMillis() - startTime));
		} catch (Exception e) {
			logger.error("Exception ", e);

		}

	}

	/**
	 * Returns true to keep the row and false as soon as one filter rejects it. Any exception, such
	 * as one from a null filter string, is logged and the row is kept.
	 */
	boolean filterationOnBTData(String BTName, String helthValue,
			double cResValue, double cCpsValue, double cEpsValue, String btNameFilter,
			String btHealthFilter, double avgResTmFilter,
			byte avgResTmOperator, double callsPerSecondFilter,
			byte callsPerSecondOperator, double errorsPerSecondFilter,
			byte errorsPerSecondOperator) {

		// The name match is a case-insensitive substring test, so the filter "log" keeps "Login".
		// The health match is case-sensitive against the icon name, so "critical" matches
		// "critical.png".
		try {
			// Bt name filter
			if (btNameFilter.length() > 0
					&& (BTName.toLowerCase()).indexOf(btNameFilter
							.toLowerCase()) == -1)
				return false;

			// health filter
			if (btHealthFilter.length() > 0
					&& helthValue.indexOf(btHealthFilter) == -1)
				return false;

			// operators: 0 = greater than, 1 = less than, 2 = equal to, -1 = no filter
			if (avgResTmOperator != -1) {
				// The average response is rounded to a whole number before comparing. With
				// operator 0 and a filter of 100, an average of 100.4 becomes 100 and is rejected,
				// because 100 <= 100.
				double roundCResValue = Double.parseDouble(new DecimalFormat(
						"#.").format(cResValue));

				if (avgResTmOperator == 0 && roundCResValue <= avgResTmFilter)
					return false;
				else if (avgResTmOperator == 1
						&& roundCResValue >= avgResTmFilter)
					return false;
				else if (avgResTmOperator == 2
						&& roundCResValue != avgResTmFilter)
					return false;
			}

			if (callsPerSecondOperator != -1) {
				// Calls per second, and errors per second below, are compared at up to 2 decimal
				// places: 1.236 becomes 1.24, so an equal-to filter of 1.24 keeps that row.
				double roundCCpsValue = Double.parseDouble(new DecimalFormat(
						"#.##").format(cCpsValue));
				if (callsPerSecondOperator == 0
						&& roundCCpsValue <= callsPerSecondFilter)
					return false;
				else if (callsPerSecondOperator == 1
						&& roundCCpsValue >= callsPerSecondFilter)
					return false;
				else if (callsPerSecondOperator == 2
						&& roundCCpsValue != callsPerSecondFilter)
					return false;
			}

			if (errorsPerSecondOperator != -1) {
				double roundCEpsValue = Double.parseDouble(new DecimalFormat(
						"#.##").format(cEpsValue));
				if (errorsPerSecondOperator == 0
						&& roundCEpsValue <= errorsPerSecondFilter)
					return false;
				else if (errorsPerSecondOperator == 1
						&& roundCEpsValue >= errorsPerSecondFilter)
					return false;
				else if (errorsPerSecondOperator == 2
						&& roundCEpsValue != errorsPerSecondFilter)
					return false;
			}

		} catch (Exception e) {
			logger.error("Exception ", e);
		}

		// If not filter match found then return true
		return true;
	}

	/**
	 * Health is the percent share of slow plus very slow among all three values. With 70 normal,
	 * 20 slow and 10 very slow the share is 30, which with critical 40 and major 25 gives
	 * major.png. Critical is checked first, so it wins when both thresholds are met.
	 */
	private String getBTHealth(double normal, double slow, double veryslow,
			double cricticalPCT, double majorPCT) {
		try {
			double total = normal + slow + veryslow;

			if (total == 0)
				return "normal.png";

			// share of slow and very slow calls in percent
			double chkPct = ((slow + veryslow) / total) * 100;

			logger.debug(
					"total = {}, chkPct = {}, cricticalPCT = {}, majorPCT = {}, isCric = {}, ismajor = {}",
					total, chkPct, cricticalPCT, majorPCT, (chkPct >= cricticalPCT),
					(chkPct >= majorPCT));

			if (chkPct >= cricticalPCT)
				return "critical.png";
			else if (chkPct >= majorPCT)
				return "major.png";
			else
				return "normal.png";
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
		return "normal.png";
	}

	/**
	 * Returns a new array of exactly length entries taken from the start of data, which must hold
	 * at least length values. NaN entries, the only values not equal to themselves, become 0;
	 * other values go through roundUp unless decimal is -1.
	 */
	private double[] getArrayWithSpeSize(double data[], int length, int decimal) {
		double[] result = new double[length];
		for (int i = 0; i < result.length; i++) {
			// NaN samples become 0
			if (data[i] != data[i])
				result[i] = 0;
			else if (decimal != -1)
				result[i] = roundUp(data[i]);
			else
				result[i] = data[i];
		}
		return result;
	}

	/**
	 * Copies the first length values of data into a new array of that size; data must hold at
	 * least length values.
	 */
	private long[] getArrayWithSpeSize(long data[], int length) {
		long[] result = new long[length];
		for (int i = 0; i < result.length; i++) {
			if (data[i] != data[i])
				result[i] = 0;
			else
				result[i] = data[i];
		}
		return result;
	}

	/**
	 * Serializes to JSON, using Gson with default settings, what the four-argument
	 * getIntegrationData returns when called with true and null.
	 */
	public String getIntegrationData(String selectedTable,
			TimeBasedTestRunData timeBasedTestRunData) {
		return new GsonBuilder().create().toJson(
				getIntegrationData(selectedTable, timeBasedTestRunData,
						true, null));

	}

}
