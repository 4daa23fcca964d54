/*
 * Stand-in for the ad SDK's app-download (dxpp) service, the host side of createDxppTask,
 * operateDxppTask and getDxppTaskStatusSync: this app has no ad-download SDK, so it makes no task,
 * finds none to operate on and knows the status of none.
 */
package com.bytedance.bdp;

import org.json.JSONObject;

public class AdDownloadServiceImpl implements ApiService {
    private static final String NOT_AVAILABLE = "ad download is not available";

    @Override
    public JSONObject buildResult(BaseTask task, LaunchTaskModel model) {
        return null;
    }

    @Override
    public void handle(BaseTask task, LaunchTaskModel model, ApiCallback callback) {
        callback.onResult(1, NOT_AVAILABLE);
    }

    @Override
    public void handleAsync(BaseTask task, LaunchTaskModel model, ApiCallback callback) {
        callback.onResult(1, NOT_AVAILABLE);
    }
}
