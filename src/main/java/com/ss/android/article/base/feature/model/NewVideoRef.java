/*
 * Holds one entry of a related-recommendation list. The int type code says which payload applies:
 * article, relatedVideoAlbum, or one of the ad fields. The class itself does not check that the
 * filled field matches type.
 */
package com.ss.android.article.base.feature.model;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ss.android.article.base.feature.detail.model.NewRelatedCreativeAd;

import org.json.JSONObject;

/**
 * 视频详情页的新相关推荐
 */
public class NewVideoRef {

    public static final int TYPE_ARTICLE = 0; // 普通文章视频类型
    public static final int TYPE_ALBUM = 1; // 视频合集类型
    public static final int TYPE_AD = 2; // 广告条目
    public static final int TYPE_AD_TEXTLINK = 3; // 文字链广告条目
    public static final int TYPE_AD_VIDEO = 4; // 视频广告条目
    public static final int TYPE_WANGMENG_AD = 101; // 联盟广告条目

    /**
     * 0:TYPE_ARTICLE
     * 1:TYPE_ALBUM
     * 2:TYPE_AD
     * 3:TYPE_AD_TEXTLINK
     * 4:TYPE_AD_VIDEO
     * 101:TYPE_WANGMENG_AD
     */
    public int type;
    public boolean isShowed; // 当前推荐是否已经显示
    public Article article; // 文章普通视频
    public RelatedVideoAlbum relatedVideoAlbum; // 视频合集元素
    public String label; // 显示的文字

    public String logExtra;
    public JSONObject logPbJsonObj;
    public NewRelatedCreativeAd mRelatedAd;
    public TTFeedAd mTTFeedAd;
    public TTNativeExpressAd ttNativeExpressAd;
    public boolean supNativeExpressAd = false;

    /**
     * Only type is set here. Every payload field starts null and isShowed starts false, so the
     * caller fills the field that matches type.
     */
    public NewVideoRef(int type) {
        this.type = type;
    }
}
