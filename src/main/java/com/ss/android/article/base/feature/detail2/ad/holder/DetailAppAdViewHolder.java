/*
 * Binds one app-download ad, shown as a strip at the foot of an article detail page, to its views
 * and keeps those views in step with the download's state. Callers run initView on the inflated
 * layout first, which looks up the child views and attaches the row and button click listeners,
 * then bindCellRef for each ad, which sizes and loads the icon, reapplies the day or night palette
 * when it has changed, fills name and label, and hands a download model to one
 * AppAdDownloadHandler. That handler reports state changes back through a single status listener
 * created on the first bind, and each callback rewrites the button, progress bar and size texts.
 * Row and button clicks go to the same handler, and unbindAppAd pauses it. Every method first asks
 * PatchProxy whether a replacement is registered in changeQuickRedirect and, if so, dispatches
 * there and skips its own body.
 */
package com.ss.android.article.base.feature.detail2.ad.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.download.addownload.AppAdDownloadHandler;
import com.ss.android.article.base.feature.download.model.AdDownloadEventFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadModel;
import com.ss.android.article.base.feature.download.model.AdDownloadModelFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.article.base.feature.model.AppAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.detail.R;
import com.ss.android.image.Image;
import com.ss.android.theme.ThemeR;

/**
 * Public view and ad fields let the owning page reach them directly; one instance serves one
 * inflated layout and can be rebound to further ads.
 */
public class DetailAppAdViewHolder {
    // 详情页独立出来的底部APP推广
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target icon width, 62% of the screen width in pixels, fixed in the constructor and used only
     * to derive the icon height.
     */
    private int mAppAdLargeWidth;
    public AppAdDownloadHandler mAppAdDownloadHandler; // APP ad下载处理类

    // view
    public View root;
    public LinearLayout appad_layout;
    public NightModeAsyncImageView appicon;
    public TextView appname;
    public TextView appIconInfo;
    public RatingBar star;
    public TextView hot;
    public TextView ad_action_btn;
    public ProgressBar download_progress;
    public TextView download_size;
    public TextView download_success_size;
    public View download_text_layout;
    public View download_success_text_layout;
    public View right_area; // ad行都右侧区域

    protected SpipeData mSpipe;
    protected AppData mAppData;
    /**
     * Ad currently bound; it is kept when bindCellRef receives null, and the download callbacks
     * and click listeners read it when they run, not when they are created.
     */
    public AppAdv18 ad;
    protected Context mContext;
    protected final Resources mRes;
    /**
     * Palette last applied by tryRefreshTheme; it starts false, so in day mode the first bind
     * skips re-theming and the layout keeps its inflated colours.
     */
    public boolean mIsNightMode = false;
    ColorFilter grayFilter;

    public DetailAppAdViewHolder(Context ctx) {
        mContext = ctx;
        mSpipe = SpipeData.instance();
        mAppData = AppData.inst();
        mRes = mContext.getResources();
        grayFilter = TTUtils.getNightColorFilter();
        // Cast truncates: a 1080 px wide screen gives 0.62 * 1080 = 669.6, stored as 669.
        mAppAdLargeWidth = (int) (0.62 * mRes.getDisplayMetrics().widthPixels);
    }

    /**
     * findViews must run before bindListener, which dereferences root and ad_action_btn; both must
     * finish before bindCellRef or tryRefreshTheme touch any view.
     */
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35256, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35256, new Class[]{View.class}, Void.TYPE);
            return;
        }
        findViews(view);
        bindListener();
    }

    public void findViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35257, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35257, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Kept for the background set in tryRefreshTheme and for whole-row clicks.
        root = view;
        appad_layout = (LinearLayout) view.findViewById(R.id.appad_layout);
        appicon = (NightModeAsyncImageView) view.findViewById(R.id.appicon);
        appname = (TextView) view.findViewById(R.id.appname);
        appIconInfo = (TextView)view.findViewById(R.id.appicon_lable_info);
        star = (RatingBar) view.findViewById(R.id.star);
        hot = (TextView) view.findViewById(R.id.hot);
        ad_action_btn = (TextView) view.findViewById(R.id.ad_action_btn);
        download_progress = (ProgressBar) view.findViewById(R.id.download_progress);
        download_success_text_layout = view.findViewById(R.id.download_success);
        download_success_size = (TextView) view.findViewById(R.id.download_success_size);
        download_text_layout = view.findViewById(R.id.download_text);
        download_size = (TextView) view.findViewById(R.id.download_size);
        right_area = view.findViewById(R.id.appad_right_area);
    }

    private void checkAndTryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35258, new Class[0], Void.TYPE);
            return;
        }

        // Re-themes only when the global night-mode flag differs from the palette last applied, so
        // repeated binds in the same mode do no drawable work.
        if (mIsNightMode == mAppData.isNightModeToggled()) {
            return;
        }
        tryRefreshTheme();
    }

    /**
     * 设置日夜间色彩
     */
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35259, new Class[0], Void.TYPE);
            return;
        }

        // Recorded before applying, so later checkAndTryRefreshTheme calls compare against this
        // mode.
        mIsNightMode = mAppData.isNightModeToggled();
        UIUtils.setViewBackgroundWithPadding(root, ThemeR.getId(R.drawable.bg_detail_action, mIsNightMode));
        // 评分
        LayerDrawable starProgressDrawable = (LayerDrawable) star.getProgressDrawable();
        if (mIsNightMode) {
            // SRC_IN keeps each layer's shape and replaces its colour with the filter colour.
            starProgressDrawable.getDrawable(0).setColorFilter(mRes.getColor(R.color.appad_v18_star_background_night_filter), PorterDuff.Mode.SRC_IN);
            starProgressDrawable.getDrawable(1).setColorFilter(mRes.getColor(R.color.appad_v18_star_progress_night_filter), PorterDuff.Mode.SRC_IN);
            starProgressDrawable.getDrawable(2).setColorFilter(mRes.getColor(R.color.appad_v18_star_progress_night_filter), PorterDuff.Mode.SRC_IN);
        } else {
            // Removing the filters returns the layers to their own drawable colours for day mode.
            starProgressDrawable.getDrawable(0).clearColorFilter();
            starProgressDrawable.getDrawable(1).clearColorFilter();
            starProgressDrawable.getDrawable(2).clearColorFilter();
        }

        hot.setTextColor(mRes.getColor(ThemeR.getId(R.color.appad_v18_hot_text, mIsNightMode)));
        hot.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.hoticon_textpage_ad, mIsNightMode), 0, 0, 0);
        // 下载
        download_size.setTextColor(mRes.getColor(ThemeR.getId(R.color.appad_v18_download_text, mIsNightMode)));
        download_success_size.setTextColor(mRes.getColor(ThemeR.getId(R.color.appad_v18_download_text, mIsNightMode)));
        //下载进度条
        Drawable progressDrawable = mRes.getDrawable(ThemeR.getId(R.drawable.ad_download_progress_bar_horizontal, mIsNightMode));
        download_progress.setProgressDrawable(progressDrawable);
        Rect bounds = download_progress.getProgressDrawable().getBounds();
        download_progress.getProgressDrawable().setBounds(bounds);

        appname.setTextColor(mRes.getColor(ThemeR.getId(R.color.appad_v18_desc, mIsNightMode)));
        right_area.setBackgroundResource(ThemeR.getId(R.color.ssxinmian4, mIsNightMode));
    }

    public void bindCellRef(AppAdv18 appAd) {
        if (PatchProxy.isSupport(new Object[]{appAd}, this, changeQuickRedirect, false, 35260, new Class[]{AppAdv18.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appAd}, this, changeQuickRedirect, false, 35260, new Class[]{AppAdv18.class}, Void.TYPE);
            return;
        }

        if (appAd == null) {
           return;
        }
        // Stored before the theme check and image work so bindAppAd and the download callbacks see
        // the new ad.
        ad = appAd;
        checkAndTryRefreshTheme();
        if (ad == null) {
            return;
        }

        // image
        int height = getAppAdImageHeight(ad);
        setImageSize(appicon, 0, height);
        // Without image info the icon keeps whatever image an earlier bind set.
        if (ad.mImgInfo != null) {
            Image image = ImageUtils.convert(ad.mImgInfo);
            appicon.setImage(image);
        }
        // Text and download binding come last, after the icon and theme are in place.
        bindAppAd();
    }

    public void setImageSize(ImageView imageView, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{imageView, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35261, new Class[]{ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35261, new Class[]{ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // With no layout params nothing changes, and a width or height of zero or below keeps the
        // current value, which lets callers resize only one side.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            if (width > 0) {
                lp.width = width;
            }
            if (height > 0) {
                lp.height = height;
            }
            imageView.setLayoutParams(lp);
        }
    }

    public void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35262, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35262, new Class[0], Void.TYPE);
            return;
        }
        // Both listeners are field initializers, so they already exist when initView runs after
        // construction.
        root.setOnClickListener(mItemListener);
        ad_action_btn.setOnClickListener(mDownloadListener);
    }

    public void bindAppAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35263, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35263, new Class[0], Void.TYPE);
            return;
        }

        // Hidden first so the block stays hidden when no ad is bound; the null check below is what
        // keeps it hidden.
        UIUtils.setViewVisibility(appad_layout, View.GONE);
        if (ad == null) {
            return;
        }
        UIUtils.setViewVisibility(appad_layout, View.VISIBLE);
        appname.setText(ad.mAppName);

        // set app ad lable
        String lable = ad.mLabel;
        // An empty label leaves the previous text in place rather than clearing it.
        if (!StringUtils.isEmpty(lable)) {
            appIconInfo.setText(lable);
        }

        // Clears any icons on the button and centres its text before the download state callbacks
        // set its wording and style.
        ad_action_btn.setCompoundDrawables(null, null, null, null);
        ad_action_btn.setGravity(Gravity.CENTER);
        bindAppAdDownloadHandler();
    }

    private void bindAppAdDownloadHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35264, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35264, new Class[0], Void.TYPE);
            return;
        }
        // Created once per holder and reused on later binds; only the ad data handed to it is
        // replaced below.
        if (mAppAdDownloadHandler == null) {
            // The listener reads ad, mIsNightMode and the view fields each time it fires, so it
            // always reflects the most recent bind and palette.
            mAppAdDownloadHandler = new AppAdDownloadHandler().setStatusChangeListener(new AdDownloadStatusChangeListener() {
                @Override
                public void onIdle() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35269, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35269, new Class[0], Void.TYPE);
                        return;
                    }

                    star.setVisibility(View.GONE);
                    hot.setVisibility(View.GONE);
                    // Uses the ad's own button text when present, else the default download
                    // string.
                    ad_action_btn.setText(StringUtils.isEmpty(ad.mButton_text) ? mRes.getString(R.string.feed_appad_download) : ad.mButton_text);
                    ad_action_btn.setBackgroundResource(ThemeR.getId(R.drawable.ad_action_btn_begin_bg, mIsNightMode));
                    ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.ad_action_btn_begin_text_color, mIsNightMode)));
                    download_progress.setVisibility(View.GONE);
                    download_text_layout.setVisibility(View.GONE);
                    download_success_text_layout.setVisibility(View.GONE);
                    // In the idle state the rating, hot marker or download count fills the space
                    // the progress views vacate.
                    handleStarAndHotView();
                }

                @Override
                public void onDownloadActive(DownloadShortInfo shortInfo, int percent) {
                    if (PatchProxy.isSupport(new Object[]{shortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 35270, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{shortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 35270, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }

                    star.setVisibility(View.GONE);
                    hot.setVisibility(View.GONE);
                    download_progress.setVisibility(View.VISIBLE);
                    download_success_text_layout.setVisibility(View.GONE);
                    download_text_layout.setVisibility(View.VISIBLE);
                    // Current and total byte counts, each made human-readable, joined by a slash.
                    String text = StringUtils.bytesToHuman(shortInfo.currentBytes) + "/" + StringUtils.bytesToHuman(shortInfo.totalBytes);
                    String buttonText = mRes.getString(R.string.downloading_percent, percent);
                    UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.ad_action_btn_pause_bg, mIsNightMode));
                    ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.ad_action_btn_pause_text_color, mIsNightMode)));
                    // With an unknown total (zero or below) the bar shows 0 instead of the
                    // reported percent.
                    download_progress.setProgress(shortInfo.totalBytes > 0 ? percent : 0);

                    // Since the lines above just made the text layout visible and the success
                    // layout gone, the first block is the one that sets the texts.
                    if (download_text_layout.getVisibility() == View.VISIBLE) {
                        download_size.setText(text);
                        ad_action_btn.setText(buttonText);
                    }
                    if (download_success_text_layout.getVisibility() == View.VISIBLE) {
                        download_success_size.setText(text);
                        ad_action_btn.setText(buttonText);
                    }
                }

                @Override
                public void onDownloadPaused(DownloadShortInfo shortInfo, int percent) {
                    if (PatchProxy.isSupport(new Object[]{shortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 35271, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{shortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 35271, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }

                    star.setVisibility(View.GONE);
                    hot.setVisibility(View.GONE);
                    download_progress.setVisibility(View.VISIBLE);
                    download_success_text_layout.setVisibility(View.GONE);
                    download_text_layout.setVisibility(View.VISIBLE);
                    String text = StringUtils.bytesToHuman(shortInfo.currentBytes) + "/" + StringUtils.bytesToHuman(shortInfo.totalBytes);
                    // A paused download offers the resume string and switches to the running
                    // style, while the progress bar and sizes stay shown.
                    String buttonText = mRes.getString(R.string.feed_appad_resume);
                    UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.ad_action_btn_running_bg, mIsNightMode));
                    ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.ad_action_btn_running_text_color, mIsNightMode)));
                    download_progress.setProgress(shortInfo.totalBytes > 0 ? percent : 0);

                    if (download_text_layout.getVisibility() == View.VISIBLE) {
                        download_size.setText(text);
                        ad_action_btn.setText(buttonText);
                    }

                    if (download_success_text_layout.getVisibility() == View.VISIBLE) {
                        download_success_size.setText(text);
                        ad_action_btn.setText(buttonText);
                    }
                }

                @Override
                public void onDownloadFailed(DownloadShortInfo shortInfo) {
                    if (PatchProxy.isSupport(new Object[]{shortInfo}, this, changeQuickRedirect, false, 35272, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{shortInfo}, this, changeQuickRedirect, false, 35272, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                        return;
                    }

                    star.setVisibility(View.GONE);
                    hot.setVisibility(View.GONE);
                    // A failed download shows only the total size, in the success layout, with the
                    // restart string on the button.
                    String sizeText = StringUtils.bytesToHuman(shortInfo.totalBytes);
                    String buttonText = mRes.getString(R.string.feed_appad_restart);
                    download_success_text_layout.setVisibility(View.VISIBLE);
                    download_text_layout.setVisibility(View.GONE);
                    download_progress.setVisibility(View.GONE);
                    UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.ad_action_btn_running_bg, mIsNightMode));
                    ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.ad_action_btn_running_text_color, mIsNightMode)));
                    if (download_text_layout.getVisibility() == View.VISIBLE) {
                        download_size.setText(sizeText);
                        ad_action_btn.setText(buttonText);
                    }
                    if (download_success_text_layout.getVisibility() == View.VISIBLE) {
                        download_success_size.setText(sizeText);
                        ad_action_btn.setText(buttonText);
                    }
                }

                @Override
                public void onInstalled(DownloadShortInfo shortInfo) {
                    if (PatchProxy.isSupport(new Object[]{shortInfo}, this, changeQuickRedirect, false, 35273, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{shortInfo}, this, changeQuickRedirect, false, 35273, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                        return;
                    }

                    star.setVisibility(View.GONE);
                    hot.setVisibility(View.GONE);
                    // Installed state shows the total size and the open string in the open button
                    // style.
                    String buttonText = mRes.getString(R.string.feed_appad_open);
                    String sizeText = StringUtils.bytesToHuman(shortInfo.totalBytes);
                    ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.ad_action_btn_open_text_color, mIsNightMode)));
                    UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.ad_action_btn_open_bg, mIsNightMode));

                    download_success_text_layout.setVisibility(View.VISIBLE);
                    download_text_layout.setVisibility(View.GONE);
                    download_progress.setVisibility(View.GONE);
                    if (download_text_layout.getVisibility() == View.VISIBLE) {
                        download_size.setText(sizeText);
                        ad_action_btn.setText(buttonText);
                    }
                    if (download_success_text_layout.getVisibility() == View.VISIBLE) {
                        download_success_size.setText(sizeText);
                        ad_action_btn.setText(buttonText);
                    }
                }

                @Override
                public void onDownloadFinished(DownloadShortInfo shortInfo) {
                    if (PatchProxy.isSupport(new Object[]{shortInfo}, this, changeQuickRedirect, false, 35274, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{shortInfo}, this, changeQuickRedirect, false, 35274, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                        return;
                    }

                    star.setVisibility(View.GONE);
                    hot.setVisibility(View.GONE);
                    String sizeText = StringUtils.bytesToHuman(shortInfo.totalBytes);
                    // A finished download uses the same open style and success layout as the
                    // installed state but the completion string.
                    String buttonText = mRes.getString(R.string.feed_appad_action_complete);
                    ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.ad_action_btn_open_text_color, mIsNightMode)));
                    UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.ad_action_btn_open_bg, mIsNightMode));
                    download_success_text_layout.setVisibility(View.VISIBLE);
                    download_text_layout.setVisibility(View.GONE);
                    download_progress.setVisibility(View.GONE);
                    if (download_text_layout.getVisibility() == View.VISIBLE) {
                        download_size.setText(sizeText);
                        ad_action_btn.setText(buttonText);
                    }
                    if (download_success_text_layout.getVisibility() == View.VISIBLE) {
                        download_success_size.setText(sizeText);
                        ad_action_btn.setText(buttonText);
                    }
                }
            });
        }

        // A new model is built from the current ad on every bind; the two string tags are passed
        // into the event configuration for this placement.
        AdDownloadModel downloadModel = AdDownloadModelFactory.createDownloadModel(ad);
        mAppAdDownloadHandler.setContext(mContext).
                setAdData(downloadModel, AdDownloadEventFactory.createEventConfigure(mContext, downloadModel, "detail_ad", "detail_download_ad"));
    }

    public void unbindAppAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35265, new Class[0], Void.TYPE);
            return;
        }

        // Safe to call before any bind, since the handler only exists after the first bindCellRef.
        if (null != mAppAdDownloadHandler) {
            mAppAdDownloadHandler.onPause();
        }
    }

    /**
     * Called only from the idle callback, so ad is non-null there once a bind has run.
     */
    void handleStarAndHotView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35266, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35266, new Class[0], Void.TYPE);
            return;
        }

        // Rates above 10 are capped and then halved into stars: 7 becomes 3.5 stars, 15 becomes 10
        // and then 5.0 stars.
        int rating = ad.mRate > 10 ? 10 : ad.mRate;

        float starCount = (float)rating / 2.0f;
        if (Logger.debug()) {
            Logger.d("ratingBar", "rating = " + starCount + " appName = " + ad.mAppName);
        }

        // A non-empty download count takes priority: it is shown in the success size text and both
        // star and hot are hidden.
        if (!StringUtils.isEmpty(ad.download_count)) {
            UIUtils.setViewVisibility(download_success_text_layout, View.VISIBLE);
            UIUtils.setViewVisibility(download_success_size, View.VISIBLE);
            UIUtils.setViewVisibility(star, View.GONE);
            UIUtils.setViewVisibility(hot, View.GONE);
            download_success_size.setText(ad.download_count);
        } else {
            UIUtils.setViewVisibility(download_success_text_layout, View.GONE);
            // Only a negative rate, for example -1 giving -0.5, shows the hot marker; a rate of 0
            // still shows the stars with a rating of 0.
            if (starCount < 0) {
                star.setVisibility(View.GONE);
                hot.setVisibility(View.VISIBLE);
            } else {
                star.setVisibility(View.VISIBLE);
                star.setRating(starCount);
                hot.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns 0 when there is no image info or its width is not positive, which setImageSize
     * treats as leave unchanged.
     */
    private int getAppAdImageHeight(AppAd ad) {
        int height = 0;
        if (ad != null && ad.mImgInfo != null) {
            if (ad != null && ad.mImgInfo != null && ad.mImgInfo.mWidth > 0) {
                // Multiplies before dividing to keep precision: with a width of 669 and a 300x200
                // image, 669 * 200 / 300 = 446.
                height = mAppAdLargeWidth * ad.mImgInfo.mHeight / ad.mImgInfo.mWidth;
            }
        }
        return height;
    }

    /**
     * Whole-row clicks reach the download handler with argument 1.
     */
    final View.OnClickListener mItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35267, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35267, new Class[]{View.class}, Void.TYPE);
                return;
            }

            // Clicks before the first bind, with no ad or handler yet, are ignored.
            if (ad == null || mAppAdDownloadHandler == null) {
                return;
            }

            // 点击条目
            mAppAdDownloadHandler.handleAdClick(1);
        }
    };

    /**
     * Action-button clicks reach the same handler with argument 2, so the handler can tell them
     * apart from row clicks.
     */
    final View.OnClickListener mDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35268, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35268, new Class[]{View.class}, Void.TYPE);
                return;
            }

            // Same guard as the row listener: nothing happens until bindCellRef has set both the
            // ad and the handler.
            if (ad == null || mAppAdDownloadHandler == null) {
                return;
            }
            // 点击按钮
            mAppAdDownloadHandler.handleAdClick(2);
        }
    };

}
