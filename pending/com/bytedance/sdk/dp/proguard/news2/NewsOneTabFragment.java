/*
 * Shows one scrolling news list for a category, either as a tab page or as a standalone feed, and
 * drives a NewsPresenter for refresh and paging while rendering results into a NewsFeedAdapter.
 * The presence of fragment arguments picks the mode: with arguments the category comes from the
 * bundle and the tab is multi, otherwise it comes from newsParams and the tab is single. The
 * lifecycle callbacks coordinate through the resumed, ready and requested flags: onViewReady wires
 * the views and sets ready, onShow sets resumed and asks tryLoadData for a first refresh, and
 * releasePresenter clears the flags again. While the list is shown, per-position visibility times
 * feed exposure reports, and each presenter result ends with a short status toast that is hidden
 * after 1500 ms.
 */
package com.bytedance.sdk.dp.proguard.news2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPLoadingView;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.view.dislike.DislikeManager;
import com.bytedance.sdk.dp.core.view.news.DPNewsErrorView;
import com.bytedance.sdk.dp.core.view.news.DPNewsLoadMoreView;
import com.bytedance.sdk.dp.core.view.news.DPNewsRefreshView;
import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.core.view.rv.PagingScrollListener;
import com.bytedance.sdk.dp.core.view.rv.ScrollListenerBinder;
import com.bytedance.sdk.dp.proguard.ad.AdManager2;
import com.bytedance.sdk.dp.proguard.ad.AdRequestBuilder;
import com.bytedance.sdk.dp.proguard.adapter.BaseMultiTypeAdapter;
import com.bytedance.sdk.dp.proguard.adapter2.CommonViewHolder;
import com.bytedance.sdk.dp.proguard.bus.Event2;
import com.bytedance.sdk.dp.proguard.bus.EventBus;
import com.bytedance.sdk.dp.proguard.bus.EventListener;
import com.bytedance.sdk.dp.proguard.config.AppActivateReporter;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.config.LuckCallbackHolder;
import com.bytedance.sdk.dp.proguard.decoration.DividerItemDecoration;
import com.bytedance.sdk.dp.proguard.event.ItemAddEvent;
import com.bytedance.sdk.dp.proguard.event.ItemRemoveEvent;
import com.bytedance.sdk.dp.proguard.fragment.PresenterContract;
import com.bytedance.sdk.dp.proguard.fragment.PresenterFragment;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.settings.AppConfig2;
import com.bytedance.sdk.dp.proguard.util.ActivityHelper;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.NetworkUtil;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;
import com.bytedance.sdk.dp.proguard.util.WeakHandler2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the handler's message listener (onMessage does nothing) and as a tab listener
 * through refresh and scrollToTop.
 */
public class NewsOneTabFragment extends PresenterFragment implements
        WeakHandler2.MessageListener, ItemCallbacks.TabListener {
    /**
     * Patch hook read by every PatchProxy.isSupport check in this class; when a check succeeds,
     * the call is forwarded through accessDispatch and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Category passed to the presenter, ad request, adapter and loggers. In tab mode it comes from
     * the bundle key key_category; in single mode it comes from newsParams.mChannelCategory, or is
     * __all__ when newsParams is null.
     */
    private String category;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NewsFeedAdapter adapter;
    private DPNewsErrorView errorView;
    private DPLoadingView loadingView;
    private DPRefreshLayout refreshLayout;
    private DPNewsRefreshView refreshView;
    private DPNewsLoadMoreView loadMoreView;

    private RelativeLayout errorToastLayout;
    private Button errorToastText;
    /**
     * Background of the toast button, recoloured in place by each show*Toast method; onViewReady
     * casts it, so the button's background must be a GradientDrawable.
     */
    private GradientDrawable toastBackground;
    /**
     * Main-looper handler used here only to post the delayed toast hide; releasePresenter removes
     * everything still pending on it.
     */
    private WeakHandler2 handler = new WeakHandler2(Looper.getMainLooper(), this);
    private DPWidgetNewsParams newsParams;
    /**
     * Built per category in initLogger, handed to the presenter, and used by reportStayDuration to
     * report how long items stayed on screen.
     */
    private NewsLogger exposureTracker;

    /**
     * True between onShow and onHide. It gates the first load, the refresh in initData, and which
     * of the two visible-range helpers does any work.
     */
    private boolean resumed = false;
    /**
     * Set once tryLoadData issues its refresh, so later onShow calls do not load again;
     * releasePresenter resets it.
     */
    private boolean requested = false;
    /**
     * Set at the very end of onViewReady, after every view is found and wired; tryLoadData shows
     * the offline error view only when this is true.
     */
    private boolean ready = false;

    private AdRequestBuilder adRequest;
    /**
     * Default only; handleArguments always overwrites it with MULTI or SINGLE.
     */
    private int tabType = TAB_TYPE_MULTI;
    private static final int TAB_TYPE_MULTI = 1;
    private static final int TAB_TYPE_SINGLE = 2;

    /**
     * Keyed by adapter position: the time the current exposure began, or 0 when no exposure is
     * running for that position.
     */
    private Map<Integer, Long> exposeStartTimes = new HashMap<>();
    /**
     * Keyed by adapter position: the longest stay in ms seen since the list was last shown; onHide
     * clears it.
     */
    private Map<Integer, Long> maxStayTimes = new HashMap<>();
    /**
     * Keyed by adapter position: the NewsItem id read from the item view's tag at first exposure,
     * so the id is still known after the view scrolls away.
     */
    private Map<Integer, Long> itemIds = new HashMap<>();

    // log data
    private AppActivateReporter logger;
    /**
     * Theme version recorded at the last onHide; onShow refreshes the list when the config's
     * current version differs from it.
     */
    private int themeVersion = 1;

    @Override
    public PresenterContract.BasePresenter createPresenter() {
        return presenter();
    }

    @Override
    public void initData() {
        // Same patch hook as in every method here: when a patch is active, it handles the call and
        // the rest of the body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25600, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25600, new Class[0], Void.TYPE);
            return;
        }
        super.initData();

        EventBus.getInstance().register(eventListener);

        if (presenter != null) {
            ((NewsPresenter) presenter).init(newsParams, category, exposureTracker, tabType == TAB_TYPE_SINGLE);
            ((NewsPresenter) presenter).setAdParams(adRequest);
        }
        // Refreshes straight away only when the fragment is already shown and its views are wired;
        // otherwise the first load is left to onShow through tryLoadData.
        if (resumed && ready) {
            ((NewsPresenter) presenter).refresh(category, tabType);
        }
    }

    /**
     * Builds a fresh NewsPresenter from the current fields. A null newsParams or adRequest is
     * passed on as is, and tabType SINGLE sets the presenter's boolean flag.
     */
    public NewsPresenter presenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25601, new Class[0], NewsPresenter.class)) {
            return (NewsPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25601, new Class[0], NewsPresenter.class);
        }
        NewsPresenter newsPresenter = new NewsPresenter();
        newsPresenter.init(newsParams, category, exposureTracker, tabType == TAB_TYPE_SINGLE);
        newsPresenter.setAdParams(adRequest);
        return newsPresenter;
    }

    @Override
    public Object createContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25602, new Class[0], Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25602, new Class[0], Object.class);
        }
        // Returns a layout resource id rather than a View; the base class is expected to inflate
        // it.
        return R.layout.ttdp_news_frag_one_tab;
    }

    @Override
    public void handleArguments(Bundle arguments) {
        if (PatchProxy.isSupport(new Object[]{arguments}, this, changeQuickRedirect, false, 25603, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arguments}, this, changeQuickRedirect, false, 25603, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (getArguments() != null) {
            // tab Fragment
            category = getArguments().getString("key_category");
            tabType = TAB_TYPE_MULTI;
        } else {
            // feed Fragment
            category = newsParams == null ? "__all__" : newsParams.mChannelCategory;
            tabType = TAB_TYPE_SINGLE;
        }
        // Runs after category and tabType are set, because the logger is built from both.
        initLogger();

        // A tab-mode fragment that is not yet shown returns here without building the ad request;
        // single-mode fragments, and tab fragments that are already shown, continue to ad setup.
        if (!resumed && getArguments() != null) {
            return;
        }
        initAdRequest();
    }

    /**
     * Builds the list-ad request from newsParams, falling back to an empty code id and scene and a
     * zero key and padding when newsParams is null. It then registers the request with AdManager2,
     * passing 2 and the news ad listener, and starts a load.
     */
    private void initAdRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25604, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25604, new Class[0], Void.TYPE);
            return;
        }
        String codeId = newsParams == null ? "" : newsParams.mNewsListAdCodeId;
        // The key is newsParams.hashCode(), the same value destroy() passes to AdManager2.release,
        // so both calls refer to the same registration.
        int adKey = newsParams == null ? 0 : newsParams.hashCode();
        int padding = newsParams == null ? 0 : newsParams.mPadding;
        String scene = newsParams == null ? "" : newsParams.mScene;
        adRequest = AdRequestBuilder.create(scene)
                .setCodeId(codeId)
                .setKey(adKey)
                .setCategory(category)
                .setWidth(ScreenUtils2.pxToDp(ScreenUtils2.getScreenWidth(AppContextHolder.getAppContext())) - 2 * padding)
                .setHeight(0).setAdCount(2);

        AdManager2.getInstance().register(2, adRequest, newsParams == null ? null : newsParams.mAdListener);
        AdManager2.getInstance().load(adRequest, 0);
    }

    /**
     * Rebuilds exposureTracker on every call, but creates the AppActivateReporter only once. Any
     * failure is logged and swallowed, so the fields keep their earlier values.
     */
    private void initLogger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25605, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25605, new Class[0], Void.TYPE);
            return;
        }
        try {
            exposureTracker = new NewsLogger(category);
            // 上报
            if (logger == null) {
                String feedType = "information_flow";
                // The single feed reports under a different feed type string from tab pages.
                if (tabType == TAB_TYPE_SINGLE) {
                    feedType = "information_flow_single";
                }
                logger = new AppActivateReporter(host, category, feedType);
            }
        } catch (Throwable ignore) {
            DPLog.debug("DPNewsOneTabFragment", "news log error: category");
        }
    }

    @Override
    public void onViewReady(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25606, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25606, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the standalone feed adds the luck view to its content.
        if (tabType == TAB_TYPE_SINGLE) {
            addContentView(LuckCallbackHolder.getLuckView(getHostContext(), DPLuck.SCENE_NEWS_FEED_ONE_TAB));
        }
        recyclerView = (RecyclerView) findView(R.id.ttdp_news_rv);
        refreshLayout = (DPRefreshLayout) findView(R.id.ttdp_news_refresh_layout);
        errorView = (DPNewsErrorView) findView(R.id.ttdp_news_error_view);
        loadingView = (DPLoadingView) findView(R.id.ttdp_news_loading_view);

        errorToastLayout = (RelativeLayout) findView(R.id.ttdp_news_error_toast_layout);
        errorToastText = (Button) findView(R.id.ttdp_news_error_toast_text);
        toastBackground = (GradientDrawable) errorToastText.getBackground();

        // Pull-to-refresh (listener plus header view) is installed only when newsParams asks for
        // the refresh animation; with a null newsParams neither is set. The load-more footer below
        // is always installed.
        if (newsParams != null && newsParams.mShowRefreshAnim) {
            refreshLayout.setOnRefreshListener(new DPRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25631, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25631, new Class[0], Void.TYPE);
                        return;
                    }
                    ((NewsPresenter) presenter).refresh(category, tabType);
                }
            });
            refreshView = (DPNewsRefreshView) LayoutInflater.from(getHostContext())
                    .inflate(R.layout.ttdp_news_refresh_view, refreshLayout, false);
            refreshLayout.setRefreshView(refreshView);
        }
        loadMoreView = (DPNewsLoadMoreView) LayoutInflater.from(getHostContext())
                .inflate(R.layout.ttdp_news_loadmore_view, refreshLayout, false);
        refreshLayout.setLoadView(loadMoreView);

        // Pulling past the footer asks the presenter for the next page of the same category and
        // tab type.
        refreshLayout.setOnLoadListener(new DPRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25632, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25632, new Class[0], Void.TYPE);
                    return;
                }
                ((NewsPresenter) presenter).loadMore(category, tabType);
            }
        });

        layoutManager = new LinearLayoutManager(getHostContext(), RecyclerView.VERTICAL, false);
        adapter = new NewsFeedAdapter(getHostContext(), dislikeListener, adRequest, newsParams, category);
        recyclerView.setLayoutManager(layoutManager);

        // Dividers are 1 unit thick and inset 16 dp on each side, using the divider colour
        // resource.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(1);
        itemDecoration.setPaddingLeft(ScreenUtils2.dpToPx(16.0F));
        itemDecoration.setPaddingRight(ScreenUtils2.dpToPx(16.0F));
        itemDecoration.setColor(getResources().getColor(R.color.ttdp_news_item_divider_color));
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(adapter);
        ScrollListenerBinder scrollListenerBinder = new ScrollListenerBinder();
        // Each position that becomes visible starts an exposure timer, and each position that
        // becomes hidden reports its stay; the two helpers share the timing maps.
        scrollListenerBinder.bind(recyclerView, new ScrollListenerBinder.ScrollPositionListener() {
            @Override
            public void onVisibilityChanged(boolean visible, int position) {
                if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 25633, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 25633, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (visible) {
                    markExposeStart(position);
                } else {
                    reportStayDuration(position);
                }
            }
        });
        // Paging by scrolling runs alongside the footer's onLoad listener, and both call
        // presenter.loadMore.
        recyclerView.addOnScrollListener(new PagingScrollListener() {
            @Override
            public int getThreshold() {
                // Threshold that the base PagingScrollListener uses to decide when to call
                // onLoadMore.
                return 3;
            }

            @Override
            public void onLoadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25634, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25634, new Class[0], Void.TYPE);
                    return;
                }
                super.onLoadMore();
                ((NewsPresenter) presenter).loadMore(category, tabType);
            }

            @Override
            public void onScrollTop() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25635, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25635, new Class[0], Void.TYPE);
                    return;
                }
                super.onScrollTop();
                // Tells the host's news listener that the list reached the top; the argument
                // passed is null.
                if (newsParams != null) {
                    if (newsParams.mListener != null) {
                        newsParams.mListener.onDPNewsScrollTop(null);
                    }
                }
            }

            @Override
            public void onScrollStop() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25636, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25636, new Class[0], Void.TYPE);
                    return;
                }
                super.onScrollStop();
                // Each time scrolling stops, an activation report is sent with the scene, or with
                // an empty string when newsParams is null.
                if (logger != null) {
                    logger.reportActivate(newsParams == null ? "" : newsParams.mScene);
                }
            }
        });
        // Clicks and long clicks are only logged here; nothing is opened and the long-click
        // callback returns false.
        adapter.setOnItemEventListener(new BaseMultiTypeAdapter.OnItemEventListener() {
            @Override
            public void onItemClick(View view, Object item, final CommonViewHolder holder, int position) {
                if (PatchProxy.isSupport(new Object[]{view, item, holder, new Integer(position)}, this, changeQuickRedirect, false, 25637, new Class[]{View.class, Object.class, CommonViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, item, holder, new Integer(position)}, this, changeQuickRedirect, false, 25637, new Class[]{View.class, Object.class, CommonViewHolder.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                DPLog.debug("DPNewsOneTabFragment", "onItemClick position = " + position);

            }

            @Override
            public boolean onItemLongClick(View view, Object item, CommonViewHolder holder, final int position) {
                if (PatchProxy.isSupport(new Object[]{view, item, holder, new Integer(position)}, this, changeQuickRedirect, false, 25638, new Class[]{View.class, Object.class, CommonViewHolder.class, Integer.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, item, holder, new Integer(position)}, this, changeQuickRedirect, false, 25638, new Class[]{View.class, Object.class, CommonViewHolder.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                }
                DPLog.debug("DPNewsOneTabFragment", "onItemLongClick position = " + position);
                return false;
            }
        });
        // Retry refreshes only when the network is up and a presenter exists, hiding the error
        // view at the same time. When offline, it shows the error toast and schedules that toast
        // to hide after 1500 ms.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25639, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25639, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (NetworkUtil.isNetworkAvailable(getHostContext())) {
                    if (presenter != null) {
                        ((NewsPresenter) presenter).refresh(category, tabType);
                        errorView.setVisibility(View.GONE);
                    }
                } else {
                    showErrorToast();
                    hideToastDelayed();
                }
            }
        });
        // Set last, so tryLoadData treats the views as usable only after all wiring above is done.
        ready = true;
    }

    /**
     * Receives dislike taps from the adapter, which is given this listener in onViewReady.
     */
    private NewsFeedAdapter.OnItemClickListener2 dislikeListener = new NewsFeedAdapter.OnItemClickListener2() {
        @Override
        public void onDislikeClick(View view, final int position) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 25628, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 25628, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // A null view removes the item at once, with no popup and no toast.
            if (view == null) {
                adapter.removeItem(position);
                return;
            }
            // With a view, the dislike popup is shown; the item at the position captured when
            // tapped is removed, and a toast shown, only when the user confirms.
            DislikeManager.getInstance().show(getActivity(), view, new DPDislikeRelativeLayout.OnDislikeListener() {
                @Override
                public void onDislike() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25629, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25629, new Class[0], Void.TYPE);
                        return;
                    }
                    adapter.removeItem(position);
                    ActivityHelper.showToast(getActivity(), AppContextHolder.getAppContext().getResources().getString(R.string.ttdp_dislike_toast));
                }
            });
        }
    };

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void onDataResult(boolean result, List data) {
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, 25607, new Class[]{Boolean.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, 25607, new Class[]{Boolean.TYPE, List.class}, Void.TYPE);
            return;
        }
        // On success, the host listener is told that the refresh finished, and any exception it
        // throws is logged so the UI updates still run. Null data shows the error toast when
        // offline and the no-update toast when online; an empty list shows no-update; a non-empty
        // list shows the count toast. On failure, a toast (the error toast) appears only when
        // offline.
        if (result) {
            if (newsParams != null && newsParams.mListener != null) {
                try {
                    newsParams.mListener.onDPRefreshFinish();
                } catch (Throwable e) {
                    DPLog.error("DPNewsOneTabFragment", "error occurred: IDPNewsListener.onDPRefreshFinish()", e);
                }
            }
            if (data == null) {
                if (!NetworkUtil.isNetworkAvailable(getHostContext())) {
                    showErrorToast();
                } else {
                    showNoUpdateToast();
                }
            } else if (data.isEmpty()) {
                showNoUpdateToast();
            } else {
                showUpdateToast(data);
            }
        } else {
            if (!NetworkUtil.isNetworkAvailable(getHostContext())) {
                showErrorToast();
            }
        }
        // These steps run for every result: the refresh and load indicators stop, the toast hide
        // is scheduled, and the loading view is hidden.
        stopRefreshing();
        hideToastDelayed();
        hideLoading();
        // Only non-empty data changes the adapter. For example, with 10 items shown, a successful
        // result with 5 items leaves 5, while a failed result carrying 5 items leaves 15.
        if (data != null && !data.isEmpty()) {
            if (result) {
                adapter.clearItems();
            }
            adapter.addItems(data);
        }
    }

    /**
     * Registered in initData and unregistered in releasePresenter. Events are ignored while the
     * fragment is not added, and an event is also dropped when the adapter does not exist yet.
     */
    private final EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(Event2 event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 25630, new Class[]{Event2.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 25630, new Class[]{Event2.class}, Void.TYPE);
                return;
            }
            if (!isFragmentAdded()) {
                return;
            }
            if (event instanceof ItemAddEvent) {
                ItemAddEvent addEvent = (ItemAddEvent) event;
                if (adapter != null) {
                    // An ItemAddEvent's key and value are forwarded to setItemChecked, while an
                    // ItemRemoveEvent's are forwarded to setItemExpanded.
                    adapter.setItemChecked(addEvent.getItemKey(), addEvent.getItemValue());
                }
            } else if (event instanceof ItemRemoveEvent) {
                ItemRemoveEvent removeEvent = (ItemRemoveEvent) event;
                if (adapter != null) {
                    adapter.setItemExpanded(removeEvent.getItemKey(), removeEvent.getItemValue());
                }
            }
        }
    };

    @Override
    public void onShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25608, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25608, new Class[0], Void.TYPE);
            return;
        }
        super.onShow();
        markVisibleExposeStart();
        resumed = true;
        tryLoadData();
        if (logger != null) {
            logger.startCheck(newsParams == null ? "" : newsParams.mScene);
        }
        // Example: hidden at theme version 3 and shown after the config moved to 4, the list
        // refreshes once and 4 is stored. On the first show, any config version other than 1 also
        // causes a refresh.
        if (themeVersion != AppConfig2.getInstance().getThemeVersion()) {
            if (presenter != null) {
                ((NewsPresenter) presenter).refresh(category, tabType);
            }
            themeVersion = AppConfig2.getInstance().getThemeVersion();
        }
    }

    @Override
    public void onHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25609, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25609, new Class[0], Void.TYPE);
            return;
        }
        super.onHide();
        reportVisibleStay();
        maxStayTimes.clear();
        exposeStartTimes.clear();
        itemIds.clear();
        resumed = false;
        if (logger != null) {
            logger.stopCheck();
        }
        // Stores the version current at hide time, so that onShow can detect a theme change that
        // happened while the list was hidden.
        themeVersion = AppConfig2.getInstance().getThemeVersion();
    }

    /**
     * Keeps the first id cached for a position. Nothing is cached when the position has no
     * laid-out view or its tag is not a NewsItem; getItemId then returns -1 for it.
     */
    private void cacheItemId(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 25610, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 25610, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Long cache = itemIds.get(pos);
        if (cache != null) {
            return;
        }
        if (layoutManager != null) {
            View itemView = layoutManager.findViewByPosition(pos);
            if (itemView == null) {
                return;
            }
            Object obj = itemView.getTag();
            if (obj instanceof NewsItem) {
                itemIds.put(pos, ((NewsItem) obj).getId());
            }
        }
    }

    /**
     * Returns the cached id, or -1 when cacheItemId never stored one for this position.
     */
    private long getItemId(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 25611, new Class[]{Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 25611, new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
        }
        Long cache = itemIds.get(pos);
        if (cache == null) {
            return -1;
        }
        return cache;
    }

    /**
     * A running exposure (a non-zero start) is kept, so repeated visible callbacks for the same
     * position do not restart its timer; a missing or 0 start begins at the current time.
     */
    private void markExposeStart(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 25612, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 25612, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Long start = exposeStartTimes.get(pos);
        if (start == null || start == 0) {
            exposeStartTimes.put(pos, System.currentTimeMillis());
        }
        cacheItemId(pos);
    }

    /**
     * Runs only before resumed is set, so onShow can start timers for items already on screen,
     * which the scroll binder would not report as newly visible. With an empty list,
     * LinearLayoutManager returns -1 for both ends, so the loop runs once for position -1.
     */
    private void markVisibleExposeStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25613, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25613, new Class[0], Void.TYPE);
            return;
        }
        if (resumed || layoutManager == null) {
            return;
        }
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        while (start <= end) {
            markExposeStart(start);
            start++;
        }
    }

    /**
     * Tracks how long an item has stayed on screen, in milliseconds. A start time of 0 means no
     * exposure is running for that position. Only stays longer than 1000 ms are reported, and
     * every call resets the start to 0 so the next visibility change begins a new exposure.
     * Example: visible at 10000 and hidden at 12500 gives curStay 2500, which is reported with max
     * 2500. A later 1800 ms stay is reported with max still 2500.
     */
    private void reportStayDuration(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 25614, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 25614, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // With no running exposure, start becomes now, so curStay is about 0 and nothing is
        // reported.
        Long start = exposeStartTimes.get(pos);
        if (start == null || start == 0) {
            start = System.currentTimeMillis();
            exposeStartTimes.put(pos, start);
        }
        long curStay = System.currentTimeMillis() - start;
        // The first call for a position seeds max with curStay even below 1000 ms. For example, a
        // first stay of 600 ms sets max to 600 and reports nothing; a later stay of 1500 ms is
        // reported with max 1500.
        Long max = maxStayTimes.get(pos);
        if (max == null) {
            max = curStay;
            maxStayTimes.put(pos, max);
        }
        if (curStay > 1000) {
            max = Math.max(curStay, max);
            maxStayTimes.put(pos, max);
            // log
            exposureTracker.reportShow(getItemId(pos), curStay, max, newsParams == null ? "" : newsParams.mScene);
        }
        exposeStartTimes.put(pos, 0L);
    }

    /**
     * Runs only while shown, and ends the exposure of every currently visible position, as if each
     * had scrolled away.
     */
    private void reportVisibleStay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25615, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25615, new Class[0], Void.TYPE);
            return;
        }
        if (!resumed || layoutManager == null) {
            return;
        }
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        while (start <= end) {
            reportStayDuration(start);
            start++;
        }
    }

    /**
     * Only stores the reference. handleArguments, initAdRequest, presenter(), onViewReady and the
     * toast helpers read it later, so it affects only calls made after it is set.
     */
    public void setNewsParams(DPWidgetNewsParams newsParams) {
        this.newsParams = newsParams;
    }

    /**
     * Issues at most one refresh per presenter lifetime, and only once a presenter exists and the
     * fragment is shown.
     */
    private void tryLoadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25616, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25616, new Class[0], Void.TYPE);
            return;
        }
        if (presenter == null || requested || !resumed) {
            return;
        }
        // The error view is shown only when offline and the views are ready; when offline before
        // onViewReady has finished, the else branch still issues the refresh.
        if (!NetworkUtil.isNetworkAvailable(getHostContext()) && ready) {
            errorView.setVisibility(View.VISIBLE);
            hideLoading();
        } else {
            errorView.setVisibility(View.GONE);
            ((NewsPresenter) presenter).refresh(category, tabType);
            requested = true;
        }
    }

    @Override
    public void releasePresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25617, new Class[0], Void.TYPE);
            return;
        }
        super.releasePresenter();
        EventBus.getInstance().unregister(eventListener);
        requested = false;
        ready = false;
        handler.removeCallbacksAndMessages(null);
        if (logger != null) {
            logger.stopCheck();
        }
    }

    /**
     * Sets the error text, the error width and the shared toast height, then colours the text and
     * background from AppConfig2. Color.parseColor throws IllegalArgumentException when a config
     * colour string cannot be parsed.
     */
    private void showErrorToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25618, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25618, new Class[0], Void.TYPE);
            return;
        }
        errorToastText.setText(getResources().getString(R.string.ttdp_news_error_toast_text));
        errorToastText.setLayoutParams(new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.ttdp_news_error_toast_width),
                (int) getResources().getDimension(R.dimen.ttdp_news_toast_height)));
        errorToastText.setTextColor(Color.parseColor(AppConfig2.getInstance().getErrorToastTextColor()));

        toastBackground.setColor(Color.parseColor(AppConfig2.getInstance().getErrorToastBgColor()));

        setToastVisible(true);
    }

    /**
     * A null list shows the error toast instead. The update string is formatted with the list
     * size; for example, 8 items puts 8 into its placeholder.
     */
    private void showUpdateToast(List data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 25619, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 25619, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (data == null) {
            showErrorToast();
            return;
        }
        if (data.isEmpty()) {
            showNoUpdateToast();
        }
        errorToastText.setText(String.format(getResources().getString(R.string.ttdp_news_update_toast_text), data.size()));
        errorToastText.setLayoutParams(new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.ttdp_news_update_toast_width),
                (int) getResources().getDimension(R.dimen.ttdp_news_toast_height)));
        errorToastText.setTextColor(Color.parseColor(AppConfig2.getInstance().getUpdateToastTextColor()));

        toastBackground.setColor(Color.parseColor(AppConfig2.getInstance().getUpdateToastBgColor()));

        setToastVisible(true);
    }

    /**
     * Uses the no-update text and width but the same colours as the update toast.
     */
    private void showNoUpdateToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25620, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25620, new Class[0], Void.TYPE);
            return;
        }
        errorToastText.setText(getResources().getString(R.string.ttdp_news_no_update_toast_text));
        errorToastText.setLayoutParams(new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.ttdp_news_no_update_toast_width),
                (int) getResources().getDimension(R.dimen.ttdp_news_toast_height)));
        errorToastText.setTextColor(Color.parseColor(AppConfig2.getInstance().getUpdateToastTextColor()));

        toastBackground.setColor(Color.parseColor(AppConfig2.getInstance().getUpdateToastBgColor()));

        setToastVisible(true);
    }

    /**
     * Each call posts its own 1500 ms hide without cancelling earlier ones, so any pending hide
     * also hides a toast shown after it was posted.
     */
    private void hideToastDelayed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25621, new Class[0], Void.TYPE);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25640, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25640, new Class[0], Void.TYPE);
                    } else {
                        setToastVisible(false);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Clears both the pull-to-refresh and the load-more indicators, because a result can end
     * either kind of request.
     */
    private void stopRefreshing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25622, new Class[0], Void.TYPE);
        } else {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }
    }

    private void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25623, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25623, new Class[0], Void.TYPE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * When newsParams disables the refresh animation, the toast layout stays hidden whatever is
     * asked. With a null newsParams, the layout follows show.
     */
    private void setToastVisible(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25624, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25624, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (newsParams != null && !newsParams.mShowRefreshAnim) {
            errorToastLayout.setVisibility(View.GONE);
        } else {
            errorToastLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25625, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25625, new Class[0], Void.TYPE);
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ((NewsPresenter) presenter).refresh(category, tabType);
    }

    @Override
    public void scrollToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25626, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25626, new Class[0], Void.TYPE);
        } else if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25627, new Class[0], Void.TYPE);
            return;
        }
        super.destroy();
        if (newsParams != null) {
            AdManager2.getInstance().release(newsParams.hashCode());
        }
    }
}
