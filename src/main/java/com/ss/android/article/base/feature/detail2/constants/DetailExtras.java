/*
 * Codes telling the video detail page which related list or neighbour opened it, and intent extra
 * keys used by the detail page.
 */
package com.ss.android.article.base.feature.detail2.constants;

/**
 * 详情页使用的额外相关的表单常量
 */
public class DetailExtras {
    /**
     * 从相关视频的专辑列表中进入视频详情页
     */
    public static final int VIDEO_DETAIL_FROM_RELATED_ALBUM = 1;

    /**
     * 从相关视频列表中进入视频详情页
     */
    public static final int VIDEO_DETAIL_FROM_RELATED_VIDEO = 2;

    /**
     * 上一个
     */
    public static final int VIDEO_DETAIL_FROM_RELATED_LAST = 3;

    /**
     * 下一个
     */
    public static final int VIDEO_DETAIL_FROM_RELATED_NEXT = 4;

    public static final String EXTRA_SCHEMA_URI = "extra_schema_uri";

    /**
     * The key string is "article_url", without the "extra_" prefix the schema key carries.
     */
    public static final String EXTRA_AD_ARTICLE_URL = "article_url";// 从广告详情跳转到文章信息
}
