/*
 * Persists and reads back one configuration string per provider through the provider's
 * location-info store, keyed by "tnc_config_" plus the provider name. Both methods are
 * synchronized on the class, so a save and a read never interleave, and both swallow any exception
 * rather than propagate it.
 */
package com.bytedance.sdk.dp.proguard.tnc2;

import com.bytedance.sdk.dp.proguard.location.LocationProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class TncConfigStore {
    /**
     * Hot-patch hook read by PatchProxy: when a patch is installed for one of these methods,
     * isSupport returns true and accessDispatch runs the patch in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static synchronized void saveConfig(LocationProvider provider, int type, String config) {
        if (PatchProxy.isSupport(new Object[]{provider, Integer.valueOf(type), config}, null, changeQuickRedirect, true, 24549, new Class[]{LocationProvider.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provider, Integer.valueOf(type), config}, null, changeQuickRedirect, true, 24549, new Class[]{LocationProvider.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        try {
            Map<String, String> values = new LinkedHashMap<>();
            // Only type 1 adds an entry; any other type leaves the map empty, and the empty map is
            // still passed to saveMapToProvider.
            switch (type) {
                case 1: {
                    values.put("tnc_config_" + provider.getProviderName(), config);
                    break;
                }
            }
            // A null location info skips the write without any error.
            if (provider.getLocationInfo() != null) {
                provider.getLocationInfo().saveMapToProvider(provider.getContext(), values);
            }
        } catch (Exception ignored) {
        }
    }

    public static synchronized String getConfig(LocationProvider provider, int type) {
        if (PatchProxy.isSupport(new Object[]{provider, Integer.valueOf(type)}, null, changeQuickRedirect, true, 24550, new Class[]{LocationProvider.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{provider, Integer.valueOf(type)}, null, changeQuickRedirect, true, 24550, new Class[]{LocationProvider.class, Integer.TYPE}, String.class);
        }
        String value = null;
        try {
            value = "";
            if (type == 1) {
                value = provider.getLocationInfo().getProviderString(provider.getContext(), "tnc_config_" + provider.getProviderName(), "");
            }
        } catch (Exception ignored) {
        }
        // A null from getProviderString, or any exception such as a null location info, ends in
        // the empty string, so callers never receive null.
        return value instanceof String ? String.valueOf(value) : "";
    }
}
