// Stand-in for the AMap SDK (not available here): a marker sent along a path; it stands at the start and jumps to the end when the duration is up.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    public interface MoveListener {
        /** The distance still to go, in metres. */
        void move(double distance);
    }

    private final AMap map;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private BitmapDescriptor descriptor;
    private Marker marker;
    private int totalDuration = 10;
    private MoveListener moveListener;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) marker.setIcon(descriptor);
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        if (points.isEmpty()) return;
        if (marker == null) marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor));
        else marker.setPosition(points.get(0));
    }

    /** In seconds. */
    public void setTotalDuration(int seconds) {
        totalDuration = seconds;
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public void startSmoothMove() {
        if (marker == null) return;
        // The listener is called only once, with 0, when the marker lands on the last point;
        // AMap's SmoothMoveMarker calls it repeatedly with the distance still left as the marker
        // advances.
        main.postDelayed(() -> {
            marker.setPosition(points.get(points.size() - 1));
            if (moveListener != null) moveListener.move(0.0);
        }, totalDuration * 1000L);
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        if (marker != null) marker.remove();
        marker = null;
    }
}
