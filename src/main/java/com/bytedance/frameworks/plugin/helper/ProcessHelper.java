package com.bytedance.frameworks.plugin.helper;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;

/**
 * Which process the plug-in framework runs in: the app's main process, or one of the plug-in
 * processes (named "<package>:plugin<n>").
 */
public class ProcessHelper {
    public static boolean isMainProcess(Context context) {
        return context != null && ProcessUtils.isMainProcess(context);
    }

    public static boolean isPluginProcess(Context context) {
        String name = context == null ? null : ProcessUtils.getCurProcessName(context);
        return name != null && name.matches(".+:plugin[0-9]+");
    }
}
