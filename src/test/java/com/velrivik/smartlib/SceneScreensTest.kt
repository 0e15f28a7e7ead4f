package com.velrivik.smartlib

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.velrivik.base.R as BaseR
import com.velrivik.commondialoglib.R as CommonDialogR
import com.velrivik.base.bean.FamilyEvent
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.view.wheel.WheelPicker
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback as LoginCallback
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.smartlib.ui.scene.AddSceneDelayActivity
import com.velrivik.smartlib.ui.scene.FragmentScene
import com.velrivik.smartlib.ui.scene.SceneActivity
import com.velrivik.smartlib.ui.scene.SelectDeviceActionActivity
import com.velrivik.smartlib.ui.scene.SelectDeviceActivity
import com.velrivik.standin.host.AndroidCaStore
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.cloud.entity.SceneActionEntity
import com.velrivik.tsmart.cloud.entity.SceneActionRec
import com.velrivik.tsmart.cloud.entity.SceneEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.HttpPageDataCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The family-B scene list and scene editor on the stand-in cloud, signed in as the seeded user in
 * family "1". The scene list has no host in the program, so the test hosts it; the editor and the
 * screens it starts are started by the intents their callers write.
 */
@RunWith(RobolectricTestRunner::class)
class SceneScreensTest {
    /**
     * Assigned in setUp; tearDown checks isInitialized because setUp can throw before the
     * assignment.
     */
    private lateinit var cloud: StandInCloud
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Every activity controller this test built, kept so tearDown can destroy each of them.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()
    /**
     * A getter, so each use of api builds a new TSmartSceneLinkage.
     */
    private val api get() = TSmartApi.TSmartSceneLinkage()

    @Before
    fun setUp() {
        AndroidCaStore.install()
        cloud = startStandInCloud()
        // Written from the login callback and read by the waitFor poll below; the login reports
        // back asynchronously.
        var user: TSUser? = null
        TSmartUser.instance.appLogin(null, "13800000001", "123456", false, object : LoginCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { user = data }
            // A failed login throws inside the callback, which fails the test before any screen is
            // opened.
            override fun onFail(action: IHttpAction, message: String?, code: Int) = throw AssertionError(message)
        })
        waitFor("login") { user != null }
        // setUp does not return until a current family is set, so every test starts signed in with
        // a family chosen.
        waitFor("the current family") { TSmartApi.TSmartFamily().currentFamily != null }
    }

    @After
    fun tearDown() {
        // Closes any dialog DialogUtil still holds, so it does not carry over into the next test.
        DialogUtil.dismissDialog()
        // FamilyEvent is sticky on the default bus; without removing it, subscribers registered in
        // the next test would receive it at once.
        EventBus.getDefault().removeStickyEvent(FamilyEvent::class.java)
        // Later screens are destroyed before the screens that started them; runCatching keeps one
        // failing lifecycle step from stopping the rest or skipping cloud.stop.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        if (::cloud.isInitialized) cloud.stop()
    }

    /**
     * Polls up to 400 rounds: each round runs 50 ms of main-looper time, then checks condition,
     * then sleeps 20 ms of real time so background network threads can finish. The worst case is 8
     * s of real sleep before the timeout error.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            // Idling first lets callbacks posted to the main thread run before condition reads the
            // values they set.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Starts the class named in the intent's component, so an intent a screen wrote is started
     * exactly as written. The intent must be explicit, and the caller's T must match that class or
     * the unchecked cast fails later.
     */
    private fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // setup runs create, start and resume; the controller is recorded for tearDown.
        return Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()
    }

    /** The screen the activity last asked to start for a result, started. */
    private fun <T : Activity> startedFor(from: Activity): Pair<Intent, T> {
        // Takes the start that Robolectric recorded for from, consuming it, and returns the intent
        // as well, because reply needs it as the request.
        val intent = shadowOf(from).nextStartedActivityForResult?.intent ?: throw AssertionError("nothing started")
        return intent to start(intent)
    }

    /** Hands a finished screen's result to the screen that started it. */
    private fun reply(to: Activity, request: Intent, finished: Activity) {
        // The finished screen must have called finish; only then are its result code and intent
        // meaningful.
        assertTrue(finished.isFinishing)
        // Delivers the result code and data to the starter's onActivityResult, then idles so work
        // posted from there runs.
        shadowOf(to).receiveResult(request, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
        ShadowLooper.idleMainLooper()
    }

    /**
     * A RecyclerView only creates its row views on measure and layout; an exact 1080 by 4000 size
     * gives room for rows far down the list.
     */
    private fun layOut(view: View): View {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
        return view
    }

    private fun rows(list: RecyclerView): List<View> {
        // Laying out first makes childCount reflect the adapter's current data; only rows attached
        // as children are returned.
        layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Matches the full text exactly and returns null while no such row exists, which lets waitFor
     * keep polling.
     */
    private fun rowWith(list: RecyclerView, id: Int, text: String): View? =
        rows(list).firstOrNull { it.findViewById<TextView>(id)?.text?.toString() == text }

    private fun scenes(): List<SceneEntity> {
        var page: List<SceneEntity>? = null
        // Reads page 1 with 20 per page for family "1", so only the first 20 scenes are ever
        // returned.
        api.sceneList("1", 1, 20, object : HttpPageDataCallback<SceneEntity>() {
            override fun onSuccess(task: IHttpBaseTask?, totalData: Int, data: List<SceneEntity>) { page = data }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor("the scenes") { page != null }
        return page!!
    }

    /**
     * Creates a scene through the API rather than the editor, with one action on device h2, and
     * returns the id from the response's "id" field.
     */
    private fun addScene(name: String): String {
        // The command is JSON: point 1, type 0, value true.
        val plugOn = SceneActionRec().apply { deviceId = "h2"; command = "[{\"i\":1,\"t\":0,\"v\":true}]" }
        var id: String? = null
        api.addScene("1", name, "3", 0, null, null, listOf(plugOn), object : HttpFormatCallback<JsonObject>() {
            override fun onSuccess(task: IHttpBaseTask, data: JsonObject) { id = data["id"].asString }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor("the new scene") { id != null }
        return id!!
    }

    @Test
    fun theFamilysScenesAreListedAndOneTapRunsOne() {
        addScene("Morning")
        // A bare AppCompatActivity hosts the fragment; commitNow attaches it before the event
        // below is posted.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { opened.add(it) }.get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentScene()).commitNow()
        // The family home posts this once the current family is known.
        EventBus.getDefault().postSticky(FamilyEvent())
        val list = host.findViewById<RecyclerView>(BaseR.id.xrv_list_content_container)
        // The list fills only after the fragment loads the family's scenes, so the test polls
        // until the "Morning" row appears.
        waitFor("the scene list") { rowWith(list, R.id.tv_scene_name, "Morning") != null }

        // The plug must start off, so turning it on can only come from running the scene.
        assertEquals(false, plugSwitch())
        rowWith(list, R.id.tv_scene_name, "Morning")!!.findViewById<View>(R.id.text_execute).performClick()
        // The cloud runs the scene: the plug is switched on and says so.
        waitFor("the plug on") { plugSwitch() }
    }

    private fun plugSwitch(): Boolean {
        var plug: TBDevice? = null
        // Reads the device fresh from the cloud each time, so onoff reflects the server's state,
        // not a cached copy.
        TSmartApi.TSmartDevice().getDeviceInfo_210("h2", object : HttpFormatCallback<TBDevice>() {
            override fun onSuccess(task: IHttpBaseTask, data: TBDevice) { plug = data }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor("the plug") { plug != null }
        return plug!!.onoff
    }

    @Test
    fun aSceneIsMadeOfANameAnIconADeviceActionAndADelay() {
        // With no sceneId extra, the editor opens on a new, empty scene.
        val editor = start<SceneActivity>(Intent(app, SceneActivity::class.java))

        name(editor, "Evening")
        assertEquals("Evening", editor.findViewById<TextView>(R.id.tv_scene_name_value).text.toString())

        editor.findViewById<View>(R.id.tv_scene_icon).performClick()
        // Picks the second icon row, index 1; the save below stores it as pic "2".
        rows(ShadowDialog.getLatestDialog().findViewById(BaseR.id.rv_pic))[1].performClick()

        // Device action: the footer row, "Device", a room's device, then a value of one of its points.
        val actions = editor.findViewById<RecyclerView>(R.id.rv_scene)
        // The last row of the action list is the footer holding the add button.
        rows(actions).last().findViewById<View>(R.id.v_common_btn).performClick()
        // Child 0 of the action sheet is "Device"; child 1, used in addDelay, is "Delay".
        ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_actions).getChildAt(0).performClick()
        val (toSelect, select) = startedFor<SelectDeviceActivity>(editor)
        waitFor("the room's devices") {
            // The device list loads asynchronously, so the decor view is laid out again on each
            // poll for new rows to appear.
            layOut(select.window.decorView)
            select.findViewById<RecyclerView>(BaseR.id.xrv_list_content_container)
                ?.let { rowWith(it, R.id.tv_title, "Living room lamp") } != null
        }
        rowWith(select.findViewById(BaseR.id.xrv_list_content_container), R.id.tv_title, "Living room lamp")!!.performClick()
        val (toAction, action) = startedFor<SelectDeviceActionActivity>(select)
        val points = action.findViewById<RecyclerView>(R.id.rv_content)
        // The lamp shows three points; row 2, the third, is the one the saved command later
        // reports as point 3.
        waitFor("the lamp's points") { rows(points).size == 3 }
        rows(points)[2].performClick()
        // The value dialog is confirmed with its default value, which the save stores as 0.
        ShadowDialog.getLatestDialog().findViewById<View>(BaseR.id.tv_confirm).performClick()
        // The title bar's right button saves the action and finishes the screen.
        action.titleBar.tv_right2.performClick()
        // Results flow back in reverse order of starting: action to device list, then device list
        // to editor.
        reply(select, toAction, action)
        reply(editor, toSelect, select)

        addDelay(editor, 30)
        // The footer has no tv_action_name, so mapNotNull leaves exactly the device action and the
        // delay.
        assertEquals(listOf("Living room lamp", "Delay"),
            rows(actions).mapNotNull { it.findViewById<TextView>(R.id.tv_action_name)?.text?.toString() })

        editor.titleBar.tv_right2.performClick()
        waitFor("the save") { editor.isFinishing }
        // No other scene exists in this test, so single() also proves the editor saved exactly
        // one.
        val saved = scenes().single()
        assertEquals("Evening" to "2", saved.sceneName to saved.pic)
        // The delay action carries no deviceId.
        assertEquals(listOf("h1", null), saved.sceneActions.map { it.deviceId })
        val command = JSONArray(saved.sceneActions[0].command).getJSONObject(0)
        assertEquals(3 to 0, command.getInt("i") to command.getInt("v"))
        assertEquals(30, saved.sceneActions[1].delay)
    }

    private fun name(editor: SceneActivity, name: String) {
        editor.findViewById<View>(R.id.tv_scene_name).performClick()
        val input = ShadowDialog.getLatestDialog()
        // Sets the dialog's input directly instead of typing, then confirms.
        input.findViewById<InputLayoutView>(BaseR.id.input_content).text = name
        input.findViewById<TextView>(BaseR.id.text_confirm).performClick()
    }

    /** A delay added as the editor adds one: the footer row, "Delay", then the seconds on the delay screen. */
    private fun addDelay(editor: SceneActivity, seconds: Int) {
        rows(editor.findViewById(R.id.rv_scene)).last().findViewById<View>(R.id.v_common_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_actions).getChildAt(1).performClick()
        val (toDelay, delay) = startedFor<AddSceneDelayActivity>(editor)
        // The wheel position is taken as the number of seconds: position 30 gives the delay of 30
        // asserted in the scene test.
        delay.findViewById<WheelPicker>(R.id.wp_second).setSelectedItemPosition(seconds)
        delay.titleBar.tv_right2.performClick()
        // The delay screen finishes on save; waiting for that makes sure its result is set before
        // reply reads it.
        waitFor("the delay") { delay.isFinishing }
        reply(editor, toDelay, delay)
    }

    /** A device action added as the editor adds one: the footer row, "Device", the device, its switch confirmed. */
    private fun addSwitchAction(editor: SceneActivity, device: String) {
        rows(editor.findViewById(R.id.rv_scene)).last().findViewById<View>(R.id.v_common_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_actions).getChildAt(0).performClick()
        val (toSelect, select) = startedFor<SelectDeviceActivity>(editor)
        // Re-lays out the device screen on each call, so rows that arrive later are found.
        val row = { layOut(select.window.decorView)
            select.findViewById<RecyclerView>(BaseR.id.xrv_list_content_container)?.let { rowWith(it, R.id.tv_title, device) } }
        waitFor("the room's devices") { row() != null }
        row()!!.performClick()
        val (toAction, action) = startedFor<SelectDeviceActionActivity>(select)
        val points = action.findViewById<RecyclerView>(R.id.rv_content)
        // Picks the point by its name, "switch", rather than by position, so this works for both
        // the lamp and the plug.
        waitFor("the switch") { rowWith(points, R.id.tv_action_name, "switch") != null }
        rowWith(points, R.id.tv_action_name, "switch")!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(BaseR.id.tv_confirm).performClick()
        action.titleBar.tv_right2.performClick()
        reply(select, toAction, action)
        reply(editor, toSelect, select)
    }

    /** The action in this row opened from the editor and saved as it is. */
    private fun saveAgain(editor: SceneActivity, row: Int) {
        // Tapping a device action's row opens the action screen directly from the editor, with no
        // device list in between.
        rows(editor.findViewById(R.id.rv_scene))[row].findViewById<View>(R.id.cl_tiem).performClick()
        val (toAction, action) = startedFor<SelectDeviceActionActivity>(editor)
        // Saving before the points load would hand back an action built from an empty list.
        waitFor("the points") { rows(action.findViewById(R.id.rv_content)).isNotEmpty() }
        action.titleBar.tv_right2.performClick()
        reply(editor, toAction, action)
    }

    @Test
    fun twoDeviceActionsSavedAgainInTheEditorStayTwoActions() {
        val editor = start<SceneActivity>(Intent(app, SceneActivity::class.java))
        addSwitchAction(editor, "Living room lamp")
        addSwitchAction(editor, "Desk plug")
        // Each saved again gets a local id in the editor (the lamp "2"); the plug's must not be the lamp's.
        saveAgain(editor, 0)
        saveAgain(editor, 1)
        // Two rows in their original order show the second save did not replace or merge into the
        // first.
        assertEquals(listOf("Living room lamp", "Desk plug"),
            rows(editor.findViewById(R.id.rv_scene)).mapNotNull { it.findViewById<TextView>(R.id.tv_action_name)?.text?.toString() })
    }

    private fun toast(): String? {
        // Idles 200 ms so a posted toast is shown, then reads its custom view's text; returns null
        // when no toast was shown.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(CommonDialogR.id.tv_common_toast_msg)?.text?.toString()
    }

    @Test
    fun theEditorSavesNoSceneOfDelaysAloneAndLeavesASceneDeletedMeanwhile() {
        val editor = start<SceneActivity>(Intent(app, SceneActivity::class.java))
        name(editor, "Only waiting")
        addDelay(editor, 20)
        // A scene holding only a delay is refused: a toast, and the editor stays open.
        editor.titleBar.tv_right2.performClick()
        assertEquals("Please add a device action", toast())
        assertFalse(editor.isFinishing)

        val sceneId = addScene("Away")
        // The sceneId extra makes the editor load that scene; the test waits until its name shows
        // it loaded.
        val other = start<SceneActivity>(Intent(app, SceneActivity::class.java).putExtra("sceneId", sceneId))
        waitFor("the scene") { other.findViewById<TextView>(R.id.tv_scene_name_value).text.toString() == "Away" }
        var gone = false
        // The scene is deleted behind the open editor's back, through the API.
        api.deleteScene("1", sceneId, object : HttpFormatCallback<JsonObject>() {
            override fun onSuccess(task: IHttpBaseTask, data: JsonObject) { gone = true }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor("the deletion elsewhere") { gone }
        name(other, "Out")
        other.titleBar.tv_right2.performClick()
        waitFor("the editor to close") { other.isFinishing }
        // An empty list shows that neither editor's save left a scene behind, including the edited
        // "Out".
        assertEquals(emptyList<SceneEntity>(), scenes())
    }

    @Test
    fun aSceneOpenedInTheEditorIsDeleted() {
        val sceneId = addScene("Away")
        val editor = start<SceneActivity>(Intent(app, SceneActivity::class.java).putExtra("sceneId", sceneId))
        waitFor("the scene") { editor.findViewById<TextView>(R.id.tv_scene_name_value).text.toString() == "Away" }

        editor.findViewById<View>(R.id.tv_delete_scene).performClick()
        // tv_content2 is the choice in the delete dialog after which the editor finishes and the
        // scene is gone.
        ShadowDialog.getLatestDialog().findViewById<View>(BaseR.id.tv_content2).performClick()
        waitFor("the deletion") { editor.isFinishing }
        assertEquals(emptyList<SceneEntity>(), scenes())
    }

    @Test
    fun aDeviceActionSwitchingThePlugOnTurnsItOnWhenTheSceneRuns() {
        // The device-action screen for the desk plug, as the scene editor opens it: its switch is picked "On".
        val action = start<SelectDeviceActionActivity>(Intent(app, SelectDeviceActionActivity::class.java).putExtra("deviceId", "h2"))
        val points = action.findViewById<RecyclerView>(R.id.rv_content)
        waitFor("the plug's switch") { rowWith(points, R.id.tv_action_name, "switch") != null }
        rowWith(points, R.id.tv_action_name, "switch")!!.performClick()
        // Laying the wheel out at 4000 pixels tall puts the touch at y = 3900 near its bottom
        // edge.
        val wheel = layOut(ShadowDialog.getLatestDialog().findViewById<WheelPicker>(BaseR.id.wp_data)) as WheelPicker
        // A tap low on the wheel scrolls its last row, "On", into the middle.
        val t = android.os.SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10f, 3900f, 0))
        // A down and an up at the same point, 20 ms apart, form a tap rather than a drag.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 10f, 3900f, 0))
        // computeScroll advances the wheel's scroll on each poll; position 1 is the "On" row.
        waitFor("On in the middle") { wheel.computeScroll(); wheel.selectedItemPosition == 1 }
        ShadowDialog.getLatestDialog().findViewById<View>(BaseR.id.tv_confirm).performClick()
        assertEquals("On", rowWith(points, R.id.tv_action_name, "switch")!!.findViewById<TextView>(R.id.tv_action_value).text.toString())
        action.titleBar.tv_right2.performClick()
        // The command the screen handed back is used unchanged below, so the test checks what the
        // screen built, not a hand-written command.
        val picked = shadowOf(action).resultIntent.getParcelableExtra<com.velrivik.tsmart.cloud.entity.SceneActionEntity>("action")!!

        // A scene of that action, saved and run: the cloud sends the plug the command.
        var sceneId: String? = null
        val plugOn = SceneActionRec().apply { deviceId = "h2"; command = picked.command }
        api.addScene("1", "Desk on", "3", 0, null, null, listOf(plugOn), object : HttpFormatCallback<JsonObject>() {
            override fun onSuccess(task: IHttpBaseTask, data: JsonObject) { sceneId = data["id"].asString }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor("the scene") { sceneId != null }
        // Runs the scene on the cloud, passing 0 as the second argument; success only means
        // accepted, so the plug state is polled after.
        api.sceneExecute(sceneId, 0, object : HttpFormatCallback<JsonObject>() {
            override fun onSuccess(task: IHttpBaseTask, data: JsonObject) {}
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor("the plug on") { plugSwitch() }
    }

    @Test
    fun aSavedBrightnessReopensAsSavedOnAGermanDevice() {
        // The German locale formats numbers with a decimal comma, so the test checks that the
        // saved value still reads back as 45%.
        val before = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            // The lamp's action as the editor passes it back in: brightness 45.
            val saved = SceneActionEntity().apply { deviceId = "h1"; command = """[{"i":2,"t":1,"v":45}]""" }
            val action = start<SelectDeviceActionActivity>(Intent(app, SelectDeviceActionActivity::class.java)
                .putExtra("deviceId", "h1").putExtra("device_action", saved))
            val points = action.findViewById<RecyclerView>(R.id.rv_content)
            waitFor("the lamp's brightness") { rowWith(points, R.id.tv_action_name, "brightness") != null }
            assertEquals("45%", rowWith(points, R.id.tv_action_name, "brightness")!!.findViewById<TextView>(R.id.tv_action_value).text.toString())
        } finally {
            // Restored in finally, so later tests run under the original default locale even when
            // this one fails.
            Locale.setDefault(before)
        }
    }
}
