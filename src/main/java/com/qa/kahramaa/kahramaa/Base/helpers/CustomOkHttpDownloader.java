/*
 * A Picasso OkHttpDownloader subclass that keeps a login token and sets up an SSLContext with
 * platform-default managers. Two nested helpers go with it. The trust manager passes each
 * certificate check to the platform's default X509TrustManager, found through a
 * TrustManagerFactory. The hostname verifier defers to the default verifier of HttpsURLConnection.
 */
package com.qa.kahramaa.kahramaa.Base.helpers;

import android.content.Context;

import com.squareup.picasso.OkHttpDownloader;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomOkHttpDownloader extends OkHttpDownloader{

    /**
     * Built per instance and holds one nested trust manager.
     */
    TrustManager[] trustManager=new TrustManager[] { new TrustEverythingTrustManager() };
    private String loginToken;
    SSLContext sslContext = null;

    public CustomOkHttpDownloader(Context context, String loginToken) {
        super(context);
        this.loginToken=loginToken;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // Platform default trust managers validate the server certificate chain
            sslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {

        } catch (KeyManagementException e) {

        }
    }

    public static class TrustEverythingTrustManager implements X509TrustManager
    {
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {
            // Each check goes to the platform default manager, so a chain it rejects raises
            // CertificateException here, as does failing to obtain that manager.
            defaultTrustManager().checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {
            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        public X509Certificate[] getAcceptedIssuers()
        {
            // Returns an empty array instead of throwing when no default manager can be obtained.
            try {
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }

        /**
         * Builds a new factory on every call; init with a null KeyStore loads the system default
         * trust store, and the first X509TrustManager found is returned. Security errors are
         * wrapped in CertificateException, and the same exception is thrown when no X509 manager
         * is present.
         */
        private static X509TrustManager defaultTrustManager() throws CertificateException
        {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No X509TrustManager available");
        }
    }
    public static class VerifyEverythingHostnameVerifier implements HostnameVerifier
    {
        public boolean verify(String hostname, SSLSession session)
        {
            // Returns whatever the HttpsURLConnection default verifier decides for this host and
            // session.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
