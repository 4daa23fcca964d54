package com.ss.android.lockscreen.http.data;

import org.json.JSONObject;

/**
 * The lock screen's configuration from the server ({@code data.feed_params}: the query its feed
 * request sends, e.g. {@code {"category":"__all__","count":10}}).
 */
public class ScreenConfigResponse {
    public JSONObject feedParams;

    public boolean isValid() {
        return feedParams != null;
    }

    /** Reads {@code data} of the config answer; an answer without feed_params is not valid. */
    public static ScreenConfigResponse fromJson(JSONObject data) {
        ScreenConfigResponse response = new ScreenConfigResponse();
        response.feedParams = data != null ? data.optJSONObject("feed_params") : null;
        return response;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("feed_params", feedParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
