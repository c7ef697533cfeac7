/*
 * Holds the options for one NDC request as plain fields with getters and setters;
 * makeHeaderAndSendResp reads them to fill the message header and body, and any field left unset
 * stays null, or 0 for timeOut.
 */
package pac1.Bean.NDCMessage;

import java.util.HashMap;

public class NDCMessageParameters
{
  private String tierName;
  private String serverName;
  private String instanceName;
  /**
   * Must be set, since makeHeaderAndSendResp calls equals on it; it also decides whether timeOut
   * is sent.
   */
  private String ndMsgName;
  private String bodyContentType;
  /**
   * Its presence alone sets the Forward operation; it is attached as a body only when
   * bodyContentType is json.
   */
  private String reqBody;
  private String agentType;
  private String headerContentType;
  /**
   * Passed to the header only when non-null and non-empty.
   */
  private HashMap<String, String> customHeaderList;
  /**
   * Left null, the response handler is built without a key.
   */
  private String headerKey = null;
  /**
   * Only 2.0 here and new for connection have an effect on the header.
   */
  private String version;
  private String connection;
  /**
   * Sent only for the two message names checked in makeHeaderAndSendResp.
   */
  private long timeOut;
  public long getTimeOut() 
  {
    return timeOut;
  }
  public void setTimeOut(long timeOut) 
  {
    this.timeOut = timeOut;
  }
  public String getTierName()
  {
    return tierName;
  }
  public void setTierName(String tierName)
  {
    this.tierName = tierName;
  }
  public String getServerName()
  {
    return serverName;
  }
  public void setServerName(String serverName)
  {
    this.serverName = serverName;
  }
  public String getInstanceName()
  {
    return instanceName;
  }
  public void setInstanceName(String instanceName)
  {
    this.instanceName = instanceName;
  }
  public String getNdMsgName()
  {
    return ndMsgName;
  }
  public void setNdMsgName(String ndMsgName)
  {
    this.ndMsgName = ndMsgName;
  }
  
  public String getBodyContentType()
  {
    return bodyContentType;
  }
  public void setBodyContentType(String bodyContentType)
  {
    this.bodyContentType = bodyContentType;
  }
  public String getReqBody()
  {
    return reqBody;
  }
  public void setReqBody(String reqBody)
  {
    this.reqBody = reqBody;
  }
  public String getAgentType()
  {
    return agentType;
  }
  public void setAgentType(String agentType)
  {
    this.agentType = agentType;
  }
  public String getHeaderContentType()
  {
    return headerContentType;
  }
  public void setHeaderContentType(String headerContentType)
  {
    this.headerContentType = headerContentType;
  }
  public HashMap<String, String> getCustomHeaderList()
  {
    return customHeaderList;
  }
  public void setCustomHeaderList(HashMap<String, String> customHeaderList)
  {
    this.customHeaderList = customHeaderList;
  }

  public String getHeaderKey()
  {
    return headerKey;
  }

  public void setHeaderKey(String headerKey)
  {
    this.headerKey = headerKey;
  }

  public String getVersion()
  {
    return version;
  }
  public void setVersion(String version)
  {
    this.version = version;
  }
  public String getConnection()
  {
    return connection;
  }
  public void setConnection(String connection)
  {
    this.connection = connection;
  }
  
}
