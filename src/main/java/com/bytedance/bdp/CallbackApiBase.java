/*
 * Base for callback-style API handlers that take a buttonId and a type, both Strings. invoke is
 * final: it parses both through ButtonTypeParams, then either responds with the parse error or
 * hands the parsed values to the subclass's handle.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CallbackApiBase extends ApiHandlerBase {
  public static ChangeQuickRedirect changeQuickRedirect;

  public CallbackApiBase(final AppApiRuntime runtime, final ApiInfoEntity apiInfo) {
    super(runtime, apiInfo);
  }

  @Override
  public final void invoke(final ApiInvokeInfo apiInvokeInfo) {
    // When PatchProxy reports a redirect for this method, the call goes there and no parsing
    // happens.
    if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 2330,
        new Class[]{ApiInvokeInfo.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 2330,
          new Class[]{ApiInvokeInfo.class}, void.class);
    } else {
      final ButtonTypeParams params = new ButtonTypeParams(apiInvokeInfo);
      if (params.error != null) {
        // handle is not called when either parameter failed to parse.
        respond(params.error);
      } else {
        handle(params, apiInvokeInfo);
      }
    }
  }

  public abstract void handle(final ButtonTypeParams param,
                              final ApiInvokeInfo apiInvokeInfo);

  /**
   * Holds the two parsed Strings. A field that failed to parse is null, and error holds the
   * reason.
   */
  public final class ButtonTypeParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ApiResult error;
    public final String buttonId;
    public final String type;

    public ButtonTypeParams(final ApiInvokeInfo apiInvokeInfo) {
      String result;
      String result2;
      final String apiName = apiInvokeInfo.getApiName();
      final Object buttonId = apiInvokeInfo.getParam("buttonId", String.class);
      if (buttonId instanceof String) {
        result = (String) buttonId;
      } else {
        // A null value means the parameter was absent and gives an empty-parameter error; any
        // other non-String gives a type error that names String.
        if (buttonId == null) {
          this.error = ApiErrorHelper.ErrorFactory.createParamEmptyError(apiName, "buttonId");
        } else {
          this.error = ApiErrorHelper.ErrorFactory.createParamTypeError(apiName, "buttonId", "String");
        }
        result = null;
      }
      this.buttonId = result;
      // type is parsed even after buttonId failed, and its error assignment overwrites the earlier
      // one; with both parameters absent, the response names type, not buttonId.
      final Object type = apiInvokeInfo.getParam("type", String.class);
      if (type instanceof String) {
        result2 = (String) type;
      } else {
        if (type == null) {
          this.error = ApiErrorHelper.ErrorFactory.createParamEmptyError(apiName, "type");
        } else {
          this.error = ApiErrorHelper.ErrorFactory.createParamTypeError(apiName, "type", "String");
        }
        result2 = null;
      }
      this.type = result2;
    }
  }
}
