/*
 * Holds an integer event code and an optional count defaulting to zero.
 */
package com.velrivik.messagelib

class MessageEvent(val event: Int, val num: Int = 0)
