package pac1.Bean.execDashboard;

// The graph types of a tier (the keys of its graph map) and of a backend, as the tier information
// names them.
public class ExecDashboardConstants {
	public static final String STR_TIER_PVS = "pvs";
	public static final String STR_TIER_RES = "res";
	public static final String STR_TIER_CPU = "cpu";
	public static final String STR_TIER_COUNT = "count";
	public static final String STR_TIER_EXCEPTION = "exception";
	public static final String STR_TIER_NORMAL = "normal";
	public static final String STR_TIER_SLOW = "slow";
	public static final String STR_TIER_VERYSLOW = "verySlow";
	public static final String STR_TIER_ERRORS = "errors";
	public static final String STR_BE_CALLS = "calls";
	public static final String STR_BE_RESCALLS = "resCalls";
	public static final String STR_BE_CALLCOUNT = "callCount";
	public static final String STR_BE_TOTALERRORS = "totalErrors";
	public static final String STR_BE_TOTALCALLS = "totalCalls";
}
