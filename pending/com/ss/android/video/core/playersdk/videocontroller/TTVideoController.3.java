package com.ss.android.video.core.playersdk.videocontroller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.VideoPrefV2;
import com.ss.android.common.app.IComponent;
import com.ss.android.video.R;
import com.ss.android.video.VideoPlayerStatus;
import com.ss.android.video.common.util.VideoHelper;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.VideoPlayShareData;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.preload.TTVideoPreLoader;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.model.LiveVideoInfo;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;
import com.toutiao.cache.NewsAdapter;
import java.lang.ref.WeakReference;

/**
 * Controller that ties a TTVideoEngine to an INewMediaLayout for both on-demand and live videos,
 * and is the engine's seek, playback and video-info listener. Views, listeners and the context are
 * held weakly, so each use must handle a cleared reference.
 */
public class TTVideoController extends IVideoController.Stub
        implements WeakHandler.IHandler, INewMediaCallback,
        SeekCompletionListener, VideoEngineListener, VideoInfoListener {
    protected WeakReference<IDetailPageListener> mDetailPageListener;
    protected boolean mIsComplete;
    protected INewMediaLayout mMediaLayout;
    protected long mPendingSeekToPosition;
    protected long mPlayClickTime;
    protected VideoInfo mSelectVideoInfo;
    protected TTVideoEngine mVideoEngine;
    protected NewVideoEventManager mVideoEventManager;
    protected String mVideoId;
    protected VideoModel mVideoModel;
    protected WeakReference<IVideoController.IVideoStatusListener> mVideoStatusListener;
    protected int mLastVideoWidth = 0;
    protected int mLastVideoHeight = 0;
    protected boolean mHideToolBar = false;
    protected boolean mIsTheVideoPreCache = false;
    protected boolean mIsLiveVideo = false;
    protected boolean isAdVideoInDetail = false;
    protected WeakReference<Context> mContextRef;
    public boolean mIsListPlay;

    private void playLiveOrMain() {
        if (mVideoModel == null) {
            return;
        }
        if (mIsLiveVideo) {
            if (prepareViewForLiveVideo(mVideoModel)) {
                // mLiveVideo1 is preferred and mLiveVideo2 is the fallback. Nothing plays if both
                // are null.
                if (mVideoModel.liveVideoRef != null) {
                    LiveVideoInfo info;
                    if (mVideoModel.liveVideoRef.mLiveVideo1 != null) {
                        info = mVideoModel.liveVideoRef.mLiveVideo1;

                    }
                    else
                    {
                        info = mVideoModel.liveVideoRef.mLiveVideo2;
                    }
                    if (info != null) {
                        playVideo(info.mMainUrl);
                    }
                }
            }
        } else {
            VideoRef videoRef = mVideoModel.videoRef;
            if (videoRef != null) {
                // No URL is passed for on-demand video, and playback only starts when a clarity
                // could be resolved.
                if (prepareViewForMainVideo() != null) {
                    playVideo(null);
                }
            }
        }
    }

    private VideoInfo prepareViewForMainVideo() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "prepareViewForMainVideo", 2);
        if (mVideoModel == null) {
            return null;
        }

        updateWatermarkVisibility();

        VideoRef videoRef = mVideoModel.videoRef;
        // 如果共享数据中指定了清晰度，那么使用这个设定去选中清晰度
        VideoPlayShareData shareData = VideoPlayShareData.getInst();
        if (shareData.mSelectedVideoInfo != null) {
            mSelectVideoInfo = shareData.mSelectedVideoInfo;
            // The shared clarity choice is consumed once. Clearing it here keeps a later prepare
            // from reapplying it to another video.
            VideoPlayShareData.clearsInst();
        }
        VideoInfo spvVideoInfo = getSelectedVideoInfo(videoRef);
        VideoInfo autoVideoInfo = null;
        if (!TextUtils.isEmpty(videoRef.mAutoDefinition)) {
            autoVideoInfo = VideoHelper.getAutoClarityVideoInfo(videoRef, videoRef.mAutoDefinition);
        }
        // 选中的是智能清晰度时，使用它作为自动清晰度
        if (spvVideoInfo != null) {
            if (spvVideoInfo.isAutoDefinition) {
                autoVideoInfo = spvVideoInfo;
            }
        }
        if (spvVideoInfo != null) {
            if (mMediaLayout != null) {
                VideoInfo videoInfo1 = null;
                VideoInfo videoInfo2 = null;
                VideoInfo videoInfo3 = null;
                if(videoRef.mVideoList != null && videoRef.mVideoList.size()>0){
                    videoInfo1 = videoRef.mVideoList.get(0);
                }
                if(videoRef.mVideoList != null && videoRef.mVideoList.size()>1){
                    videoInfo2 = videoRef.mVideoList.get(1);
                }
                if(videoRef.mVideoList != null && videoRef.mVideoList.size()>2){
                    videoInfo3 = videoRef.mVideoList.get(2);
                }
                // The list entries are passed in reverse order, third, second, then first. Missing
                // entries are passed as null, so a list of two gives (null, second, first).
                mMediaLayout.restoreClaritySelectByCache(spvVideoInfo, autoVideoInfo, videoInfo3, videoInfo2, videoInfo1);
                mMediaLayout.setSelectClarityItem(spvVideoInfo, null, false);
                mMediaLayout.setVideoSize(spvVideoInfo.mVWidth, spvVideoInfo.mVHeight);
            }

            mLastVideoWidth = spvVideoInfo.mVWidth;
            mLastVideoHeight = spvVideoInfo.mVHeight;
            if (mVideoEngine != null) {
                // The engine resolution follows the chosen clarity, so it must be set before
                // playVideo starts the engine.
                int resolution = VideoUtils.getResolution(spvVideoInfo.mDefinition);
                mVideoEngine.configResolution(resolution);
            }
            // The saved position becomes a pending seek only when a clarity was resolved and
            // position keeping is on. Otherwise mPendingSeekToPosition keeps its earlier value.
            if (AppData.inst().isVideoKeepPosEnabled()) {
                Pair videoPosPair = VideoPrefV2.tryGetVideoPos(mVideoId);
                if (videoPosPair != null) {
                    mPendingSeekToPosition = (Long) videoPosPair.first;
                }
            }
        }
        return spvVideoInfo;
    }

    private boolean prepareViewForLiveVideo(VideoModel videoModel) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "prepareViewForLiveVideo", 2);
        Context context = mContextRef.get();
        // A cleared context reference fails this check too, so live preparation stops without
        // touching the layout.
        if (!(context instanceof IComponent)) {
            return false;
        }

        if (!(mIsLiveVideo && !((IComponent)context).isDestroyed())) {
            return false;
        }

        if (videoModel == null || videoModel.liveVideoRef == null
                || (videoModel.liveVideoRef.mLiveVideo1 == null &&
                        videoModel.liveVideoRef.mLiveVideo2 == null)) {
            if (mMediaLayout != null) {
                mMediaLayout.showLiveError(context
                        .getResources().getString(R.string.live_video_error_unknow), !mIsListPlay);
            }

            return false;
        }

        // Each known status shows its own message, logs a distinct event code and returns false.
        // Only a status outside 0, 1 and 2 lets live playback go on.
        if (videoModel.liveVideoRef.mLiveStatus == 2) {
            if (mMediaLayout != null) {
                mMediaLayout.showLiveError(context
                        .getResources().getString(R.string.live_video_error_wait), !mIsListPlay);
            }
            if (mVideoEventManager != null) {
                mVideoEventManager.playLiveVideoEvent(1);
            }
        } else if (videoModel.liveVideoRef.mLiveStatus == 0) {
            if (mMediaLayout != null) {
                mMediaLayout.showLiveError(context
                        .getResources().getString(R.string.live_video_error_unknow), !mIsListPlay);
            }
            if (mVideoEventManager != null) {
                mVideoEventManager.playLiveVideoEvent(2);
            }
        } else if (videoModel.liveVideoRef.mLiveStatus == 1) {
            if (mMediaLayout != null) {
                mMediaLayout.showLiveError(context
                        .getResources().getString(R.string.live_video_error_end), !mIsListPlay);
            }
            if (mVideoEventManager != null) {
                mVideoEventManager.playLiveVideoEvent(3);
            }
        } else {
            if (mMediaLayout != null) {
                mMediaLayout.setVideoSize(mLastVideoWidth, mLastVideoHeight);
                mMediaLayout.setIsLiveVideo(true);
            }
            // Live playback must not go through the local proxy, and tryUseProxy checks this flag.
            mIsTheVideoPreCache = false;
            return true;
        }
        return false;
    }

    public String tryUseProxy(String videoUrl) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "tryUseProxy: " + videoUrl, 2);
        // 预缓存视频走本地代理逻辑(直播不走本地代理)
        if (TTUtils.isHttpUrl(videoUrl) && mIsTheVideoPreCache
                && AppData.inst().isUseVideoCache() && !mIsLiveVideo) {
            String uniKey = mVideoId;
            String largeQsUrl = null;
            String backupUrl1 = null;
            String backupUrl2 = null;

            VideoModel videoModel = getVideoModel();
            if (videoModel != null && videoModel.videoRef != null) {
                VideoInfo videoInfo = getSelectedVideoInfo(videoModel.videoRef);

                if (videoInfo != null) {
                    backupUrl1 = VideoUtils.getVideoSource(videoInfo.mBackupUrl1);
                    backupUrl2 = VideoUtils.getVideoSource(videoInfo.mBackupUrl2);
                    // The third backup URL is handed to the proxy as the large-quality source.
                    largeQsUrl = VideoUtils.getVideoSource(videoInfo.mBackupUrl3);
                    String definitionStr = VideoUtils.definitionToString(videoInfo.mDefinition,
                            videoInfo.isAutoDefinition);
                    if (!TextUtils.isEmpty(definitionStr)) {
                        // Appending the definition keeps clarities apart in the cache. If the id
                        // is "abc" and definitionToString gives "hd", the key is "abchd".
                        uniKey = uniKey + definitionStr;
                    }
                }
            }

            String playUrl = NewsAdapter.getInstance().getProxyUrl(uniKey, videoUrl, backupUrl1,
                    backupUrl2, largeQsUrl);
            // Caching starts only when the proxy returned a loopback address. Any other result is
            // played directly without caching.
            if (playUrl.startsWith("http://127.0.0.1")) {
                NewsAdapter.getInstance().startCache(uniKey, videoUrl, backupUrl1,
                        backupUrl2, largeQsUrl);
            }
            return playUrl;
        }
        return videoUrl;
    }

    @Override
    public void onCompletion(boolean reachTheEnd) {
        if (mMediaLayout != null) {
            mMediaLayout.setKeepScreenOnIfNeed(true);
            mMediaLayout.dismissLoading();
            mMediaLayout.sendDismissToolBarMsg();
        }
    }

    @Override
    public void releaseMedia() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "releaseVideo", 2);
        releaseMedia(false, false);
    }

    @Override
    public boolean isVideoPlaying() {
        // All three state checks return false when there is no engine.
        return mVideoEngine != null && mVideoEngine.getPlaybackState() == 1;
    }

    @Override
    public boolean isVideoPaused() {
        return mVideoEngine != null && mVideoEngine.getPlaybackState() == 2;
    }

    @Override
    public boolean isVideoStopped() {
        return mVideoEngine != null && mVideoEngine.getPlaybackState() == 0;
    }

    @Override
    public Object getPreLoadItem(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        // When preloading is off or its library is not loaded, the lookup uses task id 0.
        long taskId = 0l;
        if (TTVideoPreLoader.getInstance().isPreLoadEnabled() && TTVideoPreLoader.getInstance().checkSoLoaded()) {
            taskId = TTVideoPreLoader.getInstance().getTaskId(vid,
                    AppData.inst().getAppSettings().getPreLoadResolution());
        }
        TTAVPreloaderItem item = TTVideoPreLoader.getInstance().getPreLoaderItem(taskId);
        if (item != null) {
            // Each item handed out raises the file's reference count, so callers take on one
            // reference per call.
            TTVideoPreLoader.getInstance().increaseFileCite(taskId);
        }
        return item;
    }

    public void onPaused(boolean needAbandonAudioFocus) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onPaused", 2);

        VideoPlayerStatus.getInstance().setPlaying(false);
        if (mVideoStatusListener != null) {
            IVideoController.IVideoStatusListener videoStatusListener = mVideoStatusListener.get();
            if (videoStatusListener != null) {
                videoStatusListener.onPause();
            }
        }

        // Pausing drops the network receiver and any queued actions. Audio focus is abandoned only
        // when requested.
        unregisterNetReceiver();
        clearPendingActions();
        if (needAbandonAudioFocus) {
            abandonAudioFocusDelay();
        }

        if (mMediaLayout != null) {
            mMediaLayout.setKeepScreenOnIfNeed(false);
            mMediaLayout.removeDismissToolBarMsg();
            // The play icon is shown when the toolbar is visible, and also for patch videos and ad
            // videos in detail even when the toolbar is hidden.
            if (!mHideToolBar) {
                mMediaLayout.showToolBar(true, false,
                        !isPatchVideo() && mHideToolBar);
                mMediaLayout.setPlayIcon(true, false);
            } else if (isPatchVideo()) {
                mMediaLayout.setPlayIcon(true, false);
            } else if (isAdVideoInDetail) {
                mMediaLayout.setPlayIcon(true, false);
            }
        }
    }

    public void onStarted() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onStarted", 2);
        // Resetting the click time ensures the load event is reported once per click, not on every
        // start.
        if (mPlayClickTime > 0) {
            mVideoEventManager.onCallbackOnLoadEvent(mPlayClickTime);
            mPlayClickTime = 0;
        }
        sendVideoTrackUrlIfNeed();
        if (mMediaLayout != null) {
            mMediaLayout.setKeepScreenOnIfNeed(true);
            mMediaLayout.dismissLoading();
            mMediaLayout.dismissLoadingCover();
            mMediaLayout.sendDismissToolBarMsg();
        }
    }

    public boolean onPlayUrlSuccess(VideoModel videoModel) {
        if (mIsLiveVideo) {
            prepareViewForLiveVideo(mVideoModel);
            if (mVideoModel.liveVideoRef != null) {
                LiveVideoInfo info;
                if (mVideoModel.liveVideoRef.mLiveVideo1 != null) {
                    info = mVideoModel.liveVideoRef.mLiveVideo1;

                }
                else
                {
                    info = mVideoModel.liveVideoRef.mLiveVideo2;
                }
                if (info != null) {
                    playVideo(info.mMainUrl);
                }
            }
        } else {
            // Completion is cleared before the view is prepared, so the new URL counts as a fresh
            // play.
            if (mVideoModel.videoRef != null) {
                mIsComplete = false;
                prepareViewForMainVideo();
                if (mMediaLayout != null) {
                    mMediaLayout.setPlayerSurfaceViewSize(!mHideToolBar);
                }
            }
        }
        IDetailPageListener listener = mDetailPageListener != null ?
                mDetailPageListener.get() : null;
        // Finished and error flags on the detail page are reset only outside list play.
        if (!mIsListPlay && null != listener) {
            listener.setIsPlayFinished(false);
            listener.setIsPlayError(false);
        }
        // The result tells the caller whether the model was handled as live video.
        return mIsLiveVideo;
    }

    public void onPlayUrlError(int errorCode) {
        // Live errors are shown inline, while on-demand errors replace loading and the toolbar
        // with a retry view. The toast follows in both cases whenever the context is still alive.
        if (isLiveVideo()) {
            if (mContextRef != null && mContextRef.get() != null) {
                if (mMediaLayout != null) {
                    mMediaLayout.showLiveError(mContextRef.get()
                            .getResources().getString(R.string.live_video_error_unknow), !mIsListPlay);
                }
            }
        } else {
            if (mMediaLayout != null) {
                mMediaLayout.dismissLoading();
                mMediaLayout.dismissToolBar();
                mMediaLayout.showRetry();
            }
        }
        if (mContextRef != null && mContextRef.get() != null) {
            UIUtils.displayToastWithIcon(mContextRef.get(), R.drawable.close_popup_textpage,
                    mContextRef.get().getString(R.string.video_fetch_url_fail));
        }
    }
}
