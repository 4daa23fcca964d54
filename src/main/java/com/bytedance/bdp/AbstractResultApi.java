/*
 * Base for API handlers whose result is a single string, with a builder that wraps that string as
 * the result entry of a JsonDataWrapper.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractResultApi extends ApiHandlerBase {
  public AbstractResultApi(AppApiRuntime paramAppApiRuntime, ApiInfoEntity paramApiInfoEntity) {
    super(paramAppApiRuntime, paramApiInfoEntity);
  }
  
  /**
   * Fluent builder: obtain a fresh instance, call setValue, then toResult; setValue returns the
   * same builder so the calls chain.
   */
  public static final class ResultBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private String value;
    
    private ResultBuilder() {}
    
    public static ResultBuilder obtain() {
      return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6781, new Class[0], ResultBuilder.class) ? (ResultBuilder)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6781, new Class[0], ResultBuilder.class) : new ResultBuilder();
    }
    
    /**
     * Puts the stored value under the result key; if setValue was never called, the value is still
     * null. Each call makes a new wrapper.
     */
    public JsonDataWrapper toResult() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6782, new Class[0], JsonDataWrapper.class)) {
        return (JsonDataWrapper)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6782, new Class[0], JsonDataWrapper.class);
      } 
      JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
      jsonDataWrapper.put("result", this.value);
      return jsonDataWrapper;
    }
    
    public ResultBuilder setValue(String param1String) {
      this.value = param1String;
      return this;
    }
  }
}
