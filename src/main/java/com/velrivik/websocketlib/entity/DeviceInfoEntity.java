package com.velrivik.websocketlib.entity;

import com.velrivik.lib.itv.TSAttribute;

import java.util.List;
import java.util.Map;

/**
 * A bike report pushed over the device socket: {commandList: [{cmd, pointMap: {"name": attribute}}]}. cmd 0x67 is
 * a position report.
 */
public class DeviceInfoEntity {
    private List<CommandListBean> commandList;

    public List<CommandListBean> getCommandList() {
        return commandList;
    }

    public static class CommandListBean {
        private int cmd;
        private Map<String, TSAttribute> pointMap;

        public int getCmd() {
            return cmd;
        }

        public Map<String, TSAttribute> getPointMap() {
            return pointMap;
        }
    }
}
