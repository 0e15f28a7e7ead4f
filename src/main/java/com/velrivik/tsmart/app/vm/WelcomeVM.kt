/*
 * Posts true to initLiveData when init is called, so observers can proceed.
 */
package com.velrivik.tsmart.app.vm

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.BaseViewModel

class WelcomeVM : BaseViewModel() {
    val initLiveData = MutableLiveData<Boolean>()
    fun init() {
        initLiveData.postValue(true)
    }
}
