package com.bytedance.frameworks.plugin.helper;

import com.bytedance.frameworks.plugin.reflect.MethodUtils;

/**
 * The framework's ActivityThread of this process, reached through reflection (null when it
 * can't be had).
 */
public class ActivityThreadHelper {
    private static Object sActivityThread;

    public static synchronized Object currentActivityThread() {
        if (sActivityThread == null) {
            try {
                sActivityThread = MethodUtils.invokeStaticMethod(Class.forName("android.app.ActivityThread"),
                        "currentActivityThread");
            } catch (Throwable ignored) {
            }
        }
        return sActivityThread;
    }
}
