package pac1.Bean.execDashboard;

// A cached backend mapping with the modification time of the file it was read from.
public class TopologyBackendTRDTO {
	long ndIntLastModTime;
	TopologyBackendMapping backendMapping;

	public long getNdIntLastModTime() {
		return ndIntLastModTime;
	}

	public void setNdIntLastModTime(long ndIntLastModTime) {
		this.ndIntLastModTime = ndIntLastModTime;
	}

	public TopologyBackendMapping getBackendMapping() {
		return backendMapping;
	}

	public void setBackendMapping(TopologyBackendMapping backendMapping) {
		this.backendMapping = backendMapping;
	}
}
