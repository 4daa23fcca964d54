/*
 * Dislike popup contract: the dialog is initialized, shown at screen coordinates or toggled, and
 * reports its height and focus changes through WindowFocusChangeListener.
 */
package com.ss.android.article.base.feature.feed;

public interface IDislikeDialog {

    interface DislikeBtnClickListener {
        void onDislikeBtnClick();
    }

    interface WindowFocusChangeListener {
        void onFocusChange(Object object);
    }

    void setCallback(WindowFocusChangeListener windowFocusChangeListener);

    void initDislikeDialog();

    void toggle(boolean show);

    boolean canShowAnim();

    void setIndicatorRightMarginForDown(int dp);

    void setIndicatorRightMarginForUp(int dp);

    void showAt(int x, int y);

    int getHeight();

}
