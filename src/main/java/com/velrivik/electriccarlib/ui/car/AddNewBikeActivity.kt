/*
 * Lets the user bind a new bike by typing or scanning its device code and entering a name. A scan
 * result is turned into a code by TBomsUtils and put into the input, and Save checks the code
 * before calling vm.addCar. The view model's live data then drive a success toast and a CarEvent
 * for other screens. After that, a returned bike opens BikeImageActivity; without one, only the
 * event is posted.
 */
package com.velrivik.electriccarlib.ui.car

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.velrivik.base.BaseActivity
import com.velrivik.base.ScanActivity
import com.velrivik.base.utils.StringDesignUtil
import com.velrivik.base.utils.TBomsUtils
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.databinding.ActivityAddCarBinding
import com.velrivik.electriccarlib.event.CarEvent
import com.velrivik.electriccarlib.event.EventConstants
import com.velrivik.electriccarlib.ui.setting.BikeImageActivity
import com.velrivik.electriccarlib.vm.AddCarVM
import org.greenrobot.eventbus.EventBus

class AddNewBikeActivity : BaseActivity<ActivityAddCarBinding,AddCarVM>() {
    /**
     * Results other than RESULT_OK, or results without the QRCodeText extra, leave the input
     * unchanged.
     */
    private val deviceCodeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback {
            if (it.resultCode == RESULT_OK) {
                val str = it.data?.getStringExtra("QRCodeText")
                if (str != null) {
                    val code = TBomsUtils.getBikeIMEIByQRCode(str)
                    // A scanned text that TBomsUtils cannot turn into a code gives a format-error
                    // toast and leaves the field as it was.
                    if (code == null) {
                        playToast(R.string.common_qrcode_format_error)
                        return@ActivityResultCallback
                    }
                    viewBinding.inputDeviceCode.text = code
                }
            }
        })
    override fun initViewBinding(): ActivityAddCarBinding {
        return ActivityAddCarBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        showTitle(getString(R.string.car_add_new_car))
        // The hint is prefixed with an asterisk that is colored to mark the field as required.
        viewBinding.inputDeviceCode.hint = StringDesignUtil.getSpanned("*${getString(R.string.car_input_car_code_hint)}", "*", "#FF4D4D")
        viewBinding.inputDeviceCode.setScanListener {
            deviceCodeLauncher.launch(Intent(this,ScanActivity::class.java))
        }
        viewBinding.btnSave.setOnClickListener(this)
    }

    override fun initLiveData() {
        vm.addDeviceResultLiveData.observe(this) {
            if(it != null){
                playToast(R.string.car_binding_success)
                //告知新车添加啦
                EventBus.getDefault().post(CarEvent(EventConstants.EVENT_ADD_NEW_BIKE))
            }
        }
        // A non-null bike opens the image screen with its ids and isNew set, then closes this
        // screen; null only posts the add event.
        vm.myBikeLiveData.observe(this) {
            if(it != null) {
                //直接跳转流程
                startActivity(Intent(this, BikeImageActivity::class.java).apply {
                    putExtra("id", it.bikeId)
                    putExtra("modelId", it.modelId)
                    putExtra("isNew",true)
                })
                finish()
            }else EventBus.getDefault().post(CarEvent(EventConstants.EVENT_ADD_NEW_BIKE))
        }
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when(v.id){
            R.id.btn_save ->{
                // Blank or whitespace-only codes stop here with a prompt, while the name is passed
                // on without any check.
                if(viewBinding.inputDeviceCode.text.isNullOrBlank()) {
                    playToast(R.string.car_input_car_code_hint)
                    return
                }
                vm.addCar(viewBinding.inputDeviceCode.text, viewBinding.inputDeviceName.text)
            }
        }
    }
}
