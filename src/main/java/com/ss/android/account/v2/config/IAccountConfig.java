package com.ss.android.account.v2.config;

import org.json.JSONArray;

/**
 * 这里只放配置
 */
public interface IAccountConfig {
    public static final String EXTRA_SOURCE = "extra_source";
    public static final String EXTRA_TITLE_TYPE = "extra_title_type"; // 用来控制展示标题等主要文案

    public static final String EXTRA_FROM_DIALOG = "extra_from_dialog";
    /**
     * The key string is just "from", unlike the "extra_" prefix used by the other keys.
     */
    public static final String EXTRA_FROM_PAGE = "from";

    /**
     * If returns true, we will read weixin name to use
     * when register
     */
    boolean needReadWeixinName();

    /**
     * If returns true, we will default use quick login
     */
    boolean isDefaultQuickLogin();

    /**
     * If returns true, we will automatic sync user in accounts
     * base config after login
     */
    boolean needSyncAfterLogin();

    /**
     * Return Login show config in JSONArray format
     */
    JSONArray getThirdPartyLoginConfig();

    /**
     * @param from: titles from, param :AccountLoginActivity.EXTRA_FROM_PAGE in intent
     */
    String getLoginTitles(String from);

    /**
     * 用来修改快速登录页标题
     */
    String getQuickLoginTitles(String from);

    /**
     * 修改底部确认按钮文案
     *
     * @return null 表示不修改
     */
    String getLoginConfirmBtnText();

    String getMobileByTelecom();

    /**
     * 注册页面的标题
     */
    String getRegisterPageTitle();
}
