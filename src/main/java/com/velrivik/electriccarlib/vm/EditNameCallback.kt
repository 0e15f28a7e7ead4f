/*
 * Callback for renaming a bike, wiring the JSON result and the loading LiveData into
 * HttpUICallback.
 */
package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.HttpUICallback

class EditNameCallback(resultData: MutableLiveData<JsonObject>, loadingData: MutableLiveData<Boolean>) :
    HttpUICallback<JsonObject>(resultData, loadingData)
