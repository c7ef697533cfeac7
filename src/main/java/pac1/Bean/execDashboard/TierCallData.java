/*
 * Holds one tier's name, actual tier name and group name, with a list of BackEnd entries. Each
 * BackEnd carries its own name and actual tier name, an optional Producer and Consumer, and a list
 * of BackEndData rows told apart by their async flag. The lists are created with their owners and
 * have no setters, so callers fill them in place through the getters.
 */
package pac1.Bean.execDashboard;

import java.util.ArrayList;

// The backend calls of one tier: one BackEnd per display name, each with an async and a sync row.
public class TierCallData {
	String name;
	String actualTierName;
	String groupName;
	ArrayList<BackEnd> backEndList = new ArrayList<BackEnd>();

	public static class BackEnd {
		String name;
		String actualTierName;
		/**
		 * Producer and consumer stay null until set, so readers must check for null before reading
		 * their totals.
		 */
		Producer producer;
		Consumer consumer;
		ArrayList<BackEndData> dataList = new ArrayList<BackEndData>();

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getActualTierName() {
			return actualTierName;
		}

		public void setActualTierName(String actualTierName) {
			this.actualTierName = actualTierName;
		}

		public Producer getProducer() {
			return producer;
		}

		public void setProducer(Producer producer) {
			this.producer = producer;
		}

		public Consumer getConsumer() {
			return consumer;
		}

		public void setConsumer(Consumer consumer) {
			this.consumer = consumer;
		}

		public ArrayList<BackEndData> getDataList() {
			return dataList;
		}
	}

	public static class BackEndData {
		boolean async;
		double resCalls;
		/**
		 * callCount, errors and totalErrors are int, while calls and resCalls are double. A caller
		 * passing a double count has to cast it, which truncates: 4.9 becomes 4.
		 */
		int callCount;
		int errors;
		int totalErrors;
		double calls;
		
		public void setCalls(double calls) {
			this.calls = calls;
		}

		public void setAsync(boolean async) {
			this.async = async;
		}

		public void setResCalls(double resCalls) {
			this.resCalls = resCalls;
		}

		public void setCallCount(int callCount) {
			this.callCount = callCount;
		}

		public void setErrors(int errors) {
			this.errors = errors;
		}

		public void setTotalErrors(int totalErrors) {
			this.totalErrors = totalErrors;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActualTierName() {
		return actualTierName;
	}

	public void setActualTierName(String actualTierName) {
		this.actualTierName = actualTierName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public ArrayList<BackEnd> getBackEndList() {
		return backEndList;
	}
}
