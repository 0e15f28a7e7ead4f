/*
 * Relative request paths for account, verification-code, profile, feedback, repair-order and
 * lookup calls, visible only inside this module; each is a bare path with a leading slash and
 * carries no host.
 */
package com.velrivik.httplib.constant

internal object UserUrl {

    /**
     * The first five paths sit under /appLogin, while the two slide-puzzle paths below use the
     * /code prefix.
     */
    internal const val CODE_GET = "/appLogin/getCode"//获取验证码
    internal const val CODE_CHECK = "/appLogin/checkCode"//检查验证码
    internal const val ACCOUNT_REGISTER = "/appLogin/register"//注册账号
    internal const val ACCOUNT_PASSWORD_FETCH = "/appLogin/changePassword"//修改密码
    /**
     * ACCOUNT_PASSWORD_FETCH points at the changePassword path; this constant is the separate
     * resetPassword path.
     */
    internal const val ACCOUNT_PASSWORD_MODIFY_BY_CODE = "/appLogin/resetPassword"//通过验证码修改密码
    internal const val CODE_SLIDE_IMG_GET = "/code/slide/getImg"//获取滑块验证码
    internal const val CODE_SLIDE_CODE_CHECK = "/code/slideCode/check"//滑块验证码校验
    /**
     * Third-party binding, login bookkeeping and address calls all share the /api/account prefix.
     */
    internal const val ACCOUNT_IS_DELETE = "/api/account/isDelete"//账号是否已删除
    internal const val ACCOUNT_QUICK_LOGIN_CHECK = "/api/account/quick/login/check"//判断是否第三方快捷登录
    internal const val ACCOUNT_THIRD_ACCOUNT_UNBIND = "/api/account/thirdAccount/unbind"//第三方账号解绑
    internal const val ACCOUNT_THIRD_ACCOUNT_BIND_AFTER_LOGIN = "/api/account/thirdAccount/bindAfterLogin"//第三方账号绑定
    internal const val ACCOUNT_THIRD_ACCOUNT_INFO = "/api/account/thirdAccount/info"//第三方账号信息，用于获取已绑定的第三方账号信息
    internal const val ACCOUNT_THIRD_BIND_ACCOUNT_CHECK = "/api/account/thirdBindAccount/check"//第三方账号关联账号是否已注册
    internal const val ACCOUNT_LOGIN_TIME_SAVE = "/api/account/loginTime/save"//保存登录时间
    internal const val ACCOUNT_SCAN_QR_LOGIN = "/api/account/scanQR/login"//扫码登录
    /**
     * Cancellation, avatar, username and profile edits use the /user prefix; the cancellation
     * check differs from the cancellation itself only by the trailing /check segment.
     */
    internal const val ACCOUNT_DELETE_CHECK = "/user/delete/check"//账户注销检查
    internal const val ACCOUNT_DELETE = "/user/delete"//账户注销
    internal const val ACCOUNT_HEAD_IMG_EDIT = "/user/headImg/update"//修改用户头像
    internal const val ACCOUNT_ACCOUNT_NUM_MODIFY = "/user/username/update"//修改账号（用户名）
    internal const val ACCOUNT_ACCOUNT_INFO_EDIT = "/user/info/update"//修改用户信息
    internal const val ACCOUNT_ADDRESS_GET = "/api/account/address/get"//获取用户地址
    internal const val ACCOUNT_ADDRESS_EDIT = "/api/account/address/edit"//修改用户地址
    internal const val FEEDBACK = "/feed/back/commit"//用户反馈
    /**
     * The repair-order list, detail, commit and activate paths all live under /repair/report.
     */
    internal const val REPAIR_ORDER_LIST = "/repair/report/list" //报修订单列表
    internal const val REPAIR_ORDER_DETAIL = "/repair/report/detail" //报修订单详情
    internal const val CREATE_REPAIR_ORDER = "/repair/report/commit" //提交报修订单
    internal const val ACTIVATE_REPAIR_ORDER = "/repair/report/activate" //激活报修订单
    internal const val GET_OPERATOR = "/firm/list" //获取服务商(厂商)列表
    internal const val GET_DISTRICT_LIST = "/district/list" //获取省市区列表
    internal const val CERTIFICATION = "/user/certification" //实名认证
}
