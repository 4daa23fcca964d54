/*
 * Defines the contract for a video playback controller, and every method here is abstract.
 * Playback starts through the play overloads and is then driven through pause, resume, release,
 * full-screen, orientation and page-lifecycle calls. Callers can query ad patches, the end cover
 * and playback state, and can register listeners. The nested listener interfaces carry events from
 * the controller back to whoever registered them, and the constant groups supply integer codes and
 * CallbackCenter event keys. Stub gives null, zero, false or do-nothing bodies for most methods,
 * so a subclass overrides only what it uses.
 */
package com.ss.android.article.base.feature.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ad.model.TrackUrlInfo;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.auto.IVideoAutoPlayFeed;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.common.callback.CallbackCenter;

import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Extends the feedback-dialog controller interface, so any implementation can also be passed
 * wherever that narrower type is expected.
 */
public interface IVideoController extends IMarketFeedbackDialogDepend.IMarketFeedbackVideoController {

    /**
     * Player engine codes are not contiguous: 21 and 22 come after 2, and the auto value sits
     * apart at -1. Only exact equality checks against these constants are meaningful, not range
     * tests.
     */
    int TYPE_MEDIA_PLAYER_ANDROID = 0;
    int TYPE_MEDIA_PLAYER_IJK = 1;
    int TYPE_MEDIA_PLAYER_TT_OWN = 21;
    int TYPE_MEDIA_PLAYER_TT_IP = 22;
    int TYPE_MEDIA_PLAYER_SS = 2;
    int TYPE_MEDIA_PLAYER_AUTO = -1;

    /**
     * Controller kinds run from 1 to 4 here; TYPE_RN_VIDEO, declared further down, continues the
     * sequence at 5.
     */
    int TYPE_NORMAL = 1;
    int TYPE_FEED_DIRECT_PLAY = 2;
    int TYPE_LIST_LIVE = 3;
    int TYPE_WENDA_VIDEO = 4;

    /**
     * The toast codes run consecutively from -981 to -975, a range that no other int constant in
     * this interface falls into, so they cannot be mistaken for a type code.
     */
    int TOAST_INFO_VIDEO_MOBILE_CODEC_ERROR = -975;
    int TOAST_INFO_VIDEO_ADDRESS_FAIL = -976;
    int TOAST_INFO_VIDEO_NETWORK_UNAVAILABLE = -977;
    int TOAST_INFO_VIDEO_FETCH_URL_FAIL = -978;
    int TOAST_INFO_VIDEO_EMPTY_RESPONSE = -979;
    int TOAST_INFO_VIDEO_API_FAIL = -980;
    int TOAST_INFO_VIDEO_TIME_OUT = -981;

    /**
     * Interface fields are implicitly public static final, so each TYPE object is built once and
     * the same instance is shared by everything that registers or fires on it.
     */
    CallbackCenter.TYPE STOP_END_COVER = new CallbackCenter.TYPE("auto_play_next_stop_end_cover");
    CallbackCenter.TYPE RESHOW_END_COVER = new CallbackCenter.TYPE("auto_play_next_reshow_end_cover");

    CallbackCenter.TYPE FULLSCREEN_STATUS_CHANGE = new CallbackCenter.TYPE("fullscreen_status_change");
    /**
     * Share targets: 0 stands for all, and 1 to 5 each name one target.
     */
    int SHARE_TYPE_ALL = 0;
    int SHARE_TYPE_WXTIMELINE = 1;
    int SHARE_TYPE_WEIXIN = 2;
    int SHARE_TYPE_QQ = 3;
    int SHARE_TYPE_QZONE = 4;
    int SHARE_TYPE_SINA = 5;

    /**
     * Within each pair the upper 16 bits match and only the low bits differ. For example, 0x10000
     * and 0x10001 both shift down to 1, while the live kinds shift down to 2 and 4 and the patch
     * pair to 3.
     */
    int VIDEO_TYPE_LIVE = 0x20000;
    int VIDEO_TYPE_MAIN = 0x10000;
    int VIDEO_TYPE_MAIN_AD = 0x10001;
    int VIDEO_TYPE_PATCH_BEGIN = 0x30000;
    int VIDEO_TYPE_PATCH_END = 0x30001;
    int VIDEO_TYPE_CHAT_LIVE = 0X40000;

    int TYPE_RN_VIDEO = 5;
    /**
     * 302 and 303 overlap none of the other int ranges in this interface.
     */
    int AUTO_PLAY_IN_FEED_NORMAL = 302;
    int AUTO_PLAY_IN_FEED_FULLSCREEN = 303;

    void setPlayArticle(Article article);

    void setMute(boolean mute);

    /**
     * The long overloads differ only in playInFeed and autoPlayNext, which the shorter overload
     * below leaves out; each returns a boolean result to the caller.
     */
    boolean play(String id, String title, String listLabel, long groupId, Article article, String view, int x, int y, int width, List<String> tag, long uniqueId, String distributeHost, boolean isSystemMute, String playerTag, boolean playInFeed, boolean autoPlayNext, String errorLogFetchUrl);

    /**
     * Takes the feed cell and two views instead of the explicit id, title and geometry arguments,
     * plus a waitPlay flag.
     */
    boolean play(CellRef cellRef, int x, int y, View contentView, View topView, boolean waitPlay);

    void setWendaExtra(JSONObject extra);

    boolean play(String id, String title, String listLabel, long groupId, Article article, String view, int x, int y, int width, List<String> tag, long uniqueId, String distributeHost, boolean isSystemMute, String playerTag, String errorLogFetchUrl);

    Article getArticle();

    String getCategory();

    void setFullScreenListener(IVideoFullscreen listener);

    void onActivityDestroy();

    void onEnterDetailEvent();

    void onPagePause();

    void onPageResume();

    void releaseWhenOnPause();

    boolean resumeFromFullscreen();

    /**
     * controlFlags is an EnumSet, so a set of flags is passed in one argument rather than as
     * separate booleans.
     */
    void initMediaView(Context context, ViewGroup container, boolean lightTopBar, EnumSet<IMediaViewLayout.CtrlFlag> controlFlags);

    void setPlayCompleteListener(IPlayCompleteListener listener);

    void setDetailPageListener(IDetailPageListener listener);

    View getPinView();

    void setPinView(View pinView);

    String getVideoId();

    void handlePatchRootViewClick();

    long getCurrentPlayPosition();

    int getContainerHeight();

    IVideoAutoPlayFeed getVideoAutoPlayHelperFeed();

    boolean hasNextVideo();

    void handleFullScreenBackClick(IMediaLayout mediaLayout, View orientationBtn);

    Object getPreLoadItem(String tag);

    void setGoVideoDetailCallback(IGoVideoDetailCallback goVideoDetailCallback);

    void setShareListener(IShareListener shareListener);

    void setOnCloseListener(ICloseListener onCloseListener);

    void autoPlayFullScreenInFeed(CellRef mCurrentCellRef, boolean isDetailFullScreen);

    void setVideoStatusListener(IVideoStatusListener videoStatusListener);

    void setAutoReplay(boolean autoReplay);

    void pauseAtList();

    void setmCurrentCellRef(CellRef mCurrentCellRef);

    void tryShowAdCover(boolean fullscreen);

    boolean canMidPatchShow();

    void setIsShowLast(boolean isShowLast);

    void setIsShowNext(boolean isShowNext);

    void unRegisterReceiver();

    void removeRunnable();

    void syncPosition(boolean isFullscreen);

    void handleOrientationChanged(int mCurrentOrientation);

    void setLogpb(JSONObject logpb);

    void stopAutoPlayAnimation();

    IMediaLayout getMediaViewLayout();

    void setisAutoPlayInFeed(boolean autoPlay);

    void setVideoAutoPlay(IVideoAutoPlayFeed videoAutoPlay);

    boolean isMidPatch();

    boolean isPatch();

    boolean isDirectPlay();

    /**
     * Redeclared from the parent feedback interface, so it is reachable through either type with
     * the same signature.
     */
    @Override
    boolean isVideoPlaying();

    boolean isFullScreen();

    boolean isPatchVideo();

    boolean isVideoPlaybackCompleted();

    int getMediaPlayerType();

    void setSkipNeedReset(boolean skipNeedReset);

    void resumeMedia(View context, View resumedView);

    boolean isLiveVideo();

    int getPct();

    long getTotalPlayDuration();

    void setNeedKeepFullScreen(boolean needKeepFullScreen);

    boolean needKeepFullScreen();

    boolean isPauseFromList();

    void showThirdPartnerGuide(ThirdVideoPartnerData thirdPartnerAdInfo, IThirdPartnerListner thirdPartnerListner);

    void setAdTrackUrlInfo(TrackUrlInfo trackUrlModel);

    void setMediaViewVisible(boolean visiable);

    void onConfigurationChanged(Configuration newConfig);

    boolean backPress(Activity activity);

    void continuePlay(boolean play);

    void clearOnCloseListener();

    boolean isVideoPaused();

    void releaseMedia();

    boolean isEndCoverLayoutVisible();

    void dismiss(boolean byAnim);

    boolean isVideoVisible();

    boolean isVideoStopped();

    Context getContext();

    void showAdGoLanding(String currTime);

    void pauseVideo();

    void resumeVideo();

    void pauseVideo(boolean autoPause, boolean userPause);

    long getDuration();

    void markMidPatchADsHasShown();

    void setBindedTag(Object tag);

    Object getBindedTag();

    void showFullScreenTradeView();

    void setHideVideoTipListener(IHideVideoTipListener hideVideoTipListener);

    void setMicroTradeViewHideListener(IMicroTradeViewHideListener listener);

    void showEndCoverOnResueme(Article article);

    /**
     * Extended by IPlayCompleteListener, so any play-complete listener must also implement
     * onShare.
     */
    interface IShareListener2 {
        void onShare(int type, boolean fullscreen);
    }

    interface IHideVideoTipListener {
        void onHide();
    }
    interface IMicroTradeViewHideListener {
        void onHide();
    }
    interface IShareListener {
        void onTopMoreClick();

        void onFullScreenMoreClick();

        void onFullScreenShareClick();
    }

    /**
     * onReplay returns a boolean, unlike the void callbacks of the other listeners.
     */
    interface IPlayCompleteListener extends IShareListener2 {
        boolean onReplay();
    }

    /**
     * Four status callbacks: start, completion, pause and release.
     */
    interface IVideoStatusListener {
        void onStart();

        void onPlayComplete();

        void onPause();

        void onRelease();
    }

    /**
     * Every callback except onTimeOut receives the groupId and modelType of the item concerned.
     */
    interface ISplashAdListener {

        void onError(long groupId, int modelType);

        void onTimeOut();

        void onComplete(long groupId, int modelType);

        void onSkip(long groupId, int modelType);

        void onVideoClick(long groupId, int modelType);
    }

    interface IGoVideoDetailCallback {
        void goVideoDetail();
    }

    /**
     * isFromFullscreenBack lets one listener tell a close triggered by the full-screen back action
     * apart from any other close.
     */
    interface ICloseListener {
        void onClose(boolean isFromFullscreenBack);
    }

    interface IThirdPartnerListner {
        void onClick();

        void onShowEvent(String event, boolean fullscreen);
    }

    /**
     * Being abstract, Stub leaves setMute, canMidPatchShow, getTotalPlayDuration, getDuration,
     * markMidPatchADsHasShown and setMicroTradeViewHideListener to subclasses, along with any
     * other methods of the parent interface that it does not override.
     */
    abstract class Stub implements IVideoController {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Callers that may hold a bare Stub must null-check the reference getters: article,
         * preload item, auto-play helper, bound tag, context, category, video id and pin view all
         * come back null.
         */
        @Override
        public Article getArticle() {
            return null;
        }

        @Override
        public Object getPreLoadItem(String view) {
            return null;
        }

        @Override
        public IVideoAutoPlayFeed getVideoAutoPlayHelperFeed() {
            return null;
        }

        @Override
        public Object getBindedTag() {
            return null;
        }

        @Override
        public Context getContext() {
            return null;
        }

        /**
         * Numeric getters return 0 here, so a position or height read from a Stub cannot be told
         * apart from a real zero.
         */
        @Override
        public long getCurrentPlayPosition() {
            return 0;
        }

        @Override
        public int getContainerHeight() {
            return 0;
        }

        @Override
        public String getCategory() {
            return null;
        }

        @Override
        public String getVideoId() {
            return null;
        }

        @Override
        public View getPinView() {
            return null;
        }

        /**
         * Boolean queries default to false, so a Stub reports no next video and, further down, not
         * playing, not paused, not stopped and not full screen.
         */
        @Override
        public boolean hasNextVideo() {
            return false;
        }

        /**
         * Setters discard their argument. Stub keeps no fields, so a later getter never reflects
         * what was set.
         */
        @Override
        public void setGoVideoDetailCallback(IGoVideoDetailCallback goVideoDetailCallback) {

        }

        @Override
        public void setVideoStatusListener(IVideoStatusListener iVideoStatusListener) {

        }

        @Override
        public void setShareListener(IShareListener shareListener) {

        }

        @Override
        public void setOnCloseListener(ICloseListener onCloseListener) {

        }

        @Override
        public void setFullScreenListener(IVideoFullscreen listener) {

        }

        @Override
        public void onActivityDestroy() {

        }

        @Override
        public void onEnterDetailEvent() {

        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            
        }

        @Override
        public void onPagePause() {

        }

        @Override
        public void onPageResume() {

        }

        @Override
        public void setPlayArticle(Article article) {

        }

        /**
         * All three play overloads return false and start nothing.
         */
        @Override
        public boolean play(String id, String title, String listLabel, long groupId,
                                  Article article, String view, int x, int y, int width, List<String> tag,
                                  long uniqueId, String distributeHost, boolean isSystemMute, String playerTag, boolean playInFeed, boolean autoPlayNext, String errorLogFetchUrl) {
            return false;
        }

        @Override
        public boolean play(String id, String title, String listLabel, long groupId,
                                  Article article, String view, int x, int y, int width, List<String> tag,
                                  long uniqueId, String distributeHost, boolean isSystemMute, String playerTag, String errorLogFetchUrl) {
            return false;
        }

        @Override
        public boolean play(CellRef cellRef, int x, int y, View contentView, View topView, boolean waitPlay) {
            return false;
        }

        @Override
        public boolean isVideoPlaying() {
            return false;
        }

        @Override
        public void releaseWhenOnPause() {

        }

        @Override
        public boolean resumeFromFullscreen() {
            return false;
        }

        @Override
        public void resumeMedia(View view, View coverView) {

        }

        @Override
        public void initMediaView(Context context, ViewGroup container,
                                        boolean lightTopBar, EnumSet<IMediaViewLayout.CtrlFlag> controlFlags) {

        }

        /**
         * isPatch, isDirectPlay and isMidPatch all report false, so a Stub is never treated as an
         * ad patch or as direct play.
         */
        @Override
        public boolean isPatch() {
            return false;
        }

        @Override
        public boolean isDirectPlay() {
            return false;
        }

        @Override
        public boolean isMidPatch() {
            return false;
        }

        @Override
        public void setPlayCompleteListener(IPlayCompleteListener listener) {

        }

        @Override
        public void setDetailPageListener(IDetailPageListener detailPageListener) {

        }

        @Override
        public void autoPlayFullScreenInFeed(CellRef mCurrentCellRef, boolean isDetailFullScreen) {

        }

        @Override
        public void setWendaExtra(JSONObject extra) {

        }

        @Override
        public void setPinView(View pinView) {

        }

        @Override
        public void pauseAtList() {

        }

        @Override
        public void setAutoReplay(boolean autoReplay) {

        }

        @Override
        public void setmCurrentCellRef(CellRef mCurrentCellRef) {

        }

        @Override
        public void tryShowAdCover(boolean fullscreen) {

        }

        @Override
        public void setIsShowLast(boolean lastVisible) {

        }

        @Override
        public void setIsShowNext(boolean nextVisible) {

        }

        @Override
        public void unRegisterReceiver() {

        }

        @Override
        public void removeRunnable() {

        }

        /**
         * syncPosition and handleOrientationChanged do nothing, so a Stub ignores full-screen and
         * orientation changes.
         */
        @Override
        public void syncPosition(boolean isFullscreen) {

        }

        @Override
        public void handleOrientationChanged(int mCurrentOrientation) {

        }

        @Override
        public void setLogpb(JSONObject logpb) {

        }

        @Override
        public void stopAutoPlayAnimation() {

        }

        @Override
        public void handlePatchRootViewClick() {

        }

        @Deprecated
        public void handleSplashSkipClick() {

        }

        @Override
        public void showFullScreenTradeView() {

        }

        @Override
        public void setisAutoPlayInFeed(boolean autoPlay) {

        }

        @Override
        public void setVideoAutoPlay(IVideoAutoPlayFeed videoAutoPlay) {

        }

        @Override
        public boolean isPatchVideo() {
            return false;
        }

        /**
         * backPress returns false without touching the activity.
         */
        @Override
        public boolean backPress(Activity activity) {
            return false;
        }

        @Override
        public boolean isVideoPlaybackCompleted() {
            return false;
        }

        /**
         * 0 equals TYPE_MEDIA_PLAYER_ANDROID, so a Stub reads as the Android engine rather than as
         * the auto value of -1.
         */
        @Override
        public int getMediaPlayerType() {
            return 0;
        }

        @Override
        public void setSkipNeedReset(boolean skipNeedReset) {

        }

        @Override
        public boolean isLiveVideo() {
            return false;
        }

        @Override
        public boolean isPauseFromList() {
            return false;
        }

        @Override
        public void continuePlay(boolean play) {

        }

        /**
         * 0 matches what MediaHelper.timeToPercent gives when the duration is not positive.
         */
        @Override
        public int getPct() {
            return 0;
        }

        /**
         * The flag is dropped, so needKeepFullScreen below stays false even right after
         * setNeedKeepFullScreen(true).
         */
        @Override
        public void setNeedKeepFullScreen(boolean needKeepFullScreen) {

        }

        @Override
        public boolean needKeepFullScreen() {
            return false;
        }

        @Override
        public void showThirdPartnerGuide(ThirdVideoPartnerData thirdPartnerAdInfo, IThirdPartnerListner thirdPartnerListner) {

        }

        @Override
        public void setAdTrackUrlInfo(TrackUrlInfo trackUrlModel) {

        }

        @Override
        public void setMediaViewVisible(boolean visiable) {

        }

        @Override
        public boolean isFullScreen() {
            return false;
        }

        @Override
        public void setHideVideoTipListener(IHideVideoTipListener hideVideoTipListener) {

        }

        @Override
        public void showEndCoverOnResueme(Article article) {

        }

        /**
         * Returns no media layout, so code that goes on to call into the layout must null-check
         * first.
         */
        @Override
        public IMediaLayout getMediaViewLayout() {
            return null;
        }

        @Override
        public boolean isVideoStopped() {
            return false;
        }

        @Override
        public boolean isVideoVisible() {
            return false;
        }

        @Override
        public void dismiss(boolean byAnim) {

        }

        @Override
        public boolean isEndCoverLayoutVisible() {
            return false;
        }

        @Override
        public void releaseMedia() {

        }

        @Override
        public boolean isVideoPaused() {
            return false;
        }

        @Override
        public void clearOnCloseListener() {

        }

        @Override
        public void pauseVideo() {

        }

        @Override
        public void resumeVideo() {

        }

        @Override
        public void pauseVideo(boolean autoPause, boolean userPause) {

        }

        @Override
        public void showAdGoLanding(String url) {

        }

        /**
         * After setBindedTag(x), getBindedTag still returns null because nothing is stored.
         */
        @Override
        public void setBindedTag(Object tag) {

        }

        /**
         * Ignores both the layout and the orientation button, so a full-screen back click through
         * a Stub has no effect.
         */
        @Override
        public void handleFullScreenBackClick(IMediaLayout mediaLayout, View orientationBtn) {

        }

    }

}
