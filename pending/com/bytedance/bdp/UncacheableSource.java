/*
 * Marks a BaseDataSource as not cacheable by making isCacheable return false.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class UncacheableSource extends BaseDataSource {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  @Override
  boolean isCacheable() {
    return false;
  }
}
