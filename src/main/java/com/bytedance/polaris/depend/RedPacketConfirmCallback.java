package com.bytedance.polaris.depend;

/** Result of confirming (taking) a red packet. */
public interface RedPacketConfirmCallback {
    void onRedPacketConfirm();

    void onRedPacketConfirmFailed(String message, int errorCode);
}
