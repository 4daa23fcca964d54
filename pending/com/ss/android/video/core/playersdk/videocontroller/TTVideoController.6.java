package com.ss.android.video.core.playersdk.videocontroller;
import android.content.Context;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.TrackUrlInfo;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.feature.video.VideoPrefV2;
import com.ss.android.article.base.feature.video.auto.IVideoAutoPlayFeed;
import com.ss.android.article.base.utils.BannerUtils;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.video.R;
import com.ss.android.video.VideoPlayerStatus;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.preload.TTVideoPreLoader;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.statistics.GuideAmountEventManager;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import java.lang.ref.WeakReference;

/**
 * Playback controller built on TTVideoEngine. It receives engine, seek and info callbacks and
 * drives the media layout, gestures, end-of-play UI and event reporting.
 */
public class TTVideoController extends IVideoController.Stub implements WeakHandler.IHandler, INewMediaCallback, SeekCompletionListener, VideoEngineListener, VideoInfoListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean mIsListPlay;
    protected boolean mIsAutoPlay;
    protected boolean mFullScreen = false;
    protected boolean mIsComplete;
    protected boolean mHasEnterDetail = false;
    /**
     * Listeners, page and context are held weakly. get() may return null, so every use checks it.
     */
    protected WeakReference<IVideoController.IVideoStatusListener> mVideoStatusListener;
    protected WeakReference<IVideoController.IThirdPartnerListner> mThirdPartnerListner;
    protected INewMediaLayout mMediaLayout;
    protected WeakReference<Context> mContextRef;
    protected long mSeekTo_m;
    protected Article mPlayArticle;
    protected WeakReference<IDetailPageListener> mDetailPageListener;
    protected static final int START_VIDEO = 1023;
    protected TrackUrlInfo mTrackUrlInfo;
    protected long clarityChangeTime;
    boolean isPlayingEndPatchVideo;
    protected long mAdId;
    protected boolean mIsAutoRePlay;
    private long mMainVideoDuration;
    protected ThirdVideoPartnerData mThirdVideoPartnerData;
    protected TTVideoEngine mVideoEngine;
    protected NewVideoEventManager mVideoEventManager;
    protected String mVideoId;
    /**
     * 0 means no feed autoplay group; handlePlayComplete resets it to 0.
     */
    protected long mAutoPlayGroupIdInFeed = 0L;
    protected boolean mHideToolBar = false;
    /**
     * Both stay -1 until set. handleTouchUp treats any duration <= 0 as unknown and skips seeking.
     */
    protected long mCurrent = -1L;
    protected long mDuration = -1L;
    protected boolean mIsLiveVideo = false;
    protected boolean mIsDirectPlayInFeed = false;
    protected VideoAutoPlayHelperDetail mAutoPlayHelperDetail = VideoAutoPlayHelperDetail.getInst();
    protected IVideoAutoPlayFeed mVideoAutoPlay;

    /**
     * Reports the play-complete event, then sets guide params from the same manager. A null
     * manager skips both.
     */
    private void handleCompleteEvent(boolean isPlayComplete) {
        // When PatchProxy reports a replacement for this method id, the body is skipped and the
        // call goes to accessDispatch instead.
        if (!PatchProxy.isSupport(new Object[]{new Byte(isPlayComplete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56117, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            if (this.mVideoEventManager != null) {
                long fromGid = 0;
                // fromGid is taken only from detail controllers; others report 0.
                if (this instanceof IDetailVideoController) {
                    fromGid = ((IDetailVideoController) this).getFromGid();
                }
                this.mVideoEventManager.handlePlayCompleteEvent(isPlayComplete, this.mIsDirectPlayInFeed, this.mIsAutoPlay, getTotalPlayDuration(), getPct(), isPatchVideo(), isMidPatch() ? 1 : 2, null, null, this.mHasEnterDetail, isFilterVideoPlayAndVideoOver(), this.mAutoPlayHelperDetail, this.mAutoPlayGroupIdInFeed, false, this.mTrackUrlInfo, getClarityCount(), getCurrentDefinition(), this.clarityChangeTime, this.mDuration, fromGid);
            }
            if (this.mVideoEventManager != null) {
                GuideAmountEventManager.setParams(this.mVideoEventManager.getEnterFromV3(), getCategoryName(), getGroupId(), this.mIsListPlay);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlayComplete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56117, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * Handles end of playback: updates state and listeners, chooses full-screen and autoplay
     * behaviour, shows end covers or ads, and reports the event. Order matters where noted.
     */
    public void handlePlayComplete(int hashCode) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(hashCode)}, this, changeQuickRedirect, false, 56118, new Class[]{Integer.TYPE}, Void.TYPE)) {
            IDetailPageListener detailListener;
            VideoLog.getInstance().onVideoLog("TTVideoController", "handlePlayCompleteEvent", 2);
            VideoPlayerStatus.getInstance().setPlaying(false);
            if (this.mMediaLayout != null) {
                this.mMediaLayout.setKeepScreenOnIfNeed(false);
            }
            if (this.mVideoStatusListener != null) {
                IVideoController.IVideoStatusListener videoStatusListener = this.mVideoStatusListener.get();
                if (videoStatusListener != null) {
                    videoStatusListener.onPlayComplete();
                }
            }
            // Runs before the context checks, so it happens even when the page is gone.
            VideoPrefV2.popVideoPos(this.mVideoId);
            if (this.mDetailPageListener == null) {
                detailListener = null;
            } else {
                detailListener = this.mDetailPageListener.get();
            }
            // The finished flag is set only for detail play, never for list play.
            if (!(this.mIsListPlay || detailListener == null)) {
                detailListener.setIsPlayFinished(true);
            }
            // All UI work below needs a live context that is a non-destroyed IComponent plus a
            // layout. Without them only the status, listener, saved-position and detail-flag steps
            // above run, and mIsComplete stays unchanged.
            if (isContextValid()) {
                Context context = (Context) this.mContextRef.get();
                if (!(!(context instanceof IComponent) || this.mMediaLayout == null || ((IComponent) context).isDestroyed())) {
                    CellRef feedNextItemRef;
                    if (this instanceof IDetailVideoController) {
                        IDetailPageListener iDetailPageListener2;
                        if (this.mDetailPageListener == null) {
                            iDetailPageListener2 = null;
                        } else {
                            iDetailPageListener2 = this.mDetailPageListener.get();
                        }
                        if (iDetailPageListener2 != null) {
                            iDetailPageListener2.setFromGid();
                        }
                    }
                    if (this.mVideoAutoPlay == null) {
                        feedNextItemRef = null;
                    } else {
                        feedNextItemRef = this.mVideoAutoPlay.getNextCellRef();
                    }
                    if (this.mMediaLayout != null) {
                        this.mMediaLayout.setArticle(this.mPlayArticle);
                    }
                    // The else branch runs only for full-screen detail play of a non-live video
                    // with no next video, and only when the helper exists and allows autoplay.
                    // Every other case goes through the exit-full-screen logic below.
                    if (this.mIsListPlay || this.mIsLiveVideo || hasNextVideo() || this.mAutoPlayHelperDetail == null || !this.mAutoPlayHelperDetail.checkIfCanAutoPlay(this.mFullScreen, isAd(), this.mThirdVideoPartnerData) || !this.mFullScreen) {
                        // Clearing the next item here makes the check below exit full screen when
                        // the AB setting turns off full-screen autoplay-next.
                        if (this.mFullScreen && !AppData.inst().getAbSettings().isFullScreenAutoPlayNext()) {
                            feedNextItemRef = null;
                        }
                        if (this.mFullScreen && (!hasNextVideo() || this.mThirdVideoPartnerData != null) && !shouldShowEndPatchAD()) {
                            // Full screen is kept, with only the gesture overlays cleared, when
                            // both autoplay-next settings are on for list play and a non-ad next
                            // item exists.
                            if (AppData.inst().getAbSettings().isFullScreenAutoPlayNext() && AppData.inst().getAbSettings().isListAutoPlayNext() && this.mIsListPlay && feedNextItemRef != null && !isAd()) {
                                if (this.mMediaLayout != null) {
                                    this.mMediaLayout.dismissVolume();
                                    this.mMediaLayout.dismissBrightness();
                                    this.mMediaLayout.dismissTouchProgress();
                                }
                            } else {
                                handleExitFullScreenAction();
                            }
                        }
                    } else {
                        this.mAutoPlayHelperDetail.ensureDetailFullScreenAutoPlayEnd(this.mMediaLayout, false);
                    }
                    if (this.mMediaLayout != null) {
                        this.mMediaLayout.setPlayIcon(!this.mIsAutoRePlay, this.mIsLiveVideo);
                        // Shows the end state: a full progress bar and the main duration shown as
                        // both elapsed and total time.
                        this.mMediaLayout.setSeekProgress(100);
                        this.mMediaLayout.setTimeDesc(this.mMainVideoDuration, this.mMainVideoDuration);
                        this.mMediaLayout.removeDismissToolBarMsg();
                    }
                    if (this.mThirdVideoPartnerData != null && this.mThirdVideoPartnerData.isValid()) {
                        IVideoController.IThirdPartnerListner thirdPartnerListener;
                        if (this.mThirdPartnerListner == null) {
                            thirdPartnerListener = null;
                        } else {
                            thirdPartnerListener = this.mThirdPartnerListner.get();
                        }
                        // Partner banner: an H5 url picks the H5 image. Otherwise the image and
                        // event depend on whether the partner app is installed. Only the H5 event
                        // passes true.
                        if (BannerUtils.isOpenH5(this.mThirdVideoPartnerData.androidH5Url)) {
                            if (this.mMediaLayout != null) {
                                this.mMediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerH5ImgUrl);
                            }
                            if (thirdPartnerListener != null) {
                                thirdPartnerListener.onShowEvent("video_banner_player_show_h5page", true);
                            }
                        } else {
                            boolean isAppInstalled;
                            if (ToolUtils.isInstalledApp(AbsApplication.getInst(), this.mThirdVideoPartnerData.packageName)) {
                                if (this.mMediaLayout != null) {
                                    this.mMediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerOpenImgUrl);
                                }
                                isAppInstalled = true;
                            } else {
                                if (this.mMediaLayout != null) {
                                    INewMediaLayout iNewMediaLayout3 = this.mMediaLayout;
                                    iNewMediaLayout3.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerDownloadImgUrl);
                                }
                                isAppInstalled = false;
                            }
                            if (thirdPartnerListener != null) {
                                thirdPartnerListener.onShowEvent(isAppInstalled ? "player_show_jump" : "player_show_download", false);
                            }
                        }
                        if (this.mMediaLayout != null) {
                            this.mMediaLayout.showToolBar(true, true, false);
                        }
                    } else {
                        if (this.mMediaLayout != null) {
                            this.mMediaLayout.setThirdImageUrl(null);
                            if (this.mHideToolBar) {
                                // Tool bar is shown with !isPatch() as its last flag. On auto
                                // replay without mHideToolBar it stays hidden.
                                this.mMediaLayout.showToolBar(true, false, !isPatch());
                            } else if (!this.mIsAutoRePlay) {
                                this.mMediaLayout.showToolBar(true);
                            }
                        }
                    }
                    if (this.mMediaLayout != null) {
                        this.mMediaLayout.dismissLoading();
                        this.mMediaLayout.trySetTitleVisiable(this.mIsListPlay);
                        if (this.mIsLiveVideo) {
                            // The second argument is true only on the detail page.
                            this.mMediaLayout.showLiveError(context.getResources().getString(R.string.live_video_error_end), !this.mIsListPlay);
                        }
                    }
                    // Must be set before handleCompleteEvent below, which reports this flag, so
                    // this path always reports a finished play.
                    this.mIsComplete = true;
                    long localVideoId = 0;
                    // The task id stays 0 unless preload is enabled and its library is loaded.
                    // decreaseFileCite is called only for a positive id.
                    if (TTVideoPreLoader.getInstance().isPreLoadEnabled() && TTVideoPreLoader.getInstance().isSoLoaded()) {
                        localVideoId = TTVideoPreLoader.getInstance().getTaskId(this.mVideoId, AppData.inst().getAppSettings().getPreLoadResolution());
                    }
                    if (localVideoId > 0) {
                        TTVideoPreLoader.getInstance().decreaseFileCite(localVideoId);
                    }
                    // Covers need an article with a positive group id and a layout, and are never
                    // shown during auto replay.
                    if (!(this.mPlayArticle == null || this.mPlayArticle.mGroupId <= 0 || this.mMediaLayout == null || this.mIsAutoRePlay)) {
                        if (this.mIsListPlay) {
                            if (isAd()) {
                                this.mMediaLayout.showAdCover(this.mPlayArticle, this.mContextRef, true);
                            } else if (AppData.inst().getAbSettings().isUseVideoFinishNewUI() && this.mAdId <= 0 && !this.mIsLiveVideo && !AppData.inst().getAbSettings().isListAutoPlayNext() && !hasNextVideo()) {
                                this.mMediaLayout.showNewCover(this.mPlayArticle);
                            }
                        } else if (this.mAutoPlayHelperDetail == null || this.mAutoPlayHelperDetail.isNeedDetailExitFullScreenAfterPlay()) {
                            if (isAd()) {
                                this.mMediaLayout.showAdCover(this.mPlayArticle, this.mContextRef, true);
                            } else if (AppData.inst().getAbSettings().isUseVideoFinishNewUI() && this.mAdId <= 0 && !this.mIsLiveVideo && !AppData.inst().getAbSettings().isDetailAutoPlayNext() && !hasNextVideo()) {
                                this.mMediaLayout.showNewCover(this.mPlayArticle);
                            }
                        }
                    }
                    handleCompleteEvent(this.mIsComplete);
                    // Fetched again because feedNextItemRef may have been cleared above. The end
                    // cover uses the item whatever the full-screen setting is.
                    CellRef nextCellRef;
                    if (this.mVideoAutoPlay == null) {
                        nextCellRef = null;
                    } else {
                        nextCellRef = this.mVideoAutoPlay.getNextCellRef();
                    }
                    // Reset only after handleCompleteEvent has reported the feed autoplay group
                    // id.
                    if (this.mAutoPlayGroupIdInFeed != 0) {
                        this.mAutoPlayGroupIdInFeed = 0;
                    }
                    // Full-screen list play returns here after the end cover. The end-patch ad,
                    // detail autoplay, the clarityChangeTime reset and auto replay are all skipped
                    // on this path.
                    if (isFullScreen() && this.mIsListPlay && this.mPlayArticle != null && !hasNextVideo() && !this.mIsLiveVideo && isInVideoTab() && !isAd() && !this.mPlayArticle.isUgcOrHuoshan() && FeedHelper.aspectRatio(this.mPlayArticle, true) == -1.0f && AppData.inst().getAbSettings().isFullScreenAutoPlayNext() && AppData.inst().getAbSettings().isListAutoPlayNext()) {
                        if (this.mMediaLayout != null) {
                            this.mMediaLayout.showEndCover(nextCellRef, null);
                        }
                        return;
                    }
                    // Counterpart for non-full-screen list play. It needs only the list autoplay
                    // setting and does not return, so the end-patch steps still run.
                    if (!isFullScreen() && this.mIsListPlay && this.mPlayArticle != null && !hasNextVideo() && !this.mIsLiveVideo && isInVideoTab() && FeedHelper.aspectRatio(this.mPlayArticle, true) == -1.0f && !isAd() && !this.mPlayArticle.isUgcOrHuoshan() && AppData.inst().getAbSettings().isListAutoPlayNext()) {
                        if (this.mMediaLayout != null) {
                            this.mMediaLayout.showEndCover(nextCellRef, null);
                        }
                    }
                    // Cleared before tryShowEndPatchAD, which decides whether an end-patch ad is
                    // shown.
                    this.isPlayingEndPatchVideo = false;
                    if (!tryShowEndPatchAD()) {
                        if (this.mMediaLayout != null) {
                            this.mMediaLayout.removeEndPatchADIfNeed();
                            this.mMediaLayout.disableAutoRotate();
                        }
                    } else {
                        if (this.mMediaLayout != null) {
                            this.mMediaLayout.stopViewFlipper();
                        }
                        updateWatermarkVisibility();
                    }
                    // Detail autoplay is tried only on a detail page with no next video, no live
                    // stream and no third-party partner data. Ads qualify only when they are
                    // patches.
                    if (this.mAutoPlayHelperDetail != null && !hasNextVideo() && !this.mIsListPlay && !this.mIsLiveVideo && this.mThirdVideoPartnerData == null && (!isAd() || isPatch())) {
                        this.mAutoPlayHelperDetail.tryDetailAutoPlay(this, context, this.mFullScreen);
                    }
                    // Reset after handleCompleteEvent has reported it, so the next play starts
                    // with no clarity change time.
                    this.clarityChangeTime = 0;
                    // Automatic replay applies to ads only; for other videos mIsAutoRePlay only
                    // changes the icon, tool bar and covers.
                    if (this.mIsAutoRePlay && isAd()) {
                        handleAutoRePlay();
                    }
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(hashCode)}, this, changeQuickRedirect, false, 56118, new Class[]{Integer.TYPE}, Void.TYPE);
    }

    @Override
    public NewVideoEventManager getVideoEventManager() {
        return this.mVideoEventManager;
    }

    @Override
    public void handleTouchUp(long progress) {
        if (!PatchProxy.isSupport(new Object[]{new Long(progress)}, this, changeQuickRedirect, false, 56119, new Class[]{Long.TYPE}, Void.TYPE)) {
            if (this.mMediaLayout != null) {
                // dismissTouchProgress runs first, so the overlay is dismissed whenever a layout
                // exists. A seek follows only if it returns true, the target is not the very end,
                // playback is full screen and the duration is known.
                if (this.mMediaLayout.dismissTouchProgress() && progress != this.mDuration && this.mFullScreen && this.mDuration > 0) {
                    this.mSeekTo_m = progress;
                    // Percent played, from long arithmetic before the int cast: mCurrent 30000 of
                    // mDuration 120000 gives 25. The mDuration > 0 check above keeps this from
                    // dividing by zero.
                    seekTo(this.mSeekTo_m, isOutofBuffer((int) ((this.mCurrent * 100) / this.mDuration)));
                    if (this.mVideoEventManager != null) {
                        this.mVideoEventManager.onEvent(this.mIsListPlay ? "feed_move_bar" : "detail_move_bar");
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(progress)}, this, changeQuickRedirect, false, 56119, new Class[]{Long.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void handleTouchProgress(VideoOnTouchLayout videoOnTouchLayout, float deltaX, boolean isEnd) {
        // Drag-to-seek is ignored during patch playback. It also needs an engine that is playing
        // or paused.
        if (!PatchProxy.isSupport(new Object[]{videoOnTouchLayout, new Float(deltaX), new Byte(isEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56120, new Class[]{VideoOnTouchLayout.class, Float.TYPE, Boolean.TYPE}, Void.TYPE)) {
            if (isContextValid() && !isPatch() && videoOnTouchLayout != null) {
                if (this.mVideoEngine != null && (isVideoPlaying() || isVideoPaused())) {
                    videoOnTouchLayout.changeProgress((Context) this.mContextRef.get(), deltaX, isEnd, this.mCurrent, this.mDuration, this.mVideoEventManager);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{videoOnTouchLayout, new Float(deltaX), new Byte(isEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56120, new Class[]{VideoOnTouchLayout.class, Float.TYPE, Boolean.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void handleVolume(VideoOnTouchLayout videoOnTouchLayout, float deltaY, boolean isEnd, int width) {
        if (!PatchProxy.isSupport(new Object[]{videoOnTouchLayout, new Float(deltaY), new Byte(isEnd ? (byte) 1 : (byte) 0), new Integer(width)}, this, changeQuickRedirect, false, 56121, new Class[]{VideoOnTouchLayout.class, Float.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            // Volume and brightness gestures need only a valid context and a non-null touch
            // layout.
            if (isContextValid() && videoOnTouchLayout != null) {
                videoOnTouchLayout.changeVolume((Context) this.mContextRef.get(), this.mVideoEngine, deltaY, isEnd, width, this.mVideoEventManager);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{videoOnTouchLayout, new Float(deltaY), new Byte(isEnd ? (byte) 1 : (byte) 0), new Integer(width)}, this, changeQuickRedirect, false, 56121, new Class[]{VideoOnTouchLayout.class, Float.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void handleBrightness(VideoOnTouchLayout videoOnTouchLayout, float deltaY, boolean isEnd, int width) {
        if (!PatchProxy.isSupport(new Object[]{videoOnTouchLayout, new Float(deltaY), new Byte(isEnd ? (byte) 1 : (byte) 0), new Integer(width)}, this, changeQuickRedirect, false, 56122, new Class[]{VideoOnTouchLayout.class, Float.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            if (isContextValid() && videoOnTouchLayout != null) {
                videoOnTouchLayout.changeBrightness((Context) this.mContextRef.get(), deltaY, isEnd, width, this.mVideoEventManager);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{videoOnTouchLayout, new Float(deltaY), new Byte(isEnd ? (byte) 1 : (byte) 0), new Integer(width)}, this, changeQuickRedirect, false, 56122, new Class[]{VideoOnTouchLayout.class, Float.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void handleTrafficTipCallback(VideoTrafficTipLayout.ActionCase actionCase, String source) {
        if (!PatchProxy.isSupport(new Object[]{actionCase, source}, this, changeQuickRedirect, false, 56123, new Class[]{VideoTrafficTipLayout.ActionCase.class, String.class}, Void.TYPE)) {
            // A null actionCase makes this switch throw NullPointerException.
            switch (actionCase) {
                case START_VIDEO:
                    // START_VIDEO resumes a playing or paused video and otherwise starts playback.
                    // It then resumes the patch timer if an end-patch ad is showing.
                    if (isVideoPlaying() || isVideoPaused()) {
                        resume();
                    } else {
                        playLiveOrMain();
                    }
                    if (this.mMediaLayout != null && this.mMediaLayout.isEndPatchADShowing()) {
                        this.mMediaLayout.resumePatchTimer();
                        return;
                    }
                    return;
                case PAUSE_VIDEO:
                    // Pausing is skipped unless the video is playing.
                    if (isVideoPlaying()) {
                        pauseVideo();
                        return;
                    }
                    return;
                case RELEASE_VIDEO:
                    releaseMedia();
                    return;
                default:
                    return;
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{actionCase, source}, this, changeQuickRedirect, false, 56123, new Class[]{VideoTrafficTipLayout.ActionCase.class, String.class}, Void.TYPE);
        }
    }

    @Override
    public boolean isPortraitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56124, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56124, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Decided entirely by FeedHelper from the article and whether this is list play.
        return FeedHelper.isPortraitFullScreen(this.mPlayArticle, this.mIsListPlay);
    }
}
