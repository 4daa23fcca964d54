/*
 * Holds one ad's fields, taken from a JSON object. parse checks sixteen keys against expected
 * types by building a FieldSpec list and handing it to FieldSpec.findMismatch, and returns
 * whatever that reports. fromJson copies the same keys into a new AdInfo with lenient opt getters
 * and keeps the source object in json. The two paths are independent, so fromJson can be called
 * without parse.
 */
package com.bytedance.bdp;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdInfo {
    public JSONObject json;
    public long cid;
    public String appName;
    public int downloadToken;
    public String packageName;
    public String sourceAvatar;
    public String logExtra;
    public String eventTag;
    public String downloadUrl;
    public String openUrl;
    public String webUrl;
    public String webTitle;
    public int autoOpen;
    public int downloadMode;

    public String quickAppUrl;
    public String microAppUrl;
    public JSONObject extra;

    public String currentMicroAppId;


    /**
     * Public entry point, which always passes true as clientMode.
     */
    public static FieldSpec parse(JSONObject json) {
        return parse(json, true);
    }

    /**
     * clientMode is the third FieldSpec argument only for cid, app_name, package_name and
     * download_url; the other twelve specs get false whatever the mode.
     */
    static FieldSpec parse(JSONObject json, boolean clientMode) {
        ArrayList<FieldSpec> requires = new ArrayList<>();
        requires.add(new FieldSpec("cid", Number.class, clientMode));
        requires.add(new FieldSpec("app_name", String.class, clientMode));
        requires.add(new FieldSpec("package_name", String.class, clientMode));
        requires.add(new FieldSpec("source_avatar", String.class, false));
        requires.add(new FieldSpec("download_url", String.class, clientMode));
        requires.add(new FieldSpec("open_url", String.class, false));
        requires.add(new FieldSpec("quick_app_url", String.class, false));
        requires.add(new FieldSpec("micro_app_url", String.class, false));
        requires.add(new FieldSpec("web_url", String.class, false));
        requires.add(new FieldSpec("web_title", String.class, false));
        requires.add(new FieldSpec("auto_open", Number.class, false));
        requires.add(new FieldSpec("download_mode", Number.class, false));
        // fromJson reads this key with optString, so an object here is kept as its JSON text.
        requires.add(new FieldSpec("log_extra", JSONObject.class, false));
        requires.add(new FieldSpec("event_tag", String.class, false));
        requires.add(new FieldSpec("extra", JSONObject.class, false));
        requires.add(new FieldSpec("download_token", Number.class, false));
        return FieldSpec.findMismatch(json, requires);
    }

    public static AdInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdInfo info = new AdInfo();
        // When the wrapper key is present, json holds that nested object (null if it is not an
        // object), but every other field below is still read from the outer object.
        if (json.has("__original_json__")) {
            info.json = json.optJSONObject("__original_json__");
        } else {
            info.json = json;
        }
        // Missing keys give 0 for numbers and "" for strings, so only extra can end up null.
        info.cid = json.optLong("cid");
        info.appName = json.optString("app_name");
        info.packageName = json.optString("package_name");
        info.sourceAvatar = json.optString("source_avatar");
        info.downloadUrl = json.optString("download_url");
        info.openUrl = json.optString("open_url");
        info.quickAppUrl = json.optString("quick_app_url");
        info.microAppUrl = json.optString("micro_app_url");
        info.webUrl = json.optString("web_url");
        info.webTitle = json.optString("web_title");
        info.autoOpen = json.optInt("auto_open");
        info.downloadMode = json.optInt("download_mode");
        info.logExtra = json.optString("log_extra");
        info.eventTag = json.optString("event_tag");
        info.extra = json.optJSONObject("extra");
        info.downloadToken = json.optInt("download_token");
        info.currentMicroAppId = json.optString("__current_micro_app_id__");
        return info;
    }
}
