/*
 * Loads the cell list of one feed category and merges it into observable fields that a UI layer
 * can bind to. A caller binds a FeedDataArguments with bindQueryParams, then calls preload,
 * pullRefresh or loadMore. Each of these builds an ArticleQueryObj and runs it on an
 * ArticleQueryThread, whose answer returns through ArticleQueryHandler to onArticleListReceived.
 * That callback drops stale answers by comparing ids with mQueryId and may let MsdkUtils insert
 * ads. handleArticleList then merges the cells into mData, updates the paging times in mListData,
 * sets a hint in mNotifyContent and calls the ProviderCallbacks. Analytics events raised before
 * any callbacks object is attached are buffered and sent by setProviderCallbacks.
 */
package com.ss.android.article.base.feature.feed.dataprovider;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.databinding.ObservableArrayList;
import com.bytedance.common.databinding.ObservableField;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.feed.FeedData;
import com.ss.android.article.base.feature.feed.presenter.ArticleListData;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread;
import com.ss.android.article.base.feature.feed.presenter.LastReadDataManager;
import com.ss.android.article.base.feature.feed.presenter.MsdkUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.article.common.FeedPerformanceTracer;
import com.ss.android.article.common.article.ArticleQueryHandler;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.common.dex.TopicDependManager;
import com.ss.android.article.common.module.SubEntranceItem;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.feed.R;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.app.ChargeLockScreenHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the preload provider driven by FeedQueryParams and the ArticleQueryListener that
 * receives query results. The same instance therefore issues every query and applies every answer,
 * and all state below is shared between those two paths.
 */
public class FeedDataProvider implements IPreloadDataProvider<FeedQueryParams>, ArticleQueryListener {
    final private static String TAG = "FeedDataProvider";

    /**
     * Most methods check this first: when PatchProxy.isSupport reports a replacement for the
     * method's numeric id, the call goes to PatchProxy.accessDispatch, its result is returned, and
     * the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reason code that getRefreshReason returns for REFRESH_FROM_AUTO_REFRESH (11).
     * shouldCleanHistory compares against it, so auto refreshes keep earlier refresh data. It
     * shares the number 7 with REFRESH_FROM_MANUAL_PULL, but the two belong to separate code
     * spaces: a manual pull maps to reason 1.
     */
    private static final int REFRESH_REASON_REFRESH_FROM_AUTO_REFRESH = 7;
    
    /**
     * Sources of a refresh, carried in FeedQueryParams.mRefreshFrom. doPullRefresh uses them to
     * choose analytics events and a default from string, and getRefreshReason turns them into the
     * reason code sent with the query.
     */
    public final static int REFRESH_FROM_ENTER_REFRESH = 0;
    public final static int REFRESH_FROM_TAB = 1;
    public final static int REFRESH_FROM_TITLE = 2;
    public final static int REFRESH_FROM_BUTTON = 3;
    public final static int REFRESH_FROM_AUTO = 4;
    public final static int REFRESH_FROM_TIP = 5;
    public final static int REFRESH_FROM_LAST_READ = 6;
    public final static int REFRESH_FROM_MANUAL_PULL = 7;
    public final static int REFRESH_FROM_TOP_BUTTON = 8;
    public final static int REFRESH_FROM_CATEGORY_TIP = 9;
    public final static int REFRESH_FROM_BACK = 10;
    public final static int REFRESH_FROM_AUTO_REFRESH = 11;
    public final static int REFRESH_FROM_NOTIFICATION = 12;
    public final static int REFRESH_FROM_UNKNOWN = -1;

    /**
     * Names the bit that handleArticleList tests in mFeedFlag (mFeedFlag & 1) to set
     * mDisableCityChoose for the news_local category. That code uses the literal 1 rather than
     * this constant.
     */
    public static final int FEED_FLAG_PANEL_WEATHER_ENTRY = 1;

    /**
     * Implemented by the UI side and held only through a WeakReference. Every call site checks
     * get() for null, so a callback is silently skipped once its owner has been collected.
     */
    public interface ProviderCallbacks {
        int refreshList();

        void onQueryNetwork(boolean pullingRefresh);

        /**
         * hasPending is true when local data was just shown and a server refresh is still owed.
         * listChanged is false on the early returns for a failed query or an empty pull, and true
         * after a full merge.
         */
        void onArticleListReceived(boolean pullingRefresh, boolean fromLocal, boolean hasPending,
                boolean listChanged);

        void showNoDataView();
    }

    /**
     * Value put into mNotifyContent to tell the UI which hint to show after a query: an ad item, a
     * fetched count, an empty marker or an error text. Each factory fills only the fields of its
     * own case and leaves the others at null, 0 or false.
     */
    public static class NotifyContent {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AdsAppItem mAdsAppItem;

        public int mFetchNumber;

        public String mErrorString;

        public boolean mIsEmpty;


        /**
         * Used when a pull returned no cells but the answer carried an ad item, so only the ad is
         * shown.
         */
        public static NotifyContent from(AdsAppItem ad) {
            if (PatchProxy.isSupport(new Object[]{ad}, null, changeQuickRedirect, true, 38232, new Class[]{AdsAppItem.class}, NotifyContent.class)) {
                return (NotifyContent) PatchProxy.accessDispatch(new Object[]{ad}, null, changeQuickRedirect, true, 38232, new Class[]{AdsAppItem.class}, NotifyContent.class);
            }
            NotifyContent content = new NotifyContent();
            content.mAdsAppItem = ad;

            return content;
        }

        /**
         * handleArticleList calls this with a null ad and true to mark a network pull that found
         * nothing new.
         */
        public static NotifyContent from(AdsAppItem ad, boolean isEmpty) {
            if (PatchProxy.isSupport(new Object[]{ad, new Byte(isEmpty ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 38233, new Class[]{AdsAppItem.class, Boolean.TYPE}, NotifyContent.class)) {
                return (NotifyContent) PatchProxy.accessDispatch(new Object[]{ad, new Byte(isEmpty ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 38233, new Class[]{AdsAppItem.class, Boolean.TYPE}, NotifyContent.class);
            }
            NotifyContent content = new NotifyContent();
            content.mAdsAppItem = ad;
            content.mIsEmpty = isEmpty;

            return content;
        }

        /**
         * Pairs the ad item with the number of cells fetched. A pull that carries an ad uses this
         * instead of the plain update-count text.
         */
        public static NotifyContent from(AdsAppItem ad, int fetchNumber) {
            if (PatchProxy.isSupport(new Object[]{ad, new Integer(fetchNumber)}, null, changeQuickRedirect, true, 38234, new Class[]{AdsAppItem.class, Integer.TYPE}, NotifyContent.class)) {
                return (NotifyContent) PatchProxy.accessDispatch(new Object[]{ad, new Integer(fetchNumber)}, null, changeQuickRedirect, true, 38234, new Class[]{AdsAppItem.class, Integer.TYPE}, NotifyContent.class);
            }
            NotifyContent content = new NotifyContent();
            content.mAdsAppItem = ad;
            content.mFetchNumber = fetchNumber;
            return content;
        }

        /**
         * Resolves the string resource through the application at creation time. The stored text
         * therefore uses the resources current at that moment.
         */
        public static NotifyContent from(int errorStringID) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorStringID)}, null, changeQuickRedirect, true, 38235, new Class[]{Integer.TYPE}, NotifyContent.class)) {
                return (NotifyContent) PatchProxy.accessDispatch(new Object[]{new Integer(errorStringID)}, null, changeQuickRedirect, true, 38235, new Class[]{Integer.TYPE}, NotifyContent.class);
            }
            NotifyContent content = new NotifyContent();
            content.mErrorString = AbsApplication.getInst()
                .getString(errorStringID);

            return content;
        }

        /**
         * Takes ready text, for example the loading, no-network or formatted update-count hints
         * built in this class.
         */
        public static NotifyContent from(String errorString) {
            if (PatchProxy.isSupport(new Object[]{errorString}, null, changeQuickRedirect, true, 38236, new Class[]{String.class}, NotifyContent.class)) {
                return (NotifyContent) PatchProxy.accessDispatch(new Object[]{errorString}, null, changeQuickRedirect, true, 38236, new Class[]{String.class}, NotifyContent.class);
            }
            NotifyContent content = new NotifyContent();
            content.mErrorString = errorString;
            return content;
        }
    }

    /**
     * Starts as a WeakReference to null rather than as null itself. Callers can therefore call
     * get() before setProviderCallbacks without checking the reference.
     */
    private WeakReference<ProviderCallbacks> mProviderCallbacks = new WeakReference<ProviderCallbacks>(null);

    /**
     * Set only by bindQueryParams. checkBeforeQuery refuses to query while it is null, but many
     * other methods read it directly and need it bound first.
     */
    private FeedDataArguments mFeedDataArguments;

    /**
     * Start times in ms for statQueryResult, where 0 means not set. They are written by
     * onClickRefresh, onPullRefresh, onPullRefreshRefreshing, doPullRefresh (when preloading) and
     * doLoadMore. statQueryResult resets all five to 0 after each call.
     */
    private long mClickRefreshStartTime;
    private long mPullRefreshStartTime;
    private long mPullRefreshStartRefreshingTime;
    private long mPrefetchStartTime;
    private long mLoadMoreStartTime;

    /**
     * Sent with every query and in analytics extras. After a pull refresh, handleArticleList may
     * replace it with the server's mFinalConcernId.
     */
    public final ObservableField<Long> mConcernId = new ObservableField<Long>(0L);

    /**
     * 正在加载数据
     */
    public final ObservableField<Boolean> mIsLoading = new ObservableField<Boolean>(false);
    /**
     * 正在加载本地数据
     */
    public final ObservableField<Boolean> mIsFromLocal = new ObservableField<Boolean>(false);

    /**
     * 当前请是否正在下拉刷新
     */
    public final ObservableField<Boolean> mIsPullingToRefresh = new ObservableField<Boolean>(false);

    /**
     * 分类子频道item数据
     */
    public final ObservableArrayList<SubEntranceItem> mSubEntranceData =
            new ObservableArrayList<SubEntranceItem>();

    /**
     * 要显示在feed界面上的数据
     */
    public final ObservableArrayList<CellRef> mData = new ObservableArrayList<CellRef>();

    /**
     * Paging state shared with query results. mTopTime and mBottomTime bound the loaded range,
     * mHasMore and mLocalHasMore say whether the network or local storage can give more, and
     * mDirty marks a list filled from local data. Its fields are changed in place and then
     * published with mListData.notifyChange().
     */
    public final ObservableField<ArticleListData> mListData =
            new ObservableField<ArticleListData>(new ArticleListData());

    /**
     * Time of the last network load that reset the top of the list. On the next such load this
     * value moves into mLastReadTime before being replaced with the new time. bindQueryParams
     * seeds both values from the saved last-read cell.
     */
    private long mLastMaxBehotTime;

    /**
     * Previous refresh time, passed to LastReadDataManager together with mLastMaxBehotTime.
     */
    private long mLastReadTime;


    /**
     * false表示城市可选择
     */
    public final ObservableField<Boolean> mDisableCityChoose =
            new ObservableField<Boolean>(false);


    /**
     * 刷新提示
     */
    public final ObservableField<NotifyContent> mNotifyContent =
            new ObservableField<NotifyContent>(null);

    /**
     * Cells from the most recent refresh, kept by clearLastRefreshData according to the feed-clear
     * AB switches. Stick cells that handleArticleList removes or unsticks in mData are removed or
     * unstuck here too.
     */
    public final ObservableArrayList<CellRef> mLastRefreshData = new ObservableArrayList<CellRef>();
    /**
     * Holds the activity weakly so the provider does not keep it alive. The constructor sets it
     * only for a non-null activity; setActivity sets it without that check.
     */
    private WeakReference<Activity> mWeakReference;


    /**
     * Generation counter for queries. Each new query, and each forced pullRefresh, increments it.
     * onArticleListReceived and onQueryNetwork ignore any result whose mReqId differs, so only the
     * newest query's answer is applied.
     */
    private int mQueryId = 0;

    public List<CellRef> mDraftsList = null;

    /**
     * Cells sent from this device. filterSendedItem removes one from this list and from mData when
     * the server returns an article with the same item id.
     */
    public List<CellRef> mSendedList = null;
    /**
     * Stick cells from the last successful pull. They are passed to each query as mOldStickData,
     * and replaced by the query's mNewStickData only when a pull refresh succeeds.
     */
    private final ArrayList<CellRef> mStickDatas = new ArrayList<CellRef>();

    /**
     * Weak handle on the running query thread, so tryCancelPrevQuery can cancel it when a newer
     * query starts.
     */
    private WeakReference<ArticleQueryThread> mQueryRef = null;

    /**
     * Offset returned by the server after a load-more of a concern-detail video feed. When
     * positive, it replaces mData.size() as the offset of the next load-more.
     */
    private int mOffsetRes = 0;
    /**
     * True while the current pull came from REFRESH_FROM_ENTER_REFRESH. onQueryNetwork reads it to
     * send the enter_auto events once the network request begins.
     */
    private boolean mIsEnterRefresh = false;

    /**
     * Shifted left by one in getAppStatusCode, so it forms bit 1 of the status value, above the
     * always-set bit 0.
     */
    private final static int LOCK_SCREEN_NO_AD_BIT = 1;

    /**
     * Built with this instance and handed to every ArticleQueryThread. Results from any thread
     * therefore return to onArticleListReceived and onQueryNetwork here.
     */
    private final ArticleQueryHandler mQueryHandler = new ArticleQueryHandler(this);
    /**
     * Latest config callback registered with TTAdsSdk, exposed by getSettingConfig. Each new
     * registration overwrites the previous reference.
     */
    private TTSettingConfigCallback mSettingConfigCallback;

    /**
     * A null activity leaves mWeakReference null rather than wrapping null.
     */
    public FeedDataProvider(Activity activity) {
        if (activity != null) {
            mWeakReference = new WeakReference<>(activity);
        }
    }

    /**
     * Returns the application object, not the activity, as the Context for query threads,
     * preferences, network checks and events.
     */
    public Context getAppContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38180, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38180, new Class[0], Context.class);
        }
        return NewMediaApplication.getInst();
    }

    /**
     * Resolves strings through the application's resources, so it works without an activity.
     */
    public String getString(int strRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(strRes)}, this, changeQuickRedirect, false, 38181, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(strRes)}, this, changeQuickRedirect, false, 38181, new Class[]{Integer.TYPE}, String.class);
        }
        return NewMediaApplication.getInst().getResources().getString(strRes);
    }

    /**
     * Starts a background pull before any UI is attached, and does nothing while a query is
     * running. It sets mIsPendingEvent first so analytics stay buffered until setProviderCallbacks
     * sends them. The mPreload flag makes checkBeforeQuery skip its loading and offline hints.
     */
    @Override
    public void preload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38182, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("feed_show", "FeedDataProvider#preload");
        if (mIsLoading.get()) {
            return;
        }

        mIsPendingEvent = true;
        FeedQueryParams params = FeedQueryParams.pullRefresh(0, "");
        params.mPreload = true;
        pullRefresh(params, false);
    }


    /**
     * With doRefresh true, the running query is abandoned. mIsLoading is cleared so
     * checkBeforeQuery passes, and mQueryId is bumped so the old thread's late answer fails the id
     * check. doPullRefresh then bumps the id again for the new query.
     */
    @Override
    public void pullRefresh(FeedQueryParams queryParams, boolean doRefresh) {
        if (PatchProxy.isSupport(new Object[]{queryParams, new Byte(doRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38183, new Class[]{FeedQueryParams.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryParams, new Byte(doRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38183, new Class[]{FeedQueryParams.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger.d("feed_show", "FeedDataProvider#pullRefresh");
        if (doRefresh) {
            mIsLoading.set(false);
            mQueryId++;
        }
        if (!checkBeforeQuery(doRefresh, queryParams.mPreload)) {
            return;
        }
        doPullRefresh(queryParams);
    }

    /**
     * checkBeforeQuery forces pull mode on an empty list, so a load-more on an empty feed becomes
     * a pull refresh. Otherwise canLoadMore throttles the call: it is blocked within one second of
     * the last load-more that found data.
     */
    @Override
    public void loadMore(FeedQueryParams queryParams) {
        if (PatchProxy.isSupport(new Object[]{queryParams}, this, changeQuickRedirect, false, 38184, new Class[]{FeedQueryParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryParams}, this, changeQuickRedirect, false, 38184, new Class[]{FeedQueryParams.class}, Void.TYPE);
            return;
        }
        Logger.d("feed_show", "FeedDataProvider#loadMore");
        if (!checkBeforeQuery(false, queryParams.mPreload)) {
            return;
        }

        if (mIsPullingToRefresh.get()) {
            doPullRefresh(queryParams);
        } else if (canLoadMore()) {
            doLoadMore(queryParams);
        }
    }

    /**
     * Uses networkOnly false, so the query may read local storage first when the list is empty.
     */
    public void doPullRefresh(FeedQueryParams queryParams) {
        if (PatchProxy.isSupport(new Object[]{queryParams}, this, changeQuickRedirect, false, 38185, new Class[]{FeedQueryParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryParams}, this, changeQuickRedirect, false, 38185, new Class[]{FeedQueryParams.class}, Void.TYPE);
        } else {
            doPullRefresh(queryParams, false);
        }
    }

    /**
     * Builds the pull-refresh query and starts it on a new ArticleQueryThread. The caller is
     * expected to have passed checkBeforeQuery. This method sets mIsLoading and the new mQueryId
     * that the result handler matches against.
     */
    public void doPullRefresh(FeedQueryParams queryParams, boolean networkOnly) {
        if (PatchProxy.isSupport(new Object[]{queryParams, new Byte(networkOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38186, new Class[]{FeedQueryParams.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryParams, new Byte(networkOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38186, new Class[]{FeedQueryParams.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (queryParams.mPreload) {
            mPrefetchStartTime = System.currentTimeMillis();
        }
        Logger.d("feed_show", "doPullRefresh:" + networkOnly);

        long maxTime = 0;
        long minTime = 0;

        int refreshFrom = queryParams.mRefreshFrom;
        String from = queryParams.mFrom;

        // A pull is now running, so hasPendingServerRefresh must stop reporting an owed server
        // refresh.
        mPendingRefresh = false;
        mIsPullingToRefresh.set(true);
        // An enter refresh always reports its from value as enter_auto and overrides any text
        // given in the params.
        if (refreshFrom == REFRESH_FROM_ENTER_REFRESH) {
            mIsEnterRefresh = true;
            from = "enter_auto";

        } else {
            mIsEnterRefresh = false;
        }

        // The old-style and new-style logs are gated by separate AB switches, so one refresh may
        // send both. A tip refresh is logged as both a tip and a pull.
        if (refreshFrom == REFRESH_FROM_AUTO) {
            if (AppData.inst().getAbSettings().isAppLogOld()) {
                onCategoryEvent("refresh_auto");
            }
            if (AppData.inst().getAbSettings().isAppLogNew())
                onRefreshEventV3("auto");
        } else if (refreshFrom == REFRESH_FROM_TIP) {
            if (AppData.inst().getAbSettings().isAppLogOld()) {
                onCategoryEvent("tip_refresh");
                onCategoryEvent("refresh_pull");
            }
            if (AppData.inst().getAbSettings().isAppLogNew()) {
                onRefreshEventV3("tab_tip");
                onRefreshEventV3("pull");
            }
        } else if (refreshFrom == REFRESH_FROM_LAST_READ) {
            if (AppData.inst().getAbSettings().isAppLogNew())
                onRefreshEventV3("last_read");
        } else if (refreshFrom == REFRESH_FROM_CATEGORY_TIP) {
            onCategoryEvent("refresh_click_other_tip");
        }
        mIsLoading.set(true);
        mQueryId++;


        // Asks only for cells newer than the current top. maxTime is the first cell's behotTime,
        // raised to mTopTime when that is later, and minTime is the first cell's cursor. An empty
        // or dirty list sends 0 for both so the whole top page is fetched. Example: first cell at
        // 1000 and mTopTime 1200 give maxTime 1200.
        if (!isDataEmpty() && !mListData.get().mDirty) {
            maxTime = mData.get(0).behotTime;
            minTime = mData.get(0).cursor;
            Logger.v(TAG, "query top: " + mListData.get().mTopTime + " " + maxTime);
            if (mListData.get().mTopTime > maxTime) {
                maxTime = mListData.get().mTopTime;
            }
        }

        // Used only when the params carry no from text. The notification case takes the ongoing
        // notification category, then falls into default, which adds nothing.
        if (TextUtils.isEmpty(from)) {
            switch (refreshFrom) {
                case REFRESH_FROM_AUTO:
                    from = "auto";
                    break;
                case REFRESH_FROM_TIP:
                    from = "tip";
                    break;
                case REFRESH_FROM_LAST_READ:
                    from = "last_read";
                    break;
                case REFRESH_FROM_MANUAL_PULL:
                    from = "pull";
                    break;
                case REFRESH_FROM_NOTIFICATION:
                    from = AppData.inst().getAppSettings().getOngoingNotificationCategory();
                default:
                    break;
            }
        }

        // tryLocal asks the thread to read local storage first. It is set only when online with an
        // empty list, and cleared once a top time is known. Example: online, empty, mTopTime 0
        // gives tryLocal true; offline gives noNetwork true and tryLocal false.
        boolean noNetwork = getNetworkType() == NetworkUtils.NetworkType.NONE;
        boolean tryLocal = !noNetwork && isDataEmpty();

        if (mListData.get() != null && mListData.get().mTopTime > 0) {
            tryLocal = false;
        }
        // Concern-detail video feeds and networkOnly calls always go to the network, even when the
        // device reports no connection.
        if (mFeedDataArguments.mIsFromConcernDetailVideo) {
            noNetwork = false;
            tryLocal = false;
        } else if (networkOnly) {
            noNetwork = false;
            tryLocal = false;
        }

        // Stays null unless the feed is on the video tab, in which case the query carries the
        // onVideoTab flag.
        EnumSet<ArticleQueryObj.CtrlFlag> ctrlFlag = null;
        if (mFeedDataArguments.mOnVideoTab) {
            ctrlFlag = EnumSet.of(ArticleQueryObj.CtrlFlag.onVideoTab);
        }

        ArticleQueryObj articleQueryObj;

        // Default pull query with a page size of 20 starting at maxTime. The next two blocks
        // rebuild it with other constructors: one for concern-detail video, which adds an offset
        // of 0 and its query dict, and one for wenda refer types, which adds mApiParam and
        // minTime.
        articleQueryObj = new ArticleQueryObj(mQueryId, mFeedDataArguments.mCategoryName,
                noNetwork, maxTime, 0, 20, tryLocal, false, needClearCategory(mFeedDataArguments.mCategoryName), from,
                mFeedDataArguments.mCity, mFeedDataArguments.extra, ctrlFlag, mFeedDataArguments.mReferType,
                mConcernId.get());

        articleQueryObj.mOldStickData = mStickDatas;
        articleQueryObj.mIsPullingRefresh = true;
        if (mFeedDataArguments.mMovieId > 0) {
            articleQueryObj.mMovieId = mFeedDataArguments.mMovieId;
        }

        if (mFeedDataArguments.mIsFromConcernDetailVideo) {
            articleQueryObj = new ArticleQueryObj(mQueryId, mFeedDataArguments.mCategoryName,
                    noNetwork, maxTime, 0, 0, 20, tryLocal, false, needClearCategory(mFeedDataArguments.mCategoryName),
                    from, mFeedDataArguments.mCity, mFeedDataArguments.extra, ctrlFlag,
                    mFeedDataArguments.mReferType, mConcernId.get(), mFeedDataArguments.mConcernDetailVideoQueryDict);
        }
        if (mFeedDataArguments.mWendaReferType != -1) {
            articleQueryObj = new ArticleQueryObj(mQueryId, mFeedDataArguments.mCategoryName,
                    noNetwork, maxTime, 0, 20, tryLocal, false, needClearCategory(mFeedDataArguments.mCategoryName), from,
                    mFeedDataArguments.extra, mFeedDataArguments.mWendaReferType, mConcernId.get(),
                    mFeedDataArguments.mApiParam, minTime);
        }
        // The reason code comes from getRefreshReason. Example: REFRESH_FROM_MANUAL_PULL (7) is
        // sent as 1, and REFRESH_FROM_AUTO_REFRESH (11) as 7.
        articleQueryObj.mRefreshReason = getRefreshReason(refreshFrom);
        articleQueryObj.mPreload = queryParams.mPreload;
        // While the lock-screen state is active, the lock-screen setting decides mIsUseWangmad;
        // otherwise the feed setting does. The value is encoded as 1 or 0.
        if (ChargeLockScreenHelper.getInstance().isInLockScreenState()) {
            articleQueryObj.mIsUseWangmad = AppData.inst().getAppSettings().isChargeLockScreenUsedWangMengFeedAd() ? 1 : 0;
        } else {
            articleQueryObj.mIsUseWangmad = AppData.inst().getAppSettings().isUseFeedWangMengAd() ? 1 : 0;
        }
        // Status is 1, or 3 when the lock screen is showing and lock-screen ads are disabled (see
        // getAppStatusCode).
        articleQueryObj.mAppStatus = getAppStatusCode();

        articleQueryObj.mAppStatus = getAppStatusCode();
        // The new thread starts before the old one is cancelled. tryCancelPrevQuery nulls
        // mQueryRef, so the new reference must be stored after it; storing it first would cancel
        // the query just started.
        ArticleQueryThread queryThread = new ArticleQueryThread(getAppContext(), mQueryHandler, articleQueryObj);
        Logger.d("feed_show", "doPullRefresh: 创建ArticleQueryThread");
        queryThread.start();
        tryCancelPrevQuery();
        mQueryRef = new WeakReference<>(queryThread);
        // Only the __all__ category asks AppData for push-interest text alongside the query.
        if ("__all__".equals(mFeedDataArguments.mCategoryName)) {
            AppData.inst().tryGetPushInterestText();
        }
        if (!queryThread.needTryLocal()) {
            mIsFromLocal.set(true);
        } else {
            mIsFromLocal.set(false);
        }
    }

    /**
     * Builds the next-page query below the current bottom. When not pulling, it reads the last
     * cell of mData, so the list must not be empty. loadMore reaches this method only when
     * checkBeforeQuery left pull mode off, which never happens for an empty list.
     */
    private void doLoadMore(FeedQueryParams queryParams) {
        if (PatchProxy.isSupport(new Object[]{queryParams}, this, changeQuickRedirect, false, 38187, new Class[]{FeedQueryParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryParams}, this, changeQuickRedirect, false, 38187, new Class[]{FeedQueryParams.class}, Void.TYPE);
            return;
        }

        long behotTime = 0;

        String from = queryParams.mFrom;

        // pre_load_more keeps the caller's from value and sends no load_more events. Any other
        // source is logged and sent as load_more.
        if (!"pre_load_more".equals(queryParams.mFrom)) {
            if (AppData.inst().getAbSettings().isAppLogOld()) {
                onCategoryEvent("load_more");
            }

            if (AppData.inst().getAbSettings().isAppLogNew()) {
                onRefreshEventV3("load_more");
            }
            from = "load_more";
        }

        mIsEnterRefresh = false;
        mIsLoading.set(true);
        mQueryId++;


        // Takes the older of the two bottoms: mBottomTime when it is set and is either earlier
        // than the last cell's behotTime or that cell has no time. Example: mBottomTime 500 with
        // last cell 800 gives 500; mBottomTime 0 with last cell 800 gives 800. The load-more timer
        // starts only for a positive result.
        if (mIsPullingToRefresh.get()) {
            behotTime = 0;
        } else {
            long lastBehotTime = mData.get(mData.size() - 1).behotTime;
            if (mListData.get().mBottomTime > 0
                    && (mListData.get().mBottomTime < lastBehotTime || lastBehotTime <= 0)) {
                behotTime = mListData.get().mBottomTime;
            } else {
                behotTime = lastBehotTime;
            }
            Logger.v(TAG, "query bottom: " + mListData.get().mBottomTime + " " + lastBehotTime);

            if (behotTime > 0) {
                mLoadMoreStartTime = System.currentTimeMillis();
            }
        }

        // As with pulls, concern-detail video feeds ignore the offline state and still query the
        // network.
        boolean noNetwork = getNetworkType() == NetworkUtils.NetworkType.NONE;

        if (mFeedDataArguments.mIsFromConcernDetailVideo) {
            noNetwork = false;
        }

        EnumSet<ArticleQueryObj.CtrlFlag> ctrlFlag = null;
        if (mFeedDataArguments.mOnVideoTab) {
            ctrlFlag = EnumSet.of(ArticleQueryObj.CtrlFlag.onVideoTab);
        }

        ArticleQueryObj articleQueryObj;
        // Default load-more query with a page size of 20 from behotTime, never trying local
        // storage first.
        articleQueryObj = new ArticleQueryObj(mQueryId, mFeedDataArguments.mCategoryName,
                noNetwork, 0, behotTime, 20, false, false, needClearCategory(mFeedDataArguments.mCategoryName), from,
                mFeedDataArguments.mCity, mFeedDataArguments.extra, ctrlFlag,
                mFeedDataArguments.mReferType, mConcernId.get());
        articleQueryObj.mOldStickData = mStickDatas;
        articleQueryObj.mIsPullingRefresh = false;
        if (mFeedDataArguments.mMovieId > 0) {
            articleQueryObj.mMovieId = mFeedDataArguments.mMovieId;
        }
        // Concern-detail video pages by offset: the number of cells already shown, or mOffsetRes
        // from the server when positive. Example: 40 cells and mOffsetRes 0 give 40; mOffsetRes 55
        // gives 55.
        if (mFeedDataArguments.mIsFromConcernDetailVideo) {
            int offset = 0;
            if (mData != null) {
                offset = mData.size();
            }
            if (mOffsetRes > 0) {
                offset = mOffsetRes;
            }
            articleQueryObj = new ArticleQueryObj(mQueryId, mFeedDataArguments.mCategoryName,
                    noNetwork, 0, behotTime, offset, 20, false, false, needClearCategory(mFeedDataArguments.mCategoryName),
                    from, mFeedDataArguments.mCity, mFeedDataArguments.extra, ctrlFlag,
                    mFeedDataArguments.mReferType, mConcernId.get(), mFeedDataArguments.mConcernDetailVideoQueryDict);
        }
        if (mFeedDataArguments.mWendaReferType != -1) {
            articleQueryObj = new ArticleQueryObj(mQueryId, mFeedDataArguments.mCategoryName,
                    noNetwork, 0, behotTime, 20, false, false, needClearCategory(mFeedDataArguments.mCategoryName), from,
                    mFeedDataArguments.extra, mFeedDataArguments.mWendaReferType, mConcernId.get(),
                    mFeedDataArguments.mApiParam, 0);
        }
        articleQueryObj.mPreload = queryParams.mPreload;
        if (ChargeLockScreenHelper.getInstance().isInLockScreenState()) {
            articleQueryObj.mIsUseWangmad = AppData.inst().getAppSettings().isChargeLockScreenUsedWangMengFeedAd() ? 1 : 0;
        } else {
            articleQueryObj.mIsUseWangmad = AppData.inst().getAppSettings().isUseFeedWangMengAd() ? 1 : 0;
        }
        articleQueryObj.mAppStatus = getAppStatusCode();

        // Same order as in doPullRefresh: start the new thread, cancel the old one, then store the
        // new reference.
        ArticleQueryThread queryThread = new ArticleQueryThread(getAppContext(), mQueryHandler, articleQueryObj);
        Logger.d("feed_show", "doLoadMore: 创建ArticleQueryThread");
        queryThread.start();
        tryCancelPrevQuery();
        mQueryRef = new WeakReference<>(queryThread);
        if ("__all__".equals(mFeedDataArguments.mCategoryName)) {
            AppData.inst().tryGetPushInterestText();
        }
    }

    /**
     * Decides whether a query may start and, as a side effect, may switch to pull mode. It returns
     * false when FeedDataArguments is unbound, while a query is running, offline when nothing more
     * is cached, and online when not pulling and mHasMore is false. The loading hint is shown
     * unless preloading.
     */
    private boolean checkBeforeQuery(boolean pullingRefresh, boolean preload) {
        if (PatchProxy.isSupport(new Object[]{new Byte(pullingRefresh ? (byte) 1 : (byte) 0), new Byte(preload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38188, new Class[]{Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(pullingRefresh ? (byte) 1 : (byte) 0), new Byte(preload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38188, new Class[]{Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (mFeedDataArguments == null) {
            return false;
        }
        if (mData == null) {
            return false;
        }
        if (mIsLoading.get()) {
            if (!preload) {
                mNotifyContent.set(NotifyContent.from(getString(R.string.ss_hint_loading)));
            }
            return false;
        }
        // An empty list forces pull mode even for a load-more, because there is no bottom cell to
        // page from.
        if (pullingRefresh) {
            mIsPullingToRefresh.set(true);
        }
        if (isDataEmpty()) {
            mIsPullingToRefresh.set(true);
        }

        // Offline, a pull is allowed only for an empty list whose local storage still has more.
        // Example: empty list with mLocalHasMore true gives true; five shown cells give false. Any
        // refused pull leaves pull mode, shows the network hint and notifies mIsLoading observers
        // so the UI re-reads state.
        if (getNetworkType() == NetworkUtils.NetworkType.NONE) {
            if (mIsPullingToRefresh.get()) {
                if (!isDataEmpty() || isDataEmpty() && !mListData.get().mLocalHasMore) {
                    mIsPullingToRefresh.set(false);
                    mIsLoading.notifyChange();
                    if (!preload) {
                        mNotifyContent.set(NotifyContent.from(getString(R.string.network_unavailable)));
                    }
                    return false;
                }
            } else if (!mListData.get().mLocalHasMore) {
                return false;
            }
        } else {
            // Online, a pull is always allowed, and a load-more only while the server reported
            // more.
            if (!mIsPullingToRefresh.get() && !mListData.get().mHasMore) {
                return false;
            }
        }

        return true;
    }

    /**
     * Applies a finished query after onArticleListReceived has matched its id. It updates the
     * concern id, resolves stick cells and records timing, then either reports the failure or
     * filters, merges and publishes the cells. Every path past the null check clears mIsLoading
     * and calls postArticleListReceived.
     */
    private void handleArticleList(final boolean success, final ArticleQueryObj articleQueryObj) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), articleQueryObj}, this, changeQuickRedirect, false, 38189, new Class[]{Boolean.TYPE, ArticleQueryObj.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), articleQueryObj}, this, changeQuickRedirect, false, 38189, new Class[]{Boolean.TYPE, ArticleQueryObj.class}, Void.TYPE);
            return;
        }
        if (articleQueryObj == null) {
            return;
        }
        Logger.d("feed_show", "FeedDataProvider#handleArticleList:" + Thread.currentThread().getName());
        // The preload flag is read once and cleared on the object, so any later use of the same
        // query is treated as a normal one.
        boolean preload = articleQueryObj.mPreload;
        articleQueryObj.mPreload = false;
        // With the concern architecture on, a pull adopts the server's final concern id for
        // activity type 1, or for type 2 once the topic module has loaded.
        if (AppData.inst().showConcernArchitecture() && articleQueryObj.mIsPullingRefresh
                && mFeedDataArguments.mActivityType == 1) {
            mConcernId.set(articleQueryObj.mFinalConcernId);
            "news_local".equals(mFeedDataArguments.mCategoryName);
        } else if (AppData.inst().showConcernArchitecture()
                && articleQueryObj.mIsPullingRefresh && TopicDependManager.getInstance().isLoaded()
                && mFeedDataArguments.mActivityType == 2) {
            mConcernId.set(articleQueryObj.mFinalConcernId);
            "news_local".equals(mFeedDataArguments.mCategoryName);
        }
        // Stick cells are replaced only after a successful pull.
        boolean stickChanged = false;
        boolean clearStickList = mIsPullingToRefresh.get() && success;

        // Action 1 removes the old stick cells from mData and mLastRefreshData. Action 2 keeps
        // them but sets stickStyle to 0 on the shared CellRef objects. Any other value leaves them
        // as they are. Both actions set stickChanged so the list gets redrawn.
        int actionToLastStick = articleQueryObj.mActionToLastStick;
        Logger.d("feed_show", "actionToLastStick:" + actionToLastStick + " success:" + success);
        switch (actionToLastStick) {
            case 1:
                if (mStickDatas != null && mStickDatas.size() != 0) {
                    for (CellRef ref : mStickDatas) {
                        if (mData != null && mData.size() > 0) {
                            mData.remove(ref);
                            stickChanged = true;
                            if (mLastRefreshData != null) {
                                mLastRefreshData.remove(ref);
                            }
                        }
                    }
                }
                break;
            case 2:
                if (mStickDatas != null && mStickDatas.size() != 0) {
                    for (CellRef ref : mStickDatas) {
                        int index;
                        //stickStyle 置成 0 即非 置顶 的类型。
                        ref.stickStyle = 0;
                        if (mData != null && mData.size() > 0) {
                            if (mData.contains(ref)) {
                                index = mData.indexOf(ref);
                                mData.get(index).stickStyle = 0;
                                stickChanged = true;
                                if (mLastRefreshData != null) {
                                    index = mLastRefreshData.indexOf(ref);
                                    if (index >= 0) {
                                        mLastRefreshData.get(index).stickStyle = 0;
                                    }
                                }
                            }
                        }
                    }
                }
                break;

        }
        // A successful pull swaps in mNewStickData, or leaves the set empty when it is null.
        // Otherwise the set is emptied only when a positive stick action was given.
        if (clearStickList) {
            mStickDatas.clear();
            if (articleQueryObj.mNewStickData != null) {
                mStickDatas.addAll(articleQueryObj.mNewStickData);
            }
        } else {
            if (actionToLastStick > 0) {
                mStickDatas.clear();
            }
        }

        if (mIsPullingToRefresh.get() && "news_local"
                .equals(mFeedDataArguments.mCategoryName)) {
            mDisableCityChoose.set((articleQueryObj.mFeedFlag & 1) > 0);
        }
        // When mMaxBehotTime is positive during a pull, statQueryResult runs twice. The second
        // call finds the start times reset to 0 and sends nothing. A load-more result starts the
        // one-second throttle used by canLoadMore.
        if (articleQueryObj.mMaxBehotTime > 0) {
            statQueryResult(articleQueryObj);
        }
        if (mIsPullingToRefresh.get()) {
            statQueryResult(articleQueryObj);
        } else {
            enableLoadMoreTimeStamp(true);
        }

        // Builds the load_status label. Example: the __all__ category failing a pull with error 13
        // logs newtab_refresh_connect_timeout.
        String tabType = ("__all__".equals(mFeedDataArguments.mCategoryName) ?
                "newtab" : "category");
        String refreshType = mIsPullingToRefresh.get() ? "refresh" : "load_more";
        if (!success) {
            // A placeholder screen set up by autoLoadFromServer is undone by restoring the saved
            // cells. mIsLastShowPlaceHolder records that a placeholder had been shown.
            if (mIsShowPlaceHolder) {
                mIsLastShowPlaceHolder = true;
                restoreFromTemp();
                mIsShowPlaceHolder = false;
            }

            // Error 19, logged as service_unavailable, shows its hint only over an empty list.
            // Other errors always show theirs, provided a callbacks object is attached.
            if ((articleQueryObj.mError != 19
                    || isDataEmpty()) && mProviderCallbacks.get() != null) {
                mNotifyContent.set(NotifyContent.from(TTUtils
                        .getApiErrorStringRes(articleQueryObj.mError)));
            }

            if (mIsPullingToRefresh.get()) {
                mIsPullingToRefresh.set(false);
            }

            String errorType;
            switch (articleQueryObj.mError) {
                case 15:
                    errorType = "network_error";
                    break;
                case 13:
                    errorType = "connect_timeout";
                    break;
                case 14:
                    errorType = "network_timeout";
                    break;
                case 19:
                    errorType = "service_unavailable";
                    break;
                case 16:
                    errorType = "server_error";
                    break;
                case 17:
                    errorType = "api_error";
                    break;
                case 12:
                    errorType = "no_connections";
                    break;
                default:
                    errorType = "unknown_error";
                    break;
            }
            onEvent(getAppContext(), "load_status", tabType + "_" + refreshType + "_" + errorType,
                    articleQueryObj.mErrorStatus, 0,
                    FeedPerformanceTracer.buildLoadStatusExtraJson(getAppContext(), articleQueryObj));

            // After a failure, the list is redrawn only if stick cells changed. The receiver is
            // told that nothing was merged.
            if (stickChanged) {
                Logger.d("feed_show", "FeedDataProvider#refreshList 613");
                refreshList();
            }
            mIsLoading.set(false);
            postArticleListReceived(articleQueryObj.mIsPullingRefresh, articleQueryObj.mDataFromLocal,
                    false, false);
            return;
        } else {
            onEvent(getAppContext(), "load_status", tabType + "_" + refreshType + "_done", 0, 0,
                    FeedPerformanceTracer.buildLoadStatusExtraJson(getAppContext(), articleQueryObj));
        }

        // hasLocal means the thread tried local storage first and answered from it; it later
        // decides whether a server refresh follows. fetchLocal also counts a plain local fetch.
        boolean hasLocal = articleQueryObj.mTryLocalFirst && articleQueryObj.mDataFromLocal;

        boolean fetchLocal = articleQueryObj.mFetchLocal || hasLocal;
        // Captured before merging, so later branches know whether the list started empty.
        boolean noData = isDataEmpty();

        // Hidden cells are dropped from the raw result before getItemRef converts it.
        // filterSendedItem then removes locally sent copies of returned items from mData and
        // mSendedList.
        filterItem(articleQueryObj.mData, articleQueryObj.mAdsItem);

        List<CellRef> dataList = AppData.inst().getItemRef(articleQueryObj.mData);
        filterSendedItem(articleQueryObj.mData);
        // Real data has arrived, so any placeholder cells are removed here rather than restored.
        mIsLastShowPlaceHolder = false;
        if (mIsShowPlaceHolder) {
            mData.clear();
            mIsLastShowPlaceHolder = true;
            mIsShowPlaceHolder = false;
        }

        // An empty answer to a network pull still counts as a visit. The category view time, and
        // the lock-screen and daily-remind refresh times when those are active, are set to now.
        if (dataList == null || dataList.isEmpty()) {
            if (mIsPullingToRefresh.get()) {
                if (!articleQueryObj.mDataFromLocal) {
                    AppData.inst().setCategoryViewTime(mFeedDataArguments.mCategoryCity, System.currentTimeMillis());
                    if (ChargeLockScreenHelper.getInstance().isInLockScreenState()) {
                        SharePrefHelper.getInstance().setPref(
                                "last_charge_lock_screen_refresh_time",
                                System.currentTimeMillis());
                    }
                    IDailyRemindDepend dailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
                    if (dailyRemindDepend != null && dailyRemindDepend.isDailyRemindActive()) {
                        SharePrefHelper.getInstance().setPref(
                                "last_daily_remind_refresh_time",
                                System.currentTimeMillis());
                    }
                }
            }
        } else {

            // For a network answer, lastTime becomes now; a local answer keeps the time of its
            // stored query.
            long lastTime = articleQueryObj.mLastQueryTime;

            if (!articleQueryObj.mDataFromLocal) {
                lastTime = System.currentTimeMillis();
                // Runs when mMinBehotTime is positive, or when both min and max are 0, and
                // last-read is enabled. The earlier refresh time moves into mLastReadTime and the
                // new time is stored. Example: an earlier refresh at T1 and this one at T2 give
                // mLastReadTime T1 and mLastMaxBehotTime T2, both saved through
                // LastReadDataManager.
                if ((articleQueryObj.mMinBehotTime > 0 ||
                        articleQueryObj.mMinBehotTime == 0 && articleQueryObj.mMaxBehotTime == 0 ) && IsLastReadEnable()) {
                    if (mLastMaxBehotTime > 0) {
                        mLastReadTime = mLastMaxBehotTime;
                    }
                    mLastMaxBehotTime = lastTime;
                    FeedData.getLastReadDataManager().clearLastReadCell(mFeedDataArguments.mCategoryName);
                    FeedData.getLastReadDataManager().setLastReadCell(mFeedDataArguments.mCategoryName, mLastReadTime,
                            articleQueryObj.outHasMoreDataToRefresh, articleQueryObj.mMinBehotTime, mLastMaxBehotTime, articleQueryObj.cursor);
                }
            }
            if (lastTime > 0) {
                AppData.inst().setCategoryViewTime(mFeedDataArguments.mCategoryCity, lastTime);
                if (ChargeLockScreenHelper.getInstance().isInLockScreenState()) {
                    SharePrefHelper.getInstance().setPref(
                            "last_charge_lock_screen_refresh_time", lastTime);
                }
                IDailyRemindDepend dailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
                if (dailyRemindDepend != null && dailyRemindDepend.isDailyRemindActive()) {
                    SharePrefHelper.getInstance().setPref("last_daily_remind_refresh_time",
                            lastTime);
                }
            }
        }


        // Set only on the load-more path, so it stays false after a pull.
        boolean canLoadMore = false;//后续是否还有数据
        int newCount = 0;

        if (mIsPullingToRefresh.get()) {
            mIsPullingToRefresh.set(false);
            // Decides whether local data shown as a first fill should be followed by a server
            // pull. The follow-up is dropped when the stored query is younger than the category
            // refresh interval. It is also dropped when the last APN detail visit was under 10 s
            // ago, and that time is then reset to 0. Refer type 2 forces it back on. Example:
            // interval 600 s and a stored query 120 s old mean no follow-up.
            if (noData && !dataList.isEmpty() && articleQueryObj.mLastQueryTime > 0) {
                long nowTime = System.currentTimeMillis();
                long fetchIntervalSeconds = AppData.inst().getCategoryRefreshInterval();
                long lastTime = articleQueryObj.mLastQueryTime;
                long fetchInterval = fetchIntervalSeconds * 1000;
                Logger.d(TAG, "lastTime is " + lastTime + " and interval is " + fetchInterval + " and ? "
                        + (nowTime - lastTime));
                if (nowTime - lastTime < fetchInterval) {

                    Logger.d(TAG, "lastTime is " + lastTime + " and interval is " + fetchInterval);
                    hasLocal = false;
                }
                if (hasLocal) {
                    long lastApnTime = AppData.inst().getLastApnGoDetailTime();
                    if ((nowTime - lastApnTime < 10000)) {
                        Logger.d(TAG, "lastApnTime is " + lastTime + " and interval is 10s");
                        AppData.inst().setLastApnGoDetailTime(0);
                        hasLocal = false;
                    }
                }

                if (mFeedDataArguments.mReferType == 2) {
                    hasLocal = true;
                }
            }

            // newCount counts new unread cells. It is 0 when either list is empty, or for a bottom
            // fill (mMinBehotTime > 0) that was local or has no more. Otherwise getCleanList drops
            // cells already in mData, read cells are subtracted, and mData is cleared to be
            // rebuilt with the fresh cells first. Example: 12 returned, 2 duplicates, 3 read give
            // 7.
            if (isDataEmpty() || dataList.isEmpty() || articleQueryObj.mMinBehotTime > 0
                    && (articleQueryObj.mFetchLocal || !articleQueryObj.mHasMore)) {
                newCount = 0;
            } else {
                List<CellRef> cleanList = ArticleItemUtil.getCleanList(mData, dataList, false);
                newCount = cleanList.size();

                for (CellRef data : cleanList) {
                    if (data.article != null) {
                        if (data.article.mReadTimestamp > 0) {
                            newCount--;
                        }
                    }
                }
                if (newCount < 0) {
                    newCount = 0;
                }

                mData.clear();
                stickChanged = true;
            }

            // After the clear above, an empty list takes its login status from the account for
            // local fetches, or from the query otherwise. When mData was kept, duplicates are
            // removed against it and newCount is recomputed the same way.
            if (isDataEmpty()) {
                if (fetchLocal) {
                    mListData.get().mStatus = SpipeData.instance().isLogin() ? 0 : 1;
                } else {
                    mListData.get().mStatus = articleQueryObj.mIsLogin ? 0 : 1;
                }
            } else {
                dataList = ArticleItemUtil.getCleanList(mData, dataList, false);

                newCount = dataList.size();

                for (CellRef cellRef : dataList) {
                    if (cellRef.article != null) {
                        if (cellRef.article.mReadTimestamp > 0) {
                            newCount--;
                        }
                    }
                }
                if (newCount < 0) {
                    newCount = 0;
                }

                mListData.get().updateStatus(articleQueryObj.mIsLogin);
                stickChanged = true;
            }

            // mTopTime only ever moves forward, to the later of the stored and returned top times.
            int fetchCount = dataList.size();
            if (mListData.get().mTopTime < articleQueryObj.mTopTime) {
                mListData.get().mTopTime = articleQueryObj.mTopTime;
            }

            // An ad item counts as news, so its hint replaces the update-count text.
            if (fetchCount > 0) {

                boolean hasNew = false;
                if (articleQueryObj.mAdsItem != null) {
                    hasNew = true;
                    mNotifyContent.set(NotifyContent.from(articleQueryObj.mAdsItem,
                            fetchCount));
                }

                // clearLastRefreshData may empty mData. The fresh cells come first and any
                // remaining old cells follow; mData is then emptied and refilled later from
                // dataList.
                clearLastRefreshData(dataList, shouldCleanHistory(articleQueryObj), articleQueryObj.mCategory);
                dataList.addAll(mData);

                mData.clear();
                // Local data marks the list dirty unless it was a clean first fill, so the next
                // pull sends top time 0. Both has-more flags are set so paging can go on.
                if (fetchLocal) {
                    mListData.get().mDirty = !noData || !articleQueryObj.mClean;
                    mListData.get().mLocalHasMore = true;
                    mListData.get().mHasMore = true;
                } else {

                    // newCount is clamped to the fetched count. The pattern_update hint then shows
                    // it, unless an ad hint was already set, the feed is a concern-detail video
                    // feed or no callbacks are attached.
                    if (newCount < 0 || newCount > fetchCount) {
                        newCount = fetchCount;
                    }
                    if (newCount > 0 && !hasNew) {
                        if (!mFeedDataArguments.mIsFromConcernDetailVideo && mProviderCallbacks.get() != null) {

                            mNotifyContent.set(
                                    NotifyContent.from(String.format(getString(R.string.pattern_update),
                                            newCount)));
                        }
                    }

                    // The flags are reset only when the server reports more. Without that, the
                    // earlier has-more and dirty values stay.
                    if (articleQueryObj.mHasMore) {
                        mListData.get().mDirty = false;
                        mListData.get().mLocalHasMore = true;
                        mListData.get().mHasMore = true;
                    }

                }

                if (articleQueryObj.mBottomTime > 0) {
                    mListData.get().mBottomTime = articleQueryObj.mBottomTime;
                }
            } else {
                // A pull that merged no cells ends here. The bottom time is taken only for a first
                // fill. A local fetch on an empty list marks local storage as used up. A network
                // answer sets the ad hint or the empty marker.
                if (noData && articleQueryObj.mBottomTime > 0) {
                    mListData.get().mBottomTime = articleQueryObj.mBottomTime;
                }
                if (articleQueryObj.mFetchLocal) {
                    if (noData) {
                        mListData.get().mLocalHasMore = false;
                    }
                } else {
                    if (mProviderCallbacks.get() != null) {
                        if (articleQueryObj.mAdsItem != null) {
                            mNotifyContent.set(NotifyContent.from(articleQueryObj.mAdsItem));
                        } else {
                            mNotifyContent.set(NotifyContent.from(null, true));
                        }
                    }
                }
                // The list is redrawn when stick cells changed or placeholders were involved,
                // since those alter mData without new cells.
                if (stickChanged || mIsShowPlaceHolder || mIsLastShowPlaceHolder) {
                    Logger.d("feed_show", "FeedDataProvider#refreshList 780");
                    refreshList();
                }

                // Only wenda feeds ask for the no-data view, and only when online with nothing to
                // show.
                if (mProviderCallbacks.get()!=null && mFeedDataArguments.mWendaReferType!=-1 &&
                        isDataEmpty() && getNetworkType() != NetworkUtils.NetworkType.NONE) {
                    mProviderCallbacks.get().showNoDataView();
                }

                mListData.notifyChange();
                mIsLoading.set(false);
                // A preload that came back empty asks the server at once, provided the device is
                // online.
                if (preload && getNetworkType() != NetworkUtils.NetworkType.NONE) {
                    autoLoadFromServer();
                }
                postArticleListReceived(articleQueryObj.mIsPullingRefresh, articleQueryObj.mDataFromLocal
                        , false, false);
                return;

            }
        } else {
            // On a load-more, cells already in mData are removed; the third argument is true for
            // local answers.
            boolean hideDuplicate = articleQueryObj.mFetchLocal || articleQueryObj.mDataFromLocal;
            dataList = ArticleItemUtil.getCleanList(mData, dataList, hideDuplicate);

            // A local fetch has more only if cells remained after removing duplicates. A network
            // answer takes mHasMore from the server and saves mOffsetRes for concern-detail video
            // paging.
            if (articleQueryObj.mFetchLocal) {

                mListData.get().mLocalHasMore = !dataList.isEmpty();
                canLoadMore = mListData.get().mLocalHasMore;
                if (mListData.get().mLocalHasMore) {
                    mListData.get().mDirty = true;
                }
            } else {
                mListData.get().mHasMore = articleQueryObj.mHasMore;
                canLoadMore = mListData.get().mHasMore;
                mListData.get().updateStatus(articleQueryObj.mIsLogin);
                mOffsetRes = articleQueryObj.mOffsetRes;
            }

            // The bottom only moves to an earlier time unless the isFeedLoadMoreNewData switch
            // accepts any new bottom. Example: current 500 and answer 400 give 400; an answer of
            // 600 keeps 500 unless the switch is on.
            if (articleQueryObj.mBottomTime > 0) {
                if (mListData.get().mBottomTime > articleQueryObj
                        .mBottomTime || this.isLoadMoreNewData()) {
                    mListData.get().mBottomTime = articleQueryObj.mBottomTime;
                }
            }
        }

        // Indexes the cells about to be added, before the ad recorder sees them.
        insertCellIndex(dataList);

        articleQueryObj.mFeedAdRecorder.beforeShow(dataList);

        // With nothing to add, the load-more throttle restarts if more may exist; otherwise its
        // timestamp is 0 and a further load-more is not throttled.
        if (dataList.isEmpty()) {
            enableLoadMoreTimeStamp(canLoadMore);
            Logger.d("feed_show", "FeedDataProvider#refreshList 863");
            refreshList();
        } else {
            mData.addAll(dataList);
            Logger.d("feed_show", "FeedDataProvider#refreshList 856");
            refreshList();

        }

        // Sub-entrance items are replaced only when the answer carries a list and does not ask to
        // hold the old one.
        if (articleQueryObj.mSubEntranceList != null && !articleQueryObj.mHoldOldEntrance) {
            mSubEntranceData.clear();
            mSubEntranceData.addAll(articleQueryObj.mSubEntranceList);
        }

        Logger.d("feed_show", "onArticleListReceived:准备notifyChange");
        mListData.notifyChange();
        mIsLoading.set(false);

        // When local data was shown and the device is online, a server pull follows at once.
        // Offline, mPendingRefresh remembers it for hasPendingServerRefresh. The category top time
        // is saved only when no follow-up pull starts and the list has cells.
        if (hasLocal && getNetworkType() != NetworkUtils.NetworkType.NONE) {

            mPendingRefresh = false;
            autoLoadFromServer();
        } else {
            mPendingRefresh = hasLocal;

            if (!isDataEmpty()) {
                long topTime = mListData.get().mTopTime;
                AppData.inst()
                        .setCategoryTopTime(mFeedDataArguments.mCategoryCity, topTime);
            }
        }
        postArticleListReceived(articleQueryObj.mIsPullingRefresh, articleQueryObj.mDataFromLocal,
                hasLocal, true);
    }

    public void setActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 38190, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 38190, new Class[]{Activity.class}, Void.TYPE);
        } else {
            mWeakReference = new WeakReference<>(activity);
        }
    }

    /**
     * Lets MsdkUtils insert feed ads into the query, then continues with handleArticleList on the
     * ArticleQueryObj it returns. The success value is taken from the original answer.
     */
    private void loadListAd(final boolean success, final ArticleQueryObj query) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), query}, this, changeQuickRedirect, false, 38191, new Class[]{Boolean.TYPE, ArticleQueryObj.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), query}, this, changeQuickRedirect, false, 38191, new Class[]{Boolean.TYPE, ArticleQueryObj.class}, Void.TYPE);
        } else {
            MsdkUtils.insertMsdkFeedAd(getAppContext(), query, new MsdkUtils.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFinish(boolean msdkEnable, ArticleQueryObj result) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(msdkEnable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, 38230, new Class[]{Boolean.TYPE, ArticleQueryObj.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(msdkEnable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, 38230, new Class[]{Boolean.TYPE, ArticleQueryObj.class}, Void.TYPE);
                        return;
                    }
                    Logger.e("feed_show", "onArticleListReceived:广告加载完毕");
                    handleArticleList(success, result);
                }
            });
        }
    }

    /**
     * Entry point for finished queries. Null or stale answers (mReqId not equal to mQueryId) are
     * dropped silently. Ads are skipped with no context, for the 组图 category, when isUseWangMengAd
     * is off, or while the privacy_agreement_show pref is true, its default. Otherwise ads are
     * inserted now if TTAdsSdk has its config, or once configLoad fires.
     */
    @Override
    public void onArticleListReceived(final boolean success, final ArticleQueryObj query) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), query}, this, changeQuickRedirect, false, 38192, new Class[]{Boolean.TYPE, ArticleQueryObj.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), query}, this, changeQuickRedirect, false, 38192, new Class[]{Boolean.TYPE, ArticleQueryObj.class}, Void.TYPE);
        } else if (query != null && mQueryId == query.mReqId) {
            Logger.e("feed_show", "onArticleListReceived:广告加载准备:" + Thread.currentThread().getName() + " category:" + query.mCategory);
            if (getAppContext() != null) {
                if (TextUtils.equals("组图", query.mCategory)) {
                    Logger.e("feed_show", "onArticleListReceived:组图");
                    handleArticleList(success, query);
                } else {

                    boolean needAgreeInvocationPrivacyUrlDialog = SharePrefHelper.getInstance().getPref("privacy_agreement_show", true);

                    if (!AppData.inst().getAppSettings().isUseWangMengAd()) {
                        Logger.e("feed_show", "onArticleListReceived:审核中");
                        handleArticleList(success, query);
                    } else if (needAgreeInvocationPrivacyUrlDialog) {
                        Logger.e("feed_show", "onArticleListReceived:尚未同意隐私弹窗");
                        handleArticleList(success, query);
                    } else {
                        boolean isConfigLoaded = TTAdsSdk.configLoadSuccess();
                        Logger.d("FeedDataProvider", "TTSettingConfigCallback:" + isConfigLoaded + " " + hashCode());
                        if (isConfigLoaded) {
                            loadListAd(success, query);
                        } else {
                            mSettingConfigCallback = new TTSettingConfigCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void configLoad() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38231, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38231, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    Logger.e("FeedDataProvider", "load ad 在config 回调中加载广告");
                                    loadListAd(success, query);
                                }
                            };

                            // Until the SDK calls configLoad, the answer is not applied and
                            // mIsLoading stays true, so checkBeforeQuery refuses new queries
                            // unless a forced pullRefresh clears it.
                            TTAdsSdk.registerConfigCallback(mSettingConfigCallback);
                        }
                    }
                }
            } else {
                Logger.d("feed_show", "onArticleListReceived:activity==null");
                handleArticleList(success, query);
            }
        }
    }

    public TTSettingConfigCallback getSettingConfig() {
        return mSettingConfigCallback;
    }

    /**
     * Writes each cell's position using indexOf, which is linear and uses equals. A list of n
     * cells costs O(n²), and a cell equal to an earlier one receives the earlier index.
     */
    private void insertCellIndex(List<CellRef> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 38193, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 38193, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (dataList == null) {
            return;
        }

        for (CellRef ref : dataList) {
            ref.cellIndex = dataList.indexOf(ref);
        }
    }

    /**
     * False for a null query or one with reason 7 (auto refresh). The caller then keeps earlier
     * data instead of cleaning it.
     */
    private boolean shouldCleanHistory(ArticleQueryObj articleQueryObj) {
        return articleQueryObj != null &&
                articleQueryObj.mRefreshReason != REFRESH_REASON_REFRESH_FROM_AUTO_REFRESH;
    }

    /**
     * Two AB switches decide what happens to old cells on a pull that fetched some. Under
     * isFeedClearRefreshEnable with cleaning, mLastRefreshData becomes the fresh cells not already
     * in it and mData is emptied; without cleaning it becomes dataList. Under
     * isFeedClearAllRefreshEnable, only when cleaning, it becomes dataList, a history entry may be
     * added, and mData is emptied, leaving only fresh cells.
     */
    private void clearLastRefreshData(List<CellRef> dataList, boolean cleanLastData, String category) {
        if (PatchProxy.isSupport(new Object[]{dataList, new Byte(cleanLastData ? (byte) 1 : (byte) 0), category}, this, changeQuickRedirect, false, 38194, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList, new Byte(cleanLastData ? (byte) 1 : (byte) 0), category}, this, changeQuickRedirect, false, 38194, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        if (AppData.inst().getAbSettings().isFeedClearRefreshEnable()) {
            if (cleanLastData) {
                List<CellRef> tempLastData = new ArrayList<CellRef>(mLastRefreshData);
                List<CellRef> removeList = ArticleItemUtil.getCleanList(tempLastData, dataList, false);
                mLastRefreshData.clear();
                mLastRefreshData.addAll(removeList);

                removeList.addAll(tempLastData);
                mData.clear();
            } else {
                mLastRefreshData.clear();
                mLastRefreshData.addAll(dataList);
            }
        } else if (AppData.inst().getAbSettings().isFeedClearAllRefreshEnable()) {
            if (cleanLastData) {
                mLastRefreshData.clear();
                mLastRefreshData.addAll(dataList);
                tryAddRefreshHistoryEntry(dataList, category);
                mData.clear();
            }
        }
    }

    /**
     * Only the __all__ category gets the entry. A negative notify count adds it every time and 0
     * never does. A positive n adds it at most n times, counted in a private SharedPreferences
     * file. Example: n = 3 adds it on the first three cleaning refreshes only. apply() writes the
     * count asynchronously.
     */
    private void tryAddRefreshHistoryEntry(List<CellRef> dataList, String category) {
        if (PatchProxy.isSupport(new Object[]{dataList, category}, this, changeQuickRedirect, false, 38195, new Class[]{List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList, category}, this, changeQuickRedirect, false, 38195, new Class[]{List.class, String.class}, Void.TYPE);
            return;
        }
        if (!"__all__".equals(category)) {
            return;
        }
        int notifyCount = AppData.inst().getAbSettings().getRefreshHistoryNotifyCount();
        if (notifyCount < 0) {
            addRefreshHistoryEntry(dataList);
        } else if (notifyCount == 0) {
            return;
        } else {
            SharedPreferences sp = getAppContext()
                    .getSharedPreferences("has_refresh_history_entry_show", Context.MODE_PRIVATE);
            int count = sp.getInt("has_show_count", 0);
            if (count >= notifyCount) {
                return;
            } else {
                SharedPreferences.Editor edit = sp.edit();
                edit.putInt("has_show_count", count + 1);
                edit.apply();
                addRefreshHistoryEntry(dataList);
            }
        }
    }

    /**
     * Appends a CellRef of type -11 to the fresh list, so it sits after the new cells and before
     * any old ones joined later.
     */
    private void addRefreshHistoryEntry(List<CellRef> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 38196, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 38196, new Class[]{List.class}, Void.TYPE);
            return;
        }
        CellRef entryCell = new CellRef(-11);
        dataList.add(entryCell);
    }

    /**
     * Forwards the outcome to the UI only when a callbacks object is still alive; otherwise it
     * does nothing.
     */
    private void postArticleListReceived(boolean isPullRefresh, boolean isFromLocal, boolean hasPendingRefresh, boolean listNotifyChange) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPullRefresh ? (byte) 1 : (byte) 0), new Byte(isFromLocal ? (byte) 1 : (byte) 0), new Byte(hasPendingRefresh ? (byte) 1 : (byte) 0), new Byte(listNotifyChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38197, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPullRefresh ? (byte) 1 : (byte) 0), new Byte(isFromLocal ? (byte) 1 : (byte) 0), new Byte(hasPendingRefresh ? (byte) 1 : (byte) 0), new Byte(listNotifyChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38197, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger.d("feed_show", "postArticleListReceived" + isPullRefresh + " " + isFromLocal + " " + hasPendingRefresh + " " + listNotifyChange);
        if (mProviderCallbacks.get() != null) {
            mProviderCallbacks.get().onArticleListReceived(isPullRefresh, isFromLocal, hasPendingRefresh, listNotifyChange);
        }
    }

    /**
     * Starts a network pull after local data was shown. It forces pull mode and marks the pull as
     * a preload when no callbacks are attached, which suppresses checkBeforeQuery's hints. Its
     * callers clear mIsLoading first, so checkBeforeQuery lets this pull through.
     */
    private void autoLoadFromServer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38198, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38198, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("feed_show", "FeedDataProvider#autoLoadFromServer");
        mIsPullingToRefresh.set(true);
        FeedQueryParams params = FeedQueryParams.pullRefresh(0, "");
        params.mPreload = mProviderCallbacks.get() == null;
        tryShowPlaceHolder();
        pullRefresh(params, false);
    }

    private void filterADFromServer(List<CellRef> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 38199, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 38199, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (dataList==null)
            return;
        Iterator<CellRef> iter = dataList.iterator();
        while (iter.hasNext()) {
            CellRef data = iter.next();
            if (data == null) {
                continue;
            }
            if (data.logPb != null && data.logPb.optBoolean("is_ad")) {
                iter.remove();
                continue;
            }
        }
    }

    /**
     * Removes unwanted cells in place. Type 0 cells go when article.checkIfHide is true. Type 10
     * cells go when appAdv18 is null or invalid, or when its package is installed and checkHide is
     * true. Null cells, type 0 cells without an article and all other types are kept.
     */
    private void filterItem(List<CellRef> dataList, AdsAppItem ad) {
        if (PatchProxy.isSupport(new Object[]{dataList, ad}, this, changeQuickRedirect, false, 38200, new Class[]{List.class, AdsAppItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList, ad}, this, changeQuickRedirect, false, 38200, new Class[]{List.class, AdsAppItem.class}, Void.TYPE);
            return;
        }
        if (dataList==null)
            return;
        Iterator<CellRef> iter = dataList.iterator();
        while (iter.hasNext()) {
            CellRef data = iter.next();
            if (data == null) {
                continue;
            }
            boolean shouldHide = false;
            if (data.cellType == 0) {
                if (data.article == null) {
                    continue;
                }
                shouldHide = data.article.checkIfHide(getAppContext());
            } else if (data.cellType == 10) {
                if (data.appAdv18 == null || !data.appAdv18.isValid()
                        || ToolUtils.isInstalledApp(getAppContext(), data.appAdv18.mPackage)
                                && data.appAdv18.checkHide(getAppContext())) {
                    shouldHide = true;
                }
            }
            if (shouldHide) {
                iter.remove();
                continue;
            }
        }
    }

    /**
     * For each returned article, removes a matching sent cell (same item id) from mSendedList and
     * mData. Does nothing while mSendedList is null.
     */
    private void filterSendedItem(List<CellRef> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 38201, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 38201, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (dataList == null || mSendedList == null) {
            return;
        }

        for (CellRef ref : dataList) {
            if (ref == null || ref.article == null) {
                continue;
            }
            long id = ref.article.getItemId();
            CellRef local = checkSendExit(id);
            if (local != null) {
                mSendedList.remove(local);
                if (mData != null) {
                    mData.remove(local);
                }
            }
        }
    }

    /**
     * Linear scan that returns the first sent cell with this item id, or null.
     */
    private CellRef checkSendExit(long itemId) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId)}, this, changeQuickRedirect, false, 38202, new Class[]{Long.TYPE}, CellRef.class)) {
            return (CellRef) PatchProxy.accessDispatch(new Object[]{new Long(itemId)}, this, changeQuickRedirect, false, 38202, new Class[]{Long.TYPE}, CellRef.class);
        }
        if (mSendedList == null) {
            return null;
        }

        for (CellRef local : mSendedList) {
            if (local.article != null && local.article.getItemId() == itemId) {
                return local;
            }
        }
        return null;
    }

    /**
     * Returns the UI's result, or 0 when no callbacks object is attached.
     */
    private int refreshList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38203, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38203, new Class[0], Integer.TYPE)).intValue();
        }
        Logger.d("feed_show", "FeedDataProvider#refreshList");
        int result = 0;
        if (mProviderCallbacks.get() != null) {
            result = mProviderCallbacks.get().refreshList();
        }
        return result;
    }

    /**
     * Called when a query reaches the network. A stale query (other mReqId) is ignored. For an
     * enter refresh, the enter_auto events are sent now, tagged with category, concern id and
     * refer 1.
     */
    @Override
    public void onQueryNetwork(ArticleQueryObj query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, 38204, new Class[]{ArticleQueryObj.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, 38204, new Class[]{ArticleQueryObj.class}, Void.TYPE);
        } else if (query != null && mQueryId == query.mReqId) {
            if (mProviderCallbacks.get() != null) {
                mProviderCallbacks.get().onQueryNetwork(query.mIsPullingRefresh);
            }
            if (mIsEnterRefresh) {
                JSONObject extraJSON = null;
                try {
                    extraJSON = new JSONObject();
                    extraJSON.put("category_id", mFeedDataArguments.mCategoryName);
                    extraJSON.put("concern_id", mConcernId.get());
                    extraJSON.put("refer", 1);
                } catch (JSONException e) {
                    // ignore
                }

                if (AppData.inst().getAbSettings().isAppLogOld()) {
                    if ("__all__".equals(mFeedDataArguments.mCategoryName)) {
                        this.onEvent(getAppContext(), "new_tab", "refresh_enter_auto");
                    } else {
                        this.onEvent(getAppContext(), "category",
                                "refresh_enter_auto_" + mFeedDataArguments.mCategoryName, 0, 0, extraJSON);
                    }
                }
                if (AppData.inst().getAbSettings().isAppLogNew())
                    onRefreshEventV3("enter_auto", extraJSON);
            }
        }
    }

    /**
     * Cancels the thread behind mQueryRef if it still exists, then forgets it. The caller stores
     * the new thread afterwards.
     */
    private void tryCancelPrevQuery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38205, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38205, new Class[0], Void.TYPE);
            return;
        }
        ArticleQueryThread prevQuery = mQueryRef != null ? mQueryRef.get() : null;
        if (prevQuery != null) {
            prevQuery.cancel();
        }
        mQueryRef = null;
    }

    /**
     * Reports query timing to the channel_fetch monitor, or to channel_fetch_local when a local
     * load took place. Elapsed time runs to now + 200 ms, from the first non-zero of the pull,
     * click and prefetch starts, or from the load-more start when mMaxBehotTime > 0. Example: a
     * pull started 1,000 ms ago gives total 1,200.
     */
    private void statQueryResult(ArticleQueryObj articleQueryObj) {
        if (PatchProxy.isSupport(new Object[]{articleQueryObj}, this, changeQuickRedirect, false, 38206, new Class[]{ArticleQueryObj.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleQueryObj}, this, changeQuickRedirect, false, 38206, new Class[]{ArticleQueryObj.class}, Void.TYPE);
            return;
        }
        if (articleQueryObj == null)
            return;
        long showTime = System.currentTimeMillis();
        long pullStartTime = 0;

        showTime = showTime + 200;
        if (articleQueryObj.mMaxBehotTime > 0) {
            pullStartTime = mLoadMoreStartTime <= 0 ? 0 : (showTime - mLoadMoreStartTime);
        } else {
            pullStartTime = (mPullRefreshStartTime <= 0 ?
                    (mClickRefreshStartTime <= 0 ?
                            (mPrefetchStartTime <= 0 ? 0 : (showTime - mPrefetchStartTime))
                            : (showTime - mClickRefreshStartTime))
                    : (showTime - mPullRefreshStartTime));
        }

        String monitorName = "channel_fetch";
        if (articleQueryObj != null) {
            // Nothing is sent unless the network or local step took time and a start time was
            // recorded; the start times are reset either way.
            if ((articleQueryObj.mNetRequestDuration > 0 || articleQueryObj.mLocalLoadDuration > 0)
                    && pullStartTime > 0) {

                JSONObject object = new JSONObject();
                try {
                    if (mFeedDataArguments.mReferType == 2) {
                        object.put("concern_id", mConcernId.get());
                        object.put("category", mConcernId.get());
                    } else {
                        object.put("category", mFeedDataArguments.mCategoryName);
                    }

                    //下拉刷新
                    if (articleQueryObj.mMaxBehotTime > 0) {
                        object.put("is_refresh", 0);
                    } else {
                        object.put("is_refresh", 1);
                    }
                    if (articleQueryObj.mHasRetry) {
                        object.put("has_retryed", 1);
                    } else {
                        object.put("has_retryed", 0);
                    }
                    // Marks the query as a prefetch whenever a prefetch start time is still set,
                    // whichever start was used for total.
                    if (mPrefetchStartTime > 0) {
                        object.put("is_prefetch", 1);
                    } else {
                        object.put("is_prefetch", 0);
                    }
                    object.put("total", pullStartTime);

                    // Gesture time counts only for refreshes whose refreshing callback came after
                    // the pull began.
                    if (articleQueryObj.mMaxBehotTime <= 0 && mPullRefreshStartTime > 0) {
                        if(mPullRefreshStartRefreshingTime>mPullRefreshStartTime) {
                            object.put("gesture_duration", mPullRefreshStartRefreshingTime - mPullRefreshStartTime);
                        }
                    }
                    // Each step of the network path is reported as a gap between the timestamps
                    // the query thread recorded.
                    if (articleQueryObj.mNetRequestDuration > 0) {
                        object.put("gesture_to_net", (articleQueryObj.mNetRequestStartTime -
                                mPullRefreshStartRefreshingTime));
                        object.put("network", articleQueryObj.mNetRequestDuration);
                        object.put("net_to_parse", articleQueryObj.mParseDataStartTime -
                                articleQueryObj.mNetRequestEndTime);
                        object.put("parse_data_duration", articleQueryObj.mParseDataTime);
                        object.put("parse_to_db", articleQueryObj.mDbOperationStratTime - articleQueryObj
                                .mParseDataEndTime);
                        object.put("db_duration", articleQueryObj.mDbOperationTime);
                    }

                    if (articleQueryObj.mLocalLoadDuration > 0) {
                        monitorName = "channel_fetch_local";
                        object.put("local", articleQueryObj.mLocalLoadDuration);
                    }

                    if (articleQueryObj.mMaxBehotTime > 0) {
                        object.put("db_to_show", showTime - articleQueryObj.mDbOperationEndTime);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                MonitorToutiao.monitorLogSend(monitorName, object);
                if (Logger.debug()) {
                    Logger.d(monitorName, object.toString());
                }
            }
        }
        // Reset on every call, so the next query does not measure from stale start times.
        mPullRefreshStartTime = 0;
        mClickRefreshStartTime = 0;
        mPullRefreshStartRefreshingTime = 0;
        mPrefetchStartTime = 0;
        mLoadMoreStartTime = 0;
    }

    /**
     * Needs a bound FeedDataArguments, and true only when both the feed and the app setting allow
     * last-read.
     */
    public boolean IsLastReadEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38207, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38207, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mFeedDataArguments.mLastReadLocalEnable && AppData.inst().getLastReadRefreshEnable();
    }

    /**
     * Time of the last load-more that may continue, or 0. canLoadMore allows a new load-more once
     * more than 1000 ms have passed since it.
     */
    private long mLastLoadMoreTimestamp = 0;

    public void enableLoadMoreTimeStamp(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38208, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38208, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mLastLoadMoreTimestamp = enable ? System.currentTimeMillis() : 0;
    }

    private boolean isLoadMoreNewData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38209, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38209, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return AppData.inst().getAbSettings().isFeedLoadMoreNewData();
    }

    private boolean mPendingRefresh = false;

    /**
     * Read-once flag: returns true a single time after a refresh was deferred offline, then clears
     * it.
     */
    public boolean hasPendingServerRefresh() {
        if (mPendingRefresh) {
            mPendingRefresh = false;
            return true;
        } else {
            return false;
        }
    }

    public WeakReference<ProviderCallbacks> getProviderCallbacks() {
        return mProviderCallbacks;
    }

    /**
     * Attaching callbacks also sends any events buffered since preload and turns buffering off.
     */
    public void setProviderCallbacks(ProviderCallbacks mProviderCallbacks) {
        if (PatchProxy.isSupport(new Object[]{mProviderCallbacks}, this, changeQuickRedirect, false, 38210, new Class[]{ProviderCallbacks.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mProviderCallbacks}, this, changeQuickRedirect, false, 38210, new Class[]{ProviderCallbacks.class}, Void.TYPE);
        } else {
            this.mProviderCallbacks = new WeakReference<>(mProviderCallbacks);
            sendPendingEvents();
        }
    }

    /**
     * Requires a bound FeedDataArguments.
     */
    public void setCategoryCity(String categoryCity) {
        this.mFeedDataArguments.mCategoryCity = categoryCity;
    }

    /**
     * Writes only when the value differs, so observers are not notified of an unchanged id.
     */
    public void setConcernId(long concernId) {
        if (PatchProxy.isSupport(new Object[]{new Long(concernId)}, this, changeQuickRedirect, false, 38211, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(concernId)}, this, changeQuickRedirect, false, 38211, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            if (mConcernId.get() != concernId) {
                this.mConcernId.set(concernId);
            }
        }
    }

    /**
     * Ignored before bindQueryParams, and getCity returns an empty string then.
     */
    public void setCity(String city) {
        if (mFeedDataArguments != null) {
            mFeedDataArguments.mCity = city;
        }
    }

    public String getCity() {
        if (mFeedDataArguments == null) {
            return "";
        } else {
            return mFeedDataArguments.mCity;
        }
    }

    /**
     * Example: the last load-more ended at t = 10,000 ms, so a call at 10,800 is refused and one
     * at 11,100 allowed. A timestamp of 0 always allows the call.
     */
    public boolean canLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38212, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38212, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return System.currentTimeMillis() - mLastLoadMoreTimestamp > 1000;
    }

    public void onCategoryEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 38213, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 38213, new Class[]{String.class}, Void.TYPE);
        } else {
            onCategoryEvent(tag, true);
        }
    }

    /**
     * Example: tag load_more in category sports gives key category and value load_more_sports; in
     * __all__ it gives key new_tab and value load_more.
     */
    public void onCategoryEvent(String tag, boolean withCategory) {
        if (PatchProxy.isSupport(new Object[]{tag, new Byte(withCategory ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38214, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Byte(withCategory ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38214, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        String eventKey;
        String eventValue;

        if (!"__all__".equals(mFeedDataArguments.mCategoryName)) {
            eventKey = "category";
            if (withCategory && tag != null && mFeedDataArguments.mCategoryName != null) {
                eventValue = tag + "_" + mFeedDataArguments.mCategoryName;
            } else {
                eventValue = tag;
            }
        } else {
            eventKey = "new_tab";
            eventValue = tag;
        }

        JsonBuilder jsonExtra = new JsonBuilder();
        jsonExtra.put("category_id", mFeedDataArguments.mCategoryName);
        jsonExtra.put("refer", mFeedDataArguments.mReferType);
        jsonExtra.put("concern_id", mConcernId.get());

        this.onEvent(getAppContext(), eventKey, eventValue, 0L, 0L, jsonExtra.create());
    }

    /**
     * For auto and enter_auto refreshes with silence refresh on, auto_type tells silence from
     * background, and the silence flag is cleared once used.
     */
    private void onRefreshEventV3(String refreshType, JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{refreshType, extra}, this, changeQuickRedirect, false, 38215, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshType, extra}, this, changeQuickRedirect, false, 38215, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        AppLogParamsBuilder appLogParamsBuilder = new AppLogParamsBuilder();
        appLogParamsBuilder
                .param("category_name", mFeedDataArguments.mCategoryName)
                .param("refresh_type", refreshType);
        if (AppData.inst().getAbSettings().isApplogStaging())
            appLogParamsBuilder.param("_staging_flag", 1);

        appLogParamsBuilder.paramObj(extra);
        if (AppData.inst().getAbSettings().isSilenceRefreshOpen() && ("auto".equals(refreshType) || "enter_auto".equals(refreshType))) {
            appLogParamsBuilder.param("auto_type", (AppData.inst().isRefreshInSilence() ? "silence" : "background"));
            AppData.inst().setRefreshInSilence(false);
        }
        AppLogNewUtils.onEventV3("category_refresh", appLogParamsBuilder.toJsonObj());
    }

    private void onRefreshEventV3(String refreshType) {
        if (PatchProxy.isSupport(new Object[]{refreshType}, this, changeQuickRedirect, false, 38216, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshType}, this, changeQuickRedirect, false, 38216, new Class[]{String.class}, Void.TYPE);
        } else {
            onRefreshEventV3(refreshType, null);
        }
    }

    /**
     * While preload's buffering is on, events are queued with their arguments and sent later
     * through the application context.
     */
    private void onEvent(Context context, String tag, String label, long value, long ext_value, JSONObject ext_json) {
        if (PatchProxy.isSupport(new Object[]{context, tag, label, new Long(value), new Long(ext_value), ext_json}, this, changeQuickRedirect, false, 38217, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, label, new Long(value), new Long(ext_value), ext_json}, this, changeQuickRedirect, false, 38217, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        if (mIsPendingEvent) {
            mPendingEvent.add(new Event(tag, label, value, ext_value, ext_json));
        } else {
            MobClickCombiner.onEvent(context, tag, label, value, ext_value, ext_json);
        }
    }

    private void onEvent(Context context, String tag, String label) {
        if (PatchProxy.isSupport(new Object[]{context, tag, label}, this, changeQuickRedirect, false, 38218, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, label}, this, changeQuickRedirect, false, 38218, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else {
            onEvent(context, tag, label, 0, 0, null);
        }
    }

    /**
     * Must be called before any query. When last-read is enabled, it restores the saved last-read
     * times for this category.
     */
    public void bindQueryParams(FeedDataArguments feedDataArguments) {
        if (PatchProxy.isSupport(new Object[]{feedDataArguments}, this, changeQuickRedirect, false, 38219, new Class[]{FeedDataArguments.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedDataArguments}, this, changeQuickRedirect, false, 38219, new Class[]{FeedDataArguments.class}, Void.TYPE);
            return;
        }
        this.mFeedDataArguments = feedDataArguments;

        if (IsLastReadEnable()) {
            LastReadDataManager.LastReadData lastReadCell = FeedData.getLastReadDataManager().getLastReadCell(mFeedDataArguments.mCategoryName);
            if (lastReadCell != null) {
                mLastReadTime = lastReadCell.time;
                mLastMaxBehotTime = lastReadCell.nextBehotTime;
            }
        }

    }

    /**
     * These three timestamps are the pull, click and refreshing-start marks read by
     * statQueryResult.
     */
    public void onPullRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38220, new Class[0], Void.TYPE);
            return;
        }
        mPullRefreshStartTime = System.currentTimeMillis();
    }

    public void onClickRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38221, new Class[0], Void.TYPE);
            return;
        }
        mClickRefreshStartTime = System.currentTimeMillis();
    }

    public void onPullRefreshRefreshing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38222, new Class[0], Void.TYPE);
            return;
        }
        mPullRefreshStartRefreshingTime = System.currentTimeMillis();
    }


    /**
     * Set by preload and cleared by sendPendingEvents. While true, onEvent queues events instead
     * of sending them.
     */
    private boolean mIsPendingEvent = false;
    private List<Event> mPendingEvent = new ArrayList<Event>();

    /**
     * Sends every queued event in order through MobClickCombiner, then empties the queue.
     */
    private void sendPendingEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38223, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38223, new Class[0], Void.TYPE);
            return;
        }
        if (mIsPendingEvent) {
            mIsPendingEvent = false;
            if (mPendingEvent == null) {
                return;
            }
            for (Event pe : mPendingEvent) {
                MobClickCombiner.onEvent(AbsApplication.getAppContext(), pe.tag, pe.label,
                        pe.value, pe.ext_value, pe.ext_json);
            }
            mPendingEvent.clear();
        }
    }

    /**
     * One buffered analytics call, holding the arguments for a later MobClickCombiner.onEvent.
     */
    private static class Event {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String tag;
        private String label;
        private long value;
        private long ext_value;
        private JSONObject ext_json;

        public Event(String tag, String label) {
            this.tag = tag;
            this.label = label;
        }

        public Event(String tag, String label, long value,
                long ext_value, JSONObject ext_json) {
            this.tag = tag;
            this.label = label;
            this.value = value;
            this.ext_value = ext_value;
            this.ext_json = ext_json;
        }
    }

    /**
     * Uses the common NetworkUtils helper with the application context; NONE marks the offline
     * state checked throughout.
     */
    private NetworkUtils.NetworkType getNetworkType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38224, new Class[0], NetworkUtils.NetworkType.class)) {
            return (NetworkUtils.NetworkType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38224, new Class[0], NetworkUtils.NetworkType.class);
        }
        return com.ss.android.common.util.NetworkUtils.getNetworkType(getAppContext());
    }

    /**
     * Cells saved while placeholders are shown, and flags for whether placeholders are showing now
     * or were shown before the last answer.
     */
    private ArrayList<CellRef> mTemShowPlaceHolder=new ArrayList<CellRef>();
    private boolean mIsShowPlaceHolder=false;
    private boolean mIsLastShowPlaceHolder=false;
    /**
     * With both AB switches on, saves the current cells, fills mData with six type -10 cells and
     * redraws. restoreFromTemp or the next successful answer ends this state.
     */
    public void tryShowPlaceHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38225, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38225, new Class[0], Void.TYPE);
            return;
        }
        if(AppData.inst().getAbSettings().isShowPlaceHolder() &&
                AppData.inst().getAbSettings().isFeedClearAllRefreshEnable()) {
            mTemShowPlaceHolder.clear();
            mTemShowPlaceHolder.addAll(mData);
            mData.clear();
            for (int i = 0; i <6; i++) {
                mData.add(new CellRef(-10));
            }
            Logger.d("feed_show", "FeedDataProvider#refreshList 1546");
            refreshList();
            mListData.notifyChange();
            mIsShowPlaceHolder=true;
        }
    }

    /**
     * Puts back the saved cells after a failed query. It does nothing when none were saved, such
     * as when the list was empty.
     */
    private void restoreFromTemp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38226, new Class[0], Void.TYPE);
            return;
        }
        if (mTemShowPlaceHolder.size()>0) {
            mData.clear();
            mData.addAll(mTemShowPlaceHolder);
            Logger.d("feed_show", "FeedDataProvider#refreshList 1560");
            refreshList();
            mListData.notifyChange();
            mTemShowPlaceHolder.clear();
        }
    }

    /**
     * True once the last answer replaced or restored a placeholder screen.
     */
    public boolean isShowPlaceHolderComplete() {
        if(mIsLastShowPlaceHolder) {
            return true;
        }
        return false;
    }

    /***
     * 判断当前数据是否为空
     */
    public boolean isDataEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38227, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38227, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Placeholder cells count as empty, so queries treat the feed as empty while they are
        // shown.
        return mData.isEmpty() || mIsShowPlaceHolder;
    }

    /**
     * Sent with every query, so the app settings decide per category whether its history is
     * cleared.
     */
    public boolean needClearCategory(String categoryName) {
        if (PatchProxy.isSupport(new Object[]{categoryName}, this, changeQuickRedirect, false, 38228, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{categoryName}, this, changeQuickRedirect, false, 38228, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return AppData.inst().getAppSettings().clearCategoryHistory(categoryName);
    }

    /**
     * Example: lock screen showing with lock-screen ads off gives (1 << 1) + 1 = 3; any other
     * state gives 1.
     */
    private int getAppStatusCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38229, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38229, new Class[0], Integer.TYPE)).intValue();
        }
        return ((!AppData.inst().getAppSettings().isChargeLockScreenShowAd()
                && ChargeLockScreenHelper.getInstance().isInLockScreenState() ?
                LOCK_SCREEN_NO_AD_BIT : 0) << 1) + 1;
    }

    /**
     * Sources not listed, such as tip-bar category refreshes, notifications and unknown ones, map
     * to 0.
     */
    private int getRefreshReason(int refreshFrom) {
        switch (refreshFrom) {
            case FeedDataProvider.REFRESH_FROM_ENTER_REFRESH:
            case FeedDataProvider.REFRESH_FROM_AUTO:
            case FeedDataProvider.REFRESH_FROM_TIP:
                return 5;
            case FeedDataProvider.REFRESH_FROM_TAB:
            case FeedDataProvider.REFRESH_FROM_BUTTON:
                return 2;
            case FeedDataProvider.REFRESH_FROM_TITLE:
                return 4;
            case FeedDataProvider.REFRESH_FROM_LAST_READ:
                return 3;
            case FeedDataProvider.REFRESH_FROM_MANUAL_PULL:
                return 1;
            case FeedDataProvider.REFRESH_FROM_BACK:
                return 6;
            case REFRESH_FROM_AUTO_REFRESH:
                return 7;
            default:
                return 0;
        }
    }
}
