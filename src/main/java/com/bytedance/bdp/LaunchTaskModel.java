package com.bytedance.bdp;

import org.json.JSONObject;

/**
 * One ad-download (dxpp) task as a mini app asks for it: its guid, by which the page tells its
 * tasks apart, and the call's parameters as given (app_name, pkg_name, download_url, ..., and the
 * operation for operateDxppTask), which the ad-download service reads.
 */
public class LaunchTaskModel {
    public final String taskId;
    public final JSONObject params;

    private LaunchTaskModel(JSONObject params) {
        this.params = params;
        this.taskId = params.optString("guid", null);
    }

    public static LaunchTaskModel parse(JSONObject params) {
        return new LaunchTaskModel(params == null ? new JSONObject() : params);
    }
}
