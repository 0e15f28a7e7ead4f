/*
 * Builds SSLContext objects for TLS in three ways: from one server certificate with an optional
 * BKS client key store; from the device's system CA store; or from a BKS key store with an
 * optional BKS trust store. The two stream-based builders catch failures and log them through
 * TSLogger instead of throwing, so callers must handle a null result. They close the optional
 * streams they take in finally blocks. The no-argument builder lets exceptions reach the caller.
 * Passing null trust or key managers to SSLContext.init makes the platform defaults apply.
 */
package com.velrivik.httplib.utils

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * 生成 SSLContext，用于 HTTPS 请求，
 * 需要服务端证书，可选客户端证书
 */
internal object SSLContextGenerator {

    /**
     * serverKey must contain one X.509 certificate. It becomes the only trusted entry, so the
     * result trusts only chains that validate against it. When clientKey is given, it is read as a
     * BKS store, and clientPS unlocks both the store and its keys; a null clientPS means an empty
     * password. Both streams are closed whether setup succeeds or fails.
     */
    fun trustServer(serverKey: InputStream, clientKey: InputStream? = null, clientPS: String? = null): SSLContext? {
        var context: SSLContext? = null
        try {
            val cf = CertificateFactory.getInstance("X509")
            val caInput = serverKey
            val ca = cf.generateCertificate(caInput)

            // Create a KeyStore containing our trusted CAs
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with nulls makes an empty in-memory store; setCertificateEntry would throw
            // on a store that was never loaded.
            keyStore.load(null, null)
            keyStore.setCertificateEntry("ca", ca)

            // Create a TrustManager that trusts the CAs in our KeyStore
            val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
            val tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
            tmf.init(keyStore)

            val kmf = if (clientKey != null) {
                val clientTrustStore = KeyStore.getInstance("BKS")
                val passwordPS = (clientPS ?: "").toCharArray()
                clientTrustStore.load(clientKey, passwordPS)
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                    .apply {
                        val kmfPS = (clientPS ?: "").toCharArray()
                        init(clientTrustStore, kmfPS)
                    }
            } else null

            context = SSLContext.getInstance("TLS")
            // Null when no client store was given, so the context offers no client certificate of
            // its own and uses the default key managers.
            val km = kmf?.keyManagers
            context?.init(km, tmf.trustManagers, SecureRandom())
        } catch (ex: Exception) {
            TSLogger.e(ex.toString())
        } finally {
            closeStream(serverKey, clientKey)
        }
        return context
    }

    /**
     * Uses the matched system CA store both to decide trust and as the key source, with an empty
     * key password. If no store matched, TrustManagerFactory.init(null) falls back to the default
     * trust store.
     */
    fun trustServer(): SSLContext {
        // 获取系统证书
        val ks = getAndroidCAStore()

        //把ks作为信任的证书
        val tf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tf.init(ks)

        //把ks作为密钥证书
        val kf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kf.init(ks, "".toCharArray())

        //把这两个都作为参数传到创建SSLContext的环境中
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(kf.keyManagers, tf.trustManagers, SecureRandom())
        return sslContext
    }

    /**
     * keyStore holds this side's own keys as BKS, and password unlocks both the store and its
     * keys. The optional clientKey is a BKS store used only for trust. Only clientKey is closed
     * here, so the caller keeps ownership of keyStore.
     */
    fun getSslContext(keyStore: InputStream, clientKey: InputStream? = null, password: String): SSLContext? {
        var sslContext: SSLContext? = null
        try {
            val kmf: KeyManagerFactory
            val tmf = if (clientKey != null) {
                val clientTrustStore = KeyStore.getInstance("BKS")
                val passwordPS = password.toCharArray()
                clientTrustStore.load(clientKey, passwordPS)
                //获得信任证书库工厂
                TrustManagerFactory.getInstance("X509").apply {
                    init(clientTrustStore)
                }
            } else null

            //把keyStore作为密钥证书属于自己
            kmf = KeyManagerFactory.getInstance("X509")
            with(KeyStore.getInstance("BKS")) {
                load(keyStore, password.toCharArray())
                kmf.init(this, password.toCharArray())
            }
            sslContext = SSLContext.getInstance("TLS")
            // 把信任证书和自己的证书作为参数传到创建SSLContext的环境中
            tmf?.apply {
                sslContext?.init(kmf.keyManagers, trustManagers, null) // 设置信任证书及自己的证书给 sslContext
            } ?: sslContext?.init(kmf.keyManagers, null, null)

        } catch (ex: NoSuchAlgorithmException) {
            TSLogger.e(ex.toString())
        } catch (ex: KeyManagementException) {
            TSLogger.e(ex.toString())
        } catch (ex: KeyStoreException) {
            TSLogger.e(ex.toString())
        } catch (ex: UnrecoverableKeyException) {
            TSLogger.e(ex.toString())
        } catch (ex: CertificateException) {
            TSLogger.e(ex.toString())
        } catch (ex: IOException) {
            TSLogger.e(ex.toString())
        } finally {
            closeStream(clientKey)
        }
        return sslContext
    }

    // 返回包含指定序列号证书的系统证书库，找不到时返回 null
    private fun getAndroidCAStore(): KeyStore? {
        // Certificates are matched only by this serial number, parsed from hex, not by issuer.
        val serialNumber = BigInteger("83be056904246b1a1756ac95991c74a", 16)
        val ks = KeyStore.getInstance("AndroidCAStore")
        ks.load(null, null)
        // Returns the whole store as soon as any certificate matches, or null after checking every
        // alias. The cast assumes every entry is an X.509 certificate.
        val aliases = ks.aliases()
        while (aliases.hasMoreElements()) {
            val alias = aliases.nextElement()

            val cert = ks.getCertificate(alias) as X509Certificate
            if (serialNumber == cert.serialNumber) {
                TSLogger.i("${cert.issuerDN}==${cert.serialNumber.toString(16)}")
                return ks
            }
        }
        return null
    }

    /**
     * Null entries are skipped. An IOException from one close is logged and does not stop the
     * remaining streams from closing.
     */
    private fun closeStream(vararg cs: Closeable?) {
        cs.forEach { c ->
            c?.let {
                try {
                    it.close()
                } catch (ex: IOException) {
                    TSLogger.e(ex.toString())
                }
            }
        }
    }
}
