package pac1.Bean.execDashboard;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import pac1.Bean.Config;

// The applications of the geo map and their tiers, from
// W/webapps/.flowmaps/AppTierMapping.properties ("<app>=<tier>,<tier>,...").
public class GeoMapStoreUtility {
	// The application -> tiers map; an empty map when the file is missing. isNonNDInfo does not
	// change the result here: the file lists the tiers of both kinds.
	public static Map<String, AppTierDetails> retriveAppTierMap(boolean isNonNDInfo) {
		HashMap<String, AppTierDetails> appTierMap = new HashMap<String, AppTierDetails>();
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(Config.getWorkPath() + "/webapps/.flowmaps/AppTierMapping.properties")) {
			properties.load(in);
		} catch (Exception e) {
			return appTierMap;
		}
		for (String app : properties.stringPropertyNames()) {
			AppTierDetails details = new AppTierDetails();
			for (String tier : Arrays.asList(properties.getProperty(app).split(",")))
				if (!tier.trim().isEmpty())
					details.getTierList().add(tier.trim());
			appTierMap.put(app, details);
		}
		return appTierMap;
	}
}
