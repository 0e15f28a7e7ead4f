/*
 * Holds one process-wide OkHttp setup and hands out Retrofit Api instances built on it. init must
 * run first: it stores the context, creates a main-looper Handler, and fills a shared builder with
 * a 10 MB disk cache, 20-second timeouts, optional body logging and a TLS socket factory backed by
 * the platform trust store. The fluent setters change only that builder. The client in
 * mOkHttpClient is replaced only by init or build(), and getApi wraps whichever client is held at
 * that moment.
 */
package com.velrivik.httplib.https

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.gson.GsonBuilder
import com.velrivik.httplib.https.api.Api
import com.velrivik.httplib.https.callback.HttpCallback
import com.velrivik.httplib.utils.TSLogger

import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlin.LazyThreadSafetyMode

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Http管理
 */
@SuppressLint("StaticFieldLeak")
class TSmartHttpManager private constructor() {
    companion object {
        /**
         * Created on first access under a lock, so concurrent callers share one instance; it stays
         * unconfigured until init is called.
         */
        val instance: TSmartHttpManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            TSmartHttpManager()
        }

        /**
         * Renamed for the JVM because the instance property already compiles to a getInstance()
         * getter; both return the same object.
         */
        @JvmName("getInstanceValue") fun getInstance() = instance

        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes, used for the default cache in the context's cache
         * directory.
         */
        private const val CACHE_SIZE: Long = 10 * 1024 * 1024 // 缓存大小 10M
        private const val DEFAULT_TIMEOUT = 20L
    }

    /**
     * 带缓存的OkHttp构造器
     */
    private lateinit var mBuilder: OkHttpClient.Builder

    /**
     * 带缓存的OkHttp对象
     */
    private lateinit var mOkHttpClient: OkHttpClient

    /**
     * Context
     */
    private var mContext: Context? = null

    /**
     * 获取Application Context
     */
    val context get() = this.mContext ?: throw IllegalArgumentException("TSmartHttpManager is not initialized.")


    /**
     * Mainly Handler
     */
    private var mHandler: Handler? = null

    /**
     * 获取主线程Handler
     */
    val handler get() = mHandler ?: throw IllegalArgumentException("TSmartHttpManager is not initialized.")

    /**
     * HttpCallback
     */
    private var mGlobalCallback: HttpCallback? = null

    /**
     * 初始化 TSmartHttpManager
     *
     * @param context   应用上下文(ApplicationContext)
     * @param log       是否开启okhttp的log日志(建议debug开启，release关闭)
     */
    fun init(context: Context, log: Boolean): TSmartHttpManager {
        this.mContext = context
        this.mHandler = Handler(Looper.getMainLooper())

        // A fresh builder is created here, so calling init again discards interceptors, cache or
        // timeouts set by earlier setters.
        mBuilder = OkHttpClient.Builder()
            .cache(Cache(File(context.cacheDir, "okhttp_cache"), CACHE_SIZE))
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)

        if (log) {
            // BODY level writes headers and full request and response bodies, and each line is
            // passed to TSLogger.i.
            val loggingInterceptor = HttpLoggingInterceptor { message -> TSLogger.i(message, "okhttp") }
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            mBuilder.addInterceptor(loggingInterceptor)
        }

        // If the default trust manager or TLS context cannot be obtained, the error is only logged
        // and OkHttp keeps its own default socket factory.
        try {
            val trustManager = getX509TrustManager()
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            mBuilder.sslSocketFactory(sslContext.socketFactory, trustManager)
        } catch (e: Exception) {
            TSLogger.e(e.toString())
        }

        // The client is built here; build() rebuilds it so setters called after init take effect.
        mOkHttpClient = mBuilder.build()

        return this
    }

    /**
     * 为OkHttp 设置SSLContext
     */
    fun addSSLContext(sslContext: SSLContext): TSmartHttpManager {
        // Like every setter, this throws UninitializedPropertyAccessException before init because
        // mBuilder is lateinit. The given context's socket factory is paired with the platform's
        // default trust manager.
        mBuilder.sslSocketFactory(sslContext.socketFactory, getX509TrustManager())
        return this
    }

    /**
     * 允许访问的主机名
     */
    fun addTrustHosts(trustHost: String): TSmartHttpManager {
        // A host passes only if its name contains trustHost as a substring and the platform
        // verifier also accepts it; with trustHost "example.com", "api.example.com" qualifies. A
        // later call replaces this verifier.
        mBuilder.hostnameVerifier { hostname, session ->
            hostname.contains(trustHost) &&
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
        return this
    }


    /**
     * 为OkHttp 添加拦截器，用于拦截请求结果，一个请求或者一个结果可能会对应多个拦截器
     */
    fun addInterceptor(interceptor: Interceptor): TSmartHttpManager {
        mBuilder.addInterceptor(interceptor)
        return this
    }


    /**
     * 设置缓存目录
     */
    fun cache(dirPath: String, cacheSize: Long): TSmartHttpManager {
        // A blank path is ignored and the earlier cache stays; a missing directory is created
        // before the cache is attached.
        if (dirPath.isNotBlank()) {
            val cacheFile = File(dirPath)
            if (!cacheFile.exists()) cacheFile.mkdirs()
            val cache = Cache(cacheFile, cacheSize)
            mBuilder.cache(cache)
        }
        return this
    }

    /**
     * 设置超时时间
     *
     * @param timeout       连接超时时间(秒) 注意时间一般是20秒 设置太长连接不上会出现长时间等待
     */
    fun connectTimeout(timeout: Long): TSmartHttpManager {
        // This changes only the builder; build() must run before getApi for the new timeout to
        // reach requests.
        mBuilder.connectTimeout(timeout, TimeUnit.SECONDS)
        return this
    }

    /**
     * 设置超时时间
     *
     * @param timeout       读取超时时间(秒)
     */
    fun readTimeout(timeout: Long): TSmartHttpManager {
        mBuilder.readTimeout(timeout, TimeUnit.SECONDS)
        return this
    }

    /**
     * 设置超时时间
     *
     * @param timeout       写入超时时间(秒)
     */
    fun writeTimeout(timeout: Long): TSmartHttpManager {
        mBuilder.writeTimeout(timeout, TimeUnit.SECONDS)
        return this
    }

    /**
     * 构建带缓存的OkHttpClient
     */
    fun build(): OkHttpClient {
        // Rebuilt on each call so later builder changes are applied to the client.
        mOkHttpClient = mBuilder.build()
        return mOkHttpClient
    }

    /**
     * 设置全局的HttpCallback
     */
    fun setHttpGlobalCallback(callback: HttpCallback) {
        // This class never invokes the callback itself; callers read it back through
        // getHttpGlobalCallback.
        mGlobalCallback = callback
    }

    /**
     * 获取全局的HttpCallback
     */
    fun getHttpGlobalCallback(): HttpCallback? {
        return mGlobalCallback
    }

    fun getApi(baseUrl: String): Api {
        return Retrofit.Builder()
            .baseUrl(if (!baseUrl.endsWith("/")) "$baseUrl/" else baseUrl)
            .client(this.mOkHttpClient)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build().create(Api::class.java)
    }

    /**
     * 系统默认的X509TrustManager
     */
    private fun getX509TrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default CA certificates; first()
        // throws if no X509TrustManager is returned.
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }
}
