/*
 * Holds the string keys and long limits shared by the startup, splash-ad and FPS monitoring code.
 * All are compile-time constants, so their values are inlined into callers, and changing one means
 * rebuilding those callers. In this code only MONITOR_APPFIRSTSTARTTIME and MONITOR_APPSTARTTIME
 * are read, as service names in MonitorVariables.uploadAppStartTime.
 */
package com.bytedance.article.common.monitor;

public class MonitorToutiaoConstants {

    public static final int ENABLE_FEED_TIME = 0;

    public static final int FPS_SWITCH = 0;

    /**
     * Cold-start key, beside FIRST_APPLICATION_TO_MAIN and HOT_APPLICATION_TO_MAIN below, which
     * use different strings so each is reported under its own name.
     */
    public static final String APPLICATION_TO_MAIN = "applicationToMain";

    public static final long APPLICATION_TO_SPLASH = 500;
    //application->activity最大时长
    public static final long APPLICATION_TO_ACTIVITY = 3000;

    public static final String BASE_APPLICATION_TIME = "baseApplicationTime";

    public static final String ARTICLE_APPLICATION_TIME = "articleApplicationTime";

    public static final String FIRST_MONITOR_APPLICATION_TOAD_SHOW = "firstApplicationToAdShow";

    public static final String FIRST_APPLICATION_TO_MAIN = "firstApplicationToMain";

    public static final String MONITOR_APPLICATION_TOAD_SHOW = "applicationToAdShow";

    public static final String MONITOR_PLUGIN_INIT_TIME = "pluginInitTime";

    public static final String BEFORE_PLUGIN_INIT_TIME = "beforePluginInitTime";

    public static final String AFTER_PLUGIN_INIT_TIME = "afterPluginToEnd";

    public static final String MONITOR_CLICKADTOMAIN = "clickAdToMainTime";

    public static final String MONITOR_HOT_STARTBEFOREAD = "hotStartToAdShowTime";

    public static final String MONITOR_RESUME_SHOWAD = "resumeToAdShow";

    public static final String MONITOR_CREATE_TO_STOP = "splashCreateToStop";

    public static final String HOT_APPLICATION_TO_MAIN = "hotApplicationToMain";

    public static final String APP_MONITOR_SESSION_CHANGE = "appMonitorSessionChange";

    /**
     * Has the same value as APPLICATION_TO_ACTIVITY but is a separate constant, so either can
     * change without the other.
     */
    public static final long APPLICATION_LIMIT_INTERVAL = 3000;

    /**
     * uploadAppStartTime uses this as the service name when the stored version code is 0 or
     * differs from the running one. Otherwise it uses MONITOR_APPSTARTTIME.
     */
    public static final String MONITOR_APPFIRSTSTARTTIME = "appFirstStartTime";
    //冷启动总时长
    public static final String MONITOR_APPSTARTTIME = "appStartTime";

    public static final String MONITOR_APPHOTSTARTTIME = "appHotStartTime";

    public static final String MONTOR_AD_SHOW_TIME = "splashAdShowTime";

    public static final String MONITOR_STARTBEFOREAD = "startToAdShowTime";
    //fps
    public static final String FEED_FPS = "feed";

    /**
     * The detail-page tags follow the feed tag's lowercase underscore form, unlike the camelCase
     * startup keys above.
     */
    public static final String ARTICLE_DETAIL_FPS = "detail_article";

    public static final String VIDEO_DETAIL_FPS = "detail_video";

    public static final String ARTICLE_DETAIL_COMMENT_FPS = "detail_article_comment";

    public static final String UNSUPPORT_FEED_CARD = "unsupport_feed_card";
}
