package com.velrivik.httplib.constant

/**
 * 环境
 */
enum class Environment {
    /**
     * Reordering these entries changes their ordinal values.
     */
    DEVELOP,// 开发
    TEST,   // 测试
    RELEASE// 生产
}
