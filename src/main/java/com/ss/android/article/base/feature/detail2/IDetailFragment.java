/*
 * Joins handler, item-detail context, loader callback, compat host, detail-bar presenter and
 * comment-post contracts into one type. On top of them it adds back-press, visibility, text size
 * (a size string plus an index) and night-mode change hooks.
 */
package com.ss.android.article.base.feature.detail2;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.comment.CommentPostCallback;

public interface IDetailFragment extends WeakHandler.IHandler, DetailHelper.IItemDetailContext,
        DetailLoader.CallBack, ICompatDetailActivity, IDetailBarPresenter, CommentPostCallback {

    public void onBackPressed();

    public boolean isVisible();

    public void setTextSize(String size, int index);

    public void onNightModeChanged();
}
