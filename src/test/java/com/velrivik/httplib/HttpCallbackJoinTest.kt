/*
 * Checks that the shared UI callbacks parse a status/data JSON reply and deliver the result to
 * both success forms: onSuccess(IHttpAction, data) and the older onSuccess(IHttpBaseTask, data).
 * The result is also posted into the LiveData the callback was built with. Each reply is fed
 * straight into onFormatData with the Reply action, so no network is involved, and idle() runs
 * what was queued before the asserts read it. The last test stores a user through the user DAO and
 * reads it back.
 */
package com.velrivik.httplib

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import com.velrivik.base.HttpPageUICallback
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.dao.CoreDaoManager
import com.velrivik.httplib.entity.BikeEntity
import com.velrivik.httplib.entity.SystemMessageEntity
import com.velrivik.httplib.entity.TSToken
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.entity.UserArea
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.https.builder.IActionBuilder
import com.velrivik.httplib.https.callback.HttpCallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * One HttpUICallback / HttpPageUICallback serves both the httplib callers (onSuccess(IHttpAction,
 * data)) and the older ones (onSuccess(IHttpBaseTask, data)); the logged-in user is kept by
 * TSUserDao.
 */
@RunWith(RobolectricTestRunner::class)
class HttpCallbackJoinTest {

    /**
     * A fixed action handed to onFormatData: code 200, already executed and not cancelled, with no
     * callback, URL or content. getActionBuilder throws if it is ever asked for.
     */
    private object Reply : IHttpAction {
        override fun getCallback(): HttpCallback? = null
        override fun submit(): IHttpAction = this
        override fun getUrl(): String? = null
        override fun getCode(): Int = 200
        override fun getContent(): String? = null
        override fun isExecuted() = true
        override fun cancel() {}
        override fun isCanceled() = false
        override fun getActionBuilder(): IActionBuilder = throw UnsupportedOperationException()
    }

    /**
     * Open so the test can subclass it with an override, while it still builds HttpUICallback with
     * a loading LiveData.
     */
    open class BikesCallback(data: MutableLiveData<List<BikeEntity>>, loading: MutableLiveData<Boolean>) :
        HttpUICallback<List<BikeEntity>>(data, loading)

    /**
     * Runs every task queued on the main looper, so the values the callbacks post are set before
     * they are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun httplibFormFillsTheLiveDataAndEndsLoading() {
        val bikes = MutableLiveData<List<BikeEntity>>()
        val loading = MutableLiveData(true)
        var seen: List<BikeEntity>? = null
        val callback = object : BikesCallback(bikes, loading) {
            override fun onSuccess(action: IHttpAction?, data: List<BikeEntity>?) {
                super.onSuccess(action, data)
                seen = data
            }
        }
        /**
         * The JSON bikeId 7 must arrive as 7L, the entity's Long field.
         */
        callback.onFormatData(Reply, """{"status":0,"message":"","data":[{"bikeId":7,"name":"Blue","flag":1}]}""")
        idle()
        assertEquals(7L, seen!![0].bikeId)
        assertEquals("Blue", bikes.value!![0].name)
        /**
         * Loading starts as true and must be false once the success has been handled.
         */
        assertEquals(false, loading.value)
    }

    @Test
    fun olderFormReceivesTheTaskAndTheData() {
        val result = MutableLiveData<JsonObject>()
        var task: IHttpBaseTask? = null
        val callback = object : HttpUICallback<JsonObject>(result) {
            override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                super.onSuccess(iHttpBaseTask, t)
                task = iHttpBaseTask
            }
        }
        // The older form is handed the same Reply as its task, so the assertion below compares the
        // same object.
        callback.onFormatData(Reply, """{"status":0,"data":{"a":1}}""")
        idle()
        assertEquals(Reply, task)
        assertEquals(1, result.value!!.get("a").asInt)
    }

    @Test
    fun pageFormPostsRowsAndTotal() {
        val rows = MutableLiveData<List<SystemMessageEntity>>()
        val defeat = MutableLiveData<Boolean>()
        val total = MutableLiveData<Int>()
        object : HttpPageUICallback<SystemMessageEntity>(rows, defeat, total) {}
            .onFormatData(Reply, """{"status":0,"data":{"total":12,"rows":[{"id":3,"messageTitle":"Hi"}]}}""")
        idle()
        assertEquals(12, total.value)
        assertEquals("Hi", rows.value!![0].messageTitle)
        assertNull(defeat.value)
    }

    @Test
    fun userIsStoredAndReadBack() {
        // init must come before getDaoSession. deleteAll removes earlier rows, so loadAll()[0] is
        // the user inserted here.
        CoreDaoManager.init(RuntimeEnvironment.getApplication())
        val dao = CoreDaoManager.getDaoSession()!!.tsUserDao
        dao.deleteAll()
        dao.insertOrReplace(TSUser().apply {
            nickName = "Ann"
            payDeposit = 1
            // The area and the token are nested objects, so the read-back checks that they are
            // stored along with the user.
            area = UserArea("P", "C", "D", "1", "2", "3")
            tsToken = TSToken().apply { token = "t1"; refreshToken = "r1" }
        })
        // Clearing the session before loadAll means the check reads back the stored user, area and
        // token rather than the object just inserted.
        CoreDaoManager.getDaoSession()!!.clear()
        val user = dao.loadAll()[0]
        assertEquals("Ann", user.nickName)
        assertEquals(1, user.payDeposit)
        assertEquals("C", user.area.city)
        assertEquals("r1", user.tsToken.refreshToken)
    }
}
