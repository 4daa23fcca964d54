/*
 * Reports unexpected-path events through Ensure at most once per tag, using one shared instance.
 * Both ensureNotReachHere overloads record the tag in a synchronized set via markOnce, and forward
 * to Ensure with the tag prefixed by TAG only when the tag is new; a PatchProxy patch for either
 * method replaces this logic.
 */
package com.bytedance.crash;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;

/**
 * 异常管理器。保证同一消息只上报一次
 */
public class NpthExceptionManager {
    private static final String TAG = "NPTH_";
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 记录已上报的消息 */
    private HashSet<String> mOnceMessages = new HashSet<>();


    private NpthExceptionManager() {

    }

    /**
     * Holder.INSTANCE is built when Holder is first initialised, which the JVM does once under its
     * class-initialisation lock, so concurrent first calls get the same object.
     */
    public static NpthExceptionManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9737, new Class[0], NpthExceptionManager.class)) {
            return (NpthExceptionManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9737, new Class[0], NpthExceptionManager.class);
        }
        return Holder.INSTANCE;
    }

    public void ensureNotReachHere(Throwable e, String tag) {
        if (PatchProxy.isSupport(new Object[]{e, tag}, this, changeQuickRedirect, false, 9738, new Class[]{Throwable.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{e, tag}, this, changeQuickRedirect, false, 9738, new Class[]{Throwable.class, String.class}, void.class);
        } else {
            // Both overloads share the set, keyed on the raw tag, so after ensureNotReachHere(e,
            // "x") a later ensureNotReachHere("x") sends nothing.
            if (markOnce(tag)) {
                Ensure.ensureNotReachHere(e, TAG + tag);
            }
        }
    }

    public void ensureNotReachHere(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 9739, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 9739, new Class[]{String.class}, void.class);
        } else {
            if (markOnce(tag)) {
                Ensure.ensureNotReachHere(TAG + tag);
            }
        }
    }

    private boolean markOnce(String tag) {
        // HashSet is not thread-safe, so add runs under the set's own lock; add returns false for
        // a tag already present, and nothing here removes entries.
        synchronized (mOnceMessages) {
            return mOnceMessages.add(tag);
        }
    }

    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final NpthExceptionManager INSTANCE = new NpthExceptionManager();

    }


}
