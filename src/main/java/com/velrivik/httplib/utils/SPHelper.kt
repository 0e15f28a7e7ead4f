/*
 * Keeps app settings in one private SharedPreferences file behind a single shared instance, so
 * every caller reads and writes the same store. Call init before anything else. Until then sp is
 * null, so writes are silently dropped and reads return their supplied default, or null for the
 * fixed-key getters. put picks a typed setter from the value's runtime type, and the typed getters
 * read values back with a fallback. The named setters and getters use fixed keys for the operator
 * JSON, several URLs, the language and a device UUID. Every write uses apply(), so later reads see
 * it at once while the disk write happens in the background.
 */
package com.velrivik.httplib.utils

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID
import kotlin.LazyThreadSafetyMode

/**
 * @Description: 用于本地化存储
 */
class SPHelper {

    /**
     * Stays null until init runs, which is why every access below uses safe calls.
     */
    private var sp: SharedPreferences? = null

    fun init(context: Context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Values that are not String, Int, Boolean, Float or Long are stored as their toString(). For
     * example, a Double 1.5 is saved as the string "1.5" and has to be read back with getString.
     * Reading a key with a getter of a different type than it was stored with throws
     * ClassCastException.
     */
    fun put(key: String?, obj: Any) {
        val edit = sp?.edit()
        when (obj) {
            is String -> {
                edit?.putString(key, obj)
            }
            is Int -> {
                edit?.putInt(key, obj)
            }
            is Boolean -> {
                edit?.putBoolean(key, obj)
            }
            is Float -> {
                edit?.putFloat(key, obj)
            }
            is Long -> {
                edit?.putLong(key, obj)
            }
            else -> {
                edit?.putString(key, obj.toString())
            }
        }
        // One apply commits whichever branch ran; when sp is null the editor is null and nothing
        // is written.
        edit?.apply()
    }

    fun getInt(key: String, defaultVal: Int): Int {
        return sp?.getInt(key, defaultVal) ?: defaultVal
    }

    /**
     * The default is an Int widened to Long, so a default outside Int range cannot be given.
     */
    fun getLong(key: String, defaultVal: Int): Long {
        return sp?.getLong(key, defaultVal.toLong()) ?: defaultVal.toLong()
    }

    fun getString(key: String, defaultVal: String?): String? {
        return sp?.getString(key, defaultVal) ?: defaultVal
    }


    fun getBoolean(key: String, defaultVal: Boolean): Boolean {
        return sp?.getBoolean(key, defaultVal) ?: defaultVal
    }

    fun getFloat(key: String, defaultVal: Float): Float {
        return sp?.getFloat(key, defaultVal) ?: defaultVal
    }

    fun remove(key: String?) {
        sp?.edit()?.remove(key)?.apply()
    }

    fun clear() {
        sp?.edit()?.clear()?.apply()
    }

    fun contains(key: String): Boolean {
        return sp?.contains(key) ?: false
    }

    fun getAll(): Map<String, *>? {
        return sp?.all
    }

    fun setOperator(operatorJson: String) {
        sp?.edit()?.putString(SP_OPERATOR, operatorJson)?.apply()
    }

    fun setDomainUrl(url: String) {
        sp?.edit()?.putString(SP_URL_DOMAIN, url)?.apply()
    }

    fun getDomainUrl(): String? {
        return sp?.getString(SP_URL_DOMAIN, null)
    }

    fun setUserUrl(url: String) {
        sp?.edit()?.putString(SP_URL_USER, url)?.apply()
    }

    /**
     * Gives the same value as getOperator(). The JvmName moves the generated getter to
     * operatorValue so it does not collide with getOperator() on the JVM.
     */
    @get:JvmName("operatorValue") val operator: String? get() = getOperator()

    fun getOperator(): String? {
        return sp?.getString(SP_OPERATOR, null)
    }

    fun getUserUrl(): String? = sp?.getString(SP_URL_USER, null)

    fun setDeviceUrl(url: String) {
        sp?.edit()?.putString(SP_URL_DEVICE, url)?.apply()
    }

    fun getDeviceUrl(): String? = sp?.getString(SP_URL_DEVICE, null)
    fun setMqttUrl(url: String) {
        sp?.edit()?.putString(SP_URL_MQTT, url)?.apply()
    }

    fun getMqttUrl(): String? = sp?.getString(SP_URL_MQTT, null)
    fun setLanguage(language: String) {
        sp?.edit()?.putString(SP_LANGUAGE, language)?.apply()
    }

    /**
     * A null fallback becomes the empty string, but the method still returns null while sp is
     * unset.
     */
    fun getLanguage(s: String?): String? {
        return sp?.getString(SP_LANGUAGE, s ?: "")
    }

    fun setPhoneUUID(language: String) {
        sp?.edit()?.putString(SP_PHONE_UUID, language)?.apply()
    }

    /**
     * Each call makes a fresh 32-character hex id (a UUID with its 4 hyphens removed), but it is
     * used only if no id is stored yet. The result is written back, so the first call keeps an id
     * and later calls return that same id. Without init, each call returns a new random id and
     * nothing is saved.
     */
    fun getPhoneUUID(): String {
        var uuid = UUID.randomUUID().toString().replace("-", "")
        uuid = sp?.getString(SP_PHONE_UUID, uuid) ?: uuid
        setPhoneUUID(uuid)
        return uuid
    }

    companion object {

        private const val SP_NAME = "tsmart_core_shared_data"
        private const val SP_OPERATOR = "com.tsmart.core.SP_OPERATOR"
        private const val SP_URL_DOMAIN = "com.tsmart.core.SP_URL_DOMAIN"
        private const val SP_URL_USER = "com.tsmart.core.SP_URL_USER"
        private const val SP_URL_DEVICE = "com.tsmart.core.SP_URL_DEVICE"
        private const val SP_URL_MQTT = "com.tsmart.core.SP_URL_MQTT"
        private const val SP_LANGUAGE = "com.tsmart.core.SP_LANGUAGE"
        private const val SP_PHONE_UUID = "com.tsmart.core.SP_PHONE_UUID"

        /**
         * Created on first access under a lock; this does not call init, which callers must still
         * do.
         */
        val instance: SPHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SPHelper()
        }

        /**
         * Java-facing accessor; the JvmName avoids a clash with the getter generated for the
         * instance property.
         */
        @JvmName("getInstanceValue") fun getInstance() = instance

    }
}
