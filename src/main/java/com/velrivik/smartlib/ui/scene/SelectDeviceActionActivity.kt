/*
 * Lets the user set data-point values for one device and returns them to the calling screen as a
 * scene action (addType 1), a linkage action (2) or a linkage condition (3). initData reads the
 * device id and any existing entity from the intent, then asks the view model for the device's
 * data points. The detail observer fills those points from the existing entity in modes 1 and 2,
 * sorts them by index and shows them. Tapping a row opens a wheel or progress dialog, and saving
 * either completes the entity locally (mode 1) or through view-model requests whose observers
 * finish in onSaveSuccess.
 */
package com.velrivik.smartlib.ui.scene

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrivik.base.BaseActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.base.view.ActionProgressDialog
import com.velrivik.base.view.ActionWheelDialog
import com.velrivik.smartlib.R
import com.velrivik.smartlib.adapter.DeviceActionAdapter
import com.velrivik.smartlib.vm.SelectDeviceActionActivityVM
import com.velrivik.tsmart.cloud.entity.DataPointEntity
import com.velrivik.tsmart.cloud.entity.LinkageActionEntity
import com.velrivik.tsmart.cloud.entity.LinkageConditionEntity
import com.velrivik.tsmart.cloud.entity.SceneActionEntity
import com.velrivik.tsmart.interfaces.TSmartApi
import kotlinx.android.synthetic.main.smart_activity_select_device_action.*
import org.json.JSONObject

/**
 * 选择设备联动（设备）
 */
class SelectDeviceActionActivity : BaseActivity<androidx.viewbinding.ViewBinding, SelectDeviceActionActivityVM>() {
    private lateinit var mDeviceActionAdapter: DeviceActionAdapter
    /**
     * The adapter is given this same list instance, so it is only ever changed in place (clear,
     * addAll, sort), never reassigned.
     */
    private val listData: MutableList<DataPointEntity> = ArrayList()
    private lateinit var mDeviceId: String
    /**
     * Mode 1 is a scene action, 2 a linkage action, 3 a linkage condition. It defaults to 1 when
     * the intent has no "addType"; with any other value onSave sends nothing and onSaveSuccess
     * returns an empty result.
     */
    private var mAddType = 1
    private lateinit var mActionWheelDialog: ActionWheelDialog
    private lateinit var mActionProgressDialog: ActionProgressDialog
    /**
     * All three entities are set in initData whatever the mode, so any of them can be read safely
     * later. A missing extra yields a fresh entity whose empty id makes modes 2 and 3 add rather
     * than edit.
     */
    private lateinit var mSceneActionEntity: SceneActionEntity
    private lateinit var mLinkageActionEntity: LinkageActionEntity
    private lateinit var mLinkageConditionEntity: LinkageConditionEntity

    override fun getCenterLayoutId(): Int {
        return R.layout.smart_activity_select_device_action
    }

    override fun initData() {
        // A missing extra becomes "", so the single isEmpty check covers both null and empty.
        val deviceId = intent.getStringExtra("deviceId") ?: ""
        if (TextUtils.isEmpty(deviceId)) {
            finish()
            return
        }
        mDeviceId = deviceId

        mSceneActionEntity = intent.getParcelableExtra("device_action") ?: SceneActionEntity()
        mLinkageActionEntity = intent.getParcelableExtra("linkage_action") ?: LinkageActionEntity()
        mLinkageConditionEntity =
            intent.getParcelableExtra("linkage_condition") ?: LinkageConditionEntity()
        vm.init(mDeviceId)
        mAddType = intent.getIntExtra("addType", 1)
        mActionWheelDialog = ActionWheelDialog(this)
        mActionProgressDialog = ActionProgressDialog(this)
        // In mode 3 the save button is hidden because both dialog callbacks call onSave as soon as
        // a value is picked.
        mTitleBar.tv_right2?.visibility = if (mAddType == 3) View.GONE else View.VISIBLE
        // The reply arrives through deviceDataPointDetailLiveData, whose observer fills listData.
        vm.deviceDataPointDetail(mAddType)
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.smart_selector_device_action))
        mTitleBar.setRight2Text(getString(R.string.common_save))
        mTitleBar.tv_right2?.let {
            it.setTextColor(ContextCompat.getColor(this, R.color.white))
            TextViewUtils.setTextViewDrawable(this, it, 0, 0, 0, 0)
            it.gravity = Gravity.CENTER
            it.setBackgroundResource(R.drawable.selector_common_small_btn)
            it.setOnClickListener(this)
        }
        mDeviceActionAdapter = DeviceActionAdapter(this, listData)
        rv_content.adapter = mDeviceActionAdapter
        rv_content.layoutManager = LinearLayoutManager(this)
    }

    override fun initLiveData() {
        // initData closed the screen without a device id and made none of what follows.
        if (!::mActionProgressDialog.isInitialized) return
        // The progress dialog is handed an entry of listData, so after it returns the list only
        // needs refreshing.
        mActionProgressDialog.listener = (object : ActionProgressDialog.OnItemProgressListener {
            override fun onCallback(entity: DataPointEntity) {
                if (mAddType == 3) {
                    onSave()
                } else {
                    mDeviceActionAdapter.notifyDataSetChanged()
                }
            }
        })
        mActionWheelDialog.listener = (object : ActionWheelDialog.OnItemSelectedListener {
            override fun onCallback(entity: DataPointEntity) {
                if (mAddType == 3) {
                    onSave()
                } else {
                    mDeviceActionAdapter.notifyDataSetChanged()
                }
            }
        })
        mDeviceActionAdapter.setOnRvItemClickListener(object : BaseRvAdapter.OnRvItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Points with enum values use the wheel; otherwise a range is required, e.g. min 0
                // and max 100 opens the progress dialog, while min = max = 0 makes the tap do
                // nothing.
                if (listData[position].dataPointEnums?.isNotEmpty() == true) {
                    mActionWheelDialog.show(listData[position])
                } else {
                    if (listData[position].maxValue > listData[position].minValue) {
                        mActionProgressDialog.show(listData[position])
                    }
                }
            }

        })

        vm.deviceDataPointDetailLiveData.observe(this, Observer {
            it?.let {
                // Mode 3 has no branch here, so an existing condition is not applied to the points
                // before they are shown.
                when (mAddType) {
                    1 -> {
                        vm.filling(mSceneActionEntity, it.pointMap)
                    }
                    2 -> {
                        vm.filling(mLinkageActionEntity, it.pointMap)
                    }
                }
                // Each emission replaces the whole list; sortBy is stable, so points with equal
                // index keep their map order.
                listData.clear()
                listData.addAll(it.pointMap.values)
                listData.sortBy { point -> point.index }
                mDeviceActionAdapter.notifyDataSetChanged()
            }
        })

        vm.addSceneActionLiveData.observe(this, Observer {
            it?.let {
                // If no device is found, the device fields below stay null while id and command
                // are still set.
                val device = TSmartApi.TSmartDevice()
                val deviceByDeviceId = device?.getDeviceByDeviceId(mDeviceId)
                // The add reply must be a JSON object or JSONObject throws; a missing "id" becomes
                // "" through optString.
                val jsonObject = JSONObject(it)
                mSceneActionEntity.id = jsonObject.optString("id")
                mSceneActionEntity.command = vm.getActionData(listData)
                mSceneActionEntity.image = deviceByDeviceId?.imagePath
                mSceneActionEntity.deviceName = deviceByDeviceId?.deviceName
                mSceneActionEntity.uid = deviceByDeviceId?.gatewayUid
                mSceneActionEntity.deviceId = deviceByDeviceId?.deviceId
                mSceneActionEntity.lineType = deviceByDeviceId?.lineType
                // The address is stored as lowercase hex text, e.g. 26 becomes "1a".
                mSceneActionEntity.unicastAddr = deviceByDeviceId?.unicastAddr?.toString(16)
                onSaveSuccess()
            }
        })

        vm.editSceneActionLiveData.observe(this, Observer {
            it?.let {
                mSceneActionEntity.command = vm.getActionData(listData)
                onSaveSuccess()
            }
        })

        vm.addLinkageActionLiveData.observe(this, Observer {
            it?.let {
                val device = TSmartApi.TSmartDevice()
                val deviceByDeviceId = device?.getDeviceByDeviceId(mDeviceId)
                val jsonObject = JSONObject(it)
                mLinkageActionEntity.id = jsonObject.optString("id")
                mLinkageActionEntity.command = vm.getActionData(listData)
                mLinkageActionEntity.image = deviceByDeviceId?.imagePath
                mLinkageActionEntity.deviceName = deviceByDeviceId?.deviceName
                mLinkageActionEntity.uid = deviceByDeviceId?.gatewayUid
                // Unlike the scene action, no lineType or unicastAddr is copied here.
                mLinkageActionEntity.deviceId = deviceByDeviceId?.deviceId

                onSaveSuccess()
            }
        })

        vm.editLinkageActionLiveData.observe(this, Observer {
            it?.let {
                // An edit keeps id, uid and device fields from the entity passed in and refreshes
                // only the command.
                mLinkageActionEntity.command = vm.getActionData(listData)
                onSaveSuccess()
            }

        })

        vm.addLinkageConditionLiveData.observe(this, Observer {
            it?.let {
                val device = TSmartApi.TSmartDevice()
                val deviceByDeviceId = device?.getDeviceByDeviceId(mDeviceId)
                val jsonObject = JSONObject(it)
                mLinkageConditionEntity.id = jsonObject.optString("id")
                mLinkageConditionEntity.uid = deviceByDeviceId?.gatewayUid
                mLinkageConditionEntity.deviceId = deviceByDeviceId?.deviceId
                // A null condition falls back to index 0 and an empty value string.
                mLinkageConditionEntity.inputIndex = vm.getConditionData(listData)?.i ?: 0
                mLinkageConditionEntity.inputValue =
                    vm.getConditionData(listData)?.v?.toString() ?: ""
                mLinkageConditionEntity.indexInfo = vm.getActionData(listData)
                onSaveSuccess()
            }
        })

        vm.editLinkageConditionLiveData.observe(this, Observer {
            it?.let {
                // Only the input and indexInfo are refreshed; id, uid and deviceId stay as they
                // came from the intent.
                mLinkageConditionEntity.inputIndex = vm.getConditionData(listData)?.i ?: 0
                mLinkageConditionEntity.inputValue =
                    vm.getConditionData(listData)?.v?.toString() ?: ""
                mLinkageConditionEntity.indexInfo = vm.getActionData(listData)
                onSaveSuccess()
            }
        })

        // Finishing here sets no result, so the caller receives the default cancelled result.
        vm.deletedLiveData.observe(this, Observer {
            if (it == true) {
                finish()
            }
        })
    }

    /**
     * 保存成功
     */
    private fun onSaveSuccess() {
        // The entity is returned under "action" whichever mode is active, so the caller must know
        // which type to expect.
        val intent = Intent()
        when (mAddType) {
            1 -> {
                intent.putExtra("action", mSceneActionEntity)
            }
            2 -> {
                intent.putExtra("action", mLinkageActionEntity)
            }
            3 -> {
                intent.putExtra("action", mLinkageConditionEntity)
            }
        }
        setResult(Activity.RESULT_OK, intent)
        playToast(getString(R.string.common_save_success))
        finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // If tv_right2 is null this branch value is null and never equals an Int id.
            mTitleBar.tv_right2?.id -> {
                // 保存
                onSave()
            }
        }
    }

    private fun onSave() {
        // Nothing is saved until the view model accepts the selected values; the toast asks the
        // user to pick an action.
        if (!vm.checkActionData(listData)) {
            playToast(getString(R.string.smart_please_select_device_action))
            return
        }
        when (mAddType) {
            // A scene action is completed locally with no request; its id is left as received.
            1 -> {
                val device = TSmartApi.TSmartDevice()
                val deviceByDeviceId = device?.getDeviceByDeviceId(mDeviceId)
                mSceneActionEntity.command = vm.getActionData(listData)
                mSceneActionEntity.image = deviceByDeviceId?.imagePath
                mSceneActionEntity.deviceName = deviceByDeviceId?.deviceName
                mSceneActionEntity.uid = deviceByDeviceId?.gatewayUid
                mSceneActionEntity.deviceId = deviceByDeviceId?.deviceId
                mSceneActionEntity.lineType = deviceByDeviceId?.lineType
                mSceneActionEntity.unicastAddr = deviceByDeviceId?.unicastAddr?.toString(16)
                onSaveSuccess()
            }
            2 -> {
                // An empty id means the action is new, so it is added; otherwise the existing one
                // is edited, and the matching observer completes the entity.
                if (TextUtils.isEmpty(mLinkageActionEntity.id)) {
                    vm.addLinkageAction(vm.getActionData(listData))
                } else {
                    vm.editLinkageAction(mLinkageActionEntity.id, vm.getActionData(listData))
                }
            }
            3 -> {
                if (TextUtils.isEmpty(mLinkageConditionEntity.id)) {
                    // When getConditionData returns null nothing is sent and the screen stays open
                    // without a message.
                    vm.getConditionData(listData)?.let {
                        vm.addLinkageCondition(0, it.i, it.v.toString(), vm.getActionData(listData))
                    }
                } else {
                    vm.getConditionData(listData)?.let {
                        vm.editLinkageCondition(
                            mLinkageConditionEntity.id, 0,
                            it.i, it.v.toString(), vm.getActionData(listData)
                        )
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized checks cover the case where initData finished early and never built
        // the dialogs.
        if (::mActionWheelDialog.isInitialized && mActionWheelDialog.isShowing) {
            mActionWheelDialog.dismiss()
        }
        if (::mActionProgressDialog.isInitialized && mActionProgressDialog.isShowing) {
            mActionProgressDialog.dismiss()
        }
    }
}
