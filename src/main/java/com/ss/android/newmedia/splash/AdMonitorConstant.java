/*
 * Holds string keys for splash-ad monitoring events. The splash holder passes three of them to
 * status-rate reports when a request or preload fails.
 */
package com.ss.android.newmedia.splash;

public class AdMonitorConstant {
    public static final String AD_FORM_LOADFAIL = "ad_form_loadfail";
    public static final String AD_SCREEN_ERROR = "ad_screen_error";
    public static final String AD_SPLASHPRELOAD_IMAGEFAILURE = "ad_splashpreload_imagefailure";
    public static final String AD_SPLASHPRELOAD_VIDEOFAILURE = "ad_splashpreload_videofailure";
    public static final String AD_SPLASH_SHOW = "ad_splash_show";
}
