package com.ss.android.article.base.feature.detail2.v2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.CommentFooter;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.monitor.MonitorFPS;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.view.MyWebViewClient;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.ArticleReadingRecorder;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.preload.ArticleWebViewPreloadHelper;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.detail2.widget.SerialCatalogView;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.helper.monitor.ClickMonitor;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.common.module.IProfileGuideLayout;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.download.common.WebViewDownloadProgressView;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.polaris.adapter.ArticleAwardHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;

/**
 * Article detail page in MVP form, driven by ArticleDetailPresenter. It implements many callback
 * interfaces, so one instance acts as the listener for comments, video, subscriptions, swipe-back
 * and handler messages.
 */
public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter>
        implements IShowHotCommentBubbleView, WeakHandler.IHandler,
        SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext,
        IDetailFragment, ArticleDetailMvpView,
        NewCommentAdapter.ICommentContext, IRecodCommentDurationView, IDetailBarPresenter,
        SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback,
        ISwipeBackContext {
    /**
     * getSimpleName yields "NewArticleDetailFragment", which stays the same across packages.
     */
    public static final String TAG = NewArticleDetailFragment.class.getSimpleName();

    /**
     * Blank final: every constructor must assign it exactly once, or the class does not compile.
     */
    final long MIN_STAY_TIME;
    private static final String BASEURL_PREFIX = "file:///android_asset/article/";
    private static final int MSG_HIDE_PROGRESS = 14;
    private static final long CHECK_FINISH_TIMEOUT = 1500L;
    private static final int MSG_CHECK_DOM_READY = 17;

    private static final int MSG_POLL_COMMENT = 18;

    /**
     * Handler message code kept far above the small codes 14, 17 and 18 so that it cannot collide
     * with them.
     */
    private static final int MSG_REMOTE_IMAGE = 0x10000;

    private static final int SCROLL_TO_RECORD_TIME_THRESHOLD = 2000;

    /**
     * Appear-animation states in their order: before, running, finished.
     */
    private static final int APPEAR_ANIM_STATUS_BEFORE = 0;
    private static final int APPEAR_ANIM_STATUS_DOING = 1;
    private static final int APPEAR_ANIM_STATUS_AFTER = 2;
    /**
     * Static slot that PatchProxy consults for patches of this fragment's methods; one slot serves
     * every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    private long mStartCheckFinishTime;
    private CommentCell replyComment;
    private long msgId;
    private boolean isFromFeedPreload = false;

    /**
     * Section flags are distinct bits, so several can be OR-ed into one mask and tested with AND,
     * e.g. SECTION_HOT | SECTION_RELATED = 0b101 = 5.
     */
    static final int SECTION_HOT = 1;
    static final int SECTION_RECENT = 1 << 1;
    static final int SECTION_RELATED = 1 << 2;

    long mStayPageAdId;

    /**
     * Blank final like MIN_STAY_TIME: every constructor must assign it exactly once.
     */
    final long INFO_EXPIRE_TIME;

    protected Context mContext;

    String mCategoryName;
    String mLogExtra;

    private DetailParams mParams;

    FrameLayout mTopVideoView;

    private FrameLayout mWebContainer;
    boolean mAllowVideo;

    FullscreenVideoFrame mCustomViewLayout;

    boolean mTranscodeSent;

    boolean mHasLocalDataBinded;


    private CommentFooter.CommentFooterCallBack mFooterCallBack;



    /**
     * Atomic types let these counters and flags be read and updated without extra locking.
     */
    private AtomicInteger atomicIdleScreen;
    private AtomicBoolean onlyOne;
    private AtomicBoolean isStop;
    private AtomicBoolean isTerminate;


    private boolean mHasRefreshWhenCommentListAdapterInScreen;


    private int[] mListViewVisibleRange;
    private DetailHelper mDetailHelper;

    private MonitorFPS mMonitorFPS;
    private MonitorFPS mMonitorFPSComment;

    private boolean mIsBackBtnClicked;


    private long mEnterTimestamp;


    private ImageProvider.ImageClient mImageClient;

    /**
     * The map reference is final and set once during construction, but its entries can still
     * change.
     */
    private final Map<String, ImpressionListHolder> mImpressionListMap;
    private final Map<String, ImpressionInfo> mWebImpressionMap;
    private JSONObject logJsonExtra;

    private View mVideoRelatedRoot;

    private static final int WAIT_DOM_READY_DELAY = 1000;
    long mStartStayPageTime;


    /**
     * Public final list: the reference never changes after construction, but callers can still
     * modify its contents.
     */
    public final List<FilterWord> dislikeItems;

    private boolean hasReadArticle;
    private boolean hasEmojTipsShowed;
    private ArticleReadingRecorder mReadingRecorder;



    final IVideoController.ICloseListener mVideoCloseListener;
    private IVideoController.IPlayCompleteListener playCompleteListener;
    private SSCallback mOnCommentAddListener;

    private int mJsCommentReqId;
    private long mVideoPlayPosition;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSp;
    protected long mTopCommentId;

    private boolean isDelayInited;
    /**
     * Final reference assigned during construction, so the same Runnable object is used on every
     * post and removal.
     */
    private final Runnable mDelayInitTask;

    private boolean mProgressCompleteFlag;

    private ScrollDurationRecoder mCommentDurationRecorder;
    private boolean mPendingScrollDownWebView;
    private IProfileGuideLayout mProfileGuideLayout;

    /**
     * Inner (non-static) class, so each holder keeps a reference to the enclosing fragment.
     */
    class ImpressionListHolder {
        ImpressionListAdapter adapter;
        int index;
    }


    /**
     * Static nested class, so instances hold no reference to the fragment and can outlive it.
     */
    private static class ImpressionInfo {

        /**
         * Static slot that PatchProxy consults for patches of this nested class; it is separate
         * from the fragment's own slot.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public int maxscrollheight;
        public float percentage;
        public int screencount;
        public String url;
        public int index = 0;

        @Override
        public String toString() {
            // Robust hot-patch hook: when PatchProxy reports a patch registered for method id
            // 36654 on this class, the patched result is returned and the body below never runs.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36654, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36654, new Class[0], String.class);
            }
            return "url = " + this.url + ", screencount = " + this.screencount + ", precentage = " + this.percentage + ", maxscrollheight = " + this.maxscrollheight;
        }
    }


    private boolean mNeedWaitForRefresh;
    boolean mIsBackupType;

    float mDensity;

    private boolean mIsWebLoadFinished;

    DiggAnimationView mDiggAnimationView;


    InfoLRUCache<Long, TabCommentInfo> mCommentCache;


    private boolean mIsOriginalWebType;
    private float mLastArticlePercent;


    private boolean isWebViewPreload;
    private ArticleWebViewPreloadHelper mWebViewPreloadHelper;

    private boolean mPendingShowDlg;
    private long onCreateTimeStamp;
    private boolean isPageFinish;
    private boolean isPageStart;
    private boolean isPagePreloadFinish;


    private boolean isWaitDomReady;
    private boolean isJsDetected;

    /**
     * Static, so it is shared by every instance in the process and starts as true only once; it is
     * not reset when a new fragment is created.
     */
    private static boolean FIRST_NOT_PAGE_FINISH = true;


    WebViewDownloadProgressView mDownloadProgressView;

    private boolean mIsBottomBubbleCommentShowed;

    DBHelper mDBHelper;


    boolean mDisableInfoLayer;
    private boolean mDisableProgressBar;

    private boolean mTitleLogHasShown;
    private boolean mHasTitleLogo;
    private boolean mVideoDirectPlayInFeed;


    IVideoFullscreen mVideoFullscreenListener;

    // 视频全屏能力提供
    private IVideoFullscreen mInternalVideoFullscreenListener;
    private ValueAnimator mScrollAnimator;

    private Map<String, String> mLeaveEventContext;

    private ArticleAwardHelper mArticleAwardHelper;
    private ClickMonitor mClickMonitor;

    private boolean hasGoToCommentClicked;
    boolean hasSlide;
    PopupWindow hotCommentBubblePopupWindow;
    private boolean isFromChargeLock;
    private boolean isFromDailyRemind;
    ItemActionHelper mActionHelper;
    private String mAdArticleUrl;
    private long mAdId;
    String mAdVideoLandingUrl;
    int mAggrType;
    AppData mAppData;
    Article mArticle;
    private boolean mArticleInfoLoaded;
    private List<CommentItem> mBottomBubbleCommentList;
    private SerialCatalogView mCatalogLayout;
    NewCommentAdapter mCommentAdapter;
    private int mCommentCount;
    private ImpressionGroup mCommentImpressionGroup;
    private int mCurrentBubbleShowCommentPos;
    View mCustomView;
    WebChromeClient.CustomViewCallback mCustomViewCallback;
    String mDefaultUA;
    private List<FilterWord> mDislikeItems;
    View mDownloadAreaStub;
    private AdDownloadStatusChangeListener mDownloadStatusChangeListener;
    private EventSubscriber mEventSubscriber;
    int mFontSizePref;
    long mGroupId;
    private boolean mHasSerialRecord;
    private boolean mHasTracedPgcLayoutShown;
    private ArticleDetailViewHolder mHolder;
    private ImpressionListAdapter mImpressionListAdapter;
    private TTImpressionManager mImpressionManager;
    private boolean mIsCatalogShown;
    private boolean mIsClickCommentBtn;
    private boolean mIsCommentListAdapterInScreen;
    private boolean mIsCommentOpened;
    private boolean mIsPgcLayoutReady;
    private boolean mIsPgcLayoutShown;
    long mItemId;
    ProgressBar mProgressBar;
    Resources mResource;
    ViewGroup mRootView;
    private boolean mShouldReAddWebView;
    private boolean mShownPgcLayoutByJsCallback;
    protected SpipeData mSpipe;
    ItemIdInfo mStayPageIdInfo;
    protected IVideoController mVideoController;
    private String mVideoId;
    private String mVideoUrl;
    HttpResponseData mWebData;
    private MyWebViewClient mWebViewClient;
    private int mWebviewScrolled;
    /**
     * Starts at APPEAR_ANIM_STATUS_BEFORE (0) and should only hold one of the three
     * APPEAR_ANIM_STATUS values.
     */
    private int mAppearAnimStatus = 0;
    boolean isLeavingPage;
    boolean mNightMode;
    boolean mFirstResume;
    protected long mTopCommentGroupId;
    /**
     * Marks whether mTopCommentId has already been used.
     */
    boolean mUsedTopCommentId;
    private boolean mIsCloseBtnClicked;
    private boolean mIsSwipeRight;
    /**
     * Final reference assigned during construction; the fragment implements WeakHandler.IHandler,
     * so this handler's messages are handled by this fragment.
     */
    private final WeakHandler mHandler;
    private boolean mDisableDownloadDialog;
    private boolean isShowTopSubscribe;
    private boolean mSendEnterCommentEvent;
    private long feedClickStart;
    private boolean isFirstLoadComment;
    private boolean mBanFace;
    private IVideoController.IShareListener videoShareListener;
    String mUserAgent;
    private boolean mHasViewedComment;
    private ArrayList<CommentCell> mHasShowList;
    private int mWebCatalogHeight;
    private boolean mIsFromCar;
    private int mWebVieweScrollHeight;
    private int mWebLayoutScrollHeight;
    private Runnable mFinishingTask;
    private boolean mHasSentModeEvent;

}
