/*
 * Holds the timer key strings for the application, splash, main activity and feed startup stages,
 * with _first, _cold and _hot variants. The constants are package-private, so only code in this
 * package can use them. Every key matches MonitorUtils.isNewMonitorKey, so each value reported
 * under one of these keys is also logged.
 */
package com.bytedance.ttstat;

public class NewMonitorConsts {

    //==========APPLICATION-MAIN================

    static final String APP_CONSTRUCT = "appConstructor";

    static final String APP_CONSTRUCT_FIRST = "appConstructor_first";

    static final String APP_ONCREATE = "appOnCreate";

    static final String APP_ONCREATE_FIRST = "appOnCreate_first";

    /**
     * Starts with appConstructor, so the prefix rule in MonitorUtils already covers it.
     */
    static final String APP_CONSTRUCT_TO_ONCREATE = "appConstructorToOnCreate";

    static final String APP_CONSTRUCT_TO_ONCREATE_FIRST = "appConstructorToOnCreate_first";

    //================Splash=================

    static final String SPLASH_ONCREATE_FIRST_COLD = "splashOnCreate_first";

    /**
     * First cold starts use the bare _first suffix, as in the constant above, so the first and
     * cold keys differ only in that suffix.
     */
    static final String SPLASH_ONCREATE_COLD = "splashOnCreate_cold";

    static final String SPLASH_ONCREATE_HOT = "splashOnCreate_hot";

    static final String SPLASH_ONCREATE_TO_ONRESUME_FIRST_COLD = "splashOnCreateToOnResume_first";

    static final String SPLASH_ONCREATE_TO_ONRESUME_COLD = "splashOnCreateToOnResume_cold";

    static final String SPLASH_ONCREATE_TO_ONRESUME_HOT = "splashOnCreateToOnResume_hot";

    static final String SPLASH_ONRESUME_FIRST_COLD = "splashOnResume_first";

    static final String SPLASH_ONRESUME_COLD = "splashOnResume_cold";

    static final String SPLASH_ONRESUME_HOT = "splashOnResume_hot";

    //===============MainActivity==================

    static final String MAIN_ONCREATE_FIRST_COLD = "mainOnCreate_first";

    /**
     * ArticleMainMonitor.getMainOnCreateDurationKey chooses among the three main-activity onCreate
     * keys in the order hot, first cold, cold.
     */
    static final String MAIN_ONCREATE_COLD = "mainOnCreate_cold";

    static final String MAIN_ONCREATE_HOT = "mainOnCreate_hot";

    static final String MAIN_ONCREATE_TO_ONRESUME_FIRST_COLD = "mainOnCreateToOnResume_first";

    static final String MAIN_ONCREATE_TO_ONRESUME_COLD = "mainOnCreateToOnResume_cold";

    static final String MAIN_ONCREATE_TO_ONRESUME_HOT = "mainOnCreateToOnResume_hot";

    static final String MAIN_ONRESUME_FIRST_COLD = "mainOnResume_first";

    static final String MAIN_ONRESUME_COLD = "mainOnResume_cold";

    static final String MAIN_ONRESUME_HOT = "mainOnResume_hot";

    /**
     * These feed-show keys start with mainOn, so they are logged through the prefix rule rather
     * than the exact-match list.
     */
    static final String MAIN_ONCREATE_TO_FEEDSHOW_FIRST_COLD = "mainOnCreateToFeedShow_first";

    static final String MAIN_ONCREATE_TO_FEEDSHOW_COLD = "mainOnCreateToFeedShow_cold";

    static final String MAIN_ONCREATE_TO_FEEDSHOW_HOT = "mainOnCreateToFeedShow_hot";

    //===========FEED============================

    static final String FIRST_APPLICATION_TO_FEED_SHOWN = "firstApplicationToFeedShown";

    /**
     * Each of the four feed keys is matched by exact equality in MonitorUtils.isNewMonitorKey.
     * Changing a value here stops it being logged unless that list changes too.
     */
    static final String HOT_APPLICATION_TO_FEED_SHOWN = "hotApplicationToFeedShown";

    static final String APPLICATION_TO_FEED_SHOWN = "applicationToFeedShown";

    static final String APPLICATION_DELAY_TO_FEED_SHOWN = "applicationDelayToFeedShown";

}
