/*
 * Supplies the video engine with the URL for fetching play information for one video. The URL is
 * built from the video id, category, player type and ad id given at construction, plus the
 * article's sp value and item id.
 */
package com.ss.android.video.core.playersdk.datasource;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.VideoUrlDepend;
import com.ss.ttvideoengine.DataSource;

import java.util.Map;

public class TTVideoDataSource implements DataSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mVideoId;
    private Article mArticle;
    private String mCategoryName;
    private long mAdId;
    /**
     * Player type defaults to 1; the four-argument constructor also passes 1 explicitly.
     */
    private int mPlayerType = 1;

    public TTVideoDataSource(String videoId, Article article, String categoryName, int playerType, long adId){
        this.mVideoId = videoId;
        this.mArticle = article;
        this.mCategoryName = categoryName;
        this.mAdId = adId;
        this.mPlayerType = playerType;
    }

    public TTVideoDataSource(String videoId, Article article, String categoryName, long adId){
        this(videoId,article,categoryName,1,adId);
    }

    /**
     * Delegates URL building to VideoUrlDepend.urlWithVideoId and passes the engine's params map
     * through unchanged.
     */
    @Override
    public String apiForFetcher(Map params, int index) {
        if (PatchProxy.isSupport(new Object[]{params, new Integer(index)}, this, changeQuickRedirect, false, 55988, new Class[]{Map.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, new Integer(index)}, this, changeQuickRedirect, false, 55988, new Class[]{Map.class, Integer.TYPE}, String.class);
        } else {
            // Without an article, sp and item id are both sent as 0.
            int videoSp = mArticle != null ? mArticle.getVideoSp() : 0;
            long itemId = mArticle != null ? mArticle.mItemId : 0;
            return VideoUrlDepend.urlWithVideoId(videoSp, mVideoId, itemId, mCategoryName, mPlayerType, mAdId, params);
        }
    }

}
