package com.velrivik.smartlib.ui

/**
 * Told by the scene list whether the current family's user may add and edit scenes.
 */
interface OnChangeListener {
    fun onPermission(permission: Boolean)
}
