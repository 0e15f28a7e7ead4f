/*
 * Converts between timer cron strings and UI values: times, weekday selections and readable cycle
 * text. Fields are read by position after splitting on single spaces, with 1 as minute, 2 as hour,
 * 3 as day of month, 4 as month and 5 as day of week. Day numbers 1 to 7 map in order onto the
 * weeks string array, and getCronTime writes strings in the layout the other methods parse.
 */
package com.velrivik.base.utils

import android.content.Context
import android.text.TextUtils

import com.velrivik.base.R
import com.velrivik.base.bean.WeekEntity

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

object CronUtil {

    /**
     * 解析Cron表达式为时间 HH:mm
     */
    fun getTime(cron: String): String {
        val rules = cron.split(" ")
        if (rules.size > 2) {
            // For example, "0 5 7 ? * 2 *" gives "07:05"; a non-numeric minute or hour field
            // throws NumberFormatException.
            return "${String.format("%02d", rules[2].toInt())}:${String.format("%02d", rules[1].toInt())}"
        }
        return "00:00"
    }

    /**
     * 根据cron计算出当前定时器周期
     */
    fun getWeekCycle(context: Context, cron: String, separator: String = "，"): String {
        val array = context.resources.getStringArray(R.array.weeks)
        val ruleStr = cron.split(" ")
        if (ruleStr.size > 5) {
            return when {
                // The every-day forms are checked first, so a "?" day of week with a numeric day
                // of month reaches the one-off branch, which formats that month and day.
                ruleStr[5] == "*" || (ruleStr[5] == "?" && ruleStr[3] == "*") -> {
                    context.getString(R.string.device_list_timing_everyday)
                }
                ruleStr[5] == "2,3,4,5,6" -> {
                    context.getString(R.string.device_list_timing_workday)
                }
                ruleStr[5] == "1,7" -> {
                    context.getString(R.string.device_list_timing_weekend)
                }
                ruleStr[5] == "?" -> {
                    val second = ruleStr[0].toInt()
                    val minute = ruleStr[1].toInt()
                    val hour = ruleStr[2].toInt()
                    val day = ruleStr[3].toInt()
                    val month = ruleStr[4].toInt()
                    val year = ruleStr[6].toInt()
                    String.format(
                        context.getString(R.string.device_list_perform_a),
                        month,
                        day
                    )
                }
                else -> {
                    val builder = StringBuilder()
                    ruleStr[5].split(",").forEach {
                        // Non-numeric entries throw and 0 is skipped; each number n picks array[n
                        // - 1], so "2,4" joins the second and fourth names with the separator.
                        if (!TextUtils.isEmpty(it) && it.toInt() > 0) {
                            if (builder.isNotEmpty() && !builder.endsWith(separator)) {
                                builder.append(separator)
                            }
                            builder.append(array[it.toInt() - 1])
                        }
                    }
                    return builder.toString()
                }
            }
        }
        return ""
    }

    /**
     * 生成定时器cron
     */
    fun getCronTime(hour: Int, minute: Int, list: List<WeekEntity>): String {
        val builder = StringBuilder()
        // Selected days are written in index order, so 8:30 with days 2 and 4 gives "0 30 8 ? *
        // 2,4 *", while all seven collapse to the every-day form that getWeekCycle and cronToWeek
        // read as daily.
        if (list.any { it.isSelect }) {
            list.sortedBy { it.index }.forEach {
                if (it.isSelect) {
                    if (builder.isNotEmpty()){
                        builder.append(",")
                    }
                    builder.append(it.index)
                }
            }
            return if(builder.toString() == "1,2,3,4,5,6,7") {
                "0 $minute $hour * * ? *"
            } else {
                "0 $minute $hour ? * $builder *"
            }
        }
        // 执行一次转换cron
        val curYear = Calendar.getInstance().get(Calendar.YEAR)
        val curMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
        val curDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val curTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance()
            .get(Calendar.MINUTE)
        val hourTime = hour * 60 + minute
        // With nothing selected, a one-off time is built for the next occurrence: today if the
        // time is still ahead, otherwise the same time a day later.
        return if (curTime < hourTime) {
            "0 $minute $hour $curDay $curMonth ? $curYear"
        } else {
            val dateStr = "$curYear/$curMonth/$curDay $hour:$minute:00"
            val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            // Adding 86,400,000 ms and reading back through Calendar rolls the day, month and year
            // over, so 8:30 requested at 9:00 on a month's last day lands on the first of the next
            // month.
            val date = simpleDateFormat.parse(dateStr).time + 24 * 60 * 60 * 1000
            val afterDate = Calendar.getInstance().also { it.timeInMillis = date }
            "0 ${afterDate.get(Calendar.MINUTE)} ${afterDate.get(Calendar.HOUR_OF_DAY)} ${afterDate.get(Calendar.DAY_OF_MONTH)} ${afterDate.get(
                Calendar.MONTH
            ) + 1} ? ${afterDate.get(Calendar.YEAR)}"
        }
    }

    /**
     * 设备定时器Cron转星期
     */
    fun cronToWeek(context: Context, cron: String, isDefault: Boolean = true, weeks: MutableList<WeekEntity> = ArrayList()): List<WeekEntity> {
        // A non-empty list from the caller is updated in place and returned; otherwise a fresh
        // list with indices 1 to 7 is built from the weeks array.
        val data = weeks.ifEmpty {
            weeks.clear()
            val array = context.resources.getStringArray(R.array.weeks)
            array.forEachIndexed { index, s ->
                if (isDefault) {
                    // Calendar's DAY_OF_WEEK is 1 on Sunday, so on a Sunday entry 1 is
                    // preselected; the loop below overwrites this whenever the cron has more than
                    // five fields.
                    weeks.add(
                        WeekEntity(
                            index + 1,
                            s,
                            Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 == index
                        )
                    )
                } else {
                    weeks.add(
                        WeekEntity(
                            index + 1,
                            s,
                            false
                        )
                    )
                }
            }
            weeks
        }
        val ruleStr = cron.split(" ")
        if (ruleStr.size > 5) {
            for (item in data) {
                if (ruleStr[5] == "*" || (ruleStr[5] == "?" && ruleStr[3] == "*")) {
                    item.isSelect = true
                } else {
                    // The day number is matched as a substring of the field, so "2,4" selects
                    // entries 2 and 4 and clears the rest.
                    item.isSelect = ruleStr[5].contains(item.index.toString())
                }
            }
        }
        return data
    }

    /**
     * 通过时间Cron表达式，返回当前定时器小时
     *
     * @param cron cron
     * @return 小时
     */
    fun cronToHour(cron: String): Int {
        val rules = cron.split(" ")
        return if (rules.size > 2) {
            // Returns 0 when the cron has fewer than three fields, as cronToMinute also does.
            rules[2].toInt()
        } else {
            0
        }
    }

    /**
     * 通过时间Cron表达式，返回当前定时器分钟
     *
     * @param cron cron
     * @return 分钟
     */
    fun cronToMinute(cron: String): Int {
        val rules = cron.split(" ")
        return if (rules.size > 2) {
            rules[1].toInt()
        } else {
            0
        }
    }
}
