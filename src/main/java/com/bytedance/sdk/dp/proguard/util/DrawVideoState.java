/*
 * Keeps a one-way has_draw_video flag as a process-wide singleton, backed by the guide preferences
 * from SpManager. The flag is loaded once when the instance is built. After that,
 * markDrawVideoOnce both tests the flag and sets it in memory and in the store.
 */
package com.bytedance.sdk.dp.proguard.util;

import com.bytedance.sdk.dp.proguard.config.SpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DrawVideoState {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile DrawVideoState instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean hasDrawnVideo = false;
    private Preferences store = SpManager.getGuideSp();

    private DrawVideoState() {
        this.hasDrawnVideo = this.store.getBoolean("has_draw_video", false);
    }

    public static DrawVideoState getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24165, new Class[0], DrawVideoState.class)) {
            return (DrawVideoState) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24165, new Class[0], DrawVideoState.class);
        }
        if (instance == null) {
            synchronized (DrawVideoState.class) {
                if (instance == null) {
                    instance = new DrawVideoState();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the previous value. The first call returns false and sets the flag in memory and
     * under has_draw_video in the store; every later call returns true, e.g. false, true, true.
     */
    public boolean markDrawVideoOnce() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24166, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24166, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean hadDrawn = this.hasDrawnVideo;
        if (!hadDrawn) {
            this.hasDrawnVideo = true;
            this.store.putBoolean("has_draw_video", true);
        }
        return hadDrawn;
    }
}
