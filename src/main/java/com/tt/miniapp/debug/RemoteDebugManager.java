package com.tt.miniapp.debug;

import org.json.JSONException;
import org.json.JSONObject;

import com.tt.miniapphost.AppBrandLogger;

/**
 * The game's remote debugging: whether it is on, the debugger's address the engine connects to,
 * and the runtime's state, which goes to the debugger each time it changes while debugging is on.
 */
public class RemoteDebugManager {
    private static final String TAG = "RemoteDebugManager";
    private static final RemoteDebugManager INSTANCE = new RemoteDebugManager();

    public volatile boolean remoteDebugEnabled;
    public volatile String remoteDebugUrl;
    private final JSONObject debugState = new JSONObject();

    public static RemoteDebugManager getInstance() {
        return INSTANCE;
    }

    /** Null arguments keep the state they would set; the code is set as given. */
    public synchronized void updateDebugState(String state, String url, String errMsg, int errCode, Boolean jsCoreReady, Boolean viewReady) {
        try {
            if (state != null) {
                debugState.put("state", state);
            }
            if (url != null) {
                debugState.put("url", url);
            }
            if (errMsg != null) {
                debugState.put("errMsg", errMsg);
            }
            debugState.put("errCode", errCode);
            if (jsCoreReady != null) {
                debugState.put("jsCoreReady", jsCoreReady.booleanValue());
            }
            if (viewReady != null) {
                debugState.put("viewReady", viewReady.booleanValue());
            }
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, e);
        }
        if (remoteDebugEnabled) {
            DebugManager.getInst().sendMessage(debugState.toString());
        }
    }
}
