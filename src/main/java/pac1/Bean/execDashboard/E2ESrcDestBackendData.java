package pac1.Bean.execDashboard;

import java.util.List;

// The backends called by one source tier.
public class E2ESrcDestBackendData {
	String srcTier;
	List<E2ESrcDestMapping> backendData;

	public String getSrcTier() {
		return srcTier;
	}

	public List<E2ESrcDestMapping> getBackendData() {
		return backendData;
	}
}
