/*
 * Stores and reads configuration values for the LocationInfo interface through
 * MultiProcessAdTNCSharedProvider rather than a local SharedPreferences, so every process sees one
 * copy. Reads go through the provider's shared SharedValueReader. Writes gather a whole map into
 * one ConfigEditor and send it with a single apply.
 */
package com.bytedance.sdk.adtnc.provider;

import android.content.Context;

import com.bytedance.sdk.dp.proguard.location.LocationInfo;
import com.bytedance.sdk.dp.proguard.tnc2.TncLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 默认实现类
 *
 */
public class AdTNCDefaultProvider implements LocationInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getProviderString(Context context, String key, String que) {
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // body below is skipped; the same guard starts the other methods here.
        if (PatchProxy.isSupport(new Object[]{context, key, que}, this, changeQuickRedirect, false, 19132, new Class[]{Context.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, key, que}, this, changeQuickRedirect, false, 19132, new Class[]{Context.class, String.class, String.class}, String.class);
        }
        // Returns que when the key is absent or the lookup fails; a non-string cached value comes
        // back as text, e.g. an Integer 5 as "5" and a Boolean true as "1".
        String result = MultiProcessAdTNCSharedProvider.getReader(context).getString(key, que);
        TncLogger.logDetail("AdTNCDefaultProvider", "getProviderString", "result :", result);
        return result;
    }

    @Override
    public void saveMapToProvider(Context context, Map<String, ?> map) {
        if (PatchProxy.isSupport(new Object[]{context, map}, this, changeQuickRedirect, false, 19133, new Class[]{Context.class, Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, map}, this, changeQuickRedirect, false, 19133, new Class[]{Context.class, Map.class}, void.class);
            return;
        }
        try {
            MultiProcessAdTNCSharedProvider.ConfigEditor editor = MultiProcessAdTNCSharedProvider.createEditor(context);
            // A null map writes nothing and sends no insert.
            if (map != null) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    Object value = entry.getValue();
                    // Only these five types reach the editor; any other value, such as a Double,
                    // is skipped but still logged.
                    if (value instanceof Integer) {
                        editor.putInt(entry.getKey(), (int) value);
                    } else if (value instanceof Long) {
                        editor.putLong(entry.getKey(), (long) value);
                    } else if (value instanceof Float) {
                        editor.putFloat(entry.getKey(), (float) value);
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(entry.getKey(), (boolean) value);
                    } else if (value instanceof String) {
                        editor.putString(entry.getKey(), (String) value);
                    }
                    TncLogger.logDetailed("AdTNCDefaultProvider", "saveMapToProvider", "key :", entry.getKey(), "value :" + value);
                }
                // One apply sends every collected entry to the provider in a single insert call.
                editor.apply();
            }
        } catch (Throwable throwable) {
        }
    }
}
