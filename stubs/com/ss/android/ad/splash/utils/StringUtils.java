/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return com.bytedance.common.utility.StringUtils.isEmpty(s);
    }
}
