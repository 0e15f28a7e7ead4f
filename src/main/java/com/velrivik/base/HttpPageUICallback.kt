package com.velrivik.base

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.utils.CloudErrorDes
import com.velrivik.base.utils.DialogUtil
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.interfaces.HttpPageDataCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class HttpPageUICallback<T>(private val liveData: MutableLiveData<List<T>>? = null): HttpPageDataCallback<T>(){
    override fun onFailure(iHttpBaseTask: IHttpBaseTask?, i: Int, s: String) {
        // This runs on an IO coroutine, so the one-second sleep never blocks the calling thread,
        // and postValue may be called from here.
        GlobalScope.launch(Dispatchers.IO){
            if (i == 0x0103) {
                SystemClock.sleep(1000)
            }
            // Observers receive null on failure, so they must treat null as a failed page load.
            liveData?.postValue(null)
            DialogUtil.dismissLoading()
            CloudErrorDes.showErrorDes(i, s)
        }
    }

    override fun onSuccess(iHttpBaseTask: IHttpBaseTask?, totalData: Int, data: List<T>) {
        liveData?.postValue(data)
        DialogUtil.dismissLoading()
    }

}
