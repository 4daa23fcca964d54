/*
 * Logs plugin-framework messages at verbose, debug, info, warning and error levels under a default
 * or given tag. The v, d, i and w methods write to logcat only while the static debug flag is set,
 * and in debug mode prefixMessage appends the caller's source location, found by walking the stack
 * past this class's frames. Error calls always go through logE. In a plugin process logE forwards
 * to MiraErrorLogReceiver; otherwise it writes to logcat and notifies Mira's event listener and
 * error reporter. The saveE variants also append a line to the shared installErrorLogs list before
 * logging.
 */
package com.bytedance.frameworks.plugin.util;

import android.util.Log;

import com.bytedance.frameworks.plugin.Mira;
import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.helper.ProcessHelper;
import com.bytedance.frameworks.plugin.receiver.MiraErrorLogReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MiraLogger {
   /**
    * Redirect hook given to every PatchProxy check at method entry; when a check reports support,
    * the method's own body is skipped.
    */
   public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "mira";

    /**
     * Global switch set by setDebug; it gates logcat output at the four lower levels and the
     * location suffix, but not error delivery.
     */
    private static boolean sDebug;

    // 记录安装过程的错误日志
    public static List<String> installErrorLogs = new CopyOnWriteArrayList<>();

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void v(String message) {

        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, 12622, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, 12622, new Class[]{String.class}, Void.TYPE);
        } else {
            // Single-argument forms delegate with the fixed TAG, so the same debug gating applies
            // to both forms.
            v(TAG, message);
        }
    }

    public static void d(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, 12623, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, 12623, new Class[]{String.class}, Void.TYPE);
        } else {
            d(TAG, message);
        }
    }

    public static void i(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, 12624, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, 12624, new Class[]{String.class}, Void.TYPE);
        } else {
            i(TAG, message);
        }

    }

    public static void w(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, 12625, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, 12625, new Class[]{String.class}, Void.TYPE);
        } else {
            w(TAG, message);
        }
    }

    public static void v(String tag, String message) {

        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, 12626, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, 12626, new Class[]{String.class, String.class}, Void.TYPE);
        } else if (sDebug) {
            // When debug is off the message is never prefixed or written.
            Log.v(tag, prefixMessage(message));
        }

    }

    public static void d(String tag, String message) {

        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, 12627, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, 12627, new Class[]{String.class, String.class}, Void.TYPE);
        } else if (sDebug) {
            Log.d(tag, prefixMessage(message));
        }
    }

    public static void i(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, 12628, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, 12628, new Class[]{String.class, String.class}, Void.TYPE);
        } else if (sDebug) {
            Log.i(tag, prefixMessage(message));
        }
    }

    public static void w(String tag, String message) {

        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, 12629, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, 12629, new Class[]{String.class, String.class}, Void.TYPE);
        } else if (sDebug) {
            Log.w(tag, prefixMessage(message));
        }
    }

    public static void e(String message) {

        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, 12630, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, 12630, new Class[]{String.class}, Void.TYPE);
        } else {
            // Unlike the lower levels, error logging is not gated by sDebug, and the null
            // throwable lets logE build one for listeners.
            logE(TAG, message, null);
        }
    }

    public static void e(String message, Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{message, throwable}, null, changeQuickRedirect, true, 12631, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, throwable}, null, changeQuickRedirect, true, 12631, new Class[]{String.class, Throwable.class}, Void.TYPE);
        } else {
            logE(TAG, message, throwable);
        }
    }

    public static void e(String tag, String message) {

        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, 12632, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, 12632, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            logE(tag, message, null);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, 12633, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, 12633, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            logE(tag, message, throwable);
        }
    }

    /**
     * Shared sink for every e and saveE overload; the tag is used only for the logcat line.
     */
    private static void logE(String tag, String message, Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, 12634, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, 12634, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            // In a plugin process the message and throwable go to MiraErrorLogReceiver.send
            // instead, with no logcat line or listener call from here.
            if (ProcessHelper.isPluginProcess(PluginApplication.getAppContext())) {
                MiraErrorLogReceiver.send(message, throwable);
            } else {
                // Otherwise the message is prefixed, with the location suffix only in debug, and
                // written to logcat before the listener and reporter are told.
                String msg = prefixMessage(message);
                Log.e(tag, msg, throwable);
                if (Mira.getMiraEventListener() != null) {
                    // Listeners always get a non-null Throwable: when none was passed, one is
                    // built from the prefixed message. Because the variable is reassigned, the
                    // reporter below receives that same instance.
                    if (throwable == null) {
                        throwable = new Throwable(msg);
                    }
                    Mira.getMiraEventListener().onError(msg, throwable);
                }

                if (Mira.getMiraErrorReporter() != null) {
                    if (throwable == null) {
                        throwable = new Throwable(msg);
                    }
                    Mira.getMiraErrorReporter().onError(msg, throwable);
                }
            }
        }
    }

    private static String prefixMessage(String message) {

        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, 12635, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, 12635, new Class[]{String.class}, String.class);
        } else {
            if (sDebug) {
                // Example: in debug, "load failed" becomes "load
                // failed\t\t[Caller.run(Caller.java:42)]", naming the first frame outside this
                // class; otherwise the message is returned unchanged.
                message += getTraceInfo();
            }
            return message;
        }
    }

    private static String getTraceInfo() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12636, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12636, new Class[0], String.class);
        } else {
            StringBuilder sb = new StringBuilder();

            try {
                // A fresh Throwable captures the current stack, whose first frames all belong to
                // this class.
                StackTraceElement[] trace = (new Throwable()).getStackTrace();
                int stackOffset = getStackOffset(trace);
                // If no frame outside this class exists, getStackOffset returns -1, the index
                // throws, and the catch appends "[No Trace Info]" instead.
                StackTraceElement e = trace[stackOffset];
                sb.append("\t\t[");
                sb.append(e.toString());
                sb.append("]");
            } catch (Exception e) {
                // The failure itself is printed to stderr while the log line still gets a
                // placeholder.
                e.printStackTrace();
                sb.append("\t\t[No Trace Info]");
            }

            return sb.toString();
        }
    }

    private static int getStackOffset(StackTraceElement[] trace) {

        if (PatchProxy.isSupport(new Object[]{trace}, null, changeQuickRedirect, true, 12637, new Class[]{StackTraceElement[].class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{trace}, null, changeQuickRedirect, true, 12637, new Class[]{StackTraceElement[].class}, Integer.TYPE);
        } else {
            // Scanning starts at 1 because frame 0 is getTraceInfo itself. For frames
            // getTraceInfo, prefixMessage, d(tag, message), d(message), Caller, the first class
            // that is not MiraLogger is at index 4, the code that called the logger.
            int i = 1;
            for (int n = trace.length; i < n; ++i) {
                if (!trace[i].getClassName().equals(MiraLogger.class.getName())) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * 存储错误日志到本地和logcat
     */
    public static void saveE(String message) {

        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, 12638, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, 12638, new Class[]{String.class}, Void.TYPE);
        } else {
            // The entry is stored in installErrorLogs whatever process this runs in, and is then
            // handed to logE for the usual routing.
            save(message, null);
            logE(TAG, message, null);
        }
    }

    /**
     * 存储错误日志到本地和logcat
     */
    public static void saveE(String message, Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{message, throwable}, null, changeQuickRedirect, true, 12639, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, throwable}, null, changeQuickRedirect, true, 12639, new Class[]{String.class, Throwable.class}, Void.TYPE);
        } else {
            save(message, throwable);
            logE(TAG, message, throwable);
        }
    }

    /**
     * 存储错误日志到本地和logcat
     */
    public static void saveE(String tag, String message) {

        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, 12640, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, 12640, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // The tag affects only the logcat line; the stored entry holds just the message and
            // throwable.
            save(message, null);
            logE(tag, message, null);
        }
    }

    /**
     * 存储错误日志到本地和logcat
     */
    public static void saveE(String tag, String message, Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, 12641, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, 12641, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            save(message, throwable);
            logE(tag, message, throwable);
        }
    }

    private static void save(String message, Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{message, throwable}, null, changeQuickRedirect, true, 12642, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, throwable}, null, changeQuickRedirect, true, 12642, new Class[]{String.class, Throwable.class}, Void.TYPE);
        } else {
            // Entries look like "message=copy failed" or "message=copy failed
            // throwable=java.io.IOException: disk full", using the throwable's toString.
            String msg = "message=" + message;

            if (throwable != null) {
                msg = msg + " " + "throwable=" + throwable.toString();
            }

            // Nothing in this class removes entries. Because CopyOnWriteArrayList copies on each
            // add, readers can iterate the list while other threads append, without locking.
            installErrorLogs.add(msg);
        }
    }
}
