package pac1.Bean.NDCMessage;

import java.io.IOException;
import java.util.concurrent.Callable;

import com.cavisson.commons.agent.api.Connection;
import com.cavisson.commons.messages.NDMessage;
import com.cavisson.commons.messages.NDMessageHeader;

// Reads the collector's next message on the connection. While only an acknowledgement (or
// nothing yet) has come it returns NDCConnectionMessage.GOT_ACK; for the agent's response it
// returns the response's JSON body, or, when a header key is given, that header of the response.
public class NDCResponseMsgHandler implements Callable<String>
{
  private final Connection connection;
  private final String headerKey;

  public NDCResponseMsgHandler(Connection connection)
  {
    this(connection, null);
  }

  public NDCResponseMsgHandler(Connection connection, String headerKey)
  {
    this.connection = connection;
    this.headerKey = headerKey;
  }

  public String call() throws Exception
  {
    NDMessage message = NDCConnectionMessage.readMessage("response", connection);
    if(message == null)
    {
      if(!connection.isConnected())
        throw new IOException("The collector closed the connection");
      return NDCConnectionMessage.GOT_ACK;
    }
    NDMessageHeader header = message.getNdMessageHeader();
    if(header.getMsgType() == NDMessageHeader.ACK)
      return NDCConnectionMessage.GOT_ACK;
    if(headerKey != null)
      return header.getCustomHeaderList().get(headerKey);
    return message.getNdMessageBody() == null ? "" : message.getNdMessageBody().getJsonBody();
  }
}
