/*
 * Shows one video ad inside an article detail page: a cover image with title, duration and label,
 * plus an optional action area that downloads an app or places a call. bindAd copies the ad's ids
 * and log data into fields, then hands off to a binder chosen by the ad's runtime type. That
 * binder sizes the cover to the screen width and, for AppAdv18 ads, creates a DetailAdPresenter
 * that drives the download button. Tapping the cover checks the network, may ask before playing on
 * mobile data, plays through whichever player init created, and logs a click; tapping elsewhere
 * opens the ad or forwards to the presenter. Window attach and detach hook the presenter in and
 * out and stop playback, and setArticle must supply the article before playback starts.
 */
package com.ss.android.article.base.feature.detail2.ad.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.event.AdEventDispatcher;
import com.ss.android.ad.event.BaseAdEventModel;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.DetailMixBannerAd;
import com.ss.android.article.base.feature.detail.model.DetailPhoneAd;
import com.ss.android.article.base.feature.detail2.ad.AdEventHelper;
import com.ss.android.article.base.feature.detail2.ad.presenter.DetailAdPresenter;
import com.ss.android.article.base.feature.detail2.widget.ad.AdBaseView;
import com.ss.android.article.base.feature.download.view.DownloadProgressView;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video2.DetailAdVideoControl;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.module.VideoDependManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.detail.R;
import com.ss.android.image.Image;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;

import java.util.EnumSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailAdVideoLayout extends AdBaseView implements IDetailAdLayout {
    /**
     * Shared by every method below: when PatchProxy.isSupport reports a replacement for a method,
     * accessDispatch runs it and the method's own body is skipped, returning the dispatched result
     * where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Action button for the bound ad. refreshDownloadStatusFromShortInfo rewrites its text and
     * progress, and the app and phone binders set its click handler.
     */
    DownloadProgressView mTvCreative;
    /**
     * Set only while an AppAdv18 is bound. When it is present, whole-view clicks, download clicks
     * and resume refreshes go through it.
     */
    DetailAdPresenter mPresenter;
    AppData mAppData;
    private NightModeAsyncImageView mIvCover;
    /**
     * Last status seen in refreshDownloadStatusFromShortInfo; it starts at 1 before any update
     * arrives.
     */
    int mDownloadStatus = 1;
    /**
     * Package of the bound ad. It is checked once a download reaches status 8 to choose between
     * the open and install texts.
     */
    String mPackageName;
    private TextView mTvAdSourceName;
    private ImageView mIvPlayIcon;
    private DrawableButton mCoverDuration;
    private TextView mTvLabel;
    private EllipsisTextView mTvTitle;
    private View mVideoCover;
    /**
     * init assigns only one of this and detailAdVideoControl, picked by the AB setting, and leaves
     * the other null. That is why playVideo and stopVideo test both.
     */
    private IVideoController mVideoController;
    private Article mArticle;
    private DetailAdVideoControl detailAdVideoControl;
    /**
     * Cover width in pixels, the screen width minus padding on both sides. getAdImageHeight sets
     * it, and playback uses it together with mHeight.
     */
    private int mWidth;
    private int mHeight;
    private String mVideoId;
    /**
     * The ad's log_extra string wrapped in a JSON object under the key log_extra, for the older
     * click events. mStrLogExtra keeps the raw string for the V3 event and the players.
     */
    JSONObject mLogExtra;
    long mAdId;
    private String mStrLogExtra;
    /**
     * Click tracking URLs, sent with the V3 click event for app ads.
     */
    private List<String> mClickTrackUrl;
    private View mDownloadArea;
    private AdEventHelper mEventHelper;

    @Override
    public int getLayoutRes() {
        return R.layout.new_detail_ad_video;
    }

    public DetailAdVideoLayout(Context context) {
        super(context);
    }

    public DetailAdVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdImage(Image image) {
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35368, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35368, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        initView();
        this.mAppData = AppData.inst();
        // The AB setting videoRecForDetailAd chooses between a dedicated DetailAdVideoControl and
        // a shared IVideoController from VideoDependManager.
        if (this.mAppData.getAbSettings().videoRecForDetailAd()) {
            this.detailAdVideoControl = new DetailAdVideoControl(getContext());
        } else {
            // When the shared controller reports a pause from the list, it is reused and its media
            // view is rebound to this layout instead of creating a second player.
            if (VideoDependManager.getInstance().getInst().isPauseFromList()) {
                this.mVideoController = VideoDependManager.getInstance().getInst();
                VideoDependManager.getInstance().getInst().initMediaView(getContext(), this, false, null);
            } else {
                // Otherwise a fresh controller is made with a fixed size and with no close or back
                // buttons.
                this.mVideoController = VideoDependManager.getInstance().createNew(getContext(), this, false,
                        EnumSet.of(IMediaViewLayout.CtrlFlag.hideCloseBtn, IMediaViewLayout.CtrlFlag.fixedSize, IMediaViewLayout.CtrlFlag.hideBackBtn));
            }
        }
    }

    /**
     * Caches the child views that every binder writes to. It must run before bindAd or
     * refreshTheme, which use these fields without null checks.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35369, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35369, new Class[0], Void.TYPE);
            return;
        }
        this.mVideoCover = findViewById(R.id.ad_video_cover);
        this.mIvCover = (NightModeAsyncImageView) findViewById(R.id.ad_cover_image);
        this.mTvTitle = (EllipsisTextView) findViewById(R.id.ad_cover_title);
        this.mIvPlayIcon = (ImageView) findViewById(R.id.ad_cover_play_icon);
        this.mCoverDuration = (DrawableButton) findViewById(R.id.ad_cover_duration);
        this.mTvLabel = (TextView) findViewById(R.id.ad_tv_label);
        this.mDownloadArea = findViewById(R.id.ad_download_area);
        this.mTvAdSourceName = (TextView) findViewById(R.id.ad_source_tv_name);
        this.mTvCreative = (DownloadProgressView) findViewById(R.id.ad_tv_creative);
        setBackgroundResource(R.drawable.detail_ad_bg);
    }

    /**
     * Only positive values overwrite the cover's layout params, so passing 0 for either side keeps
     * the current size on that side. Nothing happens if the cover has no layout params yet.
     */
    @Override
    public void setAdImageSize(int imageWidth, int imageHeight) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)}, this, changeQuickRedirect, false, 35370, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)}, this, changeQuickRedirect, false, 35370, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams params = this.mIvCover.getLayoutParams();
        if (params != null) {
            if (imageWidth > 0) {
                params.width = imageWidth;
            }
            if (imageHeight > 0) {
                params.height = imageHeight;
            }
            this.mIvCover.setLayoutParams(params);
        }
    }

    /**
     * Scales the video height to the cover width while keeping the aspect ratio, and stores that
     * width in mWidth as a side effect. If either side is 0 it returns 0 and leaves mWidth
     * untouched. Example: a 1080-pixel screen with 30-pixel padding gives mWidth 1020; a 640 by
     * 360 video then gives 360 * 1020 / 640 = 573 after integer division.
     */
    private int getAdImageHeight(int videoWidth, int videoHeight) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(videoWidth), Integer.valueOf(videoHeight)}, this, changeQuickRedirect, false, 35371, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(videoWidth), Integer.valueOf(videoHeight)}, this, changeQuickRedirect, false, 35371, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (videoWidth == 0 || videoHeight == 0) {
            return 0;
        }
        float padding = getResources().getDimension(R.dimen.detail_ad_layout_padding);
        // The padding is truncated to an int before doubling, so a padding of 30.6 pixels removes
        // 60 pixels, not 61.
        this.mWidth = getResources().getDisplayMetrics().widthPixels - (((int) padding) * 2);
        return (videoHeight * this.mWidth) / videoWidth;
    }

    /**
     * Maps the download state onto the action button. A null info resets it to idle with the
     * download text. Otherwise the status is saved in mDownloadStatus, and the button shows: a
     * percent for 1 and 2, a bar with resume text for 4, open or install for 8, and redownload for
     * 16. Any other status leaves the button as it was.
     */
    @Override
    public void refreshDownloadStatusFromShortInfo(DownloadShortInfo downloadShortInfo, int percent) {
        if (PatchProxy.isSupport(new Object[]{downloadShortInfo, Integer.valueOf(percent)}, this, changeQuickRedirect, false, 35372, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadShortInfo, Integer.valueOf(percent)}, this, changeQuickRedirect, false, 35372, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
        } else if (downloadShortInfo == null) {
            this.mTvCreative.setStatus(DownloadProgressView.Status.IDLE);
            this.mTvCreative.setText(R.string.download_now);
        } else {
            int status = downloadShortInfo.status;
            this.mDownloadStatus = status;
            switch (status) {
                case 1:
                case 2:
                    this.mTvCreative.setStatus(DownloadProgressView.Status.DOWNLOADING);
                    this.mTvCreative.setProgressInt(percent);
                    // The same percent fills both the progress bar and the formatted text, so 42
                    // shows a bar at 42 and the downloading string with 42.
                    this.mTvCreative.setText(getResources().getString(R.string.downloading_percent, new Object[]{Integer.valueOf(percent)}));
                    return;
                case 4:
                    this.mTvCreative.setStatus(DownloadProgressView.Status.DOWNLOADING);
                    this.mTvCreative.setProgressInt(percent);
                    this.mTvCreative.setText(R.string.resume_download);
                    return;
                case 8:
                    // A finished download shows open when the package is already installed on the
                    // device, otherwise install.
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
                    return;
            }
        }
    }

    /**
     * A null ad leaves all earlier state in place. Otherwise the common fields are copied first,
     * because the type binders and the click handlers read them. An ad of none of the three types
     * still gets the fields and listeners but no cover or text updates.
     */
    @Override
    public void bindAd(BaseAd baseAd) {
        if (PatchProxy.isSupport(new Object[]{baseAd}, this, changeQuickRedirect, false, 35373, new Class[]{BaseAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseAd}, this, changeQuickRedirect, false, 35373, new Class[]{BaseAd.class}, Void.TYPE);
        } else if (baseAd == null) {
        } else {
            this.mAdId = baseAd.mId;
            try {
                // If put fails, mLogExtra stays as this freshly created empty object rather than
                // keeping the previous ad's data.
                this.mLogExtra = new JSONObject();
                this.mLogExtra.put("log_extra", baseAd.mLogExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.mClickTrackUrl = baseAd.mClickTrackUrl;
            this.mStrLogExtra = baseAd.mLogExtra;
            this.mPackageName = baseAd.mPackage;
            this.mEventHelper = new AdEventHelper(baseAd);
            // A presenter belongs to the app ad it was made for; it is detached and cleared here so a
            // later ad of another type does not route clicks to it.
            if (this.mPresenter != null) {
                this.mPresenter.detachDetailAdLayout();
            }
            this.mPresenter = null;
            // bindApp18Ad is the only branch that creates a presenter, so mPresenter stays null
            // for banner and phone ads.
            if (baseAd instanceof AppAdv18) {
                bindApp18Ad((AppAdv18) baseAd);
            } else if (baseAd instanceof DetailMixBannerAd) {
                bindDetailMixBannerAd((DetailMixBannerAd) baseAd);
            } else if (baseAd instanceof DetailPhoneAd) {
                bindDetailPhoneAd((DetailPhoneAd) baseAd);
            }
            // The label is chosen per click from the bound ad: phone ads log as detail_call, all
            // others as detail_ad. App ads go through the presenter. Other ads open the ad's open
            // or web URL through AdsAppItem, which also receives the click event configuration.
            OnClickListener clickListener = new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35385, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35385, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    String label = baseAd instanceof DetailPhoneAd ? "detail_call" : "detail_ad";
                    if (DetailAdVideoLayout.this.mPresenter != null) {
                        DetailAdVideoLayout.this.mPresenter.handleItemClick();
                    } else {
                        AdsAppItem.AppItemEventConfigure configure = new AdsAppItem.AppItemEventConfigure(DetailAdVideoLayout.this.getContext(), label, "click", baseAd.mId, baseAd.mLogExtra, 1);
                        AdsAppItem.handleWebItemAd(DetailAdVideoLayout.this.getContext(), baseAd.mOpenUrl, baseAd.mWebUrl, baseAd.mWebTitle, baseAd.mOrientation, true, configure);
                    }
                }
            };
            setOnClickListener(clickListener);
            this.mTvTitle.setOnClickListener(clickListener);
            // With no network, tapping the cover never plays and shows a toast instead. On Wi-Fi,
            // or once mobile play has been allowed app-wide, it plays at once; otherwise it asks
            // first. The click is logged either way, before the user answers any dialog: app ads
            // as a V3 event with the click tracking URLs, other ads through MobAdClickCombiner
            // with the JSON log extra.
            this.mVideoCover.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35386, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35386, new Class[]{View.class}, Void.TYPE);
                    } else if (!NetworkUtils.isNetworkAvailable(DetailAdVideoLayout.this.getContext())) {
                        ToastUtils.showToast(DetailAdVideoLayout.this.getContext(), R.string.network_unavailable);
                    } else {
                        if (!(NetworkUtils.isWifi(DetailAdVideoLayout.this.getContext()) || AppData.inst().getAllowPlay())) {
                            DetailAdVideoLayout.this.showNoWifiNoticeDialog();
                        } else {
                            DetailAdVideoLayout.this.playVideo();
                        }
                        String label = baseAd instanceof DetailPhoneAd ? "detail_call" : "detail_ad";
                        if (baseAd instanceof AppAdv18) {
                            AdEventDispatcher.sendV3ClickAdEvent(new BaseAdEventModel(DetailAdVideoLayout.this.mAdId, DetailAdVideoLayout.this.mStrLogExtra, DetailAdVideoLayout.this.mClickTrackUrl), label, 0L);
                        } else {
                            MobAdClickCombiner.onAdEvent(DetailAdVideoLayout.this.getContext(), label, "click", DetailAdVideoLayout.this.mAdId, 0L, DetailAdVideoLayout.this.mLogExtra, 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the download area and creates the presenter, which then handles both the whole-view
     * click and the button's download click. The button text falls back to the download string
     * when the ad has none.
     */
    private void bindApp18Ad(AppAdv18 appAdv18) {
        if (PatchProxy.isSupport(new Object[]{appAdv18}, this, changeQuickRedirect, false, 35374, new Class[]{AppAdv18.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appAdv18}, this, changeQuickRedirect, false, 35374, new Class[]{AppAdv18.class}, Void.TYPE);
            return;
        }
        // 0 is View.VISIBLE, and the 8 used elsewhere is View.GONE.
        this.mDownloadArea.setVisibility(0);
        this.mPresenter = new DetailAdPresenter(getContext(), appAdv18);
        this.mTvCreative.setText(StringUtils.isEmpty(appAdv18.mButton_text) ? getResources().getString(R.string.download_now) : appAdv18.mButton_text);
        this.mTvCreative.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35387, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35387, new Class[]{View.class}, Void.TYPE);
                } else if (DetailAdVideoLayout.this.mPresenter != null) {
                    DetailAdVideoLayout.this.mPresenter.handleDownLoadClick();
                }
            }
        });
        this.mTvAdSourceName.setText(appAdv18.mAppName);
        // An empty label keeps whatever text mTvLabel already had from an earlier bind.
        if (!StringUtils.isEmpty(appAdv18.mLabel)) {
            this.mTvLabel.setText(appAdv18.mLabel);
        }
        // getAdImageHeight must run before setAdImageSize, because it updates mWidth, which is
        // passed here as the width.
        this.mHeight = getAdImageHeight(appAdv18.mVideoWidth, appAdv18.mVideoHeight);
        setAdImageSize(this.mWidth, this.mHeight);
        this.mIvCover.setUrl(appAdv18.mVideoCover);
        this.mTvTitle.setText(appAdv18.mVideoTitle);
        this.mVideoId = appAdv18.mVideoId;
        String videoDuration = FeedHelper.secondsToTimer(appAdv18.mVideoDuration);
        // A duration of 0 hides the badge; any other value shows it as the timer string from
        // FeedHelper.
        if (appAdv18.mVideoDuration == 0) {
            this.mCoverDuration.setVisibility(8);
        } else {
            this.mCoverDuration.setVisibility(0);
            this.mCoverDuration.setText(videoDuration, true);
        }
    }

    /**
     * Binds a banner ad with the same cover, title, label and duration handling as the app ad. It
     * hides the download area and sets no source name or button. Since no presenter exists, the
     * whole-view click opens the ad's URL.
     */
    private void bindDetailMixBannerAd(DetailMixBannerAd detailMixBannerAd) {
        if (PatchProxy.isSupport(new Object[]{detailMixBannerAd}, this, changeQuickRedirect, false, 35375, new Class[]{DetailMixBannerAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailMixBannerAd}, this, changeQuickRedirect, false, 35375, new Class[]{DetailMixBannerAd.class}, Void.TYPE);
            return;
        }
        this.mDownloadArea.setVisibility(8);
        if (!StringUtils.isEmpty(detailMixBannerAd.mLabel)) {
            this.mTvLabel.setText(detailMixBannerAd.mLabel);
        }
        this.mHeight = getAdImageHeight(detailMixBannerAd.mVideoWidth, detailMixBannerAd.mVideoHeight);
        setAdImageSize(this.mWidth, this.mHeight);
        this.mIvCover.setUrl(detailMixBannerAd.mVideoCover);
        this.mTvTitle.setText(detailMixBannerAd.mVideoTitle);
        this.mVideoId = detailMixBannerAd.mVideoId;
        String videoDuration = FeedHelper.secondsToTimer(detailMixBannerAd.mVideoDuration);
        if (detailMixBannerAd.mVideoDuration == 0) {
            this.mCoverDuration.setVisibility(8);
        } else {
            this.mCoverDuration.setVisibility(0);
            this.mCoverDuration.setText(videoDuration, true);
        }
    }

    /**
     * Works like the banner binder but keeps the download area visible, shows the source name, and
     * turns the action button into a call button.
     */
    private void bindDetailPhoneAd(final DetailPhoneAd detailPhoneAd) {
        if (PatchProxy.isSupport(new Object[]{detailPhoneAd}, this, changeQuickRedirect, false, 35376, new Class[]{DetailPhoneAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailPhoneAd}, this, changeQuickRedirect, false, 35376, new Class[]{DetailPhoneAd.class}, Void.TYPE);
            return;
        }
        this.mDownloadArea.setVisibility(0);
        if (!StringUtils.isEmpty(detailPhoneAd.mLabel)) {
            this.mTvLabel.setText(detailPhoneAd.mLabel);
        }
        this.mHeight = getAdImageHeight(detailPhoneAd.mVideoWidth, detailPhoneAd.mVideoHeight);
        setAdImageSize(this.mWidth, this.mHeight);
        this.mIvCover.setUrl(detailPhoneAd.mVideoCover);
        this.mTvTitle.setText(detailPhoneAd.mVideoTitle);
        this.mVideoId = detailPhoneAd.mVideoId;
        this.mTvAdSourceName.setText(detailPhoneAd.mSourceName);
        String videoDuration = FeedHelper.secondsToTimer(detailPhoneAd.mVideoDuration);
        if (detailPhoneAd.mVideoDuration == 0) {
            this.mCoverDuration.setVisibility(8);
        } else {
            this.mCoverDuration.setVisibility(0);
            this.mCoverDuration.setText(videoDuration, true);
        }
        // When either the phone number or the button text is empty, the button is hidden and no
        // call listener is set.
        if (TextUtils.isEmpty(detailPhoneAd.mPhoneNum) || TextUtils.isEmpty(detailPhoneAd.mButtonText)) {
            this.mTvCreative.setVisibility(8);
            return;
        }
        this.mTvCreative.setText(detailPhoneAd.mButtonText);
        this.mTvCreative.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35388, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35388, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Two events are logged under detail_call before the dialer opens: click_call and
                // a plain click.
                MobAdClickCombiner.onAdEvent(DetailAdVideoLayout.this.getContext(), "detail_call", "click_call", DetailAdVideoLayout.this.mAdId, 0L, DetailAdVideoLayout.this.mLogExtra, 1);
                MobAdClickCombiner.onAdEvent(DetailAdVideoLayout.this.getContext(), "detail_call", "click", DetailAdVideoLayout.this.mAdId, 0L, DetailAdVideoLayout.this.mLogExtra, 1);
                ToolUtils.startPhoneScreen(DetailAdVideoLayout.this.getContext(), detailPhoneAd.mPhoneNum);
            }
        });
    }

    /**
     * Re-applies resources for the current mode, each drawable being resolved through ThemeR.getId
     * with isNightMode. The download area background depends on mAdStyle from AdBaseView: 0 picks
     * the article style and any other value picks the video style.
     */
    @Override
    public void refreshTheme(boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isNightMode ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 35377, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isNightMode ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 35377, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Resources res = getResources();
        int id = ThemeR.getId(R.drawable.detail_ad_bg, isNightMode);
        this.mTvAdSourceName.setTextColor(res.getColorStateList(R.color.ssxinzi1));
        this.mTvTitle.setTextColor(res.getColorStateList(R.color.ssxinzi8));
        this.mTvCreative.refreshTheme();
        int downloadAreaBgResId = ThemeR.getId(this.mAdStyle == 0 ? R.drawable.article_detail_download_area_bg : R.drawable.video_detail_download_area_bg, isNightMode);
        this.mDownloadArea.setBackgroundResource(downloadAreaBgResId);
        setBackgroundResource(id);
        this.mIvCover.onNightModeChanged(isNightMode);
    }

    /**
     * On resume, only a bound app ad with a presenter does anything: the presenter binds its app
     * ad again. Other ad types do nothing.
     */
    @Override
    public void tryRefreshStatusOnResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35378, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35378, new Class[0], Void.TYPE);
        } else if (this.mPresenter != null) {
            this.mPresenter.bindAppAd();
        }
    }

    /**
     * Attaching hooks the presenter back to this layout. It pairs with the detach below and with
     * the detach in bindAd when an ad is replaced.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35379, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        if (this.mPresenter != null) {
            this.mPresenter.attachDetailAdLayout(this);
        }
    }

    /**
     * Detaching unhooks the presenter and stops any playback, so a layout taken off the window
     * does not keep playing.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35380, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35380, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        if (this.mPresenter != null) {
            this.mPresenter.detachDetailAdLayout();
        }
        stopVideo();
    }

    /**
     * Asks before playing on mobile data. The group id falls back to 0 when no article is set.
     * Every outcome is logged with that id and the ad id: show when the dialog is built, and
     * confirm or cancel on the buttons.
     */
    void showNoWifiNoticeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35381, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35381, new Class[0], Void.TYPE);
            return;
        }
        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(getContext());
        final long gidFinal = this.mArticle == null ? 0L : this.mArticle.mGroupId;
        builder.setMessage(R.string.video_mobile_play_dlg_content);
        builder.setPositiveButton(R.string.video_mobile_play, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 35389, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 35389, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Confirming sets the app-wide allow flag, so later cover taps pass the check in
                // bindAd and play directly without this dialog.
                DetailAdVideoLayout.this.mAppData.setAllowPlay(true);
                DetailAdVideoLayout.this.playVideo();
                MobClickCombiner.onEvent(DetailAdVideoLayout.this.getContext(), "video", "net_alert_confirm", gidFinal, DetailAdVideoLayout.this.mAdId);
            }
        });
        builder.setNegativeButton(R.string.video_mobile_stop, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 35390, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 35390, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else {
                    MobClickCombiner.onEvent(DetailAdVideoLayout.this.getContext(), "video", "net_alert_cancel", gidFinal, DetailAdVideoLayout.this.mAdId);
                }
            }
        });
        MobClickCombiner.onEvent(getContext(), "video", "net_alert_show", gidFinal, this.mAdId);
        // The dialog is not cancelable, so it closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Starts the ad video in whichever player init created, sized by mWidth and mHeight from the
     * last bind. The detailAdVideoControl path reads mArticle.mItemId, so setArticle must have
     * supplied an article first; the controller path passes mArticle as given.
     */
    void playVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35382, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35382, new Class[0], Void.TYPE);
            return;
        }
        if (this.detailAdVideoControl != null) {
            // The control is attached to this layout and given the log extra and the size before
            // it fetches the URL for mVideoId and plays.
            this.detailAdVideoControl.addView(this);
            this.detailAdVideoControl.setEventLogExt(this.mStrLogExtra);
            this.detailAdVideoControl.preparePlay(this.mWidth, this.mHeight);
            this.detailAdVideoControl.playByGetUrl(0, this.mVideoId, this.mArticle.mItemId, null, 1, this.mAdId);
        }
        if (this.mVideoController != null) {
            this.mVideoController.play(null, null, null, this.mAdId, this.mArticle, this.mVideoId, 0, this.mWidth, this.mHeight, null, 0L, null, false, null, true, false, this.mStrLogExtra);
        }
    }

    /**
     * Pauses the control only if it is not already paused. It releases the controller's media only
     * while that video is visible. With neither player set it does nothing.
     */
    public void stopVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35383, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35383, new Class[0], Void.TYPE);
            return;
        }
        if (!(this.detailAdVideoControl == null || this.detailAdVideoControl.isPasue())) {
            this.detailAdVideoControl.pausedVideo();
        }
        if (this.mVideoController != null && this.mVideoController.isVideoVisible()) {
            this.mVideoController.releaseMedia();
        }
    }

    /**
     * Tears down only the detailAdVideoControl path: its view is removed and its resources are
     * released. A controller from the other path is handled only by stopVideo.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35384, new Class[0], Void.TYPE);
        } else if (this.detailAdVideoControl != null) {
            this.detailAdVideoControl.removeView();
            this.detailAdVideoControl.releaseAll();
        }
    }

    /**
     * Supplies the article used for playback and for the group id in dialog events. It must be
     * called before playVideo when init chose detailAdVideoControl.
     */
    public void setArticle(Article article) {
        this.mArticle = article;
    }
}
