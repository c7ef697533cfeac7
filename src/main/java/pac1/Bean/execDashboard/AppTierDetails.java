package pac1.Bean.execDashboard;

import java.util.ArrayList;
import java.util.List;

// The tiers of one application.
public class AppTierDetails {
	List<String> tierList = new ArrayList<String>();

	public List<String> getTierList() {
		return tierList;
	}
}
