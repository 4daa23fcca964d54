package com.bytedance.bdp.serviceapi.hostimpl.hostmethod;

import android.app.Activity;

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
}
