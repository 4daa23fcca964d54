package com.ss.android.video.core.playersdk.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.video.R;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.playersdk.EndPatchHelper;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;
import com.ss.android.video.problem.VideoProblemActivity;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import java.lang.ref.WeakReference;

/**
 * This class drives a TTVideoEngine and connects its callbacks with the media layout, the
 * statistics and the fullscreen handling. Context, listener and fullscreen owners are held through
 * weak references, so each one is read through get() and may be null.
 */
public class TTVideoController extends IVideoController.Stub implements WeakHandler.IHandler, INewMediaCallback, SeekCompletionListener, VideoEngineListener, VideoInfoListener {
    /**
     * This field is static, so a redirect set here applies to every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean mClickFullScreenBtn = false;
    protected WeakReference<IVideoController.ICloseListener> mCloseListenerRef;
    protected EndPatchHelper mEndPathHelper;
    protected boolean mFullScreen = false;
    protected WeakReference<IDetailPageListener> mDetailPageListener;
    public boolean mIsListPlay;
    protected IVideoController.IGoVideoDetailCallback mGoVideoDetailCallback;
    private boolean mIsFirstShowLast = true;
    private boolean mIsFirstShowNext = true;
    protected INewMediaLayout mMediaLayout;
    protected Article mPlayArticle;
    private IVideoController.IShareListener mShareListener;
    protected NewVideoEventManager mVideoEventManager;
    protected WeakReference<IVideoFullscreen> mVideoFullscreenRef;
    protected WeakReference<Context> mContextRef;
    /**
     * This holds the shared instance, obtained once per controller.
     */
    protected VideoAutoPlayHelperDetail mAutoPlayHelperDetail = VideoAutoPlayHelperDetail.getInst();
    /**
     * The value is -1 while the duration is unknown.
     */
    protected long mDuration = -1L;
    protected String mVideoId;
    protected TTVideoEngine mVideoEngine;
    protected ViewGroup mRootView;
    protected boolean mIsComplete;
    protected boolean mIsAutoPlay;
    protected int mSP;
    protected boolean mIsLiveVideo = false;
    protected long mSeekTo_m;
    protected long mLastSeekPos = 0L;
    protected boolean isSeeking = false;
    protected long mPendingSeekToPosition;

    /**
     * 上报NewCoverShow事件
     */
    @Override
    public void onNewCoverShowEvent() {
        // When a redirect is installed for this method, the call is dispatched there and the body
        // below is skipped. Every method in this class begins with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56125, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56125, new Class[0], Void.TYPE);
            return;
        }

        if (mVideoEventManager != null) {
            mVideoEventManager.onNewCoverShowEvent();
        }
    }

    @Override
    public void onEndPatchEnd(boolean needAutoNext) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (needAutoNext ? 1 : 0))}, this, changeQuickRedirect, false, 56126, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (needAutoNext ? 1 : 0))}, this, changeQuickRedirect, false, 56126, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Ending the end patch stops auto-rotation and leaves fullscreen before the network
        // receiver is unregistered.
        if (mMediaLayout != null) {
            mMediaLayout.disableAutoRotate();
        }
        if (isFullScreen()) {
            exitFullScreen();
        }
        unregisterNetReceiver();
    }

    @Override
    public void handleFullScreenMoreClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56127, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56127, new Class[0], Void.TYPE);
            return;
        }

        if (mShareListener != null) {
            if (mShareListener != null) {
                mShareListener.onFullScreenMoreClick();
            }
        }
    }

    @Override
    public void handleFullScreenShareClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56128, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56128, new Class[0], Void.TYPE);
            return;
        }

        if (mShareListener != null) {
            if (mShareListener != null) {
                mShareListener.onFullScreenShareClick();
            }
        }
    }

    @Override
    public void handleTopMoreClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56129, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56129, new Class[0], Void.TYPE);
            return;
        }

        if (mShareListener != null) {
            if (mShareListener != null) {
                mShareListener.onTopMoreClick();
            }
        }
    }

    @Override
    public void handleCommodityClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56130, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56130, new Class[0], Void.TYPE);
            return;
        }

        // A commodity click only pauses a playing video. A paused or stopped video is left as it
        // is.
        if (isVideoPlaying()) {
            pauseVideo();
        }
    }

    @Override
    public void handlePlayClick(IMediaLayout view, View sourceView) {
        if (PatchProxy.isSupport(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56131, new Class[]{IMediaLayout.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56131, new Class[]{IMediaLayout.class, View.class}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "handlePlayClick", Log.VERBOSE);
        // Nothing happens without an engine or a valid context.
        if (mVideoEngine == null || !isContextValid())
            return;

        // When a go-detail callback is set, the click only opens the detail page. No event is
        // logged and playback does not change.
        if (mGoVideoDetailCallback != null) {
            mGoVideoDetailCallback.goVideoDetail();
            return;
        }
        // The event records the state before this click toggles it.
        if (mVideoEventManager != null) {
            mVideoEventManager.handlePlayClickEvent(isVideoPlaying(),
                    isVideoPaused(), mIsComplete,
                    mIsAutoPlay, getTotalPlayDuration(),
                    getPct());
        }
        if (isVideoPlaying()) {
            if (mMediaLayout != null) {
                mMediaLayout.startPlayPauseAnimation(true);
            }
            pauseVideo();
        } else {
            if (mMediaLayout != null) {
                mMediaLayout.startPlayPauseAnimation(false);
                mMediaLayout.sendDismissToolBarMsg();
            }

            // If the video was neither playing nor paused, it is started afresh through tryPlay. A
            // paused video resumes from where it stopped.
            if (!isVideoPaused()) {

                if (mMediaLayout != null) {
                    mMediaLayout.showMediaPlayer(mRootView);
                }
                tryPlay("", mVideoId, mSP);

                if (mMediaLayout != null) {
                    mMediaLayout.setPlayIcon(false, mIsLiveVideo);
                }

            } else {
                resume();
                if (mMediaLayout != null) {
                    mMediaLayout.setPlayIcon(false, mIsLiveVideo);
                }

            }
        }
    }

    @Override
    public void onStopTrackingTouch(IMediaLayout control, int currentProgress) {
        if (PatchProxy.isSupport(new Object[]{control, currentProgress}, this, changeQuickRedirect, false, 56132, new Class[]{IMediaLayout.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{control, currentProgress}, this, changeQuickRedirect, false, 56132, new Class[]{IMediaLayout.class, int.class}, Void.TYPE);
            return;
        }
        // isSeeking is cleared before the null-engine return so the flag is never left set after a
        // drag.
        isSeeking = false;
        if (mVideoEngine == null) {
            return;
        }
        // This restarts the time update task that onStartTrackingTouch removed when the drag
        // began.
        startUpdateTimeTask();
        if (isVideoPlayComplete()) {
            // 播放完成后拖动进度条，从拖动位置重新播放
            mPendingSeekToPosition = mSeekTo_m;
            if (mMediaLayout != null) {
                mMediaLayout.showMediaPlayer(mRootView);
            }

            tryPlay("", mVideoId, mSP);
            return;
        } else if (currentProgress == 100) {
            //拖到结尾，单独处理
            clearPendingActions();

            abandonAudioFocus(); //释放音频焦点
            // The engine is kept alive when an end patch ad is shown and released only when none
            // is shown.
            if (!checkShowEndPatchAd()) {
                if (mVideoEngine != null) {
                    mVideoEngine.release();
                }
            }
            handlePlayComplete(302);
            unregisterNetReceiver();

        } else {
            seekTo(mSeekTo_m, isOutofBuffer(currentProgress));

        }
        if (mVideoEventManager != null) {
            mVideoEventManager.onStopTrackingTouchEvent(mSeekTo_m, mLastSeekPos, mDuration);
        }
    }

    @Override
    public void onStartTrackingTouch(IMediaLayout control, int currentProgress) {
        if (PatchProxy.isSupport(new Object[]{control, currentProgress}, this, changeQuickRedirect, false, 56133, new Class[]{IMediaLayout.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{control, currentProgress}, this, changeQuickRedirect, false, 56133, new Class[]{IMediaLayout.class, int.class}, Void.TYPE);
            return;
        }
        isSeeking = true;
        removeUpdateTimeTask();

        // This records the position before the drag, so the stop-tracking event can report the old
        // and new positions.
        mLastSeekPos = mSeekTo_m;
        if (mMediaLayout != null) {
            mMediaLayout.removeDismissToolBarMsg();
        }
    }

    @Override
    public void onProgressChanged(IMediaLayout seekBar, int progress, boolean fromUser) {
        if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte((byte) (fromUser ? 1 : 0))}, this, changeQuickRedirect, false, 56134, new Class[]{IMediaLayout.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte((byte) (fromUser ? 1 : 0))}, this, changeQuickRedirect, false, 56134, new Class[]{IMediaLayout.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // The context is read from mContextRef only after isContextValid passes.
        if (!isContextValid()) {
            return;
        }

        Context context = mContextRef.get();

        // The product progress * mDuration is evaluated in long before the float division, so it
        // does not overflow int. With a progress of 500, a video_progress_max of 1000 and an
        // mDuration of 120000, newpos is 60000.
        long newpos = (long) (progress * mDuration * 1.0f / context.getResources().getInteger(R.integer.video_progress_max));
        // mDuration stays -1 until a duration is known, so any progress maps to position 0 until
        // then.
        if (mDuration > 0) {
            mSeekTo_m = (int) newpos;
        } else {
            mSeekTo_m = 0;
        }
        // The time text follows the thumb only for user drags.
        if (mMediaLayout != null && fromUser) {
            mMediaLayout.setTimePlayTv(mSeekTo_m);
        }
        if (!isAd() && !isDirectPlay() && !isLiveVideo()) {
            // The end patch ad is requested at most once per armed flag, because the flag is
            // cleared before the request. It also needs Wi-Fi and a progress at or past 100 times
            // the configured percent.
            if (mEndPathHelper != null && mEndPathHelper.isNeedFetchEndPatchAdInfo() && progress >= 100 * mEndPathHelper.getEndPatchAdVideoPercent() && com.ss.android.common.util.NetworkUtils.isWifi(context)) {
                mEndPathHelper.setNeedFetchEndPatchAdInfo(false);
                requestEndPatchAd();
            }

        }
    }

    @Override
    public void handleFullScreenClick(IMediaLayout view, View sourceView) {
        if (PatchProxy.isSupport(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56135, new Class[]{IMediaLayout.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56135, new Class[]{IMediaLayout.class, View.class}, Void.TYPE);
        } else {
            handleFullScreenClick(view, sourceView, false, false);
        }
    }

    @Override
    public void handleFullScreenClick(IMediaLayout view, View sourceView, boolean reversePlay, boolean fromUser) {
        if (PatchProxy.isSupport(new Object[]{view, sourceView, new Byte((byte) (reversePlay ? 1 : 0)), new Byte((byte) (fromUser ? 1 : 0))}, this, changeQuickRedirect, false, 56136, new Class[]{IMediaLayout.class, View.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, sourceView, new Byte((byte) (reversePlay ? 1 : 0)), new Byte((byte) (fromUser ? 1 : 0))}, this, changeQuickRedirect, false, 56136, new Class[]{IMediaLayout.class, View.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleFullScreenClick: " + reversePlay + " : " + fromUser, Log.VERBOSE);

        if (!isContextValid()) {
            return;
        }

        //不支持横屏
        if (getContext() instanceof VideoProblemActivity) {
            return;
        }
        // The toggle happens before the Activity check below. With a non-Activity context,
        // mFullScreen still flips and listeners are told, but orientation and layout stay
        // unchanged.
        setFullScreen(!mFullScreen);

        IDetailPageListener listener = null;
        if (mDetailPageListener != null) {
            listener = mDetailPageListener.get();
        }
        // The detail page is notified only when playing outside a list.
        if (!mIsListPlay && listener != null) {
            listener.onFullScreen(mFullScreen);
        }

        // This remembers that the fullscreen button itself started the change. requestOrienation
        // clears the flag again for any non-fullscreen orientation.
        if (sourceView != null && sourceView.getId() == R.id.video_full_screen) {
            mClickFullScreenBtn = true;
        }
        // Orientation and window flags need an Activity, so any other context stops here after the
        // state toggle.
        if (!(mContextRef.get() instanceof Activity)) {

            VideoLog.getInstance().onVideoLog("TTVideoController", "context is not activity, not support this function.", Log.VERBOSE);
            return;
        }

        if (mVideoEventManager != null) {
            mVideoEventManager.handleFullScreenClickEvent(mFullScreen, fromUser);
        }
        if (mFullScreen) {

            // reversePlay selects reverse landscape. Otherwise normal landscape is requested.
            requestOrienation(reversePlay ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (mMediaLayout != null) {
                mMediaLayout.enterFullScreen(mRootView);
                mMediaLayout.trySetTitleVisiable(false);
            }
        } else {
            requestOrienation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (mMediaLayout != null) {
                mMediaLayout.exitFullScreen(mRootView);
                // On exit, the title shows only for list play after completion.
                mMediaLayout.trySetTitleVisiable(mIsListPlay && mIsComplete);
            }

        }
        IVideoFullscreen videoFullscreen = null;
        if (mVideoFullscreenRef != null) {
            videoFullscreen = mVideoFullscreenRef.get();
        }
        if (videoFullscreen != null) {
            videoFullscreen.onFullscreen(mFullScreen);
        }
        // Auto-play fullscreen handling applies only outside list play.
        if (mAutoPlayHelperDetail != null && !mIsListPlay) {
            mAutoPlayHelperDetail.handleAutoPlayFullScreenEvents(mContextRef != null ? mContextRef.get() : null, mFullScreen);
        }
    }

    @Override
    public void requestOrienation(int orinatation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orinatation)}, this, changeQuickRedirect, false, 56137, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orinatation)}, this, changeQuickRedirect, false, 56137, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        VideoLog.getInstance().onVideoLog("TTVideoController", "requestOrienation: " + orinatation, Log.VERBOSE);

        if (!isContextValid()) {
            return;
        }

        // Only the two fixed landscape values count as fullscreen. Any other orientation value is
        // treated as leaving fullscreen.
        boolean fullscreen = (orinatation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orinatation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

        if (!fullscreen) {
            mClickFullScreenBtn = false;
        }

        Context context = mContextRef.get();
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        // A portrait-fullscreen article ignores the requested orientation and keeps the activity
        // in portrait. It sets portrait only when portrait is not already requested.
        if (!FeedHelper.isPortraitFullScreen(mPlayArticle, mIsListPlay)) {
            try {
                activity.setRequestedOrientation(orinatation);
            } catch (Throwable e) {
                // 设置方向失败时忽略，防止崩溃
            }
        } else if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            try {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Throwable e) {
                // 设置方向失败时忽略，防止崩溃
            }
        }

        // This hides any volume, brightness or seek overlay shown for the previous orientation.
        if (mMediaLayout != null) {
            mMediaLayout.dismissVolume();
            mMediaLayout.dismissBrightness();
            mMediaLayout.dismissTouchProgress();
        }

        // FLAG_FULLSCREEN is set for landscape. It is cleared for other orientations only when the
        // layout is not animating, so during an animation the flag stays set.
        if (fullscreen) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (mMediaLayout == null || !mMediaLayout.isAnimating()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void handleLastClick(IMediaLayout view, View sourceView) {
        if (PatchProxy.isSupport(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56138, new Class[]{IMediaLayout.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56138, new Class[]{IMediaLayout.class, View.class}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "handlePreviousClick", Log.VERBOSE);

        IDetailPageListener listener = null;
        if (mDetailPageListener != null) {
            listener = mDetailPageListener.get();
        }
        if (listener != null) {
            listener.loadLastVideo();
        }
    }

    @Override
    public void handleNextClick(IMediaLayout view, View sourceView) {
        if (PatchProxy.isSupport(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56139, new Class[]{IMediaLayout.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56139, new Class[]{IMediaLayout.class, View.class}, Void.TYPE);
            return;
        }

        IDetailPageListener listener = null;
        if (mDetailPageListener != null) {
            listener = mDetailPageListener.get();
        }

        if (listener != null) {
            listener.loadNextVideo();
        }
    }

    @Override
    public void handleCloseClick(IMediaLayout view, View sourceView) {
        if (PatchProxy.isSupport(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56140, new Class[]{IMediaLayout.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56140, new Class[]{IMediaLayout.class, View.class}, Void.TYPE);
            return;
        }

        VideoLog.getInstance().onVideoLog("TTVideoController", "handleCloseClick", Log.VERBOSE);
        // In the detail page, close is handed to the close listener. In list play, the player is
        // released in place.
        if (!mIsListPlay) {
            if (mVideoEventManager != null) {
                mVideoEventManager.onEvent("detail_video_close_button");
            }
            IVideoController.ICloseListener listener = null;
            if (mCloseListenerRef != null) {
                listener = mCloseListenerRef.get();
            }
            if (listener != null) {

                listener.onClose(false);
            } else {
                // A missing close listener is only logged, so the click then has no effect.
                Logger.e("TTVideoController", "close listenerRef is null or empty");
            }

        } else {
            if (mMediaLayout != null) {
                mMediaLayout.releaseMediaPlayer();
            }
            releaseMedia();
        }
    }

    @Override
    public void handleLastShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56141, new Class[0], Void.TYPE);
            return;
        }

        // Each button-show statistic is reported once for the life of this controller.
        if (mIsFirstShowLast) {
            mobLastNextShowStatistics("last_button_show");
            mIsFirstShowLast = false;
        }
    }

    @Override
    public void handleNextShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56142, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56142, new Class[0], Void.TYPE);
            return;
        }

        if (mIsFirstShowNext) {
            mobLastNextShowStatistics("next_button_show");
            mIsFirstShowNext = false;
        }
    }

}
