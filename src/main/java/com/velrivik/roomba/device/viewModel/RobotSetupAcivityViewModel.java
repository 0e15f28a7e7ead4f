/*
 * Mirrors one device's light state into LiveData and sends light changes to it over MQTT. init
 * looks up the device by id, registers this model as its observer and replays the device's current
 * point map through update, so the UI gets a value before any push arrives. Later device
 * notifications arrive through the same update method. light uses the device and the point list
 * that init sets and release clears, so it must only be called between init and release.
 */
package com.velrivik.roomba.device.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.BaseViewModel;
import com.velrivik.base.MqttSendCommonCallback;
import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.mqtt.MqttCommand;
import com.velrivik.tsmart.AppMqtt;
import com.velrivik.tsmart.cloud.entity.PushSwitchEntity;
import com.velrivik.tsmart.cloud.entity.TBAttributeRec;
import com.velrivik.tsmart.cloud.entity.TBDevice;
import com.velrivik.tsmart.interfaces.TSmartApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class RobotSetupAcivityViewModel extends BaseViewModel implements Observer {

    private MutableLiveData<PushSwitchEntity> pushSwitchValue = new MutableLiveData<>();
    /**
     * Holds true when the device reports LightSwitch as 1; it is set only from update.
     */
    private MutableLiveData<Boolean> isLight = new MutableLiveData<>();
    private TBDevice mTBDevice;
    /**
     * Reused buffer for outgoing points; it is cleared before each send so a command carries just
     * one point.
     */
    private List<TBAttribute> dataPoint;

    public MutableLiveData<PushSwitchEntity> getPushSwitchValue() {
        return pushSwitchValue;
    }

    public MutableLiveData<Boolean> isLight() {
        return isLight;
    }

    public RobotSetupAcivityViewModel() {

    }

    /**
     * Must run before light, since it sets the device and list that light uses. Calling update
     * directly with the current point map posts the stored light state right away instead of
     * waiting for the next change.
     */
    public void init(String deviceId) {
        mTBDevice = TSmartApi.TSmartDevice().getDeviceByDeviceId(deviceId);
        mTBDevice.addObserver(this);
        dataPoint = new ArrayList<>();
        //----------------------------初始化推送消息----------------------------
        setPushSwitchValue(-1, 1);
        //------------------------初始化灯光--------------------
        update(mTBDevice, mTBDevice.getPointDataMap());
    }

    private void setPushSwitchValue(int value, int time) {
    }

    public void message(boolean value) {
        // Maps a checked switch to 0 and an unchecked one to 1, so true passes 0 with time 1.
        setPushSwitchValue(value ? 0 : 1, 1);
    }

    public void light(boolean isLight) {
        dataPoint.clear();
        // Sends point id 7 as one byte: true becomes 1 and false becomes 0.
        dataPoint.add(TBAttribute.newTBAttribute(7, DataTypeEnum.BYTE, isLight ? 1 : 0));
        AppMqtt.instance().sendDataPoint(mTBDevice, dataPoint, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand command) {
                super.onSendComplete(command);
            }
        });
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        // The argument is taken to be the device's attribute map keyed by point name, the same
        // shape init passes from getPointDataMap.
        Map<String, TBAttributeRec> attributeRecMap = (Map<String, TBAttributeRec>) arg1;
        if (attributeRecMap.containsKey("LightSwitch")) {
            int value = attributeRecMap.get("LightSwitch").getAsUnsignedByte();
            // Only exactly 1 counts as on; any other byte, such as 2, posts false. postValue lets
            // this run on whatever thread delivers the device notification.
            isLight.postValue(value == 1);
        }
    }

    /**
     * Unregistering stops update from posting after the screen is gone; light needs init again
     * after this.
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
