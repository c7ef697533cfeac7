/*
 * Builds one KPITierAlert for each tier of the given map. Each KPITierAlert walks the tier's child
 * entities as servers, their children as instances, and the instances' children as candidate
 * backends. Only children whose type is INTEGRATION_POINTS become backends, and the constructor
 * merges the backend map of every tier into one map shared across tiers. Both maps are filled once
 * in the constructor and are exposed by reference through the getters.
 */
package pac1.Bean.execDashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import pac1.Bean.Entity.EntityDataKey;
import pac1.Bean.Entity.TopologyEntity;

// The alert state of each tier of the topology: the tier entity, its servers, their instances
// and the integration points under the instances. Entities at level "Overall" are summaries and
// are left out.
public class KPIAlertMapProcessor {
	public static final String INTEGRATION_POINTS = "Integration Points";
	private HashMap<EntityDataKey, KPITierAlert> tierAlert = new HashMap<EntityDataKey, KPITierAlert>();
	// The integration points of all tiers.
	private HashMap<EntityDataKey, TopologyEntity> backendEDataCMap = new HashMap<EntityDataKey, TopologyEntity>();

	public KPIAlertMapProcessor(LinkedHashMap<EntityDataKey, TopologyEntity> tierEntityMap) {
		for (Map.Entry<EntityDataKey, TopologyEntity> tier : tierEntityMap.entrySet()) {
			KPITierAlert alert = new KPITierAlert(tier.getValue());
			tierAlert.put(tier.getKey(), alert);
			// A backend key holds only the backend name and INTEGRATION_POINTS. So a backend with
			// the same name under two tiers keeps one entry, the one from the tier iterated later,
			// and the LinkedHashMap input fixes that order.
			backendEDataCMap.putAll(alert.getBackEndMap());
		}
	}

	public HashMap<EntityDataKey, TopologyEntity> getBackendEDataCMap() {
		return backendEDataCMap;
	}

	public HashMap<EntityDataKey, KPITierAlert> getTierAlert() {
		return tierAlert;
	}

	public static class KPITierAlert {
		private TopologyEntity tierEntity;
		private ArrayList<TopologyEntity> serversList = new ArrayList<TopologyEntity>();
		private ArrayList<TopologyEntity> instancesList = new ArrayList<TopologyEntity>();
		private ArrayList<TopologyEntity> backendsList = new ArrayList<TopologyEntity>();
		private HashMap<EntityDataKey, TopologyEntity> backEndMap = new HashMap<EntityDataKey, TopologyEntity>();

		KPITierAlert(TopologyEntity tierEntity) {
			this.tierEntity = tierEntity;
			for (TopologyEntity server : tierEntity.getTopologyEntityMap().values()) {
				// getEntityLevel must return non-null here and at the other level checks, because
				// equals is called on its result. The type check further down tolerates a null
				// type, because the constant is the receiver.
				if (server.getEntityLevel().equals("Overall"))
					continue;
				serversList.add(server);
				for (TopologyEntity instance : server.getTopologyEntityMap().values()) {
					if (instance.getEntityLevel().equals("Overall"))
						continue;
					instancesList.add(instance);
					for (TopologyEntity backend : instance.getTopologyEntityMap().values())
						if (INTEGRATION_POINTS.equals(backend.getEntityType()) && !backend.getEntityLevel().equals("Overall")) {
							backendsList.add(backend);
							// backendsList keeps every match, one per instance that has it.
							// backEndMap keeps one entry per name, and the last instance visited
							// wins.
							backEndMap.put(new EntityDataKey(backend.getName(), INTEGRATION_POINTS), backend);
						}
				}
			}
		}

		public TopologyEntity getTierAlert() {
			return tierEntity;
		}

		public ArrayList<TopologyEntity> getServersList() {
			return serversList;
		}

		public ArrayList<TopologyEntity> getInstancesList() {
			return instancesList;
		}

		public ArrayList<TopologyEntity> getBackendsList() {
			return backendsList;
		}

		public HashMap<EntityDataKey, TopologyEntity> getBackEndMap() {
			return backEndMap;
		}
	}
}
