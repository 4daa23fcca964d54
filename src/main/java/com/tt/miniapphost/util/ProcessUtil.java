package com.tt.miniapphost.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Process;

import com.bytedance.bdp.CrossProcessDataHandler;
import com.ss.android.common.util.ToolUtils;
import com.tt.miniapphost.AppbrandContext;

/** Which process the runtime runs in: the host's main one, or a mini-app one (":miniapp..."). */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static boolean isMainProcess(Context context) {
        return ToolUtils.isMainProcess(context);
    }

    public static boolean isMiniappProcess() {
        Context context = AppbrandContext.getInst().getApplicationContext();
        String name = context == null ? null : ToolUtils.getCurProcessName(context);
        return name != null && name.contains(":miniapp");
    }

    /** Ends the mini-app: its own process is killed; one that runs in the host's process only finishes its activity. */
    public static void killCurrentMiniAppProcess(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        if (isMiniappProcess()) {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Puts the handler's callback into a schema: its id ("bdp_callback_id") and name
     * ("bdp_callback_process"), and registers the handler under that id, so whoever opens the
     * schema answers it through CrossProcessHelper.sendCallbackResponse.
     */
    public static void fillCrossProcessCallbackUri(Uri.Builder builder, CrossProcessDataHandler handler) {
        handler.register();
        builder.appendQueryParameter("bdp_callback_id", String.valueOf(handler.getProcessId()));
        builder.appendQueryParameter("bdp_callback_process", handler.getDataKey());
    }
}
