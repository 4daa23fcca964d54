/*
 * Sizes a video render view to fit its container or the whole screen while keeping the video's
 * aspect ratio, and switches between normal and full-screen playback either on request or from
 * device-orientation changes. A SurfaceView or TextureView given to setTextureView reports surface
 * creation and destruction here, which turns keep-screen-on on or off and hands the surface to the
 * IVideoViewCallback. Once tracking is on, ScreenOrientationHelper readings pass a chain of checks
 * in the listener field, are delayed as a handler message, and handleMsg then calls
 * enterFullScreen, exitFullScreen or requestOrienation. Entering full screen saves the root view's
 * size and margins and its parent's margins so that exiting can put them back. Each orientation
 * request blocks further sensor-driven rotation for 300 ms.
 */
package com.ss.android.video.core.videoview.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Message;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.feature.video.SSSurfaceView;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.renderview.SSRenderSurfaceView;
import com.ss.android.video.renderview.SSRenderTextureView;

/**
 * 重力加速自动横竖屏 + 大小屏切换 + 指定播放界面独占大小屏切换 + video稳定显示
 */

public class CoreVideoView implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener, WeakHandler.IHandler,
        IVideoView {

    /**
     * Each method below first calls PatchProxy.isSupport with this field, its arguments and a
     * per-method id; when that returns true, the call is passed to PatchProxy.accessDispatch and
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CoreVideoView";
    /**
     * The only message type on mHandler. The orientation listener queues it with the new
     * orientation in arg1, and handleMsg consumes it. It is removed whenever rotation is disabled
     * or a reading is dropped.
     */
    private final int MSG_VIDEO_SENSOR_ROTATE = 1;
    /**
     * Delivers queued messages to handleMsg and also runs the 300 ms timer that clears
     * mBanMultiRotate.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    private ScreenOrientationHelper mScreenOrientationHelper;
    /**
     * Portrait screen width and height are read once in the constructor. calcPlayerSize swaps them
     * for landscape full screen.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private IVideoViewCallback mVideoViewCallback;
    private IVideoFullscreen mFullScreenListener;
    private ViewGroup mVideoRootView;
    private View mVideoTextureView;
    private boolean mIsFullScreen = false;
    private boolean mIsPortrait = false;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Read by both the listener and handleMsg, so clearing it also stops a message that is already
     * queued.
     */
    private boolean mIsRotateEnabled = true; // 是否支持自动旋转屏幕
    /**
     * Unlike mIsRotateEnabled, only the listener reads this flag. disableAutoRotate and
     * enableAutoRotate toggle it.
     */
    private boolean mTempRotateEnabled = true; // 是否支持自动旋转屏幕
    private boolean mIsDisablePortraitScreen = false;
    /**
     * True for 300 ms after each requestOrienation call. While it is set the listener ignores
     * sensor readings, so a rotation just requested is not answered at once by another.
     */
    private boolean mBanMultiRotate = false;
    /**
     * Size and margins of the root view, captured on entering full screen and restored on exit.
     * They are all zero until the first entry, which makes calcPlayerSize fall back to the root
     * view's current size.
     */
    private int mNormalTopMargin = 0;
    private int mNormalLeftMargin = 0;
    private int mNormalWidth = 0;
    private int mNormalHeight = 0;
    /**
     * Margins of the root view's parent, stored as left, top, right and bottom in the Rect's
     * fields. They are zeroed on entry and put back on exit.
     */
    private Rect mRootViewMarginRect = new Rect();
    /**
     * When false, full-screen switches still capture the normal size but leave the layout of the
     * root view and its parent untouched.
     */
    private boolean mIsRoot = true;

    /**
     * The helper is created here but feeds nothing to this view until setTrackOrientation(true).
     */
    public CoreVideoView(Context context) {
        mScreenWidth = VideoUtils.getScreenPortraitWidth(context);
        mScreenHeight = VideoUtils.getScreenPortraitHeight(context);
        mScreenOrientationHelper = new ScreenOrientationHelper(context);
    }

    /**
     * Registers this object as the surface listener of the given view. A render SurfaceView gets a
     * SurfaceHolder callback, texture views get a SurfaceTextureListener, and any other view is
     * stored but sends no surface events. Nothing is unregistered from a view set earlier. A null
     * view leaves sizing and keep-screen-on doing nothing.
     */
    public void setTextureView(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56357, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56357, new Class[]{View.class}, Void.TYPE);
            return;
        }
        mVideoTextureView = v;
        if (mVideoTextureView != null) {
            if (mVideoTextureView instanceof SSRenderSurfaceView) {
                ((SSRenderSurfaceView) mVideoTextureView).getHolder().addCallback(this);
            } else if (mVideoTextureView instanceof SSRenderTextureView) {
                ((SSRenderTextureView) mVideoTextureView).setSurfaceTextureListener(this);
            } else if (mVideoTextureView instanceof TextureView) {
                ((TextureView) mVideoTextureView).setSurfaceTextureListener(this);
            }
        }
    }

    @Override
    public void setIsRoot(boolean isRoot) {
        mIsRoot = isRoot;
    }

    @Override
    public void setSurfaceViewVisible(int visible) {
        if (PatchProxy.isSupport(new Object[]{visible}, this, changeQuickRedirect, false, 56358, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visible}, this, changeQuickRedirect, false, 56358, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (mVideoTextureView != null) {
            mVideoTextureView.setVisibility(visible);
        }
    }

    /**
     * Writes calcPlayerSize's result into the render view's layout params. When that result is
     * null (video size unknown or no usable width), the current params are kept.
     */
    private void updateVideoSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56359, new Class[0], Void.TYPE);
            return;
        }
        if (mVideoTextureView == null) {
            return;
        }

        Pair<Integer, Integer> videoSize = calcPlayerSize();
        final ViewGroup.LayoutParams layoutParams = mVideoTextureView.getLayoutParams();

        if (layoutParams != null && videoSize != null) {
            layoutParams.width = videoSize.first;
            layoutParams.height = videoSize.second;
            mVideoTextureView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stores the video dimensions and resizes at once. Until both dimensions are positive,
     * calcPlayerSize returns null and the view keeps its size.
     */
    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (PatchProxy.isSupport(new Object[]{videoWidth, videoHeight}, this, changeQuickRedirect, false, 56360, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoWidth, videoHeight}, this, changeQuickRedirect, false, 56360, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        updateVideoSize();
    }

    /**
     * Listeners are told only when the state actually flips, but the view is resized on every
     * call. Repeating the current value therefore still refits the view.
     */
    @Override
    public void setFullScreen(boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56361, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56361, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (mIsFullScreen != isFullScreen) {
            mIsFullScreen = isFullScreen;
            updateVideoSize();
            if (mVideoViewCallback != null) {
                mVideoViewCallback.onSetFullScreen(isFullScreen);
            }
            if (mFullScreenListener != null) {
                mFullScreenListener.onFullscreen(isFullScreen);
            }
        } else {
            updateVideoSize();
        }
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Marks portrait full-screen mode. calcPlayerSize then keeps the screen's portrait width and
     * height, and requestOrienation no longer changes the activity's orientation.
     */
    @Override
    public void setPortrait(boolean isPortrait) {
        mIsPortrait = isPortrait;
    }

    /**
     * Applied to the render view itself. The surface callbacks below call it with true when a
     * surface appears and false when it goes.
     */
    @Override
    public void keepScreenOn(boolean screenOn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(screenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56362, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(screenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56362, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (mVideoTextureView != null) {
            Logger.d(TAG, "setKeepScreenOn#" + screenOn);
            mVideoTextureView.setKeepScreenOn(screenOn);
        }
    }

    @Override
    public void setVideoViewCallback(IVideoViewCallback callback) {
        mVideoViewCallback = callback;
    }

    @Override
    public void setFullScreenCallback(IVideoFullscreen fullscreenListener) {
        mFullScreenListener = fullscreenListener;
    }

    /**
     * Disabling also drops a pending sensor message. Enabling does not bring it back, so a new
     * sensor change is needed.
     */
    @Override
    public void setRotateEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56363, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56363, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mIsRotateEnabled = enable;
        if (!enable && mHandler != null)
            mHandler.removeMessages(MSG_VIDEO_SENSOR_ROTATE);
    }

    @Override
    public boolean isRotateEnabled() {
        return mIsRotateEnabled;
    }

    /**
     * Only the listener reads mTempRotateEnabled. The pending message is removed here so that
     * nothing already queued reaches handleMsg.
     */
    @Override
    public void disableAutoRotate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56364, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56364, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "disableAutoRotate");
        mTempRotateEnabled = false;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_VIDEO_SENSOR_ROTATE);
        }
    }

    /**
     * Only reopens the listener's gate; a message removed earlier is not restored.
     */
    @Override
    public void enableAutoRotate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56365, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56365, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "enableAutoRotate");
        mTempRotateEnabled = true;
    }

    /**
     * 禁用后，传感器检测到竖屏时不再自动退出全屏
     */
    @Override
    public void disablePortraitScreen(boolean disable) {
        // With this set, the listener drops portrait (1) readings and also removes any queued
        // message, including a landscape one still waiting.
        mIsDisablePortraitScreen = disable;
    }

    /**
     * The last orientation is peeked before the layout change, so a device last seen in reverse
     * landscape (ActivityInfo value 8) gets 8; otherwise plain landscape (0) is requested. The
     * root layout is expanded first. setFullScreen then resizes the video against the screen and
     * notifies listeners. requestOrienation comes last and starts the 300 ms rotation lockout.
     */
    @Override
    public void enterFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56366, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56366, new Class[0], Void.TYPE);
            return;
        }
        boolean lastWasReverseLandscape = mScreenOrientationHelper != null && 8 == mScreenOrientationHelper.peekLastOrientation();
        updateRootLayout(true, mIsRoot);
        setFullScreen(true);
        requestOrienation(lastWasReverseLandscape ? 8 : 0);
    }

    /**
     * Makes the same state and orientation change as enterFullScreen, but the root view and its
     * parent keep their layout and no margins are saved. On false no orientation is requested, so
     * the activity stays as it is.
     */
    public void updateFullScreenView(boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56367, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56367, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        setFullScreen(isFullScreen);
        if (isFullScreen) {
            boolean lastWasReverseLandscape = mScreenOrientationHelper != null && 8 == mScreenOrientationHelper.peekLastOrientation();
            requestOrienation(lastWasReverseLandscape ? 8 : 0);
        }
    }

    /**
     * Restores the root layout from the values saved on entry, then resizes against the saved
     * normal size and requests portrait (1), which also clears the full-screen window flag. With
     * isRoot set, an exit before any entry applies the initial zero width, height and margins.
     */
    @Override
    public void exitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56368, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56368, new Class[0], Void.TYPE);
            return;
        }
        updateRootLayout(false, mIsRoot);
        setFullScreen(false);
        requestOrienation(1);
    }

    @Override
    public void setVideoRootView(ViewGroup videoRootView) {
        mVideoRootView = videoRootView;
    }

    /**
     * Runs 300 ms after the last accepted sensor reading. It checks the rotate flag and the
     * current orientation again, since either may have changed during the wait. Portrait (1) only
     * leaves full screen; any other value rotates within full screen or enters it. Example: not
     * full screen with reading 8 calls enterFullScreen, which picks 8 or 0 from the helper's last
     * orientation.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 56369, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 56369, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (msg.what == MSG_VIDEO_SENSOR_ROTATE) {
            int newOrientation = msg.arg1;
            // getCurrentOrientation gives -1 when it finds no window manager. In that case any
            // valid reading passes the inequality.
            if (isRotateEnabled() && newOrientation != getCurrentOrientation() && newOrientation != -1) {
                if (newOrientation == 1) {
                    if (isFullScreen()) {
                        exitFullScreen();
                    }
                } else {
                    if (isFullScreen()) {
                        requestOrienation(newOrientation);
                    } else {
                        enterFullScreen();
                    }
                }
            }
        }
    }

    /**
     * SurfaceView path. It keeps the screen on while the surface exists and passes the holder to
     * the callback.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (PatchProxy.isSupport(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 56370, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 56370, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        keepScreenOn(true);
        if (mVideoViewCallback != null) {
            mVideoViewCallback.surfaceCreated(surfaceHolder);
        }
    }

    /**
     * Size changes of the surface are ignored here; the view's size comes from setVideoSize and
     * setFullScreen.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    /**
     * Mirror of surfaceCreated: it turns keep-screen-on off and forwards the destroyed holder.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (PatchProxy.isSupport(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 56371, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 56371, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        keepScreenOn(false);
        if (mVideoViewCallback != null) {
            mVideoViewCallback.surfaceDestroyed(surfaceHolder);
        }
    }

    /**
     * TextureView path. The callback receives a new Surface built over the available
     * SurfaceTexture.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{surfaceTexture, width, height}, this, changeQuickRedirect, false, 56372, new Class[]{SurfaceTexture.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceTexture, width, height}, this, changeQuickRedirect, false, 56372, new Class[]{SurfaceTexture.class, int.class, int.class}, Void.TYPE);
            return;
        }
        keepScreenOn(true);
        if (mVideoViewCallback != null) {
            mVideoViewCallback.textureViewCreated(new Surface(surfaceTexture));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    /**
     * Passes a new Surface over the texture being destroyed. Returning false tells TextureView not
     * to release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (PatchProxy.isSupport(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 56373, new Class[]{SurfaceTexture.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 56373, new Class[]{SurfaceTexture.class}, Boolean.TYPE);
        }
        keepScreenOn(false);
        if (mVideoViewCallback != null) {
            mVideoViewCallback.textureViewDestroyed(new Surface(surfaceTexture));
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public boolean isPortrait() {
        return mIsPortrait;
    }

    /**
     * Picks a bounding box, then fits the video inside it while keeping its aspect ratio. The
     * width is filled first; if the scaled height overflows, the height is capped and the width
     * scaled down. Example: a 1080x1920 screen in landscape full screen gives a 1920x1080 box. A
     * 1280x720 video then becomes 1920x1080, while a 640x480 video gives h1=1440, capped to 1080
     * with w1=1440. Returns null when the video size is unknown or the box width is not positive.
     */
    private Pair<Integer, Integer> calcPlayerSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56374, new Class[0], Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56374, new Class[0], Pair.class);
        }
        int width;
        int height;
        if (isFullScreen()) {
            if (isPortrait()) {
                width = mScreenWidth;
                height = mScreenHeight;
            } else {
                width = mScreenHeight;
                height = mScreenWidth;
            }
        } else {
            // The saved values come straight from layout params, so a negative constant such as
            // MATCH_PARENT counts as set and then fails the width check below, giving null.
            if (mNormalHeight != 0 && mNormalWidth != 0) {
                width = mNormalWidth;
                height = mNormalHeight;
            } else {
                // A root view that has not been laid out yet reports 0x0, which also ends in null.
                ensureVideoRootView();
                if (mVideoRootView != null) {
                    width = mVideoRootView.getWidth();
                    height = mVideoRootView.getHeight();
                } else {
                    width = 0;
                    height = 0;
                }
            }
        }
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            if (width <= 0) {
                // 如果宽度还不存在，先不设置
                return null;
            }
            // Float division keeps the ratio, and the int cast truncates, so a result can fall a
            // pixel short.
            int h1 = (int) (mVideoHeight * ((float) width / mVideoWidth));
            int w1;
            if (h1 > height) {
                h1 = height;
                w1 = (int) (mVideoWidth * ((float) h1 / mVideoHeight));
            } else {
                w1 = width;
            }

            return Pair.create(w1, h1);
        }
        return null;
    }

    /**
     * Sensor changes reach mOrientationListener only between setTrackOrientation(true) and
     * setTrackOrientation(false). The listener is added before tracking starts and removed only
     * after it stops.
     */
    public void setTrackOrientation(boolean track) {
        if (PatchProxy.isSupport(new Object[]{new Byte(track ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56375, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(track ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56375, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (mScreenOrientationHelper != null) {
            if (track) {
                mScreenOrientationHelper.addOnScreenOrientationChangedListener(mOrientationListener);
                mScreenOrientationHelper.startTrack();
            } else {
                mScreenOrientationHelper.stopTrack();
                mScreenOrientationHelper.removeOnScreenOrientationChangedListener(mOrientationListener);
            }
        }
    }

    /**
     * Turns the display rotation of the activity hosting the render view into an ActivityInfo
     * orientation. ROTATION_90 counts as landscape and ROTATION_270 as reverse landscape, matching
     * the 0 and 8 used elsewhere. Returns -1 when no window manager is found or the rotation is
     * none of the four.
     */
    private int getCurrentOrientation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56376, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56376, new Class[0], Integer.TYPE);
        }
        WindowManager windowManager = null;
        Activity activity = VideoUtils.getViewAttachedActivity(mVideoTextureView);
        if (activity != null) {
            windowManager = activity.getWindowManager();
        }

        if (windowManager == null) {
            return -1;
        }

        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Surface.ROTATION_90:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_180:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case Surface.ROTATION_270:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        return -1;
    }

    /**
     * Starts the 300 ms sensor lockout before anything else, so even a call that finds no activity
     * still blocks the listener. The activity's orientation is set only outside portrait mode, and
     * any failure there is swallowed. FLAG_FULLSCREEN is set for both landscape values and cleared
     * for every other value.
     */
    private void requestOrienation(int orienation) {
        if (PatchProxy.isSupport(new Object[]{orienation}, this, changeQuickRedirect, false, 56377, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orienation}, this, changeQuickRedirect, false, 56377, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mBanMultiRotate = true;
        mHandler.postDelayed(new Runnable() { // 避免频繁切换
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56381, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56381, new Class[0], Void.TYPE);
                    return;
                }
                // Overlapping requests each post their own timer. The first timer to fire clears
                // the flag even while a later request is still inside its 300 ms.
                mBanMultiRotate = false;
            }
        }, 300);
        boolean changeStatusBar = orienation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orienation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        Activity activity = VideoUtils.getViewAttachedActivity(mVideoTextureView);
        if (activity == null) {
            return;
        }
        if (!isPortrait()) {
            try {
                activity.setRequestedOrientation(orienation);
            } catch (Throwable e) {
            }
        }

        if (changeStatusBar) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Falls back to the render view's direct parent as the root. It replaces a root set earlier
     * and leaves the field unchanged when the view has no parent.
     */
    private void ensureVideoRootView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56378, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56378, new Class[0], Void.TYPE);
            return;
        }
        if (mVideoTextureView != null && mVideoTextureView.getParent() != null
                && mVideoTextureView.getParent() instanceof View) {
            mVideoRootView = (ViewGroup) mVideoTextureView.getParent();
        }
    }

    /**
     * On entry, expands the root to fill its parent and zeroes the parent's margins; on exit, puts
     * both back from the values captured on entry. The root's layout params must be
     * MarginLayoutParams, and with isRoot set its parent must be a ViewGroup. The parent's margins
     * change only when its own params carry margins. Without a root view or a parent to fall back
     * on, it logs an error and changes nothing.
     */
    private void updateRootLayout(boolean enter, boolean isRoot) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enter ? (byte) 1 : (byte) 0), new Byte(isRoot ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56379, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enter ? (byte) 1 : (byte) 0), new Byte(isRoot ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56379, new Class[]{boolean.class, boolean.class}, Void.TYPE);
            return;
        }
        if (mVideoRootView == null) {
            ensureVideoRootView();
            if (mVideoRootView == null) {
                Logger.e(TAG, "CoreVideoView must set VideoView root!");
                return;
            }
        }
        // Saved even when isRoot is false, so calcPlayerSize has the normal size after exit. A
        // second entry without an exit in between would save the full-screen values set below in
        // place of these.
        if (enter) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mVideoRootView.getLayoutParams();
            mNormalLeftMargin = layoutParams.leftMargin;
            mNormalTopMargin = layoutParams.topMargin;
            mNormalWidth = layoutParams.width;
            mNormalHeight = layoutParams.height;
        }
        if (isRoot) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mVideoRootView.getLayoutParams();
            if (enter) {
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.topMargin = mNormalTopMargin;
                layoutParams.leftMargin = mNormalLeftMargin;
                layoutParams.width = mNormalWidth;
                layoutParams.height = mNormalHeight;
            }
            mVideoRootView.setLayoutParams(layoutParams);
            ViewGroup parentRoot = (ViewGroup) mVideoRootView.getParent();
            ViewGroup.LayoutParams parentParams = parentRoot.getLayoutParams();
            if (parentParams instanceof ViewGroup.MarginLayoutParams) {
                if (enter) {
                    ViewGroup.MarginLayoutParams marginRootParams = (ViewGroup.MarginLayoutParams) parentParams;
                    mRootViewMarginRect.set(marginRootParams.leftMargin, marginRootParams.topMargin,
                            marginRootParams.rightMargin, marginRootParams.bottomMargin);
                    UIUtils.updateLayoutMargin(parentRoot, 0, 0, 0, 0);
                } else {
                    UIUtils.updateLayoutMargin(parentRoot, mRootViewMarginRect.left, mRootViewMarginRect.top,
                            mRootViewMarginRect.right, mRootViewMarginRect.bottom);
                }
            }
        }
    }

    /**
     * Filters each sensor reading before queuing it. The app-wide accelerometer setting, both
     * rotate flags and the lockout must all allow it. A reading of -1, reverse portrait (9),
     * portrait while it is disabled, or the current orientation is dropped and cancels any queued
     * message. An accepted value replaces any queued one and is sent after 300 ms, so a newer
     * accepted reading within that window wins.
     */
    private ScreenOrientationHelper.OnScreenOrientationChangedListener mOrientationListener = new ScreenOrientationHelper.OnScreenOrientationChangedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScreenOrientationChanged(int newOrientation) {
            if (PatchProxy.isSupport(new Object[]{newOrientation}, this, changeQuickRedirect, false, 56380, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{newOrientation}, this, changeQuickRedirect, false, 56380, new Class[]{int.class}, Void.TYPE);
                return;
            }
            Logger.d(TAG, "onScreenOrientationChanged");
            if (!AppData.inst().videoAccelerometerRotationEnabled())
                return;
            // These early returns leave a queued message in place, unlike the filters below.
            if (!mTempRotateEnabled || mBanMultiRotate)
                return;
            if (!isRotateEnabled()) {
                return;
            }

            if (newOrientation == -1 || newOrientation == 9 /* 倒翻 */) {
                mHandler.removeMessages(MSG_VIDEO_SENSOR_ROTATE);
                return;
            }
            if (mIsDisablePortraitScreen && newOrientation == 1) {
                mHandler.removeMessages(MSG_VIDEO_SENSOR_ROTATE);
                return;
            }
            int oldOrientation = getCurrentOrientation();
            if (newOrientation == oldOrientation) { // 如果和现在的方向一样直接return
                mHandler.removeMessages(MSG_VIDEO_SENSOR_ROTATE);
                return;
            }

            // Example with system auto-rotate off: current landscape (0) with reading 8 passes.
            // Current landscape with reading portrait (1) returns here without cancelling a queued
            // message.
            if (mScreenOrientationHelper != null && !mScreenOrientationHelper.isSystemAutoRotateEnabled()) {
                // 横屏情况
                boolean isLandscapeSituation = (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || oldOrientation == 8)
                        && (newOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || newOrientation == 8);

                if (!isLandscapeSituation) {
                    return;
                }
            }
            mHandler.removeMessages(MSG_VIDEO_SENSOR_ROTATE);
            Message msg = Message.obtain(mHandler, MSG_VIDEO_SENSOR_ROTATE, newOrientation, 0);
            mHandler.sendMessageDelayed(msg, 300);
        }
    };
}
