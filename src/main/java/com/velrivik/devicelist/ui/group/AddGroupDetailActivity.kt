/*
 * Lets the user pick devices for a new or existing group and then creates or updates that group,
 * first changing mesh group membership on mesh devices when needed. The current selection lives in
 * mSelectMap, keyed by deviceId. lastSelectList holds the devices that were already in the group
 * when the list loaded, and the two are compared to find additions and removals. A save goes
 * through onSave, which saves directly or reaches configMeshDevice, either at once or after the
 * view model supplies a mesh group id. configMeshDevice shows a progress dialog and configures the
 * devices, and its confirm callback undoes the reported changes before saving. A successful save
 * posts a group-list change event and closes this screen and AddGroupActivity.
 */
package com.velrivik.devicelist.ui.group

import android.text.InputFilter
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.base.view.ConfigMeshDeviceDialog
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.devicelist.adapter.AddGroupDeviceListAdapter
import com.velrivik.devicelist.vm.group.AddGroupDetailActivityVM
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.cloud.entity.TBGroup
import com.velrivik.tsmart.devicelist.R

import org.greenrobot.eventbus.EventBus

class AddGroupDetailActivity : BaseListActivity<AddGroupDetailActivityVM, TBDevice>() {
    /**
     * Selected devices keyed by deviceId. LinkedHashMap keeps insertion order, so the keys sent to
     * groupCreateOrUpdate follow selection order. The adapter gets the same map to draw the
     * selection state.
     */
    private val mSelectMap = LinkedHashMap<String, TBDevice>()
    private lateinit var mGroupNameEntity: DialogCommonEntity
    /**
     * Baseline of devices flagged currentGroup at load time, compared with mSelectMap to derive
     * mesh additions and removals.
     */
    private val lastSelectList = ArrayList<TBDevice>()

    /**
     * Assigned only in configMeshDevice, so result observers check isInitialized before touching
     * it.
     */
    internal lateinit var configMeshDeviceDialog: ConfigMeshDeviceDialog

    /**
     * Name typed for a new group, read by the confirm callback when vm.group is null.
     */
    private var groupName = ""

    override fun initData() {
        mGroupNameEntity = DialogCommonEntity()
        with(mGroupNameEntity) {
            cancelable = false
            canceledOnTouchOutside = false
            title = getString(R.string.group_setting_group_name)
            inputHint = getString(R.string.group_input_group_name)
            inputColor = ContextCompat.getColor(this@AddGroupDetailActivity, R.color.color_text_normal)
            inputHintColor = ContextCompat.getColor(this@AddGroupDetailActivity, R.color.color_text_hint)
            leftBtnText = getString(R.string.common_string_cancel)
            rightBtnText = getString(R.string.common_text_confirm)
        }

        val group = intent.getParcelableExtra<TBGroup>("group")
        val device = intent.getSerializableExtra("select_device") as? TBDevice
        // Must run before the title lines, because vm.group decides between create mode and manage
        // mode.
        vm.init(group, device)

        setTitle(getString(if (vm.group == null) R.string.group_add_group else R.string.group_device_manage))
        tvRight2?.text = getString(if (vm.group == null) R.string.common_create else R.string.common_save)
        refreshList()
    }

    override fun initUi() {
        super.initUi()
        tvRight2?.apply {
            visibility = View.VISIBLE
            // Caps the button label at 7 characters.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(7))
            setTextColor(ContextCompat.getColor(this@AddGroupDetailActivity, R.color.white))
            TextViewUtils.setTextViewDrawable(
                    this@AddGroupDetailActivity,
                    this,
                    0,
                    0,
                    0,
                    0
            )
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.selector_common_small_btn)
            setOnClickListener(this@AddGroupDetailActivity)
            // Enabled only once more than one device is selected; re-evaluated on each tap and
            // each list load.
            isEnabled = false
        }
    }

    override fun getListAdapter(): BaseRvAdapter<*> {
        return AddGroupDeviceListAdapter(this, listData, mSelectMap, true)
    }

    override fun initListener() {
        super.initListener()
        mGroupNameEntity.inputClick = object : DialogCommonEntity.OnInputClickListener {
            override fun onLeft(obj: Any?) {
                DialogUtil.dismissDialog()
            }

            override fun onRight(obj: Any?) {
                // Blank or whitespace-only input keeps the dialog open. The stored name is not
                // trimmed.
                if (obj.toString().trim().isNotEmpty()) {
                    groupName = obj.toString()
                    onSave(groupName)
                    DialogUtil.dismissDialog()
                }
            }
        }
        listAdapter?.setOnRvItemClickListener(object : BaseRvAdapter.OnRvItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                val device: TBDevice = listData[position]
                // Tapping toggles the device, so a second tap deselects it. deviceId!! throws if
                // the id is null.
                if (mSelectMap.containsKey(device.deviceId)) {
                    mSelectMap.remove(device.deviceId)
                } else {
                    mSelectMap[device.deviceId!!] = device
                }
                listAdapter.notifyDataSetChanged()
                tvRight2.isEnabled = mSelectMap.size > 1
            }
        })
        vm.listData.observe(this, Observer {
            it?.let {
                // Page 1 is a fresh load, so the previous selection and baseline are reset. Later
                // pages add to them.
                if (pageIndex == 1) {
                    mSelectMap.clear()
                    lastSelectList.clear()
                }
                // The device passed in the intent is re-selected on every load, but it is not
                // added to the baseline.
                vm.selectDevice?.let { device ->
                    mSelectMap[device.deviceId!!] = device
                }
                for (device in it) {
                    // A null currentGroup counts as not in the group.
                    if (device.currentGroup == true) {
                        lastSelectList.add(device)
                        mSelectMap[device.deviceId!!] = device
                    }
                }
                tvRight2.isEnabled = mSelectMap.size > 1
                listAdapter.notifyDataSetChanged()
            }
        })

        vm.groupCreateOrUpdateLiveData.observe(this, Observer {
            it?.apply {
                //刷新分组列表
                val obj = XgEvent()
                obj.action = "com.velrivik.tsmart.base.TAG_FOR_GROUP_LIST_CHANGE"
                EventBus.getDefault().post(obj)
                // Also closes AddGroupActivity, so the user leaves the whole add-group flow.
                ActivityManager.getManager().CloseActivity(AddGroupActivity::class.java)
                finish()
            }
        })

        vm.meshGroupIdLiveData.observe(this, Observer {
            it?.apply {
                // The id arrives as a hex string, for example "1A" becomes 26.
                configMeshDevice(it.toInt(16))
            }
        })

        vm.configMeshDeviceGroupSuccessLiveData.observe(this, Observer {
            if (::configMeshDeviceDialog.isInitialized) {
                // Marks the given result as a success in the open dialog.
                configMeshDeviceDialog.updateResult(it, true)
            }
        })

        vm.configMeshDeviceGroupFailLiveData.observe(this, Observer {
            if (::configMeshDeviceDialog.isInitialized) {
                configMeshDeviceDialog.updateResult(it, false)
            }
        })

        vm.onlineMeshStatusChangeLiveData.observe(this, Observer {
            it?.apply {
                forEach { nodeInfo ->
                    listData.forEach { device ->
                        if (nodeInfo.meshAddress == device.unicastAddr) {
                            // An onOff of -1 marks the node offline and any other value marks it
                            // online. Nodes are matched to devices by meshAddress equal to
                            // unicastAddr.
                            device.isMeshOnline = nodeInfo.onOff != -1
                        }
                    }
                }
                listAdapter.notifyDataSetChanged()
            }
        })

        vm.getDeviceGroupIdsFail.observe(this, Observer {
            if (::configMeshDeviceDialog.isInitialized) {
                // When fetching group ids fails, the progress dialog is closed and nothing is
                // saved.
                configMeshDeviceDialog.dismiss()
            }
        })
    }

    private fun configMeshDevice(groupAddress: Int) {
        val addMeshDeviceList = vm.getAddMeshDeviceList(mSelectMap, lastSelectList)
        val delMeshDeviceList = vm.getDelMeshDeviceList(mSelectMap, lastSelectList)

        // The dialog lists removals first, then additions.
        val deviceList = ArrayList<TBDevice>().apply {
            addAll(delMeshDeviceList)
            addAll(addMeshDeviceList)
        }
        configMeshDeviceDialog = ConfigMeshDeviceDialog(this@AddGroupDetailActivity, deviceList)
        configMeshDeviceDialog.setOnConfirmListener(object : ConfigMeshDeviceDialog.OnConfirmListener {
            override fun onConfirm(isSuccess: Boolean?, deviceIdList: List<String>) {

                // Each removal whose id appears in deviceIdList is put back into the selection.
                for (device in delMeshDeviceList) {
                    if (deviceIdList.contains(device.deviceId)) {
                        mSelectMap[device.deviceId!!] = device
                    }
                }

                // Each addition whose id appears in deviceIdList is dropped, so the saved member
                // list leaves those devices as they were.
                for (device in addMeshDeviceList) {
                    if (deviceIdList.contains(device.deviceId)) {
                        mSelectMap.remove(device.deviceId)
                    }
                }

                // With nothing left selected, a toast is shown and no save is made.
                if (mSelectMap.isEmpty()) {
                    playToast(R.string.config_fail)
                    return
                }

                val groupName = if (vm.group != null) vm.group!!.groupName else this@AddGroupDetailActivity.groupName

                // If no selected device passes filterMeshDevice, the group is saved with -1 as its
                // mesh address; otherwise it is saved with groupAddress.
                if (vm.filterMeshDevice(mSelectMap.values.toList()).isEmpty()) {
                    vm.groupCreateOrUpdate(groupName, mSelectMap.keys.toList(), -1)
                } else {
                    vm.groupCreateOrUpdate(groupName, mSelectMap.keys.toList(), groupAddress)
                }
            }
        })
        configMeshDeviceDialog.show()

        // Starts only after the dialog is shown, so the result observers find it initialized.
        vm.configMeshDeviceGroup(groupAddress, addMeshDeviceList, delMeshDeviceList)
    }

    private fun onSave(name: String) {
        val addMeshDeviceList = vm.getAddMeshDeviceList(mSelectMap, lastSelectList)
        val delMeshDeviceList = vm.getDelMeshDeviceList(mSelectMap, lastSelectList)
        // Both lists are empty, so the group is saved without a mesh address argument.
        if (addMeshDeviceList.isEmpty() && delMeshDeviceList.isEmpty()) {
            Log.i("MeshGroupLog", "没有Mesh设备")
            vm.groupCreateOrUpdate(name, mSelectMap.keys.toList())
        } else {
            val id = vm.group?.meshGroupAddr
            // A null or -1 address means the group has none yet. getMeshGroupId is asked for one,
            // and it arrives through meshGroupIdLiveData into configMeshDevice.
            if (id != null && id != -1) {
                configMeshDevice(id)
            } else {
                vm.getMeshGroupId()
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            tvRight2.id -> {
                // For an existing group, apply returns the group, so the name dialog opens only
                // when vm.group is null. An existing group is saved under its current name, and
                // only when the list has items.
                vm.group?.apply {
                    if (listData.size > 0) {
                        onSave(groupName)
                    }
                } ?: DialogUtil.showCommonInputDialog(this@AddGroupDetailActivity, mGroupNameEntity)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any open dialog and releases view model resources when the screen goes away.
        DialogUtil.dismissDialog()
        vm.release()
    }
}
