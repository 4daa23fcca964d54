/*
 * Shows a "no Wi-Fi" data-usage cover over a video player and decides, for each play attempt,
 * whether playback may go on. A host calls initViews to inflate the cover into its bottom layout,
 * then setCallbacks, then showTrafficNotice for each before-play, in-play or replay event. That
 * method records flags about the article, skips the tip when an ordered data package covers the
 * video, and dispatches by position. When playback is not yet allowed, it pauses or releases the
 * video through INewMediaCallback and shows the cover or, for live video, a dialog; otherwise it
 * at most toasts the approximate size. The continue button sets the app-wide allow-play flag,
 * switches to a low clarity and asks the player to start, while the buy button opens the package
 * order page.
 */
package com.ss.android.video.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.common.flow.MobileFlowManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.video.R;
import com.ss.android.video.common.util.VideoHelper;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoTrafficTipLayout {

    /**
     * Position codes for showTrafficNotice: before the first frame, during playback, and on
     * replay. Any other value makes it return true without showing anything.
     */
    public static final int POSITION_BEFORE_PLAY = 1;
    public static final int POSITION_IN_PLAY = 2;
    public static final int POSITION_ON_REPLAY = 3;

    private Context mContext;
    private INewMediaCallback mCallback;
    private IVideoTrafficTipCallback mVideoTrafficTipCallback;
    /**
     * Root of the cover. Its visibility is the only "showing" state this class keeps.
     */
    private View mTrafficTipLayout;
    private TextView mTrafficTipTv;
    private TextView mTrafficTipPackageTv;
    private View mTrafficPackageBuyBtn;
    private TextView mTrafficPackageBuyBtnText;
    private View mTrafficContinuePlayBtn;
    /**
     * Weakly held context for the live-video dialog. It is set by showTrafficNotice and cleared by
     * resetData, and the buy button does nothing while it is unset or collected.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Passed to every tip event: 1 when the tip came before playback or on replay, 0 when it came
     * mid-play.
     */
    private int mIsVideoNoWifiPlayAtBeginning = 0;
    private NewVideoEventManager mEventManager;
    /**
     * The flags below describe the current video. showTrafficNotice rewrites them all, resetData
     * clears them, and both the event labels and the choice of cover text read them.
     */
    private boolean mIsListPlay = false;
    private boolean mIsDirectPlayInFeed = false;
    private boolean mIsChatLiveVideo = false;
    private boolean mIsUgcOrHuoshan = false;
    private boolean mIsLiveVideo = false;
    private boolean mIsAdVideo = false;
    private boolean mIsUgcVideo = false;
    private boolean mIsArticleDetailVideo = false;
    private VideoRef mVideoRef;

    /**
     * If context is null or bottomLayout is not a ViewGroup, nothing is set, so mContext stays
     * null and showTrafficNotice later returns true at once.
     */
    public void initViews(Context context, View bottomLayout) {
        if (context != null && bottomLayout instanceof ViewGroup) {
            // The application instance, not the given context, is kept for strings, toasts and
            // launching the order page.
            mContext = AbsApplication.getInst();
            // With attachToRoot true, inflate returns bottomLayout itself, so the lookups below
            // search the whole bottom layout.
            View containerView = LayoutInflater.from(context).inflate(R.layout.video_traffic_tip, (ViewGroup) bottomLayout, true);
            mTrafficTipLayout = containerView.findViewById(R.id.video_traffic_tip_layout);
            mTrafficTipTv = (TextView) containerView.findViewById(R.id.video_traffic_tip_tv);
            mTrafficTipPackageTv = (TextView) containerView.findViewById(R.id.video_traffic_package_tv);
            mTrafficPackageBuyBtn = containerView.findViewById(R.id.video_traffic_package_buy_btn);
            mTrafficPackageBuyBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mContextRef is only set while a notice is active, so clicks after resetData
                    // are ignored.
                    if (mContextRef == null || mContextRef.get() == null) {
                        return;
                    }
                    startWap();
                    MobileFlowManager flowManager = MobileFlowManager.getInstance();
                    // These are the same three conditions under which showTrafficTipCover shows
                    // the buy button, so the click event is logged only for users who were offered
                    // a package.
                    if (MobileFlowManager.isEnable()
                            && !flowManager.isOrderFlow()
                            && flowManager.isSupportFlow()) {
                        onEvent("purchase_button_click");
                    }
                }
            });
            mTrafficPackageBuyBtnText = (TextView) containerView.findViewById(R.id.video_traffic_package_buy_tv);
            mTrafficContinuePlayBtn = containerView.findViewById(R.id.video_traffic_continue_play_btn);
            mTrafficContinuePlayBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Setting the app-wide allow flag first makes later showTrafficNotice calls
                    // take the allowed branch, which toasts instead of covering.
                    AppData.inst().setAllowPlay(true);
                    handleNoWifiCoverPositiveClick();
                    MobileFlowManager flowManager = MobileFlowManager.getInstance();
                    if (MobileFlowManager.isEnable()
                            && !flowManager.isOrderFlow()
                            && flowManager.isSupportFlow()) {
                        onEvent("continue_button_click");
                    }
                }
            });
        }
    }

    /**
     * Opens the mobile data package order page through the app's webview scheme, with the page
     * address percent-encoded as the "url" parameter. If the flow manager has no order page,
     * nothing opens.
     */
    private void startWap() {
        UrlBuilder builder = new UrlBuilder("sslocal://webview");
        try {
            String orderUrl = MobileFlowManager.getInstance().getWapOrderPage();
            if (orderUrl != null) {
                builder.addParam("url", URLEncoder.encode(orderUrl, "UTF-8"));
                String urlString = builder.build();
                AppUtil.startAdsAppActivity(mContext, AdsAppBaseActivity.tryConvertScheme(urlString));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch only satisfies
            // the checked exception.
            e.printStackTrace();
        }
    }

    /**
     * Call this after initViews and before showTrafficNotice. A null callback keeps any earlier
     * event manager, since initData runs only for a non-null one.
     */
    public void setCallbacks(
            INewMediaCallback callback,
            IVideoTrafficTipCallback videoTrafficTipCallback
    ) {
        mVideoTrafficTipCallback = videoTrafficTipCallback;
        mCallback = callback;
        if (mCallback != null) {
            initData(mCallback.getVideoEventManager());
        }
    }

    private void initData(NewVideoEventManager videoEventManager) {
        mEventManager = videoEventManager;
    }

    /**
     * Clears the per-video flags, the video ref and the dialog context.
     * mIsVideoNoWifiPlayAtBeginning and the event manager are left as they were.
     */
    private void resetData() {
        mIsListPlay = false;
        mIsChatLiveVideo = false;
        mIsDirectPlayInFeed = false;
        mIsLiveVideo = false;
        mIsUgcOrHuoshan = false;
        mIsUgcVideo = false;
        mIsAdVideo = false;
        mIsArticleDetailVideo = false;
        mVideoRef = null;
        mContextRef = null;
    }

    /**
     * Returns true when the caller may keep playing with no cover, including for a null article or
     * video ref, before initViews, and for an unknown position. Returns false when playback must
     * not go on yet: after a release, pause, dialog or cover, and for live, chat or feed-direct
     * video whenever play is not allowed.
     */
    public boolean showTrafficNotice(
            WeakReference<Context> dialogContext,
            boolean isListPlay,
            boolean isDirectPlayInFeed,
            boolean isChatRoom,
            int position,
            VideoRef videoRef,
            Article article
    ) {
        if (article == null) {
            return true;
        }
        if (mContext == null) {
            return true;
        }
        if (videoRef == null) {
            return true;
        }
        mIsListPlay = isListPlay;
        mIsChatLiveVideo = isChatRoom;
        mIsDirectPlayInFeed = isDirectPlayInFeed;
        mIsLiveVideo = article.isLiveVideo();
        mIsUgcOrHuoshan = article.isUgcOrHuoshan();
        mIsUgcVideo = article.isUgcVideo();
        // An article counts as an ad only when it carries a button ad with a positive id.
        mIsAdVideo = article.mBaseBtnAd != null && article.mBaseBtnAd.mId > 0;
        // A detail-page video is one where the article has video but is not a video article, and
        // none of the list, chat, live, UGC/Huoshan or ad cases applies. Only this case shows the
        // cover without a size.
        mIsArticleDetailVideo = article.hasVideo() && !ArticleItemUtil.isVideoArticle(article)
                && !mIsListPlay && !mIsChatLiveVideo && !mIsLiveVideo && !mIsUgcOrHuoshan && !mIsAdVideo;
        mVideoRef = videoRef;
        mContextRef = dialogContext;

        // For non-live video, an ordered package whose remaining amount, scaled by 1024, exceeds
        // the selected clarity's mSize skips the tip entirely, whatever position was asked for.
        if (!mIsLiveVideo && !mIsChatLiveVideo) {
            //用户有套餐的情况
            VideoInfo videoInfo = getSelectedVideoInfo();
            if (videoInfo != null) {
                if (MobileFlowManager.isEnable()
                        && MobileFlowManager.getInstance().isOrderFlow()
                        && (MobileFlowManager.getInstance().getRemainFlow() * 1024) > videoInfo.mSize) {
                    return true;
                }
            }
        }
        if (position == POSITION_BEFORE_PLAY || position == POSITION_IN_PLAY) {
            return showTrafficInPlay(position);
        } else if (position == POSITION_ON_REPLAY) {
            return showTrafficOnReplay();
        }
        return true;
    }

    /**
     * When a cover is already up, this returns true so that no second pause or show event is sent.
     */
    private boolean showTrafficInPlay(int position) {
        if (isTrafficNoticeShowing()) {
            return true;
        }
        mIsVideoNoWifiPlayAtBeginning = (position == POSITION_BEFORE_PLAY ? 1 : 0);
        // Allowed branch: the user has already accepted mobile playback, so at most a size toast
        // is shown.
        if (AppData.inst().getAllowPlay()) {
            if (!mIsLiveVideo && !mIsDirectPlayInFeed && !mIsChatLiveVideo && mVideoRef != null) {
                // Here any remaining package data is enough, unlike the size comparison in
                // showTrafficNotice.
                boolean hasData = MobileFlowManager.isEnable()
                        && MobileFlowManager.getInstance().isOrderFlow()
                        && MobileFlowManager.getInstance().getRemainFlow() > 0;
                if (hasData) {
                    return true;
                }
                // The toast is gated by an A/B setting; when it is off, playback continues
                // silently.
                boolean mobileToastDataUsageEnable = AppData.inst().getAbSettings().isMobileToastDataUsageEnable();
                if (!mobileToastDataUsageEnable) {
                    return true;
                }
                VideoInfo videoInfo = getSelectedVideoInfo();
                if (videoInfo != null) {
                    // The size is rounded up to whole megabytes. For example, mSize 5,500,000
                    // gives about 5.25, and so 6.
                    int MB = (int) Math.ceil((1.0 * videoInfo.mSize) / 1048576.0);
                    ToastUtils.showToast(mContext, mContext.getString(R.string.video_nowifi_toast)
                            + mContext.getString(R.string.video_bytesize_approximately)
                            + MB + mContext.getString(R.string.video_bytesize_M));
                    return true;
                }
            }
            // Reached by feed-direct videos, which skip the toast block, and by others whose ref
            // or selected info is null. Only the feed-direct ones are released and get false.
            if (mIsDirectPlayInFeed) {
                mCallback.handleTrafficTipCallback(ActionCase.RELEASE_VIDEO, null);
                return false;
            }
            return true;
        } else {
            // Not allowed: live, chat and feed-direct videos never get the cover. Feed-direct
            // video is released, while live or chat video is paused with a dialog on the kept
            // context only when no package data remains.
            if (mIsLiveVideo || mIsDirectPlayInFeed || mIsChatLiveVideo) {
                if (mIsDirectPlayInFeed) {
                    if (mCallback != null) {
                        mCallback.handleTrafficTipCallback(ActionCase.RELEASE_VIDEO, null);
                    }
                } else if (mIsLiveVideo || mIsChatLiveVideo) {
                    boolean hasData = MobileFlowManager.isEnable()
                            && MobileFlowManager.getInstance().isOrderFlow()
                            && (MobileFlowManager.getInstance().getRemainFlow() > 0);
                    if (!hasData) {
                        if (mCallback != null) {
                            mCallback.handleTrafficTipCallback(ActionCase.PAUSE_VIDEO, null);
                        }
                        if (mVideoTrafficTipCallback != null) {
                            WeakReference<Context> dialogContext = mContextRef;
                            if (dialogContext != null && dialogContext.get() != null) {
                                mVideoTrafficTipCallback.showNoWifiNoticeDialog(dialogContext.get());
                            }
                        }
                    }
                }
                return false;
            }
            // Other videos leave fullscreen first and then pause; both steps run only when both
            // callbacks are set.
            if (mCallback != null) {
                if (mVideoTrafficTipCallback != null) {
                    if (mVideoTrafficTipCallback.isFullScreen()) {
                        mCallback.handleFullScreenBackClick(null, null);
                    }
                    mCallback.handleTrafficTipCallback(ActionCase.PAUSE_VIDEO, null);
                }
            }
            // Only the article-detail case drops the size from the text; every other branch passes
            // true.
            if (mIsAdVideo) {
                showTrafficTipCover(mVideoRef, true);
            } else if (mIsUgcOrHuoshan) {
                showTrafficTipCover(mVideoRef, true);
            } else if (mIsListPlay) {
                showTrafficTipCover(mVideoRef, true);
            } else if (mIsArticleDetailVideo) {
                //非超视频详情直接展示框就好，不需要按流量显示
                showTrafficTipCover(mVideoRef, false);
            } else {
                showTrafficTipCover(mVideoRef, true);
            }
            // Ad and UGC/Huoshan videos are logged as "others", and the rest as list or detail.
            if (mEventManager != null) {
                if (mIsAdVideo) {
                    mEventManager.handleVideoTrafficTipShowEvent("others", mIsVideoNoWifiPlayAtBeginning);
                } else if (mIsUgcOrHuoshan) {
                    mEventManager.handleVideoTrafficTipShowEvent("others", mIsVideoNoWifiPlayAtBeginning);
                } else {
                    mEventManager.handleVideoTrafficTipShowEvent(mIsListPlay ? "list" : "detail",
                            mIsVideoNoWifiPlayAtBeginning);
                }
            }
            return false;
        }
    }

    /**
     * On replay, an allowed user gets a size toast, or a generic one when there is no video ref.
     * Live, chat and feed-direct video get nothing, and all of these paths return true.
     */
    private boolean showTrafficOnReplay() {
        if (AppData.inst().getAllowPlay()) {
            if (!mIsLiveVideo && !mIsDirectPlayInFeed && !mIsChatLiveVideo) {
                if (mVideoRef != null) {
                    VideoInfo videoInfo = getSelectedVideoInfo();
                    if (videoInfo != null) {
                        int MB = (int) Math.ceil((1.0 * videoInfo.mSize) / 1048576.0);
                        ToastUtils.showToast(mContext, mContext.getString(R.string.video_nowifi_toast)
                                + mContext.getString(R.string.video_bytesize_approximately)
                                + MB + mContext.getString(R.string.video_bytesize_M));
                    }
                } else {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.video_nowifi_toast_default));
                }
            }
            return true;
        }
        // Without a video ref, a blocked replay returns true and shows nothing. Unlike the in-play
        // path, no pause is sent here.
        if (mVideoRef != null) {
            if (mCallback != null) {
                if (mVideoTrafficTipCallback.isFullScreen()) {
                    //fullscreen
                    mCallback.handleFullScreenBackClick(null, null);
                }
            }
            // A replay tip is counted as a start-of-playback tip.
            mIsVideoNoWifiPlayAtBeginning = 1;
            if (mIsAdVideo) {
                showTrafficTipCover(mVideoRef, true);
            } else if (mIsUgcOrHuoshan) {
                showTrafficTipCover(mVideoRef, true);
            } else if (mIsListPlay) {
                showTrafficTipCover(mVideoRef, true);
            } else if (mIsArticleDetailVideo) {
                showTrafficTipCover(mVideoRef, false);
            } else {
                showTrafficTipCover(mVideoRef, true);
            }
            if (mEventManager != null) {
                if (mIsAdVideo) {
                    mEventManager.handleVideoTrafficTipShowEvent("others", mIsVideoNoWifiPlayAtBeginning);
                } else if (mIsUgcOrHuoshan) {
                    mEventManager.handleVideoTrafficTipShowEvent("others", mIsVideoNoWifiPlayAtBeginning);
                } else {
                    mEventManager.handleVideoTrafficTipShowEvent(mIsListPlay ? "list" : "detail",
                            mIsVideoNoWifiPlayAtBeginning);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Handles the continue button: hides the cover, logs the click, switches to a low clarity and
     * asks the player to start.
     */
    private void handleNoWifiCoverPositiveClick() {
        if (mContext == null) {
            return;
        }
        dismissTrafficTipCover();
        // Here live and chat video are also labelled "others", unlike in the show event.
        if (mEventManager != null) {
            if (mIsAdVideo) {
                mEventManager.handleVideoTrafficTipContinuePlayClickEvent("others", mIsVideoNoWifiPlayAtBeginning);
            } else if (mIsLiveVideo) {
                mEventManager.handleVideoTrafficTipContinuePlayClickEvent("others", mIsVideoNoWifiPlayAtBeginning);
            } else if (mIsUgcOrHuoshan) {
                mEventManager.handleVideoTrafficTipContinuePlayClickEvent("others", mIsVideoNoWifiPlayAtBeginning);
            } else if (mIsChatLiveVideo) {
                mEventManager.handleVideoTrafficTipContinuePlayClickEvent("others", mIsVideoNoWifiPlayAtBeginning);
            } else {
                mEventManager.handleVideoTrafficTipContinuePlayClickEvent(mIsListPlay ? "list" : "detail",
                        mIsVideoNoWifiPlayAtBeginning);
            }
        }
        if (mVideoRef != null) {
            // The starting point is the lowest clarity; when HD is allowed, it is copied into an
            // auto-clarity entry instead.
            VideoInfo baseVideoInfo = VideoHelper.getLowestClarity(mVideoRef);
            VideoInfo autoVideoInfo;
            if (AppData.inst().canPlayHDVideo()) {
                autoVideoInfo = VideoHelper.copyVideoInfoIntoAutoClarity(baseVideoInfo);
            } else {
                autoVideoInfo = baseVideoInfo;
            }

            // This static switch is read by VideoHelper; it is set on every continue click and not
            // cleared in this class.
            VideoHelper.USE_LOWEST_CLARITY_IN_MOBILE = true;
            // Clarity is reselected only when the player's current clarity can change to the
            // chosen one. The fallback is then the auto entry itself or, if that is not auto, the
            // entry for the ref's auto definition, followed by the third, second and first list
            // entries when present.
            if (mVideoTrafficTipCallback != null
                && VideoHelper.canChangeClarity(mVideoTrafficTipCallback.getSelectClarity(), autoVideoInfo)) {
                VideoInfo lowestClarity = null;
                VideoInfo fixVideo = VideoHelper.getAutoClarityVideoInfo(mVideoRef, mVideoRef.mAutoDefinition);
                if (autoVideoInfo.isAutoDefinition) {
                    lowestClarity = autoVideoInfo;
                } else {
                    lowestClarity = fixVideo;
                }

                VideoInfo sdInfo = (mVideoRef.mVideoList != null && mVideoRef.mVideoList.size() > 0)
                    ? mVideoRef.mVideoList.get(0) : null;

                VideoInfo hdInfo = (mVideoRef.mVideoList != null && mVideoRef.mVideoList.size() > 1)
                    ? mVideoRef.mVideoList.get(1) : null;

                VideoInfo uheInfo = (mVideoRef.mVideoList != null && mVideoRef.mVideoList.size() > 2)
                    ? mVideoRef.mVideoList.get(2) : null;
                // The cache restore comes before setSelectClarityItem, which applies the choice
                // with replay set to true.
                mVideoTrafficTipCallback.restoreClaritySelectByCache(autoVideoInfo, lowestClarity, uheInfo, hdInfo, sdInfo);
                mVideoTrafficTipCallback.setSelectClarityItem(autoVideoInfo, null, true);
            }
            // START_VIDEO is sent only while a video ref is held; after resetData, the click just
            // hides the cover.
            if (mCallback != null) {
                mCallback.handleTrafficTipCallback(ActionCase.START_VIDEO, null);
            }
        }
    }

    /**
     * With showResume false, the auto-rotation that showTrafficTipCover turned off is turned back
     * on. With true, the per-video state is cleared instead. The cover is hidden either way.
     */
    public void dismissTrafficNotice(boolean showResume) {
        if (mVideoTrafficTipCallback != null) {
            if (!showResume) {
                mVideoTrafficTipCallback.enableAutoRotate();
            }
        }
        if (showResume) {
            resetData();
        }
        dismissTrafficTipCover();
    }

    /**
     * Returns false before initViews has found the cover view.
     */
    public boolean isTrafficNoticeShowing() {
        if (mTrafficTipLayout != null) {
            return mTrafficTipLayout.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    private void dismissTrafficTipCover() {
        mTrafficTipLayout.setVisibility(View.GONE);
    }

    /**
     * Requests sent to INewMediaCallback.handleTrafficTipCallback; the second argument is null in
     * every call here.
     */
    public enum ActionCase {
        PAUSE_VIDEO, RELEASE_VIDEO, START_VIDEO
    }

    /**
     * Returns without change when the ref has no list, its first entry is null, the layout or
     * context is missing, or the cover is already visible. This way, rotation, toolbar and show
     * events happen once per display.
     */
    public void showTrafficTipCover(VideoRef videoRef, boolean isContainPercent) {
        if (videoRef != null
                && videoRef.mVideoList != null
                && videoRef.mVideoList.size() != 0
                && mTrafficTipLayout != null
                && mContext != null) {
            if (videoRef.mVideoList.get(0) == null) {
                return;
            }
            if (mTrafficTipLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            if (mVideoTrafficTipCallback != null) {
                mVideoTrafficTipCallback.disableAutoRotate();
                mVideoTrafficTipCallback.dismissToolBar();
            }
            // The size shown always comes from the first list entry, not from the selected
            // clarity.
            VideoInfo videoInfo = videoRef.mVideoList.get(0);
            int MB = (int) Math.ceil((1.0 * videoInfo.mSize) / 1048576.0);
            final String noticeTitle;
            // isContainPercent only chooses whether the megabyte figure enters the default title.
            if (isContainPercent) {
                noticeTitle = mContext.getResources().getString(R.string.video_without_wifi_tips)
                        + MB + mContext.getResources().getString(R.string.video_bytesize_MB) +
                        mContext.getResources().getString(R.string.video_bytesize);
            } else {
                noticeTitle = mContext.getResources().getString(R.string.video_without_wifi_tips) +
                        mContext.getResources().getString(R.string.video_bytesize);
            }

            UIUtils.setViewVisibility(mTrafficTipLayout, View.VISIBLE);
            // The package text view is hidden on every display.
            UIUtils.setViewVisibility(mTrafficTipPackageTv, View.GONE);

            if (MobileFlowManager.isEnable()) {
                // An ordered package too small for this video gets the package-over text with the
                // size and no buy button, whatever isContainPercent says.
                if (MobileFlowManager.getInstance().isOrderFlow()
                        && (MobileFlowManager.getInstance().getRemainFlow() * 1024) <= videoInfo.mSize) {
                    // 套装不足，按照默认流程播放
                    UIUtils.setText(mTrafficTipTv, mContext.getString(R.string.video_traffic_package_over, MB));
                    UIUtils.setViewVisibility(mTrafficPackageBuyBtn, View.GONE);
                } else if (!MobileFlowManager.getInstance().isOrderFlow()
                        && MobileFlowManager.getInstance().isSupportFlow()) {
                    // 用户没有购买套装，出现广告引导进行套餐购买
                    UIUtils.setViewVisibility(mTrafficPackageBuyBtn, View.VISIBLE);
                    // Not ordered but supported: the buy button is shown. Its text and the
                    // reminder come from the flow manager when they are non-empty, and the
                    // reminder is formatted with the megabyte count as a string; otherwise the
                    // default title is used.
                    String buyBtnText = MobileFlowManager.getInstance().getOrderFlowButtonTips();
                    if (!TextUtils.isEmpty(buyBtnText)) {
                        UIUtils.setText(mTrafficPackageBuyBtnText, buyBtnText);
                    }
                    String pickPackageNotice = MobileFlowManager.getInstance().getFlowReminderMsg();
                    if (!TextUtils.isEmpty(pickPackageNotice)) {
                        String noticeText = String.format(pickPackageNotice, String.valueOf(MB));
                        UIUtils.setText(mTrafficTipTv, noticeText);
                    } else {
                        UIUtils.setText(mTrafficTipTv, noticeTitle);
                    }
                    // 埋点：
                    onEvent("continue_button_show");
                    // Logged together with the continue show event just above, once per display of
                    // the offer.
                    onEvent("purchase_button_show");
                } else {
                    UIUtils.setViewVisibility(mTrafficPackageBuyBtn, View.GONE);
                    UIUtils.setText(mTrafficTipTv, noticeTitle);
                }
            } else {
                UIUtils.setViewVisibility(mTrafficPackageBuyBtn, View.GONE);
                UIUtils.setText(mTrafficTipTv, noticeTitle);
            }

            // Raises the cover above its sibling views in the bottom layout so that it is drawn on
            // top.
            if (UIUtils.isViewVisible(mTrafficTipLayout)) {
                mTrafficTipLayout.bringToFront();
            }
        }
    }

    /**
     * Combines the ref, the player's current clarity (null without a callback) and the UGC flag
     * through VideoHelper.
     */
    private VideoInfo getSelectedVideoInfo() {
        VideoInfo videoInfo = null;
        if (mVideoTrafficTipCallback != null) {
            videoInfo = mVideoTrafficTipCallback.getSelectClarity();
        }
        return VideoHelper.chooseSelectedVideoInfo(mVideoRef, videoInfo, mIsUgcVideo);
    }

    /**
     * Logs a package-tip event. The group id stays 0 without an article, and a null category name
     * leaves that key out, since JSONObject.put with a null value removes the mapping. The
     * position here is only list or detail.
     */
    private void onEvent(String event) {
        long groupId = 0;
        String categoryName = null;
        if (mEventManager != null && mEventManager.getArticle() != null) {
            groupId = mEventManager.getArticle().mGroupId;
        }
        final String position = mIsListPlay ? "list" : "detail";
        if (mCallback != null) {
            categoryName = mCallback.getCategoryName();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("category_name", categoryName);
            object.put("position", position);
            object.put("group_id", groupId);
            object.put("source", "data_package_tip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3(event, object);
    }

    /**
     * Player-side hooks that the tip drives: fullscreen and rotation control, the toolbar, the
     * dialog, and clarity selection.
     */
    public interface IVideoTrafficTipCallback {

        void showLoading();

        boolean showNoWifiNoticeDialog(Context context);

        boolean isFullScreen();

        void dismissToolBar();

        void setSelectClarityItem(VideoInfo videoInfo, View clickView, boolean replay);

        VideoInfo getSelectClarity();

        void disableAutoRotate();

        void enableAutoRotate();

        /**
         * Receives the chosen clarity and then the fallbacks, in the order built in
         * handleNoWifiCoverPositiveClick.
         */
        void restoreClaritySelectByCache(VideoInfo selectClarity, VideoInfo... backup);
    }
}
