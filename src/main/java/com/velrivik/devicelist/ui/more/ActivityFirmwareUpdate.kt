/*
 * Drives the firmware update screen for the device whose id arrives in the "deviceId" intent
 * extra. It starts with the checking panel shown. View model LiveData then reports either a list
 * of versions or a single upgrade package, and the screen fills a release-notes panel or shows the
 * latest-version text. Starting an update, or receiving a package address, puts the update button
 * into its disabled updating state. Final results from the view model and from the MQTT callback
 * both go through firmwareUpdateUI, which shows a toast and closes the screen. The MQTT callback
 * is registered in initLiveData and replaced with an empty one in onDestroy.
 */
package com.velrivik.devicelist.ui.more

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velrivik.base.BaseActivity
import com.velrivik.devicelist.vm.more.FirmwareUpdateVM
import com.velrivik.tsmart.AppMqtt
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.devicelist.R

class ActivityFirmwareUpdate : BaseActivity<androidx.viewbinding.ViewBinding, FirmwareUpdateVM>() {

    override fun getCenterLayoutId(): Int {
        return R.layout.activity_firmware_update
    }

    override fun initData() {
        // getStringExtra returns null when the extra is absent, and that null is passed to vm.init
        // unchanged.
        vm.init(intent.getStringExtra("deviceId"))
    }

    override fun initUi() {
        mTitleBar.setTitleText(resources.getString(R.string.more_device_update))
        // Stays visible until one of the version-check observers hides it.
        findViewById<ConstraintLayout>(R.id.cl_checking).visibility = View.VISIBLE
    }

    override fun initLiveData() {
        // This activity is the click listener, so both views are handled in onClick below.
        findViewById<ConstraintLayout>(R.id.cl_update).setOnClickListener(this)
        findViewById<Button>(R.id.btn_back).setOnClickListener(this)

        // A null list changes nothing, so the checking panel stays up; an empty list shows the
        // latest-version text.
        vm.checkVersionLiveData.observe(this, {
            if (null != it) {
                findViewById<ConstraintLayout>(R.id.cl_checking).visibility = View.GONE
                findViewById<TextView>(R.id.text_latest_version).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_new_version_info).visibility = View.GONE
                if (it.isNotEmpty()) {
                    val stringBuilder = StringBuilder()
                    var noUpdateCount = 0
                    // Each entry with a task overwrites the button state, so the last such entry
                    // decides whether the button reads updating or update now.
                    it.forEachIndexed { index, firmwareUpdateVersion ->
                        if (null != firmwareUpdateVersion.firmwareUpdateTask) {
                            // status 0 or -2: an update is already in progress
                            if (null == firmwareUpdateVersion || 0 == firmwareUpdateVersion.updateStatus || -2 == firmwareUpdateVersion.updateStatus) {
                                findViewById<ConstraintLayout>(R.id.cl_update).isEnabled = false
                                findViewById<TextView>(R.id.text_update).text =
                                    getString(R.string.device_list_more_updating2)
                                findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                                findViewById<Button>(R.id.btn_back).visibility = View.VISIBLE
                            } else {
                                findViewById<ConstraintLayout>(R.id.cl_update).isEnabled = true
                                findViewById<TextView>(R.id.text_update).text =
                                    getString(R.string.device_list_more_update_right_now)
                                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                                findViewById<Button>(R.id.btn_back).visibility = View.GONE
                            }
                            // The title gets a number only when more than one entry has a task;
                            // for [A with task, B without, C with task], A gets 0+1-0=1, B raises
                            // noUpdateCount to 1, and C gets 2+1-1=2.
                            stringBuilder.append(
                                "${
                                    getString(
                                        R.string.device_list_more_update_content_title
                                    )
                                }${if (it.count { v -> null != v.firmwareUpdateTask } == 1) "" else (index + 1 - noUpdateCount)}:\n"
                            )
                            stringBuilder.append(firmwareUpdateVersion.firmwareUpdateTask.remark)
                            stringBuilder.append("\n\n")
                        } else {
                            // Counts entries without a task so the numbering above skips them and
                            // the check below can tell whether any notes were built.
                            noUpdateCount++
                        }
                    }
                    // True when at least one entry had a task; if every entry lacked one, the
                    // device is treated as up to date.
                    if (noUpdateCount < it.size) {
                        findViewById<ConstraintLayout>(R.id.cl_new_version_info).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_update_content).text = stringBuilder
                    } else {
                        findViewById<TextView>(R.id.text_latest_version).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<TextView>(R.id.text_latest_version).visibility = View.VISIBLE
                }
            }
        })

        vm.checkUpgradePackageLiveData.observe(this, {
            // Hidden before the null check, so a null package still ends the checking state and
            // falls through to the latest-version text.
            findViewById<ConstraintLayout>(R.id.cl_checking).visibility = View.GONE
            if (null != it) {
                findViewById<TextView>(R.id.text_latest_version).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_new_version_info).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_update).isEnabled = true
                findViewById<TextView>(R.id.text_update).text =
                    getString(R.string.device_list_more_update_right_now)
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                findViewById<Button>(R.id.btn_back).visibility = View.GONE
                val stringBuilder = StringBuilder()
                stringBuilder.append(
                    "${
                        getString(
                            R.string.device_list_more_update_content_title
                        )
                    }:\n"
                )
                // A single package gets the title with no number, followed by its remarks.
                stringBuilder.append(it.remarks)
                stringBuilder.append("\n\n")
                findViewById<ConstraintLayout>(R.id.cl_new_version_info).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_update_content).text = stringBuilder
            } else {
                findViewById<TextView>(R.id.text_latest_version).visibility = View.VISIBLE
            }
        })

        vm.firmwareUpdateLiveData.observe(this, {
            // Only a non-null response switches to the updating state; completion is reported
            // through the result observers and the MQTT callback.
            if (null != it) {
                findViewById<ConstraintLayout>(R.id.cl_update).isEnabled = false
                findViewById<TextView>(R.id.text_update).text =
                    getString(R.string.device_list_more_updating2)
                findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_back).visibility = View.VISIBLE
            }
        })

        vm.upgradePackageAddress.observe(this, {
            if (null != it) {
                val tbDevice = vm.mTBDevice
                // Nothing happens until vm.mTBDevice is loaded; once it is, the package at this
                // address is downloaded for that device, and a failure arrives through
                // downloadUpgradePackageFail.
                if (null != tbDevice) {
                    findViewById<ConstraintLayout>(R.id.cl_update).isEnabled = false
                    findViewById<TextView>(R.id.text_update).text =
                        getString(R.string.device_list_more_updating2)
                    findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_back).visibility = View.VISIBLE
                    vm.downloadUpgradePackage(this, it, tbDevice.deviceId)
                }
            }
        })

        vm.upgradeResultLiveData.observe(this, {
            // Maps the boolean result onto the statuses firmwareUpdateUI knows: true to 100 and
            // false to -1.
            it?.let { success ->
                if (success) {
                    firmwareUpdateUI(100)
                } else {
                    firmwareUpdateUI(-1)
                }
            }
        })

        vm.deviceOfflineLiveData.observe(this, {
            // Shows the offline toast only; the button state and the screen stay as they are.
            playToast(R.string.device_text_for_status_off_line)
        })

        vm.downloadUpgradePackageFail.observe(this, {
            firmwareUpdateUI(-1)
        })

        AppMqtt.instance().setFirmwareUpdateResultCallback {
            // A null list is ignored; each result whose mac matches the device's extAddr, ignoring
            // case, drives the UI by its status.
            it?.forEach { firmwareUpdateResult ->
                if (firmwareUpdateResult.mac.equals(vm.mTBDevice?.extAddr, true)) {
                    firmwareUpdateUI(firmwareUpdateResult.status)
                }
            }
        }

    }

    /**
     * Statuses 0 and -2 show the updating state, -1 and 100 toast and close the screen, and any
     * other value leaves the UI as it is.
     */
    private fun firmwareUpdateUI(status: Int) {
        when (status) {
            0, -2 -> {
                findViewById<ConstraintLayout>(R.id.cl_update).isEnabled = false
                findViewById<TextView>(R.id.text_update).text =
                    getString(R.string.device_list_more_updating2)
                findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_back).visibility = View.VISIBLE
            }
            -1 -> {
                playToast(getString(R.string.device_list_more_update_fail))
                // The overridden onBackPressed sets RESULT_OK, so a failure also returns OK to the
                // caller.
                onBackPressed()
            }
            100 -> {
                playToast(getString(R.string.device_list_more_update_sucess))
                onBackPressed()
            }
        }
    }

    override fun onClick(v: View) {
        // The base handler runs first, then this screen handles its own two views.
        super.onClick(v)
        when (v.id) {
            R.id.cl_update -> {
                val tbDevice = vm.mTBDevice
                if (null != tbDevice) {
                    // An offline device may still update when its lineType is BLE_SIG_MESH; a null
                    // mTBDevice makes the click do nothing.
                    if (tbDevice.isOnline || tbDevice.lineType == LineTypeEnum.BLE_SIG_MESH.value) {
                        vm.firmwareUpdate()
                    } else {
                        playToast(getString(R.string.device_list_more_update_toast))
                    }
                }
            }
            R.id.btn_back -> {
                this.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        // Replacing the callback with an empty lambda stops later MQTT results from reaching this
        // destroyed activity's views.
        AppMqtt.instance().setFirmwareUpdateResultCallback { }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Every exit through back sets RESULT_OK, including btn_back and the success and failure
        // paths.
        this.setResult(RESULT_OK)
        super.onBackPressed()
    }
}
