/*
 * Holds the thread numbers of one integration point in two shapes: a flat list with one
 * TierThreadStats per tier, and a list of per-tier lists that are added whole. ipList is handed
 * out live through getIpList, so callers fill the names in place; ipName is only ever set.
 */
package pac1.Bean.execDashboard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Thread counts (count limit and active threads) per tier of the monitors of integration points.
public class ExtendedIPThreadStats {
	List<String> ipList = new ArrayList<String>();
	String ipName;
	ArrayList<TierThreadStats> tierThreadStats = new ArrayList<TierThreadStats>();
	/**
	 * Each added list is stored by reference, so later changes the caller makes to that list show
	 * up here.
	 */
	ArrayList<ArrayList<TierThreadStats>> individualTierThreadStats = new ArrayList<ArrayList<TierThreadStats>>();
	
	public void addTierStatsObj(TierThreadStats stats) {
		tierThreadStats.add(stats);
	}
	
	public void addIndividualTierThreadStats(ArrayList<TierThreadStats> stats) {
		individualTierThreadStats.add(stats);
	}

	/**
	 * Serializable with a fixed serialVersionUID of 1L, so serialized forms stay readable only
	 * while the field layout matches.
	 */
	public static class TierThreadStats implements Serializable {
		String tierName;
		int countLimit;
		int activeThread;
		private static final long serialVersionUID = 1L;

		public void setTierName(String tierName) {
			this.tierName = tierName;
		}

		public int getCountLimit() {
			return countLimit;
		}

		public void setCountLimit(int countLimit) {
			this.countLimit = countLimit;
		}

		public int getActiveThread() {
			return activeThread;
		}

		public void setActiveThread(int activeThread) {
			this.activeThread = activeThread;
		}
	}

	/**
	 * Counts for one server and instance. Unlike TierThreadStats it has only setters and is not
	 * Serializable.
	 */
	public static class ExtendedIPIndividualThreadStats {
		String serverName;
		String instanceName;
		int countLimit;
		int activeThread;

		public void setServerName(String serverName) {
			this.serverName = serverName;
		}

		public void setInstanceName(String instanceName) {
			this.instanceName = instanceName;
		}

		public void setCountLimit(int countLimit) {
			this.countLimit = countLimit;
		}

		public void setActiveThread(int activeThread) {
			this.activeThread = activeThread;
		}
	}

	public List<String> getIpList() {
		return ipList;
	}

	public void setIpName(String ipName) {
		this.ipName = ipName;
	}

	public ArrayList<TierThreadStats> getTierThreadStats() {
		return tierThreadStats;
	}
}
