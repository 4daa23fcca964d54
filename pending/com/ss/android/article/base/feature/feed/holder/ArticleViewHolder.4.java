package com.ss.android.article.base.feature.feed.holder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.IArticleViewHolder;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.feed.R;
import com.ss.android.image.AvatarLoader;
import com.ss.android.theme.ThemeR;

/**
 *  文章信息
 */
public class ArticleViewHolder extends BaseItemViewHolder implements IArticleViewHolder, PendingLoadImageHolder {

    /**
     * Passed to PatchProxy at the top of every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int gallaryStyle;
    private boolean isShowTopSource;
    public Article item;
    private int mDisplayType;
    private boolean mIsNewInfoLayout;
    private boolean mIsRightInUgcCardStyle;
    private boolean mIsRightInVideoCardStyle;
    /**
     * Stays 0 unless display type 2 sets it to one of 1 through 6 in bindTitleAndInfo.
     */
    int mLargeImageInfoStyle;
    private AvatarLoader mPgcHeadLoader;
    int videoStyle;
    private boolean mShowListDigg;
    private int feedItemHorizontalMargin;

    private void bindTitleAndInfo() {
        // When PatchProxy reports support for this method it dispatches the call itself and
        // returns, so the body below does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38311, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38311, new Class[0], void.class);
            return;
        }

        // Display type 4 is a gallery cell, 2 takes the large-image path, and 0 the right-image
        // path. Every other type, including 1 and 3, falls to the final else branch.
        if (mDisplayType == 4) {//组图
            int titleTopMargin = (int) UIUtils.dip2Px(mContext, 13f);
            // Gallery styles other than 0 and 1 bind no title or info row here.
            if (gallaryStyle == 0) {
                // 修改标题的顶部 Margin
                UIUtils.updateLayoutMargin(title, -3, titleTopMargin, -3, -3);

                title.setMaxLines(2);
                bindTitle(title);
                InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
                bindPopicon(model);
                bindSource(model);
                bindCommentCount(model);
                bindDiggCount(model);
                infoViewGroup.setVisibility(View.VISIBLE);
                infoViewGroup.setDislikeOnClickListener(mPopIconListener);
                infoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                marginParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_image_gap);
                infoViewGroup.bindView(model);

                // 修改分割线的高度和边距
                UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 11f));
                UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 14f), 0, -3);
                divider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
                divider.setImageResource(ThemeR.getId(R.color.ssxinmian3, mIsNightMode));
                // 图片居中
                int padding = (int) UIUtils.dip2Px(mContext, 0.5f);
                divider.setPadding(0, padding, 0, padding);
            } else if (gallaryStyle == 1) {
                // Style 1 hides the plain title and shows the text in the grid layout's own title
                // view instead.
                title.setVisibility(View.GONE);
                inflateGridImageLayout();
                mGridImageViewGroup.setVisibility(View.VISIBLE);
                mGridImageTitle.setVisibility(View.VISIBLE);
                bindTitle(mGridImageTitle);
                if (isShowTopSource) {
                    inflateTopSourceLayout();
                    // The title's top margin drops to 0 only when the top source row was actually
                    // bound, because that row already sits above the title.
                    if (bindTopSourceLayout(mTopSourceLayout, mTopSourceIv, mTopSourceIvTv, mTopSourceText)) {
                        UIUtils.updateLayoutMargin(mGridImageTitle, -3, 0, -3, -3);
                    }
                }

                InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
                bindPopicon(model);
                bindCommentCount(model);
                bindSource(model);
                bindDiggCount(model);

                // The new info layout also shows time and label. The old one binds only the four
                // fields above into infoViewGroup and insets the divider by the horizontal feed
                // margin.
                if (mIsNewInfoLayout) {
                    bindTime(model);
                    bindLabel(model);
                    showNewInfoLayout(model);
                    UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 14f), 0, -3);
                } else {
                    infoViewGroup.setVisibility(View.VISIBLE);
                    infoViewGroup.setDislikeOnClickListener(mPopIconListener);
                    infoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
                    infoViewGroup.bindView(model);
                    UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, (int) UIUtils.dip2Px(mContext, 0), feedItemHorizontalMargin, -3);
                }
            }
        } else if (mDisplayType == 2) {
            if (mCellRef.isNewVideoStyle() || videoStyle == 5) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                bindTitle(title);
                if (isShowTopSource) {
                    inflateTopSourceLayout();
                    if (bindTopSourceLayout(mTopSourceLayout, mTopSourceIv, mTopSourceIvTv, mTopSourceText)) {
                        UIUtils.updateLayoutMargin(title, -3, 0, -3, -3);
                    }
                }
            }

            // Reset on every bind so a recycled holder never keeps the previous cell's info style.
            // Only videoStyle 5 or the cell's new video style can raise it from 0.
            mLargeImageInfoStyle = 0;
            // videoStyle 5 maps to 3 whatever the cell's own videoStyle is. With the new video
            // style, cell videoStyle 3 or 6 gives 1 when list digg is shown and 2 when not, 4
            // gives 2, 7/8/9 give 4/5/6, and any other value stays 0.
            if (videoStyle == 5) {
                mLargeImageInfoStyle = 3;
            } else if (mCellRef.isNewVideoStyle()) {
                if ((mCellRef.videoStyle == 3
                        || mCellRef.videoStyle == 6) && mShowListDigg) {
                    mLargeImageInfoStyle = 1;
                } else if (((mCellRef.videoStyle == 3
                        || mCellRef.videoStyle == 6)
                        && !mShowListDigg) || mCellRef.videoStyle == 4) {
                    mLargeImageInfoStyle = 2;
                } else if (mCellRef.videoStyle == 7) {
                    mLargeImageInfoStyle = 4;
                } else if (mCellRef.videoStyle == 8) {
                    mLargeImageInfoStyle = 5;
                } else if (mCellRef.videoStyle == 9) {
                    mLargeImageInfoStyle = 6;
                }
            }
            // Must run after mLargeImageInfoStyle is settled, since the info layout is bound from
            // it.
            bindLargeImageInfoLayout();

            // Styles 4, 5 and 6 bring the divider back even for new-video-style or videoStyle 5
            // cells. An explicit hideBottomDivider on the cell still wins.
            boolean hideDivider = mCellRef.hideBottomDivider || mCellRef.isNewVideoStyle() || videoStyle == 5;
            if (!mCellRef.hideBottomDivider && (mLargeImageInfoStyle == 4 || mLargeImageInfoStyle == 5 || mLargeImageInfoStyle == 6))
                hideDivider = false;
            divider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);

            // 组图广告需要大分割线
            if (!hideDivider) {
                CellRef cellRef = getCellRef();
                // Only gallery-category ads with a positive adId get the thick divider, drawn the
                // same way as gallery style 0: 11dp tall, 14dp top margin, 0.5dp vertical padding.
                if (cellRef != null && "组图".equals(cellRef.category)
                        && cellRef.adId > 0L) {
                    // 修改分割线的高度和边距
                    UIUtils.updateLayout(divider, -3, (int) UIUtils.dip2Px(mContext, 11f));
                    UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 14f), 0, -3);
                    divider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
                    divider.setImageResource(ThemeR.getId(R.color.ssxinmian3, mIsNightMode));
                    // 图片居中
                    int padding = (int) UIUtils.dip2Px(mContext, 0.5f);
                    divider.setPadding(0, padding, 0, padding);
                }
            }
        } else if (mDisplayType == 0) {
            title.setVisibility(View.GONE);
            inflateRightTitleLayout();
            image_right_layout.setVisibility(View.VISIBLE);
            InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
            bindTitle(right_title);
            if (isShowTopSource) {
                inflateTopSourceLayout();
                if (bindTopSourceLayout(mTopSourceLayout, mTopSourceIv, mTopSourceIvTv, mTopSourceText)) {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, 0, -3, -3);
                }
            }

            bindPopicon(model);
            bindLabelOrSourceIcon(model);
            bindCommentCount(model);
            bindDiggCount(model);

            bindSource(model);
            if (!mIsNewInfoLayout) {
                right_title.getViewTreeObserver().addOnPreDrawListener(mRightTitleOnPreDrawableListener);
            }

            if (mIsRightInVideoCardStyle) {
                divider.setVisibility(View.GONE);
                bindTime(model);
                right_title.setMaxLines(2);

                // In a type-2 container the first item gets 20dp above and the last 20dp below,
                // and all others get 10dp. With mTotalInCard of 1 the single item is both first
                // and last and gets 20dp on both sides.
                boolean is_container_two = viewHolderContainer == 2;
                boolean is_postion_first = mPositionInCard == 0;
                boolean is_postion_end = mPositionInCard == mTotalInCard - 1;
                if (is_container_two && is_postion_first) {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 20), -3, -3);
                } else {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 10), -3, -3);
                }
                if (is_container_two && is_postion_end) {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 20));
                } else {
                    UIUtils.updateLayoutMargin(image_right_layout, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 10));
                }
            } else {
                // Adding the rule with anchor 0 clears CENTER_VERTICAL, so in the UGC card style
                // title and picture are no longer centred against each other.
                if (mIsRightInUgcCardStyle && !mIsNewInfoLayout) {
                    ((RelativeLayout.LayoutParams) right_title_wrapper.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    ((RelativeLayout.LayoutParams) right_pic_wrapper.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);

                }
                if (!mIsNewInfoLayout) {
                    right_title.getViewTreeObserver().addOnPreDrawListener(mRightTitleOnPreDrawableListener);
                }

            }
            if (mIsNewInfoLayout) {
                // 新样式限制单行文字高度
                right_title.getViewTreeObserver().addOnPreDrawListener(mRightTitleSinglelineListener);
            }

            bindRecommendReason(model);
            if (mIsNewInfoLayout) {
                bindTime(model);
                showNewInfoLayout(model);
                UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 0), 0, -3);
                // The params are changed in place, and setLayoutParams is called again so the view
                // re-lays out with the new rule.
                RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) right_title_wrapper.getLayoutParams();
                titleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                right_title_wrapper.setLayoutParams(titleParam);
            } else {
                // 修改右侧标题的垂直居中
                RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) right_title_wrapper.getLayoutParams();
                titleParam.addRule(RelativeLayout.CENTER_VERTICAL);
                right_title_wrapper.setLayoutParams(titleParam);
                rightInfoViewGroup.setVisibility(View.VISIBLE);
                rightInfoViewGroup.setDislikeOnClickListener(mPopIconListener);
                rightInfoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
                rightInfoViewGroup.bindView(model);
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, (int) UIUtils.dip2Px(mContext, 0), feedItemHorizontalMargin, -3);

            }

            // Cell-spacing settings shrink the info row margins to 5/6dp in the max variant and
            // 6/7dp otherwise (top/bottom).
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 5f), -3, (int) UIUtils.dip2Px(mContext, 6f));
                } else {
                    UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 6f), -3, (int) UIUtils.dip2Px(mContext, 7f));
                }

            }

        } else {
            InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
            bindTitle(title);
            if (isShowTopSource) {
                inflateTopSourceLayout();
                if (bindTopSourceLayout(mTopSourceLayout, mTopSourceIv, mTopSourceIvTv, mTopSourceText)) {
                    UIUtils.updateLayoutMargin(title, -3, 0, -3, -3);
                }
            }
            bindPopicon(model);
            bindTime(model);
            bindLabelOrSourceIcon(model);
            bindCommentCount(model);
            bindSource(model);
            bindRecommendReason(model);
            bindDiggCount(model);
            if (mIsNewInfoLayout) {
                showNewInfoLayout(model);
                UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 14f), 0, -3);
            } else {
                infoViewGroup.setVisibility(View.VISIBLE);
                infoViewGroup.setDislikeOnClickListener(mPopIconListener);
                infoViewGroup.setMoreActionClickListener(mMoreActionIconListener);
                infoViewGroup.bindView(model);
                UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, (int) UIUtils.dip2Px(mContext, 0), feedItemHorizontalMargin, -3);

            }

            // Types 3 and 1 share the default binding above and only differ in the info row
            // margins set here.
            if (mDisplayType == 3) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    // With changed spacing the contents wrapper is kept at least 30dp tall. Bottom
                    // margin is 6dp (max), 7dp, or 16dp without the setting.
                    contents_wrapper.setMinimumHeight((int) UIUtils.dip2Px(mContext, 30));
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        marginParams.bottomMargin = (int) UIUtils.dip2Px(mContext, 6f);
                    } else {
                        marginParams.bottomMargin = (int) UIUtils.dip2Px(mContext, 7f);
                    }

                } else {
                    marginParams.bottomMargin = (int) UIUtils.dip2Px(mContext, 16f);
                }
                title.setMaxLines(2);
            } else if (mDisplayType == 1) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        marginParams.topMargin = (int) UIUtils.dip2Px(mContext, 5f);
                    } else {
                        marginParams.topMargin = (int) UIUtils.dip2Px(mContext, 6f);
                    }

                } else {
                    // Without the spacing settings the top gap comes from the same dimension
                    // gallery style 0 uses.
                    marginParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_info_layout_image_gap);
                }

            }
        }

        // 设置digg动画
        setDiggAnimationView();
    }

    private void bindVerified(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect,
                false, 38312, new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model},
                    this, changeQuickRedirect, false, 38312, new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        if (mCellRef.mUserVerified == 1) {
            // Flags are ORed so bits set by the other bind calls on the same model are kept.
            model.displayFlag |= 0x800;
        }
        String verified_content = mCellRef.mVerifiedContent;
        // A null or empty verified text leaves both the field and bit 0x1000 untouched, so the
        // user-verified bit alone may be set.
        if (!StringUtils.isEmpty(verified_content)) {
            model.verified_content = verified_content;
            model.displayFlag |= 0x1000;
        }
    }

    private void bindEntityWord(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect,
                false, 38313, new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model},
                    this, changeQuickRedirect, false, 38313, new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        // Bit 0x2000 and entity_word are set together, and only for a non-empty entity word.
        if (!StringUtils.isEmpty(item.mEntityWord)) {
            //实体词信息
            model.displayFlag |= 0x2000;
            model.entity_word = item.mEntityWord;
        }
    }

    private void bindReadCount(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect,
                false, 38314, new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model},
                    this, changeQuickRedirect, false, 38314, new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        //阅读量
        if (mCellRef.mReadCount > 0) {
            int readCount = mCellRef.mReadCount;
            String tipsCount = item.hasVideo() ? mContext.getString(R.string.feed_video_count): mContext.getString(R.string.pgc_detail_count_prefix);
            model.readCount = ViewUtils.getDisplayCount(readCount) + tipsCount;
            model.displayFlag |= 0x4000;
        }
    }

    void bindRecommendReason(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false,
                38315, new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect,
                    false, 38315, new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        // Bit 4 carries the recommend reason text for the info row.
        if (mCellRef.showRecommendReason()) {
            model.displayFlag |= 4;
            model.recommendReason = item.mRecommendReason;
        }
    }

    @Override
    public void inflateRightTitleLayout() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 38316, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38316, new Class[0], void.class);
            return;
        }
        // rightInfoViewGroup can still be null after inflation, hence the check.
        super.inflateRightTitleLayout();
        // Assigned only when empty, so a loader already set on the view group is kept across
        // rebinds.
        if (rightInfoViewGroup != null && rightInfoViewGroup.mSourcePgcHeadLoader == null) {
            rightInfoViewGroup.mSourcePgcHeadLoader = mPgcHeadLoader;
        }
    }



    @Override
    public void bindLabelOrSourceIcon(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect,
                false, 38317, new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38317, new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }
        // Video card style and any container other than 0 show neither label nor source icon.
        if (mIsRightInVideoCardStyle || viewHolderContainer != 0) {
            return;
        }
        // With a recommend reason, the source icon (bit 0x10) takes the place of the label the
        // superclass would bind.
        if(mCellRef.showRecommendReason()) {
            model.displayFlag |= 0x10;
            model.sourceIcon = mCellRef.sourceIcon;
        } else {
            super.bindLabelOrSourceIcon(model);
        }
    }

}
