/*
 * Global logger: each message goes to Android Log at a numeric level while isLog is set. While
 * isRecord is set, it is also appended to an in-memory list as a TSLogInfo. The two flags are
 * independent public switches. The v/d/i/w/e shorthands map to levels 0 through 4 and use either
 * the default tag or a caller's tag.
 */
package com.velrivik.httplib.utils

import android.util.Log
import com.velrivik.httplib.entity.TSLogInfo

/**
 * @Description: tsmart 的 log 类
 */
object TSLogger {

    /**
     * Tag used by the single-argument shorthands.
     */
    const val DEFAULT_TAG = "T-Smart"

    var isLog = true
    var isRecord = false
    /**
     * Entries are kept in call order and grow until a caller clears or replaces the list.
     */
    var tsLogInfoList = mutableListOf<TSLogInfo>()


    // level: 0 = verbose, 1 = debug, 2 = info, 3 = warn, 4 = error
    @JvmStatic
    fun log(message: String, tag: String, level: Int = 1) {
        if (isLog) {
            // An unknown level, such as 7, prints at debug but is still recorded with 7 as given.
            when (level) {
                0 -> {
                    Log.v(tag, message)
                }
                1 -> {
                    Log.d(tag, message)
                }
                2 -> {
                    Log.i(tag, message)
                }
                3 -> {
                    Log.w(tag, message)
                }
                4 -> {
                    Log.e(tag, message)
                }
                else -> {
                    Log.d(tag, message)
                }
            }
        }
        // Recording does not depend on isLog, so messages can be captured while Logcat output is
        // turned off.
        if (isRecord) {
            tsLogInfoList.add(TSLogInfo(tag, message, level))
        }
    }

    @JvmStatic
    fun v(message: String) {
        log(message, DEFAULT_TAG, 0)
    }

    @JvmStatic
    fun v(message: String, tag: String) {
        log(message, tag, 0)
    }

    @JvmStatic
    fun d(message: String) {
        log(message, DEFAULT_TAG, 1)
    }

    @JvmStatic
    fun d(message: String, tag: String) {
        log(message, tag, 1)
    }

    @JvmStatic
    fun i(message: String) {
        log(message, DEFAULT_TAG, 2)
    }

    @JvmStatic
    fun i(message: String, tag: String) {
        log(message, tag, 2)
    }

    @JvmStatic
    fun w(message: String) {
        log(message, DEFAULT_TAG, 3)
    }

    @JvmStatic
    fun w(message: String, tag: String) {
        log(message, tag, 3)
    }

    @JvmStatic
    fun e(message: String) {
        log(message, DEFAULT_TAG, 4)
    }

    @JvmStatic
    fun e(message: String, tag: String) {
        log(message, tag, 4)
    }
}
