/*
 * Stand-in for the maker's event-log SDK (not served by any registry), written from the app's
 * callers: told when a usage session starts and ends.
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface ISessionObserver {
    void onSessionStart(long sessionId, String protocol);

    void onSessionTerminate(long stayTime, String lastSession, JSONObject jsonObject);

    void onSessionBatchEvent(long stayTime, String lastSession, JSONObject categories);
}
