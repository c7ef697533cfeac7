package pac1.Bean.execDashboard;

import pac1.Bean.Config;

// Settings of the execution dashboard.
public class EDConfig {
	// The dashboard's debug level: config.ini key executiveDashboardDebugLevel, 0 when unset.
	public static int getDebugLevel() {
		try {
			return Integer.parseInt(Config.getValue("executiveDashboardDebugLevel").trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
