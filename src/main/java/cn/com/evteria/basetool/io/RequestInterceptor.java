package cn.com.evteria.basetool.io;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks the server for a gzip-compressed answer.
 */
class RequestInterceptor implements HttpRequestInterceptor
{
  public void process(HttpRequest request, HttpContext context)
  {
    // A header the caller set wins. Otherwise gzip is asked for, and ResponseInterceptor unpacks
    // it.
    if (!request.containsHeader("Accept-Encoding"))
      request.addHeader("Accept-Encoding", "gzip");
  }
}
