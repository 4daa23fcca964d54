/*
 * Stand-in for the maker's embedded event-log SDK (not served by any registry), written from the
 * app's callers: the same install and log as com.bytedance.applog.AppLog, which it hands on to.
 * The A/B experiment versions the user is in are added to every event's header.
 */
package com.bytedance.embedapplog;

import java.util.HashMap;

public class AppLog {
    public static String getDid() {
        return com.bytedance.applog.AppLog.getDid();
    }

    public static void setAbSDKVersion(String version) {
        HashMap<String, Object> header = new HashMap<>();
        header.put("ab_sdk_version", version);
        com.bytedance.applog.AppLog.setHeaderInfo(header);
    }
}
