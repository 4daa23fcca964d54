package com.bytedance.bdp.serviceapi.hostimpl.hostmethod;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Stand-in for the host app's registry of the methods a mini app may call (callHostMethod): the
 * host methods are the host app's own, and this host registers none, so no method gives an answer.
 */
public class HostMethodManager {
    private static final HostMethodManager INSTANCE = new HostMethodManager();

    public static HostMethodManager getInstance() {
        return INSTANCE;
    }

    /** The answer of the host method registered under method; null: none is registered. */
    public BdpHostMethodResult invokeHostMethod(Activity activity, String method, JSONObject extra) {
        return null;
    }

    /** Whether a host method is registered under method; none is. */
    public boolean isRegistered(String method, JSONObject extra) {
        return false;
    }

    /** Runs the host method registered under method and hands its answer (null: none) to callback. */
    public void invoke(Activity activity, String method, JSONObject extra, HostMethod.HostMethodCallback callback) {
        callback.onResult(invokeHostMethod(activity, method, extra));
    }

    /** Hands an activity result to the host method registered under method; true: it took it. */
    public boolean onActivityResult(String method, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
