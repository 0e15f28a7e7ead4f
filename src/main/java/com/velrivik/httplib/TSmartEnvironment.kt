/*
 * Holds the process-wide setup for the HTTP library. init takes an Application and an Environment,
 * picks ids and base hosts from that environment's string resources, reads manifest meta-data and
 * then sets up the preference store, language and HTTP manager. The domain, user, device and MQTT
 * host getters prefer a URL saved through SPHelper and fall back to the resource value. The api
 * getters hand those hosts to TSmartHttpManager. enterpriseId is lateinit, so init must run before
 * it is read.
 */
package com.velrivik.httplib

import android.app.Application
import android.content.pm.PackageManager
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velrivik.httplib.constant.Environment
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.httplib.https.TSmartHttpManager
import com.velrivik.httplib.https.api.Api
import com.velrivik.httplib.utils.SPHelper
import com.velrivik.httplib.utils.SSLContextGenerator
import com.velrivik.httplib.utils.TSLogger
import javax.net.ssl.SSLContext

class TSmartEnvironment {

    /**
     * Reading this before init throws UninitializedPropertyAccessException. The JvmName renames
     * the generated getter so it does not clash on the JVM with the explicit getEnterpriseId
     * below; the other renamed getters follow the same pattern.
     */
    @get:JvmName("enterpriseIdValue") lateinit var enterpriseId: String; private set
    @get:JvmName("operatorIdValue") var operatorId: String = ""; private set
    @get:JvmName("projectIdValue") var projectId: String = ""; private set
    private var domainHost: String = ""
    private var userHost: String = ""
    private var deviceHost: String = ""
    private var tsmartDeviceHost: String = ""
    private var mqttHost: String = ""
    @get:JvmName("companyIdValue") var companyId: String = ""; private set
    @get:JvmName("weChatAppIdValue") var weChatAppId: String = ""; private set
    private var environment: Environment = Environment.RELEASE
    /**
     * The context is built on first access, which is the call in init that hands it to the HTTP
     * manager.
     */
    val sslContext: SSLContext by lazy {
        SSLContextGenerator.trustServer()
    }

    companion object {
        /**
         * SYNCHRONIZED lazy creates exactly one instance, even when the first accesses race on
         * several threads.
         */
        val instance: TSmartEnvironment by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            TSmartEnvironment()
        }

        /**
         * The rename keeps this from clashing with the getInstance getter generated for the
         * instance property.
         */
        @JvmName("getInstanceValue") fun getInstance() = instance
    }

    fun init(application: Application, environment: Environment, log: Boolean = false) {
        this.environment = environment
        TSLogger.isLog = log
        // A missing key yields null from loadMetaData, so the id ends up as an empty string.
        companyId = loadMetaData(application, "com.tsmart.companyId") ?: ""
        weChatAppId = loadMetaData(application, "com.tsmart.we_chat_appid") ?: ""
        // Only DEVELOP and TEST are matched explicitly; any other Environment value gets the
        // release resources. In every branch the domain, user and device hosts read the same
        // http_url resource.
        when (environment) {
            Environment.DEVELOP -> {
                enterpriseId = application.getString(R.string.develop_enterprise_id)
                operatorId = application.getString(R.string.develop_operator_id)
                projectId = application.getString(R.string.develop_app_project_id)
                domainHost = application.getString(R.string.develop_http_url)
                userHost = application.getString(R.string.develop_http_url)
                deviceHost = application.getString(R.string.develop_http_url)
                tsmartDeviceHost = application.getString(R.string.develop_tsmart_device_url)
                mqttHost = application.getString(R.string.develop_mqtt_url)
            }
            Environment.TEST -> {
                enterpriseId = application.getString(R.string.test_enterprise_id)
                operatorId = application.getString(R.string.test_operator_id)
                projectId = application.getString(R.string.test_app_project_id)
                domainHost = application.getString(R.string.test_http_url)
                userHost = application.getString(R.string.test_http_url)
                deviceHost = application.getString(R.string.test_http_url)
                tsmartDeviceHost = application.getString(R.string.test_tsmart_device_url)
                mqttHost = application.getString(R.string.test_mqtt_url)
            }
            else -> {
                enterpriseId = application.getString(R.string.release_enterprise_id)
                operatorId = application.getString(R.string.release_operator_id)
                projectId = application.getString(R.string.release_app_project_id)
                domainHost = application.getString(R.string.release_http_url)
                userHost = application.getString(R.string.release_http_url)
                deviceHost = application.getString(R.string.release_http_url)
                tsmartDeviceHost = application.getString(R.string.release_tsmart_device_url)
                mqttHost = application.getString(R.string.release_mqtt_url)
            }
        }
        // This must run before getOperator below and before any host getter reads saved URLs.
        SPHelper.getInstance().init(application)
        // A saved operator overrides the operator id from resources
        SPHelper.getInstance().getOperator()?.let {
            // Only the id of the parsed entity is kept. A saved string that is not valid JSON
            // makes Gson throw out of init.
            operatorId =
                Gson().fromJson<OperatorEntity>(it, object : TypeToken<OperatorEntity>() {}.type).id
        }
        TSmartLanguage.getInstance().init(application)
        // The lazy sslContext is first evaluated here.
        TSmartHttpManager.getInstance().init(application, log).addSSLContext(sslContext)
            .build()
    }

    /**
     * Only the language helper is released; ids, hosts and the HTTP manager keep their values.
     */
    fun release() {
        TSmartLanguage.getInstance().release()
    }


    fun getCompanyId(): String {
        return companyId
    }

    fun getProjectId(): String {
        return projectId
    }

    fun getEnterpriseId(): String {
        return enterpriseId
    }

    fun getOperatorId(): String {
        return operatorId
    }

    /**
     * This only changes the in-memory value; the next init takes it from the saved operator, or
     * from resources when none is saved.
     */
    fun setOperatorId(id: String) {
        this.operatorId = id
    }

    fun getWeChatAppId(): String {
        return weChatAppId
    }

    /**
     * A saved URL always wins over the resource value. For example, a saved domain URL is returned
     * even in the DEVELOP environment.
     */
    fun getDomainHost(): String {
        return SPHelper.getInstance().getDomainUrl() ?: domainHost
    }

    fun getUserHost(): String {
        return SPHelper.getInstance().getUserUrl() ?: userHost
    }

    fun getDeviceHost(): String {
        return SPHelper.getInstance().getDeviceUrl() ?: deviceHost
    }

    /**
     * Unlike the other hosts, this one has no saved override and always returns the resource
     * value.
     */
    fun getTSmartDeviceHost(): String {
        return tsmartDeviceHost
    }

    fun getMqttHost(): String {
        return SPHelper.getInstance().getMqttUrl() ?: mqttHost
    }

    fun getEnvironment(): Environment {
        return environment
    }

    fun isLog(): Boolean {
        return TSLogger.isLog
    }

    /**
     * Each access calls the matching get function again, so the Api follows the host saved at that
     * moment.
     */
    @get:JvmName("userApiValue") val userApi: Api get() = getUserApi()
    @get:JvmName("deviceApiValue") val deviceApi: Api get() = getDeviceApi()
    @get:JvmName("tSmartDeviceApiValue") val tSmartDeviceApi: Api get() = getTSmartDeviceApi()
    @get:JvmName("isLogValue") val isLog: Boolean get() = isLog()

    fun getDomainApi(): Api {
        return TSmartHttpManager.getInstance().getApi(getDomainHost())
    }

    fun getUserApi(): Api {
        // This logs through android.util.Log on every call, whatever TSLogger.isLog is set to.
        Log.i("UserApiLog", "getUserHost() == ${getUserHost()}")
        return TSmartHttpManager.getInstance().getApi(getUserHost())
    }

    fun getDeviceApi(): Api {
        return TSmartHttpManager.getInstance().getApi(getDeviceHost())
    }

    fun getTSmartDeviceApi(): Api {
        return TSmartHttpManager.getInstance().getApi(getTSmartDeviceHost())
    }

    /**
     * 获取AndroidManifest.xml文件里面设置的静态数据
     */
    private fun loadMetaData(application: Application, key: String): String? {
        try {
            val ai = application.packageManager.getApplicationInfo(
                application.packageName, PackageManager.GET_META_DATA)
            // Integer values are read with getInt and turned into text. For example, a manifest
            // value of 1024 comes back as "1024", and other types use toString.
            if (ai?.metaData != null && ai.metaData.containsKey(key)) {
                ai.metaData[key]?.let {
                    return when (it) {
                        is Int -> {
                            ai.metaData.getInt(key).toString()
                        }
                        else -> it.toString()
                    }
                }
            } else {
                // A missing key only logs a warning. The method then falls through to return null.
                TSLogger.w("AndroidManifest.xml need to add: <application > <meta-data  android:name=\"$key\"  android:value=\"xxxx\"/>  </application>")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // An unknown package name is logged, and the method then returns null.
            TSLogger.e(e.toString())
        }
        return null
    }
}
