package com.velrivik.commondialoglib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.velrivik.commondialoglib";
  public static final String BUILD_TYPE = "release";
  public static final int HOST_TYPE = 2;
  public static final int SUPPROT_ACCOUNT_TYPE = 3;
  public static final boolean SUPPROT_BIKE = Boolean.parseBoolean("false");
  public static final boolean SUPPROT_MODIFY_MODEL = Boolean.parseBoolean("false");
  public static final boolean SUPPROT_MUL_OPERATOR = Boolean.parseBoolean("false");
  public static final boolean SUPPROT_EXCHANGE = Boolean.parseBoolean("true");
  // Field from product flavor
  public static final String FLAVOR = "AcmeChinaEnvTest";
  // Field from product flavor
  public static final String FLAVOR_area = "China";
  // Field from product flavor
  public static final String FLAVOR_env = "envTest";
  // Field from product flavor
  public static final String FLAVOR_operator = "Acme";
}
