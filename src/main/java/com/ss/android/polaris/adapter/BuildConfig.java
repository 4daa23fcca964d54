package com.ss.android.polaris.adapter;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.ss.android.polaris.adapter";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FEEDBACK_APPKEY = "YOUR_FEEDBACK_APPKEY";
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.ss.android.polaris.adapter";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
