/*
 * Contract for views that report whether they can currently scroll.
 */
package com.ss.android.article.base.feature.detail.view;

public interface  Scrollable {
  public boolean canScroll();
}
