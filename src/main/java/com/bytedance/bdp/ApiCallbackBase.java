/*
 * Base for API handlers that turns outcomes into ApiCallResult objects and hands each one to the
 * subclass's callback. failWithMessage and failWithError build a failure with code 0 and no data,
 * while callbackWithData builds a result that carries data and a message. Each helper is final, so
 * subclasses only supply callback.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.frontendapiinterface.BaseApi;
import com.tt.frontendapiinterface.ThrowableFormatter;

import org.json.JSONObject;

/**
 * Every helper casts this to BaseApi for the API name, so a subclass that is not a BaseApi
 * throws ClassCastException.
 */
public abstract class ApiCallbackBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void callback(ApiCallResult apiCallResult);

    public final void failWithMessage(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 4788, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 4788, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The message is used as given, and the result carries code 0 and explicitly null data.
        callback(ApiCallResult.Builder.createFail(((BaseApi) this).getActionName(), str, 0).setData((JSONObject) null).build());
    }

    public final void callbackWithData(String str, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{str, data}, this, changeQuickRedirect, false, 4787, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, data}, this, changeQuickRedirect, false, 4787, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // Here the message goes onto a data result built by createWithData, so it travels
        // alongside the JSON payload.
        callback(ApiCallResult.Builder.createWithData(((BaseApi) this).getActionName(), data).setMessage(str).build());
    }

    public final void failWithError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 4789, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 4789, new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // ThrowableFormatter turns the throwable into the message text, and the result is then
        // built the same way as in failWithMessage.
        callback(ApiCallResult.Builder.createFail(((BaseApi) this).getActionName(), ThrowableFormatter.format(throwable), 0).setData((JSONObject) null).build());
    }
}
