package com.ss.android.common.shrink;

/**
 * The manager of the third-party libraries the app loads on demand; the application sets the
 * one it uses.
 */
public abstract class CoreThirdLibManager {
    private static volatile CoreThirdLibManager sInstance;

    public static void setInstance(CoreThirdLibManager instance) {
        sInstance = instance;
    }

    public static CoreThirdLibManager getInstance() {
        return sInstance;
    }
}
