package com.velrivik.tsmart.cloud.entity;

/**
 * A scene as the device list shows it; no caller reads its fields.
 */
public class SceneEntityForDeviceList {
}
