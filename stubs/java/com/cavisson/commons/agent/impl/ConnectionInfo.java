package com.cavisson.commons.agent.impl;

// Stand-in for the outside agent library's connection settings: the collector's host and port.
public class ConnectionInfo
{
  private final String host;
  private final int port;
  private final boolean useMuxer;

  public ConnectionInfo(String host, int port, boolean useMuxer)
  {
    this.host = host;
    this.port = port;
    this.useMuxer = useMuxer;
  }

  public String getHost()
  {
    return host;
  }

  public int getPort()
  {
    return port;
  }
}
