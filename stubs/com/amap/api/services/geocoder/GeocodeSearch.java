// Stand-in for the AMap SDK (not available here): geocoding; reverse geocodes are worked out from the seed places (RegeocodeAddress.near).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final int SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The answer comes later on the main looper, as from the SDK's worker. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        main.post(() -> {
            if (listener == null) return;
            RegeocodeAddress address = RegeocodeAddress.near(query.point.getLatitude(), query.point.getLongitude(), query.radius);
            listener.onRegeocodeSearched(new RegeocodeResult(address), SUCCESS);
        });
    }
}
