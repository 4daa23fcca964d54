/*
 * Handles a banner-ad update call. It builds a GameAdModel from the raw invocation parameters,
 * forwards the model's state changes back into the runtime as onBannerAdStateChange invocations,
 * and hands the model to the AdServiceBase service. The service's AdCallback then reports the
 * outcome: success maps to callbackOk, failure to code 21301 with errCode in the response data, a
 * context problem to 21300, and an unsupported feature to an ad error on the model followed by
 * fail().
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.callback.OnAdStateChangeListener;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;

import org.json.JSONObject;

public class UpdateBannerAdApi extends UpdateBannerAdApiBase {
    public UpdateBannerAdApi(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
        super(runtime, apiInfo);
    }

    @Override
    public void handle(final AdParam val, final ApiInvokeInfo invokeInfoEntity) {
        // The model is built from the whole parameter JSON as a string, not from the parsed
        // AdParam.
        final GameAdModel adService = new GameAdModel(invokeInfoEntity.getParams().toString());
        // Registered before the service call so that state changes raised during it are
        // forwarded. Each change is re-dispatched as an onBannerAdStateChange invocation.
        adService.setOnAdStateChangeListener(new OnAdStateChangeListener() {
            @Override
            public void onAdStateChange(String adUnitId, String state, JSONObject data) {
                // The event goes through the runtime's normal handleApiInvoke path as a fresh
                // invocation built on this API's runtime, carrying adUnitId, state and data as its
                // payload.
                invokeInfoEntity.getRuntime().handleApiInvoke(ApiInvokeInfo.Builder.Companion.create(
                    UpdateBannerAdApi.this.getApiRuntime(),
                    "onBannerAdStateChange",
                    AdRequestBuilder.create()
                        .setAdUnitId(adUnitId)
                        .setState(state)
                        .setData(data)
                        .build()
                ).build());
            }
        });
        // The service lookup is used without a null check, so AdServiceBase must be registered in
        // this context.
        AdServiceBase adSrv = getContext().getService(AdServiceBase.class);
        adSrv.destroyAd(adService, new AdCallback() {
            @Override
            public void onSuccess(Object objects) {
                callbackOk();
            }

            @Override
            public void onFailure(int errCode, String errMsg, Throwable throwable) {
                // errMsg becomes the failure message unchanged, while the numeric code travels
                // separately; for example, errCode 1001 gives code 21301 with response data
                // {"errCode":1001}.
                callbackResult(ApiResult.Builder.Companion.createFail(getApiName(), String.format("%s", errMsg),
                    21301).responseData(new JsonDataWrapper().put("errCode", errCode)).build());
            }

            @Override
            public void onContextException() {
                // Unlike onFailure, this result carries no response data, only code 21300.
                callbackResult(ApiResult.Builder.Companion.createFail(getApiName(), String.format("context exception"),
                    21300).build());
            }

            @Override
            public void onNotSupported() {
                // The model records error 1003 before the invocation itself is failed.
                adService.onAdError(1003,
                    "feature is not supported in app");
                fail();
            }
        });
    }
}
