/*
 * Reads and trims the four form fields on the submit tap and stops with a toast if any is blank.
 * Otherwise it shows loading and calls repairBillCreate with the form, the intent's device id, and
 * empty strings and an empty list for the other parameters; success shows a toast and closes the
 * screen.
 */
package com.velrivik.devicelist.ui.more

import android.widget.Button
import android.widget.EditText
import com.google.gson.JsonObject
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.devicelist.R
import com.velrivik.tsmart.interfaces.TSmartApi

/**
 * Asks for a repair of the device of the "deviceId" extra: who to contact, where, and what is wrong
 * go to the cloud as a repair bill of that device.
 */
class ActivityMaintain : BaseActivity<androidx.viewbinding.ViewBinding, BaseViewModel>() {

    override fun getCenterLayoutId() = R.layout.device_list_activity_maintain

    override fun initUi() {
        setTitle(getString(R.string.device_list_more_repair))
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            val linkman = findViewById<EditText>(R.id.edit_linkman).text.toString().trim()
            val phone = findViewById<EditText>(R.id.edit_phone).text.toString().trim()
            val addr = findViewById<EditText>(R.id.edit_addr).text.toString().trim()
            val fault = findViewById<EditText>(R.id.edit_fault).text.toString().trim()
            // Whitespace-only input counts as empty, since each value was trimmed first.
            if (linkman.isEmpty() || phone.isEmpty() || addr.isEmpty() || fault.isEmpty()) {
                playToast(R.string.device_list_maintain_fill_in)
                return@setOnClickListener
            }
            showLoading()
            // The device id is null when the launching intent has no "deviceId" extra.
            TSmartApi.TSmartOther().repairBillCreate(linkman, phone, addr, "", intent.getStringExtra("deviceId"),
                fault, "", emptyList(), object : HttpUICallback<JsonObject>() {
                    override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                        super.onSuccess(iHttpBaseTask, t)
                        // The toast and finish are posted to the UI thread, so they run there
                        // whichever thread calls onSuccess.
                        runOnUiThread {
                            playToast(R.string.device_list_maintain_sent)
                            finish()
                        }
                    }
                })
        }
    }
}
