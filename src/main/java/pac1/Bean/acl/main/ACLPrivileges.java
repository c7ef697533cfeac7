package pac1.Bean.acl.main;

import javax.servlet.http.HttpServletRequest;

// Access-control helpers of the requests.
public class ACLPrivileges
{
  // The client's address: the first address of X-Forwarded-For behind a proxy, else the remote address.
  public static String getClientIpAddr(HttpServletRequest request)
  {
    String ip = request.getHeader("X-Forwarded-For");
    if(ip == null || ip.isEmpty() || "unknown".equalsIgnoreCase(ip))
      return request.getRemoteAddr();
    return ip.split(",")[0].trim();
  }

  private String productKey;
  private String userName;
  private String protocol = "http";
  private String port = "";
  private String ip = "127.0.0.1";

  public ACLPrivileges(String productKey, String userName)
  {
    this.productKey = productKey;
    this.userName = userName;
  }

  // The Dashboard server (the sign-in and permission service) at protocol://ip:port.
  public ACLPrivileges(String protocol, String port, String ip)
  {
    if(protocol != null && !protocol.isEmpty())
      this.protocol = protocol;
    if(port != null)
      this.port = port;
    if(ip != null && !ip.isEmpty())
      this.ip = ip;
  }

  // The body of a GET on the service; with a password it signs in by Basic authorization.
  private static String httpGet(String url, String user, String password) throws java.io.IOException
  {
    java.net.HttpURLConnection connection = (java.net.HttpURLConnection)new java.net.URL(url).openConnection();
    connection.setConnectTimeout(10000);
    connection.setReadTimeout(30000);
    if(password != null)
      connection.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString((user + ":" + password).getBytes("UTF-8")));
    try(java.io.InputStream in = connection.getInputStream())
    {
      return new String(org.apache.commons.io.IOUtils.toByteArray(in), "UTF-8");
    }
  }

  // The privileges of the user on a component, a JSON object of feature to privilege; "{}" when the service fails.
  public String getComponentPrivileges(String url, String user, String component)
  {
    try
    {
      return httpGet(url, user, null);
    }
    catch(Exception e)
    {
      pac1.Bean.Log.errorLog("ACLPrivileges", "getComponentPrivileges", "", "", "Privileges of " + user + " not available - " + e);
      return "{}";
    }
  }

  // The service's answer to a sign-in, {"status":..,"statusCode":..}; status code 116 when the service can't be reached.
  public String getUserValidate(String url, String user, String password)
  {
    try
    {
      return httpGet(url, user, password == null ? "" : password);
    }
    catch(Exception e)
    {
      pac1.Bean.Log.errorLog("ACLPrivileges", "getUserValidate", "", "", "Sign-in service not reachable - " + e);
      return "{\"status\":\"Fail\",\"statusCode\":116}";
    }
  }

  // The user's privileges on a feature of a component: a JSON object of "project|subproject" to privilege.
  public String getUserPermissionMap(String component, String feature, String user)
  {
    String url = protocol + "://" + ip + (port.isEmpty() ? "" : ":" + port) + "/DashboardServer/acl/user/getUserPermissionMap?component=" + component + "&feature=" + feature + "&userName=" + user;
    return getComponentPrivileges(url, user, component);
  }

  // The privileges as a map of "project|subproject" to Integer.
  public java.util.HashMap<String, Integer> createPermisssionMap(String permissions)
  {
    java.util.HashMap<String, Integer> map = new java.util.HashMap<String, Integer>();
    com.google.gson.JsonObject json = new com.google.gson.JsonParser().parse(permissions).getAsJsonObject();
    for(java.util.Map.Entry<String, com.google.gson.JsonElement> entry : json.entrySet())
      map.put(entry.getKey(), entry.getValue().getAsInt());
    return map;
  }
}
