/*
 * Shows a list of Bluetooth devices passed in by intent and walks the user through three steps
 * kept in `step`: 0 browses the list and opens a single-device screen per tap, 1 multi-selects
 * devices, and 2 binds the selected ones through the view model and shows each device's result.
 * `listData`, `mapData` and `mapDataStatus` are handed by reference to the adapter, so the
 * activity mutates them and then calls `notifyDataSetChanged` to redraw rows. `updateUI`
 * re-renders the title bar, bottom button and adapter mode from `step` after every change.
 */
package com.velrivik.setupnet.ui.bluetooth

import android.content.Intent
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrivik.base.AMapManager
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.bean.FamilyRoomEvent
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.setupnet.adapter.AddBluetoothDeviceAdapter
import com.velrivik.setupnet.ui.ActivityAddDevice
import com.velrivik.setupnet.vm.bluetooth.AddBluetoothDeviceActivityVM
import com.velrivik.tsmart.cloud.entity.TBProduct
import com.velrivik.tsmart.entity.BleEntity
import com.velrivik.tsmart.setupnet.R

import org.greenrobot.eventbus.EventBus

/**
 * 添加蓝牙设备列表
 */
class AddBluetoothDeviceActivity : BaseBluetoothActivity<AddBluetoothDeviceActivityVM>() {
    private lateinit var tbProduct: TBProduct
    /**
     * Current flow step: 0 browsing, 1 selecting, 2 binding and showing results.
     */
    private var step = 0
    private var allSelect = false
    private var listData: MutableList<BleEntity> = mutableListOf()
    /**
     * Selected devices keyed by mac, so a mac can be selected once and toggling removes it.
     */
    private var mapData: HashMap<String, BleEntity> = hashMapOf()
    /**
     * Per-mac bind status shown by the adapter; reset to 0 when binding starts and then merged
     * with updates from the view model.
     */
    private var mapDataStatus: HashMap<String, Int> = hashMapOf()

    override fun getCenterLayoutId(): Int {
        return R.layout.net_activity_add_bluetooth_device
    }

    /**
     * Reads `tbProduct`, which `initUi` assigns, so it relies on `initUi` having run first.
     */
    override fun initData() {
        val familyRoomEvent = EventBus.getDefault().getStickyEvent(FamilyRoomEvent::class.java)
        vm.init(tbProduct, familyRoomEvent?.familyRoomEntity)
    }

    override fun initUi() {
        // 标题
        mTitleBar.setTitleText(getString(R.string.net_bluetooth_add_device))
        mTitleBar.tv_right2?.apply {
            // Caps the right title text, used for select all / unselect all, at 12 characters.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
            gravity = Gravity.CENTER
            setPadding(0, 0, resources.getDimensionPixelOffset(R.dimen.dp15), 0)
            TextViewUtils.setTextViewDrawable(this@AddBluetoothDeviceActivity, this, 0, 0, 0, 0)
            setOnClickListener(this@AddBluetoothDeviceActivity)
        }
        val intentProduct = intent.getParcelableExtra<TBProduct>("PRODUCT")
        val listDevice = intent.getSerializableExtra("DEVICE_LIST") as? List<BleEntity>
        // Without both the product and the device list there is nothing to show, so the activity
        // closes before building the list.
        if (null == intentProduct || null == listDevice) {
            finish()
            return
        }
        tbProduct = intentProduct
        listData.addAll(listDevice)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_ble_device)
        // The adapter gets the same list and map instances, which is why later in-place edits here
        // appear after a dataset refresh.
        val adapter = AddBluetoothDeviceAdapter(
            this,
            listData,
            tbProduct,
            mapData,
            mapDataStatus
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        updateUI()
    }

    override fun initLiveData() {
        findViewById<TextView>(R.id.text_operation).setOnClickListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_ble_device)
        val adapter = recyclerView.adapter as AddBluetoothDeviceAdapter
        adapter.setOnRvItemClickListener(object : BaseRvAdapter.OnRvItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The position indexes `listData`, which in step 2 holds only the selected
                // devices.
                val bleEntity = listData[position]
                when (step) {
                    // In browse mode a tap opens the single-device flow for that mac instead of
                    // selecting it.
                    0 -> {
                        val intent =
                            Intent(
                                this@AddBluetoothDeviceActivity,
                                AddSingleBluetoothDeviceActivity::class.java
                            )
                        intent.putExtra("productId", tbProduct.id)
                        intent.putExtra("lineType", tbProduct.lineType.toInt())
                        intent.putExtra("mac", bleEntity.mac)
                        startActivity(intent)
                    }
                    1 -> {
                        // Toggles the tapped device in or out of the selection.
                        if (mapData.containsKey(bleEntity.mac)) {
                            mapData.remove(bleEntity.mac)
                        } else {
                            mapData[bleEntity.mac] = bleEntity
                        }
                        recyclerView.adapter?.notifyDataSetChanged()
                        // 设备全选
                        if (mapData.size == listData.size) {
                            allSelect = true
                        } else if (mapData.isEmpty()) {
                            allSelect = false
                        }
                        updateUI()
                    }
                }
            }
        })
        // 绑定
        vm.familyDeviceBindLiveData.observe(this, Observer {
            if (null == it) {
                return@Observer
            }
            // Merges reported statuses into the shared map; macs not yet present are added.
            it.forEach { entry ->
                mapDataStatus[entry.key] = entry.value
            }
            recyclerView.adapter?.notifyDataSetChanged()
            updateUI()
        })
    }

    override fun onBackPressed() {
        when (step) {
            0 -> super.onBackPressed()
            // Leaving selection mode goes back to browsing, and `updateUI` for step 0 clears the
            // selection.
            1 -> {
                step = 0
                updateUI()
            }
            2 -> {
                // After binding, back also closes the scan, reset and add-device screens so the
                // user leaves the whole add flow.
                super.onBackPressed()
                ActivityManager.getManager().apply {
                    CloseActivity(ScanBluetoothDeviceActivity::class.java)
                    CloseActivity(BluetoothResetActivity::class.java)
                    CloseActivity(ActivityAddDevice::class.java)
                }
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val viewId = v.id
        if (mTitleBar.tv_right2?.id == viewId) {  // 选择
            // Select all fills `mapData` from every listed device; unselect all empties it.
            allSelect = !allSelect
            if (allSelect) {
                listData.forEach {
                    mapData[it.mac] = it
                }
            } else {
                mapData.clear()
            }
            updateUI()
        } else if (R.id.text_operation == viewId) {    // 操作
            when (step) {
                0 -> {
                    step = 1
                }
                1 -> {
                    // Moving to step 2 replaces the list with only the selected devices, in the
                    // order the HashMap yields its values, and marks each as status 0 before
                    // binding.
                    step = 2
                    listData.clear()
                    listData.addAll(mapData.values.toMutableList())
                    mapDataStatus.clear()
                    for (bleEntity in listData) {
                        mapDataStatus[bleEntity.mac] = 0
                    }
                    findViewById<RecyclerView>(R.id.rv_ble_device).adapter?.notifyDataSetChanged()
                    // Binding starts once location resolves; on failure it still binds, with null
                    // coordinates.
                    AMapManager.getInstance().getGPSLocation2(object : AMapManager.AAMapLocationListener {
                        override fun onLocation(latitude: Double, longitude: Double) {
                            vm.bindDevice(listData, latitude, longitude)
                        }
                        override fun onFailure() {
                            vm.bindDevice(listData, null, null)
                        }

                    })
                }
                2 -> {
                    // Notifies listeners that the device list changed, then leaves through the
                    // step 2 back path.
                    val event = XgEvent()
                    event.action = "com.velrivik.tsmart.base.TAG_FOR_DEVICE_LIST_CHANGE"
                    EventBus.getDefault().post(event)
                    onBackPressed()
                }
            }
            // Refreshes the screen for whatever step the branch above left.
            updateUI()
        }
    }

    /**
     * 更新UI
     */
    private fun updateUI() {
        when (step) {
            0 -> {
                mTitleBar.tv_right2?.visibility = View.GONE
                mTitleBar.tv_left?.text = ""

                TextViewUtils.setTextViewDrawable(
                    this, mTitleBar.tv_left
                    , R.drawable.selector_back_press_btn, 0, 0, 0
                )
                // 重置
                findViewById<TextView>(R.id.text_operation).text =
                    getString(R.string.net_bluetooth_batch_add)
                findViewById<TextView>(R.id.text_operation).isEnabled = true
                // Entering step 0 discards any selection, so cancelling selection mode does not
                // keep it for next time.
                mapData.clear()
                allSelect = false
                // 状态
                (findViewById<RecyclerView>(R.id.rv_ble_device)
                    .adapter as AddBluetoothDeviceAdapter).canSelect(false)
                findViewById<TextView>(R.id.text_success_device_num).visibility = View.GONE
            }
            1 -> {
                // 选择右边
                mTitleBar.tv_right2?.visibility = View.VISIBLE

                // 取消左边
                mTitleBar.tv_left?.text = getString(R.string.common_string_cancel)
                TextViewUtils.setTextViewDrawable(
                    this, mTitleBar.tv_left, 0, 0, 0, 0
                )
                // 开始添加
                findViewById<TextView>(R.id.text_operation).text =
                    getString(R.string.net_bluetooth_start_add)
                // Start is enabled only while at least one device is selected.
                findViewById<TextView>(R.id.text_operation).isEnabled = mapData.isNotEmpty()
                // 状态
                (findViewById<RecyclerView>(R.id.rv_ble_device)
                    .adapter as AddBluetoothDeviceAdapter).canSelect(true)

                // 全选/取消全选
                mTitleBar.tv_right2?.text =
                    getString(
                        if (allSelect) {
                            R.string.device_text_for_unselect_all
                        } else {
                            R.string.device_text_for_select_all
                        }
                    )
                findViewById<TextView>(R.id.text_success_device_num).visibility = View.GONE
            }
            2 -> {
                mTitleBar.tv_right2?.visibility = View.GONE

                // 隐藏左边
                mTitleBar.tv_left?.visibility = View.GONE
                TextViewUtils.setTextViewDrawable(
                    this, mTitleBar.tv_left, 0, 0, 0, 0
                )
                // 完成
                findViewById<TextView>(R.id.text_operation).text =
                    getString(R.string.common_complete)
                // Complete is enabled only when the view model's complete count equals the number
                // of tracked devices; with 3 devices and 2 complete it stays disabled.
                findViewById<TextView>(R.id.text_operation).isEnabled =
                    (vm.checkCompleteCount(mapDataStatus) == mapDataStatus.size)

                (findViewById<RecyclerView>(R.id.rv_ble_device)
                    .adapter as AddBluetoothDeviceAdapter).canStatus(true)
                // 底部添加成功
                findViewById<TextView>(R.id.text_success_device_num).visibility = View.VISIBLE
                // Shows the success count against the total tracked devices, both derived from
                // `mapDataStatus`.
                findViewById<TextView>(R.id.text_success_device_num).text =
                    String.format(
                        getString(R.string.net_bluetooth_add_success_device_num),
                        vm.checkSuccessCount(mapDataStatus),
                        mapDataStatus.size
                    )
            }
        }
    }

    /**
     * Permission results need no handling on this screen.
     */
    override fun onBluetoothPermissions(isLocationPermission: Boolean, isBluetooth: Boolean) {
    }

}
