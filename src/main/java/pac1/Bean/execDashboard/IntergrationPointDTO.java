/*
 * Holds the integration-point rows for one dcName, tier list and time window, plus a tsArray list,
 * a time zone and a count. Callers add IntegrationData rows to the list that getExtRowData
 * returns, may merge rows for the same backend with group, and then call postProcess to order the
 * list by cps. Rows compare equal by display name only, which lets a hash set or map find the row
 * to merge into. The window, tier, tsArray and count fields are only stored; no method here reads
 * them.
 */
package pac1.Bean.execDashboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

// The integration points (backends) of the selected tiers with their statistics and series.
public class IntergrationPointDTO {
	/**
	 * getExtRowData returns this same list object and postProcess sorts it in place, so the rows a
	 * caller adds through the getter are the ones that get ordered.
	 */
	ArrayList<IntegrationData> extRowData = new ArrayList<IntegrationData>();
	String dcName;
	List<String> tiersList;
	long startTimeStamp;
	long endTimeStamp;
	ArrayList<Long> tsArray;
	String timeZone;
	int count;
	
	/** Orders the rows by calls per second, highest first. */
	public void postProcess() {
		// Collections.sort is stable, so rows with equal cps keep their insertion order. Passing
		// d2 before d1 gives descending order: cps 2.5, 7.0, 0.0 becomes 7.0, 2.5, 0.0.
		// Double.compare ranks NaN above every number, so with the reversed arguments a NaN cps
		// sorts first.
		Collections.sort(extRowData, new Comparator<IntegrationData>() {
			public int compare(IntegrationData d1, IntegrationData d2) {
				return Double.compare(d2.getCps(), d1.getCps());
			}
		});
	}

	public static class IntegrationData {
		String health;
		String discoverName;
		String dispalyName;
		int criticalCount;
		int majorCount;
		boolean available;
		double cps;
		double cpsMin;
		double cpsMax;
		double res;
		double resMin;
		double resMax;
		double callCount;
		double countMin;
		double countMax;
		double eps;
		double epsMin;
		double epsMax;
		double epsTotal;
		double totalCps;
		double activeThread;
		double totalThread;
		ArrayList callData;
		ArrayList resData;
		ArrayList errorData;
		ExtendedIPThreadStats extendedIPThreadStats;
		
		/** Adds the calls, errors and monitor names of the same backend seen from another tier. */
		public void group(IntegrationData other) {
			// Only the additive totals are summed: cps 3.0 and 1.5 give 4.5. The min and max
			// fields, res, totalCps, the thread counts, health, availability and the series lists
			// keep this row's values, and other is left unchanged.
			cps += other.cps;
			eps += other.eps;
			epsTotal += other.epsTotal;
			callCount += other.callCount;
			criticalCount += other.criticalCount;
			majorCount += other.majorCount;
			// The IP list is appended only when both rows carry extended stats, so when this row
			// has none, the other row's list is not carried over. Duplicates are not removed.
			if (extendedIPThreadStats != null && other.extendedIPThreadStats != null)
				extendedIPThreadStats.getIpList().addAll(other.extendedIPThreadStats.getIpList());
		}
		
		/** The names once each, comma separated, in their first order. */
		public String getUniqueNames(List<String> names) {
			// Reads no instance state. LinkedHashSet drops repeats and keeps first-seen order, so
			// [a, b, a] gives "a,b". An empty list gives an empty string, and a null entry is
			// appended as "null".
			StringBuilder unique = new StringBuilder();
			for (String name : new LinkedHashSet<String>(names))
				unique.append(unique.length() > 0 ? "," : "").append(name);
			return unique.toString();
		}
		
		/** Rows are the same backend when their display names are. */
		public boolean equals(Object obj) {
			// Objects.equals makes two rows with null display names equal, and hashCode uses the
			// same field, so the pair stays consistent. Changing the display name of a row already
			// in a hash set or map makes that row unfindable there.
			return obj instanceof IntegrationData && Objects.equals(dispalyName, ((IntegrationData) obj).dispalyName);
		}
		
		public int hashCode() {
			return Objects.hashCode(dispalyName);
		}

		public void setHealth(String health) {
			this.health = health;
		}

		public void setDiscoverName(String discoverName) {
			this.discoverName = discoverName;
		}

		public void setDispalyName(String dispalyName) {
			this.dispalyName = dispalyName;
		}

		public void setCriticalCount(int criticalCount) {
			this.criticalCount = criticalCount;
		}

		public void setMajorCount(int majorCount) {
			this.majorCount = majorCount;
		}

		public void setAvailable(boolean available) {
			this.available = available;
		}

		public double getCps() {
			return cps;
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

		public void setRes(double res) {
			this.res = res;
		}

		public void setResMin(double resMin) {
			this.resMin = resMin;
		}

		public void setResMax(double resMax) {
			this.resMax = resMax;
		}

		public void setCallCount(double callCount) {
			this.callCount = callCount;
		}

		public void setCountMin(double countMin) {
			this.countMin = countMin;
		}

		public void setCountMax(double countMax) {
			this.countMax = countMax;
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

		public void setEpsTotal(double epsTotal) {
			this.epsTotal = epsTotal;
		}

		public void setTotalCps(double totalCps) {
			this.totalCps = totalCps;
		}

		public void setActiveThread(double activeThread) {
			this.activeThread = activeThread;
		}

		public void setTotalThread(double totalThread) {
			this.totalThread = totalThread;
		}

		public void setCallData(ArrayList callData) {
			this.callData = callData;
		}

		public void setResData(ArrayList resData) {
			this.resData = resData;
		}

		public void setErrorData(ArrayList errorData) {
			this.errorData = errorData;
		}

		public ExtendedIPThreadStats getExtendedIPThreadStats() {
			return extendedIPThreadStats;
		}

		public void setExtendedIPThreadStats(ExtendedIPThreadStats extendedIPThreadStats) {
			this.extendedIPThreadStats = extendedIPThreadStats;
		}
	}

	public ArrayList<IntegrationData> getExtRowData() {
		return extRowData;
	}

	public void setDcName(String dcName) {
		this.dcName = dcName;
	}

	public void setTiersList(List<String> tiersList) {
		this.tiersList = tiersList;
	}

	public void setStartTimeStamp(long startTimeStamp) {
		this.startTimeStamp = startTimeStamp;
	}

	public void setEndTimeStamp(long endTimeStamp) {
		this.endTimeStamp = endTimeStamp;
	}

	public void setTsArray(ArrayList<Long> tsArray) {
		this.tsArray = tsArray;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
