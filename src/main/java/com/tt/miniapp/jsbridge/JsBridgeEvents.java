package com.tt.miniapp.jsbridge;

import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONArray;

import java.util.Collections;
import java.util.Set;

/**
 * The host app's side of the JS bridge: the host events a mini app may listen to, and the log of
 * the host methods it calls. This host declares no events.
 */
public final class JsBridgeEvents {
    private static final String TAG = "JsBridgeEvents";
    private static final Set<String> HOST_EVENTS = Collections.emptySet();

    private JsBridgeEvents() {
    }

    public static boolean isSupported(String eventName) {
        return HOST_EVENTS.contains(eventName);
    }

    /** The JS APIs the host adds to the runtime's base set; this host adds none. */
    public static JSONArray getBaseJsApis() {
        return new JSONArray();
    }

    /** The host's own JS APIs: the host events a mini app may listen to. */
    public static JSONArray getCustomJsApis() {
        return new JSONArray(HOST_EVENTS);
    }

    public static void recordMethod(String method) {
        AppBrandLogger.i(TAG, "call host method", method);
    }

    public static void onMethodCall(String method) {
        recordMethod(method);
    }

    /** Whether the JS side decides about leaving the app (through a host event it listens to); none while the host declares no events. */
    public static boolean shouldInterceptExit() {
        return !HOST_EVENTS.isEmpty();
    }
}
