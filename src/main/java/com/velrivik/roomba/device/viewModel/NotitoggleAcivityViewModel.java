/*
 * Reads and writes a device's do-not-disturb switch and its start and end times. init computes
 * zone, the seconds by which the phone's standard offset exceeds the device's, and update shifts
 * times read from the device by zone/60 minutes for display. Each write method sends attributes
 * 10, 11 and 12 together. The values it doesn't change come from the device's current data points,
 * or else from 22:00 and 08:00 defaults shifted into device time.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

public class NotitoggleAcivityViewModel extends BaseViewModel implements Observer {
    private TBDevice mTBDevice;
    private MutableLiveData<Boolean> disturbState = new MutableLiveData<>();
    private MutableLiveData<Integer> disturbStartTime = new MutableLiveData<>();
    private MutableLiveData<Integer> disturbEndTime = new MutableLiveData<>();
    private List<TBAttribute> dataPoint;
    /**
     * Seconds from device time to phone time: device minutes plus zone/60 give phone-local
     * minutes.
     */
    private int zone;
    public NotitoggleAcivityViewModel() {

    }

    public MutableLiveData<Boolean> disturbState() {
        return disturbState;
    }

    public MutableLiveData<Integer> disturbStartTime() {
        return disturbStartTime;
    }

    public MutableLiveData<Integer> disturbEndTime() {
        return disturbEndTime;
    }

    public void init(String deviceId) {
        mTBDevice = TSmartApi.TSmartDevice().getDeviceByDeviceId(deviceId);
        mTBDevice.addObserver(this);
        dataPoint = new ArrayList<>();
        TimeZone tz = TimeZone.getDefault();
        int defaultOffset = tz.getRawOffset() / 1000;
        // getRawOffset is in milliseconds and leaves out daylight saving, and the device's
        // TimeZone point is taken as whole hours. Example: a phone at UTC+8 gives 28800 and a
        // device at 0 gives zone 28800, so zone/60 is 480 minutes.
        zone =  defaultOffset - mTBDevice.getDataPoint("TimeZone").getAsSignedShort()*3600;
        update(mTBDevice, mTBDevice.getPointDataMap());
    }

    public void disturb(boolean isCheck) {
        dataPoint.clear();
        // With zone/60 = 480, the default start is 1320 - 480 = 840 and the default end is 480 -
        // 480 = 0. Times already on the device are sent unchanged, since they are kept in device
        // time.
        int timeDefault = 22 * 60 - zone / 60;
        int startTime = (mTBDevice.getDataPoint("NoDisturbStaTime") != null) ? mTBDevice.getDataPoint("NoDisturbStaTime").getAsUnsignedShort() : timeDefault;
        int endDefault =  8 * 60 - zone /60;
        int endTime = (mTBDevice.getDataPoint("NoDisturbEndTime") != null) ? mTBDevice.getDataPoint("NoDisturbEndTime").getAsUnsignedShort() : endDefault;
        // The switch and both times are always sent together, in the order 10, 11, 12.
        dataPoint.add(TBAttribute.newTBAttribute(10, DataTypeEnum.BYTE, isCheck ? 1 : 0));
        dataPoint.add(TBAttribute.newTBAttribute(11, DataTypeEnum.SHORT, startTime));
        dataPoint.add(TBAttribute.newTBAttribute(12, DataTypeEnum.SHORT, endTime));
        AppMqtt.instance().sendDataPoint(mTBDevice, dataPoint, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand mqttCommand) {
                super.onSendComplete(mqttCommand);
            }
        });
    }

    /**
     * time is in phone-local minutes of the day and is converted to device time and wrapped: 60
     * with zone/60 = 480 gives -420, which is sent as 1020. The switch defaults to 1 when the
     * device has no value for it.
     */
    public void disturbStartTime(int time) {
        dataPoint.clear();
        int stateDefault = 1;
        int state = (mTBDevice.getDataPoint("NotDisturbSwitch") != null) ? mTBDevice.getDataPoint("NotDisturbSwitch").getAsUnsignedByte() : stateDefault;
        int endDefault = 8  * 60 - zone /60;
        int endTime = (mTBDevice.getDataPoint("NoDisturbEndTime") != null) ? mTBDevice.getDataPoint("NoDisturbEndTime").getAsUnsignedShort() : endDefault;
        dataPoint.add(TBAttribute.newTBAttribute(10, DataTypeEnum.BYTE, state));
        dataPoint.add(TBAttribute.newTBAttribute(11, DataTypeEnum.SHORT, inOneDay(time - zone/60)));
        dataPoint.add(TBAttribute.newTBAttribute(12, DataTypeEnum.SHORT, endTime));
        AppMqtt.instance().sendDataPoint(mTBDevice, dataPoint, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand mqttCommand) {
                super.onSendComplete(mqttCommand);
            }
        });
    }

    /**
     * Mirrors disturbStartTime: the new end time is converted and wrapped the same way, while the
     * start time and switch come from the device or from defaults.
     */
    public void disturbEndTime(int time) {
        dataPoint.clear();
        int stateDefault = 1;
        int state = (mTBDevice.getDataPoint("NotDisturbSwitch") != null) ? mTBDevice.getDataPoint("NotDisturbSwitch").getAsUnsignedByte() : stateDefault;
        int startDefalt = 22 * 60 - zone /60;
        int startTime = (mTBDevice.getDataPoint("NoDisturbStaTime") != null) ? mTBDevice.getDataPoint("NoDisturbStaTime").getAsUnsignedShort() : startDefalt;
        dataPoint.add(TBAttribute.newTBAttribute(10, DataTypeEnum.BYTE, state));
        dataPoint.add(TBAttribute.newTBAttribute(11, DataTypeEnum.SHORT, startTime));
        dataPoint.add(TBAttribute.newTBAttribute(12, DataTypeEnum.SHORT, inOneDay(time - zone / 60)));
        AppMqtt.instance().sendDataPoint(mTBDevice, dataPoint, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand mqttCommand) {
                super.onSendComplete(mqttCommand);
            }
        });
    }



    @Override
    public void update(Observable o, Object arg) {
        // The cast relies on observers being notified with a name-to-record map, as init does.
        // Times are posted in phone-local minutes, and absent keys leave their LiveData unchanged.
        Map<String, TBAttributeRec> map = (Map<String, TBAttributeRec>) arg;
        if (map.containsKey("NotDisturbSwitch")) {
            TBAttributeRec attributeRec = map.get("NotDisturbSwitch");
            int state = attributeRec.getAsUnsignedByte();
            // Only 1 counts as enabled.
            disturbState.postValue(state == 1);
        }
        if (map.containsKey("NoDisturbStaTime")) {
            TBAttributeRec attributeRec = map.get("NoDisturbStaTime");
            int startTime = attributeRec.getAsUnsignedShort();
            // Adds the shift back for display, e.g. 900 + 480 = 1380. The result is wrapped
            // into one day.
            disturbStartTime.postValue(inOneDay(startTime + zone /60));

        }
        if (map.containsKey("NoDisturbEndTime")) {
            TBAttributeRec attributeRec = map.get("NoDisturbEndTime");
            int endTime = attributeRec.getAsUnsignedShort();
            // Uses the same shift as the start time.
            disturbEndTime.postValue(inOneDay(endTime + zone /60));

        }

    }

    /**
     * Minutes wrapped into one day (0 to 1439), e.g. -60 gives 1380 and 1500 gives 60.
     */
    private static int inOneDay(int minutes) {
        // Adding 1440 after the first modulo handles negative input, since Java's % keeps the sign
        // of the dividend.
        return (minutes % 1440 + 1440) % 1440;
    }

    /**
     * The write methods can't run again until init is called, because dataPoint is null
     * afterwards.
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
