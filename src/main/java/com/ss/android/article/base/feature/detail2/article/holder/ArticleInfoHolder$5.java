package com.ss.android.article.base.feature.detail2.article.holder;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.newmedia.util.AppUtil;

public class ArticleInfoHolder$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ArticleInfo.LikeAndRewards val$likeAndRewards;
    final /* synthetic */ ArticleInfoHolder this$0;

    ArticleInfoHolder$5(ArticleInfoHolder this$0, ArticleInfo.LikeAndRewards likeAndRewards) {
        this.this$0 = this$0;
        this.val$likeAndRewards = likeAndRewards;
    }

    @Override
    public void onClick(View v) {
        // When a patch is registered for this method, the patch runs the click and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35460, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35460, new Class[]{View.class}, Void.TYPE);
            return;
        }
        ArticleInfoHolder articleInfoHolder = this.this$0;
        // Logs "rewards" with the bound item id, then opens the rewards page URL.
        articleInfoHolder.onEventWithItemId("rewards");
        AppUtil.startAdsAppActivity(this.this$0.mContext, this.val$likeAndRewards.rewardsOpenUrl);
    }
}
