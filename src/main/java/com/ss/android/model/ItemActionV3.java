/*
 * Represents one user action on a feed item, such as delete or dislike, tied to an ItemIdInfo and
 * a type code. The six-argument constructor stores the fields and then parses the extra JSON
 * string: filterWords for dislikes, cellExtra for group and card types, and ad fields whenever
 * present. The other two constructors lead into it, so parsing runs once per object, at
 * construction. isValid then tells whether the action has enough identity to be used.
 */
package com.ss.android.model;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemActionV3 {
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_DISLIKE = "dislike";
    public static final String KEY_ACTION = "action";
    public static final String KEY_ACTIONS = "actions";
    public static final String KEY_AD_CLICKED = "clicked";
    public static final String KEY_AD_EXTRA = "ad_extra";
    public static final String KEY_AD_ID = "ad_id";
    public static final String KEY_AD_LOG_EXTRA = "log_extra";
    public static final String KEY_AGGR_TYPE = "aggr_type";
    public static final String KEY_DISLIKE_SOURCE = "dislike_source";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_FILTER_WORDS = "filter_words";
    public static final String KEY_ID = "id";
    public static final String KEY_ITEM_ID = "item_id";
    public static final String KEY_LOCAL_TIME = "local_time";
    public static final String KEY_SERVER_TIME = "server_time";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_TIMESYNC = "time_sync";
    public static final String KEY_TYPE = "type";
    private static final String TAG = "ItemActionV3";
    /**
     * isTargetCell tests the literals 1 and 2, which equal TYPE_GROUP and TYPE_CARD.
     */
    public static final int TYPE_AD = 3;
    public static final int TYPE_CARD = 2;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_PANEL = 7;
    public static final int TYPE_POST = 8;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * ad_id, clicked, cellExtra, filterWords and log_extra are set only by extractExtra; they keep
     * their defaults (0, false, null) when extra is empty, unparsable or lacks the key.
     */
    public long ad_id;
    public final String action;
    public String cellExtra;
    public boolean clicked;
    public int dislike_source;
    public JSONArray filterWords;
    public String extra;
    public final ItemIdInfo id_info;
    public String log_extra;
    public final long timestamp;
    public int type;

    /**
     * Sets dislike_source to 0.
     */
    public ItemActionV3(String action, ItemIdInfo idInfo, int type, long timestamp, String extra) {
        this(action, idInfo, type, timestamp, extra, 0);
    }

    /**
     * Wraps a bare group id in an ItemIdInfo whose item id and aggr type are 0.
     */
    public ItemActionV3(String action, long group_id, int type, long timestamp, String extra) {
        this(action, new ItemIdInfo(group_id), type, timestamp, extra);
    }

    /**
     * extractExtra runs last because it reads action, type and extra, which must already be
     * assigned.
     */
    public ItemActionV3(String action, ItemIdInfo idInfo, int type, long timestamp, String extra, int source) {
        this.action = action;
        this.timestamp = timestamp;
        this.id_info = idInfo;
        this.type = type;
        this.extra = extra;
        this.dislike_source = source;
        extractExtra();
    }

    private void extractExtra() {
        // A Robust patch for this method, when installed, replaces the parsing below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48924, new Class[0], Void.TYPE);
        } else if (!StringUtils.isEmpty(this.extra)) {
            try {
                JSONObject extraJson = new JSONObject(this.extra);
                if (isActionDislike()) {
                    // A missing filter_words key leaves filterWords null and extraction goes on.
                    if (extraJson.has(KEY_FILTER_WORDS)) {
                        // optString returns the value's text, so both an embedded array and a
                        // string holding array text parse here; any other text throws, and the
                        // catch below abandons the remaining fields.
                        this.filterWords = new JSONArray(extraJson.optString(KEY_FILTER_WORDS));
                    }
                }
                if (isTargetCell()) {
                    // For group (1) and card (2) types, keeps the nested extra value; optString
                    // gives an empty string when the key is absent.
                    this.cellExtra = extraJson.optString(KEY_EXTRA);
                }
                // Ad fields are read for every type, not only TYPE_AD.
                if (extraJson.has("ad_id")) {
                    this.ad_id = extraJson.optLong("ad_id");
                }
                if (extraJson.has("clicked")) {
                    this.clicked = extraJson.optBoolean("clicked");
                }
                if (extraJson.has("log_extra")) {
                    this.log_extra = extraJson.optString("log_extra");
                }
            } catch (Exception e) {
                Logger.e(TAG, "exception in extractExtra : " + e.toString());
            }
        }
    }

    public boolean isValid() {
        // Needs a non-empty action, a positive group id and a positive timestamp; for example, new
        // ItemIdInfo(0) makes the action invalid. id_info must be non-null here.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48925, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48925, new Class[0], Boolean.TYPE)).booleanValue() : (StringUtils.isEmpty(this.action) || this.id_info.mGroupId <= 0 || this.timestamp <= 0) ? false : true;
    }

    public boolean isActionDislike() {
        // Compares with the literal, so the match is exact and case-sensitive; a null action gives
        // false.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48926, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48926, new Class[0], Boolean.TYPE)).booleanValue() : "dislike".equals(this.action);
    }

    public boolean isTargetCell() {
        // True for type 1 or 2 only; ads (3), panels (7) and posts (8) give false, so their extra
        // key is not copied.
        return this.type == 1 || this.type == 2;
    }
}
