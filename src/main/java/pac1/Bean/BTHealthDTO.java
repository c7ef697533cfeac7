package pac1.Bean;

// The business-transaction health thresholds: the critical and major percentages.
public class BTHealthDTO {
	double hltCriticalPCT;
	double hltMajorPCT;

	public double getHltCriticalPCT() {
		return hltCriticalPCT;
	}

	public void setHltCriticalPCT(double hltCriticalPCT) {
		this.hltCriticalPCT = hltCriticalPCT;
	}

	public double getHltMajorPCT() {
		return hltMajorPCT;
	}

	public void setHltMajorPCT(double hltMajorPCT) {
		this.hltMajorPCT = hltMajorPCT;
	}
}
