// Stands in for the app's MQTT channel to the cloud broker, which relays data points to the devices:
// only the member the project calls. There is no broker and no device here: nothing is sent.
package com.velrivik.tsmart;

import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.mqtt.MqttCommand;
import com.velrivik.lib.mqtt.MqttSendCallback;
import com.velrivik.tsmart.cloud.entity.TBDevice;

import java.util.List;

public class AppMqtt {
    private static final AppMqtt INSTANCE = new AppMqtt();

    private AppMqtt() {
    }

    public static AppMqtt instance() {
        return INSTANCE;
    }

    /** Sends nothing; the callback, if any, is told at once that the command was sent (result 0). */
    public void sendDataPoint(TBDevice device, List<TBAttribute> attributes, MqttSendCallback callback) {
        if (callback != null) {
            callback.onSendComplete(new MqttCommand(0));
        }
    }
}
