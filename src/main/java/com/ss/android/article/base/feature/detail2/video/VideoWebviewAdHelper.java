/*
 * Shows an ad landing page in a web view that sits under the video area and can be dragged up into
 * a full-screen page or back down. showFullScreenWebview builds each view once: a container
 * holding a black overlay, a title bar, a frame that hosts a BrowserFragment, and a download
 * progress view. It then parks the frame at the collapsed offset. The frame's own
 * dispatchTouchEvent turns vertical drags into movement of the frame, with matching title-bar and
 * overlay fades, and on release the fling speed or the position picks animateIn or animateOut.
 * Those share one lazily built pair of animator sets and pause or resume the video, while
 * landscape hides the container or defers building it until portrait returns.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.ad.event.AdEventDispatcher;
import com.ss.android.ad.event.BaseAdEventModel;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.BrowserFragment;
import com.ss.android.newmedia.download.common.WebViewDownloadProgressView;

/**
 * 视频广告落地页：在视频区域下方显示webview，向上拖动时展开为全屏webview页面
 */

public class VideoWebviewAdHelper {

    /**
     * Parent the whole overlay is added to and removed from; it is passed in, not created here.
     */
    private ViewGroup mRootView;

    // 整个覆盖布局的容器
    private RelativeLayout mViewContainer;

    // 真正显示webview内容的容器,addview在overlay之上
    private View mWebviewContainer;

    // 半透明的覆盖布局
    private View mOverlayView;

    // webview容器中的webview
    private BrowserFragment mFullScreenWebviewFragment;

    // 下载进度条
    private WebViewDownloadProgressView mDownloadProgressView;

    /**
     * Title bar shown only when expanded; its live height is the frame's expanded translation, and
     * it slides down from above and fades in as the frame rises.
     */
    private VideoTitleBar mVideoTitleBar;

    // webview容器收起时的位置
    private int mOriginPosition;

    // 传进来的广告活动数据
    private ArticleInfo.VideoExtendLink mVideoExtendLink;
    /**
     * Passed both to the ad event model and to the browser fragment's arguments.
     */
    private String mLogExtra;
    /**
     * Scales the dp-per-second fling threshold into pixels.
     */
    private float mDensity;
    private NewDetailActivity mActivity;
    private NewVideoDetailFragment mFragment;

    /**
     * Set when animateIn starts or when a drag ends exactly at the top; expandFullScreen does
     * nothing while it is true.
     */
    private boolean mIsExpanded;
    /**
     * Whether the video was playing when a gesture began in the lower half, or forced true on auto
     * replay; collapsing resumes the video only when this is set.
     */
    private boolean mIsPlayingBeforeExpanded;

    /**
     * Rebuilt on each portrait show from the link id and log extra; every full-screen click event
     * is sent with it.
     */
    private BaseAdEventModel mBaseAdEventModel;

    /**
     * Built lazily by initAnimator and reused; their start and end values are reset before each
     * start because the views may stop anywhere mid-drag.
     */
    private AnimatorSet mInAnimator;
    private AnimatorSet mOutAnimator;

    /**
     * Parts of mInAnimator kept as fields so animateIn can refresh their float values.
     */
    private ObjectAnimator mInBarAlphaAnimator;
    private ObjectAnimator mInBarTransYAnimator;
    private ObjectAnimator mInTransYAnimator;
    private ObjectAnimator mInOverlayAlphaAnimator;

    /**
     * Parts of mOutAnimator kept as fields so animateOut can refresh their float values.
     */
    private ObjectAnimator mOutBarAlphaAnimator;
    private ObjectAnimator mOutBarTransYAnimator;
    private ObjectAnimator mOutTransYAnimator;
    private ObjectAnimator mOutOverlayAlphaAnimator;

    private Interpolator mInterpolator;

    /**
     * Obtained or cleared on each ACTION_DOWN and recycled after a release that needs a settle
     * animation.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Unit for computeCurrentVelocity; 1000 yields pixels per second.
     */
    private static final int VELOCITY_UNIT = 1000;
    /**
     * Fling threshold in dp per second, multiplied by density; at density 3 a release faster than
     * 1500 px/s decides the direction regardless of position.
     */
    private static float EXPAND_VELOCITY = 500f;

    private static final long ANIMATOR_DURATION = 400;
    /**
     * True after a portrait showFullScreenWebview until removeFullScreenWebview; when false,
     * animateIn and animateOut still pause or resume the video but skip animating.
     */
    private boolean mIsViewValid;
    /**
     * Set when a show is requested in landscape so onConfigurationChanged can replay it once
     * portrait returns.
     */
    private boolean mNeedShowOnConfigurationChanged = false;

    private boolean mIsAutoReplay;
    /**
     * Created once and reused, so every posted pause is the same Runnable.
     */
    private Runnable mPauseRunnable;
    /**
     * Bound to the looper of the thread that builds the helper, which is where mPauseRunnable
     * runs.
     */
    private Handler mHandler;

    /**
     * mActivity is dereferenced at once, so the fragment's detail activity must be available here;
     * no views are built until showFullScreenWebview.
     */
    VideoWebviewAdHelper(NewVideoDetailFragment fragment, ViewGroup rootView, String logExtra, boolean isAutoReplay) {
        mActivity = fragment.getDetailActivity();
        mFragment = fragment;
        mRootView = rootView;
        mLogExtra = logExtra;
        mDensity = mActivity.getResources().getDisplayMetrics().density;
        mIsAutoReplay = isAutoReplay;
        mHandler = new Handler();
    }

    /**
     * Gives the embedded browser the first chance at back; when it reports handling it, the close
     * button is shown and true is returned. Returns false when there is no browser or it did not
     * handle back.
     */
    boolean onWebviewBackPressed() {
        if (mFullScreenWebviewFragment != null && mFullScreenWebviewFragment.onBackPressed()) {
            if (mVideoTitleBar != null) {
                mVideoTitleBar.setCloseBtnVisibility(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Re-applies theme colors to whichever of the title bar and web view frame already exist.
     */
    void refreshTheme() {
        if (mVideoTitleBar != null) {
            mVideoTitleBar.refreshTheme();
        }
        if (mWebviewContainer != null) {
            mWebviewContainer.setBackgroundColor(mActivity.getResources().getColor(R.color.activity_bg_color));
        }
    }

    /**
     * Records the link and collapsed offset before the orientation check, so a landscape call can
     * be replayed later. Views are created only when their field is null, so repeat calls reuse
     * the hierarchy; the overlay keeps the height from its first creation.
     */
    void showFullScreenWebview(ArticleInfo.VideoExtendLink videoExtendLink, int originPosition) {
        mOriginPosition = originPosition;
        mVideoExtendLink = videoExtendLink;
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mNeedShowOnConfigurationChanged = true;
            return;
        }
        mBaseAdEventModel = new BaseAdEventModel(videoExtendLink.id, mLogExtra,null);
        // Hides the status bar while the landing page is shown; removeFullScreenWebview clears the
        // flag.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mViewContainer == null) {
            mViewContainer = new RelativeLayout(mActivity);
            mRootView.addView(mViewContainer, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        if (mOverlayView == null) {
            mOverlayView = new View(mActivity);
            mOverlayView.setBackgroundColor(Color.BLACK);
            mOverlayView.setAlpha(0);
            // The overlay covers only the band above the collapsed frame, the video area, and
            // darkens it as the page expands.
            mViewContainer.addView(mOverlayView, RelativeLayout.LayoutParams.MATCH_PARENT, mOriginPosition);
        }
        if (mVideoTitleBar == null) {
            mVideoTitleBar = new VideoTitleBar(mActivity);
            // Parked fully above its own top so it starts hidden; drags and animations move it
            // between this and 0.
            mVideoTitleBar.setTranslationY(-mVideoTitleBar.getExpectedHeight());
            mVideoTitleBar.bindData(new VideoTitleBar.ICallBack() {
                @Override
                public void onBackBtnClick() {
                    mFragment.onBackPressed();
                }

                @Override
                public void onMoreBtnClick() {
                    mActivity.onMoreBtnClicked();
                }

                @Override
                public void onCloseBtnClick() {
                    mFragment.doOnBackPressed(false);
                }
            }, videoExtendLink.wapTitle);
            mViewContainer.addView(mVideoTitleBar);
        }
        if (mWebviewContainer == null) {
            // Sees every touch before its children, so for each gesture it can decide whether to
            // move itself or let the web view scroll.
            mWebviewContainer = new FrameLayout(mActivity) {
                // Translation at ACTION_DOWN; the drag target is this plus the raw finger
                // movement.
                private float mOriginTransY;
                // Raw Y that movement is measured from; it follows the finger while the web view
                // is still scrolling.
                private float mLastY;
                // True once this gesture belongs to the frame, either by cancelling a running
                // animation on down or by the pull checks on move; after that every event is
                // consumed.
                private boolean mIsHandled;

                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    // Without a video controller nothing is handled and the children get no
                    // events.
                    if (mFragment.getVideoController() == null) {
                        return false;
                    }
                    WebView webView = null;
                    boolean isAtTopOfWebview = true;
                    if (mFullScreenWebviewFragment != null) {
                        webView = mFullScreenWebviewFragment.getWebView();
                    }
                    if (webView != null) {
                        // canScrollVertically(-1) is false when nothing lies above, meaning the
                        // page is at its top; with no web view the frame counts as at the top.
                        isAtTopOfWebview = !webView.canScrollVertically(-1);
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            initVelocityTracker();
                            mIsHandled = false;
                            // Touching during a settle animation freezes it in place and claims
                            // the rest of the gesture, so the page can be grabbed mid-flight.
                            if (mInAnimator != null && mInAnimator.isRunning()) {
                                mInAnimator.cancel();
                                mIsHandled = true;
                            }
                            if (mOutAnimator != null && mOutAnimator.isRunning()) {
                                mOutAnimator.cancel();
                                mIsHandled = true;
                            }
                            mOriginTransY = mWebviewContainer.getTranslationY();
                            mLastY = event.getRawY();
                            // Only a gesture starting in the lower half records the playing state;
                            // with mOriginPosition 601 the integer half is 300, so a start at 450
                            // records and a start at 132 keeps the earlier value.
                            if (mOriginTransY > mOriginPosition / 2) {
                                mIsPlayingBeforeExpanded = mFragment.getVideoController().isVideoPlaying();
                            }
                            trackVelocity(event);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // 手指放开的时候判断需不需要回弹,如果是top或bottom则不需要回弹
                            if (mWebviewContainer.getTranslationY() != mVideoTitleBar.getHeight() &&
                                    mWebviewContainer.getTranslationY() != mOriginPosition) {
                                // Velocity is positive when the finger moves down. A fast downward
                                // fling collapses, a fast upward one expands and logs a manual
                                // full-screen click, and a slow release settles toward whichever
                                // half the frame is in.
                                float velocity = computeVelocity();
                                if (velocity > EXPAND_VELOCITY * mDensity) {
                                    animateOut();
                                } else if (velocity < -EXPAND_VELOCITY * mDensity) {
                                    sendManualFullScreenEvent();
                                    animateIn();
                                } else {
                                    if (mWebviewContainer.getTranslationY() < mOriginPosition / 2) {
                                        sendManualFullScreenEvent();
                                        animateIn();
                                    } else if (mWebviewContainer.getTranslationY() >= mOriginPosition / 2) {
                                        animateOut();
                                    }
                                }
                                recycleVelocityTracker();
                            } else {
                                // Released exactly at an end, so nothing animates. Reaching the
                                // top marks the page expanded, and the click is logged only if the
                                // gesture began in the lower half, so dragging within an expanded
                                // page logs nothing.
                                if (mWebviewContainer.getTranslationY() == mVideoTitleBar.getHeight()) {
                                    mIsExpanded = true;
                                    if (mOriginTransY >= mOriginPosition / 2) {
                                        sendManualFullScreenEvent();
                                    }
                                }
                            }

                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Raw screen coordinates are used because the frame itself moves under
                            // the finger.
                            float deltaY = event.getRawY() - mLastY;
                            // 1项:开始的时候已经到位了.
                            // 2项:第一次是触点向下移动
                            // 3项:webview已经滑到顶部
                            if (!mIsHandled && mOriginTransY == mVideoTitleBar.getHeight() && deltaY > 0 && isAtTopOfWebview) {
                                mIsHandled = true;
                                // Claiming the gesture sends the web view a cancel so it drops its
                                // own scroll or click handling before the frame moves.
                                if (webView != null) {
                                    event.setAction(MotionEvent.ACTION_CANCEL);
                                    webView.dispatchTouchEvent(event);
                                }
                            }

                            // 1项:开始的时候已经到位了.
                            // 2项:第一次是 触点向上移动
                            if (!mIsHandled && mOriginTransY == mOriginPosition && deltaY < 0) {
                                if (!mIsHandled) {
                                    mIsHandled = true;
                                    if (webView != null) {
                                        event.setAction(MotionEvent.ACTION_CANCEL);
                                        webView.dispatchTouchEvent(event);
                                    }
                                }
                            }

                            if (mIsHandled) {
                                // 保证deltaY+mOriginTransY是在允许范围内
                                float transY = Math.max(Math.min(mOriginTransY + deltaY, mOriginPosition), mVideoTitleBar.getHeight());
                                mWebviewContainer.setTranslationY(transY);
                                // percent is 0 when expanded and 1 when collapsed; with a title
                                // bar of 132 and mOriginPosition 732, transY 432 gives 0.5, so the
                                // bar sits at -66 and the bar and overlay are half opaque.
                                float percent = (transY - mVideoTitleBar.getHeight()) / (mOriginPosition - mVideoTitleBar.getHeight());
                                mVideoTitleBar.setTranslationY(-mVideoTitleBar.getHeight() * percent);
                                mVideoTitleBar.setAlpha(1 - percent);
                                mOverlayView.setAlpha(1 - percent);
                                // Above the midpoint the video is paused; back below it, the video
                                // resumes only if it was playing when the gesture began, so a
                                // video the user had paused stays paused.
                                if (mWebviewContainer.getTranslationY() < mOriginPosition / 2) {
                                    if (mFragment.getVideoController().isVideoPlaying()) {
                                        mFragment.getVideoController().pauseVideo(true, true);
                                    }
                                } else {
                                    if (mIsPlayingBeforeExpanded && mFragment.getVideoController().isVideoPaused()) {
                                        mFragment.getVideoController().resumeVideo();
                                    }
                                }
                            } else {
                                // While the web view can still scroll, the start point follows the
                                // finger, so a pull after the page reaches its top is measured
                                // from there and the frame does not jump.
                                if (!isAtTopOfWebview) {
                                    mLastY = event.getRawY();
                                }
                            }
                            trackVelocity(event);
                            break;
                    }
                    // Consumed gestures never reach the web view; otherwise normal dispatch lets
                    // it scroll.
                    return mIsHandled ? true : super.dispatchTouchEvent(event);
                }
            };
            // The fragment transaction below places the browser by this id, so it must be set
            // before that commit.
            mWebviewContainer.setId(R.id.video_ad_webview_container);
            mWebviewContainer.setBackgroundColor(mActivity.getResources().getColor(R.color.activity_bg_color));
            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Height is the screen height minus the title bar's expected height, so when expanded
            // just below the bar the frame fills the rest of the screen.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, metrics.heightPixels - mVideoTitleBar.getExpectedHeight());
            mViewContainer.addView(mWebviewContainer, params);
        }

        if (mDownloadProgressView == null) {
            mDownloadProgressView = new WebViewDownloadProgressView(mActivity);
            // A 60dp strip pinned to the bottom that starts gone; it is handed to the browser
            // fragment below as its custom progress view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) UIUtils.dip2Px(mActivity, 60));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mDownloadProgressView.setVisibility(View.GONE);
            int padding = (int) UIUtils.dip2Px(mActivity, 15);
            int vpadding = (int) UIUtils.dip2Px(mActivity, 10);
            mDownloadProgressView.setPadding(padding, vpadding, padding, vpadding);
            mViewContainer.addView(mDownloadProgressView, params);
        }

        // Every show resets the frame to the collapsed offset, even when the views are reused.
        mWebviewContainer.setTranslationY(mOriginPosition);

        // Created once per hierarchy; the arguments carry the log extra, ad id and URL, turn off
        // the fragment's toolbar, web-view title and load animation, and include any app ad params
        // the video fragment adds.
        if (mFullScreenWebviewFragment == null) {
            mFullScreenWebviewFragment = new BrowserFragment();
            mFullScreenWebviewFragment.setHideProgressBar(true);
            Bundle bundle = new Bundle();
            bundle.putString("bundle_download_app_log_extra", mLogExtra);
            bundle.putLong("ad_id", videoExtendLink.id);
            bundle.putString("bundle_url", videoExtendLink.url);
            bundle.putBoolean("show_toolbar", false);
            bundle.putBoolean("bundle_user_webview_title", false);
            bundle.putBoolean("bundle_show_load_anim", false);
            mFragment.tryAddAppAdParams(bundle);
            mFullScreenWebviewFragment.setArguments(bundle);
            mFullScreenWebviewFragment.setCustomDownloadProgressView(mDownloadProgressView);
            // commitAllowingStateLoss lets the transaction go through even after state is saved;
            // any error is printed and swallowed, and the helper is still marked valid.
            try {
                mFragment.getChildFragmentManager().beginTransaction().replace(R.id.video_ad_webview_container, mFullScreenWebviewFragment).commitAllowingStateLoss();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        mIsViewValid = true;
    }

    /**
     * Logs a no-charge click tagged for a user-driven expansion, using the model built by
     * showFullScreenWebview.
     */
    private void sendManualFullScreenEvent() {
        AdEventDispatcher.sendNoChargeClickEvent(mBaseAdEventModel, "detail_landingpage", "fullscreen", 0L);
    }

    /**
     * Reuses a live tracker and only clears the previous gesture's samples.
     */
    private void initVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Temporarily moves the event to raw screen coordinates for the tracker, then restores the
     * local location so the rest of dispatch sees it unchanged. The frame's own translation during
     * a drag would otherwise skew the local Y values. Does nothing without a tracker.
     */
    private void trackVelocity(MotionEvent event) {
        if (mVelocityTracker != null) {
            float oldX = event.getX();
            float oldY = event.getY();
            event.setLocation(event.getRawX(), event.getRawY());
            mVelocityTracker.addMovement(event);
            event.setLocation(oldX, oldY);
        }
    }

    /**
     * Returns 0 with no tracker, which sends the release to the position-based branch.
     */
    private float computeVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.computeCurrentVelocity(VELOCITY_UNIT);
            return mVelocityTracker.getYVelocity();
        }
        return 0;
    }

    /**
     * Clears the full-screen flag, detaches the container and drops every view and animator
     * reference, so the next show builds a fresh hierarchy and initAnimator targets the new views.
     */
    void removeFullScreenWebview() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mRootView != null) {
            mRootView.removeView(mViewContainer);
        }
        mViewContainer = null;
        mOverlayView = null;
        mVideoTitleBar = null;
        mWebviewContainer = null;
        mFullScreenWebviewFragment = null;
        mDownloadProgressView = null;
        mInAnimator = null;
        mOutAnimator = null;
        mIsViewValid = false;
    }

    /**
     * Programmatic expansion, ignored once expanded. It logs an automatic full-screen click; with
     * auto replay it marks the video as playing so collapsing resumes it, and it posts the pause
     * to the handler instead of pausing inline.
     */
    void expandFullScreen() {
        if (!mIsExpanded) {
            AdEventDispatcher.sendNoChargeClickEvent(mBaseAdEventModel, "detail_landingpage", "auto_fullscreen", 0L);
            if (mIsAutoReplay) {
                mIsPlayingBeforeExpanded = true;
                if (mPauseRunnable == null) {
                    mPauseRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mFragment.getVideoController() != null) {
                                mFragment.getVideoController().pauseVideo();
                            }
                        }
                    };
                }
                mHandler.post(mPauseRunnable);
            }
            animateIn();
        }
    }

    /**
     * Builds each set only when null; the values captured here are overwritten before every start,
     * so only the targets, timing and listeners carry over.
     */
    private void initAnimator() {
        if (mInterpolator == null) {
            mInterpolator = new AnimatorIntepolator();
        }
        if (mInAnimator == null) {
            mInOverlayAlphaAnimator = ObjectAnimator.ofFloat(mOverlayView, "alpha", mOverlayView.getAlpha(), 1);
            mInTransYAnimator = ObjectAnimator.ofFloat(mWebviewContainer, "translationY", mWebviewContainer.getTranslationY(), mVideoTitleBar.getHeight());
            mInBarTransYAnimator = ObjectAnimator.ofFloat(mVideoTitleBar, "translationY", mVideoTitleBar.getTranslationY(), 0);
            mInBarAlphaAnimator = ObjectAnimator.ofFloat(mVideoTitleBar, "alpha", mVideoTitleBar.getAlpha(), 1);

            mInAnimator = new AnimatorSet();
            mInAnimator.setInterpolator(mInterpolator);
            mInAnimator.setDuration(ANIMATOR_DURATION);
            mInAnimator.playTogether(mInTransYAnimator, mInBarTransYAnimator,mInBarAlphaAnimator,mInOverlayAlphaAnimator);
            mInAnimator.addListener(new AnimatorListenerAdapter() {
                // onAnimationEnd also fires after a cancel, so this flag keeps a cancelled run
                // from snapping the views to expanded; a touch that cancels it leaves them where
                // they stopped.
                private boolean mIsCanceled;

                @Override
                public void onAnimationStart(Animator animation) {
                    mIsCanceled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mIsCanceled) {
                        mOverlayView.setAlpha(1);
                        mWebviewContainer.setTranslationY(mVideoTitleBar.getHeight());
                        mVideoTitleBar.setTranslationY(0);
                        mVideoTitleBar.setAlpha(1);
                    }
                }
            });
        }
        if (mOutAnimator == null) {
            mOutOverlayAlphaAnimator = ObjectAnimator.ofFloat(mOverlayView, "alpha", mOverlayView.getAlpha(), 0);
            mOutTransYAnimator = ObjectAnimator.ofFloat(mWebviewContainer, "translationY", mWebviewContainer.getTranslationY(), mOriginPosition);
            mOutBarTransYAnimator = ObjectAnimator.ofFloat(mVideoTitleBar, "translationY", mVideoTitleBar.getTranslationY(), -mVideoTitleBar.getHeight());
            mOutBarAlphaAnimator = ObjectAnimator.ofFloat(mVideoTitleBar, "alpha", mVideoTitleBar.getAlpha(), 0);

            mOutAnimator = new AnimatorSet();
            mOutAnimator.setInterpolator(mInterpolator);
            mOutAnimator.setDuration(ANIMATOR_DURATION);
            mOutAnimator.playTogether(mOutTransYAnimator, mOutBarTransYAnimator,mOutBarAlphaAnimator,mOutOverlayAlphaAnimator);
            mOutAnimator.addListener(new AnimatorListenerAdapter() {
                // Same cancel guard: only a run that finishes on its own pins the views to the
                // collapsed state.
                private boolean mIsCanceled;

                @Override
                public void onAnimationStart(Animator animation) {
                    mIsCanceled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mIsCanceled) {
                        mWebviewContainer.setTranslationY(mOriginPosition);
                        mVideoTitleBar.setTranslationY(-mVideoTitleBar.getHeight());
                        mVideoTitleBar.setAlpha(0);
                        mOverlayView.setAlpha(0);
                    }
                }
            });
        }
    }

    /**
     * Landscape hides the container. Back in portrait, a deferred show is replayed, or else the
     * existing container is shown again, with the status bar hidden again only if the frame
     * exists.
     */
    void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mNeedShowOnConfigurationChanged) {
                showFullScreenWebview(mVideoExtendLink, mOriginPosition);
                mNeedShowOnConfigurationChanged = false;
            } else {
                if (mWebviewContainer != null) {
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                UIUtils.setViewVisibility(mViewContainer, View.VISIBLE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            UIUtils.setViewVisibility(mViewContainer, View.GONE);
        }
    }

    /**
     * Pauses the video before the validity check, so it is paused even with no views. Each run
     * starts from the views' current values, continuing smoothly from a partial drag, and
     * mIsExpanded is set as soon as it starts.
     */
    private void animateIn() {
        if (mFragment.getVideoController().isVideoPlaying()) {
            mFragment.getVideoController().pauseVideo();
        }
        if (!mIsViewValid) {
            return;
        }
        initAnimator();
        mInOverlayAlphaAnimator.setFloatValues(mOverlayView.getAlpha(), 1);
        mInTransYAnimator.setFloatValues(mWebviewContainer.getTranslationY(), mVideoTitleBar.getHeight());
        mInBarTransYAnimator.setFloatValues(mVideoTitleBar.getTranslationY(), 0);
        mInBarAlphaAnimator.setFloatValues(mVideoTitleBar.getAlpha(),1);
        mInAnimator.start();
        mIsExpanded = true;
    }

    /**
     * Resumes the video only if it was playing when the expansion began and is now paused, then
     * animates from the current values back to collapsed.
     */
    private void animateOut() {
        if (mIsPlayingBeforeExpanded && mFragment.getVideoController().isVideoPaused()) {
            mFragment.getVideoController().resumeVideo();
        }
        if (!mIsViewValid) {
            return;
        }
        initAnimator();
        mOutOverlayAlphaAnimator.setFloatValues(mOverlayView.getAlpha(), 0);
        mOutTransYAnimator.setFloatValues(mWebviewContainer.getTranslationY(), mOriginPosition);
        mOutBarTransYAnimator.setFloatValues(mVideoTitleBar.getTranslationY(), -mVideoTitleBar.getHeight());
        mOutBarAlphaAnimator.setFloatValues(mVideoTitleBar.getAlpha(),0);

        mOutAnimator.start();
    }

    /**
     * Damped sine easing: input 0 gives 2^0·sin(-π/2)+1 = 0, input 0.75 gives exactly 1, and input
     * 1 gives 1 + sin(π/6)/1024, about 1.0005, so the motion overshoots slightly before settling.
     */
    static class AnimatorIntepolator implements Interpolator {

        /**
         * Sets the sine period in input units; dividing it by 4 gives the 0.75 phase offset where
         * the curve first reaches 1.
         */
        private static final float INTERPOLATOR_FACTOR = 3f;

        @Override
        public float getInterpolation(float input) {
            return (float) (Math.pow(2, -10 * input) * Math.sin((input - INTERPOLATOR_FACTOR / 4) * (2 * Math.PI) / INTERPOLATOR_FACTOR) + 1);
        }
    }
}
