/*
 * Apache HttpClient socket factory that builds its sockets from its own TLS SSLContext rather than
 * the superclass's trust store. create() builds one over an empty KeyStore with browser-compatible
 * hostname checking, and falls back to the library's default factory if anything throws. The
 * layered createSocket checks the host name after creating each socket.
 */
package com.dorrafen.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 访问https时使用系统默认的证书校验
 */
public final class TrustAllSSLSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    private TrustAllSSLSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        // Null arguments make SSLContext use the platform's default key managers, trust managers
        // and random source.
        sslContext.init(null, null, null);
    }

    public static SSLSocketFactory create() {
        SSLSocketFactory factory = null;
        try {
            // The empty key store only satisfies the superclass constructor; sockets come from
            // sslContext.
            factory = new TrustAllSSLSocketFactory(createEmptyKeyStore());
            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Throwable e) {
            e.printStackTrace();
            // The fallback is the library's default factory.
            factory = SSLSocketFactory.getSocketFactory();
        }
        return factory;
    }

    private static KeyStore createEmptyKeyStore() {
        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments initialises an empty store; on failure the error is
            // printed and null is returned.
            ks.load(null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ks;
    }

    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // The verifier checks the socket's server certificate against host and throws an
        // IOException on a mismatch, so no socket is returned in that case.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

}
