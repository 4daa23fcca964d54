/*
 * Base for handlers that update a banner ad. handleApi turns the invocation into an AdParam, which
 * checks the adUnitId parameter. If that check produced an error, the error is reported through
 * callbackApiResult and the subclass is not called; otherwise the param and the invocation go to
 * handle. handleApi is final, so subclasses implement only handle.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.ApiErrors.ErrorFactory;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class UpdateBannerAdApiBase extends ApiHandlerBase {

  public static ChangeQuickRedirect changeQuickRedirect;

  public UpdateBannerAdApiBase(final AppApiRuntime runtime, final ApiInfoEntity pluginEntity) {
    super(runtime, pluginEntity);
  }

  public abstract void handle(final AdParam param, final ApiInvokeInfo apiInvokeInfo);

  @Override
  public final void handleApi(final ApiInvokeInfo apiInvokeInfo) {
    if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7249, new Class[]{ApiInvokeInfo.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7249, new Class[]{ApiInvokeInfo.class}, void.class);
      return;
    }
    final AdParam param = new AdParam(apiInvokeInfo);
    if (param.error != null) {
      callbackApiResult(param.error);
      return;
    }
    handle(param, apiInvokeInfo);
  }

  public final class AdParam {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ApiResult error;

    public AdParam(final ApiInvokeInfo apiInvokeInfo) {
      final String scopeName = apiInvokeInfo.getApiName();
      final Object adUnitIdVal = apiInvokeInfo.getParam("adUnitId", String.class);
      // Only adUnitId can produce an error: null becomes a missing-parameter error, and a value of
      // any other type becomes an invalid-type error expecting String.
      if (adUnitIdVal instanceof String) {
        String adUnitId = (String) adUnitIdVal;
      } else {
        error = adUnitIdVal == null ? ErrorFactory.missingParam(scopeName, "adUnitId") :
            ErrorFactory.invalidParamType(scopeName, "adUnitId", "String");
      }
      // style is read after the adUnitId check and never sets error, so a missing or
      // non-JSONObject style still lets handle run.
      final Object styleVal = apiInvokeInfo.getParam("style", JSONObject.class);
      if (styleVal instanceof JSONObject) {
        JSONObject style = (JSONObject) styleVal;
      }
    }
  }
}
