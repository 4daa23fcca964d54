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
import android.os.Bundle;
import android.view.LayoutInflater;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.detail2.preload.WebViewPreloadManager;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ChargeLockScreenHelper;
import java.util.HashMap;
import org.json.JSONException;
import android.app.Activity;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.bytedance.article.common.comment.CommentImpressionHelper;
import com.bytedance.common.util.KitKatV19Compat;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail.view.MyWebViewV9;
import com.ss.android.article.base.feature.detail.view.ScrollWebView;
import com.ss.android.article.base.feature.detail2.article.holder.ArticleInfoHolder;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.common.pendant.FloatRecordView;
import com.ss.android.common.taskcenter.ReadReportUtils;
import com.ss.android.detail.R;
import com.ss.android.model.ItemType;
import android.os.Build;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.newmedia.webview.SSWebSettings;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import com.bytedance.article.baseapp.app.slideback.ActivityStack;
import com.ss.android.article.base.feature.download.addownload.WebViewAdDownloadManager;
import com.ss.android.common.util.AnimatorUtil;
import com.ss.android.common.util.NetworkUtils;
import im.quar.autolayout.utils.AutoUtils;
import android.content.Intent;
import com.bytedance.article.common.comment.bubble.HotCommentBottomBubbleSetting;
import com.bytedance.article.common.comment.bubble.HotCommentBubbleUtil;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.account.utils.AnimationUtils;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.feature.detail2.config.ArticleDetailConfig;
import com.ss.android.common.pendant.RecordManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebBackForwardList;
import android.widget.TextView;
import com.bytedance.article.common.comment.bubble.IBottomPopupWindowView;
import com.bytedance.article.common.helper.ParamsTransHelper;
import com.bytedance.article.common.ui.EmojiAppendableEllipsisTextView;
import com.ss.android.account.SpipeHelper;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.update.activity.UpdateDetailBuilder;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.util.LoadUrlUtils;
import com.bytedance.common.util.HoneyCombV11Compat;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.common.module.IVideoDepend;
import com.ss.android.newmedia.helper.WapStatHelper;
import android.os.Message;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.utils.TTJSONUtils;
import com.bytedance.common.utility.JsonUtils;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.manager.DetailEventManager;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.article.common.model.DetailDurationModel;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.MediaAppUtil;
import android.webkit.URLUtil;
import com.bytedance.common.util.JellyBeanMR1V17Compat;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.common.pendant.CustomToastUtils;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.helper.WebviewDownloadHelper;
import com.bytedance.article.common.helper.AlertDialogHelper;
import com.ss.android.article.base.feature.app.PermissionDialog;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfig;
import android.webkit.WebView;
import com.bytedance.common.util.IceCreamSandwichV14Compat;
import com.ss.android.article.base.feature.detail2.view.BubbleCommentTextView;
import android.content.DialogInterface;
import com.bytedance.article.common.utils.HandlerUtils;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.common.app.AbsApplication;
import java.io.File;
import org.json.JSONArray;
import com.ss.android.article.base.feature.detail.presenter.TabCommentThread;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.LinearInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import com.ss.android.article.base.feature.detail2.ad.DetailAdEventDispatcher;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.feature.detail2.event.PayCallbackEvent;
import com.ss.android.article.base.feature.detail2.event.ThumbPreviewStatusEvent;
import com.ss.android.article.base.feature.report.event.DialogCancelClickEvent;
import com.ss.android.article.base.feature.report.event.DialogDoneClickEvent;
import com.ss.android.article.base.feature.report.event.DislikeFooterClickEvent;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.common.article.DislikeDialogManager;
import android.support.v4.app.Fragment;
import com.bytedance.article.common.helper.ShareSortUtils;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.subscribe.model.SubscribeResult;
import com.ss.android.article.base.helper.monitor.ClickMonitorImpl;
import com.ss.android.article.base.utils.AbsEventSubscriber;
import com.ss.android.article.common.ShareType;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.messagebus.Subscriber;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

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

    public NewArticleDetailFragment() {
        // Both values are in milliseconds: 600000 is 10 minutes and 3000 is 3 seconds.
        INFO_EXPIRE_TIME = 600000L;
        MIN_STAY_TIME = 3000L;
        isLeavingPage = true;
        mStartStayPageTime = 0L;
        mStayPageAdId = 0L;
        mNightMode = false;
        mFirstResume = true;
        mTopCommentGroupId = 0L;
        mTopCommentId = 0L;
        mUsedTopCommentId = false;
        mPendingShowDlg = false;
        mIsBackBtnClicked = false;
        mIsCloseBtnClicked = false;
        mIsSwipeRight = false;
        mAllowVideo = true;
        // Messages posted to this handler come back to this fragment through WeakHandler.IHandler,
        // and the delayed tasks below are posted on it.
        mHandler = new WeakHandler(this);
        mDisableDownloadDialog = false;
        mLeaveEventContext = new HashMap<>();
        isShowTopSubscribe = false;
        mSendEnterCommentEvent = false;
        mIsWebLoadFinished = false;
        feedClickStart = 0L;
        isFirstLoadComment = true;
        mBanFace = false;
        mVideoCloseListener = new IVideoController.ICloseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClose(boolean backPressed) {
                // If PatchProxy reports a Robust patch for this method, the patched body runs and
                // the original is skipped. Every method and callback in this class opens with the
                // same guard.
                if (PatchProxy.isSupport(new Object[]{new Byte(backPressed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                        false, 36596, new Class[]{boolean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(backPressed ? (byte) 1 : (byte) 0)}, this,
                            changeQuickRedirect, false, 36596, new Class[]{boolean.class}, void.class);
                    return;
                }
                // Close events that arrive after the page has started finishing are dropped. A
                // back-press close is routed through the normal back handling. Any other close
                // releases the media, but only while the video is visible, and then tells the web
                // page the video closed.
                if (!isFinishing()) {
                    if (backPressed) {
                        onBackPressed();
                    } else {
                        if (mVideoController != null && mVideoController.isVideoVisible()) {
                            mVideoController.releaseMedia();
                        }
                        notifyWebVideoClose();
                    }
                }
            }
        };
        mOnCommentAddListener = new SSCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object onCallback(Object... params) {
                if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 36611,
                        new Class[]{Object[].class}, Object.class)) {
                    return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 36611,
                            new Class[]{Object[].class}, Object.class);
                }
                // The payload layout is fixed: [0] is the callback type, [1] is the group id as a
                // Long, and [2] is the CommentItem. Any other shape fails on these casts, and a
                // null id fails on unboxing.
                CallbackCenter.TYPE type = (CallbackCenter.TYPE) params[0];
                if (type == BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE) {
                    long send_group_id = (Long) params[1];
                    CommentItem commentItem = (CommentItem) params[2];
                    // Comments posted from the update flow reach every listener. Only the one
                    // whose group id matches this page is added here; the rest are ignored.
                    if (send_group_id == mGroupId) {
                        onPostSuccess("", commentItem);
                    }
                }
                return null;
            }
        };
        playCompleteListener = new ArticlePlayCompleteListener(this);
        videoShareListener = new ArticlePlayShareListener(this);
        mUserAgent = null;
        mTranscodeSent = false;
        mHasLocalDataBinded = false;
        mHasViewedComment = false;
        mHasShowList = new ArrayList<>();
        mWebCatalogHeight = 0;
        mIsFromCar = false;
        mFooterCallBack = new CommentFooter.CommentFooterCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void clickWhyFold() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36626, new Class[0],
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36626, new Class[0],
                            void.class);
                    return;
                }
                // With no article bound, neither the event nor the presenter call happens.
                if (mArticle == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("position", "comment_bottom");
                    jsonObject.put("item_id", mArticle.mItemId);
                    MobClickCombiner.onEvent(getActivity(), "fold_comment_reason", "click", mArticle.mGroupId, 0, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getPresenter().whyFoldComment();
            }

            @Override
            public void loadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36627, new Class[0],
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36627, new Class[0],
                            void.class);
                    return;
                }
                // Load-more is ignored until the holder has comment info, because the tab index to
                // load comes from it.
                if (mHolder != null && mHolder.commentInfo != null) {
                    loadMoreComment(mHolder.commentInfo.mTabIndex);
                }
            }

            @Override
            public void viewAllFoldComment() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36628, new Class[0],
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36628, new Class[0],
                            void.class);
                    return;
                }
                // As in clickWhyFold, a missing article skips both the event and the presenter
                // call.
                if (mArticle == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("item_id", mArticle.mItemId);
                    MobClickCombiner.onEvent(getActivity(), "fold_comment", "click", mArticle.mGroupId, 0, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getPresenter().viewAllFoldComment();
            }
        };
        // This is read again in onCreate, so an instance built earlier uses the setting current at
        // creation time.
        isWebViewPreload = AppData.inst().getAbSettings().isDetailWebViewPreload();
        atomicIdleScreen = new AtomicInteger(0);
        onlyOne = new AtomicBoolean(false);
        isStop = new AtomicBoolean(false);
        // isTerminate starts true, while the other atomic flags start false.
        isTerminate = new AtomicBoolean(true);
        isWaitDomReady = false;
        onCreateTimeStamp = 0L;
        isPageFinish = false;
        isPageStart = false;
        isPagePreloadFinish = false;
        isJsDetected = false;
        mTitleLogHasShown = false;
        mHasTitleLogo = false;
        mWebVieweScrollHeight = 0;
        mWebLayoutScrollHeight = 0;
        mFinishingTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36609, new Class[0],
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36609, new Class[0],
                            void.class);
                    return;
                }
                // keep polling until the web page finished loading or the wait times out
                if (!mIsWebLoadFinished
                        && System.currentTimeMillis() - mStartCheckFinishTime <= 1500) {
                    // Removing the task first keeps at most one copy pending. Polling every 100 ms
                    // for up to 1500 ms after mStartCheckFinishTime gives about 15 reruns before
                    // the timeout branch runs.
                    mHandler.removeCallbacks(mFinishingTask);
                    mHandler.postDelayed(mFinishingTask, 100);
                } else {
                    // The flag is set on timeout too, so the back step runs once and later checks
                    // treat the page as loaded.
                    mIsWebLoadFinished = true;
                    doOnBackPressed(false);
                }
            }
        };
        mHasSentModeEvent = false;
        mVideoDirectPlayInFeed = false;
        isDelayInited = false;
        mDelayInitTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36618, new Class[0],
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36618, new Class[0],
                            void.class);
                    return;
                }
                // Once the flag is set, a second run of this task does nothing. This holds even if
                // the task was posted more than once.
                if (!isDelayInited) {
                    isDelayInited = true;
                    // Without params or article detail, only the PGC layout update is skipped.
                    // Detail refresh, info and comments are still tried.
                    if (mParams != null && mParams.mArticleDetail != null) {
                        updatePgcLayout(
                                getUserInfoModel(true),
                                mParams.mArticleDetail.mMediaId,
                                true,
                                AppData.inst().getAbSettings().isShowBlueFollowBtn(),
                                false);
                    }
                    refreshDetailIfNeed();
                    tryLoadInfo();
                    tryLoadComments();
                }
            }
        };
        mCommentDurationRecorder = new ScrollDurationRecoder();
        mProgressCompleteFlag = false;
        mImpressionListMap = new HashMap<>();
        mWebImpressionMap = new HashMap<>();
        dislikeItems = new ArrayList<>();
        mInternalVideoFullscreenListener = new IVideoFullscreen() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFullscreen(boolean fullscreen) {
                if (PatchProxy.isSupport(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                        false, 36637, new Class[]{boolean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this,
                            changeQuickRedirect, false, 36637, new Class[]{boolean.class}, void.class);
                    return;
                }
                // The toolbar follows fullscreen only while the page is live and display type is
                // 0. The outer listener is notified in every case.
                if (!NewArticleDetailFragment.this.isFinishing()
                        && NewArticleDetailFragment.this.getCurrentDisplayType() == 0) {
                    getDetailActivity().setToolBarVisibility(!fullscreen);
                }
                if (mVideoFullscreenListener != null) {
                    mVideoFullscreenListener.onFullscreen(fullscreen);
                }
            }
        };
    }

    /**
     * Instances come from ArticleDetailFragmentPool rather than being built here, which is why
     * onCreate re-reads state instead of relying on the constructor.
     */
    public static NewArticleDetailFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 36359, new Class[0],
                NewArticleDetailFragment.class)) {
            return (NewArticleDetailFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                    36359, new Class[0], NewArticleDetailFragment.class);
        }
        return ArticleDetailFragmentPool.getInstance().getArticleDetailFragment();
    }

    /**
     * Assumes the host activity is a NewDetailActivity; any other host throws ClassCastException.
     */
    private NewDetailActivity getDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36360, new Class[0],
                NewDetailActivity.class)) {
            return (NewDetailActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36360,
                    new Class[0], NewDetailActivity.class);
        }
        return (NewDetailActivity) getActivity();
    }

    /**
     * A fragment without its detail activity counts as finishing, as in the other detail fragments.
     */
    private boolean isFinishing() {
        NewDetailActivity detailActivity = getDetailActivity();
        return detailActivity == null || detailActivity.isFinishing();
    }

    /**
     * Valid only after mRootView is assigned; before that this throws NullPointerException.
     */
    private View findViewById(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 36361,
                new Class[]{int.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false,
                    36361, new Class[]{int.class}, View.class);
        }
        return mRootView.findViewById(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 36362,
                new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 36362,
                    new Class[]{Bundle.class}, void.class);
            return;
        }
        // Re-read here because a pooled instance may have been constructed well before it is used.
        isWebViewPreload = AppData.inst().getAbSettings().isDetailWebViewPreload();

        // Per-use state is created before super.onCreate, so the holder, impression manager and
        // entry flags already exist when the base class runs.
        onCreateTimeStamp = System.currentTimeMillis();
        mHolder = new ArticleDetailViewHolder();
        mImpressionManager = new TTImpressionManager();
        // Records whether the page was opened from the charge lock screen or a daily reminder at
        // creation time. If the reminder module is absent, isFromDailyRemind keeps its previous
        // value, which is false on a new instance.
        isFromChargeLock = ChargeLockScreenHelper.getInstance().isInLockScreenState();
        IDailyRemindDepend dailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
        if (dailyRemindDepend != null) {
            isFromDailyRemind = dailyRemindDepend.isDailyRemindActive();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 36363,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,
                    false, 36363, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        long startTime = System.currentTimeMillis();
        mEventSubscriber = new EventSubscriber();
        mEventSubscriber.register();
        Article article = getDetailActivity().getArticle();
        // The preload helper is fetched before super.onCreateView builds the view.
        // isFromFeedPreload is true only when a preloaded web view existed for this article.
        mWebViewPreloadHelper = WebViewPreloadManager.getInstance(getActivity()).fetchWebViewPreloadHelper(article);
        isFromFeedPreload = mWebViewPreloadHelper != null;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Logger.i(TAG, "NewArticleDetailFragment onCreateView() cost " + (System.currentTimeMillis() - startTime) + " ms");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 36364,
                new Class[]{View.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 36364,
                    new Class[]{View.class, Bundle.class}, void.class);
            return;
        }
        long startTime = System.currentTimeMillis();
        super.onViewCreated(view, savedInstanceState);
        // Each monitor is created at most once per instance, and only while the FPS switch is on.
        // A recreated view reuses the existing monitor.
        if (mMonitorFPS == null && MonitorToutiao.getFpsSwitchStatus()) {
            mMonitorFPS = new MonitorFPS(getContext(), "detail_article");
        }
        if (mMonitorFPSComment == null && MonitorToutiao.getFpsSwitchStatus()) {
            mMonitorFPSComment = new MonitorFPS(getContext(), "detail_article_comment");
        }
        Bundle arguments = getArguments();
        // Without arguments, msgId and mDisableDownloadDialog keep their previous values, which
        // are 0 and false on a new instance.
        if (arguments != null) {
            msgId = arguments.getLong("msg_id", 0L);
            mDisableDownloadDialog = arguments.getBoolean("bundle_disable_download_dialog");
        }
        SubscribeManager.instance().addWeakListener(this);
        SpipeUserMgr.getInstance(getContext()).addWeakClient(this);
        // Sticky comments are requested only for a positive msg_id. They are skipped if the
        // adapter does not exist yet at this point.
        if (msgId > 0L) {
            NewCommentAdapter commentAdapter = mCommentAdapter;
            if (commentAdapter != null) {
                commentAdapter.setNeedShowStickComments(true);
            }
        }
        Logger.i(TAG, "NewArticleDetailFragment onViewCreated() cost " + (System.currentTimeMillis() - startTime) + " ms");
    }

    @Override
    public int getContentViewLayoutId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36365, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36365, new Class[0], Integer.TYPE);
        }

        Logger.i(TAG, "isWebViewPreload: " + isWebViewPreload);
        // The layout depends on isWebViewPreload as it stands when this is called.
        return isWebViewPreload ?
                R.layout.new_article_detail_fragment_preload : R.layout.new_article_detail_fragment_v2;
    }

    /**
     * A ViewStub can be inflated only once, and after that it leaves the hierarchy.
     * mVideoRelatedRoot guards against a second lookup, which would find no stub.
     */
    private void ensureVideoRelatedLayout() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36366, new Class[0], Void.TYPE)) {
            if (mVideoRelatedRoot == null) {
                mVideoRelatedRoot = ((ViewStub) findViewById(R.id.article_detail_video_related_view_stub)).inflate();
                mCustomViewLayout = (FullscreenVideoFrame) mVideoRelatedRoot.findViewById(R.id.customview_layout);
                // This is looked up on the whole fragment view, not inside the inflated stub.
                mTopVideoView = (FrameLayout) findViewById(R.id.top_video_holder);
                mCustomViewLayout.setListener(new FullscreenVideoFrame.Listener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onHideFullscreenVideoFrame() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36638, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36638, new Class[0], Void.TYPE);
                        } else {
                            // Hiding the fullscreen frame goes through the same path as the web
                            // client hiding its custom view.
                            client_onHideCustomView();
                        }
                    }
                });
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36366, new Class[0], Void.TYPE);
    }

    private FullscreenVideoFrame getCustomViewLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36367, new Class[0], FullscreenVideoFrame.class)) {
            return (FullscreenVideoFrame) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36367, new Class[0], FullscreenVideoFrame.class);
        }
        ensureVideoRelatedLayout();
        return mCustomViewLayout;
    }

    private FrameLayout getTopVideoView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36368, new Class[0], FrameLayout.class)) {
            return (FrameLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36368, new Class[0], FrameLayout.class);
        }
        ensureVideoRelatedLayout();
        return mTopVideoView;
    }

    private ProgressBar getProgressBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36369, new Class[0], ProgressBar.class)) {
            return (ProgressBar) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36369, new Class[0], ProgressBar.class);
        }
        // Inflated on first use. A second inflate of the same stub is not possible, so the field
        // is the only handle to the bar.
        if (mProgressBar == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.ss_htmlprogessbar_view_stub);
            mProgressBar = (ProgressBar) stub.inflate();
        }
        return mProgressBar;
    }

    private WebViewDownloadProgressView getDownloadProgressView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36370, new Class[0], WebViewDownloadProgressView.class)) {
            return (WebViewDownloadProgressView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36370, new Class[0], WebViewDownloadProgressView.class);
        }
        ensureDownloadArea();
        return mDownloadProgressView;
    }

    private void ensureDownloadArea() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36371, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36371, new Class[0], Void.TYPE);
            return;
        }
        // Same one-shot stub rule as the video layout. The progress view exists only after this
        // has run.
        if (mDownloadAreaStub == null) {
            mDownloadAreaStub = ((ViewStub) findViewById(R.id.article_detail_download_area_stub)).inflate();
            mDownloadProgressView = (WebViewDownloadProgressView) mDownloadAreaStub.findViewById(R.id.download_progress_view);
        }
    }

    /**
     * Picks the web view holder for this page. A web view already in the layout gets a new helper,
     * and any previous helper is destroyed. In preload mode a helper that already exists is
     * reused, otherwise a clean one is found for the activity, and nothing is destroyed. In every
     * other case the old helper is destroyed and a fresh web view is inflated. The method returns
     * without changes if the activity or the holder is null.
     */
    private void ensureArticlePreloadHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36372, new Class[0], Void.TYPE);
            return;
        }
        Activity activity = getDetailActivity();
        if (activity == null) {
            return;
        }
        ArticleDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }
        if (holder.webview != null) {
            if (mWebViewPreloadHelper != null) {
                mWebViewPreloadHelper.destroy(true);
            }
            mWebViewPreloadHelper = new ArticleWebViewPreloadHelper((MyWebViewV9) holder.webview);
        } else {
            if (isWebViewPreload) {
                if (mWebViewPreloadHelper == null) {
                    mWebViewPreloadHelper = ArticleWebViewPreloadHelper.Companion.findCleanWebViewHelper(activity);
                }
            } else {
                if (mWebViewPreloadHelper != null) {
                    mWebViewPreloadHelper.destroy(true);
                }

                LayoutInflater inflater = LayoutInflater.from(activity);
                // attachToRoot is false, so the web view is not added here. bindViews adds it to
                // webview_layout.
                MyWebViewV9 webView = (MyWebViewV9) inflater.inflate(R.layout.detail_webview, holder.webview_layout, false);
                webView.setBackgroundColor(activity.getResources().getColor(R.color.ssxinmian4));
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(params);

                mWebViewPreloadHelper = new ArticleWebViewPreloadHelper(webView);
            }
        }
    }

    /**
     * Builds a new sofa view on every call. It is a ListView header, so it needs
     * AbsListView.LayoutParams.
     */
    private LinearLayout getLazySofaView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36374, new Class[0], LinearLayout.class)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36374, new Class[0], LinearLayout.class);
        }
        LinearLayout sofaView = new LinearLayout(getDetailActivity());
        sofaView.setBackgroundDrawable(getDetailActivity().getResources()
                .getDrawable(R.color.transparent));
        sofaView.setOrientation(LinearLayout.VERTICAL);
        // This is 15dp of horizontal padding. For example, at density 2.0 it comes to 30px on each
        // side.
        int p = (int) UIUtils.dip2Px(getDetailActivity(), 15f);
        sofaView.setPadding(p, 0, p, 0);
        // The id lets the view be found by R.id.contents_wrapper once it is attached.
        sofaView.setId(R.id.contents_wrapper);
        // view type -2: header or footer item
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT,
                -2);
        sofaView.setLayoutParams(layoutParams);
        return sofaView;
    }

    @Override
    public void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36373, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36373, new Class[]{View.class}, Void.TYPE);
            return;
        }
        mRootView = (ViewGroup) view;
        mWebContainer = (FrameLayout) findViewById(R.id.web_container);
        mHolder.webview_layout = (DetailScrollView) findViewById(R.id.webview_layout);
        mHolder.webview_layout.setVerticalScrollBarEnabled(true);
        mHolder.webview = (ScrollWebView) findViewById(R.id.top_webview);
        mHolder.floatRecordView = (FloatRecordView) findViewById(R.id.float_record_view);

        mParams = getDetailActivity().getDetailParams();
        if (mParams != null && mParams.mArticle != null) {
            // Preloading is kept only for articles that are not web type, and is switched off
            // whenever the params or the article are missing. ensureArticlePreloadHelper and the
            // branch below both read this flag, so it has to be settled first.
            isWebViewPreload = isWebViewPreload && !mParams.mArticle.isWebType();
        } else {
            isWebViewPreload = false;
        }
        // This has to run before the branch below, which takes its web view from
        // mWebViewPreloadHelper.
        ensureArticlePreloadHelper();

        // When the layout has no top_webview, the web view comes from the preload helper instead
        // of the layout.
        if (mHolder.webview == null) {
            if (!isWebViewPreload) {
                MyWebViewV9 webView = mWebViewPreloadHelper.getWebViewV9();
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                // Index 0 makes the web view the first child of webview_layout, ahead of anything
                // the layout already placed there.
                mHolder.webview_layout.addView(webView, 0, params);
                mHolder.webview = webView;
            } else {
                mHolder.webview = mWebViewPreloadHelper.getWebViewV9();
                ArticleWebViewPreloadHelper.Companion.attach(
                        mHolder.webview_layout, getDetailActivity(), mWebViewPreloadHelper.getWebViewV9());
            }
            // Both branches tell the scroll view which web view it is now driving.
            mHolder.webview_layout.setPreloadWebView(mHolder.webview);
        }

        ArticleWebViewPool.INSTANCE.tryClearPreparingWebView();

        mHolder.listview = (ListView) findViewById(R.id.bottom_listview);
        mHolder.night_shadow = findViewById(R.id.night_mode_overlay);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        mHolder.commentFooter = new CommentFooter(getContext(), this.mHolder.listview, mFooterCallBack, true);
        mHolder.commentFooter.hide();
        // The footer row is not selectable. It starts hidden and stays that way until comments
        // show it.
        mHolder.listview.addFooterView(mHolder.commentFooter.getView(), null, false);

        LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.detail_info_first_header2,
                this.mHolder.listview, false);
        LinearLayout sofaView = getLazySofaView();

        mHolder.webview_layout.setListHeaderFooterView(headerView, mHolder.commentFooter.getView());
        mHolder.info_holder = new ArticleInfoHolder(getActivity(), headerView, sofaView, true);
        mHolder.info_holder.setIsReport(false);
        mHolder.info_holder.setDiggAnimationView(DiggAnimationView.addDiggAnimationView(mRootView));

        // Headers show in the order they are added, so the info header stays above the sofa view.
        mHolder.listview.addHeaderView(headerView, null, false);
        mHolder.listview.addHeaderView(sofaView, null, false);
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36375, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36375, new Class[0], Void.TYPE);
            return;
        }
        mCommentImpressionGroup = new ImpressionGroup() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getKeyName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36639, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36639, new Class[0], String.class);
                }
                // Uses the loaded article's group id. Before the article arrives, it falls back to
                // the group id in the presenter's detail params.
                return String.valueOf(mArticle != null ? mArticle.mGroupId : (getPresenter().getDetailParams().mGroupId));
            }

            @Override
            public int getListType() {
                return 2;
            }

            @Override
            public JSONObject getExtra() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36640, new Class[0], JSONObject.class)) {
                    return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36640, new Class[0], JSONObject.class);
                }
                // With no article yet, the extra is built from null instead of item_id and
                // aggr_type.
                if (null == mArticle) {
                    return CommentImpressionHelper.fillArticleCommentExtra(null);
                }
                JsonBuilder builder = new JsonBuilder();
                builder.put("item_id", mArticle.mItemId);
                builder.put("aggr_type", mArticle.mAggrType);
                return CommentImpressionHelper.fillArticleCommentExtra(builder.create());
            }
        };

        this.mContext = getContext();
        this.mEnterTimestamp = System.currentTimeMillis();
        this.mAppData = AppData.inst();
        // Web contents debugging is enabled only on the test channel.
        if (this.mAppData.isTestChannel()) {
            KitKatV19Compat.setWebContentsDebuggingEnabled(true);
        }
        CallbackCenter.addCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE, this.mOnCommentAddListener);
        this.mActionHelper = new ItemActionHelper(this.getContext(), null, null);

        this.mAllowVideo = this.mAppData.getAllowHtmlVideo();
        // The web view is re-added only when both settings agree.
        this.mShouldReAddWebView = mAppData.shouldReAddWebView() && mAppData.getAppSettings().disableDetailFragmentPreload();
        this.mResource = this.mContext.getResources();
        this.mSpipe = SpipeData.instance();
        this.mNightMode = this.mAppData.isNightModeToggled();
        this.mFirstResume = true;
        this.mDBHelper = DBHelper.getInstance(this.getContext());
        this.mReadingRecorder = ArticleReadingRecorder.getInstance();
        // DetailHelper posts through this fragment's mHandler, so its messages come back to this
        // fragment as the WeakHandler.IHandler.
        this.mDetailHelper = new DetailHelper(this.getDetailActivity(), ItemType.ARTICLE, this.mHandler,
                this.mActionHelper, "detail");
        this.mDetailHelper.init();
        this.mFontSizePref = this.mAppData.getFontSizePref();
        this.mDensity = this.mContext.getResources().getDisplayMetrics().density;
        this.mCommentCache = new InfoLRUCache<>(8, 8);

        // The registered client is kept in mImageClient, so the same instance stays reachable
        // after registration. Loaded images are forwarded to the fragment's own
        // onRemoteImageLoaded.
        ImageProvider.addClient(this.mImageClient = new ImageProvider.ImageClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRemoteImageLoaded(ImageProvider.RemoteImageInfo remoteImageInfo) {
                if (PatchProxy.isSupport(new Object[]{remoteImageInfo}, this, changeQuickRedirect, false, 36641, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{remoteImageInfo}, this, changeQuickRedirect, false, 36641, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE);
                } else {
                    NewArticleDetailFragment.this.onRemoteImageLoaded(remoteImageInfo);
                }
            }
        });
        this.mDisableInfoLayer = this.mAppData.getDisableInfoLayer();
        // Sets the presenter to the new info API and page 0 before any loading starts.
        getPresenter().setUseNewInfoApi(true);
        getPresenter().setArticlePage(0);
        LocalSettings.getInstance();
        this.hasEmojTipsShowed = LocalSettings.isEmojiTipsShown();

        // The award helper exists only while read reporting is open. Otherwise mArticleAwardHelper
        // stays null.
        if (ReadReportUtils.isOpen()) {
            mArticleAwardHelper = new ArticleAwardHelper(mHandler, 2);
        }
    }

    @Override
    public void initViews(View viewParent, Bundle bundle) {
        // Robust hotfix dispatch
        if (PatchProxy.isSupport(new Object[]{viewParent, bundle}, this, changeQuickRedirect, false, 36376, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewParent, bundle}, this, changeQuickRedirect, false, 36376, new Class[]{View.class, Bundle.class}, Void.TYPE);
            // Returning here skips all of the view setup below.
            return;
        }

        getDetailActivity().setMoreBtnVisibility(false);
        mDiggAnimationView = DiggAnimationView.addDiggAnimationView(mRootView);
        DetailStyleConfigUtils.updateBackgroundColor(1, mRootView, mResource.getColor(R.color.ssxinmian4));
        // The webview gets the same background color as the root so the two match.
        mHolder.webview.setBackgroundColor(mResource.getColor(R.color.ssxinmian4));

        showSearchTitleBar();

        boolean isOpenHardwareAccelerator = false;
        // Hardware acceleration is only considered from API 16 on; below that it stays off
        // whatever mNoHwAcceleration says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            isOpenHardwareAccelerator = !mParams.mNoHwAcceleration;
        }
        SSWebSettings.with(getContext()).enableHardwareAcceleration(isOpenHardwareAccelerator).apply(mHolder.webview);
        // Kept in a field even when the next block skips attaching it to the webview.
        mWebViewClient = getPresenter().getWebViewClient();

        // Only a webview that is both preloaded and from the feed preload keeps whatever clients
        // it already has; in every other case both clients come from the presenter.
        if (!isWebViewPreload || !isFromFeedPreload) {
            mHolder.webview.setWebViewClient(mWebViewClient);
            mHolder.webview.setWebChromeClient(getPresenter().getWebChromeClient());
        }
        mHolder.webview.getSettings().setDefaultFontSize(16);
        // The user agent is read after the settings were applied to the webview above.
        String webViewUA = mHolder.webview.getSettings().getUserAgentString();
        // An empty user agent is never passed to AppLogNewUtils.
        if (!StringUtils.isEmpty(webViewUA)) {
            AppLogNewUtils.setUserAgent(webViewUA);
        }

        // Both agents are derived from the already configured webview, so they must come after the
        // settings calls.
        mUserAgent = mAppData.getCustomUserAgent(getContext(), mHolder.webview);
        mDefaultUA = AppUtil.getWebViewDefaultUserAgent(getContext(), mHolder.webview);

        mHolder.webview_layout.setDisableInfoLayer(mDisableInfoLayer);
        WebViewTweaker.tryTweakWebCoreHandler(mAppData.getHackWebCoreHandler(),
                mAppData.getHackWebCoreHandlerZte(),
                mAppData.getHackWebCoreHandlerAll());

        initOrNewCommentAdapter(mHolder);
        // Runs after the comment adapter is set up, and only when mShouldReAddWebView is set.
        if (mShouldReAddWebView) {
            mWebContainer.removeView(mHolder.webview_layout);

        }
    }

    @Override
    public void initActions(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36377, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36377, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.mHolder.webview.setDownloadListener(new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 36642, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 36642, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
                    return;
                }
                NewArticleDetailFragment.this.tryHandleDownload(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
        this.mHolder.webview.setOnScrollChangeListener(new ScrollWebView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollChanged(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 36643, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 36643, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The offset is not stored once finishing, but impression and read tracking below
                // still run.
                if (!NewArticleDetailFragment.this.isFinishing()) {
                    NewArticleDetailFragment.this.mWebviewScrolled = i;
                }
                NewArticleDetailFragment.this.onImpressionListScroll(i);
                if (NewArticleDetailFragment.this.mHolder != null && NewArticleDetailFragment.this.mHolder.webview != null) {
                    ImpressionInfo impressionInfo = NewArticleDetailFragment.this.getCurrentImpressionInfo();
                    // With no current impression entry, max scroll, read percentage, reward and
                    // read time are all skipped for this event.
                    if (impressionInfo == null) {
                        return;
                    }
                    // Keeps the deepest offset reached, so scrolling back up never lowers it.
                    impressionInfo.maxscrollheight = Math.max(impressionInfo.maxscrollheight, i);
                    NewArticleDetailFragment.this.onWebViewScrollChange(i);
                    int readPct = NewArticleDetailFragment.this.getReadPct();
                    // The reward applies only to non-ad articles (mAdId <= 0) once the read
                    // percentage is at least 99. It is called on every such scroll event, not
                    // once.
                    if (NewArticleDetailFragment.this.mArticle != null && NewArticleDetailFragment.this.mArticle.mAdId <= 0 && readPct >= 99 && NewArticleDetailFragment.this.mArticleAwardHelper != null) {
                        NewArticleDetailFragment.this.mArticleAwardHelper.onScrollToEnd(NewArticleDetailFragment.this.mArticle.getGroupId(), NewArticleDetailFragment.this.mParams.mFromApn);
                    }
                    NewArticleDetailFragment.this.recordReadTimeCost(NewArticleDetailFragment.this.mHolder.webview, i);
                }
            }
        });
        this.mHolder.webview.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 36644, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 36644, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                NewArticleDetailFragment.this.getClickMonitor().handleTouchEvent(motionEvent);
                // Returning false leaves the event unconsumed, so the web view still scrolls and
                // handles taps. The monitor only observes.
                return false;
            }
        });
        this.mHolder.info_holder.setSofaClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36597, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36597, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                NewArticleDetailFragment.this.handleWriteComment(false);
            }
        });
        this.mHolder.listview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36598, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36598, new Class[0], Void.TYPE);
                } else if (NewArticleDetailFragment.this.mHolder != null && NewArticleDetailFragment.this.mHolder.listview != null) {
                    if (NewArticleDetailFragment.this.mListViewVisibleRange == null) {
                        NewArticleDetailFragment.this.mListViewVisibleRange = new int[2];
                    }
                    int[] location = new int[2];
                    NewArticleDetailFragment.this.mHolder.webview_layout.getLocationInWindow(location);
                    NewArticleDetailFragment.this.mListViewVisibleRange[0] = location[1];
                    NewArticleDetailFragment.this.mListViewVisibleRange[1] = location[1] + NewArticleDetailFragment.this.mHolder.webview_layout.getHeight();
                    // Removed only after the layout has a positive height. Until then top equals
                    // bottom, and the range is measured again on each layout pass.
                    if (NewArticleDetailFragment.this.mListViewVisibleRange[0] < NewArticleDetailFragment.this.mListViewVisibleRange[1]) {
                        NewArticleDetailFragment.this.mHolder.listview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
        this.mHolder.listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            private ArticleDetailViewHolder getHolder(AbsListView absListView) {
                if (PatchProxy.isSupport(new Object[]{absListView}, this, changeQuickRedirect, false, 36599, new Class[]{AbsListView.class}, ArticleDetailViewHolder.class)) {
                    return (ArticleDetailViewHolder) PatchProxy.accessDispatch(new Object[]{absListView}, this, changeQuickRedirect, false, 36599, new Class[]{AbsListView.class}, ArticleDetailViewHolder.class);
                }
                // Ignores the list argument and returns the fragment's holder, which may be null
                // once views are torn down.
                return NewArticleDetailFragment.this.mHolder;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (PatchProxy.isSupport(new Object[]{absListView, new Integer(i)}, this, changeQuickRedirect, false, 36600, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{absListView, new Integer(i)}, this, changeQuickRedirect, false, 36600, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (getHolder(absListView) == null) {
                    return;
                }
                // Any non-idle state (0 is SCROLL_STATE_IDLE) starts comment FPS monitoring.
                if (i != 0 && NewArticleDetailFragment.this.mMonitorFPSComment != null) {
                    NewArticleDetailFragment.this.mMonitorFPSComment.start();
                }
                // Video ad autoplay is attempted only when the list comes to rest.
                if (i == 0) {
                    NewArticleDetailFragment.this.tryVideoAdAutoPlay();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 36601, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 36601, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                ArticleDetailViewHolder holder = getHolder(absListView);
                if (holder == null) {
                    return;
                }
                NewArticleDetailFragment.this.handleCommentFooterShowImpression();
                NewArticleDetailFragment.this.handleTagImpression(holder);
                NewArticleDetailFragment.this.handleLikeShareImpression(holder);
                NewArticleDetailFragment.this.handleAdImpression(holder);
                NewArticleDetailFragment.this.handleCommentListImpression(holder);
                NewArticleDetailFragment.this.handleRelatedNewsImpression(holder);
                // The list has no pixel offset to report, so -1 is passed. recordReadTimeCost does
                // not read the value.
                NewArticleDetailFragment.this.recordReadTimeCost(NewArticleDetailFragment.this.mHolder.listview, -1);
                if (holder.info_holder != null) {
                    // The range may still be null if no layout pass has measured it yet.
                    holder.info_holder.onScroll(NewArticleDetailFragment.this.mListViewVisibleRange);
                }
                int visibleEnd = firstVisibleItem + visibleItemCount;
                ListView listView = (ListView) absListView;
                // Comments count as on screen only when the visible rows reach past the headers
                // and webview_layout is scrolled down. Example: 2 headers, firstVisibleItem 0 and
                // visibleItemCount 3 give visibleEnd 3 > 2.
                NewArticleDetailFragment.this.mIsCommentListAdapterInScreen = visibleEnd > listView.getHeaderViewsCount() && holder.webview_layout.getScrollY() > 0;
                // The adapter is refreshed only the first time comments come on screen. The flag
                // is never reset here.
                if (!NewArticleDetailFragment.this.mHasRefreshWhenCommentListAdapterInScreen && NewArticleDetailFragment.this.mIsCommentListAdapterInScreen) {
                    holder.commentAdapter.notifyDataSetChanged();
                    NewArticleDetailFragment.this.mHasRefreshWhenCommentListAdapterInScreen = true;
                }
                if (NewArticleDetailFragment.this.mIsCommentListAdapterInScreen) {
                    NewArticleDetailFragment.this.tryShowOpenAutoStartPermissionDlg();
                }
                if (NewArticleDetailFragment.this.mPendingScrollDownWebView && firstVisibleItem == 0 && absListView.getChildCount() > 0) {
                    View childAt = absListView.getChildAt(0);
                    int[] childLocation = new int[2];
                    int[] layoutLocation = new int[2];
                    childAt.getLocationInWindow(childLocation);
                    holder.webview_layout.getLocationInWindow(layoutLocation);
                    // Scrolls the web view down once the first child's top is lower than the
                    // layout's top minus 44 scaled units. Example: layout top 200 with 44 scaled
                    // to 66 triggers when the child top exceeds 134.
                    if (childLocation[1] > layoutLocation[1] - AutoUtils.scaleValue(44)) {
                        NewArticleDetailFragment.this.mPendingScrollDownWebView = false;
                        NewArticleDetailFragment.this.mHolder.webview_layout.scrollWebView(true);
                    }
                }
                // Load more comments once the end of the list is reached
                if (visibleEnd >= totalItemCount && (!(absListView instanceof ListView) || totalItemCount > listView.getHeaderViewsCount() + listView.getFooterViewsCount())) {
                    if (NetworkUtils.isNetworkAvailable(NewArticleDetailFragment.this.mContext)) {
                        int needLoadMore = NewArticleDetailFragment.this.needLoadMore(holder);
                        // A negative value means there is nothing more to load.
                        if (needLoadMore < 0) {
                            return;
                        }
                        // After a failed request on the current tab, loading is not retried on
                        // every scroll callback.
                        if (holder.commentInfo.mTabCommentList[holder.commentInfo.mTabIndex].isLastRequestError()) {
                            return;
                        }
                        NewArticleDetailFragment.this.loadMoreComment(needLoadMore);
                    }
                }
            }
        });
        this.mHolder.webview_layout.setMyOnChangedListener(new DetailScrollView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollChanged(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 36603, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 36603, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                NewArticleDetailFragment.this.recordReadTimeCost(NewArticleDetailFragment.this.mHolder.webview_layout, i);
                if (!NewArticleDetailFragment.this.mShownPgcLayoutByJsCallback) {
                    // Skipped when the JS callback already showed the layout. It shows at a
                    // combined offset of 340 or more and hides below it; the flag checks keep it
                    // from toggling on every event. Example: 300 + 40 = 340 shows it.
                    if (NewArticleDetailFragment.this.mWebVieweScrollHeight + i >= 340 && !NewArticleDetailFragment.this.mIsPgcLayoutShown) {
                        NewArticleDetailFragment.this.showTitleBarPgcLayoutInternal(true);
                    } else if (NewArticleDetailFragment.this.mWebVieweScrollHeight + i < 340 && NewArticleDetailFragment.this.mIsPgcLayoutShown) {
                        NewArticleDetailFragment.this.showTitleBarPgcLayoutInternal(false);
                    }
                }
                NewArticleDetailFragment.this.mWebLayoutScrollHeight = i;
                NewArticleDetailFragment.this.setWebTypeShowPgcLayout();
                // The catalog is handled only when it exists and mWebCatalogHeight is positive. It
                // slides in at offset rootHeight - catalogHeight. Example: root 1920 and catalog
                // 120 slide it in at 1800 and out below.
                if (!(NewArticleDetailFragment.this.mCatalogLayout == null || NewArticleDetailFragment.this.mWebCatalogHeight <= 0)) {
                    if (i >= NewArticleDetailFragment.this.mRootView.getHeight() - NewArticleDetailFragment.this.mWebCatalogHeight && !NewArticleDetailFragment.this.mIsCatalogShown) {
                        NewArticleDetailFragment.this.mIsCatalogShown = true;
                        AnimatorUtil.animateTopSlideIn(NewArticleDetailFragment.this.mCatalogLayout);
                    } else if (i < NewArticleDetailFragment.this.mRootView.getHeight() - NewArticleDetailFragment.this.mWebCatalogHeight && NewArticleDetailFragment.this.mIsCatalogShown) {
                        NewArticleDetailFragment.this.mIsCatalogShown = false;
                        AnimatorUtil.animateTopSlideOut(NewArticleDetailFragment.this.mCatalogLayout);
                    }
                }
                // Set once the offset reaches a full root-view height. Cleared by the list's
                // onScroll.
                if (!NewArticleDetailFragment.this.mPendingScrollDownWebView && i >= NewArticleDetailFragment.this.mRootView.getHeight()) {
                    NewArticleDetailFragment.this.mPendingScrollDownWebView = true;
                }
                NewArticleDetailFragment.this.onMyScrollViewScrolled(NewArticleDetailFragment.this.mHolder);
                if (NewArticleDetailFragment.this.mMonitorFPS != null) {
                    NewArticleDetailFragment.this.mMonitorFPS.start();
                }
                NewArticleDetailFragment.this.checkAndStartShowBottomBubbleComment(1.0f);
            }

            @Override
            public void onScrollStop() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36604, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36604, new Class[0], Void.TYPE);
                    return;
                }
                NewArticleDetailFragment.this.tryVideoAdAutoPlay();
            }

            @Override
            public void onSwitchInfoLayer(boolean isShown) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isShown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36602, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isShown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36602, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                Article article = NewArticleDetailFragment.this.mArticle;
                if (article == null) {
                    return;
                }
                // getDetailActivity is used without a null check, so this runs only while not
                // finishing.
                if (!NewArticleDetailFragment.this.isFinishing()) {
                    boolean visible = false;
                    NewDetailActivity detailActivity = NewArticleDetailFragment.this.getDetailActivity();
                    // The info title bar is visible only for natant articles while the info layer
                    // is shown. In every other case it is hidden.
                    if (article.isNatant() && isShown) {
                        visible = true;
                    }
                    detailActivity.setInfoTitleBarVisibility(visible);
                }
            }
        });
        // When opened from outside the app, finish the other activities except the main one
        if (AppData.inst().getAbSettings().isDetailPushTipsEnable() && getPresenter().isDetailInvocaByOuter()) {
            // A null stack is skipped. Null and already-finishing entries, this detail activity
            // and the main activity are kept.
            Activity[] activityStack = ActivityStack.getActivityStack();
            if (activityStack != null) {
                for (Activity activity : activityStack) {
                    if (!(activity == null || activity.isFinishing() || activity == getDetailActivity() || activity == AppData.inst().getMainActivity())) {
                        activity.finish();
                    }
                }
            }
        }
        // Uses mParams.mAdId, while the scroll callback checks mArticle.mAdId. The click handler
        // is set only when the value is positive.
        if (this.mParams.mAdId > 0) {
            getDownloadProgressView().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36605, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36605, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    WebViewAdDownloadManager.inst().handleAdClick(NewArticleDetailFragment.this.mParams.mAdId);
                }
            });
        }
    }

    /**
     * Only resets the idle counter. Neither the view nor the offset is read.
     */
    private void recordReadTimeCost(View view, int i) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(i)}, this, changeQuickRedirect, false, 36378, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(i)}, this, changeQuickRedirect, false, 36378, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.atomicIdleScreen.set(0);
    }

    private void initIdleScreenRecord() {
        // When a patch is registered for this method, PatchProxy runs it and the body below is
        // skipped. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36379, new Class[0], Void.TYPE);
            return;
        }
        // Timing starts only for a logged-in user on an article the record manager still accepts.
        // If the task has already ended, the float view is switched to its end state instead.
        if (mArticle == null) {
            Logger.d("tag_pendant", "mArticle==null");
            return;
        }
        if (!SpipeData.instance().isLogin()) {
            Logger.d("tag_pendant", "!SpipeData.instance().isLogin()");
            return;
        }
        if (!RecordManager.getInstance().isNeedRecord(mArticle.mGroupId)) {
            Logger.d("tag_pendant", "当前文章不能再计时：" + mArticle.mGroupId);
            return;
        }
        if (RecordManager.getInstance().isTaskEnd()) {
            RecordManager.getInstance().switchToEndStatus(mHolder.floatRecordView);
            return;
        }
        if (onlyOne.get()) {
            Logger.d("tag_pendant", "在当前页面又打开了可以计时的文章不重复执行任务");
            return;
        }
        // Set before the thread starts, so a second call on this page returns at the check above
        // instead of running two timing loops.
        onlyOne.set(true);
        Logger.d("tag_pendant", "开启循环");
        new ThreadPlus(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36606, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36606, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // The loop runs while isTerminate is true. While isStop is true, the counter
                    // is neither advanced nor checked.
                    while (NewArticleDetailFragment.this.isTerminate.get()) {
                        if (!NewArticleDetailFragment.this.isStop.get()) {
                            // Each tick sleeps 100 ms and adds 100, so the counter reaches 10000
                            // after 100 uninterrupted ticks, about 10 seconds. Message 930115 is
                            // posted on every tick.
                            if (NewArticleDetailFragment.this.atomicIdleScreen.get() < 10000) {
                                Thread.sleep(100);
                                NewArticleDetailFragment.this.atomicIdleScreen.set(NewArticleDetailFragment.this.atomicIdleScreen.get() + 100);
                                NewArticleDetailFragment.this.mHandler.sendEmptyMessage(930115);
                            } else if (NewArticleDetailFragment.this.atomicIdleScreen.get() == 10000) {
                                // Returning here ends the thread, but onlyOne stays set, so no
                                // second loop starts from this fragment.
                                if (RecordManager.getInstance().isTaskEnd()) {
                                    return;
                                }
                                // The tip is only requested while the stored count is below 3. The
                                // count is bumped before the message is posted.
                                if (LocalSettings.getInstance().getScrollTipCount() < 3) {
                                    LocalSettings.getInstance().setScrollTipCount();
                                    NewArticleDetailFragment.this.mHandler.sendEmptyMessage(930116);
                                }
                                // Incrementing to 10001 takes the counter out of both branches, so
                                // the tip step runs once each time the counter reaches exactly
                                // 10000.
                                NewArticleDetailFragment.this.atomicIdleScreen.incrementAndGet();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, "recordTime:" + System.currentTimeMillis(), true).start();
    }

    private void sendFinishEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36380, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36380, new Class[0], Void.TYPE);
            return;
        }
        boolean isBigWebViewPreload = isJsDetected;
        boolean isWebViewLoadStart = isPageStart;
        boolean isContentLoaded = isPagePreloadFinish;
        boolean isWebViewLoadEnd = isPageFinish;
        // Bit 0 is page start, bit 1 JS detected, bit 2 preload finished, bit 3 page finished. For
        // example, started and finished only gives 1 | 8 = 9.
        int pageFlag = (isWebViewLoadStart ? 1 : 0) | ((isBigWebViewPreload ? 1 : 0) << 1) | ((isContentLoaded ? 1 : 0) << 2) | ((isWebViewLoadEnd ? 1 : 0) << 3);
        long duration = System.currentTimeMillis() - onCreateTimeStamp;
        JSONObject params = new JSONObject();
        try {
            params.put("isFromFeedPreload", isFromFeedPreload);
            params.put("duration", duration);
            params.put("isPageFinish", isPageFinish);
            // FIRST_NOT_PAGE_FINISH is static. Only the first unfinished page older than 3500 ms
            // in the process reports true; every later one reports false.
            if (!isPageFinish && duration > 3500) {
                params.put("first_not_page_finish", FIRST_NOT_PAGE_FINISH);
                if (FIRST_NOT_PAGE_FINISH) {
                    FIRST_NOT_PAGE_FINISH = false;
                }
            }
            params.put("is_preload", isWebViewPreload);
            if (mArticle != null) {
                params.put("item_id", String.valueOf(mArticle.mItemId));
                params.put("group_id", String.valueOf(mArticle.mGroupId));
            }
            params.put("page_flag", pageFlag);
            if (mWebViewPreloadHelper != null) {
                params.put("web_view_preload_helper_status", mWebViewPreloadHelper.getStatus());
            }
            AppLogNewUtils.onEventV3("article_detail_fragment_finish", params);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36381, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36381, new Class[0], Void.TYPE);
            return;
        }
        if (this.mWebContainer != null) {
            AnimationUtils.cancelAnimation(this.mWebContainer);
        }
        SubscribeManager.instance().removeWeakListener(this);
        SpipeUserMgr.getInstance(getContext()).removeWeakClient(this);
        if (isWebViewPreload) {
            isWaitDomReady = false;
        }
        long duration = System.currentTimeMillis() - onCreateTimeStamp;
        if (mParams != null && !isPageFinish) {
            int loadState = duration < 3500 ? -1 : duration == 3500 ? 0 : 1;
        }
        // The finish event is logged before super.onDestroyView, while article and preload helper
        // state are still readable.
        sendFinishEvent();
        super.onDestroyView();
        if (this.mEventSubscriber != null) {
            this.mEventSubscriber.unregister();
        }
    }

    private void setArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36382, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36382, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        mArticle = article;
        // Only articles with a positive group id go into the cache.
        if (mArticle != null && mArticle.mGroupId > 0) {
            mAppData.addArticleToCache(mArticle);
        }
        // The first open of an article leaves hasReadArticle false, then marks and stores the
        // article. Later opens find the flag set, so hasReadArticle becomes true and
        // checkAndStartShowBottomBubbleComment returns early. A null article leaves hasReadArticle
        // unchanged.
        if (mArticle != null && !mArticle.mArticleReadForBubbleComment) {
            hasReadArticle = false;
            mArticle.mArticleReadForBubbleComment = true;
            if (this.getActivity() != null) {
                DBHelper.getInstance(this.getActivity().getApplicationContext()).updateArticle(mArticle);
            }
        } else if (mArticle != null && mArticle.mArticleReadForBubbleComment) {
            hasReadArticle = true;
        }
    }

    private void showTitleBarPgcLayoutInternal(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36383, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36383, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!isFinishing()) {
            if (mIsPgcLayoutReady) {
                // Only a real change of state toggles the layout. The show event is tracked at
                // most once per fragment, even across repeated show and hide.
                if (show && !mIsPgcLayoutShown) {
                    mIsPgcLayoutShown = true;
                    if (!mHasTracedPgcLayoutShown) {
                        mHasTracedPgcLayoutShown = true;
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.put("item_id", mArticle.mItemId);
                            long mediaId = 0;
                            // media_id falls back to 0 when no article detail is loaded.
                            if (mParams.mArticleDetail != null) {
                                mediaId = mParams.mArticleDetail.mMediaId;
                            }
                            jSONObject.put("media_id", mediaId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onEventWithIds("show_titlebar_pgc", jSONObject);
                    }
                    getDetailActivity().showPgcLayout();
                } else if (!show && mIsPgcLayoutShown) {
                    mIsPgcLayoutShown = false;
                    getDetailActivity().hidePcgLayout();
                }
            }
            // This runs even when the PGC layout is not ready, so the title logo is shown whenever
            // the PGC layout is not.
            showTitleImage(!mIsPgcLayoutShown);
        }
    }

    private void showTitleImage(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36384, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36384, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mHasTitleLogo) {
            if (show) {
                getDetailActivity().showCarLayout();
                sendTitleLogoShownEvent();
                return;
            }
            getDetailActivity().hideCarLayout();
        }
    }


    int needLoadMore(ArticleDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36385, new Class[]{ArticleDetailViewHolder.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36385, new Class[]{ArticleDetailViewHolder.class}, Integer.TYPE)).intValue();
        } else if (holder == null || holder.commentInfo == null || shouldHideComment()) {
            return -1;
        } else {
            int tabIndex = holder.commentInfo.mTabIndex;
            return (holder.commentInfo.mLoadingComments[tabIndex] || !holder.commentInfo.mTabCommentList[tabIndex].mHasMore) ? -1 : tabIndex;
        }

    }

    private void showSearchTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36386, new Class[0], Void.TYPE);
        } else if (ArticleDetailConfig.isUseSearchTitleBar()) {
            getDetailActivity().updateSearchLayout(new DebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void doClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 36607, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 36607, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The click is ignored if the fragment is already finishing, because the
                    // detail activity may be going away.
                    if (!NewArticleDetailFragment.this.isFinishing()) {
                        Intent intent = new Intent();
                        intent.setClassName(NewArticleDetailFragment.this.getDetailActivity(), "com.ss.android.article.base.feature.search.SearchActivity");
                        intent.putExtra("from", "detail");
                        intent.putExtra("delay_override_activity_trans", true);
                        NewArticleDetailFragment.this.startActivity(intent);
                        // The transition is overridden right after startActivity, because Android
                        // applies it only to the start that has just happened.
                        NewArticleDetailFragment.this.getDetailActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        NewArticleDetailFragment.this.getDetailActivity().animateTitleBarExit();
                        MobClickCombiner.onEvent(NewArticleDetailFragment.this.mContext, "search", "detail_icon_article");
                    }
                }
            });
        }
    }

    public Article getCurrentItem() {
        return mArticle;
    }

    @Override
    public void disableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36387, new Class[0], Void.TYPE);
        } else if (this.getDetailActivity() != null && !getDetailActivity().isFinishing()) {
            getDetailActivity().setSlideable(false);
        }
    }

    @Override
    public void enableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36388, new Class[0], Void.TYPE);
        } else if (this.getDetailActivity() != null && !getDetailActivity().isFinishing()) {
            getDetailActivity().setSlideable(true);
        }
    }

    private void onWebViewScrollChange(int scrollY) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 36389, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 36389, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        int webWindowHeight = getWebWindowHeight();
        int pageHeight = getPageHeight();
        // For example, window 1000, scrollY 500 and page 3000 give (1000 + 500) / 3000 = 0.5. A
        // zero window or page height yields 0 instead of dividing by zero.
        float articlePercent = (webWindowHeight == 0 || pageHeight == 0) ? 0.0f : ((float) (webWindowHeight + scrollY)) / ((float) pageHeight);
        this.mWebVieweScrollHeight = scrollY;
        setWebTypeShowPgcLayout();

        checkAndStartShowBottomBubbleComment(articlePercent);

        // This is stored after the bubble check, so group 2 compares the previous scroll position
        // against the current one.
        mLastArticlePercent = articlePercent;
    }

    private void setWebTypeShowPgcLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36390, new Class[0], Void.TYPE);
        } else if (mAppData.getAbSettings().isTitleBarShowFans() && mArticle != null && mArticle.isWebType()) {
            int maxHeight = (int) UIUtils.dip2Px(mContext, 140.0f);
            int offset = mWebLayoutScrollHeight + mWebVieweScrollHeight;
            // Layout scroll and web scroll are added together and compared with 140 dp. An offset
            // exactly equal to the limit changes nothing.
            if (offset > maxHeight) {
                showTitleBarPgcLayoutInternal(true);
            } else if (offset < maxHeight) {
                showTitleBarPgcLayoutInternal(false);
            }
        }

    }

    private void checkAndStartShowBottomBubbleComment(float articlePercent) {
        if (PatchProxy.isSupport(new Object[]{new Float(articlePercent)}, this, changeQuickRedirect, false, 36391, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(articlePercent)}, this, changeQuickRedirect, false, 36391, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        } else if (isFinishing()) {
            return;
        } else {
            if (!hasEmojTipsShowed) {
                return;
            } else if (mArticle == null) {
                return;
            } else if (hasReadArticle) {
                return;
            } else if (hasGoToCommentClicked) {
                return;
            } else {
                DetailParams detailParams = getDetailActivity().getDetailParams();
                // A detail opened with mViewSingleId set never shows the bubble.
                if (detailParams == null || detailParams.mViewSingleId) {
                    return;
                } else if (!mArticleInfoLoaded) {
                    return;
                } else {
                    HotCommentBottomBubbleSetting setting = HotCommentBubbleUtil.getHotCommentBottomBubbleSetting();
                    if (setting == null) {
                        return;
                    } else if (mCommentCount < setting.x) {
                        return;
                    } else {
                        // The list is built once, from the leading adapter cells, and only when
                        // the adapter holds at least setting.y cells. Later calls reuse it.
                        if (mBottomBubbleCommentList == null) {
                            List<CommentCell> commentCellList = mHolder.commentAdapter.mList;
                            if (commentCellList.size() < setting.y) {
                                return;
                            }
                            mBottomBubbleCommentList = new ArrayList();
                            for (int i = 0; i < commentCellList.size(); i++) {
                                if (i < setting.y) {
                                    mBottomBubbleCommentList.add(commentCellList.get(i).comment);
                                }
                            }
                        }
                        // This is checked after the list is built, so a bubble already shown is
                        // never started again from scrolling.
                        if (mIsBottomBubbleCommentShowed) {
                            return;
                        } else if (setting.group == 0) {
                            return;
                        } else {
                            if (setting.group == 1) {
                                startShowBottomBubbleComment();
                                return;
                            } else if (setting.group == 2 && ((double) mLastArticlePercent) < 0.5d && ((double) articlePercent) > 0.5d) {
                                startShowBottomBubbleComment();
                                return;
                            } else if (setting.group == 3 && articlePercent >= 1.0f) {
                                startShowBottomBubbleComment();
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPanelSlideOffset(View panel, float slideOffset) {
        if (PatchProxy.isSupport(new Object[]{panel, new Float(slideOffset)}, this, changeQuickRedirect, false, 36392, new Class[]{View.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panel, new Float(slideOffset)}, this, changeQuickRedirect, false, 36392, new Class[]{View.class, Float.TYPE}, Void.TYPE);
        } else if (hasSlide) {
        } else {
            // Latched: only the first slide past 10% stops the bubble. Later slides are ignored
            // until hasSlide is cleared.
            if (((double) slideOffset) > 0.1d) {
                hasSlide = true;
                stopShowBottomBubbleComment();
            }
        }
    }

    @Override
    public void onFocusChange(boolean focus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(focus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36393, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(focus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36393, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (focus && this.mIsBottomBubbleCommentShowed && this.hotCommentBubblePopupWindow != null && !this.hotCommentBubblePopupWindow.isShowing()) {
            resumeShowBottomBubbleComment();
        }
    }

    private void startShowBottomBubbleComment() {
        mIsBottomBubbleCommentShowed = true;
        // Starting always restarts from the first comment.
        mCurrentBubbleShowCommentPos = 0;
        resumeShowBottomBubbleComment();
    }

    private void stopShowBottomBubbleComment() {
        // Cancels any pending message 18 so no queued carousel poll runs after the stop.
        mHandler.removeMessages(18);
        if (hotCommentBubblePopupWindow != null && hotCommentBubblePopupWindow.isShowing()) {
            // Switches to the quick fade-out animation just for this dismissal. Pause dismisses
            // with the normal style.
            hotCommentBubblePopupWindow.setAnimationStyle(R.style.bubble_comment_window_style_fastout);
            hotCommentBubblePopupWindow.dismiss();
        }
    }

    private void pauseShowBottomBubbleComment() {
        if (hotCommentBubblePopupWindow != null && hotCommentBubblePopupWindow.isShowing()) {
            hotCommentBubblePopupWindow.dismiss();
        }
        mHandler.removeMessages(18);
    }

    private void resumeShowBottomBubbleComment() {
        // Only resumes a carousel that was started. The position is kept, so it continues where it
        // was paused.
        if (mIsBottomBubbleCommentShowed) {
            mHandler.sendEmptyMessage(18);
        }
    }

    private void handleOnePollShowBottomBubbleComment() {
        if (mBottomBubbleCommentList == null) {
            return;
        }
        // A position past the end means the carousel already finished, so nothing is shown or
        // dismissed.
        if (mCurrentBubbleShowCommentPos > mBottomBubbleCommentList.size()) {
            return;
        }
        // One poll after the last comment was shown, the last bubble is dismissed and the carousel
        // stops. With 2 comments: the first shows at 0s, the second at 3s, and the bubble is
        // dismissed at 6s.
        if (mCurrentBubbleShowCommentPos == mBottomBubbleCommentList.size()) {
            if (hotCommentBubblePopupWindow != null) {
                hotCommentBubblePopupWindow.dismiss();
            }
            return;
        }
        showBottomBubbleComment(mBottomBubbleCommentList.get(mCurrentBubbleShowCommentPos));
        mCurrentBubbleShowCommentPos++;
        // This is always true after the increment, so every shown bubble schedules one more poll.
        // That poll either shows the next comment or, at the end, dismisses the bubble.
        if (mCurrentBubbleShowCommentPos <= mBottomBubbleCommentList.size()) {
            mHandler.sendEmptyMessageDelayed(18, 3000);// 没一条轮播完后，3s后启动下一条轮播
        }

    }

    private void goToCommentDetail(final CommentItem comment) {
        if (comment != null) {
            UpdateItem item = UpdateItem.forCommentItem(comment);
            if (item == null) {
                return;
            }
            if (mArticle != null && item.group != null) {
                item.group.thumbUrl = mArticle.getSharedImageUrl();
                item.group.title = mArticle.mTitle;
            }

            UpdateItemRef ref = new UpdateItemRef<UpdateItem>(item);

            // A comment with no replies opens the detail in comment-dialog mode.
            boolean isCommentDialog = comment.mCommentCount <= 0;
            ParamsTransHelper.getInstance().putParams("comment_item_from_article_detail", comment);
            // The detail is opened only for a positive comment id and an attached context. The
            // item ref is stored before the activity starts.
            if (comment.mId > 0) {
                if (mContext != null) {
                    UpdateItemMgr.getInstance(mContext).setUpdateItemRef(ref);
                    // Request code 100 is matched in onActivityResult to delete the comment when
                    // the detail returns RESULT_OK.
                    UpdateDetailBuilder.create(mContext)
                            .withUpdateItemSource(5)
                            .withUpdateExplicitDesc(null)
                            .withUpdateItemType(0)
                            .withUpdateAdId(mArticle.mAdId)
                            .withEnterPosition("detail")
                            .withEnterForm("bubble")
                            .withUpdateCommentDialog(isCommentDialog)
                            .withReplayZZComment(!TextUtils.isEmpty(comment.mMediaId))
                            .withEnterFromPage(200)
                            .withUpdateExtValue(3)
                            .withUpdateExtJson(null)
                            .withCommentId(comment.mId)
                            .startActivityForResult(this, 100);
                }
            }
        }
    }

    private void showBottomBubbleComment(final CommentItem comment) {
        // The previous window is dismissed before its reference is replaced, otherwise it would
        // stay on screen with no way to close it.
        if (hotCommentBubblePopupWindow != null) {
            hotCommentBubblePopupWindow.dismiss();
        }
        hotCommentBubblePopupWindow = new PopupWindow(getActivity());
        hotCommentBubblePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int height =  getResources().getDimensionPixelSize(R.dimen.hot_comment_bubble_window_height);
        hotCommentBubblePopupWindow.setHeight(height);
        hotCommentBubblePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        hotCommentBubblePopupWindow.setAnimationStyle(R.style.bubble_comment_window_style);
        hotCommentBubblePopupWindow.setOutsideTouchable(false);
        // The popup is not focusable, so touches and keys keep going to the article page
        // underneath.
        hotCommentBubblePopupWindow.setFocusable(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hot_comment_bubble_layout, null);
        NightModeAsyncImageView imgAvatar = (NightModeAsyncImageView) view.findViewById(R.id.img_avatar);
        UserInfoModel userInfoModel =  comment.mUserInfoModel;
        if (userInfoModel != null && userInfoModel.avatarUrl.get() != null) {
            imgAvatar.setImageURI(Uri.parse(userInfoModel.avatarUrl.get()));
        }

        TextView tvHot = (TextView) view.findViewById(R.id.comment_hot);
        tvHot.setTextColor(this.getResources().getColor(R.color.ssxinzi12));
        
        EmojiAppendableEllipsisTextView tvContent = (EmojiAppendableEllipsisTextView) view.findViewById(R.id.comment_content);
        tvContent.setRealText(HotCommentBubbleUtil.parseToColorHtmlText(comment.mContent));
        tvContent.setTextColor(this.getResources().getColor(R.color.ssxinzi12));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentBubbleClick(comment);
            }});

        hotCommentBubblePopupWindow.setContentView(view);

        int[] values = new int[2];
        int yOfWindow = 0;
        int offset = getResources().getDimensionPixelSize(R.dimen.hot_comment_bubble_window_offset);
        if(getActivity() instanceof IBottomPopupWindowView) {
            ((IBottomPopupWindowView) getActivity()).getBottomViewOnScreenLocation(values);
            // Places the bubble above the bottom view, with a gap of offset pixels. With the
            // bottom view at y=1800, height 120 and offset 20, the bubble goes at y=1660. For
            // other activities y stays 0.
            yOfWindow = values[1] - hotCommentBubblePopupWindow.getHeight() - offset;
        }
        // The bubble is only shown, and bubble_show only logged, while the fragment is not
        // finishing.
        if(!isFinishing()) {
            hotCommentBubblePopupWindow.showAtLocation(this.getView(), Gravity.NO_GRAVITY, 0, yOfWindow);
            Bundle detailEventBundle = commentBubbleEventBundle(comment);
            // The position has not been incremented yet, so it is 0-based here and the logged
            // order is 1-based: the first bubble logs "1".
            detailEventBundle.putString("bubble_order", "" + (mCurrentBubbleShowCommentPos+ 1));
            AppLogNewUtils.onEventV3Bundle("bubble_show", detailEventBundle);
        }

    }

    private void onCommentBubbleClick(CommentItem comment) {
        // Pausing first keeps the carousel from posting new bubbles while the comment detail is
        // open.
        pauseShowBottomBubbleComment();
        goToCommentDetail(comment);
        hotCommentBubblePopupWindow.dismiss();
        Bundle detailEventBundle = commentBubbleEventBundle(comment);
        // The position was incremented after the bubble was shown, so it already equals the
        // 1-based order of the visible bubble.
        detailEventBundle.putString("bubble_order", "" + mCurrentBubbleShowCommentPos);
        AppLogNewUtils.onEventV3Bundle("bubble_click", detailEventBundle);
    }

    private Bundle commentBubbleEventBundle(CommentItem comment) {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", ""+mGroupId);
        bundle.putString("item_id", ""+mItemId);
        bundle.putString("comment_id", ""+comment.mId);
        bundle.putString("user_id", ""+comment.mUserId);
        bundle.putString("position", "detail");
        return bundle;
    }

    @Override
    public void onBackPressed() {
        onWebViewImpression();
        if (mHolder != null) {
            AppUtil.debugWebHistory(mHolder.webview, TAG, "backPressed");
        }
        if (mHolder != null && mHolder.webview != null && mHolder.webview.canGoBack()) {
            String url = mHolder.webview.getUrl();
            // Pages under the bundled article asset path are the local template, so back leaves
            // the detail instead of stepping through web history.
            if (url != null && url.startsWith("file:///android_asset/article/")) {
                doOnBackPressed(false);
                return;
            }
            WebBackForwardList list = null;
            // A local template was bound and there is at most one step back, so going back would
            // only reach the entry the page was loaded over.
            if (mHasLocalDataBinded && !mHolder.webview.canGoBackOrForward(-2)) {
                try {
                    list = mHolder.webview.copyBackForwardList();
                } catch (Exception e) {
                    // without the history the local content is bound again below
                }
                // The history is exactly [about:blank, current page], so there is nothing real to
                // go back to and the page is left instead.
                if (list != null && list.getCurrentIndex() == 1 && "about:blank".equals(list.getItemAtIndex(0).getUrl())) {
                    doOnBackPressed(false);
                    return;
                }
                long groupId = mArticle != null ? mArticle.mGroupId : 0L;
                // Otherwise the local content is bound again instead of calling goBack.
                tryBindContent(mHolder, mArticle, groupId, mParams.mAdId, true);
            } else {
                mHolder.webview.goBack();
                mHolder.webview.setTag(R.id.webview_transform_key, null);
                showCloseAllWebpageBtn();
            }
            mHolder.webview_layout.closeDrawer();
            // The back button flag only picks the event name and is cleared after each use.
            onEvent(mIsBackBtnClicked ? "page_back_button" : "page_back_key");
            mIsBackBtnClicked = false;
            return;
        }
        doOnBackPressed(false);
        stopShowBottomBubbleComment();
    }

    private void showCloseAllWebpageBtn() {
        if (!isFinishing()) {
            getDetailActivity().showCloseWebPageBtn();
        }
    }

    public void onSwipeBack() {
        mIsSwipeRight = true;
        doOnBackPressed(true);
    }

    void doOnBackPressed(boolean fromSwipe) {
        // The video controller may consume back, for example to leave fullscreen. A swipe-back
        // always proceeds to leave the page.
        if (mVideoController != null && mVideoController.backPress(getActivity()) && !fromSwipe) {
            return;
        }
        if (shouldInterceptBack()) {
            // clear the page first and finish a little later
            mStartCheckFinishTime = System.currentTimeMillis();
            LoadUrlUtils.loadUrl(mHolder.webview, "about:blank");
            // The pending task is removed first so repeated back presses leave only one delayed
            // finish queued.
            mHandler.removeCallbacks(mFinishingTask);
            mHandler.postDelayed(mFinishingTask, 100L);
            return;
        }
        showCloseAllWebpageBtn();
        String leaveType = "close_button";
        String backType = "back_gesture";
        // Swipe takes precedence over the close button, which takes precedence over the page back
        // button. Anything else counts as the hardware key.
        if (mIsSwipeRight) {
            leaveType = "back_gesture";
        } else if (mIsCloseBtnClicked) {
            backType = "close_button";
        } else if (mIsBackBtnClicked) {
            backType = "page_close_button";
            leaveType = "page_back_button";
        } else {
            backType = "page_close_key";
            leaveType = "back_key";
        }
        mLeaveEventContext.put("type", leaveType);
        if (!isFinishing()) {
            onPushBackFeedEvent();
            // Only for a non-web article opened from outside with push tips enabled: the "__all__"
            // feed is marked to refresh when it is shown again.
            if (AppData.inst().getAbSettings().isDetailPushTipsEnable() && getPresenter().isDetailInvocaByOuter()
                    && mParams.mArticle != null && !mParams.isWebType()) {
                AppData.inst().setCategoryPendingRefresh("__all__", true);
            }
            getDetailActivity().doOnBackPressed(backType);
        }
        mIsBackBtnClicked = false;
    }

    private void onPushBackFeedEvent() {
        if (AppData.inst().getAbSettings().isDetailPushTipsEnable() && getPresenter().isDetailInvocaByOuter()) {
            Bundle bundle = new Bundle();
            if (mArticle != null) {
                bundle.putLong("group_id", mArticle.getGroupId());
                bundle.putLong("item_id", mArticle.getItemId());
                bundle.putString("back_button_name",
                        mIsSwipeRight ? "gesture" : mIsBackBtnClicked ? "back_button" : "physical");
                // A main activity that is not an IArticleMainActivity, including none at all, logs
                // back_to_feed as 1.
                if (mAppData.getMainActivity() instanceof IArticleMainActivity) {
                    IArticleMainActivity mainActivity = (IArticleMainActivity) mAppData.getMainActivity();
                    if (mainActivity != null) {
                        MainContext tabFragmentMainContext = mainActivity.getTabFragmentMainContext();
                        // Logs 1 only when the stream tab is current and its category is
                        // "__all__".
                        bundle.putInt("back_to_feed",
                                mainActivity.isStreamTab() && "__all__"
                                .equals(tabFragmentMainContext != null ? tabFragmentMainContext.getCategory() : null)
                                ? 1 : 0);
                    }
                } else {
                    bundle.putInt("back_to_feed", 1);
                }
                AppLogNewUtils.onEventV3Bundle("push_back", bundle);
            }
        }
    }

    /** Whether finishing should wait until the web page has been cleared (API 19 web pages only). */
    private boolean shouldInterceptBack() {
        return Build.VERSION.SDK_INT == 19 && !mIsWebLoadFinished && getPresenter().isWebType()
                && getPresenter().getDetailParams().mAdId <= 0L && !mAppData.getAppSettings().disabledDelayFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A repeat-bind account error only marks the dialog as pending and skips the other result
        // handling.
        if (SpipeHelper.isRepeatBindAccountError(requestCode, resultCode, data)) {
            mPendingShowDlg = true;
            return;
        }
        if (requestCode == 1003) {
            mDetailHelper.onLoginWhenComment();
            return;
        }
        // -1 is RESULT_OK. A missing comment_id extra arrives as 0.
        if (100 == requestCode && -1 == resultCode && data != null) {
            doDeleteCommentFromDetail(data.getLongExtra("comment_id", 0L));
        }
    }

    @Override
    public ArticleDetailPresenter createPresenter(Context context) {
        // When a patch is installed for this method, the dispatch runs it instead and the body
        // below is skipped; every method here follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 36410, new Class[]{Context.class}, ArticleDetailPresenter.class)) {
            return (ArticleDetailPresenter) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 36410, new Class[]{Context.class}, ArticleDetailPresenter.class);
        } else {
            return new ArticleDetailPresenter(context, getDetailActivity().getDetailParams(), mHolder, getDetailActivity().getMenuInteractor(), mImpressionManager);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36411, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        this.isStop.set(false);
        TTImpressionManager tTImpressionManager = this.mImpressionManager;
        if (tTImpressionManager != null) {
            tTImpressionManager.resumeImpressions();
        }
        ArticleDetailViewHolder articleDetailViewHolder = this.mHolder;
        if (articleDetailViewHolder != null) {
            // Cancels message 10011, which onPause posts 120000 ms (two minutes) after a
            // non-finishing pause, so returning within that window keeps it from firing.
            this.mHandler.removeMessages(10011);
            // Network loads are re-enabled on every resume that has a view holder.
            articleDetailViewHolder.webview.getSettings().setBlockNetworkLoads(false);
            // The app ad view is refreshed only on later resumes, never on the first one.
            if (!(this.mFirstResume || articleDetailViewHolder.info_holder == null)) {
                articleDetailViewHolder.info_holder.refreshAppAdView();
            }
        }
        if (this.mFirstResume) {
            this.mFirstResume = false;
            // The web view layout is added back only when it has no parent, since adding a view
            // that already has a parent throws.
            if (this.mShouldReAddWebView && this.mHolder.webview_layout.getParent() == null) {
                this.mWebContainer.addView(this.mHolder.webview_layout);
            }
            // The push-notice event is sent only once, on the first resume. A failed JSON put is
            // ignored and the event still goes out with the fields already set.
            if (this.mParams.mFromApn) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("item_id", this.mItemId);
                    jSONObject.put("aggr_type", this.mAggrType);
                } catch (Exception unused) {
                }
                MobClickCombiner.onEvent(getContext(), "apn", "notice", null, this.mGroupId, 0, jSONObject);
            }
            // With fragment preload disabled, content loads here on the first resume. Later
            // resumes go straight to resumePage instead.
            if (this.mAppData.getAppSettings().disableDetailFragmentPreload()) {
                loadContent();
            }
        } else {
            resumePage();
        }
        onNightModeChanged();
        this.mFontSizePref = this.mAppData.getFontSizePref();
        if (!(articleDetailViewHolder == null || articleDetailViewHolder.commentAdapter == null)) {
            articleDetailViewHolder.commentAdapter.onResume();
            HoneyCombV11Compat.resumeWebView(articleDetailViewHolder.webview);
        }
        // The pending bind-failure dialog is shown at most once, because the flag is cleared on
        // every resume whether or not it was set.
        if (this.mPendingShowDlg) {
            SpipeData.showFailBindAccountDlg(getActivity(), true);
        }
        this.mPendingShowDlg = false;
        tryResumeDownload();
        if (this.mCommentDurationRecorder != null) {
            this.mCommentDurationRecorder.resume();
        }
        resumeVideoAdLayout();
        if (this.mArticleAwardHelper != null) {
            ArticleAwardHelper articleAwardHelper = this.mArticleAwardHelper;
            // A group id of 0 is passed when no article is bound.
            long j = 0;
            if (this.mArticle != null) {
                j = this.mArticle.getGroupId();
            }
            articleAwardHelper.onResume(j, this.mParams.mFromApn);
        }
        Logger.d("tag_pendant", "onResume");
        if (!(this.mHolder == null || this.mHolder.floatRecordView == null)) {
            RecordManager.getInstance().updateView(this.mHolder.floatRecordView);
        }
    }

    /**
     * Binds clients to the web view, copies ids and params from the article, and starts the page.
     * Nothing past the client setup runs when params or its article is null.
     */
    public void loadContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36412, new Class[0], Void.TYPE);
            return;
        }
        if (!(this.mHolder == null || this.mHolder.webview == null)) {
            this.mHolder.webview.setWebViewClient(this.mWebViewClient);
            this.mHolder.webview.setWebChromeClient(getPresenter().getWebChromeClient());
        }
        if (!(this.mParams == null || this.mParams.mArticle == null)) {
            // The fields below read this.mArticle, so setArticle has to run first.
            setArticle(this.mParams.mArticle);
            getPresenter().querySubscrible();
            this.mIsOriginalWebType = this.mArticle.isWebType();
            this.mGroupId = this.mArticle.mGroupId;
            this.mItemId = this.mArticle.mItemId;
            this.mAggrType = this.mArticle.mAggrType;
            this.mCategoryName = this.mParams.mCategoryName;
            this.mLogExtra = this.mParams.mLogExtra;
            this.mAdArticleUrl = this.mParams.mAdArticleUrl;
            this.mTopCommentGroupId = this.mParams.mTopCommentGroupId;
            this.mTopCommentId = this.mParams.mTopCommentId;
            if (!(this.mHolder == null || this.mHolder.commentAdapter == null)) {
                this.mHolder.commentAdapter.setArticle(this.mArticle);
            }
            if (this.mHolder != null) {
                tryBindUserAgent(this.mArticle, this.mHolder.webview);
            }
            tryBindWapHeaders(this.mArticle);
            // The web-trans timer is only armed for non-ad pages (ad id <= 0) with the feature on.
            // The article must be web type and the delay above 1 s. For example, 2.5 s posts
            // message 17 after 2500 ms, while 1.0 s posts nothing.
            if (!(this.mAppData.isWebTransDisable() || this.mParams.mAdId > 0)) {
                float webTransDelaySec = this.mAppData.getWebTransDelaySec();
                if (!(this.mArticle == null || !this.mArticle.isWebType() || webTransDelaySec <= 1.0f)) {
                    this.mHandler.sendEmptyMessageDelayed(17, (long) (webTransDelaySec * 1000.0f));
                }
            }
            // The item is bound before resumePage, which checks pageBinded to decide whether stay
            // time starts.
            bindItem();
            resumePage();
        }
    }

    /**
     * The first call only sets isLeavingPage and does not start stay time. Later calls start stay
     * time if the page is bound, and otherwise zero it. Every call then reloads the article, even
     * when it is null.
     */
    private void resumePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36413, new Class[0], Void.TYPE);
            return;
        }
        Logger.w(TAG, "resumePage");
        Article article = this.mArticle;
        if (this.isLeavingPage) {
            if (article == null || this.mHolder == null || !this.mHolder.pageBinded) {
                setStartStayPageTime(0);
                this.mStayPageIdInfo = null;
                this.mStayPageAdId = 0;
            } else {
                setStartStayPageTime(System.currentTimeMillis());
                this.mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                this.mStayPageAdId = this.mParams.mAdId;
            }
        } else {
            this.isLeavingPage = true;
        }
        reloadArticle(article);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36414, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36414, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        Logger.w(TAG, "onPause");
        if (this.mCommentDurationRecorder != null) {
            // The comment duration recorder is paused with whether the comment region was entered.
            this.mCommentDurationRecorder.pause(checkIsEnterCommentRegion());
        }
        TTImpressionManager tTImpressionManager = this.mImpressionManager;
        if (tTImpressionManager != null) {
            tTImpressionManager.pauseImpressions();
        }
        stopWebAudio();
        // The video is released only while visible. The field is nulled so later pauses and
        // destroy skip it.
        if (this.mVideoController != null && this.mVideoController.isVideoVisible()) {
            this.mVideoController.releaseMedia();
            this.mVideoController = null;
            notifyWebVideoClose();
        }
        onWebViewImpression();
        ArticleDetailViewHolder articleDetailViewHolder = this.mHolder;
        Article article = this.mArticle;
        if (this.isLeavingPage) {
            // Stay time is reported only if the bound article still has the group id recorded at
            // resume. It is then reset regardless, so the next resume starts a fresh interval.
            if (!(articleDetailViewHolder == null || article == null || !articleDetailViewHolder.pageBinded || this.mStayPageIdInfo == null || article.mGroupId != this.mStayPageIdInfo.mGroupId)) {
                checkPageStay();
            }
            setStartStayPageTime(0);
            this.mStayPageIdInfo = null;
            this.mStayPageAdId = 0;
            sendReadPctEvent(article);
            if (this.mLeaveEventContext != null) {
                // Read percentage and page count are added to the leave context, which is handed
                // on and then cleared so the next leave starts empty.
                this.mLeaveEventContext.put("read_pct", String.valueOf(getReadPct()));
                this.mLeaveEventContext.put("page_count", String.valueOf(getPageCount()));
                setLeaveContext(this.mLeaveEventContext);
                this.mLeaveEventContext.clear();
            }
        }
        this.mAppData.trySendUserSettings();
        resetWebTransStatus();
        // Web stats are sent only when the page is finishing with a bound web-type article. A JSON
        // failure leaves the extra object partly filled, and the ad id is 0 when params is null.
        if (isFinishing() && article != null && articleDetailViewHolder != null && article.isWebType()) {
            JSONObject jSONObject = null;
            try {
                jSONObject = new JSONObject();
                jSONObject.put("article_type", article.mArticleType);
                if (!StringUtils.isEmpty(this.mLogExtra)) {
                    jSONObject.put("log_extra", this.mLogExtra);
                }
            } catch (JSONException unused) {
            }
            WapStatHelper wapStatHelper = articleDetailViewHolder.stat_helper;
            ScrollWebView scrollWebView = articleDetailViewHolder.webview;
            long j = 0;
            if (this.mParams != null) {
                j = this.mParams.mAdId;
            }
            wapStatHelper.trySendStat(scrollWebView, article, j, null, jSONObject);
            loadDomCompleteJsForAd();
        }
        if (articleDetailViewHolder != null) {
            articleDetailViewHolder.commentAdapter.onPause();
            if (articleDetailViewHolder.info_holder != null) {
                articleDetailViewHolder.info_holder.onPause();
            }
            HoneyCombV11Compat.pauseWebView(articleDetailViewHolder.webview);
            WebViewTweaker.tweakPauseIfFinishing(this.mContext, articleDetailViewHolder.webview);
            // A finishing page has JavaScript turned off. Otherwise message 10011 is queued for
            // 120000 ms, and onResume cancels it.
            if (isFinishing()) {
                articleDetailViewHolder.webview.getSettings().setJavaScriptEnabled(false);
            } else {
                this.mHandler.sendEmptyMessageDelayed(10011, 120000);
            }
        }
        pauseShowBottomBubbleComment();
        tryPauseDownload();
        if (this.mArticleAwardHelper != null) {
            this.mArticleAwardHelper.onPause();
        }
    }

    private void loadDomCompleteJsForAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36415, new Class[0], Void.TYPE);
            return;
        }
        if (!(this.mHolder == null || this.mHolder.webview == null)) {
            if (!(this.mParams == null || this.mParams.mAdId <= 0 || !AppData.inst().getAppSettings().isWebViewInjectPrompt())) {
                this.mHolder.webview.loadUrl("javascript:void prompt('sslocal://loadtime:' + (performance.timing.domComplete - performance.timing.navigationStart))");
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36416, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        Logger.w(TAG, "onStop");
        // Paired with the reset in onResume, so isStop is true only between stop and the next
        // resume.
        this.isStop.set(true);
        if (this.mHolder != null) {
            if (this.mHolder.commentAdapter != null) {
                this.mHolder.commentAdapter.onStop();
            }
            if (this.mHolder.commentFooter != null) {
                this.mHolder.commentFooter.onActivityStop();
            }
        }
        if (this.mReadingRecorder != null) {
            // The reading record is saved with false on every stop. onDestroy later adds the final
            // scroll value.
            this.mReadingRecorder.trySaveRecord(false);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36417, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        Logger.w(TAG, "onDestroy");
        if (this.isTerminate != null) {
            this.isTerminate.set(false);
        }
        // Any failure here is caught so the rest of teardown still runs.
        try {
            if (this.mArticle != null) {
                getArticleInfo();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (this.mAppData != null && this.mAppData.getAbSettings().isEnableArticleRecord() && this.mHolder != null && this.mHolder.webview != null && this.mArticle != null) {
            // Serial articles are recorded under the book key and item key and also uploaded.
            // Other articles are only added locally, keyed by item key.
            if (isSerialArticle()) {
                String bookKey = this.mParams.mArticleDetail.mSerialData.getBookKey();
                String itemKey = this.mArticle.getItemKey();
                this.mReadingRecorder.addSerialRecord(bookKey, itemKey, this.mWebviewScrolled);
                this.mReadingRecorder.uploadSerialRecord(this.mArticle.mItemId, this.mWebviewScrolled, null);
            } else {
                this.mReadingRecorder.addRecord(this.mArticle.getItemKey(), this.mWebviewScrolled);
            }
        }
        if (this.mImpressionManager != null) {
            // Impressions are packed and cleared, so saving them here does not repeat data already
            // taken.
            ImpressionHelper.getInstance().saveImpressionData(this.mImpressionManager.packAndClearImpressions());
        }
        packAndClearImpression();
        CallbackCenter.removeCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE, this.mOnCommentAddListener);
        if (this.mAppData != null) {
            this.mAppData.removeArticleFromCache(this.mArticle);
        }
        if (ModuleManager.getModule(IVideoDepend.class).getInst() != null) {
            ModuleManager.getModule(IVideoDepend.class).getInst().clearOnCloseListener();
        }
        tryDestroyDownload();
        if (this.mHolder != null) {
            if (this.mHolder.commentAdapter != null) {
                this.mHolder.commentAdapter.onDestroy();
            }
            if (this.mArticle != null) {
                // Ad click and track-url stats are sent only when an article was bound, using the
                // ad id from params.
                this.mHolder.stat_helper.trySendAdClickStat(getDetailActivity(), this.mParams.mAdId, this.mLogExtra);
                this.mHolder.stat_helper.trySendTrackUrls(getDetailActivity(), this.mParams.mAdId, this.mLogExtra);
            }
            WebViewTweaker.clearWebviewOnDestroy(this.mHolder.webview);
        }
        if (this.mWebViewPreloadHelper != null) {
            this.mWebViewPreloadHelper.destroy(false);
        }
        ArticleWebViewPool.INSTANCE.onIdle(SizeParams.Companion.buildParams(this.mHolder.webview), getActivity());
        ImageProvider.removeClient(this.mImageClient);
        if (this.mHasViewedComment && this.mAppData != null) {
            this.mAppData.setIsLoginCommentFirst(false);
        }
        // Drops every pending message, including 17 and 10011, so none fires after destroy.
        this.mHandler.removeCallbacksAndMessages(null);
        ActivityStackManager.removeActivity(ActivityStackManager.Type.DETAIL_ACTIVITY, getActivity());
        if (this.mVideoController != null) {
            this.mVideoController.unRegisterReceiver();
        }
        stopShowBottomBubbleComment();
        // These flags are cleared on destroy, so they never carry over from this page.
        this.isFromChargeLock = false;
        this.isFromDailyRemind = false;
        RecordManager.getInstance().reset();
    }

    //读 百分比event
    void sendReadPctEvent(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36418, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36418, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        if (article == null) {
            return;
        }
        int pct = 0;
        int pageCount = 0;
        ImpressionInfo indexImpress = null;
        // The first-screen entry is the one with index 0. If several entries have index 0, the one
        // visited last in iteration wins.
        for (ImpressionInfo impress : mWebImpressionMap.values()) {
            if (impress.index == 0) {
                indexImpress = impress;
            }

            if (Logger.debug()) {
                Logger.v(TAG, "== " + impress.index + " " + impress.url + " " + impress.percentage + " " + impress.screencount);
            }
        }

        if (indexImpress != null && indexImpress.url != null) {
            // Scroll data counts only when the first screen is the bundled article template or the
            // article's own URL. Otherwise pct and page_count stay 0 and the event still goes out.
            if (indexImpress.url.startsWith("file:///android_asset/article/") ||
                    MediaAppUtil.isSameUrl(indexImpress.url, article.mArticleUrl)) {
                // percentage is a fraction, for example 0.456 becomes 46.
                pct = Math.round(indexImpress.percentage * 100);
                pageCount = indexImpress.screencount;
            }
        }

        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("pct", pct);
            eventJson.put("page_count", pageCount);
            eventJson.put("item_id", article.mItemId);
            eventJson.put("aggr_type", article.mAggrType);

            if (mParams.mArticleDetail != null && mParams.mArticleDetail.mSerialData != null) {
                eventJson.put("novel_id", mParams.mArticleDetail.mSerialData.bookId);
            }
            try {
                // log_pb is added only when it is not already there. A string that fails to parse
                // just leaves it out.
                if (!StringUtils.isEmpty(mParams.mLogPbStr) && !eventJson.has("log_pb")) {
                    eventJson.put("log_pb", new JSONObject(mParams.mLogPbStr));
                }
            } catch (Exception e) {
            }
            String src = getDetailSrcLabel();
            // read_pct is sent only through the v3 path. With v3 off, the JSON built above is
            // discarded.
            if (EventConfigHelper.getInstance().isSendEventV3()) {
                try {
                    JSONObject v3Json = new JSONObject();
                    if (StringUtils.equal(src, "click_category_novel")) {
                        v3Json.put("enter_from", "click_concern_page");
                    } else {
                        // Here list types 0 and 1 both set the flag. The duration model below
                        // passes it only for type 1.
                        v3Json.put("enter_from", EventConfigHelper.getLabelV3(src, mParams.mListType == 1 || mParams.mListType == 0));
                    }
                    //如果入口是锁屏推荐，enter_from=click_charge_lockscreen ，锁屏推荐的点击是click_headline
                    if (StringUtils.equal(src, "click_headline") && isFromChargeLock) {
                        v3Json.put("enter_from", "click_charge_lockscreen");
                    }
                    IDailyRemindDepend iDailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
                    if (StringUtils.equal(src, "click_headline") && iDailyRemindDepend != null && iDailyRemindDepend.isDailyRemindActive()) {
                        v3Json.put("enter_from", "click_daily_remind");
                    }

                    v3Json.put("category_name", EventConfigHelper.getCategoryNameV3(src));
                    v3Json.put("group_id", article.mGroupId);
                    v3Json.put("ad_id", mParams.mAdId);
                    v3Json.put("percent", pct);
                    if (!StringUtils.isEmpty(mParams.mLogPbStr)) {
                        JSONObject logPbJson = new JSONObject(mParams.mLogPbStr);
                        v3Json.put("log_pb", logPbJson);
                    }
                    v3Json.put("article_type", "article");
                    // The v3 fields and the base fields are merged into the single read_pct
                    // payload.
                    eventJson = TTJSONUtils.mergeJsonObject(v3Json, eventJson);
                    AppLogNewUtils.onEventV3("read_pct", eventJson);
                } catch (Exception e) {
                    ExceptionMonitor.ensureNotReachHere(e);
                }
            }
        } catch (JSONException e) {
        }
    }

    void tryStartStayPage(ArticleDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36419, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36419, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }
        Article article = mArticle;
        if (isActive() && article != null) {
            //check page stay analysis.
            //check the last stay page (if leaving this page after be visible)
            ItemIdInfo idInfo = mStayPageIdInfo;
            // The stay for the previous article is flushed first, then the start time is cleared
            // and the new id is stored. Resetting before checkPageStay would drop the pending
            // duration.
            if (idInfo == null || idInfo.mGroupId != article.mGroupId) {
                checkPageStay();
                setStartStayPageTime(0);
                mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
            }

            //always, ad id from parameters.
            mStayPageAdId = mParams.mAdId;

            //only set start time once till leaving this page
            if (mStartStayPageTime <= 0) {
                setStartStayPageTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Saves the stay duration of the current page and sends the stay_page events
     * for ad pages or stays longer than three seconds.
     */
    void checkPageStay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36420, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36420, new Class[0], Void.TYPE);
            return;
        }
        // Nothing is saved or sent until tryStartStayPage has set both a stay id with a positive
        // group id and a positive start time. A second call after the start time is reset to 0 is
        // therefore a no-op, so one stay is never reported twice.
        if (mStayPageIdInfo == null || mStayPageIdInfo.mGroupId <= 0 || mStartStayPageTime <= 0)   {
            return;
        }

        long duration = System.currentTimeMillis() - mStartStayPageTime;
        // The duration is stored before the short-stay filter below, so even a 1500 ms visit to a
        // non-ad page is kept in the detail duration model.
        mocDetailDurationEvent(duration, mStayPageIdInfo);
        //can discard short time page stay when no ad detail page.
        if (mParams.mAdId <= 0 && duration <= 3000) {
            return;
        }

        JSONObject json = new JSONObject();

        // The ad_id field and stay_page2 follow mStayPageAdId, while the short-stay filter and the
        // ad stat use mParams.mAdId. The two can differ if the parameters change after the stay
        // started.
        if (mStayPageAdId > 0) {
            JsonUtils.optPut(json, "ad_id", mStayPageAdId);
        }

        if (mParams.mArticleDetail != null && mParams.mArticleDetail.mSerialData != null) {
           JsonUtils.optPut(json, "novel_id", mParams.mArticleDetail.mSerialData.bookId);
        }


       // Reading the comment duration also resets the recorder, so each comment stay is counted in
       // one stay_page only. The field is always present, as 0 when nothing was recorded.
       long commentStayDuration = mCommentDurationRecorder != null ? getCommentDurationAndReset() : 0;
        if (commentStayDuration > 0 ) {
            JsonUtils.optPut(json, "stay_comment_time", commentStayDuration);
        }else {
            JsonUtils.optPut(json, "stay_comment_time", 0L);
        }

        if (mParams.mFromGid > 0) {
            JsonUtils.optPut(json, "from_gid", mParams.mFromGid);
        }
        try {
            if (!StringUtils.isEmpty(mParams.mLogPbStr) && !json.has("log_pb")) {
                JSONObject logPbJson = new JSONObject(mParams.mLogPbStr);
                JsonUtils.optPut(json, "log_pb", logPbJson);
            }
        } catch (Exception e) {
        }

        // With the fix setting on, only the v3 event goes out. Otherwise v3 and the older event
        // are chosen separately, so both can be sent for one stay.
        if (AppData.inst().getAppSettings().isFixAppLog()) {
            sendEventWithSrcV3("stay_page", mStayPageIdInfo, duration, json);
        } else {
            if (EventConfigHelper.getInstance().isSendEventV3()) {
                sendEventWithSrcV3("stay_page", mStayPageIdInfo, duration, json);
            }

            if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                sendEventWithSrc("stay_page", mStayPageIdInfo, duration, json);
            }
        }

        //广告页 停留埋点
        if (mHolder != null && mParams.mAdId > 0) {
            JSONObject tag_extra = new JSONObject();
            try {
                tag_extra.put("log_extra", mLogExtra);
                if (mParams != null && mParams.mLogPbStr != null && !tag_extra.has("log_pb")) {
                    tag_extra.put("log_pb", new JSONObject(mParams.mLogPbStr));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mHolder.stat_helper.trySendStayStat(getDetailActivity(), duration, mParams.mAdId, null, tag_extra);
        }

        // This is reached only past the short-stay filter, so a non-ad page with a short stay
        // never sends stay_page2.
        if (mStayPageAdId > 0) {
            sendEventWithSrc("stay_page2", mStayPageIdInfo, mStayPageAdId);
        }
    }

    private void mocDetailDurationEvent(long duration, ItemIdInfo idInfo) {
        if (PatchProxy.isSupport(new Object[]{duration, idInfo}, this, changeQuickRedirect, false, 36421, new Class[]{long.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{duration, idInfo}, this, changeQuickRedirect, false, 36421, new Class[]{long.class, ItemIdInfo.class}, Void.TYPE);
            return;
        }
        DetailDurationModel model = new DetailDurationModel();
        model.setDuration(duration);

        String src = getDetailSrcLabel();
        // A null id yields item and group ids of 0, and the model is still saved.
        long itemId = idInfo != null ? idInfo.mItemId : 0;
        try {
            model.setItemId(itemId);
            if (StringUtils.equal(src, "click_category_novel")) {
                model.setEnterFrom("click_concern_page");
            } else {
                // Only list type 1 sets the flag here.
                model.setEnterFrom(EventConfigHelper.getLabelV3(src, mParams.mListType == 1));
            }
            model.setCategoryName(EventConfigHelper.getCategoryNameV3(src));
            if (!StringUtils.isEmpty(mParams.mLogPbStr)) {
                model.setLogPb(mParams.mLogPbStr);
            }
            model.setGroupId(idInfo != null ? idInfo.mGroupId : 0);
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e);
        }

        DetailEventManager.Companion.inst().saveDetailDuration(model);
    }

    void reloadArticle(final Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36422, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36422, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        Logger.w(TAG, "reloadArticle");
        if (article == null) {
            return;
        }
        reloadItem();

        // The title is updated only while the fragment is not finishing.
        if (!isFinishing()) {
            getDetailActivity().setInfoTitle(article.mTitle);
        }
    }

    private void handleViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36423, new Class[0], Void.TYPE);
            return;
        }
        toggleInfo(false, 4, false);
    }

    private void showToast(final int type, final int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(resId)}, this, changeQuickRedirect, false, 36424, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(resId)}, this, changeQuickRedirect, false, 36424, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // No toast is shown once the fragment is finishing.
        if (isFinishing()) {
            return;
        }

        ToastUtils.showToast(getContext(), resId, type);
    }

    private void setExtra(ArticleDetailViewHolder holder, ArticleInfo info) {
        if (PatchProxy.isSupport(new Object[]{holder, info}, this, changeQuickRedirect, false, 36425, new Class[]{ArticleDetailViewHolder.class, ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, info}, this, changeQuickRedirect, false, 36425, new Class[]{ArticleDetailViewHolder.class, ArticleInfo.class}, Void.TYPE);
            return;
        }
        Logger.w(TAG, "setExtra");
        // Pages without h5Extra get no setExtra call.
        if (info == null || TextUtils.isEmpty(info.h5Extra)) {
            return;
        }

        // 往h5传入extra参数，给webview传入json串
        try {
            JSONObject jsonObject = new JSONObject(info.h5Extra);
            jsonObject.put("category_name", mCategoryName);
            // log_pb goes to the page as the raw string, not as a parsed object.
            jsonObject.put("log_pb", mParams.mLogPbStr);
            String extra = jsonObject.toString();
            // The window.setExtra guard makes this a no-op on pages that do not define the
            // function.
            LoadUrlUtils.loadUrl(holder.webview, "javascript: window.setExtra&&setExtra(" + extra + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void embedContextInfo(ArticleDetailViewHolder holder, ArticleInfo info, boolean pageBinded) {
        if (PatchProxy.isSupport(new Object[]{holder, info, new Byte(pageBinded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36426, new Class[]{ArticleDetailViewHolder.class, ArticleInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, info, new Byte(pageBinded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36426, new Class[]{ArticleDetailViewHolder.class, ArticleInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger.w(TAG, "embedContextInfo");
        if (info == null || holder == null) {
            return;
        }

        boolean binded = false;
        String context = info.context;
        // Context is inserted only once the page is bound and context is non-empty. The script
        // below runs regardless of binding.
        if (pageBinded && !StringUtils.isEmpty(context)) {
            String javascript = "javascript:window.insertDiv&&insertDiv(" + context + ")";
            LoadUrlUtils.loadUrl(holder.webview, javascript);
            binded = true;
        }

        boolean scripted = false;
        try {
            if (!StringUtils.isEmpty(info.script)) {
                String javascript = "javascript:" + info.script;
                LoadUrlUtils.loadUrl(holder.webview, javascript);
                scripted = true;
            }
            if (getPresenter() != null) {
                getPresenter().loadCspScript(holder.webview, info.mCspScript);
            }
        } catch (Exception e) {
            Logger.w(TAG, "load info script exception: " + e);
        }

        if (Logger.debug()) {
            Logger.v(TAG, "embedContextInfo " + mGroupId + " " + binded + " " + scripted);
        }
    }

    private void stopWebAudio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36427, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36427, new Class[0], Void.TYPE);
            return;
        }
        if (mHolder.webview != null) {
            // Guarded the same way, so pages without on_page_disappear ignore the call.
            String javascript = "javascript:window.on_page_disappear&&on_page_disappear()";
            LoadUrlUtils.loadUrl(mHolder.webview, javascript);
        }
    }

    @Override
    public void showLargeImage(List<ImageInfo> images, int index) {
        if (PatchProxy.isSupport(new Object[]{images, new Integer(index)}, this, changeQuickRedirect, false, 36428, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{images, new Integer(index)}, this, changeQuickRedirect, false, 36428, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Opening the image preview is flagged as not leaving the page.
        isLeavingPage = false;
        List<Image> list = ImageUtils.convertList(images);
        ThumbPreviewActivity.startActivity(getContext(), list, index);
    }

    public void onRemoteImageLoaded(final ImageProvider.RemoteImageInfo remoteImage) {
        if (PatchProxy.isSupport(new Object[]{remoteImage}, this, changeQuickRedirect, false, 36431, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{remoteImage}, this, changeQuickRedirect, false, 36431, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE);
            return;
        }
        // The loaded image is passed to mHandler as a message instead of being handled here.
        Message message = mHandler.obtainMessage(65536, remoteImage);
        mHandler.sendMessage(message);
    }

    public void onRemoteImageLoaded(long groupId, int imgIndex, boolean success, boolean fromCached) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Integer(imgIndex), new Byte(success ? (byte) 1 : (byte) 0), new Byte(fromCached ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36432, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Integer(imgIndex), new Byte(success ? (byte) 1 : (byte) 0), new Byte(fromCached ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36432, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isFinishing()) {
            return;
        }

        // Non-positive group ids and negative image indexes are ignored.
        if (groupId <= 0 || imgIndex < 0) {
            return;
        }

        if (Logger.debug()) {
            Logger.v(TAG, "onRemoteImageLoaded " + groupId + " " + imgIndex + " " + success + " " + fromCached);
        }

        ArticleDetailViewHolder holder = mHolder;
        if (holder != null) {
            // This local shadows the field. It uses the loaded article's group id and falls back
            // to the field when there is no article.
            long mGroupId = mArticle != null ? mArticle.mGroupId : this.mGroupId;
            if (Logger.debug()) {
                Logger.v(TAG, "== check image_load_cb " + groupId + " " + imgIndex + " " + mGroupId + " " + holder.pageFinished);
            }
            // The callback is sent only for the group currently shown, and only once the page is
            // bound. Results for other groups are dropped.
            if (mGroupId == groupId && holder.pageBinded) {
                String javascript = "javascript:image_load_cb(" + imgIndex + ", " + (success ? "true" : "false") + ", " + (fromCached ? "true" : "false") + ")";
                LoadUrlUtils.loadUrl(holder.webview, javascript);
            }
        }
    }

    @Override
    public int getCurrentDisplayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36429, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36429, new Class[0], Integer.TYPE);
        }
        Article article = getCurrentItem();
        if (article == null) {
            // With no current item, the display type is 0.
            return 0;
        }
        return article.getDisplayType();
    }

    private boolean shouldHideComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36430, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36430, new Class[0], Boolean.TYPE);
        }
        int type = getCurrentDisplayType();
        // Comments are hidden only for display types 1 and 2.
        return type == 1 || type == 2;
    }

    /**
     * pageUrl stays null when there is no holder or WebView, and then the per-page permission
     * check is skipped.
     */
    void tryHandleDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Every method here starts with this guard: when PatchProxy reports a replacement for the
        // method, the call is dispatched there and the body below does not run.
        if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimeType, new Long(contentLength)}, this, changeQuickRedirect, false, 36433, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimeType, new Long(contentLength)}, this, changeQuickRedirect, false, 36433, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        String pageUrl = null;
        if (this.mHolder != null && this.mHolder.webview != null) {
            pageUrl = this.mHolder.webview.getUrl();
        }
        // Non-ad pages may only start downloads from pages that are allowed to download files.
        if (this.mParams.mAdId <= 0 && !StringUtils.isEmpty(pageUrl) && !this.mAppData.allowToDownloadFile(pageUrl)) {
            WebviewDownloadHelper.sendForbidEvent(getContext(), url, pageUrl);
            return;
        }
        JSONObject eventData = WebviewDownloadHelper.createWebViewDownloadEventData(this.mContext, this.mParams.mAdId, this.mParams.mLogExtra, url, pageUrl, this.mArticle.mArticleUrl, this.mArticle);
        // Ad pages (mAdId > 0) always go through the ad download manager, honouring
        // mDisableDownloadDialog. All other pages use the generic WebView download path.
        if (this.mParams.mAdId > 0) {
            WebViewAdDownloadManager.inst().tryStartDownload(this.mContext, this.mAppData, url, userAgent, mimeType, this.mParams.mAdId, this.mParams.mLogExtra, eventData, new long[1], this.mDisableDownloadDialog, getDownloadStatusChangeListener());
        } else {
            AppUtil.onWebViewDownloadStart(this.mContext, this.mAppData, url, userAgent, contentDisposition, mimeType, contentLength, eventData, new long[1]);
        }
    }

    /**
     * Does nothing without a holder or comment info. mTabIndex indexes both mTabCommentList and
     * mLoadingComments, so both arrays must cover every tab index.
     */
    private void showInfo(ArticleDetailViewHolder holder, Article article, TabCommentInfo info) {
        if (PatchProxy.isSupport(new Object[]{holder, article, info}, this, changeQuickRedirect, false, 36434, new Class[]{ArticleDetailViewHolder.class, Article.class, TabCommentInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, article, info}, this, changeQuickRedirect, false, 36434, new Class[]{ArticleDetailViewHolder.class, Article.class, TabCommentInfo.class}, Void.TYPE);
            return;
        }
        if (holder == null || info == null) {
            return;
        }
        holder.info_holder.bindItem(article);
        TabCommentListData listData = info.mTabCommentList[info.mTabIndex];
        // The footer states are checked in a fixed order: an in-flight load wins over "no
        // comments" (sofa shown), which wins over "has more". Otherwise the footer is hidden.
        if (listData.isHasInited()) {
            if (info.mLoadingComments[info.mTabIndex]) {
                holder.commentFooter.showLoading();
            } else if (listData.isNoComments()) {
                holder.commentFooter.hide();
                holder.info_holder.setSofaVisible(true);
            } else if (listData.mHasMore) {
                holder.commentFooter.showMore();
            } else {
                holder.commentFooter.hide();
            }
            holder.commentAdapter.setList(listData.mList);
            holder.commentAdapter.notifyDataSetChanged();
        } else {
            if (article != null) {
                // An uninitialised tab requests its comments only once. The mLoadingComments flag
                // set below stops a second request while the first is outstanding.
                if (NetworkUtils.isNetworkAvailable(this.mContext)) {
                    if (info.mLoadingComments[info.mTabIndex]) {
                        holder.commentFooter.showLoading();
                    } else {
                        // First page of comments for the current tab.
                        TabCommentQueryObj queryObj = new TabCommentQueryObj(listData.increaseAndGetRequestId(), article, info.mTabIndex, 0, 20, 0L);
                        getPresenter().loadComment(queryObj.createRequestKey(), queryObj);
                        info.mLoadingComments[info.mTabIndex] = true;
                        holder.commentFooter.showLoading();
                        int tabIndex = info.mTabIndex;
                    }
                } else {
                    showNoNetViewComment();
                }
            } else {
                holder.commentFooter.hide();
            }
            // Until the tab's list is initialised, the adapter shows no rows.
            holder.commentAdapter.setList(null);
            holder.commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Messages are dropped once the view is no longer valid. mDetailHelper sees each message
     * first, and only messages it does not consume reach the switch.
     */
    @Override
    public void handleMsg(Message msg) {
        boolean success = true;
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 36435, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 36435, new Class[]{Message.class}, Void.TYPE);
        } else if (isViewValid()) {
            if (this.mDetailHelper == null || !this.mDetailHelper.handleMsg(msg)) {
                this.mAppData.isNightModeToggled();
                ImageProvider.RemoteImageInfo remoteImageInfo;
                switch (msg.what) {
                    case 14:
                        hideProgressBar();
                        return;
                    case 17:
                        // The transcode fallback runs only if the DOM is not ready yet, so a page
                        // that has already loaded is left alone.
                        if (this.mHolder != null && !this.mHolder.stat_helper.isDomReady()) {
                            setWebTransContent();
                            return;
                        }
                        return;
                    case 18:
                        handleOnePollShowBottomBubbleComment();
                        return;
                    case 1003:
                    // Both codes go to onCommentLoaded; 1004 reports the load as failed.
                    case 1004:
                        if (msg.obj instanceof TabCommentQueryObj) {
                            TabCommentQueryObj obj = (TabCommentQueryObj) msg.obj;
                            if (msg.what == 1004) {
                                success = false;
                            }
                            onCommentLoaded(obj, success);
                            return;
                        }
                        return;
                    case 10001:
                        showToast(R.drawable.doneicon_popup_textpage, R.string.toast_report_ok);
                        return;
                    case 10002:
                        showToast(R.drawable.close_popup_textpage, R.string.toast_report_fail);
                        return;
                    case 10011:
                        // Network loads are blocked only while the fragment is inactive. Errors
                        // from the WebView settings are swallowed.
                        if (!isActive() && this.mHolder != null) {
                            try {
                                this.mHolder.webview.getSettings().setBlockNetworkLoads(true);
                                return;
                            } catch (Exception e) {
                                return;
                            }
                        } else {
                            return;
                        }
                    case 65536:
                        if (msg.obj instanceof ImageProvider.RemoteImageInfo) {
                            remoteImageInfo = (ImageProvider.RemoteImageInfo) msg.obj;
                            onRemoteImageLoaded(remoteImageInfo.groupId, remoteImageInfo.index, remoteImageInfo.isOk, remoteImageInfo.isLarge);
                            return;
                        }
                        return;
                    case 930115:
                        if (this.mArticle != null) {
                            RecordManager.getInstance().handleRecord(this.mHolder.floatRecordView, this.mArticle.mGroupId, new RecordManager.StopRecordCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void stopRecord() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36610, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36610, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    Logger.d("tag_pendant", "====超时停止了-----");
                                    // Marks recording as stopped when RecordManager invokes the
                                    // timeout callback.
                                    NewArticleDetailFragment.this.isStop.set(true);
                                }
                            });
                            return;
                        }
                        return;
                    case 930116:
                        CustomToastUtils.showToastWithDuration(this.mContext, "需要滑动屏幕\n才算计时哦", 3000, 1);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public boolean startWebTransContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36436, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36436, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.mAppData.isWebTransDisable() || this.mParams.mAdId > 0 || this.mArticle == null || !isArticleAllowTrans()) {
            return false;
        }
        // Cancels the pending message 17 so the delayed fallback cannot start a second transcode
        // after this one.
        this.mHandler.removeMessages(17);
        setWebTransContent();
        return true;
    }

    @Override
    public boolean isWapTypePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36437, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36437, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean z = false;
        String url = getCurrentUnifyUrl();
        if (url != null) {
            return URLUtil.isNetworkUrl(url);
        }
        return z;
    }

    /**
     * The backup flag and mArticleType 0 are set before webTransaction(). Without a network,
     * webTransaction() calls resetWebTransStatus(), which reverts them. The transcode_start event
     * is logged in both cases.
     */
    private void setWebTransContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36438, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36438, new Class[0], Void.TYPE);
            return;
        }
        if (this.mArticle != null && isArticleAllowTrans()) {
            this.mIsBackupType = true;
            this.mArticle.mArticleType = 0;
            webTransaction();
            JSONObject extValue = new JSONObject();
            try {
                extValue.put("item_id", this.mArticle.mItemId);
                extValue.put("aggr_type", this.mArticle.mAggrType);
            } catch (Exception e) {
            }
            MobClickCombiner.onEvent(this.mContext, "detail", "transcode_start", this.mArticle.mGroupId, 0, extValue);
        }
    }

    /**
     * Without mArticle, the key is built from the group, item and ad ids, and a placeholder
     * Article is used. loadDetail still receives mArticle, possibly null, alongside it.
     */
    private void webTransaction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36439, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36439, new Class[0], Void.TYPE);
            return;
        }
        String key = null;
        Article articleTemp = null;
        if (this.mArticle != null) {
            key = this.mArticle.getItemKey();
            articleTemp = this.mArticle;
        } else {
            long adId = getCurrentAdId();
            key = Article.buildKey(this.mGroupId, this.mItemId, adId);
            articleTemp = new Article(this.mGroupId, this.mItemId, this.mAggrType);
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            resetWebTransStatus();
            return;
        }
        getPresenter().setWapLoadAction(0);
        getPresenter().loadDetail(key, this.mArticle, articleTemp);
    }

    /**
     * Reverts mArticleType to 1 only when a backup transcode was started, so a second call, or a
     * call with no prior setWebTransContent, changes nothing.
     */
    private void resetWebTransStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36440, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36440, new Class[0], Void.TYPE);
            return;
        }
        if (this.mIsBackupType && isArticleAllowTrans()) {
            this.mArticle.mArticleType = 1;
            this.mIsBackupType = false;
        }
    }

    /**
     * Scrolls the list to the row just past its headers, then either opens the comment drawer
     * (open == true, which sets mIsCommentOpened directly) or delegates to toggleInfo(), which
     * flips the current state. A natant article with checkNatant replaces adapterIndex with 2,
     * which cancels the adapterIndex 4 override below.
     */
    private void toggleInfo(boolean open, int adapterIndex, boolean checkNatant) {
        if (PatchProxy.isSupport(new Object[]{new Byte(open ? (byte) 1 : 0), new Integer(adapterIndex), new Byte(checkNatant ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36441, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(open ? (byte) 1 : 0), new Integer(adapterIndex), new Byte(checkNatant ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36441, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (!isFinishing() && this.mHolder != null) {
            int header_count = this.mHolder.listview.getHeaderViewsCount();
            Article article = getCurrentItem();
            if (article != null && article.isNatant() && checkNatant) {
                adapterIndex = 2;
            }
            if (adapterIndex == 4) {
                header_count = 1;
            }
            // With 3 list headers the position is 3; with adapterIndex 4 it is always 1, whatever
            // the real header count.
            int position = 0 + header_count;
            // A failing setSelection is ignored so the drawer still opens or toggles.
            try {
                this.mHolder.listview.setSelection(position);
            } catch (Exception e) {
            }
            if (open) {
                this.mIsCommentOpened = true;
                this.mHolder.webview_layout.openDrawer();
                return;
            }
            toggleInfo();
        }
    }

    private void tryShowOpenAutoStartPermissionDlg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36442, new Class[0], Void.TYPE);
            return;
        }
        if (this.mParams != null && this.mParams.isLaunchFromApn()) {
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("group_id", this.mParams.mGroupId);
                extJson.put("item_id", this.mParams.mArticle.getItemId());
                long userId = 0;
                int isFollow = 0;
                if (this.mParams.mArticle != null) {
                    if (this.mParams.mArticle.mediaUserId > 0) {
                        userId = this.mParams.mArticle.mediaUserId;
                    }
                    if (this.mParams.mArticle.mPgcUser != null) {
                        userId = this.mParams.mArticle.mPgcUser.id;
                    }
                    if (this.mParams.mArticle.mUgcUser != null) {
                        userId = this.mParams.mArticle.mUgcUser.user_id;
                        isFollow = this.mParams.mArticle.mUgcUser.follow ? 1 : 0;
                    }
                }
                extJson.put("user_id", userId);
                extJson.put("group_source", 0);
                extJson.put("follow_status", isFollow);
                if (this.mParams.mLogPbStr != null) {
                    extJson.put("log_pb", new JSONObject(this.mParams.mLogPbStr));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches between the article and comment views. Comments load lazily the first time they
     * become visible (view_comments), and only if the adapter is still empty.
     */
    void toggleInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36443, new Class[0], Void.TYPE);
            return;
        }
        if (!isFinishing() && this.mHolder != null) {
            // When leaving the top view on an article with zero comments, the comment writer is
            // opened before switching.
            if (this.mHolder.webview_layout.lastShowTop && this.mArticle != null && this.mArticle.mCommentCount == 0) {
                handleWriteComment(false);
            }
            // switchTopBottomView returns the new state, so mIsCommentOpened always mirrors the
            // layout.
            this.mIsCommentOpened = this.mHolder.webview_layout.switchTopBottomView();
            if (this.mIsCommentOpened) {
                tryShowOpenAutoStartPermissionDlg();
            }
            if (!this.mIsCommentOpened) {
                // A pending scroll of the WebView is dropped once the comments are closed.
                this.mPendingScrollDownWebView = false;
            }
            // A visibility of 0 is View.VISIBLE.
            if (this.mHolder.webview_layout.getVisibility() == 0 && this.mIsCommentOpened) {
                if (!this.mHolder.view_comments) {
                    this.mHolder.view_comments = true;
                    if (this.mHolder.commentAdapter.isAllSectionEmpty() && this.mHolder.commentInfo != null) {
                        doShowComments(this.mHolder, this.mHolder.commentInfo);
                    }
                }
            }
        }
    }

    @Override
    public long getCurrentAdId() {
        return this.mParams.mAdId;
    }

    private void handleDisplayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36444, new Class[0], Void.TYPE);
            return;
        }
        if (getCurrentItem() != null) {
            if (!isFinishing()) {
                getDetailActivity().setMoreBtnVisibility(true);
            }
            if (this.mHolder != null) {
                int displayType = getCurrentDisplayType();
                ArticleDetail mArticleDetail = this.mParams.mArticleDetail;
                // For a serial that is not a free novel and has positive group flags, the display
                // type comes from the flags rather than the current item.
                if (!(mArticleDetail == null || mArticleDetail.mSerialData == null || mArticleDetail.mSerialData.isFreeNovel() || this.mParams.mGroupFlags <= 0)) {
                    displayType = Article.getDisplayType(this.mParams.mGroupFlags);
                }
                // Display types 1 and 2 hide the toolbar, the second header and all comments.
                // Every other type shows them and re-binds any cached comment info.
                if (displayType == 1 || displayType == 2) {
                    if (!isFinishing()) {
                        getDetailActivity().setToolBarVisibility(false);
                    }
                    this.mHolder.commentFooter.hide();
                    this.mHolder.info_holder.setSecondHeaderVisible(8);
                    this.mHolder.commentAdapter.setList(null);
                    this.mHolder.commentAdapter.notifyDataSetChanged();
                } else {
                    if (!isFinishing()) {
                        getDetailActivity().setToolBarVisibility(true);
                    }
                    this.mHolder.info_holder.setSecondHeaderVisible(0);
                    if (this.mHolder.commentInfo != null) {
                        doShowComments(this.mHolder, this.mHolder.commentInfo);
                    }
                }
                sendModeEvent();
            }
        }
    }

    public void reloadItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36445, new Class[0], Void.TYPE);
            return;
        }
        SpipeItem article = getCurrentItem();
        if (article != null) {
            // The favourite icon is synced only for display type 0. The comment count and write
            // button are updated for every type while the activity is not finishing.
            if (getCurrentDisplayType() == 0) {
                setFavorIconSelected(article.mUserRepin);
            }
            int commentCount = article.mCommentCount;
            if (!isFinishing()) {
                getDetailActivity().setCommentCount(commentCount);
                getDetailActivity().setWriteCommentEnabled(true);
            }
        }
    }

    public int getTitlebarHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36446, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36446, new Class[0], Integer.TYPE)).intValue();
        } else if (isFinishing()) {
            return 0;
        } else {
            return getDetailActivity().getTitleBarHeight();
        }
    }

    private int getWebWindowHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36447, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36447, new Class[0], Integer.TYPE)).intValue();
        } else if (this.mWebContainer == null) {
            return 0;
        } else {
            return this.mWebContainer.getHeight();
        }
    }

    /**
     * Converts the unscaled content height into view pixels. For example, scale 2.0 with content
     * height 1500 gives 3000. Returns 0 without a holder or WebView.
     */
    private int getPageHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36448, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36448, new Class[0], Integer.TYPE)).intValue();
        } else if (this.mHolder == null || this.mHolder.webview == null) {
            return 0;
        } else {
            return (int) (JellyBeanMR1V17Compat.getWebViewScale(this.mHolder.webview) * ((float) this.mHolder.webview.getContentHeight()));
        }
    }



    public void handleReportClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36449, new Class[0], Void.TYPE);
        } else {
            getPresenter().showDislikeDialog(mDislikeItems, false);
            // The event label is "report_and_dislike" only when there is at least one dislike
            // item. Otherwise it is "report".
            onDislikeAndReportEvent("report_and_dislike_click", null, mDislikeItems != null && !mDislikeItems.isEmpty() ? "report_and_dislike" : "report");
        }
    }

    @Override
    public void handleDislikeClick(int dislikeType, String dislikeReason) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(dislikeType), dislikeReason}, this, changeQuickRedirect, false, 36450, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(dislikeType), dislikeReason}, this, changeQuickRedirect, false, 36450, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else if (dislikeType == 1) {
            getPresenter().showDislikeDialog(mDislikeItems, true);
            onDislikeAndReportEvent("report_and_dislike_click", null, "report_and_dislike");
        } else if (dislikeType == 16) {
            getPresenter().showDislikeDialog(null, false);
            onDislikeAndReportEvent("report_and_dislike_click", null, "report");
        } else if (dislikeType == 17) {
            getPresenter().showDislikeDialog(mDislikeItems, false);
            onDislikeAndReportEvent("report_and_dislike_click", null, "report_and_dislike");
        }
    }

    @Override
    public void handleAccountRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36451, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36451, new Class[0], Void.TYPE);
        } else if (mParams.mArticleDetail != null && mParams.mArticleDetail.isNeedPayNovel() && !mParams.mArticleDetail.isPurchaseContent() && mArticle != null) {
            getPresenter().loadPurchaseDetail(mArticle.getItemKey(), mArticle, mArticle);
        }
    }

    public void handleWriteComment(boolean fromBtn) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(fromBtn ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36452, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(fromBtn ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36452, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (getCurrentItem() == null) {
        } else {
            // A pending reply target takes priority over a new top-level comment. It is cleared
            // after use, so the next tap writes a top-level comment.
            if (replyComment != null && replyComment.comment != null) {
                mCommentAdapter.onCommentItemRootViewClick(replyComment.comment, 3L, "");
                setReplyComment(null);
            } else if (mDetailHelper != null) {
                mDetailHelper.writeComment("", 0L, true, fromBtn);
                // The request id is reset whenever a comment editor is opened from here.
                mJsCommentReqId = 0;
            }
        }
    }

    @Override
    public void onClickCommentBtn(CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 36453, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 36453, new Class[]{CommentItem.class}, Void.TYPE);
        } else if (isViewValid() && comment != null) {
            repostComment(comment);
        }
    }

    void repostComment(CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 36454, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 36454, new Class[]{CommentItem.class}, Void.TYPE);
        } else if (mHolder != null && mArticle != null && comment != null) {
            // Only comments from the same group as the shown article can be replied to. Others are
            // ignored without any event.
            if (mArticle.mGroupId == comment.mGroupId) {
                MobClickCombiner.onEvent(getContext(), "comment", "click_comment");
                MobClickCombiner.onEvent(getContext(), "comment", "repost_menu");
                if (mDetailHelper != null) {
                    // The cursor is reset before replyComment opens the reply.
                    mDetailHelper.resetCursor(true);
                    mDetailHelper.replyComment(comment);
                    mJsCommentReqId = 0;
                }
            }

        }
    }

    @Override
    public void onClickDeleteBtn(CommentCell topCommentCell, boolean needAttention) {
        if (PatchProxy.isSupport(new Object[]{topCommentCell, Byte.valueOf(needAttention ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36455, new Class[]{CommentCell.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{topCommentCell, Byte.valueOf(needAttention ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36455, new Class[]{CommentCell.class, Boolean.TYPE}, Void.TYPE);
        } else if (topCommentCell != null && topCommentCell.comment != null) {
            final CommentItem commentItem = topCommentCell.comment;
            // Nothing happens unless needAttention is true and the network and permission check
            // for the comment author passes. Only then is the confirmation dialog shown.
            if (!needAttention) {
            } else if (!UpdateItemMgr.getInstance(getContext()).checkNetworkAndPermission(commentItem.mUserId)) {
            } else {
                AlertDialogHelper.showAttentionDialog(getContext(), new AlertDialogHelper.CallBackListener() {
                    // Inside these callbacks the guard is inverted: the body runs when no patch is
                    // present, and accessDispatch runs otherwise. The effect is the same as in the
                    // outer methods.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void confirm() {
                        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36612, new Class[0], Void.TYPE)) {
                            // Deletion happens only on confirm. Cancel only logs an event.
                            NewArticleDetailFragment.this.doDeleteComment(commentItem);
                        } else {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36612, new Class[0], Void.TYPE);
                        }
                    }

                    @Override
                    public void cancel() {
                        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36613, new Class[0], Void.TYPE)) {
                            MobClickCombiner.onEvent(NewArticleDetailFragment.this.getContext(), "comment", "delete_cancel");
                        } else {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36613, new Class[0], Void.TYPE);
                        }
                    }

                    @Override
                    public void mobEvent() {
                        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36614, new Class[0], Void.TYPE)) {
                            MobClickCombiner.onEvent(NewArticleDetailFragment.this.getContext(), "comment", "delete");
                        } else {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36614, new Class[0], Void.TYPE);
                        }
                    }
                }, R.string.delete_post_dialog, R.string.delete_post_message, R.string.ok, R.string.cancel);
            }
        }
    }

    private void doDeleteComment(CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, this, changeQuickRedirect, false, 36456, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItem}, this, changeQuickRedirect, false, 36456, new Class[]{CommentItem.class}, Void.TYPE);
        } else if (commentItem != null) {
            if (mHolder != null && mHolder.commentInfo != null) {
                // The list and counts change only when removeComment reports that it removed the
                // item. The list is then rebound from the current tab before the adapter is
                // notified.
                if (mHolder.commentInfo.removeComment(1, commentItem.mId)) {
                    mHolder.commentAdapter.setList(mHolder.commentInfo.mTabCommentList[mHolder.commentInfo.mTabIndex].mList);
                    mHolder.commentAdapter.notifyDataSetChanged();
                    // The count drops by one per local removal, and the article is reloaded before
                    // the comment section is redrawn with it.
                    mArticle.mCommentCount--;
                    reloadArticle(mArticle);
                    doShowComments(mHolder, mHolder.commentInfo);
                }

                Article article = getCurrentItem();
                if (article != null) {
                    long groupId = article.mGroupId;
                }

                // The delete request is sent even when the comment was not found in the local
                // list.
                UpdateItemMgr.getInstance(getContext()).deleteComment(commentItem.mId);
            }

        }
    }

    private void checkShowLoginDlg(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 36457, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 36457, new Class[]{Context.class}, Void.TYPE);
        } else if (!mSpipe.isLogin() && mAppData.canShowLoginPermissionDlg(5)) {
            showLoginPermissionDlg(context, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36615, new Class[]{View.class}, Void.TYPE)) {
                        mAppData.setIsLoginDlgOK(true);
                        // Accepting the dialog opens the comment editor with fromBtn false.
                        handleWriteComment(false);
                    } else {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36615, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });
            // The time and count are recorded right after the show request.
            mAppData.setLoginDlgShowLastTime(System.currentTimeMillis());
            mAppData.addLoginDlgShowCount(5);
        }
    }

    private void showLoginPermissionDlg(Context context, View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, false, 36458, new Class[]{Context.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, false, 36458, new Class[]{Context.class, View.OnClickListener.class}, Void.TYPE);
        } else if (isViewValid()) {
            PermissionDialog dialog = new PermissionDialog(context, "login_detail_comment");
            dialog.setMidContent(R.drawable.comments_picture_android, R.string.permision_login_dlg_title_comment, R.string.permision_login_dlg_text_comment);
            dialog.setBottomButton(R.string.permision_login_dlg_positive_btn_comment, listener);
            dialog.show();
        }
    }

    private void onCancelDiggEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36459, new Class[0], Void.TYPE);
        } else if (mArticle != null) {
            Bundle bundle = new Bundle();
            bundle.putString("position", "detail");
            bundle.putLong("group_id", mArticle.mGroupId);
            bundle.putLong("item_id", mArticle.mItemId);
            String enterFrom = getDetailActivity().getDetailParams().mEnterFrom;
            // enter_from is added only when it is non-empty. The other optional fields appear only
            // when their source is present: user_id from the PGC user, article_type only for
            // video, and author_id from the UGC user.
            if (!TextUtils.isEmpty(enterFrom)) {
                bundle.putString("enter_from", enterFrom);
            }

            bundle.putString("category_name", mCategoryName);
            if (mArticle.mPgcUser != null) {
                bundle.putLong("user_id", mArticle.mPgcUser.id);
            }

            if (mArticle.mHasVideo) {
                bundle.putString("article_type", "video");
            }

            if (mArticle.mUgcUser != null) {
                bundle.putLong("author_id", mArticle.mUgcUser.user_id);
            }

            AppLogNewUtils.onEventV3Bundle("rt_unlike", bundle);
        }
    }

    private void handleArticleLike(boolean like) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(like ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36460, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(like ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36460, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (mHolder == null) {
        } else {
            // Both the info model and the article need updating. If either is null, nothing
            // changes and no event is sent.
            ArticleInfo info = mHolder.info_holder.mInfo;
            Article article = mHolder.info_holder.mItem;
            if (article != null && info != null) {
                if (like) {
                    info.increaseLikeCount();
                    ++article.mLikeCount;
                    onEventWithItemId("like");
                } else {
                    info.decreaseLikeCount();
                    --article.mLikeCount;
                    // Unliking never leaves a negative count. At 0, an unlike gives -1, which is
                    // clamped back to 0.
                    if (article.mLikeCount < 0) {
                        article.mLikeCount = 0;
                    }

                    onCancelDiggEvent();
                }

                article.mUserLike = like;
                info.setLiked(like);
                // The ad id comes from the detail params.
                long adId = mParams.mAdId;
                SpipeItem.UserActionState stateParams = new SpipeItem.UserActionState();
                stateParams.userLike = article.mUserLike ? 1 : 0;
                stateParams.likeCount = article.mLikeCount;
                // The new like state goes out under the article's group id so that other holders
                // of the same item can update. It is sent after the counts are changed and before
                // the item action is sent and the view refreshed.
                CallbackCenter.notifyCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, article.mGroupId, stateParams);
                applyItemActionLike(article, adId, like);
                mHolder.info_holder.refreshLikeStatus();
            }
        }
    }

    void applyItemActionLike(Article item, long adId, boolean like) {
        if (PatchProxy.isSupport(new Object[]{item, Long.valueOf(adId), Byte.valueOf(like ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36461, new Class[]{Article.class, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, Long.valueOf(adId), Byte.valueOf(like ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36461, new Class[]{Article.class, Long.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (item != null) {
            // A like sends action 18 and an unlike sends 19. A null item sends nothing.
            int action = like ? 18 : 19;
            mActionHelper.sendItemAction(action, item, adId);
        }
    }

    @Override
    public void onFontSizePrefChanged(int fontSizePref) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(fontSizePref)}, this, changeQuickRedirect, false, 36462, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(fontSizePref)}, this, changeQuickRedirect, false, 36462, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The size string and the raw preference index are applied together.
            setTextSize(getFontSize(fontSizePref), fontSizePref);
        }
    }

    @Override
    public void setFavorIconSelected(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(selected ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36463, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(selected ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36463, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // The activity's icon is left alone while it is finishing.
            if (!isFinishing()) {
                this.getDetailActivity().setFavorIconSelected(selected);
            }
        }

    }

    @Override
    public void clearFavorIconAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36464, new Class[0], Void.TYPE);
        } else {
            // The animation is cleared only while the activity is not finishing.
            if (!isFinishing()) {
                getDetailActivity().clearFavorIconAnim();
            }
        }

    }

    @Override
    public ArticleInfo getArticleInfo() {
        // Returns null until the holder and its info holder exist.
        return mHolder != null && mHolder.info_holder != null ? mHolder.info_holder.mInfo : null;
    }

    private String getFontSize(int index) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 36465, new Class[]{Integer.TYPE}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 36465, new Class[]{Integer.TYPE}, String.class);
        } else {
            String fontSize = null;
            // A positive configured comment size takes precedence over the built-in table. Either
            // value is converted from sp to px and truncated to an int.
            int textSize = (int)(DetailStyleConfig.getCommentFontSize(index) > 0 ? UIUtils.sp2px(this.getContext(), DetailStyleConfig.getCommentFontSize(index)) : UIUtils.sp2px(this.getContext(), Constants.NEW_DETAIL_COMMENT_FONT_SIZE[index]));
            // Only indexes 0 to 3 get a prefix, in the order m, s, l, xl. Any other index returns
            // null. For example, index 2 with a size of 54 px gives "l_54".
            if (0 == index) {
                fontSize = "m_" + textSize;
            } else if (1 == index) {
                fontSize = "s_" + textSize;
            } else if (2 == index) {
                fontSize = "l_" + textSize;
            } else if (3 == index) {
                fontSize = "xl_" + textSize;
            }

            return fontSize;
        }
    }

    @Override
    public void onNightModeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36466, new Class[0], Void.TYPE);
        } else if (!isActive()) {
        } else {
            boolean night = mAppData.isNightModeToggled();
            // Work is done only when the fragment is active and the mode actually flipped.
            // Repeated calls with the same mode do nothing.
            if (night != mNightMode) {
                if (mHolder.info_holder != null) {
                    mHolder.info_holder.tryRefreshTheme();
                }

                // The flag is stored before the helper and the views repaint, so it matches the
                // colors they apply.
                mNightMode = night;
                mDetailHelper.tryRefershTheme();
                DetailStyleConfigUtils.updateBackgroundColor(1, mRootView, getActivity().getResources().getColor(R.color.ssxinmian4));
                refreshTheme(night);
                if (mCatalogLayout != null) {
                    mCatalogLayout.onNightModeChanged();
                }

            }
        }
    }

    @SuppressWarnings("deprecation")
    void refreshTheme(boolean night) {
        // If a patch is registered for this method, the call is handed to it and the body below is
        // skipped. The id and signature passed to isSupport and accessDispatch must match each
        // other. Every method in this class follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{(byte) (night ? 1 : 0)}, this,
                changeQuickRedirect, false, 36467, new Class[]{boolean.class},
                Void.TYPE)) {
            PatchProxy
                    .accessDispatch(new Object[]{(byte) (night ? 1 : 0)}, this,
                            changeQuickRedirect, false, 36467, new Class[]{boolean.class},
                            Void.TYPE);
            return;
        }
        String url;
        // The JavaScript flag is inverted: night sends 0 and day sends 1. The window.TouTiao guard
        // turns the call into a no-op when the page has no such object.
        if (night) {
            url = "javascript: window.TouTiao&&TouTiao.setDayMode(0)";
        } else {
            url = "javascript: window.TouTiao&&TouTiao.setDayMode(1)";
        }

        ArticleDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }
        Article article = mArticle;
        // Themes the page through JavaScript unless it is a web-type page without JavaScript
        // support. If the article is null and the page is web-type, this step is skipped.
        if (!holder.is_web(article) || (article != null && article.supportJs())) {
            holder.webview.setBackgroundColor(
                    getActivity().getResources().getColor(R.color.ssxinmian4));
            LoadUrlUtils.loadUrl(holder.webview, url);
            Logger.d(TAG, url);
        }
        // This must run before refreshNightOverlay, which reads holder.nightMode to decide whether
        // the overlay shows.
        tryRefreshHolderTheme(holder, night);

        refreshNightOverlay();

        holder.commentAdapter.notifyDataSetChanged();

        refreshCommentBubbleTheme(night);
    }

    void refreshCommentBubbleTheme(boolean night) {
        if (PatchProxy.isSupport(new Object[]{(byte) (night ? 1 : 0)}, this, changeQuickRedirect, false, 36468, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (night ? 1 : 0)}, this, changeQuickRedirect, false, 36468, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Only a bubble that is currently showing is recoloured. Both text views get the same
        // colour in either mode.
        if (hotCommentBubblePopupWindow != null && hotCommentBubblePopupWindow.isShowing()) {
            View v = hotCommentBubblePopupWindow.getContentView();
            TextView hotTv = (TextView) v.findViewById(R.id.comment_hot);
            BubbleCommentTextView textTv = (BubbleCommentTextView) v.findViewById(R.id.comment_content);
            hotTv.setTextColor(getResources().getColor(R.color.ssxinzi12));
            textTv.setTextColor(getResources().getColor(R.color.ssxinzi12));
        }

    }

    void refreshNightOverlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36469, new Class[0], Void.TYPE);
            return;
        }
        ArticleDetailViewHolder holder = mHolder;
        if (holder == null || holder.night_shadow == null)
            return;

        // Day mode always hides the overlay, whatever the article type.
        if (!holder.nightMode) {
            holder.night_shadow.setVisibility(View.INVISIBLE);
            return;
        }
        Article article = mArticle;
        // the page themes itself through js, so the overlay is not needed
        boolean hidden = false;
        // The overlay is hidden for non-web articles and for articles that support JavaScript.
        // Both branches of pageBinded give the same result. A null article keeps the overlay
        // visible in night mode.
        if (article != null && (!article.isWebType() || (holder.pageBinded ? article.supportJs() : article.supportJs()))) {
            hidden = true;
        }
        holder.night_shadow.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    void tryRefreshHolderTheme(ArticleDetailViewHolder holder, boolean night) {
        if (PatchProxy.isSupport(new Object[]{holder, (byte) (night ? 1 : 0)}, this, changeQuickRedirect, false, 36470, new Class[]{ArticleDetailViewHolder.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, (byte) (night ? 1 : 0)}, this, changeQuickRedirect, false, 36470, new Class[]{ArticleDetailViewHolder.class, boolean.class}, Void.TYPE);
            return;
        }
        // Does nothing when the mode is unchanged, so the comment footer is re-themed only on a
        // real switch.
        if (holder == null || holder.nightMode == night) {
            return;
        }
        holder.nightMode = night;
        if (holder.commentFooter != null) {
            holder.commentFooter.refreshTheme();
        }
    }


    /**
     * 设置字号
     */
    @Override
    public void setTextSize(String textSize, int textSize2) {
        if (PatchProxy.isSupport(new Object[]{textSize, new Integer(textSize2)}, this, changeQuickRedirect, false, 36471, new Class[]{String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textSize, new Integer(textSize2)}, this, changeQuickRedirect, false, 36471, new Class[]{String.class, int.class}, Void.TYPE);
            return;
        }
        String url = "javascript: window.TouTiao&&TouTiao.setFontSize('" + escapeJsString(textSize) + "')";
        ArticleDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }

        // First resets the native zoom to 2, so a page sized through JavaScript does not keep an
        // earlier native zoom.
        IceCreamSandwichV14Compat.setWebViewTextSize(holder.webview, 2);
        // Web-type pages without JavaScript support can only be sized by native zoom. All other
        // pages get the font size through the JavaScript bridge.
        if (holder.is_web(mArticle) && !holder.support_js()) {
            setWebViewTextSize(holder.webview, textSize2);
        } else {
            LoadUrlUtils.loadUrl(holder.webview, url);
        }

        holder.commentAdapter.notifyDataSetChanged();
        holder.info_holder.setRelatedTextSize(textSize2);

        if (holder.commentFooter != null) {
            holder.commentFooter.refreshTextSize();
        }
    }

    private void setWebViewTextSize(WebView webView, int size) {
        if (PatchProxy.isSupport(new Object[]{webView, new Integer(size)}, this, changeQuickRedirect, false, 36472, new Class[]{WebView.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, new Integer(size)}, this, changeQuickRedirect, false, 36472, new Class[]{WebView.class, int.class}, Void.TYPE);
            return;
        }
        if (webView == null)
            return;
        // Maps the app setting to a native zoom level: 1 maps to 1, 2 to 3, 3 to 4, and anything
        // else, such as 0, to 2.
        int realSize = 2;
        if (size == 3) {
            realSize = 4;
        } else if (size == 2) {
            realSize = 3;
        } else if (size == 1) {
            realSize = 1;
        }
        IceCreamSandwichV14Compat.setWebViewTextSize(webView, realSize);
    }

    @Override
    public void sendModeEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36473, new Class[0], Void.TYPE);
            return;
        }
        Article article = getCurrentItem();
        // The event is sent at most once per fragment. The flag is set before the event is chosen,
        // so a display type with no event still uses up the single chance.
        if (mHasSentModeEvent) {
            return;
        }
        mHasSentModeEvent = true;
        String event = "";
        switch (article.getDisplayType()) {
            case 1:
                event = "no_comments_mode";
                break;
            case 2:
                event = "hide_mode";
                break;
        }
        if (StringUtils.isEmpty(event)) {
            return;
        }
        onEvent(event, article);
    }

    public void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 36474, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 36474, new Class[]{String.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(getContext(), "detail", tag);
    }

    public void onEvent(String label, ItemIdInfo itemIdInfo) {
        if (PatchProxy.isSupport(new Object[]{label, itemIdInfo}, this, changeQuickRedirect, false, 36475, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label, itemIdInfo}, this, changeQuickRedirect, false, 36475, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE);
            return;
        }
        // Events without item info, or with a group id of 0 or less, are dropped without notice.
        if (itemIdInfo != null && itemIdInfo.mGroupId > 0) {
            JSONObject jsonExtra = new JSONObject();
            try {
                jsonExtra.put("item_id", itemIdInfo.mItemId);
                jsonExtra.put("aggr_type", itemIdInfo.mAggrType);
            } catch (JSONException e) {

            }
            MobClickCombiner.onEvent(getContext(), "detail", label, itemIdInfo.mGroupId, 0, jsonExtra);
        }
    }

    /**
     * Requires mArticle and mParams to be set, since both are read without a check.
     */
    private void onEventWithItemId(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 36476, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 36476, new Class[]{String.class}, Void.TYPE);
            return;
        }
        JSONObject jsonExtra = new JSONObject();
        try {
            jsonExtra.put("item_id", mArticle.mItemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onEventWithIds(tag, jsonExtra);
    }

    private void onEventWithIds(String tag, JSONObject jsonExtra) {
        if (PatchProxy.isSupport(new Object[]{tag, jsonExtra}, this, changeQuickRedirect, false, 36477, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, jsonExtra}, this, changeQuickRedirect, false, 36477, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(mContext, "detail", tag, mArticle.mGroupId, mParams.mAdId, jsonExtra);
    }

    private void onPGCEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 36478, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 36478, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mArticle == null || mParams.mArticleDetail == null)
            return;
        JSONObject jsonExtra = new JSONObject();
        try {
            jsonExtra.put("item_id", mArticle.mItemId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the other detail events, this one reports the media id in the value slot instead
        // of the group id.
        MobClickCombiner.onEvent(mContext, "detail", tag, mParams.mArticleDetail.mMediaId, 0, jsonExtra);
    }

    public String getDetailSrcLabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36479, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36479, new Class[0], String.class);
        }
        return getPresenter().getDetailSrcLabel();
    }

    public void sendEventWithSrc(String tag, ItemIdInfo itemIdInfo, long stayTime) {
        if (PatchProxy.isSupport(new Object[]{tag, itemIdInfo, new Long(stayTime)}, this, changeQuickRedirect, false, 36480, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, itemIdInfo, new Long(stayTime)}, this, changeQuickRedirect, false, 36480, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE);
        } else {
            sendEventWithSrc(tag, itemIdInfo, stayTime, null);
        }
    }

    public void sendEventWithSrc(String tag, ItemIdInfo info, long stayTime, JSONObject jsonExtra) {
        if (PatchProxy.isSupport(new Object[]{tag, info, new Long(stayTime), jsonExtra}, this, changeQuickRedirect, false, 36481, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, info, new Long(stayTime), jsonExtra}, this, changeQuickRedirect, false, 36481, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        String label = getDetailSrcLabel();
        if (StringUtils.isEmpty(tag)) {
            return;
        }

        // With no item info, item id, aggregate type and group id are all sent as 0.
        long itemId = info != null ? info.mItemId : 0;
        int aggrType = info != null ? info.mAggrType : 0;
        try {
            // The caller's JSONObject is filled in place. Keys it already has take priority over
            // the ones derived here.
            if (jsonExtra == null) {
                jsonExtra = new JSONObject();
            }

            if (!jsonExtra.has("item_id")) {
                jsonExtra.put("item_id", itemId);
            }

            if (!jsonExtra.has("aggr_type")) {
                jsonExtra.put("aggr_type", aggrType);
            }
        } catch (Exception e) {
            // ignore
        }
        MobClickCombiner.onEvent(getContext(), tag, label, info != null ? info.mGroupId : 0, stayTime, jsonExtra);
    }

    public void sendEventWithSrcV3(String tag, ItemIdInfo itemIdInfo, long stayTime, JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{tag, itemIdInfo, new Long(stayTime), obj}, this, changeQuickRedirect, false, 36482, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, itemIdInfo, new Long(stayTime), obj}, this, changeQuickRedirect, false, 36482, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        String label = getDetailSrcLabel();
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        long itemId = 0;
        int aggrType = 0;
        if (itemIdInfo != null) {
            itemId = itemIdInfo.mItemId;
            aggrType = itemIdInfo.mAggrType;
        }
        try {
            // Works on a copy made through toString, so the caller's object is never changed.
            JSONObject jsonObj = obj == null ? new JSONObject() : new JSONObject(obj.toString());
            if (!jsonObj.has("item_id")) {
                jsonObj.put("item_id", itemId);
            }

            if (!jsonObj.has("aggr_type")) {
                jsonObj.put("aggr_type", aggrType);
            }
            // A caller's enter_from is kept here, but the two headline rules below can still
            // overwrite it.
            if (!jsonObj.has("enter_from")) {
                if (StringUtils.equal(label, "click_category_novel")) {
                    jsonObj.put("enter_from", "click_concern_page");
                } else {
                    // List types 0 and 1 count as the UGC variant of the label mapping.
                    final boolean isUgcType = mParams.mListType == 1 || mParams.mListType == 0;
                    jsonObj.put("enter_from", EventConfigHelper.getLabelV3(label, isUgcType));
                }
            }
            if(StringUtils.equal(label, "click_headline") && isFromChargeLock) {
                jsonObj.put("enter_from", "click_charge_lockscreen");
            }

            // Runs after the charge-lockscreen rule, so the daily-remind value wins when both
            // apply.
            IDailyRemindDepend dailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
            if (StringUtils.equal(label, "click_headline") && dailyRemindDepend != null && dailyRemindDepend.isDailyRemindActive()) {
                jsonObj.put("enter_from", "click_daily_remind");
            }

            if (!jsonObj.has("category_name")) {
                jsonObj.put("category_name", EventConfigHelper.getCategoryNameV3(label));
            }
            // If mLogPbStr is not valid JSON, the exception drops the whole event. It is then
            // reported to ExceptionMonitor rather than sent.
            if (!jsonObj.has("log_pb") && !StringUtils.isEmpty(mParams.mLogPbStr)) {
                jsonObj.put("log_pb", new JSONObject(mParams.mLogPbStr));
            }
            if (!jsonObj.has("group_id")) {
                jsonObj.put("group_id", itemIdInfo != null ? itemIdInfo.mGroupId : 0);
            }
            if (!jsonObj.has("stay_time")) {
                jsonObj.put("stay_time", stayTime);
            }
            // The staging flag is added only when both settings are off.
            if(!AppData.inst().getAppSettings().isFixAppLog() && !EventConfigHelper.getInstance().isOnlySendEventV3()) {
                jsonObj.put("_staging_flag", 1);
            }
            // Always overwritten, even if the caller supplied article_type.
            jsonObj.put("article_type", "article");
            AppLogNewUtils.onEventV3(tag, jsonObj);
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e);
        }

    }

    /**
     * 通知web视频关闭了
     */
    private void notifyWebVideoClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36483, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36483, new Class[0], Void.TYPE);
            return;
        }
        try {
            ArticleDetailViewHolder holder = mHolder;
            // The URL is preferred when present, otherwise the id is used. The page receives
            // whichever value was stored last.
            if (StringUtils.isEmpty(mVideoUrl)) {
                LoadUrlUtils.loadUrl(holder.webview, "javascript:window.appCloseVideoNoticeWeb&&appCloseVideoNoticeWeb('" + escapeJsString(mVideoId) + "')");
            } else {
                LoadUrlUtils.loadUrl(holder.webview, "javascript:window.appCloseVideoNoticeWeb&&appCloseVideoNoticeWeb('" + escapeJsString(mVideoUrl) + "')");
            }

            // Any exception here, including a null holder, ends the method silently. This can
            // leave the toolbar or title bar untouched.
            if (!isFinishing()) {
                // The toolbar is restored only for display type 0.
                if (getCurrentDisplayType() == 0) {
                    getDetailActivity().setToolBarVisibility(true);
                }
                // Runs only when the title bar was GONE. The webview shrinks by the title bar
                // height so the two together keep their previous total height.
                if (getDetailActivity().getTitleBarVisibility() == View.GONE) {
                    getDetailActivity().setTitleBarVisibility(true);
                    if (mHolder != null && mHolder.webview != null) {
                        int abHeight = getTitlebarHeight();
                        mHolder.webview.getLayoutParams().height = mHolder.webview.getLayoutParams().height - abHeight;
                        mHolder.webview.requestLayout();
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void requestVideoInfo(String id, int sp, int width, int height, int dr, String videoUrl) {
        if (PatchProxy.isSupport(new Object[]{id, new Integer(sp), new Integer(width), new Integer(height), new Integer(dr), videoUrl}, this, changeQuickRedirect, false, 36484, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, new Integer(sp), new Integer(width), new Integer(height), new Integer(dr), videoUrl}, this, changeQuickRedirect, false, 36484, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // This overload does not clear mVideoUrl. A URL stored by an earlier call still takes
        // priority when the video is closed.
        this.mVideoId = id;
        this.mVideoSp = sp;
        this.mVideoWidth = width;
        this.mVideoHeight = height;
        playVideoCheck(videoUrl);
    }

    @Override
    public void requestVideoInfo(String videoUrl, int width, int height, String wsUrl) {
        if (PatchProxy.isSupport(new Object[]{videoUrl, new Integer(width), new Integer(height), wsUrl}, this, changeQuickRedirect, false, 36485, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoUrl, new Integer(width), new Integer(height), wsUrl}, this, changeQuickRedirect, false, 36485, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        this.mVideoUrl = videoUrl;
        this.mVideoWidth = width;
        this.mVideoHeight = height;
        playVideoCheck(wsUrl);
    }

    @Override
    public void showTitleBarPgcLayout(boolean show) {
        if (PatchProxy.isSupport(new Object[]{(byte) (show ? 1 : 0)}, this, changeQuickRedirect, false, 36486, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (show ? 1 : 0)}, this, changeQuickRedirect, false, 36486, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // The flag is only ever set here, never cleared. It records that at least one JavaScript
        // request was made, whatever the value of show.
        if (!mShownPgcLayoutByJsCallback) {
            mShownPgcLayoutByJsCallback = true;
        }
        showTitleBarPgcLayoutInternal(show);
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void onWebViewContentResize(int newWebContentHeight) {
        // When a patch is registered for this method the call is sent there and the body below is
        // skipped. The same pattern applies to every method that starts this way.
        if (PatchProxy.isSupport(new Object[]{newWebContentHeight}, this, changeQuickRedirect, false, 36487, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newWebContentHeight}, this, changeQuickRedirect, false, 36487, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (mHolder == null || mHolder.webview == null)
            return;
        // The page reports its content height in its own CSS pixels, so it is multiplied by the
        // WebView scale to get view pixels; for example, 1000 at scale 1.5 becomes 1500 before
        // clipping.
        int newHeight = (int) (newWebContentHeight * JellyBeanMR1V17Compat.getWebViewScale(mHolder.webview));
        // 可能会超过webview_layout的高度，需要裁剪
        newHeight = Math.min(newHeight, mHolder.webview_layout.getHeight());
        // Skipping an unchanged height avoids calling requestLayout, which would resize the page
        // and report the same height again.
        if (mHolder.webview.getLayoutParams().height == newHeight)
            return;
        mHolder.webview.getLayoutParams().height = newHeight;
        mHolder.webview.requestLayout();
    }

    @Override
    public void tryUseTranscoding(Uri url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 36488, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 36488, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        if (getPresenter() != null)
            getPresenter().tryUseTranscoding(url);
    }

    @Override
    public void onGetSeriesLinkPosition(int scrollY) {
        if (PatchProxy.isSupport(new Object[]{scrollY}, this, changeQuickRedirect, false, 36489, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scrollY}, this, changeQuickRedirect, false, 36489, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Stored in view pixels, using the same scale as the content height.
        mWebCatalogHeight = (int) (scrollY * JellyBeanMR1V17Compat.getWebViewScale(mHolder.webview));
    }

    @Override
    public IVideoController getVideoController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36490, new Class[0], IVideoController.class)) {
            return (IVideoController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36490, new Class[0], IVideoController.class);
        }
        FrameLayout videoView = getTopVideoView();

        // The controller is created lazily and at most once. It stays null while there is no top
        // video view.
        if (mVideoController == null && videoView != null) {
            IVideoController inst = ModuleManager.getModule(IVideoDepend.class).getInst();

            // A controller left paused by the list is reused and re-attached to this view so
            // playback carries over; otherwise a new one is created.
            if (inst != null && inst.isPauseFromList()) {
                mVideoController = ModuleManager.getModule(IVideoDepend.class).getInst();
                if (mVideoController != null) {
                    mVideoController.initMediaView(getContext(), videoView, false, null);
                }
            } else {
                mVideoController = ModuleManager.getModule(IVideoDepend.class).createNew(getContext(), videoView, false, null);
            }
            // Listeners are attached only when the controller is first obtained here.
            if (mVideoController != null) {
                mVideoController.setFullScreenListener(mInternalVideoFullscreenListener);
                mVideoController.setOnCloseListener(mVideoCloseListener);
            }
        }
        return mVideoController;
    }

    @Override
    public IVideoController tryGetVideoController() {
        return mVideoController;
    }

    private void playVideoCheck(final String callbackId) {
        if (PatchProxy.isSupport(new Object[]{callbackId}, this, changeQuickRedirect, false, 36491, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callbackId}, this, changeQuickRedirect, false, 36491, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Playback starts at once on wifi, after the user has allowed mobile playback, or when the
        // traffic-tip cover is enabled. Otherwise the user is asked first. With no network the web
        // video is told to close.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            if (NetworkUtils.isWifi(mContext) || AppData.inst().getAllowPlay()
                    || AppData.inst().getAbSettings().isUseTrafficTipCover()) {
                playVideo(callbackId);
            } else {
                showNoWifiNoticeDialog(mContext, callbackId);
            }
        } else {
            notifyWebVideoClose();
            showToast(R.drawable.close_popup_textpage, R.string.network_unavailable);
        }
    }


    private void playVideo(final String callbackId) {
        if (PatchProxy.isSupport(new Object[]{callbackId}, this, changeQuickRedirect, false, 36492, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callbackId}, this, changeQuickRedirect, false, 36492, new Class[]{String.class}, Void.TYPE);
            return;
        }
        IVideoController videoController = getVideoController();

        if (videoController == null) {
            return;
        }
        IMarketFeedbackDialogDepend iFeedbackDialogDepend = ModuleManager.getModule(IMarketFeedbackDialogDepend.class);
        if (iFeedbackDialogDepend != null) {
            iFeedbackDialogDepend.setVideoController(videoController);
        }
        Article item = getCurrentItem();
        if (item == null) {
            return;
        }

        boolean start = videoController.play(mVideoUrl, mCategoryName, item.mTitle,
                getCurrentAdId(), item, mVideoId, mVideoSp, mVideoWidth, mVideoHeight,
                item.mVideoAdTrackUrls, mVideoPlayPosition,
                getDetailSrcLabel(), mVideoDirectPlayInFeed, mAdVideoLandingUrl, mLogExtra);

        videoController.setPlayCompleteListener(playCompleteListener);
        videoController.setShareListener(videoShareListener);
        // The direct-play flag and a positive resume position apply only to the first play, so
        // later plays start fresh. A position of 0 is left unchanged.
        mVideoDirectPlayInFeed = false;
        if (mVideoPlayPosition > 0) {
            mVideoPlayPosition = -1;
        }
        int titleHeight = getTitlebarHeight();
        // The page is called back only if playback started and a callback id was given. The native
        // path, keyed by video id, is used when there is no video URL.
        if (start && !StringUtils.isEmpty(callbackId)) {
            if (StringUtils.isEmpty(mVideoUrl)) {
                getPresenter().checkCallbackNativePlayVideo(mVideoId,
                        UIUtils.px2dip(mContext, videoController.getContainerHeight()),
                        callbackId);
            } else {
                getPresenter().checkCallbackPlayVideo(mVideoUrl,
                        UIUtils.px2dip(mContext, videoController.getContainerHeight()),
                        callbackId);
            }

        }

        if (mHolder != null && mHolder.webview != null) {
            // The WebView grows by the title bar height because the title bar is hidden just
            // below.
            mHolder.webview.getLayoutParams().height = mHolder.webview.getLayoutParams().height + titleHeight;
            mHolder.webview.requestLayout();
        }
        if (!isFinishing()) {
            getDetailActivity().setTitleBarVisibility(false);
        }
    }

    private void showNoWifiNoticeDialog(final Context contextFinal, final String callbackId) {
        if (PatchProxy.isSupport(new Object[]{contextFinal, callbackId}, this, changeQuickRedirect, false, 36493, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contextFinal, callbackId}, this, changeQuickRedirect, false, 36493, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        final AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(contextFinal);
        // The ids are captured when the dialog is built, so all three events log the same pair.
        // The group id is 0 when there is no current item.
        final long aidFinal = getCurrentAdId();
        final long gidFinal = (getCurrentItem() == null ? 0 : getCurrentItem().mGroupId);
        builder.setMessage(R.string.video_mobile_play_dlg_content);
        builder.setPositiveButton(R.string.video_mobile_play, new DialogInterface
                .OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 36616, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 36616, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Allowing play is stored so that later checks pass through getAllowPlay without
                // showing the dialog again.
                mAppData.setAllowPlay(true);
                playVideo(callbackId);
                MobClickCombiner.onEvent(contextFinal, "video", "net_alert_confirm", gidFinal, aidFinal);
            }
        });
        builder.setNegativeButton(R.string.video_mobile_stop, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 36617, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 36617, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                MobClickCombiner.onEvent(contextFinal, "video", "net_alert_cancel", gidFinal, aidFinal);
            }
        });
        MobClickCombiner.onEvent(contextFinal, "video", "net_alert_show", gidFinal, aidFinal);
        // The dialog cannot be cancelled, so every show ends in a confirm or cancel event.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void addVideoFullListener(IVideoFullscreen listener) {
        // A null listener is ignored and the previous one is kept.
        if (listener == null) {
            return;
        }
        mVideoFullscreenListener = listener;
    }

    private void bindItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36494, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36494, new Class[0], Void.TYPE);
            return;
        }
        if (mHolder == null) {
            return;
        }

        // A deleted article is handed to the activity and nothing is bound.
        if (null != mArticle && mArticle.mDeleted) {
            if (!isFinishing())
                getDetailActivity().handleArticleDeleted(mArticle);
            return;
        }

        final ArticleDetailViewHolder holder = this.mHolder;
        long adId = mParams.mAdId;
        // mGroupId is used only when there is no article.
        long groupId = mGroupId;
        holder.info_holder.bindItem(mArticle);
        if (mArticle != null) {
            groupId = mArticle.mGroupId;
        }
        // Requiring a positive id means the default of 0 never opens the comments view.
        if (mArticle != null && mArticle.mGroupId == mTopCommentGroupId
                && mTopCommentGroupId > 0) {
            holder.view_comments = true;
            holder.webview_layout.setShowBottomViewOnFirstLayout(true);
        }
        tryBindContent(holder, mArticle, groupId, adId, false);

        tryRefreshHolderTheme(holder, mAppData.isNightModeToggled());
        handleNatantLevel(holder, mArticle);
        handleDisplayType();
        refreshNightOverlay();
        if (!mArticle.isPictureArticle() || mAppData.getAbSettings().isGalleryFlat()) {
            ArticleItemUtil.isVideoFlag(mArticle.mGroupFlags);
        }
    }

    @Override
    public String bindWebUrl(ArticleDetailViewHolder holder, String url,
                             boolean supportJs) {
        if (PatchProxy.isSupport(new Object[]{holder, url, new Byte(supportJs ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36495, new Class[]{ArticleDetailViewHolder.class, String.class, boolean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{holder, url, new Byte(supportJs ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36495, new Class[]{ArticleDetailViewHolder.class, String.class, boolean.class}, String.class);
        }
        // Returns an empty string when there is no holder, and nothing is loaded.
        if (holder == null) {
            return "";
        }

        UIUtils.setViewVisibility(holder.webview_layout, View.VISIBLE);
        UIUtils.setViewVisibility(holder.webview, View.VISIBLE);
        if (mArticle != null && mArticle.mPgcUser != null) {
            getArticleInfo();
            boolean showFans = mAppData.getAbSettings().isTitleBarShowFans();
            updatePgcLayout(getUserInfoModel(showFans), mArticle.mPgcUser.id, showFans, true, true);
        }

        refreshNightOverlay();

        holder.webview.setTag(R.id.webview_history_key, null);
        holder.pageBinded = true;

        if (supportJs) {
            String fontSize;
            // Preference 1 maps to "s", 2 to "l" and 3 to "xl"; any other value, including 0,
            // falls back to "m".
            switch (mFontSizePref) {
                case 1:
                    fontSize = "s";
                    break;
                case 2:
                    fontSize = "l";
                    break;
                case 3:
                    fontSize = "xl";
                    break;
                default:
                    fontSize = "m";
            }

            int loadImagePref = mAppData.getLoadImagePref();
            NetworkType network = NetworkUtils.getNetworkType(mContext);
            boolean loadImage4G = mAppData.getAbSettings().isLoadImage4G() && network == NetworkType.MOBILE_4G;
            // Images load only when there is a network and either it is wifi, the image preference
            // is not 2, or the A/B setting allows 4G while on 4G.
            boolean loadImages = network != NetworkType.NONE
                    && (network == NetworkType.WIFI || loadImagePref != 2 || loadImage4G);
            boolean isDayMode = !mAppData.isNightModeToggled();
            StringBuilder sb = new StringBuilder(url);
            if (url != null && url.indexOf('#') > 0) {
                sb.append("&");
            } else {
                sb.append("#");
            }
            sb.append("tt_font=").append(fontSize)
                    .append("&tt_daymode=").append(isDayMode ? "1" : "0")
                    .append("&tt_image=").append(loadImages ? "1" : "0")
                    .append("&tt_from=app");
            url = sb.toString();
        } else {
            // Pages without JS support get no font parameter, so the size is set on the WebView
            // itself.
            setWebViewTextSize(holder.webview, mFontSizePref);
        }
        // These tags are reset on every bind so state from an earlier page does not carry over to
        // this one.
        holder.webview.setTag(R.id.webview_support_js, supportJs ? Boolean.TRUE : null);
        holder.webview.setTag(R.id.webview_client_transform_key, null);
        holder.webview.setTag(R.id.webview_transform_key, null);

        HashMap<String, String> headers = new HashMap<String, String>();
        if (mArticle != null) {
            String userAgent = mUserAgent;
            // Web-type articles that forbid a modified user agent are sent the default one instead
            // of mUserAgent.
            if (mArticle.isWebType() && mArticle.forbidModiyUA()) {
                userAgent = mDefaultUA;
            }

            AppUtil.appendUserAgentandWapHeader(headers,
                    userAgent,
                    mArticle.mWapHeaders);
        }

        LoadUrlUtils.loadWebViewUrl(url, holder.webview, headers);
        setWebUrl(url);
        if (mArticle != null)
            updateReadStatus(mArticle);

        tryStartStayPage(holder);
        holder.webview_layout.setEnableDetectContentSizeChange(true);
        return url;
    }

    void tryBindContent(final ArticleDetailViewHolder holder, Article article, long groupId, long adId, boolean loadInCurrent) {
        if (PatchProxy.isSupport(new Object[]{holder, article, new Long(groupId), new Long(adId), new Byte(loadInCurrent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36496, new Class[]{ArticleDetailViewHolder.class, Article.class, Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, article, new Long(groupId), new Long(adId), new Byte(loadInCurrent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36496, new Class[]{ArticleDetailViewHolder.class, Article.class, Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }

        if (article.mDeleted) {
            if (!isFinishing())
                getDetailActivity().handleArticleDeleted(article);
            return;
        }

        long articleGroupId = article.mGroupId;
        long itemId = article.mItemId;
        int aggrType = article.mAggrType;
        String url = null;
        boolean supportJs = false;
        boolean transcoding = false;

        if (article.isWebType()) {
            url = article.mArticleUrl;
            supportJs = article.supportJs();
            // Transcoding applies only to non-ad pages (adId <= 0).
            transcoding = article.getTransformWeb() && adId <= 0;
        }

        if (!StringUtils.isEmpty(url)) {
            // The transcode event is sent at most once per fragment, guarded by mTranscodeSent.
            if (transcoding && !mTranscodeSent) {
                mTranscodeSent = true;
                onEvent("transcode_false");
            }
            // Ad pages, and loads forced into the current WebView, are loaded directly in the
            // WebView; other web articles fetch their wap content through the presenter first.
            if (loadInCurrent || adId > 0) {
                // Setting the same URL again would not reload the page, so about:blank is loaded
                // first to force a fresh load.
                if (url.equals(holder.webview.getUrl()))
                    LoadUrlUtils.loadUrl(holder.webview, "about:blank");

                HttpResponseData cacheData = getPresenter().getCacheWebData();

                if (null != cacheData) {
                    // A cached response is used only when it is a 200 with a non-empty end_url and
                    // points to the same page; only then is the cached URL taken.
                    if (cacheData.status == 200
                            && !StringUtils.isEmpty(cacheData.end_url)
                            && AppUtil.isSameUrl(cacheData.url, url)) {
                        url = cacheData.url;
                    }
                }
                // The intercept URL is set only for non-ad pages, the same rule that turns
                // transcoding off for ads.
                if (adId <= 0) {
                    getPresenter().setInterceptUrl(url);
                }
                url = bindWebUrl(holder, url, supportJs);
                if (loadInCurrent) {
                    // The loaded URL is stored so the WebView history can be cleared at this page.
                    holder.webview.setTag(R.id.webview_clear_history_key, url);
                }
            } else {
                holder.webview_layout.setVisibility(View.VISIBLE);
                refreshNightOverlay();
                getPresenter().loadWapContent(url, articleGroupId);
                // Progress starts at 10 while the wap content is being fetched.
                updateProgress(10);
                getPresenter().setWapLoadAction(2);
            }
        } else {
            // Articles with no web URL show no progress bar and are filled from the detail passed
            // in the params.
            mDisableProgressBar = true;
            doOnDetailLoaded(mParams.mArticleDetail);

        }

        if (holder.pageBinded) {
            long now = System.currentTimeMillis();
            // Read status is refreshed only if the article was marked read within the last 60 000
            // ms.
            if (article != null && now - article.mReadTimestamp < 60 * 1000) {
                updateReadStatus(article);
            }
            // Only the first bind starts the stay-page timer; later binds keep the original start
            // time and ids.
            if (mStartStayPageTime <= 0) {
                setStartStayPageTime(now);
                mStayPageIdInfo = new ItemIdInfo(articleGroupId, itemId, aggrType);
                mStayPageAdId = adId;
            }
        }
        holder.info_holder.bindItem(article);

        // The first bind defers loading info and comments by 1000 ms through mDelayInitTask; once
        // that has run, later binds load them at once.
        if (isDelayInited) {
            tryLoadInfo();
            tryLoadComments();
        } else {
            HandlerUtils.safePostDelay(this, mHandler, mDelayInitTask, 1000);
        }
    }

    private void sendBindWebViewContentEvent(String content, Article article) {
        if (PatchProxy.isSupport(new Object[]{content, article}, this, changeQuickRedirect, false, 36497, new Class[]{String.class, Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content, article}, this, changeQuickRedirect, false, 36497, new Class[]{String.class, Article.class}, Void.TYPE);
            return;
        }
        // Ids are logged as strings. The preload helper status is added only when a helper exists.
        // A JSON failure drops the event.
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("content_length", content.length());
            extraJson.put("is_preload", isWebViewPreload);
            extraJson.put("item_id", String.valueOf(article.mItemId));
            extraJson.put("group_id", String.valueOf(article.mGroupId));
            if (mWebViewPreloadHelper != null) {
                extraJson.put("web_view_preload_helper_status", mWebViewPreloadHelper.getStatus());
            }
            AppLogNewUtils.onEventV3("article_detail_bind_web_view_content", extraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void bindWebViewContent(ArticleDetailViewHolder holder, String content, String extraInfo) {
        if (PatchProxy.isSupport(new Object[]{holder, content, extraInfo}, this, changeQuickRedirect, false, 36498, new Class[]{ArticleDetailViewHolder.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, content, extraInfo}, this, changeQuickRedirect, false, 36498, new Class[]{ArticleDetailViewHolder.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (holder == null || this.mArticle == null) {
            return;
        }
        // The token goes into baseUrl further down, so every bind gets a different base URL from
        // the one before it. pageFinished is cleared here so the coming load starts from an
        // unfinished state.
        boolean pageFinished = holder.pageFinished;
        holder.pageFinished = false;
        holder.pageBinded = true;
        holder.token++;
        holder.webview_layout.setVisibility(View.VISIBLE);
        Article article = mArticle;
        if (article == null) {
            return;
        }

        updateReadStatus(article);
        tryStartStayPage(holder);
        initTitleLogo();

        // This adds category_name and log_pb to the page's extra data. If extraInfo is not valid
        // JSON it is passed on unchanged.
        if (!StringUtils.isEmpty(extraInfo)) {
            try {
                JSONObject extraJson = new JSONObject(extraInfo);
                extraJson.put("category_name", mCategoryName);
                extraJson.put("log_pb", mParams.mLogPbStr);
                extraInfo = extraJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        sendBindWebViewContentEvent(content, article);

        // The preload path hands the content to the preload helper and returns early. No HTML is
        // built, and the helper's base URL is recorded in its place.
        if (isWebViewPreload) {
            getPresenter().setArticleGroupId(article.getGroupId());
            isWaitDomReady = true;
            // The error view is dismissed and the root shown only when setContent returns true and
            // the fragment is still attached to a NewDetailActivity.
            if (mWebViewPreloadHelper.setContent(mContext, holder.webview_layout, getPresenter(), content, extraInfo, mArticle, mParams.mArticleDetail, getPresenter().isPictureGroupArticle())) {

                NewDetailActivity detailActivity = getDetailActivity();
                if (detailActivity != null) {
                    detailActivity.dismissErrorView();
                    mRootView.setVisibility(View.VISIBLE);
                }
            }
            mHasLocalDataBinded = true;
            setWebUrl(ArticleWebViewPreloadHelper.Companion.getBASEURL());
            bindSerialData();
            return;
        }
        String baseUrl = "file:///android_asset/article/?item_id=" + article.mGroupId + "&token=" + holder.token;

        String jsFolder = mAppData.getLocalJsPath() + "/v55";
        File localJsFolder = new File(jsFolder);
        String prefix = "v55/";
        // The prefix is chosen in this order. The bundled asset path comes first, a downloaded
        // folder replaces it if that folder exists, and in debug mode a front-end host wins over
        // both. Without a host, the inside-js setting goes back to the bundled assets even when a
        // downloaded folder exists.
        if (localJsFolder.exists()) {
            prefix = "file://" + jsFolder + "/";
        }
        if (DebugUtils.isDebugMode(getContext())) {
            String host = AppData.inst().getFEArticleHost();
            if (!StringUtils.isEmpty(host)) {
                prefix = host + "/" + "v55/";
            } else if (LocalSettings.isDetailUseInsideJs()) {
                // use the js bundled in the assets
                prefix = "v55/";
            }
        }
        String androidPath = prefix + "js/" + "android.js";
        String cssPath = prefix + "css/" + "android.css";
        String libPath = prefix + "js/" + "lib.js";

        StringBuilder sbData = new StringBuilder();
        if (Logger.debug()) {
            Logger.v(TAG, "bindContent for " + article.mGroupId + " " + prefix);
        }
        boolean showAvatar = true;
        String loadImage = null;
        String imageUrl = null;
        int useWifiFlag = mAppData.getLoadImagePref();
        boolean loadImage4G = mAppData.getAbSettings().isLoadImage4G();
        com.bytedance.common.utility.NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(mContext);
        // No network gives "none" with no avatars. Wi-Fi, image pref 1, or 4G with the 4G switch
        // on gives "origin". Any other case gives "none" with no avatars when the pref is 2, and
        // "thumb" otherwise.
        if (networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.NONE) { // 无网络
            loadImage = "none";
            showAvatar = false;
        } else if (networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.WIFI
                || useWifiFlag == 1
                || (networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.MOBILE_4G && loadImage4G)) {
            loadImage = "origin";
        } else {
            if (useWifiFlag == 2) {
                loadImage = "none";
                showAvatar = false;
            } else {
                loadImage = "thumb";
            }
        }
        // Content size change is watched only in thumb mode.
        holder.webview_layout.setEnableDetectContentSizeChange("thumb".equals(loadImage));
        int digg = article.mUserDigg ? 1 : 0;
        int bury = article.mUserBury ? 1 : 0;
        String fontSize = getFontSize(mFontSizePref);

        sbData.append("<html><head>");
        /* -- 适应手机宽度情况，此处不可更改 -- */
        sbData.append("<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0\" >\n");
        // Night mode is marked twice, by this meta tag and by the "night" body class further down.
        if (mAppData.isNightModeToggled()) {
            sbData.append("<meta name=\"night_mode\" content=\"1\" >\n");
        }
        sbData.append("<meta name=\"show_avatar\" content=\"").append((showAvatar ? 1 : 0)).append("\" >\n");
        sbData.append("<meta name=\"show_video\" content=\"").append((NetworkUtils.isNetworkAvailable(mContext) ? 1 : 0)).append("\" >\n");
        sbData.append("<meta name=\"load_image\" content=\"").append(loadImage).append("\" >\n");
        sbData.append("<meta name=\"digg_count\" content=\"").append(mArticle.mDiggCount).append("\" >\n");
        sbData.append("<meta name=\"bury_count\" content=\"").append(mArticle.mBuryCount).append("\" >\n");
        sbData.append("<meta name=\"user_digg\" content=\"").append(digg).append("\" >\n");
        sbData.append("<meta name=\"user_bury\" content=\"").append(bury).append("\" >\n");

        sbData.append("<meta name=\"font_size\" content=\"").append(fontSize).append("\" >\n");
        sbData.append("<meta name=\"group_id\" content=\"").append(mArticle.mGroupId).append("\" >\n");
        sbData.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(cssPath).append("\" />\n");

        // image provider prefix for the page's images
        int aid = mAppData.getAppContext().getAid();
        // The image provider prefix applies only when aid is positive and not 13. The local
        // package always uses its own provider authority, whatever the aid.
        if (aid != 13 && aid > 0) {
            imageUrl = "content://com.ss.android.article.base.ImageProvider" + aid + "/";
        }
        if ("com.ss.android.article.local".equals(mContext.getPackageName())) {
            imageUrl = "content://" + ImageProvider.getAuthorities(mContext) + "/";
        }

        int lazyLoadPolicy = mAppData.getLazyLoadPolicy();
        int closeLazyLoad = 0;
        // Policy 1 turns lazy loading off only on Wi-Fi. Policy 2 turns it off on Wi-Fi or 3G. Any
        // other policy, and 4G under policy 2, keep it on.
        if (lazyLoadPolicy == 1 || lazyLoadPolicy == 2) {
            if (lazyLoadPolicy == 2) {
                if (networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.MOBILE_3G || networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.WIFI) {
                    closeLazyLoad = 1;
                }
            }
            if (lazyLoadPolicy == 1) {
                if (networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.WIFI) {
                    closeLazyLoad = 1;
                }
            }
        }

        // The inline script block is emitted only when it has at least one variable to set.
        if (imageUrl != null || closeLazyLoad != 0) {
            sbData.append("<script type=\"text/javascript\">\n");
            if (imageUrl != null) {
                sbData.append("  var url_prefix = \"" + imageUrl + "\";\n");
            }
            if (closeLazyLoad != 0) {
                sbData.append("  var close_lazyload = true;\n");
            }
            sbData.append("</script>\n");
        }
        sbData.append("</head>");
        // The body font class is "font_" plus the part of fontSize before the first "_". A value
        // without "_" is used whole, so "x" gives "font_x".
        String[] settings = fontSize.split("_");
        String fontClass = "";
        if (settings != null && settings.length > 0) {
            fontClass = "font_" + settings[0];
        }
        if (mAppData.isNightModeToggled()) {
            sbData.append("<body class=\"night ").append(fontClass).append("\">");
        } else {
            sbData.append("<body class=\"").append(fontClass).append("\">");
        }
        // The article content is inserted into the body as raw HTML.
        sbData.append(content);

        // append extra h5_extra
        if (!StringUtils.isEmpty(extraInfo)) {
            JSONObject extraJsonObject = null;
            try {
                extraJsonObject = new JSONObject(extraInfo);
                extraJsonObject.put("is_subscribed",
                        getPresenter().isUserFollowing(mParams.mArticleDetail.mMediaId,
                                mArticle.isSubscribed()));
                // A media id of 0 is excluded, so an unset id on both sides does not count as
                // authorship.
                extraJsonObject.put("is_author",
                        mSpipe.isLogin() && (mSpipe.getPgcMediaId() == mParams.mArticleDetail.mMediaId) && (mParams.mArticleDetail.mMediaId != 0));
                extraJsonObject.put("gid", mArticle.mGroupId);
                extraJsonObject.put("item_id", mArticle.mItemId);

                // 添加h5 font等设置项
                String h5Settings = mAppData.getAppSettings().getH5Settings();
                if (!StringUtils.isEmpty(h5Settings)) {
                    JSONObject h5SettingsObject = new JSONObject(h5Settings);
                    h5SettingsObject.put("user_verify_info_conf", mAppData.getAppSettings().getUserAuthInfoConfig());
                    extraJsonObject.put("h5_settings", h5SettingsObject.toString());
                }
                final Context appContext = mContext.getApplicationContext();
                if (appContext instanceof AbsApplication) {
                    extraJsonObject.put("ab_client", ((AbsApplication)appContext).getAbClient());
                }
                extraJsonObject.put("is_gallery", getPresenter().isPictureGroupArticle());

                // pay_status is sent only together with novel_data.
                if (!TextUtils.isEmpty(mParams.mArticleDetail.mSerialDataJson)) {
                    extraJsonObject.put("novel_data", new JSONObject(mParams.mArticleDetail.mSerialDataJson));
                    extraJsonObject.put("pay_status", new JSONObject(ArticleDetail.PayStatus.toFakePayStatus()));
                }
                if (mIsBackupType && isArticleAllowTrans() && isShowTopSubscribe) {
                    extraJsonObject.put("hideFollowButton", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The h5_extra, custom_style and zz_comments globals are written before lib.js and
            // android.js. Scripts run in document order, so the globals exist by the time those
            // files read them.
            sbData.append("<script type=\"text/javascript\">window.h5_extra = ")
                    .append(extraJsonObject == null ? extraInfo : extraJsonObject.toString())
                    .append("; </script>");
        }

        String styleJson = DetailStyleConfig.getConfigString();
        if (!StringUtils.isEmpty(styleJson)) {
            sbData.append("<script type=\"text/javascript\">window.custom_style = ")
                    .append(styleJson)
                    .append("; </script>");
        }

        if (mArticle.mZZCommentList != null && !mArticle.mZZCommentList.isEmpty()) {
            JSONArray zzJarr = new JSONArray();
            for (CommentItem commentItem : mArticle.mZZCommentList) {
                zzJarr.put(commentItem.toZZJsonObject());
            }
            sbData.append("<script type=\"text/javascript\">window.zz_comments = ")
                    .append(zzJarr.toString())
                    .append("; </script>");
        }

        sbData.append("<script type=\"text/javascript\" src=\"").append(libPath).append("\">").append("</script>");
        sbData.append("<script type=\"text/javascript\" src=\"").append(androidPath).append("\" >").append("</script>");
        sbData.append("</body></html>");

        // baseUrl is also passed as the history URL and saved under the clear-history tag, which
        // ties this load to that URL.
        holder.webview.loadDataWithBaseURL(baseUrl, sbData.toString(), "text/html", "utf-8", baseUrl);
        holder.webview.setTag(R.id.webview_transform_key, Boolean.TRUE);
        holder.webview.setTag(R.id.webview_client_transform_key, null);
        holder.webview.setTag(R.id.webview_support_js, null);
        holder.webview.setTag(R.id.webview_clear_history_key, baseUrl);
        // Both bind paths end by marking local data as bound and binding the serial catalog.
        mHasLocalDataBinded = true;
        setWebUrl(baseUrl);
        bindSerialData();
    }

    private void bindSerialData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36499, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36499, new Class[0], Void.TYPE);
            return;
        }
        // A ViewStub can be inflated only once and then leaves the layout. The inflated catalog is
        // therefore cached and reused, and it starts invisible.
        if (mParams.mArticleDetail.mSerialData != null) {
            if (mCatalogLayout == null) {
                ViewStub serialViewStub = (ViewStub) findViewById(R.id.serial_catalog_view_stub);
                mCatalogLayout = (SerialCatalogView) serialViewStub.inflate();
                mCatalogLayout.setVisibility(View.INVISIBLE);
            }
            mCatalogLayout.bindSerial(mParams.mArticleDetail.mSerialData, mGroupId, mItemId);
        }
    }

    void tryLoadInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36500, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36500, new Class[0], Void.TYPE);
            return;
        }
        Article article = mParams.mArticle;
        if (article == null) {
            return;
        }

        ArticleInfo articleInfo = getPresenter().getInfoFromCache(article.mGroupId);
        boolean needLoadInfo = true;
        long currentTime = System.currentTimeMillis();
        if (articleInfo != null) {
            // Cached info younger than 10 * 60 * 1000 = 600000 ms (ten minutes) is used as is. A
            // load is also skipped when no network is available.
            if ((currentTime - articleInfo.fetchTime) <= 10 * 60 * 1000) {
                needLoadInfo = false;
            }
        }
        if (needLoadInfo && NetworkUtils.isNetworkAvailable(mContext)) {
            // When mFromApn is set, the log label is "apn" in place of the detail source label.
            String logLabel = mParams.mFromApn ? "apn" : mParams.mDetailSrcLabel;
            getPresenter().loadArticleInfo(article.getItemKey(), article, logLabel);
        }
    }

    void updateReadStatus(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36501, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36501, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        if (article == null) {
            return;
        }
        // The timestamp is set on the article even when no DBHelper is available. In that case the
        // database and the feed card are not updated.
        article.mReadTimestamp = System.currentTimeMillis();
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        if (dbHelper == null) {
            return;
        }
        dbHelper.updateReadStatus(article);
        updateCardArticleReadStatus(article);
    }

    private void updateCardArticleReadStatus(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36502, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36502, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        // A negative card position means there is no card to update. The size check below guards
        // the same index against a shorter feed list.
        if (FeedHelper.footerClickedCardPositionInFeed < 0 || article == null) {
            return;
        }
        if (mAppData == null) {
            return;
        }
        IArticleMainActivity iArticleMainActivity = mAppData.getIMainActivity();
        if (iArticleMainActivity == null) {
            return;
        }
        MainContext mainContext = iArticleMainActivity.getTabFragmentMainContext();
        if (mainContext == null) {
            return;
        }
        List<CellRef> list = new ArrayList<>();
        mainContext.getCurrentList(-1, list);
        if (list.size() <= FeedHelper.footerClickedCardPositionInFeed) {
            return;
        }
        CellRef cellRef = list.get(FeedHelper.footerClickedCardPositionInFeed);
        if (cellRef == null || cellRef.articleList == null || cellRef.articleList.size() == 0) {
            return;
        }
        // Only the first card entry with a matching group id is stamped and refreshed.
        for (int i = 0; i < cellRef.articleList.size(); ++i) {
            CellRef item = cellRef.articleList.get(i);
            if (item.article.mGroupId == article.mGroupId) {
                item.article.mReadTimestamp = System.currentTimeMillis();
                FeedHelper.updateCardArticleReadStatus(getContext(), cellRef, i);
                return;
            }
        }
    }

    private void handleNatantLevel(ArticleDetailViewHolder holder, Article article) {
        if (PatchProxy.isSupport(new Object[]{holder, article}, this, changeQuickRedirect, false, 36503, new Class[]{ArticleDetailViewHolder.class, Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, article}, this, changeQuickRedirect, false, 36503, new Class[]{ArticleDetailViewHolder.class, Article.class}, Void.TYPE);
            return;
        }
        if (mHolder == null) {
            return;
        }
        // Scroll-over is disabled only for a natant article. A null article leaves it enabled.
        boolean isNatantLevel = article != null && article.isNatant();
        mHolder.webview_layout.setDisableScrollOver(isNatantLevel);
    }

    private void initOrNewCommentAdapter(ArticleDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36504, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36504, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }
        // The old adapter is paused and then destroyed before it is replaced, so it stops its
        // work. Afterwards the holder and mCommentAdapter both refer to the new adapter.
        if (holder.commentAdapter != null) {
            holder.commentAdapter.onPause();
            holder.commentAdapter.onDestroy();
        }
        holder.commentAdapter = mCommentAdapter = new NewCommentAdapter(mContext, this, mDiggAnimationView, mImpressionManager, mCommentImpressionGroup);
        holder.commentAdapter.setArticle(getCurrentItem());
        holder.commentAdapter.setListView(holder.listview);
        holder.commentAdapter.setArticleCommentListener(this);
        holder.commentAdapter.setShouldGoTopicDetail(true);
        // Category and log extras are set only when params exist. Without them the adapter keeps
        // its defaults.
        if (mParams != null) {
            holder.commentAdapter.setCategory(mParams.mCategoryName);
            holder.commentAdapter.setLogJsonExtra(generateCommonLogExtra(mParams));
        }
        holder.commentAdapter.setFromPage("detail_article_comment");
        holder.commentAdapter.mAdId = getCurrentAdId();
        // The adapter is attached to the list only after it is fully configured.
        holder.listview.setAdapter(holder.commentAdapter);
    }

    private JSONObject generateCommonLogExtra(DetailParams detailParams) {
        if (PatchProxy.isSupport(new Object[]{detailParams}, this, changeQuickRedirect, false, 36505, new Class[]{DetailParams.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{detailParams}, this, changeQuickRedirect, false, 36505, new Class[]{DetailParams.class}, JSONObject.class);
        }
        // The same object is reused on every call. putOpt skips null values, so a key from an
        // earlier call keeps its old value when the new one is null.
        if (logJsonExtra == null) {
            logJsonExtra = new JSONObject();
        }
        try {
            logJsonExtra.putOpt("comment_report_rich_text_click", false);
            logJsonExtra.putOpt("category_name", detailParams.mCategoryName);
            logJsonExtra.putOpt("enter_from", detailParams.mEnterFrom);
            logJsonExtra.putOpt("group_id", mGroupId);
            logJsonExtra.putOpt("log_pb", detailParams.mLogPbStr);

            // A log_pb that is not valid JSON throws here. The keys already put stay, and only
            // group_source is left out.
            if (!TextUtils.isEmpty(detailParams.mLogPbStr)) {
                JSONObject logPbJsonObj = new JSONObject(detailParams.mLogPbStr);
                logJsonExtra.putOpt("group_source", logPbJsonObj.optString("group_source"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logJsonExtra;
    }

    @Override
    public void handleBackBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36506, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36506, new Class[0], Void.TYPE);
            return;
        }
        // Set before back handling runs, so the handling code already sees that the toolbar button
        // caused it.
        mIsBackBtnClicked = true;
        this.onBackPressed();
    }

    @Override
    public void handleCloseAllWebpageBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36507, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36507, new Class[0], Void.TYPE);
            return;
        }
        // Set before doOnBackPressed runs, for the same reason.
        mIsCloseBtnClicked = true;
        doOnBackPressed(false);
    }

    @Override
    public void handleInfoBackBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36508, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36508, new Class[0], Void.TYPE);
        } else {
            toggleInfo();
        }
    }

    @Override
    public void handleWriteCommentClicked(boolean isComment) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isComment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36509, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isComment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36509, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // The event is logged under "comment" while the comment list is shown, and through onEvent
        // otherwise.
        if (isCommentShown()) {
            MobClickCombiner.onEvent(getContext(), "comment", "write_button");
        } else {
            onEvent("write_button");
        }
        handleWriteComment(isComment);

        // The hot comment bubble is paused while the comment editor is open.
        if (hotCommentBubblePopupWindow != null && hotCommentBubblePopupWindow.isShowing()) {
            pauseShowBottomBubbleComment();
        }

        // A logging failure is caught here, so it never stops the write action that already ran.
        try {
            JSONObject commentPostJsonObj = new JSONObject();
            commentPostJsonObj.put("group_id", mParams.mGroupId);
            commentPostJsonObj.put("item_id", mParams.mItemId);
            commentPostJsonObj.put("enter_from", mParams.mEnterFrom);
            commentPostJsonObj.put("category_name", mParams.mCategoryName);
            commentPostJsonObj.put("stay_time", getStaytime());
            commentPostJsonObj.put("tab_name", "homepage");
            commentPostJsonObj.put("comment_post", true);
            AppLogNewUtils.onEventV3("rt_comment", commentPostJsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleCommentBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36510, new Class[0], Void.TYPE);
            return;
        }
        // Both flags are set before handleViewComment, so they are already true while it runs.
        mIsClickCommentBtn = true;
        hasGoToCommentClicked = true;
        handleViewComment();
        // A logging failure is caught here, so it never affects the comment view action above.
        try {
            JSONObject commentViewJsonObj = new JSONObject();
            commentViewJsonObj.put("group_id", mParams.mGroupId);
            commentViewJsonObj.put("item_id", mParams.mItemId);
            commentViewJsonObj.put("enter_from", mParams.mEnterFrom);
            commentViewJsonObj.put("category_name", mParams.mCategoryName);
            commentViewJsonObj.put("stay_time", getStaytime());
            commentViewJsonObj.put("tab_name", "homepage");
            commentViewJsonObj.put("comment_view", true);
            AppLogNewUtils.onEventV3("rt_comment", commentViewJsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleRepostBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36511, new Class[0], Void.TYPE);
            return;
        }
        if (mArticle != null && mArticle.mAdId <= 0 && !mArticle.isWebType()) {
            getPresenter().getDetailParams().isPictureGroupArticle();
        }
    }

    @Override
    public void onPostSuccess(String uuid, CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{uuid, item}, this, changeQuickRedirect, false, 36512, new Class[]{String.class, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uuid, item}, this, changeQuickRedirect, false, 36512, new Class[]{String.class, CommentItem.class}, Void.TYPE);
            return;
        }
        // Posts can finish after the page is closing or the views are gone. In that case the
        // result is dropped.
        if (isFinishing()) {
            return;
        }
        ArticleDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }
        Article article = mArticle;
        if (article != null && item != null) {
            boolean judgeByGroupItemId = (article.mGroupId == item.mGroupId && article.mItemId == item.mItemId);
            // When group id and item id both match, the comment is accepted; otherwise it is
            // accepted only if the article's item key equals the comment's key.
            if ((judgeByGroupItemId ? !judgeByGroupItemId : !article.getItemKey().equals(item.key))) {
                return;
            }
            if (StringUtils.isEmpty(item.mContent)) {
                return;
            }
            TabCommentInfo commentInfo = instanceCommentInfo(mGroupId, holder);
            TabCommentListData curTabData = commentInfo.mTabCommentList[commentInfo.mTabIndex];
            // The new comment goes to the head of both tabs, so switching tabs shows it without
            // reloading.
            curTabData.mList.add(0, CommentCell.trans(item));
            // A negative total means the count is not known, and it is left as is rather than
            // turned into a wrong number.
            if (curTabData.mTotalNumber >= 0) {
                ++curTabData.mTotalNumber;
            }

            // This assumes exactly two tabs: the other tab is 1 when the current one is 0, and 0
            // otherwise.
            TabCommentListData otherTabData = commentInfo.mTabCommentList[commentInfo.mTabIndex == 0 ? 1 : 0];
            otherTabData.mList.add(0, CommentCell.trans(item));
            if (otherTabData.mTotalNumber >= 0) {
                ++otherTabData.mTotalNumber;
            }

            ++article.mCommentCount;
            // The adapter is only refreshed when the holder is still showing this comment info.
            if (holder.commentInfo == commentInfo) {
                holder.info_holder.setSofaVisible(false);
                holder.commentAdapter.setList(curTabData.mList);
                holder.commentAdapter.setNewCommentAdded();
                holder.commentAdapter.setNewCommentId(item.mId);
                holder.commentAdapter.notifyDataSetChanged();

                reloadArticle(article);
            }
            toggleInfo(true, 2, true);
            // js回调
            if (mJsCommentReqId > 0) {
                getPresenter().checkCommentCallback(mJsCommentReqId, item.mId);
            }
        }
    }

    private void showProfileGuideDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36513, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36513, new Class[0], Void.TYPE);
            return;
        }
        if (mHolder == null || mHolder.listview == null || mHolder.commentAdapter == null ||
                mHolder.commentAdapter.getList() == null || isFinishing()) {
            return;
        }
        int cellY = -1;
        int pos = -1;
        int headerViewsCount = mHolder.listview.getHeaderViewsCount();
        int adapterSize = mHolder.commentAdapter.getList().size();
        int childCount = mHolder.listview.getChildCount();

        int firstVisibleItem = mHolder.listview.getFirstVisiblePosition();
        int startPosition = Math.max(firstVisibleItem - headerViewsCount, 0);

        int patchUp = 0;
        if (firstVisibleItem < headerViewsCount) {
            patchUp = headerViewsCount - firstVisibleItem;
        }

        // 查找当前可见区域内当前用户自己的评论
        for (int i = 0; i < childCount; i++) {
            int adapterIndex = startPosition + i;
            // Clamped so the visible child count never indexes past the end of the comment list.
            int closestIndex = Math.min(adapterIndex, adapterSize - 1);
            CommentCell cell = mHolder.commentAdapter.getList().get(closestIndex);
            if (cell.comment.mUserId == SpipeData.instance().getUserId()) {
                // When header views are still on screen, the first comment row sits that many
                // children further down. For example, with 2 headers and first visible position 0,
                // comment i is child i + 2.
                int patchIndex = i + patchUp;
                // Clamped for the same reason on the child side, so getChildAt never goes past the
                // last visible child.
                int closestPatchIndex = Math.min(patchIndex, childCount - 1);
                View view = mHolder.listview.getChildAt(closestPatchIndex);
                // The row counts as on screen while its top plus 50dp is not above the list top,
                // so a row mostly scrolled off is still found.
                cellY = (int) (view.getTop() + UIUtils.dip2Px(getActivity(), 50f));
                if (cellY >= 0) {
                    pos = i;
                    break;
                }
            }
        }

        if (pos < 0) {
            return;
        }

        // 去除在屏幕下以满屏35%之上的用户评论
        if (cellY + getTitlebarHeight() > UIUtils.getScreenHeight(getActivity()) * 0.35) {
            return;
        }

    }


    @Override
    public void handleJsComment(String uuid, String content, long groupId, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{uuid, content, new Long(groupId), Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, 36514, new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uuid, content, new Long(groupId), Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, 36514, new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!isActive()) {
            return;
        }
        ArticleDetailViewHolder holder = mHolder;
        Article article = mArticle;
        if (holder == null || article == null || mSpipe == null || mDetailHelper == null) {
            return;
        }
        // Stored before writing, so onPostSuccess can pass the id back to JS when the post
        // succeeds.
        mJsCommentReqId = requestCode;
        mDetailHelper.writeComment(CommentItem.getText4Repost(mSpipe, uuid, content), groupId, true, false);
    }

    void doShowComments(ArticleDetailViewHolder holder, TabCommentInfo comment_info) {
        if (PatchProxy.isSupport(new Object[]{holder, comment_info}, this, changeQuickRedirect, false, 36515, new Class[]{ArticleDetailViewHolder.class, TabCommentInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, comment_info}, this, changeQuickRedirect, false, 36515, new Class[]{ArticleDetailViewHolder.class, TabCommentInfo.class}, Void.TYPE);
            return;
        }
        if (holder != null && comment_info != null) {
            // An empty tab hides the footer and shows the sofa (empty-comments) view. Otherwise
            // "load more" appears only while the tab has more pages.
            if (comment_info.mTabCommentList[comment_info.mTabIndex].isNoComments()) {
                holder.commentFooter.hide();

                holder.info_holder.setSofaVisible(true);
            } else {
                holder.commentFooter.setMoreText(R.string.ss_load_more_comment);
                if (comment_info.mTabCommentList[comment_info.mTabIndex].mHasMore) {
                    holder.commentFooter.showMore();
                } else {
                    holder.commentFooter.hide();
                }

                holder.info_holder.setSofaVisible(false);
            }
            // The loading state takes precedence. The no-network footer shows only when nothing is
            // loading.
            if (comment_info.mLoadingComments[comment_info.mTabIndex]) {
                holder.commentFooter.showLoading();
            } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                holder.commentFooter.showNoNetViewComment();
            }
            holder.commentAdapter.setList(comment_info.mTabCommentList[comment_info.mTabIndex].mList);
            holder.commentAdapter.notifyDataSetChanged();
        }
    }

    private void loadMoreComment(int tabIndex) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tabIndex)}, this, changeQuickRedirect, false, 36516, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tabIndex)}, this, changeQuickRedirect, false, 36516, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ArticleDetailViewHolder detail_holder = mHolder;
        if (detail_holder == null) {
            return;
        }

        Article article = mArticle;
        if (article == null) {
            detail_holder.commentFooter.hide();
            return;
        }

        // Read before it is set to true below, so the first call can tell that comments have not
        // been viewed yet.
        boolean view_comments = detail_holder.view_comments;

        detail_holder.view_comments = true;

        TabCommentInfo comment_info = instanceCommentInfo(article.mGroupId, detail_holder);

        // A load is already running for the current tab, so no second request is sent.
        if (comment_info.mLoadingComments[comment_info.mTabIndex]) {
            return;
        }

        TabCommentListData cur_list = comment_info.mTabCommentList[tabIndex];

        // The first page, 20 comments from offset 0, goes through the presenter. Later pages run
        // on a TabCommentThread whose result is posted to mHandler.
        if (!cur_list.isHasInited()) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                TabCommentQueryObj commentQueryObj = new TabCommentQueryObj(comment_info.mTabCommentList[tabIndex].increaseAndGetRequestId(), article, tabIndex, 0, 20, 0L);

                getPresenter().loadComment(commentQueryObj.createRequestKey(), commentQueryObj);
                // Marked as loading right after the request, so repeated calls return early until
                // the result arrives.
                comment_info.mLoadingComments[comment_info.mTabIndex] = true;
                detail_holder.commentFooter.showLoading();
            } else {
                showNoNetViewComment();
            }
            return;
        }

        if (article.mGroupId != comment_info.mItemId) {
            detail_holder.commentFooter.hide();
            return;
        }

        // The first entry into comments with an empty adapter only shows the cached data, and does
        // not fetch more.
        if (!view_comments && detail_holder.commentAdapter.isAllSectionEmpty()) {
            doShowComments(detail_holder, comment_info);
            // enter_comment is sent at most once per holder. finish_comment below works the same
            // way.
            if (!detail_holder.sent_enter_comment) {
                detail_holder.sent_enter_comment = true;
                sendEventWithSrc("enter_comment", article, mParams.mAdId);
            }
            return;
        }

        if (cur_list.isNoComments()) {
            detail_holder.commentFooter.hide();
            return;
        }

        if (comment_info.mLoadingComments[tabIndex]) {
            detail_holder.commentFooter.showLoading();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            showNoNetViewComment();
        } else {
            MobClickCombiner.onEvent(getContext(), "detail", "comment_loadmore");
            // Marked before the thread starts, so a second scroll to the footer cannot start a
            // duplicate page request.
            comment_info.mLoadingComments[tabIndex] = true;
            detail_holder.commentFooter.showLoading();
            int offset = cur_list.offset;

            // Each request gets a fresh id from the tab's list data, and the next page starts at
            // the list's current offset.
            TabCommentQueryObj commentQueryObj = new TabCommentQueryObj(cur_list.increaseAndGetRequestId(), article, tabIndex, offset, 20, 0L);
            TabCommentThread commentThread = new TabCommentThread(mContext, mHandler, commentQueryObj);
            commentThread.start();

            if (!detail_holder.sent_finish_comment) {
                detail_holder.sent_finish_comment = true;
                sendEventWithSrc("finish_comment", article, mParams.mAdId);
            }
        }
    }

    void onMyScrollViewScrolled(ArticleDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36517, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36517, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
            return;
        }
        if (holder == null || holder.info_holder == null) {
            return;
        }
        // Impressions are checked again on every scroll, so anything that scrolls into view gets
        // logged.
        handleTagImpression(holder);
        handleLikeShareImpression(holder);
        handleAdImpression(holder);
        handleCommentListImpression(holder);
        handleRelatedNewsImpression(holder);

        if (holder.info_holder != null) {
            holder.info_holder.onScroll(mListViewVisibleRange);
        }
    }

    private void setStartStayPageTime(long startStayPageTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startStayPageTime)}, this, changeQuickRedirect, false, 36518, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startStayPageTime)}, this, changeQuickRedirect, false, 36518, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mStartStayPageTime = startStayPageTime;
        // Resetting here makes comment reading time count from the same start as the page stay
        // time.
        if (mCommentDurationRecorder != null) {
            mCommentDurationRecorder.reset(false);
        }
    }

    @Override
    public long getCommentDurationAndReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36519, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36519, new Class[0], Long.TYPE)).longValue();
        }

        // Returns 0 when no recorder exists.
        return mCommentDurationRecorder != null ? mCommentDurationRecorder.getTotalDurationAndReset() : 0;
    }

    @Override
    public void onCheckCommentEnterOrExitEvent(boolean isEnter) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isEnter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36520, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isEnter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36520, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mCommentDurationRecorder != null) {
            if (isEnter) {
                mCommentDurationRecorder.markExit();
            } else {
                if (checkIsEnterCommentRegion()) {
                    mCommentDurationRecorder.markEnter();
                } else {
                    mCommentDurationRecorder.markExit();
                }
            }
        }
    }

    @Override
    public boolean checkIsEnterCommentRegion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36521, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36521, new Class[0], Boolean.TYPE)).booleanValue();
        }

        boolean isEnter = false;

        // Without the web view layout or info holder, the region is never counted as entered.
        if (mHolder != null && mHolder.webview_layout != null && mHolder.info_holder != null) {
            int[] webviewLocation = new int[2];
            int[] clientRect = new int[2];
            mHolder.webview_layout.getLocationInWindow(webviewLocation);
            mHolder.webview_layout.getLocationOnScreen(clientRect);
            int bottom = webviewLocation[1] + mHolder.webview_layout.getHeight();
            // Set to MAX_VALUE so that, when the second header is not shown, height stays
            // MAX_VALUE and the height < bottom test can never pass.
            webviewLocation[1] = Integer.MAX_VALUE;
            int height = Integer.MAX_VALUE;
            if (mHolder.info_holder.mSecondHeaderContent != null && mHolder.info_holder.mSecondHeaderContent.isShown()) {
                //只有当second_header真正显示后，才记录它的bottom Y
                mHolder.info_holder.mSecondHeaderContent.getLocationInWindow(webviewLocation);
                height = webviewLocation[1] + mHolder.info_holder.mSecondHeaderContent.getHeight();
            }
            ListView listView = mHolder.listview;
            // The comment region counts as entered when the second header's bottom is above the
            // web view's bottom, or when the list has scrolled past all its header views.
            if (height < bottom || (listView != null && listView.isShown() && listView.getFirstVisiblePosition() - listView.getHeaderViewsCount() >= 0)) {
                isEnter = true;
            }
        }

        return isEnter;
    }

    private void handleCommentListImpression(ArticleDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36522, new Class[]{ArticleDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36522, new Class[]{ArticleDetailViewHolder.class}, void.class);
            return;
        }
        // Runs before the guards below, so the enter/exit check happens even when the holder is
        // missing or enter_comment was already sent.
        onCheckCommentEnterOrExitEvent(false);
        if (holder == null || holder.webview_layout == null || holder.info_holder == null || holder.sent_enter_comment) {
            return;
        }
        Article textArticle = mArticle;
        if (textArticle == null) {
            return;
        }
        int webViewLocationTop;
        int secondHeaderLocationBottom;
        int[] loc = new int[2];
        holder.webview_layout.getLocationInWindow(loc);
        // Despite its name, this is the bottom edge of the web view in window coordinates. For
        // example, top 100 plus height 2000 gives 2100.
        webViewLocationTop = loc[1] + holder.webview_layout.getHeight();
        loc[1] = Integer.MAX_VALUE;
        if (holder.info_holder.mSecondHeaderContent != null && holder.info_holder.mSecondHeaderContent.isShown()) {
            holder.info_holder.mSecondHeaderContent.getLocationInWindow(loc);
            secondHeaderLocationBottom = loc[1] + holder.info_holder.mSecondHeaderContent.getHeight();
        } else {
            secondHeaderLocationBottom = Integer.MAX_VALUE;
        }
        // Fires once the second header has scrolled above the web view's bottom edge. A hidden
        // second header yields Integer.MAX_VALUE, so the event never fires while it is not shown.
        if (secondHeaderLocationBottom < webViewLocationTop && mSendEnterCommentEvent) {
            // Set before sending so enter_comment is sent at most once per holder, even if the
            // page keeps scrolling.
            holder.sent_enter_comment = true;
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("action", mIsClickCommentBtn ? "click" : "pull");
                extJson.put("source", "article");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEventWithSrc("enter_comment", textArticle, mParams.mAdId, extJson);
            if (!mAppData.isLoginCommentFirst()) {
                checkShowLoginDlg(mContext);
            }
            mHasViewedComment = true;
        }
    }

    /**
     * Returns the cached comment info of the item, creating and caching it when missing,
     * and binds it to the holder.
     * @param itemId current item id.
     * @param holder Holder containing all the view, data, adapter, presenter used to
     *               represent item detail.
     * @return comment info of the item.
     */
    private TabCommentInfo instanceCommentInfo(long itemId, ArticleDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId), holder}, this, changeQuickRedirect, false, 36523, new Class[]{long.class, ArticleDetailViewHolder.class}, TabCommentInfo.class)) {
            return (TabCommentInfo)PatchProxy.accessDispatch(new Object[]{new Long(itemId), holder}, this, changeQuickRedirect, false, 36523, new Class[]{long.class, ArticleDetailViewHolder.class}, TabCommentInfo.class);
        }
        TabCommentInfo info = mCommentCache.get(itemId);
        if (info == null) {
            // A missing cache entry reuses the holder's info when it belongs to the same item, so
            // its state is not lost after eviction. Otherwise a fresh empty info is created. The
            // holder must be non-null here.
            if (holder.commentInfo == null || itemId != holder.commentInfo.mItemId) {
                info = new TabCommentInfo(itemId);
            } else {
                info = holder.commentInfo;
            }
            mCommentCache.put(itemId, info);
        }

        // After this, the cache and the holder always point at the same info for this item.
        if (holder.commentInfo != info) {
            holder.commentInfo = info;
        }
        return info;
    }

    /**
     * Loads the first comment tab for the current article, but only when its last fetch is over
     * ten minutes old. It does nothing when there is no article or comments are hidden.
     */
    void tryLoadComments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36524, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36524, new Class[0], void.class);
            return;
        }
        Article localArticle = mParams.mArticle;
        ArticleDetailViewHolder holder = mHolder;
        if (localArticle != null) {
            if (shouldHideComment()) {
                return;
            }

            TabCommentInfo commentInfo = instanceCommentInfo(localArticle.mGroupId, holder);
            // reload when the last fetch is older than ten minutes
            boolean shouldLoad = System.currentTimeMillis() - commentInfo.mTabCommentList[0].mFetchTime > 600000L;
            if (shouldLoad) {
                long topCommentId = 0;
                // The top comment is pinned only for its own group, and only on the first load.
                // Later reloads pass 0.
                if (localArticle.mGroupId > 0
                        && (localArticle.mGroupId == mTopCommentGroupId) && !mUsedTopCommentId) {
                    topCommentId = mTopCommentId;
                    mUsedTopCommentId = true;
                }

                // Each load takes a new request id from tab 0 before the request is built.
                TabCommentQueryObj queryObj = new TabCommentQueryObj(commentInfo.mTabCommentList[0].increaseAndGetRequestId(),
                        localArticle, 0, 0, 20, topCommentId);
                getPresenter().loadComment(queryObj.createRequestKey(), queryObj);
                // The loading flag is set for tab 0 only, after the request has been handed to the
                // presenter.
                commentInfo.mLoadingComments[0] = true;

                if (holder != null && NetworkUtils.isNetworkAvailable(mContext)) {
                    // The loading footer is shown only when the list is still empty, so existing
                    // comments are not covered. It is also skipped offline.
                    if (holder.commentAdapter.getCount() == 0) {
                        holder.commentFooter.showLoading();
                    }
                }
            }
        }
    }

    public void hideNoNetViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36525, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36525, new Class[0], void.class);
            return;
        }
        if (null != this.mHolder && null != this.mHolder.commentFooter) {
            this.mHolder.commentFooter.hideNoNetViewComment();
        }
    }

    public void showNoNetViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36526, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36526, new Class[0], void.class);
            return;
        }
        if (null != this.mHolder && null != this.mHolder.commentFooter) {
            this.mHolder.commentFooter.showNoNetViewComment();
        }
    }


    @Override
    public void onDomReady(WebView webView) {
        if (PatchProxy.isSupport(new Object[]{webView}, this, changeQuickRedirect, false, 36527, new Class[]{WebView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{webView}, this, changeQuickRedirect, false, 36527, new Class[]{WebView.class}, void.class);
            return;
        }
        // Only the first dom-ready of a preloaded page reaches the helper. Clearing isWaitDomReady
        // drops any later ones.
        if (isWebViewPreload && isWaitDomReady) {
            isWaitDomReady = false;
            mWebViewPreloadHelper.onDomReady();
        }
    }


    @Override
    public void client_onPageStarted(WebView paramWebView, String url) {
        if (PatchProxy.isSupport(new Object[]{paramWebView, url}, this, changeQuickRedirect, false, 36528, new Class[]{WebView.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paramWebView, url}, this, changeQuickRedirect, false, 36528, new Class[]{WebView.class, String.class}, void.class);
            return;
        }
        isPageStart = true;
        // a preloaded page is handled by the preload helper
        if (isWebViewPreload && (mWebViewPreloadHelper.onPageStart(paramWebView,url))) {
            return;
        }

        // The fade-in is skipped on KITKAT and when disabled by settings. It starts only while
        // mAppearAnimStatus is 0, meaning no fade has started yet.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT
                && !mAppData.getAppSettings().disableDetailWebViewAnimation()
                && mAppearAnimStatus == 0 && mWebContainer != null) {
            // The container stays invisible until the fade begins. With a 400 ms delay and a 100
            // ms duration, it is fully shown about 500 ms after page start.
            mWebContainer.setAlpha(0);
            Animator alphaAnimator = AnimationUtils.animateFadeIn(mWebContainer, new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36619, new Class[]{Animator.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36619, new Class[]{Animator.class}, void.class);
                        return;
                    }
                    super.onAnimationStart(animation);
                    mAppearAnimStatus = 1;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36620, new Class[]{Animator.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36620, new Class[]{Animator.class}, void.class);
                        return;
                    }
                    super.onAnimationEnd(animation);
                    mAppearAnimStatus = 2;
                }
            });
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.setStartDelay(400);
            alphaAnimator.setDuration(100);
            alphaAnimator.start();
        }

        if (mDisableProgressBar) {
            // Fallback for when the progress bar is disabled. After 5 s the root view is shown and
            // the error view dismissed, whatever the page state, unless the fragment is finishing.
            paramWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36621, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36621, new Class[0], void.class);
                        return;
                    }
                    if (isFinishing()) {
                        return;
                    }
                    hideProgressBar();
                    mRootView.setVisibility(View.VISIBLE);
                    getDetailActivity().dismissErrorView();
                }
            }, 5000);
        }
        mProgressCompleteFlag = false;
    }

    @Override
    public boolean client_onPreloadPageFinished(WebView paramWebView, String url) {
        if (PatchProxy.isSupport(new Object[]{paramWebView, url}, this, changeQuickRedirect, false, 36529, new Class[]{WebView.class, String.class}, boolean.class)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{paramWebView, url}, this, changeQuickRedirect, false, 36529, new Class[]{WebView.class, String.class}, boolean.class);
        }
        // Recorded even for pages that were not preloaded. True is returned only when a preloaded
        // page is handled by the helper.
        isPagePreloadFinish = true;
        return isWebViewPreload && mWebViewPreloadHelper.onPreloadPageFinish(paramWebView, url);
    }

    @Override
    public boolean client_onDetectJs(WebView paramWebView, String url, String token, boolean isFlowTest) {
        if (PatchProxy.isSupport(new Object[]{paramWebView, url, token, new Byte(isFlowTest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36530, new Class[]{WebView.class, String.class, String.class, boolean.class}, boolean.class)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{paramWebView, url, token, new Byte(isFlowTest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36530, new Class[]{WebView.class, String.class, String.class, boolean.class}, boolean.class);
        }

        isJsDetected = true;
        return isWebViewPreload && mWebViewPreloadHelper.onDetectJs(paramWebView, url, token, isFlowTest);
    }

    @Override
    public void client_onPageFinished(final WebView view, final String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 36531, new Class[]{WebView.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 36531, new Class[]{WebView.class, String.class}, void.class);
            return;
        }
        NewDetailActivity detailActivity = getDetailActivity();
        if (detailActivity == null) {
            return;
        }

        if (mArticle.mAdId <= 0 && !mArticle.isWebType() && !getPresenter().getDetailParams().isPictureGroupArticle()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36622, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36622, new Class[0], void.class);
                        return;
                    }
                    if (mArticle.mAdId <= 0 && !getPresenter().getDetailParams().isPictureGroupArticle()) {
                        if (mArticle.isWebType()) {
                        }
                    }
                }
            });
        }
        mIsWebLoadFinished = true;
        isPageFinish = true;
        mHandler.removeMessages(17);

        DetailParams detailParams = mParams;
        if (detailParams != null) {
            boolean isLocalCache = detailParams.isLocalCache;
        }

        long now = System.currentTimeMillis();

        // For a preloaded page, the end time is the later of its dom-ready and the first window
        // focus. For example, click 1000, dom ready 1300, focus 1450 gives a cost of 450 ms. A
        // dom-ready time of 0 keeps the current time.
        if (isWebViewPreload) {
            long preloadOnDomReadyTime = mWebViewPreloadHelper.getPreloadOnDomReadyTime();
            if (preloadOnDomReadyTime > 0L) {
                now = Math.max(preloadOnDomReadyTime, detailActivity.getFirstOnWindowFocusChangeTime());
            }

            Logger.i(TAG, "isWebViewPreload : feed click to dom ready cost : " + (now - feedClickStart) + " ms");
            Logger.i(TAG, "isWebViewPreload : feed click to windowFocusChange: " + (detailActivity.getFirstOnWindowFocusChangeTime() - feedClickStart) + "ms");
        }

        long cost = now - feedClickStart;
        Logger.i(TAG, "feed click to dom ready cost " + cost + " ms");
        // Cleared so a later page finish measures from 0 instead of repeating this click.
        feedClickStart = 0L;

        initIdleScreenRecord();

        // The delayed init runs at the latest here, if it has not already run.
        if (!isDelayInited) {
            mDelayInitTask.run();
        }

        // A single retry with an empty url 1 s later. It runs only when the first call returned a
        // non-empty string and no impression holders were collected.
        if (!StringUtils.isEmpty(ensureImpressionListAdapter(url)) && (mImpressionListAdapter != null) && mImpressionListAdapter.getImpressionHolderList().isEmpty()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36623, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36623, new Class[0], void.class);
                        return;
                    }
                    ensureImpressionListAdapter("");
                }
            }, 1000L);
        }

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT
                && !mAppData.getAppSettings().disableDetailWebViewAnimation()
                && mAppearAnimStatus == 0 && mWebContainer != null) {
            // If the page-start fade is still waiting out its 400 ms delay, it is cancelled and
            // restarted with a 200 ms delay. A fast finish therefore shows the content sooner.
            AnimationUtils.cancelAnimation(mWebContainer);
            Animator alphaAnimator = AnimationUtils.animateFadeIn(mWebContainer, new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36624, new Class[]{Animator.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36624, new Class[]{Animator.class}, void.class);
                        return;
                    }
                    super.onAnimationStart(animation);
                    mAppearAnimStatus = 1;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36625, new Class[]{Animator.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36625, new Class[]{Animator.class}, void.class);
                        return;
                    }
                    super.onAnimationEnd(animation);
                    mAppearAnimStatus = 2;
                }
            });

            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.setStartDelay(200);
            alphaAnimator.setDuration(100);
            alphaAnimator.start();
        }

        // When a refresh is pending, restoring the reading position is left until after that
        // refresh.
        if (!mNeedWaitForRefresh) {
            scrollToRecord();
        }
        if (getPresenter().isShowPushTag(detailActivity) && !mParams.mArticle.isWebType()) {
            String tipCount = AppData.inst().getCategoryAllTipCount();
            if (TextUtils.isEmpty(tipCount)) {
                // Falls back to "8" when no category tip count is stored.
                tipCount = "8";
            }
            detailActivity.showPushTagCount(tipCount, !TextUtils.isEmpty(tipCount));
        }
    }

    /**
     * scroll to reading record.
     */
    private void scrollToRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36532, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36532, new Class[0], void.class);
            return;
        }
        // The position is restored only within 2000 ms of entering, and only when the setting is
        // enabled. Opening straight to the comments skips it.
        if (mAppData.getAbSettings().isEnableArticleRecord() && !isFinishing() && System.currentTimeMillis() - mEnterTimestamp <= 2000) {
            if (mParams.mJumpToComment) {
                return;
            }

            int record = 0;
            if (isSerialArticle()) {
                record = mReadingRecorder.querySerialRecord(mParams.mArticleDetail.mSerialData.getBookKey(), mArticle.getItemKey());
                if (record > 0) {
                    mHasSerialRecord = true;
                }
                // A serial record is removed right after it is read, so it is applied only once.
                // Non-serial records are kept.
                mReadingRecorder.removeSerialRecord(mParams.mArticleDetail.mSerialData.getBookKey());
            } else {
                record = mReadingRecorder.queryRecord(mArticle.getItemKey());
            }

            scrollToRecord(record);
        }
    }

    /**
     * Restores a saved reading position. This runs only if the AB setting is on, the fragment is
     * not finishing, the call comes within 2000 ms of entering, the page is not opening at the
     * comments, the WebView is still at the top, and position is positive.
     */
    private void scrollToRecord(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 36533, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 36533, new Class[]{int.class}, Void.TYPE);
        } else if (this.mAppData.getAbSettings().isEnableArticleRecord() && !isFinishing()) {
            // Ignores late calls so a page the reader has already started using is not moved.
            if (System.currentTimeMillis() - this.mEnterTimestamp > 2000) {
                return;
            }
            // A WebView scrolled away from 0 means the reader already moved, so the saved position
            // is not applied.
            if (this.mHolder != null && this.mHolder.webview != null && !this.mParams.mJumpToComment && this.mHolder.webview.getScrollY() == 0 && position > 0) {
                // The animator is built once and reused. Its listener reads mHolder.webview on
                // every frame, so the holder must still hold a WebView while it runs.
                if (this.mScrollAnimator == null) {
                    this.mScrollAnimator = new ValueAnimator();
                    this.mScrollAnimator.setInterpolator(new DecelerateInterpolator());
                    this.mScrollAnimator.setDuration(500L);
                    this.mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 36629, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 36629, new Class[]{ValueAnimator.class}, Void.TYPE);
                            } else {
                                NewArticleDetailFragment.this.mHolder.webview.scrollTo(0, ((Integer) valueAnimator.getAnimatedValue()).intValue());
                            }
                        }
                    });
                }
                // Animates from 40dp above the target down to the target. With position 1000 and a
                // density of 2, 40dp is 80 px, giving 920 to 1000. With position 30 the start is
                // clamped to 0, giving 0 to 30.
                this.mScrollAnimator.setIntValues(new int[]{Math.max(0, position - ((int) UIUtils.dip2Px(this.mContext, 40.0f))), position});
                this.mScrollAnimator.start();
            }
        }
    }

    /**
     * True only when mParams, its article detail and that detail's serial data are all non-null.
     */
    private boolean isSerialArticle() {
        return (this.mParams == null || this.mParams.mArticleDetail == null || this.mParams.mArticleDetail.mSerialData == null) ? false : true;
    }

    /**
     * Once mProgressCompleteFlag is set, further progress updates are ignored.
     */
    void updateProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 36534, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 36534, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mProgressCompleteFlag) {
        } else {
            // The bar is shown only for pages without an ad id (mAdId <= 0).
            if (this.mParams == null || this.mParams.mAdId <= 0) {
                ProgressBar progressBarLazy = getProgressBar();
                progressBarLazy.setProgress(progress);
                this.mHandler.removeMessages(14);
                try {
                    // Fades the bar in only when it is not already VISIBLE (0). Any failure
                    // loading or starting the animation is swallowed and the bar is left as it
                    // was.
                    if (progressBarLazy.getVisibility() != 0) {
                        Animation loadAnimation = android.view.animation.AnimationUtils.loadAnimation(this.mContext, android.R.anim.fade_in);
                        if (loadAnimation != null) {
                            progressBarLazy.startAnimation(loadAnimation);
                            progressBarLazy.setVisibility(0);
                        }
                    }
                } catch (Throwable t) {
                }
            }
        }
    }

    @Override
    public void hideProgressBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36535, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36535, new Class[0], Void.TYPE);
        } else if (!isFinishing() && this.mProgressBar != null) {
            try {
                Animation loadAnimation = android.view.animation.AnimationUtils.loadAnimation(this.mContext, android.R.anim.fade_out);
                // Fades out and sets GONE (8) only when currently VISIBLE.
                if (this.mProgressBar.getVisibility() == 0) {
                    this.mProgressBar.startAnimation(loadAnimation);
                    this.mProgressBar.setVisibility(8);
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Callbacks from any WebView other than the holder's current one are dropped.
     */
    @Override
    public void client_onProgressChanged(WebView webView, int progress) {
        if (PatchProxy.isSupport(new Object[]{webView, new Integer(progress)}, this, changeQuickRedirect, false, 36536, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, new Integer(progress)}, this, changeQuickRedirect, false, 36536, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
        } else if (!isFinishing() && this.mHolder != null && this.mHolder.webview == webView) {
            // With the bar disabled, the root view stays hidden and the error view stays up until
            // progress reaches 100.
            if (this.mDisableProgressBar) {
                hideProgressBar();
                if (progress >= 100) {
                    this.mRootView.setVisibility(0);
                    getDetailActivity().dismissErrorView();
                    this.mProgressCompleteFlag = true;
                }
            } else if (progress >= 100) {
                hideProgressBar();
                this.mProgressCompleteFlag = true;
            } else {
                updateProgress(progress);
            }
        }
    }

    /**
     * Puts the WebView's full-screen view into the custom view layout, forces landscape and hides
     * the title and tool bars. Nothing happens unless mAllowVideo is set.
     */
    @Override
    public void client_onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        if (PatchProxy.isSupport(new Object[]{view, customViewCallback}, this, changeQuickRedirect, false, 36537, new Class[]{View.class, WebChromeClient.CustomViewCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, customViewCallback}, this, changeQuickRedirect, false, 36537, new Class[]{View.class, WebChromeClient.CustomViewCallback.class}, Void.TYPE);
        } else if (this.mAllowVideo) {
            try {
                // Only one custom view at a time. A second request is declined at once through its
                // own callback.
                if (this.mCustomView != null) {
                    customViewCallback.onCustomViewHidden();
                    return;
                }
                // The callback is stored before addView, but mCustomView is set only after it. If
                // addView throws, mCustomView stays null and a later show request is not refused.
                this.mCustomViewCallback = customViewCallback;
                getCustomViewLayout().addView(view);
                UIUtils.requestOrienation(getDetailActivity(), true);
                this.mCustomView = view;
                if (!(isFinishing() || this.mCustomView == null)) {
                    if (getCurrentDisplayType() == 0) {
                        getDetailActivity().setTitleBarVisibility(false);
                    }
                    getDetailActivity().setToolBarVisibility(false);
                }
                getCustomViewLayout().setVisibility(0);
                getCustomViewLayout().requestFocus();
            } catch (Throwable t) {
                Logger.e(TAG, "exception in : client_onHideCustomView : " + t.toString());
            }
        }
    }

    /**
     * Returns true only when it closed a visible custom view, and false when there was nothing to
     * close.
     */
    private boolean checkCustomView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36538, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36538, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.mCustomView == null || getCustomViewLayout() == null || getCustomViewLayout().getVisibility() != 0) {
            return false;
        } else {
            client_onHideCustomView();
            return true;
        }
    }

    @Override
    public void client_onHideCustomView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36539, new Class[0], Void.TYPE);
        } else if (this.mCustomView == null) {
            this.mCustomViewCallback = null;
        } else {
            try {
                // Hides and detaches the view and releases the forced orientation before the
                // WebView is told the view is gone.
                getCustomViewLayout().setVisibility(8);
                getCustomViewLayout().removeView(this.mCustomView);
                UIUtils.requestOrienation(getActivity(), false);
                if (!isFinishing()) {
                    if (getCurrentDisplayType() == 0) {
                        getDetailActivity().setToolBarVisibility(true);
                    }
                    // The title bar is restored whenever it is GONE. The tool bar is restored only
                    // for display type 0.
                    if (getDetailActivity().getTitleBarVisibility() == 8) {
                        getDetailActivity().setTitleBarVisibility(true);
                    }
                }
                this.mCustomView = null;
                this.mCustomViewCallback.onCustomViewHidden();
            } catch (Throwable t) {
                Logger.e(TAG, "exception in : client_onHideCustomView : " + t.toString());
            }
        }
    }

    /**
     * Sends the ad show event at most once per holder, guarded by sent_enter_ad. It fires only
     * when the ad layout is visible and the holder reports an ad.
     */
    private void handleAdImpression(ArticleDetailViewHolder articleDetailViewHolder) {
        if (PatchProxy.isSupport(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36540, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36540, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
        } else if (articleDetailViewHolder != null && !articleDetailViewHolder.sent_enter_ad && articleDetailViewHolder.info_holder != null && articleDetailViewHolder.info_holder.mAdLayout != null && articleDetailViewHolder.info_holder.mAdLayout.getVisibility() == 0 && articleDetailViewHolder.info_holder.mInfo != null && articleDetailViewHolder.info_holder.hasAd()) {
            // The same array first gets the WebView layout position, then is overwritten with the
            // ad layout position.
            int[] location = new int[2];
            articleDetailViewHolder.webview_layout.getLocationOnScreen(location);
            int height = location[1] + articleDetailViewHolder.webview_layout.getHeight();
            articleDetailViewHolder.info_holder.mAdLayout.getLocationOnScreen(location);
            // Counts the ad as shown when its top lies within 0 and the bottom of the WebView
            // layout, both inclusive. With the layout at top 100 and height 1600, tops 0 through
            // 1700 count. The tag, like and related checks below use a strict upper bound.
            if (location[1] >= 0 && location[1] <= height) {
                DetailAdEventDispatcher.sendShowAdEvent(this.mContext, articleDetailViewHolder.info_holder.mInfo);
                articleDetailViewHolder.sent_enter_ad = true;
            }
        }
    }

    /**
     * Logs the folded comment footer only when sendViewAllFoldCommentEvent returns true. A
     * JSONException while building params skips the event.
     */
    private void handleCommentFooterShowImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36541, new Class[0], Void.TYPE);
        } else if (this.mHolder != null && this.mHolder.commentFooter != null && this.mArticle != null && this.mHolder.commentFooter.sendViewAllFoldCommentEvent()) {
            JSONObject params = new JSONObject();
            try {
                params.put("item_id", this.mArticle.mItemId);
                MobClickCombiner.onEvent(getActivity(), "fold_comment", "show", this.mArticle.mGroupId, 0L, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends concern_words_show once per holder, when the tag layout's top is within 0 and just
     * below the WebView layout's bottom.
     */
    private void handleTagImpression(ArticleDetailViewHolder articleDetailViewHolder) {
        if (PatchProxy.isSupport(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36542, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36542, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
        } else if (articleDetailViewHolder != null && !articleDetailViewHolder.send_enter_tag && articleDetailViewHolder.info_holder != null && articleDetailViewHolder.info_holder.mTagLayout != null && articleDetailViewHolder.info_holder.mInfo != null) {
            int[] location = new int[2];
            articleDetailViewHolder.webview_layout.getLocationOnScreen(location);
            int height = location[1] + articleDetailViewHolder.webview_layout.getHeight();
            articleDetailViewHolder.info_holder.mTagLayout.getLocationOnScreen(location);
            if (location[1] >= 0 && location[1] < height) {
                articleDetailViewHolder.send_enter_tag = true;
                onEventWithItemId("concern_words_show");
            }
        }
    }

    /**
     * Logs the like/rewards row and the report/dislike row once per holder, when the emotion
     * layout's top enters the WebView layout's span.
     */
    private void handleLikeShareImpression(ArticleDetailViewHolder articleDetailViewHolder) {
        int hasRewards = 0;
        if (PatchProxy.isSupport(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36543, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36543, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
        } else if (articleDetailViewHolder != null && !articleDetailViewHolder.send_enter_like_share && articleDetailViewHolder.info_holder != null && articleDetailViewHolder.info_holder.mEmotionLayout != null && articleDetailViewHolder.info_holder.mInfo != null) {
            int[] location = new int[2];
            articleDetailViewHolder.webview_layout.getLocationOnScreen(location);
            int height = location[1] + articleDetailViewHolder.webview_layout.getHeight();
            articleDetailViewHolder.info_holder.mEmotionLayout.getLocationOnScreen(location);
            if (location[1] >= 0 && location[1] < height) {
                articleDetailViewHolder.send_enter_like_share = true;
                JSONObject params = new JSONObject();
                try {
                    params.put("item_id", this.mArticle.mItemId);
                    if (articleDetailViewHolder.info_holder.mHasRewards) {
                        hasRewards = 1;
                    }
                    // has_rewards is sent as 1 or 0.
                    params.put("has_rewards", hasRewards);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent even if building params failed partway.
                onEventWithIds("like_and_rewards_show", params);
                // The reported type is "report" when there are no dislike words, otherwise
                // "report_and_dislike".
                onDislikeAndReportEvent("report_and_dislike_show", null, (this.mDislikeItems == null || this.mDislikeItems.isEmpty()) ? "report" : "report_and_dislike");
            }
        }
    }

    /**
     * Logs related_article_show once, then one show_related event per forum or concern link. Other
     * hosts are skipped.
     */
    private void handleRelatedNewsImpression(ArticleDetailViewHolder articleDetailViewHolder) {
        if (PatchProxy.isSupport(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36544, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36544, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
        } else if (articleDetailViewHolder != null && !articleDetailViewHolder.send_enter_related_news && articleDetailViewHolder.info_holder != null && articleDetailViewHolder.info_holder.mInfo != null && articleDetailViewHolder.info_holder.mRelatedNewsView != null) {
            int[] location = new int[2];
            articleDetailViewHolder.webview_layout.getLocationOnScreen(location);
            int height = location[1] + articleDetailViewHolder.webview_layout.getHeight();
            if (articleDetailViewHolder.info_holder.mRelatedNewsView == null) {
                return;
            }
            articleDetailViewHolder.info_holder.mRelatedNewsView.getLocationOnScreen(location);
            // The flag and the summary event come before the per-link loop, so a failure inside
            // the loop does not repeat them.
            if (location[1] >= 0 && location[1] < height) {
                articleDetailViewHolder.send_enter_related_news = true;
                MobClickCombiner.onEvent(this.mContext, "detail", "related_article_show", this.mGroupId, 0L);
                List<ArticleInfo.RelatedNews> list = articleDetailViewHolder.info_holder.mInfo.mRelatedNews;
                // Any exception, such as a non-numeric id, ends the loop silently. Links after it
                // are not logged.
                if (list != null) {
                    try {
                        for (ArticleInfo.RelatedNews next : list) {
                            if (next != null && !StringUtils.isEmpty(next.openPageUrl)) {
                                Uri parse = Uri.parse(AdsAppBaseActivity.tryConvertScheme(next.openPageUrl));
                                String host = parse.getHost();
                                if ("forum".equals(host)) {
                                    String queryParameter = parse.getQueryParameter("fid");
                                    // A missing or empty fid falls back to the id parameter.
                                    long longValue = StringUtils.isEmpty(queryParameter) ? -1 : Long.valueOf(queryParameter).longValue();
                                    if (longValue == -1) {
                                        longValue = Long.valueOf(parse.getQueryParameter("id")).longValue();
                                    }
                                    MobClickCombiner.onEvent(this.mContext, "forum_detail", "show_related", longValue, this.mGroupId);
                                } else if ("concern".equals(host)) {
                                    // A missing or empty cid is logged as -1.
                                    String queryParameter2 = parse.getQueryParameter("cid");
                                    long longValue2 = StringUtils.isEmpty(queryParameter2) ? -1 : Long.valueOf(queryParameter2).longValue();
                                    MobClickCombiner.onEvent(this.mContext, "concern_page", "show_related", longValue2, this.mGroupId);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Makes the normalized URL the active impression list and resumes the adapter. Null or empty
     * URLs are ignored.
     */
    @Override
    public void setWebUrl(String str) {
        String unifyUrlForImpression;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 36545, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 36545, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (str != null && (unifyUrlForImpression = unifyUrlForImpression(str)) != null) {
            pauseOtherImpressionLists(ensureImpressionListAdapter(unifyUrlForImpression));
            if (this.mImpressionListAdapter != null) {
                this.mImpressionListAdapter.onResume();
            }
            ImpressionInfo impressionInfo = this.mWebImpressionMap.get(unifyUrlForImpression);
            // Revisiting a known page keeps its entry and index but resets maxscrollheight to 0.
            if (impressionInfo != null) {
                impressionInfo.maxscrollheight = 0;
            } else {
                // New entries get index equal to the map size, so pages are numbered 0, 1, 2 in
                // the order first seen.
                ImpressionInfo newInfo = new ImpressionInfo();
                newInfo.url = unifyUrlForImpression;
                newInfo.index = this.mWebImpressionMap.size();
                this.mWebImpressionMap.put(unifyUrlForImpression, newInfo);
            }
        }
    }

    // Drops the tt_font part after '#' and, for local article pages, the token parameter,
    // so that the same page always maps to one impression entry.
    public String unifyUrlForImpression(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 36546, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 36546, new Class[]{String.class}, String.class);
        } else if (StringUtils.isEmpty(str)) {
            return null;
        } else {
            // A '#' at position 0 is ignored. For "a.html#tt_font=m" the result is "a.html". For
            // "a.html#x=1&tt_font=m" it is "a.html#x=1". A tt_font elsewhere without a leading '&'
            // leaves the URL unchanged.
            int hashIndex = str.indexOf(35);
            if (hashIndex > 0) {
                int fontIndex = str.indexOf("tt_font=", hashIndex);
                if (fontIndex == hashIndex + 1) {
                    str = str.substring(0, hashIndex);
                } else if (fontIndex > hashIndex) {
                    int ampFontIndex = str.indexOf("&tt_font=", hashIndex);
                    if (ampFontIndex > hashIndex) {
                        str = str.substring(0, ampFontIndex);
                    }
                }
            }
            // Everything from "&token=" onward is cut, including any parameters after it. For
            // example, "…/article/index.html?x=1&token=t&y=2" becomes "…/article/index.html?x=1".
            if (str.startsWith("file:///android_asset/article/")) {
                int tokenIndex = str.indexOf("&token=");
                if (tokenIndex > 0) {
                    str = str.substring(0, tokenIndex);
                }
            }
            return str;
        }
    }

    /**
     * Returns the entry for the current normalized URL, creating it when absent. Returns null only
     * when there is no current URL.
     */
    private ImpressionInfo getCurrentImpressionInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36547, new Class[0], ImpressionInfo.class)) {
            return (ImpressionInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36547, new Class[0], ImpressionInfo.class);
        }
        String currentUnifyUrl = getCurrentUnifyUrl();
        if (currentUnifyUrl == null) {
            return null;
        }
        ImpressionInfo impressionInfo = this.mWebImpressionMap.get(currentUnifyUrl);
        if (impressionInfo != null) {
            return impressionInfo;
        }
        // Numbered the same way as in setWebUrl, so both paths share one sequence.
        ImpressionInfo newInfo = new ImpressionInfo();
        newInfo.url = currentUnifyUrl;
        newInfo.index = this.mWebImpressionMap.size();
        this.mWebImpressionMap.put(currentUnifyUrl, newInfo);
        return newInfo;
    }

    /**
     * 获取当前页唯一的url标识
     */
    private String getCurrentUnifyUrl() {
        String url = null;
        if (mHolder != null && mHolder.webview != null) {
            url = mHolder.webview.getOriginalUrl();
            if (StringUtils.isEmpty(url) || url.equals("about:blank")) {
                return null;
            } else {
                return unifyUrlForImpression(url);
            }
        }
        return url;
    }

    /**
     * Ceiling of page height over window height. For example, 2500 over 1000 gives 2 + 1 = 3.
     * Returns 0 when either height is 0.
     */
    private int getPageCount() {
        int pageCount = 0;
        int windowHeight = getWebWindowHeight();
        int pageHeight = getPageHeight();
        if (windowHeight != 0 && pageHeight != 0) {
            pageCount += pageHeight / windowHeight;
            if (pageHeight % windowHeight != 0) {
                pageCount++;
            }
        }
        return pageCount;
    }

    /**
     * An empty url means "use the web view's current URL". The map key is groupId_url, with
     * groupId 0 when there is no current article. Returns that key, or null when no usable URL
     * exists. As a side effect it makes the adapter current in mImpressionListAdapter, which the
     * callers read right after.
     */
    String ensureImpressionListAdapter(String url) {
        if (StringUtils.isEmpty(url)) {
            url = getCurrentUnifyUrl();
        } else {
            url = unifyUrlForImpression(url);
        }
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        long groupId = 0;
        Article currentArticle = getCurrentItem();
        if (currentArticle != null) {
            groupId = currentArticle.mGroupId;
        }
        final String key = groupId + "_" + url;
        ImpressionListHolder holder = mImpressionListMap.get(key);
        ImpressionListAdapter adapter;
        if (holder == null) {
            holder = new ImpressionListHolder();
            // The index is the map size at creation, so lists are numbered 0, 1, 2… in order of
            // first sight. It goes into the adapter key (groupId_index_url), which differs from
            // the map key.
            holder.index = mImpressionListMap.size();
            String extra = null;
            if (currentArticle != null) {
                final JsonBuilder builder = new JsonBuilder();
                builder.put("item_id", currentArticle.mItemId);
                builder.put("aggr_type", currentArticle.mAggrType);
                extra = builder.create().toString();
            }
            adapter = new ImpressionListAdapter(groupId + "_" + holder.index + "_" + url,
                    4, extra);
            holder.adapter = adapter;
            registerLifeCycleMonitor(adapter);
            mImpressionListMap.put(key, holder);
        } else {
            adapter = holder.adapter;
        }
        if (adapter != null) {
            // Runs on reuse too, so a cached adapter always follows the current page count.
            adapter.build(getPageCount(), 31);
            mImpressionListAdapter = adapter;
            return key;
        }
        return null;
    }

    void pauseOtherImpressionLists(String url) {
        if (StringUtils.isEmpty(url) || mImpressionListMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ImpressionListHolder> entry : mImpressionListMap.entrySet()) {
            if (!url.equals(entry.getKey())) {
                continue;
            }
            final ImpressionListHolder holder = entry.getValue();
            if (holder != null && holder.index >= 0) {
                final ImpressionListAdapter adapter = holder.adapter;
                if (adapter != null) {
                    adapter.onPause();
                }
            }
        }
    }

    /**
     * Flushes the recorded impressions of every list in the map, keyed by each adapter's own key.
     * Holders with a negative index, no adapter or no recorder are skipped. The map itself is left
     * as is.
     */
    void packAndClearImpression() {
        for (Map.Entry<String, ImpressionListHolder> entry : mImpressionListMap.entrySet()) {
            final ImpressionListHolder holder = entry.getValue();
            if (holder != null && holder.index >= 0) {
                final ImpressionListAdapter adapter = holder.adapter;
                if (adapter == null) {
                    continue;
                }
                final IImpressionRecorder recorder = adapter.recorder;
                if (recorder == null) {
                    continue;
                }
                ImpressionHelper.getInstance().packAndClearImpression(recorder, adapter.key);
            }
        }
    }

    void onImpressionListScroll(final int scroll) {
        ensureImpressionListAdapter("");
        final ImpressionListAdapter adapter = mImpressionListAdapter;
        if (adapter == null) {
            return;
        }
        final int windowHeight = getWebWindowHeight();
        if (windowHeight <= 0) {
            return;
        }
        // Integer screen index of the scroll offset. For example, 2300 over 1000 gives screen 2.
        // The guard above avoids dividing by zero before layout.
        adapter.onScrollChange(scroll / windowHeight);
    }

    @Override
    public void onWebViewImpression() {
        // The current list is paused before the page stats below are computed.
        ensureImpressionListAdapter("");
        final ImpressionListAdapter adapter = mImpressionListAdapter;
        if (adapter != null) {
            adapter.onPause();
        }
        final int windowHeight = getWebWindowHeight();
        final int pageHeight = getPageHeight();
        final ImpressionInfo info = getCurrentImpressionInfo();
        if (info == null) {
            return;
        }
        final int maxScrollHeight = info.maxscrollheight;
        // Before layout the stats are reset to zero instead of dividing by zero.
        if (windowHeight == 0 || pageHeight == 0) {
            info.screencount = 0;
            info.percentage = 0;
            return;
        }
        // Share of the page seen at the deepest scroll. For example, (1500 + 1000) / 2500 = 1.0.
        // The max below keeps it from ever going down across calls.
        final float percentage = (float) (maxScrollHeight + windowHeight) / pageHeight;
        int pageCount = pageHeight / windowHeight;
        if (pageHeight % windowHeight != 0) {
            pageCount++;
        }
        info.screencount = pageCount;
        info.percentage = Math.max(info.percentage, percentage);
    }

    @Override
    public void onDetailLoaded(String from, Article article, ArticleDetail detail) {
        if (isFinishing()) {
            return;
        }
        doOnDetailLoaded(detail);
    }

    /**
     * 更新pgc layout
     *
     * @param userInfoModel 用户信息
     * @param mediaId       媒体id
     */
    private void updatePgcLayout(UserInfoModel userInfoModel, final long mediaId, boolean followed, final boolean showFollow,
                                 final boolean hasFansNum) {
        //需要mPgcUser Initialized
        if (!isFinishing() && !mIsPgcLayoutReady && userInfoModel != null && !StringUtils.isEmpty(userInfoModel.getName())
                && !StringUtils.isEmpty(userInfoModel.getAvatarUrl()) && mediaId > 0) {
            // The flag is set before building, so later calls do nothing while it stays true.
            // mArticle.mPgcUser must be non-null here.
            mIsPgcLayoutReady = true;
            final boolean isSubscribeChecked = (mArticle.mPgcUser.entry != null) && mArticle.mPgcUser.entry.isSubscribed();
            final boolean isFollowing;
            // When the detail carries a media id, the presenter decides the follow state.
            // Otherwise the subscription flag of the pgc entry decides it.
            if (mParams != null && mParams.mArticleDetail != null && mParams.mArticleDetail.mMediaId > 0) {
                isFollowing = getPresenter().isUserFollowing(mParams.mArticleDetail.mMediaId, mArticle.isSubscribed());
            } else {
                isFollowing = isSubscribeChecked;
            }

            getDetailActivity().updatePgcLayout(userInfoModel, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // enter author home
                                                        final JSONObject jsonObject = new JSONObject();
                                                        try {
                                                            jsonObject.put("item_id", mArticle.mItemId);
                                                            jsonObject.put("media_id", mediaId);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        onPGCEvent("click_titlebar_pgc");
                                                        // Opening the profile depends on the setting, but
                                                        // the push leave event below is logged on every
                                                        // click.
                                                        if (AppData.inst().getAppSettings().isEnableProfile()) {
                                                            ProfileManager.getInstance().goToProfileActivity(mContext,
                                                                    mediaId, mArticle.mItemId, "detail_article", "all", mArticle.getGroupId() + "",
                                                                    mCategoryName);
                                                        }
                                                        onPushTagLeaveEvent("push_homepage");
                                                    }
                                                }, followed, showFollow, isFollowing, mArticle.isWebType() && mAppData.getAbSettings().
                                                        isTitleBarShowFans()
            );
            isShowTopSubscribe = showFollow;
        }
    }

    public void onPushTagLeaveEvent(final String resultTag) {
        // Logged only with the push tips switch on, for a detail opened from outside the app, and
        // with a current article.
        if (AppData.inst().getAbSettings().isDetailPushTipsEnable() && getPresenter().isDetailInvocaByOuter() && mArticle != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", mArticle.mGroupId);
            bundle.putLong("item_id", mArticle.mItemId);
            bundle.putInt("back_to_feed", 0);
            AppLogNewUtils.onEventV3Bundle(resultTag, bundle);
        }
    }

    private void refreshDetailIfNeed() {
        ArticleDetail detail = mParams.mArticleDetail;
        if (detail == null) {
            return;
        }

        long current = System.currentTimeMillis();

        long expireSeconds = mAppData.getArticleExpireSeconds();
        if (detail.mContentExpireTime > 0) {
            expireSeconds = detail.mContentExpireTime;
        }
        final int ONE_HOUR = 3600;
        // The detail's own positive expiry overrides the app default. Values of zero or less, or
        // above one hour, fall back to 600 seconds.
        if (expireSeconds <= 0 || expireSeconds > ONE_HOUR) {
            expireSeconds = 600;
        }
        // mContentTime is compared against currentTimeMillis, so it is in milliseconds. With 600
        // s, a refresh starts once the content is older than 600000 ms and a network is available.
        final long delta = current - detail.mContentTime;

        if (Logger.debug()) {
            Logger.v(TAG, "check refresh: " + current + " - " + detail.mContentTime + " = " + delta + "  " + expireSeconds * 1000);
        }

        if (delta > expireSeconds * 1000 && NetworkUtils.isNetworkAvailable(AbsApplication.getInst())) {
            String token = detail.mCacheToken;

            if (Logger.debug()) {
                Logger.d(TAG, "try refresh detail: " + mArticle.mGroupId + " " + token);
            }
            final String key = mArticle.getItemKey();
            getPresenter().refreshDetail(key, mArticle, token);
            // Cleared in onDetailRefreshed once the refreshed content is rebound.
            mNeedWaitForRefresh = true;
        }

    }

    @Override
    public void doOnDetailLoaded(ArticleDetail articleDetail) {
        if (articleDetail == null) {
            return;
        }
        if (articleDetail.mDeleted) {
            if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(mArticle);
            }
        } else {
            // A detail without a media id borrows the media info from the article's pgc user.
            if (articleDetail != null && articleDetail.mMediaId <= 0 && mArticle != null && mArticle.mPgcUser != null) {
                articleDetail.setMediaInfoByArticle(mArticle.mPgcUser);
            }
            // The page is hidden behind the loading view until content renders. This is skipped
            // for purchased content and feed preloads.
            if (mDisableProgressBar && !mHolder.pageFinished && !articleDetail.isPurchaseContent() && !isFromFeedPreload) {
                getDetailActivity().showLoadingView();
                hideProgressBar();
                mRootView.setVisibility(View.INVISIBLE);
            }

            String content = articleDetail.mContent;
            String extra = articleDetail.mH5Extra;

            // Must be set before updatePgcLayout and refreshDetailIfNeed, which both read
            // mParams.mArticleDetail.
            mParams.mArticleDetail = articleDetail;
            if (isDelayInited) {
                updatePgcLayout(getUserInfoModel(true), mParams.mArticleDetail.mMediaId, true, AppData.inst().getAbSettings().isShowBlueFollowBtn(), false);
            }

            // The ad URL replaces the article URL before the user agent, headers and content are
            // bound from it.
            if (mParams.mAdId > 0 && !StringUtils.isEmpty(mAdArticleUrl)) {
                mArticle.mArticleUrl = mAdArticleUrl;
            }

            if (mHolder != null) {
                tryBindUserAgent(mArticle, mHolder.webview);
            }

            tryBindWapHeaders(mArticle);
            StringUtils.isEmpty(content);
            bindWebViewContent(mHolder, content, extra);

            if (isDelayInited) {
                refreshDetailIfNeed();
            }

            handleNatantLevel(mHolder, mArticle);

            handleDisplayType();
            // Stay time is counted only once the page is bound.
            if (mHolder.pageBinded) {
                setStartStayPageTime(System.currentTimeMillis());
                mStayPageIdInfo = new ItemIdInfo(mArticle.mGroupId, mArticle.mItemId, mArticle.mAggrType);
                mStayPageAdId = mParams.mAdId;
            }

            resetWebTransStatus();

            // A logged-in user opening an unpurchased paid novel triggers a load of the purchase
            // detail.
            if (SpipeData.instance().isLogin() && mParams.mArticleDetail != null &&
                    mParams.mArticleDetail.isNeedPayNovel() &&
                    !mParams.mArticleDetail.isPurchaseContent() && mArticle != null) {
                getPresenter().loadPurchaseDetail(mArticle.getItemKey(), mArticle, mArticle);
            }
        }
    }

    /**
     * Returns false when the fragment is finishing or the group ids differ, and scrolls to the
     * saved position on a mismatch. Also returns false on deletion, which is handed to the
     * activity, and on empty content, which also scrolls back. Otherwise media info is filled in
     * and it returns true.
     */
    private boolean onDetailCheck(Article article, final ArticleDetail articleDetail) {
        if (isFinishing()) {
            return false;
        }

        if (article == null || articleDetail == null ||
                article.mGroupId != articleDetail.groupId) {
            scrollToRecord();
            return false;
        }

        String content = articleDetail.mContent;

        if (articleDetail.mDeleted) {
            if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(article);
            }
            return false;
        } else {
            if (StringUtils.isEmpty(content)) {
                scrollToRecord();
                return false;
            } else {
                if (articleDetail != null && articleDetail.mMediaId <= 0 && mArticle != null && mArticle.mPgcUser != null) {
                    articleDetail.setMediaInfoByArticle(mArticle.mPgcUser);
                }
            }
        }
        return true;
    }

    @Override
    public void onDetailRefreshed(Article article, ArticleDetail articleDetail) {
        if (!onDetailCheck(article, articleDetail)) {
            return;
        }

        String content = articleDetail.mContent;
        String extra = articleDetail.mH5Extra;

        ArticleDetailViewHolder holder = mHolder;
        Article curArticle = mArticle;
        // The refreshed detail is stored even when it is not for the displayed article.
        mParams.mArticleDetail = articleDetail;

        // Rebinding needs the same Article instance; equality is by reference.
        if (holder != null && curArticle != null && curArticle == article) {
            bindWebViewContent(holder, content, extra);
            Logger.d(TAG, "rebind content upon refresh: " + curArticle.mGroupId);
            mNeedWaitForRefresh = false;

            handleNatantLevel(holder, curArticle);

            handleDisplayType();
        }
    }


    @Override
    public void onCommentLoaded(final TabCommentQueryObj queryObj, boolean success) {
        // When changeQuickRedirect reports support for this method, the call and its arguments are
        // forwarded and the local body is skipped. The boolean is passed boxed as a Byte of 1 or
        // 0. The same check guards every method and Runnable below.
        if (PatchProxy.isSupport(new Object[] {queryObj, new Byte(success ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 36562,
                new Class[] {TabCommentQueryObj.class, boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[] {queryObj, new Byte(success ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 36562,
                    new Class[] {TabCommentQueryObj.class, boolean.class},
                    void.class);
            return;
        }
        if (isFinishing()) {
            return;
        }

        if (queryObj == null || queryObj.mItem == null) {
            return;
        }

        // 忽略非当前请求
        int activeReqId = mHolder.commentInfo.mTabCommentList[queryObj.mSortType].getRequestId();
        // Each sort type keeps its own request id. A response whose id differs from that list's
        // current one is dropped, so an older page cannot merge into a newer list.
        if (queryObj.mReqId != activeReqId) {
            return;
        }

        mSendEnterCommentEvent = true;
        int sortType = queryObj.mSortType;
        // Results for a tab that is not on screen are still merged into its list, but every UI
        // step below is gated on show.
        boolean show = sortType == mHolder.commentInfo.mTabIndex && !shouldHideComment();
        long groupId = queryObj.mItem.mGroupId;
        long itemId = queryObj.mItem.mItemId;

        if (Logger.debug()) {
            Logger.d(TAG, "onCommentLoaded " + groupId + " " + queryObj.mSortType + " " + queryObj.mOffset + " "
                    + success);
        }

        // The loading flag is cleared before the success check, so a failed request never leaves
        // the tab marked as loading.
        mHolder.commentInfo.mLoadingComments[queryObj.mSortType] = false;
        TabCommentListData d = mHolder.commentInfo.mTabCommentList[queryObj.mSortType];
        d.setLastRequestError(!success);
        if (!success) {
            if (mHolder != null && show) {
                // 12: no network
                if (queryObj.mError == 12) {
                    showNoNetViewComment();
                } else {
                    mHolder.commentFooter.showError();
                }
            }
            return;
        }
        // 更新获取时间
        if (d.mFetchTime <= 0) {
            // Fetch time is recorded on the first successful page only. Later pages keep the
            // original time.
            d.mFetchTime = System.currentTimeMillis();
        }

        // Only the first page after opening can set the reply target, and only when msgId is
        // positive and that page has at least one cell. The flag is cleared even when it could not
        // be set.
        if (isFirstLoadComment && msgId > 0) {
            if (null != queryObj.mTabCommentListData && queryObj.mTabCommentListData.mList.size() > 0) {
                setReplyComment(queryObj.mTabCommentListData.mList.get(0));
            }
        }
        isFirstLoadComment = false;

        // Divider styles are recomputed over the merged list because the cell that was last before
        // the merge no longer is.
        d.merge(queryObj.mTabCommentListData, 1);
        adjustCommentCellAttributes(d.mList);
        // The offset advances by the size the response reports, not by how far the merged list
        // grew.
        d.offset += queryObj.mDataSize;
        // An empty list ends paging regardless of what the server said about more data.
        if (d.mList.isEmpty()) {
            d.mHasMore = false;
        }

        boolean needScroll = false;
        if (show) {
            // When the article is set to show no comments and the user has not asked to view them,
            // the adapter is emptied. The footer then offers the click-to-view entry instead.
            if (d.mDetailNoComments && !mHolder.view_comments) {
                mHolder.commentAdapter.setList(null);
            } else {
                mHolder.commentAdapter.setList(d.mList);
                // The list scrolls to the first row after the headers only when a top comment was
                // requested. Selection errors are swallowed so they cannot abort the update.
                if (queryObj.mTopCommentId > 0) {
                    needScroll = true;
                }
            }
            mHolder.commentAdapter.setShouldGoTopicDetail(d.mGoTopicDetail);
            mHolder.commentAdapter.notifyDataSetChanged();
            if (needScroll) {
                int index = mHolder.listview.getHeaderViewsCount();
                try {
                    mHolder.listview.setSelection(index);
                } catch (Exception ignored) {
                    // no op
                }
            }
        }
        if (show) {
            final boolean noComments = d.mList.size() == 0;
            if (noComments) {
                mHolder.commentFooter.hide();
                foldCommentLogic(queryObj.fold, d.getFoldCommentCount(), new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36631,
                                new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36631,
                                    new Class[0], void.class);
                            return;
                        }
                        mHolder.info_holder.setSofaVisible(true);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36632,
                                new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36632,
                                    new Class[0], void.class);
                            return;
                        }
                        mHolder.info_holder.setSofaVisible(false);
                        mHolder.commentFooter.showFoldLayout(false, -1);
                    }
                });

            } else if (d.mDetailNoComments && !mHolder.view_comments) {
                mHolder.commentFooter.setMoreText(R.string.label_click_to_view_comments);
                mHolder.commentFooter.showMore();
            } else {
                mHolder.commentFooter.setMoreText(R.string.ss_load_more_comment);
                if (d.mHasMore) {
                    mHolder.commentFooter.showMore();
                } else {
                    foldCommentLogic(queryObj.fold, d.getFoldCommentCount(), new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36633,
                                    new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36633,
                                        new Class[0], void.class);
                                return;
                            }
                            if (canShowAlreadyShowAll()) {
                                mHolder.commentFooter.showAlreadyShowAll(-1);
                            } else {
                                mHolder.commentFooter.hide();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36634,
                                    new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36634,
                                        new Class[0], void.class);
                                return;
                            }
                            mHolder.commentFooter.showFoldLayout(true, -1);
                        }
                    });
                }

            }
        }
        // 更新总评论数目
        if (d.mTotalNumber >= 0 && queryObj.mItem != null) {
            if (d.mTotalNumber < d.mList.size()) {
                d.mTotalNumber = d.mList.size();
            }
            if (queryObj.mItem.mCommentCount != d.mTotalNumber) {
                queryObj.mItem.mCommentCount = d.mTotalNumber;
                DBHelper.getInstance(mContext).updateArticleCommentCount(groupId, itemId, d.mTotalNumber);
                // Reload happens only when the query's item is the very article shown here, not
                // merely an equal one.
                if (mHolder != null && mArticle != null && mArticle == queryObj.mItem) {
                    if (d.mBanComment) {
                        queryObj.mItem.mBanComment = true;
                    }
                    if (show) {
                        reloadArticle(mArticle);
                    }
                }
            }
        }

        // banFace
        d.mBanFace = d.mBanFace || getCurrentAdId() > 0;
        mBanFace = d.mBanFace;
        if (show) {
            getDetailActivity().banFace(d.mBanFace);
            if (mDetailHelper != null) {
                mDetailHelper.getDialog().banFace(d.mBanFace);
            }
        }

        // jump
        if (show) {
            tryJumpToComment();
        }
        // This runs even for tabs that are not on screen.
        tryShowWriteCommentDialog();
    }

    private boolean canShowAlreadyShowAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36563,
                new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36563,
                    new Class[0], boolean.class);
        }
        // The already-shown-all footer needs at least 10 adapter rows. With fewer rows the footer
        // is hidden.
        return mHolder != null && mHolder.commentAdapter != null && mHolder.commentAdapter.getCount() >= 10;
    }

    /**
     * Fold status 0 always runs the normal branch. Status 1 runs the fold branch only when
     * foldCount is above 0, and otherwise the normal one. Any other status is logged and runs
     * neither, which leaves the footer as it was.
     */
    private void foldCommentLogic(int foldStatus, long foldCount, Runnable normalCommentLogic,
            Runnable foldCommentLogic) {
        if (PatchProxy.isSupport(
                new Object[] {foldStatus, foldCount, normalCommentLogic, foldCommentLogic}, this, changeQuickRedirect,
                false, 36564,
                new Class[] {int.class, long.class, Runnable.class, Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {foldStatus, foldCount, normalCommentLogic, foldCommentLogic}, this,
                    changeQuickRedirect, false, 36564,
                    new Class[] {int.class, long.class, Runnable.class, Runnable.class}, void.class);
            return;
        }
        if (foldStatus == 0) {
            normalCommentLogic.run();
        } else if (foldStatus == 1) { //fold
            if (foldCount > 0) {//show foldLayout
                foldCommentLogic.run();
            } else {
                normalCommentLogic.run();
            }
        } else {
            Logger.e(TAG, "wrong value: query.fold = " + foldStatus);
        }
    }

    @Override
    public boolean hasSendShowAction(CommentCell cell) {
        if (PatchProxy.isSupport(new Object[] {cell}, this, changeQuickRedirect, false,
                36565, new Class[] {CommentCell.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {cell}, this, changeQuickRedirect,
                    false, 36565, new Class[] {CommentCell.class}, boolean.class);
        }
        return mHasShowList.contains(cell);
    }

    @Override
    public void setHasSendShowAction(CommentCell cell, boolean hasSend) {
        if (PatchProxy.isSupport(new Object[] {cell, new Byte(hasSend ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 36566,
                new Class[] {CommentCell.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {cell, new Byte(hasSend ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 36566,
                    new Class[] {CommentCell.class, boolean.class},
                    void.class);
            return;
        }
        mHasShowList.add(cell);
    }

    @Override
    public boolean isCommentListAdapterInScreen() {
        return mIsCommentListAdapterInScreen;
    }

    /**
     * Returns true only when the first non-header child's top edge is above the screen bottom.
     * With a screen height of 1920, a top y of 1800 counts as shown and 2000 does not.
     */
    public boolean isCommentShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36567,
                new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36567,
                    new Class[0], boolean.class);
        }
        if (mHolder != null && mHolder.listview != null && mHolder.commentAdapter != null
                && mHolder.commentAdapter.getCount() > 0) {
            // only header, null comment
            if (mHolder.listview.getChildCount() <= mHolder.listview.getHeaderViewsCount()) {
                return false;
            }
            // first comment cell, double check
            mHolder.listview.getFirstVisiblePosition();
            View v = getFirstCommentView();
            if (v == null) {
                return false;
            }
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int height = UIUtils.getScreenHeight(getActivity());
            if (location[1] < height) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first attached child that is neither info header. Returns null when info_holder
     * is null or every visible child is a header.
     */
    private View getFirstCommentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36568,
                new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36568,
                    new Class[0], View.class);
        }
        if (mHolder.info_holder != null) {
            for (int i = 0, size = mHolder.listview.getChildCount(); i < size; ++i) {
                View v = mHolder.listview.getChildAt(i);
                if (v == mHolder.info_holder.getFirstHeaderView()
                        || v == mHolder.info_holder.getSecondHeaderView()) {
                    continue;
                }
                return v;
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Rewrites dividerStyle in place over the whole list. Each cell is reset to 0. A type-1 cell
     * directly followed by a non-type-1 cell gets 1, and the last cell always gets 2, overriding
     * the rest. Example: types [1,0,0] end as styles [1,0,2], and [0,1] ends as [0,2]. A cell's
     * reset at step i always comes before step i+1 may raise it to 1, so the loop order matters.
     */
    public static void adjustCommentCellAttributes(final List<CommentCell> comments) {
        if (PatchProxy.isSupport(new Object[] {comments}, null, changeQuickRedirect, true, 36569,
                        new Class[] {List.class},
                        void.class)) {
            PatchProxy.accessDispatch(new Object[] {comments}, null, changeQuickRedirect, true, 36569,
                    new Class[] {List.class},
                    void.class);
            return;
        }
        if (comments == null || comments.size() == 0) {
            return;
        }
        for (int i = 0; i < comments.size(); i++) {

            // 设置分割线
            CommentCell cell = comments.get(i);
            cell.dividerStyle = 0;
            if (cell.cellType != 1) {
                if (i > 0) {
                    CommentCell header = comments.get(i - 1);
                    if (header.cellType == 1) {
                        comments.get(i - 1).dividerStyle = 1;
                    }
                }
            }
            if (i == comments.size() - 1) {
                comments.get(i).dividerStyle = 2;
            }
        }
    }

    /**
     * Group flags are copied before reloadArticle, so the reload sees the new display type. A
     * deleted article returns early, which skips the info binding, adapter update and everything
     * after it.
     */
    @Override
    public void onArticleInfoLoaded(Article item, ArticleInfo info) {
        if (PatchProxy.isSupport(new Object[] {item, info}, this, changeQuickRedirect, false, 36570,
                        new Class[] {Article.class, ArticleInfo.class},
                        void.class)) {
            PatchProxy.accessDispatch(new Object[] {item, info}, this, changeQuickRedirect, false, 36570,
                    new Class[] {Article.class, ArticleInfo.class},
                    void.class);
            return;
        }

        Logger.w(TAG, "onArticleInfoLoaded");
        // The ban-comment flag is copied only when both the item and the info are present.
        if (info != null && item != null) {
            item.mBanComment = info.banComment;
        }
        if (info != null) {
            mArticleInfoLoaded = true;
            mCommentCount = info.commntCount;
        }

        // A zero flag value leaves the existing group flags untouched.
        if (info.mGroupFlags > 0) {
            if (mArticle != null) {
                mArticle.mGroupFlags = info.mGroupFlags;
            }
            if (item != null) {
                item.mGroupFlags = info.mGroupFlags;
            }
            handleDisplayType();
        }

        // 更新数据
        reloadArticle(item);

        ArticleDetailViewHolder h = mHolder;

        // 视频广告落地页链接
        mAdVideoLandingUrl = info.adVideoLandingUrl;

        if (h != null) {
            String webviewTrackKey = info.mWebviewTrackKey;
            if (!StringUtils.isEmpty(webviewTrackKey)) {
                h.stat_helper.setWebViewTrackKey(webviewTrackKey);
            }
            // 已经被删除了，不继续加载
            if (item.mDeleted) {
                if (!isFinishing()) {
                    getDetailActivity().handleArticleDeleted(item);
                }
                return;
            }
            if (h.pageFinished) {
                setExtra(h, info);
            }

            // 图集,文章注入javascript context 信息
            if ((!StringUtils.isEmpty(info.context) || !StringUtils.isEmpty(info.script)) && h.pageFinished) {
                String pageUrl = this.unifyUrlForImpression(h.webview.getOriginalUrl());
                boolean isLocalPage = pageUrl != null && pageUrl.startsWith("file:///android_asset/article/");
                // 非离线页、网页不可后退且为文章原文时也注入
                boolean needEmbed = !isLocalPage && !h.webview.canGoBack() &&
                        item.isWebType() && pageUrl != null &&
                        MediaAppUtil.isSameUrl(pageUrl, item.mArticleUrl);

                if (isLocalPage || needEmbed) {
                    embedContextInfo(h, info, isLocalPage);
                }
            }

            // The like listener reads the holder's current info at click time and requests the
            // opposite of its liked state.
            h.info_holder.bindArticleInfo(info, mParams.mAdId, new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 36635,
                            new Class[] { View.class }, void.class)) {
                        PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 36635,
                                new Class[] { View.class }, void.class);
                        return;
                    }

                    ArticleDetailViewHolder holder = mHolder;
                    if (holder == null) {
                        return;
                    }
                    ArticleInfo info = holder.info_holder.mInfo;
                    if (info == null) {
                        return;
                    }
                    handleArticleLike(!info.isLiked());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 36636,
                            new Class[] { View.class }, void.class)) {
                        PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 36636,
                                new Class[] { View.class }, void.class);
                        return;
                    }
                    onEventWithItemId("info_report");
                    handleReportClick();
                }
            });
        }

        // The in-memory transcode flag always follows the loaded info, but it is saved to the
        // database only when the AB setting allows it.
        if (mArticle != null && mArticle.mDisAllowWebTrans != info.mDisAllowWebTrans) {
            mArticle.mDisAllowWebTrans = info.mDisAllowWebTrans;
            if (AppData.inst().getAbSettings().isCheckTranscodeOnArticleInfoLoaded()) {
                DBHelper.getInstance(mContext).updateArticle(mArticle);
            }
        }

        mHolder.commentAdapter.setArticle(mArticle);

        if (!StringUtils.isEmpty(mAdVideoLandingUrl) && getVideoController() != null) {
            getVideoController().showAdGoLanding(mAdVideoLandingUrl);
        }

        if (null != h) h.info_holder.tryRefreshTheme();

        // Restores the saved reading position only while no serial record has been applied.
        if (isSerialArticle() && !mHasSerialRecord) {
            scrollToRecord(info.mArticlePosition);
        }

        mDislikeItems = info.dislikeItems;
        if (h != null) {
            // Report mode is used when no dislike reasons came back.
            h.info_holder.setIsReport(mDislikeItems == null || mDislikeItems.isEmpty());
        }

        if (!isFinishing() && getDetailActivity() != null && info.mPgcUser != null) {
            getDetailActivity().setMediaId(info.mPgcUser.id);
        }

        if (!isFinishing() && getDetailActivity() != null) {
            getDetailActivity().setLogPb(info.logPb);
        }

        tryShowPgcLayoutFromRecord(mWebviewScrolled);

        // Rewards are notified only for pages opened with mFromApn and only for articles without a
        // positive ad id.
        if (mParams.mFromApn && mArticleAwardHelper != null && item != null && mArticle.mAdId <= 0) {
            mArticleAwardHelper.notifyReward(item.getGroupId(), true, mParams == null ? "" : mParams.mGoldCoin);
        }
    }

    private void tryShowPgcLayoutFromRecord(int readPct) {
        if (PatchProxy.isSupport(new Object[]{new Integer(readPct)}, this, changeQuickRedirect, false, 36571, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(readPct)}, this, changeQuickRedirect, false, 36571, new Class[]{Integer.TYPE}, void.class);
            return;
        }
        // Once a JS callback has shown the PGC layout, the recorded read value no longer drives
        // it.
        if (mShownPgcLayoutByJsCallback) {
            return;
        }
        // The threshold is 500dp converted to pixels for the current activity. The PGC title
        // layout is toggled only when the state actually changes.
        if (readPct >= UIUtils.dip2Px(getActivity(), 500)) {
            if (!mIsPgcLayoutShown) {
                showTitleBarPgcLayoutInternal(true);
            }
        } else if (readPct < UIUtils.dip2Px(getActivity(), 500)) {
            if (mIsPgcLayoutShown) {
                showTitleBarPgcLayoutInternal(false);
            }
        }
    }

    private void tryJumpToComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36572, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36572, new Class[0], void.class);
            return;
        }
        // The flag is cleared before acting so the jump to comments happens once per params
        // instance.
        if (mParams.mNeedJumpToComment) {
            mParams.mNeedJumpToComment = false;
            if (!StringUtils.isEmpty(mParams.mGrowthFrom)) {
                MobClickCombiner.onEvent(getContext(), "enter_comment", mParams.mGrowthFrom);
            }
            toggleInfo(true, 4, true);
        }
    }

    private void tryShowWriteCommentDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36573, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36573, new Class[0], void.class);
            return;
        }
        // One-shot like tryJumpToComment: the dialog opens at most once per request.
        if (mParams.mShowWriteCommentDialog) {
            mParams.mShowWriteCommentDialog = false;
            handleWriteComment(false);
        }
    }

    private void tryBindUserAgent(Article article, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{article, webView}, this, changeQuickRedirect, false, 36574, new Class[]{Article.class, WebView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article, webView}, this, changeQuickRedirect, false, 36574, new Class[]{Article.class, WebView.class}, void.class);
            return;
        }
        if (webView == null) {
            return;
        }
        String userAgent = mUserAgent;

        // A web-type article that forbids UA changes gets the default UA. Otherwise the custom one
        // is used. An empty result leaves the web view's current UA untouched.
        if (article != null && article.isWebType() && article.forbidModiyUA()) {
            userAgent = mDefaultUA;
        }

        if (!StringUtils.isEmpty(userAgent)) {
            webView.getSettings().setUserAgentString(userAgent);
        }
    }

    private void tryBindWapHeaders(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36575, new Class[]{Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36575, new Class[]{Article.class}, void.class);
            return;
        }
        if (article != null && article.isWebType()) {
            getPresenter().setWapHeaders(article.mWapHeaders);

            // Same UA choice as tryBindUserAgent, applied to the presenter. Non-web articles set
            // neither headers nor UA.
            String ua = mDefaultUA;
            if (!article.forbidModiyUA()) {
                ua = mUserAgent;
            }

            if (!StringUtils.isEmpty(ua)) {
                getPresenter().setUserAgent(ua);
            }
        }

    }

    @Override
    public int getReadPct() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36576, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36576, new Class[0], Integer.TYPE)).intValue();
        }
        ImpressionInfo ii = null;
        int readPct = 0;
        // When several entries have index 0, the last one iterated wins. It is used only to check
        // the URL; the scroll figures come from getCurrentImpressionInfo below.
        for (ImpressionInfo curii : mWebImpressionMap.values()) {
            if (curii.index == 0) {
                ii = curii;
            }
        }
        if (ii != null && ii.url != null && mArticle != null) {
            // Only the bundled article template or the article's own URL counts as reading this
            // article. Any other page loaded in the web view reports 0.
            if (!ii.url.startsWith("file:///android_asset/article/") && !MediaAppUtil.isSameUrl(ii.url, mArticle.mArticleUrl)) {
                return 0;
            }
            int windowHeight = getWebWindowHeight();
            int totalHeight = getPageHeight();
            // A zero page height would make the float division below infinite, and rounding that
            // gives Integer.MAX_VALUE, so it returns 0 instead.
            if (totalHeight == 0) {
                return 0;
            }
            ii = getCurrentImpressionInfo();
            if (ii == null) {
                return 0;
            }
            // Read share is the larger of the recorded percentage and (window height + deepest
            // scroll) / page height. For example, a window of 800, a scroll of 1200 and a page of
            // 4000 give 0.5; against a recorded 0.3 that returns 50. Nothing clamps the result, so
            // it exceeds 100 when window plus scroll is taller than the page.
            float precentage = (float) (windowHeight + ii.maxscrollheight) / totalHeight;
            readPct = Math.round(Math.max(ii.percentage, precentage) * 100);
        }
        return readPct;
    }

    @Override
    public long getStaytime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36577, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36577, new Class[0], Long.TYPE)).longValue();
        }
        // A start time of 0 or less means no stay is being tracked and yields -1.
        if (mStartStayPageTime <= 0)
            return -1;
        else
            return System.currentTimeMillis() - mStartStayPageTime;
    }

    @Override
    public NewCommentAdapter getCommentAdapter() {
        return mCommentAdapter;
    }

    public void queryContextData(String key, Object[] id, HashMap<String, Object> arguments) {
        if (PatchProxy.isSupport(new Object[]{key, id, arguments}, this, changeQuickRedirect, false, 36578, new Class[]{String.class, Object[].class, HashMap.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, id, arguments}, this, changeQuickRedirect, false, 36578, new Class[]{String.class, Object[].class, HashMap.class}, void.class);
            return;
        }
        // Only "cid" and "log_extra" are answered; other keys leave arguments unchanged. The ad id
        // comes from mParams, not from mAdId.
        if ("cid".equals(key)) {
            arguments.put(key, mParams.mAdId);
        } else if ("log_extra".equals(key)) {
            arguments.put(key, mLogExtra);
        }

    }

    public void onPayCallback(PayCallbackEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36579, new Class[]{PayCallbackEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36579, new Class[]{PayCallbackEvent.class}, void.class);
            return;
        }
        // Only a zero result with a logged-in user adds the current user's avatar to the admire
        // list. Verification details are copied only when an auth model exists.
        if (event.result == 0 && mSpipe.isLogin()) {
            UpdateUser updateUser = new UpdateUser(mSpipe.getUserId());
            updateUser.avatarUrl = mSpipe.getAvatarUrl();
            updateUser.userVerified = mSpipe.isUserVerified();

            UserInfoModel userInfoModel = new UserInfoModel();
            userInfoModel.setAvatarUrl(mSpipe.getAvatarUrl());
            userInfoModel.setName(mSpipe.getScreenName());
            if (mSpipe.mUserAuthModel != null) {
                userInfoModel.setVerifiedInfo(mSpipe.mUserAuthModel.authInfo);
                userInfoModel.setUserAuthType(mSpipe.mUserAuthModel.authType);
            }
            updateUser.mUserInfoModel = userInfoModel;
            mHolder.info_holder.addAdmireAvatar(updateUser);
        }
    }

    private void doDeleteCommentFromDetail(long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 36580, new Class[]{Long.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 36580, new Class[]{Long.TYPE}, void.class);
            return;
        }
        if (mHolder == null) {
            return;
        }
        // The list, adapter and article count are updated only when removeComment reports a
        // removal, so an unknown id changes nothing. The adapter is refilled from the current tab
        // before the article reloads and comments are redrawn.
        if (mHolder.commentInfo.removeComment(1, commentId)) {
            mHolder.commentAdapter.setList(mHolder.commentInfo.mTabCommentList[mHolder.commentInfo.mTabIndex].mList);
            mHolder.commentAdapter.notifyDataSetChanged();
            mArticle.mCommentCount--;
            reloadArticle(mArticle);
            doShowComments(mHolder, mHolder.commentInfo);
        }

    }

    public void onThumbPreviewStatusChanged(ThumbPreviewStatusEvent thumbPreviewStatusEvent) {
        if (PatchProxy.isSupport(new Object[]{thumbPreviewStatusEvent}, this, changeQuickRedirect, false, 36581, new Class[]{ThumbPreviewStatusEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{thumbPreviewStatusEvent}, this, changeQuickRedirect, false, 36581, new Class[]{ThumbPreviewStatusEvent.class}, void.class);
            return;
        }
        if (thumbPreviewStatusEvent == null)
            return;
        // While leaving the page, preview changes neither start nor end stay tracking.
        if (isLeavingPage)
            return;
        // Status 0 starts a stay-time record for the current article and ad; status 1 ends it and
        // sends read and leave data. Other values are ignored.
        if (thumbPreviewStatusEvent.mThumbPreviewStatus == 0) {
            ArticleDetailViewHolder holder = mHolder;
            Article article = mArticle;
            long adId = mParams.mAdId;
            if (article == null || holder == null || !holder.pageBinded) {
                return;
            }
            setStartStayPageTime(System.currentTimeMillis());
            mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
            mStayPageAdId = adId;
        } else if (thumbPreviewStatusEvent.mThumbPreviewStatus == 1) {
            ArticleDetailViewHolder holder = mHolder;
            Article article = mArticle;

            // Stay time is reported only if the page is still bound and still shows the same group
            // that started the timer in the status-0 branch.
            if (holder != null && article != null && holder.pageBinded && mStayPageIdInfo != null && article.mGroupId == mStayPageIdInfo.mGroupId) {
                checkPageStay();
            }
            // The stay record is reset before the read event and leave context are sent, so a
            // later status-1 event without a new status-0 event does not reach checkPageStay.
            this.setStartStayPageTime(0);
            this.mStayPageIdInfo = null;
            this.mStayPageAdId = 0;
            this.sendReadPctEvent(mArticle);

            if (mLeaveEventContext != null) {
                mLeaveEventContext.put("read_pct", String.valueOf(getReadPct()));
                mLeaveEventContext.put("page_count", String.valueOf(getPageCount()));
                setLeaveContext(mLeaveEventContext);
                // The map is cleared after handing it to setLeaveContext and reused for the next
                // leave.
                mLeaveEventContext.clear();
            }
        }

    }

    private void onDislikeAndReportEvent(String eventName, String clickType, String style) {
        if (PatchProxy.isSupport(new Object[]{eventName, clickType, style}, this, changeQuickRedirect, false, 36582, new Class[]{String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventName, clickType, style}, this, changeQuickRedirect, false, 36582, new Class[]{String.class, String.class, String.class}, void.class);
            return;
        }
        JSONObject extJson = new JSONObject();
        try {
            if (mArticle != null) {
                extJson.put("item_id", mArticle.mItemId);
            }

            if (mParams != null) {
                extJson.put("source", mParams.getDetailSrcLabel());
            }
            // click_type is logged only while the dislike refactor is off. item_id and source are
            // skipped when their objects are null. A JSON error still sends whatever was put
            // before it.
            if (!DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable() && (!TextUtils.isEmpty(clickType))) {
                extJson.put("click_type", clickType);
            }
            if (!TextUtils.isEmpty(style)) {
                extJson.put("style", style);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        onEventWithIds(eventName, extJson);
    }

    private void onDislikeAndReportEvent(String eventName, String clickType, String style, int diffDislike,
                                         int diffReport, String position, boolean isOnlyReport, boolean cancle) {
        if (PatchProxy.isSupport(new Object[]{eventName, clickType, style, new Integer(diffDislike), new Integer(diffReport), position, new Byte(isOnlyReport ? (byte) 1 : (byte) 0), new Byte(cancle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36583, new Class[]{String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventName, clickType, style, new Integer(diffDislike), new Integer(diffReport), position, new Byte(isOnlyReport ? (byte) 1 : (byte) 0), new Byte(cancle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36583, new Class[]{String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, void.class);
            return;
        }
        JSONObject extJson = new JSONObject();
        try {
            if (mArticle != null) {
                extJson.put("item_id", mArticle.mItemId);
            }

            if (mParams != null) {
                extJson.put("source", mParams.getDetailSrcLabel());
            }
            if (!DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable()) {
                if (!TextUtils.isEmpty(clickType)) {
                    extJson.put("click_type", clickType);
                }

                if (!TextUtils.isEmpty(position)) {
                    extJson.put("position", position);
                }
            }

            if (!TextUtils.isEmpty(style)) {
                extJson.put("style", style);
            }
            // A cancelled dialog sends no counts. A report-only dialog sends the report count but
            // no dislike count.
            if (!cancle) {
                if (!isOnlyReport) {
                    extJson.put("dislike", diffDislike);
                }

                extJson.put("report", diffReport);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onEventWithIds(eventName, extJson);

    }

    public void onDislikeFooterClick(DislikeFooterClickEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36584, new Class[]{DislikeFooterClickEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36584, new Class[]{DislikeFooterClickEvent.class}, void.class);
            return;
        }
        if (mArticle != null && event != null) {
            // report_click is sent only for the article shown here. rt_dislike is sent for any
            // non-null event and always carries this fragment's own ids and stay time.
            if (mArticle.getGroupId() == event.groupId && mArticle.getItemId() == event.itemId) {
                onDislikeAndReportEvent("report_click", null, "report_and_dislike");
            }
            try {
                JSONObject dislikeObj = new JSONObject();
                dislikeObj.put("group_id", mParams.mGroupId);
                dislikeObj.put("item_id", mParams.mItemId);
                dislikeObj.put("enter_from", mParams.mEnterFrom);
                dislikeObj.put("category_name", mParams.mCategoryName);
                dislikeObj.put("stay_time", getStaytime());
                AppLogNewUtils.onEventV3("rt_dislike", dislikeObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDialogDoneClick(DialogDoneClickEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36585, new Class[]{DialogDoneClickEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36585, new Class[]{DialogDoneClickEvent.class}, void.class);
            return;
        }
        if (mArticle == null || event == null) {
            return;
        }

        if (mArticle.getGroupId() == event.groupId && mArticle.getItemId() == event.itemId) {
            String type = event.type;
            String label = event.label;
            // The style is "report_and_dislike" only when dislike reasons are loaded. The
            // refactored flow also forwards the result to the presenter, as a dislike unless the
            // dialog was report-only.
            boolean hasDislikeRequestContent = mDislikeItems != null && !mDislikeItems.isEmpty();
            String style = hasDislikeRequestContent ? "report_and_dislike" : "report";
            onDislikeAndReportEvent(label, type, style, event.diffDislikeCount, event.diffReportCount, event.position, event.reportOnly, false);

            if (DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable()) {
                getPresenter().reportDislike(!event.reportOnly);
            }
        }
    }

    public void onDialogCancelClick(DialogCancelClickEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36586, new Class[]{DialogCancelClickEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36586, new Class[]{DialogCancelClickEvent.class}, void.class);
            return;
        }
        if (mArticle == null || event == null) {
            return;
        }
        // Cancel is logged only under the refactored dislike flow, with the cancel flag set so no
        // counts are sent.
        if (!DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable()) {
            return;
        }

        if (mArticle.getGroupId() == event.groupId && mArticle.getItemId() == event.itemId) {
            String type = event.type;
            String label = event.label;
            boolean hasDislikeRequestContent = mDislikeItems != null && !mDislikeItems.isEmpty();
            String style = hasDislikeRequestContent ? "report_and_dislike" : "report";
            onDislikeAndReportEvent(label, type, style, event.diffDislikeCount, event.diffReportCount, event.position, event.reportOnly, true);
        }
    }

    private boolean isArticleAllowTrans() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36587, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36587, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The AB flag chooses the rule. When it is on, transcoding is allowed if either the
        // article or its loaded info permits it. When it is off, both must exist and both must
        // permit it.
        if (AppData.inst().getAbSettings().isCheckTranscodeOnArticleInfoLoaded()) {
            if ((mArticle != null && !mArticle.mDisAllowWebTrans) || (getArticleInfo() != null && !getArticleInfo().mDisAllowWebTrans))
                return true;
        } else {
            if (mArticle != null && !mArticle.mDisAllowWebTrans && getArticleInfo() != null && !getArticleInfo().mDisAllowWebTrans) {
                return true;
            }
        }

        return false;
    }

    private UserInfoModel getUserInfoModel(boolean isPgcLayout) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPgcLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36588, new Class[]{Boolean.TYPE}, UserInfoModel.class)) {
            return (UserInfoModel) PatchProxy.accessDispatch(new Object[]{new Byte(isPgcLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36588, new Class[]{Boolean.TYPE}, UserInfoModel.class);
        }
        // Returns null when the article has no PGC user. UGC auth fields override the PGC ones
        // only when the UGC auth info is non-empty. The avatar shows only in the PGC layout.
        if (this.mArticle == null || this.mArticle.mPgcUser == null)
            return null;
        UserInfoModel result = this.mArticle.mPgcUser.convertUserInfoModel();
        if (this.mArticle.mUgcUser != null && !TextUtils.isEmpty(this.mArticle.mUgcUser.user_auth_info)) {
            result.setUserAuthType(this.mArticle.mUgcUser.authType);
            result.setVerifiedInfo(this.mArticle.mUgcUser.authInfo);
            result.setVerifiedViewVisible(this.mArticle.mUgcUser.isUserVerified());
        }
        result.setAvatarViewVisible(isPgcLayout);
        return result;
    }

    @Override
    public void onSubscribeDataChanged(SubscribeResult result) {
        if (mHolder != null && mHolder.info_holder != null) {
            ArticleInfo info = mHolder.info_holder.mInfo;
        }
    }

    @Override
    public void onUserActionDone(int action, int entry, BaseUser user) {
        // Only action codes 0 and 1009 get past this check. Any other code, or a null user,
        // returns before the holder is read.
        if (action != 0 && action != 1009) {
            return;
        }
        if (user == null)
            return;
        if (mHolder != null && mHolder.info_holder != null) {
            ArticleInfo info = mHolder.info_holder.mInfo;
        }
    }

    public void setReplyComment(CommentCell cell) {
        // When a Robust patch has installed a redirect for this method, isSupport returns true and
        // the call goes to the patch, skipping the body below. The Object array carries the
        // arguments and the Class array the parameter types, so both must change with the
        // signature. The same guard opens every patchable method in this file.
        if (PatchProxy.isSupport(new Object[]{cell}, this, changeQuickRedirect, false,
                36589, new Class[]{CommentCell.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, false,
                    36589, new Class[]{CommentCell.class}, void.class);
            return;
        }
        // The cell is kept in this field and also handed on to the host activity, but only when
        // that activity is a NewDetailActivity. When the fragment is detached, getActivity() is
        // null and instanceof is false, so only the field changes.
        this.replyComment = cell;
        if (getActivity() instanceof NewDetailActivity)
            ((NewDetailActivity) getActivity()).setReplyComment(cell);
    }

    private class EventSubscriber extends AbsEventSubscriber {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Subscriber
        public void onPayCallback(PayCallbackEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    36649, new Class[]{PayCallbackEvent.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        36649, new Class[]{PayCallbackEvent.class}, void.class);
                return;
            }
            NewArticleDetailFragment.this.onPayCallback(event);
        }

        @Subscriber
        public void onThumbPreviewStatusChanged(ThumbPreviewStatusEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    36650, new Class[]{ThumbPreviewStatusEvent.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        36650, new Class[]{ThumbPreviewStatusEvent.class}, void.class);
                return;
            }
            NewArticleDetailFragment.this.onThumbPreviewStatusChanged(event);
        }

        @Subscriber
        public void onDislikeFooterClick(DislikeFooterClickEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    36651, new Class[]{DislikeFooterClickEvent.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        36651, new Class[]{DislikeFooterClickEvent.class}, void.class);
                return;
            }
            NewArticleDetailFragment.this.onDislikeFooterClick(event);
        }

        @Subscriber
        public void onDialogDoneClick(DialogDoneClickEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    36652, new Class[]{DialogDoneClickEvent.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        36652, new Class[]{DialogDoneClickEvent.class}, void.class);
                return;
            }
            NewArticleDetailFragment.this.onDialogDoneClick(event);
        }

        @Subscriber
        public void onDialogCancelClick(DialogCancelClickEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    36653, new Class[]{DialogCancelClickEvent.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        36653, new Class[]{DialogCancelClickEvent.class}, void.class);
                return;
            }
            NewArticleDetailFragment.this.onDialogCancelClick(event);
        }
    }


    @Override
    public boolean tryReloadVideoPage(Article article, int shareType, JSONObject logPbJson) {
        return false;
    }

    private void
    resumeVideoAdLayout() {}

    private void
    tryVideoAdAutoPlay() {}

    private void initTitleLogo() {}

    private void
    sendTitleLogoShownEvent() {}

    private void onPushTagEvent(boolean isShowCount) {
        // The boolean argument is boxed as a Byte of 1 or 0 for patch dispatch, while the declared
        // parameter type stays boolean.class.
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowCount ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                36590, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowCount ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    36590, new Class[]{boolean.class}, void.class);
            return;
        }
        // value is always 1, and both flags are sent as 1 or 0 integers. If any put throws
        // JSONException, the event is not sent and the exception is dropped.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", 1);
            jsonObject.put("is_show_count", isShowCount ? 1 : 0);
            jsonObject.put("push_tips_enable", AppData.inst().getAbSettings().isDetailPushTipsEnable() ? 1 : 0);
            AppLogNewUtils.onEventV3("push_page_back_to_feed", jsonObject);
        } catch (JSONException e) {
        }
    }

    private void
    tryResumeDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                36591, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    36591, new Class[0], void.class);
            return;
        }
        // The ad id is copied into mAdId here, and tryDestroyDownload reads only mAdId. A download
        // is therefore destroyed only if this method ran earlier with a positive id.
        // tryPauseDownload reads mParams.mAdId directly and does not depend on this copy.
        mAdId = mParams.mAdId;
        // When the id is zero or negative, or no download record exists for it, nothing happens at
        // all and the progress view keeps whatever visibility it had.
        if (mParams.mAdId > 0 && WebViewAdDownloadManager.inst().isDownloadInfoExisted(mParams.mAdId)) {
            // The progress view is shown only when tryResume returns true and the landing page
            // progress bar setting is on. A failed resume or a disabled setting hides it with
            // GONE.
            if (WebViewAdDownloadManager.inst().tryResume(getContext(),
                    mParams.mAdId, mParams.mLogExtra,
                    getDownloadStatusChangeListener())
                    && AppData.inst().getAbSettings().isLandingPageProgressBarVisible()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
            } else {
                getDownloadProgressView().setVisibility(View.GONE);
            }
        }
    }

    private void
    tryPauseDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                36592, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    36592, new Class[0], void.class);
            return;
        }
        if (mParams.mAdId > 0) {
            WebViewAdDownloadManager.inst().tryPause(mParams.mAdId);
        }
    }

    private void
    tryDestroyDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                36593, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    36593, new Class[0], void.class);
            return;
        }
        if (mAdId > 0) {
            WebViewAdDownloadManager.inst().tryDestroy(mAdId);
        }
    }

    private AdDownloadStatusChangeListener getDownloadStatusChangeListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                36594, new Class[0], AdDownloadStatusChangeListener.class)) {
            return (AdDownloadStatusChangeListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    36594, new Class[0], AdDownloadStatusChangeListener.class);
        }
        // Built once and then reused, so every tryResume call is handed the same listener
        // instance.
        if (mDownloadStatusChangeListener == null) {
            mDownloadStatusChangeListener = new WebviewDownloadStatusChangeListener();
        }

        return mDownloadStatusChangeListener;
    }

    /**
     * Maps each download callback to its own state on the progress view and makes the view visible
     * first. A percent value is passed through only for the active and paused states.
     */
    private class WebviewDownloadStatusChangeListener implements AdDownloadStatusChangeListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onIdle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    36655, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        36655, new Class[0], void.class);
                return;
            }
            if (isUpdateViewStateEnabled()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
                getDownloadProgressView().setState(0);
            }
        }

        @Override
        public void onDownloadActive(DownloadShortInfo info, int percent) {
            if (PatchProxy.isSupport(new Object[]{info, new Integer(percent)}, this, changeQuickRedirect, false,
                    36656, new Class[]{DownloadShortInfo.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{info, new Integer(percent)}, this, changeQuickRedirect, false,
                        36656, new Class[]{DownloadShortInfo.class, int.class}, void.class);
                return;
            }
            if (isUpdateViewStateEnabled()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
                getDownloadProgressView().setStateAndProgress(1, percent);
            }
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo info, int percent) {
            if (PatchProxy.isSupport(new Object[]{info, new Integer(percent)}, this, changeQuickRedirect, false,
                    36657, new Class[]{DownloadShortInfo.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{info, new Integer(percent)}, this, changeQuickRedirect, false,
                        36657, new Class[]{DownloadShortInfo.class, int.class}, void.class);
                return;
            }
            if (isUpdateViewStateEnabled()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
                getDownloadProgressView().setStateAndProgress(2, percent);
            }
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false,
                    36658, new Class[]{DownloadShortInfo.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false,
                        36658, new Class[]{DownloadShortInfo.class}, void.class);
                return;
            }
            if (isUpdateViewStateEnabled()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
                getDownloadProgressView().setState(5);
            }
        }

        @Override
        public void onInstalled(DownloadShortInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false,
                    36659, new Class[]{DownloadShortInfo.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false,
                        36659, new Class[]{DownloadShortInfo.class}, void.class);
                return;
            }
            if (isUpdateViewStateEnabled()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
                getDownloadProgressView().setState(4);
            }
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false,
                    36660, new Class[]{DownloadShortInfo.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false,
                        36660, new Class[]{DownloadShortInfo.class}, void.class);
                return;
            }
            if (isUpdateViewStateEnabled()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
                getDownloadProgressView().setState(3);
            }
        }

        private boolean isUpdateViewStateEnabled() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    36661, new Class[0], boolean.class)) {
                // The patch result comes back as an Object and is unboxed to a primitive boolean
                // here.
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        36661, new Class[0], boolean.class)).booleanValue();
            }
            // Views are touched only while the fragment is added and the same progress bar setting
            // used by tryResumeDownload is on. When either is false, every callback below does
            // nothing.
            return isAdded() && AppData.inst().getAbSettings().isLandingPageProgressBarVisible();
        }
    }

    public ClickMonitor getClickMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                36595, new Class[0], ClickMonitor.class)) {
            return (ClickMonitor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 36595, new Class[0], ClickMonitor.class);
        }
        // Built on the first call with whatever mContext holds at that moment. It is then cached
        // and reused for every later call.
        if (mClickMonitor == null) {
            mClickMonitor = new ClickMonitorImpl(mContext);
        }

        return mClickMonitor;
    }

    private static class ArticlePlayCompleteListener implements IVideoController.IPlayCompleteListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so the listener does not keep the fragment reachable. Every callback checks
         * get() and does nothing once the reference has been cleared.
         */
        private WeakReference<NewArticleDetailFragment> fragment;

        public ArticlePlayCompleteListener(NewArticleDetailFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void onShare(int index, boolean isFullScreen){
            if (PatchProxy.isSupport(new Object[]{new Integer(index), new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    36645, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(index), new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                        36645, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // When no share type matches the index, this falls back to onShareVideo with
            // "detail_video_over". Otherwise the chosen channel is shared directly, with a
            // position label that depends on whether the player is fullscreen.
            ShareType.Share shareType = ShareSortUtils.getInstance().getVideoControllerShareType(index);
            if (shareType == null) {
                if (fragment != null && fragment.get() != null) {
                    fragment.get().getDetailActivity().onShareVideo(false, false, false,"detail_video_over");
                }
            } else {
                if (fragment != null && fragment.get() != null) {
                    if (isFullScreen){
                        fragment.get().getDetailActivity().onDirectShare(shareType, "share_position_detail_fullscreen_exposed");
                    } else {
                        fragment.get().getDetailActivity().onDirectShare(shareType, "detail_video_over_exposed");
                    }
                }
            }
        }

        @Override
        public boolean onReplay() {
            return false;
        }
    }

    private static class ArticlePlayShareListener implements IVideoController.IShareListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly for the same reason as in ArticlePlayCompleteListener. Each handler does
         * nothing once the fragment has been cleared.
         */
        private WeakReference<NewArticleDetailFragment> fragment;

        public ArticlePlayShareListener(NewArticleDetailFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        /**
         * The three share entry points differ only in the three boolean flags and the position
         * label passed to onShareVideo. Keep each label matched to its own button.
         */
        @Override
        public void onFullScreenMoreClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    36646, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        36646, new Class[0], void.class);
                return;
            }
            if (fragment != null && fragment.get() != null) {
                fragment.get().getDetailActivity().onShareVideo(true, true, true, "detail_video_fullscreen_more");
            }
        }

        @Override
        public void onFullScreenShareClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    36647, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        36647, new Class[0], void.class);
                return;
            }
            if (fragment != null && fragment.get() != null) {
                fragment.get().getDetailActivity().onShareVideo(true, true, false,"detail_video_fullscreen_share");
            }
        }

        @Override
        public void onTopMoreClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    36648, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        36648, new Class[0], void.class);
                return;
            }
            if (fragment != null && fragment.get() != null) {
                fragment.get().getDetailActivity().onShareVideo(false, false, true, "detail_video_top_more");
            }
        }

    }

    /**
     * SOURCE retention means the compiler discards this annotation, so it has no runtime presence
     * and no effect on behaviour.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface APPEAR_STATUS {
    }

    @Override
    public void handleShareBtnClicked(int entrance) {

    }

    @Override
    public void handleWxShareBtnClicked(String desc, JSONObject obj) {

    }

    @Override
    public void handleMomentShareBtnClicked(String desc, JSONObject obj) {

    }

    @Override
    public void handleQQShareBtnClicked(String desc, JSONObject obj) {

    }

    @Override
    public void handleFavorBtnClicked() {

    }

    @Override
    public void handleMoreBtnClicked() {

    }

    @Override
    public String getLoginSource() {
        // A fixed source string is reported for every login started from this fragment.
        return "article_detail_favor";
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public boolean isStreamTab() {
        return false;
    }

    /**
     * The fragment itself serves as the detail fragment, the plain Fragment and the component for
     * these lookups.
     */
    @Override
    public IDetailFragment getDetailFragment() {
        return this;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public IComponent getIComponent() {
        return this;
    }

    @Override
    public DetailTTAndroidObject getJsObject() {
        // Always null here, so callers of getJsObject must handle a missing bridge object from
        // this fragment.
        return null;
    }

    @Override
    public boolean tryReloadVideoPage(Article article, JSONObject jsonObject) {
        return false;
    }

    @Override
    public void onUserLoaded(int requestId, BaseUser user) {

    }

    @Override
    public void onWapContentLoaded(String s, long l, HttpResponseData httpResponseData) {

    }

    @Override
    public void onLocalDetailLoaded(Article article, SpipeItem spipeItem, ArticleDetail articleDetail) {

    }

}
