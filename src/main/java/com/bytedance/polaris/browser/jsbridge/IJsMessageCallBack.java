package com.bytedance.polaris.browser.jsbridge;

import org.json.JSONObject;

/** Handles one kind of JavaScript call; writes its answer into returnArgs. */
public interface IJsMessageCallBack {
    boolean processJsMsg(JsMessage jsMessage, JSONObject returnArgs);

    void onResume();

    void onPause();
}
