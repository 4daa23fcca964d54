/*
 * Provides a JSON payload source that, unless a loaded patch takes over the call, asks the shared
 * HostDependManager to request a payload and then returns null to its caller.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class NoopJsonProvider implements JsonDataProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    NoopJsonProvider() {}

    @Override
    public JSONObject getPayload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3696, new Class[0], JSONObject.class))
            return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3696, new Class[0], JSONObject.class);
        HostDependManager.getInst().requestPayload();
        return null;
    }
}
