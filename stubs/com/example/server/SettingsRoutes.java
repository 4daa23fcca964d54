/*
 * The app's start, on the server stand-in (AppServer): the settings every start asks for
 * (GetSettingThread: data.app and data.default from data/settings.json), the user settings the
 * app sends back (AppSettingThread, kept in "default"), the device-id exchange (BddidToDidThread),
 * the active report (MessageReturnApiThread, kept per device), the ad fetch (AdManager; the ad
 * service is not rebuilt, it answers with no ads) and the update check (UpdateHelper: the newest
 * version in data/version.json).
 */
package com.example.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void register(AppServer s) {
        s.route("/service/settings/v2/", call -> {
            JSONObject settings = s.object("settings");
            JSONObject data = new JSONObject().put("app", settings.optJSONObject("app"));
            // The defaults of a first start only when the app asks for them (default=1).
            if ("1".equals(call.param("default", "0"))) {
                data.put("default", settings.optJSONObject("default"));
            }
            return AppServer.Answer.success(data);
        });
        s.route("/service/1/collect_settings/", call -> {
            JSONObject changed = new JSONObject(call.param("data", "{}"));
            JSONObject settings = s.object("settings");
            JSONObject user = settings.optJSONObject("default");
            if (user == null) {
                user = new JSONObject();
                settings.put("default", user);
            }
            for (Iterator<String> keys = changed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                user.put(key, changed.get(key));
            }
            return AppServer.Answer.success(user);
        });
        s.route("/pangle_calendar/api/v1/did", call -> {
            // The server's did for this device: the one the event log already has.
            String did = call.param("bd_did", "");
            JSONObject status = did.isEmpty() ? baseResp(400, 10001, "no bd_did") : baseResp(200, 0, "success");
            return AppServer.Answer.json(new JSONObject().put("did", did).put("base_resp", status));
        });
        s.route("/pangle_calendar/api/v1/msg_return/active", call -> {
            String device = call.param("device_id", "");
            if (device.isEmpty() || call.param("sign", "").isEmpty()) {
                return AppServer.Answer.json(new JSONObject().put("message", "error")
                        .put("base_resp", baseResp(400, 10001, "no device_id or sign")));
            }
            JSONObject active = s.object("devices");
            if (!active.has(device)) {
                active.put(device, call.longParam("timestamp", System.currentTimeMillis() / 1000));
            }
            return AppServer.Answer.json(new JSONObject().put("message", "success")
                    .put("active_time", active.get(device)).put("base_resp", baseResp(200, 0, "success")));
        });
        s.route("/check_version/v6/", call -> {
            JSONObject v = s.object("version");
            return AppServer.Answer.success(new JSONObject().put("real_version_code", v.optInt("version_code"))
                    .put("tip_version_code", v.optInt("version_code")).put("tip_version_name", v.optString("version_name"))
                    .put("download_url", v.optString("download_url")).put("whats_new", v.optString("whats_new"))
                    .put("force_update", v.optInt("force_update")));
        });
        s.route("/service/14/app_ad/", call -> AppServer.Answer.success(new JSONObject()
                .put("splash", new JSONArray()).put("ad_area", new JSONArray())));
    }

    /** The status block the pangle_calendar API answers carry. */
    static JSONObject baseResp(int status, int code, String message) throws org.json.JSONException {
        return new JSONObject().put("status", status).put("code", code).put("message", message);
    }
}
