package com.cavisson.commons.agent.api;

import java.io.IOException;

// Stand-in for the outside agent library's connection to the collector (NDC): the members that
// the application calls, plus the byte reads and writes that NDMessageProtocol uses.
public interface Connection
{
  // 1 when connected, -2 when the host refused or could not be reached.
  byte connect(com.cavisson.commons.agent.impl.ConnectionInfo info) throws com.cavisson.commons.agent.impl.ConnectionException;

  void closeConnection();

  boolean isConnected();

  // One line of text from the collector; null at the end of the stream or when none came in time.
  String readResponseLine() throws IOException;

  void write(byte[] data) throws IOException;

  // Exactly length bytes; null when the stream ended first.
  byte[] readBytes(int length) throws IOException;
}
