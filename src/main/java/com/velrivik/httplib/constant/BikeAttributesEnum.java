/*
 * Gives each named vehicle attribute a fixed integer index that getIndex returns. The enum offers
 * no lookup from an index back to its constant, so any such mapping has to scan values(). The
 * indices are distinct but are neither contiguous nor in declaration order: GPS_TIME(130) sits
 * between LONGITUDE(48) and GPS_DIRECTION(50), so ordinal() never equals the index and cannot
 * replace it.
 */
package com.velrivik.httplib.constant;

public enum BikeAttributesEnum {
    CELLULAR_SIGNAL(10),
    SIM_ICCID(11),
    IMEI(12),
    IMSI(13),
    SN(14),

    RT_SPEED(25),
    TOTAL_MILEAGE(26),
    LEFT_MILEAGE(27),
    WARNING_SPEED(29),
    BACKUP_BATTERY_SOC(30),
    VIBRATION_SENSITIVITY(38),
    SPEAKER_VOLUME(42),
    GPS_STATUS(43),
    GPS_SIGNAL(44),
    LATITUDE(47),
    LONGITUDE(48),
    GPS_TIME(130),
    GPS_DIRECTION(50),
    SUPPLEMENTARY_ANGLE(52),
    LOCATION_REPORTING_MODE(53),
    LOCATION_REPORTING_INTERVAL(54),
    CAR_WARNING(58),
    MOTOR_CONTROL_FAULT(60),
    COMMUNICATION_FAULT(61),
    BMS_STATUS1(122),
    BMS_STATUS2(123),
    BMS_STATUS3(124),
    BMS_STATUS4(125),
    BMS_STATUS5(126),
    BMS_STATUS6(127),
    BMS_STATUS7(128),
    BMS_STATUS8(129),
    TEMPERATURE_STATUS1(208),
    TEMPERATURE_STATUS2(209),
    TEMPERATURE_STATUS3(210),
    TEMPERATURE_STATUS4(211),
    TEMPERATURE_STATUS5(212),

    PACK_SOC(69),
    PACK_V(71),
    SINGLE_MILEAGE(139),
    RIDING_TIME(140),
    ACC(148),
    SPEED_LIMIT_SETTING(153),

    DEFENCES(154),
    CAR_SEARCH(155),

    MOVE_ALARM(165),
    OVERTURN_ALARM(166),
    SHAKE_ALARM(167),
    SEAT_LOCK(171),
    CAR_SN(213),
    VIN(214),
    MOTOR_ID(215),

    DATA_SYNC_TIMER(220),
    ELECTRONIC_FENCE(221),
    ELECTRONIC_FENCE_SCOPE(222),
    BLUETOOTH_UNLOCKING_SCOPE(223),
    VOICE_SPEED(224),
    VOICE_SHAKE(225),
    BATTERY_VOLTAGE_LEVEL(226),
    BLUETOOTH_KEY(227),
    VOICE_START(228),
    VOICE_ILLEGAL_START(229),
    VOICE_WHEELING(230),
    VOICE_CAR_SEARCH(231),
    VOICE_DEFENCES(232),

    BLUETOOTH_MAC(233),
    SPEAKER_VOLUME2(234),
    VOICE_END(235),
    VOICE_REMOVE(236),

    METER_ALARM(276),
    BREAK_ALARM(277),
    HANDLE_ALARM(278),
    CENTRAL_CONTROL_ALARM(279),
    MOTOR_CONTROL_ALARM(280),
    MOTOR_ALARM(281),
    BMS_FAULT(282),
    CAR_T_SWITCH(283);
    /**
     * Set once by the constructor and never changed. Adding a constant with an index already in
     * use would make index-based matching ambiguous.
     */
    private final int index;

    BikeAttributesEnum(int index) {
        this.index = index;
    }

    /**
     * Returns the stored number, for example 26 for TOTAL_MILEAGE.
     */
    public int getIndex() {
        return index;
    }
}
