/*
 * Everything is built once, in the constructor. It parses the tier information file, turns its two
 * tier lists into name-keyed maps, resolves each tier's graphs into one shared DerivedDataDTO, and
 * gathers tier types and backends from both maps. It then keys the topology entities for the alert
 * processor and groups business-transaction vectors by tier. The map and list getters return the
 * internal collections themselves; getAllTiersList is the exception and copies the keys. A null
 * graphNames leaves the business-transaction map empty and makes every server and instance count
 * zero.
 */
package pac1.Bean.execDashboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import pac1.Bean.Config;
import pac1.Bean.DerivedDataDTO;
import pac1.Bean.GraphStats;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.TimeBasedDataUtils;
import pac1.Bean.TimeBasedTestRunData;
import pac1.Bean.Entity.EntityDataKey;
import pac1.Bean.Entity.TopologyEntity;
import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.multiConditionAlert.AlertExInfo;

// The tiers of a test run and what the dashboard shows of them: their graphs and backends, the
// non-ND tiers, coordinates, topology (alert state), active alerts and IP thread monitors, read
// from W/webapps/logs/TR<n>/tierInfo.json, and the business-transaction vectors and server and
// instance counts taken from the graph definitions.
public class ExtendedTierInfo {
	// The graph groups and graphs that the dashboard reads by number (see the README).
	public static final int BUSINESS_TRANS_GROUPID = 10108;
	public static final int BUSINESS_NORMAL_GRAPHID = 1;
	public static final int BUSINESS_SLOW_GRAPHID = 2;
	public static final int BUSINESS_VERYSLOW_GRAPHID = 3;
	public static final int BUSINESS_ERROR_GRAPHID = 4;
	public static final int BUSINESS_TOTALCOUNT_GRAPHID = 5;
	public static final int BUSINESS_PVS_GRAPHID = 6;
	public static final int BUSINESS_ERROR_SEC_GRAPHID = 7;
	public static final int BUSINESS_PERCENTAGE_GRAPHID = 8;
	public static final int TIER_SYSTEMSTATS_GROUPID = 10109;
	public static final int ACCESSLOG_STATS_GROUP_ID = 10110;
	public static final int IP_THREAD_STATS_GROUPID = 10111;
	public static final int IP_THREAD_STATS_TCL = 1;
	public static final int IP_THREAD_STATS_NAT = 2;
	/**
	 * Used with String.split, which takes a regex; ">" has no special meaning there, so it splits
	 * on the literal character.
	 */
	public static final String VECTOR_SEPERATOR = ">";
	public static final String TIER_META_INFO = "Tier";
	public static String[] arrColors = { "#1F77B4", "#FF7F0E", "#2CA02C", "#D62728", "#9467BD", "#8C564B", "#E377C2", "#7F7F7F", "#BCBD22", "#17BECF" };

	public GraphNames graphNames;
	/**
	 * Looked up by tier name throughout; the linked map keeps the order the parser returns.
	 */
	private LinkedHashMap<String, ExtendedOneToOneTierInfo> extendedTierMap;
	private LinkedHashMap<String, ExtendedOneToOneTierInfo> sysStatusTierMap;
	private ArrayList<String> nonNDETiersList;
	private HashMap<String, String> entityCoordinatesMap;
	/**
	 * Holds only tiers whose type is non-null. A name present in both tier maps takes the
	 * system-status tier's type, because that map is walked second.
	 */
	private HashMap<String, String> tierTypeMap = new HashMap<String, String>();
	/**
	 * Backend name -> info from every tier. A backend listed under several tiers keeps the last
	 * one put, with system-status tiers coming last.
	 */
	private LinkedHashMap<String, TierBackendInfo> ipInfoMap = new LinkedHashMap<String, TierBackendInfo>();
	private HashMap<String, HashMap<String, ArrayList>> ipThreadInfoMap;
	private LinkedHashMap<EntityDataKey, TopologyEntity> topologyEntityMap = new LinkedHashMap<EntityDataKey, TopologyEntity>();
	private KPIAlertMapProcessor kpiAlertMapProObj;
	private AlertExInfo allExAlerts;
	private HashMap<String, BusinessTransactionEntity> businessTransactionMap = new HashMap<String, BusinessTransactionEntity>();
	/**
	 * Shared by all tiers: each graph's resolve writes into this one object, so it ends up
	 * covering the derived graphs of every tier and backend.
	 */
	private DerivedDataDTO derivedDataDTO = new DerivedDataDTO();

	public ExtendedTierInfo(int testRun, GraphNames graphNames) {
		this.graphNames = graphNames;
		TierInfoJSONParser.TierInfoFile info = TierInfoJSONParser.parse(Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/" + TierInfoJSONParser.TIER_INFO_FILE);
		extendedTierMap = TierInfoJSONParser.toMap(info.tiers);
		sysStatusTierMap = TierInfoJSONParser.toMap(info.sysStatusTiers);
		for (LinkedHashMap<String, ExtendedOneToOneTierInfo> map : getBothTierMaps())
			for (ExtendedOneToOneTierInfo tier : map.values()) {
				// Must run before getBackendTiers below: resolve is what builds the backend map,
				// and without it putAll would be handed null.
				tier.resolve(derivedDataDTO);
				if (tier.getType() != null)
					tierTypeMap.put(tier.getAcutalNodeName(), tier.getType());
				ipInfoMap.putAll(tier.getBackendTiers());
			}
		// Missing sections default to empty collections so these getters never return null;
		// ipThreadInfoMap gets no such default and may be null.
		nonNDETiersList = info.nonNDTiers == null ? new ArrayList<String>() : info.nonNDTiers;
		entityCoordinatesMap = info.coordinates == null ? new HashMap<String, String>() : info.coordinates;
		ipThreadInfoMap = info.ipThreadInfo;
		allExAlerts = info.alerts == null ? new AlertExInfo() : info.alerts;
		// Keyed by name plus entity type, so two entities with the same name but different types
		// are both kept; an exact duplicate keeps the later entity.
		if (info.topology != null)
			for (TopologyEntity entity : info.topology)
				topologyEntityMap.put(new EntityDataKey(entity.getName(), entity.getEntityType()), entity);
		// Built only after the topology map is fully filled, since the processor is given that
		// map.
		kpiAlertMapProObj = new KPIAlertMapProcessor(topologyEntityMap);
		if (graphNames != null)
			for (String vector : graphNames.getVectorNamesArrByGroupId(BUSINESS_TRANS_GROUPID)) {
				// levels[0] is the tier. For example, "T1>BT1" gives 2 levels and goes to T1's
				// tier list, while "T1>S1>I1>BT1" goes under server S1, instance I1. A 3-level
				// vector creates the tier entry but addVector files it nowhere.
				String[] levels = vector.split(VECTOR_SEPERATOR);
				if (!businessTransactionMap.containsKey(levels[0]))
					businessTransactionMap.put(levels[0], new BusinessTransactionEntity());
				businessTransactionMap.get(levels[0]).addVector(vector, levels);
			}
	}

	private List<LinkedHashMap<String, ExtendedOneToOneTierInfo>> getBothTierMaps() {
		ArrayList<LinkedHashMap<String, ExtendedOneToOneTierInfo>> maps = new ArrayList<LinkedHashMap<String, ExtendedOneToOneTierInfo>>();
		maps.add(extendedTierMap);
		maps.add(sysStatusTierMap);
		return maps;
	}

	public GraphNames getGraphNames() {
		return graphNames;
	}

	public LinkedHashMap<String, ExtendedOneToOneTierInfo> getExtendedTierMap() {
		return extendedTierMap;
	}

	public LinkedHashMap<String, ExtendedOneToOneTierInfo> getSysStatusTierMap() {
		return sysStatusTierMap;
	}

	public List<String> getNonNDETiersList() {
		return nonNDETiersList;
	}

	public ArrayList<String> getAllTiersList() {
		// A new list of the regular tiers only; system-status tiers are not included.
		return new ArrayList<String>(extendedTierMap.keySet());
	}

	public HashMap<String, String> getEntityCoordinatesMap() {
		return entityCoordinatesMap;
	}

	public HashMap<String, String> getTierTypeMap() {
		return tierTypeMap;
	}

	// The backends of all tiers by name.
	public LinkedHashMap<String, TierBackendInfo> getIpInfoMap() {
		return ipInfoMap;
	}

	// Monitor name -> tier -> its "Tier>Server>Instance" vectors.
	public HashMap<String, HashMap<String, ArrayList>> getIpThreadInfoMap() {
		return ipThreadInfoMap;
	}

	public HashMap<String, BusinessTransactionEntity> getBusinessTransactionMap() {
		return businessTransactionMap;
	}

	public KPIAlertMapProcessor getKpiAlertMapProObj() {
		return kpiAlertMapProObj;
	}

	// The entity type of tiers in the topology.
	public String getTierMetaInfo() {
		return TIER_META_INFO;
	}

	// The tier entities of the topology; the file holds one snapshot, whatever the time key.
	public LinkedHashMap<EntityDataKey, TopologyEntity> getTopologyEntityDataCenterMap(String graphTimeKey) {
		return topologyEntityMap;
	}

	// The active alerts; the file holds one snapshot, whatever the time key.
	public AlertExInfo getAllExAlerts(String graphTimeKey) {
		return allExAlerts;
	}

	public DerivedDataDTO checkAndGetDerivedDataDTO() {
		return derivedDataDTO;
	}

	// Every graph that the tiers and backends read, the derived ones' included.
	public GraphUniqueKeyDTO[] chkGetAllGraphDTOFromTiersAndBackends() {
		// The set drops keys shared by several tiers or backends (by equals and hashCode) and
		// keeps them in first-seen order.
		LinkedHashSet<GraphUniqueKeyDTO> keys = new LinkedHashSet<GraphUniqueKeyDTO>();
		for (LinkedHashMap<String, ExtendedOneToOneTierInfo> map : getBothTierMaps())
			for (ExtendedOneToOneTierInfo tier : map.values()) {
				for (TierGraphInfo graph : tier.getTierGraphList())
					keys.addAll(graph.getGraphUniqueKeyDTOList());
				for (TierBackendInfo backend : tier.getBackendTiers().values())
					for (TierGraphInfo graph : backend.getTierGraphDTOList())
						keys.addAll(graph.getGraphUniqueKeyDTOList());
			}
		// Derived graph keys come last, after the keys of every tier and backend.
		keys.addAll(Arrays.asList(derivedDataDTO.getGraphUniqueKeyDTOs()));
		return keys.toArray(new GraphUniqueKeyDTO[keys.size()]);
	}

	// The number of servers and instances of a tier among the vector names of its graph group (the
	// group's levels named "Server" and "Instance" are counted).
	public int[] getServerAndInstanceCountByGroupIdAndTierName(String[] vectorNames, String tierName) {
		// A regular tier wins over a system-status tier of the same name; an unknown tier passes
		// group -1.
		ExtendedOneToOneTierInfo tier = extendedTierMap.containsKey(tierName) ? extendedTierMap.get(tierName) : sysStatusTierMap.get(tierName);
		return countServersAndInstances(tier == null ? -1 : tier.getGroupID(), vectorNames, tierName);
	}

	// As above, for the vectors of the graph group groupId.
	public int[] getServerAndInstanceCountByGroupIdAndTierName(int groupId, String tierName) {
		return countServersAndInstances(groupId, graphNames == null ? null : graphNames.getVectorNamesArrByGroupId(groupId), tierName);
	}

	private int[] countServersAndInstances(int groupId, String[] vectorNames, String tierName) {
		String hierarchy = graphNames == null ? null : graphNames.getHirarchicalComponentByGroupId(groupId);
		// For example, "Tier>Server>Instance" gives serverLevel 1 and instanceLevel 2. If a level
		// name repeats, its last position wins.
		String[] vectorLevels = hierarchy == null ? new String[0] : hierarchy.split(">");
		int serverLevel = -1, instanceLevel = -1;
		for (int i = 0; i < vectorLevels.length; i++) {
			if (vectorLevels[i].trim().equalsIgnoreCase("Server"))
				serverLevel = i;
			if (vectorLevels[i].trim().equalsIgnoreCase("Instance"))
				instanceLevel = i;
		}
		HashSet<String> servers = new HashSet<String>(), instances = new HashSet<String>();
		if (vectorNames != null)
			for (String vector : vectorNames) {
				String[] levels = vector.split(VECTOR_SEPERATOR);
				if (!levels[0].equals(tierName))
					continue;
				// Level 0 never counts as a server or instance. A vector shorter than a level is
				// skipped only for that level's count.
				if (serverLevel > 0 && levels.length > serverLevel)
					servers.add(levels[serverLevel]);
				if (instanceLevel > 0 && levels.length > instanceLevel)
					instances.add(levels[serverLevel > 0 ? serverLevel : 0] + VECTOR_SEPERATOR + levels[instanceLevel]);
			}
		// {servers, instances}; {0, 0} when there are no vectors, no hierarchy, or no vectors for
		// this tier.
		return new int[] { servers.size(), instances.size() };
	}

	// True when a tier or backend (or any of a comma-separated list) has a non-empty sample in
	// one of its graphs.
	public boolean isIPActive(String name, TimeBasedTestRunData timeBasedTestRunData, GraphStats graphStats) {
		if (timeBasedTestRunData == null || name == null)
			return false;
		// Each part is looked up among the backends first, then the regular tiers, then the
		// system-status tiers; a part found in none of them is skipped.
		for (String part : name.split(",")) {
			ArrayList<TierGraphInfo> graphs = null;
			if (ipInfoMap.containsKey(part))
				graphs = ipInfoMap.get(part).getTierGraphDTOList();
			else if (extendedTierMap.containsKey(part))
				graphs = extendedTierMap.get(part).getTierGraphList();
			else if (sysStatusTierMap.containsKey(part))
				graphs = sysStatusTierMap.get(part).getTierGraphList();
			for (int i = 0; graphs != null && i < graphs.size(); i++) {
				TierGraphInfo graph = graphs.get(i);
				// A derived graph is checked by its derived number. Otherwise only the graph's
				// first key is checked, and a graph with no key gives null and is skipped.
				GraphStats stats = graph.isDerivedGraph() ? timeBasedTestRunData.getGraphStatsForDerivedGraphNumber(graph.getDerivedGraphNumber(), graphStats)
						: graph.getGraphUniqueKeyDTOList().isEmpty() ? null : timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(graph.getGraphUniqueKeyDTOList().get(0), graphStats);
				// Returns at the first graph whose average is neither empty nor NaN, without
				// looking at the remaining graphs or parts.
				if (stats != null && !TimeBasedDataUtils.isEmptyORNaNSample(stats.getAvgData()))
					return true;
			}
		}
		// Reached when no part was found, or when every checked average was empty or NaN.
		return false;
	}
}
