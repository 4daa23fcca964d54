/*
 * Reacts to a feed video reaching its end by sharing the article it belongs to. Subclasses supply
 * the ArticleShareHelper, which is fetched again on each use. onShare turns the tapped sort index
 * into a share channel and shares directly to it, or opens the general share flow when no channel
 * matches. The article and ad id given to the constructor are passed to every share call.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.bytedance.article.common.helper.ShareSortUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.common.ShareType;

public abstract class FeedPlayCompleteListener implements IVideoController.IPlayCompleteListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long adId;
    private Article item;

    public abstract ArticleShareHelper getArticleShareHelper();

    public FeedPlayCompleteListener(Article mData, long mAdId) {
        this.item = mData;
        this.adId = mAdId;
    }

    @Override
    public boolean onReplay() {
        // Always returns false.
        return false;
    }

    @Override
    public void onShare(int sortIndex, boolean isFullScreenComplete) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sortIndex), new Byte(isFullScreenComplete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38887, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sortIndex), new Byte(isFullScreenComplete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38887, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A null share type means no channel matches this index, so the general share flow opens
        // instead of a direct share.
        ShareType.Share shareType = ShareSortUtils.getInstance().getVideoControllerShareType(sortIndex);
        if (shareType == null) {
            // Nothing is shared if there is no helper or no article.
            if (getArticleShareHelper() != null && this.item != null) {
                getArticleShareHelper().shareArticle(this.item, this.adId, true);
            }
        } else if (getArticleShareHelper() != null && this.item != null) {
            // The position label passed with a direct share depends on whether the video ended in
            // full screen.
            if (isFullScreenComplete) {
                getArticleShareHelper().shareArticleDirect(shareType, this.item, this.adId, false, "share_position_list_fullscreen_exposed");
            } else {
                getArticleShareHelper().shareArticleDirect(shareType, this.item, this.adId, false, "list_video_over_exposed");
            }
        }
    }
}
