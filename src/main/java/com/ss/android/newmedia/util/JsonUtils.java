/*
 * Reads a JSON field as a long without throwing, and treats anything it cannot read as 0.
 */
package com.ss.android.newmedia.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static long optLong(JSONObject jsonObject, String key) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, key}, null, changeQuickRedirect, true, 50565, new Class[]{JSONObject.class, String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{jsonObject, key}, null, changeQuickRedirect, true, 50565, new Class[]{JSONObject.class, String.class}, Long.TYPE)).longValue();
        }
        long value = 0;
        if (jsonObject == null) {
            return 0;
        }
        // optString turns numbers into text and yields an empty string for a missing key. So "42"
        // and 42 both give 42, while a missing key, "1.5" or a value beyond the long range fails
        // to parse and gives 0.
        String strValue = jsonObject.optString(key);
        try {
            return Long.valueOf(strValue).longValue();
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
