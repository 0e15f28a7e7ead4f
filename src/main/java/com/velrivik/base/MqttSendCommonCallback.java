package com.velrivik.base;

import android.util.Log;

import com.velrivik.lib.mqtt.MqttCommand;
import com.velrivik.lib.mqtt.MqttSendCallback;

/**
 * Send callback shared by the device screens: it logs a command that was not sent. Subclasses call
 * super.onSendComplete first, then read the result themselves.
 */
public abstract class MqttSendCommonCallback implements MqttSendCallback {
    @Override
    public void onSendComplete(MqttCommand command) {
        if (command != null && command.getResult() != 0) {
            Log.w("Mqtt", "command not sent, result " + command.getResult());
        }
    }
}
