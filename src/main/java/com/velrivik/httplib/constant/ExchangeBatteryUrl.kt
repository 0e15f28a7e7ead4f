package com.velrivik.httplib.constant

/**
 * Description: 换电相关请求地址
 */
object ExchangeBatteryUrl {

    /****************************************电池****************************************/
    /**
     * 电池列表
     */
    const val BATTERY_LIST = "/power/list"
    /**
     * 型号列表
     */
    const val BATTERY_MODEL_LIST = "/powerModel/list"
    
    /****************************************套餐****************************************/
    /**
     * 可选套餐列表
     */
    const val AVAILABLE_SET_MEAL_LIST = "/available/package/list"
    /**
     * 套餐列表
     */
    const val SET_MEAL_LIST = "/package/list"
    /**
     * 套餐详情
     */
    const val SET_MEAL_DETAIL = "/package/detail"
    /**
     * 创建套餐订单
     */
    const val CREATE_SET_MEAL_ORDER = "/package/order/create"
    /**
     * 获取支付参数
     */
    const val GET_PAY_PARAM = "/order/payParam/"
    /**
     * 设置订单支付成功
     */
    const val SET_ORDER_PAY_SUCCESS = "/order/pay/success/"
    /**
     * 套餐订单记录
     */
    const val SET_MEAL_ORDER = "/user/packageOrder/list"
    /**
     * 套餐订单详情
     */
    const val SET_MEAL_ORDER_DETAIL = "/packageOrder/detail"
    /**
     * 我的套餐列表
     */
    const val MY_SET_MEAL_LIST = "/user/package/list"
    /**
     * 充电订单记录
     */
    const val PLAY_TO_EXCHANGE_ORDER = "/user/chargeOrder/list"
    /**
     * 换电记录
     */
    const val EXCHANGE_RECORD = "/swapOrder/list"
    
    /****************************************换电业务****************************************/
    /**
     * 检查套餐是否过期
     */
    const val CHECK_PACKAGE_EXPIRED = "/package/reminder"
    /**
     * 借电
     */
    const val BORROW_BATTERY = "/rentBattery"
    /**
     * 还电
     */
    const val RETURN_BATTERY = "/returnBattery"
    /**
     * 交换电池
     */
    const val EXCHANGE_BATTERY = "/replaceBattery"
    /**
     * 创建押金订单
     */
    const val CREATE_DEPOSIT_ORDER = "/deposit/order/create"
    /**
     * 押金退款申请
     */
    const val DEPOSIT_REFUND = "/deposit/refund"
    /**
     * 押金退款申请
     */
    const val BOND_REFUND = "/xendit/order/refund"
    /**
     * 换电前用户检查
     */
    const val CHECK_USER_BEFORE_EXCHANGE = "/power/check"
    /**
     * 扫描二维码前查询用户是否可借，还电池
     */
    const val CHECK_USER_BEFORE_SCAN = "/power/check/before"
    /**
     * 根据编码获取柜机详情
     */
    const val GET_CABINET_DETAIL = "/ark/getByCode"

    /****************************************三方支付****************************************/
    /**
     * 获取支付参数
     */
    const val GET_XENDIT_PAY_PARAM = "/xendit/order/payParam"
    /**
     * 获取支付参数
     */
    const val GET_ADYEN_PAY_PARAM = "/adyen/order/payParam"
}
