/*
 * Runs the on-screen controls of an inline video player that sits inside a media view supplied by
 * the host. It inserts a TextureView- or SurfaceView-based renderer at the bottom of that view,
 * wires buttons, seek bars and gestures to an INewMediaCallback, and reports surface lifecycle
 * events to the same callback. Shared fields drive most show/hide decisions: list versus detail
 * play, fullscreen, patch (ad) video and the control flags. A WeakHandler carries the delayed work
 * (toolbar auto-hide, delayed loading spinner, sensor rotation, award-toast fade), while Runnables
 * run the end-cover countdown and auto-play of the next item. enterFullScreen saves sizes, margins
 * and text styles that exitFullScreen restores, so the two run as a pair, and user actions only
 * reach the app after setCallback has supplied a callback.
 */
package com.ss.android.video.core.videoview.normalvideo;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.bytedance.article.common.ui.SSProgressBar;
import com.bytedance.article.common.ui.SSSeekBar;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ad.model.GuideAmountBanner;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.common.widget.viewobserver.VideoViewObserver;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.patchad.endpatch.EndPatchAdLayout;
import com.ss.android.video.core.playersdk.EndPatchHelper;
import com.ss.android.video.core.widget.VideoAutoplayLayout;
import com.ss.android.video.core.widget.VideoClarityLayout;
import com.ss.android.video.core.widget.VideoNewCoverLayout;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.renderview.IRenderCallback;
import com.ss.android.video.renderview.IRenderView;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import org.json.JSONObject;
import android.graphics.Paint;
import android.widget.RelativeLayout;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.video.IMediaCallback;
import com.ss.android.video.R;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.renderview.SSRenderSurfaceView;
import com.ss.android.video.renderview.SSRenderTextureView;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.TouchDelegate;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import android.util.Pair;
import android.view.TextureView;
import com.ss.android.video.common.util.ClarityToast;
import com.ss.android.video.core.playersdk.VideoLog;
import android.util.TypedValue;
import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.article.common.flow.MobileFlowManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.video.auto.IVideoAutoPlayFeed;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.image.model.ImageInfo;
import org.json.JSONException;
import android.graphics.SurfaceTexture;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.utils.FeedHelper;
import android.widget.FrameLayout;
import com.ss.android.video.problem.VideoProblemActivity;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.OrientationEventListener;
import android.view.Surface;
import com.ss.android.common.dialog.AlertDialog;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance is its own message handler, orientation listener, touch-gesture callback,
 * traffic-tip callback and render-surface callback, so all of these events land directly on the
 * fields of this object.
 */
public class NewMediaViewLayout extends INewMediaLayout.Stub implements WeakHandler.IHandler,
        IMediaViewLayout, ScreenOrientationHelper.OnScreenOrientationChangedListener,
        VideoViewObserver,
        VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback, IRenderCallback {
    /**
     * Most methods below begin with the same guard: when this static redirect is set and
     * PatchProxy.isSupport accepts the method's numeric id, the call goes through
     * PatchProxy.accessDispatch and the method's own body is skipped. When it is null the guard
     * falls through and the body runs normally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "NewMediaViewLayout";
    /**
     * Message codes used with mHandler. 1 hides the toolbar, 2 applies a sensor rotation with the
     * target orientation in arg1, 3 shows the delayed loading spinner, and 6 fades out the award
     * toast. handleMsg switches on the HIDE_VIEW group declared further down, which holds the same
     * values.
     */
    private static final int MSG_DISMISS_TOOLBAR = 1;
    private static final int MSG_SENSOR_ROTATE = 2;
    private static final int MSG_SHOW_LOADING = 3;
    private static final int MSG_HIDE_AWARD_TOAST = 6;

    /**
     * Sensor-based orientation tracker. It calls onScreenOrientationChanged only while this object
     * is registered with it, and enableAutoRotate and disableAutoRotate add and remove that
     * registration.
     */
    private final ScreenOrientationHelper screenOrientationHelper;
    /**
     * Root view of the player UI, supplied by the host. Every control is looked up inside it and
     * the render view is inserted into it. showMediaPlayer and removeMediaView move it between
     * containers.
     */
    private View mMediaView;
    /**
     * Set by setCallback only when the argument is an INewMediaCallback. While it is null,
     * isCallBackValid logs an error and most click and surface events are dropped.
     */
    private INewMediaCallback mCallback;
    /**
     * Dialog from showNoWifiNoticeDialog, kept so that dismissNoWifiNoticeDialog and
     * isNoWifiDialogShowing can reach it. clearView drops the reference without dismissing the
     * dialog.
     */
    private Dialog mNetworkDlg;
    /**
     * Registered the first time a touch goes down and unregistered when the surface or texture is
     * destroyed. While registered it swaps the battery icon shown with the fullscreen clock.
     */
    private BroadcastReceiver batteryReciever;
    /**
     * Renderer created in findViews. All surface callbacks compare holders against it, and sizing,
     * keep-screen-on and reattach work act on its view.
     */
    private IRenderView mRenderView;
    private VideoAutoplayLayout mVideoAutoplayLayout;
    private VideoNewCoverLayout.ShareListener mShareListener;
    private VideoClarityLayout mVideoClarityLayout;
    private VideoTrafficTipLayout mVideoTrafficTipLayout;
    private VideoOnTouchLayout mVideoTouchLayout;

    /**
     * True when the player runs inline in a feed list, false on a detail page. It selects the
     * close/back button rules, the end-cover flow, whether the end-patch layout consumes touches,
     * and the rotation delay.
     */
    private boolean mIsListPlay = true;

    /**
     * Uptime of the most recent rotation scheduling, rotation action or surface resize, taken from
     * SystemClock.uptimeMillis.
     */
    private long rotateActionTime;

    /**
     * When false, setVideoWatchCount writes nothing and trySetTitleVisiable keeps the watch-count
     * label hidden.
     */
    private boolean shouldShowWatchCount = true;
    /**
     * Logo URL for the third-party source. An empty value keeps the logo hidden in showToolBar and
     * showNewCover.
     */
    private String mThirdImageUrl;
    /**
     * Orientation most recently scheduled by onScreenOrientationChanged. A surface resize re-posts
     * it once and then sets it to -1, so a later resize during the same turn does not post it
     * again.
     */
    private int lastOrientation;

    /**
     * Display size in pixels, read once in the constructor. In landscape fullscreen, calPlayerSize
     * uses mScreenHeight as the width and mScreenWidth as the height.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Container size computed by the last setContainerSize call. Outside fullscreen,
     * setPlayerSurfaceViewSize fits the video into this box.
     */
    private int mContainerWidth;
    private int mContainerHeight;
    private boolean mIsFullScreen = false;
    private boolean mIsNight = false;
    /**
     * True from creation to destruction of the render view's own surface or texture.
     * isSurfaceViewValid returns it.
     */
    private boolean mSurfaceViewValid;

    /**
     * Intrinsic video size from setVideoSize. While either value is zero or negative,
     * calPlayerSize returns null and calculateContainerHeight returns 0, so nothing is resized.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Application context from AbsApplication, used for resources, display metrics and receiver
     * registration. getContext prefers the weakly held constructor context and falls back to this
     * one.
     */
    private Context mContext;

    /**
     * When true, isGoAdDetailValid allows the ad landing page without asking the end-patch helper.
     * releaseMediaPlayer clears it.
     */
    private boolean mIsEndPatchFromFeed;

    /**
     * Margins and size of the media view saved by enterFullScreen and put back by exitFullScreen.
     * They are not overwritten while mIsNeedKeepDetailFullScreen is set, so values saved on an
     * earlier entry survive a kept re-entry.
     */
    private int mNormalTopMargin = 0;
    private int mNormalLeftMargin = 0;
    private int mNormalWidth = 0;
    private int mNormalHeight = 0;

    private Article mCurrentArticle;

    /**
     * Last play/pause state passed to setPlayIcon. The fullscreen style switches replay it so the
     * icon picks up the right screen variant.
     */
    private boolean mIsPlayIcon;
    /**
     * Visibility last requested through setVisibility. It is recorded even when
     * canChangeVisibility or mBanShow stops the view from changing, so getVisibility can differ
     * from the real view.
     */
    private int mVisibility;

    /**
     * Length of the end-cover countdown in seconds. mTimeTipSecond holds the seconds left:
     * showEndCover and reshowEndCover reset it to 5, changeTimeTipRunnable counts it down, and
     * dismissAllEndCover and stopAutoPlayEndCover set it to 0.
     */
    private static final int TIME_TIP_SECONDS = 5;
    /**
     * When true, setVisibility refuses to make the media view visible. setBanShow changes it only
     * when the sync setting is on, and releaseMediaPlayer clears it.
     */
    private boolean mBanShow = false;
    private int mTimeTipSecond = TIME_TIP_SECONDS;

    /**
     * List play in normal screen: showEndCoverNormalScreen posts this one second after dismissing
     * the player. When a next cell with an article is known, it first logs an auto_next event
     * tagged play_<category> with position list. It then asks the callback to start the next feed
     * item in every case.
     */
    Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mNextCellRef != null && mNextCellRef.article != null) {
                String tag = "play_" + mNextCellRef.category;
                JSONObject extObj = new JSONObject();
                try {
                    extObj.put("position", "list");
                } catch (Exception e) {
                    // ignore
                }
                MobClickCombiner.onEvent(mContext, "auto_next", tag, mNextCellRef.article.mGroupId, 0L, extObj);
            }
            mCallback.handleAutoFeedPlay();
        }
    };

    // Counts down the auto-play tip once per second and plays the next video when it reaches zero.
    Runnable changeTimeTipRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeTipSecond--;
            // Trace: showEndCover sets the counter to 5 and posts this after 1 s. The runs at 1,
            // 2, 3 and 4 s show 4, 3, 2 and 1 and re-post. The fifth run reaches 0, about 5 s
            // after the cover appeared, and advances to the next video.
            if (mTimeTipSecond == 0) {
                // dismissAllEndCover also sets the counter to 0 and removes this runnable, so no
                // further tick is left pending after the advance.
                dismissAllEndCover();
                if (!isCallBackValid()) {
                    return;
                }
                // Feed case: only a fullscreen list player advances from here. In normal screen
                // the list flow uses autoPlayRunnable instead of the countdown.
                if (mIsListPlay && isFullScreen() && mNextCellRef != null && mNextCellRef.article != null) {
                    String tag = "play_" + mNextCellRef.category;
                    JSONObject extObj = new JSONObject();
                    try {
                        extObj.put("position", "fullscreen");
                    } catch (Exception e) {
                        // ignore
                    }
                    MobClickCombiner.onEvent(mContext, "auto_next", tag, mNextCellRef.article.mGroupId, 0L, extObj);
                    mCallback.handleAutoFeedFullScreenPlay();
                }
                // Detail case: the detail auto-play helper logs its begin-next events and loads
                // the next video. Nothing happens when the callback has no such helper.
                if (!mIsListPlay) {
                    VideoAutoPlayHelperDetail videoAutoPlayHelperDetail = mCallback.getVideoAutoPlayHelperDetail();
                    if (videoAutoPlayHelperDetail != null) {
                        videoAutoPlayHelperDetail.handleAutoPlayBeginNextEvents(mContext, mIsFullScreen, true, true);
                        videoAutoPlayHelperDetail.detailAutoPlayNext(mCallback);
                    }
                }
            } else {
                // Counter still above zero: show the new number and schedule the next tick one
                // second later.
                mVideoAutoplayLayout.setTimeTipTv(mTimeTipSecond);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Fade-out of the end-patch shadow, created in showWangMengEndPatchIfNeed.
     * onEndPatchRenderStart plays it again together with the renderer's scale-in. While it is
     * null, onEndPatchRenderStart only marks the end-patch video as clickable.
     */
    private ObjectAnimator alphaAnimatorToTranslate;
    /**
     * isAnimating reports true only while this animator exists and is running.
     */
    private ValueAnimator animator;
    /**
     * Alpha, color, text size and margin values of the top title and the two time labels.
     * setFullScreenLayout saves them before applying the fullscreen look, and resetScreenLayout
     * writes them back.
     */
    private float topTitleTvAlpha;
    private float timeDesPlayAlpha;
    private float timeDesLeftTimeAlpha;

    private ColorStateList topTitleTvColor;
    private ColorStateList timeDesPlayTextColor;
    private ColorStateList timeDesLeftTimeTextColor;

    /**
     * Saved from getTextSize, which returns pixels. That is why resetScreenLayout restores them
     * with COMPLEX_UNIT_PX rather than sp.
     */
    private float timeDesPlayTextSize;
    private float timeDesLeftTimeTextSize;

    /**
     * Each Rect holds a view's left, top, right and bottom margins as they were before fullscreen,
     * for resetScreenLayout to restore.
     */
    private Rect timeDesPlayMarginRect = new Rect();
    private Rect timeDesLeftTimeMarginRect = new Rect();
    private Rect fullScrennBtnMarginRect = new Rect();
    private Rect topTitleTvMarginRect = new Rect();

    /**
     * Heights of the bottom and top bars from before setFullScreenLayout forced both to 49 dp.
     */
    private int bottomLayoutHeight = 0;
    private int topLayoutHeight = 0;

    /**
     * Outer feed cell type from setOuterVideoCellType. In list play, trySetTitleVisiable hides the
     * title and watch count when it is 2 or 5.
     */
    private int mOuterCellType = 3;
    /**
     * True when the last seek-bar gesture ended within 10 px of where it began. showLoading then
     * keeps the bottom bar visible, provided bar touch is enabled.
     */
    private boolean mIsSeekBarClick = false;
    /**
     * Spinner drawables for normal and fullscreen, loaded and given bounds on first use by
     * updateLoadingPrograssBar and then reused.
     */
    private Drawable progressDrawable;
    private Drawable fullscreenProgressDrawable;

    /**
     * True while an ad patch video plays. Titles, time texts, the top bar and the play button stay
     * hidden, and the thin progress bar shows only if mIsPatchShowProgress is also set.
     */
    private boolean mIsPatchVideo = false;
    private boolean mIsPatchShowProgress = false;
    /**
     * One-shot flag from setDetailAutoPlayKeepFullScreen. The next enterFullScreen keeps the saved
     * normal sizes and skips the fullscreen style pass. Both enterFullScreen and exitFullScreen
     * reset it to false.
     */
    private boolean mIsNeedKeepDetailFullScreen = false;

    // A seek bar touch that ends close to where it started counts as a click.
    private View.OnTouchListener mSeekBarTouchListener = new View.OnTouchListener() {
        // X coordinate of the ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
        private float downX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float currentX = event.getX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = currentX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // During a drag the parent must not intercept, or a scrolling list would take
                    // over the gesture and cancel the seek.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    // 10 px threshold. Down at x=100 and up at x=106 counts as a click; up at
                    // x=115 counts as a drag.
                    if (Math.abs(downX - event.getX()) < 10) {
                        mIsSeekBarClick = true;
                    } else {
                        mIsSeekBarClick = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture hands interception back to the parent so list scrolling
                    // works again.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            // Returning false lets the seek bar process the same event normally; this listener
            // only observes.
            return false;
        }
    };

    /**
     * Delivers messages to handleMsg and also runs the posted Runnables. releaseMediaPlayer
     * removes the pending Runnables and messages 3 and 6.
     */
    private WeakHandler mHandler = new WeakHandler(this);

    /**
     * Set by setIsShowLast and setIsShowNext. showLastButton and showNextButton reveal a button
     * only when the matching flag and the isVideoOpenLastNextButton setting are both on.
     */
    private boolean mIsMayShowLastButton;
    private boolean mIsMayShowNextButton;

    /**
     * Copy of the value given to setEngineType, which also passes it to the superclass.
     */
    private int engineType;
    private TextView mAdGoDetailBtn;
    private TextView mAreaClarityControl;
    private View mAwardLayout;
    private TextView mAwardText;
    private TextView mBackBtn;
    private View mBottomLayout;
    private ImageView mCloseBtn;
    private ViewStub mCommodityStub;
    private TextView mCurrentTimeTv;
    private SSProgressBar mCustomProgressBar;
    private SSSeekBar mCustomSeekBar;
    private EndPatchHelper mEndPatchHelper;
    private EndPatchAdLayout mEndPatchLayout;
    private ImageView mFullScreenBackBtn;
    private ImageView mFullScreenBtn;
    private ImageView mFullScreenMoreImg;
    private ImageView mFullScreenShareImg;
    private GuideAmountBanner[] mGuideAmountBanners;
    private JSONObject mItemJsonObj;
    private ImageView mLastButton;
    private AsyncImageView mMediaThirdParty;
    private ImageView mNextButton;
    /**
     * Feed cell after the current one, set by showEndCover. Auto-play logging reads its category
     * and its article's group id.
     */
    private CellRef mNextCellRef;
    /**
     * Full-size black view used to cross-fade into the end-patch ad. A new one replaces any
     * previous one for each animated end patch.
     */
    private View mPatchAnimationShadow;
    private ImageView mPlayBtn;
    private ProgressBar mProgressBar;
    private View mProgressLoadingTitle;
    private View mProgressRetryLayout;
    private TextView mRetryDes;
    private View mRetryLayout;
    private SeekBar mSeekBar;
    private LinearLayout mShareFullScreenContainer;
    private TextView mTimeDesLeftTime;
    private TextView mTimeDesPlay;
    private View mTintView;
    private TextView mTitleTv;
    private View mTopLayout;
    private ImageView mTopMoreBtn;
    private ViewGroup mTopMoreContainer;
    private TextView mTopTitleTv;
    private TextView mVideoCountTv;
    private AsyncImageView mVideoCoverImg;
    private ImageView mWatermarkView;
    private ProgressBar progressBar;
    /**
     * RelativeLayout BELOW anchor and margins of the outer container, saved by enterFullScreen and
     * put back by exitFullScreen.
     */
    private int mRootViewBelowId = 0;
    private Rect mRootViewMarginRect = new Rect();
    /**
     * Article the end cover advertises: the next cell's article in list play, or the article given
     * to showEndCover in detail play. reshowEndCover and the fullscreen style switches reuse it.
     */
    private Article nextVideo = null;
    /**
     * Set by resetScreenLayout when fullscreen ends while the fullscreen end cover is up. The next
     * showEndCoverNormalScreen reads it and clears it.
     */
    private boolean isCancelFullScreen = false;
    /**
     * Height of the outer container saved when fullscreen starts. A saved -1 (MATCH_PARENT) makes
     * exitFullScreen recompute the media view's height from the article.
     */
    private int mHeightBeforeFullScreen = 0;
    /**
     * Set once the end-patch video has rendered its first frame.
     */
    private boolean mIsEndPatchVideoClickable = false;
    /**
     * True from the start of exitFullScreen until a Runnable posted at its end runs on a later
     * loop pass. isExitingFullScreen reports it only when the filter setting is on.
     */
    private boolean mIsExitingFullScreen = false;
    private final Runnable hideNavCmd;
    /**
     * Whether sensor rotation is active. It starts true although no listener is registered with
     * the orientation helper, so enableAutoRotate changes nothing until disableAutoRotate has run
     * once.
     */
    private boolean autoRotate;
    /**
     * Uptime at construction. In detail play, rotations are held back until at least 2500 ms after
     * it.
     */
    private final long createTime;
    private IVideoController.IMicroTradeViewHideListener mMicroTradeViewHideListener = null;
    /**
     * Milliseconds the toolbar stays up before auto-hide, read from the settings at construction.
     */
    private int mDismissBarDelayTime;
    /**
     * Constructor context, held weakly so this layout does not keep an activity alive. getContext
     * falls back to mContext once it has been cleared.
     */
    private WeakReference<Context> mediaContextRef;
    /**
     * Only set when the constructor context is an Activity. Without it, getCurrentOrientation
     * returns ORIENTATION_UNKNOWN.
     */
    private WindowManager windowManager;
    private VideoNewCoverLayout mVideoNewCoverLayout;
    /**
     * Resumed in showMediaPlayer and paused in releaseMediaPlayer, so image work only runs while
     * the player is shown.
     */
    private ImageLoader mImageLoader;
    /**
     * Never null: a null constructor argument becomes an empty set, so contains checks are always
     * safe.
     */
    private EnumSet<IMediaViewLayout.CtrlFlag> mCtrlFlags;

    /**
     * Builds the helper layouts, finds the views and attaches listeners. Order matters here:
     * findViews creates mRenderView, and both initViews and the window listeners at the end
     * dereference it.
     */
    public NewMediaViewLayout(Context context, View mediaView, boolean isListPlay, EnumSet<CtrlFlag> ctrlFlags) {
        // Hides the navigation bar while in fullscreen, unless it is portrait fullscreen.
        hideNavCmd = new Runnable() {
            @Override
            public void run() {
                if (mIsFullScreen && (!isCallBackValid() || !mCallback.isPortraitFullScreen())) {
                    VideoUtils.showOrHideNaviBar(mMediaView, false);
                }
            }
        };
        autoRotate = true;
        createTime = SystemClock.uptimeMillis();
        // Starts from the real display rotation so the first sensor callback has an orientation to
        // compare against.
        lastOrientation = getCurrentOrientation();
        mDismissBarDelayTime = AppData.inst().getAbSettings().getVideoDismissDelayTime();
        // The helper is created here, but no listener is registered and tracking is not started;
        // enableAutoRotate does both.
        screenOrientationHelper = new ScreenOrientationHelper(context);
        mediaContextRef = new WeakReference<>(context);

        // Only an Activity provides the window manager that getCurrentOrientation reads; other
        // contexts leave it null.
        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
        }

        // Resources, display metrics and broadcast registration use the application context, which
        // outlives any single activity.
        mContext = AbsApplication.getInst();
        mMediaView = mediaView;
        mIsListPlay = isListPlay;
        // The touch layout reports taps, moves and lifts back to this object through
        // IVideoOnTouchCallback.
        mVideoTouchLayout = new VideoOnTouchLayout(this);
        mVideoTouchLayout.setIsListPlay(isListPlay);
        mVideoNewCoverLayout = new VideoNewCoverLayout();
        mVideoNewCoverLayout.initViews(context, mMediaView, mIsListPlay);
        mVideoNewCoverLayout.addObserver(this);
        mVideoAutoplayLayout = new VideoAutoplayLayout(context, (ViewGroup)mMediaView);
        mVideoAutoplayLayout.addObserver(this);

        // Read once; a later rotation does not refresh these values.
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;

        mImageLoader = new ImageLoader(context, new TaskInfo(), 16, 20,
                2, new ImageManager(context), mScreenWidth, mScreenHeight);

        // Must be set before setVisibility below, because canChangeVisibility reads mCtrlFlags.
        mCtrlFlags = (ctrlFlags == null) ? EnumSet.noneOf(IMediaViewLayout.CtrlFlag.class) : ctrlFlags;

        // Starts hidden; showMediaPlayer or reattachSurface make it visible.
        setVisibility(View.GONE);

        // While an end-patch ad is showing, share taps from the new cover open the ad's landing
        // page instead of sharing. Replay taps below follow the same rule.
        mShareListener = new VideoNewCoverLayout.ShareListener() {
            @Override
            public void onShare(int position, boolean isFullscreen) {
                if (isCallBackValid()) {
                    if (isEndPatchADShowing()) {
                        goToADDetail();
                    } else {
                        mCallback.handleShareClick(position, isFullscreen);
                    }
                }

            }
        };

        mVideoNewCoverLayout.setReplayListener(new VideoNewCoverLayout.ReplayListener() {
            @Override
            public void onReplay() {
                if (isCallBackValid()) {
                    if (isEndPatchADShowing()) {
                        goToADDetail();
                    } else {
                        mCallback.handleReplayClick();
                    }
                }
            }
        });
        mVideoNewCoverLayout.setShareListener(mShareListener);
        // findViews has to come first: it creates mRenderView and fills the view fields that
        // initViews attaches listeners to.
        findViews(mMediaView);
        initViews();


        // Window focus listeners exist from API 18. Regaining focus asks the render view to lay
        // out again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mMediaView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (hasFocus && mRenderView != null && mRenderView.getView() != null) {
                        mRenderView.getView().requestLayout();
                    }
                }
            });
        }

        // When the renderer's window turns invisible and the renderer is not on screen, sensor
        // rotation is switched off so a hidden player does not turn the activity.
        mRenderView.setWindowVisibilityChangedListener(new IRenderView.WindowVisibilityChangedListener() {
            @Override
            public void onWindowVisibilityChanged(int visibility) {
                if (visibility != View.VISIBLE) {
                    if (mRenderView.getView() == null || !mRenderView.getView().isShown()) {
                        disableAutoRotate();
                    }
                }
            }
        });
    }

    /**
     * Creates the render view and resolves the control fields from rootView by id. A view missing
     * from the layout leaves its field null.
     */
    private void findViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 56487,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false,
                    56487, new Class[]{View.class}, void.class);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "findViews");
        // add mRenderView to rootView
        View view;
        // The AppData setting picks a TextureView-based or a SurfaceView-based renderer. Both
        // implement IRenderView, so later code only uses the interface.
        if (AppData.inst().isUseTextureView()) {
            view = new SSRenderTextureView(mContext);
        } else {
            view = new SSRenderSurfaceView(mContext);
        }

        // Index 0 puts the renderer beneath all other children, so the controls draw over the
        // video. It is attached only when the root is a RelativeLayout, centered in it.
        if (rootView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout) rootView).addView(view, 0, layoutParams);
        }

        // Kept hidden until playback shows it.
        view.setVisibility(View.GONE);
        mRenderView = (IRenderView) view;
        mBackBtn = (TextView) rootView.findViewById(R.id.video_back);
        mTopMoreBtn = (ImageView) rootView.findViewById(R.id.video_top_more);
        mWatermarkView = (ImageView) rootView.findViewById(R.id.video_watermark);
        mCloseBtn = (ImageView) rootView.findViewById(R.id.video_close);
        mTopLayout = rootView.findViewById(R.id.video_top_layout);
        mFullScreenBackBtn = (ImageView) rootView.findViewById(R.id.video_fullscreen_back);
        mTitleTv = (TextView) rootView.findViewById(R.id.video_title);
        mTopTitleTv = (TextView) rootView.findViewById(R.id.video_top_title);
        // Runs as soon as both title views are found so their size matches the font preference
        // from the start.
        syncTitleFontSize();
        mVideoCountTv = (TextView) rootView.findViewById(R.id.video_play_count);
        mTintView = rootView.findViewById(R.id.media_player_tint_view);
        mFullScreenMoreImg = (ImageView) rootView.findViewById(R.id.video_fullscreen_top_more);
        mFullScreenShareImg = (ImageView) rootView.findViewById(R.id.video_full_screen_share);

        mCurrentTimeTv = (TextView) rootView.findViewById(R.id.video_current_time);
        mBottomLayout = rootView.findViewById(R.id.video_bottom_layout);
        mPlayBtn = (ImageView) rootView.findViewById(R.id.video_play);
        mSeekBar = (SeekBar) rootView.findViewById(R.id.video_seekbar);
        mCustomSeekBar = (SSSeekBar) rootView.findViewById(R.id.video_custom_seekbar);
        // Only one of the two seek bar implementations is visible. The same custom seek bar
        // setting later decides which bar every progress method updates.
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            UIUtils.setViewVisibility(mCustomSeekBar, View.VISIBLE);
            UIUtils.setViewVisibility(mSeekBar, View.GONE);
        } else {
            UIUtils.setViewVisibility(mCustomSeekBar, View.GONE);
            UIUtils.setViewVisibility(mSeekBar, View.VISIBLE);
        }

        mMediaThirdParty = (AsyncImageView) rootView.findViewById(R.id.media_third_party);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.video_progress);
        mCustomProgressBar = (SSProgressBar) rootView.findViewById(R.id.video_custom_progress);
        mTimeDesLeftTime = (TextView) rootView.findViewById(R.id.video_time_left_time);
        mTimeDesPlay = (TextView) rootView.findViewById(R.id.video_time_play);

        mProgressRetryLayout = rootView.findViewById(R.id.video_loading_retry_layout);

        mFullScreenBtn = (ImageView) rootView.findViewById(R.id.video_full_screen);

        progressBar = (ProgressBar) rootView.findViewById(R.id.video_loading_progress);
        mProgressLoadingTitle = rootView.findViewById(R.id.video_loading_order_flow);
        mAdGoDetailBtn = (TextView) rootView.findViewById(R.id.video_ad_godetail);
        mVideoCoverImg = (AsyncImageView) rootView
                .findViewById(R.id.video_loading_cover_image);

        mAreaClarityControl = (TextView) rootView.findViewById(R.id.video_clarity_control_area);

        mTopMoreContainer = (ViewGroup) rootView.findViewById(R.id.video_top_more_container);
        mLastButton = (ImageView) rootView.findViewById(R.id.last_button);
        mNextButton = (ImageView) rootView.findViewById(R.id.next_button);
        mShareFullScreenContainer = (LinearLayout) rootView.findViewById(R.id.share_full_screen);

        mCommodityStub = (ViewStub)mMediaView.findViewById(R.id.item_micro_trade_stub);

        mAwardLayout = rootView.findViewById(R.id.video_award_toast_layout);
        mAwardText = (TextView) rootView.findViewById(R.id.video_award_toast_text);
    }

    @Override
    public void syncTitleFontSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56488, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56488, new Class[0], void.class);
            return;
        }
        if (mTopTitleTv == null || mTitleTv == null) {
            return;
        }
        int fontSize = AppData.inst().getFontSizePref();
        // out-of-range preference falls back to the first size
        if (fontSize < 0 || fontSize > 3) {
            fontSize = 0;
        }
        mTitleTv.setTextSize(Constants.TITLE_FONT_SIZE[fontSize]);
        mTopTitleTv.setTextSize(Constants.TITLE_FONT_SIZE[fontSize]);

        // With this setting on, the optimised sizes overwrite the ones just set. Example:
        // preference 2 applies TITLE_FONT_SIZE[2] and then FEED_VIDEO_OPTIMIZE_TITLE_FONT_SIZE[2].
        if (AppData.inst().getAbSettings().isVideoCoverTitleStyleOptimizeEnable()) {
            mTitleTv.setTextSize(Constants.FEED_VIDEO_OPTIMIZE_TITLE_FONT_SIZE[fontSize]);
            Paint tp = mTitleTv.getPaint();
            if (tp != null && !tp.isFakeBoldText()) {
                tp.setFakeBoldText(true);
            }
            mTopTitleTv.setTextSize(Constants.FEED_VIDEO_OPTIMIZE_TITLE_FONT_SIZE[fontSize]);
            Paint tpt = mTopTitleTv.getPaint();
            if (tpt != null && !tpt.isFakeBoldText()) {
                tpt.setFakeBoldText(true);
            }
        }

    }

    @Override
    public void setAdGoLanding(boolean isAd) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 56489, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 56489, new Class[]{boolean.class}, void.class);
            return;
        }
        mAdGoDetailBtn.setVisibility(isAd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTheme(boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 56490, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 56490, new Class[]{boolean.class}, void.class);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "setTheme night: " + isNight);
        // Work happens only when the flag changes; repeated calls with the same value return
        // without touching the views.
        if (mIsNight != isNight) {
            mIsNight = isNight;
            mTitleTv.setTextColor(getContext().getResources().getColor(R.color.video_player_text_withoutnight));
            mTimeDesPlay.setTextColor(getContext().getResources().getColor(R.color.video_player_text_withoutnight));
            mTimeDesLeftTime.setTextColor(getContext().getResources().getColor(R.color.video_player_text_withoutnight));
            setPlayIcon(true, false);
            mFullScreenBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fullscreen_enter));
            // The retry text only exists after showRetry has inflated its layout once.
            if (mRetryDes != null) {
                mRetryDes.setTextColor(getContext().getResources().getColor(R.color.video_time_color));
            }
            mBackBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shadow_btn_back_withoutnight, 0, 0, 0);
            mFullScreenBackBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.leftbackbutton_titlebar_photo_preview));
            mCloseBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.close_move_detail));
        }
    }

    @Override
    public void setCallback(IMediaCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 56491,
                new Class[]{IMediaCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false,
                    56491, new Class[]{IMediaCallback.class}, void.class);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "setCallback");
        if (callback instanceof INewMediaCallback) {
            mCallback = (INewMediaCallback) callback;
            mVideoTouchLayout.setMediaViewCallback(mCallback);
            initClarityHelper();
        }
    }

    /**
     * Gate used before forwarding events. It logs an error and returns false while no callback is
     * set.
     */
    private boolean isCallBackValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56492, new Class[0],
                boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 56492, new Class[0], boolean.class)).booleanValue();
        }
        if (mCallback == null) {
            Logger.e("NewMediaViewLayout", "callback is null");
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only when a callback exists and it supplies a feed auto-play helper.
     */
    private boolean isVideoAutoPlayFeedValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56493, new Class[0],
                boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 56493, new Class[0], boolean.class)).booleanValue();
        }
        return mCallback != null && mCallback.getVideoAutoPlayHelperFeed() != null;
    }

    /**
     * Attaches the renderer, the touch layout and the control listeners. The click handlers check
     * isCallBackValid when clicked, so it is fine that they are installed before setCallback.
     */
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56494, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56494, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "initViews");
        mRenderView.initViews(this);
        mVideoTouchLayout.addTouchListenerOnView(mMediaView);
        mBottomLayout.setClickable(true);
        // The close button shows only on a detail page and only when the hideCloseBtn flag is
        // absent.
        mCloseBtn.setVisibility((mIsListPlay || mCtrlFlags.contains(IMediaViewLayout.CtrlFlag.hideCloseBtn)) ? View.GONE : View.VISIBLE);
        mSeekBar.setThumbOffset(0);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56679, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56679, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleCloseClick(NewMediaViewLayout.this, v);
                }
            }
        });
        // Examples: list play with no flags hides back; list play with alwayShowBackBtn shows it;
        // detail play shows it; hideBackBtn hides it in every case.
        if (mCtrlFlags.contains(IMediaViewLayout.CtrlFlag.hideBackBtn)
                || (mIsListPlay && !mCtrlFlags.contains(IMediaViewLayout.CtrlFlag.alwayShowBackBtn))) {
            mBackBtn.setVisibility(View.GONE);
        } else {
            mBackBtn.setVisibility(View.VISIBLE);
        }
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56680, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56680, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    // While the fullscreen end cover is up, back leaves fullscreen instead of
                    // acting as the page's back.
                    if (mVideoAutoplayLayout.isFullScreenEndCoverVisible()) {
                        mCallback.handleFullScreenBackClick(NewMediaViewLayout.this, v);
                    } else {
                        mCallback.handleBackClick(NewMediaViewLayout.this, v);
                    }
                }
            }
        });
        mTopMoreBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56681, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56681, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleTopMoreClick();
                    // showCommodityEvent currently returns without doing anything.
                    showCommodityEvent();
                }
            }
        });
        mFullScreenBackBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56682, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56682, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                performExitFullscreen(v);
            }
        });
        // The TouchDelegate forwards taps inside a 120 x 80 dp area at the top-left of the top bar
        // to the fullscreen back button, a bigger target than the icon itself.
        mTopLayout.setTouchDelegate(new TouchDelegate(new Rect(0, 0, (int) UIUtils.dip2Px(mContext, 120), (int) UIUtils.dip2Px(mContext, 80)), mFullScreenBackBtn));

        // With bar touch enabled, touches on the top bar are consumed and restart the auto-hide
        // timer, so the bar stays up while the user works with it.
        if (AppData.inst().getAbSettings().isVideoOpenBarTouch()) {
            mTopLayout.setOnTouchListener(new View.OnTouchListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 56683, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 56683, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE));
                    }
                    sendDismissToolBarMsg();
                    return true;
                }
            });
        }
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56641, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56641, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handlePlayClick(NewMediaViewLayout.this, v);
                }
            }
        });
        mFullScreenMoreImg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56642, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56642, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleFullScreenMoreClick();
                }
            }
        });
        mFullScreenShareImg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56643, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56643, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleFullScreenShareClick();
                }
            }
        });
        mAdGoDetailBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56644, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56644, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Landing-page taps also need isGoAdDetailValid; the true argument is what this
                // button and the see-detail callback pass, while goToADDetail passes false.
                if (isCallBackValid() && isGoAdDetailValid()) {
                    mCallback.handleAdGoLandingClick(true);
                }
            }
        });
        mFullScreenBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56645, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56645, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // ignore the click while the hosting main activity is not active
                if (mediaContextRef.get() != null && mediaContextRef.get() instanceof IArticleMainActivity &&
                        !((IArticleMainActivity) (mediaContextRef.get())).isActive()) {
                    return;
                }
                performEnterFullscreen(v);
            }
        });

        // Listeners go only to the visible seek bar implementation. Both forward progress changes
        // and start/stop tracking to the callback with the current progress.
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setOnSSSeekBarChangeListener(new SSSeekBar.OnSSSeekBarChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onProgressChanged(SSSeekBar SSSeekBar, int progress, boolean fromUser) {
                    if (PatchProxy.isSupport(new Object[]{SSSeekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56646, new Class[]{SSSeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{SSSeekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56646, new Class[]{SSSeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    if (isCallBackValid()) {
                        mCallback.onProgressChanged(NewMediaViewLayout.this, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SSSeekBar SSSeekBar) {
                    if (PatchProxy.isSupport(new Object[]{SSSeekBar}, this, changeQuickRedirect, false, 56647, new Class[]{SSSeekBar.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{SSSeekBar}, this, changeQuickRedirect, false, 56647, new Class[]{SSSeekBar.class}, Void.TYPE);
                        return;
                    }
                    if (isCallBackValid()) {
                        mCallback.onStartTrackingTouch(NewMediaViewLayout.this, SSSeekBar.getProgress());
                    }
                }

                @Override
                public void onStopTrackingTouch(SSSeekBar SSSeekBar) {
                    if (PatchProxy.isSupport(new Object[]{SSSeekBar}, this, changeQuickRedirect, false, 56648, new Class[]{SSSeekBar.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{SSSeekBar}, this, changeQuickRedirect, false, 56648, new Class[]{SSSeekBar.class}, Void.TYPE);
                        return;
                    }
                    if (isCallBackValid()) {
                        mCallback.onStopTrackingTouch(NewMediaViewLayout.this, SSSeekBar.getProgress());
                    }
                }
            });
            mCustomSeekBar.setOnTouchListener(mSeekBarTouchListener);
        } else {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56651, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56651, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    if (isCallBackValid()) {
                        mCallback.onProgressChanged(NewMediaViewLayout.this, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 56650, new Class[]{SeekBar.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 56650, new Class[]{SeekBar.class}, Void.TYPE);
                        return;
                    }
                    // In normal screen the thumb switches to its pressed drawable for the drag and
                    // back to normal on release. Fullscreen keeps the selector thumb set by
                    // enterFullScreen.
                    if (!mIsFullScreen && mContext != null) {
                        seekBar.setThumb(getContext().getResources().getDrawable(R.drawable.seek_thumb_press));
                    }
                    if (isCallBackValid()) {
                        // The thumb offset is reset to 0 after changing the drawable, matching the
                        // value initViews set.
                        seekBar.setThumbOffset(0);
                        mCallback.onStartTrackingTouch(NewMediaViewLayout.this, seekBar.getProgress());
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 56649, new Class[]{SeekBar.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 56649, new Class[]{SeekBar.class}, Void.TYPE);
                        return;
                    }
                    if (!mIsFullScreen && mContext != null) {
                        seekBar.setThumb(getContext().getResources().getDrawable(R.drawable.seek_thumb_normal));
                    }
                    if (isCallBackValid()) {
                        seekBar.setThumbOffset(0);
                        mCallback.onStopTrackingTouch(NewMediaViewLayout.this, seekBar.getProgress());
                    }
                }
            });
            mSeekBar.setOnTouchListener(mSeekBarTouchListener);
        }
        mMediaThirdParty.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56652, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56652, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleThirdPartnerClick();
                }
            }
        });
        // Dims the third-party logo to 60% alpha while pressed and restores it on lift or cancel.
        // Returning false keeps the click listener working.
        mMediaThirdParty.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 56653, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 56653, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE));
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
        mLastButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56654, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56654, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleLastClick(NewMediaViewLayout.this, v);
                }
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56656, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56656, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isCallBackValid()) {
                    mCallback.handleNextClick(NewMediaViewLayout.this, v);
                }
            }
        });
    }

    /**
     * Requests fullscreen through the callback. With accelerometer rotation on and the sensor last
     * reporting reverse landscape, it uses the four-argument form with true third, the value the
     * sensor path passes for reverse landscape, and false fourth, where the sensor path passes
     * true.
     */
    private void performEnterFullscreen(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56495, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56495, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (isCallBackValid()) {
            if (AppData.inst().videoAccelerometerRotationEnabled()) {
                if (screenOrientationHelper.peekLastOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    mCallback.handleFullScreenClick(this, v, true, false);
                } else {
                    mCallback.handleFullScreenClick(this, v);
                }
            } else {
                mCallback.handleFullScreenClick(this, v);
            }
        }
    }
    /**
     * Asks the callback to leave fullscreen; the callback is expected to call exitFullScreen back.
     */
    private void performExitFullscreen(View v){
        if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,56496,new Class[]{View.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,56496,new Class[]{View.class},Void.TYPE);
            return;
        }
       if(isCallBackValid()){
           mCallback.handleFullScreenBackClick(this, v);
       }
    }

    /**
     * introduction 发送自动隐藏消息，取消上个消息
     */
    @Override
    public void sendDismissToolBarMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56497, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56497, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "sendDismissToolBarMsg");
        // Removing first keeps at most one hide pending, so each call restarts a full
        // mDismissBarDelayTime countdown.
        mHandler.removeMessages(1);
        Message msg = mHandler.obtainMessage(1);
        mHandler.sendMessageDelayed(msg, mDismissBarDelayTime);
    }
    /**
     * Same code as MSG_DISMISS_TOOLBAR and HIDE_VIEW, so it refers to the same pending hide.
     */
    private static final int MSG_DISMISS_TOOL_BAR_DELAY = 1;


    @Override
    public void removeDismissToolBarMsg() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56498, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56498, new Class[]{}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "removeDismissToolBarMsg");
        mHandler.removeMessages(MSG_DISMISS_TOOL_BAR_DELAY);
    }

    /**
     * Fits the video into a container. The width scales to fill the container, and if the
     * resulting height passes the cap, the height is capped and the width shrinks to keep the
     * aspect ratio. It returns null when the video size or container width is unknown. Outside
     * fullscreen, with isDefault false, the fitted size is thrown away and the raw container size
     * is returned.
     */
    private Pair<Integer, Integer> calPlayerSize(boolean isDefault, int containerWidth, int containerHeight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDefault ? (byte) 1 : (byte) 0), new Integer(containerWidth), new Integer(containerHeight)}, this, changeQuickRedirect, false, 56499, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{new Byte(isDefault ? (byte) 1 : (byte) 0), new Integer(containerWidth), new Integer(containerHeight)}, this, changeQuickRedirect, false, 56499, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Pair.class);
        }
        VideoDebugUtils.onVideoLog(TAG, "calPlayerSize fixSize: " + isDefault + "; containerW: " + containerWidth + "; containerH: " + containerHeight);
        int nowContainerWidth;
        int nowContainerHeight;
        boolean isPortraitFullScreen = mCallback != null && mCallback.isPortraitFullScreen();
        // Landscape fullscreen swaps the stored screen size: the width becomes mScreenHeight and
        // the height mScreenWidth. Portrait fullscreen and normal screen use the given container
        // size.
        if (isFullScreen() && !isPortraitFullScreen) {
            nowContainerWidth = mScreenHeight;
        } else {
            nowContainerWidth = containerWidth;
        }

        if (isFullScreen() && !isPortraitFullScreen) {
            nowContainerHeight = mScreenWidth;
        } else {
            nowContainerHeight = containerHeight;
        }

        if (mVideoHeight <= 0 || mVideoWidth <= 0 || nowContainerWidth <= 0) {
            return null;
        }

        int containerMaxHeight = 0;
        // The cap is the container height for list play, fullscreen or the fixedSize flag, and the
        // video_container_maxheight dimension otherwise.
        if ((isCellType()) || (isFullScreen()) || mCtrlFlags.contains(IMediaViewLayout.CtrlFlag.fixedSize)) {
            containerMaxHeight = nowContainerHeight;
        } else {
            containerMaxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.video_container_maxheight);
        }
        // Example: width 1080, video 1280 x 720, cap 608. Ratio is 0.84375 and the height is 607,
        // which fits, so the result is 1080 x 607.
        float ratio = nowContainerWidth * 1.0f / mVideoWidth;
        int calculatedHeight = (int) (mVideoHeight * ratio);
        // Example: landscape fullscreen 1920 x 1080 with a 720 x 1280 video. The height would be
        // 3413, over the cap, so the ratio becomes 1080/1280 = 0.84375 and the result is 607 x
        // 1080.
        if (calculatedHeight > containerMaxHeight) {
            ratio = containerMaxHeight * 1.0f / mVideoHeight;
            nowContainerWidth = (int) (mVideoWidth * ratio);
        } else {
            containerMaxHeight = calculatedHeight;
        }

        if (isDefault || isFullScreen()) {
            return Pair.create(nowContainerWidth, containerMaxHeight);
        }

        nowContainerWidth = containerWidth;
        nowContainerHeight = containerHeight;

        return Pair.create(nowContainerWidth, nowContainerHeight);
    }

    @Override
    public void setPlayerSurfaceViewSize(boolean isDefault) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDefault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56500, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDefault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56500, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setPlayerSurfaceViewSize fixSize: " + isDefault);

        int nowContainerWidth;
        int nowContainerHeight;

        if (isFullScreen()) {
            nowContainerWidth = mScreenWidth;
            nowContainerHeight = mScreenHeight;
        } else {
            nowContainerWidth = mContainerWidth;
            nowContainerHeight = mContainerHeight;
        }

        Pair<Integer, Integer> calculatedSize = calPlayerSize(isDefault, nowContainerWidth, nowContainerHeight);
        if (calculatedSize != null) {
            mRenderView.setPlayerSurfaceViewSize(calculatedSize.first, calculatedSize.second);
        }
    }

    @Override
    public boolean isAnimating() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56501, new Class[]{}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56501, new Class[]{}, Boolean.TYPE)).booleanValue();
        }
        return animator != null && animator.isRunning();
    }

    @Override
    public void setKeepScreenOnIfNeed(boolean on) {
        if (PatchProxy.isSupport(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56502, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56502, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog(TAG, "setKeepScreenOnIfNeed: " + on, 0);
        if (mRenderView != null) {
            View subView = mRenderView.getView();
            if (subView instanceof TextureView) {
                subView.setKeepScreenOn(on);
            }
        }
    }




    @Override
    public void setContainerSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56503, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56503, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog(TAG, "setContainerSize width: " + width + "; height: " + height, 0);

        if (mVideoNewCoverLayout != null) {
            mVideoNewCoverLayout.updateTitlePos(mContext);
        }

        if (mTitleTv != null) {
            // The title always gets an 8 dp top padding; the other paddings stay as they are.
            mTitleTv.setPadding(mTitleTv.getPaddingLeft(),
                    (int) UIUtils.dip2Px(mContext, 8),
                    mTitleTv.getPaddingRight(),
                    mTitleTv.getPaddingBottom());
        }

        if (width == -1) {
            width = mContext.getResources().getDisplayMetrics().widthPixels;
        }

        if (width <= 0) {
            return;
        }

        this.mContainerWidth = width;
        if (isCellType() || isFullScreen() || mCtrlFlags.contains(IMediaViewLayout.CtrlFlag.fixedSize)) {
            mContainerHeight = height;
        } else {
            mContainerHeight = calculateContainerHeight(this.mContainerWidth);
        }

        setContainerLayoutParams(mContainerWidth, mContainerHeight);
    }

    @Override
    public void setDetailAutoPlayKeepFullScreen(boolean keepFullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(keepFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56504, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(keepFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56504, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setDetailAutoPlayKeepFullScreen keepFullScreen: " + keepFullScreen);
        mIsNeedKeepDetailFullScreen = keepFullScreen;
    }

    @Override
    public void setPlayIcon(boolean isPlayIcon, boolean isLiveVideo) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlayIcon ? (byte) 1 : (byte) 0), new Byte(isLiveVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56505, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlayIcon ? (byte) 1 : (byte) 0), new Byte(isLiveVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56505, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setDetailAutoPlayKeepFullScreen isPlayIcon: " + isPlayIcon + "; isLiveVideo: " + isLiveVideo);

        // Patch videos never show the play-button group, so it is hidden before the icon changes.
        if (mIsPatchVideo) {
            showOrHideSameWithPlayButton(false);
        }

        mIsPlayIcon = isPlayIcon;
        if (mPlayBtn != null) {
            if (isPlayIcon) {
                if (isLiveVideo) {
                    mPlayBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.playicon_volcanolivw_selector));
                } else if (mIsFullScreen) {
                    mPlayBtn.setImageResource(R.drawable.fullscreen_playicon_textpage);
                    if (AppData.inst().getAbSettings().isVideoOpenLastNextButton()) {
                        if (mLastButton != null && mNextButton != null) {
                            mLastButton.setImageResource(R.drawable.video_fullscreen_last_button);
                            mNextButton.setImageResource(R.drawable.video_fullscreen_next_button);
                        }
                    }
                } else {
                    mPlayBtn.setImageResource(R.drawable.play_movebar_textpage_normalscreen);

                    if (AppData.inst().getAbSettings().isVideoOpenLastNextButton()) {
                        if (mLastButton != null && mNextButton != null) {
                            mLastButton.setImageResource(R.drawable.video_last_button);
                            mNextButton.setImageResource(R.drawable.video_next_button);
                        }
                    }
                }
            } else {
                if (isLiveVideo) {
                    mPlayBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.stop_movebar_textpage));
                } else if (mIsFullScreen) {
                    mPlayBtn.setImageResource(R.drawable.fullscreen_pauseicon_textpage);
                    if (AppData.inst().getAbSettings().isVideoOpenLastNextButton()) {
                        if (mLastButton != null && mNextButton != null) {
                            mLastButton.setImageResource(R.drawable.video_fullscreen_last_button);
                            mNextButton.setImageResource(R.drawable.video_fullscreen_next_button);
                        }
                    }
                } else {
                    mPlayBtn.setImageResource(R.drawable.stop_movebar_textpage_normalscreen);
                    if (AppData.inst().getAbSettings().isVideoOpenLastNextButton()) {
                        if (mLastButton != null && mNextButton != null) {
                            mLastButton.setImageResource(R.drawable.video_last_button);
                            mNextButton.setImageResource(R.drawable.video_next_button);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isShowPlay() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56506, new Class[]{}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56506, new Class[]{}, Boolean.TYPE)).booleanValue();
        }
        return UIUtils.isViewVisible(mPlayBtn);
    }

    @Override
    public void showPlayBtn(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56507, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56507, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "showPlayBtn show: " + show);
        showOrHideSameWithPlayButton(show);
        UIUtils.setViewVisibility(mShareFullScreenContainer, show && mIsFullScreen && ClarityToast.isChangeClarityLayoutHide(getRootView()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Created on first use and reused. Each call refreshes item_id from the current article, and a
     * JSON failure is only printed.
     */
    private JSONObject getItemJsonObj() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56508, new Class[]{}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56508, new Class[]{}, JSONObject.class);
        }
        if (mItemJsonObj == null) {
            mItemJsonObj = new JSONObject();
        }
        try {
            if (mCurrentArticle != null) {
                mItemJsonObj.put("item_id", mCurrentArticle.getItemId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mItemJsonObj;
    }

    @Override
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 56509, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 56509, new Class[]{String.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setTitle title: " + title);
        if (mIsPatchVideo) {
            mTitleTv.setVisibility(View.GONE);
            mVideoCountTv.setVisibility(View.GONE);
            mTopTitleTv.setVisibility(View.GONE);
        } else {
            if (mTitleTv != null) {
                mTitleTv.setText(title);
            }
            if (mTopTitleTv != null) {
                mTopTitleTv.setText(title);
            }

        }
    }

    @Override
    public void setVideoWatchCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 56510, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 56510, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mCurrentArticle == null) {
            return;
        }
        if (mIsListPlay && !mIsFullScreen && shouldShowWatchCount) {
            // Above 9999 the count is shown in units of ten thousand using integer division:
            // 123456 is formatted as 12 in the wan string. 9999 is shown in full.
            boolean shouldShowWan = count > 9999;

            String watchCountStr;
            if (shouldShowWan) {
                watchCountStr = mContext.getString(mCurrentArticle.isLiveVideo() ? R.string.video_live_watch_count_wan : R.string.video_watch_count_wan, count / 10000);
            } else {
                watchCountStr = mContext.getString(mCurrentArticle.isLiveVideo() ? R.string.video_live_watch_count : R.string.video_watch_count, count);
            }

            UIUtils.setText(mVideoCountTv, watchCountStr);
            mVideoCountTv.setTextColor(mVideoCoverImg.getResources().getColor(R.color.ssxinheihui4));
        }
    }

    @Override
    public int getContainerHeight() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56511, new Class[]{}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56511, new Class[]{}, Integer.TYPE)).intValue();
        }
        VideoDebugUtils.onVideoLog(TAG, "getContainerHeight");
        return mContainerHeight;
    }

    @Override
    public void setContainerLayoutParams(int params_w, int params_h) {
        if (PatchProxy.isSupport(new Object[]{new Integer(params_w), new Integer(params_h)}, this, changeQuickRedirect, false, 56512, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(params_w), new Integer(params_h)}, this, changeQuickRedirect, false, 56512, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setContainerLayoutParams width: " + params_w + "; height: " + params_h);
        ViewGroup.LayoutParams lp = mMediaView.getLayoutParams();
        if (lp == null) {
            return;
        }

        if (params_w == -1 || params_w == -2 || params_w > 0) {
            lp.width = params_w;
        }

        if (params_h == -1 || params_h == -2 || params_h > 0) {
            lp.height = params_h;
        }

        mMediaView.setLayoutParams(lp);
    }

    /**
     * Returns 0 while the video size is unknown. Example: width 1080 with a 1280 x 720 video gives
     * a ratio of 0.84375 and a height of 607, which is then clamped between the min and max
     * dimensions. A 720 x 1280 video at the same width would give 1920 and be cut down to the max.
     */
    private int calculateContainerHeight(int containerWidth) {
        if (PatchProxy.isSupport(new Object[]{new Integer(containerWidth)}, this, changeQuickRedirect, false, 56513, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(containerWidth)}, this, changeQuickRedirect, false, 56513, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        VideoDebugUtils.onVideoLog(TAG, "calculateContainerHeight containerWidth: " + containerWidth);
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            return 0;
        }
        // 按视频比例计算高度, 并限制在容器的最小和最大高度之间
        int contaienrMaxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.video_container_maxheight);
        int containerMinHeight = getContext().getResources().getDimensionPixelSize(R.dimen.video_container_minheight);
        float ratio = containerWidth * 1.0f / mVideoWidth;
        int calculatedHeight = (int) (mVideoHeight * ratio);
        if (calculatedHeight > contaienrMaxHeight) {
            calculatedHeight = contaienrMaxHeight;
        } else if (calculatedHeight < containerMinHeight) {
            calculatedHeight = containerMinHeight;
        }
        return calculatedHeight;
    }


    @Override
    public void setVideoSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56514, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56514, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog(TAG, "setVideoSize width: " + width + "; height: " + height, 0);
        this.mVideoWidth = width;
        this.mVideoHeight = height;
    }

    @Override
    public void setSeekProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 56515, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 56515, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (mBottomLayout != null && mBottomLayout.getVisibility() == View.VISIBLE) {
            UIUtils.setViewVisibility(mProgressBar, View.GONE);
            UIUtils.setViewVisibility(mCustomProgressBar, View.GONE);
            return;
        }
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            UIUtils.setViewVisibility(mCustomProgressBar, supportProgressBar()?View.VISIBLE:View.GONE);
        } else {
            UIUtils.setViewVisibility(mProgressBar, supportProgressBar()?View.VISIBLE:View.GONE);
        }
        
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setProgress(progress);
            mCustomProgressBar.setProgress(progress);
        } else {
            mSeekBar.setProgress(progress);
            mProgressBar.setProgress(progress);
        }
    }

    /**
     * Regular videos always allow the thin progress bar; patch videos allow it only when
     * setIsPatchVideo was given isShowPatchProgress true.
     */
    private boolean supportProgressBar() {
        return !mIsPatchVideo || mIsPatchShowProgress;
    }

    @Override
    public void setSeekSecondaryProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 56516, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 56516, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (mBottomLayout != null && mBottomLayout.getVisibility() == View.VISIBLE) {
            UIUtils.setViewVisibility(mProgressBar, View.GONE);
            UIUtils.setViewVisibility(mCustomProgressBar, View.GONE);
        } else if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            UIUtils.setViewVisibility(mCustomProgressBar, supportProgressBar()?View.VISIBLE:View.GONE);
        } else {
            UIUtils.setViewVisibility(mProgressBar, supportProgressBar()?View.VISIBLE:View.GONE);
        }
        
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setSecondaryProgress(progress);
            mCustomProgressBar.setSecondaryProgress(progress);
        } else {
            mSeekBar.setSecondaryProgress(progress);
            mProgressBar.setSecondaryProgress(progress);
        }
    }

    @Override
    public void setTimeDesc(long currentPosition, long mediaDuration) {
        if (PatchProxy.isSupport(new Object[]{new Long(currentPosition), new Long(mediaDuration)}, this, changeQuickRedirect, false, 56517, new Class[]{long.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(currentPosition), new Long(mediaDuration)}, this, changeQuickRedirect, false, 56517, new Class[]{long.class, long.class}, Void.TYPE);
            return;
        }
        if (mIsPatchVideo) {
            return;
        }
        mTimeDesLeftTime.setText(VideoUtils.milliSecondsToTimer(mediaDuration));
        mTimeDesPlay.setText(VideoUtils.milliSecondsToTimer(currentPosition));

        int progress = MediaHelper.timeToPercent(currentPosition, mediaDuration);
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setProgress(progress);
        } else {
            mSeekBar.setProgress(progress);
        }
    }

    @Override
    public void showMediaPlayer(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 56518, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 56518, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }

        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showMediaPlayer");

        // A view can have only one parent, and addView throws if it already has one, so the media
        // view is detached from its old container first.
        if (mMediaView.getParent() != null) {
            ((ViewGroup) mMediaView.getParent()).removeView(mMediaView);
        }
        container.addView(mMediaView);

        setVisibility(View.VISIBLE);

        mImageLoader.resume();
    }

    /**
     * Sizes the loading spinner to 60 dp in fullscreen or 44 dp otherwise and swaps in the
     * matching indeterminate drawable. Each drawable is loaded once and its bounds set from its
     * intrinsic size.
     */
    private void updateLoadingPrograssBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56519, new Class[0], Void.TYPE);
            return;
        }
        if (progressBar == null) {
            return;
        }
        int dimen = 0;
        if (mIsFullScreen) {
            if (fullscreenProgressDrawable == null) {
                fullscreenProgressDrawable = getContext().getResources().getDrawable(R.drawable.video_loading_progress_bar_fullscreen);
                fullscreenProgressDrawable.setBounds(0, 0, fullscreenProgressDrawable.getIntrinsicWidth(),
                        fullscreenProgressDrawable.getIntrinsicHeight());
            }
            dimen = (int) UIUtils.dip2Px(mContext, 60f);
            progressBar.setIndeterminateDrawable(fullscreenProgressDrawable);
        } else {
            if (progressDrawable == null) {
                progressDrawable = getContext().getResources().getDrawable(R.drawable.video_loading_progress_bar);
                progressDrawable.setBounds(0, 0, progressDrawable.getIntrinsicWidth(),
                        progressDrawable.getIntrinsicHeight());
            }
            dimen = (int) UIUtils.dip2Px(mContext, 44f);
            progressBar.setIndeterminateDrawable(progressDrawable);
        }
        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        // Layout params are reapplied only when the size actually changes, which avoids an extra
        // layout pass on every call.
        if (lp.width != dimen || lp.height != dimen) {
            lp.height = dimen;
            lp.width = dimen;
            progressBar.setLayoutParams(lp);
        }
    }

    private void showLoadingPrograssBar() {
        // Refreshes size and drawable for the current screen mode before showing, because the
        // spinner may have been sized for the other mode.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56520, new Class[0], Void.TYPE);
            return;
        }
        updateLoadingPrograssBar();
        UIUtils.setViewVisibility(progressBar, View.VISIBLE);
    }

    private void hideLoadingProgressBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56521, new Class[0], Void.TYPE);
            return;
        }
        // Removing message 3 cancels a spinner still waiting for its delay, so it cannot appear
        // after being hidden.
        if (mHandler != null) {
            mHandler.removeMessages(3);
        }
        UIUtils.setViewVisibility(progressBar, View.GONE);
    }


    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56522, new Class[0], Void.TYPE);
            return;
        }
        showLoading(true);
    }

    @Override
    public void showLoading(boolean deley) {
        if (PatchProxy.isSupport(new Object[]{new Byte(deley ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56523, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(deley ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56523, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showLoading");
        mProgressRetryLayout.setVisibility(View.VISIBLE);
        //确定网络是否能够显示预加载标题
        if (MobileFlowManager.isEnable()) {
            showLoadingTitle();
        }
        // Message 3 shows the spinner after 0 ms when deley is true or delayed loading is off, and
        // after getDelayLoadingDuration otherwise. Removing it first keeps only one pending.
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessageDelayed(3, (deley || !AppData.inst().getAppSettings().getDelayLoadingEnable())
                ? 0 : AppData.inst().getAppSettings().getDelayLoadingDuration());

        UIUtils.setViewVisibility(mRetryLayout, View.GONE);

        // 显示loading时隐藏播放按钮
        if (UIUtils.isViewVisible(mPlayBtn)) {
            showOrHideSameWithPlayButton(false);
        }
        // The bottom bar is hidden unless the last seek-bar touch was a tap and bar touch is
        // enabled. A drag-seek therefore always hides it, and so does any touch when bar touch is
        // off.
        if ((mBottomLayout.getVisibility() == View.VISIBLE && !mIsSeekBarClick) ||
                (mBottomLayout.getVisibility() == View.VISIBLE && !AppData.inst().getAbSettings().isVideoOpenBarTouch())) {
            changeBottomLayoutVisible(false);
            mTintView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the ordered-flow loading title only when the network is neither WIFI nor NONE, an
     * ordered flow package is active and some flow remains. Its text size and top margin follow
     * fullscreen (16 sp, 8 dp) or normal screen (12 sp, 4 dp).
     */
    private void showLoadingTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56524, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56524, new Class[0], void.class);
            return;
        }
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(mContext);
        MobileFlowManager flowManager = MobileFlowManager.getInstance();
        boolean showLoadingTitle = (networkType != NetworkUtils.NetworkType.WIFI
                && networkType != NetworkUtils.NetworkType.NONE
                && flowManager.isOrderFlow()) && (flowManager.getRemainFlow() > 0);
        if (showLoadingTitle) {
            mProgressLoadingTitle.setVisibility(View.VISIBLE);
            if (isFullScreen()) {
                ((TextView) mProgressLoadingTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                ((RelativeLayout.LayoutParams) mProgressLoadingTitle.getLayoutParams()).setMargins(0, (int)
                        UIUtils.dip2Px(mContext, 8f), 0, 0);
            } else {
                ((TextView) mProgressLoadingTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                ((RelativeLayout.LayoutParams) mProgressLoadingTitle.getLayoutParams()).setMargins(0, (int)
                        UIUtils.dip2Px(mContext, 4f), 0, 0);
            }
        } else {
            //不需要显示loading标题的情形
            mProgressLoadingTitle.setVisibility(View.GONE);
        }
    }


    @Override
    public void showOrHideWatermark(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56525, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56525, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showOrHideWatermark show: " + show);

        if (AppData.inst().getAbSettings().isShowWaterMark()) {
            if (show) {
                UIUtils.setViewVisibility(mWatermarkView, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(mWatermarkView, View.GONE);
            }
        } else {
            UIUtils.setViewVisibility(mWatermarkView, View.GONE);
        }
    }

    @Override
    public void setShouldShowWatchCount(final boolean shouldShowWatchCount) {
        this.shouldShowWatchCount = shouldShowWatchCount;
    }

    @Override
    public void clearEndPatchMaskView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56526, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56526, new Class[0], Void.TYPE);
            return;
        }
        if (UIUtils.isViewVisible(mPatchAnimationShadow)) {
            mPatchAnimationShadow.clearAnimation();
            UIUtils.setViewVisibility(mPatchAnimationShadow, View.GONE);
        }
    }


    @Override
    public void setEngineType(int engineType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(engineType)}, this, changeQuickRedirect, false, 56527, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(engineType)}, this, changeQuickRedirect, false, 56527, new Class[]{int.class}, Void.TYPE);
            return;
        }
        super.setEngineType(engineType);
        this.engineType = engineType;
    }

    @Override
    public void showEndPatchIfNeed(EndPatchHelper endPatchHelper, boolean isWifi) {
        if (PatchProxy.isSupport(new Object[]{endPatchHelper, new Byte(isWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56528, new Class[]{EndPatchHelper.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{endPatchHelper, new Byte(isWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56528, new Class[]{EndPatchHelper.class, boolean.class}, Void.TYPE);
            return;
        }
        if (endPatchHelper == null) {
            return;
        }
        mEndPatchHelper = endPatchHelper;
        if (endPatchHelper.isUseWangMengAd()) {
            showWangMengEndPatchIfNeed(endPatchHelper, isWifi);
        }
    }

    @Override
    public void goToDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56529, new Class[0], Void.TYPE);
            return;
        }
        if (mEndPatchLayout != null) {
            mEndPatchLayout.goToDetail();
        }
    }
    /**
     * Builds an EndPatchAdLayout and wires its callbacks. With simply true the layout is added at
     * once and fills the media view. Otherwise a black shadow fades in over 300 ms, the layout is
     * inserted beneath it, and the shadow fades out over 200 ms while the layout scales from 1.05
     * to 1 over 800 ms.
     */
    private void showWangMengEndPatchIfNeed(EndPatchHelper endPatchHelper, boolean simply) {
        if (PatchProxy.isSupport(new Object[]{endPatchHelper, new Byte(simply ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56530, new Class[]{EndPatchHelper.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{endPatchHelper, new Byte(simply ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56530, new Class[]{EndPatchHelper.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (endPatchHelper == null) {
            return;
        }
        // The ad views prefer the activity context and fall back to the application context.
        Context context = this.mediaContextRef != null && this.mediaContextRef.get() != null ? this.mediaContextRef.get() : this.mContext;
        mEndPatchLayout = new EndPatchAdLayout(context, endPatchHelper, isFullScreen());
        mEndPatchLayout.setInfoListener(new EndPatchAdLayout.InfoListener() {

            @Override
            public void onEnd() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56660, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56660, new Class[0], Void.TYPE);
                    return;
                }

                // A natural end and a close both remove the layout, tell the callback (false for
                // the end, true for the close) and restart the new cover's view flipper.
                removeEndPatchADIfNeed();
                if (isCallBackValid()) {
                    mCallback.onEndPatchEnd(false);
                }
                if (mVideoNewCoverLayout != null) {
                    mVideoNewCoverLayout.startViewFlipper();
                }
            }

            @Override
            public void onCloseClicked(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 56659, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 56659, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                removeEndPatchADIfNeed();
                if (isCallBackValid()) {
                    mCallback.onEndPatchEnd(true);
                }
                if (mVideoNewCoverLayout != null) {
                    mVideoNewCoverLayout.startViewFlipper();
                }
            }

            @Override
            public void onBackClicked(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 56658, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 56658, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Back on the ad is routed through the matching back button so the same click
                // handler logic runs.
                if (mIsFullScreen) {
                    if (mFullScreenBackBtn != null) {
                        mFullScreenBackBtn.performClick();
                    }
                } else {
                    if (mBackBtn != null) {
                        mBackBtn.performClick();
                    }
                }
            }

            @Override
            public void onFullScreenBtnClicked(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 56661, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 56661, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // The ad's fullscreen button toggles the mode using the same paths as the player's
                // own buttons.
                if (mIsFullScreen) {
                    performExitFullscreen(view);
                } else {
                    performEnterFullscreen(view);
                }
            }

            @Override
            public void onSeeDetailBtnClicked(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 56662, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 56662, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Unlike goToADDetail, this passes true and also removes the end-patch layout
                // afterwards.
                if (isCallBackValid() && isGoAdDetailValid()) {
                    mCallback.handleAdGoLandingClick(true);
                }
                removeEndPatchADIfNeed();
            }
        });
        // Tap detection is attached before the layout is added, so the first touch on it is
        // already tracked.
        trackTouchUpForWangMengPatchAD();
        if (simply) {
            if (mMediaView != null && mEndPatchLayout != null) {
                ((ViewGroup) mMediaView).addView(mEndPatchLayout.getLayout(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            return;
        }

        if (mMediaView != null && mMediaView instanceof ViewGroup) {
            // Any earlier shadow is stopped and removed, so only one is ever attached.
            if (mPatchAnimationShadow != null) {
                mPatchAnimationShadow.clearAnimation();
                ((ViewGroup) mMediaView).removeView(mPatchAnimationShadow);
            }
            mPatchAnimationShadow = new View(context);
            mPatchAnimationShadow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mPatchAnimationShadow.setBackgroundColor(context.getResources().getColor(R.color.black));
            ((ViewGroup) mMediaView).addView(mPatchAnimationShadow);
        }

        // Fade the black shadow in, insert the end-patch layout below it, then fade the shadow out.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mPatchAnimationShadow, "alpha", 0f, 1f);
        alphaAnimator.setDuration(300);
        alphaAnimatorToTranslate = ObjectAnimator.ofFloat(mPatchAnimationShadow, "alpha", 1f, 0f);
        alphaAnimatorToTranslate.setDuration(200);
        AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 56663, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 56663, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                // Fade-in finished: the ad layout goes in at index - 1 relative to the shadow, so
                // it sits beneath it, and its back button shows in detail play or fullscreen.
                if (animation == alphaAnimator && mMediaView != null && mEndPatchLayout != null) {
                    int index = ((ViewGroup) mMediaView).indexOfChild(mPatchAnimationShadow);
                    if (index >= 0) {
                        ((ViewGroup) mMediaView).addView(mEndPatchLayout.getLayout(), index - 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    mEndPatchLayout.showBackBtn(!mIsListPlay || mIsFullScreen);
                } else if (animation == alphaAnimatorToTranslate && mMediaView != null) {
                    ((ViewGroup) mMediaView).removeView(mPatchAnimationShadow);
                    if (UIUtils.isViewVisible(mPatchAnimationShadow) && mVideoNewCoverLayout != null) {
                        mVideoNewCoverLayout.showNewCover();
                    }
                }
            }
        };
        alphaAnimator.addListener(animatorListener);
        alphaAnimatorToTranslate.addListener(animatorListener);

        Interpolator interpolatorTranslate = PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f);

        // The new cover is dismissed before the shadow appears so it does not show through the
        // transition.
        dismissNewCover();

        UIUtils.setViewVisibility(mPatchAnimationShadow, View.VISIBLE);
        if (mPatchAnimationShadow != null && mEndPatchLayout != null) {
            ObjectAnimator animator_xy = ObjectAnimator.ofFloat(mEndPatchLayout, "scale", 1.05f, 1f);
            animator_xy.setInterpolator(interpolatorTranslate);
            animator_xy.setDuration(800);
            AnimatorSet animatorSet = new AnimatorSet();
            // Fade-in runs first; after it, the fade-out and the scale run together. Timeline:
            // 0–300 ms the shadow becomes opaque, 300–500 ms it fades, and 300–1100 ms the layout
            // settles from 1.05 to 1.
            animatorSet.play(alphaAnimatorToTranslate).with(animator_xy).after(alphaAnimator);
            animatorSet.start();
        }

    }

    @Override
    public void setIsEndPatchFromFeed(boolean isEndPatchFromFeed) {
        this.mIsEndPatchFromFeed = isEndPatchFromFeed;
    }

    /**
     * End patches that come from the feed always allow the landing page. Otherwise the stored
     * helper decides, and without a helper the answer is false.
     */
    private boolean isGoAdDetailValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56531, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56531, new Class[0], Boolean.TYPE)).booleanValue();
        }

        if (mIsEndPatchFromFeed) {
            return true;
        } else {
            return mEndPatchHelper != null && mEndPatchHelper.isGoAdDetailValid();
        }
    }

    @Override
    public void onEndPatchRenderStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56532, new Class[0], Void.TYPE);
            return;
        }
        super.onEndPatchRenderStart();
        mIsEndPatchVideoClickable = true;
        if (alphaAnimatorToTranslate == null) {
            return;
        }
        ObjectAnimator animatorX;
        ObjectAnimator animatorY;
        View renderView;
        if (mRenderView instanceof SSRenderTextureView) {
            renderView = (SSRenderTextureView) mRenderView;
        } else {
            renderView = (SSRenderSurfaceView) mRenderView;
        }
        animatorX = ObjectAnimator.ofFloat(renderView, "scaleX", 1.05f, 1f);
        animatorY = ObjectAnimator.ofFloat(renderView, "scaleY", 1.05f, 1f);
        animatorX.setDuration(800);
        animatorY.setDuration(800);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimatorToTranslate).with(animatorX).with(animatorY);
        animatorSet.start();
    }

    @Override
    public void removeEndPatchADIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56533, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56533, new Class[0], Void.TYPE);
            return;
        }

        if (mEndPatchLayout != null) {
            ViewParent vp = mEndPatchLayout.getLayout().getParent();
            ViewGroup vg = (ViewGroup) vp;
            if (vg != null) {
                vg.removeView(mEndPatchLayout.getLayout());
            }

            mEndPatchLayout = null;
        }
    }

    /**
     * Treats a touch on the end-patch layout as a tap when it never moves further than the system
     * touch slop, and opens the ad detail on lift.
     */
    private void trackTouchUpForWangMengPatchAD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56534, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56534, new Class[0], Void.TYPE);
            return;
        }

        if (mEndPatchLayout != null) {
            final int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
            mEndPatchLayout.setOnTouchListener(new View.OnTouchListener() {
                private float x;
                private float y;
                private boolean isClick;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 56664, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 56664, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                    }
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            isClick = true;
                            x = event.getX();
                            y = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (isClick) {
                                goToADDetail();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Example with a slop of 24 px: moving 30 px in x or y cancels the
                            // tap; staying within 20 px keeps it.
                            if (Math.abs(event.getX() - x) > touchSlop || Math.abs(event.getY() - y) > touchSlop) {
                                isClick = false;
                            }
                            break;
                    }

                    // Consumes the touch in fullscreen or detail play. In list normal screen it
                    // returns false so the feed still receives the event.
                    return mIsFullScreen || !mIsListPlay;
                }
            });
        }
    }

    private void goToADDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56535, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56535, new Class[0], Void.TYPE);
            return;
        }

        // The false argument marks a tap on the ad area, as opposed to the see-detail button,
        // which passes true.
        if (isCallBackValid() && isGoAdDetailValid()) {
            mCallback.handleAdGoLandingClick(false);
        }
    }

    @Override
    public boolean isEndPatchADShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56536, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56536, new Class[0], Boolean.TYPE)).booleanValue();
        }

        return mEndPatchLayout != null && UIUtils.isViewVisible(mEndPatchLayout.getLayout());
    }

    @Override
    public void resumePatchTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56537, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56537, new Class[0], Void.TYPE);
            return;
        }

        if (isEndPatchADShowing() && mEndPatchLayout != null) {
            mEndPatchLayout.resumeTimer();
        }
    }

    @Override
    public ViewGroup getRootView() {
        if (mMediaView != null && mMediaView instanceof ViewGroup) {
            return (ViewGroup) mMediaView;
        }
        return null;
    }

    @Override
    public View getMediaView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56538, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56538, new Class[0], View.class);
        }

        return mRenderView == null ? null : mRenderView.getView();
    }

    @Override
    public void setIsShowLast(boolean isShowLast) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowLast ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56539, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowLast ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56539, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setIsShowLast(isShowLast);
        this.mIsMayShowLastButton = isShowLast;
    }

    @Override
    public void setIsShowNext(boolean isShowNext) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowNext ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56540, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowNext ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56540, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setIsShowNext(isShowNext);
        this.mIsMayShowNextButton = isShowNext;
    }

    @Override
    public void showLastButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56541, new Class[0], Void.TYPE);
            return;
        }

        if (AppData.inst().getAbSettings().isVideoOpenLastNextButton() && mIsMayShowLastButton && mLastButton != null) {
            mLastButton.setVisibility(View.VISIBLE);
            if (mCallback != null) {
                mCallback.handleLastShow();
            }
        }
    }

    @Override
    public void hideLastButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56542, new Class[0], Void.TYPE);
            return;
        }

        if (AppData.inst().getAbSettings().isVideoOpenLastNextButton() && mLastButton != null) {
            mLastButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNextButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56543, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56543, new Class[0], Void.TYPE);
            return;
        }

        if (AppData.inst().getAbSettings().isVideoOpenLastNextButton() && mIsMayShowNextButton && mNextButton != null) {
            mNextButton.setVisibility(View.VISIBLE);
            if (mCallback != null) {
                mCallback.handleNextShow();
            }
        }
    }

    @Override
    public void hideNextButton() {
        if (AppData.inst().getAbSettings().isVideoOpenLastNextButton()) {
            if (mNextButton != null) {
                mNextButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showNewCover(Article article) {
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showNewCover");
        if (isCallBackValid()) {
            mCallback.onNewCoverShowEvent();
        }
        dismissToolBar(false, true);

        // The logo shows only when a third-party image URL has been set.
        if (!StringUtils.isEmpty(mThirdImageUrl)) {
            mMediaThirdParty.setVisibility(View.VISIBLE);
            mMediaThirdParty.bringToFront();
        }
        mVideoNewCoverLayout.setIsHasImageEndPatchAd(false);
        mVideoNewCoverLayout.showNewCover(article, mIsListPlay, R.id.media_third_party, UIUtils.isViewVisible(mMediaThirdParty));
        if (!mIsListPlay && !mCtrlFlags.contains(CtrlFlag.hideBackBtn)) {
            UIUtils.setViewVisibility(mBackBtn, View.VISIBLE);
            mBackBtn.bringToFront();
        }
        showOrHideSameWithPlayButton(false);
        if (mTopMoreContainer != null){
            mTopMoreContainer.bringToFront();
        }

        // The top-more button needs the optimised share setting, an article whose button ad has an
        // id of 0 or less, and needShowTopMore; every other case hides it.
        if(AppData.inst().getAbSettings().isShowOptimizedShare()) {
            if (mCurrentArticle != null && mCurrentArticle.mBaseBtnAd != null && mCurrentArticle.mBaseBtnAd.mId <= 0) {
                if (needShowTopMore()) {
                    UIUtils.setViewVisibility(mTopMoreBtn, View.VISIBLE);
                } else {
                    UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
                }
            } else {
                UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
            }
        } else {
            UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
        }
        if (!mCtrlFlags.contains(CtrlFlag.hideCloseBtn) && !mIsListPlay) {
            mCloseBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean isSeekBarVisible() {
        return UIUtils.isViewVisible(mBottomLayout);
    }

    private void showOrHideSameWithPlayButton(boolean show) {
        // Keeps the play button, the fullscreen share row and the last/next buttons in step. The
        // share row appears only while the clarity toast layout is hidden, and last/next still
        // depend on their own flags.
        if (show) {
            UIUtils.setViewVisibility(mPlayBtn, View.VISIBLE);
            // the share container is only shown while the clarity layout is hidden
            if (ClarityToast.isChangeClarityLayoutHide(getRootView())) {
                UIUtils.setViewVisibility(mShareFullScreenContainer, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(mShareFullScreenContainer, View.GONE);
            }
            showLastButton();
            showNextButton();
        } else {
            UIUtils.setViewVisibility(mPlayBtn, View.GONE);
            UIUtils.setViewVisibility(mShareFullScreenContainer, View.GONE);
            hideLastButton();
            hideNextButton();
        }
    }


    @Override
    public void showLoadingCover(ImageInfo coverInfo) {
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showLoadingCover");
        mVideoCoverImg.setVisibility(View.VISIBLE);
        ImageUtils.bindImage(mVideoCoverImg, coverInfo);
    }

    @Override
    public void showEndCoverFullScreen(Article article) {
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showEndCoverFullScreen");
        if (!isCallBackValid() || mContext == null) {
            return;
        }
        if (mCallback.isCurrentVideoAutoRotatable()) {
            enableAutoRotate();
        }
        dismissToolBar(false, true);
        boolean isPortrait = false;
        if (mMediaView != null) {
            isPortrait = mMediaView.getHeight() > mMediaView.getWidth();
        }
        if (isPortrait) {
            mVideoAutoplayLayout.setPortraitAutoPlayEndCover(article, mBackBtn, mTimeTipSecond);
        } else {
            mVideoAutoplayLayout.setLandscapeAutoPlayEndCover(article, mBackBtn, mTimeTipSecond);
        }

    }

    @Override
    public void onNormalscreenClickAutoplay() {
        boolean isContinuePlay = !StringUtils.equal(mVideoAutoplayLayout.getTimeTipNormalscreenText(), getContext().getString(R.string.will_play_next));
        dismissAllEndCover();
        if (isCallBackValid()) {
            if (mIsListPlay) {
                mCallback.handleAutoFeedPlay();
            } else {
                VideoAutoPlayHelperDetail helperDetail = mCallback.getVideoAutoPlayHelperDetail();
                if (helperDetail != null) {
                    helperDetail.handleAutoPlayBeginNextEvents(mContext, mIsFullScreen, false, isContinuePlay);
                    helperDetail.detailAutoPlayNext(mCallback);
                }
            }
        }
    }

    @Override
    public void onPortraitFullscreenAutoplayClick() {
        // The click event is tagged click_<category> and records in auto_type whether the tip text
        // differed from will_play_next. Detail play hands off to the detail helper instead.
        boolean isContinuePlay = !StringUtils.equal(mVideoAutoplayLayout.getTimeTipPortraitText(), getContext().getString(R.string.will_play_next));
        dismissAllEndCover();
        if (isCallBackValid()) {
            if (mIsListPlay) {
                String categoryName = "";
                if (mNextCellRef != null) {
                    categoryName = "click_" + mNextCellRef.category;
                }
                if (mNextCellRef != null && mNextCellRef.article != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("position", "fullscreen");
                        if (isContinuePlay) {
                            obj.put("auto_type", "auto_play");
                        } else {
                            obj.put("auto_type", "unauto_play");
                        }
                    } catch (Exception e){

                    }
                    MobClickCombiner.onEvent(mContext,"auto_next", categoryName, mNextCellRef.article.mGroupId, 0, obj);
                }
                mCallback.handleAutoFeedFullScreenPlay();
            } else {
                VideoAutoPlayHelperDetail helperDetail = mCallback.getVideoAutoPlayHelperDetail();
                if (helperDetail != null) {
                    helperDetail.handleAutoPlayBeginNextEvents(mContext, mIsFullScreen, false, isContinuePlay);
                    helperDetail.detailAutoPlayNext(mCallback);
                }
            }
        }
    }

    @Override
    public void onLandscapeFullscreenAutoplayClick() {
        // Same flow as the portrait handler, but it reads the fullscreen tip text and gives the
        // detail helper getContext rather than the application context.
        boolean isContinuePlay = !StringUtils.equal(mVideoAutoplayLayout.getTimeTipFullscreenText(), getContext().getString(R.string.will_play_next));
        dismissAllEndCover();
        if (isCallBackValid()) {
            if (mIsListPlay) {
                String categoryName = "";
                if (mNextCellRef != null) {
                    categoryName = "click_" + mNextCellRef.category;
                }
                if (mNextCellRef != null && mNextCellRef.article != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("position", "fullscreen");
                        if (isContinuePlay) {
                            obj.put("auto_type", "auto_play");
                        } else {
                            obj.put("auto_type", "unauto_play");
                        }
                    } catch (Exception e){

                    }
                    MobClickCombiner.onEvent(mContext,"auto_next", categoryName, mNextCellRef.article.mGroupId, 0, obj);
                }
                mCallback.handleAutoFeedFullScreenPlay();
            } else {
                VideoAutoPlayHelperDetail helperDetail = mCallback.getVideoAutoPlayHelperDetail();
                if (helperDetail != null) {
                    helperDetail.handleAutoPlayBeginNextEvents(getContext(), mIsFullScreen, false, isContinuePlay);
                    helperDetail.detailAutoPlayNext(mCallback);
                }
            }
        }
    }

    @Override
    public void showEndCoverNormalScreen(Article article) {
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showEndCoverNormalScreen");
        if (!isCallBackValid() || mContext == null) {
            return;
        }
        if (article == null) {
            return;
        }

        // Coming back from fullscreen in list play: resetScreenLayout has already shown the
        // regular cover, so only the countdown and the back button are cleared. In detail play the
        // countdown stops at 0 and the normal-screen cover is shown without seconds.
        if (isCancelFullScreen && mIsListPlay) {
            mHandler.removeCallbacks(changeTimeTipRunnable);
            UIUtils.setViewVisibility(mBackBtn, View.GONE);
            isCancelFullScreen = false;
            return;
        } else if (isCancelFullScreen && !mIsListPlay) {
            isCancelFullScreen = false;
            mHandler.removeCallbacks(changeTimeTipRunnable);
            mTimeTipSecond = 0;
        }

        // List play in normal screen shows no cover. The player is dismissed and autoPlayRunnable
        // starts the next item one second later.
        if (mIsListPlay && !isFullScreen()) {
            mHandler.removeCallbacks(changeTimeTipRunnable);
            UIUtils.setViewVisibility(mBackBtn, View.GONE);
            mCallback.dismiss(true);
            mHandler.postDelayed(autoPlayRunnable, 1000);
            return;
        }

        // Rotation stays on during the normal-screen end cover only when fullscreen auto-play-next
        // is enabled and the video is auto-rotatable, so turning the device can carry the cover
        // into fullscreen.
        if (!AppData.inst().getAbSettings().isFullScreenAutoPlayNext()) {
            disableAutoRotate();
        } else {
            if (mCallback.isCurrentVideoAutoRotatable()) {
                enableAutoRotate();
            }
        }
        dismissToolBar(false, true);
        mVideoAutoplayLayout.setNormalscreenAutoPlayEndCover(article, mBackBtn, mTimeTipSecond, mIsListPlay);
    }

    @Override
    public void showEndCover(CellRef cellRef, Article article) {
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showEndCover");
        if (!isCallBackValid()) {
            return;
        }
        if (mVideoClarityLayout != null) {
            mVideoClarityLayout.hideVideoClarityArea(false);
        }
        dismissNewCover();
        // Stale stop/reshow registrations are removed first; they are registered again only on the
        // paths that actually show a cover.
        mCallback.unregisterStopEndCoverCallback();
        mCallback.unregisterReshowEndCoverCallback();

        mTimeTipSecond = 5;

        if (mIsListPlay) {
            IVideoAutoPlayFeed feed = mCallback.getVideoAutoPlayHelperFeed();
            // An auto-play dialog already open in the feed means no end cover: leave fullscreen if
            // needed and show the regular cover.
            if (feed != null && feed.isDlgShowing()) {
                if (isFullScreen()) {
                    mCallback.handleFullScreenBackClick(this, null);
                }
                showNewCover(mCurrentArticle);
                return;
            }
            mNextCellRef = cellRef;
            // No next item: log why auto-play stops (list_quit_auto when there is no next cell,
            // list_last_refresh when the next cell has no article) with the number of auto-played
            // items, clear that number, and fall back to the regular cover.
            if (mNextCellRef == null || mNextCellRef.article == null) {
                if (mNextCellRef == null && isVideoAutoPlayFeedValid() && mCallback.getVideoAutoPlayHelperFeed().getAutoPlayCountInFeed() > 0) {
                    MobClickCombiner.onEvent(mContext, "auto_play_stop", "list_quit_auto", mCallback.getVideoAutoPlayHelperFeed().getAutoPlayCountInFeed(), 0);
                    mCallback.getVideoAutoPlayHelperFeed().clearAutoPlayCountInFeed();
                }
                if (mNextCellRef != null && mNextCellRef.article == null && isVideoAutoPlayFeedValid() && mCallback.getVideoAutoPlayHelperFeed().getAutoPlayCountInFeed() > 0) {
                    MobClickCombiner.onEvent(mContext, "auto_play_stop", "list_last_refresh", mCallback.getVideoAutoPlayHelperFeed().getAutoPlayCountInFeed(), 0);
                    mCallback.getVideoAutoPlayHelperFeed().clearAutoPlayCountInFeed();
                }
                if (isFullScreen()) {
                    mCallback.handleFullScreenBackClick(this, null);
                }
                showNewCover(mCurrentArticle);
                return;
            } else if (mNextCellRef != null) {
                nextVideo = mNextCellRef.article;
            }

        } else {
            nextVideo = article;
            VideoAutoPlayHelperDetail helperDetail = mCallback.getVideoAutoPlayHelperDetail();
            // A detail dialog already showing in normal screen gets a cover with no countdown
            // (counter 0), and show events are logged with false.
            if (helperDetail != null && helperDetail.isDlgShowing() && !isFullScreen()) {
                mTimeTipSecond = 0;
                mCallback.registerStopEndCoverCallback();
                mCallback.registerReshowEndCoverCallback();
                showEndCoverNormalScreen(nextVideo);
                helperDetail.handleAutoPlayShowEndCoverEvents(mContext, mIsFullScreen, false);
                return;
            }
        }

        mCallback.registerStopEndCoverCallback();
        mCallback.registerReshowEndCoverCallback();
        if (isFullScreen()) {
            showEndCoverFullScreen(nextVideo);
        } else {
            showEndCoverNormalScreen(nextVideo);
        }

        if (mIsListPlay) {
            // mNextCellRef is non-null here, because a null cell returned earlier in the list
            // branch.
            String categoryName = "show_" + mNextCellRef.category;
            if (isFullScreen()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("position", "fullscreen");
                    obj.put("auto_type", "auto_play");
                } catch (JSONException e) {

                }
                MobClickCombiner.onEvent(mContext, "auto_next", categoryName, mNextCellRef.article.mGroupId, 0, obj);
            }
        } else {
            VideoAutoPlayHelperDetail helperDetail = mCallback.getVideoAutoPlayHelperDetail();
            if (helperDetail != null) {
                helperDetail.handleAutoPlayShowEndCoverEvents(mContext, mIsFullScreen, true);
            }
        }
        // The countdown runs only in detail play or fullscreen. List normal screen relies on
        // autoPlayRunnable, posted by showEndCoverNormalScreen.
        if (!mIsListPlay || isFullScreen()) {
            mHandler.postDelayed(changeTimeTipRunnable, 1000);
        }
    }


    @Override
    public void setArticle(Article article) {
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "setArticle");
        mCurrentArticle = article;

        if (isHasCommodity()) {
            initCommodity(0, false);
        }
    }

    @Override
    public void setGuideAmountBanners(GuideAmountBanner[] banners){
        mGuideAmountBanners = banners;
        if (mVideoNewCoverLayout != null){
            mVideoNewCoverLayout.setGuideBannerData(mGuideAmountBanners);
        }
    }

    @Override
    public void stopViewFlipper() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56557, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56557, new Class[0], Void.TYPE);
        } else if (mVideoNewCoverLayout != null) {
            mVideoNewCoverLayout.stopViewFlipper();
        }
    }

    @Override
    public void dismissAllEndCover() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56558, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56558, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "dismissAllEndCover");
        mTimeTipSecond = 0;
        mHandler.removeCallbacks(changeTimeTipRunnable);
        disableAutoRotate();
        if (mIsListPlay) {
            UIUtils.setViewVisibility(mBackBtn, View.GONE);
        }
        mVideoAutoplayLayout.dismissAllLayout();
    }

    @Override
    public void setTimePlayTv(long position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 56559, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 56559, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (!mIsPatchVideo) {
            mTimeDesPlay.setText(VideoUtils.milliSecondsToTimer(position));
        }
    }

    @Override
    public void setDragPlayer(boolean isDrag) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Byte(isDrag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56560, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDrag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56560, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "setDragPlayer isDrag: " + isDrag);
        if (mVideoTouchLayout != null) {
            mVideoTouchLayout.setDrag(isDrag);
        }
    }

    @Override
    public void dismissMediaPlayer() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56561, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56561, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "dismissMediaPlayer");
        setVisibility(View.GONE);
    }

    @Override
    public void stopAutoPlayEndCover() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56562, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56562, new Class[0], Void.TYPE);
        } else if (mVideoAutoplayLayout.isFullScreenEndCoverVisible() || mVideoAutoplayLayout.isNormalScreenEndCoverVisible()) {
            mHandler.removeCallbacks(changeTimeTipRunnable);
            mTimeTipSecond = 0;
            mVideoAutoplayLayout.setTimeTipTvWithoutSeconds();
        }
    }

    /**
     * Detaching and re-adding a TextureView at its old index makes it go through surface
     * destruction and creation again. The GONE/VISIBLE toggle then forces either renderer type to
     * lay out again.
     */
    @Override
    public void reattachSurface() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56563, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56563, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "reattachSurface");
        setVisibility(View.VISIBLE);
        if (mRenderView != null) {
            View surfaceView = mRenderView.getView();
            if (surfaceView instanceof TextureView) {
                ViewParent parent = surfaceView.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup parentGroup = (ViewGroup) parent;
                    int index = parentGroup.indexOfChild(surfaceView);
                    parentGroup.removeView(surfaceView);
                    parentGroup.addView(surfaceView, index);
                }
            }

            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reshowEndCover() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56564, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56564, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "reshowEndCover");
        boolean isEndCoverVisible = mVideoAutoplayLayout.isNormalScreenEndCoverVisible();
        if (mVideoAutoplayLayout.isFullScreenEndCoverVisible()) {
            isEndCoverVisible = true;
        }
        // Only detail play with a visible end cover whose countdown has stopped restarts it from
        // 5; a running countdown or list play leaves everything as it is.
        if (!isEndCoverVisible || mTimeTipSecond > 0 || mIsListPlay) {
            return;
        }
        mTimeTipSecond = 5;
        if (isEndCoverVisible) {
            if (isFullScreen()) {
                showEndCoverFullScreen(nextVideo);
            } else {
                showEndCoverNormalScreen(nextVideo);
            }
            mHandler.postDelayed(changeTimeTipRunnable, 1000);
        }
    }

    @Override
    public void showAdCover(Article article, WeakReference<Context> contextRef, boolean canSlide) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{article, contextRef, new Byte(canSlide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56565, new Class[]{Article.class, WeakReference.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, contextRef, new Byte(canSlide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56565, new Class[]{Article.class, WeakReference.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showAdCover");
        if (article != null && article.mBaseBtnAd != null) {
            dismissToolBar(false, mIsListPlay);
            mVideoNewCoverLayout.dismissNewCover();
            initVideoAdCoverHelper();
        }
    }

    @Override
    public void dismissLoading() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56566, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56566, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "dismissLoading");
        if (mHandler.hasMessages(3)) {
            mHandler.removeMessages(3);
        }
        mProgressRetryLayout.setVisibility(View.GONE);
        hideLoadingProgressBar();
        mProgressLoadingTitle.setVisibility(View.GONE);
    }

    @Override
    public void dismissLoadingCover() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56567, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56567, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "dismissLoadingCover");
        UIUtils.setViewVisibility(mVideoCoverImg, View.GONE);
    }

    @Override
    public void removeMediaView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56568, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56568, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "removeMediaView");
        if (mMediaView != null && mMediaView.getParent() != null) {
            ((ViewGroup) mMediaView.getParent()).removeView(mMediaView);
        }
    }

    @Override
    public void showRetry() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56569, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56569, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showRetry");
        mProgressRetryLayout.setVisibility(View.VISIBLE);
        if (mRetryLayout == null) {
            mRetryLayout = LayoutInflater
                    .from(getContext()).inflate(R.layout.video_loading_retry, (ViewGroup) mProgressRetryLayout, false);
            View retryBtn = mRetryLayout.findViewById(R.id.video_retry_btn);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // Retry tap: switch to the pause icon, hide the retry panel, and show the
                    // spinner at once before asking the callback to retry. The guard here is
                    // inverted: the body runs unless a redirect accepts the call.
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56667, new Class[]{View.class}, Void.TYPE)) {
                        setPlayIcon(false, false);
                        dismissRetry();
                        showLoading();
                        if (isCallBackValid()) {
                            mCallback.handleRetryClick(NewMediaViewLayout.this, v);
                        }
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56667, new Class[]{View.class}, Void.TYPE);
                }

            });
            mRetryDes = (TextView) mRetryLayout.findViewById(R.id.video_retry_des);
            ((ViewGroup) mProgressRetryLayout).addView(mRetryLayout);
        }
        mRetryLayout.setVisibility(View.VISIBLE);
        hideLoadingProgressBar();
    }

    @Override
    public void dismissRetry() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56570, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56570, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "dismissRetry");
        mProgressRetryLayout.setVisibility(View.GONE);
        UIUtils.setViewVisibility(mRetryLayout, View.GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 56571, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 56571, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "surfaceCreated");
        if (surfaceHolder != mRenderView.getHolder()) {
            return;
        }
        mSurfaceViewValid = true;
        if (isCallBackValid()) {
            mCallback.surfaceCreated(this, surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{surfaceHolder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56572, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceHolder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56572, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "surfaceChanged width: " + width + "; height: " + height);
        // A pending rotation is pushed back while the surface is still resizing. It is re-posted
        // once with lastOrientation, which is then set to -1, and this runs for any holder, before
        // the holder check.
        rotateActionTime = SystemClock.uptimeMillis();
        if (mHandler.hasMessages(2)) {
            mHandler.removeMessages(2);
            if (lastOrientation != -1) {
                long delay;
                if (!mIsListPlay) {
                    // Detail play waits until 2500 ms after construction, with a floor of 500 ms.
                    // Created 1000 ms ago gives 1500 ms; created 3000 ms ago gives 500 ms. List
                    // play always waits 500 ms.
                    delay = Math.max(2500L - (SystemClock.uptimeMillis() - createTime), 500L);
                } else {
                    delay = 500;
                }
                mHandler.sendMessageDelayed(Message.obtain(mHandler, 2, lastOrientation, 0), delay);
                lastOrientation = -1;
            }
        }
        if (surfaceHolder != mRenderView.getHolder()) {
            return;
        }
        if (isCallBackValid()) {
            mCallback.surfaceChanged(this, surfaceHolder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 56573, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 56573, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "surfaceDestroyed");
        mHandler.removeMessages(2);
        if (batteryReciever != null) {
            try {
                mContext.unregisterReceiver(batteryReciever);
                batteryReciever = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (surfaceHolder != mRenderView.getHolder()) {
            return;
        }
        mSurfaceViewValid = false;
        if (isCallBackValid()) {
            mCallback.surfaceDestroyed(this, surfaceHolder);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56574, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56574, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "onSurfaceTextureAvailable width: " + width + "; height: " + height);
        mSurfaceViewValid = true;
        if (isCallBackValid()) {
            mCallback.surfaceTextureCreated(this, surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56575, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56575, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "onSurfaceTextureSizeChanged width: " + width + "; height: " + height);
        rotateActionTime = SystemClock.uptimeMillis();
        if (mHandler.hasMessages(2)) {
            mHandler.removeMessages(2);
            if (lastOrientation != -1) {
                long delay;
                if (!mIsListPlay) {
                    delay = Math.max(2500L - (SystemClock.uptimeMillis() - createTime), 500L);
                } else {
                    delay = 500;
                }
                mHandler.sendMessageDelayed(Message.obtain(mHandler, 2, lastOrientation, 0), delay);
                lastOrientation = -1;
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{surface}, this,
                changeQuickRedirect, false, 56576, new Class[]{SurfaceTexture.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 56576, new Class[]{SurfaceTexture.class}, Boolean.TYPE);
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "onSurfaceTextureDestroyed");
        mHandler.removeMessages(2);
        if (batteryReciever != null) {
            try {
                mContext.unregisterReceiver(batteryReciever);
                batteryReciever = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mSurfaceViewValid = false;
        if (isCallBackValid()) {
            mCallback.surfaceTextureDestroyed(this, surface);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself after this
        // callback.
        return true;
    }

    @Override
    public void checkAdVideoPlay() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56577, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "checkAdVideoPlay");
    }

    @Override
    public void dismissNewCover() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56578, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56578, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "dismissNewCover");
        // Delegates to the new cover layout.
        mVideoNewCoverLayout.dismissNewCover();
    }

    @Override
    public void releaseMediaPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56579, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56579, new Class[0], Void.TYPE);
            return;
        }
        removeEndPatchADIfNeed();
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "releaseMediaPlayer");
        setKeepScreenOnIfNeed(false);
        disableAutoRotate();
        mHandler.removeCallbacks(autoPlayRunnable);
        mHandler.removeCallbacks(changeTimeTipRunnable);
        mHandler.removeMessages(3);
        mHandler.removeMessages(6);
        mVideoAutoplayLayout.dismissAllLayout();
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setProgress(0);
            mCustomSeekBar.setSecondaryProgress(0.0F);
            mCustomProgressBar.setProgress(0);
            mCustomProgressBar.setSecondaryProgress(0.0F);
        } else {
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        setVisibility(View.GONE);
        // The renderer stays visible for a detail player flagged alwayShowMediaView; every other
        // player hides it.
        if (canChangeVisibility()) {
            mRenderView.setVisibility(View.GONE);
        }

        mVideoNewCoverLayout.dismissNewCover();
        UIUtils.setViewVisibility(mAdGoDetailBtn, View.GONE);
        mImageLoader.pause();
        // 复位时间显示
        mTimeDesLeftTime.setText("00:00");
        mTimeDesPlay.setText("00:00");
        if (mVideoCoverImg != null) {
            mVideoCoverImg.setImageDrawable(null);
        }
        UIUtils.setViewVisibility(mTitleTv, View.GONE);
        UIUtils.setViewVisibility(mVideoCountTv, View.GONE);
        mIsPatchVideo = false;
        mIsEndPatchFromFeed = false;
        mBanShow = false;
        if (mVideoTrafficTipLayout != null) {
            mVideoTrafficTipLayout.dismissTrafficNotice(true);
        }
        UIUtils.setViewVisibility(mAwardLayout, View.GONE);
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public boolean isCellType() {
        return mIsListPlay;
    }

    /**
     * 进入全屏
     * @param surfaceContain 播放器容器
     */
    @Override
    public void enterFullScreen(final ViewGroup surfaceContain) {
        if (PatchProxy.isSupport(new Object[]{surfaceContain}, this, changeQuickRedirect, false, 56580, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceContain}, this, changeQuickRedirect, false, 56580, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "enterFullScreen");
        if (null == surfaceContain) {
            return;
        }
        // Only margin-based layout params can be saved and restored, so other params types leave
        // fullscreen unentered.
        if (!(mMediaView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        //进入全屏后隐藏更多按钮
        mTopMoreBtn.setVisibility(View.GONE);
        if (null != mEndPatchLayout) {
            mEndPatchLayout.updateFullscreenBtn(true);
        }
        mIsFullScreen = true;
        mVideoTouchLayout.setIsFullScreen(true);
        ViewGroup.MarginLayoutParams lytParams = (ViewGroup.MarginLayoutParams) mMediaView.getLayoutParams();
        if (!mIsNeedKeepDetailFullScreen) {
            //记录进入全屏之前的容器边距
            mNormalLeftMargin = lytParams.leftMargin;
            mNormalTopMargin = lytParams.topMargin;
            mNormalWidth = lytParams.width;
            mNormalHeight = lytParams.height;
        }
        //将控件占满全屏
        lytParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lytParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        //top margin 设为0
        lytParams.topMargin = 0;
        //left margin 设为0
        lytParams.leftMargin = 0;
        mMediaView.setLayoutParams(lytParams);
        updateLoadingPrograssBar();
        if (mCallback != null) {
            mCallback.handleHideVideoTip();
        }

        // The outer container's BELOW anchor and height are saved, then the anchor is cleared and
        // the height set to MATCH_PARENT so the container covers the window. getRules returns one
        // slot per rule verb, and the length check guards the BELOW index.
        ViewGroup.LayoutParams tParams = surfaceContain.getLayoutParams();
        if (tParams instanceof RelativeLayout.LayoutParams) {
            int[] rules =  ((RelativeLayout.LayoutParams) tParams).getRules();
            mRootViewBelowId = rules.length > 0 ? rules[RelativeLayout.BELOW] : 0;
            ((RelativeLayout.LayoutParams) tParams).addRule(RelativeLayout.BELOW, 0);
            mHeightBeforeFullScreen = tParams.height ;
            tParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            surfaceContain.setLayoutParams(tParams);
        }

        // The container's margins are saved and zeroed; exitFullScreen restores them from
        // mRootViewMarginRect.
        if (tParams instanceof ViewGroup.MarginLayoutParams) {
            mRootViewMarginRect.set(((ViewGroup.MarginLayoutParams)tParams).leftMargin,
                    ((ViewGroup.MarginLayoutParams)tParams).topMargin,
                    ((ViewGroup.MarginLayoutParams)tParams).rightMargin,
                    ((ViewGroup.MarginLayoutParams)tParams).bottomMargin);
            UIUtils.updateLayoutMargin(surfaceContain, 0, 0, 0, 0);
        }
        //将surfaceview占满全屏
        setPlayerSurfaceViewSize(true);

        mFullScreenBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fullscreen_exit));
        // The custom thumb grows to 9 dp in fullscreen; exitFullScreen sets it back to 7.5 dp.
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setThumbRadius(UIUtils.dip2Px(mContext, 9));
            mCustomSeekBar.setThumbRadiusOnDragging(UIUtils.dip2Px(mContext, 9));
        } else {
            mSeekBar.setThumb(getContext().getResources().getDrawable(R.drawable.seek_thumb_fullscreen_selector));
            mSeekBar.setThumbOffset(0);
        }

        //是否为垂直全屏
        if (!isCallBackValid() || !mCallback.isPortraitFullScreen()) {
            //是否隐藏虚拟按键
            VideoUtils.showOrHideNaviBar(mMediaView, false);
        }

        //进入全屏之后调整布局
        if (!mIsNeedKeepDetailFullScreen) {
            // Skipped for a kept detail fullscreen. setFullScreenLayout saves the current styles
            // as the normal ones, so running it while fullscreen styles are applied would lose the
            // originals.
            adjustFullScreenLayout(mIsFullScreen);
        }
        // In fullscreen this shows the clock and the top bar and starts the toolbar auto-hide.
        updateTopLayout();
        if (!mIsListPlay) {
            mCloseBtn.setVisibility(View.GONE);
            mBackBtn.setVisibility(View.GONE);
            if (mVideoAutoplayLayout.isFullScreenEndCoverVisible()) {
                //停止后的全屏静帧状态
                mBackBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (mCtrlFlags.contains(CtrlFlag.hideCloseBtn)) {
                //信息流全屏时，按标志隐藏关闭按钮
                UIUtils.setViewVisibility(mCloseBtn, View.GONE);
            }
        }
        if (null != mEndPatchLayout) {
            mEndPatchLayout.showBackBtn(true);
        }

        if (null != mVideoClarityLayout) {
            mVideoClarityLayout.enterFullScreen(mAreaClarityControl);
        }
        // 重置 mIsNeedKeepDetailFullScreen 默认值
        mIsNeedKeepDetailFullScreen = false;
        // Feed and detail auto-play helpers are told about the new mode so their own state follows
        // the screen.
        if (isVideoAutoPlayFeedValid()) {
            mCallback.getVideoAutoPlayHelperFeed().onEnterFullScreen(mContext);
        }
        if (isCallBackValid()) {
            // 处理详情页的逻辑
            VideoAutoPlayHelperDetail videoAutoPlayHelperDetail = mCallback.getVideoAutoPlayHelperDetail();
            if (null != videoAutoPlayHelperDetail) {
                videoAutoPlayHelperDetail.
                        resetNeedDetailExitFullScreenAfterPlay(mIsFullScreen, mIsListPlay, false);
            }
        }
    }

    @Override
    public void exitFullScreen(final ViewGroup surfaceContain) {
        if (PatchProxy.isSupport(new Object[]{surfaceContain}, this, changeQuickRedirect, false, 56581, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceContain}, this, changeQuickRedirect, false, 56581, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "exitFullScreen");
        // The exiting flag is raised before the early returns, so isExitingFullScreen is true as
        // soon as exit starts.
        mIsExitingFullScreen = true;
        if (null == surfaceContain) {
            return;
        }
        // 重置 mIsNeedKeepDetailFullScreen 默认值
        mIsNeedKeepDetailFullScreen = false;
        if (null == mMediaView) {
            return;
        }
        if (!(mMediaView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        if (null != mEndPatchLayout) {
            mEndPatchLayout.updateFullscreenBtn(false);
        }
        mIsFullScreen = false;
        if (isCallBackValid()) {
            mCallback.setBrightnessAutoBySystem();
        }
        mVideoTouchLayout.setIsFullScreen(false);

        if (null != mVideoClarityLayout) {
            mVideoClarityLayout.exitFullScreen();
        }
        ViewGroup.MarginLayoutParams lytParams;
        lytParams = (ViewGroup.MarginLayoutParams) mMediaView.getLayoutParams();
        //恢复播放器进入全屏之前的宽度
        lytParams.width = mNormalWidth;
        //恢复播放器进入全屏之前的高度
        lytParams.height = mNormalHeight;
        //恢复播放器进入全屏之前的leftMargin
        lytParams.leftMargin = mNormalLeftMargin;
        //恢复播放器进入全屏之前的topMargin
        lytParams.topMargin = mNormalTopMargin;

        // A detail video whose media view was MATCH_PARENT before fullscreen gets a fixed height
        // computed from the article at portrait size. On a 1920 x 1080 display the screen width is
        // 1080 and the height 1920, whichever way the device is turned.
        if (!mIsListPlay && ArticleItemUtil.isVideoArticle(mCurrentArticle) &&mHeightBeforeFullScreen == -1) {
            int screenHeight = UIUtils.getScreenWidth(mContext) < UIUtils.getScreenHeight(mContext) ?
                    UIUtils.getScreenHeight(mContext) : UIUtils.getScreenWidth(mContext);
            int screenWidth = UIUtils.getScreenWidth(mContext) < UIUtils.getScreenHeight(mContext) ?
                    UIUtils.getScreenWidth(mContext) : UIUtils.getScreenHeight(mContext);
            mHeightBeforeFullScreen = FeedHelper.getArticleHeight(mCurrentArticle.mVideoImageInfo, screenWidth, false, screenHeight,
                    mCurrentArticle, false);
            lytParams.height = mHeightBeforeFullScreen;
        }
        mMediaView.setLayoutParams(lytParams);
        updateLoadingPrograssBar();

        ViewGroup.LayoutParams tParams = surfaceContain.getLayoutParams();
        if (tParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) tParams).addRule(RelativeLayout.BELOW, mRootViewBelowId);
            // For detail video articles, the outer container's height is always recomputed from
            // the article at portrait size, replacing the saved height.
            if (!mIsListPlay && ArticleItemUtil.isVideoArticle(mCurrentArticle)){
                int screenHeight = UIUtils.getScreenWidth(mContext) < UIUtils.getScreenHeight(mContext) ?
                        UIUtils.getScreenHeight(mContext) : UIUtils.getScreenWidth(mContext);
                int screenWidth = UIUtils.getScreenWidth(mContext) < UIUtils.getScreenHeight(mContext) ?
                        UIUtils.getScreenWidth(mContext) : UIUtils.getScreenHeight(mContext);
                mHeightBeforeFullScreen = FeedHelper.getArticleHeight(mCurrentArticle.mVideoImageInfo, screenWidth, false, screenHeight,
                        mCurrentArticle, false);
                ((RelativeLayout.LayoutParams) tParams).height = mHeightBeforeFullScreen;
            }
            surfaceContain.setLayoutParams(tParams);
        }
        if (tParams instanceof ViewGroup.MarginLayoutParams) {
            UIUtils.updateLayoutMargin(surfaceContain, mRootViewMarginRect.left, mRootViewMarginRect.top, mRootViewMarginRect.right, mRootViewMarginRect.bottom);
        }

        setPlayerSurfaceViewSize(true);
        mFullScreenBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fullscreen_enter));
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setThumbRadius(UIUtils.dip2Px(mContext, 7.5f));
            mCustomSeekBar.setThumbRadiusOnDragging(UIUtils.dip2Px(mContext, 7.5f));
        } else {
            mSeekBar.setThumb(getContext().getResources().getDrawable(R.drawable.seek_thumb_normal));
            mSeekBar.setThumbOffset(0);
        }
        //小屏幕时显示虚拟按键
        VideoUtils.showOrHideNaviBar(mMediaView, true);
        //退出全屏之后恢复布局
        adjustFullScreenLayout(mIsFullScreen);
        // After exit, top-more also needs the bottom bar to be visible, on top of the rules used
        // in showNewCover.
        if (AppData.inst().getAbSettings().isShowOptimizedShare()) {
            if (null != mCurrentArticle && null != mCurrentArticle.mBaseBtnAd) {
                if (mCurrentArticle.mBaseBtnAd.mId <=0 && null != mBottomLayout && UIUtils.isViewVisible(mBottomLayout)) {
                    UIUtils.setViewVisibility(mTopMoreBtn, needShowTopMore() ? View.VISIBLE : View.GONE);
                } else {
                    UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
                }
            } else {
                UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
            }
        } else {
            UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
        }
        // The top bar is a fullscreen-only element, so it is always hidden after exit.
        mTopLayout.setVisibility(View.GONE);
        //exit full screen, show close button
        if (!mIsListPlay && mBottomLayout != null && mBottomLayout.getVisibility() == View.VISIBLE) {
            if (!mCtrlFlags.contains(CtrlFlag.hideCloseBtn)) {
                mCloseBtn.setVisibility(View.VISIBLE);
            }
            if (!mCtrlFlags.contains(CtrlFlag.hideBackBtn)) {
                mBackBtn.setVisibility(View.VISIBLE);
            }
        }
        if (mCtrlFlags.contains(CtrlFlag.alwayShowBackBtn)
                && !mCtrlFlags.contains(CtrlFlag.hideBackBtn)) {
            mBackBtn.setVisibility(View.VISIBLE);
        }
        mAreaClarityControl.setVisibility(View.GONE);
        if (mIsListPlay) {
            if (null != mEndPatchLayout) {
                mEndPatchLayout.showBackBtn(false);
            }
        }

        if (isVideoAutoPlayFeedValid()) {
            mCallback.getVideoAutoPlayHelperFeed().onExitFullScreen(mContext);
        }
        if (isCallBackValid()) {
            // 处理详情页的逻辑
            VideoAutoPlayHelperDetail videoAutoPlayHelperDetail = mCallback.getVideoAutoPlayHelperDetail();
            if (null != videoAutoPlayHelperDetail) {
                videoAutoPlayHelperDetail.
                        resetNeedDetailExitFullScreenAfterPlay(mIsFullScreen, mIsListPlay, false);
            }
        }

        if (null != mHandler) {
            // 退出全屏的布局处理完成后再清除退出中状态
            mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56668, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56668, new Class[0], Void.TYPE);
                        return;
                    }
                    mIsExitingFullScreen = false;
                }
            });
        }
    }

    @Override
    public void ensureExitDetailAutoPlayAnimCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56582, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56582, new Class[0], Void.TYPE);
            return;
        }
        if (!mIsListPlay) {//详情页状态下
            if (mVideoAutoplayLayout.isNormalScreenEndCoverVisible()
                    || mVideoAutoplayLayout.isFullScreenEndCoverVisible()) {
                if (isCallBackValid()) {
                    // 处理详情页的逻辑
                    VideoAutoPlayHelperDetail videoAutoPlayHelperDetail = mCallback.getVideoAutoPlayHelperDetail();
                    if (null != videoAutoPlayHelperDetail) {
                        videoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
                    }
                }
                dismissAllEndCover();
                showNewCover(mCurrentArticle);
            }
        }
    }

    /**
     * 进入/退出全屏后调整布局
     * @param isEnterFullSrc 是否进入全屏
     */
    private void adjustFullScreenLayout(boolean isEnterFullSrc) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEnterFullSrc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56583, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEnterFullSrc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56583, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "adjustFullScreenLayout");
        if (isEnterFullSrc) {
            setFullScreenLayout();
        } else {
            resetScreenLayout();
        }
    }

    /**
     * Message codes that handleMsg switches on; they share values with the MSG_ constants above,
     * so either name refers to the same message.
     */
    private final static int HIDE_VIEW = 1;
    private final static int HANDLE_ORIENTION = 2;
    private final static int SHOW_LOADING_VIEW = 3;
    private final static int HIDE_AWARD_TOAST = 6;
    /**
     * Watermark margins in dp. Fullscreen uses these values as its top and right margins, and
     * normal screen uses them minus 15 and minus 5.
     */
    private final static int WATERMARK_RIGHT_MARGIN = 20;// dp
    private final static int WATERMARK_BOTTOM_MARGIN = 35;// dp
    private final static float FULL_SCRENN_TEXT_SIZE = 14;//sp
    private final static float FULL_SCRENN_TEXT_DEF_ALPHA = 0.85f;// 0~1, 1 equals not transparent
    /**
     * Fade duration in milliseconds for the award toast.
     */
    private final static float DEF_TOAST_ANIMATION_DURATION = 300.0f;

    /**
     * Saves each control's normal style into the fields above, then applies the fullscreen look:
     * 14 sp time texts at 0.85 alpha with an offset shadow, wider margins, 49 dp top and bottom
     * bars, and the share row when that setting is on. A normal-screen end cover that is showing
     * moves to its fullscreen form.
     */
    private void setFullScreenLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56584, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56584, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setFullScreenLayout");
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        if (mTimeDesPlay != null) {
            //for textsize
            timeDesPlayTextSize = mTimeDesPlay.getTextSize();
            mTimeDesPlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, FULL_SCRENN_TEXT_SIZE);
            //for color
            timeDesPlayTextColor = mTimeDesPlay.getTextColors();
            if (timeDesPlayTextColor != null) {
                mTimeDesPlay.setTextColor(getContext().getResources().getColor(R.color.ssxinzi15));
            }
            //for alpha
            timeDesPlayAlpha = mTimeDesPlay.getAlpha();
            mTimeDesPlay.setAlpha(FULL_SCRENN_TEXT_DEF_ALPHA);
            //for shadow
                //(radius, dx, dy, color)
            mTimeDesPlay.setShadowLayer(0, UIUtils.dip2Px(mContext, 0.5f), UIUtils.dip2Px(mContext, 0.5f), getContext().getResources().getColor(R.color.video_shaoow_color_fullscreen));

            //for margin
            ViewGroup.LayoutParams timeDesLeftTimeLayoutParams = mTimeDesPlay.getLayoutParams();
            if (timeDesLeftTimeLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams timeDesLeftTimeMarginLayoutParams = (ViewGroup.MarginLayoutParams) timeDesLeftTimeLayoutParams;
                timeDesPlayMarginRect.set(timeDesLeftTimeMarginLayoutParams.leftMargin, timeDesLeftTimeMarginLayoutParams.topMargin, timeDesLeftTimeMarginLayoutParams.rightMargin, timeDesLeftTimeMarginLayoutParams.bottomMargin);
                // Play time gets 16 dp left and 14 dp right margins, while its top and bottom
                // margins stay as saved.
                UIUtils.updateLayoutMargin(mTimeDesPlay, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm), timeDesPlayMarginRect.top, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm), timeDesPlayMarginRect.bottom);
            }

        }

        if (mTimeDesLeftTime != null) {
            //for textsize
            timeDesLeftTimeTextSize = mTimeDesLeftTime.getTextSize();
            mTimeDesLeftTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, FULL_SCRENN_TEXT_SIZE);
            //for color
            timeDesLeftTimeTextColor = mTimeDesLeftTime.getTextColors();
            if (timeDesLeftTimeTextColor != null) {
                mTimeDesLeftTime.setTextColor(mContext.getResources().getColor(R.color.ssxinzi15));
            }
            //for alpha
            timeDesLeftTimeAlpha = mTimeDesLeftTime.getAlpha();
            mTimeDesLeftTime.setAlpha(FULL_SCRENN_TEXT_DEF_ALPHA);
            //for shadow
            //(radius, dx, dy, color)
            mTimeDesLeftTime.setShadowLayer(0, UIUtils.dip2Px(mContext, 0.5f), UIUtils.dip2Px(mContext, 0.5f), getContext().getResources().getColor(R.color.video_shaoow_color_fullscreen));

            //for margin
            ViewGroup.LayoutParams timeDesLeftTimeLayoutParams = mTimeDesLeftTime.getLayoutParams();
            if (timeDesLeftTimeLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams timeDesLeftTimeMarginLayoutParams = (ViewGroup.MarginLayoutParams) timeDesLeftTimeLayoutParams;
                timeDesLeftTimeMarginRect.set(timeDesLeftTimeMarginLayoutParams.leftMargin, timeDesLeftTimeMarginLayoutParams.topMargin, timeDesLeftTimeMarginLayoutParams.rightMargin, timeDesLeftTimeMarginLayoutParams.bottomMargin);
                UIUtils.updateLayoutMargin(mTimeDesLeftTime, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm), timeDesLeftTimeMarginRect.top, timeDesLeftTimeMarginRect.right, timeDesLeftTimeMarginRect.bottom);
            }
        }

        if (mFullScreenBtn != null) {
            ViewGroup.LayoutParams fullScreenBtnLayoutParams = mFullScreenBtn.getLayoutParams();
            if (fullScreenBtnLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams fullScreenBtnMarginLayoutParams = (ViewGroup.MarginLayoutParams) fullScreenBtnLayoutParams;
                fullScrennBtnMarginRect.set(fullScreenBtnMarginLayoutParams.leftMargin, fullScreenBtnMarginLayoutParams.topMargin, fullScreenBtnMarginLayoutParams.rightMargin, fullScreenBtnMarginLayoutParams.bottomMargin);
                // Only the fullscreen button's right margin changes, to 16 dp.
                UIUtils.updateLayoutMargin(mFullScreenBtn, fullScrennBtnMarginRect.left, fullScrennBtnMarginRect.top, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm), fullScrennBtnMarginRect.bottom);
            }
        }
        if (mFullScreenBtn != null) {
            mFullScreenBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fullscreen_exit));
        }
        if (mBottomLayout != null) {
            ViewGroup.LayoutParams bottomLayoutParams = mBottomLayout.getLayoutParams();
            // Both bars become 49 dp tall, and their earlier heights are kept for
            // resetScreenLayout.
            bottomLayoutHeight = bottomLayoutParams.height;
            bottomLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, dm);
            mBottomLayout.setLayoutParams(bottomLayoutParams);
            mBottomLayout.setBackgroundResource(R.drawable.bottomshadow);//背景图
        }
        if (mTopTitleTv != null) {
            topTitleTvColor = mTopTitleTv.getTextColors();
            if (topTitleTvColor != null) {
                mTopTitleTv.setTextColor(getContext().getResources().getColor(R.color.ssxinzi15));
            }
            topTitleTvAlpha = mTopTitleTv.getAlpha();
            mTopTitleTv.setAlpha(FULL_SCRENN_TEXT_DEF_ALPHA);
            ViewGroup.LayoutParams topTitleLayoutParams = mTopTitleTv.getLayoutParams();
            if (topTitleLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams topTitleMarginParams = (ViewGroup.MarginLayoutParams) topTitleLayoutParams;
                topTitleTvMarginRect.set(topTitleMarginParams.leftMargin, topTitleMarginParams.topMargin, topTitleMarginParams.rightMargin, topTitleMarginParams.bottomMargin);
                UIUtils.updateLayoutMargin(mTopTitleTv, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm), topTitleTvMarginRect.top, topTitleTvMarginRect.right, topTitleTvMarginRect.bottom);
            }
        }
        if (mWatermarkView != null) {
            // Watermark gets a 35 dp top margin and a 20 dp right margin in fullscreen.
            UIUtils.updateLayoutMargin(mWatermarkView, -3, (int) UIUtils.dip2Px(mContext, WATERMARK_BOTTOM_MARGIN), (int) UIUtils.dip2Px(mContext, WATERMARK_RIGHT_MARGIN), -3);
        }
        if (mTopLayout != null) {
            ViewGroup.LayoutParams topLayoutParams = mTopLayout.getLayoutParams();
            topLayoutHeight = topLayoutParams.height;
            topLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, dm);
            mTopLayout.setLayoutParams(topLayoutParams);
            mTopLayout.setBackgroundResource(R.drawable.topshadow);//背景图
        }
        // The stored play/pause state is applied again now that mIsFullScreen is true, which
        // switches the icon and the last/next buttons to their fullscreen variants.
        setPlayIcon(mIsPlayIcon, false);
        // A normal-screen end cover is replaced by the fullscreen one for the same next video.
        if (mVideoAutoplayLayout.isNormalScreenEndCoverVisible()) {
            showEndCoverFullScreen(nextVideo);
            mVideoAutoplayLayout.dismissNormallScreenLayout();
        }

        if (AppData.inst().getAbSettings().isFullScreenShareEnable()) {
            if (mShareFullScreenContainer != null) {

                // Portrait fullscreen builds the share row with 10 and a 38 dp bottom margin;
                // landscape uses 14 and a 10 dp bottom margin.
                if (getContext() instanceof Activity && MediaViewShareManager.isPortraitFullscreen((Activity) getContext())) {
                    MediaViewShareManager.createShareSort(getContext(), mShareFullScreenContainer, 10, mShareListener);
                    UIUtils.updateLayoutMargin(mShareFullScreenContainer, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 38));
                } else {
                    MediaViewShareManager.createShareSort(getContext(), mShareFullScreenContainer, 14, mShareListener);
                    UIUtils.updateLayoutMargin(mShareFullScreenContainer, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 10));
                }

                if (mPlayBtn != null) {
                         /*
                如果当前全屏播放时，清晰度切换提示框按钮显示，那么原有的底部bar 中元素需要隐藏
                这个时候通过判断是否有清晰度提示框 view 里面元素控制播放按钮的显示隐藏
                */
                    UIUtils.setViewVisibility(mShareFullScreenContainer, ClarityToast.isChangeClarityLayoutHide(getRootView()) ? mPlayBtn.getVisibility() : View.GONE);
                }
            }
        }
    }

    /**
     * Writes back the styles saved by setFullScreenLayout, so it expects that method to have run
     * first. A fullscreen end cover that is showing becomes the normal-screen cover, with
     * isCancelFullScreen set for showEndCoverNormalScreen.
     */
    private void resetScreenLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56585, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "resetScreenLayout");
        if (mTimeDesPlay != null) {
            mTimeDesPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeDesPlayTextSize);
            if (timeDesPlayTextColor != null) {
                mTimeDesPlay.setTextColor(timeDesPlayTextColor);
            }
            mTimeDesPlay.setAlpha(timeDesPlayAlpha);
            // Normal screen uses a 1 dp shadow blur with no offset, instead of the fullscreen 0
            // blur with a 0.5 dp offset.
            mTimeDesPlay.setShadowLayer(UIUtils.dip2Px(mContext, 1), 0, 0, getContext().getResources().getColor(R.color.video_shadow_color));
            UIUtils.updateLayoutMargin(mTimeDesPlay, timeDesPlayMarginRect.left, timeDesPlayMarginRect.top, timeDesPlayMarginRect.right, timeDesPlayMarginRect.bottom);
        }
        if (mTimeDesLeftTime != null) {
            mTimeDesLeftTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeDesLeftTimeTextSize);
            if (timeDesLeftTimeTextColor != null) {
                mTimeDesLeftTime.setTextColor(timeDesLeftTimeTextColor);
            }
            mTimeDesLeftTime.setAlpha(timeDesLeftTimeAlpha);
            mTimeDesLeftTime.setShadowLayer(UIUtils.dip2Px(mContext, 1), 0, 0, getContext().getResources().getColor(R.color.video_shadow_color));
            UIUtils.updateLayoutMargin(mTimeDesLeftTime, timeDesLeftTimeMarginRect.left, timeDesLeftTimeMarginRect.top, timeDesLeftTimeMarginRect.right, timeDesLeftTimeMarginRect.bottom);
        }
        if (mFullScreenBtn != null) {
            UIUtils.updateLayoutMargin(mFullScreenBtn, fullScrennBtnMarginRect.left, fullScrennBtnMarginRect.top, fullScrennBtnMarginRect.right, fullScrennBtnMarginRect.bottom);
        }
        if (mFullScreenBtn != null) {
            mFullScreenBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fullscreen_enter));
        }
        if (mBottomLayout != null) {
            ViewGroup.LayoutParams bottomLayoutParams = mBottomLayout.getLayoutParams();
            bottomLayoutParams.height = bottomLayoutHeight;
            mBottomLayout.setLayoutParams(bottomLayoutParams);
            mBottomLayout.setBackgroundResource(R.drawable.bottomshadow);//背景图
        }
        if (mTopTitleTv != null) {
            if (topTitleTvColor != null) {
                mTopTitleTv.setTextColor(topTitleTvColor);
            }
            mTopTitleTv.setAlpha(topTitleTvAlpha);
            UIUtils.updateLayoutMargin(mTopTitleTv, topTitleTvMarginRect.left, topTitleTvMarginRect.top, topTitleTvMarginRect.right, topTitleTvMarginRect.bottom);
        }
        if (mTopLayout != null) {
            ViewGroup.LayoutParams topLayoutParams = mTopLayout.getLayoutParams();
            topLayoutParams.height = topLayoutHeight;
            mTopLayout.setLayoutParams(topLayoutParams);
            mTopLayout.setBackgroundResource(R.drawable.topshadow);//背景图
        }
        if (mWatermarkView != null) {
            // Normal-screen watermark margins: 20 dp top and 15 dp right.
            UIUtils.updateLayoutMargin(mWatermarkView, -3, (int) UIUtils.dip2Px(mContext, WATERMARK_BOTTOM_MARGIN - 15), (int) UIUtils.dip2Px(mContext, WATERMARK_RIGHT_MARGIN - 5), -3);
        }
        setPlayIcon(mIsPlayIcon, false);
        if (mVideoAutoplayLayout.isFullScreenEndCoverVisible()) {
            // The fullscreen cover is dismissed before isCancelFullScreen is set and the normal
            // cover shown, so the two forms never stay up together.
            mVideoAutoplayLayout.dismissFullScreenLayout();//must call dismissFullScreen
            isCancelFullScreen = true;
            if (mIsListPlay) {//对于列表 继续展示newcover
                showNewCover(mCurrentArticle);
            }
            showEndCoverNormalScreen(nextVideo);
        }
        if (AppData.inst().getAbSettings().isFullScreenShareEnable()) {
            UIUtils.setViewVisibility(mShareFullScreenContainer, View.GONE);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 56586, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 56586, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "handleMsg msg.what: " + msg.what);
        switch (msg.what) {
            case HIDE_VIEW:
                dismissToolBar();
                break;
            case HANDLE_ORIENTION:
                int toOrientation = msg.arg1;
                // -1: unknown orientation, 1: portrait, 8: reverse landscape
                if (autoRotate && toOrientation != getCurrentOrientation() && toOrientation != -1) {
                    // A portrait target leaves fullscreen, passing true for the sensor-initiated
                    // exit, and stops; no portrait rotation is requested in any other way.
                    if (toOrientation == 1) {
                        if (isFullScreen()) {
                            if (isCallBackValid()) {
                                mCallback.handleFullScreenBackClick(this, null, true);
                            }
                        }
                        rotateActionTime = SystemClock.uptimeMillis();
                        return;
                    }
                    // Landscape targets: when already fullscreen, only the orientation changes;
                    // from normal screen, fullscreen starts, reversed when the target is 8.
                    if (isCallBackValid()) {
                        if (isFullScreen()) {
                            mCallback.requestOrienation(toOrientation);
                        } else {
                            mCallback.handleFullScreenClick(this, null, toOrientation == 8, true);
                        }
                    }
                    rotateActionTime = SystemClock.uptimeMillis();
                }
                break;
            case HIDE_AWARD_TOAST:
                hideAwardToast();
                break;
            case SHOW_LOADING_VIEW:
                showLoadingPrograssBar();
                break;
            default:
                break;
        }
    }

    // fades the award toast out, then hides it
    private void hideAwardToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56587, new Class[0], Void.TYPE);
            return;
        }
        if (mAwardLayout == null || mAwardText == null) {
            return;
        }
        // An already hidden toast needs no fade.
        if (mAwardLayout.getVisibility() == View.GONE) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAwardLayout, "alpha", 1f, 0f);
        animator.setDuration((long) DEF_TOAST_ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 56669, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 56669, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationCancel(animation);
                UIUtils.setViewVisibility(mAwardLayout, View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 56670, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 56670, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animation);
                UIUtils.setViewVisibility(mAwardLayout, View.GONE);
            }
        });
        animator.start();
    }

    @Override
    public void setThirdImageUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 56588, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 56588, new Class[]{String.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setThirdImageUrl");
        this.mThirdImageUrl = url;
        if (mMediaThirdParty != null) {
            mMediaThirdParty.setUrl(url);
        }
    }

    @Override
    public void showToolBar(boolean showPlayBtn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showPlayBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56590, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showPlayBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56590, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            showToolBar(showPlayBtn, false, false);
        }
    }

    @Override
    public void showToolBar(boolean shwoPlayBtn, boolean showThirdParty, boolean onlyShowPlayBtn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(shwoPlayBtn ? (byte) 1 : (byte) 0), new Byte(showThirdParty ? (byte) 1 : (byte) 0), new Byte(onlyShowPlayBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56589, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shwoPlayBtn ? (byte) 1 : (byte) 0), new Byte(showThirdParty ? (byte) 1 : (byte) 0), new Byte(onlyShowPlayBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56589, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showToolBar shwoPlayBtn: " + shwoPlayBtn + "; showThirdParty: " + showThirdParty + "; onlyShowPlayBtn: " + onlyShowPlayBtn);

        if (onlyShowPlayBtn || this.mIsPatchVideo) {
            changeBottomLayoutVisible(false);
            mTintView.setVisibility(View.GONE);
        } else {
            changeBottomLayoutVisible(true);
            mTintView.setVisibility(View.VISIBLE);
        }
        // showThirdParty hides the seek and time controls so that the logo takes their place.
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setVisibility(showThirdParty ? View.GONE : View.VISIBLE);
        } else {
            mSeekBar.setVisibility(showThirdParty ? View.GONE : View.VISIBLE);
        }
        mTimeDesLeftTime.setVisibility(showThirdParty ? View.GONE : View.VISIBLE);
        mTimeDesPlay.setVisibility(showThirdParty ? View.GONE : View.VISIBLE);
        mFullScreenBtn.setVisibility(showThirdParty ? View.GONE : View.VISIBLE);

        if (showThirdParty && !StringUtils.isEmpty(mThirdImageUrl)) {
            mMediaThirdParty.setVisibility(View.VISIBLE);
        } else {
            mMediaThirdParty.setVisibility(View.GONE);
        }

        // Thin progress bars are hidden while the toolbar is up, because the full seek bar shows
        // the same progress.
        mProgressBar.setVisibility(View.GONE);
        mCustomProgressBar.setVisibility(View.GONE);
        if (mIsFullScreen) {
            if (mIsPatchVideo) {
                mTopTitleTv.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);
            } else {
                mTopLayout.setVisibility(View.VISIBLE);
                mTopTitleTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (onlyShowPlayBtn) {
                mTopLayout.setVisibility(View.GONE);
            }
        }
        // The play group shows only when requested, while no loading/retry panel is showing, and
        // not for a patch video.
        boolean shouldShowPlayBtn = shwoPlayBtn && mProgressRetryLayout.getVisibility() != View.VISIBLE && !mIsPatchVideo;
        showOrHideSameWithPlayButton(shouldShowPlayBtn);

        UIUtils.setViewVisibility(mShareFullScreenContainer, (shouldShowPlayBtn && mIsFullScreen && ClarityToast.isChangeClarityLayoutHide(getRootView())) ? View.VISIBLE : View.GONE);

        // Detail play in normal screen: close and back follow the flags and onlyShowPlayBtn, and
        // back stays hidden when the host activity is VideoProblemActivity.
        if (!mIsListPlay && !mIsFullScreen) {
            if (!mCtrlFlags.contains(CtrlFlag.hideCloseBtn) && !onlyShowPlayBtn) {
                mCloseBtn.setVisibility(View.VISIBLE);
            }
            mBackBtn.setVisibility(onlyShowPlayBtn || mCtrlFlags.contains(CtrlFlag.hideBackBtn) ? View.GONE : View.VISIBLE);

            Context context = mediaContextRef != null? mediaContextRef.get() : null;
            if (context instanceof VideoProblemActivity) {
                mBackBtn.setVisibility(View.GONE);
            }
        }

        if(AppData.inst().getAbSettings().isShowOptimizedShare() && mCurrentArticle != null && mCurrentArticle.mBaseBtnAd != null && mCurrentArticle.mBaseBtnAd.mId <= 0){
            UIUtils.setViewVisibility(mTopMoreBtn, needShowTopMore() ? View.VISIBLE : View.GONE);
        }else{
            UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
        }
    }



    @Override
    public void dismissToolBar(boolean showPorgress, boolean hideBackBtn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showPorgress ? (byte) 1 : (byte) 0), new Byte(hideBackBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56591, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showPorgress ? (byte) 1 : (byte) 0), new Byte(hideBackBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56591, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "dismissToolBar showPorgress: " + showPorgress + "; hideBackBtn: " + hideBackBtn);

        if(mVideoClarityLayout != null){
            mVideoClarityLayout.hideVideoClarityArea(true);
        }
        mTopLayout.setVisibility(View.GONE);
        changeBottomLayoutVisible(false);
        mTintView.setVisibility(View.GONE);
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomProgressBar.setVisibility(showPorgress ? View.VISIBLE : View.GONE);
        } else {
            mProgressBar.setVisibility(showPorgress ? View.VISIBLE : View.GONE);
        }
        showOrHideSameWithPlayButton(false);
        // On a detail page in normal screen, close always goes and back goes unless
        // alwayShowBackBtn is set.
        if (!mIsListPlay && !mIsFullScreen) {
            mCloseBtn.setVisibility(View.GONE);
            if (!mCtrlFlags.contains(CtrlFlag.alwayShowBackBtn)) {
                mBackBtn.setVisibility(View.GONE);
            }
        } else {
            //列表播放或全屏状态下, 如果hideCloseBtn为true, 则隐藏
            if (mCtrlFlags.contains(CtrlFlag.hideCloseBtn)) {
                UIUtils.setViewVisibility(mCloseBtn, View.GONE);
            }
        }

        if (hideBackBtn) {
            UIUtils.setViewVisibility(mCloseBtn, View.GONE);
            UIUtils.setViewVisibility(mBackBtn, View.GONE);
        }
        trySetTitleVisiable(false);
        mMediaThirdParty.setVisibility(View.GONE);
        // In fullscreen, this also posts an immediate navigation-bar hide.
        hideNavBarIfNeed();
        UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
    }

    @Override
    public void dismissToolBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56592, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56592, new Class[0], Void.TYPE);
        } else {
            dismissToolBar(supportProgressBar(), false);
        }
    }

    private void hideNavBarIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56593, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56593, new Class[0], Void.TYPE);
        } else {
            hideNavBarIfNeed(0);
        }
    }

    private void hideNavBarIfNeed(long delayTime) {
        // Any earlier pending hide is removed first. The new one is posted only in fullscreen, so
        // leaving fullscreen before it fires only cancels.
        if (PatchProxy.isSupport(new Object[]{new Long(delayTime)}, this, changeQuickRedirect, false, 56594, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delayTime)}, this, changeQuickRedirect, false, 56594, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mHandler.removeCallbacks(hideNavCmd);
        if (mIsFullScreen) {
            mHandler.postDelayed(hideNavCmd, delayTime);
        }
    }

    void changeBottomLayoutVisible(boolean isVisible) {
        // The clarity toast animation follows the bottom bar, in or out, whenever its visibility
        // is set.
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56595, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56595, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mBottomLayout != null) {
            if (isVisible) {
                mBottomLayout.setVisibility(View.VISIBLE);
            } else {
                mBottomLayout.setVisibility(View.GONE);
            }
            ClarityToast.startClarityToastAnim(getContext(), getRootView(), isVisible);
        }
    }


    @Override
    public boolean outOfBuffer(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 56596, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 56596, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            return mCustomSeekBar != null && position > mCustomSeekBar.getSecondaryProgress();
        } else {
            return mSeekBar != null && position > mSeekBar.getSecondaryProgress();
        }
    }

    @Override
    public void trySetTitleVisiable(boolean visiable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56597, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56597, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "trySetTitleVisiable visible: " + visiable);

        if (mIsPatchVideo || mCurrentArticle != null && mCurrentArticle.mVideoType == 4 && !isFullScreen()) {
            mTitleTv.setVisibility(View.GONE);
            mVideoCountTv.setVisibility(View.GONE);
            mTopTitleTv.setVisibility(View.GONE);
        } else {
            if (mTitleTv != null) {
                if (mIsListPlay) {
                    if (mOuterCellType == 2 || mOuterCellType == 5) {
                        mTitleTv.setVisibility(View.GONE);
                        mVideoCountTv.setVisibility(View.GONE);
                    } else {
                        mTitleTv.setVisibility(visiable ? View.VISIBLE : View.GONE);
                        mVideoCountTv.setVisibility(visiable && shouldShowWatchCount ? View.VISIBLE : View.GONE);
                    }
                } else {
                    mTitleTv.setVisibility(visiable ? View.VISIBLE : View.GONE);
                    mVideoCountTv.setVisibility(visiable && shouldShowWatchCount ? View.VISIBLE : View.GONE);
                }
            }
            // Making the title visible also refreshes its font size from the preference.
            if (visiable) {
                syncTitleFontSize();
            }
        }
    }

    @Override
    public void setOuterVideoCellType(int type) {
        mOuterCellType = type;
    }

    @Override
    public boolean isSurfaceViewValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56598, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56598, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            VideoDebugUtils.onVideoLog("NewMediaViewLayout", "isSurfaceViewValid mSurfaceViewValid: " + mSurfaceViewValid);
            return mSurfaceViewValid;
        }
    }

    @Override
    public void setBanShow(boolean banShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(banShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56599, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(banShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56599, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (AppData.inst().getAppSettings().isSyncVideoBanShowEnable()) {
            mBanShow = banShow;
        }
    }

    @Override
    public boolean isExitingFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56600, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56600, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return AppData.inst().getAppSettings().isFilterExitFullScreenSync() && mIsExitingFullScreen;
        }
    }

    @Override
    public void setShouldInterceptInDetail(boolean interceptInDetail) {
        if (PatchProxy.isSupport(new Object[]{(byte) (interceptInDetail ? 1 : 0)}, this, changeQuickRedirect, false, 56601, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (interceptInDetail ? 1 : 0)}, this, changeQuickRedirect, false, 56601, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mVideoTouchLayout != null) {
            mVideoTouchLayout.setInterceptInDetail(interceptInDetail);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 56602, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 56602, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "setVisibility visibility: " + visibility);
        mVisibility = visibility;
        if (canChangeVisibility()) {
            if (mBanShow && visibility == View.VISIBLE) {
                return;
            }
            UIUtils.setViewVisibility(mMediaView, visibility);
        }
    }

    @Override
    public int getVisibility() {
        return mVisibility;
    }

    @Override
    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{layoutParams}, this, changeQuickRedirect, false, 56603, new Class[]{FrameLayout.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layoutParams}, this, changeQuickRedirect, false, 56603, new Class[]{FrameLayout.LayoutParams.class}, Void.TYPE);
        } else {
            mMediaView.setLayoutParams(layoutParams);
        }
    }

	/**
	 * Same value as HANDLE_ORIENTION, so removing it cancels the pending sensor rotation that
	 * handleMsg would run.
	 */
	static final int MSG_START_ROTATE = 2;

	@Override
	public boolean showNoWifiNoticeDialog(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 56604, new Class[]{Context.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 56604, new Class[]{Context.class}, Boolean.TYPE);
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showNoWifiNoticeDialog");
		if (context == null) {
			return false;
		}
		AlertDialog.Builder builder = AppData.inst().getThemedAlertDlgBuilder(context);
		builder.setMessage(R.string.video_mobile_play_dlg_content);
		builder.setPositiveButton(R.string.video_mobile_play, new DialogInterface.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 56673, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 56673, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
					return;
				}
				AppData.inst().setAllowPlay(true);
				if (isCallBackValid()) {
					mCallback.handleNoWifiPositiveClick();
					if (isEndPatchADShowing() && mEndPatchLayout != null) {
						mEndPatchLayout.resumeTimer();
					}
				}
			}
		});
		builder.setNegativeButton(R.string.video_mobile_stop, new DialogInterface.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 56674, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 56674, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
					return;
				}
				if (isCallBackValid()) {
					mCallback.handleNoWifiCancelClick();
					if (isEndPatchADShowing() && mEndPatchLayout != null) {
						mEndPatchLayout.resumeTimer();
					}
				}
			}
		});
		// Not cancelable, so the user has to pick one of the two buttons.
		builder.setCancelable(false);
		try {
			mNetworkDlg = builder.create();
			if (mNetworkDlg != null && !mNetworkDlg.isShowing()) {
				mNetworkDlg.show();
				if (isEndPatchADShowing() && mEndPatchLayout != null) {
					mEndPatchLayout.resumeTimer();
				}
				// Returns true only after this call has shown a dialog; an exception while
				// creating or showing it is swallowed and the method returns false.
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public boolean dismissNoWifiNoticeDialog() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56605, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56605, new Class[0], Boolean.TYPE);
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "dismissNoWifiNoticeDialog");
		try {
			if (mNetworkDlg != null && mNetworkDlg.isShowing()) {
				mNetworkDlg.dismiss();
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public boolean isNoWifiDialogShowing() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56606, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56606, new Class[0], Boolean.TYPE);
		}
		return mNetworkDlg != null && mNetworkDlg.isShowing();
	}

	@Override
	public void clearView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56607, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56607, new Class[0], Void.TYPE);
			return;
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "clearView");
		mVideoTouchLayout.clearView();
		mNetworkDlg = null;
	}

	@Override
	public void setIsPatchVideo(boolean isPatchVideo, boolean isShowPatchProgress) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isPatchVideo ? (byte) 1 : (byte) 0), new Byte(isShowPatchProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56608, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isPatchVideo ? (byte) 1 : (byte) 0), new Byte(isShowPatchProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56608, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "setIsPatchVideo isPatchVideo: " + isPatchVideo + "; isShowProgress: " + isShowPatchProgress);
		this.mIsPatchVideo = isPatchVideo;
		this.mIsPatchShowProgress = isShowPatchProgress;
		if (isPatchVideo) {
			changeBottomLayoutVisible(false);
			mTintView.setVisibility(View.GONE);
			mTitleTv.setVisibility(View.GONE);
			mVideoCountTv.setVisibility(View.GONE);
			mTopTitleTv.setVisibility(View.GONE);
			mTopLayout.setVisibility(View.GONE);
			mTopMoreBtn.setVisibility(View.GONE);
			mCloseBtn.setVisibility(View.GONE);
			showPlayBtn(false);
		}
		// 控制progress的显示 与 隐藏
		if (isPatchVideo) {
			UIUtils.setViewVisibility(AppData.inst().getAppSettings().isCustomSeekBarUsed() ? mCustomProgressBar : mProgressBar,
					supportProgressBar() ? View.VISIBLE : View.GONE);
		} else {
			// Leaving patch mode shows the thin bar only when the bottom bar is hidden, the same
			// rule that setSeekProgress applies.
			if (mBottomLayout != null && mBottomLayout.getVisibility() != View.VISIBLE) {
				UIUtils.setViewVisibility(AppData.inst().getAppSettings().isCustomSeekBarUsed() ? mCustomProgressBar : mProgressBar, View.VISIBLE);
			}
		}
		if (mVideoTouchLayout != null) {
			mVideoTouchLayout.shouldOpenSlipFunction(!isPatchVideo);
		}
	}

	@Override
	public FrameLayout.LayoutParams getLayoutParams() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56609, new Class[0], FrameLayout.LayoutParams.class)) {
			return (FrameLayout.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56609, new Class[0], FrameLayout.LayoutParams.class);
		}
		if (mMediaView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			return (FrameLayout.LayoutParams) mMediaView.getLayoutParams();
		}
		return null;
	}

	@Override
	public void setTitleTextSize(int size) {
		if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 56610, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 56610, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "setTitleTextSize size: " + size);
		if (mTitleTv != null) {
			mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}

	}

	/**
	 * 停止转屏并修改状态值
	 */
	@Override
	public void disableAutoRotate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56611, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56611, new Class[0], Void.TYPE);
			return;
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "disableAutoRotate");
		// Acts only on a change. It cancels a scheduled turn, stops the sensor, resets the helper
		// and unregisters this listener.
		if (autoRotate) {
			autoRotate = false;
			mHandler.removeMessages(MSG_START_ROTATE);
			screenOrientationHelper.stopTrack();
			screenOrientationHelper.reset();
			screenOrientationHelper.removeOnScreenOrientationChangedListener(this);
		}
	}

	/**
	 * 重新开启转屏逻辑，仅在未开启且设置允许时生效
	 */
	@Override
	public void enableAutoRotate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56612, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56612, new Class[0], Void.TYPE);
			return;
		}
		VideoDebugUtils.onVideoLog("NewMediaViewLayout", "enableAutoRotate");
		// Also requires the accelerometer rotation setting; the listener is registered before
		// tracking starts so no event is missed.
		if (!autoRotate && AppData.inst().videoAccelerometerRotationEnabled()) {
			autoRotate = true;
			screenOrientationHelper.addOnScreenOrientationChangedListener(this);
			screenOrientationHelper.reset();
			screenOrientationHelper.startTrack();
		}
	}

	@Override
	public boolean isAutoRotateEnabled() {
		return autoRotate;
	}

	@Override
	public void onScreenOrientationChanged(int orientation) {
		if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 56613, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 56613, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		if (!AppData.inst().videoAccelerometerRotationEnabled()) {
			return;
		}
		if (!autoRotate) {
			return;
		}

		// Ignore unknown and reverse portrait orientation.
		if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN ||
				orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
			mHandler.removeMessages(MSG_START_ROTATE);
			return;
		}

		// Cancel the pending rotate action if the screen already has this orientation.
		int currentOrientation = getCurrentOrientation();

		if (orientation == currentOrientation) {
			mHandler.removeMessages(MSG_START_ROTATE);
			return;
		}

		// System auto-rotate switch is off, only handle rotation between landscape and reverse landscape.
		if (!screenOrientationHelper.isSystemAutoRotateEnabled()) {
			// With system auto-rotate off, only flips between landscape and reverse landscape are
			// scheduled; everything else returns without cancelling the pending turn.
			if ((currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
					currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) &&
					(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
							orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
				mHandler.removeMessages(MSG_START_ROTATE);
				long delay = 0;
				if (!mIsListPlay) {
					delay = 2500 - (SystemClock.uptimeMillis() - createTime);
					delay = Math.max(delay, 500);
				} else {
					delay = 500;
				}
				rotateActionTime = SystemClock.uptimeMillis();
				mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_START_ROTATE, orientation, 0), delay);
				lastOrientation = orientation;
			}
			return;
		}

		// Start delayed rotate action.
		mHandler.removeMessages(MSG_START_ROTATE);

		// Detail play waits until 2500 ms after construction, never less than 500 ms. Created 800
		// ms ago gives 1700 ms; list play always waits 500 ms.
		long delay = 0;
		if (!mIsListPlay) {
			delay = 2500 - (SystemClock.uptimeMillis() - createTime);
			delay = Math.max(delay, 500);
		} else {
			delay = 500;
		}
		rotateActionTime = SystemClock.uptimeMillis();
		mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_START_ROTATE, orientation, 0), delay);
		lastOrientation = orientation;
	}

	private int getCurrentOrientation() {
		// Maps the display rotation onto ActivityInfo orientation values so that it can be
		// compared with sensor readings. 0 is portrait, 90 landscape, 180 reverse portrait and 270
		// reverse landscape.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56614, new Class[0], Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56614, new Class[0], Integer.TYPE);
		}
		if (windowManager == null) {
			return OrientationEventListener.ORIENTATION_UNKNOWN;
		}
		switch (windowManager.getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			case Surface.ROTATION_180:
				return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			case Surface.ROTATION_270:
				return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			case Surface.ROTATION_0:
				return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			default:
				return OrientationEventListener.ORIENTATION_UNKNOWN;
		}
	}

	private void updateTopLayout() {
		// In fullscreen, shows the HH:mm clock, picks the more or share icon from the settings and
		// the article's button ad, and shows the top bar with an auto-hide unless a patch video is
		// playing. In normal screen it clears the clock and both icons.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56615, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56615, new Class[0], Void.TYPE);
			return;
		}

		if (isFullScreen()) {
			@SuppressLint("SimpleDateFormat")
			String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
			Logger.d("NewMediaViewLayout", time);
			mCurrentTimeTv.setText(time);
			mCurrentTimeTv.setVisibility(View.VISIBLE);
			if (AppData.inst().getAbSettings().isShowOptimizedShare()) {
				if (mCurrentArticle != null && mCurrentArticle.mBaseBtnAd != null && mCurrentArticle.mBaseBtnAd.mId <= 0) {
					// The isShowFullScreenMore setting picks between the two icons; only one of
					// them is visible.
					if (AppData.inst().getAbSettings().isShowFullScreenMore()) {
						UIUtils.setViewVisibility(mFullScreenMoreImg, View.VISIBLE);
						UIUtils.setViewVisibility(mFullScreenShareImg, View.GONE);
					} else {
						UIUtils.setViewVisibility(mFullScreenMoreImg, View.GONE);
						UIUtils.setViewVisibility(mFullScreenShareImg, View.VISIBLE);
					}
				} else {
					UIUtils.setViewVisibility(mFullScreenMoreImg, View.GONE);
					UIUtils.setViewVisibility(mFullScreenShareImg, View.GONE);
				}
			} else {
				UIUtils.setViewVisibility(mFullScreenMoreImg, View.GONE);
				UIUtils.setViewVisibility(mFullScreenShareImg, View.GONE);
			}

		} else {
			mCurrentTimeTv.setText("");
			mCurrentTimeTv.setVisibility(View.GONE);
			UIUtils.setViewVisibility(mFullScreenMoreImg, View.GONE);
			UIUtils.setViewVisibility(mFullScreenShareImg, View.GONE);
		}
		if (mIsFullScreen) {
			if (mIsPatchVideo) {
				mTopTitleTv.setVisibility(View.GONE);
				mTopLayout.setVisibility(View.GONE);
			} else {
				mTopLayout.setVisibility(View.VISIBLE);
				mTopTitleTv.setVisibility(View.VISIBLE);
				// Showing the top bar restarts the auto-hide timer, so fullscreen chrome
				// disappears on its own.
				sendDismissToolBarMsg();
			}
		}

	}

	/*------------------IVideoOnTouchCallback start--------------*/
	@Override
	public void handleOnTouchDown(View view, boolean bClick) {
		if (PatchProxy.isSupport(new Object[]{view, new Byte(bClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56616, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, new Byte(bClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56616, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		boolean isFromBottomPlay = true;
		// 触摸时隐藏清晰度选择框
		if (mVideoClarityLayout != null) {
			mVideoClarityLayout.hideVideoClarityArea(true);
		}

		// Registered once, on first touch. ACTION_BATTERY_CHANGED is a sticky broadcast, so the
		// current level arrives right away.
		if (batteryReciever == null) {
			batteryReciever = new BatteryReciever();
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			mContext.registerReceiver(batteryReciever, intentFilter);
		}
		updateTopLayout();
		if (bClick) {
			if (!mIsPatchVideo) {
				if (mBottomLayout.getVisibility() == View.VISIBLE) { // 底部栏显示时点击隐藏标题 & 底部按钮
					dismissToolBar();
					trySetTitleVisiable(false);
					isFromBottomPlay = false;
				} else {
					if (mCallback == null || !mCallback.isAd() || mIsListPlay || mPlayBtn.getVisibility() != View.VISIBLE) {// 广告且播放按钮显示时不显示标题和toolbar
						// Only list play in normal screen shows the title on this tap;
						// isFromBottomPlay true marks the case where the toolbar was hidden before
						// the tap.
						trySetTitleVisiable(mIsListPlay && !mIsFullScreen);
						isFromBottomPlay = true;
					} else {
						dismissToolBar();
						trySetTitleVisiable(false);
						isFromBottomPlay = false;
					}
				}
			}
			if (mIsPatchVideo) {
				isFromBottomPlay = false;
			}
			if (isCallBackValid()) {
				// The last argument is true when the loading/retry panel is hidden.
				mCallback.handleRootViewClick(this, view, isFromBottomPlay, mProgressRetryLayout.getVisibility() != View.VISIBLE);
			}
		}
		if (mIsPatchVideo) {
			mTopTitleTv.setVisibility(View.GONE);
			mTitleTv.setVisibility(View.GONE);
			mVideoCountTv.setVisibility(View.GONE);
		}

		if (isFullScreen() && bClick && isEndPatchADShowing()) {
			goToADDetail();
		}
	}

	/**
	 * touchlayout将move事件往外透传时隐藏工具栏和标题
	 */
	@Override
	public void handleOnTouchMove() {
		// A move gesture hides the toolbar and title so they do not cover a seek or volume drag.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56617, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56617, new Class[0], Void.TYPE);
			return;
		}
		dismissToolBar();
		trySetTitleVisiable(false);
	}

	@Override
	public void handleOnTouchUp(long newPos) {
		if (PatchProxy.isSupport(new Object[]{new Long(newPos)}, this, changeQuickRedirect, false, 56618, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(newPos)}, this, changeQuickRedirect, false, 56618, new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		if (isCallBackValid()) {
			mCallback.handleTouchUp(newPos);
		}
		hideNavBarIfNeed(mDismissBarDelayTime);
	}

	@Override
	public boolean dismissVolume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56619, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56619, new Class[0], Boolean.TYPE);
		}
		return mVideoTouchLayout.dismissVolume();
	}

	@Override
	public boolean dismissBrightness() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56620, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56620, new Class[0], Boolean.TYPE);
		}
		return mVideoTouchLayout.dismissBrightness();
	}

	@Override
	public boolean dismissTouchProgress() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56621, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56621, new Class[0], Boolean.TYPE);
		}
		return mVideoTouchLayout.dismissTouchProgress();
	}
	/*------------------IVideoOnTouchCallback end--------------*/



    private void initClarityHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 56622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56622,new Class[0], Void.TYPE);
            return;
        }

        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "initClarityHelper");
        if (mCallback != null && !mCallback.isAd()) {
            if (mVideoClarityLayout == null) {
                mVideoClarityLayout = new VideoClarityLayout();
                Context ctx = mediaContextRef == null? null : mediaContextRef.get();
                if (ctx == null) {// fall back to mContext
                    ctx = mContext;
                }
                mVideoClarityLayout.initViews(ctx, mMediaView);
                mVideoClarityLayout.setClarityViewClickListener(mAreaClarityControl);
                if (mCallback != null) {
                    mVideoClarityLayout.setMediaViewCallback(mCallback);
                }
            }
        } else {
            UIUtils.setViewVisibility(mAreaClarityControl, View.GONE);
        }
    }

    /**
     * Created once, on the first traffic notice after a callback is set.
     */
    private void initVideoTrafficTipHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 56623, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56623,new Class[0], Void.TYPE);
            return;
        }

        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "initVideoTrafficTipHelper");
        if (mCallback != null  && mVideoTrafficTipLayout == null ) {
            mVideoTrafficTipLayout = new VideoTrafficTipLayout();
            mVideoTrafficTipLayout.initViews(getContext(), mMediaView);
            mVideoTrafficTipLayout.setCallbacks(mCallback, this);
        }
    }

    /**
     * Only writes a debug log entry.
     */
    private void initVideoAdCoverHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 56624, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56624,new Class[0], Void.TYPE);
            return;
        }

        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "initVideoAdCoverHelper");
    }

    @Override
    public boolean showTrafficNotice(WeakReference<Context> contextRef, boolean showHalfScreenStyle, boolean hasFlow, boolean force, int status, VideoRef videoRef, Article article) {
        if (PatchProxy.isSupport(new Object[]{contextRef, new Byte(showHalfScreenStyle ? (byte) 1 : (byte) 0), new Byte(hasFlow ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0), new Integer(status), videoRef, article}, this, changeQuickRedirect, false, 56625, new Class[]{WeakReference.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, VideoRef.class, Article.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{contextRef, new Byte(showHalfScreenStyle ? (byte) 1 : (byte) 0), new Byte(hasFlow ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0), new Integer(status), videoRef, article}, this, changeQuickRedirect, false, 56625, new Class[]{WeakReference.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, VideoRef.class, Article.class}, Boolean.TYPE)).booleanValue();
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showTrafficNotice");
        initVideoTrafficTipHelper();
        if (mVideoTrafficTipLayout != null) {
            boolean show = mVideoTrafficTipLayout.showTrafficNotice(contextRef, showHalfScreenStyle, hasFlow, force, status, videoRef, article);
            if (!show && mEndPatchLayout != null && UIUtils.isViewVisible(mEndPatchLayout.getLayout())) {
                mEndPatchLayout.pauseTimer();
            }
            return show;
        }
        return true;
    }

    @Override
    public void restoreClaritySelectByCache(VideoInfo cacheClarity, VideoInfo... infos) {
        if (PatchProxy.isSupport(new Object[]{cacheClarity, infos}, this, changeQuickRedirect, false, 56626, new Class[]{VideoInfo.class, VideoInfo[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cacheClarity, infos}, this, changeQuickRedirect, false, 56626, new Class[]{VideoInfo.class, VideoInfo[].class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "restoreClaritySelectByCache");
        if (mVideoClarityLayout != null) {
            mVideoClarityLayout.restoreClaritySelectByCache(cacheClarity, infos);
        }
    }

    @Override
    public void resetClaritySelectors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56627, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "resetClaritySelectors");
        if (mVideoClarityLayout != null) {
            mVideoClarityLayout.resetClaritySelectors();
        }
    }

    @Override
    public VideoInfo getSelectClarity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56628, new Class[0], VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56628, new Class[0], VideoInfo.class);
        }
        if (mVideoClarityLayout != null) {
            return mVideoClarityLayout.getSelectClarity();
        }
        return null;
    }

    @Override
    public void setSelectClarityItem(VideoInfo info, View markFrom, boolean fromUser) {
        if (PatchProxy.isSupport(new Object[]{info, markFrom, new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56629, new Class[]{VideoInfo.class, View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, markFrom, new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56629, new Class[]{VideoInfo.class, View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mVideoClarityLayout != null) {
            mVideoClarityLayout.setSelectClarityItem(info, markFrom, fromUser);
        }
    }

    @Override
    public boolean shouldInterceptTouch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56630, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56630, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoTrafficTipLayout != null && mVideoTrafficTipLayout.isTrafficNoticeShowing()) {
            return true;
        }
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (UIUtils.isViewVisible(mRetryLayout)) {
            return true;
        }
        return mVideoNewCoverLayout.isVisable();
    }

    @Override
    public void onPageResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56631, new Class[0], Void.TYPE);
            return;
        }
        super.onPageResume();
        if (mEndPatchLayout != null) {
            mEndPatchLayout.onResume();
        }
    }

    @Override
    public void onPagePause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56632, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56632, new Class[0], Void.TYPE);
            return;
        }
        super.onPagePause();
        if (mEndPatchLayout != null) {
            mEndPatchLayout.onPause();
        }
    }

    @Override
    public boolean isNoWifiCoverShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56633, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56633, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mVideoTrafficTipLayout != null ? mVideoTrafficTipLayout.isTrafficNoticeShowing() : false;
    }

    private boolean canChangeVisibility() {
        // False only for a detail player flagged alwayShowMediaView; that player's media and
        // render views keep their visibility.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56634, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56634, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !mCtrlFlags.contains(CtrlFlag.alwayShowMediaView) || mIsListPlay;
    }

    private boolean needShowTopMore() {
        // Top-more is only for a detail page in normal screen, not for a patch video, and only
        // without the hideTopMoreBtn flag.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56635, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56635, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !mIsListPlay && !isFullScreen() && !mIsPatchVideo && !mCtrlFlags.contains(CtrlFlag.hideTopMoreBtn);
    }

    public void initCommodity(int dm, boolean isCover) {
        ViewStub commodityStub = mCommodityStub;
    }

    @Override
    public void clickCommodityEvent() {
        return;
    }

    @Override
    public void showCommodityEvent() {
        return;
    }

    @Override
    public boolean isEndCoverLayoutVisible() {
        return true;
    }

    public boolean isHasCommodity() {
        return false;
    }

    @Override
    public void refreshCommodityItemData(int itemIndex) {
    }

    @Override
    public void setMicroTradeViewHideListener(IVideoController.IMicroTradeViewHideListener listener) {
        mMicroTradeViewHideListener = listener;
    }

    @Override
    public void showFullScreenTradeView() {
        if (mContext != null) {
        }
    }

    private Context getContext() {
        // Prefers the constructor context, usually an activity, for themed resources, and falls
        // back to the application context once it has been cleared.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56636, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56636, new Class[0], Context.class);
        }
        Context ctx = mediaContextRef == null ? null : mediaContextRef.get();
        return ctx == null ? mContext : ctx;
    }

    @Override
    public void setCustomSeekPos(List<SSSeekBar.Mark> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 56637, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 56637, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (mCustomSeekBar == null) {
            return;
        }
        mCustomSeekBar.setMarkList(dataList);
        if(mCustomProgressBar==null){
            return;
        }
        mCustomProgressBar.setMarkList(dataList);
    }

    @Override
    public List<SSSeekBar.Mark> getMarkList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56638, new Class[0], List.class)) {
            return (List<SSSeekBar.Mark>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56638, new Class[0], List.class);
        }
        if (mCustomSeekBar == null) {
            return new ArrayList<>();
        }
        return mCustomSeekBar.getMarkList();
    }

    @Override
    public void showAwardToast(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 56639, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 56639, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if(mAwardLayout == null || mAwardText == null){
            return;
        }

        mAwardText.setText(text);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mAwardLayout, "alpha", 0f, 1f);
        alphaAnimator.setDuration(300);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 56675, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 56675, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationCancel(animation);
                UIUtils.setViewVisibility(mAwardLayout, View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 56676, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 56676, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animation);
                mHandler.sendEmptyMessageDelayed(6, 1000);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 56677, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 56677, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationStart(animation);
                mAwardLayout.setAlpha(0);
                UIUtils.setViewVisibility(mAwardLayout, View.VISIBLE);
            }
        });
        alphaAnimator.start();
    }

    @Override
    public boolean showVolume(Context context, int volume) {
        return false;
    }

    @Override
    public boolean showTouchProgress(Context context, boolean forward, long currentPlayTime, long targetTime) {
        return false;
    }

    @Override
    public void updateAdLeftTime(int time, int total) {
    }

    @Override
    public void updateAdPatchVideoPanel(boolean isPatchVideo) {
    }

    @Override
    public void showNoSoundTip(boolean isNoSound) {
    }

    @Override
    public boolean supportMidPatch() {
        return true;
    }

    @Override
    public void showOrHideMicroTradeView(int type, boolean show) {
    }

    @Override
    public void showEndCoverOnResume(Article article) {
    }

    @Override
    public void showLiveError(String errorMessage, boolean showEndPatchLayout) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Updates the clock's battery icon from ACTION_BATTERY_CHANGED broadcasts.
     */
    private class BatteryReciever extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 56684, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 56684, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            int level = intent.getExtras().getInt("level");// 获得当前电量
            int scale = intent.getExtras().getInt("scale");// 获得手机总电量
            // Percent is level times 100 divided by scale, in integers. Level 45 of scale 100
            // gives 45, which falls in 40–59 and shows battery_level_50; 100 shows
            // battery_level_100 and anything below 10 shows battery_level_10.
            int percent = level * 100 / scale;
            if (percent == 100) {
                mCurrentTimeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.battery_level_100, 0, 0);
            } else if (percent < 100 && percent >= 80) {
                mCurrentTimeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.battery_level_90, 0, 0);
            } else if (percent < 80 && percent >= 60) {
                mCurrentTimeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.battery_level_70, 0, 0);
            } else if (percent < 60 && percent >= 40) {
                mCurrentTimeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.battery_level_50, 0, 0);
            } else if (percent < 40 && percent >= 10) {
                mCurrentTimeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.battery_level_30, 0, 0);
            } else if (percent < 10) {
                mCurrentTimeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.battery_level_10, 0, 0);
            }

            Logger.d("NewMediaViewLayout", "battery:" + percent);

        }
    }
}
