package pac1.Bean.execDashboard;

import java.util.List;

// The backend-to-tier mapping of a test run (topology/ndIntegrationPoint.conf, read with Gson).
public class TopologyBackendMapping {
	List<E2ESrcDestBackendData> backendNamesMappings;

	public List<E2ESrcDestBackendData> getBackendNamesMappings() {
		return backendNamesMappings;
	}
}
