package com.ss.android.video.core.playersdk.videocontroller;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.polaris.adapter.PolarisDependManager;
import com.ss.android.video.R;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.playersdk.cache.VideoModelCacheController;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.model.VideoModel;
import java.lang.ref.WeakReference;
import org.json.JSONObject;

/**
 * Drives one TTVideoEngine for a media layout. It attaches surfaces, maps engine callbacks onto
 * layout UI, and reports errors and status exceptions to the detail, close and fullscreen
 * listeners. Those listeners are held weakly.
 */
public class TTVideoController extends IVideoController.Stub
        implements WeakHandler.IHandler, INewMediaCallback, SeekCompletionListener,
        VideoEngineListener, VideoInfoListener {

    /**
     * The delayed UI tasks in onPrepared are posted through this WeakHandler.
     */
    protected final WeakHandler mHandler = new WeakHandler(this);
    public boolean mIsListPlay;
    protected ViewGroup mRootView;
    protected WeakReference<Context> mContextRef;
    protected TTVideoEngine mVideoEngine;
    protected VideoModel mVideoModel;
    protected NewVideoEventManager mVideoEventManager;
    protected String mVideoId;
    boolean isPlayingEndPatchVideo;
    protected boolean mIsComplete;
    protected INewMediaLayout mMediaLayout;
    protected boolean mFullScreen = false;
    protected WeakReference<IDetailPageListener> mDetailPageListener;
    protected WeakReference<IVideoController.ICloseListener> mCloseListenerRef;
    protected WeakReference<IVideoFullscreen> mVideoFullscreenRef;
    protected long mAutoPlayGroupIdInFeed = 0;
    protected boolean mNeedReset = false;
    protected boolean mHasSetDisplay = false;
    protected boolean mSupportRenderInfo = false;
    protected boolean mIsTheVideoPreCache = false;
    protected long clarityChangeTime;
    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;
    private boolean isPlayingLocalVideo;

    @Override
    public void surfaceChanged(IMediaLayout holder, SurfaceHolder surfaceHolder, int format,
                               int width, int height) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "surfaceChanged, format = " + format + ", width = " + width + ", height = " + height, 2);
    }

    @Override
    public void surfaceDestroyed(IMediaLayout holder, SurfaceHolder surfaceHolder) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "surfaceDestroyed", 2);
        // Clearing the flag lets the next surfaceTextureCreated attach a new display.
        mHasSetDisplay = false;
        mSurfaceHolder = null;
        if (mVideoEngine != null) {
            mVideoEngine.setSurfaceHolder(null);
        }
    }

    @Override
    public void surfaceTextureCreated(IMediaLayout holder, SurfaceTexture texture) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "surfaceTextureCreated", 2);
        // Only one display is attached at a time. The flag is cleared when either kind of surface
        // is destroyed, so a repeated create callback does not wrap the texture in a second
        // Surface.
        if (mHasSetDisplay) {
            return;
        }
        if (mVideoEngine != null && isContextValid()) {
            // The Surface wraps the texture for the engine and stays owned here until
            // surfaceTextureDestroyed releases it.
            mSurface = new Surface(texture);
            mVideoEngine.setSurface(mSurface);
            mHasSetDisplay = true;
            // The engine now renders to the texture surface, so the holder reference is dropped.
            mSurfaceHolder = null;
            Logger.d("TTVideoController", "surfaceTextureCreated try execPendingActionsWithSurface");
            if (texture != null) {
                execPendingActionsWithSurface();
            }
            // When a reset is pending, the newly attached surface is shown paused instead of left
            // to play.
            if (mNeedReset) {
                pauseVideo();
            }
        }
    }

    @Override
    public void surfaceTextureDestroyed(IMediaLayout holder, SurfaceTexture surfaceTexture) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "surfaceTextureDestroyed", 2);
        mHasSetDisplay = false;
        // The engine is detached before the Surface is released so it never holds a released
        // Surface.
        if (mVideoEngine != null) {
            mVideoEngine.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
    }

    @Override
    public boolean onFetchedVideoInfo(VideoModel videoModel) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onFetchedVideoInfo", 2);
        // A null model keeps the previous mVideoModel for the no-wifi check below.
        if (videoModel != null) {
            mVideoModel = videoModel;
        }
        if (isPlayingLocalVideo() || showNoWifiTip(1, mVideoModel)) {
            // On a detail controller whose no-wifi cover is still showing, playback is not started
            // from this callback.
            if (this instanceof IDetailVideoController && mMediaLayout != null && mMediaLayout.isNoWifiCoverShowing()){
                return true;
            }
            return onPlayUrlSuccess(videoModel);
        } else {
            return true;
        }
    }

    @Override
    public void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
        // The progress timer runs only in state 1, and every other state stops it.
        if (playbackState == 1) {
            startUpdateTimeTask();
        } else {
            removeUpdateTimeTask();
        }
    }

    @Override
    public void onLoadStateChanged(TTVideoEngine engine, int loadState) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onLoadStateChanged loadState:" + loadState, 2);
        if (loadState == 2) {
            onBufferingStart();
        } else if (loadState == 1) {
            onBufferingEnd();
        } else if (loadState == 3) {
            VideoLog.getInstance().onVideoLog("TTVideoController", "onBuffering error", 2);
        }
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onVideoSizeChanged width:" + width + " height:" + height, 2);
    }

    @Override
    public void onBufferingUpdate(TTVideoEngine engine, int percent) {
        if (mMediaLayout != null) {
            mMediaLayout.setSeekSecondaryProgress(percent);
        }
        sendVideoTrackUrlIfNeed();
    }

    @Override
    public void onPrepared(TTVideoEngine engine) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onPrepared", 2);
        // Without render info, the loading UI is cleared 1000 ms after prepare.
        if (!mSupportRenderInfo) {
            if (mMediaLayout != null) {
                mMediaLayout.sendDismissToolBarMsg();
            }
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The layout is checked again because it can be cleared during the delay.
                        if (mMediaLayout != null) {
                            mMediaLayout.dismissLoadingCover();
                            mMediaLayout.dismissLoading();
                        }
                    }
                }, 1000);
            }
        }
        Article article = getArticle();
        if (article != null) {
            PolarisDependManager.inst().videoAwardTimeRecordStart(article.getGroupId());
        }
    }

    @Override
    public void onRenderStart(TTVideoEngine engine) {
        onStarted();
        if (mMediaLayout != null && isPlayingEndPatchVideo) {
            mMediaLayout.onEndPatchRenderStart();
        }
    }

    @Override
    public void onCompletion(TTVideoEngine engine) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onCompleted", 2);
        // Completion handling runs with 302 before the network receiver is unregistered and error
        // info is read.
        handlePlayComplete(302);
        unregisterNetReceiver();
        JSONObject errorInfo = mVideoEngine.getPlayErrorInfo();
        if (errorInfo != null) {
            MonitorToutiao.monitorLogSend("error_crash", errorInfo);
        }
    }

    @Override
    public void onError(com.ss.ttvideoengine.utils.Error error) {
        // This is reset even for a null error, so an end-patch flag never survives a failed
        // callback.
        isPlayingEndPatchVideo = false;
        if (error == null) {
            return;
        }
        abandonAudioFocus();

        int errorCode = error.code;
        VideoLog.getInstance().onVideoLog("TTVideoController", "onError " + errorCode + " " + error.description, 2);
        IDetailPageListener detailPageListener = mDetailPageListener == null ? null : mDetailPageListener.get();
        if (!mIsListPlay) {
            if (detailPageListener != null) {
                detailPageListener.setIsPlayError(true);
            }
        }
        // Type 1000 goes only to the play-url error path. The cleanup below, including the
        // clarityChangeTime reset, is skipped for it.
        if (error.getType() == 1000) {
            onPlayUrlError(0);
        } else {
            if (!StringUtils.isEmpty(mVideoId) && mIsTheVideoPreCache) {
                // The precache mark is cleared first, so the fail flag is set at most once per
                // marked video.
                mIsTheVideoPreCache = false;
                VideoModelCacheController.getInstance().setPlayFailFlag(mVideoId);
            }
            if (mMediaLayout != null) {
                mMediaLayout.setKeepScreenOnIfNeed(false);
            }
            if (isPatchVideo()) {
                handlePatchVideoError();
            } else {
                if (isLiveVideo()) {
                    if (mContextRef != null && mContextRef.get() != null && mMediaLayout != null) {
                        mMediaLayout.showLiveError((mContextRef.get().getResources().getString(R.string.live_video_error_unknow)), !mIsListPlay);
                    }
                } else {
                    if (mMediaLayout != null) {
                        mMediaLayout.dismissLoading();
                        mMediaLayout.dismissToolBar();
                        mMediaLayout.showRetry();
                    }
                }
                // Clear the pending feed auto-play group when the failed video was the filtered one
                if (((!mIsListPlay) || (!isDirectPlay()))) {
                    if (isFilterVideoPlayAndVideoOver() && mAutoPlayGroupIdInFeed != 0)
                        mAutoPlayGroupIdInFeed = 0;
                }
            }
            isPlayingEndPatchVideo = false;
            clarityChangeTime = 0;
        }
    }

    @Override
    public void onVideoStatusException(int videoState) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onVideoStatusException" + videoState, 2);
        IVideoController.ICloseListener closeListener;
        // Codes 3, 4, 20, 30 and 1000 share the transcode message. Codes 40 and 1002 share the
        // deleted message. Every other code is ignored.
        switch (videoState) {
            case 3:
            case 4:
            case 20:
            case 30:
            case 1000:
                // The application context is used, so the toast does not depend on mContextRef
                // still holding a context.
                ToastUtils.showToast(AbsApplication.getInst(), AbsApplication.getInst().getResources().getString(R.string.video_exception_transcode));
                closeListener = mCloseListenerRef == null ? null : mCloseListenerRef.get();
                if (closeListener != null) {
                    // The close listener is told before releaseMedia tears the player down.
                    closeListener.onClose(false);
                }
                releaseMedia();
                break;
            case 40:
            case 1002:
                ToastUtils.showToast(AbsApplication.getInst(), AbsApplication.getInst().getResources().getString(R.string.video_exception_deleted));
                closeListener = mCloseListenerRef == null ? null : mCloseListenerRef.get();
                if (closeListener != null) {
                    closeListener.onClose(false);
                }
                releaseMedia();
                break;
            default:
                break;
        }
    }

    public void playStart() {
        execAction(new Runnable() {
            @Override
            public void run() {
                startVideo();
            }
        });
    }

    private void handleAutoRePlay() {
        playStart();
        // The complete flag is cleared after the replay is requested. The replay event is then
        // reported.
        mIsComplete = false;
        if (mVideoEventManager != null) {
            mVideoEventManager.handleAutoRePlayStartEvent();
        }
    }

    private void handleExitFullScreenAction() {
        // The state is updated first because the listeners below are passed mFullScreen.
        setFullScreen(false);
        IDetailPageListener detailPageListener = mDetailPageListener == null ? null : mDetailPageListener.get();
        if (!mIsListPlay && detailPageListener != null) {
            detailPageListener.onFullScreen(mFullScreen);
        }
        if (mMediaLayout != null) {
            mMediaLayout.exitFullScreen(mRootView);
        }
        // Orientation 1 is requested after the layout leaves fullscreen.
        requestOrienation(1);

        IVideoFullscreen iVideoFullscreen = mVideoFullscreenRef == null ? null
                : mVideoFullscreenRef.get();
        if (iVideoFullscreen != null) {
            iVideoFullscreen.onFullscreen(mFullScreen);
        }
        if (mVideoEventManager != null) {
            // The event name depends on whether this is list or detail playback.
            mVideoEventManager.onEvent(mIsListPlay ? "feed_fullscreen_exit_normal" : "detail_fullscreen_exit_normal");
        }
    }
}
