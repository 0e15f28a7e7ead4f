/*
 * Collects the string keys and action names the app shares: keys marked as sp data for stored
 * flags and settings, bundle keys for web page arguments, event action names for the device list
 * and logout, and a country code. Each value carries a package-style prefix. Changing a value
 * breaks lookups of anything already stored or sent under the old string.
 */
package com.velrivik.base.constant

/**
 * <p> constant class </p>
 */
object Constant {
    // sp类型数据KEY
    /** 首次启动App */
    const val SP_KEY_FOR_FIRST_LAUNCH = "com.velrivik.tsmart.app.SP_KEY_FOR_FIRST_LAUNCH"
    /** 记住账号 */
    const val SP_KEY_FOR_ACCOUNT = "com.velrivik.tsmart.app.SP_KEY_FOR_ACCOUNT"
    /** 是否同意隐私政策 */
    const val SP_KEY_FOR_AGREE_PRIVACY = "com.velrivik.tsmart.app.SP_KEY_FOR_AGREE_PRIVACY"
    /** 设定默认选择的国家 */
    const val SP_KEY_FOR_DEFAULT_SELECT_COUNTRY = "com.velrivik.tsmart.app.SP_KEY_FOR_DEFAULT_SELECT_COUNTRY"
    /** 新配网模式的设备ID */
    const val SP_KEY_FOR_NEW_DEVICE_UID = "com.velrivik.tsmart.app.SP_KEY_FOR_NEW_DEVICE_UID"

    /** 是否申请过相机权限 */
    const val SP_KEY_FOR_IS_APPLY_CAMERA_PERMISSION = "com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_CAMERA_PERMISSION"

    /** 是否申请过相册权限 */
    const val SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION = "com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION"

    /** 是否申请过定位权限 */
    const val SP_KEY_FOR_IS_APPLY_LOCATION_PERMISSION = "com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_LOCATION_PERMISSION"

    /** 是否申请过蓝牙权限 */
    const val SP_KEY_FOR_IS_APPLY_BLUETOOTH_PERMISSION = "com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_BLUETOOTH_PERMISSION"

    /**
     * 是否是C或者F单位
     */
    const val SP_KEY_FOR_TEMPERATURE_TEMP_F = "com.velrivik.tsmart.app.SP_KEY_FOR_TEMPERATURE_TEMP_F"

    /**
     * Uses the same prefix as the other stored keys, so its saved value is looked up by this exact
     * string.
     */
    const val SP_KEY_FOR_IS_GRID_LAYOUT = "com.velrivik.tsmart.app.SP_KEY_FOR_IS_GRID_LAYOUT"

    // bundle 类型的数据Key
    // Web
    var KEY_FOR_WEB_PAGE_URL = "com.velrivik.tsmart.app.KEY_FOR_WEB_PAGE_URL"
    /**
     * The web bundle keys and the logout action are var, not const. They can be reassigned at
     * runtime, sender and receiver must read them at the same time, and they can't be used where a
     * compile-time constant is required.
     */
    var KEY_FOR_WEB_PAGE_TITLE = "com.velrivik.tsmart.app.KEY_FOR_WEB_PAGE_TITLE"
    var KEY_FOR_WEB_PAGE_TITLE_HINT = "com.velrivik.tsmart.app.KEY_FOR_WEB_PAGE_TITLE_HINT"

    /**
     * Uses the base prefix like the event actions below, not the app prefix of the stored keys.
     */
    var EVENT_ACTION_FOR_LOGIN_OUT = "com.velrivik.tsmart.base.EVENT_ACTION_FOR_LOGIN_OUT"

    // XgEvent actions of the device list: batch delete mode shown, hidden, all selected, none
    // selected; a device to load from a scanned code; the temperature unit changed.
    const val EVENT_ACTION_FOR_DELETE_OPERATION_SHOW = "com.velrivik.tsmart.base.EVENT_ACTION_FOR_DELETE_OPERATION_SHOW"
    const val EVENT_ACTION_FOR_DELETE_OPERATION_HIDE = "com.velrivik.tsmart.base.EVENT_ACTION_FOR_DELETE_OPERATION_HIDE"
    const val EVENT_ACTION_FOR_DELETE_OPERATION_SELECT = "com.velrivik.tsmart.base.EVENT_ACTION_FOR_DELETE_OPERATION_SELECT"
    const val EVENT_ACTION_FOR_DELETE_OPERATION_UNSELECT = "com.velrivik.tsmart.base.EVENT_ACTION_FOR_DELETE_OPERATION_UNSELECT"
    const val EVENT_ACTION_FOR_DEVICE_LOADING = "com.velrivik.tsmart.base.EVENT_ACTION_FOR_DEVICE_LOADING"
    const val EVENT_ACTION_FOR_TEMP_CHANGE = "com.velrivik.tsmart.base.EVENT_ACTION_FOR_TEMP_CHANGE"

    /**
     * Three-letter uppercase code; a comparison with it as a plain string is case-sensitive.
     */
    const val COUNTY_CODE_CHINA = "CHN"
}
