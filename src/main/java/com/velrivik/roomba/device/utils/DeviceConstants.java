/*
 * Gathers the numeric codes and map settings shared by the device screens. The map scale, ratio
 * and size fields are non-final statics with getter and setter pairs, so a value set anywhere is
 * seen by every later reader in the process. The device status, command, event and map-data-type
 * codes further down are final compile-time values, while the MODE_ group is not. Several groups
 * reuse the same small integers, so a code only means something together with the group it is
 * compared against.
 */
package com.velrivik.roomba.device.utils;

/**
 * @Decription存放跟设备相关的相关的常量属性
 */
public class DeviceConstants {

    public static int REQUEST_UPDATE_CODE = 1;
    public static int REQUEST_ADD_REGION_CODE = 2;
    public static int REQUEST_ADD_FORBIDDEN_CODE = 3;
    public static int REQUEST_ADD_WALL_CODE = 3;
    public static String TAG = "Topband";
    /**
     * Defaults are 2 and 15; the setters store whatever they are given, so nothing here keeps
     * MIN_SCALE at or below MAX_SCALE.
     */
    public static float MIN_SCALE = 2f;
    public static float MAX_SCALE = 15f;
    /**
     * 屏幕横向和纵向的比值 1.4:1
     */
    public static float MAP_RATIO = 1.4f;
    /**
     * MAP_WIDTH and MAP_HEIGHT (40) and the _DP pair (800) are independent fields; changing one
     * pair does not update the other.
     */
    public static float MAP_WIDTH = 40f;
    public static float MAP_HEIGHT = 40f;
    public static int MAP_WIDTH_DP = 800;
    public static int MAP_HEIGHT_DP = 800;

    /**
     * Each accessor reads or writes the same public static field, so assigning the field directly
     * has the same effect as calling the setter.
     */
    public static float getMinScale() {
        return MIN_SCALE;
    }

    public static void setMinScale(float minScale) {
        DeviceConstants.MIN_SCALE = minScale;
    }

    public static float getMaxScale() {
        return MAX_SCALE;
    }

    public static void setMaxScale(float maxScale) {
        DeviceConstants.MAX_SCALE = maxScale;
    }

    public static float getMapRatio() {
        return MAP_RATIO;
    }

    public static void setMapRatio(float mapRatio) {
        DeviceConstants.MAP_RATIO = mapRatio;
    }

    public static float getMapWidth() {
        return MAP_WIDTH;
    }

    public static void setMapWidth(float mapWidth) {
        DeviceConstants.MAP_WIDTH = mapWidth;
    }

    public static float getMapHeight() {
        return MAP_HEIGHT;
    }

    public static void setMapHeight(float mapHeight) {
        DeviceConstants.MAP_HEIGHT = mapHeight;
    }

    public static int getMapWidthDp() {
        return MAP_WIDTH_DP;
    }

    public static void setMapWidthDp(int mapWidthDp) {
        DeviceConstants.MAP_WIDTH_DP = mapWidthDp;
    }

    public static int getMapHeightDp() {
        return MAP_HEIGHT_DP;
    }

    public static void setMapHeightDp(int mapHeightDp) {
        DeviceConstants.MAP_HEIGHT_DP = mapHeightDp;
    }

    //----------------------------------------以下是设备相关常量---------------------------------------------------------------
    /**
     * 设备状态:
     */
    public static final int DEVICE_STATUS_CHARGING = 1;  //充电中
    public static final int DEVICE_STATUS_STANDBY = 2;   //待机中
    public static final int DEVICE_STATUS_DORMANT = 3;   //休眠中
    public static final int DEVICE_STATUS_CLEANING = 4; //清扫中
    public static final int DEVICE_STATUS_BACK_CHARGING = 5; //回充中
    public static final int DEVICE_STATUS_PAUSE = 6; //清扫暂停

    /**
     * 24组指令定义(00 --- FF)
     */
    public static final int STOP_CLEAN = 0; //停止清扫
    public static final int GLOBAL_CLEAN_START = 1;   //全局清扫:全局清扫启动
    public static final int GLOBAL_CLEAN_PAUSE = 2;;  //全局清扫:全局清扫暂停
    public static final int GLOBAL_CLEAN_CONTINUE = 3; //全局清扫:全局继续清扫

    /**
     * Event codes 0 to 8 reuse the numbers of the command codes, so the same int, e.g. 3, is an
     * event here and a continue command in the global group.
     */
    public static final int DEVICE_STATE_NULL = 0; //当前无事件或重置
    public static final int DEVICE_STATE_START_ORDER_TASK = 1; //事件：开始执行预约任务
    public static final int DEVICE_STATE_FINISH_ORDER_TASK = 2; //事件：结束执行预约任务
    public static final int DEVICE_STATE_FINISH_GLOBLE_CLEAN = 3; //事件：完成全局清扫
    public static final int DEVICE_STATE_FINISH_POINT_CLEAN = 4; //事件：完成点清扫
    public static final int DEVICE_STATE_FINISH_REGION_CLEAN = 5; //事件：完成区域清扫
    public static final int DEVICE_STATE_BACK_TO_START = 6; //事件：返回原点
    public static final int DEVICE_STATE_RELOCATION_FAIL = 7; //事件：重新定位失败
    public static final int DEVICE_STATE_TARGET_WRONG = 8; //事件：目标错误
    /**
     * 0xFF is 255, above every other value in the event and command groups.
     */
    public static final int RESERVED = 0xFF; //保留

    public static final int POINT_CLEAN_START = 7; //点清扫：点清扫启动
    public static final int POINT_CLEAN_PAUSE = 8;; //点清扫：点清扫暂停
    public static final int POINT_CLEAN_CONTINUE = 9; //点清扫：点清扫继续
    public static final int BACK_CHARGE_START = 10; //回充：回充启动
    public static final int BACK_CHARGE_PAUSE = 11;; //回充：回充暂停
    public static final int BACK_CHARGE_CONTINUE = 12; //回充：回充继续
    public static final int DESIGNATED_CLEAN_START = 13; //局部清扫：局部清扫启动
    public static final int DESIGNATED_CLEAN_PAUSE = 14; //局部清扫：局部清扫暂停
    public static final int DESIGNATED_CLEAN_CONTINUE = 15; //局部清扫：局部继续
    public static final int BOOKING_CLEAN_START = 16; //预约清扫：预约清扫启动
    public static final int BOOKING_CLEAN_PAUSE = 17; //预约清扫：预约清扫暂停
    public static final int BOOKING_CLEAN_CONTINUE = 18; //预约清扫：预约清扫继续

    public static final int REGION_CLEAN_START = 4; //区域清扫：区域清扫启动
    public static final int REGION_CLEAN_PAUSE = 5;; //区域清扫：区域清扫暂停
    public static final int REGION_CLEAN_CONTINUE = 6; //区域清扫：区域清扫继续
    /**
     * These share their values with the DESIGNATED_CLEAN triple, so they are aliases, and a switch
     * cannot list both names as case labels.
     */
    public static final int PART_CLEAN_START = 13; //局部清扫：局部清扫启动
    public static final int PART_CLEAN_PAUSE = 14; //局部清扫：局部清扫暂停
    public static final int PART_CLEAN_CONTINUE = 15; //局部清扫：局部继续

    /**
     * Unlike the command codes, these mode values are not final and can be reassigned at run time;
     * they run 0x00 to 0x06, with MODE_CHARGE at 3.
     */
    public static int MODE_STOP_CLEAN= 0x00; //停止清扫
    public static int MODE_GLOBAL_CLEAN = 0x01; //全局清扫
    public static int MODE_POINT_CLEAN = 0x02; //点清扫
    public static int MODE_CHARGE = 0x03;
    public static int MODE_REGION_CLEAN = 0x04; //区域清扫
    public static int MODE_AUTO_CLEAN = 0x05; //自动清扫
    public static int MODE_DESIGNATED_CLEAN = 0x06; //指定清扫

    /**
     * 地图数据信息类型：
     */
    public static final int MAP_DATA_TYPE_REGION = 0; //区域
    public static final int MAP_DATA_TYPE_FORBIDDEN = 1; //禁区
    public static final int MAP_DATA_TYPE_WALL = 2; //墙
    public static final int MAP_DATA_TYPE_ROBOT_LOCATION = 3; //机器人位置
    public static final int MAP_DATA_TYPE_CHARGE_LOCATION = 4; //充电座位置

    /**
     * Pause is 0x06 and continue 0x07, declared in reverse order; 0x08 and 0x09 pause and continue
     * the return to charge.
     */
    public static final int R60_GLOBAL_CLEAN = 0x01; //全局清扫
    public static final int R60_REGION_CLEAN = 0x02; //区域清扫
    public static final int R60_PART_CLEAN = 0x03; //局部清扫
    public static final int R60_POINT_CLEAN = 0x04; //点清扫
    public static final int R60_CHARGE_CLEAN= 0x05; //充电清扫
    public static final int R60_CONTINUE_CLEAN = 0x07; //继续清扫
    public static final int R60_PAUSE_CLEAN = 0x06; //暂停清扫
    public static final int R60_CHARGE_PAUSE = 0x08; //返充暂停
    public static final int R60_CHARGE_CONTINUE = 0x09; //返充继续

    /**
     * Manual direction codes, with 0 meaning stop.
     */
    public static final int R60_CONTROL_STOP= 0x00;
    public static final int R60_CONTROL_UP= 0x01;
    public static final int R60_CONTROL_DOWN= 0x02;
    public static final int R60_CONTROL_LEFT= 0x03;
    public static final int R60_CONTROL_RIGHT= 0x04;

    /**
     * Status codes run 0x00 to 0x0A, i.e. 0 to 10; R60_DEVICE_NULL is also 0, so a status of 0
     * equals both it and standby.
     */
    public static final int R60_DEVICE_STATUS_STANDBY= 0x00; //待机
    public static final int R60_DEVICE_STATUS_CLEANING= 0x01; //清扫
    public static final int R60_DEVICE_STATUS_PUASE= 0x02; //暂停
    public static final int R60_DEVICE_STATUS_SLEEP= 0x03; //休眠
    public static final int R60_DEVICE_STATUS_CHARGE_BACK= 0x04; //回充中
    public static final int R60_DEVICE_STATUS_CHARGE= 0x05; //充电中
    public static final int R60_DEVICE_STATUS_FAULT= 0x06; //故障
    public static final int R60_DEVICE_STATUS_RFCONTRL= 0x07; //遥控
    public static final int R60_DEVICE_STATUS_SHUTDOWN= 0x08; //关机
    public static final int R60_DEVICE_STATUS_CHANRGE_BACK_PAUSE= 0x09; //回充暂停
    public static final int R60_DEVICE_FULL_CHARGE= 0x0A; //充满电
    public static final int R60_DEVICE_NULL= 0x00;

    public static final int R60_MAP_DATA_TYPE_CHARGE_LOCATION= 0x00; //充电桩位置数据
    public static final int R60_MAP_DATA_TYPE_MAP= 0x01; //地图数据
    public static final int R60_MAP_DATA_TYPE_HAS_CHARGE= 0x02; //是否有充电桩数据
}
