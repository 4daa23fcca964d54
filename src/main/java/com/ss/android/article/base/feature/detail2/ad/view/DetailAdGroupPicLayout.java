/*
 * Shows a detail-page ad as a title, source, label, action button and a row of three pictures,
 * filled from one of three in-app ad models or from a third-party TTFeedAd. bindAd records the
 * ad's id, log extra and package and drops any previous presenter. It then hands off to the bind
 * method matching the ad's class, which checks the data, loads and sizes the three images through
 * setImageGroup and fills the texts. A false result hides the whole view and marks the ad invalid.
 * For app ads a DetailAdPresenter is kept in mPresenter: window attach and detach attach and
 * detach it, clicks go through it, and refreshDownloadStatusFromShortInfo shows download state on
 * the button. Style 0 and the other styles (mAdStyle) get different layouts, backgrounds, colours
 * and picture widths.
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
import com.ss.android.article.base.feature.download.view.DownloadProgressView;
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

/**
 * 组图布局
 */
public class DetailAdGroupPicLayout extends AdBaseView implements IDetailAdLayout {

    /**
     * Hot-patch hook read by every PatchProxy.isSupport check below. While it holds a patch for a
     * method, PatchProxy.accessDispatch runs the patch instead, the method body is skipped, and
     * the patch's value is returned where the method returns one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag for the debug logs, including the feed ad's SDK event logs.
     */
    private static final String TAG = "DetailAdGroupPicLayout";

    private int mHeight;
    private int mWidth;

    private TextView mTvAdSourceName;
    private EllipsisTextView mTvTitle;
    /**
     * Action button. Its text and DownloadProgressView status are rewritten by the bind methods
     * and by the download callbacks, so it shows whatever the last bind or callback wrote.
     */
    DownloadProgressView mTvCreative;
    private TextView mTvLabel;

    private NightModeAsyncImageView mAdPicLeft;
    private NightModeAsyncImageView mAdPicMid;
    private NightModeAsyncImageView mAdPicRight;

    /**
     * Set visible by the app and phone binds and gone by the mix banner bind.
     */
    private View mDownloadArea;
    /**
     * These three are looked up only when a DetailMixBannerAd is bound in style 1, so they stay
     * null otherwise; refreshTheme checks the two text views for null for that reason.
     */
    private ViewGroup mVideoMixArea;
    private TextView mVideoMixLabel;
    private TextView mVideoMixSource;

    /**
     * Package of the bound ad, set by bindAd; refreshDownloadStatusFromShortInfo uses it to choose
     * between the open and install labels once a download reaches status 8.
     */
    String mPackageName;
    /**
     * Non-null only while an AppAdv18 is bound. It takes both the whole-view click and the button
     * click, and it is attached to this layout on window attach.
     */
    DetailAdPresenter mPresenter;


    public DetailAdGroupPicLayout(Context context) {
        super(context);
    }

    public DetailAdGroupPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailAdGroupPicLayout(Context context, int adStyle) {
        super(context, adStyle);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35287, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35287, new Class[0], Void.TYPE);
            return;
        }
        // Runs the base setup first. The background then depends on style: 0 gets the ad card
        // drawable, 1 a transparent colour, and any other value leaves it unchanged.
        super.init();
        if (this.mAdStyle == 0) {
            setBackgroundResource(R.drawable.detail_ad_bg);
        } else if (this.mAdStyle == 1) {
            setBackgroundResource(R.color.transparent);
        }
        // Each view looked up here is used later without a null check, so both layouts from
        // getLayoutRes must contain these ids; a missing id would surface as a
        // NullPointerException in a later call. The mix-area views are not looked up here.
        mAdPicLeft = (NightModeAsyncImageView) findViewById(R.id.ad_pic_left);
        mAdPicMid = (NightModeAsyncImageView) findViewById(R.id.ad_pic_mid);
        mAdPicRight = (NightModeAsyncImageView) findViewById(R.id.ad_pic_right);
        mTvAdSourceName = (TextView) findViewById(R.id.ad_source_tv_name);
        mTvTitle = (EllipsisTextView) findViewById(R.id.ad_tv_title);
        mTvCreative = (DownloadProgressView) findViewById(R.id.ad_tv_creative);
        mTvLabel = (TextView) findViewById(R.id.ad_label_info);
        mDownloadArea = findViewById(R.id.download_area);
    }

    @Override
    public int getLayoutRes() {
        // Only style 0 gets the plain ad layout; every other style, not only 1, gets the video
        // layout.
        return mAdStyle == 0 ? R.layout.new_detail_ad_group_pic : R.layout.detail_video_ad_group_pic;
    }

    /**
     * Does nothing; this layout sets its three pictures through setImageGroup instead of a single
     * image.
     */
    @Override
    public void setAdImage(Image image) {
    }

    @Override
    public void setAdImageSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35288, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35288, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Non-positive sizes are ignored, so a zero width from setImageGroup leaves the layout
        // params as they were. All three pictures get the same size, and a view that has no layout
        // params yet is skipped.
        if ((width > 0) && (height > 0)) {
            ViewGroup.LayoutParams leftParams = mAdPicLeft.getLayoutParams();
            if (leftParams != null) {
                leftParams.width = width;
                leftParams.height = height;
                mAdPicLeft.setLayoutParams(leftParams);
            }
            ViewGroup.LayoutParams midParams = mAdPicMid.getLayoutParams();
            if (midParams != null) {
                midParams.width = width;
                midParams.height = height;
                mAdPicMid.setLayoutParams(midParams);
            }
            ViewGroup.LayoutParams rightParams = mAdPicRight.getLayoutParams();
            if (rightParams != null) {
                rightParams.width = width;
                rightParams.height = height;
                mAdPicRight.setLayoutParams(rightParams);
            }
        }
    }

    /**
     * Loads the first three entries into the left, middle and right pictures and sizes them alike.
     * It returns false, loading nothing, unless all three are valid. The list must hold at least
     * three entries, or get throws IndexOutOfBoundsException.
     */
    private boolean setImageGroup(List<ImageInfo> imageInfos) {
        if (PatchProxy.isSupport(new Object[]{imageInfos}, this, changeQuickRedirect, false, 35289, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{imageInfos}, this, changeQuickRedirect, false, 35289, new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
        ImageInfo leftInfo = imageInfos.get(0);
        ImageInfo midInfo = imageInfos.get(1);
        ImageInfo rightInfo = imageInfos.get(2);
        if ((leftInfo.isValid()) && (midInfo.isValid()) && (rightInfo.isValid())) {
            // getDimension returns pixels as floats; below, each is cast to int before it is
            // doubled, so fractions are dropped per value.
            float padding = getResources().getDimension(R.dimen.detail_ad_layout_padding);
            float margin = getResources().getDimension(R.dimen.detail_ad_group_margin);
            float space = getResources().getDimension(R.dimen.detail_ad_group_space);
            // This value is passed as the width of each picture: screen width less the side
            // padding, the group margins (style 0 only) and two gaps, split in three. Example,
            // style 0 with a 1080 px screen, padding 15, margin 10, space 5: (1080 - 30 - 20 - 10)
            // / 3 = 340. Any other style leaves it 0, and setAdImageSize then ignores the size.
            int defaultHeight = 0;
            if (this.mAdStyle == 0) {
                defaultHeight = (this.getResources().getDisplayMetrics().widthPixels - (int) padding * 2 - (int) margin * 2 - (int) space * 2) / 3;
            } else if (this.mAdStyle == 1) {
                defaultHeight = (this.getResources().getDisplayMetrics().widthPixels - (int) padding * 2 - (int) space * 2) / 3;
            }
            Image lImage = ImageUtils.convert(leftInfo);
            // The height keeps the left image's aspect ratio and is used for all three pictures.
            // With width 340 and a 300 x 200 left image it is 200 * 340 / 300 = 226.67, cut to 226
            // by the cast below.
            double lHeight = (double) lImage.height * defaultHeight / lImage.width;
            mAdPicLeft.setImage(lImage);
            Image miImage = ImageUtils.convert(midInfo);
            mAdPicMid.setImage(miImage);
            Image riImage = ImageUtils.convert(rightInfo);
            mAdPicRight.setImage(riImage);
            // Width goes first, then height.
            setAdImageSize(defaultHeight, (int) lHeight);
            return true;
        }
        return false;
    }

    @Override
    public void refreshDownloadStatusFromShortInfo(DownloadShortInfo shortInfo, int progress) {
        if (PatchProxy.isSupport(new Object[]{shortInfo, new Integer(progress)}, this, changeQuickRedirect, false, 35290, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shortInfo, new Integer(progress)}, this, changeQuickRedirect, false, 35290, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // No info yet: the button returns to idle with the download label.
        if (shortInfo == null) {
            mTvCreative.setStatus(DownloadProgressView.Status.IDLE);
            mTvCreative.setText(R.string.download_now);
            return;
        }
        // Status 16 gives the idle look with the redownload label, 4 keeps the progress bar with
        // the resume label, 1 and 2 both show the percentage, and 8 gives the finished look. Any
        // other code only logs and leaves the button as it was.
        switch (shortInfo.status) {
            case 16:
                mTvCreative.setStatus(DownloadProgressView.Status.IDLE);
                mTvCreative.setText(R.string.redownload);
                break;
            case 4:
                mTvCreative.setStatus(DownloadProgressView.Status.DOWNLOADING);
                mTvCreative.setProgressInt(progress);
                mTvCreative.setText(R.string.resume_download);
                break;
            case 1:
                mTvCreative.setStatus(DownloadProgressView.Status.DOWNLOADING);
                mTvCreative.setProgressInt(progress);
                mTvCreative.setText(this.getResources().getString(R.string.downloading_percent, progress));
                break;
            case 2:
                mTvCreative.setStatus(DownloadProgressView.Status.DOWNLOADING);
                mTvCreative.setProgressInt(progress);
                mTvCreative.setText(this.getResources().getString(R.string.downloading_percent, progress));
                break;
            case 8:
                // For status 8 the label depends on whether mPackageName is installed at this
                // moment: open if it is, install if not.
                if (ToolUtils.isInstalledApp(this.getContext(), this.mPackageName)) {
                    mTvCreative.setStatus(DownloadProgressView.Status.FINISH);
                    mTvCreative.setText(R.string.open_now);
                } else {
                    mTvCreative.setStatus(DownloadProgressView.Status.FINISH);
                    mTvCreative.setText(R.string.install_now);
                }
                break;
            default:
                Logger.d(TAG, "download short info error!");
                break;

        }
    }

    @Override
    public void refreshTheme(boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{isNight ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 35291, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isNight ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 35291, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Style 0 and the other styles pick different colours for source and label, while the
        // title colour is the same in both. ThemeR.getId resolves the background drawable for the
        // given mode.
        Resources lResources = this.getResources();
        mTvAdSourceName.setTextColor(lResources.getColorStateList(this.mAdStyle == 0 ? R.color.ssxinzi1 : R.color.ssxinzi2));
        mTvTitle.setTextColor(lResources.getColorStateList(R.color.ssxinzi1));
        mTvLabel.setTextColor(lResources.getColorStateList(this.mAdStyle == 0 ? R.color.ssxinzi12 : R.color.ssxinzi5));
        setBackgroundResource(ThemeR.getId(this.mAdStyle == 0 ? R.drawable.detail_ad_bg : R.drawable.transparent, isNight));
        // The pictures switch their own night look; the button refreshes itself without being
        // passed the flag.
        mTvCreative.refreshTheme();

        mAdPicLeft.onNightModeChanged(isNight);
        mAdPicMid.onNightModeChanged(isNight);
        mAdPicRight.onNightModeChanged(isNight);

        // Non-null only after a style 1 DetailMixBannerAd bind.
        if (mVideoMixLabel != null) {
            mVideoMixLabel.setTextColor(lResources.getColorStateList(R.color.ssxinzi5));
        }
        if (mVideoMixSource != null) {
            mVideoMixSource.setTextColor(lResources.getColorStateList(R.color.ssxinzi3));
        }
    }

    @Override
    public void tryRefreshStatusOnResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35292, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35292, new Class[0], Void.TYPE);
            return;
        }
        // Asks the presenter to bind its app ad again on resume; for the other ad kinds mPresenter
        // is null and nothing happens.
        if (mPresenter != null) {
            mPresenter.bindAppAd();
        }
    }

    /**
     * Replaced with a new helper for each ad in bindAd.
     */
    private AdEventHelper mEventHelper;

    @Override
    public void bindAd(final BaseAd ad) {

        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35293, new Class[]{BaseAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35293, new Class[]{BaseAd.class}, Void.TYPE);
            return;
        }

        // A null ad leaves everything from the previous bind in place, including visibility and
        // listeners.
        if (ad == null) {
            return;
        }

        mAdId = ad.mId;
        // The ad's log extra is wrapped under the key log_extra, and this object goes with the
        // phone-call click events. mLogExtra is assigned before put, so a JSONException, which is
        // only printed, still leaves a non-null object.
        try {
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

        // Stays false for any ad that is not one of the three handled classes, so such an ad is
        // hidden.
        boolean isAdValid = false;

        if (ad instanceof AppAdv18) {
            isAdValid = bindAppAd((AppAdv18) ad);
        } else if (ad instanceof DetailMixBannerAd) {
            isAdValid = bindDetailMixBannerAd((DetailMixBannerAd) ad);
        } else if (ad instanceof DetailPhoneAd) {
            isAdValid = bindDetailPhoneAd((DetailPhoneAd) ad);
        }

        // A failed bind hides the view and writes the result back onto the ad. Success only sets
        // mIsDataValid to true; visibility is not touched on that path.
        if (!isAdValid) {
            setVisibility(View.GONE);
            ad.mIsDataValid = false;
            return;
        }

        ad.mIsDataValid = true;

        // The whole-view click is replaced on each successful bind. It goes to the presenter when
        // one exists, so only app ads reach handleItemClick. Mix banner and phone ads hand the
        // open URL, web URL and title to AdsAppItem.handleWebItemAd, with events tagged detail_ad,
        // or detail_call for a phone ad.
        setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35300, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35300, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                String tag = "detail_ad";

                if (ad instanceof DetailPhoneAd) {
                    tag = "detail_call";
                }

                if (mPresenter != null) {
                    mPresenter.handleItemClick();
                } else {
                    AdsAppItem.AppItemEventConfigure configure = new AdsAppItem.AppItemEventConfigure(getContext(), tag, "click", ad.mId, ad.mLogExtra, 1);
                    AdsAppItem.handleWebItemAd(getContext(), ad.mOpenUrl, ad.mWebUrl, ad.mWebTitle, ad.mOrientation, true, configure);
                }

            }
        });
    }

    /**
     * Binds a third-party feed ad without going through bindAd, so mAdId, mLogExtra, mPackageName
     * and mPresenter keep what the last bindAd left. The image list goes straight to setImageGroup
     * and must hold at least three entries; its result does not change visibility here.
     */
    public void bindWangmengAd(final TTFeedAd ad) {

        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35294, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35294, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }

        setImageGroup(TTWangMengAdManager.getTTFeedImageList(ad));
        mTvTitle.setText(ad.getTitle());

        // Feed ads always get the same fixed label string.
        mTvLabel.setText(this.getResources().getString(R.string.ad_label_new));

        // Interaction type 4 shows the button with the download label and follows the SDK download
        // through a listener. Type 5 shows it with the call label, and any other type hides it. In
        // every branch the source line falls back to the description when the source is empty.
        if (ad.getInteractionType() == 4) {
            mTvCreative.setVisibility(VISIBLE);
            mTvCreative.setText(this.getResources().getString(R.string.download_now));

            if (TextUtils.isEmpty(ad.getSource())) {
                mTvAdSourceName.setText(ad.getDescription());
            } else {
                mTvAdSourceName.setText(ad.getSource());
            }

            // Each callback below rewrites the button the way refreshDownloadStatusFromShortInfo
            // does for in-app ads, with matching statuses and labels.
            ad.setDownloadListener(new TTAppDownloadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onIdle() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35301, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35301, new Class[0], Void.TYPE);
                        return;
                    }
                    if (!isValid()) {
                        return;
                    }
                    mTvCreative.setStatus(DownloadProgressView.Status.IDLE);
                    mTvCreative.setText(R.string.download_now);
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{totalBytes, currBytes, fileName, appName}, this, changeQuickRedirect, false, 35302, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{totalBytes, currBytes, fileName, appName}, this, changeQuickRedirect, false, 35302, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    Logger.d(TAG, "onDownloadActive() called with: totalBytes = [" + totalBytes + "], currBytes = [" + currBytes + "], fileName = [" + fileName + "], appName = [" + appName + "]");
                    if (!isValid()) {
                        return;
                    }
                    // Percent as a whole number, truncated: 512 of 2048 bytes gives 25. A total of
                    // 0 or less gives 0, so there is no division by zero.
                    double lProgress = totalBytes > 0 ? currBytes * 100.0 / totalBytes : 0;
                    int progress = (int) lProgress;
                    mTvCreative.setStatus(DownloadProgressView.Status.DOWNLOADING);
                    mTvCreative.setText(getResources().getString(R.string.downloading_percent, progress));
                    mTvCreative.setProgressInt(progress);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{totalBytes, currBytes, fileName, appName}, this, changeQuickRedirect, false, 35303, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{totalBytes, currBytes, fileName, appName}, this, changeQuickRedirect, false, 35303, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    if (!isValid()) {
                        return;
                    }
                    double lProgress = totalBytes > 0 ? currBytes * 100.0 / totalBytes : 0;
                    int progress = (int) lProgress;
                    // A pause keeps the downloading look and the progress bar but shows the resume
                    // label instead of a percentage.
                    mTvCreative.setStatus(DownloadProgressView.Status.DOWNLOADING);
                    mTvCreative.setProgressInt(progress);
                    mTvCreative.setText(getResources().getString(R.string.resume_download));
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{totalBytes, currBytes, fileName, appName}, this, changeQuickRedirect, false, 35304, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{totalBytes, currBytes, fileName, appName}, this, changeQuickRedirect, false, 35304, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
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
                    if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 35305, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 35305, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    if (!isValid()) {
                        return;
                    }
                    // Installed shows open, while a finished but not yet installed download shows
                    // install, matching status 8 in refreshDownloadStatusFromShortInfo.
                    mTvCreative.setStatus(DownloadProgressView.Status.FINISH);
                    mTvCreative.setText(R.string.open_now);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{totalBytes, fileName, appName}, this, changeQuickRedirect, false, 35306, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{totalBytes, fileName, appName}, this, changeQuickRedirect, false, 35306, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE);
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

        } else if (ad.getInteractionType() == 5) {
            mTvCreative.setVisibility(VISIBLE);
            mTvCreative.setText(this.getResources().getString(R.string.call_now));
            mTvLabel.setText(this.getResources().getString(R.string.ad_label_new));
            if (TextUtils.isEmpty(ad.getSource())) {
                mTvAdSourceName.setText(ad.getDescription());
            } else {
                mTvAdSourceName.setText(ad.getSource());
            }
        } else {
            mTvCreative.setVisibility(GONE);
            mTvCreative.setText(this.getResources().getString(R.string.download_now));
            mTvLabel.setText(this.getResources().getString(R.string.ad_label_new));
            if (TextUtils.isEmpty(ad.getSource())) {
                mTvAdSourceName.setText(ad.getDescription());
            } else {
                mTvAdSourceName.setText(ad.getSource());
            }

        }

        // The whole layout is registered as the click view and the button as the creative view,
        // which lets the SDK tell a button tap (onAdCreativeClick) from any other tap
        // (onAdClicked).
        List<View> list = new ArrayList<>();
        list.add(this);
        List<View> views = new ArrayList<>();
        views.add(mTvCreative);

        ad.registerViewForInteraction(this, list, views, new TTNativeAd.AdInteractionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 35307, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 35307, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                //广告被点击
                TTWangMengAdManager.logAdEvent(ad, TAG, "onAdClicked");

                // The title is logged only in debug mode and only when the SDK passes an ad; the
                // event log above runs in every case.
                if (ad != null && Logger.debug()) {
                    Logger.d(TAG, "广告" + ad.getTitle() + "被点击");
                }

                // Both click callbacks end with the same toast.
                ToastUtils.showToast(getContext(), R.string.goto_third_party_web);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 35308, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 35308, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                //广告被创意按钮被点击
                TTWangMengAdManager.logAdEvent(ad, TAG, "onAdCreativeClick");
                if (ad != null && Logger.debug()) {
                    Logger.d(TAG, "广告" + ad.getTitle() + "被创意按钮被点击");
                }

                ToastUtils.showToast(getContext(), R.string.goto_third_party_web);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35309, new Class[]{TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35309, new Class[]{TTNativeAd.class}, Void.TYPE);
                    return;
                }
                //广告展示
                TTWangMengAdManager.logAdEvent(ad, TAG, "onAdShow");
                if (ad != null && Logger.debug()) {
                    Logger.d(TAG, "广告" + ad.getTitle() + "展示");
                }
            }
        });
    }

    /**
     * Checks run in order: image group, then the three images (loaded and sized as a side effect),
     * then title and web URL. Any failure returns false before a presenter exists, so mPresenter
     * stays null after bindAd cleared it.
     */
    private boolean bindAppAd(final AppAdv18 ad) {

        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35295, new Class[]{AppAdv18.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35295, new Class[]{AppAdv18.class}, Boolean.TYPE)).booleanValue();
        }

        boolean result = ad.isImageGroupsValid();


        if (!result) {
            return false;
        }


        result = this.setImageGroup(ad.mImgInfoList);
        if (!result) {
            return false;
        }

        if (StringUtils.isEmpty(ad.mTitle) || StringUtils.isEmpty(ad.mWebUrl)) {
            return false;
        }

        // The presenter is created only after every check passes; it is attached to this layout in
        // onAttachedToWindow, not here.
        mPresenter = new DetailAdPresenter(this.getContext(), ad);

        // An empty label keeps whatever text the label view already had, which may come from a
        // previous ad.
        if (!StringUtils.isEmpty(ad.mLabel)) {
            mTvLabel.setText(ad.mLabel);
        }

        mTvCreative.setVisibility(VISIBLE);
        // The ad's own button text is used when present; an empty one falls back to the download
        // label.
        mTvCreative.setText(StringUtils.isEmpty(ad.mButton_text) ? this.getResources().getString(R.string.download_now) : ad.mButton_text);
        mTvTitle.setText(ad.mTitle);
        // The button's own click goes to handleDownLoadClick, separate from the whole-view click
        // set in bindAd.
        mTvCreative.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35310, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35310, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.handleDownLoadClick();
                }
            }
        });
        mTvAdSourceName.setText(ad.mAppName);
        mDownloadArea.setVisibility(VISIBLE);
        return true;

    }

    /**
     * Uses the same three checks as bindAppAd but creates no presenter, so clicks take the web
     * item path in bindAd. Style 0 fills the normal title and label, and style 1 fills the title
     * and moves label and source into the mix area. Any other style sets only the images.
     */
    private boolean bindDetailMixBannerAd(final DetailMixBannerAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35296, new Class[]{DetailMixBannerAd.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35296, new Class[]{DetailMixBannerAd.class}, Boolean.TYPE)).booleanValue();
        }

        boolean result = ad.isImageGroupsValid();

        if (!result) {
            return false;
        }

        result = this.setImageGroup(ad.mImgInfoList);
        if (!result) {
            return false;
        }

        if (StringUtils.isEmpty(ad.mTitle) || StringUtils.isEmpty(ad.mWebUrl)) {
            return false;
        }

        if (mAdStyle == 0) {
            mTvTitle.setText(ad.mTitle);
            if (!StringUtils.isEmpty((ad.mLabel))) {
                mTvLabel.setText(ad.mLabel);
            }
            mDownloadArea.setVisibility(GONE);

        } else if (mAdStyle == 1) {
            mTvTitle.setText(ad.mTitle);
            mDownloadArea.setVisibility(GONE);
            // The mix views are looked up here rather than in init and kept in fields so
            // refreshTheme can recolour them; the video layout must hold these ids.
            this.mVideoMixArea = (ViewGroup) findViewById(R.id.video_mix_area);
            this.mVideoMixArea.setVisibility(VISIBLE);
            this.mVideoMixLabel = (TextView) findViewById(R.id.ad_label_info_mix);
            this.mVideoMixSource = (TextView) findViewById(R.id.ad_source_tv_name_mix);
            if (!StringUtils.isEmpty((ad.mLabel))) {
                mVideoMixLabel.setText(ad.mLabel);
            }
            // The source is set even when empty.
            mVideoMixSource.setText(ad.mSourceName);
        }

        return true;
    }

    /**
     * Follows the other binds but also needs a source name to pass; no presenter is made.
     */
    private boolean bindDetailPhoneAd(final DetailPhoneAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35297, new Class[]{DetailPhoneAd.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35297, new Class[]{DetailPhoneAd.class}, Boolean.TYPE)).booleanValue();
        }

        boolean result = ad.isImageGroupsValid();

        if (!result) {
            return false;
        }

        result = this.setImageGroup(ad.mImgInfoList);
        if (!result) {
            return false;
        }

        if (StringUtils.isEmpty(ad.mTitle) || StringUtils.isEmpty(ad.mWebUrl) || StringUtils.isEmpty(ad.mSourceName)) {
            return false;
        }

        mDownloadArea.setVisibility(VISIBLE);

        if (!StringUtils.isEmpty((ad.mLabel))) {
            mTvLabel.setText(ad.mLabel);
        }
        mTvAdSourceName.setText(ad.mSourceName);
        mTvTitle.setText(ad.mTitle);
        // The button acts only when both a phone number and button text are present; otherwise it
        // is hidden and only the whole-view click remains.
        if (!TextUtils.isEmpty(ad.mPhoneNum) && !TextUtils.isEmpty(ad.mButtonText)) {
            mTvCreative.setText(ad.mButtonText);
            mTvCreative.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35311, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35311, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Two events, click_call and then click, both tagged detail_call and carrying
                    // the id and log extra stored by bindAd, are sent before the phone screen
                    // opens for the number.
                    MobAdClickCombiner.onAdEvent(getContext(), "detail_call", "click_call", mAdId, 0L, mLogExtra, 1);
                    MobAdClickCombiner.onAdEvent(getContext(), "detail_call", "click", mAdId, 0L, mLogExtra, 1);
                    ToolUtils.startPhoneScreen(getContext(), ad.mPhoneNum);
                }
            });
        } else {
            mTvCreative.setVisibility(GONE);
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35298, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35298, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // The presenter is told of this layout only while the layout is attached to a window.
        if (mPresenter != null) {
            mPresenter.attachDetailAdLayout(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35299, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Pairs with the attach above; bindAd also detaches an old presenter before dropping it.
        if (mPresenter != null) {
            mPresenter.detachDetailAdLayout();
        }
    }

    /**
     * Filled by bindAd and read by the phone button's click events; bindWangmengAd leaves them
     * unchanged.
     */
    long mAdId;
    JSONObject mLogExtra;
}
