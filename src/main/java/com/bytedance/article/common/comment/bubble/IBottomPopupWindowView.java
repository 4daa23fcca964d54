/*
 * Exposes a bottom view's on-screen location, height and width to callers.
 */
package com.bytedance.article.common.comment.bubble;

public interface IBottomPopupWindowView {

    void getBottomViewOnScreenLocation(int[] out);

    int getBottomViewHeight();

    int getBottomViewWidth();
}
