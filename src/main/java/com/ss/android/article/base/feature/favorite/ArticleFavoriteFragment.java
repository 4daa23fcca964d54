/*
 * Shows the user's favorited articles as a pull-to-refresh feed list hosted by FavoriteActivity.
 * queryData builds an ArticleQueryObj, which is local-only when offline or when the network has no
 * more pages, and runs it on an ArticleQueryThread. Results return through mHandler to
 * onArticleListReceived, which drops stale replies by request id, merges items into mData and
 * moves the paging cursor in mListData. onResume reloads when the favorite change time or the
 * login state differs from what was last seen, except right after a detail page opened from this
 * list. Item clicks open that detail page with request code 110, and onActivityResult removes the
 * item if it was unfavorited there.
 */
package com.ss.android.article.base.feature.favorite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailMediator;
import com.ss.android.article.base.feature.feed.activity.ArticleListFragment;
import com.ss.android.article.base.feature.feed.presenter.ArticleListData;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryHandler;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread;
import com.ss.android.article.base.feature.feedcontainer.FeedListAdapter;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.ui.SingleLineLinerLayout;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.feed.R;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.ItemType;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表Fragment
 */
public class ArticleFavoriteFragment extends ArticleListFragment
        implements ArticleQueryListener, FeedListContext {

    /**
     * Value stored in mForward while a detail page opened from this list is showing. onResume
     * skips its reload while it is set, and onActivityResult checks for a removed favorite only
     * when it is set.
     */
    private static final int FORWARD_DETAIL = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to DetailHelper and to each ArticleQueryThread; it delivers query results back to
     * this fragment as the ArticleQueryListener.
     */
    protected final ArticleQueryHandler mHandler = new ArticleQueryHandler(this);
    protected String mTag;
    /**
     * Favorite change time seen at the last reload. onResume compares it with
     * mAppData.getFavorChangeTime() and refreshes on a mismatch.
     */
    protected long mRefreshTime = -1l;
    /**
     * True when the next or running query replaces the list from the top rather than appending a
     * page. It is cleared when a refresh result arrives, whether it succeeded or failed.
     */
    protected boolean mIsRefresh = true;
    /**
     * Incremented for every query started. onArticleListReceived ignores any result whose request
     * id differs, so only the latest query updates the list.
     */
    protected int mQueryId;
    protected SingleLineLinerLayout mSearchLayout;

    protected View mRootLlLayout;
    private View mRootView;

    /**
     * True until the first query made while the list is empty; only that query is flagged as
     * first-time in its ArticleQueryObj.
     */
    private boolean mIsInit = true;
    /**
     * The item whose detail page was opened. onActivityResult removes it from mData if it is no
     * longer favored, and onResume clears it.
     */
    public CellRef sForwardDetailItem;
    private int mForward;

    /**
     * Repin time that the list scrolls back to after the next result arrives; values of 0 or below
     * mean no restore. onActivityResult sets it, and both branches of onArticleListReceived reset
     * it to -1.
     */
    private long mNearFavorTime = -1L;

    /**
     * Login state seen at the last reload; onResume reloads when it changes.
     */
    private boolean mIsLogin = false;

    @Override
    public void onEvent(String tagSuffix) {
        // When a runtime patch is installed for this method, PatchProxy runs the patch and the
        // original body is skipped. Every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{tagSuffix}, this, changeQuickRedirect, false, 37797, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagSuffix}, this, changeQuickRedirect, false, 37797, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // All events from this list are logged under the "favorite_tab" category.
        MobClickCombiner.onEvent(getActivity(), "favorite_tab", tagSuffix);
    }

    @Override
    public void onEvent(String tagSuffix, ItemIdInfo idInfo) {
        if (PatchProxy.isSupport(new Object[]{tagSuffix, idInfo}, this, changeQuickRedirect, false, 37798, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagSuffix, idInfo}, this, changeQuickRedirect, false, 37798, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE);
            return;
        }

        // Item events are sent only for items with a positive group id. The item id and
        // aggregation type travel in the extra JSON.
        if (idInfo == null || idInfo.mGroupId <= 0) return;
        JSONObject extraObj = new JSONObject();
        try {
            extraObj.put("item_id", idInfo.mItemId);
            extraObj.put("aggr_type", idInfo.mAggrType);
        } catch (JSONException e) {
        }
        MobClickCombiner.onEvent(getActivity(), "favorite_tab", tagSuffix, idInfo.mGroupId, 0, extraObj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 37799, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 37799, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // Keeps the root view because the FeedListAdapter built in onActivityCreated needs it.
        return mRootView = super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37800, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37800, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onActivityCreated(savedInstanceState);
        // The tag comes from the fragment arguments and falls back to "news" when it is missing or
        // empty. It is forwarded to the detail page on click.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTag = bundle.getString("tag");
        }
        if (StringUtils.isEmpty(mTag)) {
            mTag = "news";
        }

        // The helpers are built in dependency order: the detail helper needs the action helper,
        // the share helper needs both, and the adapter needs all three.
        mArticleActionHelper = new ItemActionHelper(mContext, null, null);
        mDetailHelper = new DetailHelper(getActivity(), ItemType.ARTICLE, mHandler,mArticleActionHelper, "xiangping");
        mArticleShareHelper = new ArticleShareHelper(getActivity(), mArticleActionHelper, mDetailHelper, 201);
        mArticleShareHelper.setCategoryName("__favor__");

        // List type 2 matches getListType and the key used with setListData/getListData and the
        // detail intent, so the detail page reads this list's data.
        mAdapter = new FeedListAdapter(getActivity(), this, mNetworkMonitor, mRootView, this, 2, mDiggAnimationView,mArticleActionHelper, mArticleShareHelper, mDetailHelper, "__favor__");
        registerLifeCycleMonitor(mAdapter);
        mAdapter.setListView(mListView);
        mListView.setRecyclerListener(mAdapter);
        mListView.setAdapter(mAdapter);
        // Only pull-down is handled. Pull-up is a no-op because further pages are loaded from
        // onScroll.
        mPullRefreshList.setOnRefreshListener(new PullToRefreshBase.f<ListView>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (PatchProxy.isSupport(new Object[]{refreshView}, this, changeQuickRedirect, false, 37817, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshView}, this, changeQuickRedirect, false, 37817, new Class[]{PullToRefreshBase.class}, Void.TYPE);
                    return;
                }

                // A pull during a refresh is ignored. The running query finishes the refresh.
                if (mIsLoading && mIsRefresh) {
                    return;
                }
                mIsRefresh = true;
                queryData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // Clears the loading flag so the first onResume is free to start a query.
        mIsLoading = false;

        // Records the login state so a later login or logout is noticed in onResume.
        mIsLogin = mSpipe.isLogin();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37801, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37801, new Class[0], Void.TYPE);
            return;
        }

        super.onResume();
        // The position returned here is reapplied with setSelectionFromTop at the end, so the list
        // keeps its place across the resume.
        int firstVisibleItem = refreshList(-1, false);
        long refreshTime = mAppData.getFavorChangeTime();
        //收藏或登录状态变化时刷新list
        if (!mIsLoading) {
            // Reloads only when no query is running, the favorites or login state changed, and the
            // user is not returning from a detail page opened here. In that case onActivityResult
            // has already dealt with the viewed item.
            if ((refreshTime != mRefreshTime || (mIsLogin != mSpipe.isLogin())) &&
                    mForward != FORWARD_DETAIL) {
                mRefreshTime = refreshTime;
                mIsRefresh = true;
                mIsLogin = mSpipe.isLogin();
                queryData();
            }
        }
        // Resets the detail-return state so the next resume is treated normally. The shared
        // favored flag starts true again for the next detail visit.
        mForward = 0;
        sForwardDetailItem = null;
        FeedHelper.sForwardDetailItemIsFavored = true;

        setSelectionFromTop(firstVisibleItem);
    }

    @Override
    public void onDayNightThemeChanged(Resources resources, boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{resources, new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37802, new Class[]{Resources.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resources, new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37802, new Class[]{Resources.class, boolean.class}, Void.TYPE);
            return;
        }

        super.onDayNightThemeChanged(resources, isNightMode);
        if (mListView != null) {
            // The list background follows the day/night theme through ThemeR.
            mListView.setBackgroundColor(resources.getColor(ThemeR.getId(R.color.activity_bg_color, isNightMode)));
        }
    }

    @Override
    public int getViewLayout() {
        return R.layout.favorite_article_fragment;
    }

    public void setEditStatus(boolean isEdit) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37803, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37803, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        // Bumping the favorite change time makes the next onResume see a mismatch with
        // mRefreshTime and reload the list.
        mAdapter.showFavoriteEdit(isEdit);
        mAppData.setFavorChangeTime(System.currentTimeMillis());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37804, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37804, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        super.onHiddenChanged(hidden);
        // Hiding the fragment leaves edit mode and bumps the change time the same way, so the list
        // reloads when it is shown and resumed again.
        if (hidden) {
            mAdapter.showFavoriteEdit(false);
            mAppData.setFavorChangeTime(System.currentTimeMillis());
        }
    }

    @Override
    public void doHandleItemClick(int position, CellRef data, View v, boolean isOpenComment, boolean isShowKeyboard) {
        if (PatchProxy.isSupport(new Object[]{position, data, v, new Byte(isOpenComment ? (byte) 1 : (byte) 0), new Byte(isShowKeyboard ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37805, new Class[]{int.class, CellRef.class, View.class, boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position, data, v, new Byte(isOpenComment ? (byte) 1 : (byte) 0), new Byte(isShowKeyboard ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37805, new Class[]{int.class, CellRef.class, View.class, boolean.class, boolean.class}, Void.TYPE);
            return;
        }

        // Clicks are ignored when the list is empty, the fragment has no activity, or no item was
        // passed.
        if (mData == null || mData.isEmpty()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (null == data) return;
        onEvent("detail");


        // The whole list and the clicked index are published to the app data under list type 2, so
        // the detail page can read them.
        mListData.mIndex = position;
        mListData.mData = mData;
        mAppData.setListData(mListData, 2, null);

        // Marks that a detail page is open. onActivityResult removes the item only if the shared
        // favored flag has turned false by the time it returns.
        mForward = FORWARD_DETAIL;
        sForwardDetailItem = mData.get(position);
        FeedHelper.sForwardDetailItemIsFavored = true;

        Intent intent = new Intent();
        intent.putExtra("tag", mTag);
        intent.putExtra("list_type", 2);
        intent.putExtra("view_comments", isOpenComment);
        intent.putExtra("show_write_comment_dialog", isShowKeyboard);
        // The IDetailMediator service builds the detail intent from these extras. Request code 110
        // routes the result back to onActivityResult.
        Intent detailIntent = ServiceManager.getService(IDetailMediator.class).getDetailIntent(activity, intent.getExtras());
        startActivityForResult(detailIntent, 110);
    }

    @Override
    public int getListType() {
        // Same list type 2 used when publishing list data and in the detail intent.
        return 2;
    }

    @Override
    public String getListCategory() {
        return null;
    }

    @Override
    public int contextType() {
        return 0;
    }

    @Override
    public String getCategoryName() {
        return "favorite_tab";
    }

    @Override
    public boolean getRemoveDislikedItem() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 37806, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 37806, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }

        // Handles only the detail page launched from doHandleItemClick; other request codes go to
        // the base class.
        if (requestCode == 110) {
            if (mForward == FORWARD_DETAIL) {
                // Removal happens before the result-code check, so an unfavorited item leaves the
                // list even when the detail page did not return RESULT_OK.
                if (!FeedHelper.sForwardDetailItemIsFavored) {
                    mData.remove(sForwardDetailItem);
                    mAdapter.refresh(mData);
                }
            }

            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // With an OK result, the favor time carried in the shared list data is kept only when
            // the change time differs from mRefreshTime. The next result handled by
            // onArticleListReceived then scrolls to the item nearest that time.
            ArticleListData listData = mAppData.getListData(2, null);
            if (listData == null) {
                return;
            }
            if (mAppData.getFavorChangeTime() != mRefreshTime) {
                mNearFavorTime = listData.mNearFavorTime;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onQueryNetwork(ArticleQueryObj obj) {
        /* not implement*/
    }

    @Override
    public void queryData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37807, new Class[0], Void.TYPE);
            return;
        }

        Logger.d("feed_show", "ArticleFavoriteFragment#queryData");
        boolean isFirstTime = false;
        // An empty list always forces a refresh. Only the first such query after creation is
        // marked first-time.
        if (mData.isEmpty()) {
            mIsRefresh = true;
            if (mIsInit) {
                isFirstTime = true;
                mIsInit = false;
            } else {
                isFirstTime = false;
            }
        } else {
            isFirstTime = false;
        }
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(mContext);
        //无网络或网络无更多数据时只取本地
        boolean mLocalOnly = !isNetworkAvailable || (!mIsRefresh && !mListData.mHasMore);
        // An append that is local-only while local has no more has nothing to fetch. The pull
        // spinner is stopped and no query starts.
        if (!mIsRefresh && mLocalOnly && (!mListData.mLocalHasMore)) {
            mPullRefreshList.onRefreshComplete();
            return;
        }

        // For an append, bottomTime is the list's paging cursor and userRepinTime is the last
        // item's repin time. Both stay 0 for a refresh.
        long bottomTime = 0;
        long userRepinTime = 0;
        if (!mIsRefresh) {
            if (!mData.isEmpty()) {
                bottomTime = mListData.mBottomTime;

                CellRef cellRef = mData.get(mData.size() - 1);
                if (null != cellRef) {
                    userRepinTime = cellRef.getItemRepinTime();
                }
            }
            // An append with no positive cursor cannot page further, so both has-more flags are
            // cleared and no query runs.
            if (bottomTime <= 0) {
                mListData.mHasMore = false;
                mListData.mLocalHasMore = false;
                return;
            }
        }

        // Bumping the id makes the result of any query still in flight stale.
        mQueryId++;
        mIsLoading = true;
        hideNoDataView();

        // A refresh or an empty list relies on the pull spinner, so the footer is hidden. An
        // append shows the footer's loading state.
        if (mData.isEmpty() || mIsRefresh) {
            mFooter.hide();
        } else {
            mFooter.showLoading();
        }

        if (mIsRefresh) {
            // Shows the spinner without firing onPullDownToRefresh, which would start a second
            // query.
            mPullRefreshList.setRefreshingWithoutListener();
        }
        // Asks for 20 items with no top cursor, paging down from bottomTime.
        ArticleQueryObj obj = new ArticleQueryObj(mQueryId, mLocalOnly, 0L, bottomTime, 20, isFirstTime, userRepinTime);
        new ArticleQueryThread(mContext, mHandler, obj).start();
    }

    @Override
    public void onArticleListReceived(boolean isSuccess, ArticleQueryObj obj) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), obj}, this, changeQuickRedirect, false, 37808, new Class[]{boolean.class, ArticleQueryObj.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), obj}, this, changeQuickRedirect, false, 37808, new Class[]{boolean.class, ArticleQueryObj.class}, Void.TYPE);
            return;
        }

        // Results are dropped when the view is gone or the reply is not for the latest mQueryId.
        // mIsLoading is left set only in the view-gone case.
        if (!isViewValid()) {
            return;
        }
        if (obj == null || obj.mReqId != mQueryId) {
            return;
        }
        mFooter.hide();
        mIsLoading = false;

        // On failure the error is shown, a running refresh is ended, and the list is redrawn from
        // its current data. mNearFavorTime is cleared so a pending position restore is tried at
        // most once.
        if (!isSuccess) {
            showNotify(getString(TTUtils.getApiErrorStringRes(obj.mError)), true);
            if (mIsRefresh) {
                mPullRefreshList.onRefreshComplete();
                mIsRefresh = false;
            }
            refreshList();
            if (!mData.isEmpty()) {
                gotoSelectionWhenResum();
            }
            mNearFavorTime = -1;
            return;
        }

        // Negative video styles are clamped to 0 before the items are used.
        if (obj.mData != null) {
            for (CellRef cellRef : obj.mData) {
                // 修正非法的视频样式
                if (cellRef.videoStyle < 0) {
                    cellRef.videoStyle = 0;
                }
            }
        }
        List<CellRef> items = mAppData.getItemRef(obj.mData);
        List<CellRef> newItems = new ArrayList<>();
        boolean clear = false;
        boolean isLocalFirst = false;
        // A refresh empties mData and resets the cursor before getCleanList runs, so the new items
        // are compared against an empty list.
        if (mIsRefresh) {
            mListData.mBottomTime = 0;
            mData.clear();
            newItems = ArticleItemUtil.getCleanList(mData, items);

            mIsRefresh = false;
            // Only network results update the network has-more flag; a local fetch leaves it
            // unchanged.
            if (!obj.mFetchLocal) {
                mListData.mHasMore = obj.mHasMore;
            }
            clear = true;
            if (newItems.isEmpty()) {
                mListData.mLocalHasMore = false;
            }
            // True when local-first was tried on a network-allowed query and the data came from
            // local storage. A network refresh then follows at the end of this method.
            isLocalFirst = !obj.mFetchLocal && obj.mTryLocalFirst
                    && obj.mDataFromLocal;

            mAdsAppItem = obj.mAdsItem;
            if (obj.mAdsItem != null) {
                showNotify(mAdsAppItem, false);
            }

            mPullRefreshList.onRefreshComplete();
        } else {
            // In the append branch a non-empty page sets local has-more back to true, whatever the
            // source.
            if (!obj.mFetchLocal) {
                mListData.mHasMore = obj.mHasMore;
            }
            newItems = ArticleItemUtil.getCleanList(mData, items);
            if (newItems.isEmpty()) {
                if (obj.mFetchLocal) {
                    mListData.mLocalHasMore = false; // 置本地为无更多，从网络再去拉新
                }
            } else {
                mListData.mLocalHasMore = true;
            }
        }
        if (!newItems.isEmpty()) {
            mData.addAll(newItems);
        }
        // The cursor moves down to the smallest positive bottom time seen; otherwise it drops by 1
        // but not below 0. Example: cursor 1000 and reply 900 gives 900; a reply of 0 gives 999. A
        // cursor of 0 stays 0, and the next append stops at the cursor check in queryData.
        if (obj.mBottomTime > 0
                && (mListData.mBottomTime <= 0 || mListData.mBottomTime > obj.mBottomTime)) {
            mListData.mBottomTime = obj.mBottomTime;
        } else {
            mListData.mBottomTime = Math.max(0, mListData.mBottomTime - 1);
        }
        refreshList();
        if (!mData.isEmpty()) {
            // Scrolls to the item nearest mNearFavorTime when one is set. Otherwise a refresh
            // jumps back to the top, and an append keeps the current position.
            if (!gotoSelectionWhenResum()) {
                if (clear) {
                    mListView.setSelection(0);
                }
            }
        }
        mNearFavorTime = -1;

        //本地数据优先返回后再请求网络数据
        if (isLocalFirst && NetworkUtils.isNetworkAvailable(mContext)) {
            mIsRefresh = true;
            queryData();
        }
    }

    /**
     * Scans mData for the article whose repin time is closest to mNearFavorTime; ties keep the
     * earlier index. The header count is added because ListView positions include headers.
     * Example: target 500 and times 800, 520, 480 give deltas 300, 20, 20, so index 1 is chosen.
     * Returns false when no target time is set. If no item has an article, the selection is header
     * count minus one.
     */
    private boolean gotoSelectionWhenResum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37809, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37809, new Class[0], Boolean.TYPE);
        }

        if (mNearFavorTime <= 0) {
            return false;
        }
        int position = -1;
        long minDelta = Long.MAX_VALUE;
        CellRef cellRef;
        for (int i = 0; i < mData.size(); i++) {
            cellRef = mData.get(i);
            if (cellRef != null && cellRef.article != null) {
                long delta = Math.abs(mNearFavorTime - cellRef.article.mUserRepinTime);
                if (minDelta > delta) {
                    minDelta = delta;
                    position = i;
                }
            }
        }
        position = position + mListView.getHeaderViewsCount();
        mListView.setSelection(position);
        return true;
    }

    @Override
    public void refreshListHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37810, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37810, new Class[0], Void.TYPE);
            return;
        }

        // Toggles the host's empty view by list emptiness, then refreshes the edit button without
        // entering edit mode.
        if (mData.isEmpty()) {
            showNoDataView();
        } else {
            hideNoDataView();
        }

        changeEditBtnStatus(false);
    }

    @Override
    public void hideNoDataView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37811, new Class[0], Void.TYPE);
            return;
        }

        // The empty view belongs to FavoriteActivity; under any other host these calls do nothing.
        if (getActivity() instanceof FavoriteActivity) {
            ((FavoriteActivity) getActivity()).hideNoDataView();
        }
    }

    @Override
    public void showNoDataView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37812, new Class[0], Void.TYPE);
            return;
        }

        if (getActivity() instanceof FavoriteActivity) {
            ((FavoriteActivity) getActivity()).showNoDataView();
        }
    }

    public void changeEditBtnStatus(boolean isEdit) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37813, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37813, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof FavoriteActivity) {
            // The edit button is enabled only when the list has items. While this fragment is
            // hidden the button is updated only when isEdit is true.
            if (!isHidden() || isEdit) {
                ((FavoriteActivity) activity).enableEditBtn(!mData.isEmpty(), isEdit);
            }
        }
    }

    @Override
    public void onDeleteFavorClick(CellRef data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 37814, new Class[]{CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 37814, new Class[]{CellRef.class}, Void.TYPE);
            return;
        }

        // Removes the deleted favorite locally and redraws; an already empty list is left alone.
        if (mData == null || mData.isEmpty()) {
            return;
        }

        mData.remove(data);
        refreshList();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, this, changeQuickRedirect, false, 37815, new Class[]{AbsListView.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, this, changeQuickRedirect, false, 37815, new Class[]{AbsListView.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }

        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (mAdapter != null) {
            // The adapter is told about every scroll before the paging check.
            mAdapter.onListScroll(false);
        }
        if (mIsLoading) {
            return;
        }
        if (mData.isEmpty()) {
            return;
        }
        // Requests the next page when the last row is visible and the list has more than one row.
        // Example: total 25, first visible 15, visible 10 gives 25 equal to 25, so queryData runs.
        if (totalItemCount > 1 && (totalItemCount == firstVisibleItem + visibleItemCount)) {
            queryData();
        }
    }

    @Override
    public void onViewScrollChanged(int x, int y, int oldx, int oldy) {
        if (PatchProxy.isSupport(new Object[]{x, y, oldx, oldy}, this, changeQuickRedirect, false, 37816, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{x, y, oldx, oldy}, this, changeQuickRedirect, false, 37816, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }

        super.onViewScrollChanged(x, y, oldx, oldy);
        if (mAdapter != null) {
            // Scroll changes of the view are also forwarded to the adapter.
            mAdapter.onListScroll(false);
        }
    }

}
