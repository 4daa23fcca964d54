/*
 * Declares what a browser fragment hosting a WebView offers its container: access to the WebView,
 * an activity check, URL loading, refreshing and a download-finish flag. It also holds the string
 * keys callers use to fill the fragment's argument Bundle.
 */
package com.ss.android.newmedia.activity.browser;

import android.webkit.WebView;

public interface IBrowserFragment {
    /**
     * Each constant's value, not its name, is the Bundle key both sides must match, and some
     * values differ from their names, such as BUNDLE_WAP_HEADERS and BUNDLE_USE_WEBVIEW_TITLE.
     */
    String BUNDLE_URL = "bundle_url";
    String BUNDLE_ENABLE_APP_CACHE = "bundle_enable_app_cache";
    String BUNDLE_SUPPORT_DOWNLOAD = "bundle_support_download";
    String BUNDLE_DOWNLOAD_URL = "bundle_download_url";
    String BUNDLE_DOWNLOAD_APP_NAME = "bundle_download_app_name";
    String BUNDLE_DOWNLOAD_APP_EXTRA = "bundle_download_app_extra";
    /**
     * SplashAdHelper writes this same key as a literal string, so changing the value here does not
     * change that path.
     */
    String BUNDLE_DOWNLOAD_APP_LOG_EXTRA = "bundle_download_app_log_extra";
    String BUNDLE_HIDE_PROGRESSBAR = "bundle_hide_progressbar";
    String BUNDLE_NO_HW_ACCELERATION = "bundle_no_hw_acceleration";
    String BUNDLE_SHOW_LOAD_ANIM = "bundle_show_load_anim";
    String BUNDLE_USE_DAY_NIGHT = "bundle_use_day_night";
    String BUNDLE_LINK_MODE = "bundle_link_mode";
    String BUNDLE_IS_FROM_APP_AD = "bundle_is_from_app_ad";
    String BUNDLE_APP_PACKAGE_NAME = "bundle_app_package_name";
    String BUNDLE_APP_AD_EVENT = "bundle_app_ad_event";
    String BUNDLE_APP_AD_FROM = "bundle_app_ad_from";
    String BUNDLE_IS_FROM_PICTURE_DETAIL_AD = "bundle_is_from_picture_detail_ad";
    String BUNDLE_PICTURE_DETAIL_AD_EVENT = "bundle_picture_detail_ad_event";
    String BUNDLE_WAP_HEADERS = "wap_headers";
    String BUNDLE_USE_WEBVIEW_TITLE = "bundle_user_webview_title";
    String BUNDLE_SOURCE = "bundle_source";
    String BUNDLE_WEBVIEW_TRACK_KEY = "webview_track_key";
    String BUNDLE_DEEPLINK_OPEN_URL = "bundle_deeplink_open_url";
    String BUNDLE_DEEPLINK_WEB_URL = "bundle_deeplink_web_url";
    String BUNDLE_DEEPLINK_WEB_TITLE = "bundle_deeplink_web_title";

    /**
     * 返回web view。
     */
    WebView getWebView();

    boolean isActive();

    void loadUrl(String url);

    /**
     * refresh web
     */
    void refreshWeb();

    void setFinishOnDownload(boolean finishOnDownload);
}
