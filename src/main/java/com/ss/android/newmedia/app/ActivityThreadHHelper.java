/*
 * Installs a wrapper Handler.Callback on the ActivityThread handler held in field mH, so that
 * selected exceptions thrown while it handles framework messages are swallowed instead of crashing
 * the process. tryHackActivityThreadH reaches the handler and its current callback by reflection,
 * then replaces that callback with an ActivityThreadHCallBack that holds both. The wrapper runs
 * the previous callback first and, if that callback does not consume the message, calls the
 * handler's own handleMessage inside a try block. A caught Throwable goes through the
 * is...Exception checks: a match marks the message handled, and anything else is rethrown.
 */
package com.ss.android.newmedia.app;

import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.reflect.Reflect;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityThreadHHelper {
    /**
     * Patch slot: when a patch is installed here, PatchProxy.isSupport is true for a matching
     * method id, and the call goes to accessDispatch instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each call wraps whatever mCallback is current, so a second call nests a new wrapper around
     * the first one.
     */
    public static void tryHackActivityThreadH() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49317, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49317, new Class[0], Void.TYPE);
            return;
        }
        try {
            Reflect activityThreadReflect = Reflect.on(Class.forName("android.app.ActivityThread")).call("currentActivityThread");
            if (activityThreadReflect != null) {
                Handler mHandler = (Handler) activityThreadReflect.field("mH", Class.forName("android.app.ActivityThread$H")).get();
                if (mHandler != null) {
                    Reflect reflectH = Reflect.on(mHandler);
                    // The existing callback is read before it is replaced and is kept inside the
                    // wrapper, so it still sees every message first.
                    reflectH.set("mCallback", new ActivityThreadHCallBack(mHandler, (Handler.Callback) reflectH.field("mCallback", Handler.Callback.class).get()));
                }
            }
        } catch (Throwable th) {
            // If a hidden member is renamed or inaccessible, reflection fails and only a stack
            // trace is printed; the handler is then left unwrapped.
            th.printStackTrace();
        }
    }

    private static class ActivityThreadHCallBack implements Handler.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;
        Handler mH;
        Handler.Callback mHCallBack;

        public ActivityThreadHCallBack(Handler handler, Handler.Callback callback) {
            this.mH = handler;
            this.mHCallBack = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            boolean retVal;
            boolean retVal2;
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 49318, new Class[]{Message.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 49318, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
            }
            // A null message skips the try block and the handler's own handleMessage; only the
            // previous callback, if there is one, sees it.
            if (msg == null) {
                if (this.mHCallBack != null) {
                    return this.mHCallBack.handleMessage(msg);
                }
                return false;
            }
            try {
                if (this.mHCallBack == null || !this.mHCallBack.handleMessage(msg)) {
                    retVal2 = false;
                } else {
                    retVal2 = true;
                }
                // When the previous callback declines, H's handleMessage is called here so that
                // its exceptions reach the catch below; true is returned either way, so
                // Handler.dispatchMessage does not run handleMessage a second time.
                if (!retVal2) {
                    if (this.mH != null) {
                        this.mH.handleMessage(msg);
                    }
                    retVal = true;
                } else {
                    retVal = true;
                }
                return retVal;
            } catch (Throwable e) {
                // A match in any of these checks turns the exception into a handled message by
                // returning true; an exception that none of them matches is rethrown unchanged.
                if (!isVirtualAppException(e)) {
                    if (!isRemoteServiceException(e)) {
                        if (!isPushClassNotFoundException(e)) {
                            if (!isKillPkgException(e)) {
                                throw e;
                            }
                            return true;
                        }
                        return true;
                    }
                    return true;
                }
                return true;
            }
        }

        /**
         * The result depends only on whether the class named below can be loaded in this process;
         * apart from the null check, the thrown exception itself is not inspected.
         */
        private boolean isVirtualAppException(Throwable e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 49319, new Class[]{Throwable.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 49319, new Class[]{Throwable.class}, Boolean.TYPE)).booleanValue();
            } else if (e == null) {
                return false;
            } else {
                try {
                    if (Class.forName("com.lody.virtual.client.local.VActivityManager") == null) {
                        return false;
                    }
                    return true;
                } catch (ClassNotFoundException e1) {
                    Logger.i("VirtualAppException", "Not virtual app exception.");
                    return false;
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    return false;
                }
            }
        }

        private boolean isRemoteServiceException(Throwable e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 49320, new Class[]{Throwable.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 49320, new Class[]{Throwable.class}, Boolean.TYPE)).booleanValue();
            } else if (e == null) {
                return false;
            } else {
                try {
                    // The class name must match exactly, so subclasses are not accepted. For
                    // example, the message "  Bad notification for startForeground" is trimmed and
                    // then matches. A null message throws inside the try and yields false.
                    if (!"android.app.RemoteServiceException".equals(e.getClass().getName()) || !e.getMessage().trim().startsWith("Bad notification")) {
                        return false;
                    }
                    return true;
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    return false;
                }
            }
        }

        private boolean isKillPkgException(Throwable e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 49321, new Class[]{Throwable.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 49321, new Class[]{Throwable.class}, Boolean.TYPE)).booleanValue();
            } else if (e == null) {
                return false;
            } else {
                try {
                    // This needs an exact java.lang.SecurityException whose trimmed message
                    // contains "cannot kill pkg:" anywhere, as in "Permission Denial: cannot kill
                    // pkg: x". A null message ends in the catch and gives false.
                    if (!"java.lang.SecurityException".equals(e.getClass().getName()) || e.getMessage().trim().indexOf("cannot kill pkg:") == -1) {
                        return false;
                    }
                    return true;
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    return false;
                }
            }
        }

        private boolean isPushClassNotFoundException(Throwable e) {
            return false;
        }
    }
}
