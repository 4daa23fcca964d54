/*
 * Stand-in for the maker's event-log SDK (not served by any registry), written from the app's
 * callers: told when the device and install ids are known.
 */
package com.bytedance.applog;

public interface IDataObserver {
    void onIdLoaded(String deviceId, String installId, String ssid);

    void onRemoteIdGet(boolean changed, String deviceId, String installId, String ssid, String udid, String openUdid,
                       String clientUdid);

    /** The server's remote config arrived (changed: it differs from the last one). */
    default void onRemoteConfigGet(boolean changed, org.json.JSONObject config) {
    }

    default void onAbVidsChange(String vids, String extVids) {
    }

    default void onRemoteAbConfigGet(boolean changed, org.json.JSONObject abConfig) {
    }
}
