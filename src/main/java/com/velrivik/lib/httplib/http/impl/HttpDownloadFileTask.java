package com.velrivik.lib.httplib.http.impl;

import com.velrivik.lib.httplib.http.IHttpFileTask;

import java.io.File;

/**
 * A download of url into the folder dir under name. While it runs the sizes count in hundredths of the
 * file (httplib reports progress as a percentage); once done they are the file's length in bytes.
 */
public class HttpDownloadFileTask implements IHttpFileTask {
    private final String url;
    private final String localPath;
    private final String name;
    private long totalSize;
    private long currentSize;

    public HttpDownloadFileTask(String url, String dir, String name) {
        this.url = url;
        this.localPath = dir.endsWith(File.separator) ? dir : dir + File.separator;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public long getCurrentSize() {
        return currentSize;
    }

    public void setSizes(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
