/*
 * Gathers fixed string values in one object: storage keys, request header names, request parameter
 * names and internal event type names. All are compile-time constants, so each use copies the
 * literal text, and a changed value only reaches code that is rebuilt.
 */
package com.velrivik.httplib.constant

/**
 * 系统常量
 */
object TSConstant {
    /**
     * SP存储key
     */
    const val SP_URL_DOMAIN = "com.tsmart.core.SP_URL_DOMAIN"
    /**
     * Each storage key uses the same prefix; renaming a value means entries saved under the old
     * key are no longer found.
     */
    const val SP_URL_USER = "com.tsmart.core.SP_URL_USER"
    const val SP_URL_DEVICE = "com.tsmart.core.SP_URL_DEVICE"
    const val SP_URL_MQTT = "com.tsmart.core.SP_URL_MQTT"
    const val SP_LANGUAGE = "com.tsmart.core.SP_LANGUAGE"
    const val SP_PHONE_UUID = "com.tsmart.core.SP_PHONE_UUID"
    const val SP_OPERATOR = "com.tsmart.core.SP_OPERATOR"

    /**
     * 请求头
     */
    const val HEAD_CONTENT_TYPE = "Content-Type"
    const val HEAD_ACCEPT_LANGUAGE = "Accept-Language"
    const val HEAD_AUTHORIZATION = "Authorization"
    const val HEAD_APP_PROJECT_ID = "App-Project-Id"
    /**
     * The header actually sent is named FirmId, not the constant's name.
     */
    const val HEAD_OPERATOR_ID = "FirmId"
    /**
     * 请求参数
     */
    const val PARAM_ID = "id"

    const val PARAM_TYPE = "type"

    const val PARAM_CODE = "code"

    const val PARAM_USER_ID = "userId"

    const val PARAM_USER_NAME = "userName"

    const val PARAM_PASSWORD = "password"

    const val PARAM_OS = "os"

    const val PARAM_COUNTRY_ID = "countryId"

    const val PARAM_FAMILY_ID = "familyId"

    const val PARAM_FAMILY_NAME = "familyName"

    const val PARAM_PAGE_NUMBER = "pageNumber"

    const val PARAM_PAGE_SIZE = "pageSize"

    const val PARAM_DEVICE_ID = "deviceId"

    const val PARAM_PRODUCT_ID = "productId"

    const val PARAM_DEVICE_NAME = "deviceName"

    const val PARAM_ROOM_ID = "roomId"

    const val PARAM_ROOM_NAME = "roomName"

    const val PARAM_COMPANY_ID = "companyId"
    
    /**
     * 系统内部事件
     */
    const val EVENT_TYPE_DEVICE_ATTRIBUTE_UPDATE_INNER = "EVENT_TYPE_DEVICE_ATTRIBUTE_UPDATE_INNER"
    /**
     * Each event value equals its constant name, so no two events share a value.
     */
    const val EVENT_TYPE_ONLINE_STATUS_UPDATE_INNER = "EVENT_TYPE_ONLINE_STATUS_UPDATE_INNER"
    const val EVENT_TYPE_APP_LOGIN = "EVENT_TYPE_APP_LOGIN"
    const val EVENT_TYPE_APP_LOGOUT = "EVENT_TYPE_APP_LOGOUT"
    const val EVENT_TYPE_NOTIFY_TOKEN_REFRESH = "EVENT_TYPE_NOTIFY_TOKEN_REFRESH"

    /**
     * 默认
     */
    const val DEFAULT = "DEFAULT"

}
