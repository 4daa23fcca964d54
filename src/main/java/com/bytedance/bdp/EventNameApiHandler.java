/*
 * Checks the "eventName" parameter of an API call before a subclass sees it. dispatch builds an
 * EventParams from the invocation. If that step produced an error result, dispatch sends the error
 * through callbackResult and stops. Otherwise it passes the parsed params and the original
 * invocation to handleEvent, which is the only method a subclass must supply.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class EventNameApiHandler extends ApiHandlerBase {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  public EventNameApiHandler(AppApiRuntime paramAppApiRuntime, ApiInfoEntity paramApiInfoEntity) {
    super(paramAppApiRuntime, paramApiInfoEntity);
  }
  
  public abstract void handleEvent(EventParams paramEventParams, ApiInvokeInfo paramApiInvokeInfo);
  
  @Override
  public final void dispatch(ApiInvokeInfo paramApiInvokeInfo) {
    // When a Robust patch is registered for this method, the patched body runs instead and the
    // code below is skipped.
    if (PatchProxy.isSupport(new Object[] { paramApiInvokeInfo }, this, changeQuickRedirect, false, 4445, new Class[] { ApiInvokeInfo.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { paramApiInvokeInfo }, this, changeQuickRedirect, false, 4445, new Class[] { ApiInvokeInfo.class }, void.class);
      return;
    } 
    EventParams eventParams = new EventParams(paramApiInvokeInfo);
    // errorResult is set only when eventName could not be read as a String, so a non-null value
    // means handleEvent must not run.
    if (eventParams.errorResult != null) {
      callbackResult(eventParams.errorResult);
      return;
    } 
    handleEvent(eventParams, paramApiInvokeInfo);
  }
  
  public final class EventParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public final String eventName;
    
    private ApiResult errorResult;
    
    /**
     * A null value gives a param-empty error and any other non-String value gives a param-type
     * error naming String; both carry the API name from the invocation.
     */
    public EventParams(ApiInvokeInfo param1ApiInvokeInfo) {
      String str = param1ApiInvokeInfo.getApiName();
      Object object = param1ApiInvokeInfo.getParamValue("eventName", String.class);
      if (object instanceof String) {
        this.eventName = (String)object;
        return;
      } 
      if (object == null) {
        this.errorResult = ApiErrorHelper.ErrorFactory.buildParamEmptyError(str, "eventName");
      } else {
        this.errorResult = ApiErrorHelper.ErrorFactory.buildParamTypeError(str, "eventName", "String");
      } 
      // eventName is final, so the error paths must still assign it, and they leave it null.
      this.eventName = null;
    }
  }
}
