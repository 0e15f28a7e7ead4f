/*
 * Mirrors a device's Mute and Volume points into LiveData and writes mute and volume changes back
 * over MQTT. init resolves the device, observes it and runs update on its current map, so both
 * values post at once. Later device notifications come through the same method. mute and
 * seekVolume share one list that each clears before filling, so each send carries only its own
 * points. getmTBDevice hands out the device itself, which is null after release.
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

public class VolumeAdjustmentAcivityViewModel extends BaseViewModel implements Observer {

    private MutableLiveData<Integer> mSeekVolumeValue = new MutableLiveData<>();
    /**
     * True only when the device reports Mute as exactly 1.
     */
    private MutableLiveData<Boolean> isMute = new MutableLiveData<>();
    private TBDevice mTBDevice;
    private List<TBAttribute> dataPoint;
    /**
     * Raw Volume byte as reported by the device, 0 to 255.
     */
    public MutableLiveData<Integer> getSeekVolumeValue() {
        return mSeekVolumeValue;
    }

    public MutableLiveData<Boolean> isMute() {
        return isMute;
    }

    public TBDevice getmTBDevice() {
        return mTBDevice;
    }

    public VolumeAdjustmentAcivityViewModel() {

    }

    /**
     * Must run before mute or seekVolume, which use the device and list set here.
     */
    public void init(String deviceId) {
        mTBDevice = TSmartApi.TSmartDevice().getDeviceByDeviceId(deviceId);
        mTBDevice.addObserver(this);
        dataPoint = new ArrayList<>();
        update(mTBDevice, mTBDevice.getPointDataMap());
    }

    public void mute(boolean isChecked) {
        dataPoint.clear();
        // Sent as point id 87: checked gives 1 and unchecked gives 0. Unlike seekVolume, the send
        // result is not checked here.
        dataPoint.add(TBAttribute.newTBAttribute(87, DataTypeEnum.BYTE, isChecked ? 1 : 0));
        AppMqtt.instance().sendDataPoint(mTBDevice, dataPoint, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand command) {
                super.onSendComplete(command);
            }
        });
    }

    /**
     *
     * @param progress 音量进度
     */
    public void seekVolume(int progress, boolean audio) {
        // Both points go out in one command: progress unchanged at id 6 and the audio flag as 1 or
        // 0 at id 8. For example, progress 40 with audio true sends 40 and 1.
        dataPoint.clear();
        dataPoint.add(TBAttribute.newTBAttribute(6, DataTypeEnum.BYTE, progress));
        dataPoint.add(TBAttribute.newTBAttribute(8, DataTypeEnum.BYTE, audio?1:0));
        AppMqtt.instance().sendDataPoint(mTBDevice, dataPoint, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand command) {
                super.onSendComplete(command);
                // A failure is only logged; the LiveData keeps the last value the device reported.
                if (command.getResult() != 0) {
                    MyLogger.commLog().i("调节音量控制失败");
                }
            }
        });
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        // arg1 must be the name-keyed map, as init passes from getPointDataMap.
        Map<String, TBAttributeRec> attributeRecMap = (Map<String, TBAttributeRec>) arg1;
        // The two keys are checked separately, so a notification that carries only one of them
        // updates only that LiveData.
        if (attributeRecMap.containsKey("Mute")) {
            int pointValue = attributeRecMap.get("Mute").getAsUnsignedByte();
            isMute.postValue(pointValue == 1);
        }
        if (attributeRecMap.containsKey("Volume")) {
            int pointValue = attributeRecMap.get("Volume").getAsUnsignedByte();
            mSeekVolumeValue.postValue(pointValue);
        }
    }

    /**
     * Stops device notifications; mute and seekVolume need init again after this.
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
