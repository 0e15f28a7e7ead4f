package com.velrivik.lib.rn.utils

/**
 * The panel's loading dialog is the app's (base DialogUtil: showLoading(context, msg, isShow), dismissLoading()).
 */
typealias DialogUtil = com.velrivik.base.utils.DialogUtil
