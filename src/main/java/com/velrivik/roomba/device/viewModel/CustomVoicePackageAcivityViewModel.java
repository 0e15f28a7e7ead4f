/*
 * Keeps one voice entry per string in an array resource and marks each as recorded or not from a
 * bitmask data point of the device. init builds the list, registers as an observer of the device,
 * and applies the device's current data map once through update. Later device notifications call
 * update again with a map keyed by data-point name. release unregisters the observer and drops the
 * list, after which update must not run.
 */
package com.velrivik.roomba.device.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.BaseViewModel;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.entity.CustomVoiceBean;
import com.velrivik.tsmart.cloud.entity.TBAttributeRec;
import com.velrivik.tsmart.cloud.entity.TBDevice;
import com.velrivik.tsmart.interfaces.TSmartApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class CustomVoicePackageAcivityViewModel extends BaseViewModel implements Observer {
    public MutableLiveData<List<CustomVoiceBean>> mVoicePackageList = new MutableLiveData<>();
    private TBDevice mTBDevice;
    private List<TBAttribute> dataPoint;
    private ArrayList<CustomVoiceBean> mList;

    public MutableLiveData<List<CustomVoiceBean>> voicePackageList() {
        return mVoicePackageList;
    }

    /**
     * 初始化
     *
     * @param deviceId 设备ID
     */
    public void init(Context context, String deviceId) {
        mTBDevice = TSmartApi.TSmartDevice().getDeviceByDeviceId(deviceId);
        mTBDevice.addObserver(this);
        dataPoint = new ArrayList<>();
        CustomVoiceBean bean;
        String[] voiceStr = context.getResources().getStringArray(R.array.roomba_custom_voice);
        mList = new ArrayList<>();
        for (int i = 0, len = voiceStr.length; i < len; i++) {
            bean = new CustomVoiceBean();
            bean.setRecorded(false);
            // Ids start at 1 while bit positions start at 0, so entry id n is driven by bit n - 1
            // of the mask.
            bean.setId(i + 1);
            bean.setVoice(voiceStr[i]);
            mList.add(bean);
        }
        mVoicePackageList.postValue(mList);
        updateData();
    }

    public void updateData() {
        update(mTBDevice, mTBDevice.getPointDataMap());
    }

    /**
     * 释放资源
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
        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The argument is cast to a map of data points by name; a map without the voice-index key
        // leaves the list untouched and posts nothing.
        Map<String, TBAttributeRec> points = (Map<String, TBAttributeRec>) arg;
        if (points.containsKey("VoiceFileUsageIndex")) {
            long binary = points.get("VoiceFileUsageIndex").getAsUnsignedInt();
            // 每一位表示对应语音是否已录制
            for (int i = 0; i < mList.size(); i++) {
                // Bit i set means entry i is recorded. For example, a mask of 5 (binary 101) marks
                // entries 0 and 2 as recorded and entry 1 as not recorded.
                if ((binary & (1 << i)) == (1 << i)) {
                    mList.get(i).setRecorded(true);
                } else {
                    mList.get(i).setRecorded(false);
                }
            }
            // The same list instance is posted each time, with its beans changed in place.
            mVoicePackageList.postValue(mList);
        }
    }
}
