package com.ss.android.newmedia.message;

import org.json.JSONObject;

/**
 * A push message with what the app shows it by: where it opens (open_url, or app_data for the
 * app's own notice), how it is filtered and logged (filter, post_back, callback), how it alerts
 * (alert_type, lock_type) and the extra display data of extra_str. from, extra and the cache flags
 * are set by the code that receives it.
 */
public class MessageEntity extends MessageModel {
    public String open_url;
    public int pass_through;
    public int filter;
    public int alertType;
    public int lockType;
    public int isPing;
    public String callback;
    public String postBack;
    public boolean preload_article;
    public JSONObject app_data;
    public ExtraStrData extraStrData;
    public JSONObject msgData;
    public int from;
    public String extra;
    public boolean fromClientCache;
    public boolean fromLiteDialog;
    /** Set too when the app decides to show the message quietly. */
    public boolean isLowPriority;

    /** The display data of extra_str (JSON text). */
    public static class ExtraStrData {
        public int imageStyle;
        public boolean isRedPacket;
        public boolean isStickScreenTop;
        public int stickTop;
        public int lockStyle;
        public RuleDesc ruleDesc = new RuleDesc();

        ExtraStrData(JSONObject json) {
            if (json == null) {
                return;
            }
            imageStyle = json.optInt("image_style");
            isRedPacket = json.optInt("is_red_packet") > 0;
            isStickScreenTop = json.optInt("is_stick_screen_top") > 0;
            stickTop = json.optInt("stick_top");
            lockStyle = json.optInt("lock_style");
            JSONObject rule = json.optJSONObject("rule_desc");
            if (rule != null) {
                ruleDesc.isStrong = rule.optInt("is_strong") > 0;
            }
        }
    }

    public static class RuleDesc {
        public boolean isStrong;
    }

    public MessageEntity(JSONObject json) {
        super(json);
        open_url = json.optString("open_url");
        pass_through = json.optInt("pass_through", 1);
        filter = json.optInt("filter");
        alertType = json.optInt("alert_type");
        lockType = json.optInt("lock_type");
        isPing = json.optInt("is_ping");
        callback = json.optString("callback");
        postBack = json.optString("post_back");
        preload_article = json.optInt("preload_article") > 0;
        app_data = json.optJSONObject("app_data");
        isLowPriority = json.optInt("is_low_priority") > 0;
        JSONObject extraJson = null;
        String extraStr = json.optString("extra_str");
        if (extraStr != null && !extraStr.isEmpty()) {
            try {
                extraJson = new JSONObject(extraStr);
            } catch (Exception ignored) {
            }
        }
        extraStrData = new ExtraStrData(extraJson);
        msgData = json;
    }

    /** A low-priority message shows quietly: no lights, sound, vibration or pop window. */
    public boolean isLowPriority() {
        return isLowPriority;
    }
}
