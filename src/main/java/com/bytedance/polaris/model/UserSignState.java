package com.bytedance.polaris.model;

import org.json.JSONObject;

/**
 * Sign-in and treasure box state. Times are in ms. serverTime is the server's clock when the
 * answer came (at responseTime on this device's clock).
 */
public class UserSignState {
    public boolean hasSigned;
    public long nextTreasureTime;
    public long serverTime;
    public long responseTime;

    public static UserSignState extract(JSONObject data) {
        UserSignState state = new UserSignState();
        if (data != null) {
            state.hasSigned = data.optBoolean("has_signed");
            state.nextTreasureTime = data.optLong("next_treasure_time") * 1000;
            state.serverTime = data.optLong("current_time") * 1000;
        }
        state.responseTime = System.currentTimeMillis();
        return state;
    }

    /** The server's clock now: its time at the answer plus what has passed here since. */
    public long getServerTime() {
        if (serverTime <= 0) {
            return 0;
        }
        return serverTime + (System.currentTimeMillis() - responseTime);
    }
}
