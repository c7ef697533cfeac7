package pac1.Bean.execDashboard;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

// The flow-map JSON of one request: tier and backend nodes, backend call data per tier, the
// values of non-ND tiers and the time window.
public class ExtendedTierJSONData {
	ArrayList<TierNodeInfo> nodeInfo = new ArrayList<TierNodeInfo>();
	ArrayList<TierCallData> callData = new ArrayList<TierCallData>();
	ArrayList<NonNDTierNodeInfo> nonNdTierInfo = new ArrayList<NonNDTierNodeInfo>();
	String running;
	String dcName;
	long startTimeStamp;
	long endTimeStamp;
	
	public void addTierNodeInfo(TierNodeInfo tierNodeInfo) {
		nodeInfo.add(tierNodeInfo);
	}
	
	public void addTierCallData(TierCallData tierCallData) {
		callData.add(tierCallData);
	}
	
	public void addNonNdTierInfo(NonNDTierNodeInfo nonNDTierNodeInfo) {
		nonNdTierInfo.add(nonNDTierNodeInfo);
	}
	
	/** Orders the nodes by name, so the layout is the same on every call. */
	public void postProcessNodeInfo() {
		Collections.sort(nodeInfo, new Comparator<TierNodeInfo>() {
			public int compare(TierNodeInfo n1, TierNodeInfo n2) {
				return String.valueOf(n1.getName()).compareTo(String.valueOf(n2.getName()));
			}
		});
	}
	
	/** Drops the tiers left without a backend (every backend skipped for zero calls). */
	public void postProcessCallData() {
		for (Iterator<TierCallData> it = callData.iterator(); it.hasNext();)
			if (it.next().getBackEndList().isEmpty())
				it.remove();
	}
	
	public String convertTOJSONString() {
		return new Gson().toJson(this);
	}

	public void setRunning(String running) {
		this.running = running;
	}

	public void setDcName(String dcName) {
		this.dcName = dcName;
	}

	public void setStartTimeStamp(long startTimeStamp) {
		this.startTimeStamp = startTimeStamp;
	}

	public void setEndTimeStamp(long endTimeStamp) {
		this.endTimeStamp = endTimeStamp;
	}
}
