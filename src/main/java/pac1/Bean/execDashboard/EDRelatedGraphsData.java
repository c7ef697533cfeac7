/*
 * Collects per-graph statistic rows and named series for one dashboard entity, together with the
 * time zone and the window, and turns the whole object into JSON with Gson. Gson reads the fields
 * directly, so the field names are the JSON keys, and a list or string left unset is left out of
 * the output because Gson skips null fields by default.
 */
package pac1.Bean.execDashboard;

import com.google.gson.Gson;
import java.util.ArrayList;

// Statistics and [time, value] series of the graphs related to a dashboard entity.
public class EDRelatedGraphsData {
	ArrayList<EDRelatedTableData> edRelatedTableData;
	ArrayList<EDRelatedGraphData> edRelatedGraphData;
	String timeZone;
	long startTime;
	long endTime;
	
	public String getJSONObject() {
		return new Gson().toJson(this);
	}

	public static class EDRelatedTableData {
		String graphUniqueKeyDTO;
		String graphName;
		double min;
		double max;
		double avg;
		double stdev;
		double last;
		/**
		 * count is a long and is left out of roundUp, so it is always written whole.
		 */
		long count;
		
		/** Rounds the statistics to 3 decimal places. */
		public void roundUp() {
			// Call this after the setters: a setter called later stores its value unrounded.
			min = ExtendedTierInfoJSONGenerator.roundUp(min, 3);
			max = ExtendedTierInfoJSONGenerator.roundUp(max, 3);
			avg = ExtendedTierInfoJSONGenerator.roundUp(avg, 3);
			stdev = ExtendedTierInfoJSONGenerator.roundUp(stdev, 3);
			last = ExtendedTierInfoJSONGenerator.roundUp(last, 3);
		}

		public void setGraphUniqueKeyDTO(String graphUniqueKeyDTO) {
			this.graphUniqueKeyDTO = graphUniqueKeyDTO;
		}

		public void setGraphName(String graphName) {
			this.graphName = graphName;
		}

		public void setMin(double min) {
			this.min = min;
		}

		public void setMax(double max) {
			this.max = max;
		}

		public void setAvg(double avg) {
			this.avg = avg;
		}

		public void setStdev(double stdev) {
			this.stdev = stdev;
		}

		public void setLast(double last) {
			this.last = last;
		}

		public void setCount(long count) {
			this.count = count;
		}
	}

	public static class EDRelatedGraphData {
		/**
		 * Raw lists: each inner list is one point, written by Gson as a JSON array, so the element
		 * order inside it is the order the caller added.
		 */
		ArrayList<ArrayList> data;
		String name;

		public void setData(ArrayList<ArrayList> data) {
			this.data = data;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public void setEdRelatedTableData(ArrayList<EDRelatedTableData> edRelatedTableData) {
		this.edRelatedTableData = edRelatedTableData;
	}

	public void setEdRelatedGraphData(ArrayList<EDRelatedGraphData> edRelatedGraphData) {
		this.edRelatedGraphData = edRelatedGraphData;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
