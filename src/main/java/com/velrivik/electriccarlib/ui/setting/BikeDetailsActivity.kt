/*
 * Shows one bike's details and lets the user rename it, pick its model, set its battery voltage
 * level, copy its identifiers, or unbind it. initUi fills the rows from the inherited bikeEntity
 * and then calls updateAttributeUI, which overlays values from bikeEntity.pointData.
 * updateUiByAttributes reruns that overlay whenever attributes change. Edits go out through vm
 * calls, and their results come back to the LiveData observers in initLiveData. Model selection
 * opens BikeImageActivity through setModelLauncher, which writes the returned id and name into
 * bikeEntity.
 */
package com.velrivik.electriccarlib.ui.setting

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.commondialoglib.data.DialogCommonBottomData
import com.velrivik.commondialoglib.data.InputDialogData
import com.velrivik.commondialoglib.data.SelectDialogData
import com.velrivik.commondialoglib.dialog.input.CommonInputDialog
import com.velrivik.commondialoglib.dialog.select.BottomWheelDialog
import com.velrivik.commondialoglib.dialog.tips.CommonBottomDialog
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.databinding.ActivityCarDetailsBinding
import com.velrivik.electriccarlib.ui.BaseBikeControlActivity
import com.velrivik.electriccarlib.vm.BikeDetailsVM
import com.velrivik.httplib.constant.BikeAttributesEnum
import com.velrivik.lib.itv.TSAttribute

class BikeDetailsActivity : BaseBikeControlActivity<ActivityCarDetailsBinding, BikeDetailsVM>() {
    /**
     * Created as a property initializer so that it is registered before the activity starts, which
     * activity-result launchers require. On RESULT_OK it reads the "id" and "name" extras that
     * BikeImageActivity puts in its result. Any other result code leaves bikeEntity and the model
     * row unchanged.
     */
    private val setModelLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val modelId = it.data?.getStringExtra("id")
            val modelName = it.data?.getStringExtra("name")
            bikeEntity.modelId = modelId
            bikeEntity.modelName = modelName
            viewBinding.itemCarModel.rightText = modelName
        }
    }

    override fun initViewBinding(): ActivityCarDetailsBinding =
        ActivityCarDetailsBinding.inflate(layoutInflater)

    override fun initData() {
        super.initData()
        vm.getBikeFirmwareVersion(bikeEntity.bikeId)
    }

    override fun initUi() {
        showTitle(getString(R.string.car_car_details))
        // Adds the copy icon to the control-code and serial rows, whose own click listeners below
        // copy their text.
        TextViewUtils.setTextViewDrawable(
            this,
            viewBinding.itemCenterControlCode.tvRight,
            -1,
            -1,
            R.drawable.device_details_copy,
            -1
        )
        TextViewUtils.setTextViewDrawable(
            this,
            viewBinding.itemCenterControlSn.tvRight,
            -1,
            -1,
            R.drawable.device_details_copy,
            -1
        )
        viewBinding.itemCarName.rightText = bikeEntity.name
        // For a shared bike, the name row is disabled, so it cannot open the rename dialog in
        // onClickView.
        if (bikeEntity.share == 1) {
            viewBinding.itemCarName.setRightType(3)
            viewBinding.itemCarName.isEnabled = false
        }
        viewBinding.itemCarModel.rightText = bikeEntity.modelName
        viewBinding.itemCenterControlSn.rightText = bikeEntity.deviceSn
        viewBinding.itemCenterControlCode.rightText = bikeEntity.mac
        // All four version rows start hidden, and each row is shown only when versionList has a
        // matching firmwareType. For example, a list holding only a type 2 entry shows just the
        // main-control row. If a type appears twice, the later entry's text wins.
        viewBinding.itemSoftwareVersion.visibility = View.GONE
        viewBinding.itemHardwareVersion.visibility = View.GONE
        viewBinding.itemMainControlVersion.visibility = View.GONE
        viewBinding.itemBtVersion.visibility = View.GONE
        bikeEntity.versionList.forEach {
            when (it.firmwareType) {
                1 -> {
                    viewBinding.itemSoftwareVersion.visibility = View.VISIBLE
                    viewBinding.itemSoftwareVersion.rightText = "v" + it.softVersion
                    viewBinding.itemHardwareVersion.visibility = View.VISIBLE
                    viewBinding.itemHardwareVersion.rightText = "v" + it.hardVersion
                }

                2 -> {
                    viewBinding.itemMainControlVersion.visibility = View.VISIBLE
                    viewBinding.itemMainControlVersion.rightText = "v" + it.softVersion
                }

                3 -> {
                    viewBinding.itemBtVersion.visibility = View.VISIBLE
                    viewBinding.itemBtVersion.rightText = "v" + it.hardVersion
                }
            }
        }

        // The same share flag also chooses the dialog texts and the success toast for this button.
        if (bikeEntity.share == 1) {
            viewBinding.btnUnbind.setText(R.string.car_exist_share)
        } else {
            viewBinding.btnUnbind.setText(R.string.car_unbind)
        }
        viewBinding.itemCarName.setOnClickListener(this)
        viewBinding.btnUnbind.setOnClickListener(this)
        viewBinding.itemCarModel.setOnClickListener(this)
        viewBinding.itemBatteryVoltageLevel.setOnClickListener(this)
        // These two rows use their own lambdas instead of onClickView, and they copy whatever text
        // the row currently shows.
        viewBinding.itemCenterControlCode.setOnClickListener {
            copy(viewBinding.itemCenterControlCode.rightText)
        }
        viewBinding.itemCenterControlSn.setOnClickListener {
            copy(viewBinding.itemCenterControlSn.rightText)
        }

        // Runs last, so an SN attribute replaces the deviceSn value set above.
        updateAttributeUI()
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.item_car_name -> {
                val data = InputDialogData()
                data.title = getString(R.string.car_car_name)
                data.inputHint = getString(R.string.car_name_input_hint)
                data.input = viewBinding.itemCarName.rightText.toString()
                // The rename input is limited to 20 characters.
                data.inputMaxLength = 20
                data.inputClick = object : InputDialogData.OnInputClickListener {
                    override fun onLeft(input: String?) {
                        dialogUtil.dismissDialog()
                    }

                    override fun onRight(input: String?) {
                        // A null input changes nothing. Otherwise the row shows the new name at
                        // once, without waiting for editNameResultLiveData, which only shows a
                        // toast.
                        if (input != null) {
                            viewBinding.itemCarName.rightText = input
                            vm.editName(bikeEntity.bikeId.toString(), input)
                        }
                        dialogUtil.dismissDialog()
                    }
                }
                dialogUtil.showDialog(CommonInputDialog(this, data))
            }

            R.id.btn_unbind -> {
                val data = DialogCommonBottomData()
                data.title = if (bikeEntity.share == 1) getString(R.string.car_exist_share_tips) else getString(R.string.car_unbind_tips)
                data.contentText2 =  if (bikeEntity.share == 1) getString(R.string.car_exist_share) else getString(R.string.car_unbind_car)
                data.setContentClick2 {
                    dialogUtil.dismissDialog()
                    // The dialog is closed before the request is sent. The outcome arrives through
                    // unbindResultLiveData.
                    vm.unbind(bikeEntity.bikeId.toString())
                }
                data.contentColor2 = ContextCompat.getColor(this, R.color.color_text_red)
                dialogUtil.showDialog(CommonBottomDialog(this, data))
            }

            R.id.item_car_model -> {
                // The "isNew" extra is never set here, so BikeImageActivity returns its choice
                // through setModelLauncher instead of posting an event.
                setModelLauncher.launch(Intent(this, BikeImageActivity::class.java).putExtra("id", bikeEntity.bikeId).putExtra("modelId", bikeEntity.modelId))
            }

            R.id.item_battery_voltage_level -> {
                // A list index is the stored attribute value: 0 is 48V, 1 is 60V and 2 is 72V, the
                // same mapping that updateAttributeUI uses.
                val list = arrayListOf("48V", "60V", "72V")
                val data = SelectDialogData()
                data.title = getString(R.string.car_battery_voltage_level)
                data.options = list
                // Preselects the stored level, or index 0 (48V) when the attribute is missing.
                data.selectedOption = bikeEntity.pointData?.values?.firstOrNull { it.i == BikeAttributesEnum.BATTERY_VOLTAGE_LEVEL.index }?.asSignedInt ?: 0
                data.rightClick = View.OnClickListener {
                    // data.selectedOption is read when the confirm button is clicked, so choosing
                    // 72V sends a byte attribute with value 2.
                    val attribute = TSAttribute.newByteAttribute(BikeAttributesEnum.BATTERY_VOLTAGE_LEVEL.index, data.selectedOption.toShort())
                    vm.bikeControl(bikeEntity.deviceId, listOf(attribute))
                    dialogUtil.dismissDialog()
                }
                dialogUtil.showDialog(BottomWheelDialog(this, data))
            }
        }
    }

    private fun copy(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("label", text))
        playToast(R.string.car_copyed)
    }

    override fun initLiveData() {
        super.initLiveData()
        // Any non-null result closes the screen, and the toast text depends on whether the bike
        // was shared.
        vm.unbindResultLiveData.observe(this) {
            it?.let {
                finish()
                if (bikeEntity.share == 1) {
                    playToast(R.string.car_unshare_success)
                } else {
                    playToast(R.string.car_unbind_success)
                }
            }
        }
        vm.editNameResultLiveData.observe(this) {
            it?.let {
                playToast(R.string.common_modify_success)
            }
        }
    }

    /**
     * Ignores the pointData argument and reads bikeEntity.pointData instead.
     */
    override fun updateUiByAttributes(pointData: Map<Int, TSAttribute>) {
        updateAttributeUI()
    }

    private fun updateAttributeUI() {
        // With no pointData the list is empty, so every row keeps the text it already has.
        val listOf = bikeEntity.pointData?.values ?: listOf()
        listOf.firstOrNull { it.i == BikeAttributesEnum.SN.index }?.let {
            viewBinding.itemCenterControlSn.rightText = it.asString
        }
        listOf.firstOrNull { it.i == BikeAttributesEnum.IMSI.index }?.let {
            viewBinding.itemImsi.rightText = it.asString
        }
        listOf.firstOrNull { it.i == BikeAttributesEnum.SIM_ICCID.index }?.let {
            viewBinding.itemIccid.rightText = it.asString
        }
        // A value outside 0..2, such as 3, is shown as "--".
        listOf.firstOrNull { it.i == BikeAttributesEnum.BATTERY_VOLTAGE_LEVEL.index }?.asSignedInt?.let {
            viewBinding.itemBatteryVoltageLevel.rightText = when(it) {
                0 -> "48V"
                1 -> "60V"
                2 -> "72V"
                else -> "--"
            }
        }
    }
}
