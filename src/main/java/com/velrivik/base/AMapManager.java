package com.velrivik.base;

import android.content.Context;
import android.location.Address;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.Locale;

/**
 * The map and location services (AMap). init runs once at start and tells the map SDK that its
 * privacy terms were shown and whether the user agreed, which the SDK needs before any use. It
 * also finds the phone's position (one fix) and the address of a point (reverse geocoding).
 */
public class AMapManager {
    private static final AMapManager INSTANCE = new AMapManager();

    public static AMapManager getInstance() {
        return INSTANCE;
    }

    private static final int GEOCODE_SUCCESS = 1000;
    private static final float GEOCODE_RADIUS = 200f;
    private Context context;

    /**
     * A position fix: its latitude and longitude, or a failure.
     */
    public interface AAMapLocationListener {
        void onLocation(double latitude, double longitude);

        void onFailure();
    }

    public void init(Context context, boolean isAgreePrivacy) {
        this.context = context.getApplicationContext();
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, isAgreePrivacy);
    }

    /**
     * One position fix.
     */
    public void getGPSLocation2(AAMapLocationListener listener) {
        AMapLocationClient client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(location -> {
            client.onDestroy();
            if (location != null && location.getErrorCode() == 0) {
                listener.onLocation(location.getLatitude(), location.getLongitude());
            } else {
                listener.onFailure();
            }
        });
        client.startLocation();
    }

    /**
     * The address of a point, as Android's Address in the given language.
     */
    public void getAddress(Locale language, double longitude, double latitude, AMapHttpCallback<Address> callback) {
        getPositionInfo(language, longitude, latitude, new AMapHttpCallback<RegeocodeResult>() {
            @Override
            public void onSuccess(RegeocodeResult result) {
                RegeocodeAddress regeocode = result.getRegeocodeAddress();
                Address address = new Address(language);
                address.setLatitude(latitude);
                address.setLongitude(longitude);
                address.setAdminArea(regeocode.getProvince());
                address.setLocality(regeocode.getCity());
                address.setSubLocality(regeocode.getDistrict());
                address.setAddressLine(0, regeocode.getFormatAddress());
                callback.onSuccess(address);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * The reverse geocode of a point.
     */
    public void getPositionInfo(Locale language, double longitude, double latitude, AMapHttpCallback<RegeocodeResult> callback) {
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode == GEOCODE_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(rCode, "no address");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, longitude), GEOCODE_RADIUS, GeocodeSearch.AMAP));
    }
}
