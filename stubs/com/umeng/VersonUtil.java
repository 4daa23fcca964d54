/*
 * Stand-in for the analytics SDK's version holder (not served by any registry), written from the
 * app's callers: the version and channel the app reports under.
 */
package com.umeng;

public final class VersonUtil {
    public static volatile String sVersionName;
    public static volatile String sVersionCode;
    public static volatile String sUmengChannel;

    private VersonUtil() {
    }
}
