/*
 * Shared detail-page constants: WAP load states, and an article-info expiry of 10 * 60 * 1000 =
 * 600,000 ms, or ten minutes.
 */
package com.ss.android.article.base.feature.detail2.constants;

/**
 * 详情页相关常量
 */
public class DetailConstants {

    /**
     * WAP加载状态
     */
    public static final int WAP_LOAD_NONE = 0;
    public static final int WAP_LOAD_NON_TC = 2;

    //文章信息过期时间
    public static final long INFO_EXPIRE_TIME = 10 * 60 * 1000;
}
