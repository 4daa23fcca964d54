package com.ss.android.ad.splash.core;

/**
 * Durations are milliseconds unless the name ends in _SECOND. For example,
 * MAX_INTERVAL_FOREGROUND_CAN_SHOW_SPLASH is 10 * 1000 = 10,000 ms (10 s), MIN_SPLASH_INTERVAL is
 * 30 * 60 * 1000 = 1,800,000 ms (30 min), and DEFAULT_LOCAL_CACHE_EXPIRE_TIME is 10 * 24 * 60 * 60
 * * 1000 = 864,000,000 ms (10 days).
 */
public class SplashAdConstants {

    /**
     * Tag for splash sdk.
     */
    public static final String TAG = "SplashAdSdk";

    /**
     * Image mode: normal image.
     */
    public static final long IMAGE_MODE_NORMAL = 0L;

    /**
     * Image mode: gif image.
     */
    public static final long IMAGE_MODE_GIF = 1L;

    /**
     * Load type: default;
     */
    public static final int AD_LOAD_TYPE_DEFAULT = 0;

    /**
     * Load type: first refresh cpt.
     */
    public static final int AD_LOAD_TYPE_FIRST_REFRESH = 1;

    /**
     * Load type: not first cpt.
     */
    public static final int AD_LOAD_TYPE_CPT = 2;

    /**
     * Load type: GD splash.
     */
    public static final int AD_LOAD_TYPE_GD = 3;

    /**
     * Time interval of pause-foreground,
     * splash ad won't show if this param is exceeded.
     */
    public static final long MAX_INTERVAL_FOREGROUND_CAN_SHOW_SPLASH = 10 * 1000L;

    /**
     * Min interval of pause-foreground
     */
    public static final long MIN_LEAVE_INTERVAL = 5 * 60 * 1000L;

    /**
     * Min interval of successive splash ad
     */
    public static final long MIN_SPLASH_INTERVAL = 30 * 60 * 1000L;

    /**
     * Static url expire time.
     */
    public static final long MIN_LOCAL_CACHE_EXPIRE_TIME = 24 * 60 * 60 * 1000L;

    /**
     * Static url expire time.
     */
    public static final long DEFAULT_LOCAL_CACHE_EXPIRE_TIME = 10 * 24 * 60 * 60 * 1000L;

    /**
     * Default interval of pause-foreground.
     */
    public static final long DEFAULT_LEAVE_INTERVAL_SECOND = 10 * 60L;

    /**
     * Default interval of successive splash ad
     */
    public static final long DEFAULT_SPLASH_INTERVAL_SECOND = 2 * 60 * 60L;

    /**
     * The key to save local url's expire time.
     */
    public static final String KEY_LOCAL_EXPIRE_TIME = "local_data_expire_time";

    /**
     * Splash button style:hide.
     */
    public static final int SPLASH_BUTTON_HIDE = 0;

    /**
     * Splash button style:simple button style.
     */
    public static final int SPLASH_BUTTON_STYLE = 2;

    /**
     * Skip button:hide.
     */
    public static final int SPLASH_SKIP_BUTTON_HIDE = 0;

    /**
     * Skip button:show.
     */
    public static final int SPLASH_SKIP_BUTTON_SHOW = 1;


    /**
     * The min interval to clear url expired info.
     */
    public static final long MIN_LOCAL_CACHE_CLEAR_INTERVAL = 60 * 60 * 1000L;

    /**
     * Splash type:default type.
     */
    public static final int SPLASH_TYPE_PIC = 0;

    /**
     * Splash type:gif.
     */
    public static final int SPLASH_TYPE_GIF = 1;

    /**
     * Splash type:video only.
     */
    public static final int SPLASH_TYPE_VIDEO_FULL_SCREEN = 2;

    /**
     * Splash type:video and picture.
     */
    public static final int SPLASH_TYPE_VIDEO_AND_PICTURE = 3;

    /**
     * Splash type:squired pic.
     */
    public static final int SPLASH_TYPE_PIC_SQUIRED = 4;

    /**
     * Ad url key.
     */
    public static final String KEY_LOCAL_URL = "local_url";

    /**
     * Min refresh interval.
     */
    public static final long REFRESH_MIN_INTERVAL = 60 * 60 * 1000L;

    /**
     * Min retry interval.
     */
    public static final long RETRY_MIN_INTERVAL = 120 * 1000L;

    /**
     * Landing page:allow jump.
     */
    public static final int LANDING_PAGE_ALLOW_JUMP = 0;

    /**
     * Landing page:forbid jump.
     */
    public static final int LANDING_PAGE_FORBID_JUMP = 1;

    /**
     * Splash ad image mode:normal.
     */
    public static final int SPLASH_AD_IMAGE_MODE_NORMAL = 0;

    /**
     * Splash ad image mode:gif.
     */
    public static final int SPLASH_AD_IMAGE_MODE_GIF = 1;

    /**
     * Aid:News article.
     */
    public static final String AID_NEWS_ARTICLE = "13";

    /**
     * Aid:News article lite.
     */
    public static final String AID_NEWS_ARTICLE_LITE = "35";

    /**
     * Aid:Topbuzz en.
     */
    public static final String AID_TOPBUZZ_EN = "1106";

    /**
     * Private aid:Topbuzz en.
     */
    public static final String AID_TOPBUZZ_EN_PRIVATE = "1104";

    /**
     * Aid:Topbuzz br.
     */
    public static final String AID_TOPBUZZ_BR = "1116";

    /**
     * Private aid:Topbuzz br.
     */
    public static final String AID_TOPBUZZ_BR_PRIVATE = "1117";

    /**
     * Aid:Topbuzz video en.
     */
    public static final String AID_TOPBUZZ_VIDEO_EN = "1184";

    /**
     * Private aid:Topbuzz video en.
     */
    public static final String AID_TOPBUZZ_VIDEO_EN_PRIVATE = "1185";

    /**
     * Aid:Topbuzz video jp.
     */
    public static final String AID_TOPBUZZ_VIDEO_JP = "1131";

    /**
     * Private aid:Topbuzz video jp.
     */
    public static final String AID_TOPBUZZ_VIDEO_JP_PRIVATE = "1132";

    /**
     * Aid:Hypstar.
     */
    public static final String AID_HYPSTAR = "1145";

    /**
     * Aid:Live stream.
     */
    public static final String AID_LIVE_STREAM = "1112";

    /**
     * Aid:Aweme.
     */
    public static final String AID_AWEME = "1128";
}
