package com.bytedance.bdp;

import android.content.Context;
import android.content.SharedPreferences;

/** The mini-app key-value service: the preference store of a given name (BdpKvServiceImpl is the runtime's). */
public interface KvServiceFactory {
    SharedPreferences getSharedPreferences(Context context, String name);
}
