package com.bytedance.bdp;

import android.content.Context;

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
}
