/*
 * Drives video playback on an article detail page, on top of TTVideoController. Playback can be
 * handed over from another screen: extractVideoPlayShareData copies the engine, position, model
 * and flags out of the VideoPlayShareData singleton and then clears it, while
 * storeVideoControllerShareData hands this controller's state back to that singleton. play()
 * prepares the media layout, clarity selectors, saved position, container size and orientation,
 * and then either continues the handed-over engine through continuePlay or starts fresh through
 * tryPlay. Detail-page, close and third-party partner listeners are held through weak references,
 * so every read must allow for a cleared or null reference. Most methods first ask PatchProxy
 * whether a replacement is registered for them, and if so they dispatch to it and skip their own
 * body.
 */
package com.ss.android.video.core.playersdk.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.TrackUrlInfo;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.feature.video.VideoPrefV2;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.common.flow.MobileFlowManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.video.common.util.VideoHelper;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.core.VideoPlayShareData;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.playersdk.eventlog.VideoEventListenerImpl;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;
import com.toutiao.proxy.NewsAdapter;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Detail-page controller that adds handover, detail-page listener notification, ad landing and
 * search/log forwarding to the base controller's playback logic.
 */
public class TTDetailVideoController extends TTVideoController implements IDetailVideoController {
    private static final String TAG = "TTDetailVideoController";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Second engine carried over from VideoPlayShareData alongside the main one; in this class it
     * is only assigned.
     */
    private TTVideoEngine midPatchVideoEngine;

    public TTDetailVideoController(Context context, ViewGroup viewGroup, boolean isNewFeed, EnumSet<IMediaViewLayout.CtrlFlag> videoCtrlFlags) {
        super(context, viewGroup, isNewFeed, videoCtrlFlags);
    }

    @Override
    public void extractVideoPlayShareData() {
        // When PatchProxy reports a registered replacement for this method, the call goes to it
        // with the same arguments and the code below does not run; the same guard opens most
        // methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55995, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55995, new Class[0], Void.TYPE);
            return;
        }
        // All needed fields are read from the singleton before clearsInst at the end, because the
        // shared state is gone after that call.
        VideoPlayShareData inst = VideoPlayShareData.getInst();
        this.mPlayArticle = inst.bindArticle;
        this.mVideoEngine = inst.mPlaySDKVideoEngine;
        this.mCurrent = inst.mCurrent;
        this.mDuration = inst.mDuration;
        this.mCategoryName = inst.mCategory;
        this.mAdId = inst.mAdId;
        this.mVideoId = inst.mVideoId;
        this.mIsDirectPlayInFeed = inst.isDirectPlayInFeed;
        // The pin view is kept only weakly here, and the singleton's strong reference is dropped
        // right after, so this controller never holds the view alive.
        this.mPinViewRef = new WeakReference<>(inst.mPinView);
        this.mIsLiveVideo = inst.isLiveVideo;
        this.mIsSkipNeedResetSetting = inst.isSkipNeedResetSetting;
        this.mIsComplete = inst.mIsComplete;
        this.mLastVideoWidth = inst.mLastVideoWidth;
        this.mLastVideoHeight = inst.mLastVideoHeight;
        inst.mPinView = null;
        this.isPlayingEndPatchVideo = inst.isPlayingPatchVideo;
        this.mVideoModel = inst.mVideoModel;
        this.mSelectVideoInfo = inst.mSelectedVideoInfo;
        this.midPatchVideoEngine = inst.midPatchVideoEngine;
        this.clarityChangeTime = inst.clarityChangeTime;
        // The handed-over engine still has its callbacks pointed at the controller that stored it;
        // re-registering them makes playback and video-info events reach this controller instead.
        if (this.mVideoEngine != null) {
            VideoEventManager.instance.setListener(VideoEventListenerImpl.getInstance());
            this.mVideoEngine.setVideoInfoListener(this);
            this.mVideoEngine.setListener(this);
        }
        this.midPatchVideoClosed = inst.midPatchVideoClosed;
        this.mGuideAmountBanners = inst.mGuideBannerData;

        // Clearing the singleton makes the handover one-shot: a second extract would find no
        // engine or article.
        VideoPlayShareData.clearsInst();

    }

    @Override
    public void handleWapCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55996, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55996, new Class[0], Void.TYPE);
            return;
        }
        // Nothing can be resumed without a media layout, so the call is ignored.
        if (this.mMediaLayout == null) {
            return;
        }
        // Acts only while the no-wifi cover is shown and a video model is loaded, and only when
        // MobileFlowManager reports an order flow; otherwise the cover stays as it is.
        if (this.mMediaLayout.isNoWifiCoverShowing() && mVideoModel != null) {
            if (MobileFlowManager.getInstance().isOrderFlow()) {
                //当显示非wifi提示时，用户点击继续播放切换到清晰度
                AppData.inst().setVideoCacheClarityDefinition("480p");
                // The second entry of the video list is the one play() also treats as the 480p
                // rendition; with fewer than two entries it stays null and playback simply starts.
                VideoRef ref = this.mVideoModel.videoRef;
                VideoInfo tmpVideoInfo = null;
                if (ref != null) {
                    if (ref.mVideoList != null && ref.mVideoList.size() > 1) {
                        tmpVideoInfo = ref.mVideoList.get(1);
                    }
                    // If that entry differs from the clarity currently selected in the layout,
                    // selecting it switches clarity; if it already matches, or nothing is
                    // selected, the traffic tip's start action is run instead.
                    if (tmpVideoInfo != null && this.mMediaLayout.getSelectClarity() != null
                            && !TextUtils.equals(VideoUtils.definitionToString(tmpVideoInfo.mDefinition, tmpVideoInfo.isAutoDefinition), VideoUtils.definitionToString(mMediaLayout.getSelectClarity().mDefinition, tmpVideoInfo.isAutoDefinition))) {
                        this.mMediaLayout.setSelectClarityItem(tmpVideoInfo, null, true);
                    } else {
                        handleTrafficTipCallback(VideoTrafficTipLayout.ActionCase.START_VIDEO, null);
                    }
                }
            }
        }
    }

    @Override
    public void setLogpb(JSONObject logPb) {
        if (PatchProxy.isSupport(new Object[]{logPb}, this, changeQuickRedirect, false, 55997, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logPb}, this, changeQuickRedirect, false, 55997, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Log data is dropped silently when no event manager exists yet.
        if (this.mVideoEventManager != null) {
            this.mVideoEventManager.setLogpb(logPb);
        }
    }

    @Override
    public void setSearchLog(String searchSessionId, String searchResultId, String searchQuery) {
        if (PatchProxy.isSupport(new Object[]{searchSessionId, searchResultId, searchQuery}, this, changeQuickRedirect, false, 55998, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{searchSessionId, searchResultId, searchQuery}, this, changeQuickRedirect, false, 55998, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Search log fields are forwarded only when an event manager is present; otherwise they
        // are lost.
        if (this.mVideoEventManager != null) {
            this.mVideoEventManager.setSearchLog(searchSessionId, searchResultId, searchQuery);
        }
    }

    @Override
    public void setFromGid(long gid) {
        this.fromGid = gid;
    }

    @Override
    public long getFromGid() {
        return this.fromGid;
    }

    @Override
    public boolean play(String videoUrl, String categoryName, String title, long adId, Article content, String videoId, int videoQuality, int videoWidth, int videoHeight, List<String> videoActionUrl, long seekPosition, String relatedLabel, boolean isAdReport, String adLandingUrl, String logExtra) {
        // Primitive arguments are boxed for the dispatch, with booleans passed as a Byte of 1 or
        // 0.
        if (PatchProxy.isSupport(new Object[]{videoUrl, categoryName, title, new Long(adId), content, videoId, new Integer(videoQuality), new Integer(videoWidth), new Integer(videoHeight), videoActionUrl, new Long(seekPosition), relatedLabel, new Byte(isAdReport ? (byte) 1 : (byte) 0), adLandingUrl, logExtra}, this, changeQuickRedirect, false, 55999, new Class[]{String.class, String.class, String.class, Long.TYPE, Article.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, List.class, Long.TYPE, String.class, Boolean.TYPE, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoUrl, categoryName, title, new Long(adId), content, videoId, new Integer(videoQuality), new Integer(videoWidth), new Integer(videoHeight), videoActionUrl, new Long(seekPosition), relatedLabel, new Byte(isAdReport ? (byte) 1 : (byte) 0), adLandingUrl, logExtra}, this, changeQuickRedirect, false, 55999, new Class[]{String.class, String.class, String.class, Long.TYPE, Article.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, List.class, Long.TYPE, String.class, Boolean.TYPE, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Convenience form: forwards to the full play() with adVideoInDetail and isAutoPlayVideo
        // both false.
        return play(videoUrl, categoryName, title, adId, content, videoId, videoQuality, videoWidth, videoHeight, videoActionUrl, seekPosition,
                relatedLabel, isAdReport, adLandingUrl, false, false, logExtra);
    }

    @Override
    public boolean play(String videoUrl, String categoryName, String title, long adId, Article content, String videoId, int videoQuality, int videoWidth, int videoHeight, List<String> videoActionUrl, long seekPosition, String relatedLabel, boolean isAdReport, String adLandingUrl, boolean adVideoInDetail, boolean isAutoPlayVideo, String logExtra) {
        if (PatchProxy.isSupport(new Object[]{videoUrl, categoryName, title, new Long(adId), content, videoId, new Integer(videoQuality), new Integer(videoWidth), new Integer(videoHeight), videoActionUrl, new Long(seekPosition), relatedLabel, new Byte(isAdReport ? (byte) 1 : (byte) 0), adLandingUrl, new Byte(adVideoInDetail ? (byte) 1 : (byte) 0), new Byte(isAutoPlayVideo ? (byte) 1 : (byte) 0), logExtra}, this, changeQuickRedirect, false, 56000, new Class[]{String.class, String.class, String.class, Long.TYPE, Article.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, List.class, Long.TYPE, String.class, Boolean.TYPE, String.class, Boolean.TYPE, Boolean.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoUrl, categoryName, title, new Long(adId), content, videoId, new Integer(videoQuality), new Integer(videoWidth), new Integer(videoHeight), videoActionUrl, new Long(seekPosition), relatedLabel, new Byte(isAdReport ? (byte) 1 : (byte) 0), adLandingUrl, new Byte(adVideoInDetail ? (byte) 1 : (byte) 0), new Byte(isAutoPlayVideo ? (byte) 1 : (byte) 0), logExtra}, this, changeQuickRedirect, false, 56000, new Class[]{String.class, String.class, String.class, Long.TYPE, Article.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, List.class, Long.TYPE, String.class, Boolean.TYPE, String.class, Boolean.TYPE, Boolean.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        // These per-play flags are reset before the context check, so they are set even when this
        // call returns false.
        needSendTrackUrl = true;
        this.mNeedFetchGuideAmountBanner = true;
        if (this.mEndPathHelper != null)
            this.mEndPathHelper.setNeedFetchEndPatchAdInfo(true);
        this.mBlockCount = 0;
        mIsAutoPlay = isAutoPlayVideo;
        VideoLog.getInstance().onVideoLog(TAG, "play detail", 2);

        // Returns false only when the context is no longer valid or neither a video id nor a URL
        // was given; all other paths return true.
        NewsAdapter.getInstance().flush();
        if (!isContextValid()) {
            return false;
        }
        if (StringUtils.isEmpty(videoId) &&
                StringUtils.isEmpty(videoUrl)) {
            VideoLog.getInstance().onVideoLog(TAG, "No video info", 2);
            return false;
        }

        // When a different video was loaded before and is still visible, its media is released
        // first, ending the session and storing it to cache.
        if (StringUtils.isEmpty(mVideoId) == false
                && mVideoId.equals(videoId) == false) {
            if (isVideoVisible()) {
                releaseMedia(true, true);
            }
        }
        // A null content article throws here; play() requires an article.
        this.mIsLiveVideo = content.isLiveVideo();
        this.mIsListPlay = false;
        // 3: live video view, 1: detail video view
        createMediaViewByType(this.mIsLiveVideo ? 3 : 1);

        mPlayArticle = content;
        // When a model with a selectable rendition is already loaded, the no-wifi tip is offered
        // and the layout's clarity choices are restored from it; otherwise the selectors are
        // reset.
        if (mVideoModel != null && mVideoModel.videoRef != null && getSelectedVideoInfo(mVideoModel.videoRef) != null) {
            showNoWifiTip(1, mVideoModel);
            VideoRef videoRef = mVideoModel.videoRef;
            VideoInfo autoVideoInfo = getSelectedVideoInfo(videoRef);
            VideoInfo autoClarityVideoInfo = VideoHelper.getAutoClarityVideoInfo(videoRef, videoRef.mAutoDefinition);
            // Renditions are taken by list index: 0 as 360, 1 as 480, 2 as 720. A list of two
            // entries gives a null 720 entry, which restoreClaritySelectByCache receives as is.
            VideoInfo videoInfo360 = videoRef.mVideoList != null && videoRef.mVideoList.size() > 0 ? videoRef.mVideoList.get(0) : null;
            VideoInfo videoInfo480 = videoRef.mVideoList != null && videoRef.mVideoList.size() > 1 ? videoRef.mVideoList.get(1) : null;
            VideoInfo videoInfo720 = videoRef.mVideoList != null && videoRef.mVideoList.size() > 2 ? videoRef.mVideoList.get(2) : null;
            if (mMediaLayout != null) {
                mMediaLayout.restoreClaritySelectByCache(autoVideoInfo, autoClarityVideoInfo, videoInfo720, videoInfo480, videoInfo360);
            }
        } else {
            if (mMediaLayout != null) {
                mMediaLayout.resetClaritySelectors();
            }
        }

        // An end-patch ad is kept on screen only while an end-patch video is playing; otherwise it
        // is removed before the new play.
        if (!isPlayingEndPatchVideo && mMediaLayout != null) {
            mMediaLayout.removeEndPatchADIfNeed();
        }

        if (mMediaLayout != null) {
            mMediaLayout.checkAdVideoPlay();
            mMediaLayout.dismissNewCover();
            mMediaLayout.dismissAllEndCover();
            mMediaLayout.clearEndPatchMaskView();
            mMediaLayout.setIsEndPatchFromFeed(isPlayingEndPatchVideo);
        }

        // Position choice: a positive seekPosition is used as given. With seekPosition 0 and a
        // saved position, for example 30000, that saved value becomes the pending seek and an
        // event records whether it came from the list or the detail page.
        mPendingSeekToPosition = seekPosition;
        //do position cache
        boolean matchPos = false;
        if (AppData.inst().isVideoKeepPosEnabled()) {
            Pair<Long, Boolean> posPair = VideoPrefV2.tryGetVideoPos(videoId);
            if (posPair != null && seekPosition <= 0) {
                mPendingSeekToPosition = posPair.first;
                matchPos = true;
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), posPair.second ? "list_over" : "detail_over", "detail_continue");
            }
        }
        // After this, matchPos is true exactly when seekPosition is 0 or less, saved position or
        // not; a positive seekPosition leaves it false and sends play down the continuePlay
        // branch.
        if (!matchPos && seekPosition <= 0) {
            matchPos = true;
        }
        initPlayParameter();

        mIsPauseFromList = false;
        mNeedReset = false;
        mCategoryName = categoryName;
        // Whether the article's video should use the cache is decided before the layout is shown.
        mIsTheVideoPreCache = shouldUseVideoCache(content);
        if (mMediaLayout != null) {
            mMediaLayout.setArticle(mPlayArticle);
            mMediaLayout.setVideoSize(videoWidth, videoHeight);
            mMediaLayout.showMediaPlayer(mRootView);
            mMediaLayout.syncTitleFontSize();
        }
        if (mMediaLayout != null) {
            mMediaLayout.setTitle(title);
        }

        mRelatedLabel = relatedLabel;
        isAdVideoInDetail = adVideoInDetail;
        // The event manager is reset with the new article, ad id and label before any play or
        // detail event is sent below.
        if (mVideoEventManager != null) {
            mVideoEventManager.reset(mPlayArticle, mIsListPlay, adId, logExtra, getCategoryName(), relatedLabel);
        }
        // An ad video in the detail page gets the given width; other videos pass -1 as the width
        // and keep only the given height.
        if (adVideoInDetail) {
            setContainerSize(videoWidth, videoHeight);
        } else {
            setContainerSize(-1, videoHeight);
        }
        // When full screen must be kept, the layout enters it and the requested orientation is
        // adjusted. Example: an article meant for portrait full screen on an activity requesting 0
        // gets requestOrienation(1); a non-portrait article on one requesting 1 gets
        // requestOrienation(0).
        if (needKeepFullScreen()) {
            if (!mIsListPlay && mMediaLayout != null) {
                mMediaLayout.setDetailAutoPlayKeepFullScreen(true);
                mMediaLayout.enterFullScreen(mRootView);
            }

            // A context that is not an Activity leaves the orientation at 1, so a portrait article
            // then requests nothing.
            Context context = isContextValid() ? mContextRef.get() : null;
            // 1: portrait, 0: landscape
            int orientation = 1;
            if (context instanceof Activity) {
                orientation = ((Activity) context).getRequestedOrientation();
            }
            if (FeedHelper.isPortraitFullScreen(mPlayArticle, false)
                    && orientation != 1) {
                requestOrienation(1);
            } else if (!FeedHelper.isPortraitFullScreen(mPlayArticle, false)
                    && orientation == 1) {
                requestOrienation(0);
            }
        }
        updateWatermarkVisibility();
        // Continue branch: taken for a positive seekPosition or when the previous playback had
        // completed. It keeps the existing engine and restores the last video size.
        if (!matchPos || mIsComplete) {
            if (mMediaLayout != null) {
                mMediaLayout.setVideoSize(mLastVideoWidth, mLastVideoHeight);
            }

            if (mMediaLayout != null) {
                // While the no-wifi cover is visible, play stops here and returns true;
                // handleWapCallback later starts the video once the user accepts.
                if (mMediaLayout.isNoWifiCoverShowing()) {
                    return true;
                }
            }

            // setSkipNeedReset suppresses the reset decision once: the flag is cleared right
            // after, so the next play decides normally again. Without it, a completed video not
            // played directly in the feed is marked for reset.
            if (!mIsSkipNeedResetSetting) {
                mNeedReset = mIsComplete && !mIsDirectPlayInFeed;
            }
            mIsSkipNeedResetSetting = false;

            if (mIsDirectPlayInFeed && mVideoEventManager != null) {
                mVideoEventManager.onPlayDetailDirectEvent(mTrackUrlInfo);
            }
            continuePlay(mIsDirectPlayInFeed);
        } else {
            // Fresh branch: the ad id must be stored before showAdGoLanding, which reads mAdId to
            // decide whether the landing button shows.
            mAdId = adId;
            showAdGoLanding(adLandingUrl);
            mLogExtra = logExtra;
            mHideToolBar = adVideoInDetail;
            if (mVideoEventManager != null) {
                mVideoEventManager.onPlayDetailEvent(mTrackUrlInfo, isFilterVideoPlayAndVideoOver(), mIsAutoPlay);
            }
            tryPlay(videoUrl, videoId, videoQuality);
        }
        return true;
    }

    @Override
    public void playVideo(String playUrl) {
        if (PatchProxy.isSupport(new Object[]{playUrl}, this, changeQuickRedirect, false, 56001, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playUrl}, this, changeQuickRedirect, false, 56001, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The detail page's finished and error flags are cleared before playback starts, so the
        // page does not keep showing a stale end or error state.
        notifyDetailPlayNotFisished();
        clearDetailPlayError();
        super.playVideo(playUrl);
    }

    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56002, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56002, new Class[0], Void.TYPE);
            return;
        }
        // Same flag clearing as playVideo, done before the base class resumes playback.
        notifyDetailPlayNotFisished();
        clearDetailPlayError();
        super.resume();

    }

    private void clearDetailPlayError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56003, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56003, new Class[0], Void.TYPE);
            return;
        }
        // The listener reference may be unset or already collected; either case is skipped.
        IDetailPageListener listener = mDetailPageListener == null ? null : mDetailPageListener.get();
        if (listener != null) {
            listener.setIsPlayError(false);
        }

    }

    private void notifyDetailPlayNotFisished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56004, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56004, new Class[0], Void.TYPE);
            return;
        }
        // The listener is held weakly, so it is re-read on each call and skipped when gone.
        IDetailPageListener listener = mDetailPageListener == null ? null : mDetailPageListener.get();
        if (listener != null) {
            listener.setIsPlayFinished(false);
        }
    }

    @Override
    public void showAdGoLanding(String adLandingUrl) {
        if (PatchProxy.isSupport(new Object[]{adLandingUrl}, this, changeQuickRedirect, false, 56005, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adLandingUrl}, this, changeQuickRedirect, false, 56005, new Class[]{String.class}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog(TAG, "showAdGoLanding", 2);
        this.mAdVideoLandingUrl = adLandingUrl;
        if (mMediaLayout != null) {
            // The landing button shows only for an ad (id above 0) played outside the list, with a
            // non-empty landing URL, and not for a patch video; any other case hides it.
            if (mAdId > 0 && !this.mIsListPlay && !StringUtils.isEmpty(mAdVideoLandingUrl) && !isPatchVideo()) {
                mMediaLayout.setAdGoLanding(true);
            } else {
                mMediaLayout.setAdGoLanding(false);
            }
        }
    }

    @Override
    public void showThirdPartnerGuide(ThirdVideoPartnerData thirdVideoPartnerData, IVideoController.IThirdPartnerListner mThirdPartnerListner) {
        if (PatchProxy.isSupport(new Object[]{thirdVideoPartnerData, mThirdPartnerListner}, this, changeQuickRedirect, false, 56006, new Class[]{ThirdVideoPartnerData.class, IVideoController.IThirdPartnerListner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thirdVideoPartnerData, mThirdPartnerListner}, this, changeQuickRedirect, false, 56006, new Class[]{ThirdVideoPartnerData.class, IVideoController.IThirdPartnerListner.class}, Void.TYPE);
            return;
        }
        // The partner data is kept strongly, but the listener only weakly, so it can be collected
        // while still set here.
        VideoLog.getInstance().onVideoLog("TTDetailVideoController", "showThirdPartnerGuide", 2);
        this.mThirdVideoPartnerData = thirdVideoPartnerData;
        this.mThirdPartnerListner = new WeakReference<>(mThirdPartnerListner);
    }


    @Override
    public void clearOnCloseListener() {
        // Clearing sets the reference itself to null, not just its target, so readers must check
        // both.
        this.mCloseListenerRef = null;
    }

    @Override
    public void setOnCloseListener(IVideoController.ICloseListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 56007, new Class[]{IVideoController.ICloseListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 56007, new Class[]{IVideoController.ICloseListener.class}, Void.TYPE);
            return;
        }
        // Stored weakly; the caller must keep its own reference for the listener to stay
        // reachable.
        this.mCloseListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void setDetailPageListener(IDetailPageListener detailPageListener) {
        if (PatchProxy.isSupport(new Object[]{detailPageListener}, this, changeQuickRedirect, false, 56008, new Class[]{IDetailPageListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailPageListener}, this, changeQuickRedirect, false, 56008, new Class[]{IDetailPageListener.class}, Void.TYPE);
            return;
        }
        // The auto-play helper, when present, receives the listener too, so both use the same
        // detail page.
        this.mDetailPageListener = new WeakReference<>(detailPageListener);
        if (this.mAutoPlayHelperDetail != null) {
            this.mAutoPlayHelperDetail.setDetailPageListener(detailPageListener);
        }
    }

    @Override
    public void setSkipNeedReset(boolean skipNeedReset) {
        this.mIsSkipNeedResetSetting = skipNeedReset;
    }

    @Override
    public void setAdTrackUrlInfo(TrackUrlInfo trackUrlInfo) {
        mTrackUrlInfo = trackUrlInfo;
    }

    @Override
    public void releaseMedia(boolean endSession, boolean needStoreToCache) {
        if (PatchProxy.isSupport(new Object[]{new Byte(endSession ? (byte) 1 : (byte) 0), new Byte(needStoreToCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56009, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(endSession ? (byte) 1 : (byte) 0), new Byte(needStoreToCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56009, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Base release runs first; the extra cleanup and ad track stop follow, whatever endSession
        // and needStoreToCache are.
        super.releaseMedia(endSession, needStoreToCache);
        clearMidPatchVideoCache();
        stopAdVideoTrack();
    }

    @Override
    public void storeVideoControllerShareData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56010, new Class[0], Void.TYPE);
            return;
        }
        // Counterpart of extractVideoPlayShareData: this controller hands its state to the
        // singleton for the next controller to take over.
        VideoPlayShareData.getInst().storeVideoControllerShareDataFromDetail(this);
    }

    private void clearMidPatchVideoCache() {

    }

    @Override
    public void clearPendingMidPatchAD() {
    }

    @Override
    public void onPagePause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56011, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56011, new Class[0], Void.TYPE);
            return;
        }
        super.onPagePause();
    }

    @Override
    public void onPageResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56012, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56012, new Class[0], Void.TYPE);
            return;
        }
        super.onPageResume();
    }

    @Override
    public void setPlayArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 56013, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 56013, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        // A null article or missing layout leaves the current article unchanged; the article is
        // stored only when it can also be shown in the layout.
        if (this.mMediaLayout != null && article != null) {
            mPlayArticle = article;
            this.mMediaLayout.setArticle(mPlayArticle);
        }
    }
}
