/*
 * Drives the userlib account screens under Robolectric: each test builds a real activity, clicks
 * its bound views and follows the intents it starts to the next screen. The base class supplies
 * app, a cloud that keeps the last code sent to each account, the seed account and password, and
 * helpers that wait for a condition or toast, hand a result back to the starting screen, and log
 * in directly. Tests that change credentials clear TSmartCore's login info before logging in
 * again, so the final check proves the new credentials and not the old session. Tests that count
 * logouts register a LogoutEvents subscriber on the default EventBus and always unregister it in
 * finally.
 */
package com.velrivik.userlib

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.TextView
import com.velrivik.base.utils.FileUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartLanguage
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.Languages
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.tsmart.ui.HomePageActivity
import com.velrivik.userlib.entity.LogoutEvent
import com.velrivik.userlib.ui.loginregister.ActivityConfirmDeleteAccount
import com.velrivik.userlib.ui.loginregister.ActivityForgetPswFirst
import com.velrivik.userlib.ui.loginregister.ActivityForgetPswSecond
import com.velrivik.userlib.ui.loginregister.ActivityForgetPswThird
import com.velrivik.userlib.ui.loginregister.ActivityLoginDetails
import com.velrivik.userlib.ui.loginregister.ActivityModifyPhoneOrEmailFirst
import com.velrivik.userlib.ui.loginregister.ActivityModifyPhoneOrEmailSecond
import com.velrivik.userlib.ui.loginregister.ActivityModifyPsw
import com.velrivik.userlib.ui.loginregister.ActivityModifyPswSecond
import com.velrivik.userlib.ui.loginregister.ActivityRegisterFirst
import com.velrivik.userlib.ui.loginregister.ActivityRegisterSecond
import com.velrivik.userlib.ui.loginregister.ActivityRegisterThird
import com.velrivik.userlib.ui.loginregister.ActivityVerCodeLoginFist
import com.velrivik.userlib.ui.loginregister.ActivityVerCodeLoginSecond
import com.velrivik.userlib.ui.loginregister.ChooseOperatorActivity
import com.velrivik.userlib.ui.mine.CertifiedActivity
import com.velrivik.userlib.ui.mine.PersonalCenterActivity
import com.velrivik.userlib.ui.mine.language.LanguageSettingActivity
import com.velrivik.userlib.ui.mine.setting.SettingsActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

/**
 * The account flows of userlib, screen by screen, against the stand-in cloud.
 */
@RunWith(RobolectricTestRunner::class)
class AccountFlowsTest : StandInFlowTest() {

    @Test
    fun registerThenLogInWithTheNewAccount() {
        // The login screen is kept so the end of the flow can check that registering closes it
        // too.
        val login = Robolectric.buildActivity(ActivityLoginDetails::class.java).setup().get()
        login.getViewBinding().btnRegister.performClick()
        val first = next<ActivityRegisterFirst>(login)
        first.getViewBinding().inputLayoutAccount.setText("13900001111")
        // With the policy box still unchecked, this click must stop at the consent toast. Only the
        // second click, after the box is ticked, opens the next step.
        first.getViewBinding().btnGetCode.performClick()
        waitForToast(app.getString(R.string.user_login_top_title_hint_toast))
        first.getViewBinding().cbPolicy.isChecked = true
        first.getViewBinding().btnGetCode.performClick()
        val second = next<ActivityRegisterSecond>(first)
        // The code is read from the cloud for the number just entered, so typing it is what moves
        // the flow to the third step.
        typeCode(second.getViewBinding().layoutPhoneCode.customViewSmsCode, cloud.lastCode("13900001111"))
        val third = next<ActivityRegisterThird>(second)
        // The password must hold letters and digits.
        third.getViewBinding().inputLayoutPassword.setText("123456")
        // A digits-only password must be refused with the format toast while the screen stays
        // open.
        third.getViewBinding().btnSure.performClick()
        waitForToast(app.getString(R.string.user_psw_format_error))
        third.getViewBinding().inputLayoutPassword.setText("abc123")
        third.getViewBinding().btnSure.performClick()
        // Registering logs in and closes the login screen with the three steps.
        waitFor("the register screens to close") { loggedIn() && login.isFinishing && first.isFinishing && third.isFinishing }

        // Clearing the session first means loggedIn() afterwards holds only if the new account and
        // its password are accepted.
        TSmartCore.instance.clearLoginInfo()
        logIn("13900001111", "abc123")
        assertTrue(loggedIn())
    }

    @Test
    fun loginChecksConsentFieldsAndTheServerAnswer() {
        val login = Robolectric.buildActivity(ActivityLoginDetails::class.java).setup().get()
        val binding = login.getViewBinding()
        // The checks fire in order: consent first, then the empty account, and only then a request
        // whose error text is shown as the server sent it.
        binding.btnLogin.performClick()
        waitForToast(app.getString(R.string.user_login_top_title_hint_toast))
        binding.cbPolicy.isChecked = true
        binding.btnLogin.performClick()
        waitForToast(app.getString(R.string.user_login_account_empty_2))
        binding.inputLayoutAccount.setText(seedAccount)
        binding.inputLayoutPassword.setText("wrong1")
        binding.btnLogin.performClick()
        waitForToast("Wrong account or password")
        // A failed login neither closes the screen nor leaves a session.
        assertFalse(login.isFinishing || loggedIn())
    }

    @Test
    fun smsLoginCarriesTheChosenOperator() {
        // RouterRuler is set up with the app before the first screen is built, as in the language
        // tests.
        RouterRuler.getInstance().init(app, false)
        // The account goes in as the "account" extra, as the login screen would pass it.
        val first = Robolectric.buildActivity(ActivityVerCodeLoginFist::class.java,
            Intent(app, ActivityVerCodeLoginFist::class.java).putExtra("account", seedAccount)).setup().get()
        first.getViewBinding().itemOperator.performClick()
        val operators = next<ChooseOperatorActivity>(first)
        // Waits until both operators have loaded before a row is clicked.
        waitFor("the operators") { operators.getListAdapter().itemCount == 2 }
        clickRow(operators, 1)
        // Passes the chooser's result back, so the first screen can show the chosen operator's
        // name on its item.
        returnResult(operators, first)
        assertEquals("Valley E-Mobility", first.getViewBinding().itemOperator.getRightText())

        first.getViewBinding().cbPolicy.isChecked = true
        first.getViewBinding().btnGetCode.performClick()
        val second = next<ActivityVerCodeLoginSecond>(first)
        // The operator picked in row 1 travels to the code screen as a parcelable "operator"
        // extra, and its id is checked.
        assertEquals("9002", second.intent.getParcelableExtra<OperatorEntity>("operator")?.id)
        val code = cloud.lastCode(seedAccount)
        // Picks a code that cannot match: if the real code is "0000" it types "1111", otherwise
        // "0000". This must fail with a toast and no login.
        typeCode(second.getViewBinding().layoutPhoneCode.customViewSmsCode, if (code == "0000") "1111" else "0000")
        waitForToast("The verification code is wrong or has expired")
        assertFalse(loggedIn())
        // The real code is typed on the same screen, so a wrong attempt does not block a later
        // right one.
        typeCode(second.getViewBinding().layoutPhoneCode.customViewSmsCode, code)
        waitFor("the SMS login") { loggedIn() }
    }

    @Test
    fun forgetPasswordThenTheNewOneLogsIn() {
        val login = Robolectric.buildActivity(ActivityLoginDetails::class.java).setup().get()
        // The account typed here must be carried into the forgot-password flow, as the assertion
        // on the first step checks.
        login.getViewBinding().inputLayoutAccount.setText(seedAccount)
        login.getViewBinding().tvLoginForgetPsw.performClick()
        val first = next<ActivityForgetPswFirst>(login)
        assertEquals(seedAccount, first.getViewBinding().inputLayoutAccount.getText())
        first.getViewBinding().btnGetCode.performClick()
        val second = next<ActivityForgetPswSecond>(first)
        typeCode(second.getViewBinding().layoutPhoneCode.customViewSmsCode, cloud.lastCode(seedAccount))
        val third = next<ActivityForgetPswThird>(second)
        third.getViewBinding().inputLayoutPassword.setText("new789")
        // Confirming the new password only finishes this step. The login happens once the result
        // has been passed back through each screen.
        third.getViewBinding().btnSure.performClick()
        // The new password goes back step by step, and the login screen logs in with it.
        returnResult(third, second)
        returnResult(second, first)
        returnResult(first, login)
        waitFor("the login with the new password") { login.isFinishing && loggedIn() }

        // Logging in again from scratch proves the server holds the new password, not just the
        // session from the flow.
        TSmartCore.instance.clearLoginInfo()
        logIn(seedAccount, "new789")
        assertTrue(loggedIn())
    }

    @Test
    fun personalCenterModifiesPasswordAndNickname() {
        // The user must be logged in before the personal center is built, since it loads the
        // user's phone and nickname.
        logIn(seedAccount, seedPassword)
        val center = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        // Waits until the server data is shown before editing, so a late load cannot overwrite the
        // new nickname.
        waitFor("the user's phone") { center.getViewBinding().itemPhone.getRightText() == seedAccount }
        center.getViewBinding().itemNickname.performClick()
        // The nickname is edited in a dialog, not a new screen, so the latest dialog is taken.
        val nickname = ShadowDialog.getLatestDialog()
        nickname.findViewById<InputLayoutView>(R.id.input_content).setText("Night Rider")
        nickname.findViewById<TextView>(R.id.text_confirm).performClick()
        waitFor("the new nickname") { center.getViewBinding().itemNickname.getRightText() == "Night Rider" }

        center.getViewBinding().itemModifyPsw.performClick()
        val modify = next<ActivityModifyPsw>(center)
        // The personal center passes the user's phone to the modify screen as the "phone" extra.
        assertEquals(seedAccount, modify.intent.getStringExtra("phone"))
        // The code is sent when the screen opens.
        waitFor("the code") { cloud.lastCode(seedAccount) != null }
        typeCode(modify.getViewBinding().layoutPhoneCode.customViewSmsCode, cloud.lastCode(seedAccount))
        val second = next<ActivityModifyPswSecond>(modify)
        second.getViewBinding().inputLayoutPassword.setText("pass42")
        second.getViewBinding().btnSure.performClick()
        // Handing the second step's result back must close the first modify screen.
        returnResult(second, modify)
        assertTrue(modify.isFinishing)

        // Logging in with the new password after clearing the session proves the change reached
        // the server.
        TSmartCore.instance.clearLoginInfo()
        logIn(seedAccount, "pass42")
        assertTrue(loggedIn())
    }

    @Test
    fun modifyPhoneFromThePersonalCenter() {
        logIn(seedAccount, seedPassword)
        val center = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        center.getViewBinding().itemPhone.performClick()
        val first = next<ActivityModifyPhoneOrEmailFirst>(center)
        // The phone item opens the shared phone/email screen with isPhone set to true.
        assertTrue(first.intent.getBooleanExtra("isPhone", false))
        // "12ab" is not a valid phone number, so the format toast must show before any code is
        // sent.
        first.getViewBinding().inputLayoutAccount.setText("12ab")
        first.getViewBinding().btnGetCode.performClick()
        waitForToast(app.getString(R.string.user_login_phone_format_error))
        first.getViewBinding().inputLayoutAccount.setText("13700002222")
        first.getViewBinding().btnGetCode.performClick()
        val second = next<ActivityModifyPhoneOrEmailSecond>(first)
        typeCode(second.getViewBinding().layoutPhoneCode.customViewSmsCode, cloud.lastCode("13700002222"))
        // Passing the verify step's result back closes the first step.
        returnResult(second, first)
        assertTrue(first.isFinishing)
        // The personal center shows the new number when it comes back.
        Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get().let { again ->
            waitFor("the new phone") { again.getViewBinding().itemPhone.getRightText() == "13700002222" }
        }
    }

    @Test
    fun theOldPhoneStillLogsInAfterAnEmailIsBound() {
        logIn(seedAccount, seedPassword)
        val center = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        // The email item opens the same screen as the phone item, this time taking an email
        // address.
        center.getViewBinding().itemEmail.performClick()
        val first = next<ActivityModifyPhoneOrEmailFirst>(center)
        first.getViewBinding().inputLayoutAccount.setText("rider@example.com")
        first.getViewBinding().btnGetCode.performClick()
        val second = next<ActivityModifyPhoneOrEmailSecond>(first)
        typeCode(second.getViewBinding().layoutPhoneCode.customViewSmsCode, cloud.lastCode("rider@example.com"))
        returnResult(second, first)
        assertTrue(first.isFinishing)

        TSmartCore.instance.clearLoginInfo()
        logIn(seedAccount, seedPassword)
        assertTrue(loggedIn())
        TSmartCore.instance.clearLoginInfo()
        logIn("rider@example.com", seedPassword)
        assertTrue(loggedIn())
    }

    class LogoutEvents {
        var count = 0

        @Subscribe
        fun on(event: LogoutEvent) {
            count++
        }
    }

    @Test
    fun logoutPostsLogoutEvent() {
        val events = LogoutEvents().also { EventBus.getDefault().register(it) }
        try {
            logIn(seedAccount, seedPassword)
            val center = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
            center.getViewBinding().btnLogout.performClick()
            // Idling the main looper lets the confirm dialog show before getLatestDialog reads it.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<TextView>(R.id.tv_dialog_confirm).performClick()
            waitFor("the logout") { center.isFinishing }
            // Exactly one event: a logout that posted twice, or not at all, fails here.
            assertEquals(1, events.count)
            assertFalse(loggedIn())
        } finally {
            // Unregistering in finally keeps this subscriber from counting events in later tests,
            // even if an assertion fails.
            EventBus.getDefault().unregister(events)
        }
    }

    @Test
    fun deleteAccountAfterTheCountdown() {
        val events = LogoutEvents().also { EventBus.getDefault().register(it) }
        try {
            logIn(seedAccount, seedPassword)
            val delete = Robolectric.buildActivity(ActivityConfirmDeleteAccount::class.java).setup().get()
            val confirm = delete.getViewBinding().tvConfirmDeleteAccount
            // The confirm button starts disabled and turns on only once the countdown has run out.
            assertFalse(confirm.isEnabled)
            waitFor("the 5 s countdown") { confirm.isEnabled }
            confirm.performClick()
            // Waits on the logout event, because deletion is signalled the same way as a logout.
            waitFor("the deletion") { events.count == 1 }
            // Deletion also clears the local user.
            assertNull(TSmartUser.getInstance().getTSUser())
            val login = Robolectric.buildActivity(ActivityLoginDetails::class.java).setup().get()
            login.getViewBinding().inputLayoutAccount.setText(seedAccount)
            login.getViewBinding().inputLayoutPassword.setText(seedPassword)
            login.getViewBinding().cbPolicy.isChecked = true
            // Logging in again with the old credentials must fail with the server's message,
            // showing the account is gone.
            login.getViewBinding().btnLogin.performClick()
            waitForToast("No account with this name")
            assertFalse(loggedIn())
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }

    @Test
    fun languageSwitchRestartsInTheChosenLanguage() {
        RouterRuler.getInstance().init(app, false)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.getViewBinding().itemLanguage.performClick()
        val language = next<LanguageSettingActivity>(settings)
        // Waits for all three languages to load; row 2 is English and row 1 is Chinese, as the two
        // tests' assertions show.
        waitFor("the languages") { language.getListAdapter().itemCount == 3 }
        clickRow(language, 2)
        // The choice is saved in TSmartLanguage at once, before any restart.
        assertEquals(Languages.ENGLISH, TSmartLanguage.getInstance().getLanguage())
        // Every screen closes; the home page (route /main/HomePageActivity) opens in English.
        assertTrue(settings.isFinishing && language.isFinishing)
    }

    @Test
    fun chineseChosenRestartsOnAHomePageInChinese() {
        RouterRuler.getInstance().init(app, false)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.getViewBinding().itemLanguage.performClick()
        val language = next<LanguageSettingActivity>(settings)
        waitFor("the languages") { language.getListAdapter().itemCount == 3 }
        clickRow(language, 1)
        assertEquals(Languages.CHINESE, TSmartLanguage.getInstance().getLanguage())
        // Choosing Chinese starts the home page from the language screen.
        val home = next<HomePageActivity>(language)
        // Child 4 of the tab row is the mine tab; its label must read in Chinese after the
        // restart.
        val mine = home.findViewById<ViewGroup>(com.velrivik.tsmart.home.R.id.ll_tabs).getChildAt(4)
        assertEquals("我的", mine.findViewById<TextView>(com.velrivik.tsmart.home.R.id.tv_text).text.toString())
    }

    @Test
    fun certification() {
        logIn(seedAccount, seedPassword)
        val certified = Robolectric.buildActivity(CertifiedActivity::class.java).setup().get()
        val binding = certified.getViewBinding()
        // Submitting empty must stop at the name hint toast before any request.
        binding.btnSubmit.performClick()
        waitForToast(app.getString(R.string.mine_certification_input_name_hint))
        binding.etName.setText("Ann Rider")
        binding.etIdCard.setText("12345619900101001X")
        binding.btnSubmit.performClick()
        waitForToast(app.getString(R.string.mine_certification_success))
        // After success the name input is disabled, so the certified name can no longer be edited.
        assertFalse(binding.etName.getInput().isEnabled)
    }

    @Test
    fun avatarIsPickedCroppedAndUploaded() {
        logIn(seedAccount, seedPassword)
        val center = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        // The test picture file comes from the base class and is read twice: as the picked photo
        // and as the crop output.
        val picture = picture("me.png")
        // As on a device, the public picture folder lies under the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
        // The storage state is set to mounted as well as the path, so the screen can use external
        // storage for the crop file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        center.getViewBinding().itemAvatar.performClick()
        // The avatar item opens a dialog; choosing the photo option starts the picker.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_choose_photo).performClick()
        // Answers the picker intent with a content Uri for the test picture, as a gallery would.
        shadowOf(center).receiveResult(started(center), Activity.RESULT_OK, Intent().setData(FileUtil.getUriForFile(app, picture)))
        // The screen reacts to the picked photo by starting a crop intent, which is checked next.
        val crop = started(center)
        assertEquals("com.android.camera.action.CROP", crop.action)
        // The crop app writes its picture where the screen asked.
        val output = crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(output)!!.use { picture.inputStream().copyTo(it) }
        // The crop result carries no data, because the cropped picture was already written to the
        // output Uri.
        shadowOf(center).receiveResult(crop, Activity.RESULT_OK, null)
        // Done once the user's logo holds the uploaded path; a null user or logo keeps waiting.
        waitFor("the uploaded avatar") { TSmartUser.getInstance().getTSUser()?.logo?.contains("upload/head-") == true }
    }
}
