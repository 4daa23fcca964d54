package com.ss.android.video.core.videoview.normalvideo;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.ad.model.GuideAmountBanner;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.auto.IVideoAutoPlayFeed;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.video.R;
import com.ss.android.video.common.util.ClarityToast;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.common.widget.viewobserver.VideoViewObserver;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.widget.VideoAutoplayLayout;
import com.ss.android.video.core.widget.VideoClarityLayout;
import com.ss.android.video.core.widget.VideoNewCoverLayout;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.renderview.IRenderCallback;
import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMediaViewLayout extends INewMediaLayout.Stub implements WeakHandler.IHandler,
        IMediaViewLayout, ScreenOrientationHelper.OnScreenOrientationChangedListener, VideoViewObserver, VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback, IRenderCallback {
    private Context mContext;
    private View mMediaView;
    private EnumSet<CtrlFlag> mCtrlFlags;
    private CellRef mNextCellRef;
    private Article nextVideo;
    private boolean isCancelFullScreen;
    private Article mCurrentArticle;
    private String mThirdImageUrl;
    private boolean mIsListPlay;
    private boolean mIsFullScreen;
    private int mTimeTipSecond;
    private INewMediaCallback mCallback;

    private WeakHandler mHandler;

    private GuideAmountBanner[] mGuideAmountBanners;

    private AsyncImageView mVideoCoverImg;
    private LinearLayout mShareFullScreenContainer;
    private AsyncImageView mMediaThirdParty;
    private TextView mBackBtn;
    private ImageView mCloseBtn;
    private ImageView mPlayBtn;
    private ImageView mTopMoreBtn;
    private ViewGroup mTopMoreContainer;
    private View mBottomLayout;

    private VideoNewCoverLayout mVideoNewCoverLayout;
    private VideoAutoplayLayout mVideoAutoplayLayout;
    private VideoClarityLayout mVideoClarityLayout;

    private ImageView mNextButton;

    Runnable changeTimeTipRunnable;

    Runnable autoPlayRunnable;

    @Override
    public void hideNextButton() {
        // With the last/next switch off, the button's visibility is left unchanged.
        if (AppData.inst().getAbSettings().isVideoOpenLastNextButton()) {
            if (mNextButton != null) {
                mNextButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showNewCover(Article article) {
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showNewCover");
        if (isCallBackValid()) {
            mCallback.onNewCoverShowEvent();
        }
        dismissToolBar(false, true);

        // The third-party image is made visible before showNewCover, because its visibility is
        // passed on as an argument.
        if (!StringUtils.isEmpty(mThirdImageUrl)) {
            mMediaThirdParty.setVisibility(View.VISIBLE);
            mMediaThirdParty.bringToFront();
        }
        mVideoNewCoverLayout.setIsHasImageEndPatchAd(false);
        mVideoNewCoverLayout.showNewCover(article, mIsListPlay, R.id.media_third_party, UIUtils.isViewVisible(mMediaThirdParty));
        // The back button appears only in detail play and when hideBackBtn is not set. The
        // top-more container is brought to front after it so it stays above.
        if (!mIsListPlay && !mCtrlFlags.contains(CtrlFlag.hideBackBtn)) {
            UIUtils.setViewVisibility(mBackBtn, View.VISIBLE);
            mBackBtn.bringToFront();
        }
        showOrHideSameWithPlayButton(false);
        if (mTopMoreContainer != null){
            mTopMoreContainer.bringToFront();
        }

        if(AppData.inst().getAbSettings().isShowOptimizedShare()) {
            // The top-more button is shown only with the optimized-share switch on, a base button
            // ad whose mId is 0 or less, and needShowTopMore. Every other case hides it.
            if (mCurrentArticle != null && mCurrentArticle.mBaseBtnAd != null && mCurrentArticle.mBaseBtnAd.mId <= 0) {
                if (needShowTopMore()) {
                    UIUtils.setViewVisibility(mTopMoreBtn, View.VISIBLE);
                } else {
                    UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
                }
            } else {
                UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
            }
        } else {
            UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
        }
        if (!mCtrlFlags.contains(CtrlFlag.hideCloseBtn) && !mIsListPlay) {
            mCloseBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean isSeekBarVisible() {
        return UIUtils.isViewVisible(mBottomLayout);
    }

    /**
     * The play button, the share container and the last/next buttons are always shown or hidden
     * together.
     */
    private void showOrHideSameWithPlayButton(boolean show) {
        if (show) {
            UIUtils.setViewVisibility(mPlayBtn, View.VISIBLE);
            // the share container is only shown while the clarity layout is hidden
            if (ClarityToast.isChangeClarityLayoutHide(getRootView())) {
                UIUtils.setViewVisibility(mShareFullScreenContainer, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(mShareFullScreenContainer, View.GONE);
            }
            showLastButton();
            showNextButton();
        } else {
            UIUtils.setViewVisibility(mPlayBtn, View.GONE);
            UIUtils.setViewVisibility(mShareFullScreenContainer, View.GONE);
            hideLastButton();
            hideNextButton();
        }
    }


    @Override
    public void showLoadingCover(ImageInfo coverInfo) {
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showLoadingCover");
        mVideoCoverImg.setVisibility(View.VISIBLE);
        ImageUtils.bindImage(mVideoCoverImg, coverInfo);
    }

    @Override
    public void showEndCoverFullScreen(Article article) {
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showEndCoverFullScreen");
        if (!isCallBackValid() || mContext == null) {
            return;
        }
        if (mCallback.isCurrentVideoAutoRotatable()) {
            enableAutoRotate();
        }
        dismissToolBar(false, true);
        boolean isPortrait = false;
        if (mMediaView != null) {
            // Portrait means strictly taller than wide. A square or absent media view is treated
            // as landscape.
            isPortrait = mMediaView.getHeight() > mMediaView.getWidth();
        }
        if (isPortrait) {
            mVideoAutoplayLayout.setPortraitAutoPlayEndCover(article, mBackBtn, mTimeTipSecond);
        } else {
            mVideoAutoplayLayout.setLandscapeAutoPlayEndCover(article, mBackBtn, mTimeTipSecond);
        }

    }

    @Override
    public void onNormalscreenClickAutoplay() {
        // isContinuePlay is true when the shown tip text differs from the "will play next" string.
        // It is read before dismissAllEndCover runs.
        boolean isContinuePlay = !StringUtils.equal(mVideoAutoplayLayout.getTimeTipNormalscreenText(), getContext().getString(R.string.will_play_next));
        dismissAllEndCover();
        if (isCallBackValid()) {
            if (mIsListPlay) {
                mCallback.handleAutoFeedPlay();
            } else {
                VideoAutoPlayHelperDetail helperDetail = mCallback.getVideoAutoPlayHelperDetail();
                if (helperDetail != null) {
                    helperDetail.handleAutoPlayBeginNextEvents(mContext, mIsFullScreen, false, isContinuePlay);
                    helperDetail.detailAutoPlayNext(mCallback);
                }
            }
        }
    }

    @Override
    public void onPortraitFullscreenAutoplayClick() {
        // Portrait and landscape clicks both report position "fullscreen". The category becomes
        // "click_" plus the next cell's category, or stays empty without a next cell.
        boolean isContinuePlay = !StringUtils.equal(mVideoAutoplayLayout.getTimeTipPortraitText(), getContext().getString(R.string.will_play_next));
        dismissAllEndCover();
        if (isCallBackValid()) {
            if (mIsListPlay) {
                String categoryName = "";
                if (mNextCellRef != null) {
                    categoryName = "click_" + mNextCellRef.category;
                }
                // The event is sent only when the next article exists. A JSONException from put is
                // ignored, and the event is still sent with whatever fields were already set.
                if (mNextCellRef != null && mNextCellRef.article != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("position", "fullscreen");
                        if (isContinuePlay) {
                            obj.put("auto_type", "auto_play");
                        } else {
                            obj.put("auto_type", "unauto_play");
                        }
                    } catch (Exception e){

                    }
                    MobClickCombiner.onEvent(mContext,"auto_next", categoryName, mNextCellRef.article.mGroupId, 0, obj);
                }
                mCallback.handleAutoFeedFullScreenPlay();
            } else {
                VideoAutoPlayHelperDetail helperDetail = mCallback.getVideoAutoPlayHelperDetail();
                if (helperDetail != null) {
                    helperDetail.handleAutoPlayBeginNextEvents(mContext, mIsFullScreen, false, isContinuePlay);
                    helperDetail.detailAutoPlayNext(mCallback);
                }
            }
        }
    }

    @Override
    public void onLandscapeFullscreenAutoplayClick() {
        boolean isContinuePlay = !StringUtils.equal(mVideoAutoplayLayout.getTimeTipFullscreenText(), getContext().getString(R.string.will_play_next));
        dismissAllEndCover();
        if (isCallBackValid()) {
            if (mIsListPlay) {
                String categoryName = "";
                if (mNextCellRef != null) {
                    categoryName = "click_" + mNextCellRef.category;
                }
                if (mNextCellRef != null && mNextCellRef.article != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("position", "fullscreen");
                        if (isContinuePlay) {
                            obj.put("auto_type", "auto_play");
                        } else {
                            obj.put("auto_type", "unauto_play");
                        }
                    } catch (Exception e){

                    }
                    MobClickCombiner.onEvent(mContext,"auto_next", categoryName, mNextCellRef.article.mGroupId, 0, obj);
                }
                mCallback.handleAutoFeedFullScreenPlay();
            } else {
                VideoAutoPlayHelperDetail helperDetail = mCallback.getVideoAutoPlayHelperDetail();
                if (helperDetail != null) {
                    helperDetail.handleAutoPlayBeginNextEvents(getContext(), mIsFullScreen, false, isContinuePlay);
                    helperDetail.detailAutoPlayNext(mCallback);
                }
            }
        }
    }

    @Override
    public void showEndCoverNormalScreen(Article article) {
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showEndCoverNormalScreen");
        if (!isCallBackValid() || mContext == null) {
            return;
        }
        if (article == null) {
            return;
        }

        // isCancelFullScreen is consumed once and reset to false on both branches. In list play it
        // stops the countdown and shows no end cover. In detail play it zeroes the countdown and
        // goes on.
        if (isCancelFullScreen && mIsListPlay) {
            mHandler.removeCallbacks(changeTimeTipRunnable);
            UIUtils.setViewVisibility(mBackBtn, View.GONE);
            isCancelFullScreen = false;
            return;
        } else if (isCancelFullScreen && !mIsListPlay) {
            isCancelFullScreen = false;
            mHandler.removeCallbacks(changeTimeTipRunnable);
            mTimeTipSecond = 0;
        }

        // List play in normal screen shows no end cover. It dismisses and starts the next item
        // after 1000 ms.
        if (mIsListPlay && !isFullScreen()) {
            mHandler.removeCallbacks(changeTimeTipRunnable);
            UIUtils.setViewVisibility(mBackBtn, View.GONE);
            mCallback.dismiss(true);
            mHandler.postDelayed(autoPlayRunnable, 1000);
            return;
        }

        // With the full-screen auto-play-next switch off, rotation is disabled so the end cover
        // stays in normal screen.
        if (!AppData.inst().getAbSettings().isFullScreenAutoPlayNext()) {
            disableAutoRotate();
        } else {
            if (mCallback.isCurrentVideoAutoRotatable()) {
                enableAutoRotate();
            }
        }
        dismissToolBar(false, true);
        mVideoAutoplayLayout.setNormalscreenAutoPlayEndCover(article, mBackBtn, mTimeTipSecond, mIsListPlay);
    }

    @Override
    public void showEndCover(CellRef cellRef, Article article) {
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showEndCover");
        if (!isCallBackValid()) {
            return;
        }
        if (mVideoClarityLayout != null) {
            mVideoClarityLayout.hideVideoClarityArea(false);
        }
        dismissNewCover();
        // Both end-cover callbacks are unregistered first and registered again only on the paths
        // that go on to show an end cover. Early returns that fall back to the new cover leave
        // them unregistered.
        mCallback.unregisterStopEndCoverCallback();
        mCallback.unregisterReshowEndCoverCallback();

        // The end-cover countdown always restarts at 5 seconds here; the detail-dialog branch
        // below and showEndCoverNormalScreen may reset it to 0.
        mTimeTipSecond = 5;

        if (mIsListPlay) {
            IVideoAutoPlayFeed feed = mCallback.getVideoAutoPlayHelperFeed();
            if (feed != null && feed.isDlgShowing()) {
                if (isFullScreen()) {
                    mCallback.handleFullScreenBackClick(this, null);
                }
                showNewCover(mCurrentArticle);
                return;
            }
            mNextCellRef = cellRef;
            if (mNextCellRef == null || mNextCellRef.article == null) {
                // A null next cell is logged as "list_quit_auto" and a next cell without an
                // article as "list_last_refresh". Either is logged only when the feed counted at
                // least one auto play. The count is cleared afterwards so the same run is not
                // reported twice.
                if (mNextCellRef == null && isVideoAutoPlayFeedValid() && mCallback.getVideoAutoPlayHelperFeed().getAutoPlayCountInFeed() > 0) {
                    MobClickCombiner.onEvent(mContext, "auto_play_stop", "list_quit_auto", mCallback.getVideoAutoPlayHelperFeed().getAutoPlayCountInFeed(), 0);
                    mCallback.getVideoAutoPlayHelperFeed().clearAutoPlayCountInFeed();
                }
                if (mNextCellRef != null && mNextCellRef.article == null && isVideoAutoPlayFeedValid() && mCallback.getVideoAutoPlayHelperFeed().getAutoPlayCountInFeed() > 0) {
                    MobClickCombiner.onEvent(mContext, "auto_play_stop", "list_last_refresh", mCallback.getVideoAutoPlayHelperFeed().getAutoPlayCountInFeed(), 0);
                    mCallback.getVideoAutoPlayHelperFeed().clearAutoPlayCountInFeed();
                }
                if (isFullScreen()) {
                    mCallback.handleFullScreenBackClick(this, null);
                }
                showNewCover(mCurrentArticle);
                return;
            } else if (mNextCellRef != null) {
                nextVideo = mNextCellRef.article;
            }

        } else {
            nextVideo = article;
            VideoAutoPlayHelperDetail helperDetail = mCallback.getVideoAutoPlayHelperDetail();
            // When the detail auto-play dialog is open outside full screen, the end cover is shown
            // with no countdown, so showEndCoverNormalScreen gets mTimeTipSecond = 0.
            if (helperDetail != null && helperDetail.isDlgShowing() && !isFullScreen()) {
                mTimeTipSecond = 0;
                mCallback.registerStopEndCoverCallback();
                mCallback.registerReshowEndCoverCallback();
                showEndCoverNormalScreen(nextVideo);
                helperDetail.handleAutoPlayShowEndCoverEvents(mContext, mIsFullScreen, false);
                return;
            }
        }

        mCallback.registerStopEndCoverCallback();
        mCallback.registerReshowEndCoverCallback();
        if (isFullScreen()) {
            showEndCoverFullScreen(nextVideo);
        } else {
            showEndCoverNormalScreen(nextVideo);
        }

        // In list play this point is reached only when mNextCellRef and its article are both
        // non-null, because the branch above returns otherwise.
        if (mIsListPlay) {
            String categoryName = "show_" + mNextCellRef.category;
            if (isFullScreen()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("position", "fullscreen");
                    obj.put("auto_type", "auto_play");
                } catch (JSONException e) {

                }
                MobClickCombiner.onEvent(mContext, "auto_next", categoryName, mNextCellRef.article.mGroupId, 0, obj);
            }
        } else {
            VideoAutoPlayHelperDetail helperDetail = mCallback.getVideoAutoPlayHelperDetail();
            if (helperDetail != null) {
                helperDetail.handleAutoPlayShowEndCoverEvents(mContext, mIsFullScreen, true);
            }
        }
        // The per-second countdown is posted only for detail play or full screen. List play in
        // normal screen is handed to autoPlayRunnable in showEndCoverNormalScreen instead.
        if (!mIsListPlay || isFullScreen()) {
            mHandler.postDelayed(changeTimeTipRunnable, 1000);
        }
    }


    @Override
    public void setArticle(Article article) {
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "setArticle");
        mCurrentArticle = article;

        // Each article change runs initCommodity again with 0 and false when isHasCommodity holds.
        if (isHasCommodity()) {
            initCommodity(0, false);
        }
    }

    @Override
    public void setGuideAmountBanners(GuideAmountBanner[] banners){
        // The banners are kept even when the cover layout does not exist yet. They are forwarded
        // only if it exists.
        mGuideAmountBanners = banners;
        if (mVideoNewCoverLayout != null){
            mVideoNewCoverLayout.setGuideBannerData(mGuideAmountBanners);
        }
    }
}
