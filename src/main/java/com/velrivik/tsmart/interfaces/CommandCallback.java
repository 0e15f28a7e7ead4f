package com.velrivik.tsmart.interfaces;

/**
 * Told, on the main thread, of a device's answer to a command sent over the local network.
 */
public interface CommandCallback {
    void onProgressMessage(ICommandReceive iCommandReceive);
}
