package com.velrivik.tsmart.entity;

import com.velrivik.lib.itv.TBAttribute;

import java.util.Map;

/**
 * One report of a device over MQTT: the MAC of the device (a gateway reports for its sub-devices under their
 * MACs), the command code and the reported data points by name.
 */
public class MqttDataRec {
    private String mac;
    private int cmd;
    private Map<String, TBAttribute> command;

    public String getMac() {
        return mac;
    }

    public int getCmd() {
        return cmd;
    }

    public Map<String, TBAttribute> getCommand() {
        return command;
    }
}
