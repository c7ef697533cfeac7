/*
 * Holds the fields of one alert row as strings, set one at a time through its setters. Nothing
 * here checks or derives a value, so alertTime and timeAgo, for example, are set separately and
 * can disagree.
 */
package pac1.Bean;

// One active alert as the dashboard lists it.
public class AlertDetails {
	/**
	 * The fields have package access and the class has no getters, so code outside pac1.Bean can
	 * only write them.
	 */
	String type;
	String icon;
	String threshold;
	String ruleName;
	String alertMessage;
	String alertTime;
	String timeAgo;
	String tier;
	String server;
	String instance;
	String alertValue;

	public void setType(String type) {
		this.type = type;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setThreshold(String threshold) {
		this.threshold = threshold;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}

	public void setAlertTime(String alertTime) {
		this.alertTime = alertTime;
	}

	public void setTimeAgo(String timeAgo) {
		this.timeAgo = timeAgo;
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

	public void setAlertValue(String alertValue) {
		this.alertValue = alertValue;
	}
}
