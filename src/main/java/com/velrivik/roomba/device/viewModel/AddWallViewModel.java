/*
 * Sends up to five line segments, each with a start and an end point, to the device as ten
 * signed-int attributes 0x20 to 0x29 in one MQTT batch. It also forwards device status and
 * cleaning status changes to LiveData. saveWall rebuilds mDataPoints from placeholders, fills the
 * slots of each segment and publishes whether the device accepted the batch. update runs as the
 * device observer and reads only the keys that changed.
 */
package com.velrivik.roomba.device.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.MqttSendCommonCallback;
import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.mqtt.MqttCommand;
import com.velrivik.roomba.device.entity.AreaBean;
import com.velrivik.tsmart.AppMqtt;
import com.velrivik.tsmart.utils.MyLogger;

import java.util.List;
import java.util.Map;
import java.util.Observable;

public class AddWallViewModel extends DeviceBaseV690ViewModel {

    private MutableLiveData<Boolean> saveWallResult = new MutableLiveData<>();
    private MutableLiveData<Integer> deviceStatus1 = new MutableLiveData<>();
    private MutableLiveData<Integer> cleanStatus = new MutableLiveData<>();

    public MutableLiveData<Integer> getCleanStatus() {
        return cleanStatus;
    }

    public MutableLiveData<Integer> getDeviceStatus1() {
        return deviceStatus1;
    }

    public MutableLiveData<Boolean> getSaveWallResult() {
        return saveWallResult;
    }

    public void saveWall(List<AreaBean> dataList) {
        showLoading(true);
        mDataPoints.clear();

        // List index k carries attribute 0x20 + k. Segment i uses indexes 2i and 2i + 1, so
        // segment 2 goes to 0x24 and 0x25. Slots with no segment stay as placeholders.
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 0x20));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 0x21));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 0x22));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 0x23));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 0x24));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 0x25));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 0x26));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 0x27));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 0x28));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 0x29));
        for (int i = 0; i < dataList.size(); i++) {
            AreaBean areaBean = dataList.get(i);
            mDataPoints.set(i * 2, getHexStr(areaBean.startPoint, DataTypeEnum.SIGNED_INT, mDataPoints.get(i * 2).getI()));
            mDataPoints.set(i * 2 + 1, getHexStr(areaBean.endPoint, DataTypeEnum.SIGNED_INT, mDataPoints.get(i * 2 + 1).getI()));
        }

        // A result code of 0 posts true and any other code posts false. postValue lets the
        // callback run off the main thread.
        AppMqtt.instance().sendDataPoint(mTBDevice, mDataPoints, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand command) {
                showLoading(false);
                super.onSendComplete(command);
                getSaveWallResult().postValue(command.getResult() == 0);
                // Logs the raw result code for debugging.
                MyLogger.debugLog().d(command.getResult());
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        Map map = (Map) arg;
        // Updates are ignored while no device is bound.
        if (getTBDevice() != null) {
            if (map.containsKey("DeviceStatus")) { //设备状态
                // DeviceStatus is read as a signed int. CleanStatus below is read as a signed byte
                // and widened, so a negative byte arrives as a negative int.
                int deviceStatus = mTBDevice.getDataPoint("DeviceStatus").getAsSignedInt();
                getDeviceStatus1().postValue(deviceStatus);
            }

            if (map.containsKey("CleanStatus")) {
                byte status = mTBDevice.getDataPoint("CleanStatus").getAsSignedByte();
                cleanStatus.postValue((int) status);
            }
        }
    }
}
