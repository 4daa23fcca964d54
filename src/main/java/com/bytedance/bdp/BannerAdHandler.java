/*
 * Turns a banner-ad close request into a blocking call. onOperate builds a GameAdModel from the
 * call's parameters and routes its state changes back into the runtime as onBannerAdStateChange
 * invocations. It then asks the ad service to close the ad and waits on a latch until a service
 * callback stores its ApiResult. The one-slot result array and the latch are shared between the
 * waiting thread and the callbacks. A 30-second timeout or an interrupt replaces the slot with an
 * error result.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.callback.OnAdStateChangeListener;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BannerAdHandler extends AdOperationHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ApiResult onOperate(AdOperationParams adOperationParams, final ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{adOperationParams, apiInvokeInfo}, this, changeQuickRedirect, false, 4692, new Class[]{AdOperationParams.class, ApiInvokeInfo.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{adOperationParams, apiInvokeInfo}, this, changeQuickRedirect, false, 4692, new Class[]{AdOperationParams.class, ApiInvokeInfo.class}, ApiResult.class);
        }
        // The model is built from the string form of the whole parameter object, so every field
        // the caller sent is handed to it.
        final GameAdModel gameAdModel = new GameAdModel(apiInvokeInfo.getParams().toString());
        gameAdModel.setOnAdStateChangeListener(new OnAdStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAdStateChange(String str, String str2, JSONObject jSONObject) {
                if (PatchProxy.isSupport(new Object[]{str, str2, jSONObject}, this, changeQuickRedirect, false, 4693, new Class[]{String.class, String.class, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str, str2, jSONObject}, this, changeQuickRedirect, false, 4693, new Class[]{String.class, String.class, JSONObject.class}, Void.TYPE);
                    return;
                }
                // Each state change is sent through the caller's runtime as a new
                // onBannerAdStateChange invocation carrying the ad unit id, the state and the
                // extra JSON. Listeners of that API therefore get it separately from this call's
                // own result.
                apiInvokeInfo.getApiRuntime().handleApiInvoke(ApiInvokeInfo.Builder.Companion.create(BannerAdHandler.this.getRuntime(), "onBannerAdStateChange", AdRequestBuilder.create().setAdUnitId(str).setState(str2).setData(jSONObject).build()).build());
            }
        });
        AdServiceBase adService = getContext().getService(AdServiceBase.class);
        // A one-element array lets the anonymous callbacks hand back a result, because they can
        // only capture effectively final locals. The latch, with a count of 1, releases the
        // waiting thread after the first countdown.
        final ApiResult[] apiResultArr = new ApiResult[1];
        final CountDownLatch latch = new CountDownLatch(1);
        adService.closeAd(gameAdModel, new AdCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onContextException() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4697, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4697, new Class[0], Void.TYPE);
                    return;
                }
                // Codes 21300, 21301 and 21302 tell apart a context failure, a failure reported by
                // the service and a wait timeout.
                apiResultArr[0] = ApiResult.Builder.Companion.create(BannerAdHandler.this.getApiName(), String.format("context exception", new Object[0]), 21300).build();
                latch.countDown();
            }

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 4694, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 4694, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                apiResultArr[0] = BannerAdHandler.this.buildSuccessResult((JsonDataWrapper) null);
                latch.countDown();
            }

            @Override
            public void onFailure(int i, String str, Throwable th) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), str, th}, this, changeQuickRedirect, false, 4695, new Class[]{int.class, String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), str, th}, this, changeQuickRedirect, false, 4695, new Class[]{int.class, String.class, Throwable.class}, Void.TYPE);
                    return;
                }
                // The service's integer code goes back in the response data under errCode, and its
                // message becomes the error text.
                JsonDataWrapper errorData = new JsonDataWrapper().put("errCode", Integer.valueOf(i));
                apiResultArr[0] = ApiResult.Builder.Companion.create(BannerAdHandler.this.getApiName(), String.format("%s", str), 21301).responseData(errorData).build();
                latch.countDown();
            }

            @Override
            public void onNotSupported() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4696, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4696, new Class[0], Void.TYPE);
                    return;
                }
                // The model is also given the error, with code 1003, before the not-supported
                // result is stored.
                gameAdModel.onAdError(1003, "feature is not supported in app");
                apiResultArr[0] = ApiResult.Builder.createFail(getApiName(), "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build();
                latch.countDown();
            }
        });
        // Waits up to 30 seconds for the ad service to report back.
        try {
            // await returns false when 30 seconds pass with no countdown. A callback that fires
            // later writes into the array after this method has returned, so it no longer changes
            // the result.
            if (!latch.await(30, TimeUnit.SECONDS)) {
                apiResultArr[0] = ApiResult.Builder.Companion.create(getApiName(), String.format("await timeout", new Object[0]), 21302).build();
            }
        } catch (InterruptedException e2) {
            // An interrupt during the wait becomes an error result built from the exception
            // instead of being rethrown.
            apiResultArr[0] = buildErrorResult(e2);
        }
        return apiResultArr[0];
    }

    public BannerAdHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }
}
