/*
 * Toggles the light status bar setting on the decor view and, when the class loads, looks up the
 * status bar height without storing it. Loading the class needs BdpManager to return an
 * AppContextService: the static block calls it before any method can run, and a null result would
 * throw there.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;

public class StatusBarUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean setLightStatusBar(boolean light, Activity activity) {
        if (PatchProxy.isSupport(new Object[] { new Byte(light ? (byte)1 : (byte)0), activity }, null, changeQuickRedirect, true, 3702, new Class[] { boolean.class, Activity.class }, boolean.class))
            return ((Boolean)PatchProxy.accessDispatch(new Object[] { new Byte(light ? (byte)1 : (byte)0), activity }, null, changeQuickRedirect, true, 3702, new Class[] { boolean.class, Activity.class }, boolean.class)).booleanValue();
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 23) {
            View view = window.getDecorView();
            // Only bit 0x2000 changes. OR sets it, and AND with its complement 0xFFFFDFFF clears
            // it, leaving the other visibility flags as they were.
            int i = view.getSystemUiVisibility();
            if (light) {
                i |= 0x2000;
            } else {
                i &= 0xFFFFDFFF;
            }
            view.setSystemUiVisibility(i);
            return true;
        }
        // Below API 23 the window is untouched, and false tells the caller the request had no
        // effect.
        return false;
    }

    static {
        new HashSet<String>();
        AppContextService appContextService = BdpManager.getInst().getService(AppContextService.class);
        Context context = appContextService.getApplicationContext();
        // Resolves the status bar height, falling back to the internal dimen resource; the value is not kept.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight;
            int i = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource does not exist, so zero here means the
            // lookup failed.
            if (i > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(i);
            } else {
                statusBarHeight = 0;
            }
            // This is also reached when the resource exists but resolves to 0 pixels. The fallback
            // reads the id by reflection from a field of the internal dimen class and ignores any
            // failure.
            if (statusBarHeight == 0)
                try {
                    Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                    Object object = clazz.newInstance();
                    i = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
                    context.getResources().getDimensionPixelSize(i);
                } catch (Throwable ignored) {}
        }
    }
}
