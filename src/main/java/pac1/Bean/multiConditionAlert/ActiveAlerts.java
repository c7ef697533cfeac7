/*
 * Has no setters or constructor, so its package-private fields are filled by Gson or by code in
 * this package. The getters return the fields as stored.
 */
package pac1.Bean.multiConditionAlert;

// One active alert of a rule (read with Gson from the "alerts" of the tier information).
public class ActiveAlerts {
	String ruleName;
	String alertMsg;
	String alertTime;
	/**
	 * Carried next to alertTime; nothing here keeps the two consistent.
	 */
	long alertTimeLong;
	String alertGenValueStr;
	byte severity;
	/**
	 * One threshold per severity level, kept as read; nothing here checks their order.
	 */
	double criticalThreshHold;
	double majorThreshHold;
	double minorThreshHold;
	String tier;
	String server;
	String instance;

	public String getRuleName() {
		return ruleName;
	}

	public String getAlertMsg() {
		return alertMsg;
	}

	public String getAlertTime() {
		return alertTime;
	}

	public long getAlertTimeLong() {
		return alertTimeLong;
	}

	public String getAlertGenValueStr() {
		return alertGenValueStr;
	}

	public byte getSeverity() {
		return severity;
	}

	public double getCriticalThreshHold() {
		return criticalThreshHold;
	}

	public double getMajorThreshHold() {
		return majorThreshHold;
	}

	public double getMinorThreshHold() {
		return minorThreshHold;
	}

	public String getTier() {
		return tier;
	}

	public String getServer() {
		return server;
	}

	public String getInstance() {
		return instance;
	}
}
