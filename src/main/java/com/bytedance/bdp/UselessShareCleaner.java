/*
 * Sends a share-cleanup HTTP request through the host and only logs the outcome. run performs the
 * request synchronously via HostDependManager, then reads data.status from the JSON body.
 * "success" logs success. Any other status, including a missing data object, logs failure with
 * that status.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.host.HostDependManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class UselessShareCleaner implements AsyncTask2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HttpRequest request;

    UselessShareCleaner(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2338, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2338, new Class[0], Void.TYPE);
            return;
        }
        BaseFileHolder response = HostDependManager.getInst().doRequest(this.request);
        // An empty body ends the task after a debug log, and no parsing is attempted.
        if (TextUtils.isEmpty(response.getData())) {
            AppBrandLogger.d("ShareRequestHelper", "cleanUselessShare fail,response data " + response.getData());
            return;
        }
        try {
            JSONObject data = new JSONObject(response.getData()).optJSONObject("data");
            // Without a data object, status is null, so the failure message reads
            // "cleanUselessShare fail, null".
            String status = data != null ? data.optString("status") : null;
            if (TextUtils.equals("success", status)) {
                AppBrandLogger.d("ShareRequestHelper", "cleanUselessShare success");
            } else {
                AppBrandLogger.d("ShareRequestHelper", "cleanUselessShare fail, " + status);
            }
        } catch (JSONException ex) {
            AppBrandLogger.d("ShareRequestHelper", "", ex);
        }
    }
}
