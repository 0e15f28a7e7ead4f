/*
 * Holds one device's state for a screen and exposes it as LiveData. initData stores the context
 * and id and starts getDeviceInfoByDeviceId, which runs two requests: device info, and last map
 * with path. A successful info fetch subscribes to the device's data topic, registers one
 * online-status callback, posts the device and registers this object as an Observer of it. Map and
 * path bytes arrive through onMapChange and onPathChange. release undoes the callback and observer
 * registration and drops the device and the data-point list.
 */
package com.velrivik.roomba.device.viewModel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.BaseViewModel;
import com.velrivik.base.HttpUICallback;
import com.velrivik.base.MqttSendCommonCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.mqtt.MqttCommand;
import com.velrivik.roomba.device.http.TSmartRoombaSub;
import com.velrivik.tsmart.AppMqtt;
import com.velrivik.tsmart.cloud.entity.LastMapAndPathData;
import com.velrivik.tsmart.cloud.entity.TBDevice;
import com.velrivik.tsmart.entity.DeviceOnlineStatus;
import com.velrivik.tsmart.interfaces.DeviceOnlineStatusCallback;
import com.velrivik.tsmart.interfaces.TSmartApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DeviceBaseViewModel extends BaseViewModel implements Observer {

    private MutableLiveData<TBDevice> tbDeviceInfo = new MutableLiveData<>();
    private MutableLiveData<LastMapAndPathData> mLastMapData = new MutableLiveData<>();
    private MutableLiveData<byte[]> map = new MutableLiveData<>();
    private MutableLiveData<byte[]> path = new MutableLiveData<>();
    private MutableLiveData<Boolean> deviceOnlineStatus = new MutableLiveData<>();
    /**
     * Non-null only while registered with AppMqtt; setOnlineStatusCallback uses it as its
     * once-only guard, and release clears it.
     */
    private DeviceOnlineStatusCallback mOnlineStatusCallback;

    public MutableLiveData<byte[]> getPath() {
        return path;
    }

    public MutableLiveData<byte[]> getMap() {
        return map;
    }

    public MutableLiveData<Boolean> getDeviceOnlineStatus() {
        return deviceOnlineStatus;
    }

    protected TBDevice mTBDevice;
    protected Context mContext;
    protected List<TBAttribute> mDataPoints;
    private String mDeviceId;

    /**
     * Looks the device up by mDeviceId on first use and caches it. It stays null when the id is
     * empty or the lookup finds nothing, and later calls then retry the lookup.
     */
    public TBDevice getTBDevice() {
        if (mTBDevice == null) {
            if (!TextUtils.isEmpty(mDeviceId)) {
                mTBDevice = TSmartApi.TSmartDevice().getDeviceByDeviceId(mDeviceId);
            }
        }
        return mTBDevice;
    }

    public MutableLiveData<LastMapAndPathData> getLastMapData() {
        return mLastMapData;
    }

    public MutableLiveData<TBDevice> getTbDeviceInfo() {
        return tbDeviceInfo;
    }

    /**
     * The id must be stored before getTBDevice, which reads it, and the list must exist before any
     * send method clears it.
     */
    public void initData(Context context, String mDeviceId) {
        this.mContext = context;
        this.mDeviceId = mDeviceId;
        mDataPoints = new ArrayList<>();
        getTBDevice();
        getDeviceInfoByDeviceId(mDeviceId, true);
    }

    /**
     * Null results are ignored. java.util.Observable skips adding an observer it already holds, so
     * repeated fetches of the same object don't register twice. The three keys are removed from
     * the device's own point map before that map is replayed through update, so the replay never
     * carries them.
     */
    public void updateTbDevices(TBDevice mTBDevice) {
        if (mTBDevice != null) {
            this.mTBDevice = mTBDevice;
            this.mTBDevice.addObserver(this);
            mTBDevice.getPointDataMap().remove("EventMsg");
            mTBDevice.getPointDataMap().remove("Path");
            mTBDevice.getPointDataMap().remove("Map");
            update(this.mTBDevice, this.mTBDevice.getPointDataMap());
        }
    }

    /**
     * Sends attribute 8 as a byte over MQTT through the shared list, and only logs whether the
     * result code is 0.
     */
    public void locationVoice() {
        mDataPoints.clear();
        mDataPoints.add(TBAttribute.newTBAttribute(8, DataTypeEnum.BYTE, 0x02));
        AppMqtt.instance().sendDataPoint(mTBDevice, mDataPoints, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand mqttCommand) {
                super.onSendComplete(mqttCommand);
                if (mqttCommand.getResult() == 0) {
                    Log.i("Mqtt", "属性发送成功！");
                } else {
                    Log.i("Mqtt", "属性发送失败！");
                }
            }
        });
    }


    /**
     * The callback is registered once per view model; every successful device-info fetch calls this.
     */
    public void setOnlineStatusCallback() {
        if (mOnlineStatusCallback != null) {
            return;
        }
        mOnlineStatusCallback = new DeviceOnlineStatusCallback() {
            @Override
            public void onlineStatusChange(List<DeviceOnlineStatus> userList) {
                // Status batches that arrive before the device is known are dropped.
                if (getTBDevice() == null) {
                    return;
                }
                // Only the first entry whose id matches is posted; postValue lets this run off the
                // main thread.
                for (DeviceOnlineStatus status : userList) {
                    if (status.getDeviceId().equals(getTBDevice().getDeviceId())) {
                        deviceOnlineStatus.postValue(status.isOnline());
                        break;
                    }
                }
            }
        };
        AppMqtt.instance().registerOnlineStatusCallback(mOnlineStatusCallback);
    }

    /**
     * Both requests start together and are independent, so the map data may arrive before or after
     * the device info. isShow only decides whether the loading indicator appears; both outcomes of
     * the info request hide it.
     */
    public void getDeviceInfoByDeviceId(String deviceId, boolean isShow) {
        showLoading(isShow);
        TSmartApi.TSmartDevice().getDeviceInfo_210(deviceId, new HttpUICallback<TBDevice>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, TBDevice tbDevice) {
                showLoading(false);
                // Subscribes before the device is posted and observed; the callback registration
                // that follows does nothing after the first success.
                AppMqtt.instance().subscribeDeviceDataTopic(tbDevice, 0);
                setOnlineStatusCallback();
                getTbDeviceInfo().postValue(tbDevice);
                updateTbDevices(tbDevice);
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                showLoading(false);
                super.onFailure(iHttpBaseTask, i, s);
            }
        });

        TSmartRoombaSub.getINSTANCE().getLastMapAndPath(deviceId, new HttpUICallback<LastMapAndPathData>() {
            @Override
            public void onSuccess(IHttpBaseTask task, LastMapAndPathData body) {
                // A failure leaves mLastMapData unchanged and falls back to the base callback's
                // handling.
                mLastMapData.postValue(body);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String errorMsg) {
                super.onFailure(task, code, errorMsg);
            }
        });
    }

    /**
     * Clearing the callback field lets a later successful fetch register a new one. Setting
     * mDataPoints to null makes methods that check it for null, such as controlDevice, return
     * early. getTBDevice may run its lookup here before the observer is removed.
     */
    public void release() {
        if (mOnlineStatusCallback != null) {
            AppMqtt.instance().unregisterOnlineStatusCallback(mOnlineStatusCallback);
            mOnlineStatusCallback = null;
        }
        if (getTBDevice() != null) {
            mTBDevice.deleteObserver(this);
        }
        mTBDevice = null;
        if (mDataPoints != null) {
            mDataPoints.clear();
            mDataPoints = null;
        }
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    /**
     * postValue hands the bytes to the main thread; if several arrive before it runs, observers
     * see only the latest.
     */
    public void onMapChange(byte[] bytes) {
        map.postValue(bytes);
    }

    public void onPathChange(byte[] bytes) {
        getPath().postValue(bytes);
    }
}
