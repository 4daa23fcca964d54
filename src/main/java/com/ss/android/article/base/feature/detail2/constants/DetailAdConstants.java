/*
 * Integer codes for the kinds of ad a detail page can show, plus codes for how an ad is displayed.
 * Ad kinds run from 0 to 9, with a separate value of 10001. The display subtypes reuse the numbers
 * 1 to 4, so 1 means both a phone ad and small display. A value must therefore be read against the
 * group it came from.
 */
package com.ss.android.article.base.feature.detail2.constants;

/**
 * 详情页中广告的常量
 */
public class DetailAdConstants {
    /**
     * At -1 this lies outside both the 0–9 range and 10001, so it cannot collide with a real ad
     * kind.
     */
    public static final int DETAIL_UNKNOWN = -1;

    /**
     * 多图下发的（老）广告
     */
    public static final int DETAIL_MIX_BANNER_AD = 0;

    /**
     * 电话底导广告
     */
    public static final int DETAIL_PHONE_AD = 1;

    /**
     * 底导banner广告
     */
    public static final int DETAIL_BANNER_AD = 2;

    /**
     * 图集广告
     */
    public static final int DETAIL_IMAGE_AD = 3;

    /**
     * 下载类底导广告
     */
    public static final int DETAIL_APP_AD = 4;

    /**
     * 视频展示的广告
     */
    public static final int DETAIL_MEDIA_AD = 5;

    /**
     * 顶部titlebar广告
     */
    public static final int DETAIL_IMAGE_TITLE_BAR_AD = 6;

    /**
     * 原文里面推荐的广告
     */
    public static final int DETAIL_RECOM_IMAGE_AD = 7;

    /**
     * 表单类型的广告
     */
    public static final int DETAIL_FORM_AD = 8;

    /**
     * 咨询类广告
     */
    public static final int DETAIL_COUNSEL_AD = 9;

    /**
     * 网盟广告
     */
    public static final int DETAIL_WANGMENG_AD = 10001;

    // desired sub type
    /**
     * 普通展示
     */
    public static final int DISPLAY_SUBTYPE_SMALL = 1;
    /**
     * 视频展示
     */
    public static final int DISPLAY_SUBTYPE_VIDEO = 2;
    /**
     * 大图展示
     */
    public static final int DISPLAY_SUBTYPE_LARGE = 3;

    /**
     * 多图展示
     */
    public static final int DISPLAY_SUBTYPE_MULTI = 4;
}
