package com.velrivik.testing

import com.velrivik.standin.server.StandInCloud
import java.io.InputStream
import java.io.OutputStream
import java.net.BindException
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.Security
import java.security.cert.Certificate
import java.util.Collections
import java.util.Date
import java.util.Enumeration

/**
 * The host's part that Robolectric lacks for the SDK's network calls: Android's platform CA store
 * (read by the SDK's TLS set-up; empty here, since the stand-in cloud speaks plain HTTP), and the
 * stand-in cloud on the port the app's URL strings name.
 */
object StandInHost {

    fun startCloud(): StandInCloud {
        if (Security.getProvider("AndroidCAStore") == null) {
            Security.addProvider(object : Provider("AndroidCAStore", "1", "platform CA store") {
                init {
                    putService(object : Service(this, "KeyStore", "AndroidCAStore", EmptyCaStore::class.java.name, null, null) {
                        override fun newInstance(parameter: Any?): Any = EmptyCaStore()
                    })
                }
            })
        }
        // A cloud another run on this machine holds is let go within a few seconds.
        repeat(300) {
            try {
                return StandInCloud().start(8930)
            } catch (e: BindException) {
                Thread.sleep(100)
            }
        }
        return StandInCloud().start(8930)
    }

    class EmptyCaStore : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineAliases(): Enumeration<String> = Collections.emptyEnumeration()
        override fun engineGetKey(alias: String?, password: CharArray?): Key? = null
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date? = null
        override fun engineSetKeyEntry(alias: String?, key: Key?, password: CharArray?, chain: Array<out Certificate>?) {}
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) {}
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) {}
        override fun engineDeleteEntry(alias: String?) {}
        override fun engineContainsAlias(alias: String?) = false
        override fun engineSize() = 0
        override fun engineIsKeyEntry(alias: String?) = false
        override fun engineIsCertificateEntry(alias: String?) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
    }
}
