/*
 * Declares the control surface a video player's media layer exposes on top of IMediaLayout,
 * covering clarity selection, end-of-video and mid-video patches, autoplay clicks in normal,
 * portrait and landscape fullscreen, page pause and resume, seek bar marks, traffic notices and
 * commodity or micro trade views. The nested abstract Stub gives empty bodies or fixed return
 * values for most of these methods, so a subclass overrides only the hooks it uses. Stub still
 * leaves six methods of this interface abstract, so any concrete subclass must implement those.
 */
package com.ss.android.video.core.videoview.normalvideo;

import android.content.Context;
import android.view.View;

import com.bytedance.article.common.ui.SSSeekBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ad.model.GuideAmountBanner;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.video.core.playersdk.EndPatchHelper;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Every method here is abstract, so an implementer that does not extend Stub must supply all of
 * them plus everything IMediaLayout requires.
 */
public interface INewMediaLayout extends IMediaLayout {
    void onNormalscreenClickAutoplay();

    void onPageResume();

    void onPortraitFullscreenAutoplayClick();

    void resetClaritySelectors();

    void setIsEndPatchFromFeed(boolean isEndPatchFromFeed);

    /**
     * Takes only the video description, so an implementation has to pick the clarity itself;
     * setSelectClarityItem below is the variant where the caller names the chosen view and
     * orientation.
     */
    void autoSelectClarityItem(VideoInfo vInfo);

    void setSelectClarityItem(VideoInfo info, View currentClarity, boolean landscape);

    boolean isEndPatchADShowing();

    boolean isSeekBarVisible();

    void setEngineType(int engineType);

    boolean isShowPlay();

    void removeEndPatchADIfNeed();

    boolean isExitingFullScreen();

    VideoInfo getSelectClarity();

    /**
     * goonFromOther is passed through untouched; Stub ignores both arguments, so no patch appears
     * unless a subclass overrides this.
     */
    void showEndPatchIfNeed(EndPatchHelper drawHelper, boolean goonFromOther);

    void clearEndPatchMaskView();

    void setShouldInterceptInDetail(boolean shouldIntercept);

    void stopViewFlipper();

    void onEndPatchRenderStart();

    void resumePatchTimer();

    void onLandscapeFullscreenAutoplayClick();

    /**
     * The int argument is handed over as is; nothing in this file limits its range.
     */
    void refreshCommodityItemData(int l);

    /**
     * The varargs parameter lets callers pass zero or more extra VideoInfo entries, and an
     * implementation receives them as an array that is empty when none are given.
     */
    void restoreClaritySelectByCache(VideoInfo vInfo, VideoInfo... vInfoResolution);

    void setBanShow(boolean isShow);

    boolean supportMidPatch();

    /**
     * Not overridden in Stub, so every concrete subclass has to decide what to do with the
     * listener.
     */
    void setMicroTradeViewHideListener(IVideoController.IMicroTradeViewHideListener listener);

    void onPagePause();

    void goToDetail();

    void showLoading(boolean show);

    /**
     * Paired with getMarkList below, and neither has a body in Stub, so whether the returned list
     * is the one passed in here depends entirely on the subclass.
     */
    void setCustomSeekPos(List<SSSeekBar.Mark> marks);

    List<SSSeekBar.Mark> getMarkList();

    void setGuideAmountBanners(GuideAmountBanner[] adGuideBanners);

    void showOrHideMicroTradeView(int visibility, boolean isVisible);

    /**
     * The boolean result is the only feedback the caller gets. Stub returns true for it, while
     * every other boolean hook in Stub returns false.
     */
    boolean showTrafficNotice(WeakReference<Context> contextRef, boolean isWifi, boolean isCellPlay,
                              boolean enableNotice, int trafficType, VideoRef videoRef, Article article);

    void showTrafficTipCover(WeakReference<Context> contextRef, VideoRef videoRef, boolean landscape);

    void showFullScreenTradeView();

    /**
     * Abstract because it skips setMicroTradeViewHideListener, setCustomSeekPos, getMarkList,
     * setGuideAmountBanners, showOrHideMicroTradeView and showFullScreenTradeView. A subclass of
     * Stub compiles only once it implements those six methods.
     */
    abstract class Stub implements INewMediaLayout {

        /**
         * Public static field of the Robust ChangeQuickRedirect type. It is not assigned anywhere
         * in this class, so it keeps the default null unless code outside this class sets it.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onNormalscreenClickAutoplay() {

        }

        @Override
        public void onPageResume() {

        }

        @Override
        public void resetClaritySelectors() {

        }

        @Override
        public void setIsEndPatchFromFeed(boolean isEndPatchFromFeed) {

        }

        @Override
        public void autoSelectClarityItem(VideoInfo vInfo) {

        }

        @Override
        public void setSelectClarityItem(VideoInfo info, View currentClarity, boolean landscape) {

        }

        @Override
        public boolean isEndPatchADShowing() {
            // Defaulting to false means callers treat the end patch ad as absent for any layout
            // that does not override this.
            return false;
        }

        @Override
        public boolean isSeekBarVisible() {
            return false;
        }

        @Override
        public void setEngineType(int engineType) {

        }

        @Override
        public boolean isShowPlay() {
            return false;
        }

        @Override
        public void removeEndPatchADIfNeed() {

        }

        @Override
        public boolean isExitingFullScreen() {
            return false;
        }

        @Override
        public VideoInfo getSelectClarity() {
            // Returns null, so a caller that reads the selected clarity through a bare Stub must
            // check for null before using the VideoInfo.
            return null;
        }

        /**
         * Left empty, so with a bare Stub no end patch is ever drawn, whatever helper is passed.
         */
        @Override
        public void showEndPatchIfNeed(EndPatchHelper drawHelper, boolean goonFromOther) {
        }

        @Override
        public void clearEndPatchMaskView() {

        }

        @Override
        public void setShouldInterceptInDetail(boolean shouldIntercept) {

        }


        @Override
        public void stopViewFlipper() {

        }

        @Override
        public void onEndPatchRenderStart() {

        }

        @Override
        public void resumePatchTimer() {

        }

        @Override
        public void onLandscapeFullscreenAutoplayClick() {

        }

        @Override
        public void onPortraitFullscreenAutoplayClick() {

        }

        @Override
        public void refreshCommodityItemData(int l) {

        }

        /**
         * Ignores both the primary VideoInfo and the varargs array, so cached clarity choices are
         * not restored unless a subclass overrides this.
         */
        @Override
        public void restoreClaritySelectByCache(VideoInfo vInfo, VideoInfo... vInfoResolution) {

        }

        @Override
        public void setBanShow(boolean isShow) {

        }

        @Override
        public boolean supportMidPatch() {
            // Returning false reports no mid patch support for a bare Stub.
            return false;
        }

        /**
         * This hook and setIsChatVideoReview, setIsLiveVideo and showBrightnessDialog are
         * overrides that come from IMediaLayout rather than from the methods declared above.
         */
        @Override
        public void setIsChatVideoLive(boolean isLive) {

        }

        @Override
        public void setIsChatVideoReview(boolean isReview) {

        }

        @Override
        public void onPagePause() {

        }

        @Override
        public void setIsLiveVideo(boolean mIsLiveVideo) {

        }

        @Override
        public void goToDetail() {

        }

        @Override
        public void showLoading(boolean show) {

        }

        @Override
        public boolean showBrightnessDialog(Context context, int percent) {
            // False is returned without using the context or the percent.
            return false;
        }

        @Override
        public boolean showTrafficNotice(WeakReference<Context> contextRef, boolean isWifi,
                                         boolean isCellPlay, boolean enableNotice,
                                         int trafficType, VideoRef videoRef,
                                         Article article) {
            // Returning true is the opposite of the other boolean defaults here, so callers get a
            // true result from any subclass that does not override this method.
            return true;
        }

        /**
         * Empty, so no traffic tip cover is shown for either orientation.
         */
        @Override
        public void showTrafficTipCover(WeakReference<Context> contextRef, VideoRef videoRef, boolean landscape) {

        }

        //---------------IMediaLayout

        @Override
        public void setIsPatchVideo(boolean localVideo, boolean patchVideo) {

        }

        @Override
        public void showCommodityEvent() {

        }

        @Override
        public void clickCommodityEvent() {

        }

        @Override
        public void setIsSplashAdVideo(boolean isSplashAdVideo, boolean shouldShowWatchCount, boolean shouldShowMwatchBannerTime) {
        }

        @Override
        public void setVideoWatchCount(int count) {

        }

        @Override
        public void setShouldShowWatchCount(boolean show) {

        }


        @Override
        public void syncTitleFontSize() {

        }

        @Override
        public void onAccountRefresh(boolean isLogin) {

        }

        @Override
        public void setIsShowNext(boolean isListShow) {

        }

        @Override
        public void showNextButton() {

        }

        @Override
        public void hideNextButton() {

        }

        @Override
        public void setIsShowLast(boolean isShowLast) {

        }

        @Override
        public void showLastButton() {

        }

        @Override
        public void hideLastButton() {

        }

        @Override
        public void setDirectPlay(boolean isDirectPlay) {

        }

        @Override
        public void updatePlayPauseIcon() {

        }

        /**
         * With false as the default, callers read the no-wifi cover as not showing.
         */
        @Override
        public boolean isNoWifiCoverShowing() {
            return false;
        }

        @Override
        public void showCover(ImageInfo info, boolean shouldShowPlayIcon) {

        }

        @Override
        public void dismissCover() {

        }

        /**
         * False here means callers never wait on an animation for a bare Stub, since
         * startPlayPauseAnimation below is empty as well.
         */
        @Override
        public boolean isAnimating() {
            return false;
        }

        @Override
        public void startPlayPauseAnimation(boolean isPlay) {

        }

        @Override
        public void showHideBottomLayout(boolean b) {

        }

        /**
         * The article is typed as Object, so a subclass that overrides this must cast it to
         * whatever type it expects.
         */
        @Override
        public void showRelatedVideo(Object videoArticle, View view) {

        }

        @Override
        public void dismissEndCover() {

        }

        @Override
        public void showAwardToast(String message) {

        }

        @Override
        public void showTrafficTipToast(long trafficConsume) {

        }

        @Override
        public void dismissTrafficTipCover() {

        }

        @Override
        public void showOrHideWatermark(boolean isLand) {

        }

        @Override
        public void initViewForChatLive() {

        }

        @Override
        public void showChatLiveView(boolean isFull) {

        }

        @Override
        public void updateChatLiveTitle(String title) {

        }

        @Override
        public void updateChatFansCount(String fansCount) {

        }

        @Override
        public void updateChatFollow(boolean showFollow) {

        }

        @Override
        public void updateChatLiveStatus(String statusTip) {

        }

        /**
         * Both the message and the needToast flag are dropped, so a bare Stub reports live errors
         * neither on screen nor in a toast.
         */
        @Override
        public void showLiveError(String content, boolean needToast) {

        }
    }
}
