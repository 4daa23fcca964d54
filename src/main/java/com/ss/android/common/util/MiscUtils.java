package com.ss.android.common.util;

import com.bytedance.common.utility.Logger;

import org.json.JSONArray;

/**
 * Number parsing with a default, and id lists out of JSON.
 */
public class MiscUtils {

    public static boolean isDebugMode() {
        return Logger.debug();
    }

    public static int parseInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String str, long defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The ints of a JSON array string such as "[1,2]"; null when the string is empty or no
     * array.
     */
    public static int[] extractIntArrayFromJsonStr(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(str);
            int[] result = new int[array.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = array.getInt(i);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The longs of a JSON array; null for a null array, and 0 in place of an entry that is no
     * number.
     */
    public static long[] extractLongArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        long[] result = new long[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optLong(i);
        }
        return result;
    }
}
