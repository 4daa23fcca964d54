package com.bytedance.bdp;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.bdp.bdpbase.manager.BdpManager;

/**
 * Where the runtime's preference stores live; a host registers it with BdpManager and may hand out
 * its own stores by overriding getSharedPreferences.
 */
public class SharedPrefsProvider {
    private static final SharedPrefsProvider DEFAULT = new SharedPrefsProvider();

    /** The host's registered provider, or the plain one while none is registered. */
    public static SharedPrefsProvider getInstance() {
        SharedPrefsProvider registered = BdpManager.getInst().getService(SharedPrefsProvider.class);
        return registered != null ? registered : DEFAULT;
    }

    public SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences obtainPreferences(Context context, String name) {
        return getSharedPreferences(context, name);
    }
}
