/*
 * Renders one large-picture ad on an article or video detail page and keeps its action button in
 * step with the ad type. bindAd is the entry point: it records the ad's id, log extra and package,
 * drops any earlier presenter, then branches by ad class to fill title, label, source, image and
 * button, and finally installs a whole-view click handler. Only app ads get a DetailAdPresenter,
 * which is attached and detached with the window, re-bound on resume, and drives the button
 * through refreshDownloadStatusFromShortInfo. Image height comes from getAdImageHeight, which also
 * stores the target width in mWidth, so it must run before setAdImageSize reads that width. Most
 * methods first offer their call to PatchProxy and skip their own body when PatchProxy.isSupport
 * returns true.
 */
package com.ss.android.article.base.feature.detail2.ad.view.wangmeng;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.ad.wangmeng.TTWangMengAdManager;
import com.ss.android.article.base.feature.detail.model.DetailMixBannerAd;
import com.ss.android.article.base.feature.detail.model.DetailPhoneAd;
import com.ss.android.article.base.feature.detail2.ad.AdEventHelper;
import com.ss.android.article.base.feature.detail2.ad.presenter.DetailAdPresenter;
import com.ss.android.article.base.feature.detail2.ad.view.IDetailAdLayout;
import com.ss.android.article.base.feature.detail2.widget.ad.AdBaseView;
import com.ss.android.article.base.feature.download.view.DownloadProgressView;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.detail.R;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.theme.ThemeR;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mAdStyle, inherited from AdBaseView, selects the look: 0 gives the article card, and
 * getLayoutRes uses the video layout for any other value, while init and bindDetailMixBannerAd
 * test for exactly 1.
 */
public class DetailWangmengAdLargePicLayout extends AdBaseView implements IDetailAdLayout {
    /**
     * Passed to every PatchProxy check in this class; each anonymous listener declares its own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DetailAdLargePicLayout";
    private NightModeAsyncImageView mAdPic;
    private TextView mTvAdSourceName;
    private EllipsisTextView mTvTitle;
    /**
     * Action button that also shows download progress, so refreshDownloadStatusFromShortInfo
     * writes status, progress and text to it.
     */
    DownloadProgressView mTvCreative;
    private TextView mTvLabel;
    private View mDownloadArea;
    /**
     * Non-null only while an AppAdv18 is bound; bindAd clears it for every other ad type, and the
     * click handlers fall back to web handling when it is null.
     */
    DetailAdPresenter mPresenter;
    long mAdId;
    /**
     * Wrapper holding the ad's raw log extra under the key log_extra; sent with the phone call
     * click events.
     */
    JSONObject mLogExtra;
    /**
     * Checked against installed apps when a download finishes, to choose between open and install
     * text.
     */
    String mPackageName;
    private AdEventHelper mEventHelper;

    /**
     * Looked up only by the banner bind and the fallback feed branch, so they stay null otherwise;
     * refreshTheme null-checks the two text views.
     */
    private ViewGroup mVideoMixArea;
    private TextView mVideoMixLabel;
    private TextView mVideoMixSource;

    /**
     * mWidth is written as a side effect of getAdImageHeight and mHeight holds its result; both
     * are passed to setAdImageSize.
     */
    private int mWidth;
    private int mHeight;

    public DetailWangmengAdLargePicLayout(Context context) {
        super(context);
    }

    public DetailWangmengAdLargePicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailWangmengAdLargePicLayout(Context context, int style) {
        super(context, style);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35391, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        if (this.mAdStyle == 0) {
            setBackgroundResource(R.drawable.detail_ad_bg);
        } else if (this.mAdStyle == 1) {
            setBackgroundResource(R.color.transparent);
        }
        this.mAdPic = (NightModeAsyncImageView) findViewById(R.id.ad_pic);
        this.mTvAdSourceName = (TextView) findViewById(R.id.ad_source_tv_name);
        this.mTvTitle = (EllipsisTextView) findViewById(R.id.ad_tv_title);
        this.mTvCreative = (DownloadProgressView) findViewById(R.id.ad_tv_creative);
        this.mTvLabel = (TextView) findViewById(R.id.ad_label_info);
        this.mDownloadArea = findViewById(R.id.download_area);
    }

    @Override
    public int getLayoutRes() {
        // Style 0 uses the article layout; every other value, not only 1, uses the video layout.
        return this.mAdStyle == 0 ? R.layout.new_detail_ad_large_pic : R.layout.detail_video_ad_large_pic;
    }

    @Override
    public void setAdImageSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 35392, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 35392, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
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

    // Scales the image to the screen width minus the side padding; that width is kept in mWidth.
    private int getAdImageHeight(int imageWidth, int imageHeight) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)}, this, changeQuickRedirect, false, 35393, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)}, this, changeQuickRedirect, false, 35393, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (imageWidth == 0 || imageHeight == 0) {
            return 0;
        } else {
            float padding = getResources().getDimension(R.dimen.detail_ad_layout_padding);
            // Padding is truncated to int before doubling: widthPixels 1080 with padding 30.6
            // gives 1080 - 60 = 1020.
            this.mWidth = getResources().getDisplayMetrics().widthPixels - (((int) padding) * 2);
            // Integer division keeps the aspect ratio and rounds down: a 640 by 360 image at width
            // 1020 gives 1020 * 360 / 640 = 573.
            return (this.mWidth * imageHeight) / imageWidth;
        }
    }

    @Override
    public void setAdImage(Image image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, changeQuickRedirect, false, 35394, new Class[]{Image.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image}, this, changeQuickRedirect, false, 35394, new Class[]{Image.class}, Void.TYPE);
        } else {
            this.mAdPic.setImage(image);
        }
    }

    @Override
    public void refreshDownloadStatusFromShortInfo(DownloadShortInfo downloadShortInfo, int totalPercent) {
        if (PatchProxy.isSupport(new Object[]{downloadShortInfo, Integer.valueOf(totalPercent)}, this, changeQuickRedirect, false, 35395, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadShortInfo, Integer.valueOf(totalPercent)}, this, changeQuickRedirect, false, 35395, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
        } else if (downloadShortInfo == null) {
            this.mTvCreative.setStatus(DownloadProgressView.Status.IDLE);
            this.mTvCreative.setText(R.string.download_now);
        } else {
            // Codes 1 and 2 show live progress with a percent label, 4 keeps the progress bar but
            // offers resuming, 8 shows finished, and 16 returns to idle with a redownload prompt.
            // Any other code only logs, leaving the button as it was.
            switch (downloadShortInfo.status) {
                case 1:
                case 2:
                    this.mTvCreative.setStatus(DownloadProgressView.Status.DOWNLOADING);
                    this.mTvCreative.setProgressInt(totalPercent);
                    this.mTvCreative.setText(getResources().getString(R.string.downloading_percent, Integer.valueOf(totalPercent)));
                    return;
                case 4:
                    this.mTvCreative.setStatus(DownloadProgressView.Status.DOWNLOADING);
                    this.mTvCreative.setProgressInt(totalPercent);
                    this.mTvCreative.setText(R.string.resume_download);
                    return;
                case 8:
                    // A finished download whose package is already installed offers opening,
                    // otherwise installing; mPackageName is the one recorded by the last bindAd.
                    if (ToolUtils.isInstalledApp(getContext(), this.mPackageName)) {
                        this.mTvCreative.setStatus(DownloadProgressView.Status.FINISH);
                        this.mTvCreative.setText(R.string.open_now);
                        return;
                    }
                    this.mTvCreative.setStatus(DownloadProgressView.Status.FINISH);
                    this.mTvCreative.setText(R.string.install_now);
                    return;
                case 16:
                    this.mTvCreative.setStatus(DownloadProgressView.Status.IDLE);
                    this.mTvCreative.setText(R.string.redownload);
                    return;
                default:
                    Logger.d(TAG, "download short info error!");
                    return;
            }
        }
    }

    @Override
    public void refreshTheme(boolean isNightModeToggled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isNightModeToggled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 35396, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isNightModeToggled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 35396, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Resources resources = getResources();
        this.mTvAdSourceName.setTextColor(resources.getColorStateList(this.mAdStyle == 0 ? R.color.ssxinzi1 : R.color.ssxinzi2));
        this.mTvTitle.setTextColor(resources.getColorStateList(R.color.ssxinheihui3));
        this.mTvLabel.setTextColor(resources.getColorStateList(this.mAdStyle == 0 ? R.color.ssxinzi12 : R.color.ssxinzi5));
        setBackgroundResource(ThemeR.getId(this.mAdStyle == 0 ? R.drawable.detail_ad_bg : R.drawable.transparent, isNightModeToggled));
        this.mDownloadArea.setBackgroundResource(ThemeR.getId(this.mAdStyle == 0 ? R.drawable.article_detail_download_area_bg : R.drawable.video_detail_download_area_bg, isNightModeToggled));
        this.mTvCreative.refreshTheme();
        this.mAdPic.onNightModeChanged(isNightModeToggled);
        if (this.mVideoMixLabel != null) {
            this.mVideoMixLabel.setTextColor(resources.getColorStateList(R.color.ssxinzi5));
        }
        if (this.mVideoMixSource != null) {
            this.mVideoMixSource.setTextColor(resources.getColorStateList(R.color.ssxinzi3));
        }
    }

    @Override
    public void tryRefreshStatusOnResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35397, new Class[0], Void.TYPE);
        } else if (this.mPresenter != null) {
            this.mPresenter.bindAppAd();
        }
    }

    @Override
    public void bindAd(final BaseAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35398, new Class[]{BaseAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35398, new Class[]{BaseAd.class}, Void.TYPE);
        } else if (ad != null) {
            this.mAdId = ad.mId;
            try {
                // If put throws, the trace is printed and mLogExtra stays as the new, empty
                // object.
                this.mLogExtra = new JSONObject();
                this.mLogExtra.put("log_extra", ad.mLogExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.mPackageName = ad.mPackage;
            this.mEventHelper = new AdEventHelper(ad);
            // The previous ad's presenter is detached first, since onDetachedFromWindow no longer
            // reaches it once the field is cleared.
            if (this.mPresenter != null) {
                this.mPresenter.detachDetailAdLayout();
            }
            this.mPresenter = null;
            // The presenter was cleared just above, so after this branch it is set only when
            // bindAppAd ran.
            if (ad instanceof AppAdv18) {
                bindAppAd((AppAdv18) ad);
            } else if (ad instanceof DetailMixBannerAd) {
                bindDetailMixBannerAd((DetailMixBannerAd) ad);
            } else if (ad instanceof DetailPhoneAd) {
                bindDetailPhoneAd((DetailPhoneAd) ad);
            }
            setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35405, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35405, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Phone ads log under detail_call and every other type under detail_ad; the
                    // key is used only in the fallback path below.
                    String key = ad instanceof DetailPhoneAd ? "detail_call" : "detail_ad";
                    // App ads hand the tap to their presenter; without one, the ad's open url, web
                    // url, title and orientation go to AdsAppItem.handleWebItemAd together with a
                    // click event configuration.
                    if (DetailWangmengAdLargePicLayout.this.mPresenter != null) {
                        DetailWangmengAdLargePicLayout.this.mPresenter.handleItemClick();
                    } else {
                        AdsAppItem.AppItemEventConfigure configure = new AdsAppItem.AppItemEventConfigure(DetailWangmengAdLargePicLayout.this.getContext(), key, "click", ad.mId, ad.mLogExtra);
                        AdsAppItem.handleWebItemAd(DetailWangmengAdLargePicLayout.this.getContext(), ad.mOpenUrl, ad.mWebUrl, ad.mWebTitle, ad.mOrientation, true, configure);
                    }
                }
            });
        }
    }

    /**
     * Fills the views from a TTFeedAd using the first entry of
     * TTWangMengAdManager.getTTFeedImageList, so that list must not be empty. Interaction type 4
     * sets download text and sizes the picture, type 5 sizes it but keeps the button text, and any
     * other type moves label and source into the mix area.
     */
    private void bindWangmengAd(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35399, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35399, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        this.mTvTitle.setText(ad.getTitle());
        ImageInfo imageInfo = TTWangMengAdManager.getTTFeedImageList(ad).get(0);
        // Computed before the branches; it also sets mWidth, which the type 4 and 5 branches pass
        // to setAdImageSize.
        this.mHeight = getAdImageHeight(imageInfo.mWidth, imageInfo.mHeight);
        if (ad.getInteractionType() == 4) {
            this.mTvCreative.setVisibility(0);
            this.mTvCreative.setText(getResources().getString(R.string.download_now));
            this.mHeight = getAdImageHeight(imageInfo.mWidth, imageInfo.mHeight);
            setAdImageSize(this.mWidth, this.mHeight);
            setAdImage(ImageUtils.convert(imageInfo));
            this.mTvLabel.setText(getResources().getString(R.string.ad_label_new));
            this.mTvAdSourceName.setText(ad.getSource());
        } else if (ad.getInteractionType() == 5) {
            this.mTvCreative.setVisibility(0);
            setAdImageSize(this.mWidth, this.mHeight);
            setAdImage(ImageUtils.convert(imageInfo));
            this.mTvLabel.setText(getResources().getString(R.string.ad_label_new));
            this.mTvAdSourceName.setText(ad.getSource());
        } else {
            this.mTvCreative.setVisibility(0);
            // This branch does not resize the picture, so it keeps its earlier or layout-defined
            // size.
            setAdImage(ImageUtils.convert(imageInfo));
            this.mVideoMixArea = (ViewGroup) findViewById(R.id.video_mix_area);
            this.mVideoMixArea.setVisibility(0);
            this.mVideoMixLabel = (TextView) findViewById(R.id.ad_label_info_mix);
            this.mVideoMixSource = (TextView) findViewById(R.id.ad_source_tv_name_mix);
            this.mVideoMixLabel.setText(getResources().getString(R.string.ad_label_new));
            this.mVideoMixSource.setText(ad.getSource());
        }
    }

    /**
     * Creates the presenter that onAttachedToWindow attaches and tryRefreshStatusOnResume uses.
     * The label is replaced only when the ad supplies one, so an empty label leaves the earlier
     * text; empty button text falls back to the download string.
     */
    private void bindAppAd(AppAdv18 appAd) {
        if (PatchProxy.isSupport(new Object[]{appAd}, this, changeQuickRedirect, false, 35400, new Class[]{AppAdv18.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appAd}, this, changeQuickRedirect, false, 35400, new Class[]{AppAdv18.class}, Void.TYPE);
            return;
        }
        this.mPresenter = new DetailAdPresenter(getContext(), appAd);
        this.mTvCreative.setVisibility(0);
        this.mTvTitle.setText(appAd.mTitle);
        if (!StringUtils.isEmpty(appAd.mLabel)) {
            this.mTvLabel.setText(appAd.mLabel);
        }
        this.mTvCreative.setText(StringUtils.isEmpty(appAd.mButton_text) ? getResources().getString(R.string.download_now) : appAd.mButton_text);
        // The button tap goes to download handling, separate from the whole-view tap that goes to
        // handleItemClick.
        this.mTvCreative.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35406, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35406, new Class[]{View.class}, Void.TYPE);
                } else if (DetailWangmengAdLargePicLayout.this.mPresenter != null) {
                    DetailWangmengAdLargePicLayout.this.mPresenter.handleDownLoadClick();
                }
            }
        });
        this.mTvAdSourceName.setText(appAd.mAppName);
        // Without image info the picture keeps its previous image and size.
        if (appAd.mImgInfo != null) {
            this.mHeight = getAdImageHeight(appAd.mImgInfo.mWidth, appAd.mImgInfo.mHeight);
            setAdImageSize(this.mWidth, this.mHeight);
            setAdImage(ImageUtils.convert(appAd.mImgInfo));
        }
    }

    /**
     * Binds only when mAdStyle is 1 and an image url is present; otherwise no view changes. The
     * download area is hidden (8 is View.GONE), and label and source are written to the mix area
     * instead of the normal views.
     */
    private void bindDetailMixBannerAd(DetailMixBannerAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35401, new Class[]{DetailMixBannerAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35401, new Class[]{DetailMixBannerAd.class}, Void.TYPE);
        } else if (this.mAdStyle != 1) {
        } else {
            if (ad.mImage != null) {
                this.mAdPic.setUrl(ad.mImage);
                this.mHeight = getAdImageHeight(ad.mImageWidth, ad.mImageHeight);
                setAdImageSize(this.mWidth, this.mHeight);
                this.mDownloadArea.setVisibility(8);
                this.mVideoMixArea = (ViewGroup) findViewById(R.id.video_mix_area);
                this.mVideoMixArea.setVisibility(0);
                this.mVideoMixLabel = (TextView) findViewById(R.id.ad_label_info_mix);
                this.mVideoMixSource = (TextView) findViewById(R.id.ad_source_tv_name_mix);
                this.mTvTitle.setText(ad.mTitle);
                if (!StringUtils.isEmpty(ad.mLabel)) {
                    this.mVideoMixLabel.setText(ad.mLabel);
                }
                this.mVideoMixSource.setText(ad.mSourceName);
            }
        }
    }

    /**
     * Shows the download area, which holds the call button (0 is View.VISIBLE); size, source,
     * title and image are set before the button check so they appear even when the button is
     * hidden.
     */
    private void bindDetailPhoneAd(final DetailPhoneAd phoneAd) {
        if (PatchProxy.isSupport(new Object[]{phoneAd}, this, changeQuickRedirect, false, 35402, new Class[]{DetailPhoneAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{phoneAd}, this, changeQuickRedirect, false, 35402, new Class[]{DetailPhoneAd.class}, Void.TYPE);
            return;
        }
        this.mDownloadArea.setVisibility(0);
        if (!StringUtils.isEmpty(phoneAd.mLabel)) {
            this.mTvLabel.setText(phoneAd.mLabel);
        }
        this.mHeight = getAdImageHeight(phoneAd.mImageWidth, phoneAd.mImageHeight);
        setAdImageSize(this.mWidth, this.mHeight);
        this.mTvAdSourceName.setText(phoneAd.mSourceName);
        this.mTvTitle.setText(phoneAd.mTitle);
        this.mAdPic.setUrl(phoneAd.mImage);
        // Without both a phone number and button text the button is hidden and no listener is set
        // here.
        if (TextUtils.isEmpty(phoneAd.mPhoneNum) || TextUtils.isEmpty(phoneAd.mButtonText)) {
            this.mTvCreative.setVisibility(8);
            return;
        }
        this.mTvCreative.setText(phoneAd.mButtonText);
        this.mTvCreative.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35407, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35407, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Each tap sends two events, click_call then click, both with mAdId and mLogExtra
                // from bindAd, before the phone screen opens with the ad's number.
                MobAdClickCombiner.onAdEvent(DetailWangmengAdLargePicLayout.this.getContext(), "detail_call", "click_call", DetailWangmengAdLargePicLayout.this.mAdId, 0L, DetailWangmengAdLargePicLayout.this.mLogExtra, 1);
                MobAdClickCombiner.onAdEvent(DetailWangmengAdLargePicLayout.this.getContext(), "detail_call", "click", DetailWangmengAdLargePicLayout.this.mAdId, 0L, DetailWangmengAdLargePicLayout.this.mLogExtra, 1);
                ToolUtils.startPhoneScreen(DetailWangmengAdLargePicLayout.this.getContext(), phoneAd.mPhoneNum);
            }
        });
    }

    /**
     * Attaches the presenter so it can push download status to this view; paired with the detach
     * in onDetachedFromWindow.
     */
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35403, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35403, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        if (this.mPresenter != null) {
            this.mPresenter.attachDetailAdLayout(this);
        }
    }

    /**
     * Detaches the presenter so it stops updating this view after it leaves the window; bindAd
     * does the same when replacing an ad.
     */
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35404, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35404, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        if (this.mPresenter != null) {
            this.mPresenter.detachDetailAdLayout();
        }
    }
}
