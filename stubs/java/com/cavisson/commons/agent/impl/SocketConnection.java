package com.cavisson.commons.agent.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import com.cavisson.commons.agent.api.AgentLogger;
import com.cavisson.commons.agent.api.Connection;

// Stand-in for the outside agent library's socket connection: a TCP socket to the collector's
// host and port. A read waits at most READ_TIMEOUT ms, so a caller polling for a reply is not held.
public class SocketConnection implements Connection
{
  static final int READ_TIMEOUT = 1000;
  private final AgentLogger logger;
  private Socket socket;
  private InputStream in;
  // the part of a line already read when a read timed out
  private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

  SocketConnection(AgentLogger logger)
  {
    this.logger = logger;
  }

  // The collector's side of an accepted socket.
  public SocketConnection(Socket accepted, AgentLogger logger) throws IOException
  {
    this.logger = logger;
    socket = accepted;
    socket.setSoTimeout(READ_TIMEOUT);
    in = socket.getInputStream();
  }

  public byte connect(ConnectionInfo info) throws ConnectionException
  {
    if(info.getHost() == null || info.getHost().trim().isEmpty() || info.getPort() <= 0 || info.getPort() > 65535)
      throw new ConnectionException("No collector host or port: " + info.getHost() + ":" + info.getPort());
    try
    {
      socket = new Socket();
      socket.connect(new InetSocketAddress(info.getHost().trim(), info.getPort()), 5000);
      socket.setSoTimeout(READ_TIMEOUT);
      in = socket.getInputStream();
      return 1;
    }
    catch(IOException e)
    {
      logger.error("Cannot connect to " + info.getHost() + ":" + info.getPort(), e);
      socket = null;
      return -2;
    }
  }

  public void closeConnection()
  {
    try
    {
      if(socket != null)
        socket.close();
    }
    catch(IOException e)
    {
      logger.error("Close failed", e);
    }
  }

  public boolean isConnected()
  {
    return socket != null && socket.isConnected() && !socket.isClosed();
  }

  public String readResponseLine() throws IOException
  {
    try
    {
      int b;
      while((b = in.read()) != -1)
      {
        if(b == '\n')
        {
          String line = new String(pending.toByteArray(), StandardCharsets.UTF_8);
          pending.reset();
          return line;
        }
        pending.write(b);
      }
      socket.close();
      return null;
    }
    catch(SocketTimeoutException e)
    {
      return null;
    }
  }

  public void write(byte[] data) throws IOException
  {
    socket.getOutputStream().write(data);
    socket.getOutputStream().flush();
  }

  public byte[] readBytes(int length) throws IOException
  {
    byte[] data = new byte[length];
    int read = 0;
    while(read < length)
    {
      try
      {
        int n = in.read(data, read, length - read);
        if(n < 0)
          return null;
        read += n;
      }
      catch(SocketTimeoutException e)
      {
        // the header came, so the body follows: keep reading
      }
    }
    return data;
  }

  public String toString()
  {
    return "SocketConnection[" + socket + "]";
  }
}
