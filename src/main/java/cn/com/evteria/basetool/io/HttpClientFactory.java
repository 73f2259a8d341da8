/*
 * Builds the shared HTTP setup once in init. Protocol, pool and timeout limits go into one
 * parameter set, and the http and https schemes go into a registry. Both then go into a pooled
 * connection manager. createClient hands out DefaultHttpClient instances that run over that pool.
 * The https socket factory trusts either the single X.509 certificate passed in or, when none is
 * given, the platform's default certificates.
 */
package cn.com.evteria.basetool.io;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.HttpVersion;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.DefaultedHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Holds one parameter set and one pooled connection manager that every client it creates shares;
 * a client's own settings stay with that client.
 * init must run before createClient.
 */
public final class HttpClientFactory
{
  private static HttpParams params;
  private static PooledConnectionManager connManager;

  public static DefaultHttpClient createClient()
  {
    // Before init both fields are null, so the client gets no shared pool and no shared settings.
    // Each client writes to its own layer over the shared settings, so that a proxy set on one
    // stays with it.
    return new DefaultHttpClient(connManager, params == null ? null : new DefaultedHttpParams(new BasicHttpParams(), params));
  }

  public static void init(InputStream certificate)
  {
    // Calling init again replaces both static fields; clients made earlier keep the old parameters
    // and pool.
    params = new BasicHttpParams();
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(params, "UTF-8");

    // At most 20 pooled connections in total and 6 per route, so one host can't take the whole
    // pool; a request waits up to 60000 ms for a free connection.
    ConnManagerParams.setMaxTotalConnections(params, 20);
    ConnManagerParams.setTimeout(params, 60000L);
    ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(6));
    // A connect or a stalled read gives up after 30000 ms; the read case throws
    // SocketTimeoutException, which HttpRequestHelper reports through its holder.
    HttpConnectionParams.setConnectionTimeout(params, 30000);
    HttpConnectionParams.setSoTimeout(params, 30000);
    HttpClientParams.setRedirecting(params, true);
    HttpConnectionParams.setSocketBufferSize(params, 8192);

    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));


    if (certificate != null){
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = null;

            // The finally closes the caller's stream even when parsing fails, so init takes
            // ownership of the stream once it is passed in.
            try {
                ca = cf.generateCertificate(certificate);
            } finally {

                certificate.close();
            }


            String keyStoreType = "PKCS12";
            String provider = "BC";
            // A new, empty PKCS12 store from the BC provider holds only this certificate, so the
            // socket factory trusts server chains that lead to it and not the platform's default
            // list.
            KeyStore keyStore = KeyStore.getInstance(keyStoreType, provider);
            keyStore.load(null, null);
            String certificateAlias = "trust";
            keyStore.setCertificateEntry(certificateAlias, ca);

            KeyStoreSslSocketFactory sslFactory = new KeyStoreSslSocketFactory(keyStore);
            // Browser-compatible checking lets a wildcard certificate name match subdomains at any
            // depth.
            sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            schemeRegistry.register(new Scheme("https", sslFactory, 443));
        } catch (Exception e) {
            // Any failure in this block leaves https unregistered, so the pool is built with only
            // the http scheme.
            e.printStackTrace();
        }

    }
    else
      try
      {
        // The store is loaded with no entries, so the socket factory uses the system trust instead
        // of a supplied certificate.
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        KeyStoreSslSocketFactory sslFactory = new KeyStoreSslSocketFactory(keyStore);
        sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        schemeRegistry.register(new Scheme("https", sslFactory, 443));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    connManager = new PooledConnectionManager(params, schemeRegistry);
  }
}
