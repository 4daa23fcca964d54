/*
 * Forwards info and error messages, with or without a tag, to a single static LogListener, and
 * silently drops them while no listener is set. ImageFactory.init installs the listener from its
 * config.
 */
package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.LogListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageLogger {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Holds the one listener for the whole process; null means logging is off.
     */
    private static LogListener listener;

    /**
     * The last call wins, and passing null turns logging off; unlike the log methods, this setter
     * has no patch guard.
     */
    public static void setListener(LogListener logListener) {
        listener = logListener;
    }

    public static void logInfo(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, 20548, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, 20548, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Read once into a local so the null check and the call use the same listener, even if
        // setListener runs in between.
        LogListener logListener = listener;
        if (logListener != null) {
            logListener.info(info);
        }
    }

    public static void logInfo(String tag, String info) {
        if (PatchProxy.isSupport(new Object[]{tag, info}, null, changeQuickRedirect, true, 20549, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, info}, null, changeQuickRedirect, true, 20549, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        LogListener logListener = listener;
        if (logListener != null) {
            logListener.info(tag, info);
        }
    }

    public static void logError(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, 20550, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, 20550, new Class[]{String.class}, Void.TYPE);
            return;
        }
        LogListener logListener = listener;
        if (logListener != null) {
            logListener.error(error);
        }
    }

    public static void logError(String tag, String error) {
        if (PatchProxy.isSupport(new Object[]{tag, error}, null, changeQuickRedirect, true, 20551, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, error}, null, changeQuickRedirect, true, 20551, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        LogListener logListener = listener;
        if (logListener != null) {
            logListener.error(tag, error);
        }
    }

}
