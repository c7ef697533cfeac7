/*
 * Builds the data behind a topology flow map: alert and event counts for topology entities,
 * display names for tiers and backends, icons chosen by entity type, tier screen coordinates, and
 * alert detail lists turned into JSON with Gson. Most instance methods read the shared
 * extendedTierInfo snapshot through graphTimeKey. Name and coordinate lookups need
 * tierMappingProperites and tierCoordinateProperites to be filled first; when they are null the
 * catch blocks log the error and the lookups return the unmapped name or "0,0". Backend-to-tier
 * mappings read from a per-TR JSON file are cached in static fields, so every instance shares
 * them.
 */
package pac1.Bean.execDashboard;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import pac1.Bean.AlertDetails;
import pac1.Bean.Config;
import pac1.Bean.Entity.EntityDataKey;
import pac1.Bean.Entity.TopologyEntity;
import pac1.Bean.multiConditionAlert.ActiveAlerts;
import pac1.Bean.multiConditionAlert.AlertExInfo;

public class ExtendedTierInfoJSONGenerator implements Serializable{

	private static final Logger logger = LogManager
			.getLogger(ExtendedTierInfoJSONGenerator.class);

	/**
	 * Source of the tier map, per-time-key entity maps, the alert snapshot and the fallback
	 * coordinates that most lookups in this class read.
	 */
	private ExtendedTierInfo extendedTierInfo = null;
	
	/**
	 * Defaults to "average"; setRequestType ignores null, so this field is never null.
	 */
	public String requestType="average";

	private String userName = null;

	private String flowMapName = null;

	/**
	 * Chooses which entity map and which alert snapshot of extendedTierInfo are read.
	 */
	private String graphTimeKey = null;

	private boolean nonZeroIP = true;

	private boolean isNonNDInfo = false;
	
	private String dcName = null;

	/**
	 * Maps a tier or backend name to its display name; this is checked before the
	 * ndIntegrationPoint.conf mapping file.
	 */
	private Properties tierMappingProperites = null;

	/**
	 * Maps a tier name to an "x,y" string; it takes precedence over the coordinates in
	 * extendedTierInfo.
	 */
	private Properties tierCoordinateProperites = null;
	
	/**
	 * Reused to parse each ndIntegrationPoint.conf file into a TopologyBackendMapping.
	 */
	private Gson gson = new Gson();
	
	/**
	 * Holds the mapping last taken from the cache or the file; it is overwritten on each lookup
	 * that finds the file, whatever its TR index.
	 */
	private static TopologyBackendMapping backendNameMapping = null;
	
	/**
	 * Modification time of the most recently parsed mapping file; the copy kept per index in
	 * tpBackendTRMap is the one used for reload checks.
	 */
	private static long ndIntLastModTime = -1;
	
	/**
	 * Cache keyed by TR index, holding the parsed backend mapping with the file time it was read
	 * at.
	 */
	private static HashMap<Integer, TopologyBackendTRDTO> tpBackendTRMap = new HashMap<Integer, TopologyBackendTRDTO>(); 
	
	boolean isSaveFlowMap=false;
	

	/*
	 * fills the colorPCT with the event counts
	 */
	public void getEventAlert(String entityName, TierNodeInfo.ColorPct cPCT) {
		
		// Looks the entity up in the topology map for graphTimeKey and copies its three alert
		// counters into cPCT; minor alerts go into the "normal" slot.
		logger.debug("Method called tierName = {}",entityName);
		
		int eventsOne = 0; //CRITICAL EVENTS
		int eventsTwo = 0; //MAJOR EVENTS
		int eventsThree = 0; //MINOR EVENTS
		
		try {
			
			EntityDataKey dtKey = getEntityDataKey(entityName, extendedTierInfo.getTierMetaInfo());
			logger.debug("EventAlertInfo entityDataKey = {}",dtKey);
			
			// If the map or the entity is missing, all three counts stay 0, and cPCT is still set
			// to zeros below.
			if(extendedTierInfo.getTopologyEntityDataCenterMap(graphTimeKey) != null && extendedTierInfo.getTopologyEntityDataCenterMap(graphTimeKey).get(dtKey) != null){
				TopologyEntity topologyentity = extendedTierInfo.getTopologyEntityDataCenterMap(graphTimeKey).get(dtKey);
				if(topologyentity != null){
					eventsOne = topologyentity.getCriticalAlertCounter();
					eventsTwo = topologyentity.getMajorAlertCounter();
					eventsThree = topologyentity.getMinorAlertCounter();
				}
			}else{
				logger.debug("ExtendedAlertInfo KpiDataGenerator comming null for entityDataKey = {}", dtKey);
				eventsThree=0;
			}
			
			// Negative counters are clamped to zero so cPCT never gets a negative count.
			if(eventsOne < 0)
				eventsOne = 0;
			if(eventsTwo < 0)
				eventsTwo = 0;
			if(eventsThree < 0)
				eventsThree = 0;
			logger.debug("critical = {}, major = {}, normal = {}",eventsOne,eventsTwo,eventsThree);
			cPCT.setCritical(eventsOne);
			cPCT.setMajor(eventsTwo);
			cPCT.setNormal(eventsThree);	
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
		
	}
	
	/**
	 * returns the alert color pct.
	 * @param entityList
	 * @return
	 */
	public static int[] getAlertColorPCT(ArrayList<TopologyEntity> entityList) {
		
		logger.debug("Method called");
		
		// Slots: [0] fresh entities (always 0 here), [1] orange count, [2] red count, [3] summed
		// minor alerts, [4] summed major, [5] summed critical. Example: entities with colors "R"
		// and "o", critical counters 2 and 0, minor counters 1 and 3 give {0,1,1,4,0,2}.
		int[] alertsPCT = {0,0,0,0,0,0};
		
		try {
			
			// Null or empty input returns all zeros.
			if(entityList == null || entityList.size() == 0){
				logger.error("entityList was null/zeroSize.");
				return alertsPCT;
			}
			
			int numZero = 0; //FRESH ENTITY
			int numOrange = 0; //WARNING
			int numRed = 0; //CRITICAL
			int numCritical = 0; //CRITICAL EVENTS
			int numMajor = 0; //MAJOR EVENTS
			int numNormal = 0; //NORMAL EVENTS
			
			TopologyEntity topologyEntity = null;
			for(int m=0;m<entityList.size();m++)
			{
				topologyEntity = entityList.get(m);
				// Null entries are skipped. Colors are compared ignoring case. A null color
				// throws, and the catch then returns all zeros, because the slots are only filled
				// after the loop.
				if(topologyEntity != null)
				{
					//MEASURE THE ENTITY BASED UPON THE COLOR
					if(topologyEntity.getEntityColor().equalsIgnoreCase("R"))
					{
						numRed++;
					}
					if(topologyEntity.getEntityColor().equalsIgnoreCase("O"))
					{
						numOrange++;
					}
					//MEASURE THE ENTITY BASED UPON THE EVENT OCCURED.
					if( topologyEntity.getCriticalAlertCounter() > 0)
					{
						// Only positive counters are added, so a negative counter never lowers a
						// total.
						numCritical += topologyEntity.getCriticalAlertCounter();
					}
					if(  topologyEntity.getMajorAlertCounter() > 0)
					{
						numMajor += topologyEntity.getMajorAlertCounter();
					}
					if( topologyEntity.getMinorAlertCounter() > 0)
					{
						numNormal += topologyEntity.getMinorAlertCounter();
					}			
				}
			}
			logger.debug("normal = {}, major = {}, critical = {}, size = {}",numNormal,numMajor,numCritical,entityList.size());
			alertsPCT[0] = numZero;
			alertsPCT[1] = numOrange;
			alertsPCT[2] = numRed;
			alertsPCT[3] = numNormal;
			alertsPCT[4] = numMajor;
			alertsPCT[5] = numCritical;
			
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
		return alertsPCT;
	}

	private static void getAlertsEntityList(LinkedHashMap<EntityDataKey, TopologyEntity> serverMap, ArrayList<TopologyEntity> appList,	ArrayList<TopologyEntity> tierList, ArrayList<TopologyEntity> beList) {
		
		// Walks a three-level tree: server entries go to appList, their application children go to
		// tierList, and Integration Points children of those applications go to beList.
		try {
			logger.debug("Method called");
			if(appList == null)
				appList = new ArrayList<TopologyEntity>();
			if(tierList == null)
				tierList = new ArrayList<TopologyEntity>();
			
			if (serverMap != null && serverMap.size() > 0) {
				for (Map.Entry<EntityDataKey, TopologyEntity> server : serverMap.entrySet()) {
					
					TopologyEntity serverTopologyEntity = server.getValue();
					// "Overall" aggregate entries are skipped together with their whole subtree.
					if(serverTopologyEntity.getEntityLevel().equals("Overall"))
						continue;
					appList.add(serverTopologyEntity);
					
					//get children list for the server node(Applications)
					LinkedHashMap<EntityDataKey, TopologyEntity> application = serverTopologyEntity.getTopologyEntityMap();
					
					for (Map.Entry<EntityDataKey, TopologyEntity> app : application.entrySet()) {
						
						TopologyEntity applicationTopologyEntity = app.getValue();
						//Overall aggregate
						if(applicationTopologyEntity.getEntityLevel().equals("Overall"))
							continue;
						tierList.add(applicationTopologyEntity);
						//get children list for the application node(Tiers)
						LinkedHashMap<EntityDataKey, TopologyEntity> tiers = applicationTopologyEntity.getTopologyEntityMap();

						//collect the integration points among the children
						for (Map.Entry<EntityDataKey, TopologyEntity> tier : tiers.entrySet()) {
							
							// A tier child is added only if its type is "Integration Points" and
							// its level is not "Overall".
							if(tier == null)
								continue;
							TopologyEntity tierTopologyEntity = tier.getValue();
							if(tierTopologyEntity != null){
								if(tierTopologyEntity.getEntityType().equals
										("Integration Points") && !(tierTopologyEntity.getEntityLevel().equals("Overall")))
									beList.add(tierTopologyEntity);
							}
						}
					}
				}
			} else {
				logger.error("childTopology coming null/zeroSize.");
			}
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
	}

	/**
	 * returns the mapped tier name if given in property file.
	 * @param tierName
	 * @return
	 */
	protected String getTierMappedName(String tierName) {
		
		try {
			// Only the first comma-separated part is looked up, e.g. "TierA,TierB" looks up
			// "TierA".
			if (tierName.contains(",")) {
				tierName = tierName.split(",")[0];
			}
			// A name with no mapping is returned unchanged.
			if (!tierMappingProperites.containsKey(tierName)) {
				return tierName;
			} else {
				return tierMappingProperites.getProperty(tierName);
			}
		} catch (Exception ex) {
			logger.error("Exception ",ex);
		}
		return tierName;
	}	

	
	/**
	 * this functions return the source tier mapped name
	 * @param tierName
	 * @param backendName
	 * @return
	 */
	protected String getSrcTierMappedName(String tierName, String backendName, int index,boolean isMachineIconCase) {
		
		try {
			// As in getTierMappedName, only the first comma-separated part of the backend name is
			// used.
			if (backendName.contains(",")) {
				backendName = backendName.split(",")[0];
			}
			// The per-TR mapping file is searched when the properties have no entry, or always
			// when isMachineIconCase is true, even if a property mapping exists.
			if (!tierMappingProperites.containsKey(backendName) || isMachineIconCase) {
				
				 // Each TR index has its own mapping file under the work path; if it doesn't
				 // exist, the backend name is returned unchanged.
				 String serverMappingPath = Config.getWorkPath()+"/webapps/logs/TR" + index + "/topology/ndIntegrationPoint.conf";
				 File nfile = new File(serverMappingPath);
				 if(nfile.exists())
				  {
					 long nLastModTime = -1;
					 // A cached entry is used unless the file was modified after the cached time;
					 // a missing entry or a newer file makes the code parse the file again and
					 // store it for this index.
					 TopologyBackendTRDTO topologyBackendTRDTO = tpBackendTRMap.get(index);
					 if(topologyBackendTRDTO != null){
						 nLastModTime = topologyBackendTRDTO.getNdIntLastModTime();
						 backendNameMapping = topologyBackendTRDTO.getBackendMapping();
					 }
					  //reload the mapping file when it is not cached or has changed
					  if(topologyBackendTRDTO == null || nfile.lastModified() > nLastModTime){
						  JsonReader reader = new JsonReader(new FileReader(nfile));
						  backendNameMapping = gson.fromJson(reader, TopologyBackendMapping.class);
						  ndIntLastModTime = nfile.lastModified();
						  TopologyBackendTRDTO tempTopologyBackendTRDTO = new TopologyBackendTRDTO();
						  tempTopologyBackendTRDTO.setBackendMapping(backendNameMapping);
						  tempTopologyBackendTRDTO.setNdIntLastModTime(ndIntLastModTime);
						  tpBackendTRMap.put(index, tempTopologyBackendTRDTO);
					  }
					  // Finds entries whose source tier equals tierName, then compares the backend
					  // name with each URL-decoded stored name; e.g. a stored "My%20DB" matches
					  // "My DB". The first match's destination tier is returned.
					  List<E2ESrcDestBackendData> backendNamesmappings = backendNameMapping.getBackendNamesMappings();
					  //get the backendnames from the mappings
					  for (E2ESrcDestBackendData temp : backendNamesmappings) {
						  if(temp.getSrcTier().equals(tierName)){
							  List<E2ESrcDestMapping> backendData = temp.getBackendData();
							  for (E2ESrcDestMapping tempMap : backendData) {
								  if(backendName.equals(URLDecoder.decode(tempMap.getBackendName(),"UTF-8"))){
									  return tempMap.getDestTier();
								  }
							  }
						  }
					}
				  }
				// Also reached when nothing matched, so the backend name is its own fallback.
				return backendName;
			} else {
				return tierMappingProperites.getProperty(backendName);
			}
		} catch (Exception ex) {
			logger.error("Exception ",ex);
		}
		return backendName;
	}
	
	/**
	 * return tier coordinates
	 * @param tierName
	 * @return
	 */
	private String getTierCoordinatesFromFile(String tierName) {
		
		try {
			// Order of precedence: coordinate properties, then the entity coordinates map of
			// extendedTierInfo, then "0,0".
			if (tierName.contains(",")) {
				tierName = tierName.split(",")[0];
			}
			if (tierCoordinateProperites.containsKey(tierName)) {
				return tierCoordinateProperites.getProperty(tierName);
			}
			String positions = extendedTierInfo.getEntityCoordinatesMap().get(tierName);
			if(positions == null)
				return "0,0";
			return positions;
		} catch (Exception ex) {
			logger.error("Exception ",ex);
		}
		return "0,0";
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the flowMapName
	 */
	public String getFlowMapName() {
		return flowMapName;
	}

	/**
	 * @param flowMapName
	 *            the flowMapName to set
	 */
	public void setFlowMapName(String flowMapName) {
		this.flowMapName = flowMapName;
	}

	public boolean isSaveFlowMap() {
		return isSaveFlowMap;
	}

	public void setSaveFlowMap(boolean isSaveFlowMap) {
		this.isSaveFlowMap = isSaveFlowMap;
	}

	/**
	 * @return the nonZeroIP
	 */
	public boolean isNonZeroIP() {
		return nonZeroIP;
	}

	/**
	 * @param nonZeroIP
	 *            the nonZeroIP to set
	 */
	public void setNonZeroIP(boolean nonZeroIP) {
		this.nonZeroIP = nonZeroIP;
	}

	/**
	 * @return the isNonNDInfo
	 */
	public boolean isNonNDInfo() {
		return isNonNDInfo;
	}

	/**
	 * @param isNonNDInfo
	 *            the isNonNDInfo to set
	 */
	public void setNonNDInfo(boolean isNonNDInfo) {
		this.isNonNDInfo = isNonNDInfo;
	}

	/**
	 * @return the dcName
	 */
	public String getDcName() {
		return dcName;
	}

	/**
	 * @param dcName the dcName to set
	 */
	public void setDcName(String dcName) {
		this.dcName = dcName;
	}
	
	protected int getEntityTypeByEntityName(final String entityName, final String format) {
		// Returns 0 when the tier is not in the extended tier map.
		int entityType = 0;
		try {
			if (extendedTierInfo.getExtendedTierMap().containsKey(entityName)) {
				entityType = extendedTierInfo.getExtendedTierMap().get(entityName).getEntityType();
			}
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
		return entityType;
	}
	
	public int getEntityTypeForBE(String beName, String appName) {
		
		// Starts at 2 and keeps it when appName is unknown; a backend whose name begins with "JMS"
		// then becomes 3. E.g. an unknown app with beName "JMSQueue1" gives 3, while an app of
		// type 1 stays 1.
		int entityType = 2;
		
		try 
		{		
			if (extendedTierInfo.getExtendedTierMap().containsKey(appName)) {
				entityType = extendedTierInfo.getExtendedTierMap().get(appName).getEntityType();
			}
			
			if (entityType == 2 && beName.startsWith("JMS"))
			{
				entityType = 3;
			}
			
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
		
		return entityType;
	}

	protected String getEntityTypeIcon(String entityType, int mode, Set<String> _TierMetaInfo) {
		// If the known icon set holds "<type>.png", that file is used. Otherwise the checks run in
		// order and the first match wins, so "HTTP", "RMI" and "DB" (case-sensitive) come before
		// the lowercase checks; e.g. "HTTPDB" gives HTTPDefault.png.
		String icon = "";
		if(!_TierMetaInfo.contains(entityType+".png")){
			// Mode 0 falls through to EDChangeIcon and mode 1 to NonND.png; the EHCache, LDAP and
			// default icons are only reached for other modes.
			if (entityType.indexOf("HTTP") > -1)
				return "HTTPDefault.png";
			else if (entityType.indexOf("RMI") > -1)
				return "RMIDefault.jpg";
			else if ((entityType.indexOf("DB") > -1 || entityType.toLowerCase().indexOf("jdbc") > -1
					|| entityType.toLowerCase().indexOf("postgresql") > -1 || entityType.toLowerCase().indexOf("ado.net") > -1
					|| entityType.toLowerCase().indexOf("memcache") > -1))
				return "DB.png";
			else if (entityType.toLowerCase().indexOf("socketcallout") > -1)
				return "SocketCallout.png";
			else if(entityType.toLowerCase().indexOf("mongo") > -1)
				return "mongodb.png";
			else if(entityType.toLowerCase().indexOf("redis") > -1)
				return "redis.png";
			else if(entityType.toLowerCase().indexOf("dynamo") > -1)
				return "dynamo.png";
			else if(entityType.toLowerCase().indexOf("cloudant") > -1)
				return "cloudant.png";
			else if(entityType.toLowerCase().indexOf("couch") > -1)
				return "couchbase.png";
			else if(entityType.toLowerCase().indexOf("cassandra") > -1)
				return "cassandra.png";
			else if (entityType.toUpperCase().startsWith("JMS"))
				return "JMS.png";
			else if (entityType.toLowerCase().indexOf("queue") > -1)
				return "JMS.png";
			else if (mode == 0)
				return EDChangeIcon.getTierIcon(entityType, extendedTierInfo.getTierTypeMap());
			else if(mode == 1)
				icon =  "NonND.png";
			else if(entityType.startsWith("EHCache"))
				icon =  "cache.png";
			else if(entityType.startsWith("LDAP"))
				icon =  "ldap.png";
			else
				icon = "Default__Image.png";
		} else{
			icon = entityType+".png";
		}
		return icon;
	}	
	
	protected String getIcon(String entityType, int mode, HashMap<String, String> iconChangedMap, HashMap<String, String> tierTypeMap) {
		// A user override in iconChangedMap wins. Unlike getEntityTypeIcon, postgresql, jdbc,
		// ado.net and memcache get icons of their own, and queues get Queue.jpg. Because of the
		// case-sensitive "DB" check, "PostgreSQLDB" still gives DB.png.
		String icon = "";
		if(iconChangedMap.get(entityType) == null){
			if (entityType.indexOf("HTTP") > -1)
				return "HTTPDefault.png";
			else if (entityType.indexOf("RMI") > -1)
				return "RMIDefault.jpg";
			else if ((entityType.indexOf("DB") > -1))
				return "DB.png";
			else if(entityType.toLowerCase().indexOf("postgresql") > -1)
				return "Postgresql.jpg";
			else if (entityType.toLowerCase().indexOf("jdbc") > -1)
				return "JDBC.jpg";
			else if (entityType.toLowerCase().indexOf("ado.net") > -1)
				return "Ado.net.jpg";
			else if (entityType.toLowerCase().indexOf("socketcallout") > -1)
				return "SocketCallout.png";
			else if(entityType.toLowerCase().indexOf("mongo") > -1)
				return "mongodb.png";
			else if(entityType.toLowerCase().indexOf("redis") > -1)
				return "redis.png";
			else if(entityType.toLowerCase().indexOf("hazelcast") > -1)
				return "hazelcast.png";
			else if(entityType.toLowerCase().indexOf("apachesolr") > -1)
				return "apachesolr.png";
			else if(entityType.toLowerCase().indexOf("memcache") > -1)
				return "memcache.png";
			else if(entityType.toLowerCase().indexOf("dynamo") > -1)
				return "dynamo.png";
			else if(entityType.toLowerCase().indexOf("cloudant") > -1)
				return "cloudant.png";
			else if(entityType.toLowerCase().indexOf("couch") > -1)
				return "couchbase.png";
			else if(entityType.toLowerCase().indexOf("cassandra") > -1)
				return "cassandra.png";
			else if (entityType.toUpperCase().startsWith("JMS"))
				return "JMS.png";
			else if (entityType.toLowerCase().indexOf("queue") > -1)
				return "Queue.jpg";
			else if (mode == 0)
				return EDChangeIcon.getTierIcon(entityType, tierTypeMap);
			else if(mode == 1)
				icon =  "NonND.png";
			else if(entityType.startsWith("EHCache"))
				icon =  "cache.png";
			else if(entityType.startsWith("LDAP"))
				icon =  "ldap.png";
			else
				icon = "Default__Image.png";
		} else{
			icon = iconChangedMap.get(entityType);
		}
		return icon;
	}

	protected String getEntityType(String entityName, HashMap<String, String> tierTypeMap) {
		// Tiers with no entry, or a null map, count as "Java".
		String type = "Java";
		if (tierTypeMap != null && tierTypeMap.get(entityName) != null)
			type = tierTypeMap.get(entityName);
		return type;
	}	
	
	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String _RequestType) {
		if(_RequestType!=null)
			this.requestType = _RequestType;
	}	

	protected ArrayList<Integer> getTierCordinates(String tierName) {
		// Parses "x,y" into integers, e.g. "120,45" gives [120,45]. A part that isn't a number
		// stops the loop, so "10,x" gives [10].
		ArrayList<Integer> tierCordinatesList = new ArrayList<Integer>(2);
		try {
			final String[] arrCoordinate = getTierCoordinatesFromFile(tierName).split(",");
			for (int k = 0; k < arrCoordinate.length; k++) {
				tierCordinatesList.add(Integer.parseInt(arrCoordinate[k]));
			}
		} catch (Exception e) {
			logger.error("Exception ",e);
		}
		return tierCordinatesList;
	}

	public String getAllAlertDetail(String entityName, String alertType) {
		// Serializes the full list with a new Gson; a null list from the overload becomes the JSON
		// text "null".
		return new GsonBuilder().create().toJson(getAllAlertDetail(entityName, alertType, true));
	}	
	
	public ArrayList<AlertDetails> getAllAlertDetail(String entityName, String alertType, boolean forAll) {
		
		logger.debug("Method called.");
		
		//Get the alert of the specified type
		ArrayList<AlertDetails> arrAlertExDetail = new ArrayList<AlertDetails>();
		// No alert snapshot for graphTimeKey returns null, not an empty list.
		AlertExInfo extendedAlert = extendedTierInfo.getAllExAlerts(graphTimeKey);
		if(extendedAlert == null){
			logger.debug("alertExInfo = {}",extendedAlert);
			return null;
		}
		int k, startIndex;
		int len = 0;
		String [] arrEntity = null;
		// With a '>' name, holds its tier, server and instance parts; for other forms its elements
		// stay null, so the tier/server/instance branch below never matches.
		String [] arr = new String[0x3];
		// Comma form: each part is matched against the alert tier. Plain form: the whole name is.
		// '>' form, e.g. "T1>S1>I1": len stays 0, so alerts match on tier "T1", server "S1" and an
		// instance starting with "I1".
		if(entityName.contains(",")){
			arrEntity = entityName.split(",");
			len = 1;
		}else if(entityName.contains(">")){
			arrEntity = new String[1];
			arr = entityName.split(">");
			arrEntity[0] = arr[2];
		}else{
			len = 1;
			arrEntity = new String[1];
			arrEntity[0] = entityName;
		}
		
		for(startIndex=0; startIndex < arrEntity.length; startIndex++){
			// alertType must be exactly "Capacity" or "Behavioral"; any other value gives an empty
			// list.
			if(alertType.equals("Capacity")){ 
				ArrayList<ActiveAlerts> alerts = extendedAlert.getActiveCapacityAlerts();
				for(k=0; k < alerts.size(); k++){
					AlertDetails tempAlerts = new AlertDetails();
					ActiveAlerts alert = alerts.get(k);
					byte severity = alert.getSeverity();
					// The branches are tried in order, so each alert is added at most once per
					// entity part; the last branch matches an instance that contains the part,
					// e.g. part "I1" matches instance "I12".
					if(len != 0 && alert.getTier().trim().equals(arrEntity[startIndex])){
						tempAlerts = getAlertDetailsObj(severity,tempAlerts,alert);
						tempAlerts.setType("Capacity");						
						arrAlertExDetail.add(tempAlerts);
					}else if(alert.getTier().trim().equals(arr[0]) && alert.getServer().trim().equals(arr[1]) && (alert.getInstance().trim().startsWith(arr[2]))){								
						tempAlerts = getAlertDetailsObj(severity,tempAlerts,alert);
						tempAlerts.setType("Capacity");						
						arrAlertExDetail.add(tempAlerts);
					}else if(alert.getInstance().trim().contains(arrEntity[startIndex])){
						tempAlerts = getAlertDetailsObj(severity,tempAlerts,alert);
						tempAlerts.setType("Capacity");						
						arrAlertExDetail.add(tempAlerts);							
					}						
				}
			}
			if(alertType.equals("Behavioral")){ 
				ArrayList<ActiveAlerts>  alerts = extendedAlert.getActiveBehaviouralAlerts();
				for(k=0; k < alerts.size(); k++){
					AlertDetails tempAlerts = new AlertDetails();
					ActiveAlerts alert = alerts.get(k);
					byte severity = alert.getSeverity();
					if(len != 0 && alert.getTier().trim().equals(arrEntity[startIndex])){
						tempAlerts = getAlertDetailsObj(severity,tempAlerts,alert);
						tempAlerts.setType("Behavioral");						
						arrAlertExDetail.add(tempAlerts);
					}else if(alert.getTier().trim().equals(arr[0]) && alert.getServer().trim().equals(arr[1]) && (alert.getInstance().trim().startsWith(arr[2]))){								
						tempAlerts = getAlertDetailsObj(severity,tempAlerts,alert);
						tempAlerts.setType("Behavioral");						
						arrAlertExDetail.add(tempAlerts);
					}else if(alert.getInstance().trim().contains(arrEntity[startIndex])){
						tempAlerts = getAlertDetailsObj(severity,tempAlerts,alert);
						tempAlerts.setType("Behavioral");						
						arrAlertExDetail.add(tempAlerts);							
					}						
				}
			}
		}
		logger.debug("arrAlertExDetail = {}",arrAlertExDetail);
		return arrAlertExDetail;
	}	

	public String getFilteredAlertDetail(String entityName,byte severity,String alertType) {
		// Delegates to the four-argument overload and serializes its result with a new Gson.
		ArrayList<AlertDetails> filterList = getFilteredAlertDetail(entityName, severity, alertType, true);
		return new GsonBuilder().create().toJson(filterList);
	}	
	
}
