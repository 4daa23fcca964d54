/*
 * Integer codes for feed ad display types: normal, extra-large image, multiple images and normal
 * creativity.
 */
package com.ss.android.article.base.feature.feed.ad;

public class FeedAdConstants {
    public static final int DISPLAY_TYPE_NORMAL = 1;
    public static final int DISPLAY_TYPE_LARGE = 2;            //超大图
    public static final int DISPLAY_TYPE_MULTI = 3;            //多图
    public static final int DISPLAY_TYPE_NORMAL_CREATIVITY = 4;
}
