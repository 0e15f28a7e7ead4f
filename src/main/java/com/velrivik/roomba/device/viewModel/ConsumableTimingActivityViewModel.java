/*
 * Builds the list of three consumables (filter, main brush, side brush) from the device's
 * usage-time data points and works out each one's remaining life as a whole percentage. It also
 * sends a zero-value reset for one consumable over MQTT. init must run first: it looks up the
 * device and creates the reusable data-point list that materialReset fills, and release clears
 * both. The UI gets results through LiveData: consumableListValue carries the computed list, and
 * resetValue carries the entity whose reset reported result 0.
 */
package com.velrivik.roomba.device.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.BaseApplication;
import com.velrivik.base.BaseViewModel;
import com.velrivik.base.MqttSendCommonCallback;
import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.mqtt.MqttCommand;
import com.velrivik.roomba.device.R;
import com.velrivik.tsmart.AppMqtt;
import com.velrivik.tsmart.cloud.entity.MaterialEntity;
import com.velrivik.tsmart.cloud.entity.TBDevice;
import com.velrivik.tsmart.interfaces.TSmartApi;

import java.util.ArrayList;
import java.util.List;

public class ConsumableTimingActivityViewModel extends BaseViewModel {
    private MutableLiveData<MaterialEntity> mResetValue = new MutableLiveData<>();
    private MutableLiveData<List<MaterialEntity>> mConsumableListValue = new MutableLiveData<>();
    private MutableLiveData<String> mBuyAddressValue = new MutableLiveData<>();

    public MutableLiveData<MaterialEntity> resetValue() {
        return mResetValue;
    }

    public MutableLiveData<List<MaterialEntity>> consumableListValue() {
        return mConsumableListValue;
    }

    public MutableLiveData<String> buyAddressValue() {
        return mBuyAddressValue;
    }

    private TBDevice mTBDevice;
    private List<TBAttribute> dataPoint;
    /**
     * Full life of each consumable, in the same units as its usage-time data point;
     * getConsumableList divides by these, so they must stay non-zero.
     */
    private final float lvTotal = 150f;//滤芯的总使用时长
    private final float bsTotal = 200f;//边刷的总使用时长
    private final float zsTotal = 300f;//主刷的总使用时长

    /**
     * 初始化
     *
     * @param deviceId 设备ID
     */
    public void init(String deviceId) {
        mTBDevice = TSmartApi.TSmartDevice().getDeviceByDeviceId(deviceId);
        dataPoint = new ArrayList<>();
    }

    /**
     * 获取耗材列表及剩余寿命
     */
    public void getConsumableList() {
        float surplusTime;
        List<MaterialEntity> list = new ArrayList<>();

        MaterialEntity lvMaterial = new MaterialEntity();
        // The item index is the attribute id that materialReset later writes zero to, so it must
        // match the device's attribute for this consumable.
        lvMaterial.setItemIndex(54);
        lvMaterial.setName(BaseApplication.baseApp.getString(R.string.roomba_consuma_lw));
        // The data point's number is cast to int, so any fractional usage is dropped before both
        // the stored use time and the percentage are computed.
        int FilterUsageTime = (int) mTBDevice.getDataPoint("FilterUsageTime").getAsNumber();
        lvMaterial.setUseTime(FilterUsageTime);
        float usageTime = FilterUsageTime;
        // Usage at or above the total gives 0 rather than a negative percentage. For example,
        // usage 45 gives (150 - 45) / 150 * 100 = 70.
        if (lvTotal > usageTime) {
            surplusTime = lvTotal - usageTime;
            // The int cast truncates. For example, usage 100 gives 50 / 150 * 100 = 33.33, stored
            // as 33.
            int residual = (int) (surplusTime / lvTotal * 100);
            lvMaterial.setResidualLifttime(residual);
        } else {
            lvMaterial.setResidualLifttime(0);
        }
        list.add(lvMaterial);

        MaterialEntity zsMaterial = new MaterialEntity();
        zsMaterial.setItemIndex(55);
        zsMaterial.setName(BaseApplication.baseApp.getString(R.string.roomba_consuma_zs));
        int MainBrushUsageTime = (int) mTBDevice.getDataPoint("MainBrushUsageTime").getAsNumber();
        zsMaterial.setUseTime(MainBrushUsageTime);
        usageTime = MainBrushUsageTime;
        if (zsTotal > usageTime) {
            surplusTime = zsTotal - usageTime;
            int residual = (int) (surplusTime / zsTotal * 100);
            zsMaterial.setResidualLifttime(residual);
        } else {
            zsMaterial.setResidualLifttime(0);
        }
        list.add(zsMaterial);

        MaterialEntity bsMaterial = new MaterialEntity();
        bsMaterial.setItemIndex(56);
        bsMaterial.setName(BaseApplication.baseApp.getString(R.string.roomba_consuma_bs));
        int SideBrushUsageTime = (int) mTBDevice.getDataPoint("SideBrushUsageTime").getAsNumber();
        bsMaterial.setUseTime(SideBrushUsageTime);
        usageTime = SideBrushUsageTime;
        if (bsTotal > usageTime) {
            surplusTime = bsTotal - usageTime;
            int residual = (int) (surplusTime / bsTotal * 100);
            bsMaterial.setResidualLifttime(residual);
        } else {
            bsMaterial.setResidualLifttime(0);
        }
        list.add(bsMaterial);

        // postValue allows this to run off the main thread; the list order is always filter, main
        // brush, side brush.
        mConsumableListValue.postValue(list);
    }

    /**
     * 耗材复位
     *
     * @param entity 实体类
     */
    public void materialReset(final MaterialEntity entity) {
        showLoading(true);
        // The shared list is cleared so that only this consumable's attribute is sent; it is null
        // until init runs and again after release.
        dataPoint.clear();
        // Writes value 0 as a byte to the consumable's attribute id, which is the reset request.
        dataPoint.add(TBAttribute.newTBAttribute(entity.getItemIndex(), DataTypeEnum.BYTE, 0));
        AppMqtt.instance().sendDataPoint(mTBDevice, dataPoint, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand command) {
                // Loading is hidden on every completion, but the entity is posted only when the
                // command result is 0, so observers see successful resets only.
                showLoading(false);
                super.onSendComplete(command);
                if (command.getResult() == 0) {
                    mResetValue.postValue(entity);
                }
            }
        });
    }

    public void buyAddress(MaterialEntity entity) {
        showLoading(true);
    }

    public void release() {
        mTBDevice = null;
        if (dataPoint != null) {
            dataPoint.clear();
            dataPoint = null;
        }
    }
}
