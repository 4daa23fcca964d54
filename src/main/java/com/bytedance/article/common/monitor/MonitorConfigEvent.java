/*
 * Holds one int log-sender switch value in a public field.
 */
package com.bytedance.article.common.monitor;

public class MonitorConfigEvent {
    public int mLogSenderSwitch;

    public MonitorConfigEvent(int logSenderSwitch) {
        this.mLogSenderSwitch = logSenderSwitch;
    }
}
