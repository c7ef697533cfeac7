/*
 * Builds and caches, in static maps, the catalog of monitor technologies used by the monitor
 * configuration UI. On the first getInstance call, it reads the standard monitor file into the
 * standard, APM and cloud maps. It then adds fixed entries for the check monitor, server
 * signature, batch jobs and the custom monitor types, and loads error-code steps and reasons from
 * two colon-separated files. Last, it merges the three technology maps into allTech. reload clears
 * every map and repeats the same sequence, so the merge must stay after the loaders. All state is
 * static and shared, and the getters return the live map fields themselves.
 */
package pac1.Bean.monitors.utils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.monitors.constants.MonInfoConstants;
import pac1.Bean.monitors.dto.MonConfiguredInfoDTO;
import pac1.Bean.monitors.dto.MonTRConfiguredInfoDTO;
import pac1.Bean.monitors.dto.MonitorInfoDTO;
import pac1.Bean.monitors.dto.MonitorUIInfoDTO;
import pac1.Bean.monitors.dto.TechInfoDTO;
import pac1.Bean.rptUtilsBean;

public class MonitorInformation 
{
	
	private static String className = MonitorInformation.class.getSimpleName();
	
	private static MonitorInformation monitorInformation = null;
	
	/**
	 * Read once when the class is initialized. A trimmed value of "1" leaves the Database and
	 * Command entries out of the custom monitor map.
	 */
	private static String securityEnableMode = Config.getValue("securityEnableMode");
	// for standard monitors
  private static LinkedHashMap<String, TechInfoDTO> monInfoMap = new LinkedHashMap<String, TechInfoDTO>();
	// for APM monitors
  private static LinkedHashMap<String, TechInfoDTO> apmInfoMap = new LinkedHashMap<String, TechInfoDTO>();
  //for cloud monitors
  private static LinkedHashMap<String, TechInfoDTO> cloudInfoMap = new LinkedHashMap<String, TechInfoDTO>();
	// for other monitors
  private static LinkedHashMap<String, MonConfiguredInfoDTO> otherMonInfoMap = new LinkedHashMap<String, MonConfiguredInfoDTO>();
	// for custom or datadriven monitors
  private static LinkedHashMap<String, MonitorUIInfoDTO> customMonInfoMap = new LinkedHashMap<String, MonitorUIInfoDTO>();
	// for configured monitors
  private static ConcurrentHashMap<String, MonTRConfiguredInfoDTO> configuredMonInfo = new ConcurrentHashMap<String, MonTRConfiguredInfoDTO>();

	//This Map is for All Tech used for monitor Configuration 
  private static LinkedHashMap<String, TechInfoDTO> allTech = new LinkedHashMap<String, TechInfoDTO>();
	
  /**
   * Both maps key an error code, the text before a line's first colon, to the remainder of that
   * line.
   */
  private static ConcurrentHashMap<String, String> errCodeReason = new ConcurrentHashMap<String, String>();
  private static ConcurrentHashMap<String, String> errCodeSteps = new ConcurrentHashMap<String, String>();

	/**
	 * Only the first call loads anything. Later calls return the cached instance and do not see
	 * file changes until reload runs.
	 */
	public static MonitorInformation getInstance()
	{
		if (monitorInformation == null)
		{
			monitorInformation = new MonitorInformation();
			// The loaders must finish before the putAll calls below, because allTech only copies
			// what is already in the three maps at that moment.
			loadMonInformation();
			// adding other monitors like batch jobs, check monitor and server signature
			otherMonInformation();
			customMonInformation();
			loadErrorCodes();
			// On a duplicate key, the cloud entry replaces the APM one, which replaces the
			// standard one. LinkedHashMap keeps the first insertion position for a replaced key.
			allTech.putAll(monInfoMap);
			allTech.putAll(apmInfoMap);
			allTech.putAll(cloudInfoMap);
		}
		return monitorInformation;
	}

	/**
	 * Rebuilds everything getInstance builds, in the same order. configuredMonInfo is cleared too,
	 * and nothing in this class fills it again.
	 */
	public void reload()
	{
		monInfoMap.clear();
		apmInfoMap.clear();
		cloudInfoMap.clear();
		otherMonInfoMap.clear();
		customMonInfoMap.clear();
		configuredMonInfo.clear();
		errCodeReason.clear();
		errCodeSteps.clear();
		allTech.clear();
		loadMonInformation();
		otherMonInformation();
		customMonInformation();
		loadErrorCodes();
		allTech.putAll(monInfoMap);
		allTech.putAll(apmInfoMap);
		allTech.putAll(cloudInfoMap);
	}

	/**
	 * Splits at the first colon only, so "E1:check host:port" yields key "E1" and value "check
	 * host:port". A leading space after the colon stays in the value, a later duplicate key
	 * overwrites the earlier one, and a missing file is logged while its map stays empty.
	 */
	private static void loadErrorCodes()
	{
		
		String errorStepsPath = MonInfoConstants.ERROR_STEP_FILE_PATH;

		if (!new File(errorStepsPath).exists())
		{
			Log.errorLog(className, "loadErrorCodes", "", "", "Error steps does not exists = " + errorStepsPath);
		} else
		{

			Vector<String> vector = rptUtilsBean.readFileInVector(errorStepsPath);

			for (int i = 0; i < vector.size(); i++)
			{
				String lineData = vector.get(i).toString();
				int colonIndex = lineData.indexOf(":");
				if (colonIndex != -1)
				{
					String error = lineData.substring(0, colonIndex);
					String errorStep = lineData.substring(colonIndex + 1);
					errCodeSteps.put(error, errorStep);
				}
			}
		}

		String reasonPath = MonInfoConstants.ERROR_REASON_FILE_PATH;

		if (!new File(reasonPath).exists())
		{
			Log.errorLog(className, "loadErrorCodes", "", "", "Error reason does not exists = " + reasonPath);
		} else
		{
			Vector<String> vector = rptUtilsBean.readFileInVector(reasonPath);

			for (int i = 0; i < vector.size(); i++)
			{
				String lineData = vector.get(i).toString();
				int colonIndex = lineData.indexOf(":");
				if (colonIndex != -1)
				{
					String error = lineData.substring(0, colonIndex);
					String errorReason = lineData.substring(colonIndex + 1);
					errCodeReason.put(error, errorReason);
				}
			}
		}
	}

	/**
	 * This getter and those below return the live static collections, so changes a caller makes
	 * affect every other user.
	 */
	public static LinkedHashMap<String, TechInfoDTO> getAllTech()
	{
		return allTech;
	}

	public static String getSecurityEnableMode()
	{
		return securityEnableMode;
	}

	public static ConcurrentHashMap<String, String> getErrCodeReason()
	{
		return errCodeReason;
	}

	public static ConcurrentHashMap<String, String> getErrCodeSteps()
	{
		return errCodeSteps;
	}

	public LinkedHashMap<String, TechInfoDTO> getMonInfoMap()
	{
		return monInfoMap;
	}
	
	public LinkedHashMap<String, TechInfoDTO> getCloudMonInfoMap()
	{
		return cloudInfoMap;
	}

	public static LinkedHashMap<String, TechInfoDTO> getApmInfoMap()
	{
		return apmInfoMap;
	}

	/**
	 * Replaces the field itself. allTech keeps entries copied from the old map until reload, and
	 * reload then clears and refills whichever map is set at that time.
	 */
	public static void setApmInfoMap(LinkedHashMap<String, TechInfoDTO> apmInfoMap)
	{
		MonitorInformation.apmInfoMap = apmInfoMap;
	}

	public LinkedHashMap<String, MonConfiguredInfoDTO> getOtherMonInfoMap()
	{
		return otherMonInfoMap;
	}

	public LinkedHashMap<String, MonitorUIInfoDTO> getCustomMonInfoMap()
	{
		return customMonInfoMap;
	}

	/**
	 * When the technology has no configured entry, a new empty list is returned. It is not stored,
	 * so adding to it does not change configuredMonInfo.
	 */
	public ArrayList<MonConfiguredInfoDTO> getConfiguredMonInfoMap(String techName)
	{

		if (configuredMonInfo.get(techName) != null)
		{
			return configuredMonInfo.get(techName).getConfiguredInfoDTOs();
		} else
		{
			return new ArrayList<MonConfiguredInfoDTO>();
		}
	}

	public static ConcurrentHashMap<String, MonTRConfiguredInfoDTO> getConfiguredMonInfo()
	{
		return configuredMonInfo;
	}

	/**
	 * Adds three fixed entries keyed by their JSON names, each with an icon file. A repeated call
	 * replaces them rather than adding duplicates.
	 */
	public static void otherMonInformation()
	{
		MonConfiguredInfoDTO checkMonDto = new MonConfiguredInfoDTO();
		checkMonDto.setAsset("check.svg");
		checkMonDto.setDn(MonInfoConstants.CHECK_MONITOR);
		checkMonDto.setN(MonInfoConstants.CHECK_MONITOR_JSON);
		otherMonInfoMap.put(MonInfoConstants.CHECK_MONITOR_JSON, checkMonDto);
		
		MonConfiguredInfoDTO serverSignanatureDto = new MonConfiguredInfoDTO();
		serverSignanatureDto.setAsset("signature.svg");
		serverSignanatureDto.setDn(MonInfoConstants.SERVER_SIGNATURE);
		serverSignanatureDto.setN(MonInfoConstants.SERVER_SIGNATURE_JSON);
		otherMonInfoMap.put(MonInfoConstants.SERVER_SIGNATURE_JSON, serverSignanatureDto);
		
		MonConfiguredInfoDTO batchJobDto = new MonConfiguredInfoDTO();
		batchJobDto.setAsset("batch.svg");
		batchJobDto.setDn(MonInfoConstants.BATCH_JOBS);
		batchJobDto.setN(MonInfoConstants.BATCH_JOBS_JSON);
		otherMonInfoMap.put(MonInfoConstants.BATCH_JOBS_JSON, batchJobDto);

	}

	// This method will load all custom Icons for Data Driven Monitors
	public static void customMonInformation()
	{

			// Entries are keyed by display name, except SNMP, which uses its type key. Insertion
			// order fixes the iteration order: Log Pattern, Log Data, Log Metric, Database, JMX,
			// Command, StatsD, REST, SNMP.
			MonitorUIInfoDTO logPatternDto = new MonitorUIInfoDTO();
			logPatternDto.setAsset("LogPattern.svg");
			logPatternDto.setL(MonInfoConstants.LOG_PATTERN_TYPE);
			logPatternDto.setDn(MonInfoConstants.CUSTOM_LOG_PATTERN_JSON);
			logPatternDto.setN(MonInfoConstants.CUSTOM_LOG_PATTERN);
			customMonInfoMap.put(MonInfoConstants.CUSTOM_LOG_PATTERN, logPatternDto);
			
			MonitorUIInfoDTO logDataDto = new MonitorUIInfoDTO();
			logDataDto.setAsset("LogData.svg");
			logDataDto.setL(MonInfoConstants.LOG_DATA_TYPE);
			logDataDto.setDn(MonInfoConstants.CUSTOM_LOG_DATA_JSON);
			logDataDto.setN(MonInfoConstants.CUSTOM_LOG_DATA);
			customMonInfoMap.put(MonInfoConstants.CUSTOM_LOG_DATA, logDataDto);

			MonitorUIInfoDTO logMetricDto = new MonitorUIInfoDTO();
			logMetricDto.setAsset("custmnf.svg");
			logMetricDto.setL(MonInfoConstants.NF_TYPE);
			logMetricDto.setDn(MonInfoConstants.CUSTOM_LOG_METRIC_JSON);
			logMetricDto.setN(MonInfoConstants.CUSTOM_LOG_METRIC);
			customMonInfoMap.put(MonInfoConstants.CUSTOM_LOG_METRIC, logMetricDto);
			
			// With security mode "1", the Database entry is omitted and only a log line is
			// written. The Command block below follows the same rule.
			if(securityEnableMode != null && securityEnableMode.trim().equals("1"))     //If Security keyword is enabled
			{
			Log.errorLog(className, "saveCmdMonConfiguration", "", "", "Security keyword is enabled");
			}
			else
			{
			MonitorUIInfoDTO databaseDto = new MonitorUIInfoDTO();
			databaseDto.setAsset("custmdb.svg");
			databaseDto.setL(MonInfoConstants.DB_TYPE);
			databaseDto.setDn(MonInfoConstants.CUSTOM_DB_JSON);
			databaseDto.setN(MonInfoConstants.CUSTOM_DB);
			customMonInfoMap.put(MonInfoConstants.CUSTOM_DB, databaseDto);
			}
			
			MonitorUIInfoDTO jmxDto = new MonitorUIInfoDTO();
			jmxDto.setAsset("custmjmx.svg");
			jmxDto.setL(MonInfoConstants.JMX_TYPE);
			jmxDto.setDn(MonInfoConstants.CUSTOM_JMX_JSON);
			jmxDto.setN(MonInfoConstants.CUSTOM_JMX);
			customMonInfoMap.put(MonInfoConstants.CUSTOM_JMX, jmxDto);
			
			if(securityEnableMode != null && securityEnableMode.trim().equals("1"))     //If Security keyword is enabled
			{
			Log.errorLog(className, "saveCmdMonConfiguration", "", "", "Security keyword is enabled");
			}
			else
			{
			MonitorUIInfoDTO commandDto = new MonitorUIInfoDTO();
			commandDto.setAsset("custmcmd.svg");
			commandDto.setL(MonInfoConstants.CMD_TYPE);
			commandDto.setDn(MonInfoConstants.CUSTOM_CMD_JSON);
			commandDto.setN(MonInfoConstants.CUSTOM_CMD);
			customMonInfoMap.put(MonInfoConstants.CUSTOM_CMD, commandDto);
			}

			MonitorUIInfoDTO statsDDto = new MonitorUIInfoDTO();
			statsDDto.setAsset("customstatsd.svg");
			statsDDto.setL(MonInfoConstants.STATSD_TYPE);
			statsDDto.setDn(MonInfoConstants.CUSTOM_STATSD_JSON);
			statsDDto.setN(MonInfoConstants.CUSTOM_STATSD);
			customMonInfoMap.put(MonInfoConstants.CUSTOM_STATSD, statsDDto);

			MonitorUIInfoDTO restDto = new MonitorUIInfoDTO();
			restDto.setAsset("rest.svg");
			restDto.setL(MonInfoConstants.REST_TYPE);
			restDto.setDn(MonInfoConstants.CUSTOM_GEN_REST_JSON);
			restDto.setN(MonInfoConstants.CUSTOM_GEN_REST);
			customMonInfoMap.put(MonInfoConstants.CUSTOM_GEN_REST, restDto);

      MonitorUIInfoDTO snmpDto = new MonitorUIInfoDTO();
      snmpDto.setAsset("snmp.svg");
      snmpDto.setL(MonInfoConstants.CUSTOM_SNMP_TYPE);
      snmpDto.setDn(MonInfoConstants.CUSTOM_SNMP_DISPLAY_NAME);
      snmpDto.setN(MonInfoConstants.SNMP_DISPLAY_NAME);
      customMonInfoMap.put(MonInfoConstants.CUSTOM_SNMP_TYPE, snmpDto);
		}

	/**
	 * Reads the standard monitor file and sends each qualifying row to the APM map, the cloud map
	 * or the standard map, based on its technology column. It then adds the Log Monitors entry,
	 * renames the Kubernetes entries and applies cloud links.
	 */
	public static void loadMonInformation()
	{
		String line = "";
		Vector<String> vector = null;

		try
		{
			// Only reached if the field was set to null elsewhere. A map replaced this way is not
			// the one allTech was filled from.
			if (monInfoMap == null)
			{
				monInfoMap = new LinkedHashMap<String, TechInfoDTO>();
			}

			String filePath = MonInfoConstants.STANDARD_MONITOR_FILE_PATH;
			if (!new File(filePath).exists())
			{
				Log.errorLog(className, "loadMonInformation", "", "", "Standard Monitor does not exists = " + filePath);
			} else
			{
				vector = rptUtilsBean.readFileInVector(filePath);
				for (int i = 0; i < vector.size(); i++)
				{
					// An index error in one row only skips that row. Any other exception reaches
					// the outer catch and stops reading the remaining rows.
					try
					{
						line = vector.get(i).toString();
						String tokens[] = rptUtilsBean.split(line, "|");
						// Requires at least 18 fields. Shorter rows are skipped with no log entry.
						if (tokens.length > MonInfoConstants.LOWER_LENGTH)
						{
							if (tokens[MonInfoConstants.TECH_INDEX].equalsIgnoreCase(MonInfoConstants.NEW_RELIC) || tokens[MonInfoConstants.TECH_INDEX].equalsIgnoreCase(MonInfoConstants.DYNATRACE))
							{
								updateCloudMonMap(tokens, true);
							} 
							else if ((tokens[MonInfoConstants.TECH_INDEX].equalsIgnoreCase(MonInfoConstants.AWS)) || (tokens[MonInfoConstants.TECH_INDEX].equalsIgnoreCase(MonInfoConstants.GCP))
									|| (tokens[MonInfoConstants.TECH_INDEX].equalsIgnoreCase(MonInfoConstants.AZURE)))
							{
								updateCloudMonMap(tokens, false);
							} 
							else if (!tokens[MonInfoConstants.INGUI_INDEX].equalsIgnoreCase("NO"))							
							{
									addMonInfo(tokens, monInfoMap, null);
							}
						}
					} catch (ArrayIndexOutOfBoundsException e)
					{
						Log.errorLog(className, "", "", "", "Error in reading standard monitor file for Monitor = " + "\n" + line);
					}
					
				}
				// Added after all rows, so it overwrites any row-built technology with the key
				// logMon. It carries no monitors from the file.
				TechInfoDTO tech = new TechInfoDTO();
				tech.setDisplayTechName("Log Monitors");
				tech.setIcon("nf.svg");
				monInfoMap.put(MonInfoConstants.LOG_MONITOR_JSON, tech);

				//change kubernetes labels
				if(monInfoMap.get("kubernetescontrolplane") != null)
				{
					TechInfoDTO tecInfoDto = monInfoMap.get("kubernetescontrolplane");
					tecInfoDto.setDisplayTechName("Control Plane");
					tecInfoDto.setIcon("kubernets.svg");
				}
				if(monInfoMap.get(MonInfoConstants.KUBERNETES_CLUSTER_TECH) != null)
				{
					monInfoMap.get(MonInfoConstants.KUBERNETES_CLUSTER_TECH).setDisplayTechName("Cluster(Obsolete)");
				}
				if(monInfoMap.get("kubecluster") != null)
				{
					monInfoMap.get("kubecluster").setDisplayTechName("Cluster");
				}
				// Runs only when the file exists. The links it sets replace the driven JSON values
				// taken from the file rows.
				setCloudLink();
			}
		} 
		catch (Exception e)
		{
			// line still holds the last row read, which points to where reading stopped.
			Log.errorLog(className, "", "", "", "Error in reading standard monitor file for Monitor = " + "\n" + line);
		}
	}

	private static void setCloudLink() 
	{
		// Keys are lowercased constants, so AWS is found under "aws". GCP is looked up by "gcp"
		// rather than its row value "GCP_Ex". A link is set only when the technology JSON name
		// column held exactly these keys.
		if(cloudInfoMap.get(MonInfoConstants.AWS.toLowerCase())!= null )
			cloudInfoMap.get(MonInfoConstants.AWS.toLowerCase()).setDrivenJson("/aws-monitoring");
		if(cloudInfoMap.get(MonInfoConstants.AZURE.toLowerCase())!= null)
			cloudInfoMap.get(MonInfoConstants.AZURE.toLowerCase()).setDrivenJson("/azure-monitoring");
		if(cloudInfoMap.get(MonInfoConstants.TECH_GCP)!= null)
			cloudInfoMap.get(MonInfoConstants.TECH_GCP).setDrivenJson("/gcp-monitoring");
		if(apmInfoMap.get(MonInfoConstants.TECH_NEW_RELIC.toLowerCase())!= null)
			apmInfoMap.get(MonInfoConstants.TECH_NEW_RELIC.toLowerCase()).setDrivenJson("/newRelic-monitoring");
		if(apmInfoMap.get(MonInfoConstants.DYNATRACE.toLowerCase())!= null)
			apmInfoMap.get(MonInfoConstants.DYNATRACE.toLowerCase()).setDrivenJson("/dynaTrace-monitoring");
		if(apmInfoMap.get(MonInfoConstants.APPDYNAMICS.toLowerCase())!= null)
			apmInfoMap.get(MonInfoConstants.APPDYNAMICS.toLowerCase()).setDrivenJson("/appD-monitoring");
	}

	//add technolgy wise monitor information
	private static TechInfoDTO addMonInfo(String tokens[], LinkedHashMap<String, TechInfoDTO> map, String custMonName)
	{
		// Gets or creates the technology entry for the row's JSON name, then merges the row into
		// that entry's monitor list. Any exception is logged, and the entry created so far is
		// returned.
		TechInfoDTO techInfoDTO = null;
		
		try
		{
			// Only the first row for a technology sets its display name, driven JSON and icon.
			// Later rows for the same key leave them unchanged.
			if (map.get(tokens[MonInfoConstants.TECH_JSON_NAME_INDEX]) == null)
			{
				techInfoDTO = new TechInfoDTO();
				techInfoDTO.setDisplayTechName(tokens[MonInfoConstants.TECH_INDEX]);
				techInfoDTO.setDrivenJson(tokens[MonInfoConstants.DRIVEN_JSON_INDEX]);
				techInfoDTO.setIcon(tokens[MonInfoConstants.ICON_INDEX]);
				map.put(tokens[MonInfoConstants.TECH_JSON_NAME_INDEX], techInfoDTO);
			}

			techInfoDTO = map.get(tokens[MonInfoConstants.TECH_JSON_NAME_INDEX]);

			MonitorInfoDTO monInfoDTO = new MonitorInfoDTO();
			monInfoDTO.setMonName(tokens[MonInfoConstants.MON_NAME_INDEX]);
			// Each row with a numeric value overwrites the technology's minimum frequency, so the
			// last such row wins. A non-numeric value other than "NA" throws here, before the
			// monitor is added or its GDF recorded.
			if (tokens.length > MonInfoConstants.MIN_FREQUENCY_INDEX && !tokens[MonInfoConstants.MIN_FREQUENCY_INDEX].equalsIgnoreCase("NA"))
			{
				techInfoDTO.setMinFrequency(Integer.parseInt(tokens[MonInfoConstants.MIN_FREQUENCY_INDEX]));
				monInfoDTO.setMinFrequency(Integer.parseInt(tokens[MonInfoConstants.MIN_FREQUENCY_INDEX]));
			}
			// List.indexOf relies on MonitorInfoDTO's equals, which decides whether a repeated
			// monitor name merges into the existing entry.
			int index = techInfoDTO.getMonInfoList().indexOf(monInfoDTO);
			
			if (index > -1)
			{
				// The existing entry is kept, with its first display name and program. The minimum
				// frequency parsed into the discarded new object is lost.
				monInfoDTO = techInfoDTO.getMonInfoList().get(index);
			} else
			{
				if (custMonName != null)
				{
					monInfoDTO.setMonDisplayName(custMonName);
				} else
				{
					monInfoDTO.setMonDisplayName(tokens[MonInfoConstants.MON_DISP_NAME_INDEX]);
				}
				monInfoDTO.setProgram(tokens[MonInfoConstants.PRG_NAME_INDEX]);
				techInfoDTO.addMonInfoList(monInfoDTO);
			}
			
			// The configuration value is overwritten on every row, while each row appends one GDF,
			// description and OS type triple.
			monInfoDTO.setmConf(tokens[MonInfoConstants.MON_CONF_INDEX]);
			monInfoDTO.addInGdfList(tokens[MonInfoConstants.GDF_INDEX], tokens[MonInfoConstants.DESC_INDEX], tokens[MonInfoConstants.OS_TYPE_INDEX]);
		}catch(Exception e){
			Log.errorLog(className, "addMonInfo", "", "", "Error in adding list= "+e);
		}
		
		return techInfoDTO;
	}
	
	private static void updateCloudMonMap(String tokens[], boolean isAPM)
	{

		String custMonName = null;

		// For fixed args "-N MyApp -x 1", the split gives tokens where "-N" is followed by
		// "MyApp", which becomes the display name. A flag as the last token makes temp[i + 1]
		// throw, and the caller's per-row catch skips the row.
		if (tokens[MonInfoConstants.FIXED_AGRS_INDEX] != null && !tokens[MonInfoConstants.FIXED_AGRS_INDEX].equals(""))
		{
			String[] temp = rptUtilsBean.split(tokens[MonInfoConstants.FIXED_AGRS_INDEX].trim(), " ");// Split with space
			for (int i = 0; i < temp.length; i++)
			{
				if (temp[i].equals("-N") || temp[i].equals("-s"))
				{
					custMonName = temp[i + 1];// get next index contains display name
					break;
				}
			}
		}

		// Rows without a "-N" or "-s" name are not added to any map.
		if (custMonName == null)
		{
			return;
		}
		if (isAPM)
		{
			addMonInfo(tokens, apmInfoMap, custMonName);
		} else
		{
			addMonInfo(tokens, cloudInfoMap, custMonName);
		}

	}

	/**
	 * Triggers the full load through getInstance and prints the error-code reason map.
	 */
	public static void main(String[] args)
	{
		Gson gson = new Gson();
		System.out.println(getInstance().getErrCodeReason());
	}
	
}
