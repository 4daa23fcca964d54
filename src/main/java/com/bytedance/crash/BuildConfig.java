package com.bytedance.crash;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.crash";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cnNoasan";
  public static final int VERSION_CODE = 313;
  public static final String VERSION_NAME = "3.1.3";
  public static final String FLAVOR_region = "cn";
  public static final String FLAVOR_asan = "noasan";
  public static final boolean OVERSEA = false;
  public static final boolean ASAN = false;
}
