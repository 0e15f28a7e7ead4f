package com.velrivik.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.velrivik.base.utils.RouterRuler;

/**
 * The application. baseApp is set and the router started when it is created; the app subclass
 * connects to its cloud in initCloud and disconnects in releaseCloud.
 */
public class BaseApplication extends Application {
    public static BaseApplication baseApp;
    public static int HOST_TYPE;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApp = this;
        RouterRuler.getInstance().init(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public void initCloud() {
    }

    public void releaseCloud() {
    }
}
