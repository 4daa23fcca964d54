/*
 * Records one user action on a feed item, such as a delete or a dislike, with its type, timestamp
 * and a JSON extra string. Every constructor ends in the five-argument one. That constructor
 * stores the fields and then calls extractExtra, which copies values out of the extra JSON into
 * public fields: filter words for dislikes, the cell extra for group and card types, the ad id,
 * click state, log extra and dislike icon bounds. isValid, isActionDislike and isTargetCell read
 * the stored action, timestamp and type.
 */
package com.ss.android.ugc.detail.detail.model;

import android.text.TextUtils;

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
    /**
     * Keys for the dislike icon's edges in extra: lu_x and lu_y give the left and top, and rd_x
     * and rd_y give the right and bottom.
     */
    public static final String KEY_DISLIKE_ICON_BOTTOM = "rd_y";
    public static final String KEY_DISLIKE_ICON_LEFT = "lu_x";
    public static final String KEY_DISLIKE_ICON_RIGHT = "rd_x";
    public static final String KEY_DISLIKE_ICON_TOP = "lu_y";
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
    /**
     * Values for dislike_source; the four-argument constructor passes 0, which is
     * SOURCE_FEED_LIST.
     */
    public static final int SOURCE_DETAIL_PAGE = 1;
    public static final int SOURCE_FEED_LIST = 0;
    private static final String TAG = "ItemActionV3";
    /**
     * Values for type; only TYPE_GROUP and TYPE_CARD make isTargetCell true.
     */
    public static final int TYPE_AD = 3;
    public static final int TYPE_CARD = 2;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_PANEL = 7;
    public static final int TYPE_POST = 8;
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String action;
    public long ad_id;
    public String cellExtra;
    public boolean clicked;
    public int dislike_icon_bottom;
    public int dislike_icon_left;
    public int dislike_icon_right;
    public int dislike_icon_top;
    public String extra;
    public JSONArray filterWords;
    public int dislike_source;
    public String log_extra;
    public final long timestamp;
    public int type;

    // The id argument is not used.
    public ItemActionV3(String action, long id, int type, long timestamp, String extra) {
        this(action, type, timestamp, extra);
    }

    public ItemActionV3(String action, int type, long timestamp, String extra) {
        this(action, type, timestamp, extra, 0);
    }

    /**
     * extractExtra must run last, because it reads action, type and extra through isActionDislike
     * and isTargetCell. If it ran earlier, the action would still be null and filter words would
     * never be read.
     */
    public ItemActionV3(String action, int type, long timestamp, String extra, int dislikeSource) {
        this.action = action;
        this.timestamp = timestamp;
        this.type = type;
        this.extra = extra;
        this.dislike_source = dislikeSource;
        extractExtra();
    }

    /**
     * A null or empty extra leaves every derived field at its default.
     */
    private void extractExtra() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54093, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54093, new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(this.extra)) {
            // Any parse failure is swallowed. A malformed extra sets nothing, and a failure
            // partway through keeps the fields already set but skips the rest.
            try {
                JSONObject jsonObject = new JSONObject(this.extra);
                // This runs before all other keys. For a dislike action without filter_words,
                // it is skipped and filterWords stays null; the remaining keys are still read.
                if (isActionDislike() && jsonObject.has(KEY_FILTER_WORDS)) {
                    // optString returns an array's text, which is then parsed again, so
                    // filter_words works whether it is sent as an array or as a string holding
                    // one. Text that is not an array throws and ends the whole extraction.
                    this.filterWords = new JSONArray(jsonObject.optString(KEY_FILTER_WORDS));
                }
                if (isTargetCell()) {
                    // optString gives an empty string when the key is absent, so a target cell
                    // always gets a non-null cellExtra here.
                    this.cellExtra = jsonObject.optString(KEY_EXTRA);
                }
                // Each key is checked with has first, so an absent key keeps the field's default;
                // for log_extra that default is null rather than the empty string optString would
                // return.
                if (jsonObject.has(KEY_AD_ID)) {
                    this.ad_id = jsonObject.optLong(KEY_AD_ID);
                }
                if (jsonObject.has(KEY_AD_CLICKED)) {
                    this.clicked = jsonObject.optBoolean(KEY_AD_CLICKED);
                }
                if (jsonObject.has(KEY_AD_LOG_EXTRA)) {
                    this.log_extra = jsonObject.optString(KEY_AD_LOG_EXTRA);
                }
                if (jsonObject.has(KEY_DISLIKE_ICON_LEFT)) {
                    this.dislike_icon_left = jsonObject.optInt(KEY_DISLIKE_ICON_LEFT);
                }
                if (jsonObject.has(KEY_DISLIKE_ICON_TOP)) {
                    this.dislike_icon_top = jsonObject.optInt(KEY_DISLIKE_ICON_TOP);
                }
                if (jsonObject.has(KEY_DISLIKE_ICON_RIGHT)) {
                    this.dislike_icon_right = jsonObject.optInt(KEY_DISLIKE_ICON_RIGHT);
                }
                if (jsonObject.has(KEY_DISLIKE_ICON_BOTTOM)) {
                    this.dislike_icon_bottom = jsonObject.optInt(KEY_DISLIKE_ICON_BOTTOM);
                }
            } catch (Exception e) {
            }
        }
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54094, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54094, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Needs a non-empty action and a positive timestamp; a timestamp of 0 or below makes the
        // action invalid.
        return !TextUtils.isEmpty(this.action) && this.timestamp > 0;
    }

    public boolean isActionDislike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54095, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54095, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Case-sensitive match against "dislike"; a null action gives false.
        return ACTION_DISLIKE.equals(this.action);
    }

    public boolean isTargetCell() {
        // Compares against the literals 1 and 2, which are the values of TYPE_GROUP and TYPE_CARD.
        return this.type == 1 || this.type == 2;
    }
}
