/*
 * Gives web-view API handlers a common base: a subclass supplies getApiName and handle, and the
 * constructor keeps the host render, the raw params string and the callback id. callbackSuccess
 * and callbackFail build an ApiCallResult JSON string tagged with the API name and pass it to
 * invokeCallback. invokeCallback sends it through AppbrandApplication, addressed by the host's web
 * view id and the stored callback id. buildOkResult, buildResult and exceptionResult build the
 * same kind of string but return it, so handle can hand it back directly. Each method first asks
 * PatchProxy whether changeQuickRedirect supplies a replacement, and if it does, it returns that
 * result in place of its own body.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.frontendapiinterface.WebRender;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebApiHandler implements WebApiHandler {
    /**
     * Checked by every PatchProxy call below; while PatchProxy.isSupport reports false for a
     * method, that method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ties the result to one pending call on the web side; invokeCallback passes it unchanged to
     * invokeHandler.
     */
    protected int callbackId;
    protected WebRender host;
    /**
     * Raw argument text from the caller, left for subclasses to parse, as StopCameraFrameApi does
     * with JSONObject.
     */
    protected String params;

    public abstract String getApiName();

    public abstract String handle();

    /**
     * Returns true unless a subclass overrides it.
     */
    public boolean isEnabled() {
        return true;
    }

    public BaseWebApiHandler(WebRender host, String params, int callbackId) {
        this.params = params;
        this.callbackId = callbackId;
        this.host = host;
    }

    public void callbackFail(int i, String str) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 7111, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 7111, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The code and message are nested under "data" in the extra passed to setExtra, so
        // callbackFail(102, "x") sends data.errCode 102 and data.errMsg "x".
        invokeCallback(ApiCallResult.Builder.create(getApiName()).setExtra(new JsonBuilder().put("data", new JsonBuilder().put("errCode", i).put("errMsg", str).build()).build()).build().toString());
    }

    public void callbackSuccess(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 7110, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 7110, new Class[]{String.class}, Void.TYPE);
        } else {
            // Builds the same string as buildResult(str), but sends it instead of returning it.
            invokeCallback(ApiCallResult.Builder.create(getApiName()).appendMessage(str).build().toString());
        }
    }

    public String formatErrMsg(String apiName, String message) {
        if (PatchProxy.isSupport(new Object[]{apiName, message}, this, changeQuickRedirect, false, 7112, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{apiName, message}, this, changeQuickRedirect, false, 7112, new Class[]{String.class, String.class}, String.class);
        }
        // For apiName "stopCameraFrame" and message "fail", this gives "stopCameraFrame:fail".
        return apiName + ":" + message;
    }

    public String exceptionResult(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 7117, new Class[]{Throwable.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 7117, new Class[]{Throwable.class}, String.class);
        }
        return ApiCallResult.Builder.create(getApiName()).setThrowable(throwable).build().toString();
    }

    public JSONObject buildErrorJson(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 7113, new Class[]{String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 7113, new Class[]{String.class}, JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        // If put throws, the exception is swallowed and the caller gets the empty object.
        try {
            jsonObject.put("errMsg", formatErrMsg(getApiName(), str));
        } catch (JSONException unused) {
        }
        return jsonObject;
    }

    public void invokeCallback(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 7114, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 7114, new Class[]{String.class}, Void.TYPE);
        } else if (this.host != null) {
            AppbrandApplication.getInst().invokeHandler(this.host.getWebViewId(), this.callbackId, str);
        }
    }

    public String buildOkResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7115, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7115, new Class[0], String.class);
        }
        // Unlike buildResult, this uses createOk and appends no message.
        return ApiCallResult.Builder.createOk(getApiName()).build().toString();
    }

    public String buildResult(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 7116, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 7116, new Class[]{String.class}, String.class);
        }
        return ApiCallResult.Builder.create(getApiName()).appendMessage(str).build().toString();
    }
}
