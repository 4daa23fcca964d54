package com.bytedance.bdp;

import org.json.JSONObject;

/**
 * One anti-addiction dialog request: its kind (1 login, 2 limit, 4 failure), what the dialog shows,
 * who hears its end, and when it was made (a verification saved later expires it).
 */
public class PendingAction {
    final byte flag;
    final JSONObject extra;
    final LoginListener listener;
    final long expireTime;

    PendingAction(byte flag, JSONObject extra, LoginListener listener) {
        this.flag = flag;
        this.extra = extra;
        this.listener = listener;
        this.expireTime = System.currentTimeMillis();
    }
}
