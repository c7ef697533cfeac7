package com.cavisson.commons.messages;

// Stand-in for the outside message library's JSON body.
public class NDMessageJsonBody
{
  private String contentType;
  private int contentLength;
  private String jsonBody;

  public String getContentType()
  {
    return contentType;
  }

  public void setContentType(String contentType)
  {
    this.contentType = contentType;
  }

  public void setContentLength(int contentLength)
  {
    this.contentLength = contentLength;
  }

  public String getJsonBody()
  {
    return jsonBody;
  }

  public void setJsonBody(String jsonBody)
  {
    this.jsonBody = jsonBody;
  }
}
