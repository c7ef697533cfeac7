/*
 * Holds shared constants for the monitor configuration code: paths under the work path from
 * Config, UI mode codes, field positions in the '|'-separated rows of the standard monitor file,
 * monitor type keys, technology display and JSON names, program names with option templates, and
 * audit log texts. Fields that call Config.getWorkPath() are not compile-time constants, so they
 * are computed once when the interface is first initialized. A later change of the work path is
 * therefore not seen by them.
 */
package pac1.Bean.monitors.constants;

import pac1.Bean.Config;

public interface MonInfoConstants 
{   

	/*Monitor Constants(starts)*/
	
	public static final int DEBUG_LEVEL = 4;
	
	/**
	 * MonitorInformation.loadMonInformation reads this file row by row. If it does not exist, the
	 * loader logs an error and the standard, APM and cloud technology maps stay empty.
	 */
	public static final String STANDARD_MONITOR_FILE_PATH = Config.getWorkPath() + "/etc/standard_monitors.dat";
	
	public static final String MONITOR_CONFIGURATION_PATH = Config.getWorkPath() + "/mprof/";
	
	public static final String TOPOLOGY_PATH = Config.getWorkPath() + "/topology/";   //topology
	
	public static final String TEST_RUN_PATH = Config.getWorkPath() + "/webapps/logs/";   // test run dir.
	
	/**
	 * Begins with a slash and has no work-path prefix, unlike the paths around it, so it forms a
	 * full path only when appended to another directory.
	 */
	public static final String TEST_RUN_PROF_PATH = "/common_files/ns_files/monitor.json";	
	
	public static final String MONITOR_CONFIGURATION_EXTENSION = ".json";		
	
	public static final String GDF_FILE_PATH = Config.getWorkPath() + "/sys/";
	
	public static final String MONITOR_CONFIGURATION_PATH_FOR_JSON = "/json/";
	
	public static final String DATA_DRIVEN_FILE_PATH = Config.getWorkPath() + "/webapps/sys/generic_ui_config/";
	
	/**
	 * MonitorInformation.loadErrorCodes splits each line of this file and the reason file below at
	 * the first colon into an error code key and its text. Lines without a colon are skipped.
	 */
	public static final String ERROR_STEP_FILE_PATH = Config.getWorkPath() + "/webapps/sys/new_generic_ui_config/error_code_steps.dat";
	
	public static final String ERROR_REASON_FILE_PATH = Config.getWorkPath() + "/webapps/sys/new_generic_ui_config/error_code_reason.dat";
	
	public static final String DEFAULT_MON_FILE_DIR = Config.getWorkPath() + "/sys/JSON";
	
	/**
	 * Built from DEFAULT_MON_FILE_DIR, so it resolves to the work path followed by
	 * /sys/JSON/cav_mon.json.
	 */
	public static final String DEFAULT_MON_FILE_PATH = DEFAULT_MON_FILE_DIR + "/" + "cav_mon.json";
	
	/**
	 * The four mode codes are distinct byte values from 0 to 3.
	 */
	public static final byte EDIT_MODE = 0;
	public static final byte VIEW_MODE = 1;	
	public static final byte TEST_RUN_MODE = 2;
	public static final byte RUN_TIME_MODE = 3;

	//Standard monitor file field index
	public static final int MON_NAME_INDEX = 0;
	/**
	 * These are zero-based indexes into the tokens of one row split on '|'. Positions 2, 4, 7, 12
	 * and 13 have no constant in this interface.
	 */
	public static final int GDF_INDEX = 1;
	public static final int PRG_NAME_INDEX = 3;
	/**
	 * For New Relic, DynaTrace, AWS, GCP and Azure rows, this field is scanned for "-N" or "-s".
	 * The token after the flag becomes the monitor display name, and a row without either flag is
	 * dropped.
	 */
	public static final int FIXED_AGRS_INDEX = 5;
	public static final int OS_TYPE_INDEX = 6;
	public static final int DESC_INDEX = 8;
	/**
	 * A row whose value here equals "NO", ignoring case, is left out of the standard map. This
	 * check is reached only after the cloud and APM technology checks fail.
	 */
	public static final int INGUI_INDEX = 9;
	/**
	 * Compared case-insensitively against NEW_RELIC, DYNATRACE, AWS, GCP and AZURE to choose the
	 * target map. It is also stored as the technology display name.
	 */
	public static final int TECH_INDEX = 10;
	public static final int DRIVEN_JSON_INDEX = 11;
	public static final int MON_DISP_NAME_INDEX = 15;
	public static final int ICON_INDEX = 16;
	/**
	 * The value at this position is the map key, so every row sharing it is grouped under one
	 * technology entry.
	 */
	public static final int TECH_JSON_NAME_INDEX = 17;
	/**
	 * Listed out of numeric order. Each row's value overwrites the previous mConf of the matching
	 * monitor entry.
	 */
	public static final int MON_CONF_INDEX = 14;
	/**
	 * 17 is the highest required position (TECH_JSON_NAME_INDEX). The loader checks
	 * tokens.length > LOWER_LENGTH, so a row needs at least 18 fields. MIN_FREQUENCY_INDEX (18) is
	 * optional and is checked against the length before use.
	 */
	public static final int LOWER_LENGTH = 17;
	
	//Monitor & Its Category
 	public static final String STD_TYPE = "std";
	/**
	 * Several of these type keys are stored as the L value of the custom monitor entries built in
	 * MonitorInformation.customMonInformation.
	 */
	public static final String LOG_TYPE = "log";
	public static final String CHECK_TYPE = "check";
	public static final String STD_G_S_CMD_TYPE = "std_g_s_cmd";
	public static final String CMD_TYPE = "cmd";
	public static final String STD_G_S_JMX_TYPE = "std_g_s_jmx";
	public static final String JMX_TYPE = "jmx";
	public static final String STD_G_S_DB_TYPE = "std_g_s_db";
	public static final String DB_TYPE = "db";
	public static final String STD_G_S_STATSD_TYPE = "std_g_s_statsd";
	public static final String STATSD_TYPE = "statsd";
	/**
	 * Has the same value "nf" as NETFOREST below.
	 */
	public static final String NF_TYPE = "nf";
	public static final String REST_TYPE = "rest";
	public static final String LOG_PATTERN_TYPE = "logpattern";
	public static final String LOG_DATA_TYPE = "logdata";
	
	/* Profile constants */
	public static final String PROF_DESC = "Desc";
	public static final String PROF_CREATEDBY = "CreatedBy";
	public static final String PROF_LAST_MOD_BY = "LastModifiedBy";
	
	//Cloud and APM technologies
	public static final String AWS = "AWS";
	/**
	 * AWS, AZURE, GCP, NEW_RELIC and DYNATRACE are matched, ignoring case, against the technology
	 * column. TECH_GCP, TECH_NEW_RELIC and the lowercased AWS, AZURE, DYNATRACE and APPDYNAMICS
	 * values serve as map keys in MonitorInformation.setCloudLink.
	 */
	public static final String AZURE = "Azure";
	/**
	 * The row-matching value "GCP_Ex" differs from TECH_GCP "gcp", which is the key used to find
	 * the GCP entry in the cloud map.
	 */
	public static final String GCP = "GCP_Ex";
	public static final String TECH_GCP= "gcp";
	public static final String NEW_RELIC = "New Relic";
	public static final String TECH_NEW_RELIC = "NewRelic";
	public static final String DYNATRACE = "DynaTrace";
	/**
	 * Lowercased to "appd" as an APM map key. In loadMonInformation, only New Relic and DynaTrace
	 * rows are routed to the APM map.
	 */
	public static final String APPDYNAMICS = "AppD";
	public static final String NETFOREST = "nf";
	
 	//Technology Display name - Standard
	public static final String CHECK_MONITOR = "Check Monitor";
	public static final String SERVER_SIGNATURE = "Server Signature";
	public static final String LOG_MONITOR = "Log Monitor";
	public static final String HEALTH_CHECK = "Health Check";
	public static final String BATCH_JOBS = "Batch Jobs";

	//Technology Display name - Custom
	public static final String CUSTOM_DB = "Database";
	public static final String CUSTOM_JMX = "JMX";
	public static final String CUSTOM_CMD = "Command";
	public static final String CUSTOM_STATSD = "StatsD";
	public static final String CUSTOM_GEN_REST = "REST";
	public static final String CUSTOM_LOG_METRIC = "Log Metric";
	public static final String CUSTOM_LOG_PATTERN = "Log Pattern";
	public static final String CUSTOM_LOG_DATA = "Log Data";
	
	//Technology Json name
	public static final String CHECK_MONITOR_JSON = "checkMon";
	/**
	 * The check monitor, server signature and batch job JSON names key the fixed entries in
	 * MonitorInformation's other-monitor map. LOG_MONITOR_JSON keys the "Log Monitors" entry added
	 * to the standard map.
	 */
	public static final String SERVER_SIGNATURE_JSON = "serverSignature";
	public static final String LOG_MONITOR_JSON = "logMon";
	public static final String HEALTH_CHECK_JSON = "HealthCheck";
	public static final String BATCH_JOBS_JSON = "batchJob";
	/**
	 * In MonitorInformation.customMonInformation, these custom JSON names are passed to setDn,
	 * while the custom display names above go to setN and serve as map keys.
	 */
	public static final String CUSTOM_DB_JSON = "CustomDB";
	public static final String CUSTOM_JMX_JSON = "CustomJMX";
	public static final String CUSTOM_CMD_JSON = "CustomCMD";
	public static final String CUSTOM_STATSD_JSON = "CustomStatsD";
	public static final String CUSTOM_GEN_REST_JSON = "CustomGenRest";
	public static final String CUSTOM_LOG_METRIC_JSON = "CustomLogMetric";
	public static final String CUSTOM_LOG_PATTERN_JSON = "CustomLogPattern";
	public static final String CUSTOM_LOG_DATA_JSON = "CustomLogData";
	
	//Monitor program name
	
	//Java apps metrics
	public static final String DB_PGR_NAME = "cm_db_monitor_stats";
	/**
	 * The five option templates here are identical strings of ${...} placeholders separated by
	 * runs of spaces.
	 */
	public static final String DB_PGR_OPTIONS = "${host}  ${port}   ${user}   ${pwd}   ${connParams}   ${authMode}  ${proxyHost}  ${proxyPort}   ${proxyUser}   ${proxyPwd}";
	public static final String JMX_PGR_NAME = "cm_generic_jmx_monitor";
	public static final String JMX_PGR_OPTIONS = "${host}  ${port}   ${user}   ${pwd}   ${connParams}   ${authMode}  ${proxyHost}  ${proxyPort}   ${proxyUser}   ${proxyPwd}";
	public static final String STATSD_PGR_NAME = "cm_statsd_monitor";
	public static final String STATSD_PGR_OPTIONS = "${host}  ${port}   ${user}   ${pwd}   ${connParams}   ${authMode}  ${proxyHost}  ${proxyPort}   ${proxyUser}   ${proxyPwd}";
	
	//Server metrics
	public static final String CMD_PGR_NAME = "cm_generic_monitor";
	public static final String CMD_PGR_OPTIONS = "${host}  ${port}   ${user}   ${pwd}   ${connParams}   ${authMode}  ${proxyHost}  ${proxyPort}   ${proxyUser}   ${proxyPwd}";
	
	//JSON Metrics
	public static final String NF_PGR_NAME = "cm_generic_rest_monitor";
	public static final String NF_PGR_OPTIONS = "${host}  ${port}   ${user}   ${pwd}   ${connParams}   ${authMode}  ${proxyHost}  ${proxyPort}   ${proxyUser}   ${proxyPwd}";	
	public static final String REST_PGR_NAME = "cm_generic_rest_monitor_extended";
	
	public static final String ALL_TIERS = "All Tiers";
	public static final String ALL_TIERS_SAVE = "ALLtier";
	
	//Audit  log constants
	public static final String AUDIT_MODULE = "Monitor Configuration";
	/**
	 * AUDIT_MODULE and AUDIT_ADD hold the same text.
	 */
	public static final String AUDIT_MONITOR_NAME = "App Monitoring";	
	/**
	 * Ends with a space, so a value appended to it is separated from the message.
	 */
	public static final String AUDIT_LOAD_MON_UI = "Monitor UI loaded all technology "; 
	public static final String AUDIT_DELETE_MON_GROUP = "Monitor Group(s) deleted for topology ";
	public static final String AUDIT_ADD = "Monitor Configuration";
	public static final String AUDIT_DELETE = "Monitor Deletion";
	
	//Index 
	public static final int MIN_FREQUENCY_INDEX = 18;
	
	// kubernetes config
	public static final String KUB_CONF_PATH = Config.getWorkPath() + "/netHavoc/kubernetes/conf/";
	/**
	 * KUB_CONF_PATH already ends with a slash, so this names a dot-file directly inside that
	 * directory.
	 */
	public static final String KUB_CLUSTER_LIST_PATH = KUB_CONF_PATH + ".cluster_list";
	public static final String KUB_CONFIG_FILE_EXTENSION = "_config";
	/**
	 * MonitorInformation looks this key up in the standard map and renames its display to
	 * "Cluster(Obsolete)".
	 */
	public static final String KUBERNETES_CLUSTER_TECH = "kubernetesex";
	public static final String KUBERNETES_CLUSTER_ARG = "--cluster";
	public static final String KUBERNETES_REMOTE_PROCESS_STATS_MONITOR = "KubernetesRemoteProcessStats";
	
	// Custom SNMP Monitor
	public static final String CUSTOM_SNMP_TYPE = "customsnmp";
	/**
	 * CUSTOM_SNMP_DISPLAY_NAME and SNMP_DISPLAY_NAME hold the same text. The SNMP custom entry is
	 * keyed by CUSTOM_SNMP_TYPE, not by a display name.
	 */
	public static final String CUSTOM_SNMP_DISPLAY_NAME = "SNMP";
	public static final String SNMP_DISPLAY_NAME = "SNMP";
	public static final String CUSTOM_SNMP_MONITOR_PGR_NAME = "cm_snmp_monitor";
}
