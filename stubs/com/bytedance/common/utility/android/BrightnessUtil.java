/*
 * Stand-in for the maker's utility SDK (not served by any registry), written from the app's
 * callers: sets an activity's window brightness from a 0..255 value (as the system setting
 * counts it).
 */
package com.bytedance.common.utility.android;

import android.app.Activity;
import android.view.WindowManager;

public class BrightnessUtil {
    public static void setScreenBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
