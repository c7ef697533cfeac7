package com.cavisson.commons.agent.impl;

import com.cavisson.commons.agent.api.AgentLogger;
import com.cavisson.commons.agent.api.Connection;
import com.cavisson.commons.agent.api.Constants;

// Stand-in for the outside agent library's connection factory: a socket connection to the collector.
public class AgentConnectionFactory
{
  private static final AgentConnectionFactory instance = new AgentConnectionFactory();

  public static AgentConnectionFactory getInstance()
  {
    return instance;
  }

  public Connection createConnectionInstance(Constants.ConnectionType type, Constants.ConnectionSubType subType, AgentLogger logger)
  {
    return new SocketConnection(logger);
  }
}
