package com.bytedance.sdk.dp.proguard.config;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.api.Prefetcher;
import com.bytedance.sdk.dp.proguard.response.StringResponse;
import com.bytedance.sdk.dp.proguard.util.JsonUtils2;
import com.bytedance.sdk.dp.proguard.util.Preferences;

import org.json.JSONObject;

/**
 * The access token the content API is called with, with the user it was registered for. It is
 * kept in the token preferences, so it survives restarts; refresh registers anew.
 */
public class TokenManager {
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_TYPE = "user_type";
    private static volatile TokenManager instance;

    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    private Preferences sp() {
        return SpManager.getTokenSp();
    }

    public String getToken() {
        return sp().getString(KEY_TOKEN, "");
    }

    public String getAccessToken() {
        return getToken();
    }

    public String getUserId() {
        return sp().getString(KEY_USER_ID, "");
    }

    public int getUserType() {
        return sp().getInt(KEY_USER_TYPE, 0);
    }

    /** Asks the server for a new token; the answer comes back through update. */
    public void refresh() {
        Prefetcher.preload(1);
    }

    /** Keeps the token of a successful register answer (its value is the answer's data). */
    public void update(StringResponse response) {
        if (response == null || !response.isSuccess() || TextUtils.isEmpty(response.getValue())) {
            return;
        }
        JSONObject data = JsonUtils2.parseJson(response.getValue());
        String token = data != null ? JsonUtils2.getString(data, KEY_TOKEN) : response.getValue();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        sp().putString(KEY_TOKEN, token);
        if (data != null) {
            sp().putString(KEY_USER_ID, JsonUtils2.getString(data, KEY_USER_ID, ""));
            sp().putInt(KEY_USER_TYPE, JsonUtils2.getInt(data, KEY_USER_TYPE, 0));
        }
    }
}
