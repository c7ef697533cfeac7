package com.cavisson.commons.agent.api;

// Stand-in for the outside agent library's logger type, which the application hands to the
// connection factory and the message protocol.
public interface AgentLogger
{
  void debug(String msg);

  void error(String msg, Throwable e);
}
