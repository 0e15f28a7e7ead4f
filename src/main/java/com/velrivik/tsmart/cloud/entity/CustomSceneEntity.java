package com.velrivik.tsmart.cloud.entity;

/**
 * A recommended scene of a device's panel; no caller reads its fields (the panel reads the reply's
 * raw data).
 */
public class CustomSceneEntity {
}
