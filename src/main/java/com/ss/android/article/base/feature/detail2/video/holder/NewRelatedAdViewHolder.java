/*
 * Binds a sponsored entry in a related-video list and turns taps on it into ad actions. bindItem
 * stores the ad, builds its click event model, hides the row when the ad asks to be hidden, and
 * picks one of two button layouts through mIsNewUI. Each layout either sets a phone-call or
 * view-detail button directly or attaches an AppAdDownloadHandler, whose status callbacks rewrite
 * the action button and the progress text as a download moves on. Taps go one of three ways: dial
 * a number, hand the click to the download handler, or send events and open the ad's page.
 * onResume reapplies the chosen layout and onPause forwards to the download handler.
 */
package com.ss.android.article.base.feature.detail2.video.holder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.event.AdEventDispatcher;
import com.ss.android.ad.event.AdEventModelFactory;
import com.ss.android.ad.event.BaseAdEventModel;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.article.base.feature.detail.model.NewRelatedCreativeAd;
import com.ss.android.article.base.feature.download.addownload.AppAdDownloadHandler;
import com.ss.android.article.base.feature.download.model.AdDownloadEventFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadModel;
import com.ss.android.article.base.feature.download.model.AdDownloadModelFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.article.base.feature.model.NewVideoRef;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.detail.R;
import com.ss.android.image.loader.ImageLoader;

import org.json.JSONObject;

/**
 * Extends the related-item holder, reusing its views (root, videoSource, rightVideoTime, mLable
 * and others) and adding the action button and the download progress text.
 */
public class NewRelatedAdViewHolder extends NewRelatedViewHolder {
    /**
     * Passed to the PatchProxy guard at the top of most methods: when PatchProxy.isSupport reports
     * true, the call goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Main action button; its text, icon and visibility come from the reset methods and from the
     * download listener callbacks.
     */
    private TextView creativeBtn;
    /**
     * Secondary text next to the action button, showing download progress or completion;
     * setProgressBtnVisibility shows or hides it.
     */
    private TextView appDownloadProgressBtn;
    /**
     * Set only by bindItem(NewVideoRef) for an ad with a positive id, so it stays null until then;
     * the click and reset paths check it before use.
     */
    private NewRelatedCreativeAd mRelatedAd;
    /**
     * Created the first time a reset runs for an app-download ad, and reused while its
     * getDownloadAdId matches the bound ad's id; a different id gets a new handler.
     */
    private AppAdDownloadHandler mAdDownloadHandler;
    /**
     * Built from the ad in bindItem and handed to AdEventDispatcher on every tracked click.
     */
    private BaseAdEventModel mAdClickEventModel;
    /**
     * The view given to initView; bindItem changes its visibility, so initView must run before
     * bindItem or that call throws NullPointerException.
     */
    private View itemView;
    /**
     * Set in bindItem; onResume and tryRefreshTheme read it to choose the layout and the button
     * colour.
     */
    private boolean mIsNewUI;

    public NewRelatedAdViewHolder(Context context, NetworkStatusMonitor networkMonitor,
            ImageLoader imageLoader, ImageLoader smallImageLoader,
            int position, int imageWidth, int oriImageWidth, int oriImageHeight, VideoRelatedHolder relatedHolder) {
        super(context, networkMonitor, imageLoader, smallImageLoader, position, imageWidth, oriImageWidth,
                oriImageHeight, relatedHolder);
        // The height follows the width in a 124:190 ratio, multiplied first so integer division
        // loses less: a width of 300 gives 300*124/190 = 37200/190 = 195 (195.78 truncated).
        imageHeight = this.imageWidth * 124 / 190;
    }

    @Override
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37257, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37257, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.initView(view);
        // Kept so bindItem can hide or show the whole row.
        this.itemView = view;
        creativeBtn = (TextView) view.findViewById(R.id.creative_ad_tv);
        appDownloadProgressBtn = (TextView) view.findViewById(R.id.app_download_pro_tv);
        // Sends the tap to the action for the ad's kind: phone call, app download, or any other
        // ad.
        creativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37274, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37274, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A tap before bindItem has stored an ad does nothing.
                if (null == mRelatedAd) {
                    return;
                }

                if (mRelatedAd.isPhoneCallAd()) {
                    // With an empty phone number the tap sends no event and dials nothing.
                    if (!TextUtils.isEmpty(mRelatedAd.getPhoneNumber())) {
                        // Both events are sent before the dialer opens; the dispatcher event here
                        // carries 2L, while body taps in onRelatedNewsClick carry 0L.
                        MobAdClickCombiner.onAdEvent(context, "detail_ad_list", "click_call", mRelatedAd.mId, 0, getLogExtra(), 1);
                        AdEventDispatcher.sendClickAdEvent(mAdClickEventModel, "detail_ad_list", 2L);
                        ToolUtils.startPhoneScreen(context, mRelatedAd.getPhoneNumber());
                    }
                } else {
                    if (mRelatedAd.isAppDownloadAd()) {
                        // The handler exists only after a reset has run for this download ad;
                        // before that the tap is ignored. The button passes 2 to handleAdClick,
                        // while a body tap passes 1.
                        if (mAdDownloadHandler != null) {
                            mAdDownloadHandler.handleAdClick(2);
                        }
                    } else {
                        // Other ads log an ad_click and then take the same path as a tap on the
                        // row body, with root as the view.
                        MobAdClickCombiner.onAdEvent(context, "detail_ad_list", "ad_click", mRelatedAd.mId, mRelatedAd.mLogExtra, 1);
                        onRelatedNewsClick(root);
                    }
                }
            }
        });
    }

    @Override
    public void onRelatedNewsClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37258, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37258, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (null == mRelatedAd) {
            return;
        }
        if (mRelatedAd.getAdType() == 4) {
            if (mRelatedAd.isAppDownloadAd()) {
                // Download ads of this type send the V3 click event; all others send the regular
                // click event.
                AdEventDispatcher.sendV3ClickAdEvent(mAdClickEventModel, "detail_ad_list", 0L);
            } else {
                AdEventDispatcher.sendClickAdEvent(mAdClickEventModel, "detail_ad_list", 0L);
            }
            super.onRelatedNewsClick(v);
        } else {
            if (mRelatedAd.isAppDownloadAd()) {
                if (mAdDownloadHandler != null) {
                    mAdDownloadHandler.handleAdClick(1);
                }
            } else {
                AdEventDispatcher.sendClickAdEvent(mAdClickEventModel, "detail_ad_list", 0L);
                // Gives the web item event config the ad's id and log extra under the "detail_ad"
                // tag; handleWebItemAd then gets the open URL, the web URL and the article title.
                AdsAppItem.AppItemEventConfigure config = new AdsAppItem.AppItemEventConfigure(context, "detail_ad", null, mRelatedAd.mId, mRelatedAd.mLogExtra);
                AdsAppItem.handleWebItemAd(context, mRelatedAd.mOpenUrl, mRelatedAd.mWebUrl, article.mTitle, 0, true, config);
            }
        }
    }

    /**
     * Binds one related entry. Input with no ad, or with an ad id of zero or less, returns at once
     * and leaves the fields and views as the previous bind set them.
     */
    public void bindItem(NewVideoRef videoRef) {
        if (PatchProxy.isSupport(new Object[]{videoRef}, this, changeQuickRedirect, false, 37259, new Class[]{NewVideoRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoRef}, this, changeQuickRedirect, false, 37259, new Class[]{NewVideoRef.class}, Void.TYPE);
            return;
        }
        if (null == videoRef || null == videoRef.mRelatedAd || videoRef.mRelatedAd.mId <= 0) {
            return;
        }

        mRelatedAd = videoRef.mRelatedAd;
        // The click model is built before the hide check, so even a hidden ad replaces the
        // previous model.
        mAdClickEventModel = AdEventModelFactory.createClickEventModel(videoRef.mRelatedAd);
        // A hidden ad returns here, before article, the colours and the buttons are set, so those
        // keep the previous bind's values.
        if (mRelatedAd.checkHide(context)) {
            itemView.setVisibility(View.GONE);
            return;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

        article = videoRef.article;
        // A flags value of zero or less is replaced by a fixed default, and the change is written
        // into the shared article object.
        if (article.mGroupFlags <= 0) {
            article.mGroupFlags = 32865;
        }

        if (creativeBtn != null) {
            // Base colours; the new layout changes the creative button's colour again in
            // resetCreativeAdUIForNewUI, and tryRefreshTheme sets both again according to
            // mIsNewUI.
            creativeBtn.setTextColor(context.getResources().getColor(R.color.ssxinzi5));
        }
        if (appDownloadProgressBtn != null) {
            appDownloadProgressBtn.setTextColor(context.getResources().getColor(R.color.ssxinzi3));
        }
        bindTitle();
        bindImage();
        // The new layout is used only when the ad's UI type is 1 and it is a creative ad; every
        // other combination gets the older layout.
        mIsNewUI = mRelatedAd.mUiType == 1 && mRelatedAd.isCreativeAd();
        if (mIsNewUI) {
            resetCreativeAdUIForNewUI();
        } else {
            resetCreativeAdUI();
        }
        setTextFont();
        setLayoutPaddings();
        tryRefreshTheme();
        // Runs after setLayoutPaddings so the left and right padding end at zero while the top and
        // bottom it set are kept.
        root.setPadding(0, root.getPaddingTop(), 0, root.getPaddingBottom());

        // 右侧播放时长
        rightVideoTime.setmDrawableLeft(null, false);
        // The comment count is hidden for every ad.
        UIUtils.setViewVisibility(commentCount, View.GONE);
        // For ad type 3 both duration views are hidden as well.
        if (mRelatedAd.getAdType() == 3) {
            rightVideoTime.setmDrawableLeft(null, false);//设置左侧图标
            UIUtils.setViewVisibility(rightVideoTime, View.GONE);
            UIUtils.setViewVisibility(largeVideoTime, View.GONE);
        }
    }

    /**
     * Reapplies the layout chosen at bind time; for a download ad whose handler still matches,
     * this calls the handler's onResume rather than building a new one.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37260, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37260, new Class[0], Void.TYPE);
            return;
        }
        if(mIsNewUI) {
            resetCreativeAdUIForNewUI();
        } else {
            resetCreativeAdUI();
        }
    }

    /**
     * Only the download handler needs pausing; other ad kinds do nothing here.
     */
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37261, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37261, new Class[0], Void.TYPE);
            return;
        }
        if (mAdDownloadHandler != null) {
            mAdDownloadHandler.onPause();
        }
    }

    /**
     * Binding goes only through bindItem(NewVideoRef); a call to this inherited form changes
     * nothing.
     */
    @Override
    public void bindItem(NewVideoRef videoRef, long groupId, int flags) {
        // do nothing here
    }

    /**
     * Builds the extra JSON for the phone-call event: is_ad_event is always the string "1", and
     * log_extra is added only when the ad's log extra is non-empty. If put throws, the object
     * built so far is returned.
     */
    private JSONObject getLogExtra() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37262, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37262, new Class[0], JSONObject.class);
        } else {
            JSONObject extraObj = new JSONObject();
            try {
                extraObj.put("is_ad_event", "1");
                if (!TextUtils.isEmpty(mRelatedAd.mLogExtra)) {
                    extraObj.put("log_extra", mRelatedAd.mLogExtra);
                }
            } catch (Exception e) {
                // ignore;
            }
            return extraObj;
        }
    }

    /**
     * Anchors the source text to the left of the given view id, so it sits beside whichever of the
     * two buttons is showing. Works only when the source view has RelativeLayout params; otherwise
     * nothing changes.
     */
    private void updateVideoSourceParams(int rightId) {
        if (PatchProxy.isSupport(new Object[]{rightId}, this, changeQuickRedirect, false, 37263, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rightId}, this, changeQuickRedirect, false, 37263, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (videoSource != null) {
            ViewGroup.LayoutParams srcLayoutParam = videoSource.getLayoutParams();
            if (srcLayoutParam != null && srcLayoutParam instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) srcLayoutParam;
                params.addRule(RelativeLayout.LEFT_OF, rightId);
                videoSource.setLayoutParams(params);
            }
        }
    }

    /**
     * Older layout. Needs both buttons to have been found in initView; if either is null it does
     * nothing.
     */
    private void resetCreativeAdUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37264, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37264, new Class[0], Void.TYPE);
            return;
        }
        if (creativeBtn != null && appDownloadProgressBtn != null) {
            if (mRelatedAd == null) {
                creativeBtn.setVisibility(View.GONE);
                setProgressBtnVisibility(false);
            } else {
                if (mRelatedAd.isPhoneCallAd()) {
                    creativeBtn.setVisibility(View.VISIBLE);
                    // Clears any icon left by an earlier state, since the phone-call button in
                    // this layout has none.
                    creativeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    setCreativeBtnText(R.string.feed_actionad_call);
                } else if (mRelatedAd.isAppDownloadAd()) {
                    // The same ad being reset again, as from onResume, keeps its handler and its
                    // download state.
                    if (mAdDownloadHandler != null && mAdDownloadHandler.getDownloadAdId() == mRelatedAd.mId) {
                        mAdDownloadHandler.onResume();
                    } else {
                        // The listener below is the only code that updates the button for a
                        // download ad after this point; each status callback rewrites the button
                        // label and the progress text.
                        AdDownloadModel downloadModel = AdDownloadModelFactory.createDownloadModel(mRelatedAd);
                        mAdDownloadHandler = new AppAdDownloadHandler(context, new AdDownloadStatusChangeListener() {

                            @Override
                            public void onIdle() {
                                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 37275, new Class[]{}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 37275, new Class[]{}, Void.TYPE);
                                    return;
                                }
                                creativeBtn.setVisibility(View.VISIBLE);
                                // Idle: shows the download icon and the download label, or the
                                // ad's own button text if it has one.
                                creativeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.download_ad_details, 0, 0, 0);
                                setCreativeBtnText(R.string.feed_appad_download);
                            }

                            @Override
                            public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
                                if (PatchProxy.isSupport(new Object[]{downloadShortInfo, percent}, this, changeQuickRedirect, false, 37276, new Class[]{DownloadShortInfo.class, int.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{downloadShortInfo, percent}, this, changeQuickRedirect, false, 37276, new Class[]{DownloadShortInfo.class, int.class}, Void.TYPE);
                                    return;
                                }
                                // Active: the button shows the pause label and the progress view
                                // shows the percent, e.g. 42 is formatted into
                                // new_related_appad_progress; the source text is anchored to the
                                // progress view.
                                setAppDownloadText(R.string.feed_appad_pause, formatTextForNewUI(percent), R.id.app_download_pro_tv);
                            }

                            @Override
                            public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
                                if (PatchProxy.isSupport(new Object[]{downloadShortInfo, percent}, this, changeQuickRedirect, false, 37277, new Class[]{DownloadShortInfo.class, int.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{downloadShortInfo, percent}, this, changeQuickRedirect, false, 37277, new Class[]{DownloadShortInfo.class, int.class}, Void.TYPE);
                                    return;
                                }
                                // Paused: same as active, but with the resume label.
                                setAppDownloadText(R.string.feed_appad_resume, formatTextForNewUI(percent), R.id.app_download_pro_tv);
                            }

                            @Override
                            public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
                                if (PatchProxy.isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 37278, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 37278, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                    return;
                                }
                                // Failed: passing 0 as text gives null, so the progress view is
                                // hidden and the source text is anchored to the action button
                                // again.
                                setAppDownloadText(R.string.feed_appad_restart, 0, R.id.creative_ad_tv);
                            }

                            @Override
                            public void onInstalled(DownloadShortInfo downloadShortInfo) {
                                if (PatchProxy.isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 37279, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 37279, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                    return;
                                }
                                // Installed: the open label with no progress text in this layout.
                                setAppDownloadText(R.string.feed_appad_open, 0, R.id.creative_ad_tv);
                            }

                            @Override
                            public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
                                if (PatchProxy.isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 37280, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 37280, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                    return;
                                }
                                setAppDownloadText(R.string.feed_appad_action_complete, 0, R.id.creative_ad_tv);
                            }
                        }).setAdData(downloadModel,
                                AdDownloadEventFactory.createEventConfigure(context, downloadModel, "detail_ad", "detail_download_ad"));
                    }
                } else {
                    // Ads that are neither phone-call nor download ads show no button in the older
                    // layout.
                    creativeBtn.setVisibility(View.GONE);
                    setProgressBtnVisibility(false);
                }
            }
        }
    }

    /**
     * Uses the ad's own button text when it is non-empty, and the given resource otherwise.
     * mRelatedAd must not be null. Also hides the progress view and anchors the source text to the
     * action button.
     */
    private void setCreativeBtnText(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 37265, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, 37265, new Class[]{int.class}, Void.TYPE);
            return;
        }
        updateVideoSourceParams(R.id.creative_ad_tv);
        setProgressBtnVisibility(false);
        if (!TextUtils.isEmpty(mRelatedAd.mButton_text)) {
            creativeBtn.setText(mRelatedAd.mButton_text);
        } else {
            creativeBtn.setText(resId);
        }
    }

    /**
     * New layout. Hides the source text, sets both buttons to text size 14 and moves the action
     * button to the right of the progress view. These rule changes stay on the views, and the
     * casts throw ClassCastException if the parent is not a RelativeLayout.
     */
    private void resetCreativeAdUIForNewUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37266, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37266, new Class[0], Void.TYPE);
            return;
        }
        if (creativeBtn != null && appDownloadProgressBtn != null) {
            UIUtils.setViewVisibility(videoSource, View.GONE);
            creativeBtn.setTextSize(14);
            creativeBtn.setTextColor(context.getResources().getColor(R.color.ssxinzi6));
            appDownloadProgressBtn.setTextSize(14);

            RelativeLayout.LayoutParams creativeLayoutParams = (RelativeLayout.LayoutParams) creativeBtn.getLayoutParams();
            // Passing 0 to addRule removes ALIGN_PARENT_RIGHT, so RIGHT_OF below decides where the
            // button goes; the progress view's LEFT_OF is cleared the same way.
            creativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            creativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.app_download_pro_tv);
            // Margins are given in dp: at density 2.0, 5 dp becomes 10 px and 4 dp becomes 8 px.
            creativeLayoutParams.leftMargin = (int) UIUtils.dip2Px(context, 5);

            RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams) appDownloadProgressBtn.getLayoutParams();
            progressLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            progressLayoutParams.leftMargin = (int) UIUtils.dip2Px(context, 5);
            progressLayoutParams.rightMargin = (int) UIUtils.dip2Px(context, 4);
            // Icon bounds of 13 by 13 dp (39 by 39 px at density 3.0); final because the download
            // listener's onIdle uses it.
            final Rect bounds = new Rect(0, 0, (int) UIUtils.dip2Px(context, 13), (int) UIUtils.dip2Px(context, 13));
            if (mRelatedAd == null) {
                creativeBtn.setVisibility(View.GONE);
                setProgressBtnVisibility(false);
            } else {
                if (mRelatedAd.isPhoneCallAd()) {
                    setCreativeIcon(bounds, R.drawable.cellphone_ad_feed);
                    // The phone-call text is formatted with the article source, or with the ad's
                    // button text and the source.
                    setCreativeBtnTextForNew(R.string.new_related_actionad_call);
                } else if (mRelatedAd.isAppDownloadAd()) {
                    if (mAdDownloadHandler != null && mAdDownloadHandler.getDownloadAdId() == mRelatedAd.mId) {
                        mAdDownloadHandler.onResume();
                    } else {
                        AdDownloadModel downloadModel = AdDownloadModelFactory.createDownloadModel(mRelatedAd);
                        mAdDownloadHandler = new AppAdDownloadHandler(context, new AdDownloadStatusChangeListener() {

                            @Override
                            public void onIdle() {
                                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 37281, new Class[]{}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 37281, new Class[]{}, Void.TYPE);
                                    return;
                                }
                                // Idle in the new layout: tinted download icon, progress view
                                // hidden, and text made either from the ad's button text plus the
                                // article source or from the app name.
                                setCreativeIcon(bounds, R.drawable.download_ad_details);

                                updateVideoSourceParams(R.id.creative_ad_tv);
                                setProgressBtnVisibility(false);
                                if (!TextUtils.isEmpty(mRelatedAd.mButton_text)) {
                                    creativeBtn.setText(context.getResources().getString(R.string.text_colon_text, mRelatedAd.mButton_text, article.mSource));
                                } else {
                                    creativeBtn.setText(context.getResources().getString(R.string.new_related_appad_download, mRelatedAd.mAppName));
                                }
                            }

                            @Override
                            public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
                                if (PatchProxy.isSupport(new Object[]{downloadShortInfo, percent}, this, changeQuickRedirect, false, 37282, new Class[]{DownloadShortInfo.class, int.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{downloadShortInfo, percent}, this, changeQuickRedirect, false, 37282, new Class[]{DownloadShortInfo.class, int.class}, Void.TYPE);
                                    return;
                                }
                                setAppDownloadText(R.string.feed_appad_pause, formatTextForNewUI(percent), R.id.app_download_pro_tv);
                            }

                            @Override
                            public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
                                if (PatchProxy.isSupport(new Object[]{downloadShortInfo, percent}, this, changeQuickRedirect, false, 37283, new Class[]{DownloadShortInfo.class, int.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{downloadShortInfo, percent}, this, changeQuickRedirect, false, 37283, new Class[]{DownloadShortInfo.class, int.class}, Void.TYPE);
                                    return;
                                }
                                setAppDownloadText(R.string.feed_appad_resume, formatTextForNewUI(percent), R.id.app_download_pro_tv);
                            }

                            @Override
                            public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
                                if (PatchProxy.isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 37284, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 37284, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                    return;
                                }
                                setAppDownloadText(R.string.feed_appad_restart, 0, R.id.creative_ad_tv);
                            }

                            @Override
                            public void onInstalled(DownloadShortInfo downloadShortInfo) {
                                if (PatchProxy.isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 37285, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 37285, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                    return;
                                }
                                // In the new layout, installed and finished also show the
                                // completion text in the progress view.
                                setAppDownloadText(R.string.feed_appad_open, R.string.new_related_progress_complete, R.id.creative_ad_tv);
                            }

                            @Override
                            public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
                                if (PatchProxy.isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 37286, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 37286, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                    return;
                                }
                                setAppDownloadText(R.string.feed_appad_action_complete, R.string.new_related_progress_complete, R.id.creative_ad_tv);
                            }
                        }).setAdData(downloadModel,
                                AdDownloadEventFactory.createEventConfigure(context, downloadModel, "detail_ad", "detail_download_ad"));
                    }
                } else {
                    // Other ads get a wider 15 by 13 dp icon; changing the shared Rect here
                    // affects only this branch, which creates no listener.
                    bounds.set(0, 0, (int) UIUtils.dip2Px(context, 15), (int) UIUtils.dip2Px(context, 13));
                    setCreativeIcon(bounds, R.drawable.view_detail_ad_feed);
                    setCreativeBtnTextForNew(R.string.ad_action_text);
                }
            }
        }
    }

    /**
     * A textId of 0 means no progress text and becomes null, which hides the progress view.
     */
    private void setAppDownloadText(int btnId, int textId, int textResid) {
        if (PatchProxy.isSupport(new Object[]{btnId, textId, textResid}, this, changeQuickRedirect, false, 37267, new Class[]{int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btnId, textId, textResid}, this, changeQuickRedirect, false, 37267, new Class[]{int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        String string = (textId == 0) ? null : context.getResources().getString(textId);
        setAppDownloadText(btnId, string, textResid);
    }

    /**
     * Always shows the action button with no icon and the given resource as its label, ignoring
     * the ad's own button text, so any icon set earlier in the new layout is removed. The source
     * text is anchored to textResid; the progress view appears only when text is non-empty.
     */
    private void setAppDownloadText(int btnId, String text, int textResid) {
        if (PatchProxy.isSupport(new Object[]{btnId, text, textResid}, this, changeQuickRedirect, false, 37268, new Class[]{int.class, String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btnId, text, textResid}, this, changeQuickRedirect, false, 37268, new Class[]{int.class, String.class, int.class}, Void.TYPE);
            return;
        }
        creativeBtn.setVisibility(View.VISIBLE);
        creativeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        creativeBtn.setText(btnId);
        updateVideoSourceParams(textResid);
        if (StringUtils.isEmpty(text)) {
            setProgressBtnVisibility(false);
        } else {
            setProgressBtnVisibility(true);
            appDownloadProgressBtn.setText(text);
        }
    }

    /**
     * New-layout counterpart of setCreativeBtnText: both choices are formatted with the article
     * source, and the ad's own button text takes priority when non-empty.
     */
    private void setCreativeBtnTextForNew(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 37269, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, 37269, new Class[]{int.class}, Void.TYPE);
            return;
        }
        updateVideoSourceParams(R.id.creative_ad_tv);
        setProgressBtnVisibility(false);
        if (!TextUtils.isEmpty(mRelatedAd.mButton_text)) {
            creativeBtn.setText(context.getResources().getString(R.string.text_colon_text, mRelatedAd.mButton_text, article.mSource));
        } else {
            creativeBtn.setText(context.getResources().getString(resId, article.mSource));
        }
    }

    /**
     * Tints the drawable with one colour using SRC_IN, so only its shape is kept.
     * setCompoundDrawables uses the bounds already set on it, so the Rect decides the icon size.
     */
    private void setCreativeIcon(Rect rect, int iconResId) {
        if (PatchProxy.isSupport(new Object[]{rect, iconResId}, this, changeQuickRedirect, false, 37270, new Class[]{Rect.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rect, iconResId}, this, changeQuickRedirect, false, 37270, new Class[]{Rect.class, int.class}, Void.TYPE);
            return;
        }
        creativeBtn.setVisibility(View.VISIBLE);
        final Drawable cellPhoneDrawable = context.getResources().getDrawable(iconResId);
        cellPhoneDrawable.setColorFilter(context.getResources().getColor(R.color.ssxinxian3),
                PorterDuff.Mode.SRC_IN);
        cellPhoneDrawable.setBounds(rect);
        creativeBtn.setCompoundDrawables(cellPhoneDrawable, null, null, null);
    }

    private void setProgressBtnVisibility(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{isVisible}, this, changeQuickRedirect, false, 37271, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isVisible}, this, changeQuickRedirect, false, 37271, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // GONE, not INVISIBLE, so the hidden progress view takes no space in the row.
        UIUtils.setViewVisibility(appDownloadProgressBtn, isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both layouts use this to turn a percent into progress text, e.g. 42 is formatted into the
     * new_related_appad_progress string.
     */
    private String formatTextForNewUI(int percent) {
        if (PatchProxy.isSupport(new Object[]{percent}, this, changeQuickRedirect, false, 37272, new Class[]{int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{percent}, this, changeQuickRedirect, false, 37272, new Class[]{int.class}, String.class);
        }
        return context.getResources().getString(R.string.new_related_appad_progress, percent);
    }

    @Override
    public void tryLoadImage() {
        // intentionally empty
    }

    @Override
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 37273, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 37273, new Class[]{}, Void.TYPE);
            return;
        }
        super.tryRefreshTheme();
        if (creativeBtn != null) {
            creativeBtn.setTextColor(context.getResources().getColor(mIsNewUI ? R.color.ssxinzi6 : R.color.ssxinzi5));
        }
        if (appDownloadProgressBtn != null) {
            appDownloadProgressBtn.setTextColor(context.getResources().getColor(R.color.ssxinzi3));
        }
        if (mIsNewUI && null != mLable) {
            mLable.setTextColor(context.getResources().getColor(R.color.ssxinzi6));
            mLable.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.related_album_label_new_bg));
        }
    }
}
