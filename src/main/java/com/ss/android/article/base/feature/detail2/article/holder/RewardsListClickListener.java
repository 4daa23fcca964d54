/*
 * Click handler for the rewards user list: it logs a "rewards_user_view" detail event through the
 * holder's onEventWithItemId, which needs the holder's item to be bound, then opens the rewards
 * list URL in the holder's activity. If PatchProxy.isSupport reports true for this method, the
 * call goes to PatchProxy.accessDispatch instead, and both steps are skipped.
 */
package com.ss.android.article.base.feature.detail2.article.holder;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.newmedia.util.AppUtil;

public class RewardsListClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured at construction. The list URL is read from this object only when the click happens.
     */
    final ArticleInfo.LikeAndRewards mLikeAndRewards;
    final ArticleInfoHolder mHolder;

    RewardsListClickListener(ArticleInfoHolder holder, ArticleInfo.LikeAndRewards likeAndRewards) {
        this.mHolder = holder;
        this.mLikeAndRewards = likeAndRewards;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35461, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35461, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.mHolder.onEventWithItemId("rewards_user_view");
        AppUtil.startAdsAppActivity(this.mHolder.mContext, this.mLikeAndRewards.rewardsListUrl);
    }
}
