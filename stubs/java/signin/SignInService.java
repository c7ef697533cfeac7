package signin;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

// Stand-in for the product's sign-in and permission service (the Dashboard server behind Jenkins
// requests). It listens on loopback and answers from a users file, one user a line:
//   <user>|<password>|<Start/Stop Test privilege>|<project>/<subproject>=<privilege>,...
// ("All/All" grants every project). Privileges: 7 read-write, 4 read.
//   /DashboardServer/acl/user/authenticateJenkinUser?userName=u  (password by Basic authorization)
//   /DashboardServer/web/AlertDataService/getComponentACLParamUnCompress?user=u&component=c
//   /DashboardServer/acl/user/getUserPermissionMap?component=c&feature=f&userName=u
// Run: java signin.SignInService <port> <users file>
public class SignInService
{
  private final String usersFile;
  private HttpServer server;

  public SignInService(String usersFile)
  {
    this.usersFile = usersFile;
  }

  // Starts on the loopback port (0 picks a free one) and returns the port.
  public int start(int port) throws Exception
  {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/DashboardServer/", this::handle);
    server.start();
    return server.getAddress().getPort();
  }

  public void stop()
  {
    server.stop(0);
  }

  private String[] findUser(String user) throws Exception
  {
    for(String line : Files.readAllLines(Paths.get(usersFile)))
    {
      String[] fields = line.split("\\|", -1);
      if(fields.length >= 4 && fields[0].equals(user))
        return fields;
    }
    return null;
  }

  private void handle(HttpExchange exchange)
  {
    try
    {
      Map<String, String> query = new HashMap<String, String>();
      String raw = exchange.getRequestURI().getRawQuery();
      if(raw != null)
        for(String pair : raw.split("&"))
        {
          int index = pair.indexOf('=');
          if(index > 0)
            query.put(pair.substring(0, index), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
        }
      String path = exchange.getRequestURI().getPath();
      String body;
      if(path.endsWith("/authenticateJenkinUser"))
      {
        String[] user = findUser(query.get("userName"));
        String password = "";
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if(authorization != null && authorization.startsWith("Basic "))
        {
          String pair = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
          password = pair.substring(pair.indexOf(':') + 1);
        }
        if(user == null)
          body = "{\"status\":\"Fail\",\"statusCode\":113}";
        else if(!user[1].equals(password))
          body = "{\"status\":\"Fail\",\"statusCode\":112}";
        else
          body = "{\"status\":\"Success\",\"statusCode\":200}";
      }
      else
      {
        String[] user = findUser(path.endsWith("/getUserPermissionMap") ? query.get("userName") : query.get("user"));
        StringBuilder json = new StringBuilder("{");
        if(user != null && path.endsWith("/getComponentACLParamUnCompress"))
          json.append("\"Start/Stop Test\":").append(user[2]);
        else if(user != null && path.endsWith("/getUserPermissionMap"))
          for(String grant : user[3].split(","))
          {
            String[] parts = grant.split("=");
            if(parts.length == 2)
              json.append(json.length() > 1 ? "," : "").append('"').append(parts[0].replace('/', '|')).append("\":").append(parts[1]);
          }
        body = json.append("}").toString();
      }
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, bytes.length);
      try(OutputStream out = exchange.getResponseBody())
      {
        out.write(bytes);
      }
    }
    catch(Exception e)
    {
      try { exchange.sendResponseHeaders(500, -1); } catch(Exception ignored) {}
    }
    finally
    {
      exchange.close();
    }
  }

  public static void main(String[] args) throws Exception
  {
    int port = new SignInService(args[1]).start(Integer.parseInt(args[0]));
    System.out.println("Sign-in stand-in on 127.0.0.1:" + port);
  }
}
