package com.tt.miniapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;

import com.bytedance.bdp.DeviceInfo;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.util.ResourceUtils;

/** The mini app's activity chores: closing it, its system bars, its screen, the user agent, installed apps. */
public final class ActivityUtils {
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private ActivityUtils() {
    }

    /** The current page's navigation style: its own window's, else the app's window's, else "default". */
    public static String getNavigationStyle() {
        AppConfig config = AppbrandApplicationImpl.getInst().getAppConfig();
        if (config == null) {
            return "default";
        }
        AppConfig.Window window = config.getPages().getPageWindow(AppbrandApplicationImpl.getInst().getCurrentPageUrl());
        if (window == null || !window.hasNavigationStyle) {
            window = config.getGlobal().window;
        }
        return window.hasNavigationStyle ? window.navigationStyle : "default";
    }

    /** Closes the mini app's activity; closeType tells why (the user, the app, the runtime). */
    public static void closeActivity(Activity activity, int closeType) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void exitActivity(Activity activity, int closeType) {
        closeActivity(activity, closeType);
    }

    public static void finishActivity(Activity activity, int closeType) {
        closeActivity(activity, closeType);
    }

    /** Hides the status and navigation bars; a swipe shows them for a while. */
    public static void hideSystemUI(Activity activity) {
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    /** Hides the bars again when something (a dialog, the keyboard) brought them back; the full-screen host restyles its status bar. */
    public static void refreshSystemUI(Activity activity) {
        if (activity != null && activity.getWindow().getDecorView().getSystemUiVisibility() != IMMERSIVE_FLAGS) {
            hideSystemUI(activity);
            FullScreenHost host = fullScreenHost;
            if (host != null) {
                host.updateStatusBarStyle();
            }
        }
    }

    private static volatile FullScreenHost fullScreenHost;

    /** The screen that runs full screen now (the game screen). */
    public static void setFullScreenHost(FullScreenHost host) {
        fullScreenHost = host;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The user agent of the app's WebViews. */
    public static String getUserAgent() {
        Context context = com.tt.miniapphost.AppbrandContext.getInst().getApplicationContext();
        try {
            return context == null ? System.getProperty("http.agent") : WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent");
        }
    }

    /** The user agent the runtime's own requests send: that of its WebViews. */
    public static String getCustomUserAgent() {
        return getUserAgent();
    }

    /** The screen and window sizes in px, the status bar, the pixel ratio and the font scale. */
    public static DeviceInfo.ScreenInfo getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int statusBar = ResourceUtils.getStatusBarHeight(context);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        DeviceInfo.ViewSafeArea safeArea = new DeviceInfo.ViewSafeArea(0, width, statusBar, height, width, height - statusBar);
        float fontScale = Build.VERSION.SDK_INT >= 17 ? context.getResources().getConfiguration().fontScale : 1f;
        return new DeviceInfo.ScreenInfo(width, height, width, height, statusBar, safeArea, metrics.density, fontScale);
    }

    /**
     * Whether the JS bridge's registry asks the host's extension APIs (ApiInvokeController): they are
     * asked as the context registry's extension step asks them, always.
     */
    public static boolean isExtensionApiEnabled() {
        return true;
    }
}
