package com.bytedance.polaris.depend;

/** Told when the red packet of a request is in memory, or why it could not be got. */
public interface RedPacketCallback {
    void onRedPacketNotify(int reqId);

    void onRedPacketFailed(int reqId, int errorCode, String errorMessage);
}
