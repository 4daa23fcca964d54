package com.bytedance.bdp;

import okio.ByteString;

/**
 * One socket of a mini app: connects, sends text or binary frames while open, and closes with a
 * code and reason.
 */
public interface SocketTask {
    void connect();

    boolean sendText(String text);

    boolean sendBinary(ByteString byteString);

    boolean isConnected();

    String getType();

    void onClosing(int code, String reason);
}
