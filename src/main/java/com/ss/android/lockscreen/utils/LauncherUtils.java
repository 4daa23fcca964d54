package com.ss.android.lockscreen.utils;

import android.content.Context;
import android.content.Intent;

public class LauncherUtils {

    /** The launch intent of the given package, or null when it has no launcher activity. */
    public static Intent getLauncherIntent(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
