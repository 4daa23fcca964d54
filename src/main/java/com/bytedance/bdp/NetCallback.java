/*
 * Adapts OkHttp's Callback so subclasses implement handleResponse instead of onResponse.
 * onResponse passes the call and response through unchanged, and an IOException from the handler
 * propagates to OkHttp. onFailure is not implemented here, so each subclass must supply it.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class NetCallback implements Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 4671, new Class[]{Call.class, Response.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 4671, new Class[]{Call.class, Response.class}, Void.TYPE);
        } else {
            handleResponse(call, response);
        }
    }

    public abstract void handleResponse(Call call, Response response) throws IOException;
}
