package pac1.Bean.execDashboard;

import java.util.HashMap;

// The icon of a tier from its type ("Java" when the tier information gives none): "<type>.png".
public class EDChangeIcon {
	public static String getTierIcon(String tierName, HashMap<String, String> tierTypeMap) {
		String type = tierTypeMap == null ? null : tierTypeMap.get(tierName);
		return (type == null || type.trim().isEmpty() ? "Java" : type.trim()) + ".png";
	}
}
