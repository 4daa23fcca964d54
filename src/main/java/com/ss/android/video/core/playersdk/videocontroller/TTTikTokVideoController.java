/*
 * Adapts the base video controller to the ITikTokVideoController interface. prepare and
 * prepareById each wrap their argument in a PlayerEntity and pass it to play, while start, resume,
 * pause, stop and release forward to the base controller's startVideo, pauseVideo, stopVideo and
 * releaseMedia. The engine is created with looping turned on and a fixed tag. Engine callbacks for
 * buffering, errors, render start and preparation are handled by the base class first and then
 * passed to at most one registered state listener. Each completion adds one to a loop counter that
 * start resets, and the new count goes to the play-end listener.
 */
package com.ss.android.video.core.playersdk.videocontroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.video.ITikTokVideoController;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.video.core.playersdk.videocontroller.base.ITTVideoController;
import com.ss.android.video.core.playersdk.videocontroller.base.TTBaseVideoController;
import com.ss.android.video.core.videoview.base.CoreVideoView;
import com.ss.ttvideoengine.TTVideoEngine;

public class TTTikTokVideoController extends TTBaseVideoController implements ITikTokVideoController {
    /**
     * Robust hotfix hook: when it holds a patch, PatchProxy.isSupport is true and each guarded
     * method returns the result of accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String LITTEVIDEO_ENGINE_TAG = "littlevideo";

    private boolean mIsFirstPlay = false;
    /**
     * Counts completions since the last start(); resume() leaves it untouched, so a pause and
     * resume does not restart the count.
     */
    private int mLoopCount = 0;
    private PlayEndListener mPlayEndListener;
    private PlayerStateChangeListener mPlayerStateListener;

    /**
     * The view this controller owns, created once per controller and never replaced here.
     */
    private CoreVideoView mCoreVideoView;

    /**
     * Builds its view from the application instance rather than an Activity and hands it to the
     * base class, so a video view is set before any prepare call.
     */
    public TTTikTokVideoController() {
        mCoreVideoView = new CoreVideoView(AbsApplication.getInst());
        setVideoView(mCoreVideoView);
    }

    @Override
    public void createVideoEngine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56039, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56039, new Class[0], Void.TYPE);
            return;
        }
        // The super call must come first because it assigns mVideoEngine. Looping is turned on
        // straight after, so every pass ends in onCompletion and feeds the loop counter.
        super.createVideoEngine();
        setLooping(true);
        // The engine may still be null after the base call, so the tag and option are set only
        // when one exists.
        if (mVideoEngine != null) {
            mVideoEngine.setTag(LITTEVIDEO_ENGINE_TAG);
            mVideoEngine.setIntOption(4, 1);
        }
    }

    @Override
    public void prepare(String uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 56040, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 56040, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The uri is used only as a local url. Every other PlayerEntity field keeps its default,
        // such as startPosition -1.
        play(new ITTVideoController.PlayerEntity().setLocalUrl(uri));
    }

    @Override
    public void prepareById(String videoId) {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 56041, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 56041, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Same as prepare, but the request carries only a video id, with no local url.
        play(new ITTVideoController.PlayerEntity().setVideoId(videoId));
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56042, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56042, new Class[0], Void.TYPE);
            return;
        }
        // Resetting before startVideo makes the first completion after this call report 1.
        mLoopCount = 0;
        startVideo();
    }

    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56043, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56043, new Class[0], Void.TYPE);
            return;
        }
        // Unlike start, the loop count is kept, so counting continues from where it stopped.
        startVideo();
    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56044, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56044, new Class[0], Void.TYPE);
            return;
        }
        pauseVideo();
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56045, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56045, new Class[0], Void.TYPE);
            return;
        }
        stopVideo();
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56046, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56046, new Class[0], Void.TYPE);
            return;
        }
        releaseMedia();
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56047, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56047, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return isVideoPlaying();
    }

    @Override
    public boolean needTrackAudioFocus() {
        // Fixed at false. No other state in this class changes it.
        return false;
    }

    @Override
    public void registerPlayEndListener(PlayEndListener listener) {
        // Only one listener is held; registering again replaces the previous one, and null is
        // stored as given.
        mPlayEndListener = listener;
    }

    @Override
    public void unregisterPlayEndListener() {
        mPlayEndListener = null;
    }

    @Override
    public void registerPlayStateListener(PlayerStateChangeListener listener) {
        // Same single-slot rule as the play-end listener: a new registration overwrites the old
        // one.
        mPlayerStateListener = listener;
    }

    @Override
    public void unregisterPlayStateListener() {
        mPlayerStateListener = null;
    }

    @Override
    public void onBufferStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56048, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56048, new Class[0], Void.TYPE);
            return;
        }
        // The base class sees the event before the listener. onBufferStart sends true and
        // onBufferEnd sends false, so a listener can track buffering as one flag.
        super.onBufferStart();
        if (null != mPlayerStateListener) {
            mPlayerStateListener.onBuffering(true);
        }
    }

    @Override
    public void onBufferEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56049, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56049, new Class[0], Void.TYPE);
            return;
        }
        super.onBufferEnd();
        if (null != mPlayerStateListener) {
            mPlayerStateListener.onBuffering(false);
        }
    }

    @Override
    public void onError(com.ss.ttvideoengine.utils.Error error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 56050, new Class[]{com.ss.ttvideoengine.utils.Error.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 56050, new Class[]{com.ss.ttvideoengine.utils.Error.class}, Void.TYPE);
            return;
        }
        // error is read only when a listener is set. The listener gets both the engine's error
        // code and its internal code.
        super.onError(error);
        if (null != mPlayerStateListener) {
            mPlayerStateListener.onError(error.code, error.internalCode);
        }
    }

    @Override
    public void onRenderStart(TTVideoEngine engine) {
        if (PatchProxy.isSupport(new Object[]{engine}, this, changeQuickRedirect, false, 56051, new Class[]{TTVideoEngine.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{engine}, this, changeQuickRedirect, false, 56051, new Class[]{TTVideoEngine.class}, Void.TYPE);
            return;
        }
        // The listener is told about render start only after the base class has handled it.
        super.onRenderStart(engine);
        if (null != mPlayerStateListener) {
            mPlayerStateListener.onRenderStart();
        }
    }

    @Override
    public void onPrepared(TTVideoEngine engine) {
        if (PatchProxy.isSupport(new Object[]{engine}, this, changeQuickRedirect, false, 56052, new Class[]{TTVideoEngine.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{engine}, this, changeQuickRedirect, false, 56052, new Class[]{TTVideoEngine.class}, Void.TYPE);
            return;
        }
        super.onPrepared(engine);
        if (null != mPlayerStateListener) {
            mPlayerStateListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(TTVideoEngine engine) {
        if (PatchProxy.isSupport(new Object[]{engine}, this, changeQuickRedirect, false, 56053, new Class[]{TTVideoEngine.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{engine}, this, changeQuickRedirect, false, 56053, new Class[]{TTVideoEngine.class}, Void.TYPE);
            return;
        }
        // With looping on, this runs at the end of each pass, and onLoopPlay counts that pass.
        super.onCompletion(engine);
        onLoopPlay();
    }

    private void onLoopPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56054, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56054, new Class[0], Void.TYPE);
            return;
        }
        // Worked count: after start() sets 0, the first completion stores and reports 1, the next
        // 2, and so on. The value passed includes the pass that just ended.
        int i = mLoopCount + 1;
        mLoopCount = i;
        // The count advances even with no listener registered, so a listener added mid-playback
        // sees the running total.
        if (null != this.mPlayEndListener) {
            mPlayEndListener.onPlayEnd(i);
        }
    }
}
