/*
 * Stand-in for the maker's monitor SDK (not served by any registry), written from the app's
 * callers: the status and JSON answer of one log upload.
 */
package com.bytedance.frameworks.core.monitor;

import org.json.JSONObject;

public class NetResponse {
    public int stateCode;
    public JSONObject responseMsg;
}
