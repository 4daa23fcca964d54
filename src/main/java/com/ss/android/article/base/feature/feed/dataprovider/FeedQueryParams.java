/*
 * Describes how one feed fetch was triggered. A pull-to-refresh carries its source code in
 * mRefreshFrom and a load-more carries it in mLoadMoreFrom; both carry the from string. Each
 * static factory creates a fresh object and fills only the fields for its kind, leaving the rest
 * at 0, false or null.
 */
package com.ss.android.article.base.feature.feed.dataprovider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedQueryParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int mRefreshFrom;

    public int mLoadMoreFrom;

    public boolean mIsLocalLoadMore;

    /**
     * No factory here sets this flag, so every object they return has it false.
     */
    public boolean mPreload = false; //是否是预加载

    public String mFrom;

    /**
     * 下拉刷新的时候产生的
     */
    public static FeedQueryParams pullRefresh(int refreshFrom, String from) {
        if (PatchProxy.isSupport(new Object[]{refreshFrom, from}, null, changeQuickRedirect, true, 38237, new Class[]{int.class, String.class}, FeedQueryParams.class)) {
            return (FeedQueryParams) PatchProxy.accessDispatch(new Object[]{refreshFrom, from}, null, changeQuickRedirect, true, 38237, new Class[]{int.class, String.class}, FeedQueryParams.class);
        }
        // mLoadMoreFrom and mIsLocalLoadMore stay at 0 and false.
        FeedQueryParams params = new FeedQueryParams();
        params.mRefreshFrom = refreshFrom;
        params.mFrom = from;
        return params;
    }

    /**
     * 上拉刷新到底的时候产生的
     */
    public static FeedQueryParams loadMore(int loadMoreFrom, String from) {
        if (PatchProxy.isSupport(new Object[]{loadMoreFrom, from}, null, changeQuickRedirect, true, 38238, new Class[]{int.class, String.class}, FeedQueryParams.class)) {
            return (FeedQueryParams) PatchProxy.accessDispatch(new Object[]{loadMoreFrom, from}, null, changeQuickRedirect, true, 38238, new Class[]{int.class, String.class}, FeedQueryParams.class);
        }
        // This equals the three-argument overload with isLocalLoadMore false, since that field
        // keeps its default; mRefreshFrom stays 0.
        FeedQueryParams params = new FeedQueryParams();
        params.mLoadMoreFrom = loadMoreFrom;
        params.mFrom = from;
        return params;
    }

    /**
     * This overload adds the local load-more flag. For example, loadMore(2, "x", true) gives
     * mLoadMoreFrom 2, mFrom "x" and mIsLocalLoadMore true.
     */
    public static FeedQueryParams loadMore(int loadMoreFrom, String from, boolean isLocalLoadMore) {
        if (PatchProxy.isSupport(new Object[]{loadMoreFrom, from, (byte) (isLocalLoadMore ? 1 : 0)}, null, changeQuickRedirect, true, 38239, new Class[]{int.class, String.class, boolean.class}, FeedQueryParams.class)) {
            return (FeedQueryParams) PatchProxy.accessDispatch(new Object[]{loadMoreFrom, from, (byte) (isLocalLoadMore ? 1 : 0)}, null, changeQuickRedirect, true, 38239, new Class[]{int.class, String.class, boolean.class}, FeedQueryParams.class);
        }
        FeedQueryParams params = new FeedQueryParams();
        params.mLoadMoreFrom = loadMoreFrom;
        params.mFrom = from;
        params.mIsLocalLoadMore = isLocalLoadMore;
        return params;
    }
}
