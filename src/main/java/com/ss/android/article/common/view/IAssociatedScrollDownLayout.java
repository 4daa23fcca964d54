package com.ss.android.article.common.view;

/**
 * A page inside a scroll-down header layout that hooks its list up to that layout when shown.
 */
public interface IAssociatedScrollDownLayout {
    void associateScrollDownLayout();
}
