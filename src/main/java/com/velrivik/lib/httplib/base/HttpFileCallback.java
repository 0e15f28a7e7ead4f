package com.velrivik.lib.httplib.base;

import com.velrivik.lib.httplib.http.IHttpFileTask;

/**
 * What a file transfer reports: its end (the file is at localPath + name), its progress, and a failure.
 */
public abstract class HttpFileCallback {

    public abstract void onSuccess(IHttpFileTask task);

    public void onProgressUpdate(IHttpFileTask task) {
    }

    public abstract void onFailure(IHttpFileTask task);
}
