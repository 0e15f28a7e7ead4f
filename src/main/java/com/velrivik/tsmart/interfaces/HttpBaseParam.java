package com.velrivik.tsmart.interfaces;

/**
 * Names of request fields the older SDK's APIs share.
 */
public class HttpBaseParam {
    public static final String PARAM_DEVICE_ID = "deviceId";
    public static final String PARAM_RECORD_ID = "recordId";
    public static final String PARAM_PAGE_NUMBER = "page";
    public static final String PARAM_PAGE_SIZE = "limit";
}
