package com.bytedance.ttstat;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ttstat";
  @Deprecated
  public static final String APPLICATION_ID = "com.bytedance.ttstat";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from default config.
  public static final String FEEDBACK_APPKEY = "YOUR_FEEDBACK_APPKEY";
}
