/*
 * Lazily builds one value per Singleton object through create(), caching it in mInstance under
 * this object's lock so concurrent get() calls share it.
 */
package com.bytedance.article.dex.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class Singleton<T> {
   /**
    * can be hot patch
    */
   
   public static ChangeQuickRedirect changeQuickRedirect;
  private T mInstance;

  public final T get() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1672, new Class[0], Object.class)) {
      return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1672, new Class[0], Object.class);
    } else {
      synchronized(this) {
        // A null from create() is not cached, so create() runs again on the next get().
        if (this.mInstance == null) {
          this.mInstance = this.create();
        }

        return this.mInstance;
      }
    }
  }

  public abstract T create();
}
