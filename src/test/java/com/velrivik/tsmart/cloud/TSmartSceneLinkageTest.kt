package com.velrivik.tsmart.cloud

import com.google.gson.JsonObject
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback as LoginCallback
import com.velrivik.httplib.constant.Environment
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.cloud.entity.LinkageEntity
import com.velrivik.tsmart.cloud.entity.SceneActionRec
import com.velrivik.tsmart.cloud.entity.SceneEntity
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.HttpPageDataCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * TSmartApi.TSmartSceneLinkage() on the stand-in cloud, signed in as the seeded user, in the seeded
 * family "1".
 */
@RunWith(RobolectricTestRunner::class)
class TSmartSceneLinkageTest {

    private lateinit var cloud: StandInCloud
    private val api get() = TSmartApi.TSmartSceneLinkage()
    private val family = "1"

    @Before
    fun signIn() {
        cloud = startStandInCloud()
        TSmartCore.instance.init(RuntimeEnvironment.getApplication(), Environment.DEVELOP, false)
        await<TSUser?> { done ->
            TSmartUser.instance.appLogin(null, "13800000001", "123456", false, object : LoginCallback<TSUser>() {
                override fun onSuccess(action: IHttpAction, data: TSUser?) = done(data)
                override fun onFail(action: IHttpAction, message: String?, code: Int) = throw AssertionError(message)
            })
        }
    }

    @After
    fun stop() = cloud.stop()

    /** Runs [call], moving the main looper on until it hands over its result. */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        var result: Result<T>? = null
        call { result = Result.success(it) }
        val end = System.currentTimeMillis() + 20_000
        while (result == null) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        return result!!.getOrThrow()
    }

    /** The data of a successful call, or "code message" of a failed one. */
    private fun <T> reply(call: (HttpFormatCallback<T>) -> Unit, callback: (((Any?) -> Unit) -> HttpFormatCallback<T>)): Any? =
        await<Any?> { done -> call(callback(done)) }

    private fun jsonReply(call: (HttpFormatCallback<JsonObject>) -> Unit) = reply(call) { done ->
        object : HttpFormatCallback<JsonObject>() {
            override fun onSuccess(task: IHttpBaseTask, data: JsonObject) = done(data)
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = done("$code $message")
        }
    }

    /** An add answers {"id": ...} as text, read as the screens read it. */
    private fun newId(call: (HttpFormatCallback<String>) -> Unit) = reply(call) { done ->
        object : HttpFormatCallback<String>() {
            override fun onSuccess(task: IHttpBaseTask, data: String) = done(JSONObject(data).getString("id"))
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        }
    } as String

    private fun addScene(name: String): String {
        val wait = SceneActionRec().apply { delay = 3 }
        return (jsonReply { api.addScene(family, name, "2", 0, null, null, listOf(wait), it) } as JsonObject)["id"].asString
    }

    @Test
    fun theSecondPageOfTheScenesHoldsTheRest() {
        listOf("Morning", "Away", "Night").forEach { addScene(it) }
        val page = await<Pair<Int, List<SceneEntity>>> { done ->
            api.sceneList(family, 2, 2, object : HttpPageDataCallback<SceneEntity>() {
                override fun onSuccess(task: IHttpBaseTask?, totalData: Int, data: List<SceneEntity>) = done(totalData to data)
                override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
            })
        }
        assertEquals(3, page.first)
        assertEquals(listOf("Night"), page.second.map { it.sceneName })
        assertEquals(3, page.second[0].sceneActions[0].delay)
    }

    @Test
    fun aLinkageIsMadeOfConditionsAndActionsMadeBefore() {
        val scene = addScene("Evening")
        val condition = newId { api.addLinkageCondition(family, null, 1, 0, 0, "0 30 19 ? * 1,2,3,4,5", null, it) }
        val runScene = newId { api.addLinkageAction(family, 1, null, null, null, scene, it) }
        val wait = newId { api.addLinkageAction(family, 2, null, null, 10, null, it) }
        jsonReply { api.addLinkage(family, "Weekday evening", "3", 1, condition, "$wait,$runScene", it) }

        val listed = await<LinkageEntity> { done ->
            api.linkageList(family, 1, 10, object : HttpPageDataCallback<LinkageEntity>() {
                override fun onSuccess(task: IHttpBaseTask?, totalData: Int, data: List<LinkageEntity>) = done(data.single())
                override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
            })
        }
        assertEquals(listOf(1), listed.linkageInputs.map { it.inputType })
        assertEquals(listOf(wait to 0, runScene to 1), listed.linkageActions.map { it.id to it.sort })
        assertEquals(1, listed.enable)

        // Switched off, the linkage reads so; an action deleted is gone from it and can no longer be edited.
        jsonReply { api.linkageExecute(family, listed.id, 0, it) }
        jsonReply { api.deleteLinkageAction(family, wait, it) }
        assertEquals("200304 This action no longer exists", jsonReply { api.editLinkageAction(family, 2, wait, null, 20, null, it) })
        val detail = reply<LinkageEntity>({ api.linkageDetail(family, listed.id, it) }) { done ->
            object : HttpFormatCallback<LinkageEntity>() {
                override fun onSuccess(task: IHttpBaseTask, data: LinkageEntity) = done(data)
                override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
            }
        } as LinkageEntity
        assertEquals(0, detail.enable)
        assertEquals(listOf(runScene), detail.linkageActions.map { it.id })
    }
}
