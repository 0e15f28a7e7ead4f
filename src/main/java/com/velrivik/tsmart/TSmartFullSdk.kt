package com.velrivik.tsmart

import android.app.Application

import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartOther
import com.velrivik.httplib.constant.Environment
import com.velrivik.tsmart.interfaces.AccountKickCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.interfaces.TSmartTcp

/**
 * The older SDK's start-up, served by httplib: the core (environment, stored login, HTTP), the agreements and push;
 * the BLE mesh, whose nodes come from the device manager's device list; and the local-network part (TSmartTcp).
 */
object TSmartFullSdk {

    /**
     * hostType counts the environments from 1 in the order of [Environment] (3 is the release
     * host); push registers only once the user has agreed to the privacy policy.
     */
    @JvmStatic
    fun init(application: Application, hostType: Int, debug: Boolean, privacyAgreed: Boolean) {
        TSmartCore.instance.init(application, Environment.values()[hostType - 1], debug)
        TSmartOther.instance.init(application)
        com.velrivik.httplib.TSmartPush.instance.init(application, privacyAgreed)
        AppSigMesh.instance().init(application)
        AppSigMesh.instance().setCloudDeviceManager(TSmartApi.TSmartDevice())
        TSmartTcp.init(application)
    }

    @JvmStatic
    fun setKickCallback(callback: AccountKickCallback) {
        TSmartCore.instance.subscribeKickObserver(callback)
    }

    @JvmStatic
    fun release() {
        TSmartCore.instance.release()
        com.velrivik.httplib.TSmartPush.instance.release()
        AppSigMesh.instance().release()
    }
}
