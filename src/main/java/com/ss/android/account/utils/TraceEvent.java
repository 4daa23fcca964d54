/*
 * Holds the string constants for account analytics: one event type, the labels reported for each
 * screen and action, and the keys and values put into an event's JSON extra. TraceHelper reads
 * EVENT_REGISTER_NEW and the PARAMS_ constants, while the labels are handed to it by its callers.
 * The string values are what gets recorded, so changing a value changes what the analytics side
 * receives even though the Java name stays the same.
 */
package com.ss.android.account.utils;

public class TraceEvent {
    /**
     * Event type that TraceHelper.onEventRegisterNew attaches to every label it reports.
     */
    public static final String EVENT_REGISTER_NEW = "register_new";

    /**
     * Labels for the quick login screen; LABEL_QUICK_SEND_AUTH leaves LOGIN out of its name, but
     * its value still reads quick_login_send_auth.
     */
    public static final String LABEL_QUICK_LOGIN_SHOW = "quick_login_show";
    public static final String LABEL_QUICK_LOGIN_CLOSE = "quick_login_close";
    public static final String LABEL_QUICK_LOGIN_CLICK_CONFIRM = "quick_login_click_confirm";
    public static final String LABEL_QUICK_LOGIN_CLICK_MORE = "quick_login_click_more";
    public static final String LABEL_QUICK_LOGIN_SUCCESS = "quick_login_success";
    public static final String LABEL_QUICK_SEND_AUTH = "quick_login_send_auth";

    /**
     * Labels for the mobile login screen: show, close and switch-to-password, one click label per
     * third-party platform, and a matching success label per platform.
     */
    public static final String LABEL_MOBILE_LOGIN_SHOW = "mobile_login_show";
    public static final String LABEL_MOBILE_LOGIN_CLOSE = "mobile_login_close";
    public static final String LABEL_MOBILE_LOGIN_TO_PASSWORD = "mobile_login_to_password";
    public static final String LABEL_MOBILE_LOGIN_CLICK_CONFIRM = "mobile_login_click_confirm";
    public static final String LABEL_MOBILE_LOGIN_WEIXIN = "mobile_login_click_weixin";
    /**
     * The QZONE-named constants record their platform as "qq" in the value, which is not the
     * "qzone_sns" string that the login icon listener reports.
     */
    public static final String LABEL_MOBILE_LOGIN_QZONE = "mobile_login_click_qq";
    public static final String LABEL_MOBILE_LOGIN_RENREN = "mobile_login_click_renren";
    public static final String LABEL_MOBILE_LOGIN_SINA_WEIBO = "mobile_login_click_sinaweibo";
    public static final String LABEL_MOBILE_LOGIN_QQ_WEIBO = "mobile_login_click_qqweibo";
    public static final String LABEL_MOBILE_LOGIN_TELECOM = "mobile_login_click_telecom";
    public static final String LABEL_MOBILE_LOGIN_SEND_AUTH = "mobile_login_send_auth";
    public static final String LABEL_MOBILE_LOGIN_SUCCESS = "mobile_login_success";
    public static final String LABEL_MOBILE_LOGIN_SUCCESS_WEIXIN = "mobile_login_success_weixin";
    public static final String LABEL_MOBILE_LOGIN_SUCCESS_QZONE = "mobile_login_success_qq";
    public static final String LABEL_MOBILE_LOGIN_SUCCESS_RENREN = "mobile_login_success_renren";
    public static final String LABEL_MOBILE_LOGIN_SUCCESS_SINA_WEIBO = "mobile_login_success_sinaweibo";
    public static final String LABEL_MOBILE_LOGIN_SUCCESS_QQ_WEIBO = "mobile_login_success_qqweibo";
    public static final String LABEL_MOBILE_LOGIN_SUCCESS_TELECOM = "mobile_login_success_telecom";
    public static final String LABEL_MOBILE_LOGIN_FLYME = "mobile_login_flyme";
    public static final String LABEL_MOBILE_LOGIN_HUAWEI = "mobile_login_huawei";

    /**
     * The password login set matches the mobile login set label for label, with password_ in place
     * of mobile_ in each value; adding a platform to one set needs the matching entry in the
     * other.
     */
    public static final String LABEL_PASSWORD_LOGIN_SHOW = "password_login_show";
    public static final String LABEL_PASSWORD_LOGIN_CLOSE = "password_login_close";
    public static final String LABEL_PASSWORD_LOGIN_TO_MOBILE = "password_login_to_mobile";
    public static final String LABEL_PASSWORD_LOGIN_CLICK_CONFIRM = "password_login_click_confirm";
    public static final String LABEL_PASSWORD_LOGIN_WEIXIN = "password_login_click_weixin";
    public static final String LABEL_PASSWORD_LOGIN_QZONE = "password_login_click_qq";
    public static final String LABEL_PASSWORD_LOGIN_RENREN = "password_login_click_renren";
    public static final String LABEL_PASSWORD_LOGIN_SINA_WEIBO = "password_login_click_sinaweibo";
    public static final String LABEL_PASSWORD_LOGIN_QQ_WEIBO = "password_login_click_qqweibo";
    public static final String LABEL_PASSWORD_LOGIN_TELECOM = "password_login_click_telecom";
    public static final String LABEL_PASSWORD_LOGIN_SUCCESS = "password_login_success";
    public static final String LABEL_PASSWORD_LOGIN_SUCCESS_WEIXIN = "password_login_success_weixin";
    public static final String LABEL_PASSWORD_LOGIN_SUCCESS_QZONE = "password_login_success_qq";
    public static final String LABEL_PASSWORD_LOGIN_SUCCESS_RENREN = "password_login_success_renren";
    public static final String LABEL_PASSWORD_LOGIN_SUCCESS_SINA_WEIBO = "password_login_success_sinaweibo";
    public static final String LABEL_PASSWORD_LOGIN_SUCCESS_QQ_WEIBO = "password_login_success_qqweibo";
    public static final String LABEL_PASSWORD_LOGIN_SUCCESS_TELECOM = "password_login_success_telecom";
    public static final String LABEL_PASSWORD_LOGIN_FLYME = "password_login_flyme";
    public static final String LABEL_PASSWORD_LOGIN_HUAWEI = "password_login_huawei";
    /**
     * Listed with the password screen labels, but its value has no screen prefix.
     */
    public static final String LABEL_CLICK_FIND_PASSWORD = "click_find_password";

    /**
     * Labels for the cancel-register dialog: shown, confirm clicked and continue clicked.
     */
    public static final String LABEL_CANCEL_REGISTER_DIALOG_SHOW = "cancel_register_dialog_show";
    public static final String LABEL_CANCEL_CLICK_CONFIRM = "cancel_register_click_confirm";
    public static final String LABEL_CANCEL_CLICK_CONTINUE = "cancel_register_click_continue";

    /**
     * Labels for the profile settings step: shown, confirm clicked and skip clicked.
     */
    public static final String LABEL_PROFILE_SETTINGS_SHOW = "profile_settings_show";
    public static final String LABEL_PROFILE_SETTINGS_CLICK_CONFIRM = "profile_settings_click_confirm";
    public static final String LABEL_PROFILE_SETTINGS_CLICK_SKIP = "profile_settings_click_skip";

    /**
     * TraceHelper stores the source under PARAMS_KEY_SOURCE, using PARAMS_VALUE_LAUNCH when an
     * event was prompted by launch, and stores the sim number under PARAMS_HAS_SIM.
     */
    public static final String PARAMS_KEY_SOURCE = "source";
    public static final String PARAMS_VALUE_LAUNCH = "launch";
    public static final String PARAMS_HAS_SIM = "sim";
}
