package com.bytedance.frameworks.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.util.MiraLogger;

/**
 * Carries errors logged in a plug-in process to the main process, which logs them (and so
 * reports them) there.
 */
public class MiraErrorLogReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.bytedance.frameworks.plugin.MIRA_ERROR_LOG";

    public static void send(String message, Throwable throwable) {
        Context context = PluginApplication.getAppContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", message);
        intent.putExtra("stack", throwable == null ? null : Log.getStackTraceString(throwable));
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String stack = intent.getStringExtra("stack");
        MiraLogger.e(intent.getStringExtra("message") + (stack == null ? "" : "\n" + stack));
    }
}
