package com.bytedance.article.baseapp.app.slideback;

/**
 * A screen that can be slid away to the right; it owns the layout that does the sliding.
 */
public interface ISlideContext {
    SlideFrameLayout getSlideFrameLayout();
}
