package com.jalrabex.szwl.travelingrainbow;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final boolean LOG_DEBUG = true;
  public static final String APPLICATION_ID = "com.qingxiang.jmzc";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "app";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "7.4.0";
}
