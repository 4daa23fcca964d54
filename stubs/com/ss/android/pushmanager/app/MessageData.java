/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: the common parameters of the push requests (device, app, version, channel), as the
 * app hands them over.
 */
package com.ss.android.pushmanager.app;

import java.util.HashMap;
import java.util.Map;

public class MessageData {
    private static MessageData sInstance;
    private final Map<String, String> mCommonParams = new HashMap<>();

    public static synchronized MessageData inst() {
        if (sInstance == null) {
            sInstance = new MessageData();
        }
        return sInstance;
    }

    public synchronized void putHttpCommonParams(Map<String, String> params) {
        if (params != null) {
            mCommonParams.putAll(params);
        }
    }

    /** A copy the caller may add to. */
    public synchronized Map<String, String> getHttpCommonParams() {
        return new HashMap<>(mCommonParams);
    }
}
