package com.ss.android.common.applog;

/**
 * The server's answer to an estr request: the encryption string, and in how many seconds to ask
 * again.
 */
public class EstrBean {
    private String estr;
    private int next_heartbeat;

    public String getEstr() {
        return estr;
    }

    public void setEstr(String estr) {
        this.estr = estr;
    }

    public int getNext_heartbeat() {
        return next_heartbeat;
    }

    public void setNext_heartbeat(int nextHeartbeat) {
        next_heartbeat = nextHeartbeat;
    }
}
