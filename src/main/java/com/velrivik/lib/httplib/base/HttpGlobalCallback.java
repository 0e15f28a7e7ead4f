package com.velrivik.lib.httplib.base;

/**
 * The app-wide callback HttpClient keeps for every request (setGlobalHttpNormalCallback).
 */
public interface HttpGlobalCallback {
}
