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
}
