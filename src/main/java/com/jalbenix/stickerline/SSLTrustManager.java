/*
 * Builds one process-wide TLS socket factory lazily. instance() creates the singleton on the first
 * call, and getSSLSocketFactory() builds the factory once and returns the same object afterwards.
 * Both methods are synchronized, so concurrent first calls share one object.
 */
package com.jalbenix.stickerline;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Gives the socket factory of an SSLContext that trusts what the platform's default trust store
 * trusts.
 */
public class SSLTrustManager {
    private static SSLTrustManager mInstance;
    private SSLSocketFactory mSocketFactory;

    public static synchronized SSLTrustManager instance() {
        if (mInstance == null) {
            mInstance = new SSLTrustManager();
        }
        return mInstance;
    }

    public synchronized SSLSocketFactory getSSLSocketFactory() {
        if (mSocketFactory == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trust store.
                factory.init((KeyStore) null);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, factory.getTrustManagers(), null);
                mSocketFactory = context.getSocketFactory();
            } catch (Exception e) {
                // Any failure in these steps becomes an unchecked exception, and mSocketFactory
                // stays null, so the next call tries again.
                throw new IllegalStateException("No SSL context", e);
            }
        }
        return mSocketFactory;
    }
}
