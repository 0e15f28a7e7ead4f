/*
 * Keeps a local copy of the device's seven reservation slots and sends edits of one slot back over
 * MQTT. init must run first. It looks up the device by id, registers this object as an observer,
 * and creates one BookingUtil per slot keyed by base attribute 59, 62 … 77. It then calls update
 * once with the device's full data map so the slots start with current values. Later updates write
 * start time, mode, repeat and water into the slot beans. release unregisters and drops the device
 * and batch references.
 */
package com.velrivik.roomba.device.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.BaseViewModel;
import com.velrivik.base.MqttSendCommonCallback;
import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.mqtt.MqttCommand;
import com.velrivik.roomba.device.entity.BookRequest;
import com.velrivik.roomba.device.entity.BookingUtil;
import com.velrivik.tsmart.AppMqtt;
import com.velrivik.tsmart.cloud.entity.TBAttributeRec;
import com.velrivik.tsmart.cloud.entity.TBDevice;
import com.velrivik.tsmart.interfaces.TSmartApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class BookingCleanActivityViewModel extends BaseViewModel implements Observer {

    private Context mContext;
    protected TBDevice mTBDevice;
    protected ArrayList<TBAttribute> dataPoint;
    /**
     * Keys are the base attribute ids of the slots. LinkedHashMap keeps them in order 59 to 77 for
     * the UI.
     */
    private Map<Integer, BookingUtil> mMap;

    public MutableLiveData<Map<Integer, BookingUtil>> bookingClean = new MutableLiveData<>();

    public MutableLiveData<Map<Integer, BookingUtil>> bookingCleanData() {
        return bookingClean;
    }

    public void init(Context context, String mip) {
        mContext = context;
        mTBDevice = TSmartApi.TSmartDevice().getDeviceByDeviceId(mip);
        // Registering before the first update means no change is missed between the lookup and the
        // first read.
        mTBDevice.addObserver(this);
        dataPoint = new ArrayList<>();
        mMap = new LinkedHashMap<>();
        // Each slot uses three consecutive attributes: the base id for start time, base + 1 for
        // mode and base + 2 for repeat. Since 80 > 79, the loop stops after 77, which gives seven
        // slots.
        for (int i = 59; i <= 79; i = i + 3) {
            BookingUtil bookingUtil = new BookingUtil();
            bookingUtil.setIndex(i);
            // TimeZone is read again on each pass, and each slot gets the same value.
            short timeZone = mTBDevice.getDataPoint("TimeZone").getAsSignedShort();
            bookingUtil.setTimezone(timeZone);
            BookRequest req = new BookRequest();
            bookingUtil.setBookRequest(req);
            mMap.put(i, bookingUtil);
        }
        // Passes the whole current data map so every slot is filled at once.
        update(mTBDevice, mTBDevice.getPointDataMap());
    }

    public void openBooking(BookingUtil bookingUtil) {
        dataPoint.clear();
        dataPoint.add(TBAttribute.newTBAttribute(bookingUtil.getIndex(), DataTypeEnum.INT, bookingUtil.getBookRequest().getStartTime()));
        dataPoint.add(TBAttribute.newTBAttribute(bookingUtil.getIndex() + 1, DataTypeEnum.BYTE, bookingUtil.getBookRequest().getMode()));
        dataPoint.add(TBAttribute.newTBAttribute(bookingUtil.getIndex() + 2, DataTypeEnum.BYTE, bookingUtil.getBookRequest().getPeriods()));
        // The water attribute id comes from the slot number: 42 + 59 + (index − 59) / 3. Index 59
        // gives 101, index 65 gives 103 and index 77 gives 107.
        dataPoint.add(TBAttribute.newTBAttribute(42 + 59 + (bookingUtil.getIndex() - 59) / 3, DataTypeEnum.BYTE, bookingUtil.getBookRequest().getWater()));
        // No result is published, so callers get no feedback from this send.
        AppMqtt.instance().sendDataPoint(mTBDevice, dataPoint, new MqttSendCommonCallback() {
            @Override
            public void onSendComplete(MqttCommand command) {
                super.onSendComplete(command);
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // The counter b runs from 1 to 7 alongside i. For example, b = 3 pairs keys like
        // "RE3StartTime" with slot 65.
        Map<String, TBAttributeRec> map = (Map<String, TBAttributeRec>) arg;
        boolean startTimeChanged = false;
        int b = 0;
        for (int i = 59; i <= 79; i = i + 3) {
            b++;
            if (map.containsKey("RE" + b + "StartTime")) {
                mMap.get(i).getBookRequest().setStartTime(map.get("RE" + b + "StartTime").getAsUnsignedInt());
                startTimeChanged = true;
            }
            if (map.containsKey("Reservation" + b + "ModeGear")) {
                mMap.get(i).getBookRequest().setMode(map.get("Reservation" + b + "ModeGear").getAsUnsignedByte());
            }
            if (map.containsKey("Reserve" + b + "Repeat")) {
                mMap.get(i).getBookRequest().setPeriods(map.get("Reserve" + b + "Repeat").getAsUnsignedByte());
            }
            if (map.containsKey("Reservation" + b + "ModeWater")) {
                mMap.get(i).getBookRequest().setWater(map.get("Reservation" + b + "ModeWater").getAsUnsignedByte());
            }
        }
        // Changes to mode, repeat or water alone update the beans in place but do not notify
        // observers. The same map instance is posted each time.
        if (startTimeChanged) {
            bookingClean.postValue(mMap);
        }
    }


    /**
     * The null checks let release run even if init never ran or release already ran.
     */
    public void release() {
        if (mTBDevice != null)
            mTBDevice.deleteObserver(this);
        mTBDevice = null;
        if (dataPoint != null) {
            dataPoint.clear();
            dataPoint = null;
        }
    }
}
