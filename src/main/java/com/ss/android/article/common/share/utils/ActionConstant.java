/*
 * Integer codes for share targets and menu actions, share origins and font size choices, with no
 * logic of their own. Each group is a separate code space: item codes run from 0 to 38, share
 * sources from 199 to 215, and font sizes from 0 to 3, so a value means something only next to its
 * group.
 */
package com.ss.android.article.common.share.utils;

public class ActionConstant {
    /**
     * The item codes are not contiguous: 8, 9, 25 to 33 and 37 are unused. A lookup keyed by these
     * codes cannot assume a dense range starting at zero.
     */
    public static final int ITEM_MY_UPDATE = 0;
    public static final int ITEM_WEIXIN_TIMELINE = 1;
    public static final int ITEM_WEIXIN = 2;
    public static final int ITEM_QQ_SHARE = 3;
    public static final int ITEM_QZONE_SHARE = 4;
    public static final int ITEM_WEIBO_SHARE = 5;
    public static final int ITEM_TENCENT_SHARE = 6;
    public static final int ITEM_RENREN_SHARE = 7;
    /**
     * The numbering skips from 7 to 10 here, so the system share item does not follow the last
     * platform item.
     */
    public static final int ITEM_SYSTEM_SHARE = 10;
    public static final int ITEM_HTML_SHARE = 11;
    public static final int ITEM_PGC = 12;
    public static final int ITEM_FAVOR = 13;
    public static final int ITEM_NIGHT_MODE = 14;
    public static final int ITEM_DISPLAY_SETTING = 15;
    public static final int ITEM_REPORT = 16;
    public static final int ITEM_COPY_URL = 17;
    public static final int ITEM_ALIPAY_SHARE = 18;
    public static final int ITEM_ALIPAY_TIMELINE_SHARE = 19;
    public static final int ITEM_ADD_PGC_TO_DESKTOP = 20;
    public static final int ITEM_ASK_BAN_COMMENT = 21;
    public static final int ITEM_ASK_ALLOW_COMMENT = 22;
    public static final int ITEM_ASK_DELETE = 23;
    public static final int ITEM_DD_SHARE = 24;
    public static final int ITEM_THREAD_DELETE = 34;
    public static final int ITEM_DIG_DOWN = 35;
    public static final int ITEM_DIG_UP = 36;
    public static final int ITEM_DISLIKE = 38;

    /**
     * 最多显示数量
     */
    public static final int MAX_VISIBLE_NUM = 4;
    /////////////////////////////////////////////////////////////
    //***SHARE_SOURCE*** ///////////////////////////////////
    /////////////////////////////////////////////////////////////
    public static final int SHARE_SOURCE_VOLCANO_LIVE = 213;
    /**
     * Share source codes are listed in descending order from 213 to 199, then 214 and 215 are
     * added at the end. The next free code is 216, not the one below 199.
     */
    public static final int SHARE_SOURCE_LIVE_CHAT = 212;
    public static final int SHARE_SOURCE_ANSWER_LIST = 211;
    public static final int SHARE_SOURCE_ANSWER = 210;
    public static final int SHARE_SOURCE_CONCERN = 209;
    public static final int SHARE_SOURCE_PICTURE_ARTICLE_DETAIL = 208;
    public static final int SHARE_SOURCE_POST = 207;
    public static final int SHARE_SOURCE_POST_MENU = 206;
    public static final int SHARE_SOURCE_PGC = 205;
    public static final int SHARE_SOURCE_UPDATE_FROM_FORUM = 204;
    public static final int SHARE_SOURCE_UPDATE_FROM_DONGTAI = 203;
    public static final int SHARE_SOURCE_FORUM = 202;
    public static final int SHARE_SOURCE_FEED_LIST = 201;
    public static final int SHARE_SOURCE_ARTICLE_DETAIL = 200;
    public static final int SHARE_SOURCE_ARTICLE_DETAIL_MID = 199;
    public static final int SHARE_SOURCE_QUESTION = 214;
    /**
     * Unlike its neighbours, this share source code has no SHARE_SOURCE_ prefix, but it belongs to
     * the same 199 to 215 range.
     */
    public static final int SHARE_SHORT_VIDEO = 215;

    /**
     * Equals the highest font size code, so valid font codes are 0 to MAX_FONT_SIZE_PREF
     * inclusive.
     */
    public static final int MAX_FONT_SIZE_PREF = 3;//小/中/大/特大
    /**
     * The numeric order does not follow size: normal is 0 and small is 1. Code that compares these
     * values as sizes would put small above normal.
     */
    public static final int FONT_SIZE_NORMAL = 0;
    public static final int FONT_SIZE_SMALL = 1;
    public static final int FONT_SIZE_LARGE = 2;
    public static final int FONT_SIZE_EXTRA_LARGE = 3;
}
