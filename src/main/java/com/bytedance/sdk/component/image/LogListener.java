package com.bytedance.sdk.component.image;

/**
 * Receives the image module's log lines.
 */
public interface LogListener {
    void info(String info);

    void info(String tag, String info);

    void error(String error);

    void error(String tag, String error);
}
