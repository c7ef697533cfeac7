package pac1.Bean.execDashboard;

// The PVS, RES, CPU and COUNT values of a tier that is not monitored by the agents.
public class NonNDTierNodeInfo {
	String name;
	int pvs;
	double res;
	double cpu;
	int count;

	public void setName(String name) {
		this.name = name;
	}

	public void setPvs(int pvs) {
		this.pvs = pvs;
	}

	public void setRes(double res) {
		this.res = res;
	}

	public void setCpu(double cpu) {
		this.cpu = cpu;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
