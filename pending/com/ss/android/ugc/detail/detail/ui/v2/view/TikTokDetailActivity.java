package com.ss.android.ugc.detail.detail.ui.v2.view;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoConstants;
import com.ss.android.article.common.HandleSchemaBackActivity;
import com.ss.android.article.common.ViewTreePool;
import com.ss.android.article.common.account.ISpipeUserClient;
import com.ss.android.article.common.bus.event.TiktokDetailEnterEvent;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.ShortVideoShareHelper;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailPagerAdapter;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.DesImgInfo;
import com.ss.android.ugc.detail.detail.presenter.ActionPresenter;
import com.ss.android.ugc.detail.detail.presenter.DetailLoadmorePresenter;
import com.ss.android.ugc.detail.detail.presenter.DetailProfilePresenter;
import com.ss.android.ugc.detail.detail.presenter.IActionView;
import com.ss.android.ugc.detail.detail.presenter.IExitView;
import com.ss.android.ugc.detail.detail.presenter.ILoadMoreListener;
import com.ss.android.ugc.detail.detail.presenter.TikTokMultiShortVideoPageTransPresenter;
import com.ss.android.ugc.detail.detail.repository.DetailRepository;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.GuideFlowLayout;
import com.ss.android.ugc.detail.detail.ui.MonitorHelper;
import com.ss.android.ugc.detail.detail.ui.ShortVideoDetailErrorLayout;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokCommentViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokEventInteractor;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder;
import com.ss.android.ugc.detail.detail.utils.SharedPreferencesUtil;
import com.ss.android.ugc.detail.detail.utils.TikTokPlayerManager;
import com.ss.android.ugc.detail.detail.widget.ShortVideoDiggLayout;
import com.ss.android.ugc.detail.detail.widget.ShortVideoFloatLayerWindow;
import com.ss.android.ugc.detail.detail.widget.SwipeFlingScaleLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayoutHelper;
import com.ss.android.ugc.detail.detail.widget.guide.SlideRightGuideLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideRightPowerGuideLayout;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.util.DetailEventUtil;
import com.ss.android.ugc.detail.util.LoadmoreHelper;
import com.ss.android.ugc.detail.video.CustomProgressDialog;
import com.ss.android.ugc.detail.video.PlayerManager;
import org.json.JSONObject;

/**
 * Full-screen detail screen whose pages sit in a ViewPager; it also acts as the listener for
 * comments, user info, slide guides, feed data changes and player state.
 */
public class TikTokDetailActivity extends HandleSchemaBackActivity implements OnInternalDetailEventListener,
        IActionView, IExitView, ILoadMoreListener,
        TikTokCommentViewHolder.CommentContext, TikTokUserInfoViewHolder.UserInfoContext,
        SlideGuideLayout.SlideGuideAnimatorListener,
        FeedDataManager.OnDataChangedListener,
        PlayerManager.OnFirstPlayEndListener,
        PlayerManager.PlayerStateListener {

    private static final String TAG = "TikTokDetailActivity";
    public static final String SERVICE_NAME = "tt_short_video_plugin_check_params";
    private static final long DISSMISS_ANIMATION_DURATION = 800;
    public static final int LOGIN_ACTIVITY_CODE = 1;

    /**
     * String values passed as event parameters (DETAIL_TOP_BAR is the source in handleMoreClick);
     * changing one changes what is logged.
     */
    public static final String PROFILE = "profile";
    public static final String DRAW_BOTTOM = "draw_bottom";
    public static final String LOAD_MORE_DRAW = "load_more_draw";
    public static final String PRE_LOAD_MORE_DRAW = "pre_load_more_draw";
    public static final String DETAIL_TOP_BAR = "detail_top_bar";
    public static final String BTN_CLOSE = "btn_close";
    public static final String DOUBLE_LIKE = "double_like";
    public static final String ANDROID_BACK_BUTTON = "android_back_button";
    public static final String CANCEL_TYPE_BUTTON = "button";

    public static final int VIDEO_LOAD_MORE_SEQUENCE_ORIGIN = 1;
    public static final int VIDEO_LOAD_MORE_SEQUENCE_NEW = 2;
    public static final int VIDEO_LOAD_MORE_PAGE_NEW = 3;

    /**
     * Read once when the class loads, so later changes to the screen size are not picked up.
     */
    private static final int SCREEN_WIDTH = UIUtils.getScreenWidth(AbsApplication.getInst());
    private static final int SCREEN_HEIGHT = UIUtils
            .getScreenHeight(AbsApplication.getInst());
    private int curSlideRightGuideStyle;

    private ShortVideoShareHelper mShareHelper = new ShortVideoShareHelper(215);
    private ViewPager mViewPager;
    ViewGroup mLayout;
    public TikTokDetailPagerAdapter mDetailPagerAdapter;
    public final DetailParams mDetailParams = new DetailParams();
    private GestureDetector mGestureDetector;
    protected AlertDialog mDownloadDialog;
    private int mHeight;
    protected SwipeFlingScaleLayout mExitLayout;
    private ShortVideoDiggLayout mDiggLayout;

    private TikTokEventInteractor mEventInteractor;
    public static ChangeQuickRedirect changeQuickRedirect;

    private DetailRepository mDetailRepository;
    private LoadmoreHelper mLoadMorehelper;
    private TikTokDetailFragment mCurrentFragment;
    private DetailProfilePresenter mDetailProfilePresenter;
    private MonitorHelper mMonitorHelper;
    private TikTokMultiShortVideoPageTransPresenter mMultiShortVideoPageTransPresenter;
    private String mMutableField;
    private DetailLoadmorePresenter mDetailLoadmorePresenter;
    private boolean mPageChanged;
    private ShortVideoFloatLayerWindow mFloatLayoutWindow;
    private String mPath;
    private DesImgInfo mExitImgInfo;
    private boolean mEnterAutoLoadForFeedCard;
    private DesImgInfo mEnterImgInfo;
    private SlideRightPowerGuideLayout mSlideRightPowerGuideLayout;

    private ShortVideoDetailErrorLayout mErrorLayout;
    private boolean mFreeFlow;
    private boolean mFromNotification;
    private CustomProgressDialog mProgressDialog;
    private GuideFlowLayout mGuideFlowLayout;
    private View mLoadingView;
    private View mLoadingAndFreeFlowRoot;
    private ISpipeUserClient mFollowClient;

    private int mCurrentRepeatCount;

    private boolean mNeedLoadMore = false;

    /**
     * Created on the thread that builds the activity, which is the main thread, so posted tasks
     * run on the UI thread.
     */
    private final Handler mHandler = new Handler();

    private int mSelectedPage = -1;

    public boolean mDestroying = false;

    private ActionPresenter mActionPresenter;
    private boolean mWaitAnimation = false;
    private boolean mWaitNetworkAlert = true;
    private boolean mWaitPrepare = false;
    private boolean mEnterFromOtherDetail = false;
    private boolean mIsLoadingMore = false;
    private boolean mHasSendGoDetail = false;
    private int mEnterPos = 0;
    private int mPreCount = 0;
    private int mCurrentRepeatCountBackup = -1;
    private boolean isFirstResume = true;
    private boolean mHasSetNoVideoFakeToast = false;
    private int mVideoIndexForSwipeUpGuide = 5;
    private long mReplacedDetailType = -1;
    private long mReplacedMediaId = -1;
    private int mWaitingForReplaceIndex = -1;

    private boolean isInitDataCrash = false;

    private boolean mIsScrolling = false;

    private int mDecouplingStrategy = 0;

    private boolean mHasRecordedExitInfo = false;

    private boolean mHasMore = true;
    private boolean mHasMorePre = true;

    private boolean firstSelected = true;
    private boolean mScrollToPre = false;
    private boolean mFirstPlay = true;
    private boolean mHasSetControllingFloatingLayer;
    private String mImageJsonStr;
    private int mLastPos;
    private int mVideoLoadMoreOption;
    private long mActivityCreateTime;
    float lastDownX = 0;
    float lastDownY = 0;
    private String mSyncEnterFrom;
    private String mSyncCategoryName;
    private String mSyncLineEntrance;
    private View mFreeFlowHint;
    private int mFirstValidIdPos = -1;
    private TikTokPlayerManager mTikTokPlayerManager;
    private SlideGuideLayout mSlideGuideLayout;
    private SlideGuideLayoutHelper mSlideGuideLayoutHelper;
    private View mSlideGuideRoot;
    private SlideRightGuideLayout mSlideRightGuideLayout;
    private DesImgInfo mFirstExitInfo;
    private String mFirstExitImgPath;

    private boolean mEnterLoadForProfile = true;
    private boolean mLoadMoreForFeedCard = true;
    private boolean mLoadMoreForUGCVideo = true;

    private Runnable mShowShareChannel = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            // Every method opens with this guard: when PatchProxy reports a replacement for this
            // method id, the call goes there and the body below is skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54594, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54594, new Class[0], Void.TYPE);
                return;
            }

            // Does nothing if no fragment is current when the task runs.
            if (mCurrentFragment != null) {
                mCurrentFragment.showShareChannel();
            }
        }
    };

    public ShowSlideGuideTask showSlideGuideTask = new ShowSlideGuideTask();

    // Locks scale and horizontal swipe of the exit layout while the power guide animates
    SlideRightPowerGuideLayout.PowerAnimationListener powerAnimationListener = new SlideRightPowerGuideLayout.PowerAnimationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void animationStart() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54595, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54595, new Class[0], Void.TYPE);
                return;
            }
            if (mExitLayout != null) {
                mExitLayout.disableScale();
                mExitLayout.disableSwipeHorizontal();
            }
        }

        @Override
        public void animationCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54596, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54596, new Class[0], Void.TYPE);
                return;
            }
            if (mExitLayout != null) {
                mExitLayout.enableScale();
                mExitLayout.enableSwipeHorizontal();
            }
        }

        @Override
        public void animationEnd() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54597, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54597, new Class[0], Void.TYPE);
                return;
            }
            if (mExitLayout != null) {
                mExitLayout.enableScale();
                mExitLayout.enableSwipeHorizontal();
            }
        }
    };

    /**
     * Runs before super.onCreate. Any Throwable is reported and only sets isInitDataCrash;
     * onCreate checks that flag after the content view is in place.
     */
    private void initActivityData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54454, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54454, new Class[0], Void.TYPE);
            return;
        }
        try {
            long time = System.currentTimeMillis();

            // The same value is also set in onCreate; both happen before anything reads it here.
            UGCVideoConstants.sDetailActivityInstanceName = toString();
            extractDataFromThread();
            init();
            initListener();
            mEventInteractor = new TikTokEventInteractor(mDetailParams, this);
            // Follows the PlayerManager.inst().release() call that onCreate makes before this
            // method runs.
            PlayerManager.init(AbsApplication.getInst());
            Logger.i(TAG, "startAsyncInitData() cost " + (System.currentTimeMillis() - time) + " ms");
        } catch (Throwable throwable) {
            ExceptionMonitor.ensureNotReachHere(throwable);
            isInitDataCrash = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 54455, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 54455, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        mActivityCreateTime = System.currentTimeMillis();
        DetailManager.inst().updateNativePlayPath();
        // super.onCreate must still be called before finishing, or the platform throws because the
        // base class was never created.
        if (!isDataOk()) {
            super.onCreate(savedInstanceState);
            // Reports the failed parameter check to the monitor under SERVICE_NAME.
            MonitorUtils.monitorStatusRate(SERVICE_NAME, 0, null);
            ExceptionMonitor.ensureNotReachHere("TikTokDetailActivity finish due to check data wrong");
            finish();
            return;
        }

        // Must stay ahead of initActivityData, which calls PlayerManager.init.
        PlayerManager.inst().release();
        UGCVideoConstants.sDetailActivityInstanceName = toString();
        isInitDataCrash = false;
        initActivityData();

        long start = System.currentTimeMillis();
        long superCreateTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "super.onCreate() cost " + (System.currentTimeMillis() - superCreateTime) + "ms");
        // Full screen is set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        long inflateContentViewTime = System.currentTimeMillis();
        // The layout comes from ViewTreePool rather than a direct inflate. It is inflated without
        // a parent and then set as the whole content.
        View contentView = ViewTreePool.getInstance().getViewTree(this, null,
                R.layout.tiktok_activity_detail, false);
        Logger.i(TAG,
                "inflate contentView cost " + (System.currentTimeMillis() - inflateContentViewTime) + " (ms)");
        setContentView(contentView);
        long bindViewTime = System.currentTimeMillis();
        bindViews();
        bindListeners();
        extractDataFromMainThread();
        Logger.i(TAG,
                "bindView & bindListeners cost " + (System.currentTimeMillis() - bindViewTime) + "ms");

        mExitLayout = (SwipeFlingScaleLayout) LayoutInflater.from(this).inflate(
                R.layout.swipe_fling_scale_layout, null);

        Logger.i(TAG, "main thread time " + (System.currentTimeMillis() - start) + "ms");

        // finish() does not return, so the rest of onCreate still runs on the partly built state.
        // The enter event further down is skipped because isFinishing() is then true.
        if (isInitDataCrash) {
            Log.e(TAG, "activity finish due to asyncInitData encounter crash");
            ExceptionMonitor.ensureNotReachHere("TikTokDetailActivity finish due to asyncInitData encounter crash");
            finish();
        }

        // Having any enter image info turns off the default transition, even if its size is zero
        // and tryEnterAnimate is skipped below.
        if (mEnterImgInfo != null) {
            mActivityAnimType = 1;
            superOverridePendingTransition(0, 0);
        } else {
            mActivityAnimType = 0;
        }
        long initViewTime = System.currentTimeMillis();
        initView();
        Logger.i(TAG, "init() cost " + (System.currentTimeMillis() - initViewTime) + "ms");
        long remainTime = System.currentTimeMillis();

        // mExitImgInfo and mPath may be null here; mHeight changes only when exit info exists.
        mExitLayout.attachToActivity(this, mExitImgInfo, mPath);
        if (mExitImgInfo != null) {
            mHeight = mExitImgInfo.getHeight();
        }

        // The enter animation needs a non-zero width and height. Without them the network alert
        // check runs right away.
        if (mEnterImgInfo != null && mEnterImgInfo.getWidth() != 0 && mEnterImgInfo.getHeight() != 0) {
            tryEnterAnimate();
        } else {
            checkNetworkAlert();
        }

        // The go-detail event is sent here only when media is already present; mHasSendGoDetail
        // records that it was sent.
        if (mDetailParams.getMedia() != null) {
            DetailEventUtil.mocVideoGoDetailEvent(mDetailParams.getMedia(), mDetailParams);
            mHasSendGoDetail = true;
        }

        // Counts every creation that gets past the data check, including ones that finish because
        // of an init crash.
        SharedPreferencesUtil.setSlideRightStartTime(SharedPreferencesUtil
                .getSlideRightStartTime() + 1);

        if (mDetailParams.getMedia() != null
                && shouldShowDownloadGuide()) {
            // The download counter is kept per detail type and only grows when media exists and
            // the guide applies.
            SharedPreferencesUtil.setDownloadStartTime(mDetailParams.getDetailType(), SharedPreferencesUtil
                    .getDownloadStartTime(mDetailParams.getDetailType()) + 1);
        }

        // Registration happens even when the activity is already finishing.
        BusProvider.register(this);
        Logger.i(TAG, "remainWork cost " + (System.currentTimeMillis() - remainTime) + "ms");
        updateStyle(false);
        Logger.i(TAG, "onCreate() cost " + (System.currentTimeMillis() - mActivityCreateTime) + "ms");
        if (!isFinishing()) {
            BusProvider.post(new TiktokDetailEnterEvent());
        }

        // Built near the end of onCreate with whatever mDetailPagerAdapter holds at this point, so
        // it must stay after initView.
        mTikTokPlayerManager = new TikTokPlayerManager(this, mDetailParams, mDetailPagerAdapter);
        mShareHelper.setCategoryName(mDetailParams.getUrlInfo().getCategoryName());

        // An immediate load-more runs only for lock-screen entries with the setting on.
        if (isLockScreenFrom() && LocalSettings.getHuoShanEnable()) {
            doLoadMore(true, 10L);
        }

    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54456, new Class[0], Void.TYPE);
            return;
        }
        mViewPager = (ViewPager) findViewById(R.id.horizontal_viewpager);
        mLayout = (ViewGroup) findViewById(R.id.detail_layout);

    }

    private SlideGuideLayoutHelper getSlideGuideLayoutHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54457, new Class[0], SlideGuideLayoutHelper.class)) {
            return (SlideGuideLayoutHelper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54457, new Class[0], SlideGuideLayoutHelper.class);
        }
        // Created lazily on first use and reused afterwards.
        if (mSlideGuideLayoutHelper == null) {
            mSlideGuideLayoutHelper = new SlideGuideLayoutHelper(mDetailParams);
        }
        return mSlideGuideLayoutHelper;
    }

    private void ensureSlideGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54458, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54458, new Class[0], Void.TYPE);
            return;
        }
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so
        // mSlideGuideRoot guards against a second lookup that would find no stub. All guide views
        // are set up together on the first call.
        if (mSlideGuideRoot == null) {
            mSlideGuideRoot = ((ViewStub) findViewById(R.id.slide_guide_layout_view_stub)).inflate();
            mSlideGuideLayout = (SlideGuideLayout) mSlideGuideRoot.findViewById(R.id.slide_guide_layout);
            mSlideRightGuideLayout = (SlideRightGuideLayout) mSlideGuideRoot.findViewById(R.id.slide_guide_right_layout);
            mSlideRightPowerGuideLayout = (SlideRightPowerGuideLayout) mSlideGuideRoot.findViewById(R.id.slide_powerguide_right_layout);
            mSlideGuideLayout.init(mDetailParams);
            mSlideRightGuideLayout.initDetailType();
            initSlideRightGuideCoverView();
            mSlideGuideLayout.setAnimatorListener(this);
            mSlideRightPowerGuideLayout.bindListener(powerAnimationListener);
        }
    }

    public void dismissAndShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54459, new Class[0], Void.TYPE);
            return;
        }
        // The guide is dismissed before the share flow starts.
        dismissGuideLayout(false);
        onShare(mDetailParams.getMedia());
    }

    public void handleMoreClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54460, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54460, new Class[0], Void.TYPE);
            return;
        }
        if (mDetailParams.getMedia() == null) {
            return;
        }
        dismissGuideLayout(false);
        // The click is logged before the deleted check, so clicks on deleted media are still
        // recorded.
        DetailEventUtil.mocClickMoreEvent(mDetailParams.getMedia(), mDetailParams, DETAIL_TOP_BAR);
        if (mDetailParams.getMedia().isDeleted()) {
            ToastUtils.showToast(this, R.string.media_can_not_op);
            return;
        }
        // Display mode is reset before the share panel opens.
        DetailHelper.setDisplayMode(0);
        JSONObject commonParams = DetailEventUtil.getCommonParams(mDetailParams.getMedia(), mDetailParams);
        mShareHelper.onClickMoreShare(this, mDetailParams.getMedia(), 0L, commonParams);
    }

}
