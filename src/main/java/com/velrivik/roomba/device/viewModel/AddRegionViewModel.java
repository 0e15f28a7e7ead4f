/*
 * Sends the layout of up to five custom regions to the device as one MQTT data-point batch, and
 * tells the UI when device status updates arrive. saveRegion rebuilds the shared mDataPoints list
 * each time: a fixed command byte, the region type, ten signed-int point slots and five name
 * slots. It then overwrites the slots of each region in the list. The send callback hides the
 * loading indicator and publishes whether the device accepted the batch. update runs as the device
 * observer: it refreshes deviceStatus and posts a signal to statusChange.
 */
package com.velrivik.roomba.device.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.MqttSendCommonCallback;
import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.mqtt.MqttCommand;
import com.velrivik.roomba.device.entity.AreaBean;
import com.velrivik.roomba.device.views.map.CustomRegionView;
import com.velrivik.tsmart.AppMqtt;

import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 增加区域
 */
public class AddRegionViewModel extends DeviceBaseV690ViewModel {

    /**
     * Holds true only when the device answers the save with result code 0, and false for any other
     * code.
     */
    private MutableLiveData<Boolean> saveRegionResult = new MutableLiveData<>();

    /**
     * Always receives 0 after each observer update, so observers should read the current device
     * state again rather than use this value.
     */
    private MutableLiveData<Integer> statusChange = new MutableLiveData<>();

    public MutableLiveData<Integer> getStatusChange() {
        return statusChange;
    }

    public MutableLiveData<Boolean> getSaveRegionResult() {
        return saveRegionResult;
    }

    /**
     * 保存区域
     *
     * @param areaList
     */
    public void saveRegion(List<AreaBean> areaList, int type) {
        showLoading(true);
        // Clearing first matters because the loop below addresses entries by list position: index
        // 0 is attribute 3, index 1 is attribute 20, indexes 2 to 11 are attributes 21 to 30, and
        // indexes 12 to 16 are attributes 81 to 85.
        mDataPoints.clear();
        // getAtt takes the value before the attribute id, so attribute 3 is set to 4.
        mDataPoints.add(getAtt(4, DataTypeEnum.BYTE, 3));
        mDataPoints.add(getAtt(type, DataTypeEnum.BYTE, 20));

        //区域数据
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 21));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 22));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 23));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 24));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 25));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 26));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 27));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 28));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 29));
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 30));
        //名称
        mDataPoints.add(TBAttribute.newTBAttribute(81, DataTypeEnum.VARCHAR, ""));
        mDataPoints.add(TBAttribute.newTBAttribute(82, DataTypeEnum.VARCHAR, ""));
        mDataPoints.add(TBAttribute.newTBAttribute(83, DataTypeEnum.VARCHAR, ""));
        mDataPoints.add(TBAttribute.newTBAttribute(84, DataTypeEnum.VARCHAR, ""));
        mDataPoints.add(TBAttribute.newTBAttribute(85, DataTypeEnum.VARCHAR, ""));

        // Region i fills two point slots and one name slot. For i = 1, startPoint goes to index 4
        // (attribute 23), endPoint to index 5 (attribute 24) and the name to index 13 (attribute
        // 82). getI() reads back the placeholder's attribute id so each replacement keeps the same
        // id. Slots with no region keep their placeholder values and are still sent.
        for (int i = 0; i < areaList.size(); i++) {
            AreaBean bean = areaList.get(i);
            String name = bean.name;
            mDataPoints.set(i * 2 + 2, getHexStr(bean.startPoint, DataTypeEnum.SIGNED_INT, mDataPoints.get(i * 2 + 2).getI()));
            mDataPoints.set(i * 2 + 3, getHexStr(bean.endPoint, DataTypeEnum.SIGNED_INT, mDataPoints.get(i * 2 + 3).getI()));
            mDataPoints.set(i + 12, TBAttribute.newTBAttribute(mDataPoints.get(i + 12).getI(), DataTypeEnum.VARCHAR, name));
        }
        AppMqtt.instance().sendDataPoint(mTBDevice, mDataPoints, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand mqttCommand) {
                showLoading(false);
                super.onSendComplete(mqttCommand);
                getSaveRegionResult().setValue(mqttCommand.getResult() == 0);
            }
        });
    }

    /**
     * 添加区域
     *
     * @param customRegionView
     */
    public void addRegion(CustomRegionView customRegionView) {
        // Only changes the map view; nothing is sent to the device until saveRegion runs.
        customRegionView.addRegion();
    }

    /**
     * Puts the value first for callers and passes dsl to newTBAttribute as the attribute id.
     */
    private TBAttribute getAtt(int value, DataTypeEnum dataTypeEnum, int dsl) {
        return TBAttribute.newTBAttribute(dsl, dataTypeEnum, value);
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg is treated as the map of changed data-point keys. deviceStatus is read again only
        // when "DeviceStatus" changed, but statusChange is posted on every update whatever
        // changed.
        Map map = (Map) arg;
        if (map.containsKey("DeviceStatus")) {
            deviceStatus = mTBDevice.getDataPoint("DeviceStatus").getAsSignedByte();
        }
        statusChange.postValue(0);
    }
}
