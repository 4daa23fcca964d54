/*
 * Routes analytics events to a replaceable IApplog backend and, when EPSettings enables it, also
 * shows each event name as a toast. Creating INSTANCE registers it with EPUserInfoManager, so user
 * updates reach the backend's setUserUniqueId. init picks the backend: a supplied IApplog or the
 * static AppLog.
 */
package com.bytedance.pangolin.empower.applog;

import android.os.Bundle;

import com.bytedance.applog.AppLog;
import com.bytedance.pangolin.empower.EPConfig;
import com.bytedance.pangolin.empower.EPSettings;
import com.bytedance.pangolin.empower.user.EPUserInfoManager;
import com.bytedance.pangolin.empower.user.UserInfo;
import com.bytedance.pangolin.empower.user.UserInfoObserver;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 日志上报管理类
 */
public class AppLogManager implements UserInfoObserver {
    /**
     * Created eagerly when the class loads, which also registers it as a user info observer.
     */
    public static final AppLogManager INSTANCE = new AppLogManager();

    private EventToaster eventToaster;
    private IApplog applog;

    private AppLogManager() {
        eventToaster = new EventToaster();
        applog = new AppLogImpl();
        //监听用户信息
        EPUserInfoManager.getInstance().addUserInfoObserver(this);
    }

    public IApplog getAppLog() {
        return applog;
    }

    /**
     * A null user clears the uid by passing null instead of skipping the call.
     */
    @Override
    public void onUserInfoUpdate(UserInfo userInfo) {
        if (userInfo != null) {
            setUserUniqueId(userInfo.userId);
        } else {
            setUserUniqueId(null);
        }
    }

    /**
     * 上报事件
     */
    public static void reportEvent(String event, JSONObject params) {
        // The toast and the forwarding are independent, so turning toasts off never stops an event
        // from reaching the backend.
        if (EPSettings.INSTANCE.isEnableEvent()) {
            INSTANCE.eventToaster.showEvent(event, params);
        }

        if (AppLogManager.INSTANCE.getAppLog() != null) {
            INSTANCE.getAppLog().onEventV3(event, params);
        }
    }

    public static void reportEvent(String event, Bundle params) {
        if (EPSettings.INSTANCE.isEnableEvent()) {
            INSTANCE.eventToaster.showEvent(event, params);
        }

        if (AppLogManager.INSTANCE.getAppLog() != null) {
            INSTANCE.getAppLog().onEventV3(event, params);
        }
    }

    public static void setHeaderInfo(HashMap<String, Object> headerInfo) {
        if (AppLogManager.INSTANCE.getAppLog() != null) {
            INSTANCE.getAppLog().header(headerInfo);
        }
    }

    public static boolean isEnabled() {
        return true;
    }

    /**
     * Gates uid and header forwarding in AppLogImpl and EPUserInfoManager; it returns false, so
     * those calls do nothing.
     */
    public static boolean isAppLogEnabled() {
        return false;
    }

    public void setAppLog(IApplog iApplog) {
        this.applog = iApplog;
    }

    public void setUserUniqueId(String uid) {
        if (this.applog != null) {
            this.applog.setUserUniqueId(uid);
        }
    }

    /**
     * With neither an IApplog nor an init config, the default AppLogImpl stays and AppLog is not
     * initialised here.
     */
    public static void init(EPConfig config) {
        if (config.getApplog() != null) {
            INSTANCE.setAppLog(config.getApplog());
        } else if (config.getApplogInitConfig() != null) {
            AppLog.init(EPSettings.INSTANCE.getApplication(), config.getApplogInitConfig());
        }
    }
}
