/*
 * Configures and holds one shared OkHttpClient for the library. instance() returns the singleton,
 * and init() creates the OkHttpClient.Builder with logging, timeouts, a disk cache and SSL
 * settings, then initialises the download and request managers. The chained setters adjust that
 * builder afterwards. getOkHttpClient() builds the client lazily on first use, so builder changes
 * take effect only if made before that first call or after release() clears the client. init()
 * must run before any setter, since the builder is created only there. Global callbacks and a
 * response delay value are stored here for other classes to read.
 */
package com.velrivik.lib.httplib.http.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velrivik.lib.httplib.base.HttpFileCallback;
import com.velrivik.lib.httplib.base.HttpGlobalCallback;
import com.velrivik.lib.httplib.httputils.HttpUtils;
import com.velrivik.lib.httplib.manager.HttpDownloadManager;
import com.velrivik.lib.httplib.manager.HttpRequestManager;
import com.velrivik.lib.httplib.manager.HttpUploadManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings("all")
public class HttpClient {

    /**
     * Singleton instance, created on the first instance() call and not reset by release().
     */
    private static HttpClient mHttpClient;
    private final int DEFAULT_TIMEOUT_SECONDS = 20;
    private HttpGlobalCallback mGlobalCallback;
    private HttpFileCallback mFileDownloadCallback;
    private HttpFileCallback mFileUploadCallback;
    private OkHttpClient.Builder builder;
    private OkHttpClient mOkHttpClient;
    /**
     * Disk cache limit in bytes: 10 * 1024 * 1024 = 10,485,760, which is 10 MiB.
     */
    private int cacheSize = 10 * 1024 * 1024;
    private long responseDelayTime = 0;

    private HttpClient() {

    }

    /**
     * The null check runs inside the synchronized block, so two threads cannot both create an
     * instance.
     */
    public static HttpClient instance() {
        synchronized ("client") {
            if (mHttpClient == null) {
                mHttpClient = new HttpClient();
            }
        }
        return mHttpClient;
    }

    public HttpClient init(Context context, boolean debug, SSLContext sslContext) {
        return init(context, debug, sslContext, null);
    }

    /**
     * The builder is rebuilt only while no client has been built yet. Once getOkHttpClient() has
     * run, repeated calls change nothing and just return this. A null verifyHosts is passed
     * straight to HttpUtils.
     */
    public HttpClient init(Context context, boolean debug, SSLContext sslContext, String verifyHosts) {
        if (mOkHttpClient == null) {
            builder = new OkHttpClient.Builder();
            if (debug) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                        new HttpLoggingInterceptor.Logger() {
                            @Override
                            public void log(String s) {
                                Log.i("okhttp", s); // 设置输出日志，在已连接手机，打开USB调试，打开Logcat查看日志
                            }
                        });
                // BODY level logs headers and full bodies, so the interceptor is added only when
                // debug is true.
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
            }
            builder.connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            builder.readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            builder.writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            // When external storage has no cache directory, the cache is skipped and the builder
            // has no cache.
            if (null != context.getExternalCacheDir()) {
                Cache cache = getCache(context.getExternalCacheDir().getAbsolutePath());
                builder.cache(cache);
            }
            HttpUtils.setSSLContext(builder, sslContext);
            HttpUtils.addVerifyHosts(verifyHosts);
            HttpDownloadManager.instance().init(context);
            HttpRequestManager.instance().init(context);
        }
        return this;
    }

    public void addVerifyHosts(String host) {
        HttpUtils.addVerifyHosts(host);
    }

    public void removeVerifyHosts(String host) {
        HttpUtils.removeVerifyHosts(host);
    }

    /**
     * Clears the host rules and releases the three managers, then cancels queued and running calls
     * and closes the cache. Clearing mOkHttpClient lets the next getOkHttpClient() build a fresh
     * client from the current builder.
     */
    public void release() {
        HttpUtils.resetVerifyHosts();
        HttpDownloadManager.instance().release();
        HttpUploadManager.instance().release();
        HttpRequestManager.instance().release();
        if (null != mOkHttpClient) {
            mOkHttpClient.dispatcher().cancelAll();
            Cache cache = mOkHttpClient.cache();
            if (null != cache) {
                try {
                    cache.close();
                } catch (IOException e) {
                    Log.w("okhttp", "cache close failed", e);
                }
            }
        }
        mOkHttpClient = null;
    }

    /**
     * Returns null for an empty or null path, which callers treat as no cache. Otherwise it
     * creates the directory if missing and caps the cache at cacheSize.
     */
    private Cache getCache(String cacheDirPath) {
        if (TextUtils.isEmpty(cacheDirPath))
            return null;
        File cacheDir = new File(cacheDirPath);//缓存文件路径
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        /**设置缓存**/
        int maxAge = 60;
        new CacheControl.Builder().maxAge(maxAge, TimeUnit.SECONDS).build();
        return new Cache(cacheDir, cacheSize);
    }

    protected OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null)
            mOkHttpClient = builder.build();
        return mOkHttpClient;
    }

    /**
     * Unlike the read and write setters, this one takes its own time unit.
     */
    public HttpClient setConnectTimeout(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
        return this;
    }

    /**
     * The timeout is in seconds.
     */
    public HttpClient setReadTimeout(long timeout) {
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        return this;
    }

    public HttpClient setWriteTimeout(long timeout) {
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        return this;
    }

    public HttpClient setCacheDirPath(String cacheDirPath) {
        Cache cache = getCache(cacheDirPath);
        if (cache != null)
            builder.cache(cache);
        return this;
    }

    public HttpClient addInterceptor(Interceptor interceptor) {
        if(interceptor != null){
            builder.addInterceptor(interceptor);
        }
        return this;
    }

    public void setGlobalHttpNormalCallback(HttpGlobalCallback callback) {
        mGlobalCallback = callback;
    }

    public void setGlobalDownloadCallback(HttpFileCallback callback) {
        mFileDownloadCallback = callback;
    }

    public void setGlobalUploadCallback(HttpFileCallback callback) {
        mFileUploadCallback = callback;
    }

    public HttpGlobalCallback getGlobalHttpNormalCallback() {
        return mGlobalCallback;
    }

    protected HttpFileCallback getFileDownloadCallback() {
        return mFileDownloadCallback;
    }

    protected HttpFileCallback getFileUploadCallback() {
        return mFileUploadCallback;
    }

    public long getResponseDelayTime() {
        return responseDelayTime;
    }

    /**
     * The value is only stored here; readers get it through getResponseDelayTime().
     */
    public void setResponseDelayTime(long responseDelayTime) {
        this.responseDelayTime = responseDelayTime;
    }
}
