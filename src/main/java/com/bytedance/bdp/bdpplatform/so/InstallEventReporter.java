/*
 * Builds small JSON event payloads for the native library install and hands them to the app log
 * provider from AppbrandManager's config. reportStatus and reportStatusWithDetail fill a status
 * key (and a detail key), then call reportEvent. reportEvent sends the event only when a provider
 * is configured.
 */
package com.bytedance.bdp.bdpplatform.so;

import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.AppLogProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallEventReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportStatus(String eventName, String result) {
        // If a Robust patch is registered, it replaces this method body; the same guard opens each
        // method here.
        if (PatchProxy.isSupport(new Object[]{eventName, result}, null, changeQuickRedirect, true, 2916, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, result}, null, changeQuickRedirect, true, 2916, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        JSONObject eventJson = new JSONObject();
        try {
            // A JSONException here is logged, and the event is still sent with whatever keys were
            // added before it.
            eventJson.put("status", result);
        } catch (JSONException e) {
            AppBrandLogger.e("EventUploadUtils", e);
        }
        reportEvent(eventName, eventJson);
    }

    public static void reportStatusWithDetail(String eventName, String result, String detail) {
        if (PatchProxy.isSupport(new Object[]{eventName, result, detail}, null, changeQuickRedirect, true, 2917, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, result, detail}, null, changeQuickRedirect, true, 2917, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("status", result);
            // detail carries free text, for example a stage prefix such as unzip: or copy:
            // followed by an exception message, or a full stack trace.
            eventJson.put("detail", detail);
        } catch (JSONException e) {
            AppBrandLogger.e("EventUploadUtils", e);
        }
        reportEvent(eventName, eventJson);
    }

    public static void reportEvent(String eventName, JSONObject realJsonObj) {
        if (PatchProxy.isSupport(new Object[]{eventName, realJsonObj}, null, changeQuickRedirect, true, 2918, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, realJsonObj}, null, changeQuickRedirect, true, 2918, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        AppLogProvider appLogProvider = AppbrandManager.getInstance().getConfig().getApplogProvider();
        // With no provider configured, the event is dropped without any log.
        if (appLogProvider != null) {
            appLogProvider.onEvent(eventName, realJsonObj);
        }
    }
}
