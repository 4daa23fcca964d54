/*
 * Identifies the shared item by group id, item id and aggregation type plus a share type and ad
 * id, and derives a string key from them. The shorter constructors fill in item id 0, aggregation
 * type 0, share type 1 and ad id 0.
 */
package com.ss.android.article.share.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.model.ItemIdInfo;

import java.io.Serializable;

public class ShareItemIdInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long adId;
    public int mAggrType;
    public long mGroupId;
    public long mItemId;
    public int mShareType;

    public ShareItemIdInfo(long groupId) {
        this(groupId, 0, 0, 1, 0);
    }

    public ShareItemIdInfo(long groupId, long itemId, int aggrType) {
        this(groupId, itemId, aggrType, 1, 0);
    }

    /**
     * Copies the three ids from itemIdInfo and applies the same defaults for share type and ad id;
     * a null argument throws NullPointerException.
     */
    public ShareItemIdInfo(ItemIdInfo itemIdInfo) {
        this.mGroupId = itemIdInfo.mGroupId;
        this.mItemId = itemIdInfo.mItemId;
        this.mAggrType = itemIdInfo.mAggrType;
        this.mShareType = 1;
        this.adId = 0;
    }

    public ShareItemIdInfo(long groupId, long itemId, int aggrType, int shareType, long adId) {
        this.mGroupId = groupId;
        this.mItemId = itemId;
        this.mAggrType = aggrType;
        this.mShareType = shareType;
        this.adId = adId;
    }

    public String getItemKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43608, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43608, new Class[0], String.class);
        } else if (this.mItemId > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("i_");
            builder.append(this.mItemId);
            return builder.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("g_");
            builder.append(this.mGroupId);
            return builder.toString();
        }
    }

    public boolean skipDedup() {
        return false;
    }
}
