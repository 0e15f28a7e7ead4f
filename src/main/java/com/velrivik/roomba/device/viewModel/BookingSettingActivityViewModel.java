/*
 * Adds editing to the booking view model. init reuses the parent's slot setup, then publishes
 * picker lists for hours (00 to 23) and minutes (00 to 59). It also builds a weekday list that
 * starts on Sunday. sendData sends the four attributes of one slot, using the same attribute ids
 * as openBooking, passes the batch through ITVTools.parseBase64 before sending, and posts the raw
 * MQTT result code. The class also supplies fixed label lists for the suction and water pickers.
 */
package com.velrivik.roomba.device.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.MqttSendCommonCallback;
import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.ITVTools;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.mqtt.MqttCommand;
import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.entity.BookingUtil;
import com.velrivik.roomba.device.entity.WeekBean;
import com.velrivik.tsmart.AppMqtt;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class BookingSettingActivityViewModel extends BookingCleanActivityViewModel implements Observer {


    private MutableLiveData<List<String>> mHour = new MutableLiveData<>();
    private MutableLiveData<List<String>> mMinute = new MutableLiveData<>();
    private MutableLiveData<Integer> mSendDataState = new MutableLiveData<>();

    public MutableLiveData<List<String>> getHour() {
        return mHour;
    }

    public MutableLiveData<List<String>> getMinute() {
        return mMinute;
    }

    public MutableLiveData<Integer> sendDataState() {
        return mSendDataState;
    }

    public List<WeekBean> mList;

    /**
     * The parameter named mip is the Context and mac is the device id. Both are passed to the
     * parent in that order, so the parent's slots exist before initData runs.
     */
    @Override
    public void init(Context mip, String mac) {
        super.init(mip, mac);
        initData(mip);
    }


    /**
     * The attributes are added in the order start time, mode, water, repeat. The ids match the
     * parent's layout: base, base + 1, the derived water id (101 to 107) and base + 2.
     */
    public void sendData(BookingUtil bookingUtil, boolean isSumit) {
        dataPoint.clear();
        dataPoint.add(TBAttribute.newTBAttribute(bookingUtil.getIndex(), DataTypeEnum.INT, bookingUtil.getBookRequest().getStartTime()));
        dataPoint.add(TBAttribute.newTBAttribute(bookingUtil.getIndex() + 1, DataTypeEnum.BYTE, bookingUtil.getBookRequest().getMode()));
        dataPoint.add(TBAttribute.newTBAttribute(42 + 59 + (bookingUtil.getIndex() - 59) / 3, DataTypeEnum.BYTE, bookingUtil.getBookRequest().getWater()));
        dataPoint.add(TBAttribute.newTBAttribute(bookingUtil.getIndex() + 2, DataTypeEnum.BYTE, bookingUtil.getBookRequest().getPeriods()));
        ITVTools.parseBase64(dataPoint);
        AppMqtt.instance().sendDataPoint(mTBDevice, dataPoint, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand command) {
                super.onSendComplete(command);
                // Observers get the raw result code rather than a boolean, so they must compare it
                // themselves.
                mSendDataState.postValue(command.getResult());
            }
        });
    }

    public void initData(Context context) {
        List<String> hour = new ArrayList<>();
        // Single digits get a leading zero, so 7 becomes "07" and 15 stays "15". postValue lets
        // initData run on any thread.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hour.add("0" + i);
            } else {
                hour.add(String.valueOf(i));
            }
        }
        mHour.postValue(hour);

        List<String> min = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                min.add("0" + i);
            } else {
                min.add(String.valueOf(i));
            }
        }
        mMinute.postValue(min);

        // The list shows Sunday first, but the index counts from Monday: Monday is 0, Saturday is
        // 5 and Sunday is 6.
        mList = new ArrayList<>();
        WeekBean weekBean0 = new WeekBean();
        weekBean0.setIndex(6);
        weekBean0.setWeek(context.getString(R.string.roomba_sunday));
        mList.add(weekBean0);
        WeekBean weekBean1 = new WeekBean();
        weekBean1.setIndex(0);
        weekBean1.setWeek(context.getString(R.string.roomba_monday));
        mList.add(weekBean1);
        WeekBean weekBean2 = new WeekBean();
        weekBean2.setIndex(1);
        weekBean2.setWeek(context.getString(R.string.roomba_tuesday));
        mList.add(weekBean2);
        WeekBean weekBean3 = new WeekBean();
        weekBean3.setIndex(2);
        weekBean3.setWeek(context.getString(R.string.roomba_wednesday));
        mList.add(weekBean3);
        WeekBean weekBean4 = new WeekBean();
        weekBean4.setIndex(3);
        weekBean4.setWeek(context.getString(R.string.roomba_thursday));
        mList.add(weekBean4);
        WeekBean weekBean5 = new WeekBean();
        weekBean5.setIndex(4);
        weekBean5.setWeek(context.getString(R.string.roomba_friday));
        mList.add(weekBean5);
        WeekBean weekBean6 = new WeekBean();
        weekBean6.setIndex(5);
        weekBean6.setWeek(context.getString(R.string.roomba_saturday));
        mList.add(weekBean6);
    }

    @Override
    public void release() {
        // The parent release runs first, so the observer is removed before the device reference is
        // dropped.
        super.release();
        mTBDevice = null;
        if (dataPoint != null) {
            dataPoint.clear();
            dataPoint = null;
        }
    }

    /**
     * Returns a new list on each call with a fixed order: quiet, standard, strong, auto.
     */
    public List<String> getSuctionData(Context context) {
        List<String> suction = new ArrayList<>();
        suction.add(context.getString(R.string.roomba_quiet));
        suction.add(context.getString(R.string.roomba_standard2));
        suction.add(context.getString(R.string.roomba_strong));
        suction.add(context.getString(R.string.roomba_auto));
        return suction;
    }

    /**
     * Returns a new list on each call with a fixed order: high, middle, small.
     */
    public List<String> getWaterAdjustData(Context context) {
        List<String> waterAdjust = new ArrayList<>();
        waterAdjust.add(context.getString(R.string.roomba_water_hight));
        waterAdjust.add(context.getString(R.string.roomba_water_middle));
        waterAdjust.add(context.getString(R.string.roomba_water_small));
        return waterAdjust;
    }
}
