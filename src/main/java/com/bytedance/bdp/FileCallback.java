package com.bytedance.bdp;

import org.json.JSONObject;

/** Answer of a file command (AbstractAsyncCommand.handle): the result JSON, or the failure message. */
public interface FileCallback {
    void onSuccess(JSONObject result);

    void onFail(String extraMsg);
}
