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

/**
 * Drives the video player's overlay views and reacts to orientation, touch, traffic-tip and
 * render-surface callbacks; timed UI work runs on mHandler.
 */
public class NewMediaViewLayout extends INewMediaLayout.Stub implements WeakHandler.IHandler,
        IMediaViewLayout, ScreenOrientationHelper.OnScreenOrientationChangedListener,
        VideoViewObserver,
        VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback, IRenderCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "NewMediaViewLayout";
    private static final int MSG_DISMISS_TOOLBAR = 1;
    private static final int MSG_SENSOR_ROTATE = 2;
    private static final int MSG_SHOW_LOADING = 3;
    private static final int MSG_HIDE_AWARD_TOAST = 6;

    private final ScreenOrientationHelper screenOrientationHelper;
    private View mMediaView;
    private INewMediaCallback mCallback;
    private Dialog mNetworkDlg;
    private BroadcastReceiver batteryReciever;
    private IRenderView mRenderView;
    private VideoAutoplayLayout mVideoAutoplayLayout;
    private VideoNewCoverLayout.ShareListener mShareListener;
    private VideoClarityLayout mVideoClarityLayout;
    private VideoTrafficTipLayout mVideoTrafficTipLayout;
    private VideoOnTouchLayout mVideoTouchLayout;

    private boolean mIsListPlay = true;

    private long rotateActionTime;

    private boolean shouldShowWatchCount = true;
    private String mThirdImageUrl;
    private int lastOrientation;

    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mContainerWidth;
    private int mContainerHeight;
    private boolean mIsFullScreen = false;
    private boolean mIsNight = false;
    private boolean mSurfaceViewValid;

    private int mVideoWidth;
    private int mVideoHeight;
    private Context mContext;

    private boolean mIsEndPatchFromFeed;

    private int mNormalTopMargin = 0;
    private int mNormalLeftMargin = 0;
    private int mNormalWidth = 0;
    private int mNormalHeight = 0;

    private Article mCurrentArticle;

    private boolean mIsPlayIcon;
    private int mVisibility;

    private static final int TIME_TIP_SECONDS = 5;
    private boolean mBanShow = false;
    private int mTimeTipSecond = TIME_TIP_SECONDS;

    Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mNextCellRef != null && mNextCellRef.article != null) {
                // The event tag is "play_" followed by the next cell's category, e.g. "play_video"
                // for category "video".
                String tag = "play_" + mNextCellRef.category;
                JSONObject extObj = new JSONObject();
                try {
                    extObj.put("position", "list");
                } catch (Exception e) {
                    // ignore
                }
                MobClickCombiner.onEvent(mContext, "auto_next", tag, mNextCellRef.article.mGroupId, 0L, extObj);
            }
            // The auto_next event is logged only when the next cell has an article, but the
            // callback runs either way.
            mCallback.handleAutoFeedPlay();
        }
    };

    // Counts down the auto-play tip once per second and plays the next video when it reaches zero.
    Runnable changeTimeTipRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeTipSecond--;
            // Only the exact value zero triggers playback, and the runnable stops reposting after
            // it. mTimeTipSecond must be reset to TIME_TIP_SECONDS before the countdown is posted
            // again, otherwise it goes negative and keeps ticking every second.
            if (mTimeTipSecond == 0) {
                // The end covers are dismissed before the callback check, so they are cleared even
                // when no valid callback is left to start the next video.
                dismissAllEndCover();
                if (!isCallBackValid()) {
                    return;
                }
                // In list play only the fullscreen case auto-advances here; list play outside
                // fullscreen does nothing at zero.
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
                if (!mIsListPlay) {
                    VideoAutoPlayHelperDetail videoAutoPlayHelperDetail = mCallback.getVideoAutoPlayHelperDetail();
                    if (videoAutoPlayHelperDetail != null) {
                        videoAutoPlayHelperDetail.handleAutoPlayBeginNextEvents(mContext, mIsFullScreen, true, true);
                    }
                    mCallback.getVideoAutoPlayHelperDetail().detailAutoPlayNext(mCallback);
                }
            } else {
                // With the starting value 5, the tip shows 4, 3, 2, 1 on successive ticks, and the
                // fifth tick reaches zero.
                mVideoAutoplayLayout.setTimeTipTv(mTimeTipSecond);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private ObjectAnimator alphaAnimatorToTranslate;
    private ValueAnimator animator;
    private float topTitleTvAlpha;
    private float timeDesPlayAlpha;
    private float timeDesLeftTimeAlpha;

    private ColorStateList topTitleTvColor;
    private ColorStateList timeDesPlayTextColor;
    private ColorStateList timeDesLeftTimeTextColor;

    private float timeDesPlayTextSize;
    private float timeDesLeftTimeTextSize;

    private Rect timeDesPlayMarginRect = new Rect();
    private Rect timeDesLeftTimeMarginRect = new Rect();
    private Rect fullScrennBtnMarginRect = new Rect();
    private Rect topTitleTvMarginRect = new Rect();

    private int bottomLayoutHeight = 0;
    private int topLayoutHeight = 0;

    private int mOuterCellType = 3;
    private boolean mIsSeekBarClick = false;
    private Drawable progressDrawable;
    private Drawable fullscreenProgressDrawable;

    private boolean mIsPatchVideo = false;
    private boolean mIsPatchShowProgress = false;
    private boolean mIsNeedKeepDetailFullScreen = false;

    // A seek bar touch that ends close to where it started counts as a click.
    private View.OnTouchListener mSeekBarTouchListener = new View.OnTouchListener() {
        private float downX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float currentX = event.getX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = currentX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once the finger moves, the parent may no longer intercept, so a scrolling
                    // list cannot take over a seek drag.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    // A horizontal travel under 10 px counts as a click: down at 100 and up at 108
                    // is a click, while up at 112 is a drag.
                    if (Math.abs(downX - event.getX()) < 10) {
                        mIsSeekBarClick = true;
                    } else {
                        mIsSeekBarClick = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            // Returns false so the seek bar still handles the event itself; this listener only
            // records state.
            return false;
        }
    };

    private WeakHandler mHandler = new WeakHandler(this);

    private boolean mIsMayShowLastButton;
    private boolean mIsMayShowNextButton;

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
    private CellRef mNextCellRef;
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
    private int mRootViewBelowId = 0;
    private Rect mRootViewMarginRect = new Rect();
    private Article nextVideo = null;
    private boolean isCancelFullScreen = false;
    private int mHeightBeforeFullScreen = 0;
    private boolean mIsEndPatchVideoClickable = false;
    private boolean mIsExitingFullScreen = false;
    private final Runnable hideNavCmd;
    private boolean autoRotate;
    private final long createTime;
    private IVideoController.IMicroTradeViewHideListener mMicroTradeViewHideListener = null;
    private int mDismissBarDelayTime;
    private WeakReference<Context> mediaContextRef;
    private WindowManager windowManager;
    private VideoNewCoverLayout mVideoNewCoverLayout;
    private ImageLoader mImageLoader;
    private EnumSet<IMediaViewLayout.CtrlFlag> mCtrlFlags;

    public NewMediaViewLayout(Context context, View mediaView, boolean isListPlay, EnumSet<CtrlFlag> ctrlFlags) {
        // Hides the navigation bar while in fullscreen, unless it is portrait fullscreen.
        hideNavCmd = new Runnable() {
            @Override
            public void run() {
                // Hides the bar when not in portrait fullscreen, and also when there is no valid
                // callback to ask.
                if (mIsFullScreen && (!isCallBackValid() || !mCallback.isPortraitFullScreen())) {
                    VideoUtils.showOrHideNaviBar(mMediaView, false);
                }
            }
        };
        autoRotate = true;
        // uptimeMillis does not advance during deep sleep, so durations measured from this value
        // exclude sleep time.
        createTime = SystemClock.uptimeMillis();
        lastOrientation = getCurrentOrientation();
        mDismissBarDelayTime = AppData.inst().getAbSettings().getVideoDismissDelayTime();
        screenOrientationHelper = new ScreenOrientationHelper(context);
        // Held weakly so this layout does not keep the hosting context alive.
        mediaContextRef = new WeakReference<>(context);

        // The window manager is only available for an Activity context; for any other context it
        // stays null.
        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
        }

        // The application context is used for resources and logging so those uses never hold the
        // Activity.
        mContext = AbsApplication.getInst();
        mMediaView = mediaView;
        mIsListPlay = isListPlay;
        mVideoTouchLayout = new VideoOnTouchLayout(this);
        mVideoTouchLayout.setIsListPlay(isListPlay);
        mVideoNewCoverLayout = new VideoNewCoverLayout();
        mVideoNewCoverLayout.initViews(context, mMediaView, mIsListPlay);
        mVideoNewCoverLayout.addObserver(this);
        mVideoAutoplayLayout = new VideoAutoplayLayout(context, (ViewGroup)mMediaView);
        mVideoAutoplayLayout.addObserver(this);

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        mScreenWidth = displayMetrics.widthPixels;
        // Screen size is read once here and is not refreshed by this constructor on rotation.
        mScreenHeight = displayMetrics.heightPixels;

        mImageLoader = new ImageLoader(context, new TaskInfo(), 16, 20,
                2, new ImageManager(context), mScreenWidth, mScreenHeight);

        // A null flag set becomes an empty set, so later lookups never need a null check.
        mCtrlFlags = (ctrlFlags == null) ? EnumSet.noneOf(IMediaViewLayout.CtrlFlag.class) : ctrlFlags;

        // The layout starts hidden until playback makes it visible.
        setVisibility(View.GONE);

        mShareListener = new VideoNewCoverLayout.ShareListener() {
            @Override
            public void onShare(int position, boolean isFullscreen) {
                if (isCallBackValid()) {
                    // While the end patch ad is showing, share opens the ad detail instead of
                    // sharing.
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
                    // Replay follows the same rule as share: an end patch ad takes the tap to its
                    // detail page.
                    if (isEndPatchADShowing()) {
                        goToADDetail();
                    } else {
                        mCallback.handleReplayClick();
                    }
                }
            }
        });
        mVideoNewCoverLayout.setShareListener(mShareListener);
        // Views must be found before initViews configures them.
        findViews(mMediaView);
        initViews();


        // OnWindowFocusChangeListener exists only from API 18, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mMediaView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (hasFocus && mRenderView != null && mRenderView.getView() != null) {
                        // Requests a new layout of the render view each time the window regains
                        // focus.
                        mRenderView.getView().requestLayout();
                    }
                }
            });
        }

        // mRenderView is used without a null check here, so the calls above must have assigned it.
        mRenderView.setWindowVisibilityChangedListener(new IRenderView.WindowVisibilityChangedListener() {
            @Override
            public void onWindowVisibilityChanged(int visibility) {
                if (visibility != View.VISIBLE) {
                    // Auto-rotate is turned off only when the render view is missing or not on
                    // screen, not on every visibility change.
                    if (mRenderView.getView() == null || !mRenderView.getView().isShown()) {
                        disableAutoRotate();
                    }
                }
            }
        });
    }
}
