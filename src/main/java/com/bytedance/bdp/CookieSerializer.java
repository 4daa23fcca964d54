package com.bytedance.bdp;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Cookie;

/**
 * Turns one cookie into a string for a preferences entry and back. A string that does not hold a
 * cookie decodes to null.
 */
public class CookieSerializer {

    public String encode(Cookie cookie) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", cookie.name());
            json.put("value", cookie.value());
            if (cookie.persistent()) {
                json.put("expiresAt", cookie.expiresAt());
            }
            json.put("domain", cookie.domain());
            json.put("path", cookie.path());
            json.put("secure", cookie.secure());
            json.put("httpOnly", cookie.httpOnly());
            json.put("hostOnly", cookie.hostOnly());
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    public Cookie decode(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(encoded);
            Cookie.Builder builder = new Cookie.Builder()
                    .name(json.getString("name"))
                    .value(json.getString("value"))
                    .path(json.optString("path", "/"));
            String domain = json.getString("domain");
            if (json.optBoolean("hostOnly")) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            if (json.has("expiresAt")) {
                builder.expiresAt(json.getLong("expiresAt"));
            }
            if (json.optBoolean("secure")) {
                builder.secure();
            }
            if (json.optBoolean("httpOnly")) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
