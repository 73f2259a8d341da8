package cn.com.evteria.basetool.io;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllX509ManagerAlt implements X509TrustManager
{
  TrustAllSslSocketFactory owner;

  TrustAllX509ManagerAlt(TrustAllSslSocketFactory paramTrustAllSslSocketFactory)
  {
  }

  public void checkClientTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString)
  {
  }

  public void checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString)
  {
  }

  public X509Certificate[] getAcceptedIssuers()
  {
    return null;
  }
}
