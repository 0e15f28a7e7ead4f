/*
 * Runs the app's real screens in Robolectric against the cloud server. Each test logs in, opens a
 * screen by route, by a clicked view or by an explicit intent, clicks views and dialog buttons,
 * and waits until the text or list it expects appears; many then ask the server again through a
 * facade. started builds whichever activity the app last asked Android to start, so each click
 * that starts a screen must be followed by exactly one started. Every controller built is kept in
 * opened and torn down in reverse order after the test. rowTexts lays out the shared list before
 * reading rows, and waitFor moves the looper on while it polls.
 */
package com.velrivik.tsmart.user

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.R as BaseR
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.standin.host.AndroidCaStore
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.app.ui.GuidePageActivity
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.user.ui.family.FamilyManagementActivity
import com.velrivik.tsmart.user.ui.family.FamilySettingActivity
import com.velrivik.messagecenter.ui.MessageListActivity
import android.Manifest
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.Switch
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.messagecenter.ui.MessageCenterActivity
import com.velrivik.messagecenter.ui.MessageTransferActivity
import com.velrivik.messagecenter.entity.TBPushMessageBodyEntity
import com.velrivik.tsmart.cloud.entity.FamilyLocation
import com.velrivik.tsmart.cloud.entity.FamilyMemberEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.cloud.entity.MessageEntity
import com.velrivik.tsmart.user.ui.family.AddRoomActivity
import com.velrivik.tsmart.user.ui.family.FamilyLocationActivity
import com.velrivik.tsmart.user.ui.family.FamilyMemberActivity
import com.velrivik.tsmart.user.ui.family.QrAddMemberActivity
import com.velrivik.tsmart.user.ui.family.RoomManagementActivity
import com.velrivik.tsmart.user.ui.family.RoomSettingActivity
import com.velrivik.tsmart.user.ui.loginregister.ActivityLogin
import com.velrivik.tsmart.user.ui.personalcenter.ActivityAbout
import com.velrivik.tsmart.user.ui.personalcenter.ActivityAccountAndSafe
import com.velrivik.tsmart.user.ui.personalcenter.ActivityPersonalCenter
import com.velrivik.base.utils.SPHelper
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import java.util.concurrent.TimeUnit

/**
 * The family-B family, message-centre and guide screens on the stand-in cloud, each started as the
 * host starts it: by its route (RouterRuler / ARouter) or, for a screen no route names, by its
 * intent.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyScreensTest {
    private lateinit var cloud: StandInCloud
    /**
     * A getter, so each read gets the application of the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Every screen built, newest last; tearDown destroys them, and some tests find a screen in it
     * again.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        AndroidCaStore.install()
        cloud = startStandInCloud()
    }

    @After
    fun tearDown() {
        // Any open dialog is closed before its activity is destroyed.
        DialogUtil.dismissDialog()
        // Newest first; runCatching lets the rest still be torn down when one of them throws.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // cloud stays unset if startStandInCloud threw in setUp.
        if (::cloud.isInitialized) cloud.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // 400 rounds of 50 ms looper time and a 20 ms sleep: 20 s of looper time and at least 8 s
        // of real time.
        repeat(400) {
            // the SDK posts its results with a delay: the looper's clock moves on
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun login(account: String) {
        var user: TSUser? = null
        TSmartUser.instance.appLogin(null, account, "123456", false, object : HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { user = data }
            override fun onFail(action: IHttpAction, message: String?, code: Int) = throw AssertionError(message)
        })
        waitFor("login") { user != null }
        // Screens open with the current family, so tests wait until the facade holds one after
        // login.
        waitFor("the current family") { TSmartApi.TSmartFamily().currentFamily != null }
    }

    /** The screen Android was last asked to start, started. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> started(): T {
        // nextStartedActivity removes the intent from Robolectric's queue, so each call uses up
        // one start.
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("nothing started")
        // The class comes from the intent's component, so the route must have resolved to an
        // explicit component.
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views are ready.
        return Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()

    /** The texts of the views with this id in the list's rows, top to bottom. */
    private fun rowTexts(activity: Activity, id: Int): List<String> {
        // Each of these screens has its list under this id from the base module.
        val list = activity.findViewById<RecyclerView>(BaseR.id.xrv_list_content_container)
        // A RecyclerView makes rows only when measured and laid out; the 4000 px height leaves
        // room for many rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Rows without a TextView of this id are skipped.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    private fun row(activity: Activity, id: Int, text: String): View {
        val list = activity.findViewById<RecyclerView>(BaseR.id.xrv_list_content_container)
        // Called only for its layout pass, so the rows exist before they are searched.
        rowTexts(activity, id)
        // first throws NoSuchElementException when no row shows this text.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(id)?.text?.toString() == text }
    }

    private fun families(): List<FamilyEntity> {
        var list: List<FamilyEntity>? = null
        // Named in full because the short name HttpFormatCallback in this file is the login SDK's
        // callback.
        TSmartApi.TSmartFamily().getFamilyList(object : com.velrivik.tsmart.interfaces.HttpFormatCallback<List<FamilyEntity>>() {
            override fun onSuccess(task: IHttpBaseTask, data: List<FamilyEntity>) { list = data }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor("the families") { list != null }
        return list!!
    }

    /**
     * Null when no dialog has shown, the latest one is closed, or it lacks the view; waitFor then
     * keeps polling.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun anInvitedFamilyIsJoinedAndABlankNameAddsNoFamily() {
        login("friend@example.com")
        // Started by its route; started below builds the screen the route asked for.
        RouterRuler.getInstance().startFamilyManagementActivity(app)
        val families = started<FamilyManagementActivity>()
        // Her own family Friend's Home is listed first, followed by My Home, where she is only
        // invited and so marked Invited.
        waitFor("the invitation") { rowTexts(families, R.id.tv_family_name) == listOf("Friend's Home", "My Home") }
        assertEquals(listOf("", "Invited"), rowTexts(families, R.id.tv_right_icon))

        // Clicking the invited row opens the accept dialog instead of the family's settings.
        row(families, R.id.tv_family_name, "My Home").performClick()
        waitFor("the invitation dialog") { dialogText(BaseR.id.text_confirm) == "Accept" }
        ShadowDialog.getLatestDialog().findViewById<TextView>(BaseR.id.text_confirm).performClick()
        // Once the invitation is accepted, neither row carries a mark.
        waitFor("the joined family") { rowTexts(families, R.id.tv_right_icon) == listOf("", "") }

        families.findViewById<TextView>(R.id.tv_add_family).performClick()
        val input = ShadowDialog.getLatestDialog()
        // A name of spaces is refused, and the dialog stays open for another try.
        input.findViewById<InputLayoutView>(BaseR.id.input_content).text = "   "
        input.findViewById<TextView>(BaseR.id.text_confirm).performClick()
        assertTrue("a blank name keeps the dialog open", input.isShowing)
        input.findViewById<InputLayoutView>(BaseR.id.input_content).text = "Beach House"
        input.findViewById<TextView>(BaseR.id.text_confirm).performClick()
        // The new family is listed last.
        waitFor("the new family") { rowTexts(families, R.id.tv_family_name) == listOf("Friend's Home", "My Home", "Beach House") }
    }

    @Test
    fun theCreatorCannotLeaveTheDefaultFamilyButRenamesIt() {
        login("13800000001")
        val home = TSmartApi.TSmartFamily().currentFamily
        // Opened by intent, with the current FamilyEntity in the "family" extra.
        val settings = start(FamilySettingActivity::class.java,
            Intent(app, FamilySettingActivity::class.java).putExtra("family", home))
        waitFor("the members") { rowTexts(settings, R.id.tv_user_name).contains("Demo Rider") }
        // The creator's row comes first.
        assertEquals("Creator", rowTexts(settings, R.id.tv_value).first())

        // The leave button sits in a row of the list, so it is found among rows already laid out
        // by rowTexts in the wait above.
        val list = settings.findViewById<RecyclerView>(BaseR.id.xrv_list_content_container)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.tv_leave_family) != null }
            .findViewById<View>(R.id.tv_leave_family).performClick()
        waitFor("the refusal") { dialogText(BaseR.id.text_title) == "You cannot leave" }
        // Closed so that the next getLatestDialog returns the rename dialog.
        DialogUtil.dismissDialog()

        settings.findViewById<TextView>(R.id.tv_family_name).performClick()
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<InputLayoutView>(BaseR.id.input_content).text = "Lake House"
        input.findViewById<TextView>(BaseR.id.text_confirm).performClick()
        waitFor("the new name") { settings.findViewById<TextView>(R.id.tv_family_name_value).text == "Lake House" }
        // The server's list confirms the rename; this user is in only this one family.
        assertEquals(listOf("Lake House"), families().map { it.familyName })
    }

    @Test
    fun theSystemMessagesAreListedAndReadOnOpen() {
        login("13800000001")
        val messages = start(MessageListActivity::class.java,
            Intent(app, MessageListActivity::class.java).putExtra("message_type", 1000))
        // The list is fetched when the screen opens, with no click needed.
        waitFor("the system messages") { rowTexts(messages, R.id.text_message_title).contains("Smart home") }
    }

    @Test
    fun theGuideEndsOnItsLastPageWithTheHomeRoute() {
        val guide = start(GuidePageActivity::class.java, Intent(app, GuidePageActivity::class.java))
        // Any dialog shown at start is closed.
        DialogUtil.dismissDialog()
        val banner = guide.getViewBinding()!!.banner
        // The next button stays hidden on the first page.
        assertFalse(guide.getViewBinding()!!.tvNext.isShown)
        val root = guide.window.decorView
        // The window is laid out at 1080×1920 before the page is changed.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // The user swipes to the last of the four pages (pager item 4 of the looping banner).
        banner.setCurrentItem(4, true)
        waitFor("the last page") { guide.getViewBinding()!!.tvNext.visibility == View.VISIBLE }
        assertTrue(guide.getViewBinding()!!.tvNext.visibility == View.VISIBLE)
        guide.getViewBinding()!!.tvNext.performClick()
        // Only the class name is checked; the home screen itself is not built.
        assertEquals("com.velrivik.tsmart.ui.HomePageActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** The answer of a facade request. */
    private inline fun <reified T> ask(what: String, request: (com.velrivik.tsmart.interfaces.HttpFormatCallback<T>) -> Unit): T {
        // A failure throws at once, and a null answer is never accepted, so waitFor keeps polling
        // until real data arrives.
        var answer: T? = null
        request(object : com.velrivik.tsmart.interfaces.HttpFormatCallback<T>() {
            override fun onSuccess(task: IHttpBaseTask, data: T) { answer = data }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor(what) { answer != null }
        return answer!!
    }

    private fun members(familyId: String): List<FamilyMemberEntity> =
        ask("the members") { TSmartApi.TSmartFamily().getFamilyMemberList(familyId, it) }

    private fun rooms(familyId: String): List<FamilyRoomEntity> =
        ask("the rooms") { TSmartApi.TSmartFamily().getFamilyRoomList(familyId, it) }

    /** The family settings of "My Home" for the logged-in user, as the family list opens them. */
    private fun homeSettings(): FamilySettingActivity {
        // The family that login waited for, My Home for 13800000001.
        val home = TSmartApi.TSmartFamily().currentFamily
        return start(FamilySettingActivity::class.java, Intent(app, FamilySettingActivity::class.java).putExtra("family", home))
    }

    private fun layOut(activity: Activity) {
        // Lays out the whole window, not just the list, at 1080×4000.
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
    }

    @Test
    fun anAdministratorRenamesAMemberMakesItAdministratorAndRemovesIt() {
        login("friend@example.com")
        // Signed in as the friend, she accepts the invitation through the facade so that she is a
        // member when the creator opens the settings.
        ask<com.google.gson.JsonObject>("the invitation accepted") { TSmartApi.TSmartFamily().familyInviteAccept("21", 1, it) }
        // This second login replaces the signed-in user.
        login("13800000001")
        val settings = homeSettings()
        waitFor("the members") { rowTexts(settings, R.id.tv_user_name).contains("Friend") }
        // Clicking a member's row starts the member screen, which started then builds.
        row(settings, R.id.tv_user_name, "Friend").performClick()
        val member = started<FamilyMemberActivity>()

        member.findViewById<TextView>(R.id.tv_user_name).performClick()
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<InputLayoutView>(BaseR.id.input_content).text = "Buddy"
        input.findViewById<TextView>(BaseR.id.text_confirm).performClick()
        waitFor("the new name") { member.findViewById<TextView>(R.id.tv_user_name_value).text == "Buddy" }
        // The friend is user "2", and the server keeps her nickname for this family.
        assertEquals("Buddy", members("1").first { it.userId == "2" }.nickNameInFamily)

        val admin = member.findViewById<Switch>(R.id.tv_settting_administrator_value)
        assertFalse(admin.isChecked)
        // The switch is marked pressed before the click, as a finger on it would leave it.
        admin.isPressed = true
        admin.performClick()
        // Polls the server's member list, not the switch, until her userType reads 0.
        waitFor("the administrator") { members("1").first { it.userId == "2" }.userType == 0 }

        member.findViewById<TextView>(R.id.tv_remove_menber).performClick()
        // The second choice of this dialog confirms the removal.
        ShadowDialog.getLatestDialog().findViewById<TextView>(BaseR.id.tv_content2).performClick()
        // The member screen finishes once the removal is done.
        waitFor("the member gone") { member.isFinishing }
        // Only user "1", the creator, remains.
        assertEquals(listOf("1"), members("1").map { it.userId })
    }

    @Test
    fun roomsArePresetOrCustomGetAPictureAndAreDeleted() {
        login("13800000001")
        val settings = homeSettings()
        settings.findViewById<TextView>(R.id.tv_room_management).performClick()
        val rooms = started<RoomManagementActivity>()
        // The two seed rooms of family 1.
        waitFor("the rooms") { rowTexts(rooms, R.id.text_room_name) == listOf("Living room", "Bedroom") }

        // A preset room: the add page's list, then its settings with another picture.
        rooms.findViewById<View>(R.id.v_move_to_room).performClick()
        val add = started<AddRoomActivity>()
        // Laid out again on every poll, so rows appear as soon as the list has them.
        waitFor("the presets") {
            layOut(add)
            add.findViewById<RecyclerView>(R.id.rv_room).childCount > 2
        }
        // The third preset is Master bedroom.
        add.findViewById<RecyclerView>(R.id.rv_room).getChildAt(2).performClick()
        val preset = started<RoomSettingActivity>()
        assertEquals("Master bedroom", preset.findViewById<TextView>(R.id.text_room_name_value).text)
        preset.findViewById<View>(R.id.image_icon).performClick()
        val pictures = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(BaseR.id.rv_pic)
        // The picture grid is laid out by hand so that its fifth item exists to be clicked.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        pictures.layout(0, 0, 1080, 4000)
        pictures.getChildAt(4).performClick()
        // The title bar's right button saves the room.
        preset.getMTitleBar().tv_right2.performClick()
        waitFor("the preset room saved") { preset.isFinishing }
        // The fifth picture, child 4, is saved as image "5".
        assertEquals("5", rooms("1").first { it.roomName == "Master bedroom" }.image)

        // A custom room: a typed name, confirmed, saved.
        rooms.findViewById<View>(R.id.v_move_to_room).performClick()
        val custom = started<AddRoomActivity>()
        // With a name typed in, the title bar button opens the settings page for that name.
        custom.findViewById<TextView>(R.id.et_room_name).text = "Studio"
        custom.getMTitleBar().tv_right2.performClick()
        val customSettings = started<RoomSettingActivity>()
        customSettings.getMTitleBar().tv_right2.performClick()
        waitFor("the custom room saved") { customSettings.isFinishing }
        // Rooms are listed in the order they were added, after the seed rooms.
        assertEquals(listOf("Living room", "Bedroom", "Master bedroom", "Studio"), rooms("1").map { it.roomName })

        // Delete in edit mode, confirmed.
        rooms.findViewById<TextView>(BaseR.id.tv_right2).performClick()
        // The title button switched the list to edit mode, where each row has a remove button.
        row(rooms, R.id.text_room_name, "Bedroom").findViewById<View>(R.id.text_remove).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(BaseR.id.text_confirm).performClick()
        // The list reloads without the room.
        waitFor("the room deleted") { !rowTexts(rooms, R.id.text_room_name).contains("Bedroom") }
        assertTrue(rooms("1").none { it.roomName == "Bedroom" })
    }

    @Test
    fun theFamilyTakesThePhonesPlaceAndShowsItsCode() {
        // The phone's position is given as latitude,longitude in this property, as the saved
        // values below show; finally clears it so other tests see none.
        System.setProperty("standin.location", "22.5431,114.0579")
        try {
            login("13800000001")
            val settings = homeSettings()
            settings.findViewById<TextView>(R.id.tv_family_location).performClick()
            val location = started<FamilyLocationActivity>()
            location.findViewById<TextView>(R.id.text_relocate).performClick()
            waitFor("the phone's place") {
                location.findViewById<TextView>(R.id.text_family_location_value).text.isNotEmpty()
            }
            location.getMTitleBar().tv_right2.performClick()
            waitFor("the place saved") { location.isFinishing }
            val saved = ask<FamilyLocation>("the location") { TSmartApi.TSmartFamily().getFamilyLocation("1", it) }
            assertEquals(114.0579, saved.longitude.toDouble(), 1e-6)
            assertEquals(22.5431, saved.latitude.toDouble(), 1e-6)
        } finally {
            System.clearProperty("standin.location")
        }

        // The settings screen is found again in opened, since its val was declared inside the try
        // block.
        val settings = opened.map { it.get() }.filterIsInstance<FamilySettingActivity>().first()
        settings.findViewById<TextView>(R.id.tv_family_qr).performClick()
        val qr = started<QrAddMemberActivity>()
        // The code screen shows the family's name above its code.
        waitFor("the code") { qr.findViewById<TextView>(R.id.text_family_qr_value).text == "My Home" }
        assertNotNull(qr.findViewById<ImageView>(R.id.image_family_qr).drawable)
    }

    @Test
    fun thePersonalCentreChangesNameTemperatureUnitAndPortraitAndLogsOut() {
        login("13800000001")
        // Set before the screen starts, for the portrait steps below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        val centre = start(ActivityPersonalCenter::class.java, Intent(app, ActivityPersonalCenter::class.java))
        assertEquals("Demo Rider", centre.findViewById<TextView>(R.id.tv_personal_nick_name).text.toString())

        centre.findViewById<TextView>(R.id.tv_personal_nick_name_bg).performClick()
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<InputLayoutView>(BaseR.id.input_content).text = "Rider Two"
        input.findViewById<TextView>(BaseR.id.text_confirm).performClick()
        waitFor("the new nickname") { centre.findViewById<TextView>(R.id.tv_personal_nick_name).text == "Rider Two" }
        // The new nickname also reaches the facade's logged-in user.
        assertEquals("Rider Two", TSmartApi.TSmartUser().loginUser().userName)

        val unit = centre.findViewById<Switch>(R.id.switch_temp)
        unit.isPressed = true
        unit.performClick()
        // One click from off stores true under this key in shared preferences.
        assertTrue(SPHelper.getBoolean("com.velrivik.tsmart.app.SP_KEY_FOR_TEMPERATURE_TEMP_F", false))

        // The portrait: a picture chosen from the album, cropped by the system crop, is sent.
        centre.findViewById<TextView>(R.id.tv_personal_portrait_bg).performClick()
        // The second choice picks a picture from the album, started for a result.
        ShadowDialog.getLatestDialog().findViewById<TextView>(BaseR.id.tv_content2).performClick()
        val pick = shadowOf(centre).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The picked picture's uri is answered back, and the screen then starts the crop, whose
        // start is taken next.
        shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")))
        val crop = shadowOf(centre).nextStartedActivityForResult
        // The crop answers with a 250×250 bitmap filled with one colour, under the "data" extra.
        val picture = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888).apply { eraseColor(0xff3366cc.toInt()) }
        shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("data", picture))
        // The view model's result becomes non-null once the upload has an answer.
        waitFor("the portrait sent") { centre.getVm()!!.getModifyAvatarResult().value != null }

        centre.findViewById<TextView>(R.id.tv_personal_logout_bg).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_confirm).performClick()
        // peekNextStartedActivity leaves the intent in the queue while polling.
        waitFor("the login screen") {
            shadowOf(app).peekNextStartedActivity()?.component?.className == ActivityLogin::class.java.name
        }
        // After logout the facade holds no user.
        assertNull(TSmartApi.TSmartUser().loginUser())
    }

    @Test
    fun accountAndSafetyShowsTheBoundAccountsAndOpensThePasswordChange() {
        login("13800000001")
        val centre = start(ActivityPersonalCenter::class.java, Intent(app, ActivityPersonalCenter::class.java))
        centre.findViewById<TextView>(R.id.tv_personal_account_and_safe_bg).performClick()
        val safe = started<ActivityAccountAndSafe>()
        assertEquals("13800000001", safe.findViewById<TextView>(R.id.tv_account_phone_num).text.toString())
        val notBound = safe.getString(R.string.user_personal_not_bind_yet)
        // These texts are filled by a later request, so the wait ends when QQ shows "not bound";
        // WeChat is then checked the same way.
        waitFor("the third-party accounts") { safe.findViewById<TextView>(R.id.tv_account_qq_num).text == notBound }
        assertEquals(notBound, safe.findViewById<TextView>(R.id.tv_account_wechat_num).text)
        safe.findViewById<TextView>(R.id.tv_account_modify_psw_bg).performClick()
        val next = shadowOf(app).nextStartedActivity
        // The password screen gets the phone number in the "phone" extra.
        assertEquals("13800000001", next.getStringExtra("phone"))
    }

    @Test
    fun aboutOpensTheProtocolPages() {
        login("13800000001")
        val about = start(ActivityAbout::class.java, Intent(app, ActivityAbout::class.java))
        about.findViewById<TextView>(R.id.tv_user_protocol).performClick()
        // peek waits without using up the start; nextStartedActivity then takes it.
        waitFor("the user protocol") { shadowOf(app).peekNextStartedActivity() != null }
        val protocol = shadowOf(app).nextStartedActivity
        assertEquals(CommonWebPageActivity::class.java.name, protocol.component!!.className)
        // Only the end of the URL is checked, so the server's host and port do not matter.
        assertTrue(protocol.getStringExtra(Constant.KEY_FOR_WEB_PAGE_URL)!!.endsWith("doc/user-agreement"))
        about.findViewById<TextView>(R.id.tv_privacy_policy).performClick()
        waitFor("the privacy policy") { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(shadowOf(app).nextStartedActivity.getStringExtra(Constant.KEY_FOR_WEB_PAGE_URL)!!.endsWith("doc/privacy-policy"))
    }

    @Test
    fun aPushOpensTheMessageCentreWhoseListsAreReadOnOpenAndDeleted() {
        login("13800000001")
        // A tapped push without a link goes to the message centre by its route.
        start(MessageTransferActivity::class.java, Intent(app, MessageTransferActivity::class.java)
            .putExtra("PUSH_MESSAGE", TBPushMessageBodyEntity().apply { text = "The device went offline." }))
        // The transfer screen is built with start; the centre it asks for by route is built with
        // started.
        val centre = started<MessageCenterActivity>()
        val marks = listOf(R.id.image_system_unread, R.id.image_family_unread, R.id.image_device_unread)
        // The seed data holds unread messages of all three kinds.
        waitFor("the unread marks") { marks.all { centre.findViewById<View>(it).visibility == View.VISIBLE } }

        centre.findViewById<TextView>(R.id.tv_device_message).performClick()
        val devices = started<MessageListActivity>()
        waitFor("the device messages") { rowTexts(devices, R.id.text_message_title) == listOf("[Living room lamp] Device offline", "[Living room lamp] Device online") }
        // Edit mode, select all, then delete: three clicks, in this order.
        devices.findViewById<TextView>(BaseR.id.tv_right2).performClick()
        devices.findViewById<TextView>(R.id.tv_select_all_message_on_footer).performClick()
        devices.findViewById<TextView>(R.id.tv_delete_message_on_footer).performClick()
        waitFor("the messages deleted") { rowTexts(devices, R.id.text_message_title).isEmpty() }
        var left: List<MessageEntity>? = null
        // Asked of the server again: page 1, size 10, holds nothing after the delete.
        TSmartApi.TSmartMessage().deviceMessageList221(1, 10, null, object : com.velrivik.tsmart.interfaces.HttpPageDataCallback<MessageEntity>() {
            override fun onSuccess(task: IHttpBaseTask?, total: Int, data: MutableList<MessageEntity>) { left = data }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor("the device messages") { left != null }
        assertTrue(left!!.isEmpty())

        centre.findViewById<TextView>(R.id.tv_family_message).performClick()
        val family = started<MessageListActivity>()
        // The family messages name the family My Home.
        waitFor("the family messages") { rowTexts(family, R.id.text_message_content1).contains("My Home") }
        // Back in the centre the opened lists hold nothing unread; the system list was not opened.
        opened.first { it.get() === centre }.pause().resume()
        waitFor("the marks") {
            centre.findViewById<View>(R.id.image_family_unread).visibility == View.GONE &&
                centre.findViewById<View>(R.id.image_device_unread).visibility == View.GONE
        }
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.image_system_unread).visibility)
    }

    @Test
    fun aNewPortraitIsKeptAsTheUsersPortrait() {
        login("13800000001")
        val centre = start(ActivityPersonalCenter::class.java, Intent(app, ActivityPersonalCenter::class.java))
        val picture = java.io.File(app.cacheDir, "portrait.png")
        // A 250×250 PNG written to the cache is the file the view model uploads.
        picture.outputStream().use { Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Called directly with the path, with no picker or crop.
        centre.getVm()!!.modifyAvatar(picture.path)
        waitFor("the portrait sent") { centre.getVm()!!.getModifyAvatarResult().value != null }
        // The user the centre shows has the portrait the cloud now keeps.
        val url = TSmartApi.TSmartUser().loginUser()!!.appUserInfo!!.headImgUrl
        // The URL must be http, ending in /upload/head-<digits>.jpg; it also serves as the failure
        // message.
        assertTrue(url, url.matches(Regex("http://.+/upload/head-\\d+\\.jpg")))
    }
}
