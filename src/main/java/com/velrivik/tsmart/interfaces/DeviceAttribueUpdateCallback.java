package com.velrivik.tsmart.interfaces;

import com.velrivik.tsmart.entity.MqttDataRec;
import com.velrivik.tsmart.entity.MqttResponse;

import java.util.List;

/** Told on the main thread when a device (or a gateway for its sub-devices) reports data points. */
public interface DeviceAttribueUpdateCallback {
    void onDeviceAttributeUpdate(MqttResponse<List<MqttDataRec>> response);
}
