/*
 * Defines a pluggable renderer for feed cells. Each renderer receives a FeedConfig, reports its
 * priority and view types, and builds item views. It is also notified of list events such as
 * scrolling, refreshing, flinging and view recycling.
 */
package com.ss.android.article.base.feature.feedcontainer;

import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.image.loader.LoadImagePolicy;

public interface IFeedDocker extends LifeCycleMonitor {
    /**
     * Lower values sort earlier in FeedUtils.sortFeedAdapter.
     */
    public static final int PRIORITY_HIGH = 0;
    public static final int PRIORITY_NROMAL = 5;
    public static final int PRIORITY_LOW = 10;

    void init(FeedConfig config);

    void updateConfig(FeedConfig config);

    int onGetPriority();

    int onGetRawItemViewType(CellRef cellRef);

    int onGetItemViewTypeCount();

    boolean onPreload(CellRef cellRef);

    /**
     * convertTypeView is a recycled view, which may be null; FeedUtils.isReuseView can tell
     * whether a view is marked as reused.
     */
    View onGetItemView(int position, View convertTypeView, ViewGroup parent, boolean preload, boolean changeMode);

    void onEditMode(boolean enterEdit);

    void onUpdateImagePolicy(LoadImagePolicy imagePolicy);

    void onListScroll(boolean scrolling);

    void onListRefreshed();

    void onSetAsPrimaryPage(boolean refresh);

    void onFlingChanged(boolean fling);

    void onFling(View view);

    void onMovedToScrapHeap(View view);

    void onSetRefreshNotifyViewClickListener(View.OnClickListener onClickListener);
}
