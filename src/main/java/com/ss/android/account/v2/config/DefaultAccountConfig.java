/*
 * Fallback configuration that AccountManager.getAccountConfig installs when none was set. The
 * three boolean switches return true, and the JSON and text getters return null.
 */
package com.ss.android.account.v2.config;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONArray;

public class DefaultAccountConfig implements IAccountConfig {
    /**
     * Declared as in AccountManager, but no method here consults it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean needReadWeixinName() {
        return true;
    }

    @Override
    public boolean isDefaultQuickLogin() {
        return true;
    }

    @Override
    public boolean needSyncAfterLogin() {
        return true;
    }

    @Override
    public JSONArray getThirdPartyLoginConfig() {
        return null;
    }

    @Override
    public String getLoginTitles(String platform) {
        return null;
    }

    @Override
    public String getQuickLoginTitles(String platform) {
        return null;
    }

    /**
     * Per the interface, null here means the confirm button keeps its built-in text.
     */
    @Override
    public String getLoginConfirmBtnText() {
        return null;
    }

    @Override
    public String getMobileByTelecom() {
        return null;
    }

    @Override
    public String getRegisterPageTitle() {
        return null;
    }
}
