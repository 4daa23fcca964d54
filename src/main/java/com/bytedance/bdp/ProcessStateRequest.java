package com.bytedance.bdp;

/** What a listener of ProcessStateService hears: the states of one kind (type) of the app's process. */
public class ProcessStateRequest {
    final String appId;
    final int type;

    public ProcessStateRequest(String appId, int type) {
        this.appId = appId;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProcessStateRequest)) return false;
        ProcessStateRequest other = (ProcessStateRequest) o;
        return type == other.type && (appId == null ? other.appId == null : appId.equals(other.appId));
    }

    @Override
    public int hashCode() {
        return 31 * (appId == null ? 0 : appId.hashCode()) + type;
    }
}
