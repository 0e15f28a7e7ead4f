package com.velrivik.roomba.device.entity;

public class RoombaDeviceIndexsKey {

    /**
     * 设备状态 字串
     */
    public static final String DEVICE_STATUS = "DeviceStatus";

    /**
     * 剩余电量 整型
     */
    public static final String BATTERY_LEFT = "BatteryRemaining";

    /**
     * 风速  整型
     * 0：Turbo
     * 1：Passive
     * 2：Eco(Normal)
     * 3：Max
     * 4：Boost
     */
    public static final String WIND = "windGear";

    /**
     * 水量  整型
     */
    public static final String WATER_GEAR = "WaterGear";



    /**
     * 区域1的名称 字串
     */
    public static final String REGION1_NAME = "Zone1Name";

    /**
     * 区域2的名称 字串
     */
    public static final String REGION2_NAME = "Zone2Name";

    /**
     * 区域3的名称 字串
     */
    public static final String REGION3_NAME = "Zone3Name";

    /**
     * 区域4的名称 字串
     */
    public static final String REGION4_NAME = "Zone4Name";

    /**
     * 区域5的名称 字串
     */
    public static final String REGION5_NAME = "Zone5Name";

    /**
     * 指定清扫  布尔值
     */
    public static final String DESIGNATED_CLEANING = "FixedCleanTimes";

    /**
     * Y形清扫开关  布尔值
     */
    public static final String Y_MODE_CLEAN_SWITCH = "YModecleanSwitch";

    /**
     * 重点清扫开关  布尔值
     */
    public static final String FOCUS_CLEANING_SWITCH = "KeyCleanSwitch";

    /**
     * 车床看机  布尔值
     */
    public static final String CAMERA_CONTROL = "CameraControl";

    /**
     * 远程控制
     */
    public static final String REMOTE_CONTROL = "RemoteControl";


    /**
     * 清扫面积  字串
     */
    public static final String CLEAN_AREA = "CurrentCleanArea";

    /**
     * 清扫所用时间 字串
     */
    public static final String CLEAN_TIME = "CurrentCleanTime";


    /**
     * 区域1清扫开始坐标 字串
     */
    public static final String BLOCK1_CLEAN_START = "CZone1StartCoord";

    /**
     * 区域1清扫结束坐标 字串
     */
    public static final String BLOCK1_CLEAN_END = "CZone1EndCoord";

    /**
     * 区域2清扫开始坐标 字串
     */
    public static final String BLOCK2_CLEAN_START = "CZone2StartCoord";

    /**
     * 区域2清扫结束坐标  字串
     */
    public static final String BLOCK2_CLEAN_END = "CZone2EndCoord";

    /**
     * 区域3清扫开始坐标  字串
     */
    public static final String BLOCK3_CLEAN_START = "CZone3StartCoord";
    /**
     * 区域3清扫结束坐标  字串
     */
    public static final String BLOCK3_CLEAN_END = "CZone3EndCoord";

    /**
     * 区域4清扫开始坐标  字串
     */
    public static final String BLOCK4_CLEAN_START = "CZone4StartCoord";
    /**
     * 区域4清扫结束坐标  字串
     */
    public static final String BLOCK4_CLEAN_END = "CZone4EndCoord";

    /**
     * 区域5清扫开始坐标  字串
     */
    public static final String BLOCK5_CLEAN_START = "CZone5StartCoord";
    /**
     * 区域5清扫结束坐标  字串
     */
    public static final String BLOCK5_CLEAN_END = "CZone5EndCoord";
    /**
     * 开始定点清扫坐标  字串
     */
    public static final String POINT_CLEAN_COORDINATE = "WhereStartCoord";

    /**
     * 房间清扫区域数量 整型-1为自清扫
     */
    public static final String BLOCKS_CLEAN_COUNT = "NumberCleanZone";

    /**
     * 静音开关  布尔值
     */
    public static final String MUTE = "Mute";

    /**
     * 消息提醒开关  布尔值
     */
    public static final String MESSAGE_SWITCH = "MessageRemindSw";

    /**
     * 消息  字串
     */
    public static final String MESSAGE = "Message";

    /**
     * 地图id  忽略
     */
    public static final String MAP = "Map";

    /**
     * 遥控器定位 字串
     */
    public static final String REMOTE_LOCATE_STATE = "RemoteLocateState";


    /**
     * 预约1开始时间
     */
    public static final String BOOK1_START_TIME = "RE1StartTime";

    /**
     * 预约1重复  整型
     */
    public static final String BOOK1_REPETITION = "Reserve1Repeat";

    /**
     * 预约1模式  整型
     */
    public static final String BOOK1_MODE = "Reservation1ModeGear";

    /**
     * 预约2开始时间
     */
    public static final String BOOK2_START_TIME = "RE2StartTime";

    /**
     * 预约2重复  整型
     */
    public static final String BOOK2_REPETITION = "Reserve2Repeat";

    /**
     * 预约2模式  整型
     */
    public static final String BOOK2_MODE = "Reservation2ModeGear";

    /**
     * 预约3开始时间
     */
    public static final String BOOK3_START_TIME = "RE3StartTime";

    /**
     * 预约3重复  整型
     */
    public static final String BOOK3_REPETITION = "Reserve3Repeat";

    /**
     * 预约3模式  整型
     */
    public static final String BOOK3_MODE = "Reservation3ModeGear";

    /**
     * 预约4开始时间  字串
     */
    public static final String BOOK4_START_TIME = "RE4StartTime";

    /**
     * 预约4重复  整型
     */
    public static final String BOOK4_REPETITION = "Reserve4Repeat";

    /**
     * 预约4模式  整型
     */
    public static final String BOOK4_MODE = "Reservation4ModeGear";


    /**
     * 预约5开始时间  字串
     */
    public static final String BOOK5_START_TIME = "RE5StartTime";

    /**
     * 预约5重复  整型
     */
    public static final String BOOK5_REPETITION = "Reserve5Repeat";
    /**
     * 预约5模式  整型
     */
    public static final String BOOK5_MODE = "Reservation5ModeGear";

    /**
     * 预约6开始时间  字串
     */
    public static final String BOOK6_START_TIME = "RE6StartTime";

    /**
     * 预约6重复  整型
     */

    public static final String BOOK6_REPETITION = "Reserve6Repeat";
    /**
     * 预约6模式  整型
     */
    public static final String BOOK6_MODE = "Reservation6ModeGear";

    /**
     * 预约7开始时间  字串
     */
    public static final String BOOK7_START_TIME = "RE7StartTime";

    /**
     * 预约7重复  整型
     */
    public static final String BOOK7_REPETITION = "Reserve7Repeat";


    /**
     * 预约7模式  整型
     */
    public static final String BOOK7_MODE = "Reservation7ModeGear";

    /**
     * 预约1出水量模式  整型
     */
    public static final String RESERVATION1_MODE_WATER = "Reservation1ModeWater";

    /**
     * 预约2出水量模式  整型
     */
    public static final String RESERVATION2_MODE_WATER = "Reservation2ModeWater";

    /**
     * 预约3出水量模式  整型
     */
    public static final String RESERVATION3_MODE_WATER = "Reservation3ModeWater";

    /**
     * 预约4出水量模式  整型
     */
    public static final String RESERVATION4_MODE_WATER = "Reservation4ModeWater";

    /**
     * 预约5出水量模式  整型
     */
    public static final String RESERVATION5_MODE_WATER = "Reservation5ModeWater";

    /**
     * 预约6出水量模式  整型
     */
    public static final String RESERVATION6_MODE_WATER = "Reservation6ModeWater";

    /**
     * 预约7出水量模式  整型
     */
    public static final String RESERVATION7_MODE_WATER = "Reservation7ModeWater";

    /**
     * 禁区1开始坐标  字串
     */
    public static final String RESTRICTED_ZONE1_START = "FZone1StartCoord";
    /**
     * 禁区1结束坐标 字串
     */
    public static final String RESTRICTED_ZONE1_END = "FZone1EndCoord";
    /**
     * 禁区1名称  字串
     */
    public static final String F_ZONE_NAME1 = "FZone1Name";

    /**
     * 禁区2开始坐标  字串
     */
    public static final String RESTRICTED_ZONE2_START = "FZone2StartCoord";
    /**
     * 禁区2结束坐标  字串
     */
    public static final String RESTRICTED_ZONE2_END = "FZone2EndCoord";
    /**
     * 禁区2名称  字串
     */
    public static final String F_ZONE_NAME2 = "FZone2Name";

    /**
     * 禁区3开始坐标  字串
     */
    public static final String RESTRICTED_ZONE3_START = "FZone3StartCoord";
    /**
     * 禁区3结束坐标  字串
     */
    public static final String RESTRICTED_ZONE3_END = "FZone3EndCoord";
    /**
     * 禁区3名称  字串
     */
    public static final String F_ZONE_NAME3 = "FZone3Name";

    /**
     * 禁区4开始坐标  字串
     */
    public static final String RESTRICTED_ZONE4_START = "FZone4StartCoord";
    /**
     * 禁区4结束坐标  字串
     */
    public static final String RESTRICTED_ZONE4_END = "FZone4EndCoord";
    /**
     * 禁区4名称  字串
     */
    public static final String F_ZONE_NAME4 = "FZone4Name";

    /**
     * 禁区5开始坐标  字串
     */
    public static final String RESTRICTED_ZONE5_START = "FZone5StartCoord";
    /**
     * 禁区5结束坐标  字串
     */
    public static final String RESTRICTED_ZONE5_END = "FZone5EndCoord";
    /**
     * 禁区5名称  字串
     */
    public static final String F_ZONE_NAME5 = "FZone5Name";

    /**
     * 虚拟墙1开始坐标  字串
     */
    public static final String VIRTUAL_WALL1_START = "VW1StartCoord";

    /**
     * 虚拟墙1结束坐标 字串
     */
    public static final String VIRTUAL_WALL1_END = "VW1EndCoord";

    /**
     * 虚拟墙2开始坐标 字串
     */
    public static final String VIRTUAL_WALL2_START = "VW2StartCoord";

    /**
     * 虚拟墙2结束坐标  字串
     */
    public static final String VIRTUAL_WALL2_END = "VW2EndCoord";

    /**
     * 虚拟墙3开始坐标  字串
     */
    public static final String VIRTUAL_WALL3_START = "VW3StartCoord";

    /**
     * 虚拟墙3结束坐标  字串
     */
    public static final String VIRTUAL_WALL3_END = "VW3EndCoord";

    /**
     * 虚拟墙4开始坐标  字串
     */
    public static final String VIRTUAL_WALL4_START = "VW4StartCoord";

    /**
     * 虚拟墙4结束坐标  字串
     */
    public static final String VIRTUAL_WALL4_END = "VW4EndCoord";

    /**
     * 虚拟墙5开始坐标  字串
     */
    public static final String VIRTUAL_WALL5_START = "VW5StartCoord";

    /**
     * 虚拟墙5结束坐标  字串
     */
    public static final String VIRTUAL_WALL5_END = "VW5EndCoord";

    /**
     * 当前坐标  字串
     */
    public static final String CURRENT_POINT = "CurrentPose";

    /**
     * 清扫状态  字串  取值范围：
     * Ready     准备
     * Clean     进行中
     * Pause   暂停
     * Charge   充电
     * SpotClean 局域清扫
     * Point     定点清扫
     * charging with error 错误返回上次充电
     */
    public static final String CLEAN_STATUS = "CleanStatus";

    /**
     * 更新状态 字串
     * 取值范围：
     * success  成功
     * fail    失败
     * ing 处理中
     */
    public static final String UPDATE_STATUS = "";

    /**
     * 工作路径  字串
     */
    public static final String PATH = "Path";

    /**
     * 呼吸灯开关   布尔值
     */
    public static final String LIGHT_SWITCH = "LightSwitch";

    /**
     * 基站座标   字串
     */
    public static final String CHARGING_DOCK = "ChargingCoord";

    /**
     * TUTK UID    字串
     */
    public static final String TUTK_UID = "TutkUid";

    /**
     * TUTK帐号    字串
     */
    public static final String TUTK_USRNAME = "TutkUsrName";

    /**
     * TUTK密码 字串
     */
    public static final String TUTK_USRPASSWD = "TutkUsrPasswd";

    /**
     * 自定义语音   布尔值
     */
    public static final String VOICE_CONTROL = "VoiceControl";

    /**
     * 无扰开关    布尔值
     */
    public static final String DISTURB_SWITCH = "NotDisturbSwitch";

    /**
     * 无扰开始时间   字串
     */
    public static final String DISTURB_START_TIME = "NoDisturbStaTime";
    /**
     * 无扰结束时间   字串
     */
    public static final String DISTURB_END_TIME = "NoDisturbEndTime";

    /**
     * 时区   字串
     */
    public static final String TIME_ZOME = "TimeZone";

    /**
     * 滤网使用剩餘时间    整型
     */
    public static final String STRAINER_LEFT_TIME = "FilterUsageTime";

    /**
     * 边刷剩餘时间    整型
     */
    public static final String SIDE_BRUSH_LEFT_TIME = "SideBrushUsageTime";

    /**
     * 主刷剩餘时间    整型
     */
    public static final String MAIN_BRUSH_LEFT_TIME = "MainBrushUsageTime";

    /**
     * 事件通知   字串
     */
    public static final String EVENT_MSG = "EventMsg";

    /**
     * 地毯加压开关   布尔值
     */
    public static final String CARPET_PRESSURIZATION_SWITCH = "CarpetBoostSw";

    /**
     * 音量      字串
     */
    public static final String VOLUME = "Volume";

    /**
     * 语音      字串
     */
    public static final String VOICE_EFFECT = "SoundEffect";

    /**
     * 语音文件选择     整型
     */
    public static final String SOUND_FILE_INDEX = "VoiceFileUsageIndex";

}
