package com.ss.android.common.util;

import android.os.Build;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Checks of the device maker, and the MIUI way of darkening the status bar text.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isMiui() {
        return ToolUtils.isMiui();
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    /** Asks MIUI for dark (or light) status bar text; false when the window can't take it. */
    public static boolean setMiuiStatusBarDarkMode(boolean darkMode, Window window) {
        if (window == null) {
            return false;
        }
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int flag = field.getInt(null);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, darkMode ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
