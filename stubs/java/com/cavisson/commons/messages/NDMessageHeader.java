package com.cavisson.commons.messages;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for the outside message library's header. Its fields are kept by name; message
// type 0 is a request, 1 an acknowledgement, 2 a response.
public class NDMessageHeader
{
  public static final byte REQUEST = 0;
  public static final byte ACK = 1;
  public static final byte RESPONSE = 2;

  final Map<String, String> fields = new LinkedHashMap<String, String>();
  private HashMap<String, String> customHeaderList = new HashMap<String, String>();

  public void setMsgName(String v) { fields.put("msgName", v); }
  public void setSrcComp(String v) { fields.put("srcComp", v); }
  public void setDestComp(String v) { fields.put("destComp", v); }
  public void setTier(String v) { fields.put("tier", v); }
  public void setServer(String v) { fields.put("server", v); }
  public void setInstance(String v) { fields.put("instance", v); }
  public void setContentType(String v) { fields.put("contentType", v); }
  public void setOperation(String v) { fields.put("operation", v); }
  public void setVersion(String v) { fields.put("version", v); }
  public void setConnection(String v) { fields.put("connection", v); }
  public void setMsgType(byte v) { fields.put("msgType", String.valueOf(v)); }
  public void setTimeOut(long v) { fields.put("timeOut", String.valueOf(v)); }
  public void setCustomHeaderList(HashMap<String, String> list) { customHeaderList = list; }

  public String getMsgName() { return fields.get("msgName"); }
  public String getDestComp() { return fields.get("destComp"); }
  public String getTier() { return fields.get("tier"); }
  public String getServer() { return fields.get("server"); }
  public String getInstance() { return fields.get("instance"); }
  public String getOperation() { return fields.get("operation"); }
  public byte getMsgType() { return fields.containsKey("msgType") ? Byte.parseByte(fields.get("msgType")) : REQUEST; }
  public HashMap<String, String> getCustomHeaderList() { return customHeaderList; }

  public String toString()
  {
    return fields + " " + customHeaderList;
  }
}
