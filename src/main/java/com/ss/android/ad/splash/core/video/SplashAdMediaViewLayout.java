/*
 * Wraps an inflated splash-ad media view: it looks up its overlay widgets (skip button, skip
 * spinner, logo, Wi-Fi badge, loading progress) and the render view, sizes the container from the
 * video's aspect ratio, and toggles what is shown. Surface events from the render view come in
 * through the IRenderCallback methods and are passed to a SplashVideoCallBack, together with
 * touch-down and skip-button events. Each method first asks PatchProxy whether it should dispatch
 * the call elsewhere by its id; if so, it returns that result and skips the body. Callers are
 * expected to call setVideoSize before setContainerSize, because the height calculation reads the
 * stored video size.
 */
package com.ss.android.ad.splash.core.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.splash.R;
import com.ss.android.ad.splash.core.GlobalInfo;
import com.ss.android.ad.splash.utils.UIUtils;

public class SplashAdMediaViewLayout implements IRenderCallback {
    private Context mContext;

    /**
     * Receives surface, touch and skip events; each forward is guarded by isCallBackValid, so a
     * null callback silently drops events.
     */
    private SplashVideoCallBack mCallback;
    private View mProgressLayout;

    private TextView mSplashAdJumpBtn;
    private FrameLayout mSplashAdIgnoreLayout;
    private ImageView mSplashHasWifiLoaded;

    private ImageView mSplashAdLogo;
    private ImageView mSplashAdSkipLoading;
    /**
     * True between surfaceCreated and surfaceDestroyed for the render view's own holder, and false
     * before the first creation.
     */
    private boolean mSurfaceViewValid;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each surface method receives this layout as its first argument, so one listener can tell
     * several layouts apart.
     */
    interface SplashVideoCallBack {
        void surfaceCreated(SplashAdMediaViewLayout layout, SurfaceHolder surfaceHolder);

        void surfaceChanged(SplashAdMediaViewLayout layout, SurfaceHolder surfaceHolder, int format, int width, int height);

        void surfaceDestroyed(SplashAdMediaViewLayout layout, SurfaceHolder surfaceHolder);

        void textureViewCreated(SplashAdMediaViewLayout layout, SurfaceTexture surfaceTexture);

        void handleRootViewClick(SplashAdMediaViewLayout layout, View mView);

        void handleSplashSkipClick();

    }

    public void setCallback(SplashVideoCallBack splashVideoCallBack) {
        this.mCallback = splashVideoCallBack;
    }

    public boolean isCallBackValid(){
        return this.mCallback != null;
    }

    private View mMediaView;
    private IRenderView mRenderView;

    /**
     * mContext is assigned before initViews because initViews reads resources through it;
     * setVisibility runs first and records GONE as the initial mVisibility.
     */
    public SplashAdMediaViewLayout(Context mContext, View mediaView) {
        setVisibility(View.GONE);
        this.mContext = mContext;
        initViews(mediaView);
        this.mMediaView = mediaView;
        if (mediaView != null) {
            mediaView.setOnTouchListener(this.onTouchListener);
        }
    }

    /**
     * With a null mediaView nothing is looked up and every widget field stays null, so later
     * methods that use those fields would fail.
     */
    private void initViews(View mediaView) {
        if (PatchProxy.isSupport(new Object[]{mediaView}, this, changeQuickRedirect, false, 33343, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaView}, this, changeQuickRedirect, false, 33343, new Class[]{View.class}, Void.TYPE);
        } else if (mediaView != null) {
            mSplashAdJumpBtn = (TextView) mediaView.findViewById(R.id.ad_splash_jump_btn);
            // Each GlobalInfo resource id greater than zero replaces the bundled default; the logo
            // has no default and keeps whatever the layout gives it.
            if (GlobalInfo.getSkipAdRes() > 0) {
                mSplashAdJumpBtn.setText(GlobalInfo.getSkipAdRes());
            } else {
                mSplashAdJumpBtn.setText(R.string.splash_ad_ignore);
            }
            mSplashAdIgnoreLayout = (FrameLayout) mediaView.findViewById(R.id.ad_splash_ignore);
            mSplashHasWifiLoaded = (ImageView) mediaView.findViewById(R.id.ad_splash_has_wifi_loaded);
            if (GlobalInfo.getWifiLoadedRes() > 0) {
                mSplashHasWifiLoaded.setImageDrawable(mContext.getResources().getDrawable(GlobalInfo.getWifiLoadedRes()));
            } else {
                mSplashHasWifiLoaded.setImageDrawable(mContext.getResources().getDrawable(R.drawable.splash_ad_wifi_loaded));
            }

            mSplashAdLogo = (ImageView) mediaView.findViewById(R.id.ad_splash_logo);
            if (GlobalInfo.getLogoDrawableId() > 0) {
                mSplashAdLogo.setImageResource(GlobalInfo.getLogoDrawableId());
            }

            mSplashAdSkipLoading = (ImageView) mediaView.findViewById(R.id.ad_splash_skip_loading);
            if (GlobalInfo.getSkipLoadingDrawableId() > 0) {
                mSplashAdSkipLoading.setImageResource(GlobalInfo.getSkipLoadingDrawableId());
            } else {
                mSplashAdSkipLoading.setImageResource(R.drawable.splash_ad_loading);
            }
            // The view with this id must implement IRenderView or the cast throws; this layout is
            // passed to its initViews.
            mRenderView = (IRenderView) mediaView.findViewById(R.id.video_surface);
            mRenderView.initViews(this);
            mProgressLayout = mediaView.findViewById(R.id.video_loading_progress);
            // A FrameLayout skips its own onDraw by default, and this flag makes the ignore layout
            // draw itself.
            mSplashAdIgnoreLayout.setWillNotDraw(false);
            mSplashAdJumpBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 33361, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 33361, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // 4 is View.INVISIBLE, so the button keeps its space while hidden, and 0 is
                    // View.VISIBLE for the spinner.
                    v.setVisibility(4);
                    mSplashAdSkipLoading.setVisibility(0);
                    // Pivots at half the spinner's width and height, so it spins about its centre.
                    RotateAnimation animation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(800);
                    // A repeat count of 10 means 11 runs of 800 ms, so the spinner turns for about
                    // 8.8 seconds unless the view is hidden or the animation is cleared.
                    animation.setRepeatCount(10);
                    animation.setRepeatMode(Animation.RESTART);
                    animation.setInterpolator(new LinearInterpolator());
                    mSplashAdSkipLoading.startAnimation(animation);
                    if(isCallBackValid()){
                        mCallback.handleSplashSkipClick();
                    }

                }
            });
        }
    }

    private int mVideoWidth;
    private int mVideoHeight;
    private int mContainerHeight;
    private int mContainerWidth;

    public void setVideoSize(int mVideoWidth, int mVideoHeight) {
        this.mVideoWidth = mVideoWidth;
        this.mVideoHeight = mVideoHeight;
    }

    /**
     * A view can have only one parent and addView throws if it already has one, so the media view
     * is detached from any earlier container before it is added here.
     */
    public void showMediaPlayer(ViewGroup mediaLayout) {
        if (PatchProxy.isSupport(new Object[]{mediaLayout}, this, changeQuickRedirect, false, 33344, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaLayout}, this, changeQuickRedirect, false, 33344, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        if (this.mMediaView.getParent() != null) {
            ((ViewGroup) this.mMediaView.getParent()).removeView(this.mMediaView);
        }
        mediaLayout.addView(this.mMediaView);
        setVisibility(View.VISIBLE);
    }

    /**
     * Returns null when the media view has no layout params or they belong to another layout type,
     * so callers must handle null.
     */
    public FrameLayout.LayoutParams getLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33345, new Class[0], FrameLayout.LayoutParams.class)) {
            return (FrameLayout.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33345, new Class[0], FrameLayout.LayoutParams.class);
        } else if (this.mMediaView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            return (FrameLayout.LayoutParams) this.mMediaView.getLayoutParams();
        } else {
            return null;
        }
    }

    /**
     * A width of -1 is replaced by the screen width in pixels; zero and any other negative width
     * change nothing. The height comes from the video's aspect ratio, not from maxHeight.
     */
    public void setContainerSize(int width, int maxHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(maxHeight)}, this, changeQuickRedirect, false, 33346, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(maxHeight)}, this, changeQuickRedirect, false, 33346, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (width == -1) {
            width = this.mContext.getResources().getDisplayMetrics().widthPixels;
        }
        if (width > 0) {
            this.mContainerWidth = width;
            // If setVideoSize has not been called, the computed height is 0, which
            // setContainerLayoutParams ignores, so only the width changes.
            this.mContainerHeight = calculateContainerHeight(this.mContainerWidth);
            setContainerLayoutParams(this.mContainerWidth, this.mContainerHeight);
        }
    }

    /**
     * Values -1 (MATCH_PARENT), -2 (WRAP_CONTENT) and any positive size are applied; anything else
     * leaves that dimension as it was.
     */
    public void setContainerLayoutParams(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 33347, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 33347, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The media view must already have layout params, for example from being added to a
        // parent, or the field writes below fail.
        ViewGroup.LayoutParams params = this.mMediaView.getLayoutParams();
        if (width == -1 || width == -2 || width > 0) {
            params.width = width;
        }
        if (height == -1 || height == -2 || height > 0) {
            params.height = height;
        }
        mMediaView.setLayoutParams(params);
    }

    /**
     * The parameter is the container width; the result is the video height scaled to it and
     * clamped to the min and max dimension resources, or 0 while either video dimension is
     * unknown.
     */
    private int calculateContainerHeight(int videoWidth) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoWidth)}, this, changeQuickRedirect, false, 33348, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(videoWidth)}, this, changeQuickRedirect, false, 33348, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int videoHeight = 0;
        if (this.mVideoWidth > 0 && this.mVideoHeight > 0) {
            videoHeight = this.mVideoHeight;
            int maxContainerHeight = this.mContext.getResources().getDimensionPixelSize(R.dimen.splash_ad_video_container_maxheight);
            int minContainerHeight = this.mContext.getResources().getDimensionPixelSize(R.dimen.splash_ad_video_container_minheight);
            // Example: a 720x1280 video in a 1080-pixel container gives a scale of 1.5 and a
            // height of 1920, which is then lowered to the max dimension if it exceeds it.
            float widthScale = (((float) videoWidth) * 1.0f) / ((float) this.mVideoWidth);
            videoHeight = (int) (((float) videoHeight) * widthScale);
            // Only one bound is applied per call; if the min resource were larger than the max, a
            // tall result would still be capped at the max.
            if (videoHeight > maxContainerHeight) {
                videoHeight = maxContainerHeight;
            } else if (videoHeight < minContainerHeight) {
                videoHeight = minContainerHeight;
            }
        }
        return videoHeight;
    }

    /**
     * Always hides the loading progress; the flags only turn widgets on and never hide ones
     * already shown.
     */
    public void setIsSplashAdVideo(boolean isShowLogo, boolean isShowSkipBtn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowLogo ? (byte) 1 : (byte) 0), new Byte(isShowSkipBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33349, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowLogo ? (byte) 1 : (byte) 0), new Byte(isShowSkipBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33349, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mProgressLayout.setVisibility(View.GONE);
        if (isShowLogo) {
            mSplashAdLogo.setVisibility(View.VISIBLE);
            // The Wi-Fi badge appears only when the logo is shown and GlobalInfo allows it.
            if (GlobalInfo.isShowWifiLoaded()) {
                mSplashHasWifiLoaded.setVisibility(View.VISIBLE);
            }
        }
        if (isShowSkipBtn) {
            mSplashAdIgnoreLayout.setVisibility(View.VISIBLE);
            mSplashAdJumpBtn.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33350, new Class[0], Void.TYPE);
            return;
        }
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33351, new Class[0], Void.TYPE);
            return;
        }
        mProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the params outright, unlike setContainerLayoutParams, which edits the existing
     * ones.
     */
    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{layoutParams}, this, changeQuickRedirect, false, 33352, new Class[]{FrameLayout.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layoutParams}, this, changeQuickRedirect, false, 33352, new Class[]{FrameLayout.LayoutParams.class}, Void.TYPE);
            return;
        }
        mMediaView.setLayoutParams(layoutParams);
    }

    public void setSurfaceViewVisible(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 33353, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 33353, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mMediaView.setVisibility(View.VISIBLE);
        if (mRenderView != null) {
            mRenderView.setVisibility(visibility);
        }
    }

    /**
     * Holds the last value passed to setVisibility and is not updated when the view's visibility
     * is changed another way.
     */
    private int mVisibility;

    public void setVisibility(int visibility) {
        if(PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 33354, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 33354, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cached value is stored before the view is updated, so getVisibility reflects the
        // request even when the media view is null.
        this.mVisibility = visibility;
        UIUtils.setViewVisibility(mMediaView, visibility);
    }

    public int getVisibility() {
        return this.mVisibility;
    }

    /**
     * A holder is returned only when the render view is an SSSurfaceView; any other render view
     * type yields null.
     */
    public SurfaceHolder getHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33355, new Class[0], SurfaceHolder.class)) {
            return (SurfaceHolder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33355, new Class[0], SurfaceHolder.class);
        } else if (mRenderView == null || !(mRenderView instanceof SSSurfaceView)) {
            return null;
        } else {
            return mRenderView.getHolder();
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 33356, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 33356, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        // Events for any other holder are ignored, so a stale or foreign surface cannot change the
        // valid flag or reach the callback.
        if (holder != mRenderView.getHolder()) {
            return;
        }
        // Set before the callback runs so a listener that checks isSurfaceViewValid inside
        // surfaceCreated already sees true.
        this.mSurfaceViewValid = true;
        if(isCallBackValid()){
            mCallback.surfaceCreated(this, holder);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 33357, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 33357, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same holder filter as surfaceCreated; size changes do not affect the valid flag.
        if (holder != mRenderView.getHolder()) {
            return;
        }
        if(isCallBackValid()){
            mCallback.surfaceChanged(this, holder, format, width, height);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 33358, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 33358, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        if (holder != mRenderView.getHolder()) {
            return;
        }
        // Cleared before notifying, so the listener sees the surface as gone while it releases
        // resources.
        this.mSurfaceViewValid = false;
        if(isCallBackValid()){
            mCallback.surfaceDestroyed(this, holder);
        }
    }

    public boolean isSurfaceViewValid() {
        return this.mSurfaceViewValid;
    }

    /**
     * Attached to the media view in the constructor; only a press (action 0, ACTION_DOWN) is
     * forwarded as a root-view click.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean onTouch(View v, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 33362, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 33362, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            if (event.getAction() == 0) {
                handleActionDown(v);
            }
            // Returning true for every event consumes the whole gesture, so the media view's own
            // click handling never runs and a touch counts once, on press.
            return true;
        }
    };

    /**
     * Hides the media view and resets every overlay widget to hidden; the skip button and spinner
     * use 4 (INVISIBLE) while the others use GONE.
     */
    public void releaseMediaPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33359, new Class[0], Void.TYPE);
            return;
        }
        setVisibility(View.GONE);
        mSplashAdJumpBtn.setVisibility(4);
        mSplashAdIgnoreLayout.setVisibility(View.GONE);
        mSplashHasWifiLoaded.setVisibility(View.GONE);
        mSplashAdLogo.setVisibility(View.GONE);
        mSplashAdSkipLoading.setVisibility(4);
    }

    /**
     * Forwards the touched view, which is the media view the listener is attached to, along with
     * this layout.
     */
    private void handleActionDown(View mView) {
        if (PatchProxy.isSupport(new Object[]{mView}, this, changeQuickRedirect, false, 33360, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mView}, this, changeQuickRedirect, false, 33360, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if(isCallBackValid()){
            mCallback.handleRootViewClick(this, mView);
        }
    }
}
