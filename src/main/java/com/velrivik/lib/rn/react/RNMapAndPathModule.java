/*
 * A React Native module named RNMapAndPathModule that holds one map-change callback; init does
 * nothing and release drops the callback.
 */
package com.velrivik.lib.rn.react;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.velrivik.lib.rn.IReactModule;
import com.velrivik.tsmart.interfaces.MapChangeCallback;

/**
 * The robot panel's map and path module; map and path data go to the callback RnPackages sets.
 */
public class RNMapAndPathModule extends ReactContextBaseJavaModule implements IReactModule {
    private MapChangeCallback mMapDataCallback;

    public RNMapAndPathModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNMapAndPathModule";
    }

    /**
     * A later call replaces the earlier callback, and null clears it.
     */
    public void setMapDataCallback(MapChangeCallback callback) {
        mMapDataCallback = callback;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void release() {
        // After release, a callback must be set again with setMapDataCallback.
        mMapDataCallback = null;
    }
}
