/*
 * Backs a device settings screen with light, Y-mode cleaning and carpet-boost switches and a
 * push-notification switch. init looks up the device, registers as its Observer and replays its
 * current point map through update, which turns each known attribute into a Boolean LiveData. Each
 * toggle method sends one byte attribute over MQTT through the shared dataPoint list. release
 * removes the observer and drops the list.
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

public class DeviceMoreViewModel extends BaseViewModel implements Observer {

    private MutableLiveData<PushSwitchEntity> pushSwitchValue = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLight = new MutableLiveData<>();
    private MutableLiveData<Boolean> yModeSwitch = new MutableLiveData<>();
    private MutableLiveData<Boolean> carpetSwitch = new MutableLiveData<>();

    public MutableLiveData<PushSwitchEntity> getPushSwitchValue() {
        return pushSwitchValue;
    }

    public MutableLiveData<Boolean> isLight() {
        return isLight;
    }

    public MutableLiveData<Boolean> getyModeSwitch() {
        return yModeSwitch;
    }

    public MutableLiveData<Boolean> getCarpetSwitch() {
        return carpetSwitch;
    }

    private TBDevice mTBDevice;
    private List<TBAttribute> dataPoint;

    public DeviceMoreViewModel() {
    }

    /**
     * The device must exist for this id, since it is used without a null check; the list must
     * exist before any toggle method runs.
     */
    public void init(String deviceId) {
        mTBDevice = TSmartApi.TSmartDevice().getDeviceByDeviceId(deviceId);
        mTBDevice.addObserver(this);
        dataPoint = new ArrayList<>();
        setPushSwitchValue(-1, 1);
        update(mTBDevice, mTBDevice.getPointDataMap());
    }

    /**
     * The mapping is inverted: checked passes 0 and unchecked passes 1.
     */
    public void message(boolean isCheck) {
        int pushSwitch = isCheck ? 0 : 1;
        setPushSwitchValue(pushSwitch, 1);
    }

    /**
     * Sends attribute 7 as 1 when checked and 0 otherwise. The send result isn't checked, and
     * isLight only changes when the device reports back through update.
     */
    public void light(boolean isCheck) {
        dataPoint.clear();
        dataPoint.add(TBAttribute.newTBAttribute(7, DataTypeEnum.BYTE, isCheck? 1:0));
        AppMqtt.instance().sendDataPoint(mTBDevice, dataPoint, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand mqttCommand) {
                super.onSendComplete(mqttCommand);
            }
        });
    }

    /**
     * Same pattern with attribute 99.
     */
    public void yCleanSwitch(boolean check){
        dataPoint.clear();
        dataPoint.add(TBAttribute.newTBAttribute(99, DataTypeEnum.BYTE, check? 1:0));
        AppMqtt.instance().sendDataPoint(mTBDevice, dataPoint, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand mqttCommand) {
                super.onSendComplete(mqttCommand);
            }
        });
    }

    /**
     * Same pattern with attribute 14.
     */
    public void setCarpetSwitch(boolean check){
        dataPoint.clear();
        dataPoint.add(TBAttribute.newTBAttribute(14, DataTypeEnum.BYTE, check? 1:0));
        AppMqtt.instance().sendDataPoint(mTBDevice, dataPoint, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand mqttCommand) {
                super.onSendComplete(mqttCommand);
            }
        });
    }

    private void setPushSwitchValue(int value, int item) {
    }

    @Override
    public void update(Observable o, Object arg) {
        // The cast relies on observers being notified with a map from attribute name to record, as
        // init does with getPointDataMap. Keys missing from the map leave their LiveData
        // unchanged, so a partial update only touches what it carries.
        Map<String, TBAttributeRec> map = (Map<String, TBAttributeRec>) arg;

        if(map.containsKey("LightSwitch")){
            TBAttributeRec attributeRec = map.get("LightSwitch");
            // Only the value 1 counts as on; any other byte posts false.
            int light = attributeRec.getAsUnsignedByte();
            isLight.postValue(light == 1);
        }

        if(map.containsKey("YModecleanSwitch")){
            TBAttributeRec attributeRec = map.get("YModecleanSwitch");
            int switchState = attributeRec.getAsUnsignedByte();
            yModeSwitch.postValue(switchState == 1);
        }
        if(map.containsKey("CarpetBoostSw")){
            // This key is read as a number rather than a byte, and any exception while reading it
            // is printed and skipped without posting.
            TBAttributeRec attributeRec = null;
            try {
                attributeRec = map.get("CarpetBoostSw");
                int switchState = (int)attributeRec.getAsNumber();
                getCarpetSwitch().postValue(switchState==1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * After this the toggle methods can't be used until init runs again, because dataPoint is
     * null.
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

    //获取设备版本号
    public String getmTBDeviceVersion() {
        if (mTBDevice != null) {
            if (mTBDevice.getDeviceVersions().size() > 0) {
                return mTBDevice.getDeviceVersions().get(0).getHardwareVersion();
            }else{
                return "null";
            }
        }else{
            return "null";
        }
    }
}
