package com.tt.miniapphost.process.data;

/** Where the answer to a cross-process call goes: the calling process and its callback's id. */
public class CrossProcessCallbackInfo {
    private final String processName;
    private final int callbackId;

    public CrossProcessCallbackInfo(String processName, int callbackId) {
        this.processName = processName;
        this.callbackId = callbackId;
    }

    public String getProcessName() {
        return processName;
    }

    public int getCallbackId() {
        return callbackId;
    }
}
