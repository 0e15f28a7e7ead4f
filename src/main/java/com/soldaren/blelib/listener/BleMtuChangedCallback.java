package com.soldaren.blelib.listener;

/**
 * Told, on the main thread, how an MTU request went: status true when the device took it; value is the MTU the
 * stack reported (the one to ask again with after a failure), current the MTU the packets are now cut to.
 */
public interface BleMtuChangedCallback {
    void onMtuChanged(boolean status, int value, int current);
}
