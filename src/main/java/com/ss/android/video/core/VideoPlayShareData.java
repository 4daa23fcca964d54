/*
 * Keeps one lazily created instance whose public fields carry playback state from one controller
 * to another. storeVideoPlayShareDataFromFeed copies position, duration, ad, article, engine,
 * model and banner data from a TTFeedVideoController, and then makes that controller remove its
 * engine and release its media. storeVideoControllerShareDataFromDetail afterwards replaces only
 * the selected video info from a TTDetailVideoController. Every store writes to the static
 * instance rather than to the receiver, and clearsInst discards the whole state at once.
 */
package com.ss.android.video.core;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.EndPatchAD;
import com.ss.android.ad.model.GuideAmountBanner;
import com.ss.android.ad.model.MidPatchAD;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.video.core.playersdk.videocontroller.TTDetailVideoController;
import com.ss.android.video.core.playersdk.videocontroller.TTFeedVideoController;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;

import java.util.ArrayList;

/**
 * 负责从feed页videoplayer拷贝数据，供详情页videoplayer使用
 */

public class VideoPlayShareData {
    /**
     * Shared by all instances and passed to each PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInst call and set back to null by clearsInst.
     */
    private static VideoPlayShareData sInst;
    /**
     * The feed controller's engine, read before that controller is told to remove its engine, so
     * the same engine object stays reachable here.
     */
    public TTVideoEngine mPlaySDKVideoEngine;
    public long mTotalPlayTime;
    public long mCurrent;
    public long mDuration;
    public long mAdId;
    public String mCategory;
    public Article bindArticle;
    public String mVideoId;
    public boolean isDirectPlayInFeed;
    public String mLogExtra;
    public String mAdVideoLandingUrl;
    public View mPinView;
    public boolean isLiveVideo;
    public boolean isSkipNeedResetSetting;
    public boolean mIsComplete;
    /**
     * These stay 0 until a feed store runs.
     */
    public int mLastVideoWidth = 0;
    public int mLastVideoHeight = 0;
    public boolean isPlayingPatchVideo;
    public long clarityChangeTime;
    public VideoModel mVideoModel;
    /**
     * Written first from the feed controller's last selected info, then replaced in
     * storeVideoInfoFromFeed, and possibly replaced again from the detail controller.
     */
    public VideoInfo mSelectedVideoInfo;
    public EndPatchAD endPatchAD;
    public TTVideoEngine midPatchVideoEngine;
    public ArrayList<MidPatchAD> midPatchList;
    public MidPatchAD pendingMidPatchAD;
    public boolean midPatchVideoClosed;
    public GuideAmountBanner[] mGuideBannerData;


    private VideoPlayShareData() {
    }

    public static VideoPlayShareData getInst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55746, new Class[0], VideoPlayShareData.class)) {
            return (VideoPlayShareData) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55746, new Class[0], VideoPlayShareData.class);
        }
        // The second null check inside the class lock stops two threads that both passed the first
        // check from each creating an instance.
        if (sInst == null) {
            synchronized (VideoPlayShareData.class) {
                if (sInst == null) {
                    sInst = new VideoPlayShareData();
                }
            }
        }
        return sInst;
    }

    public void storeVideoPlayShareDataFromFeed(TTFeedVideoController feedVideoController) {
        if (PatchProxy.isSupport(new Object[]{feedVideoController}, this, changeQuickRedirect, false, 55747, new Class[]{TTFeedVideoController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedVideoController}, this, changeQuickRedirect, false, 55747, new Class[]{TTFeedVideoController.class}, Void.TYPE);
            return;
        }
        // Fields are written on sInst, not this. After clearsInst, sInst is null and the call
        // stores nothing, and a null controller is ignored as well.
        if (sInst != null && feedVideoController != null) {
            sInst.mPlaySDKVideoEngine = feedVideoController.getVideoEngine();
            sInst.mTotalPlayTime = feedVideoController.getTotalPlayDuration();
            sInst.mCurrent = feedVideoController.getCurrentPlayPosition();
            sInst.mDuration = feedVideoController.getDuration();
            sInst.mCategory = feedVideoController.getCategory();
            sInst.mAdId = feedVideoController.getAdId();
            sInst.mVideoId = feedVideoController.getVideoId();
            sInst.bindArticle = feedVideoController.getArticle();
            sInst.isDirectPlayInFeed = feedVideoController.isDirectPlayInFeed();
            sInst.mLogExtra = feedVideoController.getLogExtra();
            sInst.mAdVideoLandingUrl = feedVideoController.getAdVideoLandingUrl();
            sInst.mPinView = feedVideoController.getPinView();
            sInst.isLiveVideo = feedVideoController.isLiveVideo();
            sInst.isSkipNeedResetSetting = feedVideoController.isSkipNeedResetSetting();
            sInst.mIsComplete = feedVideoController.getIsComplete();
            sInst.mLastVideoWidth = feedVideoController.getLastVideoWidth();
            sInst.mLastVideoHeight = feedVideoController.getLastVideoHeight();
            sInst.isPlayingPatchVideo = feedVideoController.isPlayingEndPatchVideo();
            sInst.clarityChangeTime = feedVideoController.getClarityChangeTime();
            sInst.mVideoModel = feedVideoController.getVideoModel();
            sInst.mSelectedVideoInfo = feedVideoController.getLastSelectedVideoInfo();
            sInst.midPatchVideoClosed = feedVideoController.isMidPatchVideoClosed();
            sInst.mGuideBannerData = feedVideoController.getGuideBannerData();
            // Runs after the field copies, so the user-selected info replaces the last-selected
            // info read just above, and mVideoModel is read a second time.
            storeVideoInfoFromFeed(feedVideoController);
            // The feed controller is told to drop its engine and release its media only after
            // every value has been read from it, so the engine reference and position above are
            // taken first.
            feedVideoController.removeVideoEngine();
            feedVideoController.releaseMedia();
        }
    }

    public void storeVideoControllerShareDataFromDetail(TTDetailVideoController detailVideoController) {
        if (PatchProxy.isSupport(new Object[]{detailVideoController}, this, changeQuickRedirect, false, 55748, new Class[]{TTDetailVideoController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailVideoController}, this, changeQuickRedirect, false, 55748, new Class[]{TTDetailVideoController.class}, Void.TYPE);
            return;
        }
        if (sInst != null && detailVideoController != null) {
            // Only the selected video info is replaced, and every other field keeps what the feed
            // store wrote.
            sInst.mSelectedVideoInfo = detailVideoController.getUserSelectedVideoInfo();
        }
    }

    private void storeVideoInfoFromFeed(TTFeedVideoController feedVideoController) {
        if (PatchProxy.isSupport(new Object[]{feedVideoController}, this, changeQuickRedirect, false, 55749, new Class[]{TTFeedVideoController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedVideoController}, this, changeQuickRedirect, false, 55749, new Class[]{TTFeedVideoController.class}, Void.TYPE);
            return;
        }
        if (sInst != null && feedVideoController != null) {
            sInst.mSelectedVideoInfo = feedVideoController.getUserSelectedVideoInfo();
            sInst.mVideoModel = feedVideoController.getVideoModel();
        }
    }

    /**
     * The next getInst builds a fresh instance with every field back at its default, for example
     * mLastVideoWidth at 0.
     */
    public static void clearsInst() {
        sInst = null;
    }
}
