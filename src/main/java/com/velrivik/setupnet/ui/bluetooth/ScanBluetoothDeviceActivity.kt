/*
 * Runs a Bluetooth scan for nearby devices and shows the matching products in a list. Each scanned
 * BleEntity is filtered by the optional mac and product code from the intent, then stored once per
 * mac in bleMap. The view model is then asked to load the local product list, and each time that
 * list arrives, mapData and listData are rebuilt from every stored device. The first non-empty
 * result plays a one-time animation that shrinks the large scan icon and tip into their small
 * positions and reveals the list. When the scan finishes with no match, a retry dialog opens, and
 * isCanScan decides whether a later permission callback starts another scan.
 */
package com.velrivik.setupnet.ui.bluetooth

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.setupnet.adapter.BluetoothProductAdapter
import com.velrivik.setupnet.entity.ProductBluetoothEntity
import com.velrivik.setupnet.vm.bluetooth.ScanBluetoothDeviceActivityVM
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.TBProduct
import com.velrivik.tsmart.entity.BleEntity
import com.velrivik.tsmart.setupnet.R
import kotlinx.android.synthetic.main.net_activity_scan_bluetooth_device.*
import java.io.Serializable

/**
 *扫描附近的蓝牙设备
 */
class ScanBluetoothDeviceActivity : BaseBluetoothActivity<ScanBluetoothDeviceActivityVM>() {


    //产品code
    private var mProductCode: String? = ""

    //产品id
    private var mProductId: String? = ""

    /**
     * Filters scan results to one device when set; it is set to empty rather than null when the
     * extra is missing, and empty means no filter.
     */
    private var mMac: String? = null

    //扫描超时弹框
    private lateinit var mScanDialogCommonEntity: DialogCommonEntity

    /**
     * Groups for the list. Wi-Fi+Bluetooth and BLE mesh products are keyed by device mac, one
     * group per device, and all other products are keyed by product code so that devices of one
     * product share a group.
     */
    private val mapData = HashMap<String, ProductBluetoothEntity>()
    /**
     * Every accepted device keyed by mac, seeded from the ble_map extra; a mac already present is
     * ignored by the scan observer, so each device is added only once.
     */
    private val bleMap = hashMapOf<String, BleEntity>()

    var mRotateAnim: ObjectAnimator? = null
    /**
     * Last rotation angle reported by the running animator, so that a restarted rotation continues
     * from the same angle instead of jumping back to zero.
     */
    var mRotateValue = 0f
    /**
     * Set when the shrink animation starts and never cleared, so the transformation runs at most
     * once for the life of this activity.
     */
    var isTransformationAnim = false
    /**
     * Cleared when a scan finishes and set again by the retry button; onBluetoothPermissions
     * starts a scan only while it is true.
     */
    private var isCanScan = true
    override fun getCenterLayoutId(): Int {
        return R.layout.net_activity_scan_bluetooth_device
    }

    override fun initData() {
        mProductCode = intent.getStringExtra("productCode") ?: ""
        mProductId = intent.getStringExtra("productId") ?: ""
        mMac = intent.getStringExtra("mac") ?: ""
        // The cast is unchecked on the generic types, so it only yields null when the extra is
        // absent or is not a Map at all.
        val result = intent.getSerializableExtra("ble_map") as? Map<String, BleEntity>
        mScanDialogCommonEntity = DialogCommonEntity()
        mScanDialogCommonEntity.apply {
            cancelable = false
            canceledOnTouchOutside = false
            title = getString(R.string.net_bluetooth_search_timeout)
            titleColor = ContextCompat.getColor(this@ScanBluetoothDeviceActivity, R.color.color_text_normal)
            msg = getString(R.string.net_bluetooth_not_found_try_again)
            msgGravity = Gravity.CENTER
            msgColor = ContextCompat.getColor(this@ScanBluetoothDeviceActivity, R.color.color_text_hint)
            leftBtnText = getString(R.string.common_string_cancel)
            leftTextColorRes = R.color.color_text_hint
            rightBtnText = getString(R.string.net_bluetooth_try_again)
            rightTextColorRes = R.color.color_text_garnet
            leftClick = View.OnClickListener {
                //取消
                DialogUtil.dismissDialog()
                onBackPressed()
            }
            // isCanScan is reset before the permission check, because onBluetoothPermissions would
            // otherwise stop scanning instead of starting it.
            rightClick = View.OnClickListener {
                isCanScan = true
                //重试
                checkBluetoothPermissions()
                DialogUtil.dismissDialog()
            }
        }
        result?.let {
            bleMap.putAll(it)
        }
    }

    override fun initUi() {
        mTitleBar.apply {
            setLeftText(getString(R.string.common_string_cancel))
            setTitleText(getString(R.string.net_bluetooth_devices_nearby))
            setLeftDrawable(0)
        }
        rv_ble_product.adapter = BluetoothProductAdapter(this, listData)
        rv_ble_product.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Initialized when the object is built, so it already exists when initUi hands it to the
     * adapter above.
     */
    private val listData = arrayListOf<ProductBluetoothEntity>()
    override fun initLiveData() {
        (rv_ble_product.adapter as BluetoothProductAdapter).setOnRvItemClickListener(object :
            BaseRvAdapter.OnRvItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val bean = listData[position]
                // A group with one device opens the setup flow for that device's mac, and a group
                // with several devices opens the multi-device screen with the whole list.
                if (bean.list.size == 1) {
                    if ((bean.tbProduct.lineType == LineTypeEnum.WIFI_BLUETOOTH.value) || (bean.tbProduct.lineType == LineTypeEnum.WIFI_BLE_SIG_MESH.value)) {
                        RouterRuler.getInstance().startNetFirstActivity(
                            this@ScanBluetoothDeviceActivity,
                            bean.tbProduct.id,
                            bean.tbProduct.lineType,
                            bean.list[0].mac
                        )
                    } else {
                        val intent = Intent(
                            this@ScanBluetoothDeviceActivity,
                            AddSingleBluetoothDeviceActivity::class.java
                        )
                        intent.putExtra("productId", bean.tbProduct.id)
                        intent.putExtra("lineType", bean.tbProduct.lineType)
                        intent.putExtra("mac", bean.list[0].mac)
                        startActivity(intent)
                    }
                } else {
                    val intent = Intent(
                        this@ScanBluetoothDeviceActivity,
                        AddBluetoothDeviceActivity::class.java
                    )
                    intent.putExtra("PRODUCT", bean.tbProduct)
                    intent.putExtra("DEVICE_LIST", bean.list as Serializable)
                    startActivity(intent)
                }
                //跳转后取消扫描
                vm.stopScan()
            }

        })

        // The not-found text appears only if the view model reports no result, no group exists yet
        // and the list is not showing.
        vm.tipLiveData.observe(this){
            text_bluetooth_not_found.visibility =
                if (it == true && mapData.isEmpty() && rv_ble_product.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        }

        //产品列表
        vm.productListLiveData.observe(this) {
            // Groups are rebuilt from scratch on each product list load, so that devices seen
            // before the products were known are grouped correctly once they are.
            mapData.clear()
            for (item in bleMap) {
                updateUI(item.value)
            }
        }

        //扫描蓝牙的通知
        vm.scanBleResultLiveData.observe(this) {
            it?.let { entity ->
                if (mMac.isNullOrEmpty() || mMac.equals(entity.mac, true)) {
                    if (mProductCode.isNullOrEmpty() || mProductCode.equals(entity.productCode, true)) {
                        if(!bleMap.containsKey(entity.mac)){
                            bleMap[entity.mac] = entity
                            vm.getLocalProductList()
                        }
                    }
                }
            }
        }

        // Both branches cancel the rotation. With permission granted, an empty result shows the
        // retry dialog and a non-empty one hides the scan icon and tip; without permission, the
        // permission check runs again.
        vm.scanFinishLiveData.observe(this) {
            if (it == true) {
                if (isLocationPermission) {
                    if (mapData.isEmpty()) {
                        text_bluetooth_not_found.visibility = View.GONE
                        DialogUtil.showCommonTipDialog(this, mScanDialogCommonEntity)
                    }else{
                        text_tip_small.visibility = View.GONE
                        image_add_bluetooth_scan_small.visibility = View.GONE
                        text_tip.visibility = View.GONE
                        image_add_bluetooth_scan.visibility = View.GONE
                    }
                    //取消扫描
                    isCanScan = false
                } else {
                    checkBluetoothPermissions()
                }
                mRotateAnim?.cancel()
            }
        }
    }

    private fun updateUI(bleEntity: BleEntity) {
        // A device whose product code has no local product is skipped, but the list is still
        // refreshed from whatever groups exist.
        val product = vm.getProduct(bleEntity.productCode);
        product?.let {
            // `or` evaluates both sides, but with these plain comparisons the result is the same
            // as `||`.
            if ((it.lineType == LineTypeEnum.WIFI_BLUETOOTH.value) or (it.lineType == LineTypeEnum.WIFI_BLE_SIG_MESH.value)) {
                val entity = ProductBluetoothEntity()
                entity.tbProduct = it
                entity.list = ArrayList()
                entity.list.add(bleEntity)
                mapData[bleEntity.mac] = entity
            } else {
                // Example: two scanned devices of product code P1 of a Bluetooth-only type end up
                // in one group under key P1 with two entries, while two Wi-Fi+Bluetooth devices
                // get two groups keyed by their macs.
                if (mapData.contains(bleEntity.productCode)) {
                    val entity = mapData[bleEntity.productCode]
                    entity?.list?.add(bleEntity)
                } else {
                    val entity = ProductBluetoothEntity()
                    entity.tbProduct = it
                    entity.list = ArrayList()
                    entity.list.add(bleEntity)
                    mapData[bleEntity.productCode] = entity
                }
            }
        }
        // HashMap order is not insertion order, so the list order can change after each rebuild.
        if (mapData.isNotEmpty()) {
            listData.clear()
            listData.addAll(mapData.values.toList())
            rv_ble_product.adapter?.notifyDataSetChanged()
            startTransformationAnim()
        }

    }

    override fun onBluetoothPermissions(
        isLocationPermission: Boolean,
        isBluetooth: Boolean
    ) {
        if (isLocationPermission && isBluetooth && isCanScan) {
            // With no seeded devices, the spinning icon shows that the scan is under way. Seeded
            // devices are turned into groups right away through the product list, which in turn
            // starts the transformation.
            if (bleMap.isEmpty()) {
                if (mRotateAnim == null || !mRotateAnim!!.isRunning)
                    mRotateAnim = startRotateAnim(image_add_bluetooth_scan, mRotateValue)
            } else if (bleMap.isNotEmpty()) {
                vm.getLocalProductList()
            }
            vm.startScan()
        } else {
            vm.stopScan()
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startTransformationAnim() {
        if (isTransformationAnim) return
        // Posted so that both pairs of views have been laid out before their on-screen rectangles
        // are read.
        image_add_bluetooth_scan.post(object : Runnable {
            override fun run() {
                val orgRect = Rect()
                image_add_bluetooth_scan.getGlobalVisibleRect(orgRect)
                val destRect = Rect()
                image_add_bluetooth_scan_small.getGlobalVisibleRect(destRect)
                val orgRect1 = Rect()
                text_tip.getGlobalVisibleRect(orgRect1)
                val destRect2 = Rect()
                text_tip_small.getGlobalVisibleRect(destRect2)

                val set = AnimatorSet()
                // The translation is the distance between the rectangle centres; for example, a
                // large icon centred at x=540 and a small one at x=100 move by -440.
                val animate = ObjectAnimator.ofFloat(
                    image_add_bluetooth_scan,
                    "translationX",
                    0f,
                    destRect.centerX().toFloat() - orgRect.centerX()
                )
                val animateY = ObjectAnimator.ofFloat(
                    image_add_bluetooth_scan,
                    "translationY",
                    0f,
                    destRect.centerY().toFloat() - orgRect.centerY()
                )
                // The icon shrinks to a tenth of its size and the tip text to 0.86, while the tip
                // colour fades from normal text to hint colour, all together over 800 ms.
                val scaleX = ObjectAnimator.ofFloat(image_add_bluetooth_scan, "scaleX", 1f, 0.1f)
                val scaleY = ObjectAnimator.ofFloat(image_add_bluetooth_scan, "scaleY", 1f, 0.1f)
                val animate2 = ObjectAnimator.ofFloat(
                    text_tip,
                    "translationX",
                    0f,
                    destRect2.centerX().toFloat() - orgRect1.centerX()
                )
                val animateY2 = ObjectAnimator.ofFloat(
                    text_tip,
                    "translationY",
                    0f,
                    destRect2.centerY().toFloat() - orgRect1.centerY()
                )
                val scaleX2 = ObjectAnimator.ofFloat(text_tip, "scaleX", 1f, 0.86f)
                val scaleY2 = ObjectAnimator.ofFloat(text_tip, "scaleY", 1f, 0.86f)
                val color2 = ObjectAnimator.ofObject(
                    text_tip, "textColor", ArgbEvaluator(),
                    ContextCompat.getColor(this@ScanBluetoothDeviceActivity, R.color.color_text_normal),
                    ContextCompat.getColor(this@ScanBluetoothDeviceActivity, R.color.color_text_hint)

                )

                set.playTogether(
                    animate, animateY, scaleX, scaleY,
                    animate2, animateY2, scaleX2, scaleY2, color2
                )
                set.duration = 800
                set.interpolator = AccelerateDecelerateInterpolator()

                set.addListener(object : Animator.AnimatorListener {
                    // The list stays hidden while the views move, and the rotation is paused so it
                    // does not fight the translation.
                    override fun onAnimationStart(animation: Animator?) {
                        isTransformationAnim = true
                        if (text_bluetooth_not_found.visibility == View.VISIBLE)
                            text_bluetooth_not_found.visibility = View.GONE
                        mRotateAnim?.cancel()
                        rv_ble_product.visibility = View.GONE
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // The rotation restarts from the saved angle on the now-small icon, and
                        // only then is the list shown.
                        if (rv_ble_product.visibility == View.GONE) {
                            if (mRotateAnim == null || !mRotateAnim!!.isRunning)
                                mRotateAnim = startRotateAnim(image_add_bluetooth_scan, mRotateValue)
                            rv_ble_product.visibility = View.VISIBLE
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }
                })
                set.start()
            }
        })
    }

    /**
     * Example: cancelled at 135 degrees, the next call animates from 135 to 495, which keeps the
     * turn smooth. An infinite repeat means the caller must cancel the returned animator.
     */
    fun startRotateAnim(view: View, value: Float): ObjectAnimator {
        //旋转动画效果
        val animator = ObjectAnimator.ofFloat(view, "rotation", value, 360f + value)
        //设置动画播放次数为无限
        animator.repeatCount = ObjectAnimator.INFINITE
        //设置动画插值器为线性插值器
        animator.interpolator = LinearInterpolator()
        //设置动画播放时间为2秒
        animator.duration = 2000
        //设置动画播放监听器
        animator.addUpdateListener {
            //记录当前旋转角度数值
            mRotateValue = it.animatedValue as Float
        }
        //开启动画
        animator.start()
        return animator
    }

    override fun finish() {
        super.finish()
        // The reset activity is also closed, so leaving this screen does not return to it.
        ActivityManager.getManager().CloseActivity(BluetoothResetActivity::class.java)
    }

    override fun onDestroy() {
        // The rotation is cancelled first because its infinite repeat would otherwise keep running
        // and writing mRotateValue after the views are gone. The view model is released after the
        // base teardown.
        mRotateAnim?.cancel()
        super.onDestroy()
        vm.release()
    }
}
