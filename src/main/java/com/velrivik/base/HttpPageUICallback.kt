/*
 * Delivers the results of a paged HTTP request into optional LiveData holders. On success it posts
 * the total count and the item list. On failure it posts a null list and a true failure flag. Both
 * paths dismiss the loading dialog. Any holder passed as null is skipped.
 */
package com.velrivik.base

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.utils.CloudErrorDes
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.ErrorCode
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.interfaces.HttpPageDataCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class HttpPageUICallback<T> @JvmOverloads constructor(private val listData: MutableLiveData<List<T>>? = null, private val loadDefeat: MutableLiveData<Boolean>? = null, private val dataTotal: MutableLiveData<Int>? = null): HttpPageDataCallback<T>(){
    override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, message: String) {
        // Failure work runs on an IO coroutine, so the one-second sleep blocks a background
        // thread, not the caller.
        GlobalScope.launch(Dispatchers.IO){
            if (code == ErrorCode.NET_EXCEPTION) {
                SystemClock.sleep(1000)
            }
            // Observers of listData receive null, not a list, when the request fails.
            listData?.postValue(null)
            loadDefeat?.postValue(true)
            DialogUtil.dismissLoading()
            CloudErrorDes.showErrorDes(code, message)
        }
    }

    override fun onSuccess(iHttpBaseTask: IHttpBaseTask?, totalData: Int, data: MutableList<T>) {
        // The total is posted before the list, so an observer of both sees the count first.
        dataTotal?.postValue(totalData)
        listData?.postValue(data)
        DialogUtil.dismissLoading()
    }

}
