/*
 * Holds the shared debug switch that gates all TNC logging and builds the
 * "adnet_tnc_config_"-prefixed key for a provider name.
 */
package com.bytedance.sdk.dp.proguard.tnc2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TncKeys {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so a change made on one thread is seen by the logging calls on other
     * threads.
     */
    public static volatile boolean debugEnabled = false;

    public static String configKey(String providerName) {
        if (PatchProxy.isSupport(new Object[]{providerName}, null, changeQuickRedirect, true, 24543, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{providerName}, null, changeQuickRedirect, true, 24543, new Class[]{String.class}, String.class);
        }
        // For example, provider name "x" gives "adnet_tnc_config_x", and a null name gives
        // "adnet_tnc_config_null".
        return "adnet_tnc_config_" + providerName;
    }
}
