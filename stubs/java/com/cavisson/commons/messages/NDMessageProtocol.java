package com.cavisson.commons.messages;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.cavisson.commons.agent.api.AgentLogger;
import com.cavisson.commons.agent.api.Connection;

// Stand-in for the outside message library's wire protocol. A message is one line
// "NDMSG k=v&k=v..." (URL-encoded header fields, custom headers as "h.<name>", the body's
// "bodyType" and "contentLength" in bytes), then the body's bytes.
public class NDMessageProtocol
{
  private static final String PREFIX = "NDMSG ";
  private final AgentLogger logger;

  public NDMessageProtocol(AgentLogger logger)
  {
    this.logger = logger;
  }

  public void writeMessage(NDMessage message, Connection connection)
  {
    try
    {
      connection.write(encode(message));
      logger.debug("Sent " + message);
    }
    catch(Exception e)
    {
      logger.error("Cannot send " + message, e);
    }
  }

  // The next message on the connection; null when none came in time or the stream ended.
  // messageName is the message the caller waits for, named in the log.
  public NDMessage readMessage(String messageName, Connection connection)
  {
    try
    {
      return readMessage(connection.readResponseLine(), messageName, connection);
    }
    catch(Exception e)
    {
      logger.error("Cannot read " + messageName, e);
      return null;
    }
  }

  // The message whose first line, already read from the connection, is line.
  public NDMessage readMessage(String line, String messageName, Connection connection)
  {
    try
    {
      if(line == null || !line.startsWith(PREFIX))
        return null;
      NDMessage message = new NDMessage();
      NDMessageHeader header = new NDMessageHeader();
      int length = 0;
      String bodyType = null;
      for(String pair : line.substring(PREFIX.length()).split("&"))
      {
        int eq = pair.indexOf('=');
        if(eq < 0)
          continue;
        String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
        String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
        if(key.startsWith("h."))
          header.getCustomHeaderList().put(key.substring(2), value);
        else if(key.equals("contentLength"))
          length = Integer.parseInt(value);
        else if(key.equals("bodyType"))
          bodyType = value;
        else
          header.fields.put(key, value);
      }
      message.setNdMessageHeader(header);
      if(bodyType != null)
      {
        byte[] data = connection.readBytes(length);
        NDMessageJsonBody body = new NDMessageJsonBody();
        body.setContentType(bodyType);
        body.setContentLength(length);
        body.setJsonBody(data == null ? null : new String(data, StandardCharsets.UTF_8));
        message.setNdMessageBody(body);
      }
      logger.debug("Read " + message + " waiting for " + messageName);
      return message;
    }
    catch(Exception e)
    {
      logger.error("Cannot read " + messageName, e);
      return null;
    }
  }

  public static byte[] encode(NDMessage message) throws Exception
  {
    StringBuilder line = new StringBuilder(PREFIX);
    NDMessageHeader header = message.getNdMessageHeader();
    for(Map.Entry<String, String> field : header.fields.entrySet())
      append(line, field.getKey(), field.getValue());
    if(header.getCustomHeaderList() != null)
      for(Map.Entry<String, String> field : header.getCustomHeaderList().entrySet())
        append(line, "h." + field.getKey(), field.getValue());
    byte[] body = new byte[0];
    if(message.getNdMessageBody() != null)
    {
      body = String.valueOf(message.getNdMessageBody().getJsonBody()).getBytes(StandardCharsets.UTF_8);
      append(line, "bodyType", message.getNdMessageBody().getContentType());
      append(line, "contentLength", String.valueOf(body.length));
    }
    byte[] head = (line.toString() + "\n").getBytes(StandardCharsets.UTF_8);
    byte[] all = new byte[head.length + body.length];
    System.arraycopy(head, 0, all, 0, head.length);
    System.arraycopy(body, 0, all, head.length, body.length);
    return all;
  }

  private static void append(StringBuilder line, String key, String value) throws Exception
  {
    if(value == null)
      return;
    if(line.length() > PREFIX.length())
      line.append('&');
    line.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
  }
}
