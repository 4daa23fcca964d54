/*
 * Supplies the download component with app-wide settings and helpers through the IDownloadConfig
 * methods, mostly by handing each request to an existing utility: network checks go to
 * NetworkUtils and BaseAppData, package checks to ToolUtils, dialog and notification builders to
 * this package's builder classes, and alarm scheduling to KitKatV19Compat. The inst method lazily
 * creates one shared instance. setCustomConfigValues sets two static flags, which are read back
 * inverted as the alarm wake-up and boot-receiver permissions. Both flags default to false, so
 * both features are allowed until a caller turns them off. Most methods first ask PatchProxy
 * whether a replacement is registered and, if so, return its result instead of running their own
 * body.
 */
package com.ss.android.newmedia.download.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.util.KitKatV19Compat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AppHooks;
import com.ss.android.common.download.IAlertDialogBuilder;
import com.ss.android.common.download.IDownloadConfig;
import com.ss.android.common.download.INotificationCompatBuilder;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.newmedia.BaseAppData;

import java.lang.ref.WeakReference;

public class DownloadConfig implements IDownloadConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread reading it outside the lock in inst sees a fully constructed
     * object, not a half-published one.
     */
    private static volatile DownloadConfig sInstance;
    private WeakReference<Context> mContextRef = null;

    /**
     * Static and shared by every caller, written only by setCustomConfigValues;
     * getAllowAlarmWakeUp returns its negation.
     */
    public static boolean sCloseAlarmWakeUp;

    public static boolean sCloseBootReceiver;

    private DownloadConfig(Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold onto a short-lived component such as an Activity.
        this.mContextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * Returns the shared instance, building it on the first call with that call's context;
     * contexts passed to later calls are ignored. The unlocked null test keeps later calls free of
     * locking, and the second test inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DownloadConfig inst(Context context) {
        // If PatchProxy reports a registered replacement for this method, its result is returned
        // and the body below is skipped; the other methods repeat this guard with their own
        // arguments and types.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 49605, new Class[]{Context.class}, DownloadConfig.class)) {
            return (DownloadConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 49605, new Class[]{Context.class}, DownloadConfig.class);
        }
        if (sInstance == null) {
            synchronized (DownloadConfig.class) {
                if (sInstance == null) {
                    sInstance = new DownloadConfig(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Stores the inverse of what the getters report: passing true for closeAlarmWakeUp makes
     * getAllowAlarmWakeUp return false. Only reads made after this call see the new values.
     */
    public static void setCustomConfigValues(boolean closeBootReceiver, boolean closeAlarmWakeUp) {
        sCloseBootReceiver = closeBootReceiver;
        sCloseAlarmWakeUp = closeAlarmWakeUp;
    }

    public boolean isNetworkAvailable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49606, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49606, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Does nothing, so a network-connected notice has no effect in this configuration.
     */
    public void onNetworkConnected() {
    }

    public boolean getAllowNetwork(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49607, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49607, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        return BaseAppData.getAllowNetwork(context);
    }

    public boolean getAllowInsideDownloadManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49608, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49608, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return BaseAppData.inst().getAllowInsideDownloadManager();
    }

    /**
     * -1 and -2 equal Android's DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE values.
     */
    public int getButtonPositive() {
        return -1;
    }

    public int getButtonNegative() {
        return -2;
    }

    public IAlertDialogBuilder getThemedAlertDlgBuilder(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49609, new Class[]{Context.class}, IAlertDialogBuilder.class)) {
            return (IAlertDialogBuilder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49609, new Class[]{Context.class}, IAlertDialogBuilder.class);
        }
        // A new builder is made on every call; nothing is cached between dialogs.
        return new DownloadAlertDialogBuilder(context);
    }

    public INotificationCompatBuilder createNotificationCompatBuilder(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49610, new Class[]{Context.class}, INotificationCompatBuilder.class)) {
            return (INotificationCompatBuilder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49610, new Class[]{Context.class}, INotificationCompatBuilder.class);
        }
        return new NotificationCompatBuilder(context);
    }

    /**
     * Example: after setCustomConfigValues(false, true), this returns false while
     * getAllowBootReceiver still returns true.
     */
    public boolean getAllowAlarmWakeUp() {
        return !sCloseAlarmWakeUp;
    }

    public boolean getAllowBootReceiver() {
        return !sCloseBootReceiver;
    }

    public boolean isApkInstalled(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, this, changeQuickRedirect, false, 49611, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName}, this, changeQuickRedirect, false, 49611, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return ToolUtils.isApkInstalled(context, packageName);
    }

    public boolean isPackageMatchApk(Context context, String packageName, String apkPath) {
        if (PatchProxy.isSupport(new Object[]{context, packageName, apkPath}, this, changeQuickRedirect, false, 49612, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName, apkPath}, this, changeQuickRedirect, false, 49612, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return ToolUtils.isPackageMatchApk(context, packageName, apkPath);
    }

    public boolean isInstalledApp(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, this, changeQuickRedirect, false, 49613, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName}, this, changeQuickRedirect, false, 49613, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return ToolUtils.isInstalledApp(context, packageName);
    }

    public boolean isMaterialNotification(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49614, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49614, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        return TTUtils.isMaterialNotification(context);
    }

    public void tryInitHook(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49615, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49615, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Any Throwable from fetching or running the init hook is caught and ignored, so the
        // caller carries on either way; a null hook is simply skipped.
        try {
            AppHooks.InitHook instance = AppHooks.getInitHook();
            if (instance != null) {
                instance.tryInit(context);
            }
        } catch (Throwable e) {
        }
    }

    public void setAlarmTime(AlarmManager am, int type, long trigger, PendingIntent operation) {
        if (PatchProxy.isSupport(new Object[]{am, new Integer(type), new Long(trigger), operation}, this, changeQuickRedirect, false, 49616, new Class[]{AlarmManager.class, Integer.TYPE, Long.TYPE, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{am, new Integer(type), new Long(trigger), operation}, this, changeQuickRedirect, false, 49616, new Class[]{AlarmManager.class, Integer.TYPE, Long.TYPE, PendingIntent.class}, Void.TYPE);
            return;
        }
        // All four arguments reach the compat helper unchanged; how the alarm is scheduled on each
        // platform level is left to it.
        KitKatV19Compat.setAlarmTime(am, type, trigger, operation);
    }
}
