/*
 * Holds one account setting, the number stored under "notify_platform_expired_period", in a lazily
 * created singleton that registers itself with ObserverManager as an IGlobalSettingObserver when
 * it is built. The value starts at 5, is restored from SharedPreferences in onLoadData, can be
 * replaced from the app-data JSON in onGetAppData and is written back in onSaveData;
 * getWeiboExpiredPeriod exposes it. The other observer callbacks do nothing.
 */
package com.ss.android.account;

import android.content.SharedPreferences;

import com.bytedance.frameworks.runtime.decouplingframework.ObserverManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.IGlobalSettingObserver;

import org.json.JSONObject;

public class AccountGlobalSetting implements IGlobalSettingObserver {
    /**
     * Robust patch hook: when a patch is installed, each PatchProxy.isSupport check below returns
     * true and accessDispatch runs the patched code in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AccountGlobalSetting setting;
    protected static final String KEY_NOTIFY_PlATFORM_EXPIRED_PERIOD = "notify_platform_expired_period";
    private int mNotifyWeiboExpiredPeriod = 5;//default 5

    private AccountGlobalSetting() {
        ObserverManager.register(IGlobalSettingObserver.class, this);
    }

    /**
     * Synchronized so that concurrent first calls on the unpatched path create, and therefore
     * register with ObserverManager, a single instance.
     */
    public synchronized static AccountGlobalSetting getIns() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 32154, new Class[0], AccountGlobalSetting.class)) {
            return (AccountGlobalSetting) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 32154, new Class[0], AccountGlobalSetting.class);
        }
        if (setting == null) {
            setting = new AccountGlobalSetting();
        }
        return setting;
    }

    public int getWeiboExpiredPeriod() {
        return mNotifyWeiboExpiredPeriod;
    }

    @Override
    public void checkSettingChanges(boolean isInited) {

    }

    @Override
    public void onSettingisOk() {

    }

    @Override
    public boolean onGetAppData(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 32155, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 32155, new Class[]{JSONObject.class}, Boolean.TYPE);
        }
        // -1 marks a missing or non-numeric key. Only a non-negative value that differs from the
        // current one is taken, and true reports that change. With the field at 5, a value of 7
        // sets it to 7 and returns true, while 5, a missing key or -2 all return false. jsonObject
        // must not be null.
        int expiredPeriod = jsonObject.optInt(KEY_NOTIFY_PlATFORM_EXPIRED_PERIOD, -1);
        if (expiredPeriod > -1 && mNotifyWeiboExpiredPeriod != expiredPeriod) {
            mNotifyWeiboExpiredPeriod = expiredPeriod;
            return true;
        }
        return false;
    }

    @Override
    public void onGetUserData(JSONObject jsonObject) {

    }

    @Override
    public void onSaveData(SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 32156, new Class[]{SharedPreferences.Editor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, 32156, new Class[]{SharedPreferences.Editor.class}, Void.TYPE);
        } else {
            editor.putInt(KEY_NOTIFY_PlATFORM_EXPIRED_PERIOD, mNotifyWeiboExpiredPeriod);
        }

    }

    @Override
    public void onLoadData(SharedPreferences sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, 32157, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, 32157, new Class[]{SharedPreferences.class}, Void.TYPE);
        } else {
            mNotifyWeiboExpiredPeriod = sp.getInt(KEY_NOTIFY_PlATFORM_EXPIRED_PERIOD, 5);
        }
    }

    @Override
    public void onAccountRefresh() {

    }

    @Override
    public void onLogConfigUpdate() {

    }
}
