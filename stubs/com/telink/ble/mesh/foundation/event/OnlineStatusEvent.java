package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.entity.OnlineStatusInfo;
import com.telink.ble.mesh.foundation.Event;

import java.util.List;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): the online state of the network's nodes, as the proxy node reports it.
 */
public class OnlineStatusEvent extends Event<String> {

    private final List<OnlineStatusInfo> onlineStatusInfoList;

    public OnlineStatusEvent(String type, List<OnlineStatusInfo> onlineStatusInfoList) {
        super(type);
        this.onlineStatusInfoList = onlineStatusInfoList;
    }

    public List<OnlineStatusInfo> getOnlineStatusInfoList() {
        return onlineStatusInfoList;
    }
}
