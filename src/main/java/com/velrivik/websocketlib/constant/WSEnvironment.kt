package com.velrivik.websocketlib.constant

/**
 * Server environment passed to IBaseWebSocket.init.
 */
enum class WSEnvironment {
    //开发环境
    DEVELOP,
    //测试环境
    TEST,
    //生产环境
    RELEASE
}
