/*
 * A singleton settings observer that runs a registered update hook the first time non-null app
 * settings arrive, unless "monitor_switch" is explicitly false. Construction registers with
 * ObserverManager and at once pulls the current app setting through onLogConfigUpdate.
 * onGetAppData acts only on the first non-null object it receives. If that happens during
 * construction, before setUpdateMonitorConfigHook is called, the hook never runs for those
 * settings. All the other observer callbacks do nothing.
 */
package com.bytedance.article.common.monitor;

import android.content.SharedPreferences;

import com.bytedance.frameworks.runtime.decouplingframework.ObserverManager;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.IGlobalSettingObserver;
import com.ss.android.IGlobalSettingService;

import org.json.JSONObject;

public class MonitorGlobalSetting implements IGlobalSettingObserver {
    static final String KEY_MONITOR_SWITCH = "monitor_switch";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MonitorGlobalSetting ins;
    /**
     * Set by the first non-null app data even when the switch is off or no hook is set. After
     * that, every onGetAppData call returns false without acting.
     */
    public boolean mHasInit;
    /**
     * Set at most once, by the first non-null value passed to setUpdateMonitorConfigHook.
     */
    private IUpdateMonitorConfig sIUpdateMonitorConfig;

    public interface IUpdateMonitorConfig {
        void updateMonitorConfig();
    }

    public static synchronized MonitorGlobalSetting getIns() {
        MonitorGlobalSetting monitorGlobalSetting;
        // Same monitor as the synchronized method, and the lock can be taken again by the same
        // thread, so this nesting cannot deadlock.
        synchronized (MonitorGlobalSetting.class) {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1105, new Class[0], MonitorGlobalSetting.class)) {
                monitorGlobalSetting = (MonitorGlobalSetting) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1105, new Class[0], MonitorGlobalSetting.class);
            } else {
                if (ins == null) {
                    ins = new MonitorGlobalSetting();
                }
                monitorGlobalSetting = ins;
            }
        }
        return monitorGlobalSetting;
    }

    private MonitorGlobalSetting() {
        // Registers for later setting callbacks, then reads the current app setting right away
        // instead of waiting for the next delivery.
        ObserverManager.register(IGlobalSettingObserver.class, this);
        onLogConfigUpdate();
    }

    public boolean onGetAppData(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1106, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1106, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        } else if (jsonObject == null || this.mHasInit) {
            return false;
        } else {
            this.mHasInit = true;
            // A missing key counts as on: {} runs the hook, while {"monitor_switch":false} does
            // not, yet both set mHasInit.
            if (jsonObject.optBoolean(KEY_MONITOR_SWITCH, true) && this.sIUpdateMonitorConfig != null) {
                this.sIUpdateMonitorConfig.updateMonitorConfig();
            }
            // Returns false on every path.
            return false;
        }
    }

    public void onGetUserData(JSONObject json) {
    }

    public void onAccountRefresh() {
    }

    public void checkSettingChanges(boolean settingisok) {
    }

    public void onSaveData(SharedPreferences.Editor editor) {
    }

    public void onLoadData(SharedPreferences prefs) {
    }

    public void onSettingisOk() {
    }

    public void onLogConfigUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1107, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1107, new Class[0], Void.TYPE);
            return;
        }
        IGlobalSettingService globalSettingService = ServiceManager.getService(IGlobalSettingService.class);
        // With no service, nothing is read and mHasInit stays false, so a later non-null delivery
        // can still trigger the hook.
        if (globalSettingService != null) {
            onGetAppData(globalSettingService.getAppSetting());
        }
    }

    public void setUpdateMonitorConfigHook(IUpdateMonitorConfig updateMonitorConfigHook) {
        // The first non-null hook wins. Later calls are ignored, and passing null while unset
        // leaves it unset.
        if (this.sIUpdateMonitorConfig == null) {
            this.sIUpdateMonitorConfig = updateMonitorConfigHook;
        }
    }
}
