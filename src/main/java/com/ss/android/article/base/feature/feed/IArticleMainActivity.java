/*
 * Contract the main screen exposes to feed code: its Activity and tab fragment context, the
 * current category and category switching, tab badges, the current-screen flag, and callbacks for
 * delayed initialization. Constants give string tags and positions for tabs and int codes for
 * opening categories and for switch reasons.
 */
package com.ss.android.article.base.feature.feed;

import android.app.Activity;

import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.model.CategoryItem;

public interface IArticleMainActivity {
    public static final String TAB_STREAM = "tab_stream";
    public static final String TAB_TASK_CENTER = "tab_task_center";
    public static final String TAB_MINE = "tab_mine";
    public static final String TAB_POLARIS = "tab_polaris";
    public static final String TAB_VIDEO = "tab_video";
    public static final String TAB_HUOSHAN = "tab_huoshan";
    public static final String TAB_NOVEL = "tab_novel";
    public static final String TAB_WEATHER = "tab_weather";
    public static final String TAB_TOPIC = "tab_topic";
    public static final String TAB_MINIAPP = "tab_miniapp";
    /**
     * Three int codes, 0 to 2, for how a category that has not been added is opened; the interface
     * itself does not consume them.
     */
    public static final int OPEN_CATEGORY_NONE_WHEN_NOT_ADDED = 0;
    public static final int OPEN_CATEGORY_PAGE_WHEN_NOT_ADDED = 1;
    public static final int OPEN_CATEGORY_ADD_WHEN_NOT_ADDED = 2;
    public static final int TAB_POS_STREAM = 0;
    public static final int TAB_POS_VIDEO = 1;
    /**
     * The only switch-reason code declared here, for use as the reason argument of switchCategory.
     */
    public static final int SWITCH_REASON_NAVIGATION = 3;

    public interface DelayInitCallback {
        void onDelayInit();
    }

    /**
     * Registrations are meant to be undone with removeDelayInitCallback using the same instance.
     */
    void addDelayInitCallback(DelayInitCallback delayInitCallback);

    Activity getActivity();

    String getCategory();

    MainContext getTabFragmentMainContext();

    void gotoTaskCenter();

    boolean isActive();

    boolean isStreamTab();

    void removeDelayInitCallback(DelayInitCallback delayInitCallback);

    void setCurScreenStatus(boolean isCurScreen);

    void setSwitchCategory(CategoryItem categoryItem);

    void switchCategory(CategoryItem categoryItem, int reason);

    void updataVideoView(boolean show);

    void updateTabBadge(int number, String tabTag);
}
