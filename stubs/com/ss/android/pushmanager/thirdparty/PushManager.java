/*
 * Stand-in for the maker's third-party push bridge (not served by any registry), written from
 * the app's callers: the vendor push SDKs are not part of this build, so no vendor channel is
 * available and registering one does nothing.
 */
package com.ss.android.pushmanager.thirdparty;

import android.content.Context;

public class PushManager {
    private static PushManager sInstance;

    public static synchronized PushManager inst() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public boolean isPushAvailable(Context context, int type) {
        return false;
    }

    public void registerPush(Context context, int type) {
    }
}
