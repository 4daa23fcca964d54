package com.ss.android.article.share;

public final class BuildConfig {
  public static final java.lang.String LIBRARY_PACKAGE_NAME = "com.ss.android.article.share";
  @java.lang.Deprecated()
  public static final java.lang.String APPLICATION_ID = "com.ss.android.article.share";
  public static final java.lang.String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final java.lang.String FEEDBACK_APPKEY = "YOUR_FEEDBACK_APPKEY";
  public static final java.lang.String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final java.lang.String VERSION_NAME = "";
}
