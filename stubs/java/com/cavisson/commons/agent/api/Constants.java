package com.cavisson.commons.agent.api;

// Stand-in for the outside agent library's connection kinds: the ones the application names.
public class Constants
{
  public enum ConnectionType { SOCKET }

  public enum ConnectionSubType { BULKDATA }
}
