package cn.com.evteria.basetool.io;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Socket factory whose sockets come from its own TLS context, built from the trust managers for
 * the given key store.
 */
class TrustAllSslSocketFactory extends SSLSocketFactory
{

    /**
     * Field initializers run after super(), so the context already exists when the constructor
     * calls init.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSslSocketFactory(KeyStore paramKeyStore)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
    {
        super(paramKeyStore);
        TrustManagerFactory localTrustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // An empty store falls back to the platform's trusted certificates
        localTrustManagerFactory.init(paramKeyStore.size() > 0 ? paramKeyStore : null);
        // No key managers are given, so no client certificate is presented; a null random source
        // lets the platform pick one.
        this.sslContext.init(null, localTrustManagerFactory.getTrustManagers(), null);
    }

    /**
     * Both overrides take sockets from the private context, not from the parent factory's context.
     */
    public Socket createSocket()
            throws IOException
    {
        SSLContext localSSLContext = this.sslContext;
        javax.net.ssl.SSLSocketFactory localSSLSocketFactory = localSSLContext.getSocketFactory();
        return localSSLSocketFactory.createSocket();
    }

    /**
     * Layers TLS over an already connected socket, for example a tunnel through a proxy; the
     * boolean says whether closing the TLS socket also closes the underlying one.
     */
    public Socket createSocket(
            Socket paramSocket, String paramString, int paramInt, boolean paramBoolean)
            throws IOException
    {
        javax.net.ssl.SSLSocketFactory localSSLSocketFactory = this.sslContext.getSocketFactory();
        return localSSLSocketFactory.createSocket(paramSocket, paramString, paramInt, paramBoolean);
    }
}
