/*
 * Base for API handlers that need a String openid parameter. handleApi builds an OpenIdParam from
 * the invocation. If the value is absent or of the wrong type, handleApi reports the error through
 * callbackApiResult and stops; otherwise it passes the param and the invocation to the subclass's
 * handle. handleApi is final, so subclasses supply only handle.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class OpenIdApiHandler extends ApiHandlerBase {

  public static ChangeQuickRedirect changeQuickRedirect;

  public OpenIdApiHandler(final AppApiRuntime runtime, final ApiInfoEntity pluginEntity) {
    super(runtime, pluginEntity);
  }

  public abstract void handle(final OpenIdParam param, final ApiInvokeInfo apiInvokeInfo);

  @Override
  public final void handleApi(final ApiInvokeInfo apiInvokeInfo) {
    if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7243, new Class[]{ApiInvokeInfo.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7243, new Class[]{ApiInvokeInfo.class}, void.class);
      return;
    }
    final OpenIdParam param = new OpenIdParam(apiInvokeInfo);
    if (param.error != null) {
      callbackApiResult(param.error);
      return;
    }
    handle(param, apiInvokeInfo);
  }

  /**
   * A non-static inner class, so each instance is bound to an enclosing handler; in this class it
   * is built only by handleApi.
   */
  public final class OpenIdParam {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final String openId;

    private ApiResult error;

    public OpenIdParam(final ApiInvokeInfo apiInvokeInfo) {
      final String scopeName = apiInvokeInfo.getApiName();
      final Object openIdVal = apiInvokeInfo.getParam("openid", String.class);
      // A missing or non-String value sets the error that handleApi sends back instead of
      // calling handle.
      this.openId = openIdVal instanceof String ? ((String) openIdVal) : null;
      if (!(openIdVal instanceof String)) {
        // Errors are scoped to the invocation's API name, so an absent value gives a paramMissing
        // error and, for example, a number gives a paramTypeInvalid error expecting String.
        this.error = openIdVal == null ? ErrorFactory.paramMissing(scopeName, "openid") : ErrorFactory.paramTypeInvalid(scopeName, "openid", "String");
      }
    }
  }
}
