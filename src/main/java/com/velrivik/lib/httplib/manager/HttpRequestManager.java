package com.velrivik.lib.httplib.manager;

import android.content.Context;

import com.velrivik.httplib.https.TSmartHttpManager;

/**
 * The older SDK's requests are httplib's (TSmartHttpManager, started with the SDK): this starts httplib's
 * manager for an app that did not start the SDK first.
 */
public class HttpRequestManager {

    private static HttpRequestManager sInstance;

    private HttpRequestManager() {
    }

    public static synchronized HttpRequestManager instance() {
        if (sInstance == null) {
            sInstance = new HttpRequestManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        TSmartHttpManager manager = TSmartHttpManager.Companion.getInstance();
        try {
            manager.getContext();
        } catch (IllegalArgumentException notStarted) {
            manager.init(context.getApplicationContext(), false);
        }
    }

    /**
     * httplib's manager stays: the SDK that started it releases it.
     */
    public void release() {
    }
}
