package com.ss.android.article.base.feature.feed.holder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.IArticleViewHolder;
import com.ss.android.article.base.feature.feed.IFavoriteActivity;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.feed.R;

public class ArticleViewHolder extends BaseItemViewHolder implements IArticleViewHolder,
        PendingLoadImageHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Article item;
    public DiggAnimationView mDiggAnimationView;
    int mLargeImageInfoStyle;
    private boolean mIsNewInfoLayout;
    private int mDisplayType;

    /**
     * All digg and bury buttons share one animation view. Bury buttons also get their pressed and
     * normal drawables for the current night mode.
     */
    private void setDiggAnimationView() {
        // PatchProxy may take over this call. When it does, the body below does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38324, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38324, new Class[0], void.class);
            return;
        }
        // Each button is optional in a layout, so a null one is skipped.
        if (mVideoMultiCommentsDiggInfoHolder != null && mVideoMultiCommentsDiggInfoHolder.digg != null) {
            mVideoMultiCommentsDiggInfoHolder.digg.setDiggAnimationView(mDiggAnimationView);
        }
        if (mVideoMultiCommentsDiggInfoHolder != null && mVideoMultiCommentsDiggInfoHolder.bury != null) {
            mVideoMultiCommentsDiggInfoHolder.bury.setDiggAnimationView(mDiggAnimationView);
            mVideoMultiCommentsDiggInfoHolder.bury.setResource(R.drawable.digdown_video_pressed, R.drawable.digdown_video_normal, mAppData.isNightModeToggled());
        }
        if (mDigg != null) {
            mDigg.setDiggAnimationView(mDiggAnimationView);
        }
        if (mBury != null) {
            mBury.setDiggAnimationView(mDiggAnimationView);
            mBury.setResource(R.drawable.digdown_video_pressed, R.drawable.digdown_video_normal, mAppData.isNightModeToggled());
        }
        if (mAuthorVideoDigg != null) {
            mAuthorVideoDigg.setDiggAnimationView(mDiggAnimationView);
        }
        if (mAuthorVideoBury != null) {
            mAuthorVideoBury.setDiggAnimationView(mDiggAnimationView);
            mAuthorVideoBury.setResource(R.drawable.digdown_video_pressed, R.drawable.digdown_video_normal, mAppData.isNightModeToggled());
        }
        if (mSwitchDigg != null) {
            mSwitchDigg.setDiggAnimationView(mDiggAnimationView);
        }
        if (mSwitchBury != null) {
            mSwitchBury.setDiggAnimationView(mDiggAnimationView);
            mSwitchBury.setResource(R.drawable.digdown_video_pressed, R.drawable.digdown_video_normal, mAppData.isNightModeToggled());
        }
    }

    @Override
    public void findViews(BaseItemViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 38325,
                new Class[]{BaseItemViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 38325,
                    new Class[]{BaseItemViewHolder.class}, void.class);
            return;
        }
        super.findViews(holder);
        // This must follow super.findViews, which looks up the buttons wired here.
        setDiggAnimationView();
    }

    private void adjustAbstractCommentLayoutMargins() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38326, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38326, new Class[0], void.class);
            return;
        }
        // This zeroes the bottom margins only when the abstract is hidden and the comment is
        // visible. recycleAbstractCommentLayout tests the same condition to put them back.
        if (abstract_comment_layout != null && abstract_comment_layout.getVisibility() != View.GONE) {
            if (item_abstract.getVisibility() == View.GONE && comment_content.getVisibility() == View.VISIBLE) {
                if (image_right_layout != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image_right_layout.getLayoutParams();
                    params.bottomMargin = 0;
                    image_right_layout.setLayoutParams(params);
                }
                if (infoViewGroup.getVisibility() == View.VISIBLE) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                    params.bottomMargin = 0;
                    infoViewGroup.setLayoutParams(params);
                }
            }
        }
    }

    private void recycleAbstractCommentLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38327, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38327, new Class[0], void.class);
            return;
        }
        if (abstract_comment_layout != null && abstract_comment_layout.getVisibility() != View.GONE) {
            if (item_abstract.getVisibility() == View.GONE && comment_content.getVisibility() == View.VISIBLE) {
                if (image_right_layout != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image_right_layout.getLayoutParams();
                    // Restored image margin: 8dp or 10dp when feed cell spacing is changed,
                    // depending on the max-spacing setting; otherwise the default dimension.
                    if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                        if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                            params.bottomMargin = (int) UIUtils.dip2Px(mContext, 8);
                        } else {
                            params.bottomMargin = (int) UIUtils.dip2Px(mContext, 10);
                        }
                    } else {
                        params.bottomMargin = mRes.getDimensionPixelSize(R.dimen.feed_item_vertical_margin);
                    }
                    image_right_layout.setLayoutParams(params);
                }
                if (infoViewGroup.getVisibility() == View.VISIBLE) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) infoViewGroup.getLayoutParams();
                    // Restored info margin follows the same rule as the image margin, with 6dp or
                    // 7dp instead of 8dp or 10dp.
                    if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                        if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                            params.bottomMargin = (int) UIUtils.dip2Px(mContext, 6);
                        } else {
                            params.bottomMargin = (int) UIUtils.dip2Px(mContext, 7);
                        }
                    } else {
                        params.bottomMargin = mRes.getDimensionPixelSize(R.dimen.feed_info_layout_margin_bottom);
                    }
                    infoViewGroup.setLayoutParams(params);
                }
            }
            // The layout is hidden only after the margins are restored, because the check above
            // needs it to be still not GONE.
            abstract_comment_layout.setVisibility(View.GONE);
            comment_content.setOnClickListener(null);
        }
        if (right_comment_content != null && right_comment_content.getVisibility() == View.VISIBLE) {
            right_comment_content.setVisibility(View.GONE);
        }
    }

    // ----------------like----------------------

    private void bindLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38328, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38328, new Class[0], void.class);
            return;
        }
        // The entity bar shows only for entity styles 1 and 2. It is never shown for display type
        // 4, or for display type 2 when mLargeImageInfoStyle is nonzero.
        if (item.mEntityStyle <= 0 || item.mEntityStyle > 2
                || mDisplayType == 4
                || (mDisplayType == 2 && mLargeImageInfoStyle != 0)) {
            return;
        }
        inflateEntityLayout();
        mEntityLayout.setVisibility(View.VISIBLE);
        switch (item.mEntityStyle) {
            case 1:
                mEntityDivider.setVisibility(View.GONE);
                mEntityLike.setVisibility(View.GONE);
                mEntityArrow.setVisibility(View.VISIBLE);
                break;
            case 2:
                mEntityDivider.setVisibility(View.VISIBLE);
                mEntityLike.setVisibility(View.VISIBLE);
                mEntityArrow.setVisibility(View.GONE);
                // Any positive mEntityFollowed counts as followed. Zero and negative values both
                // show the follow label.
                boolean followed = item.mEntityFollowed > 0;
                mEntityLike.setSelected(followed);
                mEntityLike.setText(followed ? R.string.label_entry_followed : R.string.label_entry_follow);
                mEntityLike.setOnClickListener(mLikeOnClickListener);
                break;
        }
        // The "list_show" event goes out once per cell. Action slot 1 in mListCtx records that it
        // was sent, so rebinding the same cell does not log it again.
        if (!mListCtx.hasSendAction(1, mCellRef)) {
            MobClickCombiner.onEvent(mContext, "like", "list_show", item.mGroupId, 0L, getLikeExtraJson());
            mListCtx.setSendActionState(1, mCellRef, true);
        }
        CharSequence ss = getSpanedString4Marks(mContext, item.mEntityText, item.mEntityMarks, R.color.ssxinzi5, mAppData.isNightModeToggled());
        mEntityDesc.setText(ss);
        mEntityLayout.setOnClickListener(mEntityLayoutOnClickListener);
    }

    void adjustLikeParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38329, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38329, new Class[0], void.class);
            return;
        }
        // Only the first visible block in this order loses its bottom margin: the abstract/comment
        // layout, then the info group, then the right image with its info group. recycleLikeParams
        // must test the same order to restore the same view.
        if (mEntityLayout == null || mEntityLayout.getVisibility() == View.GONE) {
            return;
        }
        if (abstract_comment_layout != null && abstract_comment_layout.getVisibility() == View.VISIBLE) {
            // Only the bottom margin is set here. recycleLikeParams passes the same other
            // arguments when it restores it.
            UIUtils.updateLayoutMargin(abstract_comment_layout, -3, -3, -3, 0);
        } else if (infoViewGroup != null && infoViewGroup.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(infoViewGroup, -3, -3, -3, 0);
        } else if (image_right_layout != null && image_right_layout.getVisibility() == View.VISIBLE
                && rightInfoViewGroup != null && rightInfoViewGroup.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(image_right_layout, -3, -3, -3, 0);
        }
    }

    private void recycleLikeParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38330, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38330, new Class[0], void.class);
            return;
        }
        // This returns early once mEntityLayout is GONE. It has to run before recycleLike, which
        // hides that layout, or the margins set by adjustLikeParams stay at zero.
        if (mEntityLayout == null || mEntityLayout.getVisibility() == View.GONE) {
            return;
        }
        if (abstract_comment_layout != null && abstract_comment_layout.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(abstract_comment_layout, -3, -3, -3, mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_vertical_margin));
        } else if (infoViewGroup != null && infoViewGroup.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(infoViewGroup, -3, -3, -3, mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_margin_bottom));
        } else if (image_right_layout != null && image_right_layout.getVisibility() == View.VISIBLE
                && rightInfoViewGroup != null && rightInfoViewGroup.getVisibility() == View.VISIBLE) {
            UIUtils.updateLayoutMargin(image_right_layout, -3, -3, -3, mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_margin_bottom));
        }
    }

    private void recycleLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38331, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38331, new Class[0], void.class);
            return;
        }
        if (mEntityLayout == null || mEntityLayout.getVisibility() == View.GONE) {
            return;
        }
        mEntityLayout.setOnClickListener(null);
        mEntityLike.setOnClickListener(null);
        mEntityLayout.setVisibility(View.GONE);
    }
    // ----------------like----------------------

    @Override
    public void bindLabel(InfoLayout.InfoModel infoModel) {
        if (PatchProxy.isSupport(new Object[]{infoModel}, this, changeQuickRedirect, false, 38332,
                new Class[]{InfoLayout.InfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{infoModel}, this, changeQuickRedirect, false, 38332,
                    new Class[]{InfoLayout.InfoModel.class}, void.class);
            return;
        }

        // Favorites screens get no label at all, not even the one from the base class.
        if (mContext instanceof IFavoriteActivity) return;
        String label = null;
        int style = 0;
        // The collected label takes priority, and in that case super.bindLabel is not called.
        if (item != null && item.mUserRepin) {
            label = mContext.getResources().getString(R.string.collected_article);// 显示"已收藏"
            style = 12;
        } else {
            super.bindLabel(infoModel);
            // Bit 0x20 marks a label as already set. A label from the base class is kept and not
            // overwritten.
            if ((infoModel.displayFlag & 0x20) > 0) {
                return;
            }
            if (!showAltMark())
                return;

            // When a cell is both recommended and hot, the recommend label is shown.
            if (mCellRef.isRecommend()) {
                label = mContext.getResources().getString(R.string.recommend_article);//显示"推荐"
                style = 11;
            } else if (mCellRef.isHot()) {
                label = mContext.getResources().getString(R.string.hot_article);//显示"热"
                style = 10;
            }
        }
        // With no label, infoModel is left exactly as it was.
        if (!StringUtils.isEmpty(label)) {
            infoModel.displayFlag |= 0x20;
            infoModel.labelStr = label;
            infoModel.labelStyle = style;
        }

    }

    private void bindAbstract() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38333, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38333, new Class[0], void.class);
            return;
        }

        // The abstract is always hidden for display type 4, the new video style and video style 5.
        if (item == null || !showAbstract() || mDisplayType == 4
                || mCellRef.isNewVideoStyle() || mCellRef.videoStyle == 5) {
            UIUtils.setViewVisibility(item_abstract, View.GONE);
            return;
        }

        // abstract marks without title marks force the abstract to show
        boolean noNightAbstract = (mCellRef.titleMarks == null || mCellRef.titleMarks.length == 0)
                && (mCellRef.abstractMarks != null && mCellRef.abstractMarks.length > 0);

        String abs;
        // The abstract text is used if the global setting is on, if the cell forces it, or if only
        // abstract marks exist. Otherwise abs stays null and the view is hidden.
        if (mAppData.getShowAbstract() || noNightAbstract || mCellRef.showAbstractFlag()
                ) {
            abs = item.mAbstract;
        } else {
            abs = null;
        }

        if (!StringUtils.isEmpty(abs)) {
            inflateAbstractComments();
            abstract_comment_layout.setVisibility(View.VISIBLE);
            item_abstract.setText(getSpanedString4Marks(mContext, abs, mCellRef.abstractMarks, mAppData.isNightModeToggled()));
            // The abstract stays enabled only while the item is unread. Any positive read
            // timestamp disables it.
            item_abstract.setEnabled(item.mReadTimestamp <= 0);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) abstract_comment_layout.getLayoutParams();
            // With the new info layout and a nonzero display type, the 14dp gap goes above the
            // abstract. In every other case it goes below.
            if(mIsNewInfoLayout){
                if(mDisplayType != 0) {
                    params.setMargins(params.leftMargin, (int) UIUtils.dip2Px(mContext, 14), params.rightMargin, 0);
                }else {
                    params.setMargins(params.leftMargin, 0, params.rightMargin, (int) UIUtils.dip2Px(mContext, 14));
                }
            }else {
                params.setMargins(params.leftMargin, 0, params.rightMargin, (int) UIUtils.dip2Px(mContext, 14));
            }


            UIUtils.setViewVisibility(item_abstract, View.VISIBLE);
        } else

        {
            UIUtils.setViewVisibility(item_abstract, View.GONE);
        }
    }
}
