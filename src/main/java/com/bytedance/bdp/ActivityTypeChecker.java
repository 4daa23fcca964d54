package com.bytedance.bdp;

import com.tt.miniapphost.MiniappHostBase;

/** Which kind of host activity a class is. */
public final class ActivityTypeChecker {
    private ActivityTypeChecker() {
    }

    /** True for the host activities that run mini games (the mini-app hosts, MiniappHostBase). */
    public static boolean isGameActivity(Class<?> activityClass) {
        return activityClass != null && MiniappHostBase.class.isAssignableFrom(activityClass);
    }
}
