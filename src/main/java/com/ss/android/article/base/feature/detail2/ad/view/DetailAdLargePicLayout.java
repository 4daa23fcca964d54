/*
 * Shows one large-image ad on a detail page and keeps its action button in step with the ad's
 * download or call state. bindAd records the ad's id, package and log extra, then picks a binder
 * by ad type: app ads get a DetailAdPresenter that owns clicks and download state, mix banner ads
 * switch to a separate label area, and phone ads wire the button to the dialer. bindWangmengAd is
 * a separate entry for SDK feed ads; the SDK's callbacks drive the button. Every image path sizes
 * the picture the same way: getAdImageHeight sets mWidth, then setAdImageSize applies it. The
 * presenter is attached and detached together with the window.
 */
package com.ss.android.article.base.feature.detail2.ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.ss.android.article.base.feature.download.view.DownloadProgressView;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.calendar.applog.AppLogNewUtils;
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

/**
 * mAdStyle, inherited from AdBaseView, picks the look: 0 uses the article layout and background, 1
 * the transparent one, and several methods branch on it.
 */
public class DetailAdLargePicLayout extends AdBaseView implements IDetailAdLayout {

    /**
     * PatchProxy reads this static field at the start of every method below, the anonymous
     * listeners included. When it reports a patch for that method, the call is forwarded with the
     * same arguments and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DetailAdLargePicLayout";
    /**
     * Non-null only while an AppAdv18 is bound. The click listeners read it at click time, so its
     * value then decides whether a click goes to the presenter or opens the ad's web target.
     */
    DetailAdPresenter mPresenter;
    /**
     * The action button; it shows status text and a download progress bar.
     */
    DownloadProgressView mTvCreative;
    private EllipsisTextView mTvTitle;
    private TextView mTvLabel;
    private NightModeAsyncImageView mAdPic;
    private TextView mTvAdSourceName;
    /**
     * Set by bindAd; refreshDownloadStatusFromShortInfo uses it to choose between the open and
     * install labels.
     */
    String mPackageName;
    /**
     * mAdId and mLogExtra are set by bindAd and sent with the call-click events in
     * bindDetailPhoneAd.
     */
    long mAdId;
    JSONObject mLogExtra;
    private int mHeight;
    private AdEventHelper mEventHelper;
    /**
     * Written only by the sizing branch of getAdImageHeight. It stays 0 until then, and
     * setAdImageSize ignores a 0 width.
     */
    private int mWidth;
    private View mDownloadArea;
    /**
     * These three views are looked up only in bindDetailMixBannerAd and stay null until then,
     * which is why refreshTheme checks them.
     */
    private ViewGroup mVideoMixArea;
    private TextView mVideoMixSource;
    private TextView mVideoMixLabel;

    public DetailAdLargePicLayout(Context context) {
        super(context);
    }

    public DetailAdLargePicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets the caller fix mAdStyle, and so the layout and background chosen in init and
     * getLayoutRes.
     */
    public DetailAdLargePicLayout(Context context, int adStyle) {
        super(context, adStyle);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35312, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35312, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        // Style 0 gets the card background and style 1 a transparent one; any other value keeps
        // the background it already has.
        if (mAdStyle == 0) {
            setBackgroundResource(R.drawable.detail_ad_bg);
        } else if (mAdStyle == 1) {
            setBackgroundResource(R.color.transparent);
        }
        // These child lookups must run before any bind or refresh method, because those methods
        // use the fields without null checks.
        mAdPic = findViewById(R.id.ad_pic);
        mTvAdSourceName = findViewById(R.id.ad_source_tv_name);
        mTvTitle = findViewById(R.id.ad_tv_title);
        mTvCreative = findViewById(R.id.ad_tv_creative);
        mTvLabel = findViewById(R.id.ad_label_info);
        mDownloadArea = findViewById(R.id.download_area);
    }

    @Override
    public int getLayoutRes() {
        // Style 0 inflates the article layout; every other value, not only 1, gets the video
        // layout.
        return mAdStyle == 0 ? R.layout.new_detail_ad_large_pic
                : R.layout.detail_video_ad_large_pic;
    }

    @Override
    public void setAdImageSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35313, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35313, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only positive sizes overwrite the current layout params. A 0 from a failed height
        // calculation leaves that side as it was, and a view with no layout params is not resized
        // at all.
        ViewGroup.LayoutParams lp = mAdPic.getLayoutParams();

        if (lp != null) {
            if (width > 0) {
                lp.width = width;
            }
            if (height > 0) {
                lp.height = height;
            }

            mAdPic.setLayoutParams(lp);
        }
    }

    private int getAdImageHeight(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35314, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35314, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (width == 0 || height == 0) {
            return 0;
        } else {
            int padding = (int) getResources().getDimension(R.dimen.detail_ad_layout_padding);
            mWidth = getResources().getDisplayMetrics().widthPixels - (padding) * 2;
            return mWidth * height / width;
        }
    }

    @Override
    public void setAdImage(Image image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, changeQuickRedirect, false, 35315, new Class[]{Image.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image}, this, changeQuickRedirect, false, 35315, new Class[]{Image.class}, Void.TYPE);
            return;
        }
        // Hands the image to the night-mode-aware image view, which loads and shows it.
        mAdPic.setImage(image);
    }

    @Override
    public void refreshDownloadStatusFromShortInfo(DownloadShortInfo shortInfo, int percent) {
        if (PatchProxy.isSupport(new Object[]{shortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 35316, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 35316, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // With no download record, the button returns to its idle "download now" state.
        if (shortInfo == null) {
            mTvCreative.setStatus(DownloadProgressView.Status.IDLE);
            mTvCreative.setText(R.string.download_now);
            return;
        }
        // Status values map to button states. 1 and 2 show the caller's percent as text and
        // progress; 4 keeps the progress but offers to resume; 8 means finished; 16 offers a
        // re-download. Any other value only logs and leaves the button unchanged.
        switch (shortInfo.status) {
            case 1:
            case 2:
                mTvCreative.setStatus(DownloadProgressView.Status.DOWNLOADING);
                mTvCreative.setProgressInt(percent);
                mTvCreative.setText(getResources().getString(
                        R.string.downloading_percent, percent));
                break;
            case 4:
                mTvCreative.setStatus(DownloadProgressView.Status.DOWNLOADING);
                mTvCreative.setProgressInt(percent);
                mTvCreative.setText(R.string.resume_download);
                break;
            case 8:
                // A finished download reads "open" if the package from bindAd is already
                // installed, and "install" otherwise.
                if (ToolUtils.isInstalledApp(getContext(), mPackageName)) {
                    mTvCreative.setStatus(DownloadProgressView.Status.FINISH);
                    mTvCreative.setText(R.string.open_now);
                } else {
                    mTvCreative.setStatus(DownloadProgressView.Status.FINISH);
                    mTvCreative.setText(R.string.install_now);
                }
                break;
            case 16:
                mTvCreative.setStatus(DownloadProgressView.Status.IDLE);
                mTvCreative.setText(R.string.redownload);
                break;
            default:
                Logger.d(TAG, "download short info error!");
                break;
        }
    }

    @Override
    public void refreshTheme(boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35317, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35317, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Resources res = getResources();
        // The text colors differ by style: style 0 uses one set, and every other style uses the
        // other.
        mTvAdSourceName.setTextColor(
                res.getColorStateList(mAdStyle == 0 ? R.color.ssxinzi1 : R.color.ssxinzi2));
        mTvTitle.setTextColor(res.getColorStateList(R.color.ssxinheihui3));
        mTvLabel.setTextColor(
                res.getColorStateList(mAdStyle == 0 ? R.color.ssxinzi12
                        : R.color.ssxinzi5));
        // ThemeR.getId turns the day drawable into the id for the given mode, so switching modes
        // only needs the day resource here.
        setBackgroundResource(ThemeR.getId(
                mAdStyle == 0 ? R.drawable.detail_ad_bg
                        : R.drawable.transparent, nightMode));
        int downloadAreBgId = ThemeR.getId(
                mAdStyle == 0 ? R.drawable.article_detail_download_area_bg
                        : R.drawable.video_detail_download_area_bg, nightMode);
        mDownloadArea.setBackgroundResource(downloadAreBgId);
        // The button and the image view restyle themselves; the image view is told the mode
        // directly.
        mTvCreative.refreshTheme();
        mAdPic.onNightModeChanged(nightMode);
        // The mix-area views exist only after a mix banner ad has been bound.
        if (mVideoMixLabel != null) {
            mVideoMixLabel.setTextColor(res.getColorStateList(R.color.ssxinzi5));
        }
        if (mVideoMixSource != null) {
            mVideoMixSource.setTextColor(res.getColorStateList(R.color.ssxinzi3));
        }
    }

    @Override
    public void tryRefreshStatusOnResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35318, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35318, new Class[0], Void.TYPE);
        } else if (mPresenter != null) {
            mPresenter.bindAppAd();
        }
    }

    @Override
    public void bindAd(BaseAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35319, new Class[]{BaseAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35319, new Class[]{BaseAd.class}, Void.TYPE);
            return;
        }
        // A null ad leaves every field and listener from the previous bind in place.
        if (ad == null) {
            return;
        }
        mAdId = ad.mId;
        try {
            // The raw log extra is wrapped as {"log_extra": value}; the phone click events later
            // send it in this form. If put fails, mLogExtra stays an empty object.
            mLogExtra = new JSONObject();
            mLogExtra.put("log_extra", ad.mLogExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPackageName = ad.mPackage;
        mEventHelper = new AdEventHelper(ad);
        // A presenter belongs to the app ad it was made for; it is detached and cleared here so a
        // later ad of another type does not route clicks to it.
        if (mPresenter != null) {
            mPresenter.detachDetailAdLayout();
        }
        mPresenter = null;
        // Only one binder runs. An ad of any other type gets the stored fields and the click
        // listener below, with no views filled in.
        if (ad instanceof AppAdv18) {
            bindAppAd((AppAdv18) ad);
        } else if (ad instanceof DetailMixBannerAd) {
            bindDetailMixBannerAd((DetailMixBannerAd) ad);
        } else if (ad instanceof DetailPhoneAd) {
            bindDetailPhoneAd((DetailPhoneAd) ad);
        }

        // Set after the binder has run, so mPresenter already reflects this ad when the listener
        // later checks it.
        setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35326, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35326, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Phone ads report clicks under "detail_call" and all other types under
                // "detail_ad".
                String tag = ad instanceof DetailPhoneAd ? "detail_call" : "detail_ad";
                if (mPresenter != null) {
                    mPresenter.handleItemClick();
                } else {
                    // An ad with no log extra first reports an "empty_log_extra" event carrying
                    // its id, and then the click is still handled normally.
                    if (StringUtils.isEmpty(ad.mLogExtra)) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("adid", ad.mId);
                        AppLogNewUtils.onEventV3Bundle("empty_log_extra", bundle);
                    }

                    AdsAppItem.AppItemEventConfigure configure = new AdsAppItem.AppItemEventConfigure(getContext(), tag, "click",
                            ad.mId, ad.mLogExtra);

                    // Without a presenter, the click opens the ad's open URL or web URL through
                    // AdsAppItem, and the configure object logs the click with the tag chosen
                    // above.
                    AdsAppItem.handleWebItemAd(getContext(), ad.mOpenUrl, ad.mWebUrl,
                            ad.mWebTitle, ad.mOrientation, true, configure);
                }
            }
        });
    }

    private void bindAppAd(final AppAdv18 adv) {
        if (PatchProxy.isSupport(new Object[]{adv}, this, changeQuickRedirect, false, 35320, new Class[]{AppAdv18.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adv}, this, changeQuickRedirect, false, 35320, new Class[]{AppAdv18.class}, Void.TYPE);
            return;
        }
        // A fresh presenter for this app ad. It is attached to the layout in onAttachedToWindow,
        // not here.
        mPresenter = new DetailAdPresenter(getContext(), adv);
        mTvCreative.setVisibility(VISIBLE);

        mTvTitle.setText(adv.mTitle);
        // An empty label leaves the label view's earlier text in place.
        if (!StringUtils.isEmpty(adv.mLabel)) {
            mTvLabel.setText(adv.mLabel);
        }
        // The server's button text is used when present; otherwise the button reads "download
        // now".
        mTvCreative.setText(
                StringUtils.isEmpty(adv.mButton_text) ? getResources().getString(R.string.download_now)
                        : adv.mButton_text);
        mTvCreative.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35327, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35327, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The button hands download clicks to the presenter, which owns the download
                // state; a click on the rest of the card goes through bindAd's listener to
                // handleItemClick.
                if (mPresenter != null) {
                    mPresenter.handleDownLoadClick();
                }
            }
        });
        mTvAdSourceName.setText(adv.mAppName);

        // The image is sized and shown only when image info exists; otherwise the picture view
        // keeps its earlier size and content.
        if (adv.mImgInfo != null) {
            mHeight = getAdImageHeight(adv.mImgInfo.mWidth,
                    adv.mImgInfo.mHeight);
            setAdImageSize(mWidth, mHeight);
            setAdImage(ImageUtils.convert(adv.mImgInfo));
        }
    }

    /**
     * Binds an SDK feed ad without going through bindAd, so mPresenter, mAdId and the card click
     * listener are left as they were. Clicks are routed through the SDK registration at the end of
     * this method.
     */
    public void bindWangmengAd(final TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35321, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35321, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        if (ad == null) {
            return;
        }
        mTvTitle.setText(ad.getTitle());
        // Only the first image in the list is shown and sized; an empty or null list leaves the
        // picture untouched.
        List<ImageInfo> imageInfos = TTWangMengAdManager.getTTFeedImageList(ad);
        if (imageInfos != null && !imageInfos.isEmpty()) {
            ImageInfo imageInfo = imageInfos.get(0);
            mHeight = getAdImageHeight(imageInfo.mWidth,
                    imageInfo.mHeight);
            setAdImageSize(mWidth, mHeight);
            setAdImage(ImageUtils.convert(imageInfo));
        }

        // 4: download interaction
        if (ad.getInteractionType() == 4) {
            mTvCreative.setVisibility(VISIBLE);
            mTvCreative.setText(getResources().getString(R.string.download_now));
            mTvLabel.setText(getResources().getString(R.string.ad_label_new));
            // Without a source name, the ad title moves into the source slot, the title slot shows
            // the ad label text, and the separate label is hidden so it does not repeat.
            if (TextUtils.isEmpty(ad.getSource())) {
                mTvAdSourceName.setText(ad.getTitle());
                mTvTitle.setText(getResources().getString(R.string.ad_label_new));
                mTvLabel.setVisibility(GONE);
            } else {
                mTvTitle.setText(ad.getTitle());
                mTvAdSourceName.setText(ad.getSource());
                mTvLabel.setVisibility(VISIBLE);
            }
            // The SDK reports download progress through these callbacks, and each one sets the
            // button to the matching state. Together they replace
            // refreshDownloadStatusFromShortInfo for this kind of ad.
            ad.setDownloadListener(new TTAppDownloadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onIdle() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35328, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35328, new Class[0], Void.TYPE);
                        return;
                    }
                    // Each callback returns early when isValid is false; isValid below returns
                    // true, so each update is applied.
                    if (!isValid()) {
                        return;
                    }

                    mTvCreative.setStatus(DownloadProgressView.Status.IDLE);
                    mTvCreative.setText(R.string.download_now);
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35329, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35329, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    if (!isValid()) {
                        return;
                    }

                    mTvCreative.setStatus(DownloadProgressView.Status.DOWNLOADING);
                    // The percent comes from the byte counts, with a guard against an unknown
                    // total: 25 MB of 100 MB gives 25, and a total of 0 gives 0.
                    int percent = totalBytes > 0 ? (int) (currBytes * 100.0 / totalBytes) : 0;
                    mTvCreative.setProgressInt(percent);
                    mTvCreative.setText(getResources().getString(
                            R.string.downloading_percent, (percent)));
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35330, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35330, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    if (!isValid()) {
                        return;
                    }

                    // A paused download keeps its progress bar but offers to resume; the percent
                    // uses the same rule as in onDownloadActive.
                    int percent = totalBytes > 0 ? (int) (currBytes * 100.0 / totalBytes) : 0;
                    mTvCreative.setStatus(DownloadProgressView.Status.DOWNLOADING);
                    mTvCreative.setProgressInt(percent);
                    mTvCreative.setText(R.string.resume_download);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35331, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35331, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    if (!isValid()) {
                        return;
                    }

                    mTvCreative.setStatus(DownloadProgressView.Status.IDLE);
                    mTvCreative.setText(R.string.redownload);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 35332, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 35332, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    if (!isValid()) {
                        return;
                    }

                    mTvCreative.setStatus(DownloadProgressView.Status.FINISH);
                    mTvCreative.setText(R.string.open_now);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 35333, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 35333, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    if (!isValid()) {
                        return;
                    }

                    mTvCreative.setStatus(DownloadProgressView.Status.FINISH);
                    mTvCreative.setText(R.string.install_now);
                }

                private boolean isValid() {
                    return true;
                }
            });
        // 5: dial interaction
        } else if (ad.getInteractionType() == 5) {
            mTvCreative.setVisibility(VISIBLE);
            mTvCreative.setText(getResources().getString(R.string.call_now));
            mTvLabel.setText(getResources().getString(R.string.ad_label_new));
            if (TextUtils.isEmpty(ad.getSource())) {
                mTvAdSourceName.setText(ad.getTitle());
                mTvTitle.setText(getResources().getString(R.string.ad_label_new));
            } else {
                mTvTitle.setText(ad.getTitle());
                mTvAdSourceName.setText(ad.getSource());
            }
        } else {
            // Other interaction types hide the button. Its text is still reset, so it reads
            // "download now" if later made visible.
            mTvCreative.setVisibility(GONE);
            mTvCreative.setText(getResources().getString(R.string.download_now));
            mTvLabel.setText(getResources().getString(R.string.ad_label_new));
            if (TextUtils.isEmpty(ad.getSource())) {
                mTvAdSourceName.setText(ad.getTitle());
                mTvTitle.setText(getResources().getString(R.string.ad_label_new));
            } else {
                mTvTitle.setText(ad.getTitle());
                mTvAdSourceName.setText(ad.getSource());
            }
        }

        // The whole card is registered as the click area and the button as the creative area. The
        // SDK reports clicks on each to the listener, which tells them apart by callback.
        List<View> clickView = new ArrayList<>();
        clickView.add(this);

        List<View> creativeView = new ArrayList<>();
        creativeView.add(mTvCreative);
        ad.registerViewForInteraction(this, clickView, creativeView,
                new TTNativeAd.AdInteractionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 35334, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 35334, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                            return;
                        }
                        // Each callback logs the event under this class's tag through
                        // TTWangMengAdManager. The extra debug log, which names the ad title, is
                        // written only when debug logging is on.
                        TTWangMengAdManager.logAdEvent(ad, TAG, "onAdClicked");

                        if (ad != null && Logger.debug()) {
                            Logger.d("广告" + ad.getTitle() + "被点击");
                        }
                        // Both click callbacks only log and toast that a third-party page is
                        // opening; the SDK itself handles the navigation.
                        ToastUtils
                                .showToast(getContext(), R.string.goto_third_party_web);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 35335, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 35335, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                            return;
                        }
                        TTWangMengAdManager.logAdEvent(ad, TAG, "onAdCreativeClick");

                        if (ad != null && Logger.debug()) {
                            Logger.d("广告" + ad.getTitle() + "被创意按钮被点击");
                        }

                        ToastUtils
                                .showToast(getContext(), R.string.goto_third_party_web);
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35336, new Class[]{TTNativeAd.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35336, new Class[]{TTNativeAd.class}, Void.TYPE);
                            return;
                        }
                        TTWangMengAdManager.logAdEvent(ad, TAG, "onAdShow");

                        if (ad != null && Logger.debug()) {
                            Logger.d("广告" + ad.getTitle() + "展示");
                        }

                    }
                });
    }

    private void bindDetailMixBannerAd(DetailMixBannerAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35322, new Class[]{DetailMixBannerAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35322, new Class[]{DetailMixBannerAd.class}, Void.TYPE);
            return;
        }
        // Mix banners bind only in style 1. In any other style, or with no image, the card keeps
        // its earlier content and only bindAd's click listener applies.
        if (mAdStyle != 1) {
            return;
        }
        if (ad.mImage == null) {
            return;
        }
        // The image is loaded from its URL and then sized with the shared height calculation.
        mAdPic.setUrl(ad.mImage);
        mHeight = getAdImageHeight(ad.mImageWidth, ad.mImageHeight);
        setAdImageSize(mWidth, mHeight);

        // The download area is hidden and the mix area shown in its place. Its label and source
        // views are stored in fields so refreshTheme can color them.
        mDownloadArea.setVisibility(GONE);
        mVideoMixArea = findViewById(R.id.video_mix_area);
        mVideoMixArea.setVisibility(VISIBLE);
        mVideoMixLabel = findViewById(R.id.ad_label_info_mix);
        mVideoMixSource = findViewById(R.id.ad_source_tv_name_mix);
        mTvTitle.setText(ad.mTitle);
        // An empty label leaves the mix label's existing text.
        if (!StringUtils.isEmpty(ad.mLabel)) {
            mVideoMixLabel.setText(ad.mLabel);
        }
        mVideoMixSource.setText(ad.mSourceName);
    }

    private void bindDetailPhoneAd(final DetailPhoneAd phoneAd) {
        if (PatchProxy.isSupport(new Object[]{phoneAd}, this, changeQuickRedirect, false, 35323, new Class[]{DetailPhoneAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{phoneAd}, this, changeQuickRedirect, false, 35323, new Class[]{DetailPhoneAd.class}, Void.TYPE);
            return;
        }
        // The download area is shown again, since it may have been hidden by an earlier mix banner
        // bind.
        mDownloadArea.setVisibility(VISIBLE);
        if (!StringUtils.isEmpty(phoneAd.mLabel)) {
            mTvLabel.setText(phoneAd.mLabel);
        }

        // Sizing runs before the URL is set. Unknown sizes return 0 and leave the picture's layout
        // as it was.
        mHeight = getAdImageHeight(phoneAd.mImageWidth, phoneAd.mImageHeight);
        setAdImageSize(mWidth, mHeight);
        mTvAdSourceName.setText(phoneAd.mSourceName);
        mTvTitle.setText(phoneAd.mTitle);
        mAdPic.setUrl(phoneAd.mImage);

        // The button works only when both a phone number and button text are present; otherwise it
        // is hidden.
        if (!TextUtils.isEmpty(phoneAd.mPhoneNum)
                && !TextUtils.isEmpty(phoneAd.mButtonText)) {
            mTvCreative.setText(phoneAd.mButtonText);
            mTvCreative.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35337, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35337, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // One tap records two events under "detail_call", "click_call" and "click",
                    // both with the ad id and the wrapped log extra, before the dialer opens with
                    // the number.
                    MobAdClickCombiner.onAdEvent(getContext(), "detail_call", "click_call", mAdId, 0L,
                            mLogExtra, 1);
                    MobAdClickCombiner.onAdEvent(getContext(), "detail_call", "click", mAdId, 0L, mLogExtra, 1);
                    ToolUtils.startPhoneScreen(getContext(), phoneAd.mPhoneNum);
                }
            });
        } else {
            mTvCreative.setVisibility(GONE);
        }

    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35324, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35324, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // Only app ads have a presenter. It is attached here, not in bindAppAd, so it holds the
        // layout only while the view is in a window.
        if (mPresenter != null) {
            mPresenter.attachDetailAdLayout(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35325, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35325, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Releases the presenter's link to this layout when the view leaves the window. bindAd
        // also detaches it when another ad is bound.
        if (mPresenter != null) {
            mPresenter.detachDetailAdLayout();
        }
    }

}
