// Stand-in for the AMap SDK (not available here): trip correction; there is no correction service, so the trip comes back as recorded.
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    private static LBSTraceClient instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    private LBSTraceClient() {
    }

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (instance == null) instance = new LBSTraceClient();
        return instance;
    }

    /** Answers on the main looper: the points unchanged with their length, or a failure when there are none. */
    public void queryProcessedTrace(int lineID, List<TraceLocation> locations, int coordinateType, TraceListener listener) {
        List<LatLng> points = new ArrayList<>();
        for (TraceLocation l : locations) points.add(new LatLng(l.getLatitude(), l.getLongitude()));
        main.post(() -> {
            if (points.isEmpty()) {
                listener.onRequestFailed(-1, "no trace points");
                return;
            }
            float distance = 0;
            for (int i = 1; i < points.size(); i++) distance += AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
            listener.onFinished(lineID, points, Math.round(distance), 0);
        });
    }
}
