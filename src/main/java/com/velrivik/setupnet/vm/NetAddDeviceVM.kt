/*
 * Loads the product catalogue and uses it to filter BLE scan results down to known, bindable
 * devices. init first fills the catalogue from the local cache and then asks the server, and each
 * result is flattened into productList. startScan runs a 30-unit BLE scan, parses each
 * advertisement and posts a match only if its product code exists in that flattened list. Scan
 * errors and normal completion both post true to scanFinishLiveData.
 */
package com.velrivik.setupnet.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.ble.BleManager
import com.velrivik.lib.ble.callbacks.BleScanCallback
import com.velrivik.lib.ble.entity.BleDevice
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.setupnet.vm.bluetooth.BaseBluetoothActivityVM
import com.velrivik.tsmart.cloud.entity.TBBigCategory
import com.velrivik.tsmart.cloud.entity.TBProduct
import com.velrivik.tsmart.entity.BleEntity
import com.velrivik.tsmart.interfaces.ITSmartDevice
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.utils.BlePackageUtil

class NetAddDeviceVM : BaseBluetoothActivityVM() {
    var productListLiveData = MutableLiveData<List<TBBigCategory>>()
    /**
     * Flat list of every product in every category, rebuilt by convertProductList and read by
     * getProduct during scans.
     */
    private val productList: MutableList<TBProduct> = mutableListOf()
    val scanBleResultLiveData = MutableLiveData<BleEntity>()
    val scanFinishLiveData = MutableLiveData<Boolean>()

    fun init() {
        // The cache loads first so scan filtering has products before the server replies; the
        // server result then replaces them.
        loadProductListCache()
        localProductList()
    }

    /**
     * 从服务器加载产品列表数据
     */
    private fun localProductList() {
        val ITSmartDevice: ITSmartDevice? = TSmartApi.TSmartDevice()
        ITSmartDevice?.getUnitedProductCatalogList(object :
            HttpUICallback<List<TBBigCategory>>() {
            public override fun onSuccess(
                iHttpBaseTask: IHttpBaseTask,
                result: List<TBBigCategory>
            ) {
                super.onSuccess(iHttpBaseTask, result)
                // convertProductList already posts result, so observers receive the same list
                // twice here.
                convertProductList(result)
                productListLiveData.postValue(result)
            }
        })
    }

    /**
     * Linear search that returns the first product with an equal code, or null if there is none.
     */
    private fun getProduct(productCode: String): TBProduct? {
        for (p in productList) {
            if (p.productCode == productCode) {
                return p
            }
        }
        return null
    }

    /**
     * 缓存中加载产品列表数据
     */
    private fun loadProductListCache() {
        val ITSmartDevice: ITSmartDevice = TSmartApi.TSmartDevice()
        val bigCategoryList: List<TBBigCategory> = ITSmartDevice.bigCategoryListCache
        convertProductList(bigCategoryList)
        productListLiveData.postValue(bigCategoryList)
    }

    /**
     * 整理产品列表数据
     */
    private fun convertProductList(bigCategoryList: List<TBBigCategory>) {
        // Clearing first makes each load replace the list instead of adding duplicates.
        productList.clear()
        bigCategoryList.forEach { bigCategory ->
            bigCategory.productCategories.forEach { category ->
                productList.addAll(category.productList)
            }
        }
        productListLiveData.postValue(bigCategoryList)
    }

    /**
     * 开启扫描
     * 过滤设备种类
     */
    fun startScan() {
        // Covers a scan started before any product data arrived; with an empty list, every scanned
        // device would fail the filter.
        if (productList.isEmpty()) {
            loadProductListCache()
        }
        // A scan is started only when none is running, but the callback below is set in both
        // cases.
        if (!BleManager.instance().isScaning) {
            BleManager.instance().startScan(30)
        }
        BleManager.instance().setBleScanCallback(object : BleScanCallback {
            override fun onBleScan(bleDevice: BleDevice) {
                // Advertisements that cannot be parsed are dropped silently.
                val bleEntity = BlePackageUtil.getInstance().parseScanRecord(bleDevice) ?: return
                // A device is posted only if it reports isBind and its product code is in the
                // catalogue, and it is posted again for each matching advertisement.
                if (bleEntity.isBind() && getProduct(bleEntity.productCode) != null) {
                    scanBleResultLiveData.postValue(bleEntity)
                }
            }

            // Errors post the same true as a normal finish, so observers cannot tell the two
            // apart.
            override fun onBleScanError(error: String?) {
                scanFinishLiveData.postValue(true)
            }

            override fun onBleScanFinish() {
                scanFinishLiveData.postValue(true)
            }
        })
    }

    fun stopScan() {
        BleManager.instance().stopScan()
    }

    fun release() {
        stopScan()
    }
}
