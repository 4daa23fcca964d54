package com.ss.android.article.base.feature.feed.holder;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.RelativeLayout;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.feed.IArticleViewHolder;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.feed.R;
import com.ss.android.image.AvatarLoader;
import com.ss.android.theme.ThemeR;

/**
 * This view holder renders one feed Article. Its display type and style fields decide which
 * sub-layouts are shown and therefore which ones need resetting on recycle.
 */
public class ArticleViewHolder extends BaseItemViewHolder implements
		IArticleViewHolder, PendingLoadImageHolder {
    
    /**
     * Every PatchProxy check in this class passes this field along with a per-method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int gallaryStyle;
    private int mDisplayType;
    private AvatarLoader mAuthorVideoAvatarLoader;
    private int feedItemHorizontalMargin;
    int mLargeImageInfoStyle;
    int videoStyle;
    private boolean mIsRightInVideoCardStyle;
    private boolean mIsRightInUgcCardStyle;
    private boolean mIsNewInfoLayout;
    private boolean isListPlay;
    private boolean isNewVideoStyle;
    
    public Article item;

    // Resets the views of an article item's info, title, divider and video layouts
    // according to the display type and style fields.
    private void recycleInfoLayout() {
        // When PatchProxy reports a redirect for method id 38318, accessDispatch runs that in
        // place of this method, and none of the resets below happen.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38318, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38318, new Class[0], Void.TYPE);
        } else if (mDisplayType == 4) {
            if (gallaryStyle == 0) {
                UIUtils.updateLayoutMargin(title, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_title_margin_top), -3, -3);
                title.setMaxLines(3);
                infoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.GONE);
                ((MarginLayoutParams) infoViewGroup.getLayoutParams()).topMargin = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
                // The divider returns to a 0.5 dp line. Its pixel height depends on device density
                // and on how dip2Px rounds.
                UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 0.5f));
                divider.setPadding(0, 0, 0, 0);
                divider.setImageDrawable(null);
                divider.setBackgroundResource(ThemeR.getId(R.color.divider, mIsNightMode));
                recycleDivider();
                // Style 0 tolerates a null mGridImageLayout, but style 1 below calls it
                // unconditionally.
                if (mGridImageLayout != null) {
                    mGridImageLayout.onMovedToRecycle();
                }
                mGridImageViewGroup.setVisibility(View.GONE);
            } else if (gallaryStyle == 1) {
                // Margins and the avatar binding are reset only if the top source row was visible.
                // A hidden row is assumed to have left them at their defaults.
                if (UIUtils.isViewVisible(mTopSourceLayout)) {
                    UIUtils.setViewVisibility(mTopSourceLayout, View.GONE);
                    mTopSourceLayout.setOnClickListener(null);
                    mAuthorVideoAvatarLoader.unbindAvatar(mTopSourceIv);
                    // This selects among three top margins: 10 dp with both spacing flags set, 12
                    // dp with only the first, otherwise the dimen resource. The int cast drops any
                    // fraction from dip2Px.
                    if (mAppData.getAppSettings()
                            .isFeedCellSpacingChange()) {
                        if (mAppData.getAppSettings()
                                .isMaxCellSpacingChange()) {
                            UIUtils.updateLayoutMargin(mGridImageTitle, -3, (int) UIUtils.dip2Px(mContext, 10.0f), -3, -3);
                        } else {
                            UIUtils.updateLayoutMargin(mGridImageTitle, -3, (int) UIUtils.dip2Px(mContext, 12.0f), -3, -3);
                        }
                    } else {
                        UIUtils.updateLayoutMargin(mGridImageTitle, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_title_margin_top), -3, -3);
                    }
                }
                mGridImageTitle.setVisibility(View.GONE);
                infoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.GONE);
                UIUtils.updateLayoutMargin(mGridImageLayout, 0, -3, 0, -3);
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, -3, feedItemHorizontalMargin, -3);
                recycleDivider();
                mGridImageLayout.onMovedToRecycle();
                mGridImageViewGroup.setVisibility(View.GONE);
            }
        } else if (mDisplayType == 2) {
            if (UIUtils.isViewVisible(mTopSourceLayout)) {
                UIUtils.setViewVisibility(mTopSourceLayout, View.GONE);
                mTopSourceLayout.setOnClickListener(null);
                mAuthorVideoAvatarLoader.unbindAvatar(mTopSourceIv);
                if (mAppData.getAppSettings()
                        .isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings()
                            .isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 10.0f), -3, -3);
                    } else {
                        UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 12.0f), -3, -3);
                    }
                } else {
                    UIUtils.updateLayoutMargin(title, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_title_margin_top), -3, -3);
                }
            }
            // The cover background color is reapplied only when the cover was visible, using the
            // current night-mode flag.
            if (mVideoCoverLayout != null && mVideoCoverLayout.getVisibility() == View.VISIBLE) {
                mVideoCoverLayout.setVisibility(View.GONE);
                mVideoCoverLayout.setBackgroundColor(ThemeR.getColor(mContext, R.color.video_cover_layout_background, mIsNightMode));
            }
            if (mCoverSource != null) {
                mCoverSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Video style 5 hides the cover title in favor of the comments/digg holder. This
            // restores the title and recycles the holder.
            if (videoStyle == 5) {
                mVideoMultiCommentsDiggInfoHolder.root.setVisibility(View.GONE);
                mCoverTitle.setVisibility(View.VISIBLE);
                mVideoMultiCommentsDiggInfoHolder.onMoveToRecycle();
            }
            if (mFeedVideoContext != null) {
                IVideoController videoController = mFeedVideoContext.tryGetVideoController();
                // Dismiss only when a controller exists, the item has a non-empty vid equal to the
                // controller's video id, and shouldDismiss() agrees. The null and isEmpty checks
                // come first so that getVideoId and equals never run on null.
                if (!(videoController == null || StringUtils.isEmpty(this.item.mVid) || !this.item.mVid.equals(videoController.getVideoId()) || !shouldDismiss())) {
                    videoController.dismiss(true);
                }
            }
            if (large_image_layout != null) {
                // Only these two styles had their large-image margins changed, so only they get
                // them restored.
                if (isNewVideoStyle || videoStyle == 5) {
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) large_image_layout.getLayoutParams();
                    marginLayoutParams.leftMargin = feedItemHorizontalMargin;
                    marginLayoutParams.rightMargin = feedItemHorizontalMargin;
                    marginLayoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_large_image_margin_top);
                }
                large_image_layout.setVisibility(View.GONE);
                large_image_layout.setOnClickListener(null);
                large_image_layout.setClickable(false);
                related_video_container.setVisibility(View.GONE);
            }
            // Each info style owns a different info layout. Styles 3 and above 6 match no branch
            // here.
            if (mLargeImageInfoStyle == 0) {
                infoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.GONE);
                MarginLayoutParams layoutParams = (MarginLayoutParams) infoViewGroup.getLayoutParams();
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        layoutParams.topMargin = (int) UIUtils.dip2Px(mContext, 5.0f);
                    } else {
                        layoutParams.topMargin = (int) UIUtils.dip2Px(mContext, 6.0f);
                    }
                } else {
                    layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
                }
            } else if (mLargeImageInfoStyle == 1) {
                if (digg_info_layout != null) {
                    digg_info_layout.setVisibility(View.GONE);
                    mDigg.setOnClickListener(null);
                    mBury.setOnClickListener(null);
                    mCoverCommentsCount.setOnClickListener(null);
                    mCoverCommentsRepost.setOnClickListener(null);
                }
            } else if (mLargeImageInfoStyle == 2) {
                no_digg_info_layout.setVisibility(View.GONE);
                video_comment_in_no_digg.setOnClickListener(null);
                video_repost_in_no_digg.setOnClickListener(null);
            } else if (mLargeImageInfoStyle == 5 || mLargeImageInfoStyle == 4) {
                mAuthorVideoInfoLayout.setVisibility(View.GONE);
                mAuthorVideoAction.setOnClickListener(null);
                mAuthorVideoComment.setOnClickListener(null);
                mAuthorVideoBury.setOnClickListener(null);
                mAuthorVideoDigg.setOnClickListener(null);
                mAuthorAvatarWrapper.setOnClickListener(null);
                mAuthorVideoName.setOnClickListener(null);
                mAuthorVideoWatchCount.setOnClickListener(null);
                mCoverTitle.setTextSize(17.0f);
                mCoverTitle.setTextColor(ThemeR.getColorStateList(mContext, R.color.article_video_cover_txt_color, mIsNightMode));
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, -3, feedItemHorizontalMargin, -3);
                recycleDivider();
                UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 0.5f));
                divider.setPadding(0, 0, 0, 0);
                divider.setImageDrawable(null);
                divider.setBackgroundResource(ThemeR.getId(R.color.divider, mIsNightMode));
            } else if (mLargeImageInfoStyle == 6) {
                mSwitchInfoLayout.setVisibility(View.GONE);
                mAuthorVideoAvatarLoader.unbindAvatar(mSwitchHead);
                divider.setVisibility(View.VISIBLE);
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, -3, feedItemHorizontalMargin, -3);
                recycleDivider();
                UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 0.5f));
                divider.setBackgroundResource(ThemeR.getId(R.color.divider, mIsNightMode));

                mSwitchSourceCoverLayout.setVisibility(View.GONE);
                mCoverTitle.setTextSize(17.0f);
                mCoverTitle.setLineSpacing(0, 1.0f);
                mSwitchSourceCoverSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // This runs for every info style, even after the style branches above have already
            // called it.
            recycleDivider();
            UIUtils.setViewVisibility(large_image_video_play, View.GONE);
            // In list play with video style 2, the time label's left drawable is restored instead
            // of its minimum width.
            if (isListPlay && videoStyle == 2) {
                if (large_video_time != null && large_video_time.getVisibility() == View.VISIBLE) {
                    UIUtils.setViewVisibility(large_video_time, View.GONE);
                    // The drawable follows mAppData.isNightModeToggled(), not mIsNightMode.
                    large_video_time.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.palyicon_video_textpage, mAppData.isNightModeToggled()), false);
                }
            } else if (large_video_time != null && large_video_time.getVisibility() == View.VISIBLE) {
                CharSequence text = large_video_time.getText();
                if (text == null || text.length() == 0) {
                    large_video_time.setMinWidth(DimensionContant.video_time_width_normal, false);
                }
                UIUtils.setViewVisibility(large_video_time, View.GONE);
            }
            if (large_button_ad != null && large_button_ad.getVisibility() == View.VISIBLE) {
                large_button_ad.hideLayout();
            }
            if (!(mCoverButtonAd == null || mCoverButtonAd.getVisibility() != View.VISIBLE)) {
                mCoverButtonAd.hideLayout();
            }
            // For the new video style, this restores the digg padding and comment spacing only on
            // views that are still visible.
            if (isNewVideoStyle) {
                setDiggPadding(mLargeImageInfoStyle, false);
                if (abstract_comment_layout != null && abstract_comment_layout.getVisibility() == View.VISIBLE) {
                    ((MarginLayoutParams) abstract_comment_layout.getLayoutParams()).bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin);
                }
                if (comment_content != null && comment_content.getVisibility() == View.VISIBLE) {
                    int padding = mContext.getResources().getDimensionPixelSize(R.dimen.feed_comment_padding);
                    int paddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.feed_comment_padding_bottom);
                    comment_content.setPadding(padding, padding, padding, paddingBottom);
                    comment_content.setBackgroundResource(
                            ThemeR.getId(R.drawable.comment_content_bg,
                                    mAppData.isNightModeToggled()));
                }
            }
        } else if (mDisplayType == 0) {
            // For display type 0, the top margin of the right-image layout depends on the same two
            // spacing flags: 8 dp, 10 dp or the vertical-margin dimen.
            if (UIUtils.isViewVisible(mTopSourceLayout)) {
                UIUtils.setViewVisibility(mTopSourceLayout, View.GONE);
                mTopSourceLayout.setOnClickListener(null);
                mAuthorVideoAvatarLoader.unbindAvatar(mTopSourceIv);
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 8.0f), -3, -3);
                    } else {
                        UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 10.0f), -3, -3);
                    }
                } else {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin), -3, -3);
                }
                if (right_title != null) {
                    // Min lines go back to 0 because the top-source layout may have raised them.
                    right_title.setMinLines(0);
                }
            }
            if (image_right_layout == null) {
                // Without the right-image layout nothing past this point is reset, including the
                // info groups and right_title. The top-source reset above has already run by then.
                return;
            }
            if (rightInfoViewGroup != null && rightInfoViewGroup.getVisibility() == View.VISIBLE) {
                rightInfoViewGroup.onMovedToRecycle();
                rightInfoViewGroup.setVisibility(View.GONE);
            }
            if (infoViewGroup != null) {
                infoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.GONE);
            }
            // Unlike image_right_layout, right_video_duration is used without a null check.
            if (right_video_duration.getVisibility() == View.VISIBLE) {
                CharSequence text = right_video_duration.getText();
                // A null text and an empty text both restore the normal minimum width.
                if (text == null || text.length() == 0) {
                    right_video_duration.setMinWidth(DimensionContant.video_time_width_normal, false);
                }
            }
            // Video-card style also sets the bottom margin from feed_info_layout_margin_bottom
            // when the spacing flags are off.
            if (mIsRightInVideoCardStyle) {
                right_title.setMaxLines(3);
                int marginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_margin_bottom);
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 10.0f), -3, -3);
                    } else {
                        UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 12.0f), -3, -3);
                    }
                } else {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, marginBottom, -3, marginBottom);
                }
            }
            if (mIsRightInUgcCardStyle && !mIsNewInfoLayout) {
                ((RelativeLayout.LayoutParams) right_title_wrapper.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, -1);
                ((RelativeLayout.LayoutParams) right_pic_wrapper.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, -1);
            }
            image_right_layout.setVisibility(View.GONE);
            right_title.setVisibility(View.VISIBLE);
            // Detaching the pre-draw listener stops it from running against the next item bound to
            // this holder.
            right_title.getViewTreeObserver().removeOnPreDrawListener(mRightTitleOnPreDrawableListener);
            recycleDivider();
            // getLineCount reflects the last layout of the previous item's title. Only titles
            // longer than two lines get these margins restored.
            if (right_title.getLineCount() > 2 && infoViewGroup != null) {
                infoViewGroup.onMovedToRecycle();
                infoViewGroup.setVisibility(View.GONE);
                MarginLayoutParams rightImageMarginLp = (MarginLayoutParams) image_right_layout.getLayoutParams();
                MarginLayoutParams infoMarginLp = (MarginLayoutParams) infoViewGroup.getLayoutParams();
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        rightImageMarginLp.bottomMargin = (int) UIUtils.dip2Px(mContext, 8.0f);
                        infoMarginLp.topMargin = (int) UIUtils.dip2Px(mContext, 5.0f);
                    } else {
                        rightImageMarginLp.bottomMargin = (int) UIUtils.dip2Px(mContext, 10.0f);
                        infoMarginLp.topMargin = (int) UIUtils.dip2Px(mContext, 6.0f);
                    }
                } else {
                    rightImageMarginLp.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin);
                    infoMarginLp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
                }

            }
            if (right_title_wrapper != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) right_title_wrapper.getLayoutParams();
                // RelativeLayout.LayoutParams.removeRule exists only from API 17. On older devices
                // the CENTER_VERTICAL rule added for the UGC card style stays on
                // right_title_wrapper.
                if (Build.VERSION.SDK_INT >= 17) {
                    // Any Throwable from removeRule is swallowed so that the rest of the recycle
                    // still runs.
                    try {
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    } catch (Throwable e) {
                    }
                }
                // Setting the params again makes the view request a new layout with the rule
                // removed.
                right_title_wrapper.setLayoutParams(layoutParams);
            }
        } else {
            if (UIUtils.isViewVisible(mTopSourceLayout)) {
                UIUtils.setViewVisibility(mTopSourceLayout, View.GONE);
                mTopSourceLayout.setOnClickListener(null);
                mAuthorVideoAvatarLoader.unbindAvatar(mTopSourceIv);
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 10.0f), -3, -3);
                    } else {
                        UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 12.0f), -3, -3);
                    }
                } else {
                    UIUtils.updateLayoutMargin(title, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_title_margin_top), -3, -3);
                }
            }
            // infoViewGroup is used here without a null check, unlike the type 0 path.
            infoViewGroup.onMovedToRecycle();
            infoViewGroup.setVisibility(View.GONE);
            recycleDivider();
            // Type 3 resets the top and bottom margins when the spacing flags are on, but only the
            // bottom margin otherwise.
            if (mDisplayType == 3) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) infoViewGroup.getLayoutParams();
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 5.0f), -3, (int) UIUtils.dip2Px(mContext, 6.0f));
                    } else {
                        UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 6.0f), -3, (int) UIUtils.dip2Px(mContext, 7.0f));
                    }
                } else {
                    layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_margin_bottom);
                }
                if (title != null) {
                    title.setMaxLines(3);
                }
            } else if (mDisplayType == 1) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) infoViewGroup.getLayoutParams();
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 5.0f), -3, (int) UIUtils.dip2Px(mContext, 6.0f));
                    } else {
                        UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 6.0f), -3, (int) UIUtils.dip2Px(mContext, 7.0f));
                    }
                } else {
                    layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_title_gap);
                }
            }
        }
    }
}
