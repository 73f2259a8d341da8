package cn.com.evteria.basetool.io;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllX509Manager
        implements X509TrustManager
{
    final TrustAllSslSocketFactory owner;

    TrustAllX509Manager(TrustAllSslSocketFactory paramTrustAllSslSocketFactory)
    {
        this.owner = paramTrustAllSslSocketFactory;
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
