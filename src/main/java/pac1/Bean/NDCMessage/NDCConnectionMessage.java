/*
 * Sends one request to the NDC collector per call to getDataFromNDC and returns its reply as a
 * string. getDataFromNDC opens a socket connection with makeNDCConnection, builds and writes the
 * message in makeHeaderAndSendResp, and polls an NDCResponseMsgHandler every 500 ms until it
 * returns something other than the acknowledgement marker or timeWidth milliseconds pass. It then
 * closes the connection with closeSocket. The connection field is per instance and is replaced on
 * every call, while ndMessageProtocol and timeWidth are static and so shared by all instances and
 * threads.
 */
package pac1.Bean.NDCMessage;

import com.cavisson.commons.agent.api.Connection;
import com.cavisson.commons.agent.api.Constants;
import com.cavisson.commons.agent.impl.AgentConnectionFactory;
import com.cavisson.commons.agent.impl.ConnectionException;
import com.cavisson.commons.agent.impl.ConnectionInfo;
import com.cavisson.commons.messages.NDMessage;
import com.cavisson.commons.messages.NDMessageHeader;
import com.cavisson.commons.messages.NDMessageJsonBody;
import com.cavisson.commons.messages.NDMessageProtocol;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pac1.Bean.rptUtilsBean;

/**
 * sends one message to NDC per call and waits for its reply. Each instance has its own
 * connection; ndMessageProtocol stays static, as the static readMessage reads through it.
 */
public class NDCConnectionMessage
{
 /**
  * Replaced by makeNDCConnection on every call and handed to the response handler, so one instance
  * should not run two requests at the same time.
  */
 public Connection connection;
  private ConnectionInfo conInfo;
  /**
   * Replaced by every send; it is null until the first send, so a readMessage call before then
   * throws a NullPointerException.
   */
  public static NDMessageProtocol ndMessageProtocol;
  /**
   * Milliseconds a request waits for a reply that is not the acknowledgement marker; being static,
   * a change applies to every instance. At 12000 and a 500 ms poll delay, at most about 24 polls
   * run.
   */
  public static long timeWidth = 12000;
  /**
   * Marker the response handler returns while only an acknowledgement has arrived;
   * makeHeaderAndSendResp also starts from it, so its polling loop runs at least once.
   */
  public static String GOT_ACK = "IS_ACK";
  private static final String className = "NDCConnectionMessage";

  /**
   * Returns null when the connection code is not 1, otherwise the reply, the acknowledgement
   * marker or the timeout text. If anything throws before the result is set, it logs the exception
   * and returns the initial empty string.
   */
  public String getDataFromNDC(NDCMessageParameters ndcParameters)
  {
    String result = "";
    String methodName = "getDataFromNDC";

    try
    {
      NDCMessageLogger.logDebugLog(className, methodName, "-", "-", "Making connection with NDC.");

      // 1 means the connection was established
      if(makeNDCConnection() == 1)
      {
        result = (makeHeaderAndSendResp(ndcParameters));
      }
      else
      {
        result = null;
      }

      // Runs after both branches, so a failed connect attempt is closed too; it is skipped only
      // when an exception jumps to the catch below.
      closeSocket();
    }
    catch (Exception e)
    {
      NDCMessageLogger.logExceptionLog(className, methodName, "-", "-", "Exception while getting data from NDC ", e);
    }

    return result;
  }

  /**
   * Returns the code from connection.connect, with 1 meaning established and -2 logged as a
   * failure; 0 is returned when a ConnectionException is thrown before a code is received.
   */
  private byte makeNDCConnection() 
  {
    NDCMessageLogger logger = NDCMessageLogger.getInstance();
    String methodName = "makeNDCConnection";

    byte connectCode = 0;
    
    try 
    {
      Constants.ConnectionType con_type = Constants.ConnectionType.SOCKET;
      Constants.ConnectionSubType subcon_type = Constants.ConnectionSubType.BULKDATA;

      boolean useMuxer = false;

      // Called before ndcHostIp and ndcPort are read on the lines below.
      rptUtilsBean.getNDCHostPort();

      // A new connection object is created on every call, overwriting any earlier reference in the
      // field.
      connection = AgentConnectionFactory.getInstance().createConnectionInstance(con_type, subcon_type, logger);
      conInfo = new ConnectionInfo(rptUtilsBean.ndcHostIp, rptUtilsBean.ndcPort, useMuxer);
      connectCode = connection.connect(conInfo);

      NDCMessageLogger.logDebugLog(className, methodName, "-", "-", "NDC Connection is " + connectCode);

      if (connectCode == 1) 
      {
        NDCMessageLogger.logDebugLog(className, methodName, "-", "-", "NDC Connection Established successfully." + connection.toString());
      }
      else if (connectCode == -2)
      {
        NDCMessageLogger.logDebugLog(className, methodName, "-", "-", "NDC Connection Failed with NDCollector" + connection.toString());
      }
    } 
    catch (ConnectionException e)
    {
      NDCMessageLogger.logExceptionLog(className, methodName, "-", "-", "Exception while making NDC Connection", e);
    }

    return connectCode;
  }

  /**
   * Builds the header and optional JSON body from ndcParameters, writes the message, then polls
   * for the reply. The result starts as GOT_ACK, so if building or writing fails that marker is
   * what is returned.
   */
  private String makeHeaderAndSendResp(NDCMessageParameters ndcParameters)
  {
    String methodName = "makeHeaderAndSendResp";
    NDCMessageLogger logger = NDCMessageLogger.getInstance();
    String result = GOT_ACK;

    try
    {
      NDMessage ndMessage = new NDMessage();
      NDMessageHeader ndMessageHeader = new NDMessageHeader();
      NDMessageJsonBody ndMessageJsonbody = null;

      ndMessageHeader.setMsgName(ndcParameters.getNdMsgName());
      ndMessageHeader.setSrcComp("UI");
      ndMessageHeader.setTier(ndcParameters.getTierName());
      ndMessageHeader.setServer(ndcParameters.getServerName());
      ndMessageHeader.setInstance(ndcParameters.getInstanceName());
      ndMessageHeader.setMsgType((byte) 0);

      // Only these two message names carry a timeout in the header, so getTimeOut is ignored for
      // any other name; getNdMsgName must not be null, since equals is called on it.
      if (ndcParameters.getNdMsgName().equals("MemoryProfillingRequest") || ndcParameters.getNdMsgName().equals("lock_profile_session_request"))
        ndMessageHeader.setTimeOut(ndcParameters.getTimeOut());

      if(null != ndcParameters.getHeaderContentType())
      {
        ndMessageHeader.setContentType(ndcParameters.getHeaderContentType());
      }
     
      // A request body sets the Forward operation even when no body is attached later, which
      // happens when the body content type is not json.
      if(null != ndcParameters.getReqBody())
      {
        ndMessageHeader.setOperation("Forward");
      }
      
      // NodeJS and DotNet map to their own agents; any other value, and null, target the Java
      // agent.
      if(null != ndcParameters.getAgentType() )
      {
        if(ndcParameters.getAgentType().equals("NodeJS"))
          ndMessageHeader.setDestComp("NodeJSAgent");
        else if (ndcParameters.getAgentType().equals("DotNet") )
          ndMessageHeader.setDestComp("DotnetAgent");
        else
          ndMessageHeader.setDestComp("JavaAgent");
      }
      else
      {
        ndMessageHeader.setDestComp("JavaAgent");
      }
      
  
      if(null != ndcParameters.getCustomHeaderList() && ndcParameters.getCustomHeaderList().size() > 0)
      {
        ndMessageHeader.setCustomHeaderList(ndcParameters.getCustomHeaderList());

      }
      // Only the exact strings 2.0 and new change these header fields; any other value leaves them
      // unset here.
      if(null != ndcParameters.getVersion() && (ndcParameters.getVersion()).equals("2.0"))
        ndMessageHeader.setVersion("2.0");
      
      if(null != ndcParameters.getConnection() && (ndcParameters.getConnection()).equals("new"))
        ndMessageHeader.setConnection("New");
      
      ndMessage.setNdMessageHeader(ndMessageHeader);
 
      // The body is attached only when its content type is json and a body is present; the length
      // is the String length in chars, not an encoded byte count.
      if(null != ndcParameters.getBodyContentType() && null != ndcParameters.getReqBody() )
      {
        if(ndcParameters.getBodyContentType().equals("json"))
        {
          ndMessageJsonbody = new NDMessageJsonBody();
          ndMessageJsonbody.setContentType("json");
          ndMessageJsonbody.setContentLength(ndcParameters.getReqBody().length());
          ndMessageJsonbody.setJsonBody(ndcParameters.getReqBody());
          ndMessage.setNdMessageBody(ndMessageJsonbody);
        }
      }

      // A new protocol object per send replaces the shared one, so a concurrent send from another
      // instance changes what readMessage uses.
      ndMessageProtocol = new NDMessageProtocol(logger);
      ndMessageProtocol.writeMessage(ndMessage, connection);

      NDCMessageLogger.logDebugLog(className, methodName, "-", "-", "WriteMessage called from ndMessageProtocol.");

      // One single-thread scheduler per call; each poll schedules the handler 500 ms ahead and get
      // blocks until it finishes, so polls never overlap.
      ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1 );
      Future<String> pendingResult= null;

      long endTime;
      long startTime;

      startTime =  System.currentTimeMillis();
      endTime = startTime + timeWidth;
      
      try 
      {
        NDCResponseMsgHandler responseHandler;
        
        if(ndcParameters.getHeaderKey() == null)
          responseHandler = new NDCResponseMsgHandler(connection);
        else
          responseHandler= new NDCResponseMsgHandler(connection, ndcParameters.getHeaderKey());
        
        // poll every 500 ms while only an acknowledgement has been received
        while(startTime < endTime && result.equals(GOT_ACK)) 
        {
          pendingResult = scheduler.schedule(responseHandler, 500, TimeUnit.MILLISECONDS);
          result = pendingResult.get();
          NDCMessageLogger.logDebugLog(className, methodName, "-", "-", "Result = " + result);
          // startTime is reused as the current time, so the loop also ends once timeWidth
          // milliseconds have passed since the message was written.
          startTime = System.currentTimeMillis();
        }
      } 
      catch (Exception e) 
      {
        NDCMessageLogger.logExceptionLog(className, methodName, "-", "-", "Exception in getting result- ", e);
        e.printStackTrace();
      }

      // Reached after the loop and after any polling exception, so the scheduler thread is
      // released; the result then holds the last value a poll returned.
      scheduler.shutdown();

      // Trace with timeWidth 12000: if the last poll finishes at start plus 12010 ms, the result
      // becomes this text, replacing whatever that poll returned; if a reply ended the loop before
      // endTime, the reply is kept.
      if (startTime > endTime)
      {
        result = "Unable to get response. TimeOut Occured.";

        NDCMessageLogger.logDebugLog(className, methodName, "-", "-", "TimeOut Occured. Msg: " + result);
      }
    } 
    catch (Exception e) 
    {
      NDCMessageLogger.logExceptionLog(className, methodName, "-", "Error in makeHeaderAndSendResp method", "Exception occured.", e);
      e.printStackTrace();
    }

    NDCMessageLogger.logDebugLog(className, methodName, "-", "-", "Result in makeHeaderAndSendResp method  = " + result);
    
    return result;
  }

  /**
   * the reference is cleared only if the connection reports itself closed;
   * makeNDCConnection creates a new one on the next call either way.
   */
  private void closeSocket()
  {
    String methodName = "closeSocket";
    
    try 
    {
      if (connection != null) 
      {
        connection.closeConnection();
      }

      if (null != connection && !connection.isConnected())
      {
        NDCMessageLogger.logDebugLog(className, methodName, "-", "-", "NDC Connection closed successfully for " + connection.toString());
        connection = null;
      }
    } 
    catch (Exception e)
    {
      NDCMessageLogger.logExceptionLog(className, methodName, "-", "Close Socket in NDC connection", "Exception occured.", e);
    }
  }

  /**
   * Decodes one named message from the given connection through the shared protocol object set by
   * the latest send.
   */
  public static NDMessage readMessage(String messageName, Connection connection) 
  {
    NDMessage ndMessage = ndMessageProtocol.readMessage(messageName, connection);
    NDCMessageLogger.logDebugLog(className, "readMessage", "-", "-", "Read decoded msg from ndc :" + ndMessage);

    return ndMessage;
  }

  /**
   * reads one line from this instance's connection; returns null if that fails, including after
   * closeSocket has cleared it.
   */
  public String readOutput()
  {
      String output = null;
      
      try
      {
        output = connection.readResponseLine();
        NDCMessageLogger.logDebugLog(className, "readOutput", "-", "-", "Read line :" + output);
      }
      catch (Exception e)
      {
        NDCMessageLogger.logExceptionLog(className,"readOutput", "-","-", "Exception in reading result due to ",e);
      }

      return output;
  }
}
