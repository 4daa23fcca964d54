/*
 * Holds which architecture type the app uses, chosen lazily on first read: getArchitecture runs
 * initIfNeeded, which sets the type to FOLLOW once and marks it done, and resetInit clears that
 * mark so the next read runs the same step again.
 */
package com.ss.android.article.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConcernTypeConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int ARCHITECTURE_TYPE_FORUM = 0;
    public static final int ARCHITECTURE_TYPE_CONCERN = 1;
    public static final int ARCHITECTURE_TYPE_FOLLOW = 2;

    private static boolean sHasInited = false;
    /**
     * Stays FORUM only until the first read, because getArchitecture always initialises before
     * returning.
     */
    private static int sArchitectureType = ARCHITECTURE_TYPE_FORUM;

    public static int getArchitecture() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42429, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42429, new Class[0], Integer.TYPE)).intValue();
        }
        initIfNeeded();
        return sArchitectureType;
    }

    private static void initIfNeeded() {
        if (!sHasInited) {
            sArchitectureType = ARCHITECTURE_TYPE_FOLLOW;
            sHasInited = true;
        }
    }

    public static void resetInit() {
        sHasInited = false;
    }
}
