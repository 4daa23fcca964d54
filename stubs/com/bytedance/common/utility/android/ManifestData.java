/*
 * Stand-in for the maker's utility SDK (outside code, not served): reads the application's
 * <meta-data> values from the manifest.
 */
package com.bytedance.common.utility.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestData {
    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /** The meta-data value under the key as an int, 0 when it is absent or not a number. */
    public static int getInt(Context context, String key) {
        Bundle data = metaData(context);
        if (data == null) {
            return 0;
        }
        Object value = data.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The meta-data value under the key as text, or null when it is absent. */
    public static String getString(Context context, String key) {
        Bundle data = metaData(context);
        Object value = data == null ? null : data.get(key);
        return value == null ? null : value.toString();
    }
}
