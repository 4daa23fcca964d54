/*
 * Holds the fixed identity of a feed item (group id, item id and aggregation type) and supplies a
 * string key for deduplication, never opting out of it.
 */
package com.ss.android.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.app.IDedupItem;

public class ItemIdInfo implements IDedupItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int mAggrType;
    public final long mGroupId;
    public final long mItemId;

    @Override
    public boolean skipDedup() {
        return false;
    }

    /**
     * Group-only form: item id and aggr type are 0, so getItemKey falls back to the group key.
     */
    public ItemIdInfo(long group_id) {
        this.mGroupId = group_id;
        this.mItemId = 0;
        this.mAggrType = 0;
    }

    public ItemIdInfo(long group_id, long item_id, int aggr_type) {
        this.mGroupId = group_id;
        this.mItemId = item_id;
        this.mAggrType = aggr_type;
    }

    @Override
    public String getItemKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48927, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48927, new Class[0], String.class);
        } else if (this.mItemId > 0) {
            return "i_" + this.mItemId;
        } else {
            return "g_" + this.mGroupId;
        }
    }
}
