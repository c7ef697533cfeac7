package com.cavisson.commons.messages;

// Stand-in for the outside message library's message: a header and an optional JSON body.
public class NDMessage
{
  private NDMessageHeader ndMessageHeader;
  private NDMessageJsonBody ndMessageBody;

  public NDMessageHeader getNdMessageHeader()
  {
    return ndMessageHeader;
  }

  public void setNdMessageHeader(NDMessageHeader ndMessageHeader)
  {
    this.ndMessageHeader = ndMessageHeader;
  }

  public NDMessageJsonBody getNdMessageBody()
  {
    return ndMessageBody;
  }

  public void setNdMessageBody(NDMessageJsonBody ndMessageBody)
  {
    this.ndMessageBody = ndMessageBody;
  }

  public String toString()
  {
    return ndMessageHeader + (ndMessageBody == null ? "" : " " + ndMessageBody.getJsonBody());
  }
}
