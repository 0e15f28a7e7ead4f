// Stand-in for the AMap SDK (not available here): nearest point of a path.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class SpatialRelationUtil {
    private SpatialRelationUtil() {
    }

    /** The index and position of the path's vertex nearest to the point (null for an empty path). */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        Pair<Integer, LatLng> nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            float d = AMapUtils.calculateLineDistance(points.get(i), point);
            if (d < best) {
                best = d;
                nearest = Pair.create(i, points.get(i));
            }
        }
        return nearest;
    }
}
