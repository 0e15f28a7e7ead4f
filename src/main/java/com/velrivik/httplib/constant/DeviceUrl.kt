package com.velrivik.httplib.constant

/**
 * 设备管理相关请求地址
 *
 */
object DeviceUrl {

    /****************************************设备****************************************/
    /**
     * 添加设备
     */
    const val ADD_BIKE = "/bike/add"
    /**
     * 设备列表
     */
    const val BIKE_LIST = "/bike/list"
    /**
     * 设置默认车辆
     */
    const val SET_DEFAULT_BIKE = "/bike/default"
    /**
     * 车辆控制
     */
    const val BIKE_CONTROL = "/appIssue/list"
    /**
     * 车型列表
     */
    const val BIKE_MODEL_LIST = "/bike/model/list"
    /**
     * 车辆固件版本信息
     */
    const val BIKE_FIRMWARE_VERSION = "/bike/versionInfo"
    /**
     * 设置车型
     */
    const val SET_BIKE_MODEL = "/bike/model/set"
    /**
     * 编辑车辆
     */
    const val EDIT_BIKE_NAME = "/bike/edit"
    /**
     * 车辆详情
     */
    const val BIKE_DETAIL = "/index/device/detail"
    /**
     * 解绑车辆
     */
    const val BIKE_UNBIND = "/bike/unbind"
    /**
     * 站点列表
     */
    const val STATION_LIST = "/home/site/list"
    /**
     * 站点详情
     */
    const val STATION_DETAIL = "/home/site/detail"
    /**
     * 门店列表
     */
    const val STORE_LIST = "/home/store/list"
    /**
     * 门店详情
     */
    const val STORE_DETAIL = "/home/store/detail"
    /**
     * 行车记录
     */
    const val RIDING_RECORD = "/cycling/record"
    /**
     * 行车轨迹
     */
    const val TRAVEL_TRAJECTORY = "/cycling/cyclingInfo"

    /****************************************设备分享****************************************/
    /**
     * 设备分享
     */
    const val SHARE_DEVICE = "/applet/share/bike"
    /**
     * 分享权限
     */
    const val SHARE_AUTH = "/applet/share/auth/update"
    /**
     * 分享用户列表
     */
    const val SHARE_USER_LIST = "/applet/share/userList"
    /**
     * 移除用户
     */
    const val REMOVE_SHARE_USER = "/applet/share/remove/user"

    /****************************************系统消息****************************************/
    /**
     * 系统消息列表
     */
    const val SYSTEM_MESSAGE_LIST = "/message/list"
    /**
     * 删除消息
     */
    const val DELETE_SYSTEM_MESSAGE = "/message/delete"
    /**
     * 消息详情
     */
    const val GET_SYSTEM_MESSAGE_DETAIL = "/message/detail"
    /**
     * 消息已读
     */
    const val READ_SYSTEM_MESSAGE = "/message/read"
    /**
     * 是否存在未读消息
     */
    const val IS_MESSAGE_UNREAD = "/message/unread/exist"

    /****************************************车辆告警消息****************************************/
    /**
     * 车辆告警消息列表
     */
    const val ALARM_MESSAGE_LIST = "/routineAlarm/list"
    /**
     * 删除告警消息
     */
    const val DELETE_ALARM_MESSAGE = "/routineAlarm/delete"
    /**
     * 一键清空告警消息
     */
    const val CLEAR_ALARM_MESSAGE = "/routineAlarm/delete/all"
    /**
     * 告警消息已读
     */
    const val READ_ALARM_MESSAGE = "/routineAlarm/read"
    /**
     * 单辆车消息全部已读
     */
    const val READ_ALL_BIKE_MESSAGE = "/routineAlarm/read/all"

}
