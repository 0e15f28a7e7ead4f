/*
 * Lets a fragment pass a permission request, with its code, title, message and result callback, to
 * whatever implements this.
 */
package com.velrivik.base

import com.velrivik.base.utils.PermissionsManager

/**
 * Fragment 请求所需要的权限
 */
interface OnFragmentRequestPermissionListener {

    fun fragmentRequestPermissions(requestCode:Int, title:String, message:String, requestCallBack: PermissionsManager.RequestPermissionCallBack, vararg permissions:String)

}
