/*
 * Handles a banner ad request. It builds a GameAdModel from the invocation's parameters and
 * attaches a listener that turns each ad state change into an onBannerAdStateChange invocation on
 * the calling runtime. It then asks the AdServiceBase service to load the ad. The listener is set
 * before loadAd, so it is in place before loading starts. The AdCallback ends the API call: ok on
 * success, an error with code 21300 on a context exception, 21301 with errCode extra info on
 * failure, and fail() when the feature is not supported.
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

public class ShowBannerAdApi extends AbsAdApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handleResult(AdParamsValidator adParamsValidator, ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{adParamsValidator, apiInvokeInfo}, this, changeQuickRedirect, false, 4311, new Class[]{AdParamsValidator.class, ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adParamsValidator, apiInvokeInfo}, this, changeQuickRedirect, false, 4311, new Class[]{AdParamsValidator.class, ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        // The model is built from the parameters serialized as a JSON string.
        final GameAdModel gameAdModel = new GameAdModel(apiInvokeInfo.getParams().toString());
        gameAdModel.setOnAdStateChangeListener(new OnAdStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAdStateChange(String type, String state, JSONObject data) {
                if (PatchProxy.isSupport(new Object[]{type, state, data}, this, changeQuickRedirect, false, 4312, new Class[]{String.class, String.class, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{type, state, data}, this, changeQuickRedirect, false, 4312, new Class[]{String.class, String.class, JSONObject.class}, Void.TYPE);
                    return;
                }
                // Forwards the state change as an "onBannerAdStateChange" event to the invoking runtime
                AppApiRuntime runtime = apiInvokeInfo.getRuntime();
                // The listener's type argument is passed as the ad unit id and sent along with
                // state and data. The new invocation is created on this API's runtime and handled
                // by the runtime of the original invocation.
                runtime.handleApiInvoke(ApiInvokeInfo.Builder.Companion.create(ShowBannerAdApi.this.getApiRuntime(), "onBannerAdStateChange", AdRequestBuilder.create().setAdUnitId(type).setState(state).setData(data).build()).build());
            }
        });
        getAppContext().getService(AdServiceBase.class).loadAd(gameAdModel, new AdCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onContextException() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4316, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4316, new Class[0], Void.TYPE);
                    return;
                }
                ShowBannerAdApi showBannerAdApi = ShowBannerAdApi.this;
                // String.format without arguments just yields the literal "context exception".
                showBannerAdApi.callback(ApiResult.Builder.Companion.create(showBannerAdApi.getApiName(), String.format("context exception", new Object[0]), 21300).build());
            }

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4313, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4313, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                ShowBannerAdApi.this.callbackOk();
            }

            @Override
            public void onNotSupported() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4315, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4315, new Class[0], Void.TYPE);
                    return;
                }
                // The error is reported on the model first, with code 1003, and the API call is
                // failed afterwards.
                gameAdModel.onAdError(1003, "feature is not supported in app");
                ShowBannerAdApi showBannerAdApi = ShowBannerAdApi.this;
                showBannerAdApi.fail();
            }

            @Override
            public void onFailure(int code, String message, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message, throwable}, this, changeQuickRedirect, false, 4314, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message, throwable}, this, changeQuickRedirect, false, 4314, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
                    return;
                }
                ShowBannerAdApi showBannerAdApi = ShowBannerAdApi.this;
                // The message goes through "%s", so a null message becomes "null"; the numeric
                // code is kept as errCode in the extra info.
                showBannerAdApi.callback(ApiResult.Builder.Companion.create(showBannerAdApi.getApiName(), String.format("%s", new Object[]{message}), 21301).setExtraInfo(new JsonDataWrapper().put("errCode", Integer.valueOf(code))).build());
            }
        });
    }

    public ShowBannerAdApi(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }
}
