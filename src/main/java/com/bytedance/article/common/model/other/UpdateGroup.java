/*
 * A model of an updated group that is parsed from JSON and written back to it. The static extract
 * resolves the ids, builds the instance and calls extractFields to fill the display fields, and
 * toJson writes a subset of those fields back. The ids are final and set only through the
 * constructor; every other field is public and mutable.
 */
package com.bytedance.article.common.model.other;

import com.bytedance.article.common.utils.TTJSONUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGroup {

    public final long groupId;
    public final long itemId;
    public final int aggrType;
    public int itemType;
    public String title;
    public String thumbUrl;
    public int mediatype;
    public String openUrl;
    public boolean delete;

    /**
     * The default of 1 matches the fallback that extractFields uses when show_origin is missing.
     */
    public int showOrigin = 1;
    public String showTips;
    public String mContent;
    public String mContentRichSpan;
    public JSONObject userJson;
    public String userName;
    public String userAvatarUrl;
    public String mUserName;
    public long mUserId;

    public UpdateGroup(long groupId, long itemId, int aggrType) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.aggrType = aggrType;
    }

    /**
     * Only the keys listed here are written. mContent, mContentRichSpan, mUserName, mUserId,
     * userName and userAvatarUrl are not written, although the last two are read again from the
     * user object. With org.json, putting a null value leaves the key out, so a null title,
     * thumbUrl, openUrl, showTips or userJson produces no entry.
     */
    public JSONObject toJson() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1085, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1085, new Class[0], JSONObject.class);
        }
        JSONObject json = new JSONObject();
        json.put("group_id", groupId);
        json.put("item_id", itemId);
        json.put("aggr_type", aggrType);
        json.put("item_type", itemType);
        json.put("title", title);
        json.put("thumb_url", thumbUrl);
        json.put("media_type", mediatype);
        json.put("open_url", openUrl);
        // The boolean is stored as 1 or 0, which is the form extractFields reads back.
        json.put("delete", delete ? 1 : 0);
        json.put("show_origin", showOrigin);
        json.put("show_tips", showTips);
        json.put("user", userJson);
        return json;
    }

    /**
     * This always returns true. Missing keys become 0, an empty string or null through the optXxx
     * defaults, except show_origin, which falls back to 1. There is no null check on json, so
     * extract only calls it after its own null check.
     */
    public boolean extractFields(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 1086, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 1086, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        this.itemType = json.optInt("item_type");
        this.title = json.optString("title");
        this.thumbUrl = json.optString("thumb_url");
        this.mediatype = json.optInt("media_type");
        this.openUrl = json.optString("open_url");
        // Any non-zero value counts as deleted; for example, 2 gives true.
        this.delete = json.optInt("delete") != 0;
        this.showOrigin = json.optInt("show_origin", 1);
        this.showTips = json.optString("show_tips");
        this.userJson = json.optJSONObject("user");
        // userName and userAvatarUrl are set only when a user object is present; otherwise they
        // keep their previous values.
        if (this.userJson != null) {
            this.userName = this.userJson.optString("screen_name");
            this.userAvatarUrl = this.userJson.optString("avatar_url");
        }
        this.mContent = json.optString("content");
        this.mContentRichSpan = json.optString("content_rich_span");
        this.mUserName = json.optString("user_name");
        this.mUserId = json.optLong("user_id");
        return true;
    }

    public boolean hasVideo() {
        return this.mediatype == 2;
    }

    /**
     * This returns null for a null json or a missing group id; otherwise it returns a filled
     * instance.
     */
    public static UpdateGroup extract(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 1087, new Class[]{JSONObject.class}, UpdateGroup.class)) {
            return (UpdateGroup) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 1087, new Class[]{JSONObject.class}, UpdateGroup.class);
        }
        if (json == null) {
            return null;
        }
        // The *_str key is tried first, and the plain key is used only when that yields zero or
        // less. For example, with no group_id_str and a group_id of 42, the result is 42.
        long groupId = TTJSONUtils.optLong(json, "group_id_str");
        if (groupId <= 0) {
            groupId = TTJSONUtils.optLong(json, "group_id");
        }
        if (groupId <= 0) {
            return null;
        }
        // The item id uses the same fallback but is not required to be positive, so it may stay
        // zero.
        long itemId = TTJSONUtils.optLong(json, "item_id_str");
        if (itemId <= 0) {
            itemId = TTJSONUtils.optLong(json, "item_id");
        }
        int aggrType = json.optInt("aggr_type");
        UpdateGroup updateItem = new UpdateGroup(groupId, itemId, aggrType);
        // extractFields always returns true, so this branch always returns the new instance.
        if (updateItem.extractFields(json)) {
            return updateItem;
        }
        return null;
    }
public static ChangeQuickRedirect changeQuickRedirect;
}
