/*
 * Runs the on-screen side of a video player. It wraps a root view supplied by the caller and adds
 * a render view backed by either a TextureView or a SurfaceView. It finds the overlay widgets
 * (loading, retry, covers, ad panels, top bar) and forwards taps, touch gestures and surface
 * lifecycle events to an INewMediaCallback. Size values come in through setVideoSize and
 * setContainerSize, and setPlayerSurfaceViewSize scales the render view to the video's aspect
 * ratio inside the container or the screen. enterFullScreen and exitFullScreen save and restore
 * the root and container layout, so they are meant to alternate. Delayed work runs through a
 * WeakHandler, and setCallback must come before any event can be forwarded.
 */
package com.ss.android.video.core.videoview.normalvideo;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.ui.SSSeekBar;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.GuideAmountBanner;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IMediaCallback;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.flow.MobileFlowManager;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.video.R;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.widget.VideoNewCoverLayout;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.renderview.IRenderCallback;
import com.ss.android.video.renderview.IRenderView;
import com.ss.android.video.renderview.SSRenderSurfaceView;
import com.ss.android.video.renderview.SSRenderTextureView;
import com.ss.ttvideoengine.model.VideoRef;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the layout side of the player and as the listener for its own helpers.
 * WeakHandler.IHandler receives the delayed messages, IRenderCallback receives the surface and
 * texture lifecycle, and VideoOnTouchLayout and VideoTrafficTipLayout report back through their
 * callback interfaces. Nearly every method first asks PatchProxy.isSupport whether the call should
 * go through PatchProxy.accessDispatch; when it should, the body below is skipped and any result
 * comes from the dispatch.
 */
public class NewDirectViewLayout extends INewMediaLayout.Stub implements WeakHandler.IHandler, IMediaViewLayout, ScreenOrientationHelper.OnScreenOrientationChangedListener, VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback, IRenderCallback {

    /**
     * Message codes for mHandler. MSG_DISMISS_TOOLBAR is posted by sendDismissToolBarMsg with a
     * 2000 ms delay. MSG_SENSOR_ROTATE is only ever removed, in the surface callbacks, and
     * handleMsg does nothing with it. MSG_SHOW_LOADING is posted by showLoading, cancelled by
     * dismissLoading, showRetry and releaseMediaPlayer, and makes the spinner appear when it
     * fires.
     */
    private static final int MSG_DISMISS_TOOLBAR = 1;
    private static final int MSG_SENSOR_ROTATE = 2;
    private static final int MSG_SHOW_LOADING = 3;
    private static final String TAG = "NewDirectViewLayout";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tracking starts and stops in trackScreenOrientation according to mVisibility. Its
     * peekLastOrientation value decides which full-screen overload the ad full-screen button
     * calls.
     */
    private final ScreenOrientationHelper screenOrientationHelper;
    /*
     *call back
     */
    private INewMediaCallback mCallback;
    /**
     * Set only by setContainerSize. Outside full screen, setPlayerSurfaceViewSize uses the width
     * as the horizontal bound and the height as the vertical bound, and when it runs without
     * animation it uses both directly as the render size.
     */
    private int mContainerHeight;
    private int mContainerWidth;
    /*
     *video view
     */
    private Context mContext;
    /**
     * The root view passed to the constructor; it holds every overlay and, for RelativeLayout
     * roots, the render view at child index 0.
     */
    private View mMediaView;
    /*
     *renderview
     */
    private IRenderView mRenderView;
    /**
     * True from surfaceCreated or onSurfaceTextureAvailable until the matching destroy callback;
     * SurfaceHolder events only change it when they come from the current render view's holder.
     */
    private boolean mSurfaceViewValid;
    /*
     *cover
     */
    private VideoNewCoverLayout mVideoNewCoverLayout;
    /**
     * Video dimensions in pixels from setVideoSize. While either one is zero or negative,
     * setPlayerSurfaceViewSize returns without resizing and calculateContainerHeight returns 0.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    /**
     * The visibility last requested through setVisibility, kept even when canChangeVisibility or
     * mBanShow stop it from reaching mMediaView; getVisibility and trackScreenOrientation read
     * this value, not the view's.
     */
    private int mVisibility;
    /**
     * The dialog from the last showNoWifiNoticeDialog; clearView drops the reference without
     * dismissing it.
     */
    private Dialog mNetworkDlg = null;
    private ImageLoader mImageLoader;
    /**
     * Never null after construction, because a null argument becomes an empty set.
     */
    private EnumSet<CtrlFlag> mCtrlFlags;
    private WindowManager windowManager;
    private ColorFilter mNightModeColorFilter;
    private int bottomLayoutHeight;
    /**
     * Values captured by setFullScreenLayout and put back by resetScreenLayout.
     */
    private ColorStateList topTitleTvColor;
    private float topTitleTvAlpha;
    private int topLayoutHeight;
    /**
     * Start as the display metrics; the layout listener overwrites them with the root view's size
     * when that size changes, so in multi-window mode they follow the window rather than the
     * physical screen.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int mOuterCellType = 3;
    /**
     * These three flags are reset by releaseMediaPlayer to false-feed-autoplay, show-detail true
     * and ban-show false. While mBanShow is true, setVisibility will not make the root visible.
     */
    private boolean mIsShowDetail = true;
    private boolean mIsNeedKeepDetailFullScreen;
    private boolean mBanShow;
    private boolean mIsFeedAutoPlay = true;
    private CellRef mCurrentCellRef;
    private CellRef mNextCellRef;
    private int mMediaViewWidth;
    private int mMediaViewHeight;
    private View.OnLayoutChangeListener mOnLayoutChangeListener;
    private ValueAnimator animator;
    private ObjectAnimator mAnim;
    private boolean mIsPlayIcon;
    /**
     * Root view geometry saved by enterFullScreen (unless the keep-full-screen flag is set) and
     * written back by exitFullScreen; they stay 0 until the first save.
     */
    private int mNormalTopMargin;
    private int mNormalLeftMargin;
    private int mNormalWidth;
    private int mNormalHeight;
    /**
     * The container's RelativeLayout BELOW anchor id and its four margins, saved by
     * enterFullScreen and restored by exitFullScreen.
     */
    private int mRootViewBelowId;
    private Rect mRootViewMarginRect = new Rect();
    /**
     * Registered on the application context on a touch down and unregistered in surfaceDestroyed
     * or onSurfaceTextureDestroyed; it stays null between those points so it is registered only
     * once.
     */
    private BroadcastReceiver batteryReciever;
    private Rect timeDesLeftTimeMarginRect = new Rect();
    /**
     * Title margins saved in setFullScreenLayout; resetScreenLayout restores them.
     */
    private Rect topTitleTvMarginRect = new Rect();
    /**
     * touch callback
     */
    private VideoOnTouchLayout mVideoTouchHelper;
    /*
     *handler
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Flipped only by enterFullScreen and exitFullScreen after their precondition checks;
     * isFullScreen returns it directly.
     */
    private boolean mIsFullScreen = false;
    /**
     * Fixed at construction and returned by isCellType. It picks list behaviour for the close and
     * back buttons, container sizing and visibility control.
     */
    private boolean mIsListPlay = true;

    /**
     * Construction order matters. The orientation helper and mMediaView must exist before
     * setVisibility(GONE) runs, because that call uses both. findViews must run before initViews,
     * because initViews calls mRenderView.initViews and sets click listeners on the views that
     * findViews looked up.
     */
    public NewDirectViewLayout(Context context, View mediaView, boolean isListPlay, EnumSet<CtrlFlag> ctrlFlags) {
        // Attached only in initViews, and only when both isPersistVivoMultiWindow and
        // isVivoMultiWindow hold.
        mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 56475, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 56475, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The root view's current size is compared with the cached screen size. For
                // example, if a 1080x1920 root shrinks to 1080x960, mScreenHeight becomes 960 and
                // the surface is sized again with animation. An unchanged size triggers nothing,
                // so repeated layout passes are cheap.
                mMediaViewWidth = v.getWidth();
                mMediaViewHeight = v.getHeight();
                Logger.d(TAG, "width:" + mMediaViewWidth + ",height:" + mMediaViewHeight);
                if (mScreenHeight != mMediaViewHeight || mScreenWidth != mMediaViewWidth) {
                    mScreenWidth = mMediaViewWidth;
                    mScreenHeight = mMediaViewHeight;
                    setPlayerSurfaceViewSize(true);
                }
            }
        };
        screenOrientationHelper = new ScreenOrientationHelper(context);
        // Left null unless the context is an Activity.
        WindowManager wm = null;
        if (context instanceof Activity) {
            wm = ((Activity) context).getWindowManager();
        }
        windowManager = wm;
        // Resources, the render view, the cover layouts and the battery receiver all use the
        // application context rather than the constructor argument; only the ImageLoader and its
        // ImageManager get the passed context.
        mContext = AbsApplication.getInst();
        mMediaView = mediaView;
        mIsListPlay = isListPlay;
        mVideoTouchHelper = new VideoOnTouchLayout(this);
        mVideoTouchHelper.setIsListPlay(mIsListPlay);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Start values only; the layout listener may replace them later with the root view's size.
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mImageLoader = new ImageLoader(context, new TaskInfo(), 16, 20, 2, new ImageManager(context), mScreenWidth, mScreenHeight);
        // A null flag set becomes empty, so every later mCtrlFlags.contains call is safe from a
        // null dereference.
        mCtrlFlags = ctrlFlags == null ? EnumSet.noneOf(CtrlFlag.class) : ctrlFlags;
        mNightModeColorFilter = new PorterDuffColorFilter(Color.parseColor("#CACACA"), PorterDuff.Mode.SRC_IN);
        // Called before the views exist. It hides the root, records GONE in mVisibility and, when
        // accelerometer rotation is enabled, makes sure orientation tracking is stopped.
        setVisibility(View.GONE);
        findViews(context, mMediaView);
        initViews();
        // When the render view's window stops being visible, disableAutoRotate is called.
        mRenderView.setWindowVisibilityChangedListener(new IRenderView.WindowVisibilityChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onWindowVisibilityChanged(int visibility) {
                if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 56470, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 56470, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if (visibility != View.VISIBLE) {
                    disableAutoRotate();
                }
            }
        });
    }

    private View mFullScreenProgressLayout;
    private View mProgressLayout;
    private View mProgressRetryLayout;
    /*
     *loading
     */
    private View mProgressLoadingTitle;
    /*
     *loading cover
     */
    private AsyncImageView mVideoCoverImg;
    private RelativeLayout mVideoCoverLayout;
    private RelativeLayout mVideoEndCoverLayout;
    /*
     *retry
     */
    private View mRetryLayout;
    private ImageView mRetryBtn;
    private TextView mRetryDes;
    /*
     *top
     */
    private TextView mBackBtn;
    private ImageView mFullScreenBackBtn;
    private TextView mTopTitleTv;
    private TextView mCurrentTimeTv;
    private ImageView mBatteryLevelImg;
    private ImageView mFullScreenShareImg;
    private ImageView mFullScreenMoreImg;
    private ImageView mCloseBtn;
    private View mTopLayout;
    /*
     *go detail
     */
    private TextView mAdGoDetailBtn;
    /**
     * 视频广告图层相关
     */
    private TextView mAdLeftTime;
    private TextView mAdJumpBtn;
    private View mAdTopActionLayout;
    private View mAdBottomActionLayout;
    private ImageView mAdFullScreenBtn;
    private View mAdDetailBtn;
    private View mRvCoverBackBtn;

    /*
     * video traffic tip
     */
    private VideoTrafficTipLayout mVideoTrafficTipLayout;

    @Override
    public void setAdGoLanding(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56401, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56401, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            mAdGoDetailBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Chooses the render view type from AppData.isUseTextureView and adds it at child index 0, so
     * it is drawn beneath every overlay, centred with WRAP_CONTENT until setPlayerSurfaceViewSize
     * gives it a size. The addView only happens when the root is a RelativeLayout. All other
     * widgets are looked up by id in the root.
     */
    private void findViews(Context context, View view) {
        if (PatchProxy.isSupport(new Object[]{context, view}, this, changeQuickRedirect, false, 56400, new Class[]{Context.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, view}, this, changeQuickRedirect, false, 56400, new Class[]{Context.class, View.class}, Void.TYPE);
            return;
        }
        View extRenderView;
        if (AppData.inst().isUseTextureView()) {
            extRenderView = new SSRenderTextureView(mContext);
        } else {
            extRenderView = new SSRenderSurfaceView(mContext);
        }
        if (view instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout parentView = (RelativeLayout) view;
            parentView.addView(extRenderView, 0, params);
        }
        // The render view starts hidden; reattachSurface later sets it to VISIBLE, and
        // releaseMediaPlayer hides it again when canChangeVisibility allows.
        extRenderView.setVisibility(View.GONE);
        mRenderView = (IRenderView) extRenderView;
        mBackBtn = (TextView) view.findViewById(R.id.video_back);
        mCloseBtn = (ImageView) view.findViewById(R.id.video_close);
        mTopLayout = view.findViewById(R.id.video_top_layout);
        mFullScreenBackBtn = (ImageView) view.findViewById(R.id.video_fullscreen_back);
        mTopTitleTv = (TextView) view.findViewById(R.id.video_top_title);
        mFullScreenShareImg = (ImageView) view.findViewById(R.id.video_full_screen_share);
        mFullScreenMoreImg = (ImageView) view.findViewById(R.id.video_fullscreen_top_more);
        mCurrentTimeTv = (TextView) view.findViewById(R.id.video_current_time);
        mBatteryLevelImg = (ImageView) view.findViewById(R.id.battery_level);
        mProgressRetryLayout = view.findViewById(R.id.video_loading_retry_layout);
        mProgressLayout = view.findViewById(R.id.video_loading_progress);
        mProgressLoadingTitle = view.findViewById(R.id.video_loading_order_flow);
        mFullScreenProgressLayout = view.findViewById(R.id.video_loading_progress_fullscreen);
        mRetryLayout = view.findViewById(R.id.video_loading_retry);
        mRetryBtn = (ImageView) view.findViewById(R.id.video_retry);
        mRetryDes = (TextView) view.findViewById(R.id.video_retry_des);
        mAdGoDetailBtn = (TextView) view.findViewById(R.id.video_ad_godetail);
        mVideoCoverLayout = (RelativeLayout) view.findViewById(R.id.video_loading_cover);
        mVideoCoverImg = (AsyncImageView) view.findViewById(R.id.video_loading_cover_image);
        mVideoEndCoverLayout = (RelativeLayout) view.findViewById(R.id.video_end_cover);
        mAdTopActionLayout = view.findViewById(R.id.ad_action_layout);
        mAdLeftTime = (TextView) view.findViewById(R.id.ad_left_time);
        mAdJumpBtn = (TextView) view.findViewById(R.id.ad_jump_btn);
        mAdBottomActionLayout = view.findViewById(R.id.video_ad_bottom_layout);
        mAdDetailBtn = view.findViewById(R.id.video_ad_godetail_bottom);
        mAdFullScreenBtn = (ImageView) view.findViewById(R.id.video_ad_full_screen);
        mRvCoverBackBtn = view.findViewById(R.id.video_cover_back);
    }

    /**
     * Does nothing unless the theme actually changes. The drawables and colours are reloaded from
     * resources so the current theme's resource values apply.
     */
    @Override
    public void setTheme(boolean night) {
        if (PatchProxy.isSupport(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56402, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56402, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (mIsNight != night) {
            mIsNight = night;
            setPlayIcon(true, false);
            mRetryBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.refreshing_video_textpage));
            mRetryDes.setTextColor(mContext.getResources().getColor(R.color.video_time_color));
            mBackBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shadow_btn_back_withoutnight, 0, 0, 0);
            mFullScreenBackBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.leftbackbutton_titlebar_photo_preview));
            mCloseBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.close_move_detail));
        }
    }

    /**
     * Only an INewMediaCallback is accepted; any other IMediaCallback, or null, is ignored and the
     * previous callback stays. The first accepted callback also creates the traffic tip layout,
     * which needs the callback.
     */
    @Override
    public void setCallback(IMediaCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 56403, new Class[]{IMediaCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 56403, new Class[]{IMediaCallback.class}, Void.TYPE);
        } else if (callback instanceof INewMediaCallback) {
            mCallback = (INewMediaCallback) callback;
            mVideoTouchHelper.setMediaViewCallback(mCallback);
            initVideoTrafficTipHelper();
        }
    }

    /**
     * The guard used before every forwarded event; a null callback is logged as an error and the
     * event is dropped.
     */
    private boolean isCallBackValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56404, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56404, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (mCallback == null) {
            Logger.e(TAG, "callback is null");
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only when a callback is set and it supplies a feed auto-play helper; the full-screen
     * transitions use this before calling onEnterFullScreen or onExitFullScreen.
     */
    private boolean isVideoAutoPlayFeedValid() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56405, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56405, new Class[0], Boolean.TYPE)).booleanValue() : mCallback != null && mCallback.getVideoAutoPlayHelperFeed() != null;
    }

    /**
     * Connects each overlay to the callback. The cover layout gets replay and share listeners, the
     * render view gets this object for surface events, and the touch helper is attached to the
     * root. The close, back, share, more, retry and ad controls each forward a click through
     * isCallBackValid.
     */
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56406, new Class[0], Void.TYPE);
            return;
        }
        /*
         *cover
         */
        mVideoNewCoverLayout = new VideoNewCoverLayout();
        // The cover layout finds its own views inside mMediaView and needs the list-play flag to
        // choose its layout.
        mVideoNewCoverLayout.initViews(mContext, mMediaView, mIsListPlay);
        mVideoNewCoverLayout.setReplayListener(new VideoNewCoverLayout.ReplayListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReplay() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56478, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56478, new Class[0], Void.TYPE);
                } else if (isCallBackValid()) {
                    mCallback.handleReplayClick();
                }
            }
        });
        mVideoNewCoverLayout.setShareListener(new VideoNewCoverLayout.ShareListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShare(int position, boolean fromDetail) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(fromDetail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56479, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(fromDetail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56479, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                } else if (isCallBackValid()) {
                    mCallback.handleShareClick(position, fromDetail);
                }
            }
        });
        /*
         *renderview
         */
        mRenderView.initViews(this);
        if (AppData.inst().getAbSettings().isPersistVivoMultiWindow() && VideoUtils.isVivoMultiWindow()) {
            mMediaView.addOnLayoutChangeListener(mOnLayoutChangeListener);
        }
        mVideoTouchHelper.addTouchListenerOnView(mMediaView);
        /*
         *close
         */
        mCloseBtn.setVisibility((!mIsListPlay && !mCtrlFlags.contains(CtrlFlag.hideCloseBtn)) ? View.VISIBLE : View.GONE);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56480, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56480, new Class[]{View.class}, Void.TYPE);
                } else if (isCallBackValid()) {
                    mCallback.handleCloseClick(NewDirectViewLayout.this, v);
                }
            }
        });
        /*
         *back
         */
        mBackBtn.setVisibility((!mIsListPlay || mCtrlFlags.contains(CtrlFlag.alwayShowBackBtn)) ? View.VISIBLE : View.GONE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56481, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56481, new Class[]{View.class}, Void.TYPE);
                } else if (isCallBackValid()) {
                    mCallback.handleBackClick(NewDirectViewLayout.this, v);
                }
            }
        });
        mFullScreenShareImg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56482, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56482, new Class[]{View.class}, Void.TYPE);
                } else if (isCallBackValid()) {
                    mCallback.handleFullScreenShareClick();
                }
            }
        });
        mFullScreenMoreImg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56483, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56483, new Class[]{View.class}, Void.TYPE);
                } else if (isCallBackValid()) {
                    mCallback.handleFullScreenMoreClick();
                }
            }
        });
        mFullScreenBackBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56484, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56484, new Class[]{View.class}, Void.TYPE);
                } else if (isCallBackValid()) {
                    mCallback.handleFullScreenBackClick(NewDirectViewLayout.this, v);
                }
            }
        });
        /*
         *retry
         */
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56485, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56485, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The UI switches from retry to loading before the callback runs, so the spinner
                // is already scheduled when the retry request starts. showLoading() defers the
                // spinner by the configured delay.
                setPlayIcon(false, false);
                dismissRetry();
                showLoading();
                if (isCallBackValid()) {
                    mCallback.handleRetryClick(NewDirectViewLayout.this, v);
                }
            }
        });
        mAdGoDetailBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56471, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56471, new Class[]{View.class}, Void.TYPE);
                } else if (isCallBackValid()) {
                    mCallback.handleAdGoLandingClick(true);
                }
            }
        });
        mAdFullScreenBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56472, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56472, new Class[]{View.class}, Void.TYPE);
                } else if (isCallBackValid()) {
                    // With accelerometer rotation enabled and the last tracked orientation reverse
                    // landscape, the four-argument overload is used with true and false. All other
                    // cases use the two-argument form.
                    if (AppData.inst().videoAccelerometerRotationEnabled()) {
                        if (screenOrientationHelper.peekLastOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            mCallback.handleFullScreenClick(NewDirectViewLayout.this, v, true, false);
                        } else {
                            mCallback.handleFullScreenClick(NewDirectViewLayout.this, v);
                        }
                    } else {
                        mCallback.handleFullScreenClick(NewDirectViewLayout.this, v);
                    }
                }

            }
        });
        mAdDetailBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56473, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56473, new Class[]{View.class}, Void.TYPE);
                } else if (isCallBackValid()) {
                    mCallback.handleAdGoLandingClick(true);
                }
            }
        });

        mAdTopActionLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56474, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56474, new Class[]{View.class}, Void.TYPE);
                } else {
                    // The tag is the jumpHint stored by updateAdLeftTime. A positive hint calls
                    // handleTrySkipAdClick and zero or less calls handleAdJumpClick. Before the
                    // first updateAdLeftTime there is no Integer tag, so a tap does nothing.
                    Object tagObj = mAdTopActionLayout.getTag();
                    if (tagObj != null && tagObj instanceof Integer && isCallBackValid()) {
                        if (((Integer) tagObj).intValue() > 0) {
                            mCallback.handleTrySkipAdClick();
                        } else {
                            mCallback.handleAdJumpClick();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void setGuideAmountBanners(GuideAmountBanner[] guideAmountBanners) {
    }

    @Override
    public void sendDismissToolBarMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56407, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56407, new Class[0], Void.TYPE);
            return;
        }
        mHandler.removeMessages(MSG_DISMISS_TOOLBAR);
        Message msg = mHandler.obtainMessage(MSG_DISMISS_TOOLBAR);
        mHandler.sendMessageDelayed(msg, 2000L);
    }

    @Override
    public void removeDismissToolBarMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56408, new Class[0], Void.TYPE);
            return;
        }
        mHandler.removeMessages(MSG_DISMISS_TOOLBAR);
    }

    /*
     *surface
     */
    @Override
    public void setPlayerSurfaceViewSize(boolean animate) {
        // Fits the render view to the video aspect ratio. Despite the names, maxHeight holds the
        // horizontal bound and maxWidth the vertical bound: screen width and height in full
        // screen, container width and height otherwise. Scaling first fills the horizontal bound
        // and falls back to the vertical bound if the height overflows. Multi-window mode then
        // applies its own screen-based rules, and the result goes to mRenderView.
        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56409, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56409, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        int maxHeight = isFullScreen() ? mScreenHeight : mContainerWidth;
        int maxWidth = isFullScreen() ? mScreenWidth : mContainerHeight;
        /*
         *视频比例没拿到 或者控件高度没设置
         */
        if (mVideoHeight <= 0 || mVideoWidth <= 0 || maxHeight <= 0) {
            return;
        }
        // Outside list play, full screen and fixedSize, the vertical bound is the
        // video_container_maxheight dimension rather than the container height.
        if (!isCellType() && !isFullScreen() && !mCtrlFlags.contains(CtrlFlag.fixedSize)) {
            maxWidth = mContext.getResources().getDimensionPixelSize(R.dimen.video_container_maxheight);
        }
        /*
         *adjust size from the video aspect ratio
         */
        float screenRatio = maxHeight * 1.0f / mVideoWidth;
        int scaledHeight = (int) (mVideoHeight * screenRatio);
        int onScreenHeight = scaledHeight;
        int onScreenWidth = maxHeight;
        if (scaledHeight > maxWidth) {
            float secondScreenRatio = maxWidth * 1.0f / mVideoHeight;
            int scaledWidth = (int) (mVideoWidth * secondScreenRatio);
            onScreenWidth = scaledWidth;
            onScreenHeight = maxWidth;
        }
        // without animation outside full screen, use the container size
        if (!animate && !isFullScreen()) {
            // When animate is false outside full screen, the fitted size is replaced by the
            // container size, so the render view takes the container's exact shape.
            onScreenWidth = mContainerWidth;
            onScreenHeight = mContainerHeight;
        }
        // In multi-window mode, full screen compares the height/width ratios of the video and the
        // screen. With a 1080x1920 screen (1.777) and a 1280x720 video (0.5625), the screen ratio
        // is larger, so the size is 1080x607. A wider video relative to the screen keeps full
        // screen height and takes width = screenHeight / videoRatio. Outside full screen only the
        // width is forced to mScreenWidth.
        if (AppData.inst().getAbSettings().isPersistVivoMultiWindow() && VideoUtils.isVivoMultiWindow()) {
            if (isFullScreen()) {
                double videoRatio = 0;
                if (mVideoWidth != 0) {
                    videoRatio = mVideoHeight * 1.0 / (mVideoWidth * 1.0);
                }
                double screenRatioFull = 0;
                if (mScreenWidth != 0) {
                    screenRatioFull = mScreenHeight * 1.0 / (mScreenWidth * 1.0);
                }
                if (screenRatioFull >= videoRatio) {
                    onScreenWidth = mScreenWidth;
                    onScreenHeight = (int) (onScreenWidth * videoRatio);
                } else {
                    if (videoRatio > 0) {
                        onScreenWidth = (int) (mScreenHeight / videoRatio);
                    }
                    onScreenHeight = mScreenHeight;
                }
            } else {
                onScreenWidth = mScreenWidth;
            }
        }
        mRenderView.setPlayerSurfaceViewSize(onScreenWidth, onScreenHeight);
    }
    /*
     *controller
     */

    @Override
    public boolean isAnimating() {
        // True only while an animator exists and is running; resetAnimator ends it and clears the
        // reference.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56410, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56410, new Class[0], Boolean.TYPE)).booleanValue() : animator != null && animator.isRunning();
    }

    private void resetAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56411, new Class[0], Void.TYPE);
        } else if (animator != null) {
            // end() brings a running animation to its final values before the reference is
            // dropped.
            if (animator.isRunning()) {
                animator.end();
            }
            animator = null;
        }
    }

    private boolean mIsNight = false;

    @Override
    public void setKeepScreenOnIfNeed(boolean allowScreenOff) {
        // Applied only when the render view is a TextureView. The flag is passed unchanged to
        // setKeepScreenOn, so true keeps the screen awake.
        if (PatchProxy.isSupport(new Object[]{new Byte(allowScreenOff ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56412, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(allowScreenOff ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56412, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (mRenderView != null && mRenderView.getView() instanceof TextureView) {
            mRenderView.getView().setKeepScreenOn(allowScreenOff);
        }
    }

    @Override
    public View getMediaView() {
        // Returns the render view, not the root; getRootView returns the root.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56413, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56413, new Class[0], View.class);
        }
        return mRenderView == null ? null : mRenderView.getView();
    }

    @Override
    public ViewGroup getRootView() {
        if (mMediaView != null && (mMediaView instanceof ViewGroup)) {
            return (ViewGroup) mMediaView;
        }
        return null;
    }

    @Override
    public void setContainerSize(int containerWidth, int containerHeight) {
        // The cover title is repositioned first, even if the size is then rejected. A MATCH_PARENT
        // width becomes the display width. Any other width of zero or less, WRAP_CONTENT included,
        // returns without storing anything. The height is taken as given in list play, full screen
        // or fixedSize; otherwise it comes from the video aspect ratio through
        // calculateContainerHeight.
        if (PatchProxy.isSupport(new Object[]{new Integer(containerWidth), new Integer(containerHeight)}, this, changeQuickRedirect, false, 56414, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(containerWidth), new Integer(containerHeight)}, this, changeQuickRedirect, false, 56414, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mVideoNewCoverLayout != null) {
            mVideoNewCoverLayout.updateTitlePos(mContext);
        }
        if (containerWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            containerWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        }
        if (containerWidth <= 0) {
            return;
        }
        mContainerWidth = containerWidth;
        if (isCellType() || isFullScreen() || mCtrlFlags.contains(CtrlFlag.fixedSize)) {
            mContainerHeight = containerHeight;
        } else {
            // When the video size is still unknown this yields 0, which setContainerLayoutParams
            // leaves unapplied, so the root keeps its current height.
            mContainerHeight = calculateContainerHeight(mContainerWidth);
        }
        setContainerLayoutParams(mContainerWidth, mContainerHeight);
    }

    @Override
    public void setDetailAutoPlayKeepFullScreen(boolean keepFullScreen) {

        // Affects only the next enterFullScreen, which then neither saves the normal geometry nor
        // calls adjustFullScreenLayout; both enterFullScreen and exitFullScreen clear it.
        mIsNeedKeepDetailFullScreen = keepFullScreen;
    }

    @Override
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 56415, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 56415, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mTopTitleTv != null) {
            mTopTitleTv.setText(title);
        }
    }

    @Override
    public int getContainerHeight() {
        return mContainerHeight;
    }

    @Override
    public void setTitleTextSize(int textSize) {
    }

    @Override
    public void updateAdLeftTime(int leftTime, int jumpHint) {
        // A negative countdown is shown as 0. The jumpHint is kept as the top layout's tag for its
        // click handler. With a positive hint the skip text shows min(jumpHint, leftTime), so
        // leftTime 3 and jumpHint 5 give 3. Otherwise a plain skip label with a trailing icon and
        // 10 px padding is shown.
        if (PatchProxy.isSupport(new Object[]{new Integer(leftTime), new Integer(jumpHint)}, this, changeQuickRedirect, false, 56416, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(leftTime), new Integer(jumpHint)}, this, changeQuickRedirect, false, 56416, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (leftTime < 0) {
            leftTime = 0;
        }
        mAdTopActionLayout.setTag(Integer.valueOf(jumpHint));
        mAdLeftTime.setText(String.valueOf(leftTime));
        if (jumpHint > 0) {
            String jumpText = mContext.getResources().getString(R.string.video_skip_ad_left_time, jumpHint > leftTime ? leftTime : jumpHint);
            mAdJumpBtn.setText(jumpText);
            mAdJumpBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mAdJumpBtn.setText(mContext.getResources().getString(R.string.video_skip_ad));
            mAdJumpBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.skipicon_ad_video, 0);
            mAdJumpBtn.setCompoundDrawablePadding(10);
        }

    }

    @Override
    public boolean supportMidPatch() {
        return true;
    }

    @Override
    public void setContainerLayoutParams(int width, int height) {
        // Each dimension is applied only if it is MATCH_PARENT, WRAP_CONTENT or positive; 0 and
        // other negative values leave that dimension unchanged. The root must already have layout
        // params, because they are modified in place.
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56417, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56417, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams rootParams = mMediaView.getLayoutParams();
        if (width == ViewGroup.LayoutParams.MATCH_PARENT || width == ViewGroup.LayoutParams.WRAP_CONTENT || width > 0) {
            rootParams.width = width;
        }
        if (height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT || height > 0) {
            rootParams.height = height;
        }
        mMediaView.setLayoutParams(rootParams);
    }

    private int calculateContainerHeight(int width) {
        // Scales the width by the video's aspect ratio and clamps the result between the
        // video_container_minheight and video_container_maxheight dimensions. For example, width
        // 1080 with a 1280x720 video gives 607 before clamping. An unknown video size returns 0.
        if (PatchProxy.isSupport(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 56418, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 56418, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            return 0;
        }
        int maxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.video_container_maxheight);
        int minHeight = mContext.getResources().getDimensionPixelSize(R.dimen.video_container_minheight);
        float screenRatio = width * 1.0f / mVideoWidth;
        int calcuatedHeight = (int) (mVideoHeight * screenRatio);
        if (calcuatedHeight > maxHeight) {
            calcuatedHeight = maxHeight;
        } else if (calcuatedHeight < minHeight) {
            calcuatedHeight = minHeight;
        }
        return calcuatedHeight;
    }

    /*
     *ui control
     */

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Only stores the values; nothing is re-laid out until setContainerSize or
        // setPlayerSurfaceViewSize runs.
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    @Override
    public void showMediaPlayer(ViewGroup container) {
        // The root is removed from any old parent first, because a View can have only one parent
        // and addView throws IllegalStateException if the child already has one. Showing also
        // resumes the image loader that releaseMediaPlayer pauses.
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 56419, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 56419, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        ViewParent oldParent = mMediaView.getParent();
        if (oldParent != null) {
            ((ViewGroup) oldParent).removeView(mMediaView);
        }
        container.addView(mMediaView);
        setVisibility(View.VISIBLE);
        mImageLoader.resume();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56420, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56420, new Class[0], Void.TYPE);
        } else {
            showLoading(false);
        }
    }

    @Override
    public void showLoading(boolean immediate) {
        // The order-flow title is updated at once, but the spinner is deferred through
        // MSG_SHOW_LOADING. The delay is 0 when immediate is true or delayed loading is turned off
        // in settings; otherwise it is the configured duration. Any earlier pending message is
        // removed, so only the latest request fires.
        if (PatchProxy.isSupport(new Object[]{new Byte(immediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56421, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(immediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56421, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (MobileFlowManager.isEnable()) {
            showLoadingTitle();
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SHOW_LOADING);
            long delay = 0;
            if (!immediate && AppData.inst().getAppSettings().getDelayLoadingEnable()) {
                delay = AppData.inst().getAppSettings().getDelayLoadingDuration();
            }
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, delay);
        }
    }

    private void showLoadingProgressBar() {
        // Runs when MSG_SHOW_LOADING fires. mIsFullScreen at that moment picks the full-screen or
        // normal spinner, and the retry view inside the shared container is hidden.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56422, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56422, new Class[0], Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(mProgressRetryLayout, View.VISIBLE);
        UIUtils.setViewVisibility(mIsFullScreen ? mFullScreenProgressLayout : mProgressLayout, View.VISIBLE);
        UIUtils.setViewVisibility(mRetryLayout, View.GONE);
    }

    private void showLoadingTitle() {
        // The title is hidden on Wi-Fi, with no network, without an order-flow plan, or with no
        // remaining flow. Otherwise it shows at 16 sp with an 8 dp top margin in full screen, or
        // 12 sp with 4 dp in normal size.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56423, new Class[0], Void.TYPE);
            return;
        }
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(mContext);
        MobileFlowManager manager = MobileFlowManager.getInstance();
        if (type == NetworkUtils.NetworkType.WIFI || type == NetworkUtils.NetworkType.NONE || !manager.isOrderFlow() || manager.getRemainFlow() <= 0) {
            mProgressLoadingTitle.setVisibility(View.GONE);
            return;
        }
        mProgressLoadingTitle.setVisibility(View.VISIBLE);
        if (isFullScreen()) {
            ((TextView) mProgressLoadingTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mProgressLoadingTitle.getLayoutParams();
            lp.setMargins(0, (int) UIUtils.dip2Px(mContext, 8), 0, 0);
        } else {
            ((TextView) mProgressLoadingTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mProgressLoadingTitle.getLayoutParams();
            lp.setMargins(0, (int) UIUtils.dip2Px(mContext, 4), 0, 0);
        }
    }

    @Override
    public void showNewCover(Article article) {
        // The toolbar is dismissed before the cover appears. Outside list play the back button is
        // forced visible so the cover can still be left.
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 56424, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 56424, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        dismissToolBar(false, true);
        mVideoNewCoverLayout.showNewCover(article, mIsListPlay, 0);
        if (!mIsListPlay) {
            UIUtils.setViewVisibility(mBackBtn, View.VISIBLE);
        }
    }

    @Override
    public void showEndCoverNormalScreen(Article article) {
    }

    @Override
    public void showEndCoverFullScreen(Article article) {
    }

    @Override
    public void showEndCover(CellRef cellRef, Article article) {
    }

    @Override
    public void reshowEndCover() {
    }

    @Override
    public void showLoadingCover(ImageInfo info) {

        // Makes the loading cover visible and binds the image from info; dismissLoadingCover hides
        // it again.
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 56425, new Class[]{ImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 56425, new Class[]{ImageInfo.class}, Void.TYPE);
            return;
        }

        mVideoCoverLayout.setVisibility(View.VISIBLE);
        ImageUtils.bindImage(mVideoCoverImg, info);
    }

    @Override
    public void dismissMediaPlayer() {
        // Hides only through setVisibility, so canChangeVisibility and orientation tracking apply;
        // the render view and covers are left as they are.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56426, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56426, new Class[0], Void.TYPE);
            return;
        }
        setVisibility(View.GONE);
    }

    @Override
    public void reattachSurface() {
        // For a TextureView render view, the view is removed and added back at the same child
        // index, so it keeps its place beneath the overlays. The GONE-then-VISIBLE toggle runs for
        // both render view types and ends with the render view visible.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56427, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56427, new Class[0], Void.TYPE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (mRenderView != null) {
            Object oldSurface = mRenderView.getView();
            if (oldSurface instanceof TextureView) {
                ViewParent parent = mRenderView.getView().getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    int index = group.indexOfChild(mRenderView.getView());
                    group.removeView(mRenderView.getView());
                    group.addView(mRenderView.getView(), index);
                }
            }
            mRenderView.getView().setVisibility(View.GONE);
            mRenderView.getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public List<SSSeekBar.Mark> getMarkList() {
        return null;
    }

    @Override
    public void setCustomSeekPos(List<SSSeekBar.Mark> markList) {
    }

    private void initVideoAdCoverHelper() {

    }

    @Override
    public void showAdCover(Article article, WeakReference<Context> mWeakActivityContext, boolean fromDetail) {
        // Acts only for articles that carry an mBaseBtnAd: the toolbar and the new cover are
        // dismissed before initVideoAdCoverHelper is called.
        if (PatchProxy.isSupport(new Object[]{article, mWeakActivityContext, new Byte(fromDetail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56428, new Class[]{Article.class, WeakReference.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, mWeakActivityContext, new Byte(fromDetail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56428, new Class[]{Article.class, WeakReference.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (article != null && article.mBaseBtnAd != null) {
            dismissToolBar(false, mIsListPlay);
            dismissNewCover();
            initVideoAdCoverHelper();
        }
    }

    private void initVideoTrafficTipHelper() {
        // Creates the traffic tip layout at most once, and only after a callback exists, because
        // the layout is given that callback.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56429, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56429, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "initVideoTrafficTipHelper");
        if (mCallback != null && mVideoTrafficTipLayout == null) {
            mVideoTrafficTipLayout = new VideoTrafficTipLayout();
            mVideoTrafficTipLayout.initViews(mContext, mMediaView);
            mVideoTrafficTipLayout.setCallbacks(mCallback, this);
        }
    }

    @Override
    public boolean showTrafficNotice(WeakReference<Context> contextRef, boolean fullScreen, boolean listPlay, boolean autoPlay, int position, VideoRef videoRef, Article article) {
        // The decision is delegated to the traffic tip layout. Before it exists, which means
        // before a valid callback was set, the result is true.
        if (PatchProxy.isSupport(new Object[]{contextRef, new Byte(fullScreen ? (byte) 1 : (byte) 0), new Byte(listPlay ? (byte) 1 : (byte) 0), new Byte(autoPlay ? (byte) 1 : (byte) 0), new Integer(position), videoRef, article}, this, changeQuickRedirect, false, 56430, new Class[]{WeakReference.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, VideoRef.class, Article.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{contextRef, new Byte(fullScreen ? (byte) 1 : (byte) 0), new Byte(listPlay ? (byte) 1 : (byte) 0), new Byte(autoPlay ? (byte) 1 : (byte) 0), new Integer(position), videoRef, article}, this, changeQuickRedirect, false, 56430, new Class[]{WeakReference.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, VideoRef.class, Article.class}, Boolean.TYPE)).booleanValue();
        }
        VideoDebugUtils.onVideoLog(TAG, "showTrafficNotice");
        if (mVideoTrafficTipLayout != null) {
            return mVideoTrafficTipLayout.showTrafficNotice(contextRef, fullScreen, listPlay, autoPlay, position, videoRef, article);
        }
        return true;
    }

    @Override
    public void dismissAllEndCover() {
    }

    @Override
    public void stopAutoPlayEndCover() {
    }

    @Override
    public void checkAdVideoPlay() {
    }

    @Override
    public void ensureExitDetailAutoPlayAnimCover() {
    }

    @Override
    public void setArticle(Article article) {
    }

    @Override
    public void showEndCoverOnResume(Article article) {
    }

    @Override
    public void showNoSoundTip(boolean showSoundTip) {
    }

    @Override
    public void dismissLoading() {
        // Cancels a spinner that has not appeared yet and hides every loading view, including the
        // order-flow title.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56431, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56431, new Class[0], Void.TYPE);
            return;
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SHOW_LOADING);
        }
        mProgressRetryLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mFullScreenProgressLayout.setVisibility(View.GONE);
        mProgressLoadingTitle.setVisibility(View.GONE);
    }

    @Override
    public void dismissLoadingCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56432, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56432, new Class[0], Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(mVideoCoverLayout, View.GONE);
    }

    @Override
    public void setPlayIcon(boolean isPlaying, boolean fromBottomBar) {
    }

    @Override
    public void showPlayBtn(boolean show) {
    }

    @Override
    public void dismissEndCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56433, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56433, new Class[0], Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(mVideoEndCoverLayout, View.GONE);
    }

    @Override
    public boolean isEndCoverLayoutVisible() {
        return true;
    }

    @Override
    public void removeMediaView() {
        // Detaching is skipped when the root has no parent.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56434, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56434, new Class[0], Void.TYPE);
            return;
        }
        if (mMediaView != null && mMediaView.getParent() != null) {
            ((ViewGroup) mMediaView.getParent()).removeView(mMediaView);
        }
    }

    @Override
    public void showRetry() {
        // The pending spinner is cancelled first, so a delayed MSG_SHOW_LOADING cannot show the
        // spinner over the retry view. The shared container stays visible with only the retry
        // child shown.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56435, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56435, new Class[0], Void.TYPE);
        } else {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_SHOW_LOADING);
            }
            mProgressRetryLayout.setVisibility(View.VISIBLE);
            mRetryLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            mFullScreenProgressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56436, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56436, new Class[0], Void.TYPE);
            return;
        }
        mProgressRetryLayout.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // MSG_SENSOR_ROTATE is removed for any holder. Only the current render view's holder marks
        // the surface valid and reaches the callback, so events from another surface are ignored.
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 56437, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 56437, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        mHandler.removeMessages(MSG_SENSOR_ROTATE);
        if (holder != mRenderView.getHolder()) {
            return;
        }
        mSurfaceViewValid = true;
        if (isCallBackValid()) {
            mCallback.surfaceCreated(NewDirectViewLayout.this, holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56438, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56438, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Changes from a holder other than the render view's are ignored.
        if (holder != mRenderView.getHolder()) {
            return;
        }
        if (isCallBackValid()) {
            mCallback.surfaceChanged(NewDirectViewLayout.this, holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The battery receiver is unregistered before the holder check, so it happens for any
        // destroyed surface. If unregistering throws, the exception is printed and the reference
        // stays set.
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 56439, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 56439, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        mHandler.removeMessages(MSG_SENSOR_ROTATE);
        if (batteryReciever != null) {
            try {
                mContext.unregisterReceiver(batteryReciever);
                batteryReciever = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (holder != mRenderView.getHolder()) {
            return;
        }
        // Only the render view's own holder clears validity and notifies the callback.
        mSurfaceViewValid = false;
        if (isCallBackValid()) {
            mCallback.surfaceDestroyed(NewDirectViewLayout.this, holder);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Unlike the SurfaceHolder path, there is no source check; any available texture marks the
        // surface valid.
        if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56440, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56440, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        mSurfaceViewValid = true;
        if (isCallBackValid()) {
            mCallback.surfaceTextureCreated(NewDirectViewLayout.this, surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Same teardown as surfaceDestroyed, without a source check. Returning true tells
        // TextureView that it may release the SurfaceTexture itself.
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 56441, new Class[]{SurfaceTexture.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 56441, new Class[]{SurfaceTexture.class}, Boolean.TYPE)).booleanValue();
        }
        mHandler.removeMessages(MSG_SENSOR_ROTATE);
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
            mCallback.surfaceTextureDestroyed(NewDirectViewLayout.this, surface);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void dismissNewCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56442, new Class[0], Void.TYPE);
            return;
        }
        if (mVideoNewCoverLayout != null) {
            mVideoNewCoverLayout.dismissNewCover();
        }
    }

    @Override
    public void releaseMediaPlayer() {
        // Resets the layout for the next video. The callback is told to clear first, the pending
        // spinner is cancelled, the root and (when allowed) the render view are hidden, and covers
        // and ad panels are hidden. The cover image is dropped and the image loader paused. The
        // state flags return to their defaults and the traffic notice is dismissed.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56443, new Class[0], Void.TYPE);
            return;
        }
        if (mCallback != null) {
            mCallback.onClearView();
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SHOW_LOADING);
        }
        setVisibility(View.GONE);
        // Honours alwayShowMediaView outside list play by keeping the render view shown.
        if (canChangeVisibility()) {
            mRenderView.setVisibility(View.GONE);
        }
        dismissNewCover();
        mVideoEndCoverLayout.setVisibility(View.GONE);
        mAdGoDetailBtn.setVisibility(View.GONE);
        mImageLoader.pause();
        if (mVideoCoverImg != null) {
            mVideoCoverImg.setImageDrawable(null);
        }
        setVisibility(View.GONE);
        mAdTopActionLayout.setVisibility(View.GONE);
        mAdBottomActionLayout.setVisibility(View.GONE);
        mIsFeedAutoPlay = false;
        mIsShowDetail = true;
        mBanShow = false;
        if (mVideoTrafficTipLayout != null) {
            mVideoTrafficTipLayout.dismissTrafficNotice(true);
        }
    }

    /*
     * size control
     */

    @Override
    public boolean isFullScreen() {
        // Reflects the last completed enterFullScreen or exitFullScreen; a call that returned
        // early leaves it unchanged.
        return mIsFullScreen;
    }

    @Override
    public boolean isCellType() {
        return mIsListPlay;
    }

    @Override
    public void enterFullScreen(ViewGroup container) {

        // Needs a non-null container and MarginLayoutParams on the root; otherwise nothing changes
        // and the layout is not marked full screen. The root is stretched to MATCH_PARENT with
        // zero margins, the container's BELOW anchor and margins are saved and cleared, and the
        // surface is sized to the screen. The keep-full-screen flag is cleared at the end.
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 56444, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 56444, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }

        if (container == null) {
            return;
        }
        if (!(mMediaView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        mIsFullScreen = true;
        mVideoTouchHelper.setIsFullScreen(true);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mMediaView.getLayoutParams();
        // With the keep flag set, the geometry saved by an earlier entry is kept, so
        // exitFullScreen restores the size from before that entry.
        if (!mIsNeedKeepDetailFullScreen) {
            mNormalLeftMargin = marginParams.leftMargin;
            mNormalTopMargin = marginParams.topMargin;
            mNormalWidth = marginParams.width;
            mNormalHeight = marginParams.height;
        }
        marginParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        marginParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        marginParams.topMargin = 0;
        marginParams.leftMargin = 0;
        mMediaView.setLayoutParams(marginParams);
        if (mCallback != null) {
            mCallback.handleHideVideoTip();
        }
        ViewGroup.LayoutParams containerParams = container.getLayoutParams();

        if (containerParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerParams;
            int[] rules = params.getRules();
            // getRules() is indexed by verb, so rules[RelativeLayout.BELOW] is the anchor id, or 0
            // when there is none. addRule(BELOW, 0) removes the anchor so the container can reach
            // the top of its parent.
            mRootViewBelowId = rules.length > 0 ? rules[RelativeLayout.BELOW] : 0;
            params.addRule(RelativeLayout.BELOW, 0);
            container.setLayoutParams(params);
        }
        // RelativeLayout.LayoutParams is also a MarginLayoutParams, so for a RelativeLayout
        // container both blocks run.
        if (containerParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) containerParams;
            mRootViewMarginRect.set(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
            UIUtils.updateLayoutMargin(container, 0, 0, 0, 0);
        }
        setPlayerSurfaceViewSize(true);
        mAdFullScreenBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shrink_video));
        VideoUtils.showOrHideNaviBar(mMediaView, false);
        if (!mIsNeedKeepDetailFullScreen) {
            adjustFullScreenLayout(mIsFullScreen);
        }
        mTopLayout.setVisibility(View.GONE);
        // Outside list play, close and back are hidden in full screen; in list play only
        // hideCloseBtn hides close.
        if (!mIsListPlay) {
            mCloseBtn.setVisibility(View.GONE);
            mBackBtn.setVisibility(View.GONE);
        } else if (mCtrlFlags.contains(CtrlFlag.hideCloseBtn)) {
            UIUtils.setViewVisibility(mCloseBtn, View.GONE);
        }
        mIsNeedKeepDetailFullScreen = false;
        if (isVideoAutoPlayFeedValid()) {
            mCallback.getVideoAutoPlayHelperFeed().onEnterFullScreen(mContext);

        }
        if (isCallBackValid()) {
            VideoAutoPlayHelperDetail autoPlayHelperDetail = mCallback.getVideoAutoPlayHelperDetail();
            if (autoPlayHelperDetail != null) {
                autoPlayHelperDetail.resetNeedDetailExitFullScreenAfterPlay(mIsFullScreen, mIsListPlay, false);
            }
        }
    }

    @Override
    public void exitFullScreen(ViewGroup container) {

        // The keep flag is cleared before the layout check, so it is reset even when the method
        // returns early after that check. The root gets its saved normal size and margins, the
        // container its BELOW anchor and margins, and the surface is sized for the container.
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 56445, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 56445, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        if (container == null) {
            return;
        }
        mIsNeedKeepDetailFullScreen = false;
        if (mMediaView == null || !(mMediaView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        mIsFullScreen = false;
        mVideoTouchHelper.setIsFullScreen(false);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mMediaView.getLayoutParams();
        marginParams.width = mNormalWidth;
        marginParams.height = mNormalHeight;
        marginParams.leftMargin = mNormalLeftMargin;
        marginParams.topMargin = mNormalTopMargin;
        // In multi-window mode, the display area is compared with the cached screen area, for
        // example 1080*1920 against 1080*960. When they differ, the root width becomes
        // mScreenWidth instead of the saved width.
        if (AppData.inst().getAbSettings().isPersistVivoMultiWindow() && VideoUtils.isVivoMultiWindow()) {
            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int screenSize = display.getWidth() * display.getHeight();
            if (screenSize != mScreenWidth * mScreenHeight) {
                marginParams.width = mScreenWidth;
            }
        }
        mMediaView.setLayoutParams(marginParams);
        ViewGroup.LayoutParams containerParams = container.getLayoutParams();

        if (containerParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerParams;
            // A saved id of 0 adds no anchor, so a container that had none stays without one.
            params.addRule(RelativeLayout.BELOW, mRootViewBelowId);
            container.setLayoutParams(params);
        }
        if (containerParams instanceof ViewGroup.MarginLayoutParams) {
            UIUtils.updateLayoutMargin(container, mRootViewMarginRect.left, mRootViewMarginRect.top, mRootViewMarginRect.right, mRootViewMarginRect.bottom);
        }
        setPlayerSurfaceViewSize(true);
        mAdFullScreenBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shrink_video));
        VideoUtils.showOrHideNaviBar(mMediaView, true);
        adjustFullScreenLayout(mIsFullScreen);
        mTopLayout.setVisibility(View.GONE);
        // Back is shown again only for alwayShowBackBtn; otherwise it stays as enterFullScreen
        // left it.
        if (mCtrlFlags.contains(CtrlFlag.alwayShowBackBtn)) {
            mBackBtn.setVisibility(View.VISIBLE);
        }
        if (isVideoAutoPlayFeedValid()) {
            mCallback.getVideoAutoPlayHelperFeed().onExitFullScreen(mContext);
        }
        if (isCallBackValid()) {
            VideoAutoPlayHelperDetail autoPlayHelperDetail = mCallback.getVideoAutoPlayHelperDetail();
            if (autoPlayHelperDetail != null) {
                autoPlayHelperDetail.resetNeedDetailExitFullScreenAfterPlay(mIsFullScreen, mIsListPlay, false);
            }
        }
    }

    private void adjustFullScreenLayout(boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56446, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56446, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isFullScreen) {
            setFullScreenLayout();
        } else {
            resetScreenLayout();
        }
    }

    private void setFullScreenLayout() {
        // Saves the title's colours, alpha and margins and the top bar's height, then applies the
        // full-screen style: a 1 dp left title margin, 85% alpha, a 49 dp top bar and the
        // full-screen shadow background. resetScreenLayout reads the saved fields, so it depends
        // on this having run first.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56447, new Class[0], Void.TYPE);
            return;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        if (mAdFullScreenBtn != null) {
            mAdFullScreenBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shrink_video));
        }
        if (mTopTitleTv != null) {
            topTitleTvColor = mTopTitleTv.getTextColors();
            if (topTitleTvColor != null) {
                mTopTitleTv.setTextColor(mContext.getResources().getColor(R.color.ssxinzi15));
            }
            topTitleTvAlpha = mTopTitleTv.getAlpha();
            mTopTitleTv.setAlpha(0.85f);
            ViewGroup.LayoutParams containerParams = mTopTitleTv.getLayoutParams();
            if (containerParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) containerParams;
                topTitleTvMarginRect.set(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
                UIUtils.updateLayoutMargin(mTopTitleTv, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm), topTitleTvMarginRect.top, topTitleTvMarginRect.right, topTitleTvMarginRect.bottom);
            }
        }
        if (mTopLayout != null) {
            ViewGroup.LayoutParams lp = mTopLayout.getLayoutParams();
            topLayoutHeight = lp.height;
            lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, dm);
            mTopLayout.setLayoutParams(lp);
            mTopLayout.setBackgroundResource(R.drawable.shadow_fullscreen_top);
        }
        setPlayIcon(mIsPlayIcon, false);
    }

    private void resetScreenLayout() {
        // Writes back the values setFullScreenLayout saved. If that never ran, the fields still
        // hold their defaults, including alpha 0 and height 0.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56448, new Class[0], Void.TYPE);
            return;
        }
        if (mAdFullScreenBtn != null) {
            mAdFullScreenBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shrink_video));
        }
        if (mTopTitleTv != null) {
            if (topTitleTvColor != null) {
                mTopTitleTv.setTextColor(topTitleTvColor);
            }
            mTopTitleTv.setAlpha(topTitleTvAlpha);
            UIUtils.updateLayoutMargin(mTopTitleTv, topTitleTvMarginRect.left, topTitleTvMarginRect.top, topTitleTvMarginRect.right, topTitleTvMarginRect.bottom);
        }
        if (mTopLayout != null) {
            ViewGroup.LayoutParams lp = mTopLayout.getLayoutParams();
            lp.height = topLayoutHeight;
            mTopLayout.setLayoutParams(lp);
            mTopLayout.setBackgroundResource(R.drawable.video_black_desc_gradient);
        }
        setPlayIcon(mIsPlayIcon, false);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 56449, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 56449, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // MSG_SENSOR_ROTATE is accepted but has no action; unknown codes are ignored.
        switch (msg.what) {
            case MSG_DISMISS_TOOLBAR:
                dismissToolBar();
                break;
            case MSG_SENSOR_ROTATE:
                break;
            case MSG_SHOW_LOADING:
                showLoadingProgressBar();
                break;
        }
    }

    @Override
    public void showToolBar(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56450, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56450, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Equivalent to showToolBar(show, false, false), with no animation and not from the
            // function bar.
            showToolBar(show, false, false);
        }
    }

    @Override
    public void showToolBar(boolean show, boolean animation, boolean fromFunctionBar) {

    }

    @Override
    public void dismissToolBar(boolean animation, boolean fromVideoShare) {

    }

    /*
     *touchListener
     */
    @Override
    public void dismissToolBar() {
        // Entry point for the delayed MSG_DISMISS_TOOLBAR and for touch moves; always dismisses
        // with animation and not from sharing.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56451, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56451, new Class[0], Void.TYPE);
        } else {
            dismissToolBar(true, false);
        }
    }

    @Override
    public void enableAutoRotate() {

    }

    @Override
    public void disableAutoRotate() {

    }

    @Override
    public void onScreenOrientationChanged(int orientation) {
    }

    @Override
    public void setOuterVideoCellType(int cellType) {
        mOuterCellType = cellType;
    }

    @Override
    public boolean isSurfaceViewValid() {
        return mSurfaceViewValid;
    }

    @Override
    public void setVisibility(int visibility) {
        // The request is recorded first. It reaches the root only when canChangeVisibility is
        // true, and with mBanShow set a VISIBLE request is recorded but not applied, while GONE
        // and INVISIBLE still apply. Orientation tracking follows the recorded value only when
        // accelerometer rotation is enabled.
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 56452, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 56452, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mVisibility = visibility;
        if (canChangeVisibility()) {
            if (mBanShow && mVisibility == View.VISIBLE) {
                return;
            }
            UIUtils.setViewVisibility(mMediaView, visibility);
        }
        if (AppData.inst().videoAccelerometerRotationEnabled()) {
            trackScreenOrientation();
        }
    }

    private void trackScreenOrientation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56453, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56453, new Class[0], Void.TYPE);
            return;
        }
        // A visible layout registers as listener and starts tracking; any other value stops
        // tracking and unregisters.
        if (mVisibility == View.VISIBLE) {
            screenOrientationHelper.addOnScreenOrientationChangedListener(this);
            screenOrientationHelper.startTrack();
        } else {
            screenOrientationHelper.stopTrack();
            screenOrientationHelper.removeOnScreenOrientationChangedListener(this);
        }
    }

    /**
     * Updates the full-screen battery icon from ACTION_BATTERY_CHANGED broadcasts; it is an inner
     * class because it writes to mBatteryLevelImg.
     */
    private class BatteryReciever extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private BatteryReciever() {
        }

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{arg0, intent}, this, changeQuickRedirect, false, 56486, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{arg0, intent}, this, changeQuickRedirect, false, 56486, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // The level is converted to a percentage with integer division and mapped to six icon
            // buckets: 100, 80 to 99, 60 to 79, 40 to 59, 10 to 39, and below 10. For example,
            // level 79 of scale 100 gives 79 and the 70 icon; level 45 gives 45 and the 50 icon.
            int current = intent.getExtras().getInt("level");
            int total = intent.getExtras().getInt("scale");
            int percent = current * 100 / total;
            if (percent == 100) {
                mBatteryLevelImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.battery_level_100));
            } else if (percent < 100 && percent >= 80) {
                mBatteryLevelImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.battery_level_90));
            } else if (percent < 80 && percent >= 60) {
                mBatteryLevelImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.battery_level_70));
            } else if (percent < 60 && percent >= 40) {
                mBatteryLevelImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.battery_level_50));
            } else if (percent < 40 && percent >= 10) {
                mBatteryLevelImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.battery_level_30));
            } else if (percent < 10) {
                mBatteryLevelImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.battery_level_10));
            }
            Logger.d(TAG, "battery:" + percent);
        }
    }

    @Override
    public boolean isAutoRotateEnabled() {
        return false;
    }

    @Override
    public int getVisibility() {
        // Returns the recorded request, which can differ from the root view's real visibility.
        return mVisibility;
    }

    @Override
    public void setLayoutParams(FrameLayout.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 56454, new Class[]{FrameLayout.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 56454, new Class[]{FrameLayout.LayoutParams.class}, Void.TYPE);
        } else {
            // Replaces the root's params with a FrameLayout.LayoutParams regardless of the
            // parent's layout type.
            mMediaView.setLayoutParams(params);
        }
    }

    @Override
    public boolean showNoWifiNoticeDialog(Context context) {
        // Builds a themed, non-cancelable dialog, so the user has to pick one button. The positive
        // button sets AppData's allow-play flag before calling the callback; the negative button
        // only notifies the callback. A null context, a failed create or an exception during show
        // returns false; true means the dialog was shown.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 56455, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 56455, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            AlertDialog.Builder builder = AppData.inst().getThemedAlertDlgBuilder(context);
            builder.setMessage(R.string.video_mobile_play_dlg_content);
            builder.setPositiveButton(R.string.video_mobile_play, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    if (PatchProxy.isSupport(new Object[]{arg0, new Integer(arg1)}, this, changeQuickRedirect, false, 56476, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{arg0, new Integer(arg1)}, this, changeQuickRedirect, false, 56476, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    AppData.inst().setAllowPlay(true);
                    if (isCallBackValid()) {
                        mCallback.handleNoWifiPositiveClick();
                    }
                }
            });

            builder.setNegativeButton(R.string.video_mobile_stop, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    if (PatchProxy.isSupport(new Object[]{arg0, new Integer(arg1)}, this, changeQuickRedirect, false, 56477, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{arg0, new Integer(arg1)}, this, changeQuickRedirect, false, 56477, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    if (isCallBackValid()) {
                        mCallback.handleNoWifiCancelClick();
                    }
                }
            });
            builder.setCancelable(false);
            try {
                mNetworkDlg = builder.create();
                if (mNetworkDlg != null && !mNetworkDlg.isShowing()) {
                    mNetworkDlg.show();
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Override
    public void updateAdPatchVideoPanel(boolean show) {
        // The top and bottom ad panels are shown or hidden together.
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56456, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56456, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (show) {
            mAdBottomActionLayout.setVisibility(View.VISIBLE);
            mAdTopActionLayout.setVisibility(View.VISIBLE);
        } else {
            mAdBottomActionLayout.setVisibility(View.GONE);
            mAdTopActionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dismissNoWifiNoticeDialog() {
        // True only when a showing dialog was dismissed without an exception; a missing or already
        // hidden dialog gives false.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56457, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56457, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean dismissed = false;
        try {
            if (mNetworkDlg != null && mNetworkDlg.isShowing()) {
                mNetworkDlg.dismiss();
                dismissed = true;
            }
        } catch (Exception e) {
            dismissed = false;
        }
        return dismissed;
    }

    @Override
    public boolean isNoWifiCoverShowing() {
        return false;
    }

    @Override
    public boolean isNoWifiDialogShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56458, new Class[0], Boolean.TYPE)) {
            // Checks only the dialog from the last showNoWifiNoticeDialog; after clearView it
            // reports false.
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56458, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (mNetworkDlg != null && mNetworkDlg.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clearView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56459, new Class[0], Void.TYPE);
            return;
        }
        // The dialog reference is dropped without dismissing, so a dialog still on screen is no
        // longer tracked by this layout.
        mVideoTouchHelper.clearView();
        mNetworkDlg = null;
    }

    @Override
    public void setThirdImageUrl(String thirdImageUrl) {
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        // Returns null unless the root's current params are FrameLayout.LayoutParams.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56460, new Class[0], FrameLayout.LayoutParams.class) ? (FrameLayout.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56460, new Class[0], FrameLayout.LayoutParams.class) : mMediaView.getLayoutParams() instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) mMediaView.getLayoutParams() : null;
    }

    @Override
    public void handleOnTouchDown(View view, boolean isFullScreenModel) {
        // Touches are ignored while the end cover is visible or the new cover is showing.
        // Otherwise the battery receiver is registered once. In full screen the clock shows HH:mm
        // in the default locale, the battery icon appears, and the share or more button is chosen
        // by settings for non-ad cells. Outside full screen all of these are cleared.
        if (PatchProxy.isSupport(new Object[]{view, new Byte(isFullScreenModel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56461, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(isFullScreenModel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56461, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
        } else if (mVideoEndCoverLayout != null && mVideoEndCoverLayout.getVisibility() == View.VISIBLE) {
        } else {
            if (mVideoNewCoverLayout != null && mVideoNewCoverLayout.isVisable()) {
                return;
            }
            if (batteryReciever == null) {
                batteryReciever = new BatteryReciever();
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
                // level right after registering rather than waiting for the next change.
                IntentFilter iFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                mContext.registerReceiver(batteryReciever, iFilter);
            }
            if (isFullScreen()) {

                String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                Logger.d(TAG, time);
                mCurrentTimeTv.setText(time);
                mBatteryLevelImg.setVisibility(View.VISIBLE);
                // Full-screen share or more appears only with optimized share enabled and a
                // current cell whose ad id is zero or less; isShowFullScreenMore then picks the
                // more button over share.
                if (AppData.inst().getAbSettings().isShowOptimizedShare() && mCurrentCellRef != null && mCurrentCellRef.getAdId() <= 0) {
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
                mCurrentTimeTv.setText("");
                mBatteryLevelImg.setVisibility(View.GONE);
                UIUtils.setViewVisibility(mFullScreenMoreImg, View.GONE);
                UIUtils.setViewVisibility(mFullScreenShareImg, View.GONE);
            }
        }
    }

    @Override
    public void handleOnTouchMove() {

        // A drag hides the toolbar and asks to hide the title, so neither covers the gesture
        // overlay.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56462, new Class[0], Void.TYPE);
            return;
        }
        dismissToolBar();
        trySetTitleVisiable(false);
    }

    @Override
    public void trySetTitleVisiable(boolean visible) {
    }

    @Override
    public void handleOnTouchUp(long newPos) {
        // The touch helper's final seek position is passed to the callback unchanged.
        if (PatchProxy.isSupport(new Object[]{new Long(newPos)}, this, changeQuickRedirect, false, 56463, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(newPos)}, this, changeQuickRedirect, false, 56463, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (isCallBackValid()) {
            mCallback.handleTouchUp(newPos);
        }
    }

    @Override
    public void setSeekProgress(int progress) {
    }

    @Override
    public void setSeekSecondaryProgress(int secProgress) {
    }

    @Override
    public void setTimePlayTv(long currentPosition) {
    }

    @Override
    public void setTimeDesc(long currentPosition, long duration) {
    }

    @Override
    public boolean showVolume(Context context, int volume) {
        return false;
    }

    @Override
    public boolean dismissVolume() {
        // Delegates to the touch helper, which owns the volume overlay; dismissBrightness and
        // dismissTouchProgress below do the same for their overlays.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56464, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56464, new Class[0], Boolean.TYPE)).booleanValue() : mVideoTouchHelper.dismissVolume();
    }

    @Override
    public boolean showTouchProgress(Context context, boolean forward, long newPos, long duration) {
        return false;
    }

    @Override
    public boolean dismissBrightness() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56465, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56465, new Class[0], Boolean.TYPE)).booleanValue() : mVideoTouchHelper.dismissBrightness();
    }

    @Override
    public boolean dismissTouchProgress() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56466, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56466, new Class[0], Boolean.TYPE)).booleanValue() : mVideoTouchHelper.dismissTouchProgress();
    }

    @Override
    public boolean shouldInterceptTouch() {
        // Touches are intercepted while the traffic notice or either loading spinner is showing,
        // so gestures cannot act on a video that is not playing yet.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56467, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56467, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoTrafficTipLayout != null && mVideoTrafficTipLayout.isTrafficNoticeShowing()) {
            return true;
        }
        if (mProgressLayout != null && mProgressLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (mFullScreenProgressLayout != null && mFullScreenProgressLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void showFullScreenTradeView() {
    }

    private boolean canChangeVisibility() {
        // False only when alwayShowMediaView is set outside list play; in that case setVisibility
        // and releaseMediaPlayer leave the views shown.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56468, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56468, new Class[0], Boolean.TYPE)).booleanValue() : !mCtrlFlags.contains(CtrlFlag.alwayShowMediaView) || mIsListPlay;
    }

    @Override
    public void setBanShow(boolean banShow) {
        // Takes effect only when the sync ban-show setting is enabled; otherwise the call is
        // ignored and mBanShow keeps its value.
        if (PatchProxy.isSupport(new Object[]{new Byte(banShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56469, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(banShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56469, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (AppData.inst().getAppSettings().isSyncVideoBanShowEnable()) {
            mBanShow = banShow;
        }
    }

    @Override
    public void setMicroTradeViewHideListener(IVideoController.IMicroTradeViewHideListener listener) {
    }

    @Override
    public void showOrHideMicroTradeView(int show, boolean animation) {
    }

    @Override
    public boolean outOfBuffer(int percent) {
        return false;
    }

    @Override
    public void setDragPlayer(boolean dragging) {
    }

}
