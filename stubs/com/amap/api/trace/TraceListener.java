// Stand-in for the AMap SDK (not available here): receives a corrected trip.
package com.amap.api.trace;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface TraceListener {
    void onRequestFailed(int errorCode, String description);

    void onTraceProcessing(int lineID, int index, List<LatLng> segments);

    /** {@code distance} in metres, {@code waitingTime} in seconds. */
    void onFinished(int lineID, List<LatLng> points, int distance, int waitingTime);
}
