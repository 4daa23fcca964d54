package com.ss.android.article.base.feature.feedcontainer;

import android.os.Bundle;
import android.view.View;

import com.ss.android.article.base.feature.model.CellRef;

/**
 * Callbacks the feed list host exposes to the views and dockers that render its cells.
 */
public interface FeedListContext {

    /**
     * The only action type defined for hasSendAction and setSendActionState.
     */
    public static final int ACTION_TYPE_LIKE_SHOW = 1;

    /**
     * whether the action has already been sent for the cell
     *
     * @param actionType ACTION_TYPE_LIKE_SHOW
     */
    boolean hasSendAction(int actionType, CellRef cellRef);

    /**
     * @param actionType ACTION_TYPE_LIKE_SHOW
     * @param state      true: the action has been executed.
     */
    void setSendActionState(int actionType, CellRef cellRef, boolean state);

    /**
     * The values contextType() returns.
     */
    public static final int CONTEXT_TYPE_OTHER = 0;
    public static final int CONTEXT_TYPE_VIDEO = 1;

    /**
     * 上下文类型
     */
    int contextType();

    /**
     * item被点击时调用
     */
    @Deprecated
    void handleItemClick(int position, View v, Object... resultReceiver);

    /**
     * Bundle overload replacing the deprecated varargs form above.
     */
    void handleItemClick(int position, View v, Bundle extra);

    /**
     * 处理评论点击
     */
    void handleCommentClick(int position, View commentContainer);

    /**
     * 弹出图标UGC视频时调用
     */
    void handlePopIconClick(int position, View v, int digIndex);

    /**
     * 删除收藏item 时调用
     */
    void onDeleteFavorClick(CellRef item);

    /**
     * 更多操作菜单被点击时调用
     */
    void handleMoreActionClick(int position, View v, Object... objects);

    void notifyDataSetChanged();

    /**
     * context的Category
     */
    String getCategoryName();

    boolean isPrimaryPage();
}
