package pac1.Bean.execDashboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

// One chart: a graph name with one series of [time, value] points per tier, its count and average.
public class JSONGraphData {
	String name;
	String dcName;
	String timeZone;
	int count;
	long avg;
	long sum;
	ArrayList<Series> series = new ArrayList<Series>();
	
	/** Adds the series of another graph of the same name. */
	public void group(JSONGraphData other) {
		series.addAll(other.series);
	}
	
	/** Orders the series by name. */
	public void postProcess() {
		Collections.sort(series, new Comparator<Series>() {
			public int compare(Series s1, Series s2) {
				return String.valueOf(s1.getName()).compareTo(String.valueOf(s2.getName()));
			}
		});
	}
	
	/** Graphs are the same when their names are. */
	public boolean equals(Object obj) {
		return obj instanceof JSONGraphData && Objects.equals(name, ((JSONGraphData) obj).name);
	}
	
	public int hashCode() {
		return Objects.hashCode(name);
	}

	public static class Series {
		String name;
		String dcName;
		ArrayList<Data> data = new ArrayList<Data>();

		public static class Data {
			long x;
			double y;

			public void setX(long x) {
				this.x = x;
			}

			public void setY(double y) {
				this.y = y;
			}
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setDcName(String dcName) {
			this.dcName = dcName;
		}

		public ArrayList<Data> getData() {
			return data;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDcName(String dcName) {
		this.dcName = dcName;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getAvg() {
		return avg;
	}

	public void setAvg(long avg) {
		this.avg = avg;
	}

	public void setSum(long sum) {
		this.sum = sum;
	}

	public ArrayList<Series> getSeries() {
		return series;
	}
}
