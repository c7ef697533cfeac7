/*
 * Holds a consumer's two names and one ConsumerData of five double totals. The totals object is
 * created with the consumer and has no setter, so callers fill it in place through getData().
 */
package pac1.Bean.execDashboard;

// The JMS consumer totals of a merged backend.
public class Consumer {
	String actualName;
	String name;
	/**
	 * Created with the object and never replaced, so getData() never returns null and every update
	 * made through it stays in this consumer.
	 */
	ConsumerData data = new ConsumerData();

	/**
	 * All five values start at 0.0, and each setter overwrites rather than adds, so any summing
	 * across sources has to happen in the caller before the set.
	 */
	public static class ConsumerData {
		double totalCalls;
		double totalCallCount;
		double totalErrorsPerSec;
		double totalErrors;
		double totalResTime;

		public double getTotalCalls() {
			return totalCalls;
		}

		public void setTotalCalls(double totalCalls) {
			this.totalCalls = totalCalls;
		}

		public double getTotalCallCount() {
			return totalCallCount;
		}

		public void setTotalCallCount(double totalCallCount) {
			this.totalCallCount = totalCallCount;
		}

		public double getTotalErrorsPerSec() {
			return totalErrorsPerSec;
		}

		public void setTotalErrorsPerSec(double totalErrorsPerSec) {
			this.totalErrorsPerSec = totalErrorsPerSec;
		}

		public double getTotalErrors() {
			return totalErrors;
		}

		public void setTotalErrors(double totalErrors) {
			this.totalErrors = totalErrors;
		}

		public double getTotalResTime() {
			return totalResTime;
		}

		public void setTotalResTime(double totalResTime) {
			this.totalResTime = totalResTime;
		}
	}

	public String getActualName() {
		return actualName;
	}

	public void setActualName(String actualName) {
		this.actualName = actualName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ConsumerData getData() {
		return data;
	}
}
