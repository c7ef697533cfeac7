package pac1.Bean.execDashboard;

import java.util.ArrayList;
import java.util.HashMap;

// One backend (integration point) called by a tier: its name, its type ("static" for one whose
// values come from formulas), its properties (read by static formulas) and its graphs.
public class TierBackendInfo {
	private String name;
	private String type;
	private HashMap<String, String> props = new HashMap<String, String>();
	private ArrayList<TierGraphInfo> graphs = new ArrayList<TierGraphInfo>();
	private transient String acutalNodeName;

	String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public HashMap<String, String> getPropMap() {
		return props;
	}

	public ArrayList<TierGraphInfo> getTierGraphDTOList() {
		return graphs;
	}

	public String getAcutalNodeName() {
		return acutalNodeName;
	}

	public void setAcutalNodeName(String acutalNodeName) {
		this.acutalNodeName = acutalNodeName;
	}
}
