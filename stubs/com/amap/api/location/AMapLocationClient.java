// Stand-in for the AMap SDK (not available here): the location service; the position is the setting -Dstandin.location=lat,lng.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.RegeocodeAddress;

/**
 * Each fix is read from the system property {@code standin.location} ("lat,lng"; by default a point among the
 * seed stations of the stand-in cloud). A value that is not "lat,lng" (e.g. "none") gives a failed fix, error
 * code 13. Fixes arrive on the main looper: one per startLocation, or every 2 s (the SDK's default interval)
 * until stopLocation when the option is not "once".
 */
public class AMapLocationClient {
    public static final String SETTING = "standin.location";
    static final String DEFAULT_LOCATION = "31.2330,121.4790";
    private static final long INTERVAL_MS = 2000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        main.removeCallbacksAndMessages(null);
        main.post(this::report);
    }

    public void stopLocation() {
        main.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (!option.isOnceLocation()) main.postDelayed(this::report, INTERVAL_MS);
        if (listener != null) listener.onLocationChanged(fix());
    }

    private AMapLocation fix() {
        AMapLocation location = new AMapLocation("lbs");
        String setting = System.getProperty(SETTING, DEFAULT_LOCATION);
        String[] latLng = setting.split(",");
        try {
            location.setLatitude(Double.parseDouble(latLng[0].trim()));
            location.setLongitude(Double.parseDouble(latLng[1].trim()));
        } catch (RuntimeException e) {
            location.errorCode = 13;
            location.errorInfo = "no position: " + SETTING + " is \"" + setting + "\"";
            return location;
        }
        location.setTime(System.currentTimeMillis());
        if (option.isNeedAddress()) {
            location.address = RegeocodeAddress.near(location.getLatitude(), location.getLongitude(), 200f).getFormatAddress();
        }
        return location;
    }
}
