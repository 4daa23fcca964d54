/*
 * Renders an app-download ad row inside a comment list and keeps its button, progress bar and size
 * text in step with the download state. Calls are expected in this order: the constructor, then
 * initView (which inflates the layout, finds the child views and attaches click listeners), then
 * bindCommentCell for each cell. bindCommentCell records the event name and show flag, stores the
 * ad, restyles if night mode changed, sizes and loads the image, and calls bindAppAd. bindAppAd
 * creates one AppAdDownloadHandler on first use and points it at a model built from the current
 * ad; the handler's status listener rewrites the rating, progress and size views on each callback.
 * Most methods first offer themselves to PatchProxy and skip their body when a replacement is
 * registered for their id.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.download.addownload.AppAdDownloadHandler;
import com.ss.android.article.base.feature.download.model.AdDownloadEventFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadModel;
import com.ss.android.article.base.feature.download.model.AdDownloadModelFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.article.base.feature.model.AppAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.detail.R;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.theme.ThemeR;

public class CommentAppV18ViewHolder {
    /**
     * Stored in mModelType by bindCommentCell, which is the only place that field is assigned.
     */
    public static final int MODE_TYPE_COMMENT_AD = 1;
    /**
     * Passed to every PatchProxy.isSupport check in this class; each anonymous class below
     * declares its own such field for its own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public View divider;
    /**
     * Current ad, set by bindCommentAd and read by the click listeners, bindAppAd,
     * handleStarAndHotView and the download status callbacks, so after a rebind all of them work
     * on the newest ad.
     */
    public AppAdv18 ad;
    public TextView ad_action_btn;
    public ProgressBar download_progress;
    public View download_success_text_layout;
    public TextView download_success_size;
    public View download_text_layout;
    public TextView download_size;
    public RatingBar star;
    public TextView hot;
    public LinearLayout appad_layout;
    public TextView appname;
    public ViewGroup appIconArea;
    public ImageView appicon;
    public TextView appIconInfo;
    /**
     * tryRefreshTheme picks the action button style from this object's status when it is non-null,
     * and a default style otherwise.
     */
    public DownloadShortInfo downloadShortInfo;
    public View root;
    /**
     * Night mode the views were last styled for; checkAndTryRefreshTheme compares it with AppData
     * so restyling happens only on a change. Because it starts false, a first bind in day mode
     * does no restyling.
     */
    public boolean mIsNightMode = false;
    ColorFilter grayFilter;
    protected final Resources mRes;
    protected SpipeData mSpipe;
    protected Context mContext;
    protected AppData mAppData;
    private int mModelType;
    private String mEventName;
    /**
     * Display width for the ad image, 62% of the screen width, which getAppAdImageHeight uses to
     * scale the image height.
     */
    private int mAppAdLargeWidth;
    private boolean mSendShowAction;
    private ImageLoader mAdLargeImageLoader;
    private AppAdDownloadHandler mAppAdDownloadHandler;
    /**
     * Row click forwards code 1 to the download handler, and does nothing until an ad is bound and
     * bindAppAd has created the handler.
     */
    final View.OnClickListener mItemListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            // When PatchProxy reports a registered replacement for this method id, the call is
            // forwarded to it and the body below is skipped; the same guard opens most methods
            // here.
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 34982, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 34982, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (ad != null && mAppAdDownloadHandler != null) {
                mAppAdDownloadHandler.handleAdClick(1);
            }
        }
    };
    /**
     * Action button click uses the same guard as the row listener but forwards code 2, so the
     * handler can tell the two clicks apart.
     */
    final View.OnClickListener mDownloadListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 34983, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 34983, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (ad != null && mAppAdDownloadHandler != null) {
                mAppAdDownloadHandler.handleAdClick(2);
            }
        }
    };

    /**
     * Caches resources, singletons and the night color filter but creates no views, so initView
     * must run before any bind or theme call.
     */
    public CommentAppV18ViewHolder(Context context, ImageLoader adLargeImageLoader) {
        this.mContext = context;
        mSpipe = SpipeData.instance();
        mAppData = AppData.inst();
        mRes = mContext.getResources();
        grayFilter = TTUtils.getNightColorFilter();
        mAdLargeImageLoader = adLargeImageLoader;

        // Example: a 1080-pixel-wide screen gives 1080 * 0.62 = 669.6, which the cast truncates to
        // 669.
        double appAdRatio = 0.62;
        mAppAdLargeWidth = (int) (mRes.getDisplayMetrics().widthPixels * appAdRatio);
    }

    public void initView(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 34970, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 34970, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        // Inflated with attachToRoot false, so the caller must add root to its parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.comment_ad_app, parent, false);
        // findViews must run before bindListener, which dereferences root and ad_action_btn.
        findViews(view);
        bindListener();
    }

    public void findViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 34971, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 34971, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Every lookup is cast unchecked, so the layout must hold these ids with matching view
        // types.
        root = view;
        appad_layout = (LinearLayout) view.findViewById(R.id.appad_layout);
        appIconArea = (ViewGroup) view.findViewById(R.id.appicon_area);
        appicon = (ImageView) view.findViewById(R.id.appicon);
        appname = (TextView) view.findViewById(R.id.appname);
        appIconInfo = (TextView) view.findViewById(R.id.appicon_lable_info);
        star = (RatingBar) view.findViewById(R.id.star);
        hot = (TextView) view.findViewById(R.id.hot);
        ad_action_btn = (TextView) view.findViewById(R.id.ad_action_btn);
        download_progress = (ProgressBar) view.findViewById(R.id.download_progress);
        download_success_text_layout = view.findViewById(R.id.download_success);
        download_success_size = (TextView) view.findViewById(R.id.download_success_size);
        download_text_layout = view.findViewById(R.id.download_text);
        download_size = (TextView) view.findViewById(R.id.download_size);
        divider = view.findViewById(R.id.divider);
    }

    private void checkAndTryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34972, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34972, new Class[0], Void.TYPE);
            return;
        }
        // No-op when the cached flag already matches the app's current night mode setting.
        if (mIsNightMode == mAppData.isNightModeToggled()) {
            return;
        }
        // The flag is updated before restyling because tryRefreshTheme reads mIsNightMode, not
        // AppData.
        mIsNightMode = mAppData.isNightModeToggled();
        tryRefreshTheme();
    }

    /**
     * Applies day or night resources to each styled view, with ThemeR.getId choosing the variant
     * for the mode; calling it directly forces a restyle with the current mIsNightMode.
     */
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34973, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34973, new Class[0], Void.TYPE);
            return;
        }
        // The local copy and mIsNightMode are both used below and hold the same value for the
        // whole call.
        boolean isNightMode = mIsNightMode;
        UIUtils.setViewBackgroundWithPadding(root, ThemeR.getId(R.drawable.bg_detail_action, isNightMode));

        // The cast requires the star's progress drawable to be a LayerDrawable with at least three
        // layers. Layer 0 gets the background filter and layers 1 and 2 the progress filter.
        // SRC_IN paints the filter color over each layer's opaque pixels, and clearing the filters
        // in day mode restores the original colors.
        LayerDrawable bg = (LayerDrawable) star.getProgressDrawable();
        if (isNightMode) {
            bg.getDrawable(0).setColorFilter(mRes.getColor(R.color.appad_v18_star_background_night_filter), PorterDuff.Mode.SRC_IN);
            bg.getDrawable(1).setColorFilter(mRes.getColor(R.color.appad_v18_star_progress_night_filter), PorterDuff.Mode.SRC_IN);
            bg.getDrawable(2).setColorFilter(mRes.getColor(R.color.appad_v18_star_progress_night_filter), PorterDuff.Mode.SRC_IN);
        } else {
            bg.getDrawable(0).clearColorFilter();
            bg.getDrawable(1).clearColorFilter();
            bg.getDrawable(2).clearColorFilter();
        }
        appad_layout.setBackgroundResource(ThemeR.getId(R.drawable.bg_detail_action, isNightMode));
        appIconArea.setBackgroundResource(ThemeR.getId(R.drawable.detail_ad_banner_bg, isNightMode));
        appIconInfo.setBackgroundResource(ThemeR.getId(R.drawable.detail_ad_taobao_image_lable, isNightMode));
        appIconInfo.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi8, isNightMode));
        hot.setTextColor(mRes.getColor(ThemeR.getId(R.color.appad_v18_hot_text, isNightMode)));
        hot.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.hoticon_textpage_ad, isNightMode), 0, 0, 0);
        download_size.setTextColor(mRes.getColor(ThemeR.getId(R.color.appad_v18_download_text, mIsNightMode)));
        download_success_size.setTextColor(mRes.getColor(ThemeR.getId(R.color.appad_v18_download_text, mIsNightMode)));
        Drawable drawable = mRes.getDrawable(ThemeR.getId(R.drawable.ad_download_progress_bar_horizontal, mIsNightMode));
        download_progress.setProgressDrawable(drawable);
        Rect bounds = download_progress.getProgressDrawable().getBounds();
        download_progress.getProgressDrawable().setBounds(bounds);
        // The button style follows the stored status: 1, 2 and 16 share one style, 4 uses another,
        // and 8 splits on whether the package named by fileName is installed. Any other status
        // leaves the button as it was.
        if (downloadShortInfo != null) {
            int status = downloadShortInfo.status;
            if (status == 1 || status == 2) {
                UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.appadv18_action_pause_bg, mIsNightMode));
                ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.appad_v18_action_text, mIsNightMode)));
            } else if (status == 4) {
                UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.ad_action_btn_pause_bg, mIsNightMode));
                ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.ad_action_btn_pause_text_color, mIsNightMode)));
            } else if (status == 8) {
                if (ToolUtils.isApkInstalled(mContext, downloadShortInfo.fileName)) {
                    UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.appadv18_action_open_bg, mIsNightMode));
                    ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.appad_v18_action_open_text, mIsNightMode)));
                } else {
                    UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.appadv18_action_success_bg, mIsNightMode));
                    ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.appad_v18_action_success_text, mIsNightMode)));
                }
            } else if (status == 16) {
                UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.appadv18_action_pause_bg, mIsNightMode));
                ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.appad_v18_action_text, mIsNightMode)));
            }
        } else {
            // With no download info the default action style is used, and its text color is a
            // color state list rather than a single color.
            UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.appadv18_action_bg, mIsNightMode));
            ad_action_btn.setTextColor(mRes.getColorStateList(ThemeR.getId(R.color.appad_v18_action_text, mIsNightMode)));
        }
        appname.setTextColor(mRes.getColor(ThemeR.getId(R.color.appad_v18_desc, mIsNightMode)));
        // divider is the only view null-checked here.
        if (divider != null) {
            divider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
        }
    }

    /**
     * Binds a new ad. A null argument returns early and keeps the previous ad and views.
     */
    private void bindCommentAd(AppAdv18 adv18) {
        if (PatchProxy.isSupport(new Object[]{adv18}, this, changeQuickRedirect, false, 34974, new Class[]{AppAdv18.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adv18}, this, changeQuickRedirect, false, 34974, new Class[]{AppAdv18.class}, Void.TYPE);
            return;
        }
        if (adv18 == null) {
            return;
        }
        ad = adv18;
        // mIsNightMode is brought up to date before bindAppAd, so any status callback reads the
        // current mode when it picks button resources.
        checkAndTryRefreshTheme();
        if (ad == null) {
            return;
        }
        // Width 0 makes setImageSize keep the current width and change only the height. A height
        // of 0, from missing image info or a non-positive image width, leaves the height unchanged
        // too.
        int height = getAppAdImageHeight(ad);
        setImageSize(appicon, 0, height);
        // The image loads only when a loader was supplied and the ad has image info; otherwise the
        // icon keeps its earlier content.
        if (mAdLargeImageLoader != null && ad.mImgInfo != null) {
            mAdLargeImageLoader.bindImage(appicon, ad.mImgInfo, false);
        }
        bindAppAd();
    }

    /**
     * Entry point per cell. It records the model type, event name and show flag before binding,
     * because bindAppAd reads the last two.
     */
    public void bindCommentCell(CommentCell cell, boolean sendShowAction) {
        if (PatchProxy.isSupport(new Object[]{cell, new Byte(sendShowAction ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34975, new Class[]{CommentCell.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cell, new Byte(sendShowAction ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34975, new Class[]{CommentCell.class, boolean.class}, Void.TYPE);
            return;
        }
        // A cell without an app ad is ignored and the row keeps showing the previous ad.
        if (cell == null || cell.appAdV18 == null) {
            return;
        }
        mModelType = MODE_TYPE_COMMENT_AD;
        mEventName = "comment_ad";
        mSendShowAction = sendShowAction;
        bindCommentAd(cell.appAdV18);
        // Requires the layout to contain a divider. dividerStyle 2 makes it INVISIBLE so it keeps
        // its space; any other value shows it.
        divider.setVisibility(cell.dividerStyle == 2 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Only positive sizes are applied, so 0 or a negative value keeps the current one, and a view
     * without layout params is left untouched.
     */
    public void setImageSize(ImageView imageView, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{imageView, width, height}, this, changeQuickRedirect, false, 34976, new Class[]{ImageView.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, width, height}, this, changeQuickRedirect, false, 34976, new Class[]{ImageView.class, int.class, int.class}, Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            if (width > 0) {
                lp.width = width;
            }
            if (height > 0) {
                lp.height = height;
            }
            // Reassigning the edited params makes the view request a new layout.
            imageView.setLayoutParams(lp);
        }
    }

    public void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34977, new Class[0], Void.TYPE);
            return;
        }
        root.setOnClickListener(mItemListener);
        ad_action_btn.setOnClickListener(mDownloadListener);
    }

    /**
     * Shows the ad block, fills the name and label, then attaches the download handler whose
     * callbacks set the button, progress and size views.
     */
    public void bindAppAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34978, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34978, new Class[0], Void.TYPE);
            return;
        }
        // bindCommentAd returns on a null ad before calling this, so this branch only runs on a
        // direct call.
        if (ad == null) {
            UIUtils.setViewVisibility(appad_layout, View.GONE);
            return;
        }
        UIUtils.setViewVisibility(appad_layout, View.VISIBLE);

        // A show event is sent on every bind while the flag is set, so rebinding the same cell
        // with true sends another.
        if (mSendShowAction) {
            BaseAd.sendShowAdEvent(mContext, mEventName, ad);
        }

        appname.setText(ad.mAppName);
        // An empty label falls back to the default ad label string.
        String tag = ad.mLabel;
        if (StringUtils.isEmpty(tag)) {
            tag = mContext.getString(R.string.ad_label_info);
        }
        appIconInfo.setText(tag);

        // Clears any icon drawables and centres the text before the download callbacks set its
        // text and background.
        ad_action_btn.setCompoundDrawables(null, null, null, null);
        ad_action_btn.setGravity(Gravity.CENTER);
        // Builds the download model from the ad just stored, so it must come after ad is set.
        bindAppAdDownloadHandler();
    }

    /**
     * Pauses the download handler, and does nothing if bindAppAd has never created it.
     */
    public void unbindAppAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34979, new Class[0], Void.TYPE);
            return;
        }
        if (mAppAdDownloadHandler != null) {
            mAppAdDownloadHandler.onPause();
        }
    }

    /**
     * Decides what the rating area shows when no download is underway, choosing between download
     * count, stars and the hot label. It needs ad to be non-null.
     */
    void handleStarAndHotView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34980, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34980, new Class[0], Void.TYPE);
            return;
        }
        // mRate is capped at 10 and halved onto a 0 to 5 star scale. mRate 7 gives 3.5 stars;
        // mRate 14 is capped to 10 and gives 5.0. A negative mRate stays negative and selects the
        // hot label below.
        int mRate = ad.mRate <= 10 ? ad.mRate : 10;
        float rating = mRate / 2.f;
        if (Logger.debug()) {
            Logger.d("ratingBar", "rating = " + rating + " appName = " + ad.mAppName);
        }
        // A non-empty download count wins: it is shown in the success line and both star and hot
        // are hidden.
        if (!StringUtils.isEmpty(ad.download_count)) {
            UIUtils.setViewVisibility(download_success_text_layout, View.VISIBLE);
            UIUtils.setViewVisibility(download_success_size, View.VISIBLE);

            UIUtils.setViewVisibility(star, View.GONE);
            UIUtils.setViewVisibility(hot, View.GONE);

            download_success_size.setText(ad.download_count);
        } else {
            UIUtils.setViewVisibility(download_success_text_layout, View.GONE);
            // With no download count the success line is hidden, and a negative rating shows hot
            // instead of stars.
            if (rating < 0) {
                star.setVisibility(View.GONE);
                hot.setVisibility(View.VISIBLE);
            } else {
                star.setVisibility(View.VISIBLE);
                star.setRating(rating);
                hot.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Scales the image's aspect ratio to the fixed display width. It returns 0 when there is no
     * image info or the image width is not positive, which avoids dividing by zero.
     */
    private int getAppAdImageHeight(AppAd ad) {
        if (ad == null || ad.mImgInfo == null) {
            return 0;
        }

        if (ad.mImgInfo == null || ad.mImgInfo.mWidth <= 0) {
            return 0;
        }

        {
            //原图尺寸(宽高)
            int imgWidth = ad.mImgInfo.mWidth;
            int imgHeight = ad.mImgInfo.mHeight;

            // Integer arithmetic: a display width of 669 and a 600 x 300 image give 669 * 300 /
            // 600 = 200700 / 600 = 334.
            return mAppAdLargeWidth * imgHeight / imgWidth;
        }
    }

    /**
     * Creates the handler once and reuses it across binds. Each call gives it the current context
     * and a model built from the current ad.
     */
    private void bindAppAdDownloadHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34981, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34981, new Class[0], Void.TYPE);
            return;
        }
        if (mAppAdDownloadHandler == null) {
            // The listener is an inner class that reads the holder's current ad and views, so
            // after a rebind its callbacks update the row for the new ad.
            mAppAdDownloadHandler = new AppAdDownloadHandler()
                    .setStatusChangeListener(new AdDownloadStatusChangeListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onIdle() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34984, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34984, new Class[0], Void.TYPE);
                                return;
                            }

                            // Idle: the button shows the ad's button text or the default download
                            // text, and the progress and size lines are hidden.
                            star.setVisibility(View.GONE);
                            hot.setVisibility(View.GONE);
                            if (StringUtils.isEmpty(ad.mButton_text)) {
                                ad_action_btn.setText(mRes.getString(R.string.feed_appad_download));
                            } else {
                                ad_action_btn.setText(ad.mButton_text);
                            }
                            ad_action_btn.setBackgroundResource(ThemeR.getId(R.drawable.ad_action_btn_begin_bg, mIsNightMode));
                            ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.ad_action_btn_begin_text_color, mIsNightMode)));
                            download_progress.setVisibility(View.GONE);
                            download_text_layout.setVisibility(View.GONE);
                            download_success_text_layout.setVisibility(View.GONE);
                            // Called last because it may show download_success_text_layout again
                            // after the line above hid it.
                            handleStarAndHotView();
                        }

                        @Override
                        public void onDownloadActive(DownloadShortInfo info, int percent) {
                            if (PatchProxy.isSupport(new Object[]{info, percent}, this, changeQuickRedirect, false, 34985, new Class[]{DownloadShortInfo.class, int.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info, percent}, this, changeQuickRedirect, false, 34985, new Class[]{DownloadShortInfo.class, int.class}, Void.TYPE);
                                return;
                            }

                            // Active download: the progress bar and the in-progress size line are
                            // shown and the success line is hidden.
                            star.setVisibility(View.GONE);
                            hot.setVisibility(View.GONE);
                            download_progress.setVisibility(View.VISIBLE);
                            download_success_text_layout.setVisibility(View.GONE);
                            download_text_layout.setVisibility(View.VISIBLE);
                            String progress_text = mRes.getString(R.string.downloading_percent, percent);
                            // cur_total joins the current and total byte counts, each formatted by
                            // bytesToHuman, with a slash between them.
                            String cur_total = StringUtils.bytesToHuman(info.currentBytes) + "/"
                                    + StringUtils.bytesToHuman(info.totalBytes);
                            UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.ad_action_btn_pause_bg, mIsNightMode));
                            ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.ad_action_btn_pause_text_color, mIsNightMode)));
                            download_progress.setProgress(percent);

                            // download_text_layout was made visible above, so this branch sets the
                            // size and button text; the success line was hidden, so the next
                            // branch does not run.
                            if (download_text_layout.getVisibility() == View.VISIBLE) {
                                download_size.setText(cur_total);
                                ad_action_btn.setText(progress_text);
                            }
                            if (download_success_text_layout.getVisibility() == View.VISIBLE) {
                                download_success_size.setText(cur_total);
                                ad_action_btn.setText(progress_text);
                            }
                        }

                        @Override
                        public void onDownloadPaused(DownloadShortInfo info, int percent) {
                            if (PatchProxy.isSupport(new Object[]{info, percent}, this, changeQuickRedirect, false, 34986, new Class[]{DownloadShortInfo.class, int.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info, percent}, this, changeQuickRedirect, false, 34986, new Class[]{DownloadShortInfo.class, int.class}, Void.TYPE);
                                return;
                            }

                            star.setVisibility(View.GONE);
                            hot.setVisibility(View.GONE);
                            download_progress.setVisibility(View.VISIBLE);
                            download_success_text_layout.setVisibility(View.GONE);
                            download_text_layout.setVisibility(View.VISIBLE);
                            String cur_total = StringUtils.bytesToHuman(info.currentBytes) + "/"
                                    + StringUtils.bytesToHuman(info.totalBytes);
                            // Paused: the button offers resume on the running background with the
                            // action text color, and the bar keeps the paused percent.
                            String progress_text = mRes.getString(R.string.feed_appad_resume);
                            UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.ad_action_btn_running_bg, mIsNightMode));
                            ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.appad_v18_action_text, mIsNightMode)));
                            download_progress.setProgress(percent);

                            if (download_text_layout.getVisibility() == View.VISIBLE) {
                                download_size.setText(cur_total);
                                ad_action_btn.setText(progress_text);
                            }
                            if (download_success_text_layout.getVisibility() == View.VISIBLE) {
                                download_success_size.setText(cur_total);
                                ad_action_btn.setText(progress_text);
                            }
                        }

                        @Override
                        public void onDownloadFailed(DownloadShortInfo info) {
                            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 34987, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 34987, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                return;
                            }

                            star.setVisibility(View.GONE);
                            hot.setVisibility(View.GONE);
                            // Failed: only the total size is shown, in the success line, and the
                            // button offers a restart.
                            String cur_total = StringUtils.bytesToHuman(info.totalBytes);
                            String progress_text = mRes.getString(R.string.feed_appad_restart);

                            download_success_text_layout.setVisibility(View.VISIBLE);
                            download_text_layout.setVisibility(View.GONE);
                            download_progress.setVisibility(View.GONE);
                            UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.ad_action_btn_running_bg, mIsNightMode));
                            ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.ad_action_btn_running_text_color, mIsNightMode)));
                            if (info.totalBytes > 0) {
                                // Progress is current bytes as a percentage of total bytes, so
                                // 30,000,000 of 60,000,000 gives 50. A total of 0 or less sets 0
                                // and avoids dividing by zero. The bar is hidden here, so the
                                // value shows only when a later state makes the bar visible.
                                int progress = (int) (info.currentBytes * 100 / info.totalBytes);
                                download_progress.setProgress(progress);
                            } else {
                                download_progress.setProgress(0);
                            }
                            if (download_text_layout.getVisibility() == View.VISIBLE) {
                                download_size.setText(cur_total);
                                ad_action_btn.setText(progress_text);
                            }
                            // The success line was made visible above, so this branch fills it and
                            // sets the button text.
                            if (download_success_text_layout.getVisibility() == View.VISIBLE) {
                                download_success_size.setText(cur_total);
                                ad_action_btn.setText(progress_text);
                            }
                        }

                        @Override
                        public void onInstalled(DownloadShortInfo info) {
                            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 34988, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 34988, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                return;
                            }

                            star.setVisibility(View.GONE);
                            hot.setVisibility(View.GONE);
                            // Installed: shows the downloaded byte count and an open label in the
                            // open colors.
                            String cur_total = StringUtils.bytesToHuman(info.currentBytes);
                            String progress_text = mRes.getString(R.string.feed_appad_open);
                            ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.ad_action_btn_open_text_color, mIsNightMode)));
                            UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.ad_action_btn_open_bg, mIsNightMode));

                            download_success_text_layout.setVisibility(View.VISIBLE);
                            download_text_layout.setVisibility(View.GONE);
                            download_progress.setVisibility(View.GONE);
                            if (info.totalBytes > 0) {
                                int progress = (int) (info.currentBytes * 100 / info.totalBytes);
                                download_progress.setProgress(progress);
                            } else {
                                download_progress.setProgress(0);
                            }
                            if (download_text_layout.getVisibility() == View.VISIBLE) {
                                download_size.setText(cur_total);
                                ad_action_btn.setText(progress_text);
                            }
                            if (download_success_text_layout.getVisibility() == View.VISIBLE) {
                                download_success_size.setText(cur_total);
                                ad_action_btn.setText(progress_text);
                            }
                        }

                        @Override
                        public void onDownloadFinished(DownloadShortInfo info) {
                            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 34989, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 34989, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                return;
                            }

                            star.setVisibility(View.GONE);
                            hot.setVisibility(View.GONE);
                            String cur_total = StringUtils.bytesToHuman(info.currentBytes);
                            // Finished: uses the same layout and colors as installed but the
                            // complete label instead of open.
                            String progress_text = mRes.getString(R.string.feed_appad_action_complete);
                            ad_action_btn.setTextColor(mRes.getColor(ThemeR.getId(R.color.ad_action_btn_open_text_color, mIsNightMode)));
                            UIUtils.setViewBackgroundWithPadding(ad_action_btn, ThemeR.getId(R.drawable.ad_action_btn_open_bg, mIsNightMode));

                            download_success_text_layout.setVisibility(View.VISIBLE);
                            download_text_layout.setVisibility(View.GONE);
                            download_progress.setVisibility(View.GONE);
                            if (info.totalBytes > 0) {
                                int progress = (int) (info.currentBytes * 100 / info.totalBytes);
                                download_progress.setProgress(progress);
                            } else {
                                download_progress.setProgress(0);
                            }
                            if (download_text_layout.getVisibility() == View.VISIBLE) {
                                download_size.setText(cur_total);
                                ad_action_btn.setText(progress_text);
                            }
                            if (download_success_text_layout.getVisibility() == View.VISIBLE) {
                                download_success_size.setText(cur_total);
                                ad_action_btn.setText(progress_text);
                            }
                        }
                    });
        }
        // A fresh model is built on each bind from the current ad, and the event configuration
        // uses its own fixed labels, not mEventName.
        AdDownloadModel downloadModel = AdDownloadModelFactory.createDownloadModel(ad);
        mAppAdDownloadHandler.setContext(mContext).setAdData(downloadModel,
                AdDownloadEventFactory.createEventConfigure(mContext, downloadModel, "comment_ad", "comment_download_ad"));
    }


}
