/*
 * Provides an abstract handler base whose constructor only forwards the runtime and API info to
 * ContextApiBase. It also carries RectBuilder, a nested builder for rectangle data. RectBuilder
 * collects width, height and the four edge positions through chained setters. build then writes
 * all six into a new JsonDataWrapper. Because the builder is static, it can be used without any
 * handler instance.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class RectApiHandler extends ContextApiBase {
  public RectApiHandler(AppApiRuntime paramAppApiRuntime, ApiInfoEntity paramApiInfoEntity) {
    super(paramAppApiRuntime, paramApiInfoEntity);
  }
  
  public static final class RectBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * All six fields are boxed Integers, so a side that was never set stays null instead of
     * reading as 0.
     */
    private Integer bottom;
    
    private Integer height;
    
    private Integer left;
    
    private Integer right;
    
    private Integer top;
    
    private Integer width;
    
    private RectBuilder() {}
    
    /**
     * The constructor is private, so this is the only way to get a builder; an active Robust patch
     * may supply it instead.
     */
    public static RectBuilder newBuilder() {
      if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4453, new Class[0], RectBuilder.class))
        return (RectBuilder)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4453, new Class[0], RectBuilder.class); 
      return new RectBuilder();
    }
    
    public RectBuilder setBottom(Integer param1Integer) {
      this.bottom = param1Integer;
      return this;
    }
    
    /**
     * Returns the patched result when a Robust patch covers this method; otherwise it builds a new
     * wrapper on each call.
     */
    public JsonDataWrapper build() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4454, new Class[0], JsonDataWrapper.class))
        return (JsonDataWrapper)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4454, new Class[0], JsonDataWrapper.class); 
      JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
      // Every key is written even when unset, so callers always pass width, height, top, bottom,
      // right and left, with null for missing ones.
      jsonDataWrapper.put("width", this.width);
      jsonDataWrapper.put("height", this.height);
      jsonDataWrapper.put("top", this.top);
      jsonDataWrapper.put("bottom", this.bottom);
      jsonDataWrapper.put("right", this.right);
      jsonDataWrapper.put("left", this.left);
      return jsonDataWrapper;
    }
    
    public RectBuilder setHeight(Integer param1Integer) {
      this.height = param1Integer;
      return this;
    }
    
    public RectBuilder setLeft(Integer param1Integer) {
      this.left = param1Integer;
      return this;
    }
    
    public RectBuilder setRight(Integer param1Integer) {
      this.right = param1Integer;
      return this;
    }
    
    public RectBuilder setTop(Integer param1Integer) {
      this.top = param1Integer;
      return this;
    }
    
    public RectBuilder setWidth(Integer param1Integer) {
      this.width = param1Integer;
      return this;
    }
  }
}
