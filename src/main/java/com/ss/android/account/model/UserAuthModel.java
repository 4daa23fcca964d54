package com.ss.android.account.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's verification: its type and the text shown for it, kept as JSON
 * ({"auth_type": ..., "auth_info": ...}).
 */
public class UserAuthModel {
    public String authType;
    public String authInfo;

    /** The model of the JSON text, or null when it is empty or not JSON. */
    public static UserAuthModel parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            UserAuthModel model = new UserAuthModel();
            model.authType = o.optString("auth_type");
            model.authInfo = o.optString("auth_info");
            return model;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String toJson(UserAuthModel model) {
        return model == null ? "" : model.toJson();
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("auth_type", authType);
            o.put("auth_info", authInfo);
        } catch (JSONException ignored) {
            // plain values only
        }
        return o.toString();
    }
}
