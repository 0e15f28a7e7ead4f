package com.velrivik.userlib.entity

/**
 * @Description: 退出登录事件
 */
class LogoutEvent {
}
