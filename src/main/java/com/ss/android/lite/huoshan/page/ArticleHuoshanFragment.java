package com.ss.android.lite.huoshan.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recyclerview.MotionRecyclerView;
import com.handmark.pulltorefresh.library.recyclerview.RecyclerOverScrollListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.ParamsManager;
import com.ss.android.article.base.app.ShortVideoEventHelper;
import com.ss.android.article.base.app.UGCVideoInstallHelper;
import com.ss.android.article.base.app.setting.ConstantAppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.feed.IArticleRecentFragment;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feed.model.huoshan.UGCVideoCell;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.WebArticlePreloadHelper;
import com.ss.android.article.base.feature.main.IMainTabFragment;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.article.base.utils.UGCVideoUtils;
import com.ss.android.article.common.FeedPerformanceTracer;
import com.ss.android.article.common.model.ShortVideoDataSyncModel;
import com.ss.android.article.common.model.ShortVideoDislikeOrDeleteModel;
import com.ss.android.article.common.model.ShortVideoExitModel;
import com.ss.android.article.common.model.ShortVideoTransInfoInModel;
import com.ss.android.article.common.model.ShortVideoTransInfoOutModel;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AppHooks;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.image.FrescoUtils;
import com.ss.android.lite.huoshan.HuoshanEventParams;
import com.ss.android.lite.huoshan.R;
import com.ss.android.lite.huoshan.tiktok.TiktokFeedPresenter;
import com.ss.android.lite.huoshan.tiktok.TiktokFeedView;
import com.ss.android.lite.huoshan.ui.RecyclerItemDecoration;
import com.ss.android.lite.huoshan.utils.RecyclerViewUtils;
import com.ss.android.lite.huoshan.utils.TiktokUtils;
import com.ss.android.lite.huoshan.vh.StaggerBaseViewHolder;
import com.ss.android.lite.huoshan.vh.StaggerListViewHolderManager;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed fragment for one category, also acting as the recent-fragment and main-tab page for its
 * host and as the view side of TiktokFeedPresenter, whose results arrive in onArticleListReceived
 * and onQueryNetwork.
 */
public class ArticleHuoshanFragment extends ArticleStaggeredFragment
    implements IArticleRecentFragment, IMainTabFragment, TiktokFeedView {

    /**
     * Notify action of the category tip; doHideNotify, onClickNotifyText and queryData compare
     * against it to treat the tip differently from other notifications.
     */
    protected static final int NOTIFY_ACTION_CATE_TIP = 100;
    /**
     * Bundle key under which onSaveInstanceState stores mHuoshanEventParams.
     */
    private static final String HUOSHAN_EVENT_PARAMS = "HUOSHANEVENTPARAMS";
    /**
     * Event names sent through MobClickCombiner by the pull statistics listener when a pull starts
     * or is cancelled.
     */
    private static final String PULL_REFRESH = "pull_refresh";
    private static final String PULL_REFRESH_COUNT = "pull_refresh_count";
    private static final String PULL_REFRESH_CANCEL_COUNT = "pull_refresh_cancel_count";
    /**
     * Static redirect checked at the top of most methods: when it is set and PatchProxy.isSupport
     * accepts the method id, the call goes to PatchProxy.accessDispatch and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TAG = "ArticleHuoshanFragment";
    /**
     * Values of mLoadMoreFrom: onLoadMoreClick sets the click value and queryData resets it to the
     * auto value on every call.
     */
    private static final int LOAD_MORE_FROM_AUTO = 0;
    private static final int LOAD_MORE_FROM_CLICK = 1;
    CategoryManager mCateMgr;
    /**
     * Optional "extra" argument read in doOnActivityCreated and passed unchanged to every
     * presenter query.
     */
    private String extra;
    private HuoshanEventParams mHuoshanEventParams;
    /**
     * Sub tab name from the "hotsoon_sub_tab" argument; isCurrentTransData compares it with the
     * sub tab a detail-screen message carries, and handleItemClick hands it to ParamsManager.
     */
    private String mSubTabName;
    /**
     * Request counter: queryData increments it before each presenter call, and
     * onArticleListReceived and onQueryNetwork drop any result whose mReqId differs, so only the
     * newest request can change the list.
     */
    private int mQueryId = 0;
    /**
     * Time of the newest network result taken when last-read is enabled; on the next such result
     * its old value moves into mLastReadTime.
     */
    private long mLastMaxBehotTime;
    private long mConcernId;
    private int mLoadMoreFrom = LOAD_MORE_FROM_AUTO;
    private String mCity;
    private long mLastReadTime;
    /**
     * Source of the next query, using the REFRESH_FROM_* constants (values 4 to 7 as well as the
     * ones listed). queryData reads it once and resets it to REFRESH_FROM_UNKNOWN, so each trigger
     * labels exactly one query.
     */
    private int mRefreshFrom = -1; // 0 进入刷新，1 点击tab， 2 点击title，3 点击刷新按钮
    private long mUserId = -1;
    /**
     * Label of the current refresh kind ("pull", "auto", "click", "tab", "enter_auto" or a
     * pre-load label); onArticleListReceived passes it to statQueryResult.
     */
    private String mRefreshType;
    /**
     * One-shot refresh label: set by detail callbacks and onScrollBottom, read and cleared by
     * queryData, which sends it to the presenter.
     */
    private String mRefreshFromString;
    /**
     * Set by onActivityResult for request 110 with a success result, cleared on the next onResume.
     */
    private boolean mPendingDetailResult = false;
    /**
     * onResume stores the wall-clock time here and onPause adds the time since then to
     * mActiveStayDuration.
     */
    private long mResumeTime;
    private long mActiveStayDuration;
    /**
     * Becomes true on the first doPullDownToRefresh; nothing in this class sets it back to false.
     */
    private boolean mIsPullRefreshManual = false;
    /**
     * True from doOnActivityCreated until the first onResume, which uses it to skip auto refresh
     * once and to push the loading status to the host.
     */
    private boolean mFirstResume = true;
    /**
     * Created in doOnActivityCreated and marked canceled in onDestroyView.
     */
    private TaskInfo mTaskInfo;
    private String mCategoryId;
    /**
     * Set by queryData when the query's source is REFRESH_FROM_ENTER_REFRESH; onQueryNetwork then
     * reports an "enter_auto" refresh event.
     */
    private boolean mIsEnterRefresh = false; // 进入刷新
    /**
     * Set by the dislike/delete and sync callbacks while the detail screen is open; onResume reads
     * and clears both and redraws the list if either was set.
     */
    private boolean mHasDislikeOrDelete = false;
    private boolean mHasDataSync = false;

    /**
     * Means no refresh source is pending; queryData stores it after reading mRefreshFrom, and
     * onPullRefresh stores it when a query is already running.
     */
    private static final int REFRESH_FROM_UNKNOWN = -1;

    private static final int REFRESH_FROM_ENTER_REFRESH = 0;
    private static final int REFRESH_FROM_TAB = 1;
    private static final int REFRESH_FROM_TITLE = 2;
    private static final int REFRESH_FROM_BUTTON = 3;
    /**
     * Sources 4 to 7 map in queryData to the labels "auto", none, "last_read" and "pull" when no
     * other label was given.
     */
    private static final int REFRESH_FROM_AUTO = 4;
    private static final int REFRESH_FROM_TIP = 5;
    private static final int REFRESH_FROM_LAST_READ = 6;
    private static final int REFRESH_FROM_MANUAL_PULL = 7;
    /**
     * Cleared in onSetAsPrimaryPage when state 1 makes the page visible.
     */
    private Map<String, String> mEnterEventContext = new HashMap<>();
    /**
     * Weak reference to the root view of the last clicked item, so holding it does not keep a
     * detached view alive.
     */
    private WeakReference<View> mCurRootView;
    /**
     * True while a detail screen opened from this feed is active: set by handleItemClick and the
     * load-more callback, cleared by the exit callback. While true, footer changes go through
     * handler messages 4 and 5, results are forwarded with sendLoadMoreDataToPlugin, and queryData
     * runs even when the fragment is not active.
     */
    private boolean isClickToPluginDetail = false;
    /**
     * Adapter position of the item currently shown in the detail screen; handleItemClick sets it,
     * handler message 3 moves it, and setUserVisibleHint resets it to 0.
     */
    private int mCurPos;
    /**
     * Position first clicked; insertScorlledAdCount counts ad cells from here up to the target
     * position.
     */
    private int mStartPos;
    /**
     * Copy of the category name taken in doOnActivityCreated.
     */
    private String mCategoryCity;
    /**
     * Number of dislikes or deletes reported by the detail screen since the last item click; the
     * exit callback subtracts it from mCurPos so the feed scrolls back to the right cell after
     * those cells were removed.
     */
    private int dislikeOrDeleteCount = 0;
    /**
     * Result of the adapter's prepareDataForDetail: true means the adapter still holds cells not
     * yet sent to the detail screen, so the load-more callback serves them without a network
     * query.
     */
    private boolean hasLocalMoreData = false;
    /**
     * True when the detail screen was opened while a pull refresh was loading; it stops handler
     * message 3 from being posted, so the feed does not follow the detail screen's swipes.
     */
    private boolean isLoadingToDetail = false;
    /**
     * Cell named by the last dislike/delete callback; onVideoDislikeOrDelete reads it and clears
     * it.
     */
    private CellRef mPendingItem = null;
    /**
     * Turns vertical over-scroll at the top of the list into a bounce of the RecyclerView.
     */
    private RecyclerOverScrollListener mOverScrollListener = new RecyclerOverScrollListener() {
        @Override
        public void overScrollHorizontallyBy(int distance) {
        }

        @Override
        public void overScrollVerticallyBy(int distance) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {distance},
                this, changeQuickRedirect, false, 47978, new Class[]{int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[] {distance}, this, changeQuickRedirect, false, 47978, new Class[]{int.class}, void.class);
                return;
            }
            // Acts only when no bounce is running and the list is at its top. The current fling
            // velocity is negated, so only a negative fling velocity (moving toward the top) gives
            // a positive value and a bounce; any other value returns.
            if (!mRecyclerView.isBouncing() && RecyclerViewUtils.isInRecyclerViewTop(mRecyclerView)) {
                float velocity = -RecyclerViewUtils.getCurrVelocity(mRecyclerView);
                if (velocity <= 0) {
                    return;
                }
                mRecyclerView.bounce(velocity);
                // A synthetic ACTION_CANCEL ends the touch sequence that produced the over-scroll,
                // so the bounce is not fought by the running gesture.
                mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
            }
        }
    };

    /**
     * This runs as the deferred load more from onScrollBottom. It is skipped when another query
     * has started since it was posted.
     */
    private Runnable mLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 47992, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47992, new Class[0], void.class);
                return;
            }
            if (mIsLoading) {
                return;
            }
            queryData();
        }
    };
    /**
     * Time of the last results message sent to the detail screen without delay;
     * sendMessageOfLoadmoreDataToPlugin uses it to space those messages at least 3 seconds apart.
     */
    private long mLastArticleListReceivedTime = 0;
    /**
     * Called when the detail screen asks for more items. It either sends cells the adapter already
     * holds, or forces a fresh load more, and keeps the feed scrolled to the item being viewed.
     */
    private SSCallback mShortVideoLoadmore = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {params},
                this, changeQuickRedirect, false, 47994, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[] {params}, this, changeQuickRedirect, false, 47994, new Class[]{Object[].class}, Object.class);
            }
            if (!ShortVideoTransInfoOutModel.class.isInstance(params[0])) {
                return null;
            }
            final ShortVideoTransInfoOutModel model = (ShortVideoTransInfoOutModel) params[0];
            String catrgoryName = model.getCatrgoryName();
            String subTabName = model.getSubTabName();
            boolean isHotsoon = model.isHotsoonTab();
            // Messages with detail type 6 are ignored, as in the other detail callbacks.
            if(model.getDetailType()==6){
                return null;
            }

            // Only messages for this category and tab are handled; see isCurrentTransData.
            if (!isCurrentTransData(catrgoryName,subTabName,isHotsoon)) {
                return null;
            }
            mRefreshFromString = model.getMethodName();
            isClickToPluginDetail = true;
            // Local path: prepareDataForDetail fills moreData and reports whether cells remain, so
            // repeated requests walk through the adapter before any network query is made.
            if (hasLocalMoreData) {
                ArrayList<CellRef> moreData = new ArrayList<>();
                hasLocalMoreData = mAdapter.prepareDataForDetail(moreData);
                sendLoadMoreDataToPlugin(moreData, true, false);
            } else {
                // Network path: the running query is cancelled and mIsLoading cleared so
                // onScrollBottom is not blocked. A pull refresh in progress is ended first,
                // because with mIsPullingToRefresh still true queryData would run a refresh
                // instead of a load more.
                tryCancelPrevQuery();
                mIsLoading = false;
                if (mIsPullingToRefresh) {
                    mIsPullingToRefresh = false;
                    mPullRefreshRecycler.onRefreshComplete();
                }
                onScrollBottom();
            }
            // The header count is added because adapter positions and RecyclerView positions
            // differ by the header views.
            if (mRecyclerView != null) {
                int position = mCurPos + mRecyclerView.getHeaderViewsCount();
                mRecyclerView.smoothScrollToPosition(position);
            }
            return null;
        }
    };
    /**
     * Called when the user swipes in the detail screen; it moves the feed to the matching cell
     * through handler messages 2 and 3.
     */
    private SSCallback mShortVideoDoScroll = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {params},
                this, changeQuickRedirect, false, 47995, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[] {params}, this, changeQuickRedirect, false, 47995, new Class[]{Object[].class}, Object.class);
            }
            if (!ShortVideoTransInfoOutModel.class.isInstance(params[0])) {
                return null;
            }
            final ShortVideoTransInfoOutModel model = (ShortVideoTransInfoOutModel) params[0];
            String catrgoryName = model.getCatrgoryName();
            String subTabName = model.getSubTabName();
            boolean isHotsoonTab = model.isHotsoonTab();
            if(model.getDetailType()==6){
                return null;
            }

            if (!isCurrentTransData(catrgoryName,subTabName,isHotsoonTab)) {
                return null;
            }
            if(Logger.debug()){
                Logger.e(TAG,"METHOD_HUOSHAN_DO_SCORLL");
            }
            // Makes onScrolled ignore scrolling, so the scroll this callback causes does not start
            // a load more; onResume clears the flag.
            mResumeFromDetail = true;
            int offset = model.getOffset();
            long groupID = model.getGroupID();
            // With strategy 2 and a group id the adapter does not hold, a null location is sent
            // and nothing scrolls; with strategy 1 nothing is done at all.
            int channelDecoupledStategy = AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy();
            if (channelDecoupledStategy == 2 && !mAdapter.containsItem(groupID)) {
                UGCVideoUtils.sendLocationToShortVideoDetail(null);
                return null;
            } else if (channelDecoupledStategy == 1) {
                return null;
            }
            // A non-zero offset becomes message 3 with the offset in arg1 and the model's isLast
            // flag in obj; a zero offset becomes message 2. Both go to the front of the queue so
            // they run before queued footer or data messages.
            if (offset != 0) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.arg1 = offset;
                boolean isLast = model.isLast();
                msg.obj = isLast;
                // Message 3 is dropped while isLoadingToDetail is true.
                if (mHandler != null && !isLoadingToDetail) {
                    mHandler.sendMessageAtFrontOfQueue(msg);
                }
            } else {
                Message msg = Message.obtain();
                msg.what = 2;
                if (mHandler != null) {
                    mHandler.sendMessageAtFrontOfQueue(msg);
                }
            }

            return null;
        }
    };
    /**
     * Called when the detail screen closes; it resets the detail state and scrolls the feed back
     * to the cell the user last viewed.
     */
    private SSCallback mShortVideoExit = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {params},
                this, changeQuickRedirect, false, 47996, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[] {params}, this, changeQuickRedirect, false, 47996, new Class[]{Object[].class}, Object.class);
            }
            if (!ShortVideoExitModel.class.isInstance(params[0])) {
                return null;
            }
            // Exit show stats are sent for any exit model, before the category check below.
            if(mAdapter != null){
                mAdapter.sendShowStatWhenExitFromDetail();
            }
            final ShortVideoExitModel shortVideoExitModel = (ShortVideoExitModel) params[0];
            String catrgoryName = shortVideoExitModel.getCatrgoryName();
            String subTabName = shortVideoExitModel.getSubTabName();
            boolean isHotsoonTab = shortVideoExitModel.isHotsoonTab();
            if(shortVideoExitModel.getDetailType()==6){
                return null;
            }

            if (!isCurrentTransData(catrgoryName,subTabName,isHotsoonTab)) {
                return null;
            }
            if(Logger.debug()){
                Logger.e(TAG,"mShortVideoExit"+" = "+dislikeOrDeleteCount+" mCurPos = "+mCurPos);
            }
            isClickToPluginDetail = false;
            // Clears the adapter's local detail position and the global in-detail flag set by
            // handleItemClick.
            mAdapter.resetLocalPos();
            LocalSettings.getInstance().setIsInHotsoonDetail(false);
            // A scroll is needed only when cells were removed during the detail session; otherwise
            // the feed is left where message 2 and 3 put it.
            if (mRecyclerView != null && dislikeOrDeleteCount > 0) {
                // Example: mCurPos 10, one header and 2 removed cells give 9, and
                // insertScorlledAdCount then adds one for each ad cell between mStartPos and that
                // position.
                int position = insertScorlledAdCount(mCurPos + mRecyclerView.getHeaderViewsCount() -dislikeOrDeleteCount);

                //根据奇偶保持跳转后的位置的顺序
                if (mRecyclerView.getHeaderViewsCount() % 2 == 0) {
                    // With an even header count an odd position is moved back by one, e.g.
                    // position 7 becomes 6; an even position is kept.
                    if (position % 2 == 0) {
                        mRecyclerView.scrollToPosition(position);
                    } else {
                        mRecyclerView.scrollToPosition(position - 1);
                    }
                } else {
                    // With an odd header count the rule flips: position 8 becomes 7 and position 9
                    // is kept.
                    if (position % 2 == 0) {
                        mRecyclerView.scrollToPosition(position - 1);
                    } else {
                        mRecyclerView.scrollToPosition(position);
                    }
                }
            }
            // Set again so the onResume that follows skips auto refresh and the scroll above does
            // not trigger a load more.
            mResumeFromDetail=true;
            return null;
        }
    };
    /**
     * Called when the user dislikes or deletes a video in the detail screen; it marks the matching
     * feed cell and records it for onVideoDislikeOrDelete.
     */
    private SSCallback mShortVideoDislikeOrDelete = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {params},
                this, changeQuickRedirect, false, 47979, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[] {params}, this, changeQuickRedirect, false, 47979, new Class[]{Object[].class}, Object.class);
            }
            if (!ShortVideoDislikeOrDeleteModel.class.isInstance(params[0])) {
                return null;
            }
            ShortVideoDislikeOrDeleteModel dislikeOrDeleteModel = (ShortVideoDislikeOrDeleteModel) params[0];
            int optionType = dislikeOrDeleteModel.getOptionType();
            long groupID = dislikeOrDeleteModel.getVideoID();
            // A negative id is ignored. The counter below is raised before the adapter lookup, so
            // a cell the adapter does not hold still counts toward the exit scroll correction.
            if (groupID < 0) {
                return null;
            }
            dislikeOrDeleteCount = dislikeOrDeleteCount + 1;
            Object o = mAdapter.getRawItem(groupID);
            if (!CellRef.class.isInstance(o)) {
                return null;
            }
            CellRef cellRef = (CellRef) o;
            // Stored even for cell types that set no flag below, so onVideoDislikeOrDelete still
            // sees it.
            mPendingItem = cellRef;
            // For cell type 0 only the redraw flag is set. For cell type 49, option 1 marks the
            // entity deleted and any other option marks the cell disliked, and the cell is dropped
            // from mLastResultData so later merges in onArticleListReceived do not bring it back.
            if (cellRef.cellType == 0 && cellRef.article != null) {
                mHasDislikeOrDelete = true;
            } else if (cellRef.cellType == 49) {
                if (optionType == 1) {
                    if (cellRef.ugcVideoEntity != null) {
                        cellRef.ugcVideoEntity.mDeleted = true;
                    }
                } else {
                    cellRef.dislike = true;
                }
                mHasDislikeOrDelete = true;
                mLastResultData.remove(cellRef);
            }
            // Called for every cell found above, whatever its type.
            onVideoDislikeOrDelete(optionType);
            return null;
        }
    };

    /**
     * Saves favourite data the detail screen reports into the database with no category check; the
     * final true is the flag value the current-category path also uses.
     */
    private SSCallback mShortVideoFavorSyncData = new SSCallback() {

        @Override
        public Object onCallback(Object... params) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {params},
                this, changeQuickRedirect, false, 47980, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[] {params}, this, changeQuickRedirect, false, 47980, new Class[]{Object[].class}, Object.class);
            }
            if (Logger.debug()) {
                Logger.e(TAG, "mShortVideoSyncData");
            }
            if (!ShortVideoDataSyncModel.class.isInstance(params[0])) {
                return null;
            }
            ShortVideoDataSyncModel syncModel = (ShortVideoDataSyncModel) params[0];

            long itemId = syncModel.getVideoID();
            // Only a positive id with a live adapter is looked up; a raw item that is not a
            // CellRef is ignored.
            if (itemId > 0 && mAdapter != null) {
                Object o = mAdapter.getRawItem(itemId);
                if (!CellRef.class.isInstance(o)) {
                    return null;
                }
                CellRef cellRef = (CellRef) o;
                UGCVideoEntity ugc = cellRef.ugcVideoEntity;
                UGCVideoUtils.saveUGCDataIntoDB(getContext(), cellRef, ugc, syncModel, true);
            }
            return null;
        }
    };

    /**
     * Writes like or sync data from the detail screen back to the matching cell and its database
     * row.
     */
    private SSCallback mShortVideoSyncData = new SSCallback() {

        @Override
        public Object onCallback(Object... params) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {params},
                this, changeQuickRedirect, false, 47981, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[] {params}, this, changeQuickRedirect, false, 47981, new Class[]{Object[].class}, Object.class);
            }
            if (Logger.debug()) {
                Logger.e(TAG, "mShortVideoSyncData");
            }
            if (!ShortVideoDataSyncModel.class.isInstance(params[0])) {
                return null;
            }
            final ShortVideoDataSyncModel syncModel = (ShortVideoDataSyncModel) params[0];
            String catrgoryName = syncModel.getCategory();
            String subTabName = syncModel.getSubTabName();
            boolean isHotsoonTab = syncModel.isHotsoonTab();

            // Messages for the favourite category are written with the final flag false and return
            // without setting mHasDataSync, so they never cause a redraw on resume.
            if (isFavoriteTransData(catrgoryName, isHotsoonTab)) {
                long itemId = syncModel.getVideoID();

                if (itemId > 0 && mAdapter != null) {
                    Object o = mAdapter.getRawItem(syncModel.getVideoID());
                    if (!CellRef.class.isInstance(o)) {
                        return null;
                    }
                    CellRef cellRef = (CellRef) o;
                    UGCVideoEntity ugc = cellRef.ugcVideoEntity;
                    UGCVideoUtils.saveUGCDataIntoDB(getContext(), cellRef, ugc, syncModel, false);
                }
                return null;
            }

            // Messages for other categories or tabs, and detail type 6, stop here.
            if (!isCurrentTransData(catrgoryName,subTabName,isHotsoonTab)) {
                return null;
            }

            if(syncModel.getDetailType()==6){
                return null;
            }

            long itemId = syncModel.getVideoID();
            if (itemId > 0 && mAdapter != null) {
                Object o = mAdapter.getRawItem(syncModel.getVideoID());
                if (!CellRef.class.isInstance(o)) {
                    return null;
                }
                CellRef cellRef = (CellRef) o;
                UGCVideoEntity ugc = cellRef.ugcVideoEntity;
                UGCVideoUtils.saveUGCDataIntoDB(getContext(), cellRef, ugc, syncModel, true);
                // Makes the next onResume redraw the list with the updated data.
                mHasDataSync = true;
            }
            return null;
        }
    };
    /**
     * Called when the app reports entering the background; it records per category whether the
     * next result may trigger an auto refresh (see needAutoRefresh in onArticleListReceived).
     */
    private SSCallback isEnterBackground = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {params},
                this, changeQuickRedirect, false, 47982, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[] {params}, this, changeQuickRedirect, false, 47982, new Class[]{Object[].class}, Object.class);
            }
            if (Logger.debug()) {
                Logger.e(TAG, "isEnterBackground");
            }
            // Only a Boolean true argument does anything; false, or any other type, is ignored.
            if (!Boolean.class.isInstance(params[0])) {
                return null;
            }
            Boolean isEnterBackgroud = (Boolean) params[0];
            if (isEnterBackgroud) {
                if (Logger.debug()) {
                    Logger.e(TAG, "AppHooks.mAvailableActivityNum = " +
                        AppHooks.mAvailableActivityNum);
                }
                // With activities still available the category's foreground flag is set false,
                // otherwise true.
                if (AppHooks.mAvailableActivityNum > 0) {
                    ConstantAppData.inst()
                        .setAppForeground(mHuoshanEventParams.mCategoryName, false);
                } else {
                    ConstantAppData.inst()
                        .setAppForeground(mHuoshanEventParams.mCategoryName, true);
                }
            }
            return null;
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {outState},
            this, changeQuickRedirect, false, 47918, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {outState}, this, changeQuickRedirect, false, 47918, new Class[]{Bundle.class}, void.class);
            return;
        }
        // Saves the event params, category id and tab flag.
        outState.putSerializable(HUOSHAN_EVENT_PARAMS, mHuoshanEventParams);
        outState.putString("category_id", mCategoryId);
        outState.putBoolean("on_hotsoon_video_tab", mIsOnHotsoonTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {savedInstanceState},
            this, changeQuickRedirect, false, 47919, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect, false, 47919, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        // The event params object comes from the presenter, so the category name and entrance set
        // below are seen by the presenter too.
        mHuoshanEventParams = getPresenter().getHuoshanEventParams();
        Bundle arguments = getArguments();
        // With arguments, category and sub tab come from them; a missing "category" key leaves the
        // name null. Without arguments the category defaults to "hotsoon_video".
        if (arguments != null) {
            mHuoshanEventParams.mCategoryName = arguments.getString("category");
            mCategoryId = arguments.getString("category_id");
            mIsOnHotsoonTab = arguments.getBoolean("on_hotsoon_video_tab");
            mSubTabName = arguments.getString("hotsoon_sub_tab");
        } else {
            mHuoshanEventParams.mCategoryName = "hotsoon_video";
        }
        mHuoshanEventParams.mListEntrance = "main_tab";
    }

    @Override
    public void doOnViewCreated(View rootView) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {rootView},
            this, changeQuickRedirect, false, 47920, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {rootView}, this, changeQuickRedirect, false, 47920, new Class[]{View.class}, void.class);
            return;
        }
        // Registration here is mirrored by removeCallback in onDestroyView; each callback added
        // must be removed there or it keeps pointing at this fragment after its view is gone.
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_LOADMORE, mShortVideoLoadmore);
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_DO_SCROLL, mShortVideoDoScroll);
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_DISLIKE_OR_DELETE,
            mShortVideoDislikeOrDelete);
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_EXIT, mShortVideoExit);
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_SYNC_DATA, mShortVideoSyncData);
        CallbackCenter.addCallback(BaseAppData.TYPE_FAVORITE_UGC_DATA_SYNC, mShortVideoFavorSyncData);
        CallbackCenter.addCallback(BaseAppData.TYPE_NOTIFY_APP_ENTER_BACKGROUND, isEnterBackground);

        mRootView = rootView;
        getArguments();
        mContentView = (FrameLayout) rootView.findViewById(R.id.huoshan_channel_root_view);
        // The extra layout is inflated into the content view before super.doOnViewCreated runs; a
        // value of 0 or less skips it.
        int resource = getExtraLayout();
        if (resource > 0) {
            LayoutInflater.from(getActivity()).inflate(resource, mContentView, true);
        }
        super.doOnViewCreated(rootView);
        mContentView.setBackgroundColor(getResources().getColor(R.color.ssxinmian3_shortvideo));
        // Disabling change animations stops item updates from cross-fading; the cast relies on the
        // RecyclerView's item animator being a SimpleItemAnimator.
        FeedCellStyleConfig.updateBackgroundColor(mRecyclerView);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Layout inflated into the content view by doOnViewCreated; an override returning 0 or less
     * inflates nothing.
     */
    public int getExtraLayout() {
        return R.layout.article_list_extra;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_huoshan_tab;
    }

    @Override
    public void doOnActivityCreated() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47921, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47921, new Class[0], void.class);
            return;
        }
        super.doOnActivityCreated();
        // Raising the counter here makes any result of a query started before this point fail the
        // mReqId check.
        mQueryId++;
        mUserId = mSpipe.getUserId();
        mFirstResume = true;
        // The first query after creation is labelled "enter_auto" by queryData.
        mRefreshFrom = REFRESH_FROM_ENTER_REFRESH;
        final FragmentActivity activity = getActivity();
        // Registers with the host so it can reach this page.
        if (activity instanceof MainContext) {
            ((MainContext) activity).addIRecentFragment(this);
        }

        mTaskInfo = new TaskInfo();

        // Last-read handling only applies inside an IArticleMainActivity; onArticleListReceived
        // checks it through IsLastReadEnable.
        mLastReadLocalEnable = activity instanceof IArticleMainActivity;

        Bundle arguments = getArguments();
        if (arguments != null) {
            // refer_type defaults to 1 and concern_id to 0 when absent; both are sent with
            // category events.
            mIsOnHotsoonTab = arguments.getBoolean("on_hotsoon_video_tab");
            extra = arguments.getString("extra", null);
            mReferType = arguments.getInt("refer_type", 1);
            mConcernId = arguments.getLong("concern_id", 0);
            mHuoshanEventParams.mListEntrance = "main_tab";
        }
        // The "video" category gets a -3 vertical margin on the notify view.
        if ("video".equals(mHuoshanEventParams.mCategoryName)) {
            UIUtils.updateLayoutMargin(mNotifyView, 0, -3, 0, -3);
        }
        mCategoryCity = mHuoshanEventParams.mCategoryName;
        mCateMgr = CategoryManager.getInstance(activity);
        // The adapter is created here rather than with the view, and most methods below use
        // mAdapter without a null check, so they depend on this having run.
        mAdapter =
            new StaggerListAdapter(getActivity(), this, getPresenter().getImpressionManager(),
                getPresenter().getFeedImpressionGroup(), mHuoshanEventParams);
        mRecyclerView.setAdapter(mAdapter);
        // The presenter uses the adapter as its repository mediator, so presenter data and adapter
        // cells stay linked.
        getPresenter().setRepositoryMediator(mAdapter);
        // 1 dp bottom and right spacing between cells.
        int verticalSpacing = (int) UIUtils.dip2Px(activity, 1);
        int horizontalSpacing = (int) UIUtils.dip2Px(activity, 1);
        RecyclerItemDecoration itemDecoration =
            new RecyclerItemDecoration.Builder().setBottom(verticalSpacing)
                .setRight(horizontalSpacing).create();
        mRecyclerView.addItemDecoration(itemDecoration);

        mPullRefreshRecycler
            .setOnRefreshListener(new PullToRefreshBase.f<MotionRecyclerView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<MotionRecyclerView> refreshView) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {refreshView},
                        this, changeQuickRedirect, false, 47986, new Class[]{PullToRefreshBase.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[] {refreshView}, this, changeQuickRedirect, false, 47986, new Class[]{PullToRefreshBase.class}, void.class);
                        return;
                    }
                    // A pending source of 0 or below (none pending, or enter refresh) becomes a
                    // manual pull with its "pull" event. Sources set before the spinner was
                    // started, such as tab, title or tip, are kept.
                    if (mRefreshFrom <= 0) {
                        mRefreshFrom = REFRESH_FROM_MANUAL_PULL;
                        sendHuoshanTabRefreshEvent("pull");
                        mRefreshType = "pull";
                    }
                    doPullDownToRefresh();
                    // The host is told about a user pull only when the view really is in the
                    // REFRESHING state.
                    if (refreshView == null || refreshView.getState() != PullToRefreshBase.State.REFRESHING) {
                        return;
                    }
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainContext) {
                        ((MainContext) activity).onUserPullToRefresh();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<MotionRecyclerView> refreshView) {

                }
            });
        // Pull statistics: a move start counts one pull and records the start time unless a
        // refresh is already running.
        mPullRefreshRecycler.setStatisticsListener(new PullToRefreshBase.j() {
            @Override
            public void onMoveStart() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
                    this, changeQuickRedirect, false, 47987, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47987, new Class[0], void.class);
                    return;
                }
                if (!mPullRefreshRecycler.isRefreshing()) {
                    MobClickCombiner.onEvent(getActivity(), PULL_REFRESH, PULL_REFRESH_COUNT);
                    getPresenter().setPullRefreshStartTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onStartRefreshing() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
                    this, changeQuickRedirect, false, 47988, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47988, new Class[0], void.class);
                    return;
                }
                getPresenter().setPullRefreshStartRefreshingTime(System.currentTimeMillis());
            }

            @Override
            public void onCancel(float cancelDistance) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {cancelDistance},
                    this, changeQuickRedirect, false, 47989, new Class[]{float.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[] {cancelDistance}, this, changeQuickRedirect, false, 47989, new Class[]{float.class}, void.class);
                    return;
                }
                // The cancel distance is sent in dp, and as 0 when it is not positive.
                int distance = 0;
                if (cancelDistance > 0) {
                    distance= UIUtils.px2dip(getContext(), cancelDistance);
                }
                MobClickCombiner.onEvent(getActivity(), PULL_REFRESH, PULL_REFRESH_CANCEL_COUNT, 0L, distance);
                Logger.d("cancel_distance", distance + "");
            }
        });
        mPullRefreshRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {recyclerView, newState},
                    this, changeQuickRedirect, false, 47990, new Class[]{RecyclerView.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[] {recyclerView, newState}, this, changeQuickRedirect, false, 47990, new Class[]{RecyclerView.class, int.class}, void.class);
                    return;
                }
                // The two-element array must match the layout manager's span count. When the first
                // column's first visible item is within positions 0 to 3, span assignments are
                // recomputed so gaps near the top close up.
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
                int[] positions = new int[2];
                layoutManager.findFirstVisibleItemPositions(positions);
                if (positions[0] >= 0 && positions[0] <= 3) {
                    layoutManager.invalidateSpanAssignments();
                }

                // Any non-idle state is remembered and hides a visible notify unless its cancel
                // layout is showing.
                if (newState != 0) {
                    mLastScrollState = newState;
                    if (UIUtils.isViewVisible(mNotifyView) &&
                        !UIUtils.isViewVisible(mNotifyViewCancelLayout)) {
                        mHideNotifyTask.run();
                    }
                }

                // 如果当前是idle状态，切之前曾经滚过动才处理
                if (newState == 0 && mAdapter != null &&
                    mAdapter.getRecyclerMap().size() > 0 && mLastScrollState != 0) {
                    mLastScrollState = newState;

                    // For each tracked cell that still has thumbnails and is still in the adapter,
                    // its image is evicted from the in-memory cache if present and the entry is
                    // removed from the map; other entries stay for a later idle.
                    Iterator<Map.Entry<Uri, CellRef>> iterator =
                        mAdapter.getRecyclerMap().entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Uri, CellRef> entry = iterator.next();
                        CellRef ref = entry.getValue();
                        if (ref.ugcVideoEntity != null && ref.ugcVideoEntity.raw_data != null
                            && ref.ugcVideoEntity.raw_data.thumb_image_list != null &&
                            ref.ugcVideoEntity.raw_data.thumb_image_list.size() > 0 &&
                            mAdapter.getItemIndex(ref) >= 0) {
                            if (FrescoUtils.isInMemoryCache(entry.getKey())) {
                                FrescoUtils.evictFromMemoryCache(entry.getKey());
                            }
                            iterator.remove();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {recyclerView, dx, dy},
                    this, changeQuickRedirect, false, 47991, new Class[]{RecyclerView.class, int.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[] {recyclerView, dx, dy}, this, changeQuickRedirect, false, 47991, new Class[]{RecyclerView.class, int.class, int.class}, void.class);
                    return;
                }
                // Skipped while returning from the detail screen, so the scroll done by the detail
                // callbacks does not start a load more.
                if(mResumeFromDetail){
                    return;
                }
                int lastPos[]=((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                // Load more starts when fewer than 3 items lie after the last visible item of the
                // first column. Example: 20 items and lastPos[0] 18 give 2, which is below 3, so
                // onScrollBottom runs.
                boolean addNextShow=(lastPos!=null&&lastPos.length>0)&&(mAdapter != null && mAdapter.getItemCount() > 0 && mAdapter.getItemCount() - lastPos[0] < 3);
                if (addNextShow) {
                    onScrollBottom();
                }
            }
        });
        mLoadMore.setText(R.string.label_load_more_article);
        mPullRefreshRecycler.getLoadingLayoutProxy().setPullLabel(getString(R.string.label_pull_to_refresh_pull));
        mPullRefreshRecycler.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.label_pull_to_refresh_release));
        // Routes vertical over-scroll into mOverScrollListener.
        mRecyclerView.setOverScrollListener(mOverScrollListener);
    }

    /**
     * Pull entry point used by the refresh listener and onSetAsPrimaryPage; the query work is in
     * onPullRefresh.
     */
    @Override
    public void doPullDownToRefresh() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47922, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47922, new Class[0], void.class);
            return;
        }
        onPullRefresh();
        if (!mIsPullRefreshManual) {
            mIsPullRefreshManual = true;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {savedInstanceState},
            this, changeQuickRedirect, false, 47923, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect, false, 47923, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onViewStateRestored(savedInstanceState);
        // A spinner left running by restored view state is stopped, since no query is behind it.
        if (mPullRefreshRecycler.isRefreshing()) {
            mPullRefreshRecycler.onRefreshComplete();
        }
    }

    @Override
    public void onPause() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47924, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47924, new Class[0], void.class);
            return;
        }
        super.onPause();
        // Example: resumed at 1000 ms and paused at 4000 ms adds 3000 ms. mResumeTime is then
        // zeroed.
        mActiveStayDuration += System.currentTimeMillis() - mResumeTime;
        mResumeTime = 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {isVisibleToUser},
            this, changeQuickRedirect, false, 47925, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {isVisibleToUser}, this, changeQuickRedirect, false, 47925, new Class[]{boolean.class}, void.class);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Impressions resume with reason "change_channel" when shown and pause when hidden.
        if (getPresenter() != null) {
            if (isVisibleToUser) {
                getPresenter().resumeImpressions("change_channel");
            } else {
                getPresenter().pauseImpressions();
            }
        }
        // The detail position is reset on every visibility change, shown or hidden.
        mCurPos = 0;
    }

    /**
     * Redraws if the detail screen changed data, then decides whether to load or auto refresh, in
     * this order: first resume never auto refreshes, an empty adapter loads directly, and the rest
     * needs every condition in shouldAutoRefresh.
     */
    @Override
    public void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47926, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47926, new Class[0], void.class);
            return;
        }
        super.onResume();
        // Both flags are cleared before refreshList so a later resume does not redraw for the same
        // change.
        boolean changed = mHasDislikeOrDelete || mHasDataSync;
        mHasDislikeOrDelete = false;
        mHasDataSync = false;
        refreshList(changed);

        mResumeTime = System.currentTimeMillis();
        // Message 101 is removed here and in queryData.
        if (mHandler != null) {
            mHandler.removeMessages(101);
        }
        boolean autoRefreshFlag = true;

        if (mFirstResume) {
            mFirstResume = false;
            autoRefreshFlag = false;
            updateLoadingStatus();
        }

        // An empty, idle adapter loads its first page here when the page is primary, instead of
        // waiting for an auto refresh.
        if (mAdapter.hasNoneCellRef() && !mIsLoading) {
            autoRefreshFlag = false;
            if (isPrimaryPage()) {
                queryData();
            }
        }

        if (!isPrimaryPage()) {
            autoRefreshFlag = false;
        }
        mPendingDetailResult = false;
        // Auto refresh needs: not first resume, not loading, cells present, a MainContext host,
        // network on, the category not viewed recently, and no return from the detail screen.
        boolean shouldAutoRefresh = autoRefreshFlag && !mIsLoading && !mAdapter.hasNoneCellRef() &&
            getActivity() instanceof MainContext && mNetworkMonitor.isNetworkOn() &&
            !mAppData.isCategoryViewedRecently(mHuoshanEventParams.mCategoryName) && !mResumeFromDetail;

        if (shouldAutoRefresh && isPrimaryPage()) {
            mRefreshFrom = REFRESH_FROM_AUTO;
            mIsPullingToRefresh = true;
            mRefreshType = "auto";
            queryData();
            sendHuoshanTabRefreshEvent("auto");
        }
        // Cleared at the end, so the return from detail suppresses exactly one auto refresh.
        mResumeFromDetail=false;
    }

    @Override
    public void onDestroyView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47927, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47927, new Class[0], void.class);
            return;
        }
        // Queued messages and runnables are dropped first, so handleMsg and mLoadMoreRunnable do
        // not run against a destroyed view.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
        if (mAdapter != null) {
            mAdapter = null;
        }
        // Cancels the presenter query so a late result does not arrive for this view.
        tryCancelPrevQuery();
        FeedHelper.sResumeFromVideoDetail = false;
        if (mTaskInfo != null) {
            mTaskInfo.setCanceled();
        }
        // Mirrors the registrations in doOnViewCreated.
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_LOADMORE, mShortVideoLoadmore);
        CallbackCenter
            .removeCallback(BaseAppData.TYPE_SHORT_VIDEO_DO_SCROLL, mShortVideoDoScroll);
        CallbackCenter
            .removeCallback(BaseAppData.TYPE_SHORT_VIDEO_DISLIKE_OR_DELETE,
                mShortVideoDislikeOrDelete);
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_EXIT, mShortVideoExit);
        CallbackCenter
            .removeCallback(BaseAppData.TYPE_SHORT_VIDEO_SYNC_DATA, mShortVideoSyncData);
        CallbackCenter
            .removeCallback(BaseAppData.TYPE_FAVORITE_UGC_DATA_SYNC, mShortVideoFavorSyncData);
        CallbackCenter.removeCallback(BaseAppData.TYPE_NOTIFY_APP_ENTER_BACKGROUND, isEnterBackground);
        // The account listener is a base-class field; it is removed only when set.
        if (accountRefreshListener != null) {
            SpipeData.instance().removeAccountListener(accountRefreshListener);
        }
    }

    /**
     * Delegates to the presenter, which owns the running query.
     */
    private void tryCancelPrevQuery() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47928, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47928, new Class[0], void.class);
            return;
        }
        getPresenter().tryCancelPrevQuery();
    }

    @Override
    public boolean isPrimaryPage() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47929, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47929, new Class[0], boolean.class);
        }
        // Outside a MainContext host the page counts as primary.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainContext) {
            return ((MainContext) activity).isPrimaryPage(this);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {requestCode, resultCode, data},
            this, changeQuickRedirect, false, 47930, new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {requestCode, resultCode, data}, this, changeQuickRedirect, false, 47930, new Class[]{int.class, int.class, Intent.class}, void.class);
            return;
        }
        // Request 110 with Activity.RESULT_OK (-1) and app data present only sets
        // mPendingDetailResult; other request codes go to the superclass.
        if (requestCode == 110) {
            if (resultCode != -1) {
                return;
            }
            if (mAppData == null) {
                return;
            }
            mPendingDetailResult = true;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * True only while a query is running and that query is a refresh.
     */
    @Override
    public boolean isPullingToRefresh() {
        return mIsLoading && mIsPullingToRefresh;
    }

    /**
     * Tells a MainContext host to re-read this page's loading state.
     */
    public void updateLoadingStatus() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47931, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47931, new Class[0], void.class);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof MainContext) {
            ((MainContext) activity).onLoadingStatusChanged(this);
        }
    }

    private void sendHuoshanTabRefreshEvent(String refreshAction) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {refreshAction},
            this, changeQuickRedirect, false, 47932, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {refreshAction}, this, changeQuickRedirect, false, 47932, new Class[]{String.class}, void.class);
            return;
        }
        // Refresh events are sent only while the page is visible to the user.
        if(!isVisibleToUser){
            return;
        }
        ShortVideoEventHelper.mocTabRefreshEvent("category_refresh",mHuoshanEventParams.mCategoryName,refreshAction,mIsOnHotsoonTab);
    }

    /**
     * Refresh from the host: the list jumps to the top and, if idle, the spinner starts. Returns
     * false when the view is gone or a query is running.
     */
    @Override
    public boolean handleRefreshClick(int from) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {from},
            this, changeQuickRedirect, false, 47933, new Class[]{int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {from}, this, changeQuickRedirect, false, 47933, new Class[]{int.class}, boolean.class);
        }
        if (!isViewValid()) {
            return false;
        }

        // The scroll to top happens even when the refresh is then refused because of a running
        // query.
        mRecyclerView.scrollToPosition(0);

        if (mIsLoading) {
            return false;
        }

        // from 1 is the title (label "click"); 2 is the refresh button; any other value, including
        // 4 from back-press, counts as the tab. Button and tab both use label "tab".
        if (from == 1) {
            mRefreshType = "click";
            mRefreshFrom = REFRESH_FROM_TITLE;
        } else {
            mRefreshFrom = from == 2 ? REFRESH_FROM_BUTTON : REFRESH_FROM_TAB;
            mRefreshType = "tab";
        }

        sendHuoshanTabRefreshEvent(mRefreshType);

        getPresenter().setClickRefreshStartTime(System.currentTimeMillis());
        // If the refresh listener fires, it keeps this mRefreshFrom because the value is above 0.
        mPullRefreshRecycler.setRefreshing();
        return true;
    }

    /**
     * Called when the host makes this page current; it shows it, then either refreshes or just
     * redraws.
     */
    @Override
    public void onSetAsPrimaryPage(int state) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {state},
            this, changeQuickRedirect, false, 47934, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {state}, this, changeQuickRedirect, false, 47934, new Class[]{int.class}, void.class);
            return;
        }
        // State 1 makes a hidden page visible and clears the enter-event context.
        if (state == 1 && !getUserVisibleHint()) {
            mEnterEventContext.clear();
            setUserVisibleHint(true);
        }
        if (!isViewValid()) {
            Logger.e(TAG, "onSetAsPrimaryPage !viewValid ");
            return;
        }

        // An empty list shows the loading animation even if no query starts below.
        if (mAdapter.hasNoneCellRef()) {
            showLoadingAnim();
        }
        Logger.e(TAG, "onSetAsPrimaryPage " + mIsLoading);
        updateLoadingStatus();

        if (mIsLoading) {
            return;
        }
        boolean needRefresh = false;
        // An empty adapter always refreshes, without a network check, since queryData handles
        // offline itself. With cells present, a refresh needs a non-empty category, the category
        // not viewed recently (checkTabSwitchAutoRefresh never adds a case), and network on.
        if (mAdapter.hasNoneCellRef()) {
            needRefresh = true;
        } else if (mHuoshanEventParams != null &&
            !StringUtils.isEmpty(mHuoshanEventParams.mCategoryName)) {
            needRefresh = !mAppData.isCategoryViewedRecently(mHuoshanEventParams.mCategoryName) ||
                checkTabSwitchAutoRefresh(state);
            if (needRefresh && mNetworkMonitor.isNetworkOn()) {
                // The value 0 equals REFRESH_FROM_ENTER_REFRESH, so queryData labels this query
                // "enter_auto".
                mRefreshFrom = LOAD_MORE_FROM_AUTO;
            } else {
                needRefresh = false;
            }
        }

        if (Logger.debug()) {
            Logger.e(TAG, "need_refresh " + needRefresh);
        }
        // Without a refresh the list is still redrawn with changed set to true.
        if (needRefresh) {
            doPullDownToRefresh();
        } else {
            refreshList(true);
        }
    }

    @Override
    public void onUnsetAsPrimaryPage(int state) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {state},
            this, changeQuickRedirect, false, 47935, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {state}, this, changeQuickRedirect, false, 47935, new Class[]{int.class}, void.class);
            return;
        }
        // State 1 hides a visible page.
        if (state == 1 && getUserVisibleHint()) {
            setUserVisibleHint(false);
        }
    }

    @Override
    public String getCategory() {
        return mHuoshanEventParams.mCategoryName;
    }

    @Override
    public void doHideNotify(int action) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {action},
            this, changeQuickRedirect, false, 47936, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {action}, this, changeQuickRedirect, false, 47936, new Class[]{int.class}, void.class);
            return;
        }
        // Hiding the category tip restarts the category's tip timer.
        if (action == NOTIFY_ACTION_CATE_TIP) {
            mAppData.resetCategoryTipTime(mHuoshanEventParams.mCategoryName, System.currentTimeMillis());
        }
        super.doHideNotify(action);
    }

    @Override
    public void onClickNotifyText(int action) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {action},
            this, changeQuickRedirect, false, 47937, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {action}, this, changeQuickRedirect, false, 47937, new Class[]{int.class}, void.class);
            return;
        }
        // Other actions go to the superclass; a tap on the category tip starts a refresh labelled
        // as tip, unless the view is gone or a query is running.
        if (action != NOTIFY_ACTION_CATE_TIP) {
            super.onClickNotifyText(action);
            return;
        }
        if (!isViewValid() || mIsLoading) {
            return;
        }
        mRefreshFrom = REFRESH_FROM_TIP;
        mPullRefreshRecycler.setRefreshing();
    }

    @Override
    public void onPullRefresh() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47938, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47938, new Class[0], void.class);
            return;
        }
        // A second refresh while loading is refused: hint shown, spinner ended and the pending
        // source dropped so it cannot label a later query.
        if (mIsLoading) {
            showNotify(R.string.ss_hint_loading);
            mPullRefreshRecycler.onRefreshComplete();
            mRefreshFrom = REFRESH_FROM_UNKNOWN;
            return;
        }

        mIsPullingToRefresh = true;
        // The load-more timestamp is switched off while the refresh runs; onArticleListReceived
        // switches it back on for load-more results.
        enableLoadMoreTimeStamp(false);
        if (Logger.debug()) {
            Logger.e(TAG, "onPullRefresh");
        }
        queryData();
    }

    @Override
    public String getGoDetailLabel() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47939, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47939, new Class[0], String.class);
        }
        // "__all__" gives "click_headline"; a category "x" gives "click_x"; an empty or null
        // category gives null.
        if ("__all__".equals(mHuoshanEventParams.mCategoryName)) {
            return "click_headline";
        } else if (!StringUtils.isEmpty(mHuoshanEventParams.mCategoryName)) {
            return "click_" + mHuoshanEventParams.mCategoryName;
        }
        return null;
    }

    @Override
    public String getSuffixLabel() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47940, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47940, new Class[0], String.class);
        }
        // Uses getListType, which is 1 here.
        return FeedHelper.getSuffixLabel(getListType(), mHuoshanEventParams.mCategoryName);
    }

    /**
     * Called when the list nears its end or the detail screen needs more cells; it chooses between
     * a network page, a local page, a deferred query and a "no more" state, and tells an open
     * detail screen when nothing will come.
     */
    void onScrollBottom() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47941, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47941, new Class[0], void.class);
            return;
        }
        // When loading or empty, an open detail screen is told no data is coming and nothing else
        // happens.
        if (mIsLoading) {
            noDataLoadmoreFromPlugin();
            return;
        }

        if (mAdapter.hasNoneCellRef()) {
            noDataLoadmoreFromPlugin();
            return;
        }

        // The loading footer is shown directly, or through message 4 when the detail screen is
        // open.
        if (!isClickToPluginDetail) {
            mFooter.showLoading();
            mFootLoading.setText(R.string.loading_article_label);
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        }

        // More data exists on the server (mHasMore) or in the local store (mLocalHasMore).
        if (mListData.mHasMore || mListData.mLocalHasMore) {
            if (mNetworkMonitor.isNetworkOn()) {

                if (mListData.mHasMore) {
                    // if last load-more time interval is too short
                    long currentTime = System.currentTimeMillis();
                    // Network load more is throttled by one second after the last one. Example:
                    // last at 10000 ms and now 10500 ms is only 500 ms, so an open detail screen
                    // still queries, while the feed alone posts mLoadMoreRunnable to retry after
                    // 1000 ms.
                    if (isActive() && currentTime - mLastLoadMoreTimestamp > 1000) {
                        // With the detail screen open the label comes from preLoadMoreDraw;
                        // otherwise the query is labelled "pre_load_more", which queryData keeps
                        // instead of "load_more".
                        if (isClickToPluginDetail) {
                            preLoadMoreDraw();
                        } else {
                            mRefreshFromString = "pre_load_more";
                            mRefreshType = "pre_load_more";
                            sendHuoshanTabRefreshEvent("pre_load_more");
                        }
                        queryData();
                    } else if (isClickToPluginDetail) {
                        preLoadMoreDraw();
                        queryData();
                    } else if (isActive() && mHandler != null) {
                        // Removing the runnable first keeps at most one deferred load more
                        // pending. The runnable skips its query when another one is running.
                        mHandler.removeCallbacks(mLoadMoreRunnable);
                        mHandler.postDelayed(mLoadMoreRunnable, 1000);
                    }

                } else {

                    // Online with only local data left: the feed shows "no more content" (through
                    // message 5 when the detail screen is open) and the detail screen is told.
                    if (!isClickToPluginDetail) {

                        mFooter.showText(R.string.no_more_content);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 5;
                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }
                    }
                    noDataLoadmoreFromPlugin();

                }
            } else if (mListData.mLocalHasMore) {
                // 加载本地的下一页
                if (isClickToPluginDetail) {
                    // Offline with local pages: a pending label from the detail screen is kept for
                    // the event, otherwise "pre_load_more_draw"; queryData then reads from the
                    // cache.
                    if (!StringUtils.isEmpty(mRefreshFromString)) {
                        sendHuoshanTabRefreshEvent(mRefreshFromString);
                    } else {
                        mRefreshFromString = "pre_load_more_draw";
                        sendHuoshanTabRefreshEvent("pre_load_more_draw");
                    }
                    queryData();
                } else {
                    // Without the detail screen, the local page is labelled "pre_load_more".
                    mRefreshFromString = "pre_load_more";
                    sendHuoshanTabRefreshEvent("pre_load_more");
                    queryData();
                }
            } else {
                // 显示no connection
                noDataLoadmoreFromPlugin();
                // Offline with nothing local: footer hidden and a no-connection toast shown.
                mFooter.hide();
                showToast(R.drawable.close_popup_textpage, R.string.ss_error_no_connections);
            }
        } else {
            // No data left anywhere: "no more content" is shown and an open detail screen is told.
            if (!isClickToPluginDetail) {
                mFooter.showText(R.string.no_more_content); // 没有更多可以下拉
            } else {
                Message msg = Message.obtain();
                msg.what = 5;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
            noDataLoadmoreFromPlugin();
        }
    }

    /**
     * Picks the label for a load more requested by the detail screen: its pending method name if
     * set, otherwise "pre_load_more_draw". mRefreshFromString is left set so queryData sends the
     * same label to the presenter.
     */
    private void preLoadMoreDraw() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47942, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47942, new Class[0], void.class);
            return;
        }
        if (!StringUtils.isEmpty(mRefreshFromString)) {
            mRefreshType = mRefreshFromString;
            sendHuoshanTabRefreshEvent(mRefreshType);
        } else {
            mRefreshFromString = "pre_load_more_draw";
            mRefreshType = "pre_load_more_draw";
            sendHuoshanTabRefreshEvent("pre_load_more_draw");
        }
    }

    /**
     * When the detail screen is open, sends it an empty batch flagged as an error, with the feed's
     * mHasMore (false when there is no list data), so it stops waiting.
     */
    private void noDataLoadmoreFromPlugin() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47943, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47943, new Class[0], void.class);
            return;
        }
        if (isClickToPluginDetail) {
            if (mListData != null) {
                sendLoadMoreDataToPlugin(null, mListData.mHasMore, true);
            } else {
                sendLoadMoreDataToPlugin(null, false, true);
            }
        }
    }

    /**
     * Starts one presenter query if allowed. Source fields are copied and reset before any early
     * return, so a refused query never passes its source to the next one.
     */
    @Override
    public void queryData() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47944, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47944, new Class[0], void.class);
            return;
        }
        if(Logger.debug()){
            Logger.e(TAG,"queryData");
        }
        int refreshFrom = mRefreshFrom;
        mLoadMoreFrom = LOAD_MORE_FROM_AUTO;
        mRefreshFrom = REFRESH_FROM_UNKNOWN;
        String refreshFromString = mRefreshFromString;
        mRefreshFromString = null;
        if (mHandler != null) {
            mHandler.removeMessages(101);
        }
        // A running query blocks the new one; the one-shot source fields are already cleared at
        // this point.
        if (mIsLoading) {
            showNotify(R.string.ss_hint_loading);
            return;
        }

        // An inactive fragment queries only while the detail screen is open, since the detail
        // screen may ask for pages while the feed is in the background.
        if ((getActivity() == null || !isActive())&&!isClickToPluginDetail) {
            return;
        }
        boolean dataFromCache = false;
        // An empty adapter turns any query into a refresh.
        if (mAdapter.hasNoneCellRef()) {
            mIsPullingToRefresh = true;
        }

        if (!mNetworkMonitor.isNetworkOn()) {
            mFooter.hide();
            // Offline, queryDataWithNoNetwork either ends the attempt (true) or lets it continue
            // from the local cache (false, dataFromCache set).
            if (queryDataWithNoNetwork()) {
                return;
            }
            dataFromCache = true;
        } else if (!mIsPullingToRefresh && !mListData.mHasMore) {
            // Online load more with no server data left only informs the detail screen.
            noDataLoadmoreFromPlugin();
            return;
        }

        // The enter source overrides any other label with "enter_auto".
        if (refreshFrom == REFRESH_FROM_ENTER_REFRESH) {
            mIsEnterRefresh = true;
            refreshFromString = "enter_auto";
        } else {
            mIsEnterRefresh = false;
        }

        if (!mIsPullingToRefresh) {
            // A plain load more gets the "load_more" label and event, except for "pre_load_more"
            // or when the detail screen is open.
            if (!"pre_load_more".equals(refreshFromString) && !isClickToPluginDetail) {
                sendHuoshanTabRefreshEvent("load_more");
                refreshFromString = "load_more";
            }
        } else if (refreshFrom == REFRESH_FROM_TIP) {
            // A tip refresh sends both category events.
            onCategoryEvent("tip_refresh");
            onCategoryEvent("refresh_pull");
        }
        // A visible category tip is hidden when a refresh starts.
        if (mIsPullingToRefresh && UIUtils.isViewVisible(mNotifyView) &&
            getNotifyAction() == NOTIFY_ACTION_CATE_TIP) {
            doHideNotify();
        }
        // mIsLoading stays true until onArticleListReceived sees the matching mQueryId, or until
        // a detail screen request cancels the query.
        mIsLoading = true;
        updateLoadingStatus();
        // Raised after mIsLoading is set, so the result check in onArticleListReceived compares
        // against this query's id.
        mQueryId++;

        // Refreshes and empty lists hide the footer; a load more shows the loading footer, through
        // message 4 when the detail screen is open.
        if (mAdapter.hasNoneCellRef() || mIsPullingToRefresh) {
            mFooter.hide();
        } else if (!isClickToPluginDetail){
            mFooter.showLoading();
            mFootLoading.setText(R.string.loading_article_label);
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        }

        if (mAdapter.hasNoneCellRef()) {
            showLoadingAnim();
        }
        hideNoDataView();
        // Without an explicit label the source maps to one; button, tip and unknown sources give
        // no label and an empty string is treated as none.
        if (TextUtils.isEmpty(refreshFromString)) {
            switch (refreshFrom) {
                case REFRESH_FROM_TAB:
                    refreshFromString = "tab";
                    break;
                case REFRESH_FROM_TITLE:
                    refreshFromString = "click";
                    break;
                case REFRESH_FROM_AUTO:
                    refreshFromString = "auto";
                    break;
                case REFRESH_FROM_LAST_READ:
                    refreshFromString = "last_read";
                    break;
                case REFRESH_FROM_MANUAL_PULL:
                    refreshFromString = "pull";
                    break;
                default:
                    break;
            }
        }
        // dataFromCache is true only on the offline path; the last two flags tell the presenter
        // whether this is a refresh and whether the detail screen is open.
        getPresenter().queryData(mQueryId, dataFromCache, false, refreshFromString, mCity, extra,
            mIsPullingToRefresh, isClickToPluginDetail);
    }

    @Override
    public void refreshingWithoutListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47945, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47945, new Class[0], void.class);
            return;
        }
        // Shows the spinner for a running refresh without calling the refresh listener, so no
        // second query starts.
        if (mIsPullingToRefresh && mPullRefreshRecycler != null &&
            !mPullRefreshRecycler.isRefreshing()) {
            mPullRefreshRecycler.setRefreshingWithoutListener();
        }
    }

    /**
     * Returns true when an offline query should stop, false when it should go on and read the
     * local cache.
     */
    private boolean queryDataWithNoNetwork() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47946, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47946, new Class[0], boolean.class);
        }
        if (mIsPullingToRefresh) {
            // An offline refresh of an empty list with local pages reads the cache; any other
            // offline refresh ends the spinner and shows "network unavailable".
            if (mAdapter.hasNoneCellRef() && mListData.mLocalHasMore) {
                return false;
            }
            mIsPullingToRefresh = false;
            mPullRefreshRecycler.onRefreshComplete();
            showNotify(getString(R.string.network_unavailable), true);
            noDataLoadmoreFromPlugin();
            return true;
        } else if(!mListData.mLocalHasMore) {
            noDataLoadmoreFromPlugin();
            return true;
        }
        return false;
    }

    /**
     * Handles a presenter result: checks it belongs to the latest query, filters it, merges it
     * into mLastResultData as a refresh or a load more, redraws, may start a follow-up refresh,
     * and forwards the batch to an open detail screen.
     */
    @Override
    public void onArticleListReceived(boolean success,
                                      ArticleQueryObj articleQueryObj) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {success, articleQueryObj},
            this, changeQuickRedirect, false, 47947, new Class[]{boolean.class, ArticleQueryObj.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {success, articleQueryObj}, this, changeQuickRedirect, false, 47947, new Class[]{boolean.class, ArticleQueryObj.class}, void.class);
            return;
        }
        // A result for a destroyed view or an older query is dropped after telling an open detail
        // screen; mIsLoading stays true, matching the rule in queryData.
        if (!isViewValid()) {
            noDataLoadmoreFromPlugin();
            return;
        }
        if (articleQueryObj == null || mQueryId != articleQueryObj.mReqId) {
            noDataLoadmoreFromPlugin();
            return;
        }
        mIsLoading = false;
        updateLoadingStatus();
        // Statistics use the label of the refresh that started this query.
        getPresenter().statQueryResult(articleQueryObj, mRefreshType);
        mFooter.hide();
        // A refresh ends its spinner; a load more switches the load-more timestamp back on.
        if (mIsPullingToRefresh) {
            mPullRefreshRecycler.onRefreshComplete();
        } else {
            enableLoadMoreTimeStamp(true);
        }

        // Event labels: "newtab" for "__all__" otherwise "category", and "refresh" or "load_more".
        String category_prop = ("__all__".equals(mHuoshanEventParams.mCategoryName)) ? "newtab" : "category";
        String desc = (mIsPullingToRefresh) ? "refresh" : "load_more";

        // Failures are handled by errorType, which also informs the detail screen; nothing is
        // merged.
        if (!success) {
            errorType(articleQueryObj, category_prop, desc);
            return;
        } else {
            MobClickCombiner.onEvent(getActivity(), "load_status", category_prop + "_"
                    + desc + "_" + "done", 0, 0, FeedPerformanceTracer
                    .buildLoadStatusExtraJson(mContext, articleQueryObj));
        }

        // returnToTop is true when a local-first query was answered from local data, which later
        // starts a network refresh; fetchLocal also counts that case as a local fetch.
        boolean returnToTop = articleQueryObj.mTryLocalFirst && articleQueryObj.mDataFromLocal;
        boolean fetchLocal = articleQueryObj.mFetchLocal || returnToTop;
        // Holds hasNoneCellRef, so despite its name it is true when the adapter is empty.
        boolean hasData = mAdapter.hasNoneCellRef();
        // Unsupported ads are removed before the retrieve size is logged, and filterItem runs
        // before the filter size is logged, so the two monitors measure before and after
        // filterItem.
        filterUnsupportedAd(articleQueryObj.mData);
        monitorRequestRetrievetDataSize(articleQueryObj);
        filterItem(articleQueryObj.mData, articleQueryObj.mAdsItem);
        monitorRequestFilterData(articleQueryObj);
        List<CellRef> data = articleQueryObj.mData;
        // A null batch, or one with any cell type other than 49 or 69, is replaced by an empty
        // list and nothing from it is shown.
        if (data == null || hasOtherType(data)) {
            data = Collections.emptyList();
        }
        List<CellRef> cleanData = new ArrayList<>();
        if (!data.isEmpty()) {
            long viewTime = articleQueryObj.mLastQueryTime;
            // Network data uses the current time as view time. Example with last-read enabled: old
            // mLastMaxBehotTime 5000 and now 9000 give mLastReadTime 5000 and mLastMaxBehotTime
            // 9000.
            if (!articleQueryObj.mDataFromLocal) {
                viewTime = System.currentTimeMillis();
                if ((articleQueryObj.mMinBehotTime > 0 ||
                    (articleQueryObj.mMinBehotTime == 0 && articleQueryObj.mMaxBehotTime == 0)) &&
                    IsLastReadEnable()) {
                    if (mLastMaxBehotTime > 0) {
                        mLastReadTime = mLastMaxBehotTime;
                    }
                    mLastMaxBehotTime = viewTime;
                }
            }

            if (viewTime > 0) {
                mAppData.setCategoryViewTime(mHuoshanEventParams.mCategoryName, viewTime);
            }
        } else if (mIsPullingToRefresh && !articleQueryObj.mDataFromLocal) {
            // An empty network refresh still marks the category as viewed now.
            mAppData.setCategoryViewTime(mHuoshanEventParams.mCategoryName, System.currentTimeMillis());
        }
        boolean hasMore = false;
        boolean scrollToTop = false;
        // Kept because mIsPullingToRefresh is cleared below but later steps need to know this was
        // a refresh.
        boolean hasPullDown = mIsPullingToRefresh;
        if (mIsPullingToRefresh) {
            mIsPullingToRefresh = false;
            // A refresh of an empty adapter that got data within the refresh interval does not
            // start a follow-up refresh. Example: an interval of 600 gives 600000 ms, and a last
            // query 120000 ms ago is inside it, so returnToTop becomes false.
            if (hasData && !data.isEmpty() && articleQueryObj.mLastQueryTime > 0) {
                long currentTime = System.currentTimeMillis();
                long lastTime = articleQueryObj.mLastQueryTime;
                long interval = mAppData.getCategoryRefreshInterval() * 1000L;
                if (currentTime - lastTime < interval) {
                    returnToTop = false;
                    Logger.d("ArticleHuoshanFragment", "lastTime is " + lastTime + " and interval is " + interval);
                }
            }
            // With cells shown and new data, the old kept list is dropped when the minimum behot
            // time is 0 or below, or for a network answer that has more, so the new batch replaces
            // rather than tops the old one.
            if (!mAdapter.hasNoneCellRef() && !data.isEmpty()) {
                if (articleQueryObj.mMinBehotTime <= 0 || (!articleQueryObj.mFetchLocal && articleQueryObj.mHasMore)) {
                    mLastResultData.clear();
                }
            }

            cleanData = ArticleItemUtil.getCleanList(mLastResultData, data, false);
            int size = cleanData.size();
            int addNextShowSize = 0;
            JSONObject json = new JSONObject();
            try {
                json.put("fetch_num", size);
                MonitorToutiao.monitorStatusRate("hotsoon_video_request_fetch_number", 0, json);
            } catch (JSONException e1) {
                // pass
            }
            // 更新mLastTopTime
            if (mListData.mTopTime < articleQueryObj.mTopTime) {
                // The top time only moves forward.
                mListData.mTopTime = articleQueryObj.mTopTime;
            }

            // Zero new cells: only the bottom time and notify are updated, and local more is
            // cleared for a local fetch into an empty adapter. The early return skips the redraw,
            // the follow-up refresh and the message to the detail screen.
            if (size <= 0) {
                // 请求到0条数据
                if (hasData && articleQueryObj.mBottomTime > 0) {
                    mListData.mBottomTime = articleQueryObj.mBottomTime;
                }

                if (articleQueryObj.mFetchLocal) {
                    showNotify(R.string.network_unavailable, true);
                    if (hasData) {
                        mListData.mLocalHasMore = false;
                    }
                } else {
                    if (articleQueryObj.mAdsItem == null) {
                        showNotify((AdsAppItem) null, true);
                    } else {
                        showNotify(articleQueryObj.mAdsItem, false);
                    }

                }
                return;
            }
            // An ads item gives its own notify with the count, and addNextShowSize stops the plain
            // count notify below.
            if (articleQueryObj.mAdsItem != null) {
                showNotify(articleQueryObj.mAdsItem, false, size);
                addNextShowSize = 1;
            }
            // 请求到的数据从字典插入到现有的List头部，并且清空字典
            cleanData.addAll(mLastResultData);
            mLastResultData.clear();

            if (fetchLocal) {
                // Local fetch: the list is dirty when cells were already shown or the result is
                // not clean, and both more flags are set.
                mListData.mDirty = (!hasData || !articleQueryObj.mClean);
                mListData.mLocalHasMore = true;
                mListData.mHasMore = true;
            } else {
                // Network refresh: shows the count of new cells; when the server has no more the
                // footer says so while online.
                if (size > 0 && addNextShowSize == 0) {
                    showNotify(String.format(getString(R.string.pattern_update), size));
                }
                if (articleQueryObj.mHasMore) {
                    mListData.mDirty = false;
                    mListData.mLocalHasMore = true;
                    mListData.mHasMore = true;
                } else if (mFooter != null && mNetworkMonitor.isNetworkOn()) {
                    mFooter.showText(R.string.no_more_content);
                }
            }

            // Only a positive bottom time replaces the stored one.
            if (articleQueryObj.mBottomTime > 0) {
                mListData.mBottomTime = articleQueryObj.mBottomTime;
            }
            scrollToTop = true;
        } else {
            // Load more
            // local or remote
            hasMore = fetchLocal || articleQueryObj.mDataFromLocal;
            // In a load more, a local fetch keeps local more only while it returns cells; a
            // network fetch takes the server's flag.
            cleanData = ArticleItemUtil.getCleanList(mLastResultData, data, hasMore);
            if (articleQueryObj.mFetchLocal) {
                mListData.mLocalHasMore = hasMore = !cleanData.isEmpty();
                if (mListData.mLocalHasMore) {
                    mListData.mDirty = true;
                }
            } else {
                mListData.mHasMore = hasMore = articleQueryObj.mHasMore;
            }

            // The bottom time only moves back: e.g. stored 500 and new 300 give 300.
            if (articleQueryObj.mBottomTime > 0 &&
                mListData.mBottomTime > articleQueryObj.mBottomTime) {
                mListData.mBottomTime = articleQueryObj.mBottomTime;
            }
            if (mListData.mLocalHasMore) {
                mFooter.showMore();
            }
        }
        // A refresh restarts impression tracking.
        if (!TextUtils.isEmpty(desc) && "refresh".equals(desc)) {
            getPresenter().resetImpressions();
        }
        // A network refresh clears the stored last top items for this category.
        if (hasPullDown && !articleQueryObj.mDataFromLocal) {
            TiktokUtils.clearLastTopItems(getCategoryName());
        }
        // New cells are appended to the kept list and the adapter is reset from it; an empty
        // result only redraws and sets the load-more timestamp from hasMore.
        if (!cleanData.isEmpty()) {
            mLastResultData.addAll(cleanData);
            refreshList(true, true);
        } else {
            enableLoadMoreTimeStamp(hasMore);
            refreshList(true, false);
        }
        // A refresh jumps to the first cell.
        if (scrollToTop) {
            mRecyclerView.scrollToPosition(0);
        }

        // Follow-up auto refresh needs the category's foreground flag set by the background
        // callback, no return from detail, a local fetch, and the category not viewed recently or
        // the launch auto refresh setting on.
        boolean needAutoRefresh = ConstantAppData.inst().isAppForeground(mHuoshanEventParams.mCategoryName) &&
                !mResumeFromDetail &&
            fetchLocal && (!mAppData.isCategoryViewedRecently(mHuoshanEventParams.mCategoryName) ||
            mAppData.getAbSettings().isTTHuoshanTabLaunchAutoRefreshEnable());

        // The foreground flag is consumed so the follow-up happens once.
        if (needAutoRefresh) {
            ConstantAppData.inst().setAppForeground(mHuoshanEventParams.mCategoryName, false);
        }

        // Offline, or with no follow-up needed, the top time is stored when data exists; otherwise
        // a network refresh starts right away.
        if ((!returnToTop && !needAutoRefresh) || !mNetworkMonitor.isNetworkOn()) {
            if (!mLastResultData.isEmpty()) {
                long topTime = mListData.mTopTime;
                mAppData.setCategoryTopTime(mHuoshanEventParams.mCategoryName, topTime);
            }
        } else {
            mIsPullingToRefresh = true;
            // The value 0 makes queryData label this follow-up "enter_auto".
            mRefreshFrom = LOAD_MORE_FROM_AUTO;
            queryData();
        }
        // Runs after any follow-up query started above, so the detail screen still gets this
        // batch.
        sendMessageOfLoadmoreDataToPlugin(articleQueryObj);
    }

    /**
     * While the detail screen is open, posts message 6 with the batch and its has-more flag;
     * handleMsg then calls sendLoadMoreDataToPlugin.
     */
    private void sendMessageOfLoadmoreDataToPlugin(ArticleQueryObj articleQueryObj) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {articleQueryObj},
            this, changeQuickRedirect, false, 47948, new Class[]{ArticleQueryObj.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {articleQueryObj}, this, changeQuickRedirect, false, 47948, new Class[]{ArticleQueryObj.class}, void.class);
            return;
        }
        if (isClickToPluginDetail) {
            Message msg = Message.obtain();
            msg.what = 6;
            msg.obj = articleQueryObj.mData;
            msg.arg1 = (articleQueryObj.mHasMore) ? 1 : 0;

            // Example: last immediate send at 10000 ms and now 11500 ms is 1500 ms, under 3000, so
            // the message waits 3000 ms; the timestamp is updated only when sending without delay.
            long now = System.currentTimeMillis();
            // 距上次回调不足3秒时延后3秒发送
            if ((now - mLastArticleListReceivedTime) < 3000) {
                if (mHandler != null) {
                    mHandler.sendMessageDelayed(msg, 3000);
                }
            } else {
                mLastArticleListReceivedTime = now;
                if (mHandler != null) {
                    mHandler.sendMessageDelayed(msg, 0);
                }
            }
        }
    }

    /**
     * Reports the batch size after filterItem; skipped for a null batch.
     */
    private void monitorRequestFilterData(ArticleQueryObj articleQueryObj) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {articleQueryObj},
            this, changeQuickRedirect, false, 47949, new Class[]{ArticleQueryObj.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {articleQueryObj}, this, changeQuickRedirect, false, 47949, new Class[]{ArticleQueryObj.class}, void.class);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            if (articleQueryObj.mData != null) {
                json.put("filter_data_size", articleQueryObj.mData.size());
                MonitorToutiao.monitorStatusRate("hotsoon_video_request_filter_size", 0, json);
            }

        } catch (JSONException e1) {
        }
    }

    /**
     * Reports the batch size after the unsupported-ad filter; skipped for a null batch.
     */
    private void monitorRequestRetrievetDataSize(ArticleQueryObj articleQueryObj) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {articleQueryObj},
            this, changeQuickRedirect, false, 47950, new Class[]{ArticleQueryObj.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {articleQueryObj}, this, changeQuickRedirect, false, 47950, new Class[]{ArticleQueryObj.class}, void.class);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            if (articleQueryObj.mData != null) {
                json.put("retrievet_data_size", articleQueryObj.mData.size());
                MonitorToutiao.monitorStatusRate("hotsoon_video_request_retrieve_size", 0, json);
            }

        } catch (JSONException e1) {
        }

    }


    /**
     * Handles a failed query: shows the error, reports its code, and tells an open detail screen.
     */
    private void errorType(ArticleQueryObj articleQueryObj, String category_prop, String desc) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {articleQueryObj, category_prop, desc},
            this, changeQuickRedirect, false, 47951, new Class[]{ArticleQueryObj.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {articleQueryObj, category_prop, desc}, this, changeQuickRedirect, false, 47951, new Class[]{ArticleQueryObj.class, String.class, String.class}, void.class);
            return;
        }
        // Error 19 is shown only when the list is empty; every other error is always shown.
        boolean shouldShowNotify =
            articleQueryObj.mError != 19 ||
                mAdapter.hasNoneCellRef();
        if (shouldShowNotify) {
            showNotify(TTUtils.getApiErrorStringRes(articleQueryObj.mError));
        }

        // The spinner was already stopped by onArticleListReceived; here only the flag is cleared.
        if (mIsPullingToRefresh) {
            mIsPullingToRefresh = false;
        }

        // Error codes 12 to 17 and 19 map to named reasons; any other code is "unknown_error".
        String errorCode;
        switch (articleQueryObj.mError) {
            case 12:
                errorCode = "no_connections";
                break;

            case 13:
                errorCode = "connect_timeout";
                break;

            case 14:
                errorCode = "network_timeout";
                break;

            case 15:
                errorCode = "network_error";
                break;

            case 16:
                errorCode = "server_error";
                break;

            case 17:
                errorCode = "api_error";
                break;

            case 19:
                errorCode = "service_unavailable";
                break;

            default:
                errorCode = "unknown_error";
                break;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("stat", errorCode);
            MonitorToutiao.monitorStatusRate("hotsoon_video_request", 0, json);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The error status goes as the event value next to the "<prop>_<desc>_<reason>" label.
        MobClickCombiner.onEvent(getActivity(), "load_status", category_prop + "_"
                + desc + "_" + errorCode, articleQueryObj.mErrorStatus, 0,
            FeedPerformanceTracer.buildLoadStatusExtraJson(mContext, articleQueryObj));
        if (isClickToPluginDetail) {
            if (mListData != null) {
                sendLoadMoreDataToPlugin(null, mListData.mHasMore, true);
            } else {
                sendLoadMoreDataToPlugin(null, false, true);
            }
        }
    }

    /**
     * Called when a query goes to the network; for the latest query it shows the refresh spinner
     * and reports an enter refresh.
     */
    @Override
    public void onQueryNetwork(ArticleQueryObj obj) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {obj},
            this, changeQuickRedirect, false, 47952, new Class[]{ArticleQueryObj.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {obj}, this, changeQuickRedirect, false, 47952, new Class[]{ArticleQueryObj.class}, void.class);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        if (obj == null || mQueryId != obj.mReqId) {
            return;
        }
        // The spinner is shown without calling the refresh listener, so no second query starts.
        if (mIsPullingToRefresh && mPullRefreshRecycler != null &&
            !mPullRefreshRecycler.isRefreshing()) {
            mPullRefreshRecycler.setRefreshingWithoutListener();
        }
        if (mIsEnterRefresh) {
            mRefreshType = "enter_auto";
            sendHuoshanTabRefreshEvent("enter_auto");
            MonitorToutiao.monitorStatusRate("hotsoon_video_enter_auto_refresh", 0, new JSONObject());
        }
    }

    /**
     * Removes cells of type 49 with a positive app-download flag when the matching
     * UGCVideoInstallHelper check for their group source (19 or 16) returns true. Without an
     * activity nothing is removed.
     */
    private void filterItem(List<CellRef> dataList, AdsAppItem adsItem) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {dataList, adsItem},
            this, changeQuickRedirect, false, 47953, new Class[]{List.class, AdsAppItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {dataList, adsItem}, this, changeQuickRedirect, false, 47953, new Class[]{List.class, AdsAppItem.class}, void.class);
            return;
        }
        if (dataList == null) {
            return;
        }
        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        for (Iterator<CellRef> iterator = dataList.iterator(); iterator.hasNext(); ) {
            boolean needRemove = false;
            CellRef item = iterator.next();
            if (item == null) {
                continue;
            }

            if (item.cellType == 49 &&
                item.ugcVideoEntity != null &&
                item.ugcVideoEntity.raw_data != null) {
                UGCVideoEntity.UGCVideo ugcVideo = item.ugcVideoEntity.raw_data;
                if (ugcVideo.app_download != null && ugcVideo.app_download.flag > 0) {
                    // && binds tighter than ||, so this is (source 19 and its check) or (source 16
                    // and its check).
                    if (ugcVideo.group_source == 19 &&
                        UGCVideoInstallHelper.inst().isInstalledAweme(context) ||
                        ugcVideo.group_source == 16 &&
                            UGCVideoInstallHelper.inst().isInstalledHuoshan(context)) {
                        needRemove = true;
                    }
                }
            }

            if (needRemove) {
                iterator.remove();
            }
        }
    }

    /**
     * True when any cell is of a type other than 49 or 69; an empty list gives false.
     */
    private boolean hasOtherType(List<CellRef> dataList) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {dataList},
            this, changeQuickRedirect, false, 47954, new Class[]{List.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {dataList}, this, changeQuickRedirect, false, 47954, new Class[]{List.class}, boolean.class);
        }
        for (CellRef cellRef : dataList) {
            // 当前支持的类型:视频
            int cellType = cellRef.cellType;
            if (cellType != 49 && cellType != 69) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the numbered messages posted by the detail callbacks, onScrollBottom, queryData and
     * sendMessageOfLoadmoreDataToPlugin; nothing runs once the view is gone.
     */
    @Override
    public void handleMsg(Message msg) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {msg},
            this, changeQuickRedirect, false, 47955, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {msg}, this, changeQuickRedirect, false, 47955, new Class[]{Message.class}, void.class);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        switch (msg.what) {
            case 1: {
                Bundle bundle = msg.getData();
                if (bundle == null) {
                    return;
                }
                // Bundle key "changed" feeds the first refreshList argument and "reset_data" the
                // second.
                boolean bRefreshAd = bundle.getBoolean("changed");
                boolean isLoadMore = bundle.getBoolean("reset_data");
                refreshList(bRefreshAd, isLoadMore);
            }
            break;
            case 2: {

                // Message 2 makes the current detail cell fully visible and sends its location.
                ensurePositionCompletelyShownAndSendEvent(mCurPos + mRecyclerView.getHeaderViewsCount());
                break;
            }
            case 3:
                if(mRecyclerView == null){
                    return;
                }
                int offsetValue = -1;
                boolean isLast = false;
                int offset = msg.arg1;
                isLast = (boolean) msg.obj;
                // A positive offset moves to the next cell after mCurPos that can open the detail
                // page; e.g. mCurPos 4 with cell 5 not allowed and cell 6 allowed gives mCurPos 6.
                // If none is found, mCurPos is unchanged.
                if (offset > 0) {
                    int itemCount = mAdapter.getItemCount();
                    for (int i = (mCurPos + 1); i < itemCount; i++) {
                        if (mAdapter.canEnterShortVideoDetailPage(i)) {
                            mCurPos = i;
                            ensureFirstPositionCompletelyShownAndSendEvent(insertScorlledAdCount(mCurPos) + mRecyclerView.getHeaderViewsCount(), offsetValue);
                            break;
                        }
                    }
                } else {
                    // Otherwise the search goes backward from mCurPos - 1, or from mCurPos itself
                    // for the last item under strategy 2, and aligns with an offset of header
                    // count minus one.
                    int mcurPosOffest = mCurPos - 1;
                    int channelDecoupledStategy = AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy();
                    if(isLast && channelDecoupledStategy == 2){
                        mcurPosOffest = mCurPos;
                    }
                    // The bound check skips indexes past the adapter's end, which can happen after
                    // cells were removed.
                    for (int i = (mcurPosOffest); i >= 0; i--) {
                        if(i<mAdapter.getItemCount()&&mAdapter.canEnterShortVideoDetailPage(i)){
                            mCurPos = i;
                            offsetValue = mRecyclerView.getHeaderViewsCount() - 1;
                            ensureFirstPositionCompletelyShownAndSendEvent(insertScorlledAdCount(mCurPos) + mRecyclerView.getHeaderViewsCount(), offsetValue);
                            break;
                        }
                    }
                }


                break;
            // Messages 4 and 5 are the footer updates used while the detail screen is open.
            case 4:
                mFooter.showLoading();
                mFootLoading.setText(R.string.loading_article_label);
                break;
            case 5:
                mFooter.showText(R.string.no_more_content); // 没有更多可以下拉
                break;
            case 6:
                // A non-empty batch goes with its has-more flag; an empty one goes as null with
                // both has-more and error set to the arg1 flag.
                if (msg.obj != null && ((List) msg.obj).size() > 0) {
                    sendLoadMoreDataToPlugin((List<CellRef>) msg.obj, (msg.arg1 == 1), false);
                } else {
                    sendLoadMoreDataToPlugin(null, (msg.arg1 == 1), (msg.arg1 == 1));
                }
                break;
            default:
                break;

        }
    }

    /**
     * Sends the on-screen location of the cell at position to the detail screen.
     */
    private void sendEvent(final int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {position},
            this, changeQuickRedirect, false, 47956, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {position}, this, changeQuickRedirect, false, 47956, new Class[]{int.class}, void.class);
            return;
        }
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
            return;
        }
        // Posted so the scroll requested just before is laid out before the view holder is looked
        // up; a holder that is not a StaggerBaseViewHolder sends nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
                    this, changeQuickRedirect, false, 47993, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47993, new Class[0], void.class);
                    return;
                }
                RecyclerView.ViewHolder viewHolder =
                    mRecyclerView.findViewHolderForLayoutPosition(position);
                if (viewHolder instanceof StaggerBaseViewHolder) {
                    StaggerBaseViewHolder holder = (StaggerBaseViewHolder) viewHolder;
                    //取出需要的数据传到前面
                    UGCVideoUtils.sendLocationToShortVideoDetail(UGCVideoUtils
                        .getTabImageUrlJsonString(holder.mCoverView, holder.mImageUrl,
                            holder.mAvatarUrl, holder.mRootView.getBottom(),
                            StaggerListViewHolderManager.sRecyclerViewHeight,
                            (int) UIUtils.dip2Px(mContext, 1)));
                }
            }
        });
    }

    /**
     * Aligns position at the top with offsetValues, then reports its location.
     */
    private void ensureFirstPositionCompletelyShownAndSendEvent(int position, int offsetValues){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{position, offsetValues}, this, changeQuickRedirect, false, 47957, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position, offsetValues}, this, changeQuickRedirect, false, 47957, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        RecyclerViewUtils.ensureFirstPositionCompletelyShown(position, mRecyclerView, offsetValues);
        sendEvent(position);
    }

    /**
     * Makes position fully visible, then reports its location.
     */
    private void ensurePositionCompletelyShownAndSendEvent(int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {position},
            this, changeQuickRedirect, false, 47958, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {position}, this, changeQuickRedirect, false, 47958, new Class[]{int.class}, void.class);
            return;
        }
        RecyclerViewUtils.ensurePositionCompletelyShown(position, mRecyclerView);
        sendEvent(position);
    }

    @Override
    public void onCategoryEvent(String tag, boolean combineCategory) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {tag, combineCategory},
            this, changeQuickRedirect, false, 47959, new Class[]{String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {tag, combineCategory}, this, changeQuickRedirect, false, 47959, new Class[]{String.class, boolean.class}, void.class);
            return;
        }
        String category = "category";
        boolean isAllCategory = "__all__".equals(mHuoshanEventParams.mCategoryName);
        String eventTag = tag;
        // "__all__" uses event category "new_tab" with the tag as is. Otherwise, when asked, the
        // category name is appended: tag "tip_refresh" in category "x" becomes "tip_refresh_x".
        if (isAllCategory) {
            category = "new_tab";
        } else {
            if (combineCategory && tag != null && mHuoshanEventParams.mCategoryName != null) {
                eventTag = tag + "_" + mHuoshanEventParams.mCategoryName;
            }
        }
        JsonBuilder builder = new JsonBuilder();
        builder.put("category_id", mHuoshanEventParams.mCategoryName);
        builder.put("refer", mReferType);
        builder.put("concern_id", mConcernId);

        MobClickCombiner.onEvent(getActivity(), category, eventTag, 0, 0, builder.create());
    }

    @Override
    public void onEventV3(String event, String enterFrom, String categoryName,
                          long groupId, JSONObject logParams, JSONObject params) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {event, enterFrom, categoryName, groupId, logParams, params},
            this, changeQuickRedirect, false, 47960, new Class[]{String.class, String.class, String.class, long.class, JSONObject.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {event, enterFrom, categoryName, groupId, logParams, params}, this, changeQuickRedirect, false, 47960, new Class[]{String.class, String.class, String.class, long.class, JSONObject.class, JSONObject.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(event)) {
            return;
        }
        try {
            // params is copied through its string form, so filling keys below does not change the
            // caller's object.
            JSONObject json = (null == params) ? new JSONObject() : new JSONObject(params.toString());
            // Each key is added only when missing, so values the caller gave win.
            if (logParams != null && !json.has("log_pb")) {
                json.put("log_pb", logParams);
            }
            if(!json.has("enter_from")){
                json.put("enter_from", enterFrom);
            }
            if(!json.has("category_name")){
                json.put("category_name", categoryName);
            }
            if(!json.has("group_id")){
                json.put("group_id", groupId);
            }
            if(!json.has("_staging_flag")){
                json.put("_staging_flag", 1);
            }
            AppLogNewUtils.onEventV3(event, json);
        } catch (Exception e) {
            // Any failure, JSON or from logging, is reported instead of thrown.
            ExceptionMonitor.ensureNotReachHere(e);
        }
    }

    @Override
    public void onEvent(String tag) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {tag},
            this, changeQuickRedirect, false, 47961, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {tag}, this, changeQuickRedirect, false, 47961, new Class[]{String.class}, void.class);
            return;
        }
        // Events are sent under "new_tab".
        MobClickCombiner.onEvent(getActivity(), "new_tab", tag);
    }

    @Override
    public void onEvent(String tag, ItemIdInfo itemIdInfo) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {tag, itemIdInfo},
            this, changeQuickRedirect, false, 47962, new Class[]{String.class, ItemIdInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {tag, itemIdInfo}, this, changeQuickRedirect, false, 47962, new Class[]{String.class, ItemIdInfo.class}, void.class);
            return;
        }
        // Items without a positive group id are not reported.
        if (itemIdInfo == null || itemIdInfo.mGroupId <= 0) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", itemIdInfo.mItemId);
            json.put("aggr_type", itemIdInfo.mAggrType);
        } catch (JSONException e1) {
            // pass
        }

        MobClickCombiner.onEvent(getActivity(), "new_tab", tag, itemIdInfo.mGroupId, 0,
            json);
    }

    /**
     * Opens the detail screen for a clicked cell of type 49, handing it the feed state and the
     * cells that follow.
     */
    @Override
    public void handleItemClick(int position, View rootView, Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {position, rootView, bundle},
            this, changeQuickRedirect, false, 47963, new Class[]{int.class, View.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {position, rootView, bundle}, this, changeQuickRedirect, false, 47963, new Class[]{int.class, View.class, Bundle.class}, void.class);
            return;
        }
        // Click state is recorded before the type checks, so a failed click still resets the
        // position and removal counter.
        mCurRootView = new WeakReference<>(rootView);
        mCurPos = position;
        mStartPos = position;
        dislikeOrDeleteCount = 0;
        Object o = mAdapter.getRawItem(position);
        if (!CellRef.class.isInstance(o)) {
            Logger.d(TAG, "cell");
            ExceptionMonitor.ensureNotReachHere("!CellRef.class.isInstance(o)");
            return;
        }
        // The click event is sent for any CellRef, even one that cannot open the detail page.
        sendItemClickEvent();

        CellRef cellRef = (CellRef) o;
        if(cellRef.cellType==49){
            if (cellRef.ugcVideoEntity == null || cellRef.ugcVideoEntity.raw_data == null ||
                StringUtils.isEmpty(cellRef.ugcVideoEntity.raw_data.detail_schema)) {
                ExceptionMonitor.ensureNotReachHere("cellRef.ugcVideoEntity == null");
                return;
            }
            isClickToPluginDetail = true;
            String schema = cellRef.ugcVideoEntity.raw_data.detail_schema;
            // ParamsManager carries tab, has-more, sub tab, image info, cell list and enter type
            // to the detail screen.
            ParamsManager.inst().setIsOnHotsoonTab(mIsOnHotsoonTab);
            ParamsManager.inst().setHasMore(mListData.mHasMore?1:0);
            ParamsManager.inst().setHotsoonSubTab(mSubTabName);

            // Opened during a refresh: image info is set to "error" and isLoadingToDetail stops
            // message 3 until the next click.
            if(mIsLoading && mIsPullingToRefresh){
                ParamsManager.inst().setImageInfo("error");
                isLoadingToDetail = true;
            }else {
                isLoadingToDetail = false;
            }
            UrlBuilder builder = new UrlBuilder(schema);
            builder.addParam("enter_type", 1);
            builder.addParam("source_from", "video_feed");
            builder.addParam("is_on_hotsoon_tab", String.valueOf(mIsOnHotsoonTab));
            builder.addParam("has_more", mListData.mHasMore ? 1 : 0);
            builder.addParam("decoupling_category_name", "hotsoon_video_detail_draw");
            builder.addParam("list_entrance", mHuoshanEventParams.mListEntrance);
            builder.addParam("category", mHuoshanEventParams.mCategoryName);

            if (cellRef.ugcVideoEntity != null && cellRef.ugcVideoEntity.raw_data != null
                && cellRef.ugcVideoEntity.raw_data.app_download != null) {
                builder.addParam("app_download_flag", cellRef.ugcVideoEntity.raw_data.app_download.flag);
            }
            ArrayList<String> valueList = new ArrayList<>();
            // Fills valueList with the cells from position on and returns whether the adapter
            // holds more; card_size tells the detail screen how many were sent.
            hasLocalMoreData = mAdapter.prepareDataForDetail(position, valueList, mRecyclerView.getLastVisiblePosition());
            ParamsManager.inst().setVideoList(valueList);
            builder.addParam("card_size", valueList.size());
            ParamsManager.inst().setEnterDetailType(4);
            AppUtil.startAdsAppActivity(mContext, builder.build());
            // Cleared again by the exit callback.
            LocalSettings.getInstance().setIsInHotsoonDetail(true);
        }
    }

    @Override
    public int getListType() {
        // List type 1 feeds getSuffixLabel.
        return 1;
    }


    @Override
    public String getCategoryName() {
        return mHuoshanEventParams.mCategoryName;
    }

    @Override
    public void setBackRefreshSwitch(boolean supportBackPressRefresh) {
    }

    /**
     * The methods from here to getFirstVisiblePosition satisfy the interfaces with fixed answers
     * or empty bodies; no list view exists, since the feed is a RecyclerView.
     */
    @Override
    public boolean isLoadingLocal() {
        return false;
    }

    @Override
    public void saveList() {
    }

    @Override
    public void afterFeedShowOnResumed() {
    }

    @Override
    public int supportRefreshButton() {
        return 1;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public long getConcernId() {
        return mConcernId;
    }

    @Override
    public void onDeleteFavorClick(CellRef cellRef) {
    }

    @Override
    public AbsListView getListView() {
        return null;
    }

    @Override
    public void checkDayNightTheme() {
    }

    @Override
    public int getFirstVisiblePosition() {
        return 0;
    }

    @Override
    public void onViewScrollChanged(int deltaX, int deltaY, int scrollX, int scrollY) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {deltaX, deltaY, scrollX, scrollY},
            this, changeQuickRedirect, false, 47964, new Class[]{int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {deltaX, deltaY, scrollX, scrollY}, this, changeQuickRedirect, false, 47964, new Class[]{int.class, int.class, int.class, int.class}, void.class);
            return;
        }
        super.onViewScrollChanged(deltaX, deltaY, scrollX, scrollY);
        // The adapter is told about scrolls after the superclass has handled them.
        notifyAdapterListScroll();
    }
    public void notifyAdapterListScroll() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47965, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47965, new Class[0], void.class);
            return;
        }
        // Returns without an adapter; otherwise only asks the notify helper whether its view is
        // gone and ignores the answer.
        if (mAdapter == null) {
            return;
        }
        if (mNotifyViewHelper != null) {
            mNotifyViewHelper.isNotifyViewGone();
        }
    }

    @Override
    public int contextType() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47966, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47966, new Class[0], int.class);
        }
        return super.contextType();
    }

    @Override
    public void onLoadMoreClick() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47967, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47967, new Class[0], void.class);
            return;
        }
        // The source is recorded before the superclass starts the load; queryData resets it.
        mLoadMoreFrom = LOAD_MORE_FROM_CLICK;
        super.onLoadMoreClick();
    }

    /**
     * Finishes a dislike or delete recorded in mPendingItem: may toggle the article dislike and
     * send an event, removes stored rows, and clears the pending cell.
     */
    public void onVideoDislikeOrDelete(int type) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {type},
            this, changeQuickRedirect, false, 47968, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {type}, this, changeQuickRedirect, false, 47968, new Class[]{int.class}, void.class);
            return;
        }
        if (mPendingItem == null) {
            return;
        }
        int cellType = mPendingItem.cellType;
        SpipeItem article = null;
        boolean doesDislike = false;
        // Only type 0 on cell type 0 toggles the article's dislike flag, and the event is sent
        // only when the flag is now set; a second call undoes it without an event.
        if (type == 0) {
            if (cellType == 0) {
                article = mPendingItem.article;
                if (article == null) {
                    return;
                }
                article.mUserDislike = !article.mUserDislike;
                doesDislike = article.mUserDislike;
            }
            if (doesDislike) {
                sendDislikeEvent(mPendingItem, article);
            }
        }

        DBHelper db = DBHelper.getInstance(mContext);
        // Stored rows are deleted only for cell types CellRef.isOtherPersistentType accepts.
        if (db != null && CellRef.isOtherPersistentType(cellType)) {
            db.deleteCategoryOther(cellType, mPendingItem.key, mPendingItem.category);
        }
        mPendingItem = null;
    }

    private void sendDislikeEvent(CellRef cellRef, ItemIdInfo itemIdInfo) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {cellRef, itemIdInfo},
            this, changeQuickRedirect, false, 47969, new Class[]{CellRef.class, ItemIdInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {cellRef, itemIdInfo}, this, changeQuickRedirect, false, 47969, new Class[]{CellRef.class, ItemIdInfo.class}, void.class);
            return;
        }
        // No filter words, cell or id info means no event.
        if (cellRef == null || cellRef.filterWords == null || itemIdInfo == null) {
            return;
        }
        String label = "";

        JSONObject json = new JSONObject();
        try {
            json.put("category_name", getCategoryName());
            json.put("itemId", itemIdInfo.mItemId);
            json.put("aggrType", itemIdInfo.mAggrType);
            JSONArray jsonArray = new JSONArray();
            for (FilterWord filterWord : cellRef.filterWords) {
                if (filterWord == null) {
                    continue;
                }
                if (filterWord.isSelected) {
                    jsonArray.put(filterWord.id);
                }
            }
            json.put("filter_words", jsonArray);

            // Example: two filter words with one selected gives one id in "filter_words" and label
            // "confirm_with_reason"; none selected gives "confirm_no_reason".
            if (jsonArray.length() == 0) {
                label = "confirm_no_reason";
            } else {
                label = "confirm_with_reason";
            }
            if(!StringUtils.isEmpty(cellRef.logExtra)){
                json.put("log_extra", cellRef.logExtra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobClickCombiner
                .onEvent(mContext, "dislike", label, itemIdInfo.mGroupId, 0, json);
    }

    /**
     * Sends a batch to the detail screen through CallbackCenter with method "notifyLoadMoreData".
     */
    private void sendLoadMoreDataToPlugin(List<CellRef> data, boolean hasMore,
                                          boolean isError) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {data, hasMore, isError},
            this, changeQuickRedirect, false, 47970, new Class[]{List.class, boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {data, hasMore, isError}, this, changeQuickRedirect, false, 47970, new Class[]{List.class, boolean.class, boolean.class}, void.class);
            return;
        }
        ShortVideoTransInfoInModel inModel = new ShortVideoTransInfoInModel();
        List<String> list = new ArrayList<>();
        // Only UGCVideoCell cells with non-empty jsonData go into the list; null data sends an
        // empty list.
        for (int i = 0; data != null && i < data.size(); i++) {
            CellRef cell = data.get(i);
            if (cell != null && !StringUtils.isEmpty(cell.jsonData)) {
                if (cell instanceof UGCVideoCell) {
                    list.add(cell.jsonData);
                }
            }
        }
        inModel.setData(list).setHasMore(hasMore).setError(isError).setMethod(
            "notifyLoadMoreData");
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_TRANSINFO_IN,
            inModel);
    }

    @Override
    public void setScreenStatus(boolean isVisible) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {isVisible},
            this, changeQuickRedirect, false, 47971, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {isVisible}, this, changeQuickRedirect, false, 47971, new Class[]{boolean.class}, void.class);
            return;
        }
        // Screen visibility is handled as user visibility.
        setUserVisibleHint(isVisible);
    }

    /**
     * True when the category is the favourite category and the message is not flagged as from the
     * tab.
     */
    private boolean isFavoriteTransData(String catrgoryName, boolean isHotsoonTab) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {catrgoryName, isHotsoonTab},
            this, changeQuickRedirect, false, 47972, new Class[]{String.class, boolean.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {catrgoryName, isHotsoonTab}, this, changeQuickRedirect, false, 47972, new Class[]{String.class, boolean.class}, boolean.class);
        }
        if (TextUtils.isEmpty(catrgoryName) || !catrgoryName
            .equals(mHuoshanEventParams.mFavCategoryName)) {
            return false;
        }else{
            return !isHotsoonTab;
        }

    }

    private boolean isCurrentTransData(String catrgoryName, String subTabName, boolean isHotsoonTab) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {catrgoryName, subTabName, isHotsoonTab},
            this, changeQuickRedirect, false, 47973, new Class[]{String.class, String.class, boolean.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {catrgoryName, subTabName, isHotsoonTab}, this, changeQuickRedirect, false, 47973, new Class[]{String.class, String.class, boolean.class}, boolean.class);
        }
        // The category must match; with no sub tab in the message the tab flags must match,
        // otherwise the sub tab names must be equal. Example: message sub tab "a" with this page's
        // sub tab "a" passes; an empty mSubTabName rejects it.
        if (TextUtils.isEmpty(catrgoryName) || !catrgoryName
            .equals(mHuoshanEventParams.mCategoryName)) {
            return false;
        }
        if(TextUtils.isEmpty(subTabName)){
            if(mIsOnHotsoonTab != isHotsoonTab){
                return false;
            }
        }else{
            if(TextUtils.isEmpty(mSubTabName) || !mSubTabName.equals(subTabName)){
                return false;
            }
        }
        return true;
    }

    public MainContext getHuoshanTabContext() {
        // Returns the fragment-backed MainContext below.
        return mHuoshanTabContext;
    }

    /**
     * MainContext backed by this fragment: it exposes the fragment, the presenter's first cells
     * and back-press refresh, and answers every other call with a fixed value or nothing.
     */
    private MainContext mHuoshanTabContext = new MainContext() {
        @Override
        public Fragment getCurrentFragment() {
            return ArticleHuoshanFragment.this;
        }

        @Override
        public IMainTabFragment getCurrentMainTabFragment() {
            return ArticleHuoshanFragment.this;
        }

        @Override
        public boolean isViewCategory() {
            return true;
        }

        @Override
        public void getCurrentList(int count, List<CellRef> list) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {count, list},
                this, changeQuickRedirect, false, 47983, new Class[]{int.class, List.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[] {count, list}, this, changeQuickRedirect, false, 47983, new Class[]{int.class, List.class}, void.class);
                return;
            }
            // Adds up to count cells from the presenter's data: count 10 with 25 cells adds 10,
            // with 6 cells adds all 6; count 0 or a null list adds nothing.
            if (list == null || count <= 0) {
                return;
            }
            TiktokFeedPresenter feedPresenter = getPresenter();
            if (feedPresenter != null) {
                if (count > 0 && feedPresenter.getData().size() > count) {
                    List<CellRef> subList = feedPresenter.getData().subList(0, count);
                    list.addAll(subList);
                } else {
                    list.addAll(feedPresenter.getData());
                }
            }
        }

        @Override
        public void onLastReadShow() {
        }

        @Override
        public void onListViewScrollStateChanged(int scrollState) {
        }

        @Override
        public boolean canShowNotify() {
            return false;
        }

        @Override
        public void setSwitchCategory(CategoryItem item) {

        }

        @Override
        public boolean getUseTabTip() {
            return false;
        }

        @Override
        public int getFirstVisiblePosition() {
            return 0;
        }

        @Override
        public CharSequence getCurrentTabId() {
            return null;
        }

        @Override
        public int getCurrentItem() {
            return 0;
        }

        @Override
        public void handleCategoryTip(String category, String tip, String avatarUrl) {
        }

        @Override
        public void switchCategory(CategoryItem item, int mode) {
        }

        @Override
        public void addIRecentFragment(IMainTabFragment fragment) {
        }

        @Override
        public boolean doBackPressRefresh() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 47984, new Class[0], boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47984, new Class[0], boolean.class);
            }
            if (isViewValid()) {
                // Source 4 counts as a tab refresh in handleRefreshClick.
                handleRefreshClick(4);
                String category = getCategory();
                if (category != null) {
                    onBackPressRefreshEvent(category);
                }
                return true;
            }

            // Back-press counts as handled whether or not the view is valid.
            return true;
        }

        private void onBackPressRefreshEvent(String category) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {category},
                this, changeQuickRedirect, false, 47985, new Class[]{String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[] {category}, this, changeQuickRedirect, false, 47985, new Class[]{String.class}, void.class);
                return;
            }
            Bundle bundle = new Bundle();
            CategoryItem categoryItem = CategoryManager.getInstance(getActivity()).getCategoryItem(category);
            bundle.putString("category_name", category);
            bundle.putString("refresh_type", "click_return");
            bundle.putInt("refer", 1);
            // concern_id is sent empty when the category manager does not know the category.
            bundle.putString("concern_id",  categoryItem != null ?  categoryItem.concernId : "");
            AppLogNewUtils.onEventV3Bundle("category_refresh", bundle);
        }

        @Override
        public void onBackPressRefresh() {
        }

        @Override
        public boolean showTipsFor(String category) {
            return false;
        }

        // This context never reports the fragment as primary.
        @Override
        public boolean isPrimaryPage(IMainTabFragment fragment) {
            return false;
        }

        @Override
        public WebArticlePreloadHelper getPreloadHelper() {
            return null;
        }

        @Override
        public void updateCategoryTip(String category) {
        }

        @Override
        public void setCurScreenStatus(boolean isVisible) {

        }

        @Override
        public long postDelayWhenFeedClick() {
            return 0;
        }

        @Override
        public String getCategory() {
            return "hotsoon_video";
        }

        @Override
        public void onUserPullToRefresh() {

        }

        @Override
        public void onLoadingStatusChanged(IMainTabFragment fragment) {

        }
    };

    private void sendItemClickEvent() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],
            this, changeQuickRedirect, false, 47974, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47974, new Class[0], void.class);
            return;
        }
        if(getActivity()==null){
            return;
        }
        // The hosting activity's simple class name is sent as "enter_from".
        String className=getActivity().getClass().getSimpleName();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("enter_from",className);
            AppLogNewUtils.onEventV3( "all_feed_item_click",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void filterUnsupportedAd(List<CellRef> dataList) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {dataList},
            this, changeQuickRedirect, false, 47975, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {dataList}, this, changeQuickRedirect, false, 47975, new Class[]{List.class}, void.class);
            return;
        }
        if (dataList == null || dataList.size() == 0) return;
        for (Iterator<CellRef> it = dataList.iterator(); it.hasNext(); ) {
            CellRef ref = it.next();
            if (ref == null) continue;
            // Cells of type 69 that isAdSupported rejects are removed in place.
            if (ref.cellType == 69 && !isAdSupported(ref)) {
                it.remove();
            }
        }
    }

    private boolean isAdSupported(CellRef ref) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {ref},
            this, changeQuickRedirect, false, 47976, new Class[]{CellRef.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {ref}, this, changeQuickRedirect, false, 47976, new Class[]{CellRef.class}, boolean.class);
        }
        if (ref == null) return false;
        // Cells with mTTFeedAd depend on a settings flag; cells with UGC ad data are accepted for
        // types "app", "web" and "action"; all others are rejected.
        if (ref.mTTFeedAd != null) {
            return AppData.inst().getAppSettings().isTiktokUseWangMengAd();
        } else if (ref.ugcVideoEntity != null && ref.ugcVideoEntity.raw_data != null && ref.ugcVideoEntity.raw_data.ugc_ad_data != null) {
            return "app".equals(ref.ugcVideoEntity.raw_data.ugc_ad_data.type) || "web".equals(ref.ugcVideoEntity.raw_data.ugc_ad_data.type) || "action".equals(ref.ugcVideoEntity.raw_data.ugc_ad_data.type);
        } else {
            return false;
        }

    }

    /**
     * 当前子TAB之前滑动时，插入广告后位置转换
     */
    private int insertScorlledAdCount(int scorlledPos) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {scorlledPos},
            this, changeQuickRedirect, false, 47977, new Class[]{int.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[] {scorlledPos}, this, changeQuickRedirect, false, 47977, new Class[]{int.class}, int.class);
        }
        // Returns the input unchanged without an adapter, with no data, when mStartPos is not
        // below it, or when it is out of range.
        if (mAdapter == null) {
            return scorlledPos;
        }
        List<CellRef> data = mAdapter.getData();
        if (data.size() == 0 || mStartPos >= scorlledPos || scorlledPos >= data.size())
            return scorlledPos;
        // Each ad cell (type 69) between mStartPos and the target moves the target one further,
        // and the loop bound grows with it. Example: start 2, target 5, ad cells at 3 and 6: at i
        // 3 the target becomes 6, the loop reaches 6, finds another ad and returns 7.
        for (int i = mStartPos; i <= scorlledPos; i++) {
            CellRef ref = data.get(i);
            if (ref == null) continue;
            if (ref.cellType == 69) {
                scorlledPos++;
            }
            // Stops once the target reaches the end of the data.
            if (scorlledPos >= data.size()) {
                break;
            }
        }
        return scorlledPos;
    }
    /**
     * 子TAB切换之后是否刷新
     */
    private boolean checkTabSwitchAutoRefresh(int state) {

        // Returns false for every state, so onSetAsPrimaryPage relies only on the recently-viewed
        // check.
        return false;
    }
}
