package pac1.Bean.execDashboard;

import java.util.ArrayList;
import java.util.HashMap;

// The business-transaction vectors of one tier: those of the tier itself (Tier>BT) and those of
// each server and instance (Tier>Server>Instance>BT).
public class BusinessTransactionEntity {
	private ArrayList<String> tierVectorList = new ArrayList<String>();
	private HashMap<String, HashMap<String, ArrayList<String>>> serverInstanceList = new HashMap<String, HashMap<String, ArrayList<String>>>();

	// Files a vector of the business-transaction group under the tier or its server and instance.
	void addVector(String vector, String[] levels) {
		if (levels.length == 2) {
			tierVectorList.add(vector);
		} else if (levels.length >= 4) {
			HashMap<String, ArrayList<String>> instances = serverInstanceList.get(levels[1]);
			if (instances == null) {
				instances = new HashMap<String, ArrayList<String>>();
				serverInstanceList.put(levels[1], instances);
			}
			if (!instances.containsKey(levels[2]))
				instances.put(levels[2], new ArrayList<String>());
			instances.get(levels[2]).add(vector);
		}
	}

	public ArrayList<String> getTierVectorList() {
		return tierVectorList;
	}

	public HashMap<String, HashMap<String, ArrayList<String>>> getServerInstanceList() {
		return serverInstanceList;
	}
}
