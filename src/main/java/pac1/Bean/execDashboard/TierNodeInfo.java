/*
 * Holds one flow-map node, a tier or a backend, as plain fields that callers set one by one. These
 * cover counts, alert splits in ColorPct objects, coordinates, graph values and a
 * TransactionScorecard of five Alerts entries. setGraphValue is the one method with logic: it
 * routes a value by graph type to pvs, res, cpu, count or exceptionRate, with the rounding of that
 * field. Nested objects stay null until set, and the setters store the objects and list given
 * rather than copies.
 */
package pac1.Bean.execDashboard;

import java.util.ArrayList;

// One node of the flow map: a tier or a backend, with its counts, alert colours, icon,
// coordinates, graph values and transaction scorecard.
public class TierNodeInfo {
	String name;
	String actualTierName;
	String type;
	String dc;
	String groupName;
	String icon;
	String ipType;
	/**
	 * server and srvCnt, like instances and instanceCnt, are separate fields set independently; no
	 * setter keeps one field of a pair in step with the other.
	 */
	int server;
	int srvCnt;
	int tiers;
	int instances;
	int instanceCnt;
	int integration;
	int entityType;
	boolean available;
	ColorPct tierColorPct;
	ColorPct serverColorPct;
	ColorPct instanceColorPct;
	ColorPct integrationPointPCT;
	ColorPct eventAlerts;
	/**
	 * Kept by reference as given to setCordinate, and null until set.
	 */
	ArrayList<Integer> cordinate;
	int pvs;
	double res;
	double cpu;
	int count;
	double exceptionRate;
	TransactionScorecard transactionScorecard;
	
	/**
	 * Stores a graph value under its graph type (pvs, res, cpu, count or exception); PVS and COUNT
	 * are whole numbers, the others keep 3 decimal places. Other types (the business-transaction
	 * categories of the scorecard) have no value of their own here.
	 */
	public void setGraphValue(String graphType, double value) {
		// graphType must be non-null, because equals is called on it. The checks run in order, and
		// a type that matches none leaves every field unchanged. PVS rounds half up, so 12.5 gives
		// 13, then casts Math.round's long to int, which wraps for values beyond the int range.
		// COUNT casts the double directly: this truncates toward zero, so 12.9 gives 12 and -1.7
		// gives -1, and it saturates at the int limits. NaN gives 0 for both. RES, CPU and
		// exception pass 3 as the number of places to roundUp.
		if (graphType.equals(ExecDashboardConstants.STR_TIER_PVS))
			pvs = (int) Math.round(value);
		else if (graphType.equals(ExecDashboardConstants.STR_TIER_RES))
			res = ExtendedTierInfoJSONGenerator.roundUp(value, 3);
		else if (graphType.equals(ExecDashboardConstants.STR_TIER_CPU))
			cpu = ExtendedTierInfoJSONGenerator.roundUp(value, 3);
		else if (graphType.equals(ExecDashboardConstants.STR_TIER_COUNT))
			count = (int) value;
		else if (graphType.equals(ExecDashboardConstants.STR_TIER_EXCEPTION))
			exceptionRate = ExtendedTierInfoJSONGenerator.roundUp(value, 3);
	}

	/**
	 * Three alert counts, critical, major and normal, each with a prop counterpart. All are ints
	 * starting at 0, and nothing here ties the prop values to the plain ones.
	 */
	public static class ColorPct {
		int critical;
		int major;
		int normal;
		int propCritical;
		int propMajor;
		int propNormal;

		public int getCritical() {
			return critical;
		}

		public void setCritical(int critical) {
			this.critical = critical;
		}

		public int getMajor() {
			return major;
		}

		public void setMajor(int major) {
			this.major = major;
		}

		public int getNormal() {
			return normal;
		}

		public void setNormal(int normal) {
			this.normal = normal;
		}

		public void setPropCritical(int propCritical) {
			this.propCritical = propCritical;
		}

		public void setPropMajor(int propMajor) {
			this.propMajor = propMajor;
		}

		public void setPropNormal(int propNormal) {
			this.propNormal = propNormal;
		}
	}

	/**
	 * One scorecard category: a color string, a long data value, a long avg and a double
	 * percentage, each set on its own.
	 */
	public static class Alerts {
		String color;
		long data;
		long avg;
		double percentage;

		public void setColor(String color) {
			this.color = color;
		}

		public void setData(long data) {
			this.data = data;
		}

		public void setAvg(long avg) {
			this.avg = avg;
		}

		public void setPercentage(double percentage) {
			this.percentage = percentage;
		}
	}

	/**
	 * Five Alerts categories, each null until its setter runs, so a reader may find a scorecard
	 * only partly filled.
	 */
	public static class TransactionScorecard {
		Alerts normal;
		Alerts slow;
		Alerts verySlow;
		Alerts errors;
		Alerts stalls;

		public Alerts getNormal() {
			return normal;
		}

		public void setNormal(Alerts normal) {
			this.normal = normal;
		}

		public Alerts getSlow() {
			return slow;
		}

		public void setSlow(Alerts slow) {
			this.slow = slow;
		}

		public Alerts getVerySlow() {
			return verySlow;
		}

		public void setVerySlow(Alerts verySlow) {
			this.verySlow = verySlow;
		}

		public Alerts getErrors() {
			return errors;
		}

		public void setErrors(Alerts errors) {
			this.errors = errors;
		}

		public Alerts getStalls() {
			return stalls;
		}

		public void setStalls(Alerts stalls) {
			this.stalls = stalls;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setActualTierName(String actualTierName) {
		this.actualTierName = actualTierName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDc(String dc) {
		this.dc = dc;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIpType(String ipType) {
		this.ipType = ipType;
	}

	public void setServer(int server) {
		this.server = server;
	}

	public void setSrvCnt(int srvCnt) {
		this.srvCnt = srvCnt;
	}

	public void setTiers(int tiers) {
		this.tiers = tiers;
	}

	public void setInstances(int instances) {
		this.instances = instances;
	}

	public void setInstanceCnt(int instanceCnt) {
		this.instanceCnt = instanceCnt;
	}

	public void setIntegration(int integration) {
		this.integration = integration;
	}

	public int getEntityType() {
		return entityType;
	}

	public void setEntityType(int entityType) {
		this.entityType = entityType;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void setTierColorPct(ColorPct tierColorPct) {
		this.tierColorPct = tierColorPct;
	}

	public void setServerColorPct(ColorPct serverColorPct) {
		this.serverColorPct = serverColorPct;
	}

	public void setInstanceColorPct(ColorPct instanceColorPct) {
		this.instanceColorPct = instanceColorPct;
	}

	public void setIntegrationPointPCT(ColorPct integrationPointPCT) {
		this.integrationPointPCT = integrationPointPCT;
	}

	public void setEventAlerts(ColorPct eventAlerts) {
		this.eventAlerts = eventAlerts;
	}

	public void setCordinate(ArrayList<Integer> cordinate) {
		this.cordinate = cordinate;
	}

	public int getPvs() {
		return pvs;
	}

	public void setPvs(int pvs) {
		this.pvs = pvs;
	}

	public double getRes() {
		return res;
	}

	public void setRes(double res) {
		this.res = res;
	}

	public double getCpu() {
		return cpu;
	}

	public void setCpu(double cpu) {
		this.cpu = cpu;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setExceptionRate(double exceptionRate) {
		this.exceptionRate = exceptionRate;
	}

	public TransactionScorecard getTransactionScorecard() {
		return transactionScorecard;
	}

	public void setTransactionScorecard(TransactionScorecard transactionScorecard) {
		this.transactionScorecard = transactionScorecard;
	}
}
