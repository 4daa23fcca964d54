package com.ss.android.feed;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.ss.android.feed";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String FEEDBACK_APPKEY = "YOUR_FEEDBACK_APPKEY";
    public static final String LIBRARY_PACKAGE_NAME = "com.ss.android.feed";
}
