package com.ss.android.lockscreen.store.mode;

import com.ss.android.lockscreen.LockscreenTracker;

/** The lock screen's card style (1 articles only, 2 articles and short videos), as the host set it. */
public class LockscreenModeStore {
    private static final LockscreenModeStore INSTANCE = new LockscreenModeStore();

    public static LockscreenModeStore getInstance() {
        return INSTANCE;
    }

    public int getLockscreenStyle() {
        return LockscreenTracker.getInstance().getCardType();
    }
}
