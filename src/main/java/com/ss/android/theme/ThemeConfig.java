/*
 * Theme helpers with night mode switched off. The toggle getter always reports false and the
 * setter stores nothing, so every dialog factory returns a plain dialog built on the given
 * context. The two callback types are keys that code can use to publish or listen for theme and
 * night-mode changes through CallbackCenter.
 */
package com.ss.android.theme;

import android.app.ProgressDialog;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.dialog.AlertDialog;

public class ThemeConfig {
    /**
     * Patch hook read by PatchProxy. When a patch set here supports one of the methods below, that
     * method forwards its arguments to the patch and returns the patch's result instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final static CallbackCenter.TYPE TYPE_THEME_CHANGED = new CallbackCenter.TYPE("TYPE_THEME_CHANGED");

    public final static CallbackCenter.TYPE TYPE_NIGHT_MODE_CHANGED = new CallbackCenter.TYPE("TYPE_NIGHT_MODE_CHANGED");

    public static boolean isNightModeToggled() {
        return false;
    }

    /**
     * 夜间模式开关，目前不做任何处理
     */
    public static void setNightModeToggled(boolean isNightModeToggled) {
    }

    /**
     * 获得当前主题下的{@link AlertDialog.Builder}
     */
    public static AlertDialog.Builder getThemedAlertDlgBuilder(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 53648, new Class[]{Context.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 53648, new Class[]{Context.class}, AlertDialog.Builder.class);
        }
        return new AlertDialog.Builder(context);
    }

    /**
     * 获得当前主题下的{@link ProgressDialog}
     */
    public static ProgressDialog getThemedProgressDialog(Context context, boolean isForceAlert) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it fits the patch
        // argument array.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isForceAlert ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 53649, new Class[]{Context.class, Boolean.TYPE}, ProgressDialog.class)) {
            return (ProgressDialog) PatchProxy.accessDispatch(new Object[]{context, new Byte(isForceAlert ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 53649, new Class[]{Context.class, Boolean.TYPE}, ProgressDialog.class);
        }
        // isForceAlert is not read on this path, so both overloads build the same dialog.
        return new ProgressDialog(context);
    }

    public static ProgressDialog getThemedProgressDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 53650, new Class[]{Context.class}, ProgressDialog.class)) {
            return (ProgressDialog) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 53650, new Class[]{Context.class}, ProgressDialog.class);
        }
        return getThemedProgressDialog(context, false);
    }
}
