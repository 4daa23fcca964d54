/*
 * Serves the interstitial ad API. It turns a call's JSON parameters into a GameAdModel, asks the
 * AdServiceBase service to clickAd it, and then blocks the calling thread until the ad callback
 * answers or 30 seconds pass. AdResultCallback turns each outcome into an ApiResult stored in a
 * one-slot array and then releases a CountDownLatch, which handleRequest awaits before returning
 * that slot. State changes reported by the model go back to the runtime through
 * AdStateChangeListener as onInterstitialAdStateChange calls.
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

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class InterstitialAdHandler extends AdApiBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public InterstitialAdHandler(SandboxAppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    /* Forwards interstitial ad state changes to the runtime as an event. */
    public class AdStateChangeListener implements OnAdStateChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final ApiInvokeInfo invokeInfo;

        AdStateChangeListener(ApiInvokeInfo invokeInfo) {
            this.invokeInfo = invokeInfo;
        }

        @Override
        public void onAdStateChange(String str, String str2, JSONObject jSONObject) {
            if (PatchProxy.isSupport(new Object[]{str, str2, jSONObject}, this, changeQuickRedirect, false, 4903, new Class[]{String.class, String.class, JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{str, str2, jSONObject}, this, changeQuickRedirect, false, 4903, new Class[]{String.class, String.class, JSONObject.class}, Void.TYPE);
                return;
            }
            invokeInfo.getApiRuntime().handleApiInvoke(ApiInvokeInfo.Builder.Companion.create(InterstitialAdHandler.this.getApiRuntime(), "onInterstitialAdStateChange", AdStateEventBuilder.create().setAdUnitId(str).setState(str2).setData(jSONObject).build()).build());
        }
    }

    /**
     * Each callback method writes one result into result[0] and only then counts the latch down.
     * Because of that order, the thread waiting in handleRequest sees the written value once await
     * returns.
     */
    public class AdResultCallback extends AdCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        final CountDownLatch countDownLatch;
        final GameAdModel gameAdModel;
        /**
         * One-slot array shared with handleRequest, through which the callback hands back its
         * result.
         */
        final ApiResult[] result;

        AdResultCallback(ApiResult[] apiResultArr, GameAdModel gameAdModel, CountDownLatch countDownLatch) {
            this.result = apiResultArr;
            this.gameAdModel = gameAdModel;
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void onFailure(int errCode, String errMsg, Throwable throwable) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg, throwable}, this, changeQuickRedirect, false, 4905, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg, throwable}, this, changeQuickRedirect, false, 4905, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
                return;
            }
            // The numeric code goes into extra data as errCode, and the message becomes the error
            // text under code 21301. String.format("%s", ...) turns a null errMsg into the text
            // "null".
            JsonDataWrapper extraData = new JsonDataWrapper().put("errCode", Integer.valueOf(errCode));
            this.result[0] = ApiResult.Builder.Companion.create(InterstitialAdHandler.this.getApiName(), String.format("%s", errMsg), 21301).appendExtraData(extraData).build();
            this.countDownLatch.countDown();
        }

        @Override
        public void onNotSupported() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4906, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4906, new Class[0], Void.TYPE);
                return;
            }
            // Besides filling the result, this branch also reports the error to the model with
            // code 1003.
            this.gameAdModel.onAdError(1003, "feature is not supported in app");
            this.result[0] = ApiResult.Builder.createFail(getApiName(), "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build();
            this.countDownLatch.countDown();
        }

        @Override
        public void onSuccess(Object adObject) {
            if (PatchProxy.isSupport(new Object[]{adObject}, this, changeQuickRedirect, false, 4904, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{adObject}, this, changeQuickRedirect, false, 4904, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // The ad object is not used, and the success result carries no extra data.
            this.result[0] = InterstitialAdHandler.this.buildSuccessResult((JsonDataWrapper) null);
            this.countDownLatch.countDown();
        }

        @Override
        public void onContextException() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4907, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4907, new Class[0], Void.TYPE);
                return;
            }
            // Code 21300 with a fixed message and no extra data.
            this.result[0] = ApiResult.Builder.Companion.create(InterstitialAdHandler.this.getApiName(), String.format("context exception"), 21300).build();
            this.countDownLatch.countDown();
        }
    }

    @Override
    public ApiResult handleRequest(AdParams params, ApiInvokeInfo invokeInfo) {
        // Robust patch hook: when a patch is registered for this method, the call and its
        // arguments go to it and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{params, invokeInfo}, this, changeQuickRedirect, false, 4902, new Class[]{AdParams.class, ApiInvokeInfo.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{params, invokeInfo}, this, changeQuickRedirect, false, 4902, new Class[]{AdParams.class, ApiInvokeInfo.class}, ApiResult.class);
        }
        // The whole JSON parameter object is passed as a string for GameAdModel to read.
        GameAdModel model = new GameAdModel(invokeInfo.getJsonParams().toString());
        model.setOnAdStateChangeListener(new AdStateChangeListener(invokeInfo));
        ApiResult[] result = new ApiResult[1];
        // A count of one means the first callback releases the wait. A callback that arrives after
        // this method has returned writes into an array that is no longer read.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        getApiContext().getService(AdServiceBase.class).clickAd(model, new AdResultCallback(result, model, countDownLatch));
        try {
            // Waits at most 30 seconds; on expiry it returns code 21302 "await timeout", and
            // anything the ad service delivers later is not seen by this call.
            if (!countDownLatch.await(30, TimeUnit.SECONDS)) {
                result[0] = ApiResult.Builder.Companion.create(getApiName(), String.format("await timeout"), 21302).build();
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early with the generic error result built from the
            // exception.
            result[0] = buildErrorResult(e);
        }
        return result[0];
    }
}
