/*
 * Raises a platform finalizer limit through reflection and later restores it. start reads
 * java.lang.Daemons.MAX_FINALIZE_NANOS into a static field, then sets the live value to
 * Long.MAX_VALUE; stop writes the saved value back. Order matters: stop before a successful start
 * sees 0 in the saved field and does nothing. getInstance is synchronized and lazily creates one
 * shared instance, and each public method first lets PatchProxy take the call when a patch
 * supports it.
 */
package com.bytedance.article.common.crash;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

/**
 * 系统奔溃管理类
 */
public class SystemCrashManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static SystemCrashManager sInstance = null;
    /**
     * Saved original limit; it stays 0 until updateDaemonsTime reads it, and revertDaemonsTime
     * treats a value above 0 as something to restore.
     */
    private static long MAX_FINALIZE_NANOS;

    public static synchronized SystemCrashManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 816, new Class[0], SystemCrashManager.class)) {
            return (SystemCrashManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 816, new Class[0], SystemCrashManager.class);
        }
        if (sInstance == null) {
            sInstance = new SystemCrashManager();
        }
        return sInstance;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 817, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 817, new Class[0], Void.TYPE);
        } else {
            updateDaemonsTime();
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 818, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 818, new Class[0], Void.TYPE);
        } else {
            revertDaemonsTime();
        }
    }

    private void updateDaemonsTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 819, new Class[0], Void.TYPE);
            return;
        }
        try {
            // A missing class or field, or a denied access, is printed and leaves the limit
            // unchanged. If the read succeeds but the write fails, the saved value is still
            // recorded.
            Class daemonsCls = Class.forName("java.lang.Daemons");
            Field maxFiledField = daemonsCls.getDeclaredField("MAX_FINALIZE_NANOS");
            maxFiledField.setAccessible(true);
            // The read comes before the write, so the saved value is the limit in force before
            // this call.
            MAX_FINALIZE_NANOS = (long) maxFiledField.get(null);
            // Stores Long.MAX_VALUE, the largest long, in place of the current limit.
            maxFiledField.set(null, Long.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void revertDaemonsTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 820, new Class[0], Void.TYPE);
            return;
        }
        // Nothing is restored unless an earlier read saved a positive value.
        if (MAX_FINALIZE_NANOS > 0) {
            try {
                Class daemonsCls = Class.forName("java.lang.Daemons");
                Field maxFiledField = daemonsCls.getDeclaredField("MAX_FINALIZE_NANOS");
                maxFiledField.setAccessible(true);
                maxFiledField.set(null, MAX_FINALIZE_NANOS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
