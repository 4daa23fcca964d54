/*
 * Models one update message read from JSON. It adds dongtai, forum and dongtai comment ids and two
 * open URLs to the fields of the base item, and defines the type codes and the inclusive type
 * ranges that UpdateMessageAdapter checks. extract checks the id and builds an item, extractFields
 * fills both the base and the local fields, updateFields copies values from another item onto this
 * one, and toJson writes the fields back out.
 */
package com.ss.android.article.base.feature.message;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.update.model.BaseUpdateItem;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMessageItem extends BaseUpdateItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The bounds are inclusive and are read by the adapter's system-notice check;
     * TYPE_SYS_NOTIFICATION_REPOST (5) lies outside them.
     */
    public static final Pair<Integer, Integer> SYS_NOTIFICATION_PAIR = new Pair<Integer, Integer>(41, 100);

    public static final int TYPE_SYS_NOTIFICATION_REPOST = 5;
    public static final int TYPE_SYS_NOTIFICATION_FANS = 41;
    public static final int TYPE_SYS_NOTIFICATION_COMMENTS = 43;

    public static final int TYPE_SYS_NOTIFICATION_NOTICE = 71;
    public static final int TYPE_SYS_NOTIFICATION_PGC_CHECK = 72;

    public static final int TYPE_NOTIFICATION_SUBSCRIBE = 2;
    public static final int TYPE_NOTIFICATION_COMMENT = 3;

    public static final Pair<Integer, Integer> MSG_COMMENT_PAIR = new Pair<Integer, Integer>(101, 110);
    public static final int TYPE_MSG_COMMENT_UPDATE = 101;
    public static final int TYPE_MSG_COMMENT_DETAIL_COMMENT = 103;
    public static final int TYPE_MSG_COMMENT_UPDATE_COMMENT = 102;


    public static final int TYPE_MSG_SUBSCRIBE_COMMET_GOOD = 105;

    /**
     * The bounds are inclusive and are read by the adapter's like check; 111 to 114 fall inside.
     */
    public static final Pair<Integer, Integer> MSG_GOOD_PAIR = new Pair<Integer, Integer>(111, 120);
    public static final int TYPE_MSG_GOOD_UPDATE = 111;
    public static final int TYPE_MSG_GOOD_DETAIL_COMMENT = 112;
    public static final int TYPE_MSG_SUBSCRIBE_GOOD_UPDATE_COMMENT = 113;
    public static final int TYPE_MSG_SUBSCRIBE_GOOD_UPDATE_GOOD = 114;
    public static final int TYPE_MSG_SUBSCRIBE_COMMENT_UPDATE = 104;

    public long dongtai_id;
    public long forum_id;
    public long dongtai_comment_id;
    public String open_url;
    public String extra_open_url;

    public UpdateMessageItem(long userSpipeId) {
        super(userSpipeId);
    }

    @Override
    public boolean extractFields(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 39285, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 39285, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        // The base fields are parsed first, and their return value is not used here.
        super.extractFields(json);
        // Missing numeric keys become 0.
        dongtai_id = json.optLong("dongtai_id");
        forum_id = json.optLong("forum_id", 0);
        dongtai_comment_id = json.optLong("dongtai_comment_id", 0);
        // Missing string keys become empty strings, since JSONObject.optString returns "" for an
        // absent key.
        open_url = json.optString("open_url");
        extra_open_url = json.optString("extra_open_url");
        // The result is always true, so extract only rejects input through its own id check.
        return true;
    }

    public static UpdateMessageItem extract(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 39286, new Class[]{JSONObject.class}, UpdateMessageItem.class)) {
            return (UpdateMessageItem) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 39286, new Class[]{JSONObject.class}, UpdateMessageItem.class);
        }
        if (json == null) {
            return null;
        }

        // A missing, zero or negative id makes extract return null before any item is built.
        final long userSpipeId = json.optLong("id");
        if (userSpipeId <= 0) {
            return null;
        }

        UpdateMessageItem item = new UpdateMessageItem(userSpipeId);
        if (item.extractFields(json)) {
            return item;
        }

        return null;
    }

    public void updateFields(UpdateMessageItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 39287, new Class[]{UpdateMessageItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 39287, new Class[]{UpdateMessageItem.class}, Void.TYPE);
            return;
        }
        // Nothing is copied when the other item is null or equals this one.
        if (item == null || equals(item)) {
            return;
        }
        // Only listFields, the two dongtai ids and the two URLs are copied over.
        listFields = item.listFields;

        dongtai_id = item.dongtai_id;
        dongtai_comment_id = item.dongtai_comment_id;
        open_url = item.open_url;
        extra_open_url = item.extra_open_url;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39288, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39288, new Class[0], JSONObject.class);
        }
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("id", id);
        jsonObj.put("type", type);
        jsonObj.put("content", content);
        // The user key is written only when a user is present, as a nested object from
        // user.toJson().
        if(user != null)
            jsonObj.put("user", user.toJson());
        
        jsonObj.put("dongtai_id", dongtai_id);
        jsonObj.put("dongtai_comment_id", dongtai_comment_id);
        jsonObj.put("action_desc", actionDesc);
        jsonObj.put("open_url", open_url);
        jsonObj.put("extra_open_url", extra_open_url);
        
        return jsonObj;
    }
    
}
