package com.velrivik.roomba.device.ui

import androidx.viewbinding.ViewBinding
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel

/**
 * A screen of one device: it keeps the id of the device it shows (a field, as Context already has a
 * getDeviceId() of its own).
 */
open class BaseDeviceActivity<VM : BaseViewModel> : BaseActivity<ViewBinding, VM>() {
    @JvmField
    var deviceId: String? = null
}
