package com.bytedance.polaris.browser.jsbridge;

import org.json.JSONObject;

/** One call from a Polaris page's JavaScript: the function name and its parameters. */
public class JsMessage {
    public String func;
    public String callbackId;
    public JSONObject params;
}
