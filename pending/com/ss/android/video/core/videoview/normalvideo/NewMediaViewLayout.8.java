package com.ss.android.video.core.videoview.normalvideo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.image.AsyncImageView;
import com.ss.android.video.R;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.common.widget.viewobserver.VideoViewObserver;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.widget.VideoAutoplayLayout;
import com.ss.android.video.core.widget.VideoNewCoverLayout;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.renderview.IRenderCallback;
import com.ss.android.video.renderview.IRenderView;

import java.lang.ref.WeakReference;

/**
 * Hosts the render view and overlay widgets for normal video playback. It forwards surface and
 * texture events to mCallback only while isCallBackValid() holds, and runs the end-cover countdown
 * and delayed message 2 through mHandler.
 */
public class NewMediaViewLayout extends INewMediaLayout.Stub implements WeakHandler.IHandler,
        IMediaViewLayout, ScreenOrientationHelper.OnScreenOrientationChangedListener, VideoViewObserver,
        VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback,
        IRenderCallback {
    /**
     * When this is non-null and PatchProxy.isSupport accepts a method, that method's call goes
     * through PatchProxy.accessDispatch and its own body is skipped. Every method here checks this
     * first.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private WeakHandler mHandler;
    /**
     * True from surfaceCreated (current holder only) or onSurfaceTextureAvailable until the
     * matching destroy callback.
     */
    private boolean mSurfaceViewValid;

    // NormalVideo specific widgets
    private View mProgressLoadingTitle;
    private View mProgressRetryLayout;
    private TextView mRetryDes;
    private View mRetryLayout;
    private AsyncImageView mVideoCoverImg;

    private boolean mIsListPlay;

    private TextView mBackBtn;

    private VideoNewCoverLayout mVideoNewCoverLayout;// 无操作提浮层
    private VideoAutoplayLayout mVideoAutoplayLayout;// 自动播放相关浮层
    private VideoOnTouchLayout mVideoTouchLayout;// 操作相关提示浮层
    private TextView mTimeDesPlay;//拖动显示时间
    private boolean mIsPatchVideo;
    private IRenderView mRenderView;
    private View mMediaView;
    private INewMediaCallback mCallback;

    /**
     * Set to the current uptime on every surface or texture size change.
     */
    private long rotateActionTime;
    private BroadcastReceiver batteryReciever;
    /**
     * Seconds left on the end-cover countdown. A value above 0 means a countdown is running; 0
     * means it is stopped.
     */
    private int mTimeTipSecond;
    private Article nextVideo;
    Runnable changeTimeTipRunnable;
    /**
     * Uptime base for the delay on re-posted message 2 outside list play.
     */
    private final long createTime;
    /**
     * Orientation to carry as arg1 when message 2 is re-posted. -1 means nothing is saved.
     */
    private int lastOrientation;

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
        // Drops any pending countdown tick so it cannot run after the covers are gone.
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

    @Override
    public void reattachSurface() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56563, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56563, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "reattachSurface");
        setVisibility(View.VISIBLE);
        // Re-adding a TextureView at its old index keeps its stacking order among siblings. The
        // GONE then VISIBLE toggle makes the view go through a visibility change even when it was
        // already visible.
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
        // The countdown restarts only when an end cover is up, no countdown is running, and this
        // is not list play. Repeated calls while counting do nothing.
        if (!isEndCoverVisible || mTimeTipSecond > 0 || mIsListPlay) {
            return;
        }
        // Restarts from 5 seconds. The first tick follows 1000 ms later.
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
        // Only articles carrying mBaseBtnAd get the ad cover. For any other article this is a
        // no-op apart from the log line.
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
        // Cancels pending message 3 so it cannot act after loading has been dismissed.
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
        // The retry layout is inflated once, with attachToRoot false, and then added by hand.
        // Later calls only make it visible again.
        if (mRetryLayout == null) {
            mRetryLayout = LayoutInflater
                    .from(getContext()).inflate(R.layout.video_loading_retry, (ViewGroup) mProgressRetryLayout, false);
            View retryBtn = mRetryLayout.findViewById(R.id.video_retry_btn);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // The retry click resets the icon, hides retry and shows loading before the
                    // callback hears of it. If the callback is invalid, the UI still switches to
                    // loading.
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
        // Ignores callbacks from any holder other than the current render view's, so a stale
        // surface cannot mark this layout valid.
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
        // A size change, such as after rotation, pushes back any pending message 2. It is
        // re-posted only once, with the saved orientation, and only if one was saved.
        rotateActionTime = SystemClock.uptimeMillis();
        if (mHandler.hasMessages(2)) {
            mHandler.removeMessages(2);
            if (lastOrientation != -1) {
                long delay;
                if (!mIsListPlay) {
                    // Outside list play the delay waits out the first 2500 ms after creation, but
                    // is never less than 500 ms. Created 1000 ms ago gives max(1500, 500) = 1500
                    // ms; created 3000 ms ago gives max(-500, 500) = 500 ms.
                    delay = Math.max(2500L - (SystemClock.uptimeMillis() - createTime), 500L);
                } else {
                    delay = 500;
                }
                mHandler.sendMessageDelayed(Message.obtain(mHandler, 2, lastOrientation, 0), delay);
                // Clears the saved orientation so later size changes only cancel and do not post
                // again.
                lastOrientation = -1;
            }
        }
        // The delay handling above runs for every holder. Only the current one is reported to the
        // callback.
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
        // Message 2 is cancelled and the battery receiver unregistered for any holder, before the
        // holder check.
        mHandler.removeMessages(2);
        if (batteryReciever != null) {
            try {
                mContext.unregisterReceiver(batteryReciever);
                // Cleared only after a successful unregister. If it throws, the field stays set
                // and the next destroy tries again.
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
        // Unlike surfaceCreated, there is no holder or identity check here. Any available texture
        // marks the surface valid.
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
        // Same deferral of message 2 as in surfaceChanged. The callback is not told about texture
        // size changes.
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
        // Returning true tells TextureView to release the SurfaceTexture itself, so the callback
        // must not keep using it after this.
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
        mVideoNewCoverLayout.dismissNewCover();
    }
}
