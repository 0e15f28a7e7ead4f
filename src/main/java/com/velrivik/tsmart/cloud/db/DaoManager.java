/*
 * Keeps one DaoSession over the writable database file "tsmart.db", built for
 * BaseApplication.baseApp, and replaces it when that application object is no longer the one it
 * was built for. Callers reach the table DAOs through getInstance().getDaoSession().
 */
package com.velrivik.tsmart.cloud.db;

import android.app.Application;

import com.velrivik.base.BaseApplication;

/**
 * The app's local database ("tsmart.db"), opened on first use for the running application.
 */
public class DaoManager {
    private static DaoManager sInstance;
    private final Application application;
    private final DaoSession daoSession;

    private DaoManager(Application application) {
        this.application = application;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, "tsmart.db");
        // getWritableDb opens the file here, creating or upgrading the tables if needed, so the
        // first getInstance call does this disk work on the calling thread.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DaoManager getInstance() {
        // Synchronized so two threads cannot each build a session; the identity check against
        // baseApp forces a new helper and session whenever baseApp is a different object.
        if (sInstance == null || sInstance.application != BaseApplication.baseApp) {
            sInstance = new DaoManager(BaseApplication.baseApp);
        }
        return sInstance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
