/*
 * Supports a rename dialog: the confirm button is enabled only for non-empty names, and name
 * checks go to BaseUtil.checkDeviceName.
 */
package com.velrivik.roomba.device.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.BaseViewModel;
import com.velrivik.base.utils.BaseUtil;

public class EntitleViewModel extends BaseViewModel {

    private MutableLiveData<Boolean> canClickSureBtn = new MutableLiveData<>();
    private MutableLiveData<Boolean> renameResult = new MutableLiveData<>();


    public MutableLiveData<Boolean> getCanClickSureBtn() {
        return canClickSureBtn;
    }

    public MutableLiveData<Boolean> getRenameResult() {
        return renameResult;
    }

    public void renameDevice(String deviceId, String deviceName) {
    }

    public void checkSureBtnClick(String deviceName) {

        // setValue must run on the main thread. deviceName must be non-null, and a name of only
        // spaces still counts as non-empty.
        canClickSureBtn.setValue(!deviceName.isEmpty());
    }

    public boolean isNameValid(String name) {
        return BaseUtil.checkDeviceName(name);
    }
}
