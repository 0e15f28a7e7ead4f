package com.velrivik.userlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.velrivik.userlib";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "XiaoHaChinaEnvTest";
    public static final String FLAVOR_area = "China";
    public static final String FLAVOR_env = "envTest";
    public static final String FLAVOR_operator = "XiaoHa";
    public static final boolean SUPPROT_MUL_OPERATOR = false;
    public static final boolean SUPPROT_EXCHANGE = true;
    public static final boolean SUPPROT_BIKE = false;
    public static final boolean SUPPROT_MODIFY_MODEL = false;
    public static final int SUPPROT_ACCOUNT_TYPE = 3;
    public static final int HOST_TYPE = 2;
}
