/*
 * Provides a base fragment for a paged list that supports pull-down refresh and loading more pages
 * on scroll. onViewCreated wires everything together: it adds a notify placeholder header, wraps
 * the subclass adapter in a HeaderFooterAdapter with a load-more footer, creates the PageList,
 * registers itself as its observer and then starts the first refresh. The PageList then reports
 * back through onStartLoading, onFinishLoading and onError, which switch the loading view, footer,
 * notify bar and no-network view, and copy the loaded items into the adapter. Subclasses supply
 * the layout, adapter and PageList; the scroll listener and the callbacks share mPageList and
 * mOriginAdapter.
 */
package com.ss.android.topic.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.NotifyViewHelper;
import com.ss.android.article.common.http.ApiError;
import com.ss.android.article.common.impl.Refreshable;
import com.ss.android.article.common.page.PageList;
import com.ss.android.article.common.page.PageListObserver;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.app.ListFooter;
import com.ss.android.topic.adapter.HeaderFooterAdapter;
import com.ss.android.topic.tips.TipsType;
import com.ss.android.topic.tips.TipsUtils;
import com.ss.android.ugc.R;
import com.ss.android.ui.adapter.IPageListAdapter;
import com.ss.android.ui.tools.ViewInflater;

import java.util.List;

/**
 * fragment带下拉刷新、上拉加载更多、分页功能的列表页
 *
 * @param <PAGE>  单页数据
 * @param <MODEL> 单个数据项
 */
public abstract class PageListFragment<PAGE, MODEL> extends AbsFragment implements WeakHandler.IHandler, PullToRefreshAdapterViewBase.OnViewScrollListener, Refreshable,
        PageListObserver {

    /**
     * Bound to the main looper; handleMsg ignores messages, so it is used only to schedule
     * mHideNotifyTask.
     */
    protected WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    protected ListView mListView;
    /**
     * The subclass adapter, without the header or footer rows, so its count reflects only the
     * loaded items.
     */
    protected BaseAdapter mOriginAdapter;
    protected PullToRefreshListView mPullToRefreshListView;
    protected NotifyViewHelper mNotifyViewHelper;
    protected View mNotifyView;
    protected TextView mNotifyViewText;
    protected LoadingFlashView mLoadingFlashView;
    protected NoDataView mNoNetView;
    protected HeaderFooterAdapter mHeaderFooterAdapter;
    protected View mFootViewLayout;
    protected ListFooter mFooter;
    protected PageList<PAGE, MODEL> mPageList;

    /**
     * Posted by doShowNotify when autoHide is set, and removed again before each new show or hide.
     */
    protected Runnable mHideNotifyTask = new Runnable() {
        @Override
        public void run() {
            doHideNotify();
        }
    };

    /**
     * When false at onViewCreated time, the initial refresh is skipped.
     */
    protected boolean isFirstRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewInflater.inflate(container, getLayoutResId());
    }

    /**
     * 片段资源,必须包含预留id "list"
     */
    public abstract int getLayoutResId();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initNotifyView(view);
        mLoadingFlashView = (LoadingFlashView) view.findViewById(R.id.empty_load_view);

        // The layout must hold a PullToRefreshListView under this id, otherwise this cast fails.
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list);
        mListView = mPullToRefreshListView.getRefreshableView();

        mNotifyViewHelper = new NotifyViewHelper(view.getContext());
        // Added before setAdapter, which older ListView versions require for header views.
        mListView.addHeaderView(mNotifyViewHelper.generateNotifyPlaceHolderView());
        mPullToRefreshListView.setOnViewScrollListener(this);

        mFootViewLayout = ViewInflater.inflate(mListView, R.layout.page_list_footer);
        // loadMore reads mPageList only when the footer is used, so assigning mPageList a few
        // lines later is fine.
        mFooter = new ListFooter(mFootViewLayout.findViewById(R.id.ss_footer_content)) {
            @Override
            public void loadMore() {
                mPageList.load();
            }
        };
        // Kept hidden until the scroll listener or a load callback decides what the footer shows.
        mFooter.hide();

        mOriginAdapter = onCreateAdapter();
        // The wrapper places the footer row after the adapter items, so totalItemCount in onScroll
        // includes the header and the footer.
        mHeaderFooterAdapter = new HeaderFooterAdapter(mOriginAdapter, null, null);
        mHeaderFooterAdapter.addFooter(mFootViewLayout);
        mListView.setAdapter(mHeaderFooterAdapter);


        mPageList = onCreatePageList();
        // Registering here routes the start, finish and error callbacks below to this fragment.
        mPageList.registerObserver(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Nothing is paged in while no items are loaded yet; the first page comes from
                // refresh instead.
                if (mPageList == null || mOriginAdapter.getCount() <= 0) {
                    return;
                }
                if (!mPageList.hasMore()) {
                    return;
                }
                // Without a network, the footer shows an error instead of starting a load that
                // would fail.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    mFooter.showError2(R.string.ss_error_network_error);
                    return;
                }

                // all items fit on screen
                if (visibleItemCount >= mOriginAdapter.getCount()
                        && mFooter.getStatus() != 6) {
                    mFooter.showMore();
                    return;
                }

                // Example: with firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15, the
                // last row is visible, so the next page loads. onScroll fires many times, and the
                // isLoading check stops duplicate requests.
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    if (!mPageList.isLoading()) {
                        // onLoadMore
                        mPageList.load();
                        onScrollToLoad(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            }
        });

        if (allowPullToRefresh()) {
            // A pull-down reloads the first page and then runs the subclass hook.
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.f<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mPageList.refresh();
                    PageListFragment.this.onPullDownToRefresh();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                }
            });
        } else {
            // Pull gestures are turned off, and refresh() falls back to calling mPageList.refresh
            // directly.
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        if (isFirstRefresh) {
            refresh();
        }
    }

    @Override
    public void onStop() {
        // Passes the stop event on to the no-network view if it has been created.
        if (mNoNetView != null) {
            mNoNetView.onActivityStop();
        }

        super.onStop();
    }

    /**
     * Subclasses return false to disable pull-down; refresh and the finish and error callbacks
     * then skip the pull header.
     */
    public boolean allowPullToRefresh() {
        return true;
    }

    /**
     * Hook run after a pull-down has started a refresh; empty by default.
     */
    public void onPullDownToRefresh() {

    }

    /**
     * Hook run right after a scroll-triggered load has started; empty by default.
     */
    public void onScrollToLoad(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public abstract PageList<PAGE, MODEL> onCreatePageList();

    public abstract BaseAdapter onCreateAdapter();

    @Override
    public void onDestroyView() {
        // Unregistering stops callbacks from reaching a destroyed view, clearing the handler drops
        // any pending hide, and nulling mNoNetView makes the next view build its own no-network
        // view.
        mPageList.unregisterObserver(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mNotifyViewHelper != null) {
            mNotifyViewHelper.onDestroy();
        }
        mNoNetView = null;
        super.onDestroyView();
    }

    @Override
    public void handleMsg(Message msg) {

    }

    /**
     * The notify view is optional; when the layout lacks it, the show and hide methods do nothing.
     */
    public void initNotifyView(View view) {
        mNotifyView = view.findViewById(R.id.notify_view);
        if (mNotifyView != null) {
            mNotifyViewText = (TextView) mNotifyView.findViewById(R.id.notify_view_text);
        }
    }

    /**
     * Cancels a pending auto-hide so the hide animation does not run twice.
     */
    public void doHideNotify() {
        if (isViewValid() && mNotifyView != null) {
            mHandler.removeCallbacks(mHideNotifyTask);
            mNotifyViewHelper.hideNotifyWithAnim(mNotifyView);
        }
    }

    public void showNotify(int resId) {
        showNotify(resId, true);
    }

    /**
     * Auto-hide uses a fixed 2000 ms delay.
     */
    public void showNotify(int resId, boolean autoHide) {
        doShowNotify(null, resId, autoHide, 2000);
    }

    public void showNotify(String msg) {
        showNotify(msg, true);
    }

    public void showNotify(String msg, boolean autoHide) {
        doShowNotify(msg, 0, autoHide, 2000);
    }

    /**
     * Returns early when there is neither text nor a positive resource id. msg wins over resId.
     * The old timer is removed first so an earlier message's hide cannot cut the new one short.
     */
    public void doShowNotify(String msg, int resId, boolean autoHide, long delayTime) {
        if (isViewValid() && mNotifyView != null) {
            if (msg == null && resId <= 0) {
                return;
            }
            mHandler.removeCallbacks(mHideNotifyTask);
            if (msg != null) {
                mNotifyViewText.setText(msg);
            } else {
                mNotifyViewText.setText(resId);
            }
            UIUtils.setViewVisibility(mNotifyView, View.VISIBLE);
            mNotifyViewHelper.showNotifyWithAnim(mNotifyView, mNotifyViewText, true);
            if (autoHide) {
                mHandler.postDelayed(mHideNotifyTask, delayTime);
            }
        }
    }

    /**
     * Hides the no-network view only once the network is back, so it stays up while still offline.
     */
    public void hideNoNetView() {
        if (NetworkUtils.isNetworkAvailable(getActivity())
                && mNoNetView != null && mNoNetView.getVisibility() == View.VISIBLE) {
            UIUtils.setViewVisibility(mNoNetView, View.GONE);
        }
    }

    public void hideLoadingView() {
        UIUtils.setViewVisibility(mLoadingFlashView, View.GONE);
    }

    /**
     * Built lazily once per view, then themed for day or night mode each time it is shown.
     */
    public void showNoNetView() {
        if (mNoNetView == null) {
            mNoNetView = NoDataViewFactory.createView(getActivity(), getView(),
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK),
                    NoDataViewFactory.TextOption.build(getString(R.string.not_network_tip)), null);
        }

        // The loading animation is hidden so it does not overlap the no-network view.
        hideLoadingView();
        mNoNetView.onDayNightModeChanged();
        mNoNetView.setVisibility(View.VISIBLE);
    }

    public void showLoadingAnim() {
        if (mLoadingFlashView != null) {
            mLoadingFlashView.startAnim();
        }
    }

    /**
     * Forwards scroll offsets so the helper can reposition the notify bar.
     */
    @Override
    public void onViewScrollChanged(int l, int t, int oldl, int oldt) {
        if (mNotifyViewHelper == null) {
            return;
        }
        mNotifyViewHelper.handleViewScorll(mPullToRefreshListView, l, t, oldl, oldt);
    }

    /**
     * With pull enabled, setRefreshing shows the pull header and calls the refresh listener set in
     * onViewCreated, which calls mPageList.refresh; otherwise the page list is refreshed directly.
     */
    @Override
    public void refresh() {
        if (allowPullToRefresh()) {
            mPullToRefreshListView.setRefreshing();
        } else {
            mPageList.refresh();
        }
    }

    /**
     * Callbacks can arrive after the activity is gone, so they are ignored then. A full-screen
     * loader appears only for a pull-down on an empty list; load-more shows progress in the
     * footer.
     */
    @Override
    public void onStartLoading(boolean isPullDown, boolean hasAnythingCache) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (isPullDown && mOriginAdapter.isEmpty()) {
            if (mLoadingFlashView != null) {
                showLoadingAnim();
            } else {
                TipsUtils.showTips(mPullToRefreshListView, TipsType.LOADING);
            }
        } else if (!isPullDown) {
            mFooter.showLoading();
        }
    }

    @Override
    public void onFinishLoading(boolean isPullDown, boolean hasAnythingCache) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Ends the pull header animation only for pull-down loads, since load-more never starts
        // it.
        if (isPullDown && allowPullToRefresh()) {
            mPullToRefreshListView.onRefreshComplete();
        }

        // Clears both kinds of first-load indicator, since either the flash view or the tips may
        // have been shown.
        if (mOriginAdapter.isEmpty()) {
            hideLoadingView();
            TipsUtils.hideTips(mPullToRefreshListView, TipsType.LOADING);
        }

        hideNoNetView();

        // When no pages remain, the footer shows a fixed no-more-data text.
        if (!mPageList.hasMore()) {
            mFooter.showText(R.string.no_more_data);
        }

        // Copies the current items into the adapter. An adapter without IPageListAdapter throws on
        // debug builds and is skipped otherwise, so its rows would not update.
        if (mOriginAdapter instanceof IPageListAdapter) {
            ((IPageListAdapter) mOriginAdapter).setList(mPageList.getItems());
        } else if (Logger.debug()) {
            throw new IllegalArgumentException("origin adapter must implement IPageListAdapter");
        }
        // Notifying the wrapper refreshes both the item rows and the footer row.
        mHeaderFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(boolean isPullDown, Throwable throwable) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // For pull-down errors the server's ApiError tip is preferred, and the generic network
        // error text is the fallback when it is missing or empty.
        if (isPullDown) {
            String message = null;
            // first show the error message from the exception
            if (throwable instanceof ApiError) {
                message = ((ApiError) throwable).mErrorTips;
            }

            if (TextUtils.isEmpty(message)) {
                message = getResources().getString(R.string.ss_error_network_error);
            }

            if (allowPullToRefresh()) {
                mPullToRefreshListView.onRefreshComplete();
            }

            // With a flash view, an offline state with no cached items shows the full no-network
            // view; any other error shows the notify bar. Without one, a toast is used.
            if (mLoadingFlashView != null) {
                hideLoadingView();
                if (!NetworkUtils.isNetworkAvailable(getActivity()) && mPageList.isEmpty()) {
                    showNoNetView();
                } else {
                    showNotify(message);
                }
            } else {
                TipsUtils.hideTips(mPullToRefreshListView, TipsType.LOADING);
                UIUtils.displayToast(getActivity(), R.drawable.close_popup_textpage, message);
            }
        } else {
            // Load-more errors affect only the footer, so the items already shown stay visible.
            mFooter.showNetworkError();
        }
    }

    public final ListView getListView() {
        return mListView;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    public ListFooter getFooter() {
        return mFooter;
    }

    public final HeaderFooterAdapter getHeaderFooterAdapter() {
        return mHeaderFooterAdapter;
    }

    public final BaseAdapter getOriginAdapter() {
        return mOriginAdapter;
    }

    /**
     * Returns null on release builds when the adapter lacks IPageListAdapter; debug builds throw
     * instead.
     */
    @SuppressWarnings("unchecked")
    public final List<MODEL> getList() {
        if (mOriginAdapter instanceof IPageListAdapter) {
            return ((IPageListAdapter) mOriginAdapter).getList();
        }
        if (Logger.debug()) {
            throw new IllegalArgumentException("origin adapter must implement IPageListAdapter");
        }
        return null;
    }

    public final PageList<PAGE, MODEL> getPageList() {
        return mPageList;
    }
}
