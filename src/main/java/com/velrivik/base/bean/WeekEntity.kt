package com.velrivik.base.bean

/**
 * A day of the week in a timer's repeat: index 1 (Sunday, as in cron) to 7, its name, and whether
 * it is chosen.
 */
class WeekEntity(var index: Int, var name: String, var isSelect: Boolean)
