package pac1.Bean.execDashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import pac1.Bean.DerivedDataDTO;
import pac1.Bean.GraphUniqueKeyDTO;

// One tier of the tier information: name, graph group, entity type (0 for an application tier),
// type and icon, version of its graph list, its graphs keyed by type and the backends it calls.
public class ExtendedOneToOneTierInfo {
	private String name;
	private int groupId;
	private int entityType;
	private String type;
	private String icon;
	private int ver = 1;
	private ArrayList<TierGraphInfo> graphs = new ArrayList<TierGraphInfo>();
	private ArrayList<TierBackendInfo> backends = new ArrayList<TierBackendInfo>();
	private transient HashMap<String, TierGraphInfo> tierGraphDTOMap;
	private transient HashMap<String, TierBackendInfo> backendTiers;

	// Builds the maps and resolves the graphs of the tier and its backends.
	void resolve(DerivedDataDTO derivedDataDTO) {
		tierGraphDTOMap = new LinkedHashMap<String, TierGraphInfo>();
		for (TierGraphInfo graph : graphs) {
			graph.resolve(derivedDataDTO);
			tierGraphDTOMap.put(graph.getEntity(), graph);
		}
		backendTiers = new LinkedHashMap<String, TierBackendInfo>();
		for (TierBackendInfo backend : backends) {
			for (TierGraphInfo graph : backend.getTierGraphDTOList())
				graph.resolve(derivedDataDTO);
			backendTiers.put(backend.getName(), backend);
		}
	}

	public String getAcutalNodeName() {
		return name;
	}

	public int getGroupID() {
		return groupId;
	}

	public int getEntityType() {
		return entityType;
	}

	String getType() {
		return type;
	}

	public String getIcon() {
		return icon;
	}

	public int getVer() {
		return ver;
	}

	public HashMap<String, TierGraphInfo> getTierGraphDTOMap() {
		return tierGraphDTOMap;
	}

	public ArrayList<TierGraphInfo> getTierGraphList() {
		return graphs;
	}

	public HashMap<String, TierBackendInfo> getBackendTiers() {
		return backendTiers;
	}

	// The graph of the PVS graph type, or null when it is missing or derived.
	public GraphUniqueKeyDTO getBtPVSGraphDTO() {
		return getFirstGraph(ExecDashboardConstants.STR_TIER_PVS);
	}

	// The graph of the RES graph type, or null when it is missing or derived.
	public GraphUniqueKeyDTO getBtResGraphDTO() {
		return getFirstGraph(ExecDashboardConstants.STR_TIER_RES);
	}

	private GraphUniqueKeyDTO getFirstGraph(String graphType) {
		TierGraphInfo graph = tierGraphDTOMap.get(graphType);
		return graph == null || graph.getGraphUniqueKeyDTOList().isEmpty() ? null : graph.getGraphUniqueKeyDTOList().get(0);
	}
}
