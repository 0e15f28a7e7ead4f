/*
 * Drives a Bluetooth scan screen by keeping a flat list of products and publishing each bound
 * device the BLE scanner finds. Products come from the local category table, or from the cloud
 * when that table is empty. startScan loads products, starts the scanner, installs the scan
 * callback and arms a timer job, and stopScan undoes the timer, handler messages and scan. Results
 * reach observers through LiveData postValue, so they may be produced on IO or callback threads.
 */
package com.velrivik.setupnet.vm.bluetooth

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.ble.BleManager
import com.velrivik.lib.ble.callbacks.BleScanCallback
import com.velrivik.lib.ble.entity.BleDevice
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.db.DaoManager
import com.velrivik.tsmart.cloud.entity.TBProduct
import com.velrivik.tsmart.cloud.entity.TBProductCategory
import com.velrivik.tsmart.entity.BleEntity
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.utils.BlePackageUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScanBluetoothDeviceActivityVM : BaseBluetoothActivityVM() {

    /**
     * Set to true by the timer job 10 s after startScan.
     */
    val tipLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val scanBleResultLiveData: MutableLiveData<BleEntity> = MutableLiveData()

    val scanFinishLiveData: MutableLiveData<Boolean> = MutableLiveData()

    var productListLiveData: MutableLiveData<List<TBProduct>> = MutableLiveData()


    /**
     * Holds the products of all categories and is rebuilt whole on each load; it is read and
     * written only while synchronized on itself.
     */
    private val productList: MutableList<TBProduct> = mutableListOf()

    /**
     * Kept so that stopScan can cancel the timer before the tip is shown or the scan is stopped.
     */
    private var mTimeJob: Job? = null

    fun getLocalProductList() {
        GlobalScope.launch(Dispatchers.IO) {

            val list =
                DaoManager.getInstance().getDaoSession().tbProductCategoryDao.loadAll()

            // Holding the lock while the list is rebuilt means getProduct never sees a half-filled
            // list.
            synchronized(productList) {
                productList.clear()

                for (tbProductCategory in list) {
                    productList.addAll(tbProductCategory.productList)
                }

                // Nothing cached locally: fetch the product list from the cloud
                if (productList.isEmpty()) {
                    getProductList()
                } else
                    productListLiveData.postValue(productList.toList())
            }

        }
    }

    private fun getProductList() {
        TSmartApi.TSmartDevice()?.getProductList(object : HttpUICallback<List<TBProductCategory>>() {
            override fun onSuccess(
                iHttpBaseTask: IHttpBaseTask,
                t: List<TBProductCategory>
            ) {
                // Clearing the table before the insert keeps categories that are missing from the
                // response from staying in the cache.
                DaoManager.getInstance().getDaoSession().tbProductCategoryDao.deleteAll()
                DaoManager.getInstance().getDaoSession().tbProductCategoryDao.insertOrReplaceInTx(t)

                synchronized(productList) {
                    productList.clear()
                    for (category in t) {
                        productList.addAll(category.productList)
                    }

                    // A copy is posted so observers don't hold the list that later loads clear and
                    // refill.
                    productListLiveData.postValue(productList.toList())
                }
            }

            // A failure posts nothing, so productListLiveData keeps its last value.
            override fun onFailure(iHttpBaseTask: IHttpBaseTask?, errCode: Int, msg: String) {

            }
        })
    }

    /**
     * Searches in order and returns the first product whose code is equal, or null if none matches
     * or nothing has loaded yet.
     */
    fun getProduct(productCode: String): TBProduct? {
        synchronized(productList) {
            for (product in productList) {
                if (product.productCode == productCode) return product
            }
        }
        return null
    }


    fun startScan() {
        getLocalProductList()

        BleManager.instance().startScan(30)

        // Show the tip after 10 s, stop scanning 20 s later
        mTimeJob = GlobalScope.launch(Dispatchers.IO) {
            delay(10000L)

            tipLiveData.postValue(true)

            // The two delays add up to 30000 ms, after which the scan is stopped even if the
            // scanner has not finished.
            delay(20000L)

            BleManager.instance().stopScan()
        }

        BleManager.instance().setBleScanCallback(object : BleScanCallback {
            override fun onBleScan(bleDevice: BleDevice) {
                val bleEntity = BlePackageUtil.getInstance().parseScanRecord(bleDevice)
                // Comparing with true also drops a null parse result, so only bound devices are
                // posted.
                if (bleEntity?.isBind() == true) {
                    scanBleResultLiveData.postValue(bleEntity)
                }
            }

            // An error and a normal finish both post true, so observers can't tell them apart from
            // this value.
            override fun onBleScanError(msg: String?) {
                scanFinishLiveData.postValue(true)
            }

            override fun onBleScanFinish() {
                scanFinishLiveData.postValue(true)
            }
        })
    }

    fun stopScan() {
        mTimeJob?.cancel()

        // Passing null removes every pending callback and message on mHandler.
        mHandler.removeCallbacksAndMessages(null)

        BleManager.instance().stopScan()
    }

    /**
     * Does only what stopScan does, so the product list and LiveData values stay in place.
     */
    fun release() {
        stopScan()
    }


}
