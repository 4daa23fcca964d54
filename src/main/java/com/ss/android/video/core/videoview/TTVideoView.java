/*
 * A RelativeLayout that inflates a core video layout, creates a TTBaseVideoController and gives it
 * that layout's inner video view. It then serves the ITTVideoView calls by forwarding each one to
 * the controller when the controller is non-null. Most methods first ask PatchProxy whether a
 * patch claims them; if one does, the call is dispatched there and the body is skipped. Playback
 * starts through play, with a PlayerEntity built from either a URL or a video id. Window state
 * also drives playback: losing focus pauses the video and records whether it was playing,
 * regaining focus resumes it, and detaching releases the media and clears that record.
 */
package com.ss.android.video.core.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.video.ITTVideoView;
import com.ss.android.article.base.feature.video.base.ITTVideoStatusListener;
import com.ss.android.video.R;
import com.ss.android.video.core.playersdk.videocontroller.base.ITTVideoController;
import com.ss.android.video.core.playersdk.videocontroller.base.TTBaseVideoController;
import com.ss.android.video.core.videoview.base.CoreVideoViewLayout;

public class TTVideoView extends RelativeLayout implements ITTVideoView {

    /**
     * Robust patch hook read by every PatchProxy.isSupport check below; when no patch is installed
     * the check fails and the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned in initVideoController during construction; every forwarding method null-checks it,
     * so a call that finds it null does nothing and isPlaying reports false.
     */
    private TTBaseVideoController mVideoController;
    /**
     * Found by id in the inflated layout; if the layout has no core_video_view it stays null and
     * the controller is never given a video view.
     */
    private CoreVideoViewLayout mCoreVideoView;
    /**
     * Set on focus loss to whether the video was playing, reset when the next focus gain consumes
     * it, and cleared by releaseVideo.
     */
    private boolean mResumeOnFocus;

    public TTVideoView(Context context) {
        this(context, null);
    }

    public TTVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so every instance runs initView during construction.
     */
    public TTVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 56339, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 56339, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Inflating with this view as root attaches the layout's children to it; this must come
        // before findViewById, which searches those children.
        LayoutInflater.from(context).inflate(R.layout.layout_tt_video_view, this);
        mCoreVideoView = findViewById(R.id.core_video_view);
        // The controller has to exist before the check below, otherwise it would never receive the
        // inner video view.
        initVideoController();
        if (mCoreVideoView != null && mVideoController != null) {
            mVideoController.setVideoView(mCoreVideoView.getVideoView());
        }
    }

    public void initVideoController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56340, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56340, new Class[0], Void.TYPE);
            return;
        }
        // Each call assigns a new instance, so later forwarding calls reach the new controller,
        // not one that was set up earlier.
        mVideoController = new TTBaseVideoController();
    }

    /**
     * Gives callers direct access to the controller for operations this view does not forward.
     */
    public ITTVideoController getVideoController() {
        return mVideoController;
    }

    @Override
    public void registerVideoStatusListener(ITTVideoStatusListener videoStatusListener) {
        if (PatchProxy.isSupport(new Object[]{videoStatusListener}, this, changeQuickRedirect, false, 56341, new Class[]{ITTVideoStatusListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoStatusListener}, this, changeQuickRedirect, false, 56341, new Class[]{ITTVideoStatusListener.class}, Void.TYPE);
            return;
        }
        if (mVideoController != null) {
            // The listener goes through a setter, so unregisterVideoStatusListener undoes this by
            // setting null.
            mVideoController.setVideoStatusListener(videoStatusListener);
        }
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56342, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56342, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Answers false instead of failing when there is no controller, so a focus loss then
        // records no pending resume.
        return mVideoController != null ? mVideoController.isVideoPlaying() : false;
    }

    @Override
    public void unregisterVideoStatusListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56343, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56343, new Class[0], Void.TYPE);
            return;
        }
        if (mVideoController != null) {
            mVideoController.setVideoStatusListener(null);
        }
    }

    @Override
    public void setLoop(boolean isLoop) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56344, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56344, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mVideoController != null) {
            mVideoController.setLooping(isLoop);
        }
    }

    @Override
    public void setRotateEnable(boolean isEnable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56345, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56345, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mVideoController != null) {
            mVideoController.setRotateEnabled(isEnable);
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56346, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56346, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mVideoController != null) {
            mVideoController.setIsMute(isMute);
        }
    }

    @Override
    public void retry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56347, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56347, new Class[0], Void.TYPE);
            return;
        }
        if (mVideoController != null) {
            mVideoController.retry();
        }
    }

    @Override
    public void startVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56348, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56348, new Class[0], Void.TYPE);
            return;
        }
        if (mVideoController != null) {
            mVideoController.startVideo();
        }
    }

    @Override
    public void pauseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56349, new Class[0], Void.TYPE);
            return;
        }
        if (mVideoController != null) {
            mVideoController.pauseVideo();
        }
    }

    @Override
    public void releaseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56350, new Class[0], Void.TYPE);
            return;
        }
        if (mVideoController != null) {
            // Cleared so that a later gain of window focus cannot restart media that has just been
            // released.
            mResumeOnFocus = false;
            mVideoController.releaseMedia();
        }
    }

    @Override
    public void playByUrl(String videoUrl) {
        if (PatchProxy.isSupport(new Object[]{videoUrl}, this, changeQuickRedirect, false, 56351, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoUrl}, this, changeQuickRedirect, false, 56351, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Builds an entity that carries only the URL and routes it through play, the one method
        // that hands entities to the controller.
        play(new ITTVideoController.PlayerEntity().setVideoUrl(videoUrl));
    }

    @Override
    public void playByVid(String videoId) {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 56352, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 56352, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Same path as playByUrl, except the entity carries a video id instead of a URL.
        play(new ITTVideoController.PlayerEntity().setVideoId(videoId));
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56353, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56353, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56354, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56354, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Detaching releases the media after the superclass has handled the detach; releaseVideo
        // also clears mResumeOnFocus, so a later focus event does not restart the video.
        releaseVideo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56355, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56355, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus gain calls startVideo only for a video that was playing when focus was lost.
        // Losing focus, for example to a dialog, pauses it.
        if (hasWindowFocus) {
            if (mResumeOnFocus) {
                mResumeOnFocus = false;
                startVideo();
            }
        } else {
            // Captured before pauseVideo runs, so it reflects the state before the pause. Example:
            // while a video plays, a dialog takes focus, the flag becomes true and the video
            // pauses; when the dialog closes, the flag resets and startVideo runs.
            mResumeOnFocus = isPlaying();
            pauseVideo();
        }
    }

    /**
     * Shared entry point for playByUrl and playByVid; it does nothing when there is no controller.
     */
    public void play(ITTVideoController.PlayerEntity entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 56356, new Class[]{ITTVideoController.PlayerEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 56356, new Class[]{ITTVideoController.PlayerEntity.class}, Void.TYPE);
            return;
        }
        if (mVideoController != null) {
            mVideoController.play(entity);
        }
    }

    @Override
    public ViewGroup getView() {
        // Returns this view itself, typed as a ViewGroup for ITTVideoView callers.
        return this;
    }

}
