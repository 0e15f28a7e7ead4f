/*
 * HTTP callback for control commands that receives only the loading LiveData.
 */
package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.HttpUICallback

class BikeControlCallback(data: MutableLiveData<Boolean>) :
    HttpUICallback<JsonObject>(loadingShow = data)
