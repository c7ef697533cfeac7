package ndc;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cavisson.commons.agent.api.AgentLogger;
import com.cavisson.commons.agent.impl.SocketConnection;
import com.cavisson.commons.messages.NDMessage;
import com.cavisson.commons.messages.NDMessageHeader;
import com.cavisson.commons.messages.NDMessageJsonBody;
import com.cavisson.commons.messages.NDMessageProtocol;
import com.google.gson.Gson;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;

// Stand-in for the collector (NDC), which forwards the UI's messages to agents on other machines.
// It listens on a loopback port, acknowledges each message, and answers it as the agent would
// when its tier/server/instance is one of the agents given and of the component the message is
// for: a JSON body with the message's name, target, operation, request body and custom headers
// (which the answer also carries as its own). A message to any other agent gets the
// acknowledgement alone, as when the agent never answers. A connection whose first line is not a
// message is a request of ndi_communicate_with_ndc, answered with one line (answerTool).
//   CAV_WORK_PATH=<W> java -cp <classes and dependencies> ndc.StandInCollector <port> [tier/server/instance=JavaAgent ...]
public class StandInCollector implements Runnable, AutoCloseable
{
  private final ServerSocket server;
  private final Map<String, String> agents;
  private final Thread acceptor;
  private static final AgentLogger log = new AgentLogger()
  {
    public void debug(String msg) { }
    public void error(String msg, Throwable e) { System.err.println("collector: " + msg + " " + e); }
  };

  // agents: "tier/server/instance" -> the component it is (JavaAgent, NodeJSAgent, DotnetAgent).
  // Port 0 takes a free port (getPort).
  public StandInCollector(int port, Map<String, String> agents) throws IOException
  {
    this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    this.agents = agents;
    acceptor = new Thread(this, "stand-in collector");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public int getPort()
  {
    return server.getLocalPort();
  }

  public void run()
  {
    while(!server.isClosed())
    {
      try
      {
        final Socket socket = server.accept();
        Thread thread = new Thread(new Runnable() { public void run() { serve(socket); } });
        thread.setDaemon(true);
        thread.start();
      }
      catch(IOException e)
      {
        if(!server.isClosed())
          log.error("accept failed", e);
      }
    }
  }

  private void serve(Socket socket)
  {
    try
    {
      SocketConnection connection = new SocketConnection(socket, log);
      NDMessageProtocol protocol = new NDMessageProtocol(log);
      while(connection.isConnected())
      {
        String line = connection.readResponseLine();
        if(line != null && !line.startsWith("NDMSG "))
        {
          connection.write((answerTool(line) + "\n").getBytes(StandardCharsets.UTF_8));
          connection.closeConnection();
          return;
        }
        NDMessage request = protocol.readMessage(line, "request", connection);
        if(request == null)
          continue;
        NDMessageHeader in = request.getNdMessageHeader();
        protocol.writeMessage(reply(in, NDMessageHeader.ACK, null), connection);
        String target = in.getTier() + "/" + in.getServer() + "/" + in.getInstance();
        if(in.getDestComp() == null || !in.getDestComp().equals(agents.get(target)))
          continue;
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("msgName", in.getMsgName());
        answer.put("agent", in.getDestComp());
        answer.put("target", target);
        answer.put("operation", in.getOperation());
        answer.put("request", request.getNdMessageBody() == null ? null : request.getNdMessageBody().getJsonBody());
        answer.put("headers", in.getCustomHeaderList());
        NDMessage response = reply(in, NDMessageHeader.RESPONSE, new Gson().toJson(answer));
        response.getNdMessageHeader().setCustomHeaderList(in.getCustomHeaderList());
        protocol.writeMessage(response, connection);
      }
    }
    catch(IOException e)
    {
      log.error("connection failed", e);
    }
  }

  // The reply line to a request line of ndi_communicate_with_ndc, "<name>_req:Key=value;...",
  // carried out as its agent (Tier/Server/Instance, one of the agents given) would on this machine,
  // whose agent files are under W/agent: run_async_command_req runs Command with Arguments,
  // download_file_req copies File into the directory Path. "<name>_rep:Result=<URL-encoded result>".
  private String answerTool(String request) throws IOException
  {
    int colon = request.indexOf(':');
    String name = colon < 0 ? request : request.substring(0, colon);
    Map<String, String> field = new HashMap<String, String>();
    for(String pair : request.substring(colon + 1).split(";"))
      if(pair.indexOf('=') > 0)
        field.putIfAbsent(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
    String agent = field.get("Tier") + "/" + field.get("Server") + "/" + field.get("Instance");
    StringBuilder result = new StringBuilder();
    if(!agents.containsKey(agent))
      result.append("Error: agent " + agent + " is not connected to the collector");
    else if(name.equals("run_async_command_req"))
      for(Object line : new CmdExec().getResultByCommand(field.get("Command"), field.get("Arguments"), 0, "netstorm", "root"))
        result.append(line).append('\n');
    else if(name.equals("download_file_req"))
    {
      File file = new File(Config.getWorkPath() + "/agent", field.get("File"));
      File copy = new File(field.get("Path"), file.getName());
      try
      {
        copy.getParentFile().mkdirs();
        result.append(Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING));
      }
      catch(IOException e)
      {
        result.append("Error: cannot copy " + field.get("File") + " from the agent's machine: " + e);
      }
    }
    else
      result.append("Error: unknown request " + name);
    return name.replaceFirst("_req$", "_rep") + ":Result=" + URLEncoder.encode(result.toString(), "UTF-8");
  }

  private static NDMessage reply(NDMessageHeader in, byte type, String json)
  {
    NDMessage message = new NDMessage();
    NDMessageHeader header = new NDMessageHeader();
    header.setMsgName(in.getMsgName());
    header.setSrcComp(in.getDestComp());
    header.setDestComp("UI");
    header.setTier(in.getTier());
    header.setServer(in.getServer());
    header.setInstance(in.getInstance());
    header.setMsgType(type);
    message.setNdMessageHeader(header);
    if(json != null)
    {
      NDMessageJsonBody body = new NDMessageJsonBody();
      body.setContentType("json");
      body.setJsonBody(json);
      message.setNdMessageBody(body);
    }
    return message;
  }

  // Returns once the accepting thread has stopped, so that no later connection is taken.
  public void close() throws IOException
  {
    server.close();
    try
    {
      acceptor.join();
    }
    catch(InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }

  public static void main(String[] args) throws Exception
  {
    Map<String, String> agents = new HashMap<String, String>();
    for(int i = 1; i < args.length; i++)
      agents.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
    StandInCollector collector = new StandInCollector(Integer.parseInt(args[0]), agents);
    System.out.println("Stand-in collector on 127.0.0.1:" + collector.getPort());
    Thread.sleep(Long.MAX_VALUE);
  }
}
