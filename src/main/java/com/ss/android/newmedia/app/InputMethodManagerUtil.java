package com.ss.android.newmedia.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Works around the input method manager keeping the last focused view of a destroyed activity:
 * when enabled, its references to views of that activity are cleared on destroy.
 */
public final class InputMethodManagerUtil {
    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};
    private static volatile boolean sFixMemoryLeak;

    private InputMethodManagerUtil() {
    }

    public static void setFixMemoryLeak(boolean fix) {
        sFixMemoryLeak = fix;
    }

    public static void tryFixMemoryLeakOnDestroy(Activity activity) {
        if (!sFixMemoryLeak || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // the field is not there on this platform version
            }
        }
    }
}
