package com.ss.android.article.base.feature.feed.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.IArticleViewHolder;
import com.ss.android.article.base.feature.feed.LabelUtils;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.activity.NewInfoLayout;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.feed.R;
import com.ss.android.image.AvatarLoader;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;

/**
 * A view holder that holds {@link Article}
 */
public class ArticleViewHolder extends BaseItemViewHolder implements IArticleViewHolder,
        PendingLoadImageHolder {
    /**
     * When a patch is registered for a method, PatchProxy.isSupport returns true and the call goes
     * to the patch instead of the body below. Each method has its own number, which must stay
     * unique within this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    boolean right_single = false;
    private boolean isShowTopSource;
    private boolean isAd;
    private boolean isListPlay;
    private int mDisplayType;
    private boolean mIsRightInVideoCardStyle;
    private boolean mIsRightInUgcCardStyle;
    private AvatarLoader mPgcHeadLoader;
    private boolean mIsNewInfoLayout;
    private boolean isNewVideoStyle;
    private boolean mIsGallaryNormal;
    int videoStyle;
    private int gallaryStyle;
    ArticleShareHelper mArticleShareHelper;
    int mLargeImageInfoStyle;
    public Article item;

    public void setItemListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 38306, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 38306, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // A null listener is ignored, so the listener already set stays in place.
        if (listener == null) {
            return;
        }
        mItemListener = listener;
        root.setOnClickListener(mItemListener);
    }

    void unfavoriteItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38307, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38307, new Class[0], Void.TYPE);
            return;
        }
        // Only acts on a bound cell that has an article.
        if (mCellRef != null && item != null) {
            item.mUserRepin = false;
            item.mRepinCount -= 1;
            // Clamped so that unfavoriting at a count of 0 leaves 0 rather than -1.
            if (item.mRepinCount < 0) {
                item.mRepinCount = 0;
            }
            // The action is sent before the list context removes the cell, while mCellRef is still
            // in use here.
            mActionHelper.sendItemAction(5, item, mCellRef.adId);
            mListCtx.onDeleteFavorClick(mCellRef);
        }
    }

    @Override
    public void onBindCellRef() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38308, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38308, new Class[0], Void.TYPE);
            return;
        }
        super.onBindCellRef();

        Article article = item = mCellRef.article;
        // Reset before the null check, so a reused holder bound to a cell without an article won't
        // keep its old type. Type -1 also makes onArticleActionStateChanged do nothing.
        mDisplayType = -1;
        if (article == null) return;
        if (mArticleShareHelper != null) {
            CallbackCenter.addCallback(BaseAppData.TYPE_FEED_ARTICLE_UMENG, mShareActionDoneListener);
        }
        CallbackCenter.addCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED,
                mArticleStateChnagedListener);

        mDisplayType = getCellRefArticleDisplayType(mCellRef, mLargeWidth,
                mMaxLargeHeight, mNetworkMonitor);
        delete.setOnClickListener(mDeleteListener);
        root.setOnClickListener(mItemListener);

        isNewVideoStyle = mCellRef.isNewVideoStyle();
        videoStyle = mCellRef.videoStyle;
        gallaryStyle = mCellRef.gallaryStyle;
        isListPlay = item.isListPlay();
        // Ads never show the top source.
        isAd = mCellRef.adId > 0;
        isShowTopSource = shouldShowTopSource() && !isAd;

        mIsGallaryNormal = mDisplayType == 4 && gallaryStyle == 0;
        mIsRightInVideoCardStyle = mCellRef.isRightInVideoCardStyle() && mDisplayType == 0;

        mIsRightInUgcCardStyle = mDisplayType == 0 && (viewHolderContainer == 3);


        if (viewHolderContainer == 3) {
            // 清除间距
            UIUtils.updateLayoutMargin(divider, 0, -3, 0, -3);
        }

        // Only filled in when empty, so a loader that is already set is kept.
        if (infoViewGroup.mSourcePgcHeadLoader == null) {
            infoViewGroup.mSourcePgcHeadLoader = mPgcHeadLoader;
        }

        if (mCellRef.isNewInfoLayout()) {
            mIsNewInfoLayout = true;
            newInfoViewGroupStub = (ViewStub) root.findViewById(R.id.new_info_layout_stub);
            // A ViewStub can be inflated only once. It then leaves the hierarchy, so the group is
            // found by its own id. The 5dp or 6dp top margin is applied only on this first
            // inflation.
            if (newInfoViewGroup == null) {
                newInfoViewGroupStub.inflate();
                newInfoViewGroup = (NewInfoLayout) root.findViewById(R.id.new_info_layout_group);
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(newInfoViewGroup, -3,
                                (int) UIUtils.dip2Px(mContext, 5f), -3, -3);
                    } else {
                        UIUtils.updateLayoutMargin(newInfoViewGroup, -3,
                                (int) UIUtils.dip2Px(mContext, 6f), -3, -3);
                    }

                }
            }
        } else {
            mIsNewInfoLayout = false;
        }

        // Reset before the bind steps, so a value left over from the previous cell does not carry
        // over.
        right_single = false;
        bindTitleAndInfo();
        bindImage();
        bindAbstract();
        bindLike();
        // The adjust steps run after the views they adjust are bound.
        adjustLikeParams();
        bindComment();
        adjustAbstractCommentLayoutMargins();
    }

    public void onArticleActionStateChanged(SpipeItem.UserActionState state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 38309, new Class[]{SpipeItem.UserActionState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 38309, new Class[]{SpipeItem.UserActionState.class}, Void.TYPE);
            return;
        }
        // Only the large-image display type (2) refreshes here. Layouts that are hidden or not
        // inflated are skipped.
        if (mDisplayType == 2) {
            switch (mLargeImageInfoStyle) {
                case 1:
                    if (digg_info_layout!=null && digg_info_layout.getVisibility() != View.GONE) {
                        // A null comment view leaves the comment count untouched.
                        bindUserAction(mDigg, mBury, null);
                    }
                    break;
                case 3:
                    if (mVideoMultiCommentsDiggInfoHolder.root == null || mVideoMultiCommentsDiggInfoHolder.root.getVisibility() == View.GONE) {
                        return;
                    }

                    bindUserAction(mVideoMultiCommentsDiggInfoHolder.digg, mVideoMultiCommentsDiggInfoHolder.bury, null);
                    break;
                case 4:
                    if (mAuthorVideoInfoLayout == null || mAuthorVideoInfoLayout.getVisibility() == View.GONE) {
                        return;
                    }
                    // This style only toggles the selected state. Counts are not refreshed.
                    mAuthorVideoDigg.setSelected(item.mUserDigg);
                    mAuthorVideoBury.setSelected(item.mUserBury);
                    break;
                case 6:
                    if (mSwitchInfoLayout == null ) {
                        return;
                    }

                    bindUserAction(mSwitchDigg, mSwitchBury, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads item, so this must run after a cell with an article is bound. Each null view is
     * skipped.
     */
    public void bindUserAction(DiggLayout digg, DiggLayout bury, TextView comment) {
        if (PatchProxy.isSupport(new Object[]{digg, bury, comment}, this, changeQuickRedirect, false, 38310, new Class[]{DiggLayout.class, DiggLayout.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{digg, bury, comment}, this, changeQuickRedirect, false, 38310, new Class[]{DiggLayout.class, DiggLayout.class, TextView.class}, Void.TYPE);
            return;
        }
        if (digg != null) {
            digg.setText(ViewUtils.getDisplayCount(item.mDiggCount));
            digg.setSelected(item.mUserDigg);
        }
        if (bury != null) {
            bury.setText(ViewUtils.getDisplayCount(item.mBuryCount));
            bury.setSelected(item.mUserBury);
        }
        if (comment != null) {
            LabelUtils.setCount(comment, item.mCommentCount);
        }
    }
}
