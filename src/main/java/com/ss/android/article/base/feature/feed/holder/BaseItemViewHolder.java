/*
 * Binds one feed cell's views for a list adapter. A holder is built with layout sizes and shared
 * helpers, then initView resolves the always-present views, or reuseHolder borrows another
 * holder's view references instead; bindCellRef then attaches a CellRef, re-themes for day or
 * night mode and applies font sizes. Optional sections of the cell live in ViewStubs and are
 * inflated on demand by the inflate methods, which inflate once and keep the found child views in
 * fields; each matching refresh method does nothing until its section exists. Ad info sub-layouts
 * are tracked per container in AdInfoViewHolder objects, so views inflated in one container can be
 * picked up again after their stub is gone. Each bind adds a pre-draw listener that widens the
 * dislike icon's touch area, onMovedToRecycle undoes that per-bind state, and static helpers
 * highlight marked ranges of text, record read status and pool the comment TextViews of the
 * multi-comment video section.
 */
package com.ss.android.article.base.feature.feed.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feed.activity.NewInfoLayout;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.AdButtonLayout;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.DuplicatePressedRelativeLayout;
import com.ss.android.article.base.ui.ForeGroundImageView;
import com.ss.android.article.base.ui.GridImageLayout;
import com.ss.android.article.base.ui.LargeVideoGrayAreaLayout;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.feed.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;

/**
 * Apart from the views initView resolves, the view fields start out null and are filled either by
 * the inflate method for their section or by findViews copying them from another holder. Code that
 * touches a section should call its inflate method first or check the field for null.
 */
public class BaseItemViewHolder extends ImpressionItemHolder implements RecyclableHolder {
    public static final String TAG = "BaseItemViewHolder";
    /**
     * Values for viewHolderContainer. LIST_CONTAINER is the default; any of the three card values
     * makes bindPopicon leave the popicon flag unset, and only LIST_CONTAINER lets
     * shouldShowTopSource return true.
     */
    public static final int CARD_CONTAINER = 1;
    public static final int CARD_CONTAINER_VIDEO = 2;
    public static final int CARD_CONTAINER_UGC = 3;
    public static final int LIST_CONTAINER = 0;

    /**
     * Redirect hook read at the start of most methods through PatchProxy.isSupport; when that
     * reports support for the method, the call is handed to PatchProxy.accessDispatch with the
     * same arguments and the method's own body is skipped, including any value it would have
     * returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every holder and built only once, on the first theme change any holder sees, with
     * the color resolved for the mode in force at that moment; later mode changes do not rebuild
     * it.
     */
    protected static ForegroundColorSpan sVideoCommentNameSpan;

    /**
     * Per-container cache of ad sub-views. The ad inflate methods inflate a ViewStub inside a
     * container only on the first call, and ViewStub.inflate takes the stub out of the hierarchy,
     * so later findViewById calls return null and the views are read back from this cache instead.
     * The holder creates up to three of these, one each for the right-image, large-image and
     * creativity info containers, when those containers are inflated.
     */
    public static class AdInfoViewHolder {
        public ViewGroup app_ad_info_layout;
        public TextView ad_name_tv;
        public TextView ad_detail_info_tv;

        /**
         * Filled by inflateAppAdProgressLayout the first time the progress stub in this container
         * is inflated.
         */
        public ViewGroup ad_download_progress_layout;
        public TextView ad_download_size;
        public TextView ad_download_status;
        public ProgressBar ad_download_progress;

        /**
         * Filled by inflateLbsAdInfoLayout; only the right-image and large-image containers ever
         * get these.
         */
        public ViewGroup lbs_ad_info_layout;
        public TextView lbs_ad_address_info_tv;
        public TextView lbs_ad_origin_price_tv;
        public TextView lbs_ad_sold_number_tv;
        public TextView lbs_ad_current_price_tv;

        /**
         * Filled by inflateAdActionBtn, which finds these views by id in the container rather than
         * through a stub.
         */
        public RelativeLayout ad_action_btn_layout;
        public TextView action_ad_tv;
        public ImageView action_ad_icon;
        public ImageView action_creative_ad_icon;
        public ProgressBar action_ad_progress;
        public View action_ad_divider;

        /**
         * Filled by inflateActionAdInfoLayout when the action description stub in this container
         * is inflated.
         */
        public TextView action_ad_desc_tv;
        public TextView action_ad_action_btn;
    }

    // views
    public DuplicatePressedRelativeLayout root;
    /**
     * Receives the pre-draw listener on every bind and the TouchDelegate that listener builds for
     * the dislike icon; onMovedToRecycle removes the listener and clears the delegate.
     */
    public ViewGroup contents_wrapper;
    /**
     * Its visibility is set on every bind from the cell's hideBottomDivider flag, and its color is
     * reset on each theme change.
     */
    public ImageView divider;
    public TextView title;
    public View delete;

    /**
     * Resolved in initView and given the source icon sizes and title typeface there; it is the
     * first place the pre-draw listener looks for a visible dislike icon.
     */
    public InfoLayout infoViewGroup;
    public ViewStub newInfoViewGroupStub;
    /**
     * When present, re-themed on mode change for new-info-layout cells, and recycled and hidden by
     * onMovedToRecycle.
     */
    public NewInfoLayout newInfoViewGroup;

    /**
     * Set by inflateCreativityRightImageAdLayout; the third and last place the pre-draw listener
     * looks for a visible dislike icon.
     */
    public InfoLayout creativityInfoViewGroup;
    /**
     * Set by inflateRightTitleLayout; checked for a visible dislike icon only when infoViewGroup
     * does not offer one.
     */
    public InfoLayout rightInfoViewGroup;

    /************ 以下为右图布局 *******************/
    public ViewGroup image_right_layout;
    public ViewGroup right_title_wrapper;
    public TextView right_title;
    public TextView right_comment_content;

    public ViewGroup right_pic_wrapper;
    public AsyncImageView right_image;
    public DrawableButton right_video_duration;

    /**
     * Resolved inside the large image layout by inflateLargeImageLayout, not by
     * inflateRightTitleLayout.
     */
    public ViewGroup related_video_container;

    /************ 以下为抽象摘要和评论布局 *******************/
    public ViewGroup abstract_comment_layout;
    /**
     * Its text size follows ABSTRACT_FONT_SIZE in setTextFont and its color is set by
     * refreshAbstractCommentTheme.
     */
    public TextView item_abstract;
    public TextView comment_content;
    public View comment_tip;

    /*****
     * new 以下为大图广告布局 *************
     */
    public ViewGroup large_image_ad_layout;

    /*****
     * new 以下为右侧图片广告布局 *************
     */
    public ViewGroup right_image_ad_layout;
    /**
     * Shared by the plain and creativity right-image ad layouts: whichever of
     * inflateRightImageAdLayout and inflateCreativityRightImageAdLayout ran last set it, and both
     * theme refresh methods for those layouts recolor it.
     */
    public TextView right_image_ad_title;
    public AsyncImageView right_image_ad_image;
    public RelativeLayout right_image_ad_image_layout;
    public TextView right_image_ad_image_tag_icon;
    public ViewGroup right_image_ad_info_layout;

    public ViewGroup large_image_ad_info_layout;

    /**
     * Created together with right_image_ad_info_layout; the ad inflate methods pick it when called
     * with type 1.
     */
    public AdInfoViewHolder right_image_ad_info_viewholder;
    /**
     * Created by inflateLargeImageAdLayout; the ad inflate methods pick it when called with type
     * 2.
     */
    public AdInfoViewHolder large_image_ad_info_viewholder;

    /*****
     * 创意广告 *************
     */
    public ViewGroup right_image_ad_creativity_layout; //右图创意广告
    /**
     * After inflateCreativityMultiImageLayout this is the same view object as image_layout.
     */
    public ViewGroup multi_image_ad_creativity_layout; //多图创意广告
    /**
     * Written by both right-image ad inflate methods, so it refers to the info block of the one
     * inflated last.
     */
    public LinearLayout right_creativity_info_contain;
    private LinearLayout right_image_ad_creativity_sub_info;
    /**
     * Only receives margins in inflateRightImageAdLayout; it is not copied by findViews.
     */
    private InfoLayout right_image_info_layout;

    /**
     * Shared by the multi-image and right-image creativity layouts, since both inflate the same
     * creativity_ad_info_layout stub once; the ad inflate methods pick it for type 3 and type 4
     * alike.
     */
    public AdInfoViewHolder creativity_ad_info_viewholder;

    /************ 以下为多图布局 ( 3张图片 ) *******************/
    public View image_layout;
    public AsyncImageView image0;
    public AsyncImageView image1;
    public AsyncImageView image2;
    /**
     * Holds image0, image1 and image2 in that order; both multi-image inflate methods build it and
     * size every entry to mImageWidth by mImageHeight.
     */
    public AsyncImageView[] image_list;

    // 创意广告信息栏
    public ViewGroup creativity_ad_info_layout;

    /************ 以下为大图布局 *******************/
    public ViewGroup large_image_layout; // 根元素
    /**
     * Must be a NightModeAsyncImageView in the inflated layout, because
     * refreshLargeImageLayoutTheme casts it to that type; large image ads also apply grayFilter to
     * it.
     */
    public AsyncImageView large_image;
    public ImageView large_image_video_play; // 视频播放按钮
    public LargeVideoGrayAreaLayout large_image_video_gray_area; // 视频蒙层按钮
    public AdButtonLayout large_button_ad; // large按钮广告
    public DrawableButton large_video_time; // 视频时间长度

    /************* 以下为视频播放封面布局布局 *******************/
    public ViewGroup mVideoCoverLayout;
    /**
     * Centered with setGravity when inflateVideoCoverLayout first inflates the cover.
     */
    public DrawableButton mCoverDuration;
    public ImageView mCoverPlayIcon;
    public TextView mCoverSource;
    public TextView mCoverTitle;
    public View mCoverTopShadow;
    public View mCoverBottomShadow;
    /**
     * The ad action fields here and below are set by inflateAdActionBtn from the chosen
     * container's cache, so they point at the views of whichever container the last call selected.
     */
    public ImageView action_ad_icon;
    public ImageView action_creative_ad_icon;
    public View action_ad_divider;
    public AdButtonLayout mCoverButtonAd;
    /**
     * Created lazily by inflateMultiCommentsVideoDiggInfoLayout; package-private so other holders
     * in this package can reach it.
     */
    VideoMultiCommentsDiggInfoHolder mVideoMultiCommentsDiggInfoHolder;

    /************* 以下为cell gallery布局布局 *******************/
    public GridImageLayout mGridImageLayout;
    /**
     * Non-null exactly when the grid section has been inflated; refreshGridImageLayoutTheme and
     * inflateGridImageLayout test this field for that.
     */
    public ViewGroup mGridImageViewGroup;
    public TextView mGridImageTitle;

    /****
     * 以下为digg布局，顺滑切换list和原list公用 *************
     **/
    public View digg_info_layout;
    public DiggLayout mDigg; // 顶
    public DiggLayout mBury; // 踩
    public TextView mCoverCommentsCount; // 播放评论数
    public ImageView mCoverCommentsRepost; // 播放转发按钮

    /************ 以下为播放页无顶踩信息布局 *******************/
    public View no_digg_info_layout;
    public TextView video_source_in_no_digg; // 视频来源info
    public TextView video_duration_in_no_digg; // 视频时长info
    public TextView video_comment_in_no_digg; // 视频评论数info
    public ImageButton video_repost_in_no_digg; // 视频转发按钮

    /************ 以下播放页推荐用户布局 *******************/
    public ViewGroup mAuthorVideoInfoLayout;
    public ViewGroup mAuthorAvatarWrapper;
    public ImageView mAuthorVideoHeadImage;
    public TextView mAuthorVideoName;
    public TextView mAuthorVideoWatchCount;// 视频播放次数
    /**
     * mAuthorVideoDigg and mAuthorVideoBury get a right margin of one sixteenth through
     * getRatioOfScreen when the author section is inflated.
     */
    public DiggLayout mAuthorVideoDigg;
    public DiggLayout mAuthorVideoBury;
    public TextView mAuthorVideoComment;
    public View mAuthorVideoDivider;
    public ImageView mAuthorVideoAction;

    /**************以下为顺滑切换的info**************/
    public ViewGroup mSwitchInfoLayout;
    public ViewGroup mSwitchHeadLayout;
    public ImageView mSwitchHead;
    public TextView mSwitchName;

    /**
     * Padded by inflateSwitchInfos so that the row of four controls has the same gap between
     * neighbours.
     */
    public DiggLayout mSwitchDigg;
    public DiggLayout mSwitchBury;
    public DrawableButton mSwitchCommentCount;
    public DrawableButton mSwitchRepost;

    /******************以下为切换时封面信息****************/
    public ViewGroup mSwitchSourceCoverLayout;
    public TextView mSwitchSourceCoverSource;
    public TextView mSwitchSourceCoverCommentCount;
    public TextView mSwitchSourceCoverVideoDuration;


    /******************以下为热点icon****************/
    public LinearLayout mTopSourceLayout;
    public ForeGroundImageView mTopSourceIv;
    public TextView mTopSourceIvTv;
    public TextView mTopSourceText;

    /**
     * Non-null exactly when the entity section is inflated; both entity methods return early on
     * that test.
     */
    public ViewGroup mEntityLayout;
    public TextView mEntityDesc;
    public View mEntityDivider;
    public TextView mEntityLike;
    public ImageView mEntityArrow;


    /**
     * Read only by inflateGridImageLayout, which checks its category name.
     */
    protected final FeedListContext mListCtx;

    // 广告相关的
    public RelativeLayout ad_action_btn_layout;
    /**
     * The app, lbs and action ad fields from here down point at the sub-views of the container
     * chosen by the last ad inflate call; the ad refresh methods theme only that set, and
     * findViews does not copy them.
     */
    public TextView action_ad_tv;
    public TextView action_ad_desc_tv;

    public ProgressBar action_ad_progress;

    public ViewGroup app_ad_info_layout;
    public TextView ad_name_tv;
    public TextView ad_detail_info_tv;

    public ViewGroup ad_download_progress_layout;
    public TextView ad_download_size;
    public TextView ad_download_status;
    public ProgressBar ad_download_progress;


    public ViewGroup lbs_ad_info_layout;
    public TextView lbs_ad_address_info_tv;
    public TextView lbs_ad_origin_price_tv;
    public TextView lbs_ad_sold_number_tv;
    public TextView lbs_ad_current_price_tv;


    /**
     * Set by bindCellRef; onBindCellRef, setTextFont, the bind helpers and the theme check read it
     * without a null check, so they need a prior bind.
     */
    public CellRef mCellRef;
    /**
     * Stays -1 until the first bindCellRef stores the adapter position.
     */
    public int mPosition = -1;
    /**
     * The mode the views were last themed for. checkAndTryRefreshTheme compares it with AppData to
     * decide whether to recolor, each inflate method consults it to decide whether a fresh section
     * needs a night refresh, and reuseHolder copies it along with the views so the comparison
     * still describes them.
     */
    public boolean mIsNightMode = false;
    protected SpipeData mSpipe;
    protected AppData mAppData;
    protected final Resources mRes;

    /**
     * Selects which optional parts show: showPopicon is true for 1 or 3, while showAbstract,
     * showComment and showAltMark are true only for 1.
     */
    protected int mListType;
    protected Context mContext;
    protected final ItemActionHelper mActionHelper;
    protected final NetworkStatusMonitor mNetworkMonitor;
    protected DateTimeFormat mTimeFormat;
    /**
     * mImageWidth and mImageHeight size each multi-image thumbnail and the grid's small images.
     */
    protected final int mImageWidth;
    protected final int mImageHeight;
    protected final int mLargeWidth;
    protected final int mMaxLargeHeight;
    /**
     * Read once from dimension resources in the constructor and handed to every InfoLayout this
     * holder sets up.
     */
    protected final int sourceIconHeight;
    protected final int sourceIconMaxWidth;

    /**
     * One of the container constants above; it can be changed after construction through
     * setViewHolderContainer.
     */
    protected int viewHolderContainer = LIST_CONTAINER;
    // 因为回收池的原因，所以在出现了不定状态时的提示
    protected boolean mStatusDirty;

    /**
     * Set together with mTotalInCard through setPositionInCard.
     */
    protected int mPositionInCard;
    protected int mTotalInCard;

    /**
     * Non-null only when the Context given to the constructor itself implements
     * IVideoControllerContext.
     */
    protected IVideoControllerContext mFeedVideoContext;

    /**
     * Builds a holder for a plain list by passing LIST_CONTAINER to the full constructor.
     */
    public BaseItemViewHolder(Context context,
                              NetworkStatusMonitor networkMonitor,
                              FeedListContext listCtx,
                              ItemActionHelper actionHelper,
                              int listType,
                              DateTimeFormat dateTimeFormat, int imageWidth, int imageHeight,
                              int largeWidth, int maxLargeHeight) {
        this(context, networkMonitor, listCtx, actionHelper, listType, dateTimeFormat, imageWidth, imageHeight, largeWidth, maxLargeHeight,
                LIST_CONTAINER);
    }

    /**
     * Stores the helpers and sizes, reads the SpipeData and AppData singletons once and resolves
     * dimension resources; no views are touched, so initView or reuseHolder must run before any
     * bind.
     */
    public BaseItemViewHolder(Context context, NetworkStatusMonitor networkMonitor,
                              FeedListContext listCtx, ItemActionHelper actionHelper, int listType,
                              DateTimeFormat dateTimeFormat, int imageWidth, int imageHeight,
                              int largeWidth, int maxLargeHeight, int viewHolderContainer) {
        mContext = context;
        mListCtx = listCtx;
        mListType = listType;
        mNetworkMonitor = networkMonitor;
        mSpipe = SpipeData.instance();
        mAppData = AppData.inst();
        mRes = mContext.getResources();
        mActionHelper = actionHelper;
        mTimeFormat = dateTimeFormat;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mLargeWidth = largeWidth;
        // The source icon dimensions are resolved here once instead of on every inflate of an info
        // layout.
        sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);
        mMaxLargeHeight = maxLargeHeight;
        this.viewHolderContainer = viewHolderContainer;
        // The context is checked by type; when it does not implement IVideoControllerContext the
        // field stays null.
        if (mContext instanceof IVideoControllerContext) {
            mFeedVideoContext = (IVideoControllerContext) mContext;
        }
    }

    /**
     * A new value takes effect the next time bindPopicon or shouldShowTopSource is called.
     */
    public void setViewHolderContainer(int viewHolderContainer) {
        this.viewHolderContainer = viewHolderContainer;
    }

    public void setPositionInCard(int positionInCard, int totalInCard) {
        mPositionInCard = positionInCard;
        mTotalInCard = totalInCard;
    }

    /**
     * Resolves the views every cell has from the inflated item view and must run before
     * bindCellRef, which uses contents_wrapper, divider and title without checks. Optional
     * sections are left for the inflate methods.
     */
    public void initView(View convertView) {
        if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 38434, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 38434, new Class[]{View.class}, Void.TYPE);
            return;
        }
        root = (DuplicatePressedRelativeLayout) convertView.findViewById(R.id.root);
        contents_wrapper = (ViewGroup) convertView.findViewById(R.id.contents_wrapper);
        divider = (ImageView) convertView.findViewById(R.id.divider);
        title = (TextView) convertView.findViewById(R.id.title);
        FeedCellStyleConfig.updateFontColor(title, null);
        // The title's typeface is captured here and later given to each InfoLayout, so info text
        // uses the same typeface as the title.
        mPhoneTypeFace = title.getTypeface();

        delete = convertView.findViewById(R.id.delete);
        infoViewGroup = (InfoLayout) convertView.findViewById(R.id.info_layout_group);

        // With compact cell spacing enabled, the title top margin and info top and bottom margins
        // are set in dp: 10, 5 and 6 for the maximum setting, otherwise 12, 6 and 7; at density 2
        // the first case gives 20, 10 and 12 pixels.
        if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
            if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 10), -3, -3);
                UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 5), -3, (int) UIUtils.dip2Px(mContext, 6));
            } else {
                UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 12), -3, -3);
                UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 6), -3, (int) UIUtils.dip2Px(mContext, 7));
            }
        }

        infoViewGroup.setSourceIconHeight(sourceIconHeight);
        infoViewGroup.setSourceIconMaxWidth(sourceIconMaxWidth);
        infoViewGroup.setCommonTxtPaintTypeFace(mPhoneTypeFace);
        // Clears any long-click listener left on the root.
        root.setOnLongClickListener(null);
    }

    /**
     * Makes this holder drive the views already found by another holder. The night flag is copied
     * first so checkAndTryRefreshTheme compares against the mode those views were last drawn in,
     * not this holder's default of false.
     */
    public void reuseHolder(BaseItemViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 38435, new Class[]{BaseItemViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 38435, new Class[]{BaseItemViewHolder.class}, Void.TYPE);
            return;
        }
        mIsNightMode = holder.mIsNightMode;
        findViews(holder);
    }

    /**
     * Copies view references only; both holders then share the same view objects and
     * AdInfoViewHolder caches. Ad sub-view fields are left alone here and are recovered from the
     * copied caches when an ad inflate method runs.
     */
    public void findViews(BaseItemViewHolder holder) {
        root = holder.root;
        contents_wrapper = holder.contents_wrapper;
        delete = holder.delete;
        divider = holder.divider;
        title = holder.title;
        infoViewGroup = holder.infoViewGroup;
        rightInfoViewGroup = holder.rightInfoViewGroup;
        creativityInfoViewGroup = holder.creativityInfoViewGroup;
        newInfoViewGroupStub = holder.newInfoViewGroupStub;
        newInfoViewGroup = holder.newInfoViewGroup;
        image_right_layout = holder.image_right_layout;
        right_title = holder.right_title;
        right_comment_content = holder.right_comment_content;
        right_image = holder.right_image;
        right_video_duration = holder.right_video_duration;
        related_video_container = holder.related_video_container;
        right_title_wrapper = holder.right_title_wrapper;
        right_pic_wrapper = holder.right_pic_wrapper;
        abstract_comment_layout = holder.abstract_comment_layout;
        item_abstract = holder.item_abstract;
        comment_content = holder.comment_content;
        comment_tip = holder.comment_tip;
        large_image_layout = holder.large_image_layout;
        large_image = holder.large_image;
        large_image_video_play = holder.large_image_video_play;
        large_image_video_gray_area = holder.large_image_video_gray_area;
        large_video_time = holder.large_video_time;
        large_button_ad = holder.large_button_ad;

        image_layout = holder.image_layout;
        image0 = holder.image0;
        image1 = holder.image1;
        image2 = holder.image2;
        image_list = holder.image_list;

        large_image_ad_layout = holder.large_image_ad_layout;
        right_image_ad_layout = holder.right_image_ad_layout;
        right_image_ad_title = holder.right_image_ad_title;
        right_image_ad_image = holder.right_image_ad_image;
        right_image_ad_image_layout = holder.right_image_ad_image_layout;
        right_image_ad_image_tag_icon = holder.right_image_ad_image_tag_icon;
        right_image_ad_info_layout = holder.right_image_ad_info_layout;
        large_image_ad_info_layout = holder.large_image_ad_info_layout;
        right_image_ad_creativity_layout = holder.right_image_ad_creativity_layout;
        multi_image_ad_creativity_layout = holder.multi_image_ad_creativity_layout;
        right_image_ad_info_viewholder = holder.right_image_ad_info_viewholder;
        large_image_ad_info_viewholder = holder.large_image_ad_info_viewholder;
        creativity_ad_info_viewholder = holder.creativity_ad_info_viewholder;
        creativity_ad_info_layout = holder.creativity_ad_info_layout;

        action_ad_divider = holder.action_ad_divider;
        action_ad_icon = holder.action_ad_icon;
        action_creative_ad_icon = holder.action_creative_ad_icon;

        mVideoCoverLayout = holder.mVideoCoverLayout;
        mCoverDuration = holder.mCoverDuration;
        mCoverPlayIcon = holder.mCoverPlayIcon;
        mCoverSource = holder.mCoverSource;
        mCoverTitle = holder.mCoverTitle;
        mCoverTopShadow = holder.mCoverTopShadow;
        mCoverBottomShadow = holder.mCoverBottomShadow;
        mCoverButtonAd = holder.mCoverButtonAd;


        mVideoMultiCommentsDiggInfoHolder = holder.mVideoMultiCommentsDiggInfoHolder;
        mGridImageLayout = holder.mGridImageLayout;
        mGridImageViewGroup = holder.mGridImageViewGroup;
        mGridImageTitle = holder.mGridImageTitle;
        mDigg = holder.mDigg;
        mBury = holder.mBury;
        mCoverCommentsCount = holder.mCoverCommentsCount;
        mCoverCommentsRepost = holder.mCoverCommentsRepost;

        video_source_in_no_digg = holder.video_source_in_no_digg;
        video_duration_in_no_digg = holder.video_duration_in_no_digg;
        video_comment_in_no_digg = holder.video_comment_in_no_digg;
        video_repost_in_no_digg = holder.video_repost_in_no_digg;

        digg_info_layout = holder.digg_info_layout;
        no_digg_info_layout = holder.no_digg_info_layout;

        mAuthorVideoInfoLayout = holder.mAuthorVideoInfoLayout;
        mAuthorAvatarWrapper = holder.mAuthorAvatarWrapper;
        mAuthorVideoHeadImage = holder.mAuthorVideoHeadImage;
        mAuthorVideoName = holder.mAuthorVideoName;
        mAuthorVideoDigg = holder.mAuthorVideoDigg;
        mAuthorVideoBury = holder.mAuthorVideoBury;
        mAuthorVideoWatchCount = holder.mAuthorVideoWatchCount;
        mAuthorVideoComment = holder.mAuthorVideoComment;
        mAuthorVideoDivider = holder.mAuthorVideoDivider;
        mAuthorVideoAction = holder.mAuthorVideoAction;

        mSwitchInfoLayout = holder.mSwitchInfoLayout;
        mSwitchHeadLayout = holder.mSwitchHeadLayout;
        mSwitchHead = holder.mSwitchHead;
        mSwitchName = holder.mSwitchName;
        mSwitchDigg = holder.mSwitchDigg;
        mSwitchBury = holder.mSwitchBury;
        mSwitchCommentCount = holder.mSwitchCommentCount;
        mSwitchRepost = holder.mSwitchRepost;

        mSwitchSourceCoverLayout = holder.mSwitchSourceCoverLayout;
        mSwitchSourceCoverSource = holder.mSwitchSourceCoverSource;
        mSwitchSourceCoverCommentCount = holder.mSwitchSourceCoverCommentCount;
        mSwitchSourceCoverVideoDuration = holder.mSwitchSourceCoverVideoDuration;

        mTopSourceLayout = holder.mTopSourceLayout;
        mTopSourceIv = holder.mTopSourceIv;
        mTopSourceIvTv = holder.mTopSourceIvTv;
        mTopSourceText = holder.mTopSourceText;

        mEntityLayout = holder.mEntityLayout;
        mEntityDesc = holder.mEntityDesc;
        mEntityDivider = holder.mEntityDivider;
        mEntityLike = holder.mEntityLike;
        mEntityArrow = holder.mEntityArrow;
    }

    /**
     * Called by bindCellRef after the theme check; it sets divider visibility and then brings
     * mIsNightMode and grayFilter in line with AppData.
     */
    public void onBindCellRef() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38436, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38436, new Class[0], Void.TYPE);
            return;
        }
        if (mCellRef.isNewInfoLayout()) {
            // New-info-layout cells hide the divider with INVISIBLE, which keeps its space in the
            // layout, while other cells use GONE, which removes it.
            divider.setVisibility(mCellRef.hideBottomDivider ? View.INVISIBLE : View.VISIBLE);
        } else {
            divider.setVisibility(mCellRef.hideBottomDivider ? View.GONE : View.VISIBLE);
        }

        mIsNightMode = mAppData.isNightModeToggled();
        // A null filter is stored in day mode so that setColorFilter calls using it clear any
        // earlier night filter.
        grayFilter = mIsNightMode ? TTUtils.getNightColorFilter() : null;
    }

    /**
     * Entry point for binding: a null cellRef returns before any state changes. The order of steps
     * below matters, as noted on each.
     */
    public void bindCellRef(CellRef cellRef, int position) {
        if (PatchProxy.isSupport(new Object[]{cellRef, new Integer(position)}, this, changeQuickRedirect, false, 38437, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellRef, new Integer(position)}, this, changeQuickRedirect, false, 38437, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (cellRef == null) {
            return;
        }
        // A set flag means the previous bind was never followed by onMovedToRecycle; the error is
        // logged and onMovedToRecycle runs here so the old pre-draw listener and touch delegate
        // are dropped before new ones are added.
        if (mStatusDirty) {
            Logger.alertErrorInfo("status dirty ! This should not occur !");
            onMovedToRecycle();
        }
        // Set before anything else so that a later bind without recycling is detected;
        // onMovedToRecycle clears it.
        mStatusDirty = true;
        mCellRef = cellRef;
        mPosition = position;

        // The theme check must run before onBindCellRef, which also writes mIsNightMode from
        // AppData; in the reverse order the comparison would always find equal values and the
        // views would never be recolored.
        checkAndTryRefreshTheme();
        onBindCellRef();
        setTextFont();

        // The listener runs once before the next draw and removes itself, so each bind gets
        // exactly one touch-area calculation after layout.
        contents_wrapper.getViewTreeObserver().addOnPreDrawListener(mPrewDrawListener);
    }

    /**
     * Recolors every inflated section when the app mode differs from the mode recorded in
     * mIsNightMode; when they match it returns at once. Each section refresh checks for its own
     * layout, so sections that were never inflated are skipped.
     */
    private void checkAndTryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38438, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38438, new Class[0], Void.TYPE);
            return;
        }
        // Nothing changed since the views were last themed, so the whole recolor pass is skipped.
        if (mIsNightMode == mAppData.isNightModeToggled()) {
            return;
        }

        mIsNightMode = mAppData.isNightModeToggled();

        // The shared span is built only if no holder has built it yet.
        if (sVideoCommentNameSpan == null) {
            sVideoCommentNameSpan = new ForegroundColorSpan(
                    ThemeR.getColor(mContext, R.color.ssxinzi5, mIsNightMode));
        }

        // 如果已经初始化就刷新各个view的主题
        grayFilter = mIsNightMode ? TTUtils.getNightColorFilter() : null;
        FeedCellStyleConfig.updateFontColor(title, mRes.getColorStateList(ThemeR.getId(R.color.item_text, mIsNightMode)));
        ThemeCompat.setCommonClickableBackground(root, mIsNightMode);
        divider.setBackgroundColor(ThemeR.getColor(mContext, R.color.divider, mIsNightMode));

        // New-info-layout cells refresh newInfoViewGroup only if it exists; other cells always
        // refresh infoViewGroup, which initView set.
        if (mCellRef.isNewInfoLayout()) {
            if (newInfoViewGroup != null) {
                newInfoViewGroup.checkAndRefreshTheme();
            }
        } else {
            infoViewGroup.checkAndRefreshTheme();
        }

        // Every section refresh is called; sections not yet inflated return without work, and
        // sections inflated later are themed by their own inflate method instead.
        refreshAbstractCommentTheme();
        refreshRightTitleLayoutTheme();
        refreshDiggInfoLayoutTheme();
        refreshNoDiggInfoLayoutTheme();
        refreshMultiImageLayoutTheme();
        refreshLargeImageLayoutTheme();
        refreshVideoCoverLayoutTheme();
        refreshLargeImageAdLayoutTheme();
        refreshRightImageAdLayoutTheme();
        refreshRightImageCreativityAdLayoutTheme();
        refreshCreativityMultiImageLayoutTheme(); //多图创意广告
        refreshMultiCommentsVideoDiggInfoTheme();
        refreshAuthorVideoInfoLayoutTheme();
        refreshGridImageLayoutTheme();
        refreshEntityLayoutTheme();
        refreshSwitchInfoTheme();
        refreshSwitchCoverSourceLayoutTheme();
        refreshTopSourceLayoutTheme();
    }


    /**
     * Recolors the large image section: the image, play icon, gray area, duration badge and ad
     * button. It casts large_image to NightModeAsyncImageView, so the layout must provide that
     * type.
     */
    private void refreshLargeImageLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38439, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38439, new Class[0], Void.TYPE);
            return;
        }
        if (large_image_layout != null) {
            ((NightModeAsyncImageView) large_image).onNightModeChanged(mIsNightMode);
            large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
            large_image_video_gray_area.setBackgroundResource(ThemeR.getId(R.color.ssxinmian3, mIsNightMode));
            UIUtils.setViewBackgroundWithPadding(large_video_time, ThemeR.getId(R.drawable.video_time_length_bg, mIsNightMode));
            large_video_time.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi12, mIsNightMode), false);
            large_video_time.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.palyicon_video_textpage, mIsNightMode), false);
            large_video_time.setBackgroundResource(ThemeR.getId(R.drawable.video_time_length_bg, mIsNightMode));
            large_button_ad.refreshButtonTheme(mIsNightMode);
            large_image_video_gray_area.refreshButtonTheme(mIsNightMode);
        }
    }

    /**
     * Applies grayFilter to the large image, resets the ad info background and then themes
     * whichever ad info views are currently selected.
     */
    public final void refreshLargeImageAdLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38440, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38440, new Class[0], Void.TYPE);
            return;
        }
        if (large_image_ad_layout != null) {
            if (large_image != null) {
                large_image.setColorFilter(grayFilter);
            }
            UIUtils.setViewBackgroundWithPadding(large_image_ad_layout, ThemeR.getId(R.drawable.large_image_ad_info_layout_bg, mIsNightMode));
            refreshAdInfoLayoutTheme();
        }
    }

    /**
     * Same steps as refreshRightImageAdLayoutTheme, but gated on the creativity layout; both write
     * the shared right_image_ad_image and right_image_ad_title fields.
     */
    public final void refreshRightImageCreativityAdLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38441, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38441, new Class[0], Void.TYPE);
            return;
        }
        if (right_image_ad_creativity_layout != null) {
            right_image_ad_image.setColorFilter(grayFilter);
            FeedCellStyleConfig.updateFontColor(right_image_ad_title, mRes.getColorStateList(ThemeR.getId(R.color.item_text, mIsNightMode)));
            refreshAdInfoLayoutTheme();
        }
    }

    /**
     * Gated on the plain right-image ad layout; it filters the ad image, recolors the title and
     * themes the selected ad info views.
     */
    public void refreshRightImageAdLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38442, new Class[0], Void.TYPE);
            return;
        }
        if (right_image_ad_layout != null) {
            right_image_ad_image.setColorFilter(grayFilter);
            FeedCellStyleConfig.updateFontColor(right_image_ad_title, mRes.getColorStateList(ThemeR.getId(R.color.item_text, mIsNightMode)));
            refreshAdInfoLayoutTheme();
        }
    }

    /**
     * Themes the four groups of ad info views in turn; each group method returns without work when
     * its views are absent. Progress is passed as true so an inflated download progress layout is
     * recolored too.
     */
    public void refreshAdInfoLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38443, new Class[0], Void.TYPE);
            return;
        }
        refreshActionAdInfoLayoutTheme();
        refreshAppAdInfoLayoutTheme(true);
        refreshLbsAdInfoLayoutTheme();
        refreshAdActionBtnTheme();
    }

    /**
     * Forwards the mode to each of the three thumbnails, which must be NightModeAsyncImageView
     * instances.
     */
    private void refreshMultiImageLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38444, new Class[0], Void.TYPE);
            return;
        }
        if (image_layout != null) {
            ((NightModeAsyncImageView) image0).onNightModeChanged(mIsNightMode);
            ((NightModeAsyncImageView) image1).onNightModeChanged(mIsNightMode);
            ((NightModeAsyncImageView) image2).onNightModeChanged(mIsNightMode);
        }
    }

    /**
     * Also gated on image_layout, which inflateCreativityMultiImageLayout fills with the
     * creativity layout; it recolors the three thumbnails and then the ad info views.
     */
    private void refreshCreativityMultiImageLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38445, new Class[0], Void.TYPE);
            return;
        }
        if (image_layout != null) {
            ((NightModeAsyncImageView) image0).onNightModeChanged(mIsNightMode);
            ((NightModeAsyncImageView) image1).onNightModeChanged(mIsNightMode);
            ((NightModeAsyncImageView) image2).onNightModeChanged(mIsNightMode);
            refreshAdInfoLayoutTheme();
        }
    }

    /**
     * Recolors the digg bar: background, digg and bury controls, the comment count icon and text,
     * and the repost icon.
     */
    private void refreshDiggInfoLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38446, new Class[0], Void.TYPE);
            return;
        }
        if (digg_info_layout != null) {
            digg_info_layout.setBackgroundColor(ThemeR.getColor(mContext, R.color.ssxinmian4, mIsNightMode));
            mDigg.tryRefreshTheme(mIsNightMode);
            mBury.tryRefreshTheme(mIsNightMode);
            int resId = ThemeR.getId(R.drawable.video_cover_comm_count, mIsNightMode);
            mCoverCommentsCount.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            resId = ThemeR.getId(R.color.video_comments_info, mIsNightMode);
            mCoverCommentsCount.setTextColor(mContext.getResources().getColorStateList(resId));
            resId = ThemeR.getId(R.drawable.video_cover_comm_repost, mIsNightMode);
            mCoverCommentsRepost.setImageResource(resId);
        }
    }


    /**
     * Delegates to the section holder, passing the context and current mode.
     */
    public final void refreshMultiCommentsVideoDiggInfoTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38447, new Class[0], Void.TYPE);
            return;
        }
        if (mVideoMultiCommentsDiggInfoHolder != null) {
            mVideoMultiCommentsDiggInfoHolder.refreshTheme(mContext, mIsNightMode);
        }
    }

    /**
     * Recolors the bar shown when there is no digg row; source, duration and comment count share
     * the video_comments_info color list.
     */
    private void refreshNoDiggInfoLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38448, new Class[0], Void.TYPE);
            return;
        }
        if (no_digg_info_layout != null) {
            Resources res = mContext.getResources();
            no_digg_info_layout.setBackgroundColor(ThemeR.getColor(mContext, R.color.ssxinmian4, mIsNightMode));
            int resId = ThemeR.getId(R.drawable.video_cover_comm_count, mIsNightMode);
            video_comment_in_no_digg.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            resId = ThemeR.getId(R.drawable.video_cover_comm_repost, mIsNightMode);
            video_repost_in_no_digg.setImageResource(resId);

            resId = ThemeR.getId(R.color.video_comments_info, mIsNightMode);
            video_source_in_no_digg.setTextColor(res.getColorStateList(resId));
            video_duration_in_no_digg.setTextColor(res.getColorStateList(resId));
            video_comment_in_no_digg.setTextColor(res.getColorStateList(resId));
        }
    }

    /**
     * Recolors the right-image layout: title, duration badge, thumbnail and its InfoLayout.
     */
    private void refreshRightTitleLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38449, new Class[0], Void.TYPE);
            return;
        }
        if (image_right_layout != null) {
            FeedCellStyleConfig.updateFontColor(right_title, mRes.getColorStateList(ThemeR.getId(R.color.item_text, mIsNightMode)));
            UIUtils.setViewBackgroundWithPadding(right_video_duration, ThemeR.getId(R.drawable.video_time_length_bg, mIsNightMode));
            right_video_duration.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi12, mIsNightMode), false);
            right_video_duration.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.palyicon_video_textpage, mIsNightMode), false);
            right_video_duration.setBackgroundResource(ThemeR.getId(R.drawable.video_time_length_bg, mIsNightMode));
            ((NightModeAsyncImageView) right_image).onNightModeChanged(mIsNightMode);
            rightInfoViewGroup.checkAndRefreshTheme();
        }
    }

    /**
     * item_abstract is themed through ThemeR; comment_content reads zzcomment_text directly, so it
     * gets the same resource id in both modes.
     */
    private void refreshAbstractCommentTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38450, new Class[0], Void.TYPE);
            return;
        }
        if (abstract_comment_layout != null) {
            item_abstract.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi3, mIsNightMode));
            comment_content.setTextColor(mRes.getColor(R.color.zzcomment_text));
        }
    }

    /**
     * Applies the user's font size preference to the title texts and, when inflated, the abstract
     * and comment text.
     */
    public void setTextFont() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38451, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38451, new Class[0], Void.TYPE);
            return;
        }
        int font = mAppData.getFontSizePref();
        // Preferences outside 0 to 3 fall back to index 0; for example a stored 5 or -1 uses the
        // first entry of every size table, while 2 uses the third.
        if (font < 0 || font > 3) {
            font = 0;
        }
        int title_size = Constants.TITLE_FONT_SIZE[font];
        // New-info-layout cells take their title size from NEW_TITLE_FONT_SIZE at the same index.
        if (mCellRef.isNewInfoLayout()) {
            title_size = Constants.NEW_TITLE_FONT_SIZE[font];
        }
        //先处理左图和无图的标题
        FeedCellStyleConfig.updateFontSize(title, title_size);
        //再处理右图的标题
        FeedCellStyleConfig.updateFontSize(right_title, title_size);
        // The right title, right-image ad title and grid title are passed even when their sections
        // have not been inflated.
        FeedCellStyleConfig.updateFontSize(right_image_ad_title, title_size);
        FeedCellStyleConfig.updateFontSize(mGridImageTitle, title_size);

        // setTextSize takes scaled pixels, so these sizes follow the system text scale as well.
        if (item_abstract != null)
            item_abstract.setTextSize(Constants.ABSTRACT_FONT_SIZE[font]);
        if (comment_content != null)
            comment_content.setTextSize(Constants.FEED_ZZ_COMMENT_FONT_SIZE[font]);
    }


    /**
     * A cell with a source icon shows the icon and no label; only when sourceIcon is null does
     * bindLabel run.
     */
    public void bindLabelOrSourceIcon(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38452, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38452, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
            return;
        }
        if (mCellRef.sourceIcon != null) {
            // The 0x10 bit is ORed in so flags set by earlier bind helpers on the same model are
            // kept.
            model.displayFlag = model.displayFlag | 0x10;
            model.sourceIcon = mCellRef.sourceIcon;
        } else {
            bindLabel(model);
        }
    }

    /**
     * Picks at most one label for the info model and sets the 0x20 bit with its text and style;
     * new-video-style cells never get one.
     */
    public void bindLabel(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38453, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38453, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
            return;
        }
        if (mCellRef.isNewVideoStyle()) {
            return;
        }
        String labelStr = null;
        int labelStyle = 0;
        // Priority is stick label, then ad label, then plain label. For example stickStyle 2 with
        // an empty stickLabel and a non-empty adLabel shows the ad label, and stickStyle 0 ignores
        // stickLabel entirely.
        if (mCellRef.stickStyle > 0 && !StringUtils.isEmpty(mCellRef.stickLabel)) {
            labelStr = mCellRef.stickLabel;
        } else if (!StringUtils.isEmpty(mCellRef.adLabel)) {
            labelStr = mCellRef.adLabel;
        } else if (!StringUtils.isEmpty(mCellRef.label)) {
            labelStr = mCellRef.label;
        }
        // When all three candidates are empty the model is left unchanged.
        if (StringUtils.isEmpty(labelStr)) {
            return;
        }

        // The style always comes from labelStyle, whichever of the three texts was chosen.
        labelStyle = mCellRef.labelStyle;
        model.displayFlag = model.displayFlag | 0x20;
        model.labelStr = labelStr;
        model.labelStyle = labelStyle;
    }

    /**
     * Sets the popicon bit only for list containers, and there only when showPopicon allows it for
     * the current list type.
     */
    public void bindPopicon(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38454, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38454, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
            return;
        }
        if (viewHolderContainer == CARD_CONTAINER || viewHolderContainer == CARD_CONTAINER_VIDEO || viewHolderContainer == CARD_CONTAINER_UGC) {
            return;
        }
        if (showPopicon()) {
            model.displayFlag = model.displayFlag | 0x40;
        }
    }

    /**
     * Adds the formatted time when the cell asks for it; otherwise the model is left without the
     * 0x08 bit.
     */
    public void bindTime(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38455, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38455, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
            return;
        }
        if (mCellRef.showTime()) {
            model.displayFlag = model.displayFlag | 8;
            // The 1000L factor makes the product long; a value of 1,500,000,000 times 1000 is
            // 1,500,000,000,000, far past the int range, so int arithmetic would wrap.
            model.time = mTimeFormat.format(mCellRef.behotTime * 1000L);
        }
    }

    /**
     * True for list types 1 and 3 only.
     */
    public boolean showPopicon() {
        return (mListType == 1) || (mListType == 3);
    }

    /**
     * showAbstract, showComment and showAltMark all share the single test for list type 1.
     */
    public boolean showAbstract() {
        return mListType == 1;
    }

    public boolean showComment() {
        return mListType == 1;
    }

    public boolean showAltMark() {
        return mListType == 1;
    }

    /**
     * Undoes the per-bind state so the holder can be bound again: clears the dirty flag, drops the
     * pre-draw listener and touch delegate, and resets optional parts that keep their own state.
     */
    @Override
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38456, new Class[0], Void.TYPE);
            return;
        }
        // Cleared first so that the next bindCellRef does not log an error.
        mStatusDirty = false;
        // Removing the listener covers a bind whose listener never ran because the view was
        // recycled before its next draw.
        contents_wrapper.getViewTreeObserver().removeOnPreDrawListener(mPrewDrawListener);
        // Clearing the delegate keeps a touch area computed for the old cell from catching touches
        // on the next one.
        contents_wrapper.setTouchDelegate(null);
        // The new info group is recycled and hidden so a cell that does not use it does not show
        // stale content.
        if (newInfoViewGroup != null) {
            newInfoViewGroup.onMovedToRecycle();
            newInfoViewGroup.setVisibility(View.GONE);
        }

        // The large video gray area is hidden because its layout would otherwise carry over to the
        // next bound cell.
        if (null != large_image_video_gray_area) {
            large_image_video_gray_area.hideLayout();
        }
    }

    /**
     * Inflates the no-digg info bar from its stub under root on the first call and keeps its four
     * child views; later calls do nothing.
     */
    public void inflateNoDiggInfoLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38457, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38457, new Class[0], Void.TYPE);
            return;
        }
        if (no_digg_info_layout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.no_digg_info_layout_stub);
            no_digg_info_layout = stub.inflate();
            video_source_in_no_digg = (TextView) no_digg_info_layout.findViewById(R.id.video_source_in_no_digg);
            video_duration_in_no_digg = (TextView) no_digg_info_layout.findViewById(R.id.video_duration_in_no_digg);
            video_repost_in_no_digg = (ImageButton) no_digg_info_layout.findViewById(R.id.video_repost_in_no_digg);
            video_comment_in_no_digg = (TextView) no_digg_info_layout.findViewById(R.id.video_comment_in_no_digg);

            // The fresh layout is recolored only in night mode; in day mode it keeps the colors
            // its layout sets.
            if (mIsNightMode) {
                refreshNoDiggInfoLayoutTheme();
            }
        }
    }

    /**
     * Inflates the video cover from a stub that lives inside large_image_layout, so
     * inflateLargeImageLayout must have run first or the lookup starts from a null field.
     */
    public void inflateVideoCoverLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38458, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38458, new Class[0], Void.TYPE);
            return;
        }
        if (mVideoCoverLayout == null) {
            // The stub is searched under the large image layout, not under root.
            ViewStub stub = (ViewStub) large_image_layout.findViewById(R.id.video_cover_layout_stub);
            mVideoCoverLayout = (ViewGroup) stub.inflate();
            mCoverDuration = (DrawableButton) mVideoCoverLayout.findViewById(R.id.cover_duration);
            mCoverDuration.setGravity(Gravity.CENTER, false);
            mCoverPlayIcon = (ImageView) mVideoCoverLayout.findViewById(R.id.cover_play_icon);
            mCoverSource = (TextView) mVideoCoverLayout.findViewById(R.id.cover_source);
            mCoverTitle = (TextView) mVideoCoverLayout.findViewById(R.id.cover_title);
            mCoverTopShadow = mVideoCoverLayout.findViewById(R.id.cover_top_shaow);
            mCoverBottomShadow = mVideoCoverLayout.findViewById(R.id.cover_bottom_shaow);
            mCoverButtonAd = (AdButtonLayout) mVideoCoverLayout.findViewById(R.id.cover_button_ad);

            if (mIsNightMode) {
                refreshVideoCoverLayoutTheme();
            }
        }
    }

    /**
     * Inflates the author video info bar once, resolves its views and sizes the comment count and
     * the spacing between controls from the screen.
     */
    public void inflateAuthorVideoInfoLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38459, new Class[0], Void.TYPE);
            return;
        }
        if (mAuthorVideoInfoLayout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.digg_author_video_layout_stub);
            mAuthorVideoInfoLayout = (ViewGroup) stub.inflate();
            mAuthorVideoHeadImage = (ImageView) mAuthorVideoInfoLayout.findViewById(R.id.author_avatar);
            mAuthorVideoName = (TextView) mAuthorVideoInfoLayout.findViewById(R.id.author_name);

            mAuthorVideoDigg = (DiggLayout) mAuthorVideoInfoLayout.findViewById(R.id.author_video_digg_layout);
            mAuthorAvatarWrapper = (ViewGroup) mAuthorVideoInfoLayout.findViewById(R.id.author_avatar_wrapper);
            mAuthorVideoBury = (DiggLayout) mAuthorVideoInfoLayout.findViewById(R.id.author_video_bury_layout);
            mAuthorVideoComment = (TextView) mAuthorVideoInfoLayout.findViewById(R.id.author_video_comment_count);
            mAuthorVideoDivider = mAuthorVideoInfoLayout.findViewById(R.id.divider);
            mAuthorVideoAction = (ImageView) mAuthorVideoInfoLayout.findViewById(R.id.author_video_action);
            mAuthorVideoWatchCount = (TextView) mAuthorVideoInfoLayout.findViewById(R.id.author_video_watch_count);

            // The comment count width uses 0.1875 of the screen and the digg and bury right
            // margins 0.0625, so the comment column is three times as wide as each margin.
            UIUtils.updateLayout(mAuthorVideoComment, UIUtils.getRatioOfScreen(mContext, 0.1875f), -3);
            int margin = UIUtils.getRatioOfScreen(mContext, 0.0625f);
            UIUtils.updateLayoutMargin(mAuthorVideoDigg, -3, -3, margin, -3);
            UIUtils.updateLayoutMargin(mAuthorVideoBury, -3, -3, margin, -3);
            if (mIsNightMode) {
                refreshAuthorVideoInfoLayoutTheme();
            }
        }
    }

    /**
     * Recolors the author bar: avatar filter, digg and bury, comment count text and icon, divider
     * and watch count.
     */
    public void refreshAuthorVideoInfoLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38460, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38460, new Class[0], Void.TYPE);
            return;
        }
        if (mAuthorVideoInfoLayout != null) {
            mAuthorVideoHeadImage.setColorFilter(grayFilter);

            mAuthorVideoDigg.tryRefreshTheme(mIsNightMode);
            mAuthorVideoBury.tryRefreshTheme(mIsNightMode);
            mAuthorVideoComment.setTextColor(ThemeR.getColorStateList(mContext, R.color.video_comments_info, mIsNightMode));
            int icon = ThemeR.getId(R.drawable.video_cover_comm_count, mIsNightMode);
            mAuthorVideoComment.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            mAuthorVideoDivider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
            mAuthorVideoWatchCount.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi3_selector, mIsNightMode));
        }
    }

    /**
     * Recolors the cover title, source, duration badge, play icon, both shadows, background and
     * the cover ad button.
     */
    private void refreshVideoCoverLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38461, new Class[0], Void.TYPE);
            return;
        }
        if (mVideoCoverLayout != null) {
            mCoverTitle.setTextColor(ThemeR.getColor(mContext, R.color.article_video_cover_txt_color, mIsNightMode));
            mCoverSource.setTextColor(ThemeR.getColor(mContext, R.color.article_video_cover_txt_color, mIsNightMode));
            mCoverDuration.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi12, mIsNightMode), false);
            mCoverDuration.setBackgroundResource(ThemeR.getId(R.drawable.video_time_length_bg, mIsNightMode));
            mCoverPlayIcon.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
            mCoverTopShadow.setBackgroundResource(ThemeR.getId(R.drawable.thr_shadow_video, mIsNightMode));
            mCoverBottomShadow.setBackgroundResource(ThemeR.getId(R.drawable.two_shadow_video, mIsNightMode));
            mVideoCoverLayout.setBackgroundColor(ThemeR.getColor(mContext, R.color.video_cover_layout_background, mIsNightMode));
            mCoverButtonAd.refreshButtonTheme(mIsNightMode);
        }
    }

    /**
     * Inflates the large image section once and resolves its image, play icon, gray area, duration
     * badge, related video container and ad button.
     */
    public void inflateLargeImageLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38462, new Class[0], Void.TYPE);
            return;
        }
        if (large_image_layout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.large_image_layout_stub);
            large_image_layout = (ViewGroup) stub.inflate();
            large_image = (AsyncImageView) large_image_layout.findViewById(R.id.large_image);
            large_image_video_play = (ImageView) large_image_layout.findViewById(R.id.large_image_video_play);
            large_image_video_gray_area = (LargeVideoGrayAreaLayout) large_image_layout.findViewById(R.id.large_image_video_gray_area);

            large_video_time = (DrawableButton) large_image_layout.findViewById(R.id.large_video_time);
            // The duration badge centers its content; the false argument is passed through to
            // DrawableButton.setGravity.
            large_video_time.setGravity(Gravity.CENTER, false);

            related_video_container = (ViewGroup) large_image_layout.findViewById(R.id.related_video_container);
            large_button_ad = (AdButtonLayout) large_image_layout.findViewById(R.id.large_button_ad);

            // In day mode the freshly inflated section keeps its layout colors; in night mode it
            // is recolored at once.
            if (mIsNightMode) {
                refreshLargeImageLayoutTheme();
            }
        }
    }

    /**
     * 懒加载，有需要的时候在注入，否则不注入
     */
    public final void inflateMultiCommentsVideoDiggInfoLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38463, new Class[0], Void.TYPE);
            return;
        }
        // The holder object is created before the stub is inflated and then resolves its own views
        // from the inflated layout; later calls find it non-null and do nothing.
        if (mVideoMultiCommentsDiggInfoHolder == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.more_comments_digg_info_layout_stub);
            mVideoMultiCommentsDiggInfoHolder = new VideoMultiCommentsDiggInfoHolder();
            View mediaInfoLayout = stub.inflate();
            mVideoMultiCommentsDiggInfoHolder.initView(mediaInfoLayout);
            if (mIsNightMode) {
                refreshMultiCommentsVideoDiggInfoTheme();
            }
        }
    }

    /**
     * Inflates or recovers the action description text in the ad info container chosen by type,
     * styles it for that container and then themes it. Types 1 to 4 map to right-image,
     * large-image and creativity containers, with 3 and 4 both choosing the creativity one; any
     * other type, or a container not yet inflated, skips straight to the theme refresh.
     */
    public void inflateActionAdInfoLayout(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 38464, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 38464, new Class[]{int.class}, Void.TYPE);
            return;
        }
        ViewGroup container = null;
        AdInfoViewHolder viewHolder = null;
        switch (type) {
            case 1:
                // 右侧卡片
                container = right_image_ad_info_layout;
                viewHolder = right_image_ad_info_viewholder;
                break;
            case 2:
                // 大图卡片
                container = large_image_ad_info_layout;
                viewHolder = large_image_ad_info_viewholder;
                break;
            case 3:
                // 多图容器布局
                container = creativity_ad_info_layout;
                viewHolder = creativity_ad_info_viewholder;
                break;
            case 4:
                container = creativity_ad_info_layout;
                viewHolder = creativity_ad_info_viewholder;
                break;
        }
        // Both the container and its cache must exist, which is the case only after the matching
        // right, large or creativity layout has been inflated.
        if (container != null && viewHolder != null) {
            ViewStub stub = (ViewStub) container.findViewById(R.id.action_ad_info_layout_viewstub);
            // A present stub means first use of this container: the inflated text view is stored
            // in the cache. A missing stub means it was inflated before, so the cached view is
            // reused.
            if (stub != null) {
                action_ad_desc_tv = (TextView) stub.inflate();
                viewHolder.action_ad_desc_tv = action_ad_desc_tv;
            } else {
                action_ad_desc_tv = viewHolder.action_ad_desc_tv;
            }

            // Styling is applied on every call, not only after inflation, so a recovered view is
            // brought back to this container's style too.
            if (action_ad_desc_tv != null) {
                switch (type) {
                    case 1:
                        // 右侧卡片
                        action_ad_desc_tv.setTextSize(15);
                        break;
                    case 2:
                        // 大图卡片
                        break;
                    case 3:
                    case 4:
                        // 多图容器布局
                        container.setBackgroundColor(ThemeR.getColor(mContext, R.color.ssxinmian3, mIsNightMode));
                        // The creativity container is made full width with wrapped height, then
                        // given margins that depend on the spacing settings.
                        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // 从左到右，上到下
                        if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                            // Maximum compact spacing uses 5 dp top and 8 dp bottom, normal
                            // compact spacing 6 and 9 dp; without compact spacing the creativity
                            // margin dimensions are used. Left and right margins always come from
                            // dimensions.
                            if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                                actionParams.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_left),
                                        (int) UIUtils.dip2Px(mContext, 5),
                                        mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_right),
                                        (int) UIUtils.dip2Px(mContext, 8));
                            } else {
                                actionParams.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_left),
                                        (int) UIUtils.dip2Px(mContext, 6),
                                        mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_right),
                                        (int) UIUtils.dip2Px(mContext, 9));
                            }
                        } else {
                            actionParams.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_left),
                                    mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_top),
                                    mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_right),
                                    mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_bottom));
                        }

                        // New layout params replace the container's existing ones each call, so
                        // any margins set elsewhere on it are overwritten.
                        container.setLayoutParams(actionParams);
                        container.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_padding_left),
                                mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_padding_top),
                                mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_padding_right),
                                mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_padding_bottom));
                        // In creativity containers the description uses the ssxinzi3 color and 17
                        // sp text; the right-image container uses 15 sp and the large-image
                        // container keeps its layout size.
                        action_ad_desc_tv.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi3, mIsNightMode));
                        action_ad_desc_tv.setTextSize(17);
                        break;
                }
            }
        }

        // Runs even when nothing was inflated, so whatever action description and progress views
        // are currently selected get the current colors.
        refreshActionAdInfoLayoutTheme();
    }

    /**
     * Recolors the action description text and swaps the action progress bar drawable for the
     * mode's variant; each is skipped when its view is null.
     */
    public void refreshActionAdInfoLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38465, new Class[0], Void.TYPE);
            return;
        }
        if (action_ad_desc_tv != null) {
            int textColor = ThemeR.getColor(mContext, R.color.ssxinzi3, mIsNightMode);
            action_ad_desc_tv.setTextColor(textColor);
        }

        if (action_ad_progress != null) {
            int progressDrawableId = ThemeR.getId(R.drawable.action_ad_progress_bar_horizontal, mIsNightMode);
            Drawable progressDrawable = mRes.getDrawable(progressDrawableId);

            action_ad_progress.setProgressDrawable(progressDrawable);
            // The bounds are read from the newly set drawable and written back to it unchanged.
            Rect bounds = action_ad_progress.getProgressDrawable().getBounds();
            action_ad_progress.getProgressDrawable().setBounds(bounds);
        }
    }


    /**
     * Inflates or recovers the app ad name and detail views in the container chosen by type,
     * optionally with the download progress layout, then styles and themes them. Type mapping and
     * the missing-container case match inflateActionAdInfoLayout.
     */
    public void inflateAppAdInfoLayout(boolean isShowProgressLayout, int type) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowProgressLayout ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 38466, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowProgressLayout ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 38466, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup container = null;
        AdInfoViewHolder viewHolder = null;
        switch (type) {
            case 1:
                container = right_image_ad_info_layout;
                viewHolder = right_image_ad_info_viewholder;
                break;
            case 2:
                container = large_image_ad_info_layout;
                viewHolder = large_image_ad_info_viewholder;
                break;
            case 3:
                container = creativity_ad_info_layout;
                viewHolder = creativity_ad_info_viewholder;
                break;
            case 4:
                container = creativity_ad_info_layout;
                viewHolder = creativity_ad_info_viewholder;
                break;
        }

        if (container != null && viewHolder != null) {
            ViewStub stub = (ViewStub) container.findViewById(R.id.app_ad_info_layout_viewstub);
            // First inflation stores the three views in the container's cache; a later call finds
            // no stub and restores the fields from that cache.
            if (stub != null) {
                app_ad_info_layout = (ViewGroup) stub.inflate();

                ad_name_tv = (TextView) app_ad_info_layout.findViewById(R.id.ad_name_tv);
                ad_detail_info_tv = (TextView) app_ad_info_layout.findViewById(R.id.ad_detail_info_tv);

                viewHolder.app_ad_info_layout = app_ad_info_layout;
                viewHolder.ad_name_tv = ad_name_tv;
                viewHolder.ad_detail_info_tv = ad_detail_info_tv;
            } else {
                app_ad_info_layout = viewHolder.app_ad_info_layout;
                ad_name_tv = viewHolder.ad_name_tv;
                ad_detail_info_tv = viewHolder.ad_detail_info_tv;
            }

            // The progress layout lives in the same container, so it is inflated with the same
            // type.
            if (isShowProgressLayout) {
                inflateAppAdProgressLayout(type);
            }

            // Right-image containers get 15 sp names and 12 sp details; creativity containers get
            // 17 sp for both plus the full-width params, margins and padding also used for the
            // action description.
            if (app_ad_info_layout != null) {
                switch (type) {
                    case 1:
                        ad_name_tv.setTextSize(15);
                        ad_detail_info_tv.setTextSize(12);
                        break;
                    case 2:
                        break;
                    case 3:
                    case 4:
                        container.setBackgroundColor(ThemeR.getColor(mContext, R.color.ssxinmian3, mIsNightMode));
                        // 从左到右，上到下
                        LinearLayout.LayoutParams appParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                            if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                                appParams.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_left),
                                        (int) UIUtils.dip2Px(mContext, 5),
                                        mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_right),
                                        (int) UIUtils.dip2Px(mContext, 8));
                            } else {
                                appParams.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_left),
                                        (int) UIUtils.dip2Px(mContext, 6),
                                        mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_right),
                                        (int) UIUtils.dip2Px(mContext, 9));
                            }
                        } else {
                            appParams.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_left),
                                    mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_top),
                                    mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_right),
                                    mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_margin_bottom));
                        }
                        container.setLayoutParams(appParams);
                        container.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_padding_left),
                                mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_padding_top),
                                mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_padding_right),
                                mContext.getResources().getDimensionPixelOffset(R.dimen.info_view_group_creativity_padding_bottom));
                        ad_name_tv.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi3, mIsNightMode));
                        ad_name_tv.setTextSize(17);
                        ad_detail_info_tv.setTextSize(17);
                        break;
                }
            }
        }

        // The same flag is passed on so the progress layout is themed only when it was requested.
        refreshAppAdInfoLayoutTheme(isShowProgressLayout);
    }

    /**
     * Recolors the app ad name and detail text and, when asked and the app layout exists, the
     * download progress layout.
     */
    public void refreshAppAdInfoLayoutTheme(boolean isShowProgressLayout) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowProgressLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38467, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowProgressLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38467, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (app_ad_info_layout != null) {
            int textColor1 = ThemeR.getColor(mContext, R.color.ssxinzi3, mIsNightMode);
            ad_name_tv.setTextColor(textColor1);

            int textColor2 = ThemeR.getColor(mContext, R.color.ssxinzi9, mIsNightMode);
            ad_detail_info_tv.setTextColor(textColor2);

            if (isShowProgressLayout) {
                refreshAppAdProgressLayoutTheme();
            }
        }
    }

    /**
     * Inflates or recovers the download size, status and progress bar for the container chosen by
     * type and records them in its cache. It applies no colors itself; refreshAppAdInfoLayoutTheme
     * does that when called with true.
     */
    public void inflateAppAdProgressLayout(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 38468, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 38468, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup container = null;
        AdInfoViewHolder viewHolder = null;
        switch (type) {
            case 1:
                container = right_image_ad_info_layout;
                viewHolder = right_image_ad_info_viewholder;
                break;
            case 2:
                container = large_image_ad_info_layout;
                viewHolder = large_image_ad_info_viewholder;
                break;
            case 3:
                container = creativity_ad_info_layout;
                viewHolder = creativity_ad_info_viewholder;
                break;
            case 4:
                container = creativity_ad_info_layout;
                viewHolder = creativity_ad_info_viewholder;
                break;
        }

        // Without an inflated container for the type, the progress fields keep their earlier
        // values.
        if (container != null && viewHolder != null) {
            ViewStub stub = (ViewStub) container.findViewById(R.id.ad_download_progress_layout_viewstub);
            if (stub != null) {
                ad_download_progress_layout = (ViewGroup) stub.inflate();

                ad_download_size = (TextView) ad_download_progress_layout.findViewById(R.id.ad_download_size);
                ad_download_status = (TextView) ad_download_progress_layout.findViewById(R.id.ad_download_status);
                ad_download_progress = (ProgressBar) ad_download_progress_layout.findViewById(R.id.ad_download_progress);

                viewHolder.ad_download_progress_layout = ad_download_progress_layout;
                viewHolder.ad_download_size = ad_download_size;
                viewHolder.ad_download_status = ad_download_status;
                viewHolder.ad_download_progress = ad_download_progress;
            } else {
                ad_download_progress_layout = viewHolder.ad_download_progress_layout;
                ad_download_size = viewHolder.ad_download_size;
                ad_download_status = viewHolder.ad_download_status;
                ad_download_progress = viewHolder.ad_download_progress;
            }
        }
    }

    /**
     * Recolors the download size and status text and swaps the progress drawable for the mode's
     * variant, writing its bounds back as the action bar refresh does.
     */
    public void refreshAppAdProgressLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38469, new Class[0], Void.TYPE);
            return;
        }
        if (ad_download_progress_layout != null) {
            int textColor1 = ThemeR.getColor(mContext, R.color.ssxinzi3, mIsNightMode);
            ad_download_size.setTextColor(textColor1);
            ad_download_status.setTextColor(textColor1);

            int progressDrawableId = ThemeR.getId(R.drawable.ad_download_progress_bar_horizontal, mIsNightMode);
            Drawable progressDrawable = mRes.getDrawable(progressDrawableId);

            ad_download_progress.setProgressDrawable(progressDrawable);
            Rect bounds = ad_download_progress.getProgressDrawable().getBounds();
            ad_download_progress.getProgressDrawable().setBounds(bounds);
        }
    }


    /**
     * Inflates or recovers the location ad views for the right-image or large-image container and
     * themes them. Types 3 and 4 have no case here, so they leave the container null and only the
     * theme refresh runs.
     */
    public void inflateLbsAdInfoLayout(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 38470, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 38470, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup container = null;
        AdInfoViewHolder viewHolder = null;
        switch (type) {
            case 1:
                container = right_image_ad_info_layout;
                viewHolder = right_image_ad_info_viewholder;
                break;
            case 2:
                container = large_image_ad_info_layout;
                viewHolder = large_image_ad_info_viewholder;
                break;
        }

        if (container != null && viewHolder != null) {
            ViewStub stub = (ViewStub) container.findViewById(R.id.lbs_ad_info_layout_viewstub);
            // A null stub means this container was inflated before, so the views cached in its
            // AdInfoViewHolder are reused.
            if (stub != null) {
                lbs_ad_info_layout = (ViewGroup) stub.inflate();
                lbs_ad_address_info_tv = (TextView) lbs_ad_info_layout.findViewById(R.id.lbs_ad_address_info_tv);
                lbs_ad_origin_price_tv = (TextView) lbs_ad_info_layout.findViewById(R.id.lbs_ad_origin_price_tv);
                lbs_ad_sold_number_tv = (TextView) lbs_ad_info_layout.findViewById(R.id.lbs_ad_sold_number_tv);
                lbs_ad_current_price_tv = (TextView) lbs_ad_info_layout.findViewById(R.id.lbs_ad_current_price_tv);

                viewHolder.lbs_ad_info_layout = lbs_ad_info_layout;
                viewHolder.lbs_ad_address_info_tv = lbs_ad_address_info_tv;
                viewHolder.lbs_ad_origin_price_tv = lbs_ad_origin_price_tv;
                viewHolder.lbs_ad_sold_number_tv = lbs_ad_sold_number_tv;
                viewHolder.lbs_ad_current_price_tv = lbs_ad_current_price_tv;
            } else {
                lbs_ad_info_layout = viewHolder.lbs_ad_info_layout;
                lbs_ad_address_info_tv = viewHolder.lbs_ad_address_info_tv;
                lbs_ad_origin_price_tv = viewHolder.lbs_ad_origin_price_tv;
                lbs_ad_sold_number_tv = viewHolder.lbs_ad_sold_number_tv;
                lbs_ad_current_price_tv = viewHolder.lbs_ad_current_price_tv;
            }
        }

        // Runs whatever type was passed, theming the lbs views currently held in the fields.
        refreshLbsAdInfoLayoutTheme();
    }

    /**
     * The address, original price and sold count share ssxinzi3, while the current price uses
     * ssxinzi4.
     */
    public void refreshLbsAdInfoLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38471, new Class[0], Void.TYPE);
            return;
        }
        if (lbs_ad_info_layout != null) {
            int textColor1 = ThemeR.getColor(mContext, R.color.ssxinzi3, mIsNightMode);
            lbs_ad_address_info_tv.setTextColor(textColor1);
            lbs_ad_origin_price_tv.setTextColor(textColor1);
            lbs_ad_sold_number_tv.setTextColor(textColor1);

            int textColor2 = ThemeR.getColor(mContext, R.color.ssxinzi4, mIsNightMode);
            lbs_ad_current_price_tv.setTextColor(textColor2);
        }
    }

    /**
     * Finds the action button views already present in the chosen container on first use and
     * stores them in its cache; later calls restore the fields from the cache. Then the button is
     * themed.
     */
    public void inflateAdActionBtn(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 38472, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 38472, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup container = null;
        AdInfoViewHolder viewHolder = null;
        switch (type) {
            case 1:
                container = right_image_ad_info_layout;
                viewHolder = right_image_ad_info_viewholder;
                break;
            case 2:
                container = large_image_ad_info_layout;
                viewHolder = large_image_ad_info_viewholder;
                break;
            case 3:
                container = creativity_ad_info_layout;
                viewHolder = creativity_ad_info_viewholder;
                break;
            case 4:
                container = creativity_ad_info_layout;
                viewHolder = creativity_ad_info_viewholder;
                break;
        }

        if (container != null && viewHolder != null) {
            // The cache is keyed on ad_action_btn_layout being null, so a container without that
            // view is searched again on every call.
            if (viewHolder.ad_action_btn_layout == null) {
                ad_action_btn_layout = (RelativeLayout) container.findViewById(R.id.ad_action_btn_layout);
                action_ad_tv = (TextView) container.findViewById(R.id.action_ad_tv);
                action_ad_icon = (ImageView) container.findViewById(R.id.action_ad_icon);
                action_creative_ad_icon = (ImageView) container.findViewById(R.id.action_creative_ad_icon);
                action_ad_progress = (ProgressBar) container.findViewById(R.id.action_ad_progress);
                action_ad_divider = container.findViewById(R.id.action_ad_divider);

                //保存到 viewHolder
                viewHolder.ad_action_btn_layout = ad_action_btn_layout;
                viewHolder.action_ad_tv = action_ad_tv;
                viewHolder.action_ad_icon = action_ad_icon;
                viewHolder.action_creative_ad_icon = action_creative_ad_icon;
                viewHolder.action_ad_progress = action_ad_progress;
                viewHolder.action_ad_divider = action_ad_divider;

            } else {
                ad_action_btn_layout = viewHolder.ad_action_btn_layout;
                action_ad_tv = viewHolder.action_ad_tv;
                action_ad_icon = viewHolder.action_ad_icon;
                action_creative_ad_icon = viewHolder.action_creative_ad_icon;
                action_ad_progress = viewHolder.action_ad_progress;
                action_ad_divider = viewHolder.action_ad_divider;
            }
        }

        refreshAdActionBtnTheme();
    }

    /**
     * Themes the action button only when its layout exists; the text, divider and icon inside it
     * are each checked separately because a container may lack some of them.
     */
    public void refreshAdActionBtnTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38473, new Class[0], Void.TYPE);
            return;
        }
        if (ad_action_btn_layout != null) {
            int bgId = ThemeR.getId(R.drawable.ad_action_btn_begin_bg, mIsNightMode);
            ad_action_btn_layout.setBackgroundResource(bgId);
            if (action_ad_tv != null) {
                int textBtnColorId = ThemeR.getId(R.color.ad_action_btn_begin_text_color, mIsNightMode);
                action_ad_tv.setTextColor(mRes.getColorStateList(textBtnColorId));
            }
            if (action_ad_divider != null) {
                int action_ad_divider_color_id = ThemeR.getId(R.color.ssxinxian1, mIsNightMode);
                action_ad_divider.setBackgroundResource(action_ad_divider_color_id);
            }

            if (action_ad_icon != null) {
                int call_icon_begin = ThemeR.getId(R.drawable.callicon_ad_textpage, mIsNightMode);
                action_ad_icon.setImageResource(call_icon_begin);
            }
        }
    }


    /**
     * Inflates the large image ad section once: it needs the large image section first, then
     * inflates the ad info stub under root, creates that container's AdInfoViewHolder and themes
     * it.
     */
    public void inflateLargeImageAdLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38474, new Class[0], Void.TYPE);
            return;
        }
        if (large_image_ad_layout == null) {
            // large_image has to exist before the theme refresh below applies grayFilter to it.
            inflateLargeImageLayout();
            ViewStub stub = (ViewStub) root.findViewById(R.id.large_image_ad_info_layout_stub);
            large_image_ad_layout = (ViewGroup) stub.inflate();
            large_image_ad_info_layout = (ViewGroup) large_image_ad_layout.findViewById(R.id.ad_info_layout);
            large_image_ad_info_viewholder = new AdInfoViewHolder();
            // Unlike most inflate methods, the refresh runs in day mode too, so grayFilter and the
            // info background are always applied.
            refreshLargeImageAdLayoutTheme();
        }
    }


    /**
     * Inflates the right-image ad section once, resolves its views, mirrors its layout according
     * to the single-image gravity setting and themes it.
     */
    public void inflateRightImageAdLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38475, new Class[0], Void.TYPE);
            return;
        }
        if (right_image_ad_layout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.right_image_ad_layout_stub);
            right_image_ad_layout = (ViewGroup) stub.inflate();
            // Compact spacing sets the section's top margin to 8 dp at the maximum setting and 10
            // dp otherwise.
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(right_image_ad_layout, -3, (int) UIUtils.dip2Px(mContext, 8), -3, -3);
                } else {
                    UIUtils.updateLayoutMargin(right_image_ad_layout, -3, (int) UIUtils.dip2Px(mContext, 10), -3, -3);
                }

            }
            right_image_ad_title = (TextView) right_image_ad_layout.findViewById(R.id.right_image_ad_title);
            FeedCellStyleConfig.updateFontColor(right_image_ad_title, null);


            right_creativity_info_contain = (LinearLayout) right_image_ad_layout.findViewById(R.id.right_image_ad_info_layout);
            right_image_ad_creativity_sub_info = (LinearLayout) right_image_ad_layout.findViewById(R.id.right_image_ad_sub_info_layout);

            right_image_ad_image = (AsyncImageView) right_image_ad_layout.findViewById(R.id.right_image_ad_image);
            right_image_ad_image_layout = (RelativeLayout) right_image_ad_layout.findViewById(R.id.right_image_ad_image_layout);
            right_image_ad_image_tag_icon = (TextView) right_image_ad_layout.findViewById(R.id.right_image_ad_image_tag_icon);

            right_image_ad_info_layout = (ViewGroup) right_image_ad_layout.findViewById(R.id.ad_info_layout);
            right_image_info_layout = (InfoLayout) right_image_ad_layout.findViewById(R.id.right_info_layout_group);

            // The ad info container gets its own cache, selected by type 1 in the ad inflate
            // methods.
            right_image_ad_info_viewholder = new AdInfoViewHolder();

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) right_creativity_info_contain.getLayoutParams();
            LinearLayout.LayoutParams creativitInfoParams = (LinearLayout.LayoutParams) right_image_ad_creativity_sub_info.getLayoutParams();
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) right_image_ad_image_layout.getLayoutParams();
            // With the gravity setting on, the image is aligned to the parent's left and the info
            // block sits right of it, with a 10 dp left margin on the sub info and 10 dp left and
            // 14 dp top on the info layout; otherwise the arrangement is mirrored, with a 23 dp
            // right margin on the sub info and 14 dp top and 10 dp right on the info layout.
            if (mAppData.getAppSettings().isSingleImageGravityChange()) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.right_image_ad_image_layout);

                creativitInfoParams.setMargins((int) UIUtils.dip2Px(mContext, 10), 0, 0, 0);
                right_image_ad_creativity_sub_info.setLayoutParams(creativitInfoParams);

                imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                UIUtils.updateLayoutMargin(right_image_info_layout, (int) UIUtils.dip2Px(mContext, 10)
                        , (int) UIUtils.dip2Px(mContext, 14), -3, -3);
            } else {
                // addRule changes the existing params objects in place, so the image and info
                // positions follow the rules added in either branch.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_image_ad_image_layout);

                creativitInfoParams.setMargins(0, 0, (int) UIUtils.dip2Px(mContext, 23), 0);
                right_image_ad_creativity_sub_info.setLayoutParams(creativitInfoParams);

                imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                UIUtils.updateLayoutMargin(right_image_info_layout, -3, (int) UIUtils.dip2Px(mContext, 14)
                        , (int) UIUtils.dip2Px(mContext, 10), -3);
            }
            // Called in both modes, so the ad image always receives the current grayFilter.
            refreshRightImageAdLayoutTheme();
        }
    }


    /**
     * Inflates the multi-image creativity ad layout into the shared image fields and, if absent,
     * the creativity ad info container. The thumbnails are refreshed only when this call inflated
     * them.
     */
    public void inflateCreativityMultiImageLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38476, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38476, new Class[0], Void.TYPE);
            return;
        }
        // Records whether the images were inflated by this call so they can be themed after the
        // info container step.
        boolean needRefresh = false;
        if (multi_image_ad_creativity_layout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.multi_image_ad_layout_stub);
            image_layout = stub.inflate();
            multi_image_ad_creativity_layout = (ViewGroup) image_layout;
            image0 = (AsyncImageView) image_layout.findViewById(R.id.item_image_0);
            image1 = (AsyncImageView) image_layout.findViewById(R.id.item_image_1);
            image2 = (AsyncImageView) image_layout.findViewById(R.id.item_image_2);
            image_list = new AsyncImageView[]{image0, image1, image2};
            // Each thumbnail's layout params are set to mImageWidth by mImageHeight; for example
            // 226 by 148 gives three equal images.
            for (AsyncImageView imageView : image_list) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = mImageWidth;
                params.height = mImageHeight;
            }
            needRefresh = true;
        }

        // The info container is inflated only once and is shared with
        // inflateCreativityRightImageAdLayout; compact spacing sets its bottom margin to 6 or 7
        // dp.
        if (creativity_ad_info_layout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.creativity_ad_info_layout_stub);
            creativity_ad_info_layout = (ViewGroup) stub.inflate();
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(creativity_ad_info_layout, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 6));
                } else {
                    UIUtils.updateLayoutMargin(creativity_ad_info_layout, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 7));
                }
            }
            creativity_ad_info_viewholder = new AdInfoViewHolder();
        }
        // Runs in either mode once the thumbnails are new, so each receives the current mode.
        if (needRefresh) {
            refreshMultiImageLayoutTheme();
        }
    }

    /**
     * Inflates the right-image creativity ad layout once, resolves its views into the fields
     * shared with the plain right-image ad, configures its InfoLayout, mirrors it by the gravity
     * setting and makes sure the shared creativity info container exists.
     */
    public void inflateCreativityRightImageAdLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38477, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38477, new Class[0], Void.TYPE);
            return;
        }
        if (right_image_ad_creativity_layout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.right_image_ad_creativity_layout_stub);
            right_image_ad_creativity_layout = (ViewGroup) stub.inflate();
            right_creativity_info_contain = (LinearLayout) right_image_ad_creativity_layout.findViewById(R.id.right_image_ad_info_layout);
            right_image_ad_creativity_sub_info = (LinearLayout) right_image_ad_creativity_layout.findViewById(R.id.right_image_ad_sub_info_layout);
            right_image_ad_title = (TextView) right_image_ad_creativity_layout.findViewById(R.id.right_image_ad_title);
            right_image_ad_image = (AsyncImageView) right_image_ad_creativity_layout.findViewById(R.id.right_image_ad_image);
            right_image_ad_image_layout = (RelativeLayout) right_image_ad_creativity_layout.findViewById(R.id.right_image_ad_image_layout);
            right_image_ad_image_tag_icon = (TextView) right_image_ad_creativity_layout.findViewById(R.id.right_image_ad_image_tag_icon);
            creativityInfoViewGroup = (InfoLayout) right_image_ad_creativity_layout.findViewById(R.id.right_info_layout_group);
            // Compact spacing at the maximum setting gives the info group a 5 dp and the layout an
            // 8 dp top margin; the normal compact setting gives 6 dp and 10 dp.
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(creativityInfoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 5), -3, -3);
                    UIUtils.updateLayoutMargin(right_image_ad_creativity_layout, -3, (int) UIUtils.dip2Px(mContext, 8), -3, -3);
                } else {
                    UIUtils.updateLayoutMargin(right_image_ad_creativity_layout, -3, (int) UIUtils.dip2Px(mContext, 10), -3, -3);
                    UIUtils.updateLayoutMargin(creativityInfoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 6), -3, -3);
                }
            }
            creativityInfoViewGroup.setSourceIconHeight(sourceIconHeight);
            creativityInfoViewGroup.setSourceIconMaxWidth(sourceIconMaxWidth);
            creativityInfoViewGroup.setCommonTxtPaintTypeFace(mPhoneTypeFace);
            // Gives this group's dislike icon the right_popicon id, the same id
            // inflateRightTitleLayout gives rightInfoViewGroup's icon.
            creativityInfoViewGroup.mDislikeIcon.setId(R.id.right_popicon);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) right_creativity_info_contain.getLayoutParams();
            LinearLayout.LayoutParams creativitInfoParams = (LinearLayout.LayoutParams) right_image_ad_creativity_sub_info.getLayoutParams();
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) right_image_ad_image_layout.getLayoutParams();
            // With the gravity setting on, the image is left-aligned and the info block is placed
            // right of it with 10 dp left margins; otherwise the image is right-aligned and the
            // info block is left of it, with a 23 dp right margin on the sub info and 10 dp right
            // margin on the info group.
            if (mAppData.getAppSettings().isSingleImageGravityChange()) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.right_image_ad_image_layout);

                creativitInfoParams.setMargins((int) UIUtils.dip2Px(mContext, 10), 0, 0, 0);
                right_image_ad_creativity_sub_info.setLayoutParams(creativitInfoParams);

                imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                UIUtils.updateLayoutMargin(creativityInfoViewGroup, (int) UIUtils.dip2Px(mContext, 10)
                        , (int) UIUtils.dip2Px(mContext, 14), -3, -3);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_image_ad_image_layout);
                creativitInfoParams.setMargins(0, 0, (int) UIUtils.dip2Px(mContext, 23), 0);
                right_image_ad_creativity_sub_info.setLayoutParams(creativitInfoParams);

                imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                UIUtils.updateLayoutMargin(creativityInfoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 14)
                        , (int) UIUtils.dip2Px(mContext, 10), -3);
            }

        }
        // Skipped when inflateCreativityMultiImageLayout already created the container, so both
        // creativity layouts use the same container and cache.
        if (creativity_ad_info_layout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.creativity_ad_info_layout_stub);
            creativity_ad_info_layout = (ViewGroup) stub.inflate();
            creativity_ad_info_viewholder = new AdInfoViewHolder();
        }
    }

    /**
     * Inflates the grid image section once, sets its title spacing and image sizes, and hides the
     * picture count for one category.
     */
    public void inflateGridImageLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38478, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38478, new Class[0], Void.TYPE);
            return;
        }
        if (mGridImageViewGroup == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.grid_image_layout_stub);
            mGridImageViewGroup = (ViewGroup) stub.inflate();
            mGridImageTitle = (TextView) mGridImageViewGroup.findViewById(R.id.grid_layout_title);
            FeedCellStyleConfig.updateFontColor(mGridImageTitle, null);
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    // Compact spacing sets the grid title's top margin to 10 dp at the maximum
                    // setting and 12 dp otherwise, matching the main title in initView.
                    UIUtils.updateLayoutMargin(mGridImageTitle, -3, (int) UIUtils.dip2Px(mContext, 10), -3, -3);
                } else {
                    UIUtils.updateLayoutMargin(mGridImageTitle, -3, (int) UIUtils.dip2Px(mContext, 12), -3, -3);
                }
            }
            mGridImageLayout = (GridImageLayout) mGridImageViewGroup.findViewById(R.id.grid_image);
            mGridImageLayout.setDrawPicDivider(false, false);
            mGridImageLayout.setSmallImageSize(mImageWidth, mImageHeight);
            // The picture count icon is hidden when the list context's category name equals this
            // literal.
            if ("组图".equals(mListCtx.getCategoryName())) {
                mGridImageLayout.hidePicCountIcon();
            }
            if (mIsNightMode) {
                refreshGridImageLayoutTheme();
            }
        }

    }


    /**
     * Recolors the grid title and tells the grid layout the day or night theme changed.
     */
    public void refreshGridImageLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38479, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38479, new Class[0], Void.TYPE);
            return;
        }
        if (mGridImageViewGroup != null) {
            FeedCellStyleConfig.updateFontColor(mGridImageTitle, mRes.getColorStateList(ThemeR.getId(R.color.item_text, mIsNightMode)));
            mGridImageLayout.onDayNightThemeChanged();
        }
    }

    /**
     * Inflates the digg row once, gives the digg and bury controls the same width and resolves the
     * comment count and repost views.
     */
    public void inflateDiggInfoLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38480, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38480, new Class[0], Void.TYPE);
            return;
        }
        if (digg_info_layout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.digg_info_layout_stub);
            digg_info_layout = stub.inflate();
            mDigg = (DiggLayout) digg_info_layout.findViewById(R.id.digg_layout);
            mBury = (DiggLayout) digg_info_layout.findViewById(R.id.bury_layout);
            // One width from getDiggBuryWidth is written into both controls' existing layout
            // params so the two stay equal.
            int diggBuryWidth = UIUtils.getDiggBuryWidth(root.getContext());
            mDigg.getLayoutParams().width = diggBuryWidth;
            mBury.getLayoutParams().width = diggBuryWidth;

            mCoverCommentsCount = (TextView) digg_info_layout.findViewById(R.id.cover_action_comment_count);
            mCoverCommentsRepost = (ImageView) digg_info_layout.findViewById(R.id.cover_action_repost);

            if (mIsNightMode) {
                refreshDiggInfoLayoutTheme();
            }
        }
    }


    /**
     * Inflates the abstract and comment section once, sets its bottom spacing and resolves its
     * three views.
     */
    public void inflateAbstractComments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38481, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38481, new Class[0], Void.TYPE);
            return;
        }
        if (abstract_comment_layout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.abstract_comment_stub);
            abstract_comment_layout = (ViewGroup) stub.inflate();
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(abstract_comment_layout, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 6));
                } else {
                    UIUtils.updateLayoutMargin(abstract_comment_layout, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 7));
                }
            }
            item_abstract = (TextView) abstract_comment_layout.findViewById(R.id.item_abstract);
            comment_content = (TextView) abstract_comment_layout.findViewById(R.id.comment_content);
            comment_tip = abstract_comment_layout.findViewById(R.id.comment_left_tip);

            // The comment view is registered with the root layout through
            // addDuplicateParentStateClickableView.
            root.addDuplicateParentStateClickableView(comment_content);

            if (mIsNightMode) {
                refreshAbstractCommentTheme();
            }
        }
    }

    /**
     * Inflates the entity section once; the early return keeps a second call from looking up a
     * stub that is no longer there.
     */
    public void inflateEntityLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38482, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38482, new Class[0], Void.TYPE);
            return;
        }
        if (mEntityLayout != null) {
            return;
        }
        ViewStub stub = (ViewStub) root.findViewById(R.id.entity_layout_stub);
        mEntityLayout = (ViewGroup) stub.inflate();
        mEntityDesc = (TextView) mEntityLayout.findViewById(R.id.desc);
        mEntityDivider = mEntityLayout.findViewById(R.id.divider);
        mEntityLike = (TextView) mEntityLayout.findViewById(R.id.like);
        mEntityArrow = (ImageView) mEntityLayout.findViewById(R.id.arrow);
        if (mIsNightMode) {
            refreshEntityLayoutTheme();
        }
    }

    /**
     * Recolors the entity background, description, divider, like text with its heart icon, and
     * arrow.
     */
    public void refreshEntityLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38483, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38483, new Class[0], Void.TYPE);
            return;
        }
        if (mEntityLayout == null) {
            return;
        }
        mEntityLayout.setBackgroundResource(ThemeR.getId(R.drawable.rect_mian3xian1_selector, mIsNightMode));
        mEntityDesc.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi2_selector, mIsNightMode));
        mEntityDivider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian10, mIsNightMode));
        mEntityLike.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi3_selector, mIsNightMode));
        mEntityLike.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.like_heart_textpage_selector, mIsNightMode), 0, 0, 0);
        mEntityArrow.setImageResource(ThemeR.getId(R.drawable.like_arrow_textpage_selector, mIsNightMode));
    }

    /**
     * Inflates the regular three-image layout once and sizes the thumbnails. image_layout is also
     * set by inflateCreativityMultiImageLayout, so after that call this method does nothing.
     */
    public void inflateMultiImageLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38484, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38484, new Class[0], Void.TYPE);
            return;
        }
        if (image_layout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.multi_image_layout_stub);
            image_layout = stub.inflate();
            image0 = (AsyncImageView) image_layout.findViewById(R.id.item_image_0);
            image1 = (AsyncImageView) image_layout.findViewById(R.id.item_image_1);
            image2 = (AsyncImageView) image_layout.findViewById(R.id.item_image_2);
            image_list = new AsyncImageView[]{image0, image1, image2};
            for (AsyncImageView imageView : image_list) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = mImageWidth;
                params.height = mImageHeight;
            }
            if (mIsNightMode) {
                refreshMultiImageLayoutTheme();
            }
        }

    }

    /**
     * Inflates the switch info bar once, resolves the avatar, name and four action controls and
     * spaces the controls across the row.
     */
    public void inflateSwitchInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38485, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38485, new Class[0], Void.TYPE);
            return;
        }
        if (mSwitchInfoLayout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.video_switch_infos_stub);
            mSwitchInfoLayout = (ViewGroup) stub.inflate();

            mSwitchHeadLayout = (ViewGroup) mSwitchInfoLayout.findViewById(R.id.head_name_infos);
            mSwitchHead = (ImageView) mSwitchHeadLayout.findViewById(R.id.switch_avatar);
            mSwitchName = (TextView) mSwitchHeadLayout.findViewById(R.id.switch_name);

            mSwitchDigg = (DiggLayout) mSwitchInfoLayout.findViewById(R.id.switch_video_digg);
            mSwitchBury = (DiggLayout) mSwitchInfoLayout.findViewById(R.id.switch_video_bury);
            mSwitchCommentCount = (DrawableButton) mSwitchInfoLayout.findViewById(R.id.switch_video_comment_count);
            mSwitchRepost = (DrawableButton) mSwitchInfoLayout.findViewById(R.id.switch_video_action);

            // The two outer ends get 15 dp, and every inner side gets the same screen ratio of
            // 0.0427, so neighbouring controls are separated by twice that amount.
            int paddingMiddle = UIUtils.getRatioOfScreen(mContext, 0.0427f);
            int paddingSide = (int) UIUtils.dip2Px(mContext, 15);
            mSwitchDigg.setPadding(paddingSide, 0, paddingMiddle, 0);
            mSwitchBury.setPadding(paddingMiddle, 0, paddingMiddle, 0);
            mSwitchCommentCount.setPadding(paddingMiddle, 0, paddingMiddle, 0);
            mSwitchRepost.setPadding(paddingMiddle, 0, paddingSide, 0);

            if (mIsNightMode) {
                refreshSwitchInfoTheme();
            }
        }

    }


    /**
     * Inflates the switch source strip from a stub inside the video cover, so
     * inflateVideoCoverLayout must have run first.
     */
    public void inflateSwitchCoverSourceLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38486, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38486, new Class[0], Void.TYPE);
            return;
        }
        if (mSwitchSourceCoverLayout == null) {
            ViewStub stub = (ViewStub) mVideoCoverLayout.findViewById(R.id.video_switch_source_infos_stub);
            mSwitchSourceCoverLayout = (ViewGroup) stub.inflate();

            mSwitchSourceCoverSource = (TextView) mSwitchSourceCoverLayout.findViewById(R.id.switch_source);
            mSwitchSourceCoverCommentCount = (TextView) mSwitchSourceCoverLayout.findViewById(R.id.comment_count);
            mSwitchSourceCoverVideoDuration = (TextView) mSwitchSourceCoverLayout.findViewById(R.id.video_duration);
            if (mIsNightMode) {
                refreshSwitchCoverSourceLayoutTheme();
            }
        }
    }

    /**
     * Recolors the strip background and gives its source, comment count and duration text the same
     * ssxinzi3 color.
     */
    public void refreshSwitchCoverSourceLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38487, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38487, new Class[0], Void.TYPE);
            return;
        }
        if (mSwitchSourceCoverLayout != null) {
            mSwitchSourceCoverLayout.setBackgroundResource(ThemeR.getId(R.color.switch_source_infos_bg, mIsNightMode));
            int textColor = ThemeR.getColor(mContext, R.color.ssxinzi3, mIsNightMode);
            mSwitchSourceCoverSource.setTextColor(textColor);
            mSwitchSourceCoverCommentCount.setTextColor(textColor);
            mSwitchSourceCoverVideoDuration.setTextColor(textColor);
        }
    }

    /**
     * Recolors the switch bar: background, avatar filter, name, digg and bury, and the comment and
     * repost icons and text.
     */
    public void refreshSwitchInfoTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38488, new Class[0], Void.TYPE);
            return;
        }
        if (mSwitchInfoLayout != null) {
            mSwitchInfoLayout.setBackgroundResource(ThemeR.getId(R.color.ssxinmian4, mIsNightMode));
            // grayFilter is null in day mode, which removes any filter earlier night mode left on
            // the avatar.
            mSwitchHead.setColorFilter(grayFilter);
            mSwitchName.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi1, mIsNightMode));
            ColorStateList colorStateList = ThemeR.getColorStateList(mContext, R.color.ssxinzi3, mIsNightMode);

            mSwitchDigg.tryRefreshTheme(mIsNightMode);
            mSwitchBury.tryRefreshTheme(mIsNightMode);

            mSwitchCommentCount.setDrawableTop(ThemeR.getDrawable(mContext, R.drawable.video_cover_comm_count, mIsNightMode), true);
            mSwitchRepost.setDrawableTop(ThemeR.getDrawable(mContext, R.drawable.video_cover_comm_repost, mIsNightMode), true);
            mSwitchCommentCount.setTextColor(colorStateList, true);
            mSwitchRepost.setTextColor(colorStateList, true);
        }
    }

    /**
     * Inflates the right-image title layout once, resolves its views, configures its InfoLayout
     * like the one in initView, mirrors it by the gravity setting and sets compact spacing.
     */
    public void inflateRightTitleLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38489, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38489, new Class[0], Void.TYPE);
            return;
        }
        if (image_right_layout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.right_title_layout_stub);
            image_right_layout = (ViewGroup) stub.inflate();
            right_title = (TextView) image_right_layout.findViewById(R.id.right_title);
            FeedCellStyleConfig.updateFontColor(right_title, null);
            right_title_wrapper = (ViewGroup) image_right_layout.findViewById(R.id.right_contents_wrapper);
            right_pic_wrapper = (ViewGroup) image_right_layout.findViewById(R.id.right_pic_wrapper);
            right_image = (AsyncImageView) image_right_layout.findViewById(R.id.right_pic);
            right_video_duration = (DrawableButton) image_right_layout.findViewById(R.id.right_video_time);
            right_comment_content = (TextView) image_right_layout.findViewById(R.id.right_comment);
            right_video_duration.setGravity(Gravity.CENTER, false);

            rightInfoViewGroup = (InfoLayout) image_right_layout.findViewById(R.id.right_info_layout_group);

            rightInfoViewGroup.setSourceIconHeight(sourceIconHeight);
            rightInfoViewGroup.setSourceIconMaxWidth(sourceIconMaxWidth);
            rightInfoViewGroup.setCommonTxtPaintTypeFace(mPhoneTypeFace);
            // The right info group's dislike icon gets the right_popicon id.
            rightInfoViewGroup.mDislikeIcon.setId(R.id.right_popicon);
            RelativeLayout.LayoutParams rightItemLayoutParams = (RelativeLayout.LayoutParams) right_pic_wrapper.getLayoutParams();
            RelativeLayout.LayoutParams titleWrapperParams = (RelativeLayout.LayoutParams) right_title_wrapper.getLayoutParams();

            LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) right_title.getLayoutParams();
            LinearLayout.LayoutParams rightCommentParams = (LinearLayout.LayoutParams) right_comment_content.getLayoutParams();
            LinearLayout.LayoutParams infoLayoutParams = (LinearLayout.LayoutParams) rightInfoViewGroup.getLayoutParams();

            // With the gravity setting on, the picture is left-aligned and the text column right
            // of it, with 10 dp left margins on the title, comment and info group; otherwise the
            // picture is right-aligned and the column left of it, with right margins of 8, 10 and
            // 20 dp.
            if (mAppData.getAppSettings().isSingleImageGravityChange()) {
                rightItemLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                titleWrapperParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                titleWrapperParams.addRule(RelativeLayout.RIGHT_OF, R.id.right_pic_wrapper);

                titleLayoutParams.setMargins((int) UIUtils.dip2Px(mContext, 10), 0, 0, 0);
                right_title.setLayoutParams(titleLayoutParams);

                rightCommentParams.setMargins((int) UIUtils.dip2Px(mContext, 10), (int) UIUtils.dip2Px(mContext, 8), 0, 0);
                right_comment_content.setLayoutParams(rightCommentParams);

                infoLayoutParams.setMargins((int) UIUtils.dip2Px(mContext, 10), (int) UIUtils.dip2Px(mContext, 14), 0, 0);
                rightInfoViewGroup.setLayoutParams(infoLayoutParams);
            } else {
                rightItemLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                titleWrapperParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                titleWrapperParams.addRule(RelativeLayout.LEFT_OF, R.id.right_pic_wrapper);

                titleLayoutParams.setMargins(0, 0, (int) UIUtils.dip2Px(mContext, 8), 0);
                right_title.setLayoutParams(titleLayoutParams);

                rightCommentParams.setMargins(0, (int) UIUtils.dip2Px(mContext, 8), (int) UIUtils.dip2Px(mContext, 10), 0);
                right_comment_content.setLayoutParams(rightCommentParams);

                infoLayoutParams.setMargins(0, (int) UIUtils.dip2Px(mContext, 14), (int) UIUtils.dip2Px(mContext, 20), 0);
                rightInfoViewGroup.setLayoutParams(infoLayoutParams);
            }


            // Compact spacing sets equal top and bottom margins on the whole layout: 8 dp at the
            // maximum setting, 10 dp otherwise.
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 8), -3, (int) UIUtils.dip2Px(mContext, 8));
                } else {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 10), -3, (int) UIUtils.dip2Px(mContext, 10));
                }
            }
            if (mIsNightMode) {
                refreshRightTitleLayoutTheme();
            }
        }
    }

    /**
     * Inflates the top source row once, sets its compact top margin and resolves the icon, icon
     * text and source text.
     */
    public void inflateTopSourceLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38490, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38490, new Class[0], Void.TYPE);
            return;
        }
        if (mTopSourceLayout == null) {
            ViewStub stub = (ViewStub) root.findViewById(R.id.top_source_layout_stub);
            mTopSourceLayout = (LinearLayout) stub.inflate();
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(mTopSourceLayout, -3, (int) UIUtils.dip2Px(mContext, 5),
                            -3, -3);
                } else {
                    UIUtils.updateLayoutMargin(mTopSourceLayout, -3, (int) UIUtils.dip2Px(mContext, 6),
                            -3, -3);
                }
            }


            mTopSourceIv = (ForeGroundImageView) mTopSourceLayout.findViewById(R.id.top_source_icon);
            mTopSourceIvTv = (TextView) mTopSourceLayout.findViewById(R.id.top_source_icon_tv);
            // The icon text is drawn bold through its paint's fake bold flag.
            mTopSourceIvTv.getPaint().setFakeBoldText(true);
            mTopSourceText = (TextView) mTopSourceLayout.findViewById(R.id.top_source_text);
            if (mIsNightMode) {
                refreshTopSourceLayoutTheme();
            }
        }

    }

    /**
     * Recolors the circular icon background, its foreground ring and filter, the icon text badge
     * and the source text.
     */
    public void refreshTopSourceLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38491, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38491, new Class[0], Void.TYPE);
            return;
        }
        if (mTopSourceLayout != null) {
            mTopSourceIv.setBackgroundResource(ThemeR.getId(R.drawable.circle_mian3_solid, mIsNightMode));
            mTopSourceIv.setForeGroundDrawable(ThemeR.getDrawable(mContext, R.drawable.circle_xian1, mIsNightMode));
            mTopSourceIv.setColorFilter(grayFilter);
            mTopSourceIvTv.setBackgroundResource(ThemeR.getId(R.drawable.circle_solid_mian7, mIsNightMode));
            mTopSourceIvTv.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi7, mIsNightMode));
            mTopSourceText.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi3, mIsNightMode));
        }

    }


    /**
     * True only for a bound cell in a list container whose cellFlag has the 0x80 bit; for example
     * cellFlag 0x81 passes and 0x7F does not.
     */
    public boolean shouldShowTopSource() {
        return mCellRef != null && viewHolderContainer == LIST_CONTAINER && (mCellRef.cellFlag & 0x80) == 0x80;
    }

    /**
     * Stamps the cell with the current time and writes read status to the database. A null
     * context, cell or database returns before any change.
     */
    public static void updateReadStatus(Context context, CellRef cellRef) {
        if (PatchProxy.isSupport(new Object[]{context, cellRef}, null, changeQuickRedirect, true, 38492, new Class[]{Context.class, CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cellRef}, null, changeQuickRedirect, true, 38492, new Class[]{Context.class, CellRef.class}, Void.TYPE);
            return;
        }
        if (context == null || cellRef == null) {
            return;
        }
        DBHelper db = DBHelper.getInstance(context);
        if (db == null) {
            return;
        }

        // One timestamp is used for both the cell and its article so the two agree.
        long currentTime = System.currentTimeMillis();
        cellRef.setReadTimestamp(currentTime);
        // Cells of type 0 are written through their article; all other types go through
        // updateDbStatus with the cell itself.
        if (cellRef.cellType == 0) {
            Article article = cellRef.article;
            // Without an article the cell keeps its new timestamp in memory but nothing is written
            // to the database.
            if (article == null) {
                return;
            }
            article.mReadTimestamp = currentTime;
            db.updateReadStatus(article);
        } else {
            db.updateDbStatus(cellRef);
        }
    }

    /**
     * Sets a view's width and height where given, leaving a dimension unchanged when its argument
     * is zero or less; a view without layout params is left alone.
     */
    public static void setImageSize(View image, int w, int h) {
        if (PatchProxy.isSupport(new Object[]{image, w, h}, null, changeQuickRedirect, true, 38493, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image, w, h}, null, changeQuickRedirect, true, 38493, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams params = image.getLayoutParams();
        if (params != null) {
            // For example w 0 and h 200 change only the height, and setLayoutParams then applies
            // the change.
            if (w > 0)
                params.width = w;
            if (h > 0)
                params.height = h;
            image.setLayoutParams(params);
        }
    }

    /**
     * Highlights marked ranges of text using the search keyword highlight color.
     */
    public static CharSequence getSpanedString4Marks(Context context, String text,
                                                     int[] markPositions, boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{context, text, markPositions, new Byte(isNightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 38494, new Class[]{Context.class, String.class, int[].class, Boolean.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{context, text, markPositions, new Byte(isNightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 38494, new Class[]{Context.class, String.class, int[].class, Boolean.TYPE}, CharSequence.class);
        }
        return getSpanedString4Marks(context, text, markPositions, R.color.search_keyword_highlight, isNightMode);
    }

    /**
     * Returns text with each start and end pair from markPositions colored with resId for the
     * given mode. Input that does not form valid pairs returns the plain text.
     */
    public static CharSequence getSpanedString4Marks(Context context, String text,
                                                     int[] markPositions, int resId, boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{context, text, markPositions, new Integer(resId), new Byte(isNightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 38495, new Class[]{Context.class, String.class, int[].class, Integer.TYPE, Boolean.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{context, text, markPositions, new Integer(resId), new Byte(isNightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 38495, new Class[]{Context.class, String.class, int[].class, Integer.TYPE, Boolean.TYPE}, CharSequence.class);
        }
        // Null or empty text, no marks, or an odd number of entries all return the text unchanged,
        // since positions are read in start and end pairs.
        if (text == null || text.length() <= 0 || markPositions == null || markPositions.length <= 0 || markPositions.length % 2 != 0) {
            return text;
        }
        int TotalLen = text.length();
        int headerOfLastSeg = 0;
        int maxPosSize = markPositions.length;
        // At most 20 entries, that is 10 ranges, are used; for 24 entries the last two pairs are
        // ignored.
        if (maxPosSize > 20)   // current max length is 20
        {
            maxPosSize = 20;
        }
        SpannableString spanedString = new SpannableString(text);
        // For text of length 9 with marks 0,4,5,9 the loop colors positions 0 to 4 and 5 to 9;
        // with marks 5,9,0,4 the second start 0 lies before the previous end 9, so the plain text
        // is returned and no range is colored.
        for (int i = 1; i < maxPosSize; i = i + 2) {
            int header = markPositions[i - 1];
            int end = markPositions[i];
            // Each range must start at or after the end of the previous one, start inside the
            // text, be non-empty and end no later than the text length; adjacent ranges such as 0
            // to 4 and 4 to 9 are allowed.
            if (header < headerOfLastSeg || header >= TotalLen
                    || end <= header || end > TotalLen) {
                return text;
            }
            ForegroundColorSpan span = new ForegroundColorSpan(ThemeR.getColor(context, resId, isNightMode));
            spanedString.setSpan(span, header, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Remembering the end makes the next range's start check enforce ascending,
            // non-overlapping ranges.
            headerOfLastSeg = end;
        }
        return spanedString;
    }
    /**
     * Set from AppData in onBindCellRef and on each theme change: the night color filter in night
     * mode and null in day mode, so setColorFilter with it either applies or clears the tint.
     */
    ColorFilter grayFilter;

    /**
     * Captured from the title in initView and given to every InfoLayout this holder configures.
     */
    private Typeface mPhoneTypeFace;
    /**
     * Added to contents_wrapper on each bind; after layout it enlarges the touch area of the first
     * visible dislike icon so taps near it reach it.
     */
    private ViewTreeObserver.OnPreDrawListener mPrewDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38497, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38497, new Class[0], Boolean.TYPE);
            }
            // Removed before anything else so it runs once per bind even when it returns early.
            contents_wrapper.getViewTreeObserver().removeOnPreDrawListener(this);
            View dislikeView = null;
            // The icon is taken from infoViewGroup first, then rightInfoViewGroup, then
            // creativityInfoViewGroup; both the group and its icon must be VISIBLE, and only one
            // icon gets a delegate because a view holds a single TouchDelegate.
            if (infoViewGroup != null && infoViewGroup.getVisibility() == View.VISIBLE && infoViewGroup.mDislikeIcon != null && infoViewGroup.mDislikeIcon.getVisibility() == View.VISIBLE) {
                dislikeView = infoViewGroup.mDislikeIcon;
            } else if (rightInfoViewGroup != null && rightInfoViewGroup.getVisibility() == View.VISIBLE && rightInfoViewGroup.mDislikeIcon != null && rightInfoViewGroup.mDislikeIcon.getVisibility() == View.VISIBLE) {
                dislikeView = rightInfoViewGroup.mDislikeIcon;
            } else if (creativityInfoViewGroup != null && creativityInfoViewGroup.getVisibility() == View.VISIBLE && creativityInfoViewGroup.mDislikeIcon != null && creativityInfoViewGroup.mDislikeIcon.getVisibility() == View.VISIBLE) {
                dislikeView = creativityInfoViewGroup.mDislikeIcon;
            }
            if (dislikeView != null) {
                int[] location = UIUtils.getLocationInAncestor(dislikeView, contents_wrapper);
                // Without a location inside contents_wrapper no delegate is set; returning true
                // lets the frame draw either way.
                if (null == location) {
                    return true;
                }
                Rect dislikeRect = new Rect();
                // The area grows by 10 dp to the left, top and bottom but only 5 dp to the right.
                final int zoomPadding = (int) UIUtils.dip2Px(mContext, 10);
                final int paddingRight = (int) UIUtils.dip2Px(mContext, 5);
                // At density 2, an icon at 300,40 of size 24 by 24 gives a rect from 280,20 to
                // 334,84, since 300 plus 24 plus 10 is 334 and 40 plus 24 plus 20 is 84.
                dislikeRect.left = location[0] - zoomPadding;
                dislikeRect.top = location[1] - zoomPadding;
                dislikeRect.right = location[0] + dislikeView.getWidth() + paddingRight;
                dislikeRect.bottom = location[1] + dislikeView.getHeight() + zoomPadding;
                // Touches inside the rect, in contents_wrapper coordinates, are forwarded to the
                // icon.
                TouchDelegate dislikeDelegate = new TouchDelegate(dislikeRect, dislikeView);
                contents_wrapper.setTouchDelegate(dislikeDelegate);
            }
            return true;
        }
    };

    /**
     * Attaches the listener only when both the view and the listener are non-null; otherwise the
     * call leaves the view unchanged.
     */
    public void setListener(View view, View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{view, listener}, this, changeQuickRedirect, false, 38496, new Class[]{View.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, listener}, this, changeQuickRedirect, false, 38496, new Class[]{View.class, View.OnClickListener.class}, Void.TYPE);
        } else if (view != null && listener != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Views of the multi-comment video section with digg, bury, comment count and an expandable
     * list of comment TextViews. The comment TextViews are drawn from a static pool on use and
     * returned to it on recycle.
     */
    public static class VideoMultiCommentsDiggInfoHolder {
        /**
         * Pool of spare comment TextViews shared by all holders in the process, held through
         * WeakContainer.
         */
        private final static WeakContainer<TextView> sVideoComments = new WeakContainer<>();
        public static ChangeQuickRedirect changeQuickRedirect;
        public ViewGroup root;
        public TextView title;
        public ViewGroup actions;
        public DiggLayout bury;
        public DiggLayout digg;
        public ViewGroup commentCountWrapper;
        public TextView commentCount;
        public ImageView more;
        /**
         * Starts with capacity zero; recycleVideoCommentLayout clears it whenever it returns
         * comment views to the pool.
         */
        public ArrayList<TextView> videoCommentItems = new ArrayList<>(0);
        public LinearLayout videoCommentsWrapper;
        public View dividerLine;
        public View dividerSpace;

        public VideoMultiCommentsDiggInfoHolder() {

        }

        /**
         * Returns a comment TextView from the pool when sVideoComments.peek yields one, otherwise
         * builds a new one; in both cases the text color is set for the current mode, since a
         * pooled view may have been colored under the other one.
         */
        public static TextView obtianVideoCommentLayout(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 38498, new Class[]{Context.class}, TextView.class)) {
                return (TextView) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 38498, new Class[]{Context.class}, TextView.class);
            }
            TextView tv = sVideoComments.peek();
            if (tv == null) {
                // Built on the application context, so a pooled view keeps no reference to the
                // Context passed in; it uses 12 sp text, 5 dp extra line spacing, at most three
                // lines with an end ellipsis and wrap-content LinearLayout params.
                tv = new TextView(context.getApplicationContext());
                tv.setTextSize(12);
                tv.setLineSpacing(UIUtils.dip2Px(context, 5), 1F);
                tv.setMaxLines(3);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextColor(ThemeR.getColorStateList(context, R.color.ssxinzi3, AppData.inst().isNightModeToggled()));
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                tv.setTextColor(ThemeR.getColorStateList(context, R.color.ssxinzi3, AppData.inst().isNightModeToggled()));
            }
            return tv;
        }

        /**
         * Moves every child of the comments wrapper into the pool and clears videoCommentItems;
         * with no children nothing happens.
         */
        public static void recycleVideoCommentLayout(VideoMultiCommentsDiggInfoHolder holder) {
            if (PatchProxy.isSupport(new Object[]{holder}, null, changeQuickRedirect, true, 38499, new Class[]{VideoMultiCommentsDiggInfoHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder}, null, changeQuickRedirect, true, 38499, new Class[]{VideoMultiCommentsDiggInfoHolder.class}, Void.TYPE);
                return;
            }
            // Each child is cast to TextView, so the wrapper must hold only comment TextViews.
            int count = holder.videoCommentsWrapper.getChildCount();
            if (count > 0) {
                // Going from the last child to the first keeps the remaining indexes valid while
                // removeViewAt shifts nothing below the current one.
                for (int i = count - 1; i >= 0; i--) {
                    TextView tv = (TextView) holder.videoCommentsWrapper.getChildAt(i);
                    holder.videoCommentsWrapper.removeViewAt(i);
                    sVideoComments.add(tv); // add direclty
                }
                holder.videoCommentItems.clear();
            }
        }

        /**
         * Prepares the section for another bind: drops the click listeners, shows both dividers
         * again and returns the comment views to the pool.
         */
        public void onMoveToRecycle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38500, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38500, new Class[0], Void.TYPE);
                return;
            }
            digg.setOnClickListener(null);
            commentCountWrapper.setOnClickListener(null);
            more.setOnClickListener(null);
            bury.setOnClickListener(null);
            // Both dividers return to VISIBLE so a bind that hid one does not carry that over.
            dividerSpace.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            recycleVideoCommentLayout(this);
        }

        /**
         * Resolves the section's views from the inflated root and gives digg and bury the same
         * width, as inflateDiggInfoLayout does for the main digg row.
         */
        public void initView(View root) {
            if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, 38501, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, 38501, new Class[]{View.class}, Void.TYPE);
                return;
            }
            this.root = (ViewGroup) root;
            this.title = (TextView) root.findViewById(R.id.video_title);
            this.actions = (ViewGroup) root.findViewById(R.id.actions);
            this.digg = (DiggLayout) root.findViewById(R.id.multi_video_digg_layout);
            this.bury = (DiggLayout) root.findViewById(R.id.multi_video_bury_layout);
            int diggBuryWidth = UIUtils.getDiggBuryWidth(root.getContext());
            this.digg.getLayoutParams().width = diggBuryWidth;
            this.bury.getLayoutParams().width = diggBuryWidth;
            this.commentCountWrapper = (ViewGroup) root.findViewById(R.id.comment_wrapper);
            this.commentCount = (TextView) root.findViewById(R.id.comment);
            this.more = (ImageView) root.findViewById(R.id.more);
            this.dividerLine = root.findViewById(R.id.divider_line);
            this.dividerSpace = root.findViewById(R.id.divider_space);
            this.videoCommentsWrapper = (LinearLayout) root.findViewById(R.id.comments_wrapper);
        }

        /**
         * Recolors the whole section from the given context and mode, independent of any outer
         * holder state.
         */
        public void refreshTheme(Context context, boolean isNightMode) {
            if (PatchProxy.isSupport(new Object[]{context, new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38502, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38502, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            root.setBackgroundColor(ThemeR.getColor(context, R.color.ssxinmian4, isNightMode));
            FeedCellStyleConfig.updateFontColor(title, context.getResources().getColorStateList(ThemeR.getId(R.color.item_text, isNightMode)));
            dividerLine.setBackgroundColor(ThemeR.getColor(context, R.color.ssxinxian7, isNightMode));
            dividerSpace.setBackgroundColor(ThemeR.getColor(context, R.color.ssxinmian2, isNightMode));
            digg.tryRefreshTheme(isNightMode);
            bury.tryRefreshTheme(isNightMode);

            int resId = ThemeR.getId(R.drawable.video_cover_comm_count, isNightMode);
            commentCount.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            resId = ThemeR.getId(R.color.video_comments_info, isNightMode);
            commentCount.setTextColor(context.getResources().getColorStateList(resId));

            more.setImageResource(ThemeR.getId(R.drawable.more_video_selector, isNightMode));
        }
    }
}
