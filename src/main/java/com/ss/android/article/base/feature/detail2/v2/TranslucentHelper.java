package com.ss.android.article.base.feature.detail2.v2;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Turns a detail screen that was opened translucent (so the screen below showed during its
 * slide-in) back into an opaque one, so that the screen below is no longer drawn.
 */
public final class TranslucentHelper {

    private TranslucentHelper() {
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(false);
            return;
        }
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable ignored) {
            // Older platforms without the method keep the window translucent.
        }
    }
}
