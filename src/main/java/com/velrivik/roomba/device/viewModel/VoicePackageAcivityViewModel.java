/*
 * Keeps one device's SoundEffect value in LiveData and sends a new choice to the device over MQTT.
 * init looks up the device, observes it and feeds its current point map to update, so the value
 * posts at once. Later device notifications go through update too. selectVoicePackage reuses the
 * list made in init, so it only works between init and release.
 */
package com.velrivik.roomba.device.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.BaseViewModel;
import com.velrivik.base.MqttSendCommonCallback;
import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.mqtt.MqttCommand;
import com.velrivik.tsmart.AppMqtt;
import com.velrivik.tsmart.cloud.entity.TBAttributeRec;
import com.velrivik.tsmart.cloud.entity.TBDevice;
import com.velrivik.tsmart.interfaces.TSmartApi;
import com.velrivik.tsmart.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class VoicePackageAcivityViewModel extends BaseViewModel implements Observer {

    /**
     * Posted with the raw unsigned byte of SoundEffect, 0 to 255.
     */
    private MutableLiveData<Integer> mVoicePackageValue = new MutableLiveData<>();
    private TBDevice mTBDevice;
    private List<TBAttribute> dataPoint;


    public MutableLiveData<Integer> getVoicePackageValue() {
        return mVoicePackageValue;
    }

    public VoicePackageAcivityViewModel() {

    }

    public void init(String deviceId) {
        mTBDevice = TSmartApi.TSmartDevice().getDeviceByDeviceId(deviceId);
        mTBDevice.addObserver(this);
        dataPoint = new ArrayList<>();
        update(mTBDevice, mTBDevice.getPointDataMap());
    }

    /**
     * type is sent unchanged as one BYTE point with id 9; the list is cleared first so only this
     * point goes out.
     */
    public void selectVoicePackage(int type) {
        dataPoint.clear();
        dataPoint.add(TBAttribute.newTBAttribute(9, DataTypeEnum.BYTE, type));
        AppMqtt.instance().sendDataPoint(mTBDevice, dataPoint, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand command) {
                super.onSendComplete(command);
                // A non-zero result only writes a log line: mVoicePackageValue is not rolled back
                // and changes only when the device reports SoundEffect.
                if (command.getResult()!=0){
                    MyLogger.commLog().i("设置语音包失败");
                }
            }
        });
    }


    @Override
    public void update(Observable arg0, Object arg1) {
        // arg1 is cast to the name-keyed point map, the same shape init supplies from
        // getPointDataMap.
        Map<String, TBAttributeRec> attributeRecMap = (Map<String, TBAttributeRec>) arg1;
        String key="SoundEffect";
        if (attributeRecMap.containsKey(key)) {
            int pointValue = attributeRecMap.get(key).getAsUnsignedByte();
            mVoicePackageValue.postValue(pointValue);
        }
    }

    /**
     * After this, update no longer runs for this device, and selectVoicePackage needs init again.
     */
    public void release() {
        if (mTBDevice != null) {
            mTBDevice.deleteObserver(this);
        }
        mTBDevice = null;
        if (dataPoint != null) {
            dataPoint.clear();
            dataPoint = null;
        }

    }

}
