/*
 * Handles a cross-process request to open a mini app. It reads miniAppId and miniAppSchema from
 * the entity and preloads the app when an id is given. It then waits half a second and opens the
 * schema when one is present. The activity manager is told a mini app was opened even when both
 * strings are empty.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.tt.miniapp.activity.MiniAppActivityManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.AppbrandSupport;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

public final class InnerHostProcessCallHandler implements AsyncTask2 {

    final CrossProcessDataEntity entity;

    InnerHostProcessCallHandler(CrossProcessDataEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        AppbrandContext.getInst().getApplicationContext();
        String miniAppId = entity.getString("miniAppId");
        String miniAppSchema = entity.getString("miniAppSchema");
        if (!TextUtils.isEmpty(miniAppId)) {
            MiniAppPreloader.preloadApp(miniAppId);
        }
        // 暂停0.5秒后再打开
        try {
            // Blocks the running thread for 500 ms. An interrupt only logs the stack trace, and
            // the open still goes ahead.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            AppBrandLogger.stacktrace(6, "InnerHostProcessCallHandler", e.getStackTrace());
        }
        if (!TextUtils.isEmpty(miniAppSchema)) {
            AppbrandSupport.inst().openAppbrand(miniAppSchema);
        }
        MiniAppActivityManager.getInstance().onMiniAppOpened();
    }
}
