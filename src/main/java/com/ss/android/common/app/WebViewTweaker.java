package com.ss.android.common.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * Works around web view faults. The settings (-1 unset, 0 off, above 0 on) come from the server:
 * the old web core handler fix applies only where android.webkit.WebViewCore still exists
 * (before KitKat).
 */
public class WebViewTweaker {
    static int sTweakWebviewBug = -1;
    static int sTweakWebviewDeviceMotion = -1;
    static int sTweakWebviewDrawingCache = -1;
    static boolean sWebCoreHandlerChecked;

    public static void setTweakWebviewBug(int value) {
        sTweakWebviewBug = value;
    }

    public static void setTweakWebviewDeviceMotion(int value) {
        sTweakWebviewDeviceMotion = value;
    }

    public static void setTweakWebviewDrawingCache(int value) {
        sTweakWebviewDrawingCache = value;
    }

    /** Whether the web core handler fix applies on this device; checked once. */
    public static synchronized boolean tryTweakWebCoreHandler(boolean hack, boolean hackZte, boolean hackAll) {
        if (sWebCoreHandlerChecked) {
            return false;
        }
        sWebCoreHandlerChecked = true;
        if (!(hack || hackAll || (hackZte && "ZTE".equalsIgnoreCase(Build.MANUFACTURER)))) {
            return false;
        }
        try {
            Class.forName("android.webkit.WebViewCore");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The accessibility injector of Jelly Bean MR1 web views crashes; it is left off there. */
    public static void tryDisableAccessibility() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        try {
            Class<?> cls = Class.forName("android.view.accessibility.AccessibilityManager");
            java.lang.reflect.Method get = cls.getMethod("getInstance", Context.class);
            Object manager = get.invoke(null, (Context) null);
            java.lang.reflect.Field field = cls.getDeclaredField("mIsEnabled");
            field.setAccessible(true);
            field.setBoolean(manager, false);
        } catch (Throwable ignored) {
        }
    }

    /** A web view of a finishing screen stops its scripts and media at once. */
    public static void tweakPauseIfFinishing(Context context, WebView webView) {
        if (webView == null || !(context instanceof Activity) || !((Activity) context).isFinishing()) {
            return;
        }
        try {
            webView.onPause();
        } catch (Throwable ignored) {
        }
    }

    /** Takes the web view out of its parent and frees it. */
    public static void clearWebviewOnDestroy(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        } catch (Throwable ignored) {
        }
    }
}
