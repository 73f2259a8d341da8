package cn.com.evteria.basetool.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.evteria.basetool.log.Logger;

import com.xiaomi.gamecenter.sdk.ApnHelper;
import com.xiaomi.gamecenter.sdk.ExceptionHolder;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.Pair;

import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends a QHttpRequest and returns a response only for status 200. The route depends on the
 * network type and the operator's wap gateway.
 */
public final class HttpRequestHelper
{
  /**
   * Returns null when there is no connected network, on timeout, on unknown host, on any other
   * failure, or on a status other than 200.
   */
  public static QHttpResponse execute2(Context context, QHttpRequest request)
  {
    ExceptionHolder localHolder = new ExceptionHolder(null);
    ConnectivityManager localConnectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    QHttpResponse localObject;
    if (localConnectivityManager.getActiveNetworkInfo() == null)
    {
      localObject = null;
    }
    else
    {
      if (localConnectivityManager.getActiveNetworkInfo().isConnected())
      {
        // Runs a single attempt. Raising the bound would add retries, but timeouts and unknown
        // hosts still return at once.
        for (int i = 0; i < 1; i++)
        {
          localObject = executeOnce(context, request, localHolder);
          if (localHolder.getException() instanceof SocketTimeoutException)
            return null;
          if (localHolder.getException() instanceof UnknownHostException)
            return null;
          if (localObject == null)
            return null;
          if ((localObject != null) && (200 == localObject.statusCode))
            return localObject;
        }
        return null;
      }
      localObject = null;
    }
    return localObject;
  }

  private static QHttpResponse executeOnce(Context context, QHttpRequest request, ExceptionHolder paramHolder)
  {
    // Decides whether the X-Online-Host header is sent and whether the URL is rewritten for the
    // gateway.
    boolean xonline = ApnHelper.isWapNetwork(context);
    NetworkInfo localNetworkInfo = ((ConnectivityManager)context.getSystemService("connectivity"))
        .getActiveNetworkInfo();
    QHttpResponse localObject1;
    if (localNetworkInfo == null)
    {
      localObject1 = null;
    }
    else
    {
      // A type of 1 is ConnectivityManager.TYPE_WIFI. Every other type is treated as possibly
      // going through a wap gateway.
      int i = localNetworkInfo.getType();
      try
      {
        localObject1 = new QHttpResponse();
        HttpRequestBase localHttpRequestBase = buildRequest(context, request, xonline, i != 1);
        HttpResponse localHttpResponse = createClient(context, i != 1).execute(localHttpRequestBase);
        StatusLine statusLine = localHttpResponse.getStatusLine();
        if (statusLine == null)
        {
          localObject1 = null;
        }
        else
        {
          if (MiCommplatform.getInstance().isDebugMode())
            Logger.log("MiGameSDK", "Http Response Code " + statusLine.getStatusCode());
          if (200 != statusLine.getStatusCode())
          {
            // The refused body is read too, so its connection goes back to the pool.
            EntityUtils.toByteArray(localHttpResponse.getEntity());
            localObject1 = null;
          }
          else
          {
            localObject1.statusCode = statusLine.getStatusCode();
            // Reads the whole body into memory, which also releases the connection back to the
            // pool.
            localObject1.content = EntityUtils.toByteArray(localHttpResponse.getEntity());
          }
        }
      }
      catch (UnknownHostException localUnknownHostException)
      {
        // These two exceptions are recorded so the caller can tell them apart; everything else
        // only prints a trace.
        paramHolder.setException(localUnknownHostException);
        localObject1 = null;
      }
      catch (SocketTimeoutException localSocketTimeoutException)
      {
        paramHolder.setException(localSocketTimeoutException);
        localObject1 = null;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        localObject1 = null;
      }
    }
    return localObject1;
  }

  public static String getHost2(String paramString)
  {
    // Throws IllegalArgumentException for a string that is not a valid URI.
    URI localURI = URI.create(paramString);
    return localURI.getHost();
  }

  public static HttpClient createClient(Context context, boolean useWap)
  {
    DefaultHttpClient localDefaultHttpClient = HttpClientFactory.createClient();
    if ((useWap) && (ApnHelper.isCtwap(context)))
    {
      HttpHost localHttpHost = new HttpHost("10.0.0.200", 80);
      localDefaultHttpClient.getParams().setParameter("http.route.default-proxy", localHttpHost);
    }
    // Each call builds a new client with fresh interceptors, while the connection pool stays
    // shared.
    localDefaultHttpClient.addRequestInterceptor(new RequestInterceptor());
    localDefaultHttpClient.addResponseInterceptor(new ResponseInterceptor());
    return localDefaultHttpClient;
  }

  public static HttpRequestBase buildRequest(Context context, QHttpRequest request, boolean xonline, boolean useWap)
  {
    String str1 = request.url;
    // https URLs are never rewritten, and the rewrite also needs cmwap or uniwap with xonline set.
    if (useWap && !str1.startsWith("https")
        && (ApnHelper.isCmwap(context) || ApnHelper.isUniwap(context)) && xonline)
    {
      str1 = rewriteHost(request.url);
    }
    HttpRequestBase localHttpRequestBase;
    // A non-empty body makes the request a POST; a null or empty body makes it a GET.
    if ((request.body != null) && (request.body.length > 0))
    {
      HttpPost localHttpPost = new HttpPost(str1);
      localHttpPost.setEntity(new ByteArrayEntity(request.body));
      localHttpPost.setHeader("Content-Type", request.contentType);
      localHttpRequestBase = localHttpPost;
    }
    else
    {
      localHttpRequestBase = new HttpGet(str1);
    }
    if (xonline)
      localHttpRequestBase.setHeader("X-Online-Host", getHost2(request.url));
    if (request.headers != null)
    {
      for (Pair localPair : (ArrayList<Pair>) request.headers)
      {
        // setHeader replaces any header of the same name, so later pairs override earlier ones,
        // including the Content-Type set above.
        localHttpRequestBase.setHeader((String) localPair.first, (String) localPair.second);
      }
    }
    return localHttpRequestBase;
  }

  private static final String rewriteHost(String url)
  {
    // A URL that already names the gateway is returned as it is, so rewriting twice is harmless.
    if (url.indexOf("http://10.0.0.172") > -1)
    {
      return url;
    }
    StringBuffer cli = new StringBuffer();
    cli.append("http://10.0.0.172");
    URI localURI = URI.create(url);
    if (-1 != localURI.getPort())
    {
      cli.append(":" + localURI.getPort());
    }
    // The raw path and query keep their escapes, so the parameters reach the gateway unchanged.
    cli.append(localURI.getRawPath());
    if (localURI.getRawQuery() != null)
    {
      cli.append('?');
      cli.append(localURI.getRawQuery());
    }
    return cli.toString();
  }
}
