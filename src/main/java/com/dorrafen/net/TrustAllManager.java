/*
 * X509TrustManager whose two check methods return without throwing for any chain and whose
 * getAcceptedIssuers returns null; the constructor ignores its factory argument.
 */
package com.dorrafen.net;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 信任所有的证书管理
 */
final class TrustAllManager implements X509TrustManager {
    TrustAllManager(TrustAllSSLSocketFactory factory) {

    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {

    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) {

    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

}
