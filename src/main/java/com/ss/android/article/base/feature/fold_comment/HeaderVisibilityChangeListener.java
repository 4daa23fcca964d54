/*
 * Callback pair for reacting when a header is hidden or becomes visible again.
 */
package com.ss.android.article.base.feature.fold_comment;

public interface HeaderVisibilityChangeListener {
    void onHeaderHide();
    void onHeaderVisible();
}
