package com.ss.android.article.base.feature.feed.holder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.feature.feed.IArticleViewHolder;
import com.ss.android.article.base.feature.feed.LabelUtils;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.common.module.VideoDependManager;
import com.ss.android.feed.R;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.theme.ThemeR;

/**
 * Feed cell for an article. Images load in tryLoadImage according to mDisplayType, and the bottom
 * info row is chosen by mLargeImageInfoStyle.
 */
public class ArticleViewHolder extends BaseItemViewHolder implements IArticleViewHolder, PendingLoadImageHolder {

    public Article item;

    private int mDisplayType;
    private boolean isNewVideoStyle;
    public static ChangeQuickRedirect changeQuickRedirect;

    //新信息流相关
    private boolean mIsNewInfoLayout;
    /**
     * Chooses the branch of bindLargeImageInfoLayout, with values 0 to 6.
     */
    int mLargeImageInfoStyle;

    private int feedItemHorizontalMargin;

    // 作者视频样式头像加载
    private AvatarLoader mAuthorVideoAvatarLoader;

    @Override
    public void tryLoadImage() {
        // When a patch is registered for this method, the patched body runs instead and the rest
        // of the method is skipped. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38321, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38321, new Class[0], Void.TYPE);
            return;
        }
        // display types: 4 grid, 1 three images, 0 right image, 2 large image
        if (mDisplayType == 4) {
            mGridImageLayout.loadImage();
        } else if (mDisplayType == 1) {
            if (image_layout != null && image_layout.getVisibility() == View.VISIBLE && image_list != null) {
                // Assumes image_list holds at least three views. Each slot is bound only when it
                // has pending image info, and that info is then cleared from the tag.
                for (int i = 0; i < 3; i++) {
                    ImageInfo info = FeedHelper.getInfo(image_list[i]);
                    if (info != null) {
                        ImageUtils.bindImage(image_list[i], info);
                        image_list[i].setTag(R.id.tag_image_info, null);
                    }
                }
            }
        } else if (mDisplayType == 0) {
            ImageInfo info = FeedHelper.getInfo(right_image);
            if (info != null) {
                ImageUtils.bindImage(right_image, info);
                right_image.setTag(R.id.tag_image_info, null);
            }
        } else if (mDisplayType == 2) {
            ImageInfo info = FeedHelper.getInfo(large_image);
            if (info != null) {
                // The top shadow is shown only for new-video-style cells, and only when an image
                // is actually bound.
                if (mCellRef.isNewVideoStyle()) {
                    UIUtils.setViewVisibility(mCoverTopShadow, View.VISIBLE);
                }

                ImageUtils.bindImage(large_image, info);
                large_image.setTag(R.id.tag_image_info, null);
            }
        }

        if (root != null) {
            // Video preload is posted to root so it runs in a later message on the UI thread,
            // after the images above have been bound. It is skipped entirely while root is null.
            root.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38362, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38362, new Class[0], Void.TYPE);
                        return;
                    }
                    VideoDependManager.getInstance().tryPreLoadVideoInCell(mCellRef);
                }
            });
        }
    }

    private void recycleImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38322, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38322, new Class[0], Void.TYPE);
            return;
        }
        if (mDisplayType == 1) {
            // Style 1 hides the three-image layout before resetting its images.
            UIUtils.setViewVisibility(image_layout, View.GONE);
            if (image_layout != null && image_layout.getVisibility() == View.VISIBLE && image_list != null) {
                for (int i = 0; i < 3; i++) {
                    FeedHelper.resetImageView(image_list[i]);
                }
            }
        } else if (mDisplayType == 0) {
            FeedHelper.resetImageView(right_image);
        } else if (mDisplayType == 2) {
            // Style 2 hides both cover shadows only for the new video style, then resets the large
            // image and hides the gray area.
            if (isNewVideoStyle) {
                UIUtils.setViewVisibility(mCoverTopShadow, View.GONE);
                UIUtils.setViewVisibility(mCoverBottomShadow, View.GONE);
            }
            FeedHelper.resetImageView(large_image);
            UIUtils.setViewVisibility(large_image_video_gray_area, View.GONE);
        }
    }

    private void bindLargeImageInfoLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38323, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38323, new Class[0], Void.TYPE);
            return;
        }
        InfoLayout.InfoModel infoModel;
        // mLargeImageInfoStyle picks one of styles 0 to 6. Any other value binds no info row at
        // all.
        if (mLargeImageInfoStyle == 0) {
            infoModel = InfoLayout.InfoModel.obtain();

            // Each bind step fills the same pooled InfoModel before it is handed to a layout, so
            // all of them must run before showNewInfoLayout or bindView.
            bindPopicon(infoModel);
            bindTime(infoModel);
            bindLabelOrSourceIcon(infoModel);
            bindCommentCount(infoModel);
            bindSource(infoModel);
            bindRecommendReason(infoModel);
            bindDiggCount(infoModel);

            if (mIsNewInfoLayout) {
                showNewInfoLayout(infoModel);
                UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 14.0f), 0, -3);
            } else {
                infoViewGroup.setVisibility(View.VISIBLE);
                infoViewGroup.bindView(infoModel);
                infoViewGroup.setDislikeOnClickListener(mPopIconListener);
                infoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
                // The old layout insets the divider by feedItemHorizontalMargin on both sides,
                // while the new layout above runs it edge to edge with a 14dp top margin.
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, -3, feedItemHorizontalMargin, -3);
            }

            // Assumes infoViewGroup carries MarginLayoutParams. The top margin is set in both
            // layout branches: 5dp when the max spacing switch is on, 6dp when only the spacing
            // switch is on, otherwise the feed_info_layout_image_gap dimension.
            ViewGroup.MarginLayoutParams relativeParams = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    relativeParams.topMargin = (int) UIUtils.dip2Px(mContext, 5.0f);
                } else {
                    relativeParams.topMargin = (int) UIUtils.dip2Px(mContext, 6.0f);
                }

            } else {
                relativeParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_image_gap);
            }
        } else if (mLargeImageInfoStyle == 1) {
            inflateDiggInfoLayout();
            digg_info_layout.setVisibility(View.VISIBLE);
            mDigg.setText(ViewUtils.getDisplayCount(item.mDiggCount));
            mBury.setText(ViewUtils.getDisplayCount(item.mBuryCount));
            LabelUtils.setCount(this.mCoverCommentsCount, item.mCommentCount);
            mDigg.setSelected(item.mUserDigg);
            mBury.setSelected(item.mUserBury);
            mDigg.setOnClickListener(mCoverCommentActionsListener);
            mBury.setOnClickListener(mCoverCommentActionsListener);
            mCoverCommentsCount.setOnClickListener(mCoverCommentActionsListener);
            mCoverCommentsRepost.setOnClickListener(mCoverCommentActionsListener);
        } else if (mLargeImageInfoStyle == 4) {
            inflateAuthorVideoInfoLayout();
            mAuthorVideoInfoLayout.setVisibility(View.VISIBLE);
            // Style 4 always hides the avatar, shows digg and bury, and hides the watch count.
            // Style 5 below does the reverse for each.
            PgcUser pgcUser = item.mPgcUser;
            if (pgcUser != null) {
                UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.GONE);
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, pgcUser.name);
                // The name color is applied only when the name view ended up visible after its
                // text was set.
                if (mAuthorVideoName.getVisibility() == View.VISIBLE) {
                    mAuthorVideoName.setTextColor(
                            ThemeR.getColorStateList(mContext, R.color.ssxinzi2_selector,
                                    mIsNightMode));
                }
            } else {
                // Without a PgcUser the source name takes the author slot, and no avatar is shown.
                UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.GONE);
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, item.mSource);
            }

            //隐藏播放数
            UIUtils.setViewVisibility(mAuthorVideoDigg, View.VISIBLE);
            UIUtils.setViewVisibility(mAuthorVideoBury, View.VISIBLE);
            UIUtils.setViewVisibility(mAuthorVideoWatchCount, View.GONE);
            mAuthorVideoDigg.setSelected(item.mUserDigg);
            mAuthorVideoBury.setSelected(item.mUserBury);
            LabelUtils.setCount(mAuthorVideoComment, item.mCommentCount);

            UIUtils.setViewVisibility(this.mAuthorVideoDivider, View.VISIBLE);
            mAuthorVideoAction.setImageResource(ThemeR.getId(R.drawable.video_cover_comm_repost, mIsNightMode));

            // Action padding is a share of the screen, equal on both sides here. Style 5 uses 1/64
            // on the left and 3/64 on the right.
            int padding = UIUtils.getRatioOfScreen(mContext, 0.0375f);
            mAuthorVideoAction.setPadding(padding, 0, padding, 0);
            UIUtils.updateLayoutMargin(mAuthorVideoAction, 0, -3, -3, -3);
            mAuthorVideoDigg.setOnClickListener(mCoverCommentActionsListener);
            mAuthorVideoBury.setOnClickListener(mCoverCommentActionsListener);
            mAuthorVideoComment.setOnClickListener(mCoverCommentActionsListener);
            mAuthorVideoAction.setOnClickListener(mCoverCommentActionsListener);

            mAuthorAvatarWrapper.setOnClickListener(mPgcUserClickListener);
            mAuthorVideoName.setOnClickListener(mPgcUserClickListener);

            UIUtils.updateLayoutMargin(divider, 0, -3, 0, -3);
            UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 11));
            divider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
            divider.setImageResource(ThemeR.getId(R.color.ssxinmian3, mIsNightMode));
            // The 0.5dp top and bottom padding lets the background color show as thin lines around
            // the divider image.
            int padingTopBottom = (int) UIUtils.dip2Px(mContext, 0.5f);
            divider.setPadding(0, padingTopBottom, 0, padingTopBottom);

        } else if (mLargeImageInfoStyle == 5) {
            inflateAuthorVideoInfoLayout();
            mAuthorVideoInfoLayout.setVisibility(View.VISIBLE);
            PgcUser pgcUser = item.mPgcUser;
            if (pgcUser != null) {
                String avatarUrl = pgcUser.avatarUrl;
                // The avatar is loaded only for a non-empty URL. Otherwise the head view is
                // hidden, so no image is left over from an earlier bind.
                if (!StringUtils.isEmpty(avatarUrl)) {
                    UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.VISIBLE);
                    mAuthorVideoAvatarLoader.bindAvatar(mAuthorVideoHeadImage, avatarUrl);
                } else {
                    UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.GONE);
                }
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, pgcUser.name);
                if (mAuthorVideoName.getVisibility() == View.VISIBLE) {
                    mAuthorVideoName.setTextColor(
                            ThemeR.getColorStateList(mContext, R.color.ssxinzi1_selector,
                                    mIsNightMode));
                }
            } else {
                UIUtils.setViewVisibility(mAuthorVideoHeadImage, View.GONE);
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoName, item.mSource);
            }
            // The watch count shows only for a non-negative count and with the app-level
            // play-count switch on. A negative count always hides it.
            boolean supportShowVideoWatchCount = item.mVideoWatchCount >= 0
                    && mAppData.isVideoCellShowPlayCountEnabled();
            if (supportShowVideoWatchCount) {
                UIUtils.setViewVisibility(mAuthorVideoWatchCount, View.VISIBLE);
                // Counts above 9999 use the "wan" strings and pass the count divided by 10000, so
                // 9999 is shown as is while 25000 is passed as 25000 / 10000. Live videos pick the
                // live variant of either string.
                boolean wan = item.mVideoWatchCount > 9999;
                String watchCount = mContext.getString(
                        wan ? (item.isLiveVideo() ? R.string.video_live_watch_count_wan : R.string.video_watch_count_wan) : (item.isLiveVideo() ? R.string.video_live_watch_count : R.string.video_watch_count),
                        wan ? item.mVideoWatchCount / 10000 : item.mVideoWatchCount);
                UIUtils.setTxtAndAdjustVisible(mAuthorVideoWatchCount,
                        watchCount);
            } else {
                UIUtils.setViewVisibility(mAuthorVideoWatchCount, View.GONE);

            }

            UIUtils.setViewVisibility(mAuthorVideoDigg, View.GONE);
            UIUtils.setViewVisibility(mAuthorVideoBury, View.GONE);
            LabelUtils.setCount(mAuthorVideoComment, item.mCommentCount);
            UIUtils.setViewVisibility(this.mAuthorVideoDivider, View.GONE);
            mAuthorVideoAction.setImageResource(ThemeR.getId(R.drawable.more_video_selector, mIsNightMode));

            int paddingLeft = UIUtils.getRatioOfScreen(mContext, 0.015625f);
            int paddingRight = UIUtils.getRatioOfScreen(mContext, 0.046875f);
            mAuthorVideoAction.setPadding(paddingLeft, 0, paddingRight, 0);
            UIUtils.updateLayoutMargin(mAuthorVideoAction, (int) UIUtils.dip2Px(mContext, 3.0f), -3, -3, -3);
            mAuthorVideoComment.setOnClickListener(mCoverCommentActionsListener);
            mAuthorVideoAction.setOnClickListener(mCoverCommentActionsListener);

            mAuthorAvatarWrapper.setOnClickListener(mPgcUserClickListener);
            mAuthorVideoName.setOnClickListener(mPgcUserClickListener);
            // In style 5 a tap on the watch count goes to the item listener, not to the comment
            // actions.
            mAuthorVideoWatchCount.setOnClickListener(mItemListener);

            UIUtils.updateLayoutMargin(divider, 0, -3, 0, -3);
            UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 11));
            divider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
            divider.setImageResource(ThemeR.getId(R.color.ssxinmian3, mIsNightMode));
            int padingTopBottom = (int) UIUtils.dip2Px(mContext, 0.5f);
            divider.setPadding(0, padingTopBottom, 0, padingTopBottom);
        } else if (mLargeImageInfoStyle == 3) {
            inflateMultiCommentsVideoDiggInfoLayout();
            mVideoMultiCommentsDiggInfoHolder.root.setVisibility(View.VISIBLE);
            UIUtils.setTxtAndAdjustVisible(mVideoMultiCommentsDiggInfoHolder.title, item.mTitle);
            // The title stays enabled only while mReadTimestamp is zero or negative, so any
            // positive read time switches it to its disabled state.
            mVideoMultiCommentsDiggInfoHolder.title.setEnabled(item.mReadTimestamp <= 0);
            mVideoMultiCommentsDiggInfoHolder.digg.setText(ViewUtils.getDisplayCount(item.mDiggCount));
            mVideoMultiCommentsDiggInfoHolder.bury.setText(ViewUtils.getDisplayCount(item.mBuryCount));
            LabelUtils.setCount(mVideoMultiCommentsDiggInfoHolder.commentCount, item.mCommentCount);
            mVideoMultiCommentsDiggInfoHolder.digg.setSelected(item.mUserDigg);
            mVideoMultiCommentsDiggInfoHolder.bury.setSelected(item.mUserBury);
            mVideoMultiCommentsDiggInfoHolder.digg.setOnClickListener(mCoverCommentActionsListener);
            mVideoMultiCommentsDiggInfoHolder.bury.setOnClickListener(mCoverCommentActionsListener);
            mVideoMultiCommentsDiggInfoHolder.commentCountWrapper.setOnClickListener(mCoverCommentActionsListener);
            mVideoMultiCommentsDiggInfoHolder.more.setOnClickListener(mCoverCommentActionsListener);

            if (item.mCommentList != null && item.mCommentList.size() > 0) {
                mVideoMultiCommentsDiggInfoHolder.videoCommentsWrapper.setVisibility(View.VISIBLE);
                mVideoMultiCommentsDiggInfoHolder.videoCommentsWrapper.setOnClickListener(mCoverCommentActionsListener);
                TextView textView;
                for (CommentItem commentItem : item.mCommentList) {
                    // Null comments and comments with empty content are skipped, so the wrapper
                    // can stay visible yet hold fewer rows than mCommentList.size().
                    if (commentItem != null && !StringUtils.isEmpty(commentItem.mContent)) {
                        textView = VideoMultiCommentsDiggInfoHolder.obtianVideoCommentLayout(mContext);
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        // Without a user name the row holds only the comment content, with no
                        // prefix and no span.
                        if (!StringUtils.isEmpty(commentItem.mUserName)) {
                            String userName = commentItem.mUserName + ":  ";
                            sb.append(userName);
                            // sVideoCommentNameSpan is built on first use and then reused for
                            // every later comment name, with the color resolved from mIsNightMode
                            // at the moment it was first built.
                            if (sVideoCommentNameSpan == null) {
                                sVideoCommentNameSpan = new ForegroundColorSpan(
                                        ThemeR.getColor(mContext, R.color.ssxinzi5, mIsNightMode));
                            }
                            // The span covers the user name plus the ":  " separator, and
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading onto the comment
                            // text appended after it.
                            sb.setSpan(sVideoCommentNameSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        sb.append(commentItem.mContent);
                        textView.setText(sb);
                        mVideoMultiCommentsDiggInfoHolder.videoCommentsWrapper.addView(textView);
                        mVideoMultiCommentsDiggInfoHolder.videoCommentItems.add(textView);
                    }
                }
            } else {
                mVideoMultiCommentsDiggInfoHolder.videoCommentsWrapper.setVisibility(View.GONE);
            }
            // The divider views are hidden only when the cell asks for it. This branch never sets
            // them back to visible.
            if (mCellRef.hideBottomDivider) {
                mVideoMultiCommentsDiggInfoHolder.dividerSpace.setVisibility(View.GONE);
                mVideoMultiCommentsDiggInfoHolder.dividerLine.setVisibility(View.GONE);
            }
        } else if (mLargeImageInfoStyle == 2) {
            inflateNoDiggInfoLayout();
            no_digg_info_layout.setVisibility(View.VISIBLE);
            video_source_in_no_digg.setText(item.mSource);
            video_duration_in_no_digg.setText(FeedHelper.secondsToTimer(item.mVideoDuration));
            // The cover source and duration are hidden because the no-digg row shows the same
            // source and duration itself.
            UIUtils.setViewVisibility(mCoverSource, View.GONE);
            UIUtils.setViewVisibility(mCoverDuration, View.GONE);
            LabelUtils.setCount(video_comment_in_no_digg, item.mCommentCount);
            video_comment_in_no_digg.setOnClickListener(mCoverCommentActionsListener);
            video_repost_in_no_digg.setOnClickListener(mCoverCommentActionsListener);

        } else if (mLargeImageInfoStyle == 6) {
            inflateSwitchInfos();
            PgcUser pgcUser = item.mPgcUser;
            if (pgcUser != null) {
                String avatarUrl = pgcUser.avatarUrl;
                if (!StringUtils.isEmpty(avatarUrl)) {
                    UIUtils.setViewVisibility(mSwitchHead, View.VISIBLE);
                    mAuthorVideoAvatarLoader.bindAvatar(mSwitchHead, avatarUrl);
                } else {
                    UIUtils.setViewVisibility(mSwitchHead, View.GONE);
                }
                UIUtils.setTxtAndAdjustVisible(mSwitchName, pgcUser.name);
                mSwitchHeadLayout.setOnClickListener(mPgcUserClickListener);
            } else {
                UIUtils.setViewVisibility(mSwitchHead, View.GONE);
                UIUtils.setTxtAndAdjustVisible(mSwitchName, item.mSource);
                // The click listener is cleared when there is no PgcUser, so a reused holder
                // cannot keep the previous author's handler.
                mSwitchHeadLayout.setOnClickListener(null);
            }

            mSwitchDigg.setSelected(item.mUserDigg);
            mSwitchBury.setSelected(item.mUserBury);

            mSwitchDigg.setText(ViewUtils.getDisplayCount(item.mDiggCount));
            mSwitchBury.setText(ViewUtils.getDisplayCount(item.mBuryCount));
            // The comment count gets the same display formatting as digg and bury. The extra
            // boolean argument belongs to that view's setText.
            mSwitchCommentCount.setText(ViewUtils.getDisplayCount(item.mCommentCount), true);

            mSwitchDigg.setOnClickListener(mCoverCommentActionsListener);
            mSwitchBury.setOnClickListener(mCoverCommentActionsListener);
            mSwitchCommentCount.setOnClickListener(mCoverCommentActionsListener);
            mSwitchRepost.setOnClickListener(mCoverCommentActionsListener);

            // The switch info layout stays hidden, and only the counters and author row above are
            // bound in style 6.
            mSwitchInfoLayout.setVisibility(View.GONE);
            UIUtils.updateLayoutMargin(divider, 0, -3, 0, -3);
            UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 2));
            divider.setBackgroundResource(ThemeR.getId(R.color.ssxinmian4, mIsNightMode));
        }
    }

}
