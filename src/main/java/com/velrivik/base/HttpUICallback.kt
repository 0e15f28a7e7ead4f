/*
 * Delivers a single HTTP result into an optional LiveData and clears the loading state. Success
 * posts the data, and failure posts null. Both paths set loadingShow to false, dismiss the loading
 * dialog, and skip any holder that is null.
 */
package com.velrivik.base

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.utils.CloudErrorDes
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.ErrorCode
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The `in T` projection lets a LiveData declared for a supertype of T receive the result.
 */
open class HttpUICallback<T> @JvmOverloads constructor(private val liveData: MutableLiveData<in T>? = null, private val loadingShow: MutableLiveData<Boolean>? = null):HttpFormatCallback<T>() {
    override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, message: String) {
        GlobalScope.launch(Dispatchers.IO){
            // For a network error the cleanup and error message are delayed by one second.
            if (code == ErrorCode.NET_EXCEPTION) {
                SystemClock.sleep(1000)
            }
            // The result holder receives null on failure, so observers must handle a null value.
            liveData?.postValue(null)
            loadingShow?.postValue(false)
            DialogUtil.dismissLoading()
            CloudErrorDes.showErrorDes(code, message)
        }
    }

    override fun onSuccess(iHttpBaseTask: IHttpBaseTask, data: T) {
        // postValue hands the value to observers on the main thread, whatever thread onSuccess
        // runs on.
        liveData?.postValue(data)
        loadingShow?.postValue(false)
        DialogUtil.dismissLoading()
    }

}
