package com.velrivik.base;

import android.content.Context;

import com.amap.api.maps.MapsInitializer;

/**
 * The map and location services (AMap). init runs once at start and tells the map SDK that its
 * privacy terms were shown and whether the user agreed, which the SDK needs before any use.
 */
public class AMapManager {
    private static final AMapManager INSTANCE = new AMapManager();

    public static AMapManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean isAgreePrivacy) {
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, isAgreePrivacy);
    }
}
