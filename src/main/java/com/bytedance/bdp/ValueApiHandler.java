/*
 * Base for API handlers that take a required float value. handleApi parses the invocation into a
 * ValueParam, and a missing or mistyped value is reported through callbackApiResult and ends the
 * call. Otherwise the parsed param and the invocation go to the subclass's handle, which can call
 * rangeError when the value lies outside the bounds it allows.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.ApiErrors.ErrorFactory;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ValueApiHandler extends ApiHandlerBase {

  public static ChangeQuickRedirect changeQuickRedirect;

  public ValueApiHandler(final AppApiRuntime runtime, final ApiInfoEntity pluginEntity) {
    super(runtime, pluginEntity);
  }

  public abstract void handle(final ValueParam param, final ApiInvokeInfo apiInvokeInfo);

  @Override
  public final void handleApi(final ApiInvokeInfo apiInvokeInfo) {
    if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7248, new Class[]{ApiInvokeInfo.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7248, new Class[]{ApiInvokeInfo.class}, void.class);
      return;
    }
    final ValueParam  param = new ValueParam(apiInvokeInfo);
    if (param.error != null) {
      callbackApiResult(param.error);
      return;
    }
    handle(param, apiInvokeInfo);
  }

  /** The error for a value outside [lowerBound, upperBound]. */
  public ApiResult rangeError(String param, int lowerBound, int upperBound) {
    // The message is formatted from the arguments, so rangeError("value", 0, 1) gives "params
    // value out of range [0, 1]", and the failure is tagged with this handler's API name and
    // PARAM_ERROR.
    return ApiResult.Builder.createFail(getApiName(), String.format("params %s out of range [%s, %s]", param, lowerBound, upperBound), ApiParamErrors.PARAM_ERROR).build();
  }

  public final class ValueParam {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final Float value;
    private ApiResult error;

    public ValueParam(final ApiInvokeInfo apiInvokeInfo) {
      final String scopeName = apiInvokeInfo.getApiName();
      final Object valueVal = apiInvokeInfo.getParam("value", Float.class);
      // Only a Float passes. Null gives a missing-parameter error and anything else gives a type
      // error expecting Float; in both cases value stays null.
      if (valueVal instanceof Float) {
        this.value = ((Float) valueVal);
      } else {
        error = valueVal == null ? ErrorFactory.missingParam(scopeName, "value") :
            ErrorFactory.invalidParamType(scopeName, "value", "Float");
        this.value = null;
      }
    }
  }
}
