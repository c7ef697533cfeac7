package pac1.Bean.execDashboard;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.google.gson.Gson;

import pac1.Bean.Entity.TopologyEntity;
import pac1.Bean.multiConditionAlert.AlertExInfo;

// Reads the tier information of a test run, W/webapps/logs/TR<n>/tierInfo.json (format in the
// README, "Tier information of a test run").
public class TierInfoJSONParser {
	private static final Logger logger = LogManager.getLogger(TierInfoJSONParser.class);
	public static final String TIER_INFO_FILE = "tierInfo.json";
	// Logs every tier read, for all parsers of the JVM.
	public static boolean DEBUG = false;

	// The content of the file, as Gson reads it.
	static class TierInfoFile {
		ArrayList<ExtendedOneToOneTierInfo> tiers = new ArrayList<ExtendedOneToOneTierInfo>();
		ArrayList<ExtendedOneToOneTierInfo> sysStatusTiers = new ArrayList<ExtendedOneToOneTierInfo>();
		ArrayList<String> nonNDTiers = new ArrayList<String>();
		HashMap<String, String> coordinates = new HashMap<String, String>();
		ArrayList<TopologyEntity> topology = new ArrayList<TopologyEntity>();
		AlertExInfo alerts = new AlertExInfo();
		HashMap<String, HashMap<String, ArrayList>> ipThreadInfo = new HashMap<String, HashMap<String, ArrayList>>();
	}

	// Reads the file; a missing or unreadable file gives empty tier information.
	static TierInfoFile parse(String fileName) {
		TierInfoFile info = null;
		try (Reader reader = new FileReader(fileName)) {
			info = new Gson().fromJson(reader, TierInfoFile.class);
		} catch (Exception e) {
			logger.error("Unable to read tier information {}", fileName, e);
		}
		if (info == null)
			info = new TierInfoFile();
		if (DEBUG)
			for (ExtendedOneToOneTierInfo tier : info.tiers)
				logger.info("Tier {}: graphs {}", tier.getAcutalNodeName(), tier.getTierGraphList());
		return info;
	}

	// The tiers keyed by name.
	static LinkedHashMap<String, ExtendedOneToOneTierInfo> toMap(ArrayList<ExtendedOneToOneTierInfo> tiers) {
		LinkedHashMap<String, ExtendedOneToOneTierInfo> map = new LinkedHashMap<String, ExtendedOneToOneTierInfo>();
		if (tiers != null)
			for (ExtendedOneToOneTierInfo tier : tiers)
				map.put(tier.getAcutalNodeName(), tier);
		return map;
	}
}
