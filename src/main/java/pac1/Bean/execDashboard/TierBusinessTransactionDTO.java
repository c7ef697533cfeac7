/*
 * Collects business-transaction rows into three lists: RowData through addRow, AllRowData through
 * addAllRowData and ExtRowData through addExtAllRowData. It also keeps paging arrays, timestamp
 * arrays and the time window. postProcess fills count from the list sizes when count is still 0.
 * toJSONString serializes the whole object with Gson, so the field names become the JSON keys, and
 * postProcess has to run first for its count to appear. The setters store the arrays and lists
 * they are given rather than copies.
 */
package pac1.Bean.execDashboard;

import com.google.gson.Gson;
import java.util.ArrayList;

// Business-transaction rows of the selected tiers (plain, all-category and extended rows), with
// the paging state and time window.
public class TierBusinessTransactionDTO {
	/**
	 * postProcess treats a count of 0 as not set, so an explicit 0 is also replaced by the row
	 * total.
	 */
	int count;
	int totalCount;
	int lastIndex;
	int[] arrCount;
	int[] arrTotalVecListLen;
	int[] arrLastIndex;
	int[] arrPrevLastIndex;
	String btCategory;
	/**
	 * The lists are typed Object, so the list setters accept any elements, while the add methods
	 * only add the matching row type. setData may leave data null, which postProcess counts as 0,
	 * but allrowdata and extRowData must be non-null when postProcess runs.
	 */
	ArrayList<Object> data = new ArrayList<Object>();
	ArrayList<Object> allrowdata = new ArrayList<Object>();
	ArrayList<Object> extRowData = new ArrayList<Object>();
	long[] tsArray;
	long[] ctsArray;
	String timeZone;
	long startTimeStamp;
	long endTimeStamp;
	double hltCriticalPCT;
	double hltMajorPCT;
	
	public void addRow(RowData row) {
		data.add(row);
	}
	
	public void addAllRowData(AllRowData row) {
		allrowdata.add(row);
	}
	
	public void addExtAllRowData(ExtRowData row) {
		extRowData.add(row);
	}
	
	/** Sets the count to the number of rows held, when the rows came without one. */
	public void postProcess() {
		// Sums the three list sizes: 3 plain rows, 0 all-category rows and 2 extended rows give a
		// count of 5. A count already set to a non-zero value, for example through setCount, is
		// kept.
		if (count == 0)
			count = (data == null ? 0 : data.size()) + allrowdata.size() + extRowData.size();
	}
	
	public String toJSONString() {
		// Builds a new Gson with default settings on each call, so null fields such as unset
		// arrays are left out of the JSON. Nested rows are written from their fields, with no
		// getters involved.
		return new Gson().toJson(this);
	}

	/**
	 * One row per business transaction, tier, server and instance. It holds a count, a total count
	 * and the min, max and avg values, all written to JSON as set.
	 */
	public static class RowData {
		String bt;
		String tier;
		String server;
		String instance;
		long count;
		long totalCount;
		double min;
		double max;
		double avg;

		public void setBt(String bt) {
			this.bt = bt;
		}

		public void setTier(String tier) {
			this.tier = tier;
		}

		public void setServer(String server) {
			this.server = server;
		}

		public void setInstance(String instance) {
			this.instance = instance;
		}

		public void setCount(long count) {
			this.count = count;
		}

		public void setTotalCount(long totalCount) {
			this.totalCount = totalCount;
		}

		public void setMin(double min) {
			this.min = min;
		}

		public void setMax(double max) {
			this.max = max;
		}

		public void setAvg(double avg) {
			this.avg = avg;
		}
	}

	/**
	 * Splits a row's count and average into normal, slow, very slow and error categories,
	 * alongside the totals. Nothing here checks that the four counts add up to totalCount.
	 */
	public static class AllRowData {
		String bt;
		String tier;
		String server;
		String instance;
		long normalCount;
		long slowCount;
		long vslowCount;
		long errorCount;
		double normalAvg;
		double slowAvg;
		double vslowAvg;
		double errorAvg;
		long totalCount;
		double totalAvg;
		int totalTPS;
		double oPct;
		
		/**
		 * Gson reads the field, not this setter, so the JSON key is oPct whatever the setter is
		 * called.
		 */
		public void setoPct(double oPct) {
			this.oPct = oPct;
		}

		public void setBt(String bt) {
			this.bt = bt;
		}

		public void setTier(String tier) {
			this.tier = tier;
		}

		public void setServer(String server) {
			this.server = server;
		}

		public void setInstance(String instance) {
			this.instance = instance;
		}

		public void setNormalCount(long normalCount) {
			this.normalCount = normalCount;
		}

		public void setSlowCount(long slowCount) {
			this.slowCount = slowCount;
		}

		public void setVslowCount(long vslowCount) {
			this.vslowCount = vslowCount;
		}

		public void setErrorCount(long errorCount) {
			this.errorCount = errorCount;
		}

		public void setNormalAvg(double normalAvg) {
			this.normalAvg = normalAvg;
		}

		public void setSlowAvg(double slowAvg) {
			this.slowAvg = slowAvg;
		}

		public void setVslowAvg(double vslowAvg) {
			this.vslowAvg = vslowAvg;
		}

		public void setErrorAvg(double errorAvg) {
			this.errorAvg = errorAvg;
		}

		public void setTotalCount(long totalCount) {
			this.totalCount = totalCount;
		}

		public void setTotalAvg(double totalAvg) {
			this.totalAvg = totalAvg;
		}

		public void setTotalTPS(int totalTPS) {
			this.totalTPS = totalTPS;
		}
	}

	/**
	 * An extended row whose c-prefixed fields mirror the unprefixed ones one for one, such as cRes
	 * beside res and cCallData beside callData, with compareFlag stored beside them. Both sets of
	 * fields are only stored and serialized.
	 */
	public static class ExtRowData {
		String bt;
		String tier;
		String server;
		String instance;
		String health;
		double oPct;
		/**
		 * res and cRes are long, while their min and max are double, so the caller must round or
		 * cut a fractional average before calling setRes.
		 */
		long res;
		double resMin;
		double resMax;
		long calls;
		double cps;
		double cpsMin;
		double cpsMax;
		double eps;
		double epsMin;
		double epsMax;
		boolean compareFlag;
		long cCalls;
		long cRes;
		double cResMin;
		double cResMax;
		double cCps;
		double cCpsMin;
		double cCpsMax;
		double cEps;
		double cEpsMin;
		double cEpsMax;
		long normalCount;
		long slowCount;
		long vslowCount;
		long errorCount;
		double normalAvg;
		double slowAvg;
		double vslowAvg;
		double errorAvg;
		/**
		 * The six series arrays are stored by reference, so changing an array after its set call
		 * changes what toJSONString writes.
		 */
		double[] callData;
		double[] errorData;
		double[] resData;
		double[] cCallData;
		double[] cErrorData;
		double[] cResData;
		
		public void setoPct(double oPct) {
			this.oPct = oPct;
		}
		
		public void setcCalls(long cCalls) {
			this.cCalls = cCalls;
		}
		
		public void setcRes(long cRes) {
			this.cRes = cRes;
		}
		
		public void setcResMin(double cResMin) {
			this.cResMin = cResMin;
		}
		
		public void setcResMax(double cResMax) {
			this.cResMax = cResMax;
		}
		
		public void setcCps(double cCps) {
			this.cCps = cCps;
		}
		
		public void setcCpsMin(double cCpsMin) {
			this.cCpsMin = cCpsMin;
		}
		
		public void setcCpsMax(double cCpsMax) {
			this.cCpsMax = cCpsMax;
		}
		
		public void setcEps(double cEps) {
			this.cEps = cEps;
		}
		
		public void setcEpsMin(double cEpsMin) {
			this.cEpsMin = cEpsMin;
		}
		
		public void setcEpsMax(double cEpsMax) {
			this.cEpsMax = cEpsMax;
		}
		
		public void setcCallData(double[] cCallData) {
			this.cCallData = cCallData;
		}
		
		public void setcErrorData(double[] cErrorData) {
			this.cErrorData = cErrorData;
		}
		
		public void setcResData(double[] cResData) {
			this.cResData = cResData;
		}

		public void setBt(String bt) {
			this.bt = bt;
		}

		public void setTier(String tier) {
			this.tier = tier;
		}

		public void setServer(String server) {
			this.server = server;
		}

		public void setInstance(String instance) {
			this.instance = instance;
		}

		public void setHealth(String health) {
			this.health = health;
		}

		public void setRes(long res) {
			this.res = res;
		}

		public void setResMin(double resMin) {
			this.resMin = resMin;
		}

		public void setResMax(double resMax) {
			this.resMax = resMax;
		}

		public void setCalls(long calls) {
			this.calls = calls;
		}

		public void setCps(double cps) {
			this.cps = cps;
		}

		public void setCpsMin(double cpsMin) {
			this.cpsMin = cpsMin;
		}

		public void setCpsMax(double cpsMax) {
			this.cpsMax = cpsMax;
		}

		public void setEps(double eps) {
			this.eps = eps;
		}

		public void setEpsMin(double epsMin) {
			this.epsMin = epsMin;
		}

		public void setEpsMax(double epsMax) {
			this.epsMax = epsMax;
		}

		public void setCompareFlag(boolean compareFlag) {
			this.compareFlag = compareFlag;
		}

		public void setNormalCount(long normalCount) {
			this.normalCount = normalCount;
		}

		public void setSlowCount(long slowCount) {
			this.slowCount = slowCount;
		}

		public void setVslowCount(long vslowCount) {
			this.vslowCount = vslowCount;
		}

		public void setErrorCount(long errorCount) {
			this.errorCount = errorCount;
		}

		public void setNormalAvg(double normalAvg) {
			this.normalAvg = normalAvg;
		}

		public void setSlowAvg(double slowAvg) {
			this.slowAvg = slowAvg;
		}

		public void setVslowAvg(double vslowAvg) {
			this.vslowAvg = vslowAvg;
		}

		public void setErrorAvg(double errorAvg) {
			this.errorAvg = errorAvg;
		}

		public void setCallData(double[] callData) {
			this.callData = callData;
		}

		public void setErrorData(double[] errorData) {
			this.errorData = errorData;
		}

		public void setResData(double[] resData) {
			this.resData = resData;
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}

	public int[] getArrCount() {
		return arrCount;
	}

	public void setArrCount(int[] arrCount) {
		this.arrCount = arrCount;
	}

	public int[] getArrTotalVecListLen() {
		return arrTotalVecListLen;
	}

	public void setArrTotalVecListLen(int[] arrTotalVecListLen) {
		this.arrTotalVecListLen = arrTotalVecListLen;
	}

	public int[] getArrLastIndex() {
		return arrLastIndex;
	}

	public void setArrLastIndex(int[] arrLastIndex) {
		this.arrLastIndex = arrLastIndex;
	}

	public void setArrPrevLastIndex(int[] arrPrevLastIndex) {
		this.arrPrevLastIndex = arrPrevLastIndex;
	}

	public void setBtCategory(String btCategory) {
		this.btCategory = btCategory;
	}

	/**
	 * Replaces the list rather than adding to it. Rows added before are dropped, and a null list
	 * makes a later addRow throw NullPointerException.
	 */
	public void setData(ArrayList<Object> data) {
		this.data = data;
	}

	public ArrayList<Object> getAllrowdata() {
		return allrowdata;
	}

	public void setAllrowdata(ArrayList<Object> allrowdata) {
		this.allrowdata = allrowdata;
	}

	public void setExtRowData(ArrayList<Object> extRowData) {
		this.extRowData = extRowData;
	}

	public void setTsArray(long[] tsArray) {
		this.tsArray = tsArray;
	}

	public void setCtsArray(long[] ctsArray) {
		this.ctsArray = ctsArray;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setStartTimeStamp(long startTimeStamp) {
		this.startTimeStamp = startTimeStamp;
	}

	public void setEndTimeStamp(long endTimeStamp) {
		this.endTimeStamp = endTimeStamp;
	}

	public void setHltCriticalPCT(double hltCriticalPCT) {
		this.hltCriticalPCT = hltCriticalPCT;
	}

	public void setHltMajorPCT(double hltMajorPCT) {
		this.hltMajorPCT = hltMajorPCT;
	}
}
