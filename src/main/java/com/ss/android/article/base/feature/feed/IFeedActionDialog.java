package com.ss.android.article.base.feature.feed;

/**
 * The more-actions popup of a feed item, which the more-actions manager places above or below the
 * item it belongs to.
 */
public interface IFeedActionDialog {
    void initFeedActionDialog();

    void setFocusChangeListener(IDislikeDialog.WindowFocusChangeListener listener);

    void toggle(boolean showTopArrow);

    int getHeight();

    int getAdjustedHeight();

    boolean canShowAnim();

    void showAt(int x, int y);

    void dismissWithAnim();
}
