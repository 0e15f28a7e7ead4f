package com.velrivik.tsmart.entity;

import com.velrivik.lib.itv.TBAttribute;

import java.util.List;

/**
 * One command sent to a device over MQTT: the data points to set, the command code (131 set data points, 99
 * through a gateway to its sub-device) and the MAC of the device meant (a gateway's sub-device, or the device).
 */
public class MqttData {
    private String mac;
    private int cmd;
    private List<TBAttribute> command;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public List<TBAttribute> getCommand() {
        return command;
    }

    public void setCommand(List<TBAttribute> command) {
        this.command = command;
    }
}
