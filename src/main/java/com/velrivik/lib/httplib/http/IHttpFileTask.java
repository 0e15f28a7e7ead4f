package com.velrivik.lib.httplib.http;

/**
 * A file transfer: the folder (localPath, ending with a separator) and name of the local file, and how
 * much of it has moved (currentSize of totalSize).
 */
public interface IHttpFileTask {

    String getLocalPath();

    String getName();

    long getTotalSize();

    long getCurrentSize();
}
