package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads text-style parameters (font size, font list and text) from an API invocation and hands
 * them to a subclass. buildResult builds a TextStyleParams first. If that object holds an
 * errorResult, buildResult returns it. Otherwise it returns whatever processRequest produces for
 * those params.
 */
public abstract class TextStyleApiHandler extends ContextApiBase {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  public TextStyleApiHandler(AppApiRuntime paramAppApiRuntime, ApiInfoEntity paramApiInfoEntity) {
    super(paramAppApiRuntime, paramApiInfoEntity);
  }
  
  @Override
  public final ApiResult buildResult(ApiInvokeInfo paramApiInvokeInfo) throws JSONException {
    // A registered Robust patch replaces this method's body entirely.
    if (PatchProxy.isSupport(new Object[] { paramApiInvokeInfo }, this, changeQuickRedirect, false, 4460, new Class[] { ApiInvokeInfo.class }, ApiResult.class))
      return (ApiResult)PatchProxy.accessDispatch(new Object[] { paramApiInvokeInfo }, this, changeQuickRedirect, false, 4460, new Class[] { ApiInvokeInfo.class }, ApiResult.class); 
    TextStyleParams textStyleParams = new TextStyleParams(paramApiInvokeInfo);
    return (textStyleParams.errorResult != null) ? textStyleParams.errorResult : processRequest(textStyleParams, paramApiInvokeInfo);
  }
  
  /**
   * Any JSONException thrown here propagates out through buildResult unchanged.
   */
  public abstract ApiResult processRequest(TextStyleParams paramTextStyleParams, ApiInvokeInfo paramApiInvokeInfo) throws JSONException;
  
  public final class TextStyleParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public final JSONArray font;
    
    public final Integer fontSize;
    
    private ApiResult errorResult;
    
    public final String text;
    
    public TextStyleParams(ApiInvokeInfo param1ApiInvokeInfo) {
      param1ApiInvokeInfo.getApiName();
      Object object = param1ApiInvokeInfo.getParamValue("fontSize", Integer.class);
      if (object instanceof Integer) {
        this.fontSize = (Integer)object;
      } else {
        // A missing or non-Integer fontSize falls back to 0 rather than producing an error, so an
        // explicit 0 and an absent value look the same to processRequest.
        this.fontSize = Integer.valueOf(0);
      } 
      object = param1ApiInvokeInfo.getParamValue("font", JSONArray.class);
      if (object instanceof JSONArray) {
        this.font = (JSONArray)object;
      } else {
        // A missing or non-array font leaves this null, so processRequest must handle a null font
        // list.
        this.font = null;
      } 
      object = param1ApiInvokeInfo.getParamValue("text", String.class);
      if (object instanceof String) {
        this.text = (String)object;
      } else {
        // Falling back to the empty string means text is never null, though an absent text and an
        // explicit empty one cannot be told apart.
        this.text = "";
      } 
    }
  }
}
