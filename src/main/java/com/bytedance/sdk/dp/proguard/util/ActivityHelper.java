package com.bytedance.sdk.dp.proguard.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Lets go of what the system still holds for a widget's activity when the widget goes: the input
 * method's hold on its views.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void release(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
