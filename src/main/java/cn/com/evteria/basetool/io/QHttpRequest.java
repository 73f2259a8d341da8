package cn.com.evteria.basetool.io;

import java.util.ArrayList;

/**
 * One request for HttpRequestHelper. A non-empty body makes it a POST; headers holds Pair entries
 * and may be null.
 */
public class QHttpRequest
{
  String url;
  byte[] body;
  String contentType;
  ArrayList headers;

  public QHttpRequest(String url, byte[] body, String contentType, ArrayList headers)
  {
    this.url = url;
    this.body = body;
    this.contentType = contentType;
    this.headers = headers;
  }
}
