/*
 * Declares the contract for a post's bottom action bar: it exposes the digg and comment views,
 * attaches click listeners, shows counts and digg state, refreshes colours for the theme and
 * clears itself for reuse.
 */
package com.ss.android.article.common.view;

import android.widget.TextView;

import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.ui.DiggLayout;

/**
 * 帖子底部 接口
 */

public interface U12BottomLayout {


    DiggLayout getDiggLayout();

    void setUIVisibility(int visibility);

    TextView getCommentLayout();

    void setOnDiggClickListener(DebouncingOnClickListener listener);

    void setOnCommentClickListener(DebouncingOnClickListener listener);

    void setOnForwardClickListener(DebouncingOnClickListener listener);

    void setOnDislikeClickListener(DebouncingOnClickListener listener);

    void setCommentCount(String count);

    void setForwardCount(String count);

    void setDiggCount(String count);

    void setDigged(boolean digged);

    void onDiggClick();

    void enableDiggReclick(boolean enable);

    boolean isDiggSelected();

    /**
     * U12FacebookBottomLayout and U12InstagramBottomLayout both send the third argument to the
     * forward count, not to the digg count.
     */
    void syncCount(String digCount, String commentCount, String diggCount);

    void checkAndRefreshTheme();

    void onMoveToRecycle();
}
