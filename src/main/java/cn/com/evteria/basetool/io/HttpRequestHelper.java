/*
 * Sends one QHttpRequest through the shared client pool and returns a QHttpResponse only for
 * status 200. execute first checks connectivity and then calls executeOnce, which takes its wap
 * settings from the active network. buildRequest makes a GET or POST and may rewrite its URL, and
 * createClient may add a proxy along with the interceptors. executeOnce then reads the body into
 * the response. Every failure comes back as null, from no network to a non-200 status or an
 * exception. The ExceptionHolder lets execute see which exception executeOnce caught.
 */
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
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class HttpRequestHelper
{
  public static QHttpResponse execute(Context context, QHttpRequest request)
  {
    // The holder starts empty, and executeOnce fills it only for an unknown host or a timeout.
    ExceptionHolder holder = new ExceptionHolder(null);
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    QHttpResponse response;
    // No active network and an inactive one both end in null before anything is sent.
    if (connectivityManager.getActiveNetworkInfo() == null)
    {
      response = null;
    }
    else
    {
      if (connectivityManager.getActiveNetworkInfo().isConnected())
      {
        for (int i = 0; i < 1; i++)
        {
          response = executeOnce(context, request, holder);
          if (holder.getException() instanceof SocketTimeoutException)
            return null;
          if (holder.getException() instanceof UnknownHostException)
            return null;
          if (response == null)
            return null;
          if (200 == response.statusCode)
            return response;
        }
        return null;
      }
      response = null;
    }
    return response;
  }

  private static QHttpResponse executeOnce(Context context, QHttpRequest request, ExceptionHolder holder)
  {
    // xonline controls the X-Online-Host header and, together with useWap, whether the URL is
    // rewritten.
    boolean xonline = ApnHelper.isWapNetwork(context);
    NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE))
        .getActiveNetworkInfo();
    QHttpResponse response;
    if (networkInfo == null)
    {
      response = null;
    }
    else
    {
      // Every type but wifi is treated as possibly going through a wap gateway.
      boolean useWap = networkInfo.getType() != ConnectivityManager.TYPE_WIFI;
      try
      {
        response = new QHttpResponse();
        HttpRequestBase httpRequest = buildRequest(context, request, xonline, useWap);
        HttpResponse httpResponse = createClient(context, useWap).execute(httpRequest);
        StatusLine statusLine = httpResponse.getStatusLine();
        if (statusLine == null)
        {
          response = null;
        }
        else
        {
          if (MiCommplatform.getInstance().isDebugMode())
            Logger.log("MiGameSDK", "Http Response Code " + statusLine.getStatusCode());
          if (200 != statusLine.getStatusCode())
          {
            // The refused body is read too, so its connection goes back to the pool.
            EntityUtils.toByteArray(httpResponse.getEntity());
            response = null;
          }
          else
          {
            response.statusCode = statusLine.getStatusCode();
            response.content = EntityUtils.toByteArray(httpResponse.getEntity());
          }
        }
      }
      catch (UnknownHostException e)
      {
        // Only these two exceptions reach the holder; any other exception is printed and gives
        // null, with the holder left empty.
        holder.setException(e);
        response = null;
      }
      catch (SocketTimeoutException e)
      {
        holder.setException(e);
        response = null;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        response = null;
      }
    }
    return response;
  }

  public static String getHost(String url)
  {
    // URI.create throws IllegalArgumentException for a malformed URL, and getHost returns null
    // when the URL has no host part.
    return URI.create(url).getHost();
  }

  public static HttpClient createClient(Context context, boolean useWap)
  {
    DefaultHttpClient client = HttpClientFactory.createClient();
    // The proxy goes into this client's own parameter layer, and only off wifi when
    // ApnHelper.isCtwap holds.
    if ((useWap) && (ApnHelper.isCtwap(context)))
    {
      client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("10.0.0.200", 80));
    }
    client.addRequestInterceptor(new RequestInterceptor());
    client.addResponseInterceptor(new ResponseInterceptor());
    return client;
  }

  public static HttpRequestBase buildRequest(Context context, QHttpRequest request, boolean xonline, boolean useWap)
  {
    String url = request.url;
    // The rewrite applies only to plain http off wifi, when isCmwap or isUniwap holds and xonline
    // is set; https URLs keep their host.
    if (useWap && !url.startsWith("https")
        && (ApnHelper.isCmwap(context) || ApnHelper.isUniwap(context)) && xonline)
    {
      url = rewriteHost(request.url);
    }
    HttpRequestBase httpRequest;
    // A null or empty body gives a GET; a body of at least one byte gives a POST with the
    // request's content type.
    if ((request.body != null) && (request.body.length > 0))
    {
      HttpPost post = new HttpPost(url);
      post.setEntity(new ByteArrayEntity(request.body));
      post.setHeader("Content-Type", request.contentType);
      httpRequest = post;
    }
    else
    {
      httpRequest = new HttpGet(url);
    }
    // The host is taken from request.url, not from the possibly rewritten url, so the header names
    // the original host.
    if (xonline)
      httpRequest.setHeader("X-Online-Host", getHost(request.url));
    if (request.headers != null)
    {
      // Caller headers are set last, and setHeader replaces by name, so a caller header with the
      // same name overrides Content-Type or X-Online-Host.
      for (Pair header : (ArrayList<Pair>) request.headers)
      {
        httpRequest.setHeader((String) header.first, (String) header.second);
      }
    }
    return httpRequest;
  }

  private static final String rewriteHost(String url)
  {
    if (url.indexOf("http://10.0.0.172") > -1)
    {
      return url;
    }
    StringBuffer rewritten = new StringBuffer();
    rewritten.append("http://10.0.0.172");
    URI uri = URI.create(url);
    if (-1 != uri.getPort())
    {
      rewritten.append(":" + uri.getPort());
    }
    // The raw path and query keep their escapes, so the parameters reach the gateway unchanged.
    rewritten.append(uri.getRawPath());
    if (uri.getRawQuery() != null)
    {
      rewritten.append('?');
      rewritten.append(uri.getRawQuery());
    }
    return rewritten.toString();
  }
}
