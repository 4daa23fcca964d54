/*
 * Handles a video-ad API call by building a GameAdModel from the call's JSON parameters and asking
 * the AdServiceBase service to report it. A listener on the model turns each ad state change into
 * an onVideoAdStateChange invocation sent to the runtime that made the call, carrying the unit id,
 * state and data. The callback passed to reportAd maps each outcome to a result for the call.
 * Success gives callbackOk, and a context exception or failure gives an error result. Lack of
 * support tells the model about the error and then calls fail.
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

public class VideoAdApiHandler extends AdOperationApiBase {
  public static ChangeQuickRedirect changeQuickRedirect;

  public VideoAdApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
    super(apiRuntime, apiInfoEntity);
  }

  @Override
  public void handleCall(AdOperationParams params, final ApiInvokeInfo invokeInfo) {
    if (PatchProxy.isSupport(new Object[]{params, invokeInfo}, this, changeQuickRedirect, false, 5133, new Class[]{AdOperationParams.class, ApiInvokeInfo.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{params, invokeInfo}, this, changeQuickRedirect, false, 5133, new Class[]{AdOperationParams.class, ApiInvokeInfo.class}, Void.TYPE);
      return;
    }
    // The model is built from the parameters serialized back to a JSON string, not from the
    // JSONObject itself.
    final GameAdModel model = new GameAdModel(invokeInfo.getJsonParams().toString());
    // The listener is attached before reportAd is called, so state changes raised while the ad is
    // being reported are forwarded too.
    model.setOnAdStateChangeListener(new OnAdStateChangeListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onAdStateChange(String adUnitId, String state, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{adUnitId, state, data}, this, changeQuickRedirect, false, 5134, new Class[]{String.class, String.class, JSONObject.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{adUnitId, state, data}, this, changeQuickRedirect, false, 5134, new Class[]{String.class, String.class, JSONObject.class}, Void.TYPE);
          return;
        }
        AppApiRuntime originApiRuntime = invokeInfo.getApiRuntime();
        AppApiRuntime appApiRuntime = VideoAdApiHandler.this.getApiRuntime();
        EmptyDataStore emptyResultData = AdUnitBuilder.create().setAdUnitId(adUnitId).setState(state).setData(data).build();
        // The event is dispatched on the original call's runtime, with this handler's runtime
        // passed as the builder's first argument.
        originApiRuntime.handleApiInvoke(ApiInvokeInfo.Builder.Companion.create(appApiRuntime, "onVideoAdStateChange", emptyResultData).build());
      }
    });
    getApiContext().getService(AdServiceBase.class).reportAd(model, new AdCallback() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onContextException() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5138, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5138, new Class[0], Void.TYPE);
          return;
        }
        // Context problems report error code 21300 with a fixed message.
        VideoAdApiHandler.this.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(VideoAdApiHandler.this
                .getApiName(), String.format("context exception"), 21300)
                .build());
      }

      @Override
      public void onFailure(int code, String errMsg, Throwable exception) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), errMsg, exception}, this, changeQuickRedirect, false, 5136, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{new Integer(code), errMsg, exception}, this, changeQuickRedirect, false, 5136, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
          return;
        }
        // Failures report error code 21301 with errMsg formatted through %s, so a null errMsg
        // becomes the text "null". The service's own code goes into the extra data as errCode.
        VideoAdApiHandler.this.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(VideoAdApiHandler.this
                .getApiName(), String.format("%s", errMsg), 21301)
                .setExtraData(new JsonDataWrapper().put("errCode", Integer.valueOf(code))).build());
      }

      @Override
      public void onNotSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5137, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5137, new Class[0], Void.TYPE);
          return;
        }
        // The model is told about error 1003 before the API call itself fails.
        model.onAdError(1003, "feature is not supported in app");
        VideoAdApiHandler.this.fail();
      }

      @Override
      public void onSuccess(Object result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 5135, new Class[]{Object.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 5135, new Class[]{Object.class}, Void.TYPE);
          return;
        }
        VideoAdApiHandler.this.callbackOk();
      }
    });
  }
}
