/*
 * Sends analytics events. Each onEventV3 overload logs the event name and its parameters at debug
 * level under the "AppLog.v3" tag. It then forwards them to the foundation dependency that Polaris
 * returns, and skips the forward when none is registered. The string-pair overload first turns its
 * arguments into a JSONObject through buildJsonObject. Every method starts with a PatchProxy check
 * that consults changeQuickRedirect and, when it reports support, hands the call to accessDispatch
 * instead of running the body.
 */
package com.bytedance.polaris.utils;

import com.bytedance.common.utility.Logger;
import com.bytedance.polaris.depend.IPolarisFoundationDepend;
import com.bytedance.polaris.depend.Polaris;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PolarisLogUtils {
    /**
     * Redirect slot consulted by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void onEventV3(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, 18581, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, 18581, new Class[]{String.class}, Void.TYPE);
        } else {
            // The cast selects the JSONObject overload rather than the String varargs one, so the
            // event goes out with no parameters.
            onEventV3(event, (JSONObject) null);
        }
    }

    public static void onEventV3(String event, JSONObject jsonObj) {
        if (PatchProxy.isSupport(new Object[]{event, jsonObj}, null, changeQuickRedirect, true, 18582, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, jsonObj}, null, changeQuickRedirect, true, 18582, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object is logged as just "[event]" and is still forwarded as null.
        Logger.d("AppLog.v3", "[" + event + "]" + (jsonObj == null ? "" : jsonObj.toString()));
        IPolarisFoundationDepend foundationDepend = Polaris.getFoundationDepend();
        if (foundationDepend != null) {
            foundationDepend.onEventV3(event, jsonObj);
        }
    }

    public static void onEventV3(String event, String... params) {
        if (PatchProxy.isSupport(new Object[]{event, params}, null, changeQuickRedirect, true, 18583, new Class[]{String.class, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, params}, null, changeQuickRedirect, true, 18583, new Class[]{String.class, String[].class}, Void.TYPE);
            return;
        }
        // buildJsonObject always returns an object, possibly empty, so toString here never runs on
        // null.
        JSONObject jsonObj = buildJsonObject(params);
        Logger.d("AppLog.v3", "[" + event + "]" + jsonObj.toString());
        IPolarisFoundationDepend foundationDepend = Polaris.getFoundationDepend();
        if (foundationDepend != null) {
            foundationDepend.onEventV3(event, jsonObj);
        }
    }

    private static JSONObject buildJsonObject(String... params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, 18584, new Class[]{String[].class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, 18584, new Class[]{String[].class}, JSONObject.class);
        }
        JSONObject jsonObj = new JSONObject();
        try {
            // Arguments are read as key, value, key, value. An odd count is ignored entirely, so
            // ("a","1","b") yields {} while ("a","1","b","2") yields {"a":"1","b":"2"}. If a put
            // throws partway, the pairs already added are kept and returned.
            if (params != null && params.length > 0 && params.length % 2 == 0) {
                for (int i = 0; i < params.length; i += 2) {
                    jsonObj.put(params[i], params[i + 1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
}
