/*
 * Binds an ad cell of a feed list into its views, picking one of three layouts (text only, small
 * image on the right, or large image) from the ad's display type, its image data and an image
 * policy read from app data. onBindCellRef runs bindImage first to set displayType, then
 * bindTitleAndInfo uses that value to choose which title and info bar to fill. onMovedToRecycle
 * reads the same displayType to undo visibility and margin changes, so it must not change between
 * bind and recycle. While the shared fling flag is set, images are not fetched: the holder marks
 * itself pending, and tryLoadImage loads them later. In the right-image layout, a pre-draw
 * listener moves the info bar under the title when the title runs past two lines.
 */
package com.ss.android.article.base.feature.feed.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.ArticleAd;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.feed.R;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.app.DateTimeFormat;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Feed holder for ad cells that also acts as a PendingLoadImageHolder, so image loading can be
 * deferred during a fling and resumed later.
 */
public class ArticleAdViewHolder extends BaseItemViewHolder implements PendingLoadImageHolder{

    /**
     * Layout modes stored in displayType; bindImage picks exactly one per bind, and TYPE_NO_IMAGE
     * is the fallback.
     */
    private static final int TYPE_NO_IMAGE = 0;
    private static final int TYPE_RIGHT_IMAGE = 1;
    private static final int TYPE_LARGE_IMAGE = 2;

    public ArticleAdViewHolder(Context context, NetworkStatusMonitor networkMonitor, FeedListContext listCtx,
                                  ItemActionHelper helper, int position, DateTimeFormat dateTimeFormat,
                                  int cellLayoutId, int leftImageLayoutId, int rightImageLayoutId, int largeImgLayoutId,
                                  AtomicBoolean isFling) {
        // Delegates with a textSizeType of 0.
        this(context, networkMonitor, listCtx, helper, position, dateTimeFormat, cellLayoutId, leftImageLayoutId, rightImageLayoutId, largeImgLayoutId, 0, isFling);
    }

    public ArticleAdViewHolder(Context context, NetworkStatusMonitor networkMonitor, FeedListContext listCtx,
                                  ItemActionHelper helper, int position, DateTimeFormat dateTimeFormat,
                                  int cellLayoutId, int leftImageLayoutId, int rightImageLayoutId, int largeImgLayoutId,
                                  int textSizeType, AtomicBoolean isFling) {
        super(context, networkMonitor, listCtx, helper, position, dateTimeFormat, cellLayoutId,
                leftImageLayoutId, rightImageLayoutId, largeImgLayoutId, textSizeType);
        // The flag object is shared with the caller, not copied, so bindImage sees the current
        // fling state at bind time.
        mFlingFlag = isFling;
    }

    /**
     * Taken from the cell on each bind; every later binding step reads the ad from here.
     */
    private ArticleAd ad;
    private int displayType;
    /**
     * True when a bind skipped the image load because of a fling; recycling resets it to false.
     */
    private boolean image_pending;
    private AtomicBoolean mFlingFlag;

    @Override
    public void onBindCellRef() {
        super.onBindCellRef();

        // With no ad, only the base binding runs, and no click listener, image or text is set.
        ad = mCellRef.articleAd;

        if (ad == null) {
            return;
        }

        root.setOnClickListener(mItemListener);

        // 绑定图片
        bindImage();
        // 绑定文字和底部信息条
        bindTitleAndInfo();
    }

    /**
     * Relies on displayType, so it must run after bindImage. The right-image layout hides the main
     * title and fills right_title and rightInfoViewGroup, with no time. The other layouts fill
     * title and infoViewGroup, and include the time.
     */
    private void bindTitleAndInfo() {
        if (displayType == TYPE_RIGHT_IMAGE) {
            title.setVisibility(View.GONE);

            bindTitle(right_title);

            rightInfoViewGroup.setVisibility(View.VISIBLE);
            rightInfoViewGroup.setDislikeOnClickListener(mPopIconListener);
            rightInfoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
            InfoLayout.InfoModel infoModel = InfoLayout.InfoModel.obtain();
            bindPopicon(infoModel);
            bindLabelOrSourceIcon(infoModel);
            bindSource(infoModel);
            rightInfoViewGroup.bindView(infoModel);

            // Removing before adding keeps a re-bound holder from registering the same listener
            // twice.
            right_title.getViewTreeObserver().removeOnPreDrawListener(mRightTitleOnPreDrawableListener);
            right_title.getViewTreeObserver().addOnPreDrawListener(mRightTitleOnPreDrawableListener);
        } else {
            bindTitle(title);

            infoViewGroup.setVisibility(View.VISIBLE);
            infoViewGroup.setDislikeOnClickListener(mPopIconListener);
            infoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
            InfoLayout.InfoModel infoModel = InfoLayout.InfoModel.obtain();
            bindPopicon(infoModel);
            bindTime(infoModel);
            bindLabelOrSourceIcon(infoModel);
            bindSource(infoModel);
            // Text-only ads get a 16dp bottom margin and a two-line title; recycleTitleAndInfo
            // restores the margin from settings and three lines.
            if (displayType == TYPE_NO_IMAGE) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                        infoViewGroup.getLayoutParams();
                params.bottomMargin = (int) UIUtils.dip2Px(mContext,16.f);
                title.setMaxLines(2);
            } else if (displayType == TYPE_LARGE_IMAGE) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                        infoViewGroup.getLayoutParams();
                params.topMargin = (int) UIUtils.dip2Px(mContext,8.f);
            }
            infoViewGroup.bindView(infoModel);
        }
    }

    @Override
    public void bindLabel(InfoLayout.InfoModel model) {
        if (ad != null && !StringUtils.isEmpty(ad.mAdLabel)) {
            model.displayFlag = model.displayFlag | 0x20;
            model.labelStr = ad.mAdLabel;
            model.labelStyle = mCellRef.labelStyle;
        }
    }

    @Override
    public void onMovedToRecycle() {
        super.onMovedToRecycle();
        root.setOnClickListener(null);

        image_pending = false;

        recycleTitleAndInfo();
        recycleImage();
    }

    /**
     * Restores the title and resets margins for the layout that was bound. Margins depend on
     * settings: with cell spacing changed, max spacing gives the smaller value (for example 6dp
     * instead of 7dp); without it, dimension resources are used.
     */
    private void recycleTitleAndInfo() {
        UIUtils.setViewVisibility(title, View.VISIBLE);

        if (displayType == TYPE_NO_IMAGE) {
            infoViewGroup.onMovedToRecycle();
            infoViewGroup.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    layoutParams.bottomMargin = (int) UIUtils.dip2Px(mContext, 6f);
                } else {
                    layoutParams.bottomMargin = (int) UIUtils.dip2Px(mContext, 7f);
                }
            } else {
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_margin_bottom);
            }
            if (title != null) {
                title.setMaxLines(3);
            }
        } else if (displayType == TYPE_RIGHT_IMAGE) {
            right_title.setVisibility(View.VISIBLE);

            image_right_layout.setVisibility(View.GONE);

            rightInfoViewGroup.onMovedToRecycle();
            rightInfoViewGroup.setVisibility(View.GONE);

            // 文字超过两行，底部信息条在文字下方
            right_title.getViewTreeObserver().removeOnPreDrawListener(mRightTitleOnPreDrawableListener);
            // A title longer than two lines means the pre-draw listener moved the info bar below
            // it and zeroed the image's bottom margin, so both margins are restored here. Example:
            // a four-line title with max spacing sets the image bottom margin to 8dp and the info
            // top margin to 5dp.
            if (right_title.getLineCount() > 2 && infoViewGroup != null) {
                infoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image_right_layout.getLayoutParams();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        params.bottomMargin = (int) UIUtils.dip2Px(mContext, 8f);
                        layoutParams.topMargin = (int) UIUtils.dip2Px(mContext, 5f);
                    } else {
                        params.bottomMargin = (int) UIUtils.dip2Px(mContext, 10f);
                        layoutParams.topMargin = (int) UIUtils.dip2Px(mContext, 6f);
                    }
                } else {
                    params.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin);
                    layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
                }
            }
        } else if (displayType == TYPE_LARGE_IMAGE) {
            large_image_layout.setVisibility(View.GONE);
            infoViewGroup.onMovedToRecycle();
            infoViewGroup.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    layoutParams.topMargin = (int) UIUtils.dip2Px(mContext, 5f);
                } else {
                    layoutParams.topMargin = (int) UIUtils.dip2Px(mContext, 6f);
                }
            } else {
                layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
            }
        }
    }

    /**
     * Drops the image info stored on the view for the bound layout, so the recycled view holds no
     * stale image info.
     */
    private void recycleImage() {
        if (displayType == TYPE_RIGHT_IMAGE) {
            if (right_image != null) {
                right_image.setTag(R.id.tag_image_info, null);
            }
        } else if (displayType == TYPE_LARGE_IMAGE) {
            large_image.setTag(R.id.tag_image_info, null);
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

    @Override
    public void tryLoadImage() {
        if (displayType == TYPE_RIGHT_IMAGE) {
            ImageInfo image = FeedHelper.getInfo(right_image);
            if (image != null) {
                ImageUtils.bindImage(right_image, image);
                right_image.setTag(R.id.tag_image_info, null);
            }
        } else if (displayType == TYPE_LARGE_IMAGE) {
            ImageInfo image = FeedHelper.getInfo(large_image);
            if (image != null) {
                ImageUtils.bindImage(large_image, image);
                large_image.setTag(R.id.tag_image_info, null);
            }
        }
    }

    /**
     * Starts from TYPE_NO_IMAGE on every bind. The image policy fills items[0] (big image allowed)
     * and items[1] (small image allowed) using the network monitor.
     */
    private void bindImage() {
        displayType = TYPE_NO_IMAGE;
        boolean[] items = new boolean[2];
        mAppData.getAdImagePolicy(mNetworkMonitor, items);
        boolean hasBigImg = items[0];
        boolean hasSmallImg = items[1];
        // The small-image branch is tested first and needs an ICON-type ad with a non-empty image
        // URL.
        if (hasSmallImg && ad.mAdDisplayType == ArticleAd.TYPE_ICON &&
                !StringUtils.isEmpty(ad.mAdImage)) {
            displayType = TYPE_RIGHT_IMAGE;
            inflateRightTitleLayout();
            image_right_layout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = right_image.getLayoutParams();
            // Tablets use fixed image dimensions, and other devices use the holder's own image
            // size.
            if (ViewUtils.isPad(mContext)) {
                layoutParams.width = DimensionContant.item_image_width;
                layoutParams.height = DimensionContant.item_image_height;
            } else {
                layoutParams.width = mImageWidth;
                layoutParams.height = mImageHeight;
            }
            right_image.setLayoutParams(layoutParams);

            ImageInfo image = new ImageInfo(ad.mAdImage, null);
            FeedHelper.bindItemImage(right_image, image);
            // When not flinging, the image loads at once; otherwise it is left pending for a later
            // tryLoadImage.
            if (!mFlingFlag.get()) {
                tryLoadImage();
                image_pending = false;
            } else {
                image_pending = true;
            }
        } else if (hasBigImg && ad.mAdDisplayType == ArticleAd.TYPE_IMAGE) {
            // A large image needs a positive target width, an image URL and positive image
            // dimensions.
            boolean hasWidth = mLargeWidth > 0;
            boolean hasImageUrl = !StringUtils.isEmpty(ad.mAdImage);
            boolean hasImageSize = ad.mAdImageWidth > 0 && ad.mAdImageHeight > 0;
            boolean canShowLargeImage = hasWidth && hasImageUrl && hasImageSize;
            // Scales the ad's aspect ratio to the target width, multiplying before the integer
            // division. Example: width 1080 and a 600x300 ad give 1080*300/600 = 540. Very tall
            // images are clamped: 1080 with a 100x1000 ad gives 10800, cut to 3000.
            int height = canShowLargeImage ? mLargeWidth * ad.mAdImageHeight / ad.mAdImageWidth : 0;
            if (height > 3000) {
                height = 3000;
            }
            // A target width under 40 px rules out the large image even when all other checks
            // pass, leaving displayType as TYPE_NO_IMAGE.
            canShowLargeImage = mLargeWidth < 40 ? false : canShowLargeImage;

            if (canShowLargeImage) {
                displayType = TYPE_LARGE_IMAGE;
                inflateLargeImageLayout();
                large_image_layout.setVisibility(View.VISIBLE);
                UIUtils.updateLayout(large_image, -3, height);
                ImageInfo image = new ImageInfo(ad.mAdImage, null);
                FeedHelper.bindItemImage(large_image, image);
                if (!mFlingFlag.get()) {
                    tryLoadImage();
                    image_pending = false;
                } else {
                    image_pending = true;
                }
            }
        }
    }

    /**
     * An empty display string hides the view. Otherwise the text is set, and the view is enabled
     * only while readTimeStamp is zero or negative.
     */
    private void bindTitle(TextView textView) {
        String str = ad.mAdDisplayInfo;
        if (StringUtils.isEmpty(str)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(str);
            textView.setEnabled(mCellRef.readTimeStamp <= 0);
        }
    }

    /**
     * Skipped when the cell hides sources. A whitespace-only source is ignored; otherwise bit 1 is
     * set and the trimmed source is stored.
     */
    void bindSource(InfoLayout.InfoModel model) {
        if (!mCellRef.showSource()) {
            return;
        }
        String sourceStr = ad.mAdSource;
        if (!StringUtils.isEmpty(sourceStr) && !StringUtils.isEmpty(sourceStr.trim())) {
            model.displayFlag = model.displayFlag | 1;
            model.source = sourceStr.trim();
        }
    }

    /**
     * Reads mPosition at click time, so a holder reused for another position reports the new one.
     */
    final View.OnClickListener mItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mListCtx.handleItemClick(mPosition, v);
        }
    };

    final View.OnClickListener mPopIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mListCtx.handlePopIconClick(mPosition, view, 9);
        }
    };
    final View.OnClickListener mMoreActionIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mListCtx.handleMoreActionClick(mPosition, view);
        }
    };

    /**
     * Removes itself first, so it runs once per registration in bindTitleAndInfo.
     */
    private ViewTreeObserver.OnPreDrawListener mRightTitleOnPreDrawableListener =
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    right_title.getViewTreeObserver().removeOnPreDrawListener(this);
                    // When the laid-out right title exceeds two lines, the right info bar is
                    // swapped for the full info bar with the time below, and the image layout's
                    // bottom margin drops to 0.
                    if (right_title.getLineCount() > 2) {
                        rightInfoViewGroup.setVisibility(View.GONE);
                        rightInfoViewGroup.onMovedToRecycle();

                        infoViewGroup.setVisibility(View.VISIBLE);
                        infoViewGroup.setDislikeOnClickListener(mPopIconListener);
                        infoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
                        InfoLayout.InfoModel infoModel = InfoLayout.InfoModel.obtain();
                        bindPopicon(infoModel);
                        bindTime(infoModel);
                        bindLabelOrSourceIcon(infoModel);
                        bindSource(infoModel);
                        infoViewGroup.bindView(infoModel);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                                image_right_layout.getLayoutParams();
                        params.bottomMargin = 0;
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                        if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                            if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                                layoutParams.topMargin = (int) UIUtils.dip2Px(mContext, 5f);
                            } else {
                                layoutParams.topMargin = (int) UIUtils.dip2Px(mContext, 6f);
                            }
                        } else {
                            layoutParams.topMargin = (int) UIUtils.dip2Px(mContext, 8f);
                        }
                        // Returning false cancels this frame's draw so the changed layout is
                        // measured before anything is shown; with two lines or fewer, the draw
                        // proceeds unchanged.
                        return false;
                    }
                    return true;
                }
            };
}
