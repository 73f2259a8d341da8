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
  public void process(HttpResponse response, HttpContext context)
  {
    HttpEntity entity = response.getEntity();
    Header encoding = response.getFirstHeader("Content-Encoding");
    // The match ignores case and can be anywhere in the value, so "x-gzip" or a list with gzip
    // also counts. Responses without a body are left alone.
    if ((entity != null) && (encoding != null) && (encoding.getValue().toLowerCase().contains("gzip")))
      response.setEntity(new GzipHttpEntity(entity));
  }
}
