/*
 * Holds preference key strings for the current device and the add-wall reminder dialog.
 */
package com.velrivik.roomba.device.utils;

public class DeviceSP {
    public static String CURRENT_DEVICE_ID = "current_deviceId";
    public static String NEED_SHOW_ADD_WALL_REMIND_DIALOG = "need_show_add_wall_remind_dialog";
}
