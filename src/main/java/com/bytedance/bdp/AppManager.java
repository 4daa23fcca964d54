package com.bytedance.bdp;

import android.content.Context;

import java.util.List;

/** The mini-app manager the handlers share; it is started with the application context before use. */
public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private Context context;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context the manager works in; a later call keeps the first. */
    public void initialize(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * Asks the host's open platform for an auth ticket of the app for these scopes. This app's host
     * has no such sign-in server, so the request fails as not supported.
     */
    public void requestAuthTicket(String appId, List<String> scopes, AuthTicketCallback callback) {
        callback.onFail(AuthTicketCallback.FailType.NOT_SUPPORTED, "host gives no auth ticket");
    }
}
