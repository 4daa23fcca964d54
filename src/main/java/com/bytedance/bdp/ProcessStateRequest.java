package com.bytedance.bdp;

/** What a listener of ProcessStateService hears: the states of one kind (type) of the app's process. */
public class ProcessStateRequest {
    final String appId;
    final int type;

    public ProcessStateRequest(String appId, int type) {
        this.appId = appId;
        this.type = type;
    }
}
