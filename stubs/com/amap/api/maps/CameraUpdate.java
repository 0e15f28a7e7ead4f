// Stand-in for the AMap SDK (not available here): a camera move, worked out in Web Mercator as the SDK does.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float MIN_ZOOM = 3f, MAX_ZOOM = 20f;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** Bounds are fitted into the view less the padding; before layout only the centre moves. */
    CameraPosition apply(CameraPosition from, int width, int height) {
        if (bounds == null) return CameraPosition.fromLatLngZoom(target, clamp(zoom));
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        if (width <= 0 || height <= 0) return CameraPosition.fromLatLngZoom(centre, from.zoom);
        double x = (ne.longitude - sw.longitude) / 360;
        double y = (mercator(ne.latitude) - mercator(sw.latitude)) / (2 * Math.PI);
        double z = Math.min(fit(width - 2 * padding, x), fit(height - 2 * padding, y));
        return CameraPosition.fromLatLngZoom(centre, clamp((float) z));
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    /** The zoom at which a share of the world (256 px wide at zoom 0) spans the given pixels. */
    private static double fit(int pixels, double share) {
        return share <= 0 ? MAX_ZOOM : Math.log(Math.max(pixels, 1) / (256 * share)) / Math.log(2);
    }

    private static float clamp(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }
}
