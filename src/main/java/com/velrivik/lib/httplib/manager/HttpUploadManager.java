package com.velrivik.lib.httplib.manager;

/**
 * The older SDK's uploads: the app's uploads go through httplib (BaseApi.doPostFile), so none is held
 * here and release has nothing to cancel.
 */
public class HttpUploadManager {

    private static HttpUploadManager sInstance;

    private HttpUploadManager() {
    }

    public static synchronized HttpUploadManager instance() {
        if (sInstance == null) {
            sInstance = new HttpUploadManager();
        }
        return sInstance;
    }

    public void release() {
    }
}
