/*
 * Integer keys, one per device attribute: status and settings, per-block cleaning ranges, virtual
 * walls, restricted zones, consumable time left, seven booking slots, region names and per-booking
 * water settings. Values run from 1 to 108 with no repeats. 86 and 91 are not assigned here.
 */
package com.velrivik.roomba.device.entity;

/**
 * <pre/>
 * 设备索引
 */
public class RoombaDeviceIndexs {

    public static final int DEVICE_STATUS = 1;
    /**
     * 更新状态
     */
    public static final int UPDATE_STATUS = 2;
    public static final int CLEAN_STATUS = 3;
    public static final int WIND = 4;

    /**
     * 剩余电量
     */
    public static final int BATTERY_LEFT = 5;
    public static final int VOLUME = 6;
    public static final int LIGHT_SWITCH = 7;
    public static final int VOICE_CONTROL = 8;

    public static final int VOICE_EFFECT = 9;
    public static final int DISTURB_SWITCH = 10;
    public static final int DISTURB_START_TIME = 11;
    public static final int DISTURB_END_TIME = 12;
    public static final int FOCUS_CLEANING_SWITCH = 13;
    public static final int CARPET_PRESSURIZATION_SWITCH = 14;
    public static final int MESSAGE = 15;
    public static final int MESSAGE_SWITCH = 16;
    public static final int CLEAN_AREA = 17;
    public static final int CLEAN_TIME = 18;
    public static final int REMOTE_CONTROL = 19;

    /**
     * 清扫次数
     */
    public static final int BLOCKS_CLEAN_COUNT = 20;
    /**
     * Block n uses 19 + 2n for its start and 20 + 2n for its end, so block 3 is 25 and 26.
     */
    public static final int BLOCK1_CLEAN_START = 21;
    public static final int BLOCK1_CLEAN_END = 22;
    public static final int BLOCK2_CLEAN_START = 23;
    public static final int BLOCK2_CLEAN_END = 24;
    public static final int BLOCK3_CLEAN_START = 25;
    public static final int BLOCK3_CLEAN_END = 26;
    public static final int BLOCK4_CLEAN_START = 27;
    public static final int BLOCK4_CLEAN_END = 28;
    public static final int BLOCK5_CLEAN_START = 29;
    public static final int BLOCK5_CLEAN_END = 30;

    /**
     * 指定清扫
     */
    public static final int DESIGNATED_CLEANING = 31;
    
    /**
     * Wall n uses 30 + 2n for its start and 31 + 2n for its end, so wall 1 is 32 and 33.
     */
    public static final int VIRTUAL_WALL1_START = 32;
    public static final int VIRTUAL_WALL1_END = 33;
    public static final int VIRTUAL_WALL2_START = 34;
    public static final int VIRTUAL_WALL2_END = 35;
    public static final int VIRTUAL_WALL3_START = 36;
    public static final int VIRTUAL_WALL3_END = 37;
    public static final int VIRTUAL_WALL4_START = 38;
    public static final int VIRTUAL_WALL4_END = 39;
    public static final int VIRTUAL_WALL5_START = 40;
    public static final int VIRTUAL_WALL5_END = 41;

    /**
     * Zone n uses 40 + 2n for its start and 41 + 2n for its end, so zone 5 is 50 and 51.
     */
    public static final int RESTRICTED_ZONE1_START = 42;
    public static final int RESTRICTED_ZONE1_END = 43;
    public static final int RESTRICTED_ZONE2_START = 44;
    public static final int RESTRICTED_ZONE2_END = 45;
    public static final int RESTRICTED_ZONE3_START = 46;
    public static final int RESTRICTED_ZONE3_END = 47;
    public static final int RESTRICTED_ZONE4_START = 48;
    public static final int RESTRICTED_ZONE4_END = 49;
    public static final int RESTRICTED_ZONE5_START = 50;
    public static final int RESTRICTED_ZONE5_END = 51;

    public static final int CAMERA_CONTROL = 52;
    public static final int CHARGING_DOCK = 53;

    /**
     * 滤网时间，剩余时间
     */
    public static final int STRAINER_LEFT_TIME = 54;
    /**
     * 主刷时间，剩余时间
     */
    public static final int MAIN_BRUSH_LEFT_TIME = 55;
    /**
     * 边刷时间，剩余时间
     */
    public static final int SIDE_BRUSH_LEFT_TIME = 56;
    public static final int SOUND_FILE_INDEX = 57;
    public static final int TIME_ZOME = 58;
    /**
     * 注：预约时间，时间戳
     */
    public static final int BOOK1_START_TIME = 59;
    /**
     * Each booking slot takes three consecutive keys: slot n has start time 56 + 3n, mode 57 + 3n
     * and repetition 58 + 3n. Slot 7 is therefore 77, 78 and 79.
     */
    public static final int BOOK1_MODE = 60;
    public static final int BOOK1_REPETITION = 61;

    /**
     * 注：预约时间，时间戳
     */
    public static final int BOOK2_START_TIME = 62;
    public static final int BOOK2_MODE = 63;
    public static final int BOOK2_REPETITION = 64;

    /**
     * 注：预约时间，时间戳
     */
    public static final int BOOK3_START_TIME = 65;
    public static final int BOOK3_MODE = 66;
    public static final int BOOK3_REPETITION = 67;

    /**
     * 注：预约时间，时间戳
     */
    public static final int BOOK4_START_TIME = 68;
    public static final int BOOK4_MODE = 69;
    public static final int BOOK4_REPETITION = 70;

    /**
     * 注：预约时间，时间戳
     */
    public static final int BOOK5_START_TIME = 71;
    public static final int BOOK5_MODE = 72;
    public static final int BOOK5_REPETITION = 73;

    /**
     * 注：预约时间，时间戳
     */
    public static final int BOOK6_START_TIME = 74;
    public static final int BOOK6_MODE = 75;
    public static final int BOOK6_REPETITION = 76;

    /**
     * 注：预约时间，时间戳
     */
    public static final int BOOK7_START_TIME = 77;
    public static final int BOOK7_MODE = 78;
    public static final int BOOK7_REPETITION = 79;


    /**
     * 注：指定区域清扫坐标点
     */
    public static final int POINT_CLEAN_COORDINATE = 80;
    /**
     * Region n's name key is 80 + n, from 81 to 85.
     */
    public static final int REGION1_NAME = 81;
    public static final int REGION2_NAME = 82;
    public static final int REGION3_NAME = 83;
    public static final int REGION4_NAME = 84;
    public static final int REGION5_NAME = 85;


    /**
     * Numbering resumes at 87 after the unused 86.
     */
    public static final int MUTE = 87;
    public static final int TUTK_UID = 88;
    public static final int TUTK_USRNAME = 89;
    public static final int TUTK_USRPASSWD = 90;


    /**
     * Numbering resumes at 92 after the unused 91; F_ZONE_NAMEn is 91 + n.
     */
    public static final int F_ZONE_NAME1 = 92;
    public static final int F_ZONE_NAME2 = 93;
    public static final int F_ZONE_NAME3 = 94;
    public static final int F_ZONE_NAME4 = 95;
    public static final int F_ZONE_NAME5 = 96;
    public static final int CURRENT_POINT = 97;
    public static final int EVENT_MSG = 98;
    public static final int Y_MODE_CLEAN_SWITCH = 99;

    public static final int WATER_GEAR = 100;
    /**
     * RESERVATIONn_MODE_WATER is 100 + n, seven keys matching the seven BOOK slots in count.
     */
    public static final int RESERVATION1_MODE_WATER = 101;
    public static final int RESERVATION2_MODE_WATER = 102;
    public static final int RESERVATION3_MODE_WATER = 103;
    public static final int RESERVATION4_MODE_WATER = 104;
    public static final int RESERVATION5_MODE_WATER = 105;
    public static final int RESERVATION6_MODE_WATER = 106;
    public static final int RESERVATION7_MODE_WATER = 107;
    public static final int REMOTE_LOCATE_STATE = 108;
}
