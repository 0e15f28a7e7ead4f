/*
 * A settings screen where the user checks for app updates, opens protocol web pages and switches
 * language. On each resume the view model checks for an upgrade, and the upgrade observer compares
 * the installed versionCode with the server's. When the server's is higher, the check-update row
 * shows the "found new version" string and a red dot. The click handler reads that row text back,
 * so the text is the state shared between observer and click. Confirming the upgrade asks for a
 * storage or media permission under request code 100, and the permission callbacks then either
 * start the download or send the user to system settings.
 */
package com.velrivik.userlib.ui.mine.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseActivity
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.AppUtils
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.httplib.entity.TSAppUpgradePackage
import com.velrivik.httplib.entity.TSProtocol
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.ActivitySettingsBinding
import com.velrivik.userlib.ui.mine.language.LanguageSettingActivity
import com.velrivik.userlib.vm.SettingVM

class SettingsActivity : BaseActivity<ActivitySettingsBinding, SettingVM>() {
    override fun initViewBinding(): ActivitySettingsBinding = ActivitySettingsBinding.inflate(layoutInflater)

    override fun initUi() {
        showTitle(getString(R.string.mine_setting))
        // The battery-exchange protocol row is always shown on this screen.
        viewBinding.itemChangeBatteryProtocol.visibility = View.VISIBLE
        viewBinding.itemCheckUpdate.setOnClickListener(this)
        viewBinding.itemChangeBatteryProtocol.setOnClickListener(this)
        viewBinding.itemUserProtocol.setOnClickListener(this)
        viewBinding.itemPrivacyPolicy.setOnClickListener(this)
        viewBinding.itemLanguage.setOnClickListener(this)
        // The row starts with the installed version name, such as "V2.0.0", until the upgrade
        // observer overwrites it.
        viewBinding.itemCheckUpdate.setRightText("V${AppUtils.getVersionName(this)}")
    }

    override fun onResume() {
        super.onResume()
        // Checking on every resume refreshes the row when the user returns from system settings or
        // another screen.
        vm.checkAppUpgrade()
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.item_check_update -> {
                // The row text decides the branch, so the dialog opens only after the observer set
                // the new-version string. It uses the last cached upgrade value, and nothing
                // happens if that value is null.
                if (viewBinding.itemCheckUpdate.getRightText() == getString(R.string.mine_found_new_version)) {
                    vm.appUpgradeInfoLiveData.value?.let { appUpdateTip(it) }
                } else {
                    playToast(R.string.mine_newest_version_tips)
                }
            }

            // These three rows only ask the view model to load data; the page itself is opened by
            // the matching observer in initLiveData.
            R.id.item_change_battery_protocol -> vm.getChangeBatteryProtocol()
            R.id.item_user_protocol -> vm.getUserProtocol()
            R.id.item_privacy_policy -> vm.getPrivacyPolicy()
            R.id.item_language -> startActivity(Intent(this, LanguageSettingActivity::class.java))
        }
    }

    override fun initLiveData() {
        // Each observer keeps entries of one type: 1 for the user protocol, 2 for privacy, 3 for
        // battery exchange. Every matching entry starts a page, while a null or empty list starts
        // none.
        vm.userProtocolLiveData.observe(this) { data: List<TSProtocol>? ->
            data?.forEach {
                if (it.type == 1) {
                    toH5Page(
                        it.url,
                        R.string.user_login_top_title_hint_protocol_h5_title
                    )
                }
            }
        }
        vm.privacyPolicyLiveData.observe(this) { data: List<TSProtocol>? ->
            data?.forEach {
                if (it.type == 2) {
                    toH5Page(
                        it.url,
                        R.string.user_login_top_title_hint_privacy_h5_title
                    )
                }
            }
        }

        vm.changeBatteryProtocolLiveData.observe(this) { data: List<TSProtocol>? ->
            data?.forEach {
                if (it.type == 3) {
                    toH5Page(
                        it.url,
                        R.string.setmeal_exchange_battery_protocol
                    )
                }
            }
        }

        vm.appUpgradeInfoLiveData.observe(this) {
            if (it != null) {
                Log.i("VersionLog", "${packageManager.getPackageInfo(packageName, 0).versionCode } ${it.versionCode}")
                // Example: installed code 12 and server code 13 show the new-version text with a
                // red dot and return. Equal or lower codes fall through to the reset below.
                if (packageManager.getPackageInfo(packageName, 0).versionCode < it.versionCode
                ) {
                    viewBinding.itemCheckUpdate.setRightText(getString(R.string.mine_found_new_version))
                    viewBinding.itemCheckUpdate.setRedDotShow(true)
                    return@observe
                }
            }
            // This reset runs for null info or when no newer version exists, restoring the version
            // name and hiding the dot.
            viewBinding.itemCheckUpdate.setRightText("V${AppUtils.getVersionName(this)}")
            viewBinding.itemCheckUpdate.setRedDotShow(false)
        }
    }


    private fun appUpdateTip(updateInfo: TSAppUpgradePackage) {
        val data = DialogCommonData()
        data.title = getString(R.string.mine_found_new_app_version)
        // The message reads: new version line, current version line, a blank line, the upgrade-log
        // header, then the remark, e.g. "…:V2.1.0\n…:V2.0.0\n\n…:\n<remark>".
        val msg =
            (getString(R.string.mine_found_new_version) + ":V".plus(updateInfo.versionName).plus(
                "\n"
            ))
                .plus(getString(R.string.mine_current_version)).plus(":V")
                .plus(AppUtils.getVersionName(this))
                .plus("\n").plus("\n").plus(getString(R.string.mine_upgrade_log)).plus(":\n")
                .plus(updateInfo.issueRemark)
        data.msg = msg
        // The dialog cannot be dismissed by back or an outside touch, so one of the two buttons
        // must close it.
        data.cancelable = false
        data.canceledOnTouchOutside = false
        data.msgGravity = Gravity.START
        data.msgColor = ContextCompat.getColor(this, R.color.color_text_hint)
        data.leftBtnText = getString(R.string.mine_upgrade_next_time)
        data.leftTextColorRes = R.color.color_text_normal
        data.rightBtnText = getString(R.string.mine_upgrade_now)
        data.rightTextColorRes = R.color.color_text_theme
        data.leftClick = View.OnClickListener {
            dialogUtil.dismissDialog()
        }
        data.rightClick = View.OnClickListener {
            dialogUtil.dismissDialog()
            // From API 33 the image-media permission is requested, and READ_EXTERNAL_STORAGE
            // before that. Both use code 100, which the permission callbacks match.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(
                    100,
                    getString(R.string.permission_storage_title, getString(R.string.app_name_release)),
                    getString(R.string.permission_storage_message),
                    this,
                    android.Manifest.permission.READ_MEDIA_IMAGES
                )
            } else {
                requestPermissions(
                    100,
                    getString(R.string.permission_storage_title, getString(R.string.app_name_release)),
                    getString(R.string.permission_storage_message),
                    this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }
        dialogUtil.showDialog(CommonTipDialog(this, data))
    }

    override fun onPermissionsSuccess(requestCode: Int) {
        super.onPermissionsSuccess(requestCode)
        // Only request code 100 from the upgrade dialog is handled here.
        if (requestCode == 100) {
            // From API 26 installing a downloaded package needs the per-app unknown-sources grant.
            // Without it, no download starts and the user is sent to that settings page, then must
            // tap the update row again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (packageManager.canRequestPackageInstalls()) {
                    vm.startDownload(this)
                } else {
                    playToast(R.string.user_install_packages_permission_tips)
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    intent.data = Uri.parse("package:$packageName")
                    startActivity(intent)
                }
            } else {
                // Below API 26 no install grant is checked, so the download starts at once.
                vm.startDownload(this)
            }
        }
    }

    override fun onPermissionsFailure(requestCode: Int, failPermission: MutableList<String>?) {
        super.onPermissionsFailure(requestCode, failPermission)
        if (requestCode == 100) {
            val data = DialogCommonData()
            data.title = getString(R.string.user_storage_permission_title)
            // The app name is filled into the permission explanation text.
            data.msg = String.format(
                getString(R.string.user_storage_permission_tips),
                getString(R.string.app_name_release)
            )
            data.leftBtnText = getString(R.string.common_cancel)
            data.rightBtnText = getString(R.string.common_go_setting)
            data.rightClick = View.OnClickListener {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                // A failure to open the app details page is only printed, and the dialog is
                // dismissed either way.
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialogUtil.dismissDialog()
            }
            dialogUtil.showDialog(CommonTipDialog(this, data))
        }
    }

    /**
     * Opens the shared web page screen, passing the resolved title string and the URL under the
     * Constant keys.
     */
    private fun toH5Page(url: String, @StringRes title: Int) {
        val intent = Intent(this, CommonWebPageActivity::class.java)
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, resources.getString(title))
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_URL, url)
        startActivity(intent)
    }
}
