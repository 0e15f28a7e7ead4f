package com.velrivik.httplib.constant

/**
 * Description: 停车场巡检相关请求地址
 */
object ParkingLotInspectionUrl {
    /**************************************固件升级**************************************/
    /**
     * 是否有固件升级任务
     */
    const val GET_UPGRADE_MISSION = "/firmware/list/getByDeviceId"
    
    /**************************************设备**************************************/
    /**
     * APP升级包信息
     */
    const val APP_GET_UPGRADE_PACKAGE = "/panel/getUpgradePackage"
    /**
     * 巡场报表-违停铃声统计
     */
    const val ILLEGAL_PARKING_STATISTICS = "/illegal/statistics"
    /**
     * 巡场报表-入离场铃声统计
     */
    const val INOUT_STATISTICS = "/inout/statistics"
    /**
     * 巡场报表-逃离铃声统计
     */
    const val EVASION_STATISTICS = "/flee/statistics"
    /**
     * 获取用户设备信息
     */
    const val DEVICE_LIST = "/appUser/device/list"
    /**
     * 设备录入
     */
    const val DEVICE_ENTER = "/device/entering"
    /**
     * 停车场列表
     */
    const val GET_PARKING_LOT_LIST = "/appUser/park/list"
    /**
     * 停车场详情
     */
    const val PARKING_LOT_DETAILS = "/appUser/park/info"
    /**
     * 设备详情
     */
    const val DEVICE_DETAILS = "/appUser/device/info"
    /**
     * 操作层级列表
     */
    const val GET_OPERATION_LIST = "/appUser/operationTree"
    /**
     * 权限管理列表
     */
    const val GET_PERMISSION_LIST = "/appUser/operationMenu"
    /**
     * 是否有签到记录
     */
    const val GET_SIGN_STATUS = "/appUser/signStatus"
    /**
     * 停车场签到
     */
    const val SIGN = "/appUser/sign"
    /**
     * 获取设备点位数据
     */
    const val GET_DEVICE_POINT_DATA = "/appUser/device/pointData"
    /**
     * app和设备交互
     */
    const val SEND_DEVICE_POINT_DATA = "/appUser/device/control"

    /**************************************违停相关**************************************/
    /**
     * 违停统计详情
     */
    const val ILLEGAL_PARKING_DETAILS = "/illegal/info"
    /**
     * 逃离统计详情
     */
    const val EVASION_DETAILS = "/flee/info"
    /**
     * 查看违停计时统计信息
     */
    const val ILLEGAL_PARKING_CHARGE_INFO = "/illegal/timingCharge/info"
    /**
     * 违停结算
     */
    const val ILLEGAL_BELL_SETTLEMENT = "/illegal/settlement"
    /**
     * 逃离订单结算
     */
    const val EVASION_SETTLEMENT = "/flee/settlement"
    /**
     * 车牌识别
     */
    const val LICENSE_PLATE_RECOGNITION = "/recognition/plate"
    /**
     * 违停图片上传
     */
    const val ILLEGAL_PARKING_PICTURE_UPLOAD = "/illegal/save"
    /**
     * 图片上传
     */
    const val PICTURE_UPLOAD = "/picture/upload"
    /**
     * 一键重新下单
     */
    const val ONE_KEY_REORDER = "/flee/reorder"

    /**************************************设备日志**************************************/
    /**
     * 车位信息
     */
    const val PARKING_SPACE_RECORD = "/device/log/list"

    /**************************************二维码**************************************/
    /**
     * 获取设备二维码
     */
    const val GET_DEVICE_QRCODE = "/qrcode/list"
    /**
     * 更换二维码
     */
    const val EXCHANGE_QRCODE = "/qrcode/update"

    /**************************************停车记录**************************************/
    /**
     * 停车记录
     */
    const val PARKING_RECORD = "/parking/history/list"
    /**
     * 轨迹上传
     */
    const val TRAVEL_TRAJECTORY_UPLOAD = "/appUser/track/upload"
    /**
     * 轨迹详情
     */
    const val WORD_TRACK = "/appUser/track/info"
    /**
     * 检查是否有进行中
     */
    const val CHECK_ORDER = "/parking/underway/order"
    /**
     * 结算订单
     */
    const val FINISH_ORDER = "/parking/underway/finish"

    /**************************************车位统计**************************************/
    /**
     * 运维与收益总览
     */
    const val GET_OPERATIONAL_OVERVIEW = "/operation/getOverview"
    /**
     * 巡场统计
     */
    const val GET_NEARLY_DATA = "/performance/overview/nearlyData/list"
    /**
     * 巡场车辆统计
     */
    const val RECORD_CAR_STATISTIC = "/performance/photoStatistic/list"
    /**
     * 巡场图片上传
     */
    const val INSPECTION_PICTURE_UPLOAD = "/polling/save"
    /**
     * 营收统计
     */
    const val ACQUIRING_CHARGE_STATISTIC = "/performance/acquiringChargeStatistic/list"
    /**
     * 收费统计
     */
    const val ACQUIRING_STATISTIC = "/performance/acquiringStatistic/list"
    /**
     * 排行榜
     */
    const val GET_RANKING_LIST = "/performance/overview/ranking/list"
    /**
     * 详细统计
     */
    const val INSPECTION_DETAILS = "/performance/statDetail"
    /**
     * 违停解除统计
     */
    const val INSPECTION_ILLEGAL_STATISTIC = "/performance/illegalStat"
    /**
     * 车辆逃离统计
     */
    const val INSPECTION_EVASION_STATISTIC = "/performance/fleeStat"
    /**
     * 问题上报
     */
    const val ISSUE_REPORT = "/appUser/feedback/upload"
    /**
     * 工作记录
     */
    const val WORK_RECORD = "/appUser/workRecord/list"

    /**************************************头部统计信息**************************************/
    /**
     * 设备准入统计信息
     */
    const val GET_CHARGE_STATISTIC_OVERVIEW = "/operation/chargeStatistic/list"
    /**
     * 入离场总览
     */
    const val GET_INOUT_STATISTIC_OVERVIEW = "/operation/inoutStatistic/list"
    /**
     * 车辆逃离统计信息
     */
    const val GET_EVASION_STATISTIC_OVERVIEW = "/operation/fleeStatistic/list"
    /**
     * 设备违停统计信息
     */
    const val GET_ILLEGAL_STATISTIC_OVERVIEW = "/operation/illegalStatistic/list"

    /**************************************停车场变更**************************************/
    /**
     * 切换运维中心
     */
    const val SWITCH_OPERATION_CENTER = "/systemUser/change/operation"

    /**************************************IOT消息**************************************/
    /**
     * IOT消息列表
     */
    const val MESSAGE_LIST = "/appUser/message/list"
    /**
     * IOT消息详情
     */
    const val MESSAGE_DETAIL = "/appUser/message/info"
    /**
     * IOT消息已读
     */
    const val SET_MSG_READ = "/appUser/message/read"
    /**
     * IOT消息一键已读
     */
    const val ONE_KEY_READ_ALL = "/appUser/message/allRead"

    /**************************************IOT问题上报历史**************************************/
    /**
     * IOT问题上报历史列表
     */
    const val REPORT_HISTORY_LIST = "/appUser/feedback/list"
    /**
     * IOT问题上报历史详情
     */
    const val REPORT_HISTORY_DETAILS = "/appUser/feedback/detail"
    
}
