/*
 * Stand-in for the maker's TTNet SDK (not served by any registry), written from the app's callers:
 * which kind of network the device is on now (the system's network type, -1 when offline).
 */
package com.bytedance.ttnet.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetChannelSelect {
    public static int getNetType(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
