/*
 * Feed cell for a single short video. It builds impression data and event parameters from fields
 * inherited from CellRef: id, logExtra, logPb and ugcVideoEntity. getEventParams returns a new
 * object, while putEventParams writes the same keys into the caller's object, so a key added to
 * one should also be added to the other.
 */
package com.ss.android.article.base.feature.feed.model.huoshan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.CellRef;

import org.json.JSONException;
import org.json.JSONObject;

public class UGCVideoCell extends CellRef {

    public UGCVideoCell(int cellType, String category, long behotTime) {
        super(cellType, category, behotTime);
    }

    public UGCVideoCell(int cellType) {
        super(cellType);
    }

    @Override
    public String getImpressionId() {
        // A redirect found by PatchProxy on changeQuickRedirect replaces the body below and
        // supplies the result.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38775, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38775, new Class[0], String.class);
        }
        // Returns "" when no video entity is attached, so the impression id is never null.
        return ugcVideoEntity != null ? String.valueOf(ugcVideoEntity.id) : "";
    }

    @Override
    public int getImpressionType() {
        return 57;
    }

    @Override
    public JSONObject getImpressionExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38776, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38776, new Class[0], JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // If logExtra is null, put removes the key, and the extras come back empty.
            jsonObject.put("log_extra", logExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject getEventParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38777, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38777, new Class[0], JSONObject.class);
        }
        JSONObject obj = new JSONObject();
        // A JSONException from any put is swallowed, so the object is returned with the keys
        // written before the failure.
        try {
            // Both group_id and item_id take the cell's own id.
            obj.put("group_id", id);
            obj.put("item_id", id);
            // group_source is written only when both the entity and its raw_data exist; otherwise
            // the key is left out.
            if (ugcVideoEntity != null && ugcVideoEntity.raw_data != null) {
                obj.put("group_source", ugcVideoEntity.raw_data.group_source);
            }
            if (logPb != null) {
                obj.put("log_pb", logPb);
            }
        } catch (JSONException e) {
            // Empty Catch.
        }
        return obj;
    }

    public void putEventParams(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 38778, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 38778, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null target is ignored without error.
        if (jsonObject == null) {
            return;
        }
        try {
            // Existing keys with these names in the caller's object are overwritten; its other
            // keys stay as they are.
            jsonObject.put("group_id", id);
            jsonObject.put("item_id", id);
            if (ugcVideoEntity != null && ugcVideoEntity.raw_data != null) {
                jsonObject.put("group_source", ugcVideoEntity.raw_data.group_source);
            }
            if (logPb != null) {
                jsonObject.put("log_pb", logPb);
            }
        } catch (JSONException e) {
            // Empty Catch.
        }
    }

    public static final String AWEME_PLUGIN_ENABLE = "aweme_plugin_enable";

    public static ChangeQuickRedirect changeQuickRedirect;
}
