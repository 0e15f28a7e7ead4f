package com.velrivik.lib.httplib.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.velrivik.httplib.api.BaseApi;
import com.velrivik.httplib.https.action.IDownloadAction;
import com.velrivik.httplib.https.action.impl.DownloadAction;
import com.velrivik.httplib.https.callback.DownloadCallback;
import com.velrivik.lib.httplib.base.HttpFileCallback;
import com.velrivik.lib.httplib.http.impl.HttpDownloadFileTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;

/**
 * The older SDK's downloads, handed on to httplib's download (BaseApi.doDownload, which streams the
 * file through okhttp). Each task reports to the callback set last before it was submitted, on the main
 * thread (its callers set LiveData values there).
 */
public class HttpDownloadManager extends BaseApi {

    private static HttpDownloadManager sInstance;
    private final List<IDownloadAction> running = new ArrayList<>();
    private HttpFileCallback downloadCallback;
    private final Handler main = new Handler(Looper.getMainLooper());

    private HttpDownloadManager() {
    }

    public static synchronized HttpDownloadManager instance() {
        if (sInstance == null) {
            sInstance = new HttpDownloadManager();
        }
        return sInstance;
    }

    /**
     * httplib's HTTP manager, which downloads, is started with the SDK; it is started here if it is not yet.
     */
    public void init(Context context) {
        HttpRequestManager.instance().init(context);
    }

    public void setDownloadCallback(HttpFileCallback callback) {
        downloadCallback = callback;
    }

    /**
     * The file is written to the task's localPath + name, its folder made first; an address that is not
     * an http(s) URL fails at once.
     */
    public void submitTask(HttpDownloadFileTask task) {
        HttpFileCallback callback = downloadCallback;
        HttpUrl url = HttpUrl.parse(task.getUrl() == null ? "" : task.getUrl());
        if (url == null) {
            if (callback != null) callback.onFailure(task);
            return;
        }
        new File(task.getLocalPath()).mkdirs();
        final AtomicBoolean ended = new AtomicBoolean(false);
        IDownloadAction action = doDownload(url.resolve("/").toString(), url.toString(), task.getLocalPath() + task.getName(),
                new DownloadCallback() {
                    @Override
                    public void onStart(@NonNull DownloadAction action) {
                    }

                    @Override
                    public void onProgress(@NonNull DownloadAction action, int progress) {
                        task.setSizes(progress, 100);
                        if (callback != null) main.post(() -> callback.onProgressUpdate(task));
                    }

                    @Override
                    public void onFinish(@NonNull DownloadAction action, @NonNull String path) {
                        long length = new File(path).length();
                        task.setSizes(length, length);
                        ended.set(true);
                        done(action);
                        if (callback != null) main.post(() -> callback.onSuccess(task));
                    }

                    @Override
                    public void onFail(@NonNull DownloadAction action, String message, int code) {
                        ended.set(true);
                        done(action);
                        if (callback != null) main.post(() -> callback.onFailure(task));
                    }
                });
        synchronized (running) {
            // An action that failed at once (no network) was not sent and has reported already.
            if (action.isExecuted() && !ended.get()) running.add(action);
        }
    }

    private void done(IDownloadAction action) {
        synchronized (running) {
            running.remove(action);
        }
    }

    /**
     * Cancels the downloads still running (each ends through its callback's onFailure) and drops the
     * callback.
     */
    public void release() {
        synchronized (running) {
            for (IDownloadAction action : running) action.cancel();
            running.clear();
        }
        downloadCallback = null;
    }
}
