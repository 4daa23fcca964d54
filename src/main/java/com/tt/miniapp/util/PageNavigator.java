package com.tt.miniapp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.bdp.ProcessMessengerProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

/**
 * Opens schemas from a mini app's activity: the schema goes to the app that handles it (the host's
 * schema activity for its own scheme), in the activity's task unless a launch flag other than
 * "currentTask" asks for a new one. A schema that carries a callback (ProcessUtil
 * .fillCrossProcessCallbackUri) is answered whether it was opened ("openSchemaResult", else
 * "openSchemaFailType" 1). Leaving the app needs no step of its own here: the activity's stop
 * sends the app to the back.
 */
public final class PageNavigator {
    private PageNavigator() {
    }

    /** How a schema is opened: its launch flag ("currentTask" keeps the activity's task). */
    public static final class OpenOptions {
        public String launchFlag;
        public String extraInfo;
        public boolean fromMiniApp;
    }

    public static void prepareLeave(Activity activity) {
    }

    public static void handleSchemaOpened(Activity activity) {
    }

    public static boolean openSchema(Activity activity, String schema, Bundle args, OpenOptions options) {
        Uri uri = Uri.parse(schema);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (args != null) {
            intent.putExtras(args);
        }
        if (options != null && options.launchFlag != null && !"currentTask".equals(options.launchFlag)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        boolean opened;
        try {
            activity.startActivity(intent);
            opened = true;
        } catch (ActivityNotFoundException e) {
            AppBrandLogger.e("PageNavigator", "no activity for", schema);
            opened = false;
        }
        String callbackId = uri.getQueryParameter("bdp_callback_id");
        if (!TextUtils.isEmpty(callbackId)) {
            CrossProcessDataEntity answer = new CrossProcessDataEntity.Builder().put("openSchemaResult", opened)
                    .put("openSchemaFailType", opened ? 0 : 1).build();
            ProcessMessengerProxy.getInstance().dispatchData(Integer.parseInt(callbackId), answer);
        }
        return opened;
    }

    /** The game screen runs full screen: its status bar stays hidden. */
    public static void applyStatusBarStyle(Activity activity) {
        ActivityUtils.hideSystemUI(activity);
    }
}
