package com.velrivik.exchangebatterylib.entity

/**
 * One step of the door process at a cabinet: its number, name and picture. status: 0 waiting,
 * 1 running (stepTipsRes shown), 2 done, -1 failed (failReason shown).
 */
class ProcessStepEntity(
    val stepNum: Int, val stepNameRes: Int, val imageRes: Int, val stepTipsRes: Int = stepNameRes
) {
    var status: Int = 0
    var failReason: String? = null
}
