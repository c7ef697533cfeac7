package pac1.Bean.execDashboard;

// One backend and the tier it leads to.
public class E2ESrcDestMapping {
	String backendName;
	String destTier;

	public String getBackendName() {
		return backendName;
	}

	public String getDestTier() {
		return destTier;
	}
}
