/*
 * Intent action strings and a router path shared by the React Native pages.
 */
package com.velrivik.lib.rn.constant;

public class RnConstant {
    public static final String RN_PAGE_ACTION = "com.velrivik.tsmart.RN_PAGE_ACTION";
    public static final String RN_FUNC_ACTION = "com.velrivik.tsmart.RN_FUNC_ACTION";
    public static final String ROUTER_PATH_DEVICE_DETAIL_ACTIVITY = "/rn/RNPageActivity";
}
