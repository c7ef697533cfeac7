package com.cavisson.commons.agent.impl;

// Stand-in for the outside agent library's connection failure: settings that name no host or port.
public class ConnectionException extends Exception
{
  public ConnectionException(String msg)
  {
    super(msg);
  }
}
