/*
 * Hosts one feed category's article list. In doOnActivityCreated it takes a preloaded
 * FeedDataProvider for the category, or builds a new one, then binds the provider's observable
 * fields to the loading animation, footer, sub-channel strip and notify bar through
 * ViewDataBinding. User and lifecycle triggers record why a load is wanted in mRefreshFrom,
 * mLoadMoreFrom, mForce, mRefreshFromString and mIsPullingToRefresh. These triggers are a pull, a
 * refresh click, scrolling near the end, resume and becoming the primary page, and queryData reads
 * those fields, resets them, and calls the provider's pullRefresh or loadMore. The provider
 * reports back through onQueryNetwork, onArticleListReceived and futureResolveData, which places a
 * last-read marker row in the list. With lazy loading on, view and data setup is deferred from
 * onViewCreated and onActivityCreated to ensureInitialized, so doOnViewCreated must run before
 * doOnActivityCreated.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.common.monitor.MonitorFPS;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.databinding.OnDataChangedCallback;
import com.bytedance.common.databinding.ViewDataBinding;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.handmark.pulltorefresh.library.OnOverScrollListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.ad.wangmeng.WangMengFeedAdMergeOverEvent;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.UITestCaseHelper;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.app.PushGuideDialog;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.detail.model.ArticleDetailCache;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailMediator;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.FeedData;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.feed.IArticleRecentFragment;
import com.ss.android.article.base.feature.feed.IArticleViewHolder;
import com.ss.android.article.base.feature.feed.IUgcArticleViewHolder;
import com.ss.android.article.base.feature.feed.dataprovider.DataProviderPreloadManager;
import com.ss.android.article.base.feature.feed.dataprovider.FeedDataArguments;
import com.ss.android.article.base.feature.feed.dataprovider.FeedDataProvider;
import com.ss.android.article.base.feature.feed.dataprovider.FeedQueryParams;
import com.ss.android.article.base.feature.feed.holder.ArticleViewHolder;
import com.ss.android.article.base.feature.feed.presenter.ArticleListData;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread;
import com.ss.android.article.base.feature.feed.presenter.LastReadDataManager;
import com.ss.android.article.base.feature.feed.presenter.RefreshAdManager;
import com.ss.android.article.base.feature.feedcontainer.FeedListAdapter;
import com.ss.android.article.base.feature.impression.FeedImpressionManager;
import com.ss.android.article.base.feature.main.FeedFragment;
import com.ss.android.article.base.feature.main.IMainTabFragment;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.SSAdLoadingLayout;
import com.ss.android.article.base.ui.SingleLineLinerLayout;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.article.base.utils.NotificationsUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.common.module.SubEntranceItem;
import com.ss.android.article.common.module.VideoDependManager;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.article.common.view.IAssociatedScrollDownLayout;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.common.view.ScrollDownLayout;
import com.ss.android.feed.R;
import com.ss.android.image.AvatarLoader;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.ImpressionSaveData;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ChargeLockScreenHelper;
import com.ss.android.newmedia.app.DailyRemindHelper;
import com.ss.android.newmedia.message.MessageConfig;
import com.ss.android.theme.ThemeR;
import com.ss.android.util.TraceTimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one feed category. As the provider's ProviderCallbacks it receives load progress
 * and results, and as an SSCallback it is told about client city changes through CallbackCenter.
 * Most public methods depend on doOnActivityCreated having run first, because it creates
 * mFeedDataProvider, mAdapter and mImpressionManager.
 */
public class ArticleRecentFragment extends ArticleListFragment implements IArticleRecentFragment,
        FeedDataProvider.ProviderCallbacks, IMainTabFragment, IAssociatedScrollDownLayout, SSCallback {
    /**
     * 分类最近模块
     */

    public static final String BUNDLE_ENTER_TYPE = "enter_type";    // Fragment参数中enter_type

    /**
     * Event name for the pull statistics sent from the statistics listener in doOnActivityCreated;
     * the two constants below are passed with it as labels, one for a pull that started and one
     * for a pull that was cancelled.
     */
    protected static final String PULL_REFRESH = "pull_refresh"; //下拉刷新的事件片段
    protected static final String PULL_REFRESH_CANCEL_COUNT = "pull_refresh_cancel_count"; //取消下拉刷新事件片段
    protected static final String PULL_REFRESH_COUNT = "pull_refresh_count"; //下拉刷新计数事件片段

    protected String mScreenName;
    /**
     * Stored as the tag of mNotifyView when the category tip is on screen. checkCategoryTip
     * compares the tag and the text to avoid showing the same tip twice, and doHideNotify,
     * onClickNotifyText and onClickNotifyCancel give this action their own handling.
     */
    protected static final int NOTIFY_ACTION_CATE_TIP = 100;
    /**
     * Passed as the second constructor argument of FeedImpressionManager in doOnActivityCreated.
     */
    private static final int IMPRESSION_LRU_CACHE_COUNT = 14;
    private static final String LAST_LOCATION_PERMISSION_REQUEST_TIME = "last_location_permission_request_time";
    /**
     * Used in futureResolveData: a regular last-read marker may only be inserted after at least
     * this many leading cells, unless the refresh came from a dislike.
     */
    private static final int LAST_READ_MIN_COUNT = 5;
    /**
     * Used in futureResolveData: a marker for content older than 24 hours is only inserted when
     * the first old cell is at index 60 or later, unless the refresh came from a dislike.
     */
    private static final int LAST_READ_TOO_EARLY_MIN_COUNT = 60;
    
    /**
     * Static, so shared by every instance. supportLazyLoad returns it, and afterFeedShowOnResumed
     * sets it to false, after which every fragment of this class, including ones created later,
     * initializes immediately in onViewCreated and onActivityCreated.
     */
    public static boolean mLazyLoad = true;

    public static final int FEED_FLAG_PANEL_WEATHER_ENTRY = 1;

    /**
     * Values of mLoadMoreFrom. The field rests at the automatic value, onLoadMoreClick switches it
     * to the click value, and queryData passes it to FeedQueryParams.loadMore and resets it to the
     * automatic value.
     */
    private static final int LOAD_MORE_FROM_AUTO = 0;
    private static final int LOAD_MORE_FROM_CLICK = 1;

    /**
     * Log tag used by the verbose logs in onSetAsPrimaryPage and checkCategoryTip.
     */
    static final String TAG = "ArticleRecentFragment";
    /**
     * Assigned from the CategoryManager singleton in doOnActivityCreated.
     */
    CategoryManager mCateMgr;

    protected String extra;
    /**
     * Sum of the milliseconds between each onResume (which stamps mResumeTime) and the following
     * onPause.
     */
    private long mActiveStayDuration;
    /**
     * Non-null only when the pull-to-refresh header is an SSAdLoadingLayout, so every ad handler
     * below checks it before use.
     */
    private SSAdLoadingLayout mAdHeader;
    private String mApiParam;
    protected int mCategoryArticleType;
    protected String mCategoryCity;
    private String mCategoryId;
    protected String mCategoryName;
    protected String mCity;
    protected String mConcernDetailVideoQueryDict;
    /**
     * Created in beginDataBinding and unbound in onDestroyView so the provider's fields stop
     * calling back into a dead view.
     */
    private ViewDataBinding mDataBinding;
    private View mDevider;
    private boolean mHasTips;
    protected boolean mIsFromConcernDetailVideo;
    /**
     * Largest pull-down offset seen while the list is in RELEASE_TO_REFRESH state;
     * handleRefreshAdTouchEvent turns it into a percentage and resets it to 0.
     */
    private int mMaxOffset;
    /**
     * Created in onCreate only when the FPS switch is on; onScrollStateChanged starts it when
     * scrolling begins and skips it when null.
     */
    private MonitorFPS mMonitorFPS;
    /**
     * Kept in a field as the hook handed to mPullRefreshList.setOnTouchHook; on touch-up it
     * reports the ad exposure percentage.
     */
    private PullToRefreshBase.h mOnTouchHook;
    /**
     * Read from the "on_video_tab" argument; it picks the "video" suffix in getCategoryNameWithTab
     * and makes contextType return 1.
     */
    private boolean mOnVideoTab;
    private String mPostContentHint;
    private long mResumeTime;
    /**
     * Screen height in pixels, read lazily on the first checkPlayVideo pass that finds an autoplay
     * cell and reused afterwards.
     */
    private Integer mScreenHeight;
    protected SingleLineLinerLayout mSearchLayout;
    private int mShowEtStatus;

    /**
     * Set by onActivityResult when the detail page (request 110) returns RESULT_OK; onResume then
     * restores the list saved in AppData and clears the flag.
     */
    protected boolean mPendingDetailResult = false; //处理从详情页了来的事件
    /**
     * Set by onCallback on a client city change and handled and cleared in onResume; while set,
     * onResume does not start its empty-list query.
     */
    protected boolean mPendingChoseCityResult = false; //切换城市列表的事件
    /**
     * Keeps the "local_news_failed" event to one send per doOnActivityCreated, which resets it.
     */
    private boolean mLocalNewsFailedSent = false;
    /**
     * Sub-channel rows; onDayNightThemeChanged recolors each row, its parent, the parent's image
     * children and the row's text children.
     */
    protected List<LinearLayout> mSubchannelLayoutList = new ArrayList<>();
    private int mMorePos = -1;
    /**
     * Weak so the fragment does not keep a finished query thread alive; tryCancelPrevQuery cancels
     * whatever it still points to and drops it.
     */
    private WeakReference<ArticleQueryThread> mQueryRef = null;
    /**
     * Highest "first visible + visible count" reached in onScroll. The first call only records it,
     * and each later increase logs one load_more event, so scrolling back up and down again does
     * not re-log rows already reached.
     */
    private int mBottom = -1;
    private boolean mBottomFirst = true;
    /**
     * True after doOnActivityCreated; the first onResume only updates the loading state, and later
     * resumes are allowed to trigger the automatic refresh.
     */
    private boolean mFirstResume = true;
    private boolean mShowDislikeTip = false;

    /**
     * Copied in onResume from the last-read record of this category when last-read is enabled.
     */
    private long mLastMaxBehotTime, mLastReadTime;

    /**
     * Shared with mAuthorVideoAvatarLoader and cancelled in onDestroy.
     */
    private TaskInfo mTaskInfo;
    private ImageManager mImageManager;
    private AvatarLoader mAuthorVideoAvatarLoader;
    /**
     * -1 means logged out. checkLoginStatus compares it with the account state and updates it
     * whenever they differ.
     */
    private long mUserId = -1L;
    /**
     * doPullDownToRefresh sets it on the first pull; from the second pull on, the "__all__"
     * category also checks the push permission dialog.
     */
    private boolean mIsPullRefreshManual = false;
    /**
     * Null until doOnActivityCreated; until then getData and getListData fall back to the
     * inherited mData and mListData.
     */
    protected FeedDataProvider mFeedDataProvider = null;
    private boolean mIsAdShowFull;
    private boolean mIsAdShowPart;
    /**
     * Starts true so no percentage is reported until a pull in RELEASE_TO_REFRESH has cleared it
     * in handleRefreshAdScroll.
     */
    private boolean mIsAdShowPct = true;
    /**
     * Code for what triggered the next refresh, set here to 0 (automatic), 1 (tab), 2 (refresh
     * click), 3 (new-content button or back press), 4 (auto refresh on resume), 5 (tip click), 6
     * (notify bar click), 7 (pull), 9 (category tip) or 11. queryData reads it and resets it to
     * -1; onPullDownToRefresh logs pull events only while it is 0 or less.
     */
    int mRefreshFrom = -1;
    /**
     * When set, it replaces the label queryData would derive from mRefreshFrom; queryData clears
     * it on every call.
     */
    String mRefreshFromString;
    private int mLoadMoreFrom = 0;
    private int mOffsetRes = 0;
    /**
     * -1 unless the "wenda_refer_type" argument sets it; the list-data binding shows "no more
     * content" only when it is not -1.
     */
    int mWendaReferType = -1;
    /**
     * Set by onPullRefresh so its query goes out even while a load is running; queryData reads it
     * and resets it to false.
     */
    private boolean mForce = false;
    /**
     * Cleared in onSetAsPrimaryPage when position 1 becomes visible.
     */
    private Map<String, String> mEnterEventContext = new HashMap<>();
    private List<CellRef> mDraftsList = null;
    private boolean mIsEnterRefresh = false;
    /**
     * Set to true whenever queryData starts a load and to false once onQueryNetwork reports the
     * network phase; isLoadingLocal combines it with isLoading.
     */
    protected boolean mIsLoadingLocal = true;
    /**
     * Guards ensureInitialized so the deferred setup runs at most once; doOnActivityCreated also
     * sets it when the lifecycle path runs first.
     */
    private boolean mInitialized = false;
    /**
     * Consumed by onSetAsPrimaryPage or onArticleListReceived, which then ask the main context's
     * onBackPressRefresh and clear it.
     */
    private boolean mIsBackRefresh; //手机back键用于刷新
    protected boolean mHaveAddSubChannel;
    /**
     * Registered with the ImpressionHelper singleton in doOnActivityCreated and unregistered in
     * onDestroyView. It returns null while mImpressionManager is missing; clearSession picks
     * packAndClearImpressions over packImpressions so a session is handed out once.
     */
    private ImpressionHelper.OnPackImpressionsCallback mOnPackImpressionsCallback = new ImpressionHelper.OnPackImpressionsCallback() {
        @Override
        public List<ImpressionSaveData> onPackImpressions(final long concernId, boolean clearSession) {
            if(PatchProxy.isSupport(new Object[]{new Long(concernId),new Byte(clearSession ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,38044, new Class[]{long.class,boolean.class},List.class)){
                return (List) PatchProxy.accessDispatch(new Object[]{new Long(concernId),new Byte(clearSession ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,38044, new Class[]{long.class,boolean.class},List.class);
            }
            if(mImpressionManager != null){
                List<ImpressionSaveData> impressions = null;
                if (clearSession) {
                    impressions = mImpressionManager.packAndClearImpressions();
                } else {
                    impressions = mImpressionManager.packImpressions();
                }
                return impressions;
            }
            return null;
        }
    };
    /**
     * Created in doOnActivityCreated; paused and resumed with visibility and emptied into
     * ImpressionHelper in onDestroyView.
     */
    private FeedImpressionManager mImpressionManager;
    /**
     * Set by onEnterFromOtherCategory when AppData has a pull tip for this category. It is cleared
     * by a local-only load, by network data or by refreshByCategoryTip, and while set
     * checkCategoryTip shows no tab tip.
     */
    private boolean mPendingPullRefresh = false;

    /**
     * Consulted by the PatchProxy guard at the top of most methods here: when isSupport reports a
     * replacement for that method's id, accessDispatch runs it and the method returns without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37949, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37949, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Registration lets onFeedWangMengAdMergeOver receive bus events; onDestroyView and
        // onDestroy both unregister.
        BusProvider.register(this);
        Bundle args = null;
        // Arguments set on the fragment win; getExtraArguments is a fallback that returns null in
        // this class, leaving mCategoryName and mCategoryId null when there are no arguments.
        if (getArguments() == null) {
            args = getExtraArguments();
        } else {
            args = getArguments();
        }
        if (args != null) {
            //handle args
            mCategoryName = args.getString("category");
            mCategoryId = args.getString("category_id");
        }
        // Created once, only when the FPS switch is on, and tagged with the "feed" scene.
        if(mMonitorFPS == null && MonitorToutiao.getFpsSwitchStatus())
        {
            mMonitorFPS =  new MonitorFPS(getContext(), "feed");
        }
    }

    /**
     * 设置view的顶部外边距
     *
     * @param topValue 顶部外边距
     * @param pullRefreshList 目标view
     */
    private static void setContentLayoutMargin(int topValue, View pullRefreshList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(topValue), pullRefreshList}, null, changeQuickRedirect, true, 37950, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(topValue), pullRefreshList}, null, changeQuickRedirect, true, 37950, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
            return;
        }
        // Ignores a null view and views whose layout params carry no margins; setLayoutParams is
        // called again so the changed margin takes effect in the next layout.
        if (pullRefreshList != null && pullRefreshList.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pullRefreshList.getLayoutParams();
            params.topMargin = topValue;
            pullRefreshList.setLayoutParams(params);
        }
    }

    /**
     * Runs only the base view setup, then the full setup in doOnViewCreated when lazy loading is
     * off or this page is primary; otherwise ensureInitialized runs it later with the root saved
     * here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 37951, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 37951, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleRecentFragment#onViewCreatedBegin:" + getCategoryName());
        // Saved before the check below so ensureInitialized can later pass the same root to
        // doOnViewCreated.
        mRootView = view;
        super.superOnViewCreated(view, savedInstanceState);
        if (!supportLazyLoad() || isPrimaryPage()) {
            doOnViewCreated(mRootView);
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleRecentFragment#onViewCreatedEnd:" + getCategoryName());
    }


    // 因为懒加载，fragment的onViewCreated方法可能不能被调用，改到这个方法来处理
    @Override
    public void doOnViewCreated(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37952, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37952, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The extra layout is inflated into the root view and attached; a value of 0 or less skips
        // it.
        int extraLayout = getExtraLayout();
        if (extraLayout > 0) {
            LayoutInflater.from(getActivity()).inflate(extraLayout, (ViewGroup) view, true);

        }

        mRootView = view;

        // Adapter views do not accept addView, so the digg overlay is only added to other view
        // groups; a failure is swallowed and leaves mDiggAnimationView as it was.
        if (mRootView instanceof ViewGroup && !(mRootView instanceof AdapterView<?>)) {
            try {
                mDiggAnimationView = DiggAnimationView.addDiggAnimationView(((ViewGroup) mRootView));
            } catch (Exception e) {
            }

        }

        // The parent's setup runs here, after the extra layout and overlay exist; the lines below
        // read mListView and look up views in the root.
        super.doOnViewCreated(view);
        FeedCellStyleConfig.updateBackgroundColor(mListView);
        // mSearchLayout and mDevider must be found before updateSubEntrance, which uses both
        // without null checks.
        mSearchLayout = (SingleLineLinerLayout) mRootView.findViewById(R.id.content_subtag);
        mSearchLayout.setCategoryName(mCategoryName);
        mDevider = mRootView.findViewById(R.id.subtag_devider);
        updateSubEntrance();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, 37953, new Class[]{Configuration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, false, 37953, new Class[]{Configuration.class}, Void.TYPE);
            return;
        }
        super.onConfigurationChanged(newConfig);
        // The sub-channel strip is laid out again only on return to portrait while the page is
        // visible; the video controller gets every configuration change.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && getUserVisibleHint()) {
            updateSubEntrance();
        }
        IVideoController videoController = tryGetVideoController();
        if (videoController != null) {
            videoController.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Shows the sub-channel strip when the provider has entries and pushes the list and notify
     * view down by sub_tag_layout_height so they start below it; with no entries it hides the
     * strip and resets both margins to 0. Nothing changes unless the new style or the sub-channel
     * setting is on.
     */
    private void updateSubEntrance() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37954, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37954, new Class[0], Void.TYPE);
            return;
        }
        if (UITestCaseHelper.isNewStyle() || mAppData.getAppSettings().isShowSubChannel() ) {
            int subTagHeight = getResources().getDimensionPixelSize(R.dimen.sub_tag_layout_height);
            // On first setup doOnViewCreated runs before the provider exists, so the list is null
            // here and the strip starts hidden until addSubEntrance or the sub-entrance binding
            // calls this again.
            List<SubEntranceItem> datalist = mFeedDataProvider == null ? null : mFeedDataProvider.mSubEntranceData;
            mSearchLayout.setData(datalist);
            if (datalist != null && datalist.size() != 0) {
                onSubChannelShowEvent(datalist);
                mSearchLayout.setVisibility(View.VISIBLE);
                mDevider.setVisibility(View.VISIBLE);
                setContentLayoutMargin(subTagHeight, mPullRefreshList);
                setContentLayoutMargin(subTagHeight, mNotifyView);
            } else {
                mSearchLayout.setVisibility(View.GONE);
                mDevider.setVisibility(View.GONE);
                setContentLayoutMargin(0, mPullRefreshList);
                setContentLayoutMargin(0, mNotifyView);
            }
            // Tells the main activity whether the strip is showing under the new style, so it can
            // adjust its video view.
            FragmentActivity activity = getActivity();
            if (activity instanceof IArticleMainActivity) {
                ((IArticleMainActivity) activity).updataVideoView(UITestCaseHelper.isNewStyle() && datalist != null && datalist.size() > 0);
            }
        }
    }

    /**
     * 频道词show打点
     */
    private void onSubChannelShowEvent(final List<SubEntranceItem> datalist) {
        if (PatchProxy.isSupport(new Object[]{datalist}, this, changeQuickRedirect, false, 37955, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datalist}, this, changeQuickRedirect, false, 37955, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Posted to the strip's message queue so the number of displayed words is read after the
        // pending layout pass.
        if (datalist.size() != 0) {
            mSearchLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38052, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38052, new Class[0], Void.TYPE);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    StringBuilder mBuilder = new StringBuilder();
                    // Joins the names of the displayed words with commas: entries A, B, C with two
                    // shown give word_num 2 and word_value "A,B".
                    int wordNum = mSearchLayout.getDisplayNumbers();
                    for (int i = 0; i < wordNum; i++) {
                        SubEntranceItem item = datalist.get(i);
                        if (i != wordNum - 1) {
                            mBuilder.append(item.name + ",");
                        } else {
                            mBuilder.append(item.name);
                        }
                    }
                    bundle.putInt("word_num", wordNum);
                    bundle.putString("word_value", String.valueOf(mBuilder));
                    AppLogNewUtils.onEventV3Bundle("channel_word_show", bundle);
                }
            });
        }
    }

    /**
     * Loads the stored sub-channel list into the provider, then applies it to the strip.
     */
    private void addSubEntrance() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37956, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37956, new Class[0], Void.TYPE);
            return;
        }
        extractSubEntrance();
        updateSubEntrance();
    }

    /**
     * Reads the JSON array stored under the category name plus "sub_channel" (for "__all__" the
     * key is "__all__sub_channel") in the "app_setting" preferences. The provider list is only
     * cleared when a non-empty value exists, so with nothing stored the current entries stay.
     */
    private void extractSubEntrance() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37957, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37957, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("feed_show","extractSubEntrance:categoryName:"+mCategoryName);
        if (mFeedDataProvider == null) {
            return;
        }
        try {
            String jsonStr;
            synchronized ("app_setting") {
                jsonStr = getActivity().getSharedPreferences("app_setting", Context.MODE_PRIVATE).getString(mCategoryName + "sub_channel", null);
            }
            if (StringUtils.isEmpty(jsonStr)) {
                return;
            }
            JSONArray tags = new JSONArray(jsonStr);
            // Cleared just before parsing; if parsing fails midway the exception is swallowed and
            // the entries added so far remain.
            mFeedDataProvider.mSubEntranceData.clear();
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.getJSONObject(i);
                if (tag == null) {
                    continue;
                }
                SubEntranceItem item = new SubEntranceItem();
                item.extractFields(tag);
                // Entries that fail isValid are dropped, so the strip may show fewer entries than
                // the stored array has.
                if (item.isValid()) {
                    mFeedDataProvider.mSubEntranceData.add(item);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Layout inflated into the root by doOnViewCreated; a subclass can return 0 or less to skip
     * it.
     */
    public int getExtraLayout() {
        return R.layout.article_list_extra;
    }

    @Override
    public int getViewLayout() {
        return R.layout.article_list;
    }

    /**
     * Category plus tab: "video" on the video tab gives "video_video", and "__all__" elsewhere
     * gives "__all___main".
     */
    public String getCategoryNameWithTab() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37958, new Class[0], String.class)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37958, new Class[0], String.class);
        }
        return mCategoryName + "_" + (mOnVideoTab?"video":"main") ;
    }

    /**
     * Mirrors onViewCreated: base setup always, full setup now only when lazy loading is off or
     * this page is primary.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37959, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37959, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleRecentFragment#onActivityCreatedBegin:" + getCategoryName());
        super.superOnActivityCreated(savedInstanceState);
        //懒加载时只有主页面立即初始化
        if (!supportLazyLoad() || isPrimaryPage()) {
            doOnActivityCreated();
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleRecentFragment#onActivityCreatedEnd:" + getCategoryName());
    }

    /**
     * Builds everything the list needs: helpers, data provider, adapter, bindings and pull
     * listeners. The provider must exist before beginDataBinding and addSubEntrance, because both
     * read its fields, and the adapter must exist before it is set on the list.
     */
    @Override
    public void doOnActivityCreated() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37960, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37960, new Class[0], Void.TYPE);
            return;
        }
        super.doOnActivityCreated();
        // Marks setup as done so a later ensureInitialized does not run it a second time.
        mInitialized = true;
        if (mAppData.getShowDislikeDlg())
            mShowDislikeTip = true;
        // Baseline for checkLoginStatus, which reports a change when the account differs from this
        // id.
        mUserId = mSpipe.getUserId();
        mFirstResume = true;
        // 0 marks the first load as automatic; onPullDownToRefresh still treats it as unset and
        // logs a real pull.
        mRefreshFrom = 0;
        mLocalNewsFailedSent = false;
        Context activity = getActivity();
        if (activity instanceof MainContext) {
            ((MainContext) activity).addIRecentFragment(this);
        }

        mTaskInfo = new TaskInfo();

        mImageManager = new ImageManager(activity);

        int pgcImgSize = activity.getResources().getDimensionPixelSize(R.dimen.video_digg_author_size);
        mAuthorVideoAvatarLoader = new AvatarLoader(R.drawable.video_pgc_placeholder, mTaskInfo, mImageManager, pgcImgSize * 2, false, pgcImgSize, true, 32, 4);
        mAuthorVideoAvatarLoader.setNight(mAppData.isNightModeToggled());
        // Last-read data is kept locally only when the host is the main article activity.
        mLastReadLocalEnable = activity instanceof IArticleMainActivity;

        Bundle args = null;
        if (getArguments() == null) {
            args = getExtraArguments();
        } else {
            args = getArguments();
        }
        long concernId = 0;
        long movieId = 0;
        if (args != null) {
            //handle args
            mCategoryArticleType = args.getInt("category_article_type");
            mOnVideoTab = args.getBoolean("on_video_tab");
            extra = args.getString("extra");
            // Refer type defaults to 1 when the argument is missing.
            mReferType = args.getInt("refer_type", 1);
            concernId = args.getLong("concern_id");
            movieId = args.getLong("forum_movie_id", 0);
            mConcernDetailVideoQueryDict = args.getString("concern_video_query_dict");
            mIsFromConcernDetailVideo = args.getBoolean("from_concern_video", false);
            mWendaReferType = args.getInt("wenda_refer_type", -1);
            mApiParam = args.getString("api_param");
        }
        // The video category's notify bar gets -3 margins on top and bottom.
        if ("video".equals(mCategoryName)) {
            UIUtils.updateLayoutMargin(mNotifyView, 0, -3, 0, -3);
        }

        // The category name doubles as the category-city key given to the provider, the adapter
        // and the AppData tip lookups.
        String category = mCategoryName;

        mCateMgr = CategoryManager.getInstance(activity);
        FeedDataArguments queryArguments = new FeedDataArguments(mCategoryName).categoryCity(category).referType(mReferType)
                .isFromConcernDetailVideo(mIsFromConcernDetailVideo)
                .movieId(movieId).extra(extra).onVideoTab(mOnVideoTab)
                .concernDetailVideoQueryDict(mConcernDetailVideoQueryDict)
                .wendaReferType(mWendaReferType)
                .apiParam(mApiParam)
                .lastReadLocalEnable(mLastReadLocalEnable).activityType(1);
        // A preloaded provider is reused unless needResetProvider asks for a fresh one; a fresh
        // one is also built when nothing was preloaded. bindQueryParams runs either way, so a
        // reused provider takes this fragment's arguments.
        if (!needResetProvider())
            mFeedDataProvider = (FeedDataProvider) DataProviderPreloadManager.getInstance().getDataProvider(mCategoryName);
        if (mFeedDataProvider == null)
            mFeedDataProvider = new FeedDataProvider(getActivity());
        mFeedDataProvider.bindQueryParams(queryArguments);
        mFeedDataProvider.setProviderCallbacks(this);
        mFeedDataProvider.setConcernId(concernId);

        mArticleActionHelper = new ItemActionHelper(mContext, null, null);
        mDetailHelper = new DetailHelper(getActivity(), ItemType.ARTICLE, mHandler, mArticleActionHelper, "xiangping");
        mArticleShareHelper = new ArticleShareHelper(getActivity(), mArticleActionHelper, mDetailHelper, 201);
        mArticleShareHelper.setCategoryName(mCategoryName);

        // The impression manager is created before the pack callback is registered; until then the
        // callback returns null.
        mImpressionManager = new FeedImpressionManager(getContext(), IMPRESSION_LRU_CACHE_COUNT);
        ImpressionHelper.getInstance().registerOnPackImpressionsCallback(mOnPackImpressionsCallback);
        mAdapter = new FeedListAdapter(activity, this, mNetworkMonitor, mRootView, this, 1, mDiggAnimationView, mArticleActionHelper, mArticleShareHelper,
                mDetailHelper, mCategoryName, mCategoryArticleType, mReferType, mImpressionManager);
        mAdapter.setConcernId(concernId);
        // Runs after the adapter exists so a "news_local" adapter receives the city as well as the
        // provider.
        setCategoryCity(category);
        mAdapter.setRefreshNotifyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38053, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38053, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Redraws the list and scrolls to the top. mRefreshFrom is set before
                // setRefreshing so that, if the refresh listener fires, it sees a positive source
                // and skips the pull events.
                refreshList(-1, true);
                mRefreshFrom = 6;
                mListView.setSelection(0);
                if (mFeedDataProvider != null) {
                    mFeedDataProvider.onClickRefresh();
                }
                mPullRefreshList.setRefreshing();
            }
        });
        // Binding runs after the provider exists and before the adapter is attached; addListHeader
        // runs before setAdapter.
        beginDataBinding();
        registerLifeCycleMonitor(mAdapter);
        mAdapter.setListView(mListView);
        addListHeader();
        addSubEntrance();
        mListView.setAdapter(mAdapter);
        mListView.setRecyclerListener(mAdapter);


        mPullRefreshList.setOnRefreshListener(new PullToRefreshBase.f<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (PatchProxy.isSupport(new Object[]{refreshView}, this, changeQuickRedirect, false, 38054, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshView}, this, changeQuickRedirect, false, 38054, new Class[]{PullToRefreshBase.class}, Void.TYPE);
                    return;
                }

                // Only a refresh with no recorded source counts as a user pull for the events
                // below; a click or tip refresh has already set a positive code.
                if (mRefreshFrom <= 0) {
                    mRefreshFrom = 7;

                    if (mAppData.getAbSettings().isAppLogOld()) {
                        if ("__all__".equals(mCategoryName)) {
                            MobClickCombiner.onEvent(getActivity(), "new_tab", "refresh_pull");
                        } else {
                            String eventCategory = mCategoryName;
                            // For "hotsoon" outside the stream tab the label becomes
                            // "refresh_pull_subv_hotsoon"; other categories use "refresh_pull_"
                            // plus the category name.
                            if (mCategoryName.equals("hotsoon") && getActivity() instanceof IVideoControllerContext && !((IVideoControllerContext) getActivity()).isStreamTab()) {
                                eventCategory = "subv_hotsoon";
                            }
                            MobClickCombiner.onEvent(getActivity(), "category", "refresh_pull_" + eventCategory);
                        }
                    }
                    if (mAppData.getAbSettings().isAppLogNew()) {
                        onRefreshEventNew("pull");
                    }
                }
                doPullDownToRefresh();
                // The main context is told about the user's pull only when the header actually
                // entered REFRESHING state.
                if (refreshView != null && refreshView.getState() == PullToRefreshBase.State.REFRESHING) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainContext) ((MainContext) activity).onUserPullToRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });


        mPullRefreshList.setStatisticsListener(new PullToRefreshBase.j() {
            @Override
            public void onMoveStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38055, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38055, new Class[0], Void.TYPE);
                    return;
                }
                // A pull that starts while a refresh is already running is neither counted nor
                // passed to the provider.
                if (mFeedDataProvider != null) {
                    if (!mPullRefreshList.isRefreshing()) {
                        MobClickCombiner.onEvent(getActivity(), PULL_REFRESH, PULL_REFRESH_COUNT);
                        mFeedDataProvider.onPullRefresh();
                    }
                }
            }

            @Override
            public void onStartRefreshing() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38056, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38056, new Class[0], Void.TYPE);
                    return;
                }
                if (mFeedDataProvider != null) {
                    mFeedDataProvider.onPullRefreshRefreshing();
                }
            }

            @Override
            public void onCancel(float distance) {
                if (PatchProxy.isSupport(new Object[]{new Float(distance)}, this, changeQuickRedirect, false, 38057, new Class[]{float.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(distance)}, this, changeQuickRedirect, false, 38057, new Class[]{float.class}, Void.TYPE);
                    return;
                }
                // Cancel distance is converted to dp, and a non-positive distance is logged as 0.
                int px2dip = 0;
                if (distance > 0) {
                    px2dip = UIUtils.px2dip(getContext(), distance);
                }
                MobClickCombiner.onEvent(getActivity(), PULL_REFRESH, PULL_REFRESH_CANCEL_COUNT, 0, px2dip);
                Logger.d("cancel_distance", px2dip + "");
            }
        });

        mPullRefreshList.setOverScrollListener(new OnOverScrollListener() {
            @Override
            public void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
                if (PatchProxy.isSupport(new Object[]{new Integer(deltaX), new Integer(deltaY), new Integer(scrollX), new Integer(scrollY),
                        new Integer(scrollRangeX), new Integer(scrollRangeY), new Integer(maxOverScrollX), new Integer(maxOverScrollY), new Byte(isTouchEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38058, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class, int.class,
                        int.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(deltaX), new Integer(deltaY), new Integer(scrollX), new Integer(scrollY),
                            new Integer(scrollRangeX), new Integer(scrollRangeY), new Integer(maxOverScrollX), new Integer(maxOverScrollY), new Byte(isTouchEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38058, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class, int.class,
                            int.class, boolean.class}, Void.TYPE);
                    return;
                }

                // Dragging past the end (deltaY > 0) loads more, but not while the first row is
                // visible or while the list is empty, which keeps a short list from loading more
                // when pulled at the top.
                if (deltaY > 0 && scrollY >= 0 && mListView != null &&
                        mListView.getFirstVisiblePosition() > 0 && !getData().isEmpty()) {//滑到底部后加载更多
                    onScrollBottom();
                }
            }
        });

        /*触摸回调*/
        mOnTouchHook = new PullToRefreshBase.h() {
            @Override
            public void onTouchUpHook() {
                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38059, new Class[0], Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38059, new Class[0], Void.TYPE);
                    return;
                }
                handleRefreshAdTouchEvent();
            }
        };
        mPullRefreshList.setOnTouchHook(mOnTouchHook);

        mLoadMore.setText(R.string.label_load_more_article);
        mPullRefreshList.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading_article_label));
        mPullRefreshList.getLoadingLayoutProxy().setPullLabel(getString(R.string.label_pull_to_refresh_pull));
        mPullRefreshList.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.label_pull_to_refresh_release));
        // The ad for this category is bound only when the header supports ads and RefreshAdManager
        // has one.
        if (mPullRefreshList.getHeaderLayout() instanceof SSAdLoadingLayout) {
            mAdHeader = (SSAdLoadingLayout) mPullRefreshList.getHeaderLayout();
            RefreshAdManager.PullRefreshAd pullRefreshAd = RefreshAdManager.getInstance(activity).getPullRefreshAd(mCategoryName);
            if (mAdHeader != null && pullRefreshAd != null) {
                mAdHeader.setRefreshAd(pullRefreshAd, mCategoryName);
            }
        }

        //地区改变的回调
        CallbackCenter.addCallback(BaseAppData.TYPE_CITY_CHANGE_CLIENT, this);

    }

    /**
     * Runs the refresh, and from the second pull on, the "__all__" category also checks the push
     * permission dialog: the first pull only sets mIsPullRefreshManual.
     */
    @Override
    public void doPullDownToRefresh() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37961, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37961, new Class[0], Void.TYPE);
            return;
        }
        onPullRefresh();
        if (!mIsPullRefreshManual) {
            mIsPullRefreshManual = true;
        } else {
            if ("__all__".equals(mCategoryName)) {
                checkShowPushPermissionDlg(mContext);
            }
        }
    }

    /**
     * Reads both permission conditions on a background task and picks the dialog. Both allowed:
     * enable in-app notifications, record OK and open system settings. In-app only: enable and
     * record OK. System only: open settings, with the icon chosen by the image type. The show time
     * and count are updated whenever a dialog is requested, even if showPushPermissionDlg later
     * skips it.
     */
    private void checkShowPushPermissionDlg(final Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 37962, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 37962, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            AsyncTaskUtils.executeAsyncTask(new AsyncTask() {
                @Override
                public Object doInBackground(Object[] params) {
                    if(PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 38060, new Class[]{Object[].class}, Object.class)){
                        return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 38060, new Class[]{Object[].class}, Object.class);
                    }
                    try {
                        boolean canShowPushServicePermissionDlg = mAppData.canShowPushServicePermissionDlg();
                        boolean canShowPushServiceSystemPermissionDlg = mAppData.canShowPushServiceSystemPermissionDlg();

                        Logger.d("push_guide", canShowPushServicePermissionDlg + "   " + canShowPushServiceSystemPermissionDlg);
                        if (canShowPushServicePermissionDlg || canShowPushServiceSystemPermissionDlg) {
                            if (canShowPushServicePermissionDlg && canShowPushServiceSystemPermissionDlg) {
                                showPushPermissionDlg(context, R.drawable.img_popup_notice, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38061, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38061, new Class[]{View.class}, Void.TYPE);
                                            return;
                                        }
                                        MessageConfig.getIns().setNotifyEnabled(true);
                                        mAppData.setIsPushServiceDlgOK(true);
                                        goSetting();
                                    }
                                });
                            } else if (canShowPushServicePermissionDlg) {
                                showPushPermissionDlg(context, R.drawable.img_popup_notice, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38062, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38062, new Class[]{View.class}, Void.TYPE);
                                            return;
                                        }
                                        MessageConfig.getIns().setNotifyEnabled(true);
                                        mAppData.setIsPushServiceDlgOK(true);
                                    }
                                });
                            } else if (canShowPushServiceSystemPermissionDlg) {
                                // Image type 0 uses the system push status picture; any other type
                                // uses the common notice picture.
                                int res = mAppData.getPushGuideImageType() == 0 ? R.drawable.system_push_status : R.drawable.img_popup_notice;
                                showPushPermissionDlg(context, res, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38063, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38063, new Class[]{View.class}, Void.TYPE);
                                            return;
                                        }
                                        goSetting();
                                    }
                                });
                            }
                            mAppData.setPushServiceDlgShowLastTime(System.currentTimeMillis());
                            mAppData.addPushServiceDlgShowCount();
                        }
                    }  catch (Throwable t) {
                        t.printStackTrace();
                    }
                    return null;
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Opens the system notification settings; any failure is swallowed.
     */
    private void goSetting() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37963, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37963, new Class[0], Void.TYPE);
            return;
        }
        try {
            NotificationsUtils.openNotificationSetting(mContext);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Called from the background task, so the dialog is built on the handler's thread. A non-empty
     * interest text from AppData replaces the default content, and the dialog is only shown while
     * the context is non-null and the view is valid.
     */
    void showPushPermissionDlg(final Context context, final int icon, final View.OnClickListener onPositiveClick) {
        if(PatchProxy.isSupport(new Object[]{context, new Integer(icon), onPositiveClick}, this, changeQuickRedirect, false, 37964, new Class[]{Context.class, Integer.TYPE, View.OnClickListener.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, new Integer(icon), onPositiveClick}, this, changeQuickRedirect, false, 37964, new Class[]{Context.class, Integer.TYPE, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38064, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38064, new Class[0], Void.TYPE);
                    return;
                }
                PushGuideDialog dailog = new PushGuideDialog(context, "push_guide_feed");
                dailog.setDialogContent(icon,
                        R.string.push_guide_title, R.string.push_guide_content);
                String content = mAppData.getPushInterestText();
                if (!StringUtils.isEmpty(content)) {
                    dailog.setContentText(content);
                }
                dailog.setConfirmText(R.string.ok, onPositiveClick);
                if (context != null && isViewValid())
                    dailog.show();
            }

        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37965, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37965, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewStateRestored(savedInstanceState);
        // Stops a refresh animation left running when the view state is restored.
        if (mPullRefreshList != null && mPullRefreshList.isRefreshing()) {
            mPullRefreshList.onRefreshComplete();
        }
    }

    @Override
    public void onPause() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37966, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37966, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (mImpressionManager != null) {
            mImpressionManager.pauseImpressions();
        }
        // Adds the time since onResume to the total stay; mResumeTime is reset to 0.
        mActiveStayDuration += System.currentTimeMillis() - mResumeTime;
        mResumeTime = 0;
        IVideoController videoController = tryGetVideoController();
        if (videoController != null) {
            videoController.onPagePause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37967, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37967, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if(mImpressionManager != null) {
            if(isVisibleToUser) {
                // Impressions resume with the "change_channel" scene when the page becomes visible
                // and pause when it is hidden.
                mImpressionManager.setFeedAdImpressionScene("change_channel");
                mImpressionManager.resumeImpressions();
            }else {
                mImpressionManager.pauseImpressions();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37968, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37968, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        // The pack callback is unregistered before packing, and the packed, cleared impressions
        // are saved to ImpressionHelper, so nothing from this view is counted twice.
        ImpressionHelper.getInstance().unregisterOnPackImpressionsCallback( mOnPackImpressionsCallback );
        if (mImpressionManager != null) {
            ImpressionHelper.getInstance().saveImpressionData(mImpressionManager.packAndClearImpressions());
        }
        if (mDataBinding != null) {
            mDataBinding.unbind();
        }
        // Removing the provider from the preload manager means a later fragment for this category
        // does not pick up this one.
        if (mFeedDataProvider != null) {
            DataProviderPreloadManager.getInstance().removeDataProvider( mFeedDataProvider );
        }
        BusProvider.unregister(this);
    }

    @Override
    public void onResume() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37969, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37969, new Class[0], Void.TYPE);
            return;
        }
        // Deferred lazy setup must run before the rest of onResume, which uses the provider and
        // adapter.
        ensureInitialized();

        super.onResume();

        // Impressions resume with the "return" scene only on the primary page.
        if (mImpressionManager != null && isPrimaryPage()){
            mImpressionManager.setFeedAdImpressionScene("return");
            mImpressionManager.resumeImpressions();
        }

        if (IsLastReadEnable()) {
            LastReadDataManager.LastReadData lastRead = FeedData.getLastReadDataManager().getLastReadCell(mCategoryName);
            if (lastRead != null) {
                mLastReadTime = lastRead.time;
                mLastMaxBehotTime = lastRead.nextBehotTime;
            }
        }
        int minPostion = -1;
        int selectPosition = -1;
        mResumeTime = System.currentTimeMillis();

        boolean refreshData = false;

        // Only resumes after the first one may run the automatic refresh further down.
        if (mFirstResume) {
            mFirstResume = false;
            updateLoadingStatus();
        } else
            refreshData = true;

        boolean restoreList = false;
        // Restores the list saved before opening a detail page if it has at least as many cells as
        // now. With 20 cells now, a saved list of 30 at index 12 replaces the data and restores
        // position 12; a saved list of 20 at index 5 keeps the data and only selects 5; a saved
        // list of 15 is ignored.
        if (mPendingDetailResult && !isLoading()) {
            ArticleListData listData = mAppData.getListData(1, mCategoryName);
            if (listData != null && listData.mData != null &&
                    listData.mData.size() >= getData().size()) {
                minPostion = listData.mIndex;
                if (listData.mData.size() > getData().size() && listData.isStatusMatch(listData.mData, mSpipe)) {
                    getListData().copyList(listData);
                    getData().clear();
                    getData().addAll(listData.mData);

                    if (mAdapter != null) {
                        minPostion = refreshList(minPostion);
                        restoreList = true;
                    }
                    mPendingChoseCityResult = false;
                }
            }
            // The saved list is dropped whether or not it was used, and no automatic refresh
            // follows a return from a detail page.
            mAppData.clearListData();
            refreshData = false;
        }
        Logger.d("feed_show", "ArticleRecentFragment#onResume");
        // An empty, idle list starts its first query here, but only on the primary page and not
        // while a city change is pending.
        if (getData() != null && getData().isEmpty() && !isLoading() && !mPendingChoseCityResult) {
            if (isPrimaryPage() && !isLocalNotRecognized()) {
                Logger.d("feed_show", "ArticleRecentFragment#onResume1");
                queryData();
            }
            refreshData = false;
        } else if (mPendingChoseCityResult) {
            checkCityChange();
            refreshData = false;
            restoreList = true;
            minPostion = -1;
        }

        mPendingChoseCityResult = false;

        if (isPrimaryPage()) {
            // On the primary page, a login change with data present and the network on clears the
            // list and reloads; status 0 marks a logged-in list and 1 a logged-out one.
            if (checkLoginStatus() && !isLoading() && !getData().isEmpty() && mNetworkMonitor.isNetworkOn()) {
                {
                    getData().clear();
                    getListData().reset();
                    refreshList();
                    if(mSpipe.isLogin()){
                        getListData().mStatus = 0;
                    } else {
                        getListData().mStatus = 1;
                    } // 更新列表刷新，登录状态码不对的bug
                    if (!isLocalNotRecognized()) {
                        mIsPullingToRefresh = true;
                        Logger.d("feed_show", "ArticleRecentFragment#onResume2");
                        queryData();
                    }
                    refreshData = false;
                    restoreList = true;

                }
            } else {
                selectPosition = minPostion;
            }

        } else {
            selectPosition = minPostion;
            refreshData = false;
        }

        mPendingDetailResult = false;

        // A return from a video detail page keeps the list as it is instead of redrawing it.
        if (FeedHelper.sResumeFromVideoDetail) {
            restoreList = true;
        }
        FeedHelper.sResumeFromVideoDetail = false;

        // When restoring, the recorded position is used as is; otherwise refreshList redraws and
        // returns the position to select.
        setSelectionFromTop(restoreList ? selectPosition : refreshList(selectPosition, false));

        //加下拉刷新
        if (!isLoading() && refreshData && getData() != null && !getData().isEmpty()
                && getActivity() instanceof MainContext && mNetworkMonitor.isNetworkOn()) {
            // A resumed page with data, online, in the main context, refreshes automatically
            // (source 4) when AppData says the category was not viewed recently.
            if (!mAppData.isCategoryViewedRecently(mCategoryCity)) {
                mRefreshFrom = 4;
                mIsPullingToRefresh = true;
                Logger.d("feed_show", "ArticleRecentFragment#onResume3");
                queryData();
            }
        }
        if (!isLoading() && getData() != null && !getData().isEmpty() && isPrimaryPage()) {
            checkCategoryTip();
        }

        if (mAuthorVideoAvatarLoader != null) {
            mAuthorVideoAvatarLoader.resume();
        }
        // Resumes list autoplay in "__all__" when the video was paused from the list.
        if ("__all__".equals(mCategoryName) && getVideoController() != null) {
            if (getVideoController().isPauseFromList()) {
                checkPlayVideo(true);
            }
        }
        IVideoController videoController = tryGetVideoController();
        if (videoController != null) {
            videoController.onPageResume();
        }
    }

    @Override
    public void onStop() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37970, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37970, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // The avatar loader pauses in onStop and resumes in onResume.
        if (mAuthorVideoAvatarLoader != null) {
            mAuthorVideoAvatarLoader.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37971, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37971, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        BusProvider.unregister(this);
        // Dropping the adapter makes the mAdapter null checks elsewhere skip their work after
        // destruction.
        mAdapter = null;
        tryCancelPrevQuery();

        CallbackCenter.removeCallback(BaseAppData.TYPE_CITY_CHANGE_CLIENT, this);

        ArticleDetailCache.setCurrentCache(null);

        // The provider's ad SDK config callback is unregistered so the SDK no longer calls into
        // this provider.
        if(mFeedDataProvider != null){
            TTSettingConfigCallback settingConfigCallback = mFeedDataProvider.getSettingConfig();
            if(settingConfigCallback != null){
                TTAdsSdk.unregisterConfigCallback(settingConfigCallback);
            }
        }
        FeedHelper.sResumeFromVideoDetail = false;
        if (mTaskInfo != null) {
            // Cancels image work that shares mTaskInfo, then stops the avatar loader for good.
            mTaskInfo.setCanceled();
        }

        if (mAuthorVideoAvatarLoader != null) {
            mAuthorVideoAvatarLoader.stop();
        }
        mAuthorVideoAvatarLoader = null;
    }

    private void tryCancelPrevQuery() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37972, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37972, new Class[0], Void.TYPE);
            return;
        }
        // Cancels the query the weak reference still points to, if any, and drops the reference.
        ArticleQueryThread queryThread = null;

        if (mQueryRef != null)
            queryThread = mQueryRef.get();

        if (queryThread != null)
            queryThread.cancel();

        mQueryRef = null;
    }

    /**
     * Reports a login change once and updates mUserId so the next call returns false. Logged in as
     * 42 with mUserId 7 gives true and mUserId 42; logged out with mUserId 42 gives true and -1;
     * logged out with -1 gives false.
     */
    boolean checkLoginStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37973, new Class[0], boolean.class))
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37973, new Class[0], boolean.class);
        //判断登录状态是否改变
        if (SpipeData.instance().isLogin()) {
            if (mUserId != SpipeData.instance().getUserId()) {
                mUserId = SpipeData.instance().getUserId();
                return true;
            }
        } else {
            if (mUserId > 0) {
                mUserId = -1;
                return true;
            }
        }
        return false;
    }

    private boolean checkCityChange() {
        return false;
    }

    private boolean isLocalNotRecognized() {
        return false;
    }

    /**
     * Outside a MainContext the fragment counts as primary.
     */
    @Override
    public boolean isPrimaryPage() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37974, new Class[0], boolean.class)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37974, new Class[0], boolean.class);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof MainContext)
            return ((MainContext) activity).isPrimaryPage(this);
        return true;
    }

    @Override
    public void checkDayNightTheme() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37975, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37975, new Class[0], Void.TYPE);
            return;
        }
        if (!isViewValid())
            return;

        // Repaints the theme, then retags the item views and redraws the adapter so rows pick up
        // the new theme.
        tryRefreshTheme();

        if (mAdapter != null) {
            setItemViewReuseTag();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDayNightThemeChanged(Resources resource, boolean isNightMode) {
        if(PatchProxy.isSupport(new Object[]{resource,new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37976, new Class[]{Resources.class,boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{resource,new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37976, new Class[]{Resources.class,boolean.class}, Void.TYPE);
            return;
        }
        // Repaints the list background and the sub-channel rows, then rebinds or clears the
        // refresh ad for the new mode.
        super.onDayNightThemeChanged(resource, isNightMode);
        FeedCellStyleConfig.updateBackgroundColor(mListView);
        if (mSubchannelLayoutList != null && mSubchannelLayoutList.size() > 0) {
            for (int h = 0; h < mSubchannelLayoutList.size(); h++) {
                LinearLayout mSubchannelLayout = mSubchannelLayoutList.get(h);
                if (mSubchannelLayout != null) {
                    FeedCellStyleConfig.updateBackgroundColor(mSubchannelLayout, getResources().getColor(ThemeR.getId(R.color.activity_bg_color, isNightMode)));
                    LinearLayout parent = (LinearLayout) mSubchannelLayout.getParent();
                    if (parent != null) {
                        FeedCellStyleConfig.updateBackgroundColor(parent, getResources().getColor(ThemeR.getId(R.color.activity_bg_color, isNightMode)));
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            View child = parent.getChildAt(i);
                            if (child instanceof ImageView) {
                                child.setBackgroundColor(getResources().getColor(ThemeR.getId(R.color.ssxinxian1, isNightMode)));
                            }
                        }
                    }
                    int textNum = mSubchannelLayout.getChildCount();
                    for (int j = 0; j < textNum; j++) {
                        View mtextView = mSubchannelLayout.getChildAt(j);
                        if (mtextView instanceof TextView) {
                            ((TextView) mtextView).setTextColor(getResources().getColorStateList(ThemeR.getId(R.color.btn_common_text, mIsNightMode)));
                            mtextView.setBackgroundResource(ThemeR.getId(R.drawable.bg_subchannel_text, isNightMode));
                        }
                    }
                }
            }
        }

        // The header ad is looked up again after a theme change; with no ad for the category it is
        // cleared.
        if (mAdHeader != null) {
            RefreshAdManager.PullRefreshAd pullRefreshAd = RefreshAdManager.getInstance(mContext).getPullRefreshAd(mCategoryName);
            if (pullRefreshAd != null) {
                mAdHeader.setRefreshAd(pullRefreshAd, mCategoryName);
            } else {
                mAdHeader.clearAd();
            }
        }
    }

    @Override
    public void saveList() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37977, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37977, new Class[0], Void.TYPE);
            return;
        }
        // Saves the list and its first visible data index to AppData under list type 1 and the
        // category. The data reference is stored even when empty, but the save is skipped then.
        // First visible row 3 with 1 header saves index 2.
        if (!isViewValid())
            return;
        getListData().mData = getData();
        if (getData().isEmpty())
            return;
        int visiblePosition = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
        getListData().mIndex = visiblePosition;
        mAppData.setListData(getListData(), 1, mCategoryName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PatchProxy.isSupport(new Object[]{new Integer(requestCode),new Integer(resultCode),data}, this, changeQuickRedirect, false, 37978, new Class[]{int.class,int.class,Intent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode),new Integer(resultCode),data}, this, changeQuickRedirect, false, 37978, new Class[]{int.class,int.class,Intent.class}, Void.TYPE);
            return;
        }
        // Request 110 is the detail page started by doHandleItemClick. RESULT_OK (-1) defers work
        // to onResume, any other result is dropped without calling super, and other requests go to
        // super.
        if (requestCode == 110) {
            if (resultCode == -1 && mAppData != null)
                mPendingDetailResult = true; //在onResume里处理
            else
                return;
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isLoading() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37979, new Class[0], boolean.class)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37979, new Class[0], boolean.class);
        }
        // Loading state comes from the provider's flag; without a provider it is false.
        return mFeedDataProvider != null && mFeedDataProvider.mIsLoading.get();
    }

    @Override
    public boolean isLoadingLocal() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37980, new Class[0], boolean.class)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37980, new Class[0], boolean.class);
        }
        // True while a load runs and onQueryNetwork has not yet reported the network phase.
        return (isLoading() && mIsLoadingLocal);
    }

    @Override
    public boolean isPullingToRefresh() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37981, new Class[0], boolean.class)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37981, new Class[0], boolean.class);
        }
        // isLoading is checked first, so the provider is known to exist here.
        return (isLoading() && mFeedDataProvider.mIsPullingToRefresh.get());
    }


    /**
     * Tells the main context about loading changes; on the primary page the loading animation
     * shows only while loading with an empty list and stops otherwise.
     */
    public void updateLoadingStatus() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37982, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37982, new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof MainContext) {
            ((MainContext) activity).onLoadingStatusChanged(this);
        }
        if (isPrimaryPage()) {
            if (isLoading() && getData().isEmpty()) {
                showLoadingAnim();
            } else
                stopLoadingAnim();
        }
    }


    /**
     * Starts a refresh from a button or tab. It returns false when the view is invalid, there is
     * no provider, or a load is running. Type 1 is a refresh click (source 2), type 2 the
     * new-content button (3), type 4 a back press (3), type 6 source 11, type 3 logs a guide event
     * and keeps the source, and any other type is a tab refresh (1).
     */
    @Override
    public boolean handleRefreshClick(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 37983, new Class[]{int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 37983, new Class[]{int.class}, boolean.class);
        }

        if (!isViewValid())
            return false;

        if (mFeedDataProvider != null && !isLoading()) {
            if (isLocalNotRecognized()) {
                showNotify(R.string.city_category_list_notify_no_city);
                return false;
            }

            if (type == 1) {
                if (mAppData.getAbSettings().isAppLogOld())
                    onCategoryEvent(mHasTips ? "refresh_click_tip" : "refresh_click");
                if (mAppData.getAbSettings().isAppLogNew()) {
                    onRefreshEventNew(mHasTips ? "refresh_click_tip" : "click");
                }
                mRefreshFrom = 2;
            } else if (type == 3) {

                MobClickCombiner.onEvent(getActivity(), "new_tab", "refresh_guide");

            } else if (type == 2) {
                mRefreshFrom = 3;
                if (mAppData.getAbSettings().isAppLogOld()) {
                    // In "__all__" with tips, type 2 logs "refresh_new_button_tip" under
                    // "new_tab"; elsewhere it logs "refresh_new_button_" plus the category under
                    // "category".
                    if ("__all__".equals(mCategoryName))
                        MobClickCombiner.onEvent(getActivity(), "new_tab", mHasTips ? "refresh_new_button_tip" : "refresh_new_button");
                    else
                        MobClickCombiner.onEvent(getActivity(), "category", (mHasTips ? "refresh_new_button_tip_" : "refresh_new_button_") + mCategoryName);
                }
                if (mAppData.getAbSettings().isAppLogNew()) {
                    onRefreshEventNew(mHasTips ? "refresh_new_button_tip" : "new_button");
                }
            } else if (type == 4) {
                mRefreshFrom = 3;
                if (!mAppData.getAbSettings().isBackRefreshInCategoryAll()) {
                    onBackPressRefreshEvent();
                }
            } else if(type == 6){
                mRefreshFrom = 11;
            } else {
                mRefreshFrom = 1;
                if (mAppData.getAbSettings().isAppLogOld()) {
                    if ("__all__".equals(mCategoryName))
                        MobClickCombiner.onEvent(getActivity(), "new_tab", mHasTips ? "tab_refresh_tip" : "tab_refresh");
                    else
                        MobClickCombiner.onEvent(getActivity(), "category", (mHasTips ? "tab_refresh_tip_" : "tab_refresh_") + mCategoryName);
                }
                if (mAppData.getAbSettings().isAppLogNew()) {
                    onRefreshEventNew(mHasTips ? "tab_refresh_tip" : "tab");
                }
            }
            // The provider is told first, then the header animation starts the refresh.
            mFeedDataProvider.onClickRefresh();
            mPullRefreshList.setRefreshing();
            return true;
        }

        return false;
    }

    /**
     * Logs a "click_return" refresh; the concern id is added only when the adapter's id is
     * positive.
     */
    private void onBackPressRefreshEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37984, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37984, new Class[0], Void.TYPE);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("category_name", mCategoryName);
        bundle.putString("refresh_type", "click_return");
        bundle.putInt("refer", mReferType);
        if (mAdapter.mConcernId > 0){
            bundle.putString("concern_id", String.valueOf(mAdapter.mConcernId));
        }
        AppLogNewUtils.onEventV3Bundle("category_refresh", bundle);
    }

    /**
     * Runs when the page becomes primary. For position 1 it first marks the page visible. While a
     * load runs it only updates the tip. Otherwise a login change reloads the list, an empty or
     * stale list pulls to refresh, and a pending back-press refresh is handed to the main context.
     */
    @Override
    public void onSetAsPrimaryPage(int pos) {
        if(PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 37985, new Class[]{int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 37985, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Lazy setup has to be done before anything below uses the provider or adapter.
        ensureInitialized();
        if (pos == 1 && !getUserVisibleHint()) {
            mEnterEventContext.clear();
            setUserVisibleHint(true);
        }
        if(!isViewValid()) {
            Logger.v(TAG, "onSetAsPrimaryPage !viewValid " + mCategoryCity);
            return;
        }
        if(getData().isEmpty()) {
            // 无数据时显示loading
            showLoadingAnim();
        }
        Logger.v(TAG, "onSetAsPrimaryPage " + mCategoryCity + " " + isLoading());
        updateLoadingStatus();
        boolean needRefresh = checkLoginStatus();

        if (isLoading()) {
            checkCategoryTip(false);
            return;
        }

        if (!mLocalNewsFailedSent && isLocalNotRecognized()) {
            mLocalNewsFailedSent = true;
            onCategoryEvent("local_news_failed", false);
        }
        boolean showTips = true, cityChange = false;

        // Broadcasts the posting state for the category, including the provider's concern id.
        if (mAppData.showConcernArchitecture()){
            CallbackCenter.notifyCallback(BaseAppData.TYPE_ENABLE_POST_STATE_CHANGED, mShowEtStatus, mCategoryName, mFeedDataProvider.mConcernId.get(), mPostContentHint);
        }

        if ("news_local".equals(mCategoryName)) {
            cityChange = checkCityChange();
            if (cityChange)
                return;
        }


        if (needRefresh && !getData().isEmpty() && mNetworkMonitor.isNetworkOn()) {
            {
                getData().clear();
                getListData().reset();
                refreshList();
                if(mSpipe.isLogin()){
                    getListData().mStatus = 0;
                } else {
                    getListData().mStatus = 1;
                } // 更新列表刷新，登录状态码不对的bug

                queryData();
                showTips = false;
            }

        } else {
            boolean needPullRefresh;
            // An empty list always pulls. A list with data pulls only if the category has a name,
            // was not viewed recently, and the network is on, and then it is tagged as automatic
            // (0).
            if (getData().isEmpty()) {
                needPullRefresh = true;
            } else if (!StringUtils.isEmpty(mCategoryName)
                    && !mAppData.isCategoryViewedRecently(mCategoryCity)
                    && mNetworkMonitor.isNetworkOn()) {
                mRefreshFrom = 0;
                needPullRefresh = true;
            } else {
                needPullRefresh = false;
            }
            if (needPullRefresh) {
                {
                    doPullDownToRefresh();
                    showTips = false;
                }
            } else if (mIsBackRefresh) {
                mIsBackRefresh = false;
                FragmentActivity activity = getActivity();
                if (activity instanceof IArticleMainActivity && ((IArticleMainActivity) activity).getTabFragmentMainContext() != null) {
                    ((IArticleMainActivity) activity).getTabFragmentMainContext().onBackPressRefresh();
                }
            }
        }

        // A refresh started here passes false, so the tip is checked without triggering another
        // refresh.
        if (showTips)
            checkCategoryTip();
        else
            checkCategoryTip(false);

        // The adapter is told the page is primary again, and onUnsetAsPrimaryPage tells it the
        // page is not.
        if (mAdapter != null) {
            mAdapter.onSetAsPrimaryPage(true);//恢复
        }


    }

    @Override
    public void onUnsetAsPrimaryPage(int pos) {
        if(PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 37986, new Class[]{int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 37986, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // For position 1, leaving primary hides the page, which pauses impressions in
        // setUserVisibleHint.
        if (pos == 1 && getUserVisibleHint())
            setUserVisibleHint(false);
        if (mAdapter != null) {
            mAdapter.onSetAsPrimaryPage(false);
        }
    }

    @Override
    public String getCategory() {
        return mCategoryName;
    }

    public String getCategoryCity() {
        return mCategoryCity;
    }

    private void setCategoryCity(String categoryCity) {
        if(PatchProxy.isSupport(new Object[]{categoryCity}, this, changeQuickRedirect, false, 37987, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{categoryCity}, this, changeQuickRedirect, false, 37987, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mCategoryCity = categoryCity;
        // The provider always gets the city; the adapter only for "news_local".
        if (mFeedDataProvider != null)
            mFeedDataProvider.setCategoryCity(mCategoryCity);
        if (mAdapter != null) {
            if ("news_local".equals(mCategoryName))
                mAdapter.setCategoryCity(mCategoryCity);
        }
    }

    public void handleCategoryTip(String location, String categoryName) {
        if(PatchProxy.isSupport(new Object[]{location,categoryName}, this, changeQuickRedirect, false, 37988, new Class[]{String.class,String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{location,categoryName}, this, changeQuickRedirect, false, 37988, new Class[]{String.class,String.class}, Void.TYPE);
            return;
        }
        // Shows the tip only for this page's city, on the primary page, with both strings
        // non-empty, and not during a pull-to-refresh load.
        if (!isViewValid())
            return;
        if (StringUtils.isEmpty(location) || StringUtils.isEmpty(categoryName))
            return;
        if (!location.equals(mCategoryCity))
            return;
        if (!isPrimaryPage()) //非主要页面的category不提示
            return;
        if (isLoading() && mFeedDataProvider.mIsPullingToRefresh.get())
            return;
        checkCategoryTip();
    }

    void checkCategoryTip() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37989, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37989, new Class[0], Void.TYPE);
            return;
        }
        // Checks the tip with refresh on and showNotCategoryGone off.
        checkCategoryTip(true);
    }

    void checkCategoryTip(boolean refresh) {
        if(PatchProxy.isSupport(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37990, new Class[]{boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37990, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        checkCategoryTip(refresh, false);
    }

    /**
     * With tab tips, the main context always receives the result, and null clears its tip. A tip
     * is only fetched when the list has data, no category-tip pull is pending, and no load is
     * running except the local phase. Without tab tips, the tip goes to the in-list notify bar
     * when there is data and the category view is showing.
     */
    void checkCategoryTip(boolean refresh, boolean showNotCategoryGone) {
        if(PatchProxy.isSupport(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0),new Byte(showNotCategoryGone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37991, new Class[]{boolean.class,boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0),new Byte(showNotCategoryGone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37991, new Class[]{boolean.class,boolean.class}, Void.TYPE);
            return;
        }
        Logger.v(TAG, "checkCategoryTip " + mCategoryCity + " " + refresh);
        IArticleMainActivity iMainActivity = AppData.inst().getIMainActivity();
        MainContext context = iMainActivity == null ? null : iMainActivity.getTabFragmentMainContext();
        boolean useTabTip = context != null && context.getUseTabTip();
        boolean notCategoryGone = (context == null || context.isViewCategory());
        if (useTabTip) {
            String tipStr = null;
            boolean emptyData = getData() == null || getData().isEmpty();
            if (!emptyData && !mPendingPullRefresh && (!isLoading() || isLoadingLocal())) {
                tipStr = mAppData.getCategoryTipAndTryRefresh(mCategoryCity, useTabTip, refresh, showNotCategoryGone);
            }

            context.updateCategoryTip(tipStr);
            // setHasTips only changes mHasTips when the main context shows tips for this category.
            setHasTips(!StringUtils.isEmpty(tipStr));
            return;
        }
        if (getData() == null || getData().isEmpty())
            return;
        if (mNotifyView == null || mNotifyViewText == null)
            return;
        if (!useTabTip) {
            if (!notCategoryGone)
                return;
        }
        String tip = mAppData.getCategoryTipAndTryRefresh(mCategoryCity, useTabTip, refresh, showNotCategoryGone);
        if (!StringUtils.isEmpty(tip)) {
            Object tag = mNotifyView.getTag();
            int action = tag instanceof Integer ? (Integer) tag : -1;
            // A tip is not shown again when the bar already has the same text with the tip action.
            // The duration setting is in seconds, so 5 gives 5000 ms and an expiry of now plus
            // 5000 saved to AppData.
            if (action != NOTIFY_ACTION_CATE_TIP || !tip.equals(mNotifyViewText.getText())) {
                long cateTipTime = mAppData.getCategoryTipDuration();
                long cateTipDuration = cateTipTime * 1000L;
                long cateTipExpireTime = System.currentTimeMillis() + cateTipDuration;
                mAppData.resetCategoryTipTime(mCategoryCity, cateTipExpireTime);
                doShowNotify(NOTIFY_ACTION_CATE_TIP, tip, 0, true, cateTipDuration, true, 0);
            }
        }
    }

    @Override
    public void doHideNotify(int action) {
        if(PatchProxy.isSupport(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 37992, new Class[]{int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 37992, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Hiding the tip sets the category's tip time to now, so the same tip is treated as
        // expired.
        if (action == NOTIFY_ACTION_CATE_TIP) {
            mAppData.resetCategoryTipTime(mCategoryCity, System.currentTimeMillis());
        }
        super.doHideNotify(action);
    }

    @Override
    public void onClickNotifyText(int action) {
        if(PatchProxy.isSupport(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 37993, new Class[]{int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 37993, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Tapping the tip starts a pull with source 5 when the view is valid and idle; other
        // actions go to super.
        if (action == NOTIFY_ACTION_CATE_TIP) {
            if (isViewValid() && !isLoading()) {
                mRefreshFrom = 5;
                mPullRefreshList.setRefreshing();
            }
        } else {
            super.onClickNotifyText(action);
        }
    }


    @Override
    public void onClickNotifyCancel(int action) {
        if(PatchProxy.isSupport(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 37994, new Class[]{int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 37994, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Cancelling the category tip is swallowed; other actions reach super.
        if (action != NOTIFY_ACTION_CATE_TIP)
            super.onClickNotifyCancel(action);
    }


    /**
     * Runs a pull refresh. While loading it shows a hint, ends the header animation and drops the
     * source. Otherwise it clears the list on a login change and forces the query so it is not
     * rejected as a duplicate load, then releases any playing video.
     */
    @Override
    public void onPullRefresh() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37995, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37995, new Class[0], Void.TYPE);
            return;
        }
        if (isLoading()) {
            showNotify(R.string.ss_hint_loading);
            mPullRefreshList.onRefreshComplete();
            mRefreshFrom = -1;
            return;
        } else if (isLocalNotRecognized()) {
            showNotify(R.string.city_category_list_notify_no_city);
            mPullRefreshList.onRefreshComplete();
            mRefreshFrom = -1;
            return;
        }
        mIsPullingToRefresh = true;
        // Load-more timestamps are turned off for pull refreshes.
        enableLoadMoreTimeStamp(false);

        if (checkLoginStatus() && !getData().isEmpty()) {
            {
                getData().clear();
                getListData().reset();
                refreshList();
                if(mSpipe.isLogin()){
                    getListData().mStatus = 0;
                } else {
                    getListData().mStatus = 1;
                } // 更新列表刷新，登录状态码不对的bug
            }
        }

        mForce = true;
        Logger.d("feed_show", "ArticleRecentFragment#onPullRefresh");
        queryData();
        dismissVideo();

    }

    private void dismissVideo() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37996, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37996, new Class[0], Void.TYPE);
            return;
        }
        // Releases the player, if the host activity provides one.
        IVideoController videoController = getVideoController();
        if (videoController != null) {
            videoController.releaseMedia();
        }

    }

    @Override
    public String getGoDetailLabel() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37997, new Class[0], String.class)){
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37997, new Class[0], String.class);
        }
        String label = null;
        // "__all__" gives "click_headline", another named category gives "click_" plus its name,
        // and a null or empty name gives null.
        if ("__all__".equals(mCategoryName))
            label = "click_headline";
        else if (!StringUtils.isEmpty(mCategoryName))
            label = "click_" + mCategoryName;
        return label;
    }

    @Override
    public String getSuffixLabel() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37998, new Class[0], String.class)){
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37998, new Class[0], String.class);
        }
        // Suffix depends on the list type (1 here) and the category.
        return FeedHelper.getSuffixLabel(getListType(), mCategoryName);
    }

    /**
     * Opens the detail page for a cell. It saves the list state to AppData so onResume can restore
     * it, and builds extras for comments, log data and video play position. It starts the activity
     * with request code 110, which onActivityResult checks; any exception is swallowed.
     */
    @Override
    public void doHandleItemClick(int position, CellRef refData, View view,
                                  boolean viewComment, boolean isJumpComment) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position),refData,view,new Byte(viewComment ? (byte) 1 : (byte) 0),new Byte(isJumpComment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37999, new Class[]{int.class,CellRef.class,View.class,boolean.class,boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(position),refData,view,new Byte(viewComment ? (byte) 1 : (byte) 0),new Byte(isJumpComment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37999, new Class[]{int.class,CellRef.class,View.class,boolean.class,boolean.class}, Void.TYPE);
            return;
        }
        try {
            FragmentActivity activity = getActivity();
            if (activity == null || refData == null)
                return;
            Article article = refData.article;

            String label = getGoDetailLabel();
            // The comment click is logged only for real articles with a positive group id; the
            // comment id falls back to 0.
            if (viewComment && article != null && article.mGroupId > 0) {
                long commentId = article.mComment != null ? article.mComment.mId : 0;
                JSONObject extra = new JSONObject();
                try {
                    extra.put("item_id", article.mItemId);
                    extra.put("aggr_type", article.mAggrType);
                } catch (JSONException e) {

                }
                MobClickCombiner.onEvent(getActivity(), "click_list_comment",
                        label, article.mGroupId, commentId, extra);
            }

            onCategoryEvent("detail_click");

            // Saves the clicked position and data for restoring when the detail page returns.
            getListData().mIndex = position;
            getListData().mData = getData();

            mAppData.setListData(getListData(), 1, mCategoryName);

            Intent intent = new Intent();
            intent.putExtra("list_type", 1);
            intent.putExtra("category", mCategoryName);
            intent.putExtra("view_comments", viewComment);
            intent.putExtra("is_jump_comment", viewComment);
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof FeedFragment) {
                intent.putExtra("bundle_calendar_expand", ((FeedFragment) parentFragment).isFeedExpandMode());
            }
            intent.putExtra("show_write_comment_dialog", isJumpComment);
            // Bit 0x80 of cellFlag marks UGC style: a flag of 0x81 gives true, 0x01 false.
            intent.putExtra("is_ugc_style", (refData.cellFlag & 0x80) > 0);
            if (refData.logPb != null) {
                intent.putExtra("log_pb", refData.logPb.toString());
            }

            boolean isVideo = ArticleItemUtil.isVideoArticle(article);
            if (isVideo) {
                int tryGotoDetail = 0;
                IVideoController videoController = getVideoController();
                if (videoController != null) {
                    //同一ROOT
                    if (videoController.getBindedTag() == article) {
                        long lastPlayPosition = videoController.getCurrentPlayPosition();
                        if (lastPlayPosition > 0 || VideoDependManager.getInstance()
                                .getInst().isVideoPlaybackCompleted() ) {
                            if (getActivity() instanceof IArticleMainActivity) {
                                intent.putExtra("video_play_position", lastPlayPosition);
                                videoController.pauseAtList();
                                if (refData.shouldAutoPlayVideoInFeed() && refData.isListPlay() && refData.videoStyle == 2 && lastPlayPosition > 0) {
                                    intent.putExtra("video_direct_play_in_feed", true);
                                    tryGotoDetail = 1;
                                }
                            } else {
                                videoController.releaseMedia();
                            }
                        } else {
                            videoController.releaseMedia();
                        }
                        if (tryGotoDetail != 0) {
                            videoController.onEnterDetailEvent();
                        }
                    } else {
                        videoController.releaseMedia();
                    }
                }

                // Video articles get the video detail intent and other cells the general one, both
                // built from the extras collected above.
                intent = ServiceManager.getService(IDetailMediator.class).getVideoDetailIntent(activity, intent.getExtras());
            } else {
                intent = ServiceManager.getService(IDetailMediator.class).getDetailIntent(activity, intent.getExtras());
            }
            IDailyRemindDepend dailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
            // While the daily reminder is active, it is flagged to show on the lock screen.
            if (dailyRemindDepend != null && dailyRemindDepend.isDailyRemindActive()) {
                DailyRemindHelper.inst().setShowOnLockScreen(true);
            }
            startActivityForResult(intent, 110);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoDislike() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38000, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38000, new Class[0], Void.TYPE);
            return;
        }
        if (getVideoController() != null) {
            IVideoController videoController = getVideoController();
            // Stops a disliked video only if the player is showing.
            if (videoController.isVideoVisible()) {
                videoController.releaseMedia();
            }
        }
    }

    /**
     * Returns the player of the host activity when it is an IVideoControllerContext, otherwise
     * null.
     */
    private IVideoController getVideoController() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38001, new Class[0], IVideoController.class)){
            return (IVideoController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38001, new Class[0], IVideoController.class);
        }
        FragmentActivity activity = getActivity();
        IVideoControllerContext videoContext = null;
        if (activity instanceof IVideoControllerContext) {
            videoContext = (IVideoControllerContext) activity;
        }
        if (videoContext != null) {
            return videoContext.tryGetVideoController();
        }
        return null;
    }

    /**
     * Loads the next page near the end of the list. It does nothing while loading, with an empty
     * list, or once the server's end is already shown. With the network on and more server data it
     * loads more when active and the provider allows it. With no more server data it shows "no
     * more content". Offline it loads local pages while some remain.
     */
    void onScrollBottom() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38002, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38002, new Class[0], Void.TYPE);
            return;
        }
        if (mFeedDataProvider == null || isLoading())
            return;

        if (getData().isEmpty()) {
            return;
        }


        // Online, the server's end is shown once: hiding and showing it again would lay the list
        // out again, and each layout of the list calls this (onScroll).
        if (mNetworkMonitor.isNetworkOn() && !getListData().mHasMore && mFooter.getStatus() == ResultFooter.STATUS_TEXT)
            return;

        mFooter.hide();//优先隐藏

        // With neither server nor local data left, the footer stays hidden.
        if (!getListData().mHasMore && !getListData().mLocalHasMore) {
            mFooter.hide();
            return;
        }
        if (mNetworkMonitor.isNetworkOn()) {
            if (getListData().mHasMore) {
                if (!isActive())
                    return;
                if (!mFeedDataProvider.canLoadMore()) {
                    return;
                }
                // Both online and offline paths label the query "pre_load_more" and switch
                // queryData to load-more mode.
                mRefreshFromString = "pre_load_more";
                if (mAppData.getAbSettings().isAppLogOld()) {
                    onCategoryEvent("pre_load_more");
                }
                if (mAppData.getAbSettings().isAppLogNew()) {
                    onRefreshEventNew("pre_load_more");
                }
                mIsPullingToRefresh = false;
                mFooter.showLoading();
                Logger.d("feed_show", "ArticleRecentFragment#onScrollBottom1");
                queryData();
            } else
                mFooter.showText(R.string.no_more_content);
        } else if (getListData().mLocalHasMore) {

            mFooter.hide();
            mRefreshFromString = "pre_load_more";
            if (mAppData.getAbSettings().isAppLogOld()) {
                onCategoryEvent("pre_load_more");
            }
            if (mAppData.getAbSettings().isAppLogNew()) {
                onRefreshEventNew("pre_load_more");
            }
            mIsPullingToRefresh = false;
            Logger.d("feed_show", "ArticleRecentFragment#onScrollBottom2");
            queryData();
        }

    }

    /**
     * Copies the trigger fields and resets them before deciding, so a rejected call still uses up
     * the trigger. Without an explicit label, source 1 gives "tab" or "tab_tip" and source 2
     * "click" or "click_tip"; other sources leave it null. A load already running rejects the call
     * unless forced. mIsPullingToRefresh then picks pullRefresh or loadMore.
     */
    @Override
    public void queryData() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38003, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38003, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("feed_show", "ArticleRecentFragment#queryData");
        mRootView.getLayoutParams();
        Log.d("tmpdbg", "heihght " + mRootView.getHeight());
        int refreshFrom = mRefreshFrom, loadMoreFrom = mLoadMoreFrom;
        boolean force = mForce;
        mForce = false;
        mLoadMoreFrom = 0;
        mRefreshFrom = -1;
        String fromStr = mRefreshFromString;
        if (TextUtils.isEmpty(fromStr)) {
            if (refreshFrom == 1) {
                fromStr = mHasTips ? "tab_tip" : "tab";
            } else if (refreshFrom == 2)
                fromStr = mHasTips ? "click_tip" : "click";
        }
        mRefreshFromString = null;

        if (isLoading() && !force) {
            showNotify(R.string.ss_hint_loading);
            return;
        }

        // A new load starts in its local phase; onQueryNetwork ends it.
        mIsLoadingLocal = true;

        if (getActivity() != null) {
            if (mFeedDataProvider != null) {
                if (mIsPullingToRefresh)
                    mFeedDataProvider.pullRefresh(FeedQueryParams.pullRefresh(refreshFrom, fromStr), force);
                else
                    mFeedDataProvider.loadMore(FeedQueryParams.loadMore(loadMoreFrom, fromStr));
            }
        }

    }


    /**
     * Called when the provider delivers a list. Failures and invalid views are ignored. Local
     * results scroll to the top. A back-press refresh waiting for data is passed on once the
     * result is not a fresh online one. The first ever refresh schedules tip message 102 after the
     * configured interval: 3 seconds gives 3000 ms. A list already on screen closes an open
     * dislike dialog.
     */
    @Override
    public void onArticleListReceived(boolean fromLocal, boolean fromOuter, boolean fromRemote, boolean isSuccess) {
        if(PatchProxy.isSupport(
                new Object[]{new Byte(fromLocal ? (byte) 1 : (byte) 0),
                    new Byte(fromOuter ? (byte) 1 : (byte) 0),
                    new Byte(fromRemote ? (byte) 1 : (byte) 0),
                    new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 38004, new Class[]{boolean.class, boolean.class, boolean.class, boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(fromLocal ? (byte) 1 : (byte) 0),
                    new Byte(fromOuter ? (byte) 1 : (byte) 0),
                    new Byte(fromRemote ? (byte) 1 : (byte) 0),
                    new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 38004, new Class[]{boolean.class,
                    boolean.class, boolean.class, boolean.class},
                    Void.TYPE);
            return;
        }
        Logger.d("feed_show", "ArticleRecentFragment#onArticleListReceived");
        TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleRecentFragment#onArticleListReceived");
        if (!isViewValid())
            return;
        if (!isSuccess)
            return;

        if (fromLocal)
            mListView.setSelection(0);

        if ((!fromRemote || !mNetworkMonitor.isNetworkOn()) && mIsBackRefresh) {
            mIsBackRefresh = false;

            FragmentActivity activity = getActivity();
            if (activity instanceof IArticleMainActivity && ((IArticleMainActivity) activity).getTabFragmentMainContext() != null) {
                ((IArticleMainActivity) activity).getTabFragmentMainContext().onBackPressRefresh();
            }
        }

        if (!getData().isEmpty() && (!fromRemote || !mNetworkMonitor.isNetworkOn()) && isPrimaryPage()) {
            if (mAppData.getAppSettings().isFirstRefreshTips()) {
                mAppData.getAppSettings().setFirstRefreshTips(false);
                mHandler.sendEmptyMessageDelayed(102, mAppData.getAppSettings().getFirstRefreshTipsInterval() * 1000L);
            } else {
                checkCategoryTip();
            }
        }

        if (dislikeDialogManager != null) {
            DislikeDialog mDislikeDlg = dislikeDialogManager.getLastDislikeDialog();
            if (mDislikeDlg != null && mDislikeDlg.isShowing()) {
                mDislikeDlg.dismiss();
            }
        }

        // A local-only result clears a pending category-tip pull; an outer result with one pending
        // runs it now.
        if (!fromOuter && fromLocal) {
            mPendingPullRefresh = false;
        } else if (mPendingPullRefresh && fromOuter) {
            refreshByCategoryTip();
        }
    }

    /**
     * Called when the provider moves to the network phase. Local loading ends; if data is already
     * shown the pending tip pull is dropped, and the header shows refreshing without firing the
     * refresh listener, so no second query starts.
     */
    @Override
    public void onQueryNetwork(boolean hasData) {
        if(PatchProxy.isSupport(new Object[]{new Byte(hasData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38005, new Class[]{boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(hasData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38005, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (!isViewValid())
            return;
        mIsLoadingLocal = false;
        if (hasData)
            mPendingPullRefresh = false;
        updateLoadingStatus();
        if (hasData && isLoading() && mPullRefreshList != null && !mPullRefreshList.isRefreshing()) {
            mPullRefreshList.setRefreshingWithoutListener();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 38006, new Class[]{Message.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 38006, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (!isViewValid())
            return;
        switch (msg.what) {
            // Message 102 is the delayed first-refresh tip from onArticleListReceived; it
            // refreshes the tip even when the category view is hidden.
            case 102:
                checkCategoryTip(true, true);
                break;
            default:
                super.handleMsg(msg);
                break;
        }
    }

    @Override
    public void onCategoryEvent(String tag, boolean catGoryName) {
        String categoryId = "category";
        if(PatchProxy.isSupport(new Object[]{tag,new Byte(catGoryName ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38007, new Class[]{String.class,boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tag,new Byte(catGoryName ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38007, new Class[]{String.class,boolean.class}, Void.TYPE);
            return;
        }
        // In "__all__" the event goes under "new_tab" with the tag unchanged; elsewhere under
        // "category", and with catGoryName the tag gets the category suffix: "detail_click" in
        // "video" becomes "detail_click_video".
        if ("__all__".equals(mCategoryName)) {
            categoryId = "new_tab";
        } else {
            if (catGoryName && tag != null && mCategoryName != null)
                tag += "_" + mCategoryName;
        }
        JsonBuilder jsonObject=new JsonBuilder();
        jsonObject.put("category_id",mCategoryName);
        jsonObject.put("refer",mReferType);
        jsonObject.put("concern_id",getConcernId());
        MobClickCombiner.onEvent(getActivity(), categoryId, tag,0,0,jsonObject.create());
    }

    @Override
    public void onEvent(String tag) {
        if(PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 38008, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 38008, new Class[]{String.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(getActivity(), "new_tab", tag);
    }

    @Override
    public void onEvent(String tag, ItemIdInfo itemIdInfo) {
        if(PatchProxy.isSupport(new Object[]{tag,itemIdInfo}, this, changeQuickRedirect, false, 38009, new Class[]{String.class,ItemIdInfo.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tag,itemIdInfo}, this, changeQuickRedirect, false, 38009, new Class[]{String.class,ItemIdInfo.class}, Void.TYPE);
            return;
        }
        // The item event is sent only for a positive group id; otherwise nothing is logged.
        if (itemIdInfo != null && itemIdInfo.mGroupId > 0) {
            JSONObject extra = new JSONObject();
            try {
                extra.put("item_id", itemIdInfo.mItemId);
                extra.put("aggr_type", itemIdInfo.mAggrType);
            } catch (JSONException e) {

            }
            MobClickCombiner.onEvent(getActivity(), "new_tab",
                    tag, itemIdInfo.mGroupId, 0, extra);
        }
    }

    /**
     * Sends "category_refresh" with the category, the refresh type and the staging flag when
     * enabled, then merges in the extra item object (null when there is none) and the concern id
     * and refer from getExtJson.
     */
    private void onRefreshEventNew(String refreshType, JSONObject item) {
        if(PatchProxy.isSupport(new Object[]{refreshType,item}, this, changeQuickRedirect, false, 38010, new Class[]{String.class,JSONObject.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{refreshType,item}, this, changeQuickRedirect, false, 38010, new Class[]{String.class,JSONObject.class}, Void.TYPE);
            return;
        }
        AppLogParamsBuilder mParamsBuilder = new AppLogParamsBuilder();
        mParamsBuilder.
                param("category_name", mCategoryName).
                param("refresh_type", refreshType);
        if (AppData.inst().getAbSettings().isApplogStaging()){
            mParamsBuilder.param("_staging_flag", 1);
        }
        mParamsBuilder.paramObj(item);
        mParamsBuilder.paramObj(getExtJson());
        AppLogNewUtils.onEventV3("category_refresh", mParamsBuilder.toJsonObj());
    }

    /**
     * Concern id comes from the category's CategoryItem, or "" when the category is unknown; refer
     * is fixed at 1.
     */
    private JSONObject getExtJson() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38011, new Class[0], JSONObject.class)){
            return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38011, new Class[0], JSONObject.class);
        }
        CategoryManager categoryManager = CategoryManager.getInstance(getActivity());
        CategoryItem categoryItem = categoryManager.getCategoryItem(mCategoryName);
        JSONObject extValue = null;
        try {
            extValue = new JSONObject();
            extValue.put("concern_id", categoryItem == null ? "" : categoryItem.concernId);
            extValue.put("refer", 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return  extValue;
    }

    private void onRefreshEventNew(String refreshType) {
        if(PatchProxy.isSupport(new Object[]{refreshType}, this, changeQuickRedirect, false, 38012, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{refreshType}, this, changeQuickRedirect, false, 38012, new Class[]{String.class}, Void.TYPE);
            return;
        }
        onRefreshEventNew(refreshType, null);
    }

    /**
     * Appends at most size leading cells: size 3 with 10 cells adds the first 3; size 0 or less,
     * or a size at or past the list length, adds all of them.
     */
    public void getCurrentList(int size, List<CellRef> shownCells) {
        if(PatchProxy.isSupport(new Object[]{new Integer(size),shownCells}, this, changeQuickRedirect, false, 38013, new Class[]{int.class,List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(size),shownCells}, this, changeQuickRedirect, false, 38013, new Class[]{int.class,List.class}, Void.TYPE);
            return;
        }
        if (shownCells == null || getData() == null || getData().isEmpty())
            return;
        if (size > 0 && getData().size() > size)
            shownCells.addAll(getData().subList(0, size));
        else
            shownCells.addAll(getData());
    }

    @Override
    public String getListCategory() {
        return mCategoryName;
    }
    
    /**
     * Decides whether a cell is drawn as a large tab video. The width is the screen width minus
     * both side margins (1080 with a 30 px margin gives 1020); the height bound is twice the
     * screen height, or twice the width when the height is unknown. True for cell type 0 with
     * display mode 2 and video style above 2.
     */
    private boolean isCellTabVideoStyle(final CellRef cellRef) {
        if(PatchProxy.isSupport(new Object[]{cellRef}, this, changeQuickRedirect, false, 38014, new Class[]{CellRef.class}, Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{cellRef}, this, changeQuickRedirect, false, 38014, new Class[]{CellRef.class}, Boolean.TYPE);
        }
        int screenWidth = TTUtils.getEquipmentWidth(mContext);
        int screenHeight = TTUtils.getEquipmentHeight(mContext);
        int horizontalMargin = getResources().getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin);
        int width = screenWidth - horizontalMargin * 2;
        int imgHeight = screenHeight > 0 ? screenHeight : screenWidth;
        int displayMode = ArticleViewHolder.getCellRefArticleDisplayType(cellRef, width, (imgHeight * 2), mNetworkMonitor);
        return cellRef.cellType == 0 && displayMode == 2 && cellRef.videoStyle > 2;
    }

    /**
     * Places the last-read marker row (cell type -1) in freshly resolved data. It clears old
     * markers and divider flags, then walks the cells, newest first. A cell more than 24 hours old
     * gets a "too early" marker before it, if allowed. Otherwise the marker goes after the first
     * cell whose position is at or after the last-read position while the next cell's is at or
     * before it.
     */
    @Override
    public void futureResolveData(final List<CellRef> data) {
        if(PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 38015, new Class[]{List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 38015, new Class[]{List.class}, Void.TYPE);
            return;
        }

        if (!IsLastReadEnable() || data == null)
            return;
        // A channel disabled in the last-read config is left untouched, including old markers.
        if (mAppData.mChannel_last_read_conf.containsKey(mCategoryName) && !mAppData.mChannel_last_read_conf.get(mCategoryName)) { //如果设置中关闭了，则啥也不做
            return;
        }

        if (data.size() > 0) { //初始化上次读过的cellRef的分割线，移除以前的lastread
            Iterator<CellRef> iterator = data.iterator();
            while (iterator.hasNext()) {
                CellRef ref = iterator.next();
                ref.hideBottomDivider = false;
                ref.hideTopDivider = false;
                if (ref.cellType == -1) iterator.remove();
            }
        }

        LastReadDataManager.LastReadData lastRead = FeedData.getLastReadDataManager().getLastReadCell(mCategoryName);
        // Old markers are removed even when there is no last-read record to place.
        if (lastRead == null)
            return;
        long now = System.currentTimeMillis();
        int insertCell = -1;
        int lastReadIdx = -1;
        int insert = -1;
        boolean isLastReadTooEarly = false;
        for (int i = 0; i < data.size() - 1; ++i) {
            CellRef cellRef = data.get(i);
            // behotTime is in seconds, so it is scaled to milliseconds before being compared with
            // a 24-hour window.
            if (now - cellRef.behotTime * 1000 > 86400000L) {//如果早于24小时，则在此插入一个过早的上次阅读位置，然后退出
                isLastReadTooEarly = true;
                // Without a dislike refresh, an old cell before index 60 stops the search with no
                // marker.
                if (!mRefreshFromDislike && i < LAST_READ_TOO_EARLY_MIN_COUNT)
                    break;
                CellRef lastReadCell = new CellRef(-1);
                lastReadCell.behotTime = cellRef.behotTime;
                lastReadCell.isLastReadTooEarly = isLastReadTooEarly;
                lastReadCell.lastReadTime = -1;
                // The too-early marker goes in front of the old cell, which moves to i+1 and loses
                // its top divider; the cell at i-1 may lose its bottom divider.
                data.add(i, lastReadCell);
                insertCell = i;
                insert = i - 1;
                lastReadIdx = i + 1;
                break;
            }
            CellRef nextRef = null;
            if (i + 1 < data.size()) {
                nextRef = data.get(i + 1);
            } else {
                break;
            }

            long lastReadCursor = lastRead.cursor;
            long cursor = cellRef.cursor;
            long nextCursor = nextRef.cursor;
            // When the record has no cursor, cursors are ignored and only behotTime is compared.
            if (lastReadCursor == 0) {
                lastReadCursor = 0;
                cursor = 0;
                nextCursor = 0;
            }
            // Example: last read at behotTime 1000 with cells at 1050, 1020, 1010, 1005, 1002,
            // 1001 and 990. At i=5, 1000000 <= 1001000 and 1000000 >= 990000, so the marker goes
            // in at 6. The marker is placed only if the record has a positive time and, unless
            // refreshing after a dislike, i is at least 5.
            if (lastRead.time > 0 && lastRead.behotTime * 1000 + lastReadCursor <= cellRef.behotTime * 1000 + cursor
                    && (nextRef == null || lastRead.behotTime * 1000 + lastReadCursor >= nextRef.behotTime * 1000 + nextCursor)
                    && (mRefreshFromDislike || i >= LAST_READ_MIN_COUNT)) {
                //是lastread
                insertCell = i + 1;
                lastReadIdx = insertCell + 1;
                CellRef lastReadCell = new CellRef(-1);
                lastReadCell.behotTime = lastRead.behotTime;
                lastReadCell.isLastReadTooEarly = false;
                lastReadCell.lastReadTime = lastRead.time;
                lastReadCell.clickable = lastRead.clickable;
                lastReadCell.cursor = lastRead.cursor;
                data.add(insertCell, lastReadCell); //插入到这个有意义的数据的后面
                insert = i;
                break;
            }
        }

        // Tab-video cells and cell types 36, 43 and 44 just above the marker hide their bottom
        // divider so it does not double the marker's.
        if (insert >= 0) {//如果最后分割线跟某个有意义的cellRef重复，则那个cellRef删除分割线。
            CellRef cellRefMayHidden = data.get(insert);
            if (isCellTabVideoStyle(cellRefMayHidden) || cellRefMayHidden.cellType == 36 ||
                    cellRefMayHidden.cellType == 43 || cellRefMayHidden.cellType == 44)
                cellRefMayHidden.hideBottomDivider = true;
        }
        // The cell right below the marker hides its top divider; the bounds check covers a marker
        // at the end.
        if (lastReadIdx >= 0 && lastReadIdx < data.size()) {
            CellRef cellref = data.get(lastReadIdx);
            cellref.hideTopDivider = true;
        }
    }

    @Override
    public Object onCallback(Object... params) {
        if(PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 38016, new Class[]{Object[].class}, Object.class)){
            return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 38016, new Class[]{Object[].class}, Object.class);
        }
        // A client city change is recorded for onResume; other callback types are ignored, and
        // null is returned in every case.
        if (params != null && params.length >= 1) {
            CallbackCenter.TYPE type = (CallbackCenter.TYPE) params[0];
            if (BaseAppData.TYPE_CITY_CHANGE_CLIENT.equals(type)) {
                mPendingChoseCityResult = true;
                if (checkCityChange()) {
                    CallbackCenter.abortDispatch();
                }
                return null;
            }
        }
        return null;
    }


    @Override
    public String getCategoryName() {
        return mCategoryName;
    }

    @Override
    public long getConcernId() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38017, new Class[0], Long.TYPE)){
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38017, new Class[0], Long.TYPE);
        }
        // 0 when there is no provider.
        return mFeedDataProvider == null ? 0 : mFeedDataProvider.mConcernId.get();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 38018, new Class[]{AbsListView.class, int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 38018, new Class[]{AbsListView.class, int.class}, Void.TYPE);
            return;
        }
        // On idle, a missing list or adapter or an invalid view returns early, so the main context
        // and autoplay check are skipped for that idle event.
        super.onScrollStateChanged(view, scrollState);
        if (mAdapter != null) {
            mAdapter.updateFlingStatus(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        }
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mMonitorFPS != null) {
            mMonitorFPS.start();
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mListView == null || mAdapter == null)
                return;
            if (!isViewValid())
                return;
            try {
                if (mNetworkMonitor.isNetworkOn()) {
                    int lastPos = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
                    // With the network on, the adapter preloads from the last visible data
                    // position, with header rows excluded.
                    mAdapter.preloadBottom(lastPos);
                }
            } catch (Exception e) {
            }
        }
        if (mContext instanceof MainContext)
            ((MainContext) mContext).onListViewScrollStateChanged(scrollState);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Autoplay is only checked when scrolling stops.
            checkPlayVideo(false);
        }
    }
    @Override
    public void onCategoryEvent(String tag) {
        if(PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 38019, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 38019, new Class[]{String.class}, Void.TYPE);
            return;
        }
        super.onCategoryEvent(tag);
    }

    /**
     * Runs only in "__all__" with autoplay on and a mode other than 2. For each visible row
     * holding a list-play video it finds the image area on screen and calls
     * checkVideoAutoPlay(true) when too much is hidden, or false when it is fully inside the area.
     */
    public void checkPlayVideo(boolean itsCatchedVideo) {
        if(PatchProxy.isSupport(new Object[]{new Byte(itsCatchedVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38020, new Class[]{boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(itsCatchedVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38020, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (mListView == null || mContext == null || mAdapter == null) {
            return;
        }
        if ("__all__".equals(mCategoryName) && mAppData.isVideoAutoPlayFlag()
                && mAppData.getVideoAutoPlayMode() != 2 ) {

            int min = mListView.getFirstVisiblePosition();
            int max = mListView.getLastVisiblePosition();
            boolean isVisible = false;
            for (int i = min; i <= max && i < mAdapter.getCount(); i++) {
                // The child index is the adapter position minus the first visible position, since
                // the list only has children for visible rows.
                View itemView = mListView.getChildAt(i - min);
                if (itemView != null) {
                    Object tag = itemView.getTag();
                    if (tag instanceof IUgcArticleViewHolder) {
                        IUgcArticleViewHolder holder = (IUgcArticleViewHolder) tag;
                        CellRef cellRef = holder.getCellRef();
                        if (cellRef != null && cellRef.shouldAutoPlayVideoInFeed() && cellRef.isListPlay() && cellRef.videoStyle == 2) {
                            isVisible = true;
                            int[] locations = new int[2];
                            View targetView = holder.getLargeImageLayout();
                            if (targetView == null) {
                                targetView = itemView;
                            }
                            targetView.getLocationOnScreen(locations);
                            if(mScreenHeight==null) {
                                mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                            }
                            // A 47 dp band at the top (below the status bar) and at the bottom is
                            // treated as covered.
                            float bottomHeight = UIUtils.dip2Px(mContext, 47);
                            if(!itsCatchedVideo) {
                                // UGC rows use half the target height: a 600 px target at y=-400
                                // with a 60 px status bar and a 141 px band gives 400+141+60=601 >
                                // 300, so true is passed.
                                if (-locations[1] + bottomHeight + UIUtils.getStatusBarHeight(mContext) > targetView.getHeight() / 2 || mScreenHeight - locations[1] - bottomHeight < targetView.getHeight() / 2) {
                                    holder.checkVideoAutoPlay(true);
                                }
                                if (locations[1] > UIUtils.getStatusBarHeight(mContext) + bottomHeight && mScreenHeight - locations[1] - bottomHeight > targetView.getHeight()) {
                                    holder.checkVideoAutoPlay(false);
                                }
                            } else {
                                if (-locations[1] + bottomHeight + UIUtils.getStatusBarHeight(mContext) > targetView.getHeight() / 2 || mScreenHeight - locations[1] - bottomHeight < targetView.getHeight() / 2) {
                                    holder.checkVideoAutoPlay(true);
                                }
                                if (locations[1] > UIUtils.getStatusBarHeight(mContext) + bottomHeight && mScreenHeight - locations[1] - bottomHeight > targetView.getHeight()) {
                                    holder.checkVideoAutoPlay(false);
                                }
                            }
                        }
                    } else if (tag instanceof IArticleViewHolder) {
                        IArticleViewHolder holder = (IArticleViewHolder) tag;
                        CellRef cellRef = holder.getCellRef();
                        if (cellRef == null || !cellRef.isListPlay())
                            continue;
                        boolean normaVideoAutoPlayStyle = cellRef.shouldAutoPlayVideoInFeed() && cellRef.videoStyle == 2;
                        // Article rows qualify either as autoplay cells of video style 2 or as
                        // cells that do not play in detail; only the first kind gets the false
                        // call.
                        boolean shouldPlayVideoInDetail = !cellRef.shouldPlayVideoInDetail();
                        if (normaVideoAutoPlayStyle || shouldPlayVideoInDetail) {
                            isVisible = true;
                            int[] locations = new int[2];
                            View targetView = holder.getLargeImageLayout();
                            if (targetView == null) {
                                targetView = itemView;
                            }
                            targetView.getLocationOnScreen(locations);
                            if(mScreenHeight==null) {
                                mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                            }
                            float bottomHeight = UIUtils.dip2Px(mContext, 47);
                            if(!itsCatchedVideo) {
                                // Article rows use the full target height against the top band,
                                // and have no bottom band here.
                                if (-locations[1] + bottomHeight + UIUtils.getStatusBarHeight(mContext) > targetView.getHeight() || mScreenHeight - locations[1] - 0.0f < 0.0f) {
                                    holder.checkVideoAutoPlay(true);
                                }
                                if (locations[1] > UIUtils.getStatusBarHeight(mContext) + bottomHeight && mScreenHeight - locations[1] - 0.0f > targetView.getHeight()) {
                                    if (normaVideoAutoPlayStyle)
                                        holder.checkVideoAutoPlay(false);
                                }
                            } else {
                                if (-locations[1] + bottomHeight + UIUtils.getStatusBarHeight(mContext) > targetView.getHeight() || mScreenHeight - locations[1] - 0.0f < 0.0f) {
                                    holder.checkVideoAutoPlay(true);
                                }
                                if (locations[1] > UIUtils.getStatusBarHeight(mContext) + bottomHeight && mScreenHeight - locations[1] - 0.0f > targetView.getHeight()) {
                                    if(normaVideoAutoPlayStyle)
                                        holder.checkVideoAutoPlay(false);
                                }
                            }
                        }
                    }
                }
            }
            // With no qualifying cell on screen, the player is released if it is showing, or if it
            // was paused from the list and is not a patch video.
            if(isVisible == false && getVideoController() != null){
                IVideoController videoController = getVideoController();
                if (videoController.isVideoVisible() || (videoController.isPauseFromList() && !videoController.isPatchVideo())) {
                    videoController.releaseMedia();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 38021, new Class[]{AbsListView.class,int.class, int.class, int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 38021, new Class[]{AbsListView.class,int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The first call only records the bottom; each later increase logs one load_more event and
        // raises the mark.
        if (mBottomFirst) {
            mBottom = firstVisibleItem + visibleItemCount;
            mBottomFirst = false;
        }
        if (mBottom < firstVisibleItem + visibleItemCount) {
            if (mAppData.getAbSettings().isAppLogOld()) {
                onCategoryEvent("load_more");
            }
            if (mAppData.getAbSettings().isAppLogNew()) {
                onRefreshEventNew("load_more");
            }
            mBottom = firstVisibleItem + visibleItemCount;
        }
        // 接近列表底部时预加载更多
        if (totalItemCount > 1 && totalItemCount <= firstVisibleItem + visibleItemCount + 5 && totalItemCount >= getData().size()) {
            onScrollBottom();
        }
        notifyAdapterListScroll();
    }

    @Override
    public void onViewScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if(PatchProxy.isSupport(new Object[]{new Integer(scrollX),new Integer(scrollY),new Integer(oldScrollX),new Integer(oldScrollY)}, this, changeQuickRedirect, false, 38022, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(scrollX),new Integer(scrollY),new Integer(oldScrollX),new Integer(oldScrollY)}, this, changeQuickRedirect, false, 38022, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        super.onViewScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        notifyAdapterListScroll();
        // The offset is negated so that the downward pull becomes the positive distance
        // handleRefreshAdScroll compares with header sizes.
        handleRefreshAdScroll(-scrollY);
    }

    /**
     * While in RELEASE_TO_REFRESH with a bound ad, it tracks the largest offset and reports part
     * exposure once past the content and full exposure at content plus ad height. With content 120
     * and ad 200, 150 reports part and 320 full. RESET clears both flags for the next pull.
     */
    private void handleRefreshAdScroll(int scrollOffset) {
        if(PatchProxy.isSupport(new Object[]{new Integer(scrollOffset)}, this, changeQuickRedirect, false, 38023, new Class[]{int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(scrollOffset)}, this, changeQuickRedirect, false, 38023, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (mAdHeader != null && mAdHeader.isAdBinded()) {
            if (mPullRefreshList.getState() == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
                if (scrollOffset > mMaxOffset) {
                    mMaxOffset = scrollOffset;
                }
                if (!mIsAdShowFull || !mIsAdShowPart) {
                    int adHeight = mAdHeader.getAdHeight();
                    int contentSize = mAdHeader.getContentSize();
                    if (adHeight <= 0 || contentSize <= 0)
                        return;
                    if (!mIsAdShowFull && scrollOffset >= contentSize + adHeight) {
                        mIsAdShowFull = true;
                        mAdHeader.onAdShowFull(mContext);
                    }
                    if (!mIsAdShowPart && scrollOffset > contentSize) {
                        mIsAdShowPart = true;
                        mAdHeader.onAdShowPart(mContext);
                    }
                    // Clearing the flag lets the next touch-up report the percentage.
                    mIsAdShowPct = false;
                }
            } else if (mPullRefreshList.getState() == PullToRefreshBase.State.RESET) {
                mIsAdShowFull = false;
                mIsAdShowPart = false;
            }
        }
    }

    /**
     * Reports the exposure percentage once per pull, then resets the offset. A maximum at or
     * beyond content plus ad is 100; otherwise (max minus content) divided by ad height times 100:
     * max 220, content 120, ad 200 gives 50.
     */
    void handleRefreshAdTouchEvent() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38024, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38024, new Class[0], Void.TYPE);
            return;
        }
        if (mAdHeader != null && mAdHeader.isAdBinded()) {
            int adHeight = mAdHeader.getAdHeight();
            if (!mIsAdShowPct) {
                if (adHeight <= 0)
                    return;
                int content = mAdHeader.getContentSize();
                int pct = 0;
                if (mMaxOffset >= content + adHeight) {
                    pct = 100;
                } else {
                    pct = (int) ((mMaxOffset - content) * 1f / adHeight * 100);
                }
                mIsAdShowPct = true;
                mAdHeader.onAdShowPct(mContext, pct);
                mMaxOffset = 0;
            }
        }
    }

    public void notifyAdapterListScroll() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38025, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38025, new Class[0], Void.TYPE);
            return;
        }
        if (mAdapter != null) {
            // The adapter is told whether the notify bar is on screen, so it can show a
            // placeholder.
            boolean showPlaceHolder = mNotifyViewHelper != null && !mNotifyViewHelper.isNotifyViewGone();
            mAdapter.onListScroll(showPlaceHolder);
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38026, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38026, new Class[0], Integer.TYPE);
        }
        // Excludes header rows; 0 without a list.
        return mListView != null ? mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount() : 0;
    }

    // 是否使用后退刷新
    @Override
    public void setBackRefreshSwitch(boolean isBackRefresh) {
        mIsBackRefresh = isBackRefresh;
    }

    @Override
    public int contextType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38027, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38027, new Class[0], Integer.TYPE);
        }
        // The video category and the video tab report context type 1; others defer to super.
        if ("video".equals(mCategoryName)||mOnVideoTab)
            return 1;
        return super.contextType();
    }

    @Override
    public void onAdDeleted(long adId) { //广告删除回调
        if(PatchProxy.isSupport(new Object[]{new Long(adId)}, this, changeQuickRedirect, false, 38028, new Class[]{long.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Long(adId)}, this, changeQuickRedirect, false, 38028, new Class[]{long.class}, Void.TYPE);
            return;
        }
        super.onAdDeleted(adId);
        // Clears the refresh ad when the deleted ad is the one bound to the header, and hides its
        // image.
        if (mAdHeader != null && mAdHeader.isAdBinded() && (adId == mAdHeader.getCurrentAd().mId)) {
            mAdHeader.clearAd();
            mAdHeader.mHeadAdImageview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public AbsListView getListView() {
        return mListView;
    }


    @Override
    public void onLoadMoreClick() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38029, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38029, new Class[0], Void.TYPE);
            return;
        }
        // Tags the next load more as a click; queryData resets it.
        mLoadMoreFrom = LOAD_MORE_FROM_CLICK;

        super.onLoadMoreClick();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void associateScrollDownLayout() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38030, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38030, new Class[0], Void.TYPE);
            return;
        }
        if(mPullRefreshList == null || mListView == null){
            return;
        }
        // Walks up to the nearest ScrollDownLayout and ties the list to it; without one, nothing
        // happens.
        ViewParent parent = mPullRefreshList.getParent();
        while(parent != null){
            if(parent instanceof ScrollDownLayout){
                ((ScrollDownLayout)parent).setAssociatedListView(mListView, 0);
                return;
            }
            parent = parent.getParent();
        }
    }

    @Override
    public int supportRefreshButton()
    {
        return 1;
    }

    public void setHasTips(boolean hasTips) {
        if(PatchProxy.isSupport(new Object[]{new Byte(hasTips ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38031, new Class[]{boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(hasTips ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38031, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // mHasTips only changes when the main context shows tips for this category; otherwise it
        // keeps its old value.
        MainContext context = getActivity() instanceof MainContext ? (MainContext) getActivity() : null;
        boolean showTips = context != null && context.showTipsFor(mCategoryName);
        if (showTips) {
            mHasTips = hasTips;
        }
    }

    /**
     * Registers one callback per group of provider fields, commits them, and adds a one-time
     * layout listener to draw preloaded data. It needs the provider and root view, so it runs
     * inside doOnActivityCreated after the provider is bound.
     */
    private void beginDataBinding() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38032, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38032, new Class[0], Void.TYPE);
            return;
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleRecentFragment#startBinding");
        mDataBinding = ViewDataBinding.getBinding(getView());
        mDataBinding.startBinding();
        mDataBinding.bind(new OnDataChangedCallback() {
            @Override
            public void onDataChanged(Object src, int propId) {
                if(PatchProxy.isSupport(new Object[]{src,new Integer(propId)}, this, changeQuickRedirect, false, 38045, new Class[]{Object.class, int.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{src,new Integer(propId)}, this, changeQuickRedirect, false, 38045, new Class[]{Object.class, int.class}, Void.TYPE);
                    return;
                }
                if (!isViewValid()) {
                    return;
                }

                // While loading, the no-data and no-network views are hidden. After loading ends
                // the header animation stops, and an empty list offline shows the no-network view.
                updateLoadingStatus();
                if (isLoading()) {
                    hideNoDataView();
                    hideNoNetView();
                } else {
                    mPullRefreshList.onRefreshComplete();
                    if (getData().isEmpty() && !mNetworkMonitor.isNetworkOn()) {
                        showNoNetView();
                    }

                }

            }
        }, mFeedDataProvider.mIsLoading);

        mDataBinding.bind(new OnDataChangedCallback() {
            @Override
            public void onDataChanged(Object src, int propId) {
                if(PatchProxy.isSupport(new Object[]{src,new Integer(propId)}, this, changeQuickRedirect, false, 38046, new Class[]{Object.class,int.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{src,new Integer(propId)}, this, changeQuickRedirect, false, 38046, new Class[]{Object.class, int.class}, Void.TYPE);
                    return;
                }
                if (!isViewValid())
                    return;
                if (!isLoading())
                    return;
                // The footer spinner shows only for load more on a non-empty list; a pull hides
                // the footer. The loading text comes from the AB setting.
                if (!mFeedDataProvider.mIsPullingToRefresh.get() && !getData().isEmpty()) {
                    mFooter.showLoading();
                    if (AppData.inst().getAbSettings().isFeedLoadMoreNewData())
                        mFooter.setLoadingText(R.string.loading_more_new_data_label);
                    else
                        mFooter.setLoadingText(R.string.loading_article_label);

                } else {
                    mFooter.hide();
                }
            }
        }, mFeedDataProvider.mIsLoading, mFeedDataProvider.mIsPullingToRefresh);

        mDataBinding.bind(new OnDataChangedCallback() {
            // Adapter count from the previous call; when it is 0 the footer does not show "more",
            // so the first fill of the list does not flash it.
            int mLastAdapterCount;

            @Override
            public void onDataChanged(Object src, int propId) {
                if(PatchProxy.isSupport(new Object[]{src,new Integer(propId)}, this, changeQuickRedirect, false, 38047, new Class[]{Object.class, int.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{src,new Integer(propId)}, this, changeQuickRedirect, false, 38047, new Class[]{Object.class, int.class}, Void.TYPE);
                    return;
                }
                if (isViewValid() && !isLoading() && !mFeedDataProvider.mData.isEmpty()) {
                    // After a load with data, the footer offers more when server or local data
                    // remains; otherwise "no more content" shows only with a wenda refer type and
                    // the network on.
                    boolean noMore = !getListData().mHasMore && !getListData().mLocalHasMore;
                    if (!noMore) {
                        if (mFooter != null && mAdapter.getCount() > 0 && mLastAdapterCount != 0)
                            mFooter.showMore();
                    } else if (mFooter != null && mWendaReferType != -1 && mNetworkMonitor.isNetworkOn())
                        mFooter.showText(R.string.no_more_content);
                }
                if (mAdapter != null) {
                    mLastAdapterCount = mAdapter.getCount();
                }
            }
        }, mFeedDataProvider.mListData);

        mDataBinding.bind(new OnDataChangedCallback() {
            @Override
            public void onDataChanged(Object src, int propId) {
                if(PatchProxy.isSupport(new Object[]{src,new Integer(propId)}, this, changeQuickRedirect, false, 38048, new Class[]{Object.class, int.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{src,new Integer(propId)}, this, changeQuickRedirect, false, 38048, new Class[]{Object.class, int.class}, Void.TYPE);
                    return;
                }
                if (!isViewValid() || mAdapter == null) {
                    return;
                }
                // Keeps the adapter's concern id in step with the provider's.
                mAdapter.setConcernId(mFeedDataProvider.mConcernId.get());

            }
        }, mFeedDataProvider.mConcernId);
        mDataBinding.bind(new OnDataChangedCallback() {
            @Override
            public void onDataChanged(Object src, int propId) {
                if(PatchProxy.isSupport(new Object[]{src,new Integer(propId)}, this, changeQuickRedirect, false, 38049, new Class[]{Object.class, int.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{src,new Integer(propId)}, this, changeQuickRedirect, false, 38049, new Class[]{Object.class, int.class}, Void.TYPE);
                    return;
                }
                if(!isViewValid()) {
                    return;
                }
                // Re-lays the sub-channel strip whenever the provider's entries change.
                updateSubEntrance();
            }
        }, mFeedDataProvider.mSubEntranceData);

        mDataBinding.bind(new OnDataChangedCallback() {
            @Override
            public void onDataChanged(Object src, int propId) {
                if(PatchProxy.isSupport(new Object[]{src,new Integer(propId)}, this, changeQuickRedirect, false, 38050, new Class[]{Object.class, int.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{src,new Integer(propId)}, this, changeQuickRedirect, false, 38050, new Class[]{Object.class, int.class}, Void.TYPE);
                    return;
                }
                if(!isViewValid()) {
                    return;
                }
                // Ad notices with a fetch count pass it on, using -1 when it is 0 or less.
                // Otherwise an error string takes precedence over the plain notice. The content is
                // reset to null so each notice is shown once.
                if (mFeedDataProvider.mNotifyContent.get() != null) {
                    if (mFeedDataProvider.mNotifyContent.get().mAdsAppItem != null) {
                        int fetchNum = mFeedDataProvider.mNotifyContent.get().mFetchNumber;
                        showNotify(mFeedDataProvider.mNotifyContent.get().mAdsAppItem, false, fetchNum > 0 ? fetchNum : -1);
                    } else if (mFeedDataProvider.mNotifyContent.get().mErrorString != null) {
                        showNotify(mFeedDataProvider.mNotifyContent.get().mErrorString);
                    } else {
                        showNotify(mFeedDataProvider.mNotifyContent.get().mAdsAppItem, mFeedDataProvider.mNotifyContent.get().mIsEmpty);
                    }
                    mFeedDataProvider.mNotifyContent.set(null);
                }
            }
        }, mFeedDataProvider.mNotifyContent);
        mDataBinding.commitBinding();

        // The first layout after binding draws any preloaded data and starts a pending server
        // refresh.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(
                new DataBindingGlobalLayoutListener(this));
    }

    public boolean isInListViewTop() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38033, new Class[0], boolean.class)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38033, new Class[0], boolean.class);
        }
        return ViewUtils.isInListViewTop(getListView());
    }

    public boolean supportLazyLoad() {
        return mLazyLoad;
    }

    /**
     * Holds the fragment weakly so the view tree does not keep it alive. On its first layout it
     * removes itself (the API 16 name first, the older name before that), draws preloaded data,
     * and, when the provider has a pending server refresh and is idle online, starts a pull with
     * source 0.
     */
    private static class DataBindingGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private WeakReference<ArticleRecentFragment> mFragmentRef;
        DataBindingGlobalLayoutListener(ArticleRecentFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onGlobalLayout() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38065, new Class[0], Void.TYPE)){
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38065, new Class[0], Void.TYPE);
                return;
            }
            Logger.d("feed_show","ArticleRecentFragment#onGlobalLayout");
            ArticleRecentFragment fragment = mFragmentRef.get();
            if (fragment == null) {
                return;
            }

            if (fragment.getView() != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    fragment.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    fragment.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }

            if (!fragment.isViewValid()) {
                return;
            }

            if (!fragment.mFeedDataProvider.mData.isEmpty()) {
                TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleRecentFragment#refreshWithPreloadData");
                fragment.refreshList();
                TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleRecentFragment#refreshList");
            }

            if (fragment.mFeedDataProvider.hasPendingServerRefresh() && !fragment.isLoading() && fragment.mNetworkMonitor.isNetworkOn()) {
                fragment.mRefreshFrom = 0;
                fragment.mIsPullingToRefresh = true;
                fragment.queryData();
            }
        }
    }

    @Override
    public void afterFeedShowOnResumed() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38034, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38034, new Class[0], Void.TYPE);
            return;
        }
        // Finishes deferred setup, then turns lazy loading off for every instance.
        ensureInitialized();
        mLazyLoad = false;
    }

    /**
     * 懒加载时，页面首次可见前可能尚未初始化，这里补做一次初始化
     */
    public void ensureInitialized() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38035, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38035, new Class[0], Void.TYPE);
            return;
        }
        // Runs both deferred steps once, in the lifecycle order. The flag is set first, and a
        // detached fragment (no context) is skipped.
        if (!mInitialized && getContext() != null) {
            mInitialized = true;
            doOnViewCreated(mRootView);
            doOnActivityCreated();
        }
    }

    @Override
    public List<CellRef> getData() {
        // Provider data once the provider exists, the inherited list before that.
        return mFeedDataProvider == null ? mData : mFeedDataProvider.mData;
    }

    @Override
    public ArticleListData getListData() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38036, new Class[0], ArticleListData.class)){
            return (ArticleListData)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38036, new Class[0], ArticleListData.class);
        }
        // Provider list state once the provider exists, the inherited one before that.
        return mFeedDataProvider == null ? mListData : mFeedDataProvider.mListData.get();
    }

    @Override
    public void setScreenStatus(boolean firstShow) {
        if(PatchProxy.isSupport(new Object[]{new Byte(firstShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38037, new Class[]{boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(firstShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38037, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // The first-show state becomes the visibility hint, which pauses or resumes impressions.
        setUserVisibleHint(firstShow);
    }

    public void onEnterFromOtherCategory(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38038, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38038, new Class[0], Void.TYPE);
            return;
        }
        // Asks AppData for a pull tip with refresh on. If one exists the pull is pending: it runs
        // now when idle with data, otherwise when onArticleListReceived gets an outer result.
        MainContext context = getActivity() instanceof MainContext ? (MainContext)getActivity() : null;
        boolean useTabTip = context != null && context.getUseTabTip();
        String hadPullTip = mAppData.getCategoryTipAndTryRefresh(mCategoryCity, useTabTip, true, false);
        mPendingPullRefresh = !TextUtils.isEmpty(hadPullTip);
        if (mPendingPullRefresh) {
            if (!isLoading() && !getData().isEmpty()) {
                refreshByCategoryTip();
            }
        }
    }

    private void refreshByCategoryTip() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38039, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38039, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("feed_show","ArticleRecentFragment#refreshByCategoryTip");
        // Starts a pull tagged with source 9 and clears the pending flag.
        mIsPullingToRefresh = true;
        mRefreshFrom = 9;
        mPendingPullRefresh = false;
        queryData();
    }

    @Subscriber
    public void onFeedWangMengAdMergeOver(WangMengFeedAdMergeOverEvent event){
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 38040, new Class[]{WangMengFeedAdMergeOverEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 38040, new Class[]{WangMengFeedAdMergeOverEvent.class}, Void.TYPE);
            return;
        }
        // Redraws the list when the ad merge event is for this category.
        if(event != null && event.category.equals(getCategory())){
            Logger.e("ArticleRecentFragment", "onFeedWangMengAdMergeOver: 通知变化");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleItemClick(final int position, final View view, final Bundle trackExtra) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position),view,trackExtra}, this, changeQuickRedirect, false, 38041, new Class[]{int.class,View.class,Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(position),view,trackExtra}, this, changeQuickRedirect, false, 38041, new Class[]{int.class,View.class,Bundle.class}, Void.TYPE);
            return;
        }
        // Delays the click by the main context's delay if positive; otherwise handles it now.
        long delayMillis = postDelayWhenFeedClick();
        if (delayMillis > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38051, new Class[0], Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38051, new Class[0], Void.TYPE);
                        return;
                    }
                    ArticleRecentFragment.super.handleItemClick(position, view, trackExtra);
                }
            }, delayMillis);
        } else {
            super.handleItemClick(position, view, trackExtra);
        }
    }

    private long postDelayWhenFeedClick() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38042, new Class[0], Long.TYPE)){
            return (Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38042, new Class[0], Long.TYPE);
        }
        // 0 when there is no main activity or tab main context.
        IArticleMainActivity iMainActivity = AppData.inst().getIMainActivity();
        if (iMainActivity != null) {
            MainContext context = iMainActivity.getTabFragmentMainContext();
            if (context != null) {
                return context.postDelayWhenFeedClick();
            }
        }
        return 0;
    }

    private boolean needResetProvider(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38043, new Class[0], Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38043, new Class[0], Boolean.TYPE);
        }
        // A fresh provider is needed while the daily reminder is active or the lock screen helper
        // is in lock-screen state.
        IDailyRemindDepend dailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
        if(dailyRemindDepend != null && dailyRemindDepend.isDailyRemindActive()){
            return dailyRemindDepend.isDailyRemindActive();
        }
        return ChargeLockScreenHelper.getInstance().isInLockScreenState();
    }

    /**
     * Empty hook, called in doOnActivityCreated before the adapter is set on the list.
     */
    @Override
    public void addListHeader(){

    }

    /**
     * Fallback arguments for onCreate and doOnActivityCreated when none are set; null here.
     */
    public Bundle getExtraArguments(){
        return null;
    }

    /**
     * List type 1, matching the type used in AppData list saves and the detail intent.
     */
    @Override
    public int getListType() {
        return 1;
    }

    @Override
    public void onDeleteFavorClick(CellRef cellRef) {}

    @Override
    public void refreshListHook(){}
}
