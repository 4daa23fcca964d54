/*
 * A small-picture ad card for an article detail page that fills one layout from several ad kinds
 * and keeps its download or call button in step with the ad. bindAd handles the app's own ads and
 * sends each to a binder by runtime type: app-download ads get a DetailAdPresenter, while banner
 * and phone ads are filled straight from their fields. bindWangmengAd fills the same views from a
 * TTFeedAd and hands click handling and download callbacks to that SDK. mAdId, mLogExtra, mAppName
 * and mPackageName are shared between the binders, the click listeners and
 * refreshDownloadStatusFromShortInfo. init must run before any bind method, since every binder
 * writes to the views it looks up. The presenter is attached and detached as the view enters and
 * leaves the window.
 */
package com.ss.android.article.base.feature.detail2.ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.ad.wangmeng.TTWangMengAdManager;
import com.ss.android.article.base.feature.detail.model.DetailMixBannerAd;
import com.ss.android.article.base.feature.detail.model.DetailPhoneAd;
import com.ss.android.article.base.feature.detail2.ad.AdEventHelper;
import com.ss.android.article.base.feature.detail2.ad.presenter.DetailAdPresenter;
import com.ss.android.article.base.feature.detail2.widget.ad.AdBaseView;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.detail.R;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailAdSmallPicLayout extends AdBaseView implements IDetailAdLayout {
    /**
     * Checked by every PatchProxy.isSupport call below; when it holds a patch for a method,
     * accessDispatch runs that patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DetailAdSmallPicLayout";
    /**
     * Set by bindAd and read by the phone-button listener, which logs its click events with this
     * id and mLogExtra.
     */
    long mAdId;
    /**
     * Starts empty, so a status refresh before any app ad is bound shows an empty source line;
     * bindAppAd sets it to the app's name.
     */
    String mAppName = "";
    JSONObject mLogExtra;
    private EllipsisTextView mTvAdTitle;
    private NightModeAsyncImageView mAdPic;
    /**
     * Computed by adaptAdImageHeight from the image's aspect ratio and then passed to
     * setAdImageSize together with mWidth.
     */
    private int mHeight;
    private AdEventHelper mEventHelper;
    TextView mTvCreative;
    private TextView mTvLabel;
    TextView mTvSource;
    /**
     * Non-null only after an app ad is bound; the card click and the creative button both route
     * through it when present.
     */
    DetailAdPresenter mPresenter;
    /**
     * Read in refreshDownloadStatusFromShortInfo to choose between the installed and the
     * download-finished button text.
     */
    String mPackageName;
    /**
     * One third of the screen width less a margin, as computed in adaptAdImageHeight; it stays 0
     * until an image with a non-zero size is bound.
     */
    private int mWidth;

    public DetailAdSmallPicLayout(Context context) {
        super(context);
    }

    public DetailAdSmallPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailAdSmallPicLayout(Context context, int defStyle) {
        super(context, defStyle);
    }

    /**
     * Looks up the child views after super.init, so every bind method depends on it having run
     * first. Style 0 gets the card background and style 1 a transparent one; any other style keeps
     * whatever background the inflated layout supplies. The download icon is put on the creative
     * button here, and bindDetailPhoneAd later clears it for phone ads.
     */
    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35342, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35342, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        if (this.mAdStyle == 0) {
            setBackgroundResource(R.drawable.detail_ad_bg);
        } else if (this.mAdStyle == 1) {
            setBackgroundResource(R.color.transparent);
        }
        this.mAdPic = (NightModeAsyncImageView) findViewById(R.id.ad_pic);
        this.mTvSource = (TextView) findViewById(R.id.ad_tv_source);
        this.mTvAdTitle = (EllipsisTextView) findViewById(R.id.ad_tv_title);
        this.mTvLabel = (TextView) findViewById(R.id.ad_tv_label);
        this.mTvCreative = (TextView) findViewById(R.id.ad_tv_creative);
        this.mTvCreative.setCompoundDrawablesWithIntrinsicBounds(R.drawable.download_ad_details, 0, 0, 0);
    }

    /**
     * Style 0 selects the detail-page layout and every other value selects the video layout. Both
     * layouts must provide the five view ids that init looks up.
     */
    @Override
    public int getLayoutRes() {
        return this.mAdStyle == 0 ? R.layout.new_detail_ad_small_pic : R.layout.detail_video_ad_small_pic;
    }

    /**
     * A width or height of 0 or less leaves that dimension as it was, so passing 0 for both keeps
     * the layout's own size. If the picture has no layout params yet, nothing is changed at all.
     */
    @Override
    public void setAdImageSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 35343, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 35343, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams params = this.mAdPic.getLayoutParams();
        if (params != null) {
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            this.mAdPic.setLayoutParams(params);
        }
    }

    /**
     * Fixes the width at (screen width - 72) / 3 and scales the height to keep the image's ratio.
     * For example, a 1080-pixel screen gives 1008 / 3 = 336, and a 200×150 image gives 336 × 150 /
     * 200 = 252. If either input is 0, neither field is touched, so earlier values carry over; on
     * a first bind they are both 0.
     */
    private void adaptAdImageHeight(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 35344, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 35344, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (width != 0 && height != 0) {
            this.mWidth = (getResources().getDisplayMetrics().widthPixels - 72) / 3;
            this.mHeight = (int) ((((double) this.mWidth) * ((double) height)) / ((double) width));
        }
    }

    /**
     * Hands the image straight to the night-mode image view, which does its own loading.
     */
    @Override
    public void setAdImage(Image adImage) {
        if (PatchProxy.isSupport(new Object[]{adImage}, this, changeQuickRedirect, false, 35345, new Class[]{Image.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adImage}, this, changeQuickRedirect, false, 35345, new Class[]{Image.class}, Void.TYPE);
            return;
        }
        this.mAdPic.setImage(adImage);
    }

    /**
     * Chooses the button text and the source line from the download status. A null shortInfo means
     * no download is known, so the start text and the app name are shown. Status 1 and 2 show the
     * pause text with the progress, 4 shows the resume text with the progress, 8 shows installed
     * or finished, and 16 shows failed on both views. Any other status blanks the button and shows
     * the downloading text with 0.
     */
    @Override
    public void refreshDownloadStatusFromShortInfo(DownloadShortInfo shortInfo, int progress) {
        String creativeText;
        String sourceText;
        if (PatchProxy.isSupport(new Object[]{shortInfo, Integer.valueOf(progress)}, this, changeQuickRedirect, false, 35346, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shortInfo, Integer.valueOf(progress)}, this, changeQuickRedirect, false, 35346, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Used only by the default branch, which formats the downloading text with 0 rather than
        // with the given progress.
        String title = getContext().getString(R.string.detail_appad_smallpic_source_downloading, 0);
        if (shortInfo == null) {
            creativeText = getContext().getString(R.string.detail_appad_smallpic_start);
            sourceText = this.mAppName;
        } else {
            switch (shortInfo.status) {
                case 1:
                case 2:
                    creativeText = getContext().getString(R.string.detail_appad_smallpic_pause);
                    sourceText = getContext().getString(R.string.detail_appad_smallpic_source_downloading, Integer.valueOf(progress));
                    break;
                case 4:
                    creativeText = getResources().getString(R.string.detail_appad_smallpic_resume);
                    sourceText = getContext().getString(R.string.detail_appad_smallpic_source_pausing, Integer.valueOf(progress));
                    break;
                case 8:
                    // The installed check runs on every refresh with status 8, so a refresh after
                    // the user installs the app switches the text from finished to installed.
                    if (ToolUtils.isInstalledApp(getContext(), this.mPackageName)) {
                        creativeText = getContext().getString(R.string.detail_appad_smallpic_installed);
                    } else {
                        creativeText = getContext().getString(R.string.detail_appad_smallpic_download_finished);
                    }
                    sourceText = this.mAppName;
                    break;
                case 16:
                    creativeText = getResources().getString(R.string.detail_appad_smallpic_download_failed);
                    sourceText = getContext().getString(R.string.detail_appad_smallpic_download_failed);
                    break;
                default:
                    creativeText = "";
                    sourceText = title;
                    break;
            }
        }
        // Both texts are written after the switch, so every branch, including null input, must
        // assign both locals.
        this.mTvSource.setText(sourceText);
        this.mTvCreative.setText(creativeText);
    }

    /**
     * Reapplies colours and background for the current mode. Label and source colours depend on
     * mAdStyle, and the background goes through ThemeR.getId with the night flag.
     */
    @Override
    public void refreshTheme(boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isNightMode ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 35347, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isNightMode ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 35347, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Resources res = getResources();
        this.mTvLabel.setTextColor(res.getColorStateList(this.mAdStyle == 0 ? R.color.ssxinzi12 : R.color.ssxinzi5));
        setBackgroundResource(ThemeR.getId(this.mAdStyle == 0 ? R.drawable.detail_ad_bg : R.drawable.transparent, isNightMode));
        this.mTvSource.setTextColor(res.getColorStateList(this.mAdStyle == 0 ? R.color.ssxinheihui3 : R.color.ssxinzi3));
        this.mTvAdTitle.setTextColor(res.getColorStateList(R.color.ssxinzi1));
        this.mTvCreative.setTextColor(res.getColorStateList(R.color.ssxinzi5));
        // The download icon is put back only when the button already has a left drawable, so phone
        // ads, whose icon bindDetailPhoneAd cleared, stay without one.
        if (this.mTvCreative.getCompoundDrawables()[0] != null) {
            this.mTvCreative.setCompoundDrawablesWithIntrinsicBounds(R.drawable.download_ad_details, 0, 0, 0);
        }
        this.mAdPic.onNightModeChanged(isNightMode);
    }

    /**
     * Has the presenter bind the app ad again so the texts match any download progress made while
     * the page was paused. Non-app ads have no presenter, so nothing happens for them.
     */
    @Override
    public void tryRefreshStatusOnResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35348, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35348, new Class[0], Void.TYPE);
        } else if (this.mPresenter != null) {
            this.mPresenter.bindAppAd();
        }
    }

    /**
     * A null ad is ignored and leaves the previous content in place. Otherwise the shared fields
     * are set first, then any old presenter is dropped, then the type-specific binder runs, and
     * finally the card's click listener is replaced.
     */
    @Override
    public void bindAd(BaseAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35349, new Class[]{BaseAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35349, new Class[]{BaseAd.class}, Void.TYPE);
        } else if (ad != null) {
            this.mAdId = ad.mId;
            // The ad's log extra is wrapped under the key log_extra. mLogExtra is assigned before
            // put, so if put fails it still holds an empty object rather than the previous ad's
            // data.
            try {
                this.mLogExtra = new JSONObject();
                this.mLogExtra.put("log_extra", ad.mLogExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.mPackageName = ad.mPackage;
            this.mEventHelper = new AdEventHelper(ad);
            // A presenter belongs to the app ad it was made for; it is detached and cleared here so a
            // later ad of another type does not route clicks to it.
            if (this.mPresenter != null) {
                this.mPresenter.detachDetailAdLayout();
            }
            this.mPresenter = null;
            if (ad instanceof AppAdv18) {
                bindAppAd((AppAdv18) ad);
            } else if (ad instanceof DetailMixBannerAd) {
                bindDetailMixBannerAd((DetailMixBannerAd) ad);
            } else if (ad instanceof DetailPhoneAd) {
                bindDetailPhoneAd((DetailPhoneAd) ad);
            } else {
                // Ads of any other type get no button, and only title, source and image that
                // earlier binds left behind; this path sets none of them.
                this.mTvCreative.setVisibility(8);
            }
            // Set on every bind, so only the newest ad's listener remains. It captures ad, so a
            // click always refers to the ad bound last.
            setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35356, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35356, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    String tag;
                    // Phone ads log under detail_call and every other ad under detail_ad; the tag
                    // is used only when there is no presenter.
                    if (ad instanceof DetailPhoneAd) {
                        tag = "detail_call";
                    } else {
                        tag = "detail_ad";
                    }
                    // App ads leave the click entirely to the presenter. The web path below is
                    // used only for ads without a presenter.
                    if (DetailAdSmallPicLayout.this.mPresenter != null) {
                        DetailAdSmallPicLayout.this.mPresenter.handleItemClick();
                        return;
                    }
                    // Clicks without a presenter open the ad's open URL or web page through
                    // AdsAppItem, with the tag, the ad id and the log extra as the click event.
                    AdsAppItem.AppItemEventConfigure configure = new AdsAppItem.AppItemEventConfigure(DetailAdSmallPicLayout.this.getContext(), tag, "click", ad.mId, ad.mLogExtra);
                    AdsAppItem.handleWebItemAd(DetailAdSmallPicLayout.this.getContext(), ad.mOpenUrl, ad.mWebUrl, ad.mWebTitle, ad.mOrientation, true, configure);
                }
            });
        }
    }

    /**
     * Fills the card from a third-party feed ad. Unlike bindAd, it neither clears mPresenter nor
     * replaces the card's click listener, because clicks are registered with the SDK through
     * registerViewForInteraction. A null ttFeedAd fails on the first line.
     */
    public void bindWangmengAd(TTFeedAd ttFeedAd) {
        if (PatchProxy.isSupport(new Object[]{ttFeedAd}, this, changeQuickRedirect, false, 35350, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ttFeedAd}, this, changeQuickRedirect, false, 35350, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        this.mTvAdTitle.setText(ttFeedAd.getTitle());
        this.mTvSource.setText(ttFeedAd.getSource());
        this.mTvSource.setVisibility(0);
        List<ImageInfo> imageInfos = TTWangMengAdManager.getTTFeedImageList(ttFeedAd);
        // Only the first image is used. With no images, the picture keeps whatever an earlier bind
        // set.
        if (imageInfos != null && !imageInfos.isEmpty()) {
            ImageInfo imageInfo = imageInfos.get(0);
            adaptAdImageHeight(imageInfo.mWidth, imageInfo.mHeight);
            setAdImageSize(this.mWidth, this.mHeight);
            setAdImage(ImageUtils.convert(imageInfo));
        }
        // Interaction type 4 shows a download-now button and installs download callbacks that
        // rewrite both texts; type 5 shows a call-now button; any other type hides the button.
        if (ttFeedAd.getInteractionType() == 4) {
            this.mTvCreative.setVisibility(0);
            this.mTvCreative.setText(getResources().getString(R.string.download_now));
            // Each callback rewrites the button and source texts much as
            // refreshDownloadStatusFromShortInfo does for the app's own downloads, but from the
            // SDK's byte counts instead of a status code.
            ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onIdle() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35357, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35357, new Class[0], Void.TYPE);
                    } else if (isValid()) {
                        DetailAdSmallPicLayout.this.mTvCreative.setText(R.string.download_now);
                        DetailAdSmallPicLayout.this.mTvSource.setText(ttFeedAd.getSource());
                    }
                }

                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{Long.valueOf(totalBytes), Long.valueOf(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35358, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Long.valueOf(totalBytes), Long.valueOf(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35358, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    Logger.d(DetailAdSmallPicLayout.TAG, "onDownloadActive() called with: totalBytes = [" + totalBytes + "], currBytes = [" + currBytes + "], fileName = [" + fileName + "], appName = [" + appName + "]");
                    if (isValid()) {
                        // Percentage is currBytes * 100 / totalBytes, truncated by the int cast.
                        // For example, 3,145,728 of 10,485,760 bytes → 30. The math is in double,
                        // and a totalBytes of 0 or less gives 0.
                        int progress = totalBytes > 0 ? (int) ((((double) currBytes) * 100.0d) / ((double) totalBytes)) : 0;
                        DetailAdSmallPicLayout.this.mTvSource.setText(DetailAdSmallPicLayout.this.getContext().getString(R.string.detail_appad_smallpic_source_downloading, new Object[]{Integer.valueOf(progress)}));
                        DetailAdSmallPicLayout.this.mTvCreative.setText(R.string.detail_appad_smallpic_pause);
                    }
                }

                // Computes the paused percentage with the same formula as onDownloadActive,
                // including 0 when totalBytes is 0 or less, and shows it in the pausing text.
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{Long.valueOf(totalBytes), Long.valueOf(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35359, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Long.valueOf(totalBytes), Long.valueOf(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35359, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    } else if (isValid()) {
                        DetailAdSmallPicLayout.this.mTvCreative.setText(R.string.detail_appad_smallpic_resume);
                        DetailAdSmallPicLayout.this.mTvSource.setText(DetailAdSmallPicLayout.this.getResources().getString(R.string.detail_appad_smallpic_source_pausing, new Object[]{Integer.valueOf(totalBytes > 0 ? (int) ((((double) currBytes) * 100.0d) / ((double) totalBytes)) : 0)}));
                    }
                }

                // Both values given as arguments are ignored; the button offers a redownload and
                // the source line shows the failed text.
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{Long.valueOf(totalBytes), Long.valueOf(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35360, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Long.valueOf(totalBytes), Long.valueOf(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35360, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    } else if (isValid()) {
                        DetailAdSmallPicLayout.this.mTvCreative.setText(R.string.redownload);
                        DetailAdSmallPicLayout.this.mTvSource.setText(R.string.detail_appad_smallpic_download_failed);
                    }
                }

                // After install the source line goes back to the ad's source name, as it also does
                // on idle and on finish.
                public void onInstalled(String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 35361, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 35361, new Class[]{String.class, String.class}, Void.TYPE);
                    } else if (isValid()) {
                        DetailAdSmallPicLayout.this.mTvCreative.setText(R.string.detail_appad_smallpic_installed);
                        DetailAdSmallPicLayout.this.mTvSource.setText(ttFeedAd.getSource());
                    }
                }

                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{Long.valueOf(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 35362, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Long.valueOf(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 35362, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE);
                    } else if (isValid()) {
                        DetailAdSmallPicLayout.this.mTvCreative.setText(R.string.detail_appad_smallpic_download_finished);
                        DetailAdSmallPicLayout.this.mTvSource.setText(ttFeedAd.getSource());
                    }
                }

                private boolean isValid() {
                    return true;
                }
            });
        } else if (ttFeedAd.getInteractionType() == 5) {
            this.mTvCreative.setVisibility(0);
            this.mTvCreative.setText(getResources().getString(R.string.call_now));
        } else {
            this.mTvCreative.setVisibility(8);
        }
        // The whole card is registered as the click view and the creative button as the creative
        // view, so the SDK tells the two kinds of tap apart and calls onAdClicked or
        // onAdCreativeClick.
        List<View> clickViewList = new ArrayList();
        clickViewList.add(this);
        List<View> creativeViewList = new ArrayList();
        creativeViewList.add(this.mTvCreative);
        ttFeedAd.registerViewForInteraction(this, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAdClicked(View view, TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 35363, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 35363, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                // Each callback logs its event name through TTWangMengAdManager, then writes a
                // debug line only when debug logging is on and the ad is not null.
                TTWangMengAdManager.logAdEvent(ad, DetailAdSmallPicLayout.TAG, "onAdClicked");
                if (ad != null && Logger.debug()) {
                    Logger.d(DetailAdSmallPicLayout.TAG, "\u5e7f\u544a" + ad.getTitle() + "\u88ab\u70b9\u51fb");
                }
                // Both click callbacks show the same toast. The page itself is opened by the SDK,
                // not by this code.
                ToastUtils.showToast(DetailAdSmallPicLayout.this.getContext(), R.string.goto_third_party_web);
            }

            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 35364, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 35364, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                TTWangMengAdManager.logAdEvent(ad, DetailAdSmallPicLayout.TAG, "onAdCreativeClick");
                if (ad != null && Logger.debug()) {
                    Logger.d(DetailAdSmallPicLayout.TAG, "\u5e7f\u544a" + ad.getTitle() + "\u88ab\u521b\u610f\u6309\u94ae\u88ab\u70b9\u51fb");
                }
                ToastUtils.showToast(DetailAdSmallPicLayout.this.getContext(), R.string.goto_third_party_web);
            }

            // Logs only; showing the ad has no effect on the view.
            public void onAdShow(TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35365, new Class[]{TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35365, new Class[]{TTNativeAd.class}, Void.TYPE);
                    return;
                }
                TTWangMengAdManager.logAdEvent(ad, DetailAdSmallPicLayout.TAG, "onAdShow");
                if (ad != null && Logger.debug()) {
                    Logger.d(DetailAdSmallPicLayout.TAG, "\u5e7f\u544a" + ad.getTitle() + "\u5c55\u793a");
                }
            }
        });
    }

    /**
     * Creates a presenter for this ad, which the card and the button then both use for their
     * clicks; it is attached only in onAttachedToWindow. The label is set only when the ad has
     * one, so an empty label keeps the previous text.
     */
    private void bindAppAd(final AppAdv18 ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35351, new Class[]{AppAdv18.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35351, new Class[]{AppAdv18.class}, Void.TYPE);
            return;
        }
        this.mPresenter = new DetailAdPresenter(getContext(), ad);
        this.mTvCreative.setVisibility(0);
        if (!StringUtils.isEmpty(ad.mLabel)) {
            this.mTvLabel.setText(ad.mLabel);
        }
        // Falls back to the download-now string when the ad has no button text of its own.
        this.mTvCreative.setText(StringUtils.isEmpty(ad.mButton_text) ? getResources().getString(R.string.download_now) : ad.mButton_text);
        this.mAppName = ad.mAppName;
        this.mTvAdTitle.setText(ad.mTitle);
        this.mTvSource.setText(this.mAppName);
        // The null check matters because a later bind of a different ad type clears mPresenter
        // while this listener is still on the button.
        this.mTvCreative.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35366, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35366, new Class[]{View.class}, Void.TYPE);
                } else if (DetailAdSmallPicLayout.this.mPresenter != null) {
                    DetailAdSmallPicLayout.this.mPresenter.handleDownLoadClick();
                }
            }
        });
        // Without image info, the picture's size and image stay as an earlier bind left them.
        if (ad.mImgInfo != null) {
            adaptAdImageHeight(ad.mImgInfo.mWidth, ad.mImgInfo.mHeight);
            setAdImageSize(this.mWidth, this.mHeight);
            setAdImage(ImageUtils.convert(ad.mImgInfo));
        }
    }

    /**
     * Banner ads load their image from a URL and never show the button. If either image dimension
     * is 0, the size from an earlier bind is reused.
     */
    private void bindDetailMixBannerAd(DetailMixBannerAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35352, new Class[]{DetailMixBannerAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35352, new Class[]{DetailMixBannerAd.class}, Void.TYPE);
            return;
        }
        this.mTvSource.setText(ad.mSourceName);
        if (!StringUtils.isEmpty(ad.mLabel)) {
            this.mTvLabel.setText(ad.mLabel);
        }
        adaptAdImageHeight(ad.mImageWidth, ad.mImageHeight);
        setAdImageSize(this.mWidth, this.mHeight);
        // Unlike app ads, the image is given as a URL, so the image view loads it itself.
        this.mAdPic.setUrl(ad.mImage);
        this.mTvAdTitle.setText(ad.mTitle);
        this.mTvCreative.setVisibility(8);
    }

    /**
     * Phone ads show a text-only button; the download icon that init added is removed first.
     */
    private void bindDetailPhoneAd(final DetailPhoneAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35353, new Class[]{DetailPhoneAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35353, new Class[]{DetailPhoneAd.class}, Void.TYPE);
            return;
        }
        this.mTvCreative.setVisibility(0);
        // refreshTheme puts the icon back only when one is present, so clearing it here keeps it
        // off after a theme change.
        this.mTvCreative.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.mTvSource.setText(ad.mSourceName);
        if (!StringUtils.isEmpty(ad.mLabel)) {
            this.mTvLabel.setText(ad.mLabel);
        }
        adaptAdImageHeight(ad.mImageWidth, ad.mImageHeight);
        setAdImageSize(this.mWidth, this.mHeight);
        this.mAdPic.setUrl(ad.mImage);
        this.mTvAdTitle.setText(ad.mTitle);
        // The button needs both a number and a text. If either is empty, it is hidden and no click
        // listener is set, so an earlier listener stays on the hidden button.
        if (TextUtils.isEmpty(ad.mPhoneNum) || TextUtils.isEmpty(ad.mButtonText)) {
            this.mTvCreative.setVisibility(8);
            return;
        }
        this.mTvCreative.setText(ad.mButtonText);
        this.mTvCreative.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35367, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35367, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Logs click_call and then click under detail_call with the shared mAdId and
                // mLogExtra before opening the dialer with the ad's number.
                MobAdClickCombiner.onAdEvent(DetailAdSmallPicLayout.this.getContext(), "detail_call", "click_call", DetailAdSmallPicLayout.this.mAdId, 0L, DetailAdSmallPicLayout.this.mLogExtra, 1);
                MobAdClickCombiner.onAdEvent(DetailAdSmallPicLayout.this.getContext(), "detail_call", "click", DetailAdSmallPicLayout.this.mAdId, 0L, DetailAdSmallPicLayout.this.mLogExtra, 1);
                ToolUtils.startPhoneScreen(DetailAdSmallPicLayout.this.getContext(), ad.mPhoneNum);
            }
        });
    }

    /**
     * Attaches the presenter only while the view is in a window, so download updates reach it only
     * while it is shown. bindAd also detaches the old presenter, so rebinding while attached does
     * not leave two presenters attached.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35354, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35354, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        if (this.mPresenter != null) {
            this.mPresenter.attachDetailAdLayout(this);
        }
    }

    /**
     * Mirrors onAttachedToWindow; the presenter is kept, so attaching again reconnects the same
     * one.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35355, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35355, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        if (this.mPresenter != null) {
            this.mPresenter.detachDetailAdLayout();
        }
    }
}
