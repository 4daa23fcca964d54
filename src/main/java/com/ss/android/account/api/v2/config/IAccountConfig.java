/*
 * Declares intent extra keys and the getters an account configuration supplies: titles, button
 * text, third-party login settings as a JSONArray, and boolean flags such as isDefaultQuickLogin
 * and needSyncAfterLogin.
 */
package com.ss.android.account.api.v2.config;

import org.json.JSONArray;

public interface IAccountConfig {
    String EXTRA_EXT_TITLE = "extra_ext_title";
    String EXTRA_FILTER_PLATFORMS = "extra_filter_platforms";
    String EXTRA_FROM_DIALOG = "extra_from_dialog";
    /**
     * The key string ends in "bind_tel", so senders and readers must share this constant rather
     * than spell the key themselves.
     */
    String EXTRA_IS_BIND_MOBILE = "extra_is_bind_tel";
    String EXTRA_SOURCE = "extra_source";
    String EXTRA_TITLE_BIND_MOBILE = "extra_title_bind_mobile";
    String EXTRA_TITLE_TYPE = "extra_title_type";

    String getLoginConfirmBtnText();

    String getLoginTitles(String str);

    String getMobileByTelecom();

    String getQuickLoginTitles(String str);

    String getRegisterPageTitle();

    JSONArray getThirdPartyLoginConfig();

    boolean isDefaultQuickLogin();

    boolean needReadWeixinName();

    boolean needSyncAfterLogin();
}
