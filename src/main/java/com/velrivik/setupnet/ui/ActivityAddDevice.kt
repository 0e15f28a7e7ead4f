/*
 * Lists product categories from the view model and keeps one FragmentProductList per category in a
 * single container, showing only the selected one. Bluetooth scan results from the view model are
 * gathered into a map keyed by MAC, and the map's size is shown as a title-bar marker. Both a
 * finished scan and a tap on the title-bar button lead to checkBluetoothPermissions.
 * onBluetoothPermissions then either starts a fresh scan or, when isGotoScan is set, stops
 * scanning and opens ScanBluetoothDeviceActivity with the gathered map. The user-guide flag comes
 * from the intent or saved state and decides whether the button and the permission requirement are
 * enabled.
 */
package com.velrivik.setupnet.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.base.view.linkrecycleview.RvListener
import com.velrivik.setupnet.adapter.CategoryAdapter
import com.velrivik.setupnet.ui.bluetooth.BaseBluetoothActivity
import com.velrivik.setupnet.ui.bluetooth.ScanBluetoothDeviceActivity
import com.velrivik.setupnet.vm.NetAddDeviceVM
import com.velrivik.tsmart.cloud.entity.TBBigCategory
import com.velrivik.tsmart.entity.BleEntity
import com.velrivik.tsmart.setupnet.R

@Route(path = "/setupnet/ActivityAddDevice")
class ActivityAddDevice : BaseBluetoothActivity<NetAddDeviceVM>(), RvListener {

    /**
     * Kept in the same order as listData, so one position indexes both the category adapter and
     * this list.
     */
    private val mFragments = mutableListOf<FragmentProductList>()

    /**
     * Keyed by MAC, so repeated results for the same device replace the entry instead of raising
     * the count.
     */
    private val bleMap = HashMap<String, BleEntity>()

    /**
     * 选择蓝牙设备
     */
    private var isGotoScan: Boolean = false

    /**
     * 当前Fragment
     */
    private var mCurrentIndex = 0

    private lateinit var mLinearLayoutManager: LinearLayoutManager

    private val listData = arrayListOf<TBBigCategory>()

    private lateinit var mCategoryAdapter: CategoryAdapter

    /**
     * 是否是从用户指南进入
     */
    private var isUserGuide: Boolean = false

    /**
     * Saves the user-guide flag so a recreated activity keeps it; in initData the intent extra
     * still takes precedence when it is present.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isUserGuide", isUserGuide)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            isUserGuide = getBoolean("isUserGuide", isUserGuide)
        }
        // Passing null keeps the framework from restoring old fragments, so the only fragments are
        // the ones createFragment adds.
        super.onCreate(null)
    }

    override fun getCenterLayoutId() = R.layout.net_activity_add_device

    override fun initData() {
        isUserGuide = intent.getBooleanExtra("isUserGuide", isUserGuide)

        // Entering from the user guide turns off the permission requirement and leaves the scan
        // button hidden.
        isNeedPermission = !isUserGuide
        if (isNeedPermission) {
            mTitleBar.tv_right2?.run {
                visibility = View.VISIBLE
                TextViewUtils.setTextViewDrawable(
                    this@ActivityAddDevice,
                    this,
                    0,
                    0,
                    0,
                    0
                )
                setBackgroundResource(R.drawable.add_bluetooth_icon)
                // Taps reach onClick below, which tells this button apart by its id.
                setOnClickListener(this@ActivityAddDevice)
            }
        }
        vm.init()
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.net_choose_device_titlebar_title))

        mCategoryAdapter = CategoryAdapter(this, listData, this)
        findViewById<RecyclerView>(R.id.rv_category).adapter = mCategoryAdapter
        mLinearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_category).layoutManager = mLinearLayoutManager
    }

    override fun initLiveData() {
        vm.productListLiveData.observe(this) {
            if (null == it) return@observe
            listData.clear()
            listData.addAll(it)
            mCategoryAdapter.notifyDataSetChanged()
            // Each new list replaces listData completely and rebuilds every fragment to match it.
            createFragment()
        }
        vm.scanBleResultLiveData.observe(this) {
            if (null == it) return@observe
            bleMap[it.mac] = it
            if (bleMap.size > 0) {
                mTitleBar.setMarker2Text(bleMap.size.toString())
            } else {
                mTitleBar.setMarker2Text("")
            }
        }
        vm.scanFinishLiveData.observe(this) {
            // With isGotoScan false, the permission callback clears the map and scans again, so
            // scanning repeats for as long as finish signals arrive.
            if (null != it && it) {
                checkBluetoothPermissions()
            }
        }
    }

    /**
     * 繁殖具体的Fragment
     */
    private fun createFragment() {
        // One transaction removes the old fragments, adds every new one hidden and shows only the
        // first; with 3 categories, 3 are added and index 0 is shown and checked. With no
        // categories, nothing is shown.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        mFragments.forEach { fragmentTransaction.remove(it) }
        mFragments.clear()
        listData.forEach { item ->
            val fragmentProductList = FragmentProductList(isUserGuide)
            Bundle().run {
                putParcelable("category", item)
                fragmentProductList.arguments = this
            }
            mFragments.add(fragmentProductList)
            fragmentTransaction.add(R.id.fragment_product_list, fragmentProductList)
                .hide(fragmentProductList)
        }
        if (mFragments.isNotEmpty()) {
            mCurrentIndex = 0
            fragmentTransaction.show(mFragments[mCurrentIndex])
            mCategoryAdapter.setCheckedPosition(mCurrentIndex)
        }
        fragmentTransaction.commit()
    }

    /**
     * Uses subPosition as the index into mFragments and ignores position; subPosition must lie
     * within the fragment list.
     */
    override fun onItemClick(position: Int, subPosition: Int) {
        supportFragmentManager.beginTransaction()
            .hide(mFragments[mCurrentIndex])
            .show(mFragments[subPosition])
            .commit()
        mCurrentIndex = subPosition
        mCategoryAdapter.setCheckedPosition(subPosition)
    }

    /**
     * Always reports false, and any value assigned to it is discarded.
     */
    override var isForcePermission: Boolean
        get() = false
        set(value) {

        }

    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        if (id == mTitleBar.tv_right2?.id) {
            isGotoScan = true
            checkBluetoothPermissions()
        }
    }

    /**
     * If either permission is missing, nothing changes and isGotoScan stays set, so the next
     * granted check opens the scan page instead of scanning.
     */
    override fun onBluetoothPermissions(isLocationPermission: Boolean, isBluetooth: Boolean) {
        if (isLocationPermission && isBluetooth) {
            if (isGotoScan) {
                // Stops the scan before handing the map over, so no further results are added
                // while the next page opens.
                vm.stopScan()
                val intent = Intent(this, ScanBluetoothDeviceActivity::class.java)
                intent.putExtra("ble_map", bleMap)
                startActivity(intent)
            } else {
                // 开始扫描蓝牙设备
                bleMap.clear()
                mTitleBar.setMarker2Text("")
                vm.startScan()
            }
            // Cleared after either branch, so a later scan-finish check scans again rather than
            // navigating.
            isGotoScan = false
        }
    }

    /**
     * 重置是否扫描蓝牙设备
     */
    fun resetGotoScan() {
        // Clears a pending request to open the scan page, so the next granted permission check
        // scans instead.
        isGotoScan = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view model's scan resources after the base teardown.
        vm.release()
    }

}
