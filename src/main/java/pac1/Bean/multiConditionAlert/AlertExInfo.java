package pac1.Bean.multiConditionAlert;

import java.util.ArrayList;

// The active capacity and behavioural alerts of a test run.
public class AlertExInfo {
	ArrayList<ActiveAlerts> activeCapacityAlerts = new ArrayList<ActiveAlerts>();
	ArrayList<ActiveAlerts> activeBehaviouralAlerts = new ArrayList<ActiveAlerts>();

	public ArrayList<ActiveAlerts> getActiveCapacityAlerts() {
		return activeCapacityAlerts;
	}

	public ArrayList<ActiveAlerts> getActiveBehaviouralAlerts() {
		return activeBehaviouralAlerts;
	}
}
