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
class KeyStoreSslSocketFactory extends SSLSocketFactory
{

    /**
     * Field initializers run after super(), so the context already exists when the constructor
     * calls init.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    /**
     * keyStore must be loaded, because size() throws KeyStoreException on a store that was never
     * loaded.
     */
    public KeyStoreSslSocketFactory(KeyStore keyStore)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
    {
        // The parent is built from the same store, but the two overrides below take their sockets
        // from sslContext instead.
        super(keyStore);
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // An empty store falls back to the platform's trusted certificates
        trustManagerFactory.init(keyStore.size() > 0 ? keyStore : null);
        // No key managers are given, so no client certificate is presented; a null random source
        // lets the platform pick one.
        this.sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
    }

    /**
     * Both overrides take sockets from the private context, not from the parent factory's context.
     */
    public Socket createSocket()
            throws IOException
    {
        // The socket comes back unconnected, and the caller connects it.
        return this.sslContext.getSocketFactory().createSocket();
    }

    /**
     * Layers TLS over an already connected socket, for example a tunnel through a proxy;
     * autoClose says whether closing the TLS socket also closes the underlying one.
     */
    public Socket createSocket(
            Socket socket, String host, int port, boolean autoClose)
            throws IOException
    {
        return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
