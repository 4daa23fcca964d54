package com.ss.android.article.base.feature.feed.holder;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.IArticleViewHolder;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.model.ButtonAd;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.GridImageLayout;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.feed.R;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.theme.ThemeR;
import java.util.concurrent.atomic.AtomicBoolean;

public class ArticleViewHolder extends BaseItemViewHolder implements IArticleViewHolder,
        PendingLoadImageHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private AtomicBoolean mFlingFlag;

    private boolean image_pending = false;

    private boolean mShowVideo;

    int mLargeImageInfoStyle;
    int videoStyle;

    public Article item;

    private int mDisplayType;

    private int gallaryStyle;

    private int feedItemHorizontalMargin;

    private boolean isAd;

    private boolean isDirectPlayInFeed() {
        // When a patch for this method is installed, the call goes to it and the body below does
        // not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38319, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38319, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True only for a cell that exists, auto-plays in the feed, plays in the list and uses
        // video style 2.
        return mCellRef != null && mCellRef.shouldAutoPlayVideoInFeed() && mCellRef.isListPlay()
                && mCellRef.videoStyle == 2;
    }

    private void bindImage() {
        // When a patch for this method is installed, the call goes to it and the body below does
        // not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38320, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38320, new Class[0], Void.TYPE);
            return;
        }

        // Reset on every bind so a recycled holder does not carry the video flag over from its
        // previous item. Only the list-play path of display type 2 sets it back to true, and that
        // flag alone decides whether tryResumeVideo runs below.
        mShowVideo = false;

        // A display type other than 4, 1, 0 or 2 binds nothing and leaves image_pending as it was.
        if (mDisplayType == 4) {
            inflateGridImageLayout();
            mGridImageViewGroup.setVisibility(View.VISIBLE);
            int imageCount = item.mGallaryImageCount;
            // Use the larger of the declared gallery count and the number of infos present: a
            // count of 3 with 9 infos gives 9. mImageInfoList must be non-null on this branch.
            if (imageCount < item.mImageInfoList.size()) {
                imageCount = item.mImageInfoList.size();
            }

            if (mCellRef.gallaryStyle == 1) {
                // Only gallery style 1 on the cell gets the horizontal feed margin; other styles
                // keep the layout's current margins.
                UIUtils.updateLayoutMargin(mGridImageLayout, feedItemHorizontalMargin, -3, feedItemHorizontalMargin, -3);
            }
            mGridImageLayout.update(item.mImageInfoList, imageCount,
                    item.mGallaryFlag, gallaryStyle);

            // While mFlingFlag is set, the load is skipped and image_pending marks it as still
            // owed to this holder. Every bind made outside a fling loads at once and clears the
            // mark.
            if (!mFlingFlag.get()) {
                tryLoadImage();
                image_pending = false;
            } else {
                image_pending = true;
            }
        } else if (mDisplayType == 1) {
            // A null or empty list hides the group and neither loads nor changes image_pending.
            if (item.mImageInfoList != null && !item.mImageInfoList.isEmpty()) {
                inflateMultiImageLayout();
                UIUtils.setViewVisibility(image_layout, View.VISIBLE);
                int imageCount = item.mImageInfoList.size();
                ImageInfo imageInfo0 = item.mImageInfoList.get(0);
                ImageInfo imageInfo1 = null;
                // Each later slot is read only when the slot before it is non-null, so one null
                // entry leaves every following view bound to null. With two infos, image2 gets
                // null.
                if (imageInfo0 != null && imageCount > 1) {
                    imageInfo1 = item.mImageInfoList.get(1);
                }

                ImageInfo imageInfo2 = null;
                if (imageInfo1 != null && imageCount > 2) {
                    imageInfo2 = item.mImageInfoList.get(2);
                }

                FeedHelper.bindItemImage(image0, imageInfo0);
                FeedHelper.bindItemImage(image1, imageInfo1);
                FeedHelper.bindItemImage(image2, imageInfo2);

                if (!mFlingFlag.get()) {
                    tryLoadImage();
                    image_pending = false;
                } else {
                    image_pending = true;
                }
            } else {
                UIUtils.setViewVisibility(image_layout, View.GONE);
            }
        } else if (mDisplayType == 0) {
            boolean isFling = mFlingFlag.get();
            ViewGroup.LayoutParams ivParam = right_image.getLayoutParams();
            boolean loadImage4G = AppData.inst().getAbSettings().isLoadImage4G();
            NetworkUtils.NetworkType networkType = mNetworkMonitor.getNetworkType();
            boolean loadImage4GFlag = loadImage4G && networkType == NetworkUtils.NetworkType.MOBILE_4G;
            // Tablets use fixed item dimensions; phones use the holder's own image size.
            if (ViewUtils.isPad(mContext)) {
                ivParam.width = DimensionContant.item_image_width;
                ivParam.height = DimensionContant.item_image_height;
            } else {
                ivParam.width = mImageWidth;
                ivParam.height = mImageHeight;
            }
            FeedCellStyleConfig.updateRightImage(mContext, right_image);
            right_image.setLayoutParams(ivParam);
            ImageInfo image = item.mMiddleImage;
            // mMiddleImage takes priority, and the first list entry is the fallback. With neither,
            // right_image is hidden, but tryLoadImage still runs.
            if (image == null && item.mImageInfoList != null && !item.mImageInfoList.isEmpty()) {
                image = item.mImageInfoList.get(0);
            }
            if (item.hasVideo()) {
                UIUtils.setViewVisibility(right_video_duration, View.VISIBLE);
                if (!item.isLiveVideo()) {
                    right_video_duration.setmDrawableLeft(mRes.getDrawable(R.drawable.palyicon_video_textpage), false);
                    // A duration of zero or less shows no text but keeps a minimum width, so the
                    // badge and its play icon keep their size.
                    if (item.mVideoDuration > 0) {
                        right_video_duration.setText(FeedHelper.secondsToTimer(item.mVideoDuration), true);
                    } else {
                        right_video_duration.setText("", false);
                        right_video_duration.setMinWidth(DimensionContant.video_time_width_short, true);
                    }
                } else {
                    right_video_duration.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
                    right_video_duration.setText(mContext.getString(R.string.live_video_tip), true);
                }
            } else if (item.mGallaryImageCount > 1
                    && mNetworkMonitor != null && !mNetworkMonitor.isWifiOn() && !loadImage4GFlag) {
                UIUtils.setViewVisibility(right_video_duration, View.VISIBLE);
                right_video_duration.setmDrawableLeft(null, false);
                String picStr = mRes.getString(R.string.image_count_str, item.mGallaryImageCount);
                right_video_duration.setText(picStr, true);
            } else {
                UIUtils.setViewVisibility(right_video_duration, View.GONE);
            }

            if (image != null) {
                FeedHelper.bindItemImage(right_image, image);
                UIUtils.setViewVisibility(right_image, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(right_image, View.GONE);
            }
            if (!isFling) {
                tryLoadImage();
                image_pending = false;
            } else {
                image_pending = true;
            }
        } else if (mDisplayType == 2) {
            boolean isFling = mFlingFlag.get();
            boolean hasAdId = mCellRef.adId > 0;
            inflateLargeImageLayout();
            large_image_layout.setVisibility(View.VISIBLE);
            large_image_layout.setClickable(false);
            int realCoverHeight = -1;
            if (mCellRef.isListPlay()) {
                // Card items get no play click listener, here or on the play icons below.
                if (!mCellRef.isCardItem) {
                    large_image_layout.setOnClickListener(mPlayVideoListener);
                }
                switch (mCellRef.videoStyle) {
                    case 2:
                        UIUtils.setViewVisibility(large_image_video_play, View.VISIBLE);
                        if (mCellRef.article != null && mCellRef.article.mBaseBtnAd != null && mCellRef.article.mBaseBtnAd instanceof ButtonAd) {
                            // A ui type of 0 binds the button ad. Any other value shows the gray
                            // area and hides the button. When mBaseBtnAd is not a ButtonAd,
                            // neither runs.
                            if (((ButtonAd) mCellRef.article.mBaseBtnAd).mUiType == 0) {
                                large_button_ad.bindData(mCellRef);
                            } else {
                                UIUtils.setViewVisibility(large_image_video_gray_area, View.VISIBLE);
                                UIUtils.setViewVisibility(large_button_ad, View.GONE);
                            }
                        }
                        large_image_video_gray_area.bindData(mCellRef);
                        if (!mCellRef.isCardItem) {
                            large_image_video_play.setOnClickListener(mPlayVideoListener);
                        }
                        if (item.mVideoDuration > 0) {
                            UIUtils.setViewVisibility(large_video_time, View.VISIBLE);
                            large_video_time.setText(FeedHelper.secondsToTimer(item.mVideoDuration), false);
                            large_video_time.setmDrawableLeft(null, true);
                        }
                        if (item.isLiveVideo()) {
                            large_video_time.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
                            large_video_time.setText(mContext.getString(R.string.live_video_tip), true);
                            large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_volcanolivw_selector, mIsNightMode));
                        } else {
                            // As with the cover duration, the drawable is cleared only while the
                            // time view is visible.
                            if (UIUtils.isViewVisible(large_video_time)) {
                                large_video_time.setmDrawableLeft(null, true);
                            }
                            large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
                        }
                        break;
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        inflateVideoCoverLayout();
                        UIUtils.setViewVisibility(mVideoCoverLayout, View.VISIBLE);
                        UIUtils.setTxtAndAdjustVisible(mCoverTitle, item.mTitle);
                        // 设置标题字体大小以及颜色
                        if (mLargeImageInfoStyle == 5 ||
                                mLargeImageInfoStyle == 4) {
                            mCoverTitle.setTextSize(16f);
                            mCoverTitle.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi10, mIsNightMode));
                        } else if (mLargeImageInfoStyle == 6) {
                            mCoverTitle.setTextSize(15f);
                            mCoverTitle.setLineSpacing(UIUtils.dip2Px(mContext, 6f), 1f);
                        }

                        //时长与广告信息
                        if (mLargeImageInfoStyle == 1 || mLargeImageInfoStyle == 4
                                || mLargeImageInfoStyle == 5) {
                            String durationStr = FeedHelper.secondsToTimer(item.mVideoDuration);

                            if (item.mVideoDuration == 0) {
                                mCoverDuration.setVisibility(View.GONE);
                            } else {
                                mCoverDuration.setVisibility(View.VISIBLE);
                                mCoverDuration.setText(durationStr, true);
                            }
                            mCoverButtonAd.bindData(mCellRef);
                        } else {
                            UIUtils.setViewVisibility(mCoverSource, View.GONE);
                            UIUtils.setViewVisibility(mCoverDuration, View.GONE);
                        }

                        if (mLargeImageInfoStyle == 6) {
                            inflateSwitchCoverSourceLayout();
                            mSwitchSourceCoverLayout.setVisibility(View.VISIBLE);

                            String durationStr = FeedHelper.secondsToTimer(item.mVideoDuration);

                            if (item.mVideoDuration == 0) {
                                mSwitchSourceCoverVideoDuration.setVisibility(View.GONE);
                            } else {
                                mSwitchSourceCoverVideoDuration.setVisibility(View.VISIBLE);
                                mSwitchSourceCoverVideoDuration.setText(durationStr);
                            }
                            //播放数和评论的优化显示
                            String watchCountStr = ViewUtils.getDisplayCount(item.mVideoWatchCount);
                            String watchCountPrefixStr = mContext.getString(R.string.video_play_prefix);
                            String commentCountStr = ViewUtils.getDisplayCount(item.mCommentCount);
                            String commentCountPrefixStr = mContext.getString(R.string.comment_prefix);
                            // The combined line reads watch count, its prefix string, two spaces,
                            // then comment count and its prefix.
                            mSwitchSourceCoverCommentCount.setText(watchCountStr + watchCountPrefixStr + "  " + commentCountStr + commentCountPrefixStr);
                            UIUtils.setTxtAndAdjustVisible(mSwitchSourceCoverSource, item.mSource);
                        }
                        // 设置背景为透明
                        if (mListCtx.contextType() != 1) {
                            mVideoCoverLayout.setBackgroundColor(0);
                        }
                        // Live video overrides whatever the duration step above set, including a
                        // duration hidden for zero length.
                        if (item.isLiveVideo()) {
                            //显示时长的地方显示直播中,播放按钮显示为直播样式
                            UIUtils.setViewVisibility(mCoverDuration, View.VISIBLE);
                            mCoverDuration.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
                            mCoverDuration.setText(mContext.getString(R.string.live_video_tip), true);
                            mCoverPlayIcon.setImageResource(ThemeR.getId(R.drawable.playicon_volcanolivw_selector, mIsNightMode));
                        } else {
                            // The leading drawable is cleared only when the duration view is
                            // shown, so a hidden view keeps its earlier drawable.
                            if (UIUtils.isViewVisible(mCoverDuration)) {
                                mCoverDuration.setmDrawableLeft(null, true);
                            }
                            mCoverPlayIcon.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
                        }
                        if (!mCellRef.isCardItem) {
                            mCoverPlayIcon.setOnClickListener(mPlayVideoListener);
                        }
                        // Cover heights are computed against the full screen width, with hasAdId
                        // and mMaxLargeHeight passed through.
                        realCoverHeight = FeedHelper.getArticleHeight(item.mLargeImage, UIUtils.getScreenWidth(mContext), hasAdId, mMaxLargeHeight);
                        if (isAd) {
                            if (mLargeImageInfoStyle == 6) {
                                // Ad covers always show the source view so that its leading icon
                                // appears. A hidden source is made visible with empty text, so no
                                // stale text shows beside the icon.
                                if (mSwitchSourceCoverSource.getVisibility() == View.GONE) {
                                    mSwitchSourceCoverSource.setVisibility(View.VISIBLE);
                                    mSwitchSourceCoverSource.setText("");
                                }
                                mSwitchSourceCoverSource.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.spread_video, mIsNightMode), 0, 0, 0);
                            } else {
                                if (mCoverSource.getVisibility() == View.GONE) {
                                    mCoverSource.setVisibility(View.VISIBLE);
                                    mCoverSource.setText("");
                                }
                                mCoverSource.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.spread_video, mIsNightMode), 0, 0, 0);
                            }
                        }
                        break;
                    case 5:
                        inflateVideoCoverLayout();
                        UIUtils.setViewVisibility(mVideoCoverLayout, View.VISIBLE);
                        // 设置背景为透明
                        if (mListCtx.contextType() != 1) {
                            mVideoCoverLayout.setBackgroundColor(0);
                        }
                        mCoverTitle.setVisibility(View.GONE);

                        String durationStr = FeedHelper.secondsToTimer(item.mVideoDuration);

                        if (item.mVideoDuration == 0) {
                            mCoverDuration.setVisibility(View.GONE);
                        } else {
                            mCoverDuration.setVisibility(View.VISIBLE);
                            mCoverDuration.setText(durationStr, true);
                        }
                        mCoverButtonAd.bindData(mCellRef);
                        if (item.isLiveVideo()) {
                            //显示时长的地方显示直播中,播放按钮显示为直播样式
                            UIUtils.setViewVisibility(mCoverDuration, View.VISIBLE);
                            mCoverDuration.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
                            mCoverDuration.setText(mContext.getString(R.string.live_video_tip), true);
                            mCoverPlayIcon.setImageResource(ThemeR.getId(R.drawable.playicon_volcanolivw_selector, mIsNightMode));
                        } else {
                            if (UIUtils.isViewVisible(mCoverDuration)) {
                                mCoverDuration.setmDrawableLeft(null, true);
                            }
                            mCoverPlayIcon.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
                        }
                        realCoverHeight = FeedHelper.getArticleHeight(item.mLargeImage, UIUtils.getScreenWidth(mContext), hasAdId, mMaxLargeHeight);
                        if (isAd) {
                            // In this style the source view appears only for ads, as an icon with
                            // empty text, and is hidden otherwise.
                            mCoverSource.setVisibility(View.VISIBLE);
                            mCoverSource.setText("");
                            mCoverSource.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.spread_video, mIsNightMode), 0, 0, 0);
                        } else {
                            mCoverSource.setVisibility(View.GONE);
                        }
                        break;
                }
                // This is set for every list-play cell, including video styles that match no case
                // above.
                mShowVideo = true;
            } else {
                // Without list play, only video items get the time badge and button ad; the large
                // image is still bound below.
                if (item.hasVideo()) {
                    UIUtils.setViewVisibility(large_video_time, View.VISIBLE);
                    if (item.mVideoDuration > 0) {
                        large_video_time.setText(FeedHelper.secondsToTimer(item.mVideoDuration), true);
                    } else {
                        large_video_time.setText("", false);
                        large_video_time.setMinWidth(DimensionContant.video_time_width_short, true);
                    }
                    large_button_ad.bindData(mCellRef);
                    if (item.isLiveVideo()) {
                        large_video_time.setmDrawableLeft(ThemeR.getDrawable(mContext, R.drawable.live_video_tip, mIsNightMode), true);
                        large_video_time.setText(mContext.getString(R.string.live_video_tip), true);
                        large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_volcanolivw_selector, mIsNightMode));
                    } else {
                        if (UIUtils.isViewVisible(large_video_time)) {
                            large_video_time.setmDrawableLeft(null, true);
                        }
                        large_image_video_play.setImageResource(ThemeR.getId(R.drawable.playicon_video_selector, mIsNightMode));
                    }

                }

            }
            // A value of -1 means no cover case computed a height. The fallback sizes the image
            // against mLargeWidth, not the screen width that the cover cases use.
            if (realCoverHeight < 0) {
                realCoverHeight = FeedHelper.getArticleHeight(item.mLargeImage, mLargeWidth, hasAdId, mMaxLargeHeight);
            }
            UIUtils.updateLayout(large_image, -3, realCoverHeight);
            UIUtils.updateLayout(related_video_container, -3, realCoverHeight);
            // Only the cover cases inflate this layout, so here it may be null or hidden. It is
            // resized only when shown.
            if (mVideoCoverLayout != null && mVideoCoverLayout.getVisibility() == View.VISIBLE) {
                UIUtils.updateLayout(mVideoCoverLayout, -3, realCoverHeight);
            }

            if (mShowVideo) {
                tryResumeVideo();
                // Switch info is shown only for the cell last played in its category, and only
                // when this holder's own videoStyle field is 9. The switch above used
                // mCellRef.videoStyle instead.
                if (StringUtils.equal(mAppData.getLastVideoPlayKey(mCellRef.category), mCellRef.key)
                        && videoStyle == 9) {
                    UIUtils.setViewVisibility(mSwitchInfoLayout, View.VISIBLE);
                    bindComment();
                    divider.setVisibility(View.GONE);
                    closeOtherSwithInfo(root);
                }
            }
            ImageInfo coverInfo = item.mLargeImage;
            FeedHelper.bindItemImage(large_image, coverInfo);

            // The cast requires the layout's params to be MarginLayoutParams. Left, right and top
            // margins are cleared; the bottom margin is kept.
            if (mCellRef.isNewVideoStyle() || videoStyle == 5) {
                @SuppressWarnings("ConstantConditions")
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) large_image_layout.getLayoutParams();
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                lp.topMargin = 0;
            }
            if (!isFling) {
                tryLoadImage();
                image_pending = false;
            } else {
                image_pending = true;
            }
        }
    }

}
