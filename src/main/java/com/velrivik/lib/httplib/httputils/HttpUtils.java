package com.velrivik.lib.httplib.httputils;

import java.security.KeyStore;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * TLS settings of HttpClient's okhttp client: its SSL context, and the hosts its callers name (the verify
 * hosts). Every host's certificate is checked against its name by the platform's check.
 */
public final class HttpUtils {

    private static final Set<String> VERIFY_HOSTS = new CopyOnWriteArraySet<>();

    private HttpUtils() {
    }

    /**
     * The client takes sslContext's sockets with the platform's trust manager and host-name check;
     * a null sslContext keeps okhttp's own TLS.
     */
    public static void setSSLContext(OkHttpClient.Builder builder, SSLContext sslContext) {
        if (sslContext == null) {
            return;
        }
        builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager());
        HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
        builder.hostnameVerifier(platform);
    }

    /**
     * hosts: one host, or several separated by commas; null adds none.
     */
    public static void addVerifyHosts(String hosts) {
        if (hosts == null) {
            return;
        }
        for (String host : hosts.split(",")) {
            if (!host.trim().isEmpty()) VERIFY_HOSTS.add(host.trim());
        }
    }

    public static void removeVerifyHosts(String hosts) {
        if (hosts == null) {
            return;
        }
        for (String host : hosts.split(",")) {
            VERIFY_HOSTS.remove(host.trim());
        }
    }

    public static void resetVerifyHosts() {
        VERIFY_HOSTS.clear();
    }

    private static X509TrustManager trustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) return (X509TrustManager) manager;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager");
    }
}
