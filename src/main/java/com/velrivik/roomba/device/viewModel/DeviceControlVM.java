/*
 * Sends remote-drive commands: controlDevice writes one action code as byte attribute 19 over MQTT
 * and posts whether the send result was 0.
 */
package com.velrivik.roomba.device.viewModel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.MqttSendCommonCallback;
import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.mqtt.MqttCommand;
import com.velrivik.tsmart.AppMqtt;

public class DeviceControlVM extends DeviceDetailVM {

    //0x01-开始控制（按下）；0x02-开始控制（抬起）；0x03-左控制（按下）；0x04-左控制（抬起）；
    //0x05-右控制（按下）；0x06-右控制（抬起）；
    //0x07-退出遥控模式；0x08-开始控制；0x09-关闭控制；0x0A-异常退出
    public static final int  GO_AHEAD_DOWN = 1;
    public static final int  GO_AHEAD_UP = 2;
    public static final int  TURN_LEFT_DOWN = 3;
    public static final int  TURN_LEFT_UP = 4;
    public static final int  TURN_RIGHT_DOWN = 5;
    public static final int  TURN_RIGHT_UP = 6;
    public static final int  EXIT = 7;
    public static final int  ENTER = 8;
    public static final int  AUTO_EXIT = 9;
    public static final int ERROR_EXIT = 10;


    public MutableLiveData<Boolean> getControlResult() {
        return controlResult;
    }

    private MutableLiveData<Boolean> controlResult = new MutableLiveData<>();
    /**
     * Any int is accepted and sent with no range check. Nothing is sent while mDataPoints is null,
     * before setup or after release. The shared list is cleared so that only this one attribute
     * goes out.
     */
    public void controlDevice(int action) {
        if (mDataPoints == null) {
            return;
        }
        mDataPoints.clear();
        //0x01-开始控制（按下）；0x02-开始控制（抬起）；0x03-左控制（按下）；0x04-左控制（抬起）；
        //0x05-右控制（按下）；0x06-右控制（抬起）；0x07-退出
        TBAttribute remoteControl = TBAttribute.newTBAttribute(19, DataTypeEnum.BYTE, action);
        mDataPoints.add(remoteControl);
        Log.i("DeviceControlVM",mDataPoints.toString());
        AppMqtt.instance().sendDataPoint(mTBDevice, mDataPoints, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand mqttCommand) {
                super.onSendComplete(mqttCommand);
                // true means result code 0; any other code posts false.
                getControlResult().postValue(mqttCommand.getResult() == 0);
            }
        });
    }
}
