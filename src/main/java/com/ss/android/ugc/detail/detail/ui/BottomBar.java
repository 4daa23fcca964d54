/*
 * Declares what a bottom bar must support: like selection, like icon, like and comment counts,
 * visibility, a toolbar callback, a digg animation view, a direct share channel, a screen
 * coordinate query, bar animation end, and two resets.
 */
package com.ss.android.ugc.detail.detail.ui;

import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.ugc.detail.detail.model.ScreenCoordinateModel;

public interface BottomBar {
    void setLikeSelected(boolean isLiked, boolean needAnim);

    void setVisible(int visible);

    void setToolBarCallback(ToolBarCallback toolBarCallback);

    void setLikeIcon(int resId, int doubledirection);

    void reset();

    ScreenCoordinateModel getNotDoubleClickCoordinate();

    void showDirectShareChannel();

    void setCommentNum(int count);

    void setDiggAnimationView(DiggAnimationView animationView);

    void setLikeNum(int likeNum);

    void onBarAnimationEnd();

    void resetView();
}
