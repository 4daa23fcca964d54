package com.tt.miniapp.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The runtime's key-value stores: one private preferences file per store name.
 */
public final class KVUtil {
    private KVUtil() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
