package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): a message from a node: EVENT_TYPE_NOTIFICATION_MESSAGE_UNKNOWN when the stack does not know
 * its opcode (the vendor's), EVENT_TYPE_NOTIFICATION_MESSAGE_KNOWN with the parsed status otherwise.
 */
public class StatusNotificationEvent extends Event<String> {

    private final NotificationMessage notificationMessage;

    public StatusNotificationEvent(String type, NotificationMessage notificationMessage) {
        super(type);
        this.notificationMessage = notificationMessage;
    }

    public NotificationMessage getNotificationMessage() {
        return notificationMessage;
    }
}
