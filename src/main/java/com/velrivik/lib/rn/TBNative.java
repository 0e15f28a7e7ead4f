/*
 * Gives the panel's JavaScript a React Native module named TBNative; its IReactModule init and
 * release do nothing, so it holds no state.
 */
package com.velrivik.lib.rn;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The panel's native module "TBNative", registered by RnPackages.
 */
public class TBNative extends ReactContextBaseJavaModule implements IReactModule {

    public TBNative(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds the module by this exact name.
        return "TBNative";
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void release() {
    }
}
