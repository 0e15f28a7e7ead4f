/*
 * Loads one calendar month of riding records for an id and flattens them into a list where each
 * date header string is followed by that day's records, which is why the list type is Any. init
 * must run before loadListData, because it sets the lateinit context that the lazy dateFormat
 * reads. init also fixes the month bounds sent with every request. On failure, null is posted to
 * listData after the base handling runs.
 */
package com.velrivik.electriccarlib.vm

import android.content.Context

import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.BaseUtil
import com.velrivik.electriccarlib.R
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.entity.RidingRecordEntity
import com.velrivik.httplib.https.action.IHttpAction

import java.util.ArrayList
import java.util.Calendar

class RidingRecordsVM : BaseListViewModel<Any>() {

    private lateinit var context: Context
    private var id: String = ""
    private var startTime: Long = 0
    private var endTime: Long = 0

    /**
     * Read from resources on first use, which throws if init has not yet set context.
     */
    private val dateFormat by lazy { context.getString(R.string.car_riding_record_date_format) }

    /**
     * The passed Calendar is changed in place, so the caller's object ends on the month's last
     * second. Example: a calendar in February of a non-leap year gives a start of Feb 1 00:00:00
     * and an end of Feb 28 23:59:59, because getActualMaximum returns 28.
     */
    fun init(context: Context, id: String, calendar: Calendar) {
        this.context = context
        this.id = id
        calendar.apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        startTime = calendar.timeInMillis
        calendar.apply {
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        endTime = calendar.timeInMillis

    }

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        // Both bounds are converted from milliseconds to whole seconds and sent as strings.
        TSmartDevice.getInstance().getRidingRecord(id, (startTime / 1000).toString(), (endTime / 1000).toString(), object :
            HttpUICallback<List<RidingRecordEntity>>(loadingShow = loadingShow) {
            override fun onSuccess(
                action: IHttpAction?,
                data: List<RidingRecordEntity>?
            ) {
                super.onSuccess(action, data)
                val result = arrayListOf<Any>()
                //同一日期的骑行记录放在一起
                val dayRiding = linkedMapOf<String, ArrayList<RidingRecordEntity>>()
                data?.forEach {
                    // Record times are in seconds, so they are scaled to milliseconds before
                    // formatting. Records whose formatted dates match share one bucket, and the
                    // linked map keeps buckets in the order their first record arrived.
                    BaseUtil.dateFormat(it.startTime.toLong() * 1000, dateFormat).apply {
                        if (dayRiding.containsKey(this)){
                            dayRiding[this]?.add(it)
                        } else {
                            dayRiding[this] = arrayListOf(it)
                        }
                    }
                }
                // Example: records r1 and r2 on date A and r3 on date B become [A, r1, r2, B, r3].
                // A later record on date A would still join A's group instead of starting a new
                // header.
                dayRiding.forEach { (t, u) ->
                    result.add(t)
                    u.forEach { entity ->
                        result.add(entity)
                    }
                }
                listData.postValue(result)
            }

            override fun onFail(action: IHttpAction, message: String?, code: Int) {
                super.onFail(action, message, code)
                // Posting null lets observers tell a failed load apart from an empty month, which
                // posts an empty list.
                listData.postValue(null)
            }
        })
    }

}
