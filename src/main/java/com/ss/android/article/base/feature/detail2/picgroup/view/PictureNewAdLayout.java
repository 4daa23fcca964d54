/*
 * Shows one recommended image ad in the picture-detail pager and sends its taps to a web page, the
 * phone dialer or an app download, depending on the ad's type. bindAd picks one of three bind
 * paths by type, each filling the title and picture and, for call and download ads, a source line
 * and an action button. A failed bind hides the view and marks the ad data invalid. Listeners read
 * the shared fields mAd, mClickEventTag and mAdClickEventModel at tap time, so bindAd must run
 * before any tap. For download ads, a handler's status callbacks drive the button label and
 * progress bar, and the handler is resumed or paused with window attachment.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.event.AdEventDispatcher;
import com.ss.android.ad.event.AdEventModelFactory;
import com.ss.android.ad.event.BaseAdEventModel;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.article.base.feature.detail.model.DetailRecomImageAd;
import com.ss.android.article.base.feature.download.addownload.AppAdDownloadHandler;
import com.ss.android.article.base.feature.download.model.AdDownloadEventFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadModel;
import com.ss.android.article.base.feature.download.model.AdDownloadModelFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.detail.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

/**
 * Every method begins with a PatchProxy check: when isSupport reports a registered redirect for
 * the call, accessDispatch runs in its place and the body below is skipped; otherwise the method
 * runs normally. Each anonymous listener in this class follows the same pattern with its own
 * changeQuickRedirect field.
 */
public class PictureNewAdLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AsyncImageView adPic;
    private TextView adTitle;
    /**
     * The creative-area views stay null unless init was asked for the creative area and the stub
     * was found in the inflated layout.
     */
    private RelativeLayout adCreativeArea;
    private ViewGroup adCreativeAreaLayout;
    private FrameLayout adCreativeBtn;

    /**
     * Also taken from the inflated stub; adBtnTv and adProgressBar are the views that
     * updateButtonState rewrites for every button state.
     */
    private TextView adSource;
    private ProgressBar adProgressBar;
    private TextView adBtnTv;

    /**
     * Created by bindAppAdDownloadHandler and kept while the same ad id is rebound; while non-null
     * it takes item and button taps for app ads and follows attach, detach and host resume.
     */
    private AppAdDownloadHandler mAppAdDownloadHandler;

    /**
     * The ad currently bound, set by bindAd before the type-specific bind; click listeners and
     * isCreativeType read it.
     */
    private DetailRecomImageAd mAd;
    /**
     * Non-null only when init ran with showBorder true.
     */
    PictureNewAdBorderLayout adBorderLayout;
    /**
     * Built from the ad on each bindAd call, before the type bind, so the call button and the
     * web-open path can send it.
     */
    private BaseAdEventModel mAdClickEventModel;
    /**
     * Chosen by ad type in bindAd: detail_ad for web, detail_call for action, detail_download_ad
     * for app.
     */
    private String mClickEventTag;

    /**
     * Shared by the title, picture and creative area. For ads that are not app ads, or when no
     * download handler exists, it tries to open an external app through handleOpenThirdAppAd and
     * falls back to the in-app browser.
     */
    final View.OnClickListener mItemClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36078, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36078, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Only web ads send this ad_content event, and it comes in addition to the click event
            // that handleOpenByWebUrl sends later.
            if (mAd != null && mAd.isTypeOf("web")) {
                MobAdClickCombiner.onAdEvent(PictureNewAdLayout.this.getContext(),
                        mClickEventTag, "ad_content", mAd.mId, mAd.mLogExtra, 1);
            }
            // While an app ad is bound, the download handler owns every tap on the item. The
            // item area passes 1; the download button passes 2.
            if (mAppAdDownloadHandler != null && mAd != null && mAd.isTypeOf("app")) {
                mAppAdDownloadHandler.handleAdClick(1);
            } else if (mAd != null) {
                // The event configuration lets the external-app path log a click under the current
                // tag.
                final AdsAppItem.AppItemEventConfigure eventConfigure = new AdsAppItem.AppItemEventConfigure(PictureNewAdLayout.this.getContext(),
                        mClickEventTag, "click", mAd.mId, mAd.mLogExtra, 1);
                // A false result means no external app was opened; the web URL is then tried with
                // swipe forced on.
                if (!AdsAppItem.handleOpenThirdAppAd(PictureNewAdLayout.this.getContext(), mAd.mOpenUrl, mAd.mWebUrl, eventConfigure)) {
                    handleOpenByWebUrl(PictureNewAdLayout.this.getContext(), mAd, true);
                }
            }
        }
    };


    /**
     * Both framework constructors build the plain variant, with no creative area and no border.
     */
    public PictureNewAdLayout(Context context) {
        super(context);
        init();
    }

    public PictureNewAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Lets the caller choose whether the action-button area and the border view are set up; bindAd
     * cannot add them later.
     */
    public PictureNewAdLayout(Context context, boolean showCreativeArea, boolean showBorder) {
        super(context);
        init(showCreativeArea, showBorder);
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36052, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36052, new Class[0], Void.TYPE);
            return;
        }
        init(false, false);
    }

    /**
     * Inflates the page layout into this view and looks up its children. The creative area comes
     * from a ViewStub, so it is built only on request; if the stub is not found, all five creative
     * fields stay null.
     */
    public void init(boolean showCreativeArea, boolean showBorder) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showCreativeArea ? (byte) 1 : (byte) 0), new Byte(showBorder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36053, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showCreativeArea ? (byte) 1 : (byte) 0), new Byte(showBorder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36053, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        inflate(getContext(), R.layout.picture_detail_ad_page, this);
        adTitle = (TextView) findViewById(R.id.ad_title);
        adPic = (AsyncImageView) findViewById(R.id.ad_pic);
        adBorderLayout = showBorder ? (PictureNewAdBorderLayout) findViewById(R.id.picture_recom_border) : null;
        if (showCreativeArea) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_ad_creative_area);
            if (stub != null) {
                // ViewStub.inflate swaps the stub for its layout and returns the inflated root,
                // and the creative children are then looked up under that root.
                adCreativeAreaLayout = (ViewGroup) stub.inflate();
                adCreativeArea = (RelativeLayout) adCreativeAreaLayout.findViewById(R.id.ad_creative_area);
                adSource = (TextView) adCreativeAreaLayout.findViewById(R.id.ad_source);
                adCreativeBtn = (FrameLayout) adCreativeAreaLayout.findViewById(R.id.ad_creative_btn);
                adProgressBar = (ProgressBar) adCreativeAreaLayout.findViewById(R.id.ad_progress_bar);
                adBtnTv = (TextView) adCreativeAreaLayout.findViewById(R.id.ad_btn_tv);
            }
        }
    }

    /**
     * A null ad is ignored and leaves the earlier binding in place. A type other than web, action
     * or app leaves isValid false, so the view is hidden. Example: an app ad with an empty image
     * list makes bindApp return false, so the view goes GONE and the ad's mIsDataValid becomes
     * false for the caller to read.
     */
    public void bindAd(final DetailRecomImageAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 36054, new Class[]{DetailRecomImageAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 36054, new Class[]{DetailRecomImageAd.class}, Void.TYPE);
            return;
        }
        if (ad == null) {
            return;
        }
        mAd = ad;
        // Created before the type bind so the listeners set up inside it can send this ad's model.
        mAdClickEventModel = AdEventModelFactory.createClickEventModel(ad);
        boolean isValid = false;
        if (ad.isTypeOf("web")) {
            isValid = bindMix(ad);
            // The tag is stored after the bind call; listeners created while binding read the
            // field only when tapped, so they still see it.
            initAdField("detail_ad");
        } else if (ad.isTypeOf("action")) {
            isValid = bindPhone(ad);
            initAdField("detail_call");
        } else if (ad.isTypeOf("app")) {
            isValid = bindApp(ad);
            initAdField("detail_download_ad");
        }
        if (!isValid) {
            setVisibility(GONE);
            ad.mIsDataValid = false;
            return;
        }
        ad.mIsDataValid = true;
        // Item listeners are attached only to valid ads.
        setItemClickListener();
    }

    private void initAdField(String key) {
        this.mClickEventTag = key;
    }

    /**
     * Binds a web ad with only the title and picture; the creative area is hidden. Returns false
     * when isValid fails or there are no images, and in the no-image case the visibility changes
     * above have already been applied. If the first entry is not an ImageInfo, the picture stays
     * unbound but the method still returns true.
     */
    private boolean bindMix(final DetailRecomImageAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 36055, new Class[]{DetailRecomImageAd.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 36055, new Class[]{DetailRecomImageAd.class}, Boolean.TYPE);
        }
        if (ad == null || !ad.isValid()) {
            return false;
        }
        mAd = ad;
        UIUtils.setViewVisibility(adTitle, View.VISIBLE);
        UIUtils.setViewVisibility(adPic, View.VISIBLE);
        UIUtils.setViewVisibility(adCreativeArea, View.GONE);
        if (ad.mImgInfoList == null || ad.mImgInfoList.isEmpty()) {
            return false;
        }
        if (ad.mImgInfoList.get(0) instanceof ImageInfo) {
            // 15 dp is converted to pixels before it is passed to bindImage; at density 2.0, for
            // example, that gives 30.
            ImageUtils.bindImage(getContext(), adPic, ad.mImgInfoList.get(0), (int) UIUtils.dip2Px(getContext(), 15));
        }
        UIUtils.setText(adTitle, ad.mTitle);

        return true;
    }

    /**
     * Binds a call ad: the creative area shows the ad source and an action button labelled
     * mButton_text, or the actionad_action_text string when that is empty. With a phone number,
     * the button opens the dialer; without one, the button is hidden but the ad still counts as
     * valid.
     */
    private boolean bindPhone(final DetailRecomImageAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 36056, new Class[]{DetailRecomImageAd.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 36056, new Class[]{DetailRecomImageAd.class}, Boolean.TYPE);
        }
        if (ad == null || !ad.isValid()) {
            return false;
        }
        mAd = ad;
        UIUtils.setViewVisibility(adTitle, View.VISIBLE);
        UIUtils.setViewVisibility(adPic, View.VISIBLE);
        UIUtils.setViewVisibility(adCreativeArea, View.VISIBLE);
        if (ad.mImgInfoList == null || ad.mImgInfoList.isEmpty()) {
            return false;
        }
        if (ad.mImgInfoList.get(0) instanceof ImageInfo) {
            ImageUtils.bindImage(getContext(), adPic, ad.mImgInfoList.get(0), (int) UIUtils.dip2Px(getContext(), 15));
        }
        UIUtils.setText(adTitle, ad.mTitle);
        UIUtils.setText(adSource, ad.mSource);

        updateButtonState(TextUtils.isEmpty(ad.mButton_text) ? getResources().getString(R.string.actionad_action_text) : ad.mButton_text);
        if (!TextUtils.isEmpty(ad.mPhoneNum)) {
            adCreativeBtn.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36070, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36070, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The dialer opens first. Then a click_call event and the shared click model
                    // are sent, both tagged with mClickEventTag, which is detail_call on this
                    // path.
                    ToolUtils.startPhoneScreen(PictureNewAdLayout.this.getContext(), ad.mPhoneNum);
                    MobAdClickCombiner.onAdEvent(getContext(),
                            mClickEventTag, "click_call", ad.mId, 0L, ad.mLogExtra, 1);
                    AdEventDispatcher.sendClickAdEvent(PictureNewAdLayout.this.mAdClickEventModel, mClickEventTag, 0L);
                }
            });
        } else {
            adCreativeBtn.setVisibility(GONE);
        }
        return true;
    }

    /**
     * Binds a download ad and shows the app name as the source line. Only an ad with a download
     * URL gets a download handler and a working button. Without one, the button is hidden and the
     * ad still counts as valid.
     */
    private boolean bindApp(final DetailRecomImageAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 36057, new Class[]{DetailRecomImageAd.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 36057, new Class[]{DetailRecomImageAd.class}, Boolean.TYPE);
        }
        if (ad == null || !ad.isValid()) {
            return false;
        }
        mAd = ad;
        UIUtils.setViewVisibility(adTitle, View.VISIBLE);
        UIUtils.setViewVisibility(adPic, View.VISIBLE);
        UIUtils.setViewVisibility(adCreativeArea, View.VISIBLE);

        if (ad.mImgInfoList == null || ad.mImgInfoList.isEmpty()) {
            return false;
        }
        if (ad.mImgInfoList.get(0) instanceof ImageInfo) {
            ImageUtils.bindImage(getContext(), adPic, ad.mImgInfoList.get(0), (int) UIUtils.dip2Px(getContext(), 15));
        }
        UIUtils.setText(adTitle, ad.mTitle);
        UIUtils.setText(adSource, ad.mAppName);

        if (!TextUtils.isEmpty(ad.mDownloadUrl)) {

            // The handler is bound before the button listener is set, so the field is already
            // filled when the button can first be tapped; the listener still checks for null.
            bindAppAdDownloadHandler(ad);

            adCreativeBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36071, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36071, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (mAppAdDownloadHandler != null) {
                        mAppAdDownloadHandler.handleAdClick(2);
                    }
                }
            });
        } else {
            adCreativeBtn.setVisibility(GONE);
        }
        return true;
    }


    /**
     * Reuses the current handler when it already serves this ad id and only resumes it. Otherwise
     * it builds a download model from the ad, plus a new handler whose status listener maps each
     * download state onto the action button.
     */
    private void bindAppAdDownloadHandler(DetailRecomImageAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 36058, new Class[]{DetailRecomImageAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 36058, new Class[]{DetailRecomImageAd.class}, Void.TYPE);
            return;
        }
        if (ad == null) {
            return;
        }
        // Matching by id means that rebinding the same ad keeps its download state instead of
        // starting a new handler.
        if (mAppAdDownloadHandler != null && mAppAdDownloadHandler.getDownloadAdId() == ad.mId) {
            mAppAdDownloadHandler.onResume();
        } else {
            // The model is built once and passed both to setAdData and to the event configuration,
            // whose tags detail_ad and detail_download_ad are fixed here rather than taken from
            // mClickEventTag.
            final AdDownloadModel detailRecomAppAdDownloadModel = AdDownloadModelFactory.createDownloadModel(ad);
            mAppAdDownloadHandler = new AppAdDownloadHandler(getContext(), new AdDownloadStatusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onIdle() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36072, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36072, new Class[0], Void.TYPE);
                        return;
                    }
                    // Idle shows the plain button with no progress and the download label.
                    updateButtonState(false, 0, getResources().getString(R.string.feed_appad_download));
                }

                @Override
                public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
                    if (PatchProxy.isSupport(new Object[]{downloadShortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 36073, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{downloadShortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 36073, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Example: percent 40 shows the progress bar at 40 and the downloading label
                    // formatted with 40.
                    updateButtonState(true, percent, getResources().getString(R.string.feed_appad_downloading_percent, percent));
                }

                @Override
                public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
                    if (PatchProxy.isSupport(new Object[]{downloadShortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 36074, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{downloadShortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 36074, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Paused keeps the bar at the last percent and offers resume.
                    updateButtonState(true, percent, getResources().getString(R.string.feed_appad_resume));
                }

                @Override
                public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
                    if (PatchProxy.isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 36075, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 36075, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                        return;
                    }
                    // Failure drops back to the plain button, with no progress and a restart
                    // label.
                    updateButtonState(false, 0, getResources().getString(R.string.feed_appad_restart));
                }

                @Override
                public void onInstalled(DownloadShortInfo downloadShortInfo) {
                    if (PatchProxy.isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 36076, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 36076, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                        return;
                    }
                    // Installed and finished both fill the bar to 100 and differ only in their
                    // label.
                    updateButtonState(true, 100, getResources().getString(R.string.feed_appad_open));
                }

                @Override
                public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
                    if (PatchProxy.isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 36077, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 36077, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                        return;
                    }
                    updateButtonState(true, 100, getResources().getString(R.string.feed_appad_action_complete));
                }
            }).setAdData(detailRecomAppAdDownloadModel, AdDownloadEventFactory.createEventConfigure(getContext(),
                    detailRecomAppAdDownloadModel, "detail_ad", "detail_download_ad"));
        }
    }

    /**
     * The action button keeps the listener set while binding. These three views share the item
     * listener, and the creative area gets it only when it was inflated.
     */
    private void setItemClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36059, new Class[0], Void.TYPE);
            return;
        }
        if (adTitle != null) {
            adTitle.setOnClickListener(mItemClickListener);
        }

        if (adPic != null) {
            adPic.setOnClickListener(mItemClickListener);
        }
        if (adCreativeArea != null) {
            adCreativeArea.setOnClickListener(mItemClickListener);
        }
    }


    /**
     * Opens the ad's web URL in BrowserActivity. It returns without sending any event for a null
     * context or ad, or for a web URL that is empty or fails TTUtils.isHttpUrl. Otherwise the
     * extras carry the title, orientation, ad id, swipe flag, log extra and current event tag, and
     * the click event is sent after the activity starts.
     */
    private void handleOpenByWebUrl(Context context, DetailRecomImageAd downloadAdUrl, boolean forceWebUseSwipe) {
        if (PatchProxy.isSupport(new Object[]{context, downloadAdUrl, new Byte(forceWebUseSwipe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36060, new Class[]{Context.class, DetailRecomImageAd.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, downloadAdUrl, new Byte(forceWebUseSwipe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36060, new Class[]{Context.class, DetailRecomImageAd.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (context == null || downloadAdUrl == null || TextUtils.isEmpty(downloadAdUrl.mWebUrl) || !TTUtils.isHttpUrl(downloadAdUrl.mWebUrl)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("title", downloadAdUrl.mWebTitle);
        intent.putExtra("orientation", downloadAdUrl.mOrientation);
        intent.putExtra("ad_id", downloadAdUrl.mId);
        intent.putExtra("use_swipe", forceWebUseSwipe);
        intent.putExtra("bundle_download_app_log_extra", downloadAdUrl.mLogExtra);
        intent.putExtra("bundle_is_from_picture_detail_ad", true);
        intent.putExtra("bundle_picture_detail_ad_event", mClickEventTag);
        // The URL goes in as the intent data, not as an extra.
        intent.setData(Uri.parse(downloadAdUrl.mWebUrl));
        context.startActivity(intent);
        AdEventDispatcher.sendClickAdEvent(mAdClickEventModel, mClickEventTag, 0L);
    }

    /**
     * 更新 非下载类型 的按钮状态
     */
    private void updateButtonState(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 36061, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 36061, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        // With isDownload false the progress bar is hidden and the begin styling applies, so the 0
        // percent is never shown.
        updateButtonState(false, 0, text);
    }

    /**
     * @param isDownload 是否显示下载进度
     * @param percent    下载的百分比
     * @param text       按钮显示的文字
     */
    private void updateButtonState(boolean isDownload, int percent, CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDownload ? (byte) 1 : (byte) 0), new Integer(percent), text}, this, changeQuickRedirect, false, 36062, new Class[]{Boolean.TYPE, Integer.TYPE, CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDownload ? (byte) 1 : (byte) 0), new Integer(percent), text}, this, changeQuickRedirect, false, 36062, new Class[]{Boolean.TYPE, Integer.TYPE, CharSequence.class}, Void.TYPE);
            return;
        }

        // Null or empty text keeps whatever label the button already has; only the styling below
        // changes.
        if (!TextUtils.isEmpty(text)) {
            UIUtils.setText(adBtnTv, text);
        }
        // Download states show the progress bar behind the label, with a transparent button
        // background and ssxinzi8 colors. Other states hide the bar and restore the begin
        // background with ssxinzi6 colors.
        if (isDownload) {
            UIUtils.setViewVisibility(adProgressBar, View.VISIBLE);
            adProgressBar.setProgress(percent);
            adBtnTv.setTextColor(getResources().getColorStateList(R.color.ssxinzi8_selector));
            UIUtils.setViewBackgroundWithPadding(adCreativeBtn, getResources(), R.color.transparent);
        } else {
            UIUtils.setViewVisibility(adProgressBar, View.GONE);
            adBtnTv.setTextColor(getResources().getColorStateList(R.color.ssxinzi6_selector));
            UIUtils.setViewBackgroundWithPadding(adCreativeBtn, getResources().getDrawable(R.drawable.ad_action_btn_begin_bg));
        }
    }

    /**
     * Pairs with onDetachedFromWindow: the handler is resumed on attach and paused on detach, each
     * after the superclass call.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36063, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        if (mAppAdDownloadHandler != null) {
            mAppAdDownloadHandler.onResume();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36064, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        if (mAppAdDownloadHandler != null) {
            mAppAdDownloadHandler.onPause();
        }
    }

    /**
     * Animated form of onMove. The root view, title and creative area fade to alpha, and the
     * title, picture and creative area slide by the absolute translationY over 200 ms. So -120 and
     * 120 both move them 120 px down. The picture fades only through the root view's alpha.
     */
    public void onAnimateMove(float alpha, int translationY) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha), new Integer(translationY)}, this, changeQuickRedirect, false, 36065, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha), new Integer(translationY)}, this, changeQuickRedirect, false, 36065, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The root animation uses the default duration, since setDuration is called only on the
        // children.
        animate().alpha(alpha);
        if (adTitle != null) {
            adTitle.animate().setDuration(200).translationY(Math.abs(translationY)).alpha(alpha);
        }
        if (adPic != null) {
            adPic.animate().setDuration(200).translationY(Math.abs(translationY));
        }

        if (adBorderLayout != null) {
            adBorderLayout.setAlpha((int) alpha & 1);
        }
        // The creative area is moved only for non-web ads, whose bind made it visible.
        if (isCreativeType()) {
            if (adCreativeArea != null) {
                adCreativeArea.animate().setDuration(200).translationY(Math.abs(translationY)).alpha(alpha);
            }
        }


    }

    /**
     * True for any bound ad whose type is not web, such as action and app ads, and false before
     * any ad is bound.
     */
    public boolean isCreativeType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36066, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36066, new Class[0], Boolean.TYPE);
        }
        return mAd != null && !mAd.isTypeOf("web");
    }

    /**
     * Applies swipe offsets at once, without animation. Unlike onAnimateMove, translationY keeps
     * its sign here, the picture gets no alpha change and the root view's alpha is left alone.
     */
    public void onMove(float offsetAlpha, int translationY) {
        if (PatchProxy.isSupport(new Object[]{new Float(offsetAlpha), new Integer(translationY)}, this, changeQuickRedirect, false, 36067, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(offsetAlpha), new Integer(translationY)}, this, changeQuickRedirect, false, 36067, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (adTitle != null) {
            adTitle.setAlpha(offsetAlpha);
            adTitle.setTranslationY(translationY);
        }
        if (adBorderLayout != null) {
            adBorderLayout.setAlpha((int) offsetAlpha & 1);
        }
        if (isCreativeType()) {
            if (adCreativeArea != null) {
                adCreativeArea.setAlpha(offsetAlpha);
                adCreativeArea.setTranslationY(translationY);
            }
        }
        if (adPic != null) {
            adPic.setTranslationY(translationY);
        }
    }

    /**
     * Meant for the host's resume: resumes the download handler, if one exists, as attaching to a
     * window does.
     */
    public void refreshStateOnResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36068, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36068, new Class[0], Void.TYPE);
            return;
        }
        if (mAppAdDownloadHandler != null) {
            mAppAdDownloadHandler.onResume();
        }
    }

    /**
     * Behaves as the RelativeLayout default unless a redirect is registered.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36069, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36069, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        return super.dispatchTouchEvent(event);
    }
}
