/*
 * Shows a game video ad through the AdServiceBase from the API context and turns the outcome into
 * API results. handleCall builds a GameAdModel from the invocation's parameters and attaches a
 * listener that re-issues each ad state change as an onVideoAdStateChange invocation on the same
 * runtime. It then calls showAd with a callback whose four outcomes map to notifySuccess, fail, or
 * handleError with code 21301 or 21300.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.callback.OnAdStateChangeListener;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class VideoAdApi extends VideoAdApiBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VideoAdApi(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    @Override
    public void handleCall(VideoAdApiBase.AdParams adParams, final ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{adParams, apiInvokeInfo}, this, changeQuickRedirect, false, 4469, new Class[]{VideoAdApiBase.AdParams.class, ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adParams, apiInvokeInfo}, this, changeQuickRedirect, false, 4469, new Class[]{VideoAdApiBase.AdParams.class, ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        // The model is built from the string form of the whole parameter object, not from the
        // validated adParams.
        final GameAdModel gameAdModel = new GameAdModel(apiInvokeInfo.getParams().toString());
        // The listener is attached before showAd is called, so state changes raised while loading
        // also reach it.
        gameAdModel.setOnAdStateChangeListener(new OnAdStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAdStateChange(String str, String str2, JSONObject jSONObject) {
                if (PatchProxy.isSupport(new Object[]{str, str2, jSONObject}, this, changeQuickRedirect, false, 4470, new Class[]{String.class, String.class, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str, str2, jSONObject}, this, changeQuickRedirect, false, 4470, new Class[]{String.class, String.class, JSONObject.class}, Void.TYPE);
                    return;
                }
                // Each change becomes a new invocation carrying the ad unit id, state and data, so
                // it is delivered as a separate invocation rather than as this call's result.
                apiInvokeInfo.getRuntime().handleApiInvoke(ApiInvokeInfo.Builder.Companion.create(VideoAdApi.this.getAppApiRuntime(), "onVideoAdStateChange", AdUnitBuilder.create().setAdUnitId(str).setState(str2).setData(jSONObject).build()).build());
            }
        });
        // The callback captures gameAdModel, which onNotSupported needs in order to report its
        // error to the model.
        getApiContext().getService(AdServiceBase.class).showAd(gameAdModel, new AdCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 4471, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 4471, new Class[]{Object.class}, Void.TYPE);
                } else {
                    // Success carries no data; the object passed to onSuccess is ignored.
                    VideoAdApi.this.notifySuccess();
                }
            }

            @Override
            public void onFailure(int i, String str, Throwable th) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), str, th}, this, changeQuickRedirect, false, 4472, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), str, th}, this, changeQuickRedirect, false, 4472, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
                    return;
                }
                VideoAdApi videoAdApi = VideoAdApi.this;
                // The service message becomes the error message under code 21301, and the numeric
                // code goes in extra as errCode. For example, onFailure(5, "no fill", null) gives
                // the message "no fill" with errCode 5, and a null message formats as the text
                // "null".
                videoAdApi.handleError(ApiResult.ErrorBuilder.Companion.create(videoAdApi.getApiName(), String.format("%s", new Object[]{str}), 21301).extra(new JsonDataWrapper().put("errCode", Integer.valueOf(i))).build());
            }

            @Override
            public void onNotSupported() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4473, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4473, new Class[0], Void.TYPE);
                    return;
                }
                // The model gets error 1003 before fail() ends this API call.
                gameAdModel.onAdError(1003, "feature is not supported in app");
                VideoAdApi videoAdApi = VideoAdApi.this;
                videoAdApi.fail();
            }

            @Override
            public void onContextException() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4474, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4474, new Class[0], Void.TYPE);
                    return;
                }
                VideoAdApi videoAdApi = VideoAdApi.this;
                // Context problems use code 21300 and carry no extra data, unlike the 21301
                // failure path.
                videoAdApi.handleError(ApiResult.ErrorBuilder.Companion.create(videoAdApi.getApiName(), String.format("context exception", new Object[0]), 21300).build());
            }
        });
    }
}
