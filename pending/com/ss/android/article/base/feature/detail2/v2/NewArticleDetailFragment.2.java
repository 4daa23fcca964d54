package com.ss.android.article.base.feature.detail2.v2;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.CommentFooter;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.monitor.MonitorFPS;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.preload.ArticleWebViewPreloadHelper;
import com.ss.android.article.base.feature.detail2.preload.WebViewPreloadManager;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ChargeLockScreenHelper;
import com.ss.android.newmedia.app.ISwipeBackContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page for a single article, acting as the view of ArticleDetailPresenter. It also answers
 * comment, video, subscribe, user and swipe-back callbacks, so one instance handles events from
 * many sources.
 */
public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter> implements IShowHotCommentBubbleView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext, IRecodCommentDurationView, IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = NewArticleDetailFragment.class.getSimpleName();
    private boolean isFromChargeLock;
    private boolean isFromDailyRemind;
    Article mArticle;
    NewCommentAdapter mCommentAdapter;
    private EventSubscriber mEventSubscriber;
    long mGroupId;
    private ArticleDetailViewHolder mHolder;
    private TTImpressionManager mImpressionManager;
    long mItemId;
    private MonitorFPS mMonitorFPS;
    private MonitorFPS mMonitorFPSComment;
    private DetailParams mParams;
    ViewGroup mRootView;
    private long mStartCheckFinishTime;
    protected IVideoController mVideoController;
    IVideoFullscreen mVideoFullscreenListener;
    private ArticleWebViewPreloadHelper mWebViewPreloadHelper;
    private long msgId;
    private boolean isFromFeedPreload = false;
    final long INFO_EXPIRE_TIME;
    final long MIN_STAY_TIME;
    boolean isLeavingPage;
    long mStartStayPageTime;
    long mStayPageAdId;
    boolean mNightMode;
    boolean mFirstResume;
    protected long mTopCommentGroupId;
    protected long mTopCommentId;
    boolean mUsedTopCommentId;
    private boolean mPendingShowDlg;
    private boolean mIsBackBtnClicked;
    private boolean mIsCloseBtnClicked;
    private boolean mIsSwipeRight;
    boolean mAllowVideo;
    private final WeakHandler mHandler;
    private boolean mDisableDownloadDialog;
    private Map<String, String> mLeaveEventContext;
    private boolean isShowTopSubscribe;
    private boolean mSendEnterCommentEvent;
    private boolean mIsWebLoadFinished;
    private long feedClickStart;
    private boolean isFirstLoadComment;
    private boolean mBanFace;
    final IVideoController.ICloseListener mVideoCloseListener;
    private SSCallback mOnCommentAddListener;
    private IVideoController.IPlayCompleteListener playCompleteListener;
    private IVideoController.IShareListener videoShareListener;
    String mUserAgent;
    boolean mTranscodeSent;
    boolean mHasLocalDataBinded;
    private boolean mHasViewedComment;
    private ArrayList<CommentCell> mHasShowList;
    private int mWebCatalogHeight;
    private boolean mIsFromCar;
    private CommentFooter.CommentFooterCallBack mFooterCallBack;
    private boolean isWebViewPreload;
    private AtomicInteger atomicIdleScreen;
    private AtomicBoolean onlyOne;
    private AtomicBoolean isStop;
    private AtomicBoolean isTerminate;
    private boolean isWaitDomReady;
    private long onCreateTimeStamp;
    private boolean isPageFinish;
    private boolean isPageStart;
    private boolean isPagePreloadFinish;
    private boolean isJsDetected;
    private boolean mTitleLogHasShown;
    private boolean mHasTitleLogo;
    private int mWebVieweScrollHeight;
    private int mWebLayoutScrollHeight;
    private Runnable mFinishingTask;
    private boolean mHasSentModeEvent;
    private boolean mVideoDirectPlayInFeed;
    private boolean isDelayInited;
    private final Runnable mDelayInitTask;
    private ScrollDurationRecoder mCommentDurationRecorder;
    private boolean mProgressCompleteFlag;
    private final Map<String, ImpressionListHolder> mImpressionListMap;
    private final Map<String, ImpressionInfo> mWebImpressionMap;
    public final List<FilterWord> dislikeItems;
    private IVideoFullscreen mInternalVideoFullscreenListener;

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
}
