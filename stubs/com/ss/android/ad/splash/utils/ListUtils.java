/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.utils;

import java.util.Collection;

public class ListUtils {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
