/*
 * Holds the red-dot promotion state and turns it into a JSON string and back. parse reads the
 * "red_dot" flags and the entry under key "1" of "red_dot_infos". toString writes those same keys,
 * so a stored string can be parsed again with its timestamp kept. getDefault hands out one shared,
 * never-loaded instance, and createNow gives a blank one stamped with the current time.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONObject;

public class RedDotInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Shared instance returned when there is nothing to parse
    private static RedDotInfo EMPTY = new RedDotInfo();

    public String bannerPictureAddress;

    public int duration = 0;
    /**
     * True only on objects built by parse from a non-empty string; the shared default and
     * createNow leave it false.
     */
    public boolean loaded;
    public boolean showRedDot;
    public String slogan;
    public String subtitle;
    public String targetAddress;
    public String targetAppId;
    /**
     * Milliseconds since the epoch, taken from "__TS__" or, if that key is absent, from the moment
     * of parsing.
     */
    public long timestamp;

    /**
     * Private, so instances come only from parse, createNow or the shared default.
     */
    private RedDotInfo() {
    }

    /**
     * Every caller gets the same mutable object, so writing to its public fields changes what all
     * other callers see.
     */
    public static RedDotInfo getDefault() {
        return EMPTY;
    }

    public static RedDotInfo parse(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 8470, new Class[]{String.class}, RedDotInfo.class)) {
            return (RedDotInfo) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 8470, new Class[]{String.class}, RedDotInfo.class);
        } else if (TextUtils.isEmpty(str)) {
            return getDefault();
        } else {
            JSONObject json = new JsonBuilder(str).build();
            RedDotInfo redDotInfo = new RedDotInfo();
            int redDot = json.optInt("red_dot", 0);
            JSONObject infos = json.optJSONObject("red_dot_infos");
            // These stay null or 0 when "red_dot_infos" or its "1" entry is absent, and the fields
            // are then set from them.
            String targetAppId = null;
            String targetAddress = null;
            String bannerPictureAddress = null;
            String slogan = null;
            int duration = 0;
            if (infos != null) {
                JSONObject info = infos.optJSONObject(String.valueOf(1));
                if (info != null) {
                    // org.json optString gives "" for a missing key, so once the "1" entry exists
                    // these fields are never null.
                    targetAppId = info.optString("target_appId");
                    targetAddress = info.optString("target_address");
                    bannerPictureAddress = info.optString("banner_picture_address");
                    slogan = info.optString("slogan", "");
                    duration = info.optInt("duration", 0);
                }
            }
            // Only bit 0 of "red_dot" is used: 3 gives true, 2 gives false.
            redDotInfo.showRedDot = (redDot & 1) != 0;
            redDotInfo.slogan = slogan;
            redDotInfo.duration = duration;
            redDotInfo.targetAppId = targetAppId;
            redDotInfo.targetAddress = targetAddress;
            redDotInfo.bannerPictureAddress = bannerPictureAddress;
            // A dot with nothing to show is turned off. For example, red_dot 1 with an empty
            // target_appId and an empty slogan ends with showRedDot false.
            if (TextUtils.isEmpty(targetAppId) && TextUtils.isEmpty(redDotInfo.slogan)) {
                redDotInfo.showRedDot = false;
            }
            redDotInfo.timestamp = json.optLong("__TS__", System.currentTimeMillis());
            redDotInfo.loaded = true;
            return redDotInfo;
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8471, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8471, new Class[0], String.class);
        }
        JsonBuilder jsonBuilder = new JsonBuilder();
        // The flag is written back as 1 or 0, so a stored red_dot of 3 comes out as 1 after a
        // parse and toString round trip.
        jsonBuilder.put("red_dot", this.showRedDot ? 1 : 0);
        jsonBuilder.put("slogan", this.slogan);
        jsonBuilder.put("__TS__", this.timestamp);
        JsonBuilder infosBuilder = new JsonBuilder();
        JsonBuilder infoBuilder = new JsonBuilder();
        infoBuilder.put("slogan", this.slogan);
        infoBuilder.put("banner_picture_address", this.bannerPictureAddress);
        infoBuilder.put("target_appId", this.targetAppId);
        infoBuilder.put("target_address", this.targetAddress);
        infoBuilder.put("duration", this.duration);
        // The key "1" matches the single entry that parse reads back.
        infosBuilder.put(String.valueOf(1), infoBuilder.build());
        jsonBuilder.put("red_dot_infos", infosBuilder.build());
        return jsonBuilder.build().toString();
    }

    /**
     * The result is not loaded, shows no dot and has null strings; only the timestamp is set.
     */
    public static RedDotInfo createNow() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8469, new Class[0], RedDotInfo.class)) {
            return (RedDotInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8469, new Class[0], RedDotInfo.class);
        }
        RedDotInfo redDotInfo = new RedDotInfo();
        redDotInfo.timestamp = System.currentTimeMillis();
        return redDotInfo;
    }
}
