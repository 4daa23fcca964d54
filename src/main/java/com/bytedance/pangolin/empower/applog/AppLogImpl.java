package com.bytedance.pangolin.empower.applog;

import android.os.Bundle;

import com.bytedance.applog.AppLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Forwards to the static AppLog. Events always go through; uid and header calls return early while
 * AppLogManager.isAppLogEnabled() is false.
 */
public class AppLogImpl implements IApplog {
    /**
     * event:表示事件的名称
     * extra_json:用户自定义参数，以json的格式传入。
     */
    @Override
    public void onEventV3(String event, JSONObject extra_json) {
        AppLog.onEventV3(event,extra_json);
    }

    @Override
    public void onEventV3(String event, Bundle extra_value) {
        AppLog.onEventV3(event,extra_value);
    }

    @Override
    public void setUserUniqueId(String uid) {
        if(!AppLogManager.isAppLogEnabled()){
            return ;
        }
        AppLog.setUserUniqueID(uid);
    }

    @Override
    public void header(HashMap<String, Object> header) {
        if(!AppLogManager.isAppLogEnabled()){
            return ;
        }
        AppLog.setHeaderInfo(header);
    }
}
