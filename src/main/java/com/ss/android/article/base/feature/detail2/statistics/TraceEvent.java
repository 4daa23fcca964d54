/*
 * String event names for detail-page trace logging, kept as public constants so that every call
 * site sends the same event name.
 */
package com.ss.android.article.base.feature.detail2.statistics;

/**
 * Trace 埋点事件
 *
 */
public class TraceEvent {
    /**
     * 举报事件
     */
    public static final String INFO_REPORT = "info_report";

    /**
     * 点赞事件
     */
    public static final String LIKE = "like";

    /**
     * 展示一次赞赏区
     */
    public static final String LIKE_AND_REWARDS_SHOW = "like_and_rewards_show";

    /**
     * 赞赏
     */
    public static final String REWARDS = "rewards";

    /**
     * 用户浏览完赞赏区
     */
    public static final String REWARDS_USER_VIEW = "rewards_user_view";

    /**
     * 展示标签
     */
    public static final String SCREEN_TAG_SHOW = "show_tag";

    /**
     * 头条号icon点击
     */
    public static final String LOGO_CLICK = "logo_click";

    /**
     * 展示一次举报与不喜欢按钮
     */
    public static final String REPORT_AND_DISLIKE_SHOW = "report_and_dislike_show";

    /**
     * 点击举报与不喜欢按钮
     */
    public static final String REPORT_AND_DISLIKE_CLICK = "report_and_dislike_click";

    /**
     * 相关点击
     */
    public static final String CONCERN_WORDS_CLICK = "concern_words_click";

    /**
     * 相关展示
     */
    public static final String CONCERN_WORDS_SHOW = "concern_words_show";


    /**
     * Event name sent for showing the "zz" comment; the value is used exactly as written.
     */
    public static final String SHOW_ZZ_COMMENT = "show_zz_comment";

    /**
     * SHOW_TITLE_BAR_PGC and CLICK_TITLE_BAR_PGC form a show/click pair for the title bar's PGC
     * area; their values write "titlebar" as one word, unlike the constant names.
     */
    public static final String SHOW_TITLE_BAR_PGC = "show_titlebar_pgc";

    public static final String CLICK_TITLE_BAR_PGC = "click_titlebar_pgc";

    /**
     * Event name for showing the recommend-to-fans entry.
     */
    public static final String SHOW_RECOMMEND_TO_FANS = "show_recommend_to_fans";
}
