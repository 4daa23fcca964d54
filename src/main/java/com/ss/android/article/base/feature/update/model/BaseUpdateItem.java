/*
 * Holds the common fields of an update feed entry. extractFields fills them from a server JSON
 * object, and updateFields refreshes them from another copy of the same entry. The dedup key is
 * derived from the id at construction and never changes. listFields holds list-specific data, such
 * as the cursor, comments and diggs, which updateFields leaves untouched. Subclasses supply
 * toJson.
 */
package com.ss.android.article.base.feature.update.model;

import com.bytedance.article.common.model.other.UpdateGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;
import com.ss.android.newmedia.app.IDedupItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUpdateItem implements IDedupItem {

    protected final String key;

    public final long id;

    public long createTime;

    public long modifyTime;

    public UpdateUser user;

    public int type;

    public String content;

    public String actionDesc;

    public String content_rich_span;

    public int deviceType;

    public String deviceModel;

    public UpdateGroup group;


    public long refreshTime;

    /**
     * Created with the item. Its two lists are final, so they are filled or emptied in place and
     * never swapped for new lists.
     */
    public ListFields listFields = new ListFields();

    public boolean isPgcAuthor;

    public static ChangeQuickRedirect changeQuickRedirect;

    public long dongtaiId;

    /**
     * Every update item takes part in dedup by its key.
     */
    @Override
    public boolean skipDedup() {
        return false;
    }

    public static class ListFields {

        public long cursor;

        public int cellType;

        public String reason;

        public final List<UpdateComment> commentList;

        public int commentVisibleCount;

        public final List<UpdateUser> diggList;

        public int diggLimit;

        public ListFields() {
            commentList = new ArrayList<UpdateComment>();
            diggList = new ArrayList<UpdateUser>();
        }
    }

    public BaseUpdateItem(long id) {
        this.id = id;
        // All ids of zero or below get the same empty key, so such items share one dedup key.
        this.key = id > 0 ? String.valueOf(id) : "";
    }

    @Override
    public String getItemKey() {
        return key;
    }

    /**
     * Each field is read with an opt getter, so a missing key gives 0, an empty string or the
     * stated default (cell_type 1, is_pgc_author false) instead of throwing; the body always
     * returns true.
     */
    public boolean extractFields(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 40218, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 40218, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }

        final ListFields listFields = this.listFields;

        listFields.cursor = json.optLong("cursor");
        listFields.reason = json.optString("reason");
        listFields.cellType = json.optInt("cell_type", 1);

        this.createTime = json.optLong("create_time");
        this.type = json.optInt("type");
        this.content = json.optString("content");
        this.actionDesc = json.optString("action_desc");
        this.deviceType = json.optInt("device_type");
        this.deviceModel = json.optString("device_model");
        // The user and group are built by their own extract methods from the nested objects, which
        // are null when those keys are absent.
        this.user = UpdateUser.extract(json.optJSONObject("user"),false);
        this.group = UpdateGroup.extract(json.optJSONObject("group"));
        this.content_rich_span = json.optString("content_rich_span");
        this.modifyTime = json.optLong("modify_time");

        this.isPgcAuthor = AbsApiThread.optBoolean(json, "is_pgc_author", false);
        this.dongtaiId = json.optLong("dongtai_id");

        if (this.modifyTime <= 0) {
            // fall back to the creation time when no modify time is given
            this.modifyTime = this.createTime;
        }
        return true;
    }

    public abstract JSONObject toJson() throws JSONException;

    /**
     * Copies the content fields from another copy of the entry. The id, key and listFields are
     * kept, and passing null or this does nothing.
     */
    public void updateFields(BaseUpdateItem other) {
        if (other == null || other == this) {
            return;
        }

        this.createTime = other.createTime;
        this.user = other.user;
        this.group = other.group;

        this.type = other.type;
        this.content = other.content;
        this.content_rich_span = other.content_rich_span;
        this.actionDesc = other.actionDesc;
        this.deviceType = other.deviceType;
        this.deviceModel = other.deviceModel;

        this.modifyTime = other.modifyTime;
        this.isPgcAuthor = other.isPgcAuthor;
        this.dongtaiId = other.dongtaiId;

        // refreshTime only moves forward: with 100 here and 80 in other, it stays 100.
        if (this.refreshTime < other.refreshTime) {
            this.refreshTime = other.refreshTime;
        }

    }

}
