/*
 * Extends the device view model for one model. It sends the cleaning-mode command, turns
 * coordinate and name data points into three LiveData lists of AreaBean (five custom cleaning
 * zones, five forbidden zones and five virtual walls), and maps a numeric status code to localized
 * text. It uses the inherited mTBDevice and mDataPoints, and it replaces the observer callback
 * with a no-op. In this class, device changes therefore reach the area lists only when
 * parseMapData is called again.
 */
package com.velrivik.roomba.device.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.MqttSendCommonCallback;
import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.mqtt.MqttCommand;
import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.entity.AreaBean;
import com.velrivik.tsmart.AppMqtt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class DeviceBaseV690ViewModel extends DeviceBaseViewModel {
    protected MutableLiveData<Map<Integer, Object>> mapData = new MutableLiveData<>();

    public MutableLiveData<Map<Integer, Object>> getMapData() {
        return mapData;
    }

    /**
     * Starts at 0, a code that parseDeviceStatus maps to an empty string until a real status is
     * set.
     */
    protected int deviceStatus = 0;

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * Deliberately empty here; subclasses or explicit calls such as parseMapData handle device
     * data.
     */
    @Override
    public void update(Observable observable, Object o) {
    }


    /**
     * 设置清洁状态
     *
     * @param state 状态
     */
    public void setCleanStatus(int state) {
        // Nothing is sent when no device is available.
        if (getTBDevice() != null) {
            // The inherited data-point list is cleared so that only the cleaning-mode attribute
            // goes out in this command.
            mDataPoints.clear();
            // Attribute id 3 carries the requested state as a byte.
            mDataPoints.add(TBAttribute.newTBAttribute(3, DataTypeEnum.BYTE, state));//清扫模式
            AppMqtt.instance().sendDataPoint(mTBDevice, mDataPoints, new MqttSendCommonCallback() {
                @Override
                public void onSendComplete(MqttCommand command) {
                    // Only the base callback runs; the command result is not checked and nothing
                    // is posted back.
                    super.onSendComplete(command);
                }
            });
        }
    }

    /**
     * 禁区区域
     */
    public MutableLiveData<List<AreaBean>> forbiddenData = new MutableLiveData<>();
    /**
     * 清扫区域
     */
    public MutableLiveData<List<AreaBean>> regionData = new MutableLiveData<>();
    /**
     * 虚拟墙区域
     */
    public MutableLiveData<List<AreaBean>> wallData = new MutableLiveData<>();

    public MutableLiveData<Integer> chargeLocation = new MutableLiveData<>();

    public MutableLiveData<Integer> deviceLocation = new MutableLiveData<>();

    /**
     * 解析地图信息
     *
     * @param scale 比例
     */
    public void parseMapData(float scale) {
        // The scale is stored in mTempScale; the coordinates below are posted exactly as read,
        // without scaling.
        mTempScale = scale;
        List<AreaBean> list1 = new ArrayList<>();
        List<AreaBean> list2 = new ArrayList<>();
        List<AreaBean> list3 = new ArrayList<>();
        // With no device, none of the three lists is posted and observers keep their previous
        // values.
        if (getTBDevice() != null) {
            // The counter gives the custom zones indexes 1 to 5 in read order, so the first zone
            // gets 1 and the fifth gets 5.
            int custom = 1;

            // Each zone is a pair of start and end coordinate values, read as signed ints and
            // stored unchanged in the bean.
            int startOne = mTBDevice.getDataPoint("CZone1StartCoord").getAsSignedInt();
            int endOne = mTBDevice.getDataPoint("CZone1EndCoord").getAsSignedInt();
            int startTwo = mTBDevice.getDataPoint("CZone2StartCoord").getAsSignedInt();
            int endTwo = mTBDevice.getDataPoint("CZone2EndCoord").getAsSignedInt();
            int startThree = mTBDevice.getDataPoint("CZone3StartCoord").getAsSignedInt();
            int endThree = mTBDevice.getDataPoint("CZone3EndCoord").getAsSignedInt();
            int startFour = mTBDevice.getDataPoint("CZone4StartCoord").getAsSignedInt();
            int endFour = mTBDevice.getDataPoint("CZone4EndCoord").getAsSignedInt();
            int startFive = mTBDevice.getDataPoint("CZone5StartCoord").getAsSignedInt();
            int endFive = mTBDevice.getDataPoint("CZone5EndCoord").getAsSignedInt();

            String nameOne = mTBDevice.getDataPoint("Zone1Name").getAsString();
            String nameTwo = mTBDevice.getDataPoint("Zone2Name").getAsString();
            String nameThree = mTBDevice.getDataPoint("Zone3Name").getAsString();
            String nameFour = mTBDevice.getDataPoint("Zone4Name").getAsString();
            String nameFive = mTBDevice.getDataPoint("Zone5Name").getAsString();

            AreaBean mOne = new AreaBean();
            mOne.startPoint = startOne;
            mOne.endPoint = endOne;
            mOne.name = nameOne;
            mOne.index = custom++;
            list1.add(mOne);
            AreaBean mTwo = new AreaBean();
            mTwo.startPoint = startTwo;
            mTwo.endPoint = endTwo;
            mTwo.name = nameTwo;
            mTwo.index = custom++;
            list1.add(mTwo);
            AreaBean mThree = new AreaBean();
            mThree.startPoint = startThree;
            mThree.endPoint = endThree;
            mThree.name = nameThree;
            mThree.index = custom++;
            list1.add(mThree);
            AreaBean mFour = new AreaBean();
            mFour.startPoint = startFour;
            mFour.endPoint = endFour;
            mFour.name = nameFour;
            mFour.index = custom++;
            list1.add(mFour);
            AreaBean mFive = new AreaBean();
            mFive.startPoint = startFive;
            mFive.endPoint = endFive;
            mFive.name = nameFive;
            mFive.index = custom++;
            list1.add(mFive);
            // Posted only after all five zones are added, always in zone order 1 to 5.
            regionData.postValue(list1);

            // Forbidden zones use their own coordinate and name data points, separate from the
            // custom zones.
            int startP1 = mTBDevice.getDataPoint("FZone1StartCoord").getAsSignedInt();
            int endP1 = mTBDevice.getDataPoint("FZone1EndCoord").getAsSignedInt();
            int startp2 = mTBDevice.getDataPoint("FZone2StartCoord").getAsSignedInt();
            int endP2 = mTBDevice.getDataPoint("FZone2EndCoord").getAsSignedInt();
            int startp3 = mTBDevice.getDataPoint("FZone3StartCoord").getAsSignedInt();
            int endP3 = mTBDevice.getDataPoint("FZone3EndCoord").getAsSignedInt();
            int startp4 = mTBDevice.getDataPoint("FZone4StartCoord").getAsSignedInt();
            int endP4 = mTBDevice.getDataPoint("FZone4EndCoord").getAsSignedInt();
            int startp5 = mTBDevice.getDataPoint("FZone5StartCoord").getAsSignedInt();
            int endP5 = mTBDevice.getDataPoint("FZone5EndCoord").getAsSignedInt();

            String fixedOne = mTBDevice.getDataPoint("FZone1Name").getAsString();
            String fixedTwo = mTBDevice.getDataPoint("FZone2Name").getAsString();
            String fixedThree = mTBDevice.getDataPoint("FZone3Name").getAsString();
            String fixedFour = mTBDevice.getDataPoint("FZone4Name").getAsString();
            String fixedFive = mTBDevice.getDataPoint("FZone5Name").getAsString();

            AreaBean moOne = new AreaBean();
            moOne.startPoint = startP1;
            moOne.endPoint = endP1;
            moOne.name = fixedOne;
            // Forbidden zones all get index -1, which separates them from the custom zones'
            // indexes 1 to 5.
            moOne.index = -1;
            list2.add(moOne);
            AreaBean moTwo = new AreaBean();
            moTwo.startPoint = startp2;
            moTwo.endPoint = endP2;
            moTwo.name = fixedTwo;
            moTwo.index = -1;
            list2.add(moTwo);
            AreaBean moThree = new AreaBean();
            moThree.startPoint = startp3;
            moThree.endPoint = endP3;
            moThree.name = fixedThree;
            moThree.index = -1;
            list2.add(moThree);
            AreaBean moFour = new AreaBean();
            moFour.startPoint = startp4;
            moFour.endPoint = endP4;
            moFour.name = fixedFour;
            moFour.index = -1;
            list2.add(moFour);
            AreaBean moFive = new AreaBean();
            moFive.startPoint = startp5;
            moFive.endPoint = endP5;
            moFive.name = fixedFive;
            moFive.index = -1;
            list2.add(moFive);


            // The forbidden list always holds five entries, in zone order.
            forbiddenData.postValue(list2);

            // Virtual walls carry only start and end coordinates; they have no name data point.
            int wall1Start = mTBDevice.getDataPoint("VW1StartCoord").getAsSignedInt();
            int wall1End = mTBDevice.getDataPoint("VW1EndCoord").getAsSignedInt();
            int wall2Start = mTBDevice.getDataPoint("VW2StartCoord").getAsSignedInt();
            int wall2End = mTBDevice.getDataPoint("VW2EndCoord").getAsSignedInt();
            int wall3Start = mTBDevice.getDataPoint("VW3StartCoord").getAsSignedInt();
            int wall3End = mTBDevice.getDataPoint("VW3EndCoord").getAsSignedInt();
            int wall4Start = mTBDevice.getDataPoint("VW4StartCoord").getAsSignedInt();
            int wall4End = mTBDevice.getDataPoint("VW4EndCoord").getAsSignedInt();
            int wall5Start = mTBDevice.getDataPoint("VW5StartCoord").getAsSignedInt();
            int wall5End = mTBDevice.getDataPoint("VW5EndCoord").getAsSignedInt();

            // Name and index are not set on wall beans, so they keep AreaBean's defaults.
            AreaBean areaBean1 = new AreaBean();
            areaBean1.startPoint = wall1Start;
            areaBean1.endPoint = wall1End;
            list3.add(areaBean1);

            AreaBean areaBean2 = new AreaBean();
            areaBean2.startPoint = wall2Start;
            areaBean2.endPoint = wall2End;
            list3.add(areaBean2);

            AreaBean areaBean3 = new AreaBean();
            areaBean3.startPoint = wall3Start;
            areaBean3.endPoint = wall3End;
            list3.add(areaBean3);

            AreaBean areaBean4 = new AreaBean();
            areaBean4.startPoint = wall4Start;
            areaBean4.endPoint = wall4End;
            list3.add(areaBean4);

            AreaBean areaBean5 = new AreaBean();
            areaBean5.startPoint = wall5Start;
            areaBean5.endPoint = wall5End;
            list3.add(areaBean5);

            // The three lists are posted in this order: cleaning regions, forbidden zones, then
            // walls.
            wallData.postValue(list3);
        }
    }

    //生成字段
    protected TBAttribute getHexStr(int value, DataTypeEnum type, int attribute) {
        return TBAttribute.newTBAttribute(attribute, type, value);
    }

    protected TBAttribute getAttNull(DataTypeEnum type, int id) {
        // Unlike getHexStr, the id comes last here and the value is the fixed constant 0x7FFF7FFFL
        // rather than a parameter.
        return TBAttribute.newTBAttribute(id, type, 0x7FFF7FFFL);
    }

    private float mTempScale;//缩放比例


    public String parseDeviceStatus(Context context, int status) {
        // Any code outside 1 to 9, including the default deviceStatus of 0, falls through the
        // switch and returns this empty string.
        String temp = "";
        switch (status) {
            // Each code from 1 to 9 selects one status string resource; the string is read from
            // the given context's resources on every call.
            case 1:
                temp = context.getResources().getString(R.string.roomba_charging);
                break;
            case 2:
                temp = context.getResources().getString(R.string.roomba_standing_by);
                break;
            case 3:
                temp = context.getResources().getString(R.string.roomba_dormanting);
                break;
            case 4:
                temp = context.getResources().getString(R.string.roomba_device_cleaning);
                break;
            case 5:
                temp = context.getResources().getString(R.string.roomba_returning_for_charge);
                break;
            case 6:
                temp = context.getResources().getString(R.string.roomba_pause);
                break;
            case 7:
                temp = context.getResources().getString(R.string.roomba_error);
                break;
            case 8:
                temp = context.getResources().getString(R.string.roomba_rfcontrol);
                break;
            case 9:
                temp = context.getResources().getString(R.string.roomba_full_charge);
                break;
        }
        return temp;
    }

}
