/*
 * Collects index, text and page path through chained setters and packs them into a JsonDataWrapper
 * wrapped by EmptyDataStore. Use create first, then set fields in any order, then call build.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PageNodeBuilder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private Integer index;
  private String text;
  private String pagePath;

  private PageNodeBuilder() {
  }

  public static PageNodeBuilder create() {
    // A Robust patch, when installed, supplies the builder instead of the constructor.
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3364, new Class[0], PageNodeBuilder.class)) {
      return (PageNodeBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3364,
          new Class[0], PageNodeBuilder.class);
    }
    return new PageNodeBuilder();
  }

  public PageNodeBuilder setIndex(Integer index) {
    this.index = index;
    return this;
  }

  public PageNodeBuilder setPagePath(String pagePath) {
    this.pagePath = pagePath;
    return this;
  }

  /**
   * All three keys are written on every build, so an unset field is put as null. Each call makes a
   * new wrapper and store from the current field values.
   */
  public EmptyDataStore build() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3365, new Class[0], EmptyDataStore.class)) {
      return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3365,
          new Class[0], EmptyDataStore.class);
    }
    JsonDataWrapper data = new JsonDataWrapper();
    data.put("index", index);
    data.put("pagePath", pagePath);
    data.put("text", text);
    return new EmptyDataStore(data);
  }

  public PageNodeBuilder setText(String text) {
    this.text = text;
    return this;
  }
}
