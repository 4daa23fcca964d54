/*
 * Named group of entries whose identity is its id alone: equals and hashCode look only at mId, and
 * isLocal marks the group whose id is LOCAL_GROUP_ID.
 */
package com.ss.android.article.base.feature.subscribe.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class EntryGroup {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long LOCAL_GROUP_ID = 24L;
    public long mId;
    public String mName;
    public List<EntryItem> mEntryList;

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of mId, so ids 7 and 2^32+7 both hash to 7; equals still
        // tells them apart.
        return (int) mId;
    }

    @Override
    public boolean equals(Object obj) {
        // When PatchProxy reports a redirect for this method, the dispatched result replaces the
        // body; otherwise equality needs the exact same class and the same mId.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 39948, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 39948, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        EntryGroup other = (EntryGroup) obj;
        if (mId != other.mId) {
            return false;
        }
        return true;
    }

    public boolean isLocal() {
        return this.mId == LOCAL_GROUP_ID;
    }

}
