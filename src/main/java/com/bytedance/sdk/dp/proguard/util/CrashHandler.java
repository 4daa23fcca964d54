/*
 * Installs itself as the process-wide default uncaught-exception handler and counts crashes whose
 * stack trace mentions the SDK's package, keeping the count and window start in a properties file
 * under the crash cache directory. When the count reaches three inside one window, it deletes that
 * file, the SDK cache root and the shared preferences. Every exception is then passed to the
 * handler that was the default before, so normal crash handling still runs.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.config.SpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Robust hotfix hook; when a patch exists for a method, PatchProxy dispatches to it and the
     * local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The default handler captured before this one was installed; every exception is forwarded to
     * it after counting.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Absolute path of the crash cache directory; it stays null when no app context existed or the
     * lookup threw, and recordCrash retries the lookup.
     */
    private String logDir;

    public static CrashHandler getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24118, new Class[0], CrashHandler.class)) {
            return (CrashHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24118, new Class[0], CrashHandler.class);
        }
        // Nothing is cached: each call builds a handler that replaces the default again, so a
        // second instance would capture and forward to the first.
        return new CrashHandler();
    }

    private CrashHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The old default must be read before this call, otherwise defaultHandler would point at
        // this instance.
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.initLogDir();
    }

    private void initLogDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24119, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24119, new Class[0], Void.TYPE);
            return;
        }
        Context context = AppContextHolder.getAppContext();
        // Without a context logDir stays unset; recordCrash calls this again at crash time.
        if (context == null) {
            return;
        }
        try {
            this.logDir = CacheDirUtils.getCrashCacheDir(context).getAbsolutePath();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{thread, throwable}, this, changeQuickRedirect, false, 24120, new Class[]{Thread.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thread, throwable}, this, changeQuickRedirect, false, 24120, new Class[]{Thread.class, Throwable.class}, Void.TYPE);
            return;
        }
        boolean containPrivate = false;
        try {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            String stackTrace = stringWriter.toString();
            if (stackTrace != null) {
                // Only traces containing the package name of DPSdk, such as a frame from a class
                // under that package, are counted; other crashes are only forwarded.
                containPrivate = stackTrace.contains(DPSdk.class.getPackage().getName());
            }
        } catch (Throwable ignored) {
        }
        if (containPrivate) {
            this.recordCrash(thread, throwable);
        }
        // Skips forwarding when there is no previous handler or it is this instance, which would
        // otherwise call itself.
        if (this.defaultHandler != null && this.defaultHandler != this) {
            this.defaultHandler.uncaughtException(thread, throwable);
        }
    }

    // Counts SDK crashes; three crashes within five minutes wipe the SDK's cache and preferences.
    private void recordCrash(Thread thread, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{thread, throwable}, this, changeQuickRedirect, false, 24121, new Class[]{Thread.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thread, throwable}, this, changeQuickRedirect, false, 24121, new Class[]{Thread.class, Throwable.class}, Void.TYPE);
            return;
        }
        boolean needClean = false;
        boolean resetTime = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            if (TextUtils.isEmpty(this.logDir)) {
                // Retries the lookup in case the app context was not available when the handler
                // was built.
                initLogDir();
            }
            if (TextUtils.isEmpty(this.logDir)) {
                return;
            }
            File file = new File(this.logDir, "dp_crash.pro");
            if (file.exists() && file.isFile() && file.canRead()) {
                int lastCount = 0;
                long lastTime = 0;
                Properties props = new Properties();
                fis = new FileInputStream(file);
                props.load(fis);
                String count = props.getProperty("count", "0");
                String lastTimeStr = props.getProperty("last_time", "0");
                // A malformed stored value makes valueOf throw; the outer catch logs it and this
                // crash is not counted.
                lastCount = Integer.valueOf(count);
                lastTime = Long.valueOf(lastTimeStr);
                long curTime = System.currentTimeMillis();
                // 300000 ms is five minutes from last_time, which is rewritten only when a window
                // restarts. Example: crashes at 0, 2 and 4 minutes give counts 1, 2 and 3 and
                // trigger the clean; a crash at 6 minutes instead resets the count to 1 and
                // last_time to now.
                if (curTime - lastTime < 300000) {
                    resetTime = false;
                    lastCount++;
                } else {
                    resetTime = true;
                    lastCount = 1;
                }
                if (lastCount >= 3) {
                    needClean = true;
                }
                if (needClean) {
                    // The reset only shows in the log line, because the cleaning branch deletes
                    // the file instead of storing it.
                    lastCount = 0;
                }
                DPLog.error("DPCrash", "==" + lastCount + ", " + needClean + ", " + resetTime);
                if (!needClean) {
                    props.setProperty("count", String.valueOf(lastCount));
                    if (resetTime) {
                        // last_time marks the window start, so it moves only when the window
                        // restarts, not on each counted crash.
                        props.setProperty("last_time", String.valueOf(System.currentTimeMillis()));
                    }
                    // Rewrites the file with the updated properties while fis is still open; both
                    // streams are closed in finally.
                    fos = new FileOutputStream(file);
                    props.store(fos, "dp_crash_info");
                } else {
                    try {
                        // Deleting the file makes the next crash take the first-crash branch.
                        file.delete();
                    } catch (Throwable ignored) {
                    }
                }
            } else {
                // Reached when the file is missing or unreadable: a new window starts with count 1
                // at the current time.
                Properties props2 = new Properties();
                props2.setProperty("count", String.valueOf(1));
                props2.setProperty("last_time", String.valueOf(System.currentTimeMillis()));
                fos = new FileOutputStream(file);
                props2.store(fos, "dp_crash_info");
                DPLog.error("DPCrash", "==first");
            }
            if (needClean) {
                // Reached only on the third crash in a window; any exception earlier in the try
                // skips the clean.
                cleanCache();
            }
        } catch (Throwable e) {
            DPLog.error("DPCrash", "crash count error", e);
        } finally {
            // Closes whichever streams were opened; either may still be null.
            IoUtils.closeQuietly(fis, fos);
        }
    }

    private void cleanCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24122, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24122, new Class[0], Void.TYPE);
            return;
        }
        DPLog.error("DPCrash", "clean1");
        try {
            String cacheDir = CacheDirUtils.getCacheRoot(AppContextHolder.getAppContext());
            if (!TextUtils.isEmpty(cacheDir)) {
                CacheDirUtils.deleteFile(new File(cacheDir));
            }
        } catch (Throwable ignored) {
        }
        DPLog.error("DPCrash", "clean2");
        // Separate try so the preferences are still cleared when deleting the cache root failed.
        try {
            SpManager.clearSharedPrefs();
        } catch (Throwable ignored) {
        }
    }
}
