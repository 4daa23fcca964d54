/*
 * Builder for a favorite status result: create it, set the flag, then toResult wraps it as
 * isFavorited inside an EmptyDataStore.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FavoriteState {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * A boxed Boolean, so it stays null until setFavorited is called, and that null is what toResult
   * puts.
   */
  private Boolean favorited;
  
  private FavoriteState() {}
  
  public static FavoriteState create() {
    return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6787, new Class[0], FavoriteState.class) ? (FavoriteState)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6787, new Class[0], FavoriteState.class) : new FavoriteState();
  }
  
  public EmptyDataStore toResult() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6788, new Class[0], EmptyDataStore.class))
      return (EmptyDataStore)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6788, new Class[0], EmptyDataStore.class); 
    JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
    jsonDataWrapper.put("isFavorited", this.favorited);
    return new EmptyDataStore(jsonDataWrapper);
  }
  
  public FavoriteState setFavorited(Boolean paramBoolean) {
    this.favorited = paramBoolean;
    return this;
  }
}
