/*
 * Binds one feed cell to a video-feed ad card with a large image, a title, a source logo, a label
 * and an action button, using one of three ad layouts: ordinary, call-action or app-download.
 * bindCellRef picks the ad type from the cell's cellType and adType. onBindCellRef then copies the
 * ad models out of the CellRef, bindAdLayout looks up and fills the views, bindListener wires the
 * click handlers, and for app ads initAdDownloadHandler attaches a download handler whose status
 * callbacks restyle the button. mStatusDirty pairs each successful bind with onMovedToRecycle,
 * which hides the ad groups and drops the image. Image loading is held back while the shared fling
 * flag is set and done later through tryLoadImage.
 */
package com.ss.android.article.base.feature.feed.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.download.addownload.AppAdDownloadHandler;
import com.ss.android.article.base.feature.download.model.AdDownloadEventFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadModel;
import com.ss.android.article.base.feature.download.model.AdDownloadModelFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.article.base.feature.feed.LabelUtils;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.ActionAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.DuplicatePressedRelativeLayout;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.ui.view.UnPressableRelativeLayout;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.feed.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeR;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Combines impression tracking from the superclass with deferred image loading
 * (PendingLoadImageHolder) and recycle callbacks (RecyclableHolder). View references come from
 * initView or are copied from another holder through reuseHolder.
 */
public class NewAdViewHolderInFeedForVideo extends ImpressionItemHolder implements PendingLoadImageHolder, RecyclableHolder {
    public static final String TAG = "BaseItemViewHolder";
    /**
     * Static redirect handle passed to every PatchProxy guard below; each guarded method first
     * asks PatchProxy whether to forward the call, and when it does, the method returns without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Container kinds stored in viewHolderContainer; the shorter constructor passes
     * LIST_CONTAINER.
     */
    public static final int LIST_CONTAINER = 0;
    public static final int CARD_CONTAINER = 1;
    public static final int CARD_CONTAINER_VIDEO = 2;

    /**
     * Ad type codes chosen in bindCellRef and checked by bindAdLayout, bindTitleInfo, bindListener
     * and onItemClick.
     */
    private static final int LARGE_IMAGE_AD_APP = 1;
    private static final int LARGE_IMAGE_AD_ACTION_CALL = 2;
    private static final int LARGE_IMAGE_AD_ORDINARY = 0;
    /**
     * Starts at -1, which matches none of the three codes, and keeps its last value when
     * bindCellRef rejects an unsupported cell.
     */
    private int mAdType = -1;

    /**
     * Core views found by initView or copied by findViews; bindCellRef, checkAndTryRefreshTheme
     * and onMovedToRecycle use root, contents_wrapper and divider without null checks.
     */
    public DuplicatePressedRelativeLayout root;
    public ViewGroup contents_wrapper;
    public View delete;
    public ImageView divider;

    /**
     * Looked up again by inflateAdLargeImageLayout on every bind; any of these may stay null when
     * the layout lacks the matching id, which is why most users check the group view first.
     */
    public RelativeLayout mAdLargeImageLayout;
    public AsyncImageView mAdLargeImage;
    public TextView mAdTitleTv;
    public View mCoverTopShadow;
    public UnPressableRelativeLayout mAdBottomLayout;
    public ImageView mAdLogoImage;
    public TextView mAdLogoTv;
    public TextView mAdSourceTv;
    public TextView mAdLabel;
    public RelativeLayout mAdBtnLayout;
    public ProgressBar action_ad_progress;
    public TextView mAdBtn;

    public InfoLayout infoLayout;

    /**
     * Set to true by bindImage when a fling is in progress, meaning the large image has not been
     * loaded yet and still waits for tryLoadImage.
     */
    protected boolean image_pending;
    protected DateTimeFormat mTimeFormat;
    public CellRef mCellRef;
    protected Article article;

    protected final Resources mRes;
    /**
     * True between a successful bindCellRef and the next onMovedToRecycle; finding it already true
     * at bind time means the previous bind was never recycled.
     */
    protected boolean mStatusDirty;
    /**
     * Night-mode color filter for the logo, or null in day mode; recomputed in onBindCellRef and
     * checkAndTryRefreshTheme.
     */
    ColorFilter grayFilter;

    /**
     * Adapter position of the bound cell, passed to the list context when a non-app card is
     * clicked.
     */
    public int mPosition = -1;
    protected int mPositionInCard;
    protected int mTotalInCard;
    public boolean mIsNightMode = false;
    protected final ItemActionHelper mActionHelper;

    protected final int mImageWidth;
    protected final int mImageHeight;
    /**
     * Width and height cap used by bindImage to size the large image through
     * FeedHelper.getArticleHeight.
     */
    protected final int mLargeWidth;
    protected final int mMaxLargeHeight;
    /**
     * Shared flag read on each bindImage call to decide between loading now and marking the image
     * pending.
     */
    protected AtomicBoolean mFlingFlag;
    protected int mListType;

    protected Context mContext;
    protected final FeedListContext mListCtx;
    /**
     * Set only when the supplied context implements IVideoControllerContext; otherwise it stays
     * null.
     */
    protected IVideoControllerContext mFeedVideoContext;
    protected final NetworkStatusMonitor mNetworkMonitor;
    protected SpipeData mSpipe;
    protected AppData mAppData;

    public DownloadShortInfo mDownloadShortInfo;
    private AppAdDownloadHandler mAppAdDownloadHandler;
    private Typeface mPhoneTypeFace;

    /**
     * Ad models and logo URL copied from the CellRef on each onBindCellRef; which one is used
     * depends on mAdType.
     */
    protected AppAdv18 mAppAd;
    protected ActionAd mActionAd;
    protected String mLogoUrl;
    /**
     * Must be set through setAdAvatarLoader before binding a cell that carries a logo URL, because
     * bindTitleInfo calls it without a null check.
     */
    private AvatarLoader mAdAvatarLoader;

    /**
     * Pixel sizes read from dimension resources once in the constructor.
     */
    protected final int sourceIconHeight;
    protected final int sourceIconMaxWidth;

    /**
     * Finds the root, content wrapper, divider and delete views; must run, or reuseHolder must
     * copy references, before bindCellRef, which dereferences root, divider and contents_wrapper
     * directly.
     */
    public void initView(View convertView) {
        if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 38589, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 38589, new Class[]{View.class}, void.class);
            return;
        }
        root = (DuplicatePressedRelativeLayout) convertView.findViewById(R.id.root);
        contents_wrapper = (ViewGroup) convertView.findViewById(R.id.contents_wrapper);
        divider = (ImageView) convertView.findViewById(R.id.divider);
        delete = convertView.findViewById(R.id.delete);

        // Clears any long-click listener left on the reused root view.
        root.setOnLongClickListener(null);
    }

    /**
     * Second half of bindCellRef: pulls the per-cell data, then fills views and listeners; a null
     * mCellRef leaves everything as it was.
     */
    public void onBindCellRef() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38590, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38590, new Class[0], void.class);
            return;
        }
        if (mCellRef == null) {
            return;
        }
        // The divider is made visible on every bind, whatever state the previous cell left it in.
        divider.setVisibility(View.VISIBLE);
        // Night mode is read fresh here, so grayFilter matches the current setting before any view
        // is themed.
        mIsNightMode = mAppData.isNightModeToggled();
        grayFilter = mIsNightMode ? TTUtils.getNightColorFilter() : null;
        mAppAd = mCellRef.appAdv18;
        mActionAd = mCellRef.actionAd;
        article = mCellRef.article;
        mLogoUrl = mCellRef.sourceAvatar;
        // Order matters: bindAdLayout needs the models copied just above, and the download handler
        // is built from mAppAd, so it is only set up for app ads.
        bindAdLayout();
        bindListener();
        if (mAdType == LARGE_IMAGE_AD_APP) {
            initAdDownloadHandler();
        }
    }

    /**
     * Finds the large-image, bottom and button groups under contents_wrapper, looking for each
     * child only when its parent group exists; with a null wrapper none of the fields change.
     */
    public void inflateAdLargeImageLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38591, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38591, new Class[0], void.class);
            return;
        }
        if (contents_wrapper != null) {
            mAdLargeImageLayout =  (RelativeLayout) contents_wrapper.findViewById(R.id.ad_large_image_layout);
            if (mAdLargeImageLayout != null) {
                mAdLargeImage = (AsyncImageView) mAdLargeImageLayout.findViewById(R.id.large_image);
                mAdTitleTv = (TextView) mAdLargeImageLayout.findViewById(R.id.ad_title);
                mCoverTopShadow = mAdLargeImageLayout.findViewById(R.id.cover_top_shaow);
            }

            mAdBottomLayout = (UnPressableRelativeLayout) contents_wrapper.findViewById(R.id.ad_bottom_layout);
            if (mAdBottomLayout != null) {
                mAdLogoImage = (ImageView) mAdBottomLayout.findViewById(R.id.ad_avatar);
                mAdLogoTv = (TextView) mAdBottomLayout.findViewById(R.id.ad_avatar_tv);
                mAdSourceTv = (TextView) mAdBottomLayout.findViewById(R.id.ad_source_tv_name);
                // Caps the source name at 150 dp converted to pixels; at a density of 2.0 that is
                // 300 px.
                mAdSourceTv.setMaxWidth((int) UIUtils.dip2Px(mContext, 150));
                mAdLabel = (TextView) mAdBottomLayout.findViewById(R.id.ad_label);
            }
            mAdBtnLayout = (RelativeLayout) contents_wrapper.findViewById(R.id.ad_btn_layout);
            if (mAdBtnLayout != null) {
                action_ad_progress = (ProgressBar) mAdBtnLayout.findViewById(R.id.app_ad_progress);
                mAdBtn = (TextView) mAdBtnLayout.findViewById(R.id.ad_tv);
            }
            infoLayout = (InfoLayout) contents_wrapper.findViewById(R.id.info_layout_group);
        }
        // Recolors the freshly found views when the holder is already in night mode, because their
        // layout defaults are not themed.
        if (mIsNightMode) {
            refreshAdLargeImageLayoutTheme();
        }
    }

    @Override
    public boolean isImagePending() {
        return image_pending;
    }

    @Override
    public void setImagePending(boolean pending) {
        image_pending = pending;
    }

    /**
     * Loads the image info that FeedHelper.getInfo finds for the large image view; when it returns
     * null nothing is loaded, and after binding, the tag_image_info tag on the view is cleared.
     */
    @Override
    public void tryLoadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38592, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38592, new Class[0], void.class);
            return;
        }
        ImageInfo info = FeedHelper.getInfo(mAdLargeImage);
        if(info != null) {
            ImageUtils.bindImage(mAdLargeImage, info);
            mAdLargeImage.setTag(R.id.tag_image_info, null);
        }
    }

    /**
     * Applies day or night colors to the image, title, shadow, logo and source views. The cast
     * requires the large image to be a NightModeAsyncImageView whenever the large-image group
     * exists, and the children of each group are assumed to be present once the group is.
     */
    public void refreshAdLargeImageLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38593, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38593, new Class[0], void.class);
            return;
        }
        if (mAdLargeImageLayout != null) {
            ((NightModeAsyncImageView)mAdLargeImage).onNightModeChanged(mIsNightMode);
            mAdTitleTv.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi10, mIsNightMode));
            mCoverTopShadow.setBackgroundResource(ThemeR.getId(R.drawable.thr_shadow_video, mIsNightMode));
        }
        if (mAdBottomLayout != null) {
            mAdLogoImage.setColorFilter(grayFilter);
            mAdLogoTv.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi7, mIsNightMode));
            mAdLogoTv.setBackgroundResource(ThemeR.getId(R.drawable.circle_solid_mian7, mIsNightMode));
            mAdSourceTv.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi1_selector, mIsNightMode));
        }
    }

    /**
     * Convenience constructor for list use; delegates with LIST_CONTAINER as the container kind.
     */
    public NewAdViewHolderInFeedForVideo(Context context, final NetworkStatusMonitor networkMonitor,
            FeedListContext listContext, final ItemActionHelper actionHelper, final int type,
            final DateTimeFormat timeFormat, final int image_width, final int image_height, final int largeWidth,
            final int maxLargeHeight, AtomicBoolean flingFlag) {
        this(context, networkMonitor, listContext, actionHelper, type, timeFormat, image_width, image_height, largeWidth, maxLargeHeight,  flingFlag, LIST_CONTAINER);
    }


    /**
     * Container kind given at construction or changed later with setViewHolderContainer.
     */
    protected int viewHolderContainer = 0;

    /**
     * Stores collaborators and sizes but looks up no views; initView or reuseHolder has to supply
     * them before the first bind.
     */
    public NewAdViewHolderInFeedForVideo(Context context, final NetworkStatusMonitor networkMonitor,
            FeedListContext listContext, final ItemActionHelper actionHelper, final int type,
            final DateTimeFormat timeFormat, final int image_width, final int image_height, final int largeWidth,
            final int maxLargeHeight, AtomicBoolean flingFlag, int viewHolderContainer) {
        mContext = context;
        mListCtx = listContext;
        mListType = type;
        mNetworkMonitor = networkMonitor;
        mSpipe = SpipeData.instance();
        mAppData = AppData.inst();
        mRes = mContext.getResources();
        mActionHelper = actionHelper;
        mTimeFormat = timeFormat;
        mImageWidth = image_width;
        mImageHeight = image_height;
        mLargeWidth = largeWidth;
        // Source icon sizes come from resources here rather than from the caller, so they follow
        // the device's density.
        sourceIconHeight = mContext.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        sourceIconMaxWidth = mContext.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);
        mMaxLargeHeight = maxLargeHeight;
        mFlingFlag = flingFlag;
        this.viewHolderContainer = viewHolderContainer;
        // The video controller context is taken from the Context itself when it implements that
        // interface.
        if (mContext instanceof IVideoControllerContext) {
            mFeedVideoContext = (IVideoControllerContext) mContext;
        }
    }

    public void setViewHolderContainer(int containerType) {
        this.viewHolderContainer = containerType;
    }

    /**
     * Stores this item's index within a card and the card's total item count.
     */
    public void setPositionInCard(int positionInCard, int total) {
        mPositionInCard = positionInCard;
        mTotalInCard = total;
    }

    /**
     * Shows the large-image group and shadow, restyles the divider, then fills label, image and
     * title from the model that matches mAdType.
     */
    private void bindAdLayout(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38594, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38594, new Class[0], void.class);
            return;
        }
        inflateAdLargeImageLayout();
        if (mAdLargeImageLayout != null) {
            UIUtils.setViewVisibility(mAdLargeImageLayout, View.VISIBLE);
        }
        if (mCoverTopShadow != null) {
            UIUtils.setViewVisibility(mCoverTopShadow, View.VISIBLE);
        }
        // With no cell, the groups are left visible but unfilled.
        if (mCellRef == null) {
            return;
        }

        if(divider != null){
            // The divider padding is half a dp truncated to an int: for example 1 px at density
            // 2.0, but 0 px at density 1.5 because 0.75 truncates to 0.
            UIUtils.updateLayoutMargin(divider, 0, -3, 0, -3);
            UIUtils.updateLayout(divider,  -3, (int)UIUtils.dip2Px(mContext, 0));
            divider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
            divider.setImageResource(ThemeR.getId(R.color.ssxinmian3, mIsNightMode));
            int tempPadding = (int)UIUtils.dip2Px(mContext, 0.5f);
            divider.setPadding(0, tempPadding, 0, tempPadding);
        }
        // Each branch returns early when its model is null, so label, image and title are not
        // bound for that cell; an mAdType outside the three codes matches no branch.
        switch (mAdType){
            case LARGE_IMAGE_AD_ORDINARY:
                if (article == null) {
                    return;
                }
                bindLabel(mCellRef.adLabel, mCellRef.labelStyle);
                bindImage(mAdLargeImage, article.mLargeImage);
                // Ordinary ads get the ad_label_detail string as their button text, since the
                // article carries no button text of its own.
                bindTitleInfo(article.mTitle, mRes.getString(R.string.ad_label_detail),
                        article.mSource, mLogoUrl);
                break;
            case LARGE_IMAGE_AD_ACTION_CALL:
                if (mActionAd == null) {
                    return;
                }
                bindLabel(mActionAd.mLabel, mCellRef.labelStyle);
                bindImage(mAdLargeImage, mActionAd.mImgInfo);
                bindTitleInfo(mActionAd.mTitle, mActionAd.mBtnText, mActionAd.mSource, mLogoUrl);
                break;
            case LARGE_IMAGE_AD_APP:
                if (mAppAd == null) {
                    return;
                }
                bindLabel(mAppAd.mLabel, mCellRef.labelStyle);
                bindImage(mAdLargeImage, mAppAd.mImgInfo);
                bindTitleInfo(mAppAd.mTitle, mAppAd.mButton_text, mAppAd.mAppName, mLogoUrl);
                // The progress bar is shown for app ads; the download status callbacks later hide
                // or fill it.
                UIUtils.setViewVisibility(action_ad_progress, View.VISIBLE);
                break;
        }
    }

    /**
     * When info is valid, binds it to the view and sets the view's height from getArticleHeight,
     * based on mLargeWidth and capped by mMaxLargeHeight. The load-or-defer decision below runs
     * even when info is invalid or the view is null.
     */
    public void bindImage(AsyncImageView largeImage, ImageInfo info) {
        if (PatchProxy.isSupport(new Object[]{largeImage, info}, this, changeQuickRedirect, false, 38595, new Class[]{AsyncImageView.class, ImageInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{largeImage, info}, this, changeQuickRedirect, false, 38595, new Class[]{AsyncImageView.class, ImageInfo.class}, void.class);
            return;
        }
        if (info != null && info.isValid() && largeImage != null) {
            ImageUtils.bindImage(largeImage, info);
            largeImage.setTag(R.id.tag_image_info, null);
            UIUtils.updateLayout(largeImage, -3,
                    FeedHelper.getArticleHeight(info, mLargeWidth, true, mMaxLargeHeight));
            UIUtils.setViewVisibility(largeImage, View.VISIBLE);
        }

        // Outside a fling the image loads at once and the pending flag is cleared; during a fling
        // only the flag is set, so a later tryLoadImage call does the work.
        if (!mFlingFlag.get()) {
            tryLoadImage();
            image_pending = false;
        } else {
            image_pending = true;
        }
    }

    /**
     * A null or empty label name falls back to the ad_label_new string; the label view is shown
     * and styled with the cell's labelStyle.
     */
    public void bindLabel(String labelName,int labelStyle) {
        if (PatchProxy.isSupport(new Object[]{labelName, new Integer(labelStyle)}, this, changeQuickRedirect, false, 38596, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{labelName,new Integer(labelStyle)}, this, changeQuickRedirect, false, 38596, new Class[]{String.class, int.class}, void.class);
            return;
        }
        final String labelText = StringUtils.isEmpty(labelName) ? mRes.getString(R.string.ad_label_new) : labelName;
        if (mAdLabel != null) {
            UIUtils.setViewVisibility(mAdLabel, View.VISIBLE);
            LabelUtils.setLabel(mContext, mAdLabel, labelStyle, 3,  labelText, R.drawable.label_bg);
        }
    }

    /**
     * Sets the title when it is non-empty, then the button, source name and logo. All of the
     * button, source and logo handling is nested under the mAdBtn check, so nothing past the title
     * is bound when the button view is absent.
     */
    public void bindTitleInfo(String title, String btnText, String ad_source, String logoUrl) {
        if (PatchProxy.isSupport(new Object[]{title, btnText, ad_source, logoUrl}, this, changeQuickRedirect, false, 38597, new Class[]{String.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{title, btnText, ad_source, logoUrl}, this, changeQuickRedirect, false, 38597, new Class[]{String.class, String.class, String.class, String.class}, void.class);
            return;
        }
        if (mAdTitleTv != null && !StringUtils.isEmpty(title)) {
            UIUtils.setText(mAdTitleTv, title);
            UIUtils.setViewVisibility(mAdTitleTv,View.VISIBLE);
        }
        if (mAdBtn != null) {
            // Empty button text falls back to a default for the ad type: an app ad with no text
            // shows feed_appad_download, and a call-action ad shows feed_actionad_call.
            if (!StringUtils.isEmpty(btnText)) {
                UIUtils.setText(mAdBtn, btnText);
            } else {
                if (mAdType == LARGE_IMAGE_AD_APP) {
                    UIUtils.setText(mAdBtn, mRes.getString(R.string.feed_appad_download));
                } else if (mAdType == LARGE_IMAGE_AD_ACTION_CALL) {
                    UIUtils.setText(mAdBtn, this.mRes.getString(R.string.feed_actionad_call));
                } else if (mAdType == LARGE_IMAGE_AD_ORDINARY) {
                    UIUtils.setText(mAdBtn, this.mRes.getString(R.string.ad_label_detail));
                }
            }
            UIUtils.setViewVisibility(mAdBtnLayout, View.VISIBLE);
            // Non-app ads get the static begin style and lose the progress bar; app ads keep
            // whatever styling the download status callbacks apply.
            if (mAdType != LARGE_IMAGE_AD_APP) {
                mAdBtnLayout.setBackgroundResource(ThemeR.getId(R.drawable.ad_action_btn_begin_bg, mIsNightMode));
                UIUtils.setViewVisibility(action_ad_progress, View.GONE);
                mAdBtn.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi6, mIsNightMode));
                mAdBtn.setTextSize(14.0f);
            }
            // An empty source leaves the previous text in mAdSourceTv unchanged.
            if (mAdSourceTv != null && !StringUtils.isEmpty(ad_source)) {
                UIUtils.setText(mAdSourceTv, ad_source);
            }
            // A logo URL wins: the avatar image is loaded and tinted in night mode. Without one,
            // the text badge shows the first character of the source, so a source of "News" shows
            // "N" on the cell's source-icon color.
            if (mAdLogoImage != null && !StringUtils.isEmpty(logoUrl)) {
                UIUtils.setViewVisibility(mAdLogoImage, View.VISIBLE);
                mAdAvatarLoader.bindAvatar(mAdLogoImage, logoUrl);
                if (mIsNightMode) {
                    mAdLogoImage.setColorFilter(grayFilter);
                }
            } else if (mAdLogoTv != null && !StringUtils.isEmpty(ad_source)) {
                UIUtils.setViewVisibility(mAdLogoTv, View.VISIBLE);
                UIUtils.setText(mAdLogoTv, ad_source.substring(0, 1));
                LabelUtils.setSourceIconBgColor(mAdLogoTv, mCellRef.mSourceIconStyle);
            }
        }
    }

    /**
     * Entry point for binding. It maps the cell to an ad type and ignores unsupported cells
     * entirely, leaving every field as it was; otherwise it marks the holder dirty, stores cell
     * and position, syncs the theme and fills the views.
     */
    public void bindCellRef(CellRef cellRef, int position) {
        if (PatchProxy.isSupport(new Object[]{cellRef, new Integer(position)}, this, changeQuickRedirect, false, 38598, new Class[]{CellRef.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellRef, new Integer(position)}, this, changeQuickRedirect, false, 38598, new Class[]{CellRef.class, int.class}, void.class);
            return;
        }
        if (cellRef == null) {
            return;
        }
        // Mapping: cellType 0 with adType 3 gives the call-action ad, cellType 10 gives the app ad
        // whatever its adType, and cellType 0 with adType 0 gives the ordinary ad; for example
        // cellType 0 with adType 1 is rejected.
        if (cellRef.cellType == 0 && cellRef.adType == 3) {
            mAdType = LARGE_IMAGE_AD_ACTION_CALL;
        } else if (cellRef.cellType == 10) {
            mAdType = LARGE_IMAGE_AD_APP;
        } else if (cellRef.cellType == 0 && cellRef.adType == 0) {
            mAdType = LARGE_IMAGE_AD_ORDINARY;
        } else {
            return;
        }
        // A second bind without a recycle in between is logged, and the old state is recycled
        // first so that its listeners and pending image do not carry over.
        if (mStatusDirty) {
            Logger.alertErrorInfo("status dirty ! This should not occur !");
            onMovedToRecycle();
        }
        mStatusDirty = true;

        mCellRef = cellRef;
        mPosition = position;
        // The theme sync runs before onBindCellRef so that root and divider are recolored whenever
        // the stored night-mode value has gone stale.
        checkAndTryRefreshTheme();
        onBindCellRef();

        setTextFont();

        // The pre-draw listener removes itself on the first draw; onMovedToRecycle also removes it
        // in case that draw has not happened yet.
        contents_wrapper.getViewTreeObserver().addOnPreDrawListener(mPrewDrawListener);
    }

    /**
     * Acts only when the app's night-mode setting differs from the value this holder last used;
     * then it refreshes the filter, the root background, the divider color and the large-image
     * theme.
     */
    private void checkAndTryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38599, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38599, new Class[0], void.class);
            return;
        }
        if (mIsNightMode == mAppData.isNightModeToggled()) {
            return;
        }
        mIsNightMode = mAppData.isNightModeToggled();
        grayFilter = mIsNightMode ? TTUtils.getNightColorFilter() : null;
        ThemeCompat.setCommonClickableBackground(root, mIsNightMode);
        divider.setBackgroundColor(ThemeR.getColor(mContext, R.color.divider, mIsNightMode));
        refreshAdLargeImageLayoutTheme();
    }

    public void setTextFont() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38600, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38600, new Class[0], void.class);
            return;
        }
        int pref = mAppData.getFontSizePref();
        if (pref >= 0) {
        }
    }

    public void setAdAvatarLoader(AvatarLoader loader) {
        mAdAvatarLoader = loader;
    }

    /**
     * Lets this holder drive views already set up by another holder: copies its night-mode value
     * and every view reference, with no new lookups.
     */
    public void reuseHolder(NewAdViewHolderInFeedForVideo h) {
        if (PatchProxy.isSupport(new Object[]{h}, this, changeQuickRedirect, false, 38601, new Class[]{NewAdViewHolderInFeedForVideo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{h}, this, changeQuickRedirect, false, 38601, new Class[]{NewAdViewHolderInFeedForVideo.class}, void.class);
            return;
        }
        mIsNightMode = h.mIsNightMode;
        findViews(h);
    }

    /**
     * Copies references, not views, so both holders then point at the same view objects.
     */
    public void findViews(NewAdViewHolderInFeedForVideo h) {
        root = h.root;
        contents_wrapper = h.contents_wrapper;
        delete = h.delete;
        divider = h.divider;

        mAdLargeImageLayout = h.mAdLargeImageLayout;
        mAdLargeImage = h.mAdLargeImage;
        mAdTitleTv = h.mAdTitleTv;
        mCoverTopShadow = h.mCoverTopShadow;

        mAdBottomLayout = h.mAdBottomLayout;
        mAdLogoImage = h.mAdLogoImage;
        mAdLogoTv = h.mAdLogoTv;
        mAdSourceTv = h.mAdSourceTv;
        mAdLabel = h.mAdLabel;

        mAdBtnLayout = h.mAdBtnLayout;
        action_ad_progress = h.action_ad_progress;
        mAdBtn = h.mAdBtn;

        infoLayout = h.infoLayout;
    }

    /**
     * Undoes a bind: clears the dirty flag, the pre-draw listener, the touch delegate and the
     * pending flag, hides the button, large-image and progress views, and drops the image. The
     * next bindAdLayout makes the groups visible again.
     */
    @Override
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38602, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38602, new Class[0], void.class);
            return;
        }
        mStatusDirty = false;
        contents_wrapper.getViewTreeObserver().removeOnPreDrawListener(mPrewDrawListener);
        contents_wrapper.setTouchDelegate(null);
        image_pending = false;
        setListener(root,null);
        setListener(mAdBtnLayout,null);
        UIUtils.setViewVisibility(mAdBtnLayout, View.GONE);
        UIUtils.setViewVisibility(mAdLargeImageLayout, View.GONE);
        UIUtils.setViewVisibility(action_ad_progress, View.GONE);

        recycleImage();
        // The download handler is paused, not discarded; the next app-ad bind reuses it with new
        // ad data.
        if (mAppAdDownloadHandler != null) {
            mAppAdDownloadHandler.onPause();
        }
    }

    /**
     * Hides the top shadow and clears the large image so that a recycled view shows no stale
     * picture.
     */
    private void recycleImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38603, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38603, new Class[0], void.class);
            return;
        }
        UIUtils.setViewVisibility(mCoverTopShadow, View.GONE);
        resetImageView(mAdLargeImage);
    }

    /**
     * Clears the image info and the drawable; the drawable is cleared only for a non-null view.
     */
    public static void resetImageView(ImageView iv) {
        if (PatchProxy.isSupport(new Object[]{iv}, null, changeQuickRedirect, true, 38604, new Class[]{ImageView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{iv}, null, changeQuickRedirect, true, 38604, new Class[]{ImageView.class}, void.class);
            return;
        }
        ViewUtils.setImageInfo(iv, null);
        if (iv != null) {
            iv.setImageDrawable(null);
        }
    }

    /**
     * Button listener for app ads: passes 2 to the download handler, while a tap on the card
     * itself passes 1 through onItemClick.
     */
    final View.OnClickListener mDownloadListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38613, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38613, new Class[]{View.class}, void.class);
                return;
            }
            onActionBtnClick(2);
        }
    };

    /**
     * Card listener for every ad type: the read timestamp is stored before the click is
     * dispatched.
     */
    final View.OnClickListener mItemListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38614, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38614, new Class[]{View.class}, void.class);
                return;
            }
            updateReadStatus(mContext, mCellRef);
            onItemClick(view);
        }
    };

    /**
     * Button listener for call-action ads. It first reports an embeded_ad click, with log_extra
     * when present; when mActionType is 1 and a phone number exists, it also reports a feed_call
     * event and opens the phone screen. Exceptions from reporting or dialing are caught and
     * ignored.
     */
    final View.OnClickListener mActionListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38615, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38615, new Class[]{View.class}, void.class);
                return;
            }
            if (mActionAd == null || mContext == null) {
                return;
            }
            // The same JSON payload is used for both the click event and the call event.
            JSONObject jsonObj = new JSONObject();
            try {
                if (!StringUtils.isEmpty(mActionAd.mLogExtra)) {
                    jsonObj.put("log_extra", mActionAd.mLogExtra);
                }
                MobAdClickCombiner.onAdEvent(mContext, "embeded_ad", "click", mActionAd.mId, 2L, jsonObj, 2);
            } catch (Exception e) {
            }
            if (mActionAd.mActionType == 1) {
                if (StringUtils.isEmpty(mActionAd.mPhoneNumber)) {
                    return;
                }
                try {
                    MobAdClickCombiner.onAdEvent(mContext, "feed_call", "click_call", mActionAd.mId, mActionAd.mActionType, jsonObj, 2);
                    ToolUtils.startPhoneScreen(mContext, mActionAd.mPhoneNumber);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * One-shot pre-draw hook: it unregisters itself on the first draw after a bind and returns
     * true, so that frame is still drawn.
     */
    private ViewTreeObserver.OnPreDrawListener mPrewDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38612, new Class[0], boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38612, new Class[0], Boolean.TYPE);
            }
            contents_wrapper.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
    };

    /**
     * The card root always gets mItemListener; the button gets the call listener, the download
     * listener or the item listener, depending on mAdType. Any other mAdType leaves both
     * unchanged.
     */
    public void bindListener(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38605, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38605, new Class[0], void.class);
            return;
        }
        if (mAdType == LARGE_IMAGE_AD_ACTION_CALL) {
            setListener(root, mItemListener);
            setListener(mAdBtnLayout,mActionListener);
        } else if (mAdType == LARGE_IMAGE_AD_APP) {
            setListener(root, mItemListener);
            setListener(mAdBtnLayout, mDownloadListener);
        } else if (mAdType == LARGE_IMAGE_AD_ORDINARY) {
            setListener(root, mItemListener);
            setListener(mAdBtnLayout, mItemListener);
        }
    }

    /**
     * A null view or a null listener makes this a no-op, so passing null does not remove an
     * existing listener.
     */
    public void setListener(View view,View.OnClickListener onClickListener){
        if (PatchProxy.isSupport(new Object[]{view,onClickListener}, this, changeQuickRedirect, false, 38606, new Class[]{View.class,View.OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view,onClickListener}, this, changeQuickRedirect, false, 38606, new Class[]{View.class,View.OnClickListener.class}, void.class);
            return;
        }
        if (view != null && onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Stamps the click time on the current app ad and hands the click kind to the download
     * handler; nothing happens without an app ad, and the handler exists only after an app-ad
     * bind.
     */
    void onActionBtnClick(int jsInterfaceType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(jsInterfaceType)}, this, changeQuickRedirect, false, 38607, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(jsInterfaceType)}, this, changeQuickRedirect, false, 38607, new Class[]{int.class}, void.class);
            return;
        }
        if (mAppAd == null) {
            return;
        }
        mAppAd.mClickTimeStamp = System.currentTimeMillis();
        if (mAppAdDownloadHandler != null) {
            mAppAdDownloadHandler.handleAdClick(jsInterfaceType);
        }
    }

    /**
     * App ads turn a card tap into a download-handler click of kind 1; other ads hand mPosition
     * and the view to the list context, when one was supplied.
     */
    public void onItemClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38608, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38608, new Class[]{View.class}, void.class);
        } else if (mAdType == LARGE_IMAGE_AD_APP) {
            onActionBtnClick(1);
        } else if (mListCtx != null) {
            mListCtx.handleItemClick(mPosition, view);
        }
    }

    /**
     * Records a read time for the cell. For cellType 0 the same timestamp is copied to the article
     * and saved through updateReadStatus; other cell types are saved through updateDbStatus. A
     * null context, cell or database helper makes it a no-op, and a cellType 0 cell with no
     * article gets its timestamp set but saved nowhere.
     */
    public static void updateReadStatus(Context context, CellRef cell) {
        if (PatchProxy.isSupport(new Object[]{context, cell}, null, changeQuickRedirect, true, 38609, new Class[]{Context.class, CellRef.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, cell}, null, changeQuickRedirect, true, 38609, new Class[]{Context.class, CellRef.class}, void.class);
            return;
        }
        if (context == null || cell == null) {
            return;
        }
        DBHelper dbHelper = DBHelper.getInstance(context);
        if (dbHelper == null) {
            return;
        }
        long wTimestamp = System.currentTimeMillis();
        cell.setReadTimestamp(wTimestamp);
        if (cell.cellType == 0) {
            Article item = cell.article;
            if (item == null) {
                return;
            }
            item.mReadTimestamp = wTimestamp;
            dbHelper.updateReadStatus(item);
        } else {
            dbHelper.updateDbStatus(cell);
        }
    }

    /**
     * Sets the button text color and size. The new-app style uses a color state list at 17 sp;
     * otherwise the themed color of resId is used at 14 sp. With isNewAppAd as defined in this
     * class returning false, the 14 sp branch runs.
     */
    void updateAcitonAdTv(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 38610, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 38610, new Class[]{int.class}, void.class);
        } else if (isNewAppAd()) {
            mAdBtn.setTextColor(mRes.getColorStateList(ThemeR.getId(R.color.ad_action_btn_open_creativity_bg, mIsNightMode)));
            mAdBtn.setTextSize(17.0f);
        } else {
            mAdBtn.setTextColor(mRes.getColor(ThemeR.getId(resId, mIsNightMode)));
            mAdBtn.setTextSize(14.0f);
        }
    }

    /**
     * Creates the download handler and its status listener once per holder, then on every call
     * rebuilds the download model from the current mAppAd and hands the handler the context and
     * event settings, so a reused holder tracks the newly bound app.
     */
    private void initAdDownloadHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38611, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38611, new Class[0], void.class);
            return;
        }
        if (mAppAdDownloadHandler == null) {
            mAppAdDownloadHandler = new AppAdDownloadHandler().setStatusChangeListener(new AdDownloadStatusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onIdle() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38616, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38616, new Class[0], void.class);
                        return;
                    }
                    // Idle state: hides progress, shows the download text and restores the begin
                    // background and text color.
                    action_ad_progress.setVisibility(View.GONE);
                    mAdBtn.setText(mRes.getString(R.string.feed_appad_download));
                    if (isNewAppAd()) {
                        UIUtils.setViewBackgroundWithPadding(mAdBtnLayout, ThemeR.getId(R.color.transparent, mIsNightMode));
                    } else {
                        mAdBtnLayout.setBackgroundResource(ThemeR.getId(R.drawable.ad_action_btn_begin_bg, mIsNightMode));
                    }
                    updateAcitonAdTv(R.color.ad_action_btn_begin_text_color);
                }

                @Override
                public void onDownloadActive(DownloadShortInfo shortInfo, int percent) {
                    if (PatchProxy.isSupport(new Object[]{shortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 38617, new Class[]{DownloadShortInfo.class, Integer.TYPE}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{shortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 38617, new Class[]{DownloadShortInfo.class, Integer.TYPE}, void.class);
                        return;
                    }
                    // 0 and 8 are View.VISIBLE and View.GONE; the progress bar is hidden only for
                    // the new-app style. The text is formatted from downloading_percent, so a
                    // percent of 42 puts 42 into that string.
                    int progressVisibility = 0;
                    ProgressBar progressBar = action_ad_progress;
                    if (isNewAppAd()) {
                        progressVisibility = 8;
                    }
                    progressBar.setVisibility(progressVisibility);
                    action_ad_progress.setProgress(percent);
                    UIUtils.setViewBackgroundWithPadding(mAdBtnLayout, ThemeR.getId(R.color.transparent, mIsNightMode));
                    updateAcitonAdTv(R.color.ssxinzi8);
                    TextView textView = mAdBtn;
                    Resources resources = mRes;
                    Object[] formatArgs = new Object[1];
                    formatArgs[0] = Integer.valueOf(percent);
                    textView.setText(resources.getString(R.string.downloading_percent, formatArgs));
                }

                @Override
                public void onDownloadPaused(DownloadShortInfo shortInfo, int percent) {
                    if (PatchProxy.isSupport(new Object[]{shortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 38618, new Class[]{DownloadShortInfo.class, Integer.TYPE}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{shortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 38618, new Class[]{DownloadShortInfo.class, Integer.TYPE}, void.class);
                        return;
                    }
                    // Same progress display as the active state, but the text switches to the
                    // resume prompt.
                    int progressVisibility = 0;
                    ProgressBar progressBar = action_ad_progress;
                    if (isNewAppAd()) {
                        progressVisibility = 8;
                    }
                    progressBar.setVisibility(progressVisibility);
                    action_ad_progress.setProgress(percent);
                    UIUtils.setViewBackgroundWithPadding(mAdBtnLayout, ThemeR.getId(R.color.transparent, mIsNightMode));
                    updateAcitonAdTv(R.color.ssxinzi8);
                    mAdBtn.setText(mRes.getString(R.string.feed_appad_resume));
                }

                @Override
                public void onDownloadFailed(DownloadShortInfo shortInfo) {
                    if (PatchProxy.isSupport(new Object[]{shortInfo}, this, changeQuickRedirect, false, 38619, new Class[]{DownloadShortInfo.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{shortInfo}, this, changeQuickRedirect, false, 38619, new Class[]{DownloadShortInfo.class}, void.class);
                        return;
                    }
                    // Failure hides progress and shows the restart prompt on the running
                    // background, or on a transparent one for the new-app style.
                    action_ad_progress.setVisibility(View.GONE);
                    if (isNewAppAd()) {
                        UIUtils.setViewBackgroundWithPadding(mAdBtnLayout, ThemeR.getId(R.color.transparent, mIsNightMode));
                    } else {
                        UIUtils.setViewBackgroundWithPadding(mAdBtnLayout, ThemeR.getId(R.drawable.ad_action_btn_running_bg, mIsNightMode));
                    }
                    updateAcitonAdTv(R.color.ad_action_btn_running_text_color);
                    mAdBtn.setText(mRes.getString(R.string.feed_appad_restart));
                }

                @Override
                public void onInstalled(DownloadShortInfo shortInfo) {
                    if (PatchProxy.isSupport(new Object[]{shortInfo}, this, changeQuickRedirect, false, 38620, new Class[]{DownloadShortInfo.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{shortInfo}, this, changeQuickRedirect, false, 38620, new Class[]{DownloadShortInfo.class}, void.class);
                        return;
                    }
                    // Installed apps show the open prompt on the open background.
                    action_ad_progress.setVisibility(View.GONE);
                    updateAcitonAdTv(R.color.ad_action_btn_open_text_color);
                    if (isNewAppAd()) {
                        UIUtils.setViewBackgroundWithPadding(mAdBtnLayout, ThemeR.getId(R.color.transparent, mIsNightMode));
                    } else {
                        UIUtils.setViewBackgroundWithPadding(mAdBtnLayout, ThemeR.getId(R.drawable.ad_action_btn_open_bg, mIsNightMode));
                    }
                    mAdBtn.setText(mRes.getString(R.string.feed_appad_open));
                }

                @Override
                public void onDownloadFinished(DownloadShortInfo shortInfo) {
                    if (PatchProxy.isSupport(new Object[]{shortInfo}, this, changeQuickRedirect, false, 38621, new Class[]{DownloadShortInfo.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{shortInfo}, this, changeQuickRedirect, false, 38621, new Class[]{DownloadShortInfo.class}, void.class);
                        return;
                    }
                    // A finished download uses the open styling but shows the action-complete
                    // text.
                    action_ad_progress.setVisibility(View.GONE);
                    updateAcitonAdTv(R.color.ad_action_btn_open_text_color);
                    if (isNewAppAd()) {
                        UIUtils.setViewBackgroundWithPadding(mAdBtnLayout, ThemeR.getId(R.color.transparent, mIsNightMode));
                    } else {
                        UIUtils.setViewBackgroundWithPadding(mAdBtnLayout, ThemeR.getId(R.drawable.ad_action_btn_open_bg, mIsNightMode));
                    }
                    mAdBtn.setText(mRes.getString(R.string.feed_appad_action_complete));
                }
            });
        }
        // The model is rebuilt from whichever app ad is bound now, so a handler created for an
        // earlier cell is pointed at the new one.
        AdDownloadModel downloadModel = AdDownloadModelFactory.createDownloadModel(mAppAd);
        mAppAdDownloadHandler.setContext(mContext).setAdData(downloadModel, AdDownloadEventFactory.createEventConfigure(mContext, downloadModel, "embeded_ad", "feed_download_ad"));
    }

    /**
     * Returns false in this class, so the new-app branches in updateAcitonAdTv and the status
     * callbacks are not taken here.
     */
    public boolean isNewAppAd() {
        return false;
    }
}
