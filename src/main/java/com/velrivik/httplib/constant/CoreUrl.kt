package com.velrivik.httplib.constant

/**
 * 系统内核服务请求地址
 *
 */
object CoreUrl {
    /**************************************************核心**************************************************/
    /**
     * 获取服务域名
     */
    const val DOMAIN_GET = "/domain/get"
    /**
     * 获取服务域名（新）
     */
    const val DOMAIN_GET_THIRD_ID = "/domain/get/thirdId"
    /**
     * 获取注册服务域名
     */
    const val DOMAIN_REGISTER_GET = "/domain/register/get"
    /**
     * 国家列表
     */
    const val COUNTRY_LIST = "/country/list"

    /**************************************************用户账户**************************************************/
    /**
     * 登录
     */
    const val ACCOUNT_LOGIN = "/appLogin/login"
    /**
     * 登出
     */
    const val ACCOUNT_LOGOUT = "/appLogout"
    /**
     * 快速注册/登录
     */
    const val ACCOUNT_QUICK_LOGIN = "/api/account/quick/login"
    /**
     * 获取用户信息
     */
    const val ACCOUNT_SELF_INFO_GET = "/user/info"
    /**
     * 刷新token
     */
    const val ACCOUNT_TOKEN_REFRESH = "/appLogin/refreshToken"
    /**
     * 第三方登录
     */
    const val ACCOUNT_THIRD_LOGIN = "/api/account/third/login"
    /**
     * 第三方登录后绑定账号
     */
    const val ACCOUNT_THIRD_BIND_ACCOUNT_LOGIN_COVER_CODE = "/api/account/thirdBindAccount/loginAndCover/code"
    /**
     * 第三方登录后绑定账号
     */
    const val ACCOUNT_THIRD_BIND_ACCOUNT_LOGIN_COVER_PASSWORD = "/api/account/thirdBindAccount/loginAndCover/password"
    /**
     * 第三方登录后注册
     */
    const val ACCOUNT_THIRD_ACCOUNT_LOGIN_AFTER_BIND = "/api/account/thirdAccount/loginAfterBind"
    
    /**************************************************app push**************************************************/
    /**
     * app推送初始化
     */
    const val APP_PUSH_INIT = "/message/report/deviceId"
}
