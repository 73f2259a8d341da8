/*
 * Accepts every client and server chain, because both checks return without throwing, and reports
 * null as its accepted issuers.
 */
package cn.com.evteria.basetool.io;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllX509ManagerAlt implements X509TrustManager
{
  KeyStoreSslSocketFactory owner;

  TrustAllX509ManagerAlt(KeyStoreSslSocketFactory owner)
  {
  }

  public void checkClientTrusted(X509Certificate[] chain, String authType)
  {
  }

  public void checkServerTrusted(X509Certificate[] chain, String authType)
  {
  }

  public X509Certificate[] getAcceptedIssuers()
  {
    return null;
  }
}
