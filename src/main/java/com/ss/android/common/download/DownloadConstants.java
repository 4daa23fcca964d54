/*
 * Holds shared download codes and process-wide static settings: event, display-position, status
 * and list-type constants, plus a settable config, app event handler and sSpName string. Callers
 * must call setDownloadConfig and setSpName before getDownloadConfig and getSpName, which throw
 * IllegalArgumentException while those values are unset. The allow getters and the dialog-builder
 * getter tolerate a missing config and return fixed defaults instead. Most getters first let
 * PatchProxy take the call through changeQuickRedirect before running their own body.
 */
package com.ss.android.common.download;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadConstants {
    public static final int EV_DOWNLOAD_FINISH = 1;
    public static final int EV_CLICK_OPEN = 2;
    public static final int EV_CLICK_INSTALL = 3;
    public static final int EV_INSTALL_FINISH = 4;

    public static final int DISPLAY_POSITION_FEED = 1;
    public static final int DISPLAY_POSITION_DETAIL = 2;
    public static final int DISPLAY_POSITION_COMMENT = 3;
    public static final int DISPLAY_POSITION_WAP = 4;

    public static final int DISPLAY_POSITION_DETAIL_CREATIVENESS = 5;

    public static final int DISPLAY_POSITION_ADBUTTON_DETAIL = 6;

    public static final int DISPLAY_POSITION_ADBUTTON_FEED = 7;

    /**
     * Each status is a distinct single bit (1, 2, 4, 8, 16, 32), so statuses can be OR-ed into a
     * mask and tested with AND; for example STATUS_RUNNING | STATUS_PAUSED is 6.
     */
    public static final int STATUS_PENDING = 1 << 0;
    public static final int STATUS_RUNNING = 1 << 1;
    public static final int STATUS_PAUSED = 1 << 2;
    public static final int STATUS_SUCCESSFUL = 1 << 3;
    public static final int STATUS_FAILED = 1 << 4;
    public static final int STATUS_INSTALLED = 1 << 5;

    public static final String BIND_APP_EXTRA = "bind_app";


    public static final int TYPE_ACTIVE = 1;
    public static final int TYPE_WAITING = 2;
    public static final int TYPE_COMPLETE = 3;

    public static final String EXTRA_STRING_SPLITTER = "##";

    public static final String KEY_NOTIFS_STRING = "notifs_string";
    public static final String MIME_APK = "application/vnd.android.package-archive";

    /**
     * Checked by PatchProxy.isSupport at the start of the patched methods below; while it is null,
     * their normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String sSpName;

    /**
     * Stays null until setDownloadConfig runs, and each getter handles that null differently:
     * getDownloadConfig throws, the inside-manager and network getters return true, the alarm
     * getter returns false, and the dialog getter returns null.
     */
    private static IDownloadConfig sConfig;
    private static IDownloadAppEventHandler sEventHandler;

    public static void setDownloadConfig(IDownloadConfig config) {
        sConfig = config;
    }

    public static IDownloadConfig getDownloadConfig() {
        // PatchProxy.isSupport asks whether changeQuickRedirect replaces this method; if it does,
        // accessDispatch runs the replacement and its result is returned instead of the code
        // below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 44651, new Class[0],
                IDownloadConfig.class)) {
            return (IDownloadConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 44651,
                    new Class[0], IDownloadConfig.class);
        }
        // Throwing here makes a missing setDownloadConfig call fail at the first read rather than
        // as a later NullPointerException.
        if (sConfig == null) {
            throw new IllegalArgumentException("DownloadConfig is null !!!");
        }
        return sConfig;
    }

    public static void setAppEventHandler(IDownloadAppEventHandler appEventHandler) {
        sEventHandler = appEventHandler;
    }

    public static IDownloadAppEventHandler getAppEventHandler() {
        // Unlike the config getter, this returns null without complaint when no handler has been
        // set, so callers must check it.
        return sEventHandler;
    }

    public static boolean getAllowBootReceiver() {
        // Returns a constant false and never consults sConfig.
        return false;
    }

    public static boolean getAllowInsideDownloadManager() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 44652, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 44652,
                    new Class[0], boolean.class);
        }
        // Defaults to allowed: with no config set the result is true, otherwise it is whatever the
        // config reports.
        if(sConfig == null || sConfig.getAllowInsideDownloadManager()){
            return true;
        } else {
            return false;
        }
    }

    public static boolean getAllowNetwork(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 44653,
                new Class[]{Context.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 44653,
                    new Class[]{Context.class}, boolean.class);
        }
        // Same default as above: a null config permits network use for any ctx.
        if(sConfig == null || sConfig.getAllowNetwork(ctx)){
            return true;
        } else {
            return false;
        }
    }

    public static boolean getAllowAlarmWakeUp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 44654, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 44654,
                    new Class[0], boolean.class);
        }
        // The opposite default: alarm wake-up is off unless a config exists and returns true.
        return sConfig != null && sConfig.getAllowAlarmWakeUp();
    }

    public static IAlertDialogBuilder getThemedAlertDlgBuilder(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 44655,
                new Class[]{Context.class}, IAlertDialogBuilder.class)) {
            return (IAlertDialogBuilder) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect,
                    true, 44655, new Class[]{Context.class}, IAlertDialogBuilder.class);
        }
        // Returns null when no config is set, so callers must check the result before building a
        // dialog.
        if (sConfig != null) {
            return sConfig.getThemedAlertDlgBuilder(ctx);
        }
        return null;
    }

    public static void setSpName(String spName) {
        sSpName = spName;
    }

    public static String getSpName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 44656, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 44656,
                    new Class[0], String.class);
        }
        // An unset sSpName fails with IllegalArgumentException here, so setSpName must run before
        // any read.
        if (StringUtils.isEmpty(sSpName)) {
            throw new IllegalArgumentException("Download spName is null !!!");
        }

        return sSpName;
    }
}
