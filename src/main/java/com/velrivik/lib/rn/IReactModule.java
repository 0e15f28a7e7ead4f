package com.velrivik.lib.rn;

/**
 * A native module that RnPackages starts with the app context and releases with the app's cloud.
 */
public interface IReactModule {
    void init(android.content.Context context);

    void release();
}
