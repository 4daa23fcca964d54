package com.bytedance.pangolin.empower.applog;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;

/** The event log the host app hands the mini-app SDK. */
public interface IApplog {
    void onEventV3(String event, JSONObject params);

    void onEventV3(String event, Bundle params);

    void setUserUniqueId(String uid);

    void header(HashMap<String, Object> header);
}
