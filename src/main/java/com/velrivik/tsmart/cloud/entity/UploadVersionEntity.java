package com.velrivik.tsmart.cloud.entity;

/**
 * A firmware version a device reported, uploaded with bluetoothUploadVersion; no caller builds one.
 */
public class UploadVersionEntity {
}
