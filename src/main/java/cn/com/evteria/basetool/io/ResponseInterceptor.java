package cn.com.evteria.basetool.io;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Hands a gzip-encoded body on as its decompressed stream.
 */
class ResponseInterceptor implements HttpResponseInterceptor
{
  public void process(HttpResponse paramHttpResponse, HttpContext paramHttpContext)
  {
    HttpEntity localHttpEntity = paramHttpResponse.getEntity();
    Header localHeader = paramHttpResponse.getFirstHeader("Content-Encoding");
    if ((localHttpEntity != null) && (localHeader != null) && (localHeader.getValue().toLowerCase().contains("gzip")))
      paramHttpResponse.setEntity(new GzipHttpEntity(localHttpEntity));
  }
}
