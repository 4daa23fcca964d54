/*
 * Stand-in for the maker's event-log SDK (not served by any registry), written from the app's
 * callers: the app id and channel the event log is started with.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }
}
