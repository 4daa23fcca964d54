package com.bytedance.bdp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the runtime's preference stores live; a host registers it with BdpManager and may hand out
 * its own stores by overriding getSharedPreferences.
 */
public class SharedPrefsProvider {

    public SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences obtainPreferences(Context context, String name) {
        return getSharedPreferences(context, name);
    }
}
