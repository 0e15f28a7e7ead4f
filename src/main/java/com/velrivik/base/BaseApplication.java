package com.velrivik.base;

import android.app.Application;

/**
 * The application. baseApp is set when it is created; the app subclass connects to its cloud in
 * initCloud and disconnects in releaseCloud.
 */
public class BaseApplication extends Application {
    public static BaseApplication baseApp;
    public static int HOST_TYPE;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApp = this;
    }

    public void initCloud() {
    }

    public void releaseCloud() {
    }
}
