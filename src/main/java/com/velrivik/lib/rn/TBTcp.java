/*
 * Gives the panel's JavaScript a React Native module named TBTcp; its IReactModule init and
 * release do nothing, so it keeps no connection or state.
 */
package com.velrivik.lib.rn;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The panel's native module "TBTcp", registered by RnPackages.
 */
public class TBTcp extends ReactContextBaseJavaModule implements IReactModule {

    public TBTcp(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Panel code looks the module up by this exact string.
        return "TBTcp";
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void release() {
    }
}
