package pac1.Bean.execDashboard;

import java.util.ArrayList;
import java.util.HashMap;

// The business transactions of a tier with the most transactions per second, for the tier and
// per instance.
public class EDTierNodeBTDTO {
	ArrayList<TierBTTableData> tierTPSTopList = new ArrayList<TierBTTableData>();
	HashMap<String, ArrayList<TierBTTableData>> instanceTPSTopList = new HashMap<String, ArrayList<TierBTTableData>>();

	public static class TierBTTableData {
		String vecName;

		public String getVecName() {
			return vecName;
		}
	}

	public ArrayList<TierBTTableData> getTierTPSTopList() {
		return tierTPSTopList;
	}

	public HashMap<String, ArrayList<TierBTTableData>> getInstanceTPSTopList() {
		return instanceTPSTopList;
	}
}
