/*
 * Base for API handlers that need an integer "cmd" and a JSONObject "extra" parameter.
 * dispatchRequest parses both into a RequestParams. If either is missing or has the wrong type, it
 * sends the recorded error through callback and stops; otherwise it passes the parsed values and
 * the raw invocation to the subclass's handleRequest. Subclasses can call replyInvalidParam to
 * reject a value with code 20000. Each method first asks PatchProxy whether a patched version
 * applies and, if so, runs that instead of its own body.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class AbstractCpApi extends ApiHandlerBase {
  /**
   * Redirect handed to every PatchProxy check in this class; the inner RequestParams has its own.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  
  public AbstractCpApi(AppApiRuntime paramAppApiRuntime, ApiInfoEntity paramApiInfoEntity) {
    super(paramAppApiRuntime, paramApiInfoEntity);
  }
  
  @Override
  public final void dispatchRequest(ApiInvokeInfo paramApiInvokeInfo) {
    // When PatchProxy reports a patch for this method, the patched code handles the call and the
    // body below is skipped.
    if (PatchProxy.isSupport(new Object[] { paramApiInvokeInfo }, this, changeQuickRedirect, false, 7986, new Class[] { ApiInvokeInfo.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { paramApiInvokeInfo }, this, changeQuickRedirect, false, 7986, new Class[] { ApiInvokeInfo.class }, void.class);
      return;
    } 
    // The constructor does not throw for bad input; it records the problem in the error field,
    // which is checked next.
    RequestParams requestParams = new RequestParams(paramApiInvokeInfo);
    // error holds only the last failure. If both "cmd" and "extra" are bad, the "extra" error
    // overwrites the "cmd" one, so the caller sees just that one.
    if (requestParams.error != null) {
      callback(requestParams.error);
      return;
    } 
    handleRequest(requestParams, paramApiInvokeInfo);
  }
  
  /**
   * Only called when both cmd and extra were read with the expected types, so neither is null
   * here.
   */
  public abstract void handleRequest(RequestParams paramRequestParams, ApiInvokeInfo paramApiInvokeInfo);
  
  public final void replyInvalidParam(String paramString) {
    if (PatchProxy.isSupport(new Object[] { paramString }, this, changeQuickRedirect, false, 7987, new Class[] { String.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { paramString }, this, changeQuickRedirect, false, 7987, new Class[] { String.class }, void.class);
      return;
    } 
    String str1 = getApiName();
    // For example, paramString "cmd" gives the message "cmd is invalid", built under this API's
    // name with code 20000.
    String str2 = String.format("%s is invalid", new Object[] { paramString });
    callback(ApiResult.ErrorCodes.ErrorBuilder.create(str1, str2, 20000).build());
  }
  
  /**
   * Parses and type-checks the two required parameters once, for dispatchRequest.
   */
  public final class RequestParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public final Integer cmd;
    
    /**
     * Stays null when both parameters were valid; dispatchRequest reads it directly.
     */
    private ApiResult error;
    
    public final JSONObject extra;
    
    public RequestParams(ApiInvokeInfo param1ApiInvokeInfo) {
      ApiResult apiResult;
      String str = param1ApiInvokeInfo.getApiName();
      Object object = param1ApiInvokeInfo.getParam("cmd", Integer.class);
      // A null result is reported as a missing parameter; any non-Integer value is reported as a
      // type mismatch.
      if (object instanceof Integer) {
        this.cmd = (Integer)object;
      } else {
        if (object == null) {
          apiResult = ApiErrors.ErrorFactory.paramMissing(str, "cmd");
        } else {
          apiResult = ApiErrors.ErrorFactory.paramTypeMismatch(str, "cmd", "Integer");
        } 
        this.error = apiResult;
        // Final fields must be set on every path, so a failed parameter is stored as null.
        this.cmd = null;
      } 
      object = param1ApiInvokeInfo.getParam("extra", JSONObject.class);
      if (object instanceof JSONObject) {
        this.extra = (JSONObject)object;
      } else {
        if (object == null) {
          apiResult = ApiErrors.ErrorFactory.paramMissing(str, "extra");
        } else {
          apiResult = ApiErrors.ErrorFactory.paramTypeMismatch(str, "extra", "JSONObject");
        } 
        this.error = apiResult;
        this.extra = null;
      } 
    }
  }
}
