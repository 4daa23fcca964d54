package com.bytedance.sdk.component.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name (the ad SDK names its views instead of compiling in R):
 * the id of that name, 0 when there is none.
 */
public class ResourceHelper {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
