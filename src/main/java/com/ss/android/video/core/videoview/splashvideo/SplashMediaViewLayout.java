/*
 * Wraps an inflated splash-ad video view: it looks up the ad overlay widgets and the render view,
 * sizes the view from the video's aspect ratio, and relays surface lifecycle, skip-button and
 * touch events to one SplashVideoCallBack. The expected order is setVideoSize, then
 * setContainerSize, since the height is computed from the stored video size, then showMediaPlayer
 * to attach and reveal the view. Surface events are filtered to the render view's own holder and
 * recorded in a validity flag that isSurfaceViewValid exposes. releaseMediaPlayer hides the view
 * and the ad widgets again.
 */
package com.ss.android.video.core.videoview.splashvideo;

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

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.video.SSSurfaceView;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.video.R;
import com.ss.android.video.renderview.IRenderCallback;
import com.ss.android.video.renderview.IRenderView;

public class SplashMediaViewLayout implements IRenderCallback {

    private TextView mSplashAdJumpBtn;
    private FrameLayout mSplashAdIgnoreLayout;
    private ImageView mSplashHasWifiLoaded;
    private ImageView mSplashAdLogo;
    private ImageView mSplashAdSkipLoading;

    private IRenderView mRenderView;
    private View mProgressLayout;
    private View mMediaView;
    private int mContainerWidth;
    private int mContainerHeight;

    private int mVideoWidth;
    private int mVideoHeight;

    private SplashVideoCallBack mCallback;
    // 缓存的可见性
    private int mVisibility;
    /**
     * True between a surface or texture being created and destroyed, as reported through the
     * render callbacks below.
     */
    private boolean mSurfaceViewValid;
    private boolean isShowSkip = false;


    public SplashMediaViewLayout(Context context, View mediaView) {
        // GONE is cached before the view is stored; the view only becomes visible later through
        // showMediaPlayer or setVisibility.
        setVisibility(View.GONE);
        initViews(mediaView);
        this.mMediaView = mediaView;
        if (mMediaView != null) {
            mMediaView.setOnTouchListener(onTouchListener);
        }
    }

    public void setCallback(SplashVideoCallBack callback) {
        this.mCallback = callback;
    }

    private void initViews(View v) {
        // With a null view every widget field stays null; the lookups below assume the layout
        // holds all these ids and that video_surface implements IRenderView.
        if (v == null) {
            return;
        }

        mSplashAdJumpBtn = v.findViewById(R.id.ad_splash_jump_btn);
        mSplashAdIgnoreLayout = v.findViewById(R.id.ad_splash_ignore);
        mSplashHasWifiLoaded = v.findViewById(R.id.ad_splash_has_wifi_loaded);
        mSplashAdLogo = v.findViewById(R.id.ad_splash_logo);
        mSplashAdSkipLoading = v.findViewById(R.id.ad_splash_skip_loading);

        mRenderView = (IRenderView) v.findViewById(R.id.video_surface);
        // Passes this layout, which implements IRenderCallback, to the render view so its surface
        // events can reach the methods below.
        mRenderView.initViews(this);

        mProgressLayout = v.findViewById(R.id.video_loading_progress);
        // Lets the ignore layout run its own onDraw, which a ViewGroup skips by default.
        mSplashAdIgnoreLayout.setWillNotDraw(false);

        mSplashAdJumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                mSplashAdSkipLoading.setVisibility(View.VISIBLE);
                // The spinner turns about its own centre; 800 ms per turn with 10 repeats gives 11
                // turns, about 8.8 seconds, before it stops.
                RotateAnimation loadingAnim = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                loadingAnim.setDuration(800);
                loadingAnim.setRepeatCount(10);
                loadingAnim.setRepeatMode(Animation.RESTART);
                loadingAnim.setInterpolator(new LinearInterpolator());
                mSplashAdSkipLoading.startAnimation(loadingAnim);

                if (isCallBackValid()) {
                    mCallback.handleSplashSkipClick();
                }
            }
        });
    }

    /**
     * Call before setContainerSize; otherwise calculateContainerHeight sees zero sizes and returns
     * 0.
     */
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void showMediaPlayer(ViewGroup container) {
        // The view is detached from any earlier parent first, because addView on a view that
        // already has a parent throws.
        if (mMediaView.getParent() != null) {
            ((ViewGroup) mMediaView.getParent()).removeView(mMediaView);
        }

        container.addView(mMediaView);
        setVisibility(View.VISIBLE);
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        // Returns null when the view's params are of another type or not yet set.
        return mMediaView.getLayoutParams() instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) mMediaView.getLayoutParams() : null;
    }

    public void setPlayerSurfaceViewSize() {
    }

    public void setContainerSize(int containerWidth, int containerHeight) {
        // 如果是-1，则直接设置为全屏宽度
        if (containerWidth == -1) {
            containerWidth = AbsApplication.getInst().getResources().getDisplayMetrics().widthPixels;
        }

        // Example: a width of 0 or -2 returns here with nothing stored; a width of 1080 stores
        // 1080 and a height derived from the video's ratio.
        if (containerWidth <= 0) {
            return;
        }

        this.mContainerWidth = containerWidth;
        this.mContainerHeight = calculateContainerHeight(mContainerWidth);
        this.setContainerLayoutParams(mContainerWidth, mContainerHeight);
    }

    public void setContainerLayoutParams(int width, int height) {
        ViewGroup.LayoutParams params = mMediaView.getLayoutParams();
        // Only MATCH_PARENT, WRAP_CONTENT or positive sizes are applied; any other value, such as
        // the 0 height returned while the video size is unknown, leaves that dimension as it was.
        if (width == ViewGroup.LayoutParams.MATCH_PARENT || width == ViewGroup.LayoutParams.WRAP_CONTENT || width > 0) {
            params.width = width;
        }

        if (height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT || height > 0) {
            params.height = height;
        }
        mMediaView.setLayoutParams(params);
    }


    /**
     * 根据视频的width和height对container的height进行缩放
     */
    private int calculateContainerHeight(int containerWidth) {
        // The scaled height is clamped between the min and max dimension resources. Example: width
        // 1080 for a 1920x1080 video gives rate 0.5625 and height 607, which is returned if it
        // lies between the limits; above the maximum the maximum is returned, below the minimum
        // the minimum. Returns 0 while either video dimension is not positive.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int maxHeight = AbsApplication.getInst().getResources().getDimensionPixelSize(R.dimen.video_container_maxheight);
            int minHeight = AbsApplication.getInst().getResources().getDimensionPixelSize(R.dimen.video_container_minheight);
            float rate = containerWidth * 1.0f / mVideoWidth;
            int height = (int) (mVideoHeight * rate);
            if (height > maxHeight) {

            } else {
                maxHeight = height;
                if (maxHeight < minHeight) {
                    maxHeight = minHeight;
                }
            }
            return maxHeight;
        }
        return 0;
    }

    public void setIsSplashAdVideo(boolean isNeedSetAdLogo, boolean needAdIgnoreLayout) {
        // Always hides the loading progress; the two flags only turn widgets on, never off.
        mProgressLayout.setVisibility(View.GONE);
        if (isNeedSetAdLogo) {
            mSplashAdLogo.setVisibility(View.VISIBLE);
            mSplashHasWifiLoaded.setVisibility(View.VISIBLE);
        }

        if (needAdIgnoreLayout) {
            mSplashAdIgnoreLayout.setVisibility(View.VISIBLE);
            mSplashAdJumpBtn.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        mProgressLayout.setVisibility(View.GONE);
    }

    public void setLayoutParams(FrameLayout.LayoutParams params) {
        mMediaView.setLayoutParams(params);
    }

    public void setSurfaceViewVisible(int visibility) {
        // The media view itself is always made VISIBLE; only the render view takes the given
        // visibility.
        mMediaView.setVisibility(View.VISIBLE);

        if (mRenderView != null) {
            mRenderView.setVisibility(visibility);
        }
    }

    public void setVisibility(int visibility) {
        this.mVisibility = visibility;
        UIUtils.setViewVisibility(mMediaView, visibility);
    }

    public int getVisibility() {
        // Returns the last value passed to setVisibility, not the view's current state.
        return this.mVisibility;
    }

    /**
     * 仅当渲染视图为SSSurfaceView时返回其SurfaceHolder，否则返回null
     */
    public SurfaceHolder getHolder() {
        if (mRenderView == null || !(mRenderView instanceof SSSurfaceView)) {
            return null;
        }
        return ((SSSurfaceView) mRenderView).getHolder();
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurfaceViewValid = true;
        if (isCallBackValid()) {
            mCallback.textureViewCreated(this, surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Cleared so isSurfaceViewValid reports false; the callback is not told that the texture
        // was destroyed.
        mSurfaceViewValid = false;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 只处理当前渲染视图的holder
        if (holder != mRenderView.getHolder()) {
            return;
        }
        mSurfaceViewValid = true;
        if (isCallBackValid()) {
            mCallback.surfaceCreated(this, holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder != mRenderView.getHolder()) {
            return;
        }

        if (isCallBackValid()) {
            mCallback.surfaceChanged(this, holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (holder != mRenderView.getHolder()) {
            return;
        }
        mSurfaceViewValid = false;

        if (isCallBackValid()) {
            mCallback.surfaceDestroyed(this, holder);
        }
    }

    public boolean isCallBackValid() {
        return mCallback != null;
    }

    public boolean isSurfaceViewValid() {
        return this.mSurfaceViewValid;
    }

    /**
     * Consumes every touch event by returning true, but only ACTION_DOWN reaches the callback, so
     * a press is reported as soon as the finger lands, not on release.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                handleActionDown(v);
            }
            return true;
        }
    };

    private void handleActionDown(View v) {
        if (isCallBackValid()) {
            mCallback.handleRootViewClick(this, v);
        }
    }


    public void releaseMediaPlayer() {
        // The jump button and skip spinner become INVISIBLE and keep their layout space, while the
        // other ad widgets become GONE; the surface flag and callback stay as they are.
        setVisibility(View.GONE);
        mSplashAdJumpBtn.setVisibility(View.INVISIBLE);
        mSplashAdIgnoreLayout.setVisibility(View.GONE);
        mSplashHasWifiLoaded.setVisibility(View.GONE);
        mSplashAdLogo.setVisibility(View.GONE);
        mSplashAdSkipLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Implemented by the owner of this layout; every method except handleSplashSkipClick receives
     * the calling layout as its first argument.
     */
    interface SplashVideoCallBack {
        void handleSplashSkipClick();

        void surfaceCreated(SplashMediaViewLayout splashMediaViewLayout, SurfaceHolder holder);

        void surfaceChanged(SplashMediaViewLayout splashMediaViewLayout, SurfaceHolder holder, int format, int width, int height);

        void surfaceDestroyed(SplashMediaViewLayout splashMediaViewLayout, SurfaceHolder holder);

        void textureViewCreated(SplashMediaViewLayout splashMediaViewLayout, SurfaceTexture surface);

        void handleRootViewClick(SplashMediaViewLayout videoLayout, View v);
    }

}
