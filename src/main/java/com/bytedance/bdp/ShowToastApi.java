/*
 * Implements the showToast web API. handle parses the JSON params, checks them, and posts the
 * actual display to the main thread. There, the DialogService from BdpManager shows the toast, and
 * the success callback is sent. Every outcome reaches the caller through invokeCallback, while
 * handle itself returns an empty string whenever it returns normally.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowToastApi extends BaseWebApiHandler {

    protected String title;

    protected String icon;

    protected long duration;

    public ShowToastApi(WebViewManager.WebViewRender render, String event, int callBackId) {
        super(render,event,callBackId);
    }

    @Override
    public String handle() {
        try {
            JSONObject json = new JSONObject(this.params);
            // A missing duration defaults to 1500, and a zero or negative one is reset to 1500
            // below, so for example -5 becomes 1500.
            this.duration = json.optLong("duration", 1500L);
            this.title = json.optString("title");
            this.icon = json.optString("icon");
            if (this.duration <= 0L)
                this.duration = 1500L;
            // optString gives an empty string for an absent title, so a missing or empty title
            // fails at once without posting anything.
            if (TextUtils.isEmpty(this.title)) {
                invokeCallback(ApiCallResult.Builder.createFail(getApiName()).extraInfo("title Can't be empty ").build().toString());
                return "";
            }
            AppbrandContext.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Falls back to the application context when no activity is current. If both
                    // are null, nothing is shown, but the success callback is still sent.
                    ContextWrapper contextWrapper = AppbrandContext.getInst().getCurrentActivity();
                    if (contextWrapper == null)
                        contextWrapper = AppbrandContext.getInst().getApplicationContext();
                    if (contextWrapper != null)
                        showOnContext((Context) contextWrapper);
                    invokeCallback(buildOkResult());
                }
            });
        } catch (JSONException exception) {
            AppBrandLogger.e("WebEventHandler", exception);
            // Params that are not valid JSON end in a fail callback that carries the parse
            // exception.
            invokeCallback(ApiCallResult.Builder.createFail(getApiName()).exception(exception).build().toString());
        }
        return "";
    }

    public void showOnContext(Context context) {
        BdpManager.getInst().getService(DialogService.class).show(context, params, title, duration, icon);
    }

    @Override
    public String getApiName() {
        return "showToast";
    }
}
