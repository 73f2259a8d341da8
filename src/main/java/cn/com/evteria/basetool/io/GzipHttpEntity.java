/*
 * Wraps another HTTP entity so that reading its content yields gunzipped bytes, while
 * HttpEntityWrapper passes the other calls through to the wrapped entity.
 */
package cn.com.evteria.basetool.io;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipHttpEntity extends HttpEntityWrapper
{
  public GzipHttpEntity(HttpEntity entity)
  {
    super(entity);
  }

  public InputStream getContent()
  {
    try
    {
      return new GZIPInputStream(this.wrappedEntity.getContent());
    }
    catch (Throwable e)
    {
      throw sneakyThrow(e);
    }
  }

  public long getContentLength()
  {
    // The decompressed size isn't known in advance, and -1 is the library's value for an unknown
    // length.
    return -1L;
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
  {
    throw (T) throwable;
  }
}
