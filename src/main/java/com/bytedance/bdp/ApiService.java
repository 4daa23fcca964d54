package com.bytedance.bdp;

import org.json.JSONObject;

/**
 * The host's ad-download (dxpp) service, looked up through BdpManager: it creates an app's download
 * task, runs an operation on it (resume, pause, cancel) and tells its status. Outcomes come back
 * through the callback as a code (0 done, 1 no such task / not made) and a message.
 */
public interface ApiService {
    JSONObject buildResult(BaseTask task, LaunchTaskModel model);

    void handle(BaseTask task, LaunchTaskModel model, ApiCallback callback);

    void handleAsync(BaseTask task, LaunchTaskModel model, ApiCallback callback);
}
